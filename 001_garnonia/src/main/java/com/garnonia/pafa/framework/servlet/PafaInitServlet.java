/*
 * Runs framework start-up when the servlet container initializes this servlet. It reads the
 * configfile init parameter, validates that XML file and unmarshals it into a
 * PafaInitializerConfig. It then passes that config to a PafaInitializer and calls its init, with
 * the folder holding the config file as the base directory. Any failure is logged and rethrown as
 * a ServletException, so the container sees the servlet as failed to start.
 */
package com.garnonia.pafa.framework.servlet;

import com.garnonia.pafa.exceptions.PafaException;
import com.garnonia.pafa.init.PafaInitializer;
import com.garnonia.pafa.init.PafaInitializerConfig;
import com.garnonia.pafa.util.PafaSystemOut;
import com.garnonia.pafa.xml.DataBinder;
import com.garnonia.pafa.xml.Validator;

import java.io.File;
import java.io.FileReader;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * InitServlet.
 * <br><pre>
 *
 * this servlet is to init the system.
 * </pre>
 */
public class PafaInitServlet extends HttpServlet {

    private static final String CONTENT_TYPE = "text/html; charset=GBK";

    public void init(ServletConfig config) throws ServletException {
        String sConfigFile;
        
        // super.init stores the config, so getServletConfig works for the rest of the servlet's
        // life.
        super.init(config);
        
        sConfigFile = config.getInitParameter("configfile");
        
        PafaSystemOut.trace("PafaInitServlet", "configfile", sConfigFile);
        
        try
        {
	        // A missing or empty parameter stops start-up before any file is touched.
	        if (sConfigFile==null || sConfigFile.equalsIgnoreCase("")) {
	            throw new PafaException("configfile parameter invalid. configfile = " + sConfigFile);
	        }
	
	        File configFile = new File(sConfigFile);
			// validation
	        PafaSystemOut.trace("PafaInitServlet", "validation", "validating " + sConfigFile);
	        Validator.validate(configFile);
	        PafaSystemOut.trace("PafaInitServlet", "validation", sConfigFile + " is valid.");
	        
			// unmarshalling
	        PafaInitializerConfig pic = (PafaInitializerConfig) 
	        		DataBinder.unmarshal(
	        			PafaInitializerConfig.class, 
	        			new FileReader(configFile));
	        
	        // Relative module locations in the config are resolved against this folder; for
	        // example, /app/conf/pafa.xml gives /app/conf.
	        PafaInitializer init = new PafaInitializer(pic, configFile.getAbsoluteFile().getParentFile().getAbsolutePath());
	        PafaSystemOut.trace("PafaInitServlet", "init", "begin");
	        init.init();
	        PafaSystemOut.trace("PafaInitServlet", "init", "succeeded");

        }
        catch(PafaException ex)
        {
	    	PafaSystemOut.throwable("PafaInitServlet failed with something wrong", ex);
	        throw new ServletException(ex);
        }
        catch(Exception ex)
        {
	    	PafaSystemOut.throwable("PafaInitServlet failed with something wrong", ex);
	        throw new ServletException(ex);
        }
    }
    
}
