/*
 * Builds a DeviceClient on a worker thread, adds it to the manager's shared client list and hands
 * it to the listener through onItem.
 */
package com.sn.vhome.model.chat;

import java.io.IOException;

class ClientConnectTask implements Runnable {

    final DeviceClientManager manager;
    final String target;
    final String address;
    final String password;
    final ResponseListener listener;
    
    ClientConnectTask(DeviceClientManager aManager, String atarget, String user, String password, ResponseListener response) {
        manager = aManager;
        target = atarget;
        address = user;
        this.password = password;
        listener = response;
    }

    @Override
    public void run() {
        try {
            DeviceClient client = new DeviceClient(manager, target, address, password, listener);
            manager.clients.add(client);
            listener.onItem(client);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            listener.onFailure(1001, e.getMessage());
        } catch(IOException e) {
            e.printStackTrace();
            listener.onFailure(1002, e.getMessage());
        } catch (b.a.a.o e) {
            e.printStackTrace();
            listener.onFailure(1003, e.getMessage());
        } catch (b.a.a.m e) {
            e.printStackTrace();
            listener.onFailure(e.a(), e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure(1008, e.getMessage());
        }
    }

}
