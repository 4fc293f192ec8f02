/*
 * Plays one camera channel, chosen by the nid, did and subDid intent extras, and runs its
 * controls: play and stop, mute, snapshot, push-to-talk, pinch zoom, power, album, live create and
 * share, and three screen modes. Most service callbacks first check that the event concerns this
 * device, then post a numbered message with its payload to the PlayerMessageHandler2, so the UI
 * work happens in that handler and not in the callback. Layout follows two shared fields,
 * playerState and screenMode. setScreenMode applies the mode's visibility, resizes the player and
 * redraws the play state, and applyPlayState chooses which buttons and progress views show.
 * initListeners registers with five dispatchers, and release unregisters, clears queued messages,
 * frees bitmaps and dialogs and calls close on nexusService.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;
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
import com.sn.vhome.service.callback.LiveStatusListener;
import com.sn.vhome.service.callback.LiveStreamListener;
import com.sn.vhome.service.callback.MediaCalendarListener;
import com.sn.vhome.service.callback.MediaEventListener;
import com.sn.vhome.service.callback.ModelHub;
import com.sn.vhome.service.callback.PasswordListener;
import com.sn.vhome.service.callback.RoomListener5;
import com.sn.vhome.service.callback.StatusEventListener;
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

/**
 * Implements all these listener interfaces so that initListeners can register this one object with
 * every dispatcher. The filtering callbacks compare ids case-insensitively with the did and subDid
 * read from the intent, so events for other cameras are dropped before any message is posted.
 */
