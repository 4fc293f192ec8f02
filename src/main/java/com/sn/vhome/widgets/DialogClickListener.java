/*
 * Callback for TwoButtonDialog's two buttons, given the dialog, the clicked view and the tag.
 */
package com.sn.vhome.widgets;

import android.app.Dialog;
import android.view.View;

public interface DialogClickListener {
    void onLeftClick(Dialog dialog, View view, Object tag);
    void onRightClick(Dialog dialog, View view, Object tag);
}
