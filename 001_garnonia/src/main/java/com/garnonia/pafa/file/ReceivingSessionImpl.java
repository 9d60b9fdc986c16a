/*
 * Runs as a background thread that keeps a long-lived connection to the document server and saves
 * documents the server pushes into the client's temp directory. Calling start() runs run(), which
 * connects, sends the service id with request flag 2, then repeatedly reads a metadata block, a
 * long byte count and that many body bytes. Each document is written as <id>.metadata and <id>
 * under the temp directory and then handed to the registered InboundDocumentListener as an event.
 * Any failure closes the socket, and after a one-second pause the outer loop reconnects; the
 * thread has no exit path.
 */
package com.garnonia.pafa.file;

import com.garnonia.pafa.file.event.InboundDocReceivedEvent;
import com.garnonia.pafa.file.event.InboundDocumentListener;
import com.garnonia.pafa.file.io.PafaDocumentInputStream;
import com.garnonia.pafa.file.io.PafaDocumentOutputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.EventListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * receiving session impl
 */
public class ReceivingSessionImpl extends Thread implements DocumentSession {

    private Log logger = LogFactory.getLog(getClass());

    /**
     * Flag sent after the service id to ask the server to push documents; the sending session uses
     * 1.
     */
    private static final int REQUEST = 2;

    protected static final String sep = System.getProperty("file.separator");

    private Socket listenerSocket;

    private InboundDocumentListener listener;

    private PafaDocumentClient client;

    public ReceivingSessionImpl(PafaDocumentClient client) {
        this.client = client;
    }

    /**
     * Only an InboundDocumentListener is kept; any other type is ignored, and a later call
     * replaces the earlier listener.
     */
    public void addDocumentListener(EventListener listener) {
        if (listener instanceof InboundDocumentListener) {
            this.listener = (InboundDocumentListener)listener;
        }
    }

