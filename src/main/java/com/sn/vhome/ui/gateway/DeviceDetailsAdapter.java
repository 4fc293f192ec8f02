/*
 * Binds behavior records to rows of item_device_details_list. Only LinkItem records with viewType
 * 1 are drawn, as web visits with an icon, a type label, an optional message and a URL; every
 * other record has its content layout hidden. Each row shows a header built by
 * DateTimeUtil.buildDisplayTime from the record's timestamp. The link part of that header is
 * hidden when the row above is a LinkItem with the same link, so consecutive records share one
 * header. Tapping the URL forwards the record through WebUrlClickListener to the
 * ItemActionListener given at construction.
 */
package com.sn.vhome.ui.gateway;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.BaseItem;
import com.sn.vhome.model.Details;
import com.sn.vhome.model.LinkItem;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;

public class DeviceDetailsAdapter extends BaseAdapter {

    /**
     * 设备操作监听器
     */
    ItemActionListener listener = null;
    /**
     * 选择 index
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, not copied. getView casts every entry to BaseItem,
     * so only BaseItem records may be put in it.
     */
    private ArrayList<?> items;
    private Activity activity;

    public DeviceDetailsAdapter(Activity activity, ArrayList<?> items,
                                ItemActionListener listener) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.items = items;
        this.listener = listener;
    }

    /**
     * Returns null for an empty list, otherwise the entry at getCount() - 1; with 5 items it
     * returns position 4.
     */
    public Object getLastItem() {
        if (getCount() <= 0)
            return null;
        return this.getItem(getCount() - 1);
    }

    /**
     * 设置选中 index
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * 获取数据数量
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * 获取指定索引数据
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * 获取 index
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id shifts whenever entries are inserted or
        // removed ahead of it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        DetailsViewHolder holder;
        // A row is inflated only when the list passes no recycled view. Its child views are then
        // looked up once into a holder kept in the view's tag.
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.item_device_details_list, null);
            holder = new DetailsViewHolder();
            holder.contentLayout = (RelativeLayout) convertView
                    .findViewById(R.id.details_content);
            holder.bottomLevelLayout = (LinearLayout) convertView
                    .findViewById(R.id.device_details_bottom_level);
            holder.imIdText = (TextView) convertView
                    .findViewById(R.id.device_details_im_id);
            holder.imContentLayout = (LinearLayout) convertView
                    .findViewById(R.id.device_details_im_content);
            holder.imMsgText = (TextView) convertView
                    .findViewById(R.id.device_details_im_msg);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.device_details_image);
            holder.levelText = (TextView) convertView
                    .findViewById(R.id.device_details_level);
            holder.dataTypeText = (TextView) convertView
                    .findViewById(R.id.device_details_data_type);
            holder.dateText = (TextView) convertView
                    .findViewById(R.id.device_details_date);
            holder.titleLayout = (LinearLayout) convertView
                    .findViewById(R.id.device_details_title);
            holder.webContentLayout = (LinearLayout) convertView
                    .findViewById(R.id.device_details_web_content);
            holder.webMsgText = (TextView) convertView
                    .findViewById(R.id.device_details_web_msg);
            holder.webUrlText = (TextView) convertView
                    .findViewById(R.id.device_details_web_url);
            holder.gameContentLayout = (LinearLayout) convertView
                    .findViewById(R.id.device_details_game_content);
            holder.gameMsgText = (TextView) convertView
                    .findViewById(R.id.device_details_game_msg);
            holder.gameIdText = (TextView) convertView
                    .findViewById(R.id.device_details_game_id);



            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder, and the holder still shows the previous record.
            // Every visibility below is therefore set again on each bind.
            holder = (DetailsViewHolder) convertView.getTag();
        }

        BaseItem item = (BaseItem) getItem(position);

        // The returned title fills the date text and the link fills the level text; the link is
        // also the key used to merge repeated headers.
        Details details = DateTimeUtil.buildDisplayTime(item.timestamp);

        // 根据不同的网络行为生成不同记录
        if( item instanceof LinkItem ){
            //访问网页
            holder.dateText.setText(details.title);
            // levelText is made visible again before the duplicate check, since a recycled row may
            // have had it hidden.
            holder.levelText.setText(TextHelper.styleCode(activity, details.link));
            holder.levelText.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            LinkItem webItem = (LinkItem) item;

            BaseItem lastItem = null;
            Details lastDetails = null;
            // Only a previous row that is also a LinkItem is compared, so position 0 or a non-link
            // predecessor always keeps the header. For example, if rows 3 and 4 yield the same
            // link, only row 3 shows it.
            if(position > 0){
                lastItem = (BaseItem) getItem(position - 1);
                if(lastItem instanceof LinkItem){
                    lastDetails = DateTimeUtil.buildDisplayTime(lastItem.timestamp);
                }
            }

            if(lastDetails != null && lastDetails.link.equals(details.link)){
                holder.levelText.setVisibility(View.GONE);
            }

            // Only viewType 1 is drawn; any other value hides the whole content layout and leaves
            // only what sits outside it.
            switch (webItem.viewType) {
                case 1:
                    //普通项
                    holder.gameContentLayout
                            .setVisibility(View.GONE);
                    holder.imContentLayout
                            .setVisibility(View.GONE);
                    holder.webContentLayout
                            .setVisibility(View.VISIBLE);
                    holder.webUrlText
                            .setVisibility(View.VISIBLE);
                    // The message line is hidden when author is null, blank after trimming, or
                    // equal to that fixed string; otherwise the line shows styledTitle, not
                    // author.
                    if (webItem.author == null
                            || webItem.author.trim()
                            .equals("")
                            || webItem.author.equals("Cg==")) {
                        holder.webMsgText
                                .setVisibility(View.GONE);
                    } else {
                        holder.webMsgText
                                .setVisibility(View.VISIBLE);
                        holder.webMsgText
                                .setText(webItem.styledTitle);
                    }

                    // The url is trimmed for display only; the listener receives the record with
                    // its url as stored.
                    holder.webUrlText.setText(webItem.url
                            .trim());
                    holder.image
                            .setImageResource(R.drawable.icon_web);
                    holder.dataTypeText
                            .setText(activity
                                    .getString(R.string.web_data));
                    // A new listener is attached on every bind, so a recycled row always forwards
                    // the record it currently shows.
                    holder.webUrlText
                            .setOnClickListener(new WebUrlClickListener(
                                    this, item));
                    break;
                default:
                    holder.contentLayout.setVisibility(View.GONE);
                    break;
            }
        }else{
            // Records that are not LinkItem get no visible content.
            holder.contentLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

}
