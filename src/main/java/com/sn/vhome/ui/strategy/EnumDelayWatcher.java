/*
 * After each edit, hands the dialog's enumDelayEdit and its full new text to
 * DialogRuleSelect.clampDelayText; RcDelayWatcher and StrategyDelayWatcher do the same for their
 * own edits.
 */
package com.sn.vhome.ui.strategy;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 事件延时输入改变回调<br />
 * Keeps the delay typed into {@link DialogRuleSelect#enumDelayEdit} between 0 and 300.
 */
class EnumDelayWatcher implements TextWatcher {

    final DialogRuleSelect dialog;

    EnumDelayWatcher(DialogRuleSelect dialogRuleSelect) {
        dialog = dialogRuleSelect;
    }

    public void afterTextChanged(Editable editable) {
        dialog.clampDelayText(dialog.enumDelayEdit, editable.toString());
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
