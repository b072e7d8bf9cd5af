/*
 * Stand-in for libJJGameSDK, the native kernel of cn.jj.www.jjopenplatformkernel.KernelInterface,
 * together with the game server behind it, which is not rebuilt here. It keeps in memory what the
 * Java side reads back (init and open flags, login state, current user, recent users, pay
 * configuration, special code) and answers every request at once by calling OnNotifyMsg on the
 * KernelEventCallback given to setSDKNotifyInterface, with the request's event type from the
 * table below, a new session number and a JSON text: {"Result":0,"Session":n,...}.
 * Raw return codes: 0 accepted, 1 kernel not initialised, 9 bad or unknown argument.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_RECENT 10
#define NAME_LEN 64

typedef struct { int uid; char name[NAME_LEN]; int type; } User;

static int g_init, g_open, g_login, g_session, g_next_uid = 100001, g_pay_conf;
static User g_user, g_recent[MAX_RECENT];
static int g_recent_count;
static char *g_pay_conf_text;
static char g_special_code[NAME_LEN];
static jobject g_callback;

/* Event types, taken from KernelNotifyListener's MSG_TYPE codes. */
enum {
    EV_LOGIN = 1, EV_LOGOUT = 6, EV_REGISTER = 7, EV_UPGRADE = 8, EV_NICKNAME = 9, EV_FIGURE = 10,
    EV_MODIFY_PWD = 11, EV_CHECK_NAME = 12, EV_RESET_PWD = 13, EV_DIGITAL_SIGN = 19,
    EV_QUERY_EVENT = 20, EV_MODIFY_EVENT = 21, EV_REALNAME_BIND = 22, EV_REALNAME_CONFIRM = 23,
    EV_BIND_MOBILE = 24, EV_SMS_CODE = 25, EV_CHANGE_MOBILE = 26, EV_QUERY_MOBILE = 27,
    EV_OPEN_MOBILE = 28, EV_REQUEST_TOKEN = 29, EV_AOS_TOKEN = 30, EV_NICK_CONDITION = 31,
    EV_ADVISE_NICK = 32, EV_MOBILE_INFO = 33, EV_EXCP = 34, EV_GET_REALID = 35, EV_SET_REALID = 36,
    EV_REALID_FLAG = 37, EV_AUTH_REALID = 38, EV_PARTNER_LOGIN = 39, EV_MGW = 40, EV_MSG_REG = 41,
    EV_MSG_READ = 44, EV_MSG_DELETE = 45, EV_ACTIVATE = 50, EV_COMMON = 51, EV_NEED_REALID = 52,
    EV_REALID_CONDITION = 53, EV_REAL_GOODS = 54, EV_VIRTUAL_GOODS = 55, EV_PAY_COMMON = 56,
    EV_MCH_PAY_CONF = 57, EV_PAY_CONF = 106, EV_PAY_ORDER = 107, EV_MSG_RECEIPT = 156,
    EV_TICKET = 300, EV_ACCOUNT_STATE = 301
};

static void notify(JNIEnv *env, int event, const char *json)
{
    if (!g_callback) {
        return;
    }
    jclass cls = (*env)->GetObjectClass(env, g_callback);
    jmethodID mid = (*env)->GetMethodID(env, cls, "OnNotifyMsg", "(II[B)V");
    jsize len = (jsize) strlen(json);
    jbyteArray data = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, data, 0, len, (const jbyte *) json);
    (*env)->CallVoidMethod(env, g_callback, mid, event, g_session, data);
    (*env)->DeleteLocalRef(env, data);
    (*env)->DeleteLocalRef(env, cls);
}

/* Copies a byte array into a new NUL-terminated string. */
static char *bytes_text(JNIEnv *env, jbyteArray arr)
{
    jsize len = arr ? (*env)->GetArrayLength(env, arr) : 0;
    char *text = calloc((size_t) len + 1, 1);
    if (len > 0) {
        (*env)->GetByteArrayRegion(env, arr, 0, len, (jbyte *) text);
    }
    return text;
}

