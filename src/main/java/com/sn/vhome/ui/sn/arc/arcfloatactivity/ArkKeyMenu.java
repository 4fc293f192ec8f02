/*
 * An option menu for an air-conditioner key, offering rename, delete and cancel. The caller learns
 * the choice only from the result code: 254 means rename and 255 means delete. Cancel finishes
 * without setting a code, so the caller gets the default cancelled result. A touch that reaches
 * the activity with no edge flags also closes it.
 */
package com.sn.vhome.ui.sn.arc.arcfloatactivity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ItemPickLayout;
import com.sn.vhome.widgets.ClickListener;

/**
 * @ClassName: ArkKeyMenu
 * Usage: 空调按键的操作选单  支持重命名  删除
 *
 */
public class ArkKeyMenu extends PlainBaseActivity implements ClickListener {


    // 内容控件
    private ItemPickLayout renameItem;
    private ItemPickLayout removeItem;
    private ItemPickLayout cancelItem;

    @Override
    public int getLayoutId() {
    	return R.layout.menu_arc_key_options;
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void initView() {
        
        renameItem = (ItemPickLayout) findViewById(R.id.arc_rename);
        removeItem = (ItemPickLayout) findViewById(R.id.arc_remove);
        cancelItem = (ItemPickLayout) findViewById(R.id.arc_cancel);
        
        renameItem.setOnClickListener(this);
        removeItem.setOnClickListener(this);
        cancelItem.setOnClickListener(this);

    }
    
    
    @Override
    public void initListeners() {
    }

    @Override
    public void release() {
    }

    @Override
    public void loadData() {
    }
    
    @Override
    public void onClick(View view) {
        // The three items share this listener and are told apart by view id; any other id falls
        // through and does nothing.
        switch(view.getId()){
        case R.id.arc_rename:
            // 结果码：重命名
            setResult(254);
            finish();
            break;
        case R.id.arc_remove:
            // 结果码：删除
            setResult(255);
            finish();
            break;
        case R.id.arc_cancel:
            finish();
            break;
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // getEdgeFlags is 0 for a touch not flagged at a screen edge, so nearly any unhandled
        // touch closes the menu. The event is still passed to the superclass.
        if (evt.getEdgeFlags() == 0) {
            finish();
        }
        return super.onTouchEvent(evt);
    }

}
