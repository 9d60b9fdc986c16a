/*
 * Runs InitialContext.init on two configuration files. The first registers its modules with
 * AppConfigMgr. In the second, the mail module is handed to MailInit, which sets mail.host, and
 * the module is then not found in the registry.
 */
package com.garnonia.pafa.configmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;
import org.w3c.dom.Element;

public class InitialContextTest {

  /** An application's parse-class: takes its module's element. */
  public static class MailInit {
    /**
     * Takes the text of the first "property" element; a module without one makes item(0) null and
     * the call fail.
     */
    public void init(Element module) {
      InitialContext.setProperty("mail.host", module.getElementsByTagName("property").item(0).getTextContent());
    }
  }

  private static String path(String resource) throws Exception {
    // init takes a file path, so the classpath resource is turned into one through its URI.
    return new File(InitialContextTest.class.getResource(resource).toURI()).getPath();
  }

  @Test
  public void readsModulesIntoTheRegistryOrHandsThemToTheirParseClass() throws Exception {
    InitialContext.init(path("/init_param.xml"));
    assertEquals("pafa", AppConfigMgr.getAppConfig("app").getAppModuleNode("appName").getNodeValue());

    InitialContext.init(path("/configuration/init_param_hook.xml"));
    assertEquals("127.0.0.1", InitialContext.getProperty("mail.host"));
    // A module handed to its parse-class is not registered, so the lookup finds nothing.
    assertNull(AppConfigMgr.getAppConfig("mail"));
  }
}
