/*
 * Runs in afterTextChanged, once the edit is complete, and passes rcDelayEdit with its whole
 * current text to DialogRuleSelect.clampDelayText; the dialog reference is fixed at construction.
 */
package com.sn.vhome.ui.strategy;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 遥控延时输入改变回调<br />
 * Keeps the delay typed into {@link DialogRuleSelect#rcDelayEdit} between 0 and 300.
 */
class RcDelayWatcher implements TextWatcher {

    final DialogRuleSelect dialog;

    RcDelayWatcher(DialogRuleSelect dialogRuleSelect) {
        dialog = dialogRuleSelect;
    }

    public void afterTextChanged(Editable editable) {
        dialog.clampDelayText(dialog.rcDelayEdit, editable.toString());
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
