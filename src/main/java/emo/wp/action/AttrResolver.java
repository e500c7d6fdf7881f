/*
 * Works out the text attributes that new typing should take at the caret or selection of a
 * WpEditView. updateSelection reads the caret's two ends, orders them and passes them to
 * resolveAttributes. resolveAttributes picks a logical offset, builds an AttributeArraySet from
 * that leaf's attributes and removes attributes that should not carry over, using the boundary
 * tests below. The result is kept in selection. markCaretMoved resolves once with caretMoved and
 * forceRefresh set, then sets needsUpdate so later updateSelection calls return early until reset
 * clears the flags.
 */
package emo.wp.action;

import emo.wp.funcs.WPEditUtil;
import com.android.java.awt.Color;

import emo.url.HyperLink;
import emo.pg.render.CellAttribute;
import emo.sheet.AuxSheet;
import emo.text.handler.EditorState;
import emo.text.handler.WpEditView;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.layout.LineBreaker;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;

import java.io.FileOutputStream;
import java.io.PrintWriter;

public class AttrResolver {

	/**
	 * While true, updateSelection returns without resolving; markCaretMoved sets it after its own
	 * resolve and reset clears it.
	 */
	boolean needsUpdate;

	/**
	 * Set by markCaretMoved. It lets a paragraph-start caret read the previous offset in
	 * resolveAttributes, and makes hasHyperlinkBoundary treat an exact link selection as a
	 * boundary.
	 */
	boolean caretMoved;

	WpEditView textView;

	/**
	 * Result of the last hyperlink boundary test made in resolveAttributes.
	 */
	boolean hasBoundary;

	/**
	 * Last resolved input attributes. resolveAttributes also returns it when no leaf exists at the
	 * logical offset, so it starts as an empty set rather than null.
	 */
	emo.text.style2.AttributeArraySet selection;

	boolean debugEnabled = false;

	/**
	 * While true, isHighlightBoundary never reports a boundary; set by markCaretMoved, cleared by
	 * reset.
	 */
	boolean forceRefresh;

	/**
	 * 构造函数
	 */
	public AttrResolver(emo.text.handler.WpEditView editor) {
		this.textView = editor;
		this.selection = new emo.text.style2.AttributeArraySet();
	}

	/**
	 * 查找脚注/尾注文本/终注的正确起始位置
	 */
	private long findNoteStart(long offset, long start, long end) {
		// Moves offset off note reference characters, but only when the leaf's note text type is
		// 1. It steps back leaf by leaf while getNoteType is 1; once the paragraph start is
		// reached it turns and steps forward by leaf end offsets. The start and end arguments are
		// not read. With no leaf the offset is returned unchanged.
		DocumentModel model = textView.getDocument();
		AttrStyleManager attrManager = model.getAttributeStyleManager();

		// 判断当前词素是否是脚注
		DocElement leaf = model.getLeaf(offset);
		if(leaf == null)
			return offset;
		int subentry = attrManager.getNoteType(leaf);
		int noteFlag = attrManager.getNoteTextType(leaf);
		// limit is the paragraph start; the backward walk never steps below it.
		long limit = model.getParagraph(offset).getStartOffset(model);
		if (subentry > 0 || noteFlag > 0) {
			if (noteFlag == 1) {
				offset = model.getLeafStartOffset(offset);
				if (offset > limit)
					--offset;
				leaf = model.getLeaf(offset);
				// Once cleared, the flag is never set again, so the walk changes direction at most
				// once.
				boolean isShouldMoveScriptWithFoot = true;
				while (attrManager.getNoteType(leaf) == 1) {
					// 到达段首后改为向后查找
					if (offset <= limit)
						isShouldMoveScriptWithFoot = false;
					if (isShouldMoveScriptWithFoot) {
						offset = model.getLeafStartOffset(offset);
						if (offset > limit) {
							--offset;
							leaf = model.getLeaf(offset);
						}
					} else {
						offset = model.getLeafEndOffset(offset);
						leaf = model.getLeaf(offset);
					}
				}

			}
		}
		return offset;

	}

