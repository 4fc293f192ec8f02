/*
 * Row actions the reactor list reports, each with the clicked view and row position.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.view.View;

public interface ItemActionCallback {

	void moveUp(View v, int position);

	void moveDown(View v, int position);

	void editItem(View v, int position);

	void deleteItem(View v, int position);
}
