/*
 * Backs the delete button in the adapter's long-press menu: it passes the adapter's selectedItem
 * to the hosting FileFTPExplor's onItemSelected, then dismisses the menu dialog.
 */
package com.sn.vhome.ui.filepicker;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final FileSelectAdapter adapter;

    DeleteClickListener(FileSelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View arg0) {
        ((FileFTPExplor) this.adapter.context).onItemSelected(this.adapter.selectedItem);
        this.adapter.menuDialog.dismiss();
    }
}
