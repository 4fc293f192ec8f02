/*
 * Shows a contact's or device's avatar full screen with drag and pinch zoom, and lets the user
 * replace it. A new picture comes from the camera or the gallery, is cropped to a 160x160 square
 * by the system crop activity, and is uploaded through nexusService. Request codes 240 to 245
 * chain these steps in onActivityResult. The picture's placement lives in imageMatrix: onTouch
 * rebuilds it from savedMatrix, checkBounds limits the zoom, and adjustMatrix centres the picture
 * or snaps its edges before the view gets the matrix. Upload results arrive as ImageListener
 * callbacks after loadData registers, and are forwarded to a handler as messages 246 and 247.
 */
package com.sn.vhome.ui.gateway;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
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
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.ImageListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 头像管理界面
 */
@SuppressLint("HandlerLeak")
public class AvatarManager extends TitleBarActivity implements View.OnTouchListener,
		ImageListener {
	
	/** DCIM父目录 */
	private static final File CAMERA_DIR = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	private String contactUid;
	private String contactNexucId;
	private int avatarType;
	private String deviceMac;
	private ImageView avatarImageView;
	private EventDispatcher5 eventDispatcher = EventDispatcher5.getInstance();
	private Uri captureUri;

	private Bitmap avatarBitmap;

	/**
	 * Gesture modes; touchMode 0 means no gesture is in progress.
	 */
	private static final int DRAG = 1; 
	private static final int ZOOM = 2;
	int touchMode = 0;
	
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDistance = 1f;
	/**
	 * Smallest allowed zoom, set by fitToScreen and used as the lower bound in checkBounds.
	 */
	float baseScale;
	
	Matrix imageMatrix = new Matrix();
	/**
	 * Matrix captured when a gesture starts. Every move is applied to this copy instead of the
	 * live matrix, so changes do not pile up from one event to the next.
	 */
	Matrix savedMatrix = new Matrix();

	DisplayMetrics displayMetrics;
	
	/** 两点的距离 */
	private float spacing(MotionEvent event) {
		// Reads pointers 0 and 1, so the event must carry at least two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/** 两点的中点 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	private void cropImage(Uri uri) {

		// Asks for a 1:1 crop at 160x160. With return-data set, the result comes back as a Bitmap
		// under the "data" extra. Request code 245 sends that result to handleCropResult.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 245);

	}

	private void handleCropResult(Intent data) {

		Bundle bundle = data.getExtras();
		if (bundle != null) {
			Bitmap bitmap = bundle.getParcelable("data");
			// If no bitmap is left after shrinking, the view falls back to the default icon for
			// this avatar type.
			bitmap = BitmapUtils.shrinkToKb(30, bitmap);
			if (bitmap != null) {
				if (nexusService != null) {
					int code = nexusService.uploadAvatar(contactUid, bitmap, Bitmap.CompressFormat.PNG.toString());
					// The saving progress is shown only when the service accepted the call.
					// postDelayedError still gets every code, so errors get the shared handling.
					if (!DeviceCapabilityUtils.isErrorCode(code)) {
						showProgress(R.string.is_saving);
					}

					// 接口调用之后公共错误处理
					postDelayedError(handler, code);
				}
			} else {
				int resId = DeviceCapabilityUtils.getDefaultIconRes(avatarType, BorderStyle.smallNoBorder);
				avatarImageView.setImageResource(resId);
			}
		}
	}

	/**
	 * 拍照保存的文件
	 */
	public static File createCaptureFile() {
		Date date = new Date(System.currentTimeMillis());
		// Names files "IMG_" plus the date and time to the second, so two captures in the same
		// second get the same file.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return new File(CAMERA_DIR, dateFormat.format(date) + ".jpg");
	}
	
	private void initImage() {
		
		avatarImageView.setImageBitmap(avatarBitmap);
		// Order matters: fitToScreen may scale first, then the fixed 2.5x zoom is added, then the
		// result is centred. For example, a 1000x1000 bitmap on a 1080x1920 screen gives baseScale
		// 0.432, and 0.432 × 2.5 × 1000 = 1080 px wide.
		fitToScreen();
		
	  imageMatrix.postScale(2.5f, 2.5f);
    centerImage();

	  avatarImageView.setImageMatrix(imageMatrix);
	}

  private void checkBounds() {
    float[] p = new float[9];
    imageMatrix.getValues(p);
		// MSCALE_X is read once before any change, so both limits test the scale as it was after
		// the move. Below baseScale, setScale also drops the translation, and centerImage then
		// puts the picture back in place. Above 15 (6 × 2.5), the matrix returns to its state at
		// pinch start.
		if (touchMode == ZOOM) {
			if (p[Matrix.MSCALE_X] < baseScale) {
				imageMatrix.setScale(baseScale, baseScale);
			}
			
			if (p[Matrix.MSCALE_X] > 6 * 2.5f) {
			  imageMatrix.set(savedMatrix);
			}
		}
		centerImage();
  }
	
	private void fitToScreen() {
	  // Scale that fits the 2.5x-zoomed bitmap on screen. A 160x160 bitmap on 1080x1920 gives
	  // min(2.7, 4.8) = 2.7. Values of 1 or more leave the matrix untouched.
	  baseScale = Math.min(displayMetrics.widthPixels / (avatarBitmap.getWidth() * 2.5f), displayMetrics.heightPixels / (avatarBitmap.getHeight() * 2.5f));
    if (baseScale < 1) {
      imageMatrix.postScale(baseScale, baseScale);
    }
	}
	
	private void centerImage() {
	  adjustMatrix(true, true);
	}
	

	@Override
	public int getLayoutId() {
		return R.layout.activity_avatar_manager;
	}

	@Override
	public void handleIntent(Intent intent) {

		contactUid = intent.getStringExtra("vhome.data.contact.uid");
		contactNexucId = intent.getStringExtra("vhome.data.contact.nexucid");
		deviceMac = intent.getStringExtra("vhome.data.device.mac");

	}

	@Override
	public void onBitmapRemoved(String nexucId, Bitmap bitmap) {
		
	}
	
	protected void adjustMatrix(boolean adjustWidth, boolean adjustHeight) {

	  float deltaX = 0, deltaY = 0;

	  // Works on a copy to find where the bitmap bounds land on screen under the current matrix,
	  // then translates the real matrix once by the combined offset.
	  Matrix m = new Matrix();
    m.set(imageMatrix);
    RectF rect = new RectF(0, 0, avatarBitmap.getWidth(), avatarBitmap.getHeight());
    m.mapRect(rect);

    float height = rect.height();
    float width = rect.width();

    // Measuring with zero specs (UNSPECIFIED) gives the title bar a measured height even before
    // layout, so the usable height is the screen minus that bar.
    getTitleBar().measure(0, 0);
    final int titleBarHeight = getTitleBar().getMeasuredHeight();

    if (adjustHeight) {
      final int screenHeight = displayMetrics.heightPixels;
      // A picture shorter than the usable area is centred, shifted up by the bar height. For
      // example, a screen of 1920, a bar of 120, a height of 400 and a top of 0 give (1920 −
      // 400)/2 − 0 − 120 = 640. A taller picture only snaps its top or bottom edge.
      if (height < screenHeight - titleBarHeight) {
        deltaY = (screenHeight - height) / 2 - rect.top;
        deltaY -= titleBarHeight;
      }
      else if (rect.top > 0) {
        deltaY = -rect.top;
      }
      else if (rect.bottom < screenHeight - titleBarHeight) {
        deltaY = avatarImageView.getHeight() - rect.bottom;
      }
    }

    if (adjustWidth) {
      final int screenWidth = displayMetrics.widthPixels;
      // The same idea across the full screen width: 400 px wide with left at 0 on a 1080 screen
      // gives deltaX = 340. A wider picture snaps whichever edge has come away from the side.
      if (width < screenWidth) {
        deltaX = (screenWidth - width) / 2 - rect.left;
      }
      else if (rect.left > 0) {
        deltaX = -rect.left;
      }
      else if (rect.right < screenWidth) {
        deltaX = screenWidth - rect.right;
      }
    }
    imageMatrix.postTranslate(deltaX, deltaY);
  }
	
	@Override
	public void onImageLoaded(String nexucId, Bitmap bitmap) {
		Message message = handler.obtainMessage(246);
		
		try {
			// Uses the stored PNG for this id if there is one; otherwise uses the bitmap from the
			// callback. If the file lookup throws, the message still goes out with a null obj.
			File avatarFile = new File (FileUtils.getFile(getApplicationContext(), nexucId + ".png", false).getAbsolutePath());
			if (avatarFile.exists()) {
				Bitmap bitmapFile = BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
				message.obj = bitmapFile;
			} else {
				message.obj = bitmap;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		handler.sendMessage(message);
	}

	private Handler handler = new AvatarHandler(this);

	@Override
	public void initListeners() {
		
	}

	@Override
	public void onAvatarSetFailed(String nexucId, String error) {
		handler.sendMessage(handler.obtainMessage(247, error));
	}
 
	@Override
	public void release() {
		eventDispatcher.unregister(this);
		// Drops queued messages so none are handled after the activity lets go of its listeners.
		handler.removeCallbacksAndMessages(null);
		
	}

	@Override
	public void loadData() {
		eventDispatcher.register(this);
	}

	@SuppressWarnings("deprecation")
  @Override
	protected void initContent() {
		getTitleBar().setTitle(getString(R.string.avatar), true);
		getTitleBar().setRightIcon(R.drawable.titlebar_ic_edit, new AvatarMenuClickListener(this));
		avatarImageView = (ImageView) findViewById(R.id.avatar_manager_image);
		
		
		RosterStore roster = new RosterStore(getApplicationContext());
		avatarType = roster.getType(contactUid);
		// 获取byte:用于设备头像 联系人头像返回null
		byte[] avatar = getIntent().getByteArrayExtra("avatar_byte_info");
		if (null != avatar) {
			avatarBitmap = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
		} else {
			int resId = DeviceCapabilityUtils.getDefaultIconRes(avatarType, BorderStyle.smallNoBorder);
			avatarBitmap = BitmapFactory.decodeResource(getResources(), resId);
		}

		avatarImageView.setOnTouchListener(this);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		initImage();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 240:

			// Result 241 takes a photo into a new file. The camera writes to captureUri rather
			// than returning data, so request 243 crops from that kept URI. Result 242 opens the
			// gallery picker instead.
			if (241 == resultCode) {
        captureUri = null;
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        
				captureUri = Uri.fromFile(createCaptureFile());
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
				startActivityForResult(intentFromCapture, 243);
			} else if (242 == resultCode) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 244);
			}
			break;

		case 243:
			if (resultCode == RESULT_OK && captureUri != null) {
				cropImage(captureUri);
			}
			break;

		case 244:
			if (data != null) {
				Uri uri = data.getData();
				cropImage(uri);
			}
			break;

		case 245:
			if (data != null) {
				handleCropResult(data);
			}
			break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// ACTION_MASK strips the pointer index, so second-finger down and up events match their
		// cases.
		switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(imageMatrix);
			startPoint.set(motionEvent.getX(), motionEvent.getY());
			touchMode = DRAG;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = spacing(motionEvent);
			// A pinch starts only when the fingers are more than 10 px apart, which keeps the
			// scale ratio away from a near-zero divisor.
			if (spacing(motionEvent) > 10f) {
				savedMatrix.set(imageMatrix);
				midPoint(midPoint, motionEvent);
				touchMode = ZOOM;
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture. A further move does nothing until a new down
			// event.
			touchMode = 0;
			break;

		case MotionEvent.ACTION_MOVE:
			if (touchMode == DRAG) {
				imageMatrix.set(savedMatrix);
				imageMatrix.postTranslate(motionEvent.getX() - startPoint.x, motionEvent.getY() - startPoint.y);
			} else if (touchMode == ZOOM) {
				float newDistance = spacing(motionEvent);
				if (newDistance > 10f) {
				  imageMatrix.set(savedMatrix);
					// Zoom is the ratio of the current spread to the spread at pinch start, taken
					// around their starting midpoint; 200 px growing to 300 px gives 1.5x.
					float scale = newDistance / oldDistance;
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}
		checkBounds();
		avatarImageView.setImageMatrix(imageMatrix);
		// Returning true keeps the following move and up events coming to this listener.
		return true;
	}
}
