/*
 * Holds a color as HSV components with an X/Y position; setting the position copies the three
 * components and recomputes the packed ARGB color.
 */
package app.colorpicker;

import android.graphics.Color;

public final class HsvColor {
	public final float[] hsv = new float[3];
	public float positionY;
	public float[] adjustedHsv;
	public float positionX;
	public int color;

	public HsvColor(float positionX, float positionY, float[] hsv) {
		this.setHsvPosition(positionX, positionY, hsv);
	}
	/**
	 * After the first call the same array is returned and overwritten, so a caller's earlier
	 * result changes too.
	 */
	public final float[] getHsvWithValue(float value) {
		float[] realH = this.adjustedHsv;
		float[] redX = this.hsv;
		float[] t1;
		if (realH == null) {
			t1 = redX.clone();
		} else {
			t1 = realH;
		}
		t1[0] = redX[0];
		t1[1] = redX[1];
		t1[2] = value;
		this.adjustedHsv = t1;
		return t1;
	}

	public final void setHsvPosition(float f, float f2, float[] hsv) {
		this.positionX = f;
		this.positionY = f2;
		float[] rI = this.hsv;
		rI[0] = hsv[0];
		rI[1] = hsv[1];
		rI[2] = hsv[2];
		this.color = Color.HSVToColor(rI);
	}
}
