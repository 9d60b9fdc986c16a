package com.garnonia.pafa.exceptions2.utillities;

import com.garnonia.pafa.exceptions2.errormessage.PAFAError;
import com.garnonia.pafa.exceptions2.exception.PAFAExceptionStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * <p> 把非PAFA异常包装成PAFAExceptionStatus </p>
 */
public class ExceptionUtils {

    /**
     * Builds the status of one error raised by a framework class. The detail is
     * the message; it is not looked up, since the lookup itself reports its
     * failures through here.
     */
    public static PAFAExceptionStatus handleNonPAFAException(String user, String className,
            String methodName, long componentId, String errorType, long reasonCode,
            String[] params, String detail, Throwable cause, long status) {
        PAFAError error = new PAFAError(user, className, methodName, generateErrorId(),
                componentId, errorType, reasonCode, params, cause);
        // The message and the detail are both the given detail, which replaces the cause's
        // toString() set by the constructor.
        error.setErrorMessage(detail);
        error.setErrorDetail(detail);
        List group = new ArrayList();
        group.add(error);
        return new PAFAExceptionStatus(group, status);
    }

    /**
     * A new id that ties a logged error to what the user is shown.
     */
    public static String generateErrorId() {
        // A random UUID without its dashes, which is 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
