/*
 * Static facade over vapiJNI: each public method passes its arguments, in the same order, to the
 * vapiJNI method of the same name and returns that method's result unchanged where there is one.
 * The class has no fields, so any state these calls touch lives behind vapiJNI rather than here.
 * Arguments of the acc_param, call_param, answer_param, Callback and CPnp types go across as the
 * handle from their getCPtr plus the object itself, while SWIGTYPE_p_void and
 * SWIGTYPE_p_unsigned_int go across as the handle alone. Only vsip_acc_get_user_data reshapes a
 * result, turning a zero handle into null. Int arrays are passed by reference, so whatever vapiJNI
 * writes into them is what the caller reads back.
 */
package org.taltevik.vsua;

/**
 * Implementing vapiConstants makes its constant values reachable through vapi as well as through
 * the interface; vapi adds no instance members, so all use goes through its static methods.
 */
public class vapi implements vapiConstants {
  /**
   * Registers the callback receiver: vapiJNI receives both the handle from Callback.getCPtr and
   * the Java object, so the receiving side gets the instance itself and not only its handle.
   * Calling it again with another object forwards the new pair; nothing here keeps the previous
   * one.
   */
  public static void setCallbackObject(Callback callbackObject) {
    vapiJNI.setCallbackObject(Callback.getCPtr(callbackObject) , callbackObject);
  }

  /**
   * Same pattern as setCallbackObject, for CPnp: handle and object go across together, and the
   * void return means this wrapper reports no status to the caller.
   */
  public static void setPnpObject(CPnp pnpObject) {
    vapiJNI.setPnpObject(CPnp.getCPtr(pnpObject) , pnpObject);
  }

  /**
   * acc_cfg goes across as handle plus object. p_acc_id is the caller's own array, and because
   * arrays are passed by reference, an id stored into it by vapiJNI shows up in that array after
   * return. The int result is vapiJNI's status, unaltered.
   */
  public static int vsip_acc_add(acc_param acc_cfg, int[] p_acc_id) {
    return vapiJNI.vsip_acc_add(acc_param.getCPtr(acc_cfg) , acc_cfg, p_acc_id);
  }

  /**
   * Variant without an acc_param: only type and media_num describe the account, with p_acc_id as
   * the same by-reference output slot as in vsip_acc_add.
   */
  public static int vsip_acc_add_local(int type, int media_num, int[] p_acc_id) {
    return vapiJNI.vsip_acc_add_local(type , media_num, p_acc_id);
  }

  /**
   * Argument order here is the array first, then reg, and that order is kept for vapiJNI.
   */
  public static int vsip_acc_add_local2(int[] p_acc_id, int reg) {
    return vapiJNI.vsip_acc_add_local2(p_acc_id , reg);
  }

  /**
   * Combines the two forms above: the config handle and object come first, then type and
   * media_num, then the output array.
   */
  public static int vsip_acc_add_local_ext(acc_param acc_cfg, int type, int media_num, int[] p_acc_id) {
    return vapiJNI.vsip_acc_add_local_ext(acc_param.getCPtr(acc_cfg) , acc_cfg, type , media_num, p_acc_id);
  }

  /**
   * Takes the same acc_param form as vsip_acc_add and vsip_acc_modify, so one object can be passed
   * to all three in turn.
   */
  public static int vsip_acc_default_param(acc_param acc_cfg) {
    return vapiJNI.vsip_acc_default_param(acc_param.getCPtr(acc_cfg) , acc_cfg);
  }

  public static int vsip_acc_del(int acc_id) {
    return vapiJNI.vsip_acc_del(acc_id);
  }

  public static int vsip_acc_destroy_regc(int acc_id) {
    return vapiJNI.vsip_acc_destroy_regc(acc_id);
  }

  /**
   * Looks up by a URI string; the int from vapiJNI is returned as is, with no Java-side mapping of
   * a not-found case.
   */
  public static int vsip_acc_find(String dest_uri) {
    return vapiJNI.vsip_acc_find(dest_uri);
  }

  /**
   * Both accs and cnt are caller-owned arrays handed over by reference, so any ids or count
   * written by vapiJNI appear in them; this wrapper does not check their lengths.
   */
  public static int vsip_acc_get_accs(int[] accs, int[] cnt) {
    return vapiJNI.vsip_acc_get_accs(accs , cnt);
  }

  /**
   * Counts come back as long and are returned without narrowing, so a value above
   * Integer.MAX_VALUE would survive intact; vsip_acc_get_max_count, vsip_call_get_count,
   * vsip_call_get_max_count and vsip_get_buddy_count return long the same way.
   */
  public static long vsip_acc_get_count() {
    return vapiJNI.vsip_acc_get_count();
  }

  public static int vsip_acc_get_default() {
    return vapiJNI.vsip_acc_get_default();
  }

  public static long vsip_acc_get_max_count() {
    return vapiJNI.vsip_acc_get_max_count();
  }

  public static int vsip_acc_get_nat(int acc_id) {
    return vapiJNI.vsip_acc_get_nat(acc_id);
  }

