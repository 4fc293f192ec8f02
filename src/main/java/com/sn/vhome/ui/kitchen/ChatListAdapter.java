/*
 * Feeds a list of KitchenItem entries to a ListView as chat rows. Each row shows a title, a
 * description, a top tag and an optional image. Rows are recycled through ChatItemHolder, and the
 * image height is scaled from the width passed in. The list is held by reference, so changes to it
 * appear on the next redraw.
 */
package com.sn.vhome.ui.kitchen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;

import java.util.List;

public class ChatListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<KitchenItem> items;
    private Context context;
    /**
     * Width in pixels that the row image is sized against; it is fixed at construction.
     */
    private int width;
    private float density;

    /**
     * data is stored by reference, not copied; getCount and getView read it live.
     */
    public ChatListAdapter(Context context, List<KitchenItem> data, int width) {
        inflater = LayoutInflater.from(context);
        items = data;
        this.context = context;
        this.width = width;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ChatItemHolder holder;
        // A new row is inflated and its views looked up once; after that the holder in the tag is
        // reused, so each branch below must set every view, because recycled rows still carry the
        // last item's state.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cf_chat_list, null);
            holder = new ChatItemHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.chat_title);
            holder.descText = (TextView) convertView.findViewById(R.id.chat_des);
            holder.topTag = (TextView) convertView.findViewById(R.id.chat_top);
            holder.imageView = (ImageView) convertView.findViewById(R.id.chat_img);
            convertView.setTag(holder);
        } else {
            holder = (ChatItemHolder) convertView.getTag();
        }

        String title = items.get(position).title;
        // A null or whitespace-only title hides the title view. It is also cleared so a recycled
        // row shows no stale text.
        if (title == null || "".equals(title.trim())) {
            holder.titleText.setText("");
            holder.titleText.setVisibility(View.GONE);
        } else {
            holder.titleText.setText(title);
            holder.titleText.setVisibility(View.VISIBLE);
        }
        holder.descText.setText(items.get(position).description);
        // checked decides whether the top tag shows.
        if (items.get(position).checked) {
            holder.topTag.setVisibility(View.VISIBLE);
        } else {
            holder.topTag.setVisibility(View.GONE);
        }
        String path = items.get(position).path;
        // path only decides whether the image shows. When it does, the same drawable is set
        // whatever the path holds, and that drawable is decoded again on every bind to read its
        // size.
        if (path == null || "".equals(path.trim())) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setImageResource(R.drawable.cf_chat_item1);
            holder.imageView.setVisibility(View.VISIBLE);
            Bitmap bt = BitmapFactory.decodeResource(context.getResources(), R.drawable.cf_chat_item1);
            // The height keeps the drawable's aspect ratio at a width of width minus 40dp. With
            // width 1080, density 3 and a 600x300 drawable: (1080 - 120) * (300 / 600) = 480 px.
            holder.imageView.getLayoutParams().height = (int) ((width - 40.0F * density) * (bt.getHeight() * 1.0 / bt.getWidth()));
        }
        return convertView;
    }
}
