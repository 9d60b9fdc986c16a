package com.garnonia.pafa.exceptions2.errormessage;

import java.io.Serializable;

/**
 * Short string codes that classify an error; these are passed as the errorTypeCode when error
 * messages are looked up.
 */
public class PAFAErrorTypeCode implements Serializable
{
	/** For system related Error. */
	public static final String SYSTEM_ERROR = "SYSERR";

	/** For field validation related Error. */
	public static final String FIELD_VALIDATION_ERROR = "FVERR";

	// These error types are for database operating errors.
	/** For Database reading error. */
	public static final String READ_RECORD_ERROR = "READERR";

	/** For database data invalid error. */
	public static final String DATA_INVALID_ERROR = "DIERR";

	/** Insert record error type. */
	public static final String INSERT_RECORD_ERROR = "INSERR";

	/** Delete record error type. */
	public static final String DELETE_RECORD_ERROR = "DELERR";

	/** Update record error type. */
	public static final String UPDATE_RECORD_ERROR = "UPDERR";

	/** For database duplicate key error. */
	public static final String DUPLICATE_RECORD_ERROR = "DKERR";

	/** A specific SQL error */
	public static final String SQL_ERROR = "SQLERR";

}
