/*
 * Holds one adapter row's sub-views so a recycled row needs no findViewById; the fields are filled
 * when the row is inflated.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class GWOptimizationViewHolder {
	TextView descText;
	TextView tagText;
	TextView resultText;
	ImageView icon;
	View progressView;
	View resultView;
}
