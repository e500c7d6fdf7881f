package emo.fc.layout;

import com.android.java.awt.Color;
import emo.common.config.defaults.DefaultConsts;
import emo.fc.attr.AttributeSet2;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.ss.model.ShareObject;
import emo.wp.model.Tracker;
import java.util.ArrayList;

public class AttributeParser {
	/**
	 * Only format type 8 is decoded; any other type returns the empty array without touching the
	 * shared attributes.
	 */
	private static short[] readCellFormat(int formatType, byte[] data, int offset, AttributeSet2 attrSet, int leadingDirection) {
		if(formatType != 8) { //只处理类型8的数据
			return DefaultConsts.EMPTY_DATA;
		}
		Color shadeColor = null; //边框的颜色
		// Byte 3 equal to 0xff means no color, so null is passed on as the border color.
		if((data[offset + 3] & 0xff) != 0xff) { //需要设置边框的颜色才有效
			shadeColor = new Color(data[offset] & 0xff, data[offset + 1] & 0xff, data[offset + 2] & 0xff);
		}
		CellInfo.attrs.setBorderColor(shadeColor); //将边框的颜色设为对应的值
		// Width is stored in eighths of a unit, e.g. a byte of 12 gives 1.5.
		float width = (data[offset + 4] & 0xff) / 8f; //边框线宽度
		int code = data[offset + 5] & 0xff;
		int shadeCode = mapCodeValue(code);//边框的样式，多于27种线型的线宽是0.5
		// Line styles above 27, except 0xff, are forced to width 0.5 and style 0, overriding the
		// values set above.
		if(code > 27 && code != 0xff ) { //3.0不存在此边框样式
			width = 0.5f;
			shadeCode = 0;
		}
		CellInfo.attrs.setBorderWidth(width); //将边框线宽设为对应的值
		CellInfo.attrs.setBorderStyle(shadeCode); //将边框的样式设为对应的值
		int flags = data[offset + 6] & 0xff;
		// The low 5 bits (0 to 31) hold the spacing value; bit 0x20 is the auto flag checked
		// below.
		if(leadingDirection == 1) { //左空
			attrSet.setSpaceScale(flags & 31);
		}
		else if(leadingDirection == 2) { // 左缩进
			attrSet.setKerning(flags & 31);
		}
		else if(leadingDirection == 3) { //右空
			attrSet.setIndentScale(flags & 31);
		}
		else if(leadingDirection == 4) { // 右缩进
			attrSet.setLeading(flags & 31);
		}
		if((flags & 0x20) != 0) {
			attrSet.setAutoHyphen(true); //设置自动连字符
		}
		short[] cellFormat = CellInfo.attrs.getData(); //获取属性数据
		// CellInfo.attrs is shared static state, so it must be reset after reading or the next
		// caller inherits these values.
		CellInfo.attrs.reset();
		return cellFormat;
	}

