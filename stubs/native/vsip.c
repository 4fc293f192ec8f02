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

#include <stdint.h>
#include <stdio.h>
#include <pthread.h>
#include "jni_fields.h"

struct aac_encoder_params {
    char *mode;
    char *profile_level_id;
    jint sizelength;
    jint indexlength;
    jint indexdeltalength;
    char *config;
};

struct srtp_crypto_param {
    char *key;
    jint len;
    jint disablest;
    jint head;
    jint profile_type;
};

struct media_state_param {
    jint call_id;
    jint media_status;
    jint aud_cnt;
    jint vid_cnt;
    jint bfcp_cnt;
    jint has_rtsp;
};

struct incoming_param {
    jint acc_id;
    jint call_id;
    char *remote;
    char *dest;
    jint rport;
    char *raddr;
    char *conf_info;
    jint isfocus;
    char *resid;
    jint answer_after;
};

struct answer_param {
    jint call_id;
    jint use_srtp;
    jint use_bfcp;
    jint aud_cnt;
    jint vid_cnt;
    char *reason;
    jint code;
};

struct stream_param {
    jint media_type;
    jint label_id;
    jint clock_rate;
    jint channel;
    char *codec_name;
    jint secure;
    jint max_bps;
    jint avg_bps;
    char *laddr;
    jlong lport;
    jlong rport;
    char *raddr;
    jlong rtcp_rport;
    char *rtcp_raddr;
    jint rx_pt;
    jint rx_red_pt;
    jint rx_fb_pt;
    jint rx_cn_pt;
    jint rx_telephone_pt;
    jint tp_proto;
    jint dir;
    jint packings;
    jint content;
    jint has_cn;
    jint reserve;
    jint enc_max_bps;
    jint enc_avg_bps;
    jint frm_ptime;
    jint cn_bitrate;
    jint has_fec;
    jint fps;
    jint dec_width;
    jint dec_height;
    jint enc_width;
    jint enc_height;
    jint tx_pt;
    jint tx_red_pt;
    jint tx_fb_pt;
    jint tx_cn_pt;
    jint tx_telephone_pt;
    jint rtcp_fb_type_tmmbr;
    jint rtcp_fb_type_nack;
    jint rtcp_fb_type_fir;
    jint rx_ulpfec_pt;
    jint tx_ulpfec_pt;
    jint private_crypto;
    jint mtu;
    jint support_rfc2833;
    jlong tx_aac;
    jlong rx_aac;
    jlong tx_srtp;
    jlong rx_srtp;
};

struct call_param {
    char *user_name;
    char *dest;
    char *passwd;
    char *identity;
    char *resid;
    char *to_param;
    jint acc_id;
    jlong options;
    jint use_srtp;
    jint use_bfcp;
    jint in_order;
    jlong aud_port;
    jlong vid_port;
    jlong user_data;
    jlong hangup_timeval;
};

