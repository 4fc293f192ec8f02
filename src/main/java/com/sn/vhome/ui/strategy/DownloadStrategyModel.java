/*
 * Lists the strategies that can be downloaded to one device and lets the user delete or download
 * them. initData asks nexusService for the list. Results come back through EventDispatcher3
 * callbacks, which drop events for other devices and pass the rest to handler as message codes 225
 * to 230. Row actions go through StrategyActionHandler and a PromptDialog confirmed by
 * StrategyConfirmListener. openStrategyEditor hands a downloaded record to an editor screen and
 * closes this one.
 */
package com.sn.vhome.ui.strategy;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.Ne500Defines.EventSource;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyNum;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.model.ne500.RuleRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.StrategyRecordListener;
import com.sn.vhome.service.callback.StrategyResultListener;
import com.sn.vhome.service.callback.TripleTextListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.PromptDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载模块
 */
public class DownloadStrategyModel extends TitleBarActivity implements TripleTextListener, StrategyResultListener, StrategyRecordListener {

	/**
	 * Shared with downloadAdapter, which is created over this same list in setupViews.
	 */
	List<StrategyRecord> strategyList = new ArrayList<StrategyRecord>();

	StrategyManageAdapter downloadAdapter;
	private ListView downloadListView;
	/**
	 * Starts at -1, before any row has been chosen.
	 */
	int selectedIndex = -1;
	/**
	 * 待确认的操作：1 删除，2 下载
	 */
	static int pendingAction;
	PromptDialog strategyDialog;

	StrategyInfoRecord strategyInfo;


	/**
	 * prompType 1 uses delete_prompt and 2 uses download_prompt, with the name wrapped in 【】, so
	 * "Home" becomes "【Home】". Any other type leaves the previous message. The record is attached
	 * as the dialog tag before showing. Nothing happens once release has set the dialog to null.
	 */
	void showPrompt(int prompType, StrategyRecord tag) {
		if (strategyDialog != null) {
			switch (prompType) {
			case 1:
				strategyDialog.setMessage(String.format(getString(R.string.delete_prompt), "【" + tag.getName() + "】"));
				break;
			case 2:
				strategyDialog.setMessage(String.format(getString(R.string.download_prompt), "【" + tag.getName() + "】"));
				break;
			default:
				break;
			}
			strategyDialog.setTag(tag);
			strategyDialog.show();
		}
	}


	/**
	 * Both ids come from the intent in handleIntent. deviceId is the only field the callbacks
	 * compare against.
	 */
	String networkId;
	String deviceId;
	/**
	 * Built with the activity itself; receives the messages posted by the listener callbacks.
	 */
	private Handler handler = new DownloadStrategyHandler(this);


	/**
	 * 打开详细界面
	 */
	void openStrategyEditor(StrategyInfoRecord record) {
		// Complex strategies, judged by the private-data num, open StrategyDetail. All others open
		// StrategyRule. Both are started in add mode with the record, type, network id and device
		// id. This activity finishes after starting either one.
		final String strategyType = record.getStrategyType();



		if (StrategyNum.isComplex(record.getPrivateData().getNum())) {
			Intent intent = new Intent(this, StrategyDetail.class);
			intent.putExtra(IntentKey.nid.getKey(), networkId);
			intent.putExtra(IntentKey.did.getKey(), deviceId);
			intent.putExtra(IntentKey.strategyType.getKey(), record.getStrategyType());

			// A literal key rather than an IntentKey, carrying EditMode.add.
			intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());

			intent.putExtra(IntentKey.classRecord.getKey(), record);
			intent.putExtra(IntentKey.name.getKey(), record.getName());

			startActivity(intent);
		} else {
			Intent intent = new Intent(this, StrategyRule.class);
			intent.putExtra(IntentKey.classRecord.getKey(), record);
			intent.putExtra(IntentKey.strategyType.getKey(), record.getStrategyType());

			intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());

			intent.putExtra(IntentKey.nid.getKey(), networkId);
			intent.putExtra(IntentKey.did.getKey(), deviceId);

			// Sensor strategies get num "0" and the name. Other types get an event source built
			// from the first rule's first defence code and sub-device id. The name is added only
			// when such a defence exists.
			if (StrategyType.Sensor.getKey().equals(strategyType)) {
				StrategyNum strategyNum = StrategyNum.getStrategyNum("0");
				intent.putExtra(IntentKey.num.getKey(), strategyNum.getKey());
				intent.putExtra(IntentKey.name.getKey(), record.getName());
			} else if (record.getRuleList() != null && record.getRuleList().size() > 0) {
				RuleRecord rule = record.getRuleList().get(0);
				if (rule.getDefenceList() != null && rule.getDefenceList().size() > 0) {
					DefenceRecord defece = rule.getDefenceList().get(0);


					EventSource source = EventSource.getEventSource(defece.getCode(), defece.getSubDid());
					intent.putExtra(IntentKey.source.getKey(), source.toString());

					intent.putExtra(IntentKey.name.getKey(), record.getName());
				}
			}

