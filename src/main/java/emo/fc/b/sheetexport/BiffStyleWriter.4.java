package emo.fc.b.sheetexport;

import com.android.java.awt.Color;

import emo.draw.shape.ShapeObject;
import app.fc.BiffElement;
import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.drawing.SheetDrawingWriter;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.drawing.SlideReadContext;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.config.SettingsAccessor;
import emo.storage.TypeRegistry;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.data.HeaderItem;
import emo.ss.model.data.LinkRangeValue;
import emo.ss.model.data.OtherApplication;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.ExternDataManager;
import emo.unit.UnitUtil;
import emo.wp.model.ComposeElement;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 写出BIFF工作簿的全局记录、字体、列信息和单元格记录。
 */
public class BiffStyleWriter implements BiffElement {
	
    /** 单元格属性表 */
    private AttrSet styleTable;
    
    /** 数据源表 */
    private AuxSheet cellData;
    
    private Color[] palette;
    private AttrSet attrCache;
    private Vector<int[]> xfRecords;
    private SlideReadContext slideContext;
    private Vector<String> linkNames;
    private Vector<int[][]> formatTable2;
    private boolean generateExternal;
    private WorkBook workBook;
    private long[] sheetOffsets;
    private Vector<int[]> cellRecordRanges;
    private long bofOffset;
	
	/** 空白单元格的类型码 */
	private static final int CELL_BLANK = 0;
    
    /** 单元格临时缓冲块 */
    private int lastCol, lastXf, blockStart, blockEnd, pendingRow=-1;
	
	/**
	 * 写入行数据。
	 * @param rw
	 * @param row
	 * @param au
	 * @param rc
	 * @throws IOException
	 */
	private void writeRowRange(ClipSupport rw, int row, AuxSheet au, int rc) throws IOException {
        for(int r=0; r<rc; ++r, ++row) {
       		// 从[r,0]起：FIXED_COL 行号 FIXED_COL 列起始 FIXED_COL 列结束 coldata_start
        	int rown = (Integer)au.getCellObjectForFC(row, 0);
        	int scol = (Integer)au.getCellObjectForFC(row, 1);
        	int ecol = (Integer)au.getCellObjectForFC(row, 2);
        	int index = rw.startRow(ecol, scol,rown);
            for(int c=scol; c<=ecol; ++c) {
                // Columns 0 to 2 of each stored row hold the row number, the first column and the
                // last column, and the cell data starts at column 3. With scol = 5, column 5 is
                // read from stored column 3.
                Object o = au.getCellObjectForFC(row, c-scol+3);
                buildWorkbook(rw, o);
            }
            rw.endRow(index);
        }
    }
	
	/**
	 * 写入外部数据。
	 * 
	 * @param rw
	 * @param rc
	 * @param em
	 * @throws IOException
	 */
	private void writeExternData(ClipSupport rw, int rc, ExternDataManager em) throws IOException {
		AuxSheet a = em.getDataSys();
		int row = em.getRow(rc);
        int cn = ExternDataManager.getMaxDataCol(a, row);
        // Data rows start below the header row, with one more row skipped when EXTERNNAME_COL
        // holds true.
        int dataRow = row + 1;
        Object o = a.getCellObjectForFC(row, ExternDataManager.EXTERNNAME_COL);
        if(o instanceof Boolean && ((Boolean)o).booleanValue()) {
            ++dataRow;
        }
        // Each sheet entry takes three columns: the sheet index, the count, and a third column not
        // read here. The count is also the number of data rows that follow for that entry, so
        // dataRow moves past them even when the count is zero.
        for (int c=ExternDataManager.STARTSHEET_COL; c<cn; c+=3) {
        	o = a.getCellObjectForFC(row, c);
        	int sheetIndex = (Integer)o;      // FIXED_COL sheet索引
        	o = a.getCellObjectForFC(row, c+1);
            int colCount = (Integer)o;   	// FIXED_COL 有效列数
            rw.writeEntry(colCount, sheetIndex);
            if(colCount > 0) {
            	writeRowRange(rw, dataRow, a, colCount);
            }
            dataRow += colCount;
        }
	}
	
