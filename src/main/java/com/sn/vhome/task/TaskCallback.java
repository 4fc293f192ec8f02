/*
 * An empty interface with no methods; BaseTask keeps an optional instance of it.
 */
package com.sn.vhome.task;

public interface TaskCallback {
}
