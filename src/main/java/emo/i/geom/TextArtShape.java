/*
 * A word-art shape. It keeps text attributes (size, bold, italic, font name) in one record of the
 * sheet's shared attribute store. Shape attributes such as the preset, vertical mode, flips and
 * alignment sit in a second record keyed by the shared attribute index. A setter writes to the
 * store, takes the key the store returns, and switches the shape to that key; many setters then
 * mark a lazily created PathTextLayout with state flags. buildOutline passes the layout the
 * control points as fractions of the frame, then centres and flips the result, and getPath caches
 * the outline's bounds. The clone, move, open, save and clear methods keep the text record
 * referenced in the correct store.
 */
package emo.i.geom;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.android.java.awt.Font;
import com.android.java.awt.Point;
import com.android.java.awt.geom.AffineTransform;

import emo.hit.HandleFactory;
import emo.hit.editor.ObjectEditor;
import emo.shape.BaseShape;
import emo.draw.shape.ShapeObject;
import emo.ebeans.Theme;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.DoorsObject;
import emo.sheet.SheetData2;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import emo.text.font.FontFileParseKit;
import emo.text.font.TextFontCache;
import emo.unit.UnitUtil;

import unnamed.Bounds;
import unnamed.Point2D;
import unnamed.GlyphSource;
import unnamed.PathBuilder;

/**
 * 艺术字
 * @see {@link #setPresetIndex(int)}
 */
public final class TextArtShape extends BaseShape {

	/**
	 * Each control point's position as a fraction of the frame, filled by updateNormalizedPoints
	 * and setPointFrom. The arrays are reallocated whenever the point count changes.
	 */
	protected transient float normX[];
	protected transient float normY[];

	
	/**
	 * Key of the text-attribute record in sharedAttrs. Values below 1 are treated as having no
	 * record (see isValidAttr and clear).
	 */
	protected transient int textAttrIndex;
	
	/**
	 * Store of the sheet's parent editor. Every accessor reads it, so it must be switched whenever
	 * the sheet changes, as clone, prepareMove and adjustAfterOpen do.
	 */
	protected transient SheetData2 sharedAttrs;

	transient PathTextLayout layout;
	/**
	 * The word-art text. It is set through setText4 and appended after the base bytes in getBytes.
	 */
	private String text2;
	

	public TextArtShape() {
	}

	public TextArtShape(ObjectEditor editor, AuxSheet sheet) {
		this(editor, sheet, 1);
	}

	public TextArtShape(ObjectEditor editor, AuxSheet sheet, int index) {
		// sharedAttrs is assigned before any setter runs, because every setter reads it. When an
		// editor is given, its custom word-art library value is stored first. setPreset then
		// copies the preset geometry, and the font size starts at 36.
		super(sheet);
		assert sheet != null : "sheet can't be null";
		SheetData2 shared = sheet.getParent().getEditor();
		sharedAttrs = shared;
		
		if (editor != null) {
			int value = shared.nopKey(268435476, this.getSharedAttrIndex(),
					-32766, editor.getCustomWordArtLib());
			updateSharedAttr(value);
		}
		
		setPreset(index);
		// set default values
		setGeometryDirty(false);
		setFontSizeValue(36);
	}

	public static String getDefaultFontName() {
		return Theme.defaultFontName;
	}
	
	private void updateNormalizedPoints() {
		// This also stores the points in the points field. A zero width or height is replaced by
		// ±1, with the sign following the flip, so the division below cannot divide by zero.
		Point[] pts = points = getPoints();
		int pointCount = pts.length;
		float width = Math.round((right - left) * 100 / 100);
		float height = Math.round((bottom - top) * 100 / 100);
		if (width == 0) {
			width = isFlipX()? -1: 1;
		}
		if (height == 0) {
			height = isFlipY()? -1: 1;
		}
		if (normX == null || pointCount != normX.length) {
			normX = new float[pointCount];
			normY = new float[pointCount];
		}
		for (int i = 0; i < pointCount; i++) {
			// Each value is a two-decimal fraction of the frame: a point 25 units right of left in a
			// 100-wide frame gives 0.25.
			normX[i] = Math.round((pts[i].getX() - left) / width * 100.0) / 100f;
			normY[i] = Math.round((pts[i].getY() - top) / height * 100.0) / 100f;
		}
	}