/* Writes text as a JSON string literal, quotes included. */
static void json_quote(char *out, size_t size, const char *text)
{
    size_t n = 0;
    out[n++] = '"';
    for (; *text && n + 3 < size; text++) {
        if (*text == '"' || *text == '\\') {
            out[n++] = '\\';
        }
        out[n++] = (*text == '\n' || *text == '\r') ? ' ' : *text;
    }
    out[n++] = '"';
    out[n] = 0;
}

/* Finds "key":"value" or "key":number in a flat JSON object; 0 when the key is absent. */
static int json_value(const char *json, const char *key, char *out, size_t size)
{
    char pattern[NAME_LEN + 4];
    snprintf(pattern, sizeof pattern, "\"%s\"", key);
    const char *p = strstr(json, pattern);
    if (!p) {
        return 0;
    }
    p = strchr(p + strlen(pattern), ':');
    if (!p) {
        return 0;
    }
    for (p++; *p == ' '; p++) {
    }
    size_t n = 0;
    if (*p == '"') {
        for (p++; *p && *p != '"' && n + 1 < size; p++) {
            out[n++] = *p;
        }
    } else {
        for (; *p && *p != ',' && *p != '}' && n + 1 < size; p++) {
            out[n++] = *p;
        }
    }
    out[n] = 0;
    return 1;
}

/* Answers a request: Result 0, the extra members given (a JSON fragment such as ,"Key":1, or
   ""), and the request's own JSON echoed under Request. */
static jint answer_with(JNIEnv *env, int event, const char *req, const char *extra)
{
    if (!g_init) {
        return 1;
    }
    size_t size = strlen(req) * 2 + strlen(extra) + 64;
    char *echo = malloc(size), *json = malloc(size + 64);
    if (req[0] == '{' || req[0] == '[') {
        snprintf(echo, size, "%s", req);
    } else {
        json_quote(echo, size, req);
    }
    g_session++;
    snprintf(json, size + 64, "{\"Result\":0,\"Session\":%d%s,\"Request\":%s}", g_session, extra, echo);
    notify(env, event, json);
    free(echo);
    free(json);
    return 0;
}

static jint answer(JNIEnv *env, int event, jbyteArray arr)
{
    char *req = bytes_text(env, arr);
    jint ret = answer_with(env, event, req, "");
    free(req);
    return ret;
}

/* The server's PayInfo for a virtual-goods order: OrderID, then the order's own top-level fields
   as key=value pairs joined by '&', strings without quotes; nested values are left out. */
static void pay_info(const char *req, char *out, size_t size)
{
    size_t n = (size_t) snprintf(out, size, "OrderID=%d", g_session + 1);
    int depth = 0;
    for (const char *p = req; *p; p++) {
        if (*p == '{' || *p == '[') {
            depth++;
        } else if (*p == '}' || *p == ']') {
            depth--;
        } else if (depth == 1 && *p == '"') {
            const char *key = ++p;
            while (*p && *p != '"') {
                p++;
            }
            int klen = (int) (p - key);
            for (p++; *p == ' ' || *p == ':'; p++) {
            }
            char value[256];
            size_t v = 0;
            if (*p == '"') {
                for (p++; *p && *p != '"'; p++) {
                    if (*p == '\\' && p[1]) {
                        p++;
                    }
                    if (v + 1 < sizeof value) {
                        value[v++] = *p;
                    }
                }
            } else {
                for (; *p && *p != ',' && *p != '}' && *p != '{' && *p != '['; p++) {
                    if (v + 1 < sizeof value) {
                        value[v++] = *p;
                    }
                }
                if (*p == '{' || *p == '[') {
                    p--;
                    continue;
                }
                p--;
            }
            value[v] = 0;
            if (n + (size_t) klen + v + 3 < size) {
                n += (size_t) snprintf(out + n, size - n, "&%.*s=%s", klen, key, value);
            }
        }
    }
}

