/*
 * Reads a QR code either from a still picture or from live camera frames, using one ZXing reader
 * for both. handleIntent stores the picture path, and initView then chooses. With a path, the
 * picture is decoded once at once. Without one, it registers for surface callbacks so the camera
 * opens when the preview surface exists. Every frame goes through decode until onFound sets found,
 * which also stops frame callbacks. The camera is released when the surface goes away or release
 * is called.
 */
package com.sn.vhome.widgets.capture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.utils.Logger;

/**
 * QR code scanner. A picture path given as the qrPath extra is decoded at once; otherwise the
 * camera preview is decoded frame by frame until a code is found. The text read is shown and
 * returned as the "SCAN_RESULT" extra of the activity result.
 */
public class CaptureActivity extends PlainBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Shared by both paths and reset after every attempt, so no state from one image carries over
     * to the next.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    private Camera camera;

    private TextView resultText;

    private String picturePath;

    /**
     * Set once a code is read, so frames already queued after that are ignored.
     */
    private boolean found = false;

    @Override
    public void handleIntent(Intent in) {
        picturePath = in.getStringExtra(IntentKey.qrPath.getKey());
    }

    @Override
    public void initView() {
        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        root.addView(preview);
        resultText = new TextView(this);
        root.addView(resultText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        // picturePath must already be filled by handleIntent at this point; otherwise the camera
        // path is taken.
        if (picturePath != null) {
            decodePicture(picturePath);
        } else {
            preview.getHolder().addCallback(this);
        }
    }

    private void decodePicture(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // An unreadable file leaves the screen blank and no result set.
        if (bitmap == null) {
            return;
        }
        // One ARGB int per pixel; for example, a 1000 by 800 picture needs 800,000 entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
    }

    /** True when a code was read from the source. */
    private boolean decode(LuminanceSource source) {
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            onFound(result.getText());
            return true;
        } catch (NotFoundException e) {
            return false;
        } finally {
            reader.reset();
        }
    }

    private void onFound(String text) {
        found = true;
        Logger.debug(getClassName(), "scan result=" + text);
        resultText.setText(text);
        // The result is only recorded here: the activity stays open and delivers it when it
        // finishes.
        Intent data = new Intent();
        data.putExtra("SCAN_RESULT", text);
        setResult(RESULT_OK, data);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Opens the first back-facing camera; a failure at any of these steps lands in the
            // catch.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // No camera to be had: the screen stays without a preview.
            Logger.warn(getClassName(), "camera unavailable: " + e.getMessage());
            // Frees a camera that opened but failed at a later step, so the device is not left
            // held.
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera must not outlive its surface; releasing it also stops frame callbacks.
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (found || data == null) {
            return;
        }
        // The luminance source reads the first width × height bytes of the frame as brightness;
        // for example, a 640×480 preview uses 307,200 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))) {
            // Stops further frames once a code is read; found covers any frame already on its way.
            camera.setPreviewCallback(null);
        }
    }

    private void releaseCamera() {
        // Does nothing after the first call, because camera is set to null.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void release() {
        // Frees the camera through this activity's release hook as well.
        releaseCamera();
    }
}