	/**
	 * 计算指定范围处的输入属性
	 */
	private emo.text.style2.TextAttributes resolveAttributes(final long offsetY, final long offsetG, boolean changeShapeOffset) {
		// offsetY is the smaller end of the range and offsetG the larger. Returns null for
		// negative offsets, or when there is no root or paragraph at offsetY.
		DocumentModel doc = textView.getDocument();
		AttrStyleManager attrManager = doc.getAttributeStyleManager();
		if (offsetY < 0 || offsetG < 0 || doc.getRoot(offsetY) == null)
			return null;

		// 区域起始位置
		long st = EditHelper.getAreaStart(doc, offsetY);

		// 区域结束位置
		long end = EditHelper.getAreaEnd(doc, offsetY);
		// True when offsetY is the start of its area.
		boolean isOffsetNoDefAttribute = offsetY == st;
		emo.text.style2.DocElement root = doc.getParagraph(offsetY);
		if (root == null)
			return null;

		// 段落首偏移
		boolean isFirstOffsetInPara = root.getStartOffset(doc) == offsetY;

		long offset;
		// A collapsed caret reads the character before it; for example, a caret at 10
		// mid-paragraph reads offset 9. At an area or paragraph start it reads offsetY itself. The
		// exception is a paragraph start after the caret moved, when getBNIndex of the paragraph
		// is -1; that case still reads offsetY - 1.
		if (offsetY == offsetG) {
			if (!(isOffsetNoDefAttribute || isFirstOffsetInPara)) {
				offset = offsetY - 1;
			} else if (isFirstOffsetInPara && caretMoved && attrManager.getBNIndex(root) == -1)
				offset = offsetY - 1;
			else
				offset = offsetY;
		} else {
			// A selection takes the attributes of its first character.
			offset = offsetY;
		}

		// 按形状区域调整偏移
		if (changeShapeOffset && !EditOps.isHeaderType(textView.getComponentType())) {
			// Header component types skip the shape offset adjustment.
			offset = WPShapeUtil.adjustShapeOffset(doc, offset);
		}

		offset = this.findNoteStart(offset, st, end);
		if (debugEnabled)
			System.out.println("更新输入属性：物理位置:　" + offsetY + "逻辑位置：" + offset);
		DocElement docElement = doc.getLeaf(offset);
		// 光标一直显示初始默认
		if (docElement == null) {
			// With no leaf at the logical offset, the previously stored selection is returned as
			// it is.
			return selection;
		}
		emo.text.style2.AttributeArraySet attr = new emo.text.style2.AttributeArraySet(docElement.getAttributes(), doc);

		// Component type 7 returns the leaf's attributes without any of the removals below.
		if (textView.getComponentType() != 7) {
			DocElement leaf = doc.getLeaf(offsetY);
			// With no leaf at offsetY, the area's element tree and the caret state are printed and
			// written out, and the unfiltered attr is returned.
			if(leaf == null) {
				try {
					FileOutputStream f = new FileOutputStream("d:/268102.txt/", false);
					PrintWriter p = new PrintWriter(f);
					DocElement rootTest = doc.getRoot(MUtilities.getAreaStartOffset(doc,offsetY));
					String tree = this.dumpTree(doc, rootTest, 0);
					String info = "";
					info += "len offStart: " + offsetY + "   Caret dot: " + textView.getCaret().getOffset()
							+ "  Caret Mark: " + textView.getCaret().getLong() + "  Word: " + textView.toString() + "\n";
					info += "-------------------------------\n" + tree + "\n-------------------------------\n";
					p.println(info);
					System.out.println(info);
					p.flush();
					p.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return attr;
			}
			// currentObj is the character at offsetY and prevObj the one before it. At an area
			// start prevObj equals currentObj, so the neighbour comparisons below see no change
			// there.
			TextAttributes currentObj = leaf.getAttributes();
			TextAttributes prevObj = currentObj;
			if (offsetY > EditHelper.getAreaStart(doc, offsetY))
				prevObj = doc.getLeaf(offsetY - 1).getAttributes();
			
			int subentry = attrManager.getNoteType(attr);
			int noteFlag = attrManager.getNoteTextType(attr);
			// Note markings are cleared for note text type 1, and for type 2 only on a collapsed
			// caret, so text typed here does not inherit them.
			if(!(subentry <= 0 && noteFlag <= 0)) {
				
				if(noteFlag == 2 && offsetY == offsetG) {
					attrManager.setNoteTextType(attr, 0);
					attrManager.setNoteType(attr, 0);
					attrManager.setScriptType(attr, 0);
					attrManager.setBasedStyle(attr, 0);
				}
				
				if(noteFlag == 1) {
					attrManager.setNoteTextType(attr, 0);
					attrManager.setNoteType(attr, 0);
					attrManager.setScriptType(attr, 0);
					attrManager.setBasedStyle(attr, 0);
				}
			}
			hasBoundary = this.hasHyperlinkBoundary(attr, currentObj, prevObj, offsetY, offsetG);
			// 超链接边界处重新提取属性
			if (hasBoundary) {
				attr.removeAttribute(32728);
				attr.removeAttribute(-307);
				attr.removeAttribute(32727);
				attr.removeAttribute(32726);
			}
			// 文字缩放边界
			if (isTextAdjustBoundary(attr, currentObj, prevObj, offsetY, offsetG)) {
				attr.removeAttribute(16428);
			}
			// 换行
			if (allowsLineBreak(attr, currentObj, prevObj, offsetY, offsetG)) {
				// These are removed whenever allowsLineBreak returns true. It returns false only
				// for the sign patterns it checks on a collapsed caret, or for a selection lying
				// strictly inside one line.
				attr.removeAttribute(-487);
				attr.removeAttribute(-488);
				attr.removeAttribute(-489);

			}
			if (attrManager.isFieldHidden(attr)) {
				attrManager.setFieldHidden(attr, false);
			}
			// Handler 4 is used as a FieldHandler; attribute 16043 is kept only while offsetY lies
			// inside a field.
			if(doc.existHandler(4)) {
				FieldHandler fieldDoc = (FieldHandler) doc.getHandler(4);
				if (fieldDoc.isOffsetOutsideField(offsetY)) {
					attr.removeAttribute(16043);
				}
			}
			// These removals, and those at the end of this block, apply at every position
			// regardless of the neighbours.
			attr.removeAttribute(-272);
			if (attrManager.getPinYin(attr) != null)
				attr.removeAttribute(32733);
			attr.removeAttribute(16042);
			if (attrManager.getHighlightColor(attr) != null) {
				// At a paragraph or area start the highlight is kept, because isHighlightBoundary
				// compares neighbours only when this flag is false.
				boolean flag = isFirstOffsetInPara || isOffsetNoDefAttribute;
				if (isHighlightBoundary(flag, offsetY)) {
					attr.removeAttribute(-287);
				}
			}
			if (attrManager.isAutoshape(attr)) {
				attr.removeAttribute(32732);
			}
			if (attrManager.getSource(attr) > -1) {
				attr.removeAttribute(16369);
			}
			if (isTargetBoundary(attr, currentObj, prevObj, offsetY, offsetG)) {
				attr.removeAttribute(16370);
			}
			if (attrManager.getCircledCharStyle(attr) > 0) {
				attr.removeAttribute(-282);
				attr.removeAttribute(-292);
			}
			if (attrManager.isUnitedChar(attr)) {
				attr.removeAttribute(-277);
				attr.removeAttribute(111);
				attr.removeAttribute(110);
				attr.removeAttribute(-276);
			}
			if (attrManager.isHidden(attr)) {
				boolean isPrevHidden = attrManager.isHidden(prevObj);
				boolean isCurrentHidden = attrManager.isHidden(currentObj);
				// Hidden is cleared only when the attributes came from an earlier offset and the
				// hidden state differs across the caret. For example, a caret at 10 reading offset
				// 9, where 9 is hidden and 10 is not, gets a visible input state.
				boolean isDocA2 = offset < offsetY && isPrevHidden != isCurrentHidden;
				if (isDocA2)
					attrManager.setHidden(attr, false);
			}
			if (attr.hasAttribute(-5)) {
				attr.removeAttribute(-5);
			}
			attr.removeAttribute(109);
			attr.removeAttribute(-58);
			attr.removeAttribute(-141);
			attr.removeAttribute(16362);
			attr.removeAttribute(16363);
		}
		return attr;
	}

	/**
	 * Two spaces per level; for example, 3 gives six spaces.
	 */
	private final String indent(int x){
		String str = "";
		for(int i = 0; i < x; i++){
			str += "  ";
		}
		return str;
	}

	/**
	 * Walks the children of root by index. Each type 3 element prints on one line, followed by the
	 * AuxSheet columns from 1 onward as Run entries. Any other element recurses with the indent
	 * raised by 2.
	 */
	private String dumpTree(DocumentModel doc, DocElement root, int x){
		String info = "";
		long offsetEnd = root.getEndIndex(doc);
		long idx = root.getStartIndex(doc);
		while(idx <= offsetEnd){
			DocElement leaf = root.getChildOfIndex(doc, idx);
			// 3 为段落元素
			if(leaf.getType(doc) == 3){
				info += indent(x)+ "para1" + leaf;
				AuxSheet as=root.getSheet(doc);
				int colCount = DocDoorsKit.getColCount(as, (int)idx); 
				for(int i = 1; i < colCount; i++){
					info += "][Run:" + DocDoorsKit.getElement(as,(int)idx,i);
				}
				info += "\n";
			}else{
				info += this.dumpTree(doc, leaf, x+2);
			}
			idx = root.getNextIndex(doc, idx);
		}
		return info;
	}

	/**
	 * 如果光标在文本中间或者两个段落之间，判断光标前后行是不是同一行
	 */
	private boolean allowsLineBreak(emo.text.style2.AttributeArraySet attr, TextAttributes currentObj, TextAttributes prevObj, final long offsetY,
			final long offsetG) {
		// A true result makes resolveAttributes drop the line-break attributes.
		boolean notSomeLine = true;// 为true则换行属性有效，为false换行属性无效
		DocumentModel doc = textView.getDocument();
		AttrStyleManager attrManager = doc.getAttributeStyleManager();
		// For a collapsed caret the result stays true in only two sign patterns of the doubleline
		// values: current and previous positive with next negative on a non-empty caret, or
		// current and previous negative with next positive on an empty caret. When current and
		// previous are negative, next is positive and the caret is non-empty, the doubleline and
		// kuohao values are copied from the following character instead.
		if (offsetY == offsetG) {
			int doubleCurrent = attrManager.getDoubleline(attr);
			int doublePrev = attrManager.getDoubleline(prevObj);
			int doubleNext = attrManager.getDoubleline(currentObj);
			boolean isCaretEmpty = textView.getCaret().isEmpty();
			if (doubleCurrent <= 0 || doublePrev <= 0 || doublePrev <= 0 || doubleNext >= 0 || isCaretEmpty) {
				if (doubleCurrent < 0 && doublePrev < 0 && doubleNext > 0) {
					if (!isCaretEmpty) {
						// 取后一位置的换行属性
						attrManager.setDoubleline(attr, attrManager.getDoubleline(currentObj));
						attrManager.setKuoHaoType(attr, attrManager.getKuoHaoType(currentObj));
						notSomeLine = false;
					}
				} else {
					notSomeLine = false;
				}
			}
		} else {
			long startOfLine = LineBreaker.getInstance().getLineStartOffset(doc, attrManager, offsetY);
			long endOfLine = LineBreaker.getInstance().getLineEnd(doc, attrManager, offsetY);
			// offsetY和offsetG都在一行
			boolean isSomeLine = offsetY > startOfLine && offsetG < endOfLine;
			if (isSomeLine) {
				notSomeLine = false;
			}
		}
		return notSomeLine;
	}

	public emo.text.style2.TextAttributes getSelection() {
		return this.selection;
	}

	/**
	 * Resolves a collapsed range at offset with shape adjustment, without storing the result in
	 * selection.
	 */
	public emo.text.style2.TextAttributes getAttributesAt(long offset) {
		return this.resolveAttributes(offset, offset, true);
	}

	public void setSelection(emo.text.style2.AttributeArraySet attr) {
		 this.selection=attr;
		
	}

	/**
	 * 光标变动时判断是否为目标属性边界
	 */
	public boolean isTargetBoundary(emo.text.style2.AttributeArraySet input, TextAttributes currentObj, TextAttributes prevObj,
			final long offsetY, final long offsetG) {
		// Checked only when input has a non-zero target. Differing targets on the two sides, or an
		// area start, make a boundary. Equal targets of 0 make one only when offsetY equals the
		// document's area start offset.
		boolean ret = false;
		DocumentModel doc = textView.getDocument();
		AttrStyleManager attrManager = doc.getAttributeStyleManager();
		boolean isAreaStart = EditHelper.getAreaStart(doc, offsetY) == offsetY;
		if (attrManager.getTarget(input) != 0) {
			int prevTarget = attrManager.getTarget(prevObj);
			if (prevTarget == attrManager.getTarget(currentObj) && !isAreaStart) {
				if (prevTarget == 0)
					ret = offsetY == doc.getAreaStartOffset(offsetY);
			} else {
				ret = true;
			}
		}
		return ret;
	}

	public boolean isHighlightBoundary(boolean isFirstOffsetInPara, long offset) {
		// Compares the highlight colours before and at offset by reference. Only a change between
		// a colour and none counts; two different colours do not. forceRefresh suppresses the
		// result.
		boolean ret = false;
		if (isFirstOffsetInPara == false) {// 段落首是段落首的默认属性
			DocumentModel doc = textView.getDocument();
			AttrStyleManager attrManager = doc.getAttributeStyleManager();
			TextAttributes oriSet = doc.getLeaf(offset - 1).getAttributes();
			TextAttributes destSet = doc.getLeaf(offset).getAttributes();
			Color oriBkcol = attrManager.getHighlightColor(oriSet);
			Color desBkcol = attrManager.getHighlightColor(destSet);
			if (oriBkcol != desBkcol && (false == forceRefresh)) {
				if (oriBkcol == null || desBkcol == null) {
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * 更新光标输入属性
	 */
	public void updateSelection() {
		// Skipped while needsUpdate is set, so the result resolved by markCaretMoved is kept.
		if(this.needsUpdate){
			return;
		}
		final long offset0 = textView.getCaret().getOffset();
		final long offset1 = textView.getCaret().getLong();
		// The caret ends may come in either order; pos0 is always the smaller.
		final long pos0 = Math.min(offset0, offset1);
		final long pos1 = Math.max(offset0, offset1);
		if (EditOps.isTextAreaType(textView.getComponentType()) && EditOps.isInTextBoxOffset(textView, offset0)) {
			ShapeTextObject obj = textView.getTextObject();
			if (obj != null){
				// One past the first char 7 in the box text, or 0 when there is none, since
				// indexOf gives -1.
				long begOffEnd = obj.getText().indexOf(7) + 1;
			    long docBegOff = obj.getStartOffset() + begOffEnd;

			    long seekThreshold = 0x5000000000000000L;
				// When docBegOff is under seekThreshold, selection is left as it was.
				if (docBegOff<seekThreshold) {
					return;
				}
				// A collapsed caret exactly at docBegOff is resolved one position later.
				if (pos0 == pos1 && pos0 == docBegOff) {
					selection = (emo.text.style2.AttributeArraySet) this.resolveAttributes(docBegOff+1, pos0+1, true);
					return;
				}
			}
		}
		selection = (emo.text.style2.AttributeArraySet) this.resolveAttributes(pos0, pos1, true);
	}

	/**
	 * 超链接边界
	 */
	public boolean hasHyperlinkBoundary(emo.text.style2.AttributeArraySet input, emo.text.style2.TextAttributes currentObj,
			emo.text.style2.TextAttributes prevObj, final long offsetY, long offsetG) {
		// Checked only when input carries a hyperlink, a click action or a move action.
		boolean retValue = false;
		// 光标在段落首或段落内，需要判断超链接截止
		DocumentModel doc = textView.getDocument();
		AttrStyleManager attrManager = doc.getAttributeStyleManager();
		long st=EditHelper.getAreaStart(doc, offsetY);

		if ((attrManager.getHyperLink(input) != null) || (attrManager.getClickActionInfo(input) != null)
				|| (attrManager.getMoveActionInfo(input) != null)) {
			emo.wp.funcs.hyperlink.HyperlinkFunction hp = (emo.wp.funcs.hyperlink.HyperlinkFunction) doc
					.getHandler(18);
			HyperLink currentState = attrManager.getHyperLink(currentObj);
			HyperLink prevState = attrManager.getHyperLink(prevObj);
			CellAttribute clickLink = attrManager.getClickActionInfo(currentObj);
			CellAttribute prevClicklink = attrManager.getClickActionInfo(prevObj);
			if (offsetY != offsetG) {// （单点选中超链接并操作）
				DocElement para = doc.getParagraph(offsetY);
				// A selection ending at the paragraph end is shortened by one before the link
				// range is looked up.
				if (offsetG == para.getEndOffset(doc))// 段尾不选了
					offsetG--;
				long linkStart, linkEnd;
				if (WPEditUtil.isFieldType(textView.getComponentType())) {
					linkStart = hp.getClickActionStart(offsetY, offsetG);
					linkEnd = hp.getClickActionEnd(offsetY, offsetG, linkStart);
				} else {
					linkStart = hp.getLinkStart(offsetY, offsetG);
					linkEnd = hp.getLinkEnd(offsetY, offsetG, linkStart);
				}
				// A selection reaching outside the link is a boundary. For example, with link
				// 10..20, selection 8..20 gives true and 12..18 gives false. An exact match of
				// 10..20 counts only after the caret moved.
				if (offsetG > linkEnd||offsetY<linkStart) // 选中的区域要包含整个超链接
					retValue = true; // 说明用户选中超链接却没选完整
				else {
					if (caretMoved && offsetG == linkEnd && offsetY == linkStart) {
						retValue = true;
					}
				}
			} else if (offsetY == offsetG) {

				// For a collapsed caret, the link and click action are compared with the previous
				// character by reference. At an area start the previous link is taken as null, so
				// any link at offsetY makes a boundary.
				if (currentState != (offsetY == st ? null : prevState) || clickLink != prevClicklink) {
					retValue = true;

				}
			}
		}
		return retValue;
	}

	public void markCaretMoved() {
		// Acts only when there is a selection or the caret is away from its area start. It
		// resolves once with forceRefresh on, then sets needsUpdate so later updateSelection calls
		// keep that result until reset.
		final long offsetY = ((EditorState) textView.getCaret()).getOffset();
		final long offsetG = ((EditorState) textView.getCaret()).getLong();
		if (offsetY != offsetG || offsetY != EditHelper.getAreaStart(textView.getDocument(), offsetY)) {
			caretMoved = true;
			forceRefresh = true;
			this.updateSelection();
			needsUpdate = true;
		}
	}

	/**
	 * 光标变动时判断是否为缩放边界
	 */
	public boolean isTextAdjustBoundary(emo.text.style2.AttributeArraySet input, emo.text.style2.TextAttributes currentObj, emo.text.style2.TextAttributes prevObj,
			final long offsetY, final long offsetG) {
		// A true result makes resolveAttributes drop attribute 16428.
		boolean ret = false;
		DocumentModel doc = textView.getDocument();
		AttrStyleManager attrManager = doc.getAttributeStyleManager();

		long st=doc.getParagraph(offsetY).getStartOffset(doc);

		// 缩放位置属性会被段落首继承
		float curScale = attrManager.getTextAdjustWidth(input);
		float curScale1 = attrManager.getTextAdjustWidth(currentObj);
		float curScale2 = attrManager.getTextAdjustWidth(prevObj);
		// A collapsed caret with a positive scale is a boundary at a paragraph start, when either
		// neighbour's scale is 0, or when the neighbours differ. For example, 1.5 before and 1.5
		// after gives false.
		if (offsetY == offsetG) {
			if (curScale > 0) {
				ret = offsetY == st || (curScale2 == 0 || curScale1 == 0) ? true : (curScale1 != curScale2);
			}
		} else {
			// For a selection whose first character is scaled, it is not a boundary when the scale
			// changes at offsetY, or the area starts there, and the last selected character keeps
			// that scale while the character at offsetG does not.
			if (curScale1 > 0) {
				DocElement prevLeaf = doc.getLeaf(offsetG - 1);
				if (prevLeaf != null) {
					if ((curScale2 != curScale1) || offsetY == EditHelper.getAreaStart(doc, offsetY)) {
						if (curScale1 == attrManager.getTextAdjustWidth(prevLeaf)
								&& attrManager.getTextAdjustWidth(doc.getLeaf(offsetG)) != curScale1)
							return false;
					}
				}
			}
			// Otherwise the collapsed-case tests are repeated. When both neighbours have an equal
			// non-zero scale, the characters at offsetG and offsetY are compared instead.
			if (offsetY == st)
				ret = true;
			else if (curScale2 == 0 || curScale1 == 0)
				ret = true;
			else if (curScale2 != curScale1)
				ret = true;
			else {
				TextAttributes currentObj1 = doc.getLeaf(offsetG).getAttributes();
				TextAttributes prevObj1 = doc.getLeaf(offsetY).getAttributes();
				float prevScale = attrManager.getTextAdjustWidth(currentObj1);
				curScale1 = attrManager.getTextAdjustWidth(prevObj1);
				if (offsetY == st)
					ret = true;
				else if (curScale1 == 0 || prevScale == 0)
					ret = true;
				else if (curScale1 != prevScale)
					ret = true;
			}
		}

		return ret;
	}

	public void reset() {
		caretMoved = false;
		// Clears the flags, so updateSelection resolves again and later resolutions read the
		// caret as not moved.
		needsUpdate = false;
		forceRefresh = false;
	}

	/**
	 * 对象使用后的释放。
	 */
	public void release() {
		// After release textView is null, so any later resolve or boundary test throws
		// NullPointerException; call it last.
		selection = null;
		textView = null;
	}
}
