/*
 * Spring JUnit 4 test base: the runner builds the context through PafaCommonContextLoader, and the
 * listeners inject dependencies, handle dirtied contexts and set the MDC key per class. Spring
 * passes the context in through setApplicationContext before calling afterPropertiesSet. That
 * method binds action clients onto the test instance against the context and then creates the
 * logger. Subclasses inherit the JSON and file helpers of MockTools.
 */
package com.garnonia.pafa.testing;

import com.garnonia.pafa.appclient.WebPafaAcClientResolver;
import com.garnonia.pafa.appclient.annotation.ActionClientBinder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.TestExecutionListeners;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.support.DependencyInjectionTestExecutionListener;
import org.springframework.test.context.support.DirtiesContextTestExecutionListener;

/**
 * 单元测试基类，用于继承，继承本类后要定义两个注解：<br> <code>@RunWith(...)<br>@ContextConfiguration(...)</code> <br>推荐如下<br>
 * 
 * <pre> 
 * {@code
 * @RunWith(SpringJUnit4ClassRunner.class)
 * @ContextConfiguration(locations = "biz-context.xml", loader = PafaAppContextLoader.class)
 * public class UnitTestsTemplate extends BaseTests{
 *      ...
 * }
 * 
 * }
 * </pre>
 * 
 * @title BaseTests.java
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "common-context.xml", loader = PafaCommonContextLoader.class)
@TestExecutionListeners({ DependencyInjectionTestExecutionListener.class, DirtiesContextTestExecutionListener.class,
	PafaTestExecutionListener.class })
public class BaseTests extends MockTools implements InitializingBean, ApplicationContextAware {

    // Created at the end of afterPropertiesSet for the runtime subclass, so it is null until that
    // method has run.
    protected Log logger;

    protected ApplicationContext applicationContext;

    @Override
    public final void setApplicationContext( ApplicationContext applicationContext ) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Reads the field filled by setApplicationContext, so this depends on that callback having
        // run first. The binder gets this test instance and the resolver's default client bean.
        ActionClientBinder binder = new ActionClientBinder(this, getApplicationContext());
        binder.setDefalutPafaAc(WebPafaAcClientResolver.getInstance().getDefaultPafaAcClientBean());
        binder.bindActionClients();

        logger = LogFactory.getLog(getClass());
    }

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

}
