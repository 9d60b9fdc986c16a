/*
 * Builds an ID by appending a random 0–999, without zero-padding, to the millisecond clock's
 * digits: clock 1234 and random 7 give 12347.
 */
package com.garnonia.pafa.core.util;

public class IDFactory {

    public static Long generateID() {
        String timeId = new Long(System.currentTimeMillis()).toString();
        Double dnd = new Double(Math.floor(Math.random() * 1000));
        String randomId = String.valueOf(dnd.intValue());
        return new Long(timeId + randomId);
    }
}
