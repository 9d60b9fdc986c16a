package com.garnonia.pafa.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnonia.pafa.appclient.IServiceClient;
import com.garnonia.pafa.appclient.annotation.ActionClient;
import com.garnonia.pafa.biz.AppContext;
import com.garnonia.pafa.biz.transaction.PafaTransactionInterceptor;
import com.garnonia.pafa.example.AccountService;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The test bases as an application's tests use them: this class on BaseTests (common context),
 * TransferTests on BaseAppTests (business context, one transaction per class); both get their
 * {@code @ActionClient} field bound to the example application's action transfer, called with
 * parameters read by MockTools.toMap.
 */
public class BaseTestsTest extends BaseTests {

  /** An application's test on BaseAppTests: sees its own change, which is undone after the class. */
  public static class TransferTests extends BaseAppTests {
    @ActionClient
    private IServiceClient transfer;

    public IServiceClient getTransfer() { return transfer; }
    public void setTransfer(IServiceClient transfer) { this.transfer = transfer; }

    @Test
    public void transferRunsInTheClassTransaction() {
      AccountService accounts = (AccountService) getApplicationContext().getBean("accountService");
      BigDecimal before = accounts.balanceOf("alice");
      transfer.invoke(toMap("{\"from\":\"alice\",\"to\":\"bob\",\"amount\":30}"));
      // compareTo, not equals, because BigDecimal.equals also compares scale (30 against 30.00).
      assertEquals(0, before.subtract(new BigDecimal(30)).compareTo(accounts.balanceOf("alice")));
    }
  }

  @ActionClient
  private IServiceClient transfer;

  public IServiceClient getTransfer() { return transfer; }
  public void setTransfer(IServiceClient transfer) { this.transfer = transfer; }

  @Test
  public void actionClientFieldIsBound() {
    // The action answers alice's new balance, which must match what the service reads.
    BigDecimal after = new BigDecimal(transfer.invoke(toMap("{\"from\":\"alice\",\"to\":\"bob\",\"amount\":1}")).getString("balance"));
    assertEquals(0, after.compareTo(accounts().balanceOf("alice")));
  }

  @Test
  public void appTestsRollBackWhenTheInterceptorSaysSo() {
    BigDecimal before = accounts().balanceOf("alice");
    // what an application's test configuration sets on its interceptor
    PafaTransactionInterceptor pti =
        (PafaTransactionInterceptor) AppContext.getApplicationContext().getBean("pafaTransactionInterceptor");
    // Set before the nested class runs and reset in the finally block, so tests after this one
    // commit again.
    pti.setRollbackOnly(true);
    try {
      Result result = JUnitCore.runClasses(TransferTests.class);
      // A run count of one shows the nested test actually ran.
      assertTrue(result.getFailures().toString(), result.wasSuccessful() && result.getRunCount() == 1);
    } finally {
      pti.setRollbackOnly(false);
    }
    // The 30 moved from alice in the nested test is undone once its class ends.
    assertEquals(0, before.compareTo(accounts().balanceOf("alice")));
  }

  private static AccountService accounts() {
    return (AccountService) AppContext.getApplicationContext().getBean("accountService");
  }
}
