/*
 * Signals a repeated initialization. PafaInitializer.init throws it on a second call, and when a
 * module's init throws it, PafaInitializer only logs a warning and moves on to the next module.
 */
package com.garnonia.pafa.init;

import com.garnonia.pafa.exceptions.PafaException;

/**
 * 重复初始化异常.包含多次Initialize一个模块或多次使用模块的初始化框架.
 * <br>
 * 对该异常并不需要显示传递,该异常的意义在于在Debug视窗中提示,模块[X]初始化被忽略.
 * 
 */
public class DuplicateInitializationEx extends PafaException{
	
	public DuplicateInitializationEx(){
		super();
	}
	public DuplicateInitializationEx(String sMessage){
		super(sMessage);
	}
	public DuplicateInitializationEx(String sMessage,Throwable th){
		super(sMessage,th);
	}
	public DuplicateInitializationEx(Throwable th){
		super(th);
	}
}
