/*
 * Holds the settings for one sort: three sort-key indexes, a custom-list order number and a byte
 * of option flags, alongside the public sr, sc, rn and cn values. Bits 0–2 of the flag byte store
 * the inverse of the ascending flag for each key, bit 3 the header row, bit 4 match case, bit 5
 * orientation and bit 6 BiHua. setDoors saves the order and the flag byte into columns 3 and 4 of
 * a row, and the AuxSheet constructor reads them back from the same columns.
 */
package emo.ss.model.funcs;

import emo.sheet.AuxSheet;
import emo.sheet.Copyable;
import emo.ss.model.WorkBook;

/**
 * 排序参数：三个排序键、自定义序列及按位存放的其他选项
 */
public class SortData implements Copyable {
	public int sr, sc, rn, cn;
	/**
	 * order is the custom-list order number, and other packs the boolean options as bits 0–6 that
	 * setOther writes.
	 */
	private int index1, index2, index3, order;
	private byte other;
	/**门值在FC的行索引*/
	private int doorsRow;

	public SortData() {

	}

	public SortData(int sr, int sc, int rn, int cn, int index1, int index2, int index3, int order, byte other) {
		this.sr = sr;
		this.sc = sc;
		this.rn = rn;
		this.cn = cn;
		this.index1 = index1;
		this.index2 = index2;
		this.index3 = index3;
		this.order = order;
		this.other = other;
	}


	/**
	 * 将门值中的内容转换成SortData
	 */
	public SortData(AuxSheet model, int r) {
		// Only columns 3 and 4 of the row are read, cast to Integer and Byte, so both cells must
		// hold those types; the three key indexes stay at 0.
		this.doorsRow = r;
		Object[] rowObject = model.getRowObject(r);//获取到索引行的'FC'数据源中的数据
		this.order = (Integer) rowObject[3];//自定义排序的序号
		this.other = (Byte) rowObject[4];
	}

	public static SortData londContent(AuxSheet model, int r) {
		return new SortData(model, r);
	}

	/**
	 * For example, pos 4 with b true ORs in 0x10, and with b false ANDs with ~0x10. The result is
	 * narrowed back to the byte, so positions 0–6 fit.
	 */
	private void setOther(int pos, boolean b) {
		if (b) {
			other |= (1 << pos);// 将1的二进制向左移pos位
		} else {
			other &= ~(1 << pos);
		}
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

	/**
	 * Resets every flag and blanks the two stored cells, but keeps doorsRow.
	 */
	public void dispost(AuxSheet model) {
		other = 0;
		model.setCellObjectForFC(doorsRow, 3, null);
		model.setCellObjectForFC(doorsRow, 4, null);
	}

	public int getCustomListOrder() {
		return order;
	}

	public boolean getMatchCase() {
		return ((other >> 4) & 1) == 1;
	}

	/**
	 * 获得排序选项：自定义序列、匹配大小写、方向
	 */
	public int[] getOptions() {
		// Returns the raw bits, so other = 0x30 yields {order, 1, 1}.
		return new int[]{order,  ((other >> 4) & 1), ((other >> 5) & 1)};
	}

	/**
	 * Returns true when bit 0 is clear, because setOrder1 stores the negation of its argument.
	 */
	public boolean getOrder1() {
		return (other & 1) == 0;
	}

	public boolean getOrder2() {
		return ((other >> 1) & 1) == 0;
	}

	public boolean getOrder3() {
		return ((other >> 2) & 1) == 0;
	}

	public boolean getOrientation() {
		return ((other >> 5) & 1) == 1;
	}

	/**
	 * 获取其他参数：列索引1、是否递增 1、列索引2、是否递增2、列索引3、是否递增3、是否有标题行
	 */
	public int[] getParameters() {
		// The order entries are raw bits, so 0 means ascending. For example, other = 0b1010 gives
		// {index1, 0, index2, 1, index3, 0, 1}.
		return new int[]{index1, other & 1, index2, ((other >> 1) & 1), index3, ((other >> 2) & 1), ((other >> 3) & 1)};
	}

	public int getSortKey1() {
		return index1;
	}

	public int getSortKey2() {
		return index2;
	}

	public int getSortKey3() {
		return index3;
	}

	public boolean hasRowHeader() {
		return ((other >> 3) & 1) != 0;
	}

	public boolean isBiHua() {
		return ((other >> 6) & 1) == 1;
	}

	public void setBiHua(boolean b) {
		setOther(6, b);
	}

	public void setCustomListOrder(int i) {
		order = i;
	}

	/**
	 * On the first call the row is created with order and other in slots 3 and 4, and the returned
	 * row is kept. Later calls update those two cells in that same row.
	 */
	public int setDoors(WorkBook book, int r) {
		if (doorsRow == 0) {
			doorsRow = book.setDoorsRowObject(r, new Object[]{null, null, null, order, other});
		} else {
			book.setDoorsUnit(r, doorsRow, 3, order, 1);
			book.setDoorsUnit(r, doorsRow, 4, other, 1);
		}

		return doorsRow;
	}

	public void setMatchCase(boolean booleanValue) {
		setOther(4, booleanValue);
	}

	public void setOrder1(boolean b) {
		setOther(0, !b);
	}

	public void setOrder2(boolean b) {
		setOther(1, !b);
	}

	public void setOrder3(boolean b) {
		setOther(2, !b);
	}

	public void setOrientation(boolean b) {
		setOther(5, b);
	}

	public void setRowHeader(boolean b) {
		setOther(3, b);
	}

	public void setSortKey1(int i) {
		index1 = i;
	}

	public void setSortKey2(int i) {
		index2 = i;
	}

	public void setSortKey3(int i) {
		index3 = i;
	}
}
