/*
 * Inserts field output into a DocumentModel, either a hidden field's argument text or an index
 * built from the document's fields. insertField first checks the node's edit area and moves the
 * insertion to a paragraph start. It then validates the argument and the field list, sorts the
 * fields by their visible text and may wrap the spot in a multi-column section. Finally it passes
 * the sorted pairs to an IndexBuilder. Both insert paths start from an attribute set built by
 * markAsField, and dispose drops the document and builder references.
 */
package emo.wp.funcs.field3;

import emo.resource.field.FieldStrings;
import emo.text.layout.LayoutParams;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementHandler2;
import emo.text.style2.TextElement;
import emo.unit.UnitUtil;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.funcs.field2.FieldParser;
import emo.wp.model.GUtilities;
import emo.wp.model.MUtilities;

import java.util.Vector;

public class FieldInserter implements ElementHandler2 {

	private DocumentModel document;
	/**
	 * Created by the first insertField call that reaches index generation, then reused for later
	 * ones.
	 */
	private IndexBuilder fieldBuilder;
	
    public FieldInserter(DocumentModel document) {
    	this.document = document;
    }
    
    /**复制属性并设置为域，取消隐藏**/
    private AttributeArraySet markAsField (AttributeArraySet attrs) {
        // The flags are set on attrs.copy(), not on the argument; the copy is marked as a field
        // and not hidden.
        attrs = attrs.copy();
        document.getAttributeStyleManager().setIsField(attrs, true);
        document.getAttributeStyleManager().setFieldHidden(attrs, false);
        return attrs;
    }
    
    /**
     * 域按照域名排序，结果中依次存放域结点及其域名
     * ***/
    private Vector sortFields (Vector unsortedFields) {
        // Insertion sort into a flat vector of pairs, with the field at an even index and its name
        // just after it. Fields whose visible text is empty are dropped. isLessName is false for
        // equal names, so a duplicate is placed after the existing ones and input order is kept.
        Vector sortedFields = new Vector();
        for (int i = 0, cnt = unsortedFields.size(); i < cnt; i++) {
        	FieldNode field = (FieldNode)unsortedFields.get(i);
            String name = extractText(field);
            if (!name.isEmpty()) {
	            int m;
	            int sortedCnt;
	            for (m = 0, sortedCnt = sortedFields.size(); m < sortedCnt; m += 2) {
	            	/**比较两个字符串的大小**/
	            	String secondName = (String)sortedFields.get(m + 1);
	                if (isLessName(name, secondName)) {
	                    break;
	                }
	            }
	            if (m < sortedCnt) {
	                sortedFields.add(m, field);
	                sortedFields.add(m + 1, name);
	            } else {
	                sortedFields.add(field);
	                sortedFields.add(name);
	            }
            }
        }
        return sortedFields;
    }
    /**
     * 比较两个字符串的大小
     * @param firstName 第一个字符串
     * @param secondName 第二个字符串
     * **/
    private boolean isLessName(String firstName, String secondName) {
    	boolean isLess = true; 
        // Names are compared token by token through FieldParser's colon tokens, ignoring case, and
        // the first differing token decides. When all shared tokens match, the name with fewer
        // tokens is less, so "a" sorts before "a:b", and equal names give false.
        int m = Math.min(FieldParser.countColonTokens(firstName), FieldParser.countColonTokens(secondName));
        int k;
        for (k = 0; k < m; k++) {
            int n = FieldParser.getColonToken(firstName, k).compareToIgnoreCase(FieldParser.getColonToken(secondName, k));
            if (n < 0) {
            	isLess = true;
                break;
            }
            if (n > 0) {
            	isLess = false;
                break;
            }
        }
        if (k < m || FieldParser.countColonTokens(firstName) < FieldParser.countColonTokens(secondName)) {
            return isLess;
        }
        return false;
    }
    
    
    private boolean splitIntoColumns(FieldNode field){
        boolean flag = true;
        int arg = FieldParser.parseIntArgument(FieldParser.getTextBetween(document, field));
        // Only 1 to 4 columns are accepted. Otherwise nothing is inserted and the caller starts
        // the index at the field start.
        if ((arg <= 0) || (arg > 4)) {
            flag = false;
        }
        if (flag) {
            // 在域处插入两个分隔符，并为其间的节设置分栏
            long startNext = field.getStartOffset(document);
            // Two breaks are inserted side by side, and the section is looked up at the second
            // one's offset, so only the span between them gets the column attributes.
            document.insertBreak(startNext, new AttributeArraySet(), 3, 1);
            startNext = startNext + 1; 
            document.insertBreak(startNext, new AttributeArraySet(), 3, 1);
            DocElement sec = document.getSection(startNext);
            long start = sec.getStartOffset(document);
            LayoutParams params = new LayoutParams();
            document.getAttributeStyleManager().fillPageAttrForView(sec.getAttributes(), params);
            float[] width = new float[arg];
            float[] space = new float[arg];
            // The columns share the text width left after 50 units per gap, and the result is
            // converted by pixelScale. With a page width of 600, margins of 50 and 50 and two
            // columns, each column is (500 - 50) / 2 = 225 before scaling, and every gap is 50 /
            // pixelScale.
            width[0] = ((params.pageWidth - params.leftMargin) - params.rightMargin) - ((arg - 1) * 50);
            width[0] = width[0] / arg;
            width[0] = width[0] / UnitUtil.pixelScale;
            space[0] = 50F / UnitUtil.pixelScale;
            for (int i = 1; i < arg; i++) {
                width[i] = width[0];
                space[i] = space[0];
            }
            AttributeArraySet set = new AttributeArraySet();
            document.getAttributeStyleManager().setColumnCount(set, arg);
            document.getAttributeStyleManager().setColumnIsSameWidth(set, true);
            document.getAttributeStyleManager().setColumnWidth(set, width);
            document.getAttributeStyleManager().setColumnSpace(set, space);
            document.setSectionAttributes(start, sec.getEndOffset(document) - start, set);
        }
        
        return flag;
        
    }
    
