/*
 * Wraps one native answer-parameter record in the same way as the other parameter classes here: an
 * address in swigCPtr, an ownership flag, allocation in the public constructor, and a single free
 * in delete or finalize. Its accessors forward ints and one string to vapiJNI under the parameter
 * name classification, and nothing is stored in Java.
 */
package org.taltevik.vsua;

public class answer_param {
  public answer_param () {
    this(vapiJNI.new_answer_param(), true);
  }
  
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected answer_param(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(answer_param obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees only when owned and then zeroes the address, so calling it again, or running the
   * finalizer after it, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_answer_param(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setCall_id(int classification) {
	  vapiJNI.answer_param_call_id_set(swigCPtr, this, classification);
  }
  
  public int getCall_id() {
	return vapiJNI.answer_param_call_id_get(swigCPtr, this);
  }

  public void setUse_bfcp(int classification) {
	vapiJNI.answer_param_use_bfcp_set(swigCPtr, this, classification);
  }
      
  public int getUse_bfcp() {
    return vapiJNI.answer_param_use_bfcp_get(swigCPtr, this);
  }

  public void setUse_srtp(int classification) {
	vapiJNI.answer_param_use_srtp_set(swigCPtr, this, classification);
  }
  
  public int getUse_srtp() {
    return vapiJNI.answer_param_use_srtp_get(swigCPtr, this);
  }
  
  public void setVid_cnt(int classification) {
	vapiJNI.answer_param_vid_cnt_set(swigCPtr, this, classification);
  }
  
  public int getVid_cnt() {
    return vapiJNI.answer_param_vid_cnt_get(swigCPtr, this);
  }
  
  public void setAud_cnt(int classification) {
	vapiJNI.answer_param_aud_cnt_set(swigCPtr, this, classification);
  }
  
  public int getAud_cnt() {
    return vapiJNI.answer_param_aud_cnt_get(swigCPtr, this);
  }
  
  /**
   * code is forwarded as any int, e.g. 0 or 999; no range check happens before the vapiJNI call.
   */
  public void setCode(int classification) {
	vapiJNI.answer_param_code_set(swigCPtr, this, classification);
  }
  
  public int getCode() {
    return vapiJNI.answer_param_code_get(swigCPtr, this);
  }
  
  /**
   * A null reason is passed through unchanged, and any handling of it is left to vapiJNI.
   */
  public void setReason(String classification) {
	vapiJNI.answer_param_reason_set(swigCPtr, this, classification);
  }
		
  public String getReason() {
    return vapiJNI.answer_param_reason_get(swigCPtr, this);
  }
}
