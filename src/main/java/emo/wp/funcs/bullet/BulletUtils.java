package emo.wp.funcs.bullet;

import emo.hit.EditorView;
import app.text.warp.GeometryUtil;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.image.ImageKit;
import emo.pg.layout.LayoutUpdater;
import emo.resource.insert.LabelStrings;
import emo.sheet.AuxSheet;
import emo.config.SettingsAccessor;
import emo.table.layout.CellMerge;
import emo.text.handler.EditorState;
import emo.text.handler.WpEditView;
import emo.text.layout.LayoutContext;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementCursor;
import emo.text.style2.TextAttributes;
import emo.text.style2.TextElement;
import emo.unit.UnitUtil;
import emo.numbering.BulletContext;
import emo.numbering.BulletHelper;
import emo.numbering.BulletStyles;
import emo.format.numbering.NumberFormatter;
import emo.numbering.NumberingStyles;
import emo.wp.action.EditHelper;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.undo.SelectionEdit;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.caption.TextViewUtils;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.GUtilities;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import unnamed.BaseImage;
import unnamed.BitmapCanvas;
import unnamed.ImageHolder;

public class BulletUtils {
	private static boolean enabled = false;
	private static Hashtable<String, ImageHolder> imageCache = new Hashtable<String, ImageHolder>();

	public static byte computeIndentLevel(float indent, float baseIndent) {
		float round = 1.0f;
		byte indentLevel;
		if(indent != baseIndent && !(indent < 0f)) {
			float realIndent = indent - baseIndent;
			indentLevel = (byte) (realIndent / 21.0f);
			float floar = realIndent % 21.0f;
			if(floar > 0 && floar != 21.0f / 2.0f) {
				float temp = (float) indentLevel;
				if(indentLevel == 0) {
					round = (1 + (floar * 2.0f) / 21.0f) / 2.0f;
				} else if(UnitUtil.roundToTwips(floar) <= 0) {
					round = 0.0f;
				}
				indentLevel = (byte) (round + temp);
			}
			if(indentLevel > 8) {
				indentLevel = 8;
			} else if(indentLevel < 0) {
				indentLevel = 0;
			}
		} else {
			indentLevel = 0;
		}
		return indentLevel;
	}

	private static byte findRunEnd(byte[] runs, int startLevel) {
		byte ret = -1;
		if(runs != null) {
			for(int k = startLevel; k < runs.length; k++) {
				if(runs[k] != 0) {
					if(k == startLevel)
						return -1;
					else
						return (byte) (k - 1);
				}
			}
		}
		return ret;
	}

	protected static float getParaIndentWidth(DocumentModel model,
											  AttrStyleManager manager, TextAttributes a, long paraPosition) {
		float paraIndent;
		float firstLineIndent;
		float leftIndent = manager.getParaLeftIndent(a);
		if(leftIndent != 0 && manager.isParaLeftIndentByChar(a)) {
			leftIndent *= TextLayout.getLeftIndentUnit(model, paraPosition);
		}
		firstLineIndent = manager.getParaSpecialTrueValue(a);
		if(firstLineIndent > 0) {
			if(firstLineIndent != 0
					&& manager.isParaSpecialIndentByChar(a))
				firstLineIndent *= TextLayout.getSpecialIndentUnit(model, paraPosition);
		} else
			firstLineIndent = 0f;
		paraIndent = leftIndent + firstLineIndent;
		// rounded to twentieths of a point, the step list formats keep their indents in
		// (CharFormat.setIndentLeft/roundToTwips), so the two compare equal
		return UnitUtil.roundToTwentieth(paraIndent);
	}

	protected static float getParaLeftIndentValue(DocumentModel model,
												  AttrStyleManager manager, DocElement para) {
		float leftIndent = manager.getParaLeftIndent(para);
		if(leftIndent != 0 && manager.isParaLeftIndentByChar(para)) {
			leftIndent *= TextLayout.getLeftIndentUnit(model, para.getStartOffset(model));
		}
		return leftIndent;
	}

	protected static int indexOf(int value, int[] array) {
		int index = -1;
		int size = array.length;
		for(int i = 0; i < size; i++) {
			if(value == array[i]) {
				index = i;
				break;
			}
		}
		return index;
	}

	public static int getBulletStartValue(WpEditView view) {
		int siValue = 0;
		DocElement para;
		DocumentModel model = view.getDocument();
		if(WPEditUtil.hasDocAux52(model)
				&& !EditOps.hasShapes(GeometryUtil.toShapes(view.getActionManager()
						.getMediator(view).getSelectedObjects(2)))) {
			long[] ranges = view.getSelectionArray2();
			para = model.getParagraph(ranges[2]);
			int siLevel = para == null ? -1 : model.getAttributeStyleManager().getShowBNIndex(para);
			if(siLevel >= 0 && model.getAttributeStyleManager().getBNLevel(para) >= 0) {
				int[] counts = computeListCounts(view, ranges,
						isListCode(model.getContentType()), true);
				siValue = counts[1];
			}
		}
		return siValue;
	}

	protected static int getItemMatchLevel(DocumentModel model, int id,
										   ParaFormat temp, int parentId) {
		int FOUND1 = 0;
		int FOUND1_EXTENDED = 1;
		int FOUND2 = 2;
		if(id == parentId)
			return FOUND1_EXTENDED;

		int tempId = temp.getObjectId();
		if(tempId >= 0 && id == tempId) {
			return temp.isContinued() ? FOUND2 : FOUND1_EXTENDED;
		} else {
			Object obj;
			ParaFormat parent = null;
			if(id >= 0 && (obj = DocDoorsKit.getData(model.getAuxSheet(), 52, id)) != null) {
				parent = (ParaFormat) obj;
			}
			if(parent != null){
				int parentParentId = parent.getObjectId();
				if(parentParentId >= 0 && parentParentId == parentId) {
					return FOUND1_EXTENDED;
				}
				else if(tempId >= 0 && parentParentId == tempId) {
					return FOUND1_EXTENDED;
				}
			}
			return FOUND1;
		}
	}

	protected static int findMatchIndex(DocumentModel model, int id,
										int[] parentIds, int[] fmtIds) {
		int size = parentIds.length;
		for(int i = 0; i < size; i++) {
			if(id == parentIds[i])
				return i;
		}
		for(int i = 0; i < size; i++) {
			if(fmtIds[i] >= 0 && id == fmtIds[i])
				return i;
			int idParent = getParentId(model, id);
			if(idParent >= 0 && idParent == parentIds[i]
					|| fmtIds[i] >= 0 && idParent == fmtIds[i]) {
				return i;
			}
		}
		return -1;
	}

	protected static int findItemIndex(DocumentModel model, int id,
									   int[] oids, ParaFormat[] items) {
		ParaFormat parent = null;
		int size = oids.length;
		for(int i = 0; i < size; i++) {
			if(id == oids[i])
				return i;
		}
		boolean flag = false;
		for(int i = 0; i < size; i++) {
			if(items[i] != null) {
				if(items[i].getObjectId() >= 0
						&& id == items[i].getObjectId())
					return i;
			}
			if(!flag && id >= 0) {
				Object obj;
				if((obj = DocDoorsKit.getData(model.getAuxSheet(), 52, id)) != null) {
					parent = (ParaFormat) obj;
					flag = true;
				} else
					flag = true;
			}
			if(parent != null) {
				if(parent.getObjectId() >= 0
						&& parent.getObjectId() == oids[i]) {
					return i;
				}
				if(items[i] != null && items[i].getObjectId() >= 0
						&& parent.getObjectId() == items[i].getObjectId())
					return i;
			}
		}
		return -1;
	}

	protected static int getRunStatus(DocumentModel model, DocElement spanning,
									  long position, long end) {
		int NOT_FOUND = 0;
		int FOUND = 1;
		if(spanning == null)
			return FOUND;
		else {
			long paraRange = end - position;
			if(paraRange <= 1) {
				if(isNumberingHidden(model, spanning.getAttributes(model)))
					return NOT_FOUND;
			}
		}
		return FOUND;
	}

	protected static int getRangeStatus(DocumentModel model, DocElement para,
										long paraStartOffset, long paraEndOffset,
										boolean isCursorAtFirstLine, DocElement prevPara, int znRank, int[] revisionSetting,
										int revisionViewType) {
		int TYPE0 = 0;
		int TYPE1 = 1;
		int TYPE2 = 2;
		int TYPE3 = 3;
		int TYPE4 = 4;

		if(para == null)
			return TYPE1;
		long paraRange = paraEndOffset - paraStartOffset;
		if(isNumberingHidden(model, para.getAttributes(model)))
			return TYPE0;
		if(paraRange == 1 && CellMerge.isCellEndMark(paraStartOffset, model))
			return TYPE0;

		AttrStyleManager manager = model.getAttributeStyleManager();
		long paraEnd;
		if(paraRange == 1)
			paraEnd = 0;
		else
			paraEnd = -1;
		ElementCursor cur;
		if(paraStartOffset < 0)
			cur = null;
		else
			cur = model.getLeafPath(paraStartOffset);
		// revisions are only looked at outside area type 5
		boolean hasRevision = EditOps.getAreaType(paraStartOffset) != 5;
		if(isCursorAtFirstLine && !hasRevision)
			isCursorAtFirstLine = false;

		boolean addIsDeleted = false;
		boolean delIsDeleted = false;
		boolean sformatIsDeleted = false;
		if(revisionSetting != null) {
			addIsDeleted = revisionSetting[0] == 6;
			delIsDeleted = revisionSetting[2] == 6;
			sformatIsDeleted = revisionSetting[4] == 6;
		}

		while(cur != null && cur.getStartOffset5() < paraEndOffset) {
			DocElement el = cur.getChild();
			cur = cur.next();
			TextElement te = ((TextElement) el);
			char ch[] = te.getChars();

			if(paraEnd == 0) {
				int i;
				for(i = 0; i < ch.length; i++) {
					if(ch[i] != '\f') {
						paraEnd += 1;
						break;
					}
				}
				if(paraEnd == 0)
					return TYPE0;
			} else {
				if(ch.length == 1 && ch[0] == '\b')
					continue;
			}
			char lastChar = ch[ch.length - 1];
			//identify the position of cursor
			boolean isAtEndOfLine = isCursorAtFirstLine
					&& (lastChar == '\r'
					|| lastChar == '\n');

			if(hasRevision || isAtEndOfLine) {
				int[] revInfo = manager.getRevision(el);
				if(revInfo != null && revInfo.length != 0 && !manager.isSS()) {
					int status;
					if(hasRevision || isAtEndOfLine) {
						if(revInfo != null && revInfo.length != 0)
							status = getRevisionStatus(model, manager,
									revInfo, revisionViewType, addIsDeleted,
									delIsDeleted, sformatIsDeleted);
						else
							status = TYPE0;
						if(status == TYPE2) {
							if(isAtEndOfLine)
								return TYPE3;
						} else if(status == TYPE0) {
							if(isAtEndOfLine && !manager.isSS()
									&& prevPara != null && znRank == -2) {
								znRank = getRangeStatus(model,
										prevPara, prevPara.getStartOffset(model), paraStartOffset,
										isCursorAtFirstLine, null, -2, revisionSetting, revisionViewType);
								if(!(znRank == TYPE2)) {
									hasRevision = false;
								}
								continue;
							}
							hasRevision = false;
						}
					}
				} else {
					//can not get revision information
					boolean keep;
					if(isAtEndOfLine && !manager.isSS()) {
						if(prevPara != null && znRank == -2) {
							znRank = getRangeStatus(model,
									prevPara, prevPara.getStartOffset(model), paraStartOffset,
									isCursorAtFirstLine, null, -2, revisionSetting, revisionViewType);
						}
						keep = (znRank == TYPE2);
					} else
						keep = false;
					if(!keep) {
						hasRevision = false;
						continue;
					}
					if(hasRevision) {
						return TYPE4;
					}
				}
			}
		}
		if(hasRevision) {
			return TYPE2;
		} else {
			if(paraEnd == 0) {
				return TYPE0;
			} else {
				return TYPE1;
			}
		}
	}

