/*
 * Shows live video from one camera channel, identified by nid, did and subDid, together with its
 * playback, talk-back, zoom, pan-tilt, capture, album and live-stream controls. Device and media
 * callbacks arrive through five dispatcher singletons; most of them are filtered by did and subDid
 * and then passed to IpcPlayHandler as numbered messages. Visible state comes from playerState and
 * orientation, and updatePlayerState sets every button and overlay from that pair. bindViews must
 * run first, because it sets the attached flag that most view methods check. loadData then sizes
 * the layout once, and onDestroy unregisters from the dispatchers and frees the player and
 * bitmaps.
 */
package com.sn.vhome.ui.ipc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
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
import com.sn.vhome.device.http.ControlType;
import com.sn.vhome.device.http.PlayState;
import com.sn.vhome.device.http.UrlType;
import com.sn.vhome.device.http.ZoomMode;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.SwitchState;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.model.device.StreamInfo;
import com.sn.vhome.model.device.StreamState;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.service.callback.AlarmEventListener;
import com.sn.vhome.service.callback.ConfigEventListener;
import com.sn.vhome.service.callback.DetailCallback;
import com.sn.vhome.service.callback.DeviceCallback;
import com.sn.vhome.service.callback.DeviceEventDispatcher;
import com.sn.vhome.service.callback.DeviceMarker;
import com.sn.vhome.service.callback.DeviceStateListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.ListenerDispatcher;
import com.sn.vhome.service.callback.LiveStreamListener;
import com.sn.vhome.service.callback.MediaEventDispatcher;
import com.sn.vhome.service.callback.MediaEventListener;
import com.sn.vhome.service.callback.ModelHub;
import com.sn.vhome.service.callback.RoomListener5;
import com.sn.vhome.service.callback.StatusEventListener;
import com.sn.vhome.ui.PlayerState;
import com.sn.vhome.ui.base.BaseFragment;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DisplayUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.ShareType;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.function.DirectionView;
import com.sn.vhome.widgets.imageview.AlbumAnimation;
import com.sn.vhome.widgets.imageview.CircleImageView;
import com.sn.vhome.widgets.scrollview.HorizontalPageView;
import com.sn.vhome.widgets.scrollview.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.telnevio.vsip.model.Account;

/**
 * Fragment for one camera channel that acts as the listener for many service callbacks. register
 * and onDestroy subscribe it to, and remove it from, the dispatcher fields below.
 */
