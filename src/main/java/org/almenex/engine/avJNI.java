/*
 * Declares the static native entry points that bind Java to a native audio and video engine, plus
 * four static methods that native code calls back into a Java Callback object. Record-style
 * methods take a native address (jarg1) together with the Java wrapper that holds it, while the
 * ave_ViE_* and ave_VoE_* functions pick a video or voice channel by an int index. The static
 * initializer runs swig_module_init when the class loads, so the native library must already be
 * loaded at that point; otherwise that first call throws UnsatisfiedLinkError and the class cannot
 * be used.
 */
package org.almenex.engine;

/**
 * Every member is static and the class keeps no fields, so it acts purely as a namespace over the
 * native functions.
 */
public class avJNI {
	/**
	 * Allocates a native avcodecInfo and returns its address as a long; avcodecInfo's public
	 * constructor stores that value as an owned pointer, and the same address must reach
	 * delete_avcodecInfo exactly once.
	 */
	public final static native long new_avcodecInfo();
	public final static native void delete_avcodecInfo(long jarg1);
	/**
	 * Each field accessor takes the raw address and also the wrapper object; passing the wrapper
	 * keeps it reachable for the whole native call, so its finalizer cannot free the memory while
	 * the call is still using it.
	 */
	public final static native int avcodecInfo_channel_get(long jarg1, avcodecInfo jarg1_);
	public final static native void avcodecInfo_channel_set(long jarg1, avcodecInfo jarg1_, int jarg2);
	public final static native String avcodecInfo_name_get(long jarg1, avcodecInfo jarg1_);
	public final static native void avcodecInfo_name_set(long jarg1, avcodecInfo jarg1_, String jarg2);
	public final static native int avcodecInfo_freq_get(long jarg1, avcodecInfo jarg1_);
	public final static native void avcodecInfo_freq_set(long jarg1, avcodecInfo jarg1_, int jarg2);
	public final static native int avcodecInfo_pacsize_get(long jarg1, avcodecInfo jarg1_);
	public final static native void avcodecInfo_pacsize_set(long jarg1, avcodecInfo jarg1_, int jarg2);
	public final static native int avcodecInfo_rate_get(long jarg1, avcodecInfo jarg1_);
	public final static native void avcodecInfo_rate_set(long jarg1, avcodecInfo jarg1_, int jarg2);
	public final static native int avcodecInfo_type_get(long jarg1, avcodecInfo jarg1_);
	public final static native void avcodecInfo_type_set(long jarg1, avcodecInfo jarg1_, int jarg2);
	/**
	 * Allocates the native side of a Callback; the returned address pairs with delete_Callback in
	 * the same way as the avcodecInfo pair above.
	 */
	public final static native long new_Callback();
	public final static native void delete_Callback(long jarg1);
	/**
	 * Links a Java Callback to its native counterpart at cptr. mem_own says whether the Java side
	 * owns that memory, and weak_global says whether native code holds the Java object through a
	 * weak or a strong JNI global reference. With a weak reference, the Java object must stay
	 * reachable elsewhere or upcalls can no longer reach it.
	 */
	public final static native void Callback_director_connect(Callback obj, long cptr, boolean mem_own, boolean weak_global);
	/**
	 * Moves ownership of the native Callback between Java and native code; take_or_release selects
	 * the direction, so it decides which side later frees the object.
	 */
	public final static native void Callback_change_ownership(Callback obj, long cptr, boolean take_or_release);
	public final static native int Callback_ipcCameraStatusCb(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4);
	/**
	 * The SwigExplicitCallback variants run the native base implementation directly instead of
	 * dispatching virtually, so a Java override can fall back to the default behaviour without
	 * recursing into itself through the director.
	 */
	public final static native int Callback_ipcCameraStatusCbSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4);
	public final static native int Callback_requestKeyFrame(long jarg1, Callback jarg1_, int jarg2);
	public final static native int Callback_requestKeyFrameSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2);
	/**
	 * Besides the address and wrapper, this takes six ints; the upcall
	 * SwigDirector_Callback_updateStats below maps the same six values as an index followed by
	 * five statistics.
	 */
	public final static native int Callback_updateStats(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
	public final static native int Callback_updateStatsSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
	public final static native int Callback_videoChangeSize(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4);
	public final static native int Callback_videoChangeSizeSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4);
	/**
	 * Hands the native address of a Callback to the engine; the Callback must stay alive and
	 * undeleted for as long as the engine may call it.
	 */
	public final static native void setCallbackObject(long jarg1, Callback jarg1_);
	public final static native int ave_init(int cpuFlag);
	public final static native int ave_native_init();
	public final static native void ave_ViE_SetVideoQuality(int mode);
	public final static native int ave_ViE_SetH264SPS(String sps, int level);
	public final static native int ave_ViE_SetH264Param(int width, float fps, int bitrate, int keyframe);
	public final static native int ave_ViE_SetCallback(int index);
	public final static native int ave_ViE_StartCamera_ipc(int index, int local_port, int fps);
	public final static native int ave_ViE_setIpc(int index, String user, String passwd, String dir);
	/**
	 * jvm and env are typed as Object, so the Java compiler checks nothing about what is passed
	 * and any mismatch only shows up in native code.
	 */
	public final static native int ave_ViE_Create(Object jvm, Object env);
	public final static native int ave_ViE_CreateChannel(int index);
	public final static native int ave_ViE_SetFecCodec(int index, int red, int fec);
	public final static native void ave_ViE_SetCaptureCapability(int width, int height, int maxfps);
	public final static native int ave_ViE_SetLocalReceiver(int index, int port);
	/**
	 * Send and receive codec setup take the same parameter list, with the channel index first and
	 * bitrate limits given as a max/min pair.
	 */
	public final static native int ave_ViE_SetSendCodec(int index, int type, int size, int width, int height, int fps, int max_bps, int min_bps);
	public final static native int ave_ViE_SetReceiveCodec(int index, int type, int size, int width, int height, int fps, int max_bps, int min_bps);
	public final static native int ave_ViE_SetSendDestination(int index, int rtp_port, String client_ip);
	public final static native int ave_ViE_SetMtu(int index, int mtu);
	public final static native int ave_ViE_StartCamera(int index, int port);
	public final static native int ave_ViE_StopCamera(int index, int port);
	public final static native int ave_ViE_ConnectCamera(int index, String name, int val);
	public final static native int ave_ViE_DisconectCamera(int index);
	public final static native int ave_VIE_SetCameraParam(int index, String param);
	public final static native String ave_ViE_GetCameraParam(int index);
	public final static native int ave_ViE_SetRotation(int index, int rotation);
	public final static native int ave_ViE_StartSend(int index);
	public final static native int ave_ViE_StartReceive(int index);
	public final static native int ave_ViE_EnableNACK(int index, int enable);
	public final static native int ave_ViE_EnablePLI(int index, int enable);
	public final static native int ave_ViE_EnableFEC(int index, int enable, int red, int fec);
	public final static native int ave_ViE_SettHybridNACKFECStatus(int index, int enable, int red, int fec);
	public final static native int ave_ViE_SetTMMBRStatus(int index, int enable);
	public final static native int ave_ViE_SetRembStatus(int index, int sender, int receiver);
	public final static native int ave_ViE_SetKeyFrameRequestMethod(int index, int method);
	public final static native int ave_ViE_SetRPSI(int index);
	public final static native int ave_ViE_SetErrorCancel(int index);
	public final static native int ave_ViE_SendIFrame(int index);
	/**
	 * SRTP keying takes the key as a String plus a separate key_len; the transmit and receive
	 * directions are configured by two separate calls with identical signatures.
	 */
	public final static native int ave_ViE_SetSrtpKeyTx(int index, int cipher_type, String key, int key_len, int autn_type, int autn_key_len);
	public final static native int ave_ViE_SetSrtpKeyRx(int index, int cipher_type, String key, int key_len, int autn_type, int autn_key_len);
	/**
	 * The renderer target is passed as a plain Object, so its type is checked only on the native
	 * side.
	 */
	public final static native int ave_ViE_AddRemoteRenderer(int index, Object glsurface);
	public final static native int ave_ViE_StartRender(int index);
	public final static native int ave_ViE_GetRenderSnapshot(int index, String path);
	public final static native int ave_ViE_DynamicRateControl(int index, int mode, int delay);
	
	public final static native int ave_ViE_closeDecode(int index);
	public final static native int ave_ViE_openDecode(int index);
	/**
	 * buf and sps are raw native addresses passed as long, not Java arrays, so the caller must
	 * supply memory that native code can read for the given len.
	 */
	public final static native int ave_ViE_Vcodec_dec(int index, long buf, int len, long sps);
	public final static native int ave_ViE_EnableColorEnhancement(int index, int enable);
	
	public final static native int ave_ViE_SendUdpPacket(int index, String data, int len, int port);
	public final static native int ave_ViE_removeRemoteRenderer(int index);
	
	/**
	 * ave_ViE_GetCodecs returns the whole list as a String array, while ave_ViE_NumOfCodecs and
	 * ave_ViE_GetCodecString expose the same information by count and by index.
	 */
	public final static native String[] ave_ViE_GetCodecs();
	public final static native int ave_ViE_GetCodecString(int index, String buf);
	public final static native int ave_ViE_NumOfCodecs();
	
	public final static native int ave_ViE_H264PackageMode(int index);
	public final static native int ave_ViE_SetExternalEncoder(int index, int type, String name, int pt, int size, int width, int height, int fps, int bps, int minbps);
	public final static native int ave_ViE_SetExternalDecoder(int index, int type, String name, int pt, int size, int width, int height, int fps, int bps, int minbps);
	public final static native int ave_ViE_Resolution(int index);
	
	public final static native int ave_ViE_StartDebugRecording(int index, String path);
	public final static native int ave_ViE_StopDebugRecording(int index);
	public final static native int ave_ViE_StartIncomingRTPDump(int index, String path);
	public final static native int ave_ViE_StopIncomingRTPDump(int index);
	public final static native int ave_ViE_StartRecording(int index, String path, int val);
	public final static native int ave_ViE_StopRecording(int index, int val);
	public final static native int ave_ViE_StartPlayFile(String path, int val);
	public final static native int ave_ViE_StopPlayFile(int index);
	
	/**
	 * The stop, delete and terminate calls mirror the start and create calls above;
	 * ave_ViE_Terminate takes no index and so acts on the engine as a whole rather than on one
	 * channel.
	 */
	public final static native int ave_ViE_GetCameraOrientation(int index);
	public final static native int ave_ViE_StopRender(int index);
	public final static native int ave_ViE_StopSend(int index);
	public final static native int ave_ViE_StopReceive(int index);
	public final static native int ave_ViE_DeleteChannel(int index);
	public final static native int ave_ViE_Terminate();
	
	/**
	 * The voice engine's create call takes a third Object, ctx, in addition to the jvm and env
	 * taken by the video engine's create call.
	 */
	public final static native int ave_VoE_Create(Object jvm, Object env, Object ctx);
	public final static native int ave_VoE_Init();
	public final static native int ave_VoE_SetLocalReceiver(int index, int port);
	public final static native int ave_VoE_SetSendCodec(int index, int val);
	public final static native int ave_VoE_SetSendCodecExt(int index, String name, int val, int size, int width, int height, int fps, int max_bps, int min_bps);
	public final static native int ave_VoE_SetSendDestination(int index, int port, String ip);
	/**
	 * Unlike ave_ViE_CreateChannel, this takes no index argument; its int result is the only value
	 * the call hands back.
	 */
	public final static native int ave_VoE_CreateChannel();
	public final static native int ave_VoE_SetSendTelephoneEventPayloadType(int index, int val);
	public final static native String[] ave_VoE_GetCodecs();
	public final static native int ave_VoE_GetCodecString(int index, String buf);
	public final static native int ave_VoE_NumOfCodecs();
	public final static native int ave_VoE_SetSrtpKeyTx(int index, int cipher_type, String key, int key_len, int autn_type, int autn_key_len);
	public final static native int ave_VoE_SetSrtpKeyRx(int index, int cipher_type, String key, int key_len, int autn_type, int autn_key_len);
	public final static native int ave_VoE_StartPlayout(int index);
	public final static native int ave_VoE_StartSend(int index);
	public final static native int ave_VoE_StartListen(int index);
	public final static native int ave_VoE_SetRecDynamicCodec(int index, String name, int val, int size, int width, int height, int fps);
	public final static native int ave_VoE_SetSendTOS(int index, int val);
	public final static native int ave_VoE_SetAMREncFormat(int index, int val);
	public final static native int ave_VoE_SetAMRDecFormat(int index, int val);
	
	public final static native int ave_VoE_StartIncomingRTPDump(int index, String path);
	public final static native int ave_VoE_StopIncomingRTPDump(int index);
	
	public final static native int ave_VoE_SetAMRWbEncFormat(int index, int val);
	public final static native int ave_VoE_SetAMRWbDecFormat(int index, int val);
	/**
	 * The plain form takes only the index, while the Ext form adds a value; ave_VoE_SetRxAGCStatus
	 * takes a separate argument t as well.
	 */
	public final static native int ave_VoE_SetAGCStatus(int index);
	public final static native int ave_VoE_SetAGCStatusExt(int index,  int val);
	public final static native int ave_VoE_SetRxAGCStatus(int index, int t, int val);
	
	public final static native int ave_VoE_StartDebugRecording(String path);
	public final static native int ave_VoE_StopDebugRecording();
	public final static native int ave_VoE_StartRecording(int index, String path);
	public final static native int ave_VoE_StartRecordingEx(int index, String path, int format);
	public final static native int ave_VoE_StopRecordingEx(int index, int val);
	public final static native int ave_VoE_StopSend(int index);
	public final static native int ave_VoE_SetDelayOffset(int index);
	public final static native int ave_VoE_SetECStatus(int index, int enable);
	
	/**
	 * Engine-wide volume getter with no channel index; it pairs with ave_VoE_SetSpkeakerVolume
	 * further down.
	 */
	public final static native int ave_VoE_GetSpkeakerVolume( );
	public final static native int ave_VoE_IsMute(int index);
	public final static native int ave_VoE_EnableHighPassFilter(int enable);
	
	public final static native int ave_VoE_EnableStereoChannelSwapping(int enable);
	public final static native int ave_VoE_SetLoudspeakerStatus( int enable);
	
	public final static native int ave_VoE_SetNSStatus(int enable);
	public final static native int ave_VoE_PlayDtmfTone(int val);
	public final static native int ave_VoE_ToneStart(int val);
	public final static native int ave_VoE_ToneStop();
	public final static native int ave_VoE_RingStart(int type, int val);
	public final static native int ave_VoE_RingStop();
	public final static native int ave_VoE_SetDtmfPlayoutStatus(int index, int enable);
	public final static native int ave_VoE_SetRingVolume(int val);
	public final static native int ave_VoE_SendDtmf(int index, int val1, int val2, int val3);
	public final static native int ave_VoE_SendTelephoneEvent(int index, int val1, int val2);
	public final static native int ave_VoE_StartPlayingFileAsMicrophone(int index, String path, int val);
	public final static native int ave_VoE_StartPlayingFileLocally(int index, String path, int val);
	public final static native int ave_VoE_StopPlayingFileAsMicrophone(int index);
	public final static native int ave_VoE_StopPlayingFileLocally(int index);
	
	public final static native int ave_VoE_StopPlayout(int index);
	public final static native int ave_VoE_StopListen(int index);
	public final static native int ave_VoE_StopRecording(int index);
	public final static native int ave_VoE_SetMute(int index, int val);
	
	public final static native int ave_VoE_SetSpkeakerVolume(int val);
	/**
	 * This is the only voice setter here that takes a boolean; its mute counterpart takes an int.
	 */
	public final static native int ave_VoE_SetMultipartyCall(int index, boolean val);
	public final static native int ave_VoE_SetMultipartyCallMute(int index, int val);
	public final static native int ave_VoE_SetTypingDetectionStatus(int val);
	public final static native int ave_VoE_GetMultipartyCallMute(int index);
	
	/**
	 * Voice teardown runs at three levels: per channel through ave_VoE_DeleteChannel, then
	 * ave_VoE_Delete and ave_VoE_Terminate, neither of which takes an index.
	 */
	public final static native int ave_VoE_DeleteChannel(int index);
	public final static native int ave_VoE_Delete();
	public final static native int ave_VoE_Terminate();
	
	// Upcalls from the native director into the Java Callback object
	public static int SwigDirector_Callback_ipcCameraStatusCb(Callback self, int index, int status, String info) {
		// The call dispatches virtually, so a Java subclass's override runs; its int result goes
		// back to native code as the callback's return value.
		return self.ipcCameraStatusCb(index, status, info);
	}
	public static int SwigDirector_Callback_requestKeyFrame(Callback self, int index) {
		return self.requestKeyFrame(index);
	}
	/**
	 * The native side's six ints arrive here as the channel index followed by val1 through val5,
	 * in the same order.
	 */
	public static int SwigDirector_Callback_updateStats(Callback self, int index, int val1, int val2, int val3, int val4, int val5) {
		return self.updateStats(index, val1, val2, val3, val4, val5);
	}
	/**
	 * Called from native code when a video size change is reported for a channel, passing the new
	 * width and height to the Java override.
	 */
	public static int SwigDirector_Callback_videoChangeSize(Callback self, int index, int width, int height) {
		return self.videoChangeSize(index, width, height);
	}
	
	/**
	 * Native registration step that must run before any other native method in this class; the
	 * static block below guarantees this by calling it during class initialization.
	 */
	private final static native void swig_module_init();
	static {
		swig_module_init();
	}
	
}
