/*
 * Feeds selection events from the file list back into the explorer. Limits and size caps become
 * toasts, long-pressing a folder opens it, and selection changes update the explorer's view.
 */
package com.sn.vhome.ui.settings;

import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.utils.FileUtils;

import java.io.File;
import java.util.List;

class FileExplorListener implements FileSelectListener {
    final VhomeFileExplor explor;

    FileExplorListener(VhomeFileExplor explor) {
        super();
        this.explor = explor;
    }

    @Override
    public void onLimitReached(int limit) {
        explor.showToastText(explor.getString(R.string.file_select_upper_limit, limit));
    }
    @Override
    public void onItemLongClick(int position, File file) {
        if (file != null && file.isDirectory()) {
            // 文件夹浏览处理
            explor.openDirectory(file.getAbsolutePath());
        }
    }
    @Override
    public void onSizeExceeded(long sizeLimit) {
        // 超限提示
        explor.showToastText(String.format(explor.getString(R.string.upload_file_maxsize), FileUtils.formatSize(sizeLimit)));
    }
    @Override
    public void onSelectionChanged(List<String> selectedFiles) {
        explor.updateSelection(selectedFiles);
    }
    @Override
    public void onSelectionToggled(boolean isSelectAll) {
        // Posted through the handler as code 6 with a Boolean, so select mode is applied on the
        // handler's thread.
        Message msg = explor.handler.obtainMessage(6);
        msg.obj = isSelectAll;
        explor.handler.sendMessage(msg);
    }
}
