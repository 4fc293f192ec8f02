/*
 * Routes messages for the gateway optimization screen into its step sequence and shared state.
 * Codes 4095 to 4091 run the web, firewall, portal, clear-data and channel steps, and 251 also
 * runs the portal step. Other codes store online status, gateway mode, attention state or the
 * devices to clear. Code 252 then clears those devices one at a time, and 250 ends the run by
 * showing the result. Most cases check optimizing and the adapter's selected item, so replies for
 * a step that is not running are dropped.
 */
package com.sn.vhome.ui.gateway;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.gateway.AttentionMode;

import java.util.List;

class GWOptimizationHandler extends Handler {
	
	final GWOptimization owner;
	
	GWOptimizationHandler(GWOptimization owner) {
		this.owner = owner;
	}

	@Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        	case 249:
        		if (!owner.optimizing) {
        			owner.removeResultView(GWOptimizationItem.wifi, false);	
        		}
        		break;
        	
        	case 4095:
        		owner.runWebStep();
        		break;
        	
        	case 4094:
        		owner.runFirewallStep();
        		break;
        	// the gateway's answer to the firewall step
        	case 251:
        		owner.runPortalStep();
        		break;
        	
        	case 4093:
        		owner.runPortalStep();
        		break;
        	case 4092:
        		owner.runClearDataStep();
        		break;
        	case 4091:
        		owner.runChannelStep();
        		break;
        	
        	case 253:
        		if (!owner.optimizing && msg.obj != null) {
        			AttentionMode state = (AttentionMode) msg.obj;
        			owner.state = state.getValue();
        		}
        		break;
        		
        	case 255:
        		if (owner.optimizing && msg.obj != null) {
        			owner.gwMode = (String) msg.obj;
        		}
        		break;
        		
        	case 254:
        		// Storing the list only when clear data is not the current step keeps a late reply
        		// from replacing the list it is working through.
        		if (owner.optimizing && (owner.adapter.getSelectedItem() == null || !GWOptimizationItem.cleardata.equals(owner.adapter.getSelectedItem()))) {
        			// nothing selected or clear data not selected
        			owner.pendingItems = (List) msg.obj;
        		}
        		break;
        		
        	case 248:
        		if (msg.obj != null) {
        			owner.online = (Boolean) msg.obj;
        		}
        		break;
        		
        	case 252:
        		if (owner.optimizing && GWOptimizationItem.cleardata.equals(owner.adapter.getSelectedItem())) {
        			String mac = (String) msg.obj;
        			// Only a MAC that is in the pending list moves the run forward: it is removed
        			// and the next device is cleared. Unknown or already removed MACs are ignored.
        			if (mac != null && owner.pendingItems != null && owner.pendingItems.contains(mac)) {
        				owner.removeDataItem(mac);
        				owner.clearNextDataItem();
        			}
        		}
        		break;
        	case 250:
        		if (!owner.cancelled && owner.optimizing && GWOptimizationItem.channel.equals(owner.adapter.getSelectedItem())) {
        			// finished optimize channel
        			owner.cancelled = true;
        			owner.showResult();
        		}
        		break;
        	default:
        		break;
        }
    }
}
