/*
 * Exception thrown by PFHttpFileUploader.parse, carrying upload and encoding failures as its
 * cause.
 */
package com.garnonia.pafa.framework.util;

import com.garnonia.pafa.exceptions.PafaException;

public class PFUploadFileEx extends PafaException {
	public PFUploadFileEx(){
		super();
	}
	public PFUploadFileEx(Throwable inTh){
		super(inTh);
	}
}
