/*
 * Holds process-wide static settings: the application name, which stays null until setAppName is
 * called, and two fixed property-key strings. getAppPafaInitConfigFile joins them; for example,
 * the name "web" gives "pafa.init.configfile@web", or "pafa.init.configfile@null" before any name
 * is set.
 */
package com.garnonia.pafa.util;

public class PFConstants
{
  private static String _sAppName = null;
  private static String _sPafaInitConfigFile = "pafa.init.configfile";
  private static String _sConfigFile = "configfile";


  public static String getConfigFile()
  {
    return _sConfigFile;
  }

  public PFConstants()
  {
  }

  public static void setAppName( String inAppName )
  {
    _sAppName = inAppName;
  }

  public static String getAppName()
  {
    return _sAppName;
  }

  public static String getPafaInitConfigFile()
  {
    return _sPafaInitConfigFile;
  }

  public static String getAppPafaInitConfigFile()
  {
    return _sPafaInitConfigFile + "@" + _sAppName;
  }
}
