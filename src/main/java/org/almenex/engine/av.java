/*
 * Exposes audio operations (names with VoE) and video operations (names with ViE) as static Java
 * methods. Each method forwards its arguments, in the same order, to the static method of avJNI
 * with the same name, and returns that method's result unchanged. The class has no fields and
 * never checks an argument, so it keeps no state between calls and enforces no call order,
 * channel-id rule or value range. Only setCallbackObject and ave_ViE_Vcodec_dec do more than
 * forward: both turn wrapper objects into the values their getCPtr methods give before passing
 * them on.
 */
package org.almenex.engine;

/**
 * Every member is static and no constructor is declared, so callers reach everything through the
 * class name and never need an instance.
 */
public class av {
  
  /**
   * The status from avJNI comes back as is; nothing here records whether Init has already run, so
   * a second call, or a call after ave_VoE_Terminate, goes straight through.
   */
  public static int ave_VoE_Init(){
    return avJNI.ave_VoE_Init();
  }
  
  public static int ave_VoE_Terminate(){
    return avJNI.ave_VoE_Terminate();
  }
  
  /**
   * The int from avJNI is returned untouched; nothing here separates a usable channel value from
   * any failure value, so the caller must read it.
   */
  public static int ave_VoE_CreateChannel(){
    return avJNI.ave_VoE_CreateChannel();
  }
  
  /**
   * port is not range-checked here, so a value such as 70000 or -1 reaches avJNI exactly as given.
   */
  public static int ave_VoE_SetLocalReceiver(int channelId, int port){
    return avJNI.ave_VoE_SetLocalReceiver(channelId, port);
  }
  
  /**
   * Despite the names localPort and localIp, these two values are forwarded as the destination,
   * port first and then the address string; a null localIp is passed on without a check.
   */
  public static int ave_VoE_SetSendDestination(int channelId, int localPort, String localIp){
    return avJNI.ave_VoE_SetSendDestination(channelId, localPort, localIp);
  }
  
  /**
   * The Start and Stop wrappers for listen, send and playout below each take only the channel id
   * and do not depend on one another; nothing here makes a Stop follow its matching Start.
   */
  public static int ave_VoE_StartListen(int channelId){
    return avJNI.ave_VoE_StartListen(channelId);
  }
  
  public static int ave_VoE_StartSend(int channelId){
    return avJNI.ave_VoE_StartSend(channelId);
  }
  
  public static int ave_VoE_StartPlayout(int channelId){
    return avJNI.ave_VoE_StartPlayout(channelId);
  }
  
  public static int ave_VoE_StopListen(int channelId){
    return avJNI.ave_VoE_StopListen(channelId);
  }
  
  public static int ave_VoE_StopPlayout(int channelId){
    return avJNI.ave_VoE_StopPlayout(channelId);
  }
  
  public static int ave_VoE_StopSend(int channelId){
    return avJNI.ave_VoE_StopSend(channelId);
  }
  
  
  public static int ave_VoE_DeleteChannel(int channelId){
    return avJNI.ave_VoE_DeleteChannel(channelId);
  }
  
  /**
   * ave_VoE_Delete and ave_VoE_Terminate are separate forwards and neither calls the other, so a
   * caller that needs both must make both calls.
   */
  public static int ave_VoE_Delete(){
    return avJNI.ave_VoE_Delete();
  }
  
  /**
   * volume is not clamped, so 1000 or -5 arrives at avJNI unchanged; the matching getter below
   * returns avJNI's int directly.
   */
  public static int ave_VoE_SetSpkeakerVolume(int volume){
    return avJNI.ave_VoE_SetSpkeakerVolume(volume);
  }
  
  /**
   * The enable flag is an int here, as in most setters of this class; ave_VoE_SetMultipartyCall is
   * the one enable that takes a boolean.
   */
  public static int ave_VoE_SetLoudspeakerStatus(int enable){
    return avJNI.ave_VoE_SetLoudspeakerStatus(enable);
  }
  
  public static int ave_VoE_GetSpkeakerVolume(){
    return avJNI.ave_VoE_GetSpkeakerVolume();
  }
  
  /**
   * This takes a single mode; ave_VoE_SetAGCStatusExt takes a separate enable flag as well, and
   * ave_VoE_SetRxAGCStatus adds a channel id.
   */
  public static int ave_VoE_SetAGCStatus(int mode){
    return avJNI.ave_VoE_SetAGCStatus(mode);
  }
  
