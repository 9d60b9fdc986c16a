/*
 * Integer base codes for each error layer, one hundred million apart. FoundationException and
 * PlatformException pass their layer's code to PafaException.
 */
package com.garnonia.pafa.exceptions;

import java.io.Serializable;

public class PafaErrorCodes implements Serializable {
    public final static int ERR_PLATFORM = 100000000;

    public final static int ERR_FOUNDATION = 200000000;

    public final static int ERR_APPLICATION = 300000000;

    public final static int ERR_BUSINESS = 400000000;

    public final static int ERR_BUSINESS_SAMPLE_APP = 49999;
}
