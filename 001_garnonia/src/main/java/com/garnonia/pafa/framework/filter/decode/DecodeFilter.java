package com.garnonia.pafa.framework.filter.decode;

import com.garnonia.pafa.util.PafaSystemOut;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

/**
 * 解析request的filter.<br>
 * filter的配置，包括如下配置项目：<br>
 * <p>
 * <ul>
 * <li>localencoding  {@link java.lang.String} 不指定，就可以采用weblogic.httpd.inputCharset./*的参数
 * <li>urlencoding    {@link java.lang.String}
 * <li>bypass         true/false
 * </ul>
 * </p>
 * 设置上述的配置项以后，在doFilter的时候,将对url中的参数按照配置的参数进行解析.<br>
 * <p>filter的配置示意如下
 * <pre>
 * <code>
 * <!-- BEGIN: Filter [DecodeFilter] -->
 * &lt;filter&gt;
 *     &lt;filter-name&gt;FrontControlDecode&lt;/filter-name&gt;
 *     &lt;filter-class&gt;com.garnonia.pafa.framework.filter.decode.DecodeFilter&lt;/filter-class&gt;
 *      &lt;init-param&gt;
 *          &lt;param-name&gt;localencoding&lt;/param-name&gt;
 *          &lt;param-value&gt;GBK&lt;/param-value&gt;
 *      &lt;/init-param&gt;
 *      &lt;init-param&gt;
 *          &lt;param-name&gt;urlencoding&lt;/param-name&gt;
 *          &lt;param-value&gt;ISO-8859-1&lt;/param-value&gt;
 *      &lt;/init-param&gt;
 *      &lt;init-param&gt;
 *          &lt;param-name&gt;bypass&lt;/param-name&gt;
 *          &lt;param-value&gt;true&lt;/param-value&gt;
 *      &lt;/init-param&gt;
 *  &lt;/filter&gt;
 *  
 * &lt;!-- END  : Filter [DecodeFilter] --&gt;
 *  
 * &lt;!-- BEGIN: FilterMapping [DecodeFilter] --&gt;
 * &lt;filter-mapping&gt;
 *  &lt;filter-name&gt;FrontControlDecode&lt;/filter-name&gt;
 *  &lt;url-pattern&gt;/standard/*&lt;/url-pattern&gt;
 *  &lt;url-pattern&gt;*.do&lt;/url-pattern&gt;
 * &lt;/filter-mapping&gt;
 * &lt;!-- END  : FilterMapping [DecodeFilter] --&gt;
 * </code>
 * </pre>
 * </p>
 * 
 */
public class DecodeFilter extends HttpServlet implements Filter {

  /**
   * The filter configuration object we are associated with.
   */
  private FilterConfig filterConfig;

  private String _sUrlEnc = "GBK";

  private String _sLocalEnc = "GBK";

  private String _sLocalEnc2 = null;

  private static final String URL_ENCODING_PARAM_NAME = "urlencoding";

  private static final String BYPASS_PARAM_NAME = "bypass";

  private static final String LOCAL_ENCODING_PARAM_NAME1 = "localencoding";

  private static final String LOCAL_ENCODING_PARAM_NAME2 = "weblogic.httpd.inputCharset./*";

  /**
   * Request attribute marking a request as already decoded.
   */
  private static final String DO_FILTER_PARAM_NAME = "com.garnonia.pafa.framework.filter.decode.DecodeFilter.DO_FILTER";

  boolean _bFilter = true;

