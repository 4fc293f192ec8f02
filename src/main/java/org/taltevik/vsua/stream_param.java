/*
 * Presents a native stream_param record as Java accessors over one long handle, with no field
 * values stored in Java. Most accessors move int values, the ports move long values, and several
 * move Strings, each through a vapiJNI getter or setter that takes the handle and this object. The
 * tx/rx srtp and aac members are nested records. Their getters return non-owning wrapper views,
 * and their setters take the handle of a wrapper that the caller supplies. The public constructor
 * creates and owns a record, and delete() or finalize() releases it once.
 */
package org.taltevik.vsua;

public class stream_param {
  /**
   * Shared by every accessor and by the nested-record getters, which pass it to vapiJNI to locate
   * the nested handles. It becomes zero after delete().
   */
  private long swigCPtr;
  /**
   * Controls whether delete() calls vapiJNI.delete_stream_param. It is cleared first, so the
   * release cannot happen twice.
   */
  protected boolean swigCMemOwn;

  /**
   * Used for handles this wrapper did not create. Passing false leaves the release to whoever owns
   * the record.
   */
  protected stream_param(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null argument yields 0, and otherwise the stored handle is returned as is, even if it is
   * already 0.
   */
  protected static long getCPtr(stream_param obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Lets garbage collection release an owned record that was never explicitly deleted. It goes
   * through the same guarded delete().
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, and it checks the handle before the ownership flag. For example, owned handle 9
   * leads to ownership false, vapiJNI.delete_stream_param(9) and then handle 0. Any later call,
   * including from finalize(), exits at the first check.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_stream_param(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Like every int accessor below, it does no range or state check in Java, and the value goes
   * straight to vapiJNI with the current handle.
   */
  public void setLabel_id(int value) {
    vapiJNI.stream_param_label_id_set(swigCPtr, this, value);
  }

  public int getLabel_id() {
    return vapiJNI.stream_param_label_id_get(swigCPtr, this);
  }

  public void setContent(int value) {
    vapiJNI.stream_param_content_set(swigCPtr, this, value);
  }

  public int getContent() {
    return vapiJNI.stream_param_content_get(swigCPtr, this);
  }

  public void setMedia_type(int value) {
    vapiJNI.stream_param_media_type_set(swigCPtr, this, value);
  }

  public int getMedia_type() {
    return vapiJNI.stream_param_media_type_get(swigCPtr, this);
  }

  public void setTp_proto(int value) {
    vapiJNI.stream_param_tp_proto_set(swigCPtr, this, value);
  }

  public int getTp_proto() {
    return vapiJNI.stream_param_tp_proto_get(swigCPtr, this);
  }

  public void setDir(int value) {
    vapiJNI.stream_param_dir_set(swigCPtr, this, value);
  }

  public int getDir() {
    return vapiJNI.stream_param_dir_get(swigCPtr, this);
  }

  /**
   * Bitrate, size and rate values are plain ints here, so Java can pass any signed 32-bit value,
   * including negatives.
   */
  public void setCn_bitrate(int value) {
    vapiJNI.stream_param_cn_bitrate_set(swigCPtr, this, value);
  }

  public int getCn_bitrate() {
    return vapiJNI.stream_param_cn_bitrate_get(swigCPtr, this);
  }

  public void setEnc_width(int value) {
    vapiJNI.stream_param_enc_width_set(swigCPtr, this, value);
  }

  public int getEnc_width() {
    return vapiJNI.stream_param_enc_width_get(swigCPtr, this);
  }

  public void setEnc_height(int value) {
    vapiJNI.stream_param_enc_height_set(swigCPtr, this, value);
  }

  public int getEnc_height() {
    return vapiJNI.stream_param_enc_height_get(swigCPtr, this);
  }

  public void setDec_width(int value) {
    vapiJNI.stream_param_dec_width_set(swigCPtr, this, value);
  }

  public int getDec_width() {
    return vapiJNI.stream_param_dec_width_get(swigCPtr, this);
  }

  public void setDec_height(int value) {
    vapiJNI.stream_param_dec_height_set(swigCPtr, this, value);
  }

  public int getDec_height() {
    return vapiJNI.stream_param_dec_height_get(swigCPtr, this);
  }

  public void setEnc_max_bps(int value) {
    vapiJNI.stream_param_enc_max_bps_set(swigCPtr, this, value);
  }

  public int getEnc_max_bps() {
    return vapiJNI.stream_param_enc_max_bps_get(swigCPtr, this);
  }

  public void setEnc_avg_bps(int value) {
    vapiJNI.stream_param_enc_avg_bps_set(swigCPtr, this, value);
  }

  public int getEnc_avg_bps() {
    return vapiJNI.stream_param_enc_avg_bps_get(swigCPtr, this);
  }

  public void setFps(int value) {
    vapiJNI.stream_param_fps_set(swigCPtr, this, value);
  }

  public int getFps() {
    return vapiJNI.stream_param_fps_get(swigCPtr, this);
  }

  public void setFrm_ptime(int value) {
    vapiJNI.stream_param_frm_ptime_set(swigCPtr, this, value);
  }

  public int getFrm_ptime() {
    return vapiJNI.stream_param_frm_ptime_get(swigCPtr, this);
  }

  public void setRx_pt(int value) {
    vapiJNI.stream_param_rx_pt_set(swigCPtr, this, value);
  }

  public int getRx_pt() {
    return vapiJNI.stream_param_rx_pt_get(swigCPtr, this);
  }

  public void setTx_pt(int value) {
    vapiJNI.stream_param_tx_pt_set(swigCPtr, this, value);
  }

  public int getTx_pt() {
    return vapiJNI.stream_param_tx_pt_get(swigCPtr, this);
  }

  public void setChannel(int value) {
    vapiJNI.stream_param_channel_set(swigCPtr, this, value);
  }

  public int getChannel() {
    return vapiJNI.stream_param_channel_get(swigCPtr, this);
  }

  public void setAvg_bps(int value) {
    vapiJNI.stream_param_avg_bps_set(swigCPtr, this, value);
  }

  public int getAvg_bps() {
    return vapiJNI.stream_param_avg_bps_get(swigCPtr, this);
  }

  public void setMax_bps(int value) {
    vapiJNI.stream_param_max_bps_set(swigCPtr, this, value);
  }

  public int getMax_bps() {
    return vapiJNI.stream_param_max_bps_get(swigCPtr, this);
  }

  public void setSecure(int value) {
    vapiJNI.stream_param_secure_set(swigCPtr, this, value);
  }

  public int getSecure() {
    return vapiJNI.stream_param_secure_get(swigCPtr, this);
  }

  public void setMtu(int value) {
    vapiJNI.stream_param_mtu_set(swigCPtr, this, value);
  }

  public int getMtu() {
    return vapiJNI.stream_param_mtu_get(swigCPtr, this);
  }

  public void setClock_rate(int value) {
    vapiJNI.stream_param_clock_rate_set(swigCPtr, this, value);
  }

  public int getClock_rate() {
    return vapiJNI.stream_param_clock_rate_get(swigCPtr, this);
  }

  /**
   * The Java String is forwarded to vapiJNI without a length or null check in this class.
   */
  public void setCodec_name(String value) {
    vapiJNI.stream_param_codec_name_set(swigCPtr, this, value);
  }

  public String getCodec_name() {
    return vapiJNI.stream_param_codec_name_get(swigCPtr, this);
  }

  /**
   * Sends both the raw handle from srtp_crypto_param.getCPtr, which is 0 for null, and the wrapper
   * itself. The ownership flag of the supplied wrapper is not changed here.
   */
  public void setTx_srtp(srtp_crypto_param value) {
    vapiJNI.stream_param_tx_srtp_set(swigCPtr, this, srtp_crypto_param.getCPtr(value), value);
  }

  /**
   * Returns null when vapiJNI gives handle 0, and otherwise returns a new srtp_crypto_param built
   * with ownership false. Calling delete() on that view only zeroes the view's own handle. The
   * view keeps only the raw handle and no reference to this stream_param, so nothing on the Java
   * side keeps this wrapper reachable while the view is in use.
   */
  public srtp_crypto_param getTx_srtp() {
    long cPtr = vapiJNI.stream_param_tx_srtp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new srtp_crypto_param(cPtr, false);
  }

  /**
   * Works the same way as setTx_srtp, using the rx member.
   */
  public void setRx_srtp(srtp_crypto_param value) {
    vapiJNI.stream_param_rx_srtp_set(swigCPtr, this, srtp_crypto_param.getCPtr(value), value);
  }

  /**
   * This is a new non-owning view on each call, so two calls give two distinct Java objects.
   */
  public srtp_crypto_param getRx_srtp() {
    long cPtr = vapiJNI.stream_param_rx_srtp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new srtp_crypto_param(cPtr, false);
  }

  public void setPackings(int value) {
    vapiJNI.stream_param_packings_set(swigCPtr, this, value);
  }

  public int getPackings() {
    return vapiJNI.stream_param_packings_get(swigCPtr, this);
  }

  public void setRaddr(String value) {
    vapiJNI.stream_param_raddr_set(swigCPtr, this, value);
  }

  public String getRaddr() {
    return vapiJNI.stream_param_raddr_get(swigCPtr, this);
  }

  /**
   * The ports use long rather than int, and this class accepts any long value without a range
   * check before calling vapiJNI.
   */
  public void setRport(long value) {
    vapiJNI.stream_param_rport_set(swigCPtr, this, value);
  }

  public long getRport() {
    return vapiJNI.stream_param_rport_get(swigCPtr, this);
  }

  public void setRtcp_raddr(String value) {
    vapiJNI.stream_param_rtcp_raddr_set(swigCPtr, this, value);
  }

  public String getRtcp_raddr() {
    return vapiJNI.stream_param_rtcp_raddr_get(swigCPtr, this);
  }

  /**
   * The RTCP port also crosses as a long, separate from the RTP port set by setRport.
   */
  public void setRtcp_rport(long value) {
    vapiJNI.stream_param_rtcp_rport_set(swigCPtr, this, value);
  }

  public long getRtcp_rport() {
    return vapiJNI.stream_param_rtcp_rport_get(swigCPtr, this);
  }

  public void setLaddr(String value) {
    vapiJNI.stream_param_laddr_set(swigCPtr, this, value);
  }

  public String getLaddr() {
    return vapiJNI.stream_param_laddr_get(swigCPtr, this);
  }

  /**
   * The local port follows the same long convention as the remote ports above.
   */
  public void setLport(long value) {
    vapiJNI.stream_param_lport_set(swigCPtr, this, value);
  }

  public long getLport() {
    return vapiJNI.stream_param_lport_get(swigCPtr, this);
  }

  public void setRx_ulpfec_pt(int value) {
    vapiJNI.stream_param_rx_ulpfec_pt_set(swigCPtr, this, value);
  }

  public int getRx_ulpfec_pt() {
    return vapiJNI.stream_param_rx_ulpfec_pt_get(swigCPtr, this);
  }

  public void setTx_ulpfec_pt(int value) {
    vapiJNI.stream_param_tx_ulpfec_pt_set(swigCPtr, this, value);
  }

  public int getTx_ulpfec_pt() {
    return vapiJNI.stream_param_tx_ulpfec_pt_get(swigCPtr, this);
  }

  public void setRx_red_pt(int value) {
    vapiJNI.stream_param_rx_red_pt_set(swigCPtr, this, value);
  }

  public int getRx_red_pt() {
    return vapiJNI.stream_param_rx_red_pt_get(swigCPtr, this);
  }

  public void setTx_red_pt(int value) {
    vapiJNI.stream_param_tx_red_pt_set(swigCPtr, this, value);
  }

  public int getTx_red_pt() {
    return vapiJNI.stream_param_tx_red_pt_get(swigCPtr, this);
  }

  public void setRx_fb_pt(int value) {
    vapiJNI.stream_param_rx_fb_pt_set(swigCPtr, this, value);
  }

  public int getRx_fb_pt() {
    return vapiJNI.stream_param_rx_fb_pt_get(swigCPtr, this);
  }

  public void setTx_fb_pt(int value) {
    vapiJNI.stream_param_tx_fb_pt_set(swigCPtr, this, value);
  }

  public int getTx_fb_pt() {
    return vapiJNI.stream_param_tx_fb_pt_get(swigCPtr, this);
  }

  public void setHas_fec(int value) {
    vapiJNI.stream_param_has_fec_set(swigCPtr, this, value);
  }

  public int getHas_fec() {
    return vapiJNI.stream_param_has_fec_get(swigCPtr, this);
  }

  public void setHas_cn(int value) {
    vapiJNI.stream_param_has_cn_set(swigCPtr, this, value);
  }

  public int getHas_cn() {
    return vapiJNI.stream_param_has_cn_get(swigCPtr, this);
  }

  public void setTx_cn_pt(int value) {
    vapiJNI.stream_param_tx_cn_pt_set(swigCPtr, this, value);
  }

  public int getTx_cn_pt() {
    return vapiJNI.stream_param_tx_cn_pt_get(swigCPtr, this);
  }

  public void setRx_cn_pt(int value) {
    vapiJNI.stream_param_rx_cn_pt_set(swigCPtr, this, value);
  }

  public int getRx_cn_pt() {
    return vapiJNI.stream_param_rx_cn_pt_get(swigCPtr, this);
  }

  public void setSupport_rfc2833(int value) {
    vapiJNI.stream_param_support_rfc2833_set(swigCPtr, this, value);
  }

  public int getSupport_rfc2833() {
    return vapiJNI.stream_param_support_rfc2833_get(swigCPtr, this);
  }

  public void setReserve(int value) {
    vapiJNI.stream_param_reserve_set(swigCPtr, this, value);
  }

  public int getReserve() {
    return vapiJNI.stream_param_reserve_get(swigCPtr, this);
  }

  public void setTx_telephone_pt(int value) {
    vapiJNI.stream_param_tx_telephone_pt_set(swigCPtr, this, value);
  }

  public int getTx_telephone_pt() {
    return vapiJNI.stream_param_tx_telephone_pt_get(swigCPtr, this);
  }

  public void setRx_telephone_pt(int value) {
    vapiJNI.stream_param_rx_telephone_pt_set(swigCPtr, this, value);
  }

  public int getRx_telephone_pt() {
    return vapiJNI.stream_param_rx_telephone_pt_get(swigCPtr, this);
  }

  public void setPrivate_crypto(int value) {
    vapiJNI.stream_param_private_crypto_set(swigCPtr, this, value);
  }

  public int getPrivate_crypto() {
    return vapiJNI.stream_param_private_crypto_get(swigCPtr, this);
  }

  /**
   * Uses the same pattern as the srtp setters: it passes aac_encoder_params.getCPtr of the
   * argument together with the argument itself.
   */
  public void setRx_aac(aac_encoder_params value) {
    vapiJNI.stream_param_rx_aac_set(swigCPtr, this, aac_encoder_params.getCPtr(value), value);
  }

  /**
   * A handle of 0 gives null. Otherwise the wrapper is built with false as its ownership argument,
   * so it refers to the record nested in this stream_param and does not manage it.
   */
  public aac_encoder_params getRx_aac() {
    long cPtr = vapiJNI.stream_param_rx_aac_get(swigCPtr, this);
    return (cPtr == 0) ? null : new aac_encoder_params(cPtr, false);
  }

  public void setTx_aac(aac_encoder_params value) {
    vapiJNI.stream_param_tx_aac_set(swigCPtr, this, aac_encoder_params.getCPtr(value), value);
  }

  /**
   * Creates a new view on each call, as getRx_aac does.
   */
  public aac_encoder_params getTx_aac() {
    long cPtr = vapiJNI.stream_param_tx_aac_get(swigCPtr, this);
    return (cPtr == 0) ? null : new aac_encoder_params(cPtr, false);
  }

  public void setRtcp_fb_type_fir(int value) {
    vapiJNI.stream_param_rtcp_fb_type_fir_set(swigCPtr, this, value);
  }

  public int getRtcp_fb_type_fir() {
    return vapiJNI.stream_param_rtcp_fb_type_fir_get(swigCPtr, this);
  }

  public void setRtcp_fb_type_nack(int value) {
    vapiJNI.stream_param_rtcp_fb_type_nack_set(swigCPtr, this, value);
  }

  public int getRtcp_fb_type_nack() {
    return vapiJNI.stream_param_rtcp_fb_type_nack_get(swigCPtr, this);
  }

  public void setRtcp_fb_type_tmmbr(int value) {
    vapiJNI.stream_param_rtcp_fb_type_tmmbr_set(swigCPtr, this, value);
  }

  public int getRtcp_fb_type_tmmbr() {
    return vapiJNI.stream_param_rtcp_fb_type_tmmbr_get(swigCPtr, this);
  }

  /**
   * Passes true for ownership, so only instances made this way release their record through
   * delete(). Instances wrapped through the protected constructor with false never do.
   */
  public stream_param() {
    this(vapiJNI.new_stream_param(), true);
  }

}
