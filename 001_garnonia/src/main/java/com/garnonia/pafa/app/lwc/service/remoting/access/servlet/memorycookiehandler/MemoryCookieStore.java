/*
 * Keeps cookies recorded from responses in memory and builds the Cookie header value for later
 * requests. Both methods synchronize on the store, so concurrent calls see a consistent list.
 */
package com.garnonia.pafa.app.lwc.service.remoting.access.servlet.memorycookiehandler;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>记录客户端cookie的内存数据库</p>
 * 
 */
public class MemoryCookieStore {

	private final List cookies = new ArrayList();

	/**
	 * 记录一个cookie，取代先前记录的同一cookie。
	 */
	public synchronized void recordCookie(HttpCookie cookie) {
		// Removes every earlier entry for the same cookie before appending, so the list holds at
		// most one entry per name, domain and path.
		for (Iterator it = this.cookies.iterator(); it.hasNext();) {
			if (((HttpCookie) it.next()).sameAs(cookie)) {
				it.remove();
			}
		}
		this.cookies.add(cookie);
	}

	/**
	 * 返回对url的请求应带的cookie，形如"a=1; b=2"；没有时返回null。
	 */
	public synchronized String getRelevantCookies(URL url) {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = this.cookies.iterator(); it.hasNext();) {
			HttpCookie cookie = (HttpCookie) it.next();
			if (cookie.matches(url)) {
				if (sb.length() > 0) {
					sb.append("; ");
				}
				sb.append(cookie);
			}
		}
		// Matching cookies are joined in list order.
		return sb.length() == 0 ? null : sb.toString();
	}
}
