/*
 * Records one tracked spreadsheet change: its kind (a description string compared against
 * ResourceStrings constants), the affected sheet IDs and ranges, the old and new values, and the
 * author, date and time. Each constructor stores the values and stamps the author and time. It
 * then builds the display strings through reverseToString, which reads changeDescription,
 * firstRange and book, so those must be assigned first. Review, accept and reject flags and the
 * serial number are set later through setters. getBytes writes a fixed 15-byte header followed by
 * variable-length strings, ranges and values. getRangeDescription renders the ranges as row spans,
 * column spans or cell addresses, depending on the kind of change.
 */
package emo.ss.model.data;

import emo.cell.attr.ChartObject;
import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.sheet.Copyable;
import emo.sheet.BookChangeListener;
import emo.sheet.DoorsObject;
import emo.sheet.AuxSheet;
import emo.config.SettingsAccessor;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import emo.image.Picture;
import emo.pg.render.ImageElement;
import emo.resource.chart.ChartStrings;
import emo.resource.header.ResourceStrings;
import emo.ss.formula2.FormatSymbols;
import emo.ss.layout.ComposeHelper;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.TrackOperate;
import emo.ss.model.WorkBook;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.ENumberFormat;
import emo.ss.model.format.NumberResult;
import emo.wp.model.ComposeElement;
import emo.file.storage.DataStream;
import emo.ss.formula.FormulaText;
import emo.ss.formula.FormulaMath;

import java.util.Vector;

/**
 * 跟踪更改对象
 * 
 */
