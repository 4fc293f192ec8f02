/*
 * Stand-in for libvsip.so, the SIP user agent engine that org.taltevik.vsua.vapiJNI binds to
 * (loaded by org.telnevio.vsip.VsipEngine). There is no SIP network behind it: nothing is sent and no
 * media is made. It keeps the accounts added and the calls made and hung up, the codecs the app sets,
 * and the fields of the parameter structs (acc_param, call_param, stream_param, ...), and reports to
 * the Callback that setCallbackObject installs what the engine reports, from a thread of its own as
 * the engine does: an account with a registrar registered (200, with its expiry); a call placed going
 * through calling, ringing (180) and connecting (200) to confirmed, with a stream for each medium of
 * the call, in the codec of highest priority that the app set, and its media active; on hang-up its
 * streams destroyed and the call ended (200). Other calls return success (0) or an empty value.
 */

#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>
#include <stdio.h>
#include <pthread.h>

/* The string fields of the SWIG structs, and ids handed back through the one-element int arrays of
 * the Java side. */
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

struct aac_encoder_params {
    char *mode;
    char *config;
};

struct srtp_crypto_param {
    char *key;
    jint len;
    jint disablest;
    jint head;
    jint profile_type;
};

struct media_state_param { int unused; };

struct incoming_param {
    jint acc_id;
    jint call_id;
    char *remote;
    char *dest;
    jint rport;
    char *raddr;
    char *resid;
    jint answer_after;
};

struct answer_param { int unused; };

struct stream_param {
    jint media_type;
    jint clock_rate;
    jint channel;
    char *codec_name;
    jint secure;
    char *laddr;
    jlong lport;
    jlong rport;
    char *raddr;
    jint rx_pt;
    jint dir;
    jint enc_max_bps;
    jint enc_avg_bps;
    jint frm_ptime;
    jint has_fec;
    jint dec_width;
    jint dec_height;
    jint enc_width;
    jint enc_height;
    jint tx_pt;
    jint tx_red_pt;
    jint tx_cn_pt;
    jint tx_telephone_pt;
    jint rtcp_fb_type_tmmbr;
    jint rtcp_fb_type_nack;
    jint rtcp_fb_type_fir;
    jint tx_ulpfec_pt;
    jint private_crypto;
    jint support_rfc2833;
    jlong tx_aac;
    jlong rx_aac;
    jlong tx_srtp;
    jlong rx_srtp;
};

struct call_param {
    char *dest;
    char *to_param;
    jint acc_id;
    jlong options;
    jint in_order;
    jlong hangup_timeval;
};

struct acc_param {
    char *id;
    char *registrar;
    char *username;
    char *password;
    char *proxy;
    char *bakproxy;
    jint expires;
    jint xtblf_expires;
    jint xtblf_sub_enabled;
    jint transport_type;
    jint user_phone;
    jint contact_use_src_port;
    jint ka_interval;
    jint ka_method;
    char *force_callid;
};

struct Callback { int unused; };

struct CPnp { int unused; };

#define MAX_ACCS 7
#define MAX_CALLS 4

static jint acc_count;
static jint acc_next;
static jint call_count;
static jint call_next;

/* The engine's reports, handed in order by one thread to the Java Callback through vapiJNI's
 * SwigDirector methods. */
enum { EV_REG, EV_CALL, EV_STREAM, EV_STREAM_END, EV_MEDIA };
struct event { int kind, a, b, c, d; char *text, *text2; struct stream_param *sp; struct event *next; };

static JavaVM *jvm;
static jclass director;
static jobject callback;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t wake = PTHREAD_COND_INITIALIZER;
static struct event *first, *last;
static int worker_on;

