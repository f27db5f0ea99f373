/*
 * Stand-in for libcpcomm-jni, the MCU device library behind com.ralvidor.cpcomm (not the maker's
 * library). Built by the pom with gcc into target/native/libcpcomm-jni.so.
 *
 * The MCU is replaced by a device stand-in reached over TCP on 127.0.0.1 only; the TCP port comes
 * from the DataLink's address ("5600" or "127.0.0.1:5600": the digits after the last ':').
 * Each connected protocol object has its own connection and a receiving thread (attached to the
 * JVM as a daemon) that calls the registered rx listeners with the frames that come in.
 *
 * Frames on the connection, both ways (multi-byte fields big-endian):
 *   type:1 len:2 body:len
 *   type 0x01 CAN      body = channel:1 flags:1 (bit0 extended, bit1 remote) dlc:1 canid:4 data:dlc (dlc <= 8)
 *   type 0x02 CAN FD   body = channel:1 flags:1 (CAN FD flags) len:1 canid:4 data:len (len <= 64)
 *   type 0x03 Modbus   body = port:1 address:1 funcode:1 data:n crc:2 (CRC-16/Modbus over address..data,
 *                      low byte first). Frames with a bad CRC or for another MCU port are dropped.
 * SocketCAN frames use type 0x01 with channel = CAN device number; the Java canid carries the Linux
 * flags (0x80000000 extended, 0x40000000 remote).
 *
 * Handles (mProxyId) and listener ids are never reused, so a stale id is a no-op. MCU-only
 * services (values, RTC, GPIO, ACC, voltage, firmware update, power) are accepted and stored
 * but not answered: their listeners are kept and deleted, never called.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <errno.h>
#include <unistd.h>
#include <sys/socket.h>
#include <netinet/in.h>
#include <netinet/tcp.h>
#include <arpa/inet.h>

#define MAX_OBJ 256
#define MAX_LSN 1024
#define MAX_FILTERS 32
#define MAX_CALL 16

#define T_CAN 0x01
#define T_CANFD 0x02
#define T_MODBUS 0x03

#define CAN_EFF_FLAG 0x80000000u
#define CAN_RTR_FLAG 0x40000000u

enum { K_CPVX = 1, K_MODBUS, K_SOCKETCAN, K_DATALINK, K_PORT };
enum { L_CAN_RX = 1, L_SOCKETCAN_RX, L_MODBUS_RX, L_OTHER };

typedef struct { uint32_t regs, mask; } filter_t;

typedef struct {
    int sock;
    jlong proxyid;
} conn_t;

typedef struct {
    jlong id;
    int kind;
    int tcpport;            /* DataLink */
    int portno;             /* Port; for protocols: the MCU port given at connect */
    int candev;             /* SocketCAN device number */
    int baud[2], samplepoint[2], databaud;
    int accoff_ms, shutdown_ms, loglevel;
    filter_t filters[2][MAX_FILTERS];
    int nfilters[2];
    conn_t *conn;           /* NULL when not connected */
} obj_t;

typedef struct {
    jlong id;
    jlong proxyid;
    int kind;
    jobject ref;
} lsn_t;

static JavaVM *g_vm;
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static obj_t *g_obj[MAX_OBJ];
static lsn_t g_lsn[MAX_LSN];
static jlong g_next_id = 1;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) reserved;
    g_vm = vm;
    return JNI_VERSION_1_6;
}

/* ---------------------------------------------------------------- helpers (g_lock held) */

static obj_t *find_obj(jlong id) {
    if (id == 0) return NULL;
    for (int i = 0; i < MAX_OBJ; i++)
        if (g_obj[i] && g_obj[i]->id == id) return g_obj[i];
    return NULL;
}

static uint16_t crc16_modbus(const uint8_t *p, int n) {
    uint16_t crc = 0xFFFF;
    for (int i = 0; i < n; i++) {
        crc ^= p[i];
        for (int b = 0; b < 8; b++) crc = (crc & 1) ? (crc >> 1) ^ 0xA001 : crc >> 1;
    }
    return crc;
}

static int write_full(int sock, const uint8_t *p, int n) {
    while (n > 0) {
        ssize_t w = send(sock, p, n, MSG_NOSIGNAL);
        if (w < 0 && errno == EINTR) continue;
        if (w <= 0) return -1;
        p += w;
        n -= (int) w;
    }
    return 0;
}

static int read_full(int sock, uint8_t *p, int n) {
    while (n > 0) {
        ssize_t r = recv(sock, p, n, 0);
        if (r < 0 && errno == EINTR) continue;
        if (r <= 0) return -1;
        p += r;
        n -= (int) r;
    }
    return 0;
}

