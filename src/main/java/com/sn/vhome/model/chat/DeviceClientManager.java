/*
 * Single shared holder of open DeviceClient connections; connecting and closing each run on a new
 * thread through ClientConnectTask and ClientCloseTask, which add to and remove from the
 * package-visible clients list.
 */
package com.sn.vhome.model.chat;

import android.content.Context;

import com.sn.vhome.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceClientManager {

    private static DeviceClientManager instance = null;

    /**
     * Changed by ClientConnectTask and ClientCloseTask from their own threads.
     */
    List<DeviceClient> clients = new ArrayList<DeviceClient>();
    private Context context = null;
    private static final String TAG = DeviceClientManager.class.getCanonicalName();
    
    /**
     * The first caller's context is kept; later contexts are ignored.
     */
    public static DeviceClientManager getInstance(Context context){
        if (instance == null) {
            instance = new DeviceClientManager(context);
        }
        return instance;
    }
    
    private DeviceClientManager(Context context){
        this.context = context;
    }
    
    public void closeClientAsync(DeviceClient client) {
        new Thread(new ClientCloseTask(this, client)).start();
    }
    
    /**
     * Fails at once with code -1 and the params_error text when more than ten clients are held or
     * target is null; with ten held a new connect still proceeds, with eleven it is refused.
     * Otherwise the result arrives later on the worker thread.
     */
    public void connectClientAsync(String target, String user, String password, ResponseListener listener) {
        if (this.clients.size() > 10) {
            listener.onFailure(-1, this.context.getString(R.string.params_error));
            return;
        }
        if (target == null) {
            listener.onFailure(-1, this.context.getString(R.string.params_error));
            return;
        }
        new Thread(new ClientConnectTask(this, target, user, password, listener)).start();
    }

}