	protected static int getRevisionStatus(DocumentModel model,
										   AttrStyleManager manager, int[] revInfo, int revisionViewType,
										   boolean addIsDeleted, boolean delIsDeleted, boolean sformatIsDeleted) {
		int TYPE0 = 0;
		int TYPE2 = 2;
		for(int j = revInfo.length - 3; j >= 0; j -= 4) {
			int revType = revInfo[j];
			if(revType == 1) {
				if(addIsDeleted
						|| revisionViewType == 2 || revisionViewType == 3)
					return TYPE2;
			} else if(revType == 2) {
				if(delIsDeleted
						|| revisionViewType == 0 || revisionViewType == 1)
					return TYPE2;
			} else if(revType != 12) {
				return TYPE0;
			}
		}
		return TYPE0;
	}

	protected static int findMatchingListId(DocumentModel model,
											CharFormat[] arg) {
		int UNFOUND = -1;
		int id = UNFOUND;
		AttrStyleManager am = model.getAttributeStyleManager();
		int len = arg.length;
		int matched[] = new int[len];
		for(int i = 0; i < len; i++)
			matched[i] = arg[i].getPosition();
		boolean b0;
		for(int i = 0; i < len; i++) {
			if(matched[i] >= 0) {
				AttributeArraySet a = new AttributeArraySet(am.getStyle(matched[i]));
				b0 = am.isHideBulletNumber(a);
				int siLevel = b0 ? UNFOUND : am.getBNIndex(a);
				byte siByte = siLevel < 0 ? (byte) UNFOUND : am.getBNLevel(a);
				if(siLevel >= 0 && siByte >= 0) {
					ParaFormat para = (ParaFormat) DocDoorsKit.getData(model.getAuxSheet(), 52, siLevel);
					if(para != null && (para.isFlagSix() ? 1 : 9) == len) {
						CharFormat obj = (CharFormat) DocDoorsKit.getData(model.getAuxSheet(), i + 53, siLevel);
						if(obj != null) {
							return obj.getPosition() == matched[i] ? siLevel : -1;
						}
					}
					return id;
				}
			}
		}
		return id;
	}

	public static BaseImage loadImage(String imgName, boolean isWMF) {
		BaseImage img = null;
		if(imgName != null) {
			ImageHolder holder = null;
			holder = getImageHolder(imgName, isWMF);
			if(holder != null) {
				BaseImage tempImg = holder.getImage();
				if(tempImg.getWidth(null) <= 0 || tempImg.getHeight(null) <= 0) {
					return img;
				}
				img = tempImg;
			}
		}
		return img;
	}

	public static AttributeArraySet getCharAttrs(DocumentModel model,
												 int id, byte level, DocElement para) {
		CharFormat obj = getCharFormat(model, id, level);
		return getElementAttrs(model, para, obj);
	}
	public static AttributeArraySet buildCharAttrs(DocumentModel model, TextAttributes attrs, CharFormat cf) {
		short[] cfAttrs = null;
		AttrStyleManager m = model.getAttributeStyleManager();
		boolean b2;
		AttributeArraySet ret = new AttributeArraySet(m.getStyle(0));
		m.setHidden(ret, false);
		m.setUnderlineType(ret, 0);
		m.setFarEastScript(ret, false);
		m.setCharShading(ret, null);

		b2 = cf.getKind() == 23;
		if(b2)
			m.setBoldItalicType(ret, 0);
		boolean latinNamePresents = AttrStyleHelper.containsAttribute(attrs.getAttributes(model), 106);
		AttributeArraySet copy;
		if(latinNamePresents)
			m.setLatinName(ret, m.getLatinName(attrs));
		boolean asiaNamePresents = AttrStyleHelper.containsAttribute(attrs.getAttributes(model), 107);
		if(asiaNamePresents)
			m.setAsiaName(ret, m.getAsiaName(attrs));
		if(cf != null) {
			cfAttrs = cf.getShorts();
		}
		if(cfAttrs != null && cfAttrs.length > 0) {
			b2 = AttrStyleHelper.containsAttribute(cfAttrs, 106);
			boolean b3 = AttrStyleHelper.containsAttribute(cfAttrs, 107);
			boolean b4 = AttrStyleHelper.containsAttribute(cfAttrs, 108);
			if(b2 || b3 || b4) {
				copy = new AttributeArraySet(cfAttrs);
				if(b2)
					m.setLatinName(ret, m.getLatinName(copy));
				if(b3)
					m.setAsiaName(ret, m.getAsiaName(copy));
				if(b4)
					m.setComplexTextName(ret, m.getComplexTextName(copy));
			}
		}
		return ret;
	}
	protected static AttributeArraySet getElementAttrs(DocumentModel model,
														DocElement para, CharFormat cf) {
		DocElement first;
		if(isListCode(model.getContentType())) {
			first = model.getLeaf(para.getStartOffset(model));
		} else {
			first = model.getLeaf(para.getEndOffset(model) - 1);
		}
		return buildCopiedAttrs(model, first, cf);
	}

	protected static DocElement findParaAtLevel(DocumentModel model,
			long paraPosition, int id, int level) {
		DocElement parent = null;
		DocElement child;
		ElementCursor cur;
		if(paraPosition < 0)
			cur = null;
		else
			cur = model.getParagraphPath(paraPosition);
		AttrStyleManager manager;
		if(cur != null) {
			manager = model.getAttributeStyleManager();
			while(cur != null) {
				child = cur.getChild();
				if(child == null)
					return parent;
				cur = cur.previous();
				if(id != manager.getShowBNIndex(child)
						|| level >= 0 && level != manager.getBNLevel(child))
					return parent;
				parent = child;
			}
		}
		return parent;
	}

	private static DocElement findParaByBNIndex(DocumentModel model,
												long paraPosition, int index, boolean backward) {
		ElementCursor cur;
		if(paraPosition < 0)
			cur = null;
		else
			cur = model.getParagraphPath(paraPosition);
		DocElement child;
		AttrStyleManager manager;
		int siLevel;
		if(cur != null) {
			manager = model.getAttributeStyleManager();
			while(cur != null) {
				child = cur.getChild();
				if(child == null)
					return null;
				if(backward)
					cur = cur.previous();
				else
					cur = cur.next();
				siLevel = manager.getShowBNIndex(child);
				if(index == siLevel)
					return child;
			}
		}
		return null;
	}

	public static Float getFirstTabStop(DocumentModel model, DocElement para) {
		int bulletRank;
		byte bulletLevel;
		AttrStyleManager mgr;
		mgr = model.getAttributeStyleManager();
		bulletRank = mgr.getShowBNIndex(para);
		if(bulletRank < 0)
			bulletLevel = -1;
		else
			bulletLevel = mgr.getBNLevel(para);
		boolean isValidBullet = isValidBullet(model,
																	bulletRank, bulletLevel);
		CharFormat formatcol;
		if(isValidBullet) {
			formatcol = getCharFormat(model, bulletRank, bulletLevel);
			if(formatcol == null)
				return null;
		} else {
			return null;
		}
		if(formatcol.getBits() != 0 || formatcol.isBitFlag()) {
			return null;
		}
		float firstTabValue = formatcol.getIndentRight();

		float[] deleteTabset = mgr.getDeletedTabset(para);
		boolean isInDeletedTabset = false;
		if(deleteTabset != null) {
			for(int k = 0; k < deleteTabset.length; k++) {
				if(Math.abs(firstTabValue - deleteTabset[k]) < 1.0f) {
					isInDeletedTabset = true;
					break;
				}
			}
			if(isInDeletedTabset)
				return null;
		}
		return new Float(firstTabValue);
	}

	public static Object getBulletValue(DocumentModel doc, int siLevel,
										byte siByte, int[] siNums) {
		ParaFormat format = (ParaFormat) DocDoorsKit.getData(doc.getAuxSheet(), 52, siLevel);
		Object ret;
		if(format == null)
			return null;
		else {
			byte b1 = -1;
			if(format.isFlagSix()) {
				b1 = 1;
			} else {
				b1 = 9;
			}
			if(siByte < 0 || siByte > b1 - 1)
				return null;
			CharFormat formatcol[] = new CharFormat[b1];

			for(int col = 0; col < b1; col++) {
				formatcol[col] = (CharFormat) DocDoorsKit.getData(doc.getAuxSheet(), col + 53, siLevel);
			}
			if(formatcol[siByte].isSpecial()) {
				//building image
				ret = loadImage(formatcol[siByte].resolveFileName(),
						formatcol[siByte].isMarked());
				if(ret == null)
					ret = String.valueOf(formatcol[siByte].getChars());
			} else {
				ret = buildLabel(formatcol, siByte, siNums == null ? new int[9] : siNums, false);
			}
			return ret;
		}
	}
	//get the bullet or number text shown before the paragraph
	public static String getListPrefix(WpEditView view, DocElement e,
									   LayoutContext model) {
		DocumentModel doc = view.getDocument();

		AttrStyleManager mgr = doc.getAttributeStyleManager();
		if(mgr.isHideBulletNumber(e)) {
			return null;
		}
		int index = mgr.getBNIndex(e);
		byte b2 = mgr.getBNLevel(e);
		boolean show = false;
		if(WPEditUtil.hasDocAux52(doc))
			show = shouldShowBullet(doc, e, view, model, index, b2);
		Object obj = null;
		if(show) {
			obj = getBulletValue(doc, index, b2,
					mgr.getParaListSequences(e, b2));
			String temp;
			if(obj != null) {
				if(obj instanceof String)
					temp = (String) obj;
				else
					temp = "";
				byte kind = getCharFormat(doc, index, b2).getBits();
				if(kind == 0)
					return temp.concat("\t");
				else if(kind == 1)
					temp = temp.concat(" ");
				return temp;
			} else
				return null;
		} else
			return null;
	}

	public static String getBulletLabel(DocumentModel doc,
			AttrStyleManager mgr, DocElement e, int scope) {
		int siLevel = mgr.getShowBNIndex(e);
		byte siByte = siLevel < 0 ? -1 : mgr.getBNLevel(e);
		if(siLevel < 0 || siByte < 0) {
			if(scope == 1)
				return "0";
			else
				return "";
		} else {
			ParaFormat format;
			format = (ParaFormat) DocDoorsKit.getData(doc.getAuxSheet(),
					52, siLevel);
			byte b1;
			if(format.isFlagSix()) {
				b1 = 1;
			} else {
				b1 = 9;
			}
			if(siByte > b1 - 1) {
				if(scope == 1)
					return "0";
				else
					return "";
			}
			CharFormat formatcol[] = new CharFormat[b1];
			for(int col = 0; col < b1; col++) {
				formatcol[col] = (CharFormat) DocDoorsKit.getData(doc.getAuxSheet(),
						col + 53, siLevel);
			}

			if(formatcol[siByte].getKind() == 23) {
				if(scope == 1)
					return "0";
				else if(scope == 3)
					return "";
			}
			String buffer;
			if(formatcol[siByte].isSpecial() && scope == 2) {
				buffer = String.valueOf(getDefaultBulletChar());
				return buffer;
			}
			if(scope == 1 || scope == 3) {
				int[] tmp = mgr.getParaListSequences(e, siByte);
				if(tmp == null) {
					tmp = new int[9];
				}
				buffer = buildLabel(formatcol, siByte, tmp, true);
			} else {
				int[] tmp = mgr.getParaListSequences(e, siByte);
				if(tmp == null) {
					tmp = new int[9];
				}
				buffer = buildLabel(formatcol, siByte, tmp, false);
			}
			return buffer;
		}
	}

	private static String buildNumberedLabel(DocumentModel doc,
			AttrStyleManager mgr, DocElement e, int siLevel, int indexA,
			CharFormat[] formatCol, byte siByte, int[] siNums,
			long paraPosition, boolean getWholeParaList) {

		byte[] flags = computeLabelFlags(doc, mgr, e, siLevel, indexA, formatCol, siByte,
				siNums, paraPosition);
		boolean needNumber = formatCol[siByte].getKind() != 23;
		StringBuffer buffer = new StringBuffer();
		for(byte k = 0; k < siByte + 1; k++) {
			if(flags[k] == 1)
				appendLevel(formatCol, k, buffer, siNums, needNumber,
						getWholeParaList);
		}
		return buffer.toString();
	}

