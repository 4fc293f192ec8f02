/*
 * Declares an empty class implementing a_2, adding no fields or methods of its own.
 */
package com.sn.vhome.connection;

public class XmppExtensionProvider implements org.jivesoftware.a.c.a_2 {

}
