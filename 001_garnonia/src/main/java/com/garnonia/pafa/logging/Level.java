package com.garnonia.pafa.logging;

import java.util.ArrayList;

/**
 * A named log level with a numeric value; equality and hashing use only the value, so two levels
 * with different names but the same value are equal.
 */
public class Level  {
    private static ArrayList known = new ArrayList();
    private final String name;
    private final long value;

    protected Level(String name, long value) {
        this.name = name;
        this.value = value;
        known.add(this);
    }

    /**
     * Looks up by exact name, then by integer value, then by localized name, and throws
     * IllegalArgumentException when nothing matches.
     */
    public static synchronized Level parse(String name)
            throws IllegalArgumentException {
        // Check that name is not null.
        name.length();

        // Look for a known Level with the given non-localized name.
        for (int i = 0; i < known.size(); i++) {
            Level l = (Level) known.get(i);
            if (name.equals(l.name)) {
                return l;
            }
        }

        // Now, check if the given name is an integer.  If so, 
        // first look for a Level with the given value and then 
        // if necessary create one.
        try {
            int x = Integer.parseInt(name);
            for (int i = 0; i < known.size(); i++) {
                Level l = (Level) known.get(i);
                if (l.value == x) {
                    return l;
                }
            }
            // Create a new Level.
            return new Level(name, x);
        } catch (NumberFormatException ex) {
            // Not an integer.
            // Drop through.
        }

        // Finally, look for a known level with the given localized name,
        for (int i = 0; i < known.size(); i++) {
            Level l = (Level) known.get(i);
            if (name.equals(l.getLocalizedName())) {
                return l;
            }
        }

        // OK, we give up.
        throw new IllegalArgumentException("Bad level \"" + name + "\"");
    }



    public String getLocalizedName() {
        return name;
    }

    public final String toString() {
        return name;
    }

    public final long intValue() {
        return value;
    }

    public boolean equals(Object ox) {
        try {
            Level lx = (Level) ox;
            return (lx.value == this.value);
        } catch (Exception ex) {
            return false;
        }
    }

    public int hashCode() {
        // Truncates the long value to int; the defined values all fit, so no two predefined levels
        // collide.
        return (int) this.value;
    }
   
    /**
     * OFF and ALL sit at the int extremes so a mask set to either one replaces every per-level
     * bit.
     */
    public static final Level OFF = new Level("OFF", Integer.MIN_VALUE);
    public static final Level MORTAL = new Level("MORTAL", 512);
    public static final Level SEVERE = new Level("SEVERE", 256);
    public static final Level COMMON_ERROR = new Level("COMMON_ERROR",128);
    public static final Level WARNING = new Level("WARNING", 64);
    public static final Level INFO = new Level("INFO", 32);
    public static final Level FINEST = new Level("FINEST", 16);
    public static final Level FINER = new Level("FINER", 8);
    public static final Level FINE = new Level("FINE", 4);
    public static final Level CONFIG = new Level("CONFIG", 2);
    public static final Level DEBUG = new Level("DEBUG", 1);
    public static final Level ALL = new Level("ALL", Integer.MAX_VALUE);
}
