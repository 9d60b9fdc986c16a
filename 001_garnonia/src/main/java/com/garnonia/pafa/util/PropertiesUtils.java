/*
 * Reads one property from every classpath resource of the given name, as merged by Spring. Returns
 * null when the key is absent or loading fails.
 */
package com.garnonia.pafa.util;

import java.io.IOException;
import java.util.Properties;

import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * 根据系统属性文件名和key取得系统属性
 * @param fileName
 * @param propertyName
 * @return String
 */
public class PropertiesUtils {
	
	public static String getProperty(String fileName, String propertyName){
		
		Properties props = null;
		try {
			props = PropertiesLoaderUtils.loadAllProperties(fileName);
			return props.getProperty(propertyName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
