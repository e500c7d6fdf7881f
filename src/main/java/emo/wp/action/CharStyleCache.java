/*
 * Holds character attribute sets in static caches kept apart by application type: types 0, 2 and 3
 * each get their own, and every other type shares one default cache. Each cache is a 1×2 array,
 * with the primary set in [0][0] and the secondary set in [0][1]. An instance bound to a
 * WpEditView also finds the font and font size at a document offset by walking layout runs, and
 * fills caller-supplied position slots along the way. The methods that read wpDocument need an
 * instance built with a component, because setComponent alone does not load the document or the
 * style manager.
 */
package emo.wp.action;

import com.android.java.awt.Color;
import com.android.java.awt.Font;

import emo.main.MainApp;
import emo.text.handler.WpEditView;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.wp.layout.LineBreaker;
import emo.wp.layout.ParagraphBlock;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

import java.lang.reflect.Array;

/**
 * 缓存字符属性相关信息
 */
public class CharStyleCache {

	/**
	 * Set only by init, and only when a component was passed to the constructor.
	 */
	private WPDocument wpDocument;

	private AttributeArraySet attributes;

	private AttrStyleManager styleManager;

	/**
	 * Static, so it is shared by every instance; release on any instance clears it for all of
	 * them.
	 */
	private static DocumentModel document;

	private int[] cachedIndexes;

	/**
	 * One stored value per application type; getTypeValue and setTypeValue pick the slot from
	 * MainApp.getApplicationType().
	 */
	private static int valueType2, valueType0,valueType3;
	
	private static int defaultValue;
	
	public int index = -1;

	/**
	 * Created on demand by getCacheArray, so it stays null until something stores into it.
	 */
	private static AttributeArraySet[][] cacheType2;
	
	private static AttributeArraySet[][] cacheType0;

	private static AttributeArraySet[][] cacheType3;
	
	private static AttributeArraySet[][] cacheDefault;

	/**
	 * applyAttributes visits these keys in this order.
	 */
	public static final short[] attrKeys = { -287, 62, 151, -304, -302,
			106, 107, -306, -305, -303, -301, -299, -298, -297, -296, -295,
			-294, -290, -293, -292, -279, 16428, -487, -488, -489 };

	private AttributeArraySet tempAttr = new AttributeArraySet();

	private boolean dirty = true;

	private boolean enabled = true;

	/**
	 * getLength returns markEnd minus markStart, which is negative if the end was set before the
	 * start.
	 */
	private long markStart, markEnd, markPos;

	private Color color;

	private WpEditView component;

	/**
	 * 创建一个新的 <code>CharStyleCache</code> 对象。
	 */
	public CharStyleCache() {
		init();
	}

	public CharStyleCache(WpEditView component) {
		this.component = component;
		init();
	}

	public static void setDocument(DocumentModel doc) {
		document = doc;
	}
	
	/**
	 * 按应用类型返回缓存数组（0、2、3 各自独立，其余共用默认缓存）
	 */
	public static AttributeArraySet[][] getTypeCache(){
		// May return null when the cache for the current type has not been created yet.
		int type = MainApp.getApplicationType();
		return type == 0 ? cacheType0 :
			(type == 2 ? cacheType2 : 
				(type == 3 ? 
						cacheType3 : cacheDefault));
	}

	/**
	 * 获取当前文档
	 */
	public static DocumentModel getDocument() {
		return document;
	}

	/**
	 * 返回就绪标志
	 * 
	 * @return 就绪标志
	 */

	public static boolean isReady() {
		return CharStyleCache.ready;
	}

	private static boolean ready = false;

	/**
	 * 初始化
	 */
	private void init() {
		// Always created, even without a component; the document and style manager are only loaded
		// when a component is present.
		attributes = new AttributeArraySet();
		if (component == null)
			return;
		wpDocument = (WPDocument) component.getDocument();
		styleManager = wpDocument.getAttributeStyleManager();
	}

	/**
	 * 返回指定位置所在字符的字号
	 * 
	 * @param position
	 *            指定的位置
	 * @return 字号
	 */
	public float getFontSizeAt(long position) {
		long areaStart = wpDocument.getAreaStartOffset(position);
		long paraStart = wpDocument.getParagraph(position).getStartOffset(wpDocument);

		// The font size is read from the character before position, so at an area or paragraph
		// start position is moved forward to read the character at the start itself. Example: a
		// paragraph starts at 100, so 100 becomes 101 and the leaf at 100 is read; position 105
		// reads the leaf at 104.
		if (position == areaStart || position == paraStart) // 位于区域或段落起始位置时，取下一个位置的字符
			position += 1;

		DocumentModel model = component.getDocument();

		return model.getAttributeStyleManager().getFontSize(model.getLeaf(position - 1).getAttributes());
	}

	/**
	 * 获取类型值
	 * 
	 * @return int
	 */
	public int getTypeValue() {
		// Header components and component type 7 always get 0, whatever value is stored.
		if (EditOps.isHeaderType(component.getComponentType())
				|| component.getComponentType() == 7)
			return 0;
		
		int type = MainApp.getApplicationType();
		return type == 0 ? valueType0 :
			(type == 2 ? valueType2 : 
				(type == 3 ? 
						valueType3 : defaultValue));
	}

