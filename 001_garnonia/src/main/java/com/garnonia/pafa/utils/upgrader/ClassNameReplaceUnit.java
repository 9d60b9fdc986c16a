/*
 * Adds replacement pairs loaded from a properties resource to those MultiRegexReplaceUnit builds
 * from its patterns map. Each key is treated as a literal class name rather than as a regex.
 */
package com.garnonia.pafa.utils.upgrader;

import java.util.Map;
import java.util.Properties;

import org.springframework.core.io.Resource;

public class ClassNameReplaceUnit extends MultiRegexReplaceUnit{
	private Resource resource;
	
	/**
	 * The superclass call must come first, because it creates the patternPairs list that this
	 * method appends to.
	 */
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		if(this.resource != null){
			Properties props = new Properties();
			if(!resource.isReadable()){
				throw new IllegalArgumentException("Not found resource["+resource.getURI()+"]");
			}
			props.load(resource.getInputStream());
			for(Map.Entry<Object,Object> e : props.entrySet()){
				String regex = e.getKey().toString().trim();
				
				if(logger.isInfoEnabled()){
					logger.info("["+this.getBeanName()+"]add classNameMap=["+regex+"="+e.getValue()+"].");
				}
				// Escapes dots and asterisks, so "com.a.*" matches only that literal text. Other
				// regex characters in keys are left as they are.
				regex = regex.replaceAll("\\.","\\\\." );
				regex = regex.replaceAll("\\*","\\\\*" );

				String replacement = (String)e.getValue();
				if(replacement == null)
					replacement = "";
				else
					replacement = replacement.trim();
				this.patternPairs.add(new PatternPair(regex,replacement));
			}
		}
	}

	public Resource getResource() {
		return resource;
	}

	public void setResource(Resource resources) {
		this.resource = resources;
	}
	
}
