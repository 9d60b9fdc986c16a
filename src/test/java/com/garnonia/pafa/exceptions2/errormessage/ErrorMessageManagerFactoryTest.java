/*
 * Exercises the singleton ErrorMessageManagerFactory against an H2 error-message table bound in a
 * mock JNDI context. A configured manager fills a message template from an error id and its
 * arguments, and an unknown id gives null. A manager whose lookup fails hands back the error it
 * built instead of throwing. Factory failures arrive as ErrorMessageException carrying their cause
 * and the failing method's name. The class setup binds the database and configures the shared
 * factory once, before any test runs.
 */
package com.garnonia.pafa.exceptions2.errormessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileNotFoundException;

import javax.naming.NamingException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

public class ErrorMessageManagerFactoryTest {

  private static final ErrorMessageManagerFactory factory = ErrorMessageManagerFactory.instance();

  @BeforeClass
  public static void bindTheErrorTables() throws Exception {
    // Binds an in-memory H2 database, built from the error schema and test data scripts, into a
    // mock JNDI context so the managers configured next can look it up.
    SimpleNamingContextBuilder.emptyActivatedContextBuilder().bind("java:comp/env/jdbc/pafaerr",
        new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).setName("pafaerrjndi").addScript("classpath:pafa/pafaerr-schema.sql")
            .addScript("classpath:exceptions2/pafaerr-data.sql").build());
    factory.configure("src/test/resources/exceptions2/error-message-jndi.xml");
  }

  private static PAFAError errorOf(ErrorMessageException e) {
    // The first entry of the status's error group is the PAFAError the factory attached to the
    // exception.
    return (PAFAError) e.getPAFAExceptionStatus().getErrorGroup().get(0);
  }

  @Test
  public void configuredManagerFillsTheMessageFromJndi() throws Exception {
    // Error id 5101 has a template with two slots, filled in order: 42 as the order and bob as the
    // customer.
    PAFAError error = factory.getErrorMessageManager().getErrorMessage(5001L, "READERR", 5101L,
        new String[] {"42", "bob"});
    assertEquals("Order 42 of customer bob was not found", error.getErrorMessage());
    assertEquals("ORDER", error.getComponentTypeValue());
    assertEquals("SEVERE", error.getSeverityValue());
  }

  @Test
  public void unknownErrorIdFindsNoMessage() throws Exception {
    // The manager named jndi is asked for by name here; id 9999 is not in the test data, so no
    // error comes back.
    assertNull(factory.getErrorMessageManager("jndi").getErrorMessage(5001L, "READERR", 9999L, null));
  }

  @Test
  public void failedLookupReturnsTheErrorItBuilt() throws Exception {
    // The unbound manager's lookup fails with NamingException, which is returned inside a
    // PAFAError that still gets an id.
    PAFAError error = factory.getErrorMessageManager("unbound").getErrorMessage(5001L, "READERR", 5101L, null);
    assertNotNull(error.getErrorId());
    assertTrue(error.getThrowable() instanceof NamingException);
  }

  @Test
  public void factoryFailuresKeepTheCauseAndTheMethod() {
    try {
      // A missing configuration file fails with its FileNotFoundException kept as the error's
      // throwable.
      factory.configure("src/test/resources/exceptions2/no-such.xml");
      fail();
    } catch (ErrorMessageException e) {
      assertTrue(errorOf(e).getThrowable() instanceof FileNotFoundException);
    }
    try {
      // An unknown manager name reports getErrorMessageManager as the failing method.
      factory.getErrorMessageManager("nosuch");
      fail();
    } catch (ErrorMessageException e) {
      assertEquals("getErrorMessageManager", errorOf(e).getMethodName());
      assertNotNull(errorOf(e).getThrowable());
    }
  }
}
