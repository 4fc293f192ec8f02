/*
 * A dialog for choosing the alarm action of a linkage rule. initContent builds one selectable row
 * per IpcAct value from the children of items_lyt. initListeners marks the action from the passed
 * AlarmRecord, or IpcAct.None when there is none. It then posts the devices for the given device
 * id to AlarmMethodHandler as message 255, 300 ms later. loadData registers with EventDispatcher
 * and release unregisters; the onAlarmList callback posts the same delayed message. Any touch that
 * reaches the activity closes it, and AlarmConfirmListener handles the confirm button.
 */
package com.sn.vhome.ui.strategy;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.ne500.AlarmRecord;
import com.sn.vhome.model.ne500.Ne500Defines.IpcAct;
import com.sn.vhome.service.callback.AlarmListListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.ui.base.PlainActivity;
import com.sn.vhome.widgets.timeselection.WheelView;

import java.util.List;

/**
 * @ClassName: DialogRuleAlarmMethod
 * Usage: 设置联动规则告警方式 对话框
 *
 */
public class DialogRuleAlarmMethod extends PlainActivity implements View.OnClickListener, AlarmListListener {

    // intent相关
    private String deviceId;

    // 内容控件（布局中逻辑无特殊情况时请尽量放在上方） 注意对应initViews方法中查找的顺序
    TextView[] actionViews;
    WheelView wheelView;

    /**
     * The handler is constructed with this activity. release removes all of its pending messages,
     * so none are delivered after the dialog is gone.
     */
    private Handler handler = new AlarmMethodHandler(this);
    AlarmRecord alarmRecord;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_rule_alarm_method;
    }

    @Override
    public void handleIntent(Intent intent) {
        deviceId = intent.getStringExtra(IntentKey.did.getKey());
        alarmRecord = (AlarmRecord) intent.getSerializableExtra(IntentKey.classRecord.getKey());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onAlarmList(List<DeviceInfo2> devices) {
        // 255：更新列表消息
        Message msg = handler.obtainMessage(255);
        msg.obj = devices;
        // Posting through the handler means the list is applied on the handler's thread, 300 ms
        // later, rather than inside the callback.
        handler.sendMessageDelayed(msg, 300);
    }

    @Override
    public void initListeners() {
        // 根据之前打开对话框选中的对象关联到动作界面上
        if (alarmRecord != null && alarmRecord.getAct() != null) {
            highlightAction(alarmRecord.getAct());
        } else {
            highlightAction(IpcAct.None);
        }
        // 发送初始化列表的消息
        if (nexusService != null) {
            DeviceDataManager dm = DeviceDataManager.getInstance(getApplicationContext());
            List<DeviceInfo2> ret = dm.getDevicesOfKind(deviceId);
            Message msg = handler.obtainMessage(255);
            msg.obj = ret;
            handler.sendMessageDelayed(msg, 300);
        }
    }

    @Override
    public void release() {
        EventDispatcher.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        EventDispatcher.getInstance().register(this);
    }

    @Override
    protected void initContent() {
    	findViewById(R.id.content_view).setOnClickListener(this);
    	getTitleBar().setTitleTag(getIntent().getStringExtra(IntentKey.title.getKey()));
    	getTitleBar().setLeftButton(R.drawable.titlebar_ic_cancel_dark, true);
    	getTitleBar().setRightBtnImageRes(R.drawable.titlebar_ic_confirm_dark,
				new AlarmConfirmListener(this));
        IpcAct[] acts = IpcAct.values();
        int size = acts.length;
        // The loop takes the first IpcAct.values().length children of items_lyt in order. The
        // layout must therefore have at least that many children, each a TextView. Child i shows
        // action i and keeps it as its tag, which highlightAction later reads.
        actionViews = new TextView[size];
        LinearLayout items_lyt = (LinearLayout) findViewById(R.id.items_lyt);
        for (int i = 0; i < size; i++) {
            actionViews[i] = (TextView) items_lyt.getChildAt(i);
            actionViews[i].setText(acts[i].getMsgRes());
            actionViews[i].setTag(acts[i]);
            actionViews[i].setOnClickListener(new RuleAlarmMethodClickListener(this));
        }

        wheelView = (WheelView) findViewById(R.id.dialog_wheel);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the activity and closes the dialog without setting a
        // result.
        finish();
        return true;
    }

    /**
     * 根据选中的动作更新各选项的选中状态
     * 
     * @param checkedAct
     */
    void highlightAction(IpcAct checkedAct) {
        IpcAct tag;
        for (TextView v : actionViews) {
            tag = (IpcAct) v.getTag();
            // Enum constants compare exactly by identity. A null checkedAct would leave every row
            // unselected.
            if (checkedAct == tag) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }
    }

}
