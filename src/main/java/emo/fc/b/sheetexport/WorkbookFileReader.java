/*
 * Loads a legacy binary spreadsheet, from a compound storage's "Book" or "Workbook" stream or from
 * a plain record file, into a WorkBook. readFile chooses the path: readWorkbook for storage,
 * otherwise tryOpenWorkbook for a chart-only file, after which the first record id fixes
 * biffVersion and leads to readSingleSheet or readMultiSheet. Each path lets readRecord collect
 * fonts, formats, XF records and the palette, which applyCellFormats interns into xfIndexMap,
 * before dispatchRecord fills a CellGrid that becomes the sheet data. All readers share one stream
 * position, so each consumes its own length field and seeks to its record end.
 */
package emo.fc.b.sheetexport;

import com.android.java.awt.Color;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ChartFlagAttr;
import emo.cell.attr.ChartObject;
import emo.common.config.defaults.DefaultConsts;
import emo.dialog.ErrorDialog;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ShapeObject;
import app.fc.BufferedRandomFile;
import app.fc.DocumentReader;
import app.fc.FormatException;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.ole.CompoundFile;
import emo.fc.b.biff.SheetBiffParser;
import emo.fc.drawing.DrawingReader;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import emo.print.PageSetup;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.ss.doors.DoorsEditor;
import emo.ss.formula.FormulaRefAdjuster;
import emo.ss.formula2.FormatClassifier;
import emo.ss.model.ArrayFormula;
import emo.ss.model.Cell;
import emo.ss.model.ParseDefinedName;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.data.Name;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.ExternDataManager;
import emo.ss.model.format.LibSet;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.unit.UnitUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;
import emo.wp.model.WPDocument;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import unnamed.IntIndexMap;

/**
 * Keeps the parse state in fields that the record readers share, so the methods only work when
 * driven through readFile; one instance reads one file and dispose then sets most fields to null.
 */
public class WorkbookFileReader implements DocumentReader {
    /**
     * Array formulas parsed so far; arrayFormulaRefs keeps their {firstRow, firstCol, lastRow,
     * lastCol} at the same index, and readArrayFormula creates both together.
     */
    protected Vector<Formula> formulas;

	private CompoundFile storage;
	private File	file;
	private WorkBook workBook;
	private LibSet libSet;
	private Sheet sheet;
	private AuxSheet auxSheet;
	private CellGrid cellTable;
	private RecordReader recordStream;
	/**
	 * Layout selector: 4 for a compound storage stream, 0 for a first record 0x9, 1 for 0x209, 2
	 * or 3 for 0x409 without or with sheet entries, and -1 for 0x809 until the first label record
	 * turns it into 0 or 1.
	 */
	private byte biffVersion;
	private DrawingReader drawingReader;
	private boolean hasDrawing;
	private int sheetCount;
	/**
	 * Position just after the last sheet entry found in the 0x409 scan; readMultiSheet seeks here
	 * to reach the sheet streams.
	 */
	private int dataOffset;
	private Vector<String> numberFormats;
	private Vector<String> sheetNameList;
	private Vector<DCellAttr> cellAttrs;
	/**
	 * Maps an XF record's position to its interned attribute index plus one; readers subtract one,
	 * so a key with no stored entry yields -1, the same zero-for-absent result the other
	 * IntIndexMap lookups here test for.
	 */
	private IntIndexMap xfIndexMap=new IntIndexMap();
	/**
	 * Row pointer returned last by initRowFlags, which is the one for window 0; the window, pane
	 * and merge readers write sheet view options into this row.
	 */
	private int auxRow;
	/**
	 * Row created by initDocumentSettings in doors sheet 0; column 0 holds the one-based active
	 * sheet and column 6 the selected sheet indexes.
	 */
	private int doorsRowIndex;
	private IntList colWidths;
	private Color[] palette;
	private IntList hiddenRows=new IntList();
	private IntList hiddenCols=new IntList();
	/**
	 * Formula token parser shared by every formula reader; besides parsing it carries rawData
	 * (bytes after the tokens), baseRow/baseCol, byteChunks (filter database stacks) and
	 * externIndexList between calls.
	 */
	FormulaParser state = new FormulaParser();
	/**
	 * Lets applyCellFormats skip a libSet lookup for an attribute equal to one already interned;
	 * keys are clones, so later edits to the caller's object cannot change them.
	 */
	private Hashtable<DCellAttr, Integer> attrIndexCache=new Hashtable<DCellAttr, Integer>();
	private Hashtable<String, String> numberFormatMap=new Hashtable<String, String>();
	/**
	 * Scratch array for byte strings; readStringCell replaces it with a larger one when a string
	 * is longer than the array.
	 */
	private byte[] buffer=new byte[2048];
	/**
	 * Used for sheet names in readWorkbook and for label cell text; the other strings are decoded
	 * with the platform default.
	 */
	private Charset charset=Charset.defaultCharset();
	private String fileName;
    private DocumentModel textDocument;
    private SheetData2 attrPool;
    private int elementAttrId;
    private int paraAttrId;
    private int nameIndex;
    private int sheetIndex;
    private int formulaRow;
    private int formulaCol;
    /**
     * Created on the first non-empty header or footer record with one column per sheet, or one
     * column when sheetCount is 0, and read back by finishSheetNames.
     */
    private String[][] sheetNameTable;
    private Object formulaValue;
    private AuxSheet unitSheet;
    /**
     * Row of unitSheet that holds the current sheet's page setup values; every path clamps it to
     * at least 2.
     */
    private int maxRowCount;
    private IntIndexMap richTextIndex;
    /**
     * One {firstRow, firstCol, lastRow, lastCol, pointer} per distinct shared formula of the
     * current sheet; sharedFormulaStacks keeps the raw record bytes at the same index for
     * findSharedFormula to compare.
     */
    private Vector<int[]> sharedFormulaRefs;
    private Vector<int[]> arrayFormulaRefs;
    private Vector<byte[]> sharedFormulaStacks;
    /**
     * One auxSheet pointer per autofilter column, filled by readCellRecords; readSheet fills the
     * zero slots with a default criteria object.
     */
    private int[] richTextIds;
    private int colCount;
    /**
     * One filter type code per autofilter column, sized by readAutoFilter and set by
     * readCellRecords; it ends up in slot 1 of the autofilter row object.
     */
    private int[] xfPalette;
    private Object[] rowObjects;
    private IntList richTextList;
	/**
	 * Rows of the autofilter range taken from the matching filter database stack; readSheet resets
	 * both to -1 before each sheet.
	 */
	private int filterStartRow;
	private int filterEndRow;
	private Vector<int[]> fontRecords;
	private Vector<int[]> xfRecords;
	private Vector<String> formatNames;
	private ResourceBundle numberFormatBundle;
	/**
	 * Makes readColumnWidths handle only the first 0x3D record this reader sees; later ones are
	 * skipped.
	 */
	private boolean doorsInit;
	/**
	 * Pixel height of the first font read, or 8 as set at the start of readFile; column widths and
	 * the default width are scaled by it.
	 */
	private int charWidth;
	private boolean hasAlignChange;
	private boolean hasBorderChange;
	private boolean inDrawingFlag;
	/**
	 * Either 12 or 0, set by the window records and passed on to readColumnInfo.
	 */
	private int printFlags;
	/**
	 * Created from the first 0xD5 record; it later serves the 0xB0 records and reads its sources
	 * once all sheets are done.
	 */
	private BiffSheetReader autoFilter;
	/**
	 * Cache for getStyleIndex that only readSingleSheet creates; in the other paths getStyleIndex
	 * returns -1.
	 */
	private IntIndexMap styleIndexMap;
	private int streamSize;
	/**
	 * Set when a palette record is seen; without one, the first pass ends by using
	 * BiffUtil.DEFAULT_PALETTE.
	 */
	private boolean hasPalette;

	/**
	 * Only stores the sources and picks the charset; nothing is read until readFile.
	 */
	public WorkbookFileReader(CompoundFile storage, File file) {
		this.storage = storage;
		this.file = file;
		this.fileName = file.getName();
		this.inDrawingFlag=false;
		// support read other charset file title in Locale.CHINA
		if(Locale.CHINA.equals(Locale.getDefault())){
			charset = Charset.forName("GBK");
		}
	}

	/**
	 * Reads record 0x3E one byte flag at a time, in record order, and stores only values that
	 * differ from the defaults initRowFlags put into the row at auxRow.
	 */
	private void readWindowProps() {
		int len = recordStream.readUShort();
		int off = recordStream.getPosition();
		AuxSheet auxSheet=sheet.getAuxSheet();
		if(recordStream.readUByte()==1){
			auxSheet.setCellObjectForFC(auxRow, 6, Boolean.TRUE);
		}
		if(recordStream.readUByte()==0){
			auxSheet.setCellObjectForFC(auxRow, 3, Boolean.FALSE);
		}
		if(recordStream.readUByte()==0){
			auxSheet.setCellObjectForFC(auxRow, 5, Boolean.FALSE);
		}
		// A fourth byte of 1 selects printFlags 12; any other value resets it to 0.
		printFlags  = recordStream.readUByte()==1 ? 12 : 0;
		auxSheet.setCellObjectForFC(auxRow, 7, Integer.valueOf(0));
		if(recordStream.readUByte()==0){
			auxSheet.setCellObjectForFC(auxRow, 9, Boolean.FALSE);
		}
		// Column 13 of the window row holds the pointer to the nested six-slot object made by
		// initRowFlags; the next two fields go into its slots 0 and 1 and slot 5 is reset to 0.
		int doorsRow=(Integer)auxSheet.getCellObjectForFC(auxRow, 13);
		int w1=recordStream.readUShort();
		int w2=recordStream.readUByte();
		auxSheet.setCellObjectForFC(doorsRow, 0, Integer.valueOf(w1));
		auxSheet.setCellObjectForFC(doorsRow, 1, Integer.valueOf(w2));
		auxSheet.setCellObjectForFC(doorsRow, 5, ShareObject.INT_0);
		// Three UShorts give a color for column 4; opaque black is not stored, so the default
		// remains.
		int color=ShareObject.getColor(recordStream.readUShort(), recordStream.readUShort(), recordStream.readUShort()).getRGB();
		if(color!=0xFF000000){
			auxSheet.setCellObjectForFC(auxRow, 4, Integer.valueOf(color));
		}
		// Seeking to the end skips any bytes past the fields read, whatever the record length.
		recordStream.seek(off+len);
	}

	/**
	 * Reads a font record into a DCellAttr appended to cellAttrs and a {colorIndex, second value}
	 * pair appended to fontRecords at the same index; colors are applied later by
	 * applyCellFormats, once the palette is known. biffVersion 4 and the older versions use
	 * different field layouts.
	 */
	private void readFont() {
		int len=recordStream.readUShort();
		int endOffset = recordStream.getPosition()+len;
		int colorIndex=0;
		float fontSizeInner;
		int fontStyle;
		DCellAttr cellAttr;
		int verticalType;
		int underType;
		// Version 4 layout: size, style byte, one skipped byte, color word, weight, script word,
		// underline byte, three skipped bytes, then a length-prefixed name.
		if (biffVersion==4) {
			cellAttr = new DCellAttr();
			fontSizeInner=(float)recordStream.readUShort()/20;
			// The 0.001 tolerance compares the float size against the default 12; a stored 240
			// gives 12 and leaves hasSize false, while 200 gives 10 and sets it.
			if(fontSizeInner-12>0.001 || fontSizeInner-12<-0.001){
				cellAttr.hasSize = true;
				cellAttr.size    = DoorsBiffParser.roundHalf(fontSizeInner);
			}
			fontStyle=recordStream.readUByte();
			boolean italic=(fontStyle&2)==2;
			if(italic){
				cellAttr.hasStyle=true;
				cellAttr.style|=2;
				cellAttr.isItalic=true;
			}
			boolean strikethrough=(fontStyle&8)==8;
			if(strikethrough){
				cellAttr.hasDelLine     = true;
				cellAttr.delLineType = 1;
			}else{
				cellAttr.delLineType = 0;
			}
			recordStream.skip(1);
			colorIndex=recordStream.readUShort();
			int boldWeight=recordStream.readUShort();
			// Only a weight of exactly 700 counts as bold; other heavy weights do not.
			if(boldWeight==700){
				cellAttr.isBold=true;
				cellAttr.hasStyle=true;
				cellAttr.style|=1;
			}
			verticalType=recordStream.readUShort();
			// Script values 1 and 2 are the only ones kept; others leave hasSupSub false.
			if(verticalType==1 || verticalType==2){
				cellAttr.hasSupSub=true;
				cellAttr.supSub=verticalType;
			}
			
			
			underType=recordStream.readUByte();
			
			// Underline codes 1 and 33 map to type 2, codes 2 and 34 to type 3; any other code
			// sets no underline.
			if(underType==1 || underType==33){
				cellAttr.hasUType=true;
				cellAttr.underLineType=2;
			}else if(underType==2 || underType==34){
				cellAttr.hasUType=true;
				cellAttr.underLineType=3;
			}
			
			recordStream.skip(3);
			
			int count=recordStream.readUByte();
			// An empty name falls back to Arial; the name bytes are decoded with the default
			// charset.
			String fontName="Arial";
			if(count>0){
				recordStream.read(buffer,0,count);
				fontName=new String(buffer, 0, count);
			}
			if(FormatUtils.isSymbolFont(fontName)){
				cellAttr.hasAsiaName=true;
				cellAttr.asianame=fontName;
			}
			cellAttr.hasEnName=true;
			cellAttr.enname=fontName;
			if(fontRecords==null){
				fontRecords=new Vector<int[]>();
			}
			if(this.cellAttrs == null){
				this.cellAttrs = new Vector<DCellAttr>();
			}
			// The underline code is kept because applyFontColor colors the underline only for
			// codes 1, 2, 33 and 34.
			fontRecords.addElement(new int[]{colorIndex, underType});
			this.cellAttrs.addElement(cellAttr);
			recordStream.seek(endOffset);
			// Only the first font sets charWidth, which later scales column widths.
			if(this.cellAttrs.size()<2){
				charWidth=FormatUtils.getFontPixelHeight(fontName, (int)fontSizeInner);
			}
			return;
		}
		// Older layouts: size, a style word whose bits 0 to 3 mean bold, italic, underline and
		// strikeout, an optional color, then a length-prefixed name.
		fontSizeInner=(float)recordStream.readUShort()/20f;
		cellAttr = new DCellAttr();
		if(fontSizeInner-12>0.001 || fontSizeInner-12<-0.001){
			cellAttr.hasSize = true;
			cellAttr.size    = DoorsBiffParser.roundHalf(fontSizeInner);
		}
		fontStyle=recordStream.readUShort();
		
		if(BiffUtil.getBits(0, 1, fontStyle)==1){
			cellAttr.isBold=true;
			cellAttr.hasStyle=true;
			cellAttr.style|=1;
		}
		if(BiffUtil.getBits(1, 1, fontStyle)==1){
			cellAttr.hasStyle=true;
			cellAttr.style|=2;
			cellAttr.isItalic=true;
		}
		if(BiffUtil.getBits(2, 1, fontStyle)==1){
			cellAttr.hasUType     = true;
			cellAttr.underLineType = 2;
		}
		if(BiffUtil.getBits(3, 1, fontStyle)==1){
			cellAttr.hasDelLine     = true;
			cellAttr.delLineType = 1;
		}
		// Versions 1 to 3 carry a color byte and a pad byte; versions 0 and -1 start with 24, and
		// version 0 replaces it below.
		if (biffVersion==1 || biffVersion==2 || biffVersion==3) {
			colorIndex = recordStream.readUByte();
			recordStream.skip(1);
		} else {
			colorIndex = 24;
		}

		int count=recordStream.readUByte();
		String fontName="Arial";
		if(count>0){
			recordStream.read(buffer,0,count);
			fontName=new String(buffer, 0, count);
		}
		if(FormatUtils.isSymbolFont(fontName)){
			cellAttr.hasAsiaName=true;
			cellAttr.asianame=fontName;
		}
		cellAttr.hasEnName=true;
		cellAttr.enname=fontName;
		recordStream.seek(endOffset);
		if (biffVersion==0) {
			// the font color follows in its own record
			if(recordStream.readUShort() == 0x45){
				len = recordStream.readUShort();
				endOffset = recordStream.getPosition()+len;
				colorIndex=recordStream.readUByte();
			}else{
				colorIndex=64;
			}
			// When the next record is not 0x45 its two id bytes were already consumed, so seeking
			// to the unchanged endOffset puts them back for the caller.
			recordStream.seek(endOffset);
		}
		
		// Here the second value is the whole style word, whose bit 2 applyFontColor tests for
		// underline; the vectors must already exist, which readSingleSheet and readMultiSheet
		// ensure.
		fontRecords.addElement(new int[]{colorIndex, fontStyle});
		this.cellAttrs.addElement(cellAttr);
		if(this.cellAttrs.size()<2){
			charWidth=FormatUtils.getFontPixelHeight(fontName, (int)fontSizeInner);
		}
	}

	private void markOffset(long offset) {
	}

