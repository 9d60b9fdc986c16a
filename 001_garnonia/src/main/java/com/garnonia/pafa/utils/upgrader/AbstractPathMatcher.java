/*
 * Base for upgrader units that decide from Ant-style patterns whether a file path concerns them.
 * matched accepts a path that fits one of the include patterns and none of the exclusion patterns
 * held in extendFiles, and logs which pattern decided. Subclasses receive the Spring bean name for
 * those log lines and override afterPropertiesSet for their own setup.
 */
package com.garnonia.pafa.utils.upgrader;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.PathMatcher;

public abstract class AbstractPathMatcher implements IPathMatcher,InitializingBean,BeanNameAware{

	protected Log logger = LogFactory.getLog(getClass());
	private String beanName;
	private List<String> inculdeFiles;
	private List<String> extendFiles;
	/**
	 * Shared by every instance of every subclass.
	 */
	private static PathMatcher pathMatcher =   new AntPathMatcher();
	public boolean matched(String filePath) {
		// Without include patterns nothing matches, even if extendFiles is set.
		if(this.inculdeFiles == null)
			return false;
		boolean isMatched = false;
		String tempFileMatcher = null;
		for(String fileMatcher : this.inculdeFiles){
			if(pathMatcher.match( fileMatcher, filePath)){
				isMatched = true;
				tempFileMatcher = fileMatcher;
				break;
			}
		}
		if(isMatched && extendFiles != null){
			for(String fileMatcher : this.extendFiles){
				if(pathMatcher.match( fileMatcher, filePath)){
					isMatched = false;
					if(logger.isInfoEnabled()){
						logger.info("File["+filePath+"]  extended ReplaceUnit["+this.getBeanName()+"] by config["+fileMatcher+"]");
					}
					break;
				}
			}
		}
		if(isMatched && logger.isInfoEnabled()){
			logger.info("File["+filePath+"] included ReplaceUnit["+this.getBeanName()+"] by config["+tempFileMatcher+"]");
		}
		return isMatched;
	}

	public void afterPropertiesSet() throws Exception {
	}

	public List<String> getInculdeFiles() {
		return inculdeFiles;
	}

	public void setInculdeFiles(List<String> inculdeFiles) {
		this.inculdeFiles = inculdeFiles;
	}

	
	
	public void setExtendFiles(List<String> extendFiles) {
		this.extendFiles = extendFiles;
	}

	public List<String> getExtendFiles() {
		return extendFiles;
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	
}