  /**
   * Place this filter into service.
   *
   * @param filterConfig The filter configuration object
   *
   * @exception ServletException if a servlet error occurs.
   */
  public void init(FilterConfig filterConfig) throws ServletException {

    // Save the specified filter configuration into an instance variable.
    this.filterConfig = filterConfig;

    String sLocalEnc1 = this.filterConfig
        .getInitParameter(LOCAL_ENCODING_PARAM_NAME1);

    String sLocalEnc2 = this.filterConfig.getServletContext()
        .getInitParameter(LOCAL_ENCODING_PARAM_NAME2);

    String sUrlEnc = this.filterConfig
        .getInitParameter(URL_ENCODING_PARAM_NAME);

    String sBypass = this.filterConfig.getInitParameter(BYPASS_PARAM_NAME);

    if (sUrlEnc != null) {
      // Probing with an empty string makes the JVM reject an unknown charset name here at init,
      // not later on the first request.
      try {
        "".getBytes(sUrlEnc);
        _sUrlEnc = sUrlEnc;
        PafaSystemOut.trace("DecodeFilter.init", "urlenc=", sUrlEnc);
      }
      catch (UnsupportedEncodingException ex) {
        throw new ServletException("<param-name>" + sUrlEnc
            + ":<param-value>" + ex.getMessage()
            + " is  UnsupportedEncoding.");
      }
    }

    // The filter's own localencoding wins; the context-wide inputCharset is only read when
    // localencoding is absent, and neither set leaves "GBK".
    if (sLocalEnc1 != null) {
      try {
        "".getBytes(sLocalEnc1);
        _sLocalEnc = sLocalEnc1;
        PafaSystemOut.trace("DecodeFilter.init", "localenc=", sLocalEnc1);
      }
      catch (UnsupportedEncodingException ex) {
        throw new ServletException("<param-name>" + sLocalEnc1
            + ":<param-value>" + ex.getMessage()
            + " is  UnsupportedEncoding.");
      }
    }
    else if (sLocalEnc2 != null) {
      try {
        "".getBytes(sLocalEnc2);
        _sLocalEnc = sLocalEnc2;
        // Set only when the context-wide charset is used; doFilter then skips setCharacterEncoding
        // and leaves that charset to the container.
        _sLocalEnc2 = sLocalEnc2;
        PafaSystemOut.trace("DecodeFilter.init", "localenc=", sLocalEnc2);
      }
      catch (UnsupportedEncodingException ex) {
        throw new ServletException("<param-name>" + sLocalEnc2
            + ":<param-value>" + ex.getMessage()
            + " is  UnsupportedEncoding.");
      }
    }

    // Only traced, not rejected: with equal encodings the reparse yields the same text as the
    // container's parse.
    if (_sUrlEnc.equalsIgnoreCase(_sLocalEnc)) {
      PafaSystemOut.trace("DecodeFilter.init"
          , "urlencoding does not different with localencoding."
          , "");
    }

    PafaSystemOut.trace("DecodeFilter.init", "bypass flag ", "" + sBypass);

    if (sBypass != null) {
      // Only the exact word "true" (any case) turns decoding off; any other value, or no bypass
      // parameter, keeps _bFilter true.
      _bFilter &= !sBypass.equalsIgnoreCase("true");
    }

    PafaSystemOut.trace("DecodeFilter.init", "filter flag ", "" + _bFilter);
  }

  /**
   * Take this filter out of service.
   */
  public void destroy() {

  }

  /**
   * 实现filter的方法.<br>
   * 如果初始化的特征允许filter使用，同时，当前的servletRequest 是 httpservletRequest,
   * 那么执行 decode 的动作，否则，按照localencoding作为正常的请求进行处理.<br>
   *
   * @param request The servlet request we are processing
   * @param response The servlet response we are creating
   * @param chain The filter chain we are processing
   */
  public void doFilter(ServletRequest request,
                       ServletResponse response,
                       FilterChain chain) {

    ServletRequest srChainedRequest = request;

    // When _sLocalEnc2 is null the body is read as _sLocalEnc; this must run before any parameter
    // is read or the container ignores it.
    if (_sLocalEnc2 == null) {
      try {
        request.setCharacterEncoding(_sLocalEnc);
      }
      catch (java.io.UnsupportedEncodingException ex) {
        // The exception is built but not thrown, so a bad charset here does not stop the request.
        new ServletException(ex.toString());
      }
    }

    try {
      // The attribute check keeps a forwarded or included request, which shares attributes, from
      // being wrapped and decoded twice.
      if (_bFilter && !isFiltered(request)
          && request instanceof HttpServletRequest) {
        HttpServletRequest hsrRequest = (HttpServletRequest) request;
        // Only GET-style parameters are reparsed; without a query string the request passes
        // through with the body encoding set above.
        if (hsrRequest.getQueryString() != null) {
          try {
            srChainedRequest = new DecodeRequestWrapper(hsrRequest
                , _sUrlEnc
                , _sLocalEnc);
            // Marks the wrapper; the attribute passes through to the request it wraps, so later
            // passes of the same request see it.
            setFiltered(srChainedRequest);
          }
          catch (ServletException ex) {
            PafaSystemOut.trace("DecodeFilter.doFilter"
                , "bypass"
                , "RequestURI : " + hsrRequest.getRequestURI()
                    + " ServletException : " + ex.toString());
            // If decoding fails the chain still runs, with the parameters as the container parsed
            // them.
            srChainedRequest = hsrRequest;
          }
        }
      }

      // Pass control on to the next filter
      chain.doFilter(srChainedRequest, response);

    }
    catch (ServletException sx) {
      // Errors from the rest of the chain are logged to the context and passed back to the
      // container wrapped in an unchecked exception.
      filterConfig.getServletContext().log(sx.getMessage());
      throw new RuntimeException(sx);
    }
    catch (IOException iox) {
      filterConfig.getServletContext().log(iox.getMessage());
      throw new RuntimeException(iox);
    }
  }

  /**
   * Marks the request as already decoded.
   */
  private static void setFiltered(ServletRequest inRequest) {
    inRequest.setAttribute(DO_FILTER_PARAM_NAME, "true");
  }

  /**
   * Tells whether the request was already decoded.
   */
  private static boolean isFiltered(ServletRequest inRequest) {
    String sFiltered = (String) inRequest.getAttribute(DO_FILTER_PARAM_NAME);
    // Any value other than the string "true" counts as not filtered.
    return sFiltered != null && sFiltered.equals("true");
  }
}
