/*
 * Sets up and tears down per-call audio and video media for SIP sessions by driving the ave_VoE_*
 * and ave_ViE_* calls from negotiated stream_param values and from configuration. The engine set
 * is created with initVOE. For each session, startVoiceEngine creates a voice channel first, and
 * startVideoEngine then creates a video channel bound to that voice channel; stopVideoEngine and
 * stopVoiceEngine release them and reset the session's channel ids to -1. One camera is shared
 * across channels through cameraId, cameraBelongChannel and the allChannel set, guarded by
 * synchronizing on this. Local and remote SurfaceViews are built on the UI thread by
 * createSurfaceView while the calling thread waits, and checkThread keeps the main thread out of
 * camera calls during that wait.
 */
package org.telnevio.vsip.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.almenex.engine.av;
import org.telnevio.vsip.VsipApplication;
import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.VsipNativeService;
import org.telnevio.vsip.events.VsipMediaControlEventArgs;
import org.telnevio.vsip.events.VsipMediaControlEventTypes;
import org.telnevio.vsip.model.CameraType;
import org.telnevio.vsip.model.VideoCode;
import org.telnevio.vsip.service.impl.VsipConfigurationService;
import org.telnevio.vsip.service.impl.VsipSipService;
import org.telnevio.vsip.service.impl.VsipTempConfigService;
import org.telnevio.vsip.sip.VsipAVSession;
import org.telnevio.vsip.util.CameraInfoMgr;
import org.telnevio.vsip.util.Log;
import org.telnevio.vsip.util.SharedpreferencesUtil;
import org.taltevik.vsua.srtp_crypto_param;
import org.taltevik.vsua.stream_param;
import org.taltevik.vsua.vapi;
import org.webrtc.videoengine.VideoCaptureAndroid;

/**
 * Silences lint warnings about newer API use; autoAreasFocus checks the SDK level itself before
 * using focus areas.
 */
@SuppressLint("NewApi")
public class VoiceVideoEngine {

	static final String TAG = VoiceVideoEngine.class.getCanonicalName();
	
	public av vieAVAPI = null;
	
	//for send and receive
	private int enableTrace = 1;
	/**
	 * Remote views keyed by session id: filled when startVideoEngine sets up receiving,
	 * re-attached by showOnlyRemote and removed by stopVideoEngine.
	 */
	private SparseArray<SurfaceView> mRemoteView = new SparseArray<SurfaceView>();
	/**
	 * These three bitrates are instance state overwritten by every startVideoEngine call, so they
	 * hold the values of the most recently started video session.
	 */
	private int INIT_BITRATE = 500;
	private int MAX_BITRATE = 2000;
	private int MIN_BITRATE = 500;
	/**
	 * Never reassigned in this class; passed as the codec type only for codecs other than H264 and
	 * H263.
	 */
	private int codecType = 0;
	/**
	 * Holds the last result of starting a camera: -1 before any start, a positive id on success,
	 * or a negative error such as -1 or -3 after a failed start; checkCamera treats any negative
	 * value as no camera.
	 */
	private int cameraId = -1;
	public static final int remoteViewDefaultWidth = 352;
	public static final int remoteViewDefaultHeight = 288;
	/**
	 * Both frame rates are fixed and passed straight into the encoder and decoder setup calls.
	 */
	private static final int SEND_CODEC_FRAMERATE = 15;
	private static final int RECEIVE_CODEC_FRAMERATE = 15;
	/**
	 * Video channel that currently owns the camera, or -1 when none does; stopVideoEngine also
	 * recognises ConfBelongChannel here.
	 */
	public int cameraBelongChannel = -1;
	/**
	 * Static, so every startVoiceEngine call overwrites these for all sessions and instances; the
	 * getters return the values of the most recently started voice session.
	 */
	private static int support_rfc2833 = 0;
	private static int rfc2833_payload = 101;
	public static int getRfc2833_Payload() {
		return rfc2833_payload;
	}

	private void setRfc2833_Payload(int rfc2833_payload) {
		VoiceVideoEngine.rfc2833_payload = rfc2833_payload;
	}
	public static int getSupport_rfc2833() {
		return support_rfc2833;
	}

	private void setSupport_rfc2833(int support_rfc2833) {
		VoiceVideoEngine.support_rfc2833 = support_rfc2833;
	}
	//for voice engine
	private int vad = 0;
	
	final Object waitOnMe = new Object();

	/**
	 * The VsipEngine singleton must already hold its SIP service when this runs; the MediaCallback
	 * built here is handed to av.setCallbackObject before any channel exists.
	 */
	public VoiceVideoEngine(Context context) {
		this.context = context;
		mSipService = VsipEngine.getInstance().getSipService();
		mConfigService = VsipConfigurationService.getInstance();
		mTempConfigService = VsipTempConfigService.getInstance();
		mCameraInfoMgr = CameraInfoMgr.getInstance();
		mHandler = new MediaCallBackHandler();
		mCallback = new MediaCallback(this);
		av.setCallbackObject(mCallback);
	}
	/**
	 * startVoiceEngine searches this table for the send payload type, and the search result is
	 * only written to the log.
	 */
	private int ptype[]={
		103,107,108,109,111,112,113,
		0,
		8,
		110,118,
		102,9,119,120,
		13,98,99,100,106,127
	};
	
	/**
	 * Builds a two-digit code per channel (-1 is written as "88") and connects the camera to them.
	 */
	public static void setVideoType(int mode, int count, Integer[] channels) {
		// Example: channels {3, -1, 12} give "03", "88" and "12", so channelCodes is "038812";
		// values below -1 are skipped.
		String channelCodes = "";
		for (Integer channel : channels) {
			int value = channel;
			if (value >= -1) {
				if (value == -1) {
					channelCodes = channelCodes + "88";
				} else {
					channelCodes = channelCodes + String.format("%02d", value);
				}
			}
		}
		Log.d(TAG, "setVideoType mode=" + mode + "; count=" + count + "; channels=" + Arrays.toString(channels) + "; str= " + channelCodes);
		// If every entry was skipped, the string stays empty and no camera connection is made.
		if (!TextUtils.isEmpty(channelCodes)) {
			av.ave_ViE_ConnectCamera(mode, channelCodes, count);
		}
	}
	
	/**
	 * Returns -1 only when initialisation fails; the result of the create call is not checked.
	 */
	private int setupVoE() {

		// Create VoiceEngine
		av.ave_VoE_Create(null, null, context);

		// Initialize
		if (av.ave_VoE_Init() != 0) {
			Log.d(TAG, "VoE init failed"); //$NON-NLS-1$
			return -1;
		}

		return 0;
	}
	
	/**
	 * Each step runs only if the previous one succeeded, and a failure returns silently with no
	 * status, so callers cannot tell how far setup got.
	 */
	public void initVOE() {
		 
		av.ave_native_init();
		
		if (setupVoE() < 0) {
			return;
		}
		
		// Create the VideoEngine
		if (av.ave_ViE_Create(null, context) < 0) {
			return;
		}

		if (av.ave_init(enableTrace) < 0) {
			return;
		}
	}

	/**
	 * Only the voice side is torn down and rebuilt: the loudspeaker is switched off, the voice
	 * engine is terminated and deleted, then setupVoE and ave_init run again; the video engine is
	 * not recreated.
	 */
	public void reset() {

		///////// Voe Reset /////////

		av.ave_VoE_SetLoudspeakerStatus(0);

		//Terminate VoiceEngine
		av.ave_VoE_Terminate();

		//Delete VoiceEngine
		av.ave_VoE_Delete();

		///////// VoE Reset End /////////

		if (setupVoE() < 0) {
			return;
		}

		if (av.ave_init(enableTrace) < 0) {
			return;
		}
	}

