/*
 * A dialog listing the kinds of linkage rule that can be created. buildStrategyItems supplies
 * fixed rows, and StrategyAddItemListener passes the chosen StrategyItem to onItemSelected.
 * onItemSelected opens StrategyRule in add mode, or StrategyDetail for a complex sensor entry, and
 * then closes this dialog. Either way, nodeId and deviceId from the launching intent are passed
 * on. Tapping the transparent area or the close button also closes the dialog.
 */
package com.sn.vhome.ui.strategy;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines.EventSource;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyNum;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.ui.base.PlainActivity;
import com.sn.vhome.ui.mode.EditMode;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: DialogStrategyAdd
 * Usage: 新建规则选择对话框
 *
 */
public class DialogStrategyAdd extends PlainActivity implements View.OnClickListener {

    // intent相关
    String nodeId;
    String deviceId;
    // 内容控件（布局中逻辑无特殊情况时请尽量放在上方） 注意对应initViews方法中查找的顺序
    private ListView strategyListView;
    private StrategyAddAdapter2 adapter;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_strategy_add;
    }

    /**
     * A null item shows a prompt toast and keeps the dialog open. Only a StrategyNum value whose
     * key StrategyNum.isComplex accepts routes to StrategyDetail; everything else opens
     * StrategyRule. For example, a Timing item carrying EventSource.timing opens StrategyRule with
     * the Timing type key, the add mode and the source name "timing" as extras.
     */
    void onItemSelected(StrategyItem strategyItem) {
        if(strategyItem == null){
            showToast(R.string.strategy_select_scene);
            return;
        }
        Object val = strategyItem.getValue();
        // 复杂联动进入详情界面，其余直接编辑规则
        boolean openRule = true;
        if (val instanceof StrategyNum) {
            StrategyNum num = (StrategyNum) val;
            if(StrategyNum.isComplex(num.getKey())){
                openRule = false;
            }
        }
        if (openRule) {
            Intent intent = new Intent(this, StrategyRule.class);
            intent.putExtra(IntentKey.strategyType.getKey(), strategyItem.getType().getKey());
            intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
            intent.putExtra(IntentKey.nid.getKey(), nodeId);
            intent.putExtra(IntentKey.did.getKey(), deviceId);

            // Exactly one of the num or source extras is added, depending on the value's type; a
            // value of any other type adds neither.
            if (val instanceof StrategyNum) {
                StrategyNum num = (StrategyNum) val;
                intent.putExtra(IntentKey.num.getKey(), num.getKey());
            } else if (val instanceof EventSource) {
                EventSource source = (EventSource) val;
                intent.putExtra(IntentKey.source.getKey(), source.toString());
            }

            startActivity(intent);
        } else {
            Intent intent = new Intent(this, StrategyDetail.class);
            intent.putExtra(IntentKey.nid.getKey(), nodeId);
            intent.putExtra(IntentKey.did.getKey(), deviceId);
            intent.putExtra(IntentKey.strategyType.getKey(), strategyItem.getType().getKey());
            intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
            // The detail screen gets only the ids, the strategy type and the add mode; it gets no
            // num or source extra.
            startActivity(intent);
        }
        // Both branches close this dialog after starting the next screen, so pressing back there
        // skips it.
        finish();
    }

    @Override
    public void handleIntent(Intent intent) {
        nodeId = intent.getStringExtra(IntentKey.nid.getKey());
        deviceId = intent.getStringExtra(IntentKey.did.getKey());
    }

    @Override
    public void initListeners() {
    	getTitleBar().setTitleTag(R.string.add);
        // When nexusService is null, no strategy items are requested.
        if (nexusService != null) {
            nexusService.loadStrategyItems();
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void loadData() {

    }

    @Override
    protected void initContent() {
    	
    	findViewById(R.id.transparent_view).setOnClickListener(this);
    	getTitleBar().setTitleTag(R.string.add_strategy);
    	getTitleBar().setRightBtnImageRes(R.drawable.titlebar_ic_cancel_dark,
				new StrategyAddCloseListener(this));
        strategyListView = (ListView) findViewById(R.id.listView);
        adapter = new StrategyAddAdapter2(this, buildStrategyItems());
        strategyListView.setAdapter(adapter);
        adapter.setItemClickListener(new StrategyAddItemListener(this));
    }

    @Override
    protected boolean hasLeftButton() {
        return false;
    }
    
    /**
     * The row order is fixed: click, timing, countdown, simple sensor, complex sensor, then the
     * download string. The list is typed as Object because the last row is a plain string, not a
     * StrategyItem.
     */
    public List<Object> buildStrategyItems(){
        List<Object> all = new ArrayList<Object>();
        all.add(new StrategyItem(StrategyType.Onclick, EventSource.click));
        all.add(new StrategyItem(StrategyType.Timing, EventSource.timing));
        all.add(new StrategyItem(StrategyType.CountDown, EventSource.countDown));
        all.add(new StrategyItem(StrategyType.Sensor, StrategyNum.Simple));
        all.add(new StrategyItem(StrategyType.Sensor, StrategyNum.Complex));
        all.add(getString(R.string.download_mode));
        return all;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.transparent_view:
            finish();
            break;
        default:
            break;
        }
    }
}
