/*
 * Holds a shape's drawing style: an ARGB colour, stroke width, raw bytes, a value array and
 * bounds, with setters limited to the package and subclasses.
 */
package emo.shape2;

import android.graphics.Color;

import unnamed.PathBuilder;

public class ShapeStyle {
	private int color;
	private float strokeWidth;
	private byte[] data;
	private float left;
	private float[] values;
	private float top;
	private float right;
	private float bottom;
	private PathBuilder shader;

	public ShapeStyle(int color, float strokeWidth, byte[] data, float[] values) {
		this.color = color;
		this.strokeWidth = strokeWidth;
		this.data = data;
		this.values = values;
	}

	protected void setStrokeWidth(float w) {
		this.strokeWidth = w;
	}

	protected void setBounds(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	protected void setColor(int color) {
		this.color = color;
	}

	/**
	 * Replaces only the top byte of the ARGB colour, so 0x80FF0000 with alpha 255 becomes
	 * 0xFFFF0000. Bits of alpha above the eighth are shifted out of the int.
	 */
	protected void setAlpha(int alpha) {
		int r = color >> 16 & 0xff;
		int g = color >> 8 & 0xff;
		int b = color & 0xff;
		this.color = alpha << 24 | r << 16 | g << 8 | b;
	}

	protected int getColor() {
		return this.color;
	}

	protected int getShadowOffset() {
		// An opaque colour gives offset 0, and any alpha below 255 gives 25.
		return Color.alpha(this.color) == 255 ? 0 : 25;
	}

	protected float getStrokeWidth() {
		return this.strokeWidth;
	}

	protected float getLeft() {
		return left;
	}

	protected float getTop() {
		return top;
	}

	protected float getRight() {
		return right;
	}

	protected float getBottom() {
		return bottom;
	}

	public byte[] getData() {
		return this.data;
	}

	public float[] getValues() {
		return this.values;
	}

	/**
	 * Drops the arrays and shader but keeps colour, width and bounds.
	 */
	public void release() {
		data = null;
		values = null;
		shader = null;
	}
}
