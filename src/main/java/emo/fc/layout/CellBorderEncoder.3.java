package emo.fc.layout;

import com.android.java.awt.Color;
import emo.fc.attr.IntList;
import emo.fc.attr.SheetFormatUtils;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocElement;
import emo.text.style2.TextAttributes;
import emo.wp.model.AttrStyleManager;

import java.io.IOException;
import java.util.Vector;

public class CellBorderEncoder {
   protected int baseOffset;
   protected String fontName;
   protected int flags;
   protected int depth;
   protected boolean bidiFlag;
   protected TextAttributes currentAttrs;
   protected int flagValue;
   protected byte[] tempBuffer;
   protected byte[] buffer2;
   private RecordWriter borderWriter;
   private RecordBuilder columnLayout;
   private AttrStyleManager styleManager;
   private int initState;
   private int position;
   private byte[] buffer;
   private Vector<DocElement> items;
   private IntList codeMapA;
   private IntList codeMapC;
   private IntList codeMapD;
   private IntList codeMapE;
   private Vector<Boolean> flagList;
   private int gridInitState;
   private int halfPos;
   private byte[] bufferB;
   private Vector<DocElement> elements;
   private IntList elementMap;
   private IntList colBitsB;
   private IntList lengthMap;

   /**
    * Writes one border side at pos and returns the offset just past it. Sides are 0 left, 1 top, 2
    * right, 3 bottom. A null, empty or negative-width border writes the same fixed form as a
    * missing one.
    */
   private int encodeBorder(short[] attrs, short[] borderAttrs, int side, int pos, byte[] out, boolean flag) {
      int dval;
      if (borderAttrs != null && borderAttrs.length > 0) {
         float borderWidth = this.styleManager.getBorderWidth(borderAttrs);
         if (borderWidth < 0.0F) {
            dval = writeInt16(out, pos, this.mapLineCodeB(side));
            dval = writeInt32(out, dval, 0);
            dval = writeInt16(out, dval, this.mapLineCode(side));
            dval = writeByte(out, dval, 8);
            dval = writeInt32(out, dval, 255);
            dval = writeInt32(out, dval, 0);
         } else {
            int lineType = this.mapBorderType(this.styleManager.getBorderLineType(borderAttrs));
            Color borderColor = this.styleManager.getBorderColor(borderAttrs);
            float borderDistanceLeft = 0.0F;
            if (side == 0) {
               borderDistanceLeft = this.styleManager.getBorderDistanceLeft(attrs, true);
            } else if (side == 1) {
               borderDistanceLeft = this.styleManager.getBorderDistanceTop(attrs, true);
            } else if (side == 2) {
               borderDistanceLeft = this.styleManager.getBorderDistanceRight(attrs, true);
            } else if (side == 3) {
               borderDistanceLeft = this.styleManager.getBorderDistanceBottom(attrs, true);
            }

            // A negative distance falls back to 1 for top and bottom and 4 for left and right.
            if (borderDistanceLeft < 0.0F) {
               if (side == 1 || side == 3) {
                  borderDistanceLeft = 1.0F;
               } else {
                  borderDistanceLeft = 4.0F;
               }
            }

            byte lenB;
            if (borderColor != null) {
               dval = writeInt16(out, pos, this.mapLineCode(side));
               dval = writeByte(out, dval, 8);
               dval = writeByte(out, dval, borderColor.getRed());
               dval = writeByte(out, dval, borderColor.getGreen());
               dval = writeByte(out, dval, borderColor.getBlue());
               dval = writeByte(out, dval, 0);
               // Width is stored in eighths, truncated; 0.75 becomes 6.
               dval = writeByte(out, dval, (int) (borderWidth * 8.0F));
               dval = writeByte(out, dval, lineType);
               // The distance is rounded, so 4.4 becomes 4; the flag then sets bit 0x20, giving
               // 36.
               lenB = (byte)Math.round(borderDistanceLeft);
               if (flag) {
                  lenB = (byte)(lenB | 32);
               }

               dval = writeByte(out, dval, lenB);
               dval = writeByte(out, dval, 0);
               int paletteIdx = SheetFormatUtils.paletteIndexOf(borderColor);
               // The short form carries a palette index instead of RGB and is only added when the
               // colour has one.
               if (paletteIdx != -1) {
                  // palette-based copy of the same border
                  dval = writeInt16(out, dval, this.mapLineCodeB(side));
                  dval = writeByte(out, dval, (int) (borderWidth * 8.0F));
                  dval = writeByte(out, dval, lineType);
                  dval = writeByte(out, dval, paletteIdx);
                  dval = writeByte(out, dval, lenB);
               }
            } else {
               dval = writeInt16(out, pos, this.mapLineCode(side));
               dval = writeByte(out, dval, 8);
               dval = writeInt32(out, dval, 255);
               dval = writeByte(out, dval, (int) (borderWidth * 8.0F));
               dval = writeByte(out, dval, lineType);
               lenB = (byte)Math.round(borderDistanceLeft);
               if (flag) {
                  lenB = (byte)(lenB | 32);
               }

               dval = writeByte(out, dval, lenB);
               dval = writeByte(out, dval, 0);
               dval = writeInt16(out, dval, this.mapLineCodeB(side));
               dval = writeByte(out, dval, (int) (borderWidth * 8.0F));
               dval = writeByte(out, dval, lineType);
               // Without a colour, the short form uses palette index 0.
               dval = writeByte(out, dval, 0);
               dval = writeByte(out, dval, lenB);
            }
         }
      } else {
         dval = writeInt16(out, pos, this.mapLineCodeB(side));
         dval = writeInt32(out, dval, 0);
         dval = writeInt16(out, dval, this.mapLineCode(side));
         dval = writeByte(out, dval, 8);
         dval = writeInt32(out, dval, 255);
         dval = writeInt32(out, dval, 0);
      }

      return dval;
   }

