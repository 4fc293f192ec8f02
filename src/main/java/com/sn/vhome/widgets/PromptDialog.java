/*
 * Two-button prompt with a title, a scrollable message and an optional check box row. Button
 * clicks, check changes and an allowed back press go to one PromptListener together with the
 * dialog and the stored tag; the buttons do not dismiss the dialog, so the listener decides. The
 * back key is blocked by default. The later methods are other names for the main setters.
 */
package com.sn.vhome.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sn.vhome.R;

public class PromptDialog extends Dialog implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	public static int BACK_BLOCKED = 0;

	public static int BACK_ALLOWED = 1;

	/**
	 * Blocked by default, unlike the loading dialogs; only the exact value BACK_ALLOWED enables
	 * back.
	 */
	private int backMode = BACK_BLOCKED;

	private TextView messageView;

	private Button leftButton;

	private Button rightButton;

	private PromptListener listener;

	/**
	 * Handed unchanged to each listener callback that takes a tag, and not cleared on dismiss.
	 */
	private Object tag;

	private View checkLayout;

	private CheckBox checkBox;

	private View buttonsLayout;

	private TextView checkText;

	private TextView titleView;

	public PromptDialog(Context context,
			int theme) {
		super(context, theme);
		View promptView = LayoutInflater.from(context).inflate(
				R.layout.view_dialog_prompt, null);
		setContentView(promptView);
		messageView = (TextView) promptView.findViewById(R.id.prompt_msg);
		// Lets a message longer than the view scroll inside it.
		messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
		leftButton = (Button) promptView.findViewById(R.id.prompt_btn_left);
		titleView = (TextView) promptView.findViewById(R.id.prompt_title);
		leftButton.setOnClickListener(this);
		rightButton = (Button) promptView.findViewById(R.id.prompt_btn_right);
		rightButton.setOnClickListener(this);
		checkLayout = promptView.findViewById(R.id.prompt_check_lyt);
		checkBox = (CheckBox) promptView.findViewById(R.id.prompt_check);
		checkBox.setOnCheckedChangeListener(this);
		// Looked up through the dialog rather than promptView, which works because setContentView
		// has already run.
		buttonsLayout = findViewById(R.id.prompt_btn_view);
		checkText = (TextView) findViewById(R.id.prompt_check_text);
		setCancelable(false);
	}

	/**
	 * The right button and the buttons row get the same visibility; the left button's own setting
	 * is untouched.
	 */
	public void setButtonsVisibility(int visibility) {
		rightButton.setVisibility(visibility);
		buttonsLayout.setVisibility(visibility);
	}

	public void setListener(PromptListener listener) {
		this.listener = listener;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	/**
	 * The flag controls the row's visibility, not the box's checked state.
	 */
	public void setCheckVisible(boolean isChecked) {
		if (isChecked) {
			checkLayout.setVisibility(View.VISIBLE);
		} else {
			checkLayout.setVisibility(View.GONE);
		}
	}

	public void setMessage(int resId) {
		messageView.setText(resId);
	}

	public void setTitleText(String string) {
		titleView.setText(string);
	}

	public void setLeftButtonText(int resId) {
		leftButton.setText(resId);
	}

	public void setLeftButtonText(String leftTitle) {
		leftButton.setText(leftTitle);
	}

	public void setRightButtonText(int resId) {
		rightButton.setText(resId);
	}

	public void setRightButtonText(String rightTitle) {
		rightButton.setText(rightTitle);
	}

	public void setBackMode(int backMode) {
		this.backMode = backMode;
	}

	@Override
	public void onBackPressed() {
		if (backMode == BACK_ALLOWED) {
			// Dismissed before onCancel runs, so the listener sees a closed dialog.
			dismiss();
			if (listener != null)
				listener.onCancel(this, tag);
		} else {
			// With setCancelable(false), Dialog's default leaves the prompt open.
			super.onBackPressed();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (listener != null) {
			listener.onCheckedChanged(this, isChecked);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prompt_btn_left: {
			// The dialog stays open; the listener must dismiss it if needed.
			if (listener != null)
				listener.onLeftClick(this, tag);
			break;
		}
		case R.id.prompt_btn_right: {
			if (listener != null)
				listener.onRightClick(this, tag);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * @param resourceId
	 * @see android.app.Dialog#setTitle(int)
	 */
	@Override
	public void setTitle(int resourceId) {
		// Only the resource form is redirected to the layout's title view; setTitle(CharSequence)
		// still sets the window title, so strings go through setTitleText.
		titleView.setText(resourceId);
	}

	/*
	 * The same settings under the other names that callers use.
	 */
	public void setVisibility(int visibility) {
		setButtonsVisibility(visibility);
	}

	public void setActionTag(Object tag) {
		setTag(tag);
	}

	public void setOnBtnClickListener(PromptListener listener) {
		setListener(listener);
	}

	public void setLeftText(int resId) {
		setLeftButtonText(resId);
	}

	public void setLeftBtnText(int resId) {
		setLeftButtonText(resId);
	}

	public void setRightBtnText(int resId) {
		setRightButtonText(resId);
	}

	public void setActionText(int resId) {
		setRightButtonText(resId);
	}

	public void setMessageRes(int resId) {
		setMessage(resId);
	}

	public void setPromptText(int resId) {
		setMessage(resId);
	}

	public void setPromptListener(PromptListener listener) {
		setListener(listener);
	}

	/** Shows or hides the check box row. */
	public void setTag1Visibility(int visibility) {
		checkLayout.setVisibility(visibility);
	}

	public void setCancelText(int resId) {
		setLeftButtonText(resId);
	}

	public void setConfirmText(int resId) {
		setRightButtonText(resId);
	}

	public void setCancelVisible(boolean visible) {
		// GONE rather than INVISIBLE, so the hidden button takes no space.
		leftButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