	/**
	 * Runs once the first pass has read every font, XF record and the palette: fills font colors
	 * into cellAttrs, then builds one DCellAttr per XF record from a clone of its font plus number
	 * format, alignment, fill and borders, and stores the interned index plus one in xfIndexMap
	 * under the XF record's position.
	 */
	private void applyCellFormats() {
		
        if (this.cellAttrs!=null) {
            for (int i=cellAttrs.size()-1; i>=0; i--) {
            	// fontRecords[i][0] is the color index and [1] is the underline code or the style
            	// word, depending on biffVersion.
            	applyFontColor(cellAttrs.elementAt(i), fontRecords.elementAt(i)[1], fontRecords.elementAt(i)[0]);
            }
        }

		float[] borderInfo=new float[2];
	
		// Collects the distinct custom formats (class 11) met while building attributes; they go
		// to doors row array (0, 22) at the end.
		Vector<String> fontNames = new Vector<String>(xfRecords.size()*4/3+1);
		
		for(int i=xfRecords.size()-1; i>=0; i--) {
			
			DCellAttr  cellAttr;
			int []props=xfRecords.elementAt(i);
			int fontId = props[0];
			
			try{
				// A font index outside cellAttrs makes elementAt throw, and the XF then starts
				// from a default DCellAttr.
				cellAttr = (DCellAttr)cellAttrs.elementAt(fontId).clone();
			}catch(Exception e){
				cellAttr = new DCellAttr();
			}
			int attrIndex;
			int format;
			
			int n1;
			int n2;
			
			if (biffVersion==4) {
				//format
				format=props[1];
				
				String numberFormat;
				
				// Built-in ids below 0x3B use the bare hex key only if a format record defined it,
				// otherwise "INNER_" plus the hex; for id 14 the key is "e" or "INNER_e", which
				// lookupString then looks up in the bundle.
				if(format < 0x3B) {
					numberFormat = Integer.toHexString(format);
					if(numberFormatMap.get(numberFormat)==null){
						numberFormat="INNER_"+Integer.toHexString(format);
					}
				} else {
					numberFormat= Integer.toHexString(format);
				}
				
				numberFormat=lookupString(numberFormat, numberFormatMap);
				if("General".equalsIgnoreCase(numberFormat)){
					numberFormat = "General";
				}
				
                // Class 0 leaves the attribute without a number format.
                int numberIndex = FormatClassifier.classify(numberFormat);
				
				if (numberIndex != 0) {
					cellAttr.hasNumber   = true;
					cellAttr.numberIndex = numberIndex;
					cellAttr.numberFormat= numberFormat;
					if (numberIndex == 11 && fontNames.indexOf(numberFormat) < 0) {
						fontNames.addElement(numberFormat);
					}
				}
				n1 = props[3];
				if (n1==1) {
					cellAttr.isApostrophe=true;
					cellAttr.setApostrophe = true;
				}	
				//horizontal alignment			
				n1 = props[5];
				n1 = (n1>7) ? 0 : n1;
				if (n1>=0) {
					cellAttr.hasHorAlign = true;
					cellAttr.horAlign    = n1;
				}
				//wrap
				n1 = props[6];
				if (n1==1) {
					cellAttr.isWrap=true;
					cellAttr.setWrap = true;
				}		
				//vertical alignment
				n1 = props[7];
				// Vertical alignment values above 3 are clamped to 3.
				n1 = (n1>3) ? 3 : n1;
				if (n1>=0) {
					cellAttr.hasVerAlign = true;
					cellAttr.verAlign    = n1;
				}		
				n1 = props[8];
				if (n1==1) {
					cellAttr.isAddIndent=true;
					cellAttr.setAddIndent = true;
				}		
				
				// Rotation code 2 gives 90 degrees, 3 gives -90 and 1 calls setOrientation(true);
				// 0 leaves rotation unset.
				n1 = props[9];
				if (n1>0) {
					if (n1==2) {
						cellAttr.hasDegree=true;
						cellAttr.degree=90;
					} else if (n1==1) {
						cellAttr.setOrientation(true);
					} else if (n1==3){
						cellAttr.hasDegree=true;
						cellAttr.degree=-90;
					}
				}
				//background flag
				n1 = props[17];
				// A nonzero fill pattern builds a fill: palette colors 8 to 63 are used directly,
				// otherwise the foreground stays black, or white when the pattern is 1, and the
				// background stays white.
				if (n1 != 0) {
					Color f = ShareObject.BLACK;
					Color b = ShareObject.WHITE;
					int k1 = props[15];
					if (k1 > 7 && k1<64) {
						f = palette[k1];
					} else {
						if (n1==1) {
							f = ShareObject.WHITE;
						}
					}
					int k2 = props[16];
					if (k2 > 7 && k2<64) {
						b = palette[k2];
					}
					cellAttr.hasFillEffect = true;
					// roundHalfFill turns the pattern and the two colors into an index in the
					// shared attribute library.
					cellAttr.fillIndex     = DoorsBiffParser.roundHalfFill(n1, f, b,workBook.getSharedAttrLib());
				}
				// Slots 18 to 25 hold border styles and colors as unpacked by readCellFormat:
				// bottom style 18 with color 19, top style 20 with color 23, left 21 with 24,
				// right 22 with 25.
				int lineStyle=props[18];
				int colorIndex=props[19];
				if(lineStyle != 0) {	
					DoorsBiffParser.getBorderStyle(lineStyle, borderInfo);				
					if((int)borderInfo[0] >= 0) {
						cellAttr.hasBottomB = true;
						cellAttr.bbType = (int)borderInfo[0];
						cellAttr.bbWidth= borderInfo[1];
					}
					
					if (colorIndex!=64) {
						// Color index 64 leaves the border color unset; indexes 0 to 7 move up by
						// 8 and those above 64 down by 56, so 3 becomes 11 and 66 becomes 10.
						colorIndex = (colorIndex<=7) ? colorIndex+8 : (colorIndex>64) ? colorIndex-56 : colorIndex;
						cellAttr.bbColor = palette[colorIndex];
					}
				}
				lineStyle=props[20];
				colorIndex=props[23];
				if(lineStyle != 0) {
					DoorsBiffParser.getBorderStyle(lineStyle, borderInfo);				
					if((int)borderInfo[0] >= 0) {
						cellAttr.hasTopB = true;
						cellAttr.tbType = (int)borderInfo[0];
						cellAttr.tbWidth= borderInfo[1];
					}
					if (colorIndex!=64) {
						colorIndex = (colorIndex<=7) ? colorIndex+8 : (colorIndex>64) ? colorIndex-56 : colorIndex;
						cellAttr.tbColor = palette[colorIndex];
					}
				}
				lineStyle=props[20];
				colorIndex=props[23];
				if(lineStyle != 0) {
					DoorsBiffParser.getBorderStyle(lineStyle, borderInfo);				
					if((int)borderInfo[0] >= 0) {
						cellAttr.hasTopB = true;
						cellAttr.tbType = (int)borderInfo[0];
						cellAttr.tbWidth= borderInfo[1];
					}
					if (colorIndex!=64) {
						colorIndex = (colorIndex<=7) ? colorIndex+8 : (colorIndex>64) ? colorIndex-56 : colorIndex;
						cellAttr.tbColor = palette[colorIndex];
					}
				}
				lineStyle=props[21];
				colorIndex=props[24];
				if(lineStyle != 0) {
					DoorsBiffParser.getBorderStyle(lineStyle, borderInfo);				
					if((int)borderInfo[0] >= 0) {
						cellAttr.hasLeftB = true;
						cellAttr.lbType = (int)borderInfo[0];
						cellAttr.lbWidth= borderInfo[1];
					}
					if (colorIndex!=64) {
						colorIndex = (colorIndex<=7) ? colorIndex+8 : (colorIndex>64) ? colorIndex-56 : colorIndex;
						cellAttr.lbColor = palette[colorIndex];
					}
				}
				lineStyle=props[22];
				colorIndex=props[25];
				if(lineStyle != 0) {
					DoorsBiffParser.getBorderStyle(lineStyle, borderInfo);				
					if((int)borderInfo[0] >= 0) {
						cellAttr.hasRightB = true;
						cellAttr.rbType = (int)borderInfo[0];
						cellAttr.rbWidth= borderInfo[1];
					}
					if (colorIndex!=64) {
						colorIndex = (colorIndex<=7) ? colorIndex+8 : (colorIndex>64) ? colorIndex-56 : colorIndex;
						cellAttr.rbColor = palette[colorIndex];
					}
					
				}
				attrIndex = getAttrIndex(cellAttr);
				// Stored plus one so that xfIndexMap.get(...)-1 in the cell readers yields the
				// index, and -1 for an XF record that was never stored.
				xfIndexMap.put(i, attrIndex+1);
				continue;
			}
			
			String numberFormat;
			try{
				// A format index outside numberFormats throws and falls back to General.
				numberFormat = (String)numberFormats.elementAt(props[1]);
			}catch(Exception e){
				numberFormat="General";
			}
			
			if(numberFormat.equalsIgnoreCase("General")){
				numberFormat = "General";
			}
			
            int numberIndex = FormatClassifier.classify(numberFormat);
			
			if (numberIndex != 0) {
				cellAttr.hasNumber   = true;
				cellAttr.numberIndex = numberIndex;
				cellAttr.numberFormat= numberFormat;
				if (numberIndex == 11 && fontNames.indexOf(numberFormat) < 0) {
					fontNames.addElement(numberFormat);
				}
			}

			int hHorizontal;
			int hVertical;
			int orient;
			n1=props[2];
			n2=props[3];
			// Align byte: bit 3 is wrap, bits 0 to 2 horizontal alignment, bits 4 and 5 vertical
			// alignment, bits 6 and 7 rotation.
			if ((n1 & 8)==8) {
				cellAttr.setWrap(true);
			}

			hHorizontal = (int)BiffUtil.getBits(0, 3, n1);
			if (hHorizontal>=0 && hHorizontal<=7) {
				cellAttr.hasHorAlign = true;
				cellAttr.horAlign    = hHorizontal;
			}
			
			// biffVersion 1 reads only the wrap bit for vertical alignment, mapping it to 0, and
			// reads no rotation.
			if(biffVersion==1){
				if((n1 & 8)==8){
					cellAttr.hasVerAlign = true;
					cellAttr.verAlign    = 0;
				}
			}else{
				hVertical =(int)BiffUtil.getBits(4, 2, n1);
				if (hVertical>=0 && hVertical<=4) {
					cellAttr.hasVerAlign = true;
					cellAttr.verAlign    = hVertical;
				}
				orient =(int)BiffUtil.getBits(6, 2, n1);
				
				if (orient==2) {
					cellAttr.hasDegree = true;
					cellAttr.degree=90;
				} else if (orient==1) {
					cellAttr.setOrientation(true);
				} else if (orient==3) {
					cellAttr.hasDegree=true;
					cellAttr.degree=-90;
				}
			}
			//background flag
			n1 = (int)BiffUtil.getBits(0, 6, n2);
			if (n1!=0) {
				
				Color f = ShareObject.BLACK;
				Color b = ShareObject.WHITE;
				
				int k1 = (int)BiffUtil.getBits(6, 5, n2);
				if (k1 > 7 && k1<64 && k1!=24 && k1!=25) {
					f = palette[k1];
				} else {
					if (n1==1) {
						f = ShareObject.WHITE;
					}
				}
				int k2 = (int)BiffUtil.getBits(11, 5, n2);
				if (k2 > 7 && k2<64 && k2!=24 && k2!=25) {
					b = palette[k2];
				}
				cellAttr.hasFillEffect = true;
				cellAttr.fillIndex     = DoorsBiffParser.roundHalfFill(n1, f, b,workBook.getSharedAttrLib());
			}
			// borders
			n1=props[4];
			// Slots 4 to 7 are the top, left, bottom and right border bytes, each with the style
			// in bits 0 to 2 and the color in bits 3 to 7.
			int k1 = (int)BiffUtil.getBits(0, 3, n1);
			int k2;
			if(k1 != 0) {
				DoorsBiffParser.getBorderStyle(k1, borderInfo);
				
				if((int)borderInfo[0] >= 0) {
					cellAttr.hasTopB = true;
					cellAttr.tbType = (int)borderInfo[0];
					cellAttr.tbWidth= borderInfo[1];
				}
				
				k2 = (int)BiffUtil.getBits(3, 5, n1);
				// Color index 24 leaves the color unset; indexes 0 to 7 move up by 8, so 2 reads
				// palette[10].
				if (k2!=24) {
					k2 = (k2<=7) ? k2+8 : (k2>64) ? k2-56 : k2;
					cellAttr.tbColor = palette[k2];
				}
			}

			n1=props[5];
			k1 = (int)BiffUtil.getBits(0, 3, n1);
			if(k1 != 0) {
				DoorsBiffParser.getBorderStyle(k1, borderInfo);
				
				if((int)borderInfo[0] >= 0) {
					cellAttr.hasLeftB = true;
					cellAttr.lbType = (int)borderInfo[0];
					cellAttr.lbWidth= borderInfo[1];
				}
				k2 = (int)BiffUtil.getBits(3, 5, n1);
				if (k2!=24) {
					k2 = (k2<=7) ? k2+8 : (k2>64) ? k2-56 : k2;
					cellAttr.lbColor = palette[k2];
				}
			}

			n1=props[6];
			k1 = (int)BiffUtil.getBits(0, 3, n1);
			if(k1 != 0) {
				DoorsBiffParser.getBorderStyle(k1, borderInfo);
				
				if((int)borderInfo[0] >= 0) {
					cellAttr.hasBottomB = true;
					cellAttr.bbType = (int)borderInfo[0];
					cellAttr.bbWidth= borderInfo[1];
				}
				k2 = (int)BiffUtil.getBits(3, 5, n1);
				if (k2!=24) {
					k2 = (k2<=7) ? k2+8 : (k2>64) ? k2-56 : k2;
					cellAttr.bbColor = palette[k2];
				}
			}

			n1=props[7];
			k1 = (int)BiffUtil.getBits(0, 3, n1);
			if(k1 != 0) {
				DoorsBiffParser.getBorderStyle(k1, borderInfo);
				
				if((int)borderInfo[0] >= 0) {
					cellAttr.hasRightB = true;
					cellAttr.rbType = (int)borderInfo[0];
					cellAttr.rbWidth= borderInfo[1];
				}
				k2 = (int)BiffUtil.getBits(3, 5, n1);
				if (k2!=24) {
					k2 = (k2<=7) ? k2+8 : (k2>64) ? k2-56 : k2;
					cellAttr.rbColor = palette[k2];
				}
			}
			
			attrIndex = getAttrIndex(cellAttr);
			xfIndexMap.put(i, attrIndex+1);
		}

		// fontNames is never null here; the array is stored only when something was collected.
		if (fontNames!=null && fontNames.size()>0) {
			workBook.setDoorsRowArray(0, 22, fontNames.toArray());
		}
	}

	/**
	 * Appends the first field of a 0x43 record to colWidths, reducing values above 3 by one, as
	 * readCellFormat and createTextStyle do for font indexes; getStyleIndex looks entries up by
	 * their position.
	 */
	private void readColumnFormat() {
		int retMark=recordStream.readUShort();
		int endOffset=retMark+recordStream.getPosition();
		int end=recordStream.readUShort();
		if(end>3){
			end--;
		}
		colWidths.add(end);
		recordStream.seek(endOffset);
	}

	/**
	 * Record 0x0 holds the row and the column, each after a skipped word; the cell at that
	 * position is cleared.
	 */
	private void readBlankCells() {
		int retMark=recordStream.readUShort();
		int offset=retMark+recordStream.getPosition();
		recordStream.skip(2);
		int row=recordStream.readUShort();
		recordStream.skip(2);
		int col=recordStream.readUShort();
		cellTable.setCell(row, col, null);
		recordStream.seek(offset);
	}

	/**
	 * Runs once all sheets are read because header and footer texts are gathered across every
	 * sheet; any failure is printed and loading goes on.
	 */
	private void finishSheetNames() {
		if(sheetNameTable!=null){
			try{
				// sheetNameTable holds the header (0x14) and footer (0x15) texts: composed as WorkBookReader.flushChartData does.
				HeaderFooterComposer fp=new HeaderFooterComposer(workBook);
				fp.composeAll(sheetNameTable, (ShapeObject[][])null, null);
				fp.release();
			}catch(Exception e){
				SheetObjectUtil.printError(e);
			}
		}
	}

