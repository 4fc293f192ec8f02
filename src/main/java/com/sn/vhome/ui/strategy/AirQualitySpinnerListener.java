/*
 * Updates the rule dialog's value-input area when an item is chosen in its type spinner. The
 * spinner's tag decides how the position is read: as a Humiture entry or as an AirQualityKey. For
 * air quality, the led key hides the numeric input and fills the enum spinner with switch values.
 * Every other key shows the input again and restores the dialog's comparison symbols.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;
import android.widget.AdapterView;

import com.sn.vhome.model.ne500.Ne500Defines.AirQualityKey;
import com.sn.vhome.model.ne500.Ne500Defines.Humiture;
import com.sn.vhome.model.ne500.Ne500Defines.SubDev;
import com.sn.vhome.model.ne500.Ne500Defines.SubDevType;
import com.sn.vhome.model.ne500.Ne500Defines.SwitchValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 空气质量选择器事件回调<br />
 *
 */
class AirQualitySpinnerListener implements AdapterView.OnItemSelectedListener {
    final DialogRuleSelect dialog;

    AirQualitySpinnerListener(DialogRuleSelect dialogRuleSelect) {
        dialog = dialogRuleSelect;
    }

    public void onItemSelected(AdapterView<?> adapterview, View view, int pos, long id) {
        // The tag is set on the spinner elsewhere. With no tag, or a tag matching neither code,
        // the selection changes nothing.
        String tag = (String) dialog.humitureTypeSpinner.getTag();
        if (tag != null) {
            if (SubDev.Humiture.getCode().equals(tag)) {
                // For humiture only the unit label and hint change, and any text already typed is
                // kept.
                Humiture humiture = Humiture.getHumiture(pos);
                dialog.rangeValueText.setText(humiture.getUnit());
                dialog.rangeEdit.setHint(humiture.getHint());
                return;
            }

            if (SubDev.AirQuality.getCode().equals(tag)) {
                AirQualityKey airQualityKey = AirQualityKey.getValue(pos);
                // getValue can give null for a position it does not map, and then the selection is
                // ignored.
                if (airQualityKey != null) {
                    dialog.rangeValueText.setText(airQualityKey.getUnit());
                    dialog.rangeEdit.setHint(airQualityKey.getName());
                    // The old value is cleared because it may be out of range for the new key;
                    // ValueInputWatcher checks ranges by the selected key.
                    dialog.rangeEdit.setText(null);
                    if (airQualityKey == AirQualityKey.led) {
                        dialog.rangeEditLayout.setVisibility(View.INVISIBLE);
                        SwitchValue enums[] = SwitchValue.values();
                        List<String> list = new ArrayList<String>();
                        for (SwitchValue c : enums) {
                            // For Trigger sub-devices the reverse value is left out of the list.
                            // For any other type every SwitchValue is listed.
                            if (dialog.subDevType != SubDevType.Trigger || c != SwitchValue.reverse) {
                                list.add(dialog.getString(c.getNameRes()));
                            }
                        }
                        dialog.setEnumSpinner(list, 0);
                    } else {
                        dialog.rangeEditLayout.setVisibility(View.VISIBLE);
                        dialog.setEnumSpinner(dialog.ruleSymbolValues, 0);
                    }
                }
            }
        }
    }

    public void onNothingSelected(AdapterView<?> adapterview) {
    }
}
