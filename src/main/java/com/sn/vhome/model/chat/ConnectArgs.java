/*
 * Holds the fields of one call request; mslUrl starts at a fixed default server, and the handler's
 * msl case can overwrite it later.
 */
package com.sn.vhome.model.chat;

public class ConnectArgs
{
  public String mslUrl;
  public String from;
  public String displayName;
  public String callId;
  public String to;
  public String proxyAddress;
  public String extra;
  final VsipManager manager;
  
  public ConnectArgs(VsipManager vsipManager, String callId, String from, String to, String displayName, String proxyAddress, String extra)
  {
    this.manager = vsipManager;
    this.mslUrl = "ms.server.example:5656";
    this.from = from;
    this.displayName = displayName;
    this.callId = callId;
    this.to = to;
    this.proxyAddress = proxyAddress;
    this.extra = extra;
  }
}
