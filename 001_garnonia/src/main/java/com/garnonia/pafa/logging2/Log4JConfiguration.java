/*
 * Reads a log4j properties file, applies it to log4j through PropertyConfigurator, and builds one
 * Log4JLogger for each logger or category key the file declares. The constructor first resolves
 * the location with toURL. It then loads and applies the file inside a single try, so any read or
 * configuration failure becomes a LoggingException. Only after that does it create the loggers,
 * which getLoggers returns.
 */
package com.garnonia.pafa.logging2;

import com.garnonia.pafa.logging3.impl.Log4JLogger;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;

/**
 * 读取log4j配置文件.<br>
 * Configures log4j from a properties file (a path, a URL or a classpath resource) and hands
 * out one Log4JLogger per logger the file defines.
 */
public class Log4JConfiguration
{
    /**
     * Has one entry per log4j.logger.* or log4j.category.* key, in the order the properties
     * enumerate them. The array is empty when the file declares none.
     */
    private Log4JLogger[] loggers;

    public Log4JConfiguration(String url) throws LoggingException
    {
        // This call sits outside the try, so its own LoggingException propagates unwrapped.
        URL location = toURL(url);
        List names = new ArrayList();
        InputStream in = null;
        try
        {
            in = location.openStream();
            Properties props = new Properties();
            props.load(in);
            PropertyConfigurator.configure(props);
            for (Enumeration e = props.propertyNames(); e.hasMoreElements();)
            {
                String key = (String) e.nextElement();
                // For example, "log4j.logger.com.a.B" yields the logger name "com.a.B", while
                // "log4j.rootLogger" matches neither prefix and yields no logger.
                if (key.startsWith("log4j.logger."))
                    names.add(key.substring("log4j.logger.".length()));
                else if (key.startsWith("log4j.category."))
                    names.add(key.substring("log4j.category.".length()));
            }
        }
        catch (Exception ex)
        {
            throw new LoggingException("Can not read log4j configuration: " + url, ex);
        }
        finally
        {
            // Errors while closing are swallowed so they cannot replace the outcome of the read.
            try
            {
                if (in != null)
                    in.close();
            }
            catch (Exception ignore)
            {
            }
        }
        loggers = new Log4JLogger[names.size()];
        for (int i = 0; i < loggers.length; i++)
        {
            // The loggers are created only after the configuration has been applied.
            loggers[i] = new Log4JLogger((String) names.get(i));
        }
    }

    /**
     * Resolves the location in three steps: an existing file path, then a classpath resource with
     * any leading slash removed (the class loader expects none), then the text parsed as a URL. A
     * string that is none of these fails with a LoggingException.
     */
    private static URL toURL(String url) throws LoggingException
    {
        try
        {
            File file = new File(url);
            if (file.exists())
                return file.toURI().toURL();
            URL resource = Log4JConfiguration.class.getClassLoader().getResource(
                    url.startsWith("/") ? url.substring(1) : url);
            if (resource != null)
                return resource;
            return new URL(url);
        }
        catch (Exception ex)
        {
            throw new LoggingException("Can not find log4j configuration: " + url, ex);
        }
    }

    public Log4JLogger[] getLoggers()
    {
        return loggers;
    }
}
