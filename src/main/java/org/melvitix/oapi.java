/*
 * Public static facade over oapiJNI. Every method forwards its arguments unchanged to the native
 * call of the same name and returns that native int as it is, with no checks and no state of its
 * own. Nothing here validates null strings or numeric ranges, so those cases go straight to the
 * native side.
 */
package org.melvitix;

public class oapi {
  public static int melvitix_search_contact_info(String value, int limit) {
    return oapiJNI.melvitix_search_contact_info(value, limit);
  }

  public static int melvitix_search_destroy() {
    return oapiJNI.melvitix_search_destroy();
  }

  public static int melvitix_search_incall_simple_info(String ext, int limit) {
    return oapiJNI.melvitix_search_incall_simple_info(ext, limit);
  }

  /**
   * Returns the native status directly; this wrapper does not track whether init has already been
   * called.
   */
  public static int melvitix_search_init() {
    return oapiJNI.melvitix_search_init();
  }

  /**
   * This is the only search call with two int arguments, and it passes of and lm on in that order.
   */
  public static int melvitix_search_org_info(String name, int of, int lm) {
    return oapiJNI.melvitix_search_org_info(name, of, lm);
  }

  public static int melvitix_search_simple_info(String key, int limit) {
    return oapiJNI.melvitix_search_simple_info(key, limit);
  }

  public static int melvitix_set_all_entries(String list) {
    return oapiJNI.melvitix_set_all_entries(list);
  }

  public static int melvitix_set_base(String bs) {
    return oapiJNI.melvitix_set_base(bs);
  }

  public static int melvitix_set_bind_dn(String dn) {
    return oapiJNI.melvitix_set_bind_dn(dn);
  }

  public static int melvitix_set_contact_filters(String list) {
    return oapiJNI.melvitix_set_contact_filters(list);
  }

  public static int melvitix_set_debug_level(int lvl) {
    return oapiJNI.melvitix_set_debug_level(lvl);
  }

  public static int melvitix_set_host(String host) {
    return oapiJNI.melvitix_set_host(host);
  }

  public static int melvitix_set_incall_filter(String flt) {
    return oapiJNI.melvitix_set_incall_filter(flt);
  }

  public static int melvitix_set_ldap_version(int ver) {
    return oapiJNI.melvitix_set_ldap_version(ver);
  }

  public static int melvitix_set_name_entries(String list) {
    return oapiJNI.melvitix_set_name_entries(list);
  }

  public static int melvitix_set_net_timeout(int tm) {
    return oapiJNI.melvitix_set_net_timeout(tm);
  }

  public static int melvitix_set_outcall_filter(String flt) {
    return oapiJNI.melvitix_set_outcall_filter(flt);
  }

  public static int melvitix_set_passwd(String pwd) {
    return oapiJNI.melvitix_set_passwd(pwd);
  }

  public static int melvitix_set_phone_entries(String list) {
    return oapiJNI.melvitix_set_phone_entries(list);
  }

  public static int melvitix_set_port(int port) {
    return oapiJNI.melvitix_set_port(port);
  }

  public static int melvitix_set_size_limit(int lm) {
    return oapiJNI.melvitix_set_size_limit(lm);
  }

  public static int melvitix_set_time_limit(int tm) {
    return oapiJNI.melvitix_set_time_limit(tm);
  }

  /**
   * tls is an int rather than a boolean and is forwarded exactly as given.
   */
  public static int melvitix_set_tls_enable(int tls) {
    return oapiJNI.melvitix_set_tls_enable(tls);
  }

  /**
   * Both the native pointer and the Java object are sent. For a null ref, getCPtr yields 0, so
   * null travels as pointer 0 together with a null object.
   */
  public static void setCallbackObject(Callback ref) {
    oapiJNI.setCallbackObject(Callback.getCPtr(ref), ref);
  }

}
