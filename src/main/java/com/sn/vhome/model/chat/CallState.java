/*
 * Tracks the connection attempts for one stream: the target StreamSource, whether the call is
 * direct, the bit rate and how many URL types have been handed out. nextConnectType and hasNextUrl
 * share attemptCount, and resetAttempts or reset start the sequence again.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.model.device.PresenceState;
import com.sn.vhome.model.device.StreamSource;
import com.sn.vhome.model.device.UrlType;

class CallState
{
  private StreamSource device = null;
  boolean isDirect;
  // set once the media setting of this call is saved
  boolean settingSaved = false;
  private int lastError = 0;
  private String uri = null;
  private int attemptCount = 0;
  private int bitRate = -1;
  private UrlType connectType = null;
  final VsipManager manager;
  
  public CallState(VsipManager vsipManager, String uri, boolean direct, StreamSource device)
  {
    this.manager = vsipManager;
    this.uri = uri;
    this.isDirect = direct;
    // Without a device, a placeholder is built whose token is the pending call's server, or the
    // fixed default when no server is known.
    if (device == null)
    {
      device = new StreamSource();
      if ((this.manager.pendingCall != null) && (this.manager.pendingCall.mslUrl != null)) {
        device.token = this.manager.pendingCall.mslUrl;
      } else {
        device.token = "ms.server.example:5656";
      }
    }
    this.device = device;
  }
  
  public void setBitRate(int bitRate)
  {
    this.bitRate = bitRate;
    // Only non-direct calls copy the bit rate into the device's channel field.
    if (!this.isDirect) {
      this.device.channel = bitRate;
    }
  }
  
  public boolean isDirect()
  {
    return this.isDirect;
  }
  
  public StreamSource getDevice()
  {
    return this.device;
  }
  
  public boolean isRelayRequired()
  {
    return this.device.urlType != UrlType.MSL_URL;
  }
  
  public UrlType getConnectType()
  {
    return this.connectType;
  }
  
  public UrlType nextConnectType()
  {
    UrlType urlType = null;
    // Trace: a direct call gives MSL_URL once, then null. A non-direct device of type X other than
    // MSL_URL gives X, then MSL_URL, then null; a device of type MSL_URL gives MSL_URL, then null.
    if (this.isDirect)
    {
      if (this.attemptCount == 0)
      {
        this.attemptCount = (1 + this.attemptCount);
        urlType = UrlType.MSL_URL;
      }
    }
    else if (this.attemptCount == 0)
    {
      this.attemptCount = (1 + this.attemptCount);
      urlType = this.device.urlType;
    }
    else if (this.attemptCount == 1)
    {
      // The count is raised here, so MSL is returned at most once after the first attempt.
      this.attemptCount = (1 + this.attemptCount);
      if (this.device.urlType != UrlType.MSL_URL) {
        urlType = UrlType.MSL_URL;
      }
    }
    this.connectType = urlType;
    return urlType;
  }
  
  public void resetAttempts()
  {
    this.attemptCount = 0;
  }
  
  public boolean isBehindNat()
  {
    // Both "behind" and "unknown" statuses count as behind NAT.
    if (this.device.status.equals(PresenceState.behind)) {
      return true;
    }
    return this.device.status.equals(PresenceState.unknown);
  }
  
  public int getBitRate()
  {
    return this.bitRate;
  }
  
  public StreamSource getMediaServer()
  {
    return this.device;
  }
  
  /**
   * True while nextConnectType still has a URL type to give.
   */
  public boolean hasNextUrl()
  {
    if (this.attemptCount == 0) {
      return true;
    }
    return this.attemptCount == 1 && !this.isDirect && this.device.urlType != UrlType.MSL_URL;
  }
  
  public void onError(int errorCode)
  {
    this.lastError = errorCode;
  }
  
  public void reset()
  {
    resetAttempts();
  }
}
