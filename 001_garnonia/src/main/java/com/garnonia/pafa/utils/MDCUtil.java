/*
 * Keeps a request's logging context in the log4j MDC under two keys: the MDCData object and the
 * string from its toString. Mutators go through _getDatas, which creates and stores an empty
 * MDCData on first use. Each then calls _refrushMDC, which republishes the string so log output
 * sees the current values. set(uid, requestId) resets the context and generates a UUID request id
 * when none is given, and clear removes both keys.
 */
package com.garnonia.pafa.utils;

import java.util.Map;
import java.util.UUID;

import org.apache.log4j.MDC;

/**
 * T=**,U=**,
 */
public class MDCUtil {

	public static final String MDC_STRING_KEY = "MDCString";
	private static final String MDC_DATA_KEY = "MDC_Datas";
	
	public static String get(){
		return (String)MDC.get(MDC_STRING_KEY);
	}
	public static Map getMapDatas(){
		MDCData datas = _getDatas();
		if(datas != null){
			return datas.getMapDatas();
		}
		return null;
	}
	public static MDCData getDatas(){
		return _getDatas();
	}
	/**
	 * 写入一个map数据
	 * @param key
	 * @param value
	 * 
	 */
	public static void add(String key,String value){
		if(key == null) return;
		MDCData datas = _getDatas();
		datas.set(key, value);
		_refrushMDC(datas);
	}
	/**
	 * Replaces the stored MDCData with one wrapping the given map; a null map changes nothing.
	 */
	public static void set(Map mapDatas){
		if(mapDatas != null){
			MDCData datas = new MDCData(mapDatas);
			MDC.put(MDC_DATA_KEY, datas);
			_refrushMDC(datas);
		}
	}
	public static void set(){
		set(null,null);
	}
	public static void set(String uid){
		set(uid,null);
	}
	public static void set(String uid,String requestId){
		MDCData datas = _getDatas();
		datas.clear();
		if(uid != null){
			datas.setUid(uid);
		}
		if(requestId == null){
			requestId = new IdMakerUUID().getID();
		}
		datas.setRequestId(requestId);
		_refrushMDC(datas);
	}
	/**
	 * Skips the put when toString returns null, so an emptied context leaves the old string in the
	 * MDC.
	 */
	private static void _refrushMDC(MDCData datas){
		String autoMDCString = datas.toString();
		if(autoMDCString != null){
			MDC.put(MDC_STRING_KEY, autoMDCString);
		}
	}
	private static MDCData _getDatas(){
		MDCData datas = (MDCData)MDC.get(MDC_DATA_KEY);
		if(datas == null){
			datas = new MDCData();
			MDC.put(MDC_DATA_KEY,datas);
		}
		return datas;
	}
	public static void clear(){
		MDC.remove(MDC_DATA_KEY);
		MDC.remove(MDC_STRING_KEY);
	}
	public static void main(String[] args){
		for(int i = 0; i < 10; i++){
			System.out.println(UUID.randomUUID());
		}
	}
}
