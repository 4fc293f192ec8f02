package com.sn.vhome.ui.main;

/**
 * A Thread whose run calls refresh once on the owning HomeFragment's adapter, then ends.
 */
class RefreshThread extends Thread {

    final HomeFragment owner;
    
    RefreshThread(HomeFragment owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.adapter.refresh();
    }
}