	public static String getListLabel(DocumentModel doc, AttrStyleManager mgr,
									  DocElement e, int scope, long paraPosition, boolean full) {
		String buffer;
		if(scope == 5 || scope == 4
				|| scope == 6)
			;
		else
			return getBulletLabel(doc, mgr, e, scope);
		int siLevel = mgr.getShowBNIndex(e);
		byte siByte;
		if(siLevel < 0) {
			siByte = (byte) -1;
		} else {
			siByte = mgr.getBNLevel(e);
		}
		if(siLevel < 0 || siByte < 0) {
			return "";
		} else {
			ParaFormat format;
			format = (ParaFormat) DocDoorsKit.getData(doc.getAuxSheet(), 52, siLevel);
			byte b1;
			if(format.isFlagSix()) {
				b1 = 1;
			} else {
				b1 = 9;
			}
			if(siByte > b1 - 1) {
				return "";
			}
			CharFormat formatcol[] = new CharFormat[b1];
			for(int col = 0; col < b1; col++) {
				formatcol[col] = (CharFormat) DocDoorsKit.getData(doc.getAuxSheet(),
						col + 53, siLevel);
			}
			if(formatcol[siByte].isSpecial()) {
				if(scope == 5) {
					buffer = String.valueOf(getDefaultBulletChar());
					return buffer;
				}
			}
			int[] tmp = mgr.getParaListSequences(e, siByte);
			if(tmp == null) {
				tmp = new int[9];
			}

			if(scope == 4)
				buffer = buildNumberedLabel(doc, mgr, e, siLevel, format.getObjectId(),
						formatcol, siByte, tmp, paraPosition, full);
			else if(scope == 6)
				buffer = buildNumberedLabel(doc, mgr, e, siLevel, format.getObjectId(),
						formatcol, siByte, tmp, -1, full);
			else if(full) {
				buffer = buildFormattedLabel(formatcol, siByte, tmp);
				buffer = trimTrailingDot(buffer);
			} else {
				buffer = buildLabel(formatcol, siByte, tmp, false);
				buffer = trimTrailingDot(buffer);
			}
			return buffer;
		}
	}

	private static String trimTrailingDot(String buffer) {
		int len = buffer.length();
		if(len > 0 && buffer.charAt(len - 1) == '.') {
			if(len == 1)
				buffer = "0";
			else
				buffer = buffer.substring(0, len - 1);
		}
		return buffer;
	}

	private static String buildFormattedLabel(CharFormat[] format, byte level,
											  int[] counts) {
		String result;
		byte[] data = format[level].getData();
		char[] chars = format[level].getChars();
		if(data[0] < (byte) 1 || chars.length == 0) {
			result = String.valueOf(chars);
		} else {
			boolean visibleAndNumber = format[level].isVisible();
			StringBuffer buffer = new StringBuffer();
			int runNumber = 0;

			for(int j = 0; j < chars.length; j++) {
				if(runNumber < 9 && data[runNumber] - 1 == j) {
					char currentChar = chars[j];
					byte kind = format[currentChar].getKind();
					if(visibleAndNumber) {
						if(kind != 22)
							kind = 0;
					}
					int siNum = format[currentChar].getLevel();
					NumberFormatter.appendNumber(counts[currentChar] + siNum, kind, buffer);
					runNumber++;
				} else if(TextViewUtils.isPunctuation(chars[j]))
					buffer.append(chars[j]);
			}
			result = buffer.toString();
		}
		return result;
	}
	//build the bullet label
	private static String buildLabel(CharFormat[] format, byte level,
			int[] counts, boolean numberOnly) {
		String ret;
		byte[] data = format[level].getData();
		char[] chars = format[level].getChars();
		if(data[0] < (byte) 1 || chars.length == 0) {
			ret = String.valueOf(chars);
		} else {
			char currentChar = chars[data[0] - 1];
			if(currentChar > format.length - 1) {
				ret = String.valueOf(chars);
			} else {
				boolean visibleAndNumber = format[level].isVisible();
				StringBuffer buffer = new StringBuffer();
				int runEnd = data[0];
				if(!numberOnly)
					buffer.append(chars, 0, runEnd - 1);
				currentChar = chars[runEnd - 1];
				byte kind = format[currentChar].getKind();
				if(visibleAndNumber) {
					if(kind != 22)
						kind = 0;
				}
				int siNum = format[currentChar].getLevel();
				NumberFormatter.appendNumber(counts[currentChar] + siNum, kind, buffer);
				for(int i = 1; i < level + 1; i++) {
					if(data[i] > 0) {
						buffer.append(chars, data[i - 1], data[i] - data[i - 1] - 1);
						currentChar = chars[data[i] - 1];
						kind = format[currentChar].getKind();
						if(visibleAndNumber) {
							if(kind != 22)
								kind = 0;
						}
						siNum = format[currentChar].getLevel();
						NumberFormatter.appendNumber(counts[currentChar] + siNum, kind, buffer);
						runEnd = data[i];
					} else
						break;
				}
				if(!numberOnly && runEnd < chars.length)
					buffer.append(chars, runEnd, chars.length - runEnd);
				ret = buffer.toString();
			}
		}
		return ret;
	}

	public static ArrayList<Integer> getItemIdsInRange(DocumentModel model,
													   long start, long end, ArrayList<Integer> incoming) {
		// One range in the selection-array layout addRangeItemIds reads: {count, -, start, end}.
		return collectItemIds(model, new long[] {1, 0, start, end}, incoming);
	}

	protected static ArrayList<Integer> collectItemIds(DocumentModel model,
			long[] ranges, ArrayList<Integer> incoming) {
		ArrayList<Integer> ret = new ArrayList<Integer>();
		if(incoming != null) {
			int size = incoming.size();
			for(int k = 0; k < size; k++)
				ret.add(incoming.get(k));
		}

		addRangeItemIds(model, ret, ranges);
		return ret;
	}

	protected static void refreshShapeTexts(WpEditView view, ShapeObject[] array) {
		if(!isListCode(view.getDocument().getContentType())) {
			DocumentModel dm = view.getDocument();
			EditorView ev = view.getMediator().getView();
			SelectionEdit edit = SelectionEdit.obtain(view);
			view.getUndoManager().initActiveEdit(edit);
			boolean b2 = true;
			for(int i = 0; i < array.length && b2; i++) {
				ObjectEditor oe = array[i].getContent();
				if(oe instanceof ShapeTextObject) {
					view.stopViewUpdate();
					ShapeTextObject sto = (ShapeTextObject) oe;
					long start = sto.getStartOffset(), end = sto.getEndOffset();
					final EditorState caret = view.getCaret();
					if(start != -1L && end != -1L) {
						view.stopViewUpdate();
						ev.beginEdit(array[i]);
						caret.setDot(start);
						caret.selectDotTo(end);

						BulletListHandler.refreshRange(dm, start, end);

						view.resumeViewUpdate();
						LayoutUpdater.layoutObjectMode(array[i], ev, 1);
						b2 = false;
					}
				}
			}

			view.updateView();
		}
	}

	public static void touchHandler(DocumentModel model) {
		if(WPEditUtil.hasDocAux52(model))
			model.getHandler(5);
	}

	public static void updateListState(DocumentModel model, int itemId) {
		updateHandlerState(model, null, itemId);
	}

	protected static void unlinkItem(DocumentModel model, int index, int fmtId,
									 ArrayList<Integer> record) {
		if(index == -1)
			return;
		AttrStyleManager mgr = model.getAttributeStyleManager();
		int siLevel;
		byte b2;
		boolean b1;
		AttributeArraySet a = new AttributeArraySet(mgr.getStyle(index));
		b1 = mgr.isHideBulletNumber(a);
		siLevel = b1 ? -1 : mgr.getBNIndex(a);
		b2 = siLevel < 0 ? (byte) -1 : mgr.getBNLevel(a);
		if(siLevel >= 0 && b2 >= 0) {
			if(siLevel == fmtId)
				return;
			if(record != null)
				addIdIfAbsent(record, siLevel);
			if(model.getUndoFlag()) {
				model.fireUndoableEditUpdate(new AttrChangeEdit(model,
						index, siLevel, b2, fmtId));
			}
			Object obj;
			if((obj = DocDoorsKit.getData(model.getAuxSheet(), b2
					+ 53, siLevel)) != null) {
				((CharFormat) obj).setPosition(-1);
			}
		}
	}

	public static void stripListAttrs(DocumentModel model, int fmtId,
			AttributeArraySet a) {
		int siLevel;
		byte tempByte;
		boolean hidden;
		if(fmtId == -1)
			return;
		a.removeAttribute(32735);
		if(a.hasAttribute(16372)) {
			a.removeAttribute(16372);
			a.removeAttribute(16373);
			a.removeAttribute(16374);
			a.removeAttribute(16375);
			a.removeAttribute(16376);
			a.removeAttribute(16377);
			a.removeAttribute(16378);
			a.removeAttribute(16379);
			a.removeAttribute(16380);
		}
		AttrStyleManager mgr = model.getAttributeStyleManager();
		hidden = mgr.isHideBulletNumber(a);
		siLevel = hidden ? -1 : mgr.getParaBNIndex(a);
		tempByte = siLevel < 0 ? (byte) -1 : mgr.getParaBNLevel(a);
		unlinkItem(model, fmtId, -1, null);
		if(!hidden && isValidBullet(model, siLevel, tempByte)) {
			Object levelFormat;
			if((levelFormat = DocDoorsKit.getData(model.getAuxSheet(), tempByte
					+ 53, siLevel)) != null) {
				mgr.setBNIndex(a, siLevel);
				mgr.setBNLevel(a, tempByte);
				((CharFormat) levelFormat).setPosition(fmtId);
			}
		}
	}

	protected static void setItemFormats(DocumentModel model, int id,
			ParaFormat formatcol, CharFormat[] siLevels) {
		int iCnt;
		int iCntAll = 9;
		AuxSheet as = model.getAuxSheet();
		DocDoorsKit.setData(model, as, 52, id,
				formatcol);
		if(siLevels == null) {
			for(int i = 0; i < iCntAll; i++)
				DocDoorsKit.setData(model, as, i
						+ 53, id, null);
		} else {
			byte b;
			if(formatcol.isFlagSix()) {
				b = 1;
			} else {
				b = 9;
			}
			if(b == 9 && siLevels.length < 9)
				formatcol.setFlagSix(true);
			CharFormat charfsSet[] = siLevels;
			for(iCnt = 0; iCnt < b; iCnt++)
				DocDoorsKit.setData(model, as, iCnt + 53, id, charfsSet[iCnt]);

			for(iCnt = b; iCnt < iCntAll; iCnt++)
				DocDoorsKit.setData(model, as, iCnt + 53, id, null);
		}
	}
	public static void removeListItem(DocumentModel model, int fmtId, ArrayList<Integer> record) {
		unlinkItem(model, fmtId, -1, record);
	}

	public static void refreshParagraphAt(DocumentModel model, long position) {
		if(!enabled || !WPEditUtil.hasDocAux52(model))
			return;
		if(countActiveBullets(model, true) == 0)
			return;
		setEnabled(false);
		BulletListHandler handler;
		handler = (BulletListHandler) model.getHandler(5);
		try {
			handler.lastState = 2;
			handler.refreshParagraph(position);
		} finally {
			handler.lastState = -1;
		}
	}

	public static void fireListChange(DocumentModel model,
			BulletListHandler listener, boolean applying) {
		if(listener == null)
			return;
		byte b4;
		if(model.getUndoFlag()) {
			b4 = applying ? (byte) 1 : (byte) 2;
			model.fireUndoableEditUpdate(new AttrChangeEdit(listener, b4));
		}
	}

