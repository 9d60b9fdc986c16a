/*
 * Unwraps reflection wrappers to reach the exception the invoked method actually threw.
 */
package com.garnonia.pafa.ac;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;

/**
 * <p>
 * 取出反射调用包装的原始异常
 */
public class AppExceptionUtil {

    public static Throwable processException(Throwable e) {
        // Loops because wrappers can nest, such as an UndeclaredThrowableException around an
        // InvocationTargetException around the real cause. A wrapper whose cause is null is
        // returned as it is.
        while (true) {
            if (e instanceof InvocationTargetException && ((InvocationTargetException) e).getTargetException() != null) {
                e = ((InvocationTargetException) e).getTargetException();
            } else if (e instanceof UndeclaredThrowableException
                    && ((UndeclaredThrowableException) e).getUndeclaredThrowable() != null) {
                e = ((UndeclaredThrowableException) e).getUndeclaredThrowable();
            } else {
                return e;
            }
        }
    }
}
