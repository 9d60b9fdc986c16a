/*
 * A map bean whose setMap copies every entry of the given map into this map itself.
 */
package com.garnonia.pafa.test.util;

import java.util.HashMap;
import java.util.Map;

public class JavaBeanMap extends HashMap {
    private Map map;

    public Map getMap() {
        return map;
    }

    public void setMap(Map map) {
        this.putAll(map);
    }

}
