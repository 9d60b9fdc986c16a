/*
 * Routes each request by the extension of the last URI segment: names ending in "do" go to a URL
 * mapping processor that returns a path to forward to, and names ending in "screen" go to a screen
 * processor that forwards on its own. init must run first; it reads the init parameters, sets up
 * the audit and error loggers, publishes the screen-mapping flag as a context attribute and builds
 * both processors from the two mapping files. Any failure while handling a request is logged, and
 * the request is forwarded to the error page with the exception and the parameter map stored as
 * request attributes.
 */
package com.garnonia.pafa.framework.frontcontrol;

import com.garnonia.pafa.framework.delegate.DelegateException;
import com.garnonia.pafa.framework.delegate.InitialConfiguration;
import com.garnonia.pafa.framework.delegate.ScreenProcessor;
import com.garnonia.pafa.framework.delegate.URLMappingProcessor;
import com.garnonia.pafa.logging2.Level;
import com.garnonia.pafa.logging2.LogManager;
import com.garnonia.pafa.logging2.Logger;
import com.garnonia.pafa.logging2.LoggingException;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * PAFA's Framework front controller servlet
 *
 */
public class FrontController extends HttpServlet
{
  /**
   * The servlet context of this servlet
   */
  protected ServletContext context;

  /**
   * Gets entry, exit and debug lines; set by initLogger and shared with the error logger when
   * either named logger is unavailable.
   */
  protected Logger auditlogger;

  protected Logger errorlogger;

  /**
   * Built in init; stays null if InitialConfiguration throws, and the call on it in doProcess then
   * fails into the error-page branch.
   */
  protected URLMappingProcessor urlmappingprocessor;

  protected ScreenProcessor screenprocessor;
  
  /**
   * Default file name, replaced by a non-empty requestmappingfile init parameter and handed to
   * InitialConfiguration.
   */
  protected String requestMappingUrl =  "mappings.xml";
  
  protected String screenMappingUrl = "screenmappings.xml";

  /**
   * Published to the servlet context as a Boolean under com_garnonia_pafa_frontcontroller_template
   * during init.
   */
  protected boolean useScreenMapping = false;

  /**
   * Applied to every request in doProcess before any parameter is read, so form values are decoded
   * with it.
   */
  protected String encoding = "GB2312";

  /**
   * Treated as relative to the context root: doProcess prefixes "/" before dispatching, so
   * "error.jsp" becomes "/error.jsp".
   */
  protected String errorPage = "error.jsp";

  /**
   * initialize AuditLogger and ErrorLogger
   *
   * @param auditLoggerName
   * @param errorLoggerName
   * both loggers are only set when both names are specified; otherwise both log to the default
   * logger
   */
  protected void initLogger(String auditLoggerName, String errorLoggerName)
  {
    try
    {
      // Both names must be given; a single one is ignored and both loggers fall back to the
      // default below.
      if ((auditLoggerName != null) && (errorLoggerName != null))
      {
        auditlogger = LogManager.getLogger(auditLoggerName);
        errorlogger = LogManager.getLogger(errorLoggerName);
      }
    }
    catch (LoggingException e)
    {
      e.printStackTrace();
    }
    // Covers three cases: a missing name, a lookup that threw, or a lookup that returned null; in
    // each case the audit and error loggers become the same default logger.
    if (auditlogger == null || errorlogger == null)
    {
      auditlogger = errorlogger = LogManager.getDefaultLogger();
    }
  }

  /**
   * Write Audit information
   * @param message
   * @param method
   */
  protected void logAudit(String message, String method)
  {
    auditlogger.log("FrontController", Level.INFO, this.getClass().toString(), method, message);
  }

  /**
   * Write Error information
   * @param errorMessage
   * @param method
   * @param e
   */
  protected void logError(String errorMessage, String method, Throwable e)
  {
    errorlogger.log("FrontController", Level.COMMON_ERROR, this.getClass().toString(), method, errorMessage,
        e, null, null);
  }

