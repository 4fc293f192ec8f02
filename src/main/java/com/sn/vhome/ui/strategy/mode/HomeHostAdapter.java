/*
 * Renders a list of host entries (AccessEntry), one row each, and supports an edit mode in which
 * rows can be multi-selected by MAC. Each row shows an icon, a name, the MAC with an optional
 * localized remark, and a group tag. createHolder and bindHolder build and wire a HostViewHolder
 * for a row view, and fillItem hands the holder and position to bindHostItem. Selection state is
 * kept in selectedIds and editMode. toggleSelection and setEditMode change that state and refresh
 * the list, and HostClickListener calls toggleSelection when a row is clicked.
 */
package com.sn.vhome.ui.strategy.mode;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.DeviceDisplay;
import com.sn.vhome.model.DeviceKind;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.utils.ThemeUtils;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomeHostAdapter extends ListAdapter {

	@Override
	protected Object createHolder() {
		return newHolder();
	}

	/**
	 * Looks up the row's child views once per holder. The themed list selector background is
	 * applied here, not on every bind.
	 */
	protected void initHolder(View convertView, HostViewHolder holder) {
		holder.checkView = (ImageView) convertView
				.findViewById(R.id.item_check);
		holder.iconView = (ImageView) convertView
				.findViewById(R.id.item_image);
		holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
		holder.macView = (TextView) convertView.findViewById(R.id.item_mac);
		holder.tagView = (TextView) convertView.findViewById(R.id.item_tag);
		holder.itemLayout = convertView.findViewById(R.id.item_layout);
		holder.itemLayout.setBackgroundResource(ThemeUtils.getListItemSelector());
	}

	@Override
	protected void bindHolder(View convertView, Object h) {
		initHolder(convertView, (HostViewHolder) h);
	}

	protected void bindHostItem(HostViewHolder holder, int position) {
		AccessEntry entry = (AccessEntry) getItem(position);

		String remarkText = null;
		// The remark is used as the name of a string resource. getIdentifier returns 0 when no
		// such resource exists, and then the MAC is shown alone.
		if (entry.remark != null) {
			int resid = this.context.getResources().getIdentifier(entry.remark,
					"string", this.context.getPackageName());
			if (resid != 0) {
				remarkText = this.context.getString(resid);
			}
		}

		if (remarkText == null)
			holder.macView.setText(entry.mac);
		else
			holder.macView.setText(entry.mac + " " + remarkText);

		// The icon comes from a vendor type resolved from the model, IP and remark, and is always
		// shown with the Host device kind.
		String typeName = DeviceCapabilityUtils.resolveVendorType(entry.model,
				entry.ip, entry.remark);

		DeviceDisplay display = new DeviceDisplay(typeName, DeviceKind.Host);
		holder.iconView.setImageResource(display.getIconRes());

		// Checked entries get this owned-host label in front of their name, followed by two
		// spaces. For example, version "V2" becomes the label, two spaces, then "V2", and only the
		// label is coloured.
		String prefix = this.context.getString(R.string.host_isowned)
				+ "  ";

		// Picks the name in order: a non-blank version, then a non-blank model, otherwise the
		// no-name string. Only the no-name fallback is bold.
		if (entry.version != null && !entry.version.trim().equals("")) {
			if (entry.checked) {
				SpannableStringBuilder builder = buildHighlightedText(prefix,
						prefix + entry.version, false);
				holder.nameView.setText(builder);
			}
			else {
				holder.nameView.setText(entry.version);
			}
		} else if (entry.model != null && !entry.model.trim().equals("")) {
			if (entry.checked) {
				SpannableStringBuilder builder = buildHighlightedText(prefix,
						prefix + entry.model, false);
				holder.nameView.setText(builder);
			}
			else {
				holder.nameView.setText(entry.model);
			}
		} else {
			if (entry.checked) {
				SpannableStringBuilder builder = buildHighlightedText(prefix,
						prefix + this.context.getString(R.string.no_name), true);
				holder.nameView.setText(builder);
			}
			else {
				holder.nameView.setText(TextHelper.makeBoldText(this.context
						.getString(R.string.no_name)));
			}
		}
		// In edit mode the check mark shows whether this MAC is in selectedIds, the whole row
		// toggles selection, and the group tag is hidden.
		if (editMode) {
			holder.checkView.setSelected(selectedIds.contains(entry.mac));
			holder.checkView.setVisibility(View.VISIBLE);
			holder.tagView.setVisibility(View.GONE);
			holder.itemLayout.setOnClickListener(new HostClickListener(this, entry));
		} else {
			holder.checkView.setVisibility(View.GONE);
			// At position 0 this reads the current item itself. The position check below still
			// forces the tag to be visible there.
			AccessEntry preEntry = (AccessEntry)getItem(position == 0 ? 0 : position - 1);
			// The group tag is only shown where the group changes from the previous item
			if (position != 0 && preEntry != null
					&& (preEntry.selected == null && entry.selected == null || preEntry.selected == entry.selected)) {
				
				holder.tagView.setVisibility(View.GONE);
				
			} else {
				holder.tagView.setVisibility(View.VISIBLE);
				
				// A null selected value falls into the same branch as false and gets the second
				// tag.
				if (null != entry.selected && entry.selected) {
					holder.tagView.setText(R.string.ui_mode_home_host_tag);
				} else {
					holder.tagView.setText(R.string.ui_mode_home_host_tag2);
				}
				
			}
			// Rows are reused, so the click listener set while in edit mode is removed here.
			holder.itemLayout.setOnClickListener(null);
		}
	}

	/**
	 * Colours the first prefix.length() characters blue and, when isBold, makes the rest bold.
	 * Input must begin with the prefix, or the span ranges do not match the text.
	 */
	private SpannableStringBuilder buildHighlightedText(String prefix,
			String input, boolean isBold) {
		if (input == null) {
			return null;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(input);
		
		builder.setSpan(
				new ForegroundColorSpan(this.context.getResources().getColor(
						R.color.blue)), 0, prefix.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (isBold) {
			builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
				prefix.length(), input.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	@Override
	protected void fillItem(Object h, int position) {
		bindHostItem((HostViewHolder) h, position);
	}

	/**
	 * MACs of the rows selected in edit mode. The set is cleared whenever the mode actually
	 * changes.
	 */
	private Set<String> selectedIds = new HashSet<String>();
	/**
	 * Package-private so that HostClickListener can read it.
	 */
	boolean editMode;

	public void toggleSelection(String id) {
		if (selectedIds.contains(id))
			selectedIds.remove(id);
		else
			selectedIds.add(id);
		notifyDataSetChanged();
	}

	/**
	 * A call that repeats the current mode does nothing, so the existing selection is kept.
	 */
	public void setEditMode(boolean mode) {
		if (mode != editMode) {
			editMode = mode;
			selectedIds.clear();
			notifyDataSetChanged();
		}
	}

	public HomeHostAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.item_mode_home_host_list;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Returns the field itself, so callers see later toggles and can change the selection.
	 */
	public Set<String> getSelectedIds() {
		return selectedIds;
	}
	
	protected HostViewHolder newHolder() {
		return new HostViewHolder();
	}
}
