/*
 * Carries a service's answer back to the caller: a model map for the service to fill, a response
 * code, a message and a success flag. The no-argument constructor starts with an empty HashMap, so
 * a service such as SchedulerAction can put into getModel() at once. The two-argument constructor
 * keeps whatever map it is given, null included, and is the only place the code is set.
 */
package com.garnonia.pafa.app.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer of the application controller: the model the service filled, a response
 * code and message, and whether it succeeded.
 */
public class ServiceResponse extends PafaDTO {

  static final long serialVersionUID = -2914592340152347612L;

  private Map model;

  private String responseCode;

  private String responseMsg;

  /**
   * Starts as true, so a response that no service marks otherwise reads as a success.
   */
  private boolean success = true;

  public ServiceResponse() {
    this.model = new HashMap();
  }

  public ServiceResponse(Map model, String responseCode) {
    this.model = model;
    this.responseCode = responseCode;
  }

  public Map getModel() {
    return model;
  }

  public void setModel(Map model) {
    this.model = model;
  }

  public String getResponseCode() {
    return responseCode;
  }

  public String getResponseMsg() {
    return responseMsg;
  }

  public void setResponseMsg(String responseMsg) {
    this.responseMsg = responseMsg;
  }

  public boolean isSuccess() {
    return success;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }
}
