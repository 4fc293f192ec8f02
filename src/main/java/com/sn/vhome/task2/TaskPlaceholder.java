/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.sn.vhome.task2;

public class TaskPlaceholder {
}
