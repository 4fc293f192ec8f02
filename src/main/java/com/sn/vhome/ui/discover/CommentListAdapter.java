/*
 * Binds a list of DeviceInfo entries as comment rows. The time comes from getTime, the display
 * name from getType with getName as fallback, and the body text from getAddress, with a
 * highlighted reply tag in front when getLocation is set. Each bound row gets a
 * CommentItemClickListener that reports clicks to the listener set through
 * setOnCommentClickListener. A null entry hides its row instead.
 */
package com.sn.vhome.ui.discover;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.device.DeviceInfo;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.ThemeUtils;

import java.util.List;

@Deprecated
public class CommentListAdapter extends BaseAdapter {
    private List<DeviceInfo> comments;
    private LayoutInflater inflater;

    /**
     * Package-visible so CommentItemClickListener can read it at click time; it may be null.
     */
    OnCommentClickListener listener;

    public DeviceInfo getComment(int position) {
        return comments.get(position);
    }


    public CommentListAdapter(Context context, List<DeviceInfo> comments) {
        this.comments = comments;
        inflater = LayoutInflater.from(context);
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    private SpannableStringBuilder buildReplyText(String name,
                                                  String replyContent) {

        if (name == null)
            name = "";
        if (replyContent == null)
            replyContent = "";

        SpannableStringBuilder ssb = new SpannableStringBuilder("回复@" + name
                + ":" + replyContent);

        // 高亮 "@name:" 部分
        ssb.setSpan(new ForegroundColorSpan(Color.BLUE), 2, name.length() + 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    public void setData(List<DeviceInfo> data) {
        this.comments = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comment_list, null);
            holder = new CommentViewHolder();

            holder.avatar = (ImageView) convertView.findViewById(R.id.item_avator);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
            holder.contentText = (TextView) convertView.findViewById(R.id.item_comment);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_time);
            holder.layout = convertView.findViewById(R.id.item_layout);

            // The selector background is set only when the row is inflated, so recycled rows keep
            // it.
            convertView.findViewById(R.id.item_layout).setBackgroundResource(ThemeUtils.getListItemSelector());

            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        DeviceInfo info = getComment(position);

        // A null entry hides the row layout rather than showing empty text.
        if (info != null) {
            holder.layout.setVisibility(View.VISIBLE);
            if (info.getTime() != null) {
                holder.timeText.setText(DateTimeUtil.formatSmartDate(info
                        .getTime()));
            } else {
                holder.timeText.setText(null);
            }

            // With a location set, the reply target shown is getUrl when present, else
            // getLocation, and getAddress is the body after the colon.
            if (info.getLocation() != null) {
                holder.contentText
                        .setText(buildReplyText(info.getUrl() == null ? info
                                        .getLocation() : info.getUrl(),
                                info.getAddress()));
            } else {
                holder.contentText.setText(info.getAddress());
            }
            holder.nameText.setText(info.getType() == null ? info.getName()
                    : info.getType());

            // Rebuilt on every bind so the click reports the entry now shown in this row.
            holder.layout.setOnClickListener(new CommentItemClickListener(this,
                    position, info));

        } else {
            holder.layout.setVisibility(View.GONE);
        }

        return convertView;
    }
}
