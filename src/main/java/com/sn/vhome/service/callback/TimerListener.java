/*
 * Timer and group callbacks. onTimerSet, onTimersLoaded and onGroupList each have a twin with a
 * trailing boolean. The list forms pass BaseItem lists with a count or a position, and in
 * onGroupFlag and onGroupListFlag the boolean is named isAdd.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.BaseItem;

import java.util.List;

public interface TimerListener {
    void onTimerSet(String label, String url, int count);
    void onTimerSetWithFlag(String label, String url, int count, boolean flag);
    void onTimersLoaded(String result, List<BaseItem> baseItems, int count);
    void onTimersLoadedWithFlag(String result, List<BaseItem> baseItems, int count, boolean flag);

    void onGroupCount(String groupType, String puid, int value);

    void onGroupFlag(String guestId, String sn, int position, boolean isAdd);

    void onGroupList(String devid, List<BaseItem> items, int position);

    void onGroupListFlag(String devid, List<BaseItem> items, int position, boolean isAdd);
}