	/**
     * 写入Sheet BIFF数据。
     * 
     * @param rw 记录写入器
     * @param out 目标输出流
     * @param selrx 决定窗口宽高的对象
     * @param sw 图形写入器，可为null
     * @throws IOException
     */
    private void writeSheetBody(ClipSupport rw, BufferedRandomFile out, int[] rowNum, int[] rowIndex, 
    		int[] rowTable, int[] rowCount, Object selrx, SheetDrawingWriter sw) throws IOException {
    	
    	// 写入BOF
    	rw.writeBof();
    	
    	// 写入界面模式
    	rw.writeInterfaceMode();
    	// 版本号
    	rw.writeVersion();
    	String cc = SettingsAccessor.getUserName();
    	if (cc != null) {
			rw.writeUserName(cc);
		}
    	// 写入TABID
    	rw.writeTabId();
    	
    	// 写入Flex Ver
    	rw.writeFlexVersion();
    	// 写入WorkBook Record
    	rw.writeWorkbookRecord();
    	int[] parms = new int[2];
    	parms[0] = 1;
    	parms[1] = 2;
		rw.writeWorkbookParams(parms);
		// 写入Session Offset
		rw.writeSessionOffset();
    	// DOORSUNIT DATA页签
		Object dd = workBook.getDoorsUnit(0, 1, 11);
		int xx = 0;
		if(dd != null) xx = ((int[])dd)[0];
		// Bit 0 of the stored value gives the reference mode and bit 1 gives its flag, so 3 yields
		// 1 and 1. A missing value yields 0 for both.
		rw.writeRefMode(xx&1);
		rw.writeRefModeFlag(((xx&2)>>1));
    	rw.writeCalcSettings();
    	// 写入COUNTRY Record
    	rw.writeCountry();
    	// 写入密码信息
    	rw.writePassword();
    	// 求窗口宽高信息
    	int w = 0, h = 0;
		if(selrx instanceof ShapeObject){			
			ShapeObject shape =(ShapeObject) selrx;
			// The size is converted from pixels and padded, then scaled by 20. A converted width
			// of 100 gives (100 + 9) * 20 = 2180, and a height of 100 gives 20 * 134.5 = 2690. Any
			// other selrx leaves both at 0.
			w = (int)((UnitUtil.fromPixelsUnit(shape.getWidth4())+9)*20);
			h = (int)(20*(UnitUtil.fromPixelsUnit(shape.getHeight4())+34.5f));
		}else if(selrx instanceof LinkRangeValue){
			LinkRangeValue shape = (LinkRangeValue) selrx;
			w = (int)((UnitUtil.fromPixelsUnit(shape.getWidth())+9)*20);
			h = (int)(20*(UnitUtil.fromPixelsUnit(shape.getHeight())+34.5f));				
		}
    	// 写入Window Info
    	writeSheetWindow(rw, w, h);
    	rw.writeSheetOptions(rowNum, rowIndex, stringTable);
	    
    	// 写入Font
    	int count = attrRecords.size();
    	attrCache.clear();
    	for(int n=0; n<count; ++n) {
    		Object o = attrRecords.elementAt(n);
        	if (o instanceof int[]) {
        		int[] temp = (int[])o;
        		// Entry 6 of a font record indexes stringTable, so the font name must be read
        		// before stringTable is cleared below.
        		rw.writeFont(temp, buildFontRecord(stringTable.elementAt(temp[6])));
			} else {
				byte[] prop = (byte[])o;
				rw.writeRawRecord(prop);
			}
    	}
    	attrRecords.clear();
    	stringTable.clear();
    	
    	// 写入Format
    	rw.writeFormatHeader();
    	count = numberFormats.size();
        for(int i = 0; i < count; i++){
            String nf = (String)numberFormats.elementAt(i);
            // numberFormats and formatTable run in parallel by index, and format i gets number 176
            // + i, so the third format is written as 178.
            int type=formatTable.get(i);
			int biff=convertNumberFormat(nf,type,false,null);
			rw.writeEntry(biff, 176+i);		
        }
        numberFormats.clear();
    	formatTable.clear();
    	
    	// 写入COL INFO
    	rw.writeColInfo(rowTable, rowCount);
    	
    	// 写入XF
    	count = xfRecords.size();
        for(int i=0; i<count; ++i) {
        	rw.writeXf((int[])xfRecords.elementAt(i));
        }
        // These fields are set to null, so this method can run only once per instance.
        xfRecords.clear();
        xfRecords = null;
        styleTable.clear();
        styleTable = null;
        
        // 写入Style
        rw.writeStyles();
        // 写入Palette
        
        int[][] colors = new int[56][4];
        // palette needs at least 56 entries. An empty slot takes defaultColors[i + 8], so slot 0
        // uses entry 8.
        for (int i = 0; i < 56; i++) {
	        Color c = palette[i];
        	if (c == null) {
        		c = BiffUtil.defaultColors[i + 8];
			}
        	colors[i][0] = c.getRed();
        	colors[i][1] = c.getGreen();
        	colors[i][2] = c.getBlue();
        	colors[i][3] = 0;
		}
        palette = null;
        rw.writePalette(colors);
        
        // 写入BoundSheet，获取bofposition
        long[] bofposition = new long[2];
        for (int i = 0; i < 2; i++) {
        	// Bound sheet 0 is "Chart" with type 2 and bound sheet 1 is "Sheet" with type 0. The
        	// returned positions are kept for patching after EOF.
        	bofposition[i] = rw.writeBoundSheet(i==0?2
					: 0, null, i == 0 ? "Chart"
					: "Sheet");
		}
        
    	// 写入Extern SHEET
        rw.writeExternSheet(0x401, 2, true, workBook.getExternDataManager());
        
        // 写入NAME RECORD
        Vector df =new Vector(5);
        df.addElement(new int[]{0, 1, 1});
        rw.writeNames(df);
              
        rw.writeBookExtras();
        
        // 写入DRAW
        if(sw != null){
        	sw.write(out, false);
        }        
        
        // 写入EXLINK RECORD
        rw.writeExternLinks(linkNames, formatTable2);
        // 写入EOF
        rw.writeEof(); 
        
        // 回填BoundSheet中的BOF位置
        bofOffset=out.getFilePointer();
        for (int i=0; i<2; ++i) {
			out.writeAt((int)bofposition[i], (int)sheetOffsets[i]+(int)bofOffset);
		}
        out.seek((int)bofOffset);
    }
    
