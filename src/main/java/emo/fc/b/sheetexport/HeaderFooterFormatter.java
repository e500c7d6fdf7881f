/*
 * Turns a sheet's header and footer, each a ComposeElement whose rows hold Text cells, into one
 * code string with &L/&C/&R sections, font codes, decoration toggles, field codes and &G picture
 * marks. buildHeader and buildFooter clear the shared buffer and flags. appendElement counts tabs
 * per row and, when the text length fits, sends rows through appendRow or appendCells to
 * appendToken, which writes font and decoration codes before the text or a braced field group.
 * Section codes set alignIndex, which picks the drawObjects slot for a picture. setCellAttr must
 * come first, because font comparison reads cellAttr.
 */
package emo.fc.b.sheetexport;

import emo.draw.shape.ShapeObject;
import emo.resource.object.wp.WpFuncsConst;
import emo.sheet.AuxSheet;
import emo.ss.model.format.DCellAttr;
import emo.text.style2.DocElement;
import emo.text.style2.TextAttributes;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.field2.FieldParser;
import emo.wp.funcs.pagenum.PageNumberSetting;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.Text;

import java.util.Arrays;

public class HeaderFooterFormatter {
   /**
    * A cell whose whole text is this single character stands for a picture.
    */
   static final char PICTURE_MARKER = '\b';//ShapeObject[]方式表示对象引用
   
   /**
    * Output for the current header or footer; it is cleared at the start of each build.
    */
   private StringBuffer buffer;
   private AttrStyleManager styleManager;
   private AuxSheet auxSheet;
   private ComposeElement composeElement;
   private Text currentText;
   private Object cellObject;
   private TextAttributes currentAttrs;
   private TextAttributes paraAttrs;

   /**
    * Open or closed state of each decoration toggle, so a code is written once when a style starts
    * and again when it ends; resetFlags clears them for each build.
    */
   private boolean singleUnderlineOn;
   private boolean doubleUnderlineOn;
   private boolean strikeOn;
   private boolean superscriptOn;
   private boolean subscriptOn;

   /**
    * Six picture slots indexed by alignIndex: 0 to 2 for the header sections, 3 to 5 for the
    * footer sections.
    */
   private ShapeObject[] drawObjects;
   private int alignIndex;//对齐帅选: 0:idxLeftHeader,  1:idxCenterHeader,  2:idxRightHeader,
	                          //3:idxLeftFooter,  4:idxCenterFooter,  5:idxRightFooter
   private boolean isHeader;
   private boolean hasDrawings;
   private boolean alignRows;
   private char[] pictureMarker = new char[]{PICTURE_MARKER};
   /**
    * Baseline font given through setCellAttr; a font code is written only when a run differs from
    * it.
    */
   private DCellAttr cellAttr;
   private AuxSheet cellSource;
   /**
    * Buffer position just after the last written font size, or -1 when no font code was written
    * for the current token.
    */
   private int fontInsertPos;
    
   public HeaderFooterFormatter(AuxSheet source) {
	  buffer = new StringBuffer();
	  cellSource = source;
	  auxSheet = source.getAuxSheet();
	  styleManager = ShapeTextObject.getDocumentFor(cellSource, 7).getAttributeStyleManager();
   }

   /**
    * Writes one cell's token and returns the next column to read: one past pos for a picture or
    * plain text, or past the closing brace for a field group. Plain text drops tabs, and in the
    * last column also carriage returns, so a final cell "abc\r" writes "abc".
    */
   private int appendToken(int pos, int row, int colCount, String str) {
	 int p = pos;
	 char[] ch = str.toCharArray();
	 if (Arrays.equals(ch, pictureMarker)) {
	   appendPicture();
	   p++;
	 } else {
	   // Line breaks and tabs get no font code, only an update of the decoration state.
	   if (currentAttrs != null && !"\n".equals(str) && !"\t".equals(str)) 	{ // 处理字型代码及字型的三个属性
		 appendFontCode(ch);
	   }
	   else  // 处理下划线，删除线，上标，下标
	     appendDecorations();
	   // Field runs go to appendBraceGroup, which may consume several cells.
	   if (!styleManager.isField(currentAttrs) ) {
		 if (pos < colCount - 1) { // 剔除行尾makLabel单元中的”\t“字符
		   for (int i = 0, len = ch.length; i < len; i++) {
		     if (ch[i] !='\t') {
		       buffer.append(ch[i]);
		     }
		   }
		 }
		 else {
		   for (int i = 0, len = ch.length; i < len; i++) {
		     if (!('\r' == ch[i]) && !(ch[i] == '\t')){
		       buffer.append(ch[i]);
		     }
		   }
		 }
		 p++;
	   }
	   else
		 p = appendBraceGroup(row, pos, colCount, str);
	 }
 	 return p;
   }

