/*
 * Each call delivers one page: its seq and error, the items, the total count and a completion
 * flag.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.ShareItem;

import java.util.List;

/**
 * Pages of the share list of a camera.
 */
public interface ShareListCallback {
    void onShareListReceived(String jid, String did, String subDid, int seq, int error, List<ShareItem> items, int totalCount, boolean complete);
}
