/*
 * A single callback that delivers the old and new version, the last version time and a download
 * URL and domain.
 */
package com.sn.vhome.service.callback;

public interface InviteListener {
    void onRecordChanged(String oldVersion,String newVersion,String lastversionTime,String downloadUrl,String downloadDomain) ;
}
