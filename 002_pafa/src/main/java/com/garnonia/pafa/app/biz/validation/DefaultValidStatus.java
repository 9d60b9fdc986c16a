/*
 * List-backed ValidStatus: errors accumulate in insertion order until reset clears them, and
 * isError is true while any are held.
 */
package com.garnonia.pafa.app.biz.validation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultValidStatus implements ValidStatus {

    private List errors = new ArrayList();

    public boolean isError() {
        return !errors.isEmpty();
    }

    /**
     * @clsmethod
     * @return errorCodes
     */
    public List getErrors() {
        // Returns the live list, so changes made through it alter this status.
        return errors;
    }

    /**
     * @clsmethod
     * @return errorMsg
     */
    public String getErrorMsg() {
        String msg = "";
        for (Iterator iter = errors.iterator(); iter.hasNext();) {
            // Appends each error's string form with no separator, e.g. errors "A" and "B" give
            // "AB"; with no errors the result stays empty.
            msg += iter.next();
        }
        return msg;
    }

    /**
     * @clsmethod
     * @param error
     */
    public void addError(Object error) {
        errors.add(error);
    }

    /**
     * @clsmethod
     */
    public void reset() {
        this.errors.clear();
    }

}
