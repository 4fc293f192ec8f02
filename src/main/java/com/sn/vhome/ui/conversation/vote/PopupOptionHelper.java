/*
 * Shows a popup listing who voted for a result row. The row's comma-separated voter ids are turned
 * into nicknames through the contact store. One PopupWindow and one TextView are built on first
 * use and reused for later clicks. The popup opens below the tapped row, or above it when it would
 * reach past the screen height the activity holds.
 */
package com.sn.vhome.ui.conversation.vote;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.message.JidUtils;

import java.util.ArrayList;
import java.util.List;

class PopupOptionHelper implements OptionClickCallback{
	private PopupWindow popup;
	private TextView popupText;
	final VoteResult activity;

	PopupOptionHelper(VoteResult voteResult){
		this.activity = voteResult;
	}
	
	/**
	 * Creates the text view and the window only once; later calls only replace the text. Style
	 * settings made here stay until onItemClick changes them.
	 */
	private PopupWindow buildPopup(View view, String content) {
		if (popupText == null) {
			popupText = new TextView(view.getContext());
			popupText.setBackgroundColor(0);
			popupText.setGravity(Gravity.CENTER_VERTICAL);
			popupText.setTextColor(Color.BLACK);
			popupText.setTextSize(20);
			popupText.setBackgroundResource(R.drawable.popup_bg_down);
		}
		popupText.setText(content);
		if (popup == null) {
			popup = new PopupWindow(view.getContext());
			popup.setContentView(popupText);
			popup.setBackgroundDrawable(view.getContext().getResources()
					.getDrawable(R.color.transparent));
			popup.setWidth(LayoutParams.WRAP_CONTENT);
			popup.setHeight(LayoutParams.WRAP_CONTENT);
			popup.setAnimationStyle(R.style.PopupScaleFromTop);
			popup.setFocusable(true);
			popup.setTouchable(true);
			popup.setOutsideTouchable(true);
		}	
		return popup;
	}
	
	@Override
	public void onItemClick(View v, int position) {
		String votersIds = activity.voters.get(position);
		// A row with no voters shows no popup.
		if(votersIds == null || votersIds.equals(""))
			return;
		String[] voters = votersIds.split(",");
		List<String> names = new ArrayList<String>();
		for(int i = 0 ; i < voters.length ; i++){
			// Each id is joined with the XMPP service name from preferences to look up a nickname.
			// When none is found, JidUtils.getLocalPart of the bare id is shown instead.
			String vote = activity.contactManager.getNickByUid(voters[i] + "@" + activity.preferences.getString("XMPP_SERVICE_NAME",""));
			if (vote == null)
				vote = JidUtils.getLocalPart(voters[i]);
			names.add(vote);
		}
		// List.toString gives "[a, b]"; cutting off the first and last character leaves "a, b".
		String str = names.toString();
		popup = buildPopup(v, str.substring(1, str.length() - 1));
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// measure(0, 0) measures the text with no size limit, so its height is known before the
		// window is shown.
		popupText.measure(0, 0);
		int height = v.getMeasuredHeight();
		int popupHeigh = popupText.getMeasuredHeight();

		// show above the item when the popup would run past the bottom of the screen
		if (location[1] + popupHeigh + height > activity.screenHeight) {
			popupText.setBackgroundResource(R.drawable.popup_bg_up);
			popup.setAnimationStyle(R.style.PopupScaleFromBottom);
			popupText.setGravity(Gravity.TOP);
			// The y position is the row's top minus the popup height, so the popup ends where the
			// row begins.
			popup.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, -activity.screenHeight / 10, location[1] - popupHeigh);
		} else {
			popupText.setBackgroundResource(R.drawable.popup_bg_down);
			popup.setAnimationStyle(R.style.PopupScaleFromTop);
			popupText.setGravity(Gravity.BOTTOM);
			// The popup starts at the row's bottom edge: a row at y 500 with height 80 puts it at
			// 580.
			popup.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, -activity.screenHeight / 10,location[1] + height);
		}
	}
}
