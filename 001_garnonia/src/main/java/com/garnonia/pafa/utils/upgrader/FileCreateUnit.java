/*
 * Describes a file to create for paths that its include patterns match: the target name, the text,
 * and the charset, which defaults to iso-8859-1.
 */
package com.garnonia.pafa.utils.upgrader;

import org.springframework.util.StringUtils;

public class FileCreateUnit extends AbstractPathMatcher implements IFileCreateUnit{
	private String content;
	private String charset = "iso-8859-1";
	private String fileName;
	
	/* (non-Javadoc)
	 * @see com.garnonia.pafa.utils.upgrader.IFileCreateUnit#getContent()
	 */
	public StringBuffer getContent() {
		// Returns a new buffer on each call, so callers can edit it without changing the
		// configured content.
		return new StringBuffer(content);
	}

	/* (non-Javadoc)
	 * @see com.garnonia.pafa.utils.upgrader.IFileCreateUnit#getFileName()
	 */
	public String getFileName(){
		return fileName;
	}

	public String getCharset() {
		return charset;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet(); 
		// Both content and fileName must contain non-whitespace text, or bean initialization
		// fails.
		if(!StringUtils.hasText(content)){
			throw new IllegalArgumentException("Not setter content");
		}
		if(!StringUtils.hasText(fileName)){
			throw new IllegalArgumentException("Not setter fileName");
		}
	}
}