  /**
   * Set useScreenMapping from the havescreencontroller init parameter
   */
  protected void useScreenController(ServletConfig config)
  {
    // Only the exact lowercase string "true" turns screen mapping on; "TRUE" or "yes" leave it
    // off.
    String useScreenController = config.getInitParameter("havescreencontroller");

    if ((useScreenController != null) && (useScreenController.equals("true")))
    {
      useScreenMapping = true;
      auditlogger.log("FrontControl", Level.DEBUG, this.getClass().toString(),
          "useScreenController", "havescreencontroller is true");
    }
    else
    {
      useScreenMapping = false;
      auditlogger.log("FrontControl", Level.DEBUG, this.getClass().toString(),
          "useScreenController", "havescreencontroller is false");
    }
  }

  /**
   * Initialize this servlet
   *
   * @throws ServletException
   */
  @Override
  public void init(ServletConfig config) throws ServletException
  {
    /**
     * get ServletContext
     */
    context = config.getServletContext();

    // get two logger from servlet's init parameter
    String auditloggerName = config.getInitParameter("auditlogger");
    String errorloggerName = config.getInitParameter("errorlogger");

    // initial two logger with servlet's init parameter
    initLogger(auditloggerName, errorloggerName);

    // Must follow initLogger, because useScreenController writes to auditlogger.
    useScreenController(config);

    context.setAttribute("com_garnonia_pafa_frontcontroller_template", new Boolean(useScreenMapping));

    String customErrorPage = config.getInitParameter("errorpage");

    if (customErrorPage != null && !customErrorPage.equals(""))
    {
      errorPage = customErrorPage;
      logAudit("FrontController Error Page: " + errorPage, "FrontController.init");
    }
    
    String customRequestMapping = config.getInitParameter("requestmappingfile");
  
    if (customRequestMapping != null && !customRequestMapping.equals(""))
    {
      requestMappingUrl = customRequestMapping;
      logAudit("FrontController requestmappingfile:" + customRequestMapping, "FrontController.init");         
    }    
    
    String customScreenMapping = config.getInitParameter("screenmappingfile");
  
    if (customScreenMapping != null && !customScreenMapping.equals(""))
    {    
      screenMappingUrl = customScreenMapping;
      logAudit("FrontController screenmappingfile:" + customScreenMapping, "FrontController.init");      
    } 

    String encoding = config.getInitParameter("encoding");

    // Only a null value is ignored here, unlike the other parameters, which also skip empty
    // values.
    if (encoding != null)
    {
      this.encoding = encoding;
    }

    /**
     * get URLMappingProcessor and ScreenProcessor from InitialConfiguration
     */
    try
    {
      // A DelegateException is only logged, so init still completes and the servlet goes into
      // service with whatever processors were assigned before the failure.
      InitialConfiguration initial = new InitialConfiguration(auditlogger,errorlogger,
          requestMappingUrl, screenMappingUrl);
      
      urlmappingprocessor = initial.getURLMappingProcessor(context);
      
      screenprocessor = initial.getScreenProcessor(context);
      
    }
    catch (DelegateException de)
    {
      logError("FrontController Init Processor Error:" , "FrontController.init"
          , de);
    }
  }

  /**
   * get the URLMappingProcessor created in init
   *
   * @return URLMappingProcessor
   */
  protected URLMappingProcessor getRequestProcessor()
  {
    return this.urlmappingprocessor;
  }

  /**
   * get the ScreenProcessor created in init
   *
   * @return ScreenProcessor
   */
  protected ScreenProcessor getScreenProcessor()
  {
    return this.screenprocessor;
  }