static void user_json(char *out, size_t size, const User *u)
{
    char name[NAME_LEN * 2 + 2];
    json_quote(name, sizeof name, u->name);
    snprintf(out, size, "{\"UserID\":%d,\"LoginName\":%s,\"LoginType\":%d}", u->uid, name, u->type);
}

static void remove_recent(int index)
{
    memmove(&g_recent[index], &g_recent[index + 1], sizeof(User) * (size_t) (g_recent_count - index - 1));
    g_recent_count--;
}

/* Logs the user in, puts it first in the recent list and reports the login event. */
static jint login_user(JNIEnv *env, int event, const char *name, int uid, int type)
{
    for (int i = 0; i < g_recent_count; i++) {
        if ((uid && g_recent[i].uid == uid) || (!uid && name && !strcmp(g_recent[i].name, name))) {
            uid = g_recent[i].uid;
            remove_recent(i);
            break;
        }
    }
    if (!uid) {
        uid = g_next_uid++;
    }
    g_user.uid = uid;
    g_user.type = type;
    if (name && *name) {
        snprintf(g_user.name, NAME_LEN, "%s", name);
    } else {
        snprintf(g_user.name, NAME_LEN, "Guest%d", uid);
    }
    if (g_recent_count == MAX_RECENT) {
        g_recent_count--;
    }
    memmove(&g_recent[1], &g_recent[0], sizeof(User) * (size_t) g_recent_count);
    g_recent[0] = g_user;
    g_recent_count++;
    g_login = 1;
    char user[NAME_LEN * 3], partner[NAME_LEN * 3] = "", json[NAME_LEN * 6];
    user_json(user, sizeof user, &g_user);
    if (event == EV_PARTNER_LOGIN) {
        json_quote(json, sizeof json, g_user.name);
        snprintf(partner, sizeof partner, ",\"PartnerUserID\":%s", json);
    }
    g_session++;
    snprintf(json, sizeof json, "{\"Result\":0,\"Session\":%d%s,\"User\":%s}", g_session, partner, user);
    notify(env, event, json);
    return 0;
}

static jint login_failed(JNIEnv *env, const char *reason)
{
    char json[NAME_LEN * 2];
    g_session++;
    snprintf(json, sizeof json, "{\"Result\":1,\"Session\":%d,\"Reason\":\"%s\"}", g_session, reason);
    notify(env, EV_LOGIN, json);
    return 0;
}

#define KI(name) Java_cn_jj_www_jjopenplatformkernel_KernelInterface_##name
#define SETTER(name, ...) JNIEXPORT jint JNICALL KI(name)(JNIEnv *env, jobject self, __VA_ARGS__) { return 0; }
#define REQUEST(name, event) \
    JNIEXPORT jint JNICALL KI(name)(JNIEnv *env, jobject self, jbyteArray arr) { return answer(env, event, arr); }

JNIEXPORT jint JNICALL KI(excPayOrderForVirtualGoods)(JNIEnv *env, jobject self, jbyteArray arr)
{
    char *req = bytes_text(env, arr);
    char info[2048], quoted[4200], extra[4300];
    pay_info(req, info, sizeof info);
    json_quote(quoted, sizeof quoted, info);
    snprintf(extra, sizeof extra, ",\"PayInfo\":%s", quoted);
    jint ret = answer_with(env, EV_VIRTUAL_GOODS, req, extra);
    free(req);
    return ret;
}

/* FuncID 10008 asks for a channel's login parameters; the server hands out a new one. */
JNIEXPORT jint JNICALL KI(commonRequest)(JNIEnv *env, jobject self, jbyteArray arr)
{
    char *req = bytes_text(env, arr), func[16] = "", extra[64] = "";
    if (json_value(req, "FuncID", func, sizeof func) && !strcmp(func, "10008")) {
        snprintf(extra, sizeof extra, ",\"loginParams\":\"LP%d\"", g_session + 1);
    }
    jint ret = answer_with(env, EV_COMMON, req, extra);
    free(req);
    return ret;
}

