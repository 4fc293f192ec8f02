/*
 * Slides a view into or out of a LinearLayout by animating its bottom margin between minus its
 * measured height and zero; mode 0 shows, any other value hides.
 */
package com.sn.vhome.widgets.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class AnimationView extends Animation {
	
	
	private View view;
	private int height;
	private LinearLayout.LayoutParams params;
	private int mode;

	public AnimationView(View view,int mode){
		this.view = view;
		// Height is read once here, so the view must already be measured; at 0 the margin never
		// moves.
		this.height = view.getMeasuredHeight();
		this.params = (LinearLayout.LayoutParams) view.getLayoutParams();
		this.mode = mode;
		if(this.mode == 0){
			this.params.bottomMargin = -this.height;
		}else{
			this.params.bottomMargin = 0;
		}
		view.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		// Example with height 200 at time 0.25: showing gives -200 + 50 = -150, hiding gives -50.
		if(interpolatedTime < 1.0f){
			//正在显示或者隐藏
			if(this.mode == 0){
				//显示
				this.params.bottomMargin = -this.height + (int) (this.height * interpolatedTime);
				view.requestLayout();
			}else{
				//隐藏
				this.params.bottomMargin = -(int)(this.height * interpolatedTime);
				view.requestLayout();
			}
		}else{
			//已经显示或者隐藏
			if(this.mode == 0){
				//显示
				this.params.bottomMargin = 0;
				view.requestLayout();
			}else{
				//隐藏
				this.params.bottomMargin = -this.height;
				// Only the hide path ends with GONE; the constructor made the view VISIBLE for
				// both modes.
				view.setVisibility(View.GONE);
				view.requestLayout();
			}
			
		}
		
	}
	
	

}
