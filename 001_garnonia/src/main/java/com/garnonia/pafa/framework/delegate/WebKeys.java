/*
 * Names of request attributes used by the front controller. ScreenProcessor writes the
 * CURRENT_SCREEN key and URLMappingProcessor reads the NEXT_STEP key as literal strings, not
 * through these constants, so changing a value here does not change them.
 */
package com.garnonia.pafa.framework.delegate;

public class WebKeys {
    public static final String REQUEST_PARAMETER_MAP = "com_garnonia_pafa_frontcontroller_request_parameter_map";

    public static final String REQUEST_MAPPINGS = "com_garnonia_pafa_frontcontroller_request_mappings";

    public static final String USESCREENTEMPLATE = "com_garnonia_pafa_frontcontroller_template";

    public static final String CURRENT_SCREEN = "com_garnonia_pafa_current_screen";

    public static final String SCREEN_PROCESSOR = "com_garnonia_pafa_frontcontroller_screen_processor";

    public static final String NEXT_STEP = "com_garnonia_pafa_frontcontroller_next_step";

    public static final String CONTROLLER_EXCEPTION = "com_garnonia_pafa_frontcontroller_exception";

}
