/*
 * Gives the test framework the context from AppContext.getApplicationContext instead of building
 * one, so the locations in the annotation are not read; processLocations returns them unchanged.
 */
package com.garnonia.pafa.testing;

import com.garnonia.pafa.biz.AppContext;

import org.springframework.context.ApplicationContext;
import org.springframework.test.context.ContextLoader;

/**
 * 加载Pafa的Spring容器，<code><br>@ContextConfiguration(<strong>locations = "biz-context.xml", loader = PafaAppContextLoader.class</strong>)</code>
 * 
 * @title PafaAppContextLoader.java
 */
public class PafaAppContextLoader implements ContextLoader {

    @Override
    public ApplicationContext loadContext( String... locations ) throws Exception {
        // Any test class using this loader receives whatever context AppContext holds.
        return AppContext.getApplicationContext();
    }

    @Override
    public String[] processLocations( Class<?> testClass, String... locations ) {
        return locations;
    }

}
