/*
 * Exercises the test helpers one at a time: a JSON path asserter, an access-control mock fed from
 * an XML file, a client that runs a service method in a transaction, and a data source that keeps
 * its connection open. The transaction test uses the shared application context and sets the
 * interceptor's rollback flag. It resets the flag in a finally block, so later tests get normal
 * commits.
 */
package com.garnonia.pafa.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.garnonia.mock.biz.ac.impl.PafaACMockImpl;
import com.garnonia.pafa.ac.ServiceMethodMeta;
import com.garnonia.pafa.ac.ServiceMethodRequest;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.biz.AppContext;
import com.garnonia.pafa.biz.transaction.PafaTransactionInterceptor;
import com.garnonia.pafa.example.AccountService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/**
 * The helpers and mocks an application's tests use: JsonAsserter, PafaACMockImpl,
 * TestApplicationControllerClient, UnitTestDataSources.
 */
public class TestHelpersTest {

  @Test
  public void jsonAsserterChecksAPathAndReportsTheExpectedValueFirst() {
    // Paths use dots for object keys and [n] for array indexes; a missing key such as order.note
    // counts as null.
    JsonAsserter json = new JsonAsserter("{\"order\":{\"items\":[{\"code\":\"A1\"}],\"paid\":true}}");
    json.isEquals("order.items[0].code", "A1");
    json.isTrue("order.paid");
    json.isNull("order.note");
    try {
      json.isEquals("order.items[0].code", "B2");
      fail("a wrong value passed");
    } catch (AssertionError e) {
      // The message uses JUnit's comparison format, with the expected value first and the
      // differing part in brackets.
      assertEquals("expected:<[B2]> but was:<[A1]>", e.getMessage());
    }
  }

  @Test
  public void acMockAnswersFromItsXml() throws Exception {
    PafaACMockImpl ac = new PafaACMockImpl();
    ac.setTestDataConfigLocations(Arrays.asList("testing/ac-mock-data.xml"));
    ServiceRequest request = new ServiceRequest();
    request.setRequestedServiceID("transfer");
    // The mock answers by the requested service id, here transfer, using the data file set before
    // the call.
    assertEquals("70.00", ac.handleRequest(request).getModel().get("balance"));
  }

  @Test
  public void testClientRunsEachRequestInOneTransaction() throws Exception {
    AccountService accounts = (AccountService) AppContext.getApplicationContext().getBean("accountService");
    BigDecimal before = accounts.balanceOf("alice");
    ServiceMethodMeta meta = new ServiceMethodMeta();
    meta.setBeanName("accountService");
    meta.setMethodName("move");
    // Types name each parameter's class by its full name, in the same order as params.
    meta.setTypes(new String[] {"java.lang.String", "java.lang.String", "java.math.BigDecimal"});
    meta.setParams(new Object[] {"alice", "bob", BigDecimal.ONE});
    ServiceMethodRequest request = new ServiceMethodRequest(new HashMap());
    request.setMeta(meta);
    // the facade has no transaction of its own: the client's, rolled back as the interceptor says
    PafaTransactionInterceptor pti =
        (PafaTransactionInterceptor) AppContext.getApplicationContext().getBean("pafaTransactionInterceptor");
    // With rollback-only set, the move of 1 from alice is undone after the call, so alice's
    // balance ends equal to before.
    pti.setRollbackOnly(true);
    try {
      new TestApplicationControllerClient().handleRequest(request);
    } finally {
      pti.setRollbackOnly(false);
    }
    assertEquals(0, before.compareTo(accounts.balanceOf("alice")));
  }

  @Test
  public void unitTestDataSourceKeepsOneOpenConnectionPerThread() throws Exception {
    UnitTestDataSources ds = new UnitTestDataSources();
    ds.setUrl("jdbc:h2:mem:helpers");
    Connection conn = ds.getConnection();
    // close leaves the connection open: the data source keeps it and hands the same object to the
    // next getConnection call.
    conn.close();
    assertFalse(conn.isClosed());
    assertSame(conn, ds.getConnection());
  }
}
