// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.load.resource.c;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;

/**
 * Stand-in for the Glide image loader's GIF drawable (shortened name b_2): it knows its frame
 * count (e()) and its first frame (b()), which it draws scaled to its bounds.
 */
public class b_2 extends com.bumptech.glide.load.resource.a.b_2 {

    private final Bitmap firstFrame;
    private final int frameCount;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public b_2(Bitmap firstFrame, int frameCount) {
        this.firstFrame = firstFrame;
        this.frameCount = frameCount;
    }

    public Bitmap b() {
        return firstFrame;
    }

    public int e() {
        return frameCount;
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // Always draws the first frame, unlike Glide's GIF drawable, which plays its frames in
        // turn.
        canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
