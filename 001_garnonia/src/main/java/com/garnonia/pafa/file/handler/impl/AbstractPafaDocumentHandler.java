/*
 * Shared base for the socket document handlers: handle runs the subclass's internalHandle for one
 * client connection and closes the socket in a finally block, while helpers build on-disk names
 * from the metadata's service id, document id and file extension. The three directory fields hold
 * the metadata, non-PDF and PDF locations used by subclasses; their setters accept only paths that
 * already exist as directories, whereas the relative defaults are not checked.
 */
package com.garnonia.pafa.file.handler.impl;

import com.garnonia.pafa.file.DocumentMetadata;
import com.garnonia.pafa.file.handler.Handler;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractPafaDocumentHandler implements Handler
{

	protected Log				logger		= LogFactory.getLog( getClass() );
	protected static final String	sep			= System.getProperty("file.separator");	// 文件路径分隔符
	protected String				metadataDir	= "metadata";									// 元数据存放路径（source/outbound）
	protected String				filesDir	= "files";										// 非PDF文件存放路径（source/outbound）
	protected String				pdfDir		= "pdf";										// PDF文件存放路径（source/outbound）

	@Override
	public void handle( Socket client )
	{
		logger.info( "Task running." );
		try
		{
			// IOExceptions from the subclass are printed and swallowed; runtime exceptions
			// propagate after the finally block has closed the socket.
			internalHandle( client );
			logger.info( "Task finished." );
		}
		catch ( IOException ex )
		{
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				if ( client != null )
					client.close();
			}
			catch ( Exception ex )
			{

			}
		}
	}

	@Override
	public abstract boolean checkType( int type );

	/**
	 * 内部处理的接口
	 * 
	 * @param client
	 * @throws IOException
	 *             ，读取流的时候异常
	 */
	protected abstract void internalHandle( Socket client ) throws IOException;

	/**
	 * 获得pafa文件元数据存放路径
	 * 
	 * @param metadataDir
	 *            元数据存放路径
	 * @param metadata
	 *            元数据
	 * @return 元数据完整路径名
	 */
	protected String getMetadataFilename( String metadataDir, DocumentMetadata metadata )
	{
		// The extension is found by prefixing a dot and keeping the text from the last dot: for
		// service S1, document 42 and file report.v2.pdf this yields metadata/S1.42.pdf.metadata;
		// a name without a dot, such as readme, is kept whole as .readme; a null name adds
		// nothing, giving metadata/S1.42.metadata.
		String fileName = ( metadata.getFileName() == null ? "" : "." + metadata.getFileName() );
		if ( fileName.indexOf( "." ) != -1 )
			fileName = fileName.substring( fileName.lastIndexOf( "." ) );

		return metadataDir + sep + metadata.getServiceId() + "." + metadata.getDocumentId() + fileName
				+ ".metadata";
	}

	/**
	 * 获得pafa文件存放路径
	 * 
	 * @param fileDir
	 *            文件存放路径
	 * @param metadata
	 *            元数据
	 * @return 文件完整路径名
	 */
	protected String getFilename( String fileDir, DocumentMetadata metadata )
	{
		// Same naming as getMetadataFilename without the .metadata suffix, so a body and its
		// metadata share a stem such as S1.42.pdf.
		String fileName = ( metadata.getFileName() == null ? "" : "." + metadata.getFileName() );
		if ( fileName.indexOf( "." ) != -1 )
			fileName = fileName.substring( fileName.lastIndexOf( "." ) );

		return fileDir + sep + metadata.getServiceId() + "." + metadata.getDocumentId() + fileName;
	}

	/**
	 * 获取pdf过滤器
	 * 
	 * @param serviceId
	 *            服务id
	 * @return 文件过滤器
	 */
	protected FilenameFilter getPdfFilter( final String serviceId )
	{

		return new FilenameFilter()
		{
			public boolean accept( File dir, String name )
			{
				// Requiring the dot after the id keeps service S1 from matching S10.* files; the
				// extension test ignores case.
				return name.startsWith( serviceId + "." ) && name.toLowerCase().endsWith( ".pdf" );
			}
		};
	}

	/**
	 * 校验目录，不存在或者不为目录都认为错误，抛出IllegalArgumentException
	 * 
	 * @param dirName
	 *            目录
	 */
	protected void checkDirValid( String dirName )
	{
		File dir = new File( dirName );

		// Existence is checked before the directory test so the two failures give different
		// messages.
		if ( !dir.exists() )
		{
			logger.warn( "the dir is not exists." );
			throw new IllegalArgumentException( "Directory " + dirName + " Not Found!" );
		}

		if ( !dir.isDirectory() )
		{
			logger.warn( "the dir is not a directory: " + dir.getAbsolutePath() );
			throw new IllegalArgumentException( "Location is not a directory!" );
		}

	}

	/**
	 * 获取非PDF文件存放目录
	 * 
	 * @return 非PDF文件存放目录
	 */
	public String getFilesDir()
	{
		return filesDir;
	}

	/**
	 * 设置非PDF文件存放目录
	 * 
	 * @param filesDir
	 *            非PDF文件存放目录
	 */
	public void setFilesDir( String filesDir )
	{
		// An invalid directory throws IllegalArgumentException before the assignment, so the
		// previous value is kept.
		checkDirValid( filesDir );
		this.filesDir = filesDir;
	}

	/**
	 * 获取元数据存放目录
	 * 
	 * @return 元数据存放目录
	 */
	public String getMetadataDir()
	{
		return metadataDir;
	}

	/**
	 * 设置元数据存放目录
	 * 
	 * @param metadataDir
	 *            元数据存放目录
	 */
	public void setMetadataDir( String metadataDir )
	{
		checkDirValid( metadataDir );
		this.metadataDir = metadataDir;
	}

	/**
	 * 获取PDF文件存放目录
	 * 
	 * @return PDF文件存放目录
	 */
	public String getPdfDir()
	{
		return pdfDir;
	}

	/**
	 * 设置PDF文件存放目录
	 * 
	 * @param pdfDir
	 *            PDF文件存放目录
	 */
	public void setPdfDir( String pdfDir )
	{
		checkDirValid( pdfDir );
		this.pdfDir = pdfDir;
	}
}
