package emo.text.style2;

import com.android.java.awt.Color;

import emo.unit.font.CellFont;
import emo.ebeans.Theme;
import emo.resource.comment.Labels;
import emo.sheet.AbstractAttr;
import emo.sheet.CellOps;
import emo.sheet.SheetData2;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import emo.wp.attr.TextAttrHelper;

/**
 * 通用属性样式辅助类
 * @see emo.wp.model.AttrStyleManager
 */
public class AttrStyleHelper {
	
	/**
	 * Both managers are shared static state, and every method that uses one first calls setLib
	 * with its own library. A call therefore depends on the library set by the most recent caller.
	 */
	private static AttrStyleManager styleManager = new AttrStyleManager(null, -1);
	private static AttrStyleManager altStyleManager = new AttrStyleManager(null, 19);

	/** 返回字符属性唯一码 **/
    public static int getDocAttrIndex(CellFont docCellFont, SheetData2 ls) {
        // The library must be set before the attributes are built, because the shared manager
        // still holds whatever library the previous call set.
        styleManager.setLib(ls);
    	AttributeArraySet attrs = new AttributeArraySet();
    	attrs = TextAttrHelper.applyCharAttributes(styleManager, attrs, docCellFont);
        // Looks the built attribute array up in the library's table for code 268435470 and returns
        // the index found there.
        return ls.findCell(
    		attrs.getAttributes(null), 
    		268435470);
    }

    /**
     * Types 0 and 1 always get the shared index. Other types scan the others array in triples of
     * code, high half and low half. Only types 2 and 3 take the value of the first entry with code
     * 16362. Other types stop at that entry but keep the shared index.
     */
    public static int getSharedOrOtherAttr(AbstractAttr ca, int type) {
        int id = ca.getSharedAttrIndex();
        if (type != 0
            && type != 1) {
            short[] otherAttr = ca.getOthers();
            if (otherAttr != null) {
                for (int j = 0; j < otherAttr.length; j += 3) {
                    if (otherAttr[j] == 16362) {
                    	if (type == 2
                    		|| type == 3) {
                        	id =  attrIndexOf(otherAttr[j + 1], otherAttr[j + 2]); 
                    	}
                    	break;
                    }
                }
            }
        }
        
        return id;

    }

    /**
     * Combines the two shorts that follow a code in a triple into the single int index that the
     * rest of this class compares.
     */
    public static int attrIndexOf(short ai1, short ai2) {
        return CellOps.packCellRef(ai1, ai2);
    }

    /**
     * Arrays hold triples, so the count is length / 3 with any remainder dropped; for example,
     * length 7 gives 2. A null array counts as 0 entries.
     */
    public static int countAttrEntries(short[] attrs) {
        if (attrs == null)
            return 0;
        else
            return attrs.length / 3;
    }
    
    /**
     * Always builds a fresh CellFont. applyHeadingDoc fills a caller-supplied buffer instead.
     */
    public static CellFont createHeadingDoc(int idx, SheetData2 ls) {
    	altStyleManager.setLib(ls);
        CellFont doc = new CellFont();
        // Options are enabled before filling, so every attribute read from the array can be
        // written into the font.
        enableAllOptions(doc);
        AttributeArraySet attrs = new AttributeArraySet();
        attrs.setAttributes(ls.cellArray(268435470, idx));
        doc = TextAttrHelper.fillCharAttributes(altStyleManager, doc, attrs);
        return doc;
    }
        
    /**
     * 将对应样式 应用到文档属性 获取文档属性
     * @param doc 当要获取前的 文档属性buffer
     */
    public static CellFont applyHeadingDoc(int idx, SheetData2 ls, CellFont doc) {
    	// A null buffer is treated like createHeadingDoc and gets a new CellFont.
    	if(doc == null) {
    		doc  = new CellFont();
    	}
    	altStyleManager.setLib(ls);
        enableAllOptions(doc);
        AttributeArraySet attrs = new AttributeArraySet();
        attrs.setAttributes(ls.cellArray(268435470, idx));
        doc = TextAttrHelper.fillCharAttributes(altStyleManager, doc, attrs);
        return doc;
    }
    
