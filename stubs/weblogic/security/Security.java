/*
 * Stand-in for weblogic.security.Security of the WebLogic server, which no package registry
 * serves: runs an action as the given subject (JAAS Subject.doAs).
 */
package weblogic.security;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

public final class Security {

	private Security() {
	}

	public static <T> T runAs(Subject subject, PrivilegedExceptionAction<T> action) throws PrivilegedActionException {
		return Subject.doAs(subject, action);
	}
}
