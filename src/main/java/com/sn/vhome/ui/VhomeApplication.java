/*
 * Sets up the process-wide application object and hands it out through getInstance. onCreate
 * configures logging, initialises PreferenceUtils, installs this object as the default
 * uncaught-exception handler and creates the desktop shortcut on first run or after an upgrade
 * from a version before 8.0.2. It then registers a receiver for the two service-start actions and
 * starts a background HandlerThread for workHandler. Login state and credentials are read from the
 * "nexuc_preferences" file. exitApp tears down the two services and their helpers, and
 * uncaughtException writes a crash log before exiting through AppManager.
 */
package com.sn.vhome.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.sn.vhome.database.DatabaseHelper;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.banner.BannerManager;
import com.sn.vhome.model.chat.LocationHelper;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.service.VHomeServiceController;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.utils.AppManager;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.ShortcutHelper;
import com.sn.vhome.utils.Version;
import com.sn.vhome.widgets.ConflictNotifier;
import com.sn.vhome.widgets.glide.GlideImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.telnevio.vsip.VsipApplication;

@TargetApi(9)
public class VhomeApplication extends VsipApplication implements Thread.UncaughtExceptionHandler {

    /**
     * Null until onCreate assigns it.
     */
    private static VhomeApplication instance;
    public String versionName;
    public boolean debugMode = false;
    private VHomeServiceController serviceManager;
    NexucService nexucService;
    NsdpService nsdpService;
    private SharedPreferences preferences;
    private Handler workHandler;
    /**
     * Starts true; exitApp sets it false.
     */
    private boolean foreground = true;
    private Handler mainHandler = new AppHandler(this);
    static final String logTag = VhomeApplication.class.getCanonicalName();

    /**
     * Handles messages on the background thread created in onCreate.
     */
    private final Handler.Callback workCallback = new MessageCallback(this);

    ServiceConnection nexucConnection = new NexucConnection(this);
    ServiceConnection nsdpConnection = new SubServiceConnection(this);
    private BroadcastReceiver serviceStartReceiver = new VhomeServiceReceiver(this);

    private void initPlaceholder() {
    }

    /**
     * Clears the first-run flag before creating the shortcut, so later starts take the
     * version-check path in onCreate.
     */
    private void initOnFirstRun() {

        setFirstRun(false);
        createShortcut(getApplicationContext(), true);
    }

    private void initPlaceholderTwo() {
    }

