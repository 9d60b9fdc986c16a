package com.garnonia.pafa.file;

import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * PAFA文件的客户端程序
 */
public final class PafaDocumentClient {

    /**
     * Connection settings shared by every session it opens. They are read when a session runs, not
     * copied, so changing them later affects sessions that have not yet connected.
     */
    private Log logger = LogFactory.getLog(getClass());

    private int port;

    private String serverIp;

    private String serviceid;

    private String tempDir;

    public PafaDocumentClient() {
    }

    /**
     * Overwrites any service id already in the metadata with this client's. It throws if the
     * client's service id was never set, because setServiceId rejects null.
     */
    public DocumentSession openSendingSession(InputStream docin, DocumentMetadata dmd) {
    	logger.debug("Set service id into DocumentMetadata.");
        dmd.setServiceId(serviceid);
        DocumentSession s = new SendingSessionImpl(this, docin, dmd);
        logger.debug("Open sending session successfully!");
        return s;
    }

    /**
     * Returns an unstarted thread. The caller must add a listener and call start().
     */
    public DocumentSession openRecevingSession() {
        DocumentSession s = new ReceivingSessionImpl(this);
        logger.info("Open receiving session successfully!");
        return s;
    }

    /**
     * Returns the serviceid.
     */
    public String getServiceid() {
        return serviceid;
    }

    /**
     * @param serviceid
     *            The serviceid to set.
     */
    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }

    /**
     * Returns the port.
     */
    public int getPort() {
        return port;
    }

    /**
     * @param port
     *            The port to set.
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Returns the serverIp.
     */
    public String getServerIp() {
        return serverIp;
    }

    /**
     * @param serverIp
     *            The serverIp to set.
     */
    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    /**
     * Returns the tempDir.
     */
    public String getTempDir() {
        return tempDir;
    }

    /**
     * @param tempDir
     *            The tempDir to set.
     */
    public void setTempDir(String tempDir) {
        this.tempDir = tempDir;
    }

}
