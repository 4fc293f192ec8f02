/*
 * Forwards each check change of a checkbox to the door bell linkage screen, whose edit state
 * follows the checked flag.
 */
package com.sn.vhome.ui.ns;

import android.widget.CompoundButton;

/**
 * CheckBox联动
 */
class DoorBellLinkageCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DoorBellSensorLinkage linkage;

    DoorBellLinkageCheckListener(DoorBellSensorLinkage linkage) {
        this.linkage = linkage;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        this.linkage.setEditState(checked);
    }
}
