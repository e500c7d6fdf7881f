/*
 * Holds a defined name: its text, the owning sheet ID (-1 for a workbook-wide name, which
 * isSpecial tests) and the formula byte stack it refers to. getAddress turns the stack into
 * RefToken areas through FormulaRefAdjuster and caches them. isSimpleAddress records whether that
 * cache is valid and whether every area points back to this workbook with equal, non -1 range
 * entries. Setters that replace the stack reset the flag so the next lookup recomputes. Name
 * comparison caches a width flag the same way, reset by each setName variant. getStartSheet,
 * isSimpleAddress and isSameAddress all build on getAddress.
 */
package emo.ss.model.data;

import emo.sheet.Disposable;
import emo.sheet.AuxSheet;
import emo.sheet.Copyable;
import emo.sheet.DocumentManager;
import emo.sheet.DoorsObject;
import emo.sheet.SheetContext;
import emo.ss.formula.FormulaRefAdjuster;
import emo.ss.formula.FormulaText;
import emo.ss.formula2.FormatSymbols;
import emo.ss.formula2.RefToken;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.ParseDefinedName;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.funcs.NamedRangeManager;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import emo.file.storage.DataStream;

import java.util.Arrays;
import java.util.Vector;

public class Name implements Disposable, Copyable, DoorsObject
{
	private String name="";//定义名称
	private int sheetID=-1;//所属工作表ID
	/**记录定义名称的引用**/
	private byte[] reference;
	/**
	 * Cached areas from the last getAddress computation, meaningful only while isSimpleAddress is
	 * non-zero.
	 */
	private transient RefToken[] address;
	/**
	 * 0 means the cache must be rebuilt, 1 means every area passed the workbook checks, and -1
	 * means no area was found or at least one failed.
	 */
	private transient byte isSimpleAddress;
	/**
	 * 0 means not yet computed, -1 means the stored name equals its half-width form, and 2 means
	 * it differs, so comparisons must ignore width.
	 */
	private transient byte isSBCAndCase;
	
	public Name()
	{
	}
	
	public Name(String name,int sheetID,byte[] reference)
	{
		this.name=name;
		this.sheetID=sheetID;
		this.reference=reference;
	}
	
	public void adjustAfterOpen(AuxSheet oldas, int type, int pageversion)
	{
		
	}

	public void adjustAfterSave(AuxSheet oldas, int saveType, int pageversion)
	{
	}

	public void adjustBeforeSave(AuxSheet oldas, int saveType, int targetVersion)
	{
	}

	public long adjustDOORSAddress(int type, int key, int paragraphs, int offset, long modifiedTable) {
		return -1;
	}

	@Override
	public void clear(AuxSheet oldas, int type, int key)
	{
	}

	@Override
	public DoorsObject clone(AuxSheet newas, int type, AuxSheet oldas,
			int type1, int key) {
		return (DoorsObject) clone();
	}
	
	@Override
	public Object clone()
	{
		Name obj=null;
		try {
			obj=(Name)super.clone();
			// The stack array is duplicated so the clone gets its own bytes, and the address cache
			// is dropped so the clone rebuilds its own tokens on first use.
			if(reference != null)
				obj.reference = reference.clone();
			obj.address = null;
			obj.isSimpleAddress = (byte) 0;
		} catch (CloneNotSupportedException ex) {
		}
		return obj;
	}
	
	@Override
	public void dispose()
	{
		EIOModelUtilities.disposeObject(reference);
		reference = null;
	}

	public RefToken[] getAddress(Sheet sheet)
	{
		return getAddress(sheet, 0, 0);
	}
	
	public RefToken[] getAddress(Sheet sheet, int startCol, int startRow)
	{
		// startCol and startRow only matter when the cache is rebuilt; later calls return the
		// cached areas whatever position is passed.
		if(isSimpleAddress == 0)
		{
			Vector<RefToken> tokens = FormulaRefAdjuster
					.collectReferencedAreas(null, reference, sheet, startCol,
							startRow, null);
			int size;
			if(tokens != null)
				size = tokens.size();
			else
				size = 0;
			
			/** 地址块小于1 说明不需要读取地址 第一次计算完之后 就不再进循环了 **/
			if(size == 0)
			{
				// An empty result is cached as -1 with a null address, so a name with no areas
				// keeps returning null without calling the collector again.
				address = null;
				isSimpleAddress = (byte) -1;
				return address;
			}
			
			// The existing array is reused when its length matches the new token count.
			if(address == null || address.length != size)
				address = new RefToken[size];
			tokens.toArray(address);
			
			WorkBook wb = sheet.getBook();
			for(int i = 0; i < size; ++i)
			{
				// Each token is cloned so the cached areas are separate objects from those in the
				// collected vector.
				address[i] = (RefToken) address[i].clone();
				Object[] reinfo = wb.getReference(address[i].nameIndex);
				// An area whose reference is missing or belongs to another workbook marks the name
				// non-simple, but the loop goes on cloning the remaining tokens.
				if(reinfo == null || wb != reinfo[0])
				{
					isSimpleAddress = (byte) -1;
					continue;
				}
				int[] ra = (int[]) reinfo[1];
				// The area is also non-simple when the first entry of its reference range is -1 or
				// differs from the second.
				if(ra[0] == -1 || ra[0] != ra[1])
				{
					isSimpleAddress = (byte) -1;
				}
			}
			
			// Only a pass in which no area failed promotes the flag from 0 to 1.
			if(isSimpleAddress != -1)
				isSimpleAddress = (byte) 1;
		}
		return address;
	}

