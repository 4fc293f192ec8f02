/*
 * Base list adapter that shows one image per row. A cached bitmap is shown at once; otherwise a
 * placeholder is shown and a BitmapLoadTask is started for the row position. Subclasses supply the
 * image source and the cache key through the getUrl and getKey hook chains. The running task is
 * stored in an AsyncDrawable on the ImageView, so a recycled view can be checked against its new
 * position, and loadingUrls stops a second load of the same key. As the list's scroll listener, it
 * trims the cache on a separate thread once the cache holds pageSize entries.
 */
package com.sn.vhome.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sn.vhome.utils.BitmapUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 这个类是一个BaseAdapter的子类，用来产生ListView的子视图，并异步加载和缓存位图。
 * 
 */
@SuppressLint("SimpleDateFormat")
public abstract class BitmapCacheAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener {

    /**
     * Entry count at which onScroll starts trimming; the constructor replaces this default.
     */
    int pageSize = 100;

    /**
     * Passed to BitmapUtils.loadBitmap with every network load; the constructor replaces this
     * default.
     */
    private int cacheSize = 16 * 1024;

    Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    // 记录上一次滚动时第一个可见项的位置
    int firstVisible;

    /**
     * Written only when a trim runs, together with firstVisible.
     */
    int visibleCount;

    /**
     * Keys of loads in progress; every access locks the set itself.
     */
    private Set<String> loadingUrls = new HashSet<String>();

    public Context context;

    public BitmapCacheAdapter(Context context, int pageSize,
            int maxPTotalPixel) {
        this.context = context;
        this.pageSize = pageSize;
        cacheSize = maxPTotalPixel;
    }

    /**
     * Returns the task that loadImage attached to this view through an AsyncDrawable, or null for
     * a null view or any other drawable.
     */
    BitmapLoadTask findTask(ImageView iv) {
        if (iv != null) {
            Drawable drawable = iv.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getTask();
            }
        }
        return null;
    }

    /**
     * trim the cache to control the max cache size
     */
    private void trimCache(int from, int to) {
        // Each call starts a new thread that runs CacheTrimTask over the range from..to.
        new Thread(new CacheTrimTask(this, from, to)).start();
    }

    /**
     * A view that already holds a task for this same position needs no new load. If its task is
     * for another position, the view has been reused for a different row, so the old task is
     * cancelled and a load is allowed.
     */
    private boolean shouldLoad(int position, ImageView iv) {
        BitmapLoadTask task = findTask(iv);

        if (task != null) {
            if (position != task.position) {
                task.cancel(true);
            } else {
                return false;
            }
        }

        return true;
    }

    private boolean isLoading(String cacheKey) {
        synchronized (loadingUrls) {
            return loadingUrls.contains(cacheKey);
        }
    }

    /** Adapters name this getPlaceholder or getPlaceholderBitmap. */
    protected Bitmap getPlaceholder() {
        return getPlaceholderBitmap();
    }

    protected Bitmap getPlaceholderBitmap() {
        return null;
    }

    /** Adapters name this getUrl, getCoverPath or getImageUrl. */
    protected String getUrl(int position) {
        // The cover path wins, and the image URL is used only when getCoverPath returns null; both
        // default to null.
        String url = getCoverPath(position);
        return url != null ? url : getImageUrl(position);
    }

    protected String getCoverPath(int position) {
        return null;
    }

    protected String getImageUrl(int position) {
        return null;
    }

    /**
     * 执行异步加载任务，子类可以覆盖这个方法以实现特别的加载功能
     */
    protected void loadImage(int position, ImageView iv) {
        String url = getUrl(position);
        String cacheKey = getKey(position);
        // With both key hooks and both URL hooks left at their null defaults, nothing is loaded or
        // shown.
        if (url == null || cacheKey == null) {
            return;
        }
        Bitmap bm = bitmapCache.get(cacheKey);
        // A recycled bitmap counts as a miss and is loaded again.
        if (bm != null && !bm.isRecycled()) {
            iv.setImageBitmap(bm);
        } else {
            bm = getPlaceholder();
            if (bm != null && !bm.isRecycled()) {
                iv.setImageBitmap(bm);
            }
            // Both checks must pass: the view has no task for this position, and no view is
            // already loading this key. The key is marked before the task starts, so a later call
            // with the same key is refused.
            if (shouldLoad(position, iv) && !isLoading(cacheKey)) {
                addLoading(cacheKey);
                BitmapLoadTask task = new BitmapLoadTask(this, iv);
                task.position = position;
                // The AsyncDrawable replaces the placeholder just set and carries the task, which
                // is how findTask finds it later.
                iv.setImageDrawable(new AsyncDrawable(task));
                task.execute(position);
            }
        }
    }

    public void addLoading(String url) {
        synchronized (loadingUrls) {
            loadingUrls.add(url);
        }
    }

    /**
     * 获取加载图片的缓存key
     */
    protected String getKey(int position) {
        // Adapters name the cache key getKey, getSubtitle or getChannelId.
        String key = getSubtitle(position);
        // The subtitle is the key unless it is null; then the channel id is used.
        return key != null ? key : getChannelId(position);
    }

    protected String getSubtitle(int position) {
        return null;
    }

    protected String getChannelId(int position) {
        return null;
    }

    public void removeBitmap(String cacheKey) {
        synchronized (bitmapCache) {
            bitmapCache.remove(cacheKey);
        }
    }

    public void removeLoadingUrl(String cacheKey) {
        synchronized (loadingUrls) {
            loadingUrls.remove(cacheKey);
        }
    }

    /**
     * 是否启用本地缓存，默认不启用
     */
    protected boolean isDiskCacheEnabled() {
        return false;
    }

    /**
     * 加载缓存图片
     */
    protected Bitmap loadFromDisk(String cacheKey) {
        return null;
    }

    protected Bitmap loadFromNetwork(String key) {
        Bitmap ret = null;
        if (key != null) {
            // The key is passed to BitmapUtils.loadBitmap as the location to load; a null key
            // returns null without a call.
            ret = BitmapUtils.loadBitmap(key, cacheSize);
        }
        return ret;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstItem, int visibleCount,
            int itemCount) {
        // Nothing is trimmed until the cache holds at least pageSize entries.
        if (bitmapCache.size() >= pageSize) {
            // firstVisible is the first item at the last trim, so direction is measured from that
            // point; an equal position takes the upward branch.
            if (firstVisible < firstItem) {// 向下流动

                // Scrolling down keeps 8 rows above the view: at firstItem 20 it trims 0 to 12,
                // and at firstItem 8 or less it trims 0 to firstItem.
                trimCache(
                        0,
                        (firstItem > 8) ? (firstItem - 8)
                                : firstItem);

            } else {
                // Scrolling up keeps 8 rows below the visible ones: firstItem 10 with 6 visible
                // trims from 24 to itemCount.
                trimCache(firstItem + visibleCount + 8,
                        itemCount);
            }

            firstVisible = firstItem;
            this.visibleCount = visibleCount;
        }
    }
}
