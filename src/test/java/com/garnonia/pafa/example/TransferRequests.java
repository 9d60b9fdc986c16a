package com.garnonia.pafa.example;

import com.garnonia.pafa.app.dto.ServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The tests' calls of the example action transfer: its parameters, and the request that names it.
 */
public final class TransferRequests {

  private TransferRequests() {
  }

  /**
   * amount is text, as a request parameter would carry it, e.g. "10.00"; a null argument is stored
   * as a null value.
   */
  public static Map<Object, Object> params(String from, String to, String amount) {
    Map<Object, Object> params = new HashMap<Object, Object>();
    params.put("from", from);
    params.put("to", to);
    params.put("amount", amount);
    return params;
  }

  public static ServiceRequest request(String from, String to, String amount) {
    ServiceRequest request = new ServiceRequest(params(from, to, amount));
    request.setRequestedServiceID("transfer");
    return request;
  }
}
