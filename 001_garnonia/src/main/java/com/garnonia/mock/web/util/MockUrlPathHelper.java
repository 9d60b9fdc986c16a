/*
 * Replaces Spring's path lookup so every request maps to one fixed in-application path, printing a
 * marker on each call.
 */
package com.garnonia.mock.web.util;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.util.UrlPathHelper;

public class MockUrlPathHelper extends UrlPathHelper {
	public String getPathWithinApplication(HttpServletRequest request) {
		System.out.println("the mock");
		return "/abc/def/j.html";
	}
}
