package com.garnonia.pafa.file;

import com.garnonia.pafa.exceptions.PafaException;

import java.util.EventListener;

/**
 * pafa document service session
 */
public interface DocumentSession {
	
    /**
     * start transaction for send or receive document
     * @throws PafaException  exception
     */
	public void start() throws PafaException;
	
	/**
	 * add document listener
	 * @param listener event listener
	 */
	public void addDocumentListener(EventListener listener);
	

}
