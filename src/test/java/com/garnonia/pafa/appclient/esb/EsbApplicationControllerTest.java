package com.garnonia.pafa.appclient.esb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnonia.pafa.appclient.DefaultEsbClient;
import com.garnonia.pafa.appclient.ServiceResults;
import com.garnonia.pafa.biz.AppContext;
import com.garnonia.pafa.example.AccountService;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The controller on the bus: DefaultEsbClient sends through ESBSendFacadeImpl and the bus
 * (stand-in) to EsbApplicationController, the service of the URL transfer in
 * amesb/services.properties, which runs the example application's action transfer.
 */
public class EsbApplicationControllerTest {

	private static ServiceResults transfer(String amount) {
		DefaultEsbClient client = new DefaultEsbClient();
		client.setServiceURL("transfer");
		client.afterPropertiesSet();
		Map params = new HashMap();
		params.put("from", "alice");
		params.put("to", "bob");
		params.put("amount", amount);
		return client.invoke(params);
	}

	private static BigDecimal alice() {
		return ((AccountService) AppContext.getApplicationContext().getBean("accountService")).balanceOf("alice");
	}

	@Test
	public void esbClientGetsTheResponseTheActionComputed() {
		BigDecimal expected = alice().subtract(new BigDecimal(3));
		ServiceResults results = transfer("3");
		assertEquals(0, expected.compareTo(new BigDecimal(results.getString("balance"))));
	}

	@Test
	public void failedActionComesBackAsErrorFlag() {
		BigDecimal unchanged = alice();
		ServiceResults results = transfer("100000");
		assertEquals(-1000, results.get("returnFlag"));
		assertTrue(results.getString("returnMsg"), results.getString("returnMsg").contains("would be negative"));
		assertEquals(0, unchanged.compareTo(alice()));
	}
}
