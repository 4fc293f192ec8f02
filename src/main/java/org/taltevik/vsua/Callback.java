/*
 * Base class for receiving native event notifications. A subclass overrides the on_* methods it
 * needs, and the public constructor creates a native Callback and connects it to this instance so
 * native events reach those overrides. Each on_* body forwards to vapiJNI with the stored address
 * and picks a virtual entry or an explicit base entry by runtime class. The wrapper tracks whether
 * it owns the native object: delete, finalize and swigDirectorDisconnect release it at most once,
 * and swigReleaseOwnership or swigTakeOwnership move that duty between Java and native code.
 */
package org.taltevik.vsua;

public class Callback {
  /**
   * Native address of the wrapped object. It is zero after delete, and zero is also what getCPtr
   * reports for a null wrapper.
   */
  private long swigCPtr;
  /**
   * True when this wrapper must free the native object; delete issues the native delete only in
   * that case.
   */
  protected boolean swigCMemOwn;

  /**
   * Adopts an existing native address without creating anything; cMemoryOwn decides whether delete
   * will later free it.
   */
  protected Callback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Null-safe address lookup for handing a Callback to native code: a null wrapper becomes address
   * zero instead of throwing.
   */
  protected static long getCPtr(Callback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Synchronized so that two threads cannot both pass the checks and free the same native object
   * twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native call, so if delete is entered again during that
        // call, the ownership check fails and no second native delete happens.
        swigCMemOwn = false;
        vapiJNI.delete_Callback(swigCPtr);
      }
      // This runs for owned and borrowed objects alike, so after delete every forwarding method
      // passes address zero.
      swigCPtr = 0;
    }
  }

  /**
   * Lets garbage collection release an owned native object that was never deleted explicitly; a
   * borrowed one is only detached.
   */
  protected void finalize() {
    delete();
  }

  public void on_bfcp_floor_status(int accountId, int callId, int floor_id, int status) {
    // getClass() equals Callback.class only for a plain Callback, which takes the ordinary entry.
    // For a subclass, this body runs only when the override calls super or there is no override.
    // The explicit entry then runs the base native behaviour instead of dispatching back into the
    // Java override, which would recurse.
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_bfcp_floor_status(swigCPtr, this, accountId, callId, floor_id, status);
    else
      vapiJNI.Callback_on_bfcp_floor_statusSwigExplicitCallback(swigCPtr, this, accountId, callId, floor_id, status);
  }

  /**
   * Strings are passed as Java Strings and left for vapiJNI to convert; a null uri or contact is
   * forwarded unchanged.
   */
  public void on_buddy_state(int buddyId, String uri, int status, String contact) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_buddy_state(swigCPtr, this, buddyId, uri, status, contact);
    else
      vapiJNI.Callback_on_buddy_stateSwigExplicitCallback(swigCPtr, this, buddyId, uri, status, contact);
  }

  public void on_call_media_state(int callId, int type, int status) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_call_media_state(swigCPtr, this, callId, type, status);
    else
      vapiJNI.Callback_on_call_media_stateSwigExplicitCallback(swigCPtr, this, callId, type, status);
  }

  /**
   * The struct crosses as its native address together with the wrapper itself, and a null
   * mediaStateParam becomes address zero via getCPtr. Because the wrapper is an argument, it stays
   * reachable during the native call, so its finalizer cannot free the struct mid-call.
   */
  public void on_call_media_state2(int callId, media_state_param mediaStateParam) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_call_media_state2(swigCPtr, this, callId, media_state_param.getCPtr(mediaStateParam), mediaStateParam);
    else
      vapiJNI.Callback_on_call_media_state2SwigExplicitCallback(swigCPtr, this, callId, media_state_param.getCPtr(mediaStateParam), mediaStateParam);
  }

  /**
   * uriSize is an array rather than an int, so values the native side stores into its elements are
   * visible to the caller after return.
   */
  public void on_call_redirected(int callId, String transUri, int[] uriSize) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_call_redirected(swigCPtr, this, callId, transUri, uriSize);
    else
      vapiJNI.Callback_on_call_redirectedSwigExplicitCallback(swigCPtr, this, callId, transUri, uriSize);
  }

  /**
   * newCallId and reason are both arrays passed by reference, so writes to their elements by
   * either side are seen by the other.
   */
  public void on_call_replace_request(int callId, int[] newCallId, int[] reason) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_call_replace_request(swigCPtr, this, callId, newCallId, reason);
    else
      vapiJNI.Callback_on_call_replace_requestSwigExplicitCallback(swigCPtr, this, callId, newCallId, reason);
  }

  public void on_call_replaced(int callId, int newCallId) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_call_replaced(swigCPtr, this, callId, newCallId);
    else
      vapiJNI.Callback_on_call_replacedSwigExplicitCallback(swigCPtr, this, callId, newCallId);
  }

  public void on_call_srtp_request(int callId, int suite, int length) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_call_srtp_request(swigCPtr, this, callId, suite, length);
    else
      vapiJNI.Callback_on_call_srtp_requestSwigExplicitCallback(swigCPtr, this, callId, suite, length);
  }

  /**
   * status, method and cause are forwarded as raw ints; their meaning is defined natively and
   * nothing is range-checked here.
   */
  public void on_call_state(int callId, int status, int method, int cause) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_call_state(swigCPtr, this, callId, status, method, cause);
    else
      vapiJNI.Callback_on_call_stateSwigExplicitCallback(swigCPtr, this, callId, status, method, cause);
  }

  /**
   * Adds a text info argument with a separate size int. The two are forwarded independently, so
   * nothing here ties size to the length of info.
   */
  public void on_call_state2(int callId, int status, int cause, int size, String info) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_call_state2(swigCPtr, this, callId, status, cause, size, info);
    else
      vapiJNI.Callback_on_call_state2SwigExplicitCallback(swigCPtr, this, callId, status, cause, size, info);
  }

  /**
   * Combines an input URI and code with two array arguments, newCallId and method, whose elements
   * either side can overwrite.
   */
  public void on_call_transfer_request(int callId, String transUri, int code, int[] newCallId, int[] method) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_call_transfer_request(swigCPtr, this, callId, transUri, code, newCallId, method);
    else
      vapiJNI.Callback_on_call_transfer_requestSwigExplicitCallback(swigCPtr, this, callId, transUri, code, newCallId, method);
  }

  public void on_call_transfer_status(int callId, int code, int state) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_call_transfer_status(swigCPtr, this, callId, code, state);
    else
      vapiJNI.Callback_on_call_transfer_statusSwigExplicitCallback(swigCPtr, this, callId, code, state);
  }

  public void on_cli_state(int status) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_cli_state(swigCPtr, this, status);
    else
      vapiJNI.Callback_on_cli_stateSwigExplicitCallback(swigCPtr, this, status);
  }

  public void on_conf_call_notify(int callId, String contact, String uri, int state) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_conf_call_notify(swigCPtr, this, callId, contact, uri, state);
    else
      vapiJNI.Callback_on_conf_call_notifySwigExplicitCallback(swigCPtr, this, callId, contact, uri, state);
  }

  public void on_conf_call_notify_status(int callId, int code, String text) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_conf_call_notify_status(swigCPtr, this, callId, code, text);
    else
      vapiJNI.Callback_on_conf_call_notify_statusSwigExplicitCallback(swigCPtr, this, callId, code, text);
  }

  /**
   * Seven arguments are forwarded in declaration order. A subclass override must keep this exact
   * signature, or it becomes an overload that native events never reach.
   */
  public void on_conf_incoming_call(int callId, int accountId, String callerId, String callerUri, int flags, String to, String contact) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_conf_incoming_call(swigCPtr, this, callId, accountId, callerId, callerUri, flags, to, contact);
    else
      vapiJNI.Callback_on_conf_incoming_callSwigExplicitCallback(swigCPtr, this, callId, accountId, callerId, callerUri, flags, to, contact);
  }

  public void on_conf_info_status(int callId, int code, String text) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_conf_info_status(swigCPtr, this, callId, code, text);
    else
      vapiJNI.Callback_on_conf_info_statusSwigExplicitCallback(swigCPtr, this, callId, code, text);
  }

  public void on_conf_list_notify(int callId, String contact, String uri, int state) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_conf_list_notify(swigCPtr, this, callId, contact, uri, state);
    else
      vapiJNI.Callback_on_conf_list_notifySwigExplicitCallback(swigCPtr, this, callId, contact, uri, state);
  }

  public void on_conf_list_notify_status(int callId, int code, String text) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_conf_list_notify_status(swigCPtr, this, callId, code, text);
    else
      vapiJNI.Callback_on_conf_list_notify_statusSwigExplicitCallback(swigCPtr, this, callId, code, text);
  }

  public void on_dtmf_digit(int callId, int digit) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_dtmf_digit(swigCPtr, this, callId, digit);
    else
      vapiJNI.Callback_on_dtmf_digitSwigExplicitCallback(swigCPtr, this, callId, digit);
  }

  /**
   * Two-string form of the incoming call event. on_incoming_call2 adds to and contact, and
   * on_incoming_call3 instead takes a single incoming_param.
   */
  public void on_incoming_call(int callId, int accountId, String callerId, String callerUri, int transUri) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_incoming_call(swigCPtr, this, callId, accountId, callerId, callerUri, transUri);
    else
      vapiJNI.Callback_on_incoming_callSwigExplicitCallback(swigCPtr, this, callId, accountId, callerId, callerUri, transUri);
  }

  public void on_incoming_call2(int callId, int accountId, String callerId, String callerUri, int transUri, String to, String contact) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_incoming_call2(swigCPtr, this, callId, accountId, callerId, callerUri, transUri, to, contact);
    else
      vapiJNI.Callback_on_incoming_call2SwigExplicitCallback(swigCPtr, this, callId, accountId, callerId, callerUri, transUri, to, contact);
  }

  /**
   * Like on_call_media_state2, this passes the incoming_param address from getCPtr together with
   * the wrapper; a null argument becomes address zero.
   */
  public void on_incoming_call3(incoming_param incomingParam) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_incoming_call3(swigCPtr, this, incoming_param.getCPtr(incomingParam), incomingParam);
    else
      vapiJNI.Callback_on_incoming_call3SwigExplicitCallback(swigCPtr, this, incoming_param.getCPtr(incomingParam), incomingParam);
  }

  /**
   * Ten arguments, including the response code, text and stream id, are passed through unchanged;
   * length is not checked against content.
   */
  public void on_info_status(int callId, String contentType, int transId, String toUri, int method, String content, int length, int responseCode, String responseText, int responseStreamId) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_info_status(swigCPtr, this, callId, contentType, transId, toUri, method, content, length, responseCode, responseText, responseStreamId);
    else
      vapiJNI.Callback_on_info_statusSwigExplicitCallback(swigCPtr, this, callId, contentType, transId, toUri, method, content, length, responseCode, responseText, responseStreamId);
  }

  public void on_loging(int callFlags, String contentType, int transId) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_loging(swigCPtr, this, callFlags, contentType, transId);
    else
      vapiJNI.Callback_on_logingSwigExplicitCallback(swigCPtr, this, callFlags, contentType, transId);
  }

  public void on_mwi_info(int state, String contentType, String textBuffer, int transId) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_mwi_info(swigCPtr, this, state, contentType, textBuffer, transId);
    else
      vapiJNI.Callback_on_mwi_infoSwigExplicitCallback(swigCPtr, this, state, contentType, textBuffer, transId);
  }

  public void on_notify_event_status(int responseCode) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_notify_event_status(swigCPtr, this, responseCode);
    else
      vapiJNI.Callback_on_notify_event_statusSwigExplicitCallback(swigCPtr, this, responseCode);
  }

  /**
   * contentType is an int here while mimeType carries text. Both, along with callerFlag and flags,
   * go to vapiJNI in declaration order.
   */
  public void on_pager(int callId, String fromUri, int contentType, String toUri, int method, String content, int length, String mimeType, int transId, String callerFlag, int flags) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_pager(swigCPtr, this, callId, fromUri, contentType, toUri, method, content, length, mimeType, transId, callerFlag, flags);
    else
      vapiJNI.Callback_on_pagerSwigExplicitCallback(swigCPtr, this, callId, fromUri, contentType, toUri, method, content, length, mimeType, transId, callerFlag, flags);
  }

  public void on_pager_status(int callId, String fromUri, int contentType, String toUri, int method, String content, int length, int responseCode, String responseText, int responseStreamId) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_pager_status(swigCPtr, this, callId, fromUri, contentType, toUri, method, content, length, responseCode, responseText, responseStreamId);
    else
      vapiJNI.Callback_on_pager_statusSwigExplicitCallback(swigCPtr, this, callId, fromUri, contentType, toUri, method, content, length, responseCode, responseText, responseStreamId);
  }

  /**
   * average is the only float argument in this class and is passed on as a Java float without
   * rounding.
   */
  public void on_ping_completed(String host, int port, int maxSize, int maxTime, float average, int minimum, int maximum) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_ping_completed(swigCPtr, this, host, port, maxSize, maxTime, average, minimum, maximum);
    else
      vapiJNI.Callback_on_ping_completedSwigExplicitCallback(swigCPtr, this, host, port, maxSize, maxTime, average, minimum, maximum);
  }

  /**
   * code, type, interval and size arrive as ints with no unit conversion; the Java side only
   * relays them.
   */
  public void on_reg_state(int accountId, int code, int type, String text, String contact, int interval, int size) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_reg_state(swigCPtr, this, accountId, code, type, text, contact, interval, size);
    else
      vapiJNI.Callback_on_reg_stateSwigExplicitCallback(swigCPtr, this, accountId, code, type, text, contact, interval, size);
  }

  public void on_reg_subject_info(int accountId, int callId, int status, int info, int length) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_reg_subject_info(swigCPtr, this, accountId, callId, status, info, length);
    else
      vapiJNI.Callback_on_reg_subject_infoSwigExplicitCallback(swigCPtr, this, accountId, callId, status, info, length);
  }

  /**
   * One of the handlers that returns a value: the result of whichever vapiJNI entry ran is
   * returned unchanged.
   */
  public int on_request_i_frame(int callId) {
    return (getClass() == Callback.class) ? vapiJNI.Callback_on_request_i_frame(swigCPtr, this, callId) : vapiJNI.Callback_on_request_i_frameSwigExplicitCallback(swigCPtr, this, callId);
  }

  public int on_request_info(int callId, String contentType, int transId, String content, int size) {
    return (getClass() == Callback.class) ? vapiJNI.Callback_on_request_info(swigCPtr, this, callId, contentType, transId, content, size) : vapiJNI.Callback_on_request_infoSwigExplicitCallback(swigCPtr, this, callId, contentType, transId, content, size);
  }

  public int on_stack_state(int state) {
    return (getClass() == Callback.class) ? vapiJNI.Callback_on_stack_state(swigCPtr, this, state) : vapiJNI.Callback_on_stack_stateSwigExplicitCallback(swigCPtr, this, state);
  }

  /**
   * arg0 and id precede the stream_param struct, which is passed as its getCPtr address plus the
   * wrapper, like the other struct-taking handlers. The int result is returned as is.
   */
  public int on_stream_create(int arg0, int id, stream_param streamParam) {
    return (getClass() == Callback.class) ? vapiJNI.Callback_on_stream_create(swigCPtr, this, arg0, id, stream_param.getCPtr(streamParam), streamParam) : vapiJNI.Callback_on_stream_createSwigExplicitCallback(swigCPtr, this, arg0, id, stream_param.getCPtr(streamParam), streamParam);
  }

  public int on_stream_destroy(int arg0, int id) {
    return (getClass() == Callback.class) ? vapiJNI.Callback_on_stream_destroy(swigCPtr, this, arg0, id) : vapiJNI.Callback_on_stream_destroySwigExplicitCallback(swigCPtr, this, arg0, id);
  }

  /**
   * Identifies the stream by call id, type and prmId instead of the two ints of on_stream_destroy.
   */
  public int on_stream_destroy2(int callId, int type, int prmId) {
    return (getClass() == Callback.class) ? vapiJNI.Callback_on_stream_destroy2(swigCPtr, this, callId, type, prmId) : vapiJNI.Callback_on_stream_destroy2SwigExplicitCallback(swigCPtr, this, callId, type, prmId);
  }

  /**
   * isTyping is an int flag, not a boolean, and is forwarded without conversion.
   */
  public void on_typing(int callId, String fromUri, int status, String toUri, int contactType, String reason, int length, int isTyping) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_typing(swigCPtr, this, callId, fromUri, status, toUri, contactType, reason, length, isTyping);
    else
      vapiJNI.Callback_on_typingSwigExplicitCallback(swigCPtr, this, callId, fromUri, status, toUri, contactType, reason, length, isTyping);
  }

  public void on_xtblf_notify(int accountId, String content, String contentType, int length) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_xtblf_notify(swigCPtr, this, accountId, content, contentType, length);
    else
      vapiJNI.Callback_on_xtblf_notifySwigExplicitCallback(swigCPtr, this, accountId, content, contentType, length);
  }

  public void on_xtblf_status(int accountId, int responseCode, String textBuffer) {
    if (getClass() == Callback.class)
      vapiJNI.Callback_on_xtblf_status(swigCPtr, this, accountId, responseCode, textBuffer);
    else
      vapiJNI.Callback_on_xtblf_statusSwigExplicitCallback(swigCPtr, this, accountId, responseCode, textBuffer);
  }

  /**
   * Creates and owns a new native Callback, then connects it to this instance. The order matters
   * because the connect call uses the address and ownership flag that this(...) has just set.
   */
  public Callback() {
    this(vapiJNI.new_Callback(), true);
    vapiJNI.Callback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * Hands the duty of freeing the native object to native code. After this, delete and finalize
   * only detach the wrapper, and the native side is told of the change.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    vapiJNI.Callback_change_ownership(this, swigCPtr, false);
  }

  /**
   * Reverses swigReleaseOwnership, so this wrapper again frees the native object on delete or
   * finalization.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    vapiJNI.Callback_change_ownership(this, swigCPtr, true);
  }

  /**
   * Clearing ownership first means this delete only detaches the wrapper: it zeroes the address
   * without freeing the native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

}
