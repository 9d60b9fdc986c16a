package com.garnonia.pafa.file.event;

import java.util.EventListener;

/**
 * 监听文档事件的监听器接口.
 */
public interface InboundDocumentListener extends EventListener
{

	/**
	 * 文档事件发生时会调用此方法.
	 * 
	 * @param event
	 *            获取到文档事件
	 */
	public void inboundDocRecevied( final InboundDocReceivedEvent event );

}
