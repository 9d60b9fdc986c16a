/*
 * Writes one formatted log line to standard output per call. Each public method only picks the
 * title tag and passes position and text on to printFormatInfo. That method builds "<time> <PAFA>
 * <title> <position@app> <text>", adding "@app" only when PFConstants holds an application name.
 * For example, info("Svc.run", "start") with name "web" prints "<...> <PAFA> <info> <Svc.run@web>
 * <start>".
 */
package com.garnonia.pafa.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class PafaSystemOut
{
  public static void enter( String inPosition , String inStep )
  {
	printFormatInfo( "enter" , inPosition , inStep );
  }

  public static void exit( String inPosition , String inStep )
  {
	printFormatInfo( "exit" , inPosition , inStep );
  }

  public static void info( String inPosition , String inInfo )
  {
	printFormatInfo( "info" , inPosition , inInfo );
  }

  public static void throwable( String position, Throwable th )
  {
	StringWriter sw = new StringWriter();
	PrintWriter pw = new PrintWriter( sw );
	// The whole multi-line stack trace becomes the text part of a single entry.
	th.printStackTrace( pw );
	printFormatInfo( "throwable" , position, sw.toString() );
  }

  public static void trace( String position, String status, String desc )
  {
	printFormatInfo( "trace" , position, status+" "+desc);
  }
  public static void error( String inPosition , String inErrorMsg )
  {
	printFormatInfo( "error" , inPosition , inErrorMsg );
  }

  public static void warning( String inPosition , String inWarningMsg )
  {
	printFormatInfo( "warning" , inPosition , inWarningMsg );
  }

  private static void printFormatInfo( String title , String position , String desc )
  {
	StringBuffer sb = new StringBuffer();
	Calendar cal = new GregorianCalendar();

	// The time comes from Date.toString in the default time zone.
	sb.append( "<" ).append( cal.getTime().toString() ).
	  append( "> <PAFA> <" ).
	  append( title ).
	  append( "> <" ).
	  append( position );
	  if( PFConstants.getAppName() != null ){
		  sb.append( "@"+PFConstants.getAppName() );
	  }
	  sb.append( "> <" ).
	  append( desc ).
	  append( ">" );
	System.out.println( sb.toString() );
  }

}
