/*
 * Runs on the service's handler and turns worker and callback messages into what the user sees. A
 * message with what 0 reports a failed download as a toast with a numeric code, 1 opens the
 * package installer on the finished file, 2 just shuts down, and 3 creates the progress
 * notification if none exists. Cases 0, 1 and 2, and any unknown code, end by calling the
 * service's own stopService override with the about intent and then stopSelf; only case 3 leaves
 * the service running. The failure text depends on the exact exception messages thrown by
 * DownloadService and DownloadRunnable, so those strings must change together.
 */
package com.sn.vhome.utils.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sn.vhome.R;
import com.sn.vhome.utils.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

class DownloadHandler extends Handler {
    /**
     * The owning service; the handler reads its package-private fields (notificationManager,
     * apkFile, aboutIntent) directly.
     */
    final DownloadService service;

    DownloadHandler(DownloadService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        String toastText = null;
        switch (msg.what) {
            case 0: { // map download failed message to toast
                // Cancels notification id 0, the only id that createNotification and
                // DownloadListener post under.
                service.notificationManager.cancel(0);
                //download fail
                if (msg.obj != null) {
                    Exception exception = (Exception) msg.obj;
                    // Order matters: FileNotFoundException, UnknownHostException, SocketException
                    // and SocketTimeoutException are all IOException subclasses, so the generic
                    // IOException test must stay last or it would catch them first.
                    if (exception instanceof UnknownHostException) {
                        toastText = service.getString(R.string.download_failure) + "(10004)";
                    } else if (exception instanceof FileNotFoundException) {
                        toastText = service.getString(R.string.download_failure) + "(10005)";
                    } else if (exception instanceof SocketException) {
                        toastText = service.getString(R.string.download_failure) + "(10006)";
                    } else if (exception instanceof SocketTimeoutException) {
                        toastText = service.getString(R.string.download_failure) + "(10007)";
                    } else if (exception instanceof IOException) {
                        toastText = service.getString(R.string.download_failure) + "(10008)";
                    } else {
                        // Only non-IO exceptions reach here, and their plain messages are matched
                        // exactly. A null message leaves toastText null, which later produces the
                        // generic (10012) toast.
                        String errorMessage = ((Exception) msg.obj).getMessage();
                        if (errorMessage != null) {
                            if (errorMessage.equals("file exitsts.")) {
                                toastText = service.getString(R.string.download_file_exists) + "(10003)";

                                // When the file is already on disk and UI is enabled, the
                                // installer opens on the existing apkFile instead of downloading
                                // again; the toast is still shown.
                                if (service.getNotifyUI()) {
                                    Uri uri = Uri.fromFile(service.apkFile);
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                    service.notificationManager.cancel(0);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    service.startActivity(intent);

                                }
                            } else if (errorMessage.equals("out of free space.")) {
                                toastText = service.getString(R.string.download_file_no_space) + "(10002)";
                            } else if (errorMessage.equals("download fail 404") || errorMessage.equals("server response code: 404")) {
                                toastText = service.getString(R.string.download_failure) + "(10404)";
                            } else if (errorMessage.equals("sdcard state exception")) {
                                toastText = service.getString(R.string.download_file_sdcard_exception) + "(10001)";
                            } else if (errorMessage.equals("file create fail")) {
                                toastText = service.getString(R.string.download_file_create_file_error) + "(10009)";
                            } else if (errorMessage.startsWith("server response code:")) {
                                // Uses the text after the first colon as the code, leading space
                                // included: "server response code: 500" becomes "( 500)".
                                toastText = service.getString(R.string.download_failure) + "("
                                        + errorMessage.substring(errorMessage.indexOf(":") + 1) + ")";
                            } else {
                                // Any unrecognised message shows the exception's toString, which
                                // is the class name plus the message, inside the brackets.
                                toastText = service.getString(R.string.download_failure) + "("
                                        + ((Exception) msg.obj).toString() + ")";
                            }
                        }
                    }
                }

                // Toasts only when UI feedback is enabled; a null toastText here means msg.obj was
                // null or the exception had no message.
                if (service.getNotifyUI()) {
                    if (toastText != null) {
                        Logger.debug(DownloadService.TAG, toastText);
                        Toast.makeText(service, toastText,Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(
                                service,
                                service.getString(R.string.download_failure)
                                        + "(10012)" , Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                // aboutIntent is set only by createNotification, so it stays null for silent
                // downloads that never built a notification.
                if (service.aboutIntent != null) {
                    service.stopService(service.aboutIntent);
                }
                service.stopSelf();
                return;
            }
            case 1: {
                Logger.debug(DownloadService.TAG, "download app : DOWN_OK ");// 下载成功
                if (service.getNotifyUI()) {
                    // The file must still exist as a regular file; otherwise the (10010) toast is
                    // shown instead of launching the installer.
                    if (service.apkFile != null && service.apkFile.exists()
                            && service.apkFile.isFile()) {
                        Uri uri = Uri.fromFile(service.apkFile);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        service.notificationManager.cancel(0);
                        // FLAG_ACTIVITY_NEW_TASK is required because a Service context has no
                        // activity task to start into.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        service.startActivity(intent);
                        service.notificationManager.cancel(0);
                    } else {
                        Logger.debug(DownloadService.TAG, "download app : mApkFile = null");
                        Toast.makeText(
                                service,
                                service.getString(R.string.download_app_none)
                                        + "(10010)", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                if (service.aboutIntent != null) {
                    service.stopService(service.aboutIntent);
                }
                service.stopSelf();
                return;
            }
            // Posted by DownloadListener when its download stops or completes without a file;
            // shuts down without any toast.
            case 2: {
                if (service.aboutIntent != null) {
                    service.stopService(service.aboutIntent);
                }
                service.stopSelf();
                return;
            }
            case 3: {
                // 创建通知
                if (service.notification == null) {
                    Logger.debug(DownloadService.TAG, "download app createNotification.");
                    service.createNotification();
                }
                return;
            }
        }
        // Reached only for what values other than 0 to 3, which still end the service.
        if (service.aboutIntent != null) {
            service.stopService(service.aboutIntent);
        }
        service.stopSelf();
    }
}
