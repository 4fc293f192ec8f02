/*
 * Offers share targets for a live stream and returns the choice to the caller as result code 254.
 * The chosen target's ShareType name is stored in the result intent under the ShareTypeKey extra.
 * WeChat targets are only returned when the client is installed, and the friend target also needs
 * friend support; otherwise a toast explains and the dialog stays open. Cancel and delete items go
 * to a LiveDeleteClickListener instead of onClick, and touches no view takes close the dialog.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.chat.WeChatShare;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.utils.ShareType;
import com.sn.vhome.widgets.ItemPickLayout;

/**
 * 直播能力删除或者分享
 */
@Deprecated
public class DialogLiveDelete extends PlainBaseActivity implements View.OnClickListener {

	/**
	 * Computed once in initView; wxFriendEnabled is only set when wxEnabled is.
	 */
	boolean wxEnabled = false;
	boolean wxFriendEnabled = false;

	@Override
	public int getLayoutId() {
		return R.layout.dialog_live_delete;
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void initView() {
		
		LiveDeleteClickListener clickListener = new LiveDeleteClickListener(this);
		
		((ItemPickLayout) findViewById(R.id.dialog_pick_cancel))
				.setOnClickListener(clickListener);
		((ItemPickLayout) findViewById(R.id.dialog_pick_delete))
				.setOnClickListener(clickListener);
		findViewById(R.id.share_to_wx).setOnClickListener(this);
		findViewById(R.id.share_to_friend).setOnClickListener(this);
		findViewById(R.id.share_to_nexhome).setOnClickListener(this);
		findViewById(R.id.share_to_alive).setOnClickListener(this);
		findViewById(R.id.share_to_qq).setOnClickListener(this);
		findViewById(R.id.share_to_qzone).setOnClickListener(this);
		// onClick ignores this view, but the listener makes the content consume its own touches so
		// they do not reach onTouchEvent and close the dialog.
		findViewById(R.id.menu_content).setOnClickListener(this);

		if (WeChatShare.getInstance(app).isWxInstalled()) {
			wxEnabled = true;
			if (WeChatShare.getInstance(app).isFriendSupported()) {
				wxFriendEnabled = true;
			}
		}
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_to_wx:
			if (wxEnabled) {
				Intent i = new Intent();
				i.putExtra(ShareType.ShareTypeKey.toString(),
						ShareType.WeChat.toString());
				// 254 marks a share choice; the caller reads the target from the extra, here
				// WeChat's ShareType string.
				setResult(254, i);
				finish();
			} else {
				showToast(R.string.share_wx_error_not_found);
			}
			break;
		case R.id.share_to_friend:
			if (wxEnabled) {
				if (wxFriendEnabled) {
					Intent j = new Intent();
					j.putExtra(ShareType.ShareTypeKey.toString(),
							ShareType.WeChatFrieds.toString());
					setResult(254, j);
					finish();
				} else {
					showToast(R.string.share_wx_error_low_version);
				}
			} else {
				showToast(R.string.share_wx_error_not_found);
			}
			break;
		// Group, live hall, QQ and QZone need no availability check and return at once.
		case R.id.share_to_nexhome:
			Intent k = new Intent();
			k.putExtra(ShareType.ShareTypeKey.toString(),
					ShareType.Group.toString());
			setResult(254, k);
			finish();

			break;
		case R.id.share_to_alive:
			Intent l = new Intent();
			l.putExtra(ShareType.ShareTypeKey.toString(),
					ShareType.LiveHall.toString());
			setResult(254, l);
			finish();
			break;
		case R.id.share_to_qq:
			Intent m = new Intent();
			m.putExtra(ShareType.ShareTypeKey.toString(), ShareType.QQ.toString());
			setResult(254, m);
			finish();
			break;
		case R.id.share_to_qzone:
			Intent n = new Intent();
			n.putExtra(ShareType.ShareTypeKey.toString(), ShareType.QZone.toString());
			setResult(254, n);
			finish();
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes the dialog without setting a result code.
		this.finish();
		return true;
	}

}
