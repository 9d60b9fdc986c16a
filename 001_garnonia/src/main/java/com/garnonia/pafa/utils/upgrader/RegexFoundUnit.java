/*
 * Extracts text from a buffer using a regex compiled in afterPropertiesSet, which must run before
 * find. Each match contributes the configured group. When a nested IRegexFoundUnit is set, the
 * match instead contributes whatever that unit finds inside the group, so a coarse match can be
 * refined by a second pattern.
 */
package com.garnonia.pafa.utils.upgrader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.util.StringUtils;

public class RegexFoundUnit extends AbstractPathMatcher implements IRegexFoundUnit {
	private String pattern;
	private Pattern _pattern;
	private int group = 0;
	private IRegexFoundUnit nestedRegexFound;
	
	/* (non-Javadoc)
	 * @see com.garnonia.pafa.utils.upgrader.IRegexFoundUnit#find(java.lang.CharSequence)
	 */
	public List<String> find(CharSequence buffer) {
		Matcher m = this._pattern.matcher(buffer);
		List<String> contents = new ArrayList<String>();
		// With pattern id=(\w*) and group 1, "id=a id=" yields [a]. Blank groups are dropped, and
		// null is returned when nothing is kept.
		while(m.find()){
			String content  = m.group(group);
			
			if(nestedRegexFound != null){
				List<String> datas = nestedRegexFound.find(content);
				// Nested results are added as the nested unit returns them, without the blank
				// check used below.
				if(datas != null && datas.size() > 0){
					for(String t : datas){
						contents.add(t);
					}
				}
			}else{
				if(content != null && StringUtils.hasText(content)){
					contents.add(content);
				}
			}
		}
		if(contents.size() == 0) return null;
		
		return contents;
	}
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		if(this.pattern == null){
			throw new UnsupportedOperationException("Not setter [pattern]");
		}
		// Only negative groups are rejected. A group number above the pattern's group count makes
		// find throw IndexOutOfBoundsException.
		if(this.group < 0){
			throw new UnsupportedOperationException("Not setter [group]");
		}
		// Compiled once here and reused by every find call.
		this._pattern = Pattern.compile(pattern);
	}
	public String getPattern() {
		return pattern;
	}
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
	public int getGroup() {
		return group;
	}
	public void setGroup(int group) {
		this.group = group;
	}
	public IRegexFoundUnit getNestedRegexFound() {
		return nestedRegexFound;
	}
	public void setNestedRegexFound(IRegexFoundUnit nestedRegexFound) {
		this.nestedRegexFound = nestedRegexFound;
	}
	
	
	
}
