/*
 * Static helpers that classify a document offset into an edit area, return start and end offsets
 * for the areas keyed 0x1000000000000000L and 0x2000000000000000L, and turn a packed short[] of
 * tab stops into text. formatPositions reads each entry's value, flags and value index through
 * ClipSupport and hands them to formatValue, which converts the unit and appends an alignment
 * word. containsTab scans the same packed format, and the WpEditView methods start from the
 * editor's current area.
 */
package emo.wp.funcs.clipboard;

import emo.text.style2.ClipSupport;
import emo.config.SettingsAccessor;
import emo.draw.shape.ShapeObject;
import emo.resource.insert.LabelStrings;
import emo.resource.tab.TabStrings;
import emo.ss.formula.FormulaMath;
import emo.text.handler.WpEditView;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocumentModel;
import emo.unit.UnitUtil;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.layout.TextLayout;
import emo.wp.model.MUtilities;

public class AreaUtil {
    
	/**
	 * 得到偏移量所在区域的类型：正文为 0，其它编辑区为 1～4，
	 * 文本框区域按形状类型返回 5 或 6
	 * @param model
	 * @param curOffset
	 * @return 区域类型
	 */
	public static int getAreaType(DocumentModel model, long curOffset) {
		// Only the area part of the offset is compared. The exact keys 0x1000000000000000L to
		// 0x4000000000000000L give 1 to 4, and area 0 gives 0.
		long area = MUtilities.getEditArea(curOffset);
		int typeArea = 0;
		if(area != 0){
			if(area == 0x1000000000000000L){
				typeArea = 1;
			}else if(area == 0x2000000000000000L){
				typeArea = 2;
			}else if(area == 0x3000000000000000L){
				typeArea = 3;
			}else if(area == 0x4000000000000000L){
				typeArea = 4;
			}else if(curOffset >= 0x5000000000000000L){
				ShapeObject shape = WPShapeUtil.getTrueTextBoxByOffset(model, curOffset);
				typeArea = shape != null && shape.getModeValue() != 23 ? 5 : 6;
			}
		}
		return typeArea;
	}
	
	public static long getAreaStart(DocumentModel model, boolean isBody) {
	    long offset = 1L;
	    // true selects area key 0x1000000000000000L and false selects 0x2000000000000000L;
	    // getAreaEnd uses the same pair.
	    if(isBody)
	    	offset = model.getAreaStartOffset(0x1000000000000000L);
	    else
	    	offset = model.getAreaStartOffset(0x2000000000000000L);
	    return offset;
	}
	
	
	
	public static WpEditView getEditor() {
		return null;
	}
	
	/** 将制表位数组格式化为文本 */
	public static String formatPositions(short[] tabs, DocumentModel model) {
		// A null or empty array yields the empty string. Otherwise the result is TAB_STOPS, a
		// space, then the trimmed formatValue outputs joined by bare commas, so two stops give
		// TAB_STOPS + " " + "a,b".
		int n = tabs == null ? 0 : AttrStyleHelper.countAttrEntries(tabs);
		String s = "";
        if (n > 0) {
            s = TabStrings.TAB_STOPS.concat(" ");
            for (int i=0; i<n; i++) {
                float value = ClipSupport.getAttributeValue(tabs, i);
                int valueType = ClipSupport.getAttributeFlags(tabs, i);
                int tabLead   = ClipSupport.getAttributeValueIndex(tabs, i);
                if (i != 0) {
                    s += ",";
                }
                s += AreaUtil.formatValue(value, valueType, tabLead, model).trim();
            }
        }
        return s;
	}
	
	
	
	public static String formatValue(float value, int flags, int aux, DocumentModel model) {
		String s;
		// With the setting on, the value is divided by the section character spacing at offset 0.
		// Otherwise it is converted from pixels, and getThreadCount's value serves as the unit
		// argument for both the conversion and the label. Both paths round to two decimals.
		if(SettingsAccessor.isAutoComplete()){
			float number = TextLayout.getSectionCharSpacing(model, 0L); 
			s = UnitUtil.formatWithUnit((float) FormulaMath.round(value / number, 2.0), 2);
			s = EditOps.concat(s, UnitUtil.getUnitNameC());
		}else{
			int n = SettingsAccessor.getThreadCount();
			s = UnitUtil.formatWithUnit((float) FormulaMath.round(UnitUtil.fromPixels(value, n), 2.0), 2);
			s = EditOps.concat(s, UnitUtil.getUnitName(n));
		}
        // Flags 1, 2, 3, 4 and 6 choose center, right, decimal, bar and list. Any other value,
        // such as 0 or 5, gives left.
        switch (flags) {
        case 1:
            s = EditOps.concat3(s, " ", TabStrings.CENTER);
            break;
        case 2:
        	s = EditOps.concat3(s, " ", TabStrings.RIGHT);
            break;
        case 3:
        	s = EditOps.concat3(s, " ", TabStrings.DECIMAL);
            break;
        case 4:
        	s = EditOps.concat3(s, " ", TabStrings.BAR);
            break;
        case 6:
        	s =  EditOps.concat3(s, " ", LabelStrings.LIST);
        	break;
        default:
        	s = EditOps.concat3(s, " ", TabStrings.LEFT);
        	break;
        }
        return s;
	}
	
	public static long getAreaEnd(DocumentModel model, boolean isBody) {
		long offset = 0;
		if(isBody)
		    offset = model.getAreaEndOffset(0x1000000000000000L);
		else
		    offset = model.getAreaEndOffset(0x2000000000000000L);
	    return offset;
	}
	
	
    
    public static boolean containsTab(int nType, int align, float tab, short[] array, int dif) {
    	boolean have = false;
    	// A match needs equal flags, an equal value index and an exactly equal float value within
    	// the first dif entries. A dif of zero or less returns false.
    	for(int i = 0; i < dif; i ++){
    		int flags = ClipSupport.getAttributeFlags(array, i);
    		int aux = ClipSupport.getAttributeValueIndex(array, i);
    		float value = ClipSupport.getAttributeValue(array, i);
    		if(nType == flags && align == aux && tab == value){
    			have = true;
    			break;
    		}
    	}
    	return have;
    }
    
    /**获取当前文档的所有批注**/
    public static ShapeObject[] getTextBoxes(WpEditView editor) {
    	DocumentModel model = editor.getDocument();
    	long mainEnd = getDocStartOffset(editor);
    	// The result is null unless hasAux65 holds at the current area start; in that case handler
    	// 3 supplies every comment.
    	if(WPEditUtil.hasAux65(model, mainEnd)){
    		return ((RevisionCommentLayout) model.getHandler(3)).getAllComments();
    	}
    	return null;
    }
    
    /**
     * 获取当前区域的编辑区域的开始偏移量;
     * **/
    public static long getDocStartOffset(WpEditView editor) {
    	long startOffset = 0;
    	ShapeTextObject xaTxtObj = editor.getTextObject();
    	// Inside a text object the start comes from its element; otherwise it comes from the area
    	// that holds the caret offset.
    	if(xaTxtObj != null) {
    		startOffset = xaTxtObj.getOrCreateElement().getStartOffset(editor.getDocument());
    	}
    	else {
    		DocumentModel model = editor.getDocument();
    		startOffset = model.getAreaStartOffset(editor.getCaret().getOffset());
    	}
    	return startOffset;
    }

    
    
}
