/*
 * Plays a shared camera stream and shows, beside it, the share's comment list, like count,
 * description and a layer of scrolling comments drawn with the danmaku library. Setup runs in
 * exitOnDoubleBack: it reads the share, network and device ids from the DeviceInfo3 in the intent,
 * builds the views and sizes the player from the screen. It then asks nexusService to start
 * playback and load details and the first comment page, optionally after a data-traffic prompt.
 * Callbacks from the four dispatchers registered in loadData typically check that the event is for
 * this network and device, then post a numbered message to handler instead of touching views. The
 * integer playState (0 to 3) drives the play, pause, loading and cover views through
 * updatePlayState, and the orientation field picks which of two layouts it applies.
 */
package com.sn.vhome.ui.discover;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.device.http.PlayState;
import com.sn.vhome.device.http.UrlType;
import com.sn.vhome.model.chat.ShareTarget;
import com.sn.vhome.model.chat.WeChatShare;
import com.sn.vhome.model.device.DeviceInfo;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.DeviceInfo3;
import com.sn.vhome.model.device.StreamSource;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.protocol.ni.LikeAction;
import com.sn.vhome.service.callback.AddDeviceListener;
import com.sn.vhome.service.callback.AlarmEventListener;
import com.sn.vhome.service.callback.ConnectFailureListener;
import com.sn.vhome.service.callback.DetailCallback;
import com.sn.vhome.service.callback.NmaRefreshListener;
import com.sn.vhome.service.callback.DeviceEventListener2;
import com.sn.vhome.service.callback.DeviceListener3;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.ListenerDispatcher;
import com.sn.vhome.service.callback.MediaCalendarListener;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.service.callback.RoomEventListener;
import com.sn.vhome.service.callback.ContentListener;
import com.sn.vhome.service.callback.StatusEventListener;
import com.sn.vhome.service.callback.TokenListener2;
import com.sn.vhome.service.callback.VideoEventListener;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.DisplayUtils;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.scrollview.PullView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import master.flame.danmaku.a.x;

import org.telnevio.vsip.model.Account;

/**
 * Implements many listener interfaces so one object can register with all four dispatchers;
 * several of the callbacks below have empty bodies.
 */
