/*
 * Runs AuditDataManager.loadKeywords on whatever thread executes it.
 */
package com.sn.vhome.model.chat;

class SyncTask implements Runnable {

    final AuditDataManager manager;
    
    SyncTask(AuditDataManager amanager) {
        manager = amanager;
    }
    
    @Override
    public void run() {
        manager.loadKeywords();
    }

}