   /**
    * 按各行“\t”数将页眉页脚内容按对齐方式加入缓冲区
    */
   private void appendRowBlock(int startRow, int rowCount[]) {
	   // max ends up as the largest tab count of any row in the block.
	   int len = rowCount.length;
       int max = 0;
       int i = len;
       // 总的"\t"字符数计算
       while (--i >= 0 ) 
	     max = Math.max(max, rowCount[i]);
	   if (max < 3 && len == 1) 		       // 页眉页脚的计算对齐只计算每块内的"\t"数不超过2且只有1行的情况
	     appendRow(max, startRow);
       // 其余情况按段落对齐方式逐行处理
       else {
		   // Multi-row blocks, or rows with three or more tabs, take one alignment from the
		   // element's paragraph attributes. Type 0 writes &L, type 2 writes &R, and any other
		   // type writes nothing and stays in the centre slot.
		   paraAttrs = composeElement.getAttributes();
		   int type = styleManager.getParaAlignType(paraAttrs);
		   alignIndex = isHeader ? 1 : 4;  // 处理居中
		   if (type == 0) { // 处理居左  
		     buffer.append("&L");
		     alignIndex = isHeader ? 0 : 3;
		   } else if (type == 2) { // 处理居右
		     buffer.append("&R");  
		     alignIndex = isHeader ? 2 : 5;
		   }
		   for (i = 0; i < len; i++) {
		    appendCells(i + startRow, cellSource.getRowDataLength(i + startRow));
		   }
	   }
	   
	}

	/**
	 * Writes a field group and returns the column after its closing brace, or colCount if none is
	 * found. level counts nested braces, and cells starting with "}{" begin another field code.
	 * Other text is written only while the last field code was unsupported. Example: if cells 3 to
	 * 5 are "{", "X", "}", then "X" at 4 is parsed as the field, "}" at 5 drops level to 0, and 6
	 * is returned.
	 */
	private int appendBraceGroup(int row, int pos, int colCount, String str) {
		 boolean fieldTag = false;
		 int level = 0;
		 // A token other than a lone "{" carries the field code itself, as in "{X|...".
		 if (!"{".equals(str)) {
		   fieldTag = appendFieldCode(str);
		   pos++;
		   level = 1;
		 } else {
		   pos++;
		   currentText = (Text)cellSource.getCellObjectForFC(row, pos++);
		   fieldTag = appendFieldCode(currentText.getText());
		   level = 1;
		 }
		 for (; pos < colCount; pos++) {
		   currentText = (Text)cellSource.getCellObjectForFC(row, pos);
		   String tempStr = currentText.getText();
		   if (tempStr.startsWith("{") ) {
			 level++;
			 continue;
		   } else if ("}".equals(tempStr) ) {
			 level--;
			 if (level == 0) {
			   return pos + 1;
			 }
		   } else if (tempStr.startsWith("}") && tempStr.charAt(1) == '{') {
			 fieldTag = appendFieldCode(tempStr);
		   }
		   else if (!fieldTag) {
			 buffer.append(tempStr);
		   }
		 }
		 return pos;
	}

