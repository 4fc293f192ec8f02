/*
 * One button toggles editing on the host list: the first click enters edit mode, and a click while
 * editing sends the selected MACs to the service as a save task.
 */
package com.sn.vhome.ui.strategy.mode;

import android.view.View;

import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.ArrayList;
import java.util.List;

class HostSaveClickListener implements View.OnClickListener {
    final ModeHomeHost host;

    HostSaveClickListener(ModeHomeHost h) {
        host = h;
    }

    @Override
    public void onClick(View v) {
        if (host.hostAdapter.isEditMode()) {
            List<String> macs = new ArrayList<String>();
            macs.addAll(host.hostAdapter.getSelectedIds());
            // Without a nexusService nothing is sent and the list stays in edit mode.
            if (host.nexusService != null) {
                int taskId = host.nexusService.saveHostMacs(host.nid,
                        host.did, macs);
                // The progress dialog appears only when the task id is not an offline code, while
                // showTaskFailure is called with the id either way.
                if (!DeviceCapabilityUtils.isOfflineCode(taskId)) {
                    host.showProgressDialog();
                }
                host.showTaskFailure(taskId);
            }
        } else {
            host.setEditMode(true);
        }
    }
}
