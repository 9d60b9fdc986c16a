/*
 * Tests the application controller fetched as bean pafaAC, sending the example transfer action as
 * ServiceRequests and reading balances back through the same controller. Each test reads a balance
 * first and compares it after the call, so the tests depend neither on starting amounts nor on the
 * order they run in. A refused transfer must leave the balance exactly as it was, which shows both
 * rollback and validation at work.
 */
package com.garnonia.pafa.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garnonia.pafa.app.biz.ac.ApplicationController;
import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.app.lwc.core.context.support.PafaAppCommonContexton;
import com.garnonia.pafa.biz.action.ActionException;
import com.garnonia.pafa.example.TransferRequests;

import java.math.BigDecimal;
import java.util.HashMap;

import org.junit.Test;

/**
 * The controller as the web tier reaches it: bean pafaAC of the common context, running the
 * example application's actions (biz-context.xml).
 */
public class ApplicationControllerTest {

  private final ApplicationController ac =
      (ApplicationController) PafaAppCommonContexton.getInstance().getBean("pafaAC");

  private ServiceResponse transfer(String from, String to, String amount) throws Exception {
    return ac.handleRequest(TransferRequests.request(from, to, amount));
  }

  private BigDecimal balanceOf(String account) throws Exception {
    // Asks the controller to call balanceOf(String) on bean accountService, naming the bean,
    // method, parameter types and arguments, so reads take the same controller path as writes.
    ServiceMethodMeta meta = new ServiceMethodMeta();
    meta.setBeanName("accountService");
    meta.setMethodName("balanceOf");
    meta.setTypes(new String[] {"java.lang.String"});
    meta.setParams(new Object[] {account});
    ServiceMethodRequest request = new ServiceMethodRequest(new HashMap());
    request.setMeta(meta);
    return (BigDecimal) ((ServiceMethodResponse) ac.handleRequest(request)).getResult();
  }

  @Test
  public void actionBindsItsParametersAndAnswersItsResults() throws Exception {
    BigDecimal before = balanceOf("alice");
    ServiceResponse response = transfer("alice", "bob", "10");
    // compareTo rather than equals, because BigDecimal.equals also compares scale, so 90 and 90.00
    // would differ.
    assertEquals(0, before.subtract(BigDecimal.TEN).compareTo((BigDecimal) response.getModel().get("balance")));
    assertEquals(0, before.subtract(BigDecimal.TEN).compareTo(balanceOf("alice")));
  }

  @Test
  public void failingActionRollsBack() throws Exception {
    BigDecimal before = balanceOf("bob");
    try {
      transfer("bob", "alice", "1000");
      fail("overdraft accepted");
    } catch (ActionException e) {
      // The action's own error code must survive the trip through the controller.
      assertEquals("insufficient", e.getErrorCode());
    }
    // An unchanged balance after the refusal shows that the part of the transfer done before the
    // failure was rolled back.
    assertEquals(0, before.compareTo(balanceOf("bob")));
  }

  @Test
  public void invalidParameterNeverReachesExecute() throws Exception {
    BigDecimal before = balanceOf("alice");
    try {
      // A zero amount must fail validation; it is caught as any RuntimeException whose message
      // names the rule, and the balance check below shows nothing ran.
      transfer("alice", "bob", "0");
      fail("zero amount accepted");
    } catch (RuntimeException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("amount must be positive"));
    }
    assertEquals(0, before.compareTo(balanceOf("alice")));
  }

  @Test
  public void unknownServiceIdIsRefused() throws Exception {
    ServiceRequest request = new ServiceRequest();
    request.setRequestedServiceID("noSuchAction");
    try {
      ac.handleRequest(request);
      fail("an unknown service id was run");
    } catch (RuntimeException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("noSuchAction"));
    }
    // Unlike the unknown id above, dataSource names an existing bean that is no action, and this
    // refusal is expected specifically as ApplicationControllerException.
    request.setRequestedServiceID("dataSource");
    try {
      ac.handleRequest(request);
      fail("a bean that is no action was run");
    } catch (ApplicationControllerException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("dataSource"));
    }
  }
}
