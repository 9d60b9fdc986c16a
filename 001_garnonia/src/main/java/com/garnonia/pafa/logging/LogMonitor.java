/*
 * Background thread that, until stopped, calls LogManager.checkCfg every five minutes (300000 ms)
 * and LogManager.checkHandlers after every third reload, about every fifteen minutes; an interrupt
 * skips straight to checkHandlers.
 */
package com.garnonia.pafa.logging;

public class LogMonitor extends Thread {
    private boolean _stop = false;
    public void run() {
        while (!_stop) {
            try {
                for (int i = 0; i < 3; i++) {
                    sleep(300000);
                    LogManager.checkCfg();
                }
            } catch (InterruptedException ie) {
                // not handle
            }
            LogManager.checkHandlers();
        }

    }
    public void myStop() {
        _stop = true;
    }
    public void myReStart() {
        _stop = false;
    }

}
