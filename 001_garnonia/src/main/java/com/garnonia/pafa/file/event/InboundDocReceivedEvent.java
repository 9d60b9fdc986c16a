/*
 * Event for a received document that carries, besides the inherited metadata, an input stream to
 * the PDF and the document's path on disk, and can delete that file together with its sibling
 * metadata file.
 */
package com.garnonia.pafa.file.event;

import java.io.File;
import java.io.InputStream;

/**
 * 获取的文档事件类.
 * <p>
 * 获取文档分内容和容器并告知监听器.
 * 
 * @see InboundDocumentListener
 */
public class InboundDocReceivedEvent extends AbstractDocumentEvent
{

	private static final long	serialVersionUID	= 0L;
	private InputStream pdfin;
	private String path;

	public InboundDocReceivedEvent( Object source )
	{
		super( source );
	}

	/**
	 * 清理事件document文档和metadata元数据.
	 */
	public void clean()
	{
		// The path must be set first; for a path p this deletes p and p.metadata, and ignores
		// whether either deletion succeeded.
		File file = new File( path );
		file.delete();

		File mfile = new File( path + ".metadata" );
		mfile.delete();
	}

	/**
	 * 返回文档的存放路径.
	 * 
	 * @return 文档的存放路径。
	 */
	public String getDocPath()
	{
		return path;
	}

	/**
	 * 设置文档的存放路径.
	 * 
	 * @param docPath
	 *            文档的存放路径。
	 */
	public void setDocPath( String docPath )
	{
		path = docPath;
	}

	/**
	 * 返回本次事件产生的PDF文档的输入流.
	 * 
	 * @return PDF文档的输入流
	 */
	public InputStream getDocInputStream()
	{
		return pdfin;
	}

	public void setDocInputStream( InputStream in )
	{
		this.pdfin = in;
	}

}
