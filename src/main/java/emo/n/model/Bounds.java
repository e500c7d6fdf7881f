/*
 * Mutable rectangle of float left, top, width and height, all starting at 0 and never checked.
 * TextRun.paint rounds each one by adding 0.5 and truncating, so 10.5 becomes 11.
 */
package emo.n.model;

/**矩形参数类*/
public class Bounds {
	
	private float left;
	private float top;
	private float width;
	private float height;
	
	public float getLeft() {
		return left;
	}
	public void setLeft(float left) {
		this.left = left;
	}
	public float getTop() {
		return top;
	}
	public void setTop(float top) {
		this.top = top;
	}
	public float getWidth() {
		return width;
	}
	public void setWidth(float width) {
		this.width = width;
	}
	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	
	
}
