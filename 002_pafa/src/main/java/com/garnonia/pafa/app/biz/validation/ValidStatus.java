/*
 * Contract for collecting validation errors, reporting whether any exist, and clearing them.
 */
package com.garnonia.pafa.app.biz.validation;

import java.util.List;

public interface ValidStatus {
    public void addError(Object error);
    public boolean isError();
    public List getErrors();
    public String getErrorMsg();    
    public void reset();
}
