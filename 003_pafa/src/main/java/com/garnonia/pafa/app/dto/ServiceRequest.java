package com.garnonia.pafa.app.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * A call to the application controller: the id of the requested service, its parameters,
 * and the session and control data of the caller. Travels by value (EJB, HTTP invoker,
 * Hessian, JMS).
 */
public class ServiceRequest extends PafaDTO {

  static final long serialVersionUID = 5036823468125405734L;

  private String requestedServiceID;

  private Map parameters;

  /**
   * Session and control start non-null, but their setters accept null.
   */
  private SessionDTO sessionDTO = new SessionDTO();

  private Control control = new Control();

  private Object currentRequestObject;

  public ServiceRequest() {
    // A new request always starts with an empty, writable parameter map.
    this.parameters = new HashMap();
  }

  /**
   * A request holding the given parameters; null gives an empty map.
   */
  public ServiceRequest(Map parameters) {
    this.parameters = parameters == null ? new HashMap() : parameters;
  }

  public String getRequestedServiceID() {
    return requestedServiceID;
  }

  public void setRequestedServiceID(String requestedServiceID) {
    this.requestedServiceID = requestedServiceID;
  }

  public Map getParameters() {
    return parameters;
  }

  public void setParameters(Map parameters) {
    // The given map is kept as it is, so later changes to it show in this request. Null is
    // allowed.
    this.parameters = parameters;
  }

  public Object getParameter(String name) {
    // Copes with a null map, since setParameters may have set one.
    return parameters == null ? null : parameters.get(name);
  }

  public void setParameter(String name, Object value) {
    // Recreates the map when setParameters left null, so a parameter can still be added.
    if (parameters == null) {
      parameters = new HashMap();
    }
    parameters.put(name, value);
  }

  public SessionDTO getSessionDTO() {
    return sessionDTO;
  }

  public void setSessionDTO(SessionDTO sessionDTO) {
    this.sessionDTO = sessionDTO;
  }

  public Control getControl() {
    return control;
  }

  public void setControl(Control control) {
    this.control = control;
  }

  public Object getCurrentRequestObject() {
    return currentRequestObject;
  }

  public void setCurrentRequestObject(Object currentRequestObject) {
    this.currentRequestObject = currentRequestObject;
  }
}
