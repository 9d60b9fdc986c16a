/*
 * Stand-in for weblogic.security.Security, WebLogic's security API, which no package registry
 * serves. Only the member the code calls: runAs runs the action as the given subject through
 * the JDK's Subject.doAs.
 */
package weblogic.security;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

public class Security {

	public static <T> T runAs(Subject subject, PrivilegedExceptionAction<T> action)
			throws PrivilegedActionException {
		return Subject.doAs(subject, action);
	}
}
