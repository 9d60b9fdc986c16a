package com.garnonia.pafa.biz.action;

/**
 * 基础Action类 参数值是以Object方式传递，所以无其他类型。 同样，返回值也是Object格式。
 * 
 */
public abstract class BaseAction  extends BaseESA {
	
}
