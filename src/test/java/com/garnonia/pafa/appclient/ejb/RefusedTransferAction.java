package com.garnonia.pafa.appclient.ejb;

import com.garnonia.pafa.app.biz.action.Action;
import com.garnonia.pafa.app.biz.service.BusinessServiceException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;
import com.garnonia.pafa.app.lwc.core.context.support.PafaCoreContexton;
import com.garnonia.pafa.example.AccountService;

import java.math.BigDecimal;

/**
 * An action of no transaction of its own: moves the amount, then refuses the transfer with a
 * BusinessServiceException naming the caller of the thread context, so its move stands unless the
 * caller's transaction is rolled back.
 */
public class RefusedTransferAction implements Action {

	private AccountService accountService;

	/**
	 * from, to and amount must be strings; an amount BigDecimal cannot parse throws
	 * NumberFormatException before anything moves.
	 */
	public ServiceResponse perform(ServiceRequest request) throws BusinessServiceException {
		// The move comes before the refusal, so whether it stays shows whether the surrounding
		// transaction was rolled back.
		accountService.move((String) request.getParameter("from"), (String) request.getParameter("to"),
				new BigDecimal((String) request.getParameter("amount")));
		// EjbApplicationControllerTest matches "refused for guest" in this message.
		throw new BusinessServiceException("refused for "
				+ PafaCoreContexton.getInstance().getThreadContext().getUserID());
	}

	public void setAccountService(AccountService accountService) {
		this.accountService = accountService;
	}
}