	/**
	 * The argument is passed through unchanged as the loudspeaker status.
	 */
	public void setSpeakerOn(int hasRemote) {
        av.ave_VoE_SetLoudspeakerStatus(hasRemote);
	}
	public void isSpeaker() {
	}
	/**
	 * Returns true once a video channel is configured for the session and false when video is
	 * refused or fails. The branches below read dir as 0 for no video, 1 and 3 for sending, and 2
	 * and 3 for receiving.
	 */
	public boolean startVideoEngine(stream_param param, int sessionId){

		Log.d(TAG, "startVideoEngine() sessionId=" + sessionId);

		long lport = param.getLport();
		String raddr = param.getRaddr();
		long rport = param.getRport();
		int dir = param.getDir();
		int tx_pt = param.getTx_pt();
		int rx_pt = param.getRx_pt();
		String codec_name = param.getCodec_name();

		int maxbit = param.getEnc_max_bps();
		
		// Despite its name, this holds the configured bitrate for the codec and is the fallback
		// when the negotiated value is not positive: with max_bps 0, avg_bps 800 and a configured
		// 1024, MAX becomes 1024 and INIT and MIN become 800.
		int widthTmp = mConfigService.getVideoBitrate(codec_name);
		int avgbit = param.getEnc_avg_bps();
		if(maxbit > 0){
			MAX_BITRATE = maxbit;
		} else{
			MAX_BITRATE = widthTmp;
		}

		if(avgbit > 0){
			INIT_BITRATE = avgbit;
		} else {
			INIT_BITRATE = widthTmp;
		}
		MIN_BITRATE = INIT_BITRATE;
		Log.d(TAG, String.format("codec name:%s; max_bps:%d; MAX_BITRATE:%d; arg_bps:%d; INIT_BITRATE:%d", codec_name, maxbit, MAX_BITRATE, avgbit, INIT_BITRATE));
		
		int nack = param.getRtcp_fb_type_nack();
		int fir = param.getRtcp_fb_type_fir();
		int tmmbr = param.getRtcp_fb_type_tmmbr();
		int fec = param.getHas_fec();
		int tx_red_pt = param.getTx_red_pt();
		int tx_ulpfec_pt = param.getTx_ulpfec_pt();
		// Send-only video is allowed by this configuration only when it is neither 0 nor 2, and
		// for value 1 only while there is at most one call.
		int videodir = mConfigService.getVideoDir();//video dir
		Log.d(TAG, String.format("startVideoEngine: lport = %d; rport = %d; dir = %d; videoDir = %d", lport, rport, dir, videodir));
		if(dir == 1){
			switch(videodir){
				case 1://only first can do video
					if(vapi.vsip_call_get_count() > 1){//denotes that there are more than one call
						Log.e(TAG, "startVideoEngine: vsip_call_get_count() > 1" );
						return false;
					}else{
						break;
					}
				case 0:
				case 2:
					return false;
				default:
					break;
			}
		}
		
		VsipAVSession mSession = VsipAVSession.getSession(sessionId);
		if (mSession == null) {
			Log.e(TAG, "startVideoEngine: mySession is null.");
			return false;
		}
		// A session that is still in the calling state gets video only when the visitor option is
		// enabled.
		boolean isInCall = mSession.isInCalling();
		if (isInCall && !VsipEngine.sConfigCallback.isOpenVisitor()) {
			Log.e(TAG, "startVideoEngine: in calling and not open visitor .");
			return false;
		}
		
		// Start from the encoder resolution carried in the stream parameters; the two overrides
		// below may replace it.
		int widthFromNative = param.getEnc_width();
		int heightFromNative = param.getEnc_height();
		
		/** in conference, force CIF {352*288} when configured **/
		if (mTempConfigService.isConferenceMode() && VsipEngine.sConfigCallback.isForceUseCIFInMeeting()) {
			widthFromNative = 352;
			heightFromNative = 288;
		}
		
		// a locally configured H264 resolution overrides the negotiated one
		for (int i = 0; i < 2; i++) {
        	String vc= SharedpreferencesUtil.getStringValue("video_codes"+i, null);
        	if(vc != null){
        		VideoCode vcode = VideoCode.getFromStr(vc);
        		if(vcode != null && "H264".equals(vcode.name) && vcode.resolution != null){
        			String wh[] = vcode.resolution.split("x");
        			if(wh.length == 2){
        				widthFromNative = Integer.valueOf(wh[0]);
        				heightFromNative = Integer.valueOf(wh[1]);
        				
        				Log.d(TAG, "startVideoEngine: H264 width=" + widthFromNative + "; height=" + heightFromNative);
                  }
        			break;
        		}
        	}
        }
		
		// The session keeps the final resolution after both overrides, even when video is then
		// refused because dir is 0.
		mSession.setRemoteViewWidth(widthFromNative);
		mSession.setRemoteViewHeight(heightFromNative);
		
		Log.d(TAG, "startVideoEngine: width=" + widthFromNative + "; height=" + heightFromNative);
		
		if(dir == 0) {//remote not support video

			return false;

		} else {

			// release the camera held by another session before sending
			if (dir == 1 || dir == 3) {
				if (cameraId != -1 && !mTempConfigService.isConferenceMode()) {
					VsipAVSession sameChannelSession = VsipAVSession.getSessionByChannel(cameraBelongChannel);
					if (sameChannelSession != null) {
						stopVideoEngine(sameChannelSession.getId());
					}else{
						Log.d(TAG, "startVideoEngine: will stop camera");
						StopCamera(0);
					}
				}
			}

			Log.d(TAG, "startVideoEngine: will create channel");
			
			// The video channel is created against the session's voice channel, so
			// startVoiceEngine is expected to have set that channel first.
			int videoChannel = av.ave_ViE_CreateChannel(mSession.voicechannel);
			if(videoChannel == -1){
				Log.e(TAG, "startVideoEngine: channel create failed");
				return false;
			}
			else {
				Log.d(TAG, "startVideoEngine: channel is " + videoChannel);
			}
			
			mSession.videochannel = videoChannel;
			
			// Records which session each video channel belongs to.
			sSessionsID.put(videoChannel, sessionId);

			// Set receiver
			av.ave_ViE_SetLocalReceiver(videoChannel, (int)lport);
			
			// Set SendDestination
			av.ave_ViE_SetSendDestination(videoChannel, (int)rport, raddr);

			//for secure  sdes or dtls
			if(param.getSecure() > 0){
				Log.d(TAG, "startVideoEngine: getSecure > 0 ");
			}else if(param.getPrivate_crypto() > 0){
				Log.d(TAG, "startVideoEngine: getPrivate_crypto > 0 ");
				String videoKey = mTempConfigService.getPayLoadMap();
				
				if (!TextUtils.isEmpty(videoKey)) {
					av.ave_ViE_SetSrtpKeyRx(videoChannel, 7, videoKey, videoKey.length(), 0,0);
					av.ave_ViE_SetSrtpKeyTx(videoChannel, 7, videoKey, videoKey.length(), 0,0);
				}else {
					Log.e(TAG, "startVideoEngine: getPayLoadMap is null");
				}
			}
			// Receive side: createSurfaceView blocks until the UI thread has built the view, the
			// view is attached as the channel's renderer, a decoder is chosen, and rendering and
			// receiving start before the UI is told to show the view.
			if(dir == 2 || dir == 3){

				SurfaceView mRemote = createSurfaceView(mRemoteViewFactory);
				mRemoteView.put(sessionId, mRemote);
				Log.d(TAG, "startVideoEngine: will AddRemoteRenderer : channel= " + videoChannel +  ";mRemote= " + mRemote);
				int ret = av.ave_ViE_AddRemoteRenderer(videoChannel, mRemote);
				Log.d(TAG, "startVideoEngine: AddRemoteRenderer ret= " + ret);

				// H264 and H263 go through the external decoder, whose hardware acceleration flag
				// comes from configuration; every other codec uses the internal receive codec with
				// codecType.
				if ((!codec_name.equals("H264")) && (!codec_name.equals("H263")))
					ret = av.ave_ViE_SetReceiveCodec(videoChannel, codecType, rx_pt, INIT_BITRATE, MAX_BITRATE, widthFromNative, heightFromNative, RECEIVE_CODEC_FRAMERATE);
				else
					ret = av.ave_ViE_SetExternalDecoder(videoChannel, rx_pt, codec_name, INIT_BITRATE, MAX_BITRATE, MIN_BITRATE,widthFromNative, heightFromNative ,RECEIVE_CODEC_FRAMERATE,mConfigService.isOpenDecodecAcceleration()?1:0);
				Log.e(TAG, "startVideoEngine: Set Decoder Render: ret="+ret);
				
				av.ave_ViE_StartRender(videoChannel);
				av.ave_ViE_StartReceive(videoChannel);
				Log.d(TAG, "startVideoEngine: will callbackMediaControl :" +  "session="+ mSession +  ";mRemote =" + mRemote);
				VsipSipService.MyCallback.callbackMediaControl(new VsipMediaControlEventArgs(sessionId, VsipMediaControlEventTypes.addRemoteView, mRemote));

			}

			// The send side is also set up in conference mode whatever dir says, so a receive-only
			// conference channel still gets an encoder and may start the camera.
			if(dir == 1 || dir == 3 || mTempConfigService.isConferenceMode()) {

				if ((!codec_name.equals("H264")) && (!codec_name.equals("H263")))
					av.ave_ViE_SetSendCodec(videoChannel, codecType, INIT_BITRATE, MAX_BITRATE, widthFromNative, heightFromNative, SEND_CODEC_FRAMERATE, tx_pt);
				else
					av.ave_ViE_SetExternalEncoder(videoChannel, tx_pt, codec_name, INIT_BITRATE, MAX_BITRATE, MIN_BITRATE, widthFromNative, heightFromNative, SEND_CODEC_FRAMERATE, mConfigService.isOpenEndecAcceleration()?1:0);
								
				// The camera is recorded as belonging to this channel only when it started with a
				// non-negative id and the call is not a conference.
				if(mConfigService.isNeedStartCamera()){
					Log.e(TAG, "startVideoEngine: Before StartCamera, cameraId:" + cameraId);
					StartCamera(videoChannel);
					if (cameraId >= 0 && !mTempConfigService.isConferenceMode()) {
						//record camera channel
						cameraBelongChannel = videoChannel;
					}
				}
				
				Log.d(TAG, "startVideoEngine: sConfigCallback=" + VsipEngine.sConfigCallback);
				// Whether frames actually go out is decided per session by the configuration
				// callback; otherwise sending is stopped on the new channel.
				if (VsipEngine.sConfigCallback.isSendVideo(mSession)) {
					av.ave_ViE_StartSend(videoChannel);
				}else {
					av.ave_ViE_StopSend(videoChannel);
				}

			}
			
			Log.d(TAG, "startVideoEngine: param fec is " + fec + ",and rtcpnack is " + nack);
			
			// Decision table: NACK and FEC both set use the hybrid mode with PLI; NACK alone
			// enables NACK and PLI; FEC alone enables FEC only; neither disables all three. The
			// flag marks the two NACK cases.
			boolean hasAddNackRfc = false;
			//when fec and nack are both on, only use hybrid nack/fec
			if(nack == 1 && fec == 1) {//hyfec
				av.ave_ViE_SettHybridNACKFECStatus(videoChannel, 1, tx_red_pt, tx_ulpfec_pt);
				av.ave_ViE_SetFecCodec(videoChannel, tx_red_pt, tx_ulpfec_pt);
				av.ave_ViE_EnablePLI(videoChannel, 1);
				hasAddNackRfc = true;
			} else if (nack == 1 && fec == 0) {//nack
				av.ave_ViE_EnableNACK(videoChannel, 1);
				av.ave_ViE_EnablePLI(videoChannel, 1);
				hasAddNackRfc = true;
			} else if(fec == 1) {//fec
				av.ave_ViE_EnableFEC(videoChannel, 1, tx_red_pt, tx_ulpfec_pt);
				av.ave_ViE_SetFecCodec(videoChannel, tx_red_pt, tx_ulpfec_pt);
			} else {//none
				av.ave_ViE_EnableNACK(videoChannel, 0);
				av.ave_ViE_EnablePLI(videoChannel, 0);
				av.ave_ViE_EnableFEC(videoChannel, 0, tx_red_pt, tx_ulpfec_pt);
			}
			
			// FIR always sets the key-frame request method; without FIR, method 0 is set only when
			// no NACK mode was enabled, so in the NACK cases the method is left as it was.
			if(fir == 1) {
				av.ave_ViE_SetKeyFrameRequestMethod(videoChannel, 3);
			} else if(!hasAddNackRfc){
				av.ave_ViE_SetKeyFrameRequestMethod(videoChannel, 0);
			}
		
			if (tmmbr == 1) {
				av.ave_ViE_SetTMMBRStatus(videoChannel, 1);
			}else{
				av.ave_ViE_SetTMMBRStatus(videoChannel, 0);
			}
			
			// REMB is switched on for every video channel, whatever was negotiated.
			av.ave_ViE_SetRembStatus(videoChannel, 1, 1);
			
			if (mConfigService.isOpenColorEnhancement()) {
				av.ave_ViE_EnableColorEnhancement(videoChannel, 1);
			}
			
			// Packet size limit comes from the configured RTP MTU.
			av.ave_ViE_SetMtu(videoChannel, mConfigService.getRtpMTU());
			
			av.ave_ViE_SetCallback(videoChannel);
			
			// The local view is hidden only for receive-only video with video direction setting 2;
			// dir 3 passes the outer test but not the inner one.
			if((dir == 2 || dir == 3) && videodir == 2){
				if(dir == 2)
					VsipSipService.MyCallback.callbackMediaControl(new VsipMediaControlEventArgs(VsipMediaControlEventTypes.hiddenLocalView, null));
			}

			return true;
		}
	}