public class LiveCamPlayer2 extends OrientationActivity implements View.OnClickListener, View.OnTouchListener,
		DeviceMarker, DeviceCallback, LiveStreamListener, MediaEventListener, DeviceEventListener2, AddDeviceListener,
		AlarmEventListener, ConfigEventListener, StatusEventListener, MediaCalendarListener, LiveStatusListener,
		DetailCallback, PasswordListener, TokenListener2, DisplayListener, RoomListener5, FlagListener, BooleanListener {
	
	/**
	 * Only one of these two pages shows at a time: setPlayerLayoutVisible(true) shows the
	 * after-play page and hides the before-play one, and false does the reverse.
	 */
	private View beforePlayLayout;
	private View afterPlayLayout;
	
	/**
	 * The live button's tag holds the current StreamState. updateLiveButton writes it, and isLive,
	 * getLiveTag and the click handler read it back, so the tag is the only record of live state
	 * in this class.
	 */
	private View liveBtn;
	private TextView liveBtnText;
	/**
	 * Its tag is a Boolean set to true after a power-on request that did not return an offline
	 * code; further clicks do nothing while it is true. setControlsEnabled enables this view
	 * exactly when it disables the other controls.
	 */
	ImageView powerImg;

	private ImageView albumImg;
	private CircleImageView albumCircleImg;

	private LinearLayout speakLayout;
	private ImageView speakAnim;
	TextView speakLayoutDesc;
	ImageView toggledCamImg;
	ImageView toggledFlashlightImg;
	private HorizontalPageView bottomViewPager;

	View bottomLayout;
	View opBottomLayout;

	private ScaleGestureDetector scaleGestureDetector;
	
	String nid;
	String did;
	String subDid;
	String name;
	int type;
	/**
	 * When the intent sets this, initView ends with a simulated play button click, so playback
	 * starts without a tap.
	 */
	private boolean isPlay;
	
	SurfaceView surfaceView;
	
	LiveStream liveStream;
	
	/**
	 * Read once in initView from the service; shouldPromptDataTraffic uses it to decide whether to
	 * ask before playing over mobile data.
	 */
	boolean isMobileNetwork;
	
	private Point screenSize; // dimensions of screen
	private Point smallSize; // small window player size
	/**
	 * Both are derived in initView by swapping the screen axes: on a 1080x1920 screen
	 * landscapeSize is 1920x1080 and portraitSize is 1080x1920 again.
	 */
	private Point landscapeSize;
	private Point portraitSize;
	private double aspectRatio; // player aspect ratio
	/**
	 * Starts equal to smallSize; in small mode resizeLayouts scales it with scaleToFit to fit
	 * inside smallSize before fixing the surface size.
	 */
	Point playerSize;
	/**
	 * Supplies the feature set that hasFeature checks for zoom, flash and camera switch; while
	 * this is null every feature check returns false.
	 */
	ChannelSettings deviceInfo;
	
	/**
	 * Read only by appendDebugInfo; when null, its two ids are left out of the debug line.
	 */
	Account account;
	
	private LoadingDialog processingDialog;
	
	private boolean soundEnabled; // true if the shutter sound may be played
	private SoundPool soundPool;
	/**
	 * Zero means no sound has been loaded: loadSoundPool only loads while it is 0, and
	 * playShutterSound plays nothing while it is 0.
	 */
	private int soundId = 0;
	
	private PowerManager.WakeLock wakeLock; // keeps the screen on while the player is shown
	
	private PromptDialog dataTrafficDialog;
	
	private boolean liveAllowed; // false: disable creating/viewing Live 
	
	private TitleBarRefreshHolder refreshHolder;
	
	/**
	 * -1 means no pinch result. On finger up a value above 1 zooms in, a value between 0 and 1
	 * zooms out, and either way the value goes back to -1.
	 */
	float pinchScale = -1.0F;
	
	/**
	 * Set true on the first finger down over the player and cleared on up or cancel.
	 */
	boolean pinching = false;
	
	boolean pendingFlag;
	
	/**
	 * Current playback phase; applyPlayState writes it, and the bitrate and zoom overlays and the
	 * volume-key handling read it.
	 */
	PlayerState playerState = PlayerState.none;
	
	ScreenMode screenMode = ScreenMode.small;
	
	/**
	 * Chooses portraitFull instead of landscapeFull when the enlarge button is pressed.
	 */
	boolean portraitMode = false;
	
	/**
	 * Set true in initView once the speak page views exist. The speak helpers, setSpeakEnabled,
	 * onTouch and setPlayerLayoutVisible check it before they use those views or the speak button.
	 */
	private boolean controlsReady = false;
	
	private boolean vibrateEnabled = false;
	
	boolean liveRequested = false; // true once a live start has been requested
	
	/**
	 * Time the last talk ended; isSpeakTooOften refuses a new press within 500 ms of it.
	 */
	private long lastSpeakTime = 0L;
	
	/**
	 * Private and only ever cleared, in initView, when the service reports that live is not
	 * allowed. While false, every branch that could show the live button keeps it gone instead.
	 */
	private boolean liveButtonVisible = true;
	
	// region Views
	private View controllerLayout;
	private View controllerTopLayout;
	private TextView topNameText;
	
	private View progressView;
	private TextView loadingDesc;
	
	private View bitrateLayout;
	private ImageView bitrateImg;
	private TextView bitrateText;
	private View zoomImg;
	
	RelativeLayout playerLayout;
	RelativeLayout playerContainer;
	private ImageView frontImg;
	private ImageView bigPlayBtn;

	private LinearLayout speakBtn;
	TextView speakText;
	private ImageView speakImg;
	private ImageView playBtn;
	private ImageView stopBtn;
	private ImageView cutBtn;
	private ImageView muteBtn;
	private ImageView enlargeBtn;
	
	private Bitmap albumBitmap;
	private Bitmap snapshotBitmap;

	private Dialog shareDialog;

	// album animation
	private AlbumAnimation albumAnimation;

	// hidden debug info, toggled by tapping the title bar
	private LinearLayout dataLayout;
	private TextView dataText;
	/**
	 * These two fields drive the five-tap debug toggle in handleTitleTap.
	 */
	private int clickCount;
	private long lastClickTime;
	// endregion
	
	private EventDispatcher eventDispatcher = EventDispatcher.getInstance();
	private EventDispatcher5 hubDispatcher = EventDispatcher5.getInstance();
	private EventDispatcher2 dispatcher2 = EventDispatcher2.getInstance();
	private ListenerDispatcher listenerDispatcher = ListenerDispatcher.getInstance();
	private ModelHub modelHub = ModelHub.getInstance();
	
	/**
	 * All filtered callbacks send their results here as numbered messages. It also carries the
	 * delayed 255 message posted by scheduleHideControllers and the delayed 254 message posted by
	 * stopPlayback.
	 */
	private Handler handler = new PlayerMessageHandler2(this);
	
	// region Activity Life Cycle
	@Override
	protected boolean onConnected() {
		return false;
	}

	@Override
	protected boolean isOrientationSensitive() {
		return true;
	}

	/**
	 * Replaces whatever the container holds with a new, empty SurfaceView, which removes the old
	 * video surface from the screen. The new view is not assigned to surfaceView.
	 */
	public void resetPlayerSurface() {
		if (this.playerContainer != null) {
			this.playerContainer.removeAllViews();
			SurfaceView sv = new SurfaceView(this);
			playerContainer.addView(sv);
		}
	}

	public void clearPlayerContainer() {
		if (this.playerContainer != null) {
			this.playerContainer.removeAllViews();
		}
	}

	/**
	 * stopPlayback resets the UI only when the play state is not none, but stopStream is sent
	 * whenever the service and a subDid exist. This runs from onStop and on a ringing call.
	 */
	public void stopPlay() {
		this.stopPlayback();
		if (nexusService != null && subDid != null) {
			this.nexusService.stopStream(nid, did, subDid);
		}
		this.surfaceView = null;
	}

	/**
	 * Plays at full left and right volume, priority 1, no loop and normal rate. It is skipped when
	 * the ringer was not normal at resume (soundEnabled false) or when no sound was loaded.
	 */
	public void playShutterSound() {
		if (soundEnabled && soundPool != null && soundId != 0) {
			soundPool.play(soundId, 1.0F, 1.0F, 1, 0, 1.0F);
		}
	}

	/**
	 * Switches the UI to loading before calling playStream, so the progress view shows during the
	 * request. If the returned code counts as offline, the UI goes back to none. showTaskFailure
	 * receives every result, and focus returns to the player container. Without a subDid nothing
	 * happens, and a missing service only shows a toast.
	 */
	public void startPlay() {
		if (checkOnline()) {
			if (this.nexusService != null) {
				applyPlayState(PlayerState.loading, screenMode);
				int result = this.nexusService.playStream(nid, did, subDid);
				if (DeviceCapabilityUtils.isOfflineCode(result)) {
					applyPlayState(PlayerState.none, screenMode);
				}
				showTaskFailure(result);
				playerContainer.requestFocus();
			} else {
				this.showToast(R.string.params_error);
			}
		}
	}

	/**
	 * Counts taps under a second apart and toggles the debug layout on the fifth. Example: taps at
	 * 0, 0.4, 0.8, 1.2 and 1.6 s give counts 1 to 5, so the fifth one toggles the layout and
	 * resets the count. A gap over 1 s resets both fields without counting that tap, so the next
	 * tap starts again at 1. The two branches differ only in showing or hiding.
	 */
	public void handleTitleTap() {
		// five quick taps toggle the debug info layout
		if (dataLayout.getVisibility() != View.VISIBLE) {
			long now = System.currentTimeMillis();
			if (lastClickTime <= 0L) {
				lastClickTime = now;
				clickCount++;
			} else if (now - lastClickTime <= 1000L) {
				clickCount++;
				lastClickTime = now;

				if (clickCount == 5) {
					dataLayout.setVisibility(View.VISIBLE);
					clickCount = 0;
				}
			} else {
				lastClickTime = 0L;
				clickCount = 0;
			}
		} else {
			long now = System.currentTimeMillis();
			if (lastClickTime <= 0L) {
				lastClickTime = now;
				clickCount++;
			} else if (now - lastClickTime <= 1000L) {
				clickCount++;
				lastClickTime = now;

				if (clickCount == 5) {
					dataLayout.setVisibility(View.GONE);
					clickCount = 0;
				}
			} else {
				lastClickTime = 0L;
				clickCount = 0;
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_livecam_player2;
	}

	@Override
	protected void onPhoneStateChanged(int state, String phoneNumber) {
		// Only CALL_STATE_RINGING stops playback; the other call states leave the player running.
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			stopPlay();
			
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the target camera from the launching intent. type defaults to 32 and isPlay to false
	 * when absent, and absent strings stay null; a null subDid makes checkOnline fail, so most
	 * actions then only show a toast.
	 */
	@Override
	public void handleIntent(Intent intent) {
		this.nid = intent.getStringExtra(IntentKey.nid.getKey5());
		this.did = intent.getStringExtra(IntentKey.did.getKey5());
		this.subDid = intent.getStringExtra(IntentKey.subDid.getKey5());
		this.name = intent.getStringExtra(IntentKey.name.getKey5());		
		this.type = intent.getIntExtra(IntentKey.type.getKey5(), 32);
		this.isPlay = intent.getBooleanExtra(IntentKey.isPlay.getKey5(), false);
	}

	/**
	 * Shares the stream's title and url to the chosen target. A bitmap is prepared only for WeChat
	 * share types: the cached snapshot when the service has a snapshot path, or else the bundled
	 * default icon. The QQ and QZone branches receive the path instead of a bitmap. Returns
	 * without sharing when the stream, the service or subDid is missing.
	 */
	public void shareContent(ShareType type, final LiveStream stream) {
		if (stream == null || nexusService == null || subDid == null) {
			return;
		}

		Bitmap bitmap = null;

		String path = nexusService.getSnapshotPath(did, subDid);
		
		if (ShareUtils.isWeChatShareType(type)) {
			if (path != null) {
				bitmap = BitmapUtils.getCachedBitmap(path);
			} else {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wx_share_default_ic);
			}
		}
		
		switch (type) {
		case LiveHall:
			// 分享到直播大厅
			ShareUtils.doNothing();
			break;
		case Group:
			// 分享到群组和好友
			ShareUtils.showShareConversationDialog(shareDialog, this, stream.getTitle(), stream.getUrl(), bitmap);
			break;
		case WeChatFrieds:
			// 分享到朋友圈
			ShareUtils.shareToFriendCircle(getApplicationContext(), stream.getTitle(), getString(R.string.live_running), stream.getUrl(), bitmap);
			break;
		case WeChat:
			// 分享到微信好友
			ShareUtils.shareToFriend(getApplicationContext(), stream.getTitle(), getString(R.string.live_running), stream.getUrl(), bitmap);
			break;
		case QQ:
			// 分享到QQ
			ShareUtils.shareTextToWeChat(this, stream.getTitle(), getString(R.string.live_running), stream.getUrl(), path);
			break;
		case QZone:
			// 分享到QQ空间
			ShareUtils.shareTextToWeChatFriends(this, stream.getTitle(), getString(R.string.live_running), stream.getUrl(), path);
			break;
		default:
			break;
		}
	}

	/**
	 * Matches on nid only and posts message 230 with no payload; onPasswordChanged posts the same
	 * message when the did matches.
	 */
	@Override
	public void onToken(String nid) {
		if (nid != null && nid.equals(this.nid)) {
			handler.sendEmptyMessage(230);
		}
	}

	@Override
	public void onStateChanged(String did, ChannelSettings settings) {
	}

	@Override
	public void onMediaSettingsTagged(String nid, ChannelSettings settings, String part) {
	}

	@Override
	public void onNamedPair(String did, String key) {
	}

	@Override
	public void onStateCount(String nid, String did, int pair) {
	}

	@Override
	public void onPlayState(String did, String subDid, PlayState state) {
	}

	/**
	 * Ids are compared ignoring case with the intent's ids. On a match the settings go to the
	 * handler as the message obj and are applied there instead of in this callback.
	 */
	@Override
	public void onChannelSettings(String did, String subDid, ChannelSettings settings) {
		if (did != null && subDid != null && did.equalsIgnoreCase(this.did) && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(239);
			msg.obj = settings;
			msg.sendToTarget();
		}
	}

	/**
	 * Unlike the filtered callbacks, this accepts any did and only needs a non-null info with a
	 * subDid. nid and did travel in the message's data bundle under the intent keys, so the
	 * handler receives them alongside the info.
	 */
	@Override
	public void onDeviceInfo(String nid, String did, DeviceInfo2 info) {
		if (did != null && info != null && info.getSubDid() != null) {
			Message msg = handler.obtainMessage(229);
			msg.obj = info;
			Bundle bundle = new Bundle();
			bundle.putString(IntentKey.nid.getKey5(), nid);
			bundle.putString(IntentKey.did.getKey5(), did);
			msg.setData(bundle);
			msg.sendToTarget();
		}
	}

	@Override
	public void onDetailLoaded(String did, String subDid, TransferType type) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(248);
			msg.obj = type;
			msg.sendToTarget();
		}
	}

	@Override
	public void onRoomDeleted(String did, String subDid, String text) {
		if (did != null && subDid != null && did.equalsIgnoreCase(this.did) && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(238);
			msg.obj = text;
			msg.sendToTarget();
		}
	}

	@Override
	public void onStreamBitRate(String nid, String did, String subDid, int count) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(246);
			msg.arg1 = count;
			msg.sendToTarget();
		}
	}

	/**
	 * Posts for any device, without filtering: size in arg1 and count in arg2.
	 */
	@Override
	public void onStreamVideoSizeChanged(String nid, String did, String subDid, int size, int count) {
		Message msg = handler.obtainMessage(240);
		msg.arg1 = size;
		msg.arg2 = count;
		msg.sendToTarget();
	}

	/**
	 * Posts for any device, with the new SurfaceView as obj and the UrlType's integer value in
	 * arg1.
	 */
	@Override
	public void onStreamView(String nid, String did, String subDid, SurfaceView sv, UrlType url) {
		Message msg = handler.obtainMessage(253);
		msg.obj = sv;
		msg.arg1 = url.getValue();
		msg.sendToTarget();
	}

	@Override
	public void onDeviceAdded(String nid, String did, String subDid, LiveStream live) {
		if (did != null && subDid != null && did.equalsIgnoreCase(this.did) && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(235);
			msg.obj = live;
			msg.sendToTarget();
		}
	}

	@Override
	public void onDeviceAddedTagged(String nid, String did, String subDid, LiveStream stream, String text) {
	}

	@Override
	public void onBoolean(String nid, String did, String subDid, Boolean bool) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			handler.sendEmptyMessage(242);
		}
	}

	@Override
	public void onBooleanText(String nid, String did, String subDid, Boolean bool, String text) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(241);
			msg.obj = text;
			msg.sendToTarget();
		}
	}

	@Override
	public void onDeviceRemovedTagged(String nid, String did, String subDid, String text) {
		if (did != null && subDid != null && did.equalsIgnoreCase(this.did) && subDid.equalsIgnoreCase(this.subDid)) {
			handler.obtainMessage(236).sendToTarget();
		}
	}

	/**
	 * The value is forwarded only when a key is present; a null key sends a null obj.
	 */
	@Override
	public void onRoomAdded(String nid, String did, String subDid, String key, String value) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(244);
			if (key == null) {
				msg.obj = null;
			} else {
				msg.obj = value;
			}
			msg.sendToTarget();
		}
	}

	@Override
	public void onTextListNamed(String nid, String did, String subDid, ArrayList<String> list) {
	}

	/**
	 * Only a complete list (isPartial false) for this did is posted, so partial batches never
	 * reach the handler.
	 */
	@Override
	public void onDeviceAdded(String nid, String did, List<DeviceInfo2> list, boolean isPartial) {
		if (did != null && did.equalsIgnoreCase(this.did) && !isPartial) {
			Message msg = handler.obtainMessage(231);
			msg.obj = list;
			msg.sendToTarget();
		}
	}

	/**
	 * Not filtered by device. The account goes as obj of message 0, and the status fields go in a
	 * bundle under the keys isRegOk, sipCode, regResult, errorInfo and urlStatus.
	 */
	@Override
	public void onAccount(Account account, boolean isRegOk, int credToken, int errorCode, String errorInfo, String localAddr) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isRegOk", isRegOk);
		bundle.putInt("sipCode", credToken);
		bundle.putInt("regResult", errorCode);
		bundle.putString("errorInfo", errorInfo);
		bundle.putString("urlStatus", localAddr);
		Message msg = handler.obtainMessage(0);
		msg.obj = account;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Updates the stored name, the top title in the player and the title bar tag together; a null
	 * name leaves all three unchanged. It needs topNameText, which initViews sets before initView
	 * calls this.
	 */
	public void setTitle(String name) {
		if (name != null) {
			this.name = name;
			topNameText.setText(name);
			this.getTitleBar().setTitleTag(this.name);
		}
	}

	@Override
	public void onStatusError(String nid, String did, String subDid) {
	}

	@Override
	public void onDeviceRemoved(String nid, String did, String subDid, LiveStream live) {
		if (did != null && subDid != null && did.equalsIgnoreCase(this.did) && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(237);
			msg.obj = live;
			msg.sendToTarget();
		}
	}

	@Override
	public void onDeviceUpdated(String nid, String did, String subDid, String text) {
		if (did != null && subDid != null && did.equalsIgnoreCase(this.did) && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(234);
			msg.obj = text;
			msg.sendToTarget();
		}
	}

	/**
	 * The value reaches the handler 1500 ms later through sendMessageDelayed, not at once.
	 */
	@Override
	public void onDeviceRemovedFull(String nid, String did, String subDid, String key, String value) {
		if (did != null && subDid != null && did.equalsIgnoreCase(this.did) && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(233);
			msg.obj = value;
			handler.sendMessageDelayed(msg, 1500L);
		}
	}

	@Override
	public void onSwitchStates(String did, String subDid, String key, ArrayList<SwitchState> states) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(227);
			msg.obj = states;
			msg.sendToTarget();
		}
	}

	/**
	 * Picks the stream whose id equals the device path built from subDid, ignoring case, and posts
	 * message 237 as onDeviceRemoved does. If none matches, 237 is still posted with a null obj; a
	 * null or empty list posts nothing.
	 */
	@Override
	public void onDevicesRemoved(List<LiveStream> streams) {
		if (streams != null && streams.size() > 0) {
			String devicePath = TextHelper.toDevicePath(subDid);
			LiveStream stream = null;
			for (LiveStream s : streams) {
				if (s != null && s.getId() != null && s.getId().equalsIgnoreCase(devicePath)) {
					stream = s;
					break;
				}
			}

			Message msg = handler.obtainMessage(237);
			msg.obj = stream;
			msg.sendToTarget();
		}
	}

	@Override
	public void onTextThirdK(String did, String subDid, String text) {
		if (did != null && subDid != null && did.equalsIgnoreCase(this.did) && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(250);
			msg.obj = text;
			msg.sendToTarget();
		}
	}

	/**
	 * Filters on subDid only; did is not compared here.
	 */
	@Override
	public void onSnapshotSaved(String nid, String did, String subDid, String name) {
		if (subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(228);
			msg.obj = name;
			msg.sendToTarget();
		}
	}

	@Override
	public void onDeviceReset(String nid) {
	}

	@Override
	public void onTextThirdM(String did, String subDid, String text) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(249);
			msg.obj = text;
			msg.sendToTarget();
		}
	}

	@Override
	public void onTextQuadD(String id, String sid, String did, String enid) {
	}

	/**
	 * Filters on did only, so events for any channel of this device get through.
	 */
	@Override
	public void onDisplayChanged(String did, String text) {
		if (did != null && did.equalsIgnoreCase(this.did)) {
			Message msg = handler.obtainMessage(243);
			msg.obj = text;
			msg.sendToTarget();
		}
	}

	@Override
	public void onScreenshotSaveFailed(String did, String subDid, String key) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(251);
			msg.obj = key;
			msg.sendToTarget();
		}
	}

	@Override
	public void onAddFailed(String id, String sid, String did, String key) {
	}

	@Override
	public void onPasswordReset(String nid, String did) {
	}

	@Override
	public void onTextThirdD(String did, String key, String text) {
	}

	/**
	 * Posts the path for any device, without filtering.
	 */
	@Override
	public void onTextQuadE(String nid, String did, String subDid, String path) {
		Message msg = handler.obtainMessage(252);
		msg.obj = path;
		msg.sendToTarget();
	}

	@Override
	public void onTextThirdE(String did, String key, String text) {
	}

	@Override
	public void onRoomUpdated(String nid, String did, String subDid, String img) {
	}

	@Override
	public void onTextThirdF(String nid, String did, String subDid) {
	}

	@Override
	public void onTextThirdG(String nid, String did, String subDid) {
	}

	@Override
	public void onDeviceEvent(String did, String subDid, String text) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(247);
			msg.obj = text;
			msg.sendToTarget();
		}
	}

	@Override
	public void onDefenceFetchFailed(String nid, String did, String subDid) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
			handler.obtainMessage(245).sendToTarget();
		}
	}

	@Override
	public void onDisplayUpdated(String nid, String did, String subDid) {
	}

	@Override
	public void onPasswordChanged(String nid, String did) {
		if (did != null && did.equalsIgnoreCase(this.did)) {
			handler.sendEmptyMessage(230);
		}
	}

	@Override
	public void onTextThirdL(String nid, String did, String subDid) {
	}

	// endregion
	
	// region Methods
	private void initProcessingDialog() {
		// If construction throws, the stack trace is printed and processingDialog stays null.
		try {
			processingDialog = new LoadingDialog(this, R.style.DefaultDialogStyle);
			processingDialog.setMessage(getString(R.string.processing));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * super.initView runs exitOnDoubleBack first, so every view field this method uses is already
	 * set before the sizes and states below are applied.
	 */
	@Override
	public void initView() {
		// the title bar and the views (exitOnDoubleBack) first
		super.initView();
		// The player layout handles touches for pinch zoom
		this.scaleGestureDetector = new ScaleGestureDetector(this, new PinchZoomListener2(this));
		playerLayout.setOnTouchListener(this);

		// Set device name
		setTitle(this.name);

		// Compute dimensions of player
		screenSize = new Point();
		smallSize = new Point();
		portraitSize = new Point();
		landscapeSize = new Point();

		playerSize = new Point();
		// Fixed 4:3 ratio. On a 1080-pixel-wide screen smallSize becomes 1080 x (int)(1080 /
		// 1.333...) = 1080x810, and the player layout height is set to 810.
		aspectRatio = Double.valueOf(640.0) / Double.valueOf(480.0);

		screenSize.x = DisplayUtils.getScreenWidth(this);
		screenSize.y = DisplayUtils.getScreenHeight(this);

		smallSize.x = screenSize.x;
		smallSize.y = (int) (smallSize.x / aspectRatio);
		playerSize.x = smallSize.x;
		playerSize.y = smallSize.y;
		
		landscapeSize.y = screenSize.x;
		landscapeSize.x = screenSize.y;
		portraitSize.x = landscapeSize.y;
		portraitSize.y = landscapeSize.x;

		playerLayout.getLayoutParams().height = smallSize.y;
		
		RelativeLayout linearEnlarge = (RelativeLayout) findViewById(R.id.frame_controller_enlarge_lyt);
		RelativeLayout linearCut = (RelativeLayout) findViewById(R.id.frame_controller_cut_lyt);
		RelativeLayout linearPlay = (RelativeLayout) findViewById(R.id.frame_controller_play_lyt);
		RelativeLayout linearMute = (RelativeLayout) findViewById(R.id.frame_controller_mute_lyt);
		// The four controller cells share the screen width equally, for example 1080 / 4 = 270
		// pixels each.
		int layoutWidth = screenSize.x / 4;
		linearEnlarge.getLayoutParams().width = layoutWidth;
		linearCut.getLayoutParams().width = layoutWidth;
		linearPlay.getLayoutParams().width = layoutWidth;
		linearMute.getLayoutParams().width = layoutWidth;
		
		// The listener is attached to the bottom layout's pre-draw pass, so it runs once layout
		// sizes are known and before that layout is drawn.
		bottomLayout.getViewTreeObserver().addOnPreDrawListener(new LayoutSizeListener(this));

		// Speak controls are ready
		controlsReady = true;

		// Reset player state
		updateLiveButton((StreamState) null);
		resetPlayerSurface();
		speakBtn.setEnabled(false);
		// The controls stay disabled until a later call enables them; powerImg is left enabled
		// because setControlsEnabled inverts it.
		setControlsEnabled(false);

		// Reset snapshot
		loadSnapshot();

		// Set screen mode
		setScreenMode(ScreenMode.small);

		// Without the service, liveAllowed stays false, so the live button is kept hidden, and
		// isMobileNetwork also stays false.
		if (this.nexusService != null) {
			isMobileNetwork = this.nexusService.isMobileNetwork();

			liveAllowed = this.nexusService.isLiveEnabled(did);
			nexusService.prepareLive(did);

			String albumPath = this.nexusService.getStreamState(did, subDid);
			showAlbumImage(albumPath, false);
		}
		liveBtn.setVisibility(View.GONE);
		if (!liveAllowed) {
			liveButtonVisible = false;
			liveBtn.setVisibility(View.GONE);
		}
		
		refreshStatus();

		// A null tag means the live state is unknown, so the button is hidden with the unknown
		// label until a StreamState is stored.
		updateLiveButton((StreamState) null);
		// Autoplay goes through onClick, so it passes the same click-interval check and
		// mobile-data prompt as a real tap.
		if (isPlay) {
			onClick(playBtn);
		}
	}
	
	/**
	 * Builds the title bar and finds every view. refreshHolder must be assigned before
	 * setToolbarEnabled, which dereferences it. The view inits must finish before initView uses
	 * those fields.
	 */
	@Override
	protected void exitOnDoubleBack() {
		getTitleBar().setOnClickListener(this);
		getTitleBar().setTitleText(name, true);
		refreshHolder = getTitleBar().addRefreshButton((View.OnClickListener) null);
		this.setToolbarEnabled(false);

		getTitleBar().setRightText(R.string.settings, new SettingsClickListener(this));

		// Init views
		initViews();
		initBottomViews();
		initDataViews();
		initProcessingDialog();
		initDataDialog();
	}
	// endregion

	// region Player Layout
	private void initViews() {
		// Finds the player views and sets this activity as their click listener, and as the touch
		// listener of the speak button. The player layout's touch listener is set later in
		// initView, together with the scale detector.
		playerLayout = (RelativeLayout) findViewById(R.id.ipc_player_layout);
		playerLayout.setOnClickListener(this);
		playerContainer = (RelativeLayout) findViewById(R.id.frame_player_container);
		frontImg = (ImageView) findViewById(R.id.frame_player_front);
		bigPlayBtn = (ImageView) findViewById(R.id.frame_big_play_btn);
		bigPlayBtn.setOnClickListener(this);
		progressView = findViewById(R.id.ipc_player_progress);
		loadingDesc = (TextView) findViewById(R.id.loading_desc);
		bitrateLayout = findViewById(R.id.video_bitrate_lyt);
		controllerLayout = findViewById(R.id.frame_controller_layout);
		controllerTopLayout = findViewById(R.id.frame_controller_top_layout);
		topNameText = (TextView) findViewById(R.id.frame_controller_top_name_text);
		speakBtn = (LinearLayout) findViewById(R.id.frame_controller_speak_btn);
		speakBtn.setOnTouchListener(this);
		playBtn = (ImageView) findViewById(R.id.frame_controller_play_btn);
		playBtn.setOnClickListener(this);
		stopBtn = (ImageView) findViewById(R.id.frame_controller_stop_btn);
		stopBtn.setOnClickListener(this);
		cutBtn = (ImageView) findViewById(R.id.frame_controller_cut_btn);
		cutBtn.setOnClickListener(this);
		muteBtn = (ImageView) findViewById(R.id.frame_controller_mute_btn);
		muteBtn.setOnClickListener(this);
		enlargeBtn = (ImageView) findViewById(R.id.frame_controller_enlarge_btn);
		enlargeBtn.setOnClickListener(this);
		speakText = (TextView) findViewById(R.id.frame_controller_speak_txt);
		speakImg = (ImageView) findViewById(R.id.frame_controller_speak_img);
		((ImageView) findViewById(R.id.frame_controller_back_btn)).setOnClickListener(this);
		bitrateImg = (ImageView) findViewById(R.id.video_bitrate_img);
		bitrateText = (TextView) findViewById(R.id.video_bitrate_tv);
		zoomImg = findViewById(R.id.video_zoom_img);
	}
	// endregion

	// region Down Layout
	/**
	 * Requests the current device status.
	 */
	final void refreshStatus() {
		// Skipped when there is no service or no subDid.
		if (nexusService != null && subDid != null) {
			this.nexusService.requestStatus(nid, did, subDid);
		}
	}

	/**
	 * Creates the bright-screen wake lock on first use and acquires it only if it is not already
	 * held, so repeated resumes do not stack acquisitions on the reference-counted lock.
	 */
	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Vhome");
		}
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	/**
	 * Releases only while held, because releasing an unheld reference-counted wake lock throws;
	 * this is what lets both onPause and release call it.
	 */
	private void releaseWakeLock() {
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Vhome");
		}
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
	// endregion

	// region Bottom Layout
	private void initBottomViews() {
		// Besides the bottom bars, this finds the before-play and after-play pages, the live
		// button and the power and album images, and sets this activity as their click listener.
		bottomLayout = findViewById(R.id.ipc_bottom_layout);
		opBottomLayout = findViewById(R.id.ipc_bottom_op_lyt);

		beforePlayLayout = findViewById(R.id.ipc_before_play_layout);
		afterPlayLayout = findViewById(R.id.ipc_after_play_layout);

		liveBtnText = (TextView) findViewById(R.id.live_btn_text);
		liveBtn = findViewById(R.id.live_btn);
		liveBtn.setOnClickListener(this);

		powerImg = (ImageView) findViewById(R.id.ipc_power_img);
		powerImg.setOnClickListener(this);

		albumImg = (ImageView) findViewById(R.id.ipc_album_img);
		albumImg.setOnClickListener(this);

		albumCircleImg = ((CircleImageView) findViewById(R.id.ipc_album_circle_img));
		albumCircleImg.setOnClickListener(this);

		// region ViewPager
		this.bottomViewPager = ((HorizontalPageView) findViewById(R.id.ipc_bottom_viewpage));

		// The speak page is inflated on its own and added to the pager, so speakLayout, speakAnim,
		// speakLayoutDesc and the camera and flash toggles live in that page and not in the
		// activity layout.
		View layoutSpeak = LayoutInflater.from(this).inflate(R.layout.view_ipc_player_page_speak, null);
		this.speakLayout = (LinearLayout) layoutSpeak.findViewById(R.id.ipc_speak_layout);
		this.speakLayout.setOnTouchListener(this);

		this.speakAnim = (ImageView) layoutSpeak.findViewById(R.id.ipc_speak_anim);
		this.speakLayoutDesc = (TextView) layoutSpeak.findViewById(R.id.ipc_speak_layout_desc);

		toggledCamImg = (ImageView) layoutSpeak.findViewById(R.id.ipc_toggled_cam_img);
		toggledCamImg.setOnClickListener(this);

		toggledFlashlightImg = (ImageView) layoutSpeak.findViewById(R.id.ipc_toggled_flashlight_img);
		toggledFlashlightImg.setOnClickListener(this);
		this.bottomViewPager.addView(layoutSpeak);

		this.bottomViewPager.setDotResources(R.drawable.page_dot_select_2, R.drawable.page_dot_unselect_2);
		// The adapter is built from the pager's views after the speak page was added, so it
		// includes that page.
		ViewPagerAdapter adapter = new ViewPagerAdapter(this, this.bottomViewPager.getViews());
		this.bottomViewPager.setAdapter(adapter);
		this.bottomViewPager.updatePages();
		// endregion
	}

	/**
	 * @param tag live state stored on the live button
	 */
	void updateLiveButton(StreamState tag) {
		// Stores the tag first, then picks label and visibility. An inactive state gets the create
		// label but stays hidden. An active state gets the view label and is visible only in small
		// mode (invisible in full screen, keeping its space), and only while liveButtonVisible is
		// set. Null hides the button with the unknown label.
		liveBtn.setTag(tag);
		// no live:create
		if (tag != null && !StreamInfo.isActive(tag)) {
			liveBtnText.setText(R.string.create_live);

			liveBtn.setVisibility(View.GONE);
		} // live running:view
		else if (tag != null && StreamInfo.isActive(tag)) {
			liveBtnText.setText(R.string.view_live);

			if (liveButtonVisible) {
				if (screenMode == ScreenMode.small) {
					liveBtn.setVisibility(View.VISIBLE);
				} else {
					liveBtn.setVisibility(View.INVISIBLE);
				}
			} else {
				liveBtn.setVisibility(View.GONE);
			}
		} // other:hide
		else {
			liveBtn.setVisibility(View.GONE);
			liveBtnText.setText(R.string.unknown_live);
		}
	}
	// endregion

	// region Screen Mode
	void applyScreenMode(ScreenMode mode) {
		// Sets only the chrome that depends on the mode: orientation, the fullscreen flag, enlarge
		// selection, title bar, bottom layouts and the orientation listener. Full-screen modes
		// turn the listener off and small mode turns it back on. It ends by showing the
		// controllers and restarting their 3 s hide timer.
		this.screenMode = mode;

		switch (mode) {
		case small:
			if (liveButtonVisible && isLive()) {
				liveBtn.setVisibility(View.VISIBLE);
			} else {
				liveBtn.setVisibility(View.GONE);
			}
			this.setLandscape(false);

			// setFlags with mask FLAG_FULLSCREEN changes only that bit, and
			// FLAG_FORCE_NOT_FULLSCREEN lies outside the mask, so this call clears fullscreen. The
			// landscape case leaves the window flags unchanged.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (enlargeBtn != null) {
				enlargeBtn.setSelected(false);
			}

			if (getTitleBar() != null) {
				getTitleBar().setVisibility(View.VISIBLE);
			}
			if (bottomLayout != null) {
				bottomLayout.setVisibility(View.VISIBLE);
			}
			if (opBottomLayout != null) {
				opBottomLayout.setVisibility(View.VISIBLE);
			}

			setOrientationListenerEnabled(true);
			break;
		case landscapeFull:
			liveBtn.setVisibility(View.GONE);
			this.setLandscape(true);

			if (enlargeBtn != null) {
				enlargeBtn.setSelected(true);
			}

			if (getTitleBar() != null) {
				getTitleBar().setVisibility(View.GONE);
			}
			// Hide controller bottom layout
			if (bottomLayout != null) {
				bottomLayout.setVisibility(View.GONE);
			}
			if (opBottomLayout != null) {
				opBottomLayout.setVisibility(View.GONE);
			}

			setOrientationListenerEnabled(false);
			break;
		case portraitFull:
			if (liveButtonVisible && isLive()) {
				liveBtn.setVisibility(View.INVISIBLE);
			} else {
				liveBtn.setVisibility(View.GONE);
			}
			this.setLandscape(false);

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			if (enlargeBtn != null) {
				enlargeBtn.setSelected(true);
			}

			if (getTitleBar() != null) {
				getTitleBar().setVisibility(View.GONE);
			}
			// Hide controller bottom layout
			if (bottomLayout != null) {
				bottomLayout.setVisibility(View.GONE);
			}
			// Portrait full screen keeps the operation bar visible, unlike landscape.
			if (opBottomLayout != null) {
				opBottomLayout.setVisibility(View.VISIBLE);
			}

			setOrientationListenerEnabled(false);
			break;
		default:
			break;
		}

		this.showControllers();
		this.scheduleHideControllers();
	}

	/**
	 * The order matters: applyScreenMode stores screenMode before applyPlayState redraws the
	 * buttons, and setPlayerLayoutVisible inside applyPlayState reads screenMode to place the
	 * speak button.
	 */
	private void setScreenMode(ScreenMode mode) {
		applyScreenMode(mode);
		resizeLayouts(mode);
		applyPlayState(playerState, mode);
	}

	/**
	 * Landscape sets the player to the screen's height by width, for example 1920x1080 on a
	 * 1080x1920 screen. Small mode keeps the 4:3 box and fits playerSize inside it. A fixed
	 * surface size is set only when a surface exists.
	 */
	private void resizeLayouts(ScreenMode mode) {
		if (mode == ScreenMode.small) {
			playerLayout.getLayoutParams().width = smallSize.x;
			playerLayout.getLayoutParams().height = smallSize.y;
			frontImg.getLayoutParams().width = smallSize.x;
			frontImg.getLayoutParams().height = smallSize.y;
			if (surfaceView != null) {
				Point size1 = BitmapUtils.scaleToFit(playerSize, smallSize);
				surfaceView.getHolder().setFixedSize(size1.x, size1.y);
			}
		} else if (mode == ScreenMode.landscapeFull) {
			playerLayout.getLayoutParams().height = screenSize.x;
			playerLayout.getLayoutParams().width = screenSize.y;
			frontImg.getLayoutParams().width = landscapeSize.x;
			frontImg.getLayoutParams().height = landscapeSize.y;
			if (surfaceView != null) {
				surfaceView.getHolder().setFixedSize(landscapeSize.x, landscapeSize.y);
			}
		} else if (mode == ScreenMode.portraitFull) {
			playerLayout.getLayoutParams().width = screenSize.x;
			playerLayout.getLayoutParams().height = screenSize.y;
			frontImg.getLayoutParams().height = portraitSize.y;
			frontImg.getLayoutParams().width = portraitSize.x;
			if (surfaceView != null) {
				surfaceView.getHolder().setFixedSize(portraitSize.x, portraitSize.y);
			}
		}
	}

	/**
	 * Stores the state, then sets the controls for it. The three mode branches set the same
	 * controls and differ only in statement order. none shows the play buttons and marks mute;
	 * loading and stopping show progress with matching text and disable stop or play; playing
	 * hides progress and the snapshot cover and enables stop.
	 */
	void applyPlayState(PlayerState state, ScreenMode mode) {
		this.playerState = state;

		switch (mode) {
		case small:
			switch (state) {
			case none:
				setPlayerLayoutVisible(false);
				hideBitrate();
				hideZoom();

				// Sets the connection icon from the NullUrl value.
				showConnectionIcon(UrlType.NullUrl.getValue());

				playBtn.setVisibility(View.VISIBLE);
				stopBtn.setVisibility(View.GONE);
				progressView.setVisibility(View.GONE);
				// Only the button is marked as muted; setMute is not called, so no audio request
				// reaches the service.
				markMuteSelected();
				bigPlayBtn.setVisibility(View.VISIBLE);
				playBtn.setEnabled(true);

				break;
			case loading:
				setPlayerLayoutVisible(true);
				hideBitrate();
				hideZoom();

				stopBtn.setEnabled(false);
				bigPlayBtn.setVisibility(View.GONE);
				playBtn.setVisibility(View.GONE);
				stopBtn.setVisibility(View.VISIBLE);
				loadingDesc.setText(R.string.in_loadding);
				progressView.setVisibility(View.VISIBLE);
				break;
			case playing:
				setPlayerLayoutVisible(true);
				updateBitrateVisibility();
				updateZoomVisibility();

				playBtn.setVisibility(View.GONE);
				bigPlayBtn.setVisibility(View.GONE);
				stopBtn.setVisibility(View.VISIBLE);
				progressView.setVisibility(View.GONE);
				frontImg.setVisibility(View.GONE);
				stopBtn.setEnabled(true);
				break;
			case stopping:
				setPlayerLayoutVisible(true);
				hideBitrate();
				hideZoom();

				playBtn.setEnabled(false);
				bigPlayBtn.setVisibility(View.GONE);
				playBtn.setVisibility(View.VISIBLE);
				stopBtn.setVisibility(View.GONE);
				loadingDesc.setText(R.string.in_stopping);
				progressView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			break;
		case landscapeFull:
			switch (state) {
			case none:
				setPlayerLayoutVisible(false);
				hideBitrate();
				hideZoom();

				showConnectionIcon(UrlType.NullUrl.getValue());

				progressView.setVisibility(View.GONE);
				playBtn.setVisibility(View.VISIBLE);
				stopBtn.setVisibility(View.GONE);
				markMuteSelected();
				bigPlayBtn.setVisibility(View.VISIBLE);
				playBtn.setEnabled(true);
				break;
			case loading:
				setPlayerLayoutVisible(true);
				hideBitrate();
				hideZoom();

				bigPlayBtn.setVisibility(View.GONE);
				stopBtn.setEnabled(false);
				loadingDesc.setText(R.string.in_loadding);
				progressView.setVisibility(View.VISIBLE);

				playBtn.setVisibility(View.GONE);
				stopBtn.setVisibility(View.VISIBLE);
				break;
			case playing:
				setPlayerLayoutVisible(true);
				updateBitrateVisibility();
				updateZoomVisibility();

				bigPlayBtn.setVisibility(View.GONE);
				progressView.setVisibility(View.GONE);

				playBtn.setVisibility(View.GONE);
				stopBtn.setVisibility(View.VISIBLE);
				frontImg.setVisibility(View.GONE);
				stopBtn.setEnabled(true);
				break;
			case stopping:
				setPlayerLayoutVisible(true);
				hideBitrate();
				hideZoom();

				bigPlayBtn.setVisibility(View.GONE);
				playBtn.setEnabled(false);
				loadingDesc.setText(R.string.in_stopping);
				progressView.setVisibility(View.VISIBLE);

				stopBtn.setVisibility(View.GONE);
				playBtn.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			break;
		case portraitFull:
			switch (state) {
			case none:
				setPlayerLayoutVisible(false);
				hideBitrate();
				hideZoom();

				showConnectionIcon(UrlType.NullUrl.getValue());

				playBtn.setVisibility(View.VISIBLE);
				stopBtn.setVisibility(View.GONE);
				progressView.setVisibility(View.GONE);
				markMuteSelected();
				bigPlayBtn.setVisibility(View.VISIBLE);
				playBtn.setEnabled(true);
				break;
			case loading:
				setPlayerLayoutVisible(true);
				hideBitrate();
				hideZoom();

				stopBtn.setEnabled(false);
				bigPlayBtn.setVisibility(View.GONE);
				playBtn.setVisibility(View.GONE);
				stopBtn.setVisibility(View.VISIBLE);
				loadingDesc.setText(R.string.in_loadding);
				progressView.setVisibility(View.VISIBLE);
				break;
			case playing:
				setPlayerLayoutVisible(true);
				updateBitrateVisibility();
				updateZoomVisibility();

				playBtn.setVisibility(View.GONE);
				bigPlayBtn.setVisibility(View.GONE);
				stopBtn.setVisibility(View.VISIBLE);
				progressView.setVisibility(View.GONE);
				frontImg.setVisibility(View.GONE);
				stopBtn.setEnabled(true);
				break;
			case stopping:
				setPlayerLayoutVisible(true);
				hideBitrate();
				hideZoom();

				playBtn.setEnabled(false);
				bigPlayBtn.setVisibility(View.GONE);
				playBtn.setVisibility(View.VISIBLE);
				stopBtn.setVisibility(View.GONE);
				loadingDesc.setText(R.string.in_stopping);
				progressView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	// endregion

	// region Data Layout
	private void initDataViews() {
		this.dataLayout = (LinearLayout) this.findViewById(R.id.frame_data_lyt);
		this.dataText = (TextView) this.findViewById(R.id.frame_data_txt);
	}

	/**
	 * Appends a line of playback/registration info to the debug text.
	 */
	void appendDebugInfo(boolean recvStream, int credToken, int errorCode, String errorInfo, String localAddr) {
		// Appends one timestamped line of fields labelled #a to #i to the existing debug text.
		// Fields whose source is missing or null are skipped, except #b, #e and #f, which are
		// always written.
		Logger.debug(getClassName(), "ui:media-play errorInfo : " + errorInfo);

		StringBuffer sb = new StringBuffer();
		sb.append(DateTimeUtil.formatDate(System.currentTimeMillis(), "MM-dd HH:mm:ss"));
		if (this.nexusService != null) {
			sb.append("; #a:" + nexusService.getSessionId());
		}
		sb.append("; #b:" + recvStream);
		if (account != null) {
			sb.append("; #c:" + account.accid);
			sb.append("; #d:" + account.client_accid);
		}
		sb.append("; #e:" + credToken);
		sb.append("; #f:" + errorCode);

		if (errorInfo != null) {
			sb.append("; #g:" + errorInfo);
		}

		if (this.nexusService != null) {
			sb.append("; #h :" + this.nexusService.getChannelSettings(did).getInputVolume());
		}

		if (localAddr != null) {
			sb.append("; #i:" + localAddr);
		}

		String tmp = dataText.getText().toString();
		// The first line is written with no leading newline; each later line is joined to the old
		// text with one.
		String text = "".equals(tmp) ? sb.toString() : tmp + "\n" + sb.toString();

		dataText.setText(text);
	}
	// endregion

	// region Controller Layout
	void updateSpeakState(boolean selected, boolean force) {
		// Keeps the pager's speak layout and the overlay speak button in the same state.
		updateSpeakLayout(selected, force);
		updateSpeakButton(selected, force);
	}

	boolean hasFeature(ControlType feature) {
		// False while deviceInfo is null, so zoom, flash and camera switch stay unavailable until
		// settings are stored.
		return deviceInfo != null ? deviceInfo.getFeatures().contains(feature) : false;
	}

	/**
	 * Posts 255 after 3 s. showControllers removes any pending 255 first, so each show restarts
	 * the countdown.
	 */
	final void scheduleHideControllers() {
		handler.sendEmptyMessageDelayed(255, 3000L);
	}

	/**
	 * The top bar shows only in the full-screen modes. The bitrate and zoom overlays follow
	 * playerState and the zoom feature.
	 */
	final void showControllers() {
		handler.removeMessages(255);

		controllerLayout.setVisibility(View.VISIBLE);
		if (this.screenMode == ScreenMode.small) {
			controllerTopLayout.setVisibility(View.GONE);
		} else {
			controllerTopLayout.setVisibility(View.VISIBLE);
		}

		updateBitrateVisibility();
		updateZoomVisibility();
	}

	final void hideControllers() {
		controllerLayout.setVisibility(View.GONE);
		
		hideBitrate();
		hideZoom();
	}

	private void updateBitrateVisibility() {
		if (this.playerState == PlayerState.playing) {
			bitrateLayout.setVisibility(View.VISIBLE);
		} else {
			bitrateLayout.setVisibility(View.GONE);
		}
	}

	private void hideBitrate() {
		bitrateLayout.setVisibility(View.GONE);
	}

	private void updateZoomVisibility() {
		if (this.playerState == PlayerState.playing && hasFeature(ControlType.Zoom)) {
			zoomImg.setVisibility(View.VISIBLE);
		} else {
			zoomImg.setVisibility(View.GONE);
		}
	}

	private void hideZoom() {
		zoomImg.setVisibility(View.GONE);
	}

	private boolean isControllerVisible() {
		return controllerLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * True within 500 ms after the last talk release. For example, a release at t and a press at t
	 * + 300 ms is refused with a toast.
	 */
	private boolean isSpeakTooOften() {
		return System.currentTimeMillis() - lastSpeakTime < 500L;
	}
	// endregion

	// region Snapshot/Album
	/**
	 * Shows a toast when no sub device is known.
	 * 
	 * @return true if a sub device is set
	 */
	private boolean checkOnline() {
		boolean isOk = true;

		if (subDid == null) {
			showToast(R.string.mobile_offline);
			isOk = false;
		}

		return isOk;
	}

	/**
	 * Asks the camera for a snapshot, as the cut button does.
	 */
	void takePhoto() {
		if (this.nexusService != null && subDid != null) {
			this.nexusService.snapshot(did, subDid);
		}
	}

	/**
	 * Requests sharing of the current live stream.
	 */
	private void shareSnapshot() {
		// Needs a known subDid, a live stream and its url. The progress dialog is shown only after
		// the share request was sent.
		if (!checkOnline()) {
			return;
		}

		if (this.nexusService != null && liveStream != null) {
			// Request share Live
			if (liveStream.getUrl() != null) {
				this.nexusService.shareLive(nid, this.did, this.subDid, liveStream.getId(), liveStream.getLiveType());

				showProgress(R.string.processing);
			}
		}
	}

	/**
	 * Loads the cached snapshot into the front image.
	 */
	private void loadSnapshot() {
		// Recycles the previous snapshot bitmap before replacing it, so only one is held. A null
		// path keeps the current image.
		if (nexusService == null || subDid == null) {
			return;
		}

		String path = this.nexusService.getSnapshotPath(did, subDid);

		if (path != null) {
			if (snapshotBitmap != null && !snapshotBitmap.isRecycled()) {
				snapshotBitmap.recycle();
			}
			snapshotBitmap = BitmapUtils.loadBitmap(path, 1048576);

			frontImg.setImageBitmap(snapshotBitmap);
		}
	}

	/**
	 * Shows the latest album image.
	 * 
	 * @param path
	 * @param isNeedAnim
	 */
	void showAlbumImage(String path, boolean isNeedAnim) {
		// The animation is built on the first call that asks for it and reused after that. A path
		// loads the bitmap into the circle view and hides the plain icon; a null path shows the
		// plain icon instead.
		if (isNeedAnim && albumAnimation == null) {
			albumAnimation = new AlbumAnimation();
			albumAnimation.setAnimateScale(true);
			albumAnimation.setAnimateAlpha(true);
			albumAnimation.setAnimateRotate(true);
			albumAnimation.setAnimateTranslate(true);
			albumAnimation.setDuration(1000L);
			albumAnimation.setInterpolator(new BounceInterpolator());
		}

		if (path != null) {
			// The previous album bitmap is recycled before it is replaced.
			if (albumBitmap != null && !albumBitmap.isRecycled()) {
				albumBitmap.recycle();
			}

			albumBitmap = BitmapUtils.loadBitmap(path, 1048576);
			albumCircleImg.setImageBitmap(albumBitmap);

			albumCircleImg.setVisibility(View.VISIBLE);
			albumImg.setVisibility(View.GONE);

			if (isNeedAnim) {
				albumCircleImg.startAnimation(albumAnimation);
			}
		} else {
			albumCircleImg.setVisibility(View.GONE);
			albumImg.setVisibility(View.VISIBLE);
		}
	}
	// endregion

	// region Others
	/**
	 * 是否正在直播
	 * 
	 * @return
	 */
	private boolean isLive() {
		return StreamInfo.isActive(getLiveTag());
	}

	private StreamState getLiveTag() {
		return (StreamState) liveBtn.getTag();
	}

	final boolean isSpeaking() {
		return this.speakLayout.isSelected() || speakBtn.isSelected();
	}

	/**
	 * The overlay speak button is used only in landscape full screen. There it is visible once
	 * controls are ready and invisible before; when the player is hidden it is invisible in
	 * landscape and gone in every other mode.
	 */
	void setPlayerLayoutVisible(boolean isVisible) {
		if (isVisible) {
			if (screenMode == ScreenMode.landscapeFull) {
				if (controlsReady) {
					speakBtn.setVisibility(View.VISIBLE);
				} else {
					speakBtn.setVisibility(View.INVISIBLE);
				}
			} else {
				speakBtn.setVisibility(View.GONE);
			}

			if (controlsReady) {
				speakLayoutDesc.setText(null);
			}
			afterPlayLayout.setVisibility(View.VISIBLE);
			beforePlayLayout.setVisibility(View.GONE);
		} else {
			if (screenMode == ScreenMode.landscapeFull) {
				speakBtn.setVisibility(View.INVISIBLE);
			} else {
				speakBtn.setVisibility(View.GONE);
			}
			afterPlayLayout.setVisibility(View.GONE);
			beforePlayLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the icon of the current connection type.
	 * 
	 * @param state
	 */
	void showConnectionIcon(Integer state) {
		// Compares with Integer.equals against the int values, which are boxed. Null or any other
		// value hides the icon.
		if (state != null) {
			if (state.equals(UrlType.IDLUrl.getValue())) {
				bitrateImg.setVisibility(View.VISIBLE);
				bitrateImg.setImageResource(R.drawable.ipc_icon_connect_local);
			} else if (state.equals(UrlType.IMLUrl.getValue())) {
				bitrateImg.setVisibility(View.VISIBLE);
				bitrateImg.setImageResource(R.drawable.ipc_icon_connect_remote);
			} else if (state.equals(UrlType.MSLUrl.getValue())) {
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
	 * Selecting with force false only marks the layout selected; force true also shows and starts
	 * the frame animation. Deselecting always stops and hides the animation, whatever force says.
	 */
	private void updateSpeakLayout(boolean state, boolean force) {
		if (controlsReady) {
			if (state) {
				speakLayout.setSelected(true);

				if (force) {
					speakAnim.setVisibility(View.VISIBLE);
					((AnimationDrawable) speakAnim.getBackground()).start();
				}
			} else {
				this.speakLayout.setSelected(false);
				((AnimationDrawable) this.speakAnim.getBackground()).stop();
				this.speakAnim.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Updates the bitrate text while playing.
	 * 
	 * @param rate
	 */
	void showBitrate(String rate) {
		// Ignored unless playing, so a rate that arrives after stopping does not change the text.
		if (this.playerState == PlayerState.playing && rate != null) {
			bitrateText.setText(rate);
		}
	}

	/**
	 * White text while talking and black when idle; the hold-up prompt and animation appear only
	 * with force.
	 */
	private void updateSpeakButton(boolean state, boolean force) {
		if (controlsReady) {
			if (state) {
				speakBtn.setSelected(true);
				speakText.setTextColor(Color.WHITE);

				if (force) {
					speakText.setText(R.string.ipc_play_speak_hold_up);
					speakImg.setVisibility(View.VISIBLE);
					((AnimationDrawable) speakImg.getBackground()).start();
				}
			} else {
				speakBtn.setSelected(false);
				speakText.setText(R.string.ipc_play_speak_hold_down);
				speakImg.setVisibility(View.GONE);
				speakText.setTextColor(Color.BLACK);
				((AnimationDrawable) speakImg.getBackground()).stop();
			}
		}
	}

	/**
	 * Toggles the title bar refresh indicator; refreshHolder must already be set, which
	 * exitOnDoubleBack does.
	 */
	final void setToolbarEnabled(boolean enabled) {
		refreshHolder.setRefreshing(enabled);
	}

	/**
	 * Drives every playback control with one flag, but powerImg gets the opposite, so power-on is
	 * only clickable while the other controls are off.
	 */
	private void setControlsEnabled(boolean state) {
		muteBtn.setEnabled(state);
		cutBtn.setEnabled(state);

		setSpeakEnabled(state);
		setFlashEnabled(state);
		setCamSwitchEnabled(state);
		setZoomEnabled(state);
		powerImg.setEnabled(!state);
		enlargeBtn.setEnabled(state);
	}

	/**
	 * Disabling always applies. Enabling applies only when the channel reports the Flash feature,
	 * so an unsupported flash stays disabled.
	 */
	final void setFlashEnabled(boolean state) {
		if (!state || hasFeature(ControlType.Flash)) {
			this.toggledFlashlightImg.setEnabled(state);
		}
	}

	void setCamSwitchEnabled(boolean state) {
		if (!state || hasFeature(ControlType.CameraSwitch)) {
			this.toggledCamImg.setEnabled(state);
		}
	}

	/**
	 * Enabling shows the zoom icon only while the controllers are visible, and only if
	 * updateZoomVisibility allows it; disabling always hides it.
	 */
	final void setZoomEnabled(boolean enabled) {
		if (enabled) {
			if (isControllerVisible()) {
				updateZoomVisibility();
			}
		} else {
			hideZoom();
		}
	}

	final void setAlbumEnabled(boolean state) {
		this.albumImg.setEnabled(state);
		this.albumCircleImg.setEnabled(state);
	}

	final void setSpeakEnabled(boolean state) {
		if (controlsReady) {
			speakBtn.setEnabled(state);
			speakLayout.setEnabled(state);
		}
	}

	private void setMuteSelected(boolean selected) {
		muteBtn.setSelected(selected);
	}

	private void markMuteSelected() {
		setMuteSelected(true);
	}

	/**
	 * Updates the button's selected state, then passes the same flag to setAudioEnabled on the
	 * service.
	 */
	private void setMute(boolean mute) {
		setMuteSelected(mute);

		if (this.nexusService != null) {
			this.nexusService.setAudioEnabled(mute);
		}
	}

	/**
	 * Sends one Enlarge or Narrow request per call, and only when the channel reports the Zoom
	 * feature.
	 */
	private void zoomPicture(boolean isZoomIn) {
		if (hasFeature(ControlType.Zoom)) {
			if (isZoomIn) {
				if (this.nexusService != null) {
					nexusService.zoom(did, subDid, ZoomMode.Enlarge);
				}
			} else {
				if (this.nexusService != null) {
					nexusService.zoom(did, subDid, ZoomMode.Narrow);
				}
			}
		}
	}
	
	// endregion

	@Override
	public void onClick(View v) {
		// Title bar taps skip the click-interval check so that rapid taps can reach five; every
		// other view passes checkClickInterval first.
		if (v.getId() == R.id.titlebar) {
			handleTitleTap();
		} else if (this.checkClickInterval()) {
			switch (v.getId()) {
			case R.id.ipc_album_circle_img:
			case R.id.ipc_album_img:
				// Disabled before opening so repeated taps do not open the album twice; it is
				// re-enabled right away only when there is no service.
				this.setAlbumEnabled(false);

				if (this.nexusService != null) {
					this.nexusService.openAlbum(did, subDid);
				} else {
					this.setAlbumEnabled(true);
				}
				break;
			case R.id.ipc_power_img:
				if (this.checkOnline()) {
					Boolean state = (Boolean) powerImg.getTag();
					// Only a null or false tag sends power-on. The tag becomes true only when the
					// result is not an offline code, and showTaskFailure sees every result.
					if (state == null || !state) {
						if (this.nexusService != null) {
							int result = this.nexusService.powerOn(nid, did, subDid, (Boolean) null);
							if (!DeviceCapabilityUtils.isOfflineCode(result)) {
								powerImg.setTag(Boolean.valueOf(true));
							}

							this.showTaskFailure(result);
						} else {
							this.showToast(R.string.params_error);
						}
					}
				}
				break;
			case R.id.live_btn:
				if (this.checkOnline()) {
					// Inactive live opens the create dialog with request 254 and passes the
					// channel's ratio when it is known. Active live opens the delete dialog with
					// request 255, whose results onActivityResult handles. A null tag calls
					// setOrientationDetection(true), which calls startLive once and shows the
					// refresh indicator.
					StreamState tag = (StreamState) liveBtn.getTag();
					if (tag != null && !StreamInfo.isActive(tag)) {
						Intent intent = new Intent(this, DialogLiveCreate.class);
						intent.putExtra(IntentKey.nid.getKey5(), nid);
						intent.putExtra(IntentKey.did.getKey5(), did);
						intent.putExtra(IntentKey.subDid.getKey5(), subDid);
						intent.putExtra(IntentKey.type.getKey5(), type);

						if (this.deviceInfo != null && deviceInfo.getRatio() != null) {
							intent.putExtra(IntentKey.orientation.getKey5(), deviceInfo.getRatio().getValue());
						}

						this.startActivityForResult(intent, 254);
					} else if (tag != null && StreamInfo.isActive(tag)) {
						startActivityForResult(new Intent(this, DialogLiveDelete.class), 255);
					} else {
						setOrientationDetection(true);
					}
				}
				break;
			case R.id.ipc_toggled_cam_img:
				if (this.checkOnline() && this.nexusService != null) {
					this.nexusService.toggleCamera(did, subDid);
				}
				break;
			case R.id.ipc_toggled_flashlight_img:
				if (this.checkOnline() && this.nexusService != null) {
					this.nexusService.toggleFlashlight(did, subDid);
				}
				break;
			case R.id.frame_controller_play_btn:
			case R.id.frame_big_play_btn:
				// The debug text is cleared at each play attempt, so appendDebugInfo starts a new
				// log.
				dataText.setText("");
				this.playWithDataCheck();
				break;
			case R.id.frame_controller_stop_btn:
				// Same stop steps as stopPlay, but surfaceView is already cleared inside
				// stopPlayback, and focus returns to the player.
				if (this.nexusService != null && subDid != null) {
					this.stopPlayback();
					this.nexusService.stopStream(nid, did, subDid);

					playerContainer.requestFocus();
				}
				break;
			case R.id.frame_controller_mute_btn:
				this.setMute(!muteBtn.isSelected());
				break;
			case R.id.frame_controller_cut_btn:
				if (this.nexusService != null && subDid != null) {
					this.nexusService.snapshot(did, subDid);
				}
				break;
			case R.id.frame_controller_enlarge_btn:
				// enlargeBtn is selected in both full-screen modes, so its state decides whether
				// to enter or leave full screen.
				if (!enlargeBtn.isSelected()) {
					if (this.portraitMode) {
						this.setScreenMode(ScreenMode.portraitFull);
					} else {
						this.setScreenMode(ScreenMode.landscapeFull);
					}
				} else {
					this.setScreenMode(ScreenMode.small);
				}
				break;
			case R.id.ipc_player_layout:
				this.showControllers();
				this.scheduleHideControllers();
				break;
			case R.id.frame_controller_back_btn:
				this.setScreenMode(ScreenMode.small);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Ignores every touch until a surface exists. It always returns false, so the view's own
	 * handling still runs and the player layout's click can show the controllers.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (surfaceView != null) {
			switch (v.getId()) {
			case R.id.ipc_speak_layout:
				if (!controlsReady) {
					break;
				}

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (this.isSpeakTooOften()) {
						showToast(R.string.ipc_speak_too_ofen);
						break;
					}

					if (nexusService != null && subDid != null) {
						// The pager control updates its UI before asking the service to talk,
						// while the overlay button below asks first. Both skip the UI and the
						// request when the service or subDid is missing.
						speakLayoutDesc.setText(R.string.ipc_grab_speak);
						updateSpeakState(true, false);

						this.nexusService.setSpeak(did, subDid, true);
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
					// A release ends talk only if a press started it; lastSpeakTime is stamped
					// here for the 500 ms guard.
					if (this.isSpeaking()) {
						if (this.nexusService != null && subDid != null) {
							this.lastSpeakTime = System.currentTimeMillis();
							this.nexusService.setSpeak(did, subDid, false);
						}

						updateSpeakState(false, false);
						speakLayoutDesc.setText(null);
					}
				}

				break;
			case R.id.frame_controller_speak_btn:
				if (!controlsReady) {
					break;
				}

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (this.isSpeakTooOften()) {
						showToast(R.string.ipc_speak_too_ofen);
						break;
					}

					// Show controllers
					if (this.screenMode == ScreenMode.landscapeFull) {
						this.showControllers();
					}

					if (this.nexusService != null && subDid != null) {
						this.nexusService.setSpeak(did, subDid, true);

						speakLayoutDesc.setText(R.string.ipc_grab_speak);
						updateSpeakState(true, false);
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
					// In landscape, the press showed the controllers and cancelled the pending
					// hide; the release schedules the 3 s hide again.
					if (this.screenMode == ScreenMode.landscapeFull) {
						scheduleHideControllers();
					}

					if (this.isSpeaking()) {
						if (this.nexusService != null && subDid != null) {
							this.lastSpeakTime = System.currentTimeMillis();
							this.nexusService.setSpeak(did, subDid, false);
						}

						updateSpeakState(false, false);
						speakLayoutDesc.setText(null);
					}
				}
				break;
			case R.id.ipc_player_layout:
				// The detector receives every event, including the final one, before the zoom
				// decision below.
				this.scaleGestureDetector.onTouchEvent(event);
				// Masking removes the pointer index bits. Second-finger down and up events then
				// fall to the default case and are ignored here.
				int action = event.getAction() & MotionEvent.ACTION_MASK;
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					pinching = true;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// For example, 1.4 zooms in once, 0.7 zooms out once, and -1 (no pinch) does
					// nothing. Each gesture sends at most one request, however far the fingers
					// moved.
					if (pinchScale > 1.0F) {
						zoomPicture(true);
					} else if (pinchScale < 1.0F && pinchScale > 0.0F) {
						zoomPicture(false);
					}
					pinchScale = -1.0F;
					pinching = false;
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (playerState != PlayerState.playing) {
				flag = super.onKeyDown(keyCode, event);
				break;
			}
			// While playing, a volume key unmutes the player if it is muted, then falls
			// through to the normal key handling.
			if (muteBtn.isSelected()) {
				setMute(false);
			}
			// falls through to the default key handling
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}

		return flag;
	}

	/**
	 * For request 255, result 255 shares through the service and result 254 carries a ShareType
	 * name. For request 253, RESULT_OK passes the data to handleShareResult. valueOf throws on a
	 * null or unknown name, and the catch only prints the stack trace.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 255) {
			if (resultCode == 255) {
				this.shareSnapshot();
			} else if (resultCode == 254 && data != null) {
				String key = data.getStringExtra(ShareType.ShareTypeKey.toString());
				try {
					shareContent(ShareType.valueOf(key), liveStream);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 253) {
			switch (resultCode) {
			case RESULT_OK:
				handleShareResult(data);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Ignores a null intent or a missing key; otherwise it shares liveStream the same way as
	 * result 254 above.
	 */
	private void handleShareResult(Intent data) {
		if (data != null) {
			String key = data.getStringExtra(ShareType.ShareTypeKey.toString());
			if (key != null) {
				try {
					shareContent(ShareType.valueOf(key), liveStream);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// region Data dialog
	private void initDataDialog() {
		// Sets up the mobile-data prompt with a visible check box, cancel and confirm buttons and
		// the back key in BACK_BLOCKED mode; DialogCallbackListener receives the answers.
		dataTrafficDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		if (dataTrafficDialog != null) {
			dataTrafficDialog.setListener(new DialogCallbackListener(this));
			dataTrafficDialog.setCheckVisible(true);
			dataTrafficDialog.setMessage(R.string.ipc_play_wifi_connect_prompt);
			dataTrafficDialog.setLeftButtonText(R.string.prompt_dialog_cencal);
			dataTrafficDialog.setRightButtonText(R.string.prompt_dialog_confrim);
			dataTrafficDialog.setBackMode(PromptDialog.BACK_BLOCKED);
		}
	}

	private void showDataDialog() {
		if (dataTrafficDialog != null) {
			dataTrafficDialog.show();
		}
	}

	private void dismissDataDialog() {
		if (dataTrafficDialog != null) {
			dataTrafficDialog.dismiss();
		}
	}

	/**
	 * Starts playback at once unless the prompt was shown; when the prompt was shown, this call
	 * does not start playback.
	 */
	private void playWithDataCheck() {
		boolean flag = this.shouldPromptDataTraffic();
		if (!flag) {
			this.startPlay();
		}
	}

	/**
	 * Prompts only when the preference (default true) is on, a network is connected and the
	 * service reported a mobile network at initView. For example, on Wi-Fi or with the preference
	 * off it returns false and playback starts at once.
	 */
	private boolean shouldPromptDataTraffic() {
		SharedPreferences preferences = PreferenceUtils.getPreferences("nexuc_preferences");
		boolean isNotAlert = preferences.getBoolean("IS_NOTIFY_DATA_TRAFFIC", true);

		if (isNotAlert) {
			boolean isNetworkConnected = WifiHelper.getInstance(nexusService).isNetworkConnected();
			if (isNetworkConnected && isMobileNetwork) {
				showDataDialog();
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Does nothing when the state is already none. Otherwise it cancels a pending 254, restores
	 * the snapshot cover, and sets stopping before setScreenMode so the small layout is drawn in
	 * the stopping state. It then ends talk, disables controls, swaps in a blank surface and posts
	 * 254 one second later. The earlier removal keeps only one 254 pending after repeated stops.
	 */
	final void stopPlayback() {
		if (this.playerState != PlayerState.none) {
			handler.removeMessages(254);

			frontImg.setVisibility(View.VISIBLE);
			
			playerState = PlayerState.stopping;
			setScreenMode(ScreenMode.small);
			
			updateSpeakState(false, false);
			setControlsEnabled(false);
			resetPlayerSurface();
			
			surfaceView = null;
			handler.sendEmptyMessageDelayed(254, 1000L);
		}
	}
	// endregion

	@Override
	public void onPause() {
		// The screen may sleep while this activity is in the background; onResume acquires the
		// lock again.
		super.onPause();
		releaseWakeLock();
	}

	/**
	 * Vibration and sound flags are set again on every resume, so a ringer change made while away
	 * takes effect.
	 */
	@Override
	public void onResume() {
		super.onResume();

		vibrateEnabled = true;
		soundEnabled = true;

		// Only play sounds in normal ringer mode
		AudioManager audio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		if (audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			soundEnabled = false;
		}

		acquireWakeLock();
		loadSoundPool();
	}

	/**
	 * Back first leaves full screen; only in small mode does it reach the default back handling.
	 */
	@Override
	public void onBackPressed() {
		if (screenMode != ScreenMode.landscapeFull && screenMode != ScreenMode.portraitFull) {
			super.onBackPressed();
		} else {
			this.setScreenMode(ScreenMode.small);
		}
	}

	/**
	 * Stops the stream before super.onStop, so playback does not continue once this screen is no
	 * longer visible.
	 */
	@Override
	public void onStop() {
		this.stopPlay();

		super.onStop();
	}

	/**
	 * Loads once, with up to 3 simultaneous streams on the music stream. If the ringer was not
	 * normal at the first resume nothing loads; a later resume in normal mode loads it then.
	 */
	private void loadSoundPool() {
		if (soundEnabled && soundPool == null && soundId == 0) {
			soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
			soundId = soundPool.load(getApplicationContext(), R.raw.sound_camera, 1);
		}
	}

	/**
	 * Vibrates for 200 ms; the flag is set in onResume.
	 */
	final void vibrateIfEnabled() {
		// Do vibrate if enabled
		if (vibrateEnabled) {
			Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}
	}

	/* Starts the live once; optionally shows the refresh indicator */
	public void setOrientationDetection(boolean refresh) {
		// liveRequested makes startLive go out at most once while it stays true; refresh also
		// turns on the title bar refresh indicator.
		if (this.nexusService != null && liveRequested == false && subDid != null) {
			liveRequested = true;

			this.nexusService.startLive(nid, did, subDid);
			if (refresh) {
				setToolbarEnabled(true);
			}
		}
	}

	/**
	 * Rotation maps only to landscapeFull or small; portraitFull is reached only through the
	 * enlarge button with portraitMode set.
	 */
	@Override
	protected void onOrientationChanged(boolean landscape) {
		if (landscape) {
			this.setScreenMode(ScreenMode.landscapeFull);
		} else {
			this.setScreenMode(ScreenMode.small);
		}
	}
	
	/**
	 * Registers this activity with all event dispatchers.
	 */
	@Override
	public void initListeners() {
		eventDispatcher.addListener(this);
		dispatcher2.addListener(this);
		hubDispatcher.addListener(this);
		listenerDispatcher.addListener(this);
		modelHub.addListener(this);
	}
	
	/**
	 * Unregisters listeners and frees player resources.
	 */
	@Override
	public void release() {
		// Listeners are removed before the handler queue is cleared, so callbacks stop posting
		// before the queue is emptied. After that the container, service, bitmaps and dialogs are
		// released, and each field is nulled so later null checks skip it.
		this.releaseWakeLock();
		
		eventDispatcher.removeListener(this);
		dispatcher2.removeListener(this);
		hubDispatcher.removeListener(this);
		listenerDispatcher.removeListener(this);
		modelHub.removeListener(this);
		
		handler.removeCallbacksAndMessages(null);
		
		clearPlayerContainer();
		
		if (nexusService != null) {
			nexusService.close();
		}
		surfaceView = null;
		
		if (snapshotBitmap != null && !snapshotBitmap.isRecycled()) {
			snapshotBitmap.recycle();
			snapshotBitmap = null;
		}
		
		dismissProgressDialog();
		// Dropped after dismissal; any later use must recreate the dialog.
		processingDialog = null;
		
		dismissDataDialog();
		dataTrafficDialog = null;
		
		if (shareDialog != null) {
			shareDialog.dismiss();
			shareDialog = null;
		}
		
		if (albumBitmap != null && !albumBitmap.isRecycled()) {
			albumBitmap.recycle();
		}
		albumBitmap = null;
	}

	@Override
	public void onMediaSettings(String did, ChannelSettings settings) {

	}

	@Override
	public void onRoomMoved(String sourceFloorId, String targetFloorId, String puid) {

	}

	@Override
	public void onFlagToggled(String hubId, String zoneId, String state, String data, boolean enabled) {

	}

	@Override
	public void onFlagRemoved(String hubId, String zoneId, String state, String data) {

	}

}
