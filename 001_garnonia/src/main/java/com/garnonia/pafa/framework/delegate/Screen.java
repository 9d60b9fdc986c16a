package com.garnonia.pafa.framework.delegate;

import java.util.HashMap;

/**
 * One screen of the screen mapping file: its name and the parameters (key, value) the template
 * reads. Published to the template under WebKeys.CURRENT_SCREEN.
 */
public class Screen implements java.io.Serializable {
    private String name;

    private HashMap parameters = new HashMap();

    /**
     * Package-private, so screens are built and filled only within this package.
     */
    Screen(final String name) {
        this.name = name;
    }

    void addParameter(final String key, final String value) {
        // A later parameter with the same key replaces the earlier one.
        this.parameters.put(key, value);
    }

    public String getName() {
        return this.name;
    }

    public String getParameter(final String key) {
        // Null for a key the screen does not define.
        return (String) this.parameters.get(key);
    }

    public String toString() {
        return "[Screen: name=" + this.name + ", parameters=" + this.parameters + "]";
    }
}
