package com.garnonia.pafa.exceptions2.exception;

import com.garnonia.pafa.exceptions2.errormessage.PAFAError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p> 异常状态：一组PAFAError及其严重程度 </p>
 * Status 9 marks a framework (severe) failure.
 */
public class PAFAExceptionStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Never null: the constructors and setErrorGroup put an empty list in place of null.
     */
    private List errorGroup = new ArrayList();

    private long status;

    public PAFAExceptionStatus() {
    }

    /**
     * A status of one error that carries the given message.
     */
    public PAFAExceptionStatus(String message) {
        // One error with the given message and status 0.
        PAFAError error = new PAFAError();
        error.setErrorMessage(message);
        errorGroup.add(error);
    }

    public PAFAExceptionStatus(List errorGroup, long status) {
        if (errorGroup != null) {
            // A given list is kept as it is, not copied, so errors the caller adds later show up
            // here.
            this.errorGroup = errorGroup;
        }
        this.status = status;
    }

    /**
     * The PAFAError objects of this status; never null.
     */
    public List getErrorGroup() {
        return errorGroup;
    }

    public void setErrorGroup(List errorGroup) {
        this.errorGroup = errorGroup == null ? new ArrayList() : errorGroup;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }
}
