package com.sn.vhome.service.callback;

/**
 * Passes both versions plus the download URL and domain.
 */
public interface InviteListener {
    void onInviteReceived(String oldVersion,String newVersion,String lastversionTime,String downloadUrl,String downloadDomain) ;

    void onRecordChanged(String lanip, String sn, String mac, String ver, String isLongConn);
}
