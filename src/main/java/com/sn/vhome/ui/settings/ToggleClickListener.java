/*
 * Select-all button of the explorer. It flips selectMode, selects or clears every file in the
 * adapter to match, then refreshes the mode's views through setSelectMode.
 */
package com.sn.vhome.ui.settings;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final VhomeFileExplor explor;
    ToggleClickListener(VhomeFileExplor explor) {
        super();
        this.explor = explor;
    }
    @Override
    public void onClick(View v) {
        // 取消，全选
        if (explor.selectMode) {
            explor.fileAdapter.deselectAll();
            explor.selectMode = false;
        }else{
            explor.fileAdapter.selectAll();
            explor.selectMode = true;
        }
        explor.setSelectMode(explor.selectMode);
    }
}
