/*
 * Checks the rule dialog's value input on each change. The input's tag picks the rule: humiture
 * allows integers from 0 to 100, countdown allows at most six characters, and air quality allows a
 * float range that depends on the key selected in the type spinner. Input that breaks the rule is
 * cut back to the text before the edit.
 */
package com.sn.vhome.ui.strategy;

import android.text.Editable;
import android.text.TextWatcher;

import com.sn.vhome.model.ne500.Ne500Defines.AirQualityKey;
import com.sn.vhome.model.ne500.Ne500Defines.EventSource;
import com.sn.vhome.model.ne500.Ne500Defines.SubDev;

/**
 * 值输入字符改变事件回调<br />
 *
 */
class ValueInputWatcher implements TextWatcher {

    final DialogRuleSelect dialog;

    ValueInputWatcher(DialogRuleSelect dialogRuleSelect) {
        dialog = dialogRuleSelect;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * The input is checked on each change; a character that makes it invalid is cut off by keeping
     * only the text before the edit position start.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field is never checked, so deleting everything is always allowed.
        if (s.length() == 0)
            return;

        String tag = (String) dialog.rangeEdit.getTag();
        // 湿度
        if (SubDev.Humiture.getCode().equals(tag)) {
            try {
                int input = Integer.valueOf(s.toString());
                if (input > 100 || input < 0) {
                    // Example: typing "1" after "10" gives s = "101" and start = 2, so the text
                    // becomes "10". Setting the text fires this method again, and "10" passes.
                    dialog.rangeEdit.setText(s.toString().substring(0, start));
                    dialog.rangeEdit.setSelection(dialog.rangeEdit.getText().length());
                }
            } catch (Exception e) {
                dialog.rangeEdit.setText(s.toString().substring(0, start));
                dialog.rangeEdit.setSelection(dialog.rangeEdit.getText().length());
            }
            return;
        }
        // 倒计时
        if (EventSource.countDown.getCode().equals(tag)) {
            // Only the length is checked here; the content is not parsed.
            if (s.length() > 6) {
                dialog.rangeEdit.setText(s.toString().substring(0, start));
                dialog.rangeEdit.setSelection(dialog.rangeEdit.getText().length());
            }
            return;
        }
        // 空气质量
        if (SubDev.AirQuality.getCode().equals(tag)) {
            // The range follows the key currently selected in the type spinner, which
            // AirQualitySpinnerListener keeps in step with this field.
            AirQualityKey key = AirQualityKey.getValue(dialog.humitureTypeSpinner.getSelectedItemPosition());
            int min = -1;
            int max = -1;
            switch (key) {
                case temperature:
                    min = -40;
                    max = 125;
                    break;
                case humidity:
                    min = 0;
                    max = 100;
                    break;
                case co2:
                case light:
                    min = 0;
                    max = 65535;
                    break;
                case pm2_5:
                    min = 0;
                    max = 500;
                    break;
                case ch2o:
                    min = 0;
                    max = 5;
                    break;
                default:
                    break;
            }
            // Both bounds left at -1 mean no range is defined for the key, as for led, and any
            // input is accepted. Temperature uses -40, so it is still checked.
            if (min != -1 && max != -1) {
                try {
                    // The value is parsed as a float, so for ch2o, whose range is 0 to 5, "4.5" is
                    // kept and "5.1" is cut back to "5.".
                    float input = Float.valueOf(s.toString());
                    if (input > max || input < min) {
                        dialog.rangeEdit.setText(s.toString().substring(0, start));
                        dialog.rangeEdit.setSelection(dialog.rangeEdit.getText().length());
                    }
                } catch (Exception e) {
                    dialog.rangeEdit.setText(s.toString().substring(0, start));
                    dialog.rangeEdit.setSelection(dialog.rangeEdit.getText().length());
                }
            }
        }
    }
}
