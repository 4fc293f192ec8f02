/*
 * Declares an empty public class with no fields, methods or constructors of its own.
 */
package com.sn.vhome.service.callback;

public class HubPlaceholder {
}