   /**
    * Same page scheme as addItem, with baseOffset + 3 bytes per entry: a length byte, a 16-bit
    * dType and baseOffset bytes of buffer2.
    */
   private void addRow(int dType, DocElement element, boolean isSpecial, int len, int wtypeCode, int cdEtype, int rType, int axisType) {
      boolean isColumns = false;
      int dataLen = this.gridInitState + len;
      this.gridInitState = dataLen;
      if (isSpecial) {
         this.halfPos -= 3 + this.baseOffset;
         if (this.halfPos % 2 != 0) {
            --this.halfPos;
            ++this.gridInitState;
            isColumns = true;
         }
      }

      // page is full: flush it and place the entry on a fresh one
      if (this.gridInitState > 512) {
         this.flushAltBuffer();
         this.initAltBuffer(wtypeCode);
         if (isSpecial) {
            this.addRow(dType, element, isSpecial, len, wtypeCode, cdEtype, rType, axisType);
         } else {
            this.placeStyledParagraph(element, dType, wtypeCode, cdEtype, rType);
         }
      } else {
         if (isSpecial) {
            dataLen = this.halfPos;
            if (isColumns) {
               // When padding was added, the length byte sits one byte higher and holds
               // (baseOffset + 2) / 2. Otherwise it holds (baseOffset + 3) / 2; with baseOffset 5
               // that is 3 or 4.
               dataLen = writeByte(this.bufferB, dataLen + 1, (this.baseOffset + 2) / 2);
            } else {
               dataLen = writeByte(this.bufferB, dataLen, (this.baseOffset + 3) / 2);
            }

            dataLen = writeInt16(this.bufferB, dataLen, dType);
            writeBytes(this.bufferB, dataLen, this.buffer2, this.baseOffset);
            int mapIndex = this.halfPos / 2;
            // Types 11 and 14 are not recorded as reusable elements but still get an offset in
            // lengthMap.
            if (rType != 11 && rType != 14) {
               this.elements.addElement(element);
               this.elementMap.append(mapIndex);
            }

            this.lengthMap.append(mapIndex);
         } else {
            // A non-special row points at a previously stored element; axisType indexes
            // elementMap.
            int mapIndexc = this.elementMap.get(axisType);
            this.lengthMap.append(mapIndexc);
         }

         this.colBitsB.append(cdEtype);
      }

   }