struct acc_param {
    char *id;
    jlong reg_use_proxy;
    char *registrar;
    char *realm;
    char *username;
    char *inusername;
    char *password;
    char *inpassword;
    char *proxy;
    char *bakproxy;
    jint publish_enabled;
    jint mwi_enabled;
    jint transport_ipv6;
    char *stun_domain;
    jint expires;
    jint mwi_expires;
    jint conf_expires;
    jint xtblf_expires;
    jlong reg_first_retry_interval;
    jint register_on_acc_add;
    jint register_parse_date;
    jint conf_sub_enabled;
    jint xtblf_sub_enabled;
    char *conf_uri;
    char *contact_params;
    char *contact_uri_params;
    jint srtp_secure_signaling;
    jint srtp_optional_dup_offer;
    jlong use_rfc5626;
    char *rfc5626_instance_id;
    char *rfc5626_reg_id;
    jint transport_type;
    jint use_ims;
    jint user_phone;
    jint use_100rel;
    jint use_srtp;
    jint use_timer;
    jint drop_calls_on_reg_fail;
    jint allow_via_rewrite;
    jint allow_contact_rewrite;
    jint use_ipv6;
    jint contact_use_src_port;
    char *pidf_tuple_id;
    jint use_ice;
    jint disable_stun;
    jint use_turn;
    char *turn_server;
    char *turn_username;
    char *turn_password;
    jint turn_tp;
    jint ice_max_host_cands;
    jint ice_aggressive;
    jint ice_nominated_check_delay;
    jint ice_controlled_agent_want_nom_timeout;
    jint ice_always_update;
    jint ka_interval;
    jint ka_method;
    char *ka_data;
    char *force_contact;
    char *force_callid;
    jint call_hold_type;
    jint session_timer_sec;
    jint session_timer_min_sec;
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

JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1get_1version(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1init(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1external_1thread_1register(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1start(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1destory(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1restart_1transport(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1reset_1transport_1udp(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1disable_1tcp_1switch(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1disable_1tls_1switch(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1p2p_1ping(JNIEnv *env, jclass cls, jstring jarg1, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1async_1media(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1bfcp_1enable(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1rfc2833(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1sdp_1sess_1name(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1turn_1enable(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1turn_1use_1tcp(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1turn_1use_1udp(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1turn_1use_1tls(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1turn_1set_1srv(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1turn_1set_1passwd(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1turn_1set_1username(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1ice_1enable(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1ice_1max_1hosts(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1ice_1regular(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1rtcp_1fb_1enable(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1media_1feedback_1set(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1media_1feedback_1set_1fir(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1media_1feedback_1set_1nack(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1media_1feedback_1set_1tmmbr(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1rtcp_1fb_1param(JNIEnv *env, jclass cls, jint jarg1, jint jarg2, jint jarg3) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1fec_1enable(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1cn_1enable(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1cn_1param(JNIEnv *env, jclass cls, jint jarg1, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1use_1compact_1form(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1use_1cli(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1console(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1user_1agent(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1nat_1type_1in_1sdp(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1telphone_1event(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1telnet(JNIEnv *env, jclass cls, jint jarg1, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1telnet2(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jint jarg3) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1pound_1switch(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1session_1timer(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1timer_1se(JNIEnv *env, jclass cls, jint jarg1, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1timer_1refresher(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1use_1identity_1header(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1100rel(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1norefersub(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1private_1crypto(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1call_1srtp(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1srtp(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1srtp_1secure(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1srtp_1crypto_1priority(JNIEnv *env, jclass cls, jint jarg1, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1srtp_1disablest(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1rtp_1port(JNIEnv *env, jclass cls, jint jarg1)
{
    rtp_port = jarg1;
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1vid_1set_1h264_1fmtp(JNIEnv *env, jclass cls, jint jarg1, jint jarg2, jint jarg3, jint jarg4, jint jarg5, jint jarg6, jint jarg7)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1video_1codec_1pt(JNIEnv *env, jclass cls, jstring jarg1, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1log(JNIEnv *env, jclass cls, jstring jarg1, jint jarg2, jint jarg3) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1h264_1profile(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1fec_1param(JNIEnv *env, jclass cls, jint jarg1, jint jarg2, jint jarg3) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1ptime_1value(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1get_1count(JNIEnv *env, jclass cls) { return call_count; }
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1get_1max_1count(JNIEnv *env, jclass cls) { return MAX_CALLS; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1enums_1calls(JNIEnv *env, jclass cls, jintArray jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1default_1param(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1make_1call5(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jintArray jarg2)
{
    struct call_param *p = (struct call_param *) (intptr_t) jarg1;
    return place_call(env, p->acc_id, p->dest, p->options, jarg2);
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1make_1call(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jlong jarg3, jintArray jarg4, jstring jarg5)
{
    return place_call_j(env, jarg1, jarg2, jarg3, jarg4);
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1make_1call2(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jlong jarg3, jintArray jarg4, jstring jarg5, jstring jarg6, jstring jarg7)
{
    return place_call_j(env, jarg1, jarg2, jarg3, jarg4);
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1make_1call3(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jlong jarg3, jintArray jarg4, jstring jarg5, jstring jarg6, jstring jarg7, jstring jarg8, jstring jarg9)
{
    return place_call_j(env, jarg1, jarg2, jarg3, jarg4);
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1make_1call4(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jlong jarg3, jint jarg4, jintArray jarg5, jstring jarg6, jstring jarg7, jstring jarg8, jstring jarg9, jstring jarg10)
{
    return place_call_j(env, jarg1, jarg2, jarg3, jarg5);
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1make_1refer(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jstring jarg3)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1make_1call_1for_1buddy(JNIEnv *env, jclass cls, jint jarg1, jint jarg2, jlong jarg3, jintArray jarg4, jstring jarg5)
{
    if (call_count >= MAX_CALLS)
        return -1;
    put_id(env, jarg4, call_next++);
    call_count++;
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1default_1ans_1param(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1answer2(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1answer(JNIEnv *env, jclass cls, jint jarg1, jint jarg2, jint jarg3, jstring jarg4)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1cancel_1reinvite(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1hangup(JNIEnv *env, jclass cls, jint jarg1, jint jarg2, jstring jarg3)
{
    return end_call(jarg1);
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1hangup_1sync(JNIEnv *env, jclass cls, jint jarg1, jint jarg2, jstring jarg3)
{
    return end_call(jarg1);
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1hangup_1all(JNIEnv *env, jclass cls)
{
    int i;
    for (i = 0; i < MAX_CALLS; i++)
        if (calls[i].used)
            end_call(calls[i].id);
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1set_1hold(JNIEnv *env, jclass cls, jint jarg1, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1set_1hold2(JNIEnv *env, jclass cls, jint jarg1, jint jarg2, jint jarg3) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1update(JNIEnv *env, jclass cls, jint jarg1, jlong jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1reanswer(JNIEnv *env, jclass cls, jint jarg1, jlong jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1reanswer_1with_1srtp(JNIEnv *env, jclass cls, jint jarg1, jlong jarg2, jlong jarg3)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1reinvite(JNIEnv *env, jclass cls, jint jarg1, jlong jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1reinvite_1with_1srtp(JNIEnv *env, jclass cls, jint jarg1, jlong jarg2, jlong jarg3)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1process_1redirect(JNIEnv *env, jclass cls, jint jarg1, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1send_1dtmf(JNIEnv *env, jclass cls, jint jarg1, jchar jarg2) { return 0; }
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1get_1remote_1info(JNIEnv *env, jclass cls, jint jarg1)
{
    int i;
    for (i = 0; i < MAX_CALLS; i++)
        if (calls[i].used && calls[i].id == jarg1)
            return (*env)->NewStringUTF(env, calls[i].dest);
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1get_1local_1info(JNIEnv *env, jclass cls, jint jarg1)
{
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1get_1state_1info(JNIEnv *env, jclass cls, jint jarg1, jintArray jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1get_1media_1status(JNIEnv *env, jclass cls, jint jarg1, jintArray jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1send_1im(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jstring jarg3) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1send_1typing_1ind(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1get_1connect_1duration(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1xfer(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jstring jarg3, jint jarg4)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1xfer_1buddy(JNIEnv *env, jclass cls, jint jarg1, jint jarg2, jint jarg3) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1xfer_1replace(JNIEnv *env, jclass cls, jint jarg1, jint jarg2, jint jarg3, jlong jarg4)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1send_1request(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jstring jarg3, jstring jarg4)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1send_1request2(JNIEnv *env, jclass cls, jint jarg1, jint jarg2, jstring jarg3, jstring jarg4, jstring jarg5)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1send_1request3(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jstring jarg3, jstring jarg4, jstring jarg5)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1accept_1replace_1in_1early_1state(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1has_1bfcp(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1has_1video(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1request_1i_1frame(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1request_1iframe(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1default_1param(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_) { return 0; }
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1get_1count(JNIEnv *env, jclass cls) { return acc_count; }
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1get_1max_1count(JNIEnv *env, jclass cls) { return MAX_ACCS; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1find(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1get_1default(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1set_1default(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1get_1url(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jint jarg3) { return 0; }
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
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1get_1regstate(JNIEnv *env, jclass cls, jint jarg1, jintArray jarg2, jintArray jarg3, jintArray jarg4)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1set_1registration(JNIEnv *env, jclass cls, jint jarg1)
{
    struct account *a = find_acc(jarg1);
    if (a == NULL)
        return -1;
    if (a->host != NULL)
        report(EV_REG, a->id, 200, a->expires, a->port, a->uri, a->host, NULL);
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1unregister(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1destroy_1regc(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1set_1user_1data(JNIEnv *env, jclass cls, jint jarg1, jlong jarg2) { return 0; }
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1get_1user_1data(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1get_1nat(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1modify_1session_1timer(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1mod_1session_1timer_1all(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1modify_1rtp_1config(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1mod_1rtp_1config_1all(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1modify_1srtp(JNIEnv *env, jclass cls, jint jarg1, jint jarg2, jint jarg3) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1modify_1srtp_1all(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1modify_1conf_1sub(JNIEnv *env, jclass cls, jint jarg1, jint jarg2, jint jarg3)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1modify_1local(JNIEnv *env, jclass cls, jint jarg1, jint jarg2, jint jarg3) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1add_1local(JNIEnv *env, jclass cls, jint jarg1, jint jarg2, jintArray jarg3)
{
    return add_acc(env, NULL, jarg3);
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1add_1local2(JNIEnv *env, jclass cls, jintArray jarg1, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1reset_1local(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1modify_1local2(JNIEnv *env, jclass cls, jint jarg1, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1modify_1local_1map(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jstring jarg3)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1add_1local_1ext(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2, jint jarg3, jintArray jarg4)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1get_1accs(JNIEnv *env, jclass cls, jintArray jarg1, jintArray jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1set_1online_1status(JNIEnv *env, jclass cls, jint jarg1, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1acc_1set_1online_1status2(JNIEnv *env, jclass cls, jint jarg1, jint jarg2) { return 0; }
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
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1call_1change_1avcodec(JNIEnv *env, jclass cls, jint jarg1, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1im_1send(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jstring jarg3, jstring jarg4)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1im_1send_1typing(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1conf_1resend_1call_1subscribe(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1conf_1resend_1list_1subscribe(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1conf_1send_1info(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jint jarg3) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1addr(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1nameserver(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1stun_1srv(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1outbound(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1ipv6(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1dscp(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1bound_1addr(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1bound_1port(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1reset_1nameserver(JNIEnv *env, jclass cls, jstring jarg1, jstring jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1qos(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1tls_1srv_1name(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1tls_1ca_1file(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1tls_1cert_1file(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1tls_1privkey_1file(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1tls_1password(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1udp_1enc_1seed(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1local_1udp_1enc_1seed(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1tls_1verify_1server(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1tls_1verify_1client(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1tls_1cipher(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1tls_1neg_1timeout(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1set_1tls_1renegotiate(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1use_1tls(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1disable_1udp(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1disable_1tcp(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1tp_1udp_1transport_1create(JNIEnv *env, jclass cls, jint jarg1, jintArray jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1get_1stack_1state(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1get_1buddy_1count(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1find_1buddy(JNIEnv *env, jclass cls, jstring jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1enum_1buddies(JNIEnv *env, jclass cls, jintArray jarg1, jlong jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1add_1buddy(JNIEnv *env, jclass cls, jstring jarg1, jint jarg2, jintArray jarg3) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1del_1buddy(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1buddy_1get_1online_1status(JNIEnv *env, jclass cls, jint jarg1, jintArray jarg2, jstring jarg3, jint jarg4)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1buddy_1get_1rpid(JNIEnv *env, jclass cls, jint jarg1, jintArray jarg2, jstring jarg3, jint jarg4, jintArray jarg5, jstring jarg6, jint jarg7)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1im_1send_1for_1buddy(JNIEnv *env, jclass cls, jint jarg1, jint jarg2, jstring jarg3, jstring jarg4)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1im_1send_1typing_1for_1buddy(JNIEnv *env, jclass cls, jint jarg1, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1buddy_1subscribe_1pres(JNIEnv *env, jclass cls, jint jarg1, jint jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1buddy_1get_1sub_1state(JNIEnv *env, jclass cls, jint jarg1, jintArray jarg2, jstring jarg3, jint jarg4, jintArray jarg5)
{
    return 0;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1buddy_1get_1uri(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jint jarg3) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1buddy_1get_1contact(JNIEnv *env, jclass cls, jint jarg1, jstring jarg2, jint jarg3)
{
    return 0;
}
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
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1buddy_1add_1blf(JNIEnv *env, jclass cls, jstring jarg1, jintArray jarg2) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1buddy_1del_1blf(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1vid_1codec_1param(JNIEnv *env, jclass cls, jstring jarg1, jint jarg2, jstring jarg3)
{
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
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1vid_1codec_1fps(JNIEnv *env, jclass cls, jstring jarg1, jint jarg2, jint jarg3)
{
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
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1vid_1bitrate(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1set_1vid_1framesize(JNIEnv *env, jclass cls, jint jarg1, jint jarg2) { return 0; }
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_delete_1CPnp(JNIEnv *env, jclass cls, jlong jarg1)
{
    struct CPnp *p = (struct CPnp *) (intptr_t) jarg1;
    free(p);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_CPnp_1director_1connect(JNIEnv *env, jclass cls, jobject obj, jlong objAddr, jboolean mem_own, jboolean weakRef)
{
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_CPnp_1change_1ownership(JNIEnv *env, jclass cls, jobject obj, jlong objAddr, jboolean take_or_release)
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
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_CPnp_1set_1pnp_1server(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2, jint jarg3, jint jarg4, jint jarg5)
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
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_Callback_1change_1ownership(JNIEnv *env, jclass cls, jobject obj, jlong objAddr, jboolean take_or_release)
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
        free(p->user_name);
        free(p->dest);
        free(p->passwd);
        free(p->identity);
        free(p->resid);
        free(p->to_param);
    }
    free(p);
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_new_1call_1param(JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) calloc(1, sizeof(struct call_param));
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1user_1name_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct call_param *) (intptr_t) jarg1)->user_name, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1user_1name_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct call_param *) (intptr_t) jarg1)->user_name);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1dest_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct call_param *) (intptr_t) jarg1)->dest, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1dest_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct call_param *) (intptr_t) jarg1)->dest);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1passwd_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct call_param *) (intptr_t) jarg1)->passwd, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1passwd_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct call_param *) (intptr_t) jarg1)->passwd);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1identity_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct call_param *) (intptr_t) jarg1)->identity, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1identity_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct call_param *) (intptr_t) jarg1)->identity);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1resid_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct call_param *) (intptr_t) jarg1)->resid, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1resid_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct call_param *) (intptr_t) jarg1)->resid);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1to_1param_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct call_param *) (intptr_t) jarg1)->to_param, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1to_1param_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct call_param *) (intptr_t) jarg1)->to_param);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1acc_1id_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct call_param *) (intptr_t) jarg1)->acc_id = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1acc_1id_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct call_param *) (intptr_t) jarg1)->acc_id;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1options_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jlong jarg2)
{
    ((struct call_param *) (intptr_t) jarg1)->options = jarg2;
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1options_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct call_param *) (intptr_t) jarg1)->options;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1use_1srtp_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct call_param *) (intptr_t) jarg1)->use_srtp = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1use_1srtp_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct call_param *) (intptr_t) jarg1)->use_srtp;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1use_1bfcp_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct call_param *) (intptr_t) jarg1)->use_bfcp = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1use_1bfcp_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct call_param *) (intptr_t) jarg1)->use_bfcp;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1in_1order_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct call_param *) (intptr_t) jarg1)->in_order = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1in_1order_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct call_param *) (intptr_t) jarg1)->in_order;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1aud_1port_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jlong jarg2)
{
    ((struct call_param *) (intptr_t) jarg1)->aud_port = jarg2;
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1aud_1port_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct call_param *) (intptr_t) jarg1)->aud_port;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1vid_1port_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jlong jarg2)
{
    ((struct call_param *) (intptr_t) jarg1)->vid_port = jarg2;
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1vid_1port_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct call_param *) (intptr_t) jarg1)->vid_port;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1user_1data_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jlong jarg2)
{
    ((struct call_param *) (intptr_t) jarg1)->user_data = jarg2;
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1user_1data_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct call_param *) (intptr_t) jarg1)->user_data;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1hangup_1timeval_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jlong jarg2)
{
    ((struct call_param *) (intptr_t) jarg1)->hangup_timeval = jarg2;
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_call_1param_1hangup_1timeval_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct call_param *) (intptr_t) jarg1)->hangup_timeval;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_delete_1answer_1param(JNIEnv *env, jclass cls, jlong jarg1)
{
    struct answer_param *p = (struct answer_param *) (intptr_t) jarg1;
    if (p != NULL) {
        free(p->reason);
    }
    free(p);
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_new_1answer_1param(JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) calloc(1, sizeof(struct answer_param));
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_answer_1param_1call_1id_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct answer_param *) (intptr_t) jarg1)->call_id = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_answer_1param_1call_1id_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct answer_param *) (intptr_t) jarg1)->call_id;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_answer_1param_1use_1srtp_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct answer_param *) (intptr_t) jarg1)->use_srtp = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_answer_1param_1use_1srtp_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct answer_param *) (intptr_t) jarg1)->use_srtp;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_answer_1param_1use_1bfcp_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct answer_param *) (intptr_t) jarg1)->use_bfcp = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_answer_1param_1use_1bfcp_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct answer_param *) (intptr_t) jarg1)->use_bfcp;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_answer_1param_1aud_1cnt_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct answer_param *) (intptr_t) jarg1)->aud_cnt = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_answer_1param_1aud_1cnt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct answer_param *) (intptr_t) jarg1)->aud_cnt;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_answer_1param_1vid_1cnt_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct answer_param *) (intptr_t) jarg1)->vid_cnt = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_answer_1param_1vid_1cnt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct answer_param *) (intptr_t) jarg1)->vid_cnt;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_answer_1param_1reason_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct answer_param *) (intptr_t) jarg1)->reason, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_answer_1param_1reason_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct answer_param *) (intptr_t) jarg1)->reason);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_answer_1param_1code_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct answer_param *) (intptr_t) jarg1)->code = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_answer_1param_1code_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct answer_param *) (intptr_t) jarg1)->code;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_delete_1acc_1param(JNIEnv *env, jclass cls, jlong jarg1)
{
    struct acc_param *p = (struct acc_param *) (intptr_t) jarg1;
    if (p != NULL) {
        free(p->id);
        free(p->registrar);
        free(p->realm);
        free(p->username);
        free(p->inusername);
        free(p->password);
        free(p->inpassword);
        free(p->proxy);
        free(p->bakproxy);
        free(p->stun_domain);
        free(p->conf_uri);
        free(p->contact_params);
        free(p->contact_uri_params);
        free(p->rfc5626_instance_id);
        free(p->rfc5626_reg_id);
        free(p->pidf_tuple_id);
        free(p->turn_server);
        free(p->turn_username);
        free(p->turn_password);
        free(p->ka_data);
        free(p->force_contact);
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
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1id_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->id);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1reg_1use_1proxy_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jlong jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->reg_use_proxy = jarg2;
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1reg_1use_1proxy_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->reg_use_proxy;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1registrar_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->registrar, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1registrar_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->registrar);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1realm_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->realm, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1realm_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->realm);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1username_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->username, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1username_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->username);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1inusername_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->inusername, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1inusername_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->inusername);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1password_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->password, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1password_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->password);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1inpassword_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->inpassword, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1inpassword_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->inpassword);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1proxy_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->proxy, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1proxy_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->proxy);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1bakproxy_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->bakproxy, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1bakproxy_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->bakproxy);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1publish_1enabled_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->publish_enabled = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1publish_1enabled_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->publish_enabled;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1mwi_1enabled_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->mwi_enabled = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1mwi_1enabled_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->mwi_enabled;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1transport_1ipv6_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->transport_ipv6 = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1transport_1ipv6_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->transport_ipv6;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1stun_1domain_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->stun_domain, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1stun_1domain_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->stun_domain);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1expires_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->expires = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1expires_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->expires;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1mwi_1expires_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->mwi_expires = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1mwi_1expires_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->mwi_expires;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1conf_1expires_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->conf_expires = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1conf_1expires_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->conf_expires;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1xtblf_1expires_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->xtblf_expires = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1xtblf_1expires_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->xtblf_expires;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1reg_1first_1retry_1interval_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jlong jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->reg_first_retry_interval = jarg2;
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1reg_1first_1retry_1interval_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->reg_first_retry_interval;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1register_1on_1acc_1add_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->register_on_acc_add = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1register_1on_1acc_1add_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->register_on_acc_add;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1register_1parse_1date_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->register_parse_date = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1register_1parse_1date_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->register_parse_date;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1conf_1sub_1enabled_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->conf_sub_enabled = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1conf_1sub_1enabled_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->conf_sub_enabled;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1xtblf_1sub_1enabled_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->xtblf_sub_enabled = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1xtblf_1sub_1enabled_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->xtblf_sub_enabled;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1conf_1uri_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->conf_uri, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1conf_1uri_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->conf_uri);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1contact_1params_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->contact_params, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1contact_1params_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->contact_params);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1contact_1uri_1params_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->contact_uri_params, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1contact_1uri_1params_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->contact_uri_params);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1srtp_1secure_1signaling_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->srtp_secure_signaling = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1srtp_1secure_1signaling_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->srtp_secure_signaling;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1srtp_1optional_1dup_1offer_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->srtp_optional_dup_offer = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1srtp_1optional_1dup_1offer_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->srtp_optional_dup_offer;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1use_1rfc5626_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jlong jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->use_rfc5626 = jarg2;
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1use_1rfc5626_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->use_rfc5626;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1rfc5626_1instance_1id_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->rfc5626_instance_id, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1rfc5626_1instance_1id_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->rfc5626_instance_id);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1rfc5626_1reg_1id_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->rfc5626_reg_id, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1rfc5626_1reg_1id_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->rfc5626_reg_id);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1transport_1type_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->transport_type = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1transport_1type_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->transport_type;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1use_1ims_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->use_ims = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1use_1ims_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->use_ims;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1user_1phone_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->user_phone = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1user_1phone_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->user_phone;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1use_1100rel_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->use_100rel = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1use_1100rel_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->use_100rel;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1use_1srtp_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->use_srtp = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1use_1srtp_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->use_srtp;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1use_1timer_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->use_timer = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1use_1timer_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->use_timer;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1drop_1calls_1on_1reg_1fail_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->drop_calls_on_reg_fail = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1drop_1calls_1on_1reg_1fail_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->drop_calls_on_reg_fail;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1allow_1via_1rewrite_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->allow_via_rewrite = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1allow_1via_1rewrite_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->allow_via_rewrite;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1allow_1contact_1rewrite_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->allow_contact_rewrite = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1allow_1contact_1rewrite_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->allow_contact_rewrite;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1use_1ipv6_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->use_ipv6 = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1use_1ipv6_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->use_ipv6;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1contact_1use_1src_1port_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->contact_use_src_port = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1contact_1use_1src_1port_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->contact_use_src_port;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1pidf_1tuple_1id_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->pidf_tuple_id, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1pidf_1tuple_1id_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->pidf_tuple_id);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1use_1ice_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->use_ice = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1use_1ice_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->use_ice;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1disable_1stun_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->disable_stun = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1disable_1stun_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->disable_stun;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1use_1turn_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->use_turn = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1use_1turn_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->use_turn;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1turn_1server_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->turn_server, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1turn_1server_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->turn_server);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1turn_1username_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->turn_username, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1turn_1username_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->turn_username);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1turn_1password_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->turn_password, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1turn_1password_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->turn_password);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1turn_1tp_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->turn_tp = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1turn_1tp_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->turn_tp;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1ice_1max_1host_1cands_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->ice_max_host_cands = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1ice_1max_1host_1cands_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->ice_max_host_cands;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1ice_1aggressive_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->ice_aggressive = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1ice_1aggressive_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->ice_aggressive;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1ice_1nominated_1check_1delay_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->ice_nominated_check_delay = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1ice_1nominated_1check_1delay_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->ice_nominated_check_delay;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1ice_1controlled_1agent_1want_1nom_1timeout_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->ice_controlled_agent_want_nom_timeout = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1ice_1controlled_1agent_1want_1nom_1timeout_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->ice_controlled_agent_want_nom_timeout;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1ice_1always_1update_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->ice_always_update = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1ice_1always_1update_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->ice_always_update;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1ka_1interval_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->ka_interval = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1ka_1interval_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->ka_interval;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1ka_1method_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->ka_method = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1ka_1method_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->ka_method;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1ka_1data_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->ka_data, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1ka_1data_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->ka_data);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1force_1contact_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->force_contact, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1force_1contact_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->force_contact);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1force_1callid_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct acc_param *) (intptr_t) jarg1)->force_callid, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1force_1callid_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct acc_param *) (intptr_t) jarg1)->force_callid);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1call_1hold_1type_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->call_hold_type = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1call_1hold_1type_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->call_hold_type;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1session_1timer_1sec_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->session_timer_sec = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1session_1timer_1sec_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->session_timer_sec;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1session_1timer_1min_1sec_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct acc_param *) (intptr_t) jarg1)->session_timer_min_sec = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_acc_1param_1session_1timer_1min_1sec_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct acc_param *) (intptr_t) jarg1)->session_timer_min_sec;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_delete_1aac_1encoder_1params(JNIEnv *env, jclass cls, jlong jarg1)
{
    struct aac_encoder_params *p = (struct aac_encoder_params *) (intptr_t) jarg1;
    if (p != NULL) {
        free(p->mode);
        free(p->profile_level_id);
        free(p->config);
    }
    free(p);
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_new_1aac_1encoder_1params(JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) calloc(1, sizeof(struct aac_encoder_params));
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_aac_1encoder_1params_1mode_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct aac_encoder_params *) (intptr_t) jarg1)->mode, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_aac_1encoder_1params_1mode_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct aac_encoder_params *) (intptr_t) jarg1)->mode);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_aac_1encoder_1params_1profile_1level_1id_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct aac_encoder_params *) (intptr_t) jarg1)->profile_level_id, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_aac_1encoder_1params_1profile_1level_1id_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct aac_encoder_params *) (intptr_t) jarg1)->profile_level_id);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_aac_1encoder_1params_1sizelength_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct aac_encoder_params *) (intptr_t) jarg1)->sizelength = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_aac_1encoder_1params_1sizelength_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct aac_encoder_params *) (intptr_t) jarg1)->sizelength;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_aac_1encoder_1params_1indexlength_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct aac_encoder_params *) (intptr_t) jarg1)->indexlength = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_aac_1encoder_1params_1indexlength_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct aac_encoder_params *) (intptr_t) jarg1)->indexlength;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_aac_1encoder_1params_1indexdeltalength_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct aac_encoder_params *) (intptr_t) jarg1)->indexdeltalength = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_aac_1encoder_1params_1indexdeltalength_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct aac_encoder_params *) (intptr_t) jarg1)->indexdeltalength;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_aac_1encoder_1params_1config_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct aac_encoder_params *) (intptr_t) jarg1)->config, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_aac_1encoder_1params_1config_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct aac_encoder_params *) (intptr_t) jarg1)->config);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_delete_1stream_1param(JNIEnv *env, jclass cls, jlong jarg1)
{
    struct stream_param *p = (struct stream_param *) (intptr_t) jarg1;
    if (p != NULL) {
        free(p->codec_name);
        free(p->laddr);
        free(p->raddr);
        free(p->rtcp_raddr);
    }
    free(p);
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_new_1stream_1param(JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) calloc(1, sizeof(struct stream_param));
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1media_1type_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->media_type = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1media_1type_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->media_type;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1label_1id_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->label_id = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1label_1id_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->label_id;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1clock_1rate_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->clock_rate = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1clock_1rate_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->clock_rate;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1channel_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->channel = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1channel_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->channel;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1codec_1name_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct stream_param *) (intptr_t) jarg1)->codec_name, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1codec_1name_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct stream_param *) (intptr_t) jarg1)->codec_name);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1secure_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->secure = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1secure_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->secure;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1max_1bps_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->max_bps = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1max_1bps_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->max_bps;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1avg_1bps_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->avg_bps = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1avg_1bps_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->avg_bps;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1laddr_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct stream_param *) (intptr_t) jarg1)->laddr, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1laddr_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct stream_param *) (intptr_t) jarg1)->laddr);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1lport_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jlong jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->lport = jarg2;
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1lport_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->lport;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rport_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jlong jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->rport = jarg2;
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rport_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->rport;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1raddr_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct stream_param *) (intptr_t) jarg1)->raddr, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1raddr_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct stream_param *) (intptr_t) jarg1)->raddr);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rtcp_1rport_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jlong jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->rtcp_rport = jarg2;
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rtcp_1rport_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->rtcp_rport;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rtcp_1raddr_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct stream_param *) (intptr_t) jarg1)->rtcp_raddr, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rtcp_1raddr_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct stream_param *) (intptr_t) jarg1)->rtcp_raddr);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rx_1pt_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->rx_pt = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rx_1pt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->rx_pt;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rx_1red_1pt_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->rx_red_pt = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rx_1red_1pt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->rx_red_pt;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rx_1fb_1pt_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->rx_fb_pt = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rx_1fb_1pt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->rx_fb_pt;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rx_1cn_1pt_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->rx_cn_pt = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rx_1cn_1pt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->rx_cn_pt;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rx_1telephone_1pt_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->rx_telephone_pt = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rx_1telephone_1pt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->rx_telephone_pt;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tp_1proto_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->tp_proto = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tp_1proto_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->tp_proto;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1dir_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->dir = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1dir_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->dir;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1packings_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->packings = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1packings_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->packings;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1content_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->content = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1content_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->content;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1has_1cn_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->has_cn = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1has_1cn_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->has_cn;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1reserve_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->reserve = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1reserve_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->reserve;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1enc_1max_1bps_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->enc_max_bps = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1enc_1max_1bps_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->enc_max_bps;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1enc_1avg_1bps_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->enc_avg_bps = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1enc_1avg_1bps_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->enc_avg_bps;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1frm_1ptime_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->frm_ptime = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1frm_1ptime_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->frm_ptime;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1cn_1bitrate_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->cn_bitrate = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1cn_1bitrate_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->cn_bitrate;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1has_1fec_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->has_fec = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1has_1fec_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->has_fec;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1fps_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->fps = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1fps_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->fps;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1dec_1width_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->dec_width = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1dec_1width_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->dec_width;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1dec_1height_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->dec_height = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1dec_1height_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->dec_height;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1enc_1width_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->enc_width = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1enc_1width_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->enc_width;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1enc_1height_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->enc_height = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1enc_1height_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->enc_height;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1pt_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->tx_pt = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1pt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->tx_pt;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1red_1pt_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->tx_red_pt = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1red_1pt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->tx_red_pt;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1fb_1pt_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->tx_fb_pt = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1fb_1pt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->tx_fb_pt;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1cn_1pt_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->tx_cn_pt = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1cn_1pt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->tx_cn_pt;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1telephone_1pt_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->tx_telephone_pt = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1telephone_1pt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->tx_telephone_pt;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rtcp_1fb_1type_1tmmbr_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->rtcp_fb_type_tmmbr = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rtcp_1fb_1type_1tmmbr_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->rtcp_fb_type_tmmbr;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rtcp_1fb_1type_1nack_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->rtcp_fb_type_nack = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rtcp_1fb_1type_1nack_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->rtcp_fb_type_nack;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rtcp_1fb_1type_1fir_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->rtcp_fb_type_fir = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rtcp_1fb_1type_1fir_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->rtcp_fb_type_fir;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rx_1ulpfec_1pt_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->rx_ulpfec_pt = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rx_1ulpfec_1pt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->rx_ulpfec_pt;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1ulpfec_1pt_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->tx_ulpfec_pt = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1ulpfec_1pt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->tx_ulpfec_pt;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1private_1crypto_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->private_crypto = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1private_1crypto_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->private_crypto;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1mtu_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->mtu = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1mtu_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->mtu;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1support_1rfc2833_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct stream_param *) (intptr_t) jarg1)->support_rfc2833 = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1support_1rfc2833_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->support_rfc2833;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1aac_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jlong jarg2, jobject jarg2_)
{
    ((struct stream_param *) (intptr_t) jarg1)->tx_aac = jarg2;
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1aac_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->tx_aac;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rx_1aac_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jlong jarg2, jobject jarg2_)
{
    ((struct stream_param *) (intptr_t) jarg1)->rx_aac = jarg2;
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rx_1aac_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->rx_aac;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1srtp_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jlong jarg2, jobject jarg2_)
{
    ((struct stream_param *) (intptr_t) jarg1)->tx_srtp = jarg2;
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1tx_1srtp_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct stream_param *) (intptr_t) jarg1)->tx_srtp;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_stream_1param_1rx_1srtp_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jlong jarg2, jobject jarg2_)
{
    ((struct stream_param *) (intptr_t) jarg1)->rx_srtp = jarg2;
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
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_srtp_1crypto_1param_1key_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct srtp_crypto_param *) (intptr_t) jarg1)->key, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_srtp_1crypto_1param_1key_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct srtp_crypto_param *) (intptr_t) jarg1)->key);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_srtp_1crypto_1param_1len_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct srtp_crypto_param *) (intptr_t) jarg1)->len = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_srtp_1crypto_1param_1len_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct srtp_crypto_param *) (intptr_t) jarg1)->len;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_srtp_1crypto_1param_1disablest_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct srtp_crypto_param *) (intptr_t) jarg1)->disablest = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_srtp_1crypto_1param_1disablest_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct srtp_crypto_param *) (intptr_t) jarg1)->disablest;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_srtp_1crypto_1param_1head_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct srtp_crypto_param *) (intptr_t) jarg1)->head = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_srtp_1crypto_1param_1head_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct srtp_crypto_param *) (intptr_t) jarg1)->head;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_srtp_1crypto_1param_1profile_1type_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct srtp_crypto_param *) (intptr_t) jarg1)->profile_type = jarg2;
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
        free(p->conf_info);
        free(p->resid);
    }
    free(p);
}
JNIEXPORT jlong JNICALL Java_org_taltevik_vsua_vapiJNI_new_1incoming_1param(JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) calloc(1, sizeof(struct incoming_param));
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1acc_1id_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct incoming_param *) (intptr_t) jarg1)->acc_id = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1acc_1id_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct incoming_param *) (intptr_t) jarg1)->acc_id;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1call_1id_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct incoming_param *) (intptr_t) jarg1)->call_id = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1call_1id_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct incoming_param *) (intptr_t) jarg1)->call_id;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1remote_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct incoming_param *) (intptr_t) jarg1)->remote, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1remote_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct incoming_param *) (intptr_t) jarg1)->remote);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1dest_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct incoming_param *) (intptr_t) jarg1)->dest, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1dest_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct incoming_param *) (intptr_t) jarg1)->dest);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1rport_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct incoming_param *) (intptr_t) jarg1)->rport = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1rport_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct incoming_param *) (intptr_t) jarg1)->rport;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1raddr_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct incoming_param *) (intptr_t) jarg1)->raddr, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1raddr_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct incoming_param *) (intptr_t) jarg1)->raddr);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1conf_1info_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct incoming_param *) (intptr_t) jarg1)->conf_info, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1conf_1info_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct incoming_param *) (intptr_t) jarg1)->conf_info);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1isfocus_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct incoming_param *) (intptr_t) jarg1)->isfocus = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1isfocus_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct incoming_param *) (intptr_t) jarg1)->isfocus;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1resid_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jstring jarg2)
{
    put_str(env, &((struct incoming_param *) (intptr_t) jarg1)->resid, jarg2);
}
JNIEXPORT jstring JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1resid_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return get_str(env, ((struct incoming_param *) (intptr_t) jarg1)->resid);
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_incoming_1param_1answer_1after_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct incoming_param *) (intptr_t) jarg1)->answer_after = jarg2;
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
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_media_1state_1param_1call_1id_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct media_state_param *) (intptr_t) jarg1)->call_id = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_media_1state_1param_1call_1id_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct media_state_param *) (intptr_t) jarg1)->call_id;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_media_1state_1param_1media_1status_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct media_state_param *) (intptr_t) jarg1)->media_status = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_media_1state_1param_1media_1status_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct media_state_param *) (intptr_t) jarg1)->media_status;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_media_1state_1param_1aud_1cnt_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct media_state_param *) (intptr_t) jarg1)->aud_cnt = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_media_1state_1param_1aud_1cnt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct media_state_param *) (intptr_t) jarg1)->aud_cnt;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_media_1state_1param_1vid_1cnt_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct media_state_param *) (intptr_t) jarg1)->vid_cnt = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_media_1state_1param_1vid_1cnt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct media_state_param *) (intptr_t) jarg1)->vid_cnt;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_media_1state_1param_1bfcp_1cnt_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct media_state_param *) (intptr_t) jarg1)->bfcp_cnt = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_media_1state_1param_1bfcp_1cnt_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct media_state_param *) (intptr_t) jarg1)->bfcp_cnt;
}
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_media_1state_1param_1has_1rtsp_1set(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_, jint jarg2)
{
    ((struct media_state_param *) (intptr_t) jarg1)->has_rtsp = jarg2;
}
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_media_1state_1param_1has_1rtsp_1get(JNIEnv *env, jclass cls, jlong jarg1, jobject jarg1_)
{
    return ((struct media_state_param *) (intptr_t) jarg1)->has_rtsp;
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
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1bfcp_1floor_1release(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT jint JNICALL Java_org_taltevik_vsua_vapiJNI_vsip_1bfcp_1floor_1request(JNIEnv *env, jclass cls, jint jarg1) { return 0; }
JNIEXPORT void JNICALL Java_org_taltevik_vsua_vapiJNI_swig_1module_1init(JNIEnv *env, jclass cls) { }
