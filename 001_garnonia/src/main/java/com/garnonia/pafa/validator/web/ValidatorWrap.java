/*
 * Adapts the shared ValidateSupport to Spring's Validator interface, passing the path validators
 * given at construction into each validate call.
 */
package com.garnonia.pafa.validator.web;

import com.garnonia.pafa.validator.NestedPathValidators;
import com.garnonia.pafa.validator.ValidateSupport;

import java.util.Map;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * 对pafa的IValidator进行封装，把外部维护的pathValidators Injection进去   使之满足spring标准的校验器
 */
public class ValidatorWrap implements Validator {
  private Map<String, NestedPathValidators> pathValidators;

  public ValidatorWrap(Map<String, NestedPathValidators> pathValidators) {
    this.pathValidators = pathValidators;
  }

  @Override
  public boolean supports(Class<?> clazz) {
    // ValidateSupport.get() creates a DefaultValidateSupport on first use if no instance was
    // registered through its factory-bean getObject.
    return ValidateSupport.get().supports(clazz);
  }

  @Override
  public void validate(Object target, org.springframework.validation.Errors errors) {
    ValidateSupport.get().validate(target, errors, pathValidators);
  }

}
