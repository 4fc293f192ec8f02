/*
 * Checks the name typed into the name dialog before saving. A blank name, or text failing
 * isPrintableText, shows a toast and keeps the dialog open. Otherwise saveRoom gets the name and
 * the dialog closes, and the left button dismisses without saving.
 */
package com.sn.vhome.ui.room;

import android.app.Dialog;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.DialogClickListener;

class RoomNameDialogListener implements DialogClickListener {
    final RoomActivity activity;

    RoomNameDialogListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(final Dialog dialog, View v, Object data) {
        String name = activity.nameEditText.getText().toString();
        if (StringUtils.isBlank(name)) {
            activity.showToast(R.string.please_input_name);
        } else if (!TextHelper.isPrintableText(name)) {
            activity.showToast(R.string.contain_illegal_char);
        } else {
            activity.saveRoom(name);
            dialog.dismiss();
        }
    }

    @Override
    public void onLeftClick(Dialog dialog, View v, Object data) {
        dialog.dismiss();
    }
}
