/*
 * Stand-in for libHbgRemoteComm.so, the infrared remote control library that com.ds.remote.Device
 * binds to (loaded by app.aircon.state.AirconState). There is no infrared hardware: nothing is sent
 * or learned. It keeps the air conditioner state bytes (Device.ADR_*) that the Java reads back with
 * HBioctlGetAdrVar, sets them with HBioctlSetAdrVar/HBioctlSetAdrVar2, starts them at
 * HB_IOCTL_INIT with the defaults AirconState shows, and steps them on each HB_IOCTL_KeyDn as the
 * key (app.remote.keys.RemoteKey) names.
 */

#include <jni.h>
#include <stdlib.h>
#include <stdint.h>
#include <string.h>

#define ADR_VAR_LEN 14
enum { ADR_MODE, ADR_TMP, ADR_FANLEV, ADR_FANDIR, ADR_AFANDIR, ADR_MFANDIR, ADR_CKHOUR, ADR_TIMEON,
       ADR_TIMEOFF, ADR_KEYVAL, ADR_SYSFLAG, ADR_TMSTATE7, ADR_TMSTATE3, ADR_CKMIN };
/* Device.OPERATION ordinals */
enum { HB_IOCTL_INIT = 0, HB_IOCTL_KeyDn = 5 };
/* app.remote.keys.RemoteKey ordinals */
enum { POWER, TUP, TDOWN, MODE, FANLEV, AFANDIR, MFANDIR, TIMEON, TIMEOFF, TIMECL, SLEEP, HEAT,
       STRONG, LIGHT, AIRCLEAR, ECONOMIC };

static jbyte adr[ADR_VAR_LEN];

static jint byte_field(JNIEnv *env, jobject o, const char *name)
{
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, "B");
    return (*env)->GetByteField(env, o, f);
}

/* steps the byte at i through 0..count-1 */
static void cycle(int i, int count)
{
    adr[i] = (jbyte) ((adr[i] + 1) % count);
}

static void press(int key)
{
    switch (key) {
    case POWER: adr[ADR_SYSFLAG] ^= 0x01; break;
    case TUP: if (adr[ADR_TMP] < 14) adr[ADR_TMP]++; break;   /* 16..30 degrees */
    case TDOWN: if (adr[ADR_TMP] > 0) adr[ADR_TMP]--; break;
    case MODE: cycle(ADR_MODE, 5); break;                      /* WorkMode */
    case FANLEV: cycle(ADR_FANLEV, 4); break;                  /* FanLevel */
    case AFANDIR: cycle(ADR_AFANDIR, 10); break;               /* AutoFanDir */
    case MFANDIR: cycle(ADR_MFANDIR, 10); break;               /* ManualFanDir */
    case TIMEON: cycle(ADR_TIMEON, 13); break;                 /* TimerHourOn */
    case TIMEOFF: cycle(ADR_TIMEOFF, 13); break;               /* TimerHourOff */
    case TIMECL: adr[ADR_TIMEON] = 0; adr[ADR_TIMEOFF] = 0; adr[ADR_SYSFLAG] &= ~0x08; break;
    case SLEEP: adr[ADR_SYSFLAG] ^= 0x02; break;
    case HEAT: adr[ADR_SYSFLAG] ^= 0x04; break;
    case STRONG: adr[ADR_SYSFLAG] ^= 0x10; break;
    case LIGHT: adr[ADR_SYSFLAG] ^= 0x20; break;
    case AIRCLEAR: adr[ADR_SYSFLAG] ^= 0x40; break;
    case ECONOMIC: adr[ADR_SYSFLAG] ^= (jbyte) 0x80; break;
    }
    adr[ADR_KEYVAL] = (jbyte) key;
}

static jint set_adr(JNIEnv *env, jobject var)
{
    jsize n;
    if (var == NULL)
        return -1;
    n = (*env)->GetArrayLength(env, (jbyteArray) var);
    (*env)->GetByteArrayRegion(env, (jbyteArray) var, 0, n < ADR_VAR_LEN ? n : ADR_VAR_LEN, adr);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ds_remote_Device_HBFILEClose(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_ds_remote_Device_HBFILEOpen(JNIEnv *env, jclass cls, jobject assetManager, jstring fileName, jint mode) { return 0; }
JNIEXPORT jint JNICALL Java_com_ds_remote_Device_HBioctl(JNIEnv *env, jclass cls, jint operation, jobject arg)
{
    if (operation == HB_IOCTL_INIT) {
        memset(adr, 0, sizeof(adr));
        adr[ADR_MODE] = 1;      /* cool */
        adr[ADR_TMP] = 9;       /* 25 degrees */
        adr[ADR_FANLEV] = 3;
        adr[ADR_FANDIR] = 1;
        adr[ADR_SYSFLAG] = 0x01; /* power on */
        if (arg != NULL) {
            adr[ADR_CKHOUR] = (jbyte) byte_field(env, arg, "clk_hour");
            adr[ADR_CKMIN] = (jbyte) byte_field(env, arg, "clk_min");
        }
    } else if (operation == HB_IOCTL_KeyDn && arg != NULL) {
        press(byte_field(env, arg, "keyval"));
    }
    return 0;
}
JNIEXPORT jbyteArray JNICALL Java_com_ds_remote_Device_HBioctlGetAdrVar(JNIEnv *env, jclass cls)
{
    jbyteArray a = (*env)->NewByteArray(env, ADR_VAR_LEN);
    (*env)->SetByteArrayRegion(env, a, 0, ADR_VAR_LEN, adr);
    return a;
}
JNIEXPORT jbyteArray JNICALL Java_com_ds_remote_Device_HBioctlGetArDispData(JNIEnv *env, jclass cls) { return (*env)->NewByteArray(env, 0); }
JNIEXPORT jint JNICALL Java_com_ds_remote_Device_HBioctlGetArcGroupNum(JNIEnv *env, jclass cls, jintArray groupNums) { return 0; }
JNIEXPORT jint JNICALL Java_com_ds_remote_Device_HBioctlGetArcGroupNum2(JNIEnv *env, jclass cls, jbyteArray data, jintArray groupNums) { return 0; }
JNIEXPORT jshortArray JNICALL Java_com_ds_remote_Device_HBioctlGetRemoteRxData(JNIEnv *env, jclass cls) { return (*env)->NewShortArray(env, 0); }
JNIEXPORT jint JNICALL Java_com_ds_remote_Device_HBioctlSetAdrVar(JNIEnv *env, jclass cls, jobject var) { return set_adr(env, var); }
JNIEXPORT jint JNICALL Java_com_ds_remote_Device_HBioctlSetAdrVar2(JNIEnv *env, jclass cls, jobject var) { return set_adr(env, var); }
