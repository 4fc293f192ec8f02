/*
 * Opens the rule selection screen so the user can add a new reactor, passing the owner's node id,
 * device id, strategy type and strategy id, along with add mode and the linkage sub-device type.
 * The owner receives the result under request code 254.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.strategy.DialogRuleSelect;

class AddReactorClickListener implements View.OnClickListener {
    final StrategyCastdown owner;

    AddReactorClickListener(StrategyCastdown owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.adapter.notifyDataSetChanged();

        Intent i = new Intent(owner, DialogRuleSelect.class);
        i.putExtra(IntentKey.did.getKey5(), owner.deviceId);
        i.putExtra(IntentKey.nid.getKey5(), owner.nodeId);
        i.putExtra(IntentKey.strategyType.getKey5(), owner.strategyType);
        i.putExtra(IntentKey.title.getKey5(), owner.getString(R.string.strategy_rule_reactor_tag));
        i.putExtra(IntentKey.strategyId.getKey5(), owner.strategyId);
        i.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
        i.putExtra(IntentKey.type.getKey5(), Ne500Defines.SubDevType.Linkage.toString());

        // Request code 254 marks an added reactor; ReactorItemListener starts the same screen with
        // 252 when an existing row is edited.
        owner.startActivityForResult(i, 254);
    }
}