  /**
   * Both values are forwarded with mode first and aecmMode second; swapping them at a call site
   * would not be caught, since both are plain ints.
   */
  public static int ave_VoE_SetECStatus(int mode, int aecmMode){
    return avJNI.ave_VoE_SetECStatus(mode, aecmMode);
  }
  
  public static int ave_VoE_SetNSStatus(int nsMode){
    return avJNI.ave_VoE_SetNSStatus(nsMode);
  }
  
  /**
   * dscp goes through without any range check on the value.
   */
  public static int ave_VoE_SetSendTOS(int channelId, int dscp){
    return avJNI.ave_VoE_SetSendTOS(channelId, dscp);
  }
  
  public static int ave_VoE_RingStart(int type, int loop){
    return avJNI.ave_VoE_RingStart(type, loop);
  }
  
  public static int ave_VoE_RingStop(){
    return avJNI.ave_VoE_RingStop();
  }
  
  public static int ave_VoE_SetRingVolume(int volume){
    return avJNI.ave_VoE_SetRingVolume(volume);
  }
  
  /**
   * The four ints keep the order channelId, dtmf, dtmfLengthMs, outBand; outBand is an int flag,
   * not a boolean.
   */
  public static int ave_VoE_SendDtmf(int channelId,  int dtmf, int dtmfLengthMs, int outBand){
    return avJNI.ave_VoE_SendDtmf(channelId, dtmf, dtmfLengthMs, outBand);
  }
  
  public static int ave_VoE_PlayDtmfTone(int code){
    return avJNI.ave_VoE_PlayDtmfTone(code);
  }
  
  public static int ave_VoE_SetDtmfPlayoutStatus(int channel, int enable){
    return avJNI.ave_VoE_SetDtmfPlayoutStatus(channel, enable);
  }
  
  public static int ave_VoE_SetSendTelephoneEventPayloadType(int channel, int type){
    return avJNI.ave_VoE_SetSendTelephoneEventPayloadType(channel, type);
  }
  
  public static int ave_VoE_SendTelephoneEvent(int channelId, int type, int payload){
    return avJNI.ave_VoE_SendTelephoneEvent(channelId, type, payload);
  }
  
  public static int ave_VoE_SetMute(int channel, int enable){
    return avJNI.ave_VoE_SetMute(channel, enable);
  }
  
  /**
   * Here enable is a boolean, so SetMultipartyCall(2, true) passes true, while
   * ave_VoE_SetMultipartyCallMute(2, 1) passes the int 1.
   */
  public static int ave_VoE_SetMultipartyCall(int channel, boolean enable){
    return avJNI.ave_VoE_SetMultipartyCall(channel, enable);
  }
  
  public static int ave_VoE_GetMultipartyCallMute(int channel){
    return avJNI.ave_VoE_GetMultipartyCallMute(channel);
  }
  
  public static int ave_VoE_SetMultipartyCallMute(int channel, int enable){
    return avJNI.ave_VoE_SetMultipartyCallMute(channel, enable);
  }
  
  public static int ave_VoE_SetDelayOffset(int offset){
    return avJNI.ave_VoE_SetDelayOffset(offset);
  }           
  /**
   * pathName is forwarded as given; this method checks neither the path nor whether a dump for the
   * channel is already running.
   */
  public static int ave_VoE_StartIncomingRTPDump(int channel, String pathName){
    return avJNI.ave_VoE_StartIncomingRTPDump(channel, pathName);
  };
  
  
  /**
   * The audio debug recording takes no channel, unlike ave_ViE_StartDebugRecording, which takes a
   * channel and a file name.
   */
  public static int ave_VoE_StartDebugRecording(String pathName){
    return avJNI.ave_VoE_StartDebugRecording(pathName);
  };
  
  
  public static int ave_VoE_StopIncomingRTPDump(int channel){
    return avJNI.ave_VoE_StopIncomingRTPDump(channel);
  };
  
  
  public static int ave_VoE_StopDebugRecording(){
    return avJNI.ave_VoE_StopDebugRecording();
  }
  
  
  /**
   * idx is not checked against ave_VoE_NumOfCodecs here, so an out-of-range index reaches avJNI as
   * given.
   */
  public static int ave_VoE_SetSendCodec(int channelId, int idx){
    return avJNI.ave_VoE_SetSendCodec(channelId,  idx);
  };
  
  
  public static int ave_VoE_IsMute(int channel){
    return avJNI.ave_VoE_IsMute(channel);
  };
  
  
  public static int ave_VoE_EnableHighPassFilter(int enable){
    return avJNI.ave_VoE_EnableHighPassFilter(enable);
  };
  
  
  public static int ave_VoE_EnableStereoChannelSwapping(int enable){
    return avJNI.ave_VoE_EnableStereoChannelSwapping(enable);
  };
  
  
  public static int ave_VoE_StartRecording(int channel, String fileName){
    return avJNI.ave_VoE_StartRecording(channel,  fileName);
  };
  
