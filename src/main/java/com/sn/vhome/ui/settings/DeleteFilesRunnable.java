/*
 * Deletes every path in the explorer's selection off the main thread. It then posts 2, so the
 * handler clears the selection and refreshes, or 1 on any exception.
 */
package com.sn.vhome.ui.settings;

import com.sn.vhome.utils.FileUtils;

class DeleteFilesRunnable implements Runnable {
    final VhomeFileExplor explor;
    DeleteFilesRunnable(VhomeFileExplor explor) {
        super();
        this.explor = explor;
    }
    @Override
    public void run() {
        try {
            // A null selection returns without posting any message.
            if (explor.selectedFiles == null) {
                return;
            }
            for (String path : explor.selectedFiles) {
                FileUtils.deleteFile(path);
            }

            explor.handler.sendEmptyMessage(2);
        } catch (Exception e) {
            e.printStackTrace();
            explor.handler.sendEmptyMessage(1);
        }
    }
}
