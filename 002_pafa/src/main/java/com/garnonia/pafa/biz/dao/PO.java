/*
 * Persisted object whose audit fields BaseDAO fills before insert and update when they are still
 * null.
 */
package com.garnonia.pafa.biz.dao;

import com.garnonia.pafa.validator.IValidatable;

import java.util.Date;

/***
 * Persist Object
 *
 */
public interface PO extends IValidatable {
	public String getCreatedBy();
	public void setCreatedBy(String createdBy);
	public Date getCreatedDate();
	public void setCreatedDate(Date createdDate);
	public String getUpdatedBy();
	public void setUpdatedBy(String updatedBy);
	public Date getUpdatedDate();
	public void setUpdatedDate(Date updatedDate);
	
	/**
	 * Taken from the current MDC request id when unset.
	 */
	public String getRequestId();
	public void setRequestId(String requestId);
}
