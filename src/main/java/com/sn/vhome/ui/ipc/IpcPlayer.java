/*
 * Shows a live camera stream for one sub-device and drives the playback, talk-back, capture, zoom,
 * pan-tilt and live-sharing controls around it. The sub-device is named by the node id, device id
 * and subDid that handleIntent reads. loadData registers the activity with five dispatcher
 * singletons, and release unregisters it and drops queued messages. Most of the registered
 * callbacks first match their ids against deviceId or subDid, then forward their data as numbered
 * messages to uiHandler. Playback moves through the PlayerState values none, loading, playing and
 * stopping, and applyPlayState redraws buttons, overlays and sizes for the current
 * screenOrientation (1 portrait, 0 landscape). The views found in exitOnDoubleBack must exist
 * before initListeners sizes the player; onResume takes the wake lock and sound pool, onPause
 * releases the lock, and onStop stops the stream.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.service.callback.DeviceMarker;
import com.sn.vhome.service.callback.DeviceCallback;
import com.sn.vhome.service.callback.LiveStreamListener;
import com.sn.vhome.service.callback.MediaEventListener;
import com.sn.vhome.service.callback.DeviceEventListener2;
import com.sn.vhome.service.callback.AddDeviceListener;
import com.sn.vhome.service.callback.AlarmEventListener;
import com.sn.vhome.service.callback.ConfigEventListener;
import com.sn.vhome.service.callback.StatusEventListener;
import com.sn.vhome.service.callback.MediaCalendarListener;
import com.sn.vhome.service.callback.DetailCallback;
import com.sn.vhome.service.callback.TokenListener2;
import com.sn.vhome.service.callback.RoomListener5;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.ListenerDispatcher;
import com.sn.vhome.service.callback.ModelHub;
import com.sn.vhome.service.codec.EnvironmentHolder;
import com.sn.vhome.service.codec.ServerType;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.device.http.ControlType;
import com.sn.vhome.device.http.PlayState;
import com.sn.vhome.device.http.UrlType;
import com.sn.vhome.device.http.ZoomMode;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.SwitchState;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.model.device.StreamInfo;
import com.sn.vhome.model.device.StreamState;
import com.sn.vhome.model.device.TransferType;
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
import com.sn.vhome.widgets.function.DirectionView;
import com.sn.vhome.widgets.imageview.AlbumAnimation;
import com.sn.vhome.widgets.imageview.CircleImageView;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.scrollview.HorizontalPageView;
import com.sn.vhome.widgets.scrollview.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.telnevio.vsip.model.Account;

/**
 * Acts as its own click and touch listener and as the receiver for every callback interface it
 * registers. The listener callbacks that do anything only post messages to uiHandler rather than
 * touching views, so their UI effects happen when the handler processes those messages.
 */
