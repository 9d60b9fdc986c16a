package com.garnonia.pafa.exceptions2.exception;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garnonia.pafa.exceptions2.exception.impl.LogExceptionHandler;

import org.junit.Test;

public class ExceptionHandlerFactoryTest {

  @Test
  public void configureBuildsTheDefaultHandlerOnce() throws Exception {
    ExceptionHandlerFactory factory = ExceptionHandlerFactory.instance();
    factory.configure("src/main/webapp/WEB-INF/pafa/exception-handler.xml");
    IExceptionHandler handler = factory.getExceptionHandler();
    assertTrue(handler instanceof LogExceptionHandler);
    assertSame(handler, factory.getExceptionHandler("log"));
  }
}
