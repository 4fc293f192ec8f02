/*
 * Android Service that keeps the state shared by CallStateReceiver and MyPhoneListener: the
 * current and previous call type, the lock flag and the TelephonyManager. On create it registers
 * the receiver, and on destroy it shuts down the native media engine and unregisters the receiver
 * and listener. Each start command starts the phone device service. Static helpers run tasks on
 * the main thread or on a dedicated worker HandlerThread that is started when the class loads.
 */
package org.telnevio.vsip;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.almenex.engine.av;
import org.telnevio.vsip.service.impl.VsipTempConfigService;
import org.telnevio.vsip.service.impl.ethernet.reflect.SystemProperties;
import org.telnevio.vsip.util.Log;

@SuppressLint("NewApi")
public class VsipNativeService extends Service {

	static final String TAG = VsipNativeService.class.getCanonicalName();
	private static VsipNativeService sInstance;
	public static final int CALL_TYPE_IDEL = 0;
	public static final int CALL_TYPE_CALLING = 1;
	public static final int CALL_TYPE_RING = 2;


	@Deprecated
	public boolean isConferenceMode() {
		return VsipTempConfigService.getInstance().isConferenceMode();
	}

	@Deprecated
	public void setConferenceMode(boolean isConferenceMode) {
		VsipTempConfigService.getInstance().setConferenceMode(isConferenceMode);
	}

	/**
	 * Stores the newest instance so getContext() can return it. getContext() returns null until a
	 * service has been constructed.
	 */
	public VsipNativeService() {
		super();
		sInstance = this;
	}

	final void LOG(String message) {
		Log.d(TAG, message);
	}

	public static VsipNativeService getContext() {
		return sInstance;
	}

	/**
	 * The main thread id is captured at class load and compared by runOnUIThread.
	 */
	private static long sMainThreadId = Looper.getMainLooper().getThread()
			.getId();
	private static final HandlerThread sWorkerThread = new HandlerThread(
			"NS_WorkThread");
	static {
		// The worker thread must be started before sWorker below is built from its looper. Static
		// initializers run in textual order, so this block runs first.
		sWorkerThread.start();
	}
	private static final Handler sWorker = new Handler(
			sWorkerThread.getLooper());
	private static final Handler sMain = new Handler(Looper.getMainLooper());

	/**
	 * 获取主线程id
	 */
	public static long getMainThreadId() {
		return sMainThreadId;
	}

	/**
	 * 在主线程执行
	 */
	public static void runOnUIThread(Runnable task) {
		// Runs the task inline on the main thread, otherwise posts it to the main looper.
		if (sMainThreadId == Thread.currentThread().getId()) {
			task.run();
		} else {
			sMain.post(task);
		}
	}

	/**
	 * 在主线程执行延迟任务
	 */
	public static void runOnUIThread(Runnable task, long delayed) {
		// Always posts, even when called on the main thread.
		sMain.postDelayed(task, delayed);
	}

	/**
	 * 在子线程中运行任务
	 */
	public static void runOnWorkerThread(Runnable task) {
		// Compares the worker's thread id with the caller's Linux thread id and runs inline on a
		// match.
		if (sWorkerThread.getThreadId() == Process.myTid()) {
			task.run();
		} else {
			sWorker.post(task);
		}
	}

	/**
	 * 在子线程中运行定时任务
	 */
	public static void runOnWorkerThread(Runnable task, long delayed) {
		sWorker.postDelayed(task, delayed);
	}

	public static final String SYS_USE_THIRD_PARTY = "sys.xoa.use_third_party";
	/**
	 * Starts as true. MyPhoneListener resets it to false on every IDLE.
	 */
	public static boolean xoaSend = true;

	/**
	 * Returns true when the system property is not set.
	 */
	public static boolean useThirdParty() {
		return SystemProperties
				.getBoolean(SYS_USE_THIRD_PARTY, true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		LOG("onBind()");
		return null;
	}

	private final CallStateReceiver mReceiver = new CallStateReceiver(this);

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// The receiver acts only on ACTION_PHONE_STATE_CHANGED. The other actions reach it but are
		// only logged.
		IntentFilter filter = new IntentFilter();
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		filter.addAction("com.android.phonestate_set");
		filter.addAction("com.android.new_call");
		filter.addAction("android.intent.extra.PHONE_NUMBER");
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);

		LOG("onCreate VsipNativeService ()");
		registerReceiver(mReceiver, filter);
	}

	/**
	 * Written and read by CallStateReceiver and MyPhoneListener. Zero equals CALL_TYPE_IDEL, so
	 * both fields start idle.
	 */
	int currentState = 0;
	int oldState = 0;
	boolean lock;
	TelephonyManager tpManager;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		LOG("onDestroy VsipNativeService()");
		// Native video and voice engines are terminated before the phone device service is
		// stopped.
		av.ave_ViE_Terminate();
		av.ave_VoE_Terminate();
		av.ave_VoE_Delete();
		VsipEngine.getInstance().getPhoneDeviceService().stop();

		super.onDestroy();
		unregisterReceiver(mReceiver);
		if (mReceiver.listener != null) {
			// The receiver sets tpManager before it creates the listener, so tpManager is non-null
			// whenever the listener exists.
			tpManager.listen(mReceiver.listener, PhoneStateListener.LISTEN_NONE);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		VsipEngine.getInstance().getPhoneDeviceService().start();
		super.onStartCommand(intent, flags, startId);

		// START_REDELIVER_INTENT makes the system redeliver the last intent if the process is
		// killed.
		return START_REDELIVER_INTENT;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onUnbind(android.content.Intent)
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		LOG("onUnbind()");
		return super.onUnbind(intent);
	}

}