public class IpcPlayer extends OrientationActivity implements View.OnClickListener, View.OnTouchListener, DeviceMarker, DeviceCallback,
        LiveStreamListener, MediaEventListener,
        DeviceEventListener2, AddDeviceListener, AlarmEventListener, ConfigEventListener, StatusEventListener,
        MediaCalendarListener, DetailCallback, TokenListener2, RoomListener5 {

	/**
	 * Player size for screenOrientation 1: landscapeWidth is the screen width and landscapeHeight
	 * is that width divided by aspectRatio. Both are set in initListeners and stay -1 until then;
	 * for example 1080 / 1.25 gives 864.
	 */
	private int landscapeWidth = -1;
	private int landscapeHeight = -1;
	//  屏幕宽度
	private int screenWidth = -1;
	//  屏幕高度
	private int screenHeight = -1;
	/**
	 * Video width used in screenOrientation 0, set to 92.5% of screenHeight; a screen height of
	 * 1920 gives 1776.
	 */
	private int portraitPlayWidth = -1;

	/**
	 * Identity of the streamed channel, filled by handleIntent, passed to the service calls and
	 * compared case-insensitively against callback arguments.
	 */
	String nodeId;
	String deviceId;
	String subDid;
	String deviceName;
	int deviceType;
	LiveStream mediaInfo;

	/**
	 * Current playback state, written through applyPlayState; the bitrate, zoom and pan-tilt
	 * views, setBitrateText and onKeyDown act only when it is playing.
	 */
	PlayerState playState = PlayerState.none;
	// 0：横屏 1：竖屏
	int screenOrientation = 1;
	/**
	 * Created lazily by acquireWakeLock or releaseWakeLock and kept for the activity's life.
	 */
	private PowerManager.WakeLock wakeLock;

	/**
	 * Set true in initListeners once the sizes are computed. While it is false the speak helpers
	 * and setSpeakEnabled do nothing, and setPlayingLayout keeps the landscape speak button
	 * invisible.
	 */
	private boolean initialized = false;

	/**
	 * Pinch factor read in onTouch on release or cancel: above 1 enlarges, between 0 and 1
	 * narrows, and -1 means there is no pinch to apply. It is reset to -1 after each gesture.
	 */
	float pinchScale = -1;
	boolean touching = false;

	// 设备接收事件管理类
	private EventDispatcher deviceService = EventDispatcher.getInstance();
	/**
	 * Dispatcher singletons: loadData registers this activity with all five and release
	 * unregisters it from the same five, so the two lists must be changed together.
	 */
	private EventDispatcher5 cameraService = EventDispatcher5.getInstance();
	private EventDispatcher2 networkService = EventDispatcher2.getInstance();
	private ListenerDispatcher serverService = ListenerDispatcher.getInstance();
	private ModelHub sessionService = ModelHub.getInstance();

	boolean pendingResult = false;

	/**
	 * Target of every message posted by the callbacks and delayed steps here; release calls
	 * removeCallbacksAndMessages(null) so none run after teardown.
	 */
	Handler uiHandler = new PlayerHandler(this);

	/**
	 * Video width-to-height ratio, chosen in initListeners from the device type.
	 */
	private double aspectRatio;
	/**
	 * Zero means no sound has been loaded; playSound refuses to play until this holds a loaded id.
	 */
	private int soundId = 0;
	private SoundPool soundPool;
	private Bitmap frameBitmap;
	private Bitmap albumBitmap;
	/**
	 * Set by requestStartLive so that startLive is sent only once while the flag stays true.
	 */
	boolean liveRequested = false;

	private AlbumAnimation albumAnimation;
	private Dialog shareDialog;
	private LinearLayout dataLayout;
	private TextView dataText;
	/**
	 * tapCount and lastTapTime hold the title bar tap run that countTitleTaps measures.
	 */
	private int tapCount;
	private long lastTapTime;

	/**
	 * True between onResume and onPause; vibrate does nothing otherwise.
	 */
	private boolean resumed = false;
	private boolean autoPlay;
	/**
	 * True only while resumed with the ringer in normal mode; gates sound pool creation and
	 * playSound.
	 */
	private boolean soundEnabled;
	private ScaleGestureDetector scaleDetector;

	ChannelSettings deviceInfo;
	Account account;
	/**
	 * Time the last talk-back ended; isSpeakTooFrequent measures new presses against it.
	 */
	private long lastSpeakTime = 0;
	/**
	 * Whether the service reports live streaming for this device; setLiveButtonState shows the
	 * view-live button only when it is true.
	 */
	private boolean liveAvailable;
	private PromptDialog wifiDialog;
	/**
	 * Required, together with the traffic preference and a connected network, for checkDataTraffic
	 * to show wifiDialog.
	 */
	boolean showDataWarning;
	private TitleBarRefreshHolder titleRefreshHolder;

	// views
	private View controllerLayout;
	private View controllerTopLayout;
	private TextView topNameText;
	TextView captureText;
	TextView speakText;
	private LinearLayout speakButton;
	private ImageView playButton;
	private ImageView muteButton;
	private ImageView cutButton;
	private ImageView stopButton;
	private ImageView enlargeButton;
	private ImageView speakImg;
	private RelativeLayout playerLayout;
	private ImageView speakAnim;
	private TextView speakDescText;
	ImageView mediaImg;
	private ImageView captureImg;
	private ImageView frontImage;
	ImageView toggledCamImg;
	ImageView flashlightImg;
	private ImageView albumImg;
	private CircleImageView albumCircleImg;
	private ImageView bigPlayButton;
	private TextView loadingText;
	private View progressView;
	private TextView liveBtnText;

	RelativeLayout playerContainer;
	private ImageView bitrateImg;
	private TextView bitrateText;
	private View bitrateLayout;
	private View zoomView;
	private HorizontalPageView bottomPager;
	private LinearLayout speakLayout;
	private View liveBtn;
	private View bottomLayout;
	private DirectionView directionView;
	private View beforePlayLayout;
	private View afterPlayLayout;
	/**
	 * Video view currently attached. onTouch ignores every touch while it is null, and
	 * stopPlayback, stopLive and release clear it.
	 */
	SurfaceView surfaceView;
	/**
	 * Capture countdown; cancelCountdown stops it and clears the field.
	 */
	private CountDownTimer countDownTimer;

	/**
	 * Creates the screen-bright lock on first use and acquires it only when it is not already
	 * held. The lock is reference counted by default, so a second acquire on a repeated onResume
	 * would need a second release.
	 */
	private void acquireWakeLock() {
		if (this.wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			this.wakeLock = pm.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
					"Vhome");
		}
		if (this.wakeLock != null
				&& !this.wakeLock.isHeld()) {
			this.wakeLock.acquire();
		}
	}

	/**
	 * Releases only when held, because releasing a reference-counted lock that is not held throws
	 * a RuntimeException; the lock may be created here as well if it does not exist yet.
	 */
	private void releaseWakeLock() {
		if (this.wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			this.wakeLock = pm.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
					"Vhome");
		}
		if (this.wakeLock != null
				&& this.wakeLock.isHeld()) {
			this.wakeLock.release();
		}
	}

	/**
	 * Builds the pool once, with up to 3 simultaneous streams on the music stream, and loads the
	 * shutter sound, storing the returned id for playSound. If the ringer is silent on the first
	 * onResume, the pool is only built on a later resume in normal ringer mode.
	 */
	private void initSoundPool() {
		if (this.soundEnabled
				&& this.soundPool == null
				&& this.soundId == 0) {
			this.soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
			this.soundId = this.soundPool.load(
					getApplicationContext(), R.raw.sound_camera, 1);
		}
	}

	/**
	 * Prepared once during view setup and shown by checkDataTraffic. Back is blocked
	 * (BACK_BLOCKED), so the dialog closes only through its buttons and DataWarningListener.
	 */
	private void initWifiDialog() {
		this.wifiDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		if (this.wifiDialog != null) {
			this.wifiDialog.setPromptListener(new DataWarningListener(this));
			this.wifiDialog.setCancelVisible(true);
			this.wifiDialog.setMessage(R.string.ipc_play_wifi_connect_prompt);
			this.wifiDialog.setCancelText(R.string.prompt_dialog_cencal);
			this.wifiDialog.setConfirmText(R.string.prompt_dialog_confrim);
			this.wifiDialog.setBackMode(PromptDialog.BACK_BLOCKED);
		}
	}

	private void showWifiDialog() {
		if (this.wifiDialog != null) {
			this.wifiDialog.show();
		}
	}

	private void hideWifiDialog() {
		if (this.wifiDialog != null) {
			this.wifiDialog.dismiss();
		}
	}

	/**
	 * Looks up the player area and its controller overlay. The speak button gets a touch listener
	 * instead of a click listener because talk-back lasts only while it is held down.
	 */
	private void initPlayerViews() {
		this.playerLayout = (RelativeLayout) findViewById(R.id.ipc_player_layout);
		this.playerLayout.setOnClickListener(this);
		
		this.playerContainer = (RelativeLayout) findViewById(R.id.frame_player_container);

		this.frontImage = (ImageView) findViewById(R.id.frame_player_front);
		this.bigPlayButton = (ImageView) findViewById(R.id.frame_big_play_btn);
		this.bigPlayButton.setOnClickListener(this);
		this.progressView = findViewById(R.id.ipc_player_progress);
		this.loadingText = (TextView) findViewById(R.id.loading_desc);

		this.bitrateLayout = findViewById(R.id.video_bitrate_lyt);
		this.controllerLayout = findViewById(R.id.frame_controller_layout);
		this.controllerTopLayout = findViewById(R.id.frame_controller_top_layout);
		this.topNameText = (TextView) findViewById(R.id.frame_controller_top_name_text);

		this.speakButton = (LinearLayout) findViewById(R.id.frame_controller_speak_btn);
		this.speakButton.setOnTouchListener(this);

		this.playButton =  (ImageView) findViewById(R.id.frame_controller_play_btn);
		this.playButton.setOnClickListener(this);

		this.stopButton =  (ImageView) findViewById(R.id.frame_controller_stop_btn);
		this.stopButton.setOnClickListener(this);

		this.cutButton =  (ImageView) findViewById(R.id.frame_controller_cut_btn);
		this.cutButton.setOnClickListener(this);

		this.muteButton =  (ImageView) findViewById(R.id.frame_controller_mute_btn);
		this.muteButton.setOnClickListener(this);

		this.enlargeButton =  (ImageView) findViewById(R.id.frame_controller_enlarge_btn);
		this.enlargeButton.setOnClickListener(this);

		this.speakText = (TextView) findViewById(R.id.frame_controller_speak_txt);
		this.speakImg = (ImageView) findViewById(R.id.frame_controller_speak_img);

		ImageView backBtn = (ImageView) findViewById(R.id.frame_controller_back_btn);
		backBtn.setOnClickListener(this);

		this.bitrateImg = (ImageView) findViewById(R.id.video_bitrate_img);
		this.bitrateText = (TextView) findViewById(R.id.video_bitrate_tv);

		this.zoomView = findViewById(R.id.video_zoom_img);
	}

	/**
	 * The speak page is inflated separately, so its views are found on the inflated view and not
	 * through the activity's findViewById. The pager adapter is built only after that page is
	 * added, so getViews includes it.
	 */
	private void initBottomViews() {
		this.directionView = (DirectionView) findViewById(R.id.directionview);
		this.directionView.setOnDirectionListener(new PtzTouchListener(this));

		this.bottomLayout = findViewById(R.id.ipc_bottom_layout);
		this.beforePlayLayout = findViewById(R.id.ipc_before_play_layout);
		this.afterPlayLayout = findViewById(R.id.ipc_after_play_layout);

		this.captureImg = (ImageView) findViewById(R.id.ipc_capture_img);
		this.captureImg.setOnClickListener(this);
		this.captureText = (TextView) findViewById(R.id.ipc_capture_tv);

		this.albumImg =  (ImageView) findViewById(R.id.ipc_album_img);
		this.albumImg.setOnClickListener(this);

		this.albumCircleImg =  (CircleImageView) findViewById(R.id.ipc_album_circle_img);
		this.albumCircleImg.setOnClickListener(this);

		this.mediaImg =  (ImageView) findViewById(R.id.ipc_media_img);
		this.mediaImg.setOnClickListener(this);

		this.liveBtnText = (TextView) findViewById(R.id.live_btn_text);
		this.liveBtn = findViewById(R.id.live_btn);
		this.liveBtn.setOnClickListener(this);

		this.bottomPager = (HorizontalPageView) findViewById(R.id.ipc_bottom_viewpage);

		View view = LayoutInflater.from(this).inflate(R.layout.view_ipc_player_page_speak, null);
		this.speakLayout = (LinearLayout) view.findViewById(R.id.ipc_speak_layout);
		this.speakLayout.setOnTouchListener(this);
		this.speakAnim = (ImageView) view.findViewById(R.id.ipc_speak_anim);
		this.speakDescText = (TextView) view.findViewById(R.id.ipc_speak_layout_desc);
		this.toggledCamImg = (ImageView) view.findViewById(R.id.ipc_toggled_cam_img);
		this.toggledCamImg.setOnClickListener(this);
		this.flashlightImg = (ImageView) view.findViewById(R.id.ipc_toggled_flashlight_img);
		this.flashlightImg.setOnClickListener(this);
		this.bottomPager.addView(view);

		this.bottomPager.setDotResources(R.drawable.page_dot_select_2, R.drawable.page_dot_unselect_2);
		this.bottomPager.setAdapter(new ViewPagerAdapter(this, this.bottomPager.getViews()));
		this.bottomPager.updatePages();
	}

	///////////////////////////////logic//////////////////////////////////////////

	final void initLive() {
		// Asks the service to prepare the live stream; skipped when subDid is missing.
		if (nexusService != null
				&& subDid != null) {
			nexusService.prepareLive(this.nodeId, this.deviceId, this.subDid);
		}
	}

	/**
	 * Vibrates for 200 ms, but only while the activity is resumed.
	 */
	final void vibrate() {
		if (this.resumed) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
	}

	/**
	 * Maps the current configuration to screenOrientation 0 for landscape or 1 for portrait, marks
	 * enlargeButton selected in landscape, and hides the title and status bars there. Any other
	 * orientation value leaves the sizes untouched. In every case the controller is shown and its
	 * 3-second auto-hide restarts.
	 */
	private void applyOrientation() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setOrientation(0);
			this.enlargeButton.setSelected(true);
			if (getTitleBar() != null) {
				getTitleBar().setVisibility(View.GONE);
			}
			setStatusBarVisible(false);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setOrientation(1);
			this.enlargeButton.setSelected(false);
			if (getTitleBar() != null) {
				getTitleBar().setVisibility(View.VISIBLE);
			}
			setStatusBarVisible(true);
		}
		showControllerLayout();
		scheduleHideController();
	}

	/**
	 * checkDataTraffic returns true when it has shown wifiDialog; playback then waits for the
	 * dialog's answer instead of starting here.
	 */
	private void playWithTrafficCheck() {
		boolean bool = checkDataTraffic();
		if (!bool)
			startPlayback();
	}

	/**
	 * Marks the mute button selected without telling the service, unlike setMuted.
	 */
	private void selectMuteButton() {
		setMuteSelected(true);
	}

	/**
	 * Does nothing in state none. Any pending 254 message is removed first, so repeated stops
	 * leave only one queued. The UI then switches to stopping with the cover frame shown,
	 * talk-back and controls off, and the video replaced by an empty SurfaceView. Clearing the
	 * field stops onTouch from handling gestures, and message 254 follows one second later.
	 */
	final void stopPlayback() {
		if (this.playState != PlayerState.none) {
			this.uiHandler.removeMessages(254);

			this.frontImage.setVisibility(View.VISIBLE);
			applyPlayState(PlayerState.stopping, screenOrientation);
			setSpeakingState(false, false);
			setControlsEnabled(false);

			resetSurfaceView();
			surfaceView = null;

			// delay stop
			uiHandler.sendEmptyMessageDelayed(254, 1000);
		}
	}

	/**
	 * Replaces the cover with the service's saved frame for this channel, recycling the previous
	 * bitmap first. Nothing changes when the path is null, and the limit passed to loadBitmap is
	 * 1,048,576.
	 */
	final void loadFrameImage() {
		if (nexusService != null) {
			String path = nexusService.getFramePath(this.deviceId,
					this.subDid);
			if (path != null) {
				if (this.frameBitmap != null
						&& !this.frameBitmap.isRecycled()) {
					this.frameBitmap.recycle();
				}
				this.frameBitmap = BitmapUtils.loadBitmap(path, 1 * 1024 * 1024);
				this.frontImage.setImageBitmap(this.frameBitmap);
			}
		}
	}

	// 正在说话
	final boolean isSpeaking() {
		// True while either talk-back control is selected; setSpeakingState keeps the two in step.
		return this.speakLayout.isSelected()
				|| this.speakButton.isSelected();
	}

	private boolean isControllerVisible() {
		return this.controllerLayout.getVisibility() == View.VISIBLE;
	}

	// 隐藏操作栏
	final void hideControllerLayout() {
		// Also hides the bitrate, zoom and pan-tilt overlays so they do not stay over the video
		// without the controller.
		this.controllerLayout.setVisibility(View.GONE);
		hideBitrateView();
		hideZoomView();
		hidePtzView();
	}

	// 定时隐藏操作栏
	final void scheduleHideController() {
		// Message 255 is posted 3000 ms later. showControllerLayout removes a pending one, so each
		// show starts a fresh 3-second window.
		this.uiHandler.sendEmptyMessageDelayed(255, 3000);
	}

	/**
	 * Order matters: the player is resized for the new value before applyPlayState reapplies the
	 * current state with it.
	 */
	void setOrientation(int value) {
		this.screenOrientation = value;
		setPlayerSize(value);
		applyPlayState(this.playState, value);
	}

	/**
	 * Any running countdown is cancelled first, so a new CaptureCountdownTimer is created and
	 * started. captureText becomes visible showing 5000 before the first tick.
	 */
	void startCountdown(long millisInFuture, long countDownInterval) {
		cancelCountdown();
		if (this.countDownTimer == null) {
			this.captureText.setVisibility(View.VISIBLE);
			this.captureText.setText(String.valueOf(5000L));
			this.countDownTimer = new CaptureCountdownTimer(this, millisInFuture, countDownInterval);
			this.countDownTimer.start();
		}
	}

	/**
	 * Stores the state as the live button's tag for onClick to read. An inactive state sets the
	 * create text but hides the button. An active state sets the view text and shows the button
	 * only when liveAvailable. A null state hides it with the unknown text.
	 */
	void setLiveButtonState(StreamState state) {
		this.liveBtn.setTag(state);
		if (state != null && !StreamInfo.isActive(state)) {
			this.liveBtnText.setText(R.string.create_live);
			this.liveBtn.setVisibility(View.GONE);
		} else if (state != null && StreamInfo.isActive(state)) {
			this.liveBtnText.setText(R.string.view_live);
			if (this.liveAvailable) {
				this.liveBtn.setVisibility(View.VISIBLE);
			}
		} else {
			this.liveBtn.setVisibility(View.GONE);
			this.liveBtnText.setText(R.string.unknown_live);
		}
	}

	/**
	 * Records the state and lays out the cover and controls for one orientation. In 1 the cover
	 * takes landscapeWidth by landscapeHeight and the bottom panel shows; in 0 it takes
	 * portraitPlayWidth by screenWidth and the bottom panel hides. Playing shows the overlays and
	 * the stop button. Loading and stopping show progress with stop or play disabled. None
	 * restores the big play button and the selected mute look. Other orientation values change
	 * only the stored state.
	 */
	void applyPlayState(PlayerState playState, int orientation) {
		this.playState = playState;
		if (orientation == 1) {
			this.frontImage.getLayoutParams().height = this.landscapeHeight;
			this.frontImage.getLayoutParams().width = this.landscapeWidth;
			this.bottomLayout.setVisibility(View.VISIBLE);
			switch (playState) {
				case playing:
					setPlayingLayout(true);
					updateBitrateView();
					updateZoomView();
					updatePtzView();
					this.playButton.setVisibility(View.GONE);
					this.bigPlayButton.setVisibility(View.GONE);
					this.stopButton.setVisibility(View.VISIBLE);
					this.progressView.setVisibility(View.GONE);
					// The cover hides only once playing, so the last frame stays visible during
					// loading.
					this.frontImage.setVisibility(View.GONE);
					this.stopButton.setEnabled(true);

					break;
				case loading:
					setPlayingLayout(true);
                    hideBitrateView();
                    hideZoomView();
					this.stopButton.setEnabled(false);
					this.bigPlayButton.setVisibility(View.GONE);
					this.playButton.setVisibility(View.GONE);
					this.stopButton.setVisibility(View.VISIBLE);
					this.loadingText.setText(R.string.in_loadding);
					this.progressView.setVisibility(View.VISIBLE);
					break;
				case stopping:
					setPlayingLayout(true);
					hideBitrateView();
					hideZoomView();
					this.playButton.setEnabled(false);
					this.bigPlayButton.setVisibility(View.GONE);
					this.playButton.setVisibility(View.VISIBLE);
					this.stopButton.setVisibility(View.GONE);
					this.loadingText.setText(R.string.in_stopping);
					this.progressView.setVisibility(View.VISIBLE);
					break;
				case none:
					setPlayingLayout(false);
					hideBitrateView();
					hideZoomView();
					updateConnectionIcon(UrlType.NullUrl.getValue());
					this.playButton.setVisibility(View.VISIBLE);
					this.stopButton.setVisibility(View.GONE);
					this.progressView.setVisibility(View.GONE);
					selectMuteButton();
					this.bigPlayButton.setVisibility(View.VISIBLE);
					this.playButton.setEnabled(true);
					break;
				default:
					break;
			}
		} else if (orientation == 0) {
			this.frontImage.getLayoutParams().height = this.screenWidth;
			this.frontImage.getLayoutParams().width = this.portraitPlayWidth;
			this.bottomLayout.setVisibility(View.GONE);
			switch (playState) {
				case playing:
					setPlayingLayout(true);
					updateBitrateView();
					updateZoomView();
					updatePtzView();
					this.bigPlayButton.setVisibility(View.GONE);
					this.progressView.setVisibility(View.GONE);
					this.playButton.setVisibility(View.GONE);
					this.stopButton.setVisibility(View.VISIBLE);
					this.frontImage.setVisibility(View.GONE);
					this.stopButton.setEnabled(true);
					break;
				case loading:
					setPlayingLayout(true);
					hideBitrateView();
					hideZoomView();
					this.bigPlayButton.setVisibility(View.GONE);
					this.stopButton.setEnabled(false);
					this.loadingText.setText(R.string.in_loadding);
					this.progressView.setVisibility(View.VISIBLE);
					this.playButton.setVisibility(View.GONE);
					this.stopButton.setVisibility(View.VISIBLE);
					break;
				case stopping:
					setPlayingLayout(true);
					hideBitrateView();
					hideZoomView();
					this.bigPlayButton.setVisibility(View.GONE);
					this.playButton.setEnabled(false);
					this.loadingText.setText(R.string.in_stopping);
					this.progressView.setVisibility(View.VISIBLE);
					this.stopButton.setVisibility(View.GONE);
					this.playButton.setVisibility(View.VISIBLE);
					break;
				case none:
					setPlayingLayout(false);
					hideBitrateView();
					hideZoomView();
					updateConnectionIcon(UrlType.NullUrl.getValue());
					this.progressView.setVisibility(View.GONE);
					this.playButton.setVisibility(View.VISIBLE);
					this.stopButton.setVisibility(View.GONE);
					selectMuteButton();
					this.bigPlayButton.setVisibility(View.VISIBLE);
					this.playButton.setEnabled(true);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Picks the connection icon by comparing values with equals, so boxed numbers compare by
	 * content. Local, remote and media types each have their own icon; any other value, including
	 * null, hides it.
	 */
	void updateConnectionIcon(Integer value) {
		if (value != null) {
			if (value.equals(UrlType.IDLUrl.getValue())) {
				this.bitrateImg.setVisibility(View.VISIBLE);
				this.bitrateImg.setImageResource(R.drawable.ipc_icon_connect_local);
			} else if (value.equals(UrlType.IMLUrl.getValue())) {
				this.bitrateImg.setVisibility(View.VISIBLE);
				this.bitrateImg.setImageResource(R.drawable.ipc_icon_connect_remote);
			} else if (value.equals(UrlType.MSLUrl.getValue())) {
				this.bitrateImg.setVisibility(View.VISIBLE);
				this.bitrateImg.setImageResource(R.drawable.ipc_icon_connect_media);
			} else {
				this.bitrateImg.setVisibility(View.GONE);
			}
		} else {
			this.bitrateImg.setVisibility(View.GONE);
		}
	}

	/**
	 * The bounce animation is built on the first call that asks for one and is reused afterwards.
	 * A non-null path recycles the previous thumbnail, shows the new one in the round image and
	 * hides the placeholder; a null path shows the placeholder instead.
	 */
	void showAlbumImage(String path, boolean showAnim) {
		if (showAnim && this.albumAnimation == null) {
			this.albumAnimation = new AlbumAnimation();
			this.albumAnimation.setPivotCenter(true);
			this.albumAnimation.setScaleWidth(true);
			this.albumAnimation.setScaleHeight(true);
			this.albumAnimation.setFadeIn(true);
			this.albumAnimation.setDuration(1000);
			this.albumAnimation.setInterpolator(new BounceInterpolator());
		}
		if (path != null) {
			if (this.albumBitmap != null
					&& !this.albumBitmap.isRecycled()) {
				this.albumBitmap.recycle();
			}
			this.albumBitmap = BitmapUtils.loadBitmap(path, 1 * 1024 * 1024);
			this.albumCircleImg.setImageBitmap(this.albumBitmap);
			this.albumCircleImg.setVisibility(View.VISIBLE);
			this.albumImg.setVisibility(View.GONE);
			if (showAnim) {
				this.albumCircleImg.startAnimation(this.albumAnimation);
			}
		} else {
			this.albumCircleImg.setVisibility(View.GONE);
			this.albumImg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Appends one line to the on-screen debug log: a MM-dd HH:mm:ss timestamp, then fields tagged
	 * #a to #i, leaving out optional parts that are null. Lines are joined with newlines, and a
	 * play click clears the log, so it holds entries since the last play attempt.
	 */
	void logPlayError(boolean isRegOk, int sipErrorCode,
							  int errorCode, String errorInfo, String urlStatus) {
		Logger.debug(getClassName(), "ui:media-play errorInfo : " + errorInfo);

		StringBuffer buffer = new StringBuffer();
		buffer.append(DateTimeUtil.formatDate(System.currentTimeMillis(),
				"MM-dd HH:mm:ss"));
		if (nexusService != null) {
			buffer.append("; #a:" + nexusService.getNetworkType());
		}
		buffer.append("; #b:" + isRegOk);
		if (account != null) {
			buffer.append("; #c:" + account.accid);
			buffer.append("; #d:" + account.client_accid);
		}
		buffer.append("; #e:" + sipErrorCode);
		buffer.append("; #f:" + errorCode);
		if (errorInfo != null) {
			buffer.append("; #g:" + errorInfo);
		}
		if (nexusService != null) {
			buffer.append("; #h :" + nexusService.getDeviceInfo(this.deviceId));
		}
		if (urlStatus != null) {
			buffer.append("; #i:" + urlStatus);
		}
		String old = this.dataText.getText().toString();
		String newStr;
		if ("".equals(old)) {
			newStr = buffer.toString();
		} else {
			newStr = old + "\n" + buffer.toString();
		}
		this.dataText.setText(newStr);
	}

	/**
	 * Updates both talk-back controls; change decides whether their frame animations start.
	 */
	void setSpeakingState(boolean value, boolean change) {
		updateSpeakAnim(value, change);
		updateSpeakButton(value, change);
	}

	/**
	 * Returns false until deviceInfo is set, so zoom, pan-tilt, flash and camera switch stay
	 * hidden or unchanged until the channel settings are known.
	 */
	boolean isCapabilitySupported(ControlType controlType) {
		if (this.deviceInfo != null) {
			return this.deviceInfo.getFeatures().contains(controlType);
		}
		return false;
	}

	final boolean isPtzAvailable() {
		return isCapabilitySupported(ControlType.PTZ);
	}

	// 显示控制栏
	final void showControllerLayout() {
		// Cancels the pending hide first; the top bar with the device name shows only in landscape
		// (0).
		this.uiHandler.removeMessages(255);
		this.controllerLayout.setVisibility(View.VISIBLE);
		if (this.screenOrientation == 1) {
			this.controllerTopLayout.setVisibility(View.GONE);
		} else {
			this.controllerTopLayout.setVisibility(View.VISIBLE);
		}
		updateBitrateView();
		updatePtzView();
		updateZoomView();
	}

	/**
	 * Visible only while playing on a channel whose feature list contains Zoom; the pan-tilt view
	 * below follows the same rule with PTZ.
	 */
	private void updateZoomView() {
		if (this.playState == PlayerState.playing
				&& isCapabilitySupported(ControlType.Zoom)
				) {
			this.zoomView.setVisibility(View.VISIBLE);
		} else {
			this.zoomView.setVisibility(View.GONE);
		}
	}

	private void hideZoomView() {
		this.zoomView.setVisibility(View.GONE);
	}

	private void updateBitrateView() {
		if (this.playState == PlayerState.playing) {
			this.bitrateLayout.setVisibility(View.VISIBLE);
		} else {
			this.bitrateLayout.setVisibility(View.GONE);
		}
	}

	private void hideBitrateView() {
		this.bitrateLayout.setVisibility(View.GONE);
	}

	private void updatePtzView() {
		if (this.playState == PlayerState.playing
				&& isCapabilitySupported(ControlType.PTZ)
				) {
			this.directionView.setVisibility(View.VISIBLE);
		} else {
			this.directionView.setVisibility(View.GONE);
		}
	}

	private void hidePtzView() {
		this.directionView.setVisibility(View.GONE);
	}

	/**
	 * Sends the stream url and live type to saveLiveStream and shows a progress prompt; skipped
	 * when there is no service or url.
	 */
	private void requestCapture() {
		if (nexusService != null
				&& mediaInfo != null
				&& mediaInfo.getUrl() != null) {
			nexusService.saveLiveStream(this.nodeId, this.deviceId, this.subDid, mediaInfo.getUrl(),
					mediaInfo.getLiveType());
			showProgress(R.string.processing);
		}
	}

	/**
	 * True when less than 500 ms have passed since talk-back last ended; ending at 10,000 ms and
	 * pressing again at 10,300 ms gives 300, so the press is refused.
	 */
	private boolean isSpeakTooFrequent() {
		return System.currentTimeMillis() - this.lastSpeakTime < 500;
	}

	private void initDataViews() {
		this.dataLayout = (LinearLayout) findViewById(R.id.frame_data_lyt);
		this.dataText = (TextView) findViewById(R.id.frame_data_txt);
	}

	/**
	 * An unknown name makes ShareType.valueOf throw; the exception is caught and printed, and the
	 * result is dropped.
	 */
	private void handleShareResult(Intent data) {
		if (data != null) {
			String type = data.getStringExtra(ShareType.ShareTypeKey.toString());
			if (type != null) {
				try {
					shareLive(ShareType.valueOf(type), mediaInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Updates the text only while playing and ignores null.
	 */
	void setBitrateText(String text) {
		if (this.playState == PlayerState.playing) {
			if (text == null) return;

			this.bitrateText.setText(text);
		}
	}

	/**
	 * Does nothing before initialized. Selecting the speak page starts its frame animation only
	 * when animate is set, while deselecting always stops and hides it. The background must be an
	 * AnimationDrawable for the cast.
	 */
	private void updateSpeakAnim(boolean value, boolean animate) {
		if (this.initialized) {
			if (value) {
				this.speakLayout.setSelected(true);
				if (animate) {
					this.speakAnim.setVisibility(View.VISIBLE);

					AnimationDrawable animator = (AnimationDrawable) this.speakAnim.getBackground();
					animator.start();
				}

			} else {
				this.speakLayout.setSelected(false);

				AnimationDrawable animator = (AnimationDrawable) this.speakAnim.getBackground();
				animator.stop();
				this.speakAnim.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Same pattern for the controller's speak button: the text turns white (-1) while held, and
	 * after release it turns black (-16777216) with the hold-down hint.
	 */
	private void updateSpeakButton(boolean value, boolean animate) {
		if (this.initialized) {
			if (value) {
				this.speakButton.setSelected(true);
				this.speakText.setTextColor(-1);
				if (animate) {
					this.speakText.setText(R.string.ipc_play_speak_hold_up);
					this.speakImg.setVisibility(View.VISIBLE);
					AnimationDrawable animator = (AnimationDrawable) this.speakImg.getBackground();
					animator.start();
				}

			} else {
				this.speakButton.setSelected(false);
				this.speakText.setText(R.string.ipc_play_speak_hold_down);
				this.speakImg.setVisibility(View.GONE);
				this.speakText.setTextColor(-16777216);

				AnimationDrawable animator = (AnimationDrawable) this.speakImg.getBackground();
				animator.stop();
			}
		}
	}

	void setSpeakHint(String hint) {
		this.speakDescText.setText(hint);
	}

	/**
	 * In 1 the player takes landscapeWidth by landscapeHeight. In 0 the layout swaps the measured
	 * screen size and the surface buffer is set to portraitPlayWidth by screenWidth. With a 1080
	 * by 1920 measurement the layout is 1920 wide by 1080 high and the buffer 1776 by 1080. The
	 * buffer is resized only when a surface is attached.
	 */
	void setPlayerSize(int orientation) {
		if (orientation == 1) {
			this.playerLayout.getLayoutParams().height = this.landscapeHeight;
			this.playerLayout.getLayoutParams().width = this.landscapeWidth;
			if (this.surfaceView != null) {
				this.surfaceView.getHolder().setFixedSize(this.landscapeWidth, this.landscapeHeight);
			}
		} else if (orientation == 0) {
			this.playerLayout.getLayoutParams().height = this.screenWidth;
			this.playerLayout.getLayoutParams().width = this.screenHeight;
			if (this.surfaceView != null) {
				this.surfaceView.getHolder().setFixedSize(this.portraitPlayWidth, this.screenWidth);
			}
		}
	}

	/**
	 * Disabling hides pan-tilt and zoom and disables flash and camera switch unconditionally.
	 * Enabling restores pan-tilt and zoom only when the controller is visible, and flash and
	 * switch only when supported.
	 */
	void setControlsEnabled(boolean state) {
		this.muteButton.setEnabled(state);
		this.cutButton.setEnabled(state);
		setSpeakEnabled(state);
		setPtzVisible(state);
		setZoomEnabled(state);
		setFlashEnabled(state);
		setCamSwitchEnabled(state);
	}

	final void setPtzVisible(boolean value) {
		if (value) {
			if (isControllerVisible()) updatePtzView();
		} else {
			hidePtzView();
		}
	}

	void setFlashEnabled(boolean state) {
		if (!state || isCapabilitySupported(ControlType.Flash)) {
			this.flashlightImg.setEnabled(state);
		}
	}

	final void setCamSwitchEnabled(boolean state) {
		if (!state || isCapabilitySupported(ControlType.CameraSwitch)) {
			this.toggledCamImg.setEnabled(state);
		}
	}

	final void setZoomEnabled(boolean value) {
		if (value) {
			if (isControllerVisible()) updateZoomView();
		} else {
			hideZoomView();
		}
	}

	final void setCaptureEnabled(boolean state) {
		if (this.captureImg != null) {
			this.captureImg.setEnabled(state);
		}
	}

	final void setAlbumEnabled(boolean state) {
		this.albumImg.setEnabled(state);
		this.albumCircleImg.setEnabled(state);
	}

	final void setSpeakEnabled(boolean enabled) {
		if (this.initialized) {
			this.speakButton.setEnabled(enabled);
			this.speakLayout.setEnabled(enabled);
		}
	}

	/**
	 * In landscape the floating speak button is visible once initialized and invisible before
	 * that; in portrait it is gone and the speak page in the bottom pager takes its place. The
	 * before-play and after-play panels swap with the playing flag.
	 */
	private void setPlayingLayout(boolean playing) {
		if (playing) {
			if (this.screenOrientation == 0) {
				if (this.initialized) {
					this.speakButton.setVisibility(View.VISIBLE);
				} else {
					this.speakButton.setVisibility(View.INVISIBLE);
				}

			} else {
				this.speakButton.setVisibility(View.GONE);
			}

			if (this.initialized) {
				setSpeakHint(null);
			}
			this.afterPlayLayout.setVisibility(View.VISIBLE);
			this.beforePlayLayout.setVisibility(View.GONE);
		} else {
			if (this.screenOrientation == 0) {
				this.speakButton.setVisibility(View.INVISIBLE);
			} else {
				this.speakButton.setVisibility(View.GONE);
			}

			this.afterPlayLayout.setVisibility(View.GONE);
			this.beforePlayLayout.setVisibility(View.VISIBLE);
		}
	}

	private void setMuteSelected(boolean muted) {
		this.muteButton.setSelected(muted);
	}

	/**
	 * Unlike selectMuteButton, also tells the service to mute or unmute the audio.
	 */
	private void setMuted(boolean mute) {
		setMuteSelected(mute);
		if (nexusService != null) {
			nexusService.setAudioMuted(mute);
		}
	}

	/**
	 * Ignored unless Zoom is supported; enlarge sends ZoomMode.Enlarge and otherwise
	 * ZoomMode.Narrow.
	 */
	private void applyZoom(boolean enlarge) {
		if (isCapabilitySupported(ControlType.Zoom)) {
			if (enlarge) {
				if (nexusService != null) {
					nexusService.zoomVideo(deviceId, subDid, ZoomMode.Enlarge);
				}
			} else {
				if (nexusService != null) {
					nexusService.zoomVideo(deviceId, subDid, ZoomMode.Narrow);
				}
			}
		}
	}

	/**
	 * Replaces whatever the container holds with a new empty SurfaceView; that view is not stored
	 * in the surfaceView field.
	 */
	public void resetSurfaceView() {
		if (this.playerContainer != null) {
			this.playerContainer.removeAllViews();
			SurfaceView surfaceView = new SurfaceView(this);
			this.playerContainer.addView(surfaceView);
		}
	}

	/**
	 * Empties the player container without adding a replacement view.
	 */
	public void onAlbumView() {
		if (this.playerContainer != null) {
			this.playerContainer.removeAllViews();
		}
	}

	///////////////////////////////action//////////////////////////////////
	public void stopLive() {

		// Resets the UI through stopPlayback, then asks the service to stop the stream; onStop and
		// a ringing phone both use this path.
		stopPlayback();
		if (nexusService != null) {
			nexusService.stopLiveStream(this.nodeId, this.deviceId,
					this.subDid);
		}
		this.surfaceView = null;
	}

	/**
	 * Plays the loaded sound once at full volume on both channels, with priority 1, no loop and
	 * normal rate.
	 */
	public void playSound() {
		if (this.soundEnabled && this.soundPool != null && this.soundId != 0) {
			this.soundPool.play(this.soundId, (float) 1.0, (float) 1.0, 1, 0, (float) 1.0);
		}
	}


	/**
	 * Returns true only when the IS_NOTIFY_DATA_TRAFFIC preference (default true) is on,
	 * WifiHelper reports a connected network and showDataWarning is set; only then is wifiDialog
	 * shown. Every other case returns false so the caller plays at once.
	 */
	public boolean checkDataTraffic() {
		boolean result = true;
		boolean bool = PreferenceUtils.getPreferences("nexuc_preferences").getBoolean("IS_NOTIFY_DATA_TRAFFIC", true);
		if (bool) {
			if (WifiHelper.getInstance(nexusService).isNetworkConnected()
					&& this.showDataWarning) {
				showWifiDialog();
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}


	/**
	 * Clearing the field lets the next startCountdown create a fresh timer.
	 */
	public void cancelCountdown() {
		if (this.countDownTimer != null) {
			this.countDownTimer.cancel();
			this.countDownTimer = null;
		}
	}


	/**
	 * Switches to loading before asking the service, so the UI responds at once. An offline result
	 * code puts the state back to none. showTaskFailure receives every result code, and focus
	 * moves to the player container.
	 */
	public void startPlayback() {
		if (nexusService != null) {
			applyPlayState(PlayerState.loading, this.screenOrientation);
			int ret = nexusService.getPlayResult(this.nodeId, this.deviceId, this.subDid);

			if (DeviceCapabilityUtils.isOfflineCode(ret)) {
				applyPlayState(PlayerState.none, this.screenOrientation);
			}

			showTaskFailure(ret);

			this.playerContainer.requestFocus();

		}
	}

	// 一秒内连续点击标题栏5次，切换调试信息的显示
	public void countTitleTaps() {
		// Each tap within 1000 ms of the previous one counts, so taps at 0, 400, 800, 1200 and
		// 1600 ms reach 5 and toggle the debug panel. A gap over 1000 ms resets both counters
		// without counting that tap, so the next tap starts a new run at 1. The two branches
		// differ only in the visibility they set.
		if (this.dataLayout.getVisibility() != View.VISIBLE) {
			long time = System.currentTimeMillis();
			if (this.lastTapTime <= 0) {
				this.lastTapTime = time;
				tapCount++;
			} else if (time - this.lastTapTime <= 1000) {
				tapCount++;
				this.lastTapTime = time;
				if (tapCount == 5) {
					this.dataLayout.setVisibility(View.VISIBLE);
					tapCount = 0;
				}
			} else {
				this.lastTapTime = 0;
				tapCount = 0;
			}
		} else {
			long time = System.currentTimeMillis();
			if (this.lastTapTime <= 0) {
				this.lastTapTime = time;
				tapCount++;
			} else if (time - this.lastTapTime <= 1000) {
				tapCount++;
				this.lastTapTime = time;
				if (tapCount == 5) {
					this.dataLayout.setVisibility(View.GONE);
					tapCount = 0;
				}
			} else {
				this.lastTapTime = 0;
				tapCount = 0;
			}
		}
	}

	///////////////////////////////override//////////////////////////////////
	@Override
	public int getLayoutResId() {
		return R.layout.activity_ipc_player;
	}
	/**
	 * Stops the live stream when a call starts ringing; other phone states are ignored.
	 */
	@Override
	protected void onPhoneStateChanged(int state, String incomingNumber) {
		switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				// 手机呼入
				stopLive();
				break;
			default:
				break;
		}
	}
	/**
	 * Reads the channel ids and name from the launching intent; the type defaults to 11 and
	 * autoplay to false when absent.
	 */
	@Override
	public void handleIntent(Intent intent) {
		this.nodeId = intent.getStringExtra(IntentKey.nid.getKey5());
		this.deviceId = intent.getStringExtra(IntentKey.did.getKey5()); // 所属的设备Id
		this.subDid = intent.getStringExtra(IntentKey.subDid.getKey5());
		this.deviceName = intent.getStringExtra(IntentKey.name.getKey5());
		this.deviceType = intent.getIntExtra(IntentKey.type.getKey5(), 11);
		this.autoPlay = intent.getBooleanExtra(IntentKey.isPlay.getKey5(), false);

	}

	/**
	 * Needs the stream, the service and subDid. For share types that ShareUtils flags, a bitmap is
	 * attached: the cached frame when a path exists, otherwise the default share drawable. The
	 * last two targets get the frame path instead of a bitmap, and LiveHall does nothing.
	 */
	public void shareLive(ShareType type, LiveStream live) {
		if (live != null
				&& nexusService != null
				&& this.subDid != null) {
			Bitmap bitmap = null;
			String path = nexusService.getFramePath(this.deviceId, this.subDid);
			if (ShareUtils.isWeChatShareType(type)) {
				if (path != null) {
					bitmap = BitmapUtils.getCachedBitmap(path);
				} else {
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wx_share_default_ic);
				}
			}
			switch (type) {
				case LiveHall:
					ShareUtils.doNothing();
					break;
				case Group:
					ShareUtils.showShareConversationDialog(this.shareDialog, this, live.getTitle(), live.getUrl(),
							bitmap);
					break;
				case WeChatFrieds:
					ShareUtils.shareToFriendCircle(getApplicationContext(), live.getTitle(),
							getString(R.string.live_running), live.getUrl(), bitmap);
					break;
				case WeChat:
					ShareUtils.shareToFriend(getApplicationContext(), live.getTitle(),
							getString(R.string.live_running), live.getUrl(), bitmap);
					break;
				case QQ:
					ShareUtils.shareTextToWeChat(this, live.getTitle(), getString(R.string.live_running),
							live.getUrl(), path);
					break;
				case QZone:
					ShareUtils.shareTextToWeChatFriends(this, live.getTitle(),
							getString(R.string.live_running), live.getUrl(), path);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Compares nodeId with this.nodeId, while most callbacks here compare their first id with
	 * deviceId.
	 */
	@Override
	public void onToken(String nodeId) {
		if (nodeId != null && nodeId.equals(this.nodeId)) {
			this.uiHandler.obtainMessage(228).sendToTarget();
		}
	}

	@Override
	public void onMediaSettings(String nodeId, ChannelSettings values) {
	}

	@Override
	public void onMediaSettingsTagged(String nodeId, ChannelSettings info, String error) {
	}

	@Override
	public void onNamedPair(String nodeId, String subDid) {
		if (subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			this.uiHandler.obtainMessage(241).sendToTarget();
		}
	}

	@Override
	public void onStateCount(String nid, String did, int result) {
	}

	@Override
	public void onPlayState(String nid, String did, PlayState result) {

	}

	/**
	 * Forwards the settings as the message object only when both ids match.
	 */
	@Override
	public void onChannelSettings(String nodeId, String subDid, ChannelSettings values) {
		if (nodeId != null && nodeId.equalsIgnoreCase(this.deviceId)
				&& subDid != null && subDid.equalsIgnoreCase(this.subDid)) {

			Message message = this.uiHandler.obtainMessage(231);
			message.obj = values;
			message.sendToTarget();
		}
	}

	/**
	 * Requires a did and a sub-device id; the message carries the info, with nid and did in its
	 * data bundle for the handler.
	 */
	@Override
	public void onDeviceInfo(String nid, String did, DeviceInfo2 deviceInfo) {
		if (did != null && deviceInfo != null && deviceInfo.getSubDid() != null) {
			Message message = this.uiHandler.obtainMessage(227);
			message.obj = deviceInfo;
			// notify them in handler

			Bundle bundle = new Bundle();
			bundle.putString(IntentKey.nid.getKey5(), nid);
			bundle.putString(IntentKey.did.getKey5(), did);
			message.setData(bundle);

			message.sendToTarget();
		}
	}

	@Override
	public void onDetailLoaded(String nodeId, String subnodeId, TransferType type) {
		if (nodeId != null && nodeId.equalsIgnoreCase(this.deviceId)
				&& subnodeId != null && subnodeId.equalsIgnoreCase(this.subDid)) {
			Message message = this.uiHandler.obtainMessage(246);
			message.obj = type;
			message.sendToTarget();
		}
	}

	@Override
	public void onStatusError(String nodeId, String subnodeId, String device) {
	}

	/**
	 * Passes the rate in arg1; the uri argument is matched against subDid.
	 */
	@Override
	public void onStreamBitRate(String nid, String did, String uri, int progress) {
		if (did != null && did.equalsIgnoreCase(this.deviceId)
				&& uri != null && uri.equalsIgnoreCase(this.subDid)) {
			Message message = this.uiHandler.obtainMessage(244);
			message.arg1 = (progress);
			message.sendToTarget();
		}
	}

	@Override
	public void onStreamVideoSizeChanged(String nid, String did, String uri, int progress, int value) {
	}

	/**
	 * Posts the new video view with its UrlType value in arg1; type must be non-null here.
	 */
	@Override
	public void onStreamView(String nid, String did, String subnodeId, SurfaceView view, UrlType type) {
		if (did != null && subnodeId != null && did.equalsIgnoreCase(this.deviceId) && subnodeId.equalsIgnoreCase(this.subDid)) {
			Message message = this.uiHandler.obtainMessage(253);
			message.obj = view;
			message.arg1 = type.getValue();
			message.sendToTarget();
		}
	}

	@Override
	public void onDeviceAdded(String nodeId, String deviceId, String tag, LiveStream live) {
		if (deviceId != null
				&& tag != null
				&& deviceId.equalsIgnoreCase(this.deviceId)
				&& tag.equalsIgnoreCase(this.subDid)) {
			Message message = this.uiHandler.obtainMessage(235);
			message.obj = live;
			message.sendToTarget();
		}
	}

	@Override
	public void onDeviceAddedTagged(String nodeId, String deviceId, String token, LiveStream live, String tag) {
	}

	@Override
	public void onDeviceUpdated(String nodeId, String deviceId, String tag, String url) {
		if (deviceId != null
				&& tag != null
				&& deviceId.equalsIgnoreCase(this.deviceId)
				&& tag.equalsIgnoreCase(this.subDid)) {
			Message message = this.uiHandler.obtainMessage(234);
			message.sendToTarget();
		}
	}

	/**
	 * The message carries name only when subToken is present; otherwise its object is null.
	 */
	@Override
	public void onRoomAdded(String nodeId, String deviceId, String token, String subToken, String name) {
		if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)
				&& token != null && token.equalsIgnoreCase(this.subDid)) {
			Message message = this.uiHandler.obtainMessage(242);
			if (subToken == null) {
				message.obj = null;
			} else {
				message.obj = name;
			}
			message.sendToTarget();
		}
	}

	@Override
	public void onTextListNamed(String nodeId, String deviceId, String token, ArrayList<String> subToken) {
	}

	/**
	 * Forwards the list only when modified is false.
	 */
	@Override
	public void onDeviceAdded(String nodeId, String deviceId, List<DeviceInfo2> list, boolean modified) {
		if (deviceId != null
				&& deviceId.equalsIgnoreCase(this.deviceId)
				&& list != null
				&& !modified) {
			Message message = this.uiHandler.obtainMessage(230);
			message.obj = list;
			message.sendToTarget();
		}
	}

	// 摄像机注册回调
	@Override
	public void onAccount(Account account, boolean result, int sipCode, int errorCode, String detail,
			String urlStatus) {
		// Not filtered by id. The registration outcome travels as message 0, with the account as
		// its object and the result fields under the bundle keys isRegOk, sipCode, regResult,
		// errorInfo and urlStatus.
		Bundle bundle = new Bundle();
		bundle.putBoolean("isRegOk", result);
		bundle.putInt("sipCode", sipCode);
		bundle.putInt("regResult", errorCode);
		bundle.putString("errorInfo", detail);
		bundle.putString("urlStatus", urlStatus);
		Message msg = this.uiHandler.obtainMessage(0);
		msg.obj = account;
		msg.setData(bundle);
		this.uiHandler.sendMessage(msg);
	}

	/**
	 * Ignores null; otherwise updates the field, the overlay name and the title bar tag.
	 */
	public void setDeviceName(String deviceName) {
		if (deviceName != null) {
			this.deviceName = deviceName;
			this.topNameText.setText(deviceName);
			this.getTitleBar().setTitleTag(deviceName);
		}
	}

	/**
	 * Matches did against subDid rather than deviceId.
	 */
	@Override
	public void onScreenshotSaveFailed(String nid, String did, String uri) {
		if (did != null && did.equalsIgnoreCase(this.subDid)) {
			Message message = this.uiHandler.obtainMessage(240);
			message.obj = uri;
			message.sendToTarget();
		}
	}

	@Override
	public void onDeviceRemoved(String nodeId, String deviceId, String token, LiveStream live) {
		if (deviceId != null && token != null && deviceId.equalsIgnoreCase(this.deviceId)
				&& token.equalsIgnoreCase(this.subDid)) {
			Message message = this.uiHandler.obtainMessage(237);
			message.obj = live;
			message.sendToTarget();
		}
	}

	@Override
	public void onDeviceRemovedTagged(String nodeId, String deviceId, String token, String tag) {
		if (deviceId != null && token != null && deviceId.equalsIgnoreCase(this.deviceId)
				&& token.equalsIgnoreCase(this.subDid)) {
			Message message = this.uiHandler.obtainMessage(236);
			message.obj = tag;
			message.sendToTarget();
		}
	}

	/**
	 * Posts its message 1500 ms later instead of at once.
	 */
	@Override
	public void onDeviceRemovedFull(String nodeId, String deviceId, String token, String subToken, String tag) {
		if (deviceId != null && token != null && deviceId.equalsIgnoreCase(this.deviceId)
				&& token.equalsIgnoreCase(this.subDid)) {
			Message message = this.uiHandler.obtainMessage(233);
			message.obj = tag;
			this.uiHandler.sendMessageDelayed(message, 1500);
		}
	}

	@Override
	public void onSwitchStates(String nodeId, String subnodeId, String token, ArrayList<SwitchState> list) {
		if (nodeId != null && nodeId.equalsIgnoreCase(this.deviceId)
				&& subnodeId != null && subnodeId.equalsIgnoreCase(this.subDid)) {
			Message message = this.uiHandler.obtainMessage(238);
			message.obj = list;
			message.sendToTarget();
		}
	}

	/**
	 * Looks for the stream whose resource id equals this subDid's device path. Message 237 is
	 * posted even when none matches, with a null object; a null or empty list posts nothing.
	 */
	@Override
	public void onDevicesRemoved(List<LiveStream> media) {
		if (media != null && media.size() > 0) {
			LiveStream live = null;
			String fullPath = TextHelper.toDevicePath(this.subDid);
			for (LiveStream m : media) {
				if (m != null
						&& m.getResId() != null
						&& m.getResId().equalsIgnoreCase(fullPath)) {
					live = m;
					break;
				}
			}
			Message message = this.uiHandler.obtainMessage(237);
			message.obj = live;
			message.sendToTarget();
		}

	}

	/**
	 * 设备实时事件监听
	 */
	@Override
	public void initListeners() {
		// Requires the views from exitOnDoubleBack. Binds and refreshes the device, installs the
		// pinch detector and sizes the player from the screen and device type. It then marks
		// initialized, resets the controls to disabled, applies the orientation, checks the live
		// state, and finally plays when autoPlay is set.
		if (nexusService != null) {
			this.nexusService.bindDevice(this.nodeId, this.deviceId);
			this.nexusService.refreshDevice(this.nodeId, this.deviceId);
		}

		this.scaleDetector = new ScaleGestureDetector(this, new PinchScaleListener(this));
		this.playerLayout.setOnTouchListener(this);

		// 设备名称
		setDeviceName(this.deviceName);

		// 调整视频区域显示高度
		if (DeviceCapabilityUtils.isInCameraRange(this.deviceType)) {
			this.aspectRatio = Double.valueOf(704) / Double.valueOf(576);
			this.captureImg.setVisibility(View.GONE);
			int itemSize = getResources().getDimensionPixelSize(R.dimen.ipc_bottom_mid_btn_width);
			this.albumImg.getLayoutParams().height = itemSize;
			this.albumImg.getLayoutParams().width = itemSize;
			this.albumCircleImg.getLayoutParams().height = itemSize;
			this.albumCircleImg.getLayoutParams().width = itemSize;
			this.mediaImg.getLayoutParams().height = itemSize;
			this.mediaImg.getLayoutParams().width = itemSize;
		} else {
			this.aspectRatio = Double.valueOf(720) / Double.valueOf(576);
		}
		this.screenWidth = DisplayUtils.getScreenWidth(this);
		this.landscapeWidth = this.screenWidth;
        this.landscapeHeight = (int) (this.landscapeWidth / this.aspectRatio);
		this.screenHeight = DisplayUtils.getScreenHeight(this);
		this.portraitPlayWidth = (int) (0.925f * this.screenHeight);

		this.playerLayout.getLayoutParams().height = this.landscapeHeight;
		RelativeLayout buttonLyt1 = (RelativeLayout) findViewById(R.id.frame_controller_enlarge_lyt);
		RelativeLayout buttonLyt2 = (RelativeLayout) findViewById(R.id.frame_controller_cut_lyt);
		RelativeLayout buttonLyt3 = (RelativeLayout) findViewById(R.id.frame_controller_play_lyt);
		RelativeLayout buttonLyt4 = (RelativeLayout) findViewById(R.id.frame_controller_mute_lyt);

		// Four controller buttons share the screen width equally, 270 pixels each on a 1080-pixel
		// screen.
		int width = this.screenWidth / 4;
		buttonLyt1.getLayoutParams().width = width;
		buttonLyt2.getLayoutParams().width = width;
		buttonLyt3.getLayoutParams().width = width;
		buttonLyt4.getLayoutParams().width = width;
		// Set before resetSurfaceView and setControlsEnabled so that the speak helpers, which do
		// nothing while it is false, take effect.
		this.initialized = true;

		resetSurfaceView();
		this.speakButton.setEnabled(false);
		setControlsEnabled(false);
		loadFrameImage();

		selectMuteButton();
		// For this server type the screen is forced to portrait (1) with the title and status bars
		// shown, instead of following the current configuration.
		if (EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror) {
			setLandscape(false);
			setOrientation(1);
			this.enlargeButton.setSelected(false);
			if (getTitleBar() != null) {
				getTitleBar().setVisibility(View.VISIBLE);
			}
			setStatusBarVisible(true);
		} else {
			applyOrientation();
		}
		if (nexusService != null) {
			this.liveAvailable = nexusService.isLiveAvailable(this.deviceId);
			nexusService.checkLiveState(this.deviceId);

			String liveImg = nexusService.getLiveState(deviceId, this.subDid);
			showAlbumImage(liveImg, false);
		}
		// The live button stays hidden until a state arrives; when live is available, startLive is
		// requested without the progress indicator.
		setLiveButtonState(null);
		this.liveBtn.setVisibility(View.GONE);
		if (!this.liveAvailable) {
			this.liveBtn.setVisibility(View.GONE);
		} else {
			requestStartLive(false);
		}

		initLive();

		// Auto-play goes through onClick, so it passes the same click interval and traffic check
		// as a real tap.
		if (this.autoPlay) {
			onClick(this.playButton);
		}

		// The media button is disabled before the capability check thread is started.
		this.mediaImg.setEnabled(false);
		CapabilityCheckThread task = new CapabilityCheckThread(this);
		task.start();

	}

	@Override
	public void onTextThirdK(String nodeId, String deviceId, String errorInfo) {
		if (nodeId != null && nodeId.equalsIgnoreCase(this.deviceId)
				&& deviceId != null && deviceId.equalsIgnoreCase(this.subDid)) {
			Message message = this.uiHandler.obtainMessage(248);
			message.obj = errorInfo;
			message.sendToTarget();
		}
	}

	@Override
	public void onSnapshotSaved(String nid, String did, String subnodeId, String uri) {
		if (subnodeId != null && subnodeId.equalsIgnoreCase(this.subDid)) {
			Message message = this.uiHandler.obtainMessage(239);
			message.obj = uri;
			message.sendToTarget();
		}
	}

	/**
	 * 取消事件监听并释放资源
	 */
	@Override
	public void release() {
		// Unregisters from the dispatchers before clearing uiHandler's queue, so callbacks stop
		// posting before the clear. It then empties the player, releases the service, recycles
		// both bitmaps and dismisses the dialogs.
		cancelCountdown();

		this.deviceService.unregister(this);
		this.networkService.unregister(this);
		this.cameraService.unregister(this);
		this.serverService.unregister(this);
		this.sessionService.unregister(this);

		this.uiHandler.removeCallbacksAndMessages(null);
		onAlbumView();
		if (nexusService != null) {
			nexusService.release();
		}

		this.surfaceView = null;

		if (this.frameBitmap != null
				&& !this.frameBitmap.isRecycled()) {
			this.frameBitmap.recycle();
			this.frameBitmap = null;
		}
		if (this.albumBitmap != null
				&& !this.albumBitmap.isRecycled()) {
			this.albumBitmap.recycle();
			this.albumBitmap = null;
		}

		hideWifiDialog();
		this.wifiDialog = null;
		if (this.shareDialog != null
				&& this.shareDialog.isShowing()) {
			this.shareDialog.dismiss();
		}
		this.shareDialog = null;
	}

	/**
	 * 注册事件监听器
	 */
	@Override
	public void loadData() {


		// Registers with the same five dispatchers that release unregisters from.
		this.deviceService.register(this);
		this.networkService.register(this);
		this.cameraService.register(this);
		this.serverService.register(this);
		this.sessionService.register(this);
	}

	@Override
	public void onDeviceReset(String nodeId) {
	}

	@Override
	public void onTextThirdL(String nid, String did, String bitrate) {
		if (nid != null && nid.equalsIgnoreCase(this.deviceId)
				&& did != null && did.equalsIgnoreCase(this.subDid)) {
			Message message = this.uiHandler.obtainMessage(247);
			message.obj = bitrate;
			message.sendToTarget();
		}
	}

	@Override
	public void onTextQuadD(String nodeId, String detail, String error, String code) {
	}

	// 用户手动修改锁定方向或者屏幕方向变化
	@Override
	protected void onOrientationChanged(boolean landscape) {
		// Re-derives the layout from the configuration whenever the orientation or the user's lock
		// changes.
		applyOrientation();
	}

	@Override
	public void onTextThirdM(String nid, String did, String type) {
		if (nid != null && nid.equalsIgnoreCase(this.deviceId)
				&& did != null && did.equalsIgnoreCase(this.subDid)) {
			Message message = this.uiHandler.obtainMessage(249);
			message.obj = type;
			message.sendToTarget();
		}
	}

	@Override
	public void onAddFailed(String nodeId, String detail, String error, String code) {
	}

	/**
	 * Drives the title bar's refreshing indicator; titleRefreshHolder exists only after
	 * exitOnDoubleBack has run.
	 */
	public void setOrientationDetection(boolean value) {
		this.titleRefreshHolder.setRefreshing(value);
	}

	/**
	 * Sets up the title bar (tap counting through onClick, the refresh holder and the settings
	 * action) and then finds the views. It must run before initListeners and anything else that
	 * touches views.
	 */
	@Override
	protected void exitOnDoubleBack() {
		getTitleBar().setOnClickListener(this);
		getTitleBar().setShowLeftButton(true);
		this.titleRefreshHolder = getTitleBar().createRefreshHolder(null);
		setOrientationDetection(false);
		getTitleBar().setRightText(R.string.settings, new SettingsClickListener(this));

		initPlayerViews();
		initBottomViews();
		initDataViews();
		initWifiDialog();
	}

	@Override
	public void onTextThirdE(String did, String value, String name) {
	}

	/**
	 * Not filtered by id; only the message text is forwarded, as message 252.
	 */
	@Override
	public void onTextQuadE(String target, String subnodeId, String flag, String message) {
		Message message2 = this.uiHandler.obtainMessage(252);
		message2.obj = message;
		message2.sendToTarget();
	}

	/**
	 * Sends startLive only once while liveRequested stays true; showProgress turns on the title
	 * bar indicator.
	 */
	public void requestStartLive(boolean showProgress) {
		if (nexusService != null && !this.liveRequested) {
			this.liveRequested = true;
			nexusService.startLive(this.nodeId, this.deviceId, this.subDid);
			if (showProgress) {
				setOrientationDetection(true);
			}
		}
	}

	@Override
	public void onTextThirdD(String nid, String did, String status) {
		if (nid != null && nid.equalsIgnoreCase(this.deviceId)
				&& did != null && did.equalsIgnoreCase(this.subDid)) {
			Message message = this.uiHandler.obtainMessage(229);
			message.obj = status;
			message.sendToTarget();
		}
	}

	@Override
	public void onRoomUpdated(String nodeId, String deviceId, String tag, String value) {
	}

	@Override
	public void onTextThirdF(String deviceId, String tag, String message) {
	}

	@Override
	public void onDeviceEvent(String nodeId, String deviceId, String subDevice) {
		if (deviceId != null
				&& deviceId.equalsIgnoreCase(this.deviceId)
				&& subDevice != null
				&& subDevice.equalsIgnoreCase(this.subDid)) {
			this.uiHandler.obtainMessage(228).sendToTarget();
		}
	}

	@Override
	public void onDefenceFetchFailed(String nid, String did, String volume) {
		if (nid != null && nid.equalsIgnoreCase(this.deviceId)
				&& did != null && did.equalsIgnoreCase(this.subDid)) {
			Message message = this.uiHandler.obtainMessage(245);
			message.obj = volume;
			message.sendToTarget();
		}
	}

	/**
	 * Returns false for that server type, and otherwise the IS_PLAY_ORIENTATION preference,
	 * default true.
	 */
	@Override
	protected boolean onConnected() {
		if (EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror) {
			return false;
		} else {
			return PreferenceUtils.getPreferences("nexuc_preferences").getBoolean("IS_PLAY_ORIENTATION", true);
		}
	}

	@Override
	public void onRoomDeleted(String nodeId, String deviceId, String token) {
		if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)
				&& token != null && token.equalsIgnoreCase(this.subDid)) {
			this.uiHandler.obtainMessage(243).sendToTarget();
		}
	}

	@Override
	protected boolean needsPhoneListener() {
		return true;
	}

	@Override
	public void onRoomMoved(String nodeId, String deviceId, String token) {
	}

	///////////////////////////////ui specific//////////////////////////////////

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 255 is the one DialogLiveDelete is started with: result 255 calls
		// requestCapture, and result 254 shares using the returned ShareType name, with bad or
		// missing names caught. Request 253 with RESULT_OK goes to handleShareResult; other codes
		// are ignored.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 255:
			{
				switch (resultCode) {
					case 255:

						requestCapture();

						break;
					case 254:
						if (data != null) {
							String type = data.getStringExtra(ShareType.ShareTypeKey.toString());
							try {
								shareLive(ShareType.valueOf(type), mediaInfo);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					default:
						break;
				}
				break;
			}
			case 253:
			{
				switch (resultCode) {
					case RESULT_OK:
						handleShareResult(data);
						break;
					default:
						break;
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Outside that server type, back in landscape first returns to portrait, and a second back
	 * leaves.
	 */
	@Override
	public void onBackPressed() {
		if (EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror) {
			super.onBackPressed();
		} else {
			if (isLandscape()) {
				setLandscape(false);
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Title bar taps skip checkClickInterval so quick taps all reach countTitleTaps; any other
	 * click is dropped when checkClickInterval returns false.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titlebar) {
			countTitleTaps();
		} else {
			if (checkClickInterval()) {
				switch (v.getId()) {
					case R.id.ipc_player_layout:
						showControllerLayout();
						scheduleHideController();
						break;
					case R.id.ipc_album_circle_img:
					case R.id.ipc_album_img:
						// The album buttons stay disabled after the service is asked to open the
						// album; they are re-enabled here only when there is no service.
						setAlbumEnabled(false);
						if (nexusService != null) {
							nexusService.openAlbum(this.deviceId, this.subDid);
						} else {
							setAlbumEnabled(true);
						}
						break;
					case R.id.ipc_capture_img:
						// Capture is offered only outside the camera range. The button is disabled
						// and progress shown unless the service returns an offline code, and the
						// code always goes to showTaskFailure.
						if (!DeviceCapabilityUtils.isInCameraRange(this.deviceType)) {
							if (nexusService != null
									&& this.subDid != null) {
								int ret = nexusService.capturePicture(this.nodeId, this.deviceId, this.subDid);
								if (!DeviceCapabilityUtils.isOfflineCode(ret)) {
									showProgress(R.string.processing);
									setCaptureEnabled(false);
								}
								showTaskFailure(ret);
							}
						} else {
							showToast(R.string.errcode_unsuppot);
						}
						break;
					case R.id.ipc_media_img:

						Intent playerIntent = new Intent(this,
								MediaPlayer.class);
						playerIntent.putExtra(IntentKey.nid.getKey5(),
								this.nodeId);
						playerIntent.putExtra(IntentKey.did.getKey5(),
								this.deviceId);
						playerIntent.putExtra(IntentKey.subDid.getKey5(),
								this.subDid);
						playerIntent.putExtra(IntentKey.name.getKey5(),
								this.deviceName);
						playerIntent.putExtra(IntentKey.type.getKey5(), this
								.deviceType);

						startActivity(playerIntent);
						break;
					case R.id.live_btn:
						// The tag set by setLiveButtonState picks the action: an inactive state
						// opens the create dialog, an active one opens the delete dialog, and no
						// state requests the live start with the progress indicator.
						StreamState state = (StreamState) this.liveBtn.getTag();
						if (state != null && !StreamInfo.isActive(state)) {
							Intent intent = new Intent(this, DialogLiveCreate.class);
							intent.putExtra(IntentKey.nid.getKey5(), this.nodeId);
							intent.putExtra(IntentKey.did.getKey5(), this.deviceId);
							intent.putExtra(IntentKey.subDid.getKey5(), this.subDid);
							intent.putExtra(IntentKey.type.getKey5(), this.deviceType);
							startActivityForResult(intent, 254);
						} else if (state != null && StreamInfo.isActive(state)) {
							Intent intent = new Intent(this, DialogLiveDelete.class);
							startActivityForResult(intent, 255);
						} else {
							requestStartLive(true);
						}
						break;
					case R.id.frame_controller_back_btn:
						setLandscape(false);
						break;
					case R.id.frame_controller_play_btn:
					case R.id.frame_big_play_btn:
						// Clears the debug log so it only holds this attempt's errors.
						this.dataText.setText("");
						playWithTrafficCheck();
						break;
					case R.id.frame_controller_stop_btn:
						if (nexusService != null) {
							stopPlayback();
							nexusService.stopLiveStream(this.nodeId,
									this.deviceId, this.subDid);
							this.playerContainer.requestFocus();
						}
						break;
					case R.id.frame_controller_mute_btn:
						// Toggles from the button's current selected state.
						setMuted(!this.muteButton.isSelected());
						break;
					case R.id.frame_controller_cut_btn:
						if (nexusService != null) {
							nexusService.cutVideo(this.deviceId, this.subDid);
						}
						break;
					case R.id.frame_controller_enlarge_btn:
						// A selected enlarge button means landscape, so this flips the
						// orientation.
						setLandscape(!this.enlargeButton.isSelected());
						break;
					case R.id.ipc_toggled_cam_img:
						if (nexusService != null
								&& this.subDid != null) {
							nexusService.toggleCamera(this.deviceId, this.subDid);
						}
						break;
					case R.id.ipc_toggled_flashlight_img:
						if (nexusService != null
								&& this.subDid != null) {
							nexusService.toggleFlashlight(this.deviceId, this.subDid);
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * While playing, a volume key unmutes a muted stream; the key still goes to super, so the
	 * volume changes as usual.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (this.playState == PlayerState.playing) {
					if (this.muteButton.isSelected()) {
						setMuted(false);
					}
				}
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sound goes off and the wake lock is released while the activity is not in front.
	 */
	@Override
	public void onPause() {
		this.resumed = false;
		this.soundEnabled = false;
		releaseWakeLock();
		super.onPause();
	}

	/**
	 * Sound is enabled only in normal ringer mode; the pool setup runs and the wake lock is taken
	 * each time the activity comes forward.
	 */
	@Override
	public void onResume() {
		this.resumed = true;
		this.soundEnabled = true;
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			this.soundEnabled = false;
		}
		initSoundPool();
		acquireWakeLock();
		super.onResume();
	}

	/**
	 * Leaving the screen stops the stream and resets the player UI.
	 */
	@Override
	public void onStop() {
		stopLive();
		super.onStop();
	}

	// ///////////////////////////////////////view
	// events///////////////////////////////////////////
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are ignored until a video view is attached. Returning false leaves the event to
		// the view's own handling, so a tap on the player still reaches onClick and shows the
		// controller.
		if (this.surfaceView != null) {
			switch (v.getId()) {
				case R.id.ipc_player_layout:
					// The scale detector sees every event first. On release a pinchScale of 1.4
					// enlarges, 0.7 narrows and -1 does nothing, and the value is reset to -1
					// afterwards.
					this.scaleDetector.onTouchEvent(event);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN:
							this.touching = true;
							break;
						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_UP:
							if (this.pinchScale > 1) {
								applyZoom(true);
							} else if (this.pinchScale < 1 && this.pinchScale > 0) {
								applyZoom(false);
							}
							this.pinchScale = -1;
							this.touching = false;
							break;
						default:
							break;
					}
					break;
				case R.id.frame_controller_speak_btn:
					// Press and hold to talk. A press within 500 ms of the last release shows a
					// warning; otherwise speech starts, and in landscape the controller is kept
					// visible. Release or cancel stops speech only if it started, records the time
					// and restarts the controller's auto-hide in landscape.
					if (this.initialized) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							if (isSpeakTooFrequent()) {
								showToast(R.string.ipc_speak_too_ofen);
							} else {
								if (this.screenOrientation == 0) {
									showControllerLayout();
								}
								if (nexusService != null) {
									this.nexusService
											.speak(this.deviceId, this.subDid, true);
									setSpeakHint(getString(R.string.ipc_grab_speak));
									setSpeakingState(true, false);

								}
								break;
							}
						} else if (event.getAction() == MotionEvent.ACTION_CANCEL
								|| event.getAction() == MotionEvent.ACTION_UP) {
							if (this.screenOrientation == 0) {
								scheduleHideController();
							}
							if (isSpeaking()) {
								if (nexusService != null) {
									this.lastSpeakTime = System.currentTimeMillis();
									this.nexusService
											.speak(this.deviceId, this.subDid, false);
								}
								setSpeakHint(null);
								setSpeakingState(false, false);
							}
						}
					}
					break;
				case R.id.ipc_speak_layout:
					// Same press-and-hold logic for the speak page. Move events are skipped, and
					// actions other than down, up and cancel end here without any change.
					if (this.initialized) {
						if (event.getAction() != MotionEvent.ACTION_MOVE) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								if (isSpeakTooFrequent()) {
									showToast(R.string.ipc_speak_too_ofen);
									break;
								} else {
									if (this.screenOrientation == 0) {
										showControllerLayout();
									}
									if (nexusService != null) {
										this.nexusService
												.speak(this.deviceId, this.subDid, true);
										setSpeakHint(getString(R.string.ipc_grab_speak));
										setSpeakingState(true, false);
									}
									break;
								}
							} else if (event.getAction() != MotionEvent.ACTION_CANCEL
									&& event.getAction() != MotionEvent.ACTION_UP) {
								break;
							}
							if (this.screenOrientation == 0) {
								scheduleHideController();
							}
							if (isSpeaking()) {
								if (nexusService != null) {
									this.lastSpeakTime = System.currentTimeMillis();
									this.nexusService
											.speak(this.deviceId, this.subDid, false);
								}
								setSpeakingState(false, false);
								setSpeakHint(null);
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
	public void onTextThirdG(String did, String code, String item) {

	}

}
