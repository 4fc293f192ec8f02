/*
 * Measures the "vhome" folder on external storage off the main thread. It posts the byte count as
 * a Long in message 5, which the handler combines with memoryInfo for the space display.
 */
package com.sn.vhome.ui.settings;

import android.os.Environment;
import android.os.Message;

import com.sn.vhome.utils.FileUtils;

import java.io.File;

class DirSizeThread extends Thread {
    final VhomeFileExplor explor;
    DirSizeThread(VhomeFileExplor explor) {
        super();
        this.explor = explor;
    }
    @Override
    public void run() {
        String fileRoot = Environment.getExternalStorageDirectory() + "/vhome";
        long totalSize = FileUtils.getFileSize(new File(fileRoot));
        Message updateVi = explor.handler.obtainMessage(5);
        updateVi.obj = totalSize;
        updateVi.sendToTarget();
    }
}