   /**
    * Special entries are written downward from position while initState counts the bytes in use.
    * Each entry takes depth + 1 bytes and starts on an even offset; a padding byte counts toward
    * the 512-byte limit.
    */
   private void addItem(DocElement element, boolean isSpecial, int len, int wtypeCode, int cdEtype, int rType, int axisType) {
      this.initState += len;
      if (isSpecial) {
         this.position -= this.depth + 1;
         if (this.position % 2 != 0) {
            --this.position;
            ++this.initState;
         }
      }

      if (this.initState <= 512) {
         if (isSpecial) {
            int offset = writeByte(this.buffer, this.position, this.depth);
            writeBytes(this.buffer, offset, this.tempBuffer, this.depth);
            // Entries are referenced by word offset, i.e. position / 2.
            int mapIndex = this.position / 2;
            if (rType == 0) {
               this.items.addElement(element);
               this.codeMapA.append(mapIndex);
               this.codeMapE.append(this.flagValue);
               this.flagList.addElement(this.bidiFlag);
            }

            this.codeMapD.append(mapIndex);
         } else if (rType == 0) {
            // A non-special rType 0 entry reuses the offset of an earlier stored entry; axisType
            // indexes codeMapA.
            this.codeMapD.append(this.codeMapA.get(axisType));
         } else {
            this.codeMapD.append(this.position / 2);
         }

         this.codeMapC.append(cdEtype);
      } else {
         // page is full: flush it and place the entry on a fresh one
         this.flushBuffer();
         this.initBuffer(wtypeCode);
         if (isSpecial) {
            // The entry is retried on the fresh page, so its length is counted again from the new
            // state.
            this.addItem(element, isSpecial, len, wtypeCode, cdEtype, rType, axisType);
         } else {
            this.placeParagraph(element, wtypeCode, cdEtype, rType);
         }
      }

   }

   private void applyBorders(TextAttributes attrs) throws IOException {
      short[] pageBorder = null;
      int attrIndex = this.styleManager.getAttribute(attrs, 151);
      if (attrIndex >= 0) {
         pageBorder = (short[])this.styleManager.getObject(536870969, attrIndex);
      }

      if (pageBorder != null) {
         boolean hasShadow = this.styleManager.getBorderHasShadow(pageBorder);
         boolean inFront = this.styleManager.getBorderIsInFront(pageBorder);
         int distanceFrom = this.styleManager.getBorderDistanceFrom(pageBorder);
         boolean firstPage = this.styleManager.getBorderApplyToFirstPage(pageBorder);
         boolean otherPage = this.styleManager.getBorderApplyToOtherPage(pageBorder);
         // The paragraph flags go out before the four sides, which are written left, top, right,
         // bottom.
         this.borderWriter.writeParaFlags(inFront, distanceFrom, firstPage, otherPage);
         this.writeBorder(hasShadow, 0, attrs, pageBorder);
         this.writeBorder(hasShadow, 1, attrs, pageBorder);
         this.writeBorder(hasShadow, 2, attrs, pageBorder);
         this.writeBorder(hasShadow, 3, attrs, pageBorder);
      }

   }

   private void writeNotes(TextAttributes attrs, int noteMask, int sectionIndex) throws IOException {
      // Bit 1 of noteMask selects footnote settings and bit 2 endnote settings.
      if ((noteMask & 1) == 1) {
         int positionType = this.styleManager.getFootNotePositionType(attrs);
         int numberType = this.styleManager.getFootNoteNumberType(attrs);
         // Footnote number types outside 0..2 are treated as 0; endnote types are passed through
         // unchanged.
         if (numberType < 0 || numberType > 2) {
            numberType = 0;
         }

         int numberFormat = this.styleManager.getFootNoteNumberFormat(attrs);
         int beginNumber = this.styleManager.getFootNoteBeginNumber(attrs);
         // Only the first section's settings go to columnLayout; every section is written to
         // borderWriter.
         if (sectionIndex == 0) {
            this.columnLayout.setRangeBounds(positionType, numberType, numberFormat, beginNumber);
         }

         this.borderWriter.writeColumns(positionType, numberType, numberFormat, beginNumber);
      }

      if ((noteMask & 2) == 2) {
         int numberType = this.styleManager.getEndNoteNumberType(attrs);
         int numberFormat = this.styleManager.getEndNoteNumberFormat(attrs);
         int beginNumber = this.styleManager.getEndNoteBeginNumber(attrs);
         if (sectionIndex == 0) {
            this.columnLayout.setDisplayFlags(numberType, numberFormat, beginNumber);
         }

         this.borderWriter.writeFontRef(numberType, numberFormat, beginNumber);
      }

   }

