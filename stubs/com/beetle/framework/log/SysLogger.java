/*
 * Stand-in for com.beetle.framework.log.SysLogger, a logging helper of an outside framework no
 * package registry serves. Only the member the code calls: the stack trace of an error as text.
 */
package com.beetle.framework.log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SysLogger {

	public static String getErrStackTraceInfo(Throwable e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
