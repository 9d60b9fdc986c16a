/*
 * Obtains EJB home interfaces over JNDI. getInitContext builds an InitialContext from whichever of
 * provider URL, factory class and credentials are given. createHome(Context, ...) looks up a name
 * and narrows the remote reference to the requested home class, and the six-argument createHome
 * chains the two. Failures are logged at SEVERE and rethrown unchanged.
 */
package com.garnonia.pafa.util;

import com.garnonia.pafa.util.logging.Level;
import com.garnonia.pafa.util.logging.Logger;

import java.util.Properties;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

public class EJBManager
{
  /**
   * returns InitialContext
   *
   * @param url java.lang.String
   * @param user java.lang.String
   * @param password java.lang.String
   * @param context_factory the full classname of the initial context you want
   *      to instantiate
   *
   * @return javax.naming.InitialContext
   * @exception Exception if the context cannot be created
   */
  public static InitialContext getInitContext(String url, String user, String password, String context_factory) throws Exception
  {
		Properties properties = null;
		// With neither a URL nor a factory, the default environment is used and the user and
		// password are ignored.
		if( (url == null) && (context_factory == null) )
    {
      Logger.FINEST("URL & context_factory is null, return new InitialContext.");
      return new InitialContext();
    }
		try
		{
			properties = new Properties();
			if( context_factory != null )
				properties.put(Context.INITIAL_CONTEXT_FACTORY, context_factory);
			if( url != null )
				properties.put(Context.PROVIDER_URL, url);
			if( user != null )
      {
				properties.put(Context.SECURITY_PRINCIPAL, user);
				// Credentials are added only when a user is given; a null password is sent as an
				// empty string.
				properties.put(Context.SECURITY_CREDENTIALS, ( password != null ? password : ""));
			}
			Logger.FINEST("getInitContext( " + url + "," + user + ", " + "******" +
			", " + context_factory + ")" );
			return new InitialContext(properties);
		} catch( Exception e )
		{
		  Logger.LOG(Level.SEVERE , "getInitContext", e );
		  throw e;
		}
  }


  public static EJBHome createHome(Context context, String jndiName, Class className) throws Exception
  {
    try
    {
      Object ref = context.lookup(jndiName);
      // narrow returns an object of className. If that class is not an EJBHome, the cast throws
      // ClassCastException, which is logged and rethrown like any other error.
      EJBHome home = (EJBHome)PortableRemoteObject.narrow(ref, className);
      return home;
    } catch(Exception e)
    {
		  Logger.LOG(Level.SEVERE , "createHome", e );
      throw e;
    }
  }

  public static EJBHome createHome(String url, String user, String password,
    String context_factory, String jndiName, Class className) throws Exception
  {
    Logger.FINEST("createHome( " + url + "," + user + ", " + "******" + ", " +
      context_factory + ", " + jndiName + ", " + className + " )");
    InitialContext context = getInitContext(url, user, password, context_factory);
    return EJBManager.createHome(context, jndiName, className);
  }

}
