/*
 * Shows an incoming-call popup as a floating window with answer and refuse buttons, rings the
 * configured ringtone while it is up, and on answer opens a player screen or forwards the call
 * event. setData fills the fields that show reads when it builds the view, so it has to be called
 * first. show prepares a Looper on its calling thread, adds the window and blocks in Looper.loop;
 * the button handler removes the window, stops the ringtone, clears the showing flag and quits
 * that Looper so show returns. PopupDragListener moves the window by editing the layout params and
 * views held here.
 */
package com.sn.vhome.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.Ringtone;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.ui.ipc.IpcPlayer;

public class IncomingCallPopup implements View.OnClickListener {

    private static IncomingCallPopup instance = null;
    private Context context;
    private RingtonePlayer ringtoneHelper;
    private String message;

    private IncomingCallPopup(Context context) {
        this.context = context;
        // Created without loading the ringtone list; only the settings-based ringtone playback is
        // used.
        this.ringtoneHelper = new RingtonePlayer(context, false);
    }

    public static IncomingCallPopup getInstance(Context context) {
        // The context of the first call is kept for every later use; contexts passed afterwards
        // are ignored.
        if (instance == null) {
            instance = new IncomingCallPopup(context);
        }
        return instance;
    }

    private Ringtone ringtone = null;
    private Vibrator vibrator = null;
    private String did = null;
    private String nid = null;
    private String userName = null;
    private DeviceInfo2 deviceInfo = null;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    LinearLayout screenLayout;
    LinearLayout popupView;

    private ImageView imageView;
    private Button answerButton;
    private Button refuseButton;
    private TextView messageText;
    private TextView userNameText;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(String nid, String did, DeviceInfo2 deviceInfo, String message, String userName) {
        this.did = did;
        this.nid = nid;
        this.deviceInfo = deviceInfo;
        this.userName = userName;
        this.message = message;
    }

    private boolean showing = false;
    public boolean isShowing() {
        return showing;
    }

    public void show() {
        // Keeps a second popup from stacking on one already up; the flag is cleared only in
        // onClick.
        if (showing) {
            return;
        }
        showing = true;

        if (ringtoneHelper != null) {
            // The returned Ringtone is kept so that either button can stop it.
            ringtone = ringtoneHelper.playRingtoneSetting();
        }

        // Looper.prepare throws if the calling thread already has a Looper, so show has to run on
        // a thread without one, such as a plain worker thread.
        Looper.prepare();

        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // TYPE_PHONE places the view above other apps' windows, which needs the overlay
        // permission.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        // 设置图片格式，效果为背景透明
        layoutParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 调整悬浮窗显示的停靠位置为顶部居中
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // 设置x、y初始值
        layoutParams.x = 0;
        // Placed 40 px below the top edge and centred horizontally by the gravity.
        layoutParams.y = 40;
        // 设置悬浮窗口长宽数据
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(context);
        // 获取浮动窗口视图所在布局
        popupView = (LinearLayout) inflater.inflate(R.layout.dialog_pop_screen, null);
        imageView = (ImageView) popupView.findViewById(R.id.pop_image);

        // 添加答复、挂断响应事件
        answerButton = (Button) popupView.findViewById(R.id.pop_btn_answer);
        answerButton.setOnClickListener(this);
        refuseButton = (Button) popupView.findViewById(R.id.pop_btn_refuse);
        refuseButton.setOnClickListener(this);

        // 可拖动的布局
        screenLayout = (LinearLayout) popupView.findViewById(R.id.pop_screen_layout);

        userNameText = (TextView) popupView.findViewById(R.id.pop_message_user);
        messageText = (TextView) popupView.findViewById(R.id.pop_message_text);

        messageText.setText(message);
        userNameText.setText(userName);
        // Without device info the image keeps whatever the layout defines.
        if (deviceInfo != null) {
            int i = DeviceCapabilityUtils.getSmallIconRes(deviceInfo.getDeviceType());
            imageView.setImageResource(i);
        }

        // 显示悬浮窗口
        windowManager.addView(popupView, layoutParams);

        // measure组件大小
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        // 拖动事件
        screenLayout.setOnTouchListener(new PopupDragListener(this));

        // Never returns while the Looper runs; onClick quits it when a button dismisses the popup.
        Looper.loop();
    }

    @Override
    public void onClick(View v) {
        // The view id picks the action; both branches remove the window, stop the ringtone and
        // clear showing, and the Looper is quit after either one.
        switch (v.getId()) {
            case R.id.pop_btn_refuse:
                windowManager.removeView(popupView);
                if (null != ringtone) {
                    ringtone.stop();
                }
                if (null != vibrator) {
                    // Repeat index -1 plays the pattern once: 100 ms delay, then 200 ms on, 200 ms
                    // off, 200 ms on.
                    long patten[] = { 100, 200, 200, 200 };
                    vibrator.vibrate(patten, -1);
                }
                showing = false;
                break;

            case R.id.pop_btn_answer:
                // With no player activity registered, IpcPlayer is started in a new task, which a
                // non-Activity context requires; otherwise the running player is told through
                // EventDispatcher instead of a second one being opened.
                if (!AppManager.getInstance().isPlayerRunning()) {
                    Intent intent = new Intent(context, IpcPlayer.class);
                    intent.putExtra(IntentKey.did.getKey5(), did);
                    intent.putExtra(IntentKey.nid.getKey5(), nid);
                    intent.putExtra(IntentKey.subDid.getKey5(), deviceInfo.getSubDid());
                    intent.putExtra(IntentKey.name.getKey5(), deviceInfo.getDisplayText());
                    intent.putExtra(IntentKey.type.getKey5(), deviceInfo.getDeviceType());
                    intent.putExtra(IntentKey.isPlay.getKey5(), true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    EventDispatcher.getInstance().notifyIncomingCall(nid, did, deviceInfo);
                }

                windowManager.removeView(popupView);
                if (null != ringtone) {
                    ringtone.stop();
                }
                if (null != vibrator) {
                    long patten[] = { 100, 200, 200, 200 };
                    vibrator.vibrate(patten, -1);
                }
                showing = false;
                break;
        }
        // The click arrives on the thread whose Looper show started, so quitting it here ends
        // Looper.loop and lets show return.
        Looper.myLooper().quit();
    }
}
