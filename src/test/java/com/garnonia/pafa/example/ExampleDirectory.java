package com.garnonia.pafa.example;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldif.LDIFReader;

import java.net.InetAddress;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;

/**
 * The example application's user directory: an in-memory LDAP server on a free port of this
 * machine, holding the entries of an LDIF file. The Hessian server's userVerifier signs in
 * against its url.
 */
public class ExampleDirectory implements InitializingBean, DisposableBean {

	private String baseDN;
	private Resource ldif;
	private InMemoryDirectoryServer server;

	public void afterPropertiesSet() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(baseDN);
		// Port 0 takes any free port. getUrl reports the port actually chosen.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
				InetAddress.getByName("127.0.0.1"), 0, null));
		server = new InMemoryDirectoryServer(config);
		// true clears any entries already present before the LDIF is loaded.
		server.importFromLDIF(true, new LDIFReader(ldif.getInputStream()));
		server.startListening();
	}

	public String getUrl() {
		// Valid only after afterPropertiesSet. Before it, server is null and this throws
		// NullPointerException.
		return "ldap://127.0.0.1:" + server.getListenPort();
	}

	public void destroy() {
		// true also closes connections that are still open.
		server.shutDown(true);
	}

	public void setBaseDN(String baseDN) { this.baseDN = baseDN; }
	public void setLdif(Resource ldif) { this.ldif = ldif; }
}
