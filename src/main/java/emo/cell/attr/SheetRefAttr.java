/*
 * Describes a reference to cell ranges on one sheet, possibly in another workbook: a workbook name
 * (docId), a sheet index and name, four arrays of range bounds, and flag bits for external
 * references and a sheet index of -1. Constructors look up the sheet name through DocumentManager.
 * adjustAfterOpen rebinds local references to the owning workbook's name. The sheet-aware clone
 * copies the ranges and recomputes the external bit when copying between workbooks, and getBytes
 * writes all parts in a fixed order.
 */
package emo.cell.attr;

import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.DocumentManager;
import emo.sheet.DoorsObject;
import emo.ss.model.Sheet;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;

/**
 * <b>功能：</b>外部工作表引用属性对象<br>
 * 记录被引用的工作簿标识、工作表索引与名称以及单元格区域<br>
 */
public class SheetRefAttr extends AbstractAttr {
	
    /** 状态位*/
    private transient byte state;
    /** 被引用工作表的索引*/
    private int sheetIndex = -1;
    /** 被引用工作表的名称*/
    public String sheetName = "";
    private transient boolean enabled = true;
    /** 单元格区域的开始行索引*/
    private int[] startRows;
    /** 单元格区域的开始列索引*/
    private int[] startCols;
    /** 单元格区域的结束行索引*/
    private int[] endRows;
    /** 单元格区域的结束列索引*/
    private int[] endCols;
    /** 工作簿标识*/
    private String docId;
    /** 标记:
     * 0x10000	外部引用
     * 0x20000	工作表索引为-1
     */
    private int flags;
    
    /**
     * 构造器
     */
    public SheetRefAttr() {
    }
    /**
     * 构造器
     * @param docId
     * @param workbookIndex
     * @param startRow
     * @param startCol
     * @param endRow
     * @param endCol
     * @param flag 是否为外部引用，是为true，否则为false<br>
     * 使用此构造器时，参数中的单元格区域为单个
     */
    public SheetRefAttr(String docId, int workbookIndex, int startRow, int startCol, int endRow, int endCol, boolean flag) {
    	// Wraps each bound in a one-element array, so the single range sits at index 0 of all four
    	// arrays; unlike the array constructor it does not set 0x20000, even for workbookIndex -1.
    	Sheet sheet = null;
        this.sheetIndex = workbookIndex;
        this.startRows = new int[] {startRow};
        this.startCols = new int[] {startCol};
        this.endRows = new int[] {endRow};
        this.endCols = new int[] {endCol};
        this.docId = docId;
        // If no workbook of that name is found, or it has no sheet at that index, sheetName stays
        // the empty string.
        if (DocumentManager.findBinderByName(docId) != null) {
        	sheet = DocumentManager.findBinderByName(docId).getSheetModel(workbookIndex);
        	if (null != sheet)
        		this.sheetName = sheet.getName();
        }
        if (flag)
        	flags |= 65536; //0x010000; 该公式为外部引用
    }
    
    /**
     * 新建一个对象
     * @param docId 工作簿标识
     * @param workbookIndex 被引用工作表所在的索引
     * @param startRows 数组，多个起始行
     * @param startCols 数组，多个起始列
     * @param endRows 数组，多个结束行
     * @param endCols 数组，多个结束列
     * @param flag 是否为外部引用，是为true，否则为false
     */
    public SheetRefAttr(String docId, int workbookIndex, int[] startRows,int[] startCols, int[] endRows, int[] endCols,boolean flag) {
    	Sheet sheet = null;
    	this.sheetIndex = workbookIndex;
        // The caller's arrays are stored as given, not copied, so later changes to them show in
        // this object.
        this.startRows = startRows;
        this.startCols = startCols;
        this.endRows = endRows;
        this.endCols = endCols;
        this.docId = docId;
        if (DocumentManager.findBinderByName(docId) != null) {
        	sheet = DocumentManager.findBinderByName(docId).getSheetModel(workbookIndex);
        	if (null != sheet)
        		this.sheetName = sheet.getName();
        }
        if (flag)
        	flags |= 0x10000; //该公式为外部引用
        if (workbookIndex == -1) 
        	flags |= 0x20000; //工作表索引为-1
    }

    /**
     * 获取当前引用所对应的docId
     * @return String
     */
    public String getDocId() {
    	return this.docId;
    }
    
    public void setState(byte s) {
        state = s;
    }

    public void setSheetIndex(int sheetIndex) {
		this.sheetIndex = sheetIndex;
	}
    
	public void setDocId(String docId) {
    	this.docId = docId;
    }
	
	public void setStartRows(int[] startRows) {
		this.startRows = startRows;
	}
	
	/**
	 * 获取被引用工作表的索引
	 */
	public int getSheetIndex() {
		return this.sheetIndex;
	}
	
	public void setFlags(int flags) {
		this.flags = flags;
	}
	
	public void setStartCols(int[] startCols) {
		this.startCols = startCols;
	}
	
	public int getFlags() {
		return this.flags;
	}
	
	public void setEndRows(int[] endRows) {
		this.endRows = endRows;
	}
	
	public int[] getStartRows() {
		return this.startRows;
	}
	
	public void setEndCols(int[] endCols) {
		this.endCols = endCols;
	}
	