   /**
    * Writes nothing when the section has no border on this side or its width is negative.
    */
   private void writeBorder(boolean hasShadow, int side, TextAttributes attrs, short[] pageBorder) throws IOException {
      float borderDistance = 0.0F;
      short[] sideBorder = null;
      switch(side) {
      case 0:
         sideBorder = this.styleManager.getSectLeftBorder(attrs);
         borderDistance = this.styleManager.getBorderDistanceLeft(pageBorder, false);
         break;
      case 1:
         sideBorder = this.styleManager.getSectAboveBorder(attrs);
         borderDistance = this.styleManager.getBorderDistanceTop(pageBorder, false);
         break;
      case 2:
         sideBorder = this.styleManager.getSectRightBorder(attrs);
         borderDistance = this.styleManager.getBorderDistanceRight(pageBorder, false);
         break;
      case 3:
         sideBorder = this.styleManager.getSectBelowBorder(attrs);
         borderDistance = this.styleManager.getBorderDistanceBottom(pageBorder, false);
      }

      if (sideBorder != null) {
         int lineType = this.styleManager.getBorderLineType(sideBorder);
         Color borderColor = this.styleManager.getBorderColor(sideBorder);
         float borderWidth = this.styleManager.getBorderWidth(sideBorder);
         boolean noBorder = borderWidth < 0.0F;
         if (!noBorder) {
            int mappedType = this.mapBorderType(lineType);
            this.borderWriter.writeCharFormat(side, hasShadow, mappedType, borderWidth, borderDistance, borderColor);
         }
      }

   }

   private boolean sameAttrs(DocElement first, DocElement second) {
      boolean same = false;
      // Two nulls count as equal; a single null never does.
      if (first == null && second == null) {
         same = true;
      } else if (first != null && second != null && first.getAttrsID() == second.getAttrsID()) {
         same = AttrStyleHelper.arraysEqual(first.getOtherAttr(), second.getOtherAttr());
      }

      return same;
   }

