/*
 * Loads test properties from a resource bundle named after the concrete test class and copies them
 * onto that test's bean properties during construction. The constructor finds the bundle and then
 * calls populate, which reads it through getCustomBundle. When the bundle cannot be loaded, a
 * warning is logged and no property is set.
 */
package com.garnonia.pafa.test;

import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractPAFABaseTestCase
        extends AbstractDependencyInjectionPafaContextTests {

    protected final Log log = LogFactory.getLog(getClass());

    private ResourceBundle customBundle;

    public ResourceBundle getCustomBundle() {
        return customBundle;
    }

    /**
     * All the test properties should be set in the bundle
     */
    public AbstractPAFABaseTestCase() {
        String className = getClass().getName();
        try {
            // The runtime class name is used, so a subclass com.example.FooTest reads
            // com/example/FooTest.properties from the classpath.
            customBundle = ResourceBundle.getBundle(className);
            populate();
        } catch (Exception mre) {
            log.warn("No resource bundle found for: " + className);
        }

    }

    /**
     * Populate the test properties to test case class
     */
    protected void populate() {
        Map map = new HashMap();
        Enumeration keys = getCustomBundle().getKeys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            // TODO: edit this if you need values other than String
            map.put(key, getCustomBundle().getString(key));
        }
        try {
            // Every value is passed as a String, and BeanUtils converts it to each matching
            // property's type as it copies.
            BeanUtils.copyProperties(this, map);
        } catch (IllegalAccessException e) {
            log.warn("Set attribute error : " + e);
        } catch (InvocationTargetException e) {
            log.warn("Set attribute error : " + e);
        }
    }
}
