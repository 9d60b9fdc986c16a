package com.garnonia.pafa.app.lwc.core.util;

/**
 * 响应时间统计接口
 */
public interface ResponseTimeMonitor {
  /**
   * @return the access counts.
   */
  public int getAccessCount();

  /**
   * @return the shortest response time.
   */
  public int getBestResponseTimeMillis();

  /**
   * @return the longest response time.
   */
  public int getWorstResponseTimeMillis();

  /**
   * @return the average response time.
   */
  public int getAverageResponseTimeMillis();
}
