/*
 * Base event carrying a source object plus the document metadata shared by the inbound and
 * encryption-failure event types; the metadata stays null until setMetadata is called.
 */
package com.garnonia.pafa.file.event;

import com.garnonia.pafa.file.DocumentMetadata;

import java.util.EventObject;

/**
 * 文档事件抽象类.
 * <p>
 * 这个类的子类: {@link InboundDocReceivedEvent}, {@link DocumentEncryptFailedEvent}.
 */
public abstract class AbstractDocumentEvent extends EventObject
{

	private static final long serialVersionUID = 0L;
	private DocumentMetadata metadata;

	public AbstractDocumentEvent(Object source)
	{
		super( source );
	}

	/**
	 * 返回这个文档事件从业务系统获取的文档元数据( MetaData ).
	 * 
	 * @return 文档元数据
	 */
	public DocumentMetadata getMetadata()
	{
		return metadata;
	}

	public void setMetadata( DocumentMetadata metadata )
	{
		this.metadata = metadata;
	}

}
