/*
 * Lists the files of one directory with icon, name, size, modified time and a selection checkbox,
 * keeping selected entries as path strings. getView binds fresh FileItemClickListener and
 * FileItemLongClickListener objects to each row on every call, so a recycled view acts on its
 * current position. Those listeners read files, selectedPaths, maxSelect and listener directly and
 * report through FileSelectCallback. A long press opens a share dialog that is built once and
 * reused with shareFile swapped in.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.ThemeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class FileListAdapter extends BaseAdapter {

    static final String TAG = FileListAdapter.class.getCanonicalName();
    Context context;
    ArrayList<File> files;
    /**
     * Paths of chosen files; getView ticks a row when its path is in here, and setSelectedPaths
     * adopts the caller's list object itself.
     */
    List<String> selectedPaths;
    private LayoutInflater inflater;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    //最大选择数量
    int maxSelect = 10;
    /**
     * Created on the first long press and kept; shareFile holds the file that ShareWxClickListener
     * sends.
     */
    Dialog shareDialog;
    File shareFile;
    private Button shareButton;
    FileSelectCallback listener;

    public FileListAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.files = files;
        selectedPaths = new ArrayList<String>();
    }

    void showShareDialog(File file) {
        if (file != null) {
            this.shareFile = file;
            // The view and its click listener are built once; later calls only change shareFile,
            // which the listener reads at click time.
            if (shareDialog == null) {
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_menu_share_list, null);
                shareButton = (Button) view.findViewById(R.id.menu_share_wx_fri);
                shareButton.setOnClickListener(new ShareWxClickListener(this));
                shareDialog = DialogUtil.createViewDialog(context, view);
            }

            if (shareDialog != null) {
                shareDialog.show();
            }
        }
    }

    public void setMaxSelect(int value) {
        maxSelect = value;
    }

    public void setListener(FileSelectCallback listener) {
        this.listener = listener;
    }

    public void setFiles(ArrayList<File> files) {
        this.files = files;
        this.notifyDataSetChanged();
    }

    public void setSelectedPaths(List<String> selectedPaths) {
        // A null argument keeps the current selection list.
        if (selectedPaths != null) {
            this.selectedPaths = selectedPaths;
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
        FileItemViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_file_select, null);
            convertView.findViewById(R.id.item_layout).setBackgroundResource(ThemeUtils.getListItemSelector());
            holder = new FileItemViewHolder();
            holder.imageType = (ImageView) convertView.findViewById(R.id.image_type);
            holder.itemLayout = convertView.findViewById(R.id.item_layout);
            holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.file_check);
            holder.lengthText = (TextView) convertView.findViewById(R.id.file_length);
            holder.modifiedText = (TextView) convertView.findViewById(R.id.last_modified);
            convertView.setTag(holder);
        } else {
            holder = (FileItemViewHolder) convertView.getTag();
        }

        // Listeners are attached before setChecked below, so restoring a recycled box's state
        // fires onCheckedChanged for the new position. That call only re-adds a path already
        // present or removes one already absent, then notifies the callback.
        FileItemClickListener listener = new FileItemClickListener(FileListAdapter.this, position, holder);
        holder.itemLayout.setOnClickListener(listener);
        holder.checkBox.setOnCheckedChangeListener(listener);
        holder.itemLayout.setOnLongClickListener(new FileItemLongClickListener(FileListAdapter.this, position, holder));

        File file = files.get(position);
        if (file.isDirectory()) {
            //目录.
            holder.imageType.setImageResource(R.drawable.folder48);
            // Directories hide the checkbox and file details; clicks on them navigate instead of
            // selecting.
            holder.checkBox.setVisibility(View.GONE);
            holder.modifiedText.setVisibility(View.GONE);
            holder.lengthText.setVisibility(View.GONE);
            holder.itemLayout.setEnabled(true);
        } else {
            //文件
            String name = file.getName();
            holder.itemLayout.setEnabled(true);
            holder.checkBox.setEnabled(true);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.modifiedText.setVisibility(View.VISIBLE);
            holder.lengthText.setVisibility(View.VISIBLE);

            long lm = file.lastModified();
            // Formats lastModified as yyyy-MM-dd HH:mm; a file that no longer exists reports 0,
            // shown as the epoch in local time.
            holder.modifiedText.setText(dateFormat.format(new Date(lm)));
            String filesize = FileUtils.formatFileSize(file.length());
            holder.lengthText.setText(filesize);

            if (selectedPaths.contains(file.getPath())) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // The type icon resource is picked by DeviceCapabilityUtils from the file name.
            int resId = DeviceCapabilityUtils.getFileIconRes(context, file.getName());
            holder.imageType.setImageResource(resId);
        }
        holder.nameText.setText(file.getName());

        return convertView;
    }
}
