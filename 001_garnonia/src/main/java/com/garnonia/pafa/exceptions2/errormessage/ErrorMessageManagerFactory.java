/*
 * Reads an XML configuration file into named manager definitions, then builds, initializes and
 * caches error message managers from those definitions on request. configure must run first: it
 * stores each definition under its name in a static map and records the default manager name and
 * the error id identifier. getErrorMessageManager then loads the implementation class by
 * reflection, passes the definition's parameters to init, and caches the instance by name.
 * Failures are wrapped in ErrorMessageException through ExceptionUtils.
 */
package com.garnonia.pafa.exceptions2.errormessage;

import com.garnonia.pafa.exceptions2.constants.PAFACoreComponentID;
import com.garnonia.pafa.exceptions2.constants.PAFACoreErrorReasonCode;
import com.garnonia.pafa.exceptions2.errormessage.config.ErrorMessageManager;
import com.garnonia.pafa.exceptions2.errormessage.config.ErrorMessageManagerConfig;
import com.garnonia.pafa.exceptions2.errormessage.config.ErrorMessageParameter;
import com.garnonia.pafa.exceptions2.utillities.ExceptionUtils;
import com.garnonia.pafa.logging2.Level;
import com.garnonia.pafa.logging2.LogManager;
import com.garnonia.pafa.xml.DataBinder;
import com.garnonia.pafa.xml.DataBindingException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * The default name and error id identifier are fields of the one shared instance, while the
 * definition and manager maps are static, so every caller sees the same configuration and cache.
 */
public class ErrorMessageManagerFactory
{
	/**
	 * The Factory instance
	 */
	private static final ErrorMessageManagerFactory	instance				= new ErrorMessageManagerFactory();

	/**
	 * manager config list
	 */
	private static Map								managerConfigs			= new HashMap();

	/**
	 * managers instances
	 */
	private static Map								managers				= new HashMap();

	/**
	 * The default manager to be used if no reference name is provided
	 */
	private String									defaultManagerName		= null;

	/**
	 * The ErrorId identifier
	 */
	private String									errorIdIdentifier		= null;

	/**
	 * Private Constructor prevents external initialization of the class.
	 */
	private ErrorMessageManagerFactory()
	{
	}

	/**
	 * Returns the single instance of the <code>ErrorMessageManagerFactory</code>
	 * class.
	 * 
	 * @return
	 */
	public static ErrorMessageManagerFactory instance()
	{
		return instance;
	}

	/**
	 * Configure the Factory
	 * 
	 * @param url
	 * @throws ErrorMessageException
	 */
	public void configure(String url) throws ErrorMessageException
	{
		// Declared outside the try so the finally block can close the reader on every exit path.
		Reader configReader = null;
		File configFile = null;

		try
		{
			// Open up the config file, and create a reader for the
			// config file.
			configFile = new File(url);
			configReader = new FileReader(configFile);

			// DataBinder maps the XML read through configReader onto ErrorMessageManagerConfig; a
			// parse failure arrives as DataBindingException and is reported with
			// DATA_BINDING_MARSHALL_ERROR.
			ErrorMessageManagerConfig configs = (ErrorMessageManagerConfig) DataBinder
					.unmarshal(ErrorMessageManagerConfig.class, configReader);

			// A file that binds to nothing, or to a config with zero managers, is treated as an
			// error rather than accepted as an empty configuration.
			if (configs == null
					|| configs.getErrorMessageManagerCount() == 0)
			{
				StringBuffer sbErrorDetail = new StringBuffer();
				sbErrorDetail.append("No Error Message Manager is defined in the configuration file. \n");
				sbErrorDetail.append("The url of config file is: " + url);

				throw new ErrorMessageException(ExceptionUtils
						.handleNonPAFAException(
								"PAFA ErrorMessage Framework", this.getClass()
										.getName(), "configure",
								PAFACoreComponentID.ERROR_MESSAGE_FACTORY,
								PAFAErrorTypeCode.SYSTEM_ERROR,
								PAFACoreErrorReasonCode.ERRORMESSAGE_NO_MANAGER_DEFINED,
								null, sbErrorDetail.toString(), null,
								9L));
			}
			else
			{
				// Only writes to managerConfigs are locked here; a name repeated in the file or
				// across calls keeps its last definition, and entries from earlier calls are never
				// removed.
				synchronized (managerConfigs)
				{
					for (int i = 0; i < configs.getErrorMessageManagerCount(); i++)
					{
						ErrorMessageManager manager = configs
								.getErrorMessageManager(i);

						managerConfigs.put(manager.getName(), manager);
					}
				}

				// Both values are set only in this branch, so a file with no managers leaves the
				// previous ones in place; a later successful call replaces them.
				defaultManagerName = configs.getDefaultManager();
				errorIdIdentifier = configs.getErrorIdIdentifier();
			}
		}
		catch (FileNotFoundException ex)
		{
			// Reached when FileReader cannot open the path; the original exception is passed on as
			// the cause.
			StringBuffer sbErrorDetail = new StringBuffer();
			sbErrorDetail
					.append("Error occured while reading the config file: "
							+ url);

			throw new ErrorMessageException(ExceptionUtils
					.handleNonPAFAException("PAFA ErrorMessage Framework",
							this.getClass().getName(), "configure",
							PAFACoreComponentID.ERROR_MESSAGE_FACTORY,
							PAFAErrorTypeCode.SYSTEM_ERROR,
							PAFACoreErrorReasonCode.INITIALIZER_CONFIGURATIONFILE_NOTFOUND,
							null, sbErrorDetail.toString(), ex,
							9L));
		}
		catch (DataBindingException ex)
		{
			StringBuffer sbErrorDetail = new StringBuffer();
			sbErrorDetail
					.append("Error occured while unmarshalling the XML configuration file: "
							+ url);

			throw new ErrorMessageException(ExceptionUtils
					.handleNonPAFAException("PAFA ErrorMessage Framework",
							this.getClass().getName(), "configure",
							PAFACoreComponentID.ERROR_MESSAGE_FACTORY,
							PAFAErrorTypeCode.SYSTEM_ERROR,
							PAFACoreErrorReasonCode.DATA_BINDING_MARSHALL_ERROR,
							null, sbErrorDetail.toString(), ex,
							9L));
		}
		catch (Exception ex)
		{
			// Covers any other failure, such as a runtime exception from the binder or the config
			// accessors, and reports it with GENERIC_EXCEPTION.
			StringBuffer sbErrorDetail = new StringBuffer();
			sbErrorDetail
					.append("Error occured while loading the configuration file: "
							+ url);

			throw new ErrorMessageException(ExceptionUtils
					.handleNonPAFAException(
							"PAFA ErrorMessage Framework", this
									.getClass().getName(), "configure",
							PAFACoreComponentID.ERROR_MESSAGE_FACTORY,
							PAFAErrorTypeCode.SYSTEM_ERROR,
							PAFACoreErrorReasonCode.GENERIC_EXCEPTION, null,
							sbErrorDetail.toString(), ex,
							9L));
		}
		finally
		{
			// configReader stays null when the file could not be opened, so in that case there is
			// nothing to close.
			if (configReader != null)
			{
				try
				{
					configReader.close();
				}
				catch (IOException ie)
				{
					// A close failure is only logged at DEBUG and not thrown, so it cannot replace
					// an exception already leaving the try block.
					LogManager.getDefaultLogger().log(
							"PAFA ErrorMessage Framework", Level.DEBUG,
							getClass().getName(), "configure",
							"Error occured while closing config reader."
									+ ie.getMessage());
				}
			}
		}
	}

