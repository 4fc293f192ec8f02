/*
 * Holder type with no fields or behaviour.
 */
package com.sn.vhome.ui.main_out;

class PlaceholderHolder {
}