	public static void fireListChangeRanges(DocumentModel model,
			BulletListHandler listener, long[] ranges, ArrayList<Integer> itemIds,
			boolean applying, boolean b3) {
		if(itemIds == null)
			return;
		if(listener == null)
			return;
		byte b4;
		if(model.getUndoFlag()) {
			b4 = applying ? (byte) 1 : (byte) 2;
			model.fireUndoableEditUpdate(new AttrChangeEdit(listener,
					ranges, itemIds, b4, b3, true));
		}
	}

	protected static void applyPendingParaAttrs(DocumentModel model,
												ArrayList<Object> pendingParaAttrs) {
		AttributeArraySet pendingAttrs = null;
		if(pendingParaAttrs != null && pendingParaAttrs.size() > 0)
			pendingAttrs = (AttributeArraySet) pendingParaAttrs.get(3);
		if(pendingAttrs != null) {
			long from = ((Long) pendingParaAttrs.get(0)).longValue();
			long to = ((Long) pendingParaAttrs.get(1)).longValue();
			model.setParagraphAttributes(from, to - from,
					pendingAttrs);
			pendingParaAttrs.clear();
		}
	}

	public static void addRangeItemIds(DocumentModel model, ArrayList<Integer> collector,
									   long[] ranges) {
		if(collector == null)
			return;
		int siLevel;
		int startRank, i;
		ElementCursor cur;
		long start, paraReach;
		AttrStyleManager mgr = model.getAttributeStyleManager();
		i = 1;
		for(; i <= (int) ranges[0]; i++) {
			start = ranges[i * 2];
			long areaEnd = Math.min(model.getAreaEndOffset(start), ranges[i * 2 + 1]);
			paraReach = areaEnd == start ? start + 1 : areaEnd;
			if(start < 0)
				cur = null;
			else
				cur = model.getParagraphPath(start);
			DocElement child;
			boolean includes;
			while(cur != null) {
				child = cur.getChild();
				if(child == null || cur.getStartOffset5() >= paraReach)
					break;

				includes = true;
				if(isNumberingHidden(model, child.getAttributes(model))) {
					includes = false;
				}
				if(includes) {
					if(child.getLength(model) == 1L
						&& CellMerge.isCellEndMark(child.getStartOffset(model), model)) {
						includes = false;
					}
				}
				startRank = includes ? mgr.getShowBNIndex(child)
						: -1;
				if(isValidBullet(model, startRank)) {
					addIdIfAbsent(collector, startRank);
					siLevel = ((ParaFormat) DocDoorsKit.getData(model.getAuxSheet(), 52, startRank)).getObjectId();
					addIdIfAbsent(collector, siLevel);
				}
				cur = cur.next();
			}
		}
	}
	public static void addAttrItemIds(DocumentModel model,
									  ArrayList<Integer> collector, short[] preAttrs, short[] revisedAttrs) {
		int siLevel;
		byte b2;
		AttributeArraySet a;
		if(collector == null)
			return;
		AttrStyleManager mgr = model.getAttributeStyleManager();
		boolean b1;

		a = new AttributeArraySet(preAttrs);
		b1 = mgr.isHideBulletNumber(a);
		siLevel = b1 ? -1 : mgr.getBNIndex(a);
		b2 = siLevel < 0 ? (byte) -1 : mgr.getBNLevel(a);
		if(siLevel >= 0 && b2 >= 0) {
			addIdIfAbsent(collector, siLevel);
		}
		a = new AttributeArraySet(revisedAttrs);
		b1 = mgr.isHideBulletNumber(a);
		siLevel = b1 ? -1 : mgr.getBNIndex(a);
		b2 = siLevel < 0 ? (byte) -1 : mgr.getBNLevel(a);
		if(siLevel >= 0 && b2 >= 0) {
			addIdIfAbsent(collector, siLevel);
		}
	}

	public static void setSuspended(DocumentModel model, boolean flag) {
		BulletListHandler listener;
		if(WPEditUtil.hasHandler(5, model)) {
			listener = (BulletListHandler) model.getHandler(5);
			listener.suspended = flag;
		}
	}

	public static void updateHandlerState(DocumentModel model, boolean[] wealtyFlags,
										  int state) {
		BulletListHandler listener;
		if(enabled == false || !WPEditUtil.hasDocAux52(model))
			return;
		boolean b2 = isListCode(model.getContentType());

		int count = countActiveBullets(model, !b2);
		if(count == 0)
			return;
		setEnabled(false);
		listener = (BulletListHandler) model.getHandler(5);
		try {
			listener.lastState = state;
			if(listener.lastState == 1)
				listener.hideNumbers = true;
			else if(listener.hideNumbers)
				return;

			if(!listener.plainMode) {
				boolean temp[] = wealtyFlags;
				if(wealtyFlags == null) {
					temp = new boolean[7];
					for(int j = 0; j < 7; j++)
						temp[j] = true;
				} else if(wealtyFlags.length < 7) {
					temp = new boolean[7];
					int old = wealtyFlags.length;
					System.arraycopy(wealtyFlags, 0, temp, 0, old);
					for(int j = old; j < 7; j++)
						temp[j] = true;
				}
				ShapeTextObject e1;
				if(temp[0])
					listener.refreshParagraph(0L);
				if(temp[2])
					listener.refreshParagraph(1152921504606846976L);
				if(model.getLength(3458764513820540928L) > 0
						&& temp[1])
					listener.refreshParagraph(3458764513820540928L);
				if(model.getLength(4611686018427387904L) > 0
						&& temp[4])
					listener.refreshParagraph(4611686018427387904L);

				if(temp[5]) {
					e1 = WPShapeUtil.getListFirstTextObject(model, false, 0L);
					if(e1 != null) {
						listener
								.refreshParagraph(e1.getOrCreateElement()
										.getStartOffset(model));
					}
				}
				if(temp[3]) {
					e1 = WPShapeUtil.getListFirstTextObject(model, true, 0L);
					if(e1 != null) {
						listener
								.refreshParagraph(e1.getOrCreateElement()
										.getStartOffset(model));
					}
				}
				if(temp[6]) {
					e1 = WPShapeUtil.getListFirstTextObject(model, false,
																							1152921504606846976L);
					if(e1 != null) {
						listener
								.refreshParagraph(e1.getOrCreateElement()
										.getStartOffset(model));
					} else {
						e1 = WPShapeUtil.getListFirstTextObject(model, false,
																								2305843009213693952L);

						if(e1 != null) {
							listener
									.refreshParagraph(e1.getOrCreateElement()
											.getStartOffset(model));
						}
					}
				}
			} else {
				if(count == 2)
					listener.refreshParagraph(0L);

				ShapeTextObject[] array = WPShapeUtil.getAllTextObjects(model);
				if(array == null)
					return;
				if(array[0] == null)
					return;
				DocumentModel model2 = array[0].getEditorView().getDocument();
				count = countActiveBullets(model2, !b2);
				if(count == 0)
					return;
				listener = (BulletListHandler) model2
						.getHandler(5);

				if(count == 2) {
					listener.lastState = state;
					for(int j = 0; j < array.length; j++) {
						if(array[j].getEditorView().getComponentType() != 10) {
							listener.refreshParagraph(array[j]
									.getOrCreateElement().getStartOffset(
											model2));
						}
					}
				}
			}
		} finally {
			listener.lastState = -1;
		}
	}

	/**
	 * The list numbers setBulletAttrs stores on a paragraph (other attributes 16372 + level, one
	 * per level up to the paragraph's own): nine entries, 0 for a level not stored; null when the
	 * paragraph holds none.
	 */
	public static int[] getBulletAttrs(DocElement para) {
		short[] decoded = para.getOtherAttr();
		if(decoded == null || !AttrStyleHelper.containsAttribute(decoded, 16372))
			return null;
		int[] siLevels = new int[9];
		for(int j = 0; j < 9; j++) {
			if(AttrStyleHelper.containsAttribute(decoded, 16372 + j))
				siLevels[j] = AttrStyleManager.getAttribute(decoded, 16372 + j);
		}
		return siLevels;
	}

	public static final void setBulletAttrs(DocElement para, int[] siLevels, int siLevel) {
		int j;
		if(siLevel < 0 || siLevel > 8)
			return;
		short[] decoded = para.getOtherAttr();
		if(siLevels != null) {
			if(decoded == null) {
				decoded = new short[0];
				for(j = 0; j < siLevel + 1; j++) {
					decoded = AttrStyleHelper.putAttribute(decoded,
							16372 + j, siLevels[j]);
				}
			} else {
				decoded = (short[]) decoded.clone();
				for(j = 0; j < siLevel + 1; j++) {
					decoded = AttrStyleHelper.putAttribute(decoded,
							16372 + j, siLevels[j]);
				}
				if(decoded.length > 3) {
					for(j = siLevel + 1; j < 9; j++) {
						decoded = AttrStyleHelper.removeAttribute(decoded,
								16372 + j);
					}
				}
			}
			para.setOtherAttr(decoded);
		} else if(decoded != null) {
			decoded = (short[]) decoded.clone();
			if(decoded.length > 0) {
				for(j = 0; j < 9; j++)
					decoded = AttrStyleHelper.removeAttribute(decoded,
							16372 + j);
			}
			para.setOtherAttr(decoded);
		}
	}

