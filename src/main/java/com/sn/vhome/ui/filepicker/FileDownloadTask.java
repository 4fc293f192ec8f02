/*
 * Runnable that copies each selected remote entry to a local download file through the explorer's
 * fileManager. Each entry gets its own FtpUploadListener carrying its index and d() value. When
 * the loop ends, it posts message 4 so FileFtpHandler shows the finished state.
 */
package com.sn.vhome.ui.filepicker;

import java.io.File;

import com.sn.vhome.utils.FileUtils;

class FileDownloadTask implements Runnable {
    final FileFTPExplor explorer;

    FileDownloadTask(FileFTPExplor explor) {

        super();
        explorer = explor;
    }

    @Override
    public void run() {
        // cancelled stays set while the loop runs, so BackButtonListener will not close the
        // screen; FileFtpHandler clears it when it handles message 4.
        explorer.cancelled = true;
        for (int i = 0; i < explorer.selectedFiles.size(); i++) {
            b.a.a.n file = explorer.selectedFiles.get(i);
            String filepath = file.e();
            if (filepath == null || filepath.length() == 0) {
                continue;
            }

            // The folder is the text before the last slash, e.g. "/usb/a.txt" gives "/usb"; with
            // no slash the whole string is used.
            int index = filepath.lastIndexOf("/");
            String folder = index == -1 ? filepath : filepath.substring(0, index);
            File destFile = FileUtils.getDownloadFile(explorer.getApplicationContext(), file.b());
            try {
                explorer.fileManager.sendFile(folder, file.b(), destFile,
                        new FtpUploadListener(explorer, i, 0L, file.d(), file.b()));
            } catch (Exception e) {
                // A failed entry is recorded by its b() value, and the loop moves on to the next
                // entry.
                explorer.failedPaths.add(file.b());
                e.printStackTrace();
            }
        }

        explorer.handler.sendEmptyMessage(4);
    }
}
