package com.garnonia.pafa.file.handler;

import com.garnonia.pafa.exceptions.PafaException;
import com.garnonia.pafa.file.DocumentMetadata;

/**
 * PAFA提供的用于进行文件服务的对外接口.
 * <p>
 * 文件服务包括加密/压缩等操作.
 */
public interface FileServices
{

	/**
	 * 对文件进行规定好的相关文件操作.
	 * 
	 * @param metaData
	 *            文档元数据
	 * @param filename
	 *            （被加密的）文件名
	 * @throws PafaException
	 *             Pafa内部出现异常情况.
	 */
	public void service( DocumentMetadata metaData, String filename ) throws PafaException;

}