	protected static void replaceLabelChar(CharFormat formatcol, byte byNum1,
			byte byNum2) {
		char[] newChars;
		byte[] newData;
		byte[] data = formatcol.getData();
		char[] chars = formatcol.getChars();
		if(data[0] == 0 || chars == null || chars.length == 0)
			return;

		int key, newRunEnd = -1, startIndex = -1, lenLevel = -1;

		for(key = 0; key < 9; key++) {
			if(data[key] > 0 && chars[data[key] - 1] == byNum1) {
				if(key == 0)
					startIndex = 0;
				else
					startIndex = data[key] - 1;
				lenLevel = data[key] - startIndex;
				if(key + 1 < 9 && data[key + 1] > 0)
					newRunEnd = data[key + 1] - 1;
				break;
			}
		}

		newData = new byte[9];
		if(startIndex == -1) {
			formatcol.setData(newData);
			formatcol.setChars((char[]) null);
			return;
		}

		if(newRunEnd == -1)
			newRunEnd = chars.length;
		newChars = new char[newRunEnd - startIndex];
		System.arraycopy(chars, startIndex, newChars, 0, newRunEnd - startIndex);
		newData[0] = (byte) lenLevel;
		newChars[newData[0] - 1] = (char) byNum2;
		formatcol.setData(newData);
		formatcol.setChars(newChars);
	}
	protected static void resetListItem(ParaFormat paraformat, CharFormat charformat,
			byte levelToClear) {
		if(paraformat != null) {
			paraformat.setFlagSix(true);
			paraformat.setStyleNibble((byte) 4);
		}
		if(charformat != null) {
			charformat.setLineStyle((byte) 0);
			charformat.setBits((byte) 2);
			charformat.setIndentLeft(0f);
			charformat.setIndentRight(0f);
			charformat.setIndentFirst(0f);
			charformat.setPosition(-1);
			charformat.setVisible(false);
			charformat.setEnabled(false);
			charformat.setFillStyle((byte) 0);
			replaceLabelChar(charformat, levelToClear, (byte) 0);
		}
	}
	public static void jumpToElement(ComposeElement e,
			DocumentModel model) {
		DocElement spanning;
		BulletListHandler listener;
		if(e == null)
			return;
		if(!enabled || !WPEditUtil.hasDocAux52(model))
			return;
		setEnabled(false);
		listener = (BulletListHandler) model.getHandler(5);
		try {
			listener.lastState = 0;
			spanning = (DocElement) e.getSheet().getElement(
					e.getStartParaRow(model), 0);
			if(spanning != null) {
				listener.refreshParagraph(spanning
						.getStartOffset(model));
			}
		} finally {
			listener.lastState = -1;
		}
	}
	private static void trimDotAt(StringBuffer buffer, int prevLength) {
		int length = buffer.length();
		if(length - prevLength > 0
				&& buffer.charAt(length - 1) == '.')
			if(length == 1) {
				buffer.setCharAt(length - 1, '0');
			} else {
				buffer.deleteCharAt(length - 1);
			}
	}
	public static void addIdIfAbsent(ArrayList<Integer> record, int i) {
		if(record == null || i < 0)
			return;
		Integer items = Integer.valueOf(i);
		if(record.size() < 1 || !record.contains(items)) {
			record.add(items);
		}
	}
	public static void setEnabled(boolean flag) {
		enabled = flag;
	}
	private static void appendLevel(CharFormat[] format, byte level,
			StringBuffer buffer, int[] counts, boolean needNumber,
			boolean getWholeParaList) {
		int prevLength = buffer.length();

		byte[] data = format[level].getData();
		char[] chars = format[level].getChars();

		if(data[0] < 1 || chars.length == 0) {
			buffer.append(chars);
			trimDotAt(buffer, prevLength);
			return;
		}

		boolean visibleAndNumber = format[level].isVisible();

		if(!getWholeParaList) {
			buffer.append(chars, 0, data[0] - 1);

			char currentChar = chars[data[0] - 1];
			byte kind = format[currentChar].getKind();
			if(needNumber) {
				if(visibleAndNumber) {
					if(kind != 22)
						kind = 0;
				}
				int siNum = format[currentChar].getLevel();
				NumberFormatter.appendNumber(counts[currentChar] + siNum, kind, buffer);
			} else {
				buffer.append(currentChar == 0 ? "0" : " ");
			}

			int i;
			j: for(i = 1; i < level + 1; i++) {
				if(data[i] > 0) {
					buffer.append(chars, data[i - 1], data[i] - data[i - 1] - 1);

					currentChar = chars[data[i] - 1];
					if(needNumber) {
						kind = format[currentChar].getKind();
						if(visibleAndNumber) {
							if(kind != 22)
								kind = 0;
						}
						int siNum = format[currentChar].getLevel();
						NumberFormatter.appendNumber(counts[currentChar] + siNum, kind, buffer);
					} else {
						buffer.append(currentChar == 0 ? "0" : " ");
					}
				} else
					break j;
			}
			if(data[i - 1] < chars.length)
				buffer.append(chars, data[i - 1], chars.length - data[i - 1]);
		} else {

			int k = 0;
			for(int i = 0; i < chars.length; i++) {
				if(k < 9 && data[k] - 1 == i) {
					char currentChar = chars[i];
					byte kind = format[currentChar].getKind();
					if(needNumber) {
						if(visibleAndNumber) {
							if(kind != 22)
								kind = 0;
						}
						int siNum = format[currentChar].getLevel();
						NumberFormatter.appendNumber(counts[currentChar] + siNum, kind, buffer);
					} else {
						buffer.append(currentChar == 0 ? "0" : " ");
					}
					k++;
				} else if(TextViewUtils.isPunctuation(chars[i]))
					buffer.append(chars[i]);
			}
		}
		trimDotAt(buffer, prevLength);
	}

	public static boolean isEnabled() {
		return enabled;
	}
	private static boolean isSpaceChar(char c) {
		return c == ' ' || c == (char) 0x3000 || c == '\t';
	}
	public static boolean isListCode(int kind) {
		return isWhitespaceCode(kind) ? true : isSpecialCode(kind);
	}
	protected static boolean isInSpecialArea(long loc) {
		return loc >= 5764607523034234880L;
	}
	public static boolean isUniformListRange(WpEditView view, long[] ranges) {
		if(ranges == null)
			return false;
		DocumentModel model = view.getDocument();
		AttrStyleManager mgr = model.getAttributeStyleManager();
		DocElement paraAll = model.getParagraph(ranges[2]);
		if(paraAll == null)
			return false;
		int siLevel = mgr.getShowBNIndex(paraAll);
		if(siLevel < 0)
			return false;
		for(int i = 1; i <= (int) ranges[0]; i++) {
			long start = ranges[i * 2];
			long end = Math.min(model.getAreaEndOffset(start), ranges[i * 2 + 1]);
			boolean b2 = CellMerge.isCellEndMark(end - 1, model);
			if(end == start)
				end = start + 1;
			ElementCursor cur;
			if(start < 0)
				cur = null;
			else
				cur = model.getParagraphPath(start);
			while(cur != null) {
				DocElement e = cur.getChild();
				if(e == null)
					break;
				long paraEnd = cur.getStartOffset5();
				if(paraEnd >= end)
					break;
				cur = cur.next();
				if(paraEnd == end - 1 && b2)
					continue;
				int bullet_index = mgr.getShowBNIndex(e);
				if(siLevel != bullet_index || bullet_index < 0)
					return false;
			}
		}
		Object obj = DocDoorsKit.getData(model.getAuxSheet(), 52, siLevel);
		if(obj == null)
			return false;
		else
			return !((ParaFormat) obj).isFlagSix();
	}

	public static boolean hasListAttr(TextAttributes a, DocumentModel model) {
		return getListAttrState(a, model) != -1;
	}
	public static boolean isValidBullet(DocumentModel model, int siLevel,
										byte siByte) {
		return siLevel >= 0
				&& siByte >= 0
				&& siByte <= 8
				&& DocDoorsKit.getData(model.getAuxSheet(), 52, siLevel) != null
				&& DocDoorsKit.getData(model.getAuxSheet(), siByte + 53, siLevel) != null;
	}
	protected static boolean matchesAnyId(DocumentModel model, int candidate,
			int currentId, int otherId) {
		if(candidate == currentId
				|| otherId >= 0 && candidate == otherId)
			return true;
		int idCandidate = getParentId(model, candidate);
		if(idCandidate >= 0 && idCandidate == currentId
				|| otherId >= 0 && idCandidate == otherId)
			return true;
		return false;
	}
	private static final boolean isRevisionRange(DocumentModel model,
								long start, long end, LayoutContext model0) {
		AttrStyleManager mgr = model.getAttributeStyleManager();
		ElementCursor cur;

		if(start < 0)
			cur = null;
		else
			cur = model.getLeafPath(start);
		final boolean checkParaEnd = EditOps.getAreaType(start) != 5;
		boolean add, del, sFormat;
		int revSetting[] = ((WPDocument) model).getTracker().getRevisionSettings();
		add = del = sFormat = false;
		if(revSetting != null) {
			add = revSetting[0] == 6;
			del = revSetting[2] == 6;
			sFormat = revSetting[4] == 6;
		}
		int iViewType = mgr
				.getRevisionViewMode((WPDocument) model);
		boolean flag1 = true;
		DocElement el;
		while(cur != null && cur.getStartOffset5() < end) {
			el = cur.getChild();
			TextElement te = ((TextElement) el);
			char ch[] = te.getChars();
			char lastChar = ch[ch.length - 1];
			boolean hasRevision = checkParaEnd
					&& (lastChar == '\r'
							|| lastChar == '\n');
			int[] revInfo = mgr.getRevision(el);
			if(revInfo != null && revInfo.length != 0) {
				for(int i = revInfo.length - 3; i >= 0; i -= 4) {
					int revType = revInfo[i];
					if((add
							|| iViewType == 2 || iViewType == 3) && revType == 1) {
						if(hasRevision) {
							return true;
						}
					} else if(!((del
							|| iViewType == 0 || iViewType == 1) && revType == 2)
							&& !(sFormat && revType == 12)) {
						return false;
					}
				}
			} else {
				flag1 = false;
			}
			cur = cur.next();
		}
		return flag1;
	}
	private static boolean isBulletAllowed(DocumentModel model,
			DocElement para, WpEditView view, LayoutContext model0) {
		boolean ret = false;
		if(isWhitespaceCode(model.getContentType())) {
			if(!CellMerge.isCellEndMark(para.getStartOffset(model),
					model) && view.isNeedShowNullParaList())
				ret = true;
		} else
			ret = !isHiddenOrRevised(model, para, model0);
		return ret;
	}
	public static boolean shouldShowBullet(DocumentModel model,
			DocElement para, WpEditView view, LayoutContext model0,
			int siLevel, byte siByte) {
		boolean ret;
		boolean valid = isValidBullet(model, siLevel, siByte);
		if(!valid)
			return valid;
		boolean rc = isBulletAllowed(model, para, view, model0);
		if(!rc)
			return rc;
		short[] attrs = null;
		boolean showBullet;
		if(isParaContentType(model.getContentType())) {
			CharFormat cf = getCharFormat(model, siLevel, siByte);
			if(cf != null)
				attrs = cf.getShorts();
			showBullet = attrs != null
					&& attrs.length > 0
					&& AttrStyleHelper.containsAttribute(attrs, -294) ? model
					.getAttributeStyleManager().getAttribute(attrs, -294) == 1	: false;
			if(showBullet) {
				if(model0 != null && model0.view.viewType == 26)
					ret = false;
				else if(model0 != null)
					ret = SettingsAccessor.isShowHidden((WPDocument) model)
							|| SettingsAccessor.isShowAll((WPDocument) model) || model0.allowEdit;
				else
					ret = SettingsAccessor.isShowHidden((WPDocument) model)
							|| SettingsAccessor.isShowAll((WPDocument) model);
			} else
				ret = rc;
		} else
			ret = rc;
		return ret;
	}

	public static boolean isSameListAs(DocumentModel model, DocElement para,
									   DocElement neighbour) {
		if(model == null || para == null || neighbour == null)
			return false;
		int siParentId;
		int siLevel1 = model.getAttributeStyleManager().getBNIndex(neighbour);
		if(siLevel1 < 0)
			return false;
		int siLevel0 = model.getAttributeStyleManager().getBNIndex(para);
		if(siLevel0 < 0)
			return false;
		siParentId = getParentId(model, siLevel1);
		return matchesAnyId(model, siLevel0, siLevel1,
				siParentId);
	}

	private static boolean isHiddenOrRevised(DocumentModel model,
			DocElement para, LayoutContext model0) {

		if(para == null) {
		    return false;
		}

		if(isNumberingHidden(model, para.getAttributes(model)))
			return true;
		long start = para.getStartOffset(model);
		long end = para.getEndOffset(model);

		if(end - start == 1) {
			if('\f' == model.getTextString(start, 1).charAt(0)) {
				return true;
			}
		    if(CellMerge.isCellEndMark(start, model)) {
		        return true;
		    }
		}
		AttrStyleManager mgr = model.getAttributeStyleManager();
		if(!mgr.isSS() && EditOps.getAreaType(start) != 5
				&& isRevisionRange(model, start, end, model0))
			return true;
		return false;
	}

	public static boolean isNumberingHidden(DocumentModel model, short[] attrs) {
		int hidden = model.getAttributeStyleManager().getAttribute(attrs,
				-311);
		return hidden == 1 || hidden == -48;
	}

	protected static boolean isPlainBulletAttr(AttrStyleManager mgr,
		short[] preAttrs, short[] postAttrs) {
		return !mgr.isUnitedChar(new AttributeArraySet(preAttrs))
				&& (postAttrs == null || postAttrs.length <= 2
						|| mgr.getHyperLink(new AttributeArraySet(postAttrs)) == null
								&& (!AttrStyleHelper.containsAttribute(postAttrs, 16370)
										|| mgr.getAttribute(postAttrs, 16370) == 0)
								&& (!AttrStyleHelper.containsAttribute(postAttrs, 16043)
										|| (mgr.getAttribute(postAttrs, 16043, 4) & 1) != 1));
	}
	public static boolean hasBulletFormat(CharFormat[] formatcol) {
		if(formatcol == null)
			return false;
		for(CharFormat charformat : formatcol) {
			if(charformat.getPosition() >= 0) {
				return true;
			}
		}
		return false;
	}

