/*
 * Android service that downloads one app package to a file and hands it to the system installer.
 * onStartCommand reads the intent extras, normalises the URL, creates the target file and the
 * optional notification, and then starts a worker thread (DownloadRunnable) that calls
 * downloadApp. Results come back as messages to DownloadHandler, progress arrives through
 * DownloadListener, and stops come from the two receivers. The helper classes share state by
 * reading this class's package-private fields, and every notification call uses id 0.
 */
package com.sn.vhome.utils.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.sn.vhome.R;
import com.sn.vhome.download.FileDownloader;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.settings.About;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;

import java.io.File;
import java.util.Locale;

public class DownloadService extends Service {
	/**
	 * Intent for the About screen, created in createNotification; the handler passes it to
	 * stopService when finishing.
	 */
	Intent aboutIntent;
	static final String TAG = DownloadService.class.getCanonicalName();
	String downloadUrl = null; // 下载链接地址
	FileDownloader downloader;

	NotificationManager notificationManager;
	Notification notification;
	RemoteViews notificationView;

	private NexucService service;
	private String title;// 文件名
	File apkFile;

	private String autoInstall = null;

	/**
	 * Defaults to true and is overwritten from the isNotifyUI extra on each start. When it is
	 * false the service works silently, and NetworkReceiver may stop the download.
	 */
	private boolean notifyUI = true;// 是否提示弹框

	private Thread downloadThread;

	private PendingIntent contentPendingIntent;

	private BroadcastReceiver networkReceiver;

	/**
	 * Set on every onStartCommand and cleared in onDestroy.
	 */
	private static DownloadService instance;

	public static DownloadService getInstance() {
		return instance;
	}

	/**
	 * 是否有UI提示
	 * 
	 * @return is Notify UI
	 */
	final boolean getNotifyUI() {
		return this.notifyUI;
	}

	/**
	 * 注册网络监听 广播
	 */
	private void registerNetworkReceiver() {
		IntentFilter intFilt = new IntentFilter();
		intFilt.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intFilt.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(networkReceiver, intFilt);
	}

