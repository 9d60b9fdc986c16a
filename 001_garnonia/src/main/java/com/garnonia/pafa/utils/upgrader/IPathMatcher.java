package com.garnonia.pafa.utils.upgrader;

/**
 * Decides whether a unit applies to a given file path.
 */
public interface IPathMatcher {

	/**
	 * 文件路径（包括文件名称）fileName是否匹配
	 * @param filePath
	 * @return
	 */
	boolean matched(String filePath);

}