   private byte[] encodeTabStops(short[] tabStops, float[] clearedPositions, short[] baseTabStops) {
      int clearedCount;
      if (clearedPositions != null && clearedPositions.length > 0) {
         clearedCount = clearedPositions.length;
      } else {
         clearedCount = 0;
      }

      int missingCount = 0;
      int tabCount;
      int removedCount;
      float[] removedPositions;
      if (tabStops != null) {
         tabCount = AttrStyleHelper.countAttrEntries(tabStops);
         if (baseTabStops != null) {
            boolean found = false;
            removedCount = AttrStyleHelper.countAttrEntries(baseTabStops);
            float[] candidates = new float[removedCount];

            // collect the base tab positions that the new tab list no longer has
            for(int k = 0; k < removedCount; ++k) {
               float tabPos = AttrStyleHelper.getAttributeValue(baseTabStops, k);

               for(int m = 0; m < tabCount; ++m) {
                  if (tabPos == AttrStyleHelper.getAttributeValue(tabStops, m)) {
                     found = true;
                  }
               }

               if (found) {
                  found = false;
               } else {
                  candidates[missingCount] = tabPos;
                  ++missingCount;
               }
            }

            if (missingCount > 0) {
               removedPositions = new float[missingCount];
               System.arraycopy(candidates, 0, removedPositions, 0, missingCount);
            } else {
               removedPositions = null;
            }

            // An empty new tab list means every base position is deleted, not just the unmatched
            // ones.
            if (tabStops.length == 0) {
               removedPositions = new float[removedCount];

               for(int k = 0; k < removedCount; ++k) {
                  removedPositions[k] = AttrStyleHelper.getAttributeValue(baseTabStops, k);
               }
            } else {
               removedCount = missingCount;
            }
         } else {
            removedPositions = null;
            removedCount = 0;
         }
      } else {
         removedPositions = null;
         removedCount = 0;
         tabCount = 0;
      }

      byte[] result;
      if (clearedCount == 0 && tabCount == 0 && removedCount == 0) {
         result = null;
      } else {
         // Worst-case size: 5 header bytes (two code bytes, length, delete count, add count), 2
         // bytes per deleted position and 3 per added tab (2 position plus 1 type). The array is
         // trimmed to the bytes actually written before returning.
         byte[] data = new byte[tabCount * 3 + 5 + (clearedCount + removedCount) * 2];
         // two-byte property code, low byte first
         data[0] = 13;
         data[1] = -58;
         int offset = 4;
         float lastPos;
         if (clearedCount <= 0 && removedCount <= 0) {
            data[3] = 0;
            offset = 4;
            lastPos = 0.0F;
         } else {
            int deleteCount = 0;
            lastPos = 0.0F;

            for(int k = 0; k < clearedCount; ++k) {
               // Only a duplicate of the immediately preceding entry is dropped, so duplicates are
               // merged only when the list is ordered.
               if (k <= 0 || clearedPositions[k] != clearedPositions[k - 1]) {
                  // Positions are written as twentieths, low byte first; 36.0 becomes 720, written
                  // as 0xD0 then 0x02.
                  lastPos = clearedPositions[k] * 20.0F;
                  data[offset++] = (byte)((int)lastPos);
                  data[offset++] = (byte)((int)lastPos >> 8);
                  ++deleteCount;
               }
            }

            for(int k = 0; k < removedCount; ++k) {
               if (k <= 0 || removedPositions[k] != removedPositions[k - 1]) {
                  lastPos = removedPositions[k] * 20.0F;
                  data[offset++] = (byte)((int)lastPos);
                  data[offset++] = (byte)((int)lastPos >> 8);
                  ++deleteCount;
               }
            }

            data[3] = (byte)deleteCount;
         }

         int end;
         if (tabCount > 0) {
            float previous = 0.0F;
            IntList kept = new IntList();
            end = offset + 1;
            int k = 0;

            while(k < tabCount) {
               if (k <= 0) {
                  lastPos = previous;
               }

               float tabPos = 20.0F * AttrStyleHelper.getAttributeValue(tabStops, k);
               // The first tab is always kept; a later tab is skipped when its position equals the
               // previous tab's position.
               if (tabPos != lastPos || k <= 0) {
                  data[end++] = (byte)((int)tabPos);
                  data[end++] = (byte)((int)tabPos >> 8);
                  // The kept indices are stored so the type bytes below stay paired with the
                  // written positions.
                  kept.add(k);
               }

               ++k;
               previous = lastPos;
               lastPos = tabPos;
            }

            int keptCount = kept.size();
            data[offset] = (byte)keptCount;

            for(int n = 0; n < keptCount; ++n) {
               int index = kept.get(n);
               int tabType = AttrStyleHelper.getAttributeValueIndex(tabStops, index);
               int tabFlags = AttrStyleHelper.getAttributeFlags(tabStops, index);
               if (tabType == 4) {
                  tabType = 5;
               }

               // Type takes the upper bits and flags the low three; for example, type 1 with flags
               // 2 gives 10.
               data[end++] = (byte)(tabType << 3 | tabFlags);
            }
         } else {
            end = offset + 1;
            data[offset] = 0;
         }

         // The length byte counts everything after itself, so it excludes the two code bytes and
         // the length byte.
         data[2] = (byte)(end - 3);
         result = new byte[end];
         System.arraycopy(data, 0, result, 0, end);
      }

      return result;
   }
}
