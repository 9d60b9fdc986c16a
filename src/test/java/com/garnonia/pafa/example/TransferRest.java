package com.garnonia.pafa.example;

import com.garnonia.pafa.app.web.exception.PafaWebException;
import com.garnonia.pafa.app.web.servlet.mvc.ACDispatcher;
import com.garnonia.pafa.web.BaseRest;

import java.util.Map;

import org.springframework.stereotype.Controller;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The example's Rest class: a POST with a JSON (or form) body runs the transfer action; the
 * action's model answers as JSON.
 */
@Controller
public class TransferRest extends BaseRest {

	@RequestMapping(value = "/example/rest/transfer.do", method = RequestMethod.POST)
	public Map transfer(@Validated TransferForm form) throws PafaWebException {
		return ACDispatcher.dispatchService(form.toTransferRequest(), "pafaAC").getModel();
	}
}
