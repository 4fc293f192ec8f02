/*
 * Shows a share-cover image that the user can pan and pinch-zoom, and replaces it through the
 * camera or gallery followed by the system crop tool, then uploads the result. The starting bitmap
 * comes from a file-path extra or a byte-array extra in exitOnDoubleBack. Every display change
 * runs the same sequence: set the bitmap, fitBitmapToScreen, constrainMatrix, then apply
 * imageMatrix to the view. onActivityResult chains request codes 240, 243 or 244, then 245 for the
 * crop, and 245 uploads currentBitmap. onTouch and limitZoom share the gesture fields, and cover
 * callbacks for the matching contact and sub-device are posted to the handler.
 */
package com.sn.vhome.ui.ipc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sn.vhome.R;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.ShareCoverListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.widgets.TitleBarImageHolder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("HandlerLeak")
@Deprecated
public class IpcShareCoverPreview extends TitleBarActivity implements View.OnTouchListener,
        ShareCoverListener {

    /**
     * Message codes the handler receives: a decoded cover bitmap from onCoverImage, or cover text
     * from onCoverText.
     */
    private static final int SHARE_COVER_INFO = 0xAA01;
    private static final int SHARE_COVER_TEXT = 0xAA02;
    // 相机文件夹
    private static final File CAMERA_DIR = new File(Environment
            .getExternalStorageDirectory() + "/DCIM/Camera");

    /**
     * Set just before the camera capture (243) is launched and read when it returns; a null value
     * skips cropping.
     */
    private Uri cameraImageUri;
    /**
     * File Uri that the crop tool is told to write into; onCropResult decodes from its path rather
     * than from the result intent.
     */
    private Uri cropOutputUri;

    private ImageView imageView;

    private EventDispatcher serviceManager;

    private String contactUid;
    private String deviceDid;
    private String deviceSubDid;

    /**
     * Bitmap shown before the last successful crop, restored by revertBitmap; both bitmaps are
     * recycled in release.
     */
    private Bitmap previousBitmap;
    private Bitmap currentBitmap;

    /**
     * 0 = idle, 1 = one-finger drag, 2 = pinch zoom; set in onTouch and read by limitZoom.
     */
    int touchMode = 0;
    PointF lastTouchPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger distance when the second pointer went down; zoom factor = current spacing /
     * savedSpacing.
     */
    float savedSpacing = 1f;
    /**
     * savedMatrix snapshots imageMatrix at gesture start, so each MOVE rebuilds from that snapshot
     * instead of compounding per-event changes.
     */
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    DisplayMetrics displayMetrics;
    /**
     * Fit factor from fitBitmapToScreen, used by limitZoom as the minimum pinch scale.
     */
    float scale;
    private Handler handler = new ShareCoverPreviewHandler(this);

    /**
     * 更新图片
     */
    private void updateImageMatrix() {
        // Recentres on both axes, but only changes imageMatrix; callers must still call
        // setImageMatrix.
        constrainMatrix(true, true);
    }

    /**
     * Distance between the first two pointers, e.g. (0,0) and (30,40) give 50; the event must
     * carry two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Stores the average of the two pointer positions, used as the pivot for pinch scaling.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * 调用系统的图片裁剪工具进行裁剪
     */
    private void cropImage(Uri imageUri) {
        // If the cache file cannot be created, no crop starts.
        File cacheFile = null;
        // Without a cache file there is no output Uri, so the method returns before launching the
        // crop.
        try {
            cacheFile = FileUtils.createCacheFile(getApplicationContext(), "Cover",
                    "ShareCover.cache");
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        cropOutputUri = Uri.fromFile(cacheFile);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        // 图片剪辑宽高比例设置
        intent.putExtra("aspectX", 400);
        intent.putExtra("aspectY", 225);
        // 图片输出的尺寸大小
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 225);
        intent.putExtra("scale", true);
        // With return-data false the result is expected in the EXTRA_OUTPUT file, which is what
        // onCropResult reads.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        // 图片输出的格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Request code 245 is handled in onActivityResult, which decodes the output and uploads
        // it.
        startActivityForResult(intent, 245);
    }

    /**
     * The intent argument is not used; the bitmap is decoded from cropOutputUri and passed through
     * BitmapUtils.shrinkToKb with 30. Only a non-null result replaces currentBitmap, and the old
     * one is kept for revertBitmap.
     */
    private void onCropResult(Intent data) {
        if (cropOutputUri != null) {
            String filePath = cropOutputUri.getPath();
            Bitmap bitmap = BitmapUtils.shrinkToKb(30,
                    BitmapFactory.decodeFile(filePath));
            boolean hasBitmap = (bitmap != null);
            if (hasBitmap) {
                previousBitmap = currentBitmap;
                currentBitmap = bitmap;
                imageView.setImageBitmap(currentBitmap);
                fitBitmapToScreen();
                imageMatrix.postScale(1, 1);
                updateImageMatrix();
                imageView.setImageMatrix(imageMatrix);
            }

        }
    }

    /** 本地路径 */
    public static File createCameraFile() {
        // The quoted 'IMG' is literal text in the pattern, giving IMG_ plus yyyyMMdd_HHmmss and
        // .jpg under DCIM/Camera; two calls within the same second produce the same name.
        Date currentDate = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return new File(CAMERA_DIR, simpleDateFormat.format(currentDate)
                + ".jpg");
    }

    /**
     * 恢复图片
     */
    final void revertBitmap() {
        // Does nothing when no earlier bitmap exists; afterwards both fields refer to the same
        // bitmap.
        if (previousBitmap != null) {
            currentBitmap = previousBitmap;
            imageView.setImageBitmap(currentBitmap);

            fitBitmapToScreen();
            imageMatrix.postScale(1, 1);
            updateImageMatrix();
            imageView.setImageMatrix(imageMatrix);
        }
    }

    /**
     * Loads the current bitmap to the ImageView and adjusts everything to fit.
     */
    private void showCurrentBitmap() {
        imageView.setImageBitmap(currentBitmap);
        fitBitmapToScreen();
        imageMatrix.postScale(1, 1);
        updateImageMatrix();
        imageView.setImageMatrix(imageMatrix);
    }

    /**
     * Clamps only during a pinch. Both checks read the X scale taken before any change: below the
     * fit scale the matrix is reset to a pure scale, dropping translation, and above 15 it returns
     * to the gesture's starting matrix. It recentres in every mode.
     */
    private void limitZoom() {
        float[] values = new float[9];
        imageMatrix.getValues(values);

        float maxZoom = 15;
        if (touchMode == 2) {

            if (values[Matrix.MSCALE_X] < scale) {
                imageMatrix.setScale(scale, scale);
            }
            if (values[Matrix.MSCALE_X] > maxZoom) {
                imageMatrix.set(savedMatrix);
            }
        }
        updateImageMatrix();
    }

    /**
     * 图片缩放
     */
    private void fitBitmapToScreen() {
        // scale = min(screenW / (bmpW × 2.5), screenH / (bmpH × 2.5)). For a 1080 × 1920 screen
        // and a 400 × 225 bitmap: 1080/1000 = 1.08 and 1920/562.5 ≈ 3.41, so scale = 1.08. That is
        // not applied, because only values below 1 shrink the image, but it still becomes
        // limitZoom's minimum. postScale adds to the existing imageMatrix.
        float scalex = displayMetrics.widthPixels
                / (currentBitmap.getWidth() * 2.5f);
        float scaley = displayMetrics.heightPixels
                / (currentBitmap.getHeight() * 2.5f);
        scale = Math.min(scalex, scaley);

        if (scale < 1.0) {
            imageMatrix.postScale(scale, scale);
        }
    }

    /**
     * Acts as the screen's setup. The edit icon shows unless IS_EDIT is false (default true). The
     * bitmap comes from the avatar_path file if it exists, otherwise from avatar_byte_info,
     * otherwise a toast is shown and the screen finishes. displayMetrics must be filled before
     * showCurrentBitmap, because fitting and centring read it.
     */
    @Override
    protected void exitOnDoubleBack() {

        getTitleBar().setTitle(getString(R.string.share_cover_preview), true);

        boolean isEdit = getIntent().getBooleanExtra("IS_EDIT", true);
        TitleBarImageHolder holder = getTitleBar().addRightImage(
                R.drawable.titlebar_ic_edit, new ShareCoverPickerClickListener(
                        this));
        if (isEdit) {
            holder.show();
        } else {
            holder.hide();
        }

        imageView = (ImageView) findViewById(R.id.avatar_manager_image);

        String path = getIntent().getStringExtra("avatar_path");
        if (path != null && new File(path).exists()) {
            currentBitmap = BitmapFactory.decodeFile(path);
        } else {
            byte[] avatarByteInfo = getIntent().getByteArrayExtra(
                    "avatar_byte_info");
            if (avatarByteInfo != null) {
                currentBitmap = BitmapFactory.decodeByteArray(avatarByteInfo, 0,
                        avatarByteInfo.length);
            } else {
                showToastText(getString(R.string.params_error));
                finish();
                return;
            }
        }
        imageView.setOnTouchListener(this);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        showCurrentBitmap();
    }

    /**
     * Pending handler messages are removed before recycling, so no queued cover message is
     * processed after the bitmaps are recycled.
     */
    @Override
    public void release() {
        serviceManager.unregister(this);
        handler.removeCallbacksAndMessages(null);
        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        if (previousBitmap != null) {
            previousBitmap.recycle();
            previousBitmap = null;
        }
    }

    @Override
    public void loadData() {
        serviceManager = EventDispatcher.getInstance();
        serviceManager.register(this);
    }

    @Override
    public void handleIntent(Intent intent) {
        // These ids filter incoming cover callbacks and are sent with the upload.
        contactUid = intent.getStringExtra("vhome.data.contact.uid");
        deviceDid = intent.getStringExtra("vhome.data.device.did");
        deviceSubDid = intent.getStringExtra("vhome.data.device.subdid");
    }

    @Override
    public void initListeners() {
    }

    @Override
    public int getKey5() {
        return R.layout.activity_avatar_manager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_MASK strips the pointer-index bits, so a second finger arrives as
        // ACTION_POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            savedMatrix.set(imageMatrix);
            lastTouchPoint.set(event.getX(), event.getY());
            touchMode = 1;
            break;

        case MotionEvent.ACTION_UP:
        // Lifting any finger ends the gesture entirely; a remaining finger does not drag until a
        // new ACTION_DOWN.
        case MotionEvent.ACTION_POINTER_UP:
            touchMode = 0;
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            // savedSpacing is updated on every second-finger touch, but zoom mode starts only
            // above 10 px, so the divisor is over 10 whenever mode 2 begins.
            savedSpacing = spacing(event);
            if (spacing(event) > 10f) {
                savedMatrix.set(imageMatrix);
                midPoint(midPoint, event);
                touchMode = 2;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchMode == 1) { // drag
                imageMatrix.set(savedMatrix);

                // The offset is the total movement since ACTION_DOWN, applied to the starting
                // snapshot.
                imageMatrix.postTranslate(event.getX()
                        - lastTouchPoint.x, event.getY()
                        - lastTouchPoint.y);
            } else if (touchMode == 2) {
                float newSpacing = spacing(event);

                if (newSpacing > 10f) {
                    imageMatrix.set(savedMatrix);

                    // This local scale shadows the field. For example, a spacing of 100 at start
                    // and 150 now scales by 1.5 around midPoint.
                    float scale = (newSpacing / savedSpacing);
                    imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                }
            }
            break;
        default:
            break;
        }

        imageView.setImageMatrix(imageMatrix);
        limitZoom();
        // Returning true consumes the event, so the view keeps receiving the MOVE and UP events of
        // the gesture.
        return true;
    }

    /**
     * 根据当前矩阵平移图片，使其居中或贴住可视区域的边缘
     */
    protected void constrainMatrix(boolean xAxis, boolean yAxis) {

        float xTrans = 0;
        float yTrans = 0;

        Matrix newMatrix = new Matrix();
        newMatrix.set(imageMatrix);
        RectF rectF = new RectF(0, 0, currentBitmap.getWidth(),
                currentBitmap.getHeight());
        newMatrix.mapRect(rectF);

        float height = rectF.height();
        float width = rectF.width();
        getTitleBar().measure(0, 0);
        int titleBarHeight = getTitleBar().getMeasuredHeight();

        if (yAxis) {
            int displayHeight = displayMetrics.heightPixels;
            // 如果图片当前的高度小于屏幕高度
            if (height < displayHeight - titleBarHeight) {
                // 中心偏移量=(屏幕高度-图片当前高度)/2 - rectF.top
                yTrans = (displayHeight - height) / 2 - rectF.top
                        - titleBarHeight;
            } else if (rectF.top > 0) {
                // 此时屏幕上方会显示空白区域，向上平移一段距离（位移量等于空白区域高度）就没有空白区域了
                yTrans = -rectF.top;
            } else if (rectF.bottom < displayHeight - titleBarHeight) {
                // 此时屏幕下方会显示空白区域，向下平移一段距离（位移量等于空白区域高度）就没有空白区域了
                yTrans = imageView.getHeight() - rectF.bottom;
            }
        }

        if (xAxis) {
            int displayWidth = displayMetrics.widthPixels;
            if (width < displayWidth) {
                xTrans = (displayWidth - width) / 2 - rectF.left;
            } else if (rectF.left > 0) {
                xTrans = -rectF.left;
            } else if (rectF.right < displayWidth) {
                xTrans = displayWidth - rectF.right;
            }
        }

        // 移动位移
        imageMatrix.postTranslate(xTrans, yTrans);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 240 branches on its result code: 241 launches a camera capture into a new DCIM
        // file (243), and 242 opens a gallery pick (244); both then go through cropImage.
        switch (requestCode) {
        case 240:
            switch (resultCode) {
            case 241:
                cameraImageUri = null;
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                cameraImageUri = Uri.fromFile(IpcShareCoverPreview
                        .createCameraFile());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                startActivityForResult(intent, 243);
                break;
            case 242:
                Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                pickIntent
                        .setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                startActivityForResult(pickIntent, 244);
                break;
            default:
                break;
            }
            break;
        case 243:
            // When the camera returns successfully, the capture is read from the saved Uri.
            if (resultCode == RESULT_OK && cameraImageUri != null) {
                cropImage(cameraImageUri);
            }
            break;
        case 244:
            if (data != null) {
                cropImage(data.getData());
            }
            break;
        // Upload always runs after onCropResult; if the crop could not be decoded, the previous
        // currentBitmap is sent. The progress dialog is dismissed only for an offline code, and
        // showTaskFailure gets every code.
        case 245:
            if (data != null) {
                onCropResult(data);
                showProgress(R.string.is_saving);
                int result = nexusService.uploadShareCover(contactUid, deviceDid,
                        deviceSubDid, currentBitmap);
                if (DeviceCapabilityUtils.isOfflineCode(result)) {
                    dismissProgressDialog();
                }
                showTaskFailure(result);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Change, update and delete notifications are ignored; only the image and text callbacks are
     * forwarded to the handler.
     */
    @Override
    public void onCoverChanged(String nid, String did, String subDid,
            String extra, byte[] coverData) {

    }

    @Override
    public void onCoverUpdated(String nid, String did, String subDid,
            String extra) {

    }

    @Override
    public void onCoverDeleted(String nid, String did, String subDid,
            String extra) {

    }

    @Override
    public void onCoverImage(String nid, String did, String subDid,
            String extra, byte[] coverData) {
        // Matches on contactUid and deviceSubDid only, ignoring did; decoding happens on the
        // calling thread, and the bitmap travels in message.obj.
        if (coverData != null && nid != null && subDid != null) {
            if (nid.equals(contactUid) && subDid.equals(deviceSubDid)) {
                Message message = handler.obtainMessage(SHARE_COVER_INFO);
                Bitmap bitmap = BitmapFactory.decodeByteArray(coverData,
                        0, coverData.length);
                message.obj = bitmap;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void onCoverText(String nid, String did, String subDid,
            String extra) {
        if (nid != null && subDid != null) {
            if (nid.equals(contactUid) && subDid.equals(deviceSubDid)) {
                Message message = handler.obtainMessage(SHARE_COVER_TEXT);
                message.obj = extra;
                handler.sendMessage(message);
            }
        }
    }

}
