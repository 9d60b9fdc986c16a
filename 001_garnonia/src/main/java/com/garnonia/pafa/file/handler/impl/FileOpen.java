/*
 * Wraps a call to encfile.main, passing the file name, document id, output directory and key as
 * command-line style option pairs and logging before and after the call.
 */
package com.garnonia.pafa.file.handler.impl;

import com.otra.foEnc.encfile;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FileOpen
{
	private static Log logger = LogFactory.getLog( FileOpen.class );

	public static void encrypt( String filename, String docid, String outputDir, String key )
	{
		String[] args = { "-f", filename, "-i", docid, "-p", outputDir, "-k", key };
		logger.info( "Starting encrypt the pdf document." );
		encfile.main( args );
		logger.info( "Encrypt the pdf finished!" );
	}

}
