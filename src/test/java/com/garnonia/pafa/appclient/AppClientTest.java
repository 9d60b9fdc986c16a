/*
 * Starts the appclient Spring context once and drives the example transfer through the beans it
 * binds. Desk reaches the action and the account facade directly. TransferSAO sends the same
 * request over the bus, where TransferWatch joins the call in whatever mode callWatched last set.
 * All tests share one set of account balances, so each reads a balance before acting and checks
 * only the change. The interceptor's mode and last seen message live on one shared bean, which is
 * why callWatched resets them before every bus call.
 */
package com.garnonia.pafa.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnonia.amesb.facade.Msg;
import com.garnonia.amesb.facade.Otc;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.appclient.annotation.ActionClient;
import com.garnonia.pafa.appclient.annotation.BizServicesProxy;
import com.garnonia.pafa.appclient.annotation.EsbClient;
import com.garnonia.pafa.appclient.interceptor.AbstractESBInterceptor;
import com.garnonia.pafa.appclient.interceptor.InterceptCallback;
import com.garnonia.pafa.appclient.interceptor.InterceptEsb;
import com.garnonia.pafa.appclient.interceptor.InterceptMode;
import com.garnonia.pafa.appclient.interceptor.InterceptUtil;
import com.garnonia.pafa.appclient.interceptor.MockResult;
import com.garnonia.pafa.appclient.interceptor.ServiceInterceptContext;
import com.garnonia.pafa.appclient.interceptor.ServiceInterceptor;
import com.garnonia.pafa.biz.sao.BaseSAO;
import com.garnonia.pafa.example.AccountService;
import com.garnonia.pafa.example.TransferRequests;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The appclient facades as an application uses them: a bean of its own context with annotated
 * properties calls the example application (action transfer, facade accountService) through
 * t3PafaAcClient; a service access object calls the action on the bus, where a registered
 * interceptor of each mode takes part in the call.
 */
public class AppClientTest {

  /** The application's bean: its properties are bound by Web2AppBeanPostProcessor. */
  public static class Desk {
    @ActionClient
    private IServiceClient transfer;
    @BizServicesProxy
    private AccountService accountService;

    public IServiceClient getTransfer() { return transfer; }
    public void setTransfer(IServiceClient transfer) { this.transfer = transfer; }
    public AccountService getAccountService() { return accountService; }
    public void setAccountService(AccountService accountService) { this.accountService = accountService; }
  }

  private static Desk desk;
  private static TransferSAO sao;
  private static TransferWatch watch;

  @BeforeClass
  public static void startApplication() {
    // Loading the context creates and binds all three beans; the test keeps only these references.
    ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("appclient/appclient-context.xml");
    desk = (Desk) context.getBean("desk");
    sao = (TransferSAO) context.getBean("transferSao");
    watch = (TransferWatch) context.getBean("transferWatch");
  }

  @Test
  public void actionClientCallsTheActionAndReadsItsResults() {
    // The balance is read first because other tests also move money from alice. A balance of 100
    // must read 95 after sending 5.
    BigDecimal before = desk.getAccountService().balanceOf("alice");
    ServiceResults results = desk.getTransfer().invoke(TransferRequests.params("alice", "bob", "5"));
    // compareTo is used rather than equals, since BigDecimal.equals also compares scale and would
    // treat "95" and "95.00" as different.
    assertEquals(0, before.subtract(new BigDecimal(5)).compareTo(new BigDecimal(results.getString("balance"))));
    assertTrue(results.containsKey("responseCode"));
  }

  @Test
  public void servicesProxyCallsTheFacadeByMethod() {
    BigDecimal before = desk.getAccountService().balanceOf("bob");
    desk.getAccountService().move("alice", "bob", BigDecimal.ONE);
    // bob gains exactly one unit from move, whatever he held before.
    assertEquals(0, before.add(BigDecimal.ONE).compareTo(desk.getAccountService().balanceOf("bob")));
  }

  @Test
  public void nullResponseGivesEmptyResults() {
    // Built by hand rather than by the context, so that its controller can be replaced.
    DefaultActionClient client = new DefaultActionClient();
    client.setActionName("transfer");
    client.setPafaAcClient(new LocalApplicationControllerClient() {
      // Every request gets a null response, which invoke must turn into empty results rather than
      // an exception.
      public ServiceResponse handleRequest(ServiceRequest request) { return null; }
    });
    // Runs after both setters, in the order a container would use.
    client.afterPropertiesSet();
    assertTrue(client.invoke().isEmpty());
  }

