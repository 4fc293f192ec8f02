/*
 * Stand-in for libmelvitix.so, the directory (LDAP) search library that org.melvitix.oapiJNI binds
 * to (loaded by org.telnevio.vsip.VsipEngine). There is no directory server: the settings that the
 * app makes are accepted and return success (0); the app starts no search.
 */

#include <jni.h>
#include <stdlib.h>
#include <stdint.h>
#include <string.h>

struct Callback { int unused; };

JNIEXPORT jint JNICALL Java_org_melvitix_oapiJNI_melvitix_1set_1host(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_melvitix_oapiJNI_melvitix_1set_1port(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_melvitix_oapiJNI_melvitix_1set_1base(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_melvitix_oapiJNI_melvitix_1set_1bind_1dn(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_melvitix_oapiJNI_melvitix_1set_1passwd(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_melvitix_oapiJNI_melvitix_1set_1phone_1entries(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_melvitix_oapiJNI_melvitix_1set_1name_1entries(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_melvitix_oapiJNI_melvitix_1set_1time_1limit(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_melvitix_oapiJNI_melvitix_1set_1incall_1filter(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_melvitix_oapiJNI_melvitix_1set_1outcall_1filter(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_melvitix_oapiJNI_melvitix_1set_1contact_1filters(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jlong JNICALL Java_org_melvitix_oapiJNI_new_1Callback(JNIEnv *env, jclass cls) { return (jlong) (intptr_t) calloc(1, sizeof(struct Callback)); }
JNIEXPORT void JNICALL Java_org_melvitix_oapiJNI_delete_1Callback(JNIEnv *env, jclass cls, jlong jarg1)
{
    struct Callback *p = (struct Callback *) (intptr_t) jarg1;
    free(p);
}
JNIEXPORT void JNICALL Java_org_melvitix_oapiJNI_Callback_1on_1bind_1result(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2) { }
JNIEXPORT void JNICALL Java_org_melvitix_oapiJNI_Callback_1on_1search_1result(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4)
{
}
JNIEXPORT void JNICALL Java_org_melvitix_oapiJNI_Callback_1on_1simple_1search_1result(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4)
{
}
JNIEXPORT void JNICALL Java_org_melvitix_oapiJNI_Callback_1on_1simple_1incall_1search_1result(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4)
{
}
JNIEXPORT void JNICALL Java_org_melvitix_oapiJNI_Callback_1on_1org_1search_1result(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4)
{
}
JNIEXPORT void JNICALL Java_org_melvitix_oapiJNI_Callback_1on_1error_1msg(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3)
{
}
JNIEXPORT void JNICALL Java_org_melvitix_oapiJNI_Callback_1on_1loging(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4)
{
}
JNIEXPORT void JNICALL Java_org_melvitix_oapiJNI_Callback_1on_1stack_1state(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2) { }
JNIEXPORT void JNICALL Java_org_melvitix_oapiJNI_Callback_1director_1connect(JNIEnv *env, jclass cls, jobject obj, jlong cptr, jboolean mem_own, jboolean weak_global)
{
}
JNIEXPORT void JNICALL Java_org_melvitix_oapiJNI_Callback_1on_1bind_1resultSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
}
JNIEXPORT void JNICALL Java_org_melvitix_oapiJNI_Callback_1on_1error_1msgSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3)
{
}
JNIEXPORT void JNICALL Java_org_melvitix_oapiJNI_Callback_1on_1logingSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4)
{
}
JNIEXPORT void JNICALL Java_org_melvitix_oapiJNI_Callback_1on_1org_1search_1resultSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4)
{
}
JNIEXPORT void JNICALL Java_org_melvitix_oapiJNI_Callback_1on_1search_1resultSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4)
{
}
JNIEXPORT void JNICALL Java_org_melvitix_oapiJNI_Callback_1on_1simple_1incall_1search_1resultSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4)
{
}
JNIEXPORT void JNICALL Java_org_melvitix_oapiJNI_Callback_1on_1simple_1search_1resultSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4)
{
}
JNIEXPORT void JNICALL Java_org_melvitix_oapiJNI_Callback_1on_1stack_1stateSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
}
JNIEXPORT void JNICALL Java_org_melvitix_oapiJNI_swig_1module_1init(JNIEnv *env, jclass cls) { }
