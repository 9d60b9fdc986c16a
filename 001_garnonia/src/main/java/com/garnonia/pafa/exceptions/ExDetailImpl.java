package com.garnonia.pafa.exceptions;

import java.io.Serializable;

/**
 * <p/>
 * <p/>
 * 异常细节实现类 <br>
 */

class ExDetailImpl
        implements
        Serializable,
        ExDetail {
    private String _name;
    private String _code;

    private String _desc;
    private String _message;

    /**
     * Constructor for ExDetailImpl.
     */
    public ExDetailImpl() {
        setName("");
        // The default code is "N/A", and the other fields default to empty strings.
        setCode("N/A");
        setDesc("");
        setMessage("");
    }

    /**
     * Constructor for ExDetailImpl.
     *
     * @param name
     * @param code
     * @param message
     * @param desc
     */
    public ExDetailImpl(String name, String code, String message, String desc) {
        // Runs the default constructor first, so a null argument leaves that field at its default.
        this();
        setName(name);
        setCode(code);
        setMessage(message);
        setDesc(desc);
    }

    /**
     * Method getName.
     *
     * @return String
     */
    public String getName() {
        return _name;
    }

    /**
     * Method getCode.
     *
     * @return String
     */
    public String getCode() {
        return _code;
    }

    /**
     * Method getDesc.
     *
     * @return String
     */
    public String getDesc() {
        return _desc;
    }

    /**
     * Method getMessage.
     *
     * @return String
     */
    public String getMessage() {
        return _message;
    }

    /**
     * Method setName.
     *
     * @param sName
     * @return void
     */
    public void setName(String sName) {
        if (sName != null) {
            _name = sName;
        }
    }

    /**
     * Method setCode.
     *
     * @param sCode
     */
    public void setCode(String sCode) {
        if (sCode != null) {
            _code = sCode;
        }
    }

    /**
     * Method setDesc.
     *
     * @param sDesc
     * @return void
     */
    public void setDesc(String sDesc) {
        if (sDesc != null) {
            _desc = sDesc;
        }
    }

    /**
     * Method setMessage.
     *
     * @param sMessage
     * @return void
     */
    public void setMessage(String sMessage) {
        if (sMessage != null) {
            _message = sMessage;
        }
    }

}
