package com.garnonia.pafa.file.event;

import java.util.EventListener;

/**
 * 监听文档加密失败事件的监听器接口.
 */
public interface DocumentEncryptFailedListener extends EventListener
{

	/**
	 * 文档加密失败事发生时会调用此方法.
	 * 
	 * @param event
	 *            文档加密失败事件
	 */
	public void docEncryptFailed( DocumentEncryptFailedEvent event );

}
