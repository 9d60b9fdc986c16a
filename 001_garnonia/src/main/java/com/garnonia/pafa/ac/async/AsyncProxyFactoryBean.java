/*
 * Builds a Spring AOP proxy for one interface and acts as its interceptor. afterPropertiesSet
 * needs the interface and application context set first; it locates the single bean implementing
 * the interface, keeps it as the direct-call target, and creates the proxy, so getObject returns
 * null until then. When the async provider is enabled, each proxied call is packed with bean name,
 * method name, parameter type names, arguments and MDC data into a ServiceMethodRequest and handed
 * to the provider, returning no real result; otherwise the call goes straight to the target bean.
 */
package com.garnonia.pafa.ac.async;

import com.garnonia.pafa.ac.ServiceMethodMeta;
import com.garnonia.pafa.ac.ServiceMethodRequest;
import com.garnonia.pafa.biz.AppContext;
import com.garnonia.pafa.utils.MDCUtil;
import com.garnonia.pafa.utils.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import javax.naming.NamingException;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 异步调用桩，异步不返回结果
 * 
 */
public class AsyncProxyFactoryBean implements MethodInterceptor, ApplicationContextAware,
        FactoryBean<Object>, InitializingBean {
    private Class<?> proxyInterface;
    private Object proxy;
    private Object target;
    private String targetBeanName;
    private ApplicationContext context;
    private AsyncInvokingSupport asyncSupport;
    /**
     * Guards the lazy provider lookup in getAsyncSupport.
     */
    private Object _lock = new Object();
    private Log log = LogFactory.getLog(getClass());

    public AsyncProxyFactoryBean() {
    }

    public void afterPropertiesSet() throws NamingException {
        if (proxyInterface == null) {
            throw new IllegalArgumentException("Not setter proxyInterface");
        }
        if (!proxyInterface.isInterface()) {
            throw new IllegalArgumentException("[" + proxyInterface.getName() + "]Not be  a Interface.");
        }
        // Exactly one match is required: zero or several implementing beans abort setup, because
        // each request carries a single target bean name.
        String[] beanNames = this.context.getBeanNamesForType(proxyInterface);
        if (beanNames == null || beanNames.length == 0) {
            throw new IllegalArgumentException("Not found bean implements [" + proxyInterface.getName() + "]");
        } else if (beanNames.length > 1) {
            throw new IllegalArgumentException("Found too more beans implements [" + proxyInterface.getName() + "]");
        }
        this.targetBeanName = beanNames[0];
        target = context.getBean(targetBeanName);
        ProxyFactory proxyFactory = new ProxyFactory();
        proxyFactory.setInterfaces(new Class[] { proxyInterface });
        // This object is its own advice, so every method of the proxy goes through invoke below.
        proxyFactory.addAdvice(this);
        proxy = proxyFactory.getProxy(proxyInterface.getClassLoader());
    }

    public Object invoke(MethodInvocation mi) throws Throwable {
        AsyncInvokingSupport support = getAsyncSupport();
        if (support.isAsyncEnable()) {
            ServiceMethodMeta meta = new ServiceMethodMeta();
            meta.setParams(mi.getArguments());
            meta.setBeanName(this.targetBeanName);
            // Parameter types are recorded by name, e.g. a method send(String, int) gives
            // {"java.lang.String", "int"}.
            Class<?>[] types = mi.getMethod().getParameterTypes();
            if (types != null) {
                String[] _types = new String[types.length];
                for (int i = 0; i < types.length; i++) {
                    _types[i] = types[i].getName();
                }
                meta.setTypes(_types);
            }
            meta.setMethodName(mi.getMethod().getName());
            ServiceMethodRequest request = new ServiceMethodRequest(new HashMap<Object, Object>(8));
            request.setMeta(meta);
            request.setParameter("pafaMdcData", MDCUtil.getMapDatas());
            if (log.isInfoEnabled()) {
                log.info("Async Invoke Bean[" + meta.getBeanName() + "." + meta.getMethodName() + "]...");
            }
            support.asyncInvoke(request);
            // Callers get no real result: reference types receive null, and primitive types,
            // including void since void.class counts as primitive, receive a default from
            // ReflectUtils.
            Class<?> retType = mi.getMethod().getReturnType();
            if (retType.isPrimitive()) {
                return ReflectUtils.getPrimitiveDefaultValue(retType);
            }
            return null;
        } else {
            log.warn("Not enabled Async.");
            try {
                return mi.getMethod().invoke(target, mi.getArguments());
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so callers see the target's own exception, just
                // as with a direct call.
                throw e.getTargetException();
            }
        }
    }

    /**
     * Looked up on first use from AppContext's application context, not the one given to
     * setApplicationContext; the first of several matching beans is taken, and no match at all
     * throws AsyncInvokeException.
     */
    public AsyncInvokingSupport getAsyncSupport() {
        if (asyncSupport == null) {
            synchronized (_lock) {
                String[] names = AppContext.getApplicationContext().getBeanNamesForType(
                        AsyncInvokingSupport.class);
                if (names == null || names.length == 0) {
                    throw new AsyncInvokeException("Not fount provider for Asynch Invoking."
                            + "Must define bean of implements [" + AsyncInvokingSupport.class.getName()
                            + "].");
                }
                asyncSupport = (AsyncInvokingSupport) AppContext.getApplicationContext()
                        .getBean(names[0]);
            }
        }
        return asyncSupport;
    }

    public Object getObject() {
        return this.proxy;
    }

    /**
     * Reports the proxy's runtime class once afterPropertiesSet has run, and the interface before
     * that.
     */
    public Class<?> getObjectType() {
        return (this.proxy != null ? this.proxy.getClass() : this.proxyInterface);
    }

    public boolean isSingleton() {
        return true;
    }

    public void setApplicationContext(ApplicationContext context) throws BeansException {
        this.context = context;
    }

    public Class<?> getProxyInterface() {
        return proxyInterface;
    }

    public void setProxyInterface(Class<?> proxyInterface) {
        this.proxyInterface = proxyInterface;
    }
}
