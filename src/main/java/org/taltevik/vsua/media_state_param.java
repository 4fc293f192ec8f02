/*
 * Gives Java access to a native media_state_param record of int fields that is held by a long
 * handle. Each accessor forwards the handle and this object to vapiJNI. The no-argument
 * constructor creates and owns a new record, and delete(), also run by finalize(), releases it
 * only if owned.
 */
package org.taltevik.vsua;

public class media_state_param {
  /**
   * The handle is zeroed by delete(). No accessor checks it, so after deletion each accessor hands
   * 0 to vapiJNI.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * Wraps a handle made elsewhere. If cMemoryOwn is false, the record is never released from this
   * side.
   */
  protected media_state_param(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(media_state_param obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears ownership before the native release and then zeroes the handle. A second call finds 0
   * and returns, and a non-owning wrapper only has its handle zeroed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_media_state_param(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setMedia_status(int value) {
    vapiJNI.media_state_param_media_status_set(swigCPtr, this, value);
  }

  public int getMedia_status() {
    return vapiJNI.media_state_param_media_status_get(swigCPtr, this);
  }

  public void setVid_cnt(int value) {
    vapiJNI.media_state_param_vid_cnt_set(swigCPtr, this, value);
  }

  public int getVid_cnt() {
    return vapiJNI.media_state_param_vid_cnt_get(swigCPtr, this);
  }

  public void setAud_cnt(int value) {
    vapiJNI.media_state_param_aud_cnt_set(swigCPtr, this, value);
  }

  public int getAud_cnt() {
    return vapiJNI.media_state_param_aud_cnt_get(swigCPtr, this);
  }

  public void setBfcp_cnt(int value) {
    vapiJNI.media_state_param_bfcp_cnt_set(swigCPtr, this, value);
  }

  public int getBfcp_cnt() {
    return vapiJNI.media_state_param_bfcp_cnt_get(swigCPtr, this);
  }

  public void setHas_rtsp(int value) {
    vapiJNI.media_state_param_has_rtsp_set(swigCPtr, this, value);
  }

  public int getHas_rtsp() {
    return vapiJNI.media_state_param_has_rtsp_get(swigCPtr, this);
  }

  public void setCall_id(int value) {
    vapiJNI.media_state_param_call_id_set(swigCPtr, this, value);
  }

  public int getCall_id() {
    return vapiJNI.media_state_param_call_id_get(swigCPtr, this);
  }

  /**
   * Owns the record it creates, unlike wrappers built through the protected constructor with
   * false.
   */
  public media_state_param() {
    this(vapiJNI.new_media_state_param(), true);
  }

}
