/*
 * Handles the item picked in the MenuHome dialog, chosen by the clicked view's id and acting on
 * the activity's deviceRecord. Delete hands the record's code, nid, did and subDid back to the
 * caller as result 0xFF. Rename opens Ne500SensorRename with the same keys plus the name. Cancel
 * just closes.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.widgets.ClickListener;

class HomeMenuClickListener implements ClickListener {

    final MenuHome activity;

    HomeMenuClickListener(final MenuHome activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dialog_pick_delete:
            // Without a record there is nothing to act on, so the menu simply closes and no 0xFF
            // result is set.
            if (activity.deviceRecord == null) {
                activity.finish();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra(IntentKey.code.getKey(),
                    activity.deviceRecord.getCode());
            intent.putExtra(IntentKey.nid.getKey(),
                    activity.deviceRecord.getNid());
            intent.putExtra(IntentKey.did.getKey(),
                    activity.deviceRecord.getDid());
            intent.putExtra(IntentKey.subDid.getKey(),
                    activity.deviceRecord.getSubDid());
            // This is the only setResult in this listener; the other items leave the activity's
            // result as it was.
            activity.setResult(0xFF, intent);
            activity.finish();
            break;
        case R.id.dialog_pick_rename:
            if (activity.deviceRecord == null) {
                activity.finish();
                return;
            }
            intent = new Intent(activity, Ne500SensorRename.class);
            intent.putExtra(IntentKey.code.getKey(),
                    activity.deviceRecord.getCode());
            intent.putExtra(IntentKey.nid.getKey(),
                    activity.deviceRecord.getNid());
            intent.putExtra(IntentKey.did.getKey(),
                    activity.deviceRecord.getDid());
            intent.putExtra(IntentKey.subDid.getKey(),
                    activity.deviceRecord.getSubDid());
            intent.putExtra(IntentKey.name.getKey(),
                    activity.deviceRecord.getName());
            activity.startActivity(intent);
            // The menu finishes right after launching the rename screen, so rename does not come
            // back to it.
            activity.finish();
            break;
        case R.id.dialog_pick_cancel:
            activity.finish();
        default:
            break;
        }

    }
}
