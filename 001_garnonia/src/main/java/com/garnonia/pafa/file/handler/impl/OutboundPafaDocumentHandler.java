/*
 * Serves one client as a long-running loop: it reads a service id line from the socket, then
 * repeatedly lists PDFs in the PDF directory whose names start with that id. Each file is claimed
 * by renaming it, passed with its metadata to the configured FileServices, and the metadata plus
 * the resulting .enc file are written to the client through PafaDocumentOutputStream. When nothing
 * is ready it sleeps checkInterval milliseconds; the loop ends when the client is found closed,
 * disconnected or not alive, on interruption, or on an IOException or PafaException. The service
 * must be set before any file is found.
 */
package com.garnonia.pafa.file.handler.impl;

import com.garnonia.pafa.exceptions.PafaException;
import com.garnonia.pafa.file.DocumentMetadata;
import com.garnonia.pafa.file.handler.FileServices;
import com.garnonia.pafa.file.io.PafaDocumentOutputStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * 发送文件的处理器.
 * <p>
 * 将信息管道中的客户端的请求，包括加密文件的获取，创建元数据并发送给客户端.
 */
public class OutboundPafaDocumentHandler extends AbstractPafaDocumentHandler
{

	/**
	 * Milliseconds to sleep between directory scans when no PDF is waiting; the default is five
	 * seconds.
	 */
	private long			checkInterval	= 5000L;
	private FileServices	service;

	@Override
	public boolean checkType( int type )
	{
		return 2 == type;
	}

	@Override
	protected void internalHandle( Socket client ) throws IOException
	{
		String clientIP = client.getInetAddress().getHostAddress();
		InputStream in = client.getInputStream();
		PafaDocumentOutputStream docout = new PafaDocumentOutputStream( client.getOutputStream() );
		try
		{
			logger.info( "Get client " + clientIP + " service id." );

			BufferedReader reader = new BufferedReader( new InputStreamReader( in ) );
			// A closed stream makes readLine return null, which becomes the service id "null". The
			// id is kept as sent, as the inbound handler stores it.
			String serviceId = String.valueOf( reader.readLine() );// FOR RECEIVING THE SERVICE ID
			logger.info( "handle service " + serviceId + " client request" );

			logger.info( "The OutboundPafaDocumentHandler thread staring..." );
			
			while ( true )
			{
				boolean alive = docout.isAlive();
				// Checked at the top of every pass, after a sleep or after a batch has been sent.
				if ( client.isClosed() || !client.isConnected() || !alive )
				{
					logger.warn( "client.isClosed " + client.isClosed() );
					logger.warn( "client.isConnected " + client.isConnected() );
					logger.warn( "client.isAlive " + alive );
					logger.warn( "The client " + clientIP
							+ " has already disconnected, so the handler return for another request." );
					break;
				}

				logger.debug( "The client is still aliving." );

				logger.debug( "Try to list all pdf files in dir: " + pdfDir );

				File pdf = new File( pdfDir );
				File[] pdfs = pdf.listFiles( getPdfFilter( serviceId ) );

				if ( pdfs.length == 0 )
				{// no pdf file ready
					
					logger.debug( "There is no pdf file ready, sleep for " + checkInterval + "ms." );
					
					try
					{
						Thread.sleep( checkInterval );
					}
					catch ( InterruptedException e )
					{
						e.printStackTrace();
						logger.fatal("OutboundPafaDocumentHandler thread interrupted!",e);
						
						break;
					}
				}
				else
				{
					logger.debug( "Found some pdf files, sending them to client with metadata." );

					for ( File apdf : pdfs ) 
					{
						apdf = apdf.getAbsoluteFile();

						// Files that are not both readable and writable are skipped here and
						// looked at again on the next scan.
						if ( !apdf.canRead() || !apdf.canWrite() )
							continue;

						String apdfName = apdf.getName();

						// rename the org pdf file to locked one for processing
						String tmppdfNname = apdf.getAbsolutePath() + "."
								+ Thread.currentThread().getName();
						File anewpdf = new File( tmppdfNname );
						// The thread-name suffix moves the file off the .pdf pattern so later
						// scans skip it; if another handler renamed it first, this rename fails
						// and the file is left to that handler.
						boolean renamed = apdf.renameTo( anewpdf );

						if ( !renamed )
						{
							logger.warn( "Try to lock the pdf file failed( rename the org pdf file to "
									+ tmppdfNname + " )!" );
							
							continue;
						}

						logger.debug( "Try to lock the pdf file successfully." );

						// now encrypt the file
						String anewpdfName = anewpdf.getAbsolutePath();
						// Built from the original name: S1.42.pdf.pdf maps to
						// metadata/S1.42.pdf.metadata; only a lower-case trailing .pdf is
						// replaced.
						String metadatafilename = convertToMetaDataFileName( apdfName );// retrieve metadata filename
						File metadataFile = new File( metadatafilename );

						logger.debug( "Encrypt the pdf " + anewpdfName );

						// encrypt the pdf
						service.service(new DocumentMetadata( metadataFile ),
								anewpdfName);

						logger.debug( "Call file service successfully!" );

						logger.debug( "Prepared to send file " + anewpdfName + ".enc" );

						try
						{
							docout.writeMetadata( metadataFile );
							logger.debug( "Sending metadata file " + metadatafilename
									+ " successfully!" );
							// The encrypted output is read from the claimed file's path plus .enc.
							File encpdffile = new File( anewpdfName + ".enc" );
							docout.writePdf( encpdffile );

							logger.info( "Sending pdf file " + apdfName + " successfully!" );
						}
						catch ( IOException ioe )
						{// If sending failed, reset the filename back to orignial name
							// Only a sending failure restores the original name, making the PDF
							// visible to the next scan; the rethrow then ends this handler.
							anewpdf.renameTo( new File( apdf.getAbsolutePath() ) );
							throw ioe;
						}
					}
				}
			}
		}
		catch ( IOException ex )
		{
			logger.warn( "IOException detected!", ex );
		}
		catch ( PafaException ex )
		{
			logger.warn( "PafaException detected!", ex );
		}
		finally
		{
			try
			{
				if ( in != null )
					in.close();
			}
			catch ( Exception ex )
			{
				logger.warn( ex );
			}
			try
			{
				if ( docout != null )
					docout.close();
			}
			catch ( Exception ex )
			{
				logger.warn( ex );
			}
		}
	}

	protected String convertToMetaDataFileName( String pdfname )
	{
		return metadataDir + System.getProperty( "file.separator" )
				+ pdfname.replaceAll( "(\\.pdf)$", ".metadata" );
	}

	public long getCheckInterval()
	{
		return checkInterval;
	}

	public void setCheckInterval( long checkInterval )
	{
		this.checkInterval = checkInterval;
	}

	public FileServices getService()
	{
		return service;
	}

	public void setService( FileServices service )
	{
		this.service = service;
	}

}