	/**
	 * 取得线线的样式数据
	 * @param attrSet 段落属性
	 * @param data 线的数据，3.0的话最少4字节，7.0的话最少7字节
	 * @param offset data的偏移量
	 * @param version 版本号，4表示3.0格式
	 * @param leadingDirection 内空类型 LEFT_SPACE(1),LEFT_INDENT(2), RIGHT_SPACE(3), RIGHT_INDENT(4)
	 * @return 边框的值的数组
	 */
	public static short[] readCellBorder(AttributeSet2 attrSet, byte[] data, int offset, int version, int leadingDirection) {
		// The existing tab stops are copied into the shared attributes so the new spacing value is
		// merged with them; cloning keeps the attrSet array itself unchanged.
		short[] chData = attrSet.getTabStops();
		if (chData.length > 0) {
			CellInfo.attrs.setData(chData.clone());
		}
		float width; //边框线宽
		Color shadeColor;//边框的颜色
		int code; //边框的样式
		int leading;
		boolean autoSpacing = false;
		if (version == 4) {//3.0格式：+ 0 宽度，+ 1 样式，+ 2 调色板索引，+ 3 内空
			width = (data[offset] & 0xff) / 8f;
			code = data[offset + 1] & 0xff;
			shadeColor = getPaletteColor(data[offset + 2] & 0xff);
			autoSpacing = (data[offset + 3] & 0x20) == 0x20;
			leading = data[offset + 3] & 0x1f;
		}
		else { //7.0格式：+ 0 颜色，+ 4 宽度，+ 5 样式，+ 6 内空
			shadeColor = readRgbColor(data, offset);
			width = (data[offset + 4] & 0xff) / 8f; //边框线宽
			code = data[offset + 5] & 0xff;
			autoSpacing = (data[offset + 6] & 0x20) == 0x20;
			leading = data[offset + 6] & 0x1f; //内空
		}
		
		// A zero width means no border; nothing is stored for it.
		if(width <= 0) {
			return DefaultConsts.EMPTY_DATA;
		}
		
		if (autoSpacing){
			CellInfo.attrs.setAutoHyphen(true);//设置自动内空
		}
		
		if (leading >= 0){
			if(leadingDirection == 1) {
				CellInfo.attrs.setSpaceScale(leading);
			}
			else if(leadingDirection == 2) {  //左缩进
				CellInfo.attrs.setKerning(leading);
			}
			else if(leadingDirection == 3) {
				CellInfo.attrs.setIndentScale(leading);
			}
			else if(leadingDirection == 4) { //右缩进
				CellInfo.attrs.setLeading(leading);
			}
		}
		
		// The spacing values go to the field data and are cleared before the border values are
		// built, so the returned array holds border values only.
		attrSet.setFieldData(CellInfo.attrs.getData());
		CellInfo.attrs.reset();
		
		int shadeCode = mapCodeValue(code); //边框的样式
		CellInfo.attrs.setBorderStyle(shadeCode); //将边框的样式设为对应的值
		
		if (data[offset + 3] == -1) { //颜色标志为0xff时不设颜色
			shadeColor = null;
		}
		
		CellInfo.attrs.setBorderColor(shadeColor); //将边框的颜色设为对应的值
		CellInfo.attrs.setBorderWidth(width); //将边框线宽设为对应的值
		short[] cellFormat = CellInfo.attrs.getData(); //获取属性数据
		CellInfo.attrs.reset();
		return cellFormat;
	}

	/**
	 * 转换4.0文件线的样式数据
	 * @param data 线的数据
	 * @param offset data的偏移量
	 * @param attrSet 段落属性，主要是空行缩进相关的信息
	 * @param type 内空类型 左空(1), 左缩进(2), 右空(3), 右缩进(4)
	 * @return 边框的值的数组
	 */
	private static short[] readBorderStyle(byte[] data, int offset, AttributeSet2 attrSet, int type) {
		float width = (data[offset] & 0xff) / 8f; //边框线宽
		int code = data[offset + 1] & 0xff;
		int shadeCode = mapCodeValue(code);
		//边框线型如果大于27种且不为255时，则框线大小认为0.5
		if(code > 27 && code != 0xff) { 
			width = 0.5f;
			shadeCode = 0;
		}
		CellInfo.attrs.setBorderWidth(width); //将边框线宽设为对应的值
		CellInfo.attrs.setBorderStyle(shadeCode);
		int dto = data[offset + 2] & 0xff; //边框颜色
		// Only palette indices 0 to 16, except 8, set a color; otherwise no border color is set.
		if(dto >= 0 && dto <= 16 && dto != 8) { // 如果有效就从调色板中获取颜色值
			CellInfo.attrs.setBorderColor(CellAttrUtil.PALETTE[dto]);
		}
		int dto2 = data[offset + 3] & 0xff;
		if(type == 1) {
			attrSet.setSpaceScale(dto2 & 31);
		}
		else if(type == 2) { // 左缩进
			attrSet.setKerning(dto2 & 31);
		}
		else if(type == 3) { //右空
			attrSet.setIndentScale(dto2 & 31);
		}
		else if(type == 4) { // 右缩进
			attrSet.setLeading(dto2 & 31);
		}
		if((dto2 & 0x20) != 0) {
			attrSet.setAutoHyphen(true);
		}
		short[] arrCh = CellInfo.attrs.getData();
		CellInfo.attrs.reset();
		return arrCh;
	}