	private void applyPreset(int index, boolean clear) {
		int type;
		// Indices 1–18 and 21–38 map to handle type index + 0x87, 39 and 40 map to index + 0x73,
		// and anything else maps to index + 0x9b. For example, index 5 gives 140. The shape copies
		// a clone of the factory's default handle of that type and keeps its own type.
		if ((index < 1 || index > 0x12) && (index < 0x15 || index > 0x26)) {
			if (index == 0x27 || index == 0x28) {
				type = index + 0x73;
			} else {
				type = index + 0x9b;
			}
		} else {
			type = index + 0x87;
		}
		BaseShape preset = (BaseShape) HandleFactory.createHandleDefault(type).clone();
		copyFromKeepType(preset, clear);
	}
	
	/**
	 * Switches to the given shared attribute index if it differs from the current one.
	 */
	private void updateSharedAttr(int key) {
		// Setting the index only when the key differs avoids registering the same index again.
		int index = this.getSharedAttrIndex();
		if (key != index) {
			setSharedAttrIndex(sharedAttrs, key, sheet.getID(), sheet.getID());
		}
	}

	public int getShapeKind() {
		return 1;
	}

	@Override
	public PathBuilder getPath() {
		applyPendingChanges();
		// The frame is normalized to positive width and height; for example x = 100 with width -40
		// becomes x = 60 with width 40. It is then widened to cover the outline's bounds. The
		// result is cached until the path is marked dirty.
		if (cachedPath == null || isDirtyPath()) {
			Bounds.Insets2 elementBounds = getFrame();
			if (elementBounds.width < 0) { // flipX
				elementBounds.x += elementBounds.width;
				elementBounds.width = -elementBounds.width;
			}
			if (elementBounds.height < 0) { // flipY
				elementBounds.y += elementBounds.height;
				elementBounds.height = -elementBounds.height;
			}
			Path transformed = buildOutline();
			if (transformed != null) {
				RectF bounds = new RectF();
				transformed.computeBounds(bounds, true);
				elementBounds.add(bounds.left, bounds.top);
				elementBounds.add(bounds.right, bounds.bottom);
			}
			cachedPath = new PathBuilder(elementBounds);
			setDirtyPath(false);
		}
		return cachedPath;
	}

	public DoorsObject clone(AuxSheet srcSheet, int srcIndex, AuxSheet destSheet,
			int destIndex, int type, boolean sameDoc) {
		TextArtShape newObj = (TextArtShape) super.clone(srcSheet, srcIndex, destSheet, destIndex, type);

		SheetData2 srcSharedData = srcSheet.getParent().getEditor();
		SheetData2 destSharedData = destSheet.getParent().getEditor();
		// The copy's text index is set to 0 and then filled with the reference transferred into
		// the destination store, so the copy does not share the source's record key. Caches are
		// reset, and the layout is cloned rather than shared.
		newObj.textAttrIndex = 0;
		int copiedIndex = SheetData2.transferCellOpt(srcSharedData, destSharedData, 268435470, textAttrIndex, type);
		newObj.transferAttrs(srcSharedData, destSharedData, copiedIndex, type, type);
		newObj.sheet = destSheet;
		newObj.sharedAttrs = destSharedData;
		newObj.cachedBounds = null;
		newObj.normY = null;
		newObj.normX = null;
		if (layout != null) {
			newObj.layout = (PathTextLayout) layout.clone();
		} else {
			newObj.layout = null;
		}

		return newObj;
	}

	public void setFontSize(float size) {
		int index = getSharedAttrIndex();
		// The size is written to the shape record, in the entry that getRotationValue reads, and
		// the layout is then flagged with state 1.
		int key = sharedAttrs.setNumberAt(268435476, index, -432, size);
		updateSharedAttr(key);
		
		markAllDirty();

		getLayout().setStateFlags(1);
	}

	public void setPreset(int index) {
		setPresetWithRefresh(index, true);
	}

	public void setPresetWithRefresh(int index, boolean refresh) {
		int index2 = getSharedAttrIndex();
        int refId = -434;
        int key = sharedAttrs.nopKey(268435476, index2, refId, index);
		updateSharedAttr(key);
        
		// With refresh false, only the preset value is stored, and the geometry and layout are
		// left unchanged.
		if (refresh) {
			applyPreset(index, false);
			getLayout().setStateFlags(2);
		}
	}