	/**
	 * Builds the attribute for the three attribute bytes of a version 0 cell record: xfIndex
	 * selects a font through colWidths, format selects a numberFormats entry, and align carries
	 * the alignment, border and shading bits; results are cached per byte triple.
	 */
	private int getStyleIndex(int xfIndex, int format, int align) {
		// Distinct byte triples give distinct keys: xfIndex 2, format 5 and align 40 give 2005040.
		// A negative xfIndex, from callers that subtract 64, skips both lookups below and starts
		// from a default attribute.
		int key=xfIndex * 1000000+format*1000+align;
		if(styleIndexMap==null){
			return -1;
		}
		// stored values are shifted by one, zero means not cached yet
		int attrIndex = styleIndexMap.get(key);
		// A cached value of 1 or more gives index value-1; any cached negative value drops to -2
		// or below here and returns -1 without redoing the work.
		if(attrIndex!=0){
			attrIndex--;
			if(attrIndex>=0){
				return attrIndex;
			}else if(attrIndex<=-2){
				return -1;
			}
		}
		// colWidths maps the position to a font index; a position outside it uses xfIndex as the
		// font index directly.
		if(xfIndex>=0 && xfIndex<colWidths.size()){
			xfIndex=colWidths.get(xfIndex);
		}
		DCellAttr cellAttr;
		if(xfIndex>=0 && xfIndex<cellAttrs.size()){
			cellAttr=(DCellAttr)cellAttrs.elementAt(xfIndex).clone();
		}else{
			cellAttr=new DCellAttr();
		}
		
		String numberFormat="General";
		if(format>=0 && format<numberFormats.size()){
			numberFormat = (String)numberFormats.elementAt(format);
		}
		if(!"General".equalsIgnoreCase(numberFormat)){
            int numberIndex = FormatClassifier.classify(numberFormat);
			if (numberIndex != 0) {
				cellAttr.hasNumber   = true;
				cellAttr.numberIndex = numberIndex;
				cellAttr.numberFormat= numberFormat;
				// Class 11 formats are gathered in formatNames, which readSheetRecords stores for
				// biffVersion 0.
				if (numberIndex == 11) {
					if (formatNames == null) {
						formatNames = new Vector<String>();
					}
					if(formatNames.indexOf(numberFormat)<0){
						formatNames.addElement(numberFormat);
					}
				}
			}
		}
		//horizontal alignment			
		int hAlign=(int)BiffUtil.getBits(0, 3, align);
		if (hAlign>=0 && hAlign<=4) {
			cellAttr.hasHorAlign = true;
			cellAttr.horAlign    = hAlign;
		}

		//border flag
		int border=align;
		// Bits 3 to 6 set type 0, width 1 borders on the left, right, top and bottom in that
		// order, and bit 7 sets a pattern 17 fill in black on white.
		if ((border & 8)==8) {
			cellAttr.hasLeftB = true;
			cellAttr.lbType = 0;
			cellAttr.lbWidth= 1;
		}
		if ((border & 0x10)==16) {
			cellAttr.hasRightB = true;
			cellAttr.rbType = 0;
			cellAttr.rbWidth= 1;
		}
		if ((border & 0x20)==32) {
			cellAttr.hasTopB = true;
			cellAttr.tbType = 0;
			cellAttr.tbWidth= 1;
		}
		if ((border & 0x40)==64) {
			cellAttr.hasBottomB = true;
			cellAttr.bbType = 0;
			cellAttr.bbWidth= 1;
		}
		//shaded background flag
		if ((border & 0x80)==0x80) {
			cellAttr.hasFillEffect = true;
			cellAttr.fillIndex     = DoorsBiffParser.roundHalfFill(17, ShareObject.BLACK, ShareObject.WHITE,workBook.getSharedAttrLib());
		}
		// A failed lookup is cached as its negative value, so the same triple is not built again.
		int dcAttrIndex = libSet.getDCAttrIndex(cellAttr);
		if(dcAttrIndex>=0){
			styleIndexMap.put(key, dcAttrIndex+1);
		}else{
			styleIndexMap.put(key, dcAttrIndex);
		}
		return dcAttrIndex<0 ? -1 : dcAttrIndex;
	}

	/**
	 * Interns an attribute through libSet; the Hashtable lookup uses the attribute's equals and
	 * hashCode, so equal attributes built for different XF records share one index. Negative
	 * results are cached too.
	 */
	private int getAttrIndex(DCellAttr cellAttr) {
		if(cellAttr==null){
			return -1;
		}
		Integer index=attrIndexCache.get(cellAttr);
		if(index!=null){
			return index;
		}
		int attrIndex=libSet.getDCAttrIndex(cellAttr);
		attrIndexCache.put((DCellAttr)cellAttr.clone(), attrIndex);
		return attrIndex;
	}

	/**
	 * Finds an earlier shared formula with identical record bytes and the same column span whose
	 * last row sits directly above firstRow, extends its range to lastRow and updates the
	 * BasicRange in slot 2 of its aux row object; returns its index, or -1 when no block
	 * continues.
	 */
	private int findSharedFormula(byte[] byteStack, int firstRow, int firstCol, int lastRow, int lastCol) {
		int i=sharedFormulaStacks.size()-1;
		for(; i>=0; i--){
			byte[] data=sharedFormulaStacks.elementAt(i);
			if(Arrays.equals(byteStack, data)){
				int[] sfi=sharedFormulaRefs.elementAt(i);
				if(firstCol==sfi[1]){
					if(lastCol==sfi[3]){
						// the new block continues directly below the stored one
						if(firstRow==sfi[2]+1){
							// A stored block at rows 0 to 4 of column 1 and a new block at rows 5
							// to 9 of column 1 give lastRow 9 and the area (0, 1, 9, 1).
							sfi[2]=lastRow;
							BasicRange area=new BasicRange(sfi[0], firstCol, lastRow, lastCol);
							auxSheet.setCellObjectForFC(sfi[4], 2, area);
							sharedFormulaRefs.set(i, sfi);
							return i;
						}
					}
				}
			}
		}
		return -1;
	}

    /**
     * Turns the font cell attribute of a rich-text run into text attributes on top of
     * DEFAULT_ATTRS; italic, strikeout, color and bold are written in both cases, so each run
     * states them explicitly.
     */
    private TextAttributes createTextStyle(int xfIndex, DocumentModel editor) {
    	AttributeArraySet textAttrs=new AttributeArraySet(DefaultConsts.DEFAULT_ATTRS);
		// Font indexes above 3 are reduced by one, the same rule readCellFormat applies to the
		// font index it stores.
		if(xfIndex>3){
			xfIndex--;
		}
		DCellAttr cellAttr = (DCellAttr)cellAttrs.get(xfIndex).clone();
		if (cellAttr != null) {
			AttrStyleManager stylePool=editor.getAttributeStyleManager();
			float size=cellAttr.size;
			if(size>0){
				stylePool.setFontSize(textAttrs, DoorsBiffParser.roundHalf(size));
			}
			if(cellAttr.isItalic){
				stylePool.setItalic(textAttrs, true);
			}else{
				stylePool.setItalic(textAttrs, false);
			}
			if(cellAttr.hasDelLine && cellAttr.delLineType==1){
				stylePool.setStrikeType(textAttrs, 1);
			}else{
				stylePool.setStrikeType(textAttrs, 0);
			}

			if(cellAttr.hasFGround && cellAttr.fontColor!=null){
				stylePool.setFontColor(textAttrs, cellAttr.fontColor);
			}else{
				stylePool.setFontColor(textAttrs, null);
			}

			if(cellAttr.isBold){
				stylePool.setBold(textAttrs, true);
			}else{
				stylePool.setBold(textAttrs, false);
			}
			if(cellAttr.hasSupSub){
				stylePool.setScriptType(textAttrs, cellAttr.supSub);
			}
			if(cellAttr.hasUType){
				stylePool.setUnderlineType(textAttrs, cellAttr.underLineType);
				if(cellAttr.hasUColor){
					stylePool.setUnderlineColor(textAttrs, cellAttr.underLineColor);
				}
			}
			if(cellAttr.hasAsiaName){
				stylePool.setAsiaName(textAttrs, cellAttr.asianame);
			}
			if(cellAttr.hasEnName){
				stylePool.setLatinName(textAttrs, cellAttr.enname);
			}
		}
		return textAttrs;
	}

	/**
	 * Builds a rich-text value: a paragraph element in column 0 of an auxSheet row and one Text
	 * per run in columns 1 onward, wrapped by a ComposeElement over that row. Each runArray row is
	 * {start, fontIndex, length} into dataBuffer.
	 */
	private ComposeElement buildRichText(int[][] runArray, byte[] dataBuffer) {
		int len;
		char[] str;
		if(textDocument==null){
			textDocument=new WPDocument(auxSheet, -1);
			elementAttrId = textDocument.getAttributeStyleManager().createElementAttrs(-1, 0x1000000C);
			paraAttrId    = textDocument.getAttributeStyleManager().addAttrToPool(DefaultConsts.DEFAULT_ATTRS, 0x1000000D);
		}
		if(richTextIndex==null){
			richTextIndex=new IntIndexMap();
		}
		
		// Paragraph rows are never below 250, which keeps them above the fixed rows 201 and 210
		// that this reader writes.
		int paraRow = auxSheet.getMaxRow();
		if (paraRow < 250) paraRow = 251;

		auxSheet.setCellObjectForFC(paraRow, 0, new ParagraphElement(paraAttrId,0L,1L,textDocument));
		int start=runArray[0][0];
		byte[] dataC = new byte[dataBuffer.length];
		int extra=0;
		
		int runs=runArray.length;
		
		Text[] texts;
		// Text before the first run becomes an extra leading Text with default attributes: "Hello
		// World" with the single run {6, 2, 5} gives a plain "Hello " followed by "World" in font
		// 2.
		if(start>0){
			extra=1;
			texts=new Text[runs+1];
			System.arraycopy(dataBuffer, 0, dataC, 0, start);
			str = (new String(dataC, 0, start)).toCharArray();
			int textAttrId = textDocument.getAttributeStyleManager().addAttrToPool(DefaultConsts.DEFAULT_ATTRS, 0x1000000E);
			texts[0] = new Text(textAttrId, str, auxSheet);
			
		}else{
			texts=new Text[runs];
		}
		int maxTexts=runs-1;
		for(int i=0; i<runs; i++){
			int fontIndex = runArray[i][1];
			// richTextIndex caches font index to interned attribute plus one, so 0 means not
			// interned yet; the single decrement below restores the real index.
			int attrIndex=richTextIndex.get(fontIndex);
			if(attrIndex==0){
				attrIndex=attrPool.internCell(createTextStyle(fontIndex, textDocument).getAttributes(textDocument), 0x1000000E)+1;
				richTextIndex.put(fontIndex, attrIndex);
			}
			System.arraycopy(dataBuffer, runArray[i][0], dataC, 0, runArray[i][2]);
			str = (new String(dataC, 0, runArray[i][2])).toCharArray();
			Text text;
			// The last run gets a trailing carriage return that closes the paragraph, so "World"
			// is stored as "World" plus that character.
			if(i!=maxTexts){
				attrIndex--;
				text = new Text(attrIndex, str, auxSheet);
			}else{
				len=str.length;
				char[] copy=new char[len+1];
				System.arraycopy(str, 0, copy, 0, len);
				copy[len]='\r';
				attrIndex--;
				text = new Text(attrIndex, copy, auxSheet);
			}
			texts[extra+i]=text;
		}
		
		len=texts.length;
		for(int i=len-1; i>=0; i--){
			auxSheet.setCellObjectForFC(paraRow, i+1, texts[i]);
		}
		
		ComposeElement complex = new ComposeElement(auxSheet, paraRow, paraRow+1 , elementAttrId, (short)350);
		complex.setDataByPointer(textDocument, auxSheet);
		return complex;
	}

    /**
     * Returns the table entry, else the bundle string for the key passed through roundHalfString,
     * else null; a missing bundle key throws and also gives null.
     */
    private String lookupString(String key, Hashtable<String, String> lookupTable) {
		String value;
		try{
			value = lookupTable.get(key);
			if (value==null){
				// use locale settings
				if (numberFormatBundle!=null) {
					value = DoorsBiffParser.roundHalfString(numberFormatBundle.getString(key));
				}else{
					value = null;
				}
			}
		}catch(Exception e){
			value=null;
		}
		return value;
	}

	/**
	 * First-pass dispatcher for workbook-wide records; any id not listed is skipped by its length
	 * field.
	 */
	private void readRecord(int bid, StringBuffer bookData) {
		switch (bid) {
			case 0x18:		// Define name
			case 0x218:
				readDefinedName();
				break;
				
			case 0x1e:		// number format
			case 0x41e:
				readStringRecord(bookData);
				break;
	
			case 0x31: // font
			case 0x231:
				readFont();
				break;

			case 0x3d:
				readColumnWidths();
				break;

			case 0x43:
				readColumnFormat();
				break;

			case 0x92:		// palette
			{
				hasPalette=true;
				int len=recordStream.readUShort();
				int endOffset=recordStream.getPosition();
				try{
					final int count=recordStream.readUShort();
					// The palette is used only when count four-byte entries fit in the record
					// after its count word; otherwise no array is created here.
					if(count*4<=len-2){
						// Entries go to indexes 8 onward, leaving 0 to 7 null; the color readers
						// map low indexes up by 8 before using them.
						palette=new Color[64];
						for(int i=0; i<count; i++){
							palette[i+8]=ShareObject.getColor(recordStream.readUByte(), recordStream.readUByte(), recordStream.readUByte());
							recordStream.skip(1);
						}
						// A short palette is completed from the default: with 16 entries, indexes
						// 8 to 23 come from the file and 24 to 63 from DEFAULT_PALETTE.
						if(count<56){
							System.arraycopy(BiffUtil.DEFAULT_PALETTE, count+8, palette, count+8, 56-count);
						}
					}
				}catch(Exception e){
				}
				recordStream.seek(len+endOffset);
				break;
			}

			case 0xd5:
			{
				int pos=recordStream.getPosition();
				// Only the first 0xD5 record is handed to BiffSheetReader, with the stream moved
				// back to its id; any later one is skipped.
				if(autoFilter==null){
					autoFilter=new BiffSheetReader(storage, recordStream, true);
					recordStream.seek(pos-2);
					autoFilter.readStreamIds(workBook);
					break;
				}
				recordStream.seek(pos);
				recordStream.skip(recordStream.readUShort());
				break;
			}
				
			// cell format
			case 0xe0:
			case 0x243:
			case 0x443:
				readCellFormat();
				break;

			default:
				recordStream.skip(recordStream.readUShort());
				break;
		}
	}

	/**
	 * Creates one 17-slot row object per window, counted by cell (5, 1) of doors sheet 600001 or 1
	 * if unset, each with a nested six-slot object in slot 13, and stores all pointers at (210,
	 * 1). Slots 3 and 5 start TRUE and slot 12 holds the window index.
	 */
	private void initRowFlags(AuxSheet aux) {
		Integer rowCount=(Integer)workBook.getDoorsSheet(600001).getCellObjectForFC(5, 1);
		int max=rowCount!=null ? rowCount.intValue() : 1;
		int[] idIndexs=new int[max];
		// Runs downward so that auxRow ends as the pointer for window 0, the row the window
		// readers write into.
		for(int i=max-1; i>=0; i--){
			Object[] os=new Object[17];
			os[12]=i;
			Object[] os1 = new Object[6];
			os[3]=Boolean.TRUE;
			os[5]=Boolean.TRUE;
			os1[0]=ShareObject.INT_0;
			os1[1]=ShareObject.INT_0;
			os1[2]=ShareObject.INT_0;
			os1[3]=ShareObject.INT_0;
			os1[4]=new BasicRange();
			os1[5]=ShareObject.INT_0;
			os[13]=aux.setSingleRowObject(os1);
			idIndexs[i]=auxRow=aux.setSingleRowObject(os);
		}
		aux.setCellObjectForFC(210, 1, idIndexs);
	}

	/**
	 * Resolves a font's color index to a palette color: 8 to 63 except 29 directly, 1 to 7 via
	 * index plus 8 (3 reads palette[11]); anything else gives no font color and uses index 0 for
	 * the underline color.
	 */
	private void applyFontColor(DCellAttr cellAttr, int underline, int colorIndex) {
		if(colorIndex>7 && colorIndex<64 && colorIndex!=29){
			cellAttr.hasFGround=true;
			cellAttr.fontColor=palette[colorIndex];
		}else if(colorIndex>0 && colorIndex<8){
			colorIndex+=8;
			cellAttr.hasFGround=true;
			cellAttr.fontColor=palette[colorIndex];
		}else{
			colorIndex=0;
		}
		// biffVersion 4 passes the underline code, older versions the style word whose bit 2 means
		// underlined.
		if(biffVersion==4){
			if(underline==1 || underline==2 || underline==33 || underline==34){
				cellAttr.hasUColor=true;
				cellAttr.underLineColor=palette[colorIndex];
			}
		}else if(BiffUtil.getBits(2, 1, underline)==1){
			cellAttr.hasUColor=true;
			cellAttr.underLineColor=palette[colorIndex];
		}
	}

	/**
	 * Reads a number format record, converts its pattern with convertNumberFormat and files it:
	 * biffVersion 4 in numberFormatMap under the hex of its index (164 becomes "a4"), other
	 * versions appended to numberFormats, so the position is the index.
	 */
	private void readStringRecord(StringBuffer bookData) {
		int len=recordStream.readUShort();
		int endOffset=recordStream.getPosition()+len;
		int index;
		// Versions 2 and 3 skip a word; versions other than 4 have no index field.
		if(biffVersion!=2 && biffVersion!=3){
			index=biffVersion==4 ? recordStream.readUShort() : 0;
		}else{
			recordStream.skip(2);
			index=0;
		}
		int count=recordStream.readUByte();
		recordStream.read(buffer, 0, count);
		String pattern=DoorsBiffParser.roundHalfString(new String(buffer, 0, count));
		String numberFormat="General";
		// If conversion throws, the format stays General.
		try{
			numberFormat=DoorsBiffParser.convertNumberFormat(pattern, bookData);
		}catch(Exception e){
		}
		if(biffVersion==4){
			numberFormatMap.put(Integer.toHexString(index), numberFormat);
		}else{
			numberFormats.addElement(numberFormat);
		}
		recordStream.seek(endOffset);
	}

