/*
 * Exposes a service bean over Hessian. init reads the bean name and the interface name from the
 * servlet's init-params, resolves the bean from the inherited context, and builds a
 * HessianSkeleton around a Spring AOP proxy of that bean for the named interface. doService then
 * feeds each POST request's input stream through the skeleton and writes the reply to the response
 * stream. The skeleton is built once and reused for every request.
 */
package com.garnonia.pafa.app.biz.ac.hessianImpl;

import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianOutput;
import com.caucho.hessian.server.HessianSkeleton;
import com.garnonia.pafa.app.lwc.service.remoting.access.servlet.PafaBizCommonServlet;

import java.lang.reflect.Constructor;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.aop.framework.ProxyFactory;
import org.springframework.util.ClassUtils;

public class ApplicationControllerServlet extends PafaBizCommonServlet {

	private static final long serialVersionUID = 1L;

	private HessianSkeleton skeleton;
	
    private Class serviceInterface;

    private Object service;

	@Override
	public void init(ServletConfig config) throws ServletException {		
		super.init(config);
		// the service bean and its interface are named by the servlet's init-params
		setService(this.context.getBean(config.getInitParameter("service")));
		// setServiceInterface rejects a name that resolves to a class rather than an interface by
		// throwing IllegalArgumentException.
		setServiceInterface(ClassUtils.resolveClassName(config.getInitParameter("serviceInterface"), getClass().getClassLoader()));
		Constructor ctor;
        try {
                // The two-argument constructor, taking the proxy and the interface, is tried
                // first; if it does not exist, the single-argument constructor is used below.
                ctor = HessianSkeleton.class.getConstructor(
                                new Class[] { Object.class, Class.class });
                // These checks run before construction, so a missing bean, a missing interface, or
                // a bean that does not implement it fails init with IllegalArgumentException; the
                // inner catch covers only the constructor call.
                checkService();
                checkServiceInterface();
                try {
                        this.skeleton = (HessianSkeleton) ctor.newInstance(
                                        new Object[] { getProxyForService(), getServiceInterface() });
                }catch (Exception e) {
					e.printStackTrace();
				}
        } catch (NoSuchMethodException ex) {
                // No two-argument skeleton constructor: fall back to the single-argument one
                try {
                    ctor = HessianSkeleton.class.getConstructor(
                                    new Class[] { Object.class });
                    // In this fallback the proxy is passed without an interface, and the checks
                    // run inside getProxyForService instead.
                    this.skeleton = (HessianSkeleton) ctor.newInstance(
                                    new Object[] { getProxyForService() });
                }catch (Exception e) {
						e.printStackTrace();
                }
        }
	}
	
	
	protected void doService(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Check HTTP method: Hessian client will send POST request.
        if (!"POST".equals(request.getMethod())) {
                // Any other method, such as GET, is refused before the streams are opened.
                throw new ServletException(
                                "HessianServiceExporter only supports POST requests");
        }

        HessianInput in = new HessianInput(request.getInputStream());
        HessianOutput out = new HessianOutput(response.getOutputStream());

        try {
                this.skeleton.invoke(in, out);
        }catch (Throwable ex) {
            // Any failure during the call, including an Error, is wrapped in ServletException with
            // the cause attached.
            throw new ServletException("Hessian skeleton invocation failed", ex);
        }
	}	

	
    protected void checkService() throws IllegalArgumentException {
        if (this.service == null) {
                throw new IllegalArgumentException("service is required");
        }
    }

    protected void checkServiceInterface() throws IllegalArgumentException {
        if (this.serviceInterface == null) {
                throw new IllegalArgumentException("serviceInterface is required");
        }
        // The service must be an instance of the interface, because the proxy below forwards the
        // interface's calls to this target.
        if (!this.serviceInterface.isInstance(this.service)) {
                throw new IllegalArgumentException(
                                "serviceInterface [" + this.serviceInterface.getName() +
                                "] needs to be implemented by service [" + this.service +
                                "] of class [" + this.service.getClass().getName() + "]");
        }
    }

    protected Object getProxyForService() {
        checkService();
        checkServiceInterface();
        ProxyFactory proxyFactory = new ProxyFactory();
        proxyFactory.addInterface(this.serviceInterface);
        proxyFactory.setTarget(this.service);
        return proxyFactory.getProxy();
    }
    
    public void setServiceInterface(Class serviceInterface) {
        if (serviceInterface != null && !serviceInterface.isInterface()) {
                throw new IllegalArgumentException("serviceInterface must be an interface");
        }
        this.serviceInterface = serviceInterface;
    }

    protected Class getServiceInterface() {
        return this.serviceInterface;
    }

    public void setService(Object service) {
        this.service = service;
    }

    protected Object getService() {
        return this.service;
    }
	
}
