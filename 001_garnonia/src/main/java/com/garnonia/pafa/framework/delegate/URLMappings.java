/*
 * Table from url name to URLMapping that URLMappingsXmlDAO fills and URLMappingProcessor reads.
 */
package com.garnonia.pafa.framework.delegate;

import java.util.HashMap;


class URLMappings {

    private HashMap urlMappingMap;

    URLMappings() {
        urlMappingMap = new HashMap();
    }

    /**
     * A second mapping under the same name replaces the first; the XML loader rejects duplicates
     * before calling this.
     */
    public void addURLMapping(final String urlMappingName,
                    final URLMapping urlmapping) {
        if (this.urlMappingMap.containsKey(urlMappingName)) {
            this.urlMappingMap.remove(urlMappingName);
        }
        this.urlMappingMap.put(urlMappingName, urlmapping);
    }

    /**
     * Returns null for unknown names, matching containsURLMapping being false.
     */
    public URLMapping getURLMapping(final String urlMappingName) {
        if ((this.urlMappingMap).containsKey(urlMappingName)) {
            return ((URLMapping) this.urlMappingMap.get(urlMappingName));
        } else {
            return null;
        }
    }

    public boolean containsURLMapping(final String urlMappingName) {
        return (this.urlMappingMap.containsKey(urlMappingName));
    }

    /**
     * Empties the table, after which every lookup returns null.
     */
    public void reset() {
        this.urlMappingMap.clear();
    }

    public String toString() {
        StringBuffer s = new StringBuffer();

        s.append("[Screens: ");
        s.append("urlMappingMap=");
        s.append(this.urlMappingMap);
        s.append("]");

        return s.toString();
    }
}
