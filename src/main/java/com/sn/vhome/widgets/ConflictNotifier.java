/*
 * Posts and removes one app notification, keyed by the tag "vhome.notification" and id 1, whose
 * tap opens Main with a conversation id. The application must first be stored through
 * setApplication or init; until then every method does nothing. showNotification checks foreground
 * state, a user preference and a debug-mode match before posting, then builds the notification one
 * of two ways by platform level. The remaining public methods forward to showNotification or
 * cancelNotification.
 */
package com.sn.vhome.widgets;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.sn.vhome.R;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;

public class ConflictNotifier {
	private static final String TAG = ConflictNotifier.class.getCanonicalName();

	/**
	 * Shared by all static methods; null until setApplication runs.
	 */
	private static VhomeApplication app;

	/**
	 * Removes only the entry posted under the same tag and id as showNotification; a failure is
	 * logged and not rethrown.
	 */
	public static void cancelNotification() {
		if (app != null) {
			try {
				NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel("vhome.notification", 1);
			} catch (Exception e) {
				Logger.warn(TAG, "Remove notification error");
			}

		}
	}

	public static void setApplication(VhomeApplication app) {
		ConflictNotifier.app = app;
	}

	/**
	 * A null conversationId returns silently; number only reaches the optional message-count call
	 * on the newer path.
	 */
	@SuppressLint("NewApi")
	public static void showNotification(String conversationId, String tickerText, String text, long when, int number) {
		if (app != null && conversationId != null) {
			if (!app.isForeground()) {
				//不再前台的时候不推送通知
				return;
			}
			// The key defaults to true, so a missing setting allows notifications.
			if (!PreferenceUtils.getPreferences("nexuc_preferences").getBoolean("com.sn.vhome.settings.receive_notification", true)) {
				//不允许推送通知的时候同样不推送
				return;
			}
			// In debug mode a conversationId equal to the app's versionName is never shown.
			if (app.debugMode && conversationId.equals(app.versionName)) {
				return;
			}
			try {
				// Below API 11 Notification.Builder is unavailable, so the old constructor and
				// setLatestEventInfo are used.
				if (Build.VERSION.SDK_INT < 11) {  // Honeycomb
					NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
					// Clears any earlier entry under the same tag and id before the new one is
					// posted.
					notificationManager.cancel("vhome.notification", 1);
					Notification notification = new Notification(R.drawable.icon_notification, tickerText, when);
					notification.flags |= Notification.FLAG_AUTO_CANCEL;

					Context applicationContext = app.getApplicationContext();
					Intent intent = new Intent(applicationContext, Main.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("vhome.from.notification", true);
					intent.putExtra("vhome.data.conversation.id", conversationId);
					// The request code comes from uptime, so consecutive calls normally yield
					// distinct PendingIntents; the int cast only wraps the value.
					PendingIntent contentIntent = PendingIntent.getActivity(applicationContext, (int) SystemClock.uptimeMillis(), intent, 0);
					notification.setLatestEventInfo(applicationContext, app.getString(R.string.app_name), text, contentIntent);
					notificationManager.notify("vhome.notification", 1, notification);
				} else {
					NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.cancel("vhome.notification", 1);
					Intent intent = new Intent(app.getApplicationContext(), Main.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("vhome.from.notification", true);
					intent.putExtra("vhome.data.conversation.id", conversationId);
					int id = (int) SystemClock.uptimeMillis();

					// FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this
					// intent's extras.
					PendingIntent contentIntent = PendingIntent.getActivity(app.getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					Notification.Builder builder = new Notification.Builder(app);
					Notification notification = builder
							.setSmallIcon(R.drawable.icon_notification)
							.setTicker(tickerText)
							.setWhen(when)
							.setContentTitle(app.getString(R.string.app_name))
							.setContentText(text)
							.setContentIntent(contentIntent)
							.setAutoCancel(true)
							.getNotification();
					// Looks up an extraNotification field on the built notification and calls its
					// setMessageCount with number; where that field or method is absent the
					// exception is logged and the notification is posted as built.
					try {
						Field field = notification.getClass().getDeclaredField("extraNotification");
						Object extraNotification = field.get(notification);
						Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
						method.invoke(extraNotification, number);
					} catch (Exception e) {
						Logger.warn(TAG, "no DeclaredField extraNotification (is not xiaomi UI)");
					}

					notificationManager.notify("vhome.notification", 1, notification);
				}
			} catch (Exception e) {
				Logger.warn(TAG, "Show notification error");
			}

		}
	}

	/*
	 * The same actions under the other names that callers use.
	 */
	public static void init(VhomeApplication app) {
		setApplication(app);
	}

	public static void show(String conversationId, String tickerText, String text, long when, int number) {
		showNotification(conversationId, tickerText, text, when, number);
	}

	public static void cancel() {
		cancelNotification();
	}

	public static void clear() {
		cancelNotification();
	}

	public static void clearAll() {
		cancelNotification();
	}

	public static void clearConflict() {
		cancelNotification();
	}

	public static void dismiss() {
		cancelNotification();
	}

	public static void reset() {
		cancelNotification();
	}

	/**
	 * Like cancel, clear, clearAll, clearConflict, dismiss and reset, this only forwards to
	 * cancelNotification.
	 */
	public static void notifyConflict() {
		cancelNotification();
	}
}
