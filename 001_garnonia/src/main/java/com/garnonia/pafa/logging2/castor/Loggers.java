/*
 * Ordered list of logger entries from the configuration; getLogger throws for any index outside 0
 * to getLoggerListCount() - 1.
 */
package com.garnonia.pafa.logging2.castor;

import java.util.ArrayList;

public class Loggers {

    private ArrayList loggerList = new ArrayList();
    public void addLogger(Logger logger){
        loggerList.add(logger);
    }

    public Logger getLogger(int index){
        return (Logger)loggerList.get(index);
    }

    public int getLoggerListCount(){
        return loggerList.size();
    }
}
