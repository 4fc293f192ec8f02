/*
 * Base of codec settings: subclasses validate in check and serialize in formatToStr, which
 * AudioCode returns as null when check fails.
 */
package org.telnevio.vsip.model;

/**
 * A codec as the configuration stores it: a name, a bit rate and a priority (higher comes first),
 * written to and read from one string.
 */
public abstract class Code {
    public String name;
    public int bitRate;
    public int priority;

    public Code(String name) {
        this.name = name;
    }

    public abstract boolean check();

    public abstract String formatToStr();
}