/* Sends type+len+body on the proxy's connection; -1 when not connected or the write fails. */
static int send_frame(jlong proxyid, int type, const uint8_t *body, int len) {
    uint8_t buf[3 + 512];
    int rc = -1;
    buf[0] = (uint8_t) type;
    buf[1] = (uint8_t) (len >> 8);
    buf[2] = (uint8_t) len;
    memcpy(buf + 3, body, len);
    pthread_mutex_lock(&g_lock);
    obj_t *o = find_obj(proxyid);
    if (o && o->conn) rc = write_full(o->conn->sock, buf, 3 + len);
    pthread_mutex_unlock(&g_lock);
    return rc;
}

static jlong new_obj(JNIEnv *env, jobject thiz, int kind) {
    obj_t *o = calloc(1, sizeof(obj_t));
    jlong id = 0;
    o->kind = kind;
    o->baud[0] = o->baud[1] = 250000;
    pthread_mutex_lock(&g_lock);
    for (int i = 0; i < MAX_OBJ; i++) {
        if (!g_obj[i]) {
            o->id = id = g_next_id++;
            g_obj[i] = o;
            break;
        }
    }
    pthread_mutex_unlock(&g_lock);
    if (!id) {
        free(o);
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "cpcomm-jni: too many handles");
        return 0;
    }
    jclass cls = (*env)->GetObjectClass(env, thiz);
    (*env)->SetLongField(env, thiz, (*env)->GetFieldID(env, cls, "mProxyId", "J"), id);
    return id;
}

/* Drops the connection (g_lock held); the receiving thread closes the socket and frees conn. */
static void drop_conn(obj_t *o) {
    if (o->conn) {
        shutdown(o->conn->sock, SHUT_RDWR);
        o->conn = NULL;
    }
}

static jlong add_listener(JNIEnv *env, jlong proxyid, int kind, jobject listener) {
    jlong id = 0;
    jobject ref = (*env)->NewGlobalRef(env, listener);
    pthread_mutex_lock(&g_lock);
    for (int i = 0; i < MAX_LSN; i++) {
        if (!g_lsn[i].id) {
            g_lsn[i].id = id = g_next_id++;
            g_lsn[i].proxyid = proxyid;
            g_lsn[i].kind = kind;
            g_lsn[i].ref = ref;
            break;
        }
    }
    pthread_mutex_unlock(&g_lock);
    if (!id) (*env)->DeleteGlobalRef(env, ref);
    return id;
}

static int filter_pass(obj_t *o, int ch, uint32_t canid) {
    if (ch < 0 || ch > 1 || o->nfilters[ch] == 0) return 1;
    for (int i = 0; i < o->nfilters[ch]; i++)
        if (((canid ^ o->filters[ch][i].regs) & o->filters[ch][i].mask) == 0) return 1;
    return 0;
}

static void add_filter(jlong proxyid, int ch, uint32_t regs, uint32_t mask) {
    pthread_mutex_lock(&g_lock);
    obj_t *o = find_obj(proxyid);
    if (o && ch >= 0 && ch <= 1 && o->nfilters[ch] < MAX_FILTERS) {
        o->filters[ch][o->nfilters[ch]].regs = regs;
        o->filters[ch][o->nfilters[ch]].mask = mask;
        o->nfilters[ch]++;
    }
    pthread_mutex_unlock(&g_lock);
}

static void clear_filters(jlong proxyid, int ch) {
    pthread_mutex_lock(&g_lock);
    obj_t *o = find_obj(proxyid);
    if (o && ch >= 0 && ch <= 1) o->nfilters[ch] = 0;
    pthread_mutex_unlock(&g_lock);
}

static int copy_bytes(JNIEnv *env, jbyteArray arr, int want, uint8_t *out, int max) {
    int n = arr ? (*env)->GetArrayLength(env, arr) : 0;
    if (want < n) n = want;
    if (max < n) n = max;
    if (n < 0) n = 0;
    if (n) (*env)->GetByteArrayRegion(env, arr, 0, n, (jbyte *) out);
    return n;
}

static jstring str(JNIEnv *env, const char *s) {
    return (*env)->NewStringUTF(env, s);
}

/* ---------------------------------------------------------------- receiving thread */

static void call_listeners(JNIEnv *env, jobject *refs, int n, const char *name, const char *sig,
                           jint a, jint b, jint c, jint d, jint e, const uint8_t *data, int len) {
    jbyteArray arr = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *) data);
    for (int i = 0; i < n; i++) {
        jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, refs[i]), name, sig);
        if (m) {
            if (!strcmp(sig, "(IIZZI[B)V"))
                (*env)->CallVoidMethod(env, refs[i], m, a, b, (jboolean) c, (jboolean) d, e, arr);
            else if (!strcmp(sig, "(II[B)V"))
                (*env)->CallVoidMethod(env, refs[i], m, a, b, arr);
            else
                (*env)->CallVoidMethod(env, refs[i], m, a, b, c, arr);
        }
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
        (*env)->DeleteLocalRef(env, refs[i]);
    }
    (*env)->DeleteLocalRef(env, arr);
}

