package com.sn.vhome.ui.strategy;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 事件延时输入改变回调<br />
 * Keeps the delay typed into {@link DialogRuleSelect#enumDelayEdit} between 0 and 300.
 */
class EnumDelayWatcher implements TextWatcher {

    final DialogRuleSelect a;

    EnumDelayWatcher(DialogRuleSelect dialogRuleSelect) {
        a = dialogRuleSelect;
    }

    public void afterTextChanged(Editable editable) {
        a.clampDelayText(a.enumDelayEdit, editable.toString());
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
