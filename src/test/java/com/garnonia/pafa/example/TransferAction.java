/*
 * Runs one transfer in a single transaction: a debit and a credit through accountService, then a
 * read of the payer's balance into the result field. A negative balance raises a business error
 * with code "insufficient".
 */
package com.garnonia.pafa.example;

import com.garnonia.pafa.bind.Param;
import com.garnonia.pafa.bind.Result;
import com.garnonia.pafa.biz.action.BaseESA;
import com.garnonia.pafa.validator.annotation.VNumber;
import com.garnonia.pafa.validator.annotation.Valid;

import java.math.BigDecimal;

import org.springframework.transaction.annotation.Transactional;

/**
 * The README's example action: moves an amount between two accounts and answers the
 * payer's new balance; a transfer that would leave it negative is rolled back.
 */
@Valid
public class TransferAction extends BaseESA {

	@Param
	private String from;

	@Param
	private String to;

	@Param
	@VNumber(min = 0.01, message = "amount must be positive")
	private BigDecimal amount;

	@Result
	private BigDecimal balance;

	private AccountService accountService;

	@Transactional
	public void execute() {
		accountService.move(from, to, amount);
		// The balance is read after the move, so the check sees the debit: 50 less 80 gives -30,
		// and the error is raised.
		balance = accountService.balanceOf(from);
		if (balance.signum() < 0) {
			_throwEx("insufficient", "balance of " + from + " would be negative");
		}
	}

	public AccountService getAccountService() { return accountService; }
	public void setAccountService(AccountService accountService) { this.accountService = accountService; }

	public String getFrom() { return from; }
	public void setFrom(String from) { this.from = from; }
	public String getTo() { return to; }
	public void setTo(String to) { this.to = to; }
	public BigDecimal getAmount() { return amount; }
	public void setAmount(BigDecimal amount) { this.amount = amount; }
	public BigDecimal getBalance() { return balance; }
	public void setBalance(BigDecimal balance) { this.balance = balance; }
}
