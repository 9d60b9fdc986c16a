/*
 * Supplies IDs by formatting IDFactory's numeric ID as a decimal string.
 */
package com.garnonia.pafa.core.service;

import com.garnonia.pafa.core.util.IDFactory;

public class IDGenerator implements IDGenService {

    @Override
    public String getID() {
        return IDFactory.generateID().toString();
    }
}