JNIEXPORT jint JNICALL KI(init)(JNIEnv *env, jobject self) { g_init = 1; return 0; }
JNIEXPORT void JNICALL KI(uninit)(JNIEnv *env, jobject self) { g_init = 0; g_open = 0; }
JNIEXPORT jint JNICALL KI(open)(JNIEnv *env, jobject self)
{
    if (!g_init) {
        return 1;
    }
    g_open = 1;
    return 0;
}
JNIEXPORT void JNICALL KI(close)(JNIEnv *env, jobject self) { g_open = 0; }
JNIEXPORT jboolean JNICALL KI(isOpen)(JNIEnv *env, jobject self) { return (jboolean) g_open; }

JNIEXPORT jint JNICALL KI(setSDKNotifyInterface)(JNIEnv *env, jobject self, jobject callback)
{
    if (g_callback) {
        (*env)->DeleteGlobalRef(env, g_callback);
    }
    g_callback = callback ? (*env)->NewGlobalRef(env, callback) : NULL;
    return 0;
}

SETTER(setAppKey, jstring key)
SETTER(setLocalInfoSavePath, jstring path)
SETTER(setSvrInfo, jbyte server)
SETTER(setSasAddrInfo, jstring ip, jshort port)
SETTER(setReconnectionNum, jint num)
SETTER(setTimeoutInfo, jint timeout, jint readTimeout)
SETTER(setDeviceInfo, jbyteArray info)
SETTER(setAesKey, jbyteArray info)
SETTER(importOldData, jbyteArray data)

JNIEXPORT jboolean JNICALL KI(isHaveSpcialCode)(JNIEnv *env, jobject self) { return g_special_code[0] != 0; }
JNIEXPORT jint JNICALL KI(setSpcialCode)(JNIEnv *env, jobject self, jstring code)
{
    if (!code) {
        return 9;
    }
    const char *text = (*env)->GetStringUTFChars(env, code, NULL);
    snprintf(g_special_code, NAME_LEN, "%s", text);
    (*env)->ReleaseStringUTFChars(env, code, text);
    return 0;
}

/* Login type 1 is a guest; the others name the account in LoginName, Mobile or PartnerUserID. */
JNIEXPORT jint JNICALL KI(login)(JNIEnv *env, jobject self, jbyte type, jbyteArray arr)
{
    if (!g_init) {
        return 1;
    }
    char *req = bytes_text(env, arr), name[NAME_LEN] = "";
    if (type != 1 && !json_value(req, "LoginName", name, NAME_LEN) && !json_value(req, "Mobile", name, NAME_LEN)) {
        snprintf(name, NAME_LEN, "User%d", g_next_uid);
    }
    free(req);
    return login_user(env, EV_LOGIN, name, 0, type);
}

JNIEXPORT jint JNICALL KI(allPartnerUserLogin)(JNIEnv *env, jobject self, jbyteArray arr)
{
    if (!g_init) {
        return 1;
    }
    char *req = bytes_text(env, arr), name[NAME_LEN] = "";
    if (!json_value(req, "PartnerUserID", name, NAME_LEN)) {
        snprintf(name, NAME_LEN, "Partner%d", g_next_uid);
    }
    free(req);
    return login_user(env, EV_PARTNER_LOGIN, name, 0, 5);
}

JNIEXPORT jint JNICALL KI(autoLogin)(JNIEnv *env, jobject self)
{
    if (!g_init) {
        return 1;
    }
    if (!g_recent_count) {
        return login_failed(env, "no recent user");
    }
    User u = g_recent[0];
    return login_user(env, EV_LOGIN, u.name, u.uid, u.type);
}

JNIEXPORT jint JNICALL KI(loginWithRecentUserID)(JNIEnv *env, jobject self, jint uid)
{
    if (!g_init) {
        return 1;
    }
    for (int i = 0; i < g_recent_count; i++) {
        if (g_recent[i].uid == uid) {
            User u = g_recent[i];
            return login_user(env, EV_LOGIN, u.name, u.uid, u.type);
        }
    }
    return login_failed(env, "unknown user");
}

