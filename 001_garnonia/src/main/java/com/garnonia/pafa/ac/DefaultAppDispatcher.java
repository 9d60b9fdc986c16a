/*
 * Routes service requests either to a bean method called by reflection or to an Action bean looked
 * up by service ID, both taken from the application context. handleRequest picks the path by
 * request type. Each path first lets forAsync hand the request to an AsyncInvokingSupport bean
 * when the async flag is set. Otherwise it sets the MDC logging context, logs parameters and
 * timing as JSON, and converts failures through AppExceptionUtil. The async provider is looked up
 * lazily and cached in a field shared by every caller of this instance.
 */
package com.garnonia.pafa.ac;

import com.garnonia.pafa.Pafa;
import com.garnonia.pafa.ac.async.AsyncInvokingSupport;
import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.biz.action.Action;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.app.dto.SessionDTO;
import com.garnonia.pafa.bind.json.JsonSerialization;
import com.garnonia.pafa.biz.AppContext;
import com.garnonia.pafa.utils.MDCUtil;

import java.lang.reflect.Method;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.ClassUtils;

/**
 * 应用服务请求分配器的缺省实现
 */

public class DefaultAppDispatcher implements AppDispatcher {

    private Log log = LogFactory.getLog(this.getClass());

    /**
     * Async provider cached by getAsynchSupport on first use and reused afterwards.
     */
    private AsyncInvokingSupport asyncSupport;

    public ServiceResponse handleRequest(ServiceRequest request) throws ApplicationControllerException {
        // ServiceMethodRequest extends ServiceRequest, so it must be tested first or method
        // requests would fall through to the Action path.
        if (request instanceof ServiceMethodRequest) {
            return dispatchForMethodRequest((ServiceMethodRequest) request);
        } else {
            return dispatch(request);
        }
    }

    public ServiceMethodResponse dispatchForMethodRequest(ServiceMethodRequest request)
            throws ApplicationControllerException {
        
        // A non-null response means the call was handed off asynchronously, and the caller gets an
        // empty ServiceMethodResponse with no result.
        ServiceMethodResponse response = (ServiceMethodResponse) forAsync(request);
        if (response != null) {
            return response;
        }
        
        // MDC data passed inside the request is restored so log lines carry the caller's context;
        // without it the no-argument MDCUtil.set() is used.
        Map mdcData = (Map) request.getParameter("pafaMdcData");
        if (mdcData != null) {
            MDCUtil.set(mdcData);
        } else {
            MDCUtil.set();
        }
        long t1 = System.currentTimeMillis();
        ServiceMethodMeta meta = request.getMeta();

        // Arguments are serialized only when info logging is on; for params {a, null} the text
        // reads params=[json(a),null].
        if (log.isInfoEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("Invoke Bean[").append(meta.getBeanName()).append(".").append(meta.getMethodName()).append("]");
            sb.append(",params=[");
            if (meta.getParams() != null) {

                for (int i = 0; i < meta.getParams().length; i++) {
                    if (i != 0) {
                        sb.append(",");
                    }
                    Object param = meta.getParams()[i];
                    if (param == null) {
                        sb.append("null");
                    } else {
                        sb.append(JsonSerialization.toJson(param));
                    }
                }
            }
            sb.append("].");
            log.info(sb);
        }
        // t2 starts equal to t1, so a failure inside _dispatch is logged as failed[0ms].
        long t2 = t1;
        try {
            response = _dispatch(request);
            t2 = System.currentTimeMillis();

            Object result = response.getResult();
            if (log.isInfoEnabled()) {

                log.info("Invoke Bean[" + meta.getBeanName() + "." + meta.getMethodName() + "] completed["
                        + (t2 - t1) + "ms],result=" + (result == null ? "null" : JsonSerialization.toJson(result))
                        + ".");

            }
            return response;

        } catch (Throwable e) {
            // processException decides which throwable is logged and rethrown. A RuntimeException
            // result is rethrown as is, and anything else is wrapped in
            // ApplicationControllerException to fit the method signature.
            Throwable e1 = AppExceptionUtil.processException(e);
            if (log.isErrorEnabled()) {
                log.error("Invoke Bean[" + meta.getBeanName() + "." + meta.getMethodName() + "] failed[" + (t2 - t1)+"ms]:" + e1.getMessage(),
                        e1);
            }
            if (e1 instanceof RuntimeException) {
                throw (RuntimeException) e1;
            } else {
                throw new ApplicationControllerException(e1.getMessage(), e1);
            }
        } finally {
            // The MDC context is cleared only when Pafa reports the PRD or STG environment;
            // elsewhere it stays set on the thread after the call.
            if (Pafa.isPRD() || Pafa.isSTG()) {
                MDCUtil.clear();
            }
        }
    }

    /**
     * Monitor guarding the lazy lookup of asyncSupport.
     */
    private Object _lock = new Object();

    /**
     * Finds beans of type AsyncInvokingSupport, takes the first name returned, and caches that
     * bean. With no such bean defined it throws, so async-flagged requests fail when no provider
     * exists.
     */
    public AsyncInvokingSupport getAsynchSupport() throws ApplicationControllerException {
        if (asyncSupport == null) {
            synchronized (_lock) {
                String[] names = AppContext.getApplicationContext().getBeanNamesForType(AsyncInvokingSupport.class);
                if (names == null || names.length == 0) {
                    throw new ApplicationControllerException("Not found provider for Asynch ."
                            + "Must define bean of implements [" + AsyncInvokingSupport.class.getName() + "].");
                }
                asyncSupport = (AsyncInvokingSupport) AppContext.getApplicationContext().getBean(names[0]);
            }
        }
        return asyncSupport;
    }

