/*
 * Stores the colour picker's pick on the rule dialog. The picked value becomes a colour
 * temperature in the rect picker's tag, and that picker's check box is ticked.
 */
package com.sn.vhome.ui.strategy;

import com.sn.vhome.ui.ne500.SubDevUtil;
import com.sn.vhome.widgets.function.OnColorChangedListener;

/**
 * radar颜色选取器事件回调<br />
 *
 */
class ValuePickListener implements OnColorChangedListener {
    final DialogRuleSelect dialog;

    ValuePickListener(DialogRuleSelect dialogRuleSelect) {
        dialog = dialogRuleSelect;
    }

    @Override
    public void onColorChanged(int action, int value, int argb) {
        // Only value is used; action and argb are ignored. ConditionDialogListener later reads
        // this tag as the temperature.
        int color = SubDevUtil.toColorTemp(value);
        dialog.rectColorPickerLayout.setTag(color);
        dialog.rectColorPickerCheck.setChecked(true);
    }
}
