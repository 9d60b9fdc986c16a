/*
 * Per-transaction holder for work spanning several data sources. Each Map field keeps one kind of
 * per-source state: connection holders, previous isolation levels, auto-commit restore flags and
 * the data sources themselves. These sit beside the TransactionDefinition in use. It only stores
 * and returns references, so callers share and mutate the same maps.
 */
package com.garnonia.pafa.app.lwc.service.persistence.dao.jdbc.datasource;

import java.util.Map;

import org.springframework.transaction.TransactionDefinition;

public class MultiDataSourceTransactionObject {
    private Map multiConnectionHolder;

    private Map multiPreviousIsolationLevel;

    private Map multiMustRestoreAutoCommit;

    private Map multiDataSource;

    private TransactionDefinition transactionDefinition;

    /**
     * The constructors and the setters for connection holders and isolation levels are protected,
     * so only this package or subclasses can use them. The remaining setters are public.
     */
    protected MultiDataSourceTransactionObject() {
    }

    protected MultiDataSourceTransactionObject(Map multiConnectionHolder) {
        this.multiConnectionHolder = multiConnectionHolder;
    }

    protected void setMultiConnectionHolder(Map multiConnectionHolder) {
        this.multiConnectionHolder = multiConnectionHolder;
    }

    public Map getMultiConnectionHolder() {
        return this.multiConnectionHolder;
    }

    protected void setMultiPreviousIsolationLevel(Map multiPreviousIsolationLevel) {
        this.multiPreviousIsolationLevel = multiPreviousIsolationLevel;
    }

    public Map getMultiPreviousIsolationLevel() {
        return this.multiPreviousIsolationLevel;
    }

    public void setMultiMustRestoreAutoCommit(Map multiMustRestoreAutoCommit) {
        this.multiMustRestoreAutoCommit = multiMustRestoreAutoCommit;
    }

    public Map getMultiMustRestoreAutoCommit() {
        return this.multiMustRestoreAutoCommit;
    }

    public Map getMultiDataSource() {
        return multiDataSource;
    }

    public void setMultiDataSource(Map multiDataSource) {
        this.multiDataSource = multiDataSource;
    }

    public TransactionDefinition getTransactionDefinition() {
        return transactionDefinition;
    }

    public void setTransactionDefinition(TransactionDefinition transactionDefinition) {
        this.transactionDefinition = transactionDefinition;
    }

}
