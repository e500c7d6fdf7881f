/*
 * Returns the auxiliary sheet with id 15, taken from the system binder for the primary range and
 * from the null binder for the secondary one; null when that binder is absent.
 */
package emo.sheet;

public class RangeFactory
{
	public static final RangeFactory INSTANCE = new RangeFactory();
	
	// 参数未使用，始终取系统文档中编号为15的表
	private AuxSheet getRange(int sys) {
		SheetContext binder = DocumentManager.getSystemBinder();
		return binder != null ? binder.getSheet(15) : null;
	}
	
	public AuxSheet getPrimaryRange() {
		return INSTANCE.getRange(1000);
	}
	
	public AuxSheet getSecondaryRange() {
		SheetContext binder = DocumentManager.getNullBinder();
		return binder != null ? binder.getSheet(15) : null;
	}

}
