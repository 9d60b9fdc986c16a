/*
 * Runs DecodeFilter and GZIPFilter once each over mock requests and a chain that records the
 * request it receives and writes body. The decode filter must hand on parameters that the
 * container read as ISO-8859-1, re-decoded as UTF-8 text. The gzip filter must compress the body
 * for a client that accepts gzip.
 */
package com.garnonia.pafa.framework.filter;

import static org.junit.Assert.assertEquals;

import com.garnonia.pafa.framework.filter.decode.DecodeFilter;
import com.garnonia.pafa.framework.filter.gzip.GZIPFilter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * DecodeFilter and GZIPFilter with the init-params web.xml gives them.
 */
public class FiltersTest {

  /**
   * Records the request the filter passes on, so the test reads parameters as the next stage sees
   * them.
   */
  private ServletRequest passed;

  private FilterChain chain = new FilterChain() {
    public void doFilter(ServletRequest request, ServletResponse response) throws IOException {
      passed = request;
      response.getWriter().print("body");
    }
  };

  @Test
  public void utf8QueryStringIsDecodedWithTheConfiguredEncodings() throws Exception {
    MockFilterConfig config = new MockFilterConfig();
    // With UTF-8 as localencoding and ISO-8859-1 as urlencoding, parameters that were read as
    // ISO-8859-1 are expected to come back as UTF-8 text.
    config.addInitParameter("localencoding", "UTF-8");
    config.addInitParameter("urlencoding", "ISO-8859-1");
    DecodeFilter filter = new DecodeFilter();
    filter.init(config);
    MockHttpServletRequest request = new MockHttpServletRequest("GET", "/hello.do");
    request.setQueryString("name=%E5%BC%A0%E4%B8%89");
    // what a container decoding the query as ISO-8859-1 hands on
    request.setParameter("name", new String("张三".getBytes("UTF-8"), "ISO-8859-1"));
    filter.doFilter(request, new MockHttpServletResponse(), chain);
    assertEquals("张三", passed.getParameter("name"));
  }

  @Test
  public void gzipAcceptingClientGetsAGzippedBody() throws Exception {
    MockHttpServletRequest request = new MockHttpServletRequest("GET", "/hello.screen");
    // The client lists gzip among its accepted encodings, so the response is expected to be
    // compressed.
    request.addHeader("Accept-Encoding", "gzip, deflate");
    MockHttpServletResponse response = new MockHttpServletResponse();
    new GZIPFilter().doFilter(request, response, chain);
    assertEquals("gzip", response.getHeader("Content-Encoding"));
    // Inflating the bytes GZIPFilter wrote must give back the chain's four characters; ISO-8859-1
    // maps each byte to one character.
    assertEquals("body", IOUtils.toString(new GZIPInputStream(
        new ByteArrayInputStream(response.getContentAsByteArray())), "ISO-8859-1"));
  }
}
