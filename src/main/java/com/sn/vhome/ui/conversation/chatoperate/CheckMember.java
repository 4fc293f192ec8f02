/*
 * Lets the user pick conversation members and reports the picks, with atType, through
 * UiEventDispatcher. initListeners requests members for conversationId and didValue, and
 * onHomeItems posts each delivered list to CheckMemberHandler. Tapping a row toggles it in
 * memberAdapter while a map with keys "position" and "data" is added to or removed from
 * selectedItems. selectedItems keeps a placeholder entry, confirmItem, so every count the code
 * derives from it subtracts one.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.model.HomeItem;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.RoomListener3;
import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.widgets.scrollviewpro.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckMember extends TitleBarActivity
	implements View.OnClickListener, AdapterView.OnItemClickListener,
	RoomListener3 {

	static final String TAG = CheckMember.class.getCanonicalName();
	
	private String conversationId, uid;
	
	private String nickname;
	
	private int atType;

	/**
	 * 会话用户列表
	 */
	private ListView memberList;
	
	List<HomeItem> members;
	
	CheckMemberAdapter memberAdapter;
	
	/**
	 * 已选会话用户
	 */
	private HorizontalListView selectedList; 
	
	List<Map<String, Object>> selectedItems;
	
	CheckedImageAdapter selectedAdapter;
	
	private Button confirmButton;
	
	private String didValue;
	
	private EventDispatcher5 memberService = EventDispatcher5
			.getInstance();
	
	private Handler handler = new CheckMemberHandler(this);
	
	/**
	 * Placeholder kept in the selected list; it is null, so it carries no "position" or "data".
	 */
	private Map<String, Object> confirmItem = null;
	
	
	
	// 已选列表末尾始终保留一个占位项
	final void resetSelection() {
		selectedItems.clear();
		selectedItems.add(confirmItem);
	}
	
	final void updateConfirmButton() {
		// Counts are taken from the adapter with the placeholder included. Two picked members give
		// a count of 3, an enabled button, and the confirm label followed by (2). With only the
		// placeholder the button is disabled and reads (0).
		if (selectedAdapter.getCount() > 1) {
			this.confirmButton.setEnabled(true);
		} else {
			this.confirmButton.setEnabled(false);
		}
		this.confirmButton.setText(getString(R.string.confirm) + "(" + (selectedAdapter.getCount() - 1) + ")");
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_checkmember;
	}

	@Override
	public void handleIntent(Intent intent) {
		this.nickname = intent.getStringExtra("vhome.data.conversation.nick");
		this.conversationId = intent.getStringExtra("vhome.data.conversation.id");
		this.uid = intent.getStringExtra("vhome.data.conversation.uid");
		// atType defaults to 0 and is handed back unchanged in notifyMembersChecked.
		this.atType = intent.getIntExtra("vhome.data.conversation.at.type", 0);
		// Without this extra didValue stays null, and that null is passed to requestMembers.
		if (intent.hasExtra(IntentKey.did.getKey())) {
			this.didValue = intent.getStringExtra(IntentKey.did.getKey());
		}
	}

	
	@Override
	public void onUserRemoved(String key, String response) {
		
	}

	
	@Override
	public void onHomeItems(String key,
			List<HomeItem> cs) {
		Message message = this.handler.obtainMessage(0);
		message.obj = cs;
		message.sendToTarget();
	}

	@Override
	public void initListeners() {
		if (this.nexusService != null) {
			// Skipped when nexusService is null; the ids come from handleIntent.
			this.nexusService.requestMembers(conversationId, didValue);
		}
	}

	@Override
	public void release() {
		this.memberService.unregister(this);
		this.handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		this.memberService.register(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		confirmButton = (Button) findViewById(R.id.check_confirm);
		confirmButton.setOnClickListener(this);

		this.memberList = (ListView) findViewById(R.id.check_list);
		this.selectedList = (HorizontalListView)findViewById(R.id.checked_horizontallist);
		
		getTitleBar().setTitleText(getString(R.string.at_member_title), true);
		
		this.members = new ArrayList<HomeItem>();
		this.memberAdapter = new CheckMemberAdapter(this, members);
		this.memberList.setAdapter(memberAdapter);
		this.memberList.setOnItemClickListener(this);
		
		this.selectedItems = new ArrayList<Map<String,Object>>();
		
		// Seeds the placeholder before the adapter is built.
		this.resetSelection();
		this.selectedAdapter = new CheckedImageAdapter(this, selectedItems);
		this.selectedList.setAdapter(selectedAdapter);
		this.selectedList.setOnItemClickListener(new CheckedMemberClickListener(this));
		this.confirmButton.setEnabled(true);
		
		// With only the placeholder present this disables the button, overriding the
		// setEnabled(true) above.
		this.updateConfirmButton();
	}

	@Override
	public void onClick(View v) {
		if (!checkClickInterval()) {
			return;
		}
		switch (v.getId()) {
		case R.id.check_confirm: {
			List<HomeItem> selected = new ArrayList<HomeItem>();
			HomeItem temp = null;
			// The bound count minus one excludes the entry the code treats as the placeholder;
			// each remaining map's "data" is the picked HomeItem.
			for (int i = 0; i < this.selectedAdapter.getCount() - 1; i++) {
				temp = (HomeItem) ((Map<String, Object>) this.selectedAdapter.getItem(i)).get("data");
				selected.add(temp);
			}
			/**
			 * 选取完成回调
			 */
			UiEventDispatcher.getInstance().notifyMembersChecked(selected, this.atType);
			this.finish();
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A false result from toggle is handled as deselection: the map whose stored position
		// equals the tapped row is removed. For example, tapping row 4 while maps hold positions 2
		// and 4 removes the second, and the search stops at the first match.
		if (!this.memberAdapter.toggle(position)) {
			// 取消选择
			for (int i = 0; i < this.selectedAdapter.getCount() - 1; i++) {
				if (((Integer) ((Map<String, Object>) this.selectedAdapter
						.getItem(i)).get("position")) == position) {
					this.selectedAdapter.removeItem(i);
					break;
				}
			}
		} else {
			// 选择
			Map<String, Object> confirmed = new HashMap<String, Object>();
			// The row position lets a later deselect find this map.
			confirmed.put("position", position);
			confirmed.put("data", this.memberAdapter.getItem(position));
			this.selectedAdapter.addItem(confirmed);
		}
		this.updateConfirmButton();
	}

}
