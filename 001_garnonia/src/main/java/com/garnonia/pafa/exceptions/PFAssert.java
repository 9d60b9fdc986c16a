/*
 * Argument check that throws a NullPointerException naming the argument. For example,
 * notNull(null, "user") throws with the message "user can't be null."
 */
package com.garnonia.pafa.exceptions;

/**
 * 参数断言工具，对象为空时抛出 NullPointerException。<br>
 */
public class PFAssert {
    public static void notNull(Object inObj, String inObjName) throws NullPointerException {
        notNull(inObj, inObjName, "can't be null.");
    }

    public static void notNull(Object inObj, String inObjName, String inMsg) throws NullPointerException {
        if (inObj == null) {
            throw new NullPointerException(inObjName + " " + inMsg);
        }
    }
}
