/*
 * Bean holding the path of one file that a request definition includes.
 */
package com.garnonia.pafa.web.model1.utils;

/**
 * 请求定义中要执行（include）的文件
 */
public class RequestIncludeFile {

	private String file;

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}
}
