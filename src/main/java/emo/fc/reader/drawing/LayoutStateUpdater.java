/*
 * Reads the sub-records of one shape's container from a record stream and writes what they hold
 * into the shape and into SheetFormatHelper's static caches. parseObjectRecords reads each 8-byte
 * header and dispatches on its type: image or media lookup (3009), picture flags (3011 via
 * applyPictureFlags), animation data (4081 via readCellAttributes, which uses applyStyleCode) and
 * action settings (4083 via updateCellObject). currentShape is set at the start of each
 * parseObjectRecords call and read by the helpers. cellIndex is taken from a 4082 header and read
 * by the 4083 records that follow it, so that order matters.
 */
package emo.fc.reader.drawing;

import emo.log.ErrorLog;

import com.android.java.awt.Color;
import emo.draw.shape.ShapeObject;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.b.ppt.RtfBodyReader;
import emo.fc.b.ppt.SheetFormatHelper;
import emo.pg.layout2.Table;
import emo.pg.render.AnimatedShape;
import emo.pg.render.CellAttribute;
import emo.pg.render.ImageElement;
import emo.pg.render.MediaElement;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class LayoutStateUpdater
{
	/**
	 * Static, so it is shared by all instances: it holds the second byte of the last 3011 record,
	 * and setInput resets it to -1.
	 */
	protected static int lastValue = -1;
	/**
	 * Instance value of the last 4082 header; 0 sends a following 4083 to the primary action
	 * setting, any other value to the extra one.
	 */
	private int cellIndex;
	private RecordReader stream;
	private ShapeObject currentShape;
	
	/**
	 * Goes through setInput so that cellIndex and lastValue start reset.
	 */
	protected LayoutStateUpdater(RecordReader source)
	{
		setInput(source);
	}
	/**
	 * 重置解析过程中的临时变量
	 */
	private void reset()
	{
		cellIndex = 0;
		lastValue = -1;
	}

	/**
	 * 读取 4081 记录中的动画属性，并保存到 SheetFormatHelper 的缓存中。
	 */
	private void readCellAttributes(int recLen, int user, Table table)
	{
		// Index 0 is set from option bit 0x0004, index 1 from bit 0x0001, and index 2 from
		// imageType; the array is stored in byteCache under user.
		byte[] objData = new byte[3];

		AuxSheet doc = table.getDocument4().getSheet();
		AnimatedShape curAni = new AnimatedShape(doc);

		int recordEnd = stream.getPosition();

		int colorIndex;

		// 解析颜色
		int r = stream.readByte() & 0xff;
		int g = stream.readByte() & 0xff;
		int b = stream.readByte() & 0xff;
		colorIndex = (int) stream.readByte() & 0xff;

		// 0xfe takes the colour from the three bytes just read; 7 leaves mode and palette
		// unchanged; any other value is used as a palette index with mode 0.
		if (colorIndex == 0xfe)
		{
			curAni.setPaletteIndex(-1);
			curAni.setMode(1);
			Color color = new Color(r, g, b);
			curAni.setColor(color.getRGB());
		}
		else if (colorIndex != 7)
		{
			curAni.setMode(0);
			curAni.setPaletteIndex((int) colorIndex);
		}
		// 解析动画样式
		short options = stream.readShort();
		if ((options & 0x0004) == 0x0004)
		{
			curAni.setAutoReverse(true);
			objData[0] = 1;
		}
		if ((options & 0x0001) == 0x0001)
		{
			curAni.setCentered(true);
			objData[1] = 1;
		}
		// Bit 0 is shifted out, so 0x0004 and 0x0005 both give 2 (loop 2), while 0x000c gives 6
		// (loop 0); 0x0400 below can still override this to 1.
		if (((options & 0x000f) >> 1) == 2)
		{
			curAni.setLoop(2);
		}
		else
		{
			curAni.setLoop(0);
		}
		// 0x0400 (synchronous): the effect starts with the previous one, loop 1 as the OOXML
		// reader sets for a withEffect node (0 on click, 2 after the previous).
		if ((options & 0x0400) == 0x0400)
		{
			curAni.setLoop(1);
		}

		if ((options & 0x1000) == 0x1000)
			curAni.setFitted(true);
		else
			curAni.setFitted(false);

		// Two bytes that are not used.
		stream.skip(2);
		// 播放动画后的隐藏操作
		int hideAttr = stream.readInt();
		// A zero id, or no headerAttrs table, gives repeat 0; otherwise the shape is listed in
		// formatNameList under the name stored for that id.
		if (hideAttr == 0 || SheetFormatHelper.headerAttrs == null)
			curAni.setRepeat(0);
		else
		{
			String hideObj = (String) SheetFormatHelper.headerAttrs.get(hideAttr);
			if (hideObj != null)
			{
				SheetFormatHelper.formatNameList = SheetFormatHelper.
						addToIndexList(curAni, hideObj, SheetFormatHelper.
								formatNameList);
			}
			else
				curAni.setRepeat(0);
		}
		int playSpeed = stream.readInt();
		// Integer.MAX_VALUE means no value; the value is applied only when loop is 2, in
		// milliseconds, so 1500 becomes a start of 1.5.
		if (playSpeed != Integer.MAX_VALUE)
		{
			if (curAni.getLoop() == 2)
				curAni.setStart((float) playSpeed / 1000);
		}
		int textLevel = stream.readUShort();
		int nodeType = stream.readUShort();
		// The count of slides the effect plays across (the OOXML reader's p:cMediaNode numSld).
		if (nodeType != 0)
			curAni.setEndSlides(nodeType);
		int imageType = stream.readUByte();
		// 没有形状，或形状类型不符且 imageType 为 0 时忽略此属性
		if (currentShape != null)
		{
			int type = currentShape.getShapeType();
			// Shape types 5, 6 and 12 keep the record even when imageType is 0.
			if (imageType == 0 && type != 5 && type != 6 && type != 12)
				return;
		}
		else if (currentShape == null && imageType == 0)
			return;

		// 将记录保存
		if (SheetFormatHelper.byteCache == null)
			SheetFormatHelper.byteCache = new HashMap<>();
		objData[2] = (byte) imageType;
		// A later record with the same user key replaces the earlier array.
		SheetFormatHelper.byteCache.put(user, objData);

		// Maps 1 to -1 and anything above 1 to 0; 0 stays 0.
		if (imageType == 1)
			imageType = -1;
		else if (imageType > 1)
			imageType = 0;
		curAni.setTextIndex(imageType);

		// Default speed preset; applyStyleCode lowers it to 0 only for build type 12 with style
		// 27.
		curAni.setSpeedPreset(4);

		// Java evaluates arguments left to right, so the first byte is the build type and the
		// second the style.
		applyStyleCode(curAni, stream.readUByte(), stream.readUByte());

		int graphAniId = stream.readUByte();
		// The mode here depends on colorIndex too: graphAniId 2 with colorIndex 7 gives mode 4,
		// but with a palette index the mode stays 0.
		if (graphAniId == 0 && colorIndex == 0xfe )
			curAni.setMode(2);
		else if (graphAniId == 2 && (colorIndex == 0xfe || colorIndex == 7))
			curAni.setMode(4);
		else if (graphAniId == 3 && colorIndex == 0xfe)
			curAni.setMode(3);

		curAni.setSpread(stream.readByte());
		curAni.setTimeShift(user);

		stream.seek(recordEnd + recLen); // reposition

		// Effects are keyed by text level, and maxRowIndex records the highest level used.
		if (SheetFormatHelper.pendingCellInfos == null)
			SheetFormatHelper.pendingCellInfos = new HashMap<>();
		// On a taken slot, move up to the next free textLevel; with 3 and 4 taken, level 3 is
		// stored at 5 and maxRowIndex becomes at least 5.
		while (SheetFormatHelper.pendingCellInfos.get(textLevel) != null)
			++textLevel;
		if (textLevel > SheetFormatHelper.maxRowIndex) 
			SheetFormatHelper.maxRowIndex = textLevel;
		SheetFormatHelper.pendingCellInfos.put(textLevel, curAni);
	}

	/*
	 * 根据类型和样式码设置动画的类型和变体。
	 */
	private void applyStyleCode(AnimatedShape curAni, int buildType, int style)
	{
		// Build types 3 and 8 keep the variant equal to the raw style; build types without a case
		// (4, 6, 7, above 14) get style 3 and variant 0.
		int animationStyle = 3;
		int variant = style;
		switch (buildType)
		{
		case 0:
			variant = 0;
			animationStyle = 2;
			break;
		case 1:
			animationStyle = 16;
			variant = 0;
			break;
		case 2:
			if (style == 0)
			{
				animationStyle = 0;
				variant = 1;
			}
			else
			{
				animationStyle = 0;
				variant = 0;
			}
			break;
		case 3:
			animationStyle = 10;
			break;
		case 5:
			animationStyle = 17;
			variant = 0;
			break;
		case 8:
			animationStyle = 15;
			break;
		case 9:
			if (style == 4)
			{
				animationStyle = 6;
				variant = 1;
			}
			else if (style == 5)
			{
				animationStyle = 6;
				variant = 3;
			}
			else if (style == 6)
			{
				animationStyle = 6;
				variant = 0;
			}
			else
			{
				variant = 2;
				animationStyle = 6;
			}
			break;
		case 10:
			if (style == 0)
			{
				animationStyle = 1;
				variant = 2;
			}
			else if (style == 1)
			{
				animationStyle = 1;
				variant = 0;
			}
			else if (style == 2)
			{
				animationStyle = 1;
				variant = 1;
			}
			else
			{
				animationStyle = 1;
				variant = 3;
			}
			break;
		case 11:
			if (style == 0)
			{
				animationStyle = 4;
				variant = 1;
			}
			else
			{
				animationStyle = 4;
				variant = 0;
			}
			break;
		case 12:
			// Style ranges choose the effect group: 0–7 give 3, 8–11 give 11, 12–15 give 5, 16–21
			// give 29 and 22–26 give 27; for example style 13 gives 5 with variant 3, and styles
			// above 28 give 0 and 0.
			if (style >= 0 && style <= 7)
			{
				animationStyle = 3;
				if (style == 0)
					variant = 1;
				else if (style == 1)
				{
					variant = 3;
				}
				else if (style == 2)
				{
					variant = 2;
				}
				else if (style == 3)
				{
					variant = 0;
				}
				else if (style == 4)
				{
					variant = 6;
				}
				else if (style == 5)
				{
					variant = 7;
				}
				else if (style == 6)
				{
					variant = 4;
				}
				else if (style == 7)
				{
					variant = 5;
				}
			}
			else if (style >= 8 && style <= 11)
			{
				animationStyle = 11;
				if (style == 8)
					variant = 1;
				else if (style == 9)
				{
					variant = 0;
				}
				else if (style == 10)
				{
					variant = 2;
				}
				else if (style == 11)
				{
					variant = 3;
				}
			}
			else if (style >= 12 && style <= 15)
			{
				animationStyle = 5;
				if (style == 12)
					variant = 1;
				else if (style == 13)
				{
					variant = 3;
				}
				else if (style == 14)
				{
					variant = 2;
				}
				else if (style == 15)
				{
					variant = 0;
				}
			}
			else if (style >= 16 && style <= 21)
			{
				animationStyle = 29;
				if (style == 16)
					variant = 0;
				else if (style == 17)
				{
					variant = 2;
				}
				else if (style == 18)
				{
					variant = 3;
				}
				else if (style == 19)
				{
					variant = 5;
				}
				else if (style == 20)
				{
					variant = 1;
				}
				else if (style == 21)
				{
					variant = 4;
				}
			}
			else if (style >= 22 && style <= 26)
			{
				animationStyle = 27;
				if (style == 22)
					variant = 0;
				else if (style == 23)
					variant = 2;
				else if (style == 24)
					variant = 4;
				else if (style == 25)
					variant = 3;
				else if (style == 26)
					variant = 1;
			}
			else if (style == 27)
			{
				animationStyle = 49;
				curAni.setSpeedPreset(0);
				variant = 0;
			}
			else if (style == 28)
			{
				animationStyle = 44;
				variant = 0;
			}
			else
			{
				variant = 0;
				animationStyle = 0;
			}
			break;
		case 13:
			// Styles 0 and 2 give 22; every other style gives 31.
			if (style != 0 && style != 2)
				animationStyle = 31;
			else
				animationStyle = 22;
			variant = 0;
			break;
		case 14:
			animationStyle = 12;
			variant = 0;
			break;
		default:
			variant = 0;
			break;
		}
		// For shape types 5 and 6 the switch result is discarded: text index -1, type 4 with id 0,
		// and no variant is set.
		if (currentShape != null)
		{
			int type = currentShape.getShapeType();
			if (type == 5 || type == 6)
			{
				curAni.setTextIndex(-1);
				curAni.setTypeAndId(4, 0);
				return;
			}
		}
		curAni.setTypeAndId(0, animationStyle);
		curAni.setVariant(variant);
	}

	/**
	 * 用新的属性CellObject替换Shape原有的属性CellObject，Shape缺少的另一个属性CellObject会被创建。
	 */
	private void updateCellObject(boolean isZero, CellAttribute cellAtt, RtfBodyReader reader)
	{
		// Integer.MAX_VALUE is the "no attribute" value, so the old cell object of kind 29 is
		// deleted only when one exists.
		int l = Integer.MAX_VALUE;
		if (isZero)
			l = currentShape.getActionSettingIndex();
		else
			l = currentShape.getExtraActionSettingIndex();

		// delete original CellObject
		if (l != Integer.MAX_VALUE)
			currentShape.getSheet().delCellObject(29, l);

		if (isZero)
		{
			currentShape.setActionSetting(cellAtt);
			// Read again after the set, so l is the index of the new attribute and becomes the key
			// used in tabsetHolder below.
			l = currentShape.getActionSettingIndex();
			int ssId = cellAtt.getTargetIndex();
			// 添加SS id
			if (ssId >= 0 && ssId != Integer.MAX_VALUE)
				currentShape.setOthers32728(ssId); // the link index, as SheetFormatHelper.updateCellSpan
		} else
		{
			currentShape.setExtraActionSetting(cellAtt);
			l = currentShape.getExtraActionSettingIndex();
		}
		// Records which object counter the new attribute's index belongs to.
		if (reader.hasObjectRef)
		{
			if (reader.tabsetHolder == null)
				reader.tabsetHolder = new AttrSet();
			reader.tabsetHolder.put(l, Integer.valueOf(reader.objectCounter));
		}

		// 如果Shape没有另一个属性CellObject，给它创建一个
		if (isZero && currentShape.getExtraActionSettingIndex() == Integer.MAX_VALUE)
		{
			currentShape.setExtraActionSetting(new CellAttribute(currentShape.getSheet(), 1));
		}
		else if (!isZero && currentShape.getActionSettingIndex() == Integer.MAX_VALUE)
		{
			currentShape.setActionSetting(new CellAttribute(currentShape.getSheet(), 0));
		}
	}

	private void applyPictureFlags(int[] aniValue, int pictureType, int user, ArrayList curParaList, BorderCodes borderCode, Table table)
	{
        // For fill pattern 75, pictureIndex is 1-based into curParaList; an entry is either a name
        // or an array whose first element is the name, and anything else gives "null_text".
        if (aniValue[1] == 75) {
            Object item = null;
            if (borderCode.pictureIndex > 0 && curParaList != null && curParaList.size() >= borderCode.pictureIndex) {
                item = curParaList.get(borderCode.pictureIndex - 1);
            }
            String imageName = item instanceof String ? (String) item
                    : item instanceof Object[] ? (String) ((Object[]) item)[0] : "null_text";
            // 图片文件不存在时恢复为默认填充
            File file = new File(imageName);
            // When the file is absent and no picture data exists, types 13–18 fall back to fill
            // mode 1 and pattern 1, and cell object 48 is dropped.
            if (!file.exists() && borderCode.pictureData == null) {
                if (pictureType >= 13 && pictureType <= 18) {
                    aniValue[0] = 1;
                    aniValue[1] = 1;
                    currentShape.setFillMode(aniValue[0]);
                    currentShape.setFillPattern(aniValue[1]);
                    currentShape.getSheet().delCellObject(48, currentShape.getEditorIndex());
                }
            }
        }
        // Above border level 6, the record is ignored unless the border type is 3 and the picture
        // type is 21.
        if (borderCode.borderLevel > 6 && pictureType > 0) {
            if (borderCode.borderType != 3 || pictureType != 21)
                return;
            else
                pictureType = 21;
        }
		// && binds before ||, so this runs either for fills other than 75 and 201 outside fill
		// mode 2, or for fill 75 with picture type 22.
		if ((aniValue[1] != 75) && (aniValue[1] != 201)
				&& (aniValue[0] != 2)
				|| ((aniValue[1] == 75) && (pictureType == 22)))
		{
			int type;
			// Mostly identity: 4 becomes 10, 5 to 10 each shift down by one (5 gives 4), 11 gives
			// 4 on a table of type 3, and 23 gives 0.
			if (pictureType == 1)
				type = 1;
			else if (pictureType == 2)
				type = 2;
			else if (pictureType == 3)
				type = 3;
			else if (pictureType == 4)
				type = 10;
			else if (pictureType == 5)
				type = 4;
			else if (pictureType == 6)
				type = 5;
			else if (pictureType == 7)
				type = 6;
			else if (pictureType == 8)
				type = 7;
			else if (pictureType == 9)
				type = 8;
			else if (pictureType == 10)
				type = 9;
			else if (pictureType == 11)
			{
				type = 11;

				if (table.getTypeCode() == 3)
					type = 4;
			}
			else if (pictureType == 12)
				type = 12;
			else if (pictureType == 13)
				type = 13;
			else if (pictureType == 14)
				type = 14;
			else if (pictureType == 15)
				type = 15;
			else if (pictureType == 16)
				type = 16;
			else if (pictureType == 17)
				type = 17;
			else if (pictureType == 18)
				type = 18;
			else if (pictureType == 20)
				type = 20;
			else if (pictureType == 21)
				type = 21;
			else if (pictureType == 22)
				type = 22;
			else if (pictureType == 23)
				type = 0;
			else if (pictureType == 24)
				type = 24;
			else
				type = pictureType;

			if (currentShape != null && !currentShape.isTypeTwentyTwo())
			{
				currentShape.setOther16021(user);
				currentShape.setOthers16002(type); // the placeholder kind (getSmallValue), as ShapeImporter sets a placeholder's phType
			}
		}
	}

	/**
	 * <p>
	 * Dispatch the record in the input stream.
	 * </p>
	 * @param recLen 数据记录的length
	 * @return 3009 记录中读取的值，没有该记录时为 -1
	 */
	protected int parseObjectRecords(Table table, RtfBodyReader reader, ShapeObject shape, int[] aniValue, int recLen, ArrayList curParaList, BorderCodes patchCode)
	{
		currentShape = shape;

		// End of the container, where the final seek lands the stream.
		int num = stream.getPosition() + recLen;
		int pos;  //记录的类型
		int wholeRecType = -1;
		int flags; //缓存记录的一部分数据或标志位，反复利用
		int len;
		do
		{
			// The low 4 bits are the record version and the upper 12 bits the instance; 0x001F
			// gives version 0xF and instance 1.
			int ver = stream.readUShort();
			int rec = ver & 0xf;
			ver = (ver & 0xfff0) >> 4;
			pos = stream.readUShort();
			len = stream.readInt();
			int start = stream.getPosition();
			// Header bytes are subtracted here; version 0x0F records that are not skipped leave
			// their body in place, so the loop reads their child records next.
			recLen -= 8;
			switch (pos) {
				case 3009: {
					wholeRecType = stream.readInt();
					// The stored value is either an ImageElement or an Integer key into
					// headerAttrs that gives a sound file name.
					if (SheetFormatHelper.italicAttrs != null) {
						Object symbol = SheetFormatHelper.italicAttrs.get(wholeRecType);
						if (symbol instanceof ImageElement) {
							ImageElement imageAttr = (ImageElement) symbol;
							if (imageAttr.hasContent()) {
								shape.getSheet().delCellObject(48, shape.getEditorIndex());
								shape.setContent(imageAttr);
							}
						} else if (symbol instanceof Integer && SheetFormatHelper.headerAttrs != null) {
							Object fName = SheetFormatHelper.headerAttrs.get((Integer) symbol);
							if (fName instanceof String) {
								MediaElement ma = new MediaElement();
								ma.setContentKind(5);
								ma.setEmbeddedSound(false);
								// If loading fails, the file name is still set, the error is
								// logged and the media is still attached.
								try {
									ma.loadFrom((String) fName, false);
								} catch (Exception e2) {
									ma.setFileName((String) fName);
									ErrorLog.log(e2);
								}
								shape.getSheet().delCellObject(48, shape.getEditorIndex());
								shape.setMediaElement(ma);
							}
						}
					}
					recLen -= len;
					stream.skip(len - 4);
					break;
				}
				case 3035: {
					flags = (int) stream.readByte();

					if (flags == 1)
						shape.setAttrIntA(SheetFormatHelper.hasPendingCells ? 0 : 1);
					recLen -= len;
					stream.skip(len - 1);
					break;
				}
				case 3011:
				{
					// Reads an int and two bytes, six in all, hence the len - 6 skip.
					int user = stream.readInt();
					int picType = stream.readUByte();
					lastValue = stream.readUByte();
					applyPictureFlags(aniValue, picType, user, curParaList, patchCode, table);
					recLen -= len;
					stream.skip(len - 6);
					break;
				}
				case 4081:
				{
					// Bit 1 of aniValue[3] turns off animation reading; aniValue[2] is the user
					// key.
					if (!BiffUtil.isBitSet(aniValue[3], 1))
						readCellAttributes(len, aniValue[2], table);
					recLen -= len;
					stream.seek(start + len);
					break;
				}
				case 4082:
				{
					cellIndex = ver;
					if (rec != 0x0f)
					{
						recLen -= len;
						stream.skip(len);
					}
					break;
				}
				case 4083:
				{
					CellAttribute cellAtt = null;

					if (shape != null)
					{
						// Reading is bounded by the end of this record's body.
						cellAtt = reader.readObjectAt(shape.getSheet(), cellIndex, start + len, start + len);
					}

					if (cellAtt != null)
					{
						if (cellIndex == 0)
							updateCellObject(true, cellAtt, reader);
						else
							updateCellObject(false, cellAtt, reader);
					}
					recLen -= len;
					stream.seek(start + len);
					break;
				}
				case 4116: // 4116
				{
					if (rec != 0x0f)
					{
						recLen -= len;
						stream.skip(len);
					}
					break;
				}
				case 5003: // 5003
				{
					if (rec != 0x0f)
					{
						reader.readAltPendingValues(); // the tag's StyleTextProp9 (4012): bullet pictures and auto numbers per paragraph
						recLen -= len;
						stream.seek(start + len);
					}
					break;
				}
				default:
				{
					if (rec != 0x0f)
					{
						recLen -= len;
						stream.skip(len);
					}
					break;
				}
			}
		} while (recLen > 0);
		// The final seek makes the stream end after the whole container, whatever the children
		// consumed.
		this.stream.seek(num);
		return wholeRecType;
	}
	
	protected void setInput(RecordReader source)
	{
		this.stream = source;
		// Resets the per-stream state, including the shared static lastValue.
		reset();
	}
}
