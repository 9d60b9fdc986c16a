/*
 * Spring test ContextLoader for the web2 setup that mirrors PafaDmzContextLoader, differing only
 * in the arrays it hands to WebDefaultLocationResolver. The declared locations survive
 * processLocations unchanged but are replaced in loadContext by one resolved configuration. The
 * context gets PafaAppCommonContexton as parent and a MockServletContext, and is refreshed. The
 * servlet context then receives the context as root web application context and a new
 * MockHttpSession under the key BaseWebTests reads for every request.
 */
package com.garnonia.pafa.web.testing;

import com.garnonia.pafa.app.lwc.core.context.support.PafaAppCommonContexton;

import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

public class PafaWeb2ContextLoader implements ContextLoader {

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.springframework.test.context.ContextLoader#processLocations(java.lang.Class, java.lang.String[])
	 */
	public String[] processLocations(Class<?> testClass, String... locations) {
		return locations;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.springframework.test.context.ContextLoader#loadContext(java.lang.String[])
	 */
	public ApplicationContext loadContext(String... locations) throws Exception {
		// web2 goes in the first array and test and dmz in the second, the reverse of the dmz
		// loader's arrangement.
		WebDefaultLocationResolver resolver = new WebDefaultLocationResolver(new String[] { "web2" }, new String[] {
				"test", "dmz" });
		locations = new String[] { resolver.getDefaultConfig() };

		XmlWebApplicationContext context = new XmlWebApplicationContext();
		// The parent must be set before refresh for parent beans to be visible while this
		// context's beans are created.
		context.setParent(PafaAppCommonContexton.getInstance());
		context.setConfigLocations(locations);

		MockServletContext msc = createMockServletContext();
		// The servlet context is set before refresh, since the web context uses it during refresh.
		context.setServletContext(msc);
		context.refresh();

		// Published only after a successful refresh, together with a session bound to this servlet
		// context.
		msc.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		msc.setAttribute(BaseWebTests.DEF_MOCK_SESSION_KEY, this.createMockSession(msc));
		return context;
	}

	/**
	 * Overridable hooks for supplying a different mock servlet context or session.
	 */
	protected MockServletContext createMockServletContext() {
		return new MockServletContext();
	}

	protected MockHttpSession createMockSession(MockServletContext servletContext) {
		return new MockHttpSession(servletContext);
	}

}
