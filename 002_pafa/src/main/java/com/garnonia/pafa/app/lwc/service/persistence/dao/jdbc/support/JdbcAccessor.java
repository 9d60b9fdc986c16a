/*
 * Adds to Spring's JdbcAccessor a lazyInit flag, false by default, which it only stores.
 */
package com.garnonia.pafa.app.lwc.service.persistence.dao.jdbc.support;

public class JdbcAccessor extends org.springframework.jdbc.support.JdbcAccessor {
	
	private boolean lazyInit = false;
	
	public void setLazyInit(boolean lazyInit) {
		this.lazyInit = lazyInit;
	}
	
	public boolean isLazyInit() {
		return lazyInit;
	}
	
}
