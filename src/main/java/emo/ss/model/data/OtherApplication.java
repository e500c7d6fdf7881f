/*
 * Records a link to another application sheet as a sheet type, a sheet ID and an application
 * index, all plain ints that change and setAppSheetID can overwrite in place. getBytes writes the
 * three values in that order. getAppName finds the display name by matching the sheet ID and index
 * against the rows of the context's cell grid.
 */
package emo.ss.model.data;

import emo.file.storage.DataStream;
import emo.sheet.AuxSheet;
import emo.sheet.Copyable;
import emo.sheet.DoorsObject;
import emo.sheet.SheetContext;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;

public class OtherApplication implements Copyable, DoorsObject
{
	private int type;//类型
	private int id;//所属的工作表ID
	private int index;//应用的ID
	
	public OtherApplication()
	{
	}
	
	public OtherApplication(int type, int id)
	{
		this.type = type;
		this.id = id;
	}
	
	public OtherApplication(int type, int id, int index)
	{
		this.type = type;
		this.id = id;
		this.index = index;
	}
	
	public void adjustAfterOpen(AuxSheet oldas, int saveType, int pageversion)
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

	public void change(int id, int index)//强制修改
	{
		this.id = id;
		this.index = index;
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
		// Starting from this means a failed super.clone returns the same instance rather than
		// null.
		Object obj = this;
		try {
			obj = super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return obj;
	}

	public int getAttrType()
	{
		return 0;
	}

	@Override
	public byte[] getBytes(AuxSheet as, int key)
	{
		// The values are appended in the order type, id, index, each written as a 4-byte int.
		ByteBuilder bb = new ByteBuilder();
		byte[] t = new byte[4];
		Bytes.putInt(t, 0, type);
		bb.appendAll(t);
		Bytes.putInt(t, 0, id);
		bb.appendAll(t);
		Bytes.putInt(t, 0, index);
		bb.appendAll(t);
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
		return 3080192;
	}

	public int getInternalType()
	{
		return 3080192;
	}

	public int getShareIndex()//获取数据记录的ID
	{
		return index;
	}

	public int getSharedAttrIndex()
	{
		return 0;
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

	public void setCompatibleIndex(long index)
	{
	}

	public long writeContent(DataStream ds, AuxSheet as, int flag, int key)
	{
		return -1;
	}

	public int getAppSheetType()//获取跳转的工作表类型
	{
		return type;
	}
	public int getAppSheetID()//获取跳转的工作表ID
	{
		return id;
	}
	public void setAppSheetID(int id){
		this.id=id;
	}
	
	public String getAppName(SheetContext sc)//获取跳转应用的名称
	{
		Object[][] so = sc.getCellGrid();
		if (so != null)
		{
			// These locals shadow the fields: sheetID holds the field id and id holds index.
			int sheetID = id;
			int id = index;
			Object[] oa;
			int[] ia;
			for (int i = 0; i < so.length; i++) {
				oa = so[i];
				ia = (int[]) oa[0];
				// Each grid row carries an int[] at position 0 whose entry 2 is compared with the
				// sheet ID and entry 0 with the index. For example, index 5 on sheet 1 matches a
				// row whose int[] starts with 5 and has 1 at entry 2, and the String at row
				// position 2 is returned.
				if(sheetID == ia[2] && id == ia[0])
				{
					return (String) oa[2];
				}
			}
		}
		// No grid, or no matching row, yields an empty string.
		return "";
	}
}
