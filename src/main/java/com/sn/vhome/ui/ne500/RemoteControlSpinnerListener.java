/*
 * Keeps the range unit label and input hint in step with the spinner. Each selected position is
 * mapped through getHumiture to a Humiture entry, whose unit and hint replace the old ones. When
 * the selection is cleared, both are left as they were.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;
import android.widget.AdapterView;

import com.sn.vhome.model.ne500.Ne500Defines;

class RemoteControlSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
    final DialogRemoteControlSet dialog;
    RemoteControlSpinnerListener(DialogRemoteControlSet dialog){
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Ne500Defines.Humiture humiture = Ne500Defines.Humiture.getHumiture(position);
        dialog.rangeValueView.setText(humiture.getUnit());
        dialog.rangeEdit.setHint(humiture.getHint());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //do nothing
    }
}
