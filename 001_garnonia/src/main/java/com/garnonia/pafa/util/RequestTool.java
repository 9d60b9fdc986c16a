/*
 * Declares two callbacks on a ServiceRequest, named for before and after.
 */
package com.garnonia.pafa.util;

import com.garnonia.pafa.app.dto.ServiceRequest;

public interface RequestTool
{
  public void requestBefore( ServiceRequest inRequest );

  public void requestAfter( ServiceRequest inRequest );
}
