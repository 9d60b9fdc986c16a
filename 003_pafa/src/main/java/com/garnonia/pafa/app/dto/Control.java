package com.garnonia.pafa.app.dto;

/**
 * Both fields start null and stay null until a setter is called; callers must handle unset ids.
 */
public class Control  extends PafaDTO {

  private String requestId = null;
  private String userId = null;

  /**
   * @return Returns the requestId.
   */

  public String getRequestId() {
    return requestId;
  }

  /**
   * @return Returns the userId.
   */

  public String getUserId() {
    return userId;
  }


  /**
   * @param requestId The requestId to set.
   */
  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  /**
   * @param userId The userId to set.
   */
  public void setUserId(String userId) {
    this.userId = userId;
  }

}
