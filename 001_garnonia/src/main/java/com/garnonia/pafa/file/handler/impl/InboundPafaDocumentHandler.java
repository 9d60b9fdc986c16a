/*
 * Receives one document per connection: the socket stream is wrapped to read the metadata first,
 * the metadata is stored as a properties file, and the remaining bytes are copied into the PDF or
 * non-PDF directory. File names come from the base class helpers and are checked to resolve inside
 * their target directory before anything is written. The body is written to a .part file that is
 * renamed to its final name only after the copy completes.
 */
package com.garnonia.pafa.file.handler.impl;

import com.garnonia.pafa.file.DocumentMetadata;
import com.garnonia.pafa.file.io.PafaDocumentInputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public class InboundPafaDocumentHandler extends AbstractPafaDocumentHandler
{

	protected int getType()
	{
		return 1;
	}

	@Override
	public boolean checkType( int i )
	{
		return 1 == i;
	}

	@Override
	protected void internalHandle( Socket client ) throws IOException
	{
		InputStream input = client.getInputStream();
		try
		{
			PafaDocumentInputStream in = new PafaDocumentInputStream( input );
			
			DocumentMetadata metadata = in.readMetaData();
			if (logger.isDebugEnabled())
			{
				logger.debug("Retrieve the document metadata successfully!");
				logger.debug("metadata: " + metadata);
			}
			

			// check if the metadata is valid.
			String serviceId = metadata.getServiceId();
			// A missing or blank service id is only logged; the document is still stored.
			if ( serviceId == null || serviceId.trim().length() == 0 )
			{
				logger.warn( "Cannot find out the service infomation for this document!" );

				if (serviceId == null)
				{
					serviceId = "";
				}
			}
			
						
			// save the metadata
			FileOutputStream metaout = null;
			try
			{
				// Metadata is written before the body, so a failed body read leaves this file in
				// place.
				String metadatafilename = getMetadataFilename( metadataDir, metadata );
				checkInsideDir( metadataDir, metadatafilename );
				if ( logger.isDebugEnabled() )
					logger.debug( "Save metadata as file: " + metadatafilename );

				File metadatafile = new File( metadatafilename );
				metaout = new FileOutputStream( metadatafile );
				metadata.getProperties().store( metaout, this.getClass().getName() );
				logger.debug( "Successfully!" );
			}
			finally
			{
				try
				{
					if ( metaout != null )
						metaout.close();
				}
				catch ( Exception ex )
				{
					logger.warn( ex );
				}
			}
			
			
			// save the document body;
			FileOutputStream saveout = null;
			try
			{
				// A PDF gets an extra .pdf suffix, so report.pdf for S1 and 42 becomes
				// pdf/S1.42.pdf.pdf; the outbound handler strips one trailing .pdf to find
				// S1.42.pdf.metadata.
				String saveDir = isPdf( metadata ) ? pdfDir : filesDir;
				String rawfilename = getFilename( saveDir, metadata );
				if ( isPdf( metadata ) )
					rawfilename = rawfilename + ".pdf";
				checkInsideDir( saveDir, rawfilename );
				if ( logger.isDebugEnabled() )
					logger.debug( "Read the document body from the stream and Save as: "
							+ rawfilename );

				File partfile = new File( rawfilename + ".part" );
				saveout = new FileOutputStream( partfile );
				byte[] buff = new byte[1024];
				int len = 0;

				// Copies the rest of the stream after the metadata until end of stream; a partial
				// .part file is left on disk if the read fails, under a name the outbound side skips.
				while ((len = in.read(buff)) != -1) 
				{
					saveout.write(buff, 0, len);
				}
				saveout.close();
				File target = new File( rawfilename );
				// If the first rename fails, an existing target is deleted and the rename retried,
				// so a resent document replaces the older copy.
				if ( !partfile.renameTo( target ) && !( target.delete() && partfile.renameTo( target ) ) )
					throw new IOException( "Cannot rename " + partfile + " to " + rawfilename );
				logger.info( "Successfully!  " + rawfilename);
			}
			finally
			{
				try
				{
					if ( saveout != null )
						saveout.close();
				}
				catch ( Exception ex )
				{
					logger.warn( ex );
				}
			}
		}
		catch ( IOException ex )
		{
			logger.warn( "IOException detected!", ex );
		}
		finally
		{
			try
			{
				if ( input != null )
					input.close();
			}
			catch ( Exception ex )
			{
				logger.warn( ex );
			}
		}
	}

	private void checkInsideDir( String baseDir, String filename ) throws IOException
	{
		// Both paths are made canonical so .. segments and symbolic links are resolved; the target
		// passes only if some ancestor equals the base, so metadata/../x.42.metadata resolves
		// outside metadata and throws.
		File base = new File( baseDir + sep ).getCanonicalFile();
		File target = new File( filename ).getCanonicalFile();
		for ( File parent = target.getParentFile(); parent != null; parent = parent.getParentFile() )
		{
			if ( parent.equals( base ) )
				return;
		}
		throw new IOException( "File " + filename + " is not located in directory " + baseDir );
	}

	private boolean isPdf( DocumentMetadata metadata )
	{
		// Uses the same extension derivation as the base class and compares it with .PDF ignoring
		// case, so a file named just pdf also counts.
		String fileName = ( metadata.getFileName() == null ? "" : "." + metadata.getFileName() );
		if ( fileName.indexOf( "." ) != -1 )
			fileName = fileName.substring( fileName.lastIndexOf( "." ) );

		return ".PDF".equalsIgnoreCase( fileName );
	}

}
