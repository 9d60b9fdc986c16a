/*
 * Lets an object expose and replace the PAFAExceptionStatus that carries its error information.
 */
package com.garnonia.pafa.exceptions2.exception;

/**
 *
 * <p> 该接口可以设置异常信息 </p>
 *
 */
public interface IPAFAExceptionStatusAware {

    public PAFAExceptionStatus getPAFAExceptionStatus();

    public void setPAFAExceptionStatus(PAFAExceptionStatus pafaStatus);

}
