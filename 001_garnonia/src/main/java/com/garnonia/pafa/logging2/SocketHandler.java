/*
 * Sends log records to the host and port given by a "host:port" url through the standard socket
 * handler, and opts out of backup.
 */
package com.garnonia.pafa.logging2;

import java.io.IOException;

public class SocketHandler extends PafaHandler{

    private String host;
    private int port;


    public SocketHandler(String name, String url){
        this.name = name;
        this.url = url;
        // Splits at the first colon: "myhost:9000" gives host myhost and port 9000; a url with no
        // colon makes substring throw.
        int i = url.indexOf(':');
        host = url.substring(0,i);
        port = new Integer(url.substring(i+1)).intValue();
        setLayout(new SimpleFormatter());
    }


    protected boolean isNeedBackup(){
        return false;
    }

    /**
     * A connection failure is printed and a console handler is assigned instead.
     */
    protected void newHandler(){
        try {
            // The connection is opened here, when the handler is first needed, not in the
            // constructor.
            handler = new java.util.logging.SocketHandler(host,port);
            setLayout();
        }catch(IOException ie){
            ie.printStackTrace();
            handler = new java.util.logging.ConsoleHandler();
            setLayout();
        }

    }

}
