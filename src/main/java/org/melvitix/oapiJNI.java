/*
 * Declares the native entry points behind oapi and Callback, along with the Java upcalls that the
 * native side uses. The setters and search calls take plain ints and Strings and return int. The
 * Callback methods take the raw pointer followed by the Java object. The static SwigDirector
 * methods forward each native event to the Callback instance's overridable method, so a subclass
 * override receives it. Loading the class runs swig_module_init once, before any of these can be
 * used from Java.
 */
package org.melvitix;

public class oapiJNI {
  /**
   * Configuration setters, one per value: each takes a single int or String argument, and oapi
   * passes its int result back unchanged.
   */
  public final static native int melvitix_set_debug_level(int jarg1);
  public final static native int melvitix_set_host(String jarg1);
  public final static native int melvitix_set_port(int jarg1);
  public final static native int melvitix_set_ldap_version(int jarg1);
  public final static native int melvitix_set_base(String jarg1);
  public final static native int melvitix_set_bind_dn(String jarg1);
  public final static native int melvitix_set_passwd(String jarg1);
  public final static native int melvitix_set_phone_entries(String jarg1);
  public final static native int melvitix_set_name_entries(String jarg1);
  public final static native int melvitix_set_all_entries(String jarg1);
  public final static native int melvitix_set_time_limit(int jarg1);
  public final static native int melvitix_set_size_limit(int jarg1);
  public final static native int melvitix_set_net_timeout(int jarg1);
  public final static native int melvitix_set_tls_enable(int jarg1);
  public final static native int melvitix_set_incall_filter(String jarg1);
  public final static native int melvitix_set_outcall_filter(String jarg1);
  public final static native int melvitix_set_contact_filters(String jarg1);
  /**
   * Search calls: init and destroy take no arguments, the three simple queries take a String and a
   * limit, and the org query takes a String plus two ints.
   */
  public final static native int melvitix_search_init();
  public final static native int melvitix_search_simple_info(String jarg1, int jarg2);
  public final static native int melvitix_search_contact_info(String jarg1, int jarg2);
  public final static native int melvitix_search_incall_simple_info(String jarg1, int jarg2);
  public final static native int melvitix_search_org_info(String jarg1, int jarg2, int jarg3);
  public final static native int melvitix_search_destroy();
  /**
   * new_Callback returns the native address that Callback stores, and delete_Callback frees the
   * object at that same address.
   */
  public final static native long new_Callback();
  public final static native void delete_Callback(long jarg1);
  /**
   * Each of these takes the pointer and the owning Java object; Callback calls them only when its
   * runtime class is exactly Callback.
   */
  public final static native void Callback_on_bind_result(long jarg1, Callback jarg1_, int jarg2);
  public final static native void Callback_on_search_result(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4);
  public final static native void Callback_on_simple_search_result(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4);
  public final static native void Callback_on_simple_incall_search_result(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4);
  public final static native void Callback_on_org_search_result(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4);
  public final static native void Callback_on_error_msg(long jarg1, Callback jarg1_, int jarg2, String jarg3);
  public final static native void Callback_on_loging(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4);
  public final static native void Callback_on_stack_state(long jarg1, Callback jarg1_, int jarg2);
  /**
   * Here the argument order is object first and pointer second, unlike the other Callback methods.
   */
  public final static native void Callback_change_ownership(Callback jarg1, long jarg1_, boolean jarg2);
  /**
   * Called once from the public Callback constructor to link the Java object with its native peer.
   */
  public final static native void Callback_director_connect(Callback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void setCallbackObject(long jarg1, Callback jarg1_);
  /**
   * Explicit variants that Callback uses when the instance is a subclass, so the base native
   * implementation runs without a fresh virtual dispatch.
   */
  public final static native void Callback_on_bind_resultSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2);
  public final static native void Callback_on_error_msgSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3);
  public final static native void Callback_on_logingSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4);
  public final static native void Callback_on_org_search_resultSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4);
  public final static native void Callback_on_search_resultSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4);
  public final static native void Callback_on_simple_incall_search_resultSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4);
  public final static native void Callback_on_simple_search_resultSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2, String jarg3, int jarg4);
  public final static native void Callback_on_stack_stateSwigExplicitCallback(long jarg1, Callback jarg1_, int jarg2);

  /**
   * Upcall targets for SWIG directors: each one calls the virtual Java method on self, so
   * overriding on_bind_result in a subclass is enough to receive the event.
   */
  public static void SwigDirector_Callback_on_bind_result(Callback self, int result) {
    self.on_bind_result(result);
  }

  public static void SwigDirector_Callback_on_error_msg(Callback self, int error_code, String error_msg) {
    self.on_error_msg(error_code, error_msg);
  }

  public static void SwigDirector_Callback_on_loging(Callback self, int lvl, String buf, int mt) {
    self.on_loging(lvl, buf, mt);
  }

  public static void SwigDirector_Callback_on_org_search_result(Callback self, int result, String json_result, int count) {
    self.on_org_search_result(result, json_result, count);
  }

  public static void SwigDirector_Callback_on_search_result(Callback self, int result, String json_result, int count) {
    self.on_search_result(result, json_result, count);
  }

  public static void SwigDirector_Callback_on_simple_incall_search_result(Callback self, int result, String json_result, int count) {
    self.on_simple_incall_search_result(result, json_result, count);
  }

  public static void SwigDirector_Callback_on_simple_search_result(Callback self, int result, String json_result, int count) {
    self.on_simple_search_result(result, json_result, count);
  }

  public static void SwigDirector_Callback_on_stack_state(Callback self, int conn_num) {
    self.on_stack_state(conn_num);
  }

  private final static native void swig_module_init();
  static {
    // Runs during class initialization, so the native library must already be loaded; otherwise
    // this call fails with UnsatisfiedLinkError.
    swig_module_init();
  }
}
