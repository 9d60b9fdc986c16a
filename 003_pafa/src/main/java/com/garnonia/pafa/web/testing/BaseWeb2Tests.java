/*
 * Base for web tests whose context PafaWeb2ContextLoader builds. That loader replaces the declared
 * location with the web2 configuration it resolves.
 */
package com.garnonia.pafa.web.testing;

import org.springframework.test.context.ContextConfiguration;

@ContextConfiguration(locations = "web-context.xml", loader = PafaWeb2ContextLoader.class)
public abstract class BaseWeb2Tests extends BaseWebTests {

}