	/**
	 * Get one default error message manager instance
	 * 
	 * @return
	 * @throws ErrorMessageException
	 */
	public final IErrorMessageManager getErrorMessageManager()
			throws ErrorMessageException
	{
		// Before any configure call the default name is null; the lookup then finds no definition,
		// and the call ends in ErrorMessageException.
		return getErrorMessageManager(defaultManagerName);
	}

	/**
	 * Get one error message manager instance by a specified name
	 * 
	 * @param managerName
	 * @return
	 * @throws ErrorMessageException
	 */
	public final IErrorMessageManager getErrorMessageManager(String managerName)
			throws ErrorMessageException
	{
		IErrorMessageManager manager = null;

		try
		{
			// The check, create and store steps run under one lock, so concurrent requests for the
			// same name build a single instance; the lock is held through init, so other lookups
			// wait meanwhile.
			synchronized (managers)
			{
				// A cached manager is returned as is, even if configure has since loaded a new
				// definition under that name.
				if (managers.containsKey(managerName))
				{
					return (IErrorMessageManager) managers.get(managerName);
				}

				// An unknown name yields null here, and the dereference on the next step throws;
				// the catch below turns that into ERRORMESSAGE_INITIALIZE_MANAGER_FAILED.
				ErrorMessageManager errorMsgMgr = (ErrorMessageManager) managerConfigs
						.get(managerName);

				// The named class must be loadable, must have an accessible no-argument
				// constructor and must implement IErrorMessageManager; otherwise the reflection
				// call or the cast fails and is wrapped below.
				manager = (IErrorMessageManager) Class.forName(
						errorMsgMgr.getImplementation()).newInstance();

				HashMap params = new HashMap();

				// Parameters become a flat key/value map; a key repeated in the definition keeps
				// its last value.
				for (int i = 0; i < errorMsgMgr.getErrorMessageParameterCount(); i++)
				{
					ErrorMessageParameter errorMsgParam = errorMsgMgr
							.getErrorMessageParameter(i);

					params.put(errorMsgParam.getKey(), errorMsgParam.getValue());
				}

				// init runs before the manager is cached, so if it throws, nothing is stored and
				// the next request for that name starts over.
				manager.init(params);

				managers.put(managerName, manager);

				return manager;
			}
		}
		catch (Exception e)
		{
			StringBuffer sbErrorDetail = new StringBuffer();
			sbErrorDetail
					.append("error occured while initializing the manager: "
							+ managerName);

			throw new ErrorMessageException(ExceptionUtils
					.handleNonPAFAException(
							"PAFA ErrorMessage Framework", this
									.getClass().getName(),
							"getErrorMessageManager",
							PAFACoreComponentID.ERROR_MESSAGE_FACTORY,
							PAFAErrorTypeCode.SYSTEM_ERROR,
							PAFACoreErrorReasonCode.ERRORMESSAGE_INITIALIZE_MANAGER_FAILED,
							null, sbErrorDetail.toString(), e,
							9L));
		}
	}

	/**
	 * @return the errorIdIdentifier
	 */
	public final String getErrorIdIdentifier()
	{
		return errorIdIdentifier;
	}

	/**
	 * @param identifier
	 *            the errorIdIdentifier to set
	 */
	public final void setErrorIdIdentifier(String identifier)
	{
		// The value set here is overwritten by the next configure call that finds at least one
		// manager.
		errorIdIdentifier = identifier;
	}
}
