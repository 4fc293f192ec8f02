/*
 * Backs a list of file entries, each row showing an icon, name, size, date and an optional
 * checkbox, and holds the multi-selection state that ItemCheckListener edits. getView binds a
 * fresh ItemCheckListener and ItemLongClickListener to each row for its current position. A long
 * press goes through showMenu and then DeleteClickListener. Selections are kept as two parallel
 * lists, one of items and one of full paths built by resolvePath from currentPath, and each bind
 * sets the checkbox from the path list. The listeners cast context to FileFTPExplor, so the
 * adapter must be created with that activity.
 */
package com.sn.vhome.ui.filepicker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class FileSelectAdapter extends BaseAdapter {
	/**
	 * Rows are looked up by position; setItems swaps in the caller's list reference.
	 */
	ArrayList<b.a.a.n> items;
	Context context;
	private LayoutInflater inflater;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Built on the first showMenu and reused afterwards; selectedItem tells its delete button
     * which entry to act on.
     */
    Dialog menuDialog;
    private Button deleteButton;
    b.a.a.n selectedItem;
    /**
     * Upper bound on selectedPaths.size(); ItemCheckListener reports onSelectionLimitReached
     * instead of adding beyond it.
     */
    int maxSelectCount = 10;
    boolean checkable = true;
    SelectionListener selectionListener;
    private String currentPath = null;

    /**
     * selectedItems and selectedPaths are parallel, so index i in one matches index i in the
     * other; this lets ItemCheckListener remove from both with a single indexOf result.
     */
    List<b.a.a.n> selectedItems;
    List<String> selectedPaths;

    static final String tag = FileSelectAdapter.class.getCanonicalName();
	
	public FileSelectAdapter(Context context, ArrayList<b.a.a.n> items) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
        this.selectedItems = new ArrayList<b.a.a.n>();
        this.selectedPaths = new ArrayList<String>();
	}

	/**
	 * Records file before showing, so the reused dialog's delete button acts on the most recently
	 * long-pressed entry; a null file does nothing.
	 */
	final void showMenu(b.a.a.n file){
        if (null != file){
            selectedItem = file;
            if (null == menuDialog){
                LayoutInflater inflater = LayoutInflater.from(this.context);
                View menuView = inflater.inflate(R.layout.dialog_menu_ftp_list, null);
                deleteButton = (Button) menuView.findViewById(R.id.menu_ftp_delete);
                deleteButton.setOnClickListener(new DeleteClickListener(this));
                // If this yields null, the check below skips show, and the next call inflates the
                // menu view again.
                menuDialog = DialogUtil.createViewDialog(this.context, menuView);
            }
            if (menuDialog != null) {
                menuDialog.show();
            }
	   }
	}

	/**
	 * Empties both lists together to keep them aligned, then redraws so every checkbox clears; the
	 * selection listener is not notified.
	 */
	public void clearSelection(){
		selectedItems.clear();
		selectedPaths.clear();
		this.notifyDataSetChanged();
	}
	
	public void setMaxSelectCount(int maxSelectCount) {
		this.maxSelectCount = maxSelectCount;
	}

	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public void setCurrentPath(String currentPath) {
		this.currentPath = currentPath;
	}
	
	public void setItems(ArrayList<b.a.a.n> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	/**
	 * 设置条目可选状态（以复选框展示）
	 * @param checkable
	 */
	public void setCheckable(boolean checkable) {
		// Only read in getView, so the change takes effect on rows bound after it.
		this.checkable = checkable;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
        ItemViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
        	view = this.inflater.inflate(R.layout.item_file_select, null);
        	view.findViewById(R.id.item_layout).setBackgroundResource(ThemeUtils.getListItemSelector());
            holder = new ItemViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.image_type);
            holder.itemLayout = view.findViewById(R.id.item_layout);
            holder.nameText = (TextView) view.findViewById(R.id.text_name);
            holder.checkBox = (CheckBox) view.findViewById(R.id.file_check);
            holder.sizeText = (TextView) view.findViewById(R.id.file_length);
            holder.dateText = (TextView) view.findViewById(R.id.last_modified);
            view.setTag(holder);
        } else {
        	view = convertView;
            holder = (ItemViewHolder) view.getTag();
        }
        // Listeners are rebuilt on every bind because a recycled row may now show a different
        // position.
        ItemCheckListener checkListener = new ItemCheckListener(this, position, holder);
        holder.itemLayout.setOnClickListener(checkListener);
        holder.checkBox.setOnCheckedChangeListener(checkListener);
        holder.itemLayout.setOnLongClickListener(new ItemLongClickListener(this, position, holder));
        b.a.a.n file = items.get(position);
        int iconRes;
        // type 1 is a directory
        if (file.c() == 1){
        	// Rows where c() returns 1 hide the checkbox, date and size, so they can't be
        	// selected; a tap opens them through ItemCheckListener instead.
        	iconRes = R.drawable.folder48;
        	holder.icon.setImageResource(iconRes);
        	holder.checkBox.setVisibility(View.GONE);
        	holder.dateText.setVisibility(View.GONE);
        	holder.sizeText.setVisibility(View.GONE);
        }else {
            file.b();
        	holder.itemLayout.setEnabled(true);
        	holder.checkBox.setEnabled(true);
        	if (this.checkable){
        		holder.checkBox.setVisibility(View.VISIBLE);
        	}else {
        		holder.checkBox.setVisibility(View.GONE);
			}
        	holder.dateText.setVisibility(View.VISIBLE);
        	holder.sizeText.setVisibility(View.VISIBLE);
        	long millis = file.a().getTime();
			holder.dateText.setText(dateFormat.format(new Date(millis)));
			String length = FileUtils.formatSize(file.d());
			holder.sizeText.setText(length);
			// The new listener is already attached, so setChecked fires onCheckedChanged whenever
			// the state flips. That call finds the path already present (or already absent) and
			// changes neither list, but it still reports onSelectionChanged.
			if (this.selectedPaths.contains(resolvePath(file))){
				holder.checkBox.setChecked(true);
			}else {
				holder.checkBox.setChecked(false);
			}
			int fileType = DeviceCapabilityUtils.getFileIconRes(this.context, file.b());
			iconRes = fileType; 
			holder.icon.setImageResource(iconRes);
		}
        holder.nameText.setText(file.b());
        return view;
    }

    /**
     * Builds currentPath + "/" + name; for example, "/music" and "a.mp3" give "/music/a.mp3". It
     * passes that path to b(String) on the item before returning it. If setCurrentPath was never
     * called, string concatenation gives "null/a.mp3".
     */
    String resolvePath(b.a.a.n file){
        String filename = file.b();
        String path = this.currentPath + "/" + filename;
        file.b(path);
        return path;
    }

}
