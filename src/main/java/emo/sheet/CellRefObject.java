/*
 * Holds a column and a list of row indices that point at cell objects in an auxiliary sheet, and
 * carries those cells along when the holder is cleared, cloned, moved or turned into bytes. Clones
 * get their own index array. Both clone and prepareMove replace each index with the row the cell
 * gets in the destination sheet.
 */
package emo.sheet;

import emo.cell.attr.CellAttrUtil;
import emo.draw.shape.ShapeObject;
import emo.storage.ByteBuilder;

public final class CellRefObject implements DoorsObject {

	private int column;
	private int[] rowIndices;

	public CellRefObject(){
		//默认为空
		column = -1;
	}
	
	public CellRefObject(int column, int[] rowIndices){
		this.column = column;
		this.rowIndices = rowIndices;
	}
	
	public void setColumn(int column){
		this.column = column;
	}
	
	public void setRowIndices(int[] rowIndices){
		this.rowIndices = rowIndices;
	}
	
	public int[] getRowIndices(){
		return rowIndices;
	}

	/**
	 * 清除对象
	 */
	public void clear(AuxSheet as, int rc, int md) {
		if (rowIndices != null) {
			AuxSheet auxsheet = as.getAuxSheet();
			for (int i = 0, len = rowIndices.length; i < len; i++) {
				CellOps.clearCellObject(auxsheet, column, rowIndices[i], -1);
			}
		}
	}

	/**
	 * 进行拷贝到目标表中去
	 * @param as 数据来源表
	 * @param rc 数据来源地址
	 * @param target 拷贝目的表
	 * @param dest 拷贝目的地址
	 * @param md 拷贝标志
	 * @return
	 */
	public DoorsObject clone(AuxSheet as, int rc, AuxSheet target, int dest, int md) {
		CellRefObject o = (CellRefObject)clone();
		// With flag 3, the clone keeps the source indices as they are.
		if (rowIndices != null && AbstractAttr.getFlag(md) != 3) {
			AuxSheet src = as.getAuxSheet();
			AuxSheet dst = target.getAuxSheet();
			int len = rowIndices.length;
			boolean modify = false;
			for (int i = 0; i < len; i++){
				boolean continue_it = false;
				// 图形被排除在拷贝之外时（组合图形中任一子图形被排除亦然），引用置为-1
				if (AbstractAttr.isSheetChartAutoshapeClone(md) && column == 49){
					ShapeObject shape = (ShapeObject)src.getCellObject(column, rowIndices[i]);
					if (shape != null){
						if (shape.isCloneExcluded()){
							// continue_it skips the copy for this index; modify records that some
							// index was set to -1, which triggers the rebuild through copyCompact
							// below.
							modify |= continue_it = true;
							o.rowIndices[i] = -1;
						} else if (shape.isGroup()){
							ShapeObject[] group = shape.getChildShapes();
							if (group != null) {
								for (int k = 0, end = group.length; k < end; ++k) {
									if (group[k] != null && group[k].isCloneExcluded()) {
										modify |= continue_it = true;
										o.rowIndices[i] = -1;
										break;
									}
								}
							}
						}
					}
				}
				if (!continue_it){
					// The clone's index becomes the row the copied cell gets in dst.
					o.rowIndices[i] = CellOps.copyCellAcrossSheets(src, column, rowIndices[i], dst, column, -1, md);
				}
			}
			if (modify){
				o.setRowIndices(CellAttrUtil.copyCompact(o.getRowIndices()));
			}
		}
		return o;
	}
	
	/**
	 * 源表与目的表不同时，将引用的单元格对象移到目的表中
	 * @param as 源表
	 * @param rc 源地址
	 * @param as0 目的表
	 */
	public void prepareMove(AuxSheet as, int rc, AuxSheet as0, int md, int md2, int md3) {
		// Within one sheet the indices stay valid, so nothing moves; otherwise each index is
		// rewritten in place with the cell's new row in the destination.
		if (rowIndices != null && as != as0) {
			AuxSheet src = as.getAuxSheet();
			AuxSheet dst = as0.getAuxSheet();
			for (int i = 0, len = rowIndices.length; i < len; i++) {
				rowIndices[i] = 
					CellOps.moveCellBetweenSheets(src, column, rowIndices[i], dst, column, -1, -1, -1);
			}
		}	
	}

	public Object clone(){
		try{
			CellRefObject o = (CellRefObject)super.clone();
			// A separate index array keeps later rewrites on the clone from reaching this object.
			if(rowIndices != null)o.setRowIndices((int[])rowIndices.clone());
			return o;
		}catch(CloneNotSupportedException e){
			CellRefObject o = new CellRefObject();
			o.setColumn(column);
			if(rowIndices != null)o.setRowIndices((int[])rowIndices.clone());
			return o;
		}
	}
	
	public byte[] getBytes(AuxSheet as, int rc) {
		if(column >= 0 && rowIndices != null){
			byte[] bts = null;
			ByteBuilder out = new ByteBuilder();
			AuxSheet auxsheet = as.getAuxSheet();
			int len = rowIndices.length;
            // Cell values are written in index order into one buffer.
            for(int i = 0; i < len; ++i){
                Object obj = auxsheet.getCellObject(column, rowIndices[i]);
				CellOps.writeCellValue(obj, auxsheet, out, rc);
            }
            bts = out.toByteArray();
			return bts;
		}
		return null;
	}
	
	public int getDoorsObjectType() {
		return 5111808;
	}
}
