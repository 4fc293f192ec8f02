/*
 * Mirrors a native srtp_crypto_param record through a long handle, and each getter or setter
 * forwards to vapiJNI. The instances returned by stream_param's tx and rx getters do not own their
 * handle, while instances made with the public constructor do. Only owned handles are released by
 * delete().
 */
package org.taltevik.vsua;

public class srtp_crypto_param {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * stream_param builds instances with cMemoryOwn false for the record nested inside its own
   * native record.
   */
  protected srtp_crypto_param(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Null maps to 0, which stream_param's setters pass on unchanged.
   */
  protected static long getCPtr(srtp_crypto_param obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Example: on a non-owning view, the handle becomes 0 without any native call. On an owned one,
   * vapiJNI.delete_srtp_crypto_param runs once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_srtp_crypto_param(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setHead(int value) {
    vapiJNI.srtp_crypto_param_head_set(swigCPtr, this, value);
  }

  public int getHead() {
    return vapiJNI.srtp_crypto_param_head_get(swigCPtr, this);
  }

  public void setProfile_type(int value) {
    vapiJNI.srtp_crypto_param_profile_type_set(swigCPtr, this, value);
  }

  public int getProfile_type() {
    return vapiJNI.srtp_crypto_param_profile_type_get(swigCPtr, this);
  }

  /**
   * Hands the Java String to vapiJNI as it is, with no length or null check on this side.
   */
  public void setKey(String value) {
    vapiJNI.srtp_crypto_param_key_set(swigCPtr, this, value);
  }

  public String getKey() {
    return vapiJNI.srtp_crypto_param_key_get(swigCPtr, this);
  }

  public void setDisablest(int value) {
    vapiJNI.srtp_crypto_param_disablest_set(swigCPtr, this, value);
  }

  public int getDisablest() {
    return vapiJNI.srtp_crypto_param_disablest_get(swigCPtr, this);
  }

  public void setLen(int value) {
    vapiJNI.srtp_crypto_param_len_set(swigCPtr, this, value);
  }

  public int getLen() {
    return vapiJNI.srtp_crypto_param_len_get(swigCPtr, this);
  }

  public srtp_crypto_param() {
    this(vapiJNI.new_srtp_crypto_param(), true);
  }

}
