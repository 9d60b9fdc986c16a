package com.garnonia.pafa.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garnonia.pafa.app.biz.ac.ApplicationController;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.app.lwc.core.context.support.PafaAppCommonContexton;
import com.garnonia.pafa.appclient.annotation.ActionClient;
import com.garnonia.pafa.appclient.annotation.BizServicesProxy;
import com.garnonia.pafa.appclient.interceptor.ActionInterceptUtil;
import com.garnonia.pafa.appclient.interceptor.ServiceInterceptContext;
import com.garnonia.pafa.appclient.interceptor.ServiceInterceptor;
import com.garnonia.pafa.example.AccountService;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The appclient facades as an application uses them: a bean of its own context with annotated
 * properties calls the example application (action transfer, facade accountService) through
 * t3PafaAcClient; and the interceptor modes around a call of the controller.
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

  @BeforeClass
  public static void startApplication() {
    desk = (Desk) new ClassPathXmlApplicationContext("appclient/appclient-context.xml").getBean("desk");
  }

  private static Map<Object, Object> transfer(String amount) {
    Map<Object, Object> params = new HashMap<Object, Object>();
    params.put("from", "alice");
    params.put("to", "bob");
    params.put("amount", amount);
    return params;
  }

  @Test
  public void actionClientCallsTheActionAndReadsItsResults() {
    BigDecimal before = desk.getAccountService().balanceOf("alice");
    ServiceResults results = desk.getTransfer().invoke(transfer("5"));
    assertEquals(0, before.subtract(new BigDecimal(5)).compareTo(new BigDecimal(results.getString("balance"))));
    assertTrue(results.containsKey("responseCode"));
  }

  @Test
  public void servicesProxyCallsTheFacadeByMethod() {
    BigDecimal before = desk.getAccountService().balanceOf("bob");
    desk.getAccountService().move("alice", "bob", BigDecimal.ONE);
    assertEquals(0, before.add(BigDecimal.ONE).compareTo(desk.getAccountService().balanceOf("bob")));
  }

  @Test
  public void nullResponseGivesEmptyResults() {
    DefaultActionClient client = new DefaultActionClient();
    client.setActionName("transfer");
    client.setPafaAcClient(new LocalApplicationControllerClient() {
      public ServiceResponse handleRequest(ServiceRequest request) { return null; }
    });
    client.afterPropertiesSet();
    assertTrue(client.invoke().isEmpty());
  }

  /** An interceptor of one mode: notes the call it sees, and answers with answer if set. */
  private static class Advice implements ServiceInterceptor {
    private final String mode;
    private final Object answer;
    private String seen;
    private Object seenResult;

    Advice(String mode, Object answer) { this.mode = mode; this.answer = answer; }

    public String getInterceptMode() { return mode; }

    public void before(ServiceInterceptContext ctx) {
      seen = ctx.getMethod().getName() + " " + ((ServiceRequest) ctx.getArgs()[0]).getRequestedServiceID();
      if (answer != null) ctx.setRetValue(answer);
    }

    public void afterReturning(ServiceInterceptContext ctx) {
      seenResult = ctx.getRetValue();
      if (answer != null) ctx.setRetValue(answer);
    }
  }

  private static Object call(Advice advice) throws Exception {
    ApplicationController ac = (ApplicationController) PafaAppCommonContexton.getInstance().getBean("pafaAC");
    ServiceRequest request = new ServiceRequest(transfer("1"));
    request.setRequestedServiceID("transfer");
    return ActionInterceptUtil.handleRequest(request, ac, Arrays.<ServiceInterceptor>asList(advice));
  }

  @Test
  public void beforeSeesTheCallAndTheActionRuns() throws Exception {
    Advice advice = new Advice(ServiceInterceptor.INTERCEPT_MODE_BEFORE, null);
    BigDecimal before = desk.getAccountService().balanceOf("alice");
    call(advice);
    assertEquals("handleRequest transfer", advice.seen);
    assertEquals(0, before.subtract(BigDecimal.ONE).compareTo(desk.getAccountService().balanceOf("alice")));
  }

  @Test
  public void afterSeesTheResultAndMayReplaceIt() throws Exception {
    ServiceResponse replaced = new ServiceResponse();
    Advice advice = new Advice(ServiceInterceptor.INTERCEPT_MODE_AFTER, replaced);
    assertSame(replaced, call(advice));
    assertNull(advice.seen);
    assertTrue(((ServiceResponse) advice.seenResult).getModel().containsKey("balance"));
  }

  @Test
  public void mockAnswersInPlaceOfTheAction() throws Exception {
    ServiceResponse mocked = new ServiceResponse();
    BigDecimal before = desk.getAccountService().balanceOf("alice");
    assertSame(mocked, call(new Advice(ServiceInterceptor.INTERCEPT_MODE_MOCK, mocked)));
    assertEquals(0, before.compareTo(desk.getAccountService().balanceOf("alice")));
  }
}