	/**
	 * With exactly two tabs the row is split at them into &L, &C and &R sections, including tabs
	 * inside a cell's text. Otherwise the whole row gets one alignment from its first child
	 * paragraph.
	 */
	private void appendRow(int max, int row) {
       int colCount = cellSource.getRowDataLength(row);
       int i = 1;
       int position = 0;
		 if (max == 2) {  // 处理表头中“\t”数为两个的情况，按“\t”分为左、中、右三段
		   buffer.append("&L");	
		   alignIndex = isHeader ? 0 : 3;  // 居左
		   // Column 0 is never read, and cells that are not Text are passed over.
		   while (i < colCount) {
			 cellObject = cellSource.getCellObjectForFC(row, i);
			 if (!(cellObject instanceof Text)) {
			   i++;
			   continue;
			 }
			 currentText = (Text)cellObject; 
			 String str = currentText.getText();
			 // A cell that is just a tab moves on to the next section: the first to &C, the second
			 // to &R.
			 if ("\t".equalsIgnoreCase(str)) {
			   if (position == 0) {
			     buffer.append("&C");
			     alignIndex = isHeader ? 1 : 4; //居中
			   } else if (position == 1) {
		         buffer.append("&R");
		         alignIndex = isHeader ? 2 : 5; // 居右
		       }
			   position++;
			   i++;continue;
			 }
			 // Text before a tab stays in the current section and the text after it continues in
			 // the next. Example: "a\tb\tc" in one cell writes a, &C, b, &R, and then "c" goes
			 // through appendToken.
			 int pos = str.indexOf('\t');
			 if ( pos >= 0) {
			   buffer.append(str.substring(0, pos));
			   if (position == 0) {
			     buffer.append("&C");
			     alignIndex = isHeader ? 1 : 4; // 居中
			   } else if (position == 1) {
		         buffer.append("&R");
		         alignIndex = isHeader ? 2 : 5; // 居右
		       }
			   position++;
			   str = str.substring(pos + 1);
		       int index = str.indexOf('\t');
		       if (index >= 0) {  // 同一单元中的下一个“\t”
		         buffer.append(str.substring(0, index));
		         buffer.append("&R");
		         alignIndex = isHeader ? 2 : 5; // 居右
		         position++;
		         str = str.substring(index + 1);
		       }
			 }
			 currentAttrs = currentText.getAttributes();
			 fontInsertPos = -1;
			 i = appendToken(i, row, colCount, str);
			 // 字号后紧跟数字时插入空格，避免与字号连在一起
			 if (fontInsertPos > 0 && fontInsertPos < buffer.length()) {
			   char ch = buffer.charAt(fontInsertPos);
			   if (ch >= '0'&&ch <= '9')
				 buffer.insert(fontInsertPos, " ");
			 }
		   }
		   return;
		 }
		 else {   // 表头中“\t”数少于两个，按段落对齐方式整行一次性加入处理
		   // Paragraph attributes come from the first child element; when none are set, type 0
		   // gives left alignment.
		   paraAttrs = composeElement.getChildOfIndex(null,
				   composeElement.getStartIndex(null)).getAttributes();
		   int type = 0;
		   if (paraAttrs != null)
			   type = styleManager.getParaAlignType(paraAttrs);
		   alignIndex = isHeader ? 1 : 4;  // 处理居中
		   if (type == 0) { // 处理居左  
		     buffer.append("&L");
		     alignIndex = isHeader ? 0 : 3;
		   } else if (type == 2) { // 处理居右
		     buffer.append("&R");  
		     alignIndex = isHeader ? 2 : 5;
		   }
		   appendCells(row, colCount);
		 }
	}

	/**
	 * Writes columns 1 onward of one row without splitting on tabs. appendToken returns the next
	 * column, so a field group can advance several columns at once.
	 */
	private void appendCells(int row, int colCount) {
		int i = 1;
		while (i < colCount) {
			cellObject = cellSource.getCellObjectForFC(row, i);
			if (!(cellObject instanceof Text)) {
				i++;
				continue;
			}
			currentText = (Text) cellObject;
			currentAttrs = currentText.getAttributes();
			fontInsertPos = -1;
			i = appendToken(i, row, colCount, currentText.getText());
			// 字号后紧跟数字时插入空格，避免与字号连在一起
			if (fontInsertPos > 0 && fontInsertPos < buffer.length()) {
				char ch = buffer.charAt(fontInsertPos);
				if (ch >= '0' && ch <= '9')
					buffer.insert(fontInsertPos, " ");
			}
		}
	}

