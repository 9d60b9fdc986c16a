/*
 * Base class for stateless session beans. On creation it reads the bean factory path from the EJB
 * environment and obtains the application context for it. On removal it closes that context once
 * the shared count of created instances reaches zero. Subclasses call populateThreadContext and
 * populateControl to copy per-call session and control data into the context's thread context
 * before the business work, and clearThreadContext afterwards. The instance counter and its lock
 * are static, so every instance of this class and its subclasses in the class loader shares them.
 */
package com.garnonia.pafa.app.biz;

import com.garnonia.pafa.app.dto.Control;
import com.garnonia.pafa.app.dto.SessionDTO;
import com.garnonia.pafa.app.lwc.core.context.support.PafaAppContexton;
import com.garnonia.pafa.app.lwc.core.context.support.PafaApplicationContext;
import com.garnonia.pafa.app.lwc.core.context.support.PafaCoreContexton;
import com.garnonia.pafa.app.lwc.core.naming.JndiTemplate;
import com.garnonia.pafa.logging2.Logger;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import org.springframework.ejb.support.AbstractStatelessSessionBean;

/**
 * 该类是无状态bean的基类
 * @see AbstractSessionBean 
 * 
 */
public class PafaSlsSessionBean extends AbstractStatelessSessionBean
{
    
    public static final String LOOK_UP_ENV_ENTRY_FAILURE = 
        "look up EJB environment entry failure! Make sure ejb-jar.xml configures <env-entry-name>ejb/BeanFactoryPath</env-entry-name>";

    protected PafaApplicationContext context = null;
    
    protected Logger tracer = PafaCoreContexton.getInstance().getTracer();
    /**
     * Counts instances created through ejbCreate and not yet removed; it reaches zero only after
     * the last one is removed, and that triggers closing the context.
     */
    private static int instanceCount = 0;
    private static final Object lockObject = new Object();
    
    /**
     * Creates a new PafaSlsSessionBean object.
     */
    public PafaSlsSessionBean()
    {
        super();
    }

    /**
     * 覆盖ejbCreate方法，添加获取应用程序context的过程
     */
    public void ejbCreate() throws CreateException {
        // The context is obtained before the counter is incremented, so a failed lookup throws
        // CreateException without counting this instance.
        onEjbCreate();
        synchronized (lockObject) {
        	++instanceCount;
		}
    }

    protected void onEjbCreate() throws CreateException {
        JndiTemplate jndiHelper = new JndiTemplate();
        String beanFactoryPath = null;
        try {
			beanFactoryPath = (String) jndiHelper.lookup("java:comp/env/ejb/BeanFactoryPath");
		} catch (NamingException ex) {
			throw new CreateException(LOOK_UP_ENV_ENTRY_FAILURE);
		}
		context = PafaAppContexton.getInstance(beanFactoryPath);
    }
    
    @Override
    protected void onEjbRemove() {
    	super.onEjbRemove();
		synchronized (lockObject) {
			--instanceCount;
		}
		// 最后一个EJB，则关闭容器
		if (instanceCount == 0 && context != null) {
			context.close();
		}
    }

    /**
     * 复制SessionDTO中的用户信息到线程变量中。
     * 
     * @param sessionDTO SessionDTO 由客户端传过来的session信息。
     */
    protected void populateThreadContext(SessionDTO sessionDTO)
    {
        String requestID = sessionDTO.getTxnId();
        context.getThreadContext().putTxnID(requestID);

        // When the session DTO carries no user ID, the caller principal name from the EJB session
        // context is used instead.
        String userID = (sessionDTO.getUserId() == null ? getSessionContext().getCallerPrincipal().getName()
                                                        : sessionDTO.getUserId());
        context.getThreadContext().putUserID(userID);
        
    }

    /**
     * 复制Control中的信息，目前只包括RequestID
     *
     * @param control Control
     */
    protected void populateControl(Control control)
    {
        String requestID = control.getRequestId();
        context.getThreadContext().putRequestID(requestID);
    }

    /**
     * 当业务逻辑执行完成后，要清零THREADCONTEXT
     */
    protected void clearThreadContext()
    {
    	context.getThreadContext().clear();
        
    }
}
