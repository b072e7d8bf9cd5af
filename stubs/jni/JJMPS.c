/*
 * Stand-in for libJJMPS, the native library behind com.jj.mps.JJMpsNative. It keeps the app id,
 * the user and whether the app is in the foreground. Status codes: 0 done, 1 not initialised,
 * 2 bad argument.
 */
#include <jni.h>

static int g_app_id, g_user_set, g_foreground;

#define MPS(name) Java_com_jj_mps_JJMpsNative_##name

JNIEXPORT jint JNICALL MPS(init)(JNIEnv *env, jclass cls, jint appId, jstring appKey)
{
    if (appId <= 0 || !appKey || (*env)->GetStringUTFLength(env, appKey) == 0) {
        return 2;
    }
    g_app_id = appId;
    g_foreground = 1;
    return 0;
}

JNIEXPORT jint JNICALL MPS(setUserInfo)(JNIEnv *env, jclass cls, jstring userId, jstring userName, jstring userExtra)
{
    if (!g_app_id) {
        return 1;
    }
    if (!userId || (*env)->GetStringUTFLength(env, userId) == 0) {
        return 2;
    }
    g_user_set = 1;
    return 0;
}

JNIEXPORT jint JNICALL MPS(onAppResume)(JNIEnv *env, jclass cls)
{
    if (!g_app_id) {
        return 1;
    }
    g_foreground = 1;
    return 0;
}

JNIEXPORT jint JNICALL MPS(onAppPause)(JNIEnv *env, jclass cls)
{
    if (!g_app_id) {
        return 1;
    }
    g_foreground = 0;
    return 0;
}
