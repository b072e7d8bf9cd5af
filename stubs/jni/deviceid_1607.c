/*
 * Stand-in for the device-id module's native library (libdeviceid_1607) behind
 * com.alipay.deviceid.module.x.a and q. It builds the Java objects those calls return, keeps q's
 * single instance, and makes a device token from the app id and the package name.
 */
#include <jni.h>
#include <stdio.h>
#include <stdint.h>

static jobject new_object(JNIEnv *env, const char *name)
{
    jclass cls = (*env)->FindClass(env, name);
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    return (*env)->NewObject(env, cls, init);
}

static void hash_string(JNIEnv *env, jstring text, uint32_t *hash)
{
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    for (const char *c = chars; *c; c++) {
        *hash = (*hash ^ (uint8_t) *c) * 16777619u;
    }
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

/* a.a(Map): 0 for a map of parameters, 2 for none. */
JNIEXPORT jint JNICALL Java_com_alipay_deviceid_module_x_a_a__Ljava_util_Map_2(JNIEnv *env, jobject self, jobject map)
{
    return map ? 0 : 2;
}

JNIEXPORT jobject JNICALL Java_com_alipay_deviceid_module_x_a_b(JNIEnv *env, jobject self, jobject map)
{
    return new_object(env, "com/alipay/deviceid/module/x/o");
}

/* a.a(Context, appId): the FNV-1a hash of app id and package name as 8 hex digits; null without an app id. */
JNIEXPORT jstring JNICALL Java_com_alipay_deviceid_module_x_a_a__Landroid_content_Context_2Ljava_lang_String_2(
        JNIEnv *env, jclass cls, jobject context, jstring appId)
{
    if (!appId || !context) {
        return NULL;
    }
    jclass ctx = (*env)->GetObjectClass(env, context);
    jmethodID getName = (*env)->GetMethodID(env, ctx, "getPackageName", "()Ljava/lang/String;");
    jstring pkg = (jstring) (*env)->CallObjectMethod(env, context, getName);
    uint32_t hash = 2166136261u;
    hash_string(env, appId, &hash);
    hash_string(env, pkg, &hash);
    char token[9];
    snprintf(token, sizeof token, "%08x", hash);
    return (*env)->NewStringUTF(env, token);
}

/* q.a(Context, appId): the single q, made with the Java constructor on the first call. */
JNIEXPORT jobject JNICALL Java_com_alipay_deviceid_module_x_q_a__Landroid_content_Context_2Ljava_lang_String_2(
        JNIEnv *env, jclass cls, jobject context, jstring appId)
{
    jfieldID single = (*env)->GetStaticFieldID(env, cls, "a", "Lcom/alipay/deviceid/module/x/q;");
    jobject reporter = (*env)->GetStaticObjectField(env, cls, single);
    if (!reporter) {
        jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(Landroid/content/Context;Ljava/lang/String;)V");
        reporter = (*env)->NewObject(env, cls, init, context, appId);
        (*env)->SetStaticObjectField(env, cls, single, reporter);
    }
    return reporter;
}

JNIEXPORT jobject JNICALL Java_com_alipay_deviceid_module_x_q_a__Landroid_content_Context_2Lcom_alipay_deviceid_module_x_p_2(
        JNIEnv *env, jobject self, jobject context, jobject params)
{
    return new_object(env, "com/alipay/deviceid/module/x/o");
}

/* q.a(String): whether the value is a non-empty string. */
JNIEXPORT jboolean JNICALL Java_com_alipay_deviceid_module_x_q_a__Ljava_lang_String_2(JNIEnv *env, jobject self, jstring value)
{
    return value && (*env)->GetStringUTFLength(env, value) > 0;
}
