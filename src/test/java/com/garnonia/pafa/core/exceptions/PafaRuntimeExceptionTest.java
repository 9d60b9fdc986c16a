/*
 * Attaches a writer appender to "errorLogger" and builds an exception with a cause. It then checks
 * that building the exception alone logged its message, followed by the cause's first stack frame.
 */
package com.garnonia.pafa.core.exceptions;

import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class PafaRuntimeExceptionTest {

  @Test
  public void tracedFormLogsTheCauseFrames() {
    IllegalStateException cause = new IllegalStateException("disk full");
    StringWriter log = new StringWriter();
    // The pattern writes only the message and a line break, so the captured text is exactly what
    // the exception logged.
    Appender appender = new WriterAppender(new PatternLayout("%m%n"), log);
    Logger.getLogger("errorLogger").addAppender(appender);
    try {
      new PafaRuntimeException("trace-1", "E100", "save failed", cause);
    } finally {
      // Removed in finally so the appender stops collecting once the constructor has run.
      Logger.getLogger("errorLogger").removeAppender(appender);
    }
    assertTrue(log.toString(), log.toString().contains("save failed: [" + cause.getStackTrace()[0]));
  }
}
