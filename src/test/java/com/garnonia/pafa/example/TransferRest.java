package com.garnonia.pafa.example;

import com.garnonia.pafa.appclient.IServiceClient;
import com.garnonia.pafa.appclient.annotation.ActionClient;
import com.garnonia.pafa.web.BaseRest;

import java.util.Map;

import org.springframework.stereotype.Controller;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The example's Rest class: a POST with a JSON (or form) body runs the transfer action through
 * its action client (bound by Web2AppBeanPostProcessor); the action's model answers as JSON.
 */
@Controller
public class TransferRest extends BaseRest {

	/**
	 * The client calls the action named "transfer", the ID the form's request and TransferRequests
	 * also name.
	 */
	@ActionClient(actionName = "transfer")
	private IServiceClient transferAction;

	@RequestMapping(value = "/example/rest/transfer.htm", method = RequestMethod.POST)
	public Map transfer(@Validated TransferForm form) {
		// The form is checked before this runs; the returned map, the action's model, becomes the
		// JSON answer.
		return transferAction.invoke(form);
	}

	public void setTransferAction(IServiceClient transferAction) {
		this.transferAction = transferAction;
	}
}
