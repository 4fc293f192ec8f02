/*
 * Shared by the native stand-ins (mediaengine.c, vsip.c): the helpers that keep the string fields
 * of the SWIG structs and hand ids back through the one-element int arrays of the Java side.
 */

#include <jni.h>
#include <stdlib.h>
#include <string.h>

static void put_str(JNIEnv *env, char **slot, jstring v)
{
    const char *s;
    free(*slot);
    *slot = NULL;
    if (v == NULL)
        return;
    s = (*env)->GetStringUTFChars(env, v, NULL);
    *slot = strdup(s);
    (*env)->ReleaseStringUTFChars(env, v, s);
}

static jstring get_str(JNIEnv *env, const char *s)
{
    return s == NULL ? NULL : (*env)->NewStringUTF(env, s);
}

static void put_id(JNIEnv *env, jintArray out, jint id)
{
    if (out != NULL && (*env)->GetArrayLength(env, out) > 0)
        (*env)->SetIntArrayRegion(env, out, 0, 1, &id);
}