public class TrackObject extends Object implements Disposable, Copyable,
		BookChangeListener, DoorsObject {

	/** 跟踪内容的ID */
	private int sheetId = -1;
	/** 第二个sheet的ID */
	private int secSheetId = -1;
	/** 修改描述 */
	private String changeDescription;
	/** 第一个区域 */
	private BasicRange firstRange;
	/** 第二个区域 */
	private BasicRange secondRange;
	/** 新值 */
	private Object newValue;
	/** 旧值 */
	private Object oldValue;
	/** 日期 */
	private String date;
	/** 时间 */
	private String time;
	/** 更改人 */
	private String author;
	/** 序列号 */
	private int serialNum;
	/** 是否已审阅 */
	private boolean reviewedFlag;
	/** 是否已拒绝 */
	private boolean rejectFlag;
	/** 是否已接受 */
	private boolean acceptFlag;
	// 第一次评论，用于显示更改后的评论
	private String firstComment;
	// 新值、旧值的字符串形式
	private String newString;
	private String oldString;
	
	/**
	 * Formats a numeric value with the number format of the top-left cell of firstRange on sheet
	 * sheetId, so book and firstRange must be set. A cell with no attribute is formatted with
	 * index 0 and "General". A null NumberResult gives an empty string.
	 */
	private String getNumberString(Object value){
		int sr = firstRange.getStartRow();
		int sc = firstRange.getStartColumn();
		DCellAttr atr = book.getSheet(sheetId).getAttribute(sr,sc);
		int numIndex = 0;
		String numberFormat = null;
		if(atr==null ){ 
			numberFormat = null;
			numIndex = 0;
		}else{
			numIndex = atr.numberIndex;
			numberFormat = atr.numberFormat;
		}

		// Long maps to type 0 and Double to type 1. Anything else, including the Integer values
		// that reverseToString passes in, maps to type 3.
		int type;
		if (value instanceof Long) {
			type = 0;
		} else if (value instanceof Double) {
			type = 1;
		} else {
			type = 3;
		}
		if(numberFormat==null) numberFormat = "General";
		// The show-all setting is read from the book's parent and passed to the formatter as its
		// last argument.
		boolean fract = SettingsAccessor.isDocShowAllFlag(book.getParent());
		NumberResult nr = ENumberFormat.getNumberResult(type, value, numIndex, numberFormat, 
				ENumberFormat.getCellFont(book.getSheet(), atr), ENumberFormat.initFontAttr(atr), 5000, fract);
		return nr!=null?nr.getCellString():""; //格式化数值
	}

	/**
	 * 将值转换为显示用的字符串，行/列的插入删除以及移动范围时为空串
	 * 
	 * @param value
	 *            值
	 * @return String
	 */
	private String reverseToString(Object value) {
		String s = "";
		// The row and column insert/delete kinds and the move-range kind keep the empty string, so
		// their display strings are always "". changeDescription is dereferenced here and must be
		// non-null. The other kinds are tested in order, and the first matching value type wins.
		if (!changeDescription.equals(ResourceStrings.INSERT_ROW) && !changeDescription.equals(ResourceStrings.DELETE_ROW)
				&& !changeDescription.equals(ResourceStrings.INSERT_COLUMN)
				&& !changeDescription.equals(ResourceStrings.DELETE_COLUMN)
				&& !changeDescription.equals(ResourceStrings.MOVE_RANGE)) {
			// A null value and a zero-length string both display as EMPTY_VALUE.
			if (value == null || (value instanceof String && ((String) value).length() == 0)) {
				s = ResourceStrings.EMPTY_VALUE;
			} else if (value instanceof ImageElement) {
				s = ((ImageElement) value).getPath();
			} else if (value instanceof Picture) {
				s = ((Picture) value).getImagePath();
			} else if (value instanceof ComposeElement) {
				s = ComposeHelper.getElementText((ComposeElement) value);
			} else if (value instanceof ChartObject) {
				s = ChartStrings.chartLabel;
			} else if (value instanceof Formula) {
				// A formula is rendered relative to the top-left cell of firstRange on sheet
				// sheetId.
				int sr = firstRange.getStartRow();
				int sc = firstRange.getStartColumn();
				s = FormulaText.formulaToString((Formula) value, book.getSheet(sheetId), sr, sc, null);
			} else if (changeDescription.equals(ResourceStrings.CELL_CHANGE)
					&& (value instanceof Long || value instanceof Double || value instanceof Integer)) {
				s = getNumberString(value);
			} else if (changeDescription.equals(ResourceStrings.CELL_CHANGE) && value instanceof ComposeElement) {
				s = ComposeHelper.getElementText((ComposeElement) value);
			} else {
				s = value.toString();
			}
		}
		return s;
	}

	/**
	 * 默认构造函数
	 * 
	 */
	public TrackObject() {
		super();
	}

	/** 所属的book */
	private transient WorkBook book;
	/**
	 * 构造函数：单个单元格
	 *
	 * @param type
	 *            更改描述
	 * @param sheetID
	 *            更改的sheetId
	 * @param obValue
	 *            更改前的值
	 * @param nValue
	 *            更改后的值
	 * @param row
	 *            单元格所在的行
	 * @param col
	 *            单元格所在的列
	 * @param book
	 *            所属的book
	 */
	public TrackObject(String type, int sheetID, Object obValue, Object nValue, int row, int col, WorkBook book) {
		super();
		this.changeDescription = type;
		this.sheetId = sheetID;
		// Formulas are stored as they are, and every other value goes through
		// FormulaMath.unwrapValue (a rich-text value becomes its text). The display strings below
		// are built from the raw arguments, not from these stored values.
		newValue = nValue instanceof Formula ? nValue : FormulaMath.unwrapValue(nValue);
		oldValue = obValue instanceof Formula ? obValue : FormulaMath.unwrapValue(obValue);
		// A single cell is stored as a one-cell range from (row, col) to (row, col). There is no
		// second range, and secSheetId stays -1.
		this.firstRange = new BasicRange(row, col, row, col);
		this.secondRange = null;
		date = TrackOperate.getDate();
		time = TrackOperate.getTime();
		author = SettingsAccessor.getUserName();
		// book must be assigned before reverseToString runs, because its formula and number
		// branches read it.
		this.book = book;
		this.newString =  reverseToString(nValue);
		// Only this constructor checks for a leading apostrophe. When the target cell's attribute
		// has isApostrophe set, a new string "007" is shown as "'007". The stored newValue does
		// not get the apostrophe.
		if (nValue instanceof String) {
			DCellAttr attr = book.getSheet(sheetID).getAttribute(row, col);
			if (attr != null && attr.isApostrophe) {
				newString = "'".concat((String)nValue);
			}
		}
		this.oldString = reverseToString(obValue);
	}
	
	/**
	 * 构造函数：区域
	 *
	 * @param type
	 *            更改描述
	 * @param sheetID
	 *            更改的sheetId
	 * @param obValue
	 *            更改前的值
	 * @param nValue
	 *            更改后的值
	 * @param br1
	 *            第一个区域
	 * @param br2
	 *            第二个区域
	 * @param book
	 *            所属的book
	 */
	public TrackObject(String type, int sheetID, Object obValue, Object nValue, BasicRange br1, BasicRange br2, WorkBook book) {
		super();
		this.changeDescription = type;
		this.sheetId = sheetID;
		// The same unwrapping as the single-cell constructor. br1 and br2 are stored as given, not
		// copied, so later changes to those objects show through here.
		newValue = nValue instanceof Formula ? nValue : FormulaMath.unwrapValue(nValue);
		oldValue = obValue instanceof Formula ? obValue : FormulaMath.unwrapValue(obValue);
		this.firstRange = br1;
		this.secondRange = br2;
		date = TrackOperate.getDate();
		time = TrackOperate.getTime();
		author = SettingsAccessor.getUserName();
		this.book = book;
		this.newString = reverseToString(nValue);
		this.oldString = reverseToString(obValue);
	}
	
	/**
	 * 构造函数：区域，带第二个sheet
	 *
	 * @param type
	 *            更改描述
	 * @param sheetID
	 *            更改的sheetId
	 * @param secID
	 *            第二个sheet的ID
	 * @param obValue
	 *            更改前的值
	 * @param nValue
	 *            更改后的值
	 * @param br1
	 *            第一个区域
	 * @param br2
	 *            第二个区域
	 * @param book
	 *            所属的book
	 */
	public TrackObject(String type, int sheetID, int secID, Object obValue, Object nValue, BasicRange br1,
			BasicRange br2, WorkBook book) {
		super();
		this.changeDescription = type;
		this.sheetId = sheetID;
		// Only this constructor sets secSheetId; the other two leave it at -1.
		this.secSheetId = secID;
		newValue = nValue instanceof Formula ? nValue : FormulaMath.unwrapValue(nValue);
		oldValue = obValue instanceof Formula ? obValue : FormulaMath.unwrapValue(obValue);
		this.firstRange = br1;
		this.secondRange = br2;
		date = TrackOperate.getDate();
		time = TrackOperate.getTime();
		author = SettingsAccessor.getUserName();
		this.book = book;
		this.newString = reverseToString(nValue);
		this.oldString = reverseToString(obValue);
	}

	/**
	 * The open and save adjustment hooks do nothing here.
	 */
	public void adjustAfterOpen(AuxSheet helper, int oldIndex, int newIndex) {

	}

	public void adjustAfterSave(AuxSheet helper, int oldIndex, int newIndex) {

	}

	public void adjustBeforeSave(AuxSheet helper, int oldIndex, int newIndex) {

	}

	public long adjustDOORSAddress(int sheetIndex, int oldIndex, int newIndex, int type, long address) {

		// A fixed -1 is returned for every address and index.
		return -1;
	}

	/**
	 * 
	 * 实现BookChangeListener接口
	 * 
	 * @param oldBook
	 *            原book
	 * @param newBook
	 *            新book
	 * @param oldID
	 *            原sheetID
	 * @param newID
	 *            新sheetID
	 */
	@Override
	public void changeBookAndID(WorkBook oldBook, WorkBook newBook, int oldID, int newID) {
		// At most one ID is remapped. If sheetId and secSheetId both equal oldID, only sheetId
		// changes. The book field is not switched to newBook.
		if (sheetId == oldID) {
			sheetId = newID;
		} else if (secSheetId == oldID) {
			secSheetId = newID;
		}
	}

	/**
	 * 实现Disposable接口
	 * 
	 */
	@Override
	public void clear(AuxSheet helper, int oldIndex, int newIndex) {

	}

	/**
	 * 克隆一份
	 */
	@Override
	public DoorsObject clone(AuxSheet h1, int i1, AuxSheet h2, int i2, int i3) {
		// The helpers and indexes are ignored; the result is the same as the plain clone.
		return (DoorsObject) this.clone();
	}

	@Override
	public Object clone() {
		TrackObject ob = null;
		try {
			// super.clone copies references, so the copy shares book, the adjustFlag vector and
			// the strings. The ranges and values are then replaced with copies from cloneObject.
			// Any exception, including a failed super.clone, makes the method return null.
			ob = (TrackObject) super.clone();
			//复制当前的区域
			ob.firstRange = (BasicRange)EIOModelUtilities.cloneObject(firstRange);
			ob.secondRange = (BasicRange)EIOModelUtilities.cloneObject(secondRange);
			ob.newValue = EIOModelUtilities.cloneObject(newValue);
			ob.oldValue = EIOModelUtilities.cloneObject(oldValue);
		} catch (Exception e) {
			ob = null;
		}
		return ob;
	}

	/**
	 * 实现Disposable接口
	 * 
	 */
	@Override
	public void dispose() {
		// After dispose, getRangeDescription sees null ranges and writes "#REF!" (or "#REF" in the
		// column case). getBytes skips both ranges.
		firstRange = null;
		secondRange = null;
		newValue = null;
		oldValue = null;
	}

	/**
	 * 判断两个TrackObject是否相同
	 * 
	 * @param to
	 *            trackObject
	 * @return boolean
	 */
	public boolean equals(TrackObject to) {
		// Two records match when their serial numbers are equal; no other field is compared. This
		// overloads equals and does not override equals(Object), so collections that call
		// equals(Object) do not use it.
		return serialNum == to.getSerialNum();
	}

	/**
	 * Used as a stack: setAdjustFlag pushes a flag and getAdjustFlag pops the most recent one. It
	 * is transient, so it is not part of serialized state.
	 */
	private transient Vector<String> adjustFlag = new Vector<String>();

	/**
	 * 获取调整时候的标志
	 * 
	 * @return String
	 */
	public String getAdjustFlag() {
		String s = null;
		// If "A" and then "B" are pushed, successive calls return "B", then "A", then the default
		// "0" once the stack is empty.
		if (adjustFlag.size() >= 1) {
			s = adjustFlag.get(adjustFlag.size() - 1).toString();
			adjustFlag.remove(adjustFlag.size() - 1);
		} else {
			s = "0";
		}
		return s;
	}

	/**
	 * 实现Copyable接口，获取TrackObject的类型
	 * 
	 * @return 属性码
	 */
	public int getAttrType() {
		return 0;
	}

	/**
	 * 获取更改人
	 * 
	 * @return String
	 */
	public String getAuthor() {
		return author;
	}

	@Override
	public byte[] getBytes(AuxSheet helper, int z) {
		// Header layout: bytes 0-3 hold sheetId, 4-7 secSheetId and 8-11 serialNum. Byte 12 holds
		// reviewed, byte 13 reject and byte 14 accept, each 0x01 or 0x00. The flags are written in
		// a different order from their byte positions.
		byte[] b = new byte[15];
		byte digit;
		Bytes.putInt(b, 0, sheetId);
		Bytes.putInt(b, 4, secSheetId);

		// 序列号
		Bytes.putInt(b, 8, serialNum);
		if (reviewedFlag) {
			digit = 0x01;
		} else {
			digit = 0x00;
		}
		b[12] = digit;
		if (acceptFlag) {
			digit = 0x01;
		} else {
			digit = 0x00;
		}
		b[14] = digit;
		if (rejectFlag) {
			digit = 0x01;
		} else {
			digit = 0x00;
		}
		b[13] = digit;
		// The header comes first, followed by date, time, author, description, newString,
		// oldString, comment, ranges, new value and old value, in that order. Nothing is written
		// here for a null field, so a missing field moves every later field forward.
		ByteBuilder bld = new ByteBuilder();
		bld.appendAll(b);
		// 更改的日期
		if (date != null) {
			bld.appendAll(Bytes.stringToBytes(date));
		}
		// 更改的时间
		if (time != null) {
			bld.appendAll(Bytes.stringToBytes(time));
		}
		// 更改人的名字
		if (author != null) {
			bld.appendAll(Bytes.stringToBytes(author));
		}
		// 修改描述
		if (changeDescription != null) {
			bld.appendAll(Bytes.stringToBytes(changeDescription));
		}
			if (newString != null) {
				bld.appendAll(Bytes.stringToBytes(newString));
			}
			if (oldString != null) {
				bld.appendAll(Bytes.stringToBytes(oldString));
			}
		// 更改后的评论
		if (this.firstComment != null) {
			bld.appendAll(Bytes.stringToBytes(this.firstComment));
		}
		// 第一个区域
		if (firstRange != null) {
			bld.appendAll(firstRange.getBytes(helper, z));
		}
		// 第二个区域
		if (secondRange != null) {
			bld.appendAll(secondRange.getBytes(helper, z));
		}
		// 新值
		byte[] temp = EIOModelUtilities.getBytes(helper, newValue, z);
		if (temp != null) {
			bld.appendAll(temp);
		}
		// 旧值
		temp = EIOModelUtilities.getBytes(helper, oldValue, z);
		if (temp != null) {
			bld.appendAll(temp);
		}

		return bld.toByteArray();
	}
	
	/**
	 * 获取更改描述
	 * 
	 * @return String
	 */
	public String getChangeDescription() {
		return changeDescription;
	}

	public long getCompatibleIndex() {
		// The same constant is returned for every instance.
		return -10000L;
	}

	/**
	 * 获取更改日期
	 * 
	 * @return String
	 */
	public String getDate() {
		return date;
	}

	public long getDoorsObjectSize(int z) {

		return 0;
	}
	
	@Override
	public int getDoorsObjectType() {
		// getDoorsObjectType and getInternalType both return 3145728.
		return 3145728;
	}
	
	public String getFirstComment() {
		return firstComment;
	}

	/**
	 * 获取第一个区域
	 * 
	 * @return BasicRange
	 */
	public BasicRange getFirstRange() {
		return firstRange;
	}

	/**
	 * 获取对象的类型
	 * 
	 * @return 对象的类型
	 */
	public int getInternalType() {
		return 3145728;
	}
	
	/**
	 * 获取新值的字符串
	 * 
	 * @return String
	 */
	public String getNewString() {
		return newString;
	}

	public Object getNewValue() {
		return newValue;
	}
	
	/**
	 * 获取旧值的字符串
	 * 
	 * @return String
	 */
	public String getOldString() {
		return oldString;
	}

	public Object getOldValue() {
		return oldValue;
	}

	/**
	 * 获取第一个或者第二个区域的描述
	 * 
	 * @return 第一个或者第二个区域的描述
	 */
	public String getRangeDescription() {
		String rs = "";
		// The row and column kinds describe firstRange only. A move always joins both ranges with
		// the list separator, so a null secondRange shows as "#REF!". Any other kind adds the
		// second range only when it is present.
		if (changeDescription.equals(ResourceStrings.INSERT_ROW) || changeDescription.equals(ResourceStrings.DELETE_ROW) || changeDescription.equals(ResourceStrings.INSERT_COLUMN)
				|| (changeDescription.equals(ResourceStrings.DELETE_COLUMN))) {
				rs = getRangeDescription(firstRange);
		} else if (changeDescription.equals(ResourceStrings.MOVE_RANGE)) {
			rs = getRangeDescription(firstRange) + FormatSymbols.getListSeparator();
			rs = rs.concat(getRangeDescription(secondRange));

		} else {
			rs = getRangeDescription(firstRange);
			if (secondRange != null) {
				rs = rs +  FormatSymbols.getListSeparator();
				rs = rs.concat(getRangeDescription(secondRange));
			}
		}
		return rs;
	}

	/**
	 * 获取区域的描述
	 * 
	 * @param bRange
	 *            BasicRange
	 * @return String
	 */
	public String getRangeDescription(BasicRange bRange) {

		int sr = 0;
		int er = 0;
		int sc = 0;
		int ec = 0;
		StringBuffer sf = new StringBuffer();
		// A null range leaves all four coordinates at 0 and is reported with an error text instead
		// of an address.
		if (bRange != null) {
			sr = bRange.r0();
			er = bRange.r1();
			sc = bRange.c0();
			ec = bRange.c1();
		}

		// Row spans print the raw r0 and r1 values. A range with r0=4 and r1=6 shows "4:6", with
		// no offset applied.
		if (changeDescription.equals(ResourceStrings.INSERT_ROW) || changeDescription.equals(ResourceStrings.DELETE_ROW)) {
			// 获取行的描述
			if (bRange != null) {
                sf.append(sr);
                sf.append(':');
                sf.append(er);
			}
			// 报错
			else {
                sf.append("#REF!");
			}
			return sf.toString();

		} else if (changeDescription.equals(ResourceStrings.INSERT_COLUMN) || changeDescription.equals(ResourceStrings.DELETE_COLUMN)) {
			// 获取列的描述
			if (bRange != null) {
                // Column spans convert c0 and c1 with colToChar and join them with ':'.
                sf.append(BasicSup.colToChar(sc));
                sf.append(':');
                sf.append(BasicSup.colToChar(ec));
			} else {
                sf.append("#REF");
			}
			return sf.toString();

		} else {
			String s1 = "";

			if (bRange != null) {
				// A range whose start and end are the same cell prints a single address. Otherwise
				// the start and end addresses are joined with ":".
				if (sr == er && sc == ec) {
					s1 = BasicSup.addrToString(0, 0, sc, sr, 1, 1, false, false);
				} else {
					s1 = BasicSup.addrToString(0, 0, sc, sr, 1, 1, false, false).concat(":").concat(BasicSup.addrToString(0, 0, ec, er, 1, 1, false, false));
				}
			} else {
				s1 = "#REF!";
			}
			return s1;

		}
	}

	/**
	 * 获取第二个区域
	 * 
	 * @return BasicRange
	 */
	public BasicRange getSecondRange() {
		return secondRange;
	}

	/**
	 * 获取第二个sheet的ID
	 * 
	 * @return int
	 */
	public int getSecondSheetId() {
		return secSheetId;
	}

	/**
	 * 获取序列号
	 * 
	 * @return int
	 */
	public int getSerialNum() {
		return serialNum;
	}

	/**
	 * 实现Copyable接口，获取SharedAttrIndex
	 * 
	 * @return int
	 */
	public int getSharedAttrIndex() {
		return 0;
	}

	/**
	 * 获取跟踪内容的ID
	 * 
	 * @return int
	 */
	public int getSheetId() {
		return sheetId;
	}
	
	/**
	 * 获取更改时间
	 * 
	 * @return String
	 */
	public String getTime() {
		return time;
	}

	/**
	 * 是否已接受
	 * 
	 * @return boolean
	 */
	public boolean isAcceptFlag() {
		return acceptFlag;
	}

	/**
	 * 是否已拒绝
	 * 
	 * @return boolean
	 */
	public boolean isRejectFlag() {
		return rejectFlag;
	}

	/**
	 * 是否已审阅
	 * 
	 * @return boolean
	 */
	public boolean isReviewedFlag() {
		return reviewedFlag;
	}

	@Override
	public void prepareMove(AuxSheet helper1, int row1, AuxSheet helper2, int row2, int type, int num) {

	}

	/**
	 * Always returns -1 and reads nothing; this class builds its byte form only in getBytes.
	 */
	public long readContent(DataStream ins, long len, AuxSheet helper, int z, int type) {

		return -1;
	}

	/**
	 * 是否已接受
	 * 
	 * @param acceptflag
	 *            boolean
	 */
	public void setAcceptFlag(boolean acceptflag) {
		acceptFlag = acceptflag;
	}

	/**
	 * 设置调整标志
	 * 
	 * @param s
	 *            String
	 */
	public void setAdjustFlag(String s) {
		adjustFlag.add(s);
	}

	/**
	 * The index passed in is not stored; getCompatibleIndex keeps returning -10000.
	 */
	public void setCompatibleIndex(long index) {

	}

 
	/**
	 * 更改后的评论
	 * 
	 * @param comment
	 *            String
	 */
	public void setFirstComment(String comment) {
		this.firstComment = comment;
	}

	/**
	 * 设置第一个区域
	 * 
	 * @param range
	 *            BasicRange
	 */
	public void setFirstRange(BasicRange range) {
		firstRange = range;
	}

	/**
	 * 是否拒绝
	 * 
	 * @param rejectflag
	 *            boolean
	 */
	public void setRejectFlag(boolean rejectflag) {
		rejectFlag = rejectflag;
	}

	/**
	 * 是否审阅
	 * 
	 * @param reviewedflag
	 *            boolean
	 */
	public void setReviewedFlag(boolean reviewedflag) {
		reviewedFlag = reviewedflag;
	}

	/**
	 * 设置序列号
	 * 
	 * @param newSerialNum
	 *            int
	 */
	public void setSerialNum(int newSerialNum) {
		serialNum = newSerialNum;
	}

	/**
	 * 设置发跟踪内容的ID
	 * 
	 * @param newSheetID
	 *            int
	 */
	public void setSheetId(int newSheetID) {
		sheetId = newSheetID;
	}

	/**
	 * Always returns -1 and writes nothing to the stream.
	 */
	public long writeContent(DataStream out, AuxSheet helper, int z, int type) {

		return -1;
	}
}
