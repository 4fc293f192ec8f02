/*
 * Decodes, resizes, crops, rotates, grayscales and compresses Android bitmaps, and keeps a small
 * most-recently-used cache of decoded files. File decoding runs in two passes: bounds first, then
 * a sampled decode whose inSampleSize comes from calculateSampleSize with computeSampleSizeRatio
 * (pixel budget) or from calculateInSampleSize (target size). getCachedBitmap is the cache entry
 * point: it searches bitmapCache, moves a hit to the front, and on a miss loads through
 * loadBitmap, halving the pixel budget after each OutOfMemoryError. bitmapCache is shared static
 * state; getCachedBitmap and replaceCacheKey lock on it.
 */
package com.sn.vhome.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BitmapUtils {

    public static Map<String, Boolean> loadingState = new HashMap<String, Boolean>();

    public static long maxCacheSize = 600 * 1024;
    /**
     * Upper bound on cached entries; getCachedBitmap drops the last entry once an insert goes past
     * it.
     */
    private static int maxCacheCount = 4;
    /**
     * Each element is a map holding one path-to-bitmap pair, ordered most recently used first at
     * index 0.
     */
    public static List<Map<String, Bitmap>> bitmapCache = new ArrayList<Map<String, Bitmap>>();
    /**
     * Empty placeholder that getCachedBitmap puts into the list and takes out again while moving a
     * hit to the front.
     */
    public static Map<String, Bitmap> cacheEntry = new HashMap<String, Bitmap>();

    /**
     * Takes the rounded smaller of the height and width ratios, or 1 when neither side exceeds the
     * request. Example: 1024 wide by 768 high against 256x256 gives round(3)=3 and round(4)=4, so
     * 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        //raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if(height > reqHeight || width > reqWidth){
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round( (float) width /  (float) reqWidth);

            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }

        return inSampleSize;
    }

    /**
     * Rotates by the given degrees, with filtering, into a new bitmap; returns null if creation
     * throws.
     */
    public static Bitmap rotateBitmap(int orientation, Bitmap bitmap) {
        Bitmap output = null;
        try{
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            System.out.println("angle2=" + orientation);
            output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return output;
    }

    /**
     * Decodes the drawable resource and hands it to saveGrayscale, which returns null if decoding
     * gave nothing.
     */
    public static Bitmap grayscaleResourceToFile(Context context, int resId, String filePath) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        return saveGrayscale(source, filePath);
    }

    //裁剪成居中的正方形bitmap
    public static Bitmap cropCenterSquare(Bitmap source) {
        Bitmap output = null;

        if(source != null) {
            int squareSize;
            int startX = 0;
            int startY = 0;

            // The shorter side becomes the square size and the longer side is offset by half its
            // excess; e.g. 300x500 gives a 300 square starting at y=100.
            if(source.getHeight() > source.getWidth()) {
                squareSize = source.getWidth();
                startY = (source.getHeight() - squareSize) / 2;
            } else {
                squareSize = source.getHeight();
                startX = (source.getWidth() - squareSize) / 2;
            }

            // Exceptions and OutOfMemoryError are swallowed and leave null, the same result as a
            // null source.
            try{
                output = Bitmap.createBitmap(source, startX, startY, squareSize, squareSize);
            } catch (Exception ex) {
            } catch (OutOfMemoryError error) {

            }
        }

        return output;
    }

    /**
     * Scales width and height independently by target over current, so the aspect ratio holds only
     * when the targets are proportional; fractional targets from the size helpers are accepted.
     */
    public static Bitmap scaleBitmap(Bitmap bm, double width, double height) {
        int w = bm.getWidth();
        int h = bm.getHeight();

        //recale
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / w, (float) height / h); //长和宽放大缩小的比例

        //创建新的Bitmap对象
        return Bitmap.createBitmap(bm,0,0, w, h, matrix, true);
    }

    /**
     * 压缩bitmap到指定大小kb
     */
    public static Bitmap compressToSize(Bitmap bitmap, int maxSize) {
        // maxSize is in kilobytes as measured by a quality-100 JPEG encode.
        Bitmap output = bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        double curSize = out.toByteArray().length / 1024;//计算压缩后的大小是多少？

        // If scaling throws, the loop stops and the last bitmap produced is returned.
        while(curSize > maxSize){
            // Dividing each side by the square root of the size ratio cuts the pixel count by that
            // ratio; e.g. 900 KB against 300 gives scale 3 and sides divided by about 1.73. The
            // size is measured again and the loop repeats while still over the limit.
            double scale = curSize / maxSize;
            try {
                output = BitmapUtils.scaleBitmap(output, output.getWidth() / Math.sqrt(scale), output.getHeight() / Math.sqrt(scale));// 默认按比例压缩
                out.close();
                out = new ByteArrayOutputStream();
                output.compress(Bitmap.CompressFormat.JPEG, 100, out);
                curSize = out.toByteArray().length / 1024;
            }catch (Exception ex){
                ex.printStackTrace();
                break;
            }
        }

        return output;
    }

    /**
     * Draws source through a zero-saturation color matrix onto a new ARGB_8888 bitmap, which
     * yields grayscale.
     */
    public static Bitmap saveGrayscale(Bitmap source, String filePath) {
        Bitmap output = null;
        if (source != null) {
            try {
                Bitmap gray = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(gray);
                Paint paint = new Paint();
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0);

                ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
                paint.setColorFilter(colorMatrixFilter);
                canvas.drawBitmap(source, 0, 0, paint);

                if (filePath != null) {
                    File tempFile = new File(filePath);
                    // The JPEG is written only when createNewFile reports a newly created file, so
                    // an existing file at filePath is left as it is; the gray bitmap is returned
                    // either way.
                    if (tempFile.createNewFile() == true) {
                        FileOutputStream out = new FileOutputStream(tempFile);
                        gray.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                    }
                }
                output = gray;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return output;
    }

    public static Bitmap decodeSampled(String filePath){
        //Decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Only dimensions are read in this pass; no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, 256, 256);
        options.inJustDecodeBounds = false;

        //Decode bitmap with inSampleSize set and compress it into a stream
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // After the sampled decode the bitmap is re-encoded as quality-80 JPEG and decoded again,
        // so the result carries that compression.
        Bitmap b = BitmapFactory.decodeFile(filePath, options);
        b.compress(Bitmap.CompressFormat.JPEG, 80, stream);

        //decode compressed raw bitmap
        ByteArrayInputStream is = new ByteArrayInputStream(stream.toByteArray());
        return BitmapFactory.decodeStream(is, null, null);
    }

    /**
     * desiredSize is a pixel-count budget, passed as maxNumOfPixels with no minimum side. Example:
     * 4000x3000 with 1024*1024 gives ceil(sqrt(11.44))=4, so about 1000x750 is decoded and then
     * rotated by the EXIF angle.
     */
    public static Bitmap loadBitmap(String filePath, int desiredSize) {
        Bitmap bitmap = null;

        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            //Decode bitmap dimensions only first
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, o);

            //Find correct scale value
            int scale = calculateSampleSize(o, -1, desiredSize);
            o.inSampleSize = scale;

            //Decode with inSampleSize
            o.inJustDecodeBounds = false;

            Bitmap b2 = BitmapFactory.decodeFile(filePath, o);

            //Correct bitmap orientation as per exif orientation information
            int orientation = readExifRotation(filePath);

            bitmap = BitmapUtils.rotateBitmap(orientation, b2);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bitmap;
    }

    //Method to scale object to fit in bounds, keeping its aspect ratio
    public static Point scaleToFit(Point size, Point bounds) {
        //Determine what the scale ratio to max bounds
        double widthScale = size.x;
        double heightScale = size.y;
        // Example: size 400x200 (ratio 2) in bounds 300x300 (ratio 1): the bounds are not wider,
        // so width is 300 and height 150. Results are truncated to int.
        double aspectRatio = Double.valueOf(size.x) / Double.valueOf(size.y);

        //Keep aspect ratio as per wider object
        if ((Double.valueOf(bounds.x) / Double.valueOf(bounds.y)) > aspectRatio) {
            //Limit on height and calculate width
            heightScale = bounds.y;
            widthScale = aspectRatio * heightScale;
        } else {
            //Limit on width and calculate height
            widthScale = bounds.x;
            heightScale = widthScale / aspectRatio;
        }

        //Scale to points
        Point scaledPoint = new Point();
        scaledPoint.x = (int) widthScale;
        scaledPoint.y = (int) heightScale;

        return scaledPoint;
    }


    /**
     * Recycles every cached bitmap and empties the cache; bitmaps earlier returned by
     * getCachedBitmap must not be drawn afterwards.
     */
    public static void recycleAll() {
        for (Map<String, Bitmap> mapCache : bitmapCache) {
            for (Map.Entry<String, Bitmap> entry : mapCache.entrySet()) {
                if (entry != null && entry.getValue() != null && !entry.getValue().isRecycled()) {
                    entry.getValue().recycle();
                }
            }
            mapCache.clear();
        }

        bitmapCache.clear();
    }

    /**
     * For each entry holding oldPath, adds newPath with a freshly loaded bitmap (1 MP budget) to
     * the same map, keeping the oldPath pair beside it; nothing is added when oldPath is not
     * cached.
     */
    public static void replaceCacheKey(String oldPath, String newPath, int width, int height) {
        synchronized (bitmapCache) {
            for (Map<String, Bitmap> mapCache : bitmapCache) {
                if (mapCache.containsKey(oldPath)) { //如果缓存中已经有图片
                    mapCache.put(newPath, loadBitmap(newPath, 1024 * 1024));
                }
            }
        }
    }

    /**
     * Copies the HTTP response body byte by byte into fileName; returns true only after the whole
     * stream was copied, false on IOException or OutOfMemoryError.
     */
    public static boolean downloadToFile(String url, File fileName) {
        boolean success = false;
        try {
            URL aURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();

            InputStream is = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(fileName);
            int in = is.read();

            while (in != -1) {
                fos.write(in);
                in = is.read();
            }

            fos.flush();
            fos.close();
            is.close();

            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Encodes at quality 100 in the given format; a null bitmap gives null.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        bitmap.compress(format, 100, outStream);
        byte[] content = outStream.toByteArray();

        return content;
    }

    /**
     * Rounds the raw ratio up to a power of two when it is at most 8 (3 becomes 4, 5 becomes 8),
     * otherwise up to a multiple of 8 (9 becomes 16, 17 becomes 24).
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSizeRatio(options, minSideLength, maxNumOfPixels);

        //Round up to a power of 2 for small sizes, else to a multiple of 8
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Like compressToSize but scales only once, so the result can still exceed maxSize kilobytes;
     * a bitmap already within the limit is returned unchanged.
     */
    public static Bitmap shrinkToKb(int maxSize, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        double curSize = out.toByteArray().length / 1024;

        if(curSize > maxSize){
            double scale = curSize / maxSize;
            bitmap = BitmapUtils.scaleBitmap(bitmap, bitmap.getWidth() / Math.sqrt(scale), bitmap.getHeight() / Math.sqrt(scale));// 默认按比例压缩
        }

        return bitmap;
    }

    public static Bitmap getCachedBitmap(String filePath) {
        Bitmap output = null;
        // The cache lock is held through any load, so concurrent callers wait for each other.
        synchronized (bitmapCache) {
            for (Map<String, Bitmap> mapCache : bitmapCache) {
                if (mapCache.containsKey(filePath)) { //如果缓存中已经有图片
                    // Move-to-front: the placeholder at index 0 shifts the hit by one, the swap
                    // puts the hit first and the placeholder in its old slot, and removing the
                    // placeholder closes the gap. E.g. [A,B,C,D] with hit C gives [C,A,B,D].
                    // Returning right away stops the for-each before its iterator sees the changed
                    // list.
                    bitmapCache.add(0, cacheEntry);
                    int indexOf = bitmapCache.indexOf(mapCache);
                    Collections.swap(bitmapCache, 0, indexOf);
                    bitmapCache.remove(cacheEntry);
                    return mapCache.get(filePath);
                }
            }

            //如果缓存里没有
            int photoSize = 1024 * 1024;
            boolean loadSuccessed = false;
            // Starts with a 1 MP budget and halves it after each OutOfMemoryError (1048576,
            // 524288, ...) until a load returns; a null from loadBitmap also ends the loop and is
            // cached.
            while (!loadSuccessed) {
                try {
                    output = loadBitmap(filePath, photoSize);
                    loadSuccessed = true;

                    Map<String, Bitmap> added = new HashMap<String, Bitmap>();
                    added.put(filePath, output);
                    // New entries go to the front, matching the most-recently-used order.
                    bitmapCache.add(0, added);
                    // Evicts the oldest entry without recycling it, since a caller may still
                    // display its bitmap.
                    if (bitmapCache.size() > maxCacheCount) {
                        Map<String, Bitmap> mapCache = bitmapCache.get(bitmapCache.size() - 1);
                        bitmapCache.remove(mapCache);
                    }

                } catch (OutOfMemoryError error) {
                    Logger.error("BitmapRead", "Bitmap Read OOM : PHOTO_SIZE : " + photoSize);
                    error.printStackTrace();
                    photoSize = photoSize / 2;
                    if (output != null) {
                        output.recycle();
                    }
                }
            }
        }


        return output;
    }

    /**
     * lowerBound is the smallest factor keeping width*height/factor² within maxNumOfPixels;
     * upperBound is the largest keeping both sides at least minSideLength, or 128 when no side is
     * given. -1 disables either limit, and a pixel budget alone returns lowerBound.
     */
    private static int computeSampleSizeRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            //return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength != -1) {
            return upperBound;
        }

        return lowerBound;
    }

    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees; mirrored and other orientations
     * give 0, and a read failure also leaves 0.
     */
    public static int readExifRotation(String filePath) {
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                default:
                    orientation = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return orientation;
    }

    public static Bitmap decodeFile(String filePath) {
        // Same result as decodeSampled.
        return decodeSampled(filePath);
    }

    /**
     * maxPixels 为像素数上限
     */
    public static Bitmap decodeScaledBitmap(String filePath, int maxPixels) {
        // Delegates to loadBitmap, so EXIF rotation is applied as well.
        return loadBitmap(filePath, maxPixels);
    }

    public static Bitmap grayscaleResource(Context context, int resId, String filePath) {
        // Same result as grayscaleResourceToFile.
        return grayscaleResourceToFile(context, resId, filePath);
    }
}
