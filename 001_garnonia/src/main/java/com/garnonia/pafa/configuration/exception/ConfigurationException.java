/*
 * Root exception for configuration failures; it only passes its message on to PafaException.
 */
package com.garnonia.pafa.configuration.exception;

import com.garnonia.pafa.exceptions.PafaException;

public class ConfigurationException extends PafaException {
    public ConfigurationException(String message) {
        super(message);
    }
}
