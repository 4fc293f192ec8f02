/*
 * Writes service settings into a named preference store when constructed, then starts and stops
 * two Android services bound to the app package. The start methods hand a task to a new thread,
 * and that task calls startService. The stop methods call stopService on the caller's thread. The
 * context given to the constructor is kept in a package-visible field, which the start tasks read.
 */
package com.sn.vhome.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sn.vhome.utils.PreferenceUtils;

public final class VHomeServiceController {

  private static final String TAG = VHomeServiceController.class
      .getCanonicalName();
  private static VHomeServiceController instance = null;
  Context context;
  private SharedPreferences preferences;
  private String packageName;
  private String activityClassName;
  private String apiKey;
  private String xmppHost;
  private String xmppPort;
  /**
   * The package and activity class are recorded only when the context is an Activity. Otherwise
   * both stay null and are written to the store as null.
   */
  private VHomeServiceController(Context context) {
    this.context = context;
    preferences = PreferenceUtils.getPreferences("nexuc_preferences");
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      packageName = activity.getPackageName();
      activityClassName = activity.getClass().getName();
    }

    apiKey = "1234567890";

     xmppHost = "ds.service.example";
     xmppPort = "5223";

    // If the package lookup throws, the code keeps version code 0 and an empty version name.
    int verCode = 0;
    String verName = "";
    PackageManager pkgManager = context.getPackageManager();
    try {
      PackageInfo packInfo = pkgManager.getPackageInfo(
          context.getPackageName(), 0);
      // 存放版本号
      verCode = packInfo.versionCode;
      verName = packInfo.versionName;
    } catch (Exception e) {
      e.printStackTrace();
    }

    SharedPreferences.Editor editor = preferences.edit();
    // The API key is overwritten every time a controller is constructed.
    editor.putString("API_KEY", apiKey);
    // Host and port are only written when not configured yet
    if (!preferences.contains("XMPP_HOST")
        || !preferences.contains("XMPP_PORT")) {
      editor.putString("XMPP_HOST", xmppHost);
      // The host is stored as a string, but the port is parsed to an int. A port string that is
      // not numeric would throw NumberFormatException out of the constructor.
      editor.putInt("XMPP_PORT", Integer.parseInt(xmppPort));
    }
    editor.putString("CALLBACK_ACTIVITY_PACKAGE_NAME", packageName);
    editor.putString("CALLBACK_ACTIVITY_CLASS_NAME", activityClassName);
    editor.putString("PACKAGE_VERSIONAME", verName);
    editor.putInt("PACKAGE_VERSIONCODE", verCode);
    // commit writes synchronously, so readers of the store see these values once the constructor
    // returns.
    editor.commit();
  }

  /**
   * Returns null for a null context. Otherwise it returns the stored instance if one is set, or
   * else a fresh controller whose constructor writes the preferences again.
   */
  public static VHomeServiceController getInstance(Context ctx) {
    if (ctx == null) {
      return null;
    }
    if (instance != null) {
      return instance;
    } else {
      return new VHomeServiceController(ctx);
    }
  }

  public void startNexucService() {
    // The start runs on a new thread, and the task only prints failures, so this method returns
    // before the service starts and reports no error.
    new Thread(new NexucStartTask(this)).start();
  }

  public void startNsdpService() {
    new Thread(new NsdpStartTask(this)).start();
  }

  public void stopNexucService() {
    // Unlike the start methods, stopping runs synchronously on the caller's thread.
    Intent i = NexucService.createIntent();
    i.setPackage("com.sn.vhome");
    this.context.stopService(i);
  }

  public void stopNsdpService() {
    Intent i = NsdpService.createIntent();
    i.setPackage("com.sn.vhome");
    this.context.stopService(i);
  }
}
