/*
 * Forwards each radio-group selection change to the dialog, which switches its visible panel by
 * the checked id.
 */
package com.sn.vhome.ui.ne500;

import android.widget.RadioGroup;

class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final DialogRemoteControlSet dialog;

    RadioCheckedListener(DialogRemoteControlSet set) {
        dialog = set;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        dialog.togglePanel(checkedId);
    }
}
