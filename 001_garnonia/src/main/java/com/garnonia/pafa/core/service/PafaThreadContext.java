/*
 * Per-thread key/value store. Each thread that uses an instance gets its own HashMap, created on
 * first access, so values put on one thread are not seen by others. Typed helpers store the user
 * ID and request ID under fixed keys, and the transaction ID is an alias for the request ID.
 */
package com.garnonia.pafa.core.service;

import java.util.HashMap;
import java.util.Map;

public class PafaThreadContext {
    public static final String KEY_USER_ID = "userID";
    public static final String KEY_REQUEST_ID = "requestID";

    /**
     * clear empties the calling thread's map but keeps the map itself, so on a reused thread the
     * entries stay until clear is called.
     */
    private ThreadLocalMap threadMap = new ThreadLocalMap();

    public void clear() {
        threadMap.getMap().clear();
    }

    public void put(Object key, Object entry) {
        threadMap.getMap().put(key, entry);
    }

    public Object get(Object key) {
        return threadMap.getMap().get(key);
    }

    /**
     * Returns the calling thread's live map, so changes made to it show up in later get calls on
     * that thread.
     */
    public Map get() {
        return threadMap.getMap();
    }

    public void putUserID(String uid) {
        threadMap.getMap().put(KEY_USER_ID, uid);
    }

    public String getUserID() {
        return (String) threadMap.getMap().get(KEY_USER_ID);
    }

    public void putRequestID(String requestID) {
        threadMap.getMap().put(KEY_REQUEST_ID, requestID);
    }

    public String getRequestID() {
        return (String) threadMap.getMap().get(KEY_REQUEST_ID);
    }

    /**
     * Reads the same slot as getRequestID, so putTxnID and putRequestID overwrite each other.
     */
    public String getTxnID() {
        return this.getRequestID();
    }

    public void putTxnID(String txnID) {
        this.putRequestID(txnID);
    }

    private static class ThreadLocalMap extends ThreadLocal {
        @Override
        public Object initialValue() {
            return new HashMap();
        }

        public Map getMap() {
            return (Map) super.get();
        }
    }
}
