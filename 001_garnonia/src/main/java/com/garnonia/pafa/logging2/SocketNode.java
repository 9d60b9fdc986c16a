/*
 * Reads text lines from one accepted socket and echoes each to standard output after a "get Line"
 * marker, as a Runnable meant for its own thread. run loops until the stream ends or reading
 * fails, prints a message naming the cause, then closes the reader.
 */
package com.garnonia.pafa.logging2;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.SocketException;

public class SocketNode implements Runnable {

    Socket socket;
    BufferedReader  reader;

    public SocketNode(Socket socket) {
        this.socket = socket;
        try{
            // If the input stream cannot be opened, the error is printed and reader stays null.
            reader = new BufferedReader(new InputStreamReader((socket).getInputStream()));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void log(String msg){
        System.out.println(msg);
    }

    private void log(StringBuffer msg){
        System.out.println(msg);
    }

   public void run(){
        try {

            while(true){
                String str = reader.readLine();
                if(str==null){
                    // End of stream is turned into EOFException so that a normal close goes
                    // through the same catch path as a failure.
                    throw new EOFException();
                }
                log("get Line");
                log(str);
            }

        }catch(EOFException e) {
            log("Caught java.io.EOFException closing conneciton.");

        }catch(SocketException e) {
            log("Caught java.net.SocketException closing conneciton.");
            e.printStackTrace();

        }catch(IOException e) {
            log("Caught java.io.IOException: "+e);
            log("Closing connection.");
            e.printStackTrace();

        }catch(Exception e) {
            log("Unexpected exception. Closing conneciton." + e);
            e.printStackTrace();
        }
        try{
            // Closing the reader also closes the socket's input stream, which closes the socket.
            reader.close();
        }catch(Exception e){
            log("Could not close connection."+e);
        }
    }

}