    public void run() {
        while (true) {
            try {

                listenerSocket = new Socket(client.getServerIp(), client.getPort());
                // A read that blocks for 300 * 1000 = 300000 ms (five minutes) throws, which the
                // outer catch handles like a lost connection and reconnects.
                listenerSocket.setSoTimeout(300 * 1000);
                PafaDocumentOutputStream out = new PafaDocumentOutputStream(listenerSocket
                        .getOutputStream());
                out.writeServiceIdAndRequestFlag(client.getServiceid(), REQUEST);
                PafaDocumentInputStream in = new PafaDocumentInputStream(listenerSocket
                        .getInputStream());

                while (true) {

                    if (listenerSocket.isClosed() || !listenerSocket.isConnected()) {
                        logger.fatal("The connection is reset. so reconnect to the server.");
                        break;
                    }

                    // Peeks one byte to detect the server closing the stream; reset puts it back
                    // so readMetaData starts at the record's first byte.
                    in.mark(1);
                    if (in.read() == -1) {
                        logger.fatal("The connection closed by server.");

                        break;
                    }

                    in.reset();

                    FileOutputStream metadataout = null;
                    DocumentMetadata metadata = in.readMetaData();
                    logger.info("read meata successfully:" + metadata.getDocumentId());
                    // A record without an id is skipped, its body read and thrown away to keep
                    // the stream in step.
                    if (metadata.getDocumentId() == null) {
                        logger.fatal("Cannot read metadata: " + metadata);
                        skipContent(in, in.readLong());
                        continue;
                    }
                    // Both paths are built from the id the server sent, so they are checked
                    // against the temp directory before any file is opened.
                    String metadatafilename = client.getTempDir() + sep + metadata.getDocumentId() + ".metadata";
                    String documentfilename = client.getTempDir() + sep + metadata.getDocumentId();
                    // An id such as ../x resolves outside the temp directory; its body length is
                    // still read and skipped so the next record starts in the right place.
                    if (!isInTempDir(client.getTempDir() + sep, documentfilename)
                            || !isInTempDir(client.getTempDir() + sep, metadatafilename)) {
                        logger.fatal("Invalid document id in metadata: " + metadata);
                        skipContent(in, in.readLong());
                        continue;
                    }
                    // A failure to save metadata is only logged; the body is still read so the
                    // stream stays aligned.
                    try {
                        metadataout = new FileOutputStream(new File(metadatafilename));
                        metadata.getProperties().store(metadataout, "Pafa Document Service");
                    } catch (IOException ex) {
                        logger.fatal("Cannot save metadata file " + metadatafilename, ex);
                        logger.fatal(metadata.getProperties());
                    } finally {
                        try {
                            if (metadataout != null) {
                                metadataout.close();
                            }
                        } catch (Exception ex) {
                            logger.warn("close meatadataout excetpion: " + metadatafilename, ex);
                        }
                    }

                    // The byte count follows the metadata on the wire and must be read after it.
                    long filesize = in.readLong();

                    logger.info("read filesize successfully:" + filesize);

                    String pdffilename = client.getTempDir() + sep + metadata.getDocumentId();
                    BufferedOutputStream pdfout = null;
                    try {
                        pdfout = new BufferedOutputStream(new FileOutputStream(new File(pdffilename)));
                        long bytes_read = 0;
                        int buffSize = 1024;
                        byte buff[] = new byte[buffSize];
                        int b = 0;
                        while (bytes_read < filesize && b != -1) {
                            // Each read asks for at most 1024 bytes and never past filesize, so
                            // bytes of the next record are not consumed; for filesize 2500 the
                            // reads request 1024, 1024 and 452.
                            int leave = (int)(filesize - bytes_read);
                            b = in.read(buff, 0, leave > buffSize ? buffSize : leave);
                            // end of stream before the whole document arrived
                            if (b == -1) {
                                break;
                            }
                            bytes_read += b;
                            pdfout.write(buff, 0, b);
                        }

                        logger.info("read file content successfully.bytes_read=" + bytes_read);
                    } catch (IOException ex) {
                        logger.fatal("Cannot save pdf file " + pdffilename, ex);
                        // Rethrown so the outer handler closes the socket and reconnects after the
                        // pause.
                        throw ex;
                    } finally {
                        try {
                            if (pdfout != null) {
                                pdfout.close();
                            }
                        } catch (Exception ex) {
                            logger.warn("close pdfout excetpion: " + pdffilename, ex);
                        }
                    }

                    InboundDocReceivedEvent event = new InboundDocReceivedEvent(this);
                    event.setMetadata(metadata);
                    event.setDocPath(pdffilename);

                    event.setDocInputStream(new FileInputStream(new File(pdffilename)));
                    try {
                        logger.info("send event to listener");
                        // Listener exceptions are caught here so a failing handler does not drop
                        // the connection.
                        listener.inboundDocRecevied(event);
                        logger.info("listener proccess finished.");
                    } catch (Exception ex) {
                        logger.fatal("Linstener rise a exception", ex);
                    }

                }

            } catch (Exception ex) {
                logger.fatal("Cannot connect to server! ", ex);
            } finally {
                try {
                    if (listenerSocket != null) {
                        listenerSocket.close();
                    }
                } catch (Exception ex) {
                }
            }
            try {
                // Pauses one second between reconnect attempts; an interrupt is only logged and
                // the loop keeps running.
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                logger.warn("This ReceivingSession impl failed when sleep for waiting next reconnect.");
            }
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments; the trailing separator on the base
     * keeps a sibling such as /tmp/docs2 from matching base /tmp/docs.
     */
    private static boolean isInTempDir(String base, String filename) throws IOException {
        String basePath = new File(base).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return new File(filename).getCanonicalPath().startsWith(basePath);
    }

    /**
     * Reads and discards up to size bytes in 1024-byte chunks, stopping early at end of stream; a
     * size of zero or less reads nothing.
     */
    private static void skipContent(PafaDocumentInputStream in, long size) throws IOException {
        byte buff[] = new byte[1024];
        long remaining = size;
        while (remaining > 0) {
            int b = in.read(buff, 0, remaining > buff.length ? buff.length : (int)remaining);
            if (b == -1) {
                break;
            }
            remaining -= b;
        }
    }
}
