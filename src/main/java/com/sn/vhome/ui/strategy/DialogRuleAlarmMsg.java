/*
 * A dialog for entering the alarm message text of a linkage rule. The text passed in the intent is
 * loaded into the edit box. Each TextView child of example_msg_lyt gets an AlarmMsgPresetListener,
 * and AlarmMsgConfirmListener handles the confirm button. initListeners sets text on msgEditText,
 * which initContent finds, so it relies on initContent having run first. Any touch that reaches
 * the activity closes the dialog.
 */
package com.sn.vhome.ui.strategy;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.base.PlainActivity;

/**
 * @ClassName: DialogRuleAlarmMsg
 * Usage: 设置联动规则动作中告警消息的输入框 对话框
 * 
 */
public class DialogRuleAlarmMsg extends PlainActivity implements View.OnClickListener {

    // intent相关
    private String msgText;

    // 内容控件（布局中逻辑无特殊情况时请尽量放在上方） 注意对应initViews方法中查找的顺序
    EditText msgEditText;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_rule_alarm_msg;
    }

    @Override
    public void handleIntent(Intent intent) {
        msgText = intent.getStringExtra(IntentKey.msg.getKey());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initListeners() {
        // When the intent carried no message, msgText is null and the box starts empty.
        msgEditText.setText(msgText);
    }

    @Override
    public void release() {
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void initContent() {
    	findViewById(R.id.content_view).setOnClickListener(this);
    	getTitleBar().setTitleTag(getIntent().getStringExtra(IntentKey.title.getKey()));
    	getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel_dark);
    	getTitleBar().setRightBtnImageRes(R.drawable.titlebar_ic_confirm_dark,
				new AlarmMsgConfirmListener(this));
        msgEditText = (EditText) findViewById(R.id.editText);

        LinearLayout msgExamplesLyt = (LinearLayout) findViewById(R.id.example_msg_lyt);
        int count = msgExamplesLyt.getChildCount();
        for (int i = 0; i < count; i++) {
            View example = msgExamplesLyt.getChildAt(i);
            // Only TextView children get a preset listener; any other child of the examples layout
            // is left alone.
            if (example instanceof TextView) {
                example.setOnClickListener(new AlarmMsgPresetListener(this));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

}