static void dispatch(JNIEnv *env, conn_t *c, int type, const uint8_t *b, int len) {
    jobject refs[MAX_CALL];
    int n = 0, lkind = 0;
    uint32_t canid = 0;
    int ch = 0, flags = 0, dlc = 0;

    if ((type == T_CAN || type == T_CANFD) && len >= 7) {
        ch = b[0];
        flags = b[1];
        dlc = b[2];
        canid = (uint32_t) b[3] << 24 | (uint32_t) b[4] << 16 | (uint32_t) b[5] << 8 | b[6];
        if (dlc > len - 7) dlc = len - 7;
    } else if (type == T_MODBUS) {
        if (len < 5 || crc16_modbus(b + 1, len - 3) != (uint16_t) (b[len - 2] | b[len - 1] << 8)) return;
    } else {
        return;
    }

    pthread_mutex_lock(&g_lock);
    obj_t *o = find_obj(c->proxyid);
    if (o && o->conn == c) {
        if (o->kind == K_CPVX && type == T_CAN && filter_pass(o, ch, canid)) {
            lkind = L_CAN_RX;
        } else if (o->kind == K_SOCKETCAN && ch == o->candev && (type == T_CAN || type == T_CANFD)) {
            if (type == T_CAN) canid |= (flags & 1 ? CAN_EFF_FLAG : 0) | (flags & 2 ? CAN_RTR_FLAG : 0);
            if (filter_pass(o, 0, canid)) lkind = L_SOCKETCAN_RX;
        } else if (o->kind == K_MODBUS && type == T_MODBUS && b[0] == o->portno) {
            lkind = L_MODBUS_RX;
        }
        for (int i = 0; lkind && i < MAX_LSN && n < MAX_CALL; i++)
            if (g_lsn[i].id && g_lsn[i].proxyid == c->proxyid && g_lsn[i].kind == lkind)
                refs[n++] = (*env)->NewLocalRef(env, g_lsn[i].ref);
    }
    pthread_mutex_unlock(&g_lock);
    if (!n) return;

    if (lkind == L_CAN_RX)
        call_listeners(env, refs, n, "onCanFrameRx", "(IIZZI[B)V", ch, (jint) canid, flags & 1, (flags & 2) >> 1, dlc, b + 7, dlc);
    else if (lkind == L_SOCKETCAN_RX && type == T_CAN)
        call_listeners(env, refs, n, "onCanFrameRx", "(II[B)V", (jint) canid, dlc, 0, 0, 0, b + 7, dlc);
    else if (lkind == L_SOCKETCAN_RX)
        call_listeners(env, refs, n, "onCanfdFrameRx", "(III[B)V", (jint) canid, flags, dlc, 0, 0, b + 7, dlc);
    else
        call_listeners(env, refs, n, "onModbusFrameRx", "(III[B)V", b[1], b[2], len - 5, 0, 0, b + 3, len - 5);
}

static void *rx_main(void *arg) {
    conn_t *c = arg;
    JNIEnv *env = NULL;
    uint8_t hdr[3];
    uint8_t *body = malloc(65536);
    (*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **) &env, NULL);
    for (;;) {
        if (read_full(c->sock, hdr, 3)) break;
        int len = hdr[1] << 8 | hdr[2];
        if (read_full(c->sock, body, len)) break;
        (*env)->PushLocalFrame(env, MAX_CALL + 8);
        dispatch(env, c, hdr[0], body, len);
        (*env)->PopLocalFrame(env, NULL);
    }
    pthread_mutex_lock(&g_lock);
    obj_t *o = find_obj(c->proxyid);
    if (o && o->conn == c) o->conn = NULL;     /* the device stand-in closed the link */
    close(c->sock);
    free(c);
    pthread_mutex_unlock(&g_lock);
    free(body);
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

/* ---------------------------------------------------------------- IThread, DataLink, Port */

