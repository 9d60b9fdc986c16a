/*
 * Numeric reason codes for core failures, laid out in thousand blocks by area: 0 for generic, the
 * 1000s for exception handlers, the 2000s for error messages, 3000 for data binding and 4000 for a
 * missing configuration file.
 */
package com.garnonia.pafa.exceptions2.constants;

import java.io.Serializable;

public class PAFACoreErrorReasonCode implements Serializable
{	
	public static final long GENERIC_EXCEPTION 						= 0L;
	
	public static final long EXCEPTIONHANDLER_NO_HANDLER_DEFINED	= 1000L;
	public static final long EXCEPTIONHANDLER_INITIALIZE_HANDLER_FAILED	= 1 + EXCEPTIONHANDLER_NO_HANDLER_DEFINED;

	public static final long ERRORMESSAGE_NO_MANAGER_DEFINED	= 2000L;
	public static final long ERRORMESSAGE_INITIALIZE_MANAGER_FAILED	= 1 + ERRORMESSAGE_NO_MANAGER_DEFINED;
	public static final long ERRORMESSAGE_RETRIEVAL_FAILED		= 2 + ERRORMESSAGE_NO_MANAGER_DEFINED;
	
	public static final long DATA_BINDING_MARSHALL_ERROR	= 3000L;
	
	public static final long INITIALIZER_CONFIGURATIONFILE_NOTFOUND = 4000L;
	
}
