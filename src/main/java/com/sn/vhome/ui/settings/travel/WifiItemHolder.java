/*
 * Holds a row's text and divider for TravelWifiListAdapter.
 */
package com.sn.vhome.ui.settings.travel;

import android.view.View;
import android.widget.TextView;

class WifiItemHolder{

    TextView text;
	View divider;
}
