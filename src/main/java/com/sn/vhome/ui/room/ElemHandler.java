/*
 * Handles messages for RoomElemActivity on the handler's thread. Code 254 shows the message text
 * as a toast, and code 255 delivers bind element records to filter. Filtering rebuilds
 * deviceElemList, then either closes the activity or refreshes the bind element page.
 */
package com.sn.vhome.ui.room;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.BindElemRecord;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ElemHandler extends Handler {
    final RoomElemActivity activity;

    ElemHandler(RoomElemActivity roomElemActivity) {
        activity = roomElemActivity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            default:
                return;
            case 254:
                activity.showToastText((String) msg.obj);
                return;
            case 255:
                // A null list leaves deviceElemList unchanged.
                if (msg.obj != null) {
                    List list = (List) msg.obj;
                    ArrayList arrayList = new ArrayList();
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        BindElemRecord record = (BindElemRecord) iterator.next();
                        // The key is built from did, subDid and kid, the same form that
                        // BindElemAdapter uses for selection.
                        String key = TextHelper.joinKeyParts(record.getDid(), record.getSubDid(), record.getKid());
                        // keep unbound records not in listArg and bound records that are in dataArg
                        if (((record.hasBind()) || (activity.listArg.contains(key))) && ((!record.hasBind()) || (!activity.dataArg.contains(key))))
                            continue;
                        arrayList.add(record);
                    }
                    // The list is replaced even when the activity is about to finish.
                    activity.deviceElemList.clear();
                    activity.deviceElemList.addAll(arrayList);
                    // When the source is not the appliance list and no record survives the filter,
                    // there is nothing to add. The user is told so and the activity closes.
                    if ((activity.elemSource != ElemSource.elem) &&
                            (arrayList.size() == 0)) {
                        activity.showToast(R.string.none_add_device);
                        activity.finish();
                        return;
                    } else if (activity.viewPager.getCurrentItem() == 1) {
                        activity.refreshBindElems();
                        return;
                    }
                }
                return;
        }
    }
}
