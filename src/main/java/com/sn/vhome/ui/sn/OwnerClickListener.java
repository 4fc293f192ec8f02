/*
 * Click listener that makes the owner query its keys again on any click.
 */
package com.sn.vhome.ui.sn;

import android.view.View;

class OwnerClickListener implements View.OnClickListener {
    final BaseKeyListActivity owner;

    OwnerClickListener(BaseKeyListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.queryKeys();
    }
}
