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
  }
}