	/**
    * 处理字型代码及字型的三个属性
    */
   private void appendFontCode(char[] ch) {
	 // Any character above '~' selects the Asian font name; otherwise the Latin name is used.
	 boolean uni = hasWideChar(ch);
	 String name = null;
	 if (uni)
	   name = styleManager.getAsiaName(currentAttrs);
	 else
	   name = styleManager.getLatinName(currentAttrs);
	 // An empty name, or one that matches cellAttr in every compared attribute, writes nothing, so
	 // decoration codes are then not updated here either.
	 if (name != null && name.length() != 0) {
	   if (!isSameFont(uni)) {
		 buffer.append('&'); 
		 buffer.append('"');
		 buffer.append(name);  // 处理字型名
		 buffer.append(',');
		 // Style types 1 to 3 pick STYLE_ARRAY entries 1 to 3; any other value uses entry 0.
		 int type = styleManager.getBoldItalicType(currentAttrs);
		 String[] arr = WpFuncsConst.STYLE_ARRAY;
		 if (type == 1)  //处理字型风格
		   buffer.append(arr[1]);
		 else if (type == 2)
		   buffer.append(arr[2]);
		 else if (type == 3)
		   buffer.append(arr[3]);
		 else
		   buffer.append(arr[0]);
		 buffer.append('"');
		 buffer.append('&');
		  //处理字型大小
		 buffer.append(paraAttrs == null ? (int)styleManager.getFontSize(currentAttrs)
		            : (int)styleManager.getFontSize(currentAttrs, paraAttrs));//浮点数取整数
		 // Recorded so callers can insert a space when the token text starts with a digit;
		 // otherwise size 12 followed by "5%" would read &125%.
		 fontInsertPos = buffer.length();
		 appendDecorations();
	    }
	  }
	}

   /**
    * Scans from the end; for example "ab" gives false, and any CJK character gives true.
    */
   private boolean hasWideChar(char[] ch) {
	  for (int i = ch.length - 1; i >= 0; i--) {
	    if (ch[i] > '~')
	      return true;
	  }
	  return false;
   }

   /**
    * 当前的字型属性和前一个相同，则返回true，否则返回false；
    */
   private boolean isSameFont(boolean uni) {
	 String name = null;
     if (uni)
	   name = styleManager.getAsiaName(currentAttrs);
	 else
	   name = styleManager.getLatinName(currentAttrs);

	 // name is non-null here because appendFontCode checks it before calling.
	 if (!name.equals(uni ? cellAttr.asiafont : cellAttr.enfont))
	   return false;
	 if (styleManager.getBoldItalicType(currentAttrs) != cellAttr.style)
	   return false;
	 // The stored size is capped at 409, and a NaN also becomes 409 because the test is negated.
	 // Both sides are truncated, so 11.5 and 11 count as equal.
	 float v = cellAttr.size;
	 if (!(v <= 409)) 
	   v = 409;
	 if ((int)styleManager.getFontSize(currentAttrs) != (int)v)
	   return false;
	 if (styleManager.getUnderlineType(currentAttrs) != cellAttr.underLineType)
	   return false;
	 if (styleManager.getStrikeType(currentAttrs) != cellAttr.delLineType)
	   return false;
	 if (styleManager.getScriptType(currentAttrs) != cellAttr.supSub)
	   return false;
	 return true;
	}

	/**
    * 处理字段符号对应的字段功能
    */
   private boolean appendFieldCode(String str) {
	 boolean supported = true;
	 if (str.startsWith("{")) {
	   str = str.substring(1);
	   int pos = str.indexOf("|");
	   if (pos > 0)
	     str = str.substring(0, pos);
	 }
	 switch (FieldParser.getFieldType(str)) {
	   case 49 : buffer.append('&');
	             buffer.append('A');
	             break;
	   case 80 : buffer.append('&');
	             buffer.append('T');
	             break;
	   case 55 : buffer.append('&');
	             buffer.append('P');
	             break;
	   case 98 :
	   case 58 : buffer.append('&');
	             buffer.append('N');
	             break;
	   case 76 : buffer.append('&');
	             buffer.append('D');
	             break;
	   case 91 : buffer.append('&');
	             buffer.append('F');
	             break;
	   case 92 : buffer.append('&');
	             buffer.append('Z');
	             break;
	   default : supported = false;
	}
	return supported;
 }

