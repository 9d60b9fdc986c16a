package com.garnonia.pafa.logging2;

/**
 * Provide helper methods to format logging records in an "PAFA"
 * common format.
 */

public class SimpleFormatter extends java.util.logging.SimpleFormatter
{

}