  public static int ave_VoE_StopRecording(int channel){
    return avJNI.ave_VoE_StopRecording(channel);
  };
  
  
  
  
  /**
   * The Ex form adds a fileFormat int. Its stop call takes an int file rather than a file name,
   * while ave_VoE_StopRecording takes only the channel.
   */
  public static int ave_VoE_StartRecordingEx(int channel, String fileName, int fileFormat){
    return avJNI.ave_VoE_StartRecordingEx(channel, fileName, fileFormat);
  }
  
  
  public static int ave_VoE_StopRecordingEx(int channel, int file){
    return avJNI.ave_VoE_StopRecordingEx(channel, file);
  }
  
  
  /**
   * loopCount is forwarded as given; this method gives no meaning to zero or negative counts.
   */
  public static int ave_VoE_StartPlayingFileLocally(int channel,  String fileNameUTF8, int loopCount){
    return avJNI.ave_VoE_StartPlayingFileLocally(channel,  fileNameUTF8,  loopCount);
  }
  
  
  public static int ave_VoE_StopPlayingFileLocally(int channel){
    return avJNI.ave_VoE_StopPlayingFileLocally(channel);
  }
  
  
  
  public static int ave_VoE_StartPlayingFileAsMicrophone(int channel, String fileNameUTF8, int loopCount){
    return avJNI.ave_VoE_StartPlayingFileAsMicrophone(channel,  fileNameUTF8,  loopCount);
  }
  
  
  public static int ave_VoE_StopPlayingFileAsMicrophone(int channel){
    return avJNI.ave_VoE_StopPlayingFileAsMicrophone(channel);
  }
  
  public static int ave_VoE_SetAMREncFormat(int channelId,  int mode){
    return avJNI.ave_VoE_SetAMREncFormat(channelId,  mode);
    
  };
  
  /**
   * The key travels as a String beside keyLength and authTagLength. Nothing here compares
   * keyLength with the string's length, so any needed consistency is not checked in this class.
   */
  public static int ave_VoE_SetSrtpKeyRx(int channelId, int cryptoSuite, String key, int encrypt, int keyLength, int authTagLength){
    return avJNI.ave_VoE_SetSrtpKeyRx(channelId,cryptoSuite, key,encrypt, keyLength, authTagLength);
  }
  
  public static int ave_VoE_SetSrtpKeyTx(int channelId, int cryptoSuite, String key, int encrypt, int keyLength, int authTagLength){
    return avJNI.ave_VoE_SetSrtpKeyTx(channelId,cryptoSuite, key,encrypt, keyLength, authTagLength);
  }
  
  /**
   * The nine arguments keep their order, from channelId and codecName through bitRate to vadMode
   * and dtxMode. A swapped pair of ints at a call site compiles and is forwarded unnoticed.
   */
  public static int ave_VoE_SetSendCodecExt(int channelId, String codecName, int payloadType, int sampleRate, int packetSize, int channels, int bitRate,int vadMode,int dtxMode){
    return avJNI.ave_VoE_SetSendCodecExt(channelId, codecName, payloadType, sampleRate, packetSize, channels, bitRate, vadMode, dtxMode);
  }
  
  public static int ave_VoE_SetAMRDecFormat(int channelId,int mode){
    return avJNI.ave_VoE_SetAMRDecFormat(channelId,mode);
  }
  
  public static int ave_VoE_SetAMRWbEncFormat(int channelId,int mode){
    return avJNI.ave_VoE_SetAMRWbEncFormat(channelId,mode);
  }
  
  public static int ave_VoE_SetAMRWbDecFormat(int channelId,int mode){
    return avJNI.ave_VoE_SetAMRWbDecFormat(channelId,mode);
  }
  
  
  
