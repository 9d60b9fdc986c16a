package com.garnonia.pafa.validator;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

import org.springframework.validation.Errors;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;

/**
 * 校验不通过，携带全部校验错误
 */
public class ValidateFailException extends PafaRuntimeException {

	private static final long serialVersionUID = 1L;

	// not sent to a remote caller: its target is the validated object; the message names every error
	private transient Errors errors;

	public ValidateFailException(Class<?> validateClass, Errors errors) {
		// The message is built once, from the Errors as they are now. Errors rejected later do not
		// change it.
		super(toMessage(validateClass, errors));
		this.errors = errors;
	}

	// for Hessian, which builds the exception first and then sets its fields
	private ValidateFailException() {
		// errors is transient, so on a deserialized copy getErrors() returns null; the message
		// still names every error.
		super((String) null);
	}

	public Errors getErrors() {
		return errors;
	}

	// e.g. "Validate[com.a.User] fail:name=must not be empty;age=too old;"
	private static String toMessage(Class<?> validateClass, Errors errors) {
		StringBuilder sb = new StringBuilder("Validate[" + validateClass.getName() + "] fail:");
		for (ObjectError e : errors.getAllErrors()) {
			// A field error is named by its full nested path, such as items[0].code. A global
			// error is named by the object name.
			sb.append(e instanceof FieldError ? ((FieldError) e).getField() : e.getObjectName());
			sb.append("=").append(e.getDefaultMessage()).append(";");
		}
		return sb.toString();
	}
}
