package com.garnonia.pafa.cache.berkeleydbje;

/**
 * <p>Title: CacheLoader is used to load data to the cache.</p>
 *
 * <p>Description:  CacheLoader is used to load data to the cache.</p>
 *
 */
public interface CacheDataLoader {

  /**
   * loadData
   *
   * @param excuter PutDataExcuter
   */
  public void loadData(PutDataExcuter excuter);

  /**
   * getDataType
   *
   * @return Class
   */
  public Class getDataType();
}
