package com.garnonia.pafa.test;

import com.garnonia.pafa.biz.AppContext;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.AbstractDependencyInjectionSpringContextTests;

/**
 * JUnit 3 base on the PAFA context: the test's setters are autowired (by type) from the
 * business context of AppContext (biz-context.xml, child of common-context.xml), which all
 * test classes share.
 */
public abstract class AbstractDependencyInjectionPafaContextTests extends AbstractDependencyInjectionSpringContextTests {

    /**
     * The key of the shared context; AppContext loads this file.
     */
    @Override
    protected String[] getConfigLocations() {
        // This array is also the key under which the base class keeps the loaded context.
        return new String[] { "biz-context.xml" };
    }

    /**
     * The locations are ignored; the context always comes from AppContext.
     */
    @Override
    protected ConfigurableApplicationContext loadContext( Object key ) throws Exception {
        // The result must be a ConfigurableApplicationContext, else this throws
        // ClassCastException.
        return (ConfigurableApplicationContext) AppContext.getApplicationContext();
    }

}
