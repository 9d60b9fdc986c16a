/*
 * A property editor that cannot be instantiated from outside the class; both of its text
 * conversions throw UnsupportedOperationException.
 */
package com.garnonia.pafa.web.util;

import java.beans.PropertyEditorSupport;

public class PafaDefaultDateEditor extends PropertyEditorSupport {
	
	private PafaDefaultDateEditor(){
	}
	
	
	@Override
	public void setAsText(String text) throws IllegalArgumentException {
		throw new UnsupportedOperationException("");
	}
	
	@Override
	public String getAsText() {
		throw new UnsupportedOperationException("");
	}

}
