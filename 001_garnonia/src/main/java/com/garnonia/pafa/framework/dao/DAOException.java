/*
 * Exception type for the DAO layer. Every constructor passes its arguments unchanged to the
 * matching PafaException constructor and adds no state, and JdbcDAOException narrows it for JDBC
 * work.
 */
package com.garnonia.pafa.framework.dao;

import com.garnonia.pafa.exceptions.PafaException;
import com.garnonia.pafa.exceptions2.exception.PAFAExceptionStatus;

public class DAOException extends PafaException
{
    /**
     * The default constructor
     */
    public DAOException()
    {
        super();
    }
    public DAOException(String inMsg)
    {
        super(inMsg);
    }
    public DAOException(String inMsg,Throwable inTh)
    {
        super(inMsg,inTh);
    }
    public DAOException(Throwable inTh)
    {
        super(inTh);
    }
    /**
     * Wraps a PAFAExceptionStatus as it is.
     */
    public DAOException(PAFAExceptionStatus inPafaStatus)
    {
        super(inPafaStatus);
    }
    /**
     * The long forms forward user, message, component type, error type value, message type,
     * parameters and status in the same order, and the second one also carries a cause.
     */
    public DAOException(String inUser, String inMsg,
                          long inComponentType, String inErrorTypeValue, long inErrorMsgType,
                          String[] inErrorParams, long inStatus)
    {
        super(inUser,inMsg,inComponentType,inErrorTypeValue,inErrorMsgType,inErrorParams,inStatus);
    }
    public DAOException(String inUser, String inMsg,
                          long inComponentType, String inErrorTypeValue, long inErrorMsgType,
                          String[] inErrorParams, Throwable inTh, long inStatus)
    {
        super(inUser,inMsg,inComponentType,inErrorTypeValue,inErrorMsgType,inErrorParams,inTh,inStatus);
    }
}
