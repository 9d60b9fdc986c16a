package com.garnonia.pafa.cache.berkeleydbje;

import com.sleepycat.bind.EntryBinding;
import com.sleepycat.bind.serial.SerialBinding;
import com.sleepycat.bind.serial.StoredClassCatalog;
import com.sleepycat.je.Database;
import com.sleepycat.je.DatabaseConfig;
import com.sleepycat.je.DatabaseException;
import com.sleepycat.je.Environment;
import com.sleepycat.je.EnvironmentConfig;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Title: CacheManager </p>
 *
 * <p>Description: CacheManager is to manager all caches.</p>
 *
 */
public class CacheManager {
	 protected final Log logger = LogFactory.getLog(getClass());
	  private static final String classCatalogDbName = "classDb";
	  private String cacheDir = null;
	  private Environment commonEnv = null;
	  private EnvironmentConfig commonEnvConfig = new EnvironmentConfig();
	  private DatabaseConfig commonDbConfig = new DatabaseConfig();
	  private Database classCatalogDb = null;
	  private StoredClassCatalog classCatalog = null;
	  private long cacheSize = 0L;
	  private int cachePercent = 5;
	  private long timeout = 2000;
	  // cache name as key, cache as value
	  Map cacheMap = Collections.synchronizedMap(new HashMap());
	  // cache name as key, dataLoader as value
	  Map cacheNameAndLoaderMap = Collections.synchronizedMap(new HashMap());
	  // mark if init success.
	  private boolean isInitSucess = false;

	  public CacheManager() {
	  }

	  public Map getCacheNameAndLoaderMap() {
	    return cacheNameAndLoaderMap;
	  }

	  public void setCacheNameAndLoaderMap(Map cacheNameAndLoaderMap) {
	    this.cacheNameAndLoaderMap = cacheNameAndLoaderMap;
	  }

	  /**
	   * Order matters: the environment must exist before the class catalog, and the catalog before
	   * any cache, because every cache's SerialBinding stores class descriptions in it.
	   * isInitSucess is set only if all of this completes.
	   */
	  public void init() throws Exception {
	    logger.info("Initializing Berkeley DB CacheManager");
	    checkInitParameter();

	    try {
	      // init environment
	      commonEnvConfig.setAllowCreate(true);
	      // A cacheSize of 0 is passed through as is, and JE then sizes the cache by cachePercent.
	      commonEnvConfig.setCacheSize(cacheSize);
	      commonEnvConfig.setCachePercent(cachePercent);
	      commonEnvConfig.setLockTimeout(timeout, TimeUnit.MILLISECONDS);
	      // Deferred write keeps changes in memory until sync() or close(), which is why loading,
	      // shutdown and putData call sync() explicitly.
	      commonDbConfig.setDeferredWrite(true);
	      commonDbConfig.setAllowCreate(true);
	      File caDir = new File(cacheDir);
	      commonEnv = new Environment(caDir, commonEnvConfig);

	      initClassCatalog();
	      initCaches();
	      isInitSucess = true;
	    }
	    catch (DatabaseException e) {
	      logger.error("初始化内存db出错。详细信息为：" + e);
	      throw new Exception(e);
	    }
	  }

	  /**
	   * Requires cacheDir to be set; creates only the last path segment if missing (mkdir, not
	   * mkdirs), then demands a readable, writable directory. An out-of-range cachePercent is
	   * reset to 5 rather than rejected.
	   */
	  private void checkInitParameter() throws Exception {
	    if (cacheDir == null) {
	      throw new Exception("cacheDir不能为空");
	    }
	    File caDir = new File(cacheDir);
	    if (!caDir.exists()) {
	      caDir.mkdir();
	    }
	    if (caDir != null && caDir.exists() && caDir.isDirectory() &&
	        caDir.canWrite() && caDir.canRead()) {
	    }
	    else {
	      throw new Exception("cacheDir指向的文件不存在或者无读写权限");
	    }

	    if (cachePercent < 1 || cachePercent > 100) {
	      cachePercent = 5;
	    }
	  }

	  /**
	   * init All Caches
	   */
	  private void initCaches() throws Exception {
	    // Caches are built in the map's iteration order; a loader failure stops the loop, leaving
	    // earlier caches registered but the manager not marked initialised.
	    Set cacheNameAndLoader = cacheNameAndLoaderMap.entrySet();
	    Iterator iterator = cacheNameAndLoader.iterator();
	    while (iterator.hasNext()) {
	      Map.Entry cacheNameAndLoaderEntry = (Map.Entry) iterator.next();
	      String cacheName = (String) cacheNameAndLoaderEntry.getKey();
	      CacheDataLoader loader = (CacheDataLoader)cacheNameAndLoaderEntry.
	          getValue();
	      Database cacheDb = commonEnv.openDatabase(null, cacheName,
	                                                commonDbConfig);
	      BDbJeCache cache = null;
	      EntryBinding dataBinding = null;
	      dataBinding = new SerialBinding(classCatalog,
	                                      loader.getDataType());

	      cache = new BDbJeCache(cacheDb,dataBinding,
	                             cacheName);
	      cache.setCommonEnv(commonEnv);
	      cache.setDataLoader(loader);
	      cacheMap.put(cacheName, cache);
	      // load data from outside to the cache
	      if (cache.getDb() == null || cache.getDb().count() <= 0) {
	        loader.loadData(new PutDataExcuterImpl(cache));
	        cache.getDb().sync();
	      }
	      cache.setInitSucess(true);
	    }
	    // The catalog is synced last because loading may have added new class descriptions to it.
	    classCatalogDb.sync();
	  }

