/*
 * Lazily created shared JSON reader that turns text into maps or lists of maps; getInstance builds
 * the default implementation unless one was already installed.
 */
package com.garnonia.pafa.bind.json;

import java.io.Reader;
import java.util.List;
import java.util.Map;

public abstract class JsonBindSupport {
	protected static JsonBindSupport instance;
	public abstract Map<Object,Object> toMap(Reader reader);
	public abstract Map<Object,Object> toMap(String value);
	public abstract List<Map> toMapList(String json);
	public static JsonBindSupport getInstance(){
		if(instance==null){
			instance=new JsonBindSupportImpl();			
		}
		return instance;
	}
}