    /**
     * 写入给定对象。
     * 
     * @param rw 记录写入器
     * @param o 给定对象
     * @throws IOException
     */
    private void buildWorkbook(ClipSupport rw, Object o) throws IOException {
		// A null cell is written as the number 0, the same as an unknown type.
		if(o == null) {
			rw.writeNumber(0L);
			return;
		}
		int type = TypeRegistry.codeOf(o.getClass());
		switch(type) {
		case -1879048210:
		case -1879048209:
		case -1879048208:
		case -1879048207:
			long l = Double.doubleToLongBits(((Number)o).doubleValue());
			rw.writeNumber(l);
			break;
		case -1879048203:
			if((Boolean)o) {
				rw.writeBoolValue(4, 1);
			}else{
				rw.writeBoolValue(4, 0);
			}
			break;
		case -1879048201:
			rw.writeString((String)o);
			break;
		// This type writes nothing.
		case 983040:
			break;
		default:
			rw.writeNumber(0L);
		}
    }
	
    /**
     * 写入文件头。
     * @throws IOException
     */
    private void writeFileHeader(BufferedRandomFile out) throws IOException {
		out.writeShort(0x0809);
		// 0x10 is the length of the payload that follows, which is the eight 16-bit values after
		// it.
		out.writeShort(0x10);
		out.writeShort(0x0680);
		out.writeShort(0x05);
		out.writeShort(0x18D9);
		out.writeShort(0x07CD);
		out.writeShort(0xC0C1);
		out.writeShort(0x00);
		out.writeShort(0x0306);
		out.writeShort(0x00);
		
	}
    
    /**定义字体簇的名称*/
    protected static String defaultFontName;
    /** font信息存放用的缓存 */
    private Vector<Object>   attrRecords;
    /** 字符串存放用的缓存 */
    private Vector<String> stringTable;
  
    private CellInfo recordWriter;
    private FormulaEncoder formulaCompiler;
    private IntList filterSheet;
    private DCellAttr cellAttr;
	private Vector<String>  numberFormats;
	private IntList  formatTable;
	
