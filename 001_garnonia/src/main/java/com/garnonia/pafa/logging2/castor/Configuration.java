/*
 * Root bean holding the parsed Handlers and Loggers sections of the logging configuration; both
 * stay null until their setters are called.
 */
package com.garnonia.pafa.logging2.castor;

public class Configuration{

    private Handlers handlers;
    private Loggers loggers;

    public Handlers getHandlers(){
        return handlers;
    }

    public Loggers getLoggers(){
        return loggers;
    }

    public void setHandlers(Handlers handlers){
        this.handlers = handlers;
    }

    public void setLoggers(Loggers loggers){
        this.loggers = loggers;
    }

}
