package emo.wp.funcs.pagenum;

import emo.sheet.AuxSheet;
import emo.sheet.DoorsObject;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;

public class PageNumberSetting implements DoorsObject {
	private boolean autoNumber = true;// 是否自动编号
	private boolean useHeadingNumber = false;// 是否采用章节号
	/**
	 * The formatter indexes the heading style table with this value and asks for numbering at
	 * level + 1.
	 */
	private int level = 0;// 章节号层次
	/**
	 * Index into NumberSeparators.VALUES; that separator goes between the heading number and the
	 * page number.
	 */
	private int separatorIndex = 0;// 间隔符序号
	private boolean restartNumbering = true;
	private int startValue = 1;
	private String formatString;
	
	/**
	 * 构造函数
	 */
	public PageNumberSetting() {
		formatString = " ".concat("\\* Arabic");
	}

	/**
	 * 设置章节号层次
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	public void beginWrite(AuxSheet sheet, int startIndex, int totalRow) {
		
	}
	/**
	 * 格式化串
	 */
	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}

	/**
	 * 是否自动编号
	 * The section's readers turn it off for a section with a title page (a first page of its own:
	 * the binary sprm 0x300A, WordprocessingML titlePg), the only flag of the setting they set there.
	 */
	public void setAutoNumber(boolean autoNumber) {
		this.autoNumber = autoNumber;
	}

	/**
	 * Whether the page numbers of the section are not numbered automatically (setAutoNumber(false):
	 * the readers' title-page sections), the one flag of the setting nothing else reads; a page
	 * field's layout (TextRun) then takes field state 2 instead of 1.
	 */
	public boolean isCustomFormat() {
		return !autoNumber;
	}

	/**
	 * 是否采用章节号
	 */
	public boolean isUseHeadingNumber() {
		return useHeadingNumber;
	}

	/**
	 * 获取章节号层次
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * 设置间隔符序号
	 */
	public void setSeparatorIndex(int separatorIndex) {
		this.separatorIndex = separatorIndex;
	}

	public void endWrite(AuxSheet sheet, int startIndex, int totalRow) {
		
	}
	
	/**
	 * 设置是否用章节编号 
	 */
	public void setUseHeadingNumber(boolean useHeadingNumber) {
		this.useHeadingNumber = useHeadingNumber;
	}

	/**
	 * 获取间隔符序号
	 */
	public int getSeparatorIndex() {
		return separatorIndex;
	}

	/**
	 * 设置restartnumbering的初始值
	 */
	public void setStartValue(int startValue) {
		this.startValue = startValue;
	}

	/**
	 * 设置是否开始新编号
	 */
	public void setRestartNumbering(boolean restartNumbering) {
		this.restartNumbering = restartNumbering;
	}

	/**
	 * Continuous numbering is the opposite of restarting at the start value.
	 */
	public void setContinuous(boolean continuous) {
		this.restartNumbering = !continuous;
	}

	/**
	 * 是否开始新编号
	 */
	public boolean isRestartNumbering() {
		return restartNumbering;
	}

	/**
	 * restartnumbering的初始值
	 */
	public int getStartValue() {
		return startValue;
	}

	@Override
	public void clear(AuxSheet sheet, int relativeSelf, int docSelf) {
		
	}

	@Override
	public DoorsObject clone(AuxSheet from, int relativeFrom, AuxSheet to,
			int relativeTo, int state) {
		return (PageNumberSetting) clone();
	}

	@Override
	public Object clone() {
		Object cloned = null;
		try {
			cloned = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return cloned;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o instanceof PageNumberSetting) {
			PageNumberSetting oo = (PageNumberSetting) o;
			if (oo.autoNumber != this.autoNumber) {
				return false;
			}
			if (oo.useHeadingNumber != this.useHeadingNumber) {
				return false;
			}
			if (oo.level != this.level) {
				return false;
			}
			if (oo.separatorIndex != this.separatorIndex) {
				return false;
			}
			if (oo.restartNumbering != this.restartNumbering) {
				return false;
			}
			if (oo.startValue != this.startValue) {
				return false;
			}
			// The same reference, including both null, counts as equal. A null string never equals
			// a non-null one.
			if (this.formatString == oo.formatString) {
				return true;
			}
			return this.formatString != null && this.formatString.equals(oo.formatString);
		}
		return false;
	}

	@Override
	public byte[] getBytes(AuxSheet sheet, int state) {
		beginWrite(sheet, -1, -1);
		ByteBuilder byteBuilder = new ByteBuilder();
		byteBuilder.advance(4);
		// The six fields are written as 4-byte ints in this fixed order, booleans as 1 or 0, so
		// the format string always starts at byte 24. Reordering or resizing any field shifts
		// every value after it.
		Bytes.putInt(byteBuilder.data, byteBuilder.size - 4,
				autoNumber ? 1 : 0);
		byteBuilder.advance(4);
		Bytes.putInt(byteBuilder.data, byteBuilder.size - 4,
				useHeadingNumber ? 1 : 0);
		byteBuilder.advance(4);
		Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, level);
		byteBuilder.advance(4);
		Bytes.putInt(byteBuilder.data, byteBuilder.size - 4,
				separatorIndex);
		byteBuilder.advance(4);
		Bytes.putInt(byteBuilder.data, byteBuilder.size - 4,
				restartNumbering ? 1 : 0);
		byteBuilder.advance(4);
		Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, startValue);
		// The format string goes last with no length in front, so it runs to the end of the array.
		// A null string leaves exactly 24 bytes.
		if (formatString != null) {
			byte[] formatBytes = Bytes.stringToBytes(formatString);
			byteBuilder.appendAll(formatBytes);
		}
		endWrite(sheet, -1, -1);
		return byteBuilder.toByteArray();
	}

	@Override
	public int getDoorsObjectType() {
		return 3997696;
	}

	@Override
	public void prepareMove(AuxSheet from, int relativeFrom, AuxSheet to,
			int relativeTo, int row, int count) {
		
	}
	
	public String getFormatString(){
		return formatString;
	}
}
