/*
 * Binds a list of AccessEntry hosts to rows showing name, MAC with an optional vendor label, IP,
 * icon, blacklist-mode badge, attention flag and a LAN or Wi-Fi checkbox. In normal mode each row
 * shows a mode toggle; in select mode the toggle is hidden and a selection checkbox shows instead,
 * checked from a MAC-keyed selection map. setSelectMode seeds or clears that map, toggleSelection
 * flips one entry, and both call notifyDataSetChanged so the rows re-render. Row and toggle clicks
 * go through listener objects created at each bind to the HostItemListener given to setListener.
 */
package com.sn.vhome.ui.gateway;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.DeviceDisplay;
import com.sn.vhome.model.DeviceKind;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostListAdapter extends BaseAdapter {
    private static final String TAG = HostListAdapter.class.getCanonicalName();
    private LayoutInflater inflater;
    private List<AccessEntry> hosts;
    /**
     * Package-private so HostItemClickListener and HostItemLongClickListener can read it when a
     * click happens; null means clicks are dropped.
     */
    HostItemListener listener;
    private boolean selectMode = false;
    private Context context;
    /**
     * Keyed by MAC, so each address appears at most once; addSelection skips a null MAC, so such
     * hosts never enter the map.
     */
    private Map<String, AccessEntry> selectedHosts;

    public HostListAdapter(Context context, List<AccessEntry> hosts) {
        this.context = context;
        this.hosts = hosts;
        this.inflater = LayoutInflater.from(context);
        this.selectedHosts = new HashMap<String, AccessEntry>();
    }

    /**
     * Colours the first head.length() characters blue and, if bold, bolds the rest; head must be a
     * prefix of text. For example, with a 4-character head and a 10-character text, blue covers 0
     * to 4 and bold covers 4 to 10. Returns null when text is null.
     */
    private SpannableStringBuilder buildNameSpan(String head, String text, boolean bold) {
        SpannableStringBuilder spannable = null;
        if (text != null) {
            spannable = new SpannableStringBuilder(text);
            spannable.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.blue)),
                0, head.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), head.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    private void removeSelection(String mac) {
        if (mac != null) {
            this.selectedHosts.remove(mac);
        }
    }

    private void addSelection(String mac, AccessEntry key) {
        if (mac != null && key != null) {
            this.selectedHosts.put(mac, key);
        }
    }

    private boolean isSelectable(AccessEntry host) {
        // Combines isNotOwned and isSupportedType. It is used only to enable the mode toggle in
        // normal mode.
        return !host.checked && (!"256".equals(host.ip)
            && !"257".equals(host.ip));
    }

    /**
     * 是否非用户主机（用于显示复选框）
     */
    private boolean isNotOwned(AccessEntry host){
        return !host.checked;
    }

    /**
     * 是否是开放支持的主机类型（用于显示复选框）
     */
    private boolean isSupportedType(AccessEntry host) {
        return !"256".equals(host.ip)
            && !"257".equals(host.ip);
    }

    public AccessEntry getHost(int position) {
        return this.hosts.get(position);
    }

    public List<AccessEntry> getSelectedHosts() {
        List<AccessEntry> selectedAccess = new ArrayList<AccessEntry>();
        for (int i = 0; i < this.getCount(); i++) {
            AccessEntry host = this.getHost(i);
            if (host != null) {
                if (!this.selectedHosts.containsKey(host.mac) && this.isSupportedType(host)) {
                    selectedAccess.add(host);
                }
            }
        }
        return selectedAccess;
    }

    public void toggleSelection(AccessEntry host) {
        // Does nothing, and skips the redraw, for a null host, a null MAC, an owned host or a host
        // whose ip equals either of the two excluded strings. Otherwise it flips whether the MAC
        // is in the map.
        if (host != null && host.mac != null && this.isNotOwned(host) && this.isSupportedType(host)) {
            if (this.selectedHosts.containsKey(host.mac)) {
                this.removeSelection(host.mac);
            } else {
                this.addSelection(host.mac, host);
            }
            this.notifyDataSetChanged();
        }
    }

    public void setListener(HostItemListener listener) {
        this.listener = listener;
    }

    public void setHosts(List<AccessEntry> hosts) {
        this.hosts = hosts;
        this.notifyDataSetChanged();
    }

    /**
     * Entering select mode adds to the current selection and does not clear it first. It
     * pre-selects every owned host, plus each unowned supported host whose category is normal or
     * timerest, so unowned black-listed hosts start unchecked. Leaving select mode empties the
     * map.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            this.clearSelection();
        } else {
            // hosts must be non-null here; null elements are skipped.
            for (AccessEntry host : this.hosts) {
                if (host != null) {
                    if (!isNotOwned(host)
                        || ((BlacklistMode.normal == host.category || BlacklistMode.timerest == host.category) && this.isSupportedType(host))) {
                        this.addSelection(host.mac, host);
                    }
                }
            }
        }
        this.notifyDataSetChanged();
    }

    public Map<String, AccessEntry> getSelectionMap() {
        // Returns the live map, not a copy, so callers that change it also change which rows
        // render as checked.
        return this.selectedHosts;
    }

    public void clearSelection() {
        // Does not call notifyDataSetChanged, so visible checkboxes keep their state until the
        // next redraw; setSelectMode(false) notifies right after calling this.
        this.selectedHosts.clear();
    }

    public boolean isSelectMode() {
        return this.selectMode;
    }

    @Override
    public int getCount() {
        return this.hosts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getHost(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HostViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_host_list, null);
            holder = new HostViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_img);
            holder.ownedView = (ImageView) convertView.findViewById(R.id.item_owned);
            holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.item_check_lyt);
            holder.checkText = (TextView) convertView.findViewById(R.id.item_check_text);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.item_check_img);
            holder.selectCheck = (CheckBox) convertView.findViewById(R.id.item_select_check);

            holder.attentionCheck = (CheckBox) convertView.findViewById(R.id.item_attention_check);
            holder.lanCheck = (CheckBox) convertView.findViewById(R.id.item_lan_check);
            holder.wifiCheck = (CheckBox) convertView.findViewById(R.id.item_wifi_check);

            holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            holder.macView = (TextView) convertView.findViewById(R.id.item_mac);
            holder.ipView = (TextView) convertView.findViewById(R.id.item_ip);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            // The selector background is set only on inflation because recycled rows keep it.
            holder.itemLayout.setBackgroundResource(ThemeUtils.getListItemSelector());
            convertView.setTag(holder);
        } else {
            holder = (HostViewHolder) convertView.getTag();
        }

        AccessEntry host = this.getHost(position);
        if (host != null) {
            String vendorName = null;
            // remark is looked up as a string resource name. getIdentifier returns 0 when no such
            // resource exists, and then the MAC is shown alone; otherwise it shows as the MAC, a
            // space, then the resolved label.
            if (host.remark != null) {
                int id = this.context.getResources().getIdentifier(host.remark, "string", this.context.getPackageName());
                if (id != 0) {
                    vendorName = this.context.getString(id);
                }
            }
            if (vendorName == null) {
                holder.macView.setText(host.mac);
            } else {
                holder.macView.setText(host.mac + " " + vendorName);
            }

            // The icon comes from a vendor type that DeviceCapabilityUtils derives from model, ip
            // and remark.
            String vendorType = DeviceCapabilityUtils.resolveVendorType(host.model, host.ip, host.remark);
            final DeviceDisplay deviceDisplay = new DeviceDisplay(vendorType, DeviceKind.Host);
            holder.iconView.setImageResource(deviceDisplay.getIconRes());
            String owned = this.context.getString(R.string.host_isowned) + "  ";
            // The name is taken from a non-blank version first, then a non-blank model, then the
            // no_name string. Owned hosts get the blue owned prefix, and only the no_name fallback
            // is bolded.
            if ((host.version != null) && (!host.version.trim().equals(""))) {
                if (host.checked) {
                    holder.nameView.setText(this.buildNameSpan(owned, owned + host.version, false));
                } else {
                    holder.nameView.setText(host.version);
                }
            } else if ((host.model != null) && (!host.model.trim().equals(""))) {
                if (host.checked) {
                    holder.nameView.setText(this.buildNameSpan(owned, owned + host.model, false));
                } else {
                    holder.nameView.setText(host.model);
                }
            } else {
                if (host.checked) {
                    holder.nameView.setText(this.buildNameSpan(owned, owned + this.context.getString(R.string.no_name), true));
                } else {
                    holder.nameView.setText(TextHelper.makeBoldText(this.context.getString(R.string.no_name)));
                }
            }
            holder.ipView.setText(host.ip);
            // black and timerest get their own badge. Every other category, including null, gets
            // the allow badge, because the comparison calls equals on the constant.
            if (BlacklistMode.black.equals(host.category)) {
                holder.checkImage.setImageResource(R.drawable.host_icon_forbid_check_selector);
                holder.checkText.setTextColor(this.context.getResources().getColor(R.color.host_forbid_check_text_selector));
                holder.checkText.setText(R.string.host_check_forbid);
            } else if (BlacklistMode.timerest.equals(host.category)) {
                holder.checkImage.setImageResource(R.drawable.host_icon_timing_check_selector);
                holder.checkText.setTextColor(this.context.getResources().getColor(R.color.host_timing_check_text_selector));
                holder.checkText.setText(R.string.host_check_timing);
            } else {
                holder.checkImage.setImageResource(R.drawable.host_icon_allow_check_selector);
                holder.checkText.setTextColor(this.context.getResources().getColor(R.color.host_allow_check_text_selector));
                holder.checkText.setText(R.string.host_check_allow);
            }

            // Only level 1 shows the attention mark.
            if (1 == host.level) {
                holder.attentionCheck.setVisibility(View.VISIBLE);
            } else {
                holder.attentionCheck.setVisibility(View.GONE);
            }

            if (host.checked) {
                holder.ownedView.setVisibility(View.VISIBLE);
            } else {
                holder.ownedView.setVisibility(View.GONE);
            }

            // status 1 shows the Wi-Fi checkbox and any other status shows the LAN one; type 1
            // makes the shown box checked. Each branch sets both boxes because a recycled row may
            // have the other one visible.
            if (1 == host.type) {
                if (1 == host.status) {
                    holder.lanCheck.setVisibility(View.GONE);
                    holder.wifiCheck.setChecked(true);
                    holder.wifiCheck.setVisibility(View.VISIBLE);
                } else {
                    holder.wifiCheck.setVisibility(View.GONE);
                    holder.lanCheck.setChecked(true);
                    holder.lanCheck.setVisibility(View.VISIBLE);
                }
            } else {
                if (1 == host.status) {
                    holder.lanCheck.setVisibility(View.GONE);
                    holder.wifiCheck.setChecked(false);
                    holder.wifiCheck.setVisibility(View.VISIBLE);
                } else {
                    holder.wifiCheck.setVisibility(View.GONE);
                    holder.lanCheck.setChecked(false);
                    holder.lanCheck.setVisibility(View.VISIBLE);
                }
            }
            // In normal mode the selection checkbox is INVISIBLE rather than GONE, so it keeps its
            // space. The toggle and its parts are enabled only for unowned hosts of a supported
            // type.
            if (!this.selectMode) {
                holder.selectCheck.setVisibility(View.INVISIBLE);
                holder.checkLayout.setVisibility(View.VISIBLE);
                boolean selectable = this.isSelectable(host);
                holder.checkLayout.setEnabled(selectable);
                holder.checkImage.setEnabled(selectable);
                holder.checkText.setEnabled(selectable);
            } else {
                // In select mode, hosts of an unsupported type get no checkbox at all. Owned hosts
                // show a disabled box that reads as checked, because setSelectMode seeded their
                // MACs.
                holder.checkLayout.setVisibility(View.INVISIBLE);
                if (this.isSupportedType(host)) {
                    holder.selectCheck.setVisibility(View.VISIBLE);
                    holder.selectCheck.setEnabled(this.isNotOwned(host));
                    holder.selectCheck.setChecked(this.selectedHosts.containsKey(host.mac));
                } else {
                    holder.selectCheck.setVisibility(View.GONE);
                }
            }

            // New listeners on every bind capture this row's position and host, so a recycled view
            // never reports the row it showed before.
            holder.itemLayout.setOnLongClickListener(new HostItemLongClickListener(HostListAdapter.this, position, host));
            holder.itemLayout.setOnClickListener(new HostItemClickListener(HostListAdapter.this, position, host));
            holder.checkLayout.setOnClickListener(new HostItemClickListener(HostListAdapter.this, position, host));
        } else {
            // A null entry blanks the recycled row and hides both the toggle and the selection
            // box.
            holder.iconView.setImageBitmap(null);
            holder.checkLayout.setVisibility(View.INVISIBLE);
            holder.selectCheck.setVisibility(View.INVISIBLE);
            holder.nameView.setText(null);
            holder.ipView.setText(null);
            holder.macView.setText(null);
            holder.wifiCheck.setVisibility(View.GONE);
            holder.lanCheck.setVisibility(View.VISIBLE);
            holder.lanCheck.setChecked(false);
            holder.attentionCheck.setChecked(false);
        }

        return convertView;
    }
}
