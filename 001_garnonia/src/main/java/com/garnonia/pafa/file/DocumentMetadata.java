package com.garnonia.pafa.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

/**
 * 影像元数据
 */
public final class DocumentMetadata implements Serializable {

    private static final long serialVersionUID = 0L;

    /**
     * document id
     */
    public final static String DOCUMENTID = "DocumentId"; //$NON-NLS-1$

    /**
     * document permission
     */
    public final static String PERMISSIONS = "Permissions"; //$NON-NLS-1$

    /**
     * service id
     */
    public final static String SERVICEID = "ServiceId"; //$NON-NLS-1$

    /**
     * document file name
     */
    public final static String FILENAME = "FileName";

    /**
     * document length
     */
    public final static String LENGTH = "Length";

 
    /**
     * Replaced wholesale by init, never merged. After construction from a Properties or a file,
     * this object and the caller share the same map.
     */
    private Properties prop = new Properties();

    /**
     * no arg construction
     */
    public DocumentMetadata(){

    }

    /**
     * 
     * @param serviceid
     * @param documentid
     * @param perms
     */
    public DocumentMetadata(String serviceid, String documentid, int perms) {
        // A null id or service id is left unset rather than stored. Properties rejects null
        // values, and the getters then return null.
        if (documentid != null) {
            prop.setProperty(DOCUMENTID, documentid);
        }
        // Permissions are always stored, as decimal text, for example 5 becomes "5".
        prop.setProperty(PERMISSIONS, String.valueOf(perms));
        if (serviceid != null) {
            prop.setProperty(SERVICEID, serviceid);
        }
    }

    /**
     * Constructor without service id
     */
    public DocumentMetadata(String documentid, int perms) {
        this(null, documentid, perms);
    }

    /**
     * Construct a instance using a properties.
     * @param properties 影像元数据
     */
    public DocumentMetadata(Properties properties) {
        // Keeps the given map as is, with no copy and no check, so every key may be missing.
        init(properties);
    }

    /**
     * construct a instance using a file that stored as properties file
     * @param metadata 影像元数据文件
     * @throws IOException if the metadata file did not exist
     */
    public DocumentMetadata(File metadata) throws IOException {
        // A missing or unreadable file throws here, before the try block, so no stream is left
        // open. Close failures are swallowed on purpose.
        FileInputStream in = new FileInputStream(metadata);
        try {
            Properties p = new Properties();
            p.load(in);
            init(p);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            }catch(Exception ex){}
        }
    }

    /**
     * init prop
     * @param properties
     */
    protected void init(Properties properties) {
        prop = properties;
    }

    /**
     * getter for prop
     * @return prop
     */
    public Properties getProperties() {
        return prop;
    }

    /**
     * @return Returns the document id.
     */
    public String getDocumentId() {
        return prop.getProperty(DOCUMENTID);
    }

    /**
     * @param documentId The document id to set.
     */
    public void setDocumentId(String documentId) {
        if(documentId == null){
            throw new IllegalArgumentException("属性documentId不能为null");
        }
        prop.setProperty(DOCUMENTID, documentId);
    }

    /**
     * Returns the perms.
     */
    public int getPerms() {
        String perms = prop.getProperty(PERMISSIONS);
        // A missing entry reads as 0. Text that is not a decimal int throws NumberFormatException.
        return perms == null ? 0 : Integer.parseInt(perms);
    }

    /**
     * @param perms The perms to set.
     */
    public void setPerms(int perms) {
        prop.setProperty(PERMISSIONS, String.valueOf(perms));
    }

    /**
     * Returns the service id
     */
    public String getServiceId() {
        return prop.getProperty(SERVICEID);
    }

    /**
     * @param serviceId The service id to set.
     */
    public void setServiceId(String serviceId) {
        if(serviceId == null){
            throw new IllegalArgumentException("属性serviceId 不能为null");
        }
        prop.setProperty(SERVICEID, serviceId);
    }

    /**
     * Returns 影像的长度
     */
    public String getLength() {
        // The length is kept as text and never parsed here.
        return prop.getProperty(LENGTH);
    }

    /**
     * @param length The length to set.
     */
    public void setLength(String length) {
        if(length == null){
        	throw new IllegalArgumentException("属性length不能为null");
        }
        prop.setProperty(LENGTH, length);
    }
    
    public String toString() {
        return getProperties().toString();
    }

    /**
     * set ext property
     * @param name property name
     * @param property  property content
     */
    public void setExtProperty(String name, String property){
        // Properties cannot hold null, so nulls are rejected up front with a clearer message.
        if(name == null || property == null){
            throw new IllegalArgumentException("name和property不可以为null");
        }
        prop.setProperty(name, property);
    }

    /**
     * get ext property
     * @param name property name
     * @return property content
     */
    public String getExtProperty(String name){
        return prop.getProperty(name);
    }
    
    public void setFileName(String filename){
        if(filename == null){
            throw new IllegalArgumentException("属性filename不可以为null");
        }
        prop.setProperty(FILENAME, filename);
    }

    public String getFileName(){
        return prop.getProperty(FILENAME);
    }    

    
    
}
