/*
 * Each test starts an in-memory GreenMail SMTP server on a free local port, sends mail through the
 * code under test, and inspects what the server received. The first sends through JavaxMailer with
 * a session built from a properties file. The second configures MessageFactory's static mail
 * settings. Each server is stopped in a finally block.
 */
package com.garnonia.pafa.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.net.ServerSocket;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JavaxMailerTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void mailToTwoWithAttachmentArrivesWhole() throws Exception {
    Properties smtp = new Properties();
    smtp.load(getClass().getResourceAsStream("/messaging/smtp-local.properties"));
    // Port 0 lets the OS pick a free port. The socket is closed at once so GreenMail can bind that
    // port.
    ServerSocket probe = new ServerSocket(0);
    // Replaces the port from the properties file; the host still comes from the file.
    smtp.put("mail.smtp.port", String.valueOf(probe.getLocalPort()));
    probe.close();
    GreenMail greenMail = new GreenMail(new ServerSetup(
        Integer.parseInt(smtp.getProperty("mail.smtp.port")), smtp.getProperty("mail.smtp.host"), "smtp"));
    greenMail.start();
    try {
      File report = tmp.newFile("report.txt");
      FileUtils.writeStringToFile(report, "figures: 1 2 3");
      // One message to two recipients, with an HTML body containing non-ASCII text and one
      // attachment given by file path.
      new JavaxMailer(Session.getInstance(smtp)).sendMessage("pafa@localhost",
          new String[] {"a@localhost", "b@localhost"}, "report", "<html><body><b>报表</b></body></html>",
          new String[] {report.getPath()});

      MimeMessage[] received = greenMail.getReceivedMessages();
      // GreenMail keeps one copy per recipient, so two addresses yield two received messages.
      assertEquals(2, received.length);
      for (MimeMessage mail : received) {
        assertEquals(2, mail.getRecipients(Message.RecipientType.TO).length);
        MimeMultipart parts = (MimeMultipart) mail.getContent();
        // Part 0 is the HTML body and must keep the non-ASCII text intact.
        assertTrue(((String) parts.getBodyPart(0).getContent()).contains("<b>报表</b>"));
        // The attachment's name is the last segment of its path.
        assertEquals("report.txt", parts.getBodyPart(1).getFileName());
        assertEquals("figures: 1 2 3", IOUtils.toString(parts.getBodyPart(1).getInputStream()));
      }
    } finally {
      // Stopping in finally frees the port even when an assertion fails.
      greenMail.stop();
    }
  }

  @Test
  public void mailSessionSendsToTheConfiguredPort() throws Exception {
    ServerSocket probe = new ServerSocket(0);
    int port = probe.getLocalPort();
    probe.close();
    GreenMail greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
    greenMail.start();
    try {
      MessageFactory.setMailconfig("127.0.0.1", String.valueOf(port));
      // sendMessage reports success as a boolean.
      assertTrue(MessageFactory.getMailSession().sendMessage("pafa@localhost", "a@localhost", "note", "hello"));
      assertEquals("note", greenMail.getReceivedMessages()[0].getSubject());
    } finally {
      greenMail.stop();
    }
  }
}
