/*
 * Singleton registry of ExDetail entries, created eagerly and indexed both by exception class name
 * and by error code. Lookups by throwable use the runtime class's fully qualified name. When no
 * entry matches, message and description fall back to the throwable's own getMessage, while the
 * code falls back to N/A. The PafaException overloads just widen to Throwable, so both paths share
 * one implementation.
 */
package com.garnonia.pafa.exceptions;

import java.util.HashMap;
import java.util.Map;

/* 存放异常信息，包括异常代码、名称、提示信息、异常说明 */
public class ExDetailMan {
    private static final String NOT_AVAILABLE = "N/A";

    private ExDetailMan() {
    }

    private static ExDetailMan _holder = new ExDetailMan();
    private Map _Name2ExDetail = new HashMap();// <String,
    // ExDetail>
    private Map _Code2ExDetail = new HashMap();// <String,
    // ExDetail>

    public static ExDetailMan instance() {
        return _holder;
    }

    /**
     * 向管理源添加异常信息 <br>
     *
     * @param exDetailArray ExDetail 实例数组
     */
    public void addExDetailArray(ExDetail[] exDetailArray) {

        if (exDetailArray != null) {
            for (int i = 0; i < exDetailArray.length; i++) {
                if (exDetailArray[i] != null) {
                    this.addExDetail(exDetailArray[i]);
                }
            }
        }
    }

    /**
     * 向管理源添加异常信息 <br>
     *
     * @param exDetail ExDetail 实例
     */
    public void addExDetail(ExDetail exDetail) {
        if (exDetail != null) {
            // A duplicate name or code overwrites that index. Two details with the same code leave
            // only the later one findable by code, yet both stay findable by name if their names
            // differ.
            _Name2ExDetail.put(exDetail.getName(), exDetail);
            _Code2ExDetail.put(exDetail.getCode(), exDetail);
        }
    }

    public ExDetail getExDetail(PafaException pafaex) {
        return getExDetail((Throwable) pafaex);
    }

    public ExDetail getExDetail(Throwable ex) {
        ExDetail ed = null;
        if (ex != null) {
            // Only an exact class-name match counts, so a subclass of a registered exception gets
            // no detail.
            Object obj = _Name2ExDetail.get(ex.getClass().getName());
            if (obj != null && obj instanceof ExDetail) {
                ed = (ExDetail) obj;
            }
        }
        return ed;
    }

    /**
     * 获取异常关键字列表中的异常消息<br>
     *
     * @param pafaex 异常
     * @return String
     */
    public String getMessage(PafaException pafaex) {
        return getMessage((Throwable) pafaex);
    }

    public String getMessage(Throwable th) {
        String msg = NOT_AVAILABLE;
        if (th != null) {
            ExDetail ed = this.getExDetail(th);
            if (ed != null) {
                msg = ed.getMessage();
            } else {
                // An unregistered throwable with no message yields null, not N/A. N/A comes back
                // only for a null throwable.
                msg = th.getMessage();

            }
        }
        return msg;
    }

    /**
     * 获取异常关键字列表中的异常代码<br>
     *
     * @param pafaex 异常
     * @return String
     */
    public String getCode(PafaException pafaex) {
        return getCode((Throwable) pafaex);
    }

    /**
     * Unlike getMessage, an unregistered throwable keeps N/A, since there is no code to read from
     * it.
     */
    public String getCode(Throwable th) {
        String code = NOT_AVAILABLE;
        if (th != null) {
            ExDetail ed = this.getExDetail(th);
            if (ed != null) {
                code = ed.getCode();
            }
        }
        return code;
    }

    /**
     * 获取异常关键字列表中的异常描述<br>
     *
     * @param pafaex 异常
     * @return String
     */
    public String getDesc(PafaException pafaex) {
        return getDesc((Throwable) pafaex);
    }

    /**
     * 按异常代码获取异常细节<br>
     *
     * @param sCode 异常代码
     * @return ExDetail
     */
    public ExDetail getExDetailbyCode(String sCode) {
        // Returns null for a null or unknown code.
        ExDetail exDetail = null;
        if (sCode != null) {
            exDetail = (ExDetail) _Code2ExDetail.get(sCode);
        }
        return exDetail;
    }

    public String getDesc(Throwable th) {
        String desc = NOT_AVAILABLE;
        if (th != null) {
            ExDetail ed = this.getExDetail(th);
            if (ed != null) {
                desc = ed.getDesc();
            } else {
                desc = th.getMessage();
            }
        }
        return desc;
    }

}
