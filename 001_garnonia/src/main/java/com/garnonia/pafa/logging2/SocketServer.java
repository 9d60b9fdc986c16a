package com.garnonia.pafa.logging2;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Receives what SOCKET handlers send: listens on the port given as the only argument and hands
 * each accepted connection to a SocketNode, which echoes its lines to standard output.
 */
public class SocketServer
{
    public static void main(String[] args) throws IOException
    {
        // The port is the first argument; a missing one throws ArrayIndexOutOfBoundsException.
        ServerSocket serverSocket = new ServerSocket(Integer.parseInt(args[0]));
        while (true)
        {
            // One thread per connection; the loop never ends, and only an exception stops it.
            new Thread(new SocketNode(serverSocket.accept())).start();
        }
    }
}
