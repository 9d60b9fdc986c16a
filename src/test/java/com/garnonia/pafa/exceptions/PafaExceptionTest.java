/*
 * Checks that a PafaAppException built with an explicit status keeps that status, and that
 * GeneratePAFAErrorListExceptionHandler renders it as text ending in the error code and the
 * message.
 */
package com.garnonia.pafa.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnonia.pafa.core.exceptions.PafaAppException;
import com.garnonia.pafa.core.exceptions.impl.GeneratePAFAErrorListExceptionHandler;

import org.junit.Test;

public class PafaExceptionTest {

  private final GeneratePAFAErrorListExceptionHandler handler = new GeneratePAFAErrorListExceptionHandler();

  @Test
  public void statusFormCarriesItsErrorToTheHandler() {
    PafaException e = new PafaAppException("alice", "disk full", 1001L, "SYSERR", 1000L, null, 9L);
    assertEquals(9L, e.getPAFAExceptionStatus().getStatus());
    String text = (String) handler.handleException(e);
    // Only the tail of the text is compared: the code, then the message twice, each after a colon.
    assertTrue(text, text.endsWith(":SYSERR:disk full:disk full\n"));
  }
}