  /**
   * This takes the same first seven arguments as ave_VoE_SetSendCodecExt, without vadMode and
   * dtxMode.
   */
  public static int ave_VoE_SetRecDynamicCodec(int channelId, String codecName, int payloadType, int sampleRate, int packetSize, int channels, int bitRate){
    return avJNI.ave_VoE_SetRecDynamicCodec(channelId, codecName, payloadType, sampleRate, packetSize, channels, bitRate);
  }
  
  public static int ave_VoE_SetTypingDetectionStatus(int enable){
    return avJNI.ave_VoE_SetTypingDetectionStatus(enable);
  }
  
  public static int ave_VoE_SetAGCStatusExt(int enable, int mode){
    return avJNI.ave_VoE_SetAGCStatusExt(enable, mode);
  }
  
  public static int ave_VoE_SetRxAGCStatus(int channelId, int enable, int mode){
    return avJNI.ave_VoE_SetRxAGCStatus(channelId, enable, mode);
  }
  
  
  
  public static int ave_VoE_GetCodecString(int index, String codecString){
    return avJNI.ave_VoE_GetCodecString(index, codecString);
  }
  
  /**
   * The array avJNI returns is handed back directly, and this method makes no copy of it.
   */
  public static String [] ave_VoE_GetCodecs(){
    return avJNI.ave_VoE_GetCodecs();
  }
  
  /**
   * The count comes from its own avJNI call and is not derived from the length of
   * ave_VoE_GetCodecs here.
   */
  public static int ave_VoE_NumOfCodecs(){
    return avJNI.ave_VoE_NumOfCodecs();
  }
  
  
  
  /**
   * vm, env and context are typed as Object, so the compiler accepts any reference here and none
   * is checked in this method.
   */
  public static int ave_VoE_Create(Object vm,  Object env, Object context){
    return avJNI.ave_VoE_Create(vm, env, context);
  }
  
  /**
   * The video create call takes vm and context but, unlike ave_VoE_Create, no env argument.
   */
  public static int ave_ViE_Create(Object vm,  Object context){
    return avJNI.ave_ViE_Create(vm, context);
  }
  
  
  /**
   * The video channel is created from an int named audioChannel, which is passed on unchanged.
   */
  public static int ave_ViE_CreateChannel(int audioChannel){
    return avJNI.ave_ViE_CreateChannel(audioChannel);
  }
  
  public static int ave_ViE_DeleteChannel(int channel){
    return avJNI.ave_ViE_DeleteChannel(channel);
  }
  
  public static int ave_init(int mode){
    return avJNI.ave_init(mode);
  }
  
  /**
   * For one callback, two values go to avJNI, in this order: the value from Callback.getCPtr(cb),
   * then the cb reference itself. How a null cb is handled depends on Callback.getCPtr, not on
   * this method.
   */
  public static void setCallbackObject(Callback cb){
    avJNI.setCallbackObject(Callback.getCPtr(cb), cb);
  }
  
  
  public static int ave_native_init(){
    return avJNI.ave_native_init();
  }
  
  public static int ave_VoE_ToneStart(int tone){
    return avJNI.ave_VoE_ToneStart(tone);
  }
  
  public static int ave_VoE_ToneStop(){
    return avJNI.ave_VoE_ToneStop();
  }
  
  //vie
  
  public static int ave_ViE_ConnectCamera(int channel, String cameraId, int captureWidth)
  {
    // cameraId is a String here, while ave_ViE_StartCamera and ave_ViE_StopCamera take an int
    // camera id.
    return avJNI.ave_ViE_ConnectCamera(channel,  cameraId,  captureWidth);
  }
  
  public static int ave_ViE_DisconectCamera(int channel)
  {
    return avJNI.ave_ViE_DisconectCamera(channel);
  }
  
  public static int ave_VIE_SetCameraParam(int channel, String cameraParam)
  {
    return avJNI.ave_VIE_SetCameraParam(channel, cameraParam);
  }
  
  public static String ave_ViE_GetCameraParam(int channel)
  {
    // The String from avJNI is returned as is, including null if avJNI gives null.
    return avJNI.ave_ViE_GetCameraParam(channel);
  }
  
  public static void ave_ViE_SetCaptureCapability(int width, int height, int maxFrameRate)
  {
    // This setter and ave_ViE_SetVideoQuality return void, so callers get no status back from
    // them.
    avJNI.ave_ViE_SetCaptureCapability(width, height, maxFrameRate);
  }
  
