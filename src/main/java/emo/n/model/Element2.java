/*
 * Abstract drawable element. Subclasses implement paint, while this class holds shared state:
 * visibility (default true), alpha (default 255), bounds, colors, owner, trigger and an optional
 * six-value matrix. The matrix becomes an AffineTransform lazily, and buildShape builds the stroke
 * style on demand; both are transient.
 */
package emo.n.model;

import com.android.java.awt.Color;
import com.android.java.awt.geom.AffineTransform;

import unnamed.Graphics2D;
import unnamed.StrokeStyle;

public abstract class Element2 {

	private boolean visible = true;
	private int alpha = 255;

	private Bounds bounds;
	private float[] matrix;
	private String name;
	private Color color;
	private Color background;
	private Owner owner;
	private Trigger trigger;
	private transient AffineTransform transform;
	private transient StrokeStyle shape;
	private transient int hints;

	public void buildShape(float stroke, int endCap, int lineJoin, float miterlimit, float[] pattern, float offset) {
		// With lineJoin 0, a miter limit below 1 is rounded to a whole number first, so 0.4
		// becomes 0 and 0.6 becomes 1.
		if (lineJoin == 0 && miterlimit < 1.0F) {
			miterlimit = Math.round(miterlimit);
		}
		shape = new StrokeStyle(stroke, endCap, lineJoin, miterlimit, pattern, offset);
	}

	public void setHints(int hints) {
		this.hints = hints;
	}
	
	public void setColor(Color color) {
		this.color = color;
	}
	
	public abstract void paint(Graphics2D g2d, float scale);
	
	public void setTrigger(Trigger trigger) {
		this.trigger = trigger;
	}
	
	public void setBounds(Bounds bounds) {
		this.bounds = bounds;
	}

	public void setOwner(Owner owner) {
		this.owner = owner;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setMatrix(float[] matrix) {
		this.matrix = matrix;
	}

	public boolean isVisible() {
		return visible;
	}

	public AffineTransform getTransform() {
		// Built once from the first six matrix entries, which must exist; later calls return the
		// cached object, and with no matrix the result is null.
		if (this.transform == null && this.matrix != null) {
			this.transform = new AffineTransform(this.matrix[0], this.matrix[1], 
					this.matrix[2], this.matrix[3], 
					this.matrix[4], this.matrix[5]);
		}
		return this.transform;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	
	public void setBackground(Color background) {
		this.background = background;
	}

	public Bounds getBounds() {
		return bounds;
	}
	
	public Color getColor() {
		return color;
	}

	public Color getBackground() {
		return background;
	}

	public StrokeStyle getShape() {
		return shape;
	}
	
	public Owner getOwner() {
		return owner;
	}
	
}
