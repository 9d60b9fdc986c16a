/*
 * Fixed mock result. forKey returns the key given at construction and mock returns the stored
 * object. A null key therefore matches any lookup, and a null result counts as no mock.
 */
package com.garnonia.pafa.appclient.interceptor;

public class MockResult implements MockResultCallback {
	
	public MockResult(String forKey,Object result) {
		this.forKey = forKey;
		this.result = result;
		
	}

	private String forKey;
	
	private Object result;

	/* (non-Javadoc)
	 * @see com.garnonia.pafa.appclient.interceptor.MockResultCallback#forKey()
	 */
	public String forKey() {
		return forKey;
	}

	/* (non-Javadoc)
	 * @see com.garnonia.pafa.appclient.interceptor.MockResultCallback#mock()
	 */
	public Object mock() {
		return result;
	}

	public String getForKey() {
		return forKey;
	}

	public void setForKey(String forKey) {
		this.forKey = forKey;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

}
