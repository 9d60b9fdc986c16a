/*
 * Stand-in for the maker's service bus (com.garnonia.amesb), which no package registry serves:
 * the reply a service gives to a Msg, a map of values.
 */
package com.garnonia.amesb.facade;

import java.util.HashMap;

public class Otc extends HashMap<Object, Object> {

	private static final long serialVersionUID = 1L;
}
