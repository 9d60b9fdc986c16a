package com.garnonia.pafa.file.handler;

import java.net.Socket;

/**
 * 处理器接口类.
 */
public interface Handler
{
	/**
	 * 处理器处理读/写.
	 * 
	 * @param client
	 *            需要处理的socket.
	 */
	public void handle( Socket client );

	/**
	 * 处理器通过此方法来判断是否可以处理某种文件类型.
	 * 
	 * @param type
	 *            文件类型
	 * @return 判断是否可以处理true/false
	 */
	public boolean checkType( int type );
}
