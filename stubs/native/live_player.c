/*
 * Stand-in for the native library live_player (P2P client, player, talk, LAN search) that
 * com.taltalia.qvplayer.jni.QvJniApi loads. It answers the server addressing the way the app's
 * code expects: the P2P client, once created, reports from its own thread the auth server
 * (type 0) and the alarm server (type 1) at the address it was given, through
 * QvJniApi.getServerData.
 *
 * The device side: a device answers LAN probes (a UDP datagram "SEARCH" to 127.0.0.1 at the P2P
 * port + 1, answered with "<umid> <oem> <ip> <cgi port> <user> <channels>"); device state, LAN
 * search and port adding rest on that probe. addPortByP2P(umid, 1, 0) gives the CGI port (P2P
 * port + 1, where the device's HTTP CGI listens), addPortByP2P(umid, 0, 0) the media port (P2P
 * port + 2). Each player session (window or channel index) runs a state machine with the
 * PlayerStatus codes: started on a media port that was added it goes connecting (2) then playing
 * (4), on any other port connect-fail (3); pause 6, stop 5. Playback keeps a clock from the first
 * file's start time. Snapshots write a small JPEG, recordings write a file, talk sessions open
 * per talk URL, and listening feeds silence to AudioPlayerManager.writeAudioData.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <errno.h>
#include <stdio.h>
#include <time.h>
#include <sys/stat.h>
#include <sys/time.h>
#include <sys/socket.h>
#include <netinet/in.h>
#include <arpa/inet.h>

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
    usleep(500 * 1000); /* as a lookup over the network would: the app registers its listener meanwhile */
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

/* ---------------------------------------------------------------- device probe and ports */

#define MAX_DEVICES 16
#define MAX_PORTS 64
#define MAX_SESSIONS 16
#define ST_READY 0
#define ST_CONNECTING 2
#define ST_CONNECT_FAIL 3
#define ST_PLAYING 4
#define ST_STOPPED 5
#define ST_PAUSED 6

struct found_device {
    char umid[64], oem[64], ip[64], user[64];
    int port, channels;
};

static int added_ports[MAX_PORTS];
static int added_count;

static long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000L + ts.tv_nsec / 1000000L;
}

/* Sends a probe to 127.0.0.1:port; waits up to wait_ms for the first answer, then collects
 * answers until none comes for 50 ms. */
static int probe(int port, struct found_device *out, int max, int wait_ms) {
    int fd = socket(AF_INET, SOCK_DGRAM, 0), n = 0;
    struct sockaddr_in addr;
    char buf[512];
    if (fd < 0 || port <= 0) {
        if (fd >= 0) close(fd);
        return 0;
    }
    memset(&addr, 0, sizeof(addr));
    addr.sin_family = AF_INET;
    addr.sin_port = htons(port);
    addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    struct timeval tv = {wait_ms / 1000, (wait_ms % 1000) * 1000};
    setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof(tv));
    sendto(fd, "SEARCH", 6, 0, (struct sockaddr *) &addr, sizeof(addr));
    while (n < max) {
        ssize_t len = recv(fd, buf, sizeof(buf) - 1, 0);
        if (len <= 0) break;
        buf[len] = 0;
        if (sscanf(buf, "%63s %63s %63s %d %63s %d", out[n].umid, out[n].oem, out[n].ip, &out[n].port,
                   out[n].user, &out[n].channels) == 6) {
            n++;
        }
        struct timeval idle = {0, 50 * 1000};
        setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &idle, sizeof(idle));
    }
    close(fd);
    return n;
}

static int device_port(void) {
    int port;
    pthread_mutex_lock(&lock);
    port = client_created ? server_port + 1 : 0;
    pthread_mutex_unlock(&lock);
    return port;
}

