/*
 * Turns a Throwable into PFStackTraceElement objects by printing its stack trace to a string and
 * reading it back line by line. parse returns one element per printed line, using placeholders for
 * lines that ExpressionChecker rejects. parseFirst returns only the first accepted line, or null
 * when the throwable is null or no line is accepted.
 */
package com.garnonia.pafa.util;

import com.garnonia.pafa.exceptions.PafaException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class PFStackTraceParser
{
  public PFStackTraceParser()
  {
  }

  public static PFStackTraceElement[] parse( Throwable inTh )
  {
	return parse( inTh , false );
  }

  private static PFStackTraceElement[] parse( Throwable inTh , boolean bFirst )
  {
	if( inTh == null )
	{
	  return null;
	}
	else
	{
	  StringWriter sw = new StringWriter();
	  PrintWriter pw = new PrintWriter( sw );
	  if( inTh instanceof PafaException )
	  {
		inTh.printStackTrace( pw );
	  }
	  else
	  {
		inTh.printStackTrace( pw );
	  }
	  String sStackTrace = sw.toString();

	  pw.close();
	  try
	  {
		sw.close();
	  } catch( IOException ex )
	  {}
	  return parse( sStackTrace , bFirst );
	}
  }

  public static PFStackTraceElement parseFirst( Throwable inTh )
  {
	PFStackTraceElement[] stelist = parse( inTh , true );
	if( stelist != null && stelist.length > 0)
	{
	  return stelist[0];
	}else{
	  return null;
	}
  }

  private static PFStackTraceElement parseLine( String inLine )
  {
	boolean bCheck = false;

	if( inLine == null )
	{
	  return null;
	}

	try
	{
	  // An exception from the checker counts as a rejected line rather than failing the parse.
	  bCheck = ExpressionChecker.isStackTraceLine( inLine );
	} catch( Exception ex )
	{
	  bCheck = false;
	}

	if( bCheck )
	{
	  // For example, "\tat com.x.Foo.bar(Foo.java:42)" gives class "com.x.Foo", method "bar" and
	  // line "42". "(Unknown Source)" leaves the line at "-1". This slicing depends on the checker
	  // having accepted the line's shape.
	  String s1 = inLine.substring( "\tat ".length() , inLine.indexOf( "(" ) );
	  String sClassName = s1.substring( 0 , s1.lastIndexOf( "." ) );
	  String sMethodName = s1.substring( s1.lastIndexOf( "." ) + 1 , s1.length() );
	  String sLineStr = inLine.substring( inLine.lastIndexOf( "(" ) , inLine.lastIndexOf(
		")"
		) + 1 );
	  String sLine = "-1";

	  if( !sLineStr.equals( "(Unknown Source)" ) )
	  {
		sLine = sLineStr.substring( sLineStr.lastIndexOf( ":" ) + 1 , sLineStr.lastIndexOf(
		  ")"
		  ) );
	  }
	  return new PFStackTraceElement( sClassName , sMethodName , sLine );
	}
	else
	{
	  // Rejected lines still produce an element, and readLine never yields null inside the loop,
	  // so the full parse has exactly one entry per line of the printed trace.
	  return new PFStackTraceElement( "UnknownClassName" , "UnknownMethodName" , "UnknownLine" );
	}
  }

  private static PFStackTraceElement[] parse( String inStackTrace , boolean bFirst )
  {
	StringReader sr = new StringReader( inStackTrace );
	List seList = new ArrayList();
	BufferedReader br = new BufferedReader( sr );
	String sLine = null;
	PFStackTraceElement pfse = null;

	try
	{
	  while( ( sLine = br.readLine() ) != null )
	  {
		// the first element is the first frame, not the trace's header line
		if( bFirst && !ExpressionChecker.isStackTraceLine( sLine ) )
		{
		  continue;
		}
		pfse = parseLine( sLine );
		if( pfse != null )
		{
		  seList.add( pfse );
		  // only the first element is wanted
		  if( bFirst )
		  {
			break;
		  }
		}
	  }

	} catch( IOException ioe )
	{
	  // A read failure discards everything gathered so far and yields null instead of an array.
	  return null;
	}
	finally
	{
	  try
	  {
    br.close();
      } catch( IOException ex )
	  {
	  }
	  sr.close();
	}

	return( PFStackTraceElement[] )seList.toArray( new PFStackTraceElement[ 0 ] );
  }
}
