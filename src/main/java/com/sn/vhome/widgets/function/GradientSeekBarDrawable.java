/*
 * Gradient background for a GradientSeekBar that paints the gradient first and then draws the
 * bar's optional left and right text labels over it.
 */
package com.sn.vhome.widgets.function;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

class GradientSeekBarDrawable extends GradientDrawable {

	final GradientSeekBar seekBar;

	public GradientSeekBarDrawable(GradientSeekBar seekBar, Orientation orientation, int[] colors) {
		super(orientation, colors);
		this.seekBar = seekBar;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (seekBar.leftLabel != null || seekBar.rightLabel != null) {
			Paint textPaint = new Paint();
			Rect bound = getBounds();
			// Text size is two thirds of the bounds height, so 30 px bounds give size 20.
			textPaint.setTextSize(bound.height() * 2 / 3);
			textPaint.setColor(Color.WHITE);
			Paint.FontMetrics metric = textPaint.getFontMetrics();
			// The baseline is centred on the seek bar's own height, not on the drawable bounds.
			float fontYpos = seekBar.getHeight() / 2 - metric.descent + (metric.bottom - metric.top) / 2 - 1;
			Rect textRect = new Rect();
			if (seekBar.leftLabel != null) {
				// Only the first character is measured, and its width sets the horizontal inset of
				// both labels.
				textPaint.getTextBounds(seekBar.leftLabel, 0, 1, textRect);
			} else if (seekBar.rightLabel != null) {
				textPaint.getTextBounds(seekBar.rightLabel, 0, 1, textRect);
			}
			int textWidth = textRect.width();
			if (seekBar.leftLabel != null) {
				canvas.drawText(seekBar.leftLabel, bound.left + textWidth / 3, fontYpos, textPaint);
			}
			// The left label is white and the right label is black.
			textPaint.setColor(Color.BLACK);
			if (seekBar.rightLabel != null) {
				canvas.drawText(seekBar.rightLabel, bound.right - textWidth - textWidth / 3, fontYpos, textPaint);
			}
		}
	}
}
