/*
 * Declares no fields, constructors or methods, so instances hold no state.
 */
package com.garnonia.pafa.web.model1;

public class ErrorViewProcessor {
}
