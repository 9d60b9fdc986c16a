package com.garnonia.pafa.app.biz;

import java.util.List;

import org.springframework.beans.factory.BeanNameAware;

/**
 * 验证器接口定义，定义校验器自身的行为。 校验功能分为两种，通过校验器来完成和客户端自己完成。
 */
public interface Validator extends BeanNameAware
{
    /**
     * 校验传入的请求。该方法为接口方法。 the validate method
     * 
     * @param request
     *            the request to be verified.
     * @param errors
     *            the errors.
     */
    void validate(Object request, List errors);

}
