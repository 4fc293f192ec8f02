/*
 * Background start-up for AuditDataManager: after a fixed ten-second delay it checks once per
 * second until the manager has a service or is stopped. If not stopped, it reads keywords from
 * KeywordStore, first asking the manager to load them when the store is empty. It then adds them
 * to the highlighter, sets threadRunning and posts message 128 to the manager's handler; any
 * failure posts 129 instead.
 */
package com.sn.vhome.model.chat;

import android.os.Message;

import com.sn.vhome.database.KeywordStore;
import com.sn.vhome.ui.gateway.KeywordHighlighter;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

class PollTask implements Runnable {

    final AuditDataManager manager;
    
    PollTask(AuditDataManager amanager) {
        manager = amanager;
    }

    @Override
    public void run() {
        // the highlighter is there before the records that notifyListeners highlights, its
        // keywords come later
        manager.highlighter = new KeywordHighlighter();
        try {
            // An interrupt is logged and only ends the sleep early.
            Thread.sleep(10 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        manager.prefs = PreferenceUtils.getDefaultPreferences();
        
        // The stop test comes first, so a stop wins even when a service is present; the wait has
        // no upper bound.
        while (true) {
            if (manager.stopped)
                break;
            
            if (manager.service != null)
                break;
            
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        if (!manager.stopped) {
            try {
                int count = new KeywordStore(manager.getContext()).countKeywords();
                Logger.debug(AuditDataManager.TAG, "getKeywordCount :  " + count);
                // An empty store triggers manager.loadKeywords on this thread before the store is
                // read again.
                if (count <= 0) {
                    manager.loadKeywords();
                }
                List keywords = new ArrayList();
                keywords = new KeywordStore(manager.getContext()).loadKeywords();
                manager.highlighter.addKeywords(keywords);
                Logger.debug(AuditDataManager.TAG, "db -- ram  keywordLoadOk  keywords.size() : " + keywords.size());

                manager.threadRunning = true;
                Message message = this.manager.handler.obtainMessage();
                message.what = 128;
                this.manager.handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                Message message = this.manager.handler.obtainMessage();
                message.what = 129;
                this.manager.handler.sendMessage(message);
            }
        }
    }

}
