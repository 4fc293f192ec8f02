/*
 * Backs a vote option list where each row shows an option string with a checkbox or radio icon.
 * Row clicks go through VoteItemClickListener into toggleItem, which updates the per-position
 * checked map and redraws the list. selectMode decides both the toggle rule and which icon set
 * getView draws. getSelectedItems later turns the map back into option strings.
 */
package com.sn.vhome.ui.conversation.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投票页面投票适配器
 */
public class VoteSubmitAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> items;// 投票项集合
    /**
     * Keyed by row position, not by option text. A missing key counts as unchecked, and a false
     * value can remain after a multi-select uncheck.
     */
    private Map<Integer, Boolean> checkedStates;// 选中情况
    private LayoutInflater inflater;
    private int selectMode;// 1: 多选, 其他: 单选

    public VoteSubmitAdapter(Context context, List<String> itemContents,
                             int selectMode) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        items = itemContents;
        this.selectMode = selectMode;
        checkedStates = new HashMap<Integer, Boolean>();
    }

    /**
     * checkedStates is left as it is, so positions checked before the swap stay checked against
     * the new list.
     */
    public void setData(List<String> items, int selectMode) {
        this.selectMode = selectMode;
        this.items = items;
        notifyDataSetChanged();

    }

    /**
     * Multi-select flips the position. Any other mode clears the map and sets only this position,
     * so tapping the radio that is already chosen keeps it chosen. Example: in multi-select, taps
     * on 0, 2 and 0 leave {0=false, 2=true}.
     */
    final void toggleItem(int position) {
        if (selectMode == 1) {
            checkedStates.put(position, !isChecked(position));
        } else {
            checkedStates.clear();
            checkedStates.put(position, true);
        }
        notifyDataSetChanged();
    }

    private boolean isChecked(int position) {
        Boolean inner = checkedStates.get(position);

        if (inner == null) {
            return false;
        } else {
            return inner.booleanValue();
        }

    }


    /**
     * Keeps only keys whose value is true, so the {0=false, 2=true} case yields just the option at
     * position 2. The order follows HashMap key iteration, not row order.
     */
    public List<String> getSelectedItems() {
        List<String> list = new ArrayList<String>();
        for (Integer integer : checkedStates.keySet()) {
            if (checkedStates.get(integer)) {
                list.add((String) getItem(integer));
            }
        }
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoteViewHolder voteViewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_vote_submit, null);
            voteViewHolder = new VoteViewHolder();
            voteViewHolder.checkIcon = (ImageView) convertView
                    .findViewById(R.id.item_vote_submit_check);
            voteViewHolder.optionText = (TextView) convertView
                    .findViewById(R.id.item_vote_submit_option);
            voteViewHolder.layout = (LinearLayout) convertView.findViewById(R.id.item_vote_submit_layout);
            // The theme selector background is applied only when a row is inflated, and recycled
            // rows keep it.
            voteViewHolder.layout.setBackgroundResource(ThemeUtils.getListItemSelector());
            convertView.setTag(voteViewHolder);

        } else {
            voteViewHolder = (VoteViewHolder) convertView.getTag();
        }
        voteViewHolder.optionText.setText((String) getItem(position));
        if (selectMode == 1) {
            // 多选
            if (isChecked(position)) {
                voteViewHolder.checkIcon.setBackgroundResource(R.drawable.check_on_normal);
            } else {
                voteViewHolder.checkIcon.setBackgroundResource(R.drawable.check_off_normal);
            }
        } else {
            if (isChecked(position)) {
                voteViewHolder.checkIcon.setBackgroundResource(R.drawable.radio_icon_checked);
            } else {
                voteViewHolder.checkIcon.setBackgroundResource(R.drawable.radio_icon_check);
            }
        }

        // A fresh listener on each bind keeps the captured position in step with the row that a
        // recycled view now shows.
        voteViewHolder.layout.setOnClickListener(new VoteItemClickListener(this, position));
        return convertView;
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

}
