/*
 * A background thread whose only work is clearing the adapter cache of the owning MediaFileList.
 */
package com.sn.vhome.ui.ipc;

class MediaFileLoader extends Thread {
    final MediaFileList parent;

    MediaFileLoader(MediaFileList mediaFileList) {
        parent = mediaFileList;
    }

    @Override
    public void run() {
        parent.ipcListAdapter.clearCache();
    }
}
