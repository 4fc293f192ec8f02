/*
 * Listener for record events that also carry a LiveStream, from ModelHub's two owner notify
 * methods. ModelHub's from argument arrives here as deviceValue.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.LiveStream;

public interface RecordOwnerCallback {

    void onRecordOwner(String gid ,String did ,
                       String deviceCode ,String deviceValue ,String setType ,
                       LiveStream liveStream );

    void onRecordFlagOwner(String gid ,String did ,
                           String deviceCode ,String deviceValue , boolean isExecute,
                           LiveStream liveStream);
}
