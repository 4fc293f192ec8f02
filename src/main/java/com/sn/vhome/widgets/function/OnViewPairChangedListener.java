/*
 * Callback that receives two views, a and b, as one pair.
 */
package com.sn.vhome.widgets.function;

import android.view.View;

public interface OnViewPairChangedListener {

	public void onPairChanged(View a, View b);
}
