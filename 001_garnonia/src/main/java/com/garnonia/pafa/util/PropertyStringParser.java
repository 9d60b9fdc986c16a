/*
 * Substitutes placeholders in a string with property values. An instance copies the given
 * properties into its own Properties; the no-argument constructors use the system properties. It
 * also keeps a start flag and an end flag, "${" and "}" by default. The static parse does the
 * work, and the instance parse passes it that state.
 */
package com.garnonia.pafa.util;

import java.util.Properties;

/**
 * Replaces placeholders such as ${name} in a string with property values.
 */
public class PropertyStringParser
{
  private String _sStartFlag = "${";
  private String _sEndFlag = "}";
  private Properties _oProp = null;

  public PropertyStringParser()
  {
	this( System.getProperties() );
  }

  public PropertyStringParser( String inStartFlag , String inEndFlag )
  {
	this( System.getProperties() , inStartFlag , inEndFlag );
  }

  public void setTemplate( String inStartFlag , String inEndFlag )
  {
	if( inStartFlag == null || inStartFlag.equals( "" ) ||
	  inEndFlag == null || inEndFlag.equals( "" ) )
	{
	  throw new IllegalArgumentException(
		"Template Flag can't be null.startflag=" + inStartFlag + "|endflag=" + inEndFlag
	  );
	}
	this._sStartFlag = inStartFlag;
	this._sEndFlag = inEndFlag;
  }

  public PropertyStringParser( Properties inProp )
  {
	_oProp = new Properties();
	// putAll copies the entries, so later changes to inProp are not seen. addProperties can merge
	// in more, with later keys overriding earlier ones.
	addProperties( inProp );
  }

  public PropertyStringParser( Properties inProp , String inStartFlag , String inEndFlag )
  {
	this( inProp );
	setTemplate( inStartFlag , inEndFlag );
  }

  public void addProperties( Properties inProp )
  {
	if( inProp != null )
	{
	  _oProp.putAll( inProp );
	}
  }

  // parse with the current properties and flags
  public String parse( String inTemplateStr )
  {
	return parse( inTemplateStr , _oProp , _sStartFlag , _sEndFlag );
  }

  public static String parse(
	String inTemplateStr , Properties inProps , String inStartFlag , String inEndFlag
  )
  {
	if( inTemplateStr == null || inProps == null )
	{
	  return inTemplateStr;
	}
	StringBuffer sb = new StringBuffer();
	int prev = 0;
	int start = inTemplateStr.indexOf( inStartFlag );

	while( start >= 0 )
	{
	  sb.append( inTemplateStr.substring( prev , start ) );
	  int end = inTemplateStr.indexOf( inEndFlag , start + inStartFlag.length() );
	  // An unterminated start flag ends the scan, and the rest of the template is copied as is.
	  if( end == -1 )
	  { // no ened,should be the last segment
		prev = start;
		break;
	  }
	  String env = inTemplateStr.substring( start + inStartFlag.length() , end );
	  String value = null;

	  // Empty names and names with no value are written back unchanged. For example,
	  // "a${x}b${y}c${" with x=1 and no y gives "a1b${y}c${". Replacement values are not scanned
	  // again, because the search resumes in the template after the end flag.
	  if( env == null || env.equals( "" ) || ( value = inProps.getProperty( env ) ) == null )
	  { // remain no change
		sb.append( inStartFlag + env + inEndFlag );
	  }
	  else
	  { // template found !!
		sb.append( value );
	  }
	  prev = end + inEndFlag.length();
	  start = inTemplateStr.indexOf( inStartFlag , prev );
	}

	sb.append( inTemplateStr.substring( prev ) );
	return sb.toString();
  }

  /**
   * Returns the internal object, so changes made through it affect later parse calls.
   */
  public Properties getProperties()
  {
	return _oProp;
  }

  public String getStartFlag()
  {
	return _sStartFlag;
  }

  public String getEndFlag()
  {
	return _sEndFlag;
  }

}