	public int getAttrType()
	{
		return 0;
	}

	@Override
	public byte[] getBytes(AuxSheet as, int key)
	{
		// The record is the name bytes, then the sheet ID as 4 bytes, then the raw stack; a null
		// name or stack is skipped.
		ByteBuilder bb = new ByteBuilder();
		if(name!=null)
			bb.appendAll(Bytes.stringToBytes(name));
		byte[] sid=new byte[4];
		Bytes.putInt(sid, 0, sheetID);
		bb.appendAll(sid);
		if(reference!=null)
			bb.appendAll(reference);
		return bb.toByteArray();
	}

	public long getCompatibleIndex()
	{
		return -10000;
	}

	public long getDoorsObjectSize(int objVersion)
	{
		return 0;
	}

	@Override
	public int getDoorsObjectType()
	{
		return 3014656;
	}

	public int getInternalType()
	{
		return 3014656;
	}

	public String getName()
	{
		return name;
	}
	
	public String getRangeName()
	{
		return getName();
	}
	
	public int getRangeSheetID(WorkBook wb)
	{
		Sheet sheet = getStartSheet(wb.getSheet());
		return sheet != null ? sheet.getID() : -1;
	}


	public String getReferenceContants(WorkBook wb)
	{
		// Without a stack the text is empty, and without an active sheet only "=" is returned;
		// otherwise the stack is rendered relative to the active sheet's active cell.
		if(reference==null)
			return "";
		Sheet sheet = wb.getSheet();
		if(sheet != null)
		{
			int col=sheet.getActiveRow();
			int row=sheet.getActiveColumn();
			return FormulaText.byteStackToString(reference, sheet, col, row, true);
		}
		else
			return "=";
	}

	public Object getReferenceObject()
	{
		return getStack();
	}

	public int getSharedAttrIndex()
	{
		return 0;
	}
	public int getSheetID()
	{
		return sheetID;
	}

	public byte[] getStack()
	{
		return reference;
	}
	
	public Sheet getStartSheet(Sheet activeSheet)
	{
		getAddress(activeSheet);
		// Only the first area decides the start sheet, and an area with no sheet name gives null.
		if(address != null && address[0] != null && address[0].sheetName.length() != 0)
		{
			Sheet sheet = null;
			// An empty book name means the active sheet's workbook; otherwise the workbook is
			// looked up through DocumentManager by path plus name, and null results if it or the
			// sheet is not found.
			if(address[0].bookName.length() == 0)
				sheet = activeSheet.getBook().getSheet(address[0].sheetName);
			else
			{
				SheetContext book = DocumentManager.findBinderByName(address[0].bookPath + address[0].bookName);
				if(book != null)
				{
					WorkBook wb = book.getWorkBook();
					if(wb != null)
						sheet = wb.getSheet(address[0].sheetName);
				}
			}
			return sheet;
		}
		return null;
	}
	
	/**
	 * 判断地址是否相同
	 */
	public boolean isSameAddress(Sheet activeSheet, int firstRow, int firstCol, int lastRow, int lastCol)
	{
		// Matches only a simple name with at most one area on the active sheet. A lastRow or
		// lastCol of -1 stands for the first row or column, so an area with firstRow 2, firstCol 3
		// and both last values -1 equals the range (2, 3, 2, 3).
		if(isSimpleAddress(activeSheet) && address.length <= 1 && getStartSheet(activeSheet) == activeSheet
		   && address[0].firstRow == firstRow && address[0].firstCol == firstCol
		   && (address[0].lastRow != -1 ? address[0].lastRow : address[0].firstRow) == lastRow
		   && (address[0].lastCol != -1 ? address[0].lastCol : address[0].firstCol) == lastCol)
			return true;
		return false;
	}
	
