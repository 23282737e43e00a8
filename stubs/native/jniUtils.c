/*
 * Stand-in for the native library jniUtils that com.seldeto.JniUtils loads: the V3 LAN search
 * (HMIntranetDevicesSearch). It sends the LAN probe (a UDP datagram "SEARCH") to 127.0.0.1 at the
 * port named by the Java system property "delicamera.lan.port" (the device stand-in's port) and
 * turns each answer "<umid> <oem> <ip> <cgi port> <user> <channels>" into an OnlineDeviceV3.
 * It waits up to the given time for the first answer, then until answers stop for 200 ms.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/time.h>
#include <sys/socket.h>
#include <netinet/in.h>
#include <arpa/inet.h>

static int search_port(JNIEnv *env) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "delicamera.lan.port");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, key);
    int port = 0;
    if (value != NULL) {
        const char *v = (*env)->GetStringUTFChars(env, value, NULL);
        port = atoi(v);
        (*env)->ReleaseStringUTFChars(env, value, v);
    }
    return port;
}

static void set_string(JNIEnv *env, jobject obj, jclass c, const char *field, const char *value) {
    jstring s = (*env)->NewStringUTF(env, value);
    (*env)->SetObjectField(env, obj, (*env)->GetFieldID(env, c, field, "Ljava/lang/String;"), s);
    (*env)->DeleteLocalRef(env, s);
}

JNIEXPORT jobject JNICALL Java_com_seldeto_JniUtils_HMIntranetDevicesSearch(JNIEnv *env, jclass clazz, jlong wait_ms) {
    jclass listClass = (*env)->FindClass(env, "java/util/ArrayList");
    jobject list = (*env)->NewObject(env, listClass, (*env)->GetMethodID(env, listClass, "<init>", "()V"));
    jmethodID add = (*env)->GetMethodID(env, listClass, "add", "(Ljava/lang/Object;)Z");
    jclass devClass = (*env)->FindClass(env, "com/seldeto/OnlineDeviceV3");
    jmethodID init = (*env)->GetMethodID(env, devClass, "<init>", "()V");
    int port = search_port(env), fd = socket(AF_INET, SOCK_DGRAM, 0);
    struct sockaddr_in addr;
    char buf[512], umid[64], oem[64], ip[64], user[64];
    int cgi, channels;
    if (fd < 0 || port <= 0) {
        if (fd >= 0) close(fd);
        return list;
    }
    memset(&addr, 0, sizeof(addr));
    addr.sin_family = AF_INET;
    addr.sin_port = htons(port);
    addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    struct timeval tv = {wait_ms / 1000, (wait_ms % 1000) * 1000};
    setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof(tv));
    sendto(fd, "SEARCH", 6, 0, (struct sockaddr *) &addr, sizeof(addr));
    for (;;) {
        ssize_t len = recv(fd, buf, sizeof(buf) - 1, 0);
        if (len <= 0) break;
        buf[len] = 0;
        if (sscanf(buf, "%63s %63s %63s %d %63s %d", umid, oem, ip, &cgi, user, &channels) == 6) {
            jobject dev = (*env)->NewObject(env, devClass, init);
            set_string(env, dev, devClass, "sDevId", umid);
            set_string(env, dev, devClass, "sDevUserName", user);
            set_string(env, dev, devClass, "sCustomFlag", oem);
            set_string(env, dev, devClass, "sIpaddr_1", ip);
            (*env)->SetIntField(env, dev, (*env)->GetFieldID(env, devClass, "usChNum", "I"), channels);
            (*env)->SetIntField(env, dev, (*env)->GetFieldID(env, devClass, "iDevPort", "I"), cgi);
            (*env)->CallBooleanMethod(env, list, add, dev);
            (*env)->DeleteLocalRef(env, dev);
        }
        struct timeval idle = {0, 200 * 1000};
        setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &idle, sizeof(idle));
    }
    close(fd);
    return list;
}
