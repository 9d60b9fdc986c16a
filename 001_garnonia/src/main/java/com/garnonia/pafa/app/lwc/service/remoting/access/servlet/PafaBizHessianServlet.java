/*
 * Exposes one Spring bean as a Hessian service over HTTP POST and guards each call with a
 * credential check. init resolves the service bean, its interface and the user verifier from
 * servlet init parameters, wraps the bean in a proxy that shows only the interface, and builds a
 * Hessian 2 or Hessian 1 invoker. doService first runs beforeService, which accepts either a
 * signature cached in the HTTP session or a freshly decrypted user name and password checked by
 * the verifier. It then passes the request and response streams to the invoker. The key pair for
 * session signatures is shared by all instances of the servlet.
 */
package com.garnonia.pafa.app.lwc.service.remoting.access.servlet;

import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;
import org.springframework.beans.factory.BeanInitializationException;
import org.springframework.util.ClassUtils;
import com.garnonia.pafa.app.lwc.core.util.SecurityUtil;

import java.lang.reflect.Constructor;
import java.security.KeyPair;

import javax.crypto.SecretKey;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.aop.framework.ProxyFactory;
import org.springframework.util.Assert;

/**
 * PafaBiz Hessian服务端类。
 */
public class PafaBizHessianServlet extends PafaBizCommonServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * Created on first use by getKeyPair and kept for the life of the class, so signatures stored
	 * in sessions stay checkable until the class is reloaded.
	 */
	private static KeyPair keyPair = null;
	/**
	 * Symmetric key for decrypting the ENCRYPTMESSAGE header; the client derives its key through
	 * the same SecurityUtil call.
	 */
	private static SecretKey secretKey = SecurityUtil.generateSecretKey("<SECRET_KEY>");

    /** Whether the Hessian 2 classes are available. */
	private static final boolean hessian2Available = ClassUtils.isPresent("com.caucho.hessian.io.Hessian2Input",
			PafaBizHessianServlet.class.getClassLoader());

	/**
	 * Shared by the request reader and the reply writer. setSendCollectionType changes whichever
	 * instance is here at that moment, so a later setSerializerFactory replaces that setting.
	 */
	private SerializerFactory serializerFactory = new SerializerFactory();
	private HessianSkeletonInvoker skeletonInvoker;

	private Class serviceInterface;
	private Object service;
	private UserVerify userVerifier;


	public void setSerializerFactory(SerializerFactory serializerFactory) {
		// A null argument falls back to a fresh default factory, so this field is never null.
		this.serializerFactory = (serializerFactory != null ? serializerFactory : new SerializerFactory());
	}

	public void setSendCollectionType(boolean sendCollectionType) {
		this.serializerFactory.setSendCollectionType(sendCollectionType);
	}



	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);

		try {
			//如果该对象为null，并且通过配置文件中初始化参数能获得该配置参数，则执行如下操作。
			if (this.service == null && config.getInitParameter("service") != null) {
				String beanName = config.getInitParameter("service");
				this.service = this.context.getBean(beanName);
			}
			if (this.serviceInterface == null && config.getInitParameter("serviceInterface") != null) {
				String serviceInterfaceName = config.getInitParameter("serviceInterface");
				this.serviceInterface = ClassUtils.forName(serviceInterfaceName);
			}

			if (this.userVerifier == null && config.getInitParameter("userVerifier") != null) {
				String verifyBeanName = config.getInitParameter("userVerifier");
				// The bean is cast to UserVerify, so a bean of another type makes init fail with a
				// ServletException.
				this.userVerifier = (UserVerify) this.context.getBean(verifyBeanName);
			}
		}
		catch (Exception e){
			throw new ServletException(e);
		}

		HessianSkeleton skeleton = null;
		try {
			try {
				// Try the constructor taking the service interface first.
				Constructor ctor = HessianSkeleton.class.getConstructor(Object.class, Class.class);
				// Running the checks here ends init with the BeanInitializationException below
				// when the service or its interface is missing or mismatched.
				checkService();
				checkServiceInterface();
				skeleton = (HessianSkeleton) ctor.newInstance(getProxyForService(), getServiceInterface());
			}catch (NoSuchMethodException ex) {
				// Fall back to the constructor taking only the service.
				Constructor ctor = HessianSkeleton.class.getConstructor(Object.class);
				// This path also goes through getProxyForService, which still requires the service
				// interface.
				skeleton = (HessianSkeleton) ctor.newInstance(getProxyForService());
			}
		}catch (Throwable ex) {
			throw new BeanInitializationException("Hessian skeleton initialization failed", ex);
		}

		// Which HessianSkeletonInvoker to construct depends on availability of Hessian 2
		if (hessian2Available) {
			this.skeletonInvoker = new Hessian2SkeletonInvoker(skeleton, this.serializerFactory);
		}else {
			this.skeletonInvoker = new Hessian1SkeletonInvoker(skeleton, this.serializerFactory);
		}
	}

	@Override
	protected void doService(HttpServletRequest request, HttpServletResponse response)throws Exception {
	 	Assert.notNull(this.skeletonInvoker, "HessianServiceExporter has not been initialized");

		// Only POST is served because the Hessian call travels in the request body.
		if (!"POST".equals(request.getMethod())) {
			throw new ServletException("HessianServiceExporter only supports POST requests");
		}

		// Runs outside the try, so a failed credential check skips both the call and afterService.
		beforeService(request,response);
		try{
			this.skeletonInvoker.invoke(request.getInputStream(), response.getOutputStream());
		}catch (Throwable ex) {
			// Any Throwable from the invoker is wrapped in a ServletException.
			throw new ServletException("Hessian skeleton invocation failed", ex);
		}finally{
			afterService(request,response);
		}
	}

	/**
	 * 调用服务前校验会话签名或用户密码。
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 */
	public void beforeService(HttpServletRequest request, HttpServletResponse response)throws Exception{
		 // getSession creates a session if none exists, so the first call starts one and later
		 // calls that send its cookie reach the stored signature.
		 HttpSession httpSession = request.getSession();
		 String encryptMessage = request.getHeader("ENCRYPTMESSAGE");
		 String temSign =(String)httpSession.getAttribute("Sign");
		 // With a stored signature, the header is checked against it with the public key. A
		 // mismatch, such as a changed header, falls back to a full password check that replaces
		 // the stored signature.
		 if(temSign != null && temSign.length()>0){
			 boolean isOK = SecurityUtil.verifySign(encryptMessage,temSign ,getKeyPair().getPublic());
			 if(!isOK){
				 logger.info("签名验证失败");
				 //在进行一次用户密码验证。
				 verifyMessage(httpSession,encryptMessage);
			 }
		 }else{ //如果第一次进来
			 verifyMessage(httpSession,encryptMessage);
		  }
	}

	/**
	 * 密码验证函数。
	 * @param encryptMessage String
	 */
	private void verifyMessage(HttpSession httpSession, String encryptMessage) throws Exception{
		String message = SecurityUtil.decryptMessage(encryptMessage,secretKey);
		 if(message !=null && message.length()>0){
			// The plain text must look like username=NAME;password=SECRET. For example,
			// username=ann;password=x1 yields ann (from 9 characters past username= up to
			// ;password=) and x1 (from 10 characters past ;password= to the end). Without
			// ;password=, indexOf gives -1 and substring throws.
			String username = message.substring(message.indexOf("username=")+9,message.indexOf(";password="));
			String password = message.substring(message.indexOf(";password=")+10,message.length());
			// Relies on the userVerifier init parameter having been resolved in init.
			if(!userVerifier.verify(username, password)){//如果验证不通过
				throw new RuntimeException("用户密码验证失败");
			}
			logger.info("用户密码验证通过.");
			//创建该用户对应的签名凭证，供在会话时进行签名验证使用，提高性能。
			String sign = SecurityUtil.signMessage(encryptMessage,getKeyPair().getPrivate());
			httpSession.setAttribute("Sign",sign);
		}else{
			throw new RuntimeException("用户密码验证失败");
		}
	}

	/**
	 * Builds the pair on the first call; later calls return the same pair.
	 */
	private KeyPair getKeyPair(){
		if(keyPair!=null){
			return keyPair;
		}else{
			keyPair = SecurityUtil.makeKeyPair();
			return keyPair;
		}
	}

	/**
	 * 调用服务后的处理，默认不做任何事。
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 */
	public void afterService(HttpServletRequest request, HttpServletResponse response) {
	}

	/**
	 * Check whether the service reference has been set.
	 */
	protected void checkService() throws IllegalArgumentException {
		if (this.service == null) {
			throw new IllegalArgumentException("service is required");
		}
	}

	/**
	 * Check whether the service interface has been set.
	 */
	protected void checkServiceInterface() throws IllegalArgumentException {
		// Besides being set, the interface must be implemented by the service bean, because the
		// proxy targets that bean under this interface.
		if (this.serviceInterface == null) {
			throw new IllegalArgumentException("serviceInterface is required");
		}
		if (!this.serviceInterface.isInstance(this.service)) {
			throw new IllegalArgumentException(
					"serviceInterface [" + this.serviceInterface.getName() +
					"] needs to be implemented by service [" + this.service +
					"] of class [" + this.service.getClass().getName() + "]");
		}
	}

	/**
	 * Return a proxy for the service that exposes the service interface.
	 * @see #getService
	 */
	protected Object getProxyForService() {
		checkService();
		checkServiceInterface();
		// The proxy exposes only the service interface, so the skeleton sees just the methods
		// declared there.
		ProxyFactory proxyFactory = new ProxyFactory();
		proxyFactory.addInterface(this.serviceInterface);
		proxyFactory.setTarget(this.service);
		return proxyFactory.getProxy();
	}

	protected Class getServiceInterface() {
		return this.serviceInterface;
	}
	protected Object getService() {
		return this.service;
	}

}
