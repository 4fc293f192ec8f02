/*
 * VideoChromeClient calls this after it shows or hides the full screen video.
 */
package com.sn.vhome.widgets.webview;

/**
 * Told when a web video enters (true) or leaves (false) full screen.
 */
public interface FullscreenListener {

	void onFullscreenToggled(boolean fullscreen);
}
