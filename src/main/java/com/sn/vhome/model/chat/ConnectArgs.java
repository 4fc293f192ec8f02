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
  // the same values under the names the play callbacks read: nid callId, did from, subDid to;
  // record and filePath are the relay file of a recorded playback, null for live view
  public String nid;
  public String did;
  public String subDid;
  public String record;
  public String filePath;
  final VsipManager manager;
  
  /**
   * Argument order is callId, from, to, then display name, proxy and extra; mslUrl starts at the
   * default server until a 24596 message replaces it.
   */
  public ConnectArgs(VsipManager paramVsipManager, String paramString, String paramString2, String paramString3, String displayName, String proxyAddress, String extra)
  {
    this.manager = paramVsipManager;
    this.mslUrl = "ms.server.example:5656";
    this.from = paramString2;
    this.displayName = displayName;
    this.callId = paramString;
    this.to = paramString3;
    this.proxyAddress = proxyAddress;
    this.extra = extra;
    this.nid = paramString;
    this.did = paramString2;
    this.subDid = paramString3;
    this.record = proxyAddress;
    this.filePath = proxyAddress;
  }
}