	/**
	 * 返回指定位置处文本的字体，并在 paraY 中填入相应的位置信息
	 */
	public Font getFontAt(long point, boolean isBelow, float[] paraY) {
		TextRun newRun, newDrawRun;
		newRun = newDrawRun = TextLayout.findRunAt(component, point, isBelow);

		if (newDrawRun != null) {
			// If the run's page count is not 1, switch to the run ending at point, then step back
			// to the previous run when it has page count 40, the root still reaches point, and
			// that run starts at or after point.
			if (newDrawRun.getPageCount() != 1) {
				newRun = newDrawRun.getRunEndingAt(point, isBelow);

				newDrawRun = newRun.getPrevious();

				if (newDrawRun != null
						&& newDrawRun.getPageCount() == 40
						&& newRun.getRoot() != null
						&& newRun.getRoot().getLastOffset(wpDocument) >= point
						&& newDrawRun.getStartOffset2(wpDocument) >= point) {

					newRun = newDrawRun;
				}
			}

			if (newRun != null) {

				long runLastOff = newRun.getLastOffset(wpDocument);
				// change is true only when point maps to neither the run's last offset nor,
				// through the edit offset, to it; findLeafAfter receives it.
				boolean change = point != runLastOff
						&& EditHelper.getEditOffset(component, point) != runLastOff;

				long run2StartOff = newRun.getStartOffset2(wpDocument);
				TextRun leafRun;
				// When the run starts more than 200 past point (start 450, point 200 gives 250), a
				// duplicate of the run is used instead of a leaf search.
				if (run2StartOff - point > 200) {
					leafRun = newRun.duplicate();
				} else {
					leafRun = ((ParagraphBlock) newRun).findLeafAfter(point,
							change);
				}
				if (leafRun != null && leafRun instanceof StyledRun) {
					if (leafRun.getPageCount() == 21) {
						boolean searchBefore = point != runLastOff;

						// A leaf with page count 21 makes the method retry at point + 1, except
						// when point is the run start or the start is exactly one past the last
						// offset.
						if (point != run2StartOff && run2StartOff - runLastOff != 1)
							return getFontAt(point + 1, searchBefore, paraY);
					}

					short align = newRun.getFormat();
					// paraY needs at least two slots, and a third is filled only when present.
					// This branch uses the X extent with a strict comparison, while the other
					// branch uses Y and height with a tolerance of 1.
					if (align != 0 && align != 1) {
						paraY[0] = leafRun.getX();
						// the run's width: this branch's twin of the other one's getHeight (x, the
						// horizontal extent getDescentOf(0) and getSpan against y, getDescentOf(1)
						// and getTop there)
						float asc = newRun.getWidth();
						paraY[1] = newRun.getDescentOf((byte) 0);

						if (paraY[1] < asc)
							paraY[0] = -newRun.getSpan();

						if (paraY.length > 2) {
							// For align 2 the third slot is measured from the far edge: the width
							// minus descent3.
							if (align == 2)
								paraY[2] = newRun.getWidth() - ((ParagraphBlock) newRun).getDescent3();
							else
								paraY[2] = ((ParagraphBlock) newRun).getDescent3();
						}

					} else {
						paraY[0] = leafRun.getY();
						float height = newRun.getHeight();
						paraY[1] = newRun.getDescentOf((byte) 1);

						if (paraY[1] + 1 < height)
							paraY[0] = -newRun.getTop();

						if (paraY.length > 2)
							paraY[2] = ((ParagraphBlock) newRun).getDescent3();
					}
					StyledRun run = (StyledRun) leafRun;
					Font fontd = null;
					// An empty run yields the default font rather than its own: the font of the
					// composite's normal (western) metrics, the ones its leading and advances use.
					if (run.isEmpty()) {
						fontd = run.getFont().getNormalFont();
					} else {
						fontd = run.getFont().getFont();
					}
					
					return fontd;
				}
			} else {
				return null;
			}
		} else {
			// With no run found, only paraY[0] is reset, and the method returns null.
			paraY[0] = 0;
		}

		// Also reached when the leaf is null or not a StyledRun.
		return null;
	}

	/**
	 * 设置类型值
	 * 
	 * @param type
	 *            类型
	 */
	public void setTypeValue(int type) {
		int t = MainApp.getApplicationType();
		// Unlike getTypeValue there is no header check, so a header component still writes the
		// slot that getTypeValue skips for it.
		if (t == 0) {
			valueType0 = type;
		}else if(t==2){
			valueType2 = type;
		}else if(t==3){
			valueType3 = type;
		}else  {
			defaultValue = type;
		}
		
	}

	/**
	 * 设置颜色值
	 * 
	 * @param color
	 *            颜色
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * 相关组件
	 * 
	 * @param component
	 */
	public void setComponent(WpEditView component) {
		this.component = component;
	}

