/*
 * Engine callback subclass that sends native media events to the app. Statistics go into
 * VideoShowArgs static fields and then to the service callback. A size change updates every
 * session on that video channel and is forwarded as a bundle. A key frame request asks each
 * matching call for one. Every handler returns 0.
 */
package org.telnevio.vsip.media;

import android.os.Bundle;

import org.almenex.engine.Callback;
import org.telnevio.vsip.service.impl.VsipSipService;
import org.telnevio.vsip.sip.VsipAVSession;
import org.telnevio.vsip.util.Log;
import org.taltevik.vsua.vapi;

/**
 * Receives the media engine's events: statistics, new remote video size, key frame requests and
 * IP camera status.
 */
class MediaCallback extends Callback {
	private static final String TAG = MediaCallback.class.getCanonicalName();
	final VoiceVideoEngine engine;

	MediaCallback(VoiceVideoEngine engine) {
		this.engine = engine;
	}

	/**
	 * The five values are, in order, frame rate in, bit rate in, packet loss, frame rate out and
	 * bit rate out of the channel.
	 */
	@Override
	public int updateStats(int index, int val1, int val2, int val3, int val4, int val5) {
		// The values are stored in static fields of VideoShowArgs, shared by every channel, before
		// a new VideoShowArgs is passed on; each update overwrites the last.
		VideoShowArgs.showchannel = index;
		VideoShowArgs.frameRateI = val1;
		VideoShowArgs.bitRateI = val2;
		VideoShowArgs.packetLoss = val3;
		VideoShowArgs.frameRateO = val4;
		VideoShowArgs.bitRateO = val5;
		if (VsipSipService.MyCallback != null) {
			VsipSipService.MyCallback.callbackShowVideoArgs(new VideoShowArgs());
		}
		return 0;
	}

	@Override
	public int videoChangeSize(int index, int width, int height) {
		Log.d(TAG, "videoChangeSize channel=" + index + ";width=" + width + ";height=" + height);
		// Several sessions may use the same channel, and each one gets the new remote size.
		for (VsipAVSession session : VsipAVSession.getSessions().values()) {
			if (session.videochannel == index) {
				session.setRemoteViewWidth(width);
				session.setRemoteViewHeight(height);
			}
		}
		if (VsipSipService.MyCallback != null) {
			// The keys channel, width and height carry the values to the callback.
			Bundle bundle = new Bundle();
			bundle.putInt("channel", index);
			bundle.putInt("width", width);
			bundle.putInt("height", height);
			VsipSipService.MyCallback.callbackVideoChangeSize(bundle);
		}
		return 0;
	}

	@Override
	public int requestKeyFrame(int index) {
		for (VsipAVSession session : VsipAVSession.getSessions().values()) {
			if (session.videochannel == index) {
				// A key frame is requested for each call bound to this video channel, identified
				// by its session id.
				vapi.vsip_call_request_i_frame(session.getId());
			}
		}
		return 0;
	}

	@Override
	public int ipcCameraStatusCb(int index, int status, String info) {
		// The camera status is only logged; nothing else reacts to it.
		Log.d(TAG, "ipcCameraStatusCb index=" + index + ";status=" + status + ";info=" + info);
		return 0;
	}
}
