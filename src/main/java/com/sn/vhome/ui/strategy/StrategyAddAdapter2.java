/*
 * Binds a list that mixes StrategyItem entries and plain String download keys into rows, each with
 * a name label, an icon and a clickable layout. Typed overloads for holder creation, view lookup
 * and binding sit behind the base ListAdapter's Object-based hooks. A StrategyItem row takes its
 * label from the value's name resource and its icon from StrategyDisplayUtils by type and
 * StrategyNum key, and its click passes the item. A String row shows the download icon and text,
 * and its click passes the key instead. getItemKey builds the text key that marks a row as
 * selected.
 */
package com.sn.vhome.ui.strategy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.ui.base.ListAdapter;

import java.util.List;

/**
 * 模式列表适配器
 */
public class StrategyAddAdapter2 extends ListAdapter{

    /**
     * Key of the row drawn as selected, in the format getItemKey returns.
     */
    private String selectedKey;

    public StrategyAddAdapter2(Context context, List items) {
        super(context, items);
    }

    @Override
    protected Object createHolder() {
        return newHolder();
    }

    /**
     * Overridable factory; createHolder hands back whatever this returns.
     */
    protected StrategyAddHolder newHolder(){
        return new StrategyAddHolder();
    }

    @Override
    protected void initViews(View view, Object holder) {
        // newHolder's return type guarantees the holder is a StrategyAddHolder, so this cast
        // holds.
        initViews(view, (StrategyAddHolder) holder);
    }

    /**
     * Stores the row's label, clickable layout and icon views on the holder so binding does not
     * look them up again.
     */
    protected void initViews(View view, StrategyAddHolder holder) {
        holder.nameText = (TextView) view.findViewById(R.id.item_name);
        holder.layoutView = view.findViewById(R.id.item_layout);
        holder.imageView = (ImageView) view.findViewById(R.id.item_image);
    }

    @Override
    protected void bindItem(Object holder, int position) {
        bindItem((StrategyAddHolder) holder, position);
    }

    @Override
    protected int getLayoutRes() {
        // This layout must contain the item_name, item_layout and item_image ids that initViews
        // looks up.
        return R.layout.item_strategy_add_list;
    }

    protected void bindItem(StrategyAddHolder holder, int position) {
        // A null item, or one that is neither a StrategyItem nor a String, leaves the recycled
        // row's views as they were last bound.
        Object object = getItem(position);
        if (object != null) {
            if (object instanceof StrategyItem) {
                StrategyItem item = (StrategyItem) object;
                // These types expect an EventSource value; any other value clears the label so a
                // recycled row shows no stale text.
                switch (item.getType()) {
                    case Timing:
                    case Onclick:
                    case Event:
                    case CountDown: {
                        Object value = item.getValue();
                        if (value instanceof Ne500Defines.EventSource) {
                            Ne500Defines.EventSource event = (Ne500Defines.EventSource) value;
                            holder.nameText.setText(event.getNameRes());
                        }
                        else{
                            holder.nameText.setText(null);
                        }
                        break;
                    }
                    case Sensor:{
                        // This text is replaced at once by the StrategyNum name, or cleared when
                        // the value is not a StrategyNum.
                        holder.nameText.setText(R.string.simple_scene);
                        Object value = item.getValue();
                        if (value instanceof Ne500Defines.StrategyNum) {
                            Ne500Defines.StrategyNum strategyNum = (Ne500Defines.StrategyNum) value;
                            holder.nameText.setText(strategyNum.getNameRes());
                        }
                        else{
                            holder.nameText.setText(null);
                        }
                        break;
                    }
                    // Other types keep whatever label the recycled row last had.
                    default:
                        break;
                }

                String itemKey = getItemKey(item);
                // The selected state is set in both branches so a recycled row does not keep an
                // earlier state.
                if(itemKey.equals(selectedKey)){
                    holder.nameText.setSelected(true);
                }
                else{
                    holder.nameText.setSelected(false);
                }

                Object value = item.getValue();

                // Only StrategyNum values supply a key to the icon lookup; every other value
                // passes null.
                String numKey = null;
                if (value instanceof Ne500Defines.StrategyNum) {
                    Ne500Defines.StrategyNum strategyNum = (Ne500Defines.StrategyNum) value;
                    numKey = strategyNum.getKey();
                }

                int typeBgRes = StrategyDisplayUtils.getTypeBgRes(item.getType(), numKey);
                // -1 means no icon for this type; clearing the bitmap keeps a recycled row from
                // showing an old icon.
                if(typeBgRes != -1){
                    holder.imageView.setImageResource(typeBgRes);
                }
                else{
                    holder.imageView.setImageBitmap(null);
                }
                // Each bind creates a new listener that captures this row's position and item, so
                // clicks report the current data.
                holder.layoutView.setOnClickListener(new StrategyAddItemClickListener(this, position, item));
            }
            else if (object instanceof String) {
                // String entries are download keys; the row gets a fixed download icon and text,
                // and its click passes the key.
                String downloadKey = (String) object;
                holder.imageView.setImageResource(R.drawable.strategy_type_bg_download);
                holder.nameText.setText(R.string.download_model);
                holder.layoutView.setOnClickListener(new StrategyAddDownloadClickListener(this, position, downloadKey));
            }

        }
    }

    /**
     * Joins the type key and the value's EventSource code or StrategyNum key with an underscore,
     * so type key "A" with code 3 gives "A_3"; any other value yields the type key alone.
     */
    public static String getItemKey(StrategyItem item) {
        String targetKey;
        Object value = item.getValue();
        if(value instanceof Ne500Defines.EventSource){
            Ne500Defines.EventSource source = (Ne500Defines.EventSource) value;
            targetKey = item.getType().getKey() + "_" + source.getCode();
        }
        else if(value instanceof Ne500Defines.StrategyNum){
            Ne500Defines.StrategyNum strategyNum = (Ne500Defines.StrategyNum) value;
            targetKey = item.getType().getKey() + "_" + strategyNum.getKey();
        }
        else{
            targetKey = item.getType().getKey();
        }
        return targetKey;
    }
}
