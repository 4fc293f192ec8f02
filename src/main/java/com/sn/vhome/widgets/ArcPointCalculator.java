/*
 * Turns an angle in degrees on a circle into a point stored in x and y, read back by getX and getY
 * after computePoint; both read 0 until the first call.
 */
package com.sn.vhome.widgets;

class ArcPointCalculator {

	final PieChart chart;

	private float x;

	private float y;

	public ArcPointCalculator(final PieChart chart) {
		this.chart = chart;
		x = 0;
		y = 0;
	}

	public float getX() {
		return x;
	}

	/**
	 * Every branch equals (rX + r·cos, rY + r·sin) of the full angle; centre (100,100), r 50,
	 * number 120 gives k 60°, x 75, y ≈ 143.3.
	 */
	public void computePoint(float rX, float rY, float r, float number) {
		float radian = (float) (number * Math.PI / 180);
		if (number < 90) {
			x = rX + (float) Math.cos(radian) * r;
			y = rY + (float) Math.sin(radian) * r;
		}
		else if (number == 90) {
			x = rX;
			y = rY + r;
		}
		else if (number > 90 && number < 180) {
			float k = (float) ((180 - number) * Math.PI / 180);
			x = rX - (float) Math.cos(k) * r;
			y = rY + (float) Math.sin(k) * r;
		}
		else if (number == 180) {
			x = rX - r;
			y = rY;
		}
		else if (number > 180 && number < 270) {
			float k = (float) ((number - 180) * Math.PI / 180);
			x = rX - (float) Math.cos(k) * r;
			y = rY - (float) Math.sin(k) * r;
		}
		else if (number == 270) {
			x = rX;
			y = rY - r;
		}
		else {
			float k = (float) ((360 - number) * Math.PI / 180);
			x = rX + (float) Math.cos(k) * r;
			y = rY - (float) Math.sin(k) * r;
		}
	}

	public float getY() {
		return y;
	}
}
