/*
 * Placeholder content that paints a cross and refuses all editing. paint draws both diagonals of
 * the scaled box. The edit, resize and attribute callbacks do nothing. hasContent reports true
 * even though getValue and getData return null. cloneObject and copy both produce the copy through
 * the superclass clone.
 */
package emo.draw.shape;

import android.view.View;

import emo.ebeans.base.EBeanBase;
import emo.sheet.AbstractAttr;

import unnamed.Graphics;

/**
 * 以交叉线绘制的占位对象
 */
public class CrossMarker extends AbstractAttr implements EBeanBase, ObjectEditor {

	@Override
	public View getEditor() {
		return null;
	}

	@Override
	public void paint(Graphics g, float x, float y, float width, float height,
			float dx, int totalCount, float xScale, float yScale,
			boolean isTool, int fillStyle, boolean staticLayer) {
		// Each end point is scaled on its own: a box at (10, 20) sized 30 by 40 with both scales 2
		// gives a line from (20, 40) to (80, 120), and the int casts truncate toward zero.
		g.drawLine((int) (x * xScale), (int) (y * yScale),
				(int) ((x + width) * xScale), (int) ((y + height) * yScale));
		// The second diagonal runs from bottom-left to top-right; dx, totalCount and the remaining
		// flags are ignored.
		g.drawLine((int) (x * xScale), (int) ((y + height) * yScale),
				(int) ((x + width) * xScale), (int) (y * yScale));

	}

	@Override
	public boolean isEditing() {
		return false;
	}

	@Override
	public boolean canEdit() {
		return false;
	}

	@Override
	public void beginEdit(View editor, float x, float y, float width,
			float height, double rotation, float borderWidth) {

	}

	@Override
	public void stopEdit(View editor) {

	}

	@Override
	public boolean hasContent() {
		return true;
	}

	@Override
	public int getContentType() {
		return 0;
	}

	@Override
	public void resetSize(float width, float height) {

	}

	@Override
	public void resetSize(float width, float height, float gap,
			float borderWidth, double rotation) {

	}

	@Override
	public void setSolidObject(Object obj) {

	}

	@Override
	public void fireAttrChange(int attr) {

	}

	@Override
	public int getAttrType() {
		return 0;
	}

	/**
	 * A placeholder holds no bean value: a copied shape gets a new marker (ShapeObject's copy puts
	 * a CrossMarker in place of a null value).
	 */
	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public byte[] getData() {
		return null;
	}

	@Override
	public Object cloneObject() {
		return copy();
	}

	@Override
	public int getDoorsObjectType() {
		return 37121;
	}

	public EBeanBase copy() {
		return (EBeanBase) super.clone();
	}

	@Override
	public void dispose() {
	}

}
