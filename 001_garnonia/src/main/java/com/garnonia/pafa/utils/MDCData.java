/*
 * Holds logging context as a string map, with the "T" and "U" entries mirrored in the requestId
 * and uid fields. The package-private setters write both the map entry and the matching field.
 * toString renders the map as {key=value,...} for MDCUtil to publish. Instances are stored in the
 * log4j MDC by MDCUtil.
 */
package com.garnonia.pafa.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MDCData implements Serializable{
	private static final long serialVersionUID = 1L;
	private String requestId;
	private String uid;
	public Map<String,String> datas;
	
	/**
	 * Keeps the caller's map itself rather than a copy, so later set calls write into it.
	 * requestId and uid are read from its "T" and "U" keys.
	 */
	public MDCData(Map<String,String> datas){
		this.datas = datas;
		if(datas != null){
			this.requestId = datas.get("T");
			this.uid = datas.get("U");
		}
	}
	public MDCData(){
		
	}
	
	/**
	 * A null value removes the key instead of storing null. The map is created on first use with a
	 * small capacity.
	 */
	void set(String key,String value){
		if(key == null) return;
		if(this.datas == null){
			this.datas = new HashMap<String,String>(4);
		}
		if(value == null){
			this.datas.remove(key);
		}else{
			this.datas.put(key, value);
		}
	}
	public String get(String key){
		if(key == null) return null;
		if(this.datas == null) return null;
		return this.datas.get(key);
	}
	
	public String toString(){
		// Returns null when nothing is set, so MDCUtil._refrushMDC leaves the previous MDC string
		// in place.
		if(this.requestId == null && this.uid == null && (this.datas == null || this.datas.size() == 0)) return null;
		StringBuilder buf = new StringBuilder(24);
		buf.append("{");
		mapToString(buf);
		buf.append("}");
		return buf.toString();
	}
	
	 private void mapToString( StringBuilder buf)
	    {
		 if(datas == null) return;
	        Iterator<Map.Entry<String,String>> i = datas.entrySet().iterator();
	        // When called from toString, buf holds only "{" (length 1), so no leading comma is
	        // added; {T=abc,U=7} renders as "{T=abc,U=7}", in map iteration order.
	        if(buf.length() > 2) buf.append(",");
	        boolean hasNext = i.hasNext();
	        while (hasNext) {
	        	Map.Entry<String,String> e = i.next();
	            
	            buf.append(e.getKey()).append('=').append(e.getValue());
	            hasNext = i.hasNext();
	            if(hasNext)
	            	buf.append(",");
	        }
	    }

	public String getRequestId() {
		return requestId;
	}
	void setRequestId(String requestId) {
		// Writes the map first, because toString reads only the map.
		this.set("T", requestId);
		this.requestId = requestId;
	}
	/**
	 * Empties the map and the requestId and uid fields.
	 */
	void clear(){
		if(this.datas != null){
			 datas.clear();			
		}
		this.requestId = null;
		this.uid = null;
	}
	public String getUid() {
		return uid;
	}
	void setUid(String uid) {
		this.set("U", uid);
		this.uid = uid;
	}
	Map<String,String> getMapDatas(){
		return this.datas;
	}
}
