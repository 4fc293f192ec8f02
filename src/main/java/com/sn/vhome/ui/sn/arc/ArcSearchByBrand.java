/*
 * Runs a search through a brand's infrared codes to find the one that works the user's air
 * conditioner. The first tap starts AllGroupsLoader, and SearchStartThread steps it after three
 * seconds. Each code the engine emits arrives in onData, goes to the handler as message 254, and
 * is sent to the gateway with sendControlCommand. The gateway's replies, onUpgradeStarted and
 * onUpgradeNamed, come back as 4085 or 4084 and make SearchResultHandler step to the next code. A
 * second tap pauses the search and opens ArcSearchAction. When that returns OK, ArcInitPanel opens
 * in add mode with the current frame.
 */
package com.sn.vhome.ui.sn.arc;

import app.aircon.state.AirconState;
import app.aircon.state.HexCodec;
import app.search.api.BytesListener;
import app.search.impl.AllGroupsLoader;
import app.search.impl.SearchController;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.remote.Device;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.service.callback.ListenerRegistry;
import com.sn.vhome.service.callback.UpgradeCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.sn.RCModeAirConditioning;
import com.sn.vhome.ui.sn.arc.arcfloatactivity.ArcSearchAction;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.progress.CircleProgress;

public class ArcSearchByBrand extends TitleBarActivity implements
		BytesListener, View.OnClickListener, UpgradeCallback{

	/**
	 * Package-visible because SearchResultHandler rewrites this "(current/total)" text after every
	 * reply.
	 */
	TextView processText;
	private TextView text1;
	private TextView text2;
	private ImageView circleBg;
	private LinearLayout autoSearchBg;
	private Button selfDefineButton;
	private AirconState remoteManager;
	private FrameLayout searchLayout;
	private String nid;
	private String did;
	private String subDid;
	private String code;
	private String type;
	private String name;
	private String address;
	private NeSubDeviceRecord neSubDeviceRecord;
	private String id;
	private CircleProgress circleProgress;
	//总个数
	int totalCount = 0;
	//当前个数
	int currentCount =1;
	
	/**
	 * Set by onStop only when a search was running; onResume reads it once to continue the search
	 * and then clears it.
	 */
	private boolean resumeSearch = false;

	/**
	 * True until the first tap on the search area, which takes the start branch; after that, taps
	 * toggle between pause and continue.
	 */
	private boolean idle =  true;
	private Message message;
	
	/**
	 * Read by SearchResultHandler and SearchRetryThread before each step, so clearing it stops
	 * further codes from being sent.
	 */
	boolean searchActive;//搜索状态，依赖用户操作
	/**
	 * Tracks whether the progress animation and search were running, so onStop knows whether there
	 * is something to suspend.
	 */
	boolean searchRunning = false;
	
	/**
	 * Created in exitOnDoubleBack and stepped from SearchStartThread and SearchRetryThread as well
	 * as from the UI thread.
	 */
	SearchController searchEngine;
	
	private Handler handler  = new SearchResultHandler(this);
	
	/**
	 * 0x0FF5 is 4085 and 0x0FF4 is 4084, the reply codes SearchResultHandler handles.
	 */
	private final int successMessage = 0x0FF5;
	private final int failureMessage = 0x0FF4;

	/**
	 * Does nothing when nexusService is absent; otherwise sends the order to the selected
	 * sub-device at the stored address.
	 */
	void sendControlCommand(int modelTool, String orginal) {
		if (nexusService != null) {
			nexusService.controlDevice(nid, did, subDid, address, null, modelTool, orginal);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_arc_search_layout;
	}

	@Override
	public void handleIntent(Intent intent) {
		// Every extra read here is passed on unchanged to ArcInitPanel or RCModeAirConditioning.
		nid = intent.getStringExtra(IntentKey.nid.getKey5());
		did = intent.getStringExtra(IntentKey.did.getKey5());
		subDid = intent.getStringExtra(IntentKey.subDid.getKey5());
		type = intent.getStringExtra(IntentKey.type.getKey5());
		code = intent.getStringExtra(IntentKey.code.getKey5());
		name = intent.getStringExtra(IntentKey.name.getKey5());
		address = intent.getStringExtra(IntentKey.address.getKey5());
		neSubDeviceRecord = (NeSubDeviceRecord)intent.getSerializableExtra(IntentKey.classRecord.getKey5());
		id = intent.getStringExtra(IntentKey.id.getKey5());
	}

	@Override
	public void onUpgradeStarted(String nodeId, String deviceId, String subDeviceId, String category, int operation, String order) {

		Logger.debug(getClassName(), "onExeControlKeySuccess:");
		// Only replies for this node, device and sub-device count. Device and sub-device ids are
		// compared without case, and the node id is compared exactly.
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, did)
				&& StringUtils.equalsIgnoreCaseNullSafe(subDeviceId, subDid)
				&& StringUtils.equalsNullSafe(nodeId, nid)) {
			Message message = handler.obtainMessage(successMessage);
			message.obj = order;
			message.sendToTarget();
		}
	}

	@Override
	public void onUpgradeNamed(String nodeId, String deviceId, String subDeviceId, String category, int upgradeType, String upgradeId, String order) {

		Logger.debug(getClassName(), "onExeControlKeyFailure:");
		// This callback compares the node and sub-device ids without case and the device id
		// exactly, then posts the order as a failure reply.
		if (StringUtils.equalsIgnoreCaseNullSafe(nodeId, nid) && StringUtils.equalsIgnoreCaseNullSafe(subDeviceId, subDid)
				&& StringUtils.equalsNullSafe(deviceId, did)) {
			Message message = handler.obtainMessage(failureMessage);
			message.obj = order;
			message.sendToTarget();
		}
	}
	
	@Override
	public void onData(byte[] bytes) {
		// 0x00FE is 254, so the engine's bytes reach SearchResultHandler's send branch on the
		// handler's thread.
		message = handler.obtainMessage(0x00FE);
		message.obj = bytes;
		handler.sendMessageDelayed(message, 0);
	}
	
	@Override
	public void initListeners() {

	}

	@Override
	public void release() {
		// Removing pending messages stops queued codes or replies from being handled after
		// release; unregistering ends the gateway callbacks.
		ListenerRegistry.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
		circleProgress.reset();
	}

	@Override
	public void loadData() {
		// Registration is what routes the onUpgrade callbacks to this activity.
		ListenerRegistry.getInstance().register(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		searchLayout = (FrameLayout) findViewById(R.id.air_search);
		autoSearchBg = (LinearLayout) findViewById(R.id.auto_search_bg);
		selfDefineButton = (Button) findViewById(R.id.arc_self_define);
		processText = (TextView) findViewById(R.id.air_process);
		text1 = (TextView) findViewById(R.id.air_text1);
		text2 = (TextView) findViewById(R.id.air_text2);
		circleBg = (ImageView) findViewById(R.id.circle_bg);
		
		searchEngine = new AllGroupsLoader();
		remoteManager = AirconState.getInstance();

		// Without this listener the engine's codes never reach onData, and nothing is sent.
		searchEngine.setListener(this);

		// Total is the number of comma-separated groups; for "a,b,c" it is 3, and the text shows
		// "(1/3)".
		totalCount = Device.tmp_group_list.split(",").length;
		processText.setText("("+currentCount+"/"+totalCount+")");
		
		circleProgress = new CircleProgress(this, circleBg,10*1000);
		
		searchLayout.setOnClickListener(this);
		selfDefineButton.setOnClickListener(this);
		autoSearchBg.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result of the ArcSearchAction screen opened when a search is paused.
		case 242:
			if (RESULT_OK == resultCode) {
				Intent intent = new Intent(ArcSearchByBrand.this, ArcInitPanel.class);// 到ArcInitPanel
				intent.putExtra(IntentKey.nid.getKey5(), this.nid);
				intent.putExtra(IntentKey.did.getKey5(), this.did);
				intent.putExtra(IntentKey.subDid.getKey5(), subDid);
				intent.putExtra(IntentKey.type.getKey5(), type);
				intent.putExtra(IntentKey.name.getKey5(), name);
				intent.putExtra(IntentKey.code.getKey5(), code);
				intent.putExtra(IntentKey.address.getKey5(), address);
				intent.putExtra(IntentKey.id.getKey5(), id);
				// Passes the AirconState frame that was last stepped to, hex-encoded, as the
				// command the new panel starts from.
				intent.putExtra(IntentKey.aircommand.getKey5(), HexCodec.encode(remoteManager.getFrame()));
				intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
				startActivity(intent);
				setResult(RESULT_OK);
				finish();
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.auto_search_bg:
			// First tap: set up the brand search from index 0, switch the texts, hide the custom
			// button and start the progress animation.
			if(idle){//第一次搜索
				searchEngine.setup(Device.tmp_brand, 0);
				text1.setText(getString(R.string.when_air_reaction));
				text2.setText(getString(R.string.stop_search));
				selfDefineButton.setVisibility(View.GONE);
				circleBg.setVisibility(View.VISIBLE);
				
				idle = false;
				searchActive = true;
				searchRunning = true;
				circleProgress.start();
				
				//延迟3秒后发送第一条
				new SearchStartThread(this).start();
				break;
			}
			
			// Tap while searching: stop the engine and both flags, then ask through
			// ArcSearchAction whether the unit reacted.
			if(searchActive){//搜索过程中
				//点击暂停
				searchEngine.stopSearch();
				searchActive = false;
				searchRunning = false;
				//隐藏动画
				circleProgress.stop();
				//启动接收界面
				startActivityForResult(new Intent(this, ArcSearchAction.class), 242);
				
				selfDefineButton.setVisibility(View.VISIBLE);
			}else{//搜索停止
				//点击继续
				searchEngine.stepIndex(Boolean.valueOf(true));
				//开始转圈
				circleProgress.start();
				// Tap while paused: step the engine to continue, and show the progress and flags
				// as searching again.
				selfDefineButton.setVisibility(View.GONE);
				searchActive = true;
				searchRunning = true;
			}
			break;
		case R.id.arc_self_define:
			// Gives up the search and opens manual setup in RCModeAirConditioning with the same
			// device extras; this screen then closes with RESULT_OK.
			Intent intent = new Intent();
			intent.putExtra(IntentKey.nid.getKey5(), nid);
			intent.putExtra(IntentKey.did.getKey5(), did);
			intent.putExtra(IntentKey.subDid.getKey5(), subDid);
			intent.putExtra(IntentKey.type.getKey5(), type);
			intent.putExtra(IntentKey.name.getKey5(), name);
			intent.putExtra(IntentKey.code.getKey5(), code);
			intent.putExtra(IntentKey.address.getKey5(), address);
			intent.setClass(ArcSearchByBrand.this, RCModeAirConditioning.class);
			intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
			intent.putExtra(IntentKey.id.getKey5(), id);
			startActivity(intent);
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 恢复
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Continues only a search that onStop interrupted; a search the user paused stays paused.
		if(resumeSearch){
			searchEngine.stepIndex(Boolean.valueOf(true));
			circleProgress.start();
			searchActive = true;
			searchRunning = true;
			resumeSearch  =false;
		}
	}

	/**
	 * 退出
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Clearing searchActive is what halts stepping, because the handler and retry thread check
		// it before sending the next code.
		if(searchRunning){
			circleProgress.stop();
			searchActive = false;
			searchRunning = false;
			resumeSearch = true;
		}
	}
}