	/**
	 * Reads window record 0x23E: bits 0, 1, 2 and 4 of the first byte set window options in the
	 * auxRow row, bit 3 or bit 0 of the second byte selects printFlags 12, bit 6 sets (201, 19),
	 * and only with bit 5 clear does the color field set column 4.
	 */
	private void readWindowFlags() {
		int len=recordStream.readUShort();
		int endOffset=recordStream.getPosition()+len;
		AuxSheet auxSheet=sheet.getAuxSheet();
		int data=recordStream.readUByte();
		if((data&1)==1){
			auxSheet.setCellObjectForFC(auxRow, 6, Boolean.TRUE);
		}
		if((data&2)!=2){
			auxSheet.setCellObjectForFC(auxRow, 3, Boolean.FALSE);
		}
		if((data&4)!=4){
			auxSheet.setCellObjectForFC(auxRow, 5, Boolean.FALSE);
		}
		printFlags  = 0;
		if((data&8)==8){
			printFlags=12;
		}
		auxSheet.setCellObjectForFC(auxRow, 7, Integer.valueOf(0));
		if((data&0x10)!=0x10){
			auxSheet.setCellObjectForFC(auxRow, 9, Boolean.FALSE);
		}
		boolean useFirstCellAsPen=(data&0x20)!=0x20;
		boolean excelVersion4=(data&0x40)==0x40;
		if(excelVersion4){
			auxSheet.setCellObjectForFC(201, 19, Boolean.TRUE);
		}
		boolean printWholeWorkBook=(recordStream.readUByte()&1)==1;
		if(printWholeWorkBook){
			printFlags=12;
		}
		int doorsRow=(Integer)auxSheet.getCellObjectForFC(auxRow, 13);
		int w1=recordStream.readUShort();
		int w2=recordStream.readUShort();
		auxSheet.setCellObjectForFC(doorsRow, 0, Integer.valueOf(w1));
		auxSheet.setCellObjectForFC(doorsRow, 1, Integer.valueOf(w2));
		auxSheet.setCellObjectForFC(doorsRow, 5, ShareObject.INT_0);
		// The four-byte color is an index; only values 8 to 63 are looked up in the palette.
		int c=recordStream.readInt();
		if(useFirstCellAsPen && (c>7) && (c<64)){  
			auxSheet.setCellObjectForFC(auxRow, 4, Integer.valueOf(palette[c].getRGB()));
		}
		
		recordStream.seek(endOffset);
	}

	/**
	 * Reads a note record 0x1C as a comment shape placed beside its cell, links the cell to the
	 * shape id through extended attribute 32716, and adds the shape to the sheet's list in
	 * SheetObjectUtil.sheetObjects.
	 */
	private void readTextBox() {
		Vector<ShapeObject> shapes=null;
		hasDrawing = true;
		// offset starts at the record's id; each record consumed adds its length plus the 4 header
		// bytes, so the final seek lands after the last one.
		int offset=recordStream.getPosition()-2;
		int recordLen=recordStream.readUShort();
		int row=recordStream.readUShort();
		int col=recordStream.readUShort();
		int textLen=recordStream.readUShort();
		String value="";
		if(textLen==0){
			offset=recordLen+4+offset;
		}
		// the note text may continue in following records
		while(textLen>0){
			// Each piece is the record length minus the 6 bytes of row, column and text length;
			// the loop then reads the next record's length and skips its id-following fields. A
			// 10-character note in one record has length 16 and leaves offset 20 bytes past the
			// start.
			offset=recordLen+4+offset;
			recordLen-=6;
			recordStream.read(buffer, 0, recordLen);
			value+=new String(buffer, 0, recordLen);
			textLen-=recordLen;
			recordStream.skip(2);
			recordLen=recordStream.readUShort();
			recordStream.skip(6);
		}
		
		ShapeObject shape=new ShapeObject(sheet.getAuxSheet(), 10, 1, null, null);
		shape.setTextBox(true);
		DrawingReader.applyDefaultStyle(shape);
		SheetObjectUtil.initAdjustFlags(shape);
		shape.setRotation(0);
		// Comment boxes get a light yellow plain fill and an opaque black shadow.
		shape.setFlagRange(ShapeFillKit.buildPlainColorFill(shape.getDocument2(), shape.getTypeCodeB(), shape.getFillAttrIndex(), ShareObject.getColor(255, 255, 226)));
		shape.setShadowIndex(ShadowAttr.setShadowStyle(shape.getDocument2(), shape.getTypeCodeE(), shape.getShadowAttrIndex(), 13));
		shape.setShadowIndex(ShadowAttr.setShadowColor(shape.getDocument2(), shape.getTypeCodeE(), shape.getShadowAttrIndex(), Color.BLACK));
		shape.setShadowIndex(ShadowAttr.setShadowAlpha(shape.getDocument2(), shape.getTypeCodeE(), shape.getShadowAttrIndex(), 255));
		// The box sits one row above and one column right of its cell; a note on row 0 stays on
		// row 0 with a smaller offset.
		if(row==0){
			shape.setStartRow(0);
			shape.setStartRowOffset(1.0F);
		}else{
			shape.setStartRow(row-1);
			shape.setStartRowOffset(11.0F);
		}
		shape.setStartColumn(col+1);
		shape.setStartColumnOffset(14.0F);
		shape.setPosition3(127.0F, 79.0F);
		shape.setIndexQ(row);
		shape.setIndexR(col);
		DrawingReader.readTextBox(recordStream, sheet.getAuxSheet(), shape, -1, value, -1, 0);
		
		shape.setComment(true);
		shape.setFlagBitLow(true);
		sheet.getShapeModel().setObjectInSheet(shape, false);
		cellTable.setExtendedAttr(row, col, 32716, shape.getId());
		
		recordStream.seek(offset);
		// sheetObjects is a static map created on first use; an existing list for the sheet is
		// appended to.
		if(SheetObjectUtil.sheetObjects == null){
			SheetObjectUtil.sheetObjects = new HashMap<>();
		}else{
			shapes=SheetObjectUtil.sheetObjects.get(sheet);
		}
		if(shapes==null){
			Vector<ShapeObject> list=new Vector<ShapeObject>();
			list.add(shape);
			SheetObjectUtil.sheetObjects.put(sheet, list);
		}else{
			shapes.add(shape);
		}
	}

	/**
	 * Handles window record 0x3D once per reader: writes four scaled values and a state into the
	 * array at (5, 2) of doors sheet 600001 that initDocumentSettings created, and for biffVersion
	 * above 3 also records tab options, the active sheet and the selection in row doorsRowIndex.
	 */
	private void readColumnWidths() {
		
		if(doorsInit){
			recordStream.skip(recordStream.readUShort());
		}else{
			doorsInit=true;
			AuxSheet dataSys = workBook.getDoorsSheet(0);
			int[] cells = (int[])workBook.getDoorsSheet(600001).getCellObjectForFC(5, 2);
			int recordLength = recordStream.readUShort() + recordStream.getPosition();
			// Raw values are divided by fixed ratios; results of 1015 or more, and of 536 or more
			// for the second, reset to 0.
			int c1=(int)(recordStream.readUShort()/15.02);
			if(c1>=1015){
				c1=0;
			}
			int c2=(int)(recordStream.readUShort()/15.45);
			if(c2>=536){
	    		c2=0;
	    	}
	    	cells[2]=c1;
	    	cells[3]=c2;
	    	c1=recordStream.readUShort();
	    	c2=recordStream.readUShort();
	    	cells[4] = (int)(c1/15.04);
	    	cells[5] = (int)(c2/16.05);
	    	// Option bit 0 puts 5 and bit 1 puts 2 into cells[1]; with neither the default stays.
	    	int options=recordStream.readUByte();
			if((options&1)==1){
	    		cells[1] = 5;
			} else if((options&2)==2){
	    		cells[1] = 2;
			}
			if(biffVersion>3){
				if((options&8)!=8){
		    		dataSys.setCellObjectForFC(doorsRowIndex, 1, Boolean.FALSE);
				}
				if((options&16)!=16){
		    		dataSys.setCellObjectForFC(doorsRowIndex, 2, Boolean.FALSE);
				}
				dataSys.setCellObjectForFC(doorsRowIndex, 3, ((options&32)==32 ? Boolean.TRUE : Boolean.FALSE));
				recordStream.skip(1);
				// The active tab is stored one-based, the form readWorkbook reads back; the
				// selection array starts with the zero-based active tab and always has at least
				// one slot.
				int activeTab=recordStream.readUShort();
				dataSys.setCellObjectForFC(doorsRowIndex,0, Integer.valueOf(activeTab+1));
				dataSys.setCellObjectForFC(doorsRowIndex, 4, Integer.valueOf(recordStream.readUShort()));
				int length=recordStream.readUShort();
				int[] indexes=new int[length>=1 ? length:1];
				indexes[0]=activeTab;
				dataSys.setCellObjectForFC(doorsRowIndex,6, indexes);
			}
			recordStream.seek(recordLength);
			workBook.getDoorsSheet(600001).setCellObjectForFC(5, 2, cells);
		}
	}

	/**
	 * Only versions below 3, including -1, read the fields: a paper size after four skipped bytes,
	 * then a scale kept only between 10 and 400; later versions skip the record whole.
	 */
	private void readDefaultRowHeight() {
		int endOffset=recordStream.readUShort()+recordStream.getPosition();
		if(biffVersion<3){
			recordStream.skip(4);
			int defaultHeight=recordStream.readUShort();
			unitSheet.setDoorsUnit(maxRowCount, PageSetup.keyPaperSize, Integer.valueOf(defaultHeight));
			FormatUtils.applyPaperSize(defaultHeight, maxRowCount, unitSheet);
			defaultHeight=recordStream.readUShort();
			if(defaultHeight>9 && defaultHeight<401){
				unitSheet.setDoorsUnit(maxRowCount, PageSetup.keyScaleValue, Integer.valueOf(defaultHeight));
			}
		}
		recordStream.seek(endOffset);
	}

	/**
	 * Reads an XF record into an int array appended to xfRecords, whose position is the XF index
	 * that cell records use; applyCellFormats later turns each array into an attribute.
	 */
	private void readCellFormat() {
		
		int len=recordStream.readUShort();
		int offset=recordStream.getPosition();
		
		int xfIndex;
		
		if (biffVersion==4) {
			int []props = new int[26];
			xfIndex = recordStream.readUShort();
			// Font indexes above 3 are reduced by one, the same rule createTextStyle and
			// readColumnFormat apply.
			props[0] = (xfIndex>3) ? xfIndex-1 : xfIndex;
			
			//format index
			props[1] = recordStream.readUShort();
			
			// Slots 2 to 4 come from this word: the bit 2 flag, the bit 3 flag, and bits 4 to 15.
			int val2 = recordStream.readUShort();
			
			props[2] = (val2&4)==4 ? 1 : 0;

			props[3] = (val2&8)==8 ? 1 : 0;
			
			props[4] = (int)BiffUtil.getBits(4, 12, val2);
			
			// Slots 5 to 14 come from the alignment word: horizontal bits 0 to 2, wrap bit 3,
			// vertical bits 4 to 6, bit 7, rotation bits 8 and 9, and single flags for bits 10 to
			// 14.
			val2     = recordStream.readUShort();

			
			//horizontal alignment
			props[5] = (int)BiffUtil.getBits(0, 3, val2);

			
			//wrap
			props[6] = (val2&8)==8 ? 1 : 0;
			
			//vertical alignment
			props[7] = (int)BiffUtil.getBits(4, 3, val2);

			props[8] = (val2&128)==128 ? 1 : 0;

			props[9] = (int)BiffUtil.getBits(8, 2, val2);

			props[10] = (val2&1024)==1024 ? 1 : 0;
			props[11] = (val2&2048)==2048 ? 1 : 0;

			props[12] = (val2&4096)==4096 ? 1 : 0;

			props[13] = (val2&8192)==8192 ? 1 : 0;

			props[14] = (val2&16384)==16384 ? 1 : 0;
			
			// Slots 15 and 16 are two 7-bit color indexes, used as fill foreground and background.
			val2 = recordStream.readUShort();
			
			props[15] = (int)BiffUtil.getBits(0, 7, val2);

			props[16] = (int)BiffUtil.getBits(7, 7, val2);
			
			// Slot 17 is the fill pattern, 18 the bottom border style and 19 the bottom color.
			val2 = recordStream.readUShort();
			
			//background flag
			props[17] = (int)BiffUtil.getBits(0, 6, val2);

			props[18] = (int)BiffUtil.getBits(6, 3, val2);

			props[19] = (int)BiffUtil.getBits(9, 7, val2);
			
			// Slots 20 to 22 are the top, left and right styles and 23 the top color; the last
			// word holds the left and right colors for slots 24 and 25.
			val2 = recordStream.readUShort();
			
			props[20] = (int)BiffUtil.getBits(0, 3, val2);

			props[21] = (int)BiffUtil.getBits(3, 3, val2);

			props[22] = (int)BiffUtil.getBits(6, 3, val2);
			
			props[23] = (int)BiffUtil.getBits(9, 7, val2);
			
			val2 = recordStream.readUShort();
			
			props[24] = (int)BiffUtil.getBits(0, 7, val2);
			
			props[25] = (int)BiffUtil.getBits(7, 7, val2);
			
			if(xfRecords == null){
				xfRecords = new Vector<int[]>();
			}
			xfRecords.addElement(props);
		}else{
			// Older layout: font byte with the same above-3 rule, format byte, two skipped bytes,
			// align byte, a pad, fill word and four border bytes; xfRecords must already exist
			// here.
			xfIndex = recordStream.readUByte();
			xfIndex = (xfIndex>3) ? xfIndex-1 : xfIndex;
			//format index
			int formatIndex = recordStream.readUByte();
			recordStream.skip(2);
			//align
			int align=recordStream.readUByte();
			
			recordStream.skip(1);
			int fillIndexs=recordStream.readUShort();
			int line1=recordStream.readUByte();
			int line2=recordStream.readUByte();
			int line3=recordStream.readUByte();
			int line4=recordStream.readUByte();
			xfRecords.addElement(new int[]{xfIndex, formatIndex, align, fillIndexs, line1, line2, line3, line4});
		}
		// Seeking by the length keeps the stream aligned even when a record is longer than the
		// fields read.
		recordStream.seek(offset+len);
	}

	/**
	 * Sets the default column width (201, 7) from record 0x55 as (value + 1) character widths, so
	 * 8 with charWidth 8 gives 72 pixels before conversion.
	 */
	void readZoom() {
		int endOffset=recordStream.readUShort()+recordStream.getPosition();
		int scale=recordStream.readUShort()+1;
		int scaleReal=(int)(scale * charWidth + 0.5);
		auxSheet.setCellObjectForFC(201, 7, Double.valueOf(UnitUtil.fromPixelsUnit(scaleReal)));
		recordStream.seek(endOffset);
	}

	/**
	 * Reads default row height record 0x225: bit 0 sets (201, 5), bit 1 ORs 1 into (201, 4) and
	 * calls setKeepEmpty(true) on the grid, and the height becomes the grid's default row height.
	 */
	void readPaneSettings() {
		int endOffset=recordStream.readUShort()+recordStream.getPosition();
		int option=recordStream.readUByte();
		if((option&1)==1){
			auxSheet.setCellObjectForFC(201, 5, Integer.valueOf(1));
		}
		recordStream.skip(1);
		if((option&2)==2){
			Integer keepEmpty=(Integer)auxSheet.getCellObjectForFC(201, 4);
			int value=keepEmpty!=null ? keepEmpty.intValue()|1 : 1;
			auxSheet.setCellObjectForFC(201, 4, Integer.valueOf(value));
			cellTable.setKeepEmpty(true);
		}
		
		// The height is in twentieths of a point: 300 is 15 points, multiplied by pixelScale and
		// rounded half up.
		int height=(int)(recordStream.readUShort()*UnitUtil.pixelScale/20f+0.5);
		cellTable.setDefaultRowHeight(height);
		auxSheet.setCellObjectForFC(201, 6, Float.valueOf(UnitUtil.fromPixelsUnit(height)));
		
		recordStream.seek(endOffset);
	}

	@Override
	public void beginReading() {
		BiffUtil.init();
	}

	/**
	 * Reads record 0xAB as a bitmap of hidden columns: each word covers 16 columns with bit k for
	 * column col+k, and 0xFFFF hides the whole block in one call; a first word of 0x0005 hides
	 * columns 0 and 2.
	 */
	void readHiddenFlags() {
		int endOffset=recordStream.readUShort()+recordStream.getPosition();
		int count=recordStream.readUShort()/2;
		Cell[] cellLine=cellTable.getOrCreateRow(0);
		Cell last=cellLine[cellLine.length-1];
		int attrIndex = last!=null ? last.getAttrIndex() : -1;
		// Hidden columns get a header item of width -1 carrying the attribute of the last cell in
		// row 0; cell (0, 255) is then cleared.
		Cell cellHidden=ShareObject.getCell(ShareObject.getHeaderItem(-1, (short)0, (short)0, 0xFF000000), attrIndex);
		cellTable.setCell(0, 255, null);
		int col=0;
		for(int i=0; i<count; i++){
			int option=recordStream.readUShort();
			if(option==0xFFFF){
				cellTable.fillColumnRange(col, col+15, cellHidden);
				col+=16;
			}else{
				for(int k=0; k<16; k++){
					if(BiffUtil.getBits(k, 1, option)==1){
						cellTable.fillColumnRange(col, col, cellHidden);
					}
					col++;
				}
			}
		}
		recordStream.seek(endOffset);
	}

	/**
	 * Registers the external references the formula parser collected: each entry minus one packs
	 * two sheet indexes as first*10000+second, indexes not below the sheet count become -1, and
	 * entries of 0 or less are skipped; 10004 gives sheets 1 and 3.
	 */
	void applyExternalLinks() {
		IntList externIndexes = this.state.externIndexList;
		if(externIndexes!=null){
	        AuxSheet dataSys = workBook.getExternDataManagerFC().getDataSys();
	        dataSys.setCellObjectForFC(2, ExternDataManager.FILEINDEX_COL, ShareObject.INT_0);
	        dataSys.setCellObjectForFC(2, ExternDataManager.FILEROWS_COL, ShareObject.INT_1);
	        dataSys.setCellObjectForFC(2, ExternDataManager.EXTERNNAME_COL, Boolean.FALSE);
	        int count=workBook.getSheetCount();
	        for(int i=externIndexes.size()-1; i>=0; i--){
	        	int introIndex=externIndexes.get(i)-1;
	        	if(introIndex>=0){
		        	int row1=introIndex/10000;
		        	if(row1>=count){
		        		row1=-1;
		        	}
		        	int row2=introIndex%10000;
		        	if(row2>=count){
		        		row2=-1;
		        	}
		        	dataSys.setCellObjectForFC(ExternDataManager.EXTERNARRAY_ROW, i, new int[]{0, row1, row2});
	        	}
	        }
		}
	}

