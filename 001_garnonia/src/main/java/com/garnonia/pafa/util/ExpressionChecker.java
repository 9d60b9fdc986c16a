package com.garnonia.pafa.util;

import java.util.regex.Pattern;

/**
 * Checks text against the patterns the framework parses.
 */
public class ExpressionChecker
{
  /**
   * A frame line of a printed stack trace, e.g. "\tat a.B.m(B.java:12)".
   */
  private static final Pattern STACK_TRACE_LINE = Pattern.compile( "\tat [^\\s(]+\\.[^\\s(.]+\\(.*\\)" );

  public static boolean isStackTraceLine( String inLine )
  {
	// The whole line must match, leading tab included; null gives false.
	return inLine != null && STACK_TRACE_LINE.matcher( inLine ).matches();
  }
}
