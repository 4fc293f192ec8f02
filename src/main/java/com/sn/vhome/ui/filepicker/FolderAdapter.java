/*
 * Feeds a list of ImageFolder rows, each drawn with a thumbnail of the folder's first image, its
 * name and its image count. Rows reuse convertView through a FolderViewHolder kept in the view
 * tag. Thumbnails are cached by path in bitmapCache with no eviction, so every loaded bitmap stays
 * in memory until recycleBitmaps recycles and clears them all.
 */
package com.sn.vhome.ui.filepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.widgets.imageview.ImageFolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolderAdapter extends BaseAdapter {
    /**
     * Keyed by image path. A null bitmap returned by loading is stored too, so that path is not
     * retried until the cache is cleared.
     */
    private Map<String, Bitmap> bitmapCache;
    private Context context;
    private List<ImageFolder> folders;
    private LayoutInflater inflater;

    public FolderAdapter(Context context, List<ImageFolder> folders) {
        this.folders = null;
        this.context = null;
        this.inflater = null;
        this.bitmapCache = new HashMap();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.folders = folders;
    }

    /**
     * A row still showing one of these bitmaps would fail when drawn after this, so call it only
     * once the list is no longer displayed. Later getView calls simply load the bitmaps again.
     */
    public void recycleBitmaps() {
        for (String path : this.bitmapCache.keySet()) {
            if (path != null) {
                Bitmap bitmap = this.bitmapCache.get(path);
                if (!(bitmap == null || bitmap.isRecycled())) {
                    bitmap.recycle();
                }
            }
        }
        this.bitmapCache.clear();
    }

    /**
     * The cache keeps entries from the old list; only recycleBitmaps frees them.
     */
    public void setFolders(List<ImageFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // folders must be non-null, here and in getItem.
        return this.folders.size();
    }

    @Override
    public Object getItem(int position) {
        return this.folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder view;
        // A convertView without a holder tag is treated like no view at all, and a new row is
        // inflated.
        if (convertView == null || convertView.getTag() == null) {
            view = new FolderViewHolder(this);
            convertView = this.inflater.inflate(R.layout.item_file_helper_image, null);
            view.folderImage = (ImageView) convertView.findViewById(R.id.floder_image);
            view.folderName = (TextView) convertView.findViewById(R.id.floder_name);
            view.folderCount = (TextView) convertView.findViewById(R.id.floder_cnt);
            convertView.setTag(view);
        } else {
            view = (FolderViewHolder) convertView.getTag();
        }
        try {
            ImageFolder folder = this.folders.get(position);
            String path = folder.getFirstImagePath();
            Bitmap bitmap = null;
            if (this.bitmapCache.containsKey(path)) {
                bitmap = this.bitmapCache.get(path);
            } else {
                bitmap = BitmapUtils.loadBitmap(path, 1048576);
                this.bitmapCache.put(path, bitmap);
            }
            view.folderImage.setImageBitmap(bitmap);
            view.folderName.setText(folder.getName());
            // The count is turned into text first, since setText with an int would treat the
            // number as a string resource id.
            view.folderCount.setText(new StringBuilder(String.valueOf(folder.getImageCount())).toString());
            return convertView;
        } catch (Exception e) {
            e.printStackTrace();
            return convertView;
        }
    }
}