	@Override
	public void dispose() {
		if(numberFormats!=null){
			numberFormats.clear();
			numberFormats=null;
		}
		if(cellAttrs!=null) {
			cellAttrs.clear();
			cellAttrs=null;
		}
		if(colWidths!=null){
			colWidths.clear();
			colWidths=null;
		}
		if(recordStream!=null){
			recordStream.close();
			recordStream=null;
		}
		if(drawingReader!=null){
			drawingReader.dispose();
		}
		this.buffer=null;
		if(this.fontRecords!=null){
			this.fontRecords.clear();
			this.fontRecords=null;
		}
		if(this.xfRecords!=null){
			this.xfRecords.clear();
			this.xfRecords=null;
		}
		if(this.numberFormatMap!=null){
			this.numberFormatMap.clear();
			this.numberFormatMap=null;
		}
        if (this.formulas != null) {
            this.formulas.clear();
            this.formulas = null;
		}
		if(arrayFormulaRefs!=null){
			arrayFormulaRefs.clear();
			arrayFormulaRefs=null;
		}
		if(sharedFormulaRefs!=null){
			sharedFormulaRefs.clear();
			sharedFormulaRefs=null;
		}
		if(sharedFormulaStacks!=null){
			sharedFormulaStacks.clear();
			sharedFormulaStacks=null;
		}
		if(sheetNameList!=null) {
			sheetNameList.clear();
			sheetNameList=null;
		}
		if(formatNames!=null){
			formatNames.clear();
			formatNames=null;
		}
		palette=null;
		attrIndexCache.clear();
		attrIndexCache=null;
		hiddenRows.clear();
		hiddenRows=null;
		hiddenCols.clear();
		hiddenCols=null;
		xfIndexMap=null;
		richTextIndex=null;
		state.release();
		state=null;
		ObjectCache.reset();
		SheetObjectUtil.clearCaches();
		if(storage!=null){
			storage.close();
			storage=null;
		}
	}

	@Override
	public void endReading() {
	}

	@Override
	public SheetContext getBinder() {
		return workBook.getParent();
	}

	/**
	 * Reads only when param is 1 or 2; param 1 makes createBinder take its extra true argument. A
	 * plain file's first record id picks the layout, and once a workbook exists the save state,
	 * external links and data recovery are finalised.
	 */
	@Override
	public void readFile(SheetContext binder, int param) throws FormatException,
			UnsupportedEncodingException {
		if (param != 1 && param != 2) {
			return;
		}
		this.charWidth=8;
		if(this.storage!=null){
			readWorkbook(param);
		}else{
			// Without storage the file itself is read as a sequence of records.
			recordStream=new BufferedRandomFile(file, "r");
			// A chart-only file is handled completely there and nothing below runs.
			if(tryOpenWorkbook(param)){
				return;
			}
			// The first record is read and its body skipped, so each layout starts right after it.
			streamSize=recordStream.length();
			recordStream.seek(0);
			int bid = recordStream.readUShort();
			recordStream.skip(recordStream.readUShort());
			switch (bid) {
				case 0x9:
					biffVersion = 0;
					readSingleSheet(param);
					break;
				case 0x209:
					biffVersion = 1;
					readSingleSheet(param);
					break;
				// A first scan up to record 0x0A counts the sheet entries 0x85 and their names,
				// then the stream returns to start; with no entries the file is a single sheet of
				// version 2, otherwise version 3 sheets follow.
				case 0x409:
					sheetCount=0;
					int start=recordStream.getPosition();
					sheetNameList=new Vector<String>();
					while(true){
						int retMark=recordStream.readUShort();
						switch (retMark) {
							case 0x85: // BoundSheet
								int len=recordStream.readUShort();
								int offset=recordStream.getPosition();
								int nameLen=recordStream.readUByte();
								if(nameLen>0){
									recordStream.read(buffer, 0, nameLen);
									// Sheet names here are decoded with the default charset, not
									// the charset field.
									sheetNameList.addElement(new String(buffer, 0, nameLen));
								}else{
									sheetNameList.addElement(null);
								}
								sheetCount++;
								recordStream.seek(len+offset);
								dataOffset = recordStream.getPosition();
								break;
							default:
								recordStream.skip(recordStream.readUShort());
						}
						
						if(retMark==0x0A){
							break;
						}
						
					}
					recordStream.seek(start);
					if(sheetCount==0){
						biffVersion=2;
						readSingleSheet(param);
						break;
					}else{
						biffVersion=3;
					}
					readMultiSheet(param);
					break;
				// 0x809 starts as -1; dispatchRecord sets 0 or 1 from the id of the first label
				// record.
				case 0x809:
					biffVersion=-1;
					readSingleSheet(param);
					break;
				// Any other first id reads nothing and leaves workBook null, so the final steps
				// are skipped.
				default:
					break;
			}
			finishSheetNames();
			if(workBook!=null){
				workBook.getMainSave().setSaveState(1);
				workBook.setScrap(true);
				applyExternalLinks();
				workBook.setRefresh(true);
				workBook.recoverData(false);
			}
		}
	}
	
	/**
	 * Checks for a chart file: after a first record id of 0x9, 0x209 or 0x409, a word of 0x20 at
	 * byte offset 6 marks one. A chart file is loaded into a one-sheet workbook through
	 * SheetBiffParser and true is returned; otherwise the stream is back at 0 and false is
	 * returned.
	 */
	private boolean tryOpenWorkbook(int param) {
		boolean isChart=false;
		int retMark = -1;
		retMark=recordStream.readUShort();
		if (retMark==0x9 || retMark==0x209 || retMark==0x409){
			recordStream.skip(4);
			isChart=recordStream.readUShort()==0x20;
		}
		recordStream.seek(0);
		if(isChart){
			if(param==1){
				workBook = DocumentManager.createBinder(file.getAbsolutePath(), 1, true).getWorkBook();
			}else{
				workBook = DocumentManager.createBinder(file.getAbsolutePath(), 1).getWorkBook();
			}
			Sheet sheet=(Sheet)workBook.getSheetVector().elementAt(0);
			workBook.setFCFlag(21);
			initDocumentSettings();
			sheet.getAuxSheet().setCellObjectForFC(201, 3, Byte.valueOf((byte)1));
			int pointer=sheet.getAuxSheet().setSingleRowObject(new ChartFlagAttr[]{new ChartFlagAttr()});
			ChartObject chart=new ChartObject(sheet.getAuxSheet(), pointer);
			workBook.setApplicationChart(sheet.getID(), chart);
			SheetBiffParser sp=new SheetBiffParser(recordStream, sheet, pointer, 1);
			sp.setColors(palette);
			sp.parse();
			if(workBook!=null){
				workBook.getMainSave().setSaveState(1);
				applyExternalLinks();
				workBook.recoverData(false);
			}
			return true;
		}
		return false;
	}

	/**
	 * Reads the storage stream in three passes: count the sheet entries and their names, read the
	 * workbook records with readRecord and build the XF attributes, then revisit each sheet entry
	 * and read its sheet stream at the stored offset.
	 */
	private void readWorkbook(int param) throws FormatException,
			UnsupportedEncodingException {
		recordStream=storage.openNamedStream("Book");
		if(recordStream==null){
			recordStream=storage.openNamedStream("Workbook");
			if(recordStream==null){
				throw new FormatException("This stream is not a workBook stream !", 0);
			}
		}
		// The first record id must be 0x809; anything else is rejected like a missing stream.
		int len=recordStream.readUShort();
		if(len!=0x809){
			throw new FormatException("This stream is not a workBook stream !", 0);
		}
		streamSize=recordStream.length();
		biffVersion=4;
		recordStream.skip(recordStream.readUShort());
		sheetCount=0;
		int start=recordStream.getPosition();
		int offset=-1;
		sheetNameList=new Vector<String>();
		while(true){
			int retMark=recordStream.readUShort();
			switch (retMark) {
				case 0x85: // BoundSheet
					// offset keeps the first sheet entry's id position for the third pass.
					if(offset==-1){
						offset=recordStream.getPosition()-2;
					}
					len=recordStream.readUShort();
					int pos=recordStream.getPosition();
					recordStream.skip(6);
					sheetCount++;
					int nameLen=recordStream.readUByte();
					if(nameLen>0){
						recordStream.read(buffer, 0, nameLen);
						// Names here are decoded with the charset field.
						sheetNameList.addElement(new String(buffer, 0, nameLen, charset));
					}else{
						sheetNameList.addElement(null);
					}
					recordStream.seek(len+pos);
					break;
				default:
					recordStream.skip(recordStream.readUShort());
			}
			
			if(retMark==0x0A){
				break;
			}
			
		}
		recordStream.seek(start);
		if(param==1){
			workBook = DocumentManager.createBinder(file.getAbsolutePath(), sheetCount, true).getWorkBook();
		}else{
			workBook = DocumentManager.createBinder(file.getAbsolutePath(), sheetCount).getWorkBook();
		}
		workBook.setFCFlag(21);
		state.setReader(recordStream);
		state.setWorkBook(workBook);
		// initDocumentSettings must run before readRecord, since readColumnWidths edits the array
		// it stores.
		initDocumentSettings();
		StringBuffer bookData = new StringBuffer();
		libSet=workBook.getLibSet();
		cellTable=new CellGrid(libSet);
		attrPool = workBook.getParent().getEditor();
		markOffset(recordStream.getPosition());
		// readRecord consumes each record, so the end id 0x0A is tested only after its record is
		// skipped.
		while(true){
			int retMark=recordStream.readUShort();
			readRecord(retMark, bookData);
			if (retMark == 0x0A) {
				break;
			}
		}
		markOffset(recordStream.getPosition());
		// Without a palette record the default palette is used, before applyCellFormats needs
		// colors.
		if(!hasPalette){
			palette=BiffUtil.DEFAULT_PALETTE;
		}
        loadResourceBundle();
		applyCellFormats();
		recordStream.seek(offset);
		Vector<Sheet> sheets=workBook.getSheetVector();
		for(int i=sheets.size()-1; i>=0; i--){
			sheet=sheets.elementAt(i);
			if(sheetNameList.elementAt(i)!=null){
				sheet.setName(sheetNameList.elementAt(i));
			}
		}
		// Each sheet entry gives an absolute sheet stream offset; readSheet moves the stream, so
		// every entry ends with a seek to its own end, computed before the call.
		while(true){
			int retMark=recordStream.readUShort();
			len=recordStream.readUShort();
			offset=recordStream.getPosition();
			switch (retMark) {
				case 0x85: // BoundSheet
					int sheetOffset=recordStream.readInt();
					// Type bits 0 and 1 and the options byte set the sheet mode at (201, 4): type
					// 1 gives 4, type 2 or options 6 gives 12; sheets with options 6 or 1 are not
					// read.
					short type=BiffUtil.getBits(0, 2, recordStream.readUByte());
					int options=recordStream.readUByte();
					sheet=sheets.elementAt(sheetIndex);
					recordStream.skip(recordStream.readUByte());
					auxSheet=sheet.getAuxSheet();
					if(type==1){
						auxSheet.setCellObjectForFC(201, 4, Integer.valueOf(4));
					}else if(type==2 || options==6){
						auxSheet.setCellObjectForFC(201, 4, Integer.valueOf(12));
					}
					initRowFlags(auxSheet);
					if (options != 6 && options != 0x01) {
						readSheet(sheetOffset);
					}
					sheetIndex++;
					break;
			}
			recordStream.seek(len+offset);
			if(retMark==0x0A){
				break;
			}
		}
		// The autofilter reader needs every sheet name, so its sources are read after all sheets.
		if(autoFilter!=null){
			autoFilter.readSources(sheetNameList);
			autoFilter.dispose();
		}
		finishSheetNames();
		if(workBook!=null){
			if(storage.isItemWrapper()){
				workBook.setScrap(true);
			}
			AuxSheet doorsSheet=workBook.getDoorsSheet(0);
			// The stored active sheet is one-based; if it is hidden, the first visible sheet
			// becomes active and the only selected one.
			sheet=sheets.elementAt(((Integer)doorsSheet.getCellObjectForFC(doorsRowIndex, 0)).intValue()-1);
			if(sheet.isHide()){
				for(int i=0; i<sheets.size(); i++){
					sheet=sheets.elementAt(i);
					if(!sheet.isHide()){
						doorsSheet.setCellObjectForFC(doorsRowIndex, 0, Integer.valueOf(sheet.getID()));
						int[] indexes = {sheet.getID()-1};
						doorsSheet.setCellObjectForFC(doorsRowIndex, 6, indexes);
						break;
					}
				}
			}
			applyExternalLinks();
			workBook.setRefresh(true);
			workBook.getMainSave().setSaveState(1);
			workBook.recoverData(false);
		}
	}

	/**
	 * Reads one sheet stream at offset param: resets the per-sheet state and page defaults, reads
	 * the sheet's opening record for its type, then parses a chart sheet through SheetBiffParser
	 * or a worksheet through dispatchRecord, and stores data tables, cells, shared formulas and
	 * autofilter criteria in the sheet.
	 */
	private void readSheet(int param) throws UnsupportedEncodingException {
		hasDrawing=false;
		if(hiddenCols!=null){
			hiddenCols.clear();
		}
		if(hiddenRows!=null){
			hiddenRows.clear();
		}
		this.hasAlignChange=false;
		this.hasBorderChange=false;
		this.textDocument=null;
		cellTable.reset();
		unitSheet = workBook.getParent().getSheetByIndex(600006);
		maxRowCount = unitSheet.getMaxRow();
		if (maxRowCount < 2) maxRowCount = 2;

		auxSheet.setDoorsUnit(201, 42, Integer.valueOf(maxRowCount));
		unitSheet.setDoorsUnit(maxRowCount, PageSetup.keyVersion, Byte.valueOf((byte)2));
		unitSheet.setDoorsUnit(maxRowCount, PageSetup.keyUnitIndex, Byte.valueOf((byte)0));
		// Left and right margins default to 1.9 cm each until margin records replace them.
		Double d = (double) UnitUtil.fromCentimeter(1.9F);

		unitSheet.setDoorsUnit(maxRowCount, PageSetup.keyLeftMargin, d);
		unitSheet.setDoorsUnit(maxRowCount, PageSetup.keyRightMargin, d);
		ObjectCache.getInstance().initMetrics(sheet.getParent().getEditor());
		
		recordStream.seek(param);
		markOffset(param);
		// Opening record: id, length, a skipped word, then the sheet type; the stream then moves
		// past the record.
		recordStream.readUShort();
		int nextStreamOffset=recordStream.readUShort();
		int off=recordStream.getPosition();
		recordStream.skip(2);
		int type=recordStream.readUShort();
		recordStream.seek(off+nextStreamOffset);

		if(type==0x20){
			sheet.setSSType((byte)1);
			sheet.getAuxSheet().setCellObjectForFC(201, 3, Byte.valueOf((byte)1));
			int pointer=sheet.getAuxSheet().setSingleRowObject(new ChartFlagAttr[]{new ChartFlagAttr()});
			ChartObject chart=new ChartObject(sheet.getAuxSheet(), pointer);
			workBook.setApplicationChart(sheet.getID(), chart);
			SheetBiffParser sp=new SheetBiffParser(recordStream, sheet, pointer, 1);
			sp.setColors(palette);
			sp.setCellAttrs(cellAttrs);
			sp.parse();
			// A drawing offset other than -1 means the chart has drawing data: it is read with the
			// stream moved there and then returned to mark, and the chart's children are laid out
			// in the size read from attributes 16197 and 16198.
			int drawingOffset=sp.getDataOffset();
			if(drawingOffset!=-1){
				inDrawingFlag=true;
				int mark=recordStream.getPosition();
				recordStream.seek(drawingOffset);
				if(drawingReader==null){
					drawingReader = new DrawingReader(storage, recordStream, biffVersion, palette, cellAttrs);
				}
				recordStream.skip(2);
				drawingReader.read(sheet, chart, inDrawingFlag);
				recordStream.seek(mark);
				float width=CellAttrUtil.lookupAttrNoCreate(chart.getSheet(), pointer, 196608, 16197)*UnitUtil.pixelScale;
				float height=CellAttrUtil.lookupAttrNoCreate(chart.getSheet(), pointer, 196608, 16198)*UnitUtil.pixelScale;
				SheetObjectUtil.layoutGroupChildren(chart.getSheet(), chart, width, height);
				SheetObjectUtil.clearCellObjectFlags(chart.getSheet());
				inDrawingFlag=false;
			}
		}else{
			filterStartRow=-1;
			filterEndRow=-1;
			while(true){
				int retMark=recordStream.readUShort();
				dispatchRecord(retMark);
				if(retMark==0x0A){
					break;
				}
			}

			Vector<?> v = cellTable.tableRanges; // the data tables the TABLE records gave (DataTable: doors cell (210, 14))
			if(v!=null){
				int[] indexes=new int[v.size()];
				for(int i=indexes.length-1; i>=0; i--){
					indexes[i]=auxSheet.setSingleRowObject(new Object[]{v.elementAt(i)});
				}
				if(indexes.length>0){
					auxSheet.setCellObjectForFC(210, 14, indexes);
				}
			}
			// With no cells left after trimming, the outline and shared formula steps below are
			// skipped.
			Cell[][] cells=cellTable.getTrimmedCells();
			if(cells!=null){
				sheet.getSheetData().setDataArray(cells);
				
				if(this.hasAlignChange){
					DoorsEditor.commitHiddenState(workBook, sheet, true);
				}
				if(this.hasBorderChange){
					DoorsEditor.commitHiddenState(workBook, sheet, false);
				}
				if(this.hasAlignChange || this.hasBorderChange){
					DoorsEditor.clearFlags();
				}
				// Shared formula pointers go to (210, 15) and the lists are cleared, so the next
				// sheet's shared formula indexes start at 0.
				if(sharedFormulaRefs!=null){
					int size=sharedFormulaRefs.size();
					if(size>0){
						int[] indexes=new int[size];
						for(int i=size-1; i>=0; i--){
							indexes[i]=sharedFormulaRefs.elementAt(i)[4];
						}
						auxSheet.setCellObjectForFC(210, 15, indexes);
						sharedFormulaRefs.clear();
						sharedFormulaStacks.clear();
					}
				}
			}
			cellTable.removeDataBaseName(sheet.getID(), workBook.getDoorsSheet(0));
			// Each autofilter column without its own criteria gets the same default object
			// readCellRecords starts from; the row object {range, types, criteria pointers} is
			// then stored at (210, 9).
			if(richTextIds!=null){
				Object[] linkData=new Object[]{Boolean.FALSE, 10, Boolean.FALSE, 1, "", Boolean.FALSE, 0, ""};
				int len=richTextIds.length;
				for(int i=0; i<len; i++){
					if(richTextIds[i]==0){
						richTextIds[i]=auxSheet.setSingleRowObject(linkData);
					}
				}
				rowObjects[2]=richTextIds;
				if(rowObjects[1]==null){
					rowObjects[1]=new int[len];
				}
				richTextList.add(auxSheet.setSingleRowObject(rowObjects));
			}
			
			if(richTextList!=null && richTextList.size()>0){
				auxSheet.setCellObjectForFC(210, 9, richTextList.toArray());
			}
			richTextIds=null;
			rowObjects=null;
			xfPalette=null;
			if(richTextList!=null){
				richTextList.clear();
				richTextList=null;
			}
			if(hasDrawing){
				sheet.getShapeModel().refreshLayout();
			}
			markOffset(recordStream.getPosition());
		}
	}

