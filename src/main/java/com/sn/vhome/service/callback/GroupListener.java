/*
 * Group callbacks: a result string when the group changes, and Device2 lists for members added or
 * removed.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.Device2;

import java.util.List;

public interface GroupListener {
    void onGroupChanged(String result);
    void onGroupAdded(List<Device2> deviceItems);
    void onGroupRemoved(List<Device2> deviceItems);
}
