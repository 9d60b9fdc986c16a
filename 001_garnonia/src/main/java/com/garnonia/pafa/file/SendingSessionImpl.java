/*
 * Pushes one document to the server over a fresh socket: the connection carries the request byte
 * 1, the metadata written by Properties.store, a newline, then the raw body copied from the input
 * stream until it ends. start() may run only once per session, and the output stream and socket
 * are closed in finally whether or not the send succeeded.
 */
package com.garnonia.pafa.file;

import com.garnonia.pafa.exceptions.IllegalLogicException;
import com.garnonia.pafa.exceptions.PafaException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.EventListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * send document to the document server
 */
public class SendingSessionImpl implements DocumentSession {

    private static final int REQUEST = 1;

    protected Log logger = LogFactory.getLog(getClass());

    private DocumentMetadata metadata;
    private InputStream docin;

    private PafaDocumentClient client;

    private boolean isStarted;

    public SendingSessionImpl(PafaDocumentClient client, InputStream docin, DocumentMetadata dmd) {
        this.client = client;
        this.docin = docin;
        metadata = dmd;
    }

    /**
     * isStarted is set before connecting, so even a session whose attempt failed cannot be started
     * again.
     */
    public void start() throws PafaException {
        if (isStarted) {
            throw new IllegalLogicException("This session is already started.");
        }

        isStarted = true;
        Socket server = null;
        OutputStream out = null;
        try {
            server = new Socket(client.getServerIp(), client.getPort());

            out = server.getOutputStream();

            // write(int) sends only the low eight bits, here the single byte 1.
            out.write(REQUEST);

            metadata.getProperties().store(out, null);
            logger.debug("Sending document metadata successfully!");
            logger.debug("Document metadata: " + metadata.getProperties());
            out.write('\n');

            byte buff[] = new byte[1024];
            int len = 0;
            // The body has no length prefix, so closing the connection in finally is what marks
            // its end; docin is read to its end but not closed here.
            while ((len = docin.read(buff)) != -1) {
                out.write(buff, 0, len);
            }

            logger.debug("Sending document body successfully!");
            out.flush();
        } catch (IOException ex) {
            // I/O failures reach the caller wrapped in PafaException.
            throw new PafaException(ex);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ex) {
                logger.warn(ex);
            }
            try {
                if (server != null) {
                    server.close();
                }
            } catch (IOException ex) {
                logger.warn(ex);
            }
        }
    }

    public void addDocumentListener(EventListener listener) {
        //do nothing
    }

}