JNIEXPORT jint JNICALL KI(logout)(JNIEnv *env, jobject self)
{
    if (!g_init) {
        return 1;
    }
    char json[64];
    g_login = 0;
    g_session++;
    snprintf(json, sizeof json, "{\"Result\":0,\"Session\":%d,\"UserID\":%d}", g_session, g_user.uid);
    notify(env, EV_LOGOUT, json);
    return 0;
}

JNIEXPORT jboolean JNICALL KI(IsLogin)(JNIEnv *env, jobject self) { return (jboolean) g_login; }

/* The ticket names the current user and the session that issued it; with nobody logged in the
   answer has Result 1 and no ticket. */
JNIEXPORT jint JNICALL KI(getTicket)(JNIEnv *env, jobject self)
{
    if (!g_init) {
        return 1;
    }
    char json[96];
    g_session++;
    if (g_login) {
        snprintf(json, sizeof json, "{\"Result\":0,\"Session\":%d,\"Ticket\":\"T%d-%d\"}", g_session, g_user.uid, g_session);
    } else {
        snprintf(json, sizeof json, "{\"Result\":1,\"Session\":%d}", g_session);
    }
    notify(env, EV_TICKET, json);
    return 0;
}

/* The account state is the current user's id (0 with nobody logged in) and the login flag. */
JNIEXPORT jint JNICALL KI(getAccountState)(JNIEnv *env, jobject self)
{
    char extra[64];
    snprintf(extra, sizeof extra, ",\"UserID\":%d,\"LoginState\":%d", g_login ? g_user.uid : 0, g_login);
    return answer_with(env, EV_ACCOUNT_STATE, "", extra);
}

static jbyteArray text_bytes(JNIEnv *env, const char *text)
{
    jsize len = (jsize) strlen(text);
    jbyteArray arr = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *) text);
    return arr;
}

JNIEXPORT jbyteArray JNICALL KI(getCurrentUserLoginInfo)(JNIEnv *env, jobject self)
{
    char json[NAME_LEN * 3];
    if (!g_login) {
        return NULL;
    }
    user_json(json, sizeof json, &g_user);
    return text_bytes(env, json);
}

JNIEXPORT jbyteArray JNICALL KI(getRecentUserLoginInfoList)(JNIEnv *env, jobject self, jint size)
{
    char json[MAX_RECENT * NAME_LEN * 3 + 4] = "[";
    for (int i = 0; i < g_recent_count && i < size; i++) {
        char user[NAME_LEN * 3];
        user_json(user, sizeof user, &g_recent[i]);
        strcat(json, i ? "," : "");
        strcat(json, user);
    }
    strcat(json, "]");
    return text_bytes(env, json);
}

JNIEXPORT jint JNICALL KI(removeUserFromRecentListByUid)(JNIEnv *env, jobject self, jint uid)
{
    for (int i = 0; i < g_recent_count; i++) {
        if (g_recent[i].uid == uid) {
            remove_recent(i);
            return 0;
        }
    }
    return 9;
}

JNIEXPORT jint JNICALL KI(removeUserFromRecentList)(JNIEnv *env, jobject self, jstring name)
{
    const char *text = (*env)->GetStringUTFChars(env, name, NULL);
    jint ret = 9;
    for (int i = 0; i < g_recent_count; i++) {
        if (!strcmp(g_recent[i].name, text)) {
            remove_recent(i);
            ret = 0;
            break;
        }
    }
    (*env)->ReleaseStringUTFChars(env, name, text);
    return ret;
}

JNIEXPORT jbyteArray JNICALL KI(buildHeadImgUrl)(JNIEnv *env, jobject self, jint uid)
{
    char url[96];
    snprintf(url, sizeof url, "https://localhost/head/%d.png", uid);
    return text_bytes(env, url);
}

/* The server's pay configuration is the query it answered, kept as text under PayConf. */
JNIEXPORT jint JNICALL KI(queryPayConfInfo)(JNIEnv *env, jobject self, jbyteArray arr)
{
    if (!g_init) {
        return 1;
    }
    free(g_pay_conf_text);
    g_pay_conf_text = bytes_text(env, arr);
    g_pay_conf = 1;
    return answer(env, EV_PAY_CONF, arr);
}

