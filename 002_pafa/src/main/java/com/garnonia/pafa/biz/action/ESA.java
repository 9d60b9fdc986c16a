package com.garnonia.pafa.biz.action;

import com.garnonia.pafa.app.biz.action.Action;

/**
 * 基础Action类 参数值是以Object方式传递，所以无其他类型。 同样，返回值也是Object格式。
 *
 */
public interface ESA extends Action {

    /**
     * 执行服务
     * 
     * @throws Throwable
     */
    void execute() throws Throwable;
    
    /**
     * Returns the Spring bean name, which is set through setBeanName.
     */
    String getActionName();
}
