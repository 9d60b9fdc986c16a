/*
 * Reports a file as faulty when its configured IRegexFoundUnit finds anything in the content. It
 * produces one message per file no matter how many matches occur.
 */
package com.garnonia.pafa.utils.upgrader;

import java.util.ArrayList;
import java.util.List;

public class ErrorScaner extends AbstractPathMatcher implements IScanerUnit{
	private IRegexFoundUnit regexFoundUnit;
	private String message;
	private String level = "error";
	
	/**
	 * Returns null when nothing is found. Otherwise it returns a single-entry list such as
	 * "[error][beanName][a.xml]:message", where the ":message" part is left out when no message is
	 * set.
	 */
	public List<String> scan(CharSequence buffer,String fileName){
		List<String> errorMsg = null;
		List<String> contents = regexFoundUnit.find(buffer);
		if(contents != null && contents.size() > 0){
			String msg = new StringBuilder().append("[").append(this.level).append("][")
							.append(this.getBeanName()).append("][").append(fileName).append("]")
							.append(this.message == null ? "" : ":"+this.message).toString();
			if(errorMsg == null) errorMsg = new ArrayList<String>();
			logger.warn(msg);
			errorMsg.add(msg);
		}
		return errorMsg;
	}

	public IRegexFoundUnit getRegexFoundUnit() {
		return regexFoundUnit;
	}

	public void setRegexFoundUnit(IRegexFoundUnit regexFoundUnit) {
		this.regexFoundUnit = regexFoundUnit;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
