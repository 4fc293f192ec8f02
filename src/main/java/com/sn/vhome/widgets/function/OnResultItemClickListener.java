/*
 * Called when OptimizationResultItem's button is clicked, with that button as the view.
 */
package com.sn.vhome.widgets.function;

import android.view.View;

public interface OnResultItemClickListener {
	public abstract void onItemClick(View view);
}
