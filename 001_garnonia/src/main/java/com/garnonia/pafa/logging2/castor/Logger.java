/*
 * Bean for one logger entry of the configuration; the handler is referred to by a name string, and
 * the level is kept as text that defaults to DEBUG.
 */
package com.garnonia.pafa.logging2.castor;

public class Logger {

    String name;
    String handler;
    String Level;

    public Logger(){
        this.Level = "DEBUG";
    }

    public String getName(){
        return name;
    }

    public String getHandler(){
        return handler;
    }

    public String getLevel(){
        return Level;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setHandler(String handler){
        this.handler = handler;
    }

    public void setLevel(String level){
        this.Level = level;
    }
}
