/*
 * Builds, caches and reuses a validation definition for each servlet path and tag name, and writes
 * a script that creates the matching client-side RequestDefined. doStartTag either reuses a pooled
 * definition and skips the body, or builds a new one and evaluates the body. doEndTag publishes
 * the definition in the request, pools a new one and writes the script.
 */
package com.garnonia.pafa.web.model1.tags;

import com.garnonia.pafa.web.model1.utils.RequestDefined;
import com.garnonia.pafa.web.model1.utils.RequestDefinedPools;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 
 * 类RequestDefinedTag的实现描述：请求相关参数自动侦知+生成
 * 
 * 
 */
public class RequestDefinedTag extends BodyTagSupport {

	public static final String ATTR_KEY = "REQ_DEFINED_KEY";
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	private static final long serialVersionUID = 1L;

	//标签名称--即生成的js的变量名
	private String name;
	
	//jsp页面中的可执行代码，这是实验代码
	private String executeFile;
	

	//是否写入执行文件目录中的内容
	private boolean ignoreFileOutput=true;
	//刷新间隔
	private int refreshInterval = 30*60*1000;
	
	/**
	 * Public so that child validator tags can reach it through getParent(); it holds the pooled or
	 * newly built definition.
	 */
	public RequestDefined _req;
	
	
	//标志id
	protected String _reqId;
	
	/**
	 * True only when doStartTag built a new definition, which doEndTag then adds to the pool.
	 */
	private boolean _fresh;
	

	public int doStartTag() throws JspException {
		
		_reqId = getReqId(pageContext.getRequest()); 
		_req = RequestDefinedPools.get().peek(_reqId);
		_fresh = false;
		// When the cached definition is still valid, the body is skipped, so nested validator tags
		// do not run until the next rebuild.
		if(_req==null||_needRefresh(_req)){
			_fresh = true;
			_req = new RequestDefined();
			_req.setRefreshInterval(refreshInterval);
			_req.setCacheTimestamp(System.currentTimeMillis());
			_req.setIgnoreFileOutput(ignoreFileOutput);
			// The fresh entry is stored after the body runs, once the nested validator tags have
			// filled it through _req.
			if(executeFile!=null){
				_req.addIncludeFile(executeFile);
			}
			
		}else{
			//已经存在，直接返回
			return SKIP_BODY;
		}
		return super.doStartTag();
		
	}

	
	/**
	 * A changed interval forces a rebuild, and so does an age above the interval. With the default
	 * 1,800,000 ms, an entry cached at t is rebuilt from t+1,800,001 ms.
	 */
	private boolean _needRefresh(RequestDefined _req) {
		boolean isNeed=false;
		//刷新间隔变更时需要刷新
		if(refreshInterval!=_req.getRefreshInterval()){
			isNeed=true;
		}
		if(refreshInterval>0){
			if((System.currentTimeMillis()-_req.getCacheTimestamp())>refreshInterval){
				isNeed=true;
			}
		}else{
			// A zero or negative interval overrides both checks, so the entry is never rebuilt,
			// even when the interval changed.
			isNeed=false;
		}
		return isNeed;
	}


	/**
	 * Turns '/', '.' and '\' in the servlet path into '_' and appends '_' plus name, so
	 * '/app/form.jsp' with name 'req' gives '_app_form_jsp_req'.
	 */
	public String getReqId(ServletRequest request){
		String temp = ((HttpServletRequest)request).getServletPath();
		StringBuilder sb = new StringBuilder(temp);
		for(int i=0;i<sb.length();i++){
			if(sb.charAt(i)=='/'||sb.charAt(i)=='.'||sb.charAt(i)=='\\'){
				sb.setCharAt(i, '_');
			}
		}
		return sb.toString()+"_"+name;
	}
	
	public int doEndTag() throws JspException {
		// BindFormTag later in the page validates with this definition
		pageContext.getRequest().setAttribute(ATTR_KEY, _req);
		if(_fresh){
			RequestDefinedPools.get().add(_reqId,_req);
		}
		try {
			
			outJson();
		} catch (IOException e) {
			throw new JspException(e);
		}
		return super.doEndTag();
	}

	public String getExecuteFile() {
		return executeFile;
	}

	public void setExecuteFile(String executeFile) {
		this.executeFile = executeFile;
	}


	private void outJson() throws IOException {
		JspWriter out = pageContext.getOut();
		out.write("<script type='text/javascript'>");
		out.write(name);
		out.write("=new RequestDefined(");
		out.write("'"+_reqId+"'");
		if(_req.getPathValidators()!=null&&_req.getPathValidators().size()>0){
			out.write(",");
			out.write(_req.getValidatorsJson());
		}
		out.write(");");
		out.write("</script>\n");
	}
	
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRefreshInterval() {
		return refreshInterval;
	}

	public void setRefreshInterval(int refreshInterval) {
		this.refreshInterval = refreshInterval;
	}


	public boolean isIgnoreFileOutput() {
		return ignoreFileOutput;
	}


	public void setIgnoreFileOutput(boolean ignoreFileOutput) {
		this.ignoreFileOutput = ignoreFileOutput;
	}

	
}
