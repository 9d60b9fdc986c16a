/*
 * Holds a document client and an inbound listener; the two-argument constructor immediately opens
 * a receiving session, registers the listener and starts it, so documents begin arriving at that
 * listener.
 */
package com.garnonia.pafa.file;

import com.garnonia.pafa.file.event.InboundDocumentListener;

/**
 * pafa document client manager
 */
public class PafaDocumentClientManager {

	private PafaDocumentClient client;
	private InboundDocumentListener listener;
	
	public PafaDocumentClientManager() {
		super();
	}

	public PafaDocumentClientManager(PafaDocumentClient client,
			InboundDocumentListener listener) {
		super();
		this.client = client;
		this.listener = listener;

        // The cast relies on openRecevingSession returning a ReceivingSessionImpl, and start()
        // launches its background thread.
        ReceivingSessionImpl impl = (ReceivingSessionImpl)this.client.openRecevingSession();
        impl.addDocumentListener(this.listener);
        impl.start();		
	}
	
	public PafaDocumentClient getClient() {
		return client;
	}
	/**
	 * Replacing the client or listener afterwards does not affect a session that is already
	 * running.
	 */
	public void setClient(PafaDocumentClient client) {
		this.client = client;
	}
	public InboundDocumentListener getListener() {
		return listener;
	}
	public void setListener(InboundDocumentListener listener) {
		this.listener = listener;
	}
	
	
}
