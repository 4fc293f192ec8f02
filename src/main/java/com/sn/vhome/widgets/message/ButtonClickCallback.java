/*
 * Receives a button message item's click, with the clicked button view and a context.
 */
package com.sn.vhome.widgets.message;

import android.content.Context;
import android.view.View;

public interface ButtonClickCallback {

	void onClick(View view, Context context);

}
