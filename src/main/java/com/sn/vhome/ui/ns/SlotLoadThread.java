/*
 * Runs one task-loading round for the page's did and jid away from the thread that starts it.
 */
package com.sn.vhome.ui.ns;

// 在后台加载定时任务，结果交回主线程处理
class SlotLoadThread extends Thread {
    final NSHomePage nsHomePage;

    SlotLoadThread(NSHomePage nsHomePage) {
        this.nsHomePage = nsHomePage;
    }

    @Override
    public void run() {
        nsHomePage.nexusService.openSession(nsHomePage.did,nsHomePage.jid);
        final int result = nsHomePage.nexusService.loadTasks(nsHomePage.did,nsHomePage.jid, "0");
        // The result is posted before the session is closed and the queue cleared, so the UI can
        // react while that cleanup is still running.
        nsHomePage.handler.post(new ResultRunnable(this,result));
        nsHomePage.nexusService.closeSession(nsHomePage.did,nsHomePage.jid,"0");
        nsHomePage.nexusService.clearTaskQueue(nsHomePage.jid,null,nsHomePage.did);
    }
}
