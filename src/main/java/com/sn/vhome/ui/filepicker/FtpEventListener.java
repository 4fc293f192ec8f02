/*
 * Receives DeviceClient callbacks for the FTP explorer and turns them into messages for the
 * explorer's handler, which FileFtpHandler applies to the UI. onItem stores the client as
 * fileManager and starts navigation to the USB root. onSuccess records the root path the first
 * time and the current path afterwards, and onList forwards listings. Errors become message 7
 * carrying a text or a code, with arg1 = -1 where the explorer must close.
 */
package com.sn.vhome.ui.filepicker;

import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.chat.DeviceClient;
import com.sn.vhome.model.chat.ResponseListener;

import java.util.List;

class FtpEventListener implements ResponseListener {
    final FileFTPExplor explorer;

    FtpEventListener(FileFTPExplor explor) {

        super();
        explorer = explor;
    }

    @Override
    public void onComplete() {
        // onComplete, onStart and onFileReady all just call fetchSession on fileManager again.
        explorer.fileManager.fetchSession();
    }

    @Override
    public void onFailure(int code, String info) {
        Message msg = explorer.handler.obtainMessage(7);
        msg.obj = explorer.getString(R.string.ftp_error_unConnect);
        msg.arg1 = -1;
        explorer.handler.sendMessage(msg);
    }

    @Override
    public void onItem(DeviceClient client) {
        // The client is stored before the null check, so a null client also clears fileManager
        // before the error message closes the screen.
        explorer.fileManager = client;
        if (explorer.fileManager == null) {
            Message msg = explorer.handler.obtainMessage(7);
            msg.obj = explorer.getString(R.string.ftp_error_unConnect);
            msg.arg1 = -1;
            explorer.handler.sendMessage(msg);
            return;
        }
        explorer.navigateToUsbRoot();
    }

    @Override
    public void onSuccess(String path) {
        // The first path received becomes rootPath and later ones become currentPath; both are
        // posted as message 5 for navigation.
        if (explorer.rootPath == null) {
            explorer.rootPath = path;
        } else {
            explorer.currentPath = path;
        }
        Message msg = explorer.handler.obtainMessage(5);
        msg.obj = path;
        explorer.handler.sendMessage(msg);
    }

    @Override
    public void onList(List<b.a.a.n> files) {
        Message msg = explorer.handler.obtainMessage(6);
        msg.obj = files;
        explorer.handler.sendMessage(msg);
    }

    @Override
    public void onStart() {
        explorer.fileManager.fetchSession();
    }

    @Override
    public void onProgress(int progress, String info) {
        // Posted as message 7 with the progress value as an Integer obj and no arg1, so the screen
        // stays open.
        Message msg = explorer.handler.obtainMessage(7);
        msg.obj = progress;
        explorer.handler.sendMessage(msg);
    }

    @Override
    public void onFileReady(String server) {
        explorer.fileManager.fetchSession();
    }

    @Override
    public void onCancel() {
        Message msg = explorer.handler.obtainMessage(7);
        msg.obj = explorer.getString(R.string.ftp_error_unConnect);
        msg.arg1 = -1;
        explorer.handler.sendMessage(msg);
    }

    @Override
    public void onWarning(int code, String info) {
        Message msg = explorer.handler.obtainMessage(7);
        msg.obj = code;
        msg.arg1 = -1;
        explorer.handler.sendMessage(msg);
    }

    @Override
    public void onTimeout(int code, String info) {
        // Unlike onWarning, a timeout leaves arg1 at 0, so the toast appears but the explorer
        // stays open.
        Message msg = explorer.handler.obtainMessage(7);
        msg.obj = code;
        explorer.handler.sendMessage(msg);
    }

    @Override
    public void onServerError(int code, String info) {
        // Server and network errors are formatted into text here, so FileFtpHandler shows them
        // directly, without the 550 special case.
        Message msg = explorer.handler.obtainMessage(7);
        msg.obj = String.format(explorer.getString(R.string.create_file_failure_common), code);
        explorer.handler.sendMessage(msg);
    }

    @Override
    public void onNetworkError(int code, String info) {
        Message msg = explorer.handler.obtainMessage(7);
        msg.obj = String.format(explorer.getString(R.string.delete_file_failure_common), code);
        explorer.handler.sendMessage(msg);
    }
}
