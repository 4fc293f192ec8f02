/*
 * Wraps one native incoming_param record that is reached through a long handle, so no field value
 * is kept in Java. Every getter and setter passes that handle and this object to a matching
 * vapiJNI call. The public constructor gets a new handle from vapiJNI.new_incoming_param and owns
 * it, and delete() or finalization gives the handle back at most once.
 */
package org.taltevik.vsua;

public class incoming_param {
  /**
   * The native handle. It is zero after delete(), and the accessors still pass whatever value it
   * holds.
   */
  private long swigCPtr;
  /**
   * True only while this wrapper must release the handle. delete() clears it before releasing, so
   * a repeated call cannot release twice.
   */
  protected boolean swigCMemOwn;

  /**
   * Adopts an existing handle. With cMemoryOwn false, delete() only forgets the handle and never
   * releases it.
   */
  protected incoming_param(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Gives 0 for a null wrapper, so callers can pass null straight through to native calls.
   */
  protected static long getCPtr(incoming_param obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that a delete() call and finalization cannot both release. For example, an
   * owned handle 5 has its ownership cleared, goes to vapiJNI.delete_incoming_param(5) and becomes
   * 0, and any later call sees 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_incoming_param(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setAcc_id(int value) {
    vapiJNI.incoming_param_acc_id_set(swigCPtr, this, value);
  }

  public int getAcc_id() {
    return vapiJNI.incoming_param_acc_id_get(swigCPtr, this);
  }

  public void setCall_id(int value) {
    vapiJNI.incoming_param_call_id_set(swigCPtr, this, value);
  }

  public int getCall_id() {
    return vapiJNI.incoming_param_call_id_get(swigCPtr, this);
  }

  public void setIsfocus(int value) {
    vapiJNI.incoming_param_isfocus_set(swigCPtr, this, value);
  }

  public int getIsfocus() {
    return vapiJNI.incoming_param_isfocus_get(swigCPtr, this);
  }

  public void setAnswer_after(int value) {
    vapiJNI.incoming_param_answer_after_set(swigCPtr, this, value);
  }

  public int getAnswer_after() {
    return vapiJNI.incoming_param_answer_after_get(swigCPtr, this);
  }

  public void setRport(int value) {
    vapiJNI.incoming_param_rport_set(swigCPtr, this, value);
  }

  public int getRport() {
    return vapiJNI.incoming_param_rport_get(swigCPtr, this);
  }

  public void setDest(String value) {
    vapiJNI.incoming_param_dest_set(swigCPtr, this, value);
  }

  public String getDest() {
    return vapiJNI.incoming_param_dest_get(swigCPtr, this);
  }

  public void setRemote(String value) {
    vapiJNI.incoming_param_remote_set(swigCPtr, this, value);
  }

  public String getRemote() {
    return vapiJNI.incoming_param_remote_get(swigCPtr, this);
  }

  public void setResid(String value) {
    vapiJNI.incoming_param_resid_set(swigCPtr, this, value);
  }

  public String getResid() {
    return vapiJNI.incoming_param_resid_get(swigCPtr, this);
  }

  public void setRaddr(String value) {
    vapiJNI.incoming_param_raddr_set(swigCPtr, this, value);
  }

  public String getRaddr() {
    return vapiJNI.incoming_param_raddr_get(swigCPtr, this);
  }

  public void setConf_info(String value) {
    vapiJNI.incoming_param_conf_info_set(swigCPtr, this, value);
  }

  public String getConf_info() {
    return vapiJNI.incoming_param_conf_info_get(swigCPtr, this);
  }

  /**
   * Passes true for ownership, so this instance is the one that releases the new record.
   */
  public incoming_param() {
    this(vapiJNI.new_incoming_param(), true);
  }

}