	public void applyFont(Font value) {
		if (value == null)
			return;

		// Sizes above 1638 after division by UnitUtil.pixelScale are replaced by 6. File fonts
		// compare the raw size against pixelScale × 1638, which is the same test. The stored size
		// is always the divided value p, even when the loaded font was replaced. For example,
		// pixelScale 2 and size 40 store 20.
		float size = value.getSize();
		float p;
		if (FontFileParseKit.isFileFont(value.getFamily())) {
			if (size > UnitUtil.pixelScale * 1638) {
				font = TextFontCache.loadSystemFont(value.getFamily(), value.getStyle(), UnitUtil.pixelScale * 6);
			} else {
				font = TextFontCache.loadSystemFont(value.getFamily(), value.getStyle(), size);
			}
			p = size / UnitUtil.pixelScale;
		} else {
			p = size / UnitUtil.pixelScale;
			if (p > 1638) {
				font = TextFontCache.getNamedFont(value.getFamily(), value.getStyle(), 6);
			} else {
				font = value;
			}
		}

		setFontNames(value.getName(), value.getName());
		setFontSizeValue(p);

		setBold(value.isBold());
		setItalic(value.isItalic());

		getLayout().setStateFlags(1);
		markAllDirty();
	}

	@Override
	public void setPointFrom(Point2D p, int index) {
		// Only the moved point's fractions are updated, and unlike updateNormalizedPoints they are
		// not rounded. If the point count changed, the new arrays keep zeros for the other points
		// until the next rebuild.
		super.setPointFrom(p, index);
		Point[] pts = getPoints();
		Point2D np = pts[index];

		int pointCount = pts.length;
		if (normX == null || pointCount != normX.length) {
			normX = new float[pointCount];
			normY = new float[pointCount];
		}
		normX[index] = (float) ((np.getX() - left) / (right - left));
		normY[index] = (float) ((np.getY() - top) / (bottom - top));

		getLayout().setStateFlags(2);
	}

	public final void transferAttrs(SheetData2 srcData, SheetData2 desData, int count, int offset, int source) {
		// getAttrType returns a positive constant in this final class, so the reference in the
		// source store is always replaced by one in the destination store.
		if (getAttrType() > 0) {
			textAttrIndex = SheetData2.replaceCellRef(268435470, textAttrIndex, offset, srcData,
											268435470, count, source, desData);
		}
	}
	
	@Override
	public void applyType(ShapeObject type, int cmd) {
		shapeType = cmd;
	}

	public void setFontNames(String nameA, String nameB) {
		// An East Asian (CJK) font name given first is moved to second place, the East Asian
		// font's. Both setters write entry 107, so the name passed to setFontNameB is the one kept.
		if (FontFileParseKit.isCjkFont(nameA)) {
			setFontNameA(nameB);
			setFontNameB(nameA);
		} else {
			setFontNameA(nameA);
			setFontNameB(nameB);
		}
	}

	public boolean hasOutlineFill() {
		int index = getSharedAttrIndex();
		// This reads the same shape-record entry that setLocked4 writes.
		return sharedAttrs.findOrderedRef(268435476, index, -67) == 1;
	}

	public String getFontName2() {
		return (String) sharedAttrs.fetchObject(268435470, textAttrIndex, 107, 536870972);
	}

	public String getText3() {
		return text2;
	}
	

	/**
	 * The box extents as stored: negative when the box is flipped (buildOutline takes the absolute
	 * values).
	 */
	public float getShapeWidth() {
		return right - left;
	}

	public float getShapeHeight() {
		return bottom - top;
	}

	public float getFontSizeValue() {
		// NaN means no size is stored, and 36 is used in that case.
		float f = sharedAttrs.numberValue(268435470, textAttrIndex, 
											-304);
		return Float.isNaN(f) ? 36 : f;
	}

	public boolean isBold() {
		return sharedAttrs.findOrderedRef(
				268435470, textAttrIndex, -306) == 1;
	}

	public boolean isItalic() {
		return sharedAttrs.findOrderedRef(
				268435470, textAttrIndex, -305) == 1;
	}

