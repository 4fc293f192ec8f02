/*
 * Acts only when checkClickInterval returns true. It then asks nexusService for the host list of
 * nid and did if the service is bound, and calls syncHosts in either case.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

class HostListBackClickListener implements View.OnClickListener {
    final HostList hostList;
    HostListBackClickListener(HostList hostList){
        this.hostList = hostList;
    }

        @Override
        public void onClick(View v) {
            if( hostList.checkClickInterval() ){
                if(hostList.nexusService != null)
                    hostList.nexusService.requestHostList(hostList.nid, hostList.did);

                hostList.syncHosts();
            }
        }
    }