	/**
	 * 取得单个汉字的宽度，该宽度是按比例缩放之后的。
	 * @return 单个汉字宽度
	 */
	protected static float getCharWidth() {
		// Width is twice the character spacing plus size times zoom, e.g. spacing 1, size 10 and
		// zoom 1.0 give 12; a negative result becomes 0.
		float result = CellInfo.metrics.getCharSpace(CellInfo.font.fontIds[0]) * 2; //字距
		result += CellInfo.font.size * CellInfo.metrics.getCharZoom(CellInfo.font.fontIds[0]); //字宽
		return result > 0 ? result : 0f;
	}

	/**
	 * 通过调色板的索引获取调色板的颜色
	 * @param index 调色板上的索引
	 * @return 该索引的颜色
	 */
	public static Color getPaletteColor(int index) {
		int color = index;
		// Indices outside 0 to 16 fall back to palette entry 0.
		if(index < 0 || index > 16) {
			color = 0;
		}
		return CellAttrUtil.PALETTE[color];
	}

	/**
	 * 读取颜色属性，设置前景色、背景色和底纹样式
	 * @param attrSet 段落属性
	 * @param data 需要转换颜色数据的数组
	 * @param offset data的偏移坐标
	 * @param specialPattern 数据的类型，0x4866为4.0格式的调色板索引，0xca71为7.0格式的RGB数据
	 */
	public static void readColorAttr(AttributeSet2 attrSet, byte[] data, int offset, int specialPattern) {
		Color backgroundColor; //后景色
		Color foregroundColor ; //前景色
		// If specialPattern matches neither format, -1 is passed to remapIndex.
		int pattern = -1;
		short[] chs = attrSet.getMarkData();
		if (chs != null) {
			CellInfo.attrs.setData(chs.clone());
		}
		if(specialPattern == 0x4866) { //4.0格式转换过来的颜色数据
			// The 16 bits hold foreground index (bits 0-4), background index (5-9) and pattern
			// (10-15); e.g. 0x0C23 gives 3, 1 and 3.
			pattern = BiffUtil.toChar(data[offset], data[offset + 1]);
			int index = pattern & 0x1f; //前景底纹的颜色
			foregroundColor = null;
			// A 5-bit index can reach 31; values above 16 leave the color null.
			if(!(index < 0 || index > 16)) {
				foregroundColor = CellAttrUtil.PALETTE[index]; //前景色
			}
			index = (pattern >> 5) & 0x1f; //背景底纹的颜色
			backgroundColor = null;
			if(!(index < 0 || index > 16)) {
				backgroundColor = CellAttrUtil.PALETTE[index]; //后景色
			}
			pattern = pattern >> 10 & 0x3f; //底纹样式
			CellInfo.attrs.setForeground(foregroundColor); //前景色
			CellInfo.attrs.setBackground(backgroundColor); //后景色
		}
		else if(specialPattern == 0xca71) { //7.0格式的RGB颜色数据
			int index = offset;
			int foreRed = data[index++] & 0xff;
			int foreGreen = data[index++] & 0xff;
			int foreBlue = data[index++] & 0xff; //前景色
			// Read as a signed byte; any nonzero value means the color is absent.
			int fc = data[index++]; // 前景色是否有色，0才有色
			int backRed = data[index++] & 0xff;
			int backGreen = data[index++] & 0xff;
			int backBlue = data[index++] & 0xff; //后景色
			int bc = data[index++]; // 背景色是否有色，0才有色

			pattern = BiffUtil.toInt(data[index++], data[index++]); //底纹样式
			if(fc == 0) {
				foregroundColor = ShareObject.getColor(foreRed, foreGreen, foreBlue);
			}
			else {
				foregroundColor = null;
			}
			if(bc == 0) {
				backgroundColor = ShareObject.getColor(backRed, backGreen, backBlue);
			}
			else {
				backgroundColor = null;
			}
			CellInfo.attrs.setForeground(foregroundColor); //前景色
			CellInfo.attrs.setBackground(backgroundColor); //后景色
		}
		CellInfo.attrs.setPattern(remapIndex(pattern));
		attrSet.setGroupData(CellInfo.attrs.getData());
		CellInfo.attrs.reset();
	}

