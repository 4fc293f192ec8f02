/*
 * Wraps one native account-parameter record behind a Java object that holds only the record's
 * address in swigCPtr and an ownership flag in swigCMemOwn. The public constructor asks vapiJNI to
 * allocate the record and marks it owned. Every setter and getter then passes that address and the
 * wrapper itself to a matching vapiJNI call, so no field value is kept on the Java side. delete,
 * called directly or through finalize, frees an owned record once and zeroes the address, so the
 * accessors are meant to be used before it runs.
 */
package org.taltevik.vsua;

public class acc_param {
  /**
   * Allocates a fresh native record through vapiJNI.new_acc_param and passes true as the ownership
   * flag, so this wrapper's delete is the one that frees it.
   */
  public acc_param () {
    this(vapiJNI.new_acc_param(), true);
  }
  
  /**
   * Native address of the wrapped record; 0 means there is none, either because delete has run or
   * because a zero address was given to the protected constructor.
   */
  private long swigCPtr;
  /**
   * True only while this wrapper is responsible for freeing the record; delete clears it before
   * freeing, so a repeated delete cannot free twice.
   */
  protected boolean swigCMemOwn;
  
  /**
   * Adopts an existing native address without allocating; with cMemoryOwn false the wrapper only
   * views the record, e.g. (addr, false) followed by delete() just sets swigCPtr to 0 and leaves
   * the native memory alone.
   */
  protected acc_param(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Unwraps an instance to its raw address for package code and subclasses, mapping a null wrapper
   * to 0 instead of throwing; after delete it also yields 0.
   */
  protected static long getCPtr(acc_param obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Lets garbage collection free an owned record that was never deleted explicitly; because delete
   * is idempotent, an explicit delete followed by this finalizer still frees the record only once.
   */
  @Override
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized so that an explicit call racing with the finalizer sees one consistent pointer
   * and flag; for an owned wrapper the first call frees through delete_acc_param and sets swigCPtr
   * to 0, and a second call finds 0 and returns at once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the native free so the flag never claims memory that has already been
        // released.
        swigCMemOwn = false;
        vapiJNI.delete_acc_param(swigCPtr);
      }
      // Zeroed whether or not the record was owned, so a non-owning wrapper also drops the
      // address.
      swigCPtr = 0;
    }
  }
  
  /**
   * Like every setter below, hands the address, this wrapper and the value straight to vapiJNI;
   * passing this keeps the wrapper reachable during the native call, so the finalizer cannot free
   * the record midway. No null or length check is done in Java.
   */
  public void setId (String value) {
	vapiJNI.acc_param_id_set(swigCPtr, this, value);
  }
  
  /**
   * Like every getter below, reads through vapiJNI on each call instead of returning a cached
   * copy, because this class stores no field values of its own.
   */
  public String getId () {
	return vapiJNI.acc_param_id_get(swigCPtr, this);
  }

  public void setUsername(String value) {
	vapiJNI.acc_param_username_set(swigCPtr, this, value);
  }
	
  public String getUsername() {
	return vapiJNI.acc_param_username_get(swigCPtr, this);
  }

  /**
   * The string goes to native storage like the others; getPassword is the only accessor here that
   * reads it back.
   */
  public void setPassword(String value) {
	vapiJNI.acc_param_password_set(swigCPtr, this, value);
  }
	
  public String getPassword() {
	return vapiJNI.acc_param_password_get(swigCPtr, this);
  }

  public void setInusername(String value) {
	vapiJNI.acc_param_inusername_set(swigCPtr, this, value);
  }

  public String getInusername() {
    return vapiJNI.acc_param_inusername_get(swigCPtr, this);
  }

  public void setInpassword(String value) {
	vapiJNI.acc_param_inpassword_set(swigCPtr, this, value);
  }
	
  public String getInpassword() {
	return vapiJNI.acc_param_inpassword_get(swigCPtr, this);
  }

  public void setRegistrar(String value) {
	vapiJNI.acc_param_registrar_set(swigCPtr, this, value);
  }

  public String getRegistrar() {
	return vapiJNI.acc_param_registrar_get(swigCPtr, this);
  }

  public void setRealm(String value) {
	vapiJNI.acc_param_realm_set(swigCPtr, this, value);
  }

  public String getRealm() {
    return vapiJNI.acc_param_realm_get(swigCPtr, this);
  }

  public void setProxy(String value) {
	vapiJNI.acc_param_proxy_set(swigCPtr, this, value);
  }

  public String getProxy() {
    return vapiJNI.acc_param_proxy_get(swigCPtr, this);
  }

  public void setBakproxy(String value) {
	vapiJNI.acc_param_bakproxy_set(swigCPtr, this, value);
  }

  public String getBakproxy() {
    return vapiJNI.acc_param_bakproxy_get(swigCPtr, this);
  }

  /**
   * Int fields such as this one pass through unchanged: a value like -1 reaches vapiJNI as -1,
   * because no bounds are enforced in Java.
   */
  public void setIce_nominated_check_delay(int value) {
     vapiJNI.acc_param_ice_nominated_check_delay_set(swigCPtr, this, value);
  }

  public int getIce_nominated_check_delay() {
    return vapiJNI.acc_param_ice_nominated_check_delay_get(swigCPtr, this);
  }

  /**
   * contact_params and contact_uri_params are separate native fields with separate vapiJNI entry
   * points; setting one does not touch the other.
   */
  public void setContact_params(String value) {
	vapiJNI.acc_param_contact_params_set(swigCPtr, this, value);
  }

  public String getContact_params() {
    return vapiJNI.acc_param_contact_params_get(swigCPtr, this);
  }

  public void setContact_uri_params(String value) {
	vapiJNI.acc_param_contact_uri_params_set(swigCPtr, this, value);
  }

  public String getContact_uri_params() {
    return vapiJNI.acc_param_contact_uri_params_get(swigCPtr, this);
  }

  /**
   * Stored as a plain int with no constants or enum on the Java side, so callers must supply the
   * numeric code themselves.
   */
  public void setTransport_type(int value) {
	vapiJNI.acc_param_transport_type_set(swigCPtr, this, value);
  }

  public int getTransport_type() {
    return vapiJNI.acc_param_transport_type_get(swigCPtr, this);
  }

  /**
   * Kept apart from mwi_expires, xtblf_expires and conf_expires; setting one of these expiry
   * values leaves the others unchanged.
   */
  public void setExpires(int value) {
	 vapiJNI.acc_param_expires_set(swigCPtr, this, value);
  }

  public int getExpires() {
    return vapiJNI.acc_param_expires_get(swigCPtr, this);
  }

  public void setMwi_expires(int value) {
	vapiJNI.acc_param_mwi_expires_set(swigCPtr, this, value);
  }

  public int getMwi_expires() {
    return vapiJNI.acc_param_mwi_expires_get(swigCPtr, this);
  }

  /**
   * Typed int rather than boolean, so the value is forwarded exactly as given; no mapping such as
   * true to 1 happens in this class.
   */
  public void setRegister_on_acc_add(int value) {
	vapiJNI.acc_param_register_on_acc_add_set(swigCPtr, this, value);
  }

  public int getRegister_on_acc_add() {
    return vapiJNI.acc_param_register_on_acc_add_get(swigCPtr, this);
  }

  public void setPublish_enabled(int value) {
	vapiJNI.acc_param_publish_enabled_set(swigCPtr, this, value);
  }

  public int getPublish_enabled() {
    return vapiJNI.acc_param_publish_enabled_get(swigCPtr, this);
  }

  public void setAllow_contact_rewrite(int value) {
	vapiJNI.acc_param_allow_contact_rewrite_set(swigCPtr, this, value);
  }

  public int getAllow_contact_rewrite() {
    return vapiJNI.acc_param_allow_contact_rewrite_get(swigCPtr, this);
  }

  public void setContact_use_src_port(int value) {
    vapiJNI.acc_param_contact_use_src_port_set(swigCPtr, this, value);
  }

  public int getContact_use_src_port() {
    return vapiJNI.acc_param_contact_use_src_port_get(swigCPtr, this);
  }

  public void setAllow_via_rewrite(int value) {
    vapiJNI.acc_param_allow_via_rewrite_set(swigCPtr, this, value);
  }

  public int getAllow_via_rewrite() {
    return vapiJNI.acc_param_allow_via_rewrite_get(swigCPtr, this);
  }

  public void setUse_srtp(int value) {
	vapiJNI.acc_param_use_srtp_set(swigCPtr, this, value);
  }

  public int getUse_srtp() {
    return vapiJNI.acc_param_use_srtp_get(swigCPtr, this);
  }

  public void setSrtp_secure_signaling(int value) {
	vapiJNI.acc_param_srtp_secure_signaling_set(swigCPtr, this, value);
  }

  public int getSrtp_secure_signaling() {
    return vapiJNI.acc_param_srtp_secure_signaling_get(swigCPtr, this);
  }

  public void setSrtp_optional_dup_offer(int value) {
	vapiJNI.acc_param_srtp_optional_dup_offer_set(swigCPtr, this, value);
  }

  public int getSrtp_optional_dup_offer() {
    return vapiJNI.acc_param_srtp_optional_dup_offer_get(swigCPtr, this);
  }

  /**
   * use_ice and the ice_ settings that follow are independent fields; nothing here ties them
   * together, so setting ice_max_host_cands without changing use_ice is accepted.
   */
  public void setUse_ice(int value) {
	vapiJNI.acc_param_use_ice_set(swigCPtr, this, value);
  }

  public int getUse_ice() {
    return vapiJNI.acc_param_use_ice_get(swigCPtr, this);
  }

  public void setIce_max_host_cands(int value) {
    vapiJNI.acc_param_ice_max_host_cands_set(swigCPtr, this, value);
  }

  public int getIce_max_host_cands() {
    return vapiJNI.acc_param_ice_max_host_cands_get(swigCPtr, this);
  }

  public void setIce_aggressive(int value) {
    vapiJNI.acc_param_ice_aggressive_set(swigCPtr, this, value);
  }

  public int getIce_aggressive() {
    return vapiJNI.acc_param_ice_aggressive_get(swigCPtr, this);
  }

  public void setIce_controlled_agent_want_nom_timeout(int value) {
    vapiJNI.acc_param_ice_controlled_agent_want_nom_timeout_set(swigCPtr, this, value);
  }

  public int getIce_controlled_agent_want_nom_timeout() {
    return vapiJNI.acc_param_ice_controlled_agent_want_nom_timeout_get(swigCPtr, this);
  }

  public void setIce_always_update(int value) {
    vapiJNI.acc_param_ice_always_update_set(swigCPtr, this, value);
  }

  public int getIce_always_update() {
    return vapiJNI.acc_param_ice_always_update_get(swigCPtr, this);
  }

  public void setUse_ims(int value) {
	vapiJNI.acc_param_use_ims_set(swigCPtr, this, value);
  }

  public int getUse_ims() {
    return vapiJNI.acc_param_use_ims_get(swigCPtr, this);
  }

  public void setUse_100rel(int value) {
	vapiJNI.acc_param_use_100rel_set(swigCPtr, this, value);
  }

  public int getUse_100rel() {
    return vapiJNI.acc_param_use_100rel_get(swigCPtr, this);
  }

  /**
   * Takes a long, unlike most numeric options; the full 64-bit value is forwarded, and the getter
   * returns whatever vapiJNI hands back.
   */
  public void setUse_rfc5626(long value) {
	vapiJNI.acc_param_use_rfc5626_set(swigCPtr, this, value);
  }

  public long getUse_rfc5626() {
    return vapiJNI.acc_param_use_rfc5626_get(swigCPtr, this);
  }

  /**
   * Both rfc5626 identifiers, including the reg id, are strings, so any formatting of these values
   * is left to the caller.
   */
  public void setRfc5626_instance_id(String value) {
	vapiJNI.acc_param_rfc5626_instance_id_set(swigCPtr, this, value);
  }

  public String getRfc5626_instance_id() {
    return vapiJNI.acc_param_rfc5626_instance_id_get(swigCPtr, this);
  }

  public void setRfc5626_reg_id(String value) {
	vapiJNI.acc_param_rfc5626_reg_id_set(swigCPtr, this, value);
  }

  public String getRfc5626_reg_id() {
    return vapiJNI.acc_param_rfc5626_reg_id_get(swigCPtr, this);
  }

  public void setUse_timer(int value) {
	vapiJNI.acc_param_use_timer_set(swigCPtr, this, value);
  }

  public int getUse_timer() {
    return vapiJNI.acc_param_use_timer_get(swigCPtr, this);
  }

  /**
   * Nothing in Java compares session_timer_min_sec with session_timer_sec, so a pair such as 90
   * and 1800 is forwarded in whatever order and combination it is set.
   */
  public void setSession_timer_sec(int value) {
     vapiJNI.acc_param_session_timer_sec_set(swigCPtr,this,value);
  }

  public int getSession_timer_sec() {
    return vapiJNI.acc_param_session_timer_sec_get(swigCPtr,this);
  }

  public void setSession_timer_min_sec(int value) {
      vapiJNI.acc_param_session_timer_min_sec_set(swigCPtr,this,value);
  }

  public int getSession_timer_min_sec() {
     return vapiJNI.acc_param_session_timer_min_sec_get(swigCPtr,this);
  }

  /**
   * The turn_ server, credentials and turn_tp are separate fields with no grouping object, and
   * each one needs its own setter call.
   */
  public void setUse_turn(int value) {
	vapiJNI.acc_param_use_turn_set(swigCPtr, this, value);
  }

  public int getUse_turn() {
    return vapiJNI.acc_param_use_turn_get(swigCPtr, this);
  }

  public void setTurn_server(String value) {
	vapiJNI.acc_param_turn_server_set(swigCPtr, this, value);
  }

  public String getTurn_server() {
    return vapiJNI.acc_param_turn_server_get(swigCPtr, this);
  }

  public void setTurn_username(String value) {
	vapiJNI.acc_param_turn_username_set(swigCPtr, this, value);
  }

  public String getTurn_username() {
    return vapiJNI.acc_param_turn_username_get(swigCPtr, this);
  }

  public void setTurn_password(String value) {
	vapiJNI.acc_param_turn_password_set(swigCPtr, this, value);
  }

  public String getTurn_password() {
    return vapiJNI.acc_param_turn_password_get(swigCPtr, this);
  }

  public void setTurn_tp(int value) {
	vapiJNI.acc_param_turn_tp_set(swigCPtr, this, value);
  }

  public int getTurn_tp() {
    return vapiJNI.acc_param_turn_tp_get(swigCPtr, this);
  }

  /**
   * use_ipv6 and transport_ipv6 are separate ints; setting one does not change the other here.
   */
  public void setUse_ipv6(int value) {
	vapiJNI.acc_param_use_ipv6_set(swigCPtr, this, value);
  }

  public int getUse_ipv6() {
    return vapiJNI.acc_param_use_ipv6_get(swigCPtr, this);
  }

  public void setTransport_ipv6(int value) {
	vapiJNI.acc_param_transport_ipv6_set(swigCPtr, this, value);
  }

  public int getTransport_ipv6() {
    return vapiJNI.acc_param_transport_ipv6_get(swigCPtr, this);
  }
	
  public void setDisable_stun(int value) {
    vapiJNI.acc_param_disable_stun_set(swigCPtr, this, value);
  }
	
  public int getDisable_stun() {
    return vapiJNI.acc_param_disable_stun_get(swigCPtr, this);
  }

  public void setStun_domain(String value) {
    vapiJNI.acc_param_stun_domain_set(swigCPtr, this,value);
  }

  public String getStun_domain() {
    return vapiJNI.acc_param_stun_domain_get(swigCPtr, this);
  }

  /**
   * Long-typed like use_rfc5626 and reg_first_retry_interval, so values beyond int range are
   * forwarded without narrowing in Java.
   */
  public void setReg_use_proxy(long value) {
	vapiJNI.acc_param_reg_use_proxy_set(swigCPtr, this, value);
  }

  public long getReg_use_proxy() {
    return vapiJNI.acc_param_reg_use_proxy_get(swigCPtr, this);
  }

  public void setRegister_parse_date(int value) {
	vapiJNI.acc_param_register_parse_date_set(swigCPtr, this, value);
  }

  public int getRegister_parse_date() {
    return vapiJNI.acc_param_register_parse_date_get(swigCPtr, this);
  }

  /**
   * mwi_enabled and mwi_expires are set through separate calls, and neither setter reads or
   * adjusts the other.
   */
  public void setMwi_enabled(int value) {
	vapiJNI.acc_param_mwi_enabled_set(swigCPtr, this, value);
  }

  public int getMwi_enabled() {
    return vapiJNI.acc_param_mwi_enabled_get(swigCPtr, this);
  }

  /**
   * xtblf_sub_enabled and xtblf_expires follow the same split as the mwi_ and conf_ pairs: one int
   * each, with no link between them in Java.
   */
  public void setXtblf_sub_enabled(int value) {
	vapiJNI.acc_param_xtblf_sub_enabled_set(swigCPtr, this, value);
  }
 
  public int getXtblf_sub_enabled() {
    return vapiJNI.acc_param_xtblf_sub_enabled_get(swigCPtr, this);
  }

  public void setXtblf_expires(int value) {
	vapiJNI.acc_param_xtblf_expires_set(swigCPtr, this, value);
  }

  public int getXtblf_expires() {
    return vapiJNI.acc_param_xtblf_expires_get(swigCPtr, this);
  }

  public void setCall_hold_type(int value) {
	vapiJNI.acc_param_call_hold_type_set(swigCPtr, this, value);
  }	

  public int getCall_hold_type() {
    return vapiJNI.acc_param_call_hold_type_get(swigCPtr, this);
  }

  public void setDrop_calls_on_reg_fail(int value) {
	vapiJNI.acc_param_drop_calls_on_reg_fail_set(swigCPtr, this, value);
  }

  public int getDrop_calls_on_reg_fail() {
    return vapiJNI.acc_param_drop_calls_on_reg_fail_get(swigCPtr, this);
  }

  public void setPidf_tuple_id(String value) {
	vapiJNI.acc_param_pidf_tuple_id_set(swigCPtr, this, value);
  }

  public String getPidf_tuple_id() {
    return vapiJNI.acc_param_pidf_tuple_id_get(swigCPtr, this);
  }

  /**
   * The long value is forwarded unchanged, so 0 or a negative number reaches vapiJNI as is.
   */
  public void setReg_first_retry_interval(long value) {
	vapiJNI.acc_param_reg_first_retry_interval_set(swigCPtr, this, value);
  }

  public long getReg_first_retry_interval() {
    return vapiJNI.acc_param_reg_first_retry_interval_get(swigCPtr, this);
  }

  public void setForce_contact(String value) {
	vapiJNI.acc_param_force_contact_set(swigCPtr, this, value);
  }

  public String getForce_contact() {
    return vapiJNI.acc_param_force_contact_get(swigCPtr, this);
  }

  public void setConf_sub_enabled(int value) {
	vapiJNI.acc_param_conf_sub_enabled_set(swigCPtr, this, value);
  }

  public int getConf_sub_enabled() {
    return vapiJNI.acc_param_conf_sub_enabled_get(swigCPtr, this);
  }

  public void setConf_expires(int value) {
	vapiJNI.acc_param_conf_expires_set(swigCPtr, this, value);
  }

  public int getConf_expires() {
    return vapiJNI.acc_param_conf_expires_get(swigCPtr, this);
  }

  public void setUser_phone(int value) {
	vapiJNI.acc_param_user_phone_set(swigCPtr, this, value);
  }

  public int getUser_phone() {
    return vapiJNI.acc_param_user_phone_get(swigCPtr, this);
  }

  public void setConf_uri(String value) {
	 vapiJNI.acc_param_conf_uri_set(swigCPtr, this, value);
  }

  public String getConf_uri() {
    return vapiJNI.acc_param_conf_uri_get(swigCPtr, this);
  }

  public void setForce_callid(String value) {
	vapiJNI.acc_param_force_callid_set(swigCPtr, this, value);
  }

  public String getForce_callid() {
    return vapiJNI.acc_param_force_callid_get(swigCPtr, this);
  }

  /**
   * ka_interval, ka_data and ka_method are set field by field; updating only ka_interval changes
   * just that one field through vapiJNI.
   */
  public void setKa_interval(int value) {
	vapiJNI.acc_param_ka_interval_set(swigCPtr, this, value);
  }

  public int getKa_interval() {
    return vapiJNI.acc_param_ka_interval_get(swigCPtr, this);
  }

  public void setKa_data(String value) {
	vapiJNI.acc_param_ka_data_set(swigCPtr, this, value);
  }

  public String getKa_data() {
    return vapiJNI.acc_param_ka_data_get(swigCPtr, this);
  }

  public void setKa_method(int value) {
	vapiJNI.acc_param_ka_method_set(swigCPtr, this, value);
  }

  /**
   * Last accessor of the record; like all the others it reads through swigCPtr, which is 0 once
   * delete has run.
   */
  public int getKa_method() {
    return vapiJNI.acc_param_ka_method_get(swigCPtr, this);
  }
}
