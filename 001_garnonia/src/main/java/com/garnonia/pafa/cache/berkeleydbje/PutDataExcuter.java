package com.garnonia.pafa.cache.berkeleydbje;

import java.util.Map;

/**
 * <p>Title: PutDataExcuter is used to set elements to the cache</p>
 *
 * <p>Description: PutDataExcuter is used to set elements to the cache</p>
 *
 */
public interface PutDataExcuter {


  /**
   * putData
   *
   * @param map Map
   */
  public void putData(Map map) throws Exception;
}
