/*
 * Holds the three child views of one legend row, so PieColorAdapter looks them up only when the
 * row is first inflated.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;
import android.widget.TextView;

/**
 * 用于缓存视图中的子元素
 *
 */
class PieLegendHolder {
	View color;
	TextView titleText;
	TextView percentageText;
}