	/**
	 * Sets up a one-sheet workbook for biffVersion 0, 1, 2 or -1, names the sheet after the file,
	 * creates the per-file lists, including styleIndexMap, which only this path has, and reads the
	 * records.
	 */
	private void readSingleSheet(int param) throws UnsupportedEncodingException {
		if(param==1){
			workBook = DocumentManager.createBinder(file.getAbsolutePath(), 1, true).getWorkBook();
		}else{
			workBook = DocumentManager.createBinder(file.getAbsolutePath(), 1).getWorkBook();
		}
		workBook.setFCFlag(21);
		initDocumentSettings();
		state.setReader(recordStream);
		state.setWorkBook(workBook);
		libSet=workBook.getLibSet();
		cellTable=new CellGrid(libSet);
		sheet=workBook.getSheet();
		unitSheet = workBook.getParent().getSheetByIndex(600006);
		maxRowCount = unitSheet.getMaxRow();
		if (maxRowCount < 2) maxRowCount = 2;
		auxSheet = sheet.getAuxSheet();
		auxSheet.setDoorsUnit(201, 42, Integer.valueOf(maxRowCount));
		unitSheet.setDoorsUnit(maxRowCount, PageSetup.keyVersion, Byte.valueOf((byte)2));
		unitSheet.setDoorsUnit(maxRowCount, PageSetup.keyUnitIndex, Byte.valueOf((byte)0));
		Double d = (double) UnitUtil.fromCentimeter(1.9F);
		unitSheet.setDoorsUnit(maxRowCount, PageSetup.keyLeftMargin, d);
		unitSheet.setDoorsUnit(maxRowCount, PageSetup.keyRightMargin, d);
		// the sheet takes the file name without its extension
		int dot=fileName.lastIndexOf(".");
		sheet.setName(dot>=0 ? fileName.substring(0, dot) : fileName);
		initRowFlags(auxSheet);
		numberFormats=new Vector<String>();
		cellAttrs=new Vector<DCellAttr>();
		fontRecords=new Vector<int[]>();
		colWidths=new IntList();
		styleIndexMap=new IntIndexMap();
		xfRecords=new Vector<int[]>();
		ObjectCache.getInstance().initMetrics(sheet.getParent().getEditor());
		readSheetRecords();
	}

	/**
	 * A missing bundle is printed; numberFormatBundle then stays null and lookupString uses only
	 * numberFormatMap.
	 */
	private void loadResourceBundle(){
		try{
			numberFormatBundle=ResourceBundle.getBundle("emo/resource/international/fc/NumberFormat");
		}catch(MissingResourceException e){
			SheetObjectUtil.printError(e);
		}
	}

	/**
	 * Reads version 3 files, where each sheet is its own record stream with its own fonts, formats
	 * and XF records, read one after another from dataOffset.
	 */
	private void readMultiSheet(int param) throws UnsupportedEncodingException {
		if(param==1){
			workBook = DocumentManager.createBinder(file.getAbsolutePath(), sheetCount, true).getWorkBook();
		}else{
			workBook = DocumentManager.createBinder(file.getAbsolutePath(), sheetCount).getWorkBook();
		}
		workBook.setFCFlag(21);
		initDocumentSettings();
		libSet=workBook.getLibSet();
		cellTable=new CellGrid(libSet);
		Vector<Sheet> sheets=workBook.getSheetVector();
		recordStream.seek(dataOffset);
		state.setReader(recordStream);
		state.setWorkBook(workBook);
		int len;
		
		numberFormats=new Vector<String>();
		cellAttrs=new Vector<DCellAttr>();
		fontRecords=new Vector<int[]>();
		colWidths = new IntList();
		xfRecords=new Vector<int[]>();
		
		int bid=recordStream.readUShort();
		// The stream at dataOffset must start with record 0x8F, which is skipped; otherwise no
		// sheet is read.
		if(bid==0x8F){
			len=recordStream.readUShort();
			recordStream.skip(len);
		}else{
			return;
		}
		unitSheet = workBook.getParent().getSheetByIndex(600006);
		for(sheetIndex=0; sheetIndex<sheetCount; sheetIndex++){
			sheet = sheets.elementAt(sheetIndex);
			maxRowCount = unitSheet.getMaxRow();
			if (maxRowCount < 2) maxRowCount = 2;

			auxSheet = sheet.getAuxSheet();
			auxSheet.setDoorsUnit(201, 42, Integer.valueOf(maxRowCount));
			unitSheet.setDoorsUnit(maxRowCount, PageSetup.keyVersion, Byte.valueOf((byte)2));
			unitSheet.setDoorsUnit(maxRowCount, PageSetup.keyUnitIndex, Byte.valueOf((byte)0));
			Double d = (double) UnitUtil.fromCentimeter(1.9F);

			unitSheet.setDoorsUnit(maxRowCount, PageSetup.keyLeftMargin, d);
			unitSheet.setDoorsUnit(maxRowCount, PageSetup.keyRightMargin, d);
			if(sheetNameList.elementAt(sheetIndex)!=null){
				sheet.setName(sheetNameList.elementAt(sheetIndex));
			}
			initRowFlags(auxSheet);
			ObjectCache.getInstance().initMetrics(sheet.getParent().getEditor());
			
			readSheetRecords();
			// The per-sheet lists are cleared because the next sheet stream defines its own fonts,
			// formats and XF records from index 0.
			numberFormats.clear();
			cellAttrs.clear();
			fontRecords.clear();
			colWidths.clear();
			xfRecords.clear();
			// Between sheets one record, with its id, length and body, is skipped.
			if(sheetIndex!=sheetCount-1){
				recordStream.skip(2);
				len=recordStream.readUShort();
				recordStream.skip(len);
			}
		}
	}

	/**
	 * Stores window defaults in doors sheet 600001: the array [1, 1, 800, 600, 800, 600, 0, 0] at
	 * (5, 2) and a window count of 1 at (5, 1); also adds a workbook options row with active sheet
	 * 1 whose pointer list goes to (11, 1) of doors sheet 0.
	 */
	private void initDocumentSettings() {
		AuxSheet doorsSheet=workBook.getDoorsSheet(600001);
		int[] os=new int[8];
		os[0]=0x01;
		os[1]=0x01;
		os[6]=0;
		os[2]=800;
		os[3]=600;
		os[4]=800;
		os[5]=600;

		doorsSheet.setCellObjectForFC(5, 2, os);
		// The slot order is the one readColumnWidths and readWorkbook use: 0 the active sheet, 1
		// to 3 flags, 4 a tab value, 6 the selection.
		Object[] options={ShareObject.INT_1, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, ShareObject.INT_0, 0.5,
				new int[]{0}, ShareObject.INT_0};
		
		AuxSheet doorsSheet2=workBook.getDoorsSheet(0);
		doorsSheet2.setCellObjectForFC(1, 8, ShareObject.INT_0);
		doorsSheet.setCellObjectForFC(5, 1, Integer.valueOf(1));
		doorsRowIndex=workBook.setDoorsRowObject(0, options);
		int[] indexes={doorsRowIndex};
		doorsSheet2.setCellObjectForFC(11, 1, indexes);
	}

	/**
	 * Second-pass dispatcher for sheet records; each reader consumes its own length field, and
	 * unlisted ids are skipped by it.
	 */
	private void dispatchRecord(int retMark) throws UnsupportedEncodingException {
		switch(retMark){
			case 0x0:
				readBlankCells();
				break;
			case 0x1:
			case 0x201:
				readBlankCell();
				break;
			case 0x2:
				readIntegerCell();
				break;
			case 0x3:
			case 0x203:
				readNumberCell();
				break;
			// The first label record fixes a -1 version: 0x4 gives 0, 0x204 gives 1.
			case 0x4:
				if(biffVersion==-1){
					biffVersion=0;
				}
				readLabelCell();
				break;
			case 0x5:
			case 0x205:
				readBoolErrCell();
				break;
			case 0x6:		//formula
			case 0x206:
			case 0x406:
                readFormulaCell();
				break;
			case 0x8:
			case 0x208:
				readRowInfo();
				break;
			case 0x14:		// header and footer
			case 0x15:
			{
				// Header and footer text is a byte count and bytes, stored in row 0 or 1 at the
				// current sheetIndex; empty text stores nothing.
				int len=recordStream.readUShort();
				int offset=recordStream.getPosition();
				int count=recordStream.readUByte();
				if(count>0){
					if(sheetNameTable==null){
						sheetNameTable=new String[2][sheetCount==0 ? 1 : sheetCount];
					}
					recordStream.read(buffer, 0, count);
					sheetNameTable[retMark==0x14 ? 0 : 1][sheetIndex]=new String(buffer, 0, count);
				}
				recordStream.seek(len+offset);
				break;
			}
    		case 0x1C:
    			readTextBox();
    			break;
			case 0x1D:
				cellTable.readMergeRanges(recordStream, auxRow, sheet.getAuxSheet());
				break;
			case 0x21:			// Array formula
			case 0x221:
				readArrayFormula();
				break;
			case 0x24:
			case 0x7D:
				readHyperlinkCell();
				break;
    		case 0x26:
    		{
    			// Margin records 0x26 to 0x29 are read as a skipped length word and an 8-byte
    			// double, converted to pixels for the page setup row.
    			recordStream.skip(2);
    			Double value = (double) UnitUtil.toPixels((float)recordStream.readDouble(), 0);
    			unitSheet.setDoorsUnit(maxRowCount, PageSetup.keyLeftMargin, value);
    			break;
    		}
    		case 0x27:
    		{
    			recordStream.skip(2);
    			Double value = (double) UnitUtil.toPixels((float)recordStream.readDouble(), 0);
    			unitSheet.setDoorsUnit(maxRowCount, PageSetup.keyRightMargin, value);
    			break;
    		}
    		case 0x28:
    		{
                recordStream.skip(2);
                Double value = (double) UnitUtil.toPixels((float)recordStream.readDouble(), 0);
                unitSheet.setDoorsUnit(maxRowCount, PageSetup.keyTopMargin, value);
                break;
    		}
    		case 0x29:
    		{
    			recordStream.skip(2);
    			Double value = (double) UnitUtil.toPixels((float)recordStream.readDouble(), 0);
    			unitSheet.setDoorsUnit(maxRowCount, PageSetup.keyBottomMargin, value);
                break;
    		}
			case 0x37:
			case 0x236:
				// Table records use formulaRow, formulaCol and formulaValue left by the formula
				// record read just before.
				cellTable.applyFormulaValue(recordStream, formulaRow, formulaCol, formulaValue, biffVersion, workBook);
				break;
			case 0x3E:
				readWindowProps();
				break;
			case 0x41:
				cellTable.readColumnInfo(recordStream, auxRow, sheet.getAuxSheet(), printFlags); // PANE: split, top row, left column, active pane
				break;
			case 0x4D:
				readDefaultRowHeight();
				break;
			case 0x55:
				readZoom();
				break;
			case 0x5D:			// Drawing object
				hasDrawing = true;
				if(drawingReader==null){
					drawingReader = new DrawingReader(storage, recordStream, biffVersion, palette, cellAttrs);
				}
				// Hidden row and column ranges are published per sheet ID before the drawing
				// reader runs.
				if(hiddenRows!=null && hiddenRows.size()!=0){
					if(SheetObjectUtil.clipRanges==null){
						SheetObjectUtil.clipRanges=new HashMap<>();
					}
					SheetObjectUtil.clipRanges.put(sheet.getID(), SheetObjectUtil.findRanges(hiddenRows));
				}
				if(hiddenCols!=null && hiddenCols.size()!=0){
					if(SheetObjectUtil.printRanges==null){
						SheetObjectUtil.printRanges=new HashMap<>();
					}
					SheetObjectUtil.printRanges.put(sheet.getID(), SheetObjectUtil.findRanges(hiddenCols));
				}
				drawingReader.read(sheet, null, false);
				break;
			case 0x9D:
				// Autofilter records are read only after readDefinedName has seen a filter
				// database name; richTextIds is sized after readAutoFilter has set colCount.
				if(state.byteChunks!=null){
					if(richTextList==null){
						richTextList=new IntList();
					}
					if(rowObjects==null){
						rowObjects=new Object[3];
					}
					readAutoFilter(rowObjects);
					if(richTextIds==null){
						richTextIds=new int[colCount];
					}
					break;
				}
				recordStream.skip(recordStream.readUShort());
				break;
			case 0x9E:
				if(state.byteChunks!=null){
					if(rowObjects==null){
						rowObjects=new Object[3];
					}
					// readCellRecords consumes this record and every directly following 0x9E
					// record.
					readCellRecords(rowObjects, richTextIds);
					break;
				}
				recordStream.skip(recordStream.readUShort());
				break;
			case 0xA0:
				SheetRecordReader2.readRowScale(recordStream, sheet.getAuxSheet(), auxRow);
				break;
    		case 0xAB:
    			readHiddenFlags();
    			break;
			case 0xB0:
				if(autoFilter!=null){
					int pos=recordStream.getPosition();
					try{
						// The pivot reader gets the record from its id; if it declines or throws,
						// the stream goes back and the record is skipped.
						recordStream.seek(pos-2);
						if(autoFilter.readPivotTable(auxSheet)){
							break;
						}
					}catch(Exception e){
						ErrorDialog.showMessage("w11137");
					}
					recordStream.seek(pos);
				}
				recordStream.skip(recordStream.readUShort());
				break;
			case 0xBD:
				readMulRk();
				break;
			case 0xBE:        	// A block of cells, each equivalent to blank
				readMulBlank();
				break;
			case 0xD6:
				readStringCell();
				break;
			case 0x204:
				if(biffVersion==-1){
					biffVersion=1;
				}
				readLabelCell();
				break;
			case 0x225:
				readPaneSettings();
				break;
			case 0x23E:
				readWindowFlags();
				break;
			case 0x27E:
				readSST();
				break;
			case 0x4BC:
				readSharedFormula();
				break;
			default:
				recordStream.skip(recordStream.readUShort());
				break;
		}
	}

	/**
	 * Reads one sheet of a plain file in two passes over the same records: readRecord collects
	 * fonts, formats, XF records and palette and applyCellFormats builds the attributes, then the
	 * stream goes back and dispatchRecord fills the cells. A version 3 chart sheet goes to
	 * SheetBiffParser instead.
	 */
	private void readSheetRecords() throws UnsupportedEncodingException	{
		hasDrawing=false;
		if(hiddenCols!=null){
			hiddenCols.clear();
		}
		if(hiddenRows!=null){
			hiddenRows.clear();
		}
		
		int offset=recordStream.getPosition();
		recordStream.readUShort();
		// Version 3 reads the record at the current position as the sheet's opening record and
		// checks its type; other versions only peek one word and step back.
		if(biffVersion==3){
			int len=recordStream.readUShort();
			int endOffset=len+recordStream.getPosition();
			recordStream.skip(2);
			int type=recordStream.readUShort();
			recordStream.seek(endOffset);
			
			if(type==0x20){
				sheet.getAuxSheet().setCellObjectForFC(201, 3, Byte.valueOf((byte)1));
				int pointer=sheet.getAuxSheet().setSingleRowObject(new ChartFlagAttr[]{new ChartFlagAttr()});
				ChartObject chart=new ChartObject(sheet.getAuxSheet(), pointer);
				workBook.setApplicationChart(sheet.getID(), chart);
				SheetBiffParser sp=new SheetBiffParser(recordStream, sheet, pointer, 1);
				sp.setColors(palette);
				sp.parse();
				return;
			}
			
		}else{
			recordStream.seek(offset);
		}
		cellTable.reset();
		StringBuffer bookData = new StringBuffer();
		markOffset(recordStream.getPosition());
		while(true){
			int retMark=recordStream.readUShort();
			readRecord(retMark, bookData);
			if (retMark == 0x0A) {
				break;
			}
		}	
		markOffset(recordStream.getPosition());
		if(!hasPalette){
			palette=BiffUtil.DEFAULT_PALETTE;
		}
		applyCellFormats();
		// Returns to the start of the first pass to read the cell records.
		recordStream.seek(offset);
		auxSheet=sheet.getAuxSheet();
		
		int retMark;
		while(true){
			retMark=recordStream.readUShort();
			dispatchRecord(retMark);
			if(retMark==0x0A){
				break;
			}
		}
		// Only version 0 collects custom formats, through getStyleIndex.
		if(biffVersion==0 && formatNames!=null && formatNames.size()>0){
			workBook.setDoorsRowArray(0, 22, formatNames.toArray());
		}
		Cell[][] cells=cellTable.getTrimmedCells();
		if(cells!=null){
			sheet.getSheetData().setDataArray(cells);
		}
		cellTable.removeDataBaseName(sheet.getID(), workBook.getDoorsSheet(0));
		if(hasDrawing){
			sheet.getShapeModel().refreshLayout();
		}
	}

