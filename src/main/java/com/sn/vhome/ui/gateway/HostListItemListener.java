/*
 * Routes input on host rows. A check-control tap opens DialogHostListMenu for the record. A plain
 * tap opens HostDetails or the host menu. A long press opens the host menu. In select mode, both
 * taps and long presses toggle the host's selection instead.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.IntentKey;

class HostListItemListener implements HostItemListener {

	final HostList hostList;
	HostListItemListener(HostList hostList){
		this.hostList = hostList;
	}

	@Override
	public void onCheckClick(View v, int position, AccessEntry record) {
		// The menu receives the list's nid and did together with the tapped record.
		Intent intent = new Intent(hostList,DialogHostListMenu.class);
        intent.putExtra(IntentKey.nid.getKey(), hostList.nid);
        intent.putExtra(IntentKey.did.getKey(), hostList.did);
        intent.putExtra(IntentKey.classRecord.getKey(),record);
        hostList.startActivity(intent);
	}

	@Override
	public void onItemClick(View v, int position, AccessEntry record) {
		// Plain taps do nothing until HostListRefreshThread sets feedEnabled. The host is read
		// again from the adapter by position, and rows without a mac are ignored. Outside select
		// mode, a tap is acted on only when checkClickInterval returns true.
		if( hostList.feedEnabled ){
		    AccessEntry host =  hostList.adapter.getHost(position);
		    if( host != null && host.mac != null ){
    	        if( hostList.adapter.isSelectMode() ){
    	            hostList.adapter.toggleSelection(host);
    	        } else if( hostList.checkClickInterval() ) { //选择主机
    	        	// Hosts whose ip is "256" or "257" open the host menu (showMenu) instead of
    	        	// host details.
    	        	if( host.ip != null && (host.ip.equals("256") || host.ip.equals("257"))){
    	        		hostList.showMenu(record);
    	        	} else {
        	            // HostDetails receives the adapter's host and nid, but not did.
        	            Intent intent = new Intent(hostList, HostDetails.class);
        	            intent.putExtra(IntentKey.classRecord.getKey(), host);
        	            intent.putExtra(IntentKey.nid.getKey(),
        						hostList.nid);
        	            hostList.startActivity(intent);
    	        	}
    	        }
		    }

		}
	}

	@Override
	public void onItemLongClick(View v, int position, AccessEntry entry) {
		// A long press needs neither feedEnabled nor the click interval; it only requires a
		// non-null entry with a mac.
		if( entry != null && entry.mac != null ){
	        
	        if( hostList.adapter.isSelectMode() ){
	        	hostList.adapter.toggleSelection(entry);
	        } else{
	        	hostList.showMenu(entry);
	        }
		}
        
	}

}
