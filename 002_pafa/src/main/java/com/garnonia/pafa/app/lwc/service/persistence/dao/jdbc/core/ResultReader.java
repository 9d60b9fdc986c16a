package com.garnonia.pafa.app.lwc.service.persistence.dao.jdbc.core;

import java.util.List;

import org.springframework.jdbc.core.RowCallbackHandler;

/**
 * Row handler that collects rows so the caller can read them afterwards as a list.
 */
public interface ResultReader extends RowCallbackHandler {
	
	/**
	 * Return list of result.
	 * @return the list
	 */
	List getResults();
	
}