    private ServiceResponse forAsync(ServiceRequest request) throws ApplicationControllerException {
        // Only a flag whose string form is "1" triggers the handoff. Resetting it to "0" first
        // means that, if the provider passes the request back to this dispatcher, forAsync returns
        // null and the request runs directly.
        Object aynchFlag = request.getParameter("pafaAsynchFlag");
        if (aynchFlag != null && aynchFlag.toString().equals("1")) {
            AsyncInvokingSupport support = getAsynchSupport();
            if (support.isAsyncEnable()) {
                request.setParameter("pafaAsynchFlag", "0");
                support.asyncInvoke(request);
                if (request instanceof ServiceMethodRequest) {
                    return new ServiceMethodResponse();
                } else {
                    return new ServiceResponse();
                }
            } else {
                // With async disabled, the warning is logged and null is returned, so the request
                // runs synchronously.
                log.warn("Not enabled Async.");
            }
        }
        return null;
    }

    /**
     * Action path: resolves the bean named by the requested service ID and calls its perform
     * method, using the same async, MDC, logging and exception handling as the method path.
     */
    public ServiceResponse dispatch(ServiceRequest request) throws ApplicationControllerException {
        
        ServiceResponse response = forAsync(request);
        if (response != null) {
            return response;
        }
        
        // Context comes from passed MDC data first, then from the session's user and transaction
        // ID when a transaction ID exists, and otherwise from defaults.
        Map mdcData = (Map) request.getParameter("pafaMdcData");
        if (mdcData != null) {
            MDCUtil.set(mdcData);
        } else if (request.getSessionDTO() != null) {
            SessionDTO s = request.getSessionDTO();
            if (s.getTxnId() != null) {
                MDCUtil.set(s.getUserId(), s.getTxnId());
            } else {
                MDCUtil.set();
            }
        } else {
            MDCUtil.set();
        }
        long t1 = System.currentTimeMillis();
        if (log.isInfoEnabled()) {
            log.info("Invoke Action[" + request.getRequestedServiceID() + "],params="
                    + JsonSerialization.toJson(request.getParameters()));
        }
        long t2 = t1;
        try {
            // The service ID is used directly as a bean name. The exception for a non-Action bean
            // is thrown inside the try, so it also passes through processException and the error
            // log.
            Object action = AppContext.getApplicationContext().getBean(request.getRequestedServiceID());

            if (!(action instanceof Action)) {
                throw new ApplicationControllerException("Error action name[" + request.getRequestedServiceID() + "]");
            } else {
                response = ((Action) action).perform(request);
                t2 = System.currentTimeMillis();
                // Only the response model is logged as the result, not the whole response.
                Object m = response.getModel();
                if (log.isInfoEnabled()) {
                    log.info("Invoke Action[" + request.getRequestedServiceID() + "] completed[" + (t2 - t1)
                            + "ms],result=" + (m == null ? "null" : JsonSerialization.toJson(m)) + ".");
                }
                return response;
            }
        } catch (Throwable e) {
            Throwable e1 = AppExceptionUtil.processException(e);
            if (log.isErrorEnabled()) {
                log.error("Invoke Action[" + request.getRequestedServiceID() + "] failed["+(t2-t1)+"ms]:" + e1.getMessage(),
                        e1);
            }
            if (e1 instanceof RuntimeException) {
                throw (RuntimeException) e1;
            } else {
                throw new ApplicationControllerException(e1.getMessage(), e1);
            }
        } finally {
            if (Pafa.isPRD() || Pafa.isSTG()) {
                MDCUtil.clear();
            }
        }
    }

    /**
     * Resolves the facade bean by name and finds a public method, inherited ones included, by name
     * and parameter types. It invokes that method with the stored arguments and wraps the return
     * value, which is null for void methods, in a new ServiceMethodResponse.
     */
    private ServiceMethodResponse _dispatch(ServiceMethodRequest request) throws Exception {

        ServiceMethodMeta meta = request.getMeta();

        Object facade = AppContext.getApplicationContext().getBean(meta.getBeanName());
        if (facade == null) {
            throw new ApplicationControllerException("App not defined bean[" + meta.getBeanName() + "]");
        }

        // A null types array from getTypes makes getMethod look up a no-argument method.
        Method m = facade.getClass().getMethod(meta.getMethodName(), getTypes(meta.getTypes()));
        Object result = null;

        // Exceptions thrown by the target arrive wrapped in InvocationTargetException; the
        // caller's catch takes any Throwable.
        result = m.invoke(facade, meta.getParams());

        ServiceMethodResponse response = new ServiceMethodResponse();
        response.setResult(result);
        return response;
    }

    /**
     * Converts class-name strings to Class objects with Spring's ClassUtils, which also accepts
     * primitive names such as "int" and array forms such as "java.lang.String[]". An unknown name
     * throws, and a null input returns null.
     */
    private Class[] getTypes(String[] typesString) throws Exception {
        if (typesString == null) {
            return null;
        }
        Class[] types = new Class[typesString.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = ClassUtils.forName(typesString[i], ClassUtils.getDefaultClassLoader());
        }
        return types;
    }

}