	private static byte[] computeRangeFlags(DocumentModel model,
											AttrStyleManager mgr, DocElement epara, int id0, int id1, byte level,
											boolean wholePacket) {

		final byte TRUE = 1;

		byte[] completed;
		ElementCursor cur;
		DocElement c;
		long paraStart, paraEnd, start;
		int znRank;
		byte znLevel;
		completed = new byte[level + 1];
		if(wholePacket) {
			for(int k = 0; k < level + 1; k++)
				completed[k] = TRUE;
		} else {
			start = epara.getStartOffset(model);
			long zone = MUtilities.getEditArea(start);
			long zone2 = model.getAreaStartOffset(start);
			if(start != zone) {
				long aEndMargin = start - 1;
				if(completed[0] == 0 && zone2 <= aEndMargin) {
					int[] revSetting = ((WPDocument) model).getTracker().getRevisionSettings();
					int iViewType = mgr
							.getRevisionViewMode((WPDocument) model);
					if(aEndMargin < 0)
						cur = null;
					else
						cur = model.getParagraphPath(aEndMargin);
					// walk back through the earlier paragraphs of the same area
					while(cur != null && completed[0] == 0) {
						c = cur.getChild();
						if(c == null)
							break;
						paraStart = cur.getStartOffset5();
						if(paraStart < zone2)
							break;
						paraEnd = epara.getStartOffset(model);
						cur = cur.previous();
						if(getRangeStatus(model, c, paraStart, paraEnd, true,
								cur == null ? null : cur.getChild(), -2, revSetting, iViewType) != 1) {
							epara = c;
							continue;
						}
						znRank = mgr.getShowBNIndex(c);
						if(znRank < 0)
							znLevel = -1;
						else
							znLevel = mgr.getBNLevel(c);
						if(znLevel > -1 && level >= znLevel && completed[znLevel] == 0
								&& matchesAnyId(model, znRank, id0, id1))
							completed[znLevel] = TRUE;
						epara = c;
					}
				}
			}
		}
		return completed;
	}
	private static byte[] computeLabelFlags(DocumentModel model,
											AttrStyleManager mgr, DocElement epara, int id0, int id1,
											CharFormat[] formatcol, byte level, int[] counts,
											long paraPosition) {
		byte[] backup;
		final byte TRUE = 1;
		final byte NEGATIVE = -1;

		backup = markLevelUsage(formatcol, level,
				new byte[level + 1]);
		final boolean b1 = formatcol[level].getKind() != 23;
		byte zn = findRunEnd(backup, 0);
		final boolean wholePacket = paraPosition == -1 ? true : false;
		int biOffset = 0;

		if(zn >= 0) {
			byte completed[];
			DocElement mainGuy = null;
			if(!wholePacket)
				mainGuy = findParaByBNIndex(model, paraPosition, id0, true);
			if(mainGuy != null) {
				byte znLevel = mgr.getBNLevel(mainGuy);
				int[] mainCounts = mgr.getParaListSequences(mainGuy, znLevel);
				for(int i = 0; i < Math.min(level, znLevel) + 1
						&& mainCounts[i] == counts[i] && i != level; i++) {
					backup[i] = NEGATIVE;
					biOffset = i + 1;
				}
				zn = findRunEnd(backup, biOffset);
				if(zn < 0)
					return backup;
			}
			completed = computeRangeFlags(model, mgr, epara, id0, id1, zn,
					wholePacket);
			if(backup[zn] != NEGATIVE) {
				if(completed[zn] == TRUE) {
					if(formatcol[zn].getKind() == 23)
						backup[zn] = TRUE;
					else if(b1)
						backup = markLevelUsage(formatcol, zn, backup);
				} else {
					backup[zn] = wholePacket ? TRUE : NEGATIVE;
				}
			}
			while((zn = findRunEnd(backup, biOffset)) >= 0) {
				if(completed[zn] == TRUE && backup[zn] != NEGATIVE) {
					if(formatcol[zn].getKind() == 23)
						backup[zn] = TRUE;
					else if(b1)
						backup = markLevelUsage(formatcol, zn, backup);
				} else
					backup[zn] = NEGATIVE;
			}
		}
		return backup;
	}
	private static byte[] markLevelUsage(CharFormat[] formatcol, byte level,
			byte[] newBackup) {
		final byte TRUE = 1;
		final byte UNKNOWN = -1;
		byte[] data;
		char[] chars;
		data = formatcol[level].getData();
		chars = formatcol[level].getChars();
		char zn;
		newBackup[level] = TRUE;
		if(data[0] > 0 && chars.length > 0) {
			for(int i = 0; i < level + 1 && data[i] > 0; i++) {
				zn = chars[data[i] - 1];
				if(zn != level)
					newBackup[zn] = UNKNOWN;
			}
		}
		return newBackup;
	}
	protected static float[] removeTabStop(float[] oldTabs, float toDelete) {
		int size;
		if(toDelete == -1 || oldTabs == null || oldTabs.length <= 0)
			return null;
		else {
			size = oldTabs.length;
			if(size == 1) {
				if(Math.abs(toDelete - oldTabs[0]) < 1.0f)
					oldTabs = null;
				return oldTabs;
			} else {
				int index = -1;
				for(int i = 0; i < size; i++) {
					if(Math.abs(toDelete - oldTabs[i]) < 1.0f) {
						index = i;
						break;
					}
				}
				if(index > -1) {
					float[] newTabs = new float[size - 1];
					for(int i = 0; i < index; i++)
						newTabs[i] = oldTabs[i];
					for(int i = index; i < size - 1; i++)
						newTabs[i] = oldTabs[i + 1];
					return newTabs;
				} else
					return oldTabs;
			}
		}
	}
	/**
	 * The kind of list the selection's first paragraph is in, as BulletContext.getBulletType
	 * gives it: 1 a bullet list (kind-23 format), 2 a numbered list, 3 a multilevel list (style
	 * nibble 0), 0 no list. BulletHandler's new list / continue list act on kinds 2 and 3 only
	 * (kind 2 builds its formats with NumberingStyles.createStyleArray(asm, 2, ...), the numbered
	 * style applyListAction builds for 8..14).
	 */
	public static int getSelectionKind(WpEditView view) {
		if (view == null || !WPEditUtil.hasDocAux52(view.getDocument())) {
			return 0;
		}
		BulletContext context = BulletHelper.buildListState(view,
				view.getSelectionArray2(), false, 0, -1);
		return context.getListIndex() < 0 ? 0 : context.getBulletType();
	}
	protected static int[] computeListCounts(WpEditView view,
											 long[] selection, boolean isWPMode, boolean keepPrintable) {
		DocumentModel model = view.getDocument();

		if(!WPEditUtil.hasDocAux52(model))
			return new int[] { };
		BulletContext context;
		context = BulletHelper.buildListState(view,
				selection, isWPMode, 0, -1);
		if(context.isEmpty()) {
			return new int[] {};
		} else {
			int startRank = context.getListIndex();
			byte startLevel = context.getLevel();
			int ret[];
			if(context.isBulleted() && isValidBullet(model, startRank, startLevel))
				ret = getLevelBounds(model, startRank, startLevel);
			else
				ret = new int[] { 0, 0 };

			return ret;
		}
	}
	public static int[] getListCounts(DocumentModel model, long start,
			long len) {
		int ret[];
		BulletListHandler listener;
		if(WPEditUtil.hasHandler(5, model)) {
			listener = (BulletListHandler) model.getHandler(5);
			if(listener.suspended || listener.applying
					|| (!model.getUndoFlag() && listener.noUndo))
				ret = null;
			else
				ret = toIdArray(model,
						new long[] { 1, 0, start, start + len });
		} else {
			ret = null;
		}
		return ret;
	}
	protected static int[] collectParaIds(DocumentModel model, long[] ranges) {
		ElementCursor cur;
		AttrStyleManager mgr = model.getAttributeStyleManager();
		long start, paraReach;
		boolean none;
		int siLevel0;
		ArrayList<Integer> l = new ArrayList<Integer>();
		for(int i = 1; i <= (int) ranges[0]; i++) {
			start = ranges[i * 2];
			paraReach = Math.min(model.getAreaEndOffset(start), ranges[i * 2 + 1]);
			if(paraReach == start)
				paraReach = start + 1;
			if(start < 0)
				cur = null;
			else
				cur = model.getParagraphPath(start);
			while(cur != null) {
				DocElement child = cur.getChild();
				if(child == null)
					break;
				long paraEnd = cur.getStartOffset5();
				if(paraEnd >= paraReach)
					break;
				cur = cur.next();
				none = mgr.isHideBulletNumber(child);

				siLevel0 = none ? -1	: mgr.getParaBNIndex(child);
				if(!none && isValidBullet(model, siLevel0)) {
					addIdIfAbsent(l, siLevel0);
				}
			}
		}
		int retArray[] = new int[l.size()];
		for(int i = 0; i < retArray.length; i++)
			retArray[i] = l.get(i).intValue();

		return retArray;
	}
	public static long[] getSelectionRanges(WpEditView view,
			ShapeObject[] selObj, boolean insideUndo) {
		ShapeTextObject[] sel = new ShapeTextObject[selObj.length];
		long[] uselScope = null;
		ArrayList<Long> scopeStack = new ArrayList<Long>();
		for(int i = 0; i < selObj.length; i++) {
			ObjectEditor oe = selObj[i].getContent();
			if(oe instanceof ShapeTextObject) {
				sel[i] = (ShapeTextObject) oe;
				if(insideUndo) {
					DocumentModel dm = sel[i].attachDocument();
					scopeStack.add(Long.valueOf(sel[i]
							.getOrCreateElement().getStartOffset(dm)));
					scopeStack.add(Long.valueOf(sel[i]
							.getOrCreateElement().getEndOffset(dm)));
					sel[i].detachDocument(dm);
				} else {
					scopeStack.add(Long.valueOf(sel[i].getStartOffset()));
					scopeStack
							.add(Long.valueOf(sel[i].getEndOffset()));
				}
			}
		}
		int size = scopeStack.size();
		uselScope = new long[size + 2];
		uselScope[0] = size / 2;
		for(int i = 0; i < size; i++) {
			uselScope[i + 2] = scopeStack.get(i).longValue();
		}
		return uselScope;
	}

	public static long[] removeDuplicateRanges(long[] selection) {
		int size = (int) selection[0];
		boolean[] isDeleted = new boolean[size];
		int deletedCount = 0;
		for(int i = 1; i <= size; i++) {
			long rs_start = selection[2 * i];
			long rs_end = selection[2 * i + 1];
			if(!isDeleted[i - 1]) {
				for(int j = i + 1; j <= size; j++) {
					if(!isDeleted[j - 1]
							&& rs_start == selection[2 * j]
							&& rs_end == selection[2 * j + 1]) {
						isDeleted[j - 1] = true;
						deletedCount++;
					}
				}
			}
		}
		if(deletedCount > 0) {
			long[] newSelection = new long[2 * (size - deletedCount) + 2];
			newSelection[0] = selection[0] - deletedCount;
			newSelection[1] = selection[1];
			int index = 1;
			for(int i = 1; i <= size; i++) {
				if(!isDeleted[i - 1]) {
					newSelection[2 * index] = selection[2 * i];
					newSelection[2 * index + 1] = selection[2 * i + 1];
					index++;
				}
			}
			selection = newSelection;
		}
		return selection;
	}

	protected static float getParaSpecialIndent(DocumentModel model,
			AttrStyleManager mgr, DocElement element) {
		float f = mgr.getParaSpecialTrueValue(element);
		if(f > 0) {
			if(f != 0 && mgr.isParaSpecialIndentByChar(element))
				f *= TextLayout.getSpecialIndentUnit(model, element
						.getStartOffset(model));
		} else
			return 0;
		return f;
	}
	public static long getFirstElementStart(DocumentModel model, long apos) {
		long ret = -1;
		int type = MUtilities.getEditArea(apos) == 1152921504606846976L ? 102
				: 103;
		int secIndex = model.getSectionIndex(apos);

		for(int i = secIndex * 3; i < secIndex * 3 + 3; i++) {
			DocElement element = model.getElement(apos, type, i);
			if(element != null) {
				ret = element.getStartOffset(model);
				break;
			}
		}
		return ret;
	}

