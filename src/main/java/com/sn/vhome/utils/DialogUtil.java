/*
 * Builds themed Android dialogs. One builder wraps a caller-supplied view; two others inflate a
 * shared layout holding a title and a ListView. Each list builder fills the ListView from a list
 * and routes row taps to the caller's listener. Every dialog built here uses DefaultDialogTheme
 * and can be dismissed by the back key or by touching outside. The by-id variants only resolve a
 * string resource for the title and delegate to the matching builder. None of these builders shows
 * the dialog, so the caller must call show().
 */
package com.sn.vhome.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;

import java.util.List;

public class DialogUtil {

    /**
     * 通过List，listener，创建Dialog
     */
    public static Dialog createListDialogById(Context context, int titleId, List<Object> items,
            AdapterView.OnItemClickListener listener) {
        // getString throws if titleId is not a valid string resource.
        return createListDialog(context, context.getString(titleId), items, listener);
    }

    public static Dialog createViewDialog(Context context, View contentView) {
        // The dialog is returned unshown, so the caller decides when to display it.
        Dialog dialog = new Dialog(context, R.style.DefaultDialogTheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        return dialog;
    }

    public static Dialog createListDialog(Context context, String title, List<Object> items,
            AdapterView.OnItemClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.DefaultDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null root, any layout params on the layout's root element are not applied; the
        // dialog window sizes the content.
        View contentView = inflater.inflate(R.layout.view_dialog_listview, null);
        ListView listview = (ListView) contentView.findViewById(R.id.dialog_listview);
        TextView titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        titleView.setText(title);

        // The raw adapter fills R.id.item_text in each item_dialog_list row with the item's
        // toString(), so any object type can be listed.
        @SuppressWarnings({ "unchecked", "rawtypes" })
        ListAdapter adapter = new ArrayAdapter(context, R.layout.item_dialog_list, R.id.item_text, items);
        listview.setAdapter(adapter);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        // Row taps are only forwarded; nothing here dismisses the dialog, so the listener must do
        // that if it should close.
        listview.setOnItemClickListener(listener);
        return dialog;
    }

    /**
     * Stretches the window to the full screen width and sizes its height to the content; apply it
     * to a dialog's window to widen it.
     */
    public static void setFullWidth(Window window) {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * 通过List，listener，创建Dialog
     */
    public static Dialog createStringListDialogById(Context context, int titleId, List<String> items,
                                              AdapterView.OnItemClickListener listener) {
        // Same flow as the Object-list variant, typed for strings.
        return createStringListDialog(context, context.getString(titleId), items, listener);
    }

    public static Dialog createStringListDialog(Context context, String title, List<String> items,
                                          AdapterView.OnItemClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.DefaultDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.view_dialog_listview, null);
        ListView listview = (ListView) contentView.findViewById(R.id.dialog_listview);
        TextView titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        titleView.setText(title);

        @SuppressWarnings({ "unchecked", "rawtypes" })
        ListAdapter adapter = new ArrayAdapter(context, R.layout.item_dialog_list, R.id.item_text, items);
        listview.setAdapter(adapter);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        listview.setOnItemClickListener(listener);
        return dialog;
    }
}