	  /**
	   * InitClassCatalog
	   */
	  protected void initClassCatalog() throws Exception{
	    try {
	      // init class catalog
	      classCatalogDb = commonEnv.openDatabase(null, classCatalogDbName,
	                                              commonDbConfig);
	      classCatalog = new StoredClassCatalog(classCatalogDb);

	    }
	    catch (DatabaseException e) {
	      logger.error("初始化ClassCatalog失败。详细信息为：" + e);
	      throw new Exception(e);
	    }
	  }

	  /**
	   *  return the cache
	   * @param cacheName String
	   * @return Cache
	   */
	  public Cache getCache(String cacheName) throws Exception {
	    // Lookups fail until init() has fully succeeded, even for caches that were already built.
	    if (!isInitSucess) {
	      throw new
	          Exception("CacheManager 还没有初始化。请调用init()方法进行初始化");
	    }
	    BDbJeCache cache = (BDbJeCache) cacheMap.get(cacheName);
	    if (cache == null) {
	      logger.error("没有这个cache :" + cacheName);
	      throw new Exception("没有这个cache :" + cacheName);
	    }
	    return cache;
	  }

	  /**
	   * shutdown caches, and move data files to the temp catalog
	   *
	   * @throws Exception
	   */
	  public void shutdown() throws Exception {
	    // close all of the caches and sync data to the disk.
	    Set caches = cacheMap.entrySet();
	    Iterator iterator = caches.iterator();
	    while (iterator.hasNext()) {
	      Map.Entry entry = (Map.Entry) iterator.next();
	      BDbJeCache cache = (BDbJeCache) entry.getValue();
	      cache.getDb().sync();
	      cache.getDb().close();
	      if(logger.isInfoEnabled())
		  	logger.info("close Db :" + cache.getCacheName());
	    }
	    // close all databases and sync data to disk.
	    this.classCatalogDb.sync();
	    this.classCatalogDb.close();
	    commonEnv.cleanLog();
	    commonEnv.close();
	    // move data files to the temp catalog
	    File dbFileDir = new File(cacheDir);
	    File tempCacheDir = new File(cacheDir + "_tmp");
	    // The temp directory is emptied first so rename does not collide with files left by a
	    // previous shutdown.
	    if (!tempCacheDir.exists()) {
	      tempCacheDir.mkdir();
	    }
	    // delete all files from the target catalog
	    deleteFiles(tempCacheDir);
	    // add all files from the source catalog to the target catalog
	    copyFiles(dbFileDir, tempCacheDir);
	  }

	  /**
	   * move files from the source file directory to the target file directory,the methods
	   * only for the files, not support directories.
	   * @param srcDir File
	   * @param desDir File
	   */
	  private void copyFiles(File srcDir, File desDir) {
	    if (srcDir.isDirectory() && desDir.isDirectory()) {
	      // Only plain files are moved; subdirectories stay in place. renameTo results are
	      // ignored, so an unmoved file stays silently.
	      File[] files = srcDir.listFiles();
	      for (int i = 0; i < files.length; i++) {
	        if (files[i].isFile()) {
	          files[i].renameTo(new File(desDir.getAbsolutePath() +
	                                     File.separator +
	                                     files[i].getName()));
	        }
	      }
	    }
	    else {
		  	if(logger.isInfoEnabled()){
				logger.info(" can not copy file .");
		    		}
	   	}
	  }

	  /**
	   * delete files from the target catalog, the methods only for the files,
	   * not support directories.
	   * @param file File
	   */
	  private void deleteFiles(File file) {
	    // Recurses into subdirectories but deletes only files, so the directory tree itself
	    // remains.
	    if (file.isDirectory()) {
	      File[] fileList = file.listFiles();
	      for (int i = 0; i < fileList.length; i++) {
	        File file2 = fileList[i];
	        deleteFiles(file2);
	      }
	    }
	    else if (file.isFile()) {
	      file.delete();
	    }
	    else {
	      logger.error(file.getName() + " 不是目录，也不是文件。");
	    }
	  }

	  /**
	   * refresh cache by cache name
	   * @param cacheName String
	   */
	  public void refreshCache(String cacheName) throws Exception {
	    // get cache
	    BDbJeCache cache = (BDbJeCache) cacheMap.get(cacheName);
	    // get dataloader
	    CacheDataLoader dataLoader = (CacheDataLoader) cacheNameAndLoaderMap.get(
	        cacheName);
	    // refresh cache
	    cache.refreshCache(dataLoader, commonEnv);
	    // Cleaning the log after a refresh lets the environment reclaim space held by the replaced
	    // records.
	    commonEnv.cleanLog();
	  }

	  public String getCacheDir() {
	    return cacheDir;
	  }

	  public void setCacheDir(String cacheDir) {
	    this.cacheDir = cacheDir;
	  }

	  public long getCacheSize() {
	    return cacheSize;
	  }

	  public void setCacheSize(long cacheSize) {
	    this.cacheSize = cacheSize;
	  }

	  public int getCachePercent() {
	    return cachePercent;
	  }

	  public void setCachePercent(int cachePercent) {
	    this.cachePercent = cachePercent;
	  }

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}
}
