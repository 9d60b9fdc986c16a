/*
 * Map-shaped cache stored in a Berkeley DB JE Database: String keys are encoded with JE's String
 * tuple binding and values with the configured EntryBinding. Every database read, write and
 * delete, and the close, truncate and reopen done by refresh and clear, synchronize on one lock
 * object, so no access overlaps a handle swap. Reads require setInitSucess(true) first. The Map
 * methods turn failures into null, false or 0, and the bulk view methods throw
 * UnsupportedOperationException.
 */
package com.garnonia.pafa.cache.berkeleydbje;

import com.sleepycat.bind.EntryBinding;
import com.sleepycat.bind.tuple.TupleBinding;
import com.sleepycat.je.Database;
import com.sleepycat.je.DatabaseConfig;
import com.sleepycat.je.DatabaseEntry;
import com.sleepycat.je.DatabaseException;
import com.sleepycat.je.Environment;
import com.sleepycat.je.LockMode;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BDbJeCache implements Cache {

	protected final Log logger = LogFactory.getLog(getClass());
	/**
	 * 对缓存进行批量更新操作处理类
	 */
	private CacheDataLoader dataLoader;
	/**
	 * 缓存环境
	 */
	private Environment commonEnv;
	/**
	 * 缓存数据表，在后续的set，get，refresh等操作中使用。
	 */
	private Database db;
	
	/**
	 * 该cache对应的数据绑定类
	 */
	private EntryBinding dataBinding;
	/**
	 * 缓存类型名称
	 */
	private String cacheName;
	
	/**
	 * Set during refresh and clear, while the database handle is being replaced; reads and writes
	 * take the lock whether it is set or not, so only subclasses read it, through isLockFlag.
	 */
	private boolean lockFlag=false;
	
	/**
	 * Monitor shared by every get, put, delete and handle replacement.
	 */
	private Object lock=new Object();
	/**
	 * cache是否创建成功的标志 地道true是创建成功，false是创建不成功。
	 */
	private boolean initSucess=false;
	
	/**
	 * Until this is set to true, getCachedElement throws and get returns null; writes do not check
	 * it.
	 */
	protected void setInitSucess(boolean isInitSucess){
		this.initSucess=isInitSucess;
	}	
	
	protected String getCacheName() {
		return cacheName;
	}



	

	protected Database getDb() {
		return db;
	}


	protected boolean isLockFlag() {
		return lockFlag;
	}

	protected void setLockFlag(boolean lockFlag) {
		this.lockFlag = lockFlag;
	}

	protected CacheDataLoader getDataLoader(){
		return this.dataLoader;
	}
	
	
	protected void setDataLoader(CacheDataLoader dataLoader) {
		this.dataLoader = dataLoader;
	}

	protected Environment getCommonEnv() {
		return commonEnv;
	}

	protected void setCommonEnv(Environment commonEnv) {
		this.commonEnv = commonEnv;
	}

	/**
	 * The new cache starts uninitialized with no environment or loader; clear uses the commonEnv
	 * field, so setCommonEnv must have been called before it.
	 */
	protected BDbJeCache(Database db,  EntryBinding dataBinding,String cacheName) {
		this.db=db;
		this.dataBinding=dataBinding;
		this.cacheName=cacheName;
	}
	
	
	protected Object getCachedElement(String key) throws Exception {
		if(this.initSucess){
			DatabaseEntry databaseEntryKey = new DatabaseEntry();
	        // Keys use the same String tuple binding as setElementToCache and remove, so the
	        // stored key bytes match.
	        EntryBinding myBinding = TupleBinding.getPrimitiveBinding(String.class);
	        myBinding.objectToEntry(key,databaseEntryKey);
			DatabaseEntry theData = new DatabaseEntry();		
			try {
				// Reads always go through the lock so they never see a closed handle during a refresh.
				synchronized (lock) {
					db.get(null, databaseEntryKey, theData, LockMode.DEFAULT);
				}
				// Decoding works on the local entry, so it runs outside the lock.
				Object retrievedData = dataBinding.entryToObject(theData);
				return retrievedData;
			} catch (DatabaseException e) {
				logger.error("获取缓存数据出错。详细信息为:"+e);
				throw new Exception(e);
			} catch (NullPointerException ne){
				logger.error("没有取到缓存数据，与Key:"+key+" 对应的对象不存在。详细信息为:"+ne);
				throw  ne;
			}
		}else{
			logger.error("Cache还没有完成初始化。");
			throw new Exception("Cache还没有完成初始化。");
		}
	}
	
	private void setElementToCache(String key,Object data) throws Exception{
		 // Non-Serializable values are refused before the database is touched; put turns that
		 // exception into a null return.
		 if (!(data instanceof Serializable) ){
			logger.error("待缓存的对象没有实现序列化接口");
			throw new  Exception(data.getClass()+"不能序列化!");
		}
		DatabaseEntry databaseEntryKey = new DatabaseEntry();
		DatabaseEntry databaseEntryData = new DatabaseEntry();
        EntryBinding myBinding = TupleBinding.getPrimitiveBinding(String.class);
        myBinding.objectToEntry(key,databaseEntryKey);
        this.dataBinding.objectToEntry(data,databaseEntryData);
        try{
            synchronized (lock) {
                // With a non-duplicate database, JE replaces the data already stored under the
                // same key.
                db.put(null,databaseEntryKey,databaseEntryData);
            }
        }catch (DatabaseException e) {
			logger.error("无法把缓存数据保存到berkeley db中 。详细信息为:"+e);
				throw new Exception(e);
		}
	}
	
	protected void setAllElementsToCaceh(Map mapData) throws Exception {
		Set set= mapData.entrySet();
		Iterator iterator=set.iterator();
		while(iterator.hasNext()){
			Map.Entry entry=(Map.Entry)iterator.next();
			// Keys are cast to String, so a non-String key raises ClassCastException; entries
			// written before it stay in the cache.
			setElementToCache((String)entry.getKey(),entry.getValue());
		}
	}
	
	
	/**
	 * 刷新cache值：清空数据表后通过dataLoader重新加载数据。
	 */
	protected void refreshCache(CacheDataLoader dataLoader, Environment commonEnv) throws Exception {
		// The config is read before close because the closed handle cannot be asked; truncating
		// after close empties the table, and the reopen uses the same name and config. The loader
		// runs while the lock is held, so other threads' reads and writes wait until the reload
		// ends.
		this.setLockFlag(true);		
		synchronized (lock) {
			try {
				DatabaseConfig dbConfig=this.getDb().getConfig();
				this.getDb().close();
				commonEnv.truncateDatabase(null, this.cacheName, false);
				this.db=commonEnv.openDatabase(null, this.cacheName, dbConfig);
				dataLoader.loadData(new PutDataExcuterImpl(this));
			} catch (Exception e) {
				logger.error("刷新缓存出现异常。详细信息为 ："+e);
				throw e;
			}finally{
				this.setLockFlag(false);
			}
		}
	}


	/**
	 * Same close, truncate and reopen steps as refreshCache, followed by sync, but failures are
	 * only logged and nothing is reloaded.
	 */
	public void clear() {
		this.setLockFlag(true);
		synchronized (lock) {		
			try {
				DatabaseConfig dbConfig=getDb().getConfig();
				getDb().close();
				commonEnv.truncateDatabase(null, cacheName, false);
				db=commonEnv.openDatabase(null, cacheName, dbConfig);
				db.sync();
			} catch (Exception e) {
				logger.error("清空缓存出现异常。详细信息为 ："+e);
			}finally{
				this.setLockFlag(false);
			}
		}
	}

	/**
	 * Existence is judged only by whether getCachedElement throws; non-String keys are never
	 * contained.
	 */
	public boolean containsKey(Object key) {
		if (key instanceof String) {
			String keyString = (String) key;
			try {
				getCachedElement(keyString);
				return true;
			} catch (Exception e) {
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean containsValue(Object arg0) {
		throw new UnsupportedOperationException("Not support containsValue() method!");
	}

	public Set entrySet() {
		throw new UnsupportedOperationException("Not support entrySet() method!");
	}

	/**
	 * Null here stands for a missing key, an uninitialized cache or a read error alike.
	 */
	public Object get(Object key) {
		if(key instanceof String){
			try {
				return getCachedElement((String)key);
			} catch (Exception e) {
				return null;
			}
		}else{
			return null;
		}
	}

	/**
	 * A failing count is reported as empty.
	 */
	public boolean isEmpty() {
		try {
			if(db.count()>0){
				return false;
			}
		} catch (DatabaseException e) {
			return true;
		}
		return true;
	}

	public Set keySet() {
		throw new UnsupportedOperationException("Not support keySet() method!");
	}

	/**
	 * Returns the value just written, or null when the key is not a String or the write fails.
	 */
	public Object put(Object key, Object value) {
		if(key instanceof String){
			String keyString=(String)key;
			try {
				setElementToCache(keyString, value);
				return value;
			} catch (Exception e) {
				logger.error("保存缓存数据时出现异常，详细信息为:"+e);
				return null;
			}
		}else{
			return null;
		}
	}

	public void putAll(Map map) {
		// Another BDbJeCache is refused as a source because it throws on entrySet, which
		// setAllElementsToCaceh iterates.
		if(map instanceof BDbJeCache){
			throw new UnsupportedOperationException("BDbJeCache类型的Map不支持putAll方法");
		}else{			
			try {
				setAllElementsToCaceh(map);
			} catch (Exception e) {
				logger.error("保存缓存数据时出现异常，详细信息为:"+e);
			}
		}
	}

	public Object remove(Object key) {
		if(key instanceof String){
			String keyString=(String)key;
			// The old value is read first, outside the lock, so it can be returned; it is null
			// when absent or unreadable.
			Object tem=get(key);
			DatabaseEntry databaseEntryKey = new DatabaseEntry();
	        EntryBinding  myBinding = TupleBinding.getPrimitiveBinding(String.class);
	        myBinding.objectToEntry(keyString,databaseEntryKey);
	        try{
	        	synchronized (lock) {
	          		db.delete(null,databaseEntryKey);
	        		db.sync();
	        	}
	        	return tem;
	        }catch (DatabaseException e) {
	        	logger.error("无法删除缓存数据 。详细信息为:"+e);
	        		return null;
			}
		}else{
			logger.error("传入的key值必须是String类型");
			return null;
		}
	}

	public int size() {
		try {
			long longCount=db.count();
			// A count above int range is clamped, for example 3000000000 gives 2147483647; a count
			// error gives 0.
			if(longCount>(long)Integer.MAX_VALUE){
				return Integer.MAX_VALUE;
			}
			return (int)longCount;
		} catch (DatabaseException e) {
			return 0;
		}
	}

	public Collection values() {
		throw new UnsupportedOperationException("Not support values() method!");
	}
	
}
