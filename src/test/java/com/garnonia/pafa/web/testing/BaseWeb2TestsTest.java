/*
 * Sends requests through the Web2 test base's handleRequest and checks the results against the
 * accountService bean taken from AppContext. The first test expects the session interceptor to
 * reject a balance request that has no account, then to pass one for alice and return her balance.
 * The second test posts JSON parameters to the transfer controller and compares the balance it
 * reports.
 */
package com.garnonia.pafa.web.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.garnonia.pafa.app.web.exception.PafaWebException;
import com.garnonia.pafa.biz.AppContext;
import com.garnonia.pafa.example.AccountService;

import java.math.BigDecimal;

import org.junit.Test;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

/**
 * An application's web test on BaseWeb2Tests (example-web2.xml: the example's web-context.xml):
 * its controllers, one mapped by bean name behind the session interceptor, one annotated.
 */
public class BaseWeb2TestsTest extends BaseWeb2Tests {

  /**
   * Reads the balance after the request has run, so the assertions compare against the service's
   * state as the controller left it.
   */
  private static BigDecimal balanceOf(String account) {
    return ((AccountService) AppContext.getApplicationContext().getBean("accountService")).balanceOf(account);
  }

  @Test
  public void controllerRunsThroughTheInterceptorChain() throws Exception {
    try {
      handleRequest(createMockRequest("/example/balance.htm"), createMockResponse());
      fail("the session interceptor let a request without an account through");
    } catch (PafaWebException e) {
      assertEquals("Session Processing Error!", e.getMessage());
    }
    ModelAndView mv = handleRequest(createMockRequest("/example/balance.htm", "account=alice"), createMockResponse());
    // compareTo is used instead of equals because BigDecimal equals also compares scale, so 2.0
    // and 2.00 would be unequal.
    assertEquals(0, balanceOf("alice").compareTo((BigDecimal) mv.getModel().get("balance")));
  }

  @Test
  public void annotatedControllerTakesJsonParams() throws Exception {
    ModelAndView mv = handleRequest(createMockRequestForJsonParams("/example/transfer.htm", RequestMethod.POST,
        "{\"from\":\"alice\",\"to\":\"bob\",\"amount\":2}"), createMockResponse());
    // The model value is rebuilt from its text, so the check holds whatever numeric type the
    // controller put there.
    assertEquals(0, balanceOf("alice").compareTo(new BigDecimal(mv.getModel().get("balance").toString())));
  }
}