	/**
	 * 判断名称是否相同
	 */
	public boolean isSameName(String name)
	{
		if(name == null)
			return false;
		
		// The first call compares half-width forms case-insensitively and records whether
		// conversion changes the stored name, which picks the method used by later calls.
		if(isSBCAndCase == (byte) 0)
		{
			String str = FormatSymbols.toHalfWidth(this.name);
			//当定义名称包含全角字符时，需要设置为2，
			// 后续采用需要忽略全角比较的方法进行名称对比
			isSBCAndCase = (byte) (str.equals(this.name) ? -1 : 2);
			return str.equalsIgnoreCase(FormatSymbols
					.toHalfWidth(name));
		}
		
		if(isSBCAndCase == (byte) 2)
			return FormatSymbols.equalsIgnoreWidth(this.name, name);
		else
			return this.name.equalsIgnoreCase(FormatSymbols.toHalfWidth(name));
	}
	

	
	public boolean isSimpleAddress(Sheet sheet)
	{
		getAddress(sheet);
		return isSimpleAddress == (byte) 1;
	}

	public boolean isSpecial() {
		return sheetID != -1;
	}

	@Override
	public void prepareMove(AuxSheet oldas, int type, AuxSheet newas, int type1,
			int startRow, int startCol)
	{
	}

	public long readContent(DataStream ds, long index, AuxSheet oldas, int version, int key)
	{
		return -1;
	}
	/**
	 * 重置isSimpleAddress标志，下次取地址时重新计算
	 */
	public void resetFalg(){
		// With the flag at 0, the next getAddress call recomputes the areas and reuses the old
		// array only if the count matches.
		this.isSimpleAddress=0;
	}

	/**
	 * 判断是否有相同的引用
	 */
	public boolean sameRef(Name name){
		//检测引用内容是否一样，保证引用地址一样
		return Arrays.equals(this.reference, name.reference);
	}

	public void setCompatibleIndex(long index)
	{
	}
	
	public void setName(WorkBook wb, String name)
	{
		ParseDefinedName nm = null;
		try {
			// Text that does not parse is ignored and leaves the name and sheet ID unchanged.
			nm = new ParseDefinedName(name);
		} catch (Exception e) {
			return;
		}
		String sheetName = nm.getSheetName();
		
		// For a sheet-qualified name the ID of the first sheet whose name matches exactly is
		// taken; with no match, or with no qualifier, the previous sheet ID stays.
		if(sheetName != null)
		{//说明为局部名称
			
			Vector<Sheet> sheets = wb.getSheetVector();
			int size = sheets.size();
			Sheet sheet = null;
			for(int i = 0; i < size; i++)
			{
				sheet = sheets.get(i);
				String sn = sheet.getName();
				if(sheetName.equals(sn))
				{
					sheetID = sheet.getID();
					break;
				}
			}
		}
	
		this.name=nm.getDefinedName();
		// Resetting the width flag makes the next isSameName call reassess the new text.
		isSBCAndCase = (byte) 0;
	}
	
	public void setName(String name)
	{
		this.name = name;
		isSBCAndCase = (byte)0;
	}

	public boolean setName(String oldName, String newName)
	{
		boolean success = false;
		ParseDefinedName nm = null;
		try {
			nm = new ParseDefinedName(newName);
		} catch (Exception e) {
			return success;
		}
		String sheetName = nm.getSheetName();
		// The new name is accepted only when it has no sheet qualifier or its qualifier equals
		// oldName; a parse failure also returns false.
		if(sheetName == null || sheetName.equals(oldName))
		{
			name = nm.getDefinedName();
			isSBCAndCase = (byte)0;
			success = true;
		}
		return success;
	}
	
	public void setNameOnly(String name)
	{
		setName(name);
	}

	public void setReferenceContants(WorkBook wb, String referenceStr)
	{
		setStack(NamedRangeManager.getNameStack(wb.getSheet(), referenceStr));
	}
	
	public void setReferenceContants(byte[] refStack)
	{
		setStack(refStack);
	}

	public void setReferenceObject(WorkBook wb, Object reference)
	{
		// A byte array is stored as given, a Formula contributes its stack, and anything else is
		// turned into text and parsed against the active sheet.
		if(reference instanceof byte[])
			this.reference=(byte[])reference;
		else if(reference instanceof Formula)
			this.reference = ((Formula) reference).getStack();
		else
			setReferenceContants(wb, reference.toString());
		isSimpleAddress = (byte) 0;
	}
	
	public void setSheetID(int id)
	{
		sheetID=id;
	}

	public void setStack(byte[] stack)
	{
		reference = stack;
		isSimpleAddress = (byte) 0;
	}

	public long writeContent(DataStream ds, AuxSheet as, int flag, int key)
	{
		return -1;
	}
}
