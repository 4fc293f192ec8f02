/*
 * Media control event kinds: playback state changes; adding, replacing, removing or hiding local
 * and remote views; audio source failure; and camera start and stop.
 */
package org.telnevio.vsip.events;

public enum VsipMediaControlEventTypes {
	none,MediaPlaying,MediaPaused,MediaStopped,MediaEndReached,addRemoteView,addLocalView,addLocalPreView,replaceLocalView,replaceRemoteView,removeRemoteView,removeLocalView
	,removeLocalPreView,hiddenLocalView,createAudioSourceFailed,startCamera,stopCamera
}