	public static ImageHolder getImageHolder(String imgName, boolean isWMF) {
		if(imgName == null)
			return null;
		ImageHolder holder = imageCache.get(imgName);
		if(holder == null) {
			String path = imgName.replace(File.separatorChar, '/');
			if(path.indexOf('\\') != -1)
				path = path.replace('\\', '/');
			boolean hasPipe = path.indexOf('|') != -1;
			if(isWMF) {
				BitmapCanvas curImg = hasPipe ? ImageKit.getImage(
						path, false, null, false) : ImageKit.getImage(
						path, false, null, false);
				if(curImg != null)
					holder = new ImageHolder(curImg);
				else if(path.trim().length() > 0)
					holder = new ImageHolder(path);
				else
					holder = null;
			} else
				holder = hasPipe ? new ImageHolder(
						ImageKit.getImage(path, false, null, false))
						: new ImageHolder(path);
			if(holder != null)
				imageCache.put(imgName, holder);
		}
		return holder;
	}
	protected static AttributeArraySet createEmptyAttrs() {
		AttributeArraySet set = new AttributeArraySet();
		int[] extraCodes = new int[] {};
		Arrays.sort(extraCodes);
		short[] attrs = set.getAttributes(null);
		short[] newAttrs = new short[attrs.length + extraCodes.length * 3];
		System.arraycopy(attrs, 0, newAttrs, 0, attrs.length);
		for(int i = 0; i < extraCodes.length; i++) {
			newAttrs[attrs.length + i * 3] = (short) extraCodes[i];
			AttrStyleHelper.setIntAt(newAttrs, attrs.length + 1 + i * 3, Integer.MIN_VALUE);
		}
		set.setAttributes(newAttrs);
		return set;
	}
	public static AttributeArraySet buildCopiedAttrs(DocumentModel model,
			TextAttributes source, CharFormat cf) {
		AttributeArraySet a;
		short[] cfAttrs = null;
		AttrStyleManager m = model.getAttributeStyleManager();
		boolean b2;

		a = new AttributeArraySet(source, model);
		m.setHidden(a, false);
		m.setUnderlineType(a, 0);
		m.setUnderlineColor(a, null);
		m.setFarEastScript(a, false);
		m.setCharShading(a, null);

		b2 = cf.getKind() == 23;
		if(b2) {
			m.setBoldItalicType(a, 0);
			m.setBoldItalicTypeComplexText(a, (byte) 0);
		}
		if(cf != null)
			cfAttrs = cf.getShorts();

		if(cfAttrs != null) {
			short[] attrSrc = a.getAttributes(model);
			short[] tempAttrs = null;

			tempAttrs = isWhitespaceCode(model.getContentType())
					&& AttrStyleHelper.containsAttribute(cfAttrs, -303) ? AttrStyleHelper.removeAttribute(
					attrSrc, -7) : attrSrc;
			tempAttrs = AttrStyleHelper.merge(tempAttrs, cfAttrs);
			a = new AttributeArraySet(tempAttrs);
		}
		return a;
	}
	public static CharFormat getCharFormat(DocumentModel model, int siLevel,
										   byte siByte) {

		if(model == null)
			throw new NullPointerException("参数错误：model不能为空。");
		if(siLevel < 0 || siByte < 0)
			return null;
		CharFormat formatcol;
		Object currObj;
		ParaFormat paraObj;
		if((currObj = DocDoorsKit.getData(model.getAuxSheet(), 52, siLevel)) != null) {
			paraObj = (ParaFormat) currObj;
		} else
			return null;
		formatcol = null;
		byte b1;
		b1 = paraObj.isFlagSix() ? (byte) 1 : (byte) 9;
		if(siByte < 0 || siByte > b1 - 1)
			return null;
		if((currObj = DocDoorsKit.getData(model.getAuxSheet(), siByte
				+ 53, siLevel)) != null) {
			formatcol = (CharFormat) currObj;
		}
		return formatcol;
	}
	public static ArrayList<Integer> removeRangeIds(DocumentModel model, long start, long end) {
		BulletListHandler listener;
		ArrayList<Integer> ret;
		if(WPEditUtil.hasHandler(5, model)) {
			listener = (BulletListHandler) model.getHandler(5);
			listener.remove(start, end);
			ret = listener.pendingList;
		} else {
			ret = null;
		}
		return ret;
	}
	public static void replaceLevelChar(CharFormat formatcol, byte byNum1,
			byte byNum2) {
        byte[] data;

		char[] chars;
		data = formatcol.getData();
		chars = formatcol.getChars();

		int key =  (data[0] - 1);
		if (key >= 0 && chars.length != 0) {
			char zn = chars[key];
			if (zn == byNum1) {
				chars[key] = (char) byNum2;
				formatcol.setChars(chars);
			}
		}
	}
	public static boolean isWhitespaceCode(int contentType) {
		boolean temp = contentType == 10;
		boolean temp2 = contentType == 9;
		boolean temp3 = contentType == 8;
		boolean temp4 = contentType == 11;
		boolean temp5 = contentType == 14;

		return temp || temp2 || temp3 || temp4 || temp5;
	}
	public static boolean hasNumberingAttr(TextAttributes att, DocumentModel model) {
		boolean hasRNumbering = false;
		short[] attr = att.getAttributes(model);
		if(attr != null && attr.length > 0) {
			for(int j = 0; j < attr.length; j += 3) {
				if(attr[j] == -394) {
					return true;
				}
			}
		}
		return hasRNumbering;
	}
	public static boolean isValidBullet(DocumentModel model, int siLevel) {
		return isValidBullet(model, siLevel, (byte) 0);
	}
	public static boolean setKeepNumbering(DocumentModel model, boolean b) {
		if(WPEditUtil.hasHandler(5, model)) {
			BulletListHandler listener = (BulletListHandler) model.getHandler(5);
			if(listener.keepNumbering != b) {
				listener.keepNumbering = b;
				return true;
			}
		}
		return false;
	}
	protected static int[] toIdArray(DocumentModel model, long[] ranges) {
		ArrayList<Integer> list = collectItemIds(model, ranges, null);
		int[] array = new int[list.size()];
		for(int kk = 0; kk < array.length; kk++)
			array[kk] = list.get(kk).intValue();
		return array;
	}

	private static char getDefaultBulletChar() {
		return BulletStyles.bulletChar;
	}
	public static int getListAttrState(TextAttributes attr, DocumentModel model) {
		short attr1[] = new AttributeArraySet(attr, model)
				.getAttributes(model);
		boolean s0 = isWhitespaceCode(model.getContentType());
		boolean s1 = isParaContentType(model.getContentType());
		if(attr1 != null && attr1.length > 0) {
			int siFmt = -1;
			for(int i = 0; i < attr1.length; i += 3) {
				if(attr1[i] == -9 || attr1[i] == -313) {
					return 0;
				} else if(attr1[i] == -10) {
					return AttrStyleHelper.attrIndexOf(attr1[i + 1],
							attr1[i + 2]) >= 0 ? 1 : 0;
				} else if(attr1[i] == 32735 || attr1[i] == 16372) {
					if(AttrStyleHelper.attrIndexOf(attr1[i + 1],
							attr1[i + 2]) >= 0) {
						return 1;
					}
				} else if(attr1[i] == -307) {
					if(s0 && AttrStyleHelper.attrIndexOf(attr1[i + 1],
							attr1[i + 2]) >= 0)
						return 1;
					siFmt = AttrStyleHelper.findAttributeValue(attr1, -307);
				}
			}
			if(!s1 || siFmt == Integer.MIN_VALUE || siFmt < 0) {
				return -1;
			} else {
				short[] attr2 = model.getAttributeStyleManager()
						.getStyle(siFmt);
				if(attr2 != null && attr2.length > 0) {
					for(int j = 0; j < attr2.length; j += 3) {
						if(attr2[j] == -10) {
							return AttrStyleHelper.attrIndexOf(
									attr2[j + 1], attr2[j + 2]) < 0 ? -1
											: 1;
						}
					}
				}
			}
		}
		return -1;
	}

	public static int getParentId(DocumentModel model, int siLevel) {
		int siParentId;
		Object currObj;
		ParaFormat paraObj;
		if(siLevel >= 0) {
			if((currObj = DocDoorsKit.getData(model.getAuxSheet(), 52, siLevel)) != null)
				paraObj = (ParaFormat) currObj;
			else
				paraObj = null;
			siParentId = paraObj == null ? -1 : paraObj.getObjectId();
		} else
			siParentId = -1;
		return siParentId;
	}
	public static int countActiveBullets(DocumentModel model, boolean fastMode) {
		boolean handleFlag = false;
		int handlerCount = DocDoorsKit.getColCount(model.getAuxSheet(), 52);
		for(int i = 0; i < handlerCount; i++) {
			Object currObj = DocDoorsKit.getData(model.getAuxSheet(), 52, i);
			if(currObj != null) {
				if(fastMode)
					return 1;
				byte b1;
				b1 = ((ParaFormat) currObj).isFlagSix() ? (byte) 1
						: (byte) 9;
				for(int level = 0; level < b1; level++) {
					currObj = DocDoorsKit.getData(model.getAuxSheet(), level
							+ 53, i);
					if(currObj != null) {
						byte b2 = ((CharFormat) currObj).getKind();
						if(b2 >= 0 && b2 != 23
								&& b2 != 127) {
							return 2;
						}
					}
				}
				handleFlag = true;
			}
		}
		return handleFlag ? 1 : 0;
	}

	public static long getLastElementEnd(DocumentModel model, long apos) {
		long ret = -1;
		int type = MUtilities.getEditArea(apos) == 1152921504606846976L ? 102
				: 103;
		int secIndex = model.getSectionIndex(apos);
		for(int i = secIndex * 3 + 2; i >= secIndex * 3; i--) {
			DocElement element = model.getElement(apos, type, i);
			if(element != null) {
				ret = element.getEndOffset(model);
				break;
			}
		}
		return ret;
	}

	public static String getLabelDescription(DocumentModel model, int siLevel,
			byte siByte) {
		int siFmt = 0;
		if(model == null || siLevel < 0)
			return "";
		Object currObj;
		ParaFormat paraObj;
		if((currObj = DocDoorsKit.getData(model.getAuxSheet(), 52, siLevel)) != null) {
			paraObj = (ParaFormat) currObj;
		} else
			return "";
		byte b1;
		CharFormat formatcol = null;

		b1 = paraObj.isFlagSix() ? (byte) 1 : (byte) 9;
		if(siByte < 0 || siByte > b1 - 1)
			return "";
		if(paraObj.getStyleNibble() != 0) {
			if((currObj = DocDoorsKit.getData(model.getAuxSheet(), 53,	siLevel)) != null) {
				siFmt = ((CharFormat) currObj).getKind() == 23 ? 0
						: 1;
			} else
				return "";
		} else
			siFmt = 2;

		if((currObj = DocDoorsKit.getData(model.getAuxSheet(), siByte + 53, siLevel)) != null) {
			formatcol = (CharFormat) currObj;
		} else
			return "";
		String result = (siFmt == 2 ? LabelStrings.labelDefault
				: siFmt == 1 ? LabelStrings.labelNumber
						: LabelStrings.labelBullet)
				+ " + "
				+ LabelStrings.labelLevel.trim()
				+ ": "
				+ (siByte + 1)
				+ formatcol.toDisplayString((byte) siByte, siFmt);
		return result;
	}

	public static boolean isSpecialCode(int contentType) {
		return contentType == 12;
	}

	public static int[] getRangeListIds(DocumentModel model, long start,
			long end) {
		return toIdArray(model, new long[] { 1L, 0L, start,
				start + end });
	}

