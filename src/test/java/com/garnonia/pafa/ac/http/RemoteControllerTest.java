/*
 * Starts the web application in Jetty once per class, on a free loopback port, and calls the
 * application controller through each remote route. These are a Spring HTTP invoker with a
 * server-list executor, Hessian with and without sign-in, a plain Hessian servlet the test adds
 * itself, and a JSON POST. Most tests call the transfer twice and require the second balance to be
 * exactly 1 lower, which holds whatever balance earlier tests left. Refusals must arrive as the
 * action's own exception types, with their messages and error codes intact.
 */
package com.garnonia.pafa.ac.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caucho.hessian.client.HessianConnectionException;
import com.caucho.hessian.client.HessianProxyFactory;
import com.garnonia.pafa.app.biz.ac.ApplicationController;
import com.garnonia.pafa.app.biz.ac.hessianImpl.ApplicationControllerServlet;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.lwc.service.remoting.access.servlet.PafaHessianProxyFactory;
import com.garnonia.pafa.appclient.ApplicationControllerHTTPClient;
import com.garnonia.pafa.appclient.http.PafaCommonsHttpInvokerRequestExecutor;
import com.garnonia.pafa.bind.json.JsonBindSupport;
import com.garnonia.pafa.biz.action.ActionException;
import com.garnonia.pafa.example.TransferRequests;
import com.garnonia.pafa.validator.ValidateFailException;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.naming.Context;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jndi.JndiTemplate;

/**
 * The application controller offered over HTTP by the web application (src/main/webapp, its
 * web.xml) in an in-test Jetty: each client kind sends the example action transfer (alice pays bob 1)
 * and reads the balance the action computed; the Hessian server checks users against the example's
 * in-memory LDAP directory (biz-context.xml).
 */
public class RemoteControllerTest {

  private static Server server;
  private static String base;

  @BeforeClass
  public static void startWebApplication() throws Exception {
    // Port 0 lets the system pick a free port; the real one is read back once the server has
    // started.
    server = new Server(new InetSocketAddress("127.0.0.1", 0));
    WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
    // Classes come from the test's class path first, so client and server share
    // ApplicationController and the exception classes the tests catch by type.
    webapp.setParentLoaderPriority(true);
    // 002's Hessian servlet, which web.xml leaves to the fuller PafaBizHessianServlet
    ServletHolder plain = webapp.addServlet(ApplicationControllerServlet.class, "/hessian/ac-plain");
    plain.setInitParameter("service", "pafaAC");
    plain.setInitParameter("serviceInterface", ApplicationController.class.getName());
    server.setHandler(webapp);
    server.start();
    // The connector's local port is known only after start, so base is built here.
    base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
  }

  @AfterClass
  public static void stopWebApplication() throws Exception {
    server.stop();
  }

  private static ServiceRequest transfer() {
    return TransferRequests.request("alice", "bob", "1");
  }

  /** Two calls: the second balance the server answers is 1 below the first. */
  private static void assertEachCallPaysOne(Callable<Object> call) throws Exception {
    // Both answers go through toString into BigDecimal, so a balance returned as BigDecimal,
    // String or JSON number compares the same way.
    BigDecimal first = new BigDecimal(call.call().toString());
    assertEquals(0, first.subtract(BigDecimal.ONE).compareTo(new BigDecimal(call.call().toString())));
  }

  private static ApplicationController hessian(String user, String password) throws Exception {
    PafaHessianProxyFactory factory = new PafaHessianProxyFactory();
    factory.setUsername(user);
    factory.setPassword(password);
    return (ApplicationController) factory.create(ApplicationController.class, base + "/hessian/ac",
        ApplicationController.class.getClassLoader());
  }

  private static ApplicationControllerHTTPClient httpInvoker(String servers) throws Exception {
    PafaCommonsHttpInvokerRequestExecutor executor = new PafaCommonsHttpInvokerRequestExecutor();
    executor.setServers(servers);
    executor.setDnsHosts(false);
    executor.afterPropertiesSet();
    ApplicationControllerHTTPClient client = new ApplicationControllerHTTPClient();
    // A path without host: the executor supplies the servers configured above.
    client.setServiceUrl("/http/ac");
    client.setHttpInvokerRequestExecutor(executor);
    client.afterPropertiesSet();
    return client;
  }

  @Test
  public void httpInvokerClientPassesOverADeadServerAndRunsTheAction() throws Exception {
    // The list puts first an address the test expects to fail, so a correct balance shows the
    // executor moved on to the Jetty server.
    final ApplicationControllerHTTPClient client = httpInvoker("127.0.0.1:1," + base.substring("http://".length()));
    assertEachCallPaysOne(() -> client.handleRequest(transfer()).getModel().get("balance"));
  }

