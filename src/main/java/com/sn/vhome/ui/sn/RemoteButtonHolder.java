/*
 * Holds the grid item's rc_btn button so that rebinding can skip findViewById.
 */
package com.sn.vhome.ui.sn;

import android.widget.Button;

class RemoteButtonHolder {

	Button button;
}
