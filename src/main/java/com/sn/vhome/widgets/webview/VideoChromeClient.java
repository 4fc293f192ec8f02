/*
 * Switches between the page layout and a full screen video container. onShowCustomView installs
 * the FrameLayout handed over by the web view, hides normalView and keeps the callback.
 * onHideCustomView reverses those steps and clears the state; it is the one exit used by video
 * completion, back presses and the script bridge. videoFullscreen guards the hide path, so a
 * repeated hide does nothing.
 */
package com.sn.vhome.widgets.webview;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Chrome client that plays a page's video full screen: the video view the page hands over is put
 * in the video container and the normal layout is hidden, until the video ends, the page closes it
 * or back is pressed. The listener hears each change.
 */
public class VideoChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener {

	private final View normalView;

	private final ViewGroup videoContainer;

	private final View loadingView;

	/**
	 * Gates hiding, so onHideCustomView runs its steps once per show.
	 */
	private boolean videoFullscreen = false;

	private FrameLayout videoViewContainer;

	private CustomViewCallback videoViewCallback;

	private FullscreenListener fullscreenListener;

	public VideoChromeClient(View normalView, ViewGroup videoContainer, View loadingView,
			VideoEnabledWebView webView) {
		this.normalView = normalView;
		this.videoContainer = videoContainer;
		this.loadingView = loadingView;
	}

	public void setFullscreenListener(FullscreenListener listener) {
		this.fullscreenListener = listener;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// Only a FrameLayout is taken over. Any other view is ignored and the state stays
		// unchanged.
		if (view instanceof FrameLayout) {
			videoViewContainer = (FrameLayout) view;
			videoViewCallback = callback;
			// INVISIBLE rather than GONE keeps the page's layout in place while it is hidden.
			normalView.setVisibility(View.INVISIBLE);
			videoContainer.addView(videoViewContainer,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			videoContainer.setVisibility(View.VISIBLE);
			videoFullscreen = true;
			if (fullscreenListener != null) {
				fullscreenListener.onFullscreenToggled(true);
			}
		}
	}

	@Override
	public void onHideCustomView() {
		if (videoFullscreen) {
			videoContainer.setVisibility(View.INVISIBLE);
			videoContainer.removeView(videoViewContainer);
			normalView.setVisibility(View.VISIBLE);
			if (videoViewCallback != null) {
				// The web view's callback is told after the views are restored and before the
				// state is cleared.
				videoViewCallback.onCustomViewHidden();
			}
			videoFullscreen = false;
			// Clearing these drops the references to the removed video view.
			videoViewContainer = null;
			videoViewCallback = null;
			if (fullscreenListener != null) {
				fullscreenListener.onFullscreenToggled(false);
			}
		}
	}

	@Override
	public View getVideoLoadingProgressView() {
		// The given loading view is made visible before it is handed back; without one, the
		// superclass decides.
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			return loadingView;
		}
		return super.getVideoLoadingProgressView();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A finished video leaves full screen the same way as the other exits.
		onHideCustomView();
	}

	/** Leaves full screen on back; false when not full screen, so the caller handles back. */
	public boolean onBackPressed() {
		if (videoFullscreen) {
			onHideCustomView();
			return true;
		}
		return false;
	}
}
