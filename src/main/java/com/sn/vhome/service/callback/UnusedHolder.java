/*
 * Declares an empty class with no fields, methods or declared constructor.
 */
package com.sn.vhome.service.callback;

public class UnusedHolder { }