    /**
     * 提取域中未隐藏的文本，去掉换行等控制字符
     * @param field  域结点
     * **/
    private String extractText(FieldNode field) {
    	String str = "";
    	// The length passed leaves out the field's last position. Only when that text is non-empty
    	// are the leaves over the same span read, each one is cast to TextElement, and leaves
    	// marked field-hidden contribute nothing.
    	if(document.getTextString(field.getStartOffset(document), field.getEndOffset(document) - field.getStartOffset(document) - 1L).length() > 0){
    	    DocElement[] leafs = GUtilities.getLeafs(document, field.getStartOffset(document), field.getEndOffset(document) - 1L);
            for (int j = 0; j < leafs.length; j++) {
            	DocElement leaf = leafs[j];
                if(!document.getAttributeStyleManager().isFieldHidden(leaf.getAttributes())){
                	str += String.valueOf(((TextElement) leafs[j]).getChars());            	
                }
            }
            // Newlines and carriage returns are removed, tab and char 0xB become spaces, and chars
            // 0xC, 0xE, 0xF, 2 and 8 are removed before trimming.
            str = str.replaceAll("[\n\r]", "").replace("\t", " ").replace(String.valueOf((char)0xB),
                    " ").replace(String.valueOf((char)0xC), "").replace(String.valueOf((char)
                    0xE), "").replace(String.valueOf((char)0xF), "").replace(String.valueOf((char)
                    2), "").replace(String.valueOf((char)2), "").replace(String.valueOf((char)
                    8), "").trim();
    	}
        return str;
    }
    
    /**插入隐藏域**/
    public void insertHiddenField (FieldNode node) {
    	AttributeArraySet attrs = markAsField(new AttributeArraySet());
    	// The argument value goes in at the node start, carrying the field flags and the special
    	// hidden flag.
    	document.getAttributeStyleManager().setFieldSpecialHidden(attrs, true);
    	String str = FieldParser.getArgumentValue(FieldParser.getTextBetween(document, node));
    	document.insertString(node.getStartOffset(document), str, attrs);
    }
    
    /**插入域**/
    public void insertField (FieldNode node) {
    	AttributeArraySet attrs = markAsField(new AttributeArraySet());
    	FieldHandler fieldHandler = ((FieldHandler)document.getHandler(4));
    	Vector fields = fieldHandler.getFieldsInArea(87, 0L);
    	long flag = MUtilities.getEditArea(node.getStartOffset(document));
    	// Any nonzero edit area at the node start gets only the bold AREA_ERROR text, with no
    	// index.
    	if(flag != 0){
    		document.getAttributeStyleManager().setBold(attrs, true);
    		document.insertString(node.getStartOffset(document), FieldStrings.AREA_ERROR, attrs);
    	}
    	else{
    		//判断域是否在段首，是否换行
        	long pOffset = node.getInsertOffset(document);
        	if(pOffset != document.getParagraph(pOffset).getStartOffset(document)){
        		String str = "\n";
        		document.insertString(node.getInsertOffset(document), str, new AttributeArraySet());        		
        	}
    		// && binds tighter than ||. The bold INDEX_ERROR is inserted when isInFT holds and the
    		// argument is positive, or when the field list is null or empty.
    		if(GUtilities.isInFT(document, node.getInsertOffset(document)) && 
    				FieldParser.parseIntArgument(FieldParser.getTextBetween(document, node)) > 0 ||
    				fields == null ||fields.size() <= 0){
    			document.getAttributeStyleManager().setBold(attrs, true);
        		document.insertString(node.getStartOffset(document), FieldStrings.INDEX_ERROR, attrs);
    		}else{
    			Vector sortedFields = sortFields(fields);
    		    if(fieldBuilder == null)
    		    	fieldBuilder = new IndexBuilder(document);
    		    long startIndex = 0; 
    		    // When columns were added the index starts one position after the node start;
    		    // otherwise it starts exactly at the node start.
    		    if(!splitIntoColumns(node)) startIndex = node.getStartOffset(document);
    		    else startIndex = node.getStartOffset(document) + 1;
    		    fieldBuilder.generate(startIndex, node, sortedFields, attrs);
    		}
    		
    	}
    }
    

	@Override
	public void dispose() {
		document = null;
		fieldBuilder = null;
	}

}
