/*
 * Backs the editable option list on the create screen. options holds the rows to draw, while
 * collectedOptions is refilled from the EditText in each on-screen row. What the user typed is
 * therefore read back from the views, not from options. Adding or deleting a row first collects
 * that text, copies it into options and redraws. hasInvalidOption also fills collectedOptions,
 * which getEditedOptions then returns.
 */
package com.sn.vhome.ui.conversation.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class VoteOptionAdapter extends BaseAdapter {

	private static final String TAG = VoteOptionAdapter.class
			.getCanonicalName();
	private Context context;

	/**
	 * collectedOptions starts as a copy of the given options and is cleared and refilled by each
	 * collect method.
	 */
	List<String> options, collectedOptions;
	private LayoutInflater inflater;
	private ListView listView;


	public VoteOptionAdapter(Context context, List<String> options,
			ListView listView) {
		this.context = context;
		this.options = options;
		this.inflater = LayoutInflater.from(context);
		this.collectedOptions = new ArrayList<String>();
		this.collectedOptions.addAll(options);
		this.listView = listView;
	}
	
	/**
	 * Child views are read by index, with listView child i taken as option i; the first EditText
	 * in each row supplies its text.
	 */
	final  void collectExcept(int position){
		collectedOptions.clear();
		View v;
		EditText editText;		
		LinearLayout layout;
		int subCount;
		String option = null;
		for(int i = 0 ; i < getCount() ; i++){
			if(i != position) {
				layout = (LinearLayout) listView.getChildAt(i);
				subCount = layout.getChildCount();
				for(int j = 0 ; j < subCount ; j++){
					v = layout.getChildAt(j);
					if(v instanceof EditText) {
						editText = (EditText) v;
						option = editText.getText().toString();
						break;
					}
				}
				collectedOptions.add(option);
			}
		}
	}
	
	/**
	 * Returns true as soon as an option fails TextHelper.isPrintableText or is only spaces;
	 * collectedOptions then holds just the rows before it. Returns false when every row passes,
	 * with all rows collected.
	 */
	private boolean collectValidated(){
		boolean result = false;
		collectedOptions.clear();
		View v;
		EditText editText;
		LinearLayout layout;
		int subCount;
		String option = null;
		for (int i = 0; i < getCount(); i++) {
			layout = (LinearLayout) listView.getChildAt(i);
			subCount = layout.getChildCount();
			for(int j = 0 ; j < subCount ; j++){
				v = layout.getChildAt(j);
				if(v instanceof EditText) {
					editText = (EditText) v;
					option =  editText.getText().toString();
					if (!TextHelper.isPrintableText(option)||(option.replaceAll(" ", "").trim().equals("")))
						return true;
					break;
				}
			}
			collectedOptions.add(option);
			LogUtils.debug(TAG, "get edit:" + option);
		}
		return result;
	}

	/**
	 * Makes the same walk as collectValidated but checks only for blank text. True means a blank
	 * row was found and collection stopped there.
	 */
	private boolean collectNonEmpty(){
		boolean result = false;
		collectedOptions.clear();
		View v;
		EditText editText;
		LinearLayout layout;
		int subCount;
		String option = null;
		for (int i = 0; i < getCount(); i++) {
			layout = (LinearLayout) listView.getChildAt(i);
			subCount = layout.getChildCount();
			for(int j = 0 ; j < subCount ; j++){
				v = layout.getChildAt(j);
				if(v instanceof EditText) {
					editText = (EditText) v;
					option =  editText.getText().toString();
					if (option.replaceAll(" ", "").trim().equals(""))
						return true;
					break;
				}
			}
			collectedOptions.add(option);
		}
		return result;
	}
	
	public List<String> getEditedOptions() {
		return collectedOptions;
	}
	
	/**
	 * True means at least one option failed. A false result leaves every option's text in
	 * collectedOptions for getEditedOptions.
	 */
	public boolean hasInvalidOption() {
		return collectValidated();
	}
	
	/**
	 * A new empty row is added only when no existing row is blank, so this method never adds a
	 * second blank row. Returns whether the list changed.
	 */
	public boolean addOption() {
		boolean dataChanged = false;
		if(collectNonEmpty()){
			return dataChanged;
		}
		options.clear();
		options.addAll(collectedOptions);
		options.add("");
		dataChanged = true;
		this.notifyDataSetChanged();
		LogUtils.debug(TAG, "add option");
		return dataChanged;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoteOptionHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_vote_option, null);
			holder = new VoteOptionHolder();
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.item_vote_option_layout);
			holder.editText = (EditText) convertView
					.findViewById(R.id.item_vote_option_edit);
			holder.numberText = (TextView) convertView
					.findViewById(R.id.item_vote_option_num);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.item_vote_option_delete);
			convertView.setTag(holder);
		} else {
			holder = (VoteOptionHolder) convertView.getTag();
		}
		// Labels count from 1: position 0 shows the option string followed by "1:".
		holder.numberText.setText(context.getString(R.string.option)
				+ (position + 1) + ":");
		// With two or fewer options the delete button is hidden. Deleting from three rows leaves
		// two, and the buttons then disappear, so the list never drops below two.
		if (this.getCount() <= 2) {
			holder.deleteButton.setVisibility(View.GONE);
		} else {
			holder.deleteButton.setVisibility(View.VISIBLE);
			// A new listener is attached on each bind, so a recycled row deletes its current
			// position.
			holder.deleteButton.setOnClickListener(new OptionDeleteListener(
					this, position));
		}
		// A null option is shown as empty text, so a recycled row does not keep old text.
		String option = (String) (getItem(position));
		if(option != null)
			holder.editText.setText(option);
		else 
			holder.editText.setText("");
		
		return convertView;
	}

}
