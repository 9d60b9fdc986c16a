/*
 * Deploys the EJB beans in embedded OpenEJB through JVM-wide JNDI system properties, then drives
 * the controller through a Spring client bean, an annotated field proxy, a local action home, a
 * load-balanced proxy factory and EJBManager. Each balance check first computes alice's expected
 * balance from the shared account service, then compares it with the balance in the response
 * model. That keeps the results independent of test order, since every transfer moves money.
 */
package com.garnonia.pafa.appclient.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garnonia.pafa.app.biz.ac.ApplicationController;
import com.garnonia.pafa.app.biz.ac.ApplicationControllerException;
import com.garnonia.pafa.app.biz.ac.impl.ApplicationControllerHome;
import com.garnonia.pafa.app.biz.action.impl.TxnActionLocal;
import com.garnonia.pafa.app.biz.action.impl.TxnActionLocalHome;
import com.garnonia.pafa.app.biz.service.BusinessServiceException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.app.lwc.core.context.support.PafaAppContexton;
import com.garnonia.pafa.app.lwc.core.context.support.PafaApplicationContext;
import com.garnonia.pafa.app.lwc.core.naming.JndiTemplate;
import com.garnonia.pafa.app.lwc.service.remoting.access.ejb.SmartRemoteStatelessSessionProxyFactoryBean;
import com.garnonia.pafa.biz.AppContext;
import com.garnonia.pafa.example.AccountService;
import com.garnonia.pafa.example.TransferRequests;
import com.garnonia.pafa.framework.servicelocator.ServiceLocatorTest;
import com.garnonia.pafa.util.EJBManager;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The controller as EJB (the beans of META-INF/ejb-jar.xml in embedded OpenEJB) and its clients,
 * on the example application's action transfer.
 */
public class EjbApplicationControllerTest {

	/**
	 * Built only after deployment, because its clients look the beans up when the context starts.
	 */
	private static ClassPathXmlApplicationContext clients;

	@BeforeClass
	public static void deploy() throws Exception {
		// every InitialContext of this JVM, the clients' and the beans' java:comp/env, is OpenEJB's,
		// which deploys META-INF/ejb-jar.xml under the JNDI names it gives (name = ejb-name)
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
		System.setProperty(Context.URL_PKG_PREFIXES, "org.apache.openejb.core.ivm.naming");
		// JNDI names equal ejb-names, which is why lookups below use bare names such as TxnAction.
		System.setProperty("openejb.jndiname.format", "{ejbName}");
		// Limits deployment scanning to the target/classes directory.
		System.setProperty("openejb.deployments.classpath.include", ".*/target/classes/?");
		// and gives the beans the example's database (biz-context.xml's H2 dataSource) as a DataSource
		// of its transactions
		System.setProperty("exampleDB", "new://Resource?type=DataSource");
		System.setProperty("exampleDB.JdbcDriver", "org.h2.Driver");
		System.setProperty("exampleDB.JdbcUrl", "jdbc:h2:mem:dataSource;DB_CLOSE_DELAY=-1");
		// Creating the first InitialContext starts OpenEJB, so the beans are deployed before the
		// clients are built.
		new InitialContext();
		clients = new ClassPathXmlApplicationContext("ejb/remote-clients-context.xml");
	}

	@AfterClass
	public static void close() {
		clients.close();
	}

	private static ServiceRequest transfer(String serviceId, String amount) {
		// A transfer from alice to bob; the service id chooses which action handles it.
		ServiceRequest request = TransferRequests.request("alice", "bob", amount);
		request.setRequestedServiceID(serviceId);
		return request;
	}

	private static BigDecimal aliceLess(String amount) {
		AccountService accounts = (AccountService) AppContext.getApplicationContext().getBean("accountService");
		// An amount of "0" reads the current balance unchanged.
		return accounts.balanceOf("alice").subtract(new BigDecimal(amount));
	}

	private static void assertBalance(BigDecimal expected, ServiceResponse response) {
		// compareTo ignores scale, so 95.0 and 95.00 match where equals would not.
		assertEquals(0, expected.compareTo((BigDecimal) response.getModel().get("balance")));
	}

