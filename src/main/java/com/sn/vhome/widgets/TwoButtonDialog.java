/*
 * Dialog with a title, a content area that callers fill through addContentView, and left and right
 * buttons. Taps on the buttons go to a DialogClickListener together with a tag set by the caller.
 * The back key and outside taps do not close it, so it closes only when code dismisses it; the
 * listener receives the dialog itself for that.
 */
package com.sn.vhome.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;

public class TwoButtonDialog extends Dialog implements
        View.OnClickListener {

    private Button leftButton;

    private Button rightButton;

    private TextView titleView;

    private View titleDivider;

    private DialogClickListener listener;

    private Object tag;
    
    private View buttonDivider;
    
    private LinearLayout contentLayout;

    public TwoButtonDialog(Context context, int style) {
        super(context, style);
        View v = LayoutInflater.from(context).inflate(R.layout.view_dialog_add_view, null);
        setContentView(v);
        leftButton = (Button) v.findViewById(R.id.dialog_left_btn);
        titleView = (TextView) v.findViewById(R.id.dialog_title);
        titleDivider = v.findViewById(R.id.dialog_title_divide);
        leftButton.setOnClickListener(this);
        rightButton = (Button) v.findViewById(R.id.dialog_right_btn);
        rightButton.setOnClickListener(this);
        // Looked up on the dialog after setContentView, which searches the same inflated view.
        buttonDivider = this.findViewById(R.id.dialog_btn_div);
        contentLayout = (LinearLayout) this.findViewById(R.id.dialog_view_layout);
        // Together with the empty onBackPressed, this keeps the dialog open until code dismisses
        // it.
        setCancelable(false);
    }
    
    /**
     * The divider under the title follows the title's visibility.
     */
    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
        titleDivider.setVisibility(visibility);
    }
    
    /**
     * One-argument overload that appends to the content area, after any views added before.
     */
    public void addContentView(View view) {
        contentLayout.addView(view);
    }

    public void setDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_left_btn:
                if (listener != null) {
                    // The tag set by setTag is passed along; it is null if none was set.
                    listener.onLeftClick(this, v, tag);
                }
                break;
            case R.id.dialog_right_btn:
                if (listener != null) {
                    listener.onRightClick(this, v, tag);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the dialog's own title view instead of the window title.
     */
    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

}
