/*
 * Shows a full-screen welcome image: the current banner file from BannerManager if one is set,
 * otherwise the theme's default background. The loaded Bitmap is kept in a field so release can
 * recycle it when the screen is torn down.
 */
package com.sn.vhome.ui.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.sn.vhome.R;
import com.sn.vhome.model.banner.BannerManager;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.ThemeUtils;

@SuppressLint("NewApi")
public class WelcomePro extends PlainBaseActivity {

    private ImageView imageView;
    private Bitmap bitmap;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_welcome;
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void initView() {
        imageView = (ImageView) findViewById(R.id.imageview);
        String filePath = BannerManager.getInstance(getApplicationContext()).getCurrentBannerPath();
        this.loadBitmap(filePath);
    }

    /* 没有图片路径时显示默认图片 */
    private void loadBitmap(String filePath) {
        // A null path means there is no banner, so the default image is used. If a path is given
        // but loading fails, the view keeps its layout state and the default is not shown.
        if (filePath == null) {
            this.showDefaultImage();
        } else {
            bitmap = BitmapUtils.loadBitmap(filePath, 1024*1024);
            if (bitmap != null) {
                showBitmap(bitmap);
            }
        }
    }

    private void showBitmap(Bitmap bitmap) {
        // Guards against being called before initView has found the view.
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    private void showDefaultImage() {
        if (imageView != null) {
            imageView.setImageResource(ThemeUtils.getWelcomeBackground());
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void release() {
        try {
            // Skipped if nothing was loaded or the bitmap is already recycled. recycle frees the
            // pixel memory, so the ImageView must not draw this bitmap afterwards.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData() {
    }

}