	public int[] getStartCols() {
		return this.startCols;
	}
    
	public int[] getEndRows() {
		return this.endRows;
	}
	
	public int[] getEndCols() {
		return this.endCols;
	}

    @Override
    public void adjustAfterOpen(AuxSheet ch, final int offset, final int flag) {
        super.adjustAfterOpen(ch, offset, flag);
        // Only references without the external bit are rebound, taking the current name of the
        // parent workbook; nothing changes when ch or its parent is null.
        if ((this.flags & 0x10000) != 0x10000) {
        	if (ch != null) {
        		if (ch.getParent() != null) {
        			this.docId = ch.getParent().getName();
        		}
        	}
        }
    }
    
    @Override
    public void clear(AuxSheet ch, final int offset, final int flag) {
        // After the base clear the range arrays are null, so a later getBytes writes no range
        // data.
        super.clear(ch, offset, flag);
        this.startRows = null;
        this.startCols = null;
        this.endRows = null;
        this.endCols = null;
    }
    
    @Override
    public DoorsObject clone(AuxSheet sheet1, final int docID1, AuxSheet sheet2, final int docID2, final int mask) {
    	SheetRefAttr m = (SheetRefAttr)super.clone();
        // Each range array gets its own copy, so editing the clone's ranges cannot alter the
        // original.
        if (this.startRows != null) {
        	m.startRows = new int[this.startRows.length];
        	System.arraycopy(this.startRows, 0, m.startRows, 0, this.startRows.length);
        }
        if (this.startCols != null) {
        	m.startCols = new int[this.startCols.length];
        	System.arraycopy(this.startCols, 0, m.startCols, 0, this.startCols.length);
        }
        if (this.endRows != null) {
        	m.endRows = new int[this.endRows.length];
        	System.arraycopy(this.endRows, 0, m.endRows, 0, this.endRows.length);
        }
        if (this.endCols != null) {
        	m.endCols = new int[this.endCols.length];
        	System.arraycopy(this.endCols, 0, m.endCols, 0, this.endCols.length);
        }
        // With mask 805306368 this block is skipped, so sheetIndex, docId and flags keep what
        // super.clone produced; otherwise sheet1, sheet2 and their parents must be non-null
        // because they are read.
        if (mask != 805306368) {
        	m.sheetIndex = this.sheetIndex;
        	m.docId = docId;
        	// Counts as a cross-workbook copy only when the book ids differ, the target book is
        	// open and its name is not "ClipItem"; in every other case the source flags are kept.
        	if ((sheet1.getParent().getBookId() != sheet2.getParent().getBookId() && sheet2.getParent().isOpen() && !sheet2.getParent().getName().equals("ClipItem"))) { //来自文档之间的复制
        		if (m.docId.equals(sheet2.getParent().getName())) { //当前目标工作簿与公式所在的工作簿是同一个
        			if ((m.flags & 0x10000) ==  0x10000) { //原为外部引用
        				// Only the 0x10000 bit is cleared; 0x20000 and every other bit stay.
        				// For example, 0x30005 becomes 0x20005.
        				m.flags &= ~0x10000; //清空,不为外部
        			}
        		} else { //当前公式所在工作簿与源工作簿不是同一个
        			// Example: a reference to book A pasted into book B is marked external, while
        			// one pointing at B pasted into B loses the mark.
        			m.flags |= 0x10000; //标记为：外部引用
        		}
        	} else { //来自本文档的复制
        		m.flags = this.flags;
			}
        } 
        return m;
    }

    @Override
    public int getAttrType() {
        return -1;
    }

    @Override
    public byte[] getBytes(AuxSheet ch, final int docID) {
        adjustBeforeSave(ch, -1, -1);
        // Layout: base bytes, docId, sheetIndex, flags, then start rows, end rows, start columns,
        // end columns, then sheetName; a reader must follow this order, with rows before columns,
        // and sheetName is written only when docId is non-null.
        ByteBuilder bb = new ByteBuilder();
        byte buffer[] = super.getBytes(ch, docID);
        if (buffer != null) {
            bb.appendAll(buffer);
        }
        // 写入外部工作簿的标识
        if (this.docId != null)
        	bb.appendAll(Bytes.stringToBytes(this.docId));

        bb.advance(4);
        Bytes.putInt(bb.data, bb.size - 4, sheetIndex);
        
        bb.advance(4);
        Bytes.putInt(bb.data, bb.size - 4, this.flags);
        
        if (this.startRows != null) {
        	bb.appendAll(Bytes.intsToBytes(this.startRows));
        }
        if (this.endRows != null) {
        	bb.appendAll(Bytes.intsToBytes(this.endRows));
        }
        if (this.startCols != null) {
        	bb.appendAll(Bytes.intsToBytes(this.startCols));
        }
        if (this.endCols != null) {
        	bb.appendAll(Bytes.intsToBytes(this.endCols));
        }
        // 写入外部工作表的名称
        if (this.docId != null)
        	bb.appendAll(Bytes.stringToBytes(this.sheetName));
        
        adjustAfterSave(ch, -1, -1);
        return bb.toByteArray();
    }
    
    @Override
    public int getDoorsObjectType() {
        return 589824;
    }

}