  public static void ave_ViE_SetVideoQuality(int videoQuality)
  {
    avJNI.ave_ViE_SetVideoQuality(videoQuality);
  }
  
  public static int ave_ViE_SetRotation(int camType, int degree)
  {
    // degree is not normalised here, so 450 is passed as 450, not 90.
    return avJNI.ave_ViE_SetRotation(camType, degree);
  }
  
  public static int ave_ViE_GetCameraOrientation(int camType)
  {
    return avJNI.ave_ViE_GetCameraOrientation(camType);
  }
  
  public static String [] ave_ViE_GetCodecs() {
    return avJNI.ave_ViE_GetCodecs();
  }
  
  public static int ave_ViE_NumOfCodecs () {
    return avJNI.ave_ViE_NumOfCodecs();
  }
  
  public static int ave_ViE_GetCodecString(int index, String codecString) {
    return avJNI.ave_ViE_GetCodecString(index, codecString);
  }
  
  /**
   * Both SWIGTYPE_p_unsigned_char arguments are replaced by the value of
   * SWIGTYPE_p_unsigned_char.getCPtr before the call, while payload_h264 and payload_len pass as
   * ints. payload_len is not compared with the data here.
   */
  public static int ave_ViE_Vcodec_dec(int payload_h264, SWIGTYPE_p_unsigned_char payload_data_, int payload_len, SWIGTYPE_p_unsigned_char frame_data_) {
    return avJNI.ave_ViE_Vcodec_dec(payload_h264, SWIGTYPE_p_unsigned_char.getCPtr(payload_data_), payload_len, SWIGTYPE_p_unsigned_char.getCPtr(frame_data_));
  }
  
  public static int ave_ViE_closeDecode(int codecType) {
    return avJNI.ave_ViE_closeDecode(codecType);
  }
  
  public static int ave_ViE_openDecode(int codecType) {
    // Opening and closing a decoder are separate forwards keyed by codecType; nothing here pairs
    // them or tracks which types are open.
    return avJNI.ave_ViE_openDecode(codecType);
  }
  
  public static int ave_ViE_Terminate ()
  {
    return avJNI.ave_ViE_Terminate ();
  }
  
  public static int ave_ViE_setIpc (int channel, String cameraId, String userName, String passWord)
  {
    // userName and passWord are forwarded as given, with no null or empty check in this method.
    return avJNI.ave_ViE_setIpc (channel, cameraId, userName, passWord);
  }
  
  public static int ave_ViE_StartRecording(int channel, String fileName, int fileFormat){
    return avJNI.ave_ViE_StartRecording(channel, fileName, fileFormat);
  }
  
  /**
   * Stopping takes a recordType int rather than the fileName given to ave_ViE_StartRecording.
   */
  public static int ave_ViE_StopRecording(int channel, int recordType){
    return avJNI.ave_ViE_StopRecording(channel, recordType);
  }
  
  public static int ave_ViE_GetRenderSnapshot(int channel, String fileName){
    return avJNI.ave_ViE_GetRenderSnapshot(channel, fileName);
  }
  
  /**
   * send and receive are two independent int flags, forwarded in that order.
   */
  public static int ave_ViE_SetRembStatus(int channel, int send, int recv){
    return avJNI.ave_ViE_SetRembStatus(channel, send, recv);
  }
  
  //vie
  public static int ave_ViE_StartDebugRecording(int channel, String fileName){
    // Unlike the audio debug recording, the video debug recording is per channel.
    return avJNI.ave_ViE_StartDebugRecording(channel, fileName);
  }
  
  public static int ave_ViE_StartReceive(int channel){
    return avJNI.ave_ViE_StartReceive(channel);
  }
  
  public static int ave_ViE_StartRender(int channel)
  {
    return avJNI.ave_ViE_StartRender(channel);
  }
  
  public static int ave_ViE_StartSend(int channel)
  {
    return avJNI.ave_ViE_StartSend(channel);
  }
  
  public static int ave_ViE_StopCamera(int channel, int cameraId)
  {
    return avJNI.ave_ViE_StopCamera(channel, cameraId);
  }
  
  public static int ave_ViE_StopDebugRecording(int channel)
  {
    return avJNI.ave_ViE_StopDebugRecording(channel);
  }
  
  public static int ave_ViE_StopReceive(int channel)
  {
    return avJNI.ave_ViE_StopReceive(channel);
  }
  
