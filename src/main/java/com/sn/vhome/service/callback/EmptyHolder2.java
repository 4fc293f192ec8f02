/*
 * Declares a class with no members, so it supplies only a type name and a default constructor.
 */
package com.sn.vhome.service.callback;

public class EmptyHolder2 {
}
