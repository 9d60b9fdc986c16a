/*
 * Numeric identifiers for core components, grouped in thousand blocks: each component has a round
 * base and its parts add small offsets, so ERROR_MESSAGE_MANAGER is 2000 + 3 = 2003.
 */
package com.garnonia.pafa.exceptions2.constants;

import java.io.Serializable;

public class PAFACoreComponentID implements Serializable
{
	public static final long EXCEPTION_HANDLING_COMPOPNENT = 1000L;
	public static final long EXCEPTION_HANDLING_FACTORY = 1 + EXCEPTION_HANDLING_COMPOPNENT;
	public static final long ERROR_MESSAGE_COMPOPNENT = 2000L;
	public static final long ERROR_MESSAGE_FACTORY = 1 + ERROR_MESSAGE_COMPOPNENT;
	public static final long ERROR_MESSAGE_INITIALIZER = 2 + ERROR_MESSAGE_COMPOPNENT;
	public static final long ERROR_MESSAGE_MANAGER = 3 + ERROR_MESSAGE_COMPOPNENT;
}
