/*
 * Message-driven bean that turns each incoming JMS message into a service request and passes it to
 * an application controller. ejbCreate reads three environment entries through JNDI: the bean
 * factory path, the adaptor bean name and the controller bean name. It then loads the application
 * context from that path. onMessage uses all of these fields, so it relies on ejbCreate having run
 * first. For each message it fetches the adaptor and controller beans by name and runs them under
 * a Subject from the JNDI helper, through WebLogic's Security.runAs.
 */
package com.garnonia.pafa.app.biz.asyn;

import com.garnonia.pafa.app.biz.ac.ApplicationController;
import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.lwc.core.context.support.PafaAppContexton;
import com.garnonia.pafa.app.lwc.core.context.support.PafaApplicationContext;
import com.garnonia.pafa.app.lwc.core.context.support.PafaCoreContexton;
import com.garnonia.pafa.app.lwc.core.naming.JndiTemplate;
import com.garnonia.pafa.logging2.Level;
import com.garnonia.pafa.logging2.Logger;

import java.rmi.RemoteException;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.naming.NamingException;
import javax.security.auth.Subject;

import weblogic.security.Security;

public class MessageControllerBean implements MessageDrivenBean, MessageListener {
    /** 只有一个BeanFactory配置文件时可用的文件路径 **/
    public static final String BEAN_FACTORY_PATH_ENVIRONMENT_KEY = "java:comp/env/ejb/BeanFactoryPath";

    /** Entry for MessageAdaptor bean name */
    public final static String MSG_ADAPTOR_ENVIRONMENT_KEY = "java:comp/env/ejb/MsgAdaptor";

    /** Entry for ApplicationController bean name */
    public final static String APP_CONTROLLER_ENVIRONMENT_KEY = "java:comp/env/ejb/AppController";

    /**
     * Used when any of the three lookups fails; the original NamingException is not attached to
     * the thrown EJBException.
     */
    public static final String LOOK_UP_ENV_ENTRY_FAILURE = "look up EJB environment entry failure! Make sure ejb-jar.xml configures <env-entry-name>ejb/BeanFactoryPath</env-entry-name>";

    public static final String MESSAGE_CONTROLLER_BEAN = "MessageControlleBean";

    public static final String JMS_ERROR = "JMS Exception while MDB invoking AC";

    public static final String REMOTE_ERROR = "Remote Exception while MDB invoking AC";

    /** Reference to PafaAppContext */
    private PafaApplicationContext context = null;

    private MessageDrivenContext mdbContext;

    private String msgAdaptorID;

    private String appController;

    private JndiTemplate jndiHelper;

    private final Logger tracer = PafaCoreContexton.getInstance().getTracer();
    
    private final Logger errorLogger = PafaCoreContexton.getInstance().getErrorLogger();

    public MessageControllerBean() {
        super();
    }

    public void setMessageDrivenContext(MessageDrivenContext ejbContext) throws EJBException {
        mdbContext = ejbContext;
    }

    /**
     * 
     * @see javax.ejb.MessageDrivenBean#ejbCreate()
     * @throws EJBException
     */
    public void ejbCreate() throws EJBException {

        // A helper injected through setJndiHelper before creation is kept; a default JndiTemplate
        // is built only when none was set.
        if (jndiHelper == null) {
            jndiHelper = new JndiTemplate();
        }

        String beanFactoryPath = null;
        try {
            beanFactoryPath = (String) jndiHelper.lookup(BEAN_FACTORY_PATH_ENVIRONMENT_KEY);
            msgAdaptorID = (String) jndiHelper.lookup(MSG_ADAPTOR_ENVIRONMENT_KEY);
            appController = (String) jndiHelper.lookup(APP_CONTROLLER_ENVIRONMENT_KEY);
        } catch (NamingException ex) {
            throw new EJBException(LOOK_UP_ENV_ENTRY_FAILURE);
        }
        // The context is resolved once per bean instance and shared by every message that instance
        // later handles.
        context = PafaAppContexton.getInstance(beanFactoryPath);

    }

    /**
     * since a container using man_TC must use run-as method.
     * @see javax.jms.MessageListener#onMessage(javax.jms.Message)
     */
    public void onMessage(final Message msg) {
        try {
            // If the WebLogic security class cannot be loaded, the method logs a severe error and
            // returns without throwing, so no request is built for this message.
            Class.forName("weblogic.security.Security");
        } catch (ClassNotFoundException e1) {
			    errorLogger.log(null,Level.SEVERE,this.getClass().getName(),"onMessage","because[" + e1.getMessage() + "], cannot use this bean!");
            return;
        }
        try {
            
            // A null subject raises an EJBException that none of the catches below handle, so it
            // reaches the container.
            Subject subject = jndiHelper.getSubject();

            if(subject ==null)
            	throw new EJBException("cannot get subject.");
            	
            // Exceptions thrown inside run come back wrapped in PrivilegedActionException, which
            // is caught below.
            Security.runAs(subject, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    try {
                        // Both beans are fetched by name on every message rather than cached in
                        // fields.
                        MessageAdaptor msgAdaptor = (MessageAdaptor) context.getBean(msgAdaptorID);
                        ServiceRequest request = msgAdaptor.adaptMessage(msg);
                        ApplicationController controller = (ApplicationController) context
                                .getBean(appController);
                        controller.handleRequest(request);
                        // Reached only when handleRequest returns normally, so failed requests are
                        // not traced here.
                        tracer.log(request.getControl().getRequestId(), Level.INFO,
                                MESSAGE_CONTROLLER_BEAN, "onMessage",
                                "exiting doService");
                    } catch (RemoteException remoteEx) {
                        // The controller bean name becomes the exception message and the remote
                        // detail becomes its cause.
                        throw new MessageControllerException(appController,
                                MESSAGE_CONTROLLER_BEAN, "SYSERR", REMOTE_ERROR,
                                remoteEx.detail);
                    } catch (ApplicationControllerException acEx) {
                        // Rethrown unchanged; like the remote case, it leaves run and surfaces as
                        // the wrapped exception handled below.
                        throw acEx;
                    }
                    return null;
                }
            });
        } catch (IllegalArgumentException e) {
            // These two failures are only printed, so the message is treated as handled.
            e.printStackTrace();
        } catch (NamingException e) {
            e.printStackTrace();
        } catch (PrivilegedActionException e) {
            // A remote or application failure of the controller goes to the container, which does not count the message as handled.
            throw new EJBException(e.getException());
        }

    }

    /**
     * 
     * @see javax.ejb.MessageDrivenBean#ejbRemove()
     * @throws EJBException
     */
    public void ejbRemove() throws EJBException {
    }

    /**
     * @param jndiHelper The jndiHelper to set.
     */
    public void setJndiHelper(JndiTemplate jndiHelper) {
        // Has an effect only when called before ejbCreate, which otherwise creates its own helper.
        this.jndiHelper = jndiHelper;
    }

}
