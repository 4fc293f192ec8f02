/*
 * Applies background results to the file explorer on its thread. Codes 1 to 4 end a delete: 2
 * clears the selection and refreshes, 4 refreshes but keeps the selection, and 1 and 3 toast a
 * failure. Code 5 carries the folder size and code 6 the select mode.
 */
package com.sn.vhome.ui.settings;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.utils.AvailabilityState;

/**
 * 文件浏览器,消息处理
 */
class FileExplorHandler extends Handler {
    final VhomeFileExplor explor;
    FileExplorHandler(VhomeFileExplor activity) {
        super();
        this.explor = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
            explor.dismissProgressDialog();
            explor.updatePathView(explor.currentPath);
            explor.selectedFiles.clear();
            explor.updateSelection(explor.selectedFiles);
            explor.refreshData();
            break;
        case 1:
            explor.showToast(R.string.file_delete_failure);
            explor.dismissProgressDialog();
            break;
        case 4:
            explor.dismissProgressDialog();
            explor.updatePathView(explor.currentPath);
            explor.updateSelection(explor.selectedFiles);
            explor.refreshData();
            break;
        case 3:
            explor.showToast(R.string.file_delete_failure);
            explor.dismissProgressDialog();
            break;
        case 5:
            if (msg.obj != null) {
                // msg.obj is the Long posted by DirSizeThread. It is unboxed here, which the null
                // check above guards.
                long availableSize = (Long) msg.obj;
                Long blockSize = explor.memoryInfo.get(AvailabilityState.block.getValue());
                Long blockAvailable = explor.memoryInfo.get(AvailabilityState.available.getValue());
                explor.updateSpaceInfo(blockSize, blockAvailable, availableSize);
            }
            break;
        case 6:
            if (msg.obj != null) {
                boolean selectMode = (Boolean) msg.obj;
                // Stores the flag before updating the views, because ToggleClickListener reads
                // selectMode to choose between select-all and deselect-all.
                explor.selectMode = selectMode;
                explor.setSelectMode(selectMode);
            }
            break;
        }
        super.handleMessage(msg);
    }
}
