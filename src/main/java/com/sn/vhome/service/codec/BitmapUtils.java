/*
 * Static helpers that resize a Bitmap to exact dimensions and encode one as PNG bytes; both return
 * null for a null bitmap.
 */
package com.sn.vhome.service.codec;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    
    /**
     * Scales each axis on its own, so aspect ratio is not kept, e.g. 200x100 to 50x50 scales by
     * 0.25 and 0.5; a zero width or height returns the source itself rather than a copy.
     */
    public static Bitmap scale(Bitmap srcBitmap, int width, int height){
        Bitmap destBitmap = null;
        if(srcBitmap != null){
            int oriW = srcBitmap.getWidth();
            int oriH = srcBitmap.getHeight();
            if(width != 0 && height != 0){
                Matrix m = new Matrix();
                m.postScale(((float) width) / oriW, ((float) height) / oriH);
                destBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, oriW, oriH, m, true); 
            }else{
                destBitmap = srcBitmap;
            }
        }
        return destBitmap;
    }
    
    public static byte[] toPngBytes(Bitmap bitmap){
        byte[] result = null;
        if(bitmap != null){
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the encoder ignores the quality value 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            result = out.toByteArray();
        }
        return result;
    }
    
}
