/*
 * Stand-in for the maker's service bus (com.garnonia.amesb), which no package registry serves:
 * the error a service throws for a message.
 */
package com.garnonia.amesb.service;

public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