	/**
	 * For a formula whose tokens point into a shared formula: reads the anchor row and column and
	 * finds a shared range whose anchor equals them or which contains them (the && pair binds
	 * before ||); the cell gets a type-1 formula referring to that index, else only its cached
	 * value.
	 */
	private void readDefinedName(int attrIndex) { 
		int row = recordStream.readUShort();
		int col = recordStream.readUShort();

		if(this.sharedFormulaRefs!=null){
			int count=this.sharedFormulaRefs.size();
			for (int i=count-1; i>=0; i--){
				int []d = this.sharedFormulaRefs.elementAt(i);
				if ((row==d[0] && col == d[1]) ||
					(row>=d[0] && row<=d[2]) &&
					(col   >=d[1] && col   <=d[3])) {
						Formula formula = new Formula(1);
						formula.setStack(FormulaRefAdjuster.createSharedStack(i));
						formula.setValue(formulaValue);
						cellTable.setCell(formulaRow, formulaCol, ShareObject.getCell(formula, attrIndex));
						return;
					}
			}
		}
			
		cellTable.setCell(formulaRow, formulaCol, ShareObject.getCell(formulaValue, attrIndex));
	}

	/**
	 * Reads column info records 0x24 and 0x7D into a header cell for each column in the range: a
	 * width in 1/256 characters becomes pixels, so 2560 with charWidth 8 gives 80; above version
	 * 0, hidden or zero-width columns go to hiddenCols.
	 */
	private void readHyperlinkCell() {
		short flags=0;
		int len=recordStream.readUShort();
		int offset=recordStream.getPosition()+len;
		int firstCol;
		int lastCol;
		// Version 0 uses byte column numbers and has no attribute, flags or outline level.
		if (biffVersion==0) {
			firstCol=recordStream.readUByte();
			lastCol=recordStream.readUByte();
		} else {
			firstCol=recordStream.readUShort();
			lastCol=recordStream.readUShort();
		}
		int width=recordStream.readUShort();
		int attrIndex;
		short level;
		if (biffVersion>0) {
			attrIndex=xfIndexMap.get(recordStream.readUShort())-1;
			int options=recordStream.readUByte();
			flags=BiffUtil.getBits(0, 2, options);
			boolean hidden=(options&1)==1;
			// A hidden column with width 0 gets width -1.
			if(hidden && width==0){
				width=-1;
			}
			if (width<=0 || hidden) {
				for(int i=firstCol; i<=lastCol; i++){
					hiddenCols.add(i);
				}
			}
			// Outline level bits 0 to 2 go to DoorsEditor for each column and set hasBorderChange,
			// which readSheet commits.
			level=BiffUtil.getBits(0, 3, recordStream.readUByte());
			if(level>0){
				this.hasBorderChange=true;
				for(int i=firstCol; i<=lastCol; i++){
					DoorsEditor.setColumnValue(i, level);
				}
			}
		} else {
			attrIndex=-1;
			level=0;
		}
		recordStream.seek(offset);
		Cell cell=ShareObject.getCell(ShareObject.getHeaderItem((int)(width*charWidth/256.0F+0.5), flags, level, 0xFF000000), attrIndex);
		cellTable.fillColumnRange(firstCol, lastCol, cell);
	}

	/**
	 * Reads a row record: row number, a skipped word, a column limit, height and flags, then sets
	 * the row's attribute, options, height and outline level in the grid.
	 */
	private void readRowInfo() {
		int retMark=recordStream.readUShort();
		int offset=retMark+recordStream.getPosition();
		int firstRow  = recordStream.readUShort();
		recordStream.skip(2);
		int lastCol    = recordStream.readUShort();
		// The height is in twentieths of a point scaled to pixels; 588 pixels or more falls back
		// to the sheet's global row height.
		int height    = (int)(recordStream.readUShort()*UnitUtil.pixelScale/20.0F+.5);
		if(height>=0x24C){
			height=sheet.getGlobalRowHeight();
		}
		short level=0;
		int attrIndex;
		short options;
		// Version 0: height 0 hides the row with height -1, and a flag byte of 1 means three
		// attribute bytes follow, the third passed first to getStyleIndex.
		if(biffVersion==0){
			int hidden;
			if(height==0){
				hiddenRows.add(firstRow);
				height=-1;
				hidden=1;
			}else{
				hidden=0;
			}
			recordStream.skip(2);
			if(recordStream.readUByte()==1){
				recordStream.skip(3);
				int align1=recordStream.readUByte();
				int align2=recordStream.readUByte();
				attrIndex  = getStyleIndex(recordStream.readUByte(), align1, align2);
				options=(short)hidden;
			}else{
				options=(short)hidden;
				attrIndex=-1;
			}
		}else{
			// Later versions: flag bits 0 to 2 are the outline level, bits 5 and 6 the options,
			// height 0 adds bit 0, and bit 7 means an XF index in the low 12 bits of a following
			// word.
			recordStream.skip(4);
			int flags=recordStream.readUByte();
			level = BiffUtil.getBits(0, 3, flags);
			if(level>0){
				hasAlignChange=true;
				DoorsEditor.setRowValue(firstRow, level);
			}
			options=BiffUtil.getBits(5, 2, flags);
			if(height==0){
				options |= 1;
			}
			if((options&1)==1){
				hiddenRows.add(firstRow);
			}
			if((flags & 128)==128){
				recordStream.skip(1);
				short index=BiffUtil.getBits(0, 12, recordStream.readUShort());
				attrIndex=xfIndexMap.get(index)-1;
			}else{
				attrIndex = -1;
			}
		}
		recordStream.seek(offset);
		cellTable.setBorderedCell(firstRow, attrIndex, options, height, level, lastCol, false);
	}

	/**
	 * Reads a label cell; version 0 has three attribute bytes, the first reduced by 64 when it is
	 * 64 or more, and a byte length, later versions an XF word and a word length. Empty text keeps
	 * the attribute with a null value.
	 */
	private void readLabelCell() {
		int len=recordStream.readUShort();
		int offset = recordStream.getPosition()+len;
		
		int row =recordStream.readUShort();
		int col=recordStream.readUShort();
		int attrIndex;
		if (biffVersion==0) {
			int formatNo=recordStream.readUByte();
			if(formatNo>=64){
				formatNo-=64;
			}
			attrIndex = getStyleIndex(formatNo, recordStream.readUByte(), recordStream.readUByte());
			len=recordStream.readUByte();
		} else {
			attrIndex  = xfIndexMap.get(recordStream.readUShort())-1;
			len  = recordStream.readUShort();
		}

		if (len>0) {
			recordStream.read(buffer, 0, len);
			cellTable.setCell(row, col, ShareObject.getCell(new String(buffer, 0, len, charset), attrIndex));
		} else {
			cellTable.setCell(row, col, ShareObject.getCell(null, attrIndex));
		}
		recordStream.seek(offset);
	}

	/**
	 * Reads a string cell with optional formatting runs: row, column, XF, length, bytes, then a
	 * run count. Runs are used only when the record length equals 9 + 2*count + length, so each
	 * run is a start byte and a font byte.
	 */
	private void readStringCell() {
		int len=recordStream.readUShort();
		int endStream   = len+recordStream.getPosition();
		int row=recordStream.readUShort();
		int col=recordStream.readUShort();
		int attrIndex =xfIndexMap.get(recordStream.readUShort())-1;
		int cellLength  =recordStream.readUShort();
		if(cellLength>buffer.length){
			buffer=new byte[cellLength];
		}
		recordStream.read(buffer, 0, cellLength);
		String str = new String(buffer,0,cellLength);
		try{
			int count   = recordStream.readUByte();
			if(count==0){
				cellTable.setCell(row, col, ShareObject.getCell(str, attrIndex));
			}else{
				int reserved=9+(count*2)+cellLength; 
				boolean isRichText=reserved==len;
				if(isRichText){
					int []d;
					d  =  new int[3];
					int [][]runTable = new int[count][3];
					boolean missingRuns=false;
					// A run's length is the next run's start minus its own, read by peeking and
					// restoring the position, and the last run reaches the end; "Hello World" with
					// runs (0,1) and (6,2) gives lengths 6 and 5.
					for (int p=0; p<count; p++) {
						if (p<count-1) {
							d[0] = recordStream.readUByte();
							d[1] = recordStream.readUByte();
							int reservedPosition=recordStream.getPosition();
							d[2] = recordStream.readUByte()-d[0];
							recordStream.seek(reservedPosition);
						} else {    	// last run
							d[0] = recordStream.readUByte();
							d[1] = recordStream.readUByte();
							d[2] = cellLength-d[0];
						}
						System.arraycopy(d, 0, runTable[p], 0, 3);
						// A run that is empty or runs past the text makes the cell fall back to
						// plain text.
						if(!missingRuns && (d[0]<0 || d[2]<=0 || d[0]+d[2]>cellLength)){
							missingRuns=true;
						}
					}
					if(!missingRuns){
						cellTable.setCell(row, col, ShareObject.getCell(buildRichText(runTable, buffer), attrIndex));
					}else{
						cellTable.setCell(row, col, ShareObject.getCell(str, attrIndex));
					}
				}else{
					cellTable.setCell(row, col, ShareObject.getCell(str, attrIndex));
				}
			}
		}catch(Exception e){
			SheetObjectUtil.printError(e);
			cellTable.setCell(row, col, ShareObject.getCell(str, attrIndex));
		}
		recordStream.seek(endStream);
	}

	/**
	 * Reads a name record: stores the name text in row 17 of doors sheet 0 in order of appearance
	 * and, unless flag bit 2 is set, its parsed formula as a Name appended to row 21. A filter
	 * database name on a sheet also adds its stack to state.byteChunks for readAutoFilter.
	 */
	private void readDefinedName() {  
		final int retMark=recordStream.readUShort();
		final int offset=retMark+recordStream.getPosition();
		try{
			int flags = recordStream.readUShort();
			recordStream.skip(1);
			final int nameLen  = recordStream.readUByte();
	        
			final int formulaLen = recordStream.readUShort();
	        int extraLen;
	        
			String nameRecord;
			int sheetIndex=0;
			
			if (biffVersion==4) {
				recordStream.skip(2);
				sheetIndex = recordStream.readUShort();
				recordStream.skip(4);
			}
			
			// Flag bit 5 or an empty name means a built-in name given by one code byte.
			if(nameLen>0 && ((flags & 32)!=32)){
				recordStream.read(buffer, 0, nameLen);
				nameRecord=new String(buffer, 0, nameLen);
			}else{
				nameRecord = DoorsBiffParser.getBuiltinName(recordStream.readUByte());
			}
			
			// extraLen counts the bytes after name and formula, with 14 header bytes for version 4
			// and 6 otherwise; they go to the parser as rawData without moving the stream.
			if (biffVersion==4) {
				extraLen=retMark-14-nameLen-formulaLen;				
			}else{
				extraLen=retMark-6-nameLen-formulaLen;
			}
			
			nameRecord=ParseDefinedName.translate(nameRecord);
			AuxSheet dataSys = workBook.getDoorsSheet(0);
			dataSys.setCellObjectForFC(17, nameIndex++, nameRecord);

			if(extraLen>0){
				final int mark=recordStream.getPosition();
				recordStream.skip(formulaLen);
				state.rawData=new byte[extraLen];
				recordStream.read(state.rawData, 0, extraLen);
				recordStream.seek(mark);
			}
			if(formulaLen>0 && (flags & 4)!=4){
				Formula formula = state.parseTokensForVersion(formulaLen, null, null, biffVersion);
				if (formula!=null) {
					if(nameRecord!=null){
						byte[] stack = formula.getStack();
						if ( stack != null) {
							Name fb =new Name();
							if(sheetIndex>0){
								fb.setSheetID(sheetIndex);
							}
							fb.setNameOnly(nameRecord);
							fb.setStack(stack);
							dataSys.setCellObjectForFC(21, dataSys.getRowLength(21), fb);
							if(sheetIndex>0 && ("_FilterDatabase".equals(nameRecord) || "_FilterDatenbank".equals(nameRecord))){
								if(state.byteChunks==null){
									state.byteChunks=new Vector<>();
								}
								byte[]d=(byte[])stack.clone();
								// The copy's first byte is overwritten with the sheet index, which
								// readAutoFilter compares with the sheet ID.
								d[0]=(byte)sheetIndex;
								state.byteChunks.addElement(d);
							}
						}
					}
				}
			}
		}catch(Exception e){
		}
		// Any failure is swallowed; the seek to the record end keeps the next record aligned.
		recordStream.seek(offset);
	}


	/**
	 * Reads a version 0 integer cell: three attribute bytes, the first reduced by 64, and an
	 * unsigned 16-bit value.
	 */
	private void readIntegerCell() {
		int records=recordStream.readUShort();
		int offset = recordStream.getPosition()+records;
		
		int row=recordStream.readUShort();
		int col=recordStream.readUShort();
		int attrIndex = getStyleIndex(recordStream.readUByte()-64, recordStream.readUByte(), recordStream.readUByte());
		long value = recordStream.readUShort();
		cellTable.setCell(row, col, ShareObject.getCell(value, attrIndex));
		
		recordStream.seek(offset);
	}

	private void readNumberCell() {
		int len=recordStream.readUShort();
		int offset = recordStream.getPosition()+len;
		
		int row=recordStream.readUShort();
		int col=recordStream.readUShort();
		int attrIndex ;
		if(biffVersion==0) {
			attrIndex = getStyleIndex(recordStream.readUByte()-64, recordStream.readUByte(), recordStream.readUByte());

		}else {
			attrIndex  = xfIndexMap.get(recordStream.readUShort())-1;
		}
		double value = recordStream.readDouble();
		// Integral values are stored as Long, so 3.0 becomes 3 while 3.5 stays Double; 1e20 is
		// beyond long and also stays Double.
		if(value==(long)value){
			cellTable.setCell(row, col, ShareObject.getCell(Long.valueOf((long)value), attrIndex));
		}else{
			cellTable.setCell(row, col, ShareObject.getCell(Double.valueOf(value), attrIndex));
		}
		
		recordStream.seek(offset);
	}

	/**
	 * Reads a formula record, keeps its position and cached value in formulaRow, formulaCol and
	 * formulaValue for the records that follow, parses the tokens and stores the cell. len tracks
	 * the bytes left after the fixed fields and the tokens; any left over go to the parser as
	 * rawData.
	 */
	private void readFormulaCell() throws UnsupportedEncodingException {
		int records=recordStream.readUShort();
		int offset = recordStream.getPosition()+records;
		
		formulaRow = recordStream.readUShort();
		formulaCol = recordStream.readUShort();
		int len=records-4;
		int attrIndex;
		if(biffVersion==0){
			attrIndex=getStyleIndex(recordStream.readUByte()-64, recordStream.readUByte(), recordStream.readUByte());
			len-=3;
		}else{
			attrIndex = xfIndexMap.get(recordStream.readUShort())-1;
			len-=2;
		}
		len-=8;
		formulaValue = cellTable.readCellValue(recordStream);
		
		
		int flag;
		int strOff;
		// Version 0 has a skipped byte and a byte token length; version 4 an option word, four
		// skipped bytes and a word length; the others a skipped word and a word length.
		if(biffVersion==0){
			recordStream.skip(1);
			strOff=recordStream.readUByte();
			len-=2;
		}else if (biffVersion==4) {
			int ole = recordStream.readUShort();
			recordStream.skip(4);
			strOff  = recordStream.readUShort();
			// Option bit 3 in version 4 means the tokens point into a shared formula, resolved by
			// readDefinedName(attrIndex) instead of parsing.
			if((ole&8)==8){
				recordStream.skip(1);
				readDefinedName(attrIndex);
				recordStream.seek(offset);
				return;
			}
			len-=8;
		}else{
			recordStream.skip(2);
			strOff=recordStream.readUShort();
			len-=4;
		}

		len-=strOff;
		if(len>0){
			byte[] buf = new byte[len];
			int mark=recordStream.getPosition();
			recordStream.read(buf, 0, len);
			state.rawData=buf;
			recordStream.seek(mark);
		}
		Formula formula = this.state.parseTokensForVersion(strOff, formulas, arrayFormulaRefs, biffVersion);
		recordStream.seek(offset);
		// a string result follows in its own record
		if(formulaValue==null || formulaValue==""){
			int mark = recordStream.getPosition();
			flag = recordStream.readUShort();
			// An empty cached value means a string result may follow in record 7 or 0x207; that
			// record is consumed, otherwise the stream goes back.
			if(flag==7 || flag==0x207){
				len=recordStream.readUShort();
				if(biffVersion==0){
					strOff=recordStream.readUByte();
				}else{
					strOff=recordStream.readUShort();
				}
				if(strOff>0){
					recordStream.read(buffer, 0, strOff);
					formulaValue=new String(buffer, 0, strOff);
				}
				recordStream.seek(mark+len+4);
			}else{
				recordStream.seek(mark);
			}
		}
		if (formula!=null) {
			formula.setValue(formulaValue);
			cellTable.setCell(formulaRow, formulaCol, ShareObject.getCell(formula, attrIndex));
			
		} else {
			// If parsing gives nothing and the cell already holds a type-3 formula, only its value
			// is updated; any other cell gets just the value.
			Cell orgCell=cellTable.getCell(formulaRow, formulaCol);
			if (orgCell!=null && orgCell.getCellValue() instanceof Formula) {
				Formula av=(Formula)orgCell.getCellValue();
				if(av.getFormulaType()==3){
					av.setValue(formulaValue);
					cellTable.setCell(formulaRow, formulaCol, ShareObject.getCell(av, attrIndex));
				}
			} else {
				cellTable.setCell(formulaRow, formulaCol, ShareObject.getCell(formulaValue, attrIndex));
			}
		}
	}

