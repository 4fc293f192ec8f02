/*
 * Handles the delete entry of MainRoomFragment's floor/room menu. It deletes the selected floor
 * through the owner's nexus service, or the selected room when no floor is selected, and then
 * closes the menu. Before sending either request it checks that the service has a live connection.
 */
package com.sn.vhome.ui.main;

import android.view.View;

class BindClickListener implements View.OnClickListener {
    final MainRoomFragment owner;

    BindClickListener(MainRoomFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // A selected floor takes precedence, so the room is deleted only when selectedFloor is
        // null.
        if (this.owner.selectedFloor != null) {
            if (this.owner.nexusService != null) {
                // With no live connection, no request is sent: an error is posted to the owner's
                // handler, the progress dialog is dismissed and a reconnect is started. The early
                // return also skips dismissFloorMenu, so the menu stays open.
                if (this.owner.nexusService.getConnection() == null || !this.owner.nexusService.getConnection().isConnected()) {
                    this.owner.postDelayedError(this.owner.handler, 2);
                    this.owner.dismissProgressDialog();
                    this.owner.nexusService.reconnect();
                    return;
                }
                this.owner.nexusService.deleteFloor(this.owner.selectedFloor.getNid(), this.owner.selectedFloor.getDid(), this.owner.selectedFloor.getFloorId());
                // The progress dialog appears only after the delete request has been issued.
                this.owner.showProgressDialog();
            }
        } else if (this.owner.selectedRoom != null && this.owner.nexusService != null) {
            if (this.owner.nexusService.getConnection() == null || !this.owner.nexusService.getConnection().isConnected()) {
                this.owner.postDelayedError(this.owner.handler, 2);
                this.owner.dismissProgressDialog();
                this.owner.nexusService.reconnect();
                return;
            }
            this.owner.nexusService.deleteRoom(this.owner.selectedRoom.getNid(), this.owner.selectedRoom.getDid(), this.owner.selectedRoom.getFloorId(), this.owner.selectedRoom.getRoomId());
            this.owner.showProgressDialog();
        }
        // This is reached after a request is sent, and also when nothing applies (no selection or
        // no service), so the menu closes in those cases too.
        this.owner.dismissFloorMenu();
    }
}