static void upcall(JNIEnv *env, struct event *e)
{
    jstring t = get_str(env, e->text), t2 = get_str(env, e->text2);
    jmethodID m;
    if (callback == NULL)
        return;
    switch (e->kind) {
    case EV_REG:
        m = (*env)->GetStaticMethodID(env, director, "SwigDirector_Callback_on_reg_state",
                "(Lorg/taltevik/vsua/Callback;IIILjava/lang/String;Ljava/lang/String;II)V");
        (*env)->CallStaticVoidMethod(env, director, m, callback, e->a, e->b, e->c, t, t2, e->d, 0);
        break;
    case EV_CALL:
        m = (*env)->GetStaticMethodID(env, director, "SwigDirector_Callback_on_call_state2",
                "(Lorg/taltevik/vsua/Callback;IIIILjava/lang/String;)V");
        (*env)->CallStaticVoidMethod(env, director, m, callback, e->a, e->b, e->c, e->d, t);
        break;
    case EV_STREAM:
        m = (*env)->GetStaticMethodID(env, director, "SwigDirector_Callback_on_stream_create",
                "(Lorg/taltevik/vsua/Callback;IIJ)I");
        (*env)->CallStaticIntMethod(env, director, m, callback, e->a, e->b, (jlong) (intptr_t) e->sp);
        break;
    case EV_STREAM_END:
        m = (*env)->GetStaticMethodID(env, director, "SwigDirector_Callback_on_stream_destroy",
                "(Lorg/taltevik/vsua/Callback;II)I");
        (*env)->CallStaticIntMethod(env, director, m, callback, e->a, e->b);
        break;
    case EV_MEDIA:
        m = (*env)->GetStaticMethodID(env, director, "SwigDirector_Callback_on_call_media_state",
                "(Lorg/taltevik/vsua/Callback;III)V");
        (*env)->CallStaticVoidMethod(env, director, m, callback, e->a, 1, e->b);
        break;
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    if (t != NULL)
        (*env)->DeleteLocalRef(env, t);
    if (t2 != NULL)
        (*env)->DeleteLocalRef(env, t2);
}

static void free_stream(struct stream_param *sp);

static void *deliver(void *unused)
{
    JNIEnv *env;
    (*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL);
    for (;;) {
        struct event *e;
        pthread_mutex_lock(&lock);
        while (first == NULL)
            pthread_cond_wait(&wake, &lock);
        e = first;
        first = e->next;
        if (first == NULL)
            last = NULL;
        pthread_mutex_unlock(&lock);
        upcall(env, e);
        free_stream(e->sp);
        free(e->text);
        free(e->text2);
        free(e);
    }
    return NULL;
}

static void report(int kind, int a, int b, int c, int d, const char *text, const char *text2, struct stream_param *sp)
{
    struct event *e = calloc(1, sizeof(struct event));
    pthread_t t;
    e->kind = kind; e->a = a; e->b = b; e->c = c; e->d = d; e->sp = sp;
    e->text = text ? strdup(text) : NULL;
    e->text2 = text2 ? strdup(text2) : NULL;
    pthread_mutex_lock(&lock);
    if (last)
        last->next = e;
    else
        first = e;
    last = e;
    if (!worker_on && jvm != NULL && pthread_create(&t, NULL, deliver, NULL) == 0) {
        pthread_detach(t);
        worker_on = 1;
    }
    pthread_cond_signal(&wake);
    pthread_mutex_unlock(&lock);
}

/* Accounts: a registrar's host and port (none for the local account of IP calls). */
struct account { int used, id, expires, port; char *uri, *host; };
static struct account accs[MAX_ACCS];

static struct account *find_acc(int id)
{
    int i;
    for (i = 0; i < MAX_ACCS; i++)
        if (accs[i].used && accs[i].id == id)
            return &accs[i];
    return NULL;
}

static jint add_acc(JNIEnv *env, struct acc_param *p, jintArray out)
{
    int i;
    for (i = 0; i < MAX_ACCS && accs[i].used; i++)
        ;
    if (i == MAX_ACCS)
        return -1;
    memset(&accs[i], 0, sizeof(struct account));
    accs[i].used = 1;
    accs[i].id = acc_next++;
    acc_count++;
    put_id(env, out, accs[i].id);
    if (p != NULL && p->registrar != NULL) {
        const char *h = strncmp(p->registrar, "sip:", 4) == 0 ? p->registrar + 4 : p->registrar;
        char *colon;
        accs[i].host = strdup(h);
        accs[i].host[strcspn(accs[i].host, ";")] = 0;
        colon = strrchr(accs[i].host, ':');
        accs[i].port = 5060;
        if (colon != NULL) {
            *colon = 0;
            accs[i].port = atoi(colon + 1);
        }
        accs[i].uri = p->id ? strdup(p->id) : NULL;
        accs[i].expires = p->expires > 0 ? p->expires : 300;
        report(EV_REG, accs[i].id, 200, accs[i].expires, accs[i].port, accs[i].uri, accs[i].host, NULL);
    }
    return 0;
}

/* Codecs as the app sets them; the one of highest priority (above 0) is the one a stream takes. */
struct codec { char *name, *aac_mode, *aac_config; int pt, clock, ch, ptime, priority, width, height; };
static struct codec auds[16], vids[8];
static int vid_dir, rtp_port = 10000;

static struct codec *codec_of(struct codec *list, int n, JNIEnv *env, jstring name, int pt, int add)
{
    const char *s = (*env)->GetStringUTFChars(env, name, NULL);
    struct codec *found = NULL;
    int i;
    for (i = 0; i < n && list[i].name != NULL && found == NULL; i++)
        if (strcmp(list[i].name, s) == 0 && (pt < 0 || list[i].pt == pt))
            found = &list[i];
    if (found == NULL && add && i < n) {
        found = &list[i];
        found->name = strdup(s);
        found->pt = pt;
    }
    (*env)->ReleaseStringUTFChars(env, name, s);
    return found;
}

static struct codec *best(struct codec *list, int n)
{
    struct codec *b = NULL;
    int i;
    for (i = 0; i < n && list[i].name != NULL; i++)
        if (list[i].priority > 0 && (b == NULL || list[i].priority > b->priority))
            b = &list[i];
    return b;
}

/* Calls: the account placing it, its callee and whether it has video. */
struct call { int used, id, acc, video; char *dest; };
static struct call calls[MAX_CALLS];

static struct stream_param *stream_of(struct call *c, int slot, int type)
{
    struct codec *k = type ? best(vids, 8) : best(auds, 16);
    struct stream_param *sp;
    const char *h;
    if (k == NULL)
        return NULL;
    sp = calloc(1, sizeof(struct stream_param));
    sp->media_type = type;
    sp->codec_name = strdup(k->name);
    sp->clock_rate = k->clock;
    sp->channel = k->ch > 0 ? k->ch : 1;
    sp->frm_ptime = k->ptime;
    sp->rx_pt = sp->tx_pt = k->pt;
    sp->enc_width = sp->dec_width = k->width;
    sp->enc_height = sp->dec_height = k->height;
    sp->laddr = strdup("127.0.0.1");
    sp->lport = rtp_port + 4 * slot + 2 * type;
    h = strncmp(c->dest, "sip:", 4) == 0 ? c->dest + 4 : c->dest;
    h = strchr(h, '@') ? strchr(h, '@') + 1 : h;
    sp->raddr = strdup(h);
    sp->raddr[strcspn(sp->raddr, ":;>")] = 0;
    sp->dir = type && vid_dir == 0 ? 2 : 3;
    if (k->aac_mode != NULL) {
        struct aac_encoder_params *aac = calloc(1, sizeof(struct aac_encoder_params));
        aac->mode = strdup(k->aac_mode);
        aac->config = k->aac_config ? strdup(k->aac_config) : NULL;
        sp->rx_aac = sp->tx_aac = (jlong) (intptr_t) aac;
    }
    return sp;
}

static void free_stream(struct stream_param *sp)
{
    struct aac_encoder_params *aac;
    if (sp == NULL)
        return;
    aac = (struct aac_encoder_params *) (intptr_t) sp->rx_aac;
    if (aac != NULL) {
        free(aac->mode);
        free(aac->config);
        free(aac);
    }
    free(sp->codec_name);
    free(sp->laddr);
    free(sp->raddr);
    free(sp);
}

static jint place_call(JNIEnv *env, jint acc, const char *dest, jlong options, jintArray out)
{
    int i;
    if (call_count >= MAX_CALLS || find_acc(acc) == NULL || dest == NULL)
        return -1;
    for (i = 0; calls[i].used; i++)
        ;
    calls[i].used = 1;
    calls[i].id = call_next++;
    calls[i].acc = acc;
    calls[i].video = options == 1;
    calls[i].dest = strdup(dest);
    call_count++;
    put_id(env, out, calls[i].id);
    report(EV_CALL, calls[i].id, acc, 1, 0, "", NULL, NULL);
    report(EV_CALL, calls[i].id, acc, 3, 180, "Ringing", NULL, NULL);
    report(EV_CALL, calls[i].id, acc, 4, 200, "OK", NULL, NULL);
    report(EV_STREAM, calls[i].id, 0, 0, 0, NULL, NULL, stream_of(&calls[i], i, 0));
    if (calls[i].video)
        report(EV_STREAM, calls[i].id, 1, 0, 0, NULL, NULL, stream_of(&calls[i], i, 1));
    report(EV_CALL, calls[i].id, acc, 5, 200, "OK", NULL, NULL);
    report(EV_MEDIA, calls[i].id, calls[i].video, 0, 0, NULL, NULL, NULL);
    return 0;
}

static jint place_call_j(JNIEnv *env, jint acc, jstring dest, jlong options, jintArray out)
{
    const char *d = dest ? (*env)->GetStringUTFChars(env, dest, NULL) : NULL;
    jint r = place_call(env, acc, d, options, out);
    if (d)
        (*env)->ReleaseStringUTFChars(env, dest, d);
    return r;
}

static jint end_call(jint id)
{
    int i;
    for (i = 0; i < MAX_CALLS; i++) {
        if (calls[i].used && calls[i].id == id) {
            report(EV_STREAM_END, id, 0, 0, 0, NULL, NULL, NULL);
            if (calls[i].video)
                report(EV_STREAM_END, id, 1, 0, 0, NULL, NULL, NULL);
            report(EV_CALL, id, calls[i].acc, 6, 200, "Normal call clearing", NULL, NULL);
            free(calls[i].dest);
            calls[i].used = 0;
            call_count--;
            return 0;
        }
    }
    return -1;
}

JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1init(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1external_1thread_1register(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1start(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1destory(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1restart_1transport(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1reset_1transport_1udp(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1p2p_1ping(JNIEnv *env, jclass cls, jstring jarg1, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1async_1media(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1rfc2833(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1sdp_1sess_1name(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1turn_1use_1tcp(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1ice_1enable(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1media_1feedback_1set_1fir(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1media_1feedback_1set_1nack(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1media_1feedback_1set_1tmmbr(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1fec_1enable(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1cn_1enable(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1use_1compact_1form(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1use_1cli(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1console(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1user_1agent(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1nat_1type_1in_1sdp(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1telphone_1event(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1telnet(JNIEnv *env, jclass cls, jint jarg1, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1pound_1switch(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1session_1timer(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1timer_1se(JNIEnv *env, jclass cls, jint jarg1, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1timer_1refresher(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1100rel(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1call_1srtp(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1srtp(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1srtp_1secure(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1srtp_1crypto_1priority(JNIEnv *env, jclass cls, jint jarg1, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1rtp_1port(JNIEnv *env, jclass cls, jint jarg1)
{
    rtp_port = jarg1;
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1video_1codec_1pt(JNIEnv *env, jclass cls, jstring jarg1, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1h264_1profile(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1get_1count(JNIEnv *env, jclass cls) { return call_count; }
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1get_1max_1count(JNIEnv *env, jclass cls) { return MAX_CALLS; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1default_1param(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1make_1call5(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jintArray jarg2)
{
    struct call_param *p = (struct call_param *) (intptr_t) jarg1;
    return place_call(env, p->acc_id, p->dest, p->options, jarg2);
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1make_1call2(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jlong jarg3, jintArray jarg4, jstring jarg5, jstring jarg6, jstring jarg7)
{
    return place_call_j(env, jarg1, jarg2, jarg3, jarg4);
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1make_1call3(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jlong jarg3, jintArray jarg4, jstring jarg5, jstring jarg6, jstring jarg7, jstring jarg8, jstring jarg9)
{
    return place_call_j(env, jarg1, jarg2, jarg3, jarg4);
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1make_1refer(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jstring jarg3)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1answer(JNIEnv *env, jclass cls, jint jarg1, jint jarg2, jint jarg3, jstring jarg4)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1hangup(JNIEnv *env, jclass cls, jint jarg1, jint jarg2, jstring jarg3)
{
    return end_call(jarg1);
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1set_1hold(JNIEnv *env, jclass cls, jint jarg1, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1reanswer_1with_1srtp(JNIEnv *env, jclass cls, jint jarg1, jlong jarg2, jlong jarg3)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1reinvite_1with_1srtp(JNIEnv *env, jclass cls, jint jarg1, jlong jarg2, jlong jarg3)
{
    return 0;
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1get_1remote_1info(JNIEnv *env, jclass cls, jint jarg1)
{
    int i;
    for (i = 0; i < MAX_CALLS; i++)
        if (calls[i].used && calls[i].id == jarg1)
            return (*env)->NewStringUTF(env, calls[i].dest);
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1send_1im(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jstring jarg3) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1xfer(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jstring jarg3, jint jarg4)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1xfer_1replace(JNIEnv *env, jclass cls, jint jarg1, jint jarg2, jint jarg3, jlong jarg4)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1send_1request(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jstring jarg3, jstring jarg4)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1has_1video(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1request_1i_1frame(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1default_1param(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_) { return 0; }
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1get_1max_1count(JNIEnv *env, jclass cls) { return MAX_ACCS; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1add(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jintArray jarg2)
{
    return add_acc(env, (struct acc_param *) (intptr_t) jarg1, jarg2);
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1del(JNIEnv *env, jclass cls, jint jarg1)
{
    struct account *a = find_acc(jarg1);
    if (a == NULL)
        return -1;
    free(a->uri);
    free(a->host);
    a->used = 0;
    acc_count--;
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1modify(JNIEnv *env, jclass cls, jint jarg1, jlong jarg2, jobject jarg2_) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1set_1registration(JNIEnv *env, jclass cls, jint jarg1)
{
    struct account *a = find_acc(jarg1);
    if (a == NULL)
        return -1;
    if (a->host != NULL)
        report(EV_REG, a->id, 200, a->expires, a->port, a->uri, a->host, NULL);
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1mod_1session_1timer_1all(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1add_1local(JNIEnv *env, jclass cls, jint jarg1, jint jarg2, jintArray jarg3)
{
    return add_acc(env, NULL, jarg3);
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1aud_1set_1aac_1param(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jstring jarg3, jint jarg4, jint jarg5, jint jarg6, jstring jarg7)
{
    int i;
    for (i = 0; i < 16 && auds[i].name != NULL; i++) {
        if (auds[i].pt == jarg1 && strcmp(auds[i].name, "mpeg4-generic") == 0) {
            put_str(env, &auds[i].aac_mode, jarg2);
            put_str(env, &auds[i].aac_config, jarg7);
            return 0;
        }
    }
    return -1;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1im_1send(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jstring jarg3, jstring jarg4)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1nameserver(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1stun_1srv(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1dscp(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1bound_1port(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1reset_1nameserver(JNIEnv *env, jclass cls, jstring jarg1, jstring jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1qos(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1tls_1ca_1file(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1tls_1cert_1file(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1tls_1privkey_1file(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1tls_1verify_1server(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1tls_1verify_1client(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1tls_1renegotiate(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1use_1tls(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1disable_1udp(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1disable_1tcp(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1get_1buddy_1count(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1add_1buddy(JNIEnv *env, jclass cls, jstring jarg1, jint jarg2, jintArray jarg3) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1del_1buddy(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1add_1aud_1codec(JNIEnv *env, jclass cls, jstring jarg1, jint jarg2, jint jarg3, jint jarg4, jint jarg5, jint jarg6, jint jarg7)
{
    struct codec *k = codec_of(auds, 16, env, jarg1, jarg2, 1);
    if (k == NULL)
        return -1;
    k->clock = jarg3;
    k->ch = jarg4;
    k->ptime = jarg5;
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1aud_1codec_1priority(JNIEnv *env, jclass cls, jstring jarg1, jint jarg2, jint jarg3, jint jarg4)
{
    struct codec *k = codec_of(auds, 16, env, jarg1, jarg2, 0);
    if (k == NULL)
        return -1;
    k->priority = jarg4;
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1vid_1codec_1priority(JNIEnv *env, jclass cls, jstring jarg1, jint jarg2, jint jarg3)
{
    struct codec *k = codec_of(vids, 8, env, jarg1, -1, 1);
    if (k == NULL)
        return -1;
    k->pt = jarg2;
    k->clock = 90000;
    k->priority = jarg3;
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1vid_1codec_1bitrate(JNIEnv *env, jclass cls, jstring jarg1, jint jarg2, jint jarg3)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1vid_1codec_1size(JNIEnv *env, jclass cls, jstring jarg1, jint jarg2, jint jarg3)
{
    struct codec *k = codec_of(vids, 8, env, jarg1, -1, 1);
    if (k == NULL)
        return -1;
    k->width = jarg2;
    k->height = jarg3;
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1vid_1dir(JNIEnv *env, jclass cls, jint jarg1)
{
    vid_dir = jarg1;
    return 0;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_delete_1CPnp(JNIEnv *env, jclass cls, jlong jarg1)
{
    struct CPnp *p = (struct CPnp *) (intptr_t) jarg1;
    free(p);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_CPnp_1director_1connect(JNIEnv *env, jclass cls, jobject obj, jlong objAddr, jboolean mem_own, jboolean weakRef)
{
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_new_1CPnp(JNIEnv *env, jclass cls) { return (jlong) (intptr_t) calloc(1, sizeof(struct CPnp)); }
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_CPnp_1on_1pnp_1notify_1body(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2, jint jarg3)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_CPnp_1on_1pnp_1notify_1bodySwigExplicitCPnp(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2, jint jarg3)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_CPnp_1on_1pnp_1terminate(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_) { }
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_CPnp_1on_1pnp_1terminateSwigExplicitCPnp(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_) { }
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_setPnpObject(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_) { }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_CPnp_1set_1pnp_1param(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2, jstring jarg3, jstring jarg4, jstring jarg5, jstring jarg6)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_CPnp_1set_1pnp_1enbale(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    return 0;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_delete_1Callback(JNIEnv *env, jclass cls, jlong jarg1)
{
    struct Callback *p = (struct Callback *) (intptr_t) jarg1;
    free(p);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1director_1connect(JNIEnv *env, jclass cls, jobject obj, jlong objAddr, jboolean mem_own, jboolean weakRef)
{
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_new_1Callback(JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) calloc(1, sizeof(struct Callback));
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_setCallbackObject(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    (*env)->GetJavaVM(env, &jvm);
    if (director == NULL)
        director = (*env)->NewGlobalRef(env, cls);
    if (callback != NULL)
        (*env)->DeleteGlobalRef(env, callback);
    callback = jarg1_ ? (*env)->NewGlobalRef(env, jarg1_) : NULL;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1reg_1stateSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4, jstring jarg5, jstring jarg6, jint jarg7, jint jarg8)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1incoming_1call(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jstring jarg4, jstring jarg5, jint jarg6)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1incoming_1callSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jstring jarg4, jstring jarg5, jint jarg6)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1incoming_1call2(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jstring jarg4, jstring jarg5, jint jarg6, jstring jarg7, jstring jarg8)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1incoming_1call2SwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jstring jarg4, jstring jarg5, jint jarg6, jstring jarg7, jstring jarg8)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1incoming_1call3(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jlong jarg2, jobject jarg2_)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1incoming_1call3SwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jlong jarg2, jobject jarg2_)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1call_1state(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4, jint jarg5)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1call_1stateSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4, jint jarg5)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1call_1state2(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4, jint jarg5, jstring jarg6)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1call_1state2SwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4, jint jarg5, jstring jarg6)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1call_1media_1state(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1call_1media_1stateSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1call_1media_1state2(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jlong jarg3, jobject jarg3_)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1call_1media_1state2SwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jlong jarg3, jobject jarg3_)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1cli_1state(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2) { }
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1cli_1stateSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1call_1transfer_1status(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1call_1transfer_1statusSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1call_1transfer_1request(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4, jintArray jarg5, jintArray jarg6)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1call_1transfer_1requestSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4, jintArray jarg5, jintArray jarg6)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1call_1replace_1request(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jintArray jarg3, jintArray jarg4)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1call_1replace_1requestSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jintArray jarg3, jintArray jarg4)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1call_1redirected(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jintArray jarg4)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1call_1redirectedSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jintArray jarg4)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1pager_1status(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4, jstring jarg5, jint jarg6, jstring jarg7, jint jarg8, jint jarg9, jstring jarg10, jint jarg11)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1pager_1statusSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4, jstring jarg5, jint jarg6, jstring jarg7, jint jarg8, jint jarg9, jstring jarg10, jint jarg11)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1pager(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4, jstring jarg5, jint jarg6, jstring jarg7, jint jarg8, jstring jarg9, jint jarg10, jstring jarg11, jint jarg12)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1pagerSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4, jstring jarg5, jint jarg6, jstring jarg7, jint jarg8, jstring jarg9, jint jarg10, jstring jarg11, jint jarg12)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1buddy_1state(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4, jstring jarg5)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1buddy_1stateSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4, jstring jarg5)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1info_1status(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4, jstring jarg5, jint jarg6, jstring jarg7, jint jarg8, jint jarg9, jstring jarg10, jint jarg11)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1info_1statusSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4, jstring jarg5, jint jarg6, jstring jarg7, jint jarg8, jint jarg9, jstring jarg10, jint jarg11)
{
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1request_1info(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4, jstring jarg5, jint jarg6)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1request_1infoSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4, jstring jarg5, jint jarg6)
{
    return 0;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1typing(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4, jstring jarg5, jint jarg6, jstring jarg7, jint jarg8, jint jarg9)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1typingSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4, jstring jarg5, jint jarg6, jstring jarg7, jint jarg8, jint jarg9)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1dtmf_1digit(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1dtmf_1digitSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1call_1replaced(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1call_1replacedSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3)
{
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1request_1i_1frame(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1request_1i_1frameSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    return 0;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1reg_1subject_1info(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4, jint jarg5, jint jarg6)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1reg_1subject_1infoSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4, jint jarg5, jint jarg6)
{
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1stack_1state(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1stack_1stateSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    return 0;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1call_1srtp_1request(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1call_1srtp_1requestSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1loging(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1logingSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jint jarg4)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1ping_1completed(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2, jint jarg3, jint jarg4, jint jarg5, jfloat jarg6, jint jarg7, jint jarg8)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1ping_1completedSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2, jint jarg3, jint jarg4, jint jarg5, jfloat jarg6, jint jarg7, jint jarg8)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1conf_1call_1notify(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jstring jarg4, jint jarg5)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1conf_1call_1notifySwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jstring jarg4, jint jarg5)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1conf_1list_1notify(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jstring jarg4, jint jarg5)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1conf_1list_1notifySwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jstring jarg4, jint jarg5)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1conf_1incoming_1call(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jstring jarg4, jstring jarg5, jint jarg6, jstring jarg7, jstring jarg8)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1conf_1incoming_1callSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jstring jarg4, jstring jarg5, jint jarg6, jstring jarg7, jstring jarg8)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1conf_1info_1status(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jstring jarg4)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1conf_1info_1statusSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jstring jarg4)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1conf_1call_1notify_1status(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jstring jarg4)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1conf_1call_1notify_1statusSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jstring jarg4)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1conf_1list_1notify_1status(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jstring jarg4)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1conf_1list_1notify_1statusSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jstring jarg4)
{
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1stream_1destroy(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1stream_1destroySwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1stream_1destroy2(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1stream_1destroy2SwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4)
{
    return 0;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1notify_1event_1status(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1notify_1event_1statusSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1xtblf_1notify(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jstring jarg4, jint jarg5)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1xtblf_1notifySwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jstring jarg4, jint jarg5)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1xtblf_1status(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jstring jarg4)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1xtblf_1statusSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jstring jarg4)
{
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1stream_1create(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jlong jarg4, jobject jarg4_)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1stream_1createSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jlong jarg4, jobject jarg4_)
{
    return 0;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1mwi_1info(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jstring jarg4, jint jarg5)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1mwi_1infoSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jstring jarg3, jstring jarg4, jint jarg5)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1bfcp_1floor_1status(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4, jint jarg5)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1on_1bfcp_1floor_1statusSwigExplicitCallback(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jint jarg4, jint jarg5)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_delete_1call_1param(JNIEnv *env, jclass cls, jlong jarg1)
{
    struct call_param *p = (struct call_param *) (intptr_t) jarg1;
    if (p != NULL) {
        free(p->dest);
        free(p->to_param);
    }
    free(p);
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_new_1call_1param(JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) calloc(1, sizeof(struct call_param));
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1dest_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct call_param *) (intptr_t) jarg1)->dest, jarg2);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1to_1param_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct call_param *) (intptr_t) jarg1)->to_param, jarg2);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1acc_1id_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct call_param *) (intptr_t) jarg1)->acc_id = jarg2;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1options_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jlong jarg2)
{
    ((struct call_param *) (intptr_t) jarg1)->options = jarg2;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1in_1order_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct call_param *) (intptr_t) jarg1)->in_order = jarg2;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1hangup_1timeval_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jlong jarg2)
{
    ((struct call_param *) (intptr_t) jarg1)->hangup_timeval = jarg2;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_delete_1answer_1param(JNIEnv *env, jclass cls, jlong jarg1)
{
    struct answer_param *p = (struct answer_param *) (intptr_t) jarg1;
    free(p);
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_new_1answer_1param(JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) calloc(1, sizeof(struct answer_param));
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_delete_1acc_1param(JNIEnv *env, jclass cls, jlong jarg1)
{
    struct acc_param *p = (struct acc_param *) (intptr_t) jarg1;
    if (p != NULL) {
        free(p->id);
        free(p->registrar);
        free(p->username);
        free(p->password);
        free(p->proxy);
        free(p->bakproxy);
        free(p->force_callid);
    }
    free(p);
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_new_1acc_1param(JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) calloc(1, sizeof(struct acc_param));
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1id_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->id, jarg2);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1registrar_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->registrar, jarg2);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1username_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->username, jarg2);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1password_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->password, jarg2);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1proxy_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->proxy, jarg2);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1bakproxy_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->bakproxy, jarg2);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1expires_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->expires = jarg2;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1xtblf_1expires_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->xtblf_expires = jarg2;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1xtblf_1sub_1enabled_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->xtblf_sub_enabled = jarg2;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1transport_1type_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->transport_type = jarg2;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1user_1phone_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->user_phone = jarg2;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1contact_1use_1src_1port_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->contact_use_src_port = jarg2;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1ka_1interval_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->ka_interval = jarg2;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1ka_1method_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->ka_method = jarg2;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1force_1callid_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->force_callid, jarg2);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_delete_1aac_1encoder_1params(JNIEnv *env, jclass cls, jlong jarg1)
{
    struct aac_encoder_params *p = (struct aac_encoder_params *) (intptr_t) jarg1;
    if (p != NULL) {
        free(p->mode);
        free(p->config);
    }
    free(p);
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_new_1aac_1encoder_1params(JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) calloc(1, sizeof(struct aac_encoder_params));
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_aac_1encoder_1params_1mode_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct aac_encoder_params *) (intptr_t) jarg1)->mode);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_delete_1stream_1param(JNIEnv *env, jclass cls, jlong jarg1)
{
    struct stream_param *p = (struct stream_param *) (intptr_t) jarg1;
    if (p != NULL) {
        free(p->codec_name);
        free(p->laddr);
        free(p->raddr);
    }
    free(p);
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_new_1stream_1param(JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) calloc(1, sizeof(struct stream_param));
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1clock_1rate_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->clock_rate;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1channel_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->channel;
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1codec_1name_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct stream_param *) (intptr_t) jarg1)->codec_name);
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1secure_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->secure;
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1laddr_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct stream_param *) (intptr_t) jarg1)->laddr);
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1lport_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->lport;
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rport_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->rport;
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1raddr_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct stream_param *) (intptr_t) jarg1)->raddr);
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rx_1pt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->rx_pt;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1dir_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->dir;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1enc_1max_1bps_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->enc_max_bps;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1enc_1avg_1bps_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->enc_avg_bps;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1frm_1ptime_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->frm_ptime;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1has_1fec_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->has_fec;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1enc_1width_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->enc_width;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1enc_1height_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->enc_height;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1pt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->tx_pt;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1red_1pt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->tx_red_pt;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1cn_1pt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->tx_cn_pt;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1telephone_1pt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->tx_telephone_pt;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rtcp_1fb_1type_1tmmbr_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->rtcp_fb_type_tmmbr;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rtcp_1fb_1type_1nack_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->rtcp_fb_type_nack;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rtcp_1fb_1type_1fir_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->rtcp_fb_type_fir;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1ulpfec_1pt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->tx_ulpfec_pt;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1private_1crypto_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->private_crypto;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1support_1rfc2833_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->support_rfc2833;
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1aac_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->tx_aac;
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rx_1aac_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->rx_aac;
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1srtp_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->tx_srtp;
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rx_1srtp_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->rx_srtp;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_delete_1srtp_1crypto_1param(JNIEnv *env, jclass cls, jlong jarg1)
{
    struct srtp_crypto_param *p = (struct srtp_crypto_param *) (intptr_t) jarg1;
    if (p != NULL) {
        free(p->key);
    }
    free(p);
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_new_1srtp_1crypto_1param(JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) calloc(1, sizeof(struct srtp_crypto_param));
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_srtp_1crypto_1param_1key_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct srtp_crypto_param *) (intptr_t) jarg1)->key);
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_srtp_1crypto_1param_1len_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct srtp_crypto_param *) (intptr_t) jarg1)->len;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_srtp_1crypto_1param_1disablest_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct srtp_crypto_param *) (intptr_t) jarg1)->disablest;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_srtp_1crypto_1param_1head_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct srtp_crypto_param *) (intptr_t) jarg1)->head;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_srtp_1crypto_1param_1profile_1type_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct srtp_crypto_param *) (intptr_t) jarg1)->profile_type;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_delete_1incoming_1param(JNIEnv *env, jclass cls, jlong jarg1)
{
    struct incoming_param *p = (struct incoming_param *) (intptr_t) jarg1;
    if (p != NULL) {
        free(p->remote);
        free(p->dest);
        free(p->raddr);
        free(p->resid);
    }
    free(p);
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_new_1incoming_1param(JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) calloc(1, sizeof(struct incoming_param));
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1acc_1id_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct incoming_param *) (intptr_t) jarg1)->acc_id;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1call_1id_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct incoming_param *) (intptr_t) jarg1)->call_id;
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1remote_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct incoming_param *) (intptr_t) jarg1)->remote);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1dest_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct incoming_param *) (intptr_t) jarg1)->dest);
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1rport_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct incoming_param *) (intptr_t) jarg1)->rport;
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1raddr_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct incoming_param *) (intptr_t) jarg1)->raddr);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1resid_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct incoming_param *) (intptr_t) jarg1)->resid);
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1answer_1after_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct incoming_param *) (intptr_t) jarg1)->answer_after;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_delete_1media_1state_1param(JNIEnv *env, jclass cls, jlong jarg1)
{
    struct media_state_param *p = (struct media_state_param *) (intptr_t) jarg1;
    free(p);
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_new_1media_1state_1param(JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) calloc(1, sizeof(struct media_state_param));
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_E_1CONFERENCE_1CTRL_1CREATE_1get(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_E_1CONFERENCE_1CTRL_1MODIFY_1get(JNIEnv *env, jclass cls) { return 1; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_E_1CONFERENCE_1CTRL_1DELETE_1get(JNIEnv *env, jclass cls) { return 2; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_E_1CONFERENCE_1CTRL_1INVITE_1get(JNIEnv *env, jclass cls) { return 3; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_E_1CONFERENCE_1CTRL_1BANISH_1get(JNIEnv *env, jclass cls) { return 4; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_E_1CONFERENCE_1CTRL_1MAX_1get(JNIEnv *env, jclass cls) { return 5; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_VSIP_1BFCP_1FLOOR_1FREE_1get(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_VSIP_1BFCP_1FLOOR_1PENDING_1get(JNIEnv *env, jclass cls) { return 1; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_VSIP_1BFCP_1FLOOR_1GRANTED_1get(JNIEnv *env, jclass cls) { return 3; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_VSIP_1BFCP_1FLOOR_1REVOKED_1get(JNIEnv *env, jclass cls) { return 7; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_VSIP_1BFCP_1FLOOR_1RELEASED_1get(JNIEnv *env, jclass cls) { return 6; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_VSIP_1BFCP_1FLOOR_1CANCELLED_1get(JNIEnv *env, jclass cls) { return 5; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_VSIP_1BFCP_1FLOOR_1ACCEPTED_1get(JNIEnv *env, jclass cls) { return 2; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_VSIP_1BFCP_1FLOOR_1DENIED_1get(JNIEnv *env, jclass cls) { return 4; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_VSIP_1BFCP_1FLOOR_1ERROR_1get(JNIEnv *env, jclass cls) { return 8; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_BFCP_1FLOOR_1DIR_1UAC_1get(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_BFCP_1FLOOR_1DIR_1UAS_1get(JNIEnv *env, jclass cls) { return 1; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_VSIP_1BFCP_1CONTENT_1TYPE_1UNKNOWN_1get(JNIEnv *env, jclass cls) { return 5; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_VSIP_1BFCP_1CONTENT_1TYPE_1MAIN_1get(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_VSIP_1BFCP_1CONTENT_1TYPE_1SL_1get(JNIEnv *env, jclass cls) { return 3; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_VSIP_1BFCP_1CONTENT_1TYPE_1SPEAKER_1get(JNIEnv *env, jclass cls) { return 2; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_VSIP_1BFCP_1CONTENT_1TYPE_1SLIDES_1get(JNIEnv *env, jclass cls) { return 1; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1bfcp_1CONTENT_1TYPE_1ALT_1get(JNIEnv *env, jclass cls) { return 4; }
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_swig_1module_1init(JNIEnv *env, jclass cls) { }