  public static int ave_ViE_StopRender(int channel)
  {
    return avJNI.ave_ViE_StopRender(channel);
  }
  
  public static int ave_ViE_StopSend(int channel)
  {
    return avJNI.ave_ViE_StopSend(channel);
  }
  
  public static int ave_ViE_removeRemoteRenderer(int channel)
  {
    // Removal takes only the channel, while ave_ViE_AddRemoteRenderer also passes a renderer typed
    // as Object.
    return avJNI.ave_ViE_removeRemoteRenderer(channel);
  }
  
  public static int ave_ViE_SetExternalDecoder(int channel, int payloadType, String codecName, int width, int height, int frameRate, int startBitrate, int maxBitrate, int minBitrate, int maxQp)
  {
    // The ten arguments run channel, payloadType, codecName, width, height, frameRate,
    // startBitrate, maxBitrate, minBitrate, maxQp; the external-encoder method below uses the same
    // order.
    return avJNI.ave_ViE_SetExternalDecoder(channel, payloadType, codecName, width, height, frameRate, startBitrate, maxBitrate, minBitrate, maxQp);
  }
  
  public static int ave_ViE_SetExternalEncoder(int channel, int payloadType, String codecName, int width, int height, int frameRate, int startBitrate, int maxBitrate, int minBitrate, int maxQp)
  {
    return avJNI.ave_ViE_SetExternalEncoder(channel, payloadType, codecName, width, height, frameRate, startBitrate, maxBitrate, minBitrate, maxQp);
  }
  
  public static int ave_ViE_StopPlayFile(int fileId)
  {
    // Stopping takes an int fileId, while starting takes a file name, a loop value and no channel.
    return avJNI.ave_ViE_StopPlayFile(fileId);
  }
  
  public static int ave_ViE_StartPlayFile(String fileName, int loop)
  {
    return avJNI.ave_ViE_StartPlayFile(fileName, loop);
  }
  
  public static int ave_ViE_SetLocalReceiver(int channel, int port)
  {
    return avJNI.ave_ViE_SetLocalReceiver(channel, port);
  }

  public static int ave_ViE_SetCallback(int channel)
  {
    return avJNI.ave_ViE_SetCallback(channel);
  }

  public static int ave_ViE_DynamicRateControl(int channel, int bitrate, int frameRate)
  {
    // bitrate comes before frameRate; both are plain ints with no checks here.
    return avJNI.ave_ViE_DynamicRateControl(channel, bitrate, frameRate);
  }
  
  public static int ave_ViE_SetKeyFrameRequestMethod(int channel, int method)
  {
    return avJNI.ave_ViE_SetKeyFrameRequestMethod(channel, method);
  }
  
  public static int ave_ViE_EnableFEC(int channel, int enable, int redPayloadType, int fecPayloadType)
  {
    // Besides the enable flag, this passes both payload types in the order red then fec.
    // ave_ViE_SetFecCodec passes the same pair without a flag, and ave_ViE_SettHybridNACKFECStatus
    // uses the same four-argument layout.
    return avJNI.ave_ViE_EnableFEC(channel, enable, redPayloadType, fecPayloadType);
  }
  
  public static int ave_ViE_SetFecCodec(int channel, int redPayloadType, int fecPayloadType)
  {
    return avJNI.ave_ViE_SetFecCodec(channel, redPayloadType, fecPayloadType);
  }
  
  public static int ave_ViE_EnableNACK(int channel, int enable)
  {
    return avJNI.ave_ViE_EnableNACK(channel, enable);
  }
  
  public static int ave_ViE_SettHybridNACKFECStatus(int channel, int enable, int redPayloadType, int fecPayloadType)
  {
    return avJNI.ave_ViE_SettHybridNACKFECStatus(channel, enable, redPayloadType, fecPayloadType);
  }
  
  public static int ave_ViE_EnablePLI(int channel, int enable)
  {
    return avJNI.ave_ViE_EnablePLI(channel, enable);
  }
  
  public static int ave_ViE_SendIFrame(int channel)
  {
    return avJNI.ave_ViE_SendIFrame(channel);
  }
  
  public static int ave_ViE_SetRPSI(int channel)
  {
    return avJNI.ave_ViE_SetRPSI(channel);
  }
    
  public static int ave_ViE_EnableColorEnhancement(int channel, int enable)
  {
    return avJNI.ave_ViE_EnableColorEnhancement(channel, enable);
  }
  