static int device_answers(JNIEnv *env, jstring umid) {
    struct found_device found[MAX_DEVICES];
    int n = probe(device_port(), found, MAX_DEVICES, 300), hit = 0;
    if (umid == NULL) return 0;
    const char *id = (*env)->GetStringUTFChars(env, umid, NULL);
    for (int i = 0; i < n; i++) {
        if (strcmp(found[i].umid, id) == 0) hit = 1;
    }
    (*env)->ReleaseStringUTFChars(env, umid, id);
    return hit;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_getDevState(JNIEnv *env, jclass clazz, jstring umid) {
    return device_answers(env, umid);
}

/* local 1 is the device's CGI, 0 its media service; -1 when the device does not answer. */
JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_addPortByP2P(JNIEnv *env, jclass clazz, jstring umid,
                                                                           jint local, jint remote) {
    if (!device_answers(env, umid)) return -1;
    int port = device_port() + (local == 1 ? 0 : 1);
    pthread_mutex_lock(&lock);
    int known = 0;
    for (int i = 0; i < added_count; i++) known |= added_ports[i] == port;
    if (!known && added_count < MAX_PORTS) added_ports[added_count++] = port;
    pthread_mutex_unlock(&lock);
    return port;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_deletePortByP2P(JNIEnv *env, jclass clazz, jint local) {
    pthread_mutex_lock(&lock);
    for (int i = 0; i < added_count; i++) {
        if (added_ports[i] == local) added_ports[i--] = added_ports[--added_count];
    }
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_ResetNetPortServer(JNIEnv *env, jclass clazz) {
    pthread_mutex_lock(&lock);
    added_count = 0;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_SetUdpTransConn(JNIEnv *env, jclass clazz, jboolean flag) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_getP2pState(JNIEnv *env, jclass clazz) {
    return client_created;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_clearDevState(JNIEnv *env, jclass clazz) {
    return 0;
}

/* Calls QvJniApi.setLanSearchDevices for each device that answers, before returning. */
JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_lanSearchDevice(JNIEnv *env, jclass clazz) {
    struct found_device found[MAX_DEVICES];
    int n = probe(device_port(), found, MAX_DEVICES, 300);
    jmethodID add = (*env)->GetStaticMethodID(env, clazz, "setLanSearchDevices",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;IILjava/lang/String;I)V");
    for (int i = 0; i < n; i++) {
        jstring id = (*env)->NewStringUTF(env, found[i].umid);
        jstring oem = (*env)->NewStringUTF(env, found[i].oem);
        jstring ip = (*env)->NewStringUTF(env, found[i].ip);
        (*env)->CallStaticVoidMethod(env, clazz, add, id, oem, ip, found[i].port, 1, ip, found[i].port);
        (*env)->DeleteLocalRef(env, id);
        (*env)->DeleteLocalRef(env, oem);
        (*env)->DeleteLocalRef(env, ip);
    }
    return n;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_stopLanSearchDevice(JNIEnv *env, jclass clazz) {
    return 0;
}

/* ---------------------------------------------------------------- player sessions */

struct session {
    int state;
    int target;          /* state reached once connecting is over */
    long since;          /* when connecting began */
    time_t clock_base;   /* playback: the file time at clock_start */
    long clock_start;    /* playback: when the clock was (re)started, ms */
    long paused_at;      /* playback: ms when paused, 0 otherwise */
    FILE *record;
    char url[512];
};

static struct session sessions[MAX_SESSIONS];
static pthread_mutex_t player_lock = PTHREAD_MUTEX_INITIALIZER;

static struct session *session_at(int i) {
    return i >= 0 && i < MAX_SESSIONS ? &sessions[i] : NULL;
}

static int port_of(const char *url) {
    const char *at = strrchr(url, '@');
    const char *colon = at ? strchr(at, ':') : NULL;
    return colon ? atoi(colon + 1) : 0;
}

static void start_session(JNIEnv *env, int index, jstring url, time_t clock_base) {
    struct session *s = session_at(index);
    if (s == NULL) return;
    const char *u = url ? (*env)->GetStringUTFChars(env, url, NULL) : "";
    pthread_mutex_lock(&lock);
    int port = port_of(u), added = 0;
    for (int i = 0; i < added_count; i++) added |= added_ports[i] == port && port == server_port + 2;
    pthread_mutex_unlock(&lock);
    pthread_mutex_lock(&player_lock);
    strncpy(s->url, u, sizeof(s->url) - 1);
    s->state = ST_CONNECTING;
    s->target = added ? ST_PLAYING : ST_CONNECT_FAIL;
    s->since = now_ms();
    s->clock_base = clock_base;
    s->clock_start = s->since;
    s->paused_at = 0;
    pthread_mutex_unlock(&player_lock);
    if (url) (*env)->ReleaseStringUTFChars(env, url, u);
}

static time_t read_time(JNIEnv *env, jobject t) {
    if (t == NULL) return 0;
    jclass c = (*env)->GetObjectClass(env, t);
    struct tm tm;
    memset(&tm, 0, sizeof(tm));
    tm.tm_year = (*env)->GetIntField(env, t, (*env)->GetFieldID(env, c, "year", "I")) - 1900;
    tm.tm_mon = (*env)->GetIntField(env, t, (*env)->GetFieldID(env, c, "month", "I")) - 1;
    tm.tm_mday = (*env)->GetIntField(env, t, (*env)->GetFieldID(env, c, "day", "I"));
    tm.tm_hour = (*env)->GetIntField(env, t, (*env)->GetFieldID(env, c, "hour", "I"));
    tm.tm_min = (*env)->GetIntField(env, t, (*env)->GetFieldID(env, c, "minute", "I"));
    tm.tm_sec = (*env)->GetIntField(env, t, (*env)->GetFieldID(env, c, "second", "I"));
    return timegm(&tm);
}

/* Starts a playback session at the first file of the media's list. */
static void start_playback(JNIEnv *env, int index, jobject media) {
    jobject list = (*env)->CallObjectMethod(env, media, (*env)->GetMethodID(env,
            (*env)->GetObjectClass(env, media), "getFileList", "()Ljava/util/List;"));
    jclass listClass = (*env)->FindClass(env, "java/util/List");
    jobject url = NULL, start = NULL;
    if (list != NULL && (*env)->CallIntMethod(env, list, (*env)->GetMethodID(env, listClass, "size", "()I")) > 0) {
        jobject file = (*env)->CallObjectMethod(env, list,
                (*env)->GetMethodID(env, listClass, "get", "(I)Ljava/lang/Object;"), 0);
        jclass fc = (*env)->GetObjectClass(env, file);
        url = (*env)->CallObjectMethod(env, file, (*env)->GetMethodID(env, fc, "getUrl", "()Ljava/lang/String;"));
        start = (*env)->CallObjectMethod(env, file, (*env)->GetMethodID(env, fc, "getStartTime",
                "()Lcom/taltalia/qvplayer/publico/entity/QvDateTime;"));
    }
    start_session(env, index, (jstring) url, read_time(env, start));
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_view_GLFrameRenderer_startPlay(JNIEnv *env, jobject thiz, jint session,
                                                                               jstring url, jstring key) {
    start_session(env, session, url, 0);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_publico_entity_QvRender_startPlayVideo(JNIEnv *env, jobject thiz,
                                                                                       jint session, jstring url, jstring key) {
    start_session(env, session, url, 0);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_view_GLFrameRenderer_playRemoteRecord(JNIEnv *env, jobject thiz,
                                                                                      jint session, jobject media, jstring key) {
    start_playback(env, session, media);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_publico_entity_QvRender_playRemoteRecord(JNIEnv *env, jobject thiz,
                                                                                         jint session, jobject media, jstring key) {
    start_playback(env, session, media);
    return 0;
}

/* No local file player in the stand-in: the session does not start. */
JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_view_GLFrameRenderer_playLocalFileRecord(JNIEnv *env, jobject thiz,
                                                                                         jint session, jstring key) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_publico_entity_QvRender_playLocalFileRecord(JNIEnv *env, jobject thiz,
                                                                                            jint session, jstring key) {
    return -1;
}

JNIEXPORT jlong JNICALL Java_com_taltalia_qvplayer_publico_entity_QvRender_getLocalFileStartTime(JNIEnv *env, jobject thiz,
                                                                                               jstring path) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_getPlayerState(JNIEnv *env, jclass clazz, jint index) {
    struct session *s = session_at(index);
    if (s == NULL) return ST_READY;
    pthread_mutex_lock(&player_lock);
    if (s->state == ST_CONNECTING && now_ms() - s->since >= 100) {
        s->state = s->target;
        s->clock_start = now_ms();
    }
    int state = s->state;
    pthread_mutex_unlock(&player_lock);
    return state;
}

static void close_record(struct session *s) {
    if (s->record != NULL) {
        fclose(s->record);
        s->record = NULL;
    }
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_stopPlayRecord(JNIEnv *env, jclass clazz, jint index) {
    struct session *s = session_at(index);
    if (s == NULL) return -1;
    pthread_mutex_lock(&player_lock);
    s->state = ST_STOPPED;
    close_record(s);
    pthread_mutex_unlock(&player_lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_pausePlayRecord(JNIEnv *env, jclass clazz, jint index) {
    struct session *s = session_at(index);
    int result = -1;
    pthread_mutex_lock(&player_lock);
    if (s != NULL && s->state == ST_PLAYING) {
        s->state = ST_PAUSED;
        s->paused_at = now_ms();
        result = 0;
    }
    pthread_mutex_unlock(&player_lock);
    return result;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_resumePlayRecord(JNIEnv *env, jclass clazz, jint index) {
    struct session *s = session_at(index);
    int result = -1;
    pthread_mutex_lock(&player_lock);
    if (s != NULL && s->state == ST_PAUSED) {
        s->clock_start += now_ms() - s->paused_at;
        s->paused_at = 0;
        s->state = ST_PLAYING;
        result = 0;
    }
    pthread_mutex_unlock(&player_lock);
    return result;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_seekTimePlay(JNIEnv *env, jclass clazz, jint index, jobject time) {
    struct session *s = session_at(index);
    int result = -1;
    time_t t = read_time(env, time);
    pthread_mutex_lock(&player_lock);
    if (s != NULL && (s->state == ST_PLAYING || s->state == ST_PAUSED)) {
        s->clock_base = t;
        s->clock_start = now_ms();
        s->paused_at = 0;
        s->state = ST_PLAYING;
        result = 0;
    }
    pthread_mutex_unlock(&player_lock);
    return result;
}

JNIEXPORT jobject JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_getPlaybackTime(JNIEnv *env, jclass clazz, jint index) {
    struct session *s = session_at(index);
    time_t t;
    pthread_mutex_lock(&player_lock);
    if (s == NULL || s->clock_base == 0 || (s->state != ST_PLAYING && s->state != ST_PAUSED)) {
        pthread_mutex_unlock(&player_lock);
        return NULL;
    }
    t = s->clock_base + ((s->paused_at ? s->paused_at : now_ms()) - s->clock_start) / 1000;
    pthread_mutex_unlock(&player_lock);
    struct tm tm;
    gmtime_r(&t, &tm);
    jclass c = (*env)->FindClass(env, "com/taltalia/qvplayer/publico/entity/QvDateTime");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(IIIIII)V"), tm.tm_year + 1900,
                             tm.tm_mon + 1, tm.tm_mday, tm.tm_hour, tm.tm_min, tm.tm_sec);
}

JNIEXPORT jlong JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_getPlayerRate(JNIEnv *env, jclass clazz, jint index) {
    return 0;
}

static void make_dirs(const char *path) {
    char dir[1024];
    strncpy(dir, path, sizeof(dir) - 1);
    dir[sizeof(dir) - 1] = 0;
    for (char *p = dir + 1; *p; p++) {
        if (*p == '/') {
            *p = 0;
            mkdir(dir, 0755);
            *p = '/';
        }
    }
}

/* Starts writing the session's stream to path (an MP4 file type box, then the stream). */
static int start_record(JNIEnv *env, jint index, jstring path) {
    static const unsigned char ftyp[] = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                                         'm', 'p', '4', '1'};
    struct session *s = session_at(index);
    int result = -1;
    if (s == NULL || path == NULL) return -1;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    pthread_mutex_lock(&player_lock);
    if (s->state == ST_PLAYING && s->record == NULL) {
        make_dirs(p);
        s->record = fopen(p, "wb");
        if (s->record != NULL) {
            fwrite(ftyp, 1, sizeof(ftyp), s->record);
            fprintf(s->record, "%s", s->url);
            fflush(s->record);
            result = 0;
        }
    }
    pthread_mutex_unlock(&player_lock);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return result;
}

static int stop_record(jint index) {
    struct session *s = session_at(index);
    if (s == NULL) return -1;
    pthread_mutex_lock(&player_lock);
    close_record(s);
    pthread_mutex_unlock(&player_lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_startRecordVideo(JNIEnv *env, jclass clazz, jint index,
                                                                               jstring path, jstring url) {
    return start_record(env, index, path);
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_stopRecordVideo(JNIEnv *env, jclass clazz, jint index) {
    return stop_record(index);
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_startPlaybackRecord(JNIEnv *env, jclass clazz, jint index,
                                                                                  jstring path, jstring url) {
    return start_record(env, index, path);
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_stopPlayBackRecord(JNIEnv *env, jclass clazz, jint index) {
    return stop_record(index);
}

/* Writes the current picture (a small grey JPEG) of a playing or paused session. */
JNIEXPORT jboolean JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_snapshot(JNIEnv *env, jclass clazz, jint index,
                                                                           jstring path) {
    static const unsigned char jpeg[] = {
    0xff,0xd8,0xff,0xe0,0x00,0x10,0x4a,0x46,0x49,0x46,0x00,0x01,0x02,0x00,0x00,0x01,
    0x00,0x01,0x00,0x00,0xff,0xdb,0x00,0x43,0x00,0x08,0x06,0x06,0x07,0x06,0x05,0x08,
    0x07,0x07,0x07,0x09,0x09,0x08,0x0a,0x0c,0x14,0x0d,0x0c,0x0b,0x0b,0x0c,0x19,0x12,
    0x13,0x0f,0x14,0x1d,0x1a,0x1f,0x1e,0x1d,0x1a,0x1c,0x1c,0x20,0x24,0x2e,0x27,0x20,
    0x22,0x2c,0x23,0x1c,0x1c,0x28,0x37,0x29,0x2c,0x30,0x31,0x34,0x34,0x34,0x1f,0x27,
    0x39,0x3d,0x38,0x32,0x3c,0x2e,0x33,0x34,0x32,0xff,0xc0,0x00,0x0b,0x08,0x00,0x08,
    0x00,0x08,0x01,0x01,0x11,0x00,0xff,0xc4,0x00,0x1f,0x00,0x00,0x01,0x05,0x01,0x01,
    0x01,0x01,0x01,0x01,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x01,0x02,0x03,0x04,
    0x05,0x06,0x07,0x08,0x09,0x0a,0x0b,0xff,0xc4,0x00,0xb5,0x10,0x00,0x02,0x01,0x03,
    0x03,0x02,0x04,0x03,0x05,0x05,0x04,0x04,0x00,0x00,0x01,0x7d,0x01,0x02,0x03,0x00,
    0x04,0x11,0x05,0x12,0x21,0x31,0x41,0x06,0x13,0x51,0x61,0x07,0x22,0x71,0x14,0x32,
    0x81,0x91,0xa1,0x08,0x23,0x42,0xb1,0xc1,0x15,0x52,0xd1,0xf0,0x24,0x33,0x62,0x72,
    0x82,0x09,0x0a,0x16,0x17,0x18,0x19,0x1a,0x25,0x26,0x27,0x28,0x29,0x2a,0x34,0x35,
    0x36,0x37,0x38,0x39,0x3a,0x43,0x44,0x45,0x46,0x47,0x48,0x49,0x4a,0x53,0x54,0x55,
    0x56,0x57,0x58,0x59,0x5a,0x63,0x64,0x65,0x66,0x67,0x68,0x69,0x6a,0x73,0x74,0x75,
    0x76,0x77,0x78,0x79,0x7a,0x83,0x84,0x85,0x86,0x87,0x88,0x89,0x8a,0x92,0x93,0x94,
    0x95,0x96,0x97,0x98,0x99,0x9a,0xa2,0xa3,0xa4,0xa5,0xa6,0xa7,0xa8,0xa9,0xaa,0xb2,
    0xb3,0xb4,0xb5,0xb6,0xb7,0xb8,0xb9,0xba,0xc2,0xc3,0xc4,0xc5,0xc6,0xc7,0xc8,0xc9,
    0xca,0xd2,0xd3,0xd4,0xd5,0xd6,0xd7,0xd8,0xd9,0xda,0xe1,0xe2,0xe3,0xe4,0xe5,0xe6,
    0xe7,0xe8,0xe9,0xea,0xf1,0xf2,0xf3,0xf4,0xf5,0xf6,0xf7,0xf8,0xf9,0xfa,0xff,0xda,
    0x00,0x08,0x01,0x01,0x00,0x00,0x3f,0x00,0xf9,0xfe,0xbf,0xff,0xd9
    };
    struct session *s = session_at(index);
    int state = ST_READY;
    if (s == NULL || path == NULL) return JNI_FALSE;
    pthread_mutex_lock(&player_lock);
    state = s->state;
    pthread_mutex_unlock(&player_lock);
    if (state != ST_PLAYING && state != ST_PAUSED) return JNI_FALSE;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    make_dirs(p);
    FILE *f = fopen(p, "wb");
    if (f != NULL) {
        fwrite(jpeg, 1, sizeof(jpeg), f);
        fclose(f);
    }
    (*env)->ReleaseStringUTFChars(env, path, p);
    return f != NULL ? JNI_TRUE : JNI_FALSE;
}

/* The last PTZ command each window's device accepted, plus one (0: none yet). */
static volatile int last_ptz[MAX_SESSIONS];

/* PTZ over the transparent channel: accepted while the window plays (0 left, 1 right, 2 up,
 * 3 down, 4 stop). */
JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_transparent(JNIEnv *env, jclass clazz, jint index,
                                                                          jint command, jint value) {
    struct session *s = session_at(index);
    int accepted = s != NULL && s->state == ST_PLAYING && value >= 0 && value <= 4;
    if (accepted) last_ptz[index] = value + 1;
    return accepted ? 0 : -1;
}

/* What the devices were asked, for the host's tests (com.deli.delicamera.standin.PlayerRecord). */
JNIEXPORT jint JNICALL Java_com_deli_delicamera_standin_PlayerRecord_lastPtz(JNIEnv *env, jclass clazz, jint index) {
    return index >= 0 && index < MAX_SESSIONS ? last_ptz[index] - 1 : -1;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_transparentEx(JNIEnv *env, jclass clazz, jint index,
                                                                            jint msg, jbyteArray buffer, jint len) {
    return 0;
}

JNIEXPORT jobject JNICALL Java_com_taltalia_qvplayer_jni_QvJniApi_searchRemoteMedia(JNIEnv *env, jclass clazz,
                                                                                   jstring umid, jobject param, jint size) {
    return NULL;
}

/* ---------------------------------------------------------------- talk and audio */

#define MAX_TALKS 8
static char talks[MAX_TALKS][512];
static long voice_bytes;

JNIEXPORT jlong JNICALL Java_com_deli_delicamera_standin_PlayerRecord_voiceBytes(JNIEnv *env, jclass clazz) {
    pthread_mutex_lock(&player_lock);
    long bytes = voice_bytes;
    pthread_mutex_unlock(&player_lock);
    return bytes;
}
static jobject audio_manager;
static volatile int listening[MAX_SESSIONS];

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_audio_AudioPlayerManager_startTalk(JNIEnv *env, jobject thiz,
                                                                                   jstring url, jstring key) {
    if (url == NULL) return -1;
    const char *u = (*env)->GetStringUTFChars(env, url, NULL);
    int result = -1;
    pthread_mutex_lock(&lock);
    int added = 0;
    for (int i = 0; i < added_count; i++) added |= added_ports[i] == port_of(u) && port_of(u) == server_port + 2;
    pthread_mutex_unlock(&lock);
    pthread_mutex_lock(&player_lock);
    for (int i = 0; added && i < MAX_TALKS; i++) {
        if (talks[i][0] == 0 || strcmp(talks[i], u) == 0) {
            strncpy(talks[i], u, sizeof(talks[i]) - 1);
            result = 0;
            break;
        }
    }
    pthread_mutex_unlock(&player_lock);
    (*env)->ReleaseStringUTFChars(env, url, u);
    return result;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_audio_AudioPlayerManager_getTalkState(JNIEnv *env, jobject thiz,
                                                                                      jstring url) {
    if (url == NULL) return 0;
    const char *u = (*env)->GetStringUTFChars(env, url, NULL);
    int state = 0;
    pthread_mutex_lock(&player_lock);
    for (int i = 0; i < MAX_TALKS; i++) {
        if (talks[i][0] != 0 && strcmp(talks[i], u) == 0) state = ST_PLAYING;
    }
    pthread_mutex_unlock(&player_lock);
    (*env)->ReleaseStringUTFChars(env, url, u);
    return state;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_audio_AudioPlayerManager_stopTalk(JNIEnv *env, jobject thiz, jstring url) {
    if (url == NULL) return -1;
    const char *u = (*env)->GetStringUTFChars(env, url, NULL);
    pthread_mutex_lock(&player_lock);
    for (int i = 0; i < MAX_TALKS; i++) {
        if (strcmp(talks[i], u) == 0) talks[i][0] = 0;
    }
    pthread_mutex_unlock(&player_lock);
    (*env)->ReleaseStringUTFChars(env, url, u);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_audio_AudioPlayerManager_requestAudio(JNIEnv *env, jobject thiz,
                                                                                      jstring url, jboolean resume) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_audio_AudioPlayerManager_sendVoiceData(JNIEnv *env, jobject thiz,
                                                                                       jbyteArray data) {
    jsize len = data ? (*env)->GetArrayLength(env, data) : 0;
    pthread_mutex_lock(&player_lock);
    voice_bytes += len;
    pthread_mutex_unlock(&player_lock);
    return len;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_audio_AudioPlayerManager_sendVoiceDataEx(JNIEnv *env, jobject thiz,
                                                                                         jshortArray data) {
    jsize len = data ? (*env)->GetArrayLength(env, data) : 0;
    pthread_mutex_lock(&player_lock);
    voice_bytes += 2L * len;
    pthread_mutex_unlock(&player_lock);
    return len;
}

/* Feeds the device's audio (80 ms of 8 kHz 16-bit silence at a time) while the channel listens. */
static void *feed_audio(void *arg) {
    int channel = (int) (long) arg;
    JNIEnv *env;
    if ((*vm)->AttachCurrentThread(vm, (void **) &env, NULL) != JNI_OK) return NULL;
    jmethodID write = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, audio_manager), "writeAudioData", "([BII)V");
    jbyteArray pcm = (*env)->NewByteArray(env, 1280);
    while (listening[channel]) {
        (*env)->CallVoidMethod(env, audio_manager, write, pcm, 0, 1280);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        usleep(80 * 1000);
    }
    (*env)->DeleteLocalRef(env, pcm);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static int toggle_audio(JNIEnv *env, jobject thiz, jint channel, jboolean on) {
    pthread_t thread;
    if (channel < 0 || channel >= MAX_SESSIONS) return -1;
    pthread_mutex_lock(&player_lock);
    if (audio_manager == NULL) audio_manager = (*env)->NewGlobalRef(env, thiz);
    int was = listening[channel];
    listening[channel] = on;
    pthread_mutex_unlock(&player_lock);
    if (on && !was && pthread_create(&thread, NULL, feed_audio, (void *) (long) channel) == 0) {
        pthread_detach(thread);
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_audio_AudioPlayerManager_audioToggle(JNIEnv *env, jobject thiz,
                                                                                     jint channel, jboolean on) {
    return toggle_audio(env, thiz, channel, on);
}

JNIEXPORT jint JNICALL Java_com_taltalia_qvplayer_audio_AudioPlayerManager_playbackAudioToggle(JNIEnv *env, jobject thiz,
                                                                                             jint channel, jboolean on) {
    return toggle_audio(env, thiz, channel, on);
}
