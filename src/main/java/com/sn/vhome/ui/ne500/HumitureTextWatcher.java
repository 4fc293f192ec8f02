/*
 * Keeps a humidity range field to whole numbers from 0 to 100 by undoing any edit that leaves it
 * outside that range; fields tagged with another sub-device code are not checked.
 */
package com.sn.vhome.ui.ne500;

import android.text.Editable;
import android.text.TextWatcher;

import com.sn.vhome.model.ne500.Ne500Defines;

class HumitureTextWatcher implements TextWatcher {

    final DialogRemoteControlSet dialog;

    HumitureTextWatcher(DialogRemoteControlSet set) {
        dialog = set;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Setting text below fires this watcher again, and the truncated value is checked the same
        // way. Typing "5" after "10" (start 2) gives 105, so the field is reset to "10". A lone
        // "-" fails to parse and is cut back the same way.
        if (s.length() != 0) {
            String code = (String) dialog.rangeEdit.getTag();
            if (Ne500Defines.SubDev.Humiture.getCode().equals(code)) {
                try {
                    int val = Integer.valueOf(s.toString());
                    if (val > 100 || val < 0) {
                        // substring(0, start) keeps only the text before the edit point, dropping
                        // both the new characters and anything after them.
                        dialog.rangeEdit.setText(s.toString().substring(0, start));
                    }
                } catch (Exception ex){
                    dialog.rangeEdit.setText(s.toString().substring(0, start));
                }
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
