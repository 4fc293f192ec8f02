/*
 * Named span of text given by a start and end index.
 */
package com.sn.vhome.model;

public class TextRange {
    public String name;
    public int startIndex;
    public int endIndex;
}
