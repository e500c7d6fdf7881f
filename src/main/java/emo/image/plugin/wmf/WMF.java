/*
 * Parses a Windows metafile record stream into a list of Record objects and replays them onto a
 * BitmapCanvas. The constructor takes an already-read header and the input stream, which should
 * sit at the first record. parse walks the records one at a time, keeping the current record's
 * start offset and byte length in streamPos and recordLen, so any case can jump to the next record
 * through skipUnkonwn. Parsing stops at the end-of-file record or at the end of the stream. Each
 * getImage overload parses on first use, builds a DCEnvironment and scales from the logical size
 * (size and dpi, via getWH) to the canvas. It then calls paint on every record in list order.
 */
package emo.image.plugin.wmf;

import android.util.Log;

import com.android.java.awt.Color;
import com.android.java.awt.Dimension;
import com.android.java.awt.Polygon;
import com.android.java.awt.Rectangle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapCanvas;
import unnamed.DisplaySettings;
import unnamed.Graphics2D;
import unnamed.RenderingHints;

/**
 * Holds the parsed record list plus the logical size and resolution needed to scale it; one
 * instance serves one metafile stream.
 */
public class WMF
{

    private static final boolean DEBUG = false;

    /**
     * 调试信息
     */
    private static List<String> DEBUG_INFO;
    /**
     * Header supplying bounds, object count and, for PmfHeader, the twips-per-inch value used as
     * dpi.
     */
    private MFHeader mfHeader;

    /**
     * Shared read cursor for parse and skipUnkonwn; every record offset is taken from its file
     * pointer.
     */
    private MetaFileInputStream fileStream;

    /**
     * Logical picture size, initialised from the header bounds and overwritten by setParsedWH
     * during and after parsing; getWH reads it.
     */
    private Rectangle size;

    /**
     * Records in file order; the paint loops replay them in exactly this order, so state-setting
     * records must stay ahead of the drawing records they affect.
     */
    private List<Record> recordList;
    /**
     * Set at the start of parse, so a parse that throws or stops early is not attempted again by
     * getImage.
     */
    private boolean parsed;

    /**
     * Logical units per inch, and the divisor in getWH; the default 72 is replaced by the header's
     * twips-per-inch when fileType is 2.
     */
    public int dpi = 72;

    /**
     * Charset name handed to extended text records; filled lazily with GB2312 the first time one
     * is parsed.
     */
    private String defaultEncodingName;

    /**
     * 2 for a PmfHeader, 1 for an SmfHeader, otherwise 0; parse reads 32-bit type and length words
     * only when this is 3.
     */
    private int fileType;

    /**
     * Byte offset where the record being parsed starts, captured before its header is read.
     */
    private int streamPos;

    /**
     * Length in bytes of the record being parsed, header included, so streamPos + recordLen is the
     * next record's offset.
     */
    private int recordLen;

    /**
     * Optional colour substitutions, passed only to the DCEnvironment built by the sized getImage.
     */
    private Color[] changeColor;

    /**
     * Only records the inputs and empty state; no bytes are read until parse runs.
     */
    public WMF(MFHeader mfHeader, MetaFileInputStream in)
    {
        this.mfHeader = mfHeader;
        if (this.mfHeader instanceof PmfHeader)
        {
            this.fileType = 2;
        }
        else if (this.mfHeader instanceof SmfHeader)
        {
            this.fileType = 1;
        }
        this.fileStream = in;
        this.recordList = new ArrayList<Record>();
        // Starting size taken straight from the header; parse may replace it later with window
        // extents.
        this.size = this.mfHeader.getMFBounds();
    }

    private void print(String info)
    {
    }

    /**
     * Settles the final logical size once parsing ends. If the header bounds have a zero width or
     * height, every window (not viewport) extent record with a nonzero size is applied in order,
     * so the last one wins. For example, window extents 800x600 then 1000x750 leave size at
     * 1000x750. With no usable extent, size keeps whatever the SETWINDOWEXT cases last set.
     * Nonzero header bounds take precedence over all of these.
     */
    private void resetSize()
    {
        Rectangle bounds = this.mfHeader.getMFBounds();
        if (bounds.width == 0 || bounds.height == 0)
        {
            int size = this.recordList.size();
            for (int i = 0; i < size; i++)
            {
                Object obj = this.recordList.get(i);
                if (obj instanceof SetExtRecord)
                {
                    SetExtRecord setExtRecord = (SetExtRecord) obj;
                    if (!setExtRecord.isView() && setExtRecord.getWidth() != 0 && setExtRecord.getHeight() != 0)
                    {
                        this.setParsedWH(setExtRecord.getWidth(), setExtRecord.getHeight());
                    }
                }

            }
        }
        else
        {
            setParsedWH(bounds.width, bounds.height);
        }
    }

    /**
     * Writes into the size rectangle in place rather than replacing it.
     */
    private void setParsedWH(int width, int height)
    {
        this.size.width = width;
        this.size.height = height;
    }

    /**
     * Seeks to the start of the next record, whatever part of the current one has been read; it
     * relies on streamPos and recordLen being set for the current record.
     */
    private void skipUnkonwn() throws IOException
    {
        fileStream.seek(streamPos + recordLen);
    }

    /**
     * Drops the references that parse and getImage use, so call it only once rendering is
     * finished; recordList is guarded because a repeated call finds it already null.
     */
    public void dispose()
    {
        mfHeader = null;
        fileStream = null;
        if (this.recordList != null)
        {
            this.recordList.clear();
            this.recordList = null;
        }
        size = null;
        this.defaultEncodingName = null;
    }