	public Font getFont() {
		// The font is built lazily from the stored bold, italic, name and size, and is cached
		// until applyFont or release. A file font is loaded at size × pixelScale, and a named font
		// at the stored size. When no name is stored, the theme default is used.
		if (font == null) {
			int style = Font.PLAIN;
			if (isBold()) {
				style |= Font.BOLD;
			}
			if (isItalic()) {
				style |= Font.ITALIC;
			}

			String fontName2 = getFontName2();
			if (fontName2 == null) {
				fontName2 = getDefaultFontName();
			}

			if (!FontFileParseKit.isFileFont(fontName2)) {
				font = TextFontCache.getNamedFont(fontName2, style, getFontSizeValue());
			} else {
				font = TextFontCache.loadSystemFont(fontName2, style, getFontSizeValue() * UnitUtil.pixelScale);
			}
		}

		return font;
	}

	public void updateBounds() {
		// scaleX and scaleY keep the signed extents. The frame is resized to the layout's widest
		// line and total height, and on a flipped axis the opposite edge moves instead. For
		// example, left 100 and right 40 (scaleX -60) with maxWidth 50 give a new left of 90, and
		// the right edge stays at 40. halfWidth() reads the value stored by setPresetWithRefresh.
		this.scaleX = right - left;
		this.scaleY = bottom - top;

		int halfWidth = halfWidth();
		float maxWidth = getLayout().getMaxWidth(this, halfWidth);
		float totalHeight = getLayout().getTotalHeight(this, halfWidth);

		if (scaleX >= 0 && scaleY >= 0) {
			setBottomRight(left + maxWidth, top + totalHeight);
		} else if (scaleX < 0 && scaleY > 0) {
			setTopLeft(left - (Math.abs(scaleX) - maxWidth), top);
			setBottomRight(right, bottom - (Math.abs(scaleY) - totalHeight));
		} else if (scaleX > 0 && scaleY < 0) {
			setTopLeft(left, top - (Math.abs(scaleY) - totalHeight));
			setBottomRight(right - (Math.abs(scaleX) - maxWidth), bottom);
		} else {
			setTopLeft(left - (Math.abs(scaleX) - maxWidth), top - (Math.abs(scaleY) - totalHeight));
		}
	}

	public PathTextLayout getLayout() {
		if (layout == null) {
			layout = new PathTextLayout();
		}

		return layout;
	}

	public void setText4(String s) {
		// A null text is ignored, so the current text and layout state stay as they are.
		if (s != null) {
			text2 = s;
			markAllDirty();
			getLayout().setStateFlags(1);
		}
	}

	/**
	 * 创建的是一个新的轮廓
	 */
	public Path buildOutline() {
		updateNormalizedPoints();
		PathTextLayout layout = getLayout();
		// The layout gets the absolute extents. Its path is then moved so that the centre of its
		// bounds lies on the frame's centre, and mirrored about that centre for each flip. Each
		// call returns a new Path.
		Path path = layout.getPath(this, normX, normY, Math.abs(getShapeWidth()), Math.abs(getShapeHeight()));
		if (path == null) {
			return null;
		} else {
			RectF bounds = new RectF();
			path.computeBounds(bounds, false);
			Matrix matrix = new Matrix();
			Path tp = new Path();
			matrix.setTranslate((left + right) / 2 - bounds.centerX(), (top + bottom) / 2 - bounds.centerY());
			if (isFlipX() || isFlipY()) {
				float sx = isFlipX() ? -1 : 1;
				float sy = isFlipY() ? -1 : 1;
				matrix.postScale(sx, sy, (left + right) / 2, (top + bottom) / 2);
			}
			path.transform(matrix, tp);
			return tp;
		}
	}

	public void setVertical(boolean value) {
		int index = getSharedAttrIndex();
		int key = sharedAttrs.nopKey(268435476, index, -362, value ? 1 : 0);
		updateSharedAttr(key);
		
		getLayout().setStateFlags(1);
	}

	public void setFlipX2(boolean value) {
		int index = getSharedAttrIndex();
		// setFlipX2 marks the shape and layout dirty. setFlipY2 and setLocked4 only store their
		// value.
		int key = sharedAttrs.nopKey(268435476, index, -433, value ? 1 : 0);
		updateSharedAttr(key);

		markAllDirty();
		getLayout().setStateFlags(2);
	}

