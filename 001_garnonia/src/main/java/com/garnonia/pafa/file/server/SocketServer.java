/*
 * Holds the listening settings for server threads, defaulting to port 16800, a work queue limit of
 * 64 and 8 worker threads. Set them before start(), because ClassicSocketServer reads them when
 * its thread runs.
 */
package com.garnonia.pafa.file.server;

import java.util.List;

public abstract class SocketServer extends Thread {
        protected int port = 16800;
        /**
         * Raw list of Handler objects, which stays null until it is set.
         */
        protected List handlers;
        protected int workQueueLength = 64;
        protected int workThreadCount = 8;

        public int getPort() {
                return port;
        }

        public void setPort(int port) {
                this.port = port;
        }

        public List getHandlers() {
                return handlers;
        }

        public void setHandlers(List handlers) {
                this.handlers = handlers;
        }

        public int getWorkQueueLength() {
                return workQueueLength;
        }

        public void setWorkQueueLength(int workQueueLength) {
                this.workQueueLength = workQueueLength;
        }

        public int getWorkThreadCount() {
                return workThreadCount;
        }

        public void setWorkThreadCount(int workThreadCount) {
                this.workThreadCount = workThreadCount;
        }

}
