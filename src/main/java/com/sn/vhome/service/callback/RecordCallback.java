/*
 * Listener for record updates, flags, removal and unbind failures from ModelHub. ModelHub passes
 * arguments by position, so its channelId and recordId arrive here as did and dcode.
 */
package com.sn.vhome.service.callback;

public interface RecordCallback {

    void onRecordRemoved(String from);

    void onChannelUnbindFailed(String from, String pin);

    void onRecordUpdated(String gid, String did, String dcode, String dvalue, String setType);
    void onRecordFlagged(String gid , String did , String dcode, String dvalue, boolean isExecute);
    void onRecordFlaggedTag(String gid , String did , String dcode , String dvalue,
                            boolean isExecute, String setType);
    void onRecordFull(String gid ,String did ,String dcode ,String dvalue ,String setType ,String tag);

}
