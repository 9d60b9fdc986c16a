package com.garnonia.pafa.example;

import com.garnonia.pafa.ac.async.AsyncProxy;
import com.garnonia.pafa.biz.services.BaseServices;

/**
 * The example's services bean: its account facade is bound to an asynchronous proxy
 * (@AsyncProxy), so a call on it goes out as a message and returns at once.
 */
public class PaymentServices extends BaseServices {

	/**
	 * Calls through this field go out as messages and return at once, so a caller cannot rely on
	 * the account work being done yet.
	 */
	@AsyncProxy
	private AccountService accountService;

	public AccountService getAccountService() { return accountService; }
	public void setAccountService(AccountService accountService) { this.accountService = accountService; }
}
