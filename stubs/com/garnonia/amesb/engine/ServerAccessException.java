/*
 * Stand-in for the maker's service bus (com.garnonia.amesb), which no package registry serves:
 * a message could not be delivered to or served by its service.
 */
package com.garnonia.amesb.engine;

public class ServerAccessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ServerAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
