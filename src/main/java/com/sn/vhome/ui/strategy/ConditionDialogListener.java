package com.sn.vhome.ui.strategy;

import android.app.Dialog;
import android.view.View;

import com.sn.vhome.widgets.DialogClickListener;

/**
 * 对设备执行命令后的事件回调<br />
 *
 */
class ConditionDialogListener implements DialogClickListener {
    final DialogRuleSelect a;

    ConditionDialogListener(DialogRuleSelect dialogRuleSelect) {
        a = dialogRuleSelect;
    }

    @Override
    public void onLeftClick(Dialog dialog, View contentView, Object event) {
        dialog.dismiss();
    }

    @Override
    public void onRightClick(Dialog dialog, View contentView, Object event) {
        // 立即生效
        dialog.dismiss();
        // Each value stays null unless its layout is visible and its check box is ticked, so
        // hidden or unticked controls are left out.
        Integer color = null;
        Integer temp = null;
        Integer level = null;
        if ((a.colorPickerLayout.getVisibility() == View.VISIBLE) && (a.colorPickerCheck.isChecked())) {
            color = (Integer) a.colorPickerLayout.getTag();
        }

        // 颜色温度
        if ((a.colorTempLayout.getVisibility() == View.VISIBLE) && (a.colorTempCheck.isChecked())) {
            temp = (Integer) a.colorTempLayout.getTag();
        } else if ((a.rectColorPickerLayout.getVisibility() == View.VISIBLE) && (a.rectColorPickerCheck.isChecked())) {
            temp = (Integer) a.rectColorPickerLayout.getTag();
        }
        if ((a.lightLayout.getVisibility() == View.VISIBLE) && (a.lightCheck.isChecked())) {
            level = (Integer) a.lightLayout.getTag();
        }

        a.setLightColorState(color, temp, level);
    }
}