	/**
	 * Returns -1 when the session is missing, the direction setting refuses send-only media, or
	 * the channel cannot be created. It returns 0 otherwise, including when nothing is set up.
	 */
	public int startVoiceEngine(stream_param param, int sessionId){
		
		long lport = param.getLport();
		String raddr = param.getRaddr();
		long rport = param.getRport();
		int dir = param.getDir();
		int tx_pt = param.getTx_pt();
		int rx_pt = param.getRx_pt();
		String codec_name = param.getCodec_name();
		// Packet size is the frame time times 8, so a 20 ms frame gives 160.
		int pacsize = param.getFrm_ptime() * 8;
		int freq = param.getClock_rate();
		int tx_cn_pt = param.getTx_cn_pt();
		int multy = param.getChannel();
		srtp_crypto_param rx_params = param.getRx_srtp();
		srtp_crypto_param tx_params = param.getTx_srtp();

		VsipAVSession mSession = VsipAVSession.getSession(sessionId);
		if (mSession == null) {
			return -1;
		}
		
		Log.e(TAG, "startVoiceEngine is " + dir);
		
		// When dir is not 3 and configuration says not to start voice in that case, no voice
		// channel is created; the session keeps whatever voice channel it had.
		if (dir != 3 && !mConfigService.isNeedStartVoiceWhenDirIsNot3()) {
			return 0;
		}
		
		// Uses the same send-only gating as startVideoEngine, but reports refusal with -1.
		if(dir == 1){
			switch(mConfigService.getVideoDir()){
			case 1://only first can do video
				if(vapi.vsip_call_get_count() > 1){//denotes that there are more than one call
					return -1;
				}else{
					break;
				}
			case 0:
			case 2:
				return -1;
			default:
				break;
			}
			
		}
		
		// dir 0 creates nothing and still returns 0.
		if(dir == 0){//remote not support audio

		} else {
			int voiceChannel = av.ave_VoE_CreateChannel();
			if (voiceChannel < 0 ) {
				Log.d(TAG, "VoE create channel failed "); //$NON-NLS-1$
				return -1;
			}
			mSession.voicechannel = voiceChannel;
			
			if (mTempConfigService.isConferenceMode()) {
				av.ave_VoE_SetMultipartyCall(voiceChannel, true);
			}
			
			// Reads the session's microphone mute state and writes it back through
			// setMicrophoneMute, so the session's mute state is applied again now that the new
			// channel exists.
			boolean isMute = mSession.isMicrophoneMute(false);
			mSession.setMicrophoneMute(isMute);
			Log.d(TAG, "voiceChanne=" + voiceChannel + ";sessionId=" + sessionId + ";isMute=" + isMute);
			// These static values are shared, so the last voice session started decides them for
			// everyone.
			setSupport_rfc2833(param.getSupport_rfc2833());
	    	setRfc2833_Payload(param.getTx_telephone_pt());

			Log.d(TAG, String.format("startVoiceEngine: the lport is %d, the rport is %d, the voiceChannel is %d", lport, rport, voiceChannel));//$NON-NLS-1$

			// Set receiver
			av.ave_VoE_SetRecDynamicCodec(voiceChannel, codec_name.equals("mpeg4-generic") ? param.getRx_aac().getMode() : codec_name, rx_pt, freq, pacsize, -1, multy);
			if(av.ave_VoE_SetLocalReceiver(voiceChannel, (int)lport) != 0){
				Log.d(TAG, "VoE set local receiver failed");//$NON-NLS-1$
			}

			//for secure, sdes or dtls
			if(param.getSecure() > 0){
				Log.d(TAG, "startVoiceEngine: getSecure > 0 ");
				av.ave_VoE_SetSrtpKeyRx(voiceChannel, rx_params.getProfile_type(), rx_params.getKey(), rx_params.getLen(), rx_params.getHead(), rx_params.getDisablest());
				av.ave_VoE_SetSrtpKeyTx(voiceChannel, tx_params.getProfile_type(), tx_params.getKey(), tx_params.getLen(), tx_params.getHead(), tx_params.getDisablest());
			}else if(param.getPrivate_crypto() > 0){
				Log.d(TAG, "startVoiceEngine: getPrivate_crypto > 0 ");//get audio key
				String audioKey = mTempConfigService.getPayLoadMap();
				if (!TextUtils.isEmpty(audioKey)) {
					av.ave_VoE_SetSrtpKeyRx(voiceChannel, 7, audioKey, audioKey.length(), 0,0);
					av.ave_VoE_SetSrtpKeyTx(voiceChannel, 7, audioKey, audioKey.length(), 0,0);
				}else {
					Log.e(TAG, "startVoiceEngine: payLoadMap is null");
				}
			}
			if((dir == 2 || dir == 3)){
				if(av.ave_VoE_StartListen(voiceChannel) != 0){
					Log.d(TAG, "VoE start listen failed"); //$NON-NLS-1$
				}
			}

			// The current speaker volume is read and written back unchanged.
			int rLevel = av.ave_VoE_GetSpkeakerVolume();
			Log.d(TAG, "the rLevel is " + rLevel);//$NON-NLS-1$

			// Set speaker volume
			if(av.ave_VoE_SetSpkeakerVolume(rLevel) != 0){
				Log.d(TAG, "VoE set speaker volume failed"); //$NON-NLS-1$
			}

			// When this flag is set, playout starts here only for an incoming call being answered,
			// and the playout step near the end is skipped; on that model an outgoing call
			// therefore gets no playout from this method.
			boolean recordBeforePlayout = false;
			// on this device model playout is started before sending when answering an incoming call
			String deviceModel = Build.MODEL;
			
			if(deviceModel.equals("HUAWEI G520-0000")) { //$NON-NLS-1$
				recordBeforePlayout = true;
			}
			if (recordBeforePlayout && mSession.isIncomingForAnswer()){
				Log.d(TAG, "playout before record");//$NON-NLS-1$
				int ret = av.ave_VoE_StartPlayout(voiceChannel);
				Log.d(TAG, "VoE start playout result="+ret);//$NON-NLS-1$
			}

			if(av.ave_VoE_SetSendDestination(voiceChannel, (int)rport, raddr) != 0){
				Log.d(TAG, "VoE set send  destination failed");//$NON-NLS-1$
			}
			
			// The index found is only logged; a payload type not in the table leaves the loop with
			// no output.
			int i;
			for(i=0;i<ptype.length;i++)
			{
				if(ptype[i]==tx_pt)
				{
					Log.d(TAG, "pltype = "+tx_pt+"and num =" +i);
					break;
				}
			}
			
			if(mConfigService.isOpenVAD() ) {
				vad = 1;
			}else{
			    vad = 0;
			}
			
			// The local codec_name is replaced by the send-side AAC mode for mpeg4-generic, so
			// later uses of codec_name in this method see that mode.
			if((dir == 3) || (dir == 1)) {
				
				if(codec_name.equals("mpeg4-generic")){
					codec_name = param.getTx_aac().getMode();
				}
				
				Log.d(TAG, String.format("codeName is %s,tx_pt is %d,freq is %d,pacsize is %d, cn_pt is %d,vad is %d", codec_name, tx_pt, freq, pacsize, tx_cn_pt,vad)); //$NON-NLS-1$
				av.ave_VoE_SetSendCodecExt(voiceChannel, codec_name, tx_pt, freq, pacsize, -1, multy, tx_cn_pt,vad);
			    
			}

			// The DSCP value from configuration is applied only when QoS is enabled.
			if (mConfigService.isOpenQos()) {
				av.ave_VoE_SetSendTOS(voiceChannel, mConfigService.getRTPDSCP());
			}
			int aecMode = mConfigService.getAecMode();//way of aec
			int aeclevel = mConfigService.getAecLevel();//level of aec
			/** Set AEC mode and AEC status **/
			int enable = 0;
			int mode = 0;
			// With the complex calculation, levels 0 to 2 map to enable 1 to 3 with mode 0, and
			// higher levels keep enable 3 with mode level-2 (level 3 gives mode 1, level 5 gives
			// mode 3). Otherwise enable is the configured mode, and mode is 3 only when that value
			// is 3.
			if (mConfigService.isNeedComplexAceLevelCalc()) {
				if (aeclevel < 3) {
					enable = aeclevel + 1;
					mode = 0;
				}else {
					enable = 3;
					mode = aeclevel - 2;
				}
			}else {
				if (aecMode == 3) {
					mode = 3;
				}else {
					mode = 0;
				}
				enable = aecMode;
			}
			Log.d(TAG, "VoE set EC Status aecMode=" + aecMode 
					+ ";aeclevel=" + aeclevel + ";;;enable=" + enable 
					+ ";mode=" + mode);
			if(av.ave_VoE_SetECStatus(enable, mode) != 0) {
				Log.d(TAG, "VoE set EC Status failed");//$NON-NLS-1$
			}else {
				Log.d(TAG, "VoE set  EC Status success");//$NON-NLS-1$
			}
			
            
			/** Set Send AGC Status **/
			if (mConfigService.isOpenAgcSend()) {
				if(av.ave_VoE_SetAGCStatus(1) != 0) {
					Log.d(TAG, "VoE set Send AGC Status failed");//$NON-NLS-1$
				}
			}else {
				if(av.ave_VoE_SetAGCStatus(0) != 0) {
					Log.d(TAG, "VoE set Send AGC Status failed");//$NON-NLS-1$
				}
			}
			
			
			/** Set AGC **/
			if (mConfigService.isOpenAgcRecv()) {
				if(av.ave_VoE_SetRxAGCStatus(voiceChannel, 1, mConfigService.getAgcTarget()) != 0){
					Log.d(TAG, "VoE set AGC Status failed");//$NON-NLS-1$
				}
			}else {
				if(av.ave_VoE_SetRxAGCStatus(voiceChannel, 0, mConfigService.getAgcTarget()) != 0){
					Log.d(TAG, "VoE set AGC Status failed");//$NON-NLS-1$
				}
			}
			
			/** Set NS Mode and Status **/
			if (mConfigService.isOpenNS()) {
				if(av.ave_VoE_SetNSStatus(1) != 0) {
					Log.d(TAG, "VoE set NS Status failed");//$NON-NLS-1$
				}
			}else {
				if(av.ave_VoE_SetNSStatus(0) != 0) {
					Log.d(TAG, "VoE set NS Status failed");//$NON-NLS-1$
				}
			}
			
			// For an incoming call being answered, neither sending nor playout is started by this
			// method.
			if (!mSession.isIncomingForAnswer()) {
				if((dir == 3) || (dir == 1)) {
					if(av.ave_VoE_StartSend(voiceChannel) != 0) {
						Log.d(TAG, "VoE start send failed"); //$NON-NLS-1$

						// A failed send start is reported to the UI as a failure to create the
						// audio source.
						if (VsipSipService.MyCallback != null) {
							VsipSipService.MyCallback.callbackMediaControl(new VsipMediaControlEventArgs(VsipMediaControlEventTypes.createAudioSourceFailed));
						}
					}
				}
				
				if (!recordBeforePlayout){
					Log.d(TAG, "playout before record");//$NON-NLS-1$
					int ret = av.ave_VoE_StartPlayout(voiceChannel);
					Log.d(TAG, "VoE start playout result="+ret);//$NON-NLS-1$
				}
			}
			//for ipc application , mute speaker in VsipEngine.startSendVoice, and unmute in VsipEngine.stopSendVoice
			if (mConfigService.isNeedSpeakerMuteWhenStartVoice()) {
				mSession.setSpeakerMute(true);
				Log.d(TAG, "ipc project,do noting with sending voice");
			}
		} 
		return 0;
	}
	
