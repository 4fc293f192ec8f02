/*
 * Main-thread handler that applies FTP results to the explorer screen, switching on msg.what. The
 * upload and download tasks and FtpEventListener post their messages here. Message 4 ends a
 * transfer batch by reading failedPaths, which message 0 and the tasks fill. The explorer's
 * fileType chooses the texts: 1 selects the upload strings and 2 the download strings.
 */
package com.sn.vhome.ui.filepicker;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.R;

import java.util.List;

class FileFtpHandler extends Handler {
    final FileFTPExplor explorer;

    FileFtpHandler(FileFTPExplor explor) {

        super();
        explorer = explor;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3:
                // transferIndex is pre-incremented, so the counter shows 1 after the first file
                // and 2 after the second, and the bar is filled.
                explorer.subNumText.setText(String.valueOf(++explorer.transferIndex));
                explorer.progressBar.setProgress(100);
                break;

            case 4:
                // Ends a batch: shows the success layout, hides the bar, and clears cancelled so
                // the back button works again. A non-empty failedPaths then selects the failure
                // texts.
                explorer.successLayout.setVisibility(View.VISIBLE);
                explorer.progressBar.setVisibility(View.GONE);
                explorer.cancelled = false;
                explorer.selCountButton.setEnabled(false);
                explorer.detailButton.setVisibility(View.VISIBLE);
                explorer.selSizeText.setText(R.string.selected_zero_kb);
                if (explorer.fileType == 1) {
                    if (explorer.failedPaths != null && explorer.failedPaths.size() > 0) {
                        explorer.progressDescText.setText(explorer.getString(R.string.upload_failure_ftp));
                        explorer.detailButton.setText(explorer.getString(R.string.file_helper_trans_failure_view));
                        explorer.statusIcon.setImageResource(R.drawable.ne_icon_set_wifi_fail);
                    } else {
                        explorer.progressDescText.setVisibility(View.GONE);
                        explorer.detailButton.setText(explorer.getString(R.string.upload_success));
                        explorer.statusIcon.setImageResource(R.drawable.ne_icon_set_wifi_success);
                    }
                    // Only after an upload is fileManager.fetchSession() called again; the
                    // download branch does not call it.
                    explorer.fileManager.fetchSession();
                } else if (explorer.fileType == 2) {
                    if (explorer.failedPaths != null && explorer.failedPaths.size() > 0) {
                        explorer.progressDescText.setText(explorer.getString(R.string.download_failure));
                        explorer.detailButton.setText(explorer.getString(R.string.file_helper_trans_failure_view));
                        explorer.statusIcon.setImageResource(R.drawable.ne_icon_set_wifi_fail);
                    } else {
                        explorer.progressDescText.setVisibility(View.GONE);
                        explorer.detailButton.setText(explorer.getString(R.string.download_success));
                        explorer.statusIcon.setImageResource(R.drawable.ne_icon_set_wifi_success);
                    }
                }
                // The selection is cleared for every fileType once the texts are set.
                explorer.adapter.clearSelection();

                break;

            case 0:
                // Records a failed item only once; contains skips duplicates.
                String failedItem = (String) msg.obj;
                if (!explorer.failedPaths.contains(failedItem)) {
                    explorer.failedPaths.add(failedItem);
                }
                break;

            case 5:
                // Navigates to the path string that FtpEventListener.onSuccess posted.
                String rn = (String) msg.obj;
                explorer.navigateTo(rn);
                break;

            case 6:
                // Replaces the shown list with the entries that FtpEventListener.onList posted.
                List<b.a.a.n> files = (List<b.a.a.n>) msg.obj;
                explorer.updateFileList(files);
                break;

            case 1:
                // arg1 carries the value given to the progress bar.
                int progress = (Integer) msg.arg1;
                explorer.progressBar.setProgress(progress);
                break;

            case 2:
                // Shows the current file in the progress text; a null obj is formatted by
                // String.format as the text "null".
                String path = null;
                if (msg.obj != null) {
                    path = msg.obj.toString();
                }
                if (explorer.fileType == 1) {
                    explorer.progressDescText.setText(String.format(explorer.getString(R.string.uploading_file), path));
                } else if (explorer.fileType == 2) {
                    explorer.progressDescText.setText(String.format(explorer.getString(R.string.downloading_file), path));
                }
                break;

            case 7:
                // String payloads are shown as they are. Integer payloads are codes formatted into
                // the upload or download failure text.
                if (msg.obj instanceof String) {
                    explorer.showToast((String) msg.obj);
                } else if (msg.obj instanceof Integer) {
                    String errorMessage = String.format(explorer.fileType == 2 ? explorer.getString(R.string.download_failure_common) : explorer.getString(R.string.upload_failure_common), (Integer) msg.obj);
                    // Code 550 replaces the formatted text with the not-found message.
                    if ((Integer) msg.obj == 550) {
                        explorer.showToast(explorer.getString(R.string.ftp_error_not_found));
                    } else {
                        explorer.showToast(errorMessage);
                    }
                }
                // arg1 of -1 closes the explorer after the toast; FtpEventListener sets it for
                // failure, cancel, warning and a null client.
                if (msg.arg1 == -1) {
                    explorer.finish();
                }

                break;

            default:
                break;
        }
    }
}
