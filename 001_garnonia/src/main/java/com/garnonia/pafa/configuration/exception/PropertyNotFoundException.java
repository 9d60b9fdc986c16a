/*
 * An ElementNotFoundException subtype that only forwards its message, so callers can catch it more
 * narrowly.
 */
package com.garnonia.pafa.configuration.exception;

public class PropertyNotFoundException extends ElementNotFoundException {
    public PropertyNotFoundException(String aMessage) {
        super(aMessage);
    }
}