    /**
     * Returns null when the element has no entry with code 16362, or when its attribute type is
     * not one of the three handled codes.
     */
    public static AttributeArraySet getElementStyle(DocElement element, DocumentModel doc) {
    	int idx = findAttributeValue(element.getOtherAttr(), 16362);
    	if (idx <0) {
    		return null;
    	}
    	int type = AttrStyleManager.getElementAttrType(element);
		if (type == 268435470 
				|| type == 268435469 
				|| type == 268435468) {
    		short[] elementAttrs = DocDoorsKit.getAttrLib(doc).cellArray(type, element.getAttrsID());
    		short[] styleAttrs = DocDoorsKit.getAttrLib(doc).cellArray(type, idx);
    		// The 16362 entry's value is used as the style's index in the same table as the
    		// element's own attributes.
    		return diffAttrs(styleAttrs, elementAttrs, doc);
        }
    	return null;
    }

	private static String nullIfEmpty(String name) {
		if (name != null && name.length() > 0) {}
		return name;
	}
	
	private static String getDefaultFontName() {
		return Theme.horizontalSign == 1 ? "Luxi Sans" : Labels.defaultFontName;
	}
	
	/**
	 * 应用标题应用属性
	 */
	public static AttributeArraySet applyHeadingStyle(AttrStyleManager styleManager, AttributeArraySet attrs, 
			int idx, boolean isRTL) {
		// Right-to-left text aligns with value 2, otherwise 0. Cases 0, 1 and the default ignore
		// direction and always use 1.
		int paraAlignAttr = isRTL ? 2 : 0;
		switch(idx) {
			case 0:
				styleManager.setBold(attrs, true);
				styleManager.setFontSize(attrs, 13);
				styleManager.setParaBeforeSpace(attrs, 12);
				styleManager.setParaAfterSpace(attrs, 6);
				styleManager.setParaAlignType(attrs, 1);
				styleManager.setBasedStyle(attrs, (short)0);
				styleManager.setFollowStyle(attrs, (short)0);
				break;
			case 1:
				styleManager.setBold(attrs, true);
				styleManager.setFontSize(attrs, 11);
				styleManager.setParaBeforeSpace(attrs, 12);
				styleManager.setParaAfterSpace(attrs, 6);
				styleManager.setParaAlignType(attrs, 1);
				// A single border array is built once and set on all four sides.
				short[] border = styleManager.createBorderAttribute(Color.black, 6, 0.75f);
				border = styleManager.setBorderHasShadow(border, true);
				styleManager.setParaAboveBorder(attrs, border);
				styleManager.setParaBelowBorder(attrs, border);
				styleManager.setParaLeftBorder(attrs, border);
				styleManager.setParaRightBorder(attrs, border);
				styleManager.setBasedStyle(attrs, (short)0);
				styleManager.setFollowStyle(attrs, (short)0);
				break;
			case 2:
				styleManager.setBold(attrs, true);
				styleManager.setItalic(attrs, true);
				styleManager.setFontSize(attrs, 13);
				styleManager.setParaBeforeSpace(attrs, 18);
				styleManager.setParaAfterSpace(attrs, 12);
				styleManager.setParaAboveBorder(attrs, styleManager.createBorderAttribute(Color.black, 0, 1.5f));
				styleManager.setBasedStyle(attrs, (short)0);
				styleManager.setFollowStyle(attrs, (short)0);
				break;
			case 3:
				styleManager.setBold(attrs, true);
				styleManager.setFontSize(attrs, 14);
				styleManager.setParaAlignType(attrs, paraAlignAttr);
				styleManager.setParaBeforeSpace(attrs, 12);
				styleManager.setParaAfterSpace(attrs, 6);
				styleManager.setParaLeftIndent(attrs, 7.1f);
				styleManager.setParaRightIndent(attrs, 0);
				styleManager.setBasedStyle(attrs, (short)0);
				styleManager.setFollowStyle(attrs, (short)0);
				break;
			case 4:
				styleManager.setBold(attrs, true);
				styleManager.setFontSize(attrs, 10);
				styleManager.setParaAlignType(attrs, paraAlignAttr);
				styleManager.setParaBeforeSpace(attrs, 6);
				styleManager.setParaAfterSpace(attrs, 6);
				styleManager.setBasedStyle(attrs, (short)0);
				styleManager.setFollowStyle(attrs, (short)0);
				break;
			case 5:
				styleManager.setFontSize(attrs, 10);
				styleManager.setParaAlignType(attrs, paraAlignAttr);
				styleManager.setBasedStyle(attrs, (short)0);
				styleManager.setFollowStyle(attrs, (short)0);
				break;
			// Any idx outside 0..5, including negative values, gets this fallback heading.
			default:
				styleManager.setParaAlignType(attrs, 1);
				styleManager.setBold(attrs, true);
				styleManager.setFontSize(attrs, 14);
				styleManager.setBasedStyle(attrs, (short)0);
				styleManager.setFollowStyle(attrs, (short)0);
				break;
		}
		return attrs;
	}

