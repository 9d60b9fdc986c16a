/*
 * Adapts ESB service calls to the application dispatcher inside a stateless session bean. A Msg is
 * copied into an Input, and execute(Input) turns the Input's map into a ServiceRequest whose
 * service ID is the business URL. handleRequest then passes that request to the shared dispatcher
 * from AppDispatcherFactory. The response model is copied into an Output, and its returnFlag and
 * returnMsg entries are lifted out; any throwable during dispatch instead yields an error Output
 * with flag -1000.
 */
package com.garnonia.pafa.ac.esb;

import com.beetle.framework.log.SysLogger;
import com.garnonia.amesb.delegate.BsRequest;
import com.garnonia.amesb.delegate.BsResponse;
import com.garnonia.amesb.facade.Msg;
import com.garnonia.amesb.facade.Otc;
import com.garnonia.amesb.service.IService;
import com.garnonia.amesb.service.Input;
import com.garnonia.amesb.service.Output;
import com.garnonia.amesb.service.ServiceException;
import com.garnonia.pafa.ac.AppDispatcherFactory;
import com.garnonia.pafa.app.biz.ac.ApplicationController;
import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.CreateException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.ejb.support.AbstractStatelessSessionBean;

/**
 * Application controller exposed to the ESB; not the default application controller.
 */
public class EsbApplicationController extends AbstractStatelessSessionBean implements
		ApplicationController,IService {


	/**
	 * Only the Input and Msg paths are served; both BsRequest methods always throw
	 * IllegalArgumentException.
	 */
	public BsResponse executeBusiness(BsRequest paramBsRequest) {
		throw new IllegalArgumentException("Not support this method[executeBusiness]");
	}

	/**
	 * The three runService methods have identical bodies, so which one is called changes nothing
	 * here.
	 */
	public Output runServiceSupports(Input paramInput) {
		return execute(paramInput);
	}
	
	public Output runServiceNotSupported(Input paramInput) {
		return execute(paramInput);
	}
	
	public Output runServiceRequired(Input paramInput) {
		return execute(paramInput);
	}
	
	public BsResponse executeBusinessWithTransaction(BsRequest paramBsRequest) {
		throw new IllegalArgumentException("Not support this method[executeBusinessWithTransaction].");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garnonia.pafa.app.biz.ac.ApplicationController#handleRequest(com.garnonia.pafa.app.dto.ServiceRequest)
	 */
	@Override
	public ServiceResponse handleRequest(ServiceRequest request)
			throws ApplicationControllerException, RemoteException {
		return AppDispatcherFactory.getInstance().handleRequest(request);
	}
	
	
	public Output execute(Input input) {
		// Null input never reaches the dispatcher and returns the -1000 error output.
		if(input == null) return getErrObj("input is null!");
		ServiceRequest request = new ServiceRequest(input.peek());
		request.setRequestedServiceID(input.getBusinessURL());
		// default to the map protocol
		if(request.getParameter("pafaxProtocol") == null) {
			request.setParameter("pafaxProtocol", "map");
		}
		ServiceResponse response = null;
		try {
			if(this.log.isDebugEnabled()) {
				this.log.debug("Invoke ESB[" + input.getBusinessURL() + "] doing...");
			}
			response = this.handleRequest(request);
		} catch (Throwable e) {
			if(this.log.isErrorEnabled()) {
				this.log.error("Invoke ESB[" + input.getBusinessURL() + "] failed:" + e.getMessage(), e);
			}
			Output errOutput = getErrObj(SysLogger.getErrStackTraceInfo(e));
			return errOutput;
		}
		if(this.log.isInfoEnabled()) {
			this.log.info("Invoke ESB[" + input.getBusinessURL() + "] success.:");
		}
		Output output = new Output();
		Map result = output.peek();
		// A null response or null model is not treated as an error; the output simply gets no
		// model entries.
		if(response != null && response.getModel() != null)result.putAll(response.getModel());
		// copy return flag and message from the model into the output
		Object temp = output.getValue("returnFlag");
		if(temp != null) {
			try{
				// A non-Integer returnFlag fails the cast and is skipped, leaving the flag unset
				// by this step while the raw value stays in the map. Example: model {returnFlag=0,
				// returnMsg="ok"} gives flag 0 and message "ok".
				output.setReturnFlag((Integer)temp);
			}catch(Exception ex){}
		}
		temp = output.getValue("returnMsg");
		if(temp != null) {
			output.setReturnMsg(temp.toString());
		}
		return output;
	}
	private final static Output getErrObj(String errMsg){
		Output ro = new Output();
		ro.setReturnFlag(-1000);
		ro.setReturnMsg(errMsg);
		return ro;
	}
	/* (non-Javadoc)
	 * @see com.garnonia.amesb.service.IService#execute(com.garnonia.amesb.facade.Msg)
	 */
	public final Otc execute(Msg msg) throws ServiceException {
		Input input = new Input();
		input.setBusinessURL(msg.getServiceURL());
		input.peek().putAll(msg);
		Otc otc = new Otc();
		Output output = execute(input);
		otc.putAll(output.peek());
		return otc;
	}


	/**
	 * These empty bodies replace AbstractStatelessSessionBean's ejbCreate, which would load a
	 * Spring bean factory and call onEjbCreate; neither happens here.
	 */
	public void ejbCreate() throws CreateException {
	}

	protected void onEjbCreate() throws CreateException {
	}
	
	public void ejbRemove() {
	}

	private static final long serialVersionUID = 1L;
	protected Log log = LogFactory.getLog(getClass());
}
