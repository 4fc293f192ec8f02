/*
 * Handles the MenuRemoteControl menu by the clicked view's id. Delete and edit close it with
 * result codes 0xFFF and 0xFFE. Rename opens Ne500SensorRename with the activity's did, code, nid,
 * subDid and name. Cancel just closes.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.widgets.ClickListener;

class RemoteMenuClickListener implements ClickListener {

    final MenuRemoteControl activity;

    RemoteMenuClickListener(final MenuRemoteControl activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dialog_pick_delete:
            activity.setResult(0xFFF);
            activity.finish();
            break;
        case R.id.dialog_pick_rename:
            Intent intent = new Intent(activity, Ne500SensorRename.class);
            intent.putExtra(IntentKey.did.getKey(), activity.did);
            intent.putExtra(IntentKey.code.getKey(), activity.code);
            intent.putExtra(IntentKey.nid.getKey(), activity.nid);
            intent.putExtra(IntentKey.subDid.getKey(), activity.subDid);
            intent.putExtra(IntentKey.name.getKey(), activity.name);
            activity.startActivity(intent);
            // Closing the menu after starting rename means the rename screen does not return here,
            // and no result code is set on this path.
            activity.finish();
            break;
        case R.id.dialog_pick_cancel:
            activity.finish();
            break;
        case R.id.dialog_pick_edit:
            activity.setResult(0xFFE);
            activity.finish();
            break;
        default:
            break;
        }
    }
}
