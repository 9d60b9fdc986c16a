/*
 * Fixed texts for method entry and exit records, plus the {?} tag that Logger.replaceParam fills
 * with parameters from left to right.
 */
package com.garnonia.pafa.logging;

public class PafaLogMessage {
	//用为了后面带参数的消息使用
	public static final String PARAM_TAG = "{?}";

	public static final String METHODENTER_NOPARAMS = "Entering...";

	public static final String METHODENTER_WITHPARAMS =
		"Entering... 入口参数:";

	public static final String METHODEXIT_NORESULT = "Exiting...";

	public static final String METHODEXIT_WITHRESULT =
		"Exiting... 结果是:";
}