  public static int ave_ViE_SetTMMBRStatus(int channel, int enable)
  {
    return avJNI.ave_ViE_SetTMMBRStatus(channel, enable);
  }
  
  public static int ave_ViE_H264PackageMode(int mode)
  {
    return avJNI.ave_ViE_H264PackageMode(mode);
  }
  
  public static int ave_ViE_SetH264Param(int channel, float frameRate, int bitrate, int profile)
  {
    // frameRate is a float and is forwarded without rounding, so 29.97f reaches avJNI as 29.97f.
    return avJNI.ave_ViE_SetH264Param(channel, frameRate, bitrate, profile);
  }
  
  public static int ave_ViE_SetH264SPS(String sps, int length)
  {
    // The SPS text and its length go as separate arguments; the length is not taken from sps here.
    return avJNI.ave_ViE_SetH264SPS(sps, length);
  }
  
  public static int ave_ViE_Resolution(int resolution)
  {
    return avJNI.ave_ViE_Resolution(resolution);
  }
  
  public static int ave_ViE_SetMtu(int channel, int mtu)
  {
    return avJNI.ave_ViE_SetMtu(channel, mtu);
  }
  
  public static int ave_ViE_StartIncomingRTPDump(int channel, String fileName)
  {
    return avJNI.ave_ViE_StartIncomingRTPDump(channel, fileName);
  }
  
  public static int ave_ViE_StopIncomingRTPDump(int channel)
  {
    return avJNI.ave_ViE_StopIncomingRTPDump(channel);
  }
  
  public static int ave_ViE_SetSendDestination(int channel, int port, String ip)
  {
    // The video destination keeps the audio order: channel, port, then the address string.
    return avJNI.ave_ViE_SetSendDestination(channel, port, ip);
  }
  
  public static int ave_ViE_SetSrtpKeyRx(int channelId, int cryptoSuite, String key, int encrypt, int keyLength, int authTagLength)
  {
    return avJNI.ave_ViE_SetSrtpKeyRx(channelId, cryptoSuite, key, encrypt, keyLength, authTagLength);
  }
  
  public static int ave_ViE_SetSrtpKeyTx(int channelId, int cryptoSuite, String key, int encrypt, int keyLength, int authTagLength)
  {
    return avJNI.ave_ViE_SetSrtpKeyTx(channelId, cryptoSuite, key, encrypt, keyLength, authTagLength);
  }
  
  public static int ave_ViE_SetSendCodec(int channel, int payloadType, int width, int height, int startBitrate, int maxBitrate, int minBitrate, int maxFrameRate)
  {
    // Eight ints run channel, payloadType, width, height, startBitrate, maxBitrate, minBitrate,
    // maxFrameRate; ave_ViE_SetReceiveCodec uses the same layout.
    return avJNI.ave_ViE_SetSendCodec(channel, payloadType, width, height, startBitrate, maxBitrate, minBitrate, maxFrameRate);
  }
  
  public static int ave_ViE_SetReceiveCodec(int channel, int payloadType, int width, int height, int startBitrate, int maxBitrate, int minBitrate, int maxFrameRate)
  {
    return avJNI.ave_ViE_SetReceiveCodec(channel, payloadType, width, height, startBitrate, maxBitrate, minBitrate, maxFrameRate);
  }
  
  public static int ave_ViE_SendUdpPacket(int channel, String data, int length, int port)
  {
    // data is a String with a separate length and a port; no address is passed, and length is not
    // compared with the string here.
    return avJNI.ave_ViE_SendUdpPacket(channel, data, length, port);
  }
  
  public static int ave_ViE_SetErrorCancel(int enable)
  {
    return avJNI.ave_ViE_SetErrorCancel(enable);
  }
  
  public static int ave_ViE_AddRemoteRenderer(int channel, Object renderer)
  {
    return avJNI.ave_ViE_AddRemoteRenderer(channel, renderer);
  }

  public static int ave_ViE_StartCamera_ipc (int channel, int width, int height) {
    // This camera start takes a width and a height, while ave_ViE_StartCamera takes an int camera
    // id instead.
    return avJNI.ave_ViE_StartCamera_ipc(channel, width, height);
  }
  
  public static int ave_ViE_StartCamera (int channel, int cameraId) {
    return avJNI.ave_ViE_StartCamera(channel, cameraId);
  }

}
