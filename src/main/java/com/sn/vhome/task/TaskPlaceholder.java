/*
 * An empty class with no fields or methods; nothing in it runs.
 */
package com.sn.vhome.task;

public class TaskPlaceholder {
}
