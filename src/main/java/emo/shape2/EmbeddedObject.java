/*
 * Wraps a ShapeGroup drawing as an embedded object for a host shape, keeping the model, its
 * encoded bytes and a ShapeStyle. Either the bytes are produced by encoding the model with
 * StrokeCodec, or caller bytes are decoded into the model. setSolidObject attaches the host,
 * stores the bytes in the host's cell store and derives a style from the model when none was
 * given. With the first constructor, the style accessors therefore depend on setSolidObject or
 * setStyle being called first. paint draws the model onto an Android Canvas under the given
 * offset, zoom and rotation, and dispose releases everything.
 */
package emo.shape2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.sheet.AbstractAttr;
import emo.sheet.CellOps;
import emo.text.font.AndroidTextTarget;
import emo.text.font.DecoratedGraphics;
import unnamed.Graphics;

public class EmbeddedObject extends AbstractAttr implements ObjectEditor {
	private transient ShapeGroup model;
	private transient ShapeStyle style;
	private transient byte[] data;
	private transient ShapeObject editorHost;

	public EmbeddedObject(ShapeGroup m, byte[] data) {
		this.model = m;
		// Encodes the model only when no bytes are supplied. The style stays null here.
		this.data = data == null ? StrokeCodec.encode(m).toByteArray() : data;
	}

	public EmbeddedObject(byte[] data, ShapeStyle s) {
		this.data = data;
		// The model is always rebuilt from the given bytes, decoded with the flag false.
		this.model = StrokeCodec.decode(new ByteBuf(data), false);
		this.style = s;
	}

	public ShapeStyle getStyle() {
		return this.style;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.style.setStrokeWidth(strokeWidth);
	}

	public void setColor(int color) {
		this.style.setColor(color);
	}

	public void setStyle(ShapeStyle style) {
		this.style = style;
	}

	// Stores the data in the host's cell store, keeping its index under attribute 32656
	public void setCellData(byte[] data) {
		int idx;
		int type = 94;
		if (this.model != null) {
			idx = CellOps.getEncodedCellRef(this.others, 32656);
		} else {
			// Integer.MAX_VALUE marks that no cell index has been looked up or recorded.
			idx = Integer.MAX_VALUE;
		}

		if (this.model != null) {
			// With a recorded index, the stored object is replaced in place. Otherwise a new cell
			// object is added and its index saved in others, so later calls update the same entry.
			// editorHost must already be set.
			if (idx != Integer.MAX_VALUE) {
				this.editorHost.getCellStore().modifyCellObject(type, idx, data);
			} else {
				idx = this.editorHost.getCellStore().setCellObject(type, data);
				this.others = CellOps.setIntEntryNoFlags(this.others, 32656, idx, false);
			}
		} else if (idx != Integer.MAX_VALUE) {
			this.editorHost.getCellStore().modifyCellObject(type, idx, null);
		}
	}

	public void setAlpha(int a) {
		this.style.setAlpha(a);
	}

	/**
	 * Returns the style's bytes, not the ones kept by the constructor; getStoredData returns
	 * those.
	 */
	public byte[] getData() {
		return this.style.getData();
	}

	@Override
	public boolean canEdit() {
		return false;
	}

	@Override
	public void fireAttrChange(int id) {
	}

	public ShapeGroup getModel() {
		return this.model;
	}

	@Override
	public View getEditor() {
		return null;
	}

	@Override
	public int getContentType() {
		return 1001;
	}

	@Override
	public int getDoorsObjectType() {
		return 5701632;
	}

	public int getColor() {
		return this.style.getColor();
	}

	public float[] getValues() {
		return this.style.getValues();
	}

	@Override
	public void paint(Graphics g, float x, float y, float w, float h, float roundness, int mirror,
	        float zoomX, float zoomY, boolean raw, int absFlag, boolean dark) {
		Canvas canvas = null;
		// Only these two graphics types expose a Canvas, so for any other type paint draws
		// nothing.
		if (g instanceof DecoratedGraphics) {
			canvas = ((DecoratedGraphics) g).getCanvas();
		} else if (g instanceof AndroidTextTarget) {
			canvas = ((AndroidTextTarget) g).getAndroidCanvas();
		}
		if (canvas != null) {
			canvas.save();
			// Translates by the zoomed origin before scaling, so x and y are unzoomed. The
			// rotation by roundness degrees then pivots on the centre of w by h in scaled space.
			canvas.translate(x * zoomX, y * zoomY);
			canvas.scale(zoomX * 1.0F, zoomY * 1.0F);
			canvas.rotate(roundness, w / 1.0F / 2.0F, h / 1.0F / 2.0F);

			// As StrokeController.draw paints a stroke: a complex one (isComplex) with the stroke
			// paint of its first shape's line width; otherwise with the fill paint.
			if (this.model.isComplex(-1)) {
				Paint s = ShapeBinder.getStrokePaint(this.model.shapes.get(0).getStrokeStyle().x);
				this.model.draw(canvas, s);
			} else {
				this.model.draw(canvas, ShapeBinder.getFillPaint());
			}
			canvas.restore();
		}
	}

	@Override
	public void resetSize(float logicalW, float logicalH) {
	}

	@Override
	public void resetSize(float x, float y, float width, float height, double angle) {
	}

	public float getStrokeWidth() {
		return this.style.getStrokeWidth();
	}

	public int getShadowOffset() {
		return this.style.getShadowOffset();
	}

	@Override
	public void setSolidObject(Object obj) {
		// The host is set before setCellData, which reads the host's cell store.
		this.editorHost = (ShapeObject) obj;
		this.setCellData(this.data);
		if (this.style == null) {
			// Without a supplied style, one is built from the model.
			this.style = this.model.buildPath();
		}
		if (this.model.getListener() != null) {
			this.model.getListener().attach(obj);
		}
	}

	@Override
	public boolean isEditing() {
		return false;
	}

	@Override
	public void stopEdit(View v) {
	}

	@Override
	public void beginEdit(View v, float x, float y, float unitWidth, float unitHeight,
	        double angle, float paperWidth) {
	}

	@Override
	public boolean hasContent() {
		// Both the model and the bytes must be present.
		return this.model != null && this.data != null;
	}

	public byte[] getStoredData() {
		return this.data;
	}

	/**
	 * Releases the model and style, then clears every reference, so hasContent returns false
	 * afterwards.
	 */
	public void dispose() {
		if (this.model != null) {
			this.model.release();
			this.model = null;
		}
		if (this.style != null) {
			this.style.release();
			this.style = null;
		}
		this.editorHost = null;
		this.data = null;
	}
}
