/*
 * Plays the live video of one camera channel, named by the nid, did and subDid read in
 * handleIntent, and holds the controls for talk, snapshot, mute, zoom, flash, camera switch,
 * power, album and live sharing. exitOnDoubleBack builds the title bar and views, and
 * initListeners sizes the player and may start playback at once. loadData registers the activity
 * with five event dispatchers. Their callbacks drop events for other devices and pass the data to
 * handler as numbered messages, and release undoes this. Playback starts through playOrPromptWifi
 * and startPlayback, which ask the service to play, and the service later hands back a
 * SurfaceView. stopPlayback puts an empty surface in the container and queues a delayed stop
 * message. The shared fields playState and orientation drive setPlayState, which decides which
 * controls are visible and enabled.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.device.http.ControlType;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.device.http.UrlType;
import com.sn.vhome.device.http.ZoomMode;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.SwitchState;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.model.ipc.MediaFile;
import com.sn.vhome.model.device.StreamInfo;
import com.sn.vhome.model.device.StreamState;
import com.sn.vhome.service.callback.AddDeviceListener;
import com.sn.vhome.service.callback.AlarmEventListener;
import com.sn.vhome.service.callback.ConfigEventListener;
import com.sn.vhome.service.callback.DetailCallback;
import com.sn.vhome.service.callback.DeviceCallback;
import com.sn.vhome.service.callback.DeviceEventListener2;
import com.sn.vhome.service.callback.DeviceMarker;
import com.sn.vhome.service.callback.DisplayListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.FlagListener;
import com.sn.vhome.service.callback.BooleanListener;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.ListenerDispatcher;
import com.sn.vhome.service.callback.LiveStreamListener;
import com.sn.vhome.service.callback.MediaCalendarListener;
import com.sn.vhome.service.callback.MediaEventListener;
import com.sn.vhome.service.callback.ModelHub;
import com.sn.vhome.service.callback.PasswordListener;
import com.sn.vhome.service.callback.RoomListener5;
import com.sn.vhome.service.callback.StatusEventListener;
import com.sn.vhome.service.callback.StreamListener;
import com.sn.vhome.service.callback.TokenListener2;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.PlayerState;
import com.sn.vhome.ui.base.OrientationActivity;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DisplayUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.ShareType;
import com.sn.vhome.utils.ShareUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.LoadingDialog;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.imageview.AlbumAnimation;
import com.sn.vhome.widgets.imageview.CircleImageView;
import com.sn.vhome.widgets.scrollview.HorizontalPageView;
import com.sn.vhome.widgets.scrollview.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.telnevio.vsip.model.Account;
import com.sn.vhome.device.http.PlayState;
import com.sn.vhome.model.device.DeviceInfo2;

/**
 * Implements every listener interface that loadData registers it for, so one instance can serve
 * all five dispatchers. Callbacks that do not matter to this screen have empty bodies.
 */