	/**
	 * A camera counts as usable only when its id is non-negative and at least one channel is
	 * registered as using it.
	 */
	public boolean checkCamera() {
		if (cameraId < 0 || allChannel.size() <=0) {
			Log.e(TAG, "checkCamera: cameraId=" + cameraId + ";allChannel="+Arrays.toString(allChannel.toArray(new Integer[0])));
			return false;
		}else {
			return true;
		}
	}

	/**
	 * Nothing happens unless cameraId is greater than 0. A negative cameraType derives the angle
	 * from the custom orientation or the display rotation; otherwise cameraType is applied
	 * directly.
	 */
	public void changeCameraOrientation(int cameraType) {
		if (cameraId > 0) {
			int camIndex = mCameraInfoMgr.getCurCameraIndex();
			int sensorOrietation = av.ave_ViE_GetCameraOrientation(camIndex);
			int degree = 0;
			if (cameraType < 0) {
				degree = getCameraOrientation(sensorOrietation);
			}else 
				 degree = conversionOrientation(sensorOrietation, cameraType);
			av.ave_ViE_SetRotation(cameraId, degree);
		}
	}
	
	/**
	 * Combines the sensor angle with a rotation step from 0 to 3 and wraps the result into 0..359.
	 * Examples: sensor 90 with type 1 gives 0, sensor 0 with type 1 gives -90 and then 270, and
	 * sensor 270 with type 3 gives 540 and then 180.
	 */
	public int conversionOrientation(int sensorOrientation, int cameraType) {
		int degree = 0;
		switch (cameraType) {
		case 0:
			degree = sensorOrientation;
			break;
		case 1:
			if (sensorOrientation > 180) {
				degree = sensorOrientation+90;
			}else {
				degree = sensorOrientation-90;
			}
			break;
		case 2:
			if (sensorOrientation > 180) {
				degree = sensorOrientation+180;
			}else {
				degree = sensorOrientation-180;
			}
			break;
		case 3:
			if (sensorOrientation > 180) {
				degree = sensorOrientation+270;
			}else {
				degree = sensorOrientation-270;
			}
			break;
		default:
			degree = sensorOrientation;
			break;
		}
		// Adding 360 first keeps the modulo result non-negative, because the subtracting cases can
		// reach -270.
		degree = (degree + 360) % 360 ;
		return degree;
	}
	
