package com.sn.vhome.ui.room;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.BindElemRecord;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handles results posted to the element picker. 254 carries an error text and 255 carries the list
 * of bindable records.
 */
class ElemHandler extends Handler {
    final RoomElemActivity activity;

    ElemHandler(RoomElemActivity paramRoomElem) {
        activity = paramRoomElem;
    }

    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        switch (paramMessage.what) {
            default:
                return;
            case 254:
                activity.showToastText((String) paramMessage.obj);
                return;
            case 255:
                if (paramMessage.obj != null) {
                    // A null list leaves the current list and page untouched.
                    List list1 = (List) paramMessage.obj;
                    ArrayList arrayList = new ArrayList();
                    Iterator iterator = list1.iterator();
                    while (iterator.hasNext()) {
                        BindElemRecord record = (BindElemRecord) iterator.next();
                        String string = TextHelper.joinKeyParts(record.getDid(), record.getSubDid(), record.getKid());
                        // keep unbound records not in listArg and bound records that are in dataArg
                        if (((record.hasBind()) || (activity.listArg.contains(string))) && ((!record.hasBind()) || (!activity.dataArg.contains(string))))
                            continue;
                        arrayList.add(record);
                    }
                    // The list is replaced in place so that adapters holding the same list
                    // instance see the new contents.
                    activity.deviceElemList.clear();
                    activity.deviceElemList.addAll(arrayList);
                    // Outside elem mode an empty result leaves nothing to pick, so the screen
                    // closes after the toast.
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
