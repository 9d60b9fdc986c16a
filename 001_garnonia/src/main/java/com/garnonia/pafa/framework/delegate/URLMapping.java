/*
 * Holds one url-mapping entry: the url, the page to go to next, and optionally a delegate class
 * name and method that URLMappingProcessor runs first.
 */
package com.garnonia.pafa.framework.delegate;


class URLMapping implements java.io.Serializable {
    private String url;

    private String delegateActionClass = null;

    private String delegateMethod = null;

    private String next;

    /**
     * Leaves the delegate class and method null, which URLMappingProcessor treats as a plain
     * forward to next.
     */
    public URLMapping(final String url, final String next) {
        this.url = url;
        this.next = next;
    }

    /**
     * Argument order is url, next, class, method, not the order in which the fields are declared.
     */
    public URLMapping(final String url, final String next,
                    final String delegateActionClass,
                    final String delegateMethod) {
        this.url = url;
        this.delegateActionClass = delegateActionClass;
        this.delegateMethod = delegateMethod;
        this.next = next;
    }

    public String getDelegateAction() {
        return this.delegateActionClass;
    }

    public String getDelegateMethod() {
        return this.delegateMethod;
    }

    public String getNext() {
        return this.next;
    }

    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("[URLMapping: ");
        s.append("url=");
        s.append(this.url);
        s.append(", delegateActionClass=");
        s.append(this.delegateActionClass);
        s.append(", delegateMethod=");
        s.append(this.delegateMethod);
        s.append(", next=");
        s.append(this.next);
        s.append("]");
        return s.toString();
    }
}
