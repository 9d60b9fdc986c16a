package com.garnonia.pafa.file.server;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class SocketServerManager {

	private Log logger = LogFactory.getLog(this.getClass());
	/**
	 * Starting happens in the constructor, so building the manager starts every listed server
	 * thread at once.
	 */
	public SocketServerManager(List servers){
		//start server now
		for (int i=0;i<servers.size();i++){
			// Each element must be a SocketServer, otherwise a ClassCastException stops the
			// remaining servers from starting.
			SocketServer server =(SocketServer)servers.get(i);
			logger.info("Start the server " + server.getName());
			server.start();
		}
	}

	/**
	 * Starts the document server: args name the Spring XML files that define the servers and this
	 * manager, e.g. classpath:pafa-document-server.xml and the application's file:fileservices.xml.
	 */
	public static void main(String[] args){
		new FileSystemXmlApplicationContext(args);
	}
}
