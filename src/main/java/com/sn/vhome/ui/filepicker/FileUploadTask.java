/*
 * Runnable that uploads each path in the explorer's pendingPaths through fileManager, creating one
 * FtpUploadListener per file with its index, length and name. It then posts message 4 so
 * FileFtpHandler shows the result.
 */
package com.sn.vhome.ui.filepicker;

import java.io.File;

class FileUploadTask implements Runnable {
    final FileFTPExplor explorer;

    FileUploadTask(FileFTPExplor explor) {

        super();
        explorer = explor;
    }

    @Override
    public void run() {
        explorer.cancelled = true;
        for (int i = 0; i < explorer.pendingPaths.size(); i++) {
            String path = explorer.pendingPaths.get(i);
            File file = new File(path);
            try {
                explorer.fileManager.uploadFile(explorer.pendingPaths.get(i),
                        new FtpUploadListener(explorer, i, 0L, file.length(), file.getName()));
            } catch (Exception e) {
                // A failure is recorded by file name rather than full path, and the loop continues
                // with the next path.
                explorer.failedPaths.add(file.getName());
                e.printStackTrace();
            }
        }

        explorer.handler.sendEmptyMessage(4);
    }
}
