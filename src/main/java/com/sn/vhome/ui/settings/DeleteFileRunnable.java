/*
 * Deletes one file or folder off the main thread and reports to the explorer's handler: message 4
 * for success, 3 for failure.
 */
package com.sn.vhome.ui.settings;

import com.sn.vhome.utils.FileUtils;

import java.io.File;
import java.util.Iterator;

class DeleteFileRunnable implements Runnable {
    final VhomeFileExplor explor;
    final String path;

    DeleteFileRunnable(VhomeFileExplor explor, String path) {
        super();
        this.explor = explor;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            if (explor.selectedFiles != null && explor.selectedFiles.size() > 0) {
                for (Iterator<String> it = explor.selectedFiles.iterator(); it
                        .hasNext();) {
                    String filePath = it.next();
                    // This is a plain string-prefix test, so every selected path under the deleted
                    // folder leaves the selection before deletion.
                    if (filePath.startsWith(path)) {
                        it.remove();
                    }
                }
            }

            // 如果删除文件夹是根目录，那么删除的时候应该_delete
            String rootPath = FileUtils.getDownloadFile(
                    explor.getApplicationContext(), "").getParent();
            if (path.equals(rootPath)) {
                File deleteFile = new File(path);
                File rename = new File(path + "_delete");
                deleteFile.renameTo(rename);
                FileUtils.deleteFile(rename.getPath());
            } else {
                FileUtils.deleteFile(path);
            }

            explor.handler.sendEmptyMessage(4);
        } catch (Exception e) {
            e.printStackTrace();
            explor.handler.sendEmptyMessage(3);
        }
    }
}
