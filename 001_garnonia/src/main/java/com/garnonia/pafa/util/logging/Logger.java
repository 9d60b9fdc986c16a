package com.garnonia.pafa.util.logging;

/**
 * Static logging for the util classes, written to the java.util.logging logger
 * "com.garnonia.pafa.util".
 */
public class Logger
{
  /**
   * Handlers and level come from the java.util.logging configuration of this name.
   */
  private static final java.util.logging.Logger logger =
	java.util.logging.Logger.getLogger( "com.garnonia.pafa.util" );

  public static void FINEST( String inMsg )
  {
	// Dropped unless that logger is configured at FINEST or lower.
	logger.finest( inMsg );
  }

  public static void LOG( Level inLevel , String inMsg , Throwable inTh )
  {
	logger.log( inLevel , inMsg , inTh );
  }
}
