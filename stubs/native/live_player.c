/*
 * Stand-in for the native library live_player (P2P client, player, talk, LAN search) that
 * com.taltalia.qvplayer.jni.QvJniApi loads. It answers the server addressing the way the app's
 * code expects: the P2P client, once created, reports from its own thread the auth server
 * (type 0) and the alarm server (type 1) at the address it was given, through
 * QvJniApi.getServerData.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

static JavaVM *vm;
static jclass api;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char server_host[256];
static int server_port;
static int client_created;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

static void remember_class(JNIEnv *env, jclass clazz) {
    pthread_mutex_lock(&lock);
    if (api == NULL) {
        api = (*env)->NewGlobalRef(env, clazz);
    }
    pthread_mutex_unlock(&lock);
}

/* Reports the servers whose bits are set in the mask: 1 = auth (type 0), 2 = alarm (type 1). */
static void *report_servers(void *arg) {
    int mask = (int) (long) arg;
    JNIEnv *env;
    char host[256];
    int port;
    usleep(50 * 1000);
    pthread_mutex_lock(&lock);
    strcpy(host, server_host);
    port = server_port;
    pthread_mutex_unlock(&lock);
    if (!client_created || (*vm)->AttachCurrentThread(vm, (void **) &env, NULL) != JNI_OK) {
        return NULL;
    }
    jmethodID report = (*env)->GetStaticMethodID(env, api, "getServerData",
                                                 "(ILjava/lang/String;ILjava/lang/String;I)V");
    for (int type = 0; type < 2; type++) {
        if (mask & (1 << type)) {
            jstring h = (*env)->NewStringUTF(env, host);
            (*env)->CallStaticVoidMethod(env, api, report, type, h, port, h, port);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionClear(env);
            }
            (*env)->DeleteLocalRef(env, h);
        }
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void report_later(int mask) {
    pthread_t thread;
    if (pthread_create(&thread, NULL, report_servers, (void *) (long) mask) == 0) {
        pthread_detach(thread);
    }
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_init(JNIEnv *env, jclass clazz, jstring config) {
    remember_class(env, clazz);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_showLog(JNIEnv *env, jclass clazz, jboolean show) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_creatP2PClient(
        JNIEnv *env, jclass clazz, jstring address, jint port, jstring ust, jint ust_port, jstring udp,
        jint udp_port, jstring ca, jstring txt, jstring pem, jstring key, jstring android_id) {
    remember_class(env, clazz);
    const char *host = address ? (*env)->GetStringUTFChars(env, address, NULL) : "";
    pthread_mutex_lock(&lock);
    strncpy(server_host, host, sizeof(server_host) - 1);
    server_port = port;
    client_created = 1;
    pthread_mutex_unlock(&lock);
    if (address) {
        (*env)->ReleaseStringUTFChars(env, address, host);
    }
    report_later(3);
    return 0;
}

/* The app passes 1 for the auth server and 2 for the alarm server. */
JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_reStartQuerySvrAddr(JNIEnv *env, jclass clazz, jint type) {
    if (!client_created) {
        return -1;
    }
    report_later(type == 1 || type == 2 ? type : 3);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_destroyP2PClient(JNIEnv *env, jclass clazz) {
    client_created = 0;
    return 0;
}
