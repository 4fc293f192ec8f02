/*
 * Wraps one native call-parameter record through an address held in swigCPtr; the public
 * constructor allocates it, and delete or finalize frees it once when owned. Every accessor
 * forwards the address and the wrapper to vapiJNI, so the fields live only in native memory. The
 * user_data pair is the exception: it converts between a SWIGTYPE_p_void wrapper and a raw address
 * in both directions.
 */
package org.taltevik.vsua;

public class call_param {
  public call_param () {
    this(vapiJNI.new_call_param(), true);
  }
  
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected call_param(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Maps a null wrapper to 0, so callers get 0 for an absent call_param rather than a
   * NullPointerException.
   */
  protected static long getCPtr(call_param obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized and idempotent: the ownership flag is cleared before delete_call_param and the
   * address is zeroed after it, so the record is released at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_call_param(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setAcc_id (int value) {
	vapiJNI.call_param_acc_id_set(swigCPtr,this, value);
  }
  
  public int getAcc_id() {
	return vapiJNI.call_param_acc_id_get(swigCPtr, this);
  }

  public void setDest (String value) {
	vapiJNI.call_param_dest_set(swigCPtr, this, value);
  }
	  
  public String getDest() {
	return vapiJNI.call_param_dest_get(swigCPtr, this);
  }

  public void setTo_param (String value) {
	vapiJNI.call_param_to_param_set(swigCPtr, this, value);
  }

  public String getTo_param () {
    return vapiJNI.call_param_to_param_get(swigCPtr, this);
  }

  public void setIdentity (String value) {
	vapiJNI.call_param_identity_set(swigCPtr, this, value);
  }

  public String getIdentity () {
	return vapiJNI.call_param_identity_get(swigCPtr, this);
  }

  public void setUse_srtp (int value) {
	vapiJNI.call_param_use_srtp_set(swigCPtr, this, value);
  }
	 
  public int getUse_srtp () {
    return vapiJNI.call_param_use_srtp_get(swigCPtr, this);
  }
	 
  public void setUse_bfcp (int value) {
	vapiJNI.call_param_use_bfcp_set(swigCPtr, this, value);
  }
	 
  public int getUse_bfcp () {
    return vapiJNI.call_param_use_bfcp_get(swigCPtr, this);
  }

  public void setIn_order (int value) {
	vapiJNI.call_param_in_order_set(swigCPtr, this, value);
  }

  public int getIn_order () {
    return vapiJNI.call_param_in_order_get(swigCPtr, this);
  }
  
  /**
   * Ports and options are long-typed and forwarded without narrowing; e.g. 70000 reaches vapiJNI
   * unchanged, since Java applies no port range.
   */
  public void setVid_port (long value) {
	vapiJNI.call_param_vid_port_set(swigCPtr, this, value);
  }

  public long getVid_port () {
    return vapiJNI.call_param_vid_port_get(swigCPtr, this);
  }

  public void setAud_port (long value) {
	vapiJNI.call_param_aud_port_set(swigCPtr, this, value);
  }

  public long getAud_port () {
    return vapiJNI.call_param_aud_port_get(swigCPtr, this);
  }

  public void setOptions (long value) {
	vapiJNI.call_param_options_set(swigCPtr, this, value);
  }

  public long getOptions () {
    return vapiJNI.call_param_options_get(swigCPtr, this);
  }

  public void setResid (String value) {
	vapiJNI.call_param_resid_set(swigCPtr, this, value);
  }

  public String getResid () {
    return vapiJNI.call_param_resid_get(swigCPtr, this);
  }

  public void setUser_name (String value) {
	vapiJNI.call_param_user_name_set(swigCPtr, this, value);
  }

  public String getUser_name () {
    return vapiJNI.call_param_user_name_get(swigCPtr, this);
  }

  public void setPasswd (String value) {
	vapiJNI.call_param_passwd_set(swigCPtr, this, value);
  }

  public String getPasswd () {
    return vapiJNI.call_param_passwd_get(swigCPtr, this);
  }

  public void setUser_data (SWIGTYPE_p_void value) {
	// Unwraps the opaque pointer with SWIGTYPE_p_void.getCPtr before the native call, so only the
	// raw address is passed, not the Java wrapper.
	vapiJNI.call_param_user_data_set(swigCPtr, this, SWIGTYPE_p_void.getCPtr(value));
  }

  public SWIGTYPE_p_void getUser_data () {
	// A zero address becomes null; otherwise a new wrapper is built on every call with false as
	// its second argument, so two calls give distinct objects for the same address.
	long cPtr = vapiJNI.call_param_user_data_get(swigCPtr, this);
	return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  /**
   * Long-typed and forwarded as given, like the ports.
   */
  public void setHangup_timeval (long value) {
	vapiJNI.call_param_hangup_timeval_set(swigCPtr, this, value);
  }

  public long getHangup_timeval () {
    return vapiJNI.call_param_hangup_timeval_get(swigCPtr, this);
  }
}