	/**
	 * 注销网络监听广播
	 */
	private void unregisterNetworkReceiver() {
		unregisterReceiver(networkReceiver);
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 *            文件地址
	 * @param folder
	 *            文件路径
	 * @throws Exception
	 */
	public void downloadApp(String url, final String folder) throws Exception {
		Logger.debug(TAG, "download url:" + url);

		Logger.debug(TAG, "file dir:" + apkFile.getPath());
		downloader = new FileDownloader(getApplicationContext(), url,
				apkFile.getParentFile() , apkFile.getName(), 1);
		// The total size is read before any checks; both the space test and DownloadListener's
		// percentage use it.
		final int onDownloadSize = downloader.getFileSize();
		Logger.debug(TAG, " onDownloadSize = " + onDownloadSize + "B");
		boolean isSdCardOk = FileUtils.hasEnoughSpace(folder, onDownloadSize);
		// Logs the size in KB by integer division plus one: 1500 bytes logs 2, and 2048 bytes logs
		// 3.
		Logger.info(TAG, "file size:" + (onDownloadSize / 1024 + 1));
		Logger.debug(TAG, isSdCardOk ? "Enough space"
				: "out of free space");
		// The messages thrown here must match DownloadHandler's string tests exactly. Space is
		// checked before existence, so a space failure is reported even when the file already
		// exists.
		if (!isSdCardOk) {
			throw new Exception("out of free space.");
		}

		boolean exists = FileUtils.fileExists(getApplicationContext(), folder);

		Logger.debug(TAG, "download app file:" + folder);
		Logger.debug(TAG,
				"download app is file exists:" + (exists ? "yes" : "no"));
		if (exists) {
			throw new Exception("file exitsts.");
		}

		// Reached only when there is space and no file on disk. The listener captures the size for
		// percentages and the URL for filtering stop callbacks.
		downloader.start(new DownloadListener(this, onDownloadSize, url));
	}

	/**
	 * 设置是否需要提示 true:提示 false:不提示
	 * 
	 * @param isNotifyUI
	 *            boolean
	 */
	public void setNotifyUI(boolean isNotifyUI) {
		Logger.debug(TAG, "download app setIsNotifyUI : " + isNotifyUI);
		this.notifyUI = isNotifyUI;
		// The request goes through the handler (what 3), so the notification is built on the
		// handler's thread and only when none exists yet.
		if (this.notifyUI) {
			Message createNotification = handler.obtainMessage(3);
			handler.sendMessage(createNotification);
		}
	}

	
	public void startDownloadThread() {

		// 运行下载线程
		final Message message = new Message();
		// A fresh Message is pre-allocated here; DownloadRunnable fills and sends it only on
		// failure.
		downloadThread = new Thread(new DownloadRunnable(this, message));
		service.setDownloadThread(downloadThread);
		downloadThread.start();

	}

	/**
	 * Created in a field initializer, so the Handler binds to the looper of the thread that
	 * constructs the service, which is Android's main thread.
	 */
	final Handler handler = new DownloadHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		Logger.debug(TAG, "download app service is destroyed");
		// Each unregister call is wrapped because unregistering a receiver that is not registered,
		// as on the null-intent path, throws IllegalArgumentException.
		try {
			unregisterReceiver(closeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			unregisterNetworkReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}
		instance = null;
		super.onDestroy();
	}

	/**
	 * 负责接收关闭消息
	 */
	BroadcastReceiver closeReceiver = new NotificationCloseReceiver(this);

	public void createNotification() {
		notification = new Notification();
		notificationView = new RemoteViews(getPackageName(),
				R.layout.view_notification);
		// NotificationCloseReceiver checks for this exact action string, so pressing the button
		// stops the download.
		Intent buttonIntent = new Intent("vhome_download_notification_close_click");
		PendingIntent intent_error = PendingIntent.getBroadcast(getApplicationContext(), 0, buttonIntent, 0);
		notificationView.setOnClickPendingIntent(R.id.notificationBtn,
				intent_error);
		notification.icon = android.R.drawable.stat_sys_download;
		notificationView.setTextViewText(R.id.notificationTitle,
				getString(R.string.download_the_latest_version));
		notificationView.setTextViewText(R.id.notificationPercent, "0%");
		notificationView.setProgressBar(R.id.notificationProgress, 100, 0,
				false);
		notification.contentView = notificationView;
		// Tapping the notification opens About with SINGLE_TOP, reusing an instance that is
		// already on top.
		aboutIntent = new Intent(this, About.class);
		aboutIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		contentPendingIntent = PendingIntent.getActivity(this, 0, aboutIntent,
				0);
		notification.contentIntent = contentPendingIntent;
		notificationManager.notify(0, notification);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// 获得网络连接服务
		service = ((VhomeApplication) getApplication()).getNexucService();
		
		//注册网络接收API
		networkReceiver = new NetworkReceiver(this, service);
		// The network receiver is registered on every start, including the null-intent path below.
		registerNetworkReceiver();

		instance = this;
		
		Logger.debug(TAG, "intent is "+ (intent == null ? "null" : "no null"));
		if (notificationManager == null) {
			notificationManager =  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		// A null intent carries no extras, so the service clears its notification and close
		// receiver and returns START_NOT_STICKY so the system does not restart it.
		if (intent == null) {
			try {
				notificationManager.cancel(0);
				unregisterReceiver(closeReceiver);
			} catch (Exception e) {
			}
			return START_NOT_STICKY;
		}

		// 注册通知栏关闭事件
		IntentFilter filter = new IntentFilter();
		filter.addAction("vhome_download_notification_close_click");
		registerReceiver(closeReceiver, filter);

		// The target file name is the app name followed by the version extra; a missing extra
		// appends "null".
		title = getString(R.string.app_name) + intent.getStringExtra("version");
		notifyUI = intent.getBooleanExtra("isNotifyUI", true);

		String uri = intent.getStringExtra("uri");
		if (uri != null) {
			if (!(uri.toLowerCase(Locale.getDefault()).startsWith("http://")
					|| uri.toLowerCase(Locale.getDefault()).startsWith("ftp://") || uri
					.toLowerCase(Locale.getDefault()).startsWith("https://"))) {
				downloadUrl = "http://" + uri;
			} else {
				downloadUrl = uri;
			}
		}
		autoInstall = intent.getStringExtra("auto");
		try {
			if(getApplicationContext()==null)
			{
				throw new Exception("file create fail");
			}
			apkFile = FileUtils.createFile(getApplicationContext(), title);
			if (apkFile == null)
				throw new Exception("file create fail");
			if (getNotifyUI()) {
				// 创建通知栏
				createNotification();
			}

			startDownloadThread();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any setup failure, whatever its cause, is reported as "file create fail", which the
			// handler shows as the create-file error toast.
			Exception e = new Exception("file create fail");
			Message msgDowning = new Message();
			msgDowning.what = 0;
			msgDowning.obj = e;
			handler.sendMessage(msgDowning);
		
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean stopService(Intent name) {
		Logger.debug(TAG, "download app service stopService");
		// Runs for every stopService call on this service, whatever intent is passed: it passes
		// null to setDownloadThread and cancels notification 0 before the framework call.
		service.setDownloadThread(null);
		if (notificationManager != null) {
			notificationManager.cancel(0);
		}
		return super.stopService(name);
	}

}