@Deprecated
public class LiveCamPlayer extends OrientationActivity implements View.OnClickListener, View.OnTouchListener,
		DeviceMarker, DeviceCallback, LiveStreamListener, MediaEventListener,
		DeviceEventListener2, AddDeviceListener, AlarmEventListener,
		ConfigEventListener, StatusEventListener, MediaCalendarListener,
		StreamListener, DetailCallback, FlagListener, BooleanListener,
		PasswordListener, TokenListener2, DisplayListener, RoomListener5 {

	/**
	 * The two values of orientation. applyPlayerSize and the layout switch in setPlayState act
	 * only on these two values.
	 */
	private static final int ORIENTATION_LANDSCAPE = 0;
	private static final int ORIENTATION_PORTRAIT = 1;

	/** 延时隐藏控制条 */
	private static final int MSG_HIDE_CONTROLLER = 255;
	/** 停止后延时处理播放器 */
	private static final int MSG_STOP_DELAY = 254;

	/**
	 * The nid, did and subDid set in handleIntent. Most callbacks compare incoming ids against
	 * them, did and subDid ignoring case, before they act.
	 */
	String nid;
	/**
	 * 设备Id
	 */
	String did;
	
	/**
	 * A null subDid makes checkOnline show the offline toast and return false. Playback, talk,
	 * snapshot, power and live requests are then skipped.
	 */
	String subDid;

	/**
	 * 设备名
	 */
	String deviceName;

	/**
	 * 设备类型
	 */
	int deviceType;

	/**
	 * Read from the intent. When true, initListeners calls onClick(playBtn), so auto-play also
	 * goes through the click interval check and the mobile-data prompt.
	 */
	private boolean autoPlay;

	/**
	 * The live stream that shareLive and shareToPlatform act on. While it is null, sharing and
	 * stopping the live stream do nothing.
	 */
	LiveStream mediaInfo;

	/**
	 * Read from the service in initListeners. updateLiveButton shows the live button only when
	 * this is true and the stream state is active.
	 */
	private boolean liveSupported;

	/**
	 * Set to true in initListeners after the views exist. The speak helpers leave the views alone
	 * until then.
	 */
	private boolean speakReady = false;
	/**
	 * Time of the last talk release, in milliseconds. isSpeakTooOften compares a new press against
	 * it. It stays 0 until the first release, so the first press always passes.
	 */
	private long lastSpeakTime = 0;

	private TitleBarRefreshHolder titleBar11;
	private View beforePlayLayout;
	private View afterPlayLayout;
	private View bottomLayout;
	private LinearLayout speakLayout;
	private ImageView speakAnim;
	TextView speakDesc;
	ImageView toggledCamImg;
	ImageView toggledFlashlightImg;
	private HorizontalPageView bottomPager;
	private View liveBtn;
	ImageView powerImg;
	private ImageView albumImg;
	private CircleImageView albumCircleImg;
	/**
	 * This activity owns both bitmaps. Each is recycled before it is replaced and again in
	 * release, so an old decoded image does not stay in memory.
	 */
	private Bitmap snapshotBitmap;
	private Bitmap albumBitmap;
	private AlbumAnimation albumAnimation;
	private TextView liveBtnText;
	private Dialog shareDialog;

	RelativeLayout playerLayout;
	RelativeLayout playerContainer;
	SurfaceView surfaceView;

	private TextView topNameText;

	private View controllerLayout;
	private View controllerTopLayout;
	
	//对讲
	private LinearLayout speakBtn;
	TextView speakText;
	private ImageView speakImg;

	//播放
	private ImageView playBtn;
	private ImageView stopBtn;

	//抓拍
	private ImageView cutBtn;
	private ImageView muteBtn;
	private ImageView enlargeBtn;

	private View progressView;
	private View bitrateLayout;
	private ImageView bitrateImg;
	private TextView bitrateText;
	private View zoomImg;
	private ImageView playerFront;

	private ImageView bigPlayBtn;
	private LinearLayout dataLayout;
	private TextView dataText;

	/**
	 * State for onTitleTapped. A lastTapTime of 0 or less means no run of taps is in progress.
	 */
	private int tapCount;
	private long lastTapTime;
	/**
	 * Worked out again on every onResume from the ringer mode. It is only true in normal ringer
	 * mode.
	 */
	boolean soundEnabled;
	private boolean vibrateEnabled = false;
	private SoundPool soundPool;
	/**
	 * An id of 0 means the camera sound has not been loaded. loadSound and playCameraSound check
	 * this value.
	 */
	private int soundId = 0;

	private TextView loadingDesc;
	private LoadingDialog processingDialog;
	private PowerManager.WakeLock wakeLock;
	private PromptDialog wifiPromptDialog;

	//缩放
	private ScaleGestureDetector scaleDetector;
	/**
	 * pinchScale is -1 while no pinch value has been recorded. onTouch reads it on finger up or
	 * cancel and then sets it back to -1. pinching is set on finger down and cleared on up or
	 * cancel.
	 */
	float pinchScale = -1f;
	boolean pinching = false;

	Account account;
	
	/**
	 * Shared player state. setPlayState writes playState, and showVideoBitrate,
	 * updateZoomVisibility, showBitrate, stopPlayback and onKeyDown read it. orientation is
	 * written only by setScreenOrientation.
	 */
	PlayerState playState = PlayerState.none;
	int orientation = ORIENTATION_PORTRAIT;

	/**
	 * Channel settings for this camera. While it is null, supportsFeature returns false, so flash,
	 * camera switch and zoom stay unavailable.
	 */
	ChannelSettings deviceDetail;

	/**
	 * Copied from the service in initListeners. promptDataTraffic shows the mobile-data prompt
	 * only when this is true.
	 */
	boolean isOnline;
	
	/**
	 * 原始宽高比例=640/480
	 */
	private double aspectRatio;

	/**
	 * 屏幕实际大小
	 */
	private Point screenSize;

	/**
	 * 纵向时的播放器大小
	 */
	private Point playerSize;

	/**
	 * 横向时的播放器大小
	 */
	private Point fullSize;

	/**
	 * 视频宽高
	 */
	Point videoSize;

	/**
	 * Dispatcher singletons. loadData registers with all five and release unregisters from all
	 * five, so the two lists must be kept in step.
	 */
	private EventDispatcher eventDispatcher = EventDispatcher.getInstance();
	private EventDispatcher5 eventDispatcher5 = EventDispatcher5.getInstance();
	private EventDispatcher2 eventDispatcher2 = EventDispatcher2.getInstance();
	private ListenerDispatcher listenerDispatcher = ListenerDispatcher.getInstance();
	private ModelHub modelHub = ModelHub.getInstance();

	/**
	 * Every service callback below hands its data to this handler as a message instead of touching
	 * views itself. The MSG_ constants and the plain numeric codes are all handled there.
	 */
	private Handler handler = new PlayerMessageHandler(this);

	/**
	 * Guard for setOrientationDetection. While it is true, later calls send no new live-state
	 * request.
	 */
	boolean playRequested = false;

	void refreshDeviceDummy() {
	}

	/**
	 * Asks the service for a device refresh only when both the service and subDid are present.
	 * initListeners calls it once.
	 */
	final void refreshDevice() {
		if (nexusService != null && subDid != null) {
			nexusService.requestDeviceRefresh(nid, did, subDid);
		}
	}

	/**
	 * 新建处理对话框
	 */
	private void createProcessingDialog() {
		// If the LoadingDialog constructor throws, the exception is printed and processingDialog
		// keeps its old value. If only setMessage throws, the dialog is kept without its message.
		try {
			this.processingDialog = new LoadingDialog(this,
					R.style.DefaultDialogStyle);
			this.processingDialog.setMessage(getString(R.string.processing));
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * 保持屏幕常亮
	 */
	private void acquireWakeLock() {

		// The wake lock is created once and reused. It is acquired in onResume and released in
		// onPause and in release.
		if (this.wakeLock == null) {
			PowerManager pm = ((PowerManager) this
					.getSystemService(POWER_SERVICE));
			this.wakeLock = pm.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
					"Vhome");
		}
		// Acquiring only when the lock is not held stops repeated resumes from stacking
		// acquisitions on the lock.
		if (!this.wakeLock.isHeld()) {
			this.wakeLock.acquire();
		}
	}

	/**
	 * Creates the lock if it does not exist yet, so the isHeld check below always has an object to
	 * call on.
	 */
	private void releaseWakeLock() {
		if (this.wakeLock == null) {
			PowerManager pm = ((PowerManager) this
					.getSystemService(POWER_SERVICE));
			this.wakeLock = pm.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
					"Vhome");
		}
		// Releasing only a held lock lets onPause and release both call this without releasing
		// twice. PowerManager throws when an unheld counted lock is released.
		if (this.wakeLock != null && this.wakeLock.isHeld()) {
			this.wakeLock.release();
		}
	}

	/**
	 * Returns at once when sound is off. The pool and sound are then created on a later resume
	 * that turns sound on.
	 */
	private void loadSound() {
		if (!this.soundEnabled)
			return;
		// The pool is created and the shutter sound loaded only once. Later resumes reuse them,
		// because both checks must pass.
		if ((this.soundPool == null) && (this.soundId == 0)) {
			this.soundPool = new SoundPool(3, 3, 0);
			this.soundId = this.soundPool.load(getApplicationContext(),
					R.raw.sound_camera, 1);
		}
	}
	
	/**
	 * 震动一下
	 */
	final void vibrateOnce() {
		// Vibrates for 200 ms, only after onResume has set vibrateEnabled.
		if (this.vibrateEnabled) {
			Vibrator mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			mVibrator.vibrate(200);
		}
	}

	/**
	 * 把播放调试信息追加到数据面板
	 */
	void appendDebugInfo(boolean regOk, int sipCode,
			int registerResult, String errorInfo, String mediaSocketUrlStatus)
	{
		// Builds one line of debug data and adds it to the data panel. The line is a timestamp
		// followed by tagged fields (#a to #i). Each field whose source is null is left out.
		Logger.debug(getClassName(), "ui:media-play errorInfo : "+errorInfo);
		StringBuffer buffer = new StringBuffer();
		buffer.append(DateTimeUtil.formatDate(System.currentTimeMillis(), "MM-dd HH:mm:ss"));
		if (this.nexusService != null)
		{
			buffer.append("; #a:" + this.nexusService.isSipRegistered());
		}
		// #b, #e and #f are always written, so even with no service, no account and no error text
		// the line holds the timestamp, the registration flag, the SIP code and the register
		// result.
		buffer.append("; #b:" + regOk);
		if (this.account != null)
		{
			buffer.append("; #c:" + this.account.accid);
			buffer.append("; #d:" + this.account.client_accid);
		}
		buffer.append("; #e:" + sipCode);
		buffer.append("; #f:" + registerResult);
		if (errorInfo != null)
		{
			buffer.append("; #g:" + errorInfo);
		}
		if (this.nexusService != null)
		{
			buffer.append("; #h :" + this.nexusService.getDataTrafficState(this.did).getValue());
		}
		if (mediaSocketUrlStatus != null)
		{
			buffer.append("; #i:" + mediaSocketUrlStatus);
		}
		
		String old = dataText.getText().toString();
		// The first entry is written without a leading newline, and each later entry goes on its
		// own line after the text already shown.
		String v = "".equals(old) ? buffer.toString() : old + "\n" + buffer.toString();
		dataText.setText(v);
	}

	/**
	 * 设置喊话状态
	 * 
	 * @param busy
	 * @param messageChanged
	 */
	void setSpeakState(boolean busy, boolean messageChanged) {
		// Updates both speak controls together. isSpeaking reads the selected state of either one,
		// so updating only one would leave the speaking state out of step.
		setSpeakAnimation(busy, messageChanged);
		setSpeakButtonState(busy, messageChanged);
	}

	/**
	 * 控件配置
	 */
	private void initPlayerViews() {
		// Finds the player and controller views and wires their listeners. The speak button gets a
		// touch listener instead of a click listener, because pressing starts talking and
		// releasing stops it.
		this.playerLayout = ((RelativeLayout) findViewById(R.id.ipc_player_layout));
		this.playerLayout.setOnClickListener(this);
		
		this.playerContainer = (RelativeLayout) findViewById(R.id.frame_player_container);
		this.playerFront = (ImageView) findViewById(R.id.frame_player_front);
		this.bigPlayBtn = (ImageView) findViewById(R.id.frame_big_play_btn);
		this.bigPlayBtn.setOnClickListener(this);
		
		this.progressView = findViewById(R.id.ipc_player_progress);
		this.loadingDesc = ((TextView) findViewById(R.id.loading_desc));
		this.bitrateLayout = findViewById(R.id.video_bitrate_lyt);

		this.controllerLayout = findViewById(R.id.frame_controller_layout);
		this.controllerTopLayout = findViewById(R.id.frame_controller_top_layout);
		this.topNameText = ((TextView) findViewById(R.id.frame_controller_top_name_text));
		
		this.speakBtn = ((LinearLayout) findViewById(R.id.frame_controller_speak_btn));
		this.speakBtn.setOnTouchListener(this);
		this.playBtn = ((ImageView) findViewById(R.id.frame_controller_play_btn));
		this.playBtn.setOnClickListener(this);
		this.stopBtn = ((ImageView) findViewById(R.id.frame_controller_stop_btn));
		this.stopBtn.setOnClickListener(this);
		this.cutBtn = ((ImageView) findViewById(R.id.frame_controller_cut_btn));
		this.cutBtn.setOnClickListener(this);
		this.muteBtn = ((ImageView) findViewById(R.id.frame_controller_mute_btn));
		this.muteBtn.setOnClickListener(this);
		this.enlargeBtn = ((ImageView) findViewById(R.id.frame_controller_enlarge_btn));
		this.enlargeBtn.setOnClickListener(this);
		this.speakText = ((TextView) findViewById(R.id.frame_controller_speak_txt));
		this.speakImg = ((ImageView) findViewById(R.id.frame_controller_speak_img));
		
		((ImageView) findViewById(R.id.frame_controller_back_btn)).setOnClickListener(this);
		
		//bitrate
		this.bitrateImg = ((ImageView) findViewById(R.id.video_bitrate_img));
		this.bitrateText = ((TextView) findViewById(R.id.video_bitrate_tv));
		this.zoomImg = findViewById(R.id.video_zoom_img);
	}

	/**
	 * Finds the bottom area views. The talk, camera-switch and flashlight controls are inflated as
	 * a separate page and put in the horizontal pager.
	 */
	private void initBottomViews() {
		this.bottomLayout = findViewById(R.id.ipc_bottom_layout);
		this.beforePlayLayout = findViewById(R.id.ipc_before_play_layout);
		this.afterPlayLayout = findViewById(R.id.ipc_after_play_layout);
		
		this.liveBtnText = ((TextView) findViewById(R.id.live_btn_text));
		this.liveBtn = findViewById(R.id.live_btn);
		this.liveBtn.setOnClickListener(this);
		
		this.powerImg = ((ImageView) findViewById(R.id.ipc_power_img));
		this.powerImg.setOnClickListener(this);
		
		this.albumImg = ((ImageView) findViewById(R.id.ipc_album_img));
		this.albumImg.setOnClickListener(this);
		this.albumCircleImg = ((CircleImageView) findViewById(R.id.ipc_album_circle_img));
		this.albumCircleImg.setOnClickListener(this);
		
		//pager
		this.bottomPager = ((HorizontalPageView) findViewById(R.id.ipc_bottom_viewpage));
		View speakView = LayoutInflater.from(this).inflate(R.layout.view_ipc_player_page_speak, null);
		this.speakLayout = ((LinearLayout) speakView.findViewById(R.id.ipc_speak_layout));
		// Touch listener rather than click, for the same press-to-talk reason as the speak button
		// in the controller.
		this.speakLayout.setOnTouchListener(this);
		this.speakAnim = ((ImageView) speakView.findViewById(R.id.ipc_speak_anim));
		this.speakDesc = ((TextView) speakView.findViewById(R.id.ipc_speak_layout_desc));
		this.toggledCamImg = ((ImageView) speakView.findViewById(R.id.ipc_toggled_cam_img));
		this.toggledCamImg.setOnClickListener(this);
		this.toggledFlashlightImg = ((ImageView) speakView.findViewById(R.id.ipc_toggled_flashlight_img));
		this.toggledFlashlightImg.setOnClickListener(this);
		
		this.bottomPager.addView(speakView);
		this.bottomPager.setDotResources(R.drawable.page_dot_select_2, R.drawable.page_dot_unselect_2);
		// The adapter is built from the pager's own views after the page has been added, and
		// updatePages then refreshes the page dots.
		this.bottomPager.setAdapter(new ViewPagerAdapter(this, this.bottomPager.getViews()));
		this.bottomPager.updatePages();
	}

	private void initDataViews(){
		this.dataLayout = ((LinearLayout) findViewById(R.id.frame_data_lyt));
		this.dataText = ((TextView) findViewById(R.id.frame_data_txt));
	}

	/**
	 * Plays only when sound is on and the sound has loaded. It plays at full left and right
	 * volume, priority 1, no loop and normal rate.
	 */
	public void playCameraSound() {
		if (this.soundEnabled && this.soundPool != null && this.soundId != 0)
			this.soundPool.play(this.soundId, 1.0F, 1.0F, 1, 0, 1.0F);
	}

	/**
	 * Does nothing while the state is none. Otherwise it shows the snapshot overlay, switches to
	 * the stopping layout, ends talking and disables the controls.
	 */
	final void stopPlayback() {
		if (this.playState != PlayerState.none) {
			// Any earlier pending stop message is removed first, so repeated stops leave only one
			// delayed message in the queue.
			handler.removeMessages(MSG_STOP_DELAY);
			playerFront.setVisibility(View.VISIBLE);
			setPlayState(PlayerState.stopping, orientation);
			setSpeakState(false, false);
			setControlsEnabled(false);
			// setupOrientation swaps an empty SurfaceView into the container. Clearing surfaceView
			// then makes onTouch ignore player gestures until a new view arrives.
			setupOrientation();
			this.surfaceView = null;
			// The handler receives MSG_STOP_DELAY one second later.
			handler.sendEmptyMessageDelayed(MSG_STOP_DELAY, 1000);
		}
	}

	/**
	 * 加载图片
	 */
	final void loadSnapshot() {
		// Needs both the service and subDid. If the service has no snapshot path, the current
		// overlay image is kept.
		if (this.nexusService != null&& subDid != null) {
			String snapshotUrl = nexusService.getSnapshotPath(did, subDid);
			if (snapshotUrl != null) {
				// The previous bitmap is recycled before the new one is decoded, so only one
				// snapshot bitmap is kept.
				if ((this.snapshotBitmap != null)
						&& (!this.snapshotBitmap.isRecycled()))
					this.snapshotBitmap.recycle();
				this.snapshotBitmap = BitmapUtils.loadBitmap(snapshotUrl,
						1048576);
				this.playerFront.setImageBitmap(this.snapshotBitmap);
			}
		}
	}

	final boolean isSpeaking() {
		// The selected state of either speak control stands for talking in progress.
		// setSpeakAnimation and setSpeakButtonState set these states.
		return (speakLayout.isSelected())||(speakBtn.isSelected());
	}

	private boolean isControllerVisible() {
		return this.controllerLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Also hides the bitrate and zoom views, which sit on top of the controller.
	 */
	final void hideController() {
		this.controllerLayout.setVisibility(View.GONE);
		hideVideoBitrate();
		hideZoom();
	}

	/**
	 * 3秒后隐藏控制条
	 */
	final void scheduleHideController() {
		// Each call queues another hide message three seconds ahead. showController clears every
		// pending one, so a fresh show is not cut short by an older timer.
		handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 3000);
	}

	/**
	 * 显示控制条
	 */
	final void showController() {
		// Pending hide messages are removed first, so the bar stays up until the next
		// scheduleHideController call.
		handler.removeMessages(MSG_HIDE_CONTROLLER);
		this.controllerLayout.setVisibility(View.VISIBLE);
		// The top bar with the device name is shown only in landscape. In portrait the activity
		// title bar shows the name.
		if (orientation == ORIENTATION_PORTRAIT) {
			controllerTopLayout.setVisibility(View.GONE);
		} else {
			controllerTopLayout.setVisibility(View.VISIBLE);
		}
		showVideoBitrate();
		updateZoomVisibility();
	}

	@Override
	protected void onOrientationChanged(boolean isLandscape) {
		// Landscape hides the title bar, the bottom area and the status bar. enlargeBtn becomes
		// selected, and onClick reads that to choose which way the next tap switches. Portrait
		// reverses all of this.
		if (isLandscape) {
			setScreenOrientation(ORIENTATION_LANDSCAPE);
			if (enlargeBtn != null) {
				enlargeBtn.setSelected(true);
			}
			if (getTitleBar() != null) {
				getTitleBar().setVisibility(View.GONE);
			}
			if (bottomLayout != null) {
				bottomLayout.setVisibility(View.GONE);
			}
			setStatusBarVisible(false);
		} else {
			setScreenOrientation(ORIENTATION_PORTRAIT);
			if (enlargeBtn != null) {
				enlargeBtn.setSelected(false);
			}
			if (getTitleBar() != null) {
				getTitleBar().setVisibility(View.VISIBLE);
			}
			if (bottomLayout != null) {
				bottomLayout.setVisibility(View.VISIBLE);
			}
			setStatusBarVisible(true);
		}
		// After any switch the controller is shown and set to hide after three seconds.
		showController();
		scheduleHideController();
	}
	
	/**
	 * 执行方向转换时
	 * @param orientation
	 */
	void setScreenOrientation(int orientation){
		// Order matters here: the orientation is stored before applyPlayerSize, and setPlayState
		// then lays out the controls again for the new orientation with the same play state.
		this.orientation = orientation;
		applyPlayerSize(orientation);
		setPlayState(playState, orientation);
	}
	
	/**
	 * The state is stored as the button's tag. onClick reads that tag to choose between creating a
	 * live stream, ending one, or asking for the state again.
	 */
	void updateLiveButton(StreamState state){
		liveBtn.setTag(state);
		// An inactive stream gets the create text but the button stays hidden. An active one shows
		// the view text and appears only when liveSupported is true. A null state shows the
		// unknown text and hides the button.
		if(state != null && !StreamInfo.isActive(state)){
			liveBtnText.setText(R.string.create_live);
			liveBtn.setVisibility(View.GONE);
		} else if(state != null && StreamInfo.isActive(state)){
			liveBtnText.setText(R.string.view_live);
			if(liveSupported){
				liveBtn.setVisibility(View.VISIBLE);
			} else {
				liveBtn.setVisibility(View.GONE);
			}
		} else {
			liveBtnText.setText(R.string.unknown_live);
			liveBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 按播放状态和方向刷新控件
	 * @param playState
	 * @param orientation
	 */
	void setPlayState(PlayerState playState, int orientation) {
		// Stores the state, then sets the same visibility in both orientations. Loading disables
		// the stop button, stopping disables the play button, and playing hides the snapshot
		// overlay and the progress view. none enables play again and shows the big play button.
		this.playState = playState;
		switch(orientation) {
		case ORIENTATION_PORTRAIT:
			switch(playState) {
			case playing:
				setBeforePlayVisible(true);
				this.showVideoBitrate();
				updateZoomVisibility();
				this.playBtn.setVisibility(View.GONE);
				this.bigPlayBtn.setVisibility(View.GONE);
				
				this.stopBtn.setVisibility(View.VISIBLE);
				this.progressView.setVisibility(View.GONE);
				this.playerFront.setVisibility(View.GONE);
				this.stopBtn.setEnabled(true);
				break;
			case loading:
				setBeforePlayVisible(true);
				this.hideVideoBitrate();
				this.hideZoom();
				this.stopBtn.setEnabled(false);
				this.bigPlayBtn.setVisibility(View.GONE);
				
				this.playBtn.setVisibility(View.GONE);
				this.stopBtn.setVisibility(View.VISIBLE);
				this.loadingDesc.setText(R.string.in_loadding);
				this.progressView.setVisibility(View.VISIBLE);
				break;
			case stopping:
				setBeforePlayVisible(true);
				this.hideVideoBitrate();
				this.hideZoom();
				this.playBtn.setEnabled(false);
				this.bigPlayBtn.setVisibility(View.GONE);
				
				this.playBtn.setVisibility(View.VISIBLE);
				this.stopBtn.setVisibility(View.GONE);
				this.loadingDesc.setText(R.string.in_stopping);
				this.progressView.setVisibility(View.VISIBLE);
				break;
			case none:
				setBeforePlayVisible(false);
				this.hideVideoBitrate();
				this.hideZoom();
				// none passes NullUrl, so the connection icon is hidden unless that value matches
				// one of the three link types.
				updateConnectionIcon(UrlType.NullUrl.getValue());
				this.playBtn.setVisibility(View.VISIBLE);
				this.stopBtn.setVisibility(View.GONE);
				this.progressView.setVisibility(View.GONE);
				// After a stop, the mute button is shown as selected.
				setMuteSelected();
				this.bigPlayBtn.setVisibility(View.VISIBLE);
				this.playBtn.setEnabled(true);
				break;
			default:
				break;
			}
			break;
		case ORIENTATION_LANDSCAPE:
			switch(playState) {
			case playing:
				setBeforePlayVisible(true);
				this.showVideoBitrate();
				updateZoomVisibility();
				this.bigPlayBtn.setVisibility(View.GONE);
				this.progressView.setVisibility(View.GONE);
				this.playBtn.setVisibility(View.GONE);
				this.stopBtn.setVisibility(View.VISIBLE);
				this.playerFront.setVisibility(View.GONE);
				this.stopBtn.setEnabled(true);
				break;
			case loading:
				setBeforePlayVisible(true);
				this.hideVideoBitrate();
				this.hideZoom();
				this.bigPlayBtn.setVisibility(View.GONE);
				this.stopBtn.setEnabled(false);
				this.loadingDesc.setText(R.string.in_loadding);
				this.progressView.setVisibility(View.VISIBLE);
				this.playBtn.setVisibility(View.GONE);
				this.stopBtn.setVisibility(View.VISIBLE);
				break;
			case stopping:
				setBeforePlayVisible(true);
				this.hideVideoBitrate();
				this.hideZoom();
				this.bigPlayBtn.setVisibility(View.GONE);
				this.playBtn.setEnabled(false);
				this.loadingDesc.setText(R.string.in_stopping);
				this.progressView.setVisibility(View.VISIBLE);
				this.stopBtn.setVisibility(View.GONE);
				this.playBtn.setVisibility(View.VISIBLE);
				break;
			case none:
				setBeforePlayVisible(false);
				this.hideVideoBitrate();
				this.hideZoom();
				updateConnectionIcon(UrlType.NullUrl.getValue());
				this.progressView.setVisibility(View.GONE);
				this.playBtn.setVisibility(View.VISIBLE);
				this.stopBtn.setVisibility(View.GONE);
				setMuteSelected();
				this.bigPlayBtn.setVisibility(View.VISIBLE);
				this.playBtn.setEnabled(true);
				break;
			default:
				break;
			}
			break;
		}
	}
	
	/**
	 * 显示当前连接方式
	 * @param linkType
	 */
	void updateConnectionIcon(Integer linkType) {
		// Shows the local, remote or media icon for the IDL, IML or MSL link type. A null value or
		// any other value hides the icon.
		if (linkType != null) {
			if (linkType.equals(UrlType.IDLUrl.getValue())) {
				bitrateImg.setVisibility(View.VISIBLE);
				bitrateImg.setImageResource(R.drawable.ipc_icon_connect_local);
			} else if (linkType.equals(UrlType.IMLUrl.getValue())) {
				bitrateImg.setVisibility(View.VISIBLE);
				bitrateImg.setImageResource(R.drawable.ipc_icon_connect_remote);
			} else if (linkType.equals(UrlType.MSLUrl.getValue())) {
				bitrateImg.setVisibility(View.VISIBLE);
				bitrateImg.setImageResource(R.drawable.ipc_icon_connect_media);
			} else {
				bitrateImg.setVisibility(View.GONE);
			}
		} else {
			bitrateImg.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示相册图片
	 * @param snapshotUrl
	 * @param aalbum 是否播放动画
	 */
	void showAlbumImage(String snapshotUrl, boolean aalbum) {
		// The bounce animation is built once, on the first animated call, and reused after that.
		if (aalbum) {
			if (this.albumAnimation == null) {
				this.albumAnimation = new AlbumAnimation();
				this.albumAnimation.setAnimateScale(true);
				this.albumAnimation.setAnimateAlpha(true);
				this.albumAnimation.setAnimateRotate(true);
				this.albumAnimation.setRepeatable(true);
				this.albumAnimation.setDuration(1000L);
				this.albumAnimation.setInterpolator(new BounceInterpolator());
			}
		}
		// With no path, the plain album icon is shown. Otherwise the new image is decoded into the
		// circle view, and it is animated only when animated display was asked for.
		if (snapshotUrl == null) {
			this.albumCircleImg.setVisibility(View.GONE);
			this.albumImg.setVisibility(View.VISIBLE);
		} else {
			// The previous album bitmap is recycled before it is replaced.
			if ((this.albumBitmap != null) && (!this.albumBitmap.isRecycled()))
				this.albumBitmap.recycle();
			this.albumBitmap = BitmapUtils.loadBitmap(snapshotUrl, 1048576);
			this.albumCircleImg.setImageBitmap(this.albumBitmap);
			this.albumCircleImg.setVisibility(View.VISIBLE);
			this.albumImg.setVisibility(View.GONE);
			if (aalbum)
				this.albumCircleImg.startAnimation(this.albumAnimation);
		}
	}
	
	/**
	 * 分享直播
	 * @param liveStream
	 */
	public void shareToPlatform(ShareType shareType, LiveStream liveStream) {
		// Acts only when the stream, the service and subDid are all present. Otherwise nothing
		// happens.
		if (liveStream != null) {
			if (this.nexusService != null) {
				if(subDid != null){
					Bitmap thumb = null;
					String urlThumb = nexusService.getSnapshotPath(did, subDid);
					// A thumbnail is loaded only for WeChat share types. It is the cached snapshot
					// when a path exists, or else the default share drawable. Other types get a
					// null thumb.
					if(ShareUtils.isWeChatShareType(shareType)) {
						if(urlThumb != null) {
							thumb = BitmapUtils.getCachedBitmap(urlThumb);
						} else {
							thumb = BitmapFactory.decodeResource(getResources(), R.drawable.wx_share_default_ic);
						}
					}
					switch(shareType) {
					case Group:
						ShareUtils.showShareConversationDialog(shareDialog, LiveCamPlayer.this, liveStream.getTitle(), liveStream.getUrl(), thumb);
						break;
					case WeChatFrieds:
						ShareUtils.shareToFriendCircle(getApplicationContext(), liveStream.getTitle(), getString(R.string.live_running), liveStream.getUrl(), thumb);
						break;
					case WeChat:
						ShareUtils.shareToFriend(getApplicationContext(), liveStream.getTitle(), getString(R.string.live_running), liveStream.getUrl(), thumb);
						break;
					case LiveHall:
						ShareUtils.doNothing();
						break;
					// The QQ and QZone branches pass the stream title twice and the snapshot path
					// rather than a bitmap.
					case QQ:
						ShareUtils.shareTextToWeChat(LiveCamPlayer.this, liveStream.getTitle(), getString(R.string.live_running), liveStream.getTitle(), urlThumb);
						break;
					case QZone:
						ShareUtils.shareTextToWeChatFriends(LiveCamPlayer.this, liveStream.getTitle(), getString(R.string.live_running), liveStream.getTitle(), urlThumb);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * 仅在播放时显示码率
	 */
	private void showVideoBitrate(){
		// Used when the controller is shown. The bitrate only appears during playback.
		if (this.playState == PlayerState.playing) {
			bitrateLayout.setVisibility(View.VISIBLE);
		} else {
			bitrateLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 隐藏码率
	 */
	private void hideVideoBitrate(){
		bitrateLayout.setVisibility(View.GONE);
	}

	/**
	 * 仅在播放且支持此功能时显示
	 */
	private void updateZoomVisibility() {
		// Both conditions are needed: the player must be playing and the channel settings must
		// list zoom.
		if (this.playState == PlayerState.playing&&supportsFeature(ControlType.Zoom)) {
			zoomImg.setVisibility(View.VISIBLE);
		} else {
			zoomImg.setVisibility(View.GONE);
		}
	}

	private void hideZoom() {
		zoomImg.setVisibility(View.GONE);
	}

	private boolean checkOnline(){
		// Treats a missing subDid as offline, shows a toast and returns false.
		if(subDid == null){
			showToast(R.string.mobile_offline);
			return false;
		}else{
			return true;
		}
	}
	
	private void shareLive(){
		// Needs a live stream with a URL. It asks the service to stop that live stream by URL and
		// id, and shows a progress indicator.
		if(checkOnline()){
			if (this.nexusService != null && mediaInfo != null && mediaInfo.getUrl() != null) {
				nexusService.stopLive(nid, did, subDid, mediaInfo.getUrl(), mediaInfo.getId());
				showProgress(R.string.processing);
			}
		}
	}

	private boolean isSpeakTooOften(){
		long currentTime = System.currentTimeMillis();
		// Example: a release at time t followed by a press at t+300 gives 300 < 500, so the press
		// is refused. A press at t+600 is allowed.
		return currentTime - lastSpeakTime < 500;
	}

	/**
	 * 处理分享类型选择结果
	 * @param intent
	 */
	private void handleShareResult(Intent intent){
		// An unknown type name makes ShareType.valueOf throw IllegalArgumentException. The
		// exception is caught and printed, so nothing is shared.
		if (intent != null) {
			String shareTypeStr = intent.getStringExtra(ShareType.ShareTypeKey.toString());
			if (shareTypeStr != null) {
				try {
					shareToPlatform(ShareType.valueOf(shareTypeStr), mediaInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void setSpeakAnimation(boolean busy, boolean messageChanged) {
		// Does nothing until speakReady is set. The background must be an AnimationDrawable for
		// these casts to succeed.
		if (this.speakReady) {
			if (busy) {
				this.speakLayout.setSelected(true);
				// messageChanged only decides whether the animation starts. A busy call without it
				// just marks the layout as selected.
				if (messageChanged) {
					this.speakAnim.setVisibility(View.VISIBLE);
					((AnimationDrawable) this.speakAnim.getBackground()).start();
				}
			} else {
				this.speakLayout.setSelected(false);
				((AnimationDrawable) this.speakAnim.getBackground()).stop();
				this.speakAnim.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 显示码率
	 * @param bitrate
	 */
	void showBitrate(String bitrate) {
		// Ignored unless playing, so a late bitrate report after a stop does not overwrite the
		// text.
		if ((this.playState == PlayerState.playing) && (bitrate != null)) {
			this.bitrateText.setText(bitrate);
		}
	}

	private void setSpeakButtonState(boolean busy, boolean settingsChanged) {		
		// Busy selects the button and shows white text. The hold-up text and the animation are set
		// only when settingsChanged is true. Idle always sets the hold-down text back, with black
		// text and the animation stopped.
		if(this.speakReady){
			if (busy) {
				this.speakBtn.setSelected(true);
				this.speakText.setTextColor(Color.WHITE);
				if(settingsChanged){
					this.speakText.setText(R.string.ipc_play_speak_hold_up);
					this.speakImg.setVisibility(View.VISIBLE);
					((AnimationDrawable) this.speakImg.getBackground()).start();
				}
			}else{
				this.speakBtn.setSelected(false);
				this.speakText.setText(R.string.ipc_play_speak_hold_down);
				this.speakImg.setVisibility(View.GONE);
				this.speakText.setTextColor(Color.BLACK);
				((AnimationDrawable) this.speakImg.getBackground()).stop();
			}
		}
	}

	/**
	 * 横向、纵向时的大小设置
	 * @param orientationExt
	 */
	void applyPlayerSize(int orientationExt) {
		// Portrait sizes the layout and the overlay to playerSize. When a surface exists, its
		// buffer is fixed to what BitmapUtils.scaleToFit returns for videoSize inside that box.
		if (orientationExt == ORIENTATION_PORTRAIT) {
			playerLayout.getLayoutParams().height = playerSize.y;
			playerLayout.getLayoutParams().width = playerSize.x;
			playerFront.getLayoutParams().height = playerSize.y;
			playerFront.getLayoutParams().width = playerSize.x;
			if (surfaceView != null) {
				Point size = BitmapUtils.scaleToFit(videoSize, playerSize);
				SurfaceHolder holder = surfaceView.getHolder();
				holder.setFixedSize(size.x, size.y);
			}
		} else if (orientationExt == ORIENTATION_LANDSCAPE) {
			// Landscape swaps the stored screen axes for the layout, while the overlay and the
			// surface use fullSize.
			playerLayout.getLayoutParams().height = screenSize.x;
			playerLayout.getLayoutParams().width = screenSize.y;
			playerFront.getLayoutParams().height = fullSize.y;
			playerFront.getLayoutParams().width = fullSize.x;
			if (surfaceView != null) {
				Point size = BitmapUtils.scaleToFit(videoSize, fullSize);
				SurfaceHolder holder = surfaceView.getHolder();
				holder.setFixedSize(size.x, size.y);
			}
		}
	}

	/**
	 * 标题栏刷新状态
	 * @param refreshing
	 */
	private void setTitleRefreshing(boolean refreshing) {
		// titleBar11 is created in exitOnDoubleBack, which must run before this is called.
		titleBar11.setRefreshing(refreshing);
	}

	/**
	 * 设置控制条按钮可用性
	 * @param enabled
	 */
	void setControlsEnabled(boolean enabled) {
		// Applies one flag to mute, snapshot, speak, flash, camera switch and zoom. The power
		// image gets the opposite, so power can only be used while the other controls are
		// disabled.
		this.muteBtn.setEnabled(enabled);
		this.cutBtn.setEnabled(enabled);
		setSpeakEnabled(enabled);
		setFlashEnabled(enabled);
		setCamSwitchEnabled(enabled);
		setZoomVisible(enabled);
		this.powerImg.setEnabled(!enabled);
	}
	
	final void setFlashEnabled(boolean enabled){
		// Disabling always applies. Enabling applies only when the channel supports the
		// flashlight, so an unsupported control stays disabled.
		if(!enabled || supportsFeature(ControlType.Flash)){
			this.toggledFlashlightImg.setEnabled(enabled);
		}
	}
	
	void setCamSwitchEnabled(boolean enabled){
		// Same rule as the flashlight: disabling always applies, and enabling needs camera-switch
		// support.
		if(!enabled || supportsFeature(ControlType.CameraSwitch)){
			this.toggledCamImg.setEnabled(enabled);
		}
	}
	
	/**
	 * Showing only re-checks zoom while the controller is visible. Hiding always applies.
	 */
	final void setZoomVisible(boolean visible) {
		if (visible) {
			if (isControllerVisible()) {
				updateZoomVisibility();
			}
		} else {
			hideZoom();
		}
	}
	
	/**
	 * 设置相册按钮可用性
	 * @param enabled
	 */
	final void setAlbumEnabled(boolean enabled) {
		// Both album views are toggled together, since only one of them is visible at a time.
		this.albumImg.setEnabled(enabled);
		this.albumCircleImg.setEnabled(enabled);
	}

	final void setSpeakEnabled(boolean enabled) {
		// Has no effect before speakReady is set in initListeners.
		if (this.speakReady) {
			this.speakBtn.setEnabled(enabled);
			this.speakLayout.setEnabled(enabled);
		}
	}

	private void setBeforePlayVisible(boolean enabled) {
		// The controller speak button shows only in landscape, and stays invisible there when talk
		// is not ready. Portrait talking uses the speak page in the bottom pager instead.
		if (enabled) {
			if(orientation == ORIENTATION_LANDSCAPE) {
				if (this.speakReady) {
					this.speakBtn.setVisibility(View.VISIBLE);
				} else {
					this.speakBtn.setVisibility(View.INVISIBLE);
				}
			} else {
				this.speakBtn.setVisibility(View.GONE);
			}
			if (this.speakReady) {
				// The hint under the speak page is cleared when playback controls appear.
				this.speakDesc.setText(null);
			}
			this.afterPlayLayout.setVisibility(View.VISIBLE);
			this.beforePlayLayout.setVisibility(View.GONE);
		} else {
			if(orientation == ORIENTATION_LANDSCAPE) {
				this.speakBtn.setVisibility(View.INVISIBLE);
			} else {
				this.speakBtn.setVisibility(View.GONE);
			}
			
			this.afterPlayLayout.setVisibility(View.GONE);
			this.beforePlayLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置静音按钮选中状态
	 * @param muted
	 */
	private void setMuteSelected(boolean muted) {
		muteBtn.setSelected(muted);
	}

	/**
	 * With no argument, the button is shown as muted.
	 */
	private void setMuteSelected() {
		setMuteSelected(true);
	}

	/**
	 * 设置静音状态
	 * @param muted
	 */
	private void setMuted(boolean muted) {
		// The button state changes even when there is no service. The service mute is set only
		// when a service exists.
		setMuteSelected(muted);
		if (nexusService != null) {
			nexusService.setMute(muted);
		}
	}
	
	/**
	 * 镜头放大/缩小
	 * @param inEnlarge
	 */
	private void zoomView(boolean inEnlarge){
		// Unsupported channels ignore pinch zoom. Otherwise the direction decides enlarge or
		// narrow.
		if(supportsFeature(ControlType.Zoom)){
			if(inEnlarge){
				if(nexusService != null){
					nexusService.zoom(did, subDid, ZoomMode.Enlarge);
				}
			} else {
				if(nexusService != null){
					nexusService.zoom(did, subDid, ZoomMode.Narrow);
				}
			}
		}
	}

	/**
	 * 检测IPC是否支持该功能
	 * @param controlType
	 * @return
	 */
	boolean supportsFeature(ControlType controlType){
		// Returns false until deviceDetail is set.
		if(deviceDetail != null){
			return deviceDetail.getFeatures().contains(controlType);			
		}
		return false;
	}

	public void hideController2() {
		// Removes every view from the player container, including the current surface. release
		// calls it.
		if (playerContainer != null) {
			playerContainer.removeAllViews();
		}
	}

	public void onPlaybackStopped() {
		// Resets the UI through stopPlayback, then asks the service to stop when subDid is known.
		// onStop and an incoming call both call this.
		stopPlayback();
		if((nexusService != null)&&(subDid != null)){
			nexusService.stopPlay(nid, did, subDid);
		}
		surfaceView = null;
	}

	public void startPlayback() {
		// Needs subDid and a service. Otherwise a toast is shown and the state does not change.
		if(checkOnline()){
			if (this.nexusService != null) {
				// Loading is shown before the request, so the UI reacts at once. An offline return
				// code then puts the state back to none.
				setPlayState(PlayerState.loading, orientation);
				int retCode = nexusService.startPlay(nid, did, subDid);
				if(DeviceCapabilityUtils.isOfflineCode(retCode)) {
					setPlayState(PlayerState.none, orientation);
				}
				// The return code is always passed on, on success and on failure.
				showTaskFailure(retCode);
				playerContainer.requestFocus();
			} else {
			    showToast(R.string.params_error);
			}
		}
	}

	/**
	 * 连续点击标题5次切换调试信息显示
	 */
	public void onTitleTapped(){		
		// Five taps, each within 1000 ms of the one before, toggle the debug panel. Example: tap 1
		// starts the run with count 1, and taps 2 to 5 raise it to 5, which toggles the panel and
		// resets the count to 0.
		if(dataLayout.getVisibility() != View.VISIBLE){
			long currentTime = System.currentTimeMillis();
			if (this.lastTapTime <= 0L) {
				this.lastTapTime = currentTime;
				tapCount++;
			} else {
				if (currentTime - this.lastTapTime <= 1000L) {
					tapCount++;
					this.lastTapTime = currentTime;
					if (tapCount == 5) {
						this.dataLayout.setVisibility(View.VISIBLE);
						tapCount = 0;
					}
				} else {
					// A gap over one second resets the run, and that tap is not counted. The next
					// tap starts a new run.
					this.lastTapTime = 0L;
					tapCount = 0;
				}
			}
		} else {
			// Hiding the panel uses the same five-tap rule.
			long currentTime = System.currentTimeMillis();
			if (this.lastTapTime <= 0L) {
				this.lastTapTime = currentTime;
				tapCount++;
			} else {
				if (currentTime - this.lastTapTime <= 1000L) {
					tapCount++;
					this.lastTapTime = currentTime;
					if (tapCount == 5) {
						this.dataLayout.setVisibility(View.GONE);
						tapCount = 0;
					}
				} else {
					this.lastTapTime = 0L;
					tapCount = 0;
				}
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_livecam_player;
	}

	/**
	 * 来电时停止播放
	 */
	@Override
	protected void onPhoneStateChanged(int state, String incomingNumber) {
		// Ringing stops playback. Other call states are ignored.
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			onPlaybackStopped();
			break;
		default:
			break;
		}
	}

	/**
	 * 读取启动参数
	 */
	@Override
	public void handleIntent(Intent intent) {
		// Every later service call and every callback filter relies on these ids.
		this.nid = intent.getStringExtra(IntentKey.nid.getKey());
		this.did = intent.getStringExtra(IntentKey.did.getKey());
		this.subDid = intent.getStringExtra(IntentKey.subDid.getKey());
		this.deviceName = intent.getStringExtra(IntentKey.name.getKey());
		// 32 is used when the intent carries no device type.
		this.deviceType = intent.getIntExtra(IntentKey.type.getKey(), 32);
		this.autoPlay = intent.getBooleanExtra(IntentKey.isPlay.getKey(), false);
	}

	@Override
	public void onToken(String nid) {
		// Posts message 230 only for this nid. onPasswordChanged posts the same code when the did
		// matches.
		if (nid != null && nid.equals(this.nid)) {
			handler.sendEmptyMessage(230);
		}
	}

	@Override
	public void onMediaSettings(String did, ChannelSettings settings) {}

	@Override
	public void onMediaSettingsTagged(String did, ChannelSettings settings, String error) {}

	@Override
	public void onNamedPair(String nid, String did) {}

	@Override
	public void onStateCount(String nid, String did, int status) {}

	public void onDeviceState(String nid, String did, TransferType state) {}

	@Override
	public void onChannelSettings(String did, String subDid, ChannelSettings settings) {
		// Forwards the settings as message 239, only when both did and subDid match this channel,
		// ignoring case. Most callbacks below follow this pattern with their own code.
		if (did != null && subDid != null && did.equalsIgnoreCase(this.did) && subDid.equalsIgnoreCase(this.subDid)) {
			Message message = handler.obtainMessage(239);
			message.obj = settings;
			message.sendToTarget();
		}
	}

	public void onMediaFileAdded(String nid, String did, MediaFile file) {
		// Does not compare ids here. It passes nid and did in the message data along with the
		// file, as long as did and the file path are present.
		if (did != null && file != null && file.getPath() != null) {
			Message message = handler.obtainMessage(229);
			message.obj = file;
			Bundle bundle = new Bundle();
			bundle.putString(IntentKey.nid.getKey(), nid);
			bundle.putString(IntentKey.did.getKey(), did);
			message.setData(bundle);
			message.sendToTarget();
		}
	}

	@Override
	public void onDetailLoaded(String did, String subDid, TransferType status) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message message = handler.obtainMessage(248);
			message.obj = status;
			message.sendToTarget();
		}
	}

	@Override
	public void onDeviceEvent(String did, String subDid, String value) {
		if (did != null && subDid != null && did.equalsIgnoreCase(this.did) && subDid.equalsIgnoreCase(this.subDid)) {
			Message message = handler.obtainMessage(238);
			message.obj = value;
			message.sendToTarget();
		}
	}

	@Override
	public void onStreamBitRate(String nid, String did, String subDid, int code) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message message = handler.obtainMessage(246);
			message.arg1 = code;
			message.sendToTarget();
		}
	}

	@Override
	public void onStreamVideoSizeChanged(String nid, String did, String subDid, int width, int height) {
		// Not filtered by device. Width and height travel in arg1 and arg2 of message 240.
		Message message = handler.obtainMessage(240);
		message.arg1 = width;
		message.arg2 = height;
		message.sendToTarget();
	}

	@Override
	public void onStreamView(String nid, String did, String subDid, SurfaceView view, UrlType urlType) {
		// Not filtered by device either. urlType must not be null, because its value goes into
		// arg1.
		Message message = handler.obtainMessage(253);
		message.obj = view;
		message.arg1 = urlType.getValue();
		message.sendToTarget();
	}

	@Override
	public void onDeviceAdded(String nid, String did, String subDid, LiveStream stream) {
		if (did != null && subDid != null && did.equalsIgnoreCase(this.did) && subDid.equalsIgnoreCase(this.subDid)) {
			Message message = handler.obtainMessage(235);
			message.obj = stream;
			message.sendToTarget();
		}
	}

	@Override
	public void onDeviceAddedTagged(String nid, String did, String subDid, LiveStream stream, String error) {}

	@Override
	public void onBoolean(String nid, String did, String subDid, Boolean on) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			handler.sendEmptyMessage(242);
		}
	}

	@Override
	public void onBooleanText(String nid, String did, String subDid, Boolean on, String error) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message message = handler.obtainMessage(241);
			message.obj = error;
			message.sendToTarget();
		}
	}

	@Override
	public void onDeviceUpdated(String nid, String did, String subDid, String liveId) {
		if (did != null && subDid != null && did.equalsIgnoreCase(this.did) && subDid.equalsIgnoreCase(this.subDid)) {
			handler.obtainMessage(234).sendToTarget();
		}
	}

	@Override
	public void onRoomAdded(String nid, String did, String subDid, String path, String value) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message message = handler.obtainMessage(244);
			// The value is forwarded only when path is present. Otherwise the message carries
			// null.
			if (path == null) {
				message.obj = null;
			} else {
				message.obj = value;
			}
			message.sendToTarget();
		}
	}

	@Override
	public void onTextListNamed(String nid, String did, String subDid, ArrayList<String> files) {}

	public void onMediaFilesLoaded(String nid, String did, List<MediaFile> files, boolean more) {
		// Forwards only the last page, where more is false. Earlier pages are not sent.
		if (did != null && did.equalsIgnoreCase(this.did) && !more) {
			Message message = handler.obtainMessage(231);
			message.obj = files;
			message.sendToTarget();
		}
	}

	@Override
	public void onAccount(Account account, boolean isRegOk, int sipCode, int registerResult, String errorInfo, String urlStatus) {
		// The registration result travels as Bundle entries with the account as the object, all in
		// message 0.
		Bundle bundle = new Bundle();
		bundle.putBoolean("isRegOk", isRegOk);
		bundle.putInt("sipCode", sipCode);
		bundle.putInt("regResult", registerResult);
		bundle.putString("errorInfo", errorInfo);
		bundle.putString("urlStatus", urlStatus);
		Message message = handler.obtainMessage(0);
		message.obj = account;
		message.setData(bundle);
		handler.sendMessage(message);
	}

	/**
	 * 更新设备名
	 * @param newName
	 */
	public void setDeviceName(String newName){
		// A null name is ignored. Otherwise the stored name, the top bar text and the title tag
		// are all updated.
		if(newName != null) {
			this.deviceName = newName;
			this.topNameText.setText(newName);
			getTitleBar().setTitleTag(deviceName);
		}
	}

	@Override
	public void onStatusError(String nid, String did, String subDid) {}

	@Override
	public void onDeviceRemoved(String nid, String did, String subDid, LiveStream stream) {
		if (did != null && subDid != null && did.equalsIgnoreCase(this.did) && subDid.equalsIgnoreCase(this.subDid)) {
			Message message = handler.obtainMessage(237);
			message.obj = stream;
			message.sendToTarget();
		}
	}

	@Override
	public void onDeviceRemovedTagged(String nid, String did, String subDid, String error) {
		if (did != null && subDid != null && did.equalsIgnoreCase(this.did) && subDid.equalsIgnoreCase(this.subDid)) {
			Message message = handler.obtainMessage(236);
			message.obj = error;
			message.sendToTarget();
		}
	}

	@Override
	public void onDeviceRemovedFull(String nid, String did, String subDid, String result, String value) {
		if (did != null && subDid != null && did.equalsIgnoreCase(this.did) && subDid.equalsIgnoreCase(this.subDid)) {
			// Message 233 is delivered 1.5 seconds after the callback rather than at once.
			Message message = handler.obtainMessage(233);
			message.obj = value;
			handler.sendMessageDelayed(message, 1500L);
		}
	}

	@Override
	public void onSwitchStates(String did, String subDid, String extra, ArrayList<SwitchState> records) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message message = handler.obtainMessage(227);
			message.obj = records;
			message.sendToTarget();
		}
	}

	@Override
	public void onDevicesRemoved(List<LiveStream> list) {
		// Looks for the stream whose resource id matches the device path for subDid, ignoring
		// case.
		if (list != null && list.size() > 0) {
			String devicePath = TextHelper.toDevicePath(subDid);
			LiveStream found = null;
			for (LiveStream stream : list) {
				if (stream != null && stream.getResId() != null && stream.getResId().equalsIgnoreCase(devicePath)) {
					found = stream;
					break;
				}
			}
			// Message 237 is sent for any non-empty list, with null as its object when no stream
			// matched.
			Message message = handler.obtainMessage(237);
			message.obj = found;
			message.sendToTarget();
		}
	}

	/**
	 * 初始化事件绑定
	 */
	@Override
	public void initListeners() {
		//缩放事件
		this.scaleDetector = new ScaleGestureDetector(this, new PlayerScaleListener(this));
		// The player layout gets both a touch listener, for pinch zoom, and the click listener set
		// earlier. onTouch returns false, so the click still fires.
		this.playerLayout.setOnTouchListener(this);
		setDeviceName(deviceName);
		screenSize = new Point();
		playerSize = new Point();
		fullSize = new Point();
		videoSize = new Point();
		// Player height comes from width divided by this ratio.
		aspectRatio = Double.valueOf(640d) / Double.valueOf(480d);

		screenSize.x = DisplayUtils.getScreenWidth(this);
		screenSize.y = DisplayUtils.getScreenHeight(this);

		playerSize.x = this.screenSize.x;
		// Example: a 1080-pixel-wide screen gives 1080 / 1.333 = 810 pixels of player height. The
		// video size starts equal to the player size.
		playerSize.y = (int) ((double) playerSize.x / aspectRatio);
		//默认视频大小=播放器大小
		videoSize.x = playerSize.x;
		videoSize.y = playerSize.y;
		fullSize.y = screenSize.x;
		// Landscape height is the stored screen width, and landscape width is 0.925 of the stored
		// height. Example: a height of 1920 gives 1776.
		fullSize.x = (int) ((float) screenSize.y * 0.925f);
		//设置播放器初始大小
		playerLayout.getLayoutParams().height = playerSize.y;
		
		RelativeLayout enlargeLyt = (RelativeLayout) findViewById(R.id.frame_controller_enlarge_lyt);
		RelativeLayout cutLyt = (RelativeLayout) findViewById(R.id.frame_controller_cut_lyt);
		RelativeLayout playLyt = (RelativeLayout) findViewById(R.id.frame_controller_play_lyt);
		RelativeLayout muteLyt = (RelativeLayout)  findViewById(R.id.frame_controller_mute_lyt);
		// The four controller buttons each get a quarter of the width. Example: 1080 / 4 = 270
		// pixels.
		int width = screenSize.x / 4;
		enlargeLyt.getLayoutParams().width = width;
		cutLyt.getLayoutParams().width = width;
		playLyt.getLayoutParams().width = width;
		muteLyt.getLayoutParams().width = width;
		
		// Set before the calls below, so the speak helpers they trigger now act on the speak
		// views.
		speakReady = true;
		
		updateLiveButton(null);
		setupOrientation();
		
		this.speakBtn.setEnabled(false);
		// Controls start disabled, which leaves only the power image enabled.
		setControlsEnabled(false);
		loadSnapshot();
		setMuteSelected();
		// An activity that opens in landscape is sent back to portrait. Otherwise the portrait
		// layout is applied directly.
		if (isLandscape()) {
			setLandscape(false);
		} else {
			onOrientationChanged(false);
		}
		
		if(this.nexusService != null) {
			this.isOnline = nexusService.isOnline();
			liveSupported = this.nexusService.isLiveSupported(this.did);
			nexusService.loadLiveInfo(this.did);
			showAlbumImage(this.nexusService.getAlbumPath(this.did, subDid), false);
		}
		
		// The live button starts hidden whatever liveSupported says, and stays hidden until a
		// stream state arrives.
		liveBtn.setVisibility(View.GONE);
		if(!liveSupported) {
			liveBtn.setVisibility(View.GONE);
		}
		
		refreshDevice();
		updateLiveButton(null);
		// Asks for the live state once, without the title bar spinner.
		setOrientationDetection(false);
		
		if (this.autoPlay) {
			onClick(this.playBtn);
		}
	}

	@Override
	public void onTextThirdK(String did, String subDid, String value) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message message = handler.obtainMessage(250);
			message.obj = value;
			message.sendToTarget();
		}
	}

	@Override
	public void onSnapshotSaved(String nid, String did, String subDid, String path) {
		// Filters on subDid only, not did.
		if (subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message message = handler.obtainMessage(228);
			message.obj = path;
			message.sendToTarget();
		}
	}

	@Override
	public void release() {
		// Listeners are unregistered before the handler queue is cleared, so messages already
		// posted are dropped and no new ones arrive.
		releaseWakeLock();
		eventDispatcher.unregister(this);
		eventDispatcher2.unregister(this);
		eventDispatcher5.unregister(this);
		listenerDispatcher.unregister(this);
		modelHub.unregister(this);
		
		handler.removeCallbacksAndMessages(null);
		hideController2();
		if (this.nexusService != null) {
			// The service player is released after the surface views are removed from the
			// container.
			nexusService.releasePlayer();
		}
		this.surfaceView = null;
		if ((this.snapshotBitmap != null) && (!this.snapshotBitmap.isRecycled())) {
			this.snapshotBitmap.recycle();
			this.snapshotBitmap = null;
		}
		dismissProgressDialog();
		this.processingDialog = null;
		hideWifiPrompt();
		wifiPromptDialog = null;
		if(shareDialog != null){
			shareDialog.dismiss();
			shareDialog = null;
		}
		// The album bitmap is recycled when it still exists and is cleared either way.
		if ((this.albumBitmap != null) && (!this.albumBitmap.isRecycled())) {
			this.albumBitmap.recycle();
		}
		this.albumBitmap = null;
	}

	@Override
	public void loadData() {
		// Registers with the same five dispatchers that release unregisters from.
		eventDispatcher.register(this);
		eventDispatcher2.register(this);
		eventDispatcher5.register(this);
		listenerDispatcher.register(this);
		modelHub.register(this);
	}

	@Override
	public void onDeviceReset(String nid) {}

	@Override
	public void onTextThirdM(String did, String subDid, String value) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message message = handler.obtainMessage(249);
			message.obj = value;
			message.sendToTarget();
		}
	}

	@Override
	public void onTextQuadD(String nid, String did, String subDid, String value) {}

	@Override
	public void onDisplayChanged(String did, String name) {
		if (did != null && did.equalsIgnoreCase(this.did)) {
			Message message = handler.obtainMessage(243);
			message.obj = name;
			message.sendToTarget();
		}
	}

	@Override
	public void onScreenshotSaveFailed(String did, String subDid, String value) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message message = handler.obtainMessage(251);
			message.obj = value;
			message.sendToTarget();
		}
	}

	@Override
	public void onRoomUpdated(String nid, String did, String subDid, String value) {}

	public void setOrientationDetection(boolean needsRefresh) {
		// Requests the live state once, only when the service and subDid exist. The title spinner
		// shows only when needsRefresh is true.
		if((this.nexusService != null) && !this.playRequested
				&& subDid != null) {
			this.playRequested = true;
			nexusService.requestLiveState(nid, did, subDid);
			if(needsRefresh) {
				setTitleRefreshing(true);
			}
		}
	}

	@Override
	protected void exitOnDoubleBack() {
		// Builds the title bar and looks up every view. initListeners uses these views, so this
		// must run first.
		getTitleBar().setOnClickListener(this);
		getTitleBar().setTitle(deviceName, true);
		this.titleBar11 = getTitleBar().addRefreshView((View.OnClickListener) null);
		setTitleRefreshing(false);
		getTitleBar().setRightButton(R.string.settings, 
				new LiveCamSettingsClickListener(this));

		initPlayerViews();
		initBottomViews();
		initDataViews();
		createProcessingDialog();
		//wifi弹出框
		createWifiPromptDialog();
	}

	@Override
	public void onPasswordReset(String nid, String did) {}

	@Override
	public void onTextThirdD(String nid, String did, String subDid) {}

	@Override
	public void onTextQuadE(String nid, String did, String subDid, String error) {
		// Forwards the error as message 252 without filtering by device.
		Message message = handler.obtainMessage(252);
		message.obj = error;
		message.sendToTarget();
	}

	@Override
	public void onTextThirdE(String nid, String did, String subDid) {}

	@Override
	public void onAddFailed(String nid, String did, String subDid, String error) {}

	@Override
	public void onTextThirdF(String nid, String did, String subDid) {}

	@Override
	public void onTextThirdG(String nid, String did, String subDid) {}

	@Override
	public void onTextThirdL(String did, String subDid, String value) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message message = handler.obtainMessage(247);
			message.obj = value;
			message.sendToTarget();
		}
	}

	@Override
	protected boolean onConnected() {
		return false;
	}

	@Override
	public void onDefenceFetchFailed(String nid, String did, String subDid) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			handler.obtainMessage(245).sendToTarget();
		}
	}

	@Override
	protected boolean isAutoRotateEnabled() {
		return true;
	}

	@Override
	public void onDisplayUpdated(String nid, String did, String subDid) {}

	@Override
	public void onPasswordChanged(String nid, String did) {
		if (did != null && did.equalsIgnoreCase(this.did)) {
			handler.sendEmptyMessage(230);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request 255 comes from the delete dialog. Result 255 runs shareLive, and result 254
		// shares using the type the dialog returned.
		if (requestCode == 255) {
			if (resultCode == 255) {
				shareLive();
			} else if (resultCode == 254 && intent != null) {
				String shareTypeStr = intent.getStringExtra(ShareType.ShareTypeKey.toString());
				try {
					// A missing type string makes valueOf throw NullPointerException. The
					// exception is caught and printed.
					shareToPlatform(ShareType.valueOf(shareTypeStr), mediaInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 253) {
			// Request 253 is handled only when the result is RESULT_OK.
			switch (resultCode) {
				case RESULT_OK:
					handleShareResult(intent);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// In landscape, back returns to portrait instead of leaving the screen.
		if (orientation == ORIENTATION_LANDSCAPE) {
			setLandscape(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Title taps skip the click interval check, so the quick taps counted by onTitleTapped
		// reach it. Other views are handled only when checkClickInterval returns true.
		if (viewId == R.id.titlebar) {
			onTitleTapped();
		} else if (checkClickInterval()) {			
			switch (viewId) {
			case R.id.ipc_player_layout:
				showController();
				scheduleHideController();
				break;
			case R.id.ipc_album_circle_img:
			case R.id.ipc_album_img:
				// The album buttons are disabled before the fetch. They are enabled again here
				// only when there is no service to send the request to.
				setAlbumEnabled(false);
				if(this.nexusService != null) {
					nexusService.fetchAlbum(did, subDid);
				} else {
					setAlbumEnabled(true);
				}
				break;
			case R.id.live_btn:
				if(checkOnline()){
					// The tag set by updateLiveButton chooses the path: inactive opens the create
					// dialog, active opens the delete dialog, and no state asks for the state
					// again with the spinner.
					StreamState tag = (StreamState) liveBtn.getTag();
					if(tag != null && !StreamInfo.isActive(tag)){//闲置时，创建
						Intent createIntent = new Intent(
								LiveCamPlayer.this, DialogLiveCreate.class);
						createIntent.putExtra(IntentKey.nid.getKey(), nid);
						createIntent.putExtra(IntentKey.did.getKey(), did);
						createIntent.putExtra(IntentKey.subDid.getKey(), subDid);
						createIntent.putExtra(IntentKey.type.getKey(), deviceType);
						if(deviceDetail != null && deviceDetail.getRatio() != null){
							createIntent.putExtra(IntentKey.orientation.getKey(), deviceDetail.getRatio().getValue());
						}
						startActivityForResult(createIntent, 254);
					} else if(tag != null && StreamInfo.isActive(tag)){
						startActivityForResult(new Intent(LiveCamPlayer.this, DialogLiveDelete.class), 255);
					} else {
						setOrientationDetection(true);
					}
				}
				break;
			case R.id.ipc_power_img://开关
				if(checkOnline()){
					// A true tag means power has already been requested, so later taps do nothing.
					// The tag is set only when the return code is not an offline code.
					Boolean boolValue = (Boolean) powerImg.getTag();
					if(null != boolValue && boolValue){
						//已在开启中
					} else {
						if(this.nexusService != null){
		            		int retCode = nexusService.setPower(nid, did, subDid, (Boolean) null);
							if(!DeviceCapabilityUtils.isOfflineCode(retCode)){
								powerImg.setTag(true);
							}
							showTaskFailure(retCode);
						} else {
							showToast(R.string.params_error);
						}
					}
				}
				break;
			case R.id.frame_controller_back_btn:
				setLandscape(false);
				break;
			case R.id.frame_controller_play_btn:
			case R.id.frame_big_play_btn:
				// The debug panel is cleared before each play attempt.
				dataText.setText("");
				playOrPromptWifi();
				break;
			case R.id.frame_controller_stop_btn:
				// Resets the UI first, then asks the service to stop, then moves focus back to the
				// container.
				if( nexusService != null && subDid != null) {
					stopPlayback();
					nexusService.stopPlay(nid, did, subDid);
					playerContainer.requestFocus();
				}
				break;
			case R.id.frame_controller_mute_btn://静音
				// Flips the current mute state shown by the button.
				setMuted(!muteBtn.isSelected());
				break;
			case R.id.frame_controller_cut_btn://抓拍
				if( nexusService != null && subDid != null) {
					nexusService.takeSnapshot(did, subDid);
				}
				break;
			case R.id.frame_controller_enlarge_btn://横屏/竖屏切换
				// The selected state set in onOrientationChanged decides which way this tap
				// switches.
				if(!enlargeBtn.isSelected()) {
					setLandscape(true);
				} else {
					setLandscape(false);
				}
				break;
			case R.id.ipc_toggled_cam_img://切换镜头
				if(checkOnline() && nexusService != null){
					nexusService.switchCamera(did, subDid);
				}
				break;
			case R.id.ipc_toggled_flashlight_img://手电筒
				if(checkOnline() && nexusService != null){
					nexusService.toggleFlashlight(did, subDid);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;

		// While playing, a volume key first clears the mute button and nexusService mute if the
		// button is selected. The missing break then falls into default, so the system
		// still handles the key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Outside playback, a volume key goes straight to the system.
			if (this.playState != PlayerState.playing) {
				ret = super.onKeyDown(keyCode, event);
				break;
			}
			if (this.muteBtn.isSelected()) {
				setMuted(false);
			}
			// 继续交给系统处理
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The wake lock is released in onPause and acquired again in onResume.
		releaseWakeLock();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Vibration is always turned on here. Sound stays on only in normal ringer mode, and
		// loadSound runs after that check.
		this.vibrateEnabled = true;
		this.soundEnabled = true;
		AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		int mode = audio.getRingerMode();
		if (mode != AudioManager.RINGER_MODE_NORMAL) {
			this.soundEnabled = false;
		}
		acquireWakeLock();
		loadSound();
	}

	@Override
	public void onStop() {
		// Playback is stopped and the service told to stop before the activity stops.
		onPlaybackStopped();
		super.onStop();
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// All touch handling needs a surface. The method always returns false, so views keep their
		// own touch and click handling.
		if(surfaceView != null){
			switch(view.getId()) {
				case R.id.ipc_player_layout:
					// The scale detector gets every event so it can track the pinch.
					this.scaleDetector.onTouchEvent(motionEvent);
					int action = (motionEvent.getAction() & MotionEvent.ACTION_MASK);
					switch(action) {
                        case MotionEvent.ACTION_DOWN:
                            pinching = true;
                            break;
    					case MotionEvent.ACTION_UP:
    					case MotionEvent.ACTION_CANCEL:
    						// Example: a pinch scale of 1.3 zooms in, 0.7 zooms out, and 1 or the
    						// -1 value for no pinch does nothing.
    						if (pinchScale > 1) zoomView(true);
    						else if (pinchScale < 1 && pinchScale > 0)
    							zoomView(false);
    						pinchScale = -1f;
    						pinching = false;
    						break;
                        default:
                            break;
    				}
					break;
				case R.id.frame_controller_speak_btn:
					if(speakReady){
						if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
							// A press within 500 ms of the last release shows a toast, and break
							// leaves the outer switch without talking.
							if(isSpeakTooOften()){
								showToast(R.string.ipc_speak_too_ofen);
								break;
							}
							if(this.nexusService != null  && subDid != null) {
								// Talking starts at the service before the UI is marked busy.
								// Without a service or subDid, nothing starts.
								nexusService.talk(did,subDid,true);
								speakDesc.setText(R.string.ipc_grab_speak);
								setSpeakState(true, false);
							}
						} else if ((motionEvent.getAction() == MotionEvent.ACTION_CANCEL)||(motionEvent.getAction() == MotionEvent.ACTION_UP)) {
							if(orientation == ORIENTATION_LANDSCAPE){
								scheduleHideController();
							}
							
							// Release only acts when talking was marked. It stores the release
							// time for the 500 ms rule and stops talking at the service.
							if(this.isSpeaking()) {
								if(this.nexusService != null && subDid != null) {
									lastSpeakTime = System.currentTimeMillis();
									nexusService.talk(did,subDid,false);
								}
								
								setSpeakState(false, false);
								speakDesc.setText(null);
							}
						}
					}
					break;
				case R.id.ipc_speak_layout:
					if(speakReady){
						if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
							// In landscape a press on the speak page also shows the controller,
							// and release schedules it to hide again.
							if(orientation == ORIENTATION_LANDSCAPE){
								showController();
							}
							if(isSpeakTooOften()){
								showToast(R.string.ipc_speak_too_ofen);
								break;
							}
							if(this.nexusService != null && subDid != null) {
								speakDesc.setText(R.string.ipc_grab_speak);
								setSpeakState(true, false);
								nexusService.talk(did,subDid,true);
							}
						} else if ((motionEvent.getAction() == MotionEvent.ACTION_CANCEL)||(motionEvent.getAction() == MotionEvent.ACTION_UP)) {
							if(orientation == ORIENTATION_LANDSCAPE){
								scheduleHideController();
							}
							
							if(this.isSpeaking()) {
								if(this.nexusService != null && subDid != null) {
									lastSpeakTime = System.currentTimeMillis();
									nexusService.talk(did,subDid,false);
								}
								setSpeakState(false, false);
								speakDesc.setText(null);
							}
						}
					}
					break;
				default:
					break;
			}
		}
		return false;
	}

	@Override
	public void onRoomMoved(String nid, String did, String subDid) {}

	/**
	 * 重新放入一个空的SurfaceView
	 */
	public void setupOrientation(){
		// Clears the container and puts one new, empty SurfaceView in it, which drops any surface
		// left from earlier playback.
		if(playerContainer != null){
			playerContainer.removeAllViews();
			SurfaceView view = new SurfaceView(this);
			playerContainer.addView(view);
		}
	}

	/**
     * 新建流量提示对话框
     */
    private void createWifiPromptDialog() {
        // The prompt has a visible checkbox, and the back key is blocked while it is shown. Its
        // buttons go to PlayerDialogListener.
        wifiPromptDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
        if (wifiPromptDialog != null) {
            wifiPromptDialog.setListener(new PlayerDialogListener(this));
            wifiPromptDialog.setCheckVisible(true);
            wifiPromptDialog
                    .setMessage(R.string.ipc_play_wifi_connect_prompt);
            wifiPromptDialog.setLeftButtonText(R.string.prompt_dialog_cencal);
            wifiPromptDialog.setRightButtonText(R.string.prompt_dialog_confrim);
            wifiPromptDialog.setBackMode(PromptDialog.BACK_BLOCKED);
        }
    }

    /**
     * 显示对话框
     */
    private void showWifiPrompt() {
        if(wifiPromptDialog != null) {
            wifiPromptDialog.show();
        }
    }

    /**
     * 隐藏对话框
     */
    private void hideWifiPrompt() {
        if(wifiPromptDialog != null) {
            wifiPromptDialog.dismiss();
        }
    }

    /**
     * 播放，或在需要时先显示流量提示
     */
    private void playOrPromptWifi() {
        // Playback starts here only when no mobile-data prompt was shown.
        boolean promptWifi = promptDataTraffic();
        if (!promptWifi) {
           startPlayback();
        }
    }

    /**
     * 是否需要提示使用流量播放
     * @return
     */
    private boolean promptDataTraffic() {
        boolean result = false;
        // The notify preference is true when it has not been stored yet.
        boolean flag = PreferenceUtils.getPreferences("nexuc_preferences")
                .getBoolean("IS_NOTIFY_DATA_TRAFFIC", true);
        if (flag) {
            // The prompt is shown only on a mobile network and only while isOnline is true.
            // Returning true stops playOrPromptWifi from playing.
            boolean prompt = WifiHelper.getInstance(nexusService).isMobileNetwork() && isOnline;
            if (prompt) {
                showWifiPrompt();
                result = true;
            }
        }
        return result;
    }

	@Override
	public void onDeviceAdded(String did, String requestId, List<DeviceInfo2> devices, boolean disable2G) {

	}

	@Override
	public void onPlayState(String did, String state, PlayState playState) {

	}

	@Override
	public void onDeviceInfo(String did, String eventType, DeviceInfo2 calendarData) {

	}

	@Override
	public void onFlagToggled(String hubId, String zoneId, String state, String data, boolean enabled) {

	}

	@Override
	public void onFlagRemoved(String hubId, String zoneId, String state, String data) {

	}

	@Override
	public void onRoomDeleted(String floorId, String floorName, String floorPuid) {

	}

}