public class IpcPlayerFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, DeviceMarker,
        DeviceCallback, LiveStreamListener, MediaEventListener, DeviceStateListener, AlarmEventListener,
        ConfigEventListener, StatusEventListener, DetailCallback, RoomListener5 {
	private View beforePlayLayout;
	private View afterPlayLayout;
    private HorizontalPageView bottomPageView;
    private ImageView albumImage;
    private CircleImageView albumCircleImage;
    private ImageView mediaImage;
    private ImageView captureImage;
    TextView captureText;
    private TextView liveButtonText;
    private View liveButton;

	private LinearLayout speakLayout;
	private ImageView speakAnim;
	private TextView speakDesc;
	private DirectionView directionView;
	ImageView toggledCamImage;
	ImageView flashlightImage;

    /**
     * Channel identity read in handleArguments; every service call and every callback filter in
     * this class uses did and subDid.
     */
    String nid;
    String did;
    String subDid;
    String name;
    /**
     * Current live-stream record; requestLive and the share paths pass it to the service or the
     * activity.
     */
    LiveStream liveStream;
    /**
     * Device type from the arguments; loadData uses it to choose the aspect ratio and the
     * talk-back support, and onClick uses it to block capture and media for in-range cameras.
     */
    private int type;

    // SurfaceView.
    SurfaceView surfaceView;
    /**
     * tapCount and lastTapTime drive the five-tap gesture in onPlayerTapCount.
     */
    private int tapCount;
    private long lastTapTime;

	/**
	 * supportsControl reads the feature list from this; while it is null, every feature counts as
	 * unsupported.
	 */
	ChannelSettings channelSettings;
	Account account;

    // Event dispatchers.
    private DeviceEventDispatcher deviceEventDispatcher = DeviceEventDispatcher.getInstance();
    private EventDispatcher eventDispatcher = EventDispatcher.getInstance();
    private MediaEventDispatcher mediaEventDispatcher = MediaEventDispatcher.getInstance();
    private ListenerDispatcher listenerDispatcher = ListenerDispatcher.getInstance();
    private ModelHub modelHub = ModelHub.getInstance();

	/**
	 * Only one countdown exists at a time, because startHideCountdown and cancelHideTimer cancel
	 * it and set it to null.
	 */
	private CountDownTimer hideTimer;

    /**
     * Callbacks and delays are turned into numbered messages on this handler: 255 is posted by
     * scheduleAutoHide and 254 by stopPlayback, and the callbacks below post the other codes.
     */
    private Handler handler = new IpcPlayHandler(this);

    // Video snapshot.
    private Bitmap snapshotBitmap;
    /**
     * Bitmap for the round album thumbnail, freed the same way as snapshotBitmap.
     */
    private Bitmap albumBitmap;

    // Album animation.
    private AlbumAnimation albumAnimation;

    // Layouts.
    private TextView dataText;
    private LinearLayout dataLayout;

    // Controller layout.
    private View controllerLayout;
    private View controllerTopLayout;
	private TextView nameText;
	TextView speakText;
	private LinearLayout speakButton;
	private ImageView playButton;
	private ImageView muteButton;
	private ImageView cutButton;
	private ImageView stopButton;
	private ImageView enlargeButton;
	private ImageView speakImage;

    // Player layout.
    private RelativeLayout playerLayout;
	RelativeLayout playerContainer;
	private ImageView bigPlayButton;
	private ImageView playerFront;
    private View progressView;
    private View bitrateLayout;
    private ImageView bitrateImage;
    private TextView bitrateText;
    private TextView loadingText;
    private View zoomImage;

    private View bottomLayout;

    // For aspect ratio.
    private double aspectRatio;
    /**
     * Created in loadData; onTouch feeds it every touch on the player layout.
     */
    private ScaleGestureDetector scaleDetector;
    /**
     * Set once in bindViews and read through isViewReady, so view methods do nothing before the
     * views exist.
     */
    private boolean attached = false;

    /**
     * The five sizes below start at -1 and get their pixel values in loadData. The names do not
     * match their use: landscapeWidth and landscapeHeight size the player in portrait, and
     * portraitWidth, portraitHeight and portraitSurfaceWidth size it in landscape.
     */
    private int landscapeWidth = -1;
    private int landscapeHeight = -1;
    private int portraitHeight = -1;
    private int portraitWidth = -1;
	private int portraitSurfaceWidth = -1;

    /**
     * Current player phase; it changes only through updatePlayerState, which also redraws the
     * controls for it.
     */
    PlayerState playerState = PlayerState.none;
    /**
     * Holds one of the two ActivityInfo screen-orientation constants; setOrientation keeps it in
     * step with the configuration.
     */
    int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

	/**
	 * Decided in loadData; when false, the speak methods and the speak touch handling do nothing.
	 */
	private boolean speakSupported = false;

    /**
     * Gesture scale for the current touch sequence; -1 means no scale yet. onTouch resets it to -1
     * when a gesture ends.
     */
    float pinchScale = -1;
    boolean pinchActive = false;
    /**
     * Makes loadData run its setup only once, even though setUserVisibleHint can call it many
     * times.
     */
    private boolean initialized = false;
    /**
     * Becomes true at the first startLiveSession, so the live-stream query is sent only once.
     */
    boolean liveSessionStarted = false;
    /**
     * Mirrors the user-visible hint; vibrateOnce vibrates only while this is true.
     */
    private boolean userVisible = false;

    /**
     * Time of the last talk-back release, used by isSpeakTooOften to throttle presses.
     */
    private long lastSpeakTime = 0;

    /**
     * Marks the mute button as selected in the UI only; unlike setMuteAndNotify, it does not tell
     * the service.
     */
    private void resetMuteState() {
        setMuteSelected(true);
    }

    /**
     * Does nothing while no playback exists. It puts the cover image back, shows the stopping
     * state, disables the controls, and replaces the surface with a fresh SurfaceView. Any pending
     * message 254 is removed before a new one is posted 1000 ms later, so only one is ever queued.
     */
    final void stopPlayback() {
        if (playerState != PlayerState.none) {
            handler.removeMessages(254);

            playerFront.setVisibility(View.VISIBLE);
            updatePlayerState(PlayerState.stopping, orientation);
            updateSpeakState(false, false);
            setControlsEnabled(false);
            createSurface();
            // Clearing the field makes onTouch ignore gestures until a new surface is delivered
            // for this channel.
            surfaceView = null;
            handler.sendEmptyMessageDelayed(254, 1000);
        }
    }

    /**
     * Loads the last saved snapshot for this channel into the cover image. The old bitmap is
     * recycled first, so only one snapshot bitmap is held. Nothing changes when the service is
     * missing or returns no path.
     */
    final void loadAlbumThumbnail() {
        if (nexusService != null) {
            String path = nexusService.getSnapshotPath(did, subDid);
            if (path != null) {
                if (snapshotBitmap != null && !snapshotBitmap.isRecycled()) {
                    snapshotBitmap.recycle();
                }
                snapshotBitmap = BitmapUtils.loadBitmap(path, 1024 * 1024);

                playerFront.setImageBitmap(snapshotBitmap);
            }
        }
    }

	/**
	 * Talk-back counts as active when either of the two speak controls is selected;
	 * updateSpeakState always sets both together.
	 */
	final boolean isSpeakSelected() {
		return speakLayout.isSelected() || speakButton.isSelected();
	}

	/**
	 * False before bindViews, so callers never touch an unbound controllerLayout.
	 */
	private boolean isControllerShown() {
		return isViewReady() && controllerLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Hides the controller together with the overlays that belong to it: bitrate, zoom and
	 * pan-tilt.
	 */
	final void hideController() {
		if (isViewReady()) {
			controllerLayout.setVisibility(View.GONE);
			hideBitrateLayout();
			hideZoomButton();
			hidePtzButton();
		}
	}

	/**
	 * Posts message 255 after 3000 ms. showController removes it again, so each new show restarts
	 * the 3-second wait.
	 */
	final void scheduleAutoHide() {
		if (isViewReady()) {
			handler.sendEmptyMessageDelayed(255, 3000);
		}
	}

	/**
	 * Removes the pending message 255 first, so the controller is not hidden right after it
	 * appears. The top bar, with the name and back button, is shown only in landscape.
	 */
	final void showController() {
		if (isViewReady()) {
			handler.removeMessages(255);
			controllerLayout.setVisibility(View.VISIBLE);
			if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				controllerTopLayout.setVisibility(View.GONE);
			} else {
				controllerTopLayout.setVisibility(View.VISIBLE);
			}
			showBitrateLayout();
			showPtzButton();
			showZoomButton();
		}
	}

    /**
     * The zoom button appears only while playing and only if the channel settings list Zoom;
     * otherwise it is hidden.
     */
    private void showZoomButton() {
        if (isViewReady()) {
            if (playerState == PlayerState.playing && supportsControl(ControlType.Zoom)) {
                zoomImage.setVisibility(View.VISIBLE);
            } else {
                zoomImage.setVisibility(View.GONE);
            }
        }
    }

    private void hideZoomButton() {
        if (isViewReady()) {
            zoomImage.setVisibility(View.GONE);
        }
    }

	/**
	 * The bitrate overlay is shown only while playing.
	 */
	private void showBitrateLayout() {
		if (isViewReady()) {
			if (playerState == PlayerState.playing) {
				bitrateLayout.setVisibility(View.VISIBLE);
			} else {
				bitrateLayout.setVisibility(View.GONE);
			}
		}
	}

	private void hideBitrateLayout() {
		if (isViewReady()) {
			bitrateLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The direction pad follows the same rule as zoom, using the PTZ feature.
	 */
	private void showPtzButton() {
		if (isViewReady()) {
			if (playerState == PlayerState.playing && supportsControl(ControlType.PTZ)) {
				directionView.setVisibility(View.VISIBLE);
			} else {
				directionView.setVisibility(View.GONE);
			}
		}
	}

	private void hidePtzButton() {
		if (isViewReady()) {
			directionView.setVisibility(View.GONE);
		}
	}

    /**
     * Sends the live-stream delete for the current stream and shows a progress indicator. Nothing
     * is sent unless liveStream and its id are present. onActivityResult calls this when the
     * delete dialog returns 255.
     */
    private void requestLive() {
        if (nexusService != null && liveStream != null && liveStream.getId() != null) {
            nexusService.deleteLive(nid, did, subDid, liveStream.getId(), liveStream.getLiveType());
            showProgress(R.string.processing);
        }
    }

	/**
	 * True when less than 500 ms have passed since the last release. Example: a release at 1000 ms
	 * and a new press at 1400 ms gives 400 < 500, so the press is refused with a toast.
	 */
	private boolean isSpeakTooOften() {
		return System.currentTimeMillis() - lastSpeakTime < 500;
	}

    /**
     * cancelHideTimer runs first and sets hideTimer to null, so the null check passes and any
     * running countdown is replaced. The label is made visible and given the fixed text 5000. The
     * timer receives this fragment and the two durations.
     */
    void startHideCountdown(long millisInFuture, long countDownInterval) {
        cancelHideTimer();
        if (hideTimer == null) {
            captureText.setVisibility(View.VISIBLE);
            captureText.setText(String.valueOf(5000L));

            hideTimer = new TimeoutCountDownTimer(this, millisInFuture, countDownInterval);
            hideTimer.start();
        }
    }

    /**
     * The share type travels as the enum name in an extra. ShareType.valueOf throws for an unknown
     * name, and that exception is caught and printed, so nothing is shared.
     */
    private void handleShareIntent(Intent data) {
        if (data != null) {
            String shareTypeStr = data.getStringExtra(ShareType.ShareTypeKey.toString());
            if (shareTypeStr != null) {
                try {
                    ShareType shareType = ShareType.valueOf(shareTypeStr);
                    getPlayerActivity().shareLiveStream(shareType, liveStream);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks up the player and controller views and wires their listeners. The speak button gets a
     * touch listener instead of a click listener because talk-back is press-and-hold. The player
     * layout gets only its click listener here; loadData adds its touch listener.
     */
    private void bindPlayerViews(View root) {
        playerLayout = (RelativeLayout) root.findViewById(R.id.ipc_player_layout);
        playerLayout.setOnClickListener(this);

        playerContainer = (RelativeLayout) root.findViewById(R.id.frame_player_container);

        playerFront = (ImageView) root.findViewById(R.id.frame_player_front);

        bigPlayButton = (ImageView) root.findViewById(R.id.frame_big_play_btn);
        bigPlayButton.setOnClickListener(this);
        progressView = root.findViewById(R.id.ipc_player_progress);
        loadingText = (TextView) root.findViewById(R.id.loading_desc);

        bitrateLayout = root.findViewById(R.id.video_bitrate_lyt);

        // Controller layout.
        controllerLayout = root.findViewById(R.id.frame_controller_layout);

        // Controller top.
        controllerTopLayout = root.findViewById(R.id.frame_controller_top_layout);
        nameText = (TextView) root.findViewById(R.id.frame_controller_top_name_text);
		speakButton = (LinearLayout) root.findViewById(R.id.frame_controller_speak_btn);
        speakButton.setOnTouchListener(this);
        playButton = (ImageView) root.findViewById(R.id.frame_controller_play_btn);
        playButton.setOnClickListener(this);
        stopButton = (ImageView) root.findViewById(R.id.frame_controller_stop_btn);
        stopButton.setOnClickListener(this);
        cutButton = (ImageView) root.findViewById(R.id.frame_controller_cut_btn);
        cutButton.setOnClickListener(this);
        muteButton = (ImageView) root.findViewById(R.id.frame_controller_mute_btn);
        muteButton.setOnClickListener(this);
        enlargeButton = (ImageView) root.findViewById(R.id.frame_controller_enlarge_btn);
        enlargeButton.setOnClickListener(this);
        speakText = (TextView) root.findViewById(R.id.frame_controller_speak_txt);
        speakImage = (ImageView) root.findViewById(R.id.frame_controller_speak_img);

        ImageView backImage = (ImageView) root.findViewById(R.id.frame_controller_back_btn);
        backImage.setOnClickListener(this);

        bitrateImage = (ImageView) root.findViewById(R.id.video_bitrate_img);
        bitrateText = (TextView) root.findViewById(R.id.video_bitrate_tv);

        zoomImage = root.findViewById(R.id.video_zoom_img);
    }

    /**
     * The state is stored as the button's tag so that onClick can choose create, delete or query.
     * A null state shows the unknown label, and a click then starts the live session.
     */
    void updateLiveButton(StreamState streamState) {
        liveButton.setTag(streamState);
        if (streamState != null && !StreamInfo.isActive(streamState)) {
            liveButtonText.setText(R.string.create_live);
        } else if (streamState != null && StreamInfo.isActive(streamState)) {
            liveButtonText.setText(R.string.view_live);
        } else {
            liveButtonText.setText(R.string.unknown_live);
        }
    }

    /**
     * Stores the new phase, then sizes the cover image and sets the visibility of every control
     * for the given orientation. Any orientation other than the two portrait and landscape
     * constants only stores the phase. Callers pass orientation explicitly, but updateBottomLayout
     * reads the field, so the field must already match.
     */
    void updatePlayerState(PlayerState playerState, int orientation) {
        this.playerState = playerState;

        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // In portrait the cover uses the screen width and the height derived from the aspect
            // ratio, and the panel below the player stays visible.
            playerFront.getLayoutParams().height = landscapeHeight;
            playerFront.getLayoutParams().width = landscapeWidth;
            bottomLayout.setVisibility(View.VISIBLE);

            switch (playerState) {
                // Playing is the only phase that hides the cover image. The stop button is enabled
                // only here, after loading left it disabled.
                case playing:
                    updateBottomLayout(true);
                    showBitrateLayout();
                    showZoomButton();
                    showPtzButton();
                    playButton.setVisibility(View.GONE);
                    bigPlayButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                    playerFront.setVisibility(View.GONE);
                    stopButton.setEnabled(true);
                    break;

                // The stop button is shown but disabled until playback starts, so a stop cannot be
                // sent in the middle of loading.
                case loading:
                    updateBottomLayout(true);
                    hideBitrateLayout();
                    hideZoomButton();
                    stopButton.setEnabled(false);
                    bigPlayButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.VISIBLE);
                    loadingText.setText(R.string.in_loadding);
                    progressView.setVisibility(View.VISIBLE);
                    break;

                // The play button is shown but disabled until the none phase enables it again,
                // which blocks a restart while the stop is in progress.
                case stopping:
                    updateBottomLayout(true);
                    hideBitrateLayout();
                    hideZoomButton();
                    playButton.setEnabled(false);
                    bigPlayButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                    loadingText.setText(R.string.in_stopping);
                    progressView.setVisibility(View.VISIBLE);
                    break;

                // Back to idle: the connection icon is cleared by passing the NullUrl value, and
                // the mute button is reselected without telling the service.
                case none:
                    updateBottomLayout(false);
                    hideBitrateLayout();
                    hideZoomButton();
                    updateBitrateIcon(UrlType.NullUrl.getValue());
                    playButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    resetMuteState();
                    bigPlayButton.setVisibility(View.VISIBLE);
                    playButton.setEnabled(true);
                    break;

                default:
                    break;
            }
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // In landscape the cover uses the full-screen sizes and the panel below the player is
            // hidden; the cases below repeat the portrait rules.
            playerFront.getLayoutParams().height = portraitHeight;
            playerFront.getLayoutParams().width = portraitSurfaceWidth;
            bottomLayout.setVisibility(View.GONE);

            switch (playerState) {
                case playing:
                    updateBottomLayout(true);
                    showBitrateLayout();
                    showZoomButton();
                    showPtzButton();
                    bigPlayButton.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.VISIBLE);
                    playerFront.setVisibility(View.GONE);
                    stopButton.setEnabled(true);
                    break;

                case loading:
                    updateBottomLayout(true);
                    hideBitrateLayout();
                    hideZoomButton();
                    bigPlayButton.setVisibility(View.GONE);
                    stopButton.setEnabled(false);
                    loadingText.setText(R.string.in_loadding);
                    progressView.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.VISIBLE);
                    break;

                case stopping:
                    updateBottomLayout(true);
                    hideBitrateLayout();
                    hideZoomButton();
                    bigPlayButton.setVisibility(View.GONE);
                    playButton.setEnabled(false);
                    loadingText.setText(R.string.in_stopping);
                    progressView.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    break;

                case none:
                    updateBottomLayout(false);
                    hideBitrateLayout();
                    hideZoomButton();
                    updateBitrateIcon(UrlType.NullUrl.getValue());
                    progressView.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                    resetMuteState();
                    bigPlayButton.setVisibility(View.VISIBLE);
                    playButton.setEnabled(true);
                    break;

                default:
                    break;
            }
        }
    }

	/**
	 * Picks the connection icon from the url type that onStreamView passes in message arg1. A
	 * value that is none of the three listed types, or null, hides the icon.
	 */
	void updateBitrateIcon(Integer urlType) {
        if (urlType != null) {
            if (urlType.equals(UrlType.IDLUrl.getValue())) {
                bitrateImage.setVisibility(View.VISIBLE);
                bitrateImage.setImageResource(R.drawable.ipc_icon_connect_local);
            } else if (urlType.equals(UrlType.IMLUrl.getValue())) {
                bitrateImage.setVisibility(View.VISIBLE);
                bitrateImage.setImageResource(R.drawable.ipc_icon_connect_remote);
            } else if (urlType.equals(UrlType.MSLUrl.getValue())) {
                bitrateImage.setVisibility(View.VISIBLE);
                bitrateImage.setImageResource(R.drawable.ipc_icon_connect_media);
            } else {
                bitrateImage.setVisibility(View.GONE);
            }
        } else {
            bitrateImage.setVisibility(View.GONE);
        }
    }

    /**
     * The bounce animation is built on first use and then reused, so later calls only restart it.
     * A non-null path replaces the round thumbnail and recycles the old bitmap; a null path falls
     * back to the plain album icon.
     */
    void setAlbumImage(String path, boolean playAlbumAnimation) {
        if (playAlbumAnimation && albumAnimation == null) {
            albumAnimation = new AlbumAnimation();
            albumAnimation.setAlphaEnabled(true);
            albumAnimation.setScaleEnabled(true);
            albumAnimation.setTranslateEnabled(true);
            albumAnimation.setRotateEnabled(true);
            albumAnimation.setDuration(1000);
            albumAnimation.setInterpolator(new BounceInterpolator());
        }

        if (path != null) {
            if (albumBitmap != null && !albumBitmap.isRecycled()) {
                albumBitmap.recycle();
            }
            albumBitmap = BitmapUtils.loadBitmap(path, 1024 * 1024);
            albumCircleImage.setImageBitmap(albumBitmap);
            albumCircleImage.setVisibility(View.VISIBLE);
            albumImage.setVisibility(View.GONE);
            if (playAlbumAnimation) {
                albumCircleImage.startAnimation(albumAnimation);
            }
        } else {
            albumCircleImage.setVisibility(View.GONE);
            albumImage.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * Enables or disables the controls that need a running stream. Flash and camera switch stay
	 * disabled if their features are missing, and PTZ and zoom are shown only when the controller
	 * is visible.
	 */
	void setControlsEnabled(boolean enable) {
        muteButton.setEnabled(enable);
        cutButton.setEnabled(enable);
        setSpeakEnabled(enable);
        updatePtzVisibility(enable);
		updateZoomButton(enable);
        setFlashEnabled(enable);
        setCameraSwitchEnabled(enable);
    }

	/**
	 * Builds one diagnostic line from a timestamp in MM-dd HH:mm:ss format and fields tagged #a to
	 * #i, separated by "; ". Fields whose source is null are left out. The line is appended to the
	 * debug text view on a new line; the play buttons clear that view.
	 */
	void appendErrorLog(boolean ok, int errorCode, int sipErrorCode, String resultInfo, String gwMediaServer) {
        Logger.debug(getClassName(), "ui:media-play errorInfo : " + resultInfo);
        StringBuffer content = new StringBuffer();
        content.append(DateTimeUtil.formatDate(System.currentTimeMillis(), "MM-dd HH:mm:ss"));
        if (nexusService != null) {
            content.append("; #a:" + nexusService.getClientState());
        }
		content.append("; #b:" + ok);
		if (account != null) {
			content.append("; #c:" + account.accid);
			content.append("; #d:" + account.client_accid);
		}
		content.append("; #e:" + errorCode);
		content.append("; #f:" + sipErrorCode);
        if (resultInfo != null) {
            content.append("; #g:" + resultInfo);
        }
		if (nexusService != null) {
            content.append("; #h :" + nexusService.getDeviceState(did).getValue());
		}
        if (gwMediaServer != null) {
            content.append("; #i:" + gwMediaServer);
        }

        String oldContent = dataText.getText().toString();
        if ("".equals(oldContent)) {
            dataText.setText(content.toString());
        } else {
            dataText.setText(oldContent + "\n" + content.toString());
        }
    }

    /**
     * Keeps the two speak controls, the pager layout and the controller button, in the same
     * selected state.
     */
    void updateSpeakState(boolean down, boolean touched) {
        updateSpeakLayout(down, touched);
        updateSpeakButton(down, touched);
    }

    /**
     * A feature counts only when channel settings have arrived and their feature list contains it.
     */
    boolean supportsControl(ControlType featureName) {
        if (channelSettings != null) {
            return channelSettings.getFeatures().contains(featureName);
        }
        return false;
    }

	/**
	 * Bitrate text is shown only while playing and when the text is non-null; otherwise the old
	 * text stays.
	 */
	void setBitrateText(String text) {
        if (playerState == PlayerState.playing && text != null) {
            bitrateText.setText(text);
        }
    }

	/**
	 * Enabling shows the pad only if the controller is visible, and showPtzButton still checks the
	 * phase and feature. Disabling always hides it.
	 */
	void updatePtzVisibility(boolean enable) {
        if (enable) {
            if (isControllerShown()) {
                showPtzButton();
            }
        } else {
            hidePtzButton();
        }
    }

    /**
     * Selects the pager's speak area and starts its frame animation only when touched is true; the
     * calls in this file pass false, so a press only selects it. Releasing stops the animation and
     * hides it. The method does nothing when talk-back is unsupported.
     */
    private void updateSpeakLayout(boolean down, boolean touched) {
		if (isViewReady() && speakSupported) {
        if (down) {
            speakLayout.setSelected(true);
            if (touched) {
                speakAnim.setVisibility(View.VISIBLE);
                ((AnimationDrawable) (speakAnim.getBackground())).start();
            }
        } else {
            speakLayout.setSelected(false);
            ((AnimationDrawable) (speakAnim.getBackground())).stop();
            speakAnim.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Binds the panel below the player. The speak page is inflated from its own layout and added
     * as a page of the horizontal pager, then the pager gets its dot images and adapter.
     * updatePages is called after the page is added.
     */
    private void bindBottomViews(View root) {
        directionView = (DirectionView) root.findViewById(R.id.directionview);
        directionView.setOnDirectionListener(new PtzControlListener(this));

		bottomLayout = root.findViewById(R.id.ipc_bottom_layout);
		beforePlayLayout = root.findViewById(R.id.ipc_before_play_layout);
		afterPlayLayout = root.findViewById(R.id.ipc_after_play_layout);

        captureImage = (ImageView) root.findViewById(R.id.ipc_capture_img);
        captureImage.setOnClickListener(this);
        captureText = (TextView) root.findViewById(R.id.ipc_capture_tv);
        albumImage = (ImageView) root.findViewById(R.id.ipc_album_img);
        albumImage.setOnClickListener(this);
        albumCircleImage = (CircleImageView) root.findViewById(R.id.ipc_album_circle_img);
        albumCircleImage.setOnClickListener(this);
        mediaImage = (ImageView) root.findViewById(R.id.ipc_media_img);
        mediaImage.setOnClickListener(this);
        liveButtonText = (TextView) root.findViewById(R.id.live_btn_text);
        liveButton = root.findViewById(R.id.live_btn);
        liveButton.setOnClickListener(this);

        bottomPageView = (HorizontalPageView) root.findViewById(R.id.ipc_bottom_viewpage);

        View speakLayoutPage = LayoutInflater.from(context).inflate(R.layout.view_ipc_player_page_speak, null);
        speakLayout = (LinearLayout) speakLayoutPage.findViewById(R.id.ipc_speak_layout);
        speakLayout.setOnTouchListener(this);
        speakAnim = (ImageView) speakLayoutPage.findViewById(R.id.ipc_speak_anim);
        speakDesc = (TextView) speakLayoutPage.findViewById(R.id.ipc_speak_layout_desc);
		toggledCamImage = (ImageView) speakLayoutPage.findViewById(R.id.ipc_toggled_cam_img);
		toggledCamImage.setOnClickListener(this);
        flashlightImage = (ImageView) speakLayoutPage.findViewById(R.id.ipc_toggled_flashlight_img);
		flashlightImage.setOnClickListener(this);

        bottomPageView.addView(speakLayoutPage);
        bottomPageView.setDotResources(R.drawable.page_dot_select_2, R.drawable.page_dot_unselect_2);
        bottomPageView.setAdapter(new ViewPagerAdapter(context, bottomPageView.getViews()));
        bottomPageView.updatePages();
    }

	void setSpeakDesc(String desc) {
        speakDesc.setText(desc);
    }

    /**
     * Disabling always applies. Enabling applies only if the channel lists Flash, so for a channel
     * without it setFlashEnabled(true) leaves the button disabled.
     */
    void setFlashEnabled(boolean enable) {
        // if not support control "Flash"
        if (!enable || supportsControl(ControlType.Flash)) {
            flashlightImage.setEnabled(enable);
        }
	}

    /**
     * Same selected and released logic as updateSpeakLayout, for the controller's speak button.
     * The label text and colour change with the state: white while pressed, black when released.
     */
    private void updateSpeakButton(boolean down, boolean touched) {
		if (isViewReady() && speakSupported) {
        if (down) {
            speakButton.setSelected(true);
			speakText.setTextColor(0xffffffff);
            if (touched) {
                speakText.setText(R.string.ipc_play_speak_hold_up);
                speakImage.setVisibility(View.VISIBLE);
                ((AnimationDrawable) (speakImage.getBackground())).start();
            }
        } else {
            speakButton.setSelected(false);
            speakText.setText(R.string.ipc_play_speak_hold_down);
			speakImage.setVisibility(View.GONE);
			speakText.setTextColor(0xff000000);
            ((AnimationDrawable) (speakImage.getBackground())).stop();
        }
        }
    }

    /**
     * Binds the hidden debug area that appendErrorLog writes to and onPlayerTapCount toggles.
     */
    private void bindDataViews(View root) {
        dataLayout = (LinearLayout) root.findViewById(R.id.frame_data_lyt);
        dataText = (TextView) root.findViewById(R.id.frame_data_txt);
    }

    /**
     * Disabling always applies; enabling needs the CameraSwitch feature, as in setFlashEnabled.
     */
    void setCameraSwitchEnabled(boolean enable) {
        // if not support control "CameraSwitch"
        if (!enable || supportsControl(ControlType.CameraSwitch)) {
            toggledCamImage.setEnabled(enable);
        }
    }

	private void switchTab(int tabIndex) {
        getPlayerActivity().resetAndSwitchTab(tabIndex);
    }

	/**
	 * Same rule as updatePtzVisibility, for the zoom button.
	 */
	void updateZoomButton(boolean enable) {
		if (enable) {
			if (isControllerShown()) {
				showZoomButton();
			}
		} else {
			hideZoomButton();
		}
    }

	/**
	 * The field is set before the redraw because updateBottomLayout reads this.orientation, not
	 * the argument.
	 */
	void setOrientation(int orientation) {
        this.orientation = orientation;
        updatePlayerSize(orientation);
        updatePlayerState(playerState, orientation);
    }

    /**
     * Guarded because capture responses can arrive before the views are bound.
     */
    void setCaptureEnabled(boolean enable) {
        if (captureImage != null) {
            captureImage.setEnabled(enable);
        }
    }

    private void requestOrientation(int requestedOrientation) {
        getActivity().setRequestedOrientation(requestedOrientation);
    }

    /**
     * Both album views share one enabled state, so whichever is visible follows the rule set in
     * onClick.
     */
    void setAlbumEnabled(boolean enable) {
        albumImage.setEnabled(enable);
        albumCircleImage.setEnabled(enable);
    }

    /**
     * Sizes the player container for the orientation and, if a surface exists, fixes its buffer to
     * the same size. In landscape the surface uses portraitSurfaceWidth, the reduced width, while
     * the container uses the full portraitWidth.
     */
    void updatePlayerSize(int orientation) {
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            playerLayout.getLayoutParams().height = landscapeHeight;
            playerLayout.getLayoutParams().width = landscapeWidth;
			if (surfaceView != null) {
            surfaceView.getHolder().setFixedSize(landscapeWidth, landscapeHeight);
            }
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            playerLayout.getLayoutParams().height = portraitHeight;
            playerLayout.getLayoutParams().width = portraitWidth;
			if (surfaceView != null) {
            surfaceView.getHolder().setFixedSize(portraitSurfaceWidth, portraitHeight);
            }
        }
    }

	/**
	 * Does nothing when talk-back is unsupported, so the disabled state that loadData sets for
	 * such channels is never undone here.
	 */
	void setSpeakEnabled(boolean enable) {
		if (isViewReady() && speakSupported) {
        speakButton.setEnabled(enable);
        speakLayout.setEnabled(enable);
        }
    }

	/**
	 * While the player is running, the landscape speak button is visible when supported and
	 * INVISIBLE otherwise, keeping its space in the bar; in portrait it is GONE. The after-play
	 * panel replaces the before-play panel. When the player is not running this reverses, and the
	 * landscape button is also made INVISIBLE.
	 */
	private void updateBottomLayout(boolean playerRunning) {
        if (playerRunning) {
			if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				if (speakSupported) {
                speakButton.setVisibility(View.VISIBLE);
				} else {
					speakButton.setVisibility(View.INVISIBLE);
				}
            } else {
                speakButton.setVisibility(View.GONE);
			}

			if (speakSupported) {
                // Clears any leftover speak hint from an earlier session.
                setSpeakDesc(null);
			}
            afterPlayLayout.setVisibility(View.VISIBLE);
			beforePlayLayout.setVisibility(View.GONE);
        } else {
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				speakButton.setVisibility(View.INVISIBLE);
            } else {
                speakButton.setVisibility(View.GONE);
            }

			afterPlayLayout.setVisibility(View.GONE);
			beforePlayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes only the button's state; callers that need the service muted use setMuteAndNotify.
     */
    private void setMuteSelected(boolean selected) {
        if (isViewReady()) {
            muteButton.setSelected(selected);
        }
    }

	/**
	 * Updates the button and, when the service is present, the mute state of the playback.
	 */
	private void setMuteAndNotify(boolean selected) {
        if (isViewReady()) {
            setMuteSelected(selected);
            if (nexusService != null) {
                nexusService.setMute(selected);
            }
        }
    }

	/**
	 * Sends one zoom step when the channel supports Zoom: Enlarge when true, Narrow when false.
	 * onTouch calls it after a pinch gesture.
	 */
	private void zoomByGesture(final boolean enlarge) {
		if (supportsControl(ControlType.Zoom)) {
			if (enlarge) {
				if (nexusService != null) {
                    nexusService.zoom(did, subDid, ZoomMode.Enlarge);
                }
			} else {
				if (nexusService != null) {
                    nexusService.zoom(did, subDid, ZoomMode.Narrow);
				}
            }
        }
    }

	/**
	 * The cast assumes the host activity is a MixedPlayerActivity; several click and result paths
	 * rely on this.
	 */
	final MixedPlayerActivity getPlayerActivity() {
        return (MixedPlayerActivity) getActivity();
    }

    /**
     * Reports whether bindViews has run; nothing in this class sets the flag back to false.
     */
    private boolean isViewReady() {
        return attached;
    }

	/**
	 * Tells the service that this channel's player is on screen; this needs subDid from the
	 * arguments.
	 */
	final void notifyPlayerVisible() {
		if (nexusService != null && subDid != null) {
            nexusService.notifyPlayerVisible(nid, did, subDid);
        }
    }

	final void stopPlayerUi() {
		getPlayerActivity().createProgressDialog();
    }

	/**
	 * Vibrates for 200 ms, only while the fragment is visible to the user.
	 */
	final void vibrateOnce() {
        if (userVisible) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

	/**
	 * Reads the real configuration instead of trusting the orientation field, applies the matching
	 * sizes and states, and sets the enlarge button's selection so the next click requests the
	 * opposite orientation. It then shows the controller and schedules it to hide.
	 */
	private void updateOrientation() {
		if (isViewReady()) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				enlargeButton.setSelected(true);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				enlargeButton.setSelected(false);
			}

			showController();
			scheduleAutoHide();
		}
	}

	/**
	 * Playback starts only when the activity says no Wi-Fi prompt is needed; otherwise this does
	 * nothing.
	 */
	private void startPlayOrRetry() {
		if (!getPlayerActivity().shouldShowWifiPrompt()) {
			startPlayback();
		}
	}

	/**
	 * A volume key press while playing unmutes playback when it is muted; it never mutes.
	 */
	public void handleVolumeKey(int keyCode, KeyEvent event) {
		// Volume keys are handled only after the views are bound and only while playing, so they
		// cannot unmute an idle player.
		if (isViewReady()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (playerState == PlayerState.playing) {
                        if (muteButton.isSelected()) {
                            setMuteAndNotify(false);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void handleArguments(Bundle arguments) {
        if (did == null || subDid == null) {
            this.nid = getArguments().getString(
                    IntentKey.nid.getKey());
            this.did = getArguments().getString(IntentKey.did.getKey());
            this.subDid = getArguments().getString(IntentKey.subDid.getKey());
            this.name = getArguments().getString(IntentKey.name.getKey());
            this.type = getArguments().getInt(IntentKey.type.getKey());
        }
    }

    /**
     * A null name is ignored. Before bindViews the name is only stored, and loadData applies it
     * through a second call.
     */
    public void setName(String name) {
        if (name != null) {
            this.name = name;
            if (isViewReady()) {
                nameText.setText(name);
            }
        }
    }

    @Override
	public void onMediaSettings(String arg0, ChannelSettings arg1) {
        // Unused.
    }

	@Override
	public void onMediaSettingsTagged(String arg0, ChannelSettings arg1, String arg2) {
        // Unused.
    }

    /**
     * Only the sub-device id is compared here; the device id is not checked.
     */
    @Override
	public void onRemoved(String arg0, String subDeviceId) {
		if (subDeviceId != null && subDeviceId.equalsIgnoreCase(subDid)) {
			handler.obtainMessage(241).sendToTarget();
        }
    }

    @Override
	public void onStateCount(String arg0, String arg1, int arg2) {
        // Unused.
    }

    @Override
	public void onPlayState(String arg0, String arg1, PlayState playState) {
        // Unused.
    }

    /**
     * Both ids must be non-null and are compared case-insensitively. The settings travel in
     * msg.obj to message 231, whose handler is where supportsControl gets its data.
     */
    @Override
	public void onChannelSettings(String deviceId, String subDeviceId, ChannelSettings settings) {
		if (deviceId != null && deviceId.equalsIgnoreCase(did) && subDeviceId != null && subDeviceId.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(231);
            msg.obj = settings;
			msg.sendToTarget();
        }
    }

    /**
     * Same id filter; the transfer type is passed as message 246.
     */
    @Override
	public void onDetailLoaded(String deviceId, String subDeviceId, TransferType transferType) {
		if (deviceId != null && deviceId.equalsIgnoreCase(did) && subDeviceId != null && subDeviceId.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(246);
            msg.obj = transferType;
			msg.sendToTarget();
        }
    }

    @Override
	public void onStatusError(String arg0, String arg1, String arg2) {
        // Unused.
    }

    /**
     * The speed goes in arg1 of message 244.
     */
    @Override
	public void onStreamBitRate(String arg0, String deviceId, String subDeviceId, int speed) {
		if (deviceId != null && deviceId.equalsIgnoreCase(did) && subDeviceId != null && subDeviceId.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(244);
			msg.arg1 = speed;
			msg.sendToTarget();
        }
    }

    @Override
	public void onStreamVideoSizeChanged(String arg0, String arg1, String arg2, int arg3, final int arg4) {
        // Unused.
    }

	@Override
	public void onStreamView(String nid, String did, String subDid, SurfaceView surfaceView, UrlType urlType) {
        // Only video-ready events for this device are forwarded to the handler. urlType must not
        // be null.
        if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            // The surface travels in obj and the url type's integer value in arg1;
            // updateBitrateIcon compares against that same value.
            Message message = handler.obtainMessage(253);
            message.obj = surfaceView;
            message.arg1 = urlType.getValue();
            message.sendToTarget();
        }
    }

    /**
     * The new stream record is passed as message 235 for the matching channel.
     */
    @Override
	public void onDeviceAdded(String arg0, String deviceId, String subDeviceId, LiveStream liveStream) {
		if (deviceId != null && subDeviceId != null && deviceId.equalsIgnoreCase(did) && subDeviceId.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(235);
			msg.obj = liveStream;
			msg.sendToTarget();
        }
    }

    @Override
	public void onDeviceAddedTagged(String nid, String did, String subDid, LiveStream liveStream, String topRtmpUrl) {
        // Unused.
    }

	@Override
	public void onDeviceUpdated(String nid, String did, String subDid, String reason) {
        // Message 234 carries no data; it only signals that this channel was updated.
        if (did != null && subDid != null && did.equalsIgnoreCase(this.did) && subDid.equalsIgnoreCase(this.subDid)) {
			handler.obtainMessage(234).sendToTarget();
        }
    }

    @Override
    public void onRoomAdded(String nid, String did, String subDid, String result, String err) {
		// When result is null, obj stays null; otherwise obj carries err. The receiver of message
		// 242 therefore sees only err or null.
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            Message msg = handler.obtainMessage(242);
            if (result == null) {
                msg.obj = null;
            }
            else {
                msg.obj = err;
            }
            msg.sendToTarget();
        }
    }

    @Override
    public void onTextListNamed(String nid, String did, String subDid, ArrayList<String> result) {
        // Unused.
    }

    /**
     * Not filtered by device. The registration outcome is packed into a Bundle under named keys
     * and sent as message 0 with the account in obj; the bundle keys are the contract with the
     * handler.
     */
    @Override
	public void onAccount(Account account, boolean ok, int errorCode, int sipErrorCode, String resultInfo,
                               String gwMediaServer) {
        Bundle data = new Bundle();
        data.putBoolean("isRegOk", ok);
        data.putInt("sipCode", errorCode);
		data.putInt("regResult", sipErrorCode);
        data.putString("errorInfo", resultInfo);
        data.putString("urlStatus", gwMediaServer);
        Message m = handler.obtainMessage(0);
        m.obj = account;
		m.setData(data);
		handler.sendMessage(m);
    }

    @Override
	public void bindViews(View root) {
        // attached is set before the bind helpers run, and a second call is ignored, so views are
        // looked up only once.
        if (!isViewReady()) {
            attached = true;
            bindPlayerViews(root);
            bindBottomViews(root);
            bindDataViews(root);
        }
    }

	@Override
	public void onScreenshotSaveFailed(String arg0, String subDeviceId, String text) {
		// Filtered by sub-device id only; the failure text goes to message 240.
		if (subDeviceId != null && subDeviceId.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(240);
			msg.obj = text;
			msg.sendToTarget();
		}
    }

    @Override
	public void onDeviceRemoved(String nid, String did, String subDid, LiveStream deviceState) {
		// Message 237 carries the stream record; onDevicesRemoved posts the same code.
		if (did != null && subDid != null && did.equalsIgnoreCase(this.did) && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(237);
			msg.obj = deviceState;
			msg.sendToTarget();
		}
    }

    @Override
    public void onDeviceRemovedTagged(String nid, String did, String subDid, String mdid) {
		// The mdid string goes to message 236.
		if (did != null && subDid != null && did.equalsIgnoreCase(this.did) && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(236);
			msg.obj = mdid;
			msg.sendToTarget();
		}
    }

    /**
     * Message 233 is sent 1500 ms later, not at once, and carries mid.
     */
    @Override
    public void onDeviceRemovedFull(String nid, String did, String subDid, String mdid, final String mid) {
		if (did != null && subDid != null && did.equalsIgnoreCase(this.did) && subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(233);
			msg.obj = mid;
			handler.sendMessageDelayed(msg, 1500);
        }
    }

    @Override
	public void onSwitchStates(String deviceId, String subDeviceId, String arg2, ArrayList<SwitchState> switchStates) {
		// The list of switch states is sent as message 238.
		if (deviceId != null && deviceId.equalsIgnoreCase(did) && subDeviceId != null && subDeviceId.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(238);
			msg.obj = switchStates;
			msg.sendToTarget();
		}
    }

    @Override
    public void onDevicesRemoved(List<LiveStream> devices) {
        if (devices != null && devices.size() > 0) {
            String cameraPath = TextHelper.toDevicePath(subDid);
            LiveStream sreamState = null;
            for (LiveStream stream : devices) {
                if (stream != null && stream.getResId() != null && stream.getResId().equalsIgnoreCase(cameraPath)) {
                    sreamState = stream;
                    break;
                }
            }
            Message msg = handler.obtainMessage(237);
            msg.obj = sreamState;
			msg.sendToTarget();
        }
    }

    @Override
	public void onTextThirdK(String deviceId, String subDeviceId, String path) {
		// The path from this callback is passed as message 248.
		if (deviceId != null && deviceId.equalsIgnoreCase(did) && subDeviceId != null && subDeviceId.equalsIgnoreCase(subDid)) {
			Message m = handler.obtainMessage(248);
			m.obj = path;
			m.sendToTarget();
		}
    }

    @Override
	public void onSnapshotSaved(String arg0, String arg1, String subDeviceId, String path) {
		// Filtered by sub-device id only; the saved path goes to message 239.
		if (subDeviceId != null && subDeviceId.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(239);
			msg.obj = path;
			msg.sendToTarget();
		}
    }

    public void onPageSelected(int position) {
        // Unused.
    }

    @Override
    public void onDeviceReset(String did) {
        // Unused.
    }

    @Override
	public void onTextThirdL(String deviceId, String subDeviceId, String text) {
		// The text from this callback goes to message 247.
		if (deviceId != null && deviceId.equalsIgnoreCase(did) && subDeviceId != null && subDeviceId.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(247);
			msg.obj = text;
			msg.sendToTarget();
		}

    }

    @Override
	public void onTextThirdM(String deviceId, String subDeviceId, String text) {
		// The text from this callback goes to message 249.
		if (deviceId != null && deviceId.equalsIgnoreCase(did) && subDeviceId != null && subDeviceId.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(249);
			msg.obj = text;
			msg.sendToTarget();
		}
    }

    @Override
    public void onTextQuadD(String nid, String did, String subDid, String action) {
        // Unused.
    }

    @Override
    public void onTextQuadE(String nid, String did, String subDid, String path) {
        // No device filter: every call posts message 252 with the path.
        Message msg = handler.obtainMessage(252);
        msg.obj = path;
        msg.sendToTarget();
    }

    @Override
    public void onRoomUpdated(String nid, String did, String subDid, String mdid) {
        // Unused.
    }

    /**
     * Replaces everything in the player container with a new, empty SurfaceView. The new view is
     * not stored in surfaceView.
     */
    public void createSurface() {
        if (playerContainer != null) {
            playerContainer.removeAllViews();
            SurfaceView surface = new SurfaceView(context);
			playerContainer.addView(surface);
        }
    }

    /**
     * Empties the player container; onDestroy calls it before releasing the player.
     */
    public void removeSurface() {
        if (playerContainer != null) {
            playerContainer.removeAllViews();
        }
    }

	/**
	 * Stops the UI and the video stream. onStop calls it, so leaving the screen always ends
	 * playback.
	 */
	public void stopPlayerAndRelease() {
		if (isViewReady()) {
            stopPlayback();
            if (nexusService != null) {
                nexusService.stopVideo(nid, did, subDid);
            }

			surfaceView = null;
        }
    }

	@Override
	public void onDefenceFetchFailed(String deviceId, String subDeviceId, String arg2) {
		// The text from this callback goes to message 245.
		if (deviceId != null && deviceId.equalsIgnoreCase(did) && subDeviceId != null && subDeviceId.equalsIgnoreCase(subDid)) {
			Message msg = handler.obtainMessage(245);
			msg.obj = arg2;
			msg.sendToTarget();
		}
    }

    /**
     * Sets the flag before querying, so the live stream is queried only once. A second call from
     * the live button or loadData does nothing while the flag is set.
     */
    public void startLiveSession() {
        if (nexusService != null && !liveSessionStarted) {
            liveSessionStarted = true;
            nexusService.queryLiveStream(nid, did, subDid);
            getPlayerActivity().setControlsVisible(true);
        }
    }

    @Override
    public void onRoomDeleted(String nid, String did, String subDid) {
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null && subDid.equalsIgnoreCase(this.subDid)) {
            handler.obtainMessage(243).sendToTarget();
        }
    }

    @Override
    public void onRoomMoved(String nid, String did, String subDid) {
        // Unused.
    }

    /**
     * Shows or hides the panel below the player, for example while the media page is in front.
     */
    public void setPanelVisibility(int visibility) {
        // Guarded because it can be called before bindViews has bound bottomLayout.
        if (bottomLayout != null) {
            bottomLayout.setVisibility(visibility);
        }
    }

    public boolean isLiveSessionStarted() {
        return liveSessionStarted;
    }

    /**
     * Cancels the countdown and drops it, so startHideCountdown can create a new one.
     */
    public void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /***********************************************************************
     *
     * Base class functions
     *
     ***********************************************************************/

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ipc_player;
    }

    @Override
    public void loadData() {
        // Only load once.
        if (getUserVisibleHint() && !initialized && isViewReady()) {
            initialized = true;

            // Touch handling on the player is wired only here, so pinch zoom works only after the
            // first visible load.
            scaleDetector = new ScaleGestureDetector(context, new PinchZoomListener(this));
        playerLayout.setOnTouchListener(this);

		setName(name);

            if (DeviceCapabilityUtils.isInCameraRange(type)) {
            // 704/576 is about 1.2222 for types in the camera range; other types use 720/576,
            // which is 1.25.
            aspectRatio = Double.valueOf(704.0) / Double.valueOf(576.0);
        } else {
                aspectRatio = Double.valueOf(720.0) / Double.valueOf(576.0);
            }

            // Example on a 1080 x 1920 screen: portraitHeight and landscapeWidth become 1080.
            // landscapeHeight is 1080 / 1.2222 = 883 for in-range types, or 1080 / 1.25 = 864
            // otherwise.
            portraitHeight = DisplayUtils.getScreenWidth(context);
            landscapeWidth = portraitHeight;
            landscapeHeight = (int) (landscapeWidth / aspectRatio);
            portraitWidth = DisplayUtils.getScreenHeight(context);
            // Example: with a screen height of 1920, the landscape surface is 1920 * 0.925 = 1776
            // pixels wide.
            portraitSurfaceWidth = (int) (portraitWidth * 0.925f);

        playerLayout.getLayoutParams().height = landscapeHeight;
            RelativeLayout enlarge = (RelativeLayout) this.getContentView().findViewById(
                R.id.frame_controller_enlarge_lyt);
            RelativeLayout cut = (RelativeLayout) this.getContentView().findViewById(
                R.id.frame_controller_cut_lyt);
            RelativeLayout play = (RelativeLayout) this.getContentView().findViewById(
                R.id.frame_controller_play_lyt);
            RelativeLayout mute = (RelativeLayout) this.getContentView().findViewById(
                R.id.frame_controller_mute_lyt);
            // The four controller cells each take a quarter of the screen width, for example 1080
            // / 4 = 270 pixels.
            int new_width = portraitHeight / 4;
            enlarge.getLayoutParams().width = new_width;
            cut.getLayoutParams().width = new_width;
            play.getLayoutParams().width = new_width;
            mute.getLayoutParams().width = new_width;

            // speakSupported must be set before setControlsEnabled and updateOrientation below,
            // because setSpeakEnabled and updateBottomLayout read it. For in-range cameras only
            // type 55 gets talk-back; all other types get it.
            boolean inCamRange = DeviceCapabilityUtils.isInCameraRange(type);
            if (inCamRange) {
                if (type == 55) {
                    speakSupported = true;
                } else {
                    speakSupported = false;
                }
            } else {
                speakSupported = true;
            }

            updateLiveButton(null);

			// A fresh surface is placed and the controls are disabled until a stream starts
			// playing.
			createSurface();
			this.speakButton.setEnabled(false);
			setControlsEnabled(false);

            loadAlbumThumbnail();
            resetMuteState();

			// Applies the orientation sizes and states, then shows the controller for its first 3
			// seconds.
			updateOrientation();

            boolean deviceLive = false;

            // With no service, deviceLive stays false, so the live button is hidden.
            if (nexusService != null) {
                deviceLive = nexusService.isLiveSupported(did);
                nexusService.queryDeviceDetail(did);
                String albumPath = nexusService.getAlbumPath(did, subDid);
                setAlbumImage(albumPath, false);
            }

            if (deviceLive) {
                updateLiveButton(null);
                startLiveSession();
            } else {
                liveButton.setVisibility(View.GONE);
            }

            notifyPlayerVisible();

            if (!speakSupported) {
                this.speakButton.setEnabled(false);
                speakLayout.setEnabled(false);
                if (!inCamRange) {
                    setSpeakDesc(getString(R.string.gw_version_lower_speak));
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getUserVisibleHint()) {
            userVisible = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Create or delete live streams.
        switch (requestCode) {
            case 255:
                switch (resultCode) {
                    case 255:
                        requestLive();
                        break;

                    // Share if the live stream exists.
                    case 254:
                        if (data != null) {
                            String shareTypeStr = data.getStringExtra(ShareType.ShareTypeKey.toString());
                            try {
                                ShareType shareType = ShareType.valueOf(shareTypeStr);
                                getPlayerActivity().shareLiveStream(shareType, liveStream);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    default:
                        break;
                }

                break;

            // Share request.
            case 253:
                switch (resultCode) {
                    case -1:
                        handleShareIntent(data);
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View src) {
        // Avoid continuous click events.
        if (checkClickInterval()) {
            if (getUserVisibleHint()) {
                switch (src.getId()) {
                    case R.id.frame_controller_enlarge_btn:
                        // The button's selected state, set in updateOrientation, decides which
                        // orientation to request. The actual redraw happens in
                        // onConfigurationChanged.
                        if (!enlargeButton.isSelected()) {
                            requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        break;

                    case R.id.frame_controller_mute_btn:
                        setMuteAndNotify(!muteButton.isSelected());
                        break;

                    case R.id.frame_controller_cut_btn:
                        if (nexusService != null) {
                            nexusService.grabVideoImage(did, subDid);
                        }
                        break;

                    case R.id.ipc_toggled_cam_img:
                        if (nexusService != null && subDid != null) {
                            nexusService.toggleCamera(did, subDid);
                        }
                        break;

                    case R.id.ipc_toggled_flashlight_img:
                        if (nexusService != null && subDid != null) {
                            nexusService.toggleFlashlight(did, subDid);
                        }
                        break;

                    case R.id.ipc_capture_img:
                        // Capture is refused for in-range camera types. For the others, the
                        // progress indicator shows and capture is disabled only when the returned
                        // code is not an offline code. showSubmitFailure receives the code in both
                        // cases.
                        if (!DeviceCapabilityUtils.isInCameraRange(type)) {
                            if (nexusService != null && subDid != null) {
                                int errorCode = nexusService.requestCapture(nid, did, subDid);
                                if (!DeviceCapabilityUtils.isOfflineCode(errorCode)) {
                                    showProgress(R.string.processing);
                                    setCaptureEnabled(false);
                                }
                                showSubmitFailure(errorCode);
                            }
                        } else {
                            showToast(R.string.errcode_unsuppot);
                        }
                        break;

                    case R.id.frame_controller_play_btn:
                    case R.id.frame_big_play_btn:
                        // Clears the debug log so it only holds entries from this play attempt.
                        dataText.setText("");
                        startPlayOrRetry();
                        break;

                    case R.id.ipc_media_img:
                        if (!DeviceCapabilityUtils.isInCameraRange(type)) {
                            switchTab(1);
                        } else {
                            showToast(R.string.errcode_unsuppot);
                        }
                        break;

                    case R.id.ipc_album_img:
                    case R.id.ipc_album_circle_img:
                        // Both album views are disabled before the album opens, to block a double
                        // open. They are enabled again at once only when there is no service to
                        // open it.
                        setAlbumEnabled(false);
                        if (nexusService != null) {
                            nexusService.openAlbum(did, subDid);
                        } else {
                            setAlbumEnabled(true);
                        }
                        break;

                    case R.id.frame_controller_stop_btn:
                        if (nexusService != null) {
                            // The UI moves to stopping before the service stops the video, so the
                            // controls are locked while the stop completes.
                            stopPlayback();
                            nexusService.stopVideo(nid, did, subDid);
                            playerContainer.requestFocus();
                        }
                        break;

                    case R.id.live_btn:
                        // The tag set by updateLiveButton decides the action: an inactive state
                        // opens the create dialog, an active state opens the delete dialog, and a
                        // null state starts the live query.
                        StreamState streamState = (StreamState) liveButton.getTag();
                        if (streamState != null && !StreamInfo.isActive(streamState)) {
                            Intent intent = new Intent(context, DialogLiveCreate.class);
                            intent.putExtra(IntentKey.nid.getKey(), nid);
                            intent.putExtra(IntentKey.did.getKey(), did);
                            intent.putExtra(IntentKey.subDid.getKey(), subDid);
                            intent.putExtra(IntentKey.type.getKey(), type);
                            startActivityForResult(intent, 254);
                        } else if (streamState != null && StreamInfo.isActive(streamState)) {
                            Intent intent = new Intent(context, DialogLiveDelete.class);
                            startActivityForResult(intent, 255);
                        } else {
                            startLiveSession();
                        }
                        break;

                    case R.id.frame_controller_back_btn:
                        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;

                    case R.id.ipc_player_layout:
				// A tap on the video shows the controller and restarts the 3-second hide wait.
				showController();
                        scheduleAutoHide();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player is redrawn from the new configuration instead of being recreated.
        updateOrientation();
    }

    @Override
    public void onDestroy() {
        // Cleanup order matters. Unregistering stops new callbacks, and clearing the handler then
        // drops messages already queued, so neither touches views after they are gone. The player
        // and bitmaps are released last.
        cancelHideTimer();

        deviceEventDispatcher.unregister(this);
        mediaEventDispatcher.unregister(this);
        eventDispatcher.unregister(this);
        listenerDispatcher.unregister(this);
        modelHub.unregister(this);

        handler.removeCallbacksAndMessages(null);

        removeSurface();

        if (nexusService != null) {
            nexusService.releasePlayer();
        }

        surfaceView = null;

        if (snapshotBitmap != null && !snapshotBitmap.isRecycled()) {
            snapshotBitmap.recycle();
            snapshotBitmap = null;
        }

        if (albumBitmap != null && !albumBitmap.isRecycled()) {
            albumBitmap.recycle();
            albumBitmap = null;
        }

        super.onDestroy();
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
        // Stops the stream each time the fragment stops, not only when it is destroyed.
        stopPlayerAndRelease();
		super.onStop();
    }

    @Override
    public boolean onTouch(View src, MotionEvent event) {
		// Touches are ignored until a surface has been delivered. The method always returns false,
		// so the player layout's click listener still receives its taps.
		if (isViewReady() && surfaceView != null) {
            switch (src.getId()) {
                case R.id.ipc_player_layout:
				// The detector sees every event. pinchScale is read when the finger lifts and
				// reset to -1 after each gesture. Example: 1.3 enlarges, 0.7 narrows, and -1 or
				// exactly 1 sends nothing.
				scaleDetector.onTouchEvent(event);
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					pinchActive = true;
					break;

				case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Enlarge after a spread gesture, narrow after a pinch.
				if (pinchScale > 1) {
                            zoomByGesture(true);
				} else if (pinchScale < 1 && pinchScale > 0) {
                            zoomByGesture(false);
				}
				pinchScale = -1;
				pinchActive = false;
                        break;

                    default:
                        break;
                }
                break;

				case R.id.frame_controller_speak_btn:
				// Press-and-hold talk-back on the controller button. A press within 500 ms of the
				// last release is refused. A release acts only if talk-back was selected, and it
				// records the release time that the next press is checked against.
				if (speakSupported) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (isSpeakTooOften()) {
							showToast(R.string.ipc_speak_too_ofen);
						} else {
                    if (nexusService != null) {
							nexusService.setSpeaking(did, subDid, true);
							setSpeakDesc(getString(R.string.ipc_grab_speak));
							updateSpeakState(true, false);
                    }
                }
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                            event.getAction() == MotionEvent.ACTION_UP) {
						// In landscape, releasing restarts the controller's hide wait.
						if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						scheduleAutoHide();
                            }
					if (isSpeakSelected()) {
                    if (nexusService != null) {
						lastSpeakTime = System.currentTimeMillis();
						nexusService.setSpeaking(did, subDid, false);
						    }
						setSpeakDesc(null);
						updateSpeakState(false, false);
                    }
                }
				}
				break;

                case R.id.ipc_speak_layout:
				// Same press-and-hold logic for the pager's speak area. A landscape press also
				// shows the controller so it stays visible while talking.
				if (speakSupported) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
							showController();
						}
						if (isSpeakTooOften()) {
							showToast(R.string.ipc_speak_too_ofen);
						} else {
					if (nexusService != null) {
						nexusService.setSpeaking(did, subDid, true);
						setSpeakDesc(getString(R.string.ipc_grab_speak));
						updateSpeakState(true, false);
					}
				}
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                            event.getAction() == MotionEvent.ACTION_UP) {
						if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        scheduleAutoHide();
                            }
					if (isSpeakSelected()) {
					if (nexusService != null) {
						lastSpeakTime = System.currentTimeMillis();
						nexusService.setSpeaking(did, subDid, false);
					}
					updateSpeakState(false, false);
						setSpeakDesc(null);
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
    public void register() {
        deviceEventDispatcher.register(this);
        mediaEventDispatcher.register(this);
        eventDispatcher.register(this);
        listenerDispatcher.register(this);
        modelHub.register(this);
    }

    @Override
    public void release() {
    }

    /**
     * Start playing live video.
     */
    public void startPlayback() {
        // Shows loading before asking the service to start, and falls back to idle when the
        // returned code is an offline code. showSubmitFailure then reports any failure code.
        // Nothing happens when the service is missing.
        if (nexusService != null) {
            updatePlayerState(PlayerState.loading, orientation);
            int code = nexusService.startVideo(nid, did, subDid);
            if (DeviceCapabilityUtils.isOfflineCode(code)) {
                updatePlayerState(PlayerState.none, orientation);
            }
            showSubmitFailure(code);
            playerContainer.requestFocus();
        }
    }

    /**
     * Counts taps on the player and toggles the debug data layout after five taps, each within one second of the previous one.
     */
    public void onPlayerTapCount() {
        // Both branches count taps the same way and differ only in whether the fifth tap shows or
        // hides the debug layout. Example: taps at 0, 400, 900, 1500 and 2000 ms are all within
        // 1000 ms of the previous one, so the count reaches 5 and the layout toggles. A gap over
        // 1000 ms resets both values, and that tap is not counted.
        if (dataLayout.getVisibility() != View.VISIBLE) {
            long currentTimeStamp = System.currentTimeMillis();
            if (lastTapTime <= 0) {
                lastTapTime = currentTimeStamp;
                tapCount++;
            } else {
                if ((currentTimeStamp - lastTapTime) <= 1000) {
                    tapCount++;
                    lastTapTime = currentTimeStamp;

                    if (tapCount == 5) {
                        dataLayout.setVisibility(View.VISIBLE);
                        tapCount = 0;
                    }
                } else {
                    lastTapTime = 0;
                    tapCount = 0;
                }
            }
        } else {
            long currentTimeStamp = System.currentTimeMillis();
            if (lastTapTime <= 0) {
                lastTapTime = currentTimeStamp;
                tapCount++;
            } else {
                if ((currentTimeStamp - lastTapTime) <= 1000) {
                    tapCount++;
                    lastTapTime = currentTimeStamp;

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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.debug(getClassName(), "setUserVisibleHint = " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);

        // Keeps the vibration rule in step with the hint; loadData's own guard keeps repeated
        // shows from re-running its setup.
        this.userVisible = isVisibleToUser;

        if (isVisibleToUser) {
            // Trigger the visible event.
            loadData();
        }
    }

	@Override
	public void onState(String did, String subDid, String param1, String param2, String param3, String param4, boolean flag) {

	}

	@Override
	public void onNamedPair(String did, String key) {

	}

}