    /**
     * 获取解析后的图像，固定绘制为300x300
     */
    public BitmapCanvas getImage()
    {
        // Only an exception from parse returns null here; a parse that returns false still paints
        // the records it collected.
        if (!this.parsed)
        {
            try
            {
                this.parse();
            }
            catch (Exception e)
            {
                return null;
            }
        }

        // The dpi has to be replaced before getWH runs, because getWH divides by it.
        if (this.fileType == 2)
        {
            this.dpi = (int) ((PmfHeader)mfHeader).getTwPerInch();
        }

        DCEnvironment dcEnvironment = new DCEnvironment(unnamed.DisplaySettings.getInstance().getDpi());
        // Logical size scaled to the screen dpi; for example, size 1440x720 with dpi 72 on a
        // 160-dpi screen gives 3200x1600.
        Dimension wh = this.getWH(unnamed.DisplaySettings.getInstance().getDpi());
        BitmapCanvas image = new BitmapCanvas(300, 300, 2);
        dcEnvironment.setImage(image);
        Graphics2D g = (Graphics2D) image.getGraphics();
        dcEnvironment.setViewportOrg(0, 0);
        dcEnvironment.setViewportExt(wh.width, wh.height);
        // Maps the whole logical area onto the 300x300 canvas; with wh 3200x1600 the factors are
        // 0.09375 and 0.1875, so the aspect ratio is not preserved.
        g.scale(300.0D / (double) wh.width, 300.0D / (double) wh.height);
        int size = this.recordList.size();
        for (int i = 0; i < size; i++)
        {
            Record record = this.recordList.get(i);
            record.paint(g, dcEnvironment);
        }
        g.dispose();
        return image;
    }

     /**
     * 按给定尺寸和裁剪百分比绘制已解析的文件
     */
     public BitmapCanvas getImage(int x, int y, int width, int height, double[] crop)
    {
        if (!this.parsed)
        {
            try
            {
                if (!this.parse())
                {
                    return null;
                }
            }
            catch (Exception e)
            {
                return null;
            }
        }
        // For fileType 2 this dpi is not used below, because the size comes straight from the
        // header bounds instead of getWH.
        if (this.fileType == 2)
        {
            this.dpi = (int) ((PmfHeader)mfHeader).getTwPerInch();
        }
        int screenDpi = unnamed.DisplaySettings.getInstance().getDpi();
        DCEnvironment dcEnvironment = new DCEnvironment(screenDpi, changeColor);
        dcEnvironment.setViewportOrg(0, 0);
        Dimension wh;
        // Headers of type 2 use their bounds unscaled as the logical size; other types go through
        // getWH at the screen dpi.
        if (2 == this.fileType)
        {
            wh = new Dimension();
            Rectangle bounds = ((PmfHeader)mfHeader).getMFBounds();
            wh.width = bounds.width;
            wh.height = bounds.height;
        }else{
             wh = this.getWH(screenDpi);
        }

        if (crop == null)
        {
            crop = new double[4];
        }
        // Worked example: wh 1000x500 and crop {10, 20, 0, 5} give cropX 200 (20% of the width)
        // and cropY 50 (10% of the height).
        double cropX = wh.width * crop[1] / 100.0D;
        double cropY = wh.height * crop[0] / 100.0D;
        // The kept size is the full size minus both trimmed edges, rounded by adding 0.5 before
        // the cast; in the example, cropW = (int)(1000 - 200 - 50 + 0.5) = 750 and cropH =
        // (int)(500 - 50 - 0 + 0.5) = 450.
        int cropW = (int) ((double) wh.width - cropX - (double) wh.width * crop[3] / 100.0D + 0.5D);
        int cropH = (int) ((double) wh.height - cropY - (double) wh.height * crop[2] / 100.0D + 0.5D);

        // A negative width or height still gives a canvas of positive size, but the scale factors
        // below keep the sign and so mirror the drawing.
        BitmapCanvas image = new BitmapCanvas(Math.abs(width), Math.abs(height), 2);

        dcEnvironment.setImage(image);

        Graphics2D g = (Graphics2D) image.getGraphics();
        // All hints ask for quality over speed, with text and shape antialiasing turned on.
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        dcEnvironment.setViewportOrg(0, 0);
        // Viewport and window get the same extent, so logical units map one to one before the
        // graphics transform applies.
        dcEnvironment.setViewportExt(wh.width, wh.height);
        dcEnvironment.setWindowExt(wh.width, wh.height);
        // Scale factors from the kept logical area to pixels; in the example, a 300x180 output
        // gives xx = 300/750 = 0.4 and yy = 180/450 = 0.4.
        double xx = width * 1.0d / cropW;
        double yy = height * 1.0d / cropH;
        // The translation comes before the scale and is multiplied by it, so the crop origin (200,
        // 50) ends up at pixel (0, 0): 200 * 0.4 - 80 = 0.
        g.translate(-cropX * xx, -cropY * yy);
        g.scale(xx, yy);
        Record record = null;
        // A failing record stops the replay but is only logged, tagged with that record; the
        // partly drawn image is still returned.
        try
        {
            int size = this.recordList.size();
            for (int i = 0; i < size; i++)
            {
                 record = this.recordList.get(i);
                record.paint(g, dcEnvironment);
            }
        }
        catch (Exception e)
        {
             Log.e(String.valueOf(record), String.valueOf(e.getMessage()), e);
        }
        g.dispose();
        return image;
    }