  /** The action's refusals reach the HTTP invoker and Hessian callers whole. */
  @Test
  public void remoteCallersGetTheActionsRefusal() throws Exception {
    ApplicationController[] callers = {httpInvoker(base.substring("http://".length())), hessian("pafa", "pafa-secret")};
    for (ApplicationController ac : callers) {
      try {
        // 0.001 must be refused with the same message as a zero amount, as ValidateFailException
        // itself and not a wrapper, through both clients.
        ac.handleRequest(TransferRequests.request("alice", "bob", "0.001"));
        fail("zero amount accepted");
      } catch (ValidateFailException e) {
        assertTrue(e.getMessage(), e.getMessage().contains("amount must be positive"));
      }
    }
    try {
      // Hessian only: the overdraft must come back as ActionException with its error code.
      callers[1].handleRequest(TransferRequests.request("bob", "alice", "1000"));
      fail("overdraft accepted");
    } catch (ActionException e) {
      assertEquals("insufficient", e.getErrorCode());
    }
  }

  @Test
  public void serversGivenBeatTheJndiProviderUrlWhichStandsInWhenNoneAreGiven() throws Exception {
    Properties env = new Properties();
    // The JNDI provider URL whose port, 7001, the executor must use once no servers are given.
    env.setProperty(Context.PROVIDER_URL, "t3://127.0.0.1:7001");
    PafaCommonsHttpInvokerRequestExecutor executor = new PafaCommonsHttpInvokerRequestExecutor();
    executor.setJndiTemplate(new JndiTemplate(env));
    executor.setDnsHosts(false);
    executor.setServers("127.0.0.1:8088");
    executor.afterPropertiesSet();
    // Servers given win over the provider URL: the port is 8088.
    assertEquals(8088, executor.getHttpClient().getHostConfiguration().getPort());
    executor.setServers("127.0.0.1:8088,127.0.0.1");  // the last server has no port of its own
    // Nothing is asserted for this list; it only has to pass afterPropertiesSet.
    executor.afterPropertiesSet();
    executor.setServers(null);
    executor.afterPropertiesSet();
    // With servers null, host and port come from the provider URL.
    assertEquals(7001, executor.getHttpClient().getHostConfiguration().getPort());
  }

  @Test
  public void jsonExporterRunsTheActionNamedInThePath() throws Exception {
    assertEachCallPaysOne(() -> {
      HttpURLConnection conn = (HttpURLConnection) new URL(base + "/http/json/transfer").openConnection();
      // setDoOutput switches HttpURLConnection from GET to POST.
      conn.setDoOutput(true);
      try (OutputStream out = conn.getOutputStream()) {
        out.write("{\"from\":\"alice\",\"to\":\"bob\",\"amount\":\"1\"}".getBytes("UTF-8"));
      }
      try (InputStream in = conn.getInputStream()) {
        return JsonBindSupport.getInstance().toMap(IOUtils.toString(in, "UTF-8")).get("balance");
      }
    });
  }

  @Test
  public void hessianClientSignsInAndRunsTheAction() throws Exception {
    final ApplicationController ac = hessian("pafa", "pafa-secret");
    assertEachCallPaysOne(() -> ac.handleRequest(transfer()).getModel().get("balance"));
  }

  @Test
  public void hessianServerRefusesAWrongUserAndACallWithoutSignIn() throws Exception {
    // A plain HessianProxyFactory sends no user or password at all.
    ApplicationController unsigned = (ApplicationController) new HessianProxyFactory().create(
        ApplicationController.class, base + "/hessian/ac");
    for (ApplicationController ac : new ApplicationController[] {hessian("pafa", "wrong"), unsigned}) {
      try {
        ac.handleRequest(transfer());
        fail("served a caller the user check should refuse");
      } catch (HessianConnectionException e) {
        // the servlet's user check failed: 500 before the action ran
      }
    }
  }

  @Test
  public void plainHessianServletGetsItsServiceFromInitParams() throws Exception {
    final ApplicationController ac = (ApplicationController) new HessianProxyFactory().create(
        ApplicationController.class, base + "/hessian/ac-plain");
    // No credentials are sent, yet the call succeeds: the servlet added in setup finds pafaAC
    // through its init parameters and performs no user check.
    assertEachCallPaysOne(() -> ac.handleRequest(transfer()).getModel().get("balance"));
  }
}
