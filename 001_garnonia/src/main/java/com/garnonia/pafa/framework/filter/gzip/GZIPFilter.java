/*
 * Compresses responses for clients whose Accept-Encoding header mentions gzip: doFilter wraps the
 * response in a GZIPResponseWrapper, runs the rest of the chain with it, then calls finishResponse
 * so the wrapper can complete its output. A request attribute marks the request once it has been
 * wrapped, so a forward or include that passes through this filter again runs the chain with the
 * response it was handed. Other clients get the chain unchanged, plus a debug log line.
 */
package com.garnonia.pafa.framework.filter.gzip;

import com.garnonia.pafa.logging2.Level;
import com.garnonia.pafa.logging2.LogManager;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
  * 对传送到客户端的response进行压缩.<br>
  * 此Filter类，方便用户使用GZIP功能，以压缩传送到客户端的response信息。<br>
  * 只有请求的Accept-encoding中包括gzip时才进行压缩，否则直接交给后续的Filter处理．<br>
  *<br>
  * 根据WEB.XML文件进行配置，配置GZIP相关参数，如下示例：<br>
  * <br>
  *  <li>&lt;!-- Gzip --&gt;
  *  <br>&lt;filter&gt;
  *  <br>  &lt;filter-name&gt;gzip&lt;/filter-name&gt;
  *  <br>  &lt;filter-class&gt;com.garnonia.pafa.framework.filter.gzip.GZIPFilter&lt;/filter-class&gt;  
  *  <br>&lt;/filter&gt;
  *  <br>&lt;filter-mapping&gt;
  *  <br>  &lt;filter-name&gt;gzip&lt;/filter-name&gt;
  *  <br>  &lt;url-pattern&gt;/standard/*&lt;/url-pattern&gt;
  *  <br>&lt;/filter-mapping&gt;
  *  <br>
  * <br>请按照需要修改web.xml<br>
  *  
 */
public class GZIPFilter implements Filter {
    /**
     * Set by init or setFilterConfig and cleared in destroy; doFilter never reads it.
     */
    private FilterConfig m_filterConfig = null;
    //For DOFilter behavior control
    private static final String DOFILTER_FLAG = "com.garnonia.pafa.framework.filter.gzip.GZIPFilter.doFilter";
    
    public FilterConfig getFilterConfig() {
      return m_filterConfig;
    }
  
    public void setFilterConfig(FilterConfig filterConfig) {
      m_filterConfig = filterConfig;
    }
  
    public void doFilter(ServletRequest req, ServletResponse res,FilterChain chain) throws IOException, ServletException
    {
		long lStart = System.currentTimeMillis(); 
		
        if (req instanceof HttpServletRequest) {
	        HttpServletRequest request = (HttpServletRequest) req;
	        HttpServletResponse response = (HttpServletResponse) res;
	        // The test below is a plain substring match, so any header value containing gzip, such
	        // as "gzip, deflate", turns compression on.
	        String acceptEncoding = request.getHeader("accept-encoding");
	        
	        //这里只判断是否是GZIP UA.
	        if (acceptEncoding != null
	          && acceptEncoding.indexOf("gzip") != -1) {

	          //For debugging
	          String sRequestType = null;
	            //同一请求只包装一次response，forward或include再次经过本Filter时直接放行。
			if (req.getAttribute(DOFILTER_FLAG) == null)
			{
				// Set before the chain runs so that nested dispatches of this same request find it
				// and skip a second wrapping.
				req.setAttribute(DOFILTER_FLAG, "true");	

				//For debugging
				sRequestType = "A Request";

				//-- Create Wrapper
				GZIPResponseWrapper wrappedResponse
				  = new GZIPResponseWrapper(response);		
			
		        //-- Filter Chain
		        chain.doFilter(req, wrappedResponse);		        
		    
		        //-- Finish Wrapper
		        wrappedResponse.finishResponse();
			}else{
				
				//For debugging
				sRequestType = "Not A Request";
				
			    //-- Filter Chain
			    chain.doFilter(req, res);	
				
			}
			
			//For debugging
		    long lEnd = System.currentTimeMillis();
		    // For a wrapped request the time covers the whole downstream chain plus
		    // finishResponse.
		    LogManager.getDefaultLogger().log("system",Level.DEBUG,"GZIPFilter","doFilter",sRequestType + "|" + (lEnd-lStart) + "ms");	
	      }else{
	        //-- Filter Chain
	        LogManager.getDefaultLogger().log("system",Level.DEBUG,"GZIPFilter","doFilter","Not GZIP supported.");
	        chain.doFilter(req, res);
	      }    
	    }
    }
  
    public void init(FilterConfig filterConfig){
    	m_filterConfig = filterConfig;
    }
  
    public void destroy(){
      m_filterConfig = null;
    }
}
