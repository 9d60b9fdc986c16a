/*
 * Drives FrontController through its init and service calls over mock servlet objects rooted at
 * the web application directory, checking where each request is forwarded. A .do request is routed
 * by the request mapping file, and a .screen request is routed through the screen mapping file to
 * the template page. An unmapped request goes to the error page. Init parameters can point the
 * controller at other mapping files.
 */
package com.garnonia.pafa.framework.frontcontrol;

import static org.junit.Assert.assertEquals;

import com.garnonia.pafa.framework.delegate.Delegate;
import com.garnonia.pafa.framework.delegate.Screen;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * FrontController over the web application's own /WEB-INF mapping files.
 */
public class FrontControllerTest {

  public static class GreetDelegate extends Delegate {
    /**
     * Reached through /greet.do in the second test: stores a greeting built from the name
     * parameter, hello ann there, and returns the page to forward to.
     */
    public String greet(HttpServletRequest request) {
      request.setAttribute("greeting", "hello " + request.getParameter("name"));
      return "/WEB-INF/views/hello.jsp";
    }
  }

  /**
   * Rooting the mock context at src/main/webapp lets the controller read the real /WEB-INF mapping
   * files from disk.
   */
  private MockServletConfig config = new MockServletConfig(
      new MockServletContext("src/main/webapp", new FileSystemResourceLoader()));

  private MockHttpServletRequest request;

  /**
   * Builds a fresh controller on each call so init reads the config as it stands; the request is
   * kept in a field for later attribute checks.
   */
  private String forwardOf(String uri) throws Exception {
    FrontController controller = new FrontController();
    controller.init(config);
    request = new MockHttpServletRequest("GET", uri);
    request.setParameter("name", "ann");
    MockHttpServletResponse response = new MockHttpServletResponse();
    controller.service(request, response);
    return response.getForwardedUrl();
  }

  @Test
  public void doWithoutDelegateForwardsToItsNextPageAndScreenToItsTemplate() throws Exception {
    assertEquals("/hello.screen", forwardOf("/app/hello.do"));
    assertEquals("/WEB-INF/views/template.jsp", forwardOf("/app/hello.screen"));
    // The screen chosen for hello.screen is left as a request attribute, and its body parameter
    // names the hello view.
    assertEquals("/WEB-INF/views/hello.jsp", ((Screen) request
        .getAttribute("com_garnonia_pafa_current_screen")).getParameter("body"));
    // nothing.do has no mapping, so it forwards to the error page.
    assertEquals("/error.jsp", forwardOf("/app/nothing.do"));
  }

  @Test
  public void mappingFileParamsReachTheProcessorsAndAMissingScreenFileLeavesDoWorking()
      throws Exception {
    // Taken relative to WEB-INF under src/main/webapp, the three .. steps lead to src, so the file
    // read is src/test/resources/framework/front-mappings.xml.
    config.addInitParameter("requestmappingfile", "../../../test/resources/framework/front-mappings.xml");
    config.addInitParameter("screenmappingfile", "missing.xml");
    assertEquals("/WEB-INF/views/hello.jsp", forwardOf("/greet.do"));
    assertEquals("hello ann", request.getAttribute("greeting"));
    // With the screen mapping file missing, a .screen request goes to the error page while the .do
    // request above still works.
    assertEquals("/error.jsp", forwardOf("/hello.screen"));
  }
}
