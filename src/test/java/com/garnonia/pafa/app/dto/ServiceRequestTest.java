package com.garnonia.pafa.app.dto;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ServiceRequestTest {

  @Test
  public void survivesSerializationAsARemoteCallSendsIt() throws Exception {
    Map params = new HashMap();
    params.put("amount", "12.50");
    ServiceRequest request = new ServiceRequest(params);
    request.setRequestedServiceID("transferAction");
    request.getSessionDTO().setTxnId("T1");
    request.getControl().setUserId("alice");

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(request);
    out.close();
    ServiceRequest copy = (ServiceRequest) new ObjectInputStream(
        new ByteArrayInputStream(bytes.toByteArray())).readObject();

    assertEquals("transferAction", copy.getRequestedServiceID());
    assertEquals("12.50", copy.getParameter("amount"));
    assertEquals("T1", copy.getSessionDTO().getTxnId());
    assertEquals("alice", copy.getControl().getUserId());
  }
}
