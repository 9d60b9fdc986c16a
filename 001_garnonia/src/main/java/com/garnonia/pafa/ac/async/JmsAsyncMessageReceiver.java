/*
 * Pulls ServiceRequests from a JMS destination with its own worker threads. Once properties are
 * set, start launches threadSize daemon threads, each looping on a receive from the template's
 * default destination and dispatching what arrives through the inherited dispatchRequest. The
 * volatile asyncEnable flag is shared by all threads; destroy clears it, and each loop exits after
 * its current receive returns. The template is injected or resolved by bean name on first use.
 */
package com.garnonia.pafa.ac.async;

import com.garnonia.pafa.app.dto.ServiceRequest;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.jms.core.JmsTemplate;

/**
 * 异步接收信息接收器
 * 
 */
public class JmsAsyncMessageReceiver extends AsyncMessageDispatcher implements Runnable,
        InitializingBean, DisposableBean, ApplicationContextAware {
    private JmsTemplate jmsTemplate;
    private String jmsTemplateBeanName;
    private boolean _started;
    private int threadSize = 1;
    /**
     * Volatile so a change made by destroy on the container thread is seen by the worker loops.
     */
    private volatile boolean asyncEnable = true;
    private ApplicationContext applicationContext;

    private JmsTemplate _getJmsTemplate() {
        if (jmsTemplate == null && jmsTemplateBeanName == null) {
            throw new AsyncInvokeException("jmsTemplate is null");
        }
        if (jmsTemplate == null) {
            synchronized (this) {
                try {
                    jmsTemplate = (JmsTemplate) applicationContext.getBean(jmsTemplateBeanName);
                } catch (Exception ex) {
                    throw new AsyncInvokeException("Bean[" + jmsTemplateBeanName + "]Not found or Not a instance of "
                            + JmsTemplate.class.getName(), ex);
                }
            }
        }
        return jmsTemplate;
    }

    public void setJmsTemplate(JmsTemplate jmsTemplate) {
        this.jmsTemplate = jmsTemplate;
    }

    /**
     * Synchronized and guarded by _started, so repeated calls start threads only once; returns
     * false when disabled. threadSize is clamped to 1..10, e.g. 0 becomes 1 and 25 becomes 10.
     */
    public synchronized boolean start() {
        if (asyncEnable && !_started) {
            _started = true;
            if (threadSize < 1) {
                threadSize = 1;
            }
            if (threadSize > 10) {
                threadSize = 10;
            }
            for (int i = 0; i < threadSize; i++) {
                Thread th = new Thread(this);
                th.setPriority(Thread.MIN_PRIORITY);
                // Daemon threads do not keep the JVM alive if destroy is never called.
                th.setDaemon(true);
                th.start();
            }
        }
        return _started;
    }

    public void run() {
        // 循环接收消息，直到关闭异步
        while (asyncEnable) {
            try {
                // _getJmsTemplate() is evaluated before the argument, so the jmsTemplate field is
                // already filled when its default destination is read.
                ServiceRequest request = (ServiceRequest) _getJmsTemplate().receiveAndConvert(
                        jmsTemplate.getDefaultDestination());
                dispatchRequest(request);
            } catch (RuntimeException ex) {
                // 单条消息处理失败不终止接收线程
            }
        }
    }

    public void destroy() throws Exception {
        asyncEnable = false;
    }

    public boolean isAsyncEnable() {
        return asyncEnable;
    }

    public void setAsyncEnable(boolean asyncEnable) {
        this.asyncEnable = asyncEnable;
    }

    public void afterPropertiesSet() throws Exception {
        // Threads start only after the setters have run, so threadSize, asyncEnable and the
        // template settings are in place.
        start();
    }

    public int getThreadSize() {
        return threadSize;
    }

    public void setThreadSize(int threadSize) {
        this.threadSize = threadSize;
    }

    public String getJmsTemplateBeanName() {
        return jmsTemplateBeanName;
    }

    public void setJmsTemplateBeanName(String jmsTemplateBeanName) {
        this.jmsTemplateBeanName = jmsTemplateBeanName;
    }

    public void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException {
        this.applicationContext = applicationContext;
    }

}
