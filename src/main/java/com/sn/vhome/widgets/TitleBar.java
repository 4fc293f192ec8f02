/*
 * Title bar view inflated from widgets_titlebar, with a left icon button, a centre title, a
 * container for buttons on the right, two small dots and a bottom line. The constructor only reads
 * styled attributes into fields. onFinishInflate binds the child views and applies those values,
 * so methods that change views need inflation to have finished. Right-hand buttons are built by
 * TitleBarFactory as holders whose root view goes into the right container. The holder is returned
 * so callers can change the button later. Most later methods are other names that pass straight to
 * a few core setters.
 */
package com.sn.vhome.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.Styleable;

public class TitleBar extends LinearLayout implements
        View.OnClickListener {

    /**
     * Title text from attribute index 0; stays null if that attribute is missing.
     */
    private String titleString;

    /**
     * Resource now shown on the left button, or -1 for none; setLeftBtnImageRes compares against
     * it to skip repeats.
     */
    private int leftResId = -1;

    private LinearLayout barLayout;

    private OnLeftButtonClickListener leftClickListener = null;

    private ViewClickListener titleClickListener = null;

    private ImageView leftImageView;

    private LinearLayout rightContainer;

    private TextView titleText;

    private View leftNewDot;

    private View rightNewDot;

    private View lineView;

    /**
     * Held until onFinishInflate, since the bar layout does not exist yet when the constructor
     * runs.
     */
    private int backgroundColor;

    private int titleColor;

    /**
     * These flags tell onFinishInflate whether each colour attribute was actually given, because
     * the default -1 is also a real colour (opaque white).
     */
    private boolean hasBackgroundColor;

    private boolean hasTitleColor;

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widgets_titlebar, this, true);
        // Attributes are read by index: 0 is the title string, 1 the title colour, 2 the left icon
        // and 3 the background colour.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.Titlebar, defStyle, 0);
        // 获取titleTag
        int titleId = a.getResourceId(0, -1);
        if (titleId != -1) {
            titleString = context.getString(titleId);
        }
        // 获取leftResId
        leftResId = a.getResourceId(2, -1);
        // 获取背景颜色
        backgroundColor = a.getColor(3, -1);
        hasBackgroundColor = a.hasValue(3);
        // 获取标题颜色
        titleColor = a.getColor(1, -1);
        hasTitleColor = a.hasValue(1);
        a.recycle();
    }

    /**
     * 增加右上角图片按钮
     */
    public TitleBarImageHolder addIconButton(int resId, OnClickListener onClickListener) {
        // The holder's root view is appended to the right container, after any buttons added
        // earlier.
        TitleBarImageHolder holder = TitleBarFactory.createImageTitleBar(this.getContext(), resId,
                onClickListener);
        addRightView(holder.rootView);
        return holder;
    }
    
    public TitleBarRefreshHolder addTextButton(OnClickListener onClickListener) {
        // The returned holder is the handle callers use to change the refresh button later.
        TitleBarRefreshHolder holder = TitleBarFactory.createRefreshTitleBar(this.getContext(),
                onClickListener);
        addRightView(holder.rootView);
        return holder;
    }

    /**
     * 增加指定文字颜色的文字按钮
     */
    public TitleBarTextHolder addTwoToneButton(int strId, int textColor,
            OnClickListener onClickListener) {
        TitleBarTextHolder holder = TitleBarFactory.createTextTitleBar(this.getContext(), strId,
                textColor, onClickListener);
        addRightView(holder.rootView);
        return holder;
    }

    /**
     * 设置左边按钮的图片以及显示和隐藏
     */
    public void setLeftBtn(int resId, boolean isShow) {
        // Works like setBackVisible, but uses the given icon instead of the back icon.
        setLeftBtnImageRes(resId);
        if (isShow) {
            leftImageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout.
            leftImageView.setVisibility(View.INVISIBLE);
        }
    }

    public void addRightView(View view) {
        // Silently ignored before inflation finishes or for a null view.
        if (rightContainer != null && view != null) {
            rightContainer.addView(view);
        }
    }

    public void setTitleAndShowBack(String name, boolean showBack) {
        this.setTitleTag(name);
        this.setBackVisible(true);
    }

    public void setBackVisible(boolean isShow) {
        // The back icon is always set, replacing any custom left icon.
        this.setLeftBtnImageRes(R.drawable.titlebar_ic_back);
        if (isShow) {
            leftImageView.setVisibility(View.VISIBLE);
        } else {
            leftImageView.setVisibility(View.INVISIBLE);
        }
    }

    public TitleBarTextHolder addTextButtonRes(
            int strId, OnClickListener onClickListener) {
        // Text buttons added this way take their colour from the titlebarTextcolor resource.
        TitleBarTextHolder textButton = TitleBarFactory.createTextTitleBar(this.getContext(),
                strId, getResources().getColor(R.color.titlebarTextcolor),
                onClickListener);
        addRightView(textButton.rootView);
        return textButton;
    }

    public void setTitleResAndShowBack(int id, boolean showBack) {
        this.setTitleTag(id);
        this.setBackVisible(true);
    }

    public int getLeftResId() {
        return leftResId;
    }

    @Override
    public void onClick(View v) {
        // Title taps reach this only after setOnTitleTagOnClickListener registers this view on the
        // title; left-button taps need a left listener set.
        if (v.getId() == R.id.title_tag) {
            if (titleClickListener != null) {
                titleClickListener.onViewClick(v);
            }
        } else {
            if (leftClickListener != null) {
                switch (v.getId()) {
                    case R.id.titlebar_imageview:
                        if (leftClickListener != null) {
                            leftClickListener.onLeftBtnClick(v);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftImageView = (ImageView) findViewById(R.id.titlebar_imageview);
        leftImageView.setOnClickListener(this);
        // The left button is visible only if the left icon attribute was given.
        if (leftResId != -1) {
            leftImageView.setImageResource(leftResId);
            leftImageView.setVisibility(View.VISIBLE);
        } else {
            leftImageView.setVisibility(View.INVISIBLE);
        }
        rightContainer = (LinearLayout) findViewById(R.id.title_right_view);
        titleText = (TextView) findViewById(R.id.title_tag);
        // A null titleString, when the attribute was missing, leaves the title empty.
        titleText.setText(titleString);
        leftNewDot = findViewById(R.id.title_new_left);
        rightNewDot = findViewById(R.id.title_new_right);
        barLayout = (LinearLayout) findViewById(R.id.titlebar_layout);
        lineView = findViewById(R.id.titlebar_line);
        // Applied only when the attribute is present, so otherwise the layout's own colours stay.
        if (hasBackgroundColor) {
            this.setTitleBarBackgroundColor(backgroundColor);
        }
        if (hasTitleColor) {
            titleText.setTextColor(titleColor);
        }
    }

    /**
     * 设置左边按钮的图片
     */
    public void setLeftBtnImageRes(int resId) {
        // Repeating the current resource does nothing. Because leftResId is also set from the
        // attributes, passing that same id does not reload the image.
        if (leftResId == resId)
            return;

        leftResId = resId;
        leftImageView.setImageResource(resId);
    }

    public void setLeftBtnShow(boolean isShow) {
        if (isShow) {
            leftImageView.setVisibility(View.VISIBLE);
        } else {
            leftImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The dot is removed from the layout with GONE, unlike the left button, which turns INVISIBLE.
     */
    public void setLeftNewShow(boolean isShow) {
        if (isShow) {
            leftNewDot.setVisibility(View.VISIBLE);
        } else {
            leftNewDot.setVisibility(View.GONE);
        }
    }

    public void setLineColor(int color) {
        lineView.setBackgroundColor(color);
    }

    public void setOnTitleBtnOnClickListener(OnLeftButtonClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setOnTitleTagOnClickListener(ViewClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
        // The title becomes clickable only from this call on.
        titleText.setOnClickListener(this);
    }

    public void setRightNewShow(boolean isShow) {
        if (isShow) {
            rightNewDot.setVisibility(View.VISIBLE);
        } else {
            rightNewDot.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题栏及分割线的背景颜色
     */
    public void setTitleBarBackgroundColor(int color) {
        // The line gets the same colour, so it blends into the bar.
        barLayout.setBackgroundColor(color);
        lineView.setBackgroundColor(color);
    }

    public void setTitleTag(int stringId) {
        titleText.setText(stringId);
    }

    public void setTitleTag(String titleTag) {
        titleText.setText(titleTag);
    }

    /*
     * The same actions under the other names that pages call them by.
     */
    public TitleBarImageHolder addImageButton(int resId, OnClickListener listener) {
        // Each method from here on only forwards to one of addIconButton, addTextButtonRes,
        // addTextButton, setTitleResAndShowBack, setTitleAndShowBack, setLeftBtn, setLeftBtnShow,
        // setBackVisible or setRightBtnVisible.
        return addIconButton(resId, listener);
    }

    public TitleBarImageHolder addRightImageButton(int resId, OnClickListener listener) {
        return addIconButton(resId, listener);
    }

    public TitleBarImageHolder addRightButton(int resId, OnClickListener listener) {
        return addIconButton(resId, listener);
    }

    public TitleBarImageHolder addRightImage(int resId, OnClickListener listener) {
        return addIconButton(resId, listener);
    }

    public TitleBarImageHolder addRightBtn(int resId, OnClickListener listener) {
        return addIconButton(resId, listener);
    }

    public TitleBarImageHolder addImageHolder(int resId, OnClickListener listener) {
        return addIconButton(resId, listener);
    }

    public TitleBarImageHolder addIconAction(int resId, OnClickListener listener) {
        return addIconButton(resId, listener);
    }

    public TitleBarImageHolder addRightImageBtn(int resId, OnClickListener listener) {
        return addIconButton(resId, listener);
    }

    public TitleBarImageHolder addRightAction(int resId, OnClickListener listener) {
        return addIconButton(resId, listener);
    }

    public TitleBarImageHolder setRightButton(int resId, OnClickListener listener) {
        // GWSettings and LiveCamPlayer give a word, not an icon
        if ("string".equals(getResources().getResourceTypeName(resId))) {
            addTextButtonRes(resId, listener);
            return null;
        }
        return addIconButton(resId, listener);
    }

    public TitleBarImageHolder setRightIcon(int resId, OnClickListener listener) {
        return addIconButton(resId, listener);
    }

    public TitleBarImageHolder setRightImageButton(int resId, OnClickListener listener) {
        return addIconButton(resId, listener);
    }

    public TitleBarImageHolder setRightAction(int resId, OnClickListener listener) {
        return addIconButton(resId, listener);
    }

    public TitleBarImageHolder setRightBtnImageRes(int resId, OnClickListener listener) {
        return addIconButton(resId, listener);
    }

    public TitleBarTextHolder addRightTextButton(int strId, OnClickListener listener) {
        return addTextButtonRes(strId, listener);
    }

    public TitleBarTextHolder setRightText(int strId, OnClickListener listener) {
        return addTextButtonRes(strId, listener);
    }

    public TitleBarRefreshHolder addRefreshButton(OnClickListener listener) {
        return addTextButton(listener);
    }

    public TitleBarRefreshHolder addRefreshAction(OnClickListener listener) {
        return addTextButton(listener);
    }

    public TitleBarRefreshHolder addRefreshView(OnClickListener listener) {
        return addTextButton(listener);
    }

    public TitleBarRefreshHolder addRefreshHolder(OnClickListener listener) {
        return addTextButton(listener);
    }

    public TitleBarRefreshHolder addRefreshMenu(OnClickListener listener) {
        return addTextButton(listener);
    }

    public TitleBarRefreshHolder addProgressButton(OnClickListener listener) {
        return addTextButton(listener);
    }

    public TitleBarRefreshHolder createRefreshHolder(OnClickListener listener) {
        return addTextButton(listener);
    }

    public TitleBarRefreshHolder setRefreshButton(OnClickListener listener) {
        return addTextButton(listener);
    }

    public void setTitle(int stringId, boolean showBack) {
        setTitleResAndShowBack(stringId, showBack);
    }

    public void setTitle(String title, boolean showBack) {
        setTitleAndShowBack(title, showBack);
    }

    public void setTitleText(int stringId, boolean showBack) {
        setTitleResAndShowBack(stringId, showBack);
    }

    public void setTitleText(String title, boolean showBack) {
        setTitleAndShowBack(title, showBack);
    }

    public void setTitleRes(int stringId, boolean showBack) {
        setTitleResAndShowBack(stringId, showBack);
    }

    public void setTitleResource(int stringId, boolean showBack) {
        setTitleResAndShowBack(stringId, showBack);
    }

    public void addTitleText(int stringId, boolean showBack) {
        setTitleResAndShowBack(stringId, showBack);
    }

    /** A null resId keeps the current icon. */
    public void setLeftButton(Integer resId, boolean isShow) {
        if (resId != null) {
            setLeftBtnImageRes(resId);
        }
        setLeftBtnShow(isShow);
    }

    public void setLeftIcon(int resId, boolean isShow) {
        setLeftBtn(resId, isShow);
    }

    public void setBackButton(int resId, boolean isShow) {
        setLeftBtn(resId, isShow);
    }

    /**
     * Also replaces the left icon with the back icon.
     */
    public void setBackEnabled(boolean isShow) {
        setBackVisible(isShow);
    }

    public void showBackButton(boolean isShow) {
        setBackVisible(isShow);
    }

    public void setLeftButtonVisible(boolean isShow) {
        setLeftBtnShow(isShow);
    }

    public void showLeftButton(boolean isShow) {
        setLeftBtnShow(isShow);
    }

    public void setShowLeftButton(boolean isShow) {
        setLeftBtnShow(isShow);
    }

    /** Shows or hides all right-hand buttons. */
    public void setRightBtnVisible(boolean isShow) {
        // GONE removes the whole container from the layout, so the space it took is freed.
        rightContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setRightButtonVisible(boolean isShow) {
        setRightBtnVisible(isShow);
    }

    public void showTitleBtn(boolean isShow) {
        setRightBtnVisible(isShow);
    }
}
