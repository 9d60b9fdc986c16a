package com.garnonia.pafa.util;

/** A bean Castor binds by introspection (UtilitiesTest). */
public class MailHost {
  private String host;

  /**
   * Castor finds the property through this getter and setter pair, so their names must stay host.
   */
  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }
}
