/*
 * Plays back recorded video of one camera sub-device inside a MixedPlayerActivity, with a
 * horizontally scrolling day timeline under the picture for choosing where playback starts. Most
 * device callbacks are first checked against this fragment's did and subDid. Matching ones are
 * repackaged as numbered Message objects and posted to the fragment's LivePlayHandler; they do not
 * touch views directly. loadData runs once, after views are bound and the fragment is visible: it
 * measures the screen, sizes the player, creates the calendar list and then calls startPlayback,
 * which asks the service for the day's records. Play requests pass the segment under the
 * timeline's scroll position to nexusService.startRecordPlay. The int field state (0 idle, 1
 * stopping, 2 loading, 3 playing), together with the orientation field, decides which controls
 * setLayoutMode shows.
 */
package com.sn.vhome.ui.ipc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.device.http.PlayState;
import com.sn.vhome.device.http.UrlType;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.TimeSegment;
import com.sn.vhome.service.callback.AlarmEventListener;
import com.sn.vhome.service.callback.DeviceStateListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.ListenerDispatcher;
import com.sn.vhome.service.callback.MediaListener;
import com.sn.vhome.service.callback.RecordListener;
import com.sn.vhome.service.callback.SceneListener2;
import com.sn.vhome.service.callback.SourceListener;
import com.sn.vhome.service.callback.TimelineListener;
import com.sn.vhome.ui.base.BaseFragment;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DisplayUtils;
import com.sn.vhome.utils.DisplayUtils2;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.RequestResultCode;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.scrollview.HorizontalScrollerView;
import com.sn.vhome.widgets.scrollview.TimelineView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telnevio.vsip.model.Account;
import com.sn.vhome.constants.OnOffState;

