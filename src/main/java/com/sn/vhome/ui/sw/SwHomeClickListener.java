/*
 * Handles a click in SwHome by calling updateAddEntry(true), unless checkClickInterval returns
 * false.
 */
package com.sn.vhome.ui.sw;

import android.view.View;

class SwHomeClickListener implements View.OnClickListener {
	final SwHome parent;
	SwHomeClickListener(SwHome swhome) {
		this.parent = swhome;
	}

	@Override
    public void onClick(final View v) {
        if (parent.checkClickInterval()) {
            parent.updateAddEntry(true);
        }
    }
}
