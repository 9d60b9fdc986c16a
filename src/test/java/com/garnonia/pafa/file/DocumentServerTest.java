/*
 * Runs the document socket server in process and drives it with PafaDocumentClient. A record
 * without an id is stored under names built from the service id, the word null and the file name.
 * The client manager then takes it, and a second document with id 42 arrives in the queue as an
 * InboundDocReceivedEvent with its body intact. Server settings go in through system properties
 * before SocketServerManager starts, and every step that crosses threads is waited on by polling.
 */
package com.garnonia.pafa.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnonia.pafa.file.event.InboundDocReceivedEvent;
import com.garnonia.pafa.file.handler.FileServices;
import com.garnonia.pafa.file.handler.impl.FileOpen;
import com.garnonia.pafa.file.server.SocketServerManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DocumentServerTest {

  /** The application's file service: encrypts through FileOpen beside the locked file. */
  public static class EncryptingFileServices implements FileServices {
    public void service(DocumentMetadata metaData, String filename) {
      // Passes the file, its document id, the file's own directory and a fixed key to
      // FileOpen.encrypt.
      FileOpen.encrypt(filename, metaData.getDocumentId(), new File(filename).getParent(), "key");
    }
  }

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void documentsGoInAndOutForMixedCaseServiceSkippingRecordWithoutId() throws Exception {
    File home = tmp.getRoot();
    for (String dir : new String[] {"metadata", "pdf", "files", "client"}) {
      new File(home, dir).mkdir();
    }
    // Binding port 0 lets the system pick a free port; the probe is closed again so the server can
    // bind that port.
    ServerSocket probe = new ServerSocket(0);
    int port = probe.getLocalPort();
    probe.close();
    System.setProperty("pafa.doc.home", home.getPath());
    System.setProperty("pafa.doc.port", String.valueOf(port));
    // The server takes its home, port and check interval from these properties, so they must be
    // set before main runs; a short interval keeps the test quick.
    System.setProperty("pafa.doc.checkInterval", "100");
    SocketServerManager.main(new String[] {"classpath:pafa-document-server.xml", "classpath:docserver/file-services.xml"});
    // main may return before the listener accepts, so this waits until a connect succeeds; a
    // refused connect throws and counts as not yet.
    await(() -> {
      new Socket("127.0.0.1", port).close();
      return true;
    });

    PafaDocumentClient client = new PafaDocumentClient();
    client.setServerIp("127.0.0.1");
    client.setPort(port);
    client.setServiceid("Svc1");
    client.setTempDir(new File(home, "client").getPath());

    // a record without an id, whose body reads like a record with one
    String body = "\nDocumentId=99\n\n";
    // The null id ends up as the word null in the stored names, and the body text, though it looks
    // like an id line of 99, must not be read as one.
    DocumentMetadata noId = new DocumentMetadata(null, 5);
    noId.setFileName("a.pdf");
    client.openSendingSession(new ByteArrayInputStream(body.getBytes()), noId).start();
    // The name is built from service Svc1, id null and file name a.pdf, plus a .pdf suffix; the
    // metadata file follows the same pattern with .metadata.
    File pdf = new File(home, "pdf/Svc1.null.pdf.pdf");
    await(() -> pdf.isFile() && body.equals(FileUtils.readFileToString(pdf)));
    assertTrue(new File(home, "metadata/Svc1.null.pdf.metadata").isFile());

    BlockingQueue<InboundDocReceivedEvent> received = new LinkedBlockingQueue<InboundDocReceivedEvent>();
    // The manager works on the same client and puts each received document into the queue; nothing
    // else is called to start it before the wait below.
    new PafaDocumentClientManager(client, received::add);
    await(() -> !pdf.exists()); // taken by the outbound handler

    DocumentMetadata doc = new DocumentMetadata("42", 5);
    doc.setFileName("b.pdf");
    client.openSendingSession(new ByteArrayInputStream("%PDF-1.4 body".getBytes()), doc).start();
    InboundDocReceivedEvent event = received.poll(20, TimeUnit.SECONDS);
    assertEquals("42", event.getMetadata().getDocumentId());
    assertEquals("%PDF-1.4 body", IOUtils.toString(event.getDocInputStream()));
    event.getDocInputStream().close();
  }

  /**
   * Polls the condition every 100 ms up to 200 times, about 20 seconds; an exception counts as not
   * yet done, and running out throws AssertionError.
   */
  private static void await(Callable<Boolean> done) throws InterruptedException {
    for (int i = 0; i < 200; i++) {
      try {
        if (done.call()) {
          return;
        }
      } catch (Exception notYet) {
      }
      Thread.sleep(100);
    }
    throw new AssertionError("timed out");
  }
}