      /**
       * Same as the sized overload, with the unused origin set to zero.
       */
      public BitmapCanvas getImage(int width, int height, double[] crop)
    {
        return this.getImage(0, 0, width, height, crop);
    }

    /**
     * Scales the logical size to the requested dpi with integer arithmetic, multiplying before
     * dividing so little precision is lost. For example, width 1000 at dpi 96 with this.dpi 72
     * gives 1000 * 96 / 72 = 1333. Math.abs makes extents stored as negative numbers come out
     * positive.
     */
    public Dimension getWH(int dpi)
    {
        Dimension dim = new Dimension();
        dim.width = Math.abs(this.size.width * dpi / this.dpi);
        dim.height = Math.abs(this.size.height * dpi / this.dpi);
        return dim;
    }

    /**
     * Reads records until end of file and returns true only when the end-of-file record is
     * reached. It returns false when a record length is zero or negative, or when an unhandled
     * record runs past the end of the stream. Each case reads its own fields, and the seek after
     * the switch then puts the stream at the next record. A case that reads too little or too much
     * therefore cannot desynchronise the ones that follow. IOException from the stream propagates.
     */
    public boolean parse() throws IOException
    {
        this.parsed = true;// 防止二次解析
        int objNum = this.mfHeader.getObjNum();
        // Placed first so replay starts with the header's object count before any create or select
        // record.
        this.recordList.add(new SetObjectCountRecord(objNum));//对象数量

        // With 32-bit headers the type comes first and the length is already in bytes; otherwise
        // the length is a 32-bit count of 16-bit words followed by a 16-bit type.
        boolean isLong = this.fileType == 3;

        while (true)
        {
            streamPos = this.fileStream.getFilePointer();
            int record = 0;
            if (isLong)
            {
                record = fileStream.readInt();
                recordLen = fileStream.readInt();
            }
            else
            {
                // Word count to bytes: a size field of 5 gives recordLen 10, covering the 6-byte
                // header and 4 parameter bytes.
                recordLen = fileStream.readInt() * 2;
                // A zero length would make the final seek land on the same record forever, so
                // parsing stops here.
                if (recordLen <= 0)
                {
                    return false;
                }
                record = fileStream.readUShort();
            }
            switch (record)
            {
                case 0: // META_EOF
                    // Fixes the final size before reporting success.
                    resetSize();
                    return true;
                case 30: // META_SAVEDC
                    SaveDCRecord sdr = new SaveDCRecord();
                    this.recordList.add(sdr);
                    break;
                case 247: // META_CREATEPALETTE
                    // The palette entries are skipped, and an empty GdiPalette is recorded in
                    // their place.
                    skipUnkonwn();
                    GdiPalette pal = new GdiPalette();//gdi调色板
                    CreatePaletteRecord cpr = new CreatePaletteRecord(pal);
                    this.recordList.add(cpr);
                    break;
                case 258: // META_SETBKMODE
                    // Only a stored 1 maps to mode 1; every other value, including garbage,
                    // becomes 2.
                    int mode = fileStream.readShort() == 1 ? 1 : 2;
                    SetBKModeRecord setBKMode = new SetBKModeRecord(mode);//背景模式
                    this.recordList.add(setBKMode);
                    break;
                case 259: // META_SETMAPMODE
                    short sMode = fileStream.readShort();
                    SetMapModeRecord smmr = new SetMapModeRecord(sMode);
                    this.recordList.add(smmr);
                    break;
                case 260: // META_SETROP2
                    short rop2 = fileStream.readShort();
                    // Only the first short is used; the rest of the record is skipped.
                    skipUnkonwn();
                    SetROP2Record sror = new SetROP2Record(rop2);
                    this.recordList.add(sror);
                    break;
                case 262: // META_SETPOLYFILLMODE
                    // A stored 2 selects fill mode 1 and anything else selects 0.
                    int fillMode = fileStream.readShort() == 2 ? 1 : 0;
                    SetPolyFillModeRecord sfmr = new SetPolyFillModeRecord(fillMode);//多边形填充模式
                    this.recordList.add(sfmr);
                    break;
                case 263: // META_SETSTRETCHBLTMODE
                    // Recognised but not interpreted: the body is skipped and a placeholder keeps
                    // the record's name, type and length.
                    skipUnkonwn();
                    UnknownRecord uk_ssb = new UnknownRecord("SetStretchBltMode", record,
                            recordLen);
                    this.recordList.add(uk_ssb);
                    break;
                case 264: // META_SETTEXTCHAREXTRA
                    skipUnkonwn();
                    UnknownRecord uk_stce = new UnknownRecord("SetTextCharExtra", record,
                            recordLen);
                    this.recordList.add(uk_stce);
                    break;
                case 295: // META_RESTOREDC
                    short savedIndex = fileStream.readShort();
                    RestoreDCRecord rdc = new RestoreDCRecord(savedIndex);
                    this.recordList.add(rdc);
                    break;
                case 298: // META_INVERTREGION
                    short objIndex_invr = fileStream.readShort();
                    InvertRegionRecord invr = new InvertRegionRecord(objIndex_invr);
                    this.recordList.add(invr);
                    break;
                case 299: // META_PAINTREGION
                    short objIndex_ptr = fileStream.readShort();
                    PaintRegionRecorcd ptr = new PaintRegionRecorcd(objIndex_ptr);
                    this.recordList.add(ptr);
                    break;
                case 300: // META_SELECTCLIPREGION
                    short objIndex_scr = fileStream.readShort();
                    // Only index 0 produces a record; other indices are parsed and then dropped.
                    if (objIndex_scr == 0)
                    {
                        SelectClipRegionRecord scr = new SelectClipRegionRecord(objIndex_scr);
                        this.recordList.add(scr);
                    }

                    break;
                case 301: // META_SELECTOBJECT
                    short objIndex_sr = fileStream.readShort();
                    SelectObjectRecord sr = new SelectObjectRecord(objIndex_sr);
                    this.recordList.add(sr);
                    break;
                case 302: // META_SETTEXTALIGN
                    short align = fileStream.readShort();
                    SetTextAlignRecord star = new SetTextAlignRecord(align);//文本对其方式
                    this.recordList.add(star);
                    break;
                case 322: // META_DIBCREATEPATTERNBRUSH
                    // Skips the 4 bytes that come before the bitmap header.
                    fileStream.skip(4);
                    BitMap bitMap = new BitMap(fileStream);
                    bitMap.readWmfBitMapInfo(recordLen);
                    int bmpWidth = bitMap.getBmpWidth();
                    int bmpHeight = bitMap.getBmpHeight();
                    GdiBrush brush;
                    // Rejects impossible sizes: a record can hold at most recordLen * 8 one-bit
                    // pixels, so with recordLen 100 a 40x30 bitmap (1200 pixels) gets a brush
                    // without an image. The long casts stop the product from overflowing int.
                    if (bmpWidth <= 0 || bmpHeight <= 0
                            || (long) bmpWidth * (long) bmpHeight > (long) recordLen * 8L)
                    {
                        brush = new GdiBrush(null);
                    }
                    else
                    {
                        // Pixels are copied row by row with a stride equal to the bitmap width.
                        BitmapCanvas cbi = new BitmapCanvas(bmpWidth, bmpHeight, 2);
                        int[] pixels = bitMap.readBitMapBits();
                        cbi.setPixels(0, 0, bmpWidth, bmpHeight, pixels, 0, bmpWidth);
                        brush = new GdiBrush(cbi);
                    }
                    CreateBrushRecord cbr = new CreateBrushRecord(brush);
                    this.recordList.add(cbr);
                    break;
                case 332: // META_RESETDC
                    // Consumed without adding any record.
                    skipUnkonwn();
                    break;
                case 496: // META_DELETEOBJECT
                    short objIndex_do = fileStream.readShort();
                    DeleteObjectRecord ddo = new DeleteObjectRecord(objIndex_do);
                    this.recordList.add(ddo);
                    break;
                case 505: // META_CREATEPATTERNBRUSH
                    skipUnkonwn();
                    // The pattern bitmap is not decoded; a brush with no image is recorded
                    // instead.
                    GdiBrush cps = new GdiBrush(null);
                    CreateBrushRecord cpbr = new CreateBrushRecord(cps);//画笔对象（仅用于填充）
                    this.recordList.add(cpbr);
                    break;
                case 513: // META_SETBKCOLOR
                    // Colour stored as red, green, blue and one unused byte.
                    int r_cr = fileStream.readUByte();
                    int g_cr = fileStream.readUByte();
                    int b_cr = fileStream.readUByte();
                    fileStream.readByte();//00
                    Color cbk = new Color(r_cr, g_cr, b_cr);
                    SetBKColorRecord sbkcr = new SetBKColorRecord(cbk);
                    this.recordList.add(sbkcr);
                    break;
                case 521: // META_SETTEXTCOLOR
                    int r_tc = fileStream.readUByte();
                    int g_tc = fileStream.readUByte();
                    int b_tc = fileStream.readUByte();
                    fileStream.readByte();
                    Color ctc = new Color(r_tc, g_tc, b_tc);
                    SetTextColorRecord stcr = new SetTextColorRecord(ctc);
                    this.recordList.add(stcr);
                    break;
                case 523: // META_SETWINDOWORG
                    short x_win = fileStream.readShort();
                    short y_win = fileStream.readShort();
                    SetOrgRecord sor_win = new SetOrgRecord(false, x_win, y_win);
                    this.recordList.add(sor_win);
                    break;
                case 524: // META_SETWINDOWEXT
                    // Parameters are stored y before x, so the height is read first. The size is
                    // updated right away, and resetSize may replace it at the end.
                    short height_win = fileStream.readShort();
                    short width_win = fileStream.readShort();
                    setParsedWH(width_win, height_win);
                    SetExtRecord ser_win = new SetExtRecord(false, height_win,
                            width_win);
                    this.recordList.add(ser_win);
                    break;
                case 525: // META_SETVIEWPORTORG
                    short x_viewSt = fileStream.readShort();
                    short y_viewSt = fileStream.readShort();
                    SetOrgRecord sor_viewSt = new SetOrgRecord(true, x_viewSt, y_viewSt);
                    this.recordList.add(sor_viewSt);
                    break;
                case 526: // META_SETVIEWPORTEXT
                    short height_viewSt = fileStream.readShort();
                    short width_viewSt = fileStream.readShort();
                    SetExtRecord ser_viewSt = new SetExtRecord(true, height_viewSt,
                            width_viewSt);
                    this.recordList.add(ser_viewSt);
                    break;
                case 527: // META_OFFSETWINDOWORG
                    // Offsets are also stored y first; the constructor takes x first.
                    short dyWin = fileStream.readShort();
                    short dxWin = fileStream.readShort();
                    OffsetOrgRecord soo_win = new OffsetOrgRecord(false, dxWin,
                            dyWin);
                    this.recordList.add(soo_win);
                    break;
                case 529: // META_OFFSETVIEWPORTORG
                    short dyVp = fileStream.readShort();
                    short dxVp = fileStream.readShort();
                    OffsetOrgRecord soo_vp = new OffsetOrgRecord(true, dxVp, dyVp);
                    this.recordList.add(soo_vp);
                    break;
                case 531: // META_LINETO
                    // Point coordinates arrive as y then x and are swapped when passed on.
                    short y_line = fileStream.readShort();
                    short x_line = fileStream.readShort();
                    LineToRecord lr = new LineToRecord(x_line, y_line);
                    this.recordList.add(lr);
                    break;
                case 532: // META_MOVETO
                    short y_move = fileStream.readShort();
                    short x_move = fileStream.readShort();
                    MoveToRecord mt = new MoveToRecord(x_move, y_move);//画线起始点，用于连续操作
                    this.recordList.add(mt);
                    break;
                case 544: // META_OFFSETCLIPRGN
                {
                    short y_ofri = fileStream.readShort();
                    short x_ofri = fileStream.readShort();
                    OffsetClipRgnRecord ofri = new OffsetClipRgnRecord(x_ofri, y_ofri);
                    this.recordList.add(ofri);
                    break;
                }
                case 552: // META_FILLREGION
                    short regionIndex_frg = fileStream.readShort();
                    short brushIndex_frg = fileStream.readShort();
                    FillRegionRecord frg = new FillRegionRecord(regionIndex_frg, brushIndex_frg);
                    this.recordList.add(frg);
                    break;
                case 564: // META_SELECTPALETTE
                    skipUnkonwn();
                    UnknownRecord uk_spal = new UnknownRecord("SelectPalette", record,
                            recordLen);
                    this.recordList.add(uk_spal);
                    break;
                case 1040: // META_SCALEWINDOWEXT
                    // Stored in reverse: y denominator, x denominator, y numerator, x numerator;
                    // the constructor gets them in that same order.
                    short yDenom1 = fileStream.readShort();
                    short xDenom1 = fileStream.readShort();
                    short yNum1 = fileStream.readShort();
                    short xNum1 = fileStream.readShort();
                    ScaleExtRecord scaleWindowExt = new ScaleExtRecord(false, yDenom1, xDenom1, yNum1, xNum1);
                    this.recordList.add(scaleWindowExt);
                    break;
                case 1042: // META_SCALEVIEWPORTEXT
                    short yDenom2 = fileStream.readShort();
                    short xDenom2 = fileStream.readShort();
                    short yNum2 = fileStream.readShort();
                    short xNum2 = fileStream.readShort();
                    ScaleExtRecord scaleViewPortExt = new ScaleExtRecord(true, yDenom2, xDenom2, yNum2, xNum2);
                    this.recordList.add(scaleViewPortExt);
                    break;
                //绘制操作
                // 逻辑单位
                case 1045: // META_EXCLUDECLIPRECT
                    // Read in stored order and passed through unchanged, so ExcludeClipRectRecord
                    // receives the stored field order.
                    short dx_ecll = fileStream.readShort();
                    short dy_ecll = fileStream.readShort();
                    short x_ecll = fileStream.readShort();
                    short y_ecll = fileStream.readShort();
                    ExcludeClipRectRecord ecl = new ExcludeClipRectRecord(dx_ecll, dy_ecll, x_ecll, y_ecll);
                    this.recordList.add(ecl);
                    break;
                case 1046: // META_INTERSECTCLIPRECT
                    short dx_isc = fileStream.readShort();
                    short dy_isc = fileStream.readShort();
                    short x_isc = fileStream.readShort();
                    short y_isc = fileStream.readShort();
                    IntersectClipRectRecord icl = new IntersectClipRectRecord(dx_isc, dy_isc, x_isc, y_isc);
                    this.recordList.add(icl);
                    break;
                case 1048: // META_ELLIPSE
                    // Both corners are passed in the order they are stored, with no reordering
                    // here.
                    short x2 = fileStream.readShort();
                    short y2 = fileStream.readShort();
                    short x1 = fileStream.readShort();
                    short y1 = fileStream.readShort();
                    EllipseRecord er = new EllipseRecord(x2, y2, x1, y1);//边框圆
                    this.recordList.add(er);
                    break;
                case 1051: // META_RECTANGLE
                    // Passed through as stored, y before x for each corner.
                    short yz2 = fileStream.readShort();
                    short xz2 = fileStream.readShort();
                    short yz1 = fileStream.readShort();
                    short xz1 = fileStream.readShort();
                    RectangleRecord rr = new RectangleRecord(yz2, xz2, yz1, xz1);//边框矩形
                    this.recordList.add(rr);
                    break;
                case 1055: // META_SETPIXEL
                    // Colour first (three components and a pad byte), then the two coordinate
                    // shorts.
                    int r_sp = fileStream.readUByte();
                    int g_sp = fileStream.readUByte();
                    int b_sp = fileStream.readUByte();
                    fileStream.readByte();
                    short sX_sp = fileStream.readShort();
                    short sY_sp = fileStream.readShort();
                    Color cTr_sp = new Color(r_sp, g_sp, b_sp);
                    SetPixelRecord sp = new SetPixelRecord(cTr_sp, sX_sp, sY_sp);
                    this.recordList.add(sp);
                    break;
                case 1065: // META_FRAMEREGION
                    short x_fsr = fileStream.readShort();
                    short y_fsr = fileStream.readShort();
                    // The last two values are read unsigned, so heights and widths above 32767
                    // stay positive.
                    int h_fsr = fileStream.readUShort();
                    int w_fsr = fileStream.readUShort();
                    FrameRegionRecord fsr = new FrameRegionRecord(x_fsr, y_fsr, h_fsr, w_fsr);//边框区域
                    this.recordList.add(fsr);
                    break;
                case 2610: // META_EXTTEXTOUT
                    // Layout: y, x, character count, options, an optional 8-byte rectangle, the
                    // string padded to an even length, then optional per-character spacing.
                    short iY = fileStream.readShort();
                    short iX = fileStream.readShort();
                    short iL = fileStream.readShort();
                    // An empty or negative length has no text to draw, so the record is skipped.
                    if (iL <= 0)
                    {
                        skipUnkonwn();
                        break;
                    }
                    short options_et = fileStream.readShort();
                    // When either option bit 4 or bit 2 is set, a clipping or opaquing rectangle
                    // is present and its 8 bytes are skipped unread.
                    if ((options_et & 4) != 0)
                    {
                        fileStream.skip(8);
                    }
                    else if ((options_et & 2) != 0)
                    {
                        fileStream.skip(8);
                    }
                    byte[] b_et2 = new byte[iL];
                    fileStream.readArray(b_et2, 0, iL);
                    // 字符串按双字节对齐
                    if ((iL & 1) == 1)
                    {
                        fileStream.readByte();
                    }
                    // The spacing array is read only if exactly iL shorts remain. For example, iL
                    // 3 pads the string to 4 bytes, and 6 bytes left before the end gives three
                    // advances. Any other remainder is ignored and the record is skipped.
                    int end_et = streamPos + recordLen;
                    int[] dx_et = null;
                    if (end_et - fileStream.getFilePointer() == iL * 2)
                    {
                        dx_et = new int[iL];
                        for (int i = 0; i < iL; i++)
                        {
                            dx_et[i] = fileStream.readShort();
                        }
                    }
                    else
                    {
                        skipUnkonwn();
                    }
                    // Fixed once and then reused by every later extended text record.
                    if (this.defaultEncodingName == null)
                    {
                        this.defaultEncodingName = "GB2312";
                    }
                    TextOutRecord et_two = new TextOutRecord(iY, iX, b_et2, this.defaultEncodingName, dx_et);//扩展文本输出
                    this.recordList.add(et_two);
                    break;
                case 1574: // META_ESCAPE
                    skipUnkonwn();
                    UnknownRecord uk_esse = new UnknownRecord("Escape", record,
                            recordLen);
                    this.recordList.add(uk_esse);
                    break;
                case 2338: // META_BITBLT
                    skipUnkonwn();
                    UnknownRecord uk_bitb = new UnknownRecord("BitBlt", record,
                            recordLen);
                    this.recordList.add(uk_bitb);
                    break;
                case 2851: // META_STRETCHBLT
                    skipUnkonwn();
                    UnknownRecord uk_stb = new UnknownRecord("StretchBlt", record,
                            recordLen);
                    this.recordList.add(uk_stb);
                    break;
                case 1564: // META_ROUNDRECT
                    // All six shorts are read in stored order and passed on in that order.
                    short lE_rn = fileStream.readShort();
                    short lW_rn = fileStream.readShort();
                    short y2_rn = fileStream.readShort();
                    short x2_rn = fileStream.readShort();
                    short y1_rn = fileStream.readShort();
                    short x1_rn = fileStream.readShort();
                    RoundRectRecord rn = new RoundRectRecord(lE_rn, lW_rn, y2_rn,
                            x2_rn, y1_rn, x1_rn);//椭圆修饰矩形边框
                    this.recordList.add(rn);
                    break;
                case 1565: // META_PATBLT
                    // The 32-bit raster op comes first, then height, width, y and x; the record
                    // receives the bottom (y + h) and right (x + w) edges, and the stream
                    // positioned after the fixed fields.
                    int rop_pb = fileStream.readInt();
                    short h_pb = fileStream.readShort();
                    short w_pb = fileStream.readShort();
                    short y_pb = fileStream.readShort();
                    short x_pb = fileStream.readShort();
                    PatBltRecord pbr = new PatBltRecord(h_pb + y_pb, w_pb + x_pb,
                            y_pb, x_pb, rop_pb, fileStream, recordLen);
                    this.recordList.add(pbr);
                    break;
                case 2368: // META_DIBBITBLT
                    int rop_dbb = fileStream.readInt();
                    // For this raster op value an extra 16-bit field is consumed before the rest.
                    if (rop_dbb == 15728673)
                    {
                        fileStream.readUShort();
                    }
                    fileStream.skip(4);
                    short h_dbb = fileStream.readShort();
                    short w_dbb = fileStream.readShort();
                    short y_dbb = fileStream.readShort();
                    short x_dbb = fileStream.readShort();
                    // Gets the stream positioned at the bitmap data and the record length less the
                    // 22 bytes already read; the skip after it puts the stream at the next record
                    // whatever the constructor consumed.
                    PatBltRecord dbb = new PatBltRecord(h_dbb + y_dbb, w_dbb + x_dbb,
                            y_dbb, x_dbb, rop_dbb, fileStream, recordLen - 22);
                    this.recordList.add(dbb);
                    skipUnkonwn();
                    break;
                case 2881: // META_DIBSTRETCHBLT
                    int rop_dsb = fileStream.readInt();
                    // The 8 skipped bytes are the source fields; the destination rectangle
                    // follows. 26 bytes are taken off the length for the header and fixed fields.
                    fileStream.skip(8);
                    short h_dsb = fileStream.readShort();
                    short w_dsb = fileStream.readShort();
                    short y_dsb = fileStream.readShort();
                    short x_dsb = fileStream.readShort();
                    PatBltRecord dsb = new PatBltRecord(h_dsb + y_dsb, w_dsb + x_dsb,
                            y_dsb, x_dsb, rop_dsb, fileStream, recordLen - 26);
                    this.recordList.add(dsb);
                    skipUnkonwn();
                    break;
                case 3907: // META_STRETCHDIB
                    int rop_sd = fileStream.readInt();
                    // Ten bytes of fields are skipped; 28 are taken off the length, and the
                    // destination rectangle is read as in the other bitmap cases.
                    fileStream.skip(10);
                    short h_sd = fileStream.readShort();
                    short w_sd = fileStream.readShort();
                    short y_sd = fileStream.readShort();
                    short x_sd = fileStream.readShort();
                    PatBltRecord sdb = new PatBltRecord(h_sd + y_sd, w_sd + x_sd,
                            y_sd, x_sd, rop_sd, fileStream, recordLen - 28);
                    this.recordList.add(sdb);
                    skipUnkonwn();
                    break;
                case 1791: // META_CREATEREGION
                    // Jumps straight to the region's bounding box 20 bytes into the record; the
                    // scan lines after it are skipped.
                    fileStream.seek(streamPos + 20);
                    short y1_ccn = fileStream.readShort();
                    short x1_ccn = fileStream.readShort();
                    short y2_ccn = fileStream.readShort();
                    short x2_ccn = fileStream.readShort();
                    skipUnkonwn();
                    // Region size is the bounding-box width and height with the top-left corner as
                    // origin; for example (10,20)-(110,70) gives 100x50 at (10,20).
                    GdiRegion gr = new GdiRegion(x2_ccn - x1_ccn, y2_ccn - y1_ccn, x1_ccn,
                            y1_ccn);//区域对象
                    CreateRegionRecord rr_ccn = new CreateRegionRecord(gr);
                    this.recordList.add(rr_ccn);
                    break;
                case 2071: // META_ARC
                    short yEndArc_arc = fileStream.readShort();
                    short xEndArc_arc = fileStream.readShort();
                    short yStartArc_arc = fileStream.readShort();
                    short xStartArc_arc = fileStream.readShort();
                    short ye_arc = fileStream.readShort();
                    short xe_arc = fileStream.readShort();
                    short ys_arc = fileStream.readShort();
                    short xs_arc = fileStream.readShort();
                    // Kind 0 is a plain arc; the pie and chord case below uses 2 and 1.
                    ArcRecord rrrr = new ArcRecord(0, yEndArc_arc, xEndArc_arc, yStartArc_arc, xStartArc_arc, ye_arc,
                            xe_arc, ys_arc, xs_arc);
                    this.recordList.add(rrrr);
                    break;
                case 2074: // META_PIE
                case 2096: // META_CHORD
                    short y2t2_pie = fileStream.readShort();
                    short x2t2_pie = fileStream.readShort();
                    short y1t2_pie = fileStream.readShort();
                    short x1t2_pie = fileStream.readShort();
                    short ye_pie = fileStream.readShort();
                    short xe_pie = fileStream.readShort();
                    short ys_pie = fileStream.readShort();
                    short xs_pie = fileStream.readShort();
                    // Pie and chord share the layout and differ only in the kind passed on: 2 for
                    // pie and 1 for chord.
                    ArcRecord arcR1 = new ArcRecord(record == 2074 ? 2 : 1, y2t2_pie, x2t2_pie, y1t2_pie, x1t2_pie, ye_pie,
                            xe_pie, ys_pie, xs_pie);
                    this.recordList.add(arcR1);
                    break;
                case 1313: // META_TEXTOUT
                    // Text length first, then the string; the position shorts sit in the record's
                    // last 4 bytes.
                    int strLenTO = fileStream.readShort();
                    if (strLenTO > 0)
                    {
                        byte[] b_to = new byte[strLenTO];
                        fileStream.readArray(b_to, 0, strLenTO);
                        // Seeks past any padding after the string to read the trailing y then x.
                        fileStream.seek(streamPos + recordLen - 4);
                        short dy_to = fileStream.readShort();
                        short dx_to = fileStream.readShort();
                        TextOutRecord two = new TextOutRecord(dy_to, dx_to, b_to);//文本输出
                        this.recordList.add(two);
                    }
                    else
                    {
                        skipUnkonwn();
                    }
                    break;
                case 804: // META_POLYGON
                    int iPolyGonLen = fileStream.readShort();
                    // Each point takes 4 bytes, so a count needing more than recordLen bytes is
                    // rejected; for example, recordLen 26 allows 5 points (20 bytes) but not 7
                    // (28).
                    if (iPolyGonLen < 0 || (long) iPolyGonLen * 4L > (long) recordLen)
                    {
                        skipUnkonwn();
                        break;
                    }
                    int[] xPs = new int[iPolyGonLen];
                    int[] yPs = new int[iPolyGonLen];
                    for (int i = 0; i < iPolyGonLen; i++)
                    {
                        xPs[i] = fileStream.readShort();
                        yPs[i] = fileStream.readShort();
                    }
                    Polygon poly_P = new Polygon(xPs, yPs, iPolyGonLen);
                    PolygonRecord polyP = new PolygonRecord(poly_P);//多边形
                    this.recordList.add(polyP);
                    break;
                case 805: // META_POLYLINE
                    int iPolyLen_PL = fileStream.readShort();
                    // Same size check as the polygon case, with 4 bytes per point.
                    if (iPolyLen_PL < 0 || (long) iPolyLen_PL * 4L > (long) recordLen)
                    {
                        skipUnkonwn();
                        break;
                    }
                    int[] xPs_PL = new int[iPolyLen_PL];
                    int[] yPs_PL = new int[iPolyLen_PL];
                    for (int i = 0; i < iPolyLen_PL; i++)
                    {
                        xPs_PL[i] = fileStream.readShort();
                        yPs_PL[i] = fileStream.readShort();
                    }
                    PolylineRecord polyRecord_PL = new PolylineRecord(xPs_PL, yPs_PL, iPolyLen_PL);//折线
                    this.recordList.add(polyRecord_PL);
                    break;
                case 1336: // META_POLYPOLYGON
                    int pyArrNum = fileStream.readShort();
                    // A first check: each per-polygon count takes 2 bytes, so the count list
                    // itself has to fit in recordLen.
                    if (pyArrNum < 0 || (long) pyArrNum * 2L > (long) recordLen)
                    {
                        skipUnkonwn();
                        break;
                    }
                    int[] pyArr = new int[pyArrNum];
                    long totalPoints = 0;
                    boolean validCounts = true;
                    for (int i = 0; i < pyArrNum; i++)
                    {
                        pyArr[i] = fileStream.readShort();
                        // A negative count or a point total too large for the record rejects the
                        // whole record before any arrays are allocated.
                        if (pyArr[i] < 0)
                        {
                            validCounts = false;
                        }
                        totalPoints += pyArr[i];
                    }
                    if (!validCounts || totalPoints * 4L > (long) recordLen)
                    {
                        skipUnkonwn();
                        break;
                    }
                    // The point data follows every count, read polygon by polygon in the order the
                    // counts were given.
                    Polygon[] poly_Ps = new Polygon[pyArrNum];
                    for (int i = 0; i < pyArrNum; i++)
                    {
                        int iPolyLen = pyArr[i];
                        int[] xPts = new int[iPolyLen];
                        int[] yPts = new int[iPolyLen];
                        for (int j = 0; j < iPolyLen; j++)
                        {
                            xPts[j] = fileStream.readShort();
                            yPts[j] = fileStream.readShort();
                        }
                        poly_Ps[i] = new Polygon(xPts, yPts, iPolyLen);
                    }
                    PolyPolygonRecord poly_Record_P = new PolyPolygonRecord(poly_Ps);//多组多边形
                    this.recordList.add(poly_Record_P);
                    break;
                default:
                    skipUnkonwn();
                    // 已到文件末尾
                    if (fileStream.getFilePointer() >= fileStream.getLength())
                    {
                        resetSize();
                        return false;
                    }
                    break;
                //绘制工具
                case 763: // META_CREATEFONTINDIRECT
                    // GdiFont reads the font structure directly from the shared stream; the skip
                    // then moves to the record end whatever it consumed.
                    MetaFileInputStream struct = fileStream;//获取字体的结构
                    GdiFont gf = new GdiFont(struct, 0);//gdi的逻辑对象字体的转换
                    skipUnkonwn();
                    CreateFontRecord cfr = new CreateFontRecord(gf);//字体创建
                    this.recordList.add(cfr);
                    break;
                case 762: // META_CREATEPENINDIRECT
                    // Pen layout: style, x width, 2 unused bytes of y width, then colour bytes and
                    // a pad byte.
                    short shStyle_cpi = fileStream.readShort();
                    short shWidth_cpi = fileStream.readShort();
                    fileStream.skip(2);
                    int r_cpi = fileStream.readUByte();
                    int g_cpi = fileStream.readUByte();
                    int b_cpi = fileStream.readUByte();
                    fileStream.readUByte();
                    skipUnkonwn();
                    Color cPen = new Color(r_cpi, g_cpi, b_cpi);
                    GdiPen pen = new GdiPen(shStyle_cpi, shWidth_cpi, cPen);
                    CreatePenRecord cpr_cpi = new CreatePenRecord(pen);
                    this.recordList.add(cpr_cpi);
                    break;
                case 764: // META_CREATEBRUSHINDIRECT
                    //创建画笔（只能用作填充，不能作用在线段上）
                    char shStyle_cbi = (char) fileStream.readShort();
                    int r_cbi = fileStream.readUByte();
                    int g_cbi = fileStream.readUByte();
                    int b_cbi = fileStream.readUByte();
                    fileStream.readByte();
                    short shHatch_cbi = fileStream.readShort();
                    Color cBrush = new Color(r_cbi, g_cbi, b_cbi);
                    GdiBrush gb = new GdiBrush(shStyle_cbi, cBrush, shHatch_cbi);
                    CreateBrushRecord cbr_cbi = new CreateBrushRecord(gb);
                    this.recordList.add(cbr_cbi);
                    break;
            }
            // Every case that breaks ends up here, so the next loop starts exactly at streamPos +
            // recordLen.
            fileStream.seek(streamPos + recordLen);
        }
    }

    /**
     * Takes effect only in renders from the sized getImage made after this call.
     */
    public void setChangeColor(Color[] changeColor)
    {
        this.changeColor = changeColor;
    }
}
