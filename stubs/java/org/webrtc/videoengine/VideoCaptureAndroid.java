// Stands in for the media engine's Java camera capturer (a camera device, not rebuilt): no camera is opened.
package org.webrtc.videoengine;

import android.hardware.Camera;

import java.util.List;

/**
 * Stand-in for the media engine's Java camera capturer (a camera device), as called by
 * org.telnevio.vsip.media.VoiceVideoEngine. No camera is opened here: the picture callback and
 * focus areas are kept for a capture that never starts, and the parameters read back are those last
 * set, null until then.
 */
public class VideoCaptureAndroid {

    private static Camera.PictureCallback pictureCallback;
    private static List<Camera.Area> focusAreas;
    private static Camera.Parameters parameters;

    public static synchronized void setsPictureCallback(Camera.PictureCallback callback) {
        pictureCallback = callback;
    }

    public static synchronized void setsFoucAreas(List<Camera.Area> areas) {
        focusAreas = areas;
    }

    public static synchronized Camera.Parameters getParameters() {
        return parameters;
    }

    public static synchronized void setParameters(Camera.Parameters params) {
        parameters = params;
    }
}