public class ShareIpcPlayer extends TitleBarActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener,
		DeviceEventListener2, AddDeviceListener, 
		AlarmEventListener, StatusEventListener, VideoEventListener,
		MediaCalendarListener, RoomEventListener, ContentListener, DetailCallback,
		TokenListener2, DeviceListener3, ConnectFailureListener, NmaRefreshListener {

	static final String TAG = ShareIpcPlayer.class.getCanonicalName();

	private ImageView playButton;// 大按钮播放按钮
	private TextView descText;// 开放描述
	private ImageView descCloseButton;
	/**
	 * Shown by setEmptyState whenever the comment adapter holds no rows.
	 */
	private View emptyView;
	private TextView emptyText;

	PullView commentList;
	CommentListAdapter commentAdapter;
	/**
	 * Backing list handed to CommentListAdapter in initCommentList; appendComments clears and
	 * refills this same list before calling setData.
	 */
	private List<DeviceInfo> commentItems;
	/**
	 * Comment numbers already in commentItems; filterNewComments uses it so overlapping pages add
	 * a comment only once, and it is cleared together with the list on a reload from position 0.
	 */
	private Set<Integer> commentIds;

	private RelativeLayout zanLayout;
	TextView zanCountText;
	private ImageView zanIcon;

	private LinearLayout commentInputLayout;
	EditText commentEdit;
	private Button commentSendButton;
	private TextView commentCountText;

	private ImageView coverImage;

	/**
	 * loadCover recycles the previous bitmap before replacing it and release recycles the last
	 * one, so this field is the only holder that frees it.
	 */
	private Bitmap coverBitmap;

	/**
	 * Data-traffic prompt built by initWifiDialog; showWifiDialog stores the requestDetail flag in
	 * its tag.
	 */
	private PromptDialog wifiDialog;

	private LinearLayout dataLayout;
	private TextView dataText;
	/**
	 * Together with lastTapTime this is the state of onTitleBarTap's five-tap gesture; a
	 * lastTapTime of 0 means no sequence is in progress.
	 */
	private int tapCount;
	private long lastTapTime;

	x danmakuView;
	/**
	 * Built by createDanmakuParser(null) in initDanmaku; createDanmaku reads d().e() from it to
	 * scale each font size.
	 */
	private master.flame.danmaku.b.c.a_2 danmakuContext;

	/**
	 * These ids are copied from videoInfo in exitOnDoubleBack and passed to the nexusService play,
	 * comment and like requests; callbacks compare incoming ids with networkId and deviceId
	 * ignoring case.
	 */
	String networkId;
	String shareId;
	String deviceId;
	DeviceInfo3 videoInfo;
	/**
	 * Set only when the share is secret and the intent carries a password; otherwise startPlay
	 * receives null.
	 */
	private String playPassword;

	/**
	 * Nulled on stop and release; applyVideoSize resizes its holder only when it is non-null.
	 */
	SurfaceView surfaceView;
	/**
	 * Created on first use; onResume acquires it and onPause releases it.
	 */
	private PowerManager.WakeLock wakeLock;

	InputMethodManager inputMethodManager;

	private TitleBarImageHolder titleBarButton;

	private ImageView danmuSwitchButton;

	/**
	 * True while the description is one ellipsized line; tapping the text clears it and the close
	 * button sets it back.
	 */
	private boolean descExpanded = true;

	int totalCommentCount = 0;// 服务器返回的总评论数量
	int lastLoadCount = 0; // 上次加载的评论总数
	/**
	 * Each dispatcher comes from getInstance; loadData registers this activity with all four and
	 * release unregisters it from the same four.
	 */
	private EventDispatcher commentManager = EventDispatcher.getInstance();
	private EventDispatcher2 userManager = EventDispatcher2.getInstance();
	private EventDispatcher5 shareManager = EventDispatcher5.getInstance();
	private ListenerDispatcher playerManager = ListenerDispatcher.getInstance();

	/**
	 * 0 shows the play buttons, 1 shows the stopping text, 2 shows the loading text, 3 hides the
	 * cover and enables the controls; bitrate text, danmaku and the bitrate panel only act in
	 * state 3.
	 */
	int playState = 0;
	/**
	 * Last orientation applied by changeOrientation; updatePlayState and showVideoControls pick
	 * their layout branch from it.
	 */
	int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

	/**
	 * 720 / 576 = 1.25; setupVideoLayout divides the screen width by it, so a 1080-pixel-wide
	 * screen gives an 864-pixel-high player.
	 */
	private double aspectRatio = Double.valueOf(720) / Double.valueOf(576);
	/**
	 * Pixel sizes that stay -1 until setupVideoLayout fills them from the screen size measured at
	 * startup.
	 */
	private int videoWidth = -1;

	private int videoHeight = -1;
	private int portraitHeight = -1;
	private int landscapeWidth = -1;
	private int portraitWidth = -1;
	private RelativeLayout playerLayout;
	RelativeLayout playerContainer;
	private RelativeLayout controlLayout;
	private LinearLayout topLayout;
	private LinearLayout bottomLayout;
	TextView nameText;
	private ImageView videoPlayButton;
	private ImageView videoPauseButton;
	private ImageView muteCheck;
	private ImageView enlargeButton;
	private RelativeLayout playLayout;
	private RelativeLayout muteLayout;
	private View loadingView;
	private TextView loadingText;

	private RelativeLayout enlargeLayout;

	private RelativeLayout danmuSwitchLayout;

	private RelativeLayout backLayout;

	private RelativeLayout backRightLayout;

	private View bitrateLayout;

	private TextView bitrateText;

	/**
	 * Text colour for danmaku sent by the current user; other senders get white text with black
	 * set in field g.
	 */
	private static final int highlightColor = Color.parseColor("#3bb514");

	private TelephonyManager telephonyManager;

	private PhoneCallListener phoneStateListener;
	private DeviceInfo replyComment = null;// 评论回复对象

	private Dialog menuDialog;// 长按菜单Dialog

	private String selfUserId;// 本机用户ID
	boolean pendingFlag = false;

	/**
	 * Time of the last accepted comment; starting at 0 lets the first send pass the ten-second
	 * check.
	 */
	private long lastSendTime = 0;
	/**
	 * Copied from nexusService.shouldPromptDataTraffic at startup; together with the stored
	 * preference it decides whether the traffic dialog appears before playback.
	 */
	boolean dataTrafficNotify = false;
	/**
	 * Blocks repeated taps on play and pause; updatePlayState clears it when entering state 0 or
	 * 3.
	 */
	boolean playRequested = false;
	/**
	 * Set when onActivityResult requests share info; while it is true, further share results are
	 * ignored.
	 */
	boolean shareResultPending = false;
	/**
	 * The ShareTarget picked in onActivityResult for the pending share request.
	 */
	Object shareResult = null;
	/** ShareTarget serves WeChat and QQ alike: true when shareResult is meant for QQ (ShareHelper). */
	boolean shareToQq = false;
	/**
	 * Static, so every instance of this activity sees the same value; filled from preferences at
	 * the end of setup.
	 */
	static String xmppUsername = null;

	/**
	 * All numbered messages and delayed runnables in this class go through this handler, so
	 * release can drop them with one call.
	 */
	private Handler handler = new ShareIpcHandler(this);

	private OrientationEventListener orientationListener;

	int volumeStream = AudioManager.STREAM_SYSTEM;

	/**
	 * randomFontSize picks one of these six values, each equally likely, for every danmaku before
	 * scaling.
	 */
	private final static float[] fontSizes = { 25f, 28f, 32f, 35f, 38f, 42f };

	private LinearLayout topView_;

	private LinearLayout bottomView_;

	private Button deleteButton;

	private View menuDivider;

	/**
	 * Read from resources in initViews and shown as the starting value of the character counter.
	 */
	int danmuMaxLength;

	/**
	 * appendErrorInfo adds its accid and client_accid as the #c and #d fields when it is non-null.
	 */
	Account account;
	private ImageView bitrateIcon;
	private View muteDivider;

	private void dismissWifiDialog() {
		if (wifiDialog != null) {
			wifiDialog.dismiss();
		}
	}

	/**
	 * Called from onConfigurationChanged; it reads the new system configuration rather than the
	 * orientation field, and brings the field in line through changeOrientation.
	 */
	private void updateOrientationLayout() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LogUtils.info(TAG, "share-ipc player landscape");
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// In landscape the reply hint is reset, which clears focus and hides the keyboard, and
			// the comment input is hidden.
			setCommentHint(false, null);
			setCommentInputVisible(false);
			enlargeButton.setSelected(true);
			muteDivider.setVisibility(View.VISIBLE);
			changeOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setStatusBarVisible(false);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			LogUtils.info(TAG, "share-ipc player portrait");
			changeOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// FLAG_FORCE_NOT_FULLSCREEN under the FULLSCREEN mask clears the fullscreen flag that
			// the landscape branch set.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setCommentInputVisible(true);
			enlargeButton.setSelected(false);
			muteDivider.setVisibility(View.GONE);
			setStatusBarVisible(true);
		}
		// Controls are shown and a hide is then scheduled, so after each rotation they stay
		// visible for three seconds.
		showVideoControls();
		scheduleHideControls();
	}

	/**
	 * Finds the views and wires their click listeners; it must run before setupVideoLayout, which
	 * resizes several of the layouts found here.
	 */
	private void initViews() {
		danmuMaxLength = getResources().getInteger(R.integer.config_danmu_max_length);
		getTitleBar().setBackEnabled(true);
		getTitleBar().setOnClickListener(this);
		titleBarButton = getTitleBar().addRightImageButton(R.drawable.titlebar_ic_share,
				new ShareIpcMenuClickListener(this));
		// The share button starts hidden; setTitleBarChecked is what shows it.
		titleBarButton.hide();
		
		playerLayout = (RelativeLayout) findViewById(R.id.share_ipc_player_layout);
		topView_ = (LinearLayout) findViewById(R.id.share_ipc_top_view);
		bottomView_ = (LinearLayout) findViewById(R.id.share_ipc_bottom_view);
		playerContainer = (RelativeLayout) findViewById(R.id.share_ipc_player_vv);
		controlLayout = (RelativeLayout) findViewById(R.id.video_control_layout);
		topLayout = (LinearLayout) findViewById(R.id.video_top_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.video_bottom_layout);
		coverImage = (ImageView) findViewById(R.id.share_ipc_player_front);
		nameText = (TextView) findViewById(R.id.video_top_name_text);
		playButton = (ImageView) findViewById(R.id.share_ipc_player_play_btn);
		playButton.setOnClickListener(this);
		videoPlayButton = (ImageView) findViewById(R.id.video_play_btn);
		videoPlayButton.setOnClickListener(this);
		videoPauseButton = (ImageView) findViewById(R.id.video_pause_btn);
		videoPauseButton.setOnClickListener(this);
		muteCheck = (ImageView) findViewById(R.id.video_mute_check);
		muteCheck.setOnClickListener(this);
		ImageView topBackButton = (ImageView) findViewById(R.id.video_top_back_btn);
		topBackButton.setOnClickListener(this);
		enlargeButton = (ImageView) findViewById(R.id.video_enlare_btn);
		enlargeButton.setOnClickListener(this);
		loadingView = findViewById(R.id.share_ipc_player_progress);
		loadingText = (TextView) loadingView.findViewById(R.id.loading_desc);

		descText = (TextView) findViewById(R.id.share_ipc_desc_text);
		descText.setOnClickListener(this);
		descCloseButton = (ImageView) findViewById(R.id.share_ipc_desc_close);
		descCloseButton.setOnClickListener(this);
		zanLayout = (RelativeLayout) findViewById(R.id.share_ipc_zan);
		zanLayout.setOnClickListener(this);
		zanIcon = (ImageView) findViewById(R.id.share_ipc_zan_img);
		zanCountText = (TextView) findViewById(R.id.share_ipc_zan_text);

		commentInputLayout = (LinearLayout) findViewById(R.id.share_ipc_comment_input_layout);
		commentSendButton = (Button) findViewById(R.id.share_ipc_comment_send_btn);
		commentSendButton.setOnClickListener(this);
		// The send button starts disabled and the counter starts at danmuMaxLength before any text
		// is typed.
		setCommentSendEnabled(false);

		commentEdit = (EditText) findViewById(R.id.share_ipc_comment_edit);
		commentCountText = (TextView) findViewById(R.id.share_ipc_comment_cnt);
		setCommentCount(danmuMaxLength);
		commentEdit.addTextChangedListener(new ShareIpcTextWatcher(this));

		playLayout = (RelativeLayout) findViewById(R.id.video_play_lyt);
		muteLayout = (RelativeLayout) findViewById(R.id.video_mute_lyt);
		danmuSwitchLayout = (RelativeLayout) findViewById(R.id.video_danmu_switch_lyt);
		enlargeLayout = (RelativeLayout) findViewById(R.id.video_enlare_lyt);
		backLayout = (RelativeLayout) findViewById(R.id.video_back_lyt);
		backRightLayout = (RelativeLayout) findViewById(R.id.video_backright_lyt);
		bitrateLayout = findViewById(R.id.video_bitrate_lyt);
		bitrateText = (TextView) findViewById(R.id.video_bitrate_tv);
		bitrateIcon = (ImageView) findViewById(R.id.video_bitrate_img);
		muteDivider = findViewById(R.id.video_mute_divide);
		initCommentList();
		initDanmaku();
	}

	private void initCommentList() {
		commentList = (PullView) findViewById(R.id.share_ipc_comment_list);
		emptyView = findViewById(R.id.nothing);
		emptyText = (TextView) findViewById(R.id.nothing_text);

		commentItems = new ArrayList<DeviceInfo>();
		commentIds = new HashSet<Integer>();

		// The adapter is given commentItems itself, so appendComments fills that list and then
		// calls setData.
		commentAdapter = new CommentListAdapter(this, commentItems);
		commentList.getListView().setAdapter(commentAdapter);
		commentList.setOnPullDownListener(new ShareIpcScrollListener(this));

		// The header and pull-to-refresh are turned off; further pages come only through the
		// load-more footer, which checkHasMoreComment shows or hides.
		commentList.hideHeader();// 设置头部的显示与隐藏
		commentList.disablePullRefresh();

		commentAdapter.setOnCommentClickListener(new ShareIpcCommentListener(this));

		commentList.setFooterState(true, 1);
		commentList.hideLoadMore();
		commentList.resetState();
	}

	private void initDanmaku() {
		danmakuView = (x) findViewById(R.id.sv_danmaku);
		master.flame.danmaku.b.b.a.b_2.a.a(2, 3.0F).a(false);

		// The view lookup may return null, so the view setup is skipped in that case.
		if (danmakuView != null) {
			// Passing null makes createDanmakuParser return a ShareIpcDanmakuConfig, so no stream
			// is parsed here.
			danmakuContext = createDanmakuParser((InputStream) null);
			danmakuView.setCallback(new ShareIpcDanmakuCallback(this));
			danmakuView.a(danmakuContext);
			danmakuView.d();
			danmakuView.a(true);
		}

		danmuSwitchButton = (ImageView) findViewById(R.id.danmu_switch_btn);
		danmuSwitchButton.setOnClickListener(this);
	}

	private float randomFontSize() {
		// A new Random is made on each call; any index from 0 to 5 can come out.
		int index = new Random().nextInt(fontSizes.length);

		return fontSizes[index];
	}

	private void dismissMenuDialog() {
		if (menuDialog != null) {
			menuDialog.dismiss();
		}
	}

	/**
	 * Finds the hidden debug panel that onTitleBarTap toggles and appendErrorInfo writes into.
	 */
	private void initDataViews() {
		dataLayout = (LinearLayout) findViewById(R.id.share_ipc_data_layout);
		dataText = (TextView) findViewById(R.id.share_ipc_data_txt);
	}

	/**
	 * 处理点击头部title 显示错误信息UI
	 */
	private void onTitleBarTap() {
		// Both branches count taps the same way and differ only in whether the fifth tap shows or
		// hides dataLayout.
		if (dataLayout.getVisibility() != View.VISIBLE) {
			long currentTapTime = System.currentTimeMillis();

			// A tap with no sequence running starts one at count 1; each later tap within 1000 ms
			// of the previous one adds one.
			if (lastTapTime <= 0) {
				lastTapTime = currentTapTime;
				tapCount++;
			} else if ((currentTapTime - lastTapTime) <= 1000) {
				tapCount++;
				lastTapTime = currentTapTime;
				// Taps at 0, 400, 800, 1200 and 1600 ms reach 5 here; lastTapTime is kept, so a
				// sixth tap within a second starts the next count at 1.
				if (tapCount == 5) {
					dataLayout.setVisibility(View.VISIBLE);
					tapCount = 0;
				}
			} else {
				// A gap longer than a second resets both values, and this tap itself is not
				// counted, so the next tap begins a new sequence.
				lastTapTime = 0;
				tapCount = 0;
			}
		} else {
			long currentTapTime = System.currentTimeMillis();

			if (lastTapTime <= 0) {
				lastTapTime = currentTapTime;
				tapCount++;
			} else if ((currentTapTime - lastTapTime) <= 1000) {
				tapCount++;
				lastTapTime = currentTapTime;
				if (tapCount == 5) {
					dataLayout.setVisibility(View.GONE);
					tapCount = 0;
				}
			} else {
				lastTapTime = 0;
				tapCount = 0;
			}
		}
	}

	/**
	 * 隐藏播放控制UI
	 */
	final void hideVideoControls() {
		// Also hides the bitrate panel, which showVideoControls restores only while playing.
		LogUtils.verbose(TAG, "share-ipc set video ctrl layout GONE");
		controlLayout.setVisibility(View.GONE);
		setBitrateLayoutVisible(false);
	}

	/**
	 * 延迟隐藏播放控制UI
	 */
	final void scheduleHideControls() {
		// Posts message 5 after 3000 ms; showVideoControls removes any pending one, so each touch
		// restarts the timer.
		handler.sendEmptyMessageDelayed(5, 3 * 1000);
	}

	/**
	 * 显示播放控制UI
	 */
	private void showVideoControls() {
		handler.removeMessages(5);
		controlLayout.setVisibility(View.VISIBLE);
		// The bitrate panel comes back only in state 3.
		if (playState == 3) {
			setBitrateLayoutVisible(true);
		}
		// Landscape shows both bars; portrait shows only the bottom bar.
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			LogUtils.verbose(TAG, "share-ipc show video ctrl layout");
			bottomLayout.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.VISIBLE);
		} else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			bottomLayout.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates the screen-bright wake lock on first use and acquires it only when not held, so
	 * repeated onResume calls add no extra acquisitions.
	 */
	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ON_AFTER_RELEASE, "Vhome");
		}

		if (wakeLock != null) {
			if (!wakeLock.isHeld()) {
				LogUtils.info(TAG, "share-ipc-player lock screen Always");
				wakeLock.acquire();
			}
		}
	}

	private void releaseWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ON_AFTER_RELEASE, "Vhome");
		}

		// Releases only when held, matching the single acquisition in acquireWakeLock.
		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				LogUtils.info(TAG, "share-ipc-player release screen Always");
				wakeLock.release();
			}
		}
	}

	/**
	 * 初始化播放窗口参数
	 */
	private void setupVideoLayout() {
		// resetMute only selects the mute control; no service call is made here.
		resetMute();
		if (videoInfo != null) {
			nameText.setText(videoInfo.getName());
			getTitleBar().setTitleTag(videoInfo.getName());
		}
		emptyText.setText(R.string.none_comment);

		// 默认竖屏模式的宽
		portraitHeight = DisplayUtils.getScreenWidth(this);
		// 竖屏下的视频宽度和高度(全屏)
		videoWidth = portraitHeight;
		// 按比例算出竖屏视频高
		videoHeight = (int) (videoWidth / this.aspectRatio);
		landscapeWidth = DisplayUtils.getScreenHeight(this);
		// The landscape surface width is 92.5% of the screen height, e.g. 1920 gives 1776.
		portraitWidth = (int) (landscapeWidth * 0.925f);
		// 动态设置视频窗口参数
		playerLayout.getLayoutParams().height = videoHeight;

		// A fresh SurfaceView goes into the empty container; stopPlayback repeats this after
		// removing the old views.
		SurfaceView surface = new SurfaceView(this);
		playerContainer.addView(surface);

		// Without a share id the comment input is hidden; otherwise the like count is written only
		// when positive, leaving the layout's text for zero.
		if (shareId == null || "".equals(shareId.trim())) {
			commentInputLayout.setVisibility(View.GONE);
		} else {
			if (videoInfo != null) {
				if (videoInfo.getPraiseCount() > 0) {
					zanCountText.setText(String.valueOf(videoInfo.getPraiseCount()));
				}

				if (videoInfo.getStepCount() > 0) {
				}
			}
		}
		// selfUserId is compared with comment and danmaku senders to choose highlighting and menu
		// options.
		selfUserId = app.getXmppUsername();

		// Each of the six control cells gets a quarter of the screen width, e.g. 270 px on a 1080
		// px screen.
		int offsetX = DisplayUtils.getScreenWidth(this) / 4;
		if (offsetX > 0) {
			playLayout.getLayoutParams().width = offsetX;
			danmuSwitchLayout.getLayoutParams().width = offsetX;
			muteLayout.getLayoutParams().width = offsetX;
			enlargeLayout.getLayoutParams().width = offsetX;
			backLayout.getLayoutParams().width = offsetX;
			backRightLayout.getLayoutParams().width = offsetX;
		}
	}

	/**
	 * 隐藏软件盘
	 */
	private void hideSoftKeyboard() {
		// The manager is fetched once and reused; any exception is logged and ignored, so pause,
		// rotation and touch handling go on.
		try {
			if (inputMethodManager == null) {
				inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);// 位于输入框上
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止播放，重置播放
	 */
	final void stopPlayback() {
		// Does nothing while idle (state 0), so onStop may call it whether or not anything played.
		if (playState != 0) {
			if (danmakuView != null) {
				// With a danmaku view, its e() is called, then setDanmakuPaused(false) and the
				// switch is unselected, matching the state initDanmaku leaves.
				danmakuView.e();
				setDanmakuPaused(false);
				setDanmuSelected(false);

			}
			LogUtils.debug(TAG, "share-ipc-player stop play");
			// Any earlier message 8 is dropped before a new one is posted 1000 ms later, so
			// several quick stops leave only one pending.
			handler.removeMessages(8);
			coverImage.setVisibility(View.VISIBLE);
			// State 1 shows the stopping text and disables the play button until the next state
			// change.
			updatePlayState(1, orientation);
			setControlsEnabled(false);
			// Every view in the container, including a stream view, is replaced by one fresh
			// SurfaceView.
			playerContainer.removeAllViews();
			surfaceView = null;
			SurfaceView surface = new SurfaceView(this);

			playerContainer.addView(surface);

			handler.sendEmptyMessageDelayed(8, 1000);
		}
	}

	private void resetMute() {
		setMuteSelected(true);
	}

	private boolean isSendIntervalElapsed() {
		long now = System.currentTimeMillis();
		LogUtils.debug(getClassName(), "send time interval=" + (now - lastSendTime));
		// At least 10 000 ms must pass between accepted comments; a send 5 s after the previous
		// one returns false and onClick shows comment_send_often.
		if ((now - lastSendTime) >= (10 * 1000)) {
			return true;
		} else {
			return false;
		}
	}

	private List<DeviceInfo> filterNewComments(List<DeviceInfo> origin) {
		List<DeviceInfo> filterList = new ArrayList<DeviceInfo>();
		for (DeviceInfo c : origin) {
			// Null entries and negative numbers are dropped, and a number already seen, in this
			// batch or an earlier page, is skipped, so the first occurrence wins.
			if (c != null && c.getNumber() >= 0) {
				if (!commentIds.contains(c.getNumber())) {
					filterList.add(c);
					commentIds.add(c.getNumber());
				}
			}
		}

		return filterList;
	}

	private master.flame.danmaku.b.b.c createDanmaku(boolean islive, boolean self, String data) {
		// Returns null when the view is absent or the build fails; the catch also covers a null
		// danmakuContext or factory result.
		master.flame.danmaku.b.b.c danmaku = null;
		if (danmakuView != null) {
			try {
				danmaku = master.flame.danmaku.b.c.b_2.a(1);
				if (danmaku != null) {
					danmaku.b = data;
					danmaku.k = 5;
					danmaku.l = 1;
					danmaku.s = islive;
					// Scheduled 1200 ms after the view's current time.
					danmaku.a = danmakuView.getCurrentTime() + 1200;
					// One of the six sizes times (context value − 0.6); with a value of 1.6 a size
					// of 32 stays 32.
					danmaku.i_3 = randomFontSize() * (danmakuContext.d().e() - 0.6f);
					if (self) {
						danmaku.d = highlightColor;
					} else {
						danmaku.d = Color.WHITE;
						danmaku.g = Color.BLACK;
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		return danmaku;
	}

	private master.flame.danmaku.b.c.a_2 createDanmakuParser(InputStream input) {
		// With no input the activity's own ShareIpcDanmakuConfig is returned; initDanmaku always
		// passes null.
		if (input == null) {
			return new ShareIpcDanmakuConfig(this);
		}

		master.flame.danmaku.b.c.a_2 parser;
		master.flame.danmaku.b.a.a_2 loader = master.flame.danmaku.b.a.a.b_2
				.a(master.flame.danmaku.b.a.a.b_2.a);
		try {
			// A load failure is only logged; the parser is still built from whatever loader.a()
			// returns.
			loader.a(input);
		} catch (master.flame.danmaku.b.a.b_2 e) {
			e.printStackTrace();
		}

		parser = new master.flame.danmaku.b.c.a.b_2();
		parser.a(loader.a());

		return parser;
	}

	private void setOrientation(int orient) {
		setRequestedOrientation(orient);
	}

	/**
	 * 根据播放状态更新UI
	 * 
	 * @param state
	 * @param orient
	 */
	void updatePlayState(int state, int orient) {
		LogUtils.debug(TAG, "share-ipc-player update state=" + state + "  orientation=" + orient);
		// Stores the state first, then lays out for orient: portrait uses the portrait video size
		// and shows the top and bottom info areas, landscape uses the full-screen sizes and hides
		// them.
		playState = state;

		if (orient == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			// 竖屏播放状态
			coverImage.getLayoutParams().height = videoHeight;
			coverImage.getLayoutParams().width = videoWidth;
			topView_.setVisibility(View.VISIBLE);
			bottomView_.setVisibility(View.VISIBLE);
			switch (state) {
			case 0:
				// State 0 re-enables play, shows the large button, resets mute and clears
				// playRequested.
				setOrientation(UrlType.NullUrl.getValue());
				videoPlayButton.setVisibility(View.VISIBLE);
				videoPauseButton.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				resetMute();

				playButton.setVisibility(View.VISIBLE);
				videoPlayButton.setEnabled(true);
				playRequested = false;
				break;
			// State 1 disables play and shows the stopping text over the video.
			case 1:
				videoPlayButton.setEnabled(false);
				playButton.setVisibility(View.GONE);
				videoPlayButton.setVisibility(View.VISIBLE);
				videoPauseButton.setVisibility(View.GONE);
				loadingText.setText(R.string.in_stopping);
				loadingView.setVisibility(View.VISIBLE);
				break;
			// State 2 disables pause while the loading text shows.
			case 2:
				videoPauseButton.setEnabled(false);
				playButton.setVisibility(View.GONE);
				videoPlayButton.setVisibility(View.GONE);
				videoPauseButton.setVisibility(View.VISIBLE);
				loadingText.setText(R.string.in_loadding);
				loadingView.setVisibility(View.VISIBLE);
				break;
			// State 3 hides the cover, enables the mute and danmaku buttons and pause, and clears
			// playRequested.
			case 3:
				videoPlayButton.setVisibility(View.GONE);
				playButton.setVisibility(View.GONE);
				videoPauseButton.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);

				coverImage.setVisibility(View.GONE);
				setControlsEnabled(true);
				videoPauseButton.setEnabled(true);
				playRequested = false;
				break;
			default:
				break;
			}
		} else if (orient == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			// 横屏播放状态
			coverImage.getLayoutParams().height = portraitHeight;
			coverImage.getLayoutParams().width = portraitWidth;
			topView_.setVisibility(View.GONE);
			bottomView_.setVisibility(View.GONE);
			switch (state) {
			// The landscape cases have the same effects as the portrait ones; only the statement
			// order differs.
			case 0:
				setOrientation(UrlType.NullUrl.getValue());
				loadingView.setVisibility(View.GONE);
				videoPlayButton.setVisibility(View.VISIBLE);
				videoPauseButton.setVisibility(View.GONE);
				resetMute();
				playButton.setVisibility(View.VISIBLE);
				videoPlayButton.setEnabled(true);
				playRequested = false;
				break;
			case 1:
				playButton.setVisibility(View.GONE);
				videoPlayButton.setEnabled(false);
				loadingText.setText(R.string.in_stopping);
				loadingView.setVisibility(View.VISIBLE);
				videoPlayButton.setVisibility(View.VISIBLE);
				videoPauseButton.setVisibility(View.GONE);
				break;
			case 2:
				playButton.setVisibility(View.GONE);
				videoPauseButton.setEnabled(false);
				loadingText.setText(R.string.in_loadding);
				loadingView.setVisibility(View.VISIBLE);
				videoPlayButton.setVisibility(View.GONE);
				videoPauseButton.setVisibility(View.VISIBLE);
				break;
			case 3:
				playButton.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				videoPlayButton.setVisibility(View.GONE);
				videoPauseButton.setVisibility(View.VISIBLE);
				setControlsEnabled(true);
				coverImage.setVisibility(View.GONE);
				videoPauseButton.setEnabled(true);
				playRequested = false;
				break;
			default:
				break;
			}
		}
	}

	void setEmptyState(int itemCnt, String hint) {
		// A count of zero or less shows the empty view with hint, or none_comment when hint is
		// null.
		if (itemCnt <= 0) {
			emptyView.setVisibility(View.VISIBLE);
			if (hint == null) {
				emptyText.setText(R.string.none_comment);
			} else {
				emptyText.setText(hint);
			}
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	private void postKeyboardHide(final View v) {
		// The parameter v is not used; onClick dismisses the menu right after this returns, and
		// the posted ShareIpcKeyboardShower runs 100 ms later.
		try {
			if (inputMethodManager == null) {
				inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			handler.postDelayed(new ShareIpcKeyboardShower(this), 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void showCommentMenu(DeviceInfo comment) {
		// replyComment is set before the dialog shows so the reply and copy handlers in onClick
		// act on this comment.
		if (comment == null) {
			return;
		}

		replyComment = comment;

		// The dialog is built once and reused; only the reply and copy buttons get click
		// listeners.
		if (menuDialog == null) {
			LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
			View menuView = inflater.inflate(R.layout.dialog_menu_comment_list, null);

			Button replyButton = (Button) menuView.findViewById(R.id.menu_reply);

			Button copyButton = (Button) menuView.findViewById(R.id.menu_copy);

			deleteButton = (Button) menuView.findViewById(R.id.menu_delete);

			menuDivider = menuView.findViewById(R.id.menu_divide_2);

			replyButton.setOnClickListener(this);
			copyButton.setOnClickListener(this);

			menuDialog = DialogUtil.createViewDialog(this, menuView);
		}

		if (comment.getName() != null && comment.getName().equals(selfUserId)) {
			deleteButton.setVisibility(View.GONE);
			menuDivider.setVisibility(View.GONE);
		} else {
			deleteButton.setVisibility(View.GONE);
			menuDivider.setVisibility(View.GONE);
		}

		if (menuDialog != null) {
			menuDialog.show();
		}
	}

	void applyVideoInfo(DeviceInfo3 video_Info) {
		// The first object is adopted as it is; later ones only overwrite a non-null remark and
		// counts above zero, so a count that drops to 0 keeps the old value.
		if (videoInfo == null) {
			videoInfo = video_Info;
		} else {
			if (video_Info != null) {
				if (video_Info.getRemark() != null) {
					videoInfo.setRemark(video_Info.getRemark());
				}

				if (video_Info.getPlayCount() > 0) {
					videoInfo.setPlayCount(video_Info.getPlayCount());
				}
				if (video_Info.getPraiseCount() > 0) {
					videoInfo.setPraiseCount(video_Info.getPraiseCount());
				}
				if (video_Info.getStepCount() > 0) {
					videoInfo.setStepCount(video_Info.getStepCount());
				}
			}
		}

		if (videoInfo != null) {
			if (videoInfo.getPraiseCount() > 0) {
				zanCountText.setText(String.valueOf(videoInfo.getPraiseCount()));
			}

			if (videoInfo.getStepCount() > 0) {
			}

			// The description is always refreshed, falling back to the synopsis label when remark
			// is null.
			setDescText(videoInfo.getRemark());
		}
	}
	
	void setBitrateIcon(Integer value) {
		if (value != null) {
			// IDL and IML both use the remote icon and MSL the media icon; any other value, or
			// null, clears the image.
			if (value.equals(UrlType.IDLUrl.getValue())) {
				bitrateIcon.setImageResource(R.drawable.ipc_icon_connect_remote);
			} else if (value.equals(UrlType.IMLUrl.getValue())) {
				bitrateIcon.setImageResource(R.drawable.ipc_icon_connect_remote);
			} else if (value.equals(UrlType.MSLUrl.getValue())) {
				bitrateIcon.setImageResource(R.drawable.ipc_icon_connect_media);
			} else {
				bitrateIcon.setImageBitmap(null);
			}
		} else {
			bitrateIcon.setImageBitmap(null);
		}
	}

	void appendComments(List<DeviceInfo> comments, int startPos) {
		if (comments != null) {
			// A start of 0 is a fresh first page, so earlier items and seen ids are dropped.
			if (startPos == 0) {
				commentIds.clear();
				commentItems.clear();
			}
			if (comments.size() != 0) {
				List<DeviceInfo> onComments = filterNewComments(comments);
				commentItems.addAll(onComments);
			}
			
			commentAdapter.setData(commentItems);

			setEmptyState(commentAdapter.getCount(), null);
			// lastLoadCount and the more-check use the raw page size, counted before duplicates
			// are removed.
			lastLoadCount = comments.size();
			checkHasMoreComment(commentAdapter.getCount(), comments.size());
		}
	}

	void addDanmaku(master.flame.danmaku.b.b.c danmaku) {
		// Only while playing; a danmaku built in state 3 but delivered after a stop is dropped.
		if (playState == 3 && danmakuView != null) {
			try {
				danmakuView.a(danmaku);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	void appendErrorInfo(boolean flag, int skey, int ekey, String codemsg, String msg) {
		LogUtils.debug(TAG, "share-ipc play errorInfo : " + codemsg);
		// Builds one line starting with an "MM-dd HH:mm:ss" time and labelled fields #a to #i,
		// skips the parts whose source is null, then appends it on a new line below any existing
		// text.
		StringBuffer errString = new StringBuffer();
		errString.append(DateTimeUtil.formatDate(System.currentTimeMillis(),
				"MM-dd HH:mm:ss"));
		if (nexusService != null) {
			errString.append("; #a:" + nexusService.getConnectInfo());
		}
		errString.append("; #b:" + flag);
		if (account != null) {
			errString.append("; #c:" + account.accid);
			errString.append("; #d:" + account.client_accid);
		}
		errString.append("; #e:" + skey);
		errString.append("; #f:" + ekey);
		if (codemsg != null) {
			errString.append("; #g:" + codemsg);
		}
		if (nexusService != null) {
			errString.append("; #h :" + nexusService.getNodeState(networkId).getValue());
		}
		if (msg != null) {
			errString.append("; #i:" + msg);
		}

		CharSequence debugText = dataText.getText();
		String debugStr = debugText.toString();
		if ("".equals(debugStr)) {
			debugStr = errString.toString();
		} else {
			debugStr = debugStr + "\n" + errString.toString();
		}

		dataText.setText(debugStr);
	}

	private void setCommentHint(boolean isReply, String hint) {
		// A reply focuses the edit field with the given hint; otherwise focus is cleared, the
		// default hint restored and the keyboard hidden.
		if (isReply) {
			commentEdit.setHint(hint);
			commentEdit.requestFocus();
		} else {
			commentEdit.clearFocus();
			commentEdit.setHint(R.string.ipc_comment_hint);
			hideSoftKeyboard();
		}
	}

	void checkHasMoreComment(int listItemCnt, int dataCnt) {
		LogUtils.debug(TAG, "share-ipc checkHasMoreComment size=" + listItemCnt
				+ "&newCnt=" + dataCnt + "&allCnt=" + totalCommentCount);
		// Load-more shows only when the list holds fewer items than the server total and the last
		// page was full (10). With a total of 25, 10 items after page one show it; a third page of
		// 5, bringing 25, hides it.
		if (listItemCnt < totalCommentCount && dataCnt == 10) {
			commentList.showLoadMore();
		} else {
			commentList.hideLoadMore();
		}
	}

	private void loadCover(String url) {
		// Runs only with a service and a url; the previous bitmap is recycled first and replaced
		// on coverImage right after.
		if (nexusService != null && url != null) {
			
			if (coverBitmap != null && !coverBitmap.isRecycled()) {
				coverBitmap.recycle();
			}
			
			// 1 * 1024 * 1024 = 1 048 576 is passed as the second argument.
			coverBitmap = BitmapUtils.loadBitmap(url, 1 * 1024 * 1024);
			coverImage.setImageBitmap(coverBitmap);
		}
	}

	void setBitrateText(String value) {
		// Ignored unless playing, so a late value after a stop leaves the text as it was.
		if (playState == 3 && value != null) {
			bitrateText.setText(value);
		}
	}

	private void setDescText(String text) {
		if (text == null) {
			descText.setText(getString(R.string.share_synopsis) + ":");
		} else {
			descText.setText(text);
		}
	}

	void copyToClipboard(String data) {

		if (data != null) {
			// A clipboard exception is only logged and the success toast still shows; only null
			// data gives copy_fail.
			try {
				ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				manager.setText(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			showToast(R.string.text_unit_copy_copy_success);
		} else {
			showToast(R.string.copy_fail);
		}
	}

	void setTitleBarChecked(boolean flag) {
		// The share button is visible only when WeChatShare reports enabled and flag is true.
		WeChatShare weChatShare = WeChatShare.getInstance(app);
		if (weChatShare.isEnabled()) {
			if (flag) {
				titleBarButton.show();
			} else {
				titleBarButton.hide();
			}
		} else {
			titleBarButton.hide();
		}
	}

	/**
	 * 改变横竖屏
	 * 
	 * @param orient
	 *            (orientation)
	 */
	void changeOrientation(int orient) {
		// Re-applies the current playState under the new layout so buttons and cover match it.
		hideSoftKeyboard();
		orientation = orient;
		applyVideoSize(orient);
		updatePlayState(playState, orient);
	}

	/**
	 * 设置是否打开方向感应
	 * 
	 * @param val
	 */
	private void setOrientationListening(boolean val) {
		// Does nothing when setupOrientationSensor made no listener because the preference was
		// off.
		if (orientationListener != null) {
			if (val) {
				orientationListener.enable();
			} else {
				orientationListener.disable();
			}
		}
	}

	/**
	 * 设置横竖屏的显示尺寸
	 * 
	 * @param orient
	 */
	void applyVideoSize(int orient) {
		// Portrait: the player is the screen width wide and width / 1.25 high. Landscape: it is
		// the startup screen width high and screen height wide, with the surface set to 92.5% of
		// that width.
		if (orient == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			LogUtils.info(TAG, "share-ipc set video size:" + videoWidth + " X " + videoHeight);
			playerLayout.getLayoutParams().height = videoHeight;
			playerLayout.getLayoutParams().width = portraitHeight;

			if (surfaceView != null) {
				surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
			}
		} else if (orient == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			LogUtils.info(TAG, "share-ipc set video size:" + videoWidth + " X " + videoHeight);
			playerLayout.getLayoutParams().height = portraitHeight;
			playerLayout.getLayoutParams().width = landscapeWidth;

			if (surfaceView != null) {
				surfaceView.getHolder().setFixedSize(portraitWidth, portraitHeight);
			}
		}
	}

	private void showWifiDialog(boolean requestDetail) {
		if (wifiDialog != null) {
			wifiDialog.show();
			// requestDetail travels with the dialog as its tag.
			wifiDialog.setTag(requestDetail);
		}
	}

	void setCommentCount(int cnt) {
		commentCountText.setText(String.valueOf(cnt));
	}

	void refreshComments(boolean ignoreDialog) {
		if (nexusService != null) {
			LogUtils.debug(TAG,
					"share-ipc refresh comment..........");
			// Asks for the first page, positions 0 to 10.
			int resultCode = nexusService.requestComments(shareId, networkId, deviceId, 0,
					10, ignoreDialog);
			// A result that is not an offline code hides load-more until the page arrives and
			// checkHasMoreComment decides again.
			if (!DeviceCapabilityUtils.isOfflineCode(resultCode)) {
				commentList.hideLoadMore();
			}
			// Failures are shown unless the caller asked to skip dialogs.
			if (!ignoreDialog) {
				showTaskFailure(resultCode);
			}
		}
	}

	private void handleRepeatComment(int resultCode) {
		// Result 1 shows comment_repeat_prompt and re-enables the like button that onClick
		// disabled.
		if (resultCode == 1) {
			showToast(R.string.comment_repeat_prompt);
			setZanEnabled(true);
		}
	}

	void loadMoreComments(boolean ignoreDialog) {
		if (nexusService != null) {
			LogUtils.debug(TAG,
					"share-ipc loadmore comment..........start = "
							+ commentAdapter.getCount());
			// The range starts at the current item count and ends ten later, e.g. 10 to 20 after
			// the first page.
			int resultCode = nexusService.requestComments(shareId, networkId, deviceId,
					commentAdapter.getCount(), commentAdapter.getCount() + 10,
					ignoreDialog);
			if (!DeviceCapabilityUtils.isOfflineCode(resultCode)) {
				commentList.hideLoadMore();
			}
			if (!ignoreDialog) {
				showTaskFailure(resultCode);
			}
		}
	}

	/**
	 * 播放视频时，设置声音和弹幕按钮是否可用
	 * 
	 * @param val
	 */
	void setControlsEnabled(boolean val) {
		muteCheck.setEnabled(val);
		danmuSwitchButton.setEnabled(val);
	}

	/**
	 * 播放时，显示视频流传输方式控件
	 * 
	 * @param val
	 */
	final void setBitrateLayoutVisible(boolean val) {
		if (val) {
			bitrateLayout.setVisibility(View.VISIBLE);
		} else {
			bitrateLayout.setVisibility(View.GONE);
		}
	}

	private void setMuteSelected(boolean val) {
		muteCheck.setSelected(val);
	}

	final void setDanmakuPaused(boolean paused) {
		// Calls c() for true and d() for false; danmakuView is not null-checked here, so it must
		// exist.
		if (paused) {
			danmakuView.c();
		} else {
			danmakuView.d();
		}
	}

	final void setDanmuSelected(boolean val) {
		danmuSwitchButton.setSelected(val);
	}

	/**
	 * Updates both the control and, when connected, the service; resetMute changes only the
	 * control.
	 */
	private void setMuteAndNotify(boolean val) {
		setMuteSelected(val);
		if (nexusService != null) {
			nexusService.setMute(val);
		}
	}

	final void setZanEnabled(boolean val) {
		zanLayout.setEnabled(val);
		zanIcon.setEnabled(val);
	}

	final void setCommentSendEnabled(boolean val) {
		commentSendButton.setEnabled(val);
	}

	private void setCommentInputVisible(boolean isVisible) {
		if (isVisible) {
			commentInputLayout.setVisibility(View.VISIBLE);
		} else {
			commentInputLayout.setVisibility(View.GONE);
		}
	}

	private void checkTrafficAndPlay(boolean requestDetail) {
		SharedPreferences sp_options = PreferenceUtils
				.getPreferences("nexuc_preferences");
		// The notify preference defaults to true; with it on, the dialog appears only when
		// WifiHelper reports a connection and dataTrafficNotify is set, otherwise playback starts
		// at once.
		if (sp_options.getBoolean("IS_NOTIFY_DATA_TRAFFIC", true)) {
			// 弹提示框提示流量
			WifiHelper wHelper = WifiHelper.getInstance(nexusService);
			if (wHelper.isNetworkConnected() && dataTrafficNotify) {
				showWifiDialog(requestDetail);
			} else {
				startPlayback(requestDetail);
			}
		} else {
			startPlayback(requestDetail);
		}
	}

	/**
	 * 开始播放
	 */
	final void startPlayback(boolean requestDetail) {

		if (nexusService != null) {
			LogUtils.verbose(TAG, "share-ipc-player click start play");
			// State 2 is set before the request so the loading view shows while startPlay runs.
			updatePlayState(2, orientation);

			int resultCode = nexusService.startPlay(shareId,
					networkId, deviceId, playPassword);
			// An offline result returns to idle; showTaskFailure receives every result code.
			if (DeviceCapabilityUtils.isOfflineCode(resultCode)) {
				updatePlayState(0, orientation);
			}
			showTaskFailure(resultCode);
			playerContainer.requestFocus();

			// The setup call passes true, which also fetches the video details and the first
			// comment page.
			if (requestDetail) {
				nexusService.requestVideoDetail(shareId,
						networkId, deviceId);
				refreshComments(false);
			}
		}
	}

	private void setupOrientationSensor() {
		SharedPreferences sp = PreferenceUtils.getPreferences("nexuc_preferences");
		// With the preference on (the default) a sensor listener is made and enabled only if it
		// can detect orientation; otherwise the screen is locked to portrait.
		if (sp.getBoolean("IS_PLAY_ORIENTATION", true)) {
			orientationListener = new ShareIpcOrientationListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);
			setOrientationListening(orientationListener.canDetectOrientation());
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	final boolean isAutoRotateEnabled() {
		// Reads the system auto-rotate setting; 1 means on, and a missing value counts as off.
		boolean rotateState = (Settings.System.getInt(getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
		return rotateState;
	}

	private void initWifiDialog() {
		// Needs nexusService for its strings; exitOnDoubleBack wraps this call in a try, so a
		// failure here does not stop setup.
		wifiDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		if (wifiDialog != null) {
			wifiDialog.setListener(new ShareIpcDialogListener(this));
			wifiDialog.setCheckVisible(true);
			wifiDialog.setMessage(nexusService
					.getString(R.string.ipc_play_wifi_connect_prompt));
			wifiDialog.setLeftButtonText(nexusService
					.getString(R.string.prompt_dialog_cencal));
			wifiDialog.setRightButtonText(nexusService
					.getString(R.string.prompt_dialog_confrim));
			wifiDialog.setBackMode(PromptDialog.BACK_BLOCKED);
		}
	}

	@Override
	public int getKey5() {
		return R.layout.activity_share_ipc_player;
	}

	@Override
	public void initListeners(Intent intent) {
		// Reads the DeviceInfo3 from the intent; exitOnDoubleBack finishes the screen if it is
		// null.
		videoInfo = (DeviceInfo3) getIntent().getSerializableExtra("vhome.data.class");
	}

	@Override
	public void release() {
		// Unregisters from the same four dispatchers loadData registered with.
		playerManager.unregister(this);
		commentManager.unregister(this);
		userManager.unregister(this);
		shareManager.unregister(this);
		if (playerContainer != null) {
			playerContainer.removeAllViews();
		}
		surfaceView = null;
		if (danmakuView != null) {
			danmakuView.b();
			danmakuView = null;
		}

		// Passing null drops every pending message and runnable, including the hide timer (5), the
		// post-stop message (8) and any keyboard runnable.
		handler.removeCallbacksAndMessages(null);

		dismissWifiDialog();
		wifiDialog = null;

		dismissMenuDialog();
		menuDialog = null;

		// The call-state listener is detached with LISTEN_NONE before the manager reference is
		// dropped.
		if (telephonyManager != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			telephonyManager = null;
		}
		
		if (coverBitmap != null && !coverBitmap.isRecycled()) {
			coverBitmap.recycle();
		}
		
		coverBitmap = null;
	}

	@Override
	public void loadData() {

		commentManager.register(this);
		userManager.register(this);
		shareManager.register(this);
		playerManager.register(this);
	}

	@Override
	public void onToken(String sessionId) {
		// Only a token for this share id posts message 15.
		if (sessionId != null && sessionId.equals(shareId)) {
			handler.sendEmptyMessage(15);
		} 
	}

	public void onNodeEvent(String nid, String did) {
	}

	@Override
	public void onRoomRecord(String id, String key, String value, String text, RoomRecord room) {
	}

	@Override
	public void onRoomText(String id, String key, String value, String text, String extra) {
	}

	@Override
	public void onStateCount(String nid, String did, int bitrate) {
		// The bitrate travels in arg1 of message 9.
		if (nid != null && did != null && nid.equalsIgnoreCase(networkId)
				&& did.equalsIgnoreCase(deviceId)) {
			Message m = handler.obtainMessage(9);
			m.arg1 = bitrate;
			m.sendToTarget();
		} 
	}

	@Override
	public void onPlayState(String nid, String did, PlayState state) {
	}

	@Override
	public void onDeviceInfo(String nid, String did, DeviceInfo2 info) {
		// Not filtered by this network or device; any info with a sub-device id is posted as 17
		// with nid and did in the bundle.
		if (did != null && info != null && info.getSubDid() != null) {
			Message m = handler.obtainMessage(17);
			m.obj = info;
			Bundle data = new Bundle();
			data.putString("nid", nid);
			data.putString("did", did);
			m.setData(data);
			m.sendToTarget();
		}
	}

	@Override
	public void onDetailLoaded(String nid, String did, TransferType obj) {
		// Posted as 6 with the TransferType in obj.
		if (nid != null && nid.equalsIgnoreCase(networkId) && did != null
				&& did.equalsIgnoreCase(deviceId)) {
			Message m = handler.obtainMessage(6);
			m.obj = obj;
			m.sendToTarget();
		}
	}

	@Override
	public void onTextThirdD(String sid, String nid, String did) {

	}

	@Override
	public void onStreamBitRate(String sid, String nid, String did, int code) {
		// Matched on the device id alone, not the network id; the code goes in arg1 of 27.
		if (did != null && did.equalsIgnoreCase(deviceId)) {
			Message m = handler.obtainMessage(27);
			m.arg1 = code;
			m.sendToTarget();
		}
	}

	@Override
	public void onStreamVideoSizeChanged(String sid, String nid, String did, int first, int second) {
	}

	/**
	 * 评论操作结果回调
	 * */
	@Override
	public void onContentRange(String sid, String nid, String did, int code, int totalSize,
			String ndid, boolean isSuc) {
		// Success is encoded as arg1 1 or 0 of message 19, with ndid in obj.
		if (nid != null && nid.equalsIgnoreCase(networkId) && did != null
				&& did.equalsIgnoreCase(deviceId)) {
			Message m = handler.obtainMessage(19);
			if (isSuc) {
				m.arg1 = 1;
			} else {
				m.arg1 = 0;
			}
			m.obj = ndid;
			m.sendToTarget();
		} 
	}

	/**
	 * 评论回调
	 * */
	@Override
	public void onContentList(String sid, String nid, String did, int totalSize, int pageSize,
			List<DeviceInfo> al, int start, boolean hasNext) {
		// start goes in arg1, totalSize in arg2 and the list in obj of message 18; pageSize and
		// hasNext are not passed on.
		if (nid != null && nid.equalsIgnoreCase(networkId) && did != null
				&& did.equalsIgnoreCase(deviceId)) {
			Message m = handler.obtainMessage(18);
			m.arg1 = start;
			m.arg2 = totalSize;
			m.obj = al;
			m.sendToTarget();
		} 
	}

	@Override
	public void onContentText(String sid, String nid, String did, int code, String info) {
		// Posted as 21 with the info text in obj.
		if (nid != null && nid.equalsIgnoreCase(networkId) && did != null
				&& did.equalsIgnoreCase(deviceId)) {
			Message m = handler.obtainMessage(21);
			m.obj = info;
			m.sendToTarget();
		}
	}

	/**
	 * 视频URL流
	 * */
	@Override
	public void onStreamView(String sid, String nid, String did, SurfaceView surfaceView,
			UrlType urlType) {
		// The stream's SurfaceView goes in obj and the numeric UrlType, the same kind of value
		// setBitrateIcon compares, in arg1 of message 0.
		if (nid != null && did != null && nid.equalsIgnoreCase(networkId)
				&& did.equalsIgnoreCase(deviceId)) {
			Message m = handler.obtainMessage(0);
			m.obj = surfaceView;
			m.arg1 = urlType.getValue();
			m.sendToTarget();
		}
	}

	@Override
	public void onContentLike(String sid, String nid, String did, LikeAction likeAction) {
		// Posted as 13 with the LikeAction in obj.
		if (nid != null && nid.equalsIgnoreCase(networkId) && did != null
				&& did.equalsIgnoreCase(deviceId)) {
			Message m = handler.obtainMessage(13);
			m.obj = likeAction;
			m.sendToTarget();
		}
	}

	@Override
	public void onContentLikeText(String sid, String nid, String did, LikeAction likeAction,
			String errorDesc) {
		// Posted as 14 with the LikeAction in obj and the error text under "msg" in the bundle.
		if (nid != null && nid.equalsIgnoreCase(networkId) && did != null
				&& did.equalsIgnoreCase(deviceId)) {
			Message m = handler.obtainMessage(14);
			m.obj = likeAction;
			Bundle data = new Bundle();
			data.putString("msg", errorDesc);
			m.setData(data);
			m.sendToTarget();
		}
	}

	@Override
	public void onContentInfo(String sid, String nid, String did,
			DeviceInfo3 playTimes) {
		// Posted as 22 with the DeviceInfo3 in obj.
		if (nid != null && nid.equalsIgnoreCase(networkId) && did != null
				&& did.equalsIgnoreCase(deviceId)) {
			Message m = handler.obtainMessage(22);
			m.obj = playTimes;
			m.sendToTarget();
		}
	}

	@Override
	public void onContentId(String sid, String nid, String did, String url) {
		// Posted as 23 with the url in obj.
		if (nid != null && nid.equalsIgnoreCase(networkId) && did != null
				&& did.equalsIgnoreCase(deviceId)) {
			Message m = handler.obtainMessage(23);
			m.obj = url;
			m.sendToTarget();
		}
	}

	@Override
	public void onContentCount(String sid, String nid, String did, String msl, int proxyStatus) {
		// Only proxyStatus is forwarded, in arg1 of 20; msl is dropped.
		if (nid != null && nid.equalsIgnoreCase(networkId) && did != null
				&& did.equalsIgnoreCase(deviceId)) {
			Message m = handler.obtainMessage(20);
			m.arg1 = proxyStatus;
			m.sendToTarget();
		}
	}

	@Override
	public void onDeviceAdded(String sid, String nid, String did,
			String sender, String comments) {
		// No network or device filter; incoming comments become danmaku only while playing, a
		// sender equal to selfUserId gets the highlight colour, and the item is posted as 26
		// instead of being added here.
		if (playState == 3) {
			if (comments != null) {
				master.flame.danmaku.b.b.c danmaku = createDanmaku(
						true,
						sender != null && sender.equals(selfUserId),
						comments);
				if (danmaku != null) {
					Message m = handler.obtainMessage(26);
					m.obj = danmaku;
					m.sendToTarget();
				}
			}
		}
	}

	@Override
	public void onNmaInfoSuccess(String owner, String nid, StreamSource nmaInfo) {
	}

	@Override
	public void onNmaRefreshSuccess(String nid, String did, String subDid, String name,
			String map, String msl, boolean flag) {
		// Matched by sub-device id against deviceId; the strings go in the bundle and the boolean
		// flag is boxed into obj of message 12.
		if (subDid != null && subDid.equalsIgnoreCase(deviceId)) {
			Message m = handler.obtainMessage(12);
			Bundle data = new Bundle();
			data.putString("map", map);
			data.putString("msl", msl);
			data.putString("name", name);
			data.putString("did", did);
			data.putString("nid", nid);
			m.setData(data);
			m.obj = flag;
			m.sendToTarget();
		}
	}

	@Override
	public void onDeviceAdded(String sid, String nid, List<DeviceInfo2> data,
			boolean enable) {
	}

	@Override
	public void onAccount(Account sipAccount, boolean isRegOk, int sipCode, int regResult,
			String errorInfo, String urlStatus) {
		// Posted for every account event with no id filter; the account goes in obj and the result
		// fields in the bundle of message 30.
		Bundle data = new Bundle();
		data.putBoolean("isRegOk", isRegOk);
		data.putInt("sipCode", sipCode);
		data.putInt("regResult", regResult);
		data.putString("errorInfo", errorInfo);
		data.putString("urlStatus", urlStatus);
		Message m = handler.obtainMessage(30);
		m.obj = sipAccount;
		m.setData(data);
		handler.sendMessage(m);
	}

	@Override
	public void onNmaInfoRefreshFailure(String did, String status) {
		// Matched on the device id alone; the status goes in obj of message 2.
		if (did != null && did.equalsIgnoreCase(deviceId)) {
			Message m = handler.obtainMessage(2);
			m.obj = status;
			m.sendToTarget();
		}
	}

	@Override
	public void onAddFailed(String sid, String nid, String did,
			String cause) {

	}

	public void onStatusChanged() {
	}

	@Override
	public void onTextThirdL(String nid, String did, String path) {
		// Posted as 28 with the path in obj.
		if (nid != null && did != null && nid.equalsIgnoreCase(networkId)
				&& did.equalsIgnoreCase(deviceId)) {
			Message m = handler.obtainMessage(28);
			m.obj = path;
			handler.sendMessage(m);
		}
	}

	@Override
	public void onDeviceUpdated(String sid, String nid, String did, String retNid) {

	}

	@Override
	public void onTextThirdM(String nid, String did, String path) {
		// The path argument is not forwarded; message 29 carries the errcode_snap_failure text
		// instead.
		if (nid != null && did != null && nid.equalsIgnoreCase(networkId)
				&& did.equalsIgnoreCase(deviceId)) {
			Message m = handler.obtainMessage(29);
			m.obj = nexusService.getString(R.string.errcode_snap_failure);
			handler.sendMessage(m);
		}
	}

	@Override
	public void onDeviceRemoved(String sid, String nid, String did,
			String cause) {

	}

	@Override
	public void onStatusError(String nid, String did, String info) {
		// Posted as 11 with the info text in obj.
		if (nid != null && nid.equalsIgnoreCase(networkId) && did != null
				&& did.equalsIgnoreCase(deviceId)) {
			Message m = handler.obtainMessage(11);
			m.obj = info;
			m.sendToTarget();
		}
	}

	@Override
	public void onTextThirdE(String sid, String nid, String did) {
		
	}

	@Override
	public void onSnapshotSaved(String sid, String nid, String did, String oper) {
		// Posted as 1 with oper in obj.
		if (nid != null && did != null && nid.equalsIgnoreCase(networkId)
				&& did.equalsIgnoreCase(deviceId)) {
			Message m = handler.obtainMessage(1);
			m.obj = oper;
			m.sendToTarget();
		} 
	}

	@Override
	public void onTextThirdF(String sid, String nid, String did) {
	}

	@Override
	public void onTextThirdG(String sid, String nid, String did) {
	}

	@Override
	public void onScreenshotSaveFailed(String nid, String did, String text) {
	}

	@Override
	public void onContent(String sid, String nid, String did) {
		if (nid != null && nid.equalsIgnoreCase(networkId) && did != null
				&& did.equalsIgnoreCase(deviceId)) {
			// Message 16 carries no data.
			handler.obtainMessage(16).sendToTarget();
		}
	}

	@Override
	public void onDeviceEvent(String nid, String did, String map) {
		// Posted as 7 with the map string in obj.
		if (nid != null && nid.equalsIgnoreCase(networkId) && did != null
				&& did.equalsIgnoreCase(deviceId)) {
			Message m = handler.obtainMessage(7);
			m.obj = map;
			m.sendToTarget();
		}
	}

	@Override
	protected void exitOnDoubleBack() {
		// Does this screen's setup; without a DeviceInfo3 it shows params_error and finishes.
		if (videoInfo == null) {
			showToast(R.string.params_error);
			finish();
		} else {
			// The fields map across: the sub-device id becomes deviceId, the model's device id
			// becomes networkId, and its nid becomes shareId.
			deviceId = videoInfo.getSubDid();
			networkId = videoInfo.getDeviceId();
			shareId = videoInfo.getNid();
			
			if (videoInfo.getSecret() && getIntent().hasExtra("vhome.data.password")) {
				playPassword = getIntent().getStringExtra("vhome.data.password");
			}
			
			// Network and device ids are required; shareId may be empty, which setupVideoLayout
			// handles by hiding the comment input.
			if (deviceId == null || deviceId.equals("") || networkId == null
					|| networkId.equals("")) {
				showToast(R.string.params_error);
				finish();
			} else {
				telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// initViews must run before setupVideoLayout, which resizes the layouts it found.
				initViews();
				initDataViews();
				setupVideoLayout();
				// Volume keys adjust the voice-call stream while this screen is in front.
				setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
				setupOrientationSensor();
				phoneStateListener = new PhoneCallListener(this);
				// Call-state changes go to PhoneCallListener; release detaches it.
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
				try {
					initWifiDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The mute and danmaku buttons stay disabled until updatePlayState reaches state
				// 3.
				setControlsEnabled(false);

				// Without a service connection neither the traffic check nor playback starts here.
				if (nexusService != null) {
					dataTrafficNotify = nexusService.shouldPromptDataTraffic();
					checkTrafficAndPlay(true);
				}

				xmppUsername = PreferenceUtils.getPreferences("nexuc_preferences").getString("XMPP_USERNAME", "");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// In landscape, Back first requests portrait instead of leaving.
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Maps the mute control's checked state straight to nexusService.setMute.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.video_mute_check:
				LogUtils.verbose(TAG, "share-ipc========open mute========");
				if (nexusService != null) {
					nexusService.setMute(true);
				}
				break;
			default:
				break;
			}
		} else {
			switch (buttonView.getId()) {
			case R.id.video_mute_check:
				LogUtils.verbose(TAG, "share-ipc========close mute========");
				if (nexusService != null) {
					nexusService.setMute(false);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(final View v) {
		// Clicks are handled only when checkClickInterval() returns true.
		if (checkClickInterval()) {
			switch (v.getId()) {
			case R.id.titlebar:
				onTitleBarTap();
				break;
			case R.id.share_ipc_player_play_btn:
			case R.id.video_play_btn:
				// playRequested blocks repeated taps until updatePlayState reaches 0 or 3; the
				// debug panel is cleared before each attempt.
				if (!playRequested) {
					playRequested = true;
					dataText.setText("");
					checkTrafficAndPlay(false);
				}
				break;
			case R.id.video_top_back_btn:
				setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case R.id.video_pause_btn:
				// Shares the playRequested guard; the local stop runs before the service stop so
				// the UI shows the stopping state first.
				if (!playRequested) {
					playRequested = true;
					setTitleBarChecked(false);
					if (nexusService != null) {
						LogUtils.verbose(TAG, "share-ipc-player click stop play");
						stopPlayback();
						nexusService.stopPlay(shareId,
								networkId, deviceId);
						playerContainer.requestFocus();
					}
				}
				
				break;
			case R.id.video_mute_check:
				// The new mute value is the inverse of the current selection and is sent to the
				// service as well.
				boolean val = !muteCheck.isSelected();
				setMuteAndNotify(val);
				break;
			case R.id.danmu_switch_btn:
				// When unselected, a tap calls setDanmakuPaused(true) and selects the switch; the
				// next tap reverses both.
				boolean _s = danmuSwitchButton.isSelected();
				setDanmakuPaused(!_s);
				setDanmuSelected(!_s);
				break;
			case R.id.video_enlare_btn:
				// The selected enlarge button (landscape) requests portrait, otherwise landscape;
				// updateOrientationLayout then runs from onConfigurationChanged.
				if (enlargeButton.isSelected()) {
					setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				break;
			case R.id.share_ipc_desc_text:
				// While on one line, a tap allows two scrollable lines and shows the close button.
				if (descExpanded) {
					descText.setEllipsize(null);
					descText.setSingleLine(false);
					descText.setMaxLines(2);
					descText.setMovementMethod(new ScrollingMovementMethod());

					descExpanded = false;

					descCloseButton.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.share_ipc_desc_close:
				// Restores the single ellipsized line and re-attaches this click listener.
				if (!descExpanded) {
					descText.setEllipsize(TextUtils.TruncateAt.END);
					descCloseButton.setVisibility(View.GONE);
					descText.setSingleLine(true);
					descText.setMovementMethod(null);
					descText.setGravity(Gravity.CENTER_VERTICAL);
					descText.setOnClickListener(this);

					descExpanded = true;
				}
				break;
			case R.id.share_ipc_comment_send_btn:
				// dstNum 0 marks a new comment; a reply uses the target comment's number.
				int dstNum = 0;

				if (replyComment != null) {
					dstNum = replyComment.getNumber();
				}
				String commentOut = commentEdit.getText().toString();
				// Checks run in order: non-blank text, printable characters, then the ten-second
				// interval; each failure shows its own toast.
				if (commentOut.length() != 0 && !commentOut.matches("\\s*")) {
					if (TextHelper.isPrintableText(commentOut)) {
						if (isSendIntervalElapsed()) {

							// 开始发评论
							if (nexusService != null) {
								int resultCode = nexusService.sendComment(shareId,
										networkId, deviceId, commentOut, dstNum);
								showTaskFailure(resultCode);
								// Unless the result is offline, the send counts: the timer
								// restarts, the input and reply target reset, and while playing
								// the same text is also sent as danmaku.
								if (!DeviceCapabilityUtils
										.isOfflineCode(resultCode)) {
									lastSendTime = System.currentTimeMillis();
									setCommentHint(false, null);
									commentEdit.setText(null);
									replyComment = null;
									if (playState == 3) {
										nexusService.sendDanmaku(shareId, networkId,
												deviceId, commentOut);
									}
								}
							}

						} else {
							showToast(R.string.comment_send_often);
						}
					} else {
						showToast(R.string.contain_illegal_char);
					}
				} else {
					// Blank input gets a different prompt when replying.
					if (dstNum == 0) {
						showToast(R.string.comment_please_input);
					} else {
						showToast(R.string.comment_reply_please_input);
					}
				}

				break;
			case R.id.share_ipc_zan:
				// The button is disabled before the request and re-enabled on an offline result, a
				// repeat result (1) or missing ids; otherwise it stays disabled.
				setZanEnabled(false);
				int resultCode = -1;
				if (nexusService != null && shareId != null && deviceId != null) {
					resultCode = nexusService.praise(
						shareId, networkId, deviceId);
					handleRepeatComment(resultCode);
					if (DeviceCapabilityUtils.isOfflineCode(resultCode)) {
						setZanEnabled(true);
					}
					showTaskFailure(resultCode);
				} else {
					setZanEnabled(true);
				}
				

				break;
			case R.id.menu_reply:// 回复评论
				// Sets a "reply@" hint with the comment's type and schedules the keyboard
				// runnable; with no target the hint is reset.
				if (replyComment != null) {
					postKeyboardHide(v);
					setCommentHint(true, getString(R.string.reply) + "@"
							+ replyComment.getType());
				} else {
					setCommentHint(false, null);// 否则清空提示文本
				}

				dismissMenuDialog();
				break;
			case R.id.menu_copy:
				// Copies the comment's address field and clears the reply target.
				if (replyComment != null) {// 不为空复制评论
					copyToClipboard(replyComment.getAddress());

					replyComment = null;
				}
				dismissMenuDialog();
				break;
			case R.id.menu_delete:// 删除评论
				dismissMenuDialog();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		updateOrientationLayout();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			LogUtils.debug(TAG, "share-ipc onKeyDown : KEYCODE_VOLUME_UP or KEYCODE_VOLUME_DOWN");
			// A volume key press clears a selected mute control and tells the service.
			if (muteCheck.isSelected()) {
				setMuteAndNotify(false);
			}
			
			break;
		default:
			break;
		}

		// The key is still passed to super, so the volume change itself goes ahead.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled: results 3 and 4 pick Friend and FriendCircle with
		// shareToQq false, 5 and 6 pick Friend and Zone with shareToQq true, and each then asks
		// nexusService for share info.
		if (requestCode == 1) {
			switch (resultCode) {
			case 3:
				// Once shareResultPending is set, later results are skipped while it stays true.
				if (!shareResultPending) {
					if (nexusService != null) {
						shareResultPending = true;
						shareResult = ShareTarget.Friend;
						shareToQq = false;

						nexusService.requestShareInfo(networkId, deviceId);
					}
				}

				break;
			case 4:
				if (!shareResultPending) {
					if (nexusService != null) {
						shareResultPending = true;
						shareResult = ShareTarget.FriendCircle;
						shareToQq = false;

						nexusService.requestShareInfo(networkId, deviceId);
					}
				}

				break;
			case 5:
				if (!shareResultPending) {
					if (nexusService != null) {
						shareResultPending = true;
						shareResult = ShareTarget.Friend;
						shareToQq = true;

						nexusService.requestShareInfo(networkId, deviceId);
					}
				}

				break;
			case 6:
				if (!shareResultPending) {
					if (nexusService != null) {
						shareResultPending = true;
						shareResult = ShareTarget.Zone;
						shareToQq = true;

						nexusService.requestShareInfo(networkId, deviceId);
					}
				}

				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		
		// Stops orientation sensing and drops the wake lock while the screen is not in front;
		// onResume restores both.
		setOrientationListening(false);
		releaseWakeLock();
		hideSoftKeyboard();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Re-enables the sensor only if one exists and can detect orientation.
		if (orientationListener != null) {
			setOrientationListening(orientationListener.canDetectOrientation());
		}
		acquireWakeLock();
		super.onResume();
	}

	@Override
	protected void onStop() {
		LogUtils.debug(TAG, "share-ipc onStop");
		// Stops the UI side first (nothing happens when idle), hides the share button, then tells
		// the service to stop; this runs even when nothing was playing.
		stopPlayback();
		setTitleBarChecked(false);
		if (nexusService != null) {
			nexusService.stopPlay(shareId, networkId, deviceId);
		}
		surfaceView = null;
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Down shows the controls and cancels a pending hide; up or cancel schedules a new hide
		// three seconds later.
		case MotionEvent.ACTION_DOWN:
			LogUtils.verbose(TAG, "onTouchEvent down");
			showVideoControls();
			hideSoftKeyboard();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			LogUtils.verbose(TAG, "onTouchEvent cancel");
			scheduleHideControls();
			break;
		}
		return super.onTouchEvent(event);
	}
}
