/*
 * Backs a grid of image files with square cells whose thumbnails come from a static path-to-bitmap
 * map shared by every adapter instance. getView binds each cell: it shows the selection mark when
 * the file's path is in selectedPaths and uses a cached bitmap if one exists. Otherwise it starts
 * a BitmapLoadTask tied to the ImageView through a WeakOwnerDrawable, so a recycled cell can tell
 * which load it already carries. Once the map holds 200 or more entries, onScroll hands an index
 * range to a ThumbnailCacheTrimTask on a new thread, and that task reads lastFirstVisible and
 * lastVisibleCount to spare cells near the screen.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sn.vhome.R;
import com.sn.vhome.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片文件列表适配器，滚动时清理缩略图缓存
 */
@SuppressLint("SimpleDateFormat")
public class ImageFileAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener {
    // 缩略图缓存
    public static Map<String, Bitmap> thumbnailCache = new HashMap<>();
    private Context context;
    private LayoutInflater inflater;
    ArrayList<File> files;
    List<String> selectedPaths;
    private int screenWidth;
    int lastFirstVisible;
    int lastVisibleCount;
    int preloadDistance = 10;
    static int cacheBytes = 0;
    FileSelectCallback selectListener;

    public ImageFileAdapter(Context context,ArrayList<File> files) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.files = files;
        selectedPaths=new ArrayList<>();
        // The context must be a FileExplor activity, because it is cast to one to read the display
        // width that sizes the cells.
        this.screenWidth = ((FileExplor) this.context).getWindow()
                .getWindowManager().getDefaultDisplay().getWidth();
        // 初始化缩略图缓存Map
        for (int i = 0; i < files.size(); i++) {
            // Each path gets a null entry, so the map's size, which onScroll compares with 200,
            // counts these placeholders too.
            thumbnailCache.put(files.get(i).getPath(),
                    null);
        }
    }


    BitmapLoadTask getBitmapTask(ImageView imageView){
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof WeakOwnerDrawable) {
                WeakOwnerDrawable ownerDrawable = (WeakOwnerDrawable) drawable;
                return ownerDrawable.getOwner();
            }
        }
        return null;
    }

    private void trimCache(int start,int end){
        new Thread(new ThumbnailCacheTrimTask(this,start,end)).start();
    }

    /**
     * Returns false only when the view already carries a task for this same position. A task for
     * another position, left over from a recycled cell, has its cancel called, and true is
     * returned so a fresh load starts.
     */
    private boolean needsLoad(int pos, ImageView imageView){
        BitmapLoadTask task = getBitmapTask(imageView);
        if(null != task){
            if(pos != task.position){
                task.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    public void setPreloadDistance(int distance) {
        this.preloadDistance=distance;
    }

    public void setSelectListener(FileSelectCallback listener) {
        this.selectListener=listener;
    }

    public void setFiles(ArrayList<File> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and the old selection stays; otherwise the caller's list is held by
     * reference, so later changes to it show on the next bind.
     */
    public void setSelectedPaths(List<String> paths){
        if(paths!=null){
            this.selectedPaths=paths;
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

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_image_file, null);
            holder = new ItemViewHolder();
            holder.itemRoot= convertView.findViewById(R.id.item_layout);
            holder.selectedMark=convertView.findViewById(R.id.image_sel_layout);
            holder.thumbnail=(ImageView) convertView.findViewById(R.id.image_file);
            // Cells are square, a quarter of the screen width less 80: on a 1080-pixel screen,
            // (1080-80)/4 = 250 pixels.
            holder.itemRoot.setLayoutParams(new AbsListView.LayoutParams((screenWidth-80)/4,(screenWidth-80)/4));
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.itemRoot.setOnClickListener(new SelectFileClickListener(this,position,holder));
        if(selectedPaths.contains(files.get(position).getPath())){
            holder.selectedMark.setVisibility(View.VISIBLE);
        }else{
            holder.selectedMark.setVisibility(View.GONE);
        }
        Bitmap bitmap = thumbnailCache.get(files
                .get(position).getPath());
        if (bitmap != null) {
            holder.thumbnail.setImageBitmap(bitmap);
        } else {
            if(needsLoad(position,holder.thumbnail)){
                BitmapLoadTask task = new BitmapLoadTask(this,holder.thumbnail);
                WeakOwnerDrawable drawable = new WeakOwnerDrawable(task);
                holder.thumbnail.setImageDrawable(drawable);
                task.execute(position);
            }
        }
        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view,
                                     int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // lastFirstVisible and lastVisibleCount are updated only inside this branch, so below 200
        // entries they keep their older values.
        if (thumbnailCache.size() >= 200) {
            // 可见区域前后各保留8项
            if (lastFirstVisible < firstVisibleItem) {
                // When scrolling down, this drops entries above the screen. With firstVisibleItem
                // 30, start is 22 and indices 0 to 21 are trimmed; with 5, start stays 5 rather
                // than going below zero.
                int start = firstVisibleItem > 8 ? firstVisibleItem
                        - 8
                        : firstVisibleItem;
                trimCache(0, start);
            } else {
                // Otherwise (scrolling up or no change), this trims from 8 items past the last
                // visible one to the end: with first 30 and 12 visible, the range runs from 50 up
                // to totalItemCount.
                trimCache(firstVisibleItem + visibleItemCount
                                + 8,
                        totalItemCount);
            }
            lastFirstVisible = firstVisibleItem;
            lastVisibleCount = visibleItemCount;
        }
    }

    /**
     * Decodes in two passes. The first reads only the image bounds, which
     * BitmapUtils.calculateSampleSize uses with 128*128 (16384) to pick inSampleSize; the second
     * decodes the subsampled bitmap and crops its centre square.
     */
    final Bitmap decodeThumbnail(int position){
        Bitmap thumbnail = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(files.get(position).getPath(), options);
        options.inSampleSize = BitmapUtils.calculateSampleSize(options, -1,
                128 * 128);
        options.inJustDecodeBounds = false;
        try {
            thumbnail = BitmapUtils.cropCenterSquare(BitmapFactory
                    .decodeFile(files.get(position).getPath(),
                            options));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return thumbnail;
    }

}
