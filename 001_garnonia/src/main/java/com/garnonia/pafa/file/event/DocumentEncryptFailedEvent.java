/*
 * Event type for an encryption failure, adding nothing beyond the inherited source and metadata.
 */
package com.garnonia.pafa.file.event;

/**
 * 文档加密失败事件类.
 */
public class DocumentEncryptFailedEvent extends AbstractDocumentEvent
{
	private static final long	serialVersionUID	= 0L;

	public DocumentEncryptFailedEvent( Object source )
	{
		super( source );
	}
}
