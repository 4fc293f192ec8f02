/*
 * Declares an empty class that supplies only a type name and a default constructor.
 */
package com.sn.vhome.service.callback;

public class PlaceholderAdapter {
}
