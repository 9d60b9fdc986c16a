package com.garnonia.pafa;

/**
 * The environment the platform runs in: test, stg, dvp or prd (the default), as set from
 * -Dpafa.e.type by PafaPropertyPlaceholderConfigurer.
 */
public class Pafa {

	public static final String ENV_TEST = "test";

	public static final String ENV_STG = "stg";

	public static final String ENV_DVP = "dvp";

	public static final String ENV_PRD = "prd";

	private static volatile String envType = ENV_PRD;

	public static void setEnvType(String type) {
		// Null falls back to prd; other values are trimmed and lowercased, so " STG " counts as
		// stg. A value outside the four constants matches none of the checks.
		envType = type == null ? ENV_PRD : type.trim().toLowerCase();
	}

	public static boolean isPRD() {
		return ENV_PRD.equals(envType);
	}

	public static boolean isSTG() {
		return ENV_STG.equals(envType);
	}

	public static boolean isTEST() {
		return ENV_TEST.equals(envType);
	}
}