	/**
	 * 
	 * 写入font表。
	 * 
	 * @param out 输出流
	 * @param a 默认属性对象
	 * @throws IOException
	 */
	private void writeFonts(BufferedRandomFile out, DCellAttr a) throws IOException {
		String fontName;
		fontName= BasicSup.defaultFont.getFamily();
		float temp;
		temp = a.size;
		// The size is capped at 409 and scaled by 20, so 12 becomes 240.
		temp = temp>409?409:temp;
		temp *= 20;
		int optionflag=0;
		optionflag|=(a.isItalic?1:0)<<1;
		optionflag|=(a.delLineType!=0?1:0)<<3;
		Color c=a.fontColor;
		int colorIndex=0x7FFF;
		if (c!=null) {
			colorIndex=findColorIndex(c.getRGB());
		}
		int cardinalWeight = a.isBold ? 700 : 400;
		int breakFlag=a.supSub;
		byte underLine=underlineCode(a.underLineType);
		int nameLen=fontName.length();
		// The fixed fields take 16 bytes and the name is written as UTF-16, so a 5-character name
		// gives 0x10 + 10 = 26 bytes. The flag byte 1 before the name matches the two-byte
		// characters written by writeChars.
		int recordLength=0x10+2*nameLen;
		// Six identical default font records always come before the buffered fonts.
		for(int i=6;i>0;--i) {
			out.writeShort(0x31);
			out.writeShort(recordLength);
			out.writeShort((int)temp);
			out.writeShort(optionflag);
			out.writeShort(colorIndex);
			out.writeShort(cardinalWeight);
			out.writeShort(breakFlag);
			out.writeByte(underLine);
			out.writeByte(0x00);
			out.writeShort(0x886);
			out.writeByte(nameLen);
			out.writeByte(1);
			out.writeChars(fontName);  
		}
		ClipSupport rw=new ClipSupport(out, this);
		int count =attrRecords.size();
		for(int n=0; n<count; ++n) {
    		Object o = attrRecords.elementAt(n);
        	if (o instanceof int[]) {
        		int[] fontRec = (int[])o;
				fontName=stringTable.elementAt(fontRec[6]);
				rw.writeFont(fontRec,buildFontRecord(fontName));
			}else{
				rw.writeRawRecord((byte[])o);
			}
    	}
    	attrRecords.clear();
    	stringTable.clear();
	}
	/**
	 * 每一列写入列信息时使用的XF索引。
	 */
	private int[] colWidths;

	/**
	 * 写入ColumnInfoRecord
	 * @param sheetData
	 * @param scale 列宽换算的比例因子
	 * @throws IOException 
	 */
	private void writeColumnInfo(Sheet sheetData, int scale) throws IOException 
	{
		// 表格设置的默认列宽
		int dgcw = sheetData.getGlobalColumnWidth();
		int dcw = 21;
		int si = sheetData.getAttrIndex();
		// An attribute index of -2 counts as set, like any index of 0 or above. The same test
		// recurs for the cells below.
		if(si >= 0 || si == -2) {
			cellAttr = (DCellAttr)attrCache.getAttr(si);
			dcw = getXfIndex(7, si);
		} else {
			cellAttr = null;
		}
		// 添加隐藏行列支持
		boolean isHide = false; 
		Object oo = cellData.getCellObjectForFC(201, 4);
		if(oo != null) {
			isHide = (((Number)oo).intValue() & 2) == 2;
		}
		int columnCount = 256;
		/* 默认列宽、默认样式且未隐藏时，只写到最大列 */
		if(dgcw == 72&&dcw==21&& !isHide) 
			columnCount = sheetData.getMaxColumn() ;
		
		if(columnCount > 256) {
			columnCount = 256;
		}
		colWidths = new int[columnCount];
		Cell[][] cellsArray = sheetData.getSheetData().getCellArray();
		Cell[] row;
		if(cellsArray != null) {
			// Row 0 holds the column header cells, and column i reads row[i + 1].
			row = cellsArray[0];
		} else {
			row = new Cell[1];
		}
		
		int tpCount = row.length;
		Object[] colHidden = cellData.getSingleRowObjectForFC(218);
		int[] startAttr = null;
		IntList list = null;
		int hc = 0;
			// Slot 2 holds the entry count, slot 4 the per-column values, and the entries start at
			// slot 5. Bit 1 of entry[3] selects a column, taken as entry[0] - 1 when slot 0 is set
			// and as entry[1] + 1 otherwise.
			if(colHidden != null && colHidden.length > 5) {
				startAttr = (int[])colHidden[4];
				int hhCount = 0;
				if(colHidden[2] != null) {
					hhCount = (Integer)colHidden[2];
				}
				boolean hasExtra = colHidden[0] != null;
				for(int n=0; n<hhCount; ++n) {
					int[] temp =(int[]) colHidden[n+5];
					if(temp != null) {
						if((temp[3] & 2) == 2 ) {
							if(list == null) {
								list = new IntList();
							}
							if(hasExtra) {
								list.add(temp[0] - 1);
							} else {
								list.add(temp[1] + 1);
							}
						}
					}
				}
				if(list != null) hc= list.size();
		}
		
		int tt = startAttr != null ? startAttr.length : 0;
		int presult = 0;
		for(int i=0; i<columnCount;) {
			byte hid = 0;
			Cell nhct = null;
			if(i + 1< tpCount)
				nhct = row[i + 1];
			if(i < tt ) {
				hid = (byte)startAttr[i];
				// Values above 8 are clamped to 8.
				if(hid > 8)	hid =  8;
			}
			// Listed columns get bit 0x10, and the list is dropped once all hc of them have been
			// matched.
			if(list != null && list.removeValue(i)) {
				hid |= 0x10;
				++presult;
				if(presult == hc) {
					list.clear();
					list = null;
				}
			}
			int xfIndex=-1;
			boolean hidflag=isHide;
			int cs =dgcw;
			if(nhct != null) {
				HeaderItem ch=(HeaderItem) nhct.getCellValue();
				if(ch!=null){	
					cs = ch.getColumnWidth(true);
					if(cs < 0) {
						cs = dgcw;
					}
					hidflag=ch.isHide();
				}
				int si2 = nhct.getAttrIndex();
				if(si2 >= 0 || si2 == -2) {
					xfIndex = getXfIndex(7, si2);
				} else {
					xfIndex = dcw;
				}
			} else {
				xfIndex = dcw;
			}

			colWidths[i] = xfIndex;
			int firstCol = i;
			int startIndex = i;
			int np = startIndex+1;
			// Following columns join this record while they share the same header cell object and
			// the same startAttr value.
			for(; np<columnCount; ++np) {
				if(!(nhct == (np + 1< tpCount ? row[np + 1] : null))) {
					break;// 列不同
				}
				if(!(startAttr == null || np >= startAttr.length) 
						&& startAttr[np - 1] != startAttr[np]) {
					break;// 隐藏不同
				}
				colWidths[np] = xfIndex;
				startIndex = np;// 标记最后一个列
			}
			i = startIndex + 1;// 移动到下一个新的列
			// With cs = 72 and scale = 9, this gives 2048.
			int tc = (int)(cs * 256 / scale + 0.5);  
			int endCol = startIndex;
			// A record that ends at column 255 is written as ending at 256.
			if(endCol == 255)
				endCol = 256;// 最大列数 256
			recordWriter.writeColInfo(firstCol, endCol, tc, xfIndex, hidflag, hid);
		}
	}
	/**
	 * 带超链接，其他特殊对象的单元格
	 */
	private Vector<ShapeObject>  drawObjects;
	private Hashtable<ShapeObject,OtherApplication> otherAppCache;
	
