/*
 * Tracks the app's live activities in one process-wide stack and acts on them as a group:
 * finishing all of them or only the player screens, pushing a theme change to listeners, and
 * answering which screen is on top. Activities register through addActivity and leave through
 * removeActivity, and the newest entry still present counts as the current one. Every walk over
 * the stack holds the stack's monitor. Static helpers read process state from ActivityManager to
 * tell whether the app is in the foreground and relaunch it through its launch intent, and
 * bringToFront combines both.
 */
package com.sn.vhome.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.sn.vhome.ui.callback.SelectionListener;
import com.sn.vhome.ui.discover.ShareIpcPlayer;
import com.sn.vhome.ui.ipc.IpcPlayer;
import com.sn.vhome.ui.ipc.LiveCamPlayer;
import com.sn.vhome.ui.ipc.LiveCamPlayer2;
import com.sn.vhome.ui.ipc.MediaPlayer;
import com.sn.vhome.ui.ipc.MixedPlayerActivity;
import com.sn.vhome.ui.mode.AppTheme;

import java.util.List;
import java.util.Stack;

/**
 * Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

    private static AppManager instance;

    private static final String TAG = AppManager.class.getCanonicalName();

    /**
     * Elements are appended at the end, so lastElement is the newest activity still registered;
     * entries leave only through removeActivity or the clear in finishAllActivities.
     */
    private Stack<Activity> activityStack = new Stack<>();

    // 单一实例
    public static AppManager getInstance() {
        // Created lazily on the first call; exitApp resets it to null.
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    private AppManager() {

    }

    public static void restartApp(Context context) {
        LogUtils.error(TAG, "restart app!!!!!!!!!!!!!!!!!!");
        // The launch intent targets the package's main entry activity; FLAG_ACTIVITY_CLEAR_TOP
        // makes an existing instance of it in the task drop the activities above it instead of
        // stacking a new copy.
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager.RunningAppProcessInfo appProcessInfo = findRunningProcessInfo(context);
        // False when no process of this package is found, otherwise true only for
        // IMPORTANCE_FOREGROUND, so a visible but unfocused state counts as not in the foreground.
        return appProcessInfo != null
                && ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == appProcessInfo.importance;
    }

    private static ActivityManager.RunningAppProcessInfo findRunningProcessInfo(Context context) {
        ActivityManager amgr = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = amgr.getRunningAppProcesses();
        // Matches the process whose name equals the package name, which is the main process; a
        // process with a suffixed name is never matched, and null is returned when nothing
        // matches.
        for (ActivityManager.RunningAppProcessInfo info : appProcesses) {
            if (info.processName.equals(context.getPackageName())) {
                return info;
            }
        }
        return null;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activityStack != null) {
            synchronized (activityStack) {
                activityStack.add(activity);
            }
            LogUtils.info(TAG, "add an activity:" + activity.getClass().getCanonicalName());
        }
    }

    public void dispatchEvent(AppTheme themeEnum) {
        synchronized (activityStack) {
            for (Activity activity : activityStack) {
                // Each registered activity that implements SelectionListener gets the theme with
                // the flag true; all others are skipped.
                if (activity != null && activity instanceof SelectionListener) {
                    ((SelectionListener) activity).onSelected(themeEnum, true);
                }
            }
        }
    }

    public boolean hasActivity(String className) {
        if (activityStack != null) {
            synchronized (activityStack) {
                // Iteration runs from the oldest entry, so with two instances of the same class
                // the first registered one wins, here and in getActivity.
                for (Activity activity : activityStack) {
                    if (activity != null && activity.getClass().getCanonicalName().equals(className)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public Activity getActivity(String className) {
        if (activityStack != null) {
            synchronized (activityStack) {
                for (Activity activity : activityStack) {
                    if (activity != null && activity.getClass().getCanonicalName().equals(className)) {
                        return activity;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        if (activityStack != null) {
            LogUtils.error(TAG, "finish all activity!!!!!!!!!!!!!!!!!!");
            synchronized (activityStack) {
                // Activities already finishing are not finished again; the whole stack is then
                // emptied inside the same lock, so nothing stays tracked even before the finished
                // activities are destroyed.
                for (Activity activity : activityStack) {
                    if (activity != null && !activity.isFinishing()) {
                        LogUtils.info(TAG, "finish activity:" + activity.getClass().getCanonicalName());
                        activity.finish();
                    }
                }
                LogUtils.info(TAG, "clear all activitys:" + activityStack.size());
                activityStack.clear();
            }
        }
    }

    /**
     * 移除一个Activity
     */
    public void removeActivity(Activity activity) {
        if (activityStack != null) {
            synchronized (activityStack) {
                activityStack.remove(activity);
            }
            LogUtils.info(TAG, "remove an activity:" + activity.getClass().getCanonicalName());
        }
    }

    /**
     * 退出应用程序
     */
    public void exitApp() {
        try {
            finishAllActivities();
            instance = null;
            // Activities are finished and the singleton dropped before the process is killed;
            // System.exit runs only if killProcess returns.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isTopActivity(Activity activity) {
        synchronized (activityStack) {
            if (activityStack == null || activityStack.size() == 0) {
                return false;
            }
            // Compared with equals against the newest entry: with A then B added, isTopActivity(B)
            // is true and isTopActivity(A) is false.
            Activity topActivity = activityStack.lastElement();
            if (activity.equals(topActivity)) {
                return true;
            }
            return false;
        }
    }

    /**
     * 移动到最前面
     * @param context to get ActivityManager
     * @return true:App在前台
     */
    public boolean bringToFront(Context context) {
        LogUtils.info(TAG, "moveTaskToFront");

        // The newest registered activity decides the path: its task is moved to the front, or,
        // with nothing registered, tracking is reset and the app is relaunched.
        Activity topActivity = currentActivity();

        if (topActivity != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(topActivity.getTaskId(), 0);
        } else {
            finishAllActivities();
            restartApp(context);
        }

        // The foreground check runs right after the request, so the result reflects the process
        // importance at that moment.
        return isAppInForeground(context);
    }

    public boolean isPlayerActivity(String className) {
        // The same six player classes are listed in isPlayerRunning; a new player screen has to be
        // added to both.
        return MixedPlayerActivity.class.getCanonicalName().equals(className)
                || ShareIpcPlayer.class.getCanonicalName().equals(className)
                || IpcPlayer.class.getCanonicalName().equals(className)
                || LiveCamPlayer.class.getCanonicalName().equals(className)
                || LiveCamPlayer2.class.getCanonicalName().equals(className)
                || MediaPlayer.class.getCanonicalName().equals(className);
    }

    public Activity currentActivity() {
        return activityStack == null || activityStack.size() == 0 ? null : activityStack.lastElement();
    }

    public boolean isPlayerRunning() {
        // Each hasActivity call takes the stack lock on its own.
        return hasActivity(MixedPlayerActivity.class.getCanonicalName())
                || hasActivity(ShareIpcPlayer.class.getCanonicalName())
                || hasActivity(IpcPlayer.class.getCanonicalName())
                || hasActivity(LiveCamPlayer.class.getCanonicalName())
                || hasActivity(LiveCamPlayer2.class.getCanonicalName())
                || hasActivity(MediaPlayer.class.getCanonicalName());
    }

    public void finishPlayerActivities() {
        if (activityStack != null) {
            synchronized (activityStack) {
                for (Activity activity : activityStack) {
                    // Player activities are finished here but stay in the stack until they are
                    // removed through removeActivity.
                    if (activity != null && isPlayerActivity(activity.getClass().getCanonicalName())) {
                        LogUtils.info(TAG, "finish " + activity.getClass().getCanonicalName());
                        activity.finish();
                    }
                }
            }
        }
    }
}