   /**
    * Returns the tab count of each row of the element, from column 1 onward. It sets alignRows
    * only when the Text cells hold 2 to 224 characters in total. Example: rows "a\tb" and "c" give
    * {1, 0} and a total of 4, so alignRows is true.
    */
   private int[] countTabs(int startRow, int endRow) {
	 int rowFirstIndex;
	 boolean validCountOfWords = false;
	 int total = 0;
	 int[] num = new int[endRow == -1 ? 1 : endRow - startRow + 1];
	 for (int row = startRow; row <= endRow; row++) {
	   int cellsCount = cellSource.getRowDataLength(row);
	   int tabNum = 0;
	   for (int col = 1; col < cellsCount; col++) {
	     cellObject = cellSource.getCellObjectForFC(row, col);
	     if (cellObject != null && (cellObject instanceof Text)) {
	       String str = ((Text)cellObject).getText();
	       total = str.length() + total;
	       for (int i = str.length(); --i >= 0;) 
		     if ('\t' == str.charAt(i))
		       tabNum++;
	     }
	   }
	   rowFirstIndex = row - startRow;
	   num[rowFirstIndex] = tabNum;
	 }
	 validCountOfWords = total < 225 && total > 1; // 225 为字符数上限
     alignRows = validCountOfWords;
	 return num;
	}
  
   /**
    * 根据\t计算结果，重新构造页眉字符串
    */
   private void appendElement() {
	 // Nothing is written when alignRows is false, so an element with fewer than 2 or more than
	 // 224 characters yields an empty string.
	 int startRow = composeElement.getStartRow();
	 int rowNum[] = countTabs(startRow, composeElement.getEndRow());
	 if (alignRows)
	   appendRowBlock(startRow, rowNum);
   }

	/**
	 * Only the first picture in each section is kept; later markers in the same section write
	 * nothing. The shape index comes from a three-entry attribute array whose first entry is
	 * 32732. Entry 1 gives the high 16 bits and entry 2, read unsigned, the low 16 bits, so
	 * {32732, 1, 5} gives 65541.
	 */
	private void appendPicture() {
	   if (drawObjects[alignIndex] != null)
	     return;
	   short[] attrs = currentText.getOtherAttr();
	   int index = -1;
	   if (attrs != null && attrs.length == 3) {
	     if (attrs[0] == 32732) 
	       index = ((attrs[1] << 16)|((char)attrs[2]));
	   }
	   if (index >= 0 )  {
	     ShapeObject obj = (ShapeObject) auxSheet.getCellObjectForFC(49, index);
         // Only shapes with mode value 0 are registered and marked with &G.
         if (obj != null && obj.getModeValue() == 0) {
           hasDrawings = true;
           drawObjects[alignIndex] = obj;
           buffer.append("&G"); //占位符为&G
         }
       }
	}

    /**
     * Each style is a toggle: its code is written when the style starts and the same code again
     * when it ends. Example: underline type 2 on an idle run writes &U; a later run with type 0
     * writes &U again and clears both underline flags.
     */
    private void appendDecorations() {
	  int type = 0;
	  if (currentAttrs != null)
	    type = styleManager.getUnderlineType(currentAttrs);
	  if (type == 2) { // 下划线
	    if (!singleUnderlineOn) {
		  buffer.append('&');
		  buffer.append('U');
		  singleUnderlineOn = true;
	    }
	  }
	  else if (type == 3) { // 双下划线
	    if (!doubleUnderlineOn) {
		  buffer.append('&');
		  buffer.append('E');
		  doubleUnderlineOn = true;
	    }
	  }
	  else if (singleUnderlineOn && type != 2) {
	    buffer.append('&');
		buffer.append('U');
		if (doubleUnderlineOn)
		  buffer.append("&E");
		singleUnderlineOn = false;
		doubleUnderlineOn = false;
	  }
	  else if (doubleUnderlineOn && type != 3) {
	    buffer.append('&');
		buffer.append('E');
		singleUnderlineOn = false;
		doubleUnderlineOn = false;
	  }

	  type = 0;
	  if (currentAttrs != null)
	    type = styleManager.getStrikeType(currentAttrs);
	  // Any nonzero strike type counts as on.
	  if (type != 0) {
	    if (!strikeOn) {
		  buffer.append('&');
		  buffer.append('S');
		  strikeOn = true;
	    }
	  }
	  else if (strikeOn) {
	    buffer.append('&');
		buffer.append('S');
		strikeOn = false;
	  }

	  type = 0;
	  if (currentAttrs != null)
	    type = styleManager.getScriptType(currentAttrs);
	  if (type == 1) {
	    if (!superscriptOn) {
		  buffer.append('&');
		  buffer.append('X');
		  superscriptOn = true;
	    }
	  }
	  else if (type == 2) {
	    if (!subscriptOn) {
		  buffer.append('&');
		  buffer.append('Y');
		  subscriptOn = true;
	    }
	  }
	  else if (superscriptOn && type != 1) {
	    buffer.append('&');
		buffer.append('X');
		superscriptOn = false;
		subscriptOn = false;
	  }
	  else if (subscriptOn && type != 2) {
	    buffer.append('&');
		buffer.append('Y');
		superscriptOn = false;
		subscriptOn = false;
	  }
	}

