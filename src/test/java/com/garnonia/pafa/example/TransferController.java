package com.garnonia.pafa.example;

import com.garnonia.pafa.app.web.exception.PafaWebException;
import com.garnonia.pafa.app.web.servlet.mvc.ACDispatcher;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The example's annotated controller: GET shows the transfer form; POST binds and checks it
 * (@Validated: the pafa validator of PafaAnnotationMethodHandlerAdapter), then runs the transfer
 * action through the application controller and shows the payer's balance.
 */
@Controller
@RequestMapping("/example/transfer.htm")
public class TransferController {

	@RequestMapping(method = RequestMethod.GET)
	public String form() {
		return "example/transferForm";
	}

	/**
	 * Both outcomes render the form view: a failed check shows the first field error's message, a
	 * passed one the transfer action's model, such as the payer's balance.
	 */
	@RequestMapping(method = RequestMethod.POST)
	public String transfer(@Validated TransferForm form, BindingResult result, ModelMap model)
			throws PafaWebException {
		if (result.hasErrors()) {
			model.addAttribute("error", result.getFieldError().getDefaultMessage());
		} else {
			// The request is dispatched to the application controller named "pafaAC".
			model.addAllAttributes(ACDispatcher.dispatchService(form.toTransferRequest(), "pafaAC").getModel());
		}
		return "example/transferForm";
	}
}
