/*
 * Accepts connections on one thread and hands them to a fixed pool of worker threads through a
 * shared linked list. run starts the workers once and then loops. While the list holds fewer than
 * workQueueLength entries, it accepts a socket, reads the socket's first byte as a request type,
 * adds the request at the list's head and wakes the workers. Each worker takes the oldest request
 * from the tail and gives the socket to the first handler whose checkType accepts the type. If no
 * handler matches, the socket is closed.
 */
package com.garnonia.pafa.file.server.impl;

import com.garnonia.pafa.file.handler.Handler;
import com.garnonia.pafa.file.server.SocketServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 传统的Socket Server实现
 */
public class ClassicSocketServer extends SocketServer {
        private Log logger = LogFactory.getLog(this.getClass());
        /**
         * Shared with every Worker and used as their lock. Requests are added at the head and
         * removed from the tail, so they are served in arrival order.
         */
        private LinkedList workqueue = new LinkedList();
        private WorkerList workers;

        public ClassicSocketServer(int port) {
                this.port = port;
                this.setName("Inbound-SocketServer");
        }

        public ClassicSocketServer() {
                this.setName("Inbound-SocketServer");
        }

        public void run() {
                logger.info("Server Runing...");
                // Workers start before the server socket opens, so they are already waiting when
                // the first request is queued.
                initialAndStartAllWorkers();
                logger.info("initial work threads successfully!");
                ServerSocket server = null;
                Request request = null;
                try {
                	
                		// The backlog lets up to 1000 pending connections wait in the operating
                		// system while accept is not being called.
                		int backlog = 1000;
                        server = new ServerSocket(port,backlog);
                        logger.info("Listening server socket! port:" + port+",backlog:"+backlog);
                        while (true) {
                                try {
                                        request = null;
                                        // 当线程池全忙之后，不再接受客户端从的请求
                                        if(workqueue.size() < workQueueLength){
                                                logger.info("Waiting for client request..."+workqueue.size());
                                                Socket socket = server.accept();
                                                try {
                                                        // Six minutes in milliseconds. This timeout also
                                                        // bounds the first-byte read in Request, which runs
                                                        // on this accepting thread, so no further connection
                                                        // is accepted until that byte arrives or the timeout
                                                        // fires.
                                                        socket.setSoTimeout(360000);//client read timeout 6分钟
                                                        request = new Request(socket);
                                                } catch (IOException ex) {
                                                        try {
                                                                socket.close();
                                                        } catch (IOException e) {
                                                                logger.warn(e);
                                                        }
                                                        // A failed or timed-out first read closes the
                                                        // socket. The rethrown exception is logged by the
                                                        // catch below, and the loop goes on.
                                                        throw ex;
                                                }
                                                synchronized (workqueue) {
                                            		// notifyAll wakes every waiting worker, and any
                                            		// worker that finds the list empty again goes back
                                            		// to waiting.
                                            		workqueue.addFirst(request);
                                            		workqueue.notifyAll();
                                        		}
                                    	}else{
                                    		logger.warn("The server's work queue length is " + workqueue.size() + ", no ilde worker thread, no more requests from client will be accepted" );
                                    	}
                                } catch (Exception ex) {
                                        logger.fatal("Error while handle clieng request.",ex);
                                } catch (Error ex) {
                                        logger.fatal("Server crashed!",ex);
                                        // An Error leaves the loop, and the finally block then
                                        // closes the server socket while the workers keep waiting
                                        // on the list.
                                        throw ex;
                                }  
                        }
                } catch (Exception ex) {
                        // A failure to open the ServerSocket, such as a port already in use, lands
                        // here and ends run.
                        ex.printStackTrace();
                } finally {
                        try {
                            if (server != null) server.close();
                        } catch (Exception ex) {
                                logger.warn(ex);
                        }
                }
        }

        private void initialAndStartAllWorkers() {
            // Guarded so that a second call leaves the existing workers alone. Every worker gets
            // the same queue and the same handlers list object.
            synchronized (this) {
                if (workers != null) {
                        logger.info("The workers has already initialized.");
                        return;
                }
                logger.info("Worker number is " + this.workThreadCount);
                workers = new WorkerList(this.workThreadCount);
                for (int i = 0; i < this.workThreadCount; i++) {
                        workers.add(new Worker(workqueue,handlers));
                }
                for (int i = 0; i < workers.size(); i++) {
                        ((Thread)workers.get(i)).start();
                }
                logger.info("All workers started.");
                logger.info("Set idle number " + workers.size());
                }
        }

