package com.garnonia.pafa.init;

/**
 * PAFA模块销毁接口.
 * <li>实现该接口的Initializable模块,可以实现自身的销毁.
 * <li>销毁过程中出现异常,抛出InitializingException异常.
 */
public interface Destroyable {
	
	/**
	 * 
	 * @throws InitializingException
	 */
	public void destroy() throws InitializingException;
}