JNIEXPORT void JNICALL Java_com_ralvidor_cpbase_IThread_native_1release(JNIEnv *env, jobject thiz, jlong id) {
    (void) env; (void) thiz;
    pthread_mutex_lock(&g_lock);
    for (int i = 0; id && i < MAX_OBJ; i++) {
        if (g_obj[i] && g_obj[i]->id == id) {
            drop_conn(g_obj[i]);
            free(g_obj[i]);
            g_obj[i] = NULL;
        }
    }
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL Java_com_ralvidor_cpcomm_datalink_DataLink_native_1datalink_1init(JNIEnv *env, jobject thiz, jstring address) {
    int port = 0;
    if (address) {
        const char *s = (*env)->GetStringUTFChars(env, address, NULL);
        const char *p = strrchr(s, ':');
        port = atoi(p ? p + 1 : s);
        (*env)->ReleaseStringUTFChars(env, address, s);
    }
    jlong id = new_obj(env, thiz, K_DATALINK);
    pthread_mutex_lock(&g_lock);
    obj_t *o = find_obj(id);
    if (o) o->tcpport = port;
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL Java_com_ralvidor_cpcomm_port_Port_native_1port_1init(JNIEnv *env, jobject thiz, jint portno) {
    jlong id = new_obj(env, thiz, K_PORT);
    pthread_mutex_lock(&g_lock);
    obj_t *o = find_obj(id);
    if (o) o->portno = portno;
    pthread_mutex_unlock(&g_lock);
}

/* ---------------------------------------------------------------- Protocol */

#define PROTO(name) Java_com_ralvidor_cpcomm_proto_Protocol_##name

JNIEXPORT void JNICALL PROTO(native_1proto_1connect)(JNIEnv *env, jobject thiz, jlong proxyid, jlong datalinkid, jlong portid) {
    char msg[160];
    int tcpport = -1, portno = 0;
    (void) thiz;
    pthread_mutex_lock(&g_lock);
    obj_t *o = find_obj(proxyid), *dl = find_obj(datalinkid), *pt = find_obj(portid);
    if (dl && dl->kind == K_DATALINK) tcpport = dl->tcpport;
    if (pt && pt->kind == K_PORT) portno = pt->portno;
    if (o) drop_conn(o);
    pthread_mutex_unlock(&g_lock);

    if (!o || tcpport <= 0 || tcpport > 65535) {
        snprintf(msg, sizeof msg, o ? "no datalink to the MCU" : "protocol released");
        (*env)->ThrowNew(env, (*env)->FindClass(env, "com/ralvidor/cpcomm/exception/CPBusException"), msg);
        return;
    }
    int sock = socket(AF_INET, SOCK_STREAM, 0);
    struct sockaddr_in sa;
    memset(&sa, 0, sizeof sa);
    sa.sin_family = AF_INET;
    sa.sin_port = htons((uint16_t) tcpport);
    sa.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    if (sock < 0 || connect(sock, (struct sockaddr *) &sa, sizeof sa) < 0) {
        snprintf(msg, sizeof msg, "connect 127.0.0.1:%d: %s", tcpport, strerror(errno));
        if (sock >= 0) close(sock);
        (*env)->ThrowNew(env, (*env)->FindClass(env, "com/ralvidor/cpcomm/exception/CPBusException"), msg);
        return;
    }
    int one = 1;
    setsockopt(sock, IPPROTO_TCP, TCP_NODELAY, &one, sizeof one);

    conn_t *c = calloc(1, sizeof(conn_t));
    c->sock = sock;
    c->proxyid = proxyid;
    pthread_mutex_lock(&g_lock);
    o = find_obj(proxyid);
    if (o) {
        o->portno = portno;
        o->conn = c;
    }
    pthread_mutex_unlock(&g_lock);
    pthread_t th;
    if (!o || pthread_create(&th, NULL, rx_main, c) != 0) {
        pthread_mutex_lock(&g_lock);
        if (o && o->conn == c) o->conn = NULL;
        pthread_mutex_unlock(&g_lock);
        close(sock);
        free(c);
        (*env)->ThrowNew(env, (*env)->FindClass(env, "com/ralvidor/cpcomm/exception/CPBusException"), "no receiving thread");
        return;
    }
    pthread_detach(th);
}

JNIEXPORT void JNICALL PROTO(native_1proto_1disconnect)(JNIEnv *env, jobject thiz, jlong proxyid) {
    (void) env; (void) thiz;
    pthread_mutex_lock(&g_lock);
    obj_t *o = find_obj(proxyid);
    if (o) drop_conn(o);
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jboolean JNICALL PROTO(native_1proto_1isconnected)(JNIEnv *env, jobject thiz, jlong proxyid) {
    (void) env; (void) thiz;
    pthread_mutex_lock(&g_lock);
    obj_t *o = find_obj(proxyid);
    jboolean r = o && o->conn;
    pthread_mutex_unlock(&g_lock);
    return r;
}

JNIEXPORT jboolean JNICALL PROTO(native_1proto_1isready)(JNIEnv *env, jobject thiz, jlong proxyid) {
    return PROTO(native_1proto_1isconnected)(env, thiz, proxyid);
}

JNIEXPORT jstring JNICALL PROTO(native_1proto_1getver)(JNIEnv *env, jobject thiz, jlong proxyid) {
    (void) thiz; (void) proxyid;
    return str(env, "cpcomm-jni stand-in 1.0");
}

JNIEXPORT void JNICALL PROTO(native_1proto_1listener_1delete)(JNIEnv *env, jobject thiz, jlong id) {
    jobject ref = NULL;
    (void) thiz;
    pthread_mutex_lock(&g_lock);
    for (int i = 0; id && i < MAX_LSN; i++) {
        if (g_lsn[i].id == id) {
            ref = g_lsn[i].ref;
            memset(&g_lsn[i], 0, sizeof g_lsn[i]);
            (*env)->DeleteGlobalRef(env, ref);
        }
    }
    pthread_mutex_unlock(&g_lock);
}

/* ---------------------------------------------------------------- CPVxProtocol */

#define CPVX(name) Java_com_ralvidor_cpcomm_proto_CPVxProtocol_##name

JNIEXPORT void JNICALL CPVX(native_1cpvx_1proto_1send_1canframe)(JNIEnv *env, jobject thiz, jlong proxyid, jint channel, jint canid,
        jboolean isextend, jboolean isremote, jint dlc, jbyteArray data) {
    uint8_t b[7 + 8];
    (void) thiz;
    int n = copy_bytes(env, data, dlc, b + 7, 8);
    b[0] = (uint8_t) channel;
    b[1] = (isextend ? 1 : 0) | (isremote ? 2 : 0);
    b[2] = (uint8_t) n;
    b[3] = (uint8_t) (canid >> 24); b[4] = (uint8_t) (canid >> 16); b[5] = (uint8_t) (canid >> 8); b[6] = (uint8_t) canid;
    send_frame(proxyid, T_CAN, b, 7 + n);
}

JNIEXPORT jlong JNICALL CPVX(native_1cpvx_1proto_1reg_1rxlistener)(JNIEnv *env, jobject thiz, jlong proxyid, jobject listener) {
    (void) thiz;
    return add_listener(env, proxyid, L_CAN_RX, listener);
}

JNIEXPORT void JNICALL CPVX(native_1cpvx_1proto_1requestval)(JNIEnv *env, jobject thiz, jlong proxyid, jshort tag, jbyteArray args) {
    (void) env; (void) thiz; (void) proxyid; (void) tag; (void) args;
}

JNIEXPORT jlong JNICALL CPVX(native_1cpvx_1proto_1reg_1valchange_1listener)(JNIEnv *env, jobject thiz, jlong proxyid, jobject listener) {
    (void) thiz;
    return add_listener(env, proxyid, L_OTHER, listener);
}

JNIEXPORT void JNICALL CPVX(native_1cpvx_1proto_1set_1can_1baudrate)(JNIEnv *env, jobject thiz, jlong proxyid, jint baud1, jint baud2) {
    (void) env; (void) thiz;
    pthread_mutex_lock(&g_lock);
    obj_t *o = find_obj(proxyid);
    if (o) { o->baud[0] = baud1; o->baud[1] = baud2; }
    pthread_mutex_unlock(&g_lock);
}

/* data: idregs:4 idmask:4, big-endian */
JNIEXPORT void JNICALL CPVX(native_1cpvx_1proto_1add_1filter)(JNIEnv *env, jobject thiz, jlong proxyid, jint channel, jbyteArray data) {
    uint8_t b[8];
    (void) thiz;
    if (copy_bytes(env, data, 8, b, 8) < 8) return;
    add_filter(proxyid, channel, (uint32_t) b[0] << 24 | b[1] << 16 | b[2] << 8 | b[3],
               (uint32_t) b[4] << 24 | b[5] << 16 | b[6] << 8 | b[7]);
}

JNIEXPORT void JNICALL CPVX(native_1cpvx_1proto_1set_1filters)(JNIEnv *env, jobject thiz, jlong proxyid, jint channel, jobjectArray data) {
    (void) thiz;
    clear_filters(proxyid, channel);
    int n = data ? (*env)->GetArrayLength(env, data) : 0;
    for (int i = 0; i < n; i++) {
        jobject f = (*env)->GetObjectArrayElement(env, data, i);
        if (!f) continue;
        jclass cls = (*env)->GetObjectClass(env, f);
        jint regs = (*env)->GetIntField(env, f, (*env)->GetFieldID(env, cls, "idregs", "I"));
        jint mask = (*env)->GetIntField(env, f, (*env)->GetFieldID(env, cls, "idmask", "I"));
        add_filter(proxyid, channel, (uint32_t) regs, (uint32_t) mask);
        (*env)->DeleteLocalRef(env, cls);
        (*env)->DeleteLocalRef(env, f);
    }
}

JNIEXPORT void JNICALL CPVX(native_1cpvx_1proto_1clear_1filters)(JNIEnv *env, jobject thiz, jlong proxyid, jint channel) {
    (void) env; (void) thiz;
    clear_filters(proxyid, channel);
}

JNIEXPORT jstring JNICALL CPVX(native_1cpvx_1proto_1get_1mcu_1ver)(JNIEnv *env, jobject thiz, jlong proxyid) {
    (void) thiz; (void) proxyid;
    return str(env, "MCU stand-in 1.0");
}

JNIEXPORT jlong JNICALL CPVX(native_1cpvx_1proto_1reg_1rtc_1listener)(JNIEnv *env, jobject thiz, jlong proxyid, jobject listener) {
    (void) thiz;
    return add_listener(env, proxyid, L_OTHER, listener);
}

JNIEXPORT jlong JNICALL CPVX(native_1cpvx_1proto_1reg_1gpio_1status_1listener)(JNIEnv *env, jobject thiz, jlong proxyid, jint lineno, jobject listener) {
    (void) thiz; (void) lineno;
    return add_listener(env, proxyid, L_OTHER, listener);
}

JNIEXPORT jlong JNICALL CPVX(native_1cpvx_1proto_1set_1all_1gpio_1status_1listener)(JNIEnv *env, jobject thiz, jlong proxyid, jobject listener) {
    (void) thiz;
    return add_listener(env, proxyid, L_OTHER, listener);
}

JNIEXPORT jlong JNICALL CPVX(native_1cpvx_1proto_1reg_1mcu_1updata_1progress_1listener)(JNIEnv *env, jobject thiz, jlong proxyid, jobject listener) {
    (void) thiz;
    return add_listener(env, proxyid, L_OTHER, listener);
}

JNIEXPORT jlong JNICALL CPVX(native_1cpvx_1proto_1reg_1acc_1status_1listener)(JNIEnv *env, jobject thiz, jlong proxyid, jobject listener) {
    (void) thiz;
    return add_listener(env, proxyid, L_OTHER, listener);
}

JNIEXPORT jlong JNICALL CPVX(native_1cpvx_1proto_1reg_1volt_1changed_1listener)(JNIEnv *env, jobject thiz, jlong proxyid, jobject listener) {
    (void) thiz;
    return add_listener(env, proxyid, L_OTHER, listener);
}

/* The stand-in has no MCU firmware to update. */
JNIEXPORT jboolean JNICALL CPVX(native_1cpvx_1proto_1start_1mcu_1updata)(JNIEnv *env, jobject thiz, jlong proxyid, jstring pathfile) {
    (void) env; (void) thiz; (void) proxyid; (void) pathfile;
    return JNI_FALSE;
}

JNIEXPORT void JNICALL CPVX(native_1cpvx_1proto_1set_1rtc)(JNIEnv *env, jobject thiz, jlong proxyid, jint y, jint mo, jint d, jint h, jint mi, jint s) {
    (void) env; (void) thiz; (void) proxyid; (void) y; (void) mo; (void) d; (void) h; (void) mi; (void) s;
}

JNIEXPORT void JNICALL CPVX(native_1cpvx_1proto_1set_1output_1status)(JNIEnv *env, jobject thiz, jlong proxyid, jint lineno, jboolean onoff) {
    (void) env; (void) thiz; (void) proxyid; (void) lineno; (void) onoff;
}

JNIEXPORT void JNICALL CPVX(native_1cpvx_1proto_1set_1mcu_1accoff_1delay)(JNIEnv *env, jobject thiz, jlong proxyid, jint ms) {
    (void) env; (void) thiz;
    pthread_mutex_lock(&g_lock);
    obj_t *o = find_obj(proxyid);
    if (o) o->accoff_ms = ms;
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL CPVX(native_1cpvx_1proto_1set_1mcu_1shutdown_1delay)(JNIEnv *env, jobject thiz, jlong proxyid, jint ms) {
    (void) env; (void) thiz;
    pthread_mutex_lock(&g_lock);
    obj_t *o = find_obj(proxyid);
    if (o) o->shutdown_ms = ms;
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL CPVX(native_1cpvx_1proto_1request_1mcu_1shutdown)(JNIEnv *env, jobject thiz, jlong proxyid) {
    (void) env; (void) thiz; (void) proxyid;
}

/* ---------------------------------------------------------------- CPV3Protocol, CPVxProtocolProxy */

#define CPV3(name) Java_com_ralvidor_cpcomm_proto_CPV3Protocol_##name

JNIEXPORT void JNICALL CPV3(native_1cpv3proto_1init)(JNIEnv *env, jobject thiz) {
    new_obj(env, thiz, K_CPVX);
}

JNIEXPORT void JNICALL CPV3(native_1cpv3proto_1config)(JNIEnv *env, jobject thiz, jlong proxyid, jint baud1, jint baud2, jint sp1, jint sp2) {
    (void) env; (void) thiz;
    pthread_mutex_lock(&g_lock);
    obj_t *o = find_obj(proxyid);
    if (o) { o->baud[0] = baud1; o->baud[1] = baud2; o->samplepoint[0] = sp1; o->samplepoint[1] = sp2; }
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL CPV3(native_1cpv3proto_1config_1mcu_1powerdown_1params)(JNIEnv *env, jobject thiz, jlong proxyid, jint accoff, jint shutdown) {
    CPVX(native_1cpvx_1proto_1set_1mcu_1accoff_1delay)(env, thiz, proxyid, accoff);
    CPVX(native_1cpvx_1proto_1set_1mcu_1shutdown_1delay)(env, thiz, proxyid, shutdown);
}

JNIEXPORT jstring JNICALL CPV3(native_1cpv3proto_1get_1mcu_1hwver)(JNIEnv *env, jobject thiz, jlong proxyid) {
    (void) thiz; (void) proxyid;
    return str(env, "stand-in");
}

JNIEXPORT jstring JNICALL CPV3(native_1cpv3proto_1get_1mcu_1bootver)(JNIEnv *env, jobject thiz, jlong proxyid) {
    (void) thiz; (void) proxyid;
    return str(env, "stand-in");
}

JNIEXPORT jstring JNICALL CPV3(native_1cpv3proto_1get_1mcu_1appver)(JNIEnv *env, jobject thiz, jlong proxyid) {
    (void) thiz; (void) proxyid;
    return str(env, "MCU stand-in 1.0");
}

JNIEXPORT void JNICALL CPV3(native_1cpv3proto_1add_1filter)(JNIEnv *env, jobject thiz, jlong proxyid, jint channel,
        jboolean isextend, jboolean isremote, jint idmask, jint idregs) {
    (void) env; (void) thiz; (void) isextend; (void) isremote;
    add_filter(proxyid, channel, (uint32_t) idregs, (uint32_t) idmask);
}

JNIEXPORT void JNICALL CPV3(native_1cpv3proto_1request_1lowpower)(JNIEnv *env, jobject thiz, jlong proxyid, jint mode, jint period) {
    (void) env; (void) thiz; (void) proxyid; (void) mode; (void) period;
}

#define CPVXP(name) Java_com_ralvidor_cpcomm_proto_CPVxProtocolProxy_##name

JNIEXPORT void JNICALL CPVXP(native_1cpvxprotoproxy_1init)(JNIEnv *env, jobject thiz) {
    new_obj(env, thiz, K_CPVX);
}

JNIEXPORT jlong JNICALL CPVXP(native_1cpvxprotoproxy_1reg_1servicelost_1listener)(JNIEnv *env, jobject thiz, jlong proxyid, jobject listener) {
    (void) thiz;
    return add_listener(env, proxyid, L_OTHER, listener);
}

JNIEXPORT void JNICALL CPVXP(native_1cpvxprotoproxy_1set_1service_1log_1level)(JNIEnv *env, jobject thiz, jlong proxyid, jint level) {
    (void) env; (void) thiz;
    pthread_mutex_lock(&g_lock);
    obj_t *o = find_obj(proxyid);
    if (o) o->loglevel = level;
    pthread_mutex_unlock(&g_lock);
}

/* ---------------------------------------------------------------- ModbusRTUProtocol */

#define MODBUS(name) Java_com_ralvidor_cpcomm_proto_ModbusRTUProtocol_##name

JNIEXPORT void JNICALL MODBUS(native_1modbusrtu_1proto_1init)(JNIEnv *env, jobject thiz) {
    new_obj(env, thiz, K_MODBUS);
}

/* Returns 0 when the frame was written, -1 otherwise. */
JNIEXPORT jint JNICALL MODBUS(native_1modbusrtu_1proto_1send_1modbusframe)(JNIEnv *env, jobject thiz, jlong proxyid,
        jint address, jint funcode, jint len, jbyteArray buffer) {
    uint8_t b[1 + 2 + 252 + 2];
    int portno = 0;
    (void) thiz;
    pthread_mutex_lock(&g_lock);
    obj_t *o = find_obj(proxyid);
    if (o) portno = o->portno;
    pthread_mutex_unlock(&g_lock);
    int n = copy_bytes(env, buffer, len, b + 3, 252);
    b[0] = (uint8_t) portno;
    b[1] = (uint8_t) address;
    b[2] = (uint8_t) funcode;
    uint16_t crc = crc16_modbus(b + 1, 2 + n);
    b[3 + n] = (uint8_t) crc;
    b[4 + n] = (uint8_t) (crc >> 8);
    return send_frame(proxyid, T_MODBUS, b, 5 + n);
}

JNIEXPORT jlong JNICALL MODBUS(native_1modbusrtu_1proto_1reg_1rxlistener)(JNIEnv *env, jobject thiz, jlong proxyid, jobject listener) {
    (void) thiz;
    return add_listener(env, proxyid, L_MODBUS_RX, listener);
}

/* ---------------------------------------------------------------- SocketCanProtocol, SocketCanProxy */

#define SCAN(name) Java_com_ralvidor_cpcomm_proto_SocketCanProtocol_##name

JNIEXPORT void JNICALL SCAN(native_1socketcan_1proto_1init)(JNIEnv *env, jobject thiz) {
    new_obj(env, thiz, K_SOCKETCAN);
}

static void send_socketcan(JNIEnv *env, jlong proxyid, int type, uint32_t canid, int flags, int len, jbyteArray data) {
    uint8_t b[7 + 64];
    int candev = 0;
    pthread_mutex_lock(&g_lock);
    obj_t *o = find_obj(proxyid);
    if (o) candev = o->candev;
    pthread_mutex_unlock(&g_lock);
    int n = copy_bytes(env, data, len, b + 7, type == T_CAN ? 8 : 64);
    if (type == T_CAN) {
        flags = (canid & CAN_EFF_FLAG ? 1 : 0) | (canid & CAN_RTR_FLAG ? 2 : 0);
        canid &= canid & CAN_EFF_FLAG ? 0x1FFFFFFFu : 0x7FFu;
    }
    b[0] = (uint8_t) candev;
    b[1] = (uint8_t) flags;
    b[2] = (uint8_t) n;
    b[3] = (uint8_t) (canid >> 24); b[4] = (uint8_t) (canid >> 16); b[5] = (uint8_t) (canid >> 8); b[6] = (uint8_t) canid;
    send_frame(proxyid, type, b, 7 + n);
}

JNIEXPORT void JNICALL SCAN(native_1socketcan_1proto_1send_1canframe)(JNIEnv *env, jobject thiz, jlong proxyid, jint canid, jint dlc, jbyteArray data) {
    (void) thiz;
    send_socketcan(env, proxyid, T_CAN, (uint32_t) canid, 0, dlc, data);
}

JNIEXPORT void JNICALL SCAN(native_1socketcan_1proto_1send_1canfdframe)(JNIEnv *env, jobject thiz, jlong proxyid, jint canid, jint flags,
        jint datalen, jbyteArray data) {
    (void) thiz;
    send_socketcan(env, proxyid, T_CANFD, (uint32_t) canid, flags, datalen, data);
}

JNIEXPORT jlong JNICALL SCAN(native_1socketcan_1proto_1reg_1rxlistener)(JNIEnv *env, jobject thiz, jlong proxyid, jobject listener) {
    (void) thiz;
    return add_listener(env, proxyid, L_SOCKETCAN_RX, listener);
}

JNIEXPORT void JNICALL SCAN(native_1socketcan_1set_1can_1baudrate)(JNIEnv *env, jobject thiz, jlong proxyid, jint baud, jint databaud) {
    (void) env; (void) thiz;
    pthread_mutex_lock(&g_lock);
    obj_t *o = find_obj(proxyid);
    if (o) { o->baud[0] = baud; o->databaud = databaud; }
    pthread_mutex_unlock(&g_lock);
}

/* CAN FD once a data-phase bit rate is set. */
JNIEXPORT jboolean JNICALL SCAN(native_1socketcan_1is_1canfd)(JNIEnv *env, jobject thiz, jlong proxyid) {
    (void) env; (void) thiz;
    pthread_mutex_lock(&g_lock);
    obj_t *o = find_obj(proxyid);
    jboolean r = o && o->databaud > 0;
    pthread_mutex_unlock(&g_lock);
    return r;
}

JNIEXPORT void JNICALL SCAN(native_1socketcan_1add_1filter)(JNIEnv *env, jobject thiz, jlong proxyid, jint canid, jint canmask) {
    (void) env; (void) thiz;
    add_filter(proxyid, 0, (uint32_t) canid, (uint32_t) canmask);
}

JNIEXPORT void JNICALL SCAN(native_1socketcan_1clear_1filters)(JNIEnv *env, jobject thiz, jlong proxyid) {
    (void) env; (void) thiz;
    clear_filters(proxyid, 0);
}

#define SCANP(name) Java_com_ralvidor_cpcomm_proto_SocketCanProxy_##name

JNIEXPORT void JNICALL SCANP(native_1socketcan_1proxy_1init)(JNIEnv *env, jobject thiz, jint candev) {
    jlong id = new_obj(env, thiz, K_SOCKETCAN);
    pthread_mutex_lock(&g_lock);
    obj_t *o = find_obj(id);
    if (o) o->candev = candev;
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jlong JNICALL SCANP(native_1socketcan_1proxy_1reg_1servicelost_1listener)(JNIEnv *env, jobject thiz, jlong proxyid, jobject listener) {
    (void) thiz;
    return add_listener(env, proxyid, L_OTHER, listener);
}

JNIEXPORT void JNICALL SCANP(native_1socketcan_1proxy_1set_1service_1log_1level)(JNIEnv *env, jobject thiz, jlong proxyid, jint level) {
    CPVXP(native_1cpvxprotoproxy_1set_1service_1log_1level)(env, thiz, proxyid, level);
}
