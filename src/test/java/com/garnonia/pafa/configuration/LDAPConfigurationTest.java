/*
 * Each test starts an in-memory LDAP server on the loopback address, loaded from an LDIF file, and
 * points the JNDI provider URL system property at it. The test then reads the configuration
 * through the LDAP manager and checks a plain value and a list value.
 */
package com.garnonia.pafa.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;
import java.util.Collections;

import javax.naming.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LDAPConfigurationTest {

  private InMemoryDirectoryServer server;

  @Before
  public void startServer() throws Exception {
    InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("dc=pafa");
    // A null schema turns off schema checking, so the LDIF entries load whatever their object
    // classes.
    cfg.setSchema(null);
    // Port 0 lets the system choose a free port; the port actually chosen is read back for the
    // provider URL.
    cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
    server = new InMemoryDirectoryServer(cfg);
    // The true argument clears any existing entries before the import.
    server.importFromLDIF(true, getClass().getResource("/configuration/ldap-config.ldif").getPath());
    server.startListening();
    System.setProperty(Context.PROVIDER_URL, "ldap://127.0.0.1:" + server.getListenPort());
  }

  @After
  public void stopServer() {
    // The property is cleared so no later test sees the URL of a stopped server.
    System.clearProperty(Context.PROVIDER_URL);
    server.shutDown(true);
  }

  @Test
  public void readsTheSubtreeUnderTheConfigRoot() throws Exception {
    Element config = ConfigurationManagerFactory.getInstance()
        .getManager(ConfigurationManagerFactory.TYPE_LDAP, "ldapRead", null).getConfiguration();

    assertEquals("smtp://127.0.0.1:25", config.getQualifiedPropertyValue("mail.url"));
    Property hosts = config.getQualifiedProperty("mail.hosts");
    assertEquals(Collections.singletonList("127.0.0.1"), hosts.getValueAsList());
    // A list-valued property has no child properties.
    assertFalse("a list holds no property, least of all itself", hosts.getProperties().hasNext());
  }
}
