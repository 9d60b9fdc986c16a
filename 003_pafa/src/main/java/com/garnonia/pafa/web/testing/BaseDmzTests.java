/*
 * Base for web tests whose context PafaDmzContextLoader builds. That loader discards the declared
 * location and resolves the dmz configuration instead.
 */
package com.garnonia.pafa.web.testing;

import org.springframework.test.context.ContextConfiguration;

@ContextConfiguration(locations = "web-context.xml", loader = PafaDmzContextLoader.class)
public abstract class BaseDmzTests extends BaseWebTests {

}
