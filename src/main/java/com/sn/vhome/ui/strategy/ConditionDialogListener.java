/*
 * Handles the two buttons of the light-state confirmation dialog. The left button only dismisses
 * it. The right button gathers each light setting whose panel is visible and whose check box is
 * ticked, and passes them to the rule dialog.
 */
package com.sn.vhome.ui.strategy;

import android.app.Dialog;
import android.view.View;

import com.sn.vhome.widgets.DialogClickListener;

/**
 * 对设备执行命令后的事件回调<br />
 *
 */
class ConditionDialogListener implements DialogClickListener {
    final DialogRuleSelect ruleDialog;

    ConditionDialogListener(DialogRuleSelect dialogRuleSelect) {
        ruleDialog = dialogRuleSelect;
    }

    @Override
    public void onLeftClick(Dialog dialog, View contentView, Object event) {
        dialog.dismiss();
    }

    @Override
    public void onRightClick(Dialog dialog, View contentView, Object event) {
        // 立即生效
        dialog.dismiss();
        // Each value stays null unless its panel is both visible and checked, so
        // setLightColorState receives null for every setting the user did not pick.
        Integer color = null;
        Integer temp = null;
        Integer level = null;
        if ((ruleDialog.colorPickerLayout.getVisibility() == View.VISIBLE) && (ruleDialog.colorPickerCheck.isChecked())) {
            // The layout tag must hold an Integer or null; any other type makes this cast throw
            // ClassCastException.
            color = (Integer) ruleDialog.colorPickerLayout.getTag();
        }

        // 颜色温度
        if ((ruleDialog.colorTempLayout.getVisibility() == View.VISIBLE) && (ruleDialog.colorTempCheck.isChecked())) {
            temp = (Integer) ruleDialog.colorTempLayout.getTag();
        } else if ((ruleDialog.rectColorPickerLayout.getVisibility() == View.VISIBLE) && (ruleDialog.rectColorPickerCheck.isChecked())) {
            temp = (Integer) ruleDialog.rectColorPickerLayout.getTag();
        }
        if ((ruleDialog.lightLayout.getVisibility() == View.VISIBLE) && (ruleDialog.lightCheck.isChecked())) {
            level = (Integer) ruleDialog.lightLayout.getTag();
        }

        ruleDialog.setLightColorState(color, temp, level);
    }
}