	/**  应用正文属性属性 用于设置段落对齐与缩进  **/
	public static AttributeArraySet applyTextStyle(AttrStyleManager styleManager, AttributeArraySet attrs, 
			int type, int idx, boolean isRTL) {
		int paraAlignAttr = isRTL ? 2 : 0;
			// A type outside 0..5 matches no case, so attrs is returned unchanged.
			switch(type) {
			case 0:
				switch(idx) {
				case 0:
					styleManager.setBold(attrs, true);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaBeforeSpace(attrs, 18);
					break;
				case 1:
					styleManager.setFontSize(attrs, 10);
					styleManager.setBold(attrs, true);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaBeforeSpace(attrs, 12);
					break;
				case 2:
					styleManager.setFontSize(attrs, 10);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaLeftIndent(attrs, 10.5f);
					break;
				case 3:
					styleManager.setFontSize(attrs, 10);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaLeftIndent(attrs, 21f);
					break;
				case 4:
					styleManager.setFontSize(attrs, 10);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaLeftIndent(attrs, 31.5f);
					break;
				case 5:
					styleManager.setFontSize(attrs, 10);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaLeftIndent(attrs, 42f);
					break;
				case 6:
					styleManager.setFontSize(attrs, 10);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaLeftIndent(attrs, 52.5f);
					break;
				case 7:
					styleManager.setFontSize(attrs, 10);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaLeftIndent(attrs, 63f);
					break;
				case 8:
					styleManager.setFontSize(attrs, 10);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaLeftIndent(attrs, 73.5f);
					break;
				default:
					clearAttributes(attrs);
					break;
				}
				break;
			case 1:
				switch(idx) {
				case 0:
					styleManager.setBoldItalicType(attrs, 3);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaBeforeSpace(attrs, 6);
					break;
				case 1:
					styleManager.setFontSize(attrs, 11);
					styleManager.setBold(attrs, true);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaBeforeSpace(attrs, 6);
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					styleManager.setFontSize(attrs, 10);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					// The indent grows by 10.5 per level from idx 2, giving the same values that
					// type 0 lists one by one. For example, idx 2 gives 10.5 and idx 8 gives 73.5.
					styleManager.setParaLeftIndent(attrs, (idx - 1) * 10.5f);
					break;
				default:
					clearAttributes(attrs);
					break;
				}
				break;
			case 2:
				switch(idx) {
				case 0:
					styleManager.setFontSize(attrs, 11);
					styleManager.setBold(attrs, true);
					styleManager.setUnderlineType(attrs , 2);
					styleManager.setCapsType(attrs , 2);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaBeforeSpace(attrs, 18);
					styleManager.setParaAfterSpace(attrs, 18);
					break;
				case 1:
					styleManager.setFontSize(attrs, 11);
					styleManager.setBold(attrs, true);
					styleManager.setCapsType(attrs , 1);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					break;
				case 2:
					styleManager.setFontSize(attrs, 11);
					styleManager.setCapsType(attrs , 1);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					break;
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					styleManager.setFontSize(attrs, 11);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					break;
				default:
					clearAttributes(attrs);
					break;
				}
				break;
			case 3:
				// Spacing is set before the inner switch, so it is applied for every idx. An idx
				// outside 0..8 then reaches clearAttributes.
				styleManager.setParaBeforeSpace(attrs, 6);
				styleManager.setParaAfterSpace(attrs, 6);
				switch(idx) {
				case 0:
					styleManager.setBoldItalicType(attrs, 3);
					styleManager.setParaAlignType(attrs, 1);
					styleManager.setParaBelowBorder(attrs, styleManager.createBorderAttribute(Color.black, 6, 0.75f));
					break;
				case 1:
					styleManager.setFontSize(attrs, 10);
					styleManager.setBoldItalicType(attrs, 2);
					styleManager.setParaAlignType(attrs, 1);
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					styleManager.setFontSize(attrs, 10);
					styleManager.setParaAlignType(attrs, 1);
					styleManager.setParaLeftIndent(attrs, (idx - 1) * 10.5f);
					break;
				default:
					clearAttributes(attrs);
					break;
				}
				break;
			case 4:
				styleManager.setParaAlignType(attrs, paraAlignAttr);
				// The indent is idx * 10.5 here, without the offset of one, so idx 0 gives 0 and
				// idx 3 gives 31.5.
				styleManager.setParaLeftIndent(attrs, idx * 10.5f);
				switch(idx) {
				case 0:
					styleManager.setBoldItalicType(attrs, 1);
					styleManager.setFontSize(attrs, 10);
					styleManager.setCapsType(attrs , 2);
					styleManager.setParaBeforeSpace(attrs, 6);
					styleManager.setParaAfterSpace(attrs, 6);
					break;
				case 1:
					styleManager.setFontSize(attrs, 10);
					styleManager.setCapsType(attrs , 1);
					break;
				case 2:
					styleManager.setFontSize(attrs, 10);
					styleManager.setBoldItalicType(attrs, 2);
					break;
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					styleManager.setFontSize(attrs, 9);
					break;
				default:
					clearAttributes(attrs);
					break;
				}
				break;
			case 5:
				styleManager.setParaAlignType(attrs, paraAlignAttr);
				styleManager.setFontSize(attrs, 10);
				styleManager.setParaLeftIndent(attrs, idx * 10.5f);
				switch(idx) {
				case 0:
					styleManager.setBoldItalicType(attrs, 1);
					styleManager.setParaBeforeSpace(attrs, 12);
					styleManager.setParaAfterSpace(attrs, 6);
					break;
				case 1:
					styleManager.setBoldItalicType(attrs, 2);
					styleManager.setParaBeforeSpace(attrs, 6);
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					break;
				default:
					clearAttributes(attrs);
					break;
				}
				break;
			}
		return attrs;
	}
	
