/*
 * Declares no methods; LocationMessageItem holds a field of this type, initialized to null.
 */
package com.sn.vhome.widgets.message;

public interface LocationCallback {
}
