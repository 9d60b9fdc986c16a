/*
 * Starts the web application once in an embedded Jetty and drives it over HTTP. call sends a
 * request and returns status and body, and form posts URL-encoded parameters. Balances are read
 * from the same in-process application context, so the tests compare HTTP answers with the
 * service's state. All tests share the same accounts, so each one works out its expected balance
 * from the current value.
 */
package com.garnonia.pafa.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnonia.pafa.Pafa;
import com.garnonia.pafa.biz.AppContext;
import com.garnonia.pafa.example.AccountService;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Collections;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web application as web.xml starts it (PafaDispatcherServlet, the Model1 filter, JSP), in
 * an in-process Jetty on 127.0.0.1 serving src/main/webapp and the example's src/test/webapp,
 * driving the README's example application.
 */
public class WebApplicationTest {

	/**
	 * The validation failure text shared by the JSP and ajax tests, expected inside their error
	 * output.
	 */
	private static final String FAILED = "Validate[com.garnonia.pafa.example.TransferForm] fail:amount=amount must be positive;";

	private static Server server;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		// the started application's environment (Tiles definitions are not loaded in "test")
		Pafa.setEnvType(Pafa.ENV_PRD);
		WebAppContext app = new WebAppContext();
		app.setContextPath("/");
		app.setBaseResource(new ResourceCollection(new String[] {"src/main/webapp", "src/test/webapp"}));
		// With parent loader priority, the web app uses the classes the test already loaded, so
		// the AppContext seen here is the one the application fills.
		app.setParentLoaderPriority(true);
		// JSP support is set up by hand: the Jasper initializer is listed as a container
		// initializer, and the starter bean runs it when the context starts.
		app.setAttribute("org.eclipse.jetty.containerInitializers",
				Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
		app.addBean(new ServletContainerInitializersStarter(app), true);
		// A startup failure is thrown from server.start, so the setup fails instead of serving
		// error pages.
		app.setThrowUnavailableOnStartupException(true);
		// Port 0 lets the system pick a free port; base is built from the port actually bound.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		server.setHandler(app);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/** {status, body} of a request; a body is sent with its content type. */
	private static String[] call(String method, String path, String contentType, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setRequestMethod(method);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", contentType);
			OutputStream out = c.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		int status = c.getResponseCode();
		// For status 400 and above, HttpURLConnection throws from getInputStream, so the body is
		// read from the error stream.
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		return new String[] {String.valueOf(status), IOUtils.toString(in, "UTF-8")};
	}

	private static String form(String path, String params) throws Exception {
		return call("POST", path, "application/x-www-form-urlencoded", params)[1];
	}

	private static BigDecimal balanceOf(String account) {
		return ((AccountService) AppContext.getApplicationContext().getBean("accountService")).balanceOf(account);
	}

	@Test
	public void restClassAnswersJsonToAJsonBody() throws Exception {
		String[] answer = call("POST", "/example/rest/transfer.htm", "application/json",
				"{\"from\":\"alice\",\"to\":\"bob\",\"amount\":\"3\"}");
		assertEquals("200", answer[0]);
		// The balance is read after the call, so the JSON must start with what alice has left
		// after sending 3.
		assertTrue(answer[1], answer[1].startsWith("{\"balance\":" + balanceOf("alice") + ","));
	}

	@Test
	public void annotatedControllerBindsAndValidatesTheForm() throws Exception {
		BigDecimal before = balanceOf("bob");
		// amount=0 fails validation, which is shown on the page and leaves bob's balance
		// unchanged; amount=2 then lowers it by 2.
		assertTrue(form("/example/transfer.htm", "from=bob&to=alice&amount=0").contains(
				"<p class=\"error\">amount must be positive</p>"));
		assertEquals(before, balanceOf("bob"));
		assertTrue(form("/example/transfer.htm", "from=bob&to=alice&amount=2").contains(
				"<p class=\"balance\">" + before.subtract(new BigDecimal(2)) + "</p>"));
	}

	@Test
	public void sessionGuardSignsInOrShowsTheErrorPageInTheLayout() throws Exception {
		// Without an account parameter the guard answers 500 with the error page inside the
		// layout; with account=bob the page shows bob's balance.
		String[] refused = call("GET", "/example/balance.htm", null, null);
		assertEquals("500", refused[0]);
		assertTrue(refused[1], refused[1].contains("<title>Error</title>")
				&& refused[1].contains("Session Processing Error!"));
		assertTrue(call("GET", "/example/balance.htm?account=bob", null, null)[1].contains(
				"<p class=\"balance\">" + balanceOf("bob") + "</p>"));
	}

	@Test
	public void model1PageRendersItsTags() throws Exception {
		String page = call("GET", "/example/transfer.jsp?from=alice", null, null)[1];
		// The tag writes a RequestDefined object whose id is the page path /example/transfer.jsp
		// with slashes and dots as underscores, followed by _transfer, plus the form's bound
		// values, null where not given.
		assertTrue(page, page.contains("transfer=new RequestDefined('_example_transfer_jsp_transfer',{"));
		assertTrue(page, page.contains("\"min\":1,\"max\":20"));
		assertTrue(page, page.contains("form={\"from\":\"alice\",\"to\":null,\"amount\":null};"));
		// the page's own binding is checked by its request definition
		String refused = call("GET", "/example/transfer.jsp?amount=0", null, null)[1];
		assertTrue(refused, refused.contains("<div class=\"pafa-error\">") && refused.contains(FAILED));
	}

	@Test
	public void ajaxRequestRunsItsDefinedRequest() throws Exception {
		// The page is loaded first, so its request definition is registered before the ajax calls
		// name it by reqId.
		call("GET", "/example/transfer.jsp", null, null);
		String reqId = "reqId=_example_transfer_jsp_transfer";
		BigDecimal expected = balanceOf("alice").subtract(BigDecimal.ONE);
		String answer = form("/example/transfer.ajax", reqId + "&from=alice&to=bob&amount=1");
		assertTrue(answer, answer.startsWith("{\"balance\":" + expected + ","));
		// a later call's own parameters only (the pooled tag forgets the first call's)
		answer = form("/example/transfer.ajax", reqId + "&amount=1");
		// Without from and to, the request returns a JSON error, and alice's balance stays at the
		// first call's result.
		assertTrue(answer, answer.startsWith("{\"error\":"));
		assertEquals(expected, balanceOf("alice"));
		// 0.001 breaks the amount rule and comes back as a JSON error carrying the same validation
		// text.
		String refused = form("/example/transfer.ajax", reqId + "&from=alice&to=bob&amount=0.001");
		assertTrue(refused, refused.startsWith("{\"error\":\"") && refused.contains(FAILED));
	}
}
