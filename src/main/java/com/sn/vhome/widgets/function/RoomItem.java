/*
 * Room tile that inflates its own layout and binds its child views in onFinishInflate: a name row,
 * an item container, an add button and three FrameLayout areas for image, text and ap content.
 * setState switches between showing only the add button and showing the name row with all three
 * areas. createContent fills one area with a ContentFactory-made AreaContent and keeps it as that
 * area's tag for the get...AreaTag methods.
 */
package com.sn.vhome.widgets.function;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sn.vhome.R;

public class RoomItem extends FrameLayout {

	private TextView nameView;
	private View nameLayout, nameNext;
	private View itemLayout, addButton;
	private FrameLayout imageArea, textArea, apArea;

	public RoomItem(Context context) {
		this(context, null);
	}

	public RoomItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoomItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// attachToRoot is true, so the layout's views become children of this FrameLayout; the
		// fields stay null until bindViews runs.
		LayoutInflater.from(context).inflate(R.layout.widget_room_item, this, true);
	}

	private void bindViews() {
        nameLayout = findViewById(R.id.item_name_lyt);
        nameNext = findViewById(R.id.item_name_next);
		nameView = (TextView) findViewById(R.id.item_name);
		itemLayout = findViewById(R.id.item_layout);

		imageArea = (FrameLayout) findViewById(R.id.item_image_area);
		textArea = (FrameLayout) findViewById(R.id.item_text_area);
		apArea = (FrameLayout) findViewById(R.id.item_ap_area);
		addButton = findViewById(R.id.item_add);
	}

	/**
	 * Each case empties its area before adding, so an area holds one content view at a time; the
	 * image and ipc types share imageArea, so one replaces the other. The new AreaContent is also
	 * stored as the area's tag and returned.
	 */
	public AreaContent createContent(ItemType itemType) {
		AreaContent content = null;
		switch (itemType) {
		case i_image:
			imageArea.removeAllViews();
			content = ContentFactory.createImage(getContext());
			imageArea.addView(content.view);
			imageArea.setTag(content);
			break;
		case i_image_edit:
			imageArea.removeAllViews();
			content = ContentFactory.createImageEdit(getContext());
			imageArea.addView(content.view);
			imageArea.setTag(content);
			break;
		case i_ipc:
			imageArea.removeAllViews();
			content = ContentFactory.createIpc(getContext());
			imageArea.addView(content.view);
			imageArea.setTag(content);
			break;
		case i_ipc_edit:
			imageArea.removeAllViews();
			content = ContentFactory.createIpcEdit(getContext());
			imageArea.addView(content.view);
			imageArea.setTag(content);
			break;
		case t_text:
			textArea.removeAllViews();
			content = ContentFactory.createText(getContext());
			textArea.addView(content.view);
			textArea.setTag(content);
			break;
		case t_text_edit:
			textArea.removeAllViews();
			content = ContentFactory.createTextEdit(getContext());
			textArea.addView(content.view);
			textArea.setTag(content);
			break;
		case a_ap:
			apArea.removeAllViews();
			content = ContentFactory.createAp(getContext());
			apArea.addView(content.view);
			apArea.setTag(content);
			break;
		case a_ap_edit:
			apArea.removeAllViews();
			content = ContentFactory.createApEdit(getContext());
			apArea.addView(content.view);
			apArea.setTag(content);
			break;
		}
		return content;
	}

	/**
	 * The tag is the AreaContent last stored here by createContent, or null if none was stored and
	 * no other tag was set.
	 */
	public Object getApAreaTag() {
		return apArea.getTag();
	}

	public Object getImageAreaTag() {
		return imageArea.getTag();
	}

	public Object getTextAreaTag() {
		return textArea.getTag();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binding waits until inflation has finished, when the child views can be found by id.
		bindViews();
	}

	public void setApAreaBg(Drawable bg) {
		apArea.setBackgroundDrawable(bg);
	}

	public void setApAreaClickListener(OnClickListener listener) {
		apArea.setOnClickListener(listener);
	}

	/**
	 * Changes only the ap area; a later setState call overrides it.
	 */
	public void setApAreaVisibility(int visibility) {
		apArea.setVisibility(visibility);
	}

	/**
	 * Colors the item container, not this FrameLayout itself.
	 */
	public void setBgColor(int color) {
		itemLayout.setBackgroundColor(color);
	}

	public void setImageAreaBg(Drawable bg) {
		imageArea.setBackgroundDrawable(bg);
	}

	public void setImageAreaClickListener(OnClickListener listener) {
		imageArea.setOnClickListener(listener);
	}

	public void setImageAreaVisibility(int visibility) {
		imageArea.setVisibility(visibility);
	}

	public void setName(String name) {
		nameView.setText(name);
	}

    public void setNameNextVisibility(int visibility) {
        nameNext.setVisibility(visibility);
    }

	/**
	 * The container and the name text report to the same listener.
	 */
	public void setOnItemClickListener(OnClickListener listener) {
		itemLayout.setOnClickListener(listener);
		nameView.setOnClickListener(listener);
	}

	/**
	 * add hides the name row and the three areas, while hasData shows them all and overrides any
	 * earlier set...AreaVisibility calls.
	 */
	public void setState(AreaState state) {
		switch (state) {
		case add:
			addButton.setVisibility(View.VISIBLE);
			nameLayout.setVisibility(View.GONE);
			imageArea.setVisibility(View.GONE);
			textArea.setVisibility(View.GONE);
			apArea.setVisibility(View.GONE);
			break;
		case hasData:
			addButton.setVisibility(View.GONE);
			nameLayout.setVisibility(View.VISIBLE);
			imageArea.setVisibility(View.VISIBLE);
			textArea.setVisibility(View.VISIBLE);
			apArea.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void setTextAreaBg(Drawable bg) {
		textArea.setBackgroundDrawable(bg);
	}

	public void setTextAreaClickListener(OnClickListener listener) {
		textArea.setOnClickListener(listener);
	}

	public void setTextAreaVisibility(int visibility) {
		textArea.setVisibility(visibility);
	}
}
