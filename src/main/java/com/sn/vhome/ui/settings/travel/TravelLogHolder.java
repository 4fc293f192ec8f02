/*
 * Holds the row views that TravelLogAdapter.initViews looks up once and bindView fills for each
 * row.
 */
package com.sn.vhome.ui.settings.travel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class TravelLogHolder{
		View dateLayout;
        TextView day;
        TextView week;
        TextView month;
        ImageView icon;
        TextView text;
        TextView desc;
		View divider;
	}
