/*
 * Plays back recorded video for one sub-device of a camera device, with a horizontally scrolling
 * one-day timeline of recorded segments under the player. handleIntent reads the device ids and an
 * optional start day and time, onInitView builds the views and dialogs, and loadData sizes the
 * player and asks nexusService for that day's timeline and, on the default path, the list of
 * recorded days. Listener callbacks registered in initListeners keep only events for this deviceId
 * and subDeviceId and pass their data to the handler as numbered messages. Taps turn the scroll
 * position into seconds, find the segment there with findLineAt and call startPlayback. The shared
 * fields playState and screenMode drive applyPlayState and applySurfaceSize, which set which
 * buttons, progress view and timeline show and how the player is sized.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.device.http.PlayState;
import com.sn.vhome.device.http.UrlType;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.TimeSegment;
import com.sn.vhome.service.callback.AddDeviceListener;
import com.sn.vhome.service.callback.AlarmEventListener;
import com.sn.vhome.service.callback.DeviceEventListener;
import com.sn.vhome.service.callback.DeviceStateListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.ListenerDispatcher;
import com.sn.vhome.service.callback.MediaCalendarListener;
import com.sn.vhome.service.callback.MediaListener;
import com.sn.vhome.service.callback.SceneListener2;
import com.sn.vhome.service.callback.SourceListener;
import com.sn.vhome.service.callback.TimelineListener;
import com.sn.vhome.service.callback.TokenListener2;
import com.sn.vhome.service.codec.EnvironmentHolder;
import com.sn.vhome.service.codec.ServerType;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.base.OrientationActivity;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DisplayUtils;
import com.sn.vhome.utils.DisplayUtils2;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.scrollview.HorizontalScrollerView;
import com.sn.vhome.widgets.scrollview.TimelineView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telnevio.vsip.model.Account;

public class MediaPlayer extends OrientationActivity
        implements View.OnClickListener, AddDeviceListener, MediaListener, DeviceEventListener, DeviceStateListener,
        AlarmEventListener, MediaCalendarListener, TokenListener2, SceneListener2, SourceListener, TimelineListener {
    /**
     * Singleton dispatcher this activity registers with in initListeners and unregisters from in
     * release, so device callbacks reach it only between those calls.
     */
    private EventDispatcher deviceService = EventDispatcher.getInstance();
    ListenerDispatcher mediaService = ListenerDispatcher.getInstance();
    /**
     * Match key for most callbacks, which compare one of their id arguments to it
     * case-insensitively, and the device passed to every nexusService playback call.
     */
    String deviceId;
    /** 子设备id */
    String subDeviceId;
    /**
     * Passed to startPlayback and requestTimeline; onToken is the only callback that filters on it
     * instead of deviceId.
     */
    String nodeId;
    /**
     * Read only by appendDebugLog, which skips its two account ids while it is null.
     */
    Account account;
    private String deviceName;

    /**
     * Playback phase as applyPlayState draws it: 0 shows the play buttons, 1 shows the stopping
     * text, 2 shows the loading text, 3 hides the progress view and cover image and enables stop,
     * mute and cut.
     */
    int playState = 0;
    /**
     * 1 while the device is in portrait and 0 in landscape, as set by applyOrientation;
     * applyPlayState and applySurfaceSize lay the screen out from it.
     */
    int screenMode = 1;
    /** 纵横比例 */
    private double aspectRatio = (double) 720 / (double) 576;
    /**
     * These sizes stay -1 until screenWidthOrDefault fills them from the screen size, so sizing
     * methods must not run before loadData.
     */
    private int landscapeWidth = -1;
    private int landscapeHeight = -1;
    private int portraitWidth = -1;
    /**
     * Full screen height; landscape mode uses it as the player layout width.
     */
    private int screenHeight = -1;
    /**
     * 92.5% of the screen height, used as the surface width in landscape.
     */
    private int portraitHeight = -1;

    /**
     * Created lazily by whichever of acquireWakeLock or releaseWakeLock runs first, then reused
     * for the life of the activity.
     */
    private PowerManager.WakeLock wakeLock;

    SurfaceView surfaceView;
    RelativeLayout playerContainer;
    private RelativeLayout playerLayout;
    private ImageView frontImage;
    private ImageView bigPlayButton;
    private View progressView;
    private TextView loadingDescText;

    private View bitrateLayout;
    private TextView bitrateText;
    private ImageView bitrateImage;

    private View controllerLayout;
    private View controllerTopLayout;
    private TextView topNameText;
    private View bottomLayout;
    private ImageView playButton;
    private ImageView stopButton;
    private ImageView cutButton;
    private ImageView muteButton;
    private ImageView enlargeButton;
    private View speakButton;
    // Debug : Video playback data info
    private LinearLayout frameDataLayout;
    /**
     * Debug text that appendDebugLog appends to; a tap on either play button clears it.
     */
    private TextView frameDataText;

    /**
     * Data traffic prompt that isAutoRotateEnabled shows in place of starting playback.
     */
    private PromptDialog promptDialog;
    /**
     * Set only when the intent carries both PLAY_DAY and PLAY_TIME; when non-null, loadData opens
     * that day instead of today and disables the calendar button.
     */
    String playDay;
    private String startTime;
    private String playTime;
    private SoundPool soundPool;
    /**
     * Zero means no sound is loaded; playSound does nothing until initSoundPool has set a non-zero
     * id.
     */
    private int soundId = 0;
    /**
     * True between onResume and onPause, except that onResume leaves it false when the ringer is
     * not in normal mode, which keeps the sound pool from loading or playing.
     */
    private boolean isForeground;
    /**
     * Must be true, together with a connected network, before isAutoRotateEnabled shows the data
     * prompt.
     */
    boolean dataTrafficNotified;

    private PromptDialog deleteDialog;
    private TextView calendarWeekText;
    private View calendarButton;
    private TextView calendarDayText;
    private PromptDialog playCompleteDialog;
    HorizontalScrollerView scrollerView;
    TimelineView timelineView;
    /**
     * Days handed to the calendar picker; on the default path loadData seeds it with today.
     */
    ArrayList<String> calendarDays;
    private TitleBarImageHolder titleRightImage;
    String today;
    /**
     * Last day accepted by showCalendarDay; null until then, and while null, delete type 255 is
     * refused and the title bar image is hidden.
     */
    String calendarDay = null;
    /**
     * Start second inside playDay, read from PLAY_SEC (0 when absent); loadData adds playOffset to
     * it for both the first scroll and the timeline request.
     */
    long playSec = -1;
    private long playOffset = 0;
    /**
     * Receives every message this activity posts, from the listener callbacks and from the control
     * timer and the delayed restart step.
     */
    private Handler handler = new PlayerMessageHandler3(this);

    /**
     * Runs at most once while soundPool is null and no id is loaded; 3 is the stream limit, and
     * load returns the id that playSound later uses.
     */
    private void initSoundPool() {
        if (isForeground && soundPool == null && soundId == 0) {
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
            soundId = soundPool.load(this.getApplicationContext(), R.raw.sound_camera, 1);
        }
    }

    /**
     * Plays the loaded sound once at full left and right volume, priority 1, no loop, normal rate;
     * it is skipped while the activity is not foreground or nothing is loaded.
     */
    final void playSound() {
        if (isForeground && soundPool != null && soundId != 0) {
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        }
    }

    /**
     * 根据当前设备方向更新播放状态等元素显示.
     */
    private void applyOrientation() {
        // setScreenMode resizes the player and redraws the current playState for the new mode; an
        // orientation that is neither landscape nor portrait changes no layout but still shows the
        // controls and restarts the 3 second hide timer.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setScreenMode(0);
            enlargeButton.setSelected(true);
            speakButton.setVisibility(View.INVISIBLE);
            setStatusBarVisible(false);
            if (getTitleBar() != null) {
                getTitleBar().setVisibility(View.GONE);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setScreenMode(1);
            enlargeButton.setSelected(false);
            speakButton.setVisibility(View.GONE);
            setStatusBarVisible(true);
            if (getTitleBar() != null) {
                getTitleBar().setVisibility(View.VISIBLE);
            }
        }
        showControls();
        scheduleHideControls();
    }

    /**
     * The isHeld check keeps a single acquire outstanding, because wake locks are reference
     * counted by default and each extra acquire would need its own release; ON_AFTER_RELEASE lets
     * the screen stay lit briefly after onPause releases it.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock((PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK),
                    "Vhome");
        }
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    /**
     * Paired with acquireWakeLock through onPause and onResume; only a lock that is held gets
     * released.
     */
    private void releaseWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock((PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK),
                    "Vhome");
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Builds the data traffic prompt once in onInitView; its button handling is in
     * PlayerAlarmDialogListener.
     */
    private void initPromptDialog() {
        promptDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
        if (promptDialog != null) {
            promptDialog.setListener(new PlayerAlarmDialogListener(this));
            promptDialog.setCheckVisible(true);
            promptDialog.setMessage(R.string.ipc_play_wifi_connect_prompt);
            promptDialog.setLeftButtonText(R.string.prompt_dialog_cencal);
            promptDialog.setRightButtonText(R.string.prompt_dialog_confrim);
            promptDialog.setBackMode(PromptDialog.BACK_BLOCKED);
        }
    }

    private void showPromptDialog() {
        if (promptDialog != null) {
            promptDialog.show();
        }
    }

    private void dismissPromptDialog() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    /**
     * Every view used by the play state, sizing and click code is looked up here, so this must run
     * before loadData or any callback message is handled; the speak button gets no click listener.
     */
    private void initPlayerViews() {
        playerLayout = (RelativeLayout) findViewById(R.id.media_player_layout);
        playerLayout.setOnClickListener(this);
        playerContainer = (RelativeLayout) findViewById(R.id.frame_player_container);
        frontImage = (ImageView) findViewById(R.id.frame_player_front);
        bigPlayButton = (ImageView) findViewById(R.id.frame_big_play_btn);
        bigPlayButton.setOnClickListener(this);
        progressView = findViewById(R.id.ipc_player_progress);
        loadingDescText = (TextView) findViewById(R.id.loading_desc);
        bitrateLayout = findViewById(R.id.video_bitrate_lyt);
        controllerLayout = findViewById(R.id.frame_controller_layout);
        controllerTopLayout = findViewById(R.id.frame_controller_top_layout);
        topNameText = (TextView) findViewById(R.id.frame_controller_top_name_text);
        playButton = (ImageView) findViewById(R.id.frame_controller_play_btn);
        playButton.setOnClickListener(this);
        stopButton = (ImageView) findViewById(R.id.frame_controller_stop_btn);
        stopButton.setOnClickListener(this);
        cutButton = (ImageView) findViewById(R.id.frame_controller_cut_btn);
        cutButton.setOnClickListener(this);
        muteButton = (ImageView) findViewById(R.id.frame_controller_mute_btn);
        muteButton.setOnClickListener(this);
        enlargeButton = (ImageView) findViewById(R.id.frame_controller_enlarge_btn);
        speakButton = findViewById(R.id.frame_controller_speak_btn);
        enlargeButton.setOnClickListener(this);
        ((ImageView) findViewById(R.id.frame_controller_back_btn)).setOnClickListener(this);
        bitrateImage = (ImageView) findViewById(R.id.video_bitrate_img);
        bitrateText = (TextView) findViewById(R.id.video_bitrate_tv);
    }

    private void initDataViews() {
        frameDataLayout = (LinearLayout) findViewById(R.id.frame_data_lyt);
        frameDataText = (TextView) findViewById(R.id.frame_data_txt);
    }

    /**
     * With a 1080 px screen, widthToSeconds gives 11, so the timeline is 11 * 1440 + 1080 = 16920
     * px wide; half a screen of padding on each side lets scroll offset x stand for the time under
     * the middle of the screen, which the scroll and pixel helpers rely on.
     */
    private void initTimeline() {
        bottomLayout = findViewById(R.id.media_bottom_layout);
        scrollerView = (HorizontalScrollerView) findViewById(R.id.media_scrollview);
        int screenWidth = DisplayUtils.getScreenWidth(this);
        int timeLineOneDaySecWidth = widthToSeconds(screenWidth);
        Logger.info(getClassName(), "eveverWidth = " + timeLineOneDaySecWidth);
        timelineView = new TimelineView(this, timeLineOneDaySecWidth * 1440 + screenWidth, -1);
        timelineView.setLineWidth(timeLineOneDaySecWidth);
        timelineView.setLeftAndRightPaddingPx(screenWidth / 2);
        timelineView.setTextSize(DisplayUtils2.spToPx(this, 12));
        scrollerView.addView(timelineView);
        scrollerView.setScrollViewListener(new PlayerScrollListener(this));
        calendarButton = findViewById(R.id.media_calendar_lytbtn);
        calendarButton.setOnClickListener(this);
        calendarWeekText = (TextView) findViewById(R.id.media_calendar_week);
        calendarDayText = (TextView) findViewById(R.id.media_calendar_day);
    }

    /**
     * One dialog serves every delete type; showDeleteDialog sets its message and tag before each
     * show.
     */
    private void initDeleteDialog() {
        deleteDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
        deleteDialog.setMessage(R.string.media_del_prompt_dialog_msg);
        deleteDialog.setBackMode(PromptDialog.BACK_BLOCKED);
        deleteDialog.setListener(new PlayerPickDialogListener(this));
    }

    private void dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    /**
     * Its message is set only by showPlayCompleteDialog for type 0; the type is kept as the dialog
     * tag for PlayerPlayDialogListener.
     */
    private void initPlayCompleteDialog() {
        playCompleteDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
        playCompleteDialog.setBackMode(PromptDialog.BACK_ALLOWED);
        playCompleteDialog.setListener(new PlayerPlayDialogListener(this));
    }

    private void dismissPlayCompleteDialog() {
        if (playCompleteDialog != null) {
            playCompleteDialog.dismiss();
        }
    }

    /**
     * Hiding the controls also hides the bitrate row, which showControls restores only while
     * playing.
     */
    final void hideControls() {
        controllerLayout.setVisibility(View.GONE);
        hideBitrate();
    }

    /**
     * Message 6 reaches the handler 3 seconds later; showControls removes any pending 6, so every
     * show restarts the countdown.
     */
    final void scheduleHideControls() {
        handler.sendEmptyMessageDelayed(6, 3000);
    }

    /**
     * The top bar with the device name appears only in landscape (screenMode 0); portrait keeps
     * just the bottom controls.
     */
    private void showControls() {
        handler.removeMessages(6);
        controllerLayout.setVisibility(View.VISIBLE);
        if (screenMode == 1) {
            controllerTopLayout.setVisibility(View.GONE);
        } else {
            controllerTopLayout.setVisibility(View.VISIBLE);
        }
        updateBitrateVisibility();
    }

    /**
     * 在播放时显示码流信息图片.
     */
    private void updateBitrateVisibility() {
        // The bitrate row is shown only in state 3, so loading or stopping never shows a stale
        // rate.
        if (playState == 3) {
            bitrateLayout.setVisibility(View.VISIBLE);
        } else {
            bitrateLayout.setVisibility(View.GONE);
        }
    }

    private void hideBitrate() {
        bitrateLayout.setVisibility(View.GONE);
    }

    /**
     * Marks the mute button selected without telling nexusService, unlike setMute.
     */
    private void selectMuteButton() {
        this.setMuteSelected(true);
    }

    final void resetPlayback() {
    }

    /**
     * Lets startPlayAtScroll tell a day with no recordings from a scroll position past the last
     * segment.
     */
    private boolean hasTimelineLines() {
        return timelineView != null && timelineView.getLines() != null && timelineView.getLines().size() > 0;
    }

    /**
     * 将秒转换为像素.
     */
    private int timeToPixel(long second) {
        // Rounds up to whole pixels: with a second width of 0.5, 3 s gives 1.5 and becomes 2 px.
        float f = timelineView.getSecWidth() * second;
        int k = (int) f;
        if (f - k > 0) {
            k += 1;
        }
        return k;
    }

    /**
     * 找到对应的时间线.
     * @param second 秒
     * @param find true时返回该时间之后的第一个时间线
     * @return TimeSegment
     */
    TimeSegment findLineAt(int second, boolean find) {
        if (timelineView.getLines() == null) {
            return null;
        }
        int total = timelineView.getLines().size();
        for (int i = 0; i < total; i++) {
            TimeSegment line = timelineView.getLines().get(i);
            if (line == null) {
                continue;
            }
            if (second >= line.getStart() && second < line.getEnd()) {
                return line;
            }
            if (second < line.getStart()) {
                return find ? line : null;
            }
        }
        return null;
    }

    /**
     * Portrait (1) sizes the cover image to the portrait player, hides the controls and shows the
     * timeline; landscape (0) sizes it to the rotated full screen, shows the controls and hides
     * the timeline. A screenMode other than 0 or 1 only stores the state.
     */
    void applyPlayState(int state, int screenMode) {
        playState = state;
        if (screenMode == 1) {
            this.frontImage.getLayoutParams().height = landscapeHeight;
            this.frontImage.getLayoutParams().width = landscapeWidth;
            controllerLayout.setVisibility(View.GONE);
            hideControls();
            bottomLayout.setVisibility(View.VISIBLE);
            switch (state) {
                case 0:
                    // Going idle clears the connection icon and marks mute as selected on screen
                    // only.
                    updateConnectionIcon(UrlType.NullUrl.getValue());
                    playButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    selectMuteButton();
                    bigPlayButton.setVisibility(View.VISIBLE);
                    playButton.setEnabled(true);
                    break;
                case 1:
                    playButton.setEnabled(false);
                    bigPlayButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                    loadingDescText.setText(R.string.in_stopping);
                    progressView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    stopButton.setEnabled(false);
                    bigPlayButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.VISIBLE);
                    loadingDescText.setText(R.string.in_loadding);
                    progressView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    playButton.setVisibility(View.GONE);
                    bigPlayButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.VISIBLE);
                    frontImage.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    stopButton.setEnabled(true);
                    // Mute and capture are enabled only once frames are playing; restartPlayer and
                    // loadData disable them again.
                    setOrientationDetection(true);
                    break;
            }
            return;
        } else if (screenMode == 0) {
            // Landscape swaps the screen dimensions: height takes the screen width and width takes
            // 92.5% of the screen height.
            this.frontImage.getLayoutParams().height = portraitWidth;
            this.frontImage.getLayoutParams().width = portraitHeight;
            showControls();
            bottomLayout.setVisibility(View.GONE);
            switch (state) {
                case 0:
                    updateConnectionIcon(UrlType.NullUrl.getValue());
                    progressView.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                    selectMuteButton();
                    bigPlayButton.setVisibility(View.VISIBLE);
                    playButton.setEnabled(true);
                    break;
                case 1:
                    bigPlayButton.setVisibility(View.GONE);
                    playButton.setEnabled(false);
                    loadingDescText.setText(R.string.in_stopping);
                    progressView.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                    break;
                case 2:
                    bigPlayButton.setVisibility(View.GONE);
                    stopButton.setEnabled(false);
                    loadingDescText.setText(R.string.in_loadding);
                    progressView.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    bigPlayButton.setVisibility(View.GONE);
                    frontImage.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.VISIBLE);
                    stopButton.setEnabled(true);
                    setOrientationDetection(true);
                    break;
            }
            return;
        }
    }

    /**
     * Because of the half-screen padding, scrolling to timeToPixel(sec) puts sec under the middle
     * of the screen.
     */
    void scrollToTime(final long sec, final boolean smooth) {
        int x = timeToPixel(sec);
        if (smooth) {
            scrollerView.smoothScrollTo(x, 0);
        } else {
            scrollerView.scrollTo(x, 0);
        }
    }

    /**
     * A null line scrolls to the current local time of day, for example 13:05:30 gives 13*3600 +
     * 5*60 + 30 = 47130 s; otherwise the segment's start is brought to the middle.
     */
    void scrollToLine(final TimeSegment line, final boolean smooth) {
        int x = -1;
        if (line != null) {
            // 将line的左侧滚动到中心
            x = timeToPixel(line.getStart());
        } else {
            Date now = new Date();
            long sec = now.getHours() * 60 * 60 + now.getMinutes() * 60 + now.getSeconds();
            // 将当前时间滚动到中心
            x = timeToPixel(sec);
        }
        if (smooth) {
            scrollerView.smoothScrollTo(x, 0);
        } else {
            scrollerView.scrollTo(x, 0);
        }
    }

    /**
     * Only the local, remote and media URL types show an icon; null or any other value, including
     * the NullUrl value that applyPlayState passes when going idle, hides it.
     */
    private void updateConnectionIcon(Integer status) {
        if (status == null) {
            bitrateImage.setVisibility(View.GONE);
        } else if (status.equals(UrlType.IDLUrl.getValue())) {
            bitrateImage.setVisibility(View.VISIBLE);
            bitrateImage.setImageResource(R.drawable.ipc_icon_connect_local);
        } else if (status.equals(UrlType.IMLUrl.getValue())) {
            bitrateImage.setVisibility(View.VISIBLE);
            bitrateImage.setImageResource(R.drawable.ipc_icon_connect_remote);
        } else if (status.equals(UrlType.MSLUrl.getValue())) {
            bitrateImage.setVisibility(View.VISIBLE);
            bitrateImage.setImageResource(R.drawable.ipc_icon_connect_media);
        } else {
            bitrateImage.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one timestamped line with fields tagged #a to #i, skipping the service, account, URL
     * and registration parts that are null, and appends it under the existing debug text with a
     * newline.
     */
    void appendDebugLog(boolean regOk, int event, int result, String urls, String regInfo) {
        StringBuffer sb = new StringBuffer();
        sb.append(DateTimeUtil.formatDate(System.currentTimeMillis(), "MM-dd HH:mm:ss"));
        if (nexusService != null)
            sb.append("; #a:" + nexusService.getDebugInfo());
        sb.append("; #b:" + regOk);
        if (account != null) {
            sb.append("; #c:" + account.accid);
            sb.append("; #d:" + account.client_accid);
        }
        sb.append("; #e:" + event);
        sb.append("; #f:" + result);
        if (urls != null)
            sb.append("; #g:" + urls);
        if (nexusService != null)
            sb.append("; #h :" + nexusService.getDeviceState(deviceId).getValue());
        if (regInfo != null)
            sb.append("; #i:" + regInfo);
        String log = frameDataText.getText().toString();
        if ("".equals(log)) {
            log = sb.toString();
        } else {
            log = log + "\n" + sb.toString();
        }
        frameDataText.setText(log);
    }

    /**
     * Starts playback at offset 0 from the start of the first segment of the shown day; the
     * loading state is drawn before the service call, an offline result returns to idle, and any
     * other result records the segment time. showTaskFailure gets the result in both cases.
     */
    final void playFirstLine() {
        if (nexusService == null || this.subDeviceId == null) {
            showToast(R.string.loc_play_failure);
            return;
        }
        List<TimeSegment> lineList = timelineView.getLines();
        if (lineList == null || lineList.size() <= 0) {
            return;
        }
        TimeSegment line = lineList.get(0);
        if (line == null) {
            showToast(R.string.params_error);
            return;
        }
        applyPlayState(2, screenMode);
        scrollToLine(line, true);
        int result = nexusService.startPlayback(nodeId, deviceId, subDeviceId, timelineView.getDay(), line.getTime(), 0, 0);
        if (DeviceCapabilityUtils.isOfflineCode(result)) {
            applyPlayState(0, screenMode);
        } else {
            setPlayTime(line.getTime());
        }
        this.showTaskFailure(result);
        playerContainer.requestFocus();
    }

    /**
     * Package-level entry point to showCalendarDay for code outside this class.
     */
    void setCalendarDay(final String day) {
        this.showCalendarDay(day);
    }

    /**
     * Days must be at least 8 characters (yyyyMMdd) or nothing changes; calendarDay is stored
     * before parsing, so a day that fails to parse is kept but the week and date labels are left
     * as they were.
     */
    private void showCalendarDay(final String day) {
        if (day == null || day.length() < 8)
            return;
        calendarDay = day;
        Date time = DateTimeUtil.parseDate(day, "yyyyMMdd");
        if (time != null) {
            calendarWeekText.setText(DateTimeUtil.getWeekdayName(time));
            calendarDayText.setText("" + time.getDate());
        }
    }

    /**
     * Rate text is accepted only while playing, so late updates after a stop do not overwrite the
     * row.
     */
    void updateBitrateText(final String text) {
        if (playState == 3 && text != null) {
            bitrateText.setText(text);
        }
    }

    /**
     * Only toggles the mute and capture buttons.
     */
    private void setOrientationDetection(boolean enable) {
        muteButton.setEnabled(enable);
        cutButton.setEnabled(enable);
    }

    /**
     * The surface is resized before the state is redrawn, so the cover image and controls match
     * the new mode.
     */
    private void setScreenMode(int screenMode) {
        this.screenMode = screenMode;
        applySurfaceSize(screenMode);
        applyPlayState(this.playState, screenMode);
    }

    /**
     * Holds the time of the segment being played; restartPlayer clears it.
     */
    void setPlayTime(final String time) {
        this.playTime = time;
    }

    /**
     * Does nothing while idle. Otherwise it cancels a pending message 10, shows the cover image,
     * draws the stopping state, disables mute and capture, replaces the player view with a new
     * SurfaceView, and posts message 10 after one second with arg1 1 when waitingAlarm is set. The
     * new view is held only by the container; the field is left null here.
     */
    private void restartPlayer(final boolean waitingAlarm) {
        if (playState == 0) {
            return;
        }
        handler.removeMessages(10);
        frontImage.setVisibility(View.VISIBLE);
        applyPlayState(1, screenMode);
        setOrientationDetection(false);
        playerContainer.removeAllViews();
        surfaceView = null;
        setPlayTime(null);
        SurfaceView surfaceView = new SurfaceView(this);
        playerContainer.addView(surfaceView);
        Message msg = handler.obtainMessage(10);
        if (waitingAlarm) {
            msg.arg1 = 1;
        } else {
            msg.arg1 = 0;
        }
        handler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Worked for a 1080 x 1920 screen: portrait gives a 1080 x 864 layout and surface; landscape
     * gives a 1920 x 1080 layout and a fixed surface of 1776 x 1080, 1776 being 92.5% of 1920.
     */
    void applySurfaceSize(int screenMode) {
        if (screenMode == 1) {
            playerLayout.getLayoutParams().height = landscapeHeight;
            playerLayout.getLayoutParams().width = landscapeWidth;
            if (surfaceView != null) {
                surfaceView.getHolder().setFixedSize(landscapeWidth, landscapeHeight);
            }
        } else if (screenMode == 0) {
            playerLayout.getLayoutParams().height = portraitWidth;
            playerLayout.getLayoutParams().width = screenHeight;
            if (surfaceView != null) {
                surfaceView.getHolder().setFixedSize(portraitHeight, portraitWidth);
            }
        }
    }

    private void setMuteSelected(boolean selected) {
        muteButton.setSelected(selected);
    }

    /**
     * Rounds width / 100 up: 1000 gives 10, 1080 gives 11.
     */
    private int widthToSeconds(int width) {
        int timeWidth = 0;
        if (width % 100 == 0) {
            timeWidth = width / 100;
        } else {
            timeWidth = width / 100 + 1;
        }
        return timeWidth;
    }

    /**
     * Updates the button first, then asks the service to mute or unmute when it is bound.
     */
    private void setMute(boolean mute) {
        setMuteSelected(mute);
        if (nexusService != null) {
            nexusService.setMute(mute);
        }
    }

    /**
     * Only type 0 sets a message; other types reuse whatever message the dialog already holds.
     */
    void showPlayCompleteDialog(int type) {
        if (playCompleteDialog != null) {
            if (type == 0)
                playCompleteDialog.setMessage(R.string.media_play_complete);
            playCompleteDialog.setTag(type);
            playCompleteDialog.show();
        }
    }

    /**
     * Inverse of timeToPixel, rounding up: with a second width of 0.3, x = 1 gives 3 and, since 1
     * > 0.9, becomes 4 s.
     */
    final int pixelToTime(int x) {
        float sw = timelineView.getSecWidth();
        int sec = (int) (x / sw);
        if (x > sec * sw) {
            sec += 1;
        }
        return sec;
    }

    /**
     * 需要流量提醒时显示提示对话框并返回true.
     */
    public boolean isAutoRotateEnabled() {
        boolean isNotifyDataTraffic =
                PreferenceUtils.getPreferences("nexuc_preferences")
                        .getBoolean("IS_NOTIFY_DATA_TRAFFIC", true);
        if (!isNotifyDataTraffic) {
            return false;
        } else {
            if (WifiHelper.getInstance(nexusService).isNetworkConnected() && dataTrafficNotified) {
                showPromptDialog();
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean hasCalendarDay() {
        return calendarDay != null;
    }

    /**
     * Converts the centre scroll position to seconds and takes the segment containing it or the
     * next one. Inside a segment the offset is measured from its start: for [3600,4200) at 3700
     * the offset is 100. Before a segment, for example at 3000, the view scrolls to it and plays
     * from offset 0. Past the last segment with lines present, the play complete dialog opens;
     * with no lines nothing happens.
     */
    public void startPlayAtScroll() {
        if (nexusService == null || subDeviceId == null) {
            showToast(R.string.loc_play_failure);
            return;
        }
        Logger.verbose(getClassName(), "ui:media-play click start play");
        String day = timelineView.getDay();
        if (day == null)
            return;
        int scrollSec = pixelToTime(scrollerView.getScrollX());
        if (scrollSec == -1)
            return;
        TimeSegment line = this.findLineAt(scrollSec, true);
        if (line == null) {
            if (this.hasTimelineLines()) {
                this.showPlayCompleteDialog(0);
            }
        } else {
            applyPlayState(2, screenMode);
            long offset = 0;
            if (scrollSec >= line.getStart() && scrollSec < line.getEnd()) {
                offset = scrollSec - line.getStart();
            } else {
                this.scrollToLine(line, true);
            }
            int result = nexusService.startPlayback(nodeId, deviceId, subDeviceId, timelineView.getDay(), line.getTime(), 0, offset);
            if (DeviceCapabilityUtils.isOfflineCode(result)) {
                applyPlayState(0, screenMode);
            } else {
                this.setPlayTime(line.getTime());
            }
            this.showTaskFailure(result);
            playerContainer.requestFocus();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_media_player;
    }

    /**
     * 252, 253 and 254 select the delete-all, older-than-seven and older-than-three messages; 255
     * deletes the shown day and is refused while calendarDay is null. Other codes keep the
     * previous message. The code is stored as the dialog tag.
     */
    public void showDeleteDialog(int delType) {
        if (delType == 255 && this.calendarDay == null)
            return;
        if (deleteDialog == null)
            return;
        switch (delType) {
            case 252:
                deleteDialog.setMessage(R.string.media_del_all_prompt_msg);
                break;
            case 253:
                deleteDialog.setMessage(R.string.media_del_before_seven_prompt_msg);
                break;
            case 254:
                deleteDialog.setMessage(R.string.media_del_before_three_prompt_msg);
                break;
            case 255:
                deleteDialog.setMessage(R.string.media_del_prompt_dialog_msg);
                break;
        }
        deleteDialog.setTag(delType);
        deleteDialog.show();
    }

    @Override
    protected void onPhoneStateChanged(int state, String incomingNumber) {
        switch (state) {
            case 1:
                setupOrientation();
                break;
        }
    }

    @Override
    protected boolean needsPhoneListener() {
        return true;
    }

    @Override
    public void handleIntent(Intent intent) {
        nodeId = intent.getStringExtra(IntentKey.nid.getKey5());
        deviceId = intent.getStringExtra(IntentKey.did.getKey5());
        subDeviceId = intent.getStringExtra(IntentKey.subDid.getKey5());
        deviceName = intent.getStringExtra(IntentKey.name.getKey5());
        if (intent.hasExtra("PLAY_DAY") && intent.hasExtra("PLAY_TIME")) {
            playDay = intent.getStringExtra("PLAY_DAY");
            playSec = intent.getLongExtra("PLAY_SEC", 0);
            startTime = intent.getStringExtra("PLAY_TIME");
            playOffset = intent.getLongExtra("PLAY_OFFSET", 0);
        }
    }

    @Override
    public void onToken(String nodeId) {
        if (nodeId != null && nodeId.equals(this.nodeId)) {
            handler.obtainMessage(28).sendToTarget();
        }
    }

    @Override
    public void onCountF(String nodeId, String deviceId, int progress) {
        if (nodeId != null && nodeId.equalsIgnoreCase(this.deviceId) && deviceId != null
                && deviceId.equalsIgnoreCase(subDeviceId)) {
            Message msg = handler.obtainMessage(24);
            msg.arg1 = progress;
            msg.sendToTarget();
        }
    }

    @Override
    public void onEventCount(String nodeId, String deviceId, String extra, String types, int event) {
    }

    @Override
    public void onStateCountText(String nodeId, String deviceId, int type, String param) {
        if (nodeId != null && nodeId.equalsIgnoreCase(this.deviceId) && deviceId != null
                && deviceId.equalsIgnoreCase(subDeviceId)) {
            Message msg = handler.obtainMessage(25);
            msg.obj = param;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDeviceInfo(String nodeId, String did, DeviceInfo2 deviceInfo) {
        if (did != null && deviceInfo != null && deviceInfo.getSubDid() != null) {
            Message msg = handler.obtainMessage(29);
            msg.obj = deviceInfo;
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.nid.getKey5(), nodeId);
            bundle.putString(IntentKey.did.getKey5(), did);
            msg.setData(bundle);
            msg.sendToTarget();
        }

    }

    @Override
    public void onCalendarDayRemoved(String nodeId, String deviceId, String param) {
        if (nodeId != null && nodeId.equalsIgnoreCase(this.deviceId) && deviceId != null
                && deviceId.equalsIgnoreCase(subDeviceId)) {
            Message msg = handler.obtainMessage(22);
            msg.obj = param;
            msg.sendToTarget();
        }

    }

    @Override
    public void onSceneRemoved(String nodeId, String deviceId, String extra, String nodeType) {

    }

    @Override
    public void onEventUpdate(String nodeId, String deviceId, String extra, String nodeType) {

    }

    @Override
    public void onTextThirdC(String nodeId, String extra, String version) {

    }

    @Override
    public void onTextThirdD(String nodeId, String nodeStatus, String extra) {
        if (nodeStatus != null && nodeStatus.equalsIgnoreCase(deviceId) && extra != null
                && extra.equalsIgnoreCase(subDeviceId)) {
            handler.obtainMessage(28).sendToTarget();
        }
    }

    @Override
    public void onIndexText(String nodeId, String version, String extra, int event, String appDevice) {
        if (nodeId != null && nodeId.equalsIgnoreCase(deviceId) && version != null
                && version.equalsIgnoreCase(subDeviceId)) {
            Message msg = handler.obtainMessage(20);
            msg.obj = appDevice;
            msg.sendToTarget();
        }
    }

    @Override
    public void onStreamDeviceInfo(String nodeId, String version, String extra, String types, DeviceInfo2 appDevice) {
        if (version != null && extra != null && version.equalsIgnoreCase(deviceId) && extra.equalsIgnoreCase(subDeviceId)) {
            Message msg = handler.obtainMessage(15);
            msg.obj = appDevice;
            msg.sendToTarget();
        }

    }

    @Override
    public void onMediaIndexFailed(String nodeId, String did, String extra) {
        if (nodeId != null && nodeId.equalsIgnoreCase(deviceId) && did != null
                && did.equalsIgnoreCase(subDeviceId)) {
            Message msg = handler.obtainMessage(18);
            msg.obj = extra;
            msg.sendToTarget();
        }
    }

    @Override
    public void onTextThirdL(String nodeId, String version, String extra) {
        if (nodeId != null && nodeId.equalsIgnoreCase(deviceId) && version != null
                && version.equalsIgnoreCase(subDeviceId)) {
            Message msg = handler.obtainMessage(4);
            msg.obj = extra;
            msg.sendToTarget();
        }

    }

    @Override
    public void onTextThirdM(String nodeId, String did, String state) {
        if (nodeId != null && nodeId.equalsIgnoreCase(deviceId) && did != null
                && did.equalsIgnoreCase(subDeviceId)) {
            Message msg = handler.obtainMessage(5);
            msg.obj = state;
            msg.sendToTarget();
        }
    }

    @Override
    public void onMediaCalendarFetched(String nodeId, String sid, String extra, int extra2, List<String> dayList) {
        if (nodeId != null && nodeId.equalsIgnoreCase(deviceId) && sid != null && sid.equalsIgnoreCase(subDeviceId)) {
            Message msg = handler.obtainMessage(19);
            msg.obj = dayList;
            Bundle bundle = new Bundle();
            bundle.putString("day", extra.trim());
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @Override
    public void onStreamViewTagged(String nodeId, String did, String extra, SurfaceView surface, UrlType urlType, String version) {
        if (did != null && extra != null && did.equalsIgnoreCase(deviceId) && extra.equalsIgnoreCase(subDeviceId)) {
            Message msg = handler.obtainMessage(0);
            msg.obj = surface;
            msg.arg1 = urlType.getValue();
            msg.sendToTarget();
        }
    }

    @Override
    public void onTextQuadJ(String nodeId, String did, String extra, String version) {
        if (did != null && extra != null && did.equalsIgnoreCase(deviceId) && extra.equalsIgnoreCase(subDeviceId)) {
            handler.obtainMessage(2).sendToTarget();
        }
    }

    @Override
    public void onSceneUpdated(String nodeId, String did, String extra, String urlType) {
        if (nodeId != null && nodeId.equalsIgnoreCase(deviceId) && did != null && did.equalsIgnoreCase(subDeviceId)) {
            Message msg = handler.obtainMessage(23);
            msg.obj = urlType;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSubStreamBitRate(String nodeId, String did, String major, String extra, int progress) {
        if (did != null && did.equalsIgnoreCase(deviceId) && major != null && major.equalsIgnoreCase(subDeviceId)) {
            Message msg = handler.obtainMessage(16);
            msg.arg1 = progress;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSubStreamWarning(String nodeId, String extra, String version, String warning) {
        if (nodeId != null && extra != null && nodeId.equalsIgnoreCase(deviceId) && extra.equalsIgnoreCase(subDeviceId)) {
            Message msg = handler.obtainMessage(13);
            msg.obj = warning;
            msg.sendToTarget();
        }
    }

    @Override
    public void onCalendarDayRemoveFailed(String nodeId, String did, String extra, String notice) {
        if (did != null && did.equalsIgnoreCase(deviceId) && extra != null && extra.equalsIgnoreCase(subDeviceId)) {
            Message msg = handler.obtainMessage(21);
            msg.obj = notice;
            msg.sendToTarget();
        }
    }

    @Override
    public void onStreamPlayState(String nodeId, String did, String extra, String version, PlayState state) {
        if (did != null && extra != null && did.equalsIgnoreCase(deviceId) && extra.equalsIgnoreCase(subDeviceId)) {
            Message msg = handler.obtainMessage(8);
            msg.obj = state;
            msg.sendToTarget();
        }
    }

    @Override
    public void onTextThirdE(String nodeId, String did, String extra) {

    }

    @Override
    public void onSubStreamError(String nodeId, String did, String extra, String version, String url) {
        if (did != null && extra != null && did.equalsIgnoreCase(deviceId) && extra.equalsIgnoreCase(subDeviceId)) {
            Message msg = handler.obtainMessage(1);
            msg.obj = url;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSceneAdded(String nodeId, String did, String extra, String day, String time, long start,
                                    long offset) {

    }

    @Override
    public void onTextThirdF(String nodeId, String types, String status) {
        if (nodeId != null && nodeId.equalsIgnoreCase(deviceId) && types != null && types.equalsIgnoreCase(subDeviceId)) {
            Message msg = handler.obtainMessage(27);
            msg.obj = status;
            msg.sendToTarget();
        }

    }

    @Override
    public void onSegmentsFlag(String nodeId, String did, List<TimeSegment> lines, List<TimeSegment> eventLines, String day,
                                 long secWidth, boolean isCurrent) {
        if (nodeId != null && nodeId.equalsIgnoreCase(deviceId) && did != null && did.equalsIgnoreCase(subDeviceId)) {
            Map<String, List<TimeSegment>> timelineMap = new HashMap<String, List<TimeSegment>>();
            timelineMap.put("MAP_VIDEO_LIST", lines);
            timelineMap.put("MAP_KEY_ALARM_LIST", eventLines);
            Bundle bundle = new Bundle();
            bundle.putString("day", day);
            Message msg = handler.obtainMessage(17);
            msg.obj = timelineMap;
            msg.setData(bundle);
            if (isCurrent) {
                msg.arg1 = 1;
            } else {
                msg.arg1 = 0;
            }
            msg.arg2 = (int) secWidth;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDeviceAdded(String nid, String types, List<DeviceInfo2> deviceList, boolean isPartial) {
        if (types != null && types.equalsIgnoreCase(deviceId) && deviceList != null && !isPartial) {
            Message msg = handler.obtainMessage(26);
            msg.obj = deviceList;
            msg.sendToTarget();
        }
    }

    @Override
    public void onAccount(Account account, boolean regOk, int sipCode, int result, String info, String urls) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRegOk", regOk);
        bundle.putInt("sipCode", sipCode);
        bundle.putInt("regResult", result);
        bundle.putString("errorInfo", info);
        bundle.putString("urlStatus", urls);
        Message msg = handler.obtainMessage(30);
        msg.obj = account;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * A null name leaves the previous name in both the top bar text and the title tag.
     */
    public void setDeviceName(final String name) {
        if (name != null) {
            deviceName = name;
            topNameText.setText(deviceName);
            getTitleBar().setTitleTag(deviceName);
        }
    }

    @Override
    public void loadData() {
        setDeviceName(deviceName);
        screenWidthOrDefault();
    }

    /**
     * 计算播放区域尺寸并加载当天或指定日期的录像.
     */
    private void screenWidthOrDefault() {
        // For a 1080 x 1920 screen: portrait player 1080 x 864, portraitHeight 1776, and each of
        // the four control slots 1080 / 4 = 270 px wide.
        portraitWidth = DisplayUtils.getScreenWidth(this);
        screenHeight = DisplayUtils.getScreenHeight(this);
        landscapeWidth = portraitWidth;
        landscapeHeight = (int) ((double) landscapeWidth / aspectRatio);
        portraitHeight = (int) (screenHeight * 0.925f);

        // The player starts at its portrait height; applySurfaceSize changes it when the mode
        // changes.
        playerLayout.getLayoutParams().height = landscapeHeight;

        RelativeLayout enlargeRltLayout = (RelativeLayout) findViewById(R.id.frame_controller_enlarge_lyt);
        RelativeLayout cutRltLayout = (RelativeLayout) findViewById(R.id.frame_controller_cut_lyt);
        RelativeLayout playRltLayout = (RelativeLayout) findViewById(R.id.frame_controller_play_lyt);
        RelativeLayout muteRltLayout = (RelativeLayout) findViewById(R.id.frame_controller_mute_lyt);
        int width = portraitWidth / 4;
        enlargeRltLayout.getLayoutParams().width = width;
        cutRltLayout.getLayoutParams().width = width;
        playRltLayout.getLayoutParams().width = width;
        muteRltLayout.getLayoutParams().width = width;

        SurfaceView surfaceView = new SurfaceView(this);
        playerContainer.addView(surfaceView);

        // Created fresh on each call, so the calendar day list starts empty each time.
        calendarDays = new ArrayList<String>();

        setOrientationDetection(false);
        resetPlayback();

        // The mirror server type forces portrait and portrait controls instead of following the
        // device orientation.
        if (EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror) {
            setLandscape(false);
            setScreenMode(1);
            enlargeButton.setSelected(false);
            speakButton.setVisibility(View.GONE);
            setStatusBarVisible(true);
            if (getTitleBar() != null) {
                getTitleBar().setVisibility(View.VISIBLE);
            }
        } else {
            applyOrientation();
        }

        // The device is prepared before the timeline and day list requests that follow.
        if (nexusService != null)
            nexusService.prepareDevice(deviceId);
        if (nexusService != null) {
            int result;
            // With a start day the view is scrolled to the target second before any timeline
            // arrives, and the calendar button is disabled; otherwise today and the current second
            // of day are used, and up to 20 days are requested.
            if (playDay != null) {
                calendarButton.setEnabled(false);
                showCalendarDay(playDay);
                this.scrollToTime(playSec + playOffset, false);
                result = nexusService.requestTimeline(nodeId, deviceId, subDeviceId, playDay, playSec + playOffset);
            } else {
                today = DateTimeUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd");
                calendarDays.add(today);
                showCalendarDay(today);
                long sec = DateTimeUtil.getTimeOfDayMillis(System.currentTimeMillis()) / 1000;
                result = nexusService.requestTimeline(nodeId, deviceId, subDeviceId, today, sec);
                nexusService.requestDayList(nodeId, deviceId, subDeviceId, today, 20);
                // An offline result on the default path still centres the current time so the
                // empty timeline shows now.
                if (DeviceCapabilityUtils.isOfflineCode(result)) {
                    this.scrollToLine(null, false);
                }
            }
            this.showTaskFailure(result);
        }
        // The more icon is shown on the default path, the delete icon when a start day was given,
        // and the image is hidden when no valid day was accepted.
        if (hasCalendarDay()) {
            if (playDay == null) {
                titleRightImage.setImageAndVisibility(R.drawable.titlebar_ic_more, true);
            } else {
                titleRightImage.setImageAndVisibility(R.drawable.titlebar_ic_delete, true);
            }
        } else {
            titleRightImage.hide();
        }
    }

    @Override
    public void release() {
        deviceService.unregister(this);
        mediaService.unregister(this);

        handler.removeCallbacksAndMessages(null);
        if (playerContainer != null) {
            playerContainer.removeAllViews();
        }
        dismissDeleteDialog();
        deleteDialog = null;
        dismissPlayCompleteDialog();
        playCompleteDialog = null;
        if (playerContainer != null) {
            playerContainer.removeAllViews();
        }
        if (nexusService != null) {
            nexusService.releasePlayer();
        }
        surfaceView = null;
        dismissPromptDialog();
        promptDialog = null;
    }

    @Override
    public void initListeners() {
        deviceService.register(this);
        mediaService.register(this);
    }

    @Override
    protected void onOrientationChanged(boolean land) {
        applyOrientation();
    }

    @Override
    protected boolean onConnected() {
        return EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror ? false
                : PreferenceUtils.getPreferences("nexuc_preferences").getBoolean("IS_PLAY_ORIENTATION", true);
    }

    @Override
    public void onInitView() {
        getTitleBar().setOnClickListener(this);
        getTitleBar().setLeftButtonVisible(true);
        titleRightImage = getTitleBar().addRightImage(R.drawable.titlebar_ic_more, new PlayerButtonListener(this));
        initPlayerViews();
        initTimeline();
        initDataViews();
        initDeleteDialog();
        initPlayCompleteDialog();
        initPromptDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 254:
                if (resultCode == 252
                        || resultCode == 253
                        || resultCode == 254
                        || resultCode == 255) {
                    showDeleteDialog(resultCode);
                }
                break;
            case 255:
                if (resultCode == RESULT_OK && data != null) {
                    boolean isStop = data.getBooleanExtra("ON_ACTIVITY_FOR_RESULT_IS_STOP", true);
                    if (isStop) {
                        setupOrientation();
                    } else {
                        int sec = data.getIntExtra("INTENT_CALENDAR_SEC", 0);
                        this.scrollToTime(sec, true);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror) {
            super.onBackPressed();
        } else {
            if (this.isLandscape()) {
                this.setLandscape(false);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!checkClickInterval())
            return;
        switch (v.getId()) {
            case R.id.media_player_layout:
                showControls();
                scheduleHideControls();
                break;
            // The picker receives the ids, the known days, whether the timeline has no line list,
            // the shown day and the second under the centre, and replies through request 255.
            case R.id.media_calendar_lytbtn:
                Intent intent = new Intent(this, DialogMediaCalendarPick.class);
                intent.putExtra(IntentKey.nid.getKey5(), nodeId);
                intent.putExtra(IntentKey.did.getKey5(), deviceId);
                intent.putExtra(IntentKey.subDid.getKey5(), subDeviceId);
                intent.putExtra("INTENT_CALENDAR_LIST", calendarDays);
                intent.putExtra("INTENT_CALENDAR_INDEX_IS_NULL", timelineView.getLines() == null);
                intent.putExtra("INTENT_CALENDAR_DAY", calendarDay);
                intent.putExtra("INTENT_CALENDAR_SEC", this.pixelToTime(scrollerView.getScrollX()));
                startActivityForResult(intent, 255);
                break;
            case R.id.frame_controller_back_btn:
                setLandscape(false);
                break;
            case R.id.frame_controller_play_btn:
            case R.id.frame_big_play_btn:
                frameDataText.setText("");
                // Playback starts only when no data traffic prompt was shown.
                if (!isAutoRotateEnabled()) {
                    startPlayAtScroll();
                }
                break;
            case R.id.frame_controller_stop_btn:
                if (nexusService != null && subDeviceId != null) {
                    Logger.verbose(getClassName(), "ui:media-play click stop play");
                    // The player view is reset and the stopping state drawn before the service is
                    // told to stop.
                    restartPlayer(false);
                    nexusService.stopPlayback(deviceId, subDeviceId);
                    playerContainer.requestFocus();
                }
                break;
            case R.id.frame_controller_mute_btn:
                setMute(!muteButton.isSelected());
                break;
            case R.id.frame_controller_cut_btn:
                if (nexusService != null && subDeviceId != null) {
                    nexusService.capturePicture(deviceId, subDeviceId);
                }
                break;
            case R.id.frame_controller_enlarge_btn:
                // The button is selected in landscape, so toggling it flips the orientation.
                this.setLandscape(!enlargeButton.isSelected());
                break;
            default:
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While playing, a volume key also clears a selected mute; every key still goes on to the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (playState != 3) {
                    return super.onKeyDown(keyCode, event);
                }
                // While playing, volume keys turn off mute if it is selected.
                if (muteButton.isSelected()) {
                    setMute(false);
                }
                // the key is still passed on to the default handling
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onStop() {
        this.setupOrientation();
        super.onStop();
    }

    @Override
    public void onPause() {
        isForeground = false;
        releaseWakeLock();
        super.onPause();
    }

    @Override
    public void onResume() {
        isForeground = true;
        AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            isForeground = false;
        }
        this.initSoundPool();
        acquireWakeLock();
        super.onResume();
    }

    /**
     * Stops playback: resets the player view, asks the service to stop this sub-device, and clears
     * the surface field.
     */
    public void setupOrientation() {
        restartPlayer(false);
        if (nexusService != null)
            nexusService.stopPlayback(deviceId, subDeviceId);
        this.surfaceView = null;
    }

    @Override
    public void onAddFailed(String did, String operationId, String operation, String message) {

    }

    @Override
    public void onTextThirdG(String did, String code, String item) {

    }

    @Override
    public void onMediaList(String did, String command, String content, int value, List<String> categories) {

    }

    @Override
    public void onEvent(String did, String key) {

    }

    @Override
    public void onState(String did, String subDid, String param1, String param2, String param3, String param4, boolean flag) {

    }

    @Override
    public void onRemoved(String did, String serviceOrSubDid) {

    }

}
