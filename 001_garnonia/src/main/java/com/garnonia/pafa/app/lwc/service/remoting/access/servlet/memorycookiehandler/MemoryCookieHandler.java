/*
 * Keeps client cookies in memory for the JDK CookieHandler hook. put parses each Set-Cookie value
 * against the response URL and records it in the one store made by the constructor. get asks that
 * same store for the cookies relevant to a URL and returns them as a single Cookie header value.
 */
package com.garnonia.pafa.app.lwc.service.remoting.access.servlet.memorycookiehandler;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>基于内存记录客户端cookie的{@link CookieHandler}实现</p>
 * 
 * 
 */
public class MemoryCookieHandler extends CookieHandler {

	/**
	 * 记录cooke的内存数据库
	 */
	private MemoryCookieStore mks;

	/**
	 * construct
	 */
	public MemoryCookieHandler() {
		this.mks = new MemoryCookieStore();
	}

	@Override
	public Map get(URI uri, Map requestHeaders) throws IOException {
		Map map = new HashMap(1);

		// toURL throws for a URI that is not absolute. A null result means no header is added, and
		// an empty map is returned.
		String cookie = this.mks.getRelevantCookies(uri.toURL());
		if (cookie != null) {
			List list = new ArrayList(1);
			list.add(cookie);

			map.put("Cookie", list);
		}

		return map;

	}

	@Override
	public void put(URI uri, Map responseHeaders) throws IOException {

		URL url = uri.toURL();

		for (Iterator it = responseHeaders.keySet().iterator(); it.hasNext();) {

			String key = (String) it.next();

			// Header names match without regard to case. A null key is skipped.
			if (key != null && key.equalsIgnoreCase("Set-Cookie")) {
				List header = (List) responseHeaders.get(key);

				if (header != null) {

					for (Iterator iter = header.iterator(); iter.hasNext();) {
						String cookieInfo = ((String) iter.next());

						if (cookieInfo != null) {
							HttpCookie c = HttpCookie.create(url, cookieInfo);

							if (c != null) {
								this.mks.recordCookie(c);
							}
						}
					}
				}
			}
		}
	}

}
