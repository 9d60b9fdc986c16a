/*
 * Mutable holder for one stack frame as the parser reads it: class, method and line. The line is
 * kept as text so it can carry "-1" or "UnknownLine" when no number is known.
 */
package com.garnonia.pafa.util;

public class PFStackTraceElement
{
  private String _sClassName;
  private String _sMethodName;
  private String _sLine;

  public PFStackTraceElement( String inClassName , String inMethodName ,
		String inLine )
  {
	_sClassName = inClassName;
	_sMethodName = inMethodName;
	_sLine = inLine;
  }

  public void setClassName( String inClassName )
  {
	_sClassName = inClassName;
  }

  public void setMethodName( String inMethodName )
  {
	_sMethodName = inMethodName;
  }

  public void setLine( String inLine )
  {
	_sLine = inLine;
  }

  public String getClassName()
  {
	return _sClassName;
  }

  public String getMethodName()
  {
	return _sMethodName;
  }

  public String getLine()
  {
	return _sLine;
  }
}
