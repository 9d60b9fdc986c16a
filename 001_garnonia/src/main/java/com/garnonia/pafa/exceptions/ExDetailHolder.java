/*
 * Package-private singleton registry that maps an exception class's fully qualified name to its
 * ExDetail. Details are registered one at a time or as an array, and null entries are skipped.
 * Lookups take a PafaException and use its runtime class name, so a subclass with no entry of its
 * own gets nothing. The message, code and description accessors fall back to fixed defaults when
 * no detail is found.
 */
package com.garnonia.pafa.exceptions;

import java.util.HashMap;
import java.util.Map;

/**
 * 存放异常信息<异常类名，ExDetail接口> <br>
 */

class ExDetailHolder {
    private static ExDetailHolder _holder = null;
    private Map _htExDetail = null;

    /**
     * Constractor<br>
     */
    private ExDetailHolder() {
        _htExDetail = new HashMap();
    }


    /**
     * 创建 ExDetailHolder基类实例 <br>
     *
     * @return ExDetailHolder
     */
    public static ExDetailHolder instance() {
        // Created on the first call and reused after that.
        if (_holder == null) {
            _holder = new ExDetailHolder();
        }
        return _holder;
    }

    /**
     * 添加异常细节数组，按异常名登记<br>
     *
     * @param exDetailArray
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
     * 添加异常细节，按异常名登记<br>
     *
     * @param exDetail
     */
    public void addExDetail(ExDetail exDetail) {
        if (exDetail != null) {
            // Keyed by getName, so registering a second detail with the same name replaces the
            // first.
            _htExDetail.put(exDetail.getName(), exDetail);
        }
    }

    /**
     * 通过异常类名获取异常细节
     *
     * @param pafaex 异常
     * @return ExDetail
     */
    public ExDetail getExDetail(PafaException pafaex) {
        if (pafaex != null) {
            return getExDetailByName(pafaex.getClass().getName());
        } else
            return null;
    }

    /**
     * 通过异常类名获取异常细节
     *
     * @param exDetailName 异常全限定名
     * @return ExDetail
     */
    private ExDetail getExDetailByName(String exDetailName) {
        ExDetail ed = null;
        Object obj = _htExDetail.get(exDetailName);

        if (obj != null && obj instanceof ExDetail) {
            ed = (ExDetail) obj;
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
        // The default applies both when the exception is null and when its class has no entry. The
        // lookup is done twice.
        String msg = "未知";
        if (getExDetail(pafaex) != null)
            msg = getExDetail(pafaex).getMessage();
        return msg;
    }

    /**
     * 获取异常关键字列表中的异常代码<br>
     *
     * @param pafaex 异常
     * @return String
     */
    public String getCode(PafaException pafaex) {
        // Code defaults to "0" here, while ExDetailImpl's no-argument constructor uses "N/A".
        String code = "0";
        if (getExDetail(pafaex) != null)
            code = getExDetail(pafaex).getCode();
        return code;
    }


    /**
     * 获取异常关键字列表中的异常描述<br>
     *
     * @param pafaex 异常
     * @return String
     */
    public String getDesc(PafaException pafaex) {
        String desc = "未知";
        if (getExDetail(pafaex) != null)
            desc = getExDetail(pafaex).getDesc();
        return desc;
    }

}
