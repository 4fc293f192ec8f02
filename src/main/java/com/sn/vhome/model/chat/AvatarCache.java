/*
 * Keeps one shared instance that holds in-memory avatar bitmaps keyed by jid, a list of jids
 * marked as pending, and a pool that runs at most three PictureDownloadThread instances at a time
 * while queuing the rest. Conversation operations such as pinning, notify flags, deletion and
 * clearing write through ConversationDao. They then start ConversationRefreshThread and
 * UnreadCountThread so DeviceInfoHub listeners receive fresh lists and counts. The static stopped
 * flag is polled by PictureDownloadThread to abort transfers; onComplete sets it and empties every
 * list and the map. The constructor registers the instance with the service, message and
 * device-info hubs, so instances should only come from getInstance.
 */
package com.sn.vhome.model.chat;

import android.content.Context;
import android.graphics.Bitmap;

import com.sn.vhome.database.ConversationDao;
import com.sn.vhome.model.TextRange;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.service.callback.DeviceInfoHub;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.service.callback.ServiceCallback;
import com.sn.vhome.service.callback.ServiceEventHub;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AvatarCache implements ActionCallback, ServiceCallback {

    /**
     * Jids recorded through addPendingJid or markCached and queried by hasPendingJid or isCached;
     * only onComplete locks it.
     */
    private List<String> pendingJids;
    /**
     * Threads already started; its monitor also guards waitingDownloads in addDownload and
     * removeDownload, and its size is held at three or fewer there.
     */
    private List<PictureDownloadThread> downloads = null;
    /**
     * Threads queued once three are running; removeDownload starts them one at a time, newest
     * first.
     */
    private List<PictureDownloadThread> waitingDownloads = null;

    /** jid to avatar map */
    private Map<String, Bitmap> avatars;
    /**
     * Used to build DAOs here and read directly by the worker threads this class starts.
     */
    Context context = null;
    static final String TAG = AvatarCache.class.getName();

    private static AvatarCache instance = null;
    /**
     * Static so PictureDownloadThread can poll it without an instance; true makes a running
     * download stop reading and skip its finishing steps.
     */
    static boolean stopped = false;
    /**
     * Needed by removeConversation; replaced whenever onNexucServiceReady reports a non-null
     * service.
     */
    private NexucService nexucService = null;
    
    /**
     * Returns null for a null context; otherwise the first caller's context is kept for the life
     * of the instance and later contexts are ignored.
     */
    public static AvatarCache getInstance(Context context) {
        if (context == null) return null;

        if (instance == null) {
            instance = new AvatarCache(context);
        }
        return instance;
    }

    private AvatarCache(Context context) {
        this.pendingJids = new ArrayList<String>();

        this.downloads = new ArrayList<PictureDownloadThread>();
        this.waitingDownloads = new ArrayList<PictureDownloadThread>();
        this.avatars = new HashMap<String, Bitmap>();
        this.context = context;
        // When created from the service itself, that service is used directly instead of asking
        // the application for it.
        if (context instanceof NexucService) {
            this.nexucService = (NexucService) context;
        } else {
            this.nexucService = VhomeApplication.getInstance().getNexucService();
        }
        // Because stopped is static, a new instance clears a stop left by an earlier one.
        stopped = false;
        ServiceEventHub.getInstance().register(this);
        MessageDispatcher.getInstance().register(this);
        DeviceInfoHub.getInstance().register(this);
    }
    
    public void notifyUnreadCount() {
        new UnreadCountThread(this).start();
    }
    
    /**
     * Starts the thread at once if fewer than three are running, otherwise queues it unstarted;
     * e.g. with three active, a fourth waits until one of them calls removeDownload.
     */
    public void addDownload(PictureDownloadThread download) {
        synchronized (downloads) {
            Logger.debug(TAG, "Add PicDownload HTTP thread. Thread = " + download.getId());
            if (downloads.size() < 3) {
                download.start();
                downloads.add(download);
            } else {
                waitingDownloads.add(download);
            }
            Logger.debug(TAG, "Downloading size = " + downloads.size());
            Logger.debug(TAG, "Readying size = " + waitingDownloads.size());
        }
    }
    
    @Override
    public void onNexucServiceReady(NexucService service) {
        if (service != null) {
            nexucService = service;
        }
    }
    
    @Override
    public void onNsdpServiceReady(NsdpService service) {
        
    }
    
    public void addPendingJid(String jid) {
        this.pendingJids.add(jid);
    }

    /**
     * Ignores a null map, null jid, null bitmap or a jid that is blank after trimming; an existing
     * entry for the same jid is replaced.
     */
    public void cacheAvatar(String jid, Bitmap bitmap) {
        if (avatars == null) return;
        if (jid != null && bitmap != null && jid.trim().length() > 0) {
            Logger.debug(TAG, "Chatting AVA: Update Ava jid = " + jid);
            avatars.put(jid, bitmap);
        }
    }

    /**
     * Stores the flag as 1 or 0, then refreshes the list in the background so listeners get the
     * updated conversation.
     */
    public void setStick(String conversation, boolean stick) {
        ConversationDao handler = new ConversationDao(context);
        handler.setStick(conversation, stick ? 1 : 0);
        refreshConversations();
    }
    
    public void setStopped(boolean flag) {
        AvatarCache.stopped = flag;
    }
    
    /**
     * Sums both fields of every TextRange returned for all conversations, e.g. ranges (2,5) and
     * (1,3) give (3,8); runs on the caller's thread, unlike UnreadCountThread, which does the same
     * sum in the background and publishes it.
     */
    public TextRange getUnreadTotal() {
        TextRange range = new TextRange();
        ConversationDao handler = new ConversationDao(context);
        ArrayList<TextRange> ranges = handler.getUnreadCount(null);
        for (TextRange each : ranges) {
            range.startIndex += each.startIndex;
            range.endIndex += each.endIndex;
        }
        return range;
    }

    /**
     * Called by every PictureDownloadThread at the end of run; frees its slot and starts the last
     * queued thread, so waiting downloads run in reverse order of arrival.
     */
    public void removeDownload(PictureDownloadThread download) {
        synchronized (downloads) {
            Logger.debug(TAG, "Run end PicDownload HTTP thread. Thread = " + download.getId());
            downloads.remove(download);
            if (waitingDownloads.size() > 0) {
                PictureDownloadThread thread = waitingDownloads.get(waitingDownloads.size() - 1);
                waitingDownloads.remove(thread);
                thread.start();
                downloads.add(thread);
            }
            Logger.debug(TAG, "Downloading size = " + downloads.size());
            Logger.debug(TAG, "Readying size = " + waitingDownloads.size());
        }
    }

    public void removePendingJid(String jid) {
        this.pendingJids.remove(jid);
    }
    
    /**
     * Tries to update the notify flag first; zero rows updated means no such conversation, so one
     * is inserted under the JidUtils.toVhomeJid key with the raw jid, the current time and the
     * same flag.
     */
    public void ensureConversation(String jid, boolean notify) {
        String conversation = JidUtils.toVhomeJid(jid);
        ConversationDao conversationDao = new ConversationDao(this.context);
        int row = conversationDao.setNotify(conversation, notify ? 1 : 0);
        if (row <= 0) {
            conversationDao.insertConversation(conversation, jid, 0, null, System.currentTimeMillis(), notify ? 1 : 0);
        }
    }

    public void refreshConversations() {
        new ConversationRefreshThread(this).start();
    }

    public boolean hasPendingJid(String jid) {
        return this.pendingJids.contains(jid);
    }

    /**
     * Deletes all conversation rows, then cache files; a file error is logged and does not stop
     * the refresh and unread recount that follow.
     */
    public void clearAll() {
        ConversationDao conversationDao = new ConversationDao(this.context);
        conversationDao.clearAll();
        try {
            FileUtils.clearCacheFiles(this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshConversations();
        notifyUnreadCount();
    }

    /**
     * Deletes the rows, then the user files for the conversation, logging any file error, and
     * refreshes the list and counts; the final notifyJidRemoved call needs nexucService to be
     * non-null.
     */
    public void removeConversation(String conversation) {
        ConversationDao dao = new ConversationDao(context);
        dao.deleteConversation(context, conversation);
        try {
            FileUtils.deleteUserFiles(context, org.jivesoftware.smack.g.t.c(conversation));
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshConversations();
        notifyUnreadCount();
        
        this.nexucService.notifyJidRemoved(conversation);
    }
    
    /**
     * Cache-first lookup: a hit returns the stored bitmap, a miss asks GatewayManager and caches
     * only non-null results, so an avatar that cannot be found is looked up again on every call; a
     * blank jid returns null.
     */
    public Bitmap getAvatar(String jid) {
        if (jid != null && jid.trim().length() > 0) {
            Bitmap bitmap = null;
            if (avatars != null && avatars.containsKey(jid)) {
                bitmap = avatars.get(jid);
            } else {
                Logger.debug(TAG, "Chatting AVA: Get Ava jid = " + jid);
                bitmap = GatewayManager.createInstance(context).loadGatewayBitmap(jid);
                if (bitmap != null) cacheAvatar(jid, bitmap);
            }
            return bitmap;
        } else {
            return null;
        }
    }
    
    public void clearCache() {
        if (avatars != null) {
            avatars.clear();
        }
    }

    /**
     * Clearing the download lists does not interrupt running threads; they end by polling the
     * stopped flag set first.
     */
    @Override
    public void onComplete() {
        setStopped(true);
        ServiceEventHub.getInstance().unregister(this);
        DeviceInfoHub.getInstance().unregister(this);
        if (pendingJids != null){
            synchronized (pendingJids) {
                pendingJids.clear();
            }
        }
        if (downloads != null){
            synchronized (downloads) {
                downloads.clear();
            }
        }
        if (waitingDownloads != null){
            synchronized (waitingDownloads) {
                waitingDownloads.clear();
            }
        }
        if (avatars != null) {
            synchronized (avatars) {
                avatars.clear();
            }
        }
    }
    
    @Override
    protected void finalize() throws Throwable {
        DeviceInfoHub.getInstance().unregister(this);
        waitingDownloads.clear();
        downloads.clear();
        pendingJids.clear();
        avatars.clear();
        super.finalize();
    }

    /**
     * Pushes the total unread count again.
     */
    public void refresh() {
        notifyUnreadCount();
    }

    /**
     * Pushes the conversations and their unread counts again.
     */
    public void persist() {
        refreshConversations();
    }

    /**
     * Refreshes both the conversation list and the unread total.
     */
    public void reload() {
        refreshConversations();
        notifyUnreadCount();
    }

    public void clear() {
        clearCache();
    }

    /**
     * Reports membership in the pending list, not whether a bitmap is stored in avatars.
     */
    public boolean isCached(String jid) {
        return hasPendingJid(jid);
    }

    /**
     * Adds to the pending list only; no bitmap is stored.
     */
    public void markCached(String jid) {
        addPendingJid(jid);
    }

    public void put(String jid, Bitmap bitmap) {
        cacheAvatar(jid, bitmap);
    }
}
