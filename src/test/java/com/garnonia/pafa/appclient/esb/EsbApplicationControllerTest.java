package com.garnonia.pafa.appclient.esb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnonia.pafa.appclient.ServiceResults;
import com.garnonia.pafa.appclient.ejb.RemoteDesk;
import com.garnonia.pafa.biz.AppContext;
import com.garnonia.pafa.example.AccountService;
import com.garnonia.pafa.example.TransferRequests;

import java.math.BigDecimal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The controller on the bus: the @EsbClient field of an application's bean
 * (ejb/remote-clients-context.xml) is a DefaultEsbClient, which sends through ESBSendFacadeImpl
 * and the bus (stand-in) to EsbApplicationController, the service of the URL transfer in
 * amesb/services.properties; it runs the example application's action transfer.
 */
public class EsbApplicationControllerTest {

	private static ClassPathXmlApplicationContext clients;

	@BeforeClass
	public static void start() {
		clients = new ClassPathXmlApplicationContext("ejb/remote-clients-context.xml");
	}

	@AfterClass
	public static void close() {
		clients.close();
	}

	private static ServiceResults transfer(String amount) {
		// Sends a transfer of the given amount from alice to bob through the desk bean's ESB
		// client, so the call crosses the bus.
		return ((RemoteDesk) clients.getBean("desk")).transfer.invoke(TransferRequests.params("alice", "bob", amount));
	}

	private static BigDecimal alice() {
		// Reads the balance from the application's own context, bypassing the bus, so the test can
		// check what the action did to the data.
		return ((AccountService) AppContext.getApplicationContext().getBean("accountService")).balanceOf("alice");
	}

	@Test
	public void esbClientGetsTheResponseTheActionComputed() {
		// Taken before the call: 3 less than alice's balance now.
		BigDecimal expected = alice().subtract(new BigDecimal(3));
		ServiceResults results = transfer("3");
		// compareTo rather than equals, because BigDecimal.equals also compares scale, so 97 and
		// 97.00 would differ.
		assertEquals(0, expected.compareTo(new BigDecimal(results.getString("balance"))));
	}

	@Test
	public void failedActionComesBackAsErrorFlag() {
		BigDecimal unchanged = alice();
		// An amount far above the balance makes the action fail. The balance must then stay as it
		// was.
		ServiceResults results = transfer("100000");
		// A failed action reaches the client as returnFlag -1000 and a message, not as an
		// exception.
		assertEquals(-1000, results.get("returnFlag"));
		assertTrue(results.getString("returnMsg"), results.getString("returnMsg").contains("would be negative"));
		assertEquals(0, unchanged.compareTo(alice()));
	}
}
