/*
 * Keeps one shared factory that reads an XML file of named handler definitions and hands out
 * IExceptionHandler instances by name. configure unmarshals the file through DataBinder, registers
 * each definition in a static name-to-definition map and records the default handler name. It must
 * run before lookups, since an uncached name can only be created from that map.
 * getExceptionHandler builds a handler from the definition's implementation class on first request
 * and caches it, so later callers of the same name share one object. Each failure is reported as
 * an ExceptionHandlerException built through ExceptionUtils.
 */
package com.garnonia.pafa.exceptions2.exception;

import com.garnonia.pafa.exceptions2.exception.config.ExceptionHandler;
import com.garnonia.pafa.exceptions2.exception.config.ExceptionHandlerConfig;
import com.garnonia.pafa.exceptions2.utillities.ExceptionUtils;
import com.garnonia.pafa.logging2.Level;
import com.garnonia.pafa.logging2.LogManager;
import com.garnonia.pafa.xml.DataBinder;
import com.garnonia.pafa.xml.DataBindingException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 
 * <p> 根据配置文件创建并缓存ExceptionHandler的实例。 </p>
 * 
 *
 */
public class ExceptionHandlerFactory {
    
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final ExceptionHandlerFactory instance = new ExceptionHandlerFactory();
    /**
     * Handler definitions keyed by name. The map is static and never cleared, so a repeated
     * configure adds to earlier entries or overwrites them.
     */
    private static Map handlerConfigs = new HashMap();
    /**
     * Cache of created handlers keyed by name; once an entry exists it is returned for that name
     * even after a later configure changes the definition.
     */
    private static Map handlers = new HashMap();
    /**
     * Stays null until a configure call succeeds; each successful configure replaces it.
     */
    private String defaultHandlerName = null;

    private ExceptionHandlerFactory() {
    }

    public static ExceptionHandlerFactory instance() {
        return instance;
    }

    /**
     * url is used as a plain file-system path, not parsed as a URL; the reader is closed in the
     * finally block on every path out.
     */
    public void configure(String url) throws ExceptionHandlerException {
        File configFile = null;
        Reader configReader = null;
        try {
            configFile = new File(url);
            configReader = new FileReader(configFile);
            ExceptionHandlerConfig configs = (ExceptionHandlerConfig) DataBinder
                    .unmarshal(ExceptionHandlerConfig.class, configReader);
            if (configs == null || configs.getExceptionHandlerCount()==0) {
                StringBuffer sbErrorDetail = new StringBuffer();
                sbErrorDetail.append("No Exception Handler is defined in the configuration file. \n");
                sbErrorDetail.append("The url of config file is: " + url);
                throw new ExceptionHandlerException(ExceptionUtils
                        .handleNonPAFAException(
                                "PAFA ExceptionHandling Framework",
                                getClass().getName(),
                                "configure",
                                1001L,
                                "SYSERR",
                                1000L,
                                null, sbErrorDetail.toString(), null, 9L));
            }
            // Duplicate names resolve to the last entry in list order, because each put replaces
            // the earlier value.
            synchronized (handlerConfigs) {
                for (int i = 0; i < configs.getExceptionHandlerCount(); i++) {
                    ExceptionHandler handler = configs.getExceptionHandler(i);
                    handlerConfigs.put(handler.getName(), handler);
                }
            }
            // Recorded only after all definitions are stored, so a failure above leaves the
            // previous default name in place.
            this.defaultHandlerName = configs.getDefaultHandler();
        } catch (FileNotFoundException ex) {
            // Raised by FileReader when the path cannot be opened; the branches pass 4000, 3000
            // and 0 in the same slot, which keeps the three cases apart.
            StringBuffer sbErrorDetail = new StringBuffer();
            sbErrorDetail.append("Error occured while reading the config file: " + url);
            throw new ExceptionHandlerException(
                    ExceptionUtils
                            .handleNonPAFAException(
                                    "PAFA ExceptionHandling Framework",
                                    getClass().getName(),
                                    "configure",
                                    1001L,
                                    "SYSERR",
                                    4000L,
                                    null, sbErrorDetail.toString(), ex, 9L));
        } catch (DataBindingException ex) {
            StringBuffer sbErrorDetail = new StringBuffer();
            sbErrorDetail
                    .append("Error occured while unmarshalling the XML configuration file: "
                            + url);
            throw new ExceptionHandlerException(
                    ExceptionUtils
                            .handleNonPAFAException(
                                    "PAFA ExceptionHandling Framework",
                                    getClass().getName(),
                                    "configure",
                                    1001L,
                                    "SYSERR",
                                    3000L,
                                    null, sbErrorDetail.toString(), ex, 9L));
        } catch (Exception ex) {
            // Any other exception that reaches here is wrapped with 0 in that slot.
            StringBuffer sbErrorDetail = new StringBuffer();
            sbErrorDetail.append("Error occured while loading the configuration file: "
                    + url);
            throw new ExceptionHandlerException(
                    ExceptionUtils
                            .handleNonPAFAException(
                                    "PAFA ExceptionHandling Framework",
                                    getClass().getName(),
                                    "configure",
                                    1001L,
                                    "SYSERR",
                                    0L,
                                    null, sbErrorDetail.toString(), ex, 9L));
        } finally {
            // Null when the FileReader constructor failed, so there is nothing to close.
            if (configReader != null) {
                try {
                    configReader.close();
                } catch (IOException ie) {
                    // A close failure is only logged at DEBUG and not rethrown, so it never
                    // replaces the result or the exception already leaving configure.
                    LogManager.getDefaultLogger()
                            .log(
                                    "PAFA ExceptionHandling Framework",
                                    Level.DEBUG,
                                    getClass().getName(),
                                    "configure",
                                    "Error occured while closing config reader."
                                            + ie.getMessage());
                }
            }
        }
    }


    /**
     * Before any successful configure the recorded name is null.
     */
    public IExceptionHandler getExceptionHandler() throws ExceptionHandlerException {
        return getExceptionHandler(this.defaultHandlerName);
    }

    /**
     * The implementation class needs an accessible no-argument constructor and must implement
     * IExceptionHandler; otherwise instantiation or the cast fails and the catch below wraps it.
     */
    public IExceptionHandler getExceptionHandler(String handlerName)
            throws ExceptionHandlerException {
        IExceptionHandler handler = null;
        try {

            //holding lock here to avoid duplicated handler been initialized
            synchronized (handlers) {
                // Checking and inserting under one lock means two threads asking for the same new
                // name create it only once.
                if (handlers.containsKey(handlerName)) {
                    return (IExceptionHandler) handlers.get(handlerName);
                }
                // A name with no definition, null included, yields null here, so the next call
                // fails and that failure goes to the catch below.
                ExceptionHandler exceptionHandler = (ExceptionHandler) handlerConfigs.get(handlerName);
                handler = (IExceptionHandler) Class
                        .forName(exceptionHandler.getImplementation())
                        .newInstance();
                handlers.put(handlerName, handler);
                return handler;
            }
        } catch (Exception e) {
            // Lookup and creation failures alike are reported with 1001 in the code slot and the
            // handler name in the detail text.
            StringBuffer sbErrorDetail = new StringBuffer();
            sbErrorDetail.append("error occured while initializing the handler: " + handlerName);
            throw new ExceptionHandlerException(
                    ExceptionUtils
                            .handleNonPAFAException(
                                    "PAFA ExceptionHandling Framework",
                                    getClass().getName(),
                                    "getExceptionHandler",
                                    1001L,
                                    "SYSERR",
                                    1001L,
                                    null, sbErrorDetail.toString(), e, 9L));
        }
    }
}