        /**
         * One accepted connection together with the first byte read from it.
         */
        private static class Request {
                private int type;
                private Socket client;
                private boolean handled;

                public Request(Socket client) throws IOException {
                        InputStream in = client.getInputStream();
                        // The type is the single byte read, from 0 to 255, or -1 if the client
                        // closed before sending one. The rest of the stream is left for the
                        // handler.
                        type = in.read();
                        this.client = client;
                }

                public int getType() {
                        return type;
                }

                public Socket getSocket() {
                        return client;
                }

                public void setHandled() {
                        handled = true;
                }

                public boolean isHandled() {
                        return handled;
                }
        }

        /**
         * Pool thread that consumes requests from the shared list.
         */
        private static class Worker extends Thread {
                private Log logger = LogFactory.getLog(this.getClass());
                private boolean stop;
                private LinkedList queue;
                private List handlers;
                private boolean idle = true;

                public Worker(LinkedList queue,List handlers) {
                        this.queue = queue;
                        this.handlers = handlers;
                        this.setName("Worker " + this.getName());
                }

                @SuppressWarnings("unchecked")
                public void run() {
                        while (true) {
                            Request request = null;
                            synchronized (queue) {
                                 // Waits while the list is empty. An interrupt is logged and the
                                 // wait resumes, so only the stop flag together with an empty list
                                 // ends the thread.
                                 while (queue.isEmpty() && !stop) {
                                        try {
                                                queue.wait();
                                        } catch (InterruptedException ex) {
                                                logger.fatal("Work thread is interrupted!", ex);
                                        }
                                 }
                            	 if (queue.isEmpty() && stop)
                                        return;
                                 // For example, requests A then B are stored as [B, A], and
                                 // removeLast returns A first.
                                 request = (Request) queue.removeLast();
                            }
                            idle = false;
                            for (int i = 0; i < handlers.size(); i++) {
                                 Handler h = (Handler) handlers.get(i);
                                 // Handlers are tried in list order, and only the first match is
                                 // used.
                                 if (h.checkType(request.getType()) == true) {
                                        // The handler owns the socket afterwards, and closing it
                                        // is its job; if it throws, the socket is closed here and
                                        // this worker goes on.
                                        try {
                                                h.handle(request.getSocket());
                                        } catch (RuntimeException ex) {
                                                logger.fatal("Handler failed on request from "
                                                                + request.getSocket().getInetAddress(), ex);
                                                try {
                                                        request.getSocket().close();
                                                } catch (IOException e) {
                                                        logger.warn("Cannot close a socket "
                                                                        + request.getSocket().getInetAddress(), e);
                                                }
                                        }
                                        // The request is marked handled even after a handler
                                        // failure, so the socket closed above is not reported
                                        // again as unmatched.
                                        request.setHandled();
                                        break;
                                 }
                            }
                            // With no matching handler, the socket is closed so the client
                            // connection does not stay open.
                            if (!request.isHandled()) {
                                 logger.fatal("Cannot find a handler to handle this request, which request from "
                                                + request.getSocket().getInetAddress() 
                                                + " type " + request.getType());
                                 try {
                                         request.getSocket().close();
                                 } catch (IOException ex) {
                                         logger.warn("Cannot close a socket "
                                                        + request.getSocket().getInetAddress(), ex);
                                 }
                            }
                            idle = true;
                        }
                }

                /**
                 * With the flag set, a worker still serves queued requests and returns only once
                 * the list is empty. A worker that is already waiting sees the flag only after its
                 * next wake-up, because nothing notifies here.
                 */
                public synchronized void setStop(boolean b) {
                        stop = b;
                }

                public boolean isIdle() {
                        return idle;
                }

                public void setIdle(boolean idle) {
                        this.idle = idle;
                }

        }

        /**
         * Raw ArrayList of Worker threads, with its initial capacity set to the worker count.
         */
        @SuppressWarnings("unchecked")
        private static class WorkerList extends ArrayList {

                private static final long serialVersionUID = 1L;

                public WorkerList(int size) {
                        super(size);
                }

                /**
                 * Returns true when at least one worker is between requests, and false for an
                 * empty list.
                 */
                public boolean hasIdle() {
                        if (this.size() == 0)
                                return false;

                        for (int i = 0; i < this.size(); i++) {
                                Worker w = (Worker) this.get(i);
                                if (w.isIdle()) {
                                        return true;
                                }
                        }
                        return false;
                }

        }

}