	public void setFlipY2(boolean value) {
		int index = getSharedAttrIndex();
		int key = sharedAttrs.nopKey(268435476, index, -431, value ? 1 : 0);
		updateSharedAttr(key);
	}

	public void setLocked4(boolean value) {
		int index = getSharedAttrIndex();
		int key = sharedAttrs.nopKey(268435476, index, -67, value ? 1 : 0);
		updateSharedAttr(key);
	}
	
	@Override
	public int getAttrType() {
		return 268435476;
	}

	@Override
	public void prepareMove(AuxSheet srcSheet, int srcIndex, AuxSheet desSheet,
										int desIndex, int type, int action) {
		super.prepareMove(srcSheet, srcIndex, desSheet, desIndex, type, action);

		SheetData2 srcData = srcSheet.getParent().getEditor();
		SheetData2 destData = desSheet.getParent().getEditor();
		// The old reference is released in the source data and the new one is recorded in the
		// destination data before sharedAttrs is switched.
		textAttrIndex = SheetData2.replaceCellRef(268435470, textAttrIndex, srcSheet.getID(), srcData,
				268435470, SheetData2.transferCellIdx(srcData, destData, 
				268435470, textAttrIndex, type, action), desSheet.getID(), destData);
		this.sheet = desSheet;
		this.sharedAttrs = destData;
	}

	public void setTextAlign(int align) {
		int index = getSharedAttrIndex();
		int key = sharedAttrs.nopKey(268435476, index, -329, align);
		updateSharedAttr(key);
		
		markAllDirty();
		getLayout().setStateFlags(2);
	}
	

	public void setSharedAttrIndex2(int i) {
		this.setSharedAttrIndex(sharedAttrs, i, sheet.getID(), sheet.getID());
	}

	@Override
	public void adjustAfterOpen(AuxSheet sheet, int index, int toType) {
		// sheet and sharedAttrs are rebound first, because readAttr reads them. The text index is
		// taken from entry 10 of the shape record, which adjustBeforeSave writes. The preset is
		// applied again with clear set to true before the base class runs.
		this.sheet = sheet;
		sharedAttrs = this.sheet.getParent().getEditor();
		this.textAttrIndex = readAttr(10);
		
		int preset = halfWidth();
		applyPreset(preset, true);
		
		super.adjustAfterOpen(sheet, index, toType);
	}

	@Override
	public void adjustBeforeSave(AuxSheet sheet, int index, int toType) {
		// The text index is written into entry 10 of the shape record only when it is at least 1
		// and valid, so adjustAfterOpen can recover it.
		if (isValidAttr(textAttrIndex)) {
			int attrIndex = getSharedAttrIndex();
			int i = sharedAttrs.nopKey(this.getAttrType(), attrIndex,
					10, this.textAttrIndex);
			setSharedAttrIndex2(i);
		}
		
		super.adjustBeforeSave(sheet, index, toType);
	}
	
	/* test attr index */
	private boolean isValidAttr(int k) {
		return k >= 1 && CellOps.isValidInt(k);
	}

	private int readAttr(int index) {
		int k = sharedAttrs.findOrderedRef(this.getAttrType(), this.getSharedAttrIndex(),
				index);

		// An invalid stored value is read as 0, meaning there is no text record.
		if (!CellOps.isValidInt(k)) {
			k = 0;
		}
		return k;
	}

	public int halfWidth() {
		// This reads the preset entry that setPresetWithRefresh writes.
		return sharedAttrs.findOrderedRef(268435476, getSharedAttrIndex(), 
				-434);
	}

	public void setFontSizeValue(float value) {
		// Each text setter goes through setAttrIndex, so the old text record reference is swapped
		// for the one the store returns.
		setAttrIndex(sharedAttrs.setNumberAt(268435470, textAttrIndex, 
				-304, value));
	}

	public void setBold(boolean value) {
		setAttrIndex(sharedAttrs.nopKey(268435470, textAttrIndex, 
								-306, value ? 1 : 0));
	}

	public void setItalic(boolean value) {
		setAttrIndex(sharedAttrs.nopKey(268435470, textAttrIndex, 
								-305, value ? 1 : 0));
	}

