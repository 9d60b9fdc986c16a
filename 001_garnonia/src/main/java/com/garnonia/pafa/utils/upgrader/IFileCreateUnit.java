/*
 * Describes a file to be created: name, charset and content.
 */
package com.garnonia.pafa.utils.upgrader;

public interface IFileCreateUnit extends IPathMatcher {
	
	String getFileName();

	String getCharset();

	/**
	 * 获取要创建文件的内容
	 * @return
	 */
	StringBuffer getContent();

}
