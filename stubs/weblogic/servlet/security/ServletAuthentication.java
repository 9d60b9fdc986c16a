/*
 * Plain stand-in for WebLogic's weblogic.servlet.security.ServletAuthentication (the server's
 * sign-in to its security realm), which no package registry serves. Off WebLogic it runs the JAAS
 * login configured under the name "weblogic" (the JVM's login configuration; with none, every login
 * fails) and keeps the signed-in subject in the request's session.
 */
package weblogic.servlet.security;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServletAuthentication {

	/** Returns 0 (authenticated) or throws the LoginException of the failed login. */
	public static int login(final String user, final String pwd, HttpServletRequest request,
			HttpServletResponse response) throws LoginException {
		LoginContext login = new LoginContext("weblogic", callbacks -> {
			for (Callback callback : callbacks) {
				if (callback instanceof NameCallback) {
					((NameCallback) callback).setName(user);
				} else if (callback instanceof PasswordCallback) {
					((PasswordCallback) callback).setPassword(pwd == null ? null : pwd.toCharArray());
				} else {
					throw new UnsupportedCallbackException(callback);
				}
			}
		});
		login.login();
		request.getSession().setAttribute("weblogic.authenticatedSubject", login.getSubject());
		return 0;
	}
}
