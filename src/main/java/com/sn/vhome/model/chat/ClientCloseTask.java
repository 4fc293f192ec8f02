/*
 * Closes a DeviceClient off the caller's thread, then drops it from the manager's list, freeing
 * room under DeviceClientManager's client limit.
 */
package com.sn.vhome.model.chat;

class ClientCloseTask implements Runnable {

    final DeviceClientManager manager;
    final DeviceClient client;
    
    ClientCloseTask(DeviceClientManager aManager, DeviceClient aClient) {
        manager = aManager;
        client = aClient;
    }

    @Override
    public void run() {
        client.close();
        manager.clients.remove(client);
    }
    
}
