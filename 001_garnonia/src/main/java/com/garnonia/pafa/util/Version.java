package com.garnonia.pafa.util;

import java.io.File;

/**
 * Where the framework's classes are found at run time.
 */
public class Version
{
  /**
   * The class path for code compiled at run time (see PFJavaCompiler): the folder or jar this
   * class was loaded from, then the JVM's class path.
   */
  public static String getPafaLibPath()
  {
	String sPath = System.getProperty( "java.class.path" );
	try
	{
	  // Throws NullPointerException when there is no code source; the catch below then keeps the
	  // JVM's class path.
	  File fLib = new File( Version.class.getProtectionDomain().getCodeSource().getLocation().toURI() );
	  // This class's own location comes first, ahead of the JVM's class path.
	  sPath = fLib.getPath() + File.pathSeparator + sPath;
	} catch( Exception ex )
	{
	  // no code source: the JVM's class path alone
	}
	return sPath;
  }
}
