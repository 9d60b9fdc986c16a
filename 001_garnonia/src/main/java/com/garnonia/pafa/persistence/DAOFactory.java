package com.garnonia.pafa.persistence;

import com.garnonia.pafa.persistence.exception.DAOSysException;

/**
 * This is a factory class to get an implementation of DAO
 * 
 */
public class DAOFactory {
    /**
     * This method is used to get an implementation of a DAO
     * 
     * @param the
     *            name of a DAO implementation class
     * @return an implementation of a DAO
     * @throws DAOSysException
     *             is thrown whenever any exception occur during creating an
     *             implementation of DAO.
     */
    protected static Object getDAO(String daoImplClassName)
            throws DAOSysException {
        try {
            // The named class must have a public no-argument constructor, and the caller must cast
            // the returned Object.
            Object daoImpl = Class.forName(daoImplClassName).newInstance();
            return daoImpl;
        } catch (Exception se) {
            // Any failure keeps only the cause's message; the original exception is not attached.
            throw new DAOSysException(
                    "DAOFactory.getDAO: Exception while getting "
                            + daoImplClassName + " DAO type : \n"
                            + se.getMessage());
        }
    }
}