	private void writeCell(Sheet sheetData, int i, int j, int dxfIndex, Cell nct) throws IOException {
			int cp = CELL_BLANK;
			Object tempValue = nct.getCellValue();
			if(tempValue != null) {
				cp = TypeRegistry.codeOf(tempValue.getClass());
			}
			int attrIndex= nct.getAttrIndex();
			int extractAttrValue=0;
			boolean showAll=false;
			// A range {i, i, j, j, value} is recorded only for this object type when the extended
			// attribute is not Integer.MAX_VALUE. The same condition sets showAll for the string
			// index.
			if(nct.getDoorsObjectType()==2822400) {
				extractAttrValue=nct.getExtAttrValue(32715);
				if(extractAttrValue!=Integer.MAX_VALUE) {
					showAll=true;
					int tempinfo[]={i,i,j,j,extractAttrValue};
					cellRecordRanges.addElement(tempinfo);
				}
			}
			switch(cp) {
			case -1879048210:
			case -1879048209:
			case -1879048208:
			case -1879048207:
				if(attrIndex >= 0 || attrIndex == -2) {
					dxfIndex = getXfIndex(2, attrIndex);					
				}
				long tvalue = Double.doubleToLongBits(((Number)tempValue).doubleValue());
				recordWriter.writeNumber(i, j, dxfIndex, tvalue);
				pendingRow = -1;
				break;				
			case -1879048203: {
				int boolXf = attrIndex < 0 && attrIndex != -2 ? dxfIndex : getXfIndex(0, attrIndex);
				formulaCompiler.writeBoolean(recordWriter, i, j, boolXf, (Boolean)tempValue);
				pendingRow = -1;
				break;
			}
			case -1879048201:
				String text = tempValue.toString();
				if(attrIndex < 0 && attrIndex != -2) {
					// With no attribute of its own and the default XF 21, text whose first
					// character is below 127 uses XF 22 instead.
					if(dxfIndex == 21 && text.length() > 0 && text.charAt(0) < 127){
						dxfIndex = 22;
					}
				} else {
					
					dxfIndex = getXfIndexForAttr(3, tempValue, attrIndex);
					
				}
				text = mapSymbolChars(text);
				int labelIndex = indexCellString(text, attrIndex,showAll);
				recordWriter.writeLabel(i, j, dxfIndex, labelIndex);
				pendingRow = -1;
				break;				
			case CELL_BLANK:	
				if(attrIndex >= 0 || attrIndex == -2) {
					dxfIndex = getXfIndex(0, attrIndex);
				}
				// 处理Blank列
				if(pendingRow == -1) {// first	
					blockStart=(int) recordWriter.writeBlank(i, j, dxfIndex);
					lastXf = dxfIndex;
					lastCol = j;
				} else if(pendingRow == 0 && j == lastCol + 1) {// second
					blockEnd=(int) recordWriter.writeMulBlank(blockStart, i, lastCol, j, lastXf, dxfIndex);
					lastCol = j;
				} else if(pendingRow > 0 && j == lastCol + 1) {// others
					recordWriter.appendBlank(blockEnd, dxfIndex, j);
					lastCol = j;
				} else if(pendingRow > -1 && j != lastCol + 1) {
					pendingRow = -1;
					blockStart=(int) recordWriter.writeBlank(i, j, dxfIndex);
					lastXf = dxfIndex;
					lastCol = j;
				}
				++pendingRow;
				break;				
			case 1:
			case 65536:
			case 1703936:
			case 1716224:
			case 1716480:
			case 3080192:
				ShapeObject shape=SheetObjectUtil.createObjectForCell(cellData,sheetData,attrCache,nct,i,j,tempValue,cp,slideContext!=null&&slideContext.isFlagN());
				if(shape!=null){
                	drawObjects.add(shape);
                	// Only this type is also mapped from its shape to its OtherApplication value.
                	if(cp==3080192){
                		if(otherAppCache==null){
                			otherAppCache=new Hashtable<ShapeObject, OtherApplication>();
                		}
                		otherAppCache.put(shape,(OtherApplication)tempValue);
                	}
                }
				
				if(attrIndex >= 0 || attrIndex == -2) {
					dxfIndex = getXfIndex(0, attrIndex);
				}
				
				// 处理Blank列
				if(pendingRow == -1) {// first	
					blockStart=(int) recordWriter.writeBlank(i, j, dxfIndex);
					lastXf = dxfIndex;
					lastCol = j;
				} else if(pendingRow == 0 && j == lastCol + 1) {// second
					blockEnd=(int) recordWriter.writeMulBlank(blockStart, i, lastCol, j, lastXf, dxfIndex);
					lastCol = j;
				} else if(pendingRow > 0 && j == lastCol + 1) {// others
					recordWriter.appendBlank(blockEnd, dxfIndex, j);
					lastCol = j;
				} else if(pendingRow > -1 && j != lastCol + 1) {
					pendingRow = -1;
					blockStart=(int) recordWriter.writeBlank(i, j, dxfIndex);
					lastXf = dxfIndex;
					lastCol = j;
				}
				++pendingRow;
				break;				
			case 995328:		
				if(attrIndex < 0 && attrIndex != -2) {
					if(dxfIndex == 21 && ((ComposeElement)tempValue).getText().length() > 0
							&& ((ComposeElement)tempValue).getText().charAt(0) < 127){
						dxfIndex = 22;
					}
				}else {
					
						dxfIndex=getXfIndexForAttr(2,tempValue,attrIndex);
					//RSTRING数据
				}

				labelIndex=indexRichText((ComposeElement)tempValue);
				recordWriter.writeLabel(i, j, dxfIndex, labelIndex);
				pendingRow = -1;
				break;				
			case 2752512: {
				int objXf = attrIndex < 0 && attrIndex != -2 ? dxfIndex : getXfIndex(0, attrIndex);
				formulaCompiler.writeCellObject(recordWriter, i, j, objXf, tempValue);
				break;
			}
			case 2883584: {
				int formulaXf = attrIndex >= 0 || attrIndex == -2 ? getXfIndex(2, attrIndex) : dxfIndex;
				formulaCompiler.writeFormula((Formula)tempValue, recordWriter, i, j, formulaXf);
				pendingRow = -1;
				break;
			}
			default:
				pendingRow = -1;
				break;
			}
		
	}
}
