/*
 * Defines the platform's log levels on java.util.logging and keeps every Level ever constructed in
 * a shared registry, so that parse can turn a name or a number back into an existing instance. The
 * constructor appends each new level to the registry under its lock. parse searches the registry
 * by exact name first, then by integer value, and builds and registers a new level only when no
 * value matches.
 */
package com.garnonia.pafa.logging2;

import java.util.ArrayList;

/**
 * 日志级别.<br>
 * The levels of the platform on java.util.logging: ALL is the lowest, OFF the highest.
 */
public class Level extends java.util.logging.Level {

    private static final long serialVersionUID = 1L;

    /**
     * Holds each Level in construction order and is guarded by its own lock. It must stay declared
     * above the constants, because static fields initialize top to bottom and the constants'
     * constructors add to it; moved below them, it would still be null at that point.
     */
    private static final ArrayList known = new ArrayList();

    public Level(String name, int value) {
        super(name, value);
        synchronized (known) {
            known.add(this);
        }
    }

    /**
     * Looks a level up by name, then by integer value; an unknown integer makes a new level.
     */
    public static Level parse(String name) throws IllegalArgumentException {
        synchronized (known) {
            for (int i = 0; i < known.size(); i++) {
                Level l = (Level) known.get(i);
                // The name must match exactly, case included, so "info" does not find INFO and
                // falls through to integer parsing. A null name throws NullPointerException here.
                if (name.equals(l.getName())) {
                    return l;
                }
            }
            try {
                // The text is trimmed before parsing, so " 950 " is read as 950 and returns
                // COMMON_ERROR by value.
                int x = Integer.parseInt(name.trim());
                for (int i = 0; i < known.size(); i++) {
                    Level l = (Level) known.get(i);
                    // The first registered level with this value wins, which is the order of the
                    // constants below.
                    if (l.intValue() == x) {
                        return l;
                    }
                }
                // The new level keeps the untrimmed string as its name, and its constructor
                // registers it, so parsing the same string again returns it by name.
                return new Level(name, x);
            } catch (NumberFormatException ex) {
                throw new IllegalArgumentException("Bad level \"" + name + "\"");
            }
        }
    }

    /**
     * Besides the standard values, MORTAL (1100) sits above SEVERE, COMMON_ERROR (950) between
     * SEVERE and WARNING, and DEBUG (200) below FINEST.
     */
    public static final Level OFF = new Level("OFF", Integer.MAX_VALUE);
    public static final Level MORTAL = new Level("MORTAL", 1100);
    public static final Level SEVERE = new Level("SEVERE", 1000);
    public static final Level COMMON_ERROR = new Level("COMMON_ERROR", 950);
    public static final Level WARNING = new Level("WARNING", 900);
    public static final Level INFO = new Level("INFO", 800);
    public static final Level CONFIG = new Level("CONFIG", 700);
    public static final Level FINE = new Level("FINE", 500);
    public static final Level FINER = new Level("FINER", 400);
    public static final Level FINEST = new Level("FINEST", 300);
    public static final Level DEBUG = new Level("DEBUG", 200);
    public static final Level ALL = new Level("ALL", Integer.MIN_VALUE);
}