  /** A service access object of the application: BaseSAO binds its @EsbClient property. */
  public static class TransferSAO extends BaseSAO {
    @EsbClient(serviceURL = "transfer")
    private IServiceClient transfer;

    public IServiceClient getTransfer() { return transfer; }
    public void setTransfer(IServiceClient transfer) { this.transfer = transfer; }
  }

  /**
   * The application's interceptor of the bus URL transfer, registered when its context makes it;
   * each test sets the mode it runs in.
   */
  @InterceptEsb("transfer")
  @InterceptMode("before")
  public static class TransferWatch extends AbstractESBInterceptor {
    private Msg seen;
    private Object seenResult;

    /**
     * Records every message it sees. In after mode it reads the action's real result and replaces
     * it with answer. In mock mode it picks a canned result by the request's "to" value. Otherwise
     * it returns null, and beforeSeesTheCallAndTheActionRuns shows the action still runs then.
     */
    public Otc synchroSend(Msg msg) {
      seen = msg;
      Otc answer = new Otc();
      answer.put("balance", "-1");
      if (INTERCEPT_MODE_AFTER.equals(getInterceptMode())) {
        seenResult = getReturnValue();
        return answer;
      }
      if (INTERCEPT_MODE_MOCK.equals(getInterceptMode())) {
        // callWatched always sends to bob, so the second MockResult matches and answer with
        // balance -1 comes back; the carol entry goes unused.
        return (Otc) resolveReturnValue(msg.getValueAsString("to"), new MockResult("carol", null),
            new MockResult("bob", answer));
      }
      return null;
    }
  }

  /**
   * Clearing seen stops an assertion from passing on a message left by an earlier test. Unless
   * mocked, each call moves 1 from alice to bob.
   */
  private static ServiceResults callWatched(String mode) {
    watch.setInterceptMode(mode);
    watch.seen = null;
    return sao.getTransfer().invoke(TransferRequests.params("alice", "bob", "1"));
  }

  @Test
  public void beforeSeesTheCallAndTheActionRuns() {
    BigDecimal before = desk.getAccountService().balanceOf("alice");
    ServiceResults results = callWatched(ServiceInterceptor.INTERCEPT_MODE_BEFORE);
    assertEquals("bob", watch.seen.get("to"));
    assertEquals(0, before.subtract(BigDecimal.ONE).compareTo(new BigDecimal(results.getString("balance"))));
  }

  @Test
  public void afterSeesTheResultAndMayReplaceIt() {
    BigDecimal before = desk.getAccountService().balanceOf("alice");
    assertEquals("-1", callWatched(ServiceInterceptor.INTERCEPT_MODE_AFTER).getString("balance"));
    // The caller got the replacement "-1", yet seenResult holds the action's own result, a Map
    // whose balance is the old one minus 1. So the action did run.
    assertEquals(0, before.subtract(BigDecimal.ONE).compareTo(new BigDecimal(((Map) watch.seenResult).get("balance").toString())));
  }

  @Test
  public void mockAnswersInPlaceOfTheAction() {
    BigDecimal before = desk.getAccountService().balanceOf("alice");
    assertEquals("-1", callWatched(ServiceInterceptor.INTERCEPT_MODE_MOCK).getString("balance"));
    // An unchanged balance shows the mocked call never reached the action.
    assertEquals(0, before.compareTo(desk.getAccountService().balanceOf("alice")));
  }

  @Test
  public void callInsideAnInterceptedCallLeavesTheOuterContext() throws Throwable {
    // Any method will do; it only identifies the outer intercepted call.
    Method outer = Object.class.getMethod("toString");
    // An array so that the anonymous interceptor can write the method it sees.
    final Method[] seen = new Method[1];
    ServiceInterceptor after = new ServiceInterceptor() {
      public String getInterceptMode() { return INTERCEPT_MODE_AFTER; }
      public void before(ServiceInterceptContext ctx) { }
      public void afterReturning(ServiceInterceptContext ctx) { seen[0] = ctx.getMethod(); }
    };
    // The outer interception wraps a callback that makes its own intercepted bus call.
    // afterReturning must still see the outer method, not the inner call's context.
    InterceptUtil.intercept(Collections.singletonList(after), outer, new Object[0], new InterceptCallback() {
      public Object toDo() { return callWatched(ServiceInterceptor.INTERCEPT_MODE_BEFORE); }
    });
    assertEquals("bob", watch.seen.get("to"));
    assertEquals(outer, seen[0]);
  }
}
