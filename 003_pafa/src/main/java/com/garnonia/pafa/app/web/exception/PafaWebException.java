/*
 * Web-layer exception that can be thrown as a PafaAppException and also passed wherever a Spring
 * Errors object is expected. Its three constructors hand their arguments straight to the matching
 * PafaAppException constructors. The Errors methods keep no state: the reject, rejectValue,
 * addAllErrors and nested-path methods discard their arguments, the checks and counts report false
 * or zero, and the getters return null rather than empty lists or objects.
 */
package com.garnonia.pafa.app.web.exception;

import com.garnonia.pafa.core.exceptions.PafaAppException;

import java.util.List;

import org.springframework.validation.Errors;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;

public class PafaWebException extends PafaAppException implements Errors {

	private static final long serialVersionUID = -2225750042616399310L;


	public PafaWebException(String message) {
		super(message);
	}

	public PafaWebException(String message, Throwable cause) {
		super(message, cause);
	}
	
    /**
     * Forwards the message, component type, error type, error message and cause unchanged to
     * PafaAppException.
     */
    public PafaWebException(String inMsg, String inComponentTypeValue, 
	String inErrorTypeValue, String inErrorMsg, Throwable inTh)
	{
		super(inMsg, inComponentTypeValue, inErrorTypeValue, inErrorMsg, inTh);
	}

	public String getObjectName() {
		return null;
	}

	public void setNestedPath(String nestedPath) {

	}

	public String getNestedPath() {
		return null;
	}

	public void pushNestedPath(String subPath) {

	}

	public void popNestedPath() throws IllegalStateException {

	}

	public void reject(String errorCode) {

	}

	public void reject(String errorCode, String defaultMessage) {

	}

	public void reject(String errorCode, Object[] errorArgs,
			String defaultMessage) {

	}

	public void rejectValue(String field, String errorCode) {

	}

	public void rejectValue(String field, String errorCode,
			String defaultMessage) {

	}

	public void rejectValue(String field, String errorCode, Object[] errorArgs,
			String defaultMessage) {

	}

	public void addAllErrors(Errors errors) {

	}

	/**
	 * Stays false even after reject or rejectValue calls, because those calls record nothing.
	 */
	public boolean hasErrors() {
		return false;
	}

	public int getErrorCount() {
		return 0;
	}

	/**
	 * Returns null rather than an empty list, so callers that iterate the result need a null check
	 * first.
	 */
	public List<ObjectError> getAllErrors() {
		return null;
	}

	public boolean hasGlobalErrors() {
		return false;
	}

	public int getGlobalErrorCount() {
		return 0;
	}

	public List<ObjectError> getGlobalErrors() {
		return null;
	}

	public ObjectError getGlobalError() {
		return null;
	}

	public boolean hasFieldErrors() {
		return false;
	}

	public int getFieldErrorCount() {
		return 0;
	}

	public List<FieldError> getFieldErrors() {
		return null;
	}

	public FieldError getFieldError() {
		return null;
	}

	public boolean hasFieldErrors(String field) {
		return false;
	}

	public int getFieldErrorCount(String field) {
		return 0;
	}

	public List<FieldError> getFieldErrors(String field) {
		return null;
	}

	public FieldError getFieldError(String field) {
		return null;
	}

	/**
	 * Returns null for every field name, since no bound target object is held.
	 */
	public Object getFieldValue(String field) {
		return null;
	}

	public Class getFieldType(String field) {
		return null;
	}
	

}
