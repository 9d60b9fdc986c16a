/*
 * Accepts only a configuration given as xml format over the file protocol and stores its location
 * through LogManager.setCfgLocatoin; any other pair throws InitializingException wrapping
 * NoImplementException. The comparison is case-sensitive, and a null format or protocol throws
 * NullPointerException instead.
 */
package com.garnonia.pafa.logging;

import com.garnonia.pafa.exceptions.NoImplementException;
import com.garnonia.pafa.init.DuplicateInitializationEx;
import com.garnonia.pafa.init.Initializable;
import com.garnonia.pafa.init.InitializableConfig;
import com.garnonia.pafa.init.InitializingException;

/**
 * Title: LoggingInitializer
 *
 */
public class LoggingInitializer implements Initializable 
{
	/**
	 * 初始化Log配置文件
	 * @param initConfig 
	 */
	public void init(InitializableConfig initConfig)
			throws InitializingException,DuplicateInitializationEx 
	{
		String format = initConfig.getFormat();
		String protocol = initConfig.getProtocol();
		if (format.equals("xml") && protocol.equals("file") ) 
		{
			String url = initConfig.getLocation() ;
			LogManager.setCfgLocatoin(url);
			return ; 
		} else 
		{
			throw new InitializingException(new NoImplementException(
				"Only support xml-format config file"));
		}	
	}
}
