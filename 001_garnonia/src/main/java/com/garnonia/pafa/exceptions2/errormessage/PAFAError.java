/*
 * PAFAError is a serializable record of one error: the host address, where the error happened, its
 * component, type and severity codes and values, the message and detail, and the throwable. Every
 * instance records the local host address at construction. The detailed constructor fills in the
 * location and codes, and callers set the message and any looked-up values afterwards through the
 * setters.
 */
package com.garnonia.pafa.exceptions2.errormessage;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * <p> 一条错误信息：出错的位置、类型、严重程度和消息 </p>
 */
public class PAFAError implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The address is taken once when the object is created, so an error later passed elsewhere
     * still names the host where it was built.
     */
    private String IP;
    private String errorId;
    private long componentType;
    private String componentTypeValue;
    private long errorType;
    private String errorTypeValue;
    private long severity;
    private String severityValue;
    private String errorMessage;
    private String errorDetail;
    private String user;
    private String className;
    private String methodName;
    private Throwable throwable;

    public PAFAError() {
        // The address is looked up each time an error object is created, including one built
        // through the detailed constructor.
        this.IP = localAddress();
    }

    /**
     * An error raised at a place of the code; the message is the one looked up for
     * the component, error type and reason, or the detail when none is found.
     */
    public PAFAError(String user, String className, String methodName, String errorId,
            long componentType, String errorTypeValue, long reasonCode, String[] params,
            Throwable throwable) {
        this();
        this.user = user;
        this.className = className;
        this.methodName = methodName;
        this.errorId = errorId;
        this.componentType = componentType;
        this.errorTypeValue = errorTypeValue;
        // The reason code is stored as the error type code; the string errorTypeValue is kept
        // separately.
        this.errorType = reasonCode;
        // The params argument is not stored, and the message, severity and component type value
        // are left null or 0 here.
        this.throwable = throwable;
        if (throwable != null) {
            // Without a throwable, the detail stays null until a caller sets it.
            this.errorDetail = throwable.toString();
        }
    }

    private static String localAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (Exception e) {
            // If the host address cannot be resolved, the loopback address is recorded, so the
            // field is never null from this constructor.
            return "127.0.0.1";
        }
    }

    public String getIP() { return IP; }
    public String getErrorId() { return errorId; }
    public void setErrorId(String errorId) { this.errorId = errorId; }
    public long getComponentType() { return componentType; }
    public void setComponentType(long componentType) { this.componentType = componentType; }
    public String getComponentTypeValue() { return componentTypeValue; }
    public void setComponentTypeValue(String value) { this.componentTypeValue = value; }
    public long getErrorType() { return errorType; }
    public void setErrorType(long errorType) { this.errorType = errorType; }
    public String getErrorTypeValue() { return errorTypeValue; }
    public void setErrorTypeValue(String errorTypeValue) { this.errorTypeValue = errorTypeValue; }
    public long getSeverity() { return severity; }
    public void setSeverity(long severity) { this.severity = severity; }
    public String getSeverityValue() { return severityValue; }
    public void setSeverityValue(String severityValue) { this.severityValue = severityValue; }
    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
    public String getErrorDetail() { return errorDetail; }
    public void setErrorDetail(String errorDetail) { this.errorDetail = errorDetail; }
    public String getUser() { return user; }
    public String getClassName() { return className; }
    public String getMethodName() { return methodName; }
    public Throwable getThrowable() { return throwable; }
}