	/**
	 * A non-negative custom orientation from configuration overrides the display rotation, and
	 * either value is used as the step for conversionOrientation.
	 */
	public int getCameraOrientation(int sensorOrientation) {
		int degree = 0;
		// use the custom camera orientation if set, otherwise the display rotation
		int customCameraOrientation = mConfigService.getCustomCameraOrientation();
		if (customCameraOrientation >= 0) {
			degree = customCameraOrientation;
		}else {
			int displatyRotation = VsipApplication.getDefaultDisplay().getRotation();
			degree = displatyRotation;
		}
		
		Log.d(TAG, "getCameraOrientation():displatyRotation=" + degree);
		int result = conversionOrientation(sensorOrientation, degree);
		return result;
	}

	/**
	 * Returns 0 once the request has been handed on, not when the picture is taken; the callback
	 * is registered statically before the "_take_picture" request goes out.
	 */
	public int takePicture(Camera.PictureCallback picCallback) {
		int result = -1;
		Log.d(TAG, "takePicture():  ");
		if (checkThread()) {
			synchronized (this) {
				if (checkCamera()) {
					VideoCaptureAndroid.setsPictureCallback(picCallback);
					av.ave_VIE_SetCameraParam(cameraId, "_take_picture");
					result = 0;
				}
			}
		}
		return result;
	}

	/**
	 * Returns -1 when called on the main thread during view creation or when no camera is usable.
	 */
	public int autoFocus(){
		Log.d(TAG, "autoFocus():  ");
		int result = -1;
		if (checkThread()) {
			synchronized (this) {
				if (checkCamera()) {
					av.ave_VIE_SetCameraParam(cameraId, "_auto_focus");
				    result = 0;
				}
			}
		}
		return result;
	}
	
