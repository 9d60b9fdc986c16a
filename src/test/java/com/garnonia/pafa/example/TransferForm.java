package com.garnonia.pafa.example;

import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.bind.map.Bean2Map;
import com.garnonia.pafa.validator.annotation.VNumber;
import com.garnonia.pafa.validator.annotation.Valid;

import java.math.BigDecimal;
import java.util.Map;

/**
 * The example's transfer form, bound from the request by its web front ends (annotated
 * controller, Rest class, Model1 page) and checked by its V* annotations.
 */
@Valid
public class TransferForm {

	private String from;

	private String to;

	/**
	 * Same rule as TransferAction's amount, so the web layer rejects what the action would.
	 */
	@VNumber(min = 0.01, message = "amount must be positive")
	private BigDecimal amount;

	/**
	 * The request of the example's transfer action.
	 */
	public ServiceRequest toTransferRequest() {
		// The map keys come from the bean properties from, to and amount; "transfer" is the same
		// ID TransferRequests and TransferRest use.
		ServiceRequest request = new ServiceRequest((Map) Bean2Map.toMap(this));
		request.setRequestedServiceID("transfer");
		return request;
	}

	public String getFrom() { return from; }
	public void setFrom(String from) { this.from = from; }
	public String getTo() { return to; }
	public void setTo(String to) { this.to = to; }
	public BigDecimal getAmount() { return amount; }
	public void setAmount(BigDecimal amount) { this.amount = amount; }
}
