/*
 * Prompt that cannot be dismissed with back or an outside touch, telling the user the gateway
 * version is too low. If nexusService reports the device as upgradable, it shows two buttons: the
 * left closes, and the right requests the upgrade and opens UpgradePrompt. Otherwise only the left
 * button remains, relabelled, and it opens GWSettings. Both paths that close the prompt return
 * result 4095.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;

public class DialogUpgradePrompt extends PlainBaseActivity implements View.OnClickListener {
	/**
	 * Stays false when no service is bound, which gives the single-button layout.
	 */
	private boolean upgradable;
	private String nid;
	private String did;
	private String version;
	private String deviceName;

	@Override
	public int getLayoutId() {
		return R.layout.view_dialog_prompt;
	}

	@Override
	public void handleIntent(Intent intent) {
		this.nid  = this.getIntent().getStringExtra(IntentKey.nid.getKey());
		this.did = this.getIntent().getStringExtra(IntentKey.did.getKey());
		this.version = this.getIntent().getStringExtra(IntentKey.version.getKey());
		this.deviceName = this.getIntent().getStringExtra(IntentKey.name.getKey());
	}

	@Override
	public void initView() {
		TextView title = (TextView) findViewById(R.id.prompt_title);
		TextView msg = (TextView) findViewById(R.id.prompt_msg);
		msg.setText(R.string.gw_version_lower);
		Button left = (Button) findViewById(R.id.prompt_btn_left);
		left.setOnClickListener(this);
		Button right = (Button) findViewById(R.id.prompt_btn_right);
		right.setText(R.string.upgrade_now);
		right.setOnClickListener(this);
		View middle = findViewById(R.id.prompt_btn_view);
		if(nexusService != null){
			upgradable = nexusService.canUpgrade(did);
		}
		if(!upgradable){
			middle.setVisibility(View.GONE);
			right.setVisibility(View.GONE);
			left.setText(R.string.check_new_version_now);
		}
		// Together with the empty onBackPressed, this makes the buttons the only way out.
		setFinishOnTouchOutside(false);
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
	public void onBackPressed() {
		
	}

	/**
	 * Clicks count only when checkClickInterval() returns true.
	 */
	@Override
	public void onClick(View v) {
		if (checkClickInterval()) {
			int id = v.getId();
			switch (id) {
			case R.id.prompt_btn_left:
				setResult(4095);
				if(!upgradable){
					Device2 deviceDetail = DeviceDataManager.getInstance(getApplicationContext()).getDeviceByKey(this.did);
					Intent intent = new Intent(this, GWSettings.class);
					intent.putExtra(IntentKey.nid.getKey(), this.nid);
					intent.putExtra(IntentKey.did.getKey(), this.did);
					// Name and type are added only when DeviceDataManager has a record for did.
					if(deviceDetail != null){
						intent.putExtra(IntentKey.name.getKey(), deviceDetail.deviceName);
						intent.putExtra(IntentKey.type.getKey(), deviceDetail.deviceType);
					}
					startActivity(intent);
				}
				finish();
				break;
				
			case R.id.prompt_btn_right:
				// Without a service nothing happens. On an offline code, showTaskFailure reports
				// it and the prompt stays open.
				if(nexusService != null){
					int result = nexusService.requestUpgrade(nid, did);
					showTaskFailure(result);
					if(!DeviceCapabilityUtils.isOfflineCode(result)){
						Intent intent = new Intent(this, UpgradePrompt.class);
						intent.putExtra(IntentKey.nid.getKey(), this.nid);
						intent.putExtra(IntentKey.did.getKey(), this.did);
						startActivity(intent);
						setResult(4095);
						finish();
					}
				}
				break;

			default:
				break;
			}
		}
	}

}
