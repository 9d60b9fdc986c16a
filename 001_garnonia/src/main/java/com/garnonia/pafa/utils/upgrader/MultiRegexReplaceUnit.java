/*
 * Rewrites file text by applying a list of regex/replacement pairs, built in afterPropertiesSet
 * from the patterns map in that map's iteration order. replace feeds each pair's output into the
 * next, so later patterns see earlier replacements. It returns null when no pattern matched, which
 * is how IReplaceUnit signals an unchanged buffer.
 */
package com.garnonia.pafa.utils.upgrader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class MultiRegexReplaceUnit extends AbstractPathMatcher implements IReplaceUnit {
	private Map<String,String> patterns;
	
	protected List<PatternPair> patternPairs;

	public StringBuffer replace(StringBuffer fileBuffer) {
		// Also returns null when afterPropertiesSet has not run, because the list is then absent.
		if(this.patternPairs == null || this.patternPairs.size() == 0)
			return null;
		boolean contentChanged = false;
		for(int i = 0; i < patternPairs.size(); i++){
			StringBuffer result = this._replace(fileBuffer,patternPairs.get(i));
			if(result != null){
				fileBuffer = result;
				contentChanged = true;
			}
		}
		if(contentChanged)
			return fileBuffer;
		return null;
	}
	
	/**
	 * Returns a new buffer with every match replaced, or null when the pattern does not occur.
	 * Replacement text follows Matcher rules, so "$1" inserts group 1, and a literal "$" or "\"
	 * must be escaped.
	 */
	private StringBuffer _replace(StringBuffer buffer,PatternPair patternPair){
		Matcher m = patternPair.getPattern().matcher(buffer);
        boolean result = m.find();
        boolean isFined = false;
        
       if (result) {
    	   isFined = true;
            StringBuffer sb = new StringBuffer();
            do {
            	if(logger.isInfoEnabled()){
            		logger.info("Matched by["+patternPair.getPattern().pattern()+"] replace by["+patternPair.getReplacement()+"]");
            	}
                m.appendReplacement(sb, patternPair.getReplacement());
                result = m.find();
            } while (result);
            m.appendTail(sb);
            buffer = sb;
        }
        if(isFined){
        	return buffer;
        }
        return null;
	}

	public Map<String, String> getPatterns() {
		return patterns;
	}
	public void setPatterns(Map<String, String> patterns) {
		this.patterns = patterns;
	}
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		// Creates a fresh list on each call; subclasses add their own pairs after calling this.
		this.patternPairs = new ArrayList<PatternPair>(64);
		if(this.patterns != null && this.patterns.size() > 0){
			for(Map.Entry<String,String> e : this.patterns.entrySet()){
				// Only the key is trimmed. A null replacement becomes empty, so matched text is
				// deleted.
				String regex = e.getKey().trim();
				String replacement = e.getValue();
				if(replacement == null)
					replacement = "";
				if(logger.isInfoEnabled()){
					logger.info("["+this.getBeanName()+"]add regex=["+regex+"]...");
				}
				this.patternPairs.add(new PatternPair(regex,replacement));
			}
		}
	}

}