  /**
   * get method process
   *
   * @param request
   * @param response
   */
  public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    doProcess(request, response);
  }

  /**
   * post method process
   *
   * @param request
   * @param response
   */
  public void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    doProcess(request, response);
  }

  /**
   * Process both post and get requests
   *
   * @param request
   * @param response
   */
  private void doProcess(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    auditlogger.entering("FrontControl", this.getClass().toString(), "doProcess");

    auditlogger.log("FrontControl", Level.DEBUG, this.getClass().toString(), "doProcess",
                    "HttpServletRequest encoding is  " + encoding);

    // Must come before getRequestURI, the processor call and any getParameter, since the container
    // fixes the parameter encoding on the first read.
    request.setCharacterEncoding(encoding);

    /*
    * get full url
    */
    String fullURL = request.getRequestURI();

    String selectedURL = null;
    // Adding 1 skips the slash itself, and it keeps the index at 0 or more; for
    // "/app/order/list.do" lastIndexOf gives 10, so selectedURL becomes "list.do".
    int lastPathSeparator = fullURL.lastIndexOf("/") + 1;

    if (lastPathSeparator != -1)
    {
      selectedURL = fullURL.substring(lastPathSeparator, fullURL.length());
    }

    // For "list.do" lastIndexOf(".") is 4, so the extension starts at 5 and reads "do"; with no
    // dot the index becomes 0 and the whole segment is compared.
    int lastDot = selectedURL.lastIndexOf(".") + 1;

    if (lastDot != -1
        && selectedURL.substring(lastDot, selectedURL.length()) != null
        && selectedURL.substring(lastDot, selectedURL.length()).equals("do"))
    {
      String nextStep;
      try
      {
        /*
        * get Next Step
        */
        nextStep = getRequestProcessor().processRequest(request);

        // A null path from the processor is turned into an exception so it goes through the same
        // error-page handling as any other failure.
        if (nextStep == null)
        {
          errorlogger.log("FrontControl", Level.DEBUG, this.getClass().toString(),
                          "doProcess", "The next step is null");

          throw new Exception("Can not find next step");
        }

        /*
        * forward to nextStep
        */

        context.getRequestDispatcher(nextStep).forward(request, response);

        // Written only after forward returns normally; a failing forward jumps to the catch block
        // instead.
        auditlogger.log("FrontControl", Level.DEBUG, this.getClass()
                        .toString(), "doProcess", "The next step is " +
                        nextStep);
      }
      catch (Throwable ex)
      {
        logError(ex.getMessage(), "FrontController.screenprocess", ex);
        // Exceptions thrown while forwarding to this page are not caught and propagate to the
        // container, so the exiting log line is skipped for that request.
        String nextScreen = "/" + errorPage;
        /**
         * add exception to request
         */
        request.setAttribute("com_garnonia_pafa_frontcontroller_exception", ex);
        /**
         * add request param map to request
         */
        request.setAttribute("com_garnonia_pafa_frontcontroller_request_parameter_map"
            , request.getParameterMap());

        context.getRequestDispatcher(nextScreen).forward(request, response);

      }

    }
    // Checked separately from the "do" branch; a single extension can match only one of the two,
    // so at most one branch runs per request.
    if (lastDot != -1
        && selectedURL.substring(lastDot, selectedURL.length()) != null
        && selectedURL.substring(lastDot, selectedURL.length()).equals(
            "screen"))
    {
      try
      {
        auditlogger.log("FrontControl", Level.DEBUG, this.getClass()
            .toString(), "doProcess", "forwardScreen begin");
        // The screen processor sends the response itself; nothing here forwards afterwards.
        getScreenProcessor().forwardScreen(request, response);
        auditlogger.log("FrontControl", Level.DEBUG, this.getClass()
            .toString(), "doProcess", "forwardScreen end");
      }
      catch (Throwable ex)
      {
        logError(ex.getMessage(), "FrontController.screenprocess", ex);
        String nextScreen = "/" + errorPage;
        /**
         * add exception to request
         */
        request.setAttribute("com_garnonia_pafa_frontcontroller_exception", ex);
        /**
         * add request param map to request
         */
        request.setAttribute("com_garnonia_pafa_frontcontroller_request_parameter_map"
            , request.getParameterMap());

        // Same error handling as the "do" branch: the exception and the parameter map are stored
        // under fixed attribute names for the error page to read.
        context.getRequestDispatcher(nextScreen).forward(request, response);
      }
    }

    // Reached for every extension, including ones that matched neither branch, which then leave
    // the response untouched.
    auditlogger.exiting("FrontControl", this.getClass().toString(), "doProcess");

  }

  /**
   * Callback of servlet
   */
  public void destroy()
  {
  }
}
