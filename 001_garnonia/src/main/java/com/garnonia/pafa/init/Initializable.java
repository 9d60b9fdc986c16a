package com.garnonia.pafa.init;

/**
 * Initializable模块初始化接口.
 * <li>所有的需要初始化的模块均实现该接口.
 * <li>初始化过程中出现异常,抛出InitializingException异常.
 * <li>若初始化模块多次调用则抛出DuplicateInitializationEx异常. 
 */
public interface Initializable {

	/**
	 * 初始化函数
	 * @param	InitializableConfig initbean
	 * @throws InitializingException
	 * @throws DuplicateInitializationEx
	 */
	public void init(InitializableConfig initbean) throws InitializingException,DuplicateInitializationEx;
}
