package com.garnonia.pafa.util.logging;

/**
 * Levels of the util Logger, on java.util.logging.
 */
public class Level extends java.util.logging.Level
{
  /**
   * Same value as java.util.logging SEVERE, so it filters the same way.
   */
  public static final Level SEVERE = new Level( "SEVERE" , java.util.logging.Level.SEVERE.intValue() );

  protected Level( String name , int value )
  {
	super( name , value );
  }
}