	@Test
	public void ejbClientsGetTheResponseTheActionComputedInTheBean() throws Exception {
		// ApplicationControllerEJBClient on 002's controller (no ejb/MappingName: service id =
		// action bean id), then the @EJBClient proxy on 001's
		ApplicationController[] acs = {(ApplicationController) clients.getBean("acEjbClient"),
				((RemoteDesk) clients.getBean("desk")).controller};
		for (ApplicationController ac : acs) {
			// Recomputed each pass, because the previous pass already moved 5.
			BigDecimal expected = aliceLess("5");
			assertBalance(expected, ac.handleRequest(transfer("transfer", "5")));
		}
		// the registered action interceptor saw the acEjbClient call
		assertEquals("5", ((TransferAudit) clients.getBean("transferAudit")).seen.getParameter("amount"));
	}

	@Test
	public void controllerBeanWithoutMappingSetsTheThreadContext() throws Exception {
		try {
			((ApplicationController) clients.getBean("acEjbClient")).handleRequest(transfer("refusedTransfer", "0"));
			fail("refusal not passed on");
		} catch (ApplicationControllerException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("refused for guest"));
		}
	}

	@Test
	public void txnActionRollsBackOnBusinessServiceException() throws Exception {
		// A local home under its ejb-name; create returns the local action bean.
		TxnActionLocal action = ((TxnActionLocalHome) new JndiTemplate().lookup("TxnAction")).create();
		BigDecimal unchanged = aliceLess("0");
		try {
			action.perform(transfer("refusedTransfer", "7"));
			fail("refusal not passed on");
		} catch (BusinessServiceException expected) {
		}
		// An unchanged balance shows that the move made before the throw was rolled back.
		assertEquals(0, unchanged.compareTo(aliceLess("0")));
	}

	@Test
	public void loadBalancedProxiesEachKeepTheirOwnServer() throws Exception {
		Properties env = new Properties();
		// Two hosts sharing one port.
		env.setProperty(Context.PROVIDER_URL, "t3://127.0.0.1,127.0.0.2:7001");
		SmartRemoteStatelessSessionProxyFactoryBean factory = new SmartRemoteStatelessSessionProxyFactoryBean();
		factory.setBeanName("ac");
		factory.setJndiName("EJBApplicationController");
		factory.setJndiTemplate(new JndiTemplate(env));
		factory.setBusinessInterface(ApplicationController.class);
		// As master, the factory splits the URL into one sub-proxy per host.
		factory.setLoadBalanceMaster(true);
		factory.afterPropertiesSet();
		Set<String> urls = new HashSet<String>();
		for (Object server : factory.getProxyObjectList()) {
			urls.add(((JndiTemplate) ((SmartRemoteStatelessSessionProxyFactoryBean) server).getJndiTemplate())
					.getEnvironment().getProperty(Context.PROVIDER_URL));
		}
		assertEquals(new HashSet<String>(Arrays.asList("t3://127.0.0.1:7001", "t3://127.0.0.2:7001")), urls);
		// The caller's Properties must still hold the combined URL after the split.
		assertEquals("t3://127.0.0.1,127.0.0.2:7001", env.getProperty(Context.PROVIDER_URL));
		BigDecimal expected = aliceLess("1");
		// Only the provider URL is set here, so the initial context factory still comes from the
		// system property.
		assertBalance(expected, ((ApplicationController) factory.getObject()).handleRequest(transfer("transfer", "1")));
	}

	@Test
	public void ejbManagerHomeWithOnlyAProviderUrl() throws Exception {
		// narrowed as ServiceLocatorTest narrows: a JVM takes one PortableRemoteObject delegate
		System.setProperty("javax.rmi.CORBA.PortableRemoteObjectClass", ServiceLocatorTest.NarrowingDelegate.class.getName());
		// Only a provider URL and a JNDI name are given; the three nulls leave the remaining
		// connection arguments unset.
		ApplicationControllerHome home = (ApplicationControllerHome) EJBManager.createHome("t3://127.0.0.1:7001",
				null, null, null, "EJBApplicationController", ApplicationControllerHome.class);
		BigDecimal expected = aliceLess("2");
		assertBalance(expected, home.create().handleRequest(transfer("transfer", "2")));
	}

	@Test
	public void contextClosedByTheLastBeanIsBuiltAgain() {
		// PafaSlsSessionBean.onEjbRemove closes the context of its ejb/BeanFactoryPath
		PafaApplicationContext closed = PafaAppContexton.getInstance("core-context.xml");
		// Closing by hand has the same effect as the last bean's removal.
		closed.close();
		PafaApplicationContext again = PafaAppContexton.getInstance("core-context.xml");
		// getInstance must build a new, active context rather than return the closed one.
		assertTrue(again != closed && again.isActive());
	}
}