	public void setPrimaryAttr(AttributeArraySet primary) {
		// Goes through getCacheArray, so the cache is created if needed.
		getCacheArray()[0][0] = primary;
	}
	
	public void applyAttributes(TextAttributes ret, TextAttributes bck) {
		DocumentModel doc = component.getDocument();
		AttrStyleManager ast = doc.getAttributeStyleManager();
		
		AttributeArraySet attr = new emo.text.style2.AttributeArraySet(ret, doc);
		
		for (int i = 0; i < attrKeys.length; i++) {
		
			// bck may be null. Each key's merged value decides what is kept in attr, a set built
			// from ret.
			int v = ast.getAttribute(ret.getAttributes(doc), bck == null ? null : bck.getAttributes(doc), attrKeys[i]);

			switch(attrKeys[i]) {
			case -296:
				// This key is handled by setDecorateType alone and skips the range removal below.
				ast.setDecorateType(attr, v);
				continue;
			case 62:
				// A negative value clears shading, or both borders for key 151, before the range
				// removal.
				if(v<0)
					ast.setCharShading(attr, null);
				break;
			case 151:
				if(v<0){
					ast.setCharBorder(attr, null);
					ast.setCharBorderTwo(attr, null);
				}
				break;
			}
			AttrStyleHelper.removeAttributeRange(attr,  attrKeys[i], v);
		}
		// These keys are removed unconditionally, whatever values the loop produced.
		attr.removeAttribute(16040);
		attr.removeAttribute(16369);
		attr.removeAttribute(16370);
		attr.removeAttribute(-282);
		attr.removeAttribute(-277);
		// the combined-line attributes (-487..-489) dropped, as insertBreak drops them
		if(ast.getDoubleline(attr)>0)
			(LineBreaker.getInstance()).applyEmphasis(attr, doc);
		
		attr.removeAttribute(-274);
		attr.removeAttribute(111);
		attr.removeAttribute(110);
		attr.removeAttribute(-276);
		attr.removeAttribute(-275);
		attr.removeAttribute(32733);
		attr.removeAttribute(16043);
		attr.removeAttribute(32728);
		attr.removeAttribute(-9);
		attr.removeAttribute(32732);
		attr.removeAttribute(109);
		
		// Replaces only the primary slot; the secondary set is left unchanged.
		getCacheArray()[0][0] = attr;
	}

	public void setStart(long point) {
		markStart = point;
	}

	/**
	 * 返回标记的长度（setStart 与 setEnd 之间）
	 */
	public long getLength() {
		return markEnd - markStart;
	}

	public void setSecondaryAttr(AttributeArraySet secondary) {
		// The three keys are removed from the caller's own set before it is stored; null is stored
		// as given.
		if(secondary != null) {
			secondary.removeAttribute(-311);
			secondary.removeAttribute(-48);
			secondary.removeAttribute(1);
		}
		getCacheArray()[0][1] = secondary;
	}

	public void setEnd(long point) {
		markEnd = point;
	}

	/**
	 * 返回当前应用类型的缓存数组，不存在时创建
	 */
	public AttributeArraySet[][] getCacheArray() {
		AttributeArraySet[][] cacheArray = cacheDefault;
		int t = MainApp.getApplicationType();
		if (t == 0 ) {
			cacheArray = cacheType0;
		}
		else if(t==2){
			cacheArray = cacheType2;
		}else if(t==3){
			cacheArray = cacheType3;
		}
		
		// A new 1×2 array is made when the cache or its row is missing, and it is stored back into
		// the slot for the current type. Type 5, for example, uses cacheDefault.
		if (cacheArray == null || cacheArray[0] == null) {
			cacheArray = (AttributeArraySet[][]) Array.newInstance(AttributeArraySet.class, new int[] { 1, 2 });
			if(t == 0)
				cacheType0 = cacheArray;
			else if(t==2)
				cacheType2 = cacheArray;
			else if(t==3)
				cacheType3 = cacheArray;
			else cacheDefault = cacheArray;
		}
		return cacheArray;
	}

	/**
	 * 返回缓存的主属性
	 */
	public AttributeArraySet getPrimaryAttr() {
		// Reads without creating anything, so it returns null until some setter has run for the
		// current type.
		AttributeArraySet[][] cacheArray = getTypeCache();
		return cacheArray != null && cacheArray.length != 0 ?
				cacheArray[0][0] : null;
	}
	
	public void setMarkPos(long markPos){
		this.markPos = markPos;
	}
	
	public AttributeArraySet getSecondaryAttr() {
		// Like getPrimaryAttr, this never creates the cache.
		AttributeArraySet[][] cacheArray = getTypeCache();
		if(cacheArray == null  || cacheArray.length == 0) {
			return null;
		}
		return cacheArray[0][1];
	}

	/**
	 * 返回字体颜色
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * 释放
	 */
	public void release() {
		attributes = null;
		wpDocument = null;
		tempAttr = null;
		cachedIndexes = null;
		component = null;
		styleManager = null;
		// The static caches and type values survive this call; only the instance references and
		// the shared document are dropped.
		document	=	null;
	}

}
