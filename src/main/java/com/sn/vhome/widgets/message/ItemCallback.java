/*
 * Interface with no methods; AudioMessage holds a field of this type.
 */
package com.sn.vhome.widgets.message;

public interface ItemCallback {

}
