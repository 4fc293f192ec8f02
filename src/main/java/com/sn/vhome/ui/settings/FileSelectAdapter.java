/*
 * A list adapter over File objects. Each row shows an icon and name, and plain files also show
 * size, last-modified time and a check box. The selection is a list of paths shared with the
 * FileItemClickListener that each getView creates for its row; those listeners edit selectedPaths
 * and report through the FileSelectListener set here. selectAll and deselectAll touch only
 * non-directory entries of the current list, refresh the rows and report the new selection.
 */
package com.sn.vhome.ui.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class FileSelectAdapter extends BaseAdapter {
	
	static final String CLASS_NAME = FileSelectAdapter.class.getCanonicalName();

	Context context;
	
	/**
	 * Package-private so the row listeners can read entries by position. setFiles replaces it as a
	 * whole.
	 */
	ArrayList<File> files; 
	/**
	 * setFiles does not clear this list, so paths from an earlier list stay selected. deselectAll
	 * removes only paths present in the current list.
	 */
	List<String> selectedPaths;
	/**
	 * Only FileItemClickListener enforces this cap. selectAll adds every plain file regardless of
	 * it.
	 */
	int maxCount = 10;
	
	FileSelectListener listener;
	
    private LayoutInflater inflater;
	
	public FileSelectAdapter(Context context, ArrayList<File> files){
		this.context = context;
		inflater = LayoutInflater.from(this.context);

		this.files = files;
		selectedPaths = new ArrayList<String>();
	}
	
	/**
	 * Example: with a.txt, a directory and b.txt listed, and a.txt already selected, only b.txt is
	 * appended, giving two paths.
	 */
	public void selectAll(){
		for(File f : files){
			if(!f.isDirectory() && !selectedPaths.contains(f.getPath())){
				selectedPaths.add(f.getPath());
			}
		}
		notifyDataSetChanged();
		if(listener != null){
			listener.onSelectionChanged(selectedPaths);
		}
	}

	public void setMaxCount(int max){
		maxCount = max;
	}
	
	public void setListener(FileSelectListener listener) {
		this.listener = listener;
	}

	public void setFiles(ArrayList<File> files) {
		this.files = files;
		notifyDataSetChanged();
	}

	/**
	 * A null argument is ignored. A non-null list is stored as given, so later selections edit the
	 * caller's list. No refresh is triggered here.
	 */
	public void setSelectedPaths(List<String> selectedPaths) {
		if(selectedPaths != null){
			this.selectedPaths = selectedPaths;
		}
	}
	
	public void deselectAll(){
		for(File f : files){
			if(!f.isDirectory() && selectedPaths.contains(f.getPath())){
				selectedPaths.remove(f.getPath());
			}
		}
		notifyDataSetChanged();
		if(listener != null){
			listener.onSelectionChanged(selectedPaths);
		}
	}
	
	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileItemHolder holder;
		// New rows are inflated and their views cached in a FileItemHolder tag; recycled rows
		// reuse that tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_file_select, null);

			holder = new FileItemHolder();
			convertView.findViewById(R.id.item_layout).setBackgroundResource(ThemeUtils.getListItemSelector());
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.image_type);
			holder.contentLayout = convertView.findViewById(R.id.item_layout_content);
			holder.checkLayout = convertView.findViewById(R.id.item_check_layout);
			holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.file_check);
			holder.lengthText = (TextView) convertView.findViewById(R.id.file_length);
			holder.dateText = (TextView) convertView.findViewById(R.id.last_modified);

			convertView.setTag(holder);
		}else{
			holder = (FileItemHolder) convertView.getTag();
		}
		
		// The listeners capture the position, so they are rebuilt on every bind. This also
		// replaces the listeners left over from the row's previous position.
		FileItemClickListener listener = new FileItemClickListener(this, position, holder);
		holder.contentLayout.setOnClickListener(listener);
		// The check-box listener is attached before the check state is set below, so a state
		// change made while binding also reaches onCheckedChanged for this position.
		holder.checkBox.setOnCheckedChangeListener(listener);
		holder.contentLayout.setOnLongClickListener(new FileItemLongClickListener(this, position, holder));
		holder.checkLayout.setOnClickListener(listener);
		
		File f = files.get(position);
		// Directories hide the check box, date and size. The else branch must make them visible
		// again, because a recycled row may have shown a directory.
		if(f.isDirectory()){
			holder.typeIcon.setImageResource(R.drawable.folder48);
			holder.checkBox.setVisibility(View.GONE);
			holder.dateText.setVisibility(View.GONE);
			holder.lengthText.setVisibility(View.GONE);
		}else{
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.dateText.setVisibility(View.VISIBLE);
			holder.lengthText.setVisibility(View.VISIBLE);
			long date = f.lastModified();
			holder.dateText.setText(DateTimeUtil.formatDate(date, "yyyy-MM-dd HH:mm"));
			String length = FileUtils.formatSize(f.length());
			holder.lengthText.setText(length);
			
			// The check state comes from selectedPaths rather than from the recycled view, so the
			// box matches the selection after scrolling.
			if(selectedPaths.contains(f.getPath())){
				holder.checkBox.setChecked(true);
			}else{
				holder.checkBox.setChecked(false);
			}
			int fileIcon = DeviceCapabilityUtils.getFileIconRes(context, f.getName());
			holder.typeIcon.setImageResource(fileIcon);
		}
		
		holder.nameText.setText(f.getName());
		
		return convertView;
	}

}
