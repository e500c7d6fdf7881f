package emo.fc.b.sheetexport;

import com.android.java.awt.Color;

import app.fc.BiffElement;
import emo.fc.attr.BiffUtil;
import emo.resource.strings.sheet.SheetResource;
import emo.i.effects.ShapeFillKit;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.wp.model.AttrStyleManager;
import java.io.IOException;

/**
 * Packs cell formats, fonts and per-cell records into int and byte layouts for the record writer.
 * fontData and windowRecord are scratch buffers overwritten by each build call, so one instance
 * cannot build two records at once.
 */
public class BiffStyleWriter
  implements BiffElement
{
  private static byte version;
  protected static String defaultFontName;
  private AttrSet styleTable;
  private AttrSet attrCache;
  private WorkBook workBook;
  private SheetData2 sharedAttrLib;
  private Sheet sheet;
  private AuxSheet cellData;
  private BiffRecordWriter recordWriter;
  private FormulaTokenWriter formulaCompiler;
  private AttrStyleManager styleManager;
  private DocumentModel docModel;
  private LibSet libSet;
  private DCellAttr cellAttr;
  /**
   * Slots hold, in order: height in twentieths, italic/strike flags, colour index, weight, script,
   * underline code and font name index.
   */
  private int[] fontData = new int[7];
  /**
   * Nine packed ints: the two leading values, protection flags, alignment, indent and difference
   * flags, border styles, colours, and the fill pattern and colours.
   */
  private int[] windowRecord = new int[9];

  private void buildXf(DCellAttr attr, int xfLineId, int format)
  {
    int leftIndent;
    this.windowRecord[0] = xfLineId;
    this.windowRecord[1] = format;
    this.windowRecord[2] = (attr.isApostrophe ? 1 : 0);
    // The apostrophe flag ends up at bit 3, locked is bit 0 and hidden is bit 1.
    this.windowRecord[2] <<= 3;
    if (attr.isLocked) {
      this.windowRecord[2] |= 1;
    }
    if ((attr.hasHidden) && (attr.isHidden))
      this.windowRecord[2] |= 2;
    int rotate;
    if (attr.orientation)
    {
      rotate = 255;
    }
    else
    {
      rotate = attr.degree;
      if (rotate < 0)
        rotate = 90 - rotate;
    }
    // Horizontal alignment takes bits 0-2, wrap is bit 3, vertical alignment starts at bit 4, and
    // add-indent is bit 7. The rotation is placed from bit 8 onward.
    this.windowRecord[3] = (attr.horAlign | (attr.isWrap ? 1 : 0) << 3 | 
      attr.verAlign << 4 | (
      attr.isAddIndent ? 1 : 0) << 7);
    this.windowRecord[3] |= rotate << 8;
    if (attr.hasLeftIndent)
      leftIndent = attr.leftIndent;
    else {
      leftIndent = 0;
    }
    // A negative indent is clamped to 0.
    if (leftIndent < 0) {
      leftIndent = 0;
    }
    int shrinkToFit = 0;
    int cellBorder = 0;
    int fillChanged = 0;
    int alignFlag = 0;
    int xfType = 0;
    int indent = leftIndent;
    // Flags marking which parts differ from the named cell style
    if ((attr.hasStyleName) && 
      (SheetResource.CELL_STYLE_NAME.equals(attr.styleName)))
    {
      // Only the built-in style name is compared against its cached attributes. Every other cell
      // leaves all difference flags at 0.
      Object obj = this.attrCache.get(BiffUtil.makeKey(0, 32, this.workBook.getStyleIndex(attr.styleName)));
      if (obj != null)
      {
        DCellAttr attrStyle = (DCellAttr)obj;
        try {
          if ((attr.hasFillEffect) && (attr.fillIndex != attrStyle.fillIndex)) {
            fillChanged = 1;
          }
          if ((attr.lbType != attrStyle.lbType) || (attr.rbType != attrStyle.rbType) || 
            (attr.tbType != attrStyle.tbType) || (attr.bbType != attrStyle.bbType) || 
            (attr.ltbType != attrStyle.ltbType) || (attr.rtbType != attrStyle.rtbType)) {
            cellBorder = 1;
          }
          if ((attr.numberFormat != null) && 
            (!attr.numberFormat.equals(attrStyle.numberFormat))) {
            shrinkToFit = 1;
          }
          if ((attr.horAlign != attrStyle.horAlign) || (attr.verAlign != attrStyle.verAlign) || 
            (attr.isWrap != attrStyle.isWrap) || 
            (attr.isFit != attrStyle.isFit) || (attr.leftIndent != attrStyle.leftIndent) || 
            (attr.degree != attrStyle.degree)) {
            alignFlag = 1;
          }
          if ((attr.asianame.equals(attrStyle.asianame)) && (attr.enname.equals(attrStyle.enname)) && 
            (attr.size == attrStyle.size) && (attr.underLineType == attrStyle.underLineType) && 
            (attr.delLineType == attrStyle.delLineType) && (attr.supSub == attrStyle.supSub) && 
            (attr.style == attrStyle.style)) {
            xfType = 0;
          }
          else {
            xfType = 1;
          }
        } catch (Exception localException) {
        }
      }
    }
    // The indent goes into the low bits without shifting. Bit 4 is fit, bit 10 is a number-format
    // difference, bit 11 is a font difference, bit 12 is an alignment difference, bit 13 is a
    // border difference and bit 14 is a fill difference.
    this.windowRecord[4] = ((attr.isFit ? 1 : 0) << 4 | indent | shrinkToFit << 10 | xfType << 11 | 
      alignFlag << 12 | cellBorder << 13 | fillChanged << 14);

    int leftLColor = 0;
    int leftStyle = 0;
    if ((attr.hasLeftB) && (attr.lbType != -1))
    {
      leftStyle = FormatUtils.toBorderLineStyle(attr.lbType, attr.lbWidth);
      // A border with no colour falls back to index 64.
      leftLColor = attr.lbColor != null ? findColorIndex(attr.lbColor.getRGB()) : 64;
    }

    int rightLColor = 0;
    int rightStyle = 0;
    if ((attr.hasRightB) && (attr.rbType != -1))
    {
      rightStyle = FormatUtils.toBorderLineStyle(attr.rbType, attr.rbWidth);
      rightLColor = attr.rbColor != null ? findColorIndex(attr.rbColor.getRGB()) : 64;
    }

    int topLColor = 0;
    int topStyle = 0;
    if ((attr.hasTopB) && (attr.tbType != -1))
    {
      topStyle = FormatUtils.toBorderLineStyle(attr.tbType, attr.tbWidth);
      topLColor = attr.tbColor != null ? findColorIndex(attr.tbColor.getRGB()) : 64;
    }

    int bottomLColor = 0;
    int bottomStyle = 0;
    if ((attr.hasBottomB) && (attr.bbType != -1))
    {
      bottomStyle = FormatUtils.toBorderLineStyle(attr.bbType, attr.bbWidth);
      bottomLColor = attr.bbColor != null ? findColorIndex(attr.bbColor.getRGB()) : 64;
    }
    // Each side's line style takes 4 bits: left, then right, top and bottom.
    this.windowRecord[5] = (leftStyle | rightStyle << 4 | topStyle << 8 | bottomStyle << 12);

    int diagLColor = 0;
    int diagStyle = 0;
    int diagType = 0;
    if ((attr.hasRTopB) && (attr.rtbType != -1) && (attr.hasLTopB) && (attr.ltbType != -1))
    {
      // Both diagonals share one line style in the record
      int style = attr.ltbType;
      int style2 = attr.rtbType;
      float space = attr.ltbWidth;
      float space2 = attr.rtbWidth;
      // Both diagonals share one style and one width. If the left-top type is 7 or less, the
      // right-top side takes its type and width. If both types are above 7, the type becomes 7 and
      // the width comes from the left-top side when that is at most 1.5. The colour always comes
      // from the left-top side.
      if (style > 7) {
        if (style2 > 7) {
          if ((space2 - 1.5D <= 0.001D) && (space - 1.5D <= 0.001D))
          {
            space2 = space;
            style2 = 7;
          }
          else
          {
            if (!(space2 - 1.5D <= 0.001D)) space2 = 0.0F;
            if (space - 1.5D <= 0.001D) {
              space2 = space; style2 = 7;
            }
            else {
              style2 = 7;
            }
          }
        }
      } else {
        space2 = space;
        style2 = style;
      }

      diagStyle = FormatUtils.toBorderLineStyle(style2, space2);
      diagLColor = attr.ltbColor != null ? findColorIndex(attr.ltbColor.getRGB()) : 64;
      diagType = 3;
    }
    else if ((attr.hasRTopB) && (attr.rtbType != -1))
    {
      diagType = 2;
      diagStyle = FormatUtils.toBorderLineStyle(attr.rtbType, attr.rtbWidth);
      diagLColor = attr.rtbColor != null ? findColorIndex(attr.rtbColor.getRGB()) : 64;
    }
    else if ((attr.hasLTopB) && (attr.ltbType != -1))
    {
      diagType = 1;
      diagStyle = FormatUtils.toBorderLineStyle(attr.ltbType, attr.ltbWidth);
      diagLColor = attr.ltbColor != null ? findColorIndex(attr.ltbColor.getRGB()) : 64;
    }
    // The left colour takes bits 0-6 and the right colour bits 7-13. The diagonal type uses bit 14
    // upward, where 1 is left-top only, 2 is right-top only and 3 is both.
    this.windowRecord[6] = (leftLColor | rightLColor << 7 | diagType << 14);

    int frgndLColor = 64;
    int bkgndLColor = 65;
    int bkgndPattern = 0;
    int fillIndex = attr.fillIndex;
    Color color = null;
    if (ShapeFillKit.hasFill(this.sharedAttrLib, 268435479, fillIndex))
    {
      int fillType = ShapeFillKit.getFillType(this.sharedAttrLib, 268435479, fillIndex);
      if (fillType == -1)
      {
        color = ShapeFillKit.getSolidColor(this.sharedAttrLib, 268435479, fillIndex);
        if (color != null) {
          frgndLColor = findColorIndex(color.getRGB());
          bkgndLColor = 64;
          bkgndPattern = 1;
        }
      }
      else if (fillType == 0)
      {
        int textureType = ShapeFillKit.getTextureType(this.sharedAttrLib, 268435479, fillIndex);
        // Texture types 0 and 1 are flattened to a solid fill in the texture colour. Type 2 resets
        // to no pattern.
        if ((textureType == 0) || (textureType == 1))
        {
          Color frgndColor = ShapeFillKit.getTextureColor(this.sharedAttrLib, 268435479, fillIndex);
          frgndLColor = findColorIndex(frgndColor.getRGB());
          bkgndLColor = 64;
          bkgndPattern = 1;
        }
        else if (textureType == 2)
        {
          frgndLColor = 64;
          bkgndLColor = 65;
          bkgndPattern = 0;
        }
      }
      else if (fillType == 2)
      {
        int type = ShapeFillKit.getPatternType(this.sharedAttrLib, 268435479, fillIndex);
        color = ShapeFillKit.getPatternBackColor(this.sharedAttrLib, 268435479, fillIndex);
        Color color2 = ShapeFillKit.getPatternForeColor(this.sharedAttrLib, 268435479, fillIndex);
        if (color2 != null)
          frgndLColor = findColorIndex(color2.getRGB());
        if (color != null)
          bkgndLColor = findColorIndex(color.getRGB());
        // Map the pattern fill type to the record's pattern code
        switch (type)
        {
        case 0:
        case 8:
          bkgndPattern = 18;
          break;
        case 1:
        case 9:
        case 40:
          bkgndPattern = 2;
          break;
        case 2:
          bkgndPattern = 13;
          break;
        case 3:
        case 19:
          bkgndPattern = 12;
          break;
        case 7:
          bkgndPattern = 15;
          break;
        case 10:
          bkgndPattern = 14;
          break;
        case 11:
        case 27:
          bkgndPattern = 11;
          break;
        case 16:
          bkgndPattern = 17;
          break;
        case 17:
        case 25:
        case 33:
        case 41:
          bkgndPattern = 3;
          break;
        case 18:
        case 34:
          bkgndPattern = 7;
          break;
        case 24:
          bkgndPattern = 4;
          break;
        case 26:
        case 42:
          bkgndPattern = 8;
          break;
        case 32:
          bkgndPattern = 16;
          break;
        case 35:
          bkgndPattern = 6;
          break;
        case 38:
          bkgndPattern = 10;
          break;
        case 43:
          bkgndPattern = 5;
          break;
        // Any pattern type not listed falls back to pattern code 9.
        default:
          bkgndPattern = 9;
        }
      }
    }
    // Top colour takes bits 0-6, bottom colour 7-13, diagonal colour 14-20, diagonal style from
    // bit 21, and the fill pattern from bit 26.
    this.windowRecord[7] = (topLColor | bottomLColor << 7 | diagLColor << 14 | diagStyle << 21 | bkgndPattern << 26);
    this.windowRecord[8] = (frgndLColor | bkgndLColor << 7);
  }

  private void buildFont(TextAttributes attr, boolean isAsia)
  {
    String fontName;
    // A Latin symbol font wins outright. Otherwise, a replacement font set through attribute 109
    // is used only when it is a symbol font.
    if ((!isAsia) && (isSymbolFont(this.styleManager.getLatinName(attr))))
      fontName = this.styleManager.getLatinName(attr);
    else
      fontName = (AttrStyleHelper.hasAttributeValue(attr, 109, this.docModel)) && 
        (isSymbolFont(this.styleManager.getReplaceFontName(attr))) ? 
        this.styleManager
        .getReplaceFontName(attr) : isAsia ? this.styleManager
        .getAsiaName(attr) : this.styleManager.getLatinName(attr);
    int tmpInt;
    float fontSize;
    this.fontData[6] = indexOfString(fontName);
    float size = this.styleManager.getFontSize(attr);
    // The size is capped at 409 points and stored in twentieths. For example, 12pt becomes 240.
    if (size <= 409.0F) {
      fontSize = size;
    }
    else fontSize = 409.0F;
    this.fontData[0] = (int)(fontSize * 20.0F);
    this.fontData[1] = (this.styleManager.isItalic(attr) ? 1 : 0);
    this.fontData[1] <<= 1;
    byte tmp = (byte)this.styleManager.getStrikeType(attr);
    // Any strike type above 1 is reduced to a single strike.
    if (tmp > 1) {
      tmp = 1;
    }
    this.fontData[1] |= tmp << 3;
    Color color = this.styleManager.getFontColor(attr);
    if (color != null)
    {
      tmpInt = findColorIndex(color.getRGB());
    }
    else
      tmpInt = 32767;
    this.fontData[2] = tmpInt;
    this.fontData[3] = (this.styleManager.isBold(attr) ? 700 : 400);
    this.fontData[4] = this.styleManager.getScriptType(attr);
    this.fontData[5] = underlineCode(this.styleManager.getUnderlineType(attr));
  }

  private void writeCellRecords(Object infoObject)
    throws IOException
  {
    Object object = this.cellData.getCellObjectForFC(221, 2);
    // A value that is not an Integer gives colour 0, and a value that is not a Boolean counts as
    // false.
    byte colordx = (byte)(object != null ? object instanceof Integer ? 
      toBiffColorIndex(((Integer)object).intValue()) : 0 : 0);
    object = this.cellData.getCellObjectForFC(221, 4);
    boolean oF_BOOL_SET = false;
    if ((object != null) && ((object instanceof Boolean))) {
      oF_BOOL_SET = ((Boolean)object).booleanValue();
    }
    object = this.cellData.getCellObjectForFC(221, 3);
    boolean F_BOOL_SET = false;
    if ((object != null) && ((object instanceof Boolean))) {
      F_BOOL_SET = ((Boolean)object).booleanValue();
    }
    object = this.cellData.getCellObjectForFC(221, 5);
    boolean S_BOOL_SET = false;
    if ((object != null) && ((object instanceof Boolean))) {
      S_BOOL_SET = ((Boolean)object).booleanValue();
    }

    // The protection record goes out before any of the listed rows.
    this.recordWriter.writeProtectionRecord(colordx, oF_BOOL_SET, F_BOOL_SET, S_BOOL_SET);

    int[] recListVec = (int[])infoObject;
    int recSize = recListVec.length;
    for (int i = 0; i < recSize; i++)
    {
      Object[] recObjVec = this.cellData.getRowObject(recListVec[i]);
      // Rows whose slot 4 holds Boolean true are written as sheet names. All other rows are
      // written as formula references.
      if ((recObjVec[4] != null) && ((recObjVec[4] instanceof Boolean)) && ((Boolean)recObjVec[4]).booleanValue())
      {
        this.recordWriter.writeSheetName(recObjVec);
      }
      else
        this.recordWriter.writeRefFormula(this.workBook, recObjVec);
    }
  }

  private void writeRowData(int[] rowIndex)
    throws IOException
  {
    int rowSize = rowIndex.length;
    if (rowSize <= 0) return;
    for (int i = 0; i < rowSize; i++)
    {
      Object[] rowObject = this.cellData.getRowObject(rowIndex[i]);
      if (rowObject == null)
      {
        // A missing row object ends the whole export loop, not just this row, so any later rows
        // are not written.
        return;
      }
      int[] colType = (int[])rowObject[1];
      boolean hasData = false;

      for (int j = 0; j < colType.length; j++) {
        if (colType[j] != 0)
        {
          hasData = true;
          break;
        }
      }

      // A row whose column types are all zero writes only the column count.
      if (!hasData) {
        this.recordWriter.writeDefaultColWidth(colType.length);
      }
      else
      {
        int[] colId = (int[])rowObject[2];
        if (colId == null) {
          return;
        }
        int cellsize = colId.length;
        this.recordWriter.writeSeparator();
        this.recordWriter.writeDefaultColWidth(cellsize);
        for (int k = 0; k < cellsize; k++)
        {
          if (colType[k] != 0)
          {
            rowObject = this.cellData.getRowObject(colId[k]);
            if (rowObject == null) {
              return;
            }
            int haveComment = 0;
            int xfTmp = 0;
            Object commentFlag = rowObject[5];
            if ((commentFlag != null) && 
              (((Boolean)commentFlag).booleanValue())) {
              haveComment = 1;
            }

            if ((colType[k] == 2) || (colType[k] == 3) || (colType[k] == 5) || 
              (colType[k] == 6))
            {
              xfTmp = Integer.parseInt(rowObject[1].toString());
              int locktmp = 1;
              commentFlag = rowObject[0];
              if ((commentFlag != null) && (((Boolean)commentFlag).booleanValue()))
                locktmp = 0;
              int hidden = 0;
              commentFlag = rowObject[2];
              if ((commentFlag != null) && (((Boolean)commentFlag).booleanValue())) {
                hidden = 1;
              }
              // Bit 0 is the comment, bit 4 is always set, bit 5 is locked (cleared only when slot
              // 0 is true), bit 6 is hidden, and the xf value starts at bit 7.
              haveComment = haveComment | 0x10 | 0 | locktmp << 5 | hidden << 6 | xfTmp << 7;
            }
            else if ((colType[k] == 10) || (colType[k] == 8) || (colType[k] == 9))
            {
              // Types 8, 9 and 10 replace the whole flag word with 4, which drops the comment bit.
              haveComment = 4;
            }
            // The two bytes after the current position are later overwritten with this cell's
            // length, so the position must be taken before writeCountPair runs.
            int lengthIndex = this.recordWriter.getPosition() + 2;
            this.recordWriter.writeCountPair(k, haveComment);
            String data = null;
            byte encode1 = 0;
            Object lableObject = rowObject[3];
            if (lableObject != null) encode1 = toScriptCode(((Integer)lableObject).byteValue());
            Object dataObject = rowObject[4];
            byte fsize = FormatUtils.mapFontSizeCode(((Integer)lableObject).byteValue());
            if (((dataObject instanceof Long)) || ((dataObject instanceof Double))) {
              this.recordWriter.writeCellValue(4, fsize, dataObject, encode1);
            }
            else if ((dataObject instanceof String)) {
              data = (String)dataObject;
              // For types 9 and 8, the string itself is not written. An empty string goes out with
              // code 14 or 12 instead.
              if (colType[k] == 9) {
                this.recordWriter.writeCellValue(14, fsize, "", encode1);
              }
              else if (colType[k] == 8) {
                this.recordWriter.writeCellValue(12, fsize, "", encode1);
              }
              else if (fsize != 0) {
                this.recordWriter.writeCellValue(6, fsize, dataObject, encode1);
              }
              else
                this.recordWriter.writeCellValue(0, fsize, dataObject, encode1);
            }
            else if (dataObject == null) {
              this.recordWriter.writeCellValue(0, 0, null, encode1);
            }

            Object dataObject2 = null;
            lableObject = rowObject[6];
            byte encode2 = 0;
            if (lableObject != null) encode2 = toScriptCode(((Integer)lableObject).byteValue());
            dataObject2 = rowObject[7];
            fsize = FormatUtils.mapFontSizeCode(((Integer)lableObject).byteValue());
            String data2 = null;
            if (((dataObject2 instanceof Long)) || ((dataObject2 instanceof Double))) {
              this.recordWriter.writeCellValue(4, fsize, dataObject2, encode2);
            }
            else if ((dataObject2 instanceof String)) {
              data2 = (String)dataObject2;
              if (fsize != 0) {
                this.recordWriter.writeCellValue(6, fsize, dataObject2, encode2);
              }
              else {
                this.recordWriter.writeCellValue(0, fsize, dataObject2, encode2);
              }
            }
            else if (dataObject2 == null) {
              this.recordWriter.writeCellValue(0, 0, null, encode2);
            }

            this.recordWriter.writeAutoFilterCriteria(data, data2, encode1, encode2);
            // Patch the record length now that its body is written
            int headerIndex = lengthIndex;
            lengthIndex = this.recordWriter.getPosition();
            // The length counts only the body after the two length bytes. For example, a header at
            // 100 and an end at 130 give a length of 28.
            this.recordWriter.writeLengthPatch(headerIndex, lengthIndex - (headerIndex + 2));
          }
        }
      }
    }
  }

  private void writeFormulaCell(Object[] fdObj, int row, int col, int rowEx, int colEx)
    throws IOException
  {
    // This is the fixed header size. It grows by 118 for the font block, 8 for borders and 4 for a
    // solid fill, and then by both value lengths.
    int len = 12;

    Object objTmp = fdObj[1];
    // A stored count is written plus one, so a missing count becomes 1.
    int formula1Count = objTmp != null ? ((Integer)objTmp).intValue() + 1 : 1;
    objTmp = fdObj[2];
    int formula2Count = objTmp != null ? ((Integer)objTmp).intValue() + 1 : 1;
    // The position is taken before the header is written. All later writes that name position + 2,
    // + 6 or + 8 patch fields inside that header.
    int position = this.recordWriter.getPosition();
    this.recordWriter.writeExtendedFormat(formula1Count, formula2Count);

    // When slot 5 is null, the lookup is made with -1.
    int styleIndex = -1;
    objTmp = fdObj[5];
    if (objTmp != null) {
      styleIndex = ((Integer)objTmp).intValue();
    }
    DCellAttr attr = this.libSet.getDCellAttr(styleIndex);
    if (attr != null) {
      if ((attr.hasStyle) || (attr.hasUType) || (attr.hasFGround) || 
        (attr.hasUColor) || (attr.hasDelLine))
      {
        Color color = null;
        int colorIndex = 0;
        int type1 = 0;
        int colorIndex1 = -1;

        // Italic alone gives 2, strike alone gives 128, and both give 130.
        if ((attr.isItalic) && ((!attr.hasDelLine) || (attr.delLineType == 0)))
          type1 = 2;
        else if ((attr.hasDelLine) && (attr.delLineType > 0) && (!attr.isItalic))
          type1 = 128;
        else if ((attr.isItalic) && (attr.hasDelLine) && (attr.delLineType > 0)) {
          type1 = 130;
        }
        int type2 = 400;
        if (attr.isBold) {
          type2 = 700;
        }
        if (attr.hasFGround) {
          color = attr.fontColor;
          // With no foreground flag this stays -1. A flagged but null colour gives 32767.
          colorIndex1 = color != null ? findColorIndex(color.getRGB()) : 32767;
        }
        // Underline type 3 maps to 2, and any other non-zero type maps to 1.
        if (attr.underLineType == 3)
          colorIndex = 2;
        else if (attr.underLineType == 2)
          colorIndex = 1;
        else if (attr.underLineType != 0) {
          colorIndex = 1;
        }
        boolean isUColor = attr.hasStyle;
        boolean isUType = attr.hasUType;
        boolean isDelLine = attr.hasDelLine;
        this.recordWriter.writeSheetViewRecord(type1, type2, colorIndex, colorIndex1, row, col, rowEx, colEx, isUColor, isUType, isDelLine);
        len += 118;
      }

      if ((attr.hasLeftB) || (attr.hasRightB) || (attr.hasTopB) || (attr.hasBottomB))
      {
        len += 8;
        byte tb = FormatUtils.toBorderLineStyle(attr.tbType, attr.tbWidth);
        byte bb = FormatUtils.toBorderLineStyle(attr.bbType, attr.bbWidth);
        byte lb = FormatUtils.toBorderLineStyle(attr.lbType, attr.lbWidth);
        byte rb = FormatUtils.toBorderLineStyle(attr.rbType, attr.rbWidth);
        int colorTb = attr.tbColor != null ? findColorIndex(attr.tbColor.getRGB()) : 64;
        int colorBb = attr.bbColor != null ? findColorIndex(attr.bbColor.getRGB()) : 64;
        int colorLb = attr.lbColor != null ? findColorIndex(attr.lbColor.getRGB()) : 64;
        int colorRb = attr.rbColor != null ? findColorIndex(attr.rbColor.getRGB()) : 64;
        this.recordWriter.writeBorderRecord(tb, bb, lb, rb, colorTb, colorBb, colorLb, colorRb);
      }

      int fillIndex = attr.fillIndex;
      int fillType = ShapeFillKit.getFillType(this.sharedAttrLib, 268435479, fillIndex);
      if (fillType == -1)
      {
        len += 4;
        Color color = ShapeFillKit.getSolidColor(this.sharedAttrLib, 268435479, fillIndex);
        // A solid fill with no colour falls back to index 65.
        int colorIndex = color != null ? findColorIndex(color.getRGB()) : 65;

        this.recordWriter.writeAlignment(colorIndex);
      }
    }
    int len1 = 0;
    Object dataObject = fdObj[3];

    byte[] stack1 = null;
    if ((dataObject instanceof Formula))
    {
      // Shared mode is switched on only for the compile call and is reset before the result is
      // used.
      this.formulaCompiler.sharedMode = true;
      byte[] result = ((Formula)dataObject).getStack();
      stack1 = this.formulaCompiler.compile(result);
      this.formulaCompiler.sharedMode = false;
      String strError = null;
      if (stack1 == null)
      {
        // A formula that will not compile is written as a five-character error string plus 3
        // header bytes, giving a length of 8.
        strError = "*REF!";
        len1 = strError.length() + 3;
        this.recordWriter.writeNamedStringRecord(position + 6, len1, 0, strError);
      }
      else
      {
        len1 = stack1.length;
        this.recordWriter.writeBytesRecord(position + 6, stack1);
      }
    }
    else if ((dataObject instanceof String)) {
      String string1 = (String)dataObject;
      int countsub = 0;
      if (BiffUtil.hasWideChars(string1)) {
        // Each string takes 3 header bytes plus one byte per character, or two bytes per character
        // when any character is wide. For example, "abc" gives 6, and three wide characters give
        // 9.
        len1 = string1.length() * 2 + 3;
        countsub = 1;
      }
      else {
        len1 = string1.length() + 3;
      }
      this.recordWriter.writeNamedStringRecord(position + 6, len1, countsub, string1);
    }
    else if (((dataObject instanceof Long)) || ((dataObject instanceof Double))) {
      // Numbers, whether Long or Double, are always stored as the 8 bit-pattern bytes of a double
      // plus one byte, giving a length of 9.
      len1 = 9;
      long data = Double.doubleToLongBits(((Number)dataObject).doubleValue());
      this.recordWriter.writeLongRecord(position + 6, 9, data);
    }
    else if ((dataObject instanceof Boolean)) {
      len1 = 2;
      boolean tmp = ((Boolean)dataObject).booleanValue();
      this.recordWriter.writeFlagRecord(position + 6, tmp, 2);
    }
    int len2 = 0;
    dataObject = fdObj[4];
    if ((dataObject instanceof Formula)) {
      this.formulaCompiler.sharedMode = true;
      byte[] result = ((Formula)dataObject).getStack();
      byte[] stack2 = this.formulaCompiler.compile(result);
      this.formulaCompiler.sharedMode = false;
      String strError = null;
      if (stack2 == null)
      {
        strError = "*REF!";
        len2 = strError.length() + 3;
        this.recordWriter.writeNamedStringRecord(position + 6, len2, 0, strError);
      }
      else
      {
        len2 = stack2.length;
        this.recordWriter.writeBytesRecord(position + 8, stack2);
      }
    }
    else if ((dataObject instanceof String)) {
      String string2 = (String)dataObject;
      int countsub = 0;
      if (BiffUtil.hasWideChars(string2)) {
        len2 = string2.length() * 2 + 3;
        countsub = 1;
      }
      else {
        len2 = string2.length() + 3;
      }
      this.recordWriter.writeNamedStringRecord(position + 8, len2, countsub, string2);
    }
    else if (((dataObject instanceof Long)) || ((dataObject instanceof Double))) {
      long data = Double.doubleToLongBits(((Number)dataObject).doubleValue());
      this.recordWriter.writeLongRecord(position + 8, 9, data);
      len2 = 9;
    }
    else if ((dataObject instanceof Boolean)) {
      len2 = 2;
      boolean tmp = ((Boolean)dataObject).booleanValue();
      this.recordWriter.writeFlagRecord(position + 8, tmp, 2);
    }

    len += len1 + len2;

    this.recordWriter.writeObjectData(position + 2, len, len1, len2);
  }

  public static boolean isBiff8()
  {
    // This is true only when version is 10.
    return version == 10;
  }

  private boolean loadXfFrom(int keyValue, int kEndRow, int kEndCol)
  {
    int[] objData = (int[])this.styleTable.get(keyValue);
    boolean desired = false;
    if (objData != null)
    {
      System.arraycopy(objData, 0, this.windowRecord, 0, 9);
      // On a hit, the cached nine values are copied and the first two are replaced by the given
      // values. On a miss, windowRecord is left unchanged and the method returns false.
      this.windowRecord[0] = kEndRow;
      this.windowRecord[1] = kEndCol;
      desired = true;
    }
    return desired;
  }
}
