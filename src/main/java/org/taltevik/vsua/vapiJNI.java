/*
 * Declares the JNI boundary to a native SIP and media stack. Static native downcalls configure the
 * stack, control calls, accounts, buddies and codecs, and read or write native structs. Static
 * SwigDirector_ upcalls let native code reach Java overrides of Callback and CPnp. Native structs
 * stay in native memory as a raw long address, reached only through the new_, delete_, _set and
 * _get functions here. Downcalls pass a struct as its address plus its Java wrapper, while upcalls
 * receive the Java object the director was connected to. Class initialisation runs
 * swig_module_init, so the native library must already be loaded.
 */
package org.taltevik.vsua;

/**
 * The class has no fields and no instance members, so it keeps no Java-side state; everything it
 * works on lives in the native library. Nothing in this class loads that library. Some other code
 * must have loaded it before the class is first touched, or the static initializer at the bottom
 * fails.
 */
public class vapiJNI {
  /**
   * Each method from here to vsip_bfcp_floor_request is a native downcall with no Java body. The
   * JVM binds it lazily, on its first call, to a symbol built from the package, this class name
   * and the method name, with each underscore escaped as _1. Renaming the package, the class or
   * any method therefore compiles cleanly but throws UnsatisfiedLinkError at the first call to an
   * affected method.
   */
  public final static native int vsip_get_version(String jarg1);
  /**
   * Nothing on the Java side orders vsip_init, vsip_start and vsip_destory or stops them being
   * called twice. Any required sequence, and what happens when it is broken, is decided only by
   * the native library and reported only through the int results.
   */
  public final static native int vsip_init();
  public final static native int vsip_external_thread_register();
  public final static native int vsip_start();
  public final static native int vsip_destory();
  /**
   * These two take no arguments, so whatever they rebuild comes entirely from state the native
   * side already holds.
   */
  public final static native int vsip_restart_transport();
  public final static native int vsip_reset_transport_udp();
  /**
   * On/off settings cross JNI as int rather than boolean, and this class passes the value through
   * unchanged. Any range check, for example treating 2 the same as 1, happens only in native code.
   */
  public final static native int vsip_disable_tcp_switch(int jarg1);
  public final static native int vsip_disable_tls_switch(int jarg1);
  /**
   * As with every String argument in this class, a null is not checked here. It reaches native
   * code as a null jstring instead of raising an exception on the Java side.
   */
  public final static native int vsip_p2p_ping(String jarg1, int jarg2);
  public final static native int vsip_set_async_media(int jarg1);
  public final static native int vsip_set_bfcp_enable(int jarg1);
  public final static native int vsip_set_rfc2833(int jarg1);
  public final static native int vsip_set_sdp_sess_name(String jarg1);
  /**
   * TURN settings are spread over independent calls: a switch, three transport selectors, the
   * server and the credentials. No call takes the others' values, so the Java side never checks
   * the set as a whole.
   */
  public final static native int vsip_turn_enable(int jarg1);
  /**
   * The three transport selectors take no argument: choosing one means calling a different method
   * rather than passing a value.
   */
  public final static native int vsip_turn_use_tcp();
  public final static native int vsip_turn_use_udp();
  public final static native int vsip_turn_use_tls();
  public final static native int vsip_turn_set_srv(String jarg1);
  public final static native int vsip_turn_set_passwd(String jarg1);
  public final static native int vsip_turn_set_username(String jarg1);
  public final static native int vsip_ice_enable(int jarg1);
  public final static native int vsip_ice_max_hosts(int jarg1);
  public final static native int vsip_ice_regular(int jarg1);
  /**
   * RTCP feedback is exposed both as per-kind switches (fir, nack, tmmbr) and as
   * vsip_set_rtcp_fb_param with three positional ints. This class does not relate the two, so
   * which setting wins when both are used is left to native code.
   */
  public final static native int vsip_rtcp_fb_enable(int jarg1);
  public final static native int vsip_media_feedback_set(int jarg1);
  public final static native int vsip_media_feedback_set_fir(int jarg1);
  public final static native int vsip_media_feedback_set_nack(int jarg1);
  public final static native int vsip_media_feedback_set_tmmbr(int jarg1);
  public final static native int vsip_set_rtcp_fb_param(int jarg1, int jarg2, int jarg3);
  public final static native int vsip_fec_enable(int jarg1);
  public final static native int vsip_cn_enable(int jarg1);
  /**
   * The two ints are positional with no names on this side, so swapping them compiles silently.
   */
  public final static native int vsip_set_cn_param(int jarg1, int jarg2);
  public final static native int vsip_use_compact_form(int jarg1);
  public final static native int vsip_use_cli(int jarg1);
  public final static native int vsip_set_console(int jarg1);
  public final static native int vsip_set_user_agent(String jarg1);
  public final static native int vsip_set_nat_type_in_sdp(int jarg1);
  public final static native int vsip_set_telphone_event(int jarg1);
  /**
   * vsip_set_telnet2 inserts a String between the two ints. The second int of vsip_set_telnet
   * therefore becomes the third argument of vsip_set_telnet2, and callers switching between them
   * must shift it.
   */
  public final static native int vsip_set_telnet(int jarg1, int jarg2);
  public final static native int vsip_set_telnet2(int jarg1, String jarg2, int jarg3);
  public final static native int vsip_set_pound_switch(int jarg1);
  public final static native int vsip_set_session_timer(int jarg1);
  /**
   * Two unnamed ints again: argument order is the whole contract, and the compiler cannot catch a
   * swap.
   */
  public final static native int vsip_set_timer_se(int jarg1, int jarg2);
  public final static native int vsip_set_timer_refresher(int jarg1);
  public final static native int vsip_set_use_identity_header(int jarg1);
  public final static native int vsip_set_100rel(int jarg1);
  public final static native int vsip_set_norefersub();
  public final static native int vsip_set_private_crypto(int jarg1);
  public final static native int vsip_set_call_srtp(int jarg1);
  public final static native int vsip_set_srtp(int jarg1);
  public final static native int vsip_set_srtp_secure(int jarg1);
  public final static native int vsip_set_srtp_crypto_priority(int jarg1, int jarg2);
  public final static native int vsip_set_srtp_disablest(int jarg1);
  public final static native int vsip_set_rtp_port(int jarg1);
  /**
   * Seven positional ints with no names; this is the longest all-int signature in the class.
   * Keeping the order right matters more than anywhere else, because any permutation still
   * compiles.
   */
  public final static native int vsip_vid_set_h264_fmtp(int jarg1, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  public final static native int vsip_set_video_codec_pt(String jarg1, int jarg2);
  public final static native int vsip_set_log(String jarg1, int jarg2, int jarg3);
  public final static native int vsip_set_h264_profile(int jarg1);
  public final static native int vsip_set_fec_param(int jarg1, int jarg2, int jarg3);
  public final static native int vsip_set_ptime_value(int jarg1);
  /**
   * Counts come back as long, so values above Integer.MAX_VALUE survive the crossing. Narrowing to
   * int before comparing would turn a large count negative: for example, 3000000000 cast to int
   * gives -1294967296.
   */
  public final static native long vsip_call_get_count();
  public final static native long vsip_call_get_max_count();
  /**
   * The caller allocates the int[] before the call, and Java passes arrays by reference, so native
   * code can write elements that the caller then sees. The array length, fixed beforehand, caps
   * how many elements can be stored; a native write past it raises ArrayIndexOutOfBoundsException
   * rather than overrunning memory.
   */
  public final static native int vsip_enums_calls(int[] jarg1);
  /**
   * A struct argument crosses as two values: its native address (jarg1) and its Java wrapper
   * (jarg1_). Passing the wrapper keeps it reachable for the length of the call, so the garbage
   * collector cannot reclaim it and free the struct while native code still uses the address.
   */
  public final static native int vsip_call_default_param(long jarg1, call_param jarg1_);
  /**
   * Unlike vsip_call_make_call through vsip_call_make_call4, this variant takes its call settings
   * from a call_param struct instead of positional arguments. The int[] is the only place a value
   * can come back besides the int result.
   */
  public final static native int vsip_call_make_call5(long jarg1, call_param jarg1_, int[] jarg2);
  /**
   * The make_call variants differ mainly in trailing Strings: vsip_call_make_call has one,
   * make_call2 three, and make_call3 and make_call4 five. make_call4 also has an extra int before
   * the int[], which shifts every later argument one place compared with make_call3.
   */
  public final static native int vsip_call_make_call(int jarg1, String jarg2, long jarg3, int[] jarg4, String jarg5);
  public final static native int vsip_call_make_call2(int jarg1, String jarg2, long jarg3, int[] jarg4, String jarg5, String jarg6, String jarg7);
  public final static native int vsip_call_make_call3(int jarg1, String jarg2, long jarg3, int[] jarg4, String jarg5, String jarg6, String jarg7, String jarg8, String jarg9);
  public final static native int vsip_call_make_call4(int jarg1, String jarg2, long jarg3, int jarg4, int[] jarg5, String jarg6, String jarg7, String jarg8, String jarg9, String jarg10);
  /**
   * Both Strings are passed through unchecked; which is which is fixed only by position.
   */
  public final static native int vsip_call_make_refer(int jarg1, String jarg2, String jarg3);
  /**
   * This has the same shape as vsip_call_make_call, except that the second argument is an int
   * instead of a String.
   */
  public final static native int vsip_call_make_call_for_buddy(int jarg1, int jarg2, long jarg3, int[] jarg4, String jarg5);
  /**
   * This takes the same pointer-and-wrapper pair as vsip_call_answer2, so one answer_param wrapper
   * can be passed to both and adjusted between the calls with the answer_param setters below.
   */
  public final static native int vsip_call_default_ans_param(long jarg1, answer_param jarg1_);
  public final static native int vsip_call_answer2(long jarg1, answer_param jarg1_, int jarg2);
  /**
   * This is the positional form of answering: three ints and a String, where vsip_call_answer2
   * uses an answer_param struct.
   */
  public final static native int vsip_call_answer(int jarg1, int jarg2, int jarg3, String jarg4);
  public final static native int vsip_call_cancel_reinvite(int jarg1);
  /**
   * vsip_call_hangup and vsip_call_hangup_sync have identical signatures, so the compiler cannot
   * catch one used in place of the other. The difference lies only in the two native symbols they
   * bind to.
   */
  public final static native int vsip_call_hangup(int jarg1, int jarg2, String jarg3);
  public final static native int vsip_call_hangup_sync(int jarg1, int jarg2, String jarg3);
  public final static native int vsip_call_hangup_all();
  /**
   * vsip_call_set_hold2 adds a third int to the two that vsip_call_set_hold takes.
   */
  public final static native int vsip_call_set_hold(int jarg1, int jarg2);
  public final static native int vsip_call_set_hold2(int jarg1, int jarg2, int jarg3);
  /**
   * The long arguments in this group have no paired wrapper, unlike the call_param and acc_param
   * arguments. This class passes them through as plain numbers.
   */
  public final static native int vsip_call_update(int jarg1, long jarg2);
  public final static native int vsip_call_reanswer(int jarg1, long jarg2);
  public final static native int vsip_call_reanswer_with_srtp(int jarg1, long jarg2, long jarg3);
  public final static native int vsip_call_reinvite(int jarg1, long jarg2);
  public final static native int vsip_call_reinvite_with_srtp(int jarg1, long jarg2, long jarg3);
  public final static native int vsip_call_process_redirect(int jarg1, int jarg2);
  /**
   * The digit crosses as a single Java char, a 16-bit value, so exactly one character goes per
   * call and a sequence needs repeated calls.
   */
  public final static native int vsip_call_send_dtmf(int jarg1, char jarg2);
  /**
   * A String result is null whenever native code returns a null jstring; this class does not
   * replace it with an empty string, so callers must check for null.
   */
  public final static native String vsip_call_get_remote_info(int jarg1);
  public final static native String vsip_call_get_local_info(int jarg1);
  /**
   * Results beyond the int return can only arrive through the int[], since that is the one mutable
   * argument.
   */
  public final static native int vsip_call_get_state_info(int jarg1, int[] jarg2);
  public final static native int vsip_call_get_media_status(int jarg1, int[] jarg2);
  /**
   * Two Strings follow the id, and their order is the only thing that tells them apart.
   */
  public final static native int vsip_call_send_im(int jarg1, String jarg2, String jarg3);
  public final static native int vsip_call_send_typing_ind(int jarg1);
  public final static native int vsip_get_connect_duration(int jarg1);
  /**
   * The three transfer forms differ in shape: vsip_call_xfer takes two Strings and a trailing int,
   * vsip_call_xfer_buddy three ints, and vsip_call_xfer_replace three ints and a long.
   */
  public final static native int vsip_call_xfer(int jarg1, String jarg2, String jarg3, int jarg4);
  public final static native int vsip_call_xfer_buddy(int jarg1, int jarg2, int jarg3);
  public final static native int vsip_call_xfer_replace(int jarg1, int jarg2, int jarg3, long jarg4);
  /**
   * vsip_call_send_request2 inserts an int after the first argument, and send_request3 appends a
   * fourth String. The three variants are therefore not interchangeable by position.
   */
  public final static native int vsip_call_send_request(int jarg1, String jarg2, String jarg3, String jarg4);
  public final static native int vsip_call_send_request2(int jarg1, int jarg2, String jarg3, String jarg4, String jarg5);
  public final static native int vsip_call_send_request3(int jarg1, String jarg2, String jarg3, String jarg4, String jarg5);
  public final static native int vsip_accept_replace_in_early_state(int jarg1);
  public final static native int vsip_call_has_bfcp(int jarg1);
  public final static native int vsip_call_has_video(int jarg1);
  /**
   * These two entry points share a signature and their names differ only by an underscore. They
   * bind to separate symbols, ending vsip_1call_1request_1i_1frame and
   * vsip_1call_1request_1iframe, so they are distinct native functions rather than aliases.
   */
  public final static native int vsip_call_request_i_frame(int jarg1);
  public final static native int vsip_call_request_iframe(int jarg1);
  /**
   * This takes the same acc_param address and wrapper pair as vsip_acc_add and
   * vsip_acc_add_local_ext, so one acc_param wrapper can be passed to all three in turn.
   */
  public final static native int vsip_acc_default_param(long jarg1, acc_param jarg1_);
  /**
   * As with the call counts, these are long so that large unsigned-range values are not misread as
   * negative.
   */
  public final static native long vsip_acc_get_count();
  public final static native long vsip_acc_get_max_count();
  public final static native int vsip_acc_find(String jarg1);
  public final static native int vsip_acc_get_default();
  public final static native int vsip_acc_set_default(int jarg1);
  public final static native int vsip_acc_get_url(int jarg1, String jarg2, int jarg3);
  /**
   * The acc_param pair comes first and the int[] last. The array is where native code can place a
   * value for the caller in addition to the int result.
   */
  public final static native int vsip_acc_add(long jarg1, acc_param jarg1_, int[] jarg2);
  public final static native int vsip_acc_del(int jarg1);
  /**
   * Here the account id comes first and the struct pair second, so the wrapper is jarg2_ rather
   * than jarg1_. Reordering the arguments to match vsip_acc_add will not compile, because the
   * types differ.
   */
  public final static native int vsip_acc_modify(int jarg1, long jarg2, acc_param jarg2_);
  /**
   * Three separate int[] arguments, each of which native code can write into. A caller needs three
   * arrays, even if each has only one element.
   */
  public final static native int vsip_acc_get_regstate(int jarg1, int[] jarg2, int[] jarg3, int[] jarg4);
  public final static native int vsip_acc_set_registration(int jarg1);
  public final static native int vsip_acc_unregister(int jarg1);
  public final static native int vsip_acc_destroy_regc(int jarg1);
  /**
   * This stores a raw long against an account id. Nothing on the Java side interprets it or ties
   * it to a Java object, so it cannot keep any object reachable.
   */
  public final static native int vsip_acc_set_user_data(int jarg1, long jarg2);
  public final static native long vsip_acc_get_user_data(int jarg1);
  public final static native int vsip_acc_get_nat(int jarg1);
  public final static native int vsip_acc_modify_session_timer(int jarg1);
  /**
   * The _all variants take no account id, so any per-account choice they make comes from state
   * held natively.
   */
  public final static native int vsip_acc_mod_session_timer_all();
  public final static native int vsip_acc_modify_rtp_config(int jarg1);
  public final static native int vsip_acc_mod_rtp_config_all();
  public final static native int vsip_acc_modify_srtp(int jarg1, int jarg2, int jarg3);
  public final static native int vsip_acc_modify_srtp_all();
  public final static native int vsip_acc_modify_conf_sub(int jarg1, int jarg2, int jarg3);
  public final static native int vsip_acc_modify_local(int jarg1, int jarg2, int jarg3);
  public final static native int vsip_acc_add_local(int jarg1, int jarg2, int[] jarg3);
  /**
   * The array comes first here, followed by an int, which is the reverse of vsip_acc_add_local's
   * order, where ints come first and the array is last.
   */
  public final static native int vsip_acc_add_local2(int[] jarg1, int jarg2);
  public final static native int vsip_acc_reset_local(int jarg1);
  public final static native int vsip_acc_modify_local2(int jarg1, int jarg2);
  public final static native int vsip_acc_modify_local_map(int jarg1, String jarg2, String jarg3);
  /**
   * This combines the acc_param pair with two ints and an int[]. The int[] is again the only
   * writable argument.
   */
  public final static native int vsip_acc_add_local_ext(long jarg1, acc_param jarg1_, int jarg2, int jarg3, int[] jarg4);
  /**
   * Two int[] arguments that native code can both write into, so the caller must allocate both
   * before the call.
   */
  public final static native int vsip_acc_get_accs(int[] jarg1, int[] jarg2);
  public final static native int vsip_acc_set_online_status(int jarg1, int jarg2);
  public final static native int vsip_acc_set_online_status2(int jarg1, int jarg2);
  /**
   * Seven mixed arguments (an int, two Strings, three ints and a String); the String and int
   * positions alternate, so a misplaced argument usually fails to compile, but two adjacent ints
   * can still be swapped silently.
   */
  public final static native int vsip_aud_set_aac_param(int jarg1, String jarg2, String jarg3, int jarg4, int jarg5, int jarg6, String jarg7);
  public final static native int vsip_call_change_avcodec(int jarg1, int jarg2);
  /**
   * Three Strings after the int, told apart only by position. vsip_im_send_for_buddy further down
   * takes an extra int in place of the first String.
   */
  public final static native int vsip_im_send(int jarg1, String jarg2, String jarg3, String jarg4);
  public final static native int vsip_im_send_typing(int jarg1, String jarg2);
  public final static native int vsip_conf_resend_call_subscribe(int jarg1);
  public final static native int vsip_conf_resend_list_subscribe(int jarg1);
  public final static native int vsip_conf_send_info(int jarg1, String jarg2, int jarg3);
  /**
   * Each transport setter passes one value per call. Nothing here groups them, so a set of related
   * values such as the TLS files is applied as a series of independent native calls.
   */
  public final static native int vsip_tp_set_addr(String jarg1);
  public final static native int vsip_tp_set_nameserver(String jarg1);
  public final static native int vsip_tp_set_stun_srv(String jarg1);
  public final static native int vsip_tp_set_outbound(String jarg1);
  public final static native int vsip_tp_set_ipv6(int jarg1);
  public final static native int vsip_tp_set_dscp(int jarg1);
  public final static native int vsip_tp_set_bound_addr(String jarg1);
  public final static native int vsip_tp_set_bound_port(int jarg1);
  /**
   * Two Strings are passed together, unlike vsip_tp_set_nameserver, which takes one.
   */
  public final static native int vsip_tp_reset_nameserver(String jarg1, String jarg2);
  public final static native int vsip_tp_set_qos(int jarg1);
  public final static native int vsip_tp_set_tls_srv_name(String jarg1);
  public final static native int vsip_tp_set_tls_ca_file(String jarg1);
  public final static native int vsip_tp_set_tls_cert_file(String jarg1);
  public final static native int vsip_tp_set_tls_privkey_file(String jarg1);
  public final static native int vsip_tp_set_tls_password(String jarg1);
  /**
   * vsip_tp_set_udp_enc_seed and vsip_tp_set_local_udp_enc_seed take the same single int, so only
   * the method name separates them.
   */
  public final static native int vsip_tp_set_udp_enc_seed(int jarg1);
  public final static native int vsip_tp_set_local_udp_enc_seed(int jarg1);
  public final static native int vsip_tp_set_tls_verify_server(int jarg1);
  public final static native int vsip_tp_set_tls_verify_client(int jarg1);
  public final static native int vsip_tp_set_tls_cipher(int jarg1);
  public final static native int vsip_tp_set_tls_neg_timeout(int jarg1);
  public final static native int vsip_tp_set_tls_renegotiate(int jarg1);
  public final static native int vsip_tp_use_tls(int jarg1);
  public final static native int vsip_tp_disable_udp();
  public final static native int vsip_tp_disable_tcp();
  /**
   * The int[] lets native code hand back a value in addition to the int result; the caller must
   * allocate at least one element.
   */
  public final static native int vsip_tp_udp_transport_create(int jarg1, int[] jarg2);
  public final static native int vsip_get_stack_state();
  /**
   * The buddy count is a long, like the call and account counts, and needs the same care before
   * narrowing to int.
   */
  public final static native long vsip_get_buddy_count();
  public final static native int vsip_find_buddy(String jarg1);
  /**
   * The array and a separate long are passed together. This class does not check that the long
   * matches the array's length; only the array's real length limits what native code can write.
   */
  public final static native int vsip_enum_buddies(int[] jarg1, long jarg2);
  /**
   * The int[] is the one argument native code can fill in besides the return value.
   */
  public final static native int vsip_add_buddy(String jarg1, int jarg2, int[] jarg3);
  public final static native int vsip_del_buddy(int jarg1);
  public final static native int vsip_buddy_get_online_status(int jarg1, int[] jarg2, String jarg3, int jarg4);
  public final static native int vsip_buddy_get_rpid(int jarg1, int[] jarg2, String jarg3, int jarg4, int[] jarg5, String jarg6, int jarg7);
  public final static native int vsip_im_send_for_buddy(int jarg1, int jarg2, String jarg3, String jarg4);
  public final static native int vsip_im_send_typing_for_buddy(int jarg1, int jarg2);
  /**
   * Two ints, told apart only by position.
   */
  public final static native int vsip_buddy_subscribe_pres(int jarg1, int jarg2);
  public final static native int vsip_buddy_get_sub_state(int jarg1, int[] jarg2, String jarg3, int jarg4, int[] jarg5);
  public final static native int vsip_buddy_get_uri(int jarg1, String jarg2, int jarg3);
  public final static native int vsip_buddy_get_contact(int jarg1, String jarg2, int jarg3);
  /**
   * A codec name String followed by six unnamed ints. vsip_set_aud_codec_priority below takes the
   * same leading String with only three ints, so the two calls cannot share an argument list.
   */
  public final static native int vsip_add_aud_codec(String jarg1, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  public final static native int vsip_set_aud_codec_priority(String jarg1, int jarg2, int jarg3, int jarg4);
  /**
   * The add call returns extra data through its int[], while the delete call takes a plain int.
   */
  public final static native int vsip_buddy_add_blf(String jarg1, int[] jarg2);
  public final static native int vsip_buddy_del_blf(int jarg1);
  /**
   * The video codec setters are all keyed by a codec-name String first. They differ in how many
   * ints follow, and vsip_set_vid_codec_param ends with a second String.
   */
  public final static native int vsip_set_vid_codec_param(String jarg1, int jarg2, String jarg3);
  public final static native int vsip_set_vid_codec_priority(String jarg1, int jarg2, int jarg3);
  public final static native int vsip_set_vid_codec_fps(String jarg1, int jarg2, int jarg3);
  public final static native int vsip_set_vid_codec_bitrate(String jarg1, int jarg2, int jarg3);
  public final static native int vsip_set_vid_codec_size(String jarg1, int jarg2, int jarg3);
  public final static native int vsip_set_vid_dir(int jarg1);
  public final static native int vsip_set_vid_bitrate(int jarg1);
  public final static native int vsip_set_vid_framesize(int jarg1, int jarg2);
  /**
   * These are the native halves of the CPnp director. new_CPnp allocates the native object and
   * returns its address, delete_CPnp frees it, and director_connect links it to a Java CPnp so
   * that native virtual calls come back up through the SwigDirector_CPnp_ methods below. In the
   * director connect call, mem_own says whether the Java wrapper is responsible for freeing the
   * native object, and weakRef chooses a weak rather than strong native reference to the Java
   * object.
   */
  public final static native void delete_CPnp(long jarg1);
  public final static native void CPnp_director_connect(CPnp obj, long objAddr, boolean mem_own, boolean weakRef);
  /**
   * This switches the native director's reference to the Java object between weak and strong.
   * While the reference is strong, the Java object stays reachable through native code even when
   * no Java reference remains.
   */
  public final static native void CPnp_change_ownership(CPnp obj, long objAddr, boolean take_or_release);
  public final static native long new_CPnp();
  /**
   * Each CPnp virtual appears twice. The plain form dispatches virtually and can land in a Java
   * override through the director. The SwigExplicitCPnp form runs only the native base body, so a
   * Java override that calls its superclass does not loop back into itself.
   */
  public final static native void CPnp_on_pnp_notify_body(long jarg1, CPnp jarg1_, String jarg2, int jarg3);
  public final static native void CPnp_on_pnp_notify_bodySwigExplicitCPnp(long jarg1, CPnp jarg1_, String jarg2, int jarg3);
  public final static native void CPnp_on_pnp_terminate(long jarg1, CPnp jarg1_);
  public final static native void CPnp_on_pnp_terminateSwigExplicitCPnp(long jarg1, CPnp jarg1_);
  /**
   * Only the address and the wrapper are handed over. If the native library keeps the address for
   * later upcalls, the Java CPnp must stay connected, and reachable when the director reference is
   * weak, for as long as those upcalls may happen.
   */
  public final static native void setPnpObject(long jarg1, CPnp jarg1_);
  /**
   * The CPnp methods take the same pointer-and-wrapper pair as the struct accessors, followed by
   * their own arguments; set_pnp_param carries five positional Strings.
   */
  public final static native int CPnp_set_pnp_param(long jarg1, CPnp jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6);
  public final static native int CPnp_set_pnp_enbale(long jarg1, CPnp jarg1_, int jarg2);
  public final static native int CPnp_set_pnp_server(long jarg1, CPnp jarg1_, String jarg2, int jarg3, int jarg4, int jarg5);
  /**
   * This is the same director set as CPnp, applied to Callback: allocate, free, connect to a Java
   * subclass, and switch between weak and strong ownership.
   */
  public final static native void delete_Callback(long jarg1);
  public final static native void Callback_director_connect(Callback obj, long objAddr, boolean mem_own, boolean weakRef);
  public final static native void Callback_change_ownership(Callback obj, long objAddr, boolean take_or_release);
  public final static native long new_Callback();
  /**
   * Like setPnpObject, this hands a Callback address to the library. Every Callback upcall below
   * depends on the Java object behind it staying connected.
   */
  public final static native void setCallbackObject(long jarg1, Callback jarg1_);
  /**
   * Each Callback event below appears as a plain form and a SwigExplicitCallback form. Both carry
   * the same event arguments after the pointer-and-wrapper pair. The plain form can re-enter Java
   * through the director, while the explicit form runs only the native base body.
   */
  public final static native void Callback_on_reg_state(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, String jarg5, String jarg6, int jarg7, int jarg8);
  public final static native void Callback_on_reg_stateSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, String jarg5, String jarg6, int jarg7, int jarg8);
  public final static native void Callback_on_incoming_call(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4, String jarg5, int jarg6);
  public final static native void Callback_on_incoming_callSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4, String jarg5, int jarg6);
  public final static native void Callback_on_incoming_call2(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4, String jarg5, int jarg6, String jarg7, String jarg8);
  public final static native void Callback_on_incoming_call2SwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4, String jarg5, int jarg6, String jarg7, String jarg8);
  /**
   * This event carries an incoming_param struct as a second pointer pair, instead of the loose
   * ints and Strings of on_incoming_call and on_incoming_call2.
   */
  public final static native void Callback_on_incoming_call3(long jarg1, Callback jarg1_, long jarg2, incoming_param jarg2_);
  public final static native void Callback_on_incoming_call3SwigExplicitCallback(long jarg1, Callback jarg1_, long jarg2, incoming_param jarg2_);
  public final static native void Callback_on_call_state(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native void Callback_on_call_stateSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native void Callback_on_call_state2(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, String jarg6);
  public final static native void Callback_on_call_state2SwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, String jarg6);
  public final static native void Callback_on_call_media_state(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native void Callback_on_call_media_stateSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4);
  /**
   * This is the struct form of the media-state event: an int, then a media_state_param pair in
   * place of the two trailing ints of on_call_media_state.
   */
  public final static native void Callback_on_call_media_state2(long jarg1, Callback jarg1_, int jarg2, long jarg3, media_state_param jarg3_);
  public final static native void Callback_on_call_media_state2SwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, long jarg3, media_state_param jarg3_);
  public final static native void Callback_on_cli_state(long jarg1, Callback jarg1_, int jarg2);
  public final static native void Callback_on_cli_stateSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2);
  public final static native void Callback_on_call_transfer_status(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native void Callback_on_call_transfer_statusSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4);
  /**
   * The two int[] arguments are passed unchanged up to the Java handler through
   * SwigDirector_Callback_on_call_transfer_request. A handler can therefore write into them, and
   * native code can read what it wrote after the upcall returns.
   */
  public final static native void Callback_on_call_transfer_request(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, int[] jarg5, int[] jarg6);
  public final static native void Callback_on_call_transfer_requestSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, int[] jarg5, int[] jarg6);
  /**
   * This follows the same pattern as the transfer request: the two int[] arguments are the
   * handler's way to hand values back.
   */
  public final static native void Callback_on_call_replace_request(long jarg1, Callback jarg1_, int jarg2, int[] jarg3, int[] jarg4);
  public final static native void Callback_on_call_replace_requestSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int[] jarg3, int[] jarg4);
  public final static native void Callback_on_call_redirected(long jarg1, Callback jarg1_, int jarg2, String jarg3, int[] jarg4);
  public final static native void Callback_on_call_redirectedSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int[] jarg4);
  /**
   * Eleven event arguments after the pair, with ints and Strings alternating irregularly, so
   * positions must be copied exactly when matching the upcall below.
   */
  public final static native void Callback_on_pager_status(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5, int jarg6, String jarg7, int jarg8, int jarg9, String jarg10, int jarg11);
  public final static native void Callback_on_pager_statusSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5, int jarg6, String jarg7, int jarg8, int jarg9, String jarg10, int jarg11);
  public final static native void Callback_on_pager(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5, int jarg6, String jarg7, int jarg8, String jarg9, int jarg10, String jarg11, int jarg12);
  public final static native void Callback_on_pagerSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5, int jarg6, String jarg7, int jarg8, String jarg9, int jarg10, String jarg11, int jarg12);
  public final static native void Callback_on_buddy_state(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5);
  public final static native void Callback_on_buddy_stateSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5);
  public final static native void Callback_on_info_status(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5, int jarg6, String jarg7, int jarg8, int jarg9, String jarg10, int jarg11);
  public final static native void Callback_on_info_statusSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5, int jarg6, String jarg7, int jarg8, int jarg9, String jarg10, int jarg11);
  /**
   * This is one of the few events whose Java handler returns an int. The value goes back to native
   * code, unlike the void events around it.
   */
  public final static native int Callback_on_request_info(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5, int jarg6);
  public final static native int Callback_on_request_infoSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5, int jarg6);
  public final static native void Callback_on_typing(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5, int jarg6, String jarg7, int jarg8, int jarg9);
  public final static native void Callback_on_typingSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4, String jarg5, int jarg6, String jarg7, int jarg8, int jarg9);
  public final static native void Callback_on_dtmf_digit(long jarg1, Callback jarg1_, int jarg2, int jarg3);
  public final static native void Callback_on_dtmf_digitSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3);
  public final static native void Callback_on_call_replaced(long jarg1, Callback jarg1_, int jarg2, int jarg3);
  public final static native void Callback_on_call_replacedSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3);
  /**
   * on_request_i_frame, on_stack_state, on_stream_destroy, on_stream_destroy2 and on_stream_create
   * also return int. What the handler returns is the answer native code receives.
   */
  public final static native int Callback_on_request_i_frame(long jarg1, Callback jarg1_, int jarg2);
  public final static native int Callback_on_request_i_frameSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2);
  public final static native void Callback_on_reg_subject_info(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
  public final static native void Callback_on_reg_subject_infoSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
  public final static native int Callback_on_stack_state(long jarg1, Callback jarg1_, int jarg2);
  public final static native int Callback_on_stack_stateSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2);
  public final static native void Callback_on_call_srtp_request(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native void Callback_on_call_srtp_requestSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native void Callback_on_loging(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4);
  public final static native void Callback_on_logingSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4);
  /**
   * This is the only signature in the class with a float argument. It arrives fifth in the upcall,
   * between three ints and two more ints.
   */
  public final static native void Callback_on_ping_completed(long jarg1, Callback jarg1_, String jarg2, int jarg3, int jarg4, int jarg5, float jarg6, int jarg7, int jarg8);
  public final static native void Callback_on_ping_completedSwigExplicitCallback(long jarg1, Callback jarg1_, String jarg2, int jarg3, int jarg4, int jarg5, float jarg6, int jarg7, int jarg8);
  public final static native void Callback_on_conf_call_notify(long jarg1, Callback jarg1_, int jarg2, String jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_conf_call_notifySwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_conf_list_notify(long jarg1, Callback jarg1_, int jarg2, String jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_conf_list_notifySwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_conf_incoming_call(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4, String jarg5, int jarg6, String jarg7, String jarg8);
  public final static native void Callback_on_conf_incoming_callSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4, String jarg5, int jarg6, String jarg7, String jarg8);
  public final static native void Callback_on_conf_info_status(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4);
  public final static native void Callback_on_conf_info_statusSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4);
  public final static native void Callback_on_conf_call_notify_status(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4);
  public final static native void Callback_on_conf_call_notify_statusSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4);
  public final static native void Callback_on_conf_list_notify_status(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4);
  public final static native void Callback_on_conf_list_notify_statusSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4);
  public final static native int Callback_on_stream_destroy(long jarg1, Callback jarg1_, int jarg2, int jarg3);
  public final static native int Callback_on_stream_destroySwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3);
  public final static native int Callback_on_stream_destroy2(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native int Callback_on_stream_destroy2SwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native void Callback_on_notify_event_status(long jarg1, Callback jarg1_, int jarg2);
  public final static native void Callback_on_notify_event_statusSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2);
  public final static native void Callback_on_xtblf_notify(long jarg1, Callback jarg1_, int jarg2, String jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_xtblf_notifySwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_xtblf_status(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4);
  public final static native void Callback_on_xtblf_statusSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, String jarg4);
  /**
   * on_stream_create carries a stream_param pair, so its handler can read every stream field
   * through the stream_param accessors. The handler's int result goes back to native code.
   */
  public final static native int Callback_on_stream_create(long jarg1, Callback jarg1_, int jarg2, int jarg3, long jarg4, stream_param jarg4_);
  public final static native int Callback_on_stream_createSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, long jarg4, stream_param jarg4_);
  public final static native void Callback_on_mwi_info(long jarg1, Callback jarg1_, int jarg2, String jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_mwi_infoSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, String jarg4, int jarg5);
  public final static native void Callback_on_bfcp_floor_status(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native void Callback_on_bfcp_floor_statusSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  /**
   * Struct accessors follow one pattern. new_X allocates a native struct and returns its address,
   * delete_X frees it, and each field has a _set and _get pair taking the address plus the
   * wrapper. No bulk copy exists, so reading or filling a whole struct costs one native call per
   * field.
   */
  public final static native void delete_call_param(long jarg1);
  public final static native long new_call_param();
  /**
   * String fields are read and written as Java Strings. A _get produces a new Java String each
   * time, so comparing two reads with == is not meaningful.
   */
  public final static native void call_param_user_name_set(long jarg1, call_param jarg1_, String jarg2);
  public final static native String call_param_user_name_get(long jarg1, call_param jarg1_);
  public final static native void call_param_dest_set(long jarg1, call_param jarg1_, String jarg2);
  public final static native String call_param_dest_get(long jarg1, call_param jarg1_);
  public final static native void call_param_passwd_set(long jarg1, call_param jarg1_, String jarg2);
  public final static native String call_param_passwd_get(long jarg1, call_param jarg1_);
  public final static native void call_param_identity_set(long jarg1, call_param jarg1_, String jarg2);
  public final static native String call_param_identity_get(long jarg1, call_param jarg1_);
  public final static native void call_param_resid_set(long jarg1, call_param jarg1_, String jarg2);
  public final static native String call_param_resid_get(long jarg1, call_param jarg1_);
  public final static native void call_param_to_param_set(long jarg1, call_param jarg1_, String jarg2);
  public final static native String call_param_to_param_get(long jarg1, call_param jarg1_);
  /**
   * The account id field is an int, the same type the account functions above take as their id.
   */
  public final static native void call_param_acc_id_set(long jarg1, call_param jarg1_, int jarg2);
  public final static native int call_param_acc_id_get(long jarg1, call_param jarg1_);
  /**
   * Fields declared as long here, such as options, the ports, user_data and hangup_timeval, must
   * be set with long values. An int argument widens automatically, but a long read back must be
   * cast to fit an int.
   */
  public final static native void call_param_options_set(long jarg1, call_param jarg1_, long jarg2);
  public final static native long call_param_options_get(long jarg1, call_param jarg1_);
  public final static native void call_param_use_srtp_set(long jarg1, call_param jarg1_, int jarg2);
  public final static native int call_param_use_srtp_get(long jarg1, call_param jarg1_);
  public final static native void call_param_use_bfcp_set(long jarg1, call_param jarg1_, int jarg2);
  public final static native int call_param_use_bfcp_get(long jarg1, call_param jarg1_);
  public final static native void call_param_in_order_set(long jarg1, call_param jarg1_, int jarg2);
  public final static native int call_param_in_order_get(long jarg1, call_param jarg1_);
  public final static native void call_param_aud_port_set(long jarg1, call_param jarg1_, long jarg2);
  public final static native long call_param_aud_port_get(long jarg1, call_param jarg1_);
  public final static native void call_param_vid_port_set(long jarg1, call_param jarg1_, long jarg2);
  public final static native long call_param_vid_port_get(long jarg1, call_param jarg1_);
  public final static native void call_param_user_data_set(long jarg1, call_param jarg1_, long jarg2);
  public final static native long call_param_user_data_get(long jarg1, call_param jarg1_);
  public final static native void call_param_hangup_timeval_set(long jarg1, call_param jarg1_, long jarg2);
  public final static native long call_param_hangup_timeval_get(long jarg1, call_param jarg1_);
  /**
   * answer_param holds the same kind of per-call settings that vsip_call_answer takes
   * positionally, but as named fields set one native call at a time.
   */
  public final static native void delete_answer_param(long jarg1);
  public final static native long new_answer_param();
  public final static native void answer_param_call_id_set(long jarg1, answer_param jarg1_, int jarg2);
  public final static native int answer_param_call_id_get(long jarg1, answer_param jarg1_);
  public final static native void answer_param_use_srtp_set(long jarg1, answer_param jarg1_, int jarg2);
  public final static native int answer_param_use_srtp_get(long jarg1, answer_param jarg1_);
  public final static native void answer_param_use_bfcp_set(long jarg1, answer_param jarg1_, int jarg2);
  public final static native int answer_param_use_bfcp_get(long jarg1, answer_param jarg1_);
  public final static native void answer_param_aud_cnt_set(long jarg1, answer_param jarg1_, int jarg2);
  public final static native int answer_param_aud_cnt_get(long jarg1, answer_param jarg1_);
  public final static native void answer_param_vid_cnt_set(long jarg1, answer_param jarg1_, int jarg2);
  public final static native int answer_param_vid_cnt_get(long jarg1, answer_param jarg1_);
  public final static native void answer_param_reason_set(long jarg1, answer_param jarg1_, String jarg2);
  public final static native String answer_param_reason_get(long jarg1, answer_param jarg1_);
  /**
   * The code is a plain int with no range check on this side.
   */
  public final static native void answer_param_code_set(long jarg1, answer_param jarg1_, int jarg2);
  public final static native int answer_param_code_get(long jarg1, answer_param jarg1_);
  /**
   * acc_param is the largest struct in the class. It is set field by field through these accessors
   * before it is passed, as an address and wrapper pair, to vsip_acc_add, vsip_acc_modify or
   * vsip_acc_add_local_ext.
   */
  public final static native void delete_acc_param(long jarg1);
  public final static native long new_acc_param();
  public final static native void acc_param_id_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_id_get(long jarg1, acc_param jarg1_);
  /**
   * reg_use_proxy is one of the few acc_param fields typed long. Most of the others are int or
   * String.
   */
  public final static native void acc_param_reg_use_proxy_set(long jarg1, acc_param jarg1_, long jarg2);
  public final static native long acc_param_reg_use_proxy_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_registrar_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_registrar_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_realm_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_realm_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_username_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_username_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_inusername_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_inusername_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_password_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_password_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_inpassword_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_inpassword_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_proxy_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_proxy_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_bakproxy_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_bakproxy_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_publish_enabled_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_publish_enabled_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_mwi_enabled_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_mwi_enabled_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_transport_ipv6_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_transport_ipv6_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_stun_domain_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_stun_domain_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_expires_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_expires_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_mwi_expires_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_mwi_expires_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_conf_expires_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_conf_expires_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_xtblf_expires_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_xtblf_expires_get(long jarg1, acc_param jarg1_);
  /**
   * reg_first_retry_interval is a long, while the neighbouring expiry fields are int, so values
   * copied between them need a cast one way.
   */
  public final static native void acc_param_reg_first_retry_interval_set(long jarg1, acc_param jarg1_, long jarg2);
  public final static native long acc_param_reg_first_retry_interval_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_register_on_acc_add_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_register_on_acc_add_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_register_parse_date_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_register_parse_date_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_conf_sub_enabled_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_conf_sub_enabled_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_xtblf_sub_enabled_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_xtblf_sub_enabled_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_conf_uri_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_conf_uri_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_contact_params_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_contact_params_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_contact_uri_params_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_contact_uri_params_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_srtp_secure_signaling_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_srtp_secure_signaling_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_srtp_optional_dup_offer_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_srtp_optional_dup_offer_get(long jarg1, acc_param jarg1_);
  /**
   * use_rfc5626 is a long, whereas most other switch-like fields in acc_param are int.
   */
  public final static native void acc_param_use_rfc5626_set(long jarg1, acc_param jarg1_, long jarg2);
  public final static native long acc_param_use_rfc5626_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_rfc5626_instance_id_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_rfc5626_instance_id_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_rfc5626_reg_id_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_rfc5626_reg_id_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_transport_type_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_transport_type_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_use_ims_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_use_ims_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_user_phone_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_user_phone_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_use_100rel_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_use_100rel_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_use_srtp_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_use_srtp_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_use_timer_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_use_timer_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_drop_calls_on_reg_fail_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_drop_calls_on_reg_fail_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_allow_via_rewrite_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_allow_via_rewrite_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_allow_contact_rewrite_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_allow_contact_rewrite_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_use_ipv6_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_use_ipv6_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_contact_use_src_port_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_contact_use_src_port_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_pidf_tuple_id_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_pidf_tuple_id_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_use_ice_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_use_ice_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_disable_stun_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_disable_stun_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_use_turn_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_use_turn_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_turn_server_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_turn_server_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_turn_username_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_turn_username_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_turn_password_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_turn_password_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_turn_tp_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_turn_tp_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_ice_max_host_cands_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_ice_max_host_cands_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_ice_aggressive_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_ice_aggressive_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_ice_nominated_check_delay_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_ice_nominated_check_delay_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_ice_controlled_agent_want_nom_timeout_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_ice_controlled_agent_want_nom_timeout_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_ice_always_update_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_ice_always_update_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_ka_interval_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_ka_interval_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_ka_method_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_ka_method_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_ka_data_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_ka_data_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_force_contact_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_force_contact_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_force_callid_set(long jarg1, acc_param jarg1_, String jarg2);
  public final static native String acc_param_force_callid_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_call_hold_type_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_call_hold_type_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_session_timer_sec_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_session_timer_sec_get(long jarg1, acc_param jarg1_);
  public final static native void acc_param_session_timer_min_sec_set(long jarg1, acc_param jarg1_, int jarg2);
  public final static native int acc_param_session_timer_min_sec_get(long jarg1, acc_param jarg1_);
  /**
   * The aac_encoder_params accessors follow the same struct pattern. The struct also appears
   * nested in stream_param as tx_aac and rx_aac.
   */
  public final static native void delete_aac_encoder_params(long jarg1);
  public final static native long new_aac_encoder_params();
  public final static native void aac_encoder_params_mode_set(long jarg1, aac_encoder_params jarg1_, String jarg2);
  public final static native String aac_encoder_params_mode_get(long jarg1, aac_encoder_params jarg1_);
  public final static native void aac_encoder_params_profile_level_id_set(long jarg1, aac_encoder_params jarg1_, String jarg2);
  public final static native String aac_encoder_params_profile_level_id_get(long jarg1, aac_encoder_params jarg1_);
  public final static native void aac_encoder_params_sizelength_set(long jarg1, aac_encoder_params jarg1_, int jarg2);
  public final static native int aac_encoder_params_sizelength_get(long jarg1, aac_encoder_params jarg1_);
  public final static native void aac_encoder_params_indexlength_set(long jarg1, aac_encoder_params jarg1_, int jarg2);
  public final static native int aac_encoder_params_indexlength_get(long jarg1, aac_encoder_params jarg1_);
  public final static native void aac_encoder_params_indexdeltalength_set(long jarg1, aac_encoder_params jarg1_, int jarg2);
  public final static native int aac_encoder_params_indexdeltalength_get(long jarg1, aac_encoder_params jarg1_);
  public final static native void aac_encoder_params_config_set(long jarg1, aac_encoder_params jarg1_, String jarg2);
  public final static native String aac_encoder_params_config_get(long jarg1, aac_encoder_params jarg1_);
  /**
   * stream_param is the struct handed to Callback.on_stream_create. Its fields are read one native
   * call at a time, so a handler reading many fields makes many JNI crossings.
   */
  public final static native void delete_stream_param(long jarg1);
  public final static native long new_stream_param();
  public final static native void stream_param_media_type_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_media_type_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_label_id_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_label_id_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_clock_rate_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_clock_rate_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_channel_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_channel_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_codec_name_set(long jarg1, stream_param jarg1_, String jarg2);
  public final static native String stream_param_codec_name_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_secure_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_secure_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_max_bps_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_max_bps_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_avg_bps_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_avg_bps_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_laddr_set(long jarg1, stream_param jarg1_, String jarg2);
  public final static native String stream_param_laddr_get(long jarg1, stream_param jarg1_);
  /**
   * Stream ports are long (lport, rport, rtcp_rport), while incoming_param_rport further down is
   * an int. Moving a port value from a stream_param to an incoming_param needs an explicit cast.
   */
  public final static native void stream_param_lport_set(long jarg1, stream_param jarg1_, long jarg2);
  public final static native long stream_param_lport_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rport_set(long jarg1, stream_param jarg1_, long jarg2);
  public final static native long stream_param_rport_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_raddr_set(long jarg1, stream_param jarg1_, String jarg2);
  public final static native String stream_param_raddr_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rtcp_rport_set(long jarg1, stream_param jarg1_, long jarg2);
  public final static native long stream_param_rtcp_rport_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rtcp_raddr_set(long jarg1, stream_param jarg1_, String jarg2);
  public final static native String stream_param_rtcp_raddr_get(long jarg1, stream_param jarg1_);
  /**
   * The receive payload-type fields (rx_*) have matching transmit fields (tx_*) further down. Both
   * are plain ints, so each direction must be set separately.
   */
  public final static native void stream_param_rx_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_rx_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rx_red_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_rx_red_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rx_fb_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_rx_fb_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rx_cn_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_rx_cn_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rx_telephone_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_rx_telephone_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_tp_proto_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_tp_proto_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_dir_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_dir_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_packings_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_packings_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_content_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_content_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_has_cn_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_has_cn_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_reserve_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_reserve_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_enc_max_bps_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_enc_max_bps_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_enc_avg_bps_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_enc_avg_bps_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_frm_ptime_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_frm_ptime_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_cn_bitrate_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_cn_bitrate_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_has_fec_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_has_fec_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_fps_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_fps_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_dec_width_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_dec_width_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_dec_height_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_dec_height_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_enc_width_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_enc_width_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_enc_height_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_enc_height_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_tx_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_tx_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_tx_red_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_tx_red_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_tx_fb_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_tx_fb_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_tx_cn_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_tx_cn_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_tx_telephone_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_tx_telephone_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rtcp_fb_type_tmmbr_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_rtcp_fb_type_tmmbr_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rtcp_fb_type_nack_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_rtcp_fb_type_nack_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rtcp_fb_type_fir_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_rtcp_fb_type_fir_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rx_ulpfec_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_rx_ulpfec_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_tx_ulpfec_pt_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_tx_ulpfec_pt_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_private_crypto_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_private_crypto_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_mtu_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_mtu_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_support_rfc2833_set(long jarg1, stream_param jarg1_, int jarg2);
  public final static native int stream_param_support_rfc2833_get(long jarg1, stream_param jarg1_);
  /**
   * A nested struct is set with a second pointer pair: the stream_param address and wrapper, then
   * the aac_encoder_params address and wrapper. Its getter returns only a bare address, which the
   * caller must wrap before using the aac_encoder_params accessors on it.
   */
  public final static native void stream_param_tx_aac_set(long jarg1, stream_param jarg1_, long jarg2, aac_encoder_params jarg2_);
  public final static native long stream_param_tx_aac_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rx_aac_set(long jarg1, stream_param jarg1_, long jarg2, aac_encoder_params jarg2_);
  public final static native long stream_param_rx_aac_get(long jarg1, stream_param jarg1_);
  /**
   * This is the same nested-struct pattern as tx_aac and rx_aac, here for the transmit and receive
   * srtp_crypto_param.
   */
  public final static native void stream_param_tx_srtp_set(long jarg1, stream_param jarg1_, long jarg2, srtp_crypto_param jarg2_);
  public final static native long stream_param_tx_srtp_get(long jarg1, stream_param jarg1_);
  public final static native void stream_param_rx_srtp_set(long jarg1, stream_param jarg1_, long jarg2, srtp_crypto_param jarg2_);
  public final static native long stream_param_rx_srtp_get(long jarg1, stream_param jarg1_);
  /**
   * srtp_crypto_param follows the struct pattern, with one String key and four int fields.
   */
  public final static native void delete_srtp_crypto_param(long jarg1);
  public final static native long new_srtp_crypto_param();
  public final static native void srtp_crypto_param_key_set(long jarg1, srtp_crypto_param jarg1_, String jarg2);
  public final static native String srtp_crypto_param_key_get(long jarg1, srtp_crypto_param jarg1_);
  public final static native void srtp_crypto_param_len_set(long jarg1, srtp_crypto_param jarg1_, int jarg2);
  public final static native int srtp_crypto_param_len_get(long jarg1, srtp_crypto_param jarg1_);
  public final static native void srtp_crypto_param_disablest_set(long jarg1, srtp_crypto_param jarg1_, int jarg2);
  public final static native int srtp_crypto_param_disablest_get(long jarg1, srtp_crypto_param jarg1_);
  public final static native void srtp_crypto_param_head_set(long jarg1, srtp_crypto_param jarg1_, int jarg2);
  public final static native int srtp_crypto_param_head_get(long jarg1, srtp_crypto_param jarg1_);
  public final static native void srtp_crypto_param_profile_type_set(long jarg1, srtp_crypto_param jarg1_, int jarg2);
  public final static native int srtp_crypto_param_profile_type_get(long jarg1, srtp_crypto_param jarg1_);
  /**
   * incoming_param is the struct passed up through on_incoming_call3. Its accessors let a handler
   * read the fields that on_incoming_call2 passes as loose arguments.
   */
  public final static native void delete_incoming_param(long jarg1);
  public final static native long new_incoming_param();
  public final static native void incoming_param_acc_id_set(long jarg1, incoming_param jarg1_, int jarg2);
  public final static native int incoming_param_acc_id_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_call_id_set(long jarg1, incoming_param jarg1_, int jarg2);
  public final static native int incoming_param_call_id_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_remote_set(long jarg1, incoming_param jarg1_, String jarg2);
  public final static native String incoming_param_remote_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_dest_set(long jarg1, incoming_param jarg1_, String jarg2);
  public final static native String incoming_param_dest_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_rport_set(long jarg1, incoming_param jarg1_, int jarg2);
  public final static native int incoming_param_rport_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_raddr_set(long jarg1, incoming_param jarg1_, String jarg2);
  public final static native String incoming_param_raddr_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_conf_info_set(long jarg1, incoming_param jarg1_, String jarg2);
  public final static native String incoming_param_conf_info_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_isfocus_set(long jarg1, incoming_param jarg1_, int jarg2);
  public final static native int incoming_param_isfocus_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_resid_set(long jarg1, incoming_param jarg1_, String jarg2);
  public final static native String incoming_param_resid_get(long jarg1, incoming_param jarg1_);
  public final static native void incoming_param_answer_after_set(long jarg1, incoming_param jarg1_, int jarg2);
  public final static native int incoming_param_answer_after_get(long jarg1, incoming_param jarg1_);
  /**
   * media_state_param is the struct passed up through on_call_media_state2.
   */
  public final static native void delete_media_state_param(long jarg1);
  public final static native long new_media_state_param();
  public final static native void media_state_param_call_id_set(long jarg1, media_state_param jarg1_, int jarg2);
  public final static native int media_state_param_call_id_get(long jarg1, media_state_param jarg1_);
  public final static native void media_state_param_media_status_set(long jarg1, media_state_param jarg1_, int jarg2);
  public final static native int media_state_param_media_status_get(long jarg1, media_state_param jarg1_);
  public final static native void media_state_param_aud_cnt_set(long jarg1, media_state_param jarg1_, int jarg2);
  public final static native int media_state_param_aud_cnt_get(long jarg1, media_state_param jarg1_);
  public final static native void media_state_param_vid_cnt_set(long jarg1, media_state_param jarg1_, int jarg2);
  public final static native int media_state_param_vid_cnt_get(long jarg1, media_state_param jarg1_);
  public final static native void media_state_param_bfcp_cnt_set(long jarg1, media_state_param jarg1_, int jarg2);
  public final static native int media_state_param_bfcp_cnt_get(long jarg1, media_state_param jarg1_);
  public final static native void media_state_param_has_rtsp_set(long jarg1, media_state_param jarg1_, int jarg2);
  public final static native int media_state_param_has_rtsp_get(long jarg1, media_state_param jarg1_);
  /**
   * Each _get() here reads an enum constant's value from native code at run time instead of
   * copying a literal. Java constants built from them therefore match the native definitions the
   * library was built with, and they can only be read after the library is loaded.
   */
  public final static native int E_CONFERENCE_CTRL_CREATE_get();
  public final static native int E_CONFERENCE_CTRL_MODIFY_get();
  public final static native int E_CONFERENCE_CTRL_DELETE_get();
  public final static native int E_CONFERENCE_CTRL_INVITE_get();
  public final static native int E_CONFERENCE_CTRL_BANISH_get();
  public final static native int E_CONFERENCE_CTRL_MAX_get();
  /**
   * These BFCP floor state values are read from native code. Java code comparing a received state
   * must use these getters, not hard-coded numbers.
   */
  public final static native int VSIP_BFCP_FLOOR_FREE_get();
  public final static native int VSIP_BFCP_FLOOR_PENDING_get();
  public final static native int VSIP_BFCP_FLOOR_GRANTED_get();
  public final static native int VSIP_BFCP_FLOOR_REVOKED_get();
  public final static native int VSIP_BFCP_FLOOR_RELEASED_get();
  public final static native int VSIP_BFCP_FLOOR_CANCELLED_get();
  public final static native int VSIP_BFCP_FLOOR_ACCEPTED_get();
  public final static native int VSIP_BFCP_FLOOR_DENIED_get();
  public final static native int VSIP_BFCP_FLOOR_ERROR_get();
  public final static native int BFCP_FLOOR_DIR_UAC_get();
  public final static native int BFCP_FLOOR_DIR_UAS_get();
  /**
   * These are the content-type values, read the same way. Note the lowercase prefix on
   * vsip_bfcp_CONTENT_TYPE_ALT_get, which callers must spell exactly.
   */
  public final static native int VSIP_BFCP_CONTENT_TYPE_UNKNOWN_get();
  public final static native int VSIP_BFCP_CONTENT_TYPE_MAIN_get();
  public final static native int VSIP_BFCP_CONTENT_TYPE_SL_get();
  public final static native int VSIP_BFCP_CONTENT_TYPE_SPEAKER_get();
  public final static native int VSIP_BFCP_CONTENT_TYPE_SLIDES_get();
  public final static native int vsip_bfcp_CONTENT_TYPE_ALT_get();
  public final static native int vsip_bfcp_floor_release(int jarg1);
  public final static native int vsip_bfcp_floor_request(int jarg1);

  // Upcalls invoked from native code, forwarding to the Java director objects.
  public static void SwigDirector_CPnp_on_pnp_notify_body(CPnp jself, String jarg1, int jarg2) {
    // jself is the Java object that director_connect tied to the native object, so this call
    // dispatches to a subclass override when one exists. The arguments arrive exactly as native
    // code passed them, without the pointer-and-wrapper pair that downcalls carry.
    jself.on_pnp_notify_body(jarg1, jarg2);
  }
  /**
   * This upcall carries no arguments, so a handler learns nothing beyond the event itself from
   * this call.
   */
  public static void SwigDirector_CPnp_on_pnp_terminate(CPnp jself) {
    jself.on_pnp_terminate();
  }
  /**
   * Seven arguments arrive here, matching the seven after the pointer pair in
   * Callback_on_reg_state, in the same order.
   */
  public static void SwigDirector_Callback_on_reg_state(Callback jself, int jarg1, int jarg2, int jarg3, String jarg4, String jarg5, int jarg6, int jarg7) {
    jself.on_reg_state(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7);
  }
  /**
   * on_incoming_call, on_incoming_call2 and on_incoming_call3 are separate Java methods. Each is
   * reached only when native code takes its matching upcall.
   */
  public static void SwigDirector_Callback_on_incoming_call(Callback jself, int jarg1, int jarg2, String jarg3, String jarg4, int jarg5) {
    jself.on_incoming_call(jarg1, jarg2, jarg3, jarg4, jarg5);
  }
  public static void SwigDirector_Callback_on_incoming_call2(Callback jself, int jarg1, int jarg2, String jarg3, String jarg4, int jarg5, String jarg6, String jarg7) {
    jself.on_incoming_call2(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7);
  }
  /**
   * The native address is wrapped in a new incoming_param with ownership false. The wrapper never
   * frees the struct, so native code keeps responsibility for it. A handler that keeps the wrapper
   * after returning relies on native code still holding that memory.
   */
  public static void SwigDirector_Callback_on_incoming_call3(Callback jself, long jarg1) {
    jself.on_incoming_call3(new incoming_param(jarg1, false));
  }
  /**
   * on_call_state2 adds a trailing String to the four ints of on_call_state.
   */
  public static void SwigDirector_Callback_on_call_state(Callback jself, int jarg1, int jarg2, int jarg3, int jarg4) {
    jself.on_call_state(jarg1, jarg2, jarg3, jarg4);
  }
  public static void SwigDirector_Callback_on_call_state2(Callback jself, int jarg1, int jarg2, int jarg3, int jarg4, String jarg5) {
    jself.on_call_state2(jarg1, jarg2, jarg3, jarg4, jarg5);
  }
  public static void SwigDirector_Callback_on_call_media_state(Callback jself, int jarg1, int jarg2, int jarg3) {
    jself.on_call_media_state(jarg1, jarg2, jarg3);
  }
  /**
   * As with on_incoming_call3, a non-owning media_state_param wrapper is built around the native
   * address. It is valid only while native code keeps the struct alive.
   */
  public static void SwigDirector_Callback_on_call_media_state2(Callback jself, int jarg1, long jarg2) {
    jself.on_call_media_state2(jarg1, new media_state_param(jarg2, false));
  }
  /**
   * A single int is forwarded unchanged.
   */
  public static void SwigDirector_Callback_on_cli_state(Callback jself, int jarg1) {
    jself.on_cli_state(jarg1);
  }
  /**
   * Three ints are forwarded in native order.
   */
  public static void SwigDirector_Callback_on_call_transfer_status(Callback jself, int jarg1, int jarg2, int jarg3) {
    jself.on_call_transfer_status(jarg1, jarg2, jarg3);
  }
  /**
   * The same int[] objects native code passed are handed to the handler, not copies made here.
   * Writes the handler makes land in those arrays.
   */
  public static void SwigDirector_Callback_on_call_transfer_request(Callback jself, int jarg1, String jarg2, int jarg3, int[] jarg4, int[] jarg5) {
    jself.on_call_transfer_request(jarg1, jarg2, jarg3, jarg4, jarg5);
  }
  /**
   * The replace request uses the same writable-array pattern as the transfer request.
   */
  public static void SwigDirector_Callback_on_call_replace_request(Callback jself, int jarg1, int[] jarg2, int[] jarg3) {
    jself.on_call_replace_request(jarg1, jarg2, jarg3);
  }
  /**
   * The int[] is the handler's only way to return data for a redirect, since this upcall returns
   * void.
   */
  public static void SwigDirector_Callback_on_call_redirected(Callback jself, int jarg1, String jarg2, int[] jarg3) {
    jself.on_call_redirected(jarg1, jarg2, jarg3);
  }
  /**
   * Ten arguments pass straight through. The order must match the Java handler's parameter list
   * exactly, because several adjacent ints can be swapped silently.
   */
  public static void SwigDirector_Callback_on_pager_status(Callback jself, int jarg1, String jarg2, int jarg3, String jarg4, int jarg5, String jarg6, int jarg7, int jarg8, String jarg9, int jarg10) {
    jself.on_pager_status(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9, jarg10);
  }
  /**
   * This is the longest upcall, with eleven arguments. ints and Strings alternate irregularly, so
   * positions are easy to misalign when the handler signature changes.
   */
  public static void SwigDirector_Callback_on_pager(Callback jself, int jarg1, String jarg2, int jarg3, String jarg4, int jarg5, String jarg6, int jarg7, String jarg8, int jarg9, String jarg10, int jarg11) {
    jself.on_pager(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9, jarg10, jarg11);
  }
  /**
   * The buddy state arrives as int, String, int, String, forwarded unchanged.
   */
  public static void SwigDirector_Callback_on_buddy_state(Callback jself, int jarg1, String jarg2, int jarg3, String jarg4) {
    jself.on_buddy_state(jarg1, jarg2, jarg3, jarg4);
  }
  /**
   * This has the same ten-argument shape as on_pager_status.
   */
  public static void SwigDirector_Callback_on_info_status(Callback jself, int jarg1, String jarg2, int jarg3, String jarg4, int jarg5, String jarg6, int jarg7, int jarg8, String jarg9, int jarg10) {
    jself.on_info_status(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9, jarg10);
  }
  /**
   * The handler's int result is returned to native code. Whatever value the override chooses is
   * what the native side receives.
   */
  public static int SwigDirector_Callback_on_request_info(Callback jself, int jarg1, String jarg2, int jarg3, String jarg4, int jarg5) {
    return jself.on_request_info(jarg1, jarg2, jarg3, jarg4, jarg5);
  }
  /**
   * Eight arguments are forwarded in order, with the same leading int and String pattern as the
   * pager events.
   */
  public static void SwigDirector_Callback_on_typing(Callback jself, int jarg1, String jarg2, int jarg3, String jarg4, int jarg5, String jarg6, int jarg7, int jarg8) {
    jself.on_typing(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8);
  }
  /**
   * Two ints are forwarded in native order.
   */
  public static void SwigDirector_Callback_on_dtmf_digit(Callback jself, int jarg1, int jarg2) {
    jself.on_dtmf_digit(jarg1, jarg2);
  }
  /**
   * Two ints are forwarded; nothing is returned.
   */
  public static void SwigDirector_Callback_on_call_replaced(Callback jself, int jarg1, int jarg2) {
    jself.on_call_replaced(jarg1, jarg2);
  }
  /**
   * The int result flows back to native code, so the handler's return value decides what native
   * code sees for this request.
   */
  public static int SwigDirector_Callback_on_request_i_frame(Callback jself, int jarg1) {
    return jself.on_request_i_frame(jarg1);
  }
  /**
   * Five ints pass through unchanged.
   */
  public static void SwigDirector_Callback_on_reg_subject_info(Callback jself, int jarg1, int jarg2, int jarg3, int jarg4, int jarg5) {
    jself.on_reg_subject_info(jarg1, jarg2, jarg3, jarg4, jarg5);
  }
  /**
   * on_stack_state returns an int to native code, like on_request_info.
   */
  public static int SwigDirector_Callback_on_stack_state(Callback jself, int jarg1) {
    return jself.on_stack_state(jarg1);
  }
  /**
   * Three ints are forwarded for the SRTP request; this upcall returns void.
   */
  public static void SwigDirector_Callback_on_call_srtp_request(Callback jself, int jarg1, int jarg2, int jarg3) {
    jself.on_call_srtp_request(jarg1, jarg2, jarg3);
  }
  /**
   * Log lines from native code reach Java here as a String between two ints. The handler runs
   * inside the native call, so slow logging delays native code.
   */
  public static void SwigDirector_Callback_on_loging(Callback jself, int jarg1, String jarg2, int jarg3) {
    jself.on_loging(jarg1, jarg2, jarg3);
  }
  /**
   * The float is forwarded unchanged, together with the String and five ints.
   */
  public static void SwigDirector_Callback_on_ping_completed(Callback jself, String jarg1, int jarg2, int jarg3, int jarg4, float jarg5, int jarg6, int jarg7) {
    jself.on_ping_completed(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7);
  }
  /**
   * on_conf_call_notify and on_conf_list_notify share the shape int, String, String, int.
   */
  public static void SwigDirector_Callback_on_conf_call_notify(Callback jself, int jarg1, String jarg2, String jarg3, int jarg4) {
    jself.on_conf_call_notify(jarg1, jarg2, jarg3, jarg4);
  }
  public static void SwigDirector_Callback_on_conf_list_notify(Callback jself, int jarg1, String jarg2, String jarg3, int jarg4) {
    jself.on_conf_list_notify(jarg1, jarg2, jarg3, jarg4);
  }
  /**
   * This has the same shape as on_incoming_call2: two ints, two Strings, an int and two Strings.
   */
  public static void SwigDirector_Callback_on_conf_incoming_call(Callback jself, int jarg1, int jarg2, String jarg3, String jarg4, int jarg5, String jarg6, String jarg7) {
    jself.on_conf_incoming_call(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7);
  }
  /**
   * The three conference status upcalls share the shape int, int, String.
   */
  public static void SwigDirector_Callback_on_conf_info_status(Callback jself, int jarg1, int jarg2, String jarg3) {
    jself.on_conf_info_status(jarg1, jarg2, jarg3);
  }
  public static void SwigDirector_Callback_on_conf_call_notify_status(Callback jself, int jarg1, int jarg2, String jarg3) {
    jself.on_conf_call_notify_status(jarg1, jarg2, jarg3);
  }
  public static void SwigDirector_Callback_on_conf_list_notify_status(Callback jself, int jarg1, int jarg2, String jarg3) {
    jself.on_conf_list_notify_status(jarg1, jarg2, jarg3);
  }
  /**
   * on_stream_destroy and on_stream_destroy2 both return the handler's int to native code.
   * on_stream_destroy2 carries one extra int.
   */
  public static int SwigDirector_Callback_on_stream_destroy(Callback jself, int jarg1, int jarg2) {
    return jself.on_stream_destroy(jarg1, jarg2);
  }
  public static int SwigDirector_Callback_on_stream_destroy2(Callback jself, int jarg1, int jarg2, int jarg3) {
    return jself.on_stream_destroy2(jarg1, jarg2, jarg3);
  }
  /**
   * A single int is forwarded.
   */
  public static void SwigDirector_Callback_on_notify_event_status(Callback jself, int jarg1) {
    jself.on_notify_event_status(jarg1);
  }
  /**
   * The xtblf notify upcall has the same int, String, String, int shape as the conference notify
   * upcalls.
   */
  public static void SwigDirector_Callback_on_xtblf_notify(Callback jself, int jarg1, String jarg2, String jarg3, int jarg4) {
    jself.on_xtblf_notify(jarg1, jarg2, jarg3, jarg4);
  }
  /**
   * The xtblf status upcall follows the int, int, String shape of the conference status upcalls.
   */
  public static void SwigDirector_Callback_on_xtblf_status(Callback jself, int jarg1, int jarg2, String jarg3) {
    jself.on_xtblf_status(jarg1, jarg2, jarg3);
  }
  /**
   * This wraps the stream_param address without ownership and returns the handler's int to native
   * code. The wrapper is valid only while native code keeps the struct alive.
   */
  public static int SwigDirector_Callback_on_stream_create(Callback jself, int jarg1, int jarg2, long jarg3) {
    return jself.on_stream_create(jarg1, jarg2, new stream_param(jarg3, false));
  }
  /**
   * The MWI upcall forwards int, String, String, int unchanged.
   */
  public static void SwigDirector_Callback_on_mwi_info(Callback jself, int jarg1, String jarg2, String jarg3, int jarg4) {
    jself.on_mwi_info(jarg1, jarg2, jarg3, jarg4);
  }
  /**
   * Four ints describe the floor status. They can be compared with the VSIP_BFCP_FLOOR_ getter
   * values above.
   */
  public static void SwigDirector_Callback_on_bfcp_floor_status(Callback jself, int jarg1, int jarg2, int jarg3, int jarg4) {
    jself.on_bfcp_floor_status(jarg1, jarg2, jarg3, jarg4);
  }

  /**
   * In the SWIG director convention, this looks up each SwigDirector_ method above by name and JNI
   * signature. Renaming one, or changing its parameter types, makes that lookup fail while the
   * class initialises.
   */
  private final static native void swig_module_init();
  static {
    // This runs once, during class initialisation, before any other member can be used. If the
    // native library is not loaded it throws UnsatisfiedLinkError, the class is marked unusable,
    // and later uses fail with NoClassDefFoundError.
    swig_module_init();
  }
}