JNIEXPORT jboolean JNICALL KI(isExistPayConfInfo)(JNIEnv *env, jobject self) { return (jboolean) g_pay_conf; }

JNIEXPORT jbyteArray JNICALL KI(getPayConfInfo)(JNIEnv *env, jobject self)
{
    if (!g_pay_conf) {
        return NULL;
    }
    size_t size = strlen(g_pay_conf_text) * 2 + 16;
    char *quoted = malloc(size), *json = malloc(size + 16);
    json_quote(quoted, size, g_pay_conf_text);
    snprintf(json, size + 16, "{\"PayConf\":%s}", quoted);
    jbyteArray arr = text_bytes(env, json);
    free(quoted);
    free(json);
    return arr;
}

JNIEXPORT jbyteArray JNICALL KI(queryMsg)(JNIEnv *env, jobject self, jint type) { return text_bytes(env, "[]"); }

JNIEXPORT jint JNICALL KI(notifySDKMsgReaded)(JNIEnv *env, jobject self, jint id)
{
    return answer(env, EV_MSG_READ, NULL);
}

REQUEST(register, EV_REGISTER)
REQUEST(upgradeRegister, EV_UPGRADE)
REQUEST(modifyNickname, EV_NICKNAME)
REQUEST(modifyFigureID, EV_FIGURE)
REQUEST(modifyPassword, EV_MODIFY_PWD)
REQUEST(checkName, EV_CHECK_NAME)
REQUEST(resetPassword, EV_RESET_PWD)
REQUEST(getDigitalSign, EV_DIGITAL_SIGN)
REQUEST(queryEventByTag, EV_QUERY_EVENT)
REQUEST(modifyEventByTag, EV_MODIFY_EVENT)
REQUEST(realnameBindLogin, EV_REALNAME_BIND)
REQUEST(realnameBindLoginConfirm, EV_REALNAME_CONFIRM)
REQUEST(bindMobile, EV_BIND_MOBILE)
REQUEST(getSMSCheckCode, EV_SMS_CODE)
REQUEST(changeBindMobile, EV_CHANGE_MOBILE)
REQUEST(queryBindMobile, EV_QUERY_MOBILE)
REQUEST(openMobileLogin, EV_OPEN_MOBILE)
REQUEST(getRequestToken, EV_REQUEST_TOKEN)
REQUEST(getAOSToken, EV_AOS_TOKEN)
REQUEST(getAdviseNickname, EV_ADVISE_NICK)
REQUEST(queryMobileBindInfo, EV_MOBILE_INFO)
REQUEST(uploadExcpInfo, EV_EXCP)
REQUEST(getRealIDInfo, EV_GET_REALID)
REQUEST(setRealIDInfo, EV_SET_REALID)
REQUEST(queryRealIDFlag, EV_REALID_FLAG)
REQUEST(authRealIDInfo, EV_AUTH_REALID)
REQUEST(queryMGWInfo, EV_MGW)
REQUEST(regMsgRecv, EV_MSG_REG)
REQUEST(deleteMsg, EV_MSG_DELETE)
REQUEST(activateDevice, EV_ACTIVATE)
REQUEST(checkIfNeedRealID, EV_NEED_REALID)
REQUEST(checkRealIDCondition, EV_REALID_CONDITION)
REQUEST(excPayOrderForRealGoods, EV_REAL_GOODS)
REQUEST(payCommonRequest, EV_PAY_COMMON)
REQUEST(queryMchPayConfInfo, EV_MCH_PAY_CONF)
REQUEST(queryPayOrderInfo, EV_PAY_ORDER)
REQUEST(sendMsgReceipt, EV_MSG_RECEIPT)

JNIEXPORT jint JNICALL KI(queryNicknameModifyCondition)(JNIEnv *env, jobject self)
{
    return answer(env, EV_NICK_CONDITION, NULL);
}
