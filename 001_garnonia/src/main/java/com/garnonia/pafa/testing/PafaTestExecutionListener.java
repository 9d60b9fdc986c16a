/*
 * Sets up logging state around each test class. Before the class runs, it sets the MDC key to
 * "JUnit_" plus the simple class name, sets the run type to test, and makes sure a log home
 * directory exists. After the class, it clears the MDC.
 */
package com.garnonia.pafa.testing;

import com.garnonia.pafa.utils.MDCUtil;

import java.io.File;

import org.springframework.test.context.TestContext;
import org.springframework.test.context.support.AbstractTestExecutionListener;
import org.springframework.util.StringUtils;

/**
 * Pafa单元测试时设置MDC的Key为当前Class
 * 
 * @title PafaTestExecutionListener.java
 * @see MDCUtil
 */
public class PafaTestExecutionListener extends AbstractTestExecutionListener {

    @Override
    public void afterTestClass( TestContext testContext ) throws Exception {
        MDCUtil.clear();
    }

    @Override
    public void beforeTestClass( TestContext testContext ) throws Exception {
        MDCUtil.set("JUnit_" + getClassName(testContext.getTestClass()));
        System.setProperty("pafa.e.type", "test");
        // When pafa.log.home is unset or blank, it falls back to java.io.tmpdir and writes that
        // back as the property, so later readers see the same path.
        String logPath = System.getProperty("pafa.log.home");
        if (!StringUtils.hasText(logPath)) {
            logPath = System.getProperty("java.io.tmpdir");
            System.setProperty("pafa.log.home", logPath);
        }
        File dir = new File(logPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        System.err.println("---------- Default[pafa.log.home]=" + logPath);

    }

    private static String getClassName( Class<?> clazz ) {
        if (clazz == null) {
            return "";
        }

        String name = clazz.getName();
        // Keeps the text after the last dot, e.g. com.garnonia.pafa.testing.BaseTests gives
        // BaseTests; a null class gives an empty string.
        int index = name.lastIndexOf('.');
        if (index != -1) {
            return name.substring(index + 1);
        }
        return name;
    }

    public static void main( String[] args ) {
        System.out.println(PafaTestExecutionListener.getClassName(null));
        System.out.println(PafaTestExecutionListener.getClassName(String.class));
    }
}