			startActivity(intent);

		}
		// Runs on both branches, so the download list closes as the editor opens.
		finish();
	}


	static int state;


	/**
	 * Null check needed because release clears strategyDialog.
	 */
	private void dismissDialog() {
		if (strategyDialog != null) {
			strategyDialog.dismiss();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_downloadstrategy;
	}


	/**
	 * Unregisters from the dispatcher first, so no new callbacks post to handler. It then drops
	 * messages already queued, before dismissing and clearing the dialog.
	 */
	@Override
	public void release() {
		EventDispatcher3.getInstance().removeListener(this);

		handler.removeCallbacksAndMessages(null);
		dismissDialog();
		strategyDialog = null;
	}


	@Override
	public void registerListeners() {
		EventDispatcher3.getInstance().addListener(this);
	}


	@Override
	public void handleIntent(Intent intent) {
		// Either id may be null; initData checks both before making any request.
		networkId = intent.getStringExtra(IntentKey.nid.getKey());
		deviceId = intent.getStringExtra(IntentKey.did.getKey());
	}


	/**
	 * Each callback here compares only deviceId, case-insensitively and null-safely, and ignores
	 * networkId. This one, logged as delete success, posts 229 with no payload.
	 */
	@Override
	public void onTripleText(String networkId, String deviceId, String t) {
		Logger.debug(this.getClassName(), "onDelStrategySuccess:");
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {// 删除完成更新
			handler.sendEmptyMessage(229);
		}
	}


	/**
	 * Logged as download failure; posts 228 with the error text.
	 */
	@Override
	public void onQuadText(String networkId, String deviceId, String strategyId, String errtip) {
		Logger.debug(this.getClassName(), "onDownloadStrategyFailure:");

		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {
			Message msg = handler.obtainMessage(228);
			msg.obj = errtip;
			msg.sendToTarget();
		}
	}


	/**
	 * Logged as download success; posts 227 carrying the downloaded StrategyInfoRecord.
	 */
	@Override
	public void onStrategyResult(String networkId,
			String deviceId, String commandId, StrategyInfoRecord record) {
		Logger.debug(this.getClassName(), "onDownloadStrategySuccess:");

		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {
			Message msg = handler.obtainMessage(227);
			msg.obj = record;
			msg.sendToTarget();
		}
	}


	/**
	 * Logged as delete failure; posts 230 with the error text.
	 */
	@Override
	public void onStrategyResultText(String networkId, String deviceId, String commandId, String errtip) {
		Logger.debug(this.getClassName(), "onDelStrategyFailure:");
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {// 删除失败更新
			Message msg = handler.obtainMessage(230);
			msg.obj = errtip;
			msg.sendToTarget();
		}

	}


	/**
	 * The list is posted as 225 after a 100 ms delay, unlike the other callbacks, which post at
	 * once.
	 */
	@Override
	public void onStrategyRecords(String networkId, String deviceId, List<StrategyRecord> list) {
		Logger.debug(this.getClassName(), "getDownload list  success");
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {// 获取下载列表成功更新
			Message msg = handler.obtainMessage(225);
			msg.obj = list;
			handler.sendMessageDelayed(msg, 100L);
		}
	}


	/**
	 * Logged as list failure; posts 226 with the error text.
	 */
	@Override
	public void onStrategyRecordText(String networkId, String deviceId, String errtip) {
		Logger.debug(this.getClassName(), "getDownload list  failure");
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {// 获取下载列表失败更新
			Message msg = handler.obtainMessage(226);
			msg.obj = errtip;
			msg.sendToTarget();
		}

	}


	@Override
	public void initData() {
		getTitleBar().setTitleTag(R.string.download_model);

		// Without both ids no request is sent; a toast is shown instead.
		if (networkId != null && deviceId != null) {
			nexusService.requestDownloadStrategies(networkId, deviceId);
		} else {
			showToast(R.string.unknown_error);// 未知错误
		}
	}


	@Override
	protected void setupViews() {
		// Called first so strategyDialog exists before any row action can call showPrompt.
		initDialog();
		downloadListView = (ListView) findViewById(R.id.download_model);
		downloadAdapter = new StrategyManageAdapter(this, strategyList);
		downloadAdapter.setListener(new StrategyActionHandler(this));
		downloadListView.setAdapter(downloadAdapter);

	}

	private void initDialog() {
		strategyDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		strategyDialog.setListener(new StrategyConfirmListener(this));
	}
}