	/**
	 * @param foucArea area
	 */
	public int autoAreasFocus(List<Camera.Area> foucArea){
		int result = -1;
		Log.d(TAG, "autoAreasFocus():  ");
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (checkThread()) {
				synchronized (this) {
					if (checkCamera()) {
						VideoCaptureAndroid.setsFoucAreas(foucArea);
						av.ave_VIE_SetCameraParam(cameraId, "_auto_areas_focus");
					    result = 0;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * The native parameter string is fetched only for logging; the returned object comes from
	 * VideoCaptureAndroid, and null is returned when the guards fail.
	 */
	public Camera.Parameters getCameraParams(){
		Camera.Parameters param = null;
		if (checkThread()) {
			synchronized (this) {
				if (checkCamera()) {
					String paramString = av.ave_ViE_GetCameraParam(cameraId);
					Log.d(TAG, "getCameraParams :param = " + paramString);
					param = VideoCaptureAndroid.getParameters();
				}
			}
		}
		return param;
	}
	
	/**
	 * A null params object returns -1 without touching the camera.
	 */
	public int setCameraParams(Camera.Parameters params){
		Log.d(TAG, "setCameraParams(): params="+params);
		int result = -1;
		if (checkThread()) {
			synchronized (this) {
				if (params != null) {
					if (checkCamera()) {
						VideoCaptureAndroid.setParameters(params);
						av.ave_VIE_SetCameraParam(cameraId, "setParameters");
						result = 0;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Takes a snapshot of the session's rendered video channel and returns the
	 * ave_ViE_GetRenderSnapshot result.
	 */
	public int setSnapShot(String savedPath, VsipAVSession mSession) {
		int result = -1;
		
		result = av.ave_ViE_GetRenderSnapshot(mSession.videochannel, savedPath);
		
		return result;
	}
	/**
	 * Maps a video channel id to its session id; written by startVideoEngine.
	 */
	HashMap<Integer, Integer> sSessionsID = new HashMap<Integer,Integer>();
		
	
	/**
	 * The result of starting the recording is only logged.
	 */
	public void startRecording(String savedPath, VsipAVSession mSession) {
		int voe = av.ave_ViE_StartRecording(mSession.videochannel, savedPath, 0);
		
		Log.d(TAG, "startRecording,channel = " + mSession.videochannel + ", ret = " + voe);
	}
	
	public void stopRecording(VsipAVSession mSession) {
		int vie = av.ave_ViE_StopRecording(mSession.videochannel, 0);
		
		Log.d(TAG, "stopRecording,channel = " + mSession.videochannel + ", ret = " + vie);
	}
	
	/**
	 * These send and playout helpers take a voice channel id directly, and their failures are only
	 * logged.
	 */
	public void startAudioSend(int channelID) {
		int ret = av.ave_VoE_StartSend(channelID);
		if(ret != 0) {
			Log.d(TAG, "playing, VoE start send failed");
		}
	}

	public void stopAudioSend(int channelID) {
		int ret = av.ave_VoE_StopSend(channelID);
		if(ret != 0) {
			Log.d(TAG, "playing, VoE stop send failed");
		}

	}

	/**
	 * Records the session's voice channel in the given file format; the result is only logged.
	 */
	public void startAudioRecording(String savedPath, VsipAVSession mSession, int fileFormat) {
		
        int ret = av.ave_VoE_StartRecordingEx(mSession.voicechannel, savedPath, fileFormat);
        
        Log.d(TAG, "startAudioRecording,channel = " + mSession.voicechannel + ", ret = " + ret);

	}
	
	public void stopAudioRecording(VsipAVSession mSession, int fileFormat) {
		int ret = av.ave_VoE_StopRecordingEx(mSession.voicechannel, fileFormat);
		
		Log.d(TAG, "stopRecording,channel = " + mSession.voicechannel + ", ret = " + ret);
	}

	public void startAudioPlayout(int channelID) {
		
		int ret = av.ave_VoE_StartPlayout(channelID);
		if(ret != 0) {
			Log.d(TAG, "playing,VoE start playout failed");//$NON-NLS-1$
		}
	}
	
	public void stopAudioPlayout(int channelID) {
		int ret = av.ave_VoE_StopPlayout(channelID);
		if(ret != 0) {
			Log.d(TAG, "playing, stop playout failed");//$NON-NLS-1$
		}

	}
	
	/**
	 * The id is a voice channel; a negative id asks about all sessions, and an unknown channel
	 * reports false.
	 */
	@Deprecated
	public static boolean isMute(int id){
		if(id >= 0){
			VsipAVSession session = VsipAVSession.getSessionByVoiceChannel(id);
			return session != null ? session.isSpeakerMute() : false;
		}else
			return VsipAVSession.isAllSpeakerMute();
	}
	@Deprecated
	public static int setMuteOn(int status, int id){
		boolean result;
		if(id >= 0){
			VsipAVSession session = VsipAVSession.getSessionByVoiceChannel(id);
			result = session != null ? session.setSpeakerMute(status == 1) : false;
		}else
			result = VsipAVSession.setAllSpeakerMute(status == 1);
		
		return result ? 0 : -1;
	}
	
	@Deprecated
	public static int setMultipartyCallMute(int id, boolean muted){
		boolean result;
		if(id >= 0){
			VsipAVSession session = VsipAVSession.getSessionByVoiceChannel(id);
			result = session != null ? session.setMicrophoneMute(muted) : false;
		}else{
			result = true;
			for (VsipAVSession session : VsipAVSession.getSessions().values())
				result &= session.setMicrophoneMute(muted);
		}
		
		return result ? 0 : -1;
	}
	
	@Deprecated
	public static boolean isMultipartyCallMute(int id){
		if(id >= 0){
			VsipAVSession session = VsipAVSession.getSessionByVoiceChannel(id);
			return session != null ? session.isMicrophoneMute() : false;
		}else{
			boolean muted = !VsipAVSession.getSessions().isEmpty();
			for (VsipAVSession session : VsipAVSession.getSessions().values())
				muted &= session.isMicrophoneMute();
			return muted;
		}
	}
	
	/**
	 * Moves to the next camera index in a cycle: with 2 cameras, index 1 becomes 2 % 2 = 0. A
	 * single camera at index 0 is left alone.
	 */
	public void changeCamera(int channelID) {
		
		int num = Camera.getNumberOfCameras();
		if (num <= 0) {
			return;
		}else {
			int index = mCameraInfoMgr.getCurCameraIndex();
			if (num == 1 && index == 0) {
				return;
			}else {
				
				int currentCamID = ++index;
				currentCamID = currentCamID%num;
				restartCamera(channelID, CameraType.inner, currentCamID);
			}
		}
	}
	
	/**
	 * Returns false when the session is missing or has no video channel. The channel is stopped
	 * (render, receive, send), its renderer removed and the channel deleted before the camera is
	 * considered.
	 */
	public boolean stopVideoEngine(int sessionId){
		Log.d(TAG, "stopVideoEngine():sessionId=" + sessionId);

		VsipAVSession mSession = VsipAVSession.getSession(sessionId);
		
		if(mSession == null) {
			Log.d(TAG, "stopVideoEngine mSession is null..");
			return false;
		}
		
		if(mSession.videochannel == -1) {
			Log.d(TAG, "stopVideoEngine videochannel is -1");

			return false;
		}

		Log.d(TAG, "stopVideoEngine  videochannel = " + mSession.videochannel + ",cameraBelongChannel ="+cameraBelongChannel);
		av.ave_ViE_StopRender(mSession.videochannel);
		Log.d(TAG, "stopVideoEngine =======1");
		av.ave_ViE_StopReceive(mSession.videochannel);
		Log.d(TAG, "stopVideoEngine =======2");
		av.ave_ViE_StopSend(mSession.videochannel);
		Log.d(TAG, "stopVideoEngine =======3");
		av.ave_ViE_removeRemoteRenderer(mSession.videochannel);
		Log.d(TAG, "stopVideoEngine =======4");
		av.ave_ViE_DeleteChannel(mSession.videochannel);
		Log.d(TAG, "stopVideoEngine =======5");
		
		// While the camera belongs to ConfBelongChannel, it is stopped through the default
		// StopCamera branch with that value and the ownership is kept; otherwise it is stopped
		// only if this session's channel owned it, and the ownership is then cleared.
		if (cameraBelongChannel == 9000) {
			StopCamera(9000);
		}else if (cameraId != -1 && cameraBelongChannel == mSession.videochannel) {
			Log.d(TAG, "stopVideoEngine will stop camera");
			StopCamera(mSession.videochannel);
			cameraBelongChannel = -1;
		}
		
		Log.d(TAG, "stopVideoEngine =======6 end");
		mSession.videochannel = -1;
		mRemoteView.remove(sessionId);
		return true;
	}

	/**
	 * Every teardown step runs even if an earlier one fails, since failures are only logged; an
	 * active recording is reported as stopped before the channel is deleted.
	 */
	public void stopVoiceEngine(int sessionId){
		Log.d(TAG, "stopVoiceEngine():sessionId=" + sessionId);
		VsipAVSession mSession = VsipAVSession.getSession(sessionId);
		if (mSession == null) {
			Log.d(TAG, "stopVoiceEngine mSession is null..");
			return;
		}
		if (mSession.voicechannel == -1) {
			Log.d(TAG, "stopVoiceEngine voicechannel is -1");
			return;
		}
		
		Log.d(TAG, "stopVoiceEngine voicechannel = " + mSession.voicechannel);

		if (mSession.bRecording) {
			if (VsipSipService.MyCallback != null) {
				VsipSipService.MyCallback.callbackStopRecord(sessionId);
			}
			mSession.bRecording = false;
		}
		
		Log.d(TAG, "stopVoiceEngine -------1");
		if (av.ave_VoE_StopSend(mSession.voicechannel) != 0) {
			Log.d(TAG, "VoE stop send failed"); //$NON-NLS-1$
		}
		
		Log.d(TAG, "stopVoiceEngine -------2");
		
		if (av.ave_VoE_StopListen(mSession.voicechannel) != 0) {
			Log.d(TAG, "VoE stop listen failed"); //$NON-NLS-1$
		}
		Log.d(TAG, "stopVoiceEngine -------3");
		
		if (av.ave_VoE_StopPlayout(mSession.voicechannel) != 0) {
			Log.d(TAG, "VoE stop playout failed"); //$NON-NLS-1$
		}
		
		Log.d(TAG, "stopVoiceEngine -------4");
		
		if (av.ave_VoE_DeleteChannel(mSession.voicechannel) != 0) {
			Log.d(TAG, "VoE delete channel failed"); //$NON-NLS-1$
		}
		
		Log.d(TAG, "stopVoiceEngine -------5 end");
		
		mSession.voicechannel = -1;
	}

	
	/**
	 * Keeps the current camera type if it is inner or ipc, otherwise uses the configured type, and
	 * always reuses the current camera index.
	 */
	public void StartCamera(int videoChannelID) {
		CameraType type = mCameraInfoMgr.getCurCameraType();
		switch (type) {
		case inner:
		case ipc:
			break;
		default:
			//load from cfg
			type = mCameraInfoMgr.getCameraType();
			break;
		}
		startCamera(videoChannelID, type, mCameraInfoMgr.getCurCameraIndex());
	}
	
	/**
	 * startCamera holds this while it waits for the main thread to build a view, so a main-thread
	 * call that then waits for this would block both threads; such calls are refused instead.
	 */
	private boolean checkThread() {
		if (isInCreateSurfaceView && VsipNativeService.getMainThreadId() == Thread.currentThread().getId()) {
			Log.e(TAG, "checkThread error ...current thread is main thread , but main thread in ceaate surface view....");
			return false;
		}else {
			return true;
		}
	}
	/**
	 * The channel is added to allChannel and startCamera is announced before the camera is known
	 * to exist, so a failed start still leaves the channel registered.
	 */
	public synchronized void startCamera(int videoChannelID, CameraType type, int index){
		int result = 0;
		Log.d(TAG, "startCamera() channel=" + videoChannelID + ";type=" + type + ";index=" + index);
		allChannel.add(videoChannelID);
		VsipSipService.MyCallback.callbackMediaControl(new VsipMediaControlEventArgs(VsipMediaControlEventTypes.startCamera, videoChannelID));
		SurfaceView mLocal = createSurfaceView(mLocalViewFactory);
		mLocalHolder = mLocal.getHolder();
		Log.d(TAG, "startCamera: mLocal=" + mLocal);
		
		boolean doRestartCamera = true;
		
		int cameraCount = 0;
		switch (type) {
		case inner:
			cameraCount = Camera.getNumberOfCameras();
			break;
		case ipc:
			cameraCount = mCameraInfoMgr.getIpcCameraInfosSize();
			break;
		default:
			cameraCount = Camera.getNumberOfCameras();
			break;
		}

		// A valid index is kept; an out-of-range index falls back to 0 when any camera exists, and
		// with no camera the result is -3 and nothing is started.
		if (index >= 0 && index < cameraCount) {

		}else {
			if (cameraCount > 0) {
				index = 0;
			}else {
				// no camera available
				result = -3;
				doRestartCamera = false;
			}
		}
		
		if (doRestartCamera) {
			
			switch (type) {
			case inner:
				result = av.ave_ViE_StartCamera(videoChannelID, index);
				// For built-in cameras a positive result is used as the camera id for setting the
				// rotation.
				if (result > 0) {
					av.ave_ViE_SetRotation(result, getCameraOrientation(av.ave_ViE_GetCameraOrientation(index)));
				}
				break;

			case ipc:
				// For ipc cameras the local view is attached to LocalPreChannel as a renderer, and
				// the index is passed one higher than the stored index.
				mCameraInfoMgr.initIPCInfoToVie();	
				av.ave_ViE_AddRemoteRenderer(LocalPreChannel, mLocal);
				result = av.ave_ViE_StartCamera_ipc(videoChannelID, 0, index+1);
				break;

			default:
				result = av.ave_ViE_StartCamera(videoChannelID, index);
				if (result > 0) {
					av.ave_ViE_SetRotation(result, getCameraOrientation(av.ave_ViE_GetCameraOrientation(index)));
				}
			break;
			}
			
			// The result is stored even when it is negative, which later makes checkCamera and
			// startVideoEngine treat the camera as absent or failed.
			cameraId = result;
			
			mCameraInfoMgr.setCurCameraType(type);
			mCameraInfoMgr.setCurCameraIndex(index);
		}
		// Only -3 and -1 are reported to the handler as start failures.
		switch (result) {
		case -3:
		case -1:
			mHandler.startCameraFail(result);
			break;

		default:
			break;
		}
		
		VsipMediaControlEventTypes add = null;
		VsipAVSession session = null;
		// The local preview channel is announced for the calling session; any other channel is
		// announced for the session that owns that video channel, or -1 when none does.
		if (videoChannelID == LocalPreChannel) {
			add = VsipMediaControlEventTypes.addLocalPreView;
			session = VsipAVSession.getCallingSession();
		}else {
			add = VsipMediaControlEventTypes.addLocalView;
			session = VsipAVSession.getSessionByVideoChannel(videoChannelID);
		}
		
		int sessionID = session == null ? -1 : session.getId();
		
		VsipSipService.MyCallback.callbackMediaControl(new VsipMediaControlEventArgs(sessionID, add, mLocal));
		Log.d(TAG, "startCamera end," + Thread.currentThread().getName() + ",channel=" + videoChannelID +",retult=" + result + ",cameraId=" + cameraId + ";allChannel="+Arrays.toString(allChannel.toArray(new Integer[0])));
	}
	/**
	 * The argument selects the stop mode. ClearAllChannel stops the camera and forgets all
	 * channels. ForceStopChannel also releases the local surface. LocalPreChannel passes its own
	 * value to the stop call. Any other value removes just that channel. cameraId is left
	 * unchanged.
	 */
	public void StopCamera(int lyncSpecailChannels) {
		Log.d(TAG, "StopCamera() channel=" + lyncSpecailChannels + " ;cameraId=" + cameraId);

		// Refused on the main thread during view creation, for the same reason as the other camera
		// calls.
		if (!checkThread()) {
			return ;
		}
		synchronized (this) {
			int result = 0;
			switch (lyncSpecailChannels) {
			case ClearAllChannel:
				result = av.ave_ViE_StopCamera(cameraId, 0);
				allChannel.clear();
				break;
			case ForceStopChannel:
				result = av.ave_ViE_StopCamera(cameraId, 1);
				allChannel.clear();
				if (mLocalHolder != null) {
					mLocalHolder.getSurface().release();
					mLocalHolder = null;
				}
				break;
			case LocalPreChannel:
				result = av.ave_ViE_StopCamera(cameraId, LocalPreChannel);
				allChannel.remove(lyncSpecailChannels);
				break;
			default:
				result = av.ave_ViE_StopCamera(cameraId, 0);
				allChannel.remove(lyncSpecailChannels);
				break;
			}

			VsipSipService.MyCallback.callbackMediaControl(new VsipMediaControlEventArgs(VsipMediaControlEventTypes.stopCamera, lyncSpecailChannels));
			
			Log.d(TAG, "StopCamera end result=" + result+";allChannel="+Arrays.toString(allChannel.toArray(new Integer[0])));
		}
	}
	
	/**
	 * True only while the channel is registered in allChannel by startCamera and not yet removed
	 * by StopCamera.
	 */
	public boolean isStartCamera(int channel) {
		Log.d(TAG, "isStartCamera():channel=" + channel+ ";allChannel=" + Arrays.toString(allChannel.toArray(new Integer[0])));
		return allChannel.contains(channel);
	}
	
	public SurfaceHolder getLocalViewHolder() {
		return mLocalHolder;
	}
	
	public void setCameraBelongChannel(int cameraBelongChannel) {
		this.cameraBelongChannel = cameraBelongChannel;
	}
	
	@Deprecated
	public void refreshOrientation(int channelID) {
		
		CameraType type = mCameraInfoMgr.getCurCameraType();
		switch (type) {
		case inner:
		case ipc:
			break;
		default:
			//load from cfg
			type = mCameraInfoMgr.getCameraType();
			break;
		}
		changeCamera(channelID, type, mCameraInfoMgr.getCurCameraIndex());
	}
	
	//start new camera
	public void restartCamera(int channelID) {
		Log.d(TAG, "restartCamera():channel=" + channelID);
		StopCamera(channelID);
		StartCamera(channelID);
	}
	
	//start new camera
	public void restartCamera(int channelID, CameraType type, int index) {
		Log.d(TAG, "restartCamera():channel=" + channelID +";type=" + type + ";index=" +index);
		StopCamera(channelID);
		startCamera(channelID, type, index);
	}
	
	@Deprecated
	public void changeCamera(int channelID, CameraType type, int index) {
		VsipAVSession mSession = VsipAVSession.getSession(channelID);
		if (mSession == null || mSession.videochannel == -1) {
			Log.e(TAG, "restartCamera: return session=" + mSession);
			return;
		}
		
		restartCamera(mSession.videochannel, type, index);
	}
	
	/**
	 * Stops rendering, detaches the current renderer, then attaches the remote view saved for the
	 * session; that view is null if none was saved.
	 */
	public void showOnlyRemote(int sessionID) {
		VsipAVSession mSession = VsipAVSession.getSession(sessionID);
		if (mSession != null) {
			av.ave_ViE_StopRender(mSession.videochannel);
			av.ave_ViE_removeRemoteRenderer(mSession.videochannel);
			av.ave_ViE_AddRemoteRenderer(mSession.videochannel, mRemoteView.get(sessionID));
			av.ave_ViE_StartRender(mSession.videochannel);
		}
		
	}
	/**
	 * Restarts the camera on the session's video channel so the local view is created again.
	 */
	public void showOnlyLocal(int sessionID) {
		VsipAVSession mSession = VsipAVSession.getSession(sessionID);
		if (mSession != null) {
			Log.d(TAG, "showOnlyLocal()------->");
			StopCamera(mSession.videochannel);
			StartCamera(mSession.videochannel);
		}
	}
	
	/**
	 * Cycles to the next camera through changeCamera, passing sessionID.
	 */
	public void showLocalRemote(int sessionID) {
		changeCamera(sessionID);
	}
	/**
	 * Synchronized on this, so a start or stop here cannot interleave with startCamera or
	 * StopCamera; action 0 stops, 1 starts, and any other value returns false.
	 */
	public synchronized boolean startAndstopVideoEngine(stream_param param, int sessionId, int mediaSwitch){
		Log.d(TAG,"startAndstopVideoEngine() sid="+sessionId+";action="+mediaSwitch +"; currentThread= " + Thread.currentThread().getName());
		boolean result = false;
		
		switch (mediaSwitch) {
		case 0:
			result = stopVideoEngine(sessionId);
			break;
		case 1:
			result = startVideoEngine(param, sessionId);
			break;
		default:
			break;
		}
		return result;
	}
	/**
	 * local view factory
	 */
	private SurfaceViewFactory mLocalViewFactory = new LocalSurfaceViewFactory(this);
	
	/**
	 * remote view factory
	 */
	private SurfaceViewFactory mRemoteViewFactory = new RemoteSurfaceViewFactory(this);
	
	/**
	 * Channels currently registered as using the camera; checkCamera needs at least one entry.
	 */
	private HashSet<Integer> allChannel = new HashSet<Integer>();
	/**
	 * Holder of the most recent local view; the force-stop branch releases its surface and clears
	 * it.
	 */
	private SurfaceHolder mLocalHolder = null;
	/**
	 * Set only while a non-main thread waits for createSurfaceView; checkThread reads it.
	 */
	private boolean isInCreateSurfaceView = false;
	
	/**
	 * Special channel values: ConfBelongChannel is checked in stopVideoEngine, ClearAllChannel and
	 * ForceStopChannel select StopCamera modes, and LocalPreChannel marks the local preview in
	 * both camera methods.
	 */
	public static final int ConfBelongChannel = 9000;
	public static final int ClearAllChannel = 9800;
	public static final int ForceStopChannel = 10000;
	public static final int LocalPreChannel = 8888;
	
	private SurfaceView createSurfaceView(final SurfaceViewFactory factory) {
		final ViewLock lock = new ViewLock();
		
		Log.d(TAG, "createSurfaceView: will run on main thread ");
		
		// The flag is set only when called off the main thread, since only then does the main
		// thread have to run the task while this thread waits.
		if (VsipNativeService.getMainThreadId() != Thread.currentThread().getId()) {//not in main thread
			isInCreateSurfaceView = true;
		}
		
		VsipNativeService.runOnUIThread(new CreateSurfaceViewTask(this, lock, factory));
		// Waits only if isNeedWait is still set when the lock is taken; after an interrupt,
		// whatever lock.view holds is returned.
		synchronized (lock) {
			if (lock.isNeedWait) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		isInCreateSurfaceView = false;
		return lock.view;
		
	}
	
	
	Context context;
	
	/**
	 * Receives camera start failures from startCamera.
	 */
	MediaCallBackHandler mHandler;
	
	private MediaCallback mCallback;
	
	private CameraInfoMgr mCameraInfoMgr;
	private VsipSipService mSipService;
	VsipConfigurationService mConfigService;
	VsipTempConfigService mTempConfigService;
}
