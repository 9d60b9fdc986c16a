package com.garnonia.pafa.app.web.servlet.mvc.throwaway;

import org.springframework.web.servlet.ModelAndView;

/**
 * <p>
 * 		Controller for a web endpoint class that is intended
 * 		to be invoked just once.  
 * </p>
 */
public interface ThrowawayController {

	/**
	 * Runs the single invocation and returns the view to render.
	 */
	public ModelAndView execute() throws Exception;
}
