/*
 * Sends requests through the DMZ test base's handleRequest and checks how handler lookup behaves.
 * A URI mapped by bean name must give the view "testview". Lookup failures must surface as
 * PafaRuntimeException, whose message names HandlerMapping when no handler matches and
 * HandlerAdapter once the adapter is cleared.
 */
package com.garnonia.pafa.web.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

import org.junit.Test;
import org.springframework.web.servlet.HandlerAdapter;
import org.springframework.web.servlet.HandlerMapping;

/**
 * An application's web test on BaseDmzTests (context example-dmz.xml): a controller mapped by
 * bean name; a missing mapping and a missing adapter are told apart.
 */
public class BaseDmzTestsTest extends BaseDmzTests {

  @Test
  public void beanNameMappedControllerAnswers() throws Exception {
    assertEquals("testview", handleRequest(createMockRequest("/mock.do"), createMockResponse()).getViewName());
  }

  @Test
  public void missingMappingAndMissingAdapterAreNamed() throws Exception {
    try {
      handleRequest(createMockRequest("/none.do"), createMockResponse());
      fail("an unmapped URI was handled");
    } catch (PafaRuntimeException e) {
      assertEquals("Not found [" + HandlerMapping.class.getName() + "]", e.getMessage());
    }
    // Clearing the adapter lets the mapped /mock.do find its handler but fail at adapter lookup,
    // so the second check reaches the HandlerAdapter message rather than the mapping one.
    setPafa3HandlerAdapter(null);
    try {
      handleRequest(createMockRequest("/mock.do"), createMockResponse());
      fail("handled without an adapter");
    } catch (PafaRuntimeException e) {
      // Only the prefix is checked, since indexOf 0 allows the message to carry more text after
      // the bracketed class name.
      assertEquals(0, e.getMessage().indexOf("Not found [" + HandlerAdapter.class.getName() + "]"));
    }
  }
}
