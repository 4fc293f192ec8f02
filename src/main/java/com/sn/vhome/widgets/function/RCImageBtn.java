/*
 * Builds a compound button from a layout inflated into itself: an image inside a clickable
 * container, plus a label. The constructor reads the label and image resource ids from styled
 * attributes, and onFinishInflate binds the child views and applies those ids. Clicks on the image
 * container go to the pair listener together with this button and the clicked view. Enabled and
 * selected state are pushed down to the children.
 */
package com.sn.vhome.widgets.function;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.Styleable;

public class RCImageBtn extends LinearLayout implements View.OnClickListener {

    private View itemLayout;
    private FrameLayout imageContainer;
    private ImageView imageView;
    private TextView labelView;

    private OnViewPairChangedListener clickListener;

    /**
     * -1 means no image; setImage compares against this value to skip reloading the same resource.
     */
    private int imageResId = -1;
    private String text;

    public RCImageBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCImageBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_rc_btn_with_image, this, true);
        // Index 0 holds the label string resource and index 1 the image resource; -1 means the
        // attribute is absent, which leaves text null.
        final TypedArray a = context.obtainStyledAttributes(attrs, Styleable.RCButton, defStyle, 0);
        int textResId = a.getResourceId(0, -1);
        if (textResId != -1) {
            text = context.getString(textResId);
        }
        imageResId = a.getResourceId(1, -1);
        // The TypedArray has to be recycled once it has been read.
        a.recycle();
    }

    /**
     * Reads from the label, so the result reflects setText calls rather than the attribute value.
     */
    public String getText() {
        return labelView.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Only the image container registers this listener, so only its clicks reach the pair
        // listener.
        switch (v.getId()) {
            case R.id.item_image_bg:
                if (clickListener != null) {
                    clickListener.onPairChanged(this, v);
                }
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        // The child views are bound only from here on, so setters that touch them depend on this
        // having run.
        super.onFinishInflate();
        itemLayout = findViewById(R.id.item_layout);
        //image
        imageContainer = (FrameLayout) findViewById(R.id.item_image_bg);
        imageView = (ImageView) findViewById(R.id.item_image);
        labelView = (TextView) findViewById(R.id.item_text);
        labelView.setText(text);
        if (imageResId != -1) {
            imageView.setImageResource(imageResId);
        }
        imageContainer.setOnClickListener(this);
    }

    public void setText(int resId) {
        labelView.setText(resId);
    }

    public void setText(String string) {
        labelView.setText(string);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        imageView.setEnabled(enabled);
        labelView.setEnabled(enabled);
        imageContainer.setEnabled(enabled);
    }

    public void setImage(int resId) {
        if (imageResId != resId) {
            imageResId = resId;
            imageView.setImageResource(imageResId);
        }
    }

    /**
     * The tag is set on the container, which is the view handed to the listener, so the listener
     * can use it to tell clicks apart.
     */
    public void setImageTag(Object tag) {
        imageContainer.setTag(tag);
    }

    public void setOnImageBtnListener(OnViewPairChangedListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        imageContainer.setSelected(selected);
        imageView.setSelected(selected);
        labelView.setSelected(selected);
    }

}
