/*
 * Feeds a gallery from a list of image paths, building a new full-size ZoomImageView on every
 * getView call without reusing convertView. Each view is tagged with its path and shows the bitmap
 * from BitmapUtils' cache, or a centred failure image when none is cached.
 */
package com.sn.vhome.ui.conversation.picshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.sn.vhome.R;
import com.sn.vhome.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureGalleryAdapter extends BaseAdapter {
    private Context context;

    private List<String> paths ;

    private ZoomImageView currentView = null;




    public PictureGalleryAdapter(Context context) {
        this.paths = new ArrayList<String>();
        this.context = context;
    }

    /**
     * Only the first match is replaced, and the adapter is notified even when oldPath is absent.
     */
    public void replacePath(String oldPath,String newPath){
        if(paths!=null){
            int index = paths.indexOf(oldPath);
            if(index!=-1){
                paths.set(index, newPath);
            }
            this.notifyDataSetChanged();
        }
    }


    public void setPaths(List<String> paths) {
        // The list is held by reference; a null list gives a count of zero.
        this.paths = paths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths != null ? paths.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list or an index outside 0..size-1 yields an empty string instead of throwing.
        return paths == null ? "" : position >= 0 && position < paths.size() ? paths.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        // currentView only ever points at the most recently built view, not necessarily the one on
        // screen.
        currentView = null;
        currentView = new ZoomImageView(context);
        currentView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        String path = paths.get(position);
        if(path!=null) {
            Bitmap bitmap = BitmapUtils.getCachedBitmap(path);
            currentView.setTag(path);
            if(bitmap!=null){
                currentView.setImageBitmap(bitmap);
            } else {
                currentView.setScaleType(ImageView.ScaleType.CENTER);
                currentView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.file_url_image_failed));
            }
        }
        return currentView;
    }

}
