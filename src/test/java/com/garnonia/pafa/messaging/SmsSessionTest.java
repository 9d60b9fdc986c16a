/*
 * Stands up a one-shot fake SMS gateway on loopback and checks MessageFactory's session against
 * it. A message is sent as one comma-separated line, and status byte 0 lets it succeed. Status 4
 * makes sendMessage throw with the message the session gives that code.
 */
package com.garnonia.pafa.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SmsSessionTest {

  /** Plays the SMS gateway once on loopback: takes one line, answers with one status byte. */
  private static BlockingQueue<String> gateway(final ServerSocket server, final int status) {
    // Capacity one: the thread adds either the line it received or, if anything fails, the
    // exception text.
    final BlockingQueue<String> lines = new ArrayBlockingQueue<String>(1);
    new Thread() {
      public void run() {
        try {
          Socket s = server.accept();
          lines.add(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
          s.getOutputStream().write(status);
          s.close();
        } catch (Exception ex) {
          lines.add(ex.toString());
        }
      }
    }.start();
    return lines;
  }

  @Test
  public void messageGetsItsStatus() throws Exception {
    // Backlog of one, on loopback; the same server socket serves both exchanges, each gateway
    // thread accepting one connection.
    ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    MessageFactory.setSmsconfig("127.0.0.1", server.getLocalPort());

    BlockingQueue<String> lines = gateway(server, 0);
    SmsSession session = MessageFactory.getSmsSession();
    session.sendMessage("13800000000", "hello");
    session.close();
    // The line is an unset first field, printed as null, then the number and the text.
    assertEquals("null,13800000000,hello", lines.poll(5, TimeUnit.SECONDS));

    // Second exchange, answering status 4; its line is not checked.
    gateway(server, 4);
    session = MessageFactory.getSmsSession();
    try {
      session.sendMessage("13800000000", "hello");
      fail("status 4 is a gateway error");
    } catch (Exception ex) {
      // The exception carries the message the session gives status 4.
      assertEquals("移动SMS中心繁忙或用户手机收件箱已满", ex.getMessage());
    } finally {
      session.close();
      server.close();
    }
  }
}
