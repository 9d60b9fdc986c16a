/*
 * Immutable holder of a single URL string, fixed at construction.
 */
package com.garnonia.pafa.app.web.servlet.handler.metadata;

public class PathMap {

	private final String url;

	public PathMap(String url) {
		
		this.url = url;
	}

	public String getUrl() {
		
		return url;
	}

}
