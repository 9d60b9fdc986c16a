/*
 * Sends mock requests from chosen remote addresses through ClientIPFilter to see which ones pass.
 * pass runs one request through the filter into a mock chain and returns the address the chain
 * received. A refused request surfaces as a ServletException, so the test expects one for each
 * denied address.
 */
package com.garnonia.pafa.security.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.servlet.ServletException;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * ClientIPFilter as web.xml sets it up: no clientIPConfig, so the shipped
 * clientIPFilter.properties (blackList 127.0.0.2, whiteList ... 127.0.0.1/8).
 */
public class ClientIPFilterTest {

  private ClientIPFilter filter = new ClientIPFilter();

  private String pass(String address) throws Exception {
    MockHttpServletRequest request = new MockHttpServletRequest("GET", "/hello.do");
    request.setRemoteAddr(address);
    MockFilterChain chain = new MockFilterChain();
    filter.doFilter(request, new MockHttpServletResponse(), chain);
    return chain.getRequest().getRemoteAddr();
  }

  @Test
  public void deniedAddressIsRefusedAndAnAddressOfTheAllowedSubnetPasses() throws Exception {
    // init has to run before any doFilter call; the mock config sets no init parameters.
    filter.init(new MockFilterConfig());
    assertEquals("127.8.9.10", pass("127.8.9.10"));
    try {
      pass("127.0.0.2");
      fail("black-listed address passed");
    } catch (ServletException expected) {
    }
    try {
      pass("10.1.2.3");
      fail("an address on neither list passed");
    } catch (ServletException expected) {
    }
  }
}
