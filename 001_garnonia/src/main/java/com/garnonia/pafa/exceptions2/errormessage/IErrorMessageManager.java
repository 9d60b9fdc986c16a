package com.garnonia.pafa.exceptions2.errormessage;

import java.util.Map;

/**
 * Implementations are created by class name through a public no-argument constructor, then init is
 * called once before any lookup.
 */
public interface IErrorMessageManager
{
	/**
	 * Initializes the manager.
	 * 
	 * @param params
	 *            The parameters to be set to the manager.
	 */
	public void init(Map params);

	/**
	 * Get the PAFAError
	 * 
	 * @param componentID
	 * @param errorTypeCode
	 * @param reasonCode
	 * @param params
	 * @return
	 * @throws ErrorMessageException
	 */
	public PAFAError getErrorMessage(long componentID, String errorTypeCode,
			long reasonCode, String[] params) throws ErrorMessageException;

}