	/**
	 * Reads an array formula record for the formula cell just read: range rows as words and
	 * columns as bytes, then a token length whose position depends on the version. The formula
	 * becomes type 2, a clone and its range are kept for later parsing, the range is registered
	 * with ArrayFormula, and the cell keeps its existing attribute.
	 */
	private void readArrayFormula() throws UnsupportedEncodingException{
		int retMark=recordStream.readUShort();
		int offset=retMark+recordStream.getPosition();
		int firstRow  = recordStream.readUShort();
		int lastRow = recordStream.readUShort();
		int firstCol  = recordStream.readUByte();
		int lastCol = recordStream.readUByte();
		int formulaLen;
		
		if (biffVersion==4) {
				recordStream.skip(6);
				formulaLen = recordStream.readUShort();
				
		} else if (biffVersion>0) {
				recordStream.skip(2);
				formulaLen = recordStream.readUShort();
		} else {
			recordStream.skip(1);
			formulaLen = recordStream.readUByte();
		}

		if (formulas==null) {
			formulas    = new Vector<Formula>(4);
			arrayFormulaRefs = new Vector<int[]>(4);
		}

		Formula fc = state.parseTokensForVersion(formulaLen, formulas, arrayFormulaRefs, biffVersion);
		if (fc==null) {
			recordStream.seek(offset);
		} else {
			fc.setFormulaType(2);
			formulas.addElement((Formula)fc.clone());
			arrayFormulaRefs.addElement(new int[]{firstRow,firstCol, lastRow,lastCol});

			fc.setValue(formulaValue);
			ArrayFormula.addKey(workBook.getBookName(), sheet.getID(), firstRow, firstCol, lastRow, lastCol);
		
			Cell orgCell=cellTable.getCell(formulaRow, formulaCol);
			int attr=orgCell!=null ? orgCell.getAttrIndex() : -1;
			
			
			cellTable.setCell(formulaRow, formulaCol, ShareObject.getCell(fc, attr));
			recordStream.seek(offset);
		}
	}

	/**
	 * Reads a shared formula record: the bytes after its 10-byte header are compared with earlier
	 * ones, so a block directly continuing an existing range extends it; otherwise the tokens are
	 * parsed relative to the range's top-left and a new entry is stored. Either way the last
	 * formula cell gets a type-1 formula referring to the entry's index.
	 */
	private void readSharedFormula() {
		if(this.sharedFormulaRefs==null){
			this.sharedFormulaRefs=new Vector<int[]>(4);
			sharedFormulaStacks = new Vector<byte[]>();
		}
		
		int retMark=recordStream.readUShort();
		int offset=retMark+recordStream.getPosition();
		try{
			final int firstRow = recordStream.readUShort();

			final int lastRow = recordStream.readUShort();
			final int firstCol = recordStream.readUByte();

			final int lastCol = recordStream.readUByte();
			recordStream.skip(2);
			final int formulaLen = recordStream.readUShort();
			final int fmOffset=recordStream.getPosition();

			final int size=retMark-10;
			byte []byteStack=new byte[size];
			recordStream.read(byteStack, 0, size);

			int fc=findSharedFormula(byteStack, firstRow, firstCol, lastRow, lastCol);
			if(fc==-1){
				// Reading the bytes moved the stream, so it returns to the tokens before any
				// parsing.
				recordStream.seek(fmOffset);
				int remains=retMark-10-formulaLen;
				if(remains>0){
					
					recordStream.skip(formulaLen);
					state.rawData=new byte[remains];
					recordStream.read(state.rawData, 0,remains);
					recordStream.seek(fmOffset);
				}
				fc=sharedFormulaRefs.size();
				state.baseRow=firstRow;
				state.baseCol = firstCol;
				final Formula shared = state.parseTokensForVersion(formulaLen, formulas, arrayFormulaRefs, biffVersion);

				if (shared == null) {
					recordStream.seek(offset);
					return;
				}

				// The aux row object holds {firstRow, firstCol, range, formula}; its pointer
				// becomes slot 4 of the entry.
				int pointer=auxSheet.setSingleRowObject(new Object[]{firstRow, firstCol, new BasicRange(firstRow, firstCol, lastRow, lastCol), shared});
				sharedFormulaRefs.addElement(new int[]{firstRow, firstCol, lastRow, lastCol, pointer});
				sharedFormulaStacks.addElement(byteStack);
				
			}
			Formula formulaO = new Formula();
			formulaO.setFormulaType(1);
			formulaO.setStack(FormulaRefAdjuster.createSharedStack(fc));
			formulaO.setValue(formulaValue);
			
			final Cell orgCell=cellTable.getCell(formulaRow, formulaCol);
		
			final int attr = orgCell!=null ? orgCell.getAttrIndex() : -1;
			cellTable.setCell(formulaRow, formulaCol, ShareObject.getCell(formulaO, attr));
		}catch(Exception e){
			SheetObjectUtil.printError(e);
		}
		recordStream.seek(offset);	
	}

	private void readBlankCell() {
		int retMark=recordStream.readUShort();
		int offset=retMark+recordStream.getPosition();
		int row=recordStream.readUShort();
		int col=recordStream.readUShort();
		int attrIndex = biffVersion==0 ? 
				getStyleIndex(recordStream.readUByte()-64, recordStream.readUByte(), recordStream.readUByte()) :
				xfIndexMap.get(recordStream.readUShort())-1;
		recordStream.seek(offset);
		cellTable.setCell(row, col, ShareObject.getCell(null, attrIndex));
	}

	/**
	 * Reads a run of blank cells: (length - 6) / 2 XF words follow row and first column, so length
	 * 12 gives 3 cells; consecutive equal XF values reuse one cell object.
	 */
	private void readMulBlank() {
		int retMark=recordStream.readUShort();
		int offset=retMark+recordStream.getPosition();
		try{
			final int row=recordStream.readUShort();
			int col=recordStream.readUShort();
			final int total=(retMark-6)>>1;
			Cell cell = null;
			int aformat=-1;
			for(int i=0; i<total; i++){
				int format=recordStream.readUShort();
				if(format>=0){
					if(aformat!=format){
						cell=ShareObject.getCell(null, xfIndexMap.get(format)-1);
						aformat=format;
					}
					cellTable.setCell(row, col+i, cell);
				}
			}
		}catch(Exception e){
			SheetObjectUtil.printError(e);
		}
		recordStream.seek(offset);
	}

	/**
	 * Reads one cell whose 4-byte value SheetRecordReader2.readBytes converts, stored with the XF
	 * attribute.
	 */
	private void readSST() {
		int retMark=recordStream.readUShort();
		int offset=retMark+recordStream.getPosition();
		final int row=recordStream.readUShort();
		int col=recordStream.readUShort();
		final int attr = xfIndexMap.get(recordStream.readUShort())-1;
		int strs1 = recordStream.readInt();
		cellTable.setFormattedValue(row, col, SheetRecordReader2.readBytes(strs1), attr);
		recordStream.seek(offset);
	}

	/**
	 * Reads a boolean or error cell: a value byte and a flag byte, 1 for an error mapped by
	 * toCommonError, 0 for a boolean where any nonzero value is TRUE; other flags store nothing.
	 */
	private void readBoolErrCell() {
		int retMark=recordStream.readUShort();
		int offset=retMark+recordStream.getPosition();
		try{
			int row=recordStream.readUShort();
			int col=recordStream.readUShort();
			int attr = biffVersion==0 ? 
					getStyleIndex(recordStream.readUByte()-64, recordStream.readUByte(), recordStream.readUByte()) :
					xfIndexMap.get(recordStream.readUShort())-1;
			int value=recordStream.readUByte();
			int isError=recordStream.readUByte();
	
			if (isError==1) {
				cellTable.setCell(row, col, ShareObject.getCell(FormulaParser.toCommonError(value), attr));
			} else if(isError==0){
				cellTable.setCell(row, col, ShareObject.getCell(value==0 ? Boolean.FALSE: Boolean.TRUE, attr));
			}
		}catch(Exception e){
			SheetObjectUtil.printError(e);
		}
		recordStream.seek(offset);
	}

	/**
	 * Reads several cells of one row: each has an XF word and a 4-byte value, so (length - 6) / 6
	 * cells, 3 for length 24, in columns counting up from the first.
	 */
	private void readMulRk() {
		int recordLength = recordStream.readUShort();
		int endStream   = recordStream.getPosition()+recordLength;
		int row=recordStream.readUShort();
		int col=recordStream.readUShort();
		int numRec = (recordLength-6)/6;
		for (int p=0; p<numRec; p++) {
			int attr=xfIndexMap.get(recordStream.readUShort())-1;
			cellTable.setCell(row, col, ShareObject.getCell(SheetRecordReader2.readBytes(recordStream.readInt()), attr));
			col++;
		}
		recordStream.seek(endStream);	
	}

	/**
	 * Reads autofilter info: the column count, then, searching newest first, the filter database
	 * stack whose first byte is this sheet's ID or whose column span equals the count; if none
	 * matches, the first stored stack is used. Its bytes 6 to 11 give the range stored in
	 * objects[0].
	 */
	private void readAutoFilter(Object[] objects) {
		final int retMark=recordStream.readUShort();
		final int offset=retMark+recordStream.getPosition();

		try{
			colCount=recordStream.readUShort();
			xfPalette=new int[colCount];
			Vector<?> chunks=state.byteChunks;
			byte[]d=null;
			for(int i=chunks.size()-1; i>=0; i--){
				d=(byte[])chunks.get(i);
				if((d[0]&0xFF)==sheet.getID() || ((d[11]&0xFF)-(d[8]&0xFF)+1)==colCount){
					break;
				}
			}
			if(d!=null){
				// Rows are two bytes, high then low, columns single bytes; an end column giving
				// more columns than the count, or lying before the start, is reset to start +
				// count - 1.
				filterStartRow=(d[6]<<8) | (d[7]&0xFF);
				int filterStartCol =d[8]&0xFF;
				filterEndRow=(d[9]<<8) | (d[10]&0xFF);
				int filterEndCol = d[11]&0xFF;
				if((filterEndCol-filterStartCol+1)>colCount || filterEndCol<filterStartCol){
					filterEndCol=colCount+filterStartCol-1;
				}
				objects[0]=new BasicRange(filterStartRow, filterStartCol, filterEndRow, filterEndCol);
				
			}
		}catch(Exception e){
			SheetObjectUtil.printError(e);
		}
		recordStream.seek(offset);
	}

	/**
	 * Reads consecutive autofilter criteria records, one per column, each into an eight-slot
	 * object: slots 0, 1 and 2 for top-N flags and count, 3 and 6 operators, 4 and 7 values, 5 the
	 * join flag. The column's type code goes to xfPalette and the object's pointer to linkIds.
	 */
	private void readCellRecords(Object[] objects, int[] linkIds) {
		int[] columns=new int[xfPalette.length];
		int mark=recordStream.getPosition();
		// The caller already read the first id; after each record the next id is read, and mark,
		// taken before that read, lets the final seek put back the first id that is not 0x9E.
		for(int bid=0x9E; bid==0x9E; bid=recordStream.readShort()){
			int len=recordStream.readUShort();
			int start=recordStream.getPosition();
			Object[] filter=new Object[8];
			filter[0]=Boolean.FALSE;
			filter[1]=10;
			filter[2]=Boolean.FALSE;
			filter[3]=1;
			filter[5]=Boolean.FALSE;
			filter[6]=0;
			try{
				int column=recordStream.readUShort();
				columns[column]=column;
				int options=recordStream.readUShort();
				int simple=(options&4)==4 ? 1 : 0;
				int type=xfPalette[column];
				// Join bits 0 and 1: 1 sets slot 5 and type 1, 0 gives type 4, other values keep
				// the column's earlier type.
				short join=BiffUtil.getBits(0, 2, options);
				if(join==1){
					filter[5]=Boolean.TRUE;
					type=1;
				}else if(join==0){
					type=4;
				}
				// Top-N: count in bits 7 to 15, active when bit 4 is set, bit 5 top versus bottom
				// and bit 6 percent, giving types 5, 2, 6 or 3.
				short top10Count=BiffUtil.getBits(7, 9, options);
				int percent;
				if((options&0x40)==64){
					percent=1;
				}else{
					percent=0;
				}
				int top;
				if((options&0x20)==32){
					top=1;
				}else{
					top=0;
				}
				if(top10Count!=0 && (options&0x10)==16){
					if(top==1 && percent==0){
						type=5;
					}else if(top==0 && percent==0){
						filter[0]=Boolean.TRUE;
						type=2;
					}else if(top==1 && percent==1){
						filter[2]=Boolean.TRUE;
						type=6;
					}else if(top==0 && percent==1){
						filter[0]=Boolean.TRUE;
						filter[2]=Boolean.TRUE;
						type=3;
					}
					filter[1]=(int)top10Count;
				}
				filter[4]="";
				// Each condition has a value type byte and an operator: 2 a 4-byte value converted
				// by readBytes plus 4 skipped bytes, 4 a double, 6 a string whose length byte is
				// here and whose bytes follow both conditions, and 0, 8, 12 or 14 eight skipped
				// bytes.
				int valueType1=recordStream.readUByte();
				int operator1=recordStream.readUByte();
				int textLen1;
				if(valueType1==2){
					filter[4]=SheetRecordReader2.readBytes(recordStream.readInt());
					recordStream.skip(4);
					textLen1=0;
				}else if(valueType1==4){
					double value=recordStream.readDouble();
					if(value==(long)value){
						filter[4]=(long)value;
					}else{
						filter[4]=value;
					}
					textLen1=0;
				}else if(valueType1==6){
					recordStream.skip(4);
					textLen1=recordStream.readUByte();
					recordStream.skip(3);
				}else{
					if(valueType1==8 || valueType1==12 || valueType1==14 || valueType1==0){
						recordStream.skip(8);
					}
					textLen1=0;
				}
				filter[7]="";
				int valueType2=recordStream.readUByte();
				int operator2=recordStream.readUByte();
				int textLen2;
				if(valueType2==2){
					filter[7]=SheetRecordReader2.readBytes(recordStream.readInt());
					recordStream.skip(4);
					textLen2=0;
				}else if(valueType2==4){
					double value=recordStream.readDouble();
					if(value==(long)value){
						filter[7]=(long)value;
					}else{
						filter[7]=value;
					}
					textLen2=0;
				}else if(valueType2==6){
					recordStream.skip(4);
					textLen2=recordStream.readUByte();
					recordStream.skip(3);
				}else{
					if(valueType2==8 || valueType2==12 || valueType2==14 || valueType2==0){
						recordStream.skip(8);
					}
					textLen2=0;
				}
				// leading and trailing '*' wildcards are kept as a match mode
				int wildcard1=0;
				int wildcard2=0;
				// Outer asterisks are stripped and kept as a mode: "*abc*" gives abc with 3,
				// "abc*" gives 1 and "*abc" gives 2.
				if(textLen1>0){
					recordStream.read(buffer, 0, textLen1);
					String text=new String(buffer, 0, textLen1);
					boolean startsWith=text.startsWith("*");
					boolean endsWith=text.endsWith("*");
					if(startsWith && endsWith){
						text=text.substring(1, text.length()-1);
						wildcard1=3;
					}else if(endsWith){
						text=text.substring(0, text.length()-1);
						wildcard1=1;
					}else if(startsWith){
						text=text.substring(1, text.length());
						wildcard1=2;
					}
					filter[4]=text;
				}
				if(textLen2>0){
					recordStream.read(buffer, 0, textLen2);
					String text=new String(buffer, 0, textLen2);
					boolean startsWith=text.startsWith("*");
					boolean endsWith=text.endsWith("*");
					if(startsWith && endsWith){
						text=text.substring(1, text.length()-1);
						wildcard2=3;
					}else if(endsWith){
						text=text.substring(0, text.length()-1);
						wildcard2=1;
					}else if(startsWith){
						text=text.substring(1, text.length());
						wildcard2=2;
					}
					filter[7]=text;
				}
				filter[3]=SheetRecordReader2.toFilterOperator(operator1, wildcard1);
				filter[6]=SheetRecordReader2.toFilterOperator(operator2, wildcard2);
				// A condition with bit 2 set and a nonzero top-N count overrides the type with 10.
				if(simple!=0 && top10Count!=0){
					type=10;
				}
				xfPalette[column]=type;
				linkIds[column]=auxSheet.setSingleRowObject(filter);
			}catch(Exception e){
				SheetObjectUtil.printError(e);
			}
			recordStream.seek(len+start);
			mark=recordStream.getPosition();
		}
		recordStream.seek(mark);
		objects[1]=xfPalette;
	}
}
