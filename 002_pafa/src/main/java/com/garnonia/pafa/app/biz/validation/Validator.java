package com.garnonia.pafa.app.biz.validation;

/**
 * Single-method contract that returns a status object rather than throwing on invalid input.
 */
public interface Validator {

    /**
     * @clsmethod
     * @param objectToBeValidated
     * @return 检验状态
     */
    public ValidStatus validate(Object objectToBeValidated);

}
