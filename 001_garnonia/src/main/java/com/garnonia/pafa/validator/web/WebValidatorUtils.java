package com.garnonia.pafa.validator.web;

import com.garnonia.pafa.validator.ValidateSupport;

import javax.servlet.http.HttpServletRequest;

import org.springframework.validation.Validator;

/**
 * 应用于web端参数校验的工具类
 *
 * <br>
 * <strong>History</strong> 创建修改参数校验独立组件<br>
 */
public class WebValidatorUtils {

  /**
   * _workspace条目标示，用于放在request map上取值用
   */
  public static final String REQUEST_ATTR_KEY = "pafa4CurHandlerClass";

  /**
   * 空实现，无需向当前request初始化任何数据
   * @param curHandler spring MVC框架通过扫描annotation注解等方式判定成功、并执行调用的方法所在的类
   * @param request 当前request
   */
  public void initByHandler(Object curHandler, HttpServletRequest request) {
  }

  /**
   * Ignores the request and returns the shared instance, so every request uses the same validator
   * with no per-handler path validators.
   */
  public Validator createValidator(HttpServletRequest request) {
    return ValidateSupport.get();
  }
}
