/*
 * Left title button. In select mode it only leaves select mode through setPortalMode(false);
 * otherwise it calls finishWithResult and then finish.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class HostListTitleListener implements OnLeftButtonClickListener {
		final HostList hostList;
		HostListTitleListener(HostList hostList){
			this.hostList = hostList;
		}
	    @Override
	    public void onLeftBtnClick(View view) {
	        if(hostList.adapter.isSelectMode()){
	        	hostList.setPortalMode(false);
	        } else{
	        	hostList.finishWithResult();
	        	hostList.finish();
	        }
	    }
	};
