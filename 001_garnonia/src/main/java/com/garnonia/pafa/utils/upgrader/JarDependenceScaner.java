/*
 * scanJar opens the jar at absolutePath, turns each .class entry name into a class name, and loads
 * it with Class.forName; path serves only to label messages. The result is null when no reported
 * failure occurs. When the jar itself cannot be opened, the result is a one-element list.
 */
package com.garnonia.pafa.utils.upgrader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Loads every class in a jar and reports load failures whose root cause message mentions
 * com.garnonia.pafa.app.
 */
public class JarDependenceScaner extends AbstractPathMatcher{
	
	public List<String> scanJar(String absolutePath,String path){
		JarFile jarFile = null;
        try {
            jarFile = new JarFile(absolutePath);
        } catch (IOException e) { 
            List<String> errorMsg = new ArrayList<String>();
            errorMsg.add(new StringBuilder().append("[error][").append(path).append("]Jar open error:").append(e.getMessage()).toString());
            this.logger.warn(errorMsg.get(0));
            return errorMsg;
        }
        List<String> errorMsg = null;
        for ( Enumeration<JarEntry> enu = jarFile.entries( ); enu.hasMoreElements( ); ) {
            JarEntry entry = enu.nextElement( );

            String name = entry.getName( );
            if ( name.endsWith( ".class" ) && !entry.isDirectory() ) {
            	// Drops ".class" and turns separators into dots, so "com/x/A$B.class" becomes
            	// "com.x.A$B".
            	name = name.substring( 0, name.length( ) - 6 );
            	name = name.replace( '\\', '.' );
            	name = name.replace( '/', '.' );
            	try
    			{
    				// Loads and initializes the class through this class's loader. Catching
    				// Throwable also captures linkage errors and static initializer failures.
    				Class.forName( name );
    			}
    			catch (Throwable e)
    			{
    				Throwable th = getCase(e);
    				String errMsg = th.getMessage();
    				// Only failures whose root cause mentions the com.garnonia.pafa.app package are
    				// reported; others are ignored.
    				if( errMsg != null && errMsg.indexOf("com.garnonia.pafa.app") != -1){
    					// The message shows the outer throwable's message, not the root message
    					// used for the filter.
    					String msg = new StringBuilder().append("[error][").append(path).append("]Class[").append(name).append("]load error:").append(e.getMessage()).toString();
    					this.logger.warn(msg);
    					if(errorMsg == null) errorMsg = new ArrayList<String>();
						errorMsg.add(msg);
    				}
    			}
            }
        }
        try {
            // A failure to close is ignored and does not change the result.
            jarFile.close();
        } catch (IOException e) {
        }
        return errorMsg;
	}
	
	/**
	 * Follows getCause down to the innermost throwable.
	 */
	private Throwable getCase(Throwable th){
		if(th.getCause() == null) return th;
		return getCase(th.getCause());
	}
}
