/*
 * Screens maps each screen name to its Screen and its template, kept in two maps filled together
 * by addScreen.
 */
package com.garnonia.pafa.framework.delegate;

import java.util.HashMap;

/**
 * Map from screen name to its Screen and its template.
 */
public class Screens implements java.io.Serializable {
    private HashMap screens = new HashMap();

    private HashMap templates = new HashMap();

    void addScreen(final Screen screen, final String template) {
        this.screens.put(screen.getName(), screen);
        // A template may be null. Adding a screen with the same name replaces both entries, and
        // getTemplate returns null for an unknown screen as well as for one without a template.
        this.templates.put(screen.getName(), template);
    }

    public Screen getScreen(final String screenName) {
        return (Screen) this.screens.get(screenName);
    }

    public String getTemplate(final String screenName) {
        return (String) this.templates.get(screenName);
    }
}
