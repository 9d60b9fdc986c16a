/*
 * A ConfigurationException subtype that only forwards its message, so callers can catch it
 * separately.
 */
package com.garnonia.pafa.configuration.exception;

public class ElementNotFoundException extends ConfigurationException {
    public ElementNotFoundException(String msg) {
        super(msg);
    }
}
