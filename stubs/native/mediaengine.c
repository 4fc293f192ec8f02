/*
 * Stand-in for libmediaengine.so, the voice and video engine that org.almenex.engine.avJNI binds to
 * (loaded by org.telnevio.vsip.VsipEngine). No audio or video is captured, sent or played: every
 * call returns success (0) and channel ids count up from 0. A video channel keeps the size its
 * decoder is set up for: when it starts receiving, the engine reports that size to the Callback that
 * setCallbackObject installs (videoChangeSize), and a snapshot of its render writes the frame shown,
 * which stays blank (mid grey) as no media arrives, as a JPEG file of that size.
 */

#include <jni.h>
#include <stdlib.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>

struct avcodecInfo { int unused; };

struct Callback { int unused; };

static jint voe_channels;
static jint vie_channels;

static jclass director;
static jobject callback;

/* The video channels: the size the decoder is set up for, and whether it receives. */
#define MAX_VIE 64
static struct { jint width, height, receiving; } vie[MAX_VIE];

/* A baseline grey-scale JPEG of w x h, every 8x8 block mid grey: one Huffman code ("0") for a DC
 * difference of 0 and one for end of block, so each block is the two bits 00. */
static int write_frame(const char *path, int w, int h)
{
    static const unsigned char huff[] = { 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    long blocks = (long) ((w + 7) / 8) * ((h + 7) / 8), bytes = (blocks * 2 + 7) / 8, i;
    int pad = (int) (bytes * 8 - blocks * 2);
    FILE *f = fopen(path, "wb");
    if (f == NULL)
        return -1;
    fwrite("\xff\xd8\xff\xdb\x00\x43\x00", 1, 7, f);
    for (i = 0; i < 64; i++)
        fputc(1, f);
    fwrite("\xff\xc0\x00\x0b\x08", 1, 5, f);
    fputc(h >> 8, f); fputc(h & 255, f); fputc(w >> 8, f); fputc(w & 255, f);
    fwrite("\x01\x01\x11\x00", 1, 4, f);
    for (i = 0; i < 2; i++) {
        fwrite("\xff\xc4\x00\x14", 1, 4, f);
        fputc(i ? 0x10 : 0x00, f);
        fwrite(huff, 1, sizeof(huff), f);
    }
    fwrite("\xff\xda\x00\x08\x01\x01\x00\x00\x3f\x00", 1, 10, f);
    for (i = 0; i < bytes; i++)
        fputc(i == bytes - 1 ? (1 << pad) - 1 : 0, f);
    fwrite("\xff\xd9", 1, 2, f);
    return fclose(f) == 0 ? 0 : -1;
}

JNIEXPORT jlong JNICALL Java_org_almenex_engine_avJNI_new_1avcodecInfo(JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) calloc(1, sizeof(struct avcodecInfo));
}
JNIEXPORT void JNICALL Java_org_almenex_engine_avJNI_delete_1avcodecInfo(JNIEnv *env, jclass cls, jlong jarg1)
{
    struct avcodecInfo *p = (struct avcodecInfo *) (intptr_t) jarg1;
    free(p);
}
JNIEXPORT jlong JNICALL Java_org_almenex_engine_avJNI_new_1Callback(JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) calloc(1, sizeof(struct Callback));
}
JNIEXPORT void JNICALL Java_org_almenex_engine_avJNI_delete_1Callback(JNIEnv *env, jclass cls, jlong jarg1)
{
    struct Callback *p = (struct Callback *) (intptr_t) jarg1;
    free(p);
}
JNIEXPORT void JNICALL Java_org_almenex_engine_avJNI_Callback_1director_1connect(JNIEnv *env, jclass cls, jobject obj, jlong cptr, jboolean mem_own, jboolean weak_global)
{
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_Callback_1ipcCameraStatusCb(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jstring jarg4)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_Callback_1ipcCameraStatusCbSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jstring jarg4)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_Callback_1requestKeyFrame(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_Callback_1requestKeyFrameSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_Callback_1updateStats(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4, jint jarg5, jint jarg6, jint jarg7)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_Callback_1updateStatsSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4, jint jarg5, jint jarg6, jint jarg7)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_Callback_1videoChangeSize(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_Callback_1videoChangeSizeSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4)
{
    return 0;
}
JNIEXPORT void JNICALL Java_org_almenex_engine_avJNI_setCallbackObject(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    if (director == NULL)
        director = (*env)->NewGlobalRef(env, cls);
    if (callback != NULL)
        (*env)->DeleteGlobalRef(env, callback);
    callback = jarg1_ ? (*env)->NewGlobalRef(env, jarg1_) : NULL;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1init(JNIEnv *env, jclass cls, jint cpuFlag) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1native_1init(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SetVideoQuality(JNIEnv *env, jclass cls, jint mode) { }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SetH264Param(JNIEnv *env, jclass cls, jint width, jfloat fps, jint bitrate, jint keyframe)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SetCallback(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1StartCamera_1ipc(JNIEnv *env, jclass cls, jint index, jint local_port, jint fps)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1setIpc(JNIEnv *env, jclass cls, jint index, jstring user, jstring passwd, jstring dir)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1Create(JNIEnv *env, jclass cls, jobject jvm, jobject env_) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1CreateChannel(JNIEnv *env, jclass cls, jint index)
{
    jint c = vie_channels++;
    if (c < MAX_VIE)
        vie[c].width = vie[c].height = vie[c].receiving = 0;
    return c;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SetFecCodec(JNIEnv *env, jclass cls, jint index, jint red, jint fec) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SetLocalReceiver(JNIEnv *env, jclass cls, jint index, jint port) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SetSendCodec(JNIEnv *env, jclass cls, jint index, jint type, jint size, jint width, jint height, jint fps, jint max_bps, jint min_bps)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SetReceiveCodec(JNIEnv *env, jclass cls, jint index, jint type, jint pt, jint bps, jint max_bps, jint width, jint height, jint fps)
{
    if (index < 0 || index >= MAX_VIE)
        return -1;
    vie[index].width = width;
    vie[index].height = height;
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SetSendDestination(JNIEnv *env, jclass cls, jint index, jint rtp_port, jstring client_ip)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SetMtu(JNIEnv *env, jclass cls, jint index, jint mtu) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1StartCamera(JNIEnv *env, jclass cls, jint index, jint port) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1StopCamera(JNIEnv *env, jclass cls, jint index, jint port) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1ConnectCamera(JNIEnv *env, jclass cls, jint index, jstring name, jint val) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VIE_1SetCameraParam(JNIEnv *env, jclass cls, jint index, jstring param) { return 0; }
JNIEXPORT jstring JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1GetCameraParam(JNIEnv *env, jclass cls, jint index)
{
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SetRotation(JNIEnv *env, jclass cls, jint index, jint rotation) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1StartSend(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1StartReceive(JNIEnv *env, jclass cls, jint index)
{
    jmethodID m;
    if (index < 0 || index >= MAX_VIE)
        return -1;
    vie[index].receiving = 1;
    if (callback != NULL && vie[index].width > 0 && vie[index].height > 0) {
        m = (*env)->GetStaticMethodID(env, director, "SwigDirector_Callback_videoChangeSize", "(Lorg/almenex/engine/Callback;III)I");
        (*env)->CallStaticIntMethod(env, director, m, callback, index, vie[index].width, vie[index].height);
    }
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1EnableNACK(JNIEnv *env, jclass cls, jint index, jint enable) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1EnablePLI(JNIEnv *env, jclass cls, jint index, jint enable) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1EnableFEC(JNIEnv *env, jclass cls, jint index, jint enable, jint red, jint fec)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SettHybridNACKFECStatus(JNIEnv *env, jclass cls, jint index, jint enable, jint red, jint fec)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SetTMMBRStatus(JNIEnv *env, jclass cls, jint index, jint enable) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SetRembStatus(JNIEnv *env, jclass cls, jint index, jint sender, jint receiver) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SetKeyFrameRequestMethod(JNIEnv *env, jclass cls, jint index, jint method) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SetRPSI(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SetErrorCancel(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SendIFrame(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SetSrtpKeyTx(JNIEnv *env, jclass cls, jint index, jint cipher_type, jstring key, jint key_len, jint autn_type, jint autn_key_len)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SetSrtpKeyRx(JNIEnv *env, jclass cls, jint index, jint cipher_type, jstring key, jint key_len, jint autn_type, jint autn_key_len)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1AddRemoteRenderer(JNIEnv *env, jclass cls, jint index, jobject glsurface) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1StartRender(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1GetRenderSnapshot(JNIEnv *env, jclass cls, jint index, jstring path)
{
    const char *p;
    int r;
    if (index < 0 || index >= MAX_VIE || !vie[index].receiving || vie[index].width <= 0 || path == NULL)
        return -1;
    p = (*env)->GetStringUTFChars(env, path, NULL);
    r = write_frame(p, vie[index].width, vie[index].height);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return r;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1DynamicRateControl(JNIEnv *env, jclass cls, jint index, jint mode, jint delay) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1EnableColorEnhancement(JNIEnv *env, jclass cls, jint index, jint enable) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1removeRemoteRenderer(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1H264PackageMode(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SetExternalEncoder(JNIEnv *env, jclass cls, jint index, jint type, jstring name, jint pt, jint size, jint width, jint height, jint fps, jint bps, jint minbps)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1SetExternalDecoder(JNIEnv *env, jclass cls, jint index, jint pt, jstring name, jint bps, jint max_bps, jint min_bps, jint width, jint height, jint fps, jint accel)
{
    if (index < 0 || index >= MAX_VIE)
        return -1;
    vie[index].width = width;
    vie[index].height = height;
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1Resolution(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1StartRecording(JNIEnv *env, jclass cls, jint index, jstring path, jint val) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1StopRecording(JNIEnv *env, jclass cls, jint index, jint val) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1GetCameraOrientation(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1StopRender(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1StopSend(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1StopReceive(JNIEnv *env, jclass cls, jint index)
{
    if (index >= 0 && index < MAX_VIE)
        vie[index].receiving = 0;
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1DeleteChannel(JNIEnv *env, jclass cls, jint index)
{
    if (index >= 0 && index < MAX_VIE)
        vie[index].receiving = 0;
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1ViE_1Terminate(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1Create(JNIEnv *env, jclass cls, jobject jvm, jobject env_, jobject ctx) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1Init(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1SetLocalReceiver(JNIEnv *env, jclass cls, jint index, jint port) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1SetSendCodecExt(JNIEnv *env, jclass cls, jint index, jstring name, jint val, jint size, jint width, jint height, jint fps, jint max_bps, jint min_bps)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1SetSendDestination(JNIEnv *env, jclass cls, jint index, jint port, jstring ip) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1CreateChannel(JNIEnv *env, jclass cls) { return voe_channels++; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1SetSrtpKeyTx(JNIEnv *env, jclass cls, jint index, jint cipher_type, jstring key, jint key_len, jint autn_type, jint autn_key_len)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1SetSrtpKeyRx(JNIEnv *env, jclass cls, jint index, jint cipher_type, jstring key, jint key_len, jint autn_type, jint autn_key_len)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1StartPlayout(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1StartSend(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1StartListen(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1SetRecDynamicCodec(JNIEnv *env, jclass cls, jint index, jstring name, jint val, jint size, jint width, jint height, jint fps)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1SetSendTOS(JNIEnv *env, jclass cls, jint index, jint val) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1SetAGCStatus(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1SetRxAGCStatus(JNIEnv *env, jclass cls, jint index, jint t, jint val) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1StartRecordingEx(JNIEnv *env, jclass cls, jint index, jstring path, jint format)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1StopRecordingEx(JNIEnv *env, jclass cls, jint index, jint val) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1StopSend(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1SetECStatus(JNIEnv *env, jclass cls, jint index, jint enable) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1GetSpkeakerVolume(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1IsMute(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1SetLoudspeakerStatus(JNIEnv *env, jclass cls, jint enable) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1SetNSStatus(JNIEnv *env, jclass cls, jint enable) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1PlayDtmfTone(JNIEnv *env, jclass cls, jint val) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1ToneStart(JNIEnv *env, jclass cls, jint val) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1ToneStop(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1StopPlayout(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1StopListen(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1SetMute(JNIEnv *env, jclass cls, jint index, jint val) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1SetSpkeakerVolume(JNIEnv *env, jclass cls, jint val) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1SetMultipartyCall(JNIEnv *env, jclass cls, jint index, jboolean val) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1SetMultipartyCallMute(JNIEnv *env, jclass cls, jint index, jint val) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1GetMultipartyCallMute(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1DeleteChannel(JNIEnv *env, jclass cls, jint index) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1Delete(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_almenex_engine_avJNI_ave_1VoE_1Terminate(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL Java_org_almenex_engine_avJNI_swig_1module_1init(JNIEnv *env, jclass cls) { }
