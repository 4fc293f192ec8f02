/*
 * Text layer that prints a speed value and its unit around the view's centre. setSize fixes the
 * centre, setValue stores the number, and draw renders both strings. A negative value means there
 * is no reading, so a centred "?" is shown instead.
 */
package com.sn.vhome.widgets.velocimeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.sn.vhome.utils.DisplayUtils2;

 public class SpeedLabel implements SpeedIndicator {

     /**
      * Protected so that subclasses can restyle the value text after construction, as
      * BlurredSpeedLabel does.
      */
     protected Paint valuePaint;
     private String unit;
     protected Paint unitPaint;
     private Context context;
     private int color;
     private float value;
     private float offset;
     private float centerX, centerY;
     private int textOffset;
     private float textSize;

     public SpeedLabel(int color, Context context,int textOffset,int textSize,String unit) {
         this.context = context;
         this.color = color;
         this.textOffset=textOffset;
         this.textSize=textSize;
         this.unit=unit;
         prepare();
         initPaints();
         initOffset();
     }

     private void initPaints() {
         valuePaint = new Paint();
         valuePaint.setAntiAlias(true);
         valuePaint.setTextSize(textSize);
         valuePaint.setColor(color);
         valuePaint.setTextAlign(Paint.Align.CENTER);
         unitPaint = new TextPaint();
         unitPaint.setAntiAlias(true);
         // Unit text is a fifth of the value size, so a textSize of 100 gives 20.
         unitPaint.setTextSize(textSize/5);
         unitPaint.setColor(color);
         unitPaint.setTextAlign(Paint.Align.CENTER);
     }

     private void initOffset() {
         offset = DisplayUtils2.dpToPx(context,10);
     }

     private void prepare() {
     }

     @Override
     public void setValue(float value) {
         this.value = value;
     }

     @Override
     public void setSize(int w, int h) {
         // The first argument is halved into centerX and the second into centerY.
         this.centerX = (h / 2);
         this.centerY = (w / 2);
     }

     @Override
     public void draw(Canvas canvas) {
         // value starts at 0, so before any call to setValue the label shows "0" with its unit.
         if (value < 0) {
             canvas.drawText("?", centerX, centerY + textOffset, valuePaint);
         } else {
             // "%.0f" rounds to a whole number. Both paints are centre-aligned, so x is the
             // midpoint of the text, pulled left by offset to leave room for the unit.
             canvas.drawText(String.format("%.0f",value), centerX - offset, centerY + textOffset, valuePaint);
             // The unit sits textSize*0.9 to the right of the value's centre. With textSize 100,
             // offset 20 and centerX 200, the value is centred at 180 and the unit at 270.
             canvas.drawText(unit, centerX + textSize * 0.9F - offset, centerY + textOffset, unitPaint);
         }
     }
 }