/**
*录制视频的player，fragment
*/
public class RecordPlayerFragment extends BaseFragment implements View.OnClickListener,
        MediaListener, DeviceStateListener, RecordListener, AlarmEventListener,
        SceneListener2, SourceListener, TimelineListener {

    private View bottomLayout;
    private HorizontalScrollerView scroller;
    TimelineView timeline;
    private View calendarButton;
    private TextView weekText;
    private TextView dayText;
    /**
     * 当前日历列表中的天
     */
    ArrayList<String> calendarDays;
    private LinearLayout dataLayout;
    private TextView dataText;
    /**
     * Number of taps in the current series counted by toggleTopBar. It is reset to 0 when the
     * fifth tap toggles the data layer, or when a tap arrives more than 1000 ms after the previous
     * one.
     */
    private int tapCount;
    /**
     * Time in milliseconds of the last counted tap. A value of 0 means no tap series is in
     * progress, so the next tap starts a new one.
     */
    private long lastTapTime;
    /**
     * Account shown in the debug lines built by appendDebugInfo; while it is null, the #c and #d
     * fields are left out.
     */
    Account account;
    /**
     * 当前surfaceView
     */
    SurfaceView surfaceView;
    /**
     * 当天的日期
     */
    String currentDay;
    /**
     * 视频播放的路径
     */
    private String mediaUrl;
    /**
     * 从上个界面传过来的当前的天
     */
    private String bundleDay;
    /**
     * 从上个界面传过来的当前的时间
     */
    private String bundleTime;
    /**
     * 删除视频的弹出框
     */
    private PromptDialog deleteDialog;
    /**
     * 播放结束的弹出框
     */
    private PromptDialog finishDialog;
    /**
     * Identifiers of the device whose records are shown. They are read once from the arguments
     * bundle, and callbacks compare them case-insensitively to drop events for other devices.
     */
    String nid;
    String did;
    String subDid;
    private String deviceName;
    /**
     * 播放器的layout
     */
    RelativeLayout playerContainer;
    private RelativeLayout playerLayout;
    private ImageView frontImage;
    private ImageView bigPlayBtn;
    private View progressView;
    private View bitrateLayout;
    private TextView loadingText;
    private ImageView bitrateImage;
    private TextView bitrateText;
    private View controllerLayout;
    private View topLayout;
    private TextView topNameText;
    private ImageView playBtn;
    private ImageView stopBtn;
    private ImageView cutBtn;
    private ImageView muteBtn;
    private ImageView enlargeBtn;
    private View speakBtn;

    /**
     * Set by the first initViews call. It blocks a second view binding and makes most UI methods
     * return early until the view fields exist.
     */
    private boolean isInit = false;
    /**
     * This fragment is registered with both dispatchers in initListeners and unregistered from
     * them in release.
     */
    private EventDispatcher dataManager = EventDispatcher.getInstance();
    private ListenerDispatcher deviceManager = ListenerDispatcher.getInstance();

    /**
     * 当前的播放状态
     */
    int state = 0;
    /**
     * 屏幕横竖屏状态
     */
    int orientation = 1;
    /**
     * Width over height of the picture, 720/576 = 1.25. loadData divides the screen width by it,
     * so a 1080 px wide screen gives a portrait player height of 864 px.
     */
    private double aspectRatio = Double.valueOf(720.0) / Double.valueOf(576.0);
    /**
     * Player sizes in pixels; all stay -1 until loadData measures the screen. fullWidth and
     * fullHeight size the portrait player, while screenWidth, screenHeight and portraitHeight size
     * the landscape one.
     */
    private int fullWidth = -1;
    private int fullHeight = -1;
    private int screenWidth = -1;
    private int screenHeight = -1;
    /**
     * 92.5% of the screen height measured in loadData; a 1920 px height gives 1776. It is used as
     * the landscape width of the front image and of the surface buffer.
     */
    private int portraitHeight = -1;
    /**
     * 当前所选择的日历日期
     */
    String selectedDay = null;
    /**
     * 从上个界面传过来的当前的秒
     */
    long sencond = -1L;
    /**
     * 从上个界面传过来的播放偏移量
     */
    private long playOffset = 0L;

    /**
     * Receives every Message built by this fragment. Code 6 is posted 3000 ms after
     * scheduleAutoHide and removed by showControllers. Code 10 is posted 1000 ms after
     * restartPlayer, which first removes any pending 10.
     */
    private Handler handler = new LivePlayHandler(this);

    /**
     * Set by loadData so that screen measurement, surface creation and startPlayback happen only
     * once, even when loadData is called again through setUserVisibleHint.
     */
    private boolean started = false;

    /**
     * 获取Activity父类
     *
     * @return
     */
    private MixedPlayerActivity getPlayerActivity() {
        // The host must be a MixedPlayerActivity or the cast throws ClassCastException. Before the
        // fragment is attached, getActivity returns null and callers would fail on the result.
        return (MixedPlayerActivity) getActivity();
    }

    /**
     * 通知播放器暂停
     */
    final void pauseActivityPlayer() {
        // Only delegates to the host activity's createProgressDialog; no field of this fragment
        // changes here.
        getPlayerActivity().createProgressDialog();
    }

    /**
     * 启动时首先判断是否有传入的参数，如有则加载录像，否则就加载当前日的录像
     */
    private void startPlayback() {
        // initMediaPlay receives only the did, and it is called before any records are requested.
        if (nexusService != null) {
            nexusService.initMediaPlay(did);
        }

        if (nexusService != null) {
            int ercd;

            // With a day handed over from the previous screen, the calendar button is disabled so
            // the day stays fixed. The timeline jumps without animation to PLAY_SEC plus
            // PLAY_OFFSET, and records are requested from that same second; for example, 3600 + 30
            // asks from second 3630 of the day.
            if (bundleDay != null) {
                calendarButton.setEnabled(false);
                showDay(bundleDay);
                scrollToTime(sencond + playOffset, false);
                ercd = nexusService.requestRecords(nid, did, subDid, bundleDay, sencond + playOffset);

            } else {
                // Otherwise today's day string in yyyyMMdd becomes currentDay and is added to
                // calendarDays, which loadData creates just before this runs. Records are then
                // requested from the current second of the day, milliseconds of the day divided by
                // 1000.
                currentDay = DateTimeUtil.format(System.currentTimeMillis(),
                        "yyyyMMdd");
                calendarDays.add(currentDay);
                showDay(currentDay);
                ercd = nexusService.requestRecords(nid, did, subDid, currentDay,
                        DateTimeUtil.getMillisOfDay(System.currentTimeMillis()) / 1000);
                // Asks for the days that have recordings, passing 20 along with today. The answer
                // arrives through onMediaCalendarFetched as handler message 19.
                nexusService.requestRecordDays(nid, did, subDid, currentDay, 20);

                // If the request could not be submitted, passing null to scrollToLine moves the
                // timeline to the current wall-clock second instead. The bundleDay branch does not
                // do this.
                if (RequestResultCode.isFailure(ercd)) {
                    scrollToLine(null, false);
                }
            }

            // Reports the result code of whichever requestRecords call ran.
            showSubmitFailure(ercd);
        }
    }

    /**
     * 对静音setselected状态置为true
     */
    private void refreshMuteState() {
        // Marks only the mute button as selected and does not call nexusService.setMute.
        // setLayoutMode calls this each time it shows the idle layout.
        setMuteSelected(true);

    }

    final void resetView() {
    }

    /**
     * 判断是否存在timeline list
     *
     * @return
     */
    private boolean hasLines() {
        // Returns false when there is no timeline, a null list or an empty list; returns true once
        // at least one segment is loaded.
        if (timeline == null) {
            return false;
        }
        if (timeline.getLines() == null) {
            return false;
        }
        if (timeline.getLines().size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 从第一段录像开始播放
     */
    final void playFirstLine() {
        // Does nothing before the views are bound. A missing service or subDid shows a failure
        // toast instead.
        if (!isInit) {
            return;
        }
        if (nexusService == null || subDid == null) {
            showToast(com.sn.vhome.R.string.loc_play_failure);
            return;
        }

        // Returns silently when no segments are loaded for the day; a null first entry shows a
        // parameter-error toast.
        List<TimeSegment> lines = timeline.getLines();
        if (lines == null || lines.size() <= 0) {
            return;
        }

        TimeSegment currentLine = lines.get(0);
        if (currentLine == null) {
            showToast(com.sn.vhome.R.string.params_error);
            return;
        }

        // Switches to loading layout 2 before the request is sent. If the request fails, the code
        // below switches back to idle layout 0.
        setLayoutMode(2, orientation);

        scrollToLine(currentLine, true);

        // Starts the day's first segment from its beginning, with 0 passed for both trailing
        // arguments. On success, the segment's time string is stored as the media URL.
        int ercd = nexusService.startRecordPlay(nid, did, subDid, timeline.getDay(),
                currentLine.getTime(), 0, 0);

        // start player
        if (RequestResultCode.isFailure(ercd)) {
            setLayoutMode(0, orientation);
        } else {
            setPlayUrl(currentLine.getTime());
        }

        showSubmitFailure(ercd);
        // Focus returns to the player container whatever the request result was.
        playerContainer.requestFocus();
    }


    /**
     * 将时间转换为px
     *
     * @param sencond
     * @return
     */
    private int timeToX(long sencond) {
        // Converts seconds to pixels by multiplying by the timeline's per-second width and
        // rounding any fraction up. For example, at 0.5 px per second, 3 s gives 1.5, which
        // becomes 2.
        int x = 0;
        float f = timeline.getSecWidth() * sencond;
        x = (int) f;

        if ((f - x) > 0) {
            x++;
        }
        return x;
    }


    /**
     * 根据秒数找到所在的line
     *
     * @param secondIndex
     * @return
     */
    TimeSegment findLineAt(int secondIndex, boolean parseTo) {
        // Returns the segment that contains secondIndex, with the start inclusive and the end
        // exclusive. A null list gives null.
        TimeSegment line = null;

        if (timeline.getLines() == null) {
            return line;
        }

        int size = timeline.getLines().size();
        // Walks the segments in list order and skips null entries, so the gap handling below
        // relies on the list being sorted by start. For segments [100,200) and [300,400), second
        // 150 returns the first segment and 450 returns null.
        for (int i = 0; i < size; i++) {
            line = timeline.getLines().get(i);
            if (line != null) {
                if (secondIndex >= line.getStart()
                        && secondIndex < line.getEnd()) {
                    return line;
                } else if (secondIndex < line.getStart()) {
                    // secondIndex lies in a gap before this segment. parseTo true returns this
                    // next segment (250 gives [300,400)); parseTo false returns null.
                    if (parseTo) {
                        return line;
                    } else {
                        line = null;
                        return line;
                    }
                }
            }
        }

        line = null;
        return line;
    }


    /**
     * 根据播放状态和横竖屏设置界面
     *
     * @param type 播放状态
     * @param hv   1 竖屏，0 横屏
     */
    void setLayoutMode(int type, int hv) {
        // The new state is stored before any view changes, so updateBitrateLayout, showBitrateText
        // and restartPlayer see it. Any other hv value changes only the state.
        this.state = type;
        if (hv == 1) {
            // hv 1 is portrait. The front image takes the full portrait size, the controllers are
            // hidden and the timeline bar below is visible.
            frontImage.getLayoutParams().height = fullHeight;
            frontImage.getLayoutParams().width = fullWidth;
            controllerLayout.setVisibility(View.GONE);
            hideControllers();
            bottomLayout.setVisibility(View.VISIBLE);
            switch (type) {
                // State 0, idle: the network icon is cleared, both play buttons are shown and
                // enabled, and the mute mark is reset.
                case 0:
                    showBitrateIcon(UrlType.NullUrl.getValue());
                    playBtn.setVisibility(View.VISIBLE);
                    stopBtn.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    refreshMuteState();

                    bigPlayBtn.setVisibility(View.VISIBLE);
                    playBtn.setEnabled(true);
                    break;
                // State 1, stopping: the play button is shown but disabled, with the stopping text
                // over the progress view.
                case 1:
                    playBtn.setEnabled(false);
                    bigPlayBtn.setVisibility(View.GONE);
                    playBtn.setVisibility(View.VISIBLE);
                    stopBtn.setVisibility(View.GONE);
                    loadingText.setText(com.sn.vhome.R.string.in_stopping);
                    progressView.setVisibility(View.VISIBLE);
                    break;

                // State 2, loading: the stop button is shown but disabled, with the loading text
                // over the progress view.
                case 2:
                    stopBtn.setEnabled(false);
                    bigPlayBtn.setVisibility(View.GONE);
                    playBtn.setVisibility(View.GONE);
                    stopBtn.setVisibility(View.VISIBLE);
                    loadingText.setText(com.sn.vhome.R.string.in_loadding);
                    progressView.setVisibility(View.VISIBLE);
                    break;

                // State 3, playing: the front image and the progress view are hidden, stop is
                // enabled, and setCutEnabled turns on the mute and snapshot buttons.
                case 3:
                    playBtn.setVisibility(View.GONE);
                    bigPlayBtn.setVisibility(View.GONE);
                    stopBtn.setVisibility(View.VISIBLE);
                    frontImage.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    stopBtn.setEnabled(true);
                    setCutEnabled(true);
                    break;

            }
        } else if (hv == 0) {

            // hv 0 is landscape. The front image is sized with screenWidth as its height and
            // portraitHeight as its width; the controllers are shown and the timeline bar is
            // hidden.
            frontImage.getLayoutParams().height = screenWidth;
            frontImage.getLayoutParams().width = portraitHeight;
            showControllers();
            bottomLayout.setVisibility(View.GONE);

            // Same four states as in portrait, with the same button changes; only the controller
            // and bottom bar visibility set above differs.
            switch (type) {
                case 0:
                    showBitrateIcon(UrlType.NullUrl.getValue());
                    progressView.setVisibility(View.GONE);
                    playBtn.setVisibility(View.VISIBLE);
                    stopBtn.setVisibility(View.GONE);
                    refreshMuteState();

                    bigPlayBtn.setVisibility(View.VISIBLE);
                    playBtn.setEnabled(true);
                    break;

                case 1:
                    bigPlayBtn.setVisibility(View.GONE);

                    playBtn.setEnabled(false);
                    loadingText.setText(com.sn.vhome.R.string.in_stopping);
                    progressView.setVisibility(View.VISIBLE);
                    playBtn.setVisibility(View.VISIBLE);
                    stopBtn.setVisibility(View.GONE);
                    break;
                case 2:
                    bigPlayBtn.setVisibility(View.GONE);

                    stopBtn.setEnabled(false);
                    loadingText.setText(com.sn.vhome.R.string.in_loadding);
                    progressView.setVisibility(View.VISIBLE);
                    playBtn.setVisibility(View.GONE);
                    stopBtn.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    bigPlayBtn.setVisibility(View.GONE);
                    frontImage.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    playBtn.setVisibility(View.GONE);
                    stopBtn.setVisibility(View.VISIBLE);
                    stopBtn.setEnabled(true);

                    setCutEnabled(true);
                    break;
            }
        }
    }

    /**
     * scrollView 滚动到某个时刻
     *
     * @param
     */
    void scrollToTime(long sencond, boolean smooth) {
        // smooth animates the scroll, otherwise it jumps. The target x comes from timeToX, so it
        // is rounded up to a whole pixel.
        int x = timeToX(sencond);
        if (smooth) {
            scroller.smoothScrollTo(x, 0);
        } else {
            scroller.scrollTo(x, 0);
        }
    }

    /**
     * 初始化播放器部分的view
     *
     * @param view
     */
    private void bindViews2(View view) {
        // Looks up the player widgets in the inflated layout and sends their clicks to onClick.
        // The later methods that use these fields depend on initViews having called this first.
        playerLayout = (RelativeLayout) view.findViewById(com.sn.vhome.R.id.media_player_layout);
        playerLayout.setOnClickListener(this);
        playerContainer = (RelativeLayout) view
                .findViewById(com.sn.vhome.R.id.frame_player_container);

        frontImage = (ImageView) view.findViewById(com.sn.vhome.R.id.frame_player_front);

        bigPlayBtn = (ImageView) view.findViewById(com.sn.vhome.R.id.frame_big_play_btn);
        bigPlayBtn.setOnClickListener(this);

        progressView = view.findViewById(com.sn.vhome.R.id.ipc_player_progress);
        loadingText=(TextView) view.findViewById(com.sn.vhome.R.id.loading_desc);

        bitrateLayout= view.findViewById(com.sn.vhome.R.id.video_bitrate_lyt);
        controllerLayout =  view.findViewById(com.sn.vhome.R.id.frame_controller_layout);
        topLayout =  view.findViewById(com.sn.vhome.R.id.frame_controller_top_layout);
        topNameText = (TextView) view.findViewById(com.sn.vhome.R.id.frame_controller_top_name_text);

        playBtn = (ImageView) view.findViewById(com.sn.vhome.R.id.frame_controller_play_btn);
        playBtn.setOnClickListener(this);

        stopBtn = (ImageView) view.findViewById(com.sn.vhome.R.id.frame_controller_stop_btn);
        stopBtn.setOnClickListener(this);

        cutBtn = (ImageView) view.findViewById(com.sn.vhome.R.id.frame_controller_cut_btn);
        cutBtn.setOnClickListener(this);
        muteBtn = (ImageView) view.findViewById(com.sn.vhome.R.id.frame_controller_mute_btn);
        muteBtn.setOnClickListener(this);
        enlargeBtn = (ImageView) view.findViewById(com.sn.vhome.R.id.frame_controller_enlarge_btn);
        // speakBtn gets no click listener; updateOrientation only changes its visibility.
        speakBtn = view.findViewById(com.sn.vhome.R.id.frame_controller_speak_btn);
        enlargeBtn.setOnClickListener(this);
        ((ImageView) view.findViewById(com.sn.vhome.R.id.frame_controller_back_btn)).setOnClickListener(this);

        bitrateImage = (ImageView) view.findViewById(com.sn.vhome.R.id.video_bitrate_img);
        bitrateText = (TextView) view.findViewById(com.sn.vhome.R.id.video_bitrate_tv);
    }

    /**
     * 根据秒位置，滚动到某行
     *
     * @param line
     * @param smooth true-使用动画方式
     */
    void scrollToLine(TimeSegment line, boolean smooth) {
        int x;
        if (line != null) {
            // With a segment, the scroll target is that segment's start second.
            x = timeToX(line.getStart());
        } else {
            // Without a segment, the local time of day is converted to seconds, e.g. 13:05:20
            // gives (13*60+5)*60+20 = 47120, and then converted to pixels.
            Date date = new Date();
            x = (date.getHours() * 60 + date.getMinutes()) * 60
                    + date.getSeconds();
            x = timeToX(x);
        }
        if (smooth) {
            scroller.smoothScrollTo(x, 0);
        } else {
            scroller.scrollTo(x, 0);
        }
    }


    /**
     * 设置不同网络类型的图标
     *
     * @param networkType UrlType 的值
     */
    void showBitrateIcon(Integer networkType) {
        // Chooses the icon by comparing with UrlType values: IDLUrl shows the local icon, IMLUrl
        // the remote one and MSLUrl the media one. Null or any other value hides the icon;
        // setLayoutMode passes NullUrl's value when it returns to idle.
        if (networkType != null) {
            if (networkType.equals(UrlType.IDLUrl.getValue())) {
                // local
                bitrateImage.setVisibility(View.VISIBLE);
                bitrateImage.setImageResource(com.sn.vhome.R.drawable.ipc_icon_connect_local);
            } else if (networkType.equals(UrlType.IMLUrl.getValue())) {
                // remote
                bitrateImage.setVisibility(View.VISIBLE);
                bitrateImage.setImageResource(com.sn.vhome.R.drawable.ipc_icon_connect_remote);
            } else if (networkType.equals(UrlType.MSLUrl.getValue())) {
                bitrateImage.setVisibility(View.VISIBLE);
                bitrateImage.setImageResource(com.sn.vhome.R.drawable.ipc_icon_connect_media);
            } else {
                bitrateImage.setVisibility(View.GONE);
            }
        } else {
            bitrateImage.setVisibility(View.GONE);
        }
    }

    /**
     * 设置静音和剪辑按钮的可用性
     *
     * @param enabled boolean value
     */
    private void setCutEnabled(boolean enabled) {
        // Mute and snapshot are enabled or disabled together. loadData and restartPlayer turn them
        // off, and setLayoutMode turns them on in state 3.
        muteBtn.setEnabled(enabled);
        cutBtn.setEnabled(enabled);
    }

    /**
     * 追加注册及连接的调试信息到数据显示层
     */
    void appendDebugInfo(boolean isRegOk, int sipCode, int regResult, String errorInfo,
                                 String urlStatus) {
        // Builds one line of semicolon-separated fields tagged #a to #i, starting with the current
        // month, day and time. Fields whose source is null are left out.
        StringBuffer buffer = new StringBuffer();
        buffer.append(DateTimeUtil.format(System.currentTimeMillis(), "MM-dd HH:mm:ss"));
        if (nexusService != null) {
            buffer.append("; #a:" + nexusService.getConnectState());
        }
        buffer.append("; #b:" + isRegOk);
        if (account != null) {
            buffer.append("; #c:" + account.accid);
            buffer.append("; #d:" + account.client_accid);
        }
        buffer.append("; #e:" + sipCode);
        buffer.append("; #f:" + regResult);
        if (errorInfo != null) {
            buffer.append("; #g:" + errorInfo);
        }
        if (nexusService != null) {
            // #h asks the service for the did's current play URL type on each call.
            buffer.append("; #h :" + nexusService.getPlayUrlType(did).getValue());
        }
        if (urlStatus != null) {
            buffer.append("; #i:" + urlStatus);
        }
        // An empty view receives the line as it is; otherwise the line is added after a newline.
        // Lines build up until a play button click clears the text in onClick.
        String oldText = dataText.getText().toString();
        String newText = "".equals(oldText) ? buffer.toString() : oldText + "\n" + buffer.toString();
        dataText.setText(newText);
    }

    /**
     * Only updates selectedDay and the date labels through showDay; it requests no records.
     */
    void onDaySelected(String day) {
        showDay(day);
    }

    /**
     * set play url
     *
     * @param url play url
     */
    void setPlayUrl(String url) {
        // Written here and by restartPlayer, which clears it to null. A successful start stores
        // the segment's time string here.
        this.mediaUrl = url;
    }

    /**
     * change the screen size
     *
     * @param hv
     */
    final void applyPlayerSize(int hv) {
        // Portrait sizes the player to fullWidth x fullHeight and gives the surface buffer the
        // same size. If surfaceView is null, only the buffer size is skipped.
        if (hv == 1) {
            playerLayout.getLayoutParams().height = fullHeight;
            playerLayout.getLayoutParams().width = fullWidth;
            if (surfaceView != null) {
                surfaceView.getHolder().setFixedSize(fullWidth, fullHeight);
            }

        } else if (hv == 0) {
            // Landscape uses the measured screen sides swapped for the layout, while the surface
            // buffer uses portraitHeight x screenWidth. Any other hv changes nothing.
            playerLayout.getLayoutParams().height = screenWidth;
            playerLayout.getLayoutParams().width = screenHeight;
            if (surfaceView != null) {
                surfaceView.getHolder().setFixedSize(portraitHeight, screenWidth);
            }

        }
    }

    /**
     * 根据时间轴长度，计算scrollView刻度之间的距离
     *
     * @param w 时间轴长度
     * @return 刻度之间的距离
     */
    private int ceilDiv100(int w) {
        // Ceiling of w/100: 1080 gives 11 and 1000 gives 10. bindCalendarViews uses the result as
        // the width of each of the 1440 units on the timeline.
        int rw = 0;
        if (w % 100 == 0) {
            rw = w / 100;
        } else {
            rw = w / 100 + 1;
        }
        return rw;
    }

    final void showCompleteDialog(int reason) {
        // Nothing is shown before createFinishDialog has run. Reason 0 sets the completion
        // message, other reasons keep the dialog's current text, and the reason is stored as the
        // dialog tag.
        if (finishDialog != null) {
            if (reason == 0) {
                finishDialog
                        .setMessage(com.sn.vhome.R.string.media_play_complete);
            }
            finishDialog.setTag(Integer.valueOf(reason));
            finishDialog.show();
        }
    }

    /**
     * 设置当前是横屏还是竖屏
     *
     * @param orientation
     */
    private void setScreenOrientation(int orientation) {
        // Only requests the orientation from the activity; the views are adjusted later by
        // onConfigurationChanged through updateOrientation.
        getActivity().setRequestedOrientation(orientation);
    }

    /**
     * convert pixel to sencond
     *
     * @param x pixel
     * @return
     */
    final int pixelToSec(int x) {
        // Inverse of timeToX, also rounding up: x is divided by the per-second width and 1 is
        // added for any remainder. For example, 5 px at 2 px per second gives 2, then 3.
        float second = timeline.getSecWidth();
        int mod = (int) (x / second);
        if (x > second * mod) {
            mod++;
        }
        return mod;
    }

    /**
     * 判断初始化是否结束
     *
     * @return 是否结束初始化
     */
    private boolean isInitialized() {
        return isInit;
    }

    /**
     * 将屏幕的方向改变事件通知到界面上
     */
    private void updateOrientation() {

        // Reads the current configuration rather than a passed value. Landscape maps to hv 0 with
        // the enlarge button selected; portrait maps to hv 1.
        if (isInitialized()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setOrientationMode(0);
                enlargeBtn.setSelected(true);
                speakBtn.setVisibility(View.INVISIBLE);


            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                setOrientationMode(1);
                enlargeBtn.setSelected(false);
                speakBtn.setVisibility(View.GONE);
            }
            // For any orientation, the controllers are shown (cancelling a pending hide) and a new
            // hide is scheduled.
            showControllers();
            scheduleAutoHide();
        }
    }

    /**
     * 创建删除Dialog
     */
    private void createDeleteDialog() {
        // The back key is blocked on this dialog and PlaybackModeDialogListener is attached as its
        // listener. showDeleteDialog sets the message and tag later.
        deleteDialog = new PromptDialog(context, com.sn.vhome.R.style.DefaultDialogStyle);
        deleteDialog.setMessage(com.sn.vhome.R.string.media_del_prompt_dialog_msg);
        deleteDialog.setBackMode(PromptDialog.BACK_BLOCKED);
        deleteDialog.setListener(new PlaybackModeDialogListener(this));
    }

    /**
     * dismiss delete dialog
     */
    private void dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    /**
     * 创建播放结束的Dialog
     */
    private void createFinishDialog() {
        // The back key is allowed here, unlike on the delete dialog. The message and tag are set
        // when showCompleteDialog runs.
        finishDialog = new PromptDialog(context, com.sn.vhome.R.style.DefaultDialogStyle);
        finishDialog.setBackMode(PromptDialog.BACK_ALLOWED);
        finishDialog.setListener(new ConfirmDialogListener(this));
    }

    /**
     * dismiss finish dialog
     */
    private void dismissFinishDialog() {
        if (finishDialog != null) {
            finishDialog.dismiss();
        }
    }

    /**
     * 隐藏mediaPlayer的controllers控制按钮
     */
    final void hideControllers() {
        if (!isInitialized()) {
            return;
        }
        // The bitrate layer is hidden together with the controller bar.
        controllerLayout.setVisibility(View.GONE);
        hideBitrateLayout();
    }

    /**
     * 延时3秒发送隐藏控制栏的消息
     */
    final void scheduleAutoHide() {
        if (!isInitialized()) {
            return;
        }
        // Message 6 goes out 3000 ms later. Because showControllers removes it, showing the
        // controllers and then calling this restarts the countdown.
        handler.sendEmptyMessageDelayed(6, 3000);
    }

    /**
     * 显示Controllers
     */
    private void showControllers() {
        if (!isInitialized()) {
            return;
        }
        // Any pending hide message is removed so the controllers do not disappear while being
        // shown.
        handler.removeMessages(6);
        controllerLayout.setVisibility(View.VISIBLE);
        // The top bar with the device name appears only when orientation is not 1, that is in
        // landscape.
        if (orientation == 1) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
        }
        updateBitrateLayout();
    }

    /**
     * 刷新码率显示框层，用于显示当前码率
     */
    private void updateBitrateLayout() {
        if (!isInitialized()) {
            return;
        }
        // The bitrate layer is visible only in state 3, playing.
        if (state == 3) {
            bitrateLayout.setVisibility(View.VISIBLE);
        } else {
            bitrateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏码率显示框层
     */
    private void hideBitrateLayout() {
        if (!isInitialized()) {
            return;
        }
        bitrateLayout.setVisibility(View.GONE);
    }

    /**
     * 音量键监听
     *
     * @param keyCode
     * @param event
     */
    public void onVolumeKey(int keyCode, KeyEvent event) {
        if (!isInitialized()) {
            return;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume up or down during playback unmutes both the button and the service. Other
                // keys and other states are ignored, and the event is not consumed here.
                if (state == 3) {
                    if (muteBtn.isSelected()) {
                        // 静音状态下，按键开启声音
                        setMuted(false);
                    }
                }

                break;
        }
    }


    public void showDeleteDialog(int deleteType) {
        // 255 表示删除所选日期，需要先选择日期
        if (deleteType == 255 && selectedDay == null) {
            return;
        }
        if (deleteDialog != null) {
            // Codes 252 to 255 each choose a message. Any other code keeps the previous message,
            // but it is still stored as the tag and the dialog is shown.
            switch (deleteType) {
                case 252:
                    deleteDialog
                            .setMessage(com.sn.vhome.R.string.media_del_all_prompt_msg);
                    break;
                case 253:
                    deleteDialog
                            .setMessage(com.sn.vhome.R.string.media_del_before_seven_prompt_msg);
                    break;
                case 254:
                    deleteDialog
                            .setMessage(com.sn.vhome.R.string.media_del_before_three_prompt_msg);
                    break;
                case 255:
                    deleteDialog
                            .setMessage(com.sn.vhome.R.string.media_del_prompt_dialog_msg);
                    break;
            }
            // The tag keeps the delete code with the dialog. Nothing is shown before
            // createDeleteDialog has run.
            deleteDialog.setTag(Integer.valueOf(deleteType));
            deleteDialog.show();
        }
    }

    @Override
    public void readArguments(Bundle bundle) {
        // Runs only while did or subDid is unset, so a second call keeps the first device. The
        // start day and time are read only when both PLAY_DAY and PLAY_TIME exist; PLAY_SEC and
        // PLAY_OFFSET then default to 0 if missing, as Bundle.getLong does.
        if (did == null || subDid == null) {
            nid = bundle.getString(IntentKey.nid.getKey());
            did = bundle.getString(IntentKey.did.getKey());
            subDid = bundle.getString(IntentKey.subDid.getKey());
            deviceName = bundle.getString(IntentKey.name.getKey());
            if (bundle.containsKey("PLAY_DAY") && bundle.containsKey("PLAY_TIME")) {
                bundleDay = bundle.getString("PLAY_DAY");
                sencond = bundle.getLong("PLAY_SEC");
                bundleTime = bundle.getString("PLAY_TIME");
                playOffset = bundle.getLong("PLAY_OFFSET");
            }
        }
    }

    @Override
    public void onSubStreamError(String nid, String did, String subDid, String key, String value) {
        // Callbacks with a null id or another device's ids are dropped. The value is forwarded as
        // message 1; most callbacks below follow the same pattern with their own code.
        if (did != null && subDid != null && did.equalsIgnoreCase(this.did)
                && subDid.equalsIgnoreCase(this.subDid)) {
            Message msg = handler.obtainMessage(1);
            msg.obj = value;
            msg.sendToTarget();
        }
    }

    /**
     * record list arrived
     */
    @Override
    public void onSegmentsFlag(String did, String subDid, List<TimeSegment> videoList,
                           List<TimeSegment> imgList, String currentDate, long currentTime, boolean success) {
        if (did == null || !did.equalsIgnoreCase(this.did) || subDid == null
                || !subDid.equalsIgnoreCase(this.subDid)) {
            return;
        }

        // The video and alarm segment lists travel together in one map, under MAP_VIDEO_LIST and
        // MAP_KEY_ALARM_LIST; the day goes into the message data under "day".
        Map<String, List<TimeSegment>> data = new HashMap<String, List<TimeSegment>>();
        data.put("MAP_VIDEO_LIST", videoList);
        data.put("MAP_KEY_ALARM_LIST", imgList);
        Bundle bundle = new Bundle();
        bundle.putString("day", currentDate);

        Message msg = handler.obtainMessage(17);
        msg.obj = data;
        msg.setData(bundle);
        // Success is encoded in arg1 as 1 or 0.
        if (success) {
            msg.arg1 = 1;
        } else {
            msg.arg1 = 0;
        }

        // currentTime is cast to int to fit arg2.
        msg.arg2 = (int) currentTime;
        msg.sendToTarget();
    }

    @Override
    public void initViews(View view) {
        // A second call returns at once. The player, calendar and data views are bound first, then
        // both dialogs are built so that the show methods find them non-null.
        if (this.isInit) {
            return;
        }
        this.isInit = true;
        this.bindViews2(view);
        this.bindCalendarViews(view);
        this.bindDataViews(view);
        this.createDeleteDialog();
        this.createFinishDialog();
    }

    /**
     * 设置设备名字
     *
     * @param name
     */
    public void setDeviceName(String name) {
        // Ignored before binding or for a null name. Otherwise the name is stored and shown in the
        // landscape top bar.
        if (!isInitialized()) {
            return;
        }
        if (name == null) {
            return;
        }
        deviceName = name;
        topNameText.setText(name);
    }

    @Override
    public void onTextQuadJ(String nid, String did, String subDid, String ssid) {
        if (did != null && subDid != null && did.equalsIgnoreCase(this.did)
                && subDid.equalsIgnoreCase(this.subDid)) {
            // No payload is sent; only message code 2 is posted.
            handler.obtainMessage(2).sendToTarget();
        }
    }

    @Override
    public void onSubStreamBitRate(String nid, String did, String subDid, String cloudtype, int conditions) {
        if (did != null && did.equalsIgnoreCase(this.did) && subDid != null
                && subDid.equalsIgnoreCase(this.subDid)) {
            Message msg = handler
                    .obtainMessage(16);
            // conditions travels in arg1 of message 16.
            msg.arg1 = conditions;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSubStreamWarning(String did, String subDid, String subNid, String cloudtype) {
        if (did != null && subDid != null && did.equalsIgnoreCase(this.did)
                && subDid.equalsIgnoreCase(this.subDid)) {

            // The cloud type string is forwarded as the object of message 13.
            Message msg = handler.obtainMessage(13);
            msg.obj = cloudtype;
            msg.sendToTarget();
        }
    }

    @Override
    public void onTextThirdL(String did, String subDid, String hello) {

        if (did != null && did.equalsIgnoreCase(this.did) && subDid != null
                && subDid.equalsIgnoreCase(this.subDid)) {
            // The string is forwarded as the object of message 4.
            Message msg = handler.obtainMessage(4);
            msg.obj = hello;
            msg.sendToTarget();
        }
    }

    @Override
    public void onTextThirdM(String did, String subDid, String versionInfo) {
        if (did != null && did.equalsIgnoreCase(this.did) && subDid != null
                && subDid.equalsIgnoreCase(this.subDid)) {
            // The version info is forwarded as the object of message 5.
            Message msg = handler.obtainMessage(5);
            msg.obj = versionInfo;
            msg.sendToTarget();
        }
    }

    @Override
    public void onMediaIndexFailed(String did, String subDid, String info) {
        if (did != null && did.equalsIgnoreCase(this.did) && subDid != null
                && subDid.equalsIgnoreCase(this.subDid)) {
            // The failure info is forwarded as message 18.
            Message msg = handler.obtainMessage(18);
            msg.obj = info;
            msg.sendToTarget();
        }
    }

    @Override
    public void onCalendarDayRemoved(String did, String subDid, String info) {
        if (did != null && did.equalsIgnoreCase(this.did) && subDid != null
                && subDid.equalsIgnoreCase(this.subDid)) {
            // The info is forwarded as message 22.
            Message msg = handler.obtainMessage(22);
            msg.obj = info;
            msg.sendToTarget();
        }
    }

    /**
     * record days received
     */
    @Override
    public void onMediaCalendarFetched(String did, String subDid, String day, int type,
                           List<String> days) {
        if (did == null || !did.equalsIgnoreCase(this.did) || subDid == null
                || !subDid.equalsIgnoreCase(this.subDid)) {
            return;
        }

        // The day list becomes the object of message 19, and the trimmed day goes into the data
        // under "day".
        Message msg = handler.obtainMessage(19);
        msg.obj = days;
        Bundle bundle = new Bundle();
        bundle.putString("day", day.trim());
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * media day delete finished
     */
    @Override
    public void onCalendarDayRemoveFailed(String nid, String did, String subDid, String day) {
        if (did == null || !did.equalsIgnoreCase(this.did) || subDid == null
                || !subDid.equalsIgnoreCase(this.subDid)) {
            return;
        }

        // The day whose removal is reported goes out as message 21.
        Message msg = handler.obtainMessage(21);
        msg.obj = day;
        msg.sendToTarget();
    }

    @Override
    public void onIndexText(String did, String subDid, String day, int type,
                           String alarmType) {
        if (did == null || !did.equalsIgnoreCase(this.did) || subDid == null
                || !subDid.equalsIgnoreCase(this.subDid)) {
            return;
        }

        // Only the alarm type is forwarded, as message 20; day and type are dropped.
        Message msg = handler.obtainMessage(20);
        msg.obj = alarmType;
        msg.sendToTarget();
    }

    @Override
    public void onStreamViewTagged(String nid, String did, String subDid, SurfaceView surface,
                               UrlType urlType, String info) {
        if (did != null && subDid != null && did.equalsIgnoreCase(this.did)
                && subDid.equalsIgnoreCase(this.subDid)) {
            // The surface created for playback and the numeric URL type go into message 0. urlType
            // must be non-null, because getValue is called on it.
            Message msg = handler.obtainMessage(0);
            msg.obj = surface;
            msg.arg1 = urlType.getValue();
            msg.sendToTarget();
        }
    }

    /**
     * device play state changed
     */
    @Override
    public void onStreamPlayState(String nid, String did, String subDid, String type,
                           PlayState state) {
        if (did == null || !did.equalsIgnoreCase(this.did) || subDid == null
                || !subDid.equalsIgnoreCase(this.subDid)) {
            return;
        }

        // The new PlayState is forwarded as message 8.
        Message msg = handler.obtainMessage(8);
        msg.obj = state;
        msg.sendToTarget();
    }

    @Override
    public void onTextQuadCodeC(String nid, String did, String subDid, String type, int condition) {
    }

    @Override
    public void onStreamDeviceInfo(String nid, String did, String subDid, String fwType,
                  DeviceInfo2 deviceInfo) {
        if (did == null || !did.equalsIgnoreCase(this.did) || subDid == null
                || !subDid.equalsIgnoreCase(this.subDid)) {
            return;
        }
        // The device info is forwarded as message 15.
        Message msg = handler.obtainMessage(15);
        msg.obj = deviceInfo;
        msg.sendToTarget();
    }

    @Override
    public void onAccount(Account account, boolean isRegOk, int sipCode,
                             int regResult, String errorInfo, String urlStatus) {
        // Unlike the other callbacks, this one is not filtered by device. Each account update is
        // posted as message 30, with its flags under keys named like appendDebugInfo's parameters.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRegOk", isRegOk);
        bundle.putInt("sipCode", sipCode);
        bundle.putInt("regResult", regResult);
        bundle.putString("errorInfo", errorInfo);
        bundle.putString("urlStatus", urlStatus);

        Message msg = handler.obtainMessage(30);
        msg.obj = account;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    /**
     * 显示码率文字
     *
     * @param in 码率文字
     */
    void showBitrateText(String in) {
        // Ignored unless state is 3 and the text is non-null, so the label keeps its last text at
        // other times.
        if (state == 3 && in != null) {
            bitrateText.setText(in);
        }
    }

    /**
     * Call device for audio mute
     *
     * @param isMiss boolean value
     */
    private void setMuted(boolean isMiss) {
        // The button updates even when there is no service; the service is told only when one is
        // present.
        setMuteSelected(isMiss);
        if (nexusService != null) {
            nexusService.setMute(isMiss);
        }
    }

    /**
     * use for setting player screen size
     *
     * @param hv 1 竖屏，0 横屏
     */
    private void setOrientationMode(int hv) {
        // Order matters: orientation is stored first because setLayoutMode and showControllers
        // read it, then the player is resized, then the current state's layout is redrawn.
        this.orientation = hv;
        applyPlayerSize(hv);
        setLayoutMode(state, hv);
    }
    /**
     * 绑定数据显示部分的view
     */
    private void bindDataViews(View view) {
        // A null view leaves the data fields unset.
        if (view == null) return;

        dataLayout = (LinearLayout) view.findViewById(com.sn.vhome.R.id.frame_data_lyt);
        dataText = (TextView) view.findViewById(com.sn.vhome.R.id.frame_data_txt);
    }

    /**
     * 显示选择的天
     *
     * @param day
     */
    private void showDay(String day) {
        // Day must be at least 8 characters (yyyyMMdd); a null or shorter day changes nothing.
        // Otherwise it becomes selectedDay and the host's exitOnDoubleBack is called before the
        // labels change.
        if (day == null || day.length() < 8) {
            return;
        }
        selectedDay = day;
        getPlayerActivity().exitOnDoubleBack();
        Date date = DateTimeUtil.parse(day, "yyyyMMdd");
        // An unparsable day still updates selectedDay but leaves the weekday and day-of-month
        // labels unchanged.
        if (date != null) {
            weekText.setText(DateTimeUtil.getWeekName(date));
            dayText.setText("" + date.getDate());
        }
    }

    /**
     * 设置静音标志
     *
     * @param flag true表示静音
     */
    private void setMuteSelected(boolean flag) {
        muteBtn.setSelected(flag);
    }

    private void bindCalendarViews(View view) {
        if (view == null) return;

        bottomLayout = view.findViewById(com.sn.vhome.R.id.media_bottom_layout);
        scroller = (HorizontalScrollerView) view.findViewById(com.sn.vhome.R.id.media_scrollview);
        int screenW = DisplayUtils.getScreenWidth(context);
        // Each unit's width is the screen width divided by 100, rounded up. A 1080 px screen gives
        // 11 px per unit, so the timeline is 11*1440+1080 = 16920 px wide.
        int eveverWidth = ceilDiv100(screenW);
        Logger.debug(getLogTag(),"eveverWidth = " +eveverWidth);
        timeline = new TimelineView(this.context, (eveverWidth * 1440) + screenW, ViewGroup.LayoutParams.MATCH_PARENT);//横向时间轴总长度=（每格宽度*1440）+屏幕宽度（左右边距各半个屏幕）

        timeline.setLineWidth(eveverWidth);
        // The extra screen width is split into equal left and right paddings of half a screen
        // each.
        timeline.setLeftAndRightPaddingPx(screenW / 2);
        timeline.setTextSize(DisplayUtils2.toPx(context, 12.0F));
        scroller.addView(timeline);
        // Scroll events go to a TimelineScrollListener that holds this fragment.
        scroller.setScrollViewListener(new TimelineScrollListener(this));

        calendarButton = view.findViewById(com.sn.vhome.R.id.media_calendar_lytbtn);
        calendarButton.setOnClickListener(this);
        weekText = (TextView) view.findViewById(com.sn.vhome.R.id.media_calendar_week);
        dayText = (TextView) view.findViewById(com.sn.vhome.R.id.media_calendar_day);
    }
    @Override
    public void onCountF(String did, String subDid, int percent) {
        if (did != null && did.equalsIgnoreCase(this.did) && subDid != null
                && subDid.equalsIgnoreCase(this.subDid)) {
            // The percentage travels in arg1 of message 24.
            Message msg = handler.obtainMessage(24);
            msg.arg1 = percent;
            msg.sendToTarget();
        }
    }
    @Override
    public void onStateCountText(String did, String subDid, int percent, String fullName) {
        if (did != null && did.equalsIgnoreCase(this.did) && subDid != null
                && subDid.equalsIgnoreCase(this.subDid)) {
            // Only fullName is forwarded, as message 25; percent is dropped.
            Message msg = handler.obtainMessage(25);
            msg.obj = fullName;
            msg.sendToTarget();
        }
    }
    /**
     * 1秒内连续点击5次，切换数据显示层的显示
     */
    public void toggleTopBar() {
        // Both branches count taps the same way and differ only in showing or hiding the data
        // layer. The first tap sets the time and counts as 1. Each later tap within 1000 ms of the
        // previous one adds 1, and the fifth flips the visibility.
        if (dataLayout.getVisibility() != View.VISIBLE) {
            long t = System.currentTimeMillis();
            if (lastTapTime <= 0) {
                lastTapTime = t;
                tapCount++;
            } else {
                long t1 = t - lastTapTime;

                if (t1 <= 1000) {
                    tapCount++;
                    lastTapTime = t;

                    if (tapCount == 5) {
                        dataLayout.setVisibility(View.VISIBLE);
                        tapCount = 0;
                    }
                } else {
                    // A gap of more than 1000 ms clears both counters, and this tap is not
                    // counted; the next tap starts a new series.
                    lastTapTime = 0;
                    tapCount = 0;
                }
            }
        } else {
            long t = System.currentTimeMillis();
            if (lastTapTime <= 0) {
                lastTapTime = t;
                tapCount++;
            } else {
                long t1 = t - lastTapTime;

                if (t1 <= 1000) {
                    tapCount++;
                    lastTapTime = t;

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

    }

    /**
     * clear queue and restart player
     *
     * @param immediately player state
     */
    private void restartPlayer(boolean immediately) {
        // In idle state 0 it returns at once, so stopping from idle leaves the UI untouched.
        if (state == 0) return;

        // Any pending restart is dropped first so that only one message 10 is queued.
        handler.removeMessages(10);
        frontImage.setVisibility(View.VISIBLE);
        setLayoutMode(1, orientation);
        setCutEnabled(false);
        // The old surface is removed and a fresh SurfaceView is added; the surfaceView field and
        // the media URL are cleared.
        playerContainer.removeAllViews();
        surfaceView = null;
        setPlayUrl(null);
        SurfaceView surfaceView = new SurfaceView(context);
        playerContainer.addView(surfaceView);

        // After 1000 ms, message 10 carries immediately in arg1 as 1 or 0.
        Message msg = handler.obtainMessage(10);
        if (immediately) {
            msg.arg1 = 1;
        } else {
            msg.arg1 = 0;
        }

        handler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public int getLayoutId() {
        return com.sn.vhome.R.layout.fragment_media_player;
    }

    @Override
    public void loadData() {
        // The body runs once and only when the fragment is visible, not yet started and has its
        // views bound. setUserVisibleHint calls it again when visibility arrives later.
        if (!getUserVisibleHint()) {
            return;
        }
        if (started) {
            return;
        }
        if (!isInitialized()) {
            return;
        }
        started = true;
        setDeviceName(deviceName);

        screenWidth = DisplayUtils.getScreenWidth(context);
        screenHeight = DisplayUtils.getScreenHeight(context);
        fullWidth = screenWidth;
        // For a 1080 x 1920 screen this gives fullHeight 864 and portraitHeight 1776.
        fullHeight = (int) (fullWidth / aspectRatio);
        portraitHeight = (int) (screenHeight * 0.925f);
        playerLayout.getLayoutParams().height = fullHeight;
        RelativeLayout enlargeLyt = (RelativeLayout) getContentView().findViewById(com.sn.vhome.R.id.frame_controller_enlarge_lyt);
        RelativeLayout cutLyt = (RelativeLayout) getContentView().findViewById(com.sn.vhome.R.id.frame_controller_cut_lyt);
        RelativeLayout playLyt = (RelativeLayout) getContentView().findViewById(com.sn.vhome.R.id.frame_controller_play_lyt);
        RelativeLayout muteLyt = (RelativeLayout) getContentView().findViewById(com.sn.vhome.R.id.frame_controller_mute_lyt);

        // The four controller cells share the screen width equally: 270 px each on a 1080 px
        // screen.
        int lytWidth = screenWidth/4;
        enlargeLyt.getLayoutParams().width = lytWidth;
        cutLyt.getLayoutParams().width = lytWidth;
        playLyt.getLayoutParams().width = lytWidth;
        muteLyt.getLayoutParams().width = lytWidth;

        // An initial SurfaceView is placed in the container before any play; the surfaceView field
        // is not set here.
        SurfaceView videoSurfacePlayer = new SurfaceView(context);
        this.playerContainer.addView(videoSurfacePlayer);

        // init the calendar data
        calendarDays = new ArrayList<String>();


        // Mute and snapshot stay off until playback reaches state 3. updateOrientation then
        // applies sizes and the layout for state 0, and records are requested only after that.
        setCutEnabled(false);
        resetView();
        updateOrientation();

        startPlayback();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && this.started) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 255, the calendar picker started from onClick, is handled; a cancelled
        // result or missing data does nothing.
        switch (requestCode) {
            case 255:
                // A missing stop flag counts as stop. Otherwise the timeline scrolls to the chosen
                // second and playback is not started.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.getBooleanExtra("ON_ACTIVITY_FOR_RESULT_IS_STOP", true)) {
                        stopPlayback();
                    } else {
                        scrollToTime(data.getIntExtra("INTENT_CALENDAR_SEC", 0), true);
                    }
                }
                break;
        }
    }
    @Override
    public void onClick(View view) {
        // Clicks are ignored while the fragment is not visible to the user, or when
        // checkClickInterval returns false.
        if (!checkClickInterval() || !getUserVisibleHint()) {
            return;
        }
        switch (view.getId()) {
            case com.sn.vhome.R.id.media_player_layout:
                showControllers();
                scheduleAutoHide();
                break;
            case com.sn.vhome.R.id.media_calendar_lytbtn:
                // The picker receives the ids, the known day list, whether the timeline has no
                // segment list, the selected day and the second under the current scroll position.
                // It answers through onActivityResult with request code 255.
                Intent intent = new Intent(context, DialogMediaCalendarPick.class);
                intent.putExtra(IntentKey.nid.getKey(), nid);
                intent.putExtra(IntentKey.did.getKey(), did);
                intent.putExtra(IntentKey.subDid.getKey(), subDid);
                intent.putExtra("INTENT_CALENDAR_LIST", calendarDays);
                intent.putExtra("INTENT_CALENDAR_INDEX_IS_NULL", timeline.getLines() == null);
                intent.putExtra("INTENT_CALENDAR_DAY", selectedDay);
                intent.putExtra("INTENT_CALENDAR_SEC", pixelToSec(scroller.getScrollX()));
                startActivityForResult(intent, 255);
                break;

            case com.sn.vhome.R.id.frame_controller_back_btn:
                // Only requests portrait; the view changes follow from onConfigurationChanged.
                setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case com.sn.vhome.R.id.frame_controller_play_btn:
            case com.sn.vhome.R.id.frame_big_play_btn:
                // Clears the debug text. If the host's shouldShowWifiPrompt returns true, playing
                // is skipped for this click.
                dataText.setText("");
                if (getPlayerActivity().shouldShowWifiPrompt()) {
                    break;
                }
                playFromScroll();


                break;

            case com.sn.vhome.R.id.frame_controller_stop_btn:
                // 停止当前视频的播放，不结束页面。
                if (nexusService != null && subDid != null) {
                    Logger.info(getLogTag(), "ui:media-play click stop play");
                    // restartPlayer switches to the stopping layout and swaps the surface before
                    // the stop request is sent to the service.
                    restartPlayer(false);
                    nexusService.stopRecordPlay(did, subDid);
                    playerContainer.requestFocus();
                }

                break;

            case com.sn.vhome.R.id.frame_controller_mute_btn:
                // Toggles mute from the button's selected flag and tells the service.
                setMuted(muteBtn.isSelected() ? false : true);
                break;

            case com.sn.vhome.R.id.frame_controller_cut_btn:
                if (nexusService != null && subDid != null) {
                    // Asks the service for a snapshot; the button is enabled only in state 3.
                    nexusService.snapshot(did, subDid);
                }
                break;

            case com.sn.vhome.R.id.frame_controller_enlarge_btn:
                // The enlarge button's selected flag, set by updateOrientation, tells which
                // orientation is current.
                if (!enlargeBtn.isSelected()) {
                    setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Playback is stopped every time the fragment stops, so returning to it needs another play
        // press.
        stopPlayback();
        super.onStop();
    }

    @Override
    public void initListeners() {
        // Registers with both dispatchers so the listener callbacks above can reach this fragment.
        dataManager.register(this);
        deviceManager.register(this);
    }

    @Override
    public void release() {
        // Unregisters from both dispatchers, then removes all queued handler messages, including
        // pending hide and restart messages.
        dataManager.unregister(this);
        deviceManager.unregister(this);
        handler.removeCallbacksAndMessages(null);

        if (playerContainer != null) {
            playerContainer.removeAllViews();
        }

        // Dialogs are dismissed and dropped, so later show calls find them null and do nothing.
        dismissDeleteDialog();
        deleteDialog = null;

        dismissFinishDialog();
        finishDialog = null;

        if (playerContainer != null) {
            playerContainer.removeAllViews();
        }

        if (nexusService != null) {
            // The service player is released after the surfaces have been removed from the
            // container.
            nexusService.releasePlayer();
        }
        surfaceView = null;
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        // Before binding it does nothing. Otherwise the UI is reset through restartPlayer and the
        // service stops the record play for this did and subDid.
        if (!isInitialized()) {
            return;
        }
        restartPlayer(false);
        if (nexusService != null) {
            nexusService.stopRecordPlay(did, subDid);
        }
        surfaceView = null;
    }

    /**
     * check selected day
     *
     * @return true -- selected, else return false
     */
    public boolean hasSelectedDay() {
        // True once showDay has accepted a day of at least 8 characters.
        return selectedDay != null;
    }
    /**
     * 从时间轴当前位置开始播放
     */
    public void playFromScroll() {
        if (!isInitialized()) {
            return;
        }
        if (nexusService == null || subDid == null) {
            showToast(com.sn.vhome.R.string.loc_play_failure);
            return;
        }
        Logger.info(getLogTag(), "ui:media-play click start play");

        // 请求设备视频文件
        if (timeline.getDay() != null) {
            // The second under the scroll position comes from pixelToSec; then findLineAt with
            // parseTo true finds the segment containing it, or the next one after it.
            int x = scroller.getScrollX();
            int currentTime = pixelToSec(x);
            if (currentTime != -1) {
                TimeSegment currentLine = findLineAt(currentTime, true);
                // No segment at or after that second: if the day has any segments, the
                // end-of-playback dialog with reason 0 appears; otherwise nothing happens.
                if (currentLine == null) {
                    if (hasLines())
                        showCompleteDialog(0);
                    return;
                }
                setLayoutMode(2, orientation);

                long offset = 0;
                // Inside a segment, the offset is the seconds already into it; for example, second
                // 150 in a segment starting at 100 gives 50. In a gap, the offset stays 0 and the
                // timeline animates to the next segment's start.
                if ((currentTime >= currentLine.getStart()) && (currentTime < currentLine.getEnd())) {
                    offset = currentTime - currentLine.getStart();
                } else {
                    scrollToLine(currentLine, true);
                }

                // Playback starts from the chosen segment at the computed offset. A failed request
                // returns the layout to idle, and a successful one stores the segment time as the
                // media URL.
                int ercd = nexusService.startRecordPlay(nid, did, subDid, timeline.getDay(),
                        currentLine.getTime(), 0, offset);

                if (RequestResultCode.isFailure(ercd)) {
                    setLayoutMode(0, orientation);
                } else {
                    setPlayUrl(currentLine.getTime());
                }

                showSubmitFailure(ercd);
                playerContainer.requestFocus();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible before the first load triggers loadData, which itself still checks that
        // the views are bound.
        if (isVisibleToUser && !started) {
            loadData();
        }
    }

    @Override
    public void onSceneAdded(String account, String nid, String did, String subDid, String site,
                             long duration, long time) {

    }

    @Override
    public void onSceneUpdated(String did, String subDid, String subNid, String phrase) {
        if (did == null || !did.equalsIgnoreCase(this.did) || subDid == null
                || !subDid.equalsIgnoreCase(this.subDid)) {
            return;
        }

        // The phrase is forwarded as message 23.
        Message msg = handler.obtainMessage(23);
        msg.obj = phrase;
        msg.sendToTarget();
    }

    @Override
    public void onSceneRemoved(String account, String nid, String did, String subDid) {

    }

    @Override
    public void onMediaList(String did, String command, String content, int value, List<String> categories) {

    }

    @Override
    public void onState(String did, String subDid, String param1, String param2, String param3, String param4, boolean flag) {

    }

    @Override
    public void onRemoved(String did, String serviceOrSubDid) {

    }

    @Override
    public void onRecordChanged(String text, OnOffState onOffState) {

    }

    @Override
    public void onRecordChangedDetail(String text, OnOffState onOffState, String systemId) {

    }

    @Override
    public void onOnOff(String text, OnOffState nonstandard) {

    }

}
