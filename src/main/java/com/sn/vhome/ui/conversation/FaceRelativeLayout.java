/*
 * Builds an emoticon picker inside an inflated layout. After inflation it reads the emoticon pages
 * from EmoticonManager, makes one 7-column GridView per page, places them between two blank views
 * in a ViewPager and adds one dot per pager page. A tap on a grid cell edits the EditText given to
 * setEditText: the delete entry removes one character or one trailing bracketed label, and any
 * entry with a label notifies the listener and inserts an icon span at the cursor.
 * FacePageChangeListener keeps currentPage in step with the pager, and that index picks which
 * adapter a tap reads from.
 */
package com.sn.vhome.ui.conversation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceInfo;
import com.sn.vhome.utils.EmoticonManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 当选择表情时,表情layout.
 * */
public class FaceRelativeLayout extends RelativeLayout implements
		android.widget.AdapterView.OnItemClickListener {

	/**
	 * Package-visible so FacePageChangeListener can move it back off the blank edge pages.
	 */
	ViewPager viewPager;

	// 装表情页的ArrayList
	private ArrayList<View> pageViews;
	private LinearLayout dotsLayout;
	private View faceChooseLayout;

	/**
	 * One adapter per real page, in faceGroups order; adapter i belongs to pager page i+1.
	 */
	private List<FaceAdapter> faceAdapters;

	// ImageView数组
	ArrayList<ImageView> dotViews;

	/**
	 * Zero-based index of the real page on show, which is the pager position minus one; initPager
	 * and FacePageChangeListener set it.
	 */
	int currentPage = 0;

	/**
	 * Pages of emoticons from EmoticonManager, assigned in onFinishInflate just before initAll;
	 * initGridViews iterates it, so it must be non-null by then.
	 */
	private List<List<DeviceInfo>> faceGroups;

	public FaceRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context =context;
	}

	/**
	 * The order matters: the child views must be found before the dots and pager use them, and
	 * pageViews must be built before initDots and initPager read it.
	 */
	private void initAll() {
		findViews();
		initGridViews();
		initDots();
		initPager();
	}

	private void findViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_contains);
		dotsLayout = (LinearLayout) findViewById(R.id.iv_image);
		faceChooseLayout = findViewById(R.id.ll_facechoose);
	}

	// 初始化表情页
	private void initGridViews() {
		// 首尾各加一个空view
		pageViews = new ArrayList<View>();
		// Blank leading page that lets the user swipe past the first real page and be moved back.
		View view = new View(this.context);
		view.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(view);

		faceAdapters = new ArrayList<FaceAdapter>();

		// An empty faceGroups leaves only the two blank pages.
		for (int i = 0; i < faceGroups.size(); i++) {
			GridView gridView = new GridView(context);
			FaceAdapter adapter = new FaceAdapter(context, faceGroups.get(i));
			gridView.setAdapter(adapter);
			faceAdapters.add(adapter);
			gridView.setOnItemClickListener(this);
			gridView.setNumColumns(7);
			gridView.setBackgroundColor(Color.TRANSPARENT);
			gridView.setHorizontalSpacing(1);
			gridView.setVerticalSpacing(1);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setCacheColorHint(0);
			gridView.setPadding(5, 0, 5, 0);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			gridView.setGravity(Gravity.CENTER);
			pageViews.add(gridView);
		}

		// Blank trailing page matching the leading one.
		View view1 = new View(context);
		view1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(view1);
	}

	// 初始化页码圆点
	private void initDots() {
		dotViews = new ArrayList<ImageView>();
		dotsLayout.removeAllViews();
		// One dot per pager page, including the blank ones; those two are hidden with GONE, and
		// dot 1 starts selected to match setCurrentItem(1).
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(R.drawable.page_dot_unselect_2);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 10;
			params.rightMargin = 10;
			// Dot size and margins are raw pixel values, not scaled by screen density.
			params.width = 8;
			params.height = 8;
			dotsLayout.addView(imageView, params);
			if (i == 0 || i == pageViews.size() - 1) {
				imageView.setVisibility(View.GONE);
			}
			if (i == 1) {
				imageView.setBackgroundResource(R.drawable.page_dot_select_2);

			}
			dotViews.add(imageView);
		}
	}

	// 初始化ViewPager
	private void initPager() {
		viewPager.setAdapter(new PagerViewAdapter(pageViews));
		// Starts on page 1, the first real grid, with currentPage 0 to match.
		viewPager.setCurrentItem(1);
		currentPage = 0;
		viewPager.setOnPageChangeListener(new FacePageChangeListener(this));
	}

	/**
	 * Static, so the last EditText set by any instance is the one every instance edits;
	 * onItemClick reads it directly, so it must be set before any cell is tapped.
	 */
	public static EditText editText;

	/**
	 * 该表情界面对应的是哪个输入框的
	 * */
	public void setEditText(EditText editText) {
		FaceRelativeLayout.editText = editText;
	}

	public void clearEditText() {
		FaceRelativeLayout.editText = null;
	};

	/**
	 * @param des
	 *            当前页
	 * */
	public void selectDot(int des) {
		// Starts at 1, so the hidden leading dot 0 is never changed.
		for (int i = 1; i < dotViews.size(); i++) {
			if (des == i) {
				dotViews.get(i).setBackgroundResource(
						R.drawable.page_dot_select_2);
			} else {
				dotViews.get(i).setBackgroundResource(
						R.drawable.page_dot_unselect_2);
			}
		}
	}

	private CorpusSelectedListener corpusListener;

	/**
	 * 添加某种表情事件
	 * 
	 * @see CorpusSelectedListener
	 * */
	public void setOnCorpusSelectedListener(CorpusSelectedListener listener) {

		this.corpusListener = listener;

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The data is read here rather than in the constructors because findViews needs the
		// inflated children.
		faceGroups = EmoticonManager.getInstance().pages;
		initAll();
	}

	private Context context;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int selectionStart = 0;

		int iconSize = editText.getHeight();
		// currentPage picks the adapter of the visible page, and position is the cell within that
		// page.
		DeviceInfo face = (DeviceInfo) faceAdapters.get(currentPage).getItem(position);
		// The delete entry is the one whose type equals the delete icon resource.
		if (face.getType() == R.drawable.face_del_icon) {
			// 如果不是第一个，则删除
			selectionStart = editText.getSelectionStart(); // 获取光标的位置
			String body = editText.getText().toString();
			// At cursor position 0 there is nothing before the cursor, so nothing is removed.
			if (selectionStart > 0) {
				String tempStr = body.substring(selectionStart - 1,
						selectionStart);
				// If the character before the cursor is ']', the text back to the last '[' is
				// removed: "ab[smile]" with the cursor at 9 loses "[smile]", and if there is no
				// '[' only the ']' goes. The return then skips insertion.
				if ("]".equals(tempStr)) {
					int i = body.lastIndexOf("[", selectionStart - 1);// 获取[最后出现的位置
					if (i < 0) {
						i = selectionStart - 1;
					}
					editText.getText().delete(i, selectionStart); // 删除最后一个表情符号
					return;
				} else {
					// Otherwise one character is removed and the method goes on to the label check
					// below.
					editText.getText().delete(selectionStart - 1,
							selectionStart);
				}
			}
		}
		// Entries with a null or empty label insert nothing.
		if (!TextUtils.isEmpty(face.getLabel())) {
			if (corpusListener != null) {
				corpusListener.onCorpusSelected(face);
			}

			// The icon is sized to the text's line height, replacing the view height read above.
			iconSize = editText.getLineHeight();
			SpannableString spannableString = EmoticonManager.getInstance()
					.createIconSpan(getContext(), face.getType(),
							face.getLabel(), iconSize);
			// The cursor is read again because a delete above may have moved it.
			selectionStart = editText.getSelectionStart();
			Editable edit_Text = editText.getEditableText();
			edit_Text.insert(selectionStart, spannableString);
		}
	}
}