	public void setFontNameA(String value) {
		setAttrIndex(sharedAttrs.replaceValue(268435470, textAttrIndex, 
				107, value, 536870972));
	}

	public void setFontNameB(String value) {
		setAttrIndex(sharedAttrs.replaceValue(268435470, textAttrIndex, 
				107, value, 536870972));
	}

	public int halfHeight() {
		// This reads the entry that setTextAlign writes.
		return sharedAttrs.findOrderedRef(268435476, getSharedAttrIndex(), 
				-329);
	}

	/**
	 * Marks the layout path dirty when the size really changed.
	 */
	@Override
	protected void updateScaleAndFlip(float width, float height, boolean update) {
		// The old values are read before super.updateScaleAndFlip overwrites them. Changes up to 0.001 leave
		// the layout untouched.
		float oldScaleX = this.scaleX;
		float oldScaleY = this.scaleY;
		super.updateScaleAndFlip(width, height, update);
		if (Math.abs(oldScaleX - width) > 0.001 || Math.abs(oldScaleY - height) > 0.001) {
			getLayout().setStateFlags(2);
		}
	}
	
	@Override
	public int getDoorsObjectType() {
		return 1855488;
	}
	

	public boolean computeRotation() {
		int index = getSharedAttrIndex();
		return sharedAttrs.findOrderedRef(268435476, index, -362) == 1;
	}

	public boolean isFlipX3() {
		return sharedAttrs.findOrderedRef(268435476, getSharedAttrIndex(), 
				-433) == 1;
	}

	public boolean isFlipY3() {
		return sharedAttrs.findOrderedRef(268435476, getSharedAttrIndex(), 
				-431) == 1;
	}

	public float getRotationValue() {
		int index = getSharedAttrIndex();
		// This reads the shape-record entry that setFontSize writes.
		return sharedAttrs.numberValue(268435476, index, -432);
	}

	@Override
	public void release() {
		super.release();
		points = null;
		font = null;
		cachedBounds = null;
		layout = null;
	}

	@Override
	public byte[] getBytes(AuxSheet sheet, int index) {
		// adjustBeforeSave runs first so the base bytes include the text index. The text bytes are
		// appended after the base bytes, and adjustAfterSave then runs.
		adjustBeforeSave(sheet, -1, -1);
		ByteBuilder byteBuilder = new ByteBuilder();
		byte[] result = super.getBytes(sheet, index);
		if (result != null) {
			byteBuilder.appendAll(result);
		}
		byteBuilder.appendAll(Bytes.stringToBytes(text2));
		adjustAfterSave(sheet, -1, -1);
		return byteBuilder.toByteArray();
	}

	/* ---setting fields */
	public void setAttrIndex(int attrIndex) {
		// The old reference and the new one both belong to this sheet's id. The store returns the
		// key that becomes textAttrIndex.
		textAttrIndex = sharedAttrs.replaceRefs(268435470, textAttrIndex, sheet.getID(), 
				268435470, attrIndex, sheet.getID());
	}
	
	private transient Font font;

	private transient PathBuilder cachedBounds;
	
	/**
	 * The field starts at -1, so the first setPresetIndex call with any value from 0 upward flags
	 * the layout.
	 */
	private transient int lastPresetIndex = -1;

	static transient GlyphSource transformer;
	static {
		transformer = new GlyphSource(new AffineTransform(), true, true);
	}

	@Override
	public void clear(AuxSheet sheet, int index, int toIndex) {
		super.clear(sheet, index, toIndex);
		// A positive text index is released by replacing it with 0.
		if (this.textAttrIndex > 0) {
			setAttrIndex(0);
		}
	}

	@Override
	public DoorsObject clone(AuxSheet srcSheet, int srcIndex, AuxSheet destSheet, int destIndex,
			int toType) {
		// The five-argument clone always passes sameDoc as true.
		return clone(srcSheet, srcIndex, destSheet, destIndex, toType, true);
	}
	
	public void setPresetIndex(int value) {
		// Repeating the same index does nothing, so the layout is flagged only when the value
		// changes.
		if (lastPresetIndex != value) {
			lastPresetIndex = value;
			getLayout().setStateFlags(1);
		}
	}
}