    /**
     * Writes a crash report to vhome/error on external storage when it is mounted, otherwise to
     * error under the cache dir. Each file is named error_<millis>.vhome.log. Every exception is
     * caught here so uncaughtException still goes on to exit.
     */
    private void saveErrorLog(Throwable e) {

        Logger.info(logTag, "vhome-app start save log....." + Environment.getExternalStorageState());
        try {
            long currentTime = System.currentTimeMillis();
            String fileName;
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                fileName = getApplicationContext().getCacheDir() + "/error/error_" + currentTime + ".vhome.log";
            } else {
                fileName = Environment.getExternalStorageDirectory() + "/vhome/error/error_" + currentTime + ".vhome.log";
            }
            File file = new File(fileName);
            // Creates the error directory on the first crash.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Opened in append mode, so a second crash in the same millisecond adds to the same
            // file instead of overwriting it.
            FileOutputStream fos = new FileOutputStream(fileName, true);
            PrintStream ps = new PrintStream(fos);
            ps.append("Error Time: " + DateTimeUtil.formatDate(currentTime, "yyyy-MM-dd HH:mm:ss"))
                    .append("\n App Version: " + getPackageInfo2().versionName).
                    append("\n Android Version: " + Build.VERSION.RELEASE)
                    .append("\n Mode: " + Build.MODEL)
                    .append("\n Brand: " + Build.BRAND)
                    .append("\n\n");
            e.printStackTrace(ps);
            ps.flush();
            ps.close();
            fos.close();
            Logger.info(logTag, "vhome-app save log success :" + fileName);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void saveVersion(Version version) {

        try {
            new Version(getPackageInfo2().versionName).isNewerThan(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private PackageInfo getPackageInfo2() throws PackageManager.NameNotFoundException {
        return getPackageManager().getPackageInfo(getPackageName(), 0);
    }

    /**
     * Posts 4095 to mainHandler one second after asking ShortcutHelper to create the shortcut.
     */
    private void createShortcut(Context context, boolean firstRun) {

        ShortcutHelper.create(context, null);
        mainHandler.sendEmptyMessageDelayed(4095, 1000);
    }

    public static VhomeApplication getInstance() {
        return instance;
    }

    public void setForeground(boolean isForeground) {
        foreground = isForeground;
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(this);
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    public void setFirstRun(boolean firstRun) {
        // commit writes synchronously and blocks the calling thread until the file is saved.
        preferences.edit().putBoolean("com.sn.vhome.first.run", firstRun).commit();
    }

    public void setFirstLogin(boolean firstLogin) {
        preferences.edit().putBoolean("com.sn.vhome.first.login", firstLogin).commit();
    }

    public boolean isFirstRun() {
        // Defaults to true when the key is absent, so a fresh install counts as both first run and
        // first login.
        return preferences.getBoolean("com.sn.vhome.first.run", true);
    }

    public boolean isFirstLogin() {
        return preferences.getBoolean("com.sn.vhome.first.login", true);
    }

    public void startServices() {

        // The null check makes repeat calls do nothing once the controller exists.
        if (serviceManager == null) {
            serviceManager = VHomeServiceController.getInstance(this);
            serviceManager.startNexucService();
            serviceManager.startNsdpService();
            Logger.debug(logTag, "startServices");
        }
    }

    public void stopServices() {

        if (serviceManager != null) {
            serviceManager.stopNexucService();
            serviceManager.stopNsdpService();
            // Each service is destroyed in its own try block, so a failure in one still lets the
            // other be destroyed.
            try {
                if (nsdpService != null) {
                    nsdpService.onDestroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (nexucService != null) {
                    nexucService.onDestroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unregisterServiceReceiver() {
        // The receiver is registered in onCreate. Unregistering it a second time throws
        // IllegalArgumentException.
        unregisterReceiver(serviceStartReceiver);
    }

    public NexucService getNexucService() {
        return nexucService;
    }

    public NexucService getService() {
        return getNexucService();
    }

    public NsdpService getNsdpService() {
        return nsdpService;
    }

    public void exitApp() {
        Logger.error(logTag, "vhome-app exitApp!!!!!!!!!!!!!!!!");
        // Marks the app as background and clears conflict notifications, then closes the
        // connection and saves domain info while nexucService still exists. stopServices runs
        // last, after the receiver and the helpers are shut.
        setForeground(false);
        ConflictNotifier.clear();
        if (nexucService != null) {
            nexucService.releaseWifiLock();
            nexucService.getSessionManager().restartTasks();
            nexucService.disconnect();
            nexucService.saveDomainInfo();
        }
        // Like nexucService, nsdpService is null until its service has bound.
        if (nsdpService != null) {
            nsdpService.stopNsdp();
        }
        unregisterServiceReceiver();
        BannerManager.getInstance(getApplicationContext()).onComplete();
        MessageDispatcher.getInstance().closeAccountModels();
        stopServices();
    }

    public String getXmppPassword() {
        return preferences.getString("XMPP_PASSWORD", "");
    }

    public String getXmppUsername() {
        return preferences.getString("XMPP_USERNAME", "");
    }

    public String getXmppServiceName() {
        return preferences.getString("XMPP_SERVICE_NAME", "");
    }

    public String getXmppJid() {

        // For example, username "user1" and service "host" give "user1@host". With both empty the
        // result is "@".
        return getXmppUsername() + "@" + getXmppServiceName();
    }

    public String getOid() {
        return preferences.getString("OID", "");
    }

    public int getLoginMode() {
        return preferences.getInt("LOGIN_MODE", 0);
    }


    @Override
    public void onCreate() {

        // Logging is configured before super.onCreate, so that call's log output already uses
        // these settings.
        com.sn.log.Logger.getInstance().setLevel(2);
        com.sn.log.Logger.getInstance().setFileLogEnabled(false);
        com.sn.log.Logger.getInstance().debug("NexhomeStart", "VhomeApplication onCreate " + System.currentTimeMillis());
        initPlaceholder();
        super.onCreate();
        Logger.info(logTag, "VhomeApplication onCreate");

        PreferenceUtils.init(getApplicationContext());
        // Assigned after PreferenceUtils.init, so code that reaches getInstance later in onCreate
        // can already use preferences.
        instance = this;

        com.sn.log.Logger.getInstance().error(logTag, "@@@@@@@@@    application oncreate=======");

        // From here on, a crash on any thread without its own handler goes to uncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(this);

        // Must be assigned before isFirstRun, which reads it.
        preferences = PreferenceUtils.getPreferences("nexuc_preferences");
        if (isFirstRun()) {
            Logger.warn(logTag, "vhome-app first run updateShortCut");
            initOnFirstRun();
        } else {
            // A missing key reads as "1.0.0". That value, or for instance "8.0.1", is older than
            // 8.0.2, so the shortcut is recreated.
            String lastPackageName = preferences.getString("PACKAGE_VERSIONAME", "1.0.0");
            Version olderVersion = new Version(lastPackageName);
            saveVersion(olderVersion);
            if (olderVersion.isOlderThan(new Version("8.0.2"))) {
                Logger.warn(logTag, "vhome-app updateShortCut version=" + olderVersion.toString());
                createShortcut(getApplicationContext(), false);
            }
        }
        DeviceDataManager.getInstance(getApplicationContext());
        WifiHelper.getInstance(getApplicationContext());

        IntentFilter intenFilter = new IntentFilter();
        // serviceStartReceiver hears these two broadcasts for as long as it stays registered.
        intenFilter.addAction("com.sn.vhome.ACTION_NEXUC_SERVICE_START");
        intenFilter.addAction("com.sn.vhome.ACTION_NSDP_SERVICE_START");
        registerReceiver(serviceStartReceiver, intenFilter);
        ConflictNotifier.init(this);
        DateTimeUtil.init(this);
        initPlaceholderTwo();
        // 百度地图
        SDKInitializer.initialize(getApplicationContext());
        LocationHelper.getInstance(getApplicationContext());
        // 线程处理
        HandlerThread workThread = new HandlerThread("WorkHandleManager HandlerThread");
        workThread.start();

        workHandler = new Handler(workThread.getLooper(), workCallback);
        com.sn.log.Logger.getInstance().debug("NexhomeStart", "VhomeApplication onCreate end " + System.currentTimeMillis());
        //glide 初始化
        GlideImageLoader.init(getApplicationContext());

    }

    @Override
    public void onTerminate() {
        // Falls back to "vhome" when no username is stored, so the helper for that name is the one
        // closed.
        String XMPP_USERNAME = PreferenceUtils.getPreferences("nexuc_preferences").getString("XMPP_USERNAME", "vhome");
        DatabaseHelper.getInstance(
                getApplicationContext(),
                XMPP_USERNAME
        ).close();
        super.onTerminate();
    }

    /**
     * With login mode 0, a username and password are needed. With any other mode, a username, OID
     * and ATK are needed instead. For example, mode 1 with username, OID and ATK set but no
     * password returns true, while mode 0 with a username and no password returns false.
     */
    public boolean isLoggedIn() {

        String vhomeNumber = getXmppUsername();
        String oPassword = preferences.getString("XMPP_PASSWORD", "");
        String oid = getOid();
        String atk = preferences.getString("ATK", "");
        int loginMode = getLoginMode();
        if (vhomeNumber.equals("") || oPassword.equals("")) {
            if (loginMode == 0) {
                return false;
            }
        }
        if (vhomeNumber.equals("") || oid.equals("") || atk.equals("")) {
            if (loginMode != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * The name this phone goes by on the local network, "android-" plus its Android id.
     */
    public String getLocalDeviceName() {
        return "android-" + Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // Logs and saves the crash, then exits through AppManager rather than through this class's
        // exitApp.
        ex.printStackTrace();
        Logger.error(logTag, "vhome-app uncaughtException:" + ex.getMessage());
        saveErrorLog(ex);
        AppManager.getInstance().exitApp();
    }

}
