/*
 * Java peer of a native Callback object that holds its address and whether Java owns that memory.
 * The public constructor creates the native object and connects it as a SWIG director, so native
 * events reach the on_ methods and subclasses override them to handle those events. delete,
 * finalize and the two ownership methods decide whether the native object is freed from Java or
 * left to the native side.
 */
package org.melvitix;

public class Callback {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public Callback() {
    // The delegated constructor must store the pointer and ownership flag before director_connect
    // reads them, and the final true asks for a weak global reference.
    this(oapiJNI.new_Callback(), true);
    oapiJNI.Callback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  protected Callback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Callback obj) {
    // A null wrapper maps to pointer 0, and setCallbackObject forwards that 0 unchanged.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    // Zeroing the pointer turns every later call into a no-op, including the one from finalize.
    // The native object is freed only while Java owns it.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        oapiJNI.delete_Callback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public void on_bind_result(int result) {
    // An exact Callback instance calls the plain native entry. A subclass calls the SwigExplicit
    // variant, which under SWIG directors runs the base native body instead of dispatching back
    // into the Java override.
    if (getClass() == Callback.class) oapiJNI.Callback_on_bind_result(swigCPtr, this, result); else oapiJNI.Callback_on_bind_resultSwigExplicitCallback(swigCPtr, this, result);
  }

  public void on_error_msg(int error_code, String error_msg) {
    if (getClass() == Callback.class) oapiJNI.Callback_on_error_msg(swigCPtr, this, error_code, error_msg); else oapiJNI.Callback_on_error_msgSwigExplicitCallback(swigCPtr, this, error_code, error_msg);
  }

  public void on_loging(int lvl, String buf, int mt) {
    if (getClass() == Callback.class) oapiJNI.Callback_on_loging(swigCPtr, this, lvl, buf, mt); else oapiJNI.Callback_on_logingSwigExplicitCallback(swigCPtr, this, lvl, buf, mt);
  }

  public void on_org_search_result(int result, String json_result, int count) {
    if (getClass() == Callback.class) oapiJNI.Callback_on_org_search_result(swigCPtr, this, result, json_result, count); else oapiJNI.Callback_on_org_search_resultSwigExplicitCallback(swigCPtr, this, result, json_result, count);
  }

  public void on_search_result(int result, String json_result, int count) {
    if (getClass() == Callback.class) oapiJNI.Callback_on_search_result(swigCPtr, this, result, json_result, count); else oapiJNI.Callback_on_search_resultSwigExplicitCallback(swigCPtr, this, result, json_result, count);
  }

  public void on_simple_incall_search_result(int result, String json_result, int count) {
    if (getClass() == Callback.class) oapiJNI.Callback_on_simple_incall_search_result(swigCPtr, this, result, json_result, count); else oapiJNI.Callback_on_simple_incall_search_resultSwigExplicitCallback(swigCPtr, this, result, json_result, count);
  }

  public void on_simple_search_result(int result, String json_result, int count) {
    if (getClass() == Callback.class) oapiJNI.Callback_on_simple_search_result(swigCPtr, this, result, json_result, count); else oapiJNI.Callback_on_simple_search_resultSwigExplicitCallback(swigCPtr, this, result, json_result, count);
  }

  public void on_stack_state(int conn_num) {
    if (getClass() == Callback.class) oapiJNI.Callback_on_stack_state(swigCPtr, this, conn_num); else oapiJNI.Callback_on_stack_stateSwigExplicitCallback(swigCPtr, this, conn_num);
  }

  protected void swigDirectorDisconnect() {
    // Ownership is cleared first, so delete only drops the pointer and leaves the native object
    // alive.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    oapiJNI.Callback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    oapiJNI.Callback_change_ownership(this, swigCPtr, true);
  }

}
