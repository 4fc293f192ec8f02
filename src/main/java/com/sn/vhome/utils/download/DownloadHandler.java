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
    final DownloadService service;

    DownloadHandler(DownloadService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        String str = null;
        switch (msg.what) {
            case 0: { // map download failed message to toast
                service.notificationManager.cancel(0);
                //download fail
                if (msg.obj != null) {
                    Exception exception = (Exception) msg.obj;
                    if (exception instanceof UnknownHostException) {
                        str = service.getString(R.string.download_failure) + "(10004)";
                    } else if (exception instanceof FileNotFoundException) {
                        str = service.getString(R.string.download_failure) + "(10005)";
                    } else if (exception instanceof SocketException) {
                        str = service.getString(R.string.download_failure) + "(10006)";
                    } else if (exception instanceof SocketTimeoutException) {
                        str = service.getString(R.string.download_failure) + "(10007)";
                    } else if (exception instanceof IOException) {
                        str = service.getString(R.string.download_failure) + "(10008)";
                    } else {
                        String str1 = ((Exception) msg.obj).getMessage();
                        if (str1 != null) {
                            if (str1.equals("file exitsts.")) {
                                str = service.getString(R.string.download_file_exists) + "(10003)";

                                if (service.getNotifyUI()) {
                                    Uri uri = Uri.fromFile(service.apkFile);
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                    service.notificationManager.cancel(0);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    service.startActivity(intent);

                                }
                            } else if (str1.equals("out of free space.")) {
                                str = service.getString(R.string.download_file_no_space) + "(10002)";
                            } else if (str1.equals("download fail 404") || str1.equals("server response code: 404")) {
                                str = service.getString(R.string.download_failure) + "(10404)";
                            } else if (str1.equals("sdcard state exception")) {
                                str = service.getString(R.string.download_file_sdcard_exception) + "(10001)";
                            } else if (str1.equals("file create fail")) {
                                str = service.getString(R.string.download_file_create_file_error) + "(10009)";
                            } else if (str1.startsWith("server response code:")) {
                                str = service.getString(R.string.download_failure) + "("
                                        + str1.substring(str1.indexOf(":") + 1) + ")";
                            } else {
                                str = service.getString(R.string.download_failure) + "("
                                        + ((Exception) msg.obj).toString() + ")";
                            }
                        }
                    }
                }

                if (service.getNotifyUI()) {
                    if (str != null) {
                        Logger.debug(DownloadService.TAG, str);
                        Toast.makeText(service, str,Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(
                                service,
                                service.getString(R.string.download_failure)
                                        + "(10012)" , Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                if (service.aboutIntent != null) {
                    service.stopService(service.aboutIntent);
                }
                service.stopSelf();
                return;
            }
            case 1: {
                Logger.debug(DownloadService.TAG, "download app : DOWN_OK ");// 下载成功
                if (service.getNotifyUI()) {
                    if (service.apkFile != null && service.apkFile.exists()
                            && service.apkFile.isFile()) {
                        Uri uri = Uri.fromFile(service.apkFile);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        service.notificationManager.cancel(0);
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
        if (service.aboutIntent != null) {
            service.stopService(service.aboutIntent);
        }
        service.stopSelf();
    }
}