  /**
   * Three output arrays, reg_state, expires and ret_val, share one call; the int return value is
   * distinct from whatever lands in ret_val.
   */
  public static int vsip_acc_get_regstate(int acc_id, int[] reg_state, int[] expires, int[] ret_val) {
    return vapiJNI.vsip_acc_get_regstate(acc_id , reg_state, expires, ret_val);
  }

  public static int vsip_acc_get_url(int acc_id, String url, int buf_len) {
    return vapiJNI.vsip_acc_get_url(acc_id , url, buf_len);
  }

  /**
   * Turns the raw long from vapiJNI into an object: 0 yields null, and any other value, say 42, is
   * wrapped in a new SWIGTYPE_p_void built from that value with false as the second argument.
   * Callers must check for null before using the result.
   */
  public static SWIGTYPE_p_void vsip_acc_get_user_data(int acc_id) {
    long cPtr = vapiJNI.vsip_acc_get_user_data(acc_id);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  /**
   * Takes no account id, unlike vsip_acc_modify_rtp_config; the same pairing of a one-account form
   * and an all-accounts form appears for session timers and SRTP.
   */
  public static int vsip_acc_mod_rtp_config_all() {
    return vapiJNI.vsip_acc_mod_rtp_config_all();
  }

  public static int vsip_acc_mod_session_timer_all() {
    return vapiJNI.vsip_acc_mod_session_timer_all();
  }

  /**
   * The account id comes before the config here, while vsip_call_answer2 puts its param before
   * call_id; each wrapper keeps its own vapiJNI order.
   */
  public static int vsip_acc_modify(int acc_id, acc_param acc_cfg) {
    return vapiJNI.vsip_acc_modify(acc_id , acc_param.getCPtr(acc_cfg) , acc_cfg);
  }

  /**
   * enable_sub and force are plain ints forwarded as given; this wrapper applies no range check.
   */
  public static int vsip_acc_modify_conf_sub(int acc_id, int enable_sub, int force) {
    return vapiJNI.vsip_acc_modify_conf_sub(acc_id , enable_sub, force);
  }

  public static int vsip_acc_modify_local(int acc_id, int net_relay_state, int federated_state) {
    return vapiJNI.vsip_acc_modify_local(acc_id , net_relay_state, federated_state);
  }

  public static int vsip_acc_modify_local2(int acc_id, int state) {
    return vapiJNI.vsip_acc_modify_local2(acc_id , state);
  }

  public static int vsip_acc_modify_local_map(int acc_id, String local_server_domain_header, String serv_routers_header) {
    return vapiJNI.vsip_acc_modify_local_map(acc_id , local_server_domain_header, serv_routers_header);
  }

  public static int vsip_acc_modify_rtp_config(int acc_id) {
    return vapiJNI.vsip_acc_modify_rtp_config(acc_id);
  }

  public static int vsip_acc_modify_session_timer(int acc_id) {
    return vapiJNI.vsip_acc_modify_session_timer(acc_id);
  }

  public static int vsip_acc_modify_srtp(int acc_id, int enable, int mode) {
    return vapiJNI.vsip_acc_modify_srtp(acc_id , enable, mode);
  }

  public static int vsip_acc_modify_srtp_all() {
    return vapiJNI.vsip_acc_modify_srtp_all();
  }

  public static int vsip_acc_reset_local(int acc_id) {
    return vapiJNI.vsip_acc_reset_local(acc_id);
  }

  public static int vsip_acc_set_default(int acc_id) {
    return vapiJNI.vsip_acc_set_default(acc_id);
  }

  public static int vsip_acc_set_online_status(int acc_id, int is_online) {
    return vapiJNI.vsip_acc_set_online_status(acc_id , is_online);
  }

  public static int vsip_acc_set_online_status2(int acc_id, int online_status) {
    return vapiJNI.vsip_acc_set_online_status2(acc_id , online_status);
  }

  public static int vsip_acc_set_registration(int acc_id) {
    return vapiJNI.vsip_acc_set_registration(acc_id);
  }

  /**
   * Only the handle from SWIGTYPE_p_void.getCPtr reaches vapiJNI, not the wrapper object, unlike
   * the acc_param methods that pass both.
   */
  public static int vsip_acc_set_user_data(int acc_id, SWIGTYPE_p_void user_data) {
    return vapiJNI.vsip_acc_set_user_data(acc_id , SWIGTYPE_p_void.getCPtr(user_data));
  }

  public static int vsip_acc_unregister(int acc_id) {
    return vapiJNI.vsip_acc_unregister(acc_id);
  }

  public static int vsip_accept_replace_in_early_state(int call_id) {
    return vapiJNI.vsip_accept_replace_in_early_state(call_id);
  }

  /**
   * Seven arguments go out in declared order; since priority, clock_rate, channel_count, avg_bps,
   * max_bps and pt are all int, a call site that swaps two of them still compiles and forwards the
   * swapped values.
   */
  public static int vsip_add_aud_codec(String codec, int priority, int clock_rate, int channel_count, int avg_bps, int max_bps, int pt) {
    return vapiJNI.vsip_add_aud_codec(codec , priority, clock_rate, channel_count, avg_bps, max_bps, pt);
  }

  /**
   * subscribe is an int flag, and p_buddy_id is a by-reference output slot, as in vsip_acc_add.
   */
  public static int vsip_add_buddy(String buddy_uri, int subscribe, int[] p_buddy_id) {
    return vapiJNI.vsip_add_buddy(buddy_uri , subscribe, p_buddy_id);
  }

  /**
   * Mixes int and String arguments; frm_len, cpe and cce arrive as Strings and are forwarded
   * without parsing.
   */
  public static int vsip_aud_set_aac_param(int object_type, String frm_len, String cpe, int sbr_enable, int sbr_pm, int sce_present, String cce) {
    return vapiJNI.vsip_aud_set_aac_param(object_type , frm_len, cpe, sbr_enable, sbr_pm, sce_present, cce);
  }

  public static int vsip_bfcp_floor_release(int call_id) {
    return vapiJNI.vsip_bfcp_floor_release(call_id);
  }

  public static int vsip_bfcp_floor_request(int call_id) {
    return vapiJNI.vsip_bfcp_floor_request(call_id);
  }

  public static int vsip_buddy_add_blf(String dest_uri, int[] p_buddy_id) {
    return vapiJNI.vsip_buddy_add_blf(dest_uri , p_buddy_id);
  }

  public static int vsip_buddy_del_blf(int buddy_id) {
    return vapiJNI.vsip_buddy_del_blf(buddy_id);
  }

  public static int vsip_buddy_get_contact(int buddy_id, String uri, int buf_len) {
    return vapiJNI.vsip_buddy_get_contact(buddy_id , uri, buf_len);
  }

  /**
   * status is an int array passed by reference; status_text and text_len are forwarded together as
   * given.
   */
  public static int vsip_buddy_get_online_status(int buddy_id, int[] status, String status_text, int text_len) {
    return vapiJNI.vsip_buddy_get_online_status(buddy_id , status, status_text, text_len);
  }

  /**
   * Passes two int arrays, rpid_type and activity, interleaved with String and length pairs, all
   * in declared order.
   */
  public static int vsip_buddy_get_rpid(int buddy_id, int[] rpid_type, String rpid_id, int rid_len, int[] activity, String rpid_note, int notes_len) {
    return vapiJNI.vsip_buddy_get_rpid(buddy_id , rpid_type, rpid_id, rid_len, activity, rpid_note, notes_len);
  }

  public static int vsip_buddy_get_sub_state(int buddy_id, int[] state, String term_reason, int reason_len, int[] term_code) {
    return vapiJNI.vsip_buddy_get_sub_state(buddy_id , state, term_reason, reason_len, term_code);
  }

  public static int vsip_buddy_get_uri(int buddy_id, String uri, int buf_len) {
    return vapiJNI.vsip_buddy_get_uri(buddy_id , uri, buf_len);
  }

  public static int vsip_buddy_subscribe_pres(int buddy_id, int subscribe) {
    return vapiJNI.vsip_buddy_subscribe_pres(buddy_id , subscribe);
  }

  /**
   * reserved is forwarded like any other argument; this wrapper gives it no special value.
   */
  public static int vsip_call_answer(int call_id, int status_code, int reserved, String reason) {
    return vapiJNI.vsip_call_answer(call_id , status_code, reserved, reason);
  }

  /**
   * Structured answer form: param goes first as handle plus object, then call_id.
   */
  public static int vsip_call_answer2(answer_param param, int call_id) {
    return vapiJNI.vsip_call_answer2(answer_param.getCPtr(param) , param, call_id);
  }

  public static int vsip_call_cancel_reinvite(int call_id) {
    return vapiJNI.vsip_call_cancel_reinvite(call_id);
  }

  public static int vsip_call_change_avcodec(int call_id, int codec_id) {
    return vapiJNI.vsip_call_change_avcodec(call_id , codec_id);
  }

  /**
   * Takes the answer_param form used by vsip_call_answer2, so one object can serve both calls.
   */
  public static int vsip_call_default_ans_param(answer_param param) {
    return vapiJNI.vsip_call_default_ans_param(answer_param.getCPtr(param) , param);
  }

  /**
   * Takes the call_param form used by vsip_call_make_call5, so one object can serve both calls.
   */
  public static int vsip_call_default_param(call_param param) {
    return vapiJNI.vsip_call_default_param(call_param.getCPtr(param) , param);
  }

  public static long vsip_call_get_count() {
    return vapiJNI.vsip_call_get_count();
  }

  /**
   * Returns the String from vapiJNI directly, with no copy or null substitution;
   * vsip_call_get_remote_info behaves the same way.
   */
  public static String vsip_call_get_local_info(int call_id) {
    return vapiJNI.vsip_call_get_local_info(call_id);
  }

  public static long vsip_call_get_max_count() {
    return vapiJNI.vsip_call_get_max_count();
  }

  public static int vsip_call_get_media_status(int call_id, int[] media_status) {
    return vapiJNI.vsip_call_get_media_status(call_id , media_status);
  }

  public static String vsip_call_get_remote_info(int call_id) {
    return vapiJNI.vsip_call_get_remote_info(call_id);
  }

  public static int vsip_call_get_state_info(int call_id, int[] state_info) {
    return vapiJNI.vsip_call_get_state_info(call_id , state_info);
  }

  public static int vsip_call_hangup(int call_id, int status_code, String reason) {
    return vapiJNI.vsip_call_hangup(call_id , status_code, reason);
  }

  public static int vsip_call_hangup_all() {
    return vapiJNI.vsip_call_hangup_all();
  }

  /**
   * Has the same argument list as vsip_call_hangup and differs only in which vapiJNI method it
   * reaches.
   */
  public static int vsip_call_hangup_sync(int call_id, int status_code, String reason) {
    return vapiJNI.vsip_call_hangup_sync(call_id , status_code, reason);
  }

  public static int vsip_call_has_bfcp(int call_id) {
    return vapiJNI.vsip_call_has_bfcp(call_id);
  }

  public static int vsip_call_has_video(int call_id) {
    return vapiJNI.vsip_call_has_video(call_id);
  }

  /**
   * options is a long; p_call_id is the by-reference slot for an id written by vapiJNI.
   */
  public static int vsip_call_make_call(int acc_id, String dest_uri, long options, int[] p_call_id, String msg) {
    return vapiJNI.vsip_call_make_call(acc_id , dest_uri, options, p_call_id, msg);
  }

  /**
   * Adds multi_part and EarlySupport100Rel between p_call_id and msg, so msg moves to the last
   * position compared with vsip_call_make_call.
   */
  public static int vsip_call_make_call2(int acc_id, String dest_uri, long options, int[] p_call_id, String multi_part, String EarlySupport100Rel, String msg) {
    return vapiJNI.vsip_call_make_call2(acc_id , dest_uri, options, p_call_id, multi_part, EarlySupport100Rel, msg);
  }

  /**
   * Extends vsip_call_make_call2 by appending OriginatorMark and ExtKeyValues after msg.
   */
  public static int vsip_call_make_call3(int acc_id, String dest_uri, long options, int[] p_call_id, String multi_part, String EarlySupport100Rel, String msg, String OriginatorMark, String ExtKeyValues) {
    return vapiJNI.vsip_call_make_call3(acc_id , dest_uri, options, p_call_id, multi_part, EarlySupport100Rel, msg, OriginatorMark, ExtKeyValues);
  }

  /**
   * Same as vsip_call_make_call3 except that enable_early_direct is inserted between options and
   * p_call_id, which shifts p_call_id to the fifth position.
   */
  public static int vsip_call_make_call4(int acc_id, String dest_uri, long options, int enable_early_direct, int[] p_call_id, String multi_part, String EarlySupport100Rel, String msg, String OriginatorMark, String ExtKeyValues) {
    return vapiJNI.vsip_call_make_call4(acc_id , dest_uri, options, enable_early_direct, p_call_id, multi_part, EarlySupport100Rel, msg, OriginatorMark, ExtKeyValues);
  }

  /**
   * Everything except the id output travels in call_param, passed as handle plus object.
   */
  public static int vsip_call_make_call5(call_param param, int[] p_call_id) {
    return vapiJNI.vsip_call_make_call5(call_param.getCPtr(param) , param, p_call_id);
  }

  /**
   * Addresses a buddy id instead of a URI string, and its argument list ends at multi_part.
   */
  public static int vsip_call_make_call_for_buddy(int acc_id, int buddy_id, long options, int[] p_call_id, String multi_part) {
    return vapiJNI.vsip_call_make_call_for_buddy(acc_id , buddy_id, options, p_call_id, multi_part);
  }

  public static int vsip_call_make_refer(int call_id, String refer_to, String body) {
    return vapiJNI.vsip_call_make_refer(call_id , refer_to, body);
  }

  public static int vsip_call_process_redirect(int call_id, int action) {
    return vapiJNI.vsip_call_process_redirect(call_id , action);
  }

  public static int vsip_call_reanswer(int call_id, long options) {
    return vapiJNI.vsip_call_reanswer(call_id , options);
  }

  /**
   * prm_srtp_use is a long like options, and both pass through without conversion;
   * vsip_call_reinvite_with_srtp has the same shape.
   */
  public static int vsip_call_reanswer_with_srtp(int call_id, long options, long prm_srtp_use) {
    return vapiJNI.vsip_call_reanswer_with_srtp(call_id , options, prm_srtp_use);
  }

  public static int vsip_call_reinvite(int call_id, long options) {
    return vapiJNI.vsip_call_reinvite(call_id , options);
  }

  public static int vsip_call_reinvite_with_srtp(int call_id, long options, long prm_srtp_use) {
    return vapiJNI.vsip_call_reinvite_with_srtp(call_id , options, prm_srtp_use);
  }

  public static int vsip_call_request_i_frame(int call_id) {
    return vapiJNI.vsip_call_request_i_frame(call_id);
  }

  /**
   * Has the same signature as vsip_call_request_i_frame but reaches a different vapiJNI method.
   */
  public static int vsip_call_request_iframe(int call_id) {
    return vapiJNI.vsip_call_request_iframe(call_id);
  }

  /**
   * tones is a single Java char, so one call carries one character; a string of digits takes one
   * call per character.
   */
  public static int vsip_call_send_dtmf(int call_id, char tones) {
    return vapiJNI.vsip_call_send_dtmf(call_id , tones);
  }

  public static int vsip_call_send_im(int call_id, String mime_type, String content) {
    return vapiJNI.vsip_call_send_im(call_id , mime_type, content);
  }

  public static int vsip_call_send_request(int call_id, String method, String multi_part, String ContentType) {
    return vapiJNI.vsip_call_send_request(call_id , method, multi_part, ContentType);
  }

  /**
   * reuse_connection sits second, before method, unlike in vsip_call_send_request and
   * vsip_call_send_request3.
   */
  public static int vsip_call_send_request2(int call_id, int reuse_connection, String method, String msg_body, String ContentType) {
    return vapiJNI.vsip_call_send_request2(call_id , reuse_connection, method, msg_body, ContentType);
  }

  public static int vsip_call_send_request3(int call_id, String method, String multi_part, String ContentType, String ExtKeyValues) {
    return vapiJNI.vsip_call_send_request3(call_id , method, multi_part, ContentType, ExtKeyValues);
  }

  public static int vsip_call_send_typing_ind(int call_id) {
    return vapiJNI.vsip_call_send_typing_ind(call_id);
  }

  public static int vsip_call_set_hold(int call_id, int option) {
    return vapiJNI.vsip_call_set_hold(call_id , option);
  }

  /**
   * Extends vsip_call_set_hold with a third int; the second argument is named options but is an
   * int, not a long like the options of vsip_call_reinvite.
   */
  public static int vsip_call_set_hold2(int call_id, int options, int addporttomediadescription) {
    return vapiJNI.vsip_call_set_hold2(call_id , options, addporttomediadescription);
  }

  public static int vsip_call_update(int call_id, long options) {
    return vapiJNI.vsip_call_update(call_id , options);
  }

  public static int vsip_call_xfer(int call_id, String dest_uri, String multi_part, int is_notify_refer_progress) {
    return vapiJNI.vsip_call_xfer(call_id , dest_uri, multi_part, is_notify_refer_progress);
  }

  public static int vsip_call_xfer_buddy(int call_id, int buddy_id, int is_notify_refer_progress) {
    return vapiJNI.vsip_call_xfer_buddy(call_id , buddy_id, is_notify_refer_progress);
  }

  /**
   * options is int while options2 is long; both are forwarded in that order.
   */
  public static int vsip_call_xfer_replace(int call_id, int dest_call_id, int options, long options2) {
    return vapiJNI.vsip_call_xfer_replace(call_id , dest_call_id, options, options2);
  }

  public static int vsip_cn_enable(int enable) {
    return vapiJNI.vsip_cn_enable(enable);
  }

  public static int vsip_conf_resend_call_subscribe(int call_id) {
    return vapiJNI.vsip_conf_resend_call_subscribe(call_id);
  }

  public static int vsip_conf_resend_list_subscribe(int group_acc_id) {
    return vapiJNI.vsip_conf_resend_list_subscribe(group_acc_id);
  }

  public static int vsip_conf_send_info(int call_id, String request_uri, int method) {
    return vapiJNI.vsip_conf_send_info(call_id , request_uri, method);
  }

  public static int vsip_del_buddy(int buddy_id) {
    return vapiJNI.vsip_del_buddy(buddy_id);
  }

  /**
   * This class does not enforce any order among vsip_init, vsip_start and this call; each forwards
   * immediately.
   */
  public static int vsip_destory() {
    return vapiJNI.vsip_destory();
  }

  public static int vsip_disable_tcp_switch(int value) {
    return vapiJNI.vsip_disable_tcp_switch(value);
  }

  public static int vsip_disable_tls_switch(int value) {
    return vapiJNI.vsip_disable_tls_switch(value);
  }

  /**
   * ids is a by-reference array, while count goes across only as the handle from
   * SWIGTYPE_p_unsigned_int.getCPtr, the same handle-only form used for user data.
   */
  public static int vsip_enum_buddies(int[] ids, SWIGTYPE_p_unsigned_int count) {
    return vapiJNI.vsip_enum_buddies(ids , SWIGTYPE_p_unsigned_int.getCPtr(count));
  }

  /**
   * Unlike vsip_enum_buddies, only the id array is passed; there is no separate count argument.
   */
  public static int vsip_enums_calls(int[] ids) {
    return vapiJNI.vsip_enums_calls(ids);
  }

  public static int vsip_external_thread_register() {
    return vapiJNI.vsip_external_thread_register();
  }

  public static int vsip_fec_enable(int flag) {
    return vapiJNI.vsip_fec_enable(flag);
  }

  public static int vsip_find_buddy(String uri) {
    return vapiJNI.vsip_find_buddy(uri);
  }

  public static long vsip_get_buddy_count() {
    return vapiJNI.vsip_get_buddy_count();
  }

  public static int vsip_get_connect_duration(int call_id) {
    return vapiJNI.vsip_get_connect_duration(call_id);
  }

  public static int vsip_get_stack_state() {
    return vapiJNI.vsip_get_stack_state();
  }

  public static int vsip_get_version(String ver) {
    return vapiJNI.vsip_get_version(ver);
  }

  public static int vsip_ice_enable(int enable) {
    return vapiJNI.vsip_ice_enable(enable);
  }

  public static int vsip_ice_max_hosts(int count) {
    return vapiJNI.vsip_ice_max_hosts(count);
  }

  public static int vsip_ice_regular(int regular) {
    return vapiJNI.vsip_ice_regular(regular);
  }

  public static int vsip_im_send(int acc_id, String destination, String multi_part, String message) {
    return vapiJNI.vsip_im_send(acc_id , destination, multi_part, message);
  }

  public static int vsip_im_send_for_buddy(int acc_id, int buddy_id, String multi_part, String message) {
    return vapiJNI.vsip_im_send_for_buddy(acc_id , buddy_id, multi_part, message);
  }

  public static int vsip_im_send_typing(int acc_id, String contact) {
    return vapiJNI.vsip_im_send_typing(acc_id , contact);
  }

  public static int vsip_im_send_typing_for_buddy(int acc_id, int buddy_id) {
    return vapiJNI.vsip_im_send_typing_for_buddy(acc_id , buddy_id);
  }

  /**
   * Takes no arguments and returns vapiJNI's status as is; nothing on the Java side records
   * whether it has already run.
   */
  public static int vsip_init() {
    return vapiJNI.vsip_init();
  }

  public static int vsip_media_feedback_set(int value) {
    return vapiJNI.vsip_media_feedback_set(value);
  }

  public static int vsip_media_feedback_set_fir(int enable) {
    return vapiJNI.vsip_media_feedback_set_fir(enable);
  }

  public static int vsip_media_feedback_set_nack(int enable) {
    return vapiJNI.vsip_media_feedback_set_nack(enable);
  }

  public static int vsip_media_feedback_set_tmmbr(int enable) {
    return vapiJNI.vsip_media_feedback_set_tmmbr(enable);
  }

  public static int vsip_p2p_ping(String dest_uri, int should_auth) {
    return vapiJNI.vsip_p2p_ping(dest_uri , should_auth);
  }

  public static int vsip_reset_transport_udp() {
    return vapiJNI.vsip_reset_transport_udp();
  }

  public static int vsip_restart_transport() {
    return vapiJNI.vsip_restart_transport();
  }

  public static int vsip_rtcp_fb_enable(int enable) {
    return vapiJNI.vsip_rtcp_fb_enable(enable);
  }

  public static int vsip_set_100rel(int enable_100rel) {
    return vapiJNI.vsip_set_100rel(enable_100rel);
  }

  public static int vsip_set_async_media(int enable_async) {
    return vapiJNI.vsip_set_async_media(enable_async);
  }

  /**
   * Unlike vsip_add_aud_codec, priority comes last here, after clock_rate and channel_count.
   */
  public static int vsip_set_aud_codec_priority(String codec, int clock_rate, int channel_count, int priority) {
    return vapiJNI.vsip_set_aud_codec_priority(codec , clock_rate, channel_count, priority);
  }

  public static int vsip_set_bfcp_enable(int enable) {
    return vapiJNI.vsip_set_bfcp_enable(enable);
  }

  public static int vsip_set_call_srtp(int enable) {
    return vapiJNI.vsip_set_call_srtp(enable);
  }

  public static int vsip_set_cn_param(int comfort_noise_pt, int clock_rate) {
    return vapiJNI.vsip_set_cn_param(comfort_noise_pt , clock_rate);
  }

  public static int vsip_set_console(int switch_status) {
    return vapiJNI.vsip_set_console(switch_status);
  }

  public static int vsip_set_fec_param(int red_pt, int ulp_pt, int is_bandwidth_save) {
    return vapiJNI.vsip_set_fec_param(red_pt , ulp_pt, is_bandwidth_save);
  }

  public static int vsip_set_h264_profile(int profile_val) {
    return vapiJNI.vsip_set_h264_profile(profile_val);
  }

  /**
   * file_name, max_num and rotate are forwarded unchanged; no path checks happen in Java.
   */
  public static int vsip_set_log(String file_name, int max_num, int rotate) {
    return vapiJNI.vsip_set_log(file_name , max_num, rotate);
  }

  public static int vsip_set_nat_type_in_sdp(int type) {
    return vapiJNI.vsip_set_nat_type_in_sdp(type);
  }

  public static int vsip_set_norefersub() {
    return vapiJNI.vsip_set_norefersub();
  }

  public static int vsip_set_pound_switch(int enabled) {
    return vapiJNI.vsip_set_pound_switch(enabled);
  }

  public static int vsip_set_private_crypto(int enable_crypto) {
    return vapiJNI.vsip_set_private_crypto(enable_crypto);
  }

  public static int vsip_set_ptime_value(int ptime_val) {
    return vapiJNI.vsip_set_ptime_value(ptime_val);
  }

  public static int vsip_set_rfc2833(int enable) {
    return vapiJNI.vsip_set_rfc2833(enable);
  }

  public static int vsip_set_rtcp_fb_param(int metric, int flags, int rpsi_threshhold) {
    return vapiJNI.vsip_set_rtcp_fb_param(metric , flags, rpsi_threshhold);
  }

  public static int vsip_set_rtp_port(int port) {
    return vapiJNI.vsip_set_rtp_port(port);
  }

  public static int vsip_set_sdp_sess_name(String pName) {
    return vapiJNI.vsip_set_sdp_sess_name(pName);
  }

  public static int vsip_set_session_timer(int enable) {
    return vapiJNI.vsip_set_session_timer(enable);
  }

  public static int vsip_set_srtp(int enable) {
    return vapiJNI.vsip_set_srtp(enable);
  }

  public static int vsip_set_srtp_crypto_priority(int cipher, int priority) {
    return vapiJNI.vsip_set_srtp_crypto_priority(cipher , priority);
  }

  public static int vsip_set_srtp_disablest(int enable_multilevel) {
    return vapiJNI.vsip_set_srtp_disablest(enable_multilevel);
  }

  public static int vsip_set_srtp_secure(int enable_security_setting) {
    return vapiJNI.vsip_set_srtp_secure(enable_security_setting);
  }

  public static int vsip_set_telnet(int enabled, int port) {
    return vapiJNI.vsip_set_telnet(enabled , port);
  }

  /**
   * Adds an address String between enabled and port compared with vsip_set_telnet; both forms
   * forward as given.
   */
  public static int vsip_set_telnet2(int enabled, String addr, int port) {
    return vapiJNI.vsip_set_telnet2(enabled , addr, port);
  }

  public static int vsip_set_telphone_event(int dynpt) {
    return vapiJNI.vsip_set_telphone_event(dynpt);
  }

  public static int vsip_set_timer_refresher(int isUac) {
    return vapiJNI.vsip_set_timer_refresher(isUac);
  }

  /**
   * timer_se comes before min_se; both are int, so swapping them at a call site still compiles.
   */
  public static int vsip_set_timer_se(int timer_se, int min_se) {
    return vapiJNI.vsip_set_timer_se(timer_se , min_se);
  }

  public static int vsip_set_use_identity_header(int value) {
    return vapiJNI.vsip_set_use_identity_header(value);
  }

  public static int vsip_set_user_agent(String user_agent) {
    return vapiJNI.vsip_set_user_agent(user_agent);
  }

  public static int vsip_set_vid_bitrate(int bandwidth) {
    return vapiJNI.vsip_set_vid_bitrate(bandwidth);
  }

  /**
   * The video codec setters share the codec and clock_rate pair as their first two arguments; the
   * third int is passed through untouched.
   */
  public static int vsip_set_vid_codec_bitrate(String codec, int clock_rate, int max_bitrate) {
    return vapiJNI.vsip_set_vid_codec_bitrate(codec , clock_rate, max_bitrate);
  }

  public static int vsip_set_vid_codec_fps(String codec, int clock_rate, int bandwidth) {
    return vapiJNI.vsip_set_vid_codec_fps(codec , clock_rate, bandwidth);
  }

  public static int vsip_set_vid_codec_param(String codec, int clock_rate, String pParam) {
    return vapiJNI.vsip_set_vid_codec_param(codec , clock_rate, pParam);
  }

  public static int vsip_set_vid_codec_priority(String codec, int clock_rate, int priority) {
    return vapiJNI.vsip_set_vid_codec_priority(codec , clock_rate, priority);
  }

  /**
   * Like vsip_set_vid_codec_fps, the third argument is named bandwidth and is forwarded as given.
   */
  public static int vsip_set_vid_codec_size(String codec, int clock_rate, int bandwidth) {
    return vapiJNI.vsip_set_vid_codec_size(codec , clock_rate, bandwidth);
  }

  public static int vsip_set_vid_dir(int direction) {
    return vapiJNI.vsip_set_vid_dir(direction);
  }

  /**
   * width comes before height, both plain ints with no Java-side range check.
   */
  public static int vsip_set_vid_framesize(int width, int height) {
    return vapiJNI.vsip_set_vid_framesize(width , height);
  }

  public static int vsip_set_video_codec_pt(String codec_str, int payload_type) {
    return vapiJNI.vsip_set_video_codec_pt(codec_str , payload_type);
  }

  public static int vsip_start() {
    return vapiJNI.vsip_start();
  }

  public static int vsip_tp_disable_tcp() {
    return vapiJNI.vsip_tp_disable_tcp();
  }

  public static int vsip_tp_disable_udp() {
    return vapiJNI.vsip_tp_disable_udp();
  }

  /**
   * pOldRrs comes before pNewRrs; both Strings go across unchanged.
   */
  public static int vsip_tp_reset_nameserver(String pOldRrs, String pNewRrs) {
    return vapiJNI.vsip_tp_reset_nameserver(pOldRrs , pNewRrs);
  }

  public static int vsip_tp_set_addr(String pAddr) {
    return vapiJNI.vsip_tp_set_addr(pAddr);
  }

  public static int vsip_tp_set_bound_addr(String pboundaddr) {
    return vapiJNI.vsip_tp_set_bound_addr(pboundaddr);
  }

  public static int vsip_tp_set_bound_port(int port) {
    return vapiJNI.vsip_tp_set_bound_port(port);
  }

  public static int vsip_tp_set_dscp(int dscp) {
    return vapiJNI.vsip_tp_set_dscp(dscp);
  }

  public static int vsip_tp_set_ipv6(int val) {
    return vapiJNI.vsip_tp_set_ipv6(val);
  }

  public static int vsip_tp_set_local_udp_enc_seed(int seed) {
    return vapiJNI.vsip_tp_set_local_udp_enc_seed(seed);
  }

  public static int vsip_tp_set_nameserver(String rrs) {
    return vapiJNI.vsip_tp_set_nameserver(rrs);
  }

  public static int vsip_tp_set_outbound(String obproxyuri) {
    return vapiJNI.vsip_tp_set_outbound(obproxyuri);
  }

  public static int vsip_tp_set_qos(int qos_type) {
    return vapiJNI.vsip_tp_set_qos(qos_type);
  }

  public static int vsip_tp_set_stun_srv(String stun_srv) {
    return vapiJNI.vsip_tp_set_stun_srv(stun_srv);
  }

  public static int vsip_tp_set_tls_ca_file(String ca_list) {
    return vapiJNI.vsip_tp_set_tls_ca_file(ca_list);
  }

  public static int vsip_tp_set_tls_cert_file(String cert_file) {
    return vapiJNI.vsip_tp_set_tls_cert_file(cert_file);
  }

  public static int vsip_tp_set_tls_cipher(int cipher) {
    return vapiJNI.vsip_tp_set_tls_cipher(cipher);
  }

  public static int vsip_tp_set_tls_neg_timeout(int timeout) {
    return vapiJNI.vsip_tp_set_tls_neg_timeout(timeout);
  }

  /**
   * The password String is forwarded directly; this class has no fields, so it holds no copy.
   */
  public static int vsip_tp_set_tls_password(String tls_password) {
    return vapiJNI.vsip_tp_set_tls_password(tls_password);
  }

  public static int vsip_tp_set_tls_privkey_file(String privkey_file) {
    return vapiJNI.vsip_tp_set_tls_privkey_file(privkey_file);
  }

  public static int vsip_tp_set_tls_renegotiate(int enable) {
    return vapiJNI.vsip_tp_set_tls_renegotiate(enable);
  }

  public static int vsip_tp_set_tls_srv_name(String srv_name) {
    return vapiJNI.vsip_tp_set_tls_srv_name(srv_name);
  }

  public static int vsip_tp_set_tls_verify_client(int enable) {
    return vapiJNI.vsip_tp_set_tls_verify_client(enable);
  }

  public static int vsip_tp_set_tls_verify_server(int enable) {
    return vapiJNI.vsip_tp_set_tls_verify_server(enable);
  }

  public static int vsip_tp_set_udp_enc_seed(int seed) {
    return vapiJNI.vsip_tp_set_udp_enc_seed(seed);
  }

  /**
   * tr_id is a by-reference array, like the id outputs of the account and call methods.
   */
  public static int vsip_tp_udp_transport_create(int port, int[] tr_id) {
    return vapiJNI.vsip_tp_udp_transport_create(port , tr_id);
  }

  public static int vsip_tp_use_tls(int verfiy_cert) {
    return vapiJNI.vsip_tp_use_tls(verfiy_cert);
  }

  public static int vsip_turn_enable(int enable) {
    return vapiJNI.vsip_turn_enable(enable);
  }

  /**
   * Forwards the String directly, keeping no copy in this class, as with vsip_tp_set_tls_password.
   */
  public static int vsip_turn_set_passwd(String password) {
    return vapiJNI.vsip_turn_set_passwd(password);
  }

  public static int vsip_turn_set_srv(String domain) {
    return vapiJNI.vsip_turn_set_srv(domain);
  }

  public static int vsip_turn_set_username(String username) {
    return vapiJNI.vsip_turn_set_username(username);
  }

  /**
   * vsip_turn_use_tcp, vsip_turn_use_tls and vsip_turn_use_udp take no arguments, and this class
   * does not make them exclusive, so the outcome of calling more than one depends on vapiJNI.
   */
  public static int vsip_turn_use_tcp() {
    return vapiJNI.vsip_turn_use_tcp();
  }

  public static int vsip_turn_use_tls() {
    return vapiJNI.vsip_turn_use_tls();
  }

  public static int vsip_turn_use_udp() {
    return vapiJNI.vsip_turn_use_udp();
  }

  public static int vsip_use_cli(int enable) {
    return vapiJNI.vsip_use_cli(enable);
  }

  public static int vsip_use_compact_form(int enable) {
    return vapiJNI.vsip_use_compact_form(enable);
  }

  /**
   * All seven arguments are int and are forwarded in declared order from packetization_mode to
   * interleave, so a swap at a call site compiles silently.
   */
  public static int vsip_vid_set_h264_fmtp(int packetization_mode, int profile, int level, int max_mbps, int max_fs, int max_br, int interleave) {
    return vapiJNI.vsip_vid_set_h264_fmtp(packetization_mode , profile, level, max_mbps, max_fs, max_br, interleave);
  }

}
