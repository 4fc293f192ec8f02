/*
 * ImageView that shows a bitmap through a matrix built from two parts: baseMatrix fits and centers
 * the bitmap in the view, and suppMatrix holds the user's zoom and pan on top. Each change
 * composes them into displayMatrix and applies it. zoomTo clamps the scale and recenters, and
 * onLayout rebuilds the base after a size change. A tracked back-key release while zoomed in zooms
 * back out instead of passing through.
 */
package com.sn.vhome.ui.conversation.picshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {
	/**
	 * Base Matrix 用于保存原始Bitmap适配视图大小的变换矩阵
	 */
	protected Matrix baseMatrix = new Matrix();
	/**
	 * 用户缩放、平移所用的Matrix
	 */
	protected Matrix suppMatrix = new Matrix();
	/**
	 * 显示所用的Matrix
	 */
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Matrix数值
	 */
	private final float[] matrixValues = new float[9];
	/**
	 * 原始Bitmap
	 */
	protected Bitmap bitmap = null;
	/**
	 * 回调Handler
	 */
	protected Handler handler = new Handler();
	/**
	 * Set by initBaseMatrix to four times the fit scale; it stays zero until the first layout with
	 * a bitmap.
	 */
	float maxZoom; // 图片放大的最大倍数
	/**
	 * The fit-to-view scale; getScale reports a user zoom of 1× as this value.
	 */
	float miniZoom; // 缩小的最小倍数
	int viewWidth = -1;
	int viewHeight = -1;
	/**
	 * Distance already applied by the running scroll task; reset by startScrollX and startScrollY.
	 */
	float scrollXOffset = 0;
	float scrollYOffset = 0;
	protected float getMatrixScale(Matrix matrix) {
		// Index 0 is the x-scale entry of the 3×3 matrix. suppMatrix receives only uniform scales
		// and translations here, so this value serves as its overall scale.
		return getMatrixValue(matrix, 0);
	}

	protected float getMatrixValue(Matrix matrix, int index) {
		matrix.getValues(this.matrixValues);
		return this.matrixValues[index];
	}

	protected void zoomToCenter(float scale) {
		zoomTo(scale, getWidth() / 2.0F, getHeight() / 2.0F);
	}

	public void translate(float dx, float dy) {
		// Pans are stored in suppMatrix so that they survive a base rebuild in onLayout.
		this.suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * 以指定焦点缩放到指定倍数，倍数限制在最大倍数与最小倍数的四分之一之间
	 * 
	 * @param scale
	 *            目标倍数
	 * @param focalX
	 *            焦点X坐标
	 * @param focalY
	 *            焦点Y坐标
	 */
	protected void zoomTo(float scale, float focalX, float focalY) {
		// With a fit scale of 0.5, the maximum is 2.0 and the minimum is 0.125, so asking for 3.0
		// gives 2.0.
		if (scale > maxZoom) {
			scale = maxZoom;
		} else if (scale < miniZoom / 4) {
			scale = miniZoom / 4;
		}
		// Converts the absolute target into a relative factor; at a current scale of 1.0, a target
		// of 1.5 posts 1.5×.
		float factor = scale / getScale();
		this.suppMatrix.postScale(factor, factor, focalX, focalY);
		setImageMatrix(getImageViewMatrix());
		// Recentering after each zoom keeps a small image centered and closes gaps at the edges of
		// a large one.
		center(true, true);
	}

	protected void center(boolean horizontal, boolean vertical) {
		if (this.bitmap == null)
			return;
		// Maps the bitmap bounds through the full matrix to get the on-screen rectangle.
		Matrix matrix = getImageViewMatrix();
		RectF rect = new RectF(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
		matrix.mapRect(rect);
		float rectHeight = rect.height();
		float rectWidth = rect.width();
		float deltaY = 0;
		if (vertical) {
			int height = getHeight();
			// An image shorter than the view is centered: 250 px tall with top 300 in an 800 px
			// view moves by (800 − 250) / 2 − 300 = −25. Otherwise, any gap at the top or bottom
			// is closed.
			if (rectHeight < height) {
				deltaY = (height - rectHeight) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < height) {
				deltaY = getHeight() - rect.bottom;
			}
		}

		float deltaX = 0;
		if (horizontal) {
			int width = getWidth();
			if (rectWidth < width) {
				deltaX = (width - rectWidth) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < width) {
				deltaX = width - rect.right;
			}
		}
		translate(deltaX, deltaY);
		// translate has already applied the matrix, so this sets the same matrix again.
		setImageMatrix(getImageViewMatrix());
	}

	protected void startScrollX(float distance, float duration) {
		this.scrollXOffset = 0;
		long startTime = System.currentTimeMillis();
		// speed is in px per ms, so 300 px over 150 ms gives 2; the task reposts itself on handler
		// until done.
		this.handler.post(new ScrollXTask(this, duration, startTime, distance / duration));
	}

	protected void startScrollY(float distance, float duration) {
		this.scrollYOffset = 0;
		long startTime = System.currentTimeMillis();
		this.handler.post(new ScrollYTask(this, duration, startTime, distance / duration));
	}

	public ZoomImageView(Context context) {
		super(context);
		initScaleType();
	}

	/**
	 * 初始化Scale
	 */
	private void initScaleType() {
		// The MATRIX scale type is what lets setImageMatrix take effect.
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * 初始化BaseMatrix，使图片居中并适配视图大小
	 */
	private void initBaseMatrix(Bitmap bitmap, Matrix matrix) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float imageWidth = bitmap.getWidth();
		float imageHeight = bitmap.getHeight();
		matrix.reset();
		// Fits the whole image: a 1000×500 bitmap in a 500×800 view gets scale min(0.5, 1.6) = 0.5
		// and a max zoom of 2.0, and is shifted (800 − 250) / 2 = 275 px down.
		float scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
		miniZoom = scale;
		maxZoom = scale * 4;
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - imageWidth * scale) / 2F, (viewHeight - imageHeight * scale) / 2F);
	}

	protected float getScale() {
		// A suppMatrix scale of 1 means fit, so a fit of 0.5 with a user scale of 2 gives 1.0.
		return this.miniZoom * getMatrixScale(this.suppMatrix);
	}

	public int getImageHeight() {
		return imageHeight;
	}

	protected Matrix getImageViewMatrix() {
		// Base first, then user changes, so zoom and pan act on the already fitted image.
		this.displayMatrix.set(this.baseMatrix);
		this.displayMatrix.postConcat(this.suppMatrix);
		return this.displayMatrix;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public float getMaxZoom() {
		return maxZoom;
	}

	public float getMiniZoom() {
		return miniZoom;
	}

	public float getScaleRate() {
		return getMatrixScale(this.suppMatrix);
	}

	/**
	 * 开始跟踪返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = true;
		// Tracking the first press lets onKeyUp see isTracking.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			event.startTracking();
			return bool;
		}
		bool = super.onKeyDown(keyCode, event);
		return bool;
	}

	/**
	 * 返回键抬起时，若图片已放大则恢复到最小倍数
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bool;
		// Only a tracked, uncanceled back release while zoomed in is consumed here; anything else
		// goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled() && getScale() > miniZoom) {
			zoomToCenter(miniZoom);
			bool = true;
		} else {
			bool = super.onKeyUp(keyCode, event);
		}
		return bool;
	}

	/**
	 * 布局变化时重新计算BaseMatrix
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		this.viewWidth = (right - left);
		this.viewHeight = (bottom - top);
		// Without a bitmap there is nothing to fit; the base is built at a later layout pass.
		if (this.bitmap == null)
			return;
		initBaseMatrix(this.bitmap, this.baseMatrix);
		setImageMatrix(getImageViewMatrix());
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}
	private int imageWidth;

	private int imageHeight;

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		// Kept for center and initBaseMatrix; a null bitmap leaves the recorded width and height
		// unchanged.
		this.bitmap = bitmap;
		if (bitmap != null) {
			setImageHeight(bitmap.getHeight());
			setImageWidth(bitmap.getWidth());
		}
		Drawable drawable = getDrawable();
		if (drawable != null)
			drawable.setDither(true);
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

}
