/*
 * Activity that either follows the physical rotation or stays locked to portrait, as onConnected
 * decides at creation. When following rotation, an OrientationEventListener maps sensor angles to
 * one of four orientations, but only while the system auto-rotate setting is on. The listener is
 * enabled in onResume and disabled in onPause and onDestroy. When needsPhoneListener is true,
 * call-state changes are forwarded to onPhoneStateChanged until onDestroy unregisters them.
 */
package com.sn.vhome.ui.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.OrientationEventListener;

import com.sn.vhome.ui.callback.CallStateCallback;
import com.sn.vhome.ui.callback.Marker;
import com.sn.vhome.ui.callback.PhoneCallListener;
import com.sn.vhome.utils.Logger;

public abstract class OrientationActivity extends TitleBarActivity implements Marker {
    /**
     * The last orientation requested, kept so setRequestedOrientation is called only when the
     * target actually changes.
     */
    int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private TelephonyManager telephonyManager = null;
    private OrientationEventListener orientationListener;
    private PhoneStateListener phoneStateListener;

    // this is for phone orientation
    private boolean isSystemAutoRotate() {
        // A missing setting reads as 0, which counts as auto-rotate off.
        return Settings.System.getInt(this.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    private void setupOrientation() {
        boolean playOrientation = onConnected();
        Logger.debug(getClassName(), "isPlayOrientation=" + playOrientation);
        if (playOrientation) {
            orientationListener = new OrientationEventListener(OrientationActivity.this,
                    SensorManager.SENSOR_DELAY_NORMAL) {

                @Override
                public void onOrientationChanged(int orientationDegree) {
                    // Angles go to orientations in narrow bands: 81 to 99 gives reverse landscape,
                    // 171 to 189 reverse portrait, 261 to 279 landscape, and 0 to 9 or 351 to 359
                    // portrait. Angles such as 45 or 135 fall between bands and keep the current
                    // orientation.
                    if (isSystemAutoRotate() && orientationDegree != ORIENTATION_UNKNOWN) {
                        if (orientationDegree >= 10 && orientationDegree <= 350) {
                            if (orientationDegree < 100 && orientationDegree > 80) {
                                if (orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                                }
                            } else if (orientationDegree < 190 && orientationDegree > 170) {
                                if (orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                                }
                            } else if (orientationDegree < 280 && orientationDegree > 260) {
                                if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                }
                            }
                        } else {
                            if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            }
                        }
                    }
                }
            };
            // Enabled only if the device sensor can report orientation.
            setOrientationListenerEnabled(orientationListener.canDetectOrientation());
        } else {
            // Pages that do not follow rotation are locked to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected void setOrientationListenerEnabled(boolean canDetect) {
        if (orientationListener != null) {
            if (canDetect) {
                Logger.debug(getClassName(), "Can detect orientation");
                orientationListener.enable();
            } else {
                Logger.debug(getClassName(), "Can't detect orientation");
                orientationListener.disable();
            }
        }
    }

    protected abstract void onPhoneStateChanged(int state, String incomingNumber);

    /** Whether the screen follows the physical rotation while playing. */
    protected abstract boolean onConnected();

    /** Pages answer this as needsPhoneListener, isAutoRotateEnabled or isOrientationSensitive. */
    protected boolean needsPhoneListener() {
        return isAutoRotateEnabled() || isOrientationSensitive();
    }

    protected boolean isAutoRotateEnabled() {
        return false;
    }

    protected boolean isOrientationSensitive() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupOrientation();
        // The phone listener is registered only when a page asks for it.
        if (needsPhoneListener()) {
            startPhoneListener();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops sensor callbacks before the activity is torn down.
        setOrientationListenerEnabled(false);
        stopPhoneListener();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        setOrientationListenerEnabled(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enabled only when setupOrientation built a listener.
        if (orientationListener != null) {
            setOrientationListenerEnabled(orientationListener.canDetectOrientation());
        }
    }

    /**
     * 监听拨号请求
     */
    public void startPhoneListener() {
        // Wraps the callback so each call-state change reaches onPhoneStateChanged.
        phoneStateListener = new PhoneCallListener(new CallStateCallback() {

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                onPhoneStateChanged(state, incomingNumber);
            }
        });
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void stopPhoneListener() {
        if (telephonyManager != null) {
            // LISTEN_NONE unregisters the listener; nulling the manager makes a second stop do
            // nothing.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
    }
}
