/*
 * Wraps java.net.HttpCookie for the in-memory client cookie store. create parses a Set-Cookie
 * value and fills in a missing domain and path from the request URL. matches decides whether the
 * cookie goes with a later request, sameAs identifies an entry to be replaced, and toString gives
 * the Cookie header form.
 */
package com.garnonia.pafa.app.lwc.service.remoting.access.servlet.memorycookiehandler;

import java.net.URL;
import java.util.List;

/**
 * <p>客户端记录的一个cookie：按请求URL解析响应的Set-Cookie头而得</p>
 * 
 */
public class HttpCookie {

	private final java.net.HttpCookie cookie;

	private HttpCookie(java.net.HttpCookie cookie) {
		this.cookie = cookie;
	}

	/**
	 * 解析一个Set-Cookie头的值，未给出的domain、path取自请求URL；无法解析时返回null。
	 */
	public static HttpCookie create(URL url, String cookieInfo) {
		List<java.net.HttpCookie> cookies;
		try {
			cookies = java.net.HttpCookie.parse(cookieInfo);
		} catch (IllegalArgumentException ex) {
			return null;
		}
		if (cookies.isEmpty()) {
			return null;
		}
		// Only the first cookie parsed from the header is kept.
		java.net.HttpCookie c = cookies.get(0);
		if (c.getDomain() == null) {
			c.setDomain(url.getHost());
		}
		if (c.getPath() == null) {
			int idx = url.getPath().lastIndexOf('/');
			// The default path is the request path up to its last slash. /app/svc/hello gives
			// /app/svc, while /hello or an empty path gives /.
			c.setPath(idx > 0 ? url.getPath().substring(0, idx) : "/");
		}
		return new HttpCookie(c);
	}

	/**
	 * 该cookie是否随对url的请求发出：域名、路径相符，未过期，secure的只发往https。
	 */
	public boolean matches(URL url) {
		String domain = this.cookie.getDomain();
		// An empty URL path counts as /.
		String path = url.getPath().length() == 0 ? "/" : url.getPath();
		// Path matching is a plain prefix test: a cookie with path /app/svc goes to
		// /app/svc/hello.
		return (domain.equalsIgnoreCase(url.getHost()) || java.net.HttpCookie.domainMatches(domain, url.getHost()))
				&& path.startsWith(this.cookie.getPath()) && !this.cookie.hasExpired()
				&& (!this.cookie.getSecure() || "https".equalsIgnoreCase(url.getProtocol()));
	}

	/**
	 * 名称、域名、路径相同即为同一cookie，后记录的取代先记录的。
	 */
	public boolean sameAs(HttpCookie other) {
		// Name and domain are compared ignoring case, and path is compared exactly.
		return this.cookie.getName().equalsIgnoreCase(other.cookie.getName())
				&& this.cookie.getDomain().equalsIgnoreCase(other.cookie.getDomain())
				&& this.cookie.getPath().equals(other.cookie.getPath());
	}

	/**
	 * Cookie请求头中的形式：name=value。
	 */
	public String toString() {
		return this.cookie.getName() + "=" + this.cookie.getValue();
	}
}
