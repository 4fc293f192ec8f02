/*
 * Holds a row's layout, text and check box for TravelWifiSetAdapter.
 */
package com.sn.vhome.ui.settings.travel;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

class WifiSetHolder{
		View itemLayout;
        TextView text;
		CheckBox checkBox;
	}