	// 作者名称表
	protected static String[] names;

	protected static boolean charTracked;

	protected static short authorIndex;

	protected static long date;

	protected static boolean dirty;

	protected static IntList entryTable;

	protected static ArrayList<Long> dates;

	protected static boolean dirty2;

	protected static IntList currentStyle;

	protected static ArrayList<Long> extraDates;

	protected static ArrayList<Long> revisionTimes;

	private static ArrayList<short[]> cachedBuffers;

	private static void applyRevisions(AttributeSet2 attrSet) {
        // 启用文档的跟踪修订功能
        CellInfo.trackChanges = true;
        int[] fileAuthorColors = CellAttrUtil.DEFAULT_REVISIONS;
        // Every author index below is checked against this length, so names must hold at least one
        // entry for the fallback to index 0.
        int length2 = names.length;

        if (charTracked) {
        	int nameIndex = 0;
        	if (authorIndex >= 0 && authorIndex < names.length) {
        		nameIndex = authorIndex;
        	}
            fileAuthorColors = CellInfo.document.getTracker().addRevision(false, fileAuthorColors, names[nameIndex], 1,
                                date);
        }
        if (dirty) {
                int length = entryTable.size();
                int size = dates.size();
                // A single 0 date is added so that the fallback dates.get(0) works; size still
                // holds the old count, so every entry then uses it.
                if (size <= 0) {
                	dates.add(0L);
                }
                // An empty entry table still records one revision for the first author.
                if (length == 0) {
                	entryTable.add(0);
                	length = 1;
                }

                for (int i = 0; i < length; i++) {
                        int cei = entryTable.get(i);

                        Tracker tracker = CellInfo.document.getTracker();
                        String[] names1 = names;
                        if (cei >= length2 || cei < 0) { //作者索引超出范围时使用第一个作者
                                cei = 0;
                        }
                        fileAuthorColors = tracker.addRevision(false, fileAuthorColors, names1[cei], 2,
                                        dates.get(i >= size ? 0 : i));
                }
        }
        if (dirty2) {
                int length = currentStyle.size();
                int size = extraDates.size();
                if (size <= 0) {
                	extraDates.add(0L);
                }

                for (int i = 0; i < length; i++) {
                        int cei = currentStyle.get(i);
                        Tracker tracker = CellInfo.document.getTracker();
                        String[] names1 = names;
                        if (cei >= length2 || cei < 0) {
                                cei = 0;
                        }
                        fileAuthorColors = tracker.addRevision(false, fileAuthorColors, names1[cei], 12,
                                        extraDates.get(i >= size ? 0 : i));
                        // cachedBuffers needs at least as many entries as currentStyle.
                        attrSet.put(16362, CellInfo.styleTable.addStyle(cachedBuffers.get(i), 268435470));
                }
        }
        if (fileAuthorColors.length > 0) {
                attrSet.setIntArray(fileAuthorColors);
        }
        // 复位
        charTracked = false;
        // All collected state is cleared so the next paragraph starts without revisions.
        authorIndex = -1;
        date = 0L;
        dirty = false;
        entryTable.clear();
        dates.clear();
        dirty2 = false;
        currentStyle.clear();
        extraDates.clear();
        cachedBuffers.clear();
	}

}
