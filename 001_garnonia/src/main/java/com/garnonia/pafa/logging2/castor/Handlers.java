/*
 * Ordered list of handler entries from the configuration, plus a pattern string shared by them;
 * entries are read back by index.
 */
package com.garnonia.pafa.logging2.castor;

import java.util.ArrayList;

public class Handlers {
    private ArrayList handlerList;
    /**
     * Default pattern, used until setPattern replaces it.
     */
    private static final String PATTERN =
            "%impt %uid %ip %date %ms %seq %log %lv %cls %mtd %tid %err %msg %th %cust";

    private String _sPattern = PATTERN;

    public void setPattern(String inPattern)
    {
        _sPattern = inPattern;
    }

    public String getPattern( )
    {
        return _sPattern;
    }

    public Handlers(){
        handlerList = new ArrayList();
    }

    public void addHandler(Handler handler){
        handlerList.add(handler);
    }

    public Handler getHandler(int index){
        return (Handler)handlerList.get(index);
    }

    public int getHandlerListCount(){
        return handlerList.size();
    }


}