    /**
     * Returns 1 unless the DocElement at (101, row) has a page-number setting whose
     * isRestartNumbering is false; in that case the setting's start value is returned.
     */
    public int getPageNumber(int row){
	  int res = 1;
	  Object obj = cellSource.getCellObjectForFC(101, row);
	  if (obj != null && (obj instanceof DocElement)) {
		PageNumberSetting setting =
			styleManager.getPageNumberSetting((DocElement) obj);
		if (setting != null && !setting.isRestartNumbering()) {
		  res = setting.getStartValue();
		}
	  }
      return res;       
	}

	/*************************************************************************台头尾公有方法部分**************************************************************************************/
	
	public void setCellAttr(DCellAttr attr) {
     // Must be set before building, since isSameFont reads it for every font code.
     cellAttr = attr;
    }

    /**
     * 清除页眉或页脚对应的图形对象
     */
	public void clearDrawingsFor(boolean header) {
	  // A header clears slots 0 to 2 and a footer clears slots 3 to 5; hasDrawings drops only when
	  // the other half is empty too.
	  if (hasDrawings) {
		if (header) {
		  drawObjects[0] = null;
		  drawObjects[1] = null;
		  drawObjects[2] = null;
		  if (drawObjects[3] == null && drawObjects[4] == null && drawObjects[5] == null) {
			hasDrawings = false;
		  }
		}
		else {
		  drawObjects[3] = null;
		  drawObjects[4] = null;
		  drawObjects[5] = null;
		  if (drawObjects[0] == null && drawObjects[1] == null && drawObjects[2] == null)
			hasDrawings = false;
	    }
	  }
	}

	/**
	 * Hands over the shared array when any picture was registered. Otherwise it returns null and
	 * drops the array, and the next buildHeader allocates a new one.
	 */
	public ShapeObject[] takeDrawings() {
	  ShapeObject[] objects = null;
	  if (hasDrawings) {
		objects = drawObjects;
	  } else {
		drawObjects = null;
	  }
	  return objects;
	}

	/**
	 * Reads the header element at row 102, column i * 3 + 1, with a fresh picture array. Any
	 * exception leaves header as the empty string, since it is assigned only after the build
	 * finishes.
	 */
	public String buildHeader(int i) {
		String header = "";
		try {
			drawObjects = new ShapeObject[6];
			isHeader = true;
			hasDrawings = false;
			alignIndex = 0;
			buffer.setLength(0);
			Object obj = cellSource.getCellObjectForFC(102, i * 3 + 1);
			if (obj != null && (obj instanceof ComposeElement)) {
				composeElement = (ComposeElement) obj;
				resetFlags();
				appendElement();
			}
			header = buffer.toString();
		} catch (Exception e) {
		}

		return header;
	}

    public boolean hasDrawings() {
      return hasDrawings;
    }

    /**
     * Reads column i * 3 + 1 of row 103. It neither allocates drawObjects nor clears hasDrawings,
     * so footer pictures go into slots 3 to 5 of the array from the preceding buildHeader call;
     * call buildHeader first.
     */
    public String buildFooter(int i) {
		String footer = "";
		try {
			isHeader = false;
			alignIndex = 3;
			buffer.setLength(0);
			Object obj = cellSource.getCellObjectForFC(103, i * 3 + 1);
			if (obj != null && (obj instanceof ComposeElement)) {
				composeElement = (ComposeElement) obj;
				resetFlags();
				appendElement();
			}
			footer = buffer.toString();
		} catch (Exception e) {
		}
		return footer;
	}

    /**
     * alignRows is cleared too; countTabs sets it again.
     */
    private void resetFlags() {
      singleUnderlineOn = false;
      doubleUnderlineOn = false;
      strikeOn = false;
   	  superscriptOn = false;
	  subscriptOn = false;
	  alignRows = false;
    }

    /**
     * Later builds fail on the null buffer inside their try blocks and return empty strings.
     */
    public void release() {
      buffer = null;
    }
}
