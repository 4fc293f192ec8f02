/*
 * Row view with a text label, a clickable pick area and a check mark, inflated from
 * widgets_item_pick. The constructor reads the label from the first styleable attribute.
 * onFinishInflate binds the child views, shows that label and routes taps on the pick area to the
 * registered ClickListener, with this row as the argument. setChecked shows or hides the check
 * mark.
 */
package com.sn.vhome.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.Styleable;

public class ItemPickLayout extends RelativeLayout implements
        View.OnClickListener {
    private TextView pickText;
    private RelativeLayout pickButton;
    private ImageView pickCheck;
    private String text;
    private ClickListener clickListener;

    public ItemPickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widgets_item_pick, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs,
                Styleable.ItemPickLayout);
        // Index 0 of Styleable.ItemPickLayout holds the label resource, and getString is called on
        // it directly, so the attribute must be set.
        int resId = a.getResourceId(0, 0);
        text = context.getResources().getString(resId);
        a.recycle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pick_btn:
                if (clickListener != null) {
                    clickListener.onClick(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pickText = (TextView) findViewById(R.id.pick_txt);
        pickCheck =  (ImageView) findViewById(R.id.pick_check);
        // The label read in the constructor is applied here, once the child views exist.
        pickText.setText(text);
        pickButton = (RelativeLayout) findViewById(R.id.pick_btn);
        pickButton.setOnClickListener(this);
    }

    /**
     * Does nothing before inflation finishes; unchecked uses GONE, so the check mark takes no
     * space.
     */
    public void setChecked(boolean checked) {
        if (pickCheck != null) {
            if (checked) {
                pickCheck.setVisibility(View.VISIBLE);
            } else {
                pickCheck.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Takes the local ClickListener type and is separate from View.setOnClickListener, which this
     * overloads.
     */
    public void setOnClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    public void setText(int textId) {
        // Ignored before inflation finishes, when pickText is still null.
        if (pickText != null) {
            pickText.setText(textId);
        }
    }

    public void setText(String text) {
        if (pickText != null) {
            pickText.setText(text);
        }
    }
}