	/**
	 * Both arrays are flat triples of code, high half and low half. Codes 16042, 16362 and 16363
	 * are never copied into the result.
	 */
	public static AttributeArraySet diffAttrs(short[] style, short[] element, DocumentModel doc) {
		AttributeArraySet result = new AttributeArraySet();
		// With no style to compare against, every element attribute is copied as is.
		if(style == null) {
			result.setAttributes(element);
			return result;
		}
		// First pass: for each style code, records the element's value wherever it differs from
		// the style's value.
		for (int j = 0; j < style.length; j += 3) {
			short code = style[j];
			if (code != 16042 && code != 16362 && code != 16363) {
				int idx = attrIndexOf(style[j + 1], style[j + 2]);
				int sharedIdx = doc.getAttributeStyleManager().getAttribute(element, code);
				if (idx != sharedIdx) {
					addAttribute(result, code, sharedIdx);
				}
			}
		}
		// Second pass: records element codes whose value differs from the style's value, so codes
		// that only the element has are kept.
		for (int j = 0; j < element.length; j += 3) {
			short code = element[j];
			if (code != 16042 && code != 16362 && code != 16363) {
				int idx = attrIndexOf(element[j + 1], element[j + 2]);
				int sharedIdx = doc.getAttributeStyleManager().getAttribute(style, code);
				if (idx != sharedIdx) {
					addAttribute(result, code, idx);
				}
			}
		}
		return result;
	}
}
