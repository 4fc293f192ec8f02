package com.sn.vhome.ui.sn;

import android.view.View;
import android.widget.TextView;

/**
 * Holds a row's name view and its clickable layout so that rebinding can skip view lookups.
 */
class SubDeviceHolder {

	TextView nameView;
	View itemLayout;
}
