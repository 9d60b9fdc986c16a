/*
 * Sends ESB messages synchronously through a singleton facade that runs the interceptors
 * registered for the message's service URL around SendFacade.synchroSend. synchroSend wraps the
 * real send in a callback and hands it, with the reflected interface method, to intercept, which
 * normalizes errors. _intercept chooses between a direct call and the interceptor chain and logs
 * the request, the elapsed time and the result.
 */
package com.garnonia.pafa.appclient.esb;

import com.garnonia.amesb.engine.ServerAccessException;
import com.garnonia.amesb.facade.Msg;
import com.garnonia.amesb.facade.Otc;
import com.garnonia.amesb.facade.send.SendFacade;
import com.garnonia.pafa.appclient.interceptor.ESBInterceptor;
import com.garnonia.pafa.appclient.interceptor.InterceptCallback;
import com.garnonia.pafa.appclient.interceptor.InterceptUtil;
import com.garnonia.pafa.appclient.interceptor.ServiceInvokeInterceptDriven;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ESBSendFacadeImpl implements ESBSendFacade{
	private static ESBSendFacade instance;
	/**
	 * Reflected interface method passed to interceptors so they can see which operation is being
	 * called. If the lookup fails, the trace is printed and the field stays null.
	 */
	private static Method m_synchroSend;
	
	static{
		instance = new ESBSendFacadeImpl();
		try{
			m_synchroSend = ESBSendFacade.class.getMethod("synchroSend",new Class[]{Msg.class});
		}catch(Throwable th){
			th.printStackTrace();
		}
	}
	private static Log log = LogFactory.getLog(ESBSendFacade.class);

	public Otc synchroSend(final Msg msg) throws ServerAccessException {
		return (Otc)intercept(m_synchroSend,
				new Object[]{msg},
				new InterceptCallback(){
				public Object toDo() {
					return SendFacade.synchroSend(msg);
				}
			},msg
			);
		
	}
	
	public static ESBSendFacade getInstance(){
		return instance;
	}
	
	
	private Object intercept(Method m,Object[] arguments,InterceptCallback cb,Msg msg) {
		try {
			return _intercept(m,arguments,cb,msg);
		} catch (Throwable e) {
			// Runtime exceptions pass through unchanged. Checked ones become
			// ServerAccessException, taking the cause's message when the outer one has none.
			Throwable ex = e;
			if(ex instanceof RuntimeException)
				throw (RuntimeException)ex;
			if(ex.getMessage()==null && ex.getCause() !=null)
				ex =ex.getCause();
			throw new ServerAccessException(ex.getMessage(),ex);
		}
	}
	
	
	private Object _intercept(Method m,Object[] arguments,InterceptCallback callback,Msg msg) throws Throwable{
		List<ESBInterceptor> advices=null;
		
		if(msg!=null){
			advices = ServiceInvokeInterceptDriven.getESBInterceptors(msg.getServiceURL());
		}
		// Boolean's String constructor is true only for "true" ignoring case, so logging is off
		// only when pafaDisableLog holds that text.
		boolean logAble=!new Boolean(msg.getValueAsString("pafaDisableLog"));
		if(log.isInfoEnabled() && logAble){
			StringBuilder sb = new StringBuilder();
			sb.append("Invoke ESB[").append(msg.getServiceURL()).append("]");
			sb.append(",params=").append(msg).append(".");
			log.info(sb);
		}
		long t1 =System.currentTimeMillis();
		Object ret=null;
		try {
			if(advices ==null){
				ret = callback.toDo();
			}else{
				ret= InterceptUtil.intercept(advices,m,arguments,callback);
			}
		}finally{
			long t2 =System.currentTimeMillis();
			if(log.isInfoEnabled() && logAble){
				StringBuilder sb = new StringBuilder();
				sb.append("Invoke ESB[").append(msg.getServiceURL()).append("][" + (t2 -t1)+"ms]");
				sb.append(",result=").append(ret).append(".");
				log.info(sb);
			}
		}
		
		return ret;
	}
	
	
	

	public static void main(String[] args) {
	}

}
