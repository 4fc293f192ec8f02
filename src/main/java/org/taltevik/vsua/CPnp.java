/*
 * Java handle on a native CPnp object that holds its address and whether this wrapper owns it.
 * Every call forwards to vapiJNI with that address. The public constructor creates an owned native
 * object and connects it to this wrapper, so subclass overrides of on_pnp_notify_body and
 * on_pnp_terminate can be reached from the native side.
 */
package org.taltevik.vsua;

public class CPnp {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CPnp(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CPnp obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Repeat calls are harmless because the address is zeroed after the first call. The native
   * delete runs only if this wrapper owned the object.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_CPnp(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public void on_pnp_notify_body(String contentType, int length) {
    // A subclass only reaches this body through super or by not overriding the method. The
    // explicit entry then runs the base native behaviour rather than dispatching back into Java,
    // which would loop.
    if (getClass() == CPnp.class)
      vapiJNI.CPnp_on_pnp_notify_body(swigCPtr, this, contentType, length);
    else
      vapiJNI.CPnp_on_pnp_notify_bodySwigExplicitCPnp(swigCPtr, this, contentType, length);
  }

  public void on_pnp_terminate() {
    if (getClass() == CPnp.class)
      vapiJNI.CPnp_on_pnp_terminate(swigCPtr, this);
    else
      vapiJNI.CPnp_on_pnp_terminateSwigExplicitCPnp(swigCPtr, this);
  }

  public int set_pnp_enbale(int enable) {
    return vapiJNI.CPnp_set_pnp_enbale(swigCPtr, this, enable);
  }

  public int set_pnp_param(String provUri, String provLabel, String provDomain, String provUser, String provPassword) {
    return vapiJNI.CPnp_set_pnp_param(swigCPtr, this, provUri, provLabel, provDomain, provUser, provPassword);
  }

  public int set_pnp_server(String provServer, int provPort, int provTransport, int provSingle) {
    return vapiJNI.CPnp_set_pnp_server(swigCPtr, this, provServer, provPort, provTransport, provSingle);
  }

  public CPnp() {
    this(vapiJNI.new_CPnp(), true);
    vapiJNI.CPnp_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    vapiJNI.CPnp_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    vapiJNI.CPnp_change_ownership(this, swigCPtr, true);
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

}