	public static void clearItemFormats(DocumentModel model, int id) {
		AuxSheet as = model.getAuxSheet();
		DocDoorsKit.setData(model, as, 52, id, null);
		for(int k = 0; k < 9; k++)
			DocDoorsKit.setData(model, as, k + 53, id, null);
	}
	public static boolean isParaContentType(int contentType) {
		boolean temp = contentType <= 5;
		boolean temp2 = contentType == 13;
		return temp || temp2;
	}
	protected static boolean isParaEndingWithin(DocumentModel model, long start,
			long end) {
		DocElement e = model.getParagraph(start);
		if(e == null)
			return false;
		else
			return e.getEndOffset(model) <= start + end;
	}
	public static int[] getLevelBounds(DocumentModel model, int siLevel,
			byte siByte) {
		Object currObj;
		ParaFormat paraObj;
		if((currObj = DocDoorsKit.getData(model.getAuxSheet(), 52, siLevel)) != null) {
			paraObj = (ParaFormat) currObj;
		} else
			return new int[] {};
		int[] nums = new int[2];
		if(paraObj.getStyleNibble() == 0) {
			nums[1] = 3;
			nums[0] = 3;
		} else {
			if((currObj = DocDoorsKit.getData(model.getAuxSheet(), siByte + 53, siLevel)) != null) {
				nums[1] = ((CharFormat) currObj).getKind() == 23 ? 1 : 2;
				nums[0] = nums[1];
			}
		}
		int siParent = paraObj.getObjectId();
		if(siParent >= 0) {
			while(siParent >= 0) {
				paraObj = (ParaFormat) DocDoorsKit.getData(model.getAuxSheet(), 52, siParent);
				siLevel = siParent;
				siParent = paraObj.getObjectId();
			}
			if(paraObj.getStyleNibble() == 0) {
				nums[1] = 3;
			} else {
				if((currObj = DocDoorsKit.getData(model.getAuxSheet(), siByte + 53, siLevel)) != null) {
					nums[1] = ((CharFormat) currObj).getKind() == 23 ? 1 : 2;
				}
			}
		}
		return nums;
	}
	public static long[] findSectionTextRange(DocumentModel model, long start) {
		DocElement e;
		boolean inHeader = MUtilities.getEditArea(start) == 1152921504606846976L;
		int secIndex = model.getSectionIndex(start);
		int secCount = model.getSectionCount();
		long[] ranges = new long[] { -1L, -1L };

		if(inHeader) {
			for(int i = secIndex * 3 + 2; i >= secIndex * 3; i--) {
				if((e = model.getElement(start, 103, i)) != null) {
					if(ranges[0] == -1)
						ranges[0] = e.getStartOffset(model);
					else
						ranges[0] = Math.min(e.getStartOffset(model), ranges[0]);
					if(ranges[1] == -1)
						ranges[1] = e.getEndOffset(model);
				}
			}
			if(ranges[1] != -1)
				return ranges;
		}
		do {
			if(secIndex + 1 >= secCount) {
				ranges = null;
				break;
			}
			secIndex++;
			for(int i = secIndex * 3 + 2; i >= secIndex * 3; i--) {
				if((e = model.getElement(start, 102, i)) != null) {
					if(ranges[0] == -1)
						ranges[0] = e.getStartOffset(model);
					else
						ranges[0] = Math.min(e.getStartOffset(model), ranges[0]);
					if(ranges[1] == -1)
						ranges[1] = e.getEndOffset(model);
				}
			}
			if(ranges[1] != -1)
				break;
			for(int i = secIndex * 3 + 2; i >= secIndex * 3; i--) {
				if((e = model.getElement(start, 103, i)) != null) {
					if(ranges[0] == -1)
						ranges[0] = e.getStartOffset(model);
					else
						ranges[0] = Math.min(e.getStartOffset(model), ranges[0]);
					if(ranges[1] == -1)
						ranges[1] = e.getEndOffset(model);
				}
			}
		} while(ranges[1] == -1);
		return ranges;
	}

	public static float getBulletIndent(DocumentModel model, int siLevel,
										byte siByte) {
		CharFormat formatcol = getCharFormat(model, siLevel, siByte);
		return formatcol == null ? 0f : Math.min(formatcol.getIndentLeft(),
				formatcol.getIndentRight());
	}

	public static int getListIdForStyle(DocumentModel model, int styleCode) {
		if(styleCode < 0)
			return -1;
		AttrStyleManager mgr = model.getAttributeStyleManager();
		boolean none;
		int siLevel = -1;
		byte siByte = -1;
		AttributeArraySet a = new AttributeArraySet(mgr.getStyle(styleCode));
		none = mgr.isHideBulletNumber(a);
		siLevel = none ? -1 : mgr.getBNIndex(a);
		if(siLevel < 0)
			return -1;
		siByte = siLevel < 0 ? (byte) -1 : mgr.getBNLevel(a);
		if(siLevel < 0 || siByte < 0)
			return -1;
		return siLevel;
	}

	public static boolean isEmptyListPara(DocumentModel model, long start, long end) {
		DocElement beg;
		DocElement end_e;
		int siStart, siEnd;
		beg = model.getParagraph(start);
		if(beg == null)
			return false;
		else if(beg.getStartOffset(model) != start)
			return false;
		AttrStyleManager mgr = model.getAttributeStyleManager();
		long bslen = beg.getLength(model);
		if(start == end) {
			siStart = mgr.getShowBNIndex(beg);
			if(siStart < 0)
				return false;
			if(start == EditHelper.getAreaStart(model, start) && GUtilities.isInFT(model, start))
				return false;
			if(bslen == 1)
				return true;

			boolean hasNonSpaceChar = false;
			ElementCursor cur = null;
			DocElement child = null;
			if(start < 0)
				cur = null;
			else
				cur = model.getLeafPath(start);
			if(cur == null || cur.getChild() == null)
				return false;
			cur.getChild();
			while(true) {
				if(cur != null) {
					child = cur.getChild();
				} else {
					child = null;
				}
				if(child == null || beg != cur.child)
					break;
				if(!hasNonSpaceChar) {
					char textChars[] = ((TextElement) child).getChars();
					int i = 0;
					for(; i < textChars.length; i++) {
						if(textChars[i] == '\r'
								|| textChars[i] == '\n'
								|| textChars[i] == '\f'
								|| textChars[i] == '\u000e'
								|| textChars[i] == '\u000f'
								|| isSpaceChar(textChars[i])) {
						} else {
							hasNonSpaceChar = true;
							break;
						}
					}
				}
				cur = cur.next();
			}
			return !hasNonSpaceChar;
		} else {
			long bande_start = EditHelper.getAreaEnd(model, end);
			if(end < start + bslen)
				end_e = beg;
			else
				end_e = model.getParagraph(Math.min(end, bande_start - 1));
			siStart = end_e == null ? -1 : mgr.getShowBNIndex(end_e);
			siEnd = mgr.getShowBNIndex(beg);

			if(siStart < 0 && siEnd < 0)
				return false;
			if(beg == end_e && start != end)
				return true;
			if(end >= start + bslen) {
				if(end == bande_start)
					return true;
				long eslen = end_e.getLength(model);
				if(end <= eslen + end_e.getStartOffset(model) - 1)
					return true;
				else
					return false;
			} else
				return false;
		}
	}
	public static long[] findHeaderRange(DocumentModel model, long start) {
		DocElement e;
		boolean inFooter = MUtilities.getEditArea(start) == 2305843009213693952L;
		int secIndex = model.getSectionIndex(start);
		long[] ranges = new long[] { -1L, -1L };

		if(inFooter) {
			for(int i = secIndex * 3 + 2; i >= secIndex * 3; i--) {
				if((e = model.getElement(start, 102, i)) != null) {
					if(ranges[0] == -1)
						ranges[0] = e.getStartOffset(model);
					else
						ranges[0] = Math.min(e.getStartOffset(model), ranges[0]);
					if(ranges[1] == -1)
						ranges[1] = e.getEndOffset(model);
				}
			}
			if(ranges[1] != -1)
				return ranges;
		}
		do {
			if(secIndex <= 0) {
				ranges = null;
				break;
			}
			secIndex--;
			for(int i = secIndex * 3 + 2; i >= secIndex * 3; i--) {
				if((e = model.getElement(start, 103, i)) != null) {
					if(ranges[0] == -1)
						ranges[0] = e.getStartOffset(model);
					else
						ranges[0] = Math.min(e.getStartOffset(model), ranges[0]);
					if(ranges[1] == -1)
						ranges[1] = e.getEndOffset(model);
				}
			}
			if(ranges[1] != -1)
				break;
			for(int i = secIndex * 3 + 2; i >= secIndex * 3; i--) {
				if((e = model.getElement(start, 102, i)) != null) {
					if(ranges[0] == -1)
						ranges[0] = e.getStartOffset(model);
					else
						ranges[0] = Math.min(e.getStartOffset(model), ranges[0]);
					if(ranges[1] == -1)
						ranges[1] = e.getEndOffset(model);
				}
			}
		} while(ranges[1] == -1);
		return ranges;
	}

	public static float getBulletIndentDelta(DocumentModel model, int siLevel,
			byte siByte) {
		CharFormat formatcol = getCharFormat(model, siLevel, siByte);
		return formatcol == null ? 0f : formatcol.getIndentLeft()
				- formatcol.getIndentRight();
	}

	public static boolean hasListLevel(DocumentModel model, int styleCode) {
		boolean ret;
		if(styleCode < 0)
			return false;
		AttrStyleManager mgr = model.getAttributeStyleManager();
		boolean none;
		int siLevel = -1;
		byte siByte = -1;
		ret = true;

		AttributeArraySet a = new AttributeArraySet(mgr.getStyle(styleCode));
		none = mgr.isHideBulletNumber(a);

		siLevel = none ? -1	: mgr.getBNIndex(a);
		siByte = siLevel < 0 ? (byte) -1 : mgr.getBNLevel(a);
		if(siLevel < 0 || siByte < 0) {
			ret = false;
		}
		return ret;
	}

	public static int createListFormat(DocumentModel model, int styleCode) {
		int columnNumber;
		int paraColCount;
		int dExIndent;
		byte temp_nibble;
		CharFormat formatcol;
		dExIndent = 0;

		final byte BULLET = 0;
		final byte NUMBERING = 1;
		if(styleCode == 49 || styleCode == 58
				|| styleCode == 59
				|| styleCode == 60
				|| styleCode == 61) {
			temp_nibble = NUMBERING;
			if(styleCode >= 58) {
				dExIndent += styleCode - 58 + 1;
				columnNumber = 268435327 - dExIndent + 1;
			} else {
				columnNumber = 268435336;
			}
		} else if(styleCode == 48 || styleCode == 54
				|| styleCode == 55 || styleCode == 56
				|| styleCode == 57) {
			temp_nibble = BULLET;
			if(styleCode >= 54) {
				dExIndent += styleCode - 54 + 1;
				columnNumber = 268435331 - dExIndent + 1;
			} else {
				columnNumber = 268435337;
			}
		} else
			return -1;
		formatcol = new CharFormat();
		if(temp_nibble == BULLET) {
			formatcol.setKind((byte) 23);
			formatcol.setData(new byte[9]);
			formatcol.setChars(new char[] { BulletStyles.bulletChars[0] });
			formatcol.setName(BulletStyles.bulletFonts[0]);
			NumberingStyles.fillFontNames(model
					.getAttributeStyleManager(), formatcol);
		} else {
			formatcol.setKind((byte) 0);
			String numbering = "0.";
			NumberingStyles.applyLabelChars(formatcol, numbering
					.toCharArray(), true);
		}
		formatcol.setPosition(styleCode);
		formatcol.setIndentLeft(dExIndent * 21.0f);
		formatcol.setIndentRight(21.0f * dExIndent + 18.0f);
		formatcol.setIndentFirst(formatcol.getIndentRight());

		ParaFormat para = new ParaFormat();
		para.setIndexA(columnNumber);
		para.setFlagSix(true);
		para.setStyleNibble((byte) 4);

		model.getHandler(5);
		AuxSheet aux = model.getAuxSheet();
		paraColCount = DocDoorsKit.getColCount(aux, 52);
		columnNumber = BulletListHandler.findItemColumn(aux, para);
		if(columnNumber == -1)
			columnNumber = paraColCount;
		setItemFormats(model, columnNumber, para, new CharFormat[] { formatcol });
		return columnNumber;
	}
}
