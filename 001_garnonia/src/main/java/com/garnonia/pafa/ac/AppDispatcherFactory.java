/*
 * Hands out one shared DefaultAppDispatcher created when the class loads.
 */
package com.garnonia.pafa.ac;

public class AppDispatcherFactory {

    private static AppDispatcher instance = new DefaultAppDispatcher();

    public static AppDispatcher getInstance() {
        return instance;
    }
}
