/*
 * Acts only when checkClickInterval returns true and the adapter is in select mode, then calls
 * openPortal(true). Outside select mode a click does nothing.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

class HostListFilterClickListener implements View.OnClickListener {
    final HostList hostList;
    HostListFilterClickListener(HostList hostList){
        this.hostList = hostList;
    }

        @Override
        public void onClick(View view) {
            if( hostList.checkClickInterval() ){
                if( hostList.adapter.isSelectMode() ){
                    hostList.openPortal(true);
                }

            }
        }
    }
