/*
 * Hands the test framework the instance from PafaAppCommonContexton.getInstance, ignoring the
 * configured locations; processLocations returns them as given.
 */
package com.garnonia.pafa.testing;

import com.garnonia.pafa.app.lwc.core.context.support.PafaAppCommonContexton;

import org.springframework.context.ApplicationContext;
import org.springframework.test.context.ContextLoader;

public class PafaCommonContextLoader implements ContextLoader {

    @Override
    public ApplicationContext loadContext( String... locations ) throws Exception {
        return PafaAppCommonContexton.getInstance();
    }

    @Override
    public String[] processLocations( Class<?> testClass, String... locations ) {
        return locations;
    }

}
