/*
 * Callbacks of PromptDialog; each gets the dialog, and all but onCheckedChanged also get the tag
 * set on it.
 */
package com.sn.vhome.widgets;

import android.app.Dialog;

public interface PromptListener {
	public void onLeftClick(Dialog dialog, Object tag);
	
	public void onRightClick(Dialog dialog, Object tag);
	
	public void onCheckedChanged(Dialog dialog, boolean isChecked);
	
	public void onCancel(Dialog dialog, Object tag);
}
