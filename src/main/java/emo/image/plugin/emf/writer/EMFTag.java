/*
 * Serializes one metafile record per write call into a MetaFileStream. write puts the record id
 * and a zero size slot, then dispatches on the id to a private method that writes the payload. The
 * payload comes from the shared EMFTagInfo, whose int, int array or object the caller must set
 * just before the call. After that the size slot is patched with the number of bytes written. For
 * ids 95, 39 and 82 the pen, brush or font helper first decides whether a new object is needed. If
 * not, the 8-byte header is rewound and write returns false, so nothing is recorded.
 */
package emo.image.plugin.emf.writer;

import com.android.java.awt.Color;
import com.android.java.awt.FontMetrics;
import com.android.java.awt.Point;
import com.android.java.awt.geom.AffineTransform;

import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.image.ImageToFile;
import emo.image.plugin.common.MetaFileStream;
import emo.text.font.TextFontCache;
import emo.text.font.TextFontMetrics;

import java.io.IOException;
import java.util.Vector;

import unnamed.BaseImage;
import unnamed.BitmapCanvas;
import unnamed.Paint2;

/**
 * 图元操作类
 *
 */

public class EMFTag {
    public static int gdiIndex = 0;
    /**
     * Incremented only when write returns true; rewound object records and failed writes are not
     * counted.
     */
    private int tagCount;/*图元数量*/
    /**
     * Set at the start of every write, even one that later returns false.
     */
    private int tagID;/*图元编号*/
    private EMFTagInfo tagInfo;/*图元信息*/
    private MetaFileStream stream;
    private EMFGraphics2D g2d;

    private GdiPen pen;
    private GdiBrush brush;
    private GdiFont font;

    protected EMFTag(EMFTagInfo tagInfo, MetaFileStream stream, EMFGraphics2D g2d){
        this.tagInfo = tagInfo;
        this.stream = stream;
        this.g2d = g2d;
        this.pen = new GdiPen(g2d);
        this.brush = new GdiBrush();
        this.font = new GdiFont(g2d);
    }
    /**
     * Stores the IEEE single-precision bits of the value, not its integer part, so a scale of 1.0
     * becomes the bit pattern of 1.0f.
     */
    private int doubleToInt(final double doubleValue) {
        return Float.floatToIntBits((float)doubleValue);
    }

    /**
     * The destination is the image size converted by toUnit at the origin, and the source
     * transform is an identity AffineTransform. Pixel data is 32 bits per pixel with size
     * width*height*4, so a 10x5 image declares 200 bytes.
     */
    private void emf_alphaBlend() throws IOException {
        final BitmapCanvas bufferedImage = (BitmapCanvas)tagInfo.getObject();
        final int width = bufferedImage.getWidth();
        final int height = bufferedImage.getHeight();
        stream.writeEInt(0);
        stream.writeEInt(0);
        stream.writeEInt(g2d.getWidth());
        stream.writeEInt(g2d.getHeight());
        stream.writeEInt(g2d.toUnit(0.0));
        stream.writeEInt(g2d.toUnit(0.0));
        stream.writeEInt(g2d.toUnit(width));
        stream.writeEInt(g2d.toUnit(height));
        stream.writeByte(0);//BlendFunction:BlendOp
        stream.writeByte(0);//BlendFunction:BlendFlags
        stream.writeByte(255);//BlendFunction:SourceConstantAlpha
        stream.writeByte(1);//BlendFunction:AlphaFormat
        stream.writeEInt(0);
        stream.writeEInt(0);
        final AffineTransform affineTransform = new AffineTransform();
        stream.writeEInt(Float.floatToIntBits((float)affineTransform.getScaleX()));
        stream.writeEInt(Float.floatToIntBits((float)affineTransform.getShearY()));
        stream.writeEInt(Float.floatToIntBits((float)affineTransform.getShearX()));
        stream.writeEInt(Float.floatToIntBits((float)affineTransform.getScaleY()));
        stream.writeEInt(Float.floatToIntBits((float)affineTransform.getTranslateX()));
        stream.writeEInt(Float.floatToIntBits((float)affineTransform.getTranslateY()));
        writeColor(tagInfo.getIntValue());//BKColor
        stream.writeEInt(0);
        stream.writeEInt(108);
        stream.writeEInt(40);
        stream.writeEInt(148);
        int dataSize = width*height*4;
        stream.writeEInt(dataSize);
        stream.writeEInt(width);
        stream.writeEInt(height);
        stream.writeEInt(40);
        stream.writeEInt(width);
        stream.writeEInt(height);
        stream.writeEShort(1);
        stream.writeEShort(32);
        stream.fillZero(4);
        stream.writeEInt(dataSize);
        stream.fillZero(16);
        // Row 0 is written first and each ARGB int is split low byte first, so 0x80FF0000 becomes
        // the bytes 00 00 FF 80.
        for(int i = 0;i < height;i++){
            for(int j = 0;j < width ;j++){
                int RGB = bufferedImage.getRGB(j,i);
                stream.writeByte(RGB & 255);/*B*/
                stream.writeByte((RGB >> 8) & 255);/*G*/
                stream.writeByte((RGB >> 16) & 255);/*R*/
                stream.writeByte((RGB >> 24) & 255);/*A*/
            }
        }
    }

    private boolean emf_extCreateBrush() throws IOException {
        final Paint2 paint = g2d.getPaint();
        Paint2 brushPaint = paint;
        // A Color paint, or no paint at all, falls back to the graphics color, so only non-color
        // paints reach the brush as themselves.
        if (paint == null || brushPaint instanceof Color) {
            brushPaint = g2d.getColor();
        }
        // Checked before anything is written, so a false return lets write rewind exactly the
        // 8-byte header.
        if (!brush.needCreateBrush(brushPaint)) {
            return false;
        }
        final int brushTag = brush.getBrushTag();
        switch (brushTag) {
            case 39: {
                stream.writeEInt(brush.getIndex());//HandleBrush
                stream.writeEInt(brush.getBrushStyle());//BrushStyle
                writeColor(brush.getColorRGB());//ColorRef
                stream.writeEInt(0);//Hatch
                break;
            }
            case 94: {
                // the record is rewritten as a pattern brush
                stream.modifyIntValue(stream.getFilePointer() - 8, 94);
                stream.writeEInt(brush.getIndex());//HandleBrush
                stream.writeEInt(0);
                stream.writeEInt(36);
                stream.writeEInt(48);
                stream.writeEInt(84);
                stream.writeEInt(32);
                stream.writeEInt(536870912);
                stream.writeEInt(40);
                stream.writeEInt(8);
                stream.writeEInt(8);
                stream.writeEInt(65537);
                stream.fillZero(4);
                stream.writeEInt(32);
                stream.fillZero(16);
                // Only the low 24 bits of the two palette entries are kept, followed by the eight
                // ints from getpaletteValue.
                final IntList palette = brush.getPalette();
                stream.writeEInt(palette.get(0) & 0xFFFFFF);
                stream.writeEInt(palette.get(1) & 0xFFFFFF);
                final int[] value = brush.getpaletteValue();
                for (int i = 0; i < 8 ;++i) {
                    stream.writeEInt(value[i]);
                }
                break;
            }
            default: {
                return false;
            }
        }
        return true;
    }

    private boolean emf_extCreateFontIndirectW() throws IOException {
        // Nothing is written when the font helper reports no change, letting write rewind the
        // header.
        if (this.font.needCreateFont(g2d.getFont())) {
            final int filePointer = this.stream.getFilePointer();
            this.stream.writeEInt(this.font.getIndex());
            // The helper's height is written negated.
            this.stream.writeEInt(-this.font.getHeight());
            this.stream.writeEInt(0);
            this.stream.writeEInt(this.font.getLfEscapement());
            this.stream.writeEInt(this.font.getLfOrientation());
            this.stream.writeEInt(this.font.getLfWeight());
            this.stream.writeByte(this.font.isItalic() ? 1 : 0);
            this.stream.writeByte(this.font.hasUnderLine() ? 1 : 0);
            this.stream.writeByte(this.font.hasStrikeThrough() ? 1 : 0);
            this.stream.writeByte(this.font.getCharSet());
            this.stream.writeByte(this.font.getLfOutPrecision());
            this.stream.writeByte(this.font.getLfClipPrecision());
            this.stream.writeByte(this.font.getLfQuality());
            this.stream.writeByte(this.font.getLfPitchAndFamily());
            this.stream.writeEChars(this.font.getFontName());
            // Pads with zeros so the fields from the index onward fill 312 bytes; if the fixed
            // fields and name took 52 bytes, 260 zero bytes follow.
            this.stream.fillZero(312 - this.stream.getFilePointer() + filePointer);
            this.stream.writeByte(1);
            this.stream.writeByte(1);
            this.stream.writeByte(1);
            this.stream.writeByte(1);
            this.stream.writeByte(1);
            this.stream.writeByte(1);
            this.stream.fillZero(6);
            return true;
        }
        return false;
    }

    private boolean emf_extCreatePen() throws IOException {
        int created = 0;
        // The pen is compared against both the current stroke and the current color; nothing is
        // written when neither requires a new pen.
        if (pen.needCreatePen(g2d.getStroke(), g2d.getColor())) {
            stream.writeEInt(pen.getIndex());
            stream.writeEInt(0);
            stream.fillZero(4);
            stream.writeEInt(0);
            stream.fillZero(4);
            stream.writeEInt(pen.getStyle());
            stream.writeEInt(pen.getWidth());
            stream.writeEInt(pen.getBrushStyle());
            writeColor(pen.getColorRGB());
            stream.writeEInt(0);
            final int[] dush = pen.getDush();
            stream.writeEInt(dush.length);
            // An empty dash array still gets four zero bytes after its zero count, so the record
            // length does not depend on whether dashes exist.
            if (dush.length == 0) {
                stream.fillZero(4);
            } else {
                for (int i = 0; i < dush.length; ++i) {
                    stream.writeEInt(dush[i]);
                }
            }
            created = 1;
        }
        return created != 0;
    }

    /**
     * Text info is an Object array of text, x and y; the position is offset by 1.0 before toUnit.
     */
    private void emf_extTextOut() throws IOException {
        final Object[] textInfo = (Object[])tagInfo.getObject();
        final String text = (String)textInfo[0];
        final float x = (float)textInfo[1];
        final float y = (float)textInfo[2];
        final int length = text.length();
        // Holds 17 header ints, the characters padded to an even count, then one width per
        // character. For "abc" the length is 24: characters at 17..19, padding at 20, widths at
        // 21..23.
        final int[] values = new int[17 + length * 2 + ((length % 2 == 1) ? 1 : 0)];
        final FontMetrics textFontMetrics = (TextFontMetrics)TextFontCache.getFontMetrics(g2d.getFont());
        values[0] = 0;
        values[1] = 0;
        values[2] = g2d.getWidth();//Bounds: Right
        values[3] = g2d.getHeight();//Bounds: Bottom
        values[4] = 2;
        values[5] = 0x3f800000;
        values[6] = 0x3f800000;
        values[7] = g2d.toUnit(x + 1.0f);
        values[8] = g2d.toUnit(y + 1.0f);
        values[9] = length;//Number of characters
        values[10] = 76;
        values[11] = 0;
        values[12] = 0;
        values[13] = 0;
        values[14] = 0;
        values[15] = 0;
        // The header is 17 ints after the 8-byte record header, so the characters start at byte
        // 76. The widths follow the padded characters, so for three characters this is 76 + 4*2 =
        // 84.
        values[16] = 76 + (length + length % 2) * 2;
        // character widths follow the characters, padded to an even count
        final int widthOffset = 17 + length + ((length % 2 == 1) ? 1 : 0);
        for (int i = 0; i < length; ++i) {
            final char ch = text.charAt(i);
            values[17 + i] = ch;
            values[widthOffset + i] = g2d.toUnit(textFontMetrics.charWidth(ch));
        }
        for (int i = 0; i < 17; ++i) {
            stream.writeEInt(values[i]);
        }
        // Characters and padding go out as shorts; the final values[9] entries, the widths, go out
        // as full ints.
        for (int i = 17; i < values.length - values[9]; ++i) {
            stream.writeEShort(values[i]);
        }
        for (int i = values.length - values[9]; i < values.length; ++i) {
            stream.writeEInt(values[i]);
        }
    }

    private void emf_gdiComment() throws IOException {
        final int intValue = tagInfo.getIntValue();
        // These three values produce a record holding only its 8-byte header.
        if (intValue == -1) {
            this.stream.write(new byte[0]);
            return;
        }
        if (intValue == -2) {
            this.stream.write(new byte[0]);
            return;
        }
        if (intValue == -3) {
            this.stream.write(new byte[0]);
            return;
        }
        this.stream.writeEInt(32);
        this.stream.writeEInt(726027589);
        this.stream.writeEInt(81921);
        this.stream.writeEInt(28);
        this.stream.writeEInt(16);
        this.stream.writeEInt(-608169982);
        this.stream.fillZero(4);
        // Any other value is written twice after the fixed ints.
        this.stream.writeEInt(intValue);
        this.stream.writeEInt(intValue);
    }

    /**
     * Shares the moveTo payload: the two ints from tagInfo.getIntValues().
     */
    private void emf_lineTo() throws IOException {
        this.emf_moveToEx();
    }

    private void emf_modifyWorldTransform() throws IOException {
        this.emf_setWorldTransform();
        // The transform is followed by the int value held in tagInfo.
        this.stream.writeEInt(tagInfo.getIntValue());
    }

    private void emf_moveToEx() throws IOException {
        final int[] intValues = tagInfo.getIntValues();
        stream.writeEInt(intValues[0]);
        stream.writeEInt(intValues[1]);
    }

    /**
     * Bounds are the full graphics width and height at the origin; each point is written as two
     * ints, unlike the short pairs in emf_polyLineTo16.
     */
    private void emf_polyLineTo() throws IOException {
        final Vector<Point> vector = (Vector<Point>)tagInfo.getObject();
        stream.writeEInt(0);
        stream.writeEInt(0);
        stream.writeEInt(g2d.getWidth());
        stream.writeEInt(g2d.getHeight());
        final int size = vector.size();
        stream.writeEInt(size);
        for (int i = 0; i < size; ++i) {
            final Point point = vector.elementAt(i);
            stream.writeEInt(point.x);
            stream.writeEInt(point.y);
        }
    }

    /**
     * Used for ids 88, 89, 85 and 87; EMFPathConstructor picks 88 or 89 only when every point fits
     * in 16 bits, since writeEShort receives the ints unchecked.
     */
    private void emf_polyLineTo16() throws IOException {
        final Vector<Point> vector = (Vector<Point>)tagInfo.getObject();
        stream.writeEInt(0);
        stream.writeEInt(0);
        stream.writeEInt(g2d.getWidth());
        stream.writeEInt(g2d.getHeight());
        final int size = vector.size();
        stream.writeEInt(size);
        for (int i = 0; i < size; ++i) {
            final Point point = vector.elementAt(i);
            stream.writeEShort(point.x);
            stream.writeEShort(point.y);
        }
    }

    private void emf_setTextColor() throws IOException {
        this.writeColor(tagInfo.getIntValue());
    }

    private void emf_setViewPort() throws IOException {
        final int[] intValues = tagInfo.getIntValues();
        stream.writeEInt(intValues[0]);
        stream.writeEInt(intValues[1]);
    }

    private void emf_setWorldTransform() throws IOException {
        final AffineTransform affineTransform = (AffineTransform)tagInfo.getObject();
        stream.writeEInt(this.doubleToInt(affineTransform.getScaleX()));
        stream.writeEInt(this.doubleToInt(affineTransform.getShearY()));
        stream.writeEInt(this.doubleToInt(affineTransform.getShearX()));
        stream.writeEInt(this.doubleToInt(affineTransform.getScaleY()));
        stream.writeEInt(this.doubleToInt(affineTransform.getTranslateX()));
        stream.writeEInt(this.doubleToInt(affineTransform.getTranslateY()));
    }

    /**
     * The image is saved as a temporary .bmp and its bytes after the 14-byte file header are
     * copied in. If saving fails the stream returns to the payload start, so the record keeps only
     * its header.
     */
    private void emf_strectchDibits() throws IOException {
        final int filePointer = stream.getFilePointer();
        final int[] intValues = tagInfo.getIntValues();
        final BaseImage image = (BaseImage)tagInfo.getObject();
        final String tempPath = BiffUtil.getTempFilePath(".bmp");
        if (!ImageToFile.imageToFile(image, tempPath)) {
            stream.seek(filePointer);
        } else {
            final MetaFileStream metaFileStream = new MetaFileStream(tempPath, "");
            // bitmap data without the 14-byte file header, padded to 4 bytes
            final int dataLength = metaFileStream.getLength() - 14;
            // Rounds up to a multiple of 4: a 1081-byte file gives 1067 data bytes and 1068
            // padded, so one zero byte is added after the copy.
            int paddedLength = dataLength;
            while (paddedLength % 4 != 0) {
                ++paddedLength;
            }
            final int width = image.getWidth(null);
            final int height = image.getHeight(null);
            // intValues holds four ints; the first two are written again as further coordinate
            // pairs.
            stream.writeEInt(intValues[0]);
            stream.writeEInt(intValues[1]);
            stream.writeEInt(intValues[2]);
            stream.writeEInt(intValues[3]);
            stream.writeEInt(intValues[0]);
            stream.writeEInt(intValues[1]);
            stream.writeEInt(intValues[0]);
            stream.writeEInt(intValues[1]);
            stream.writeEInt(width);
            stream.writeEInt(height);
            stream.writeEInt(80);
            stream.writeEInt(40);
            stream.writeEInt(120);
            stream.writeEInt(paddedLength - 52);
            stream.fillZero(4);
            stream.writeEShort(32);
            stream.writeEShort(192);
            stream.writeEInt(intValues[2]);
            stream.writeEInt(intValues[3]);
            metaFileStream.seek(14);
            metaFileStream.streamToEStream(stream, dataLength);
            if (paddedLength != dataLength) {
                stream.fillZero(paddedLength - dataLength);
            }
            stream.modifyIntValue(filePointer + 4, stream.getFilePointer() - filePointer);
        }
    }

    private void emf_strokePath() throws IOException {
        stream.writeEInt(0);
        stream.writeEInt(0);
        stream.writeEInt(g2d.getWidth());
        stream.writeEInt(g2d.getHeight());
    }

    private void emf_writeIntValue() throws IOException {
        stream.writeEInt(tagInfo.getIntValue());
    }

    private void writeColor(final int color) throws IOException {
        // Drops the top byte and shifts the RGB left by 8, so 0x12345678 becomes 0x34567800,
        // passed to writeInt rather than writeEInt.
        stream.writeInt((color & 0xFFFFFF) << 8);
    }
    /**
     * 获取 brush image
     */
    protected BitmapCanvas getBrushImage(){return brush.getImage();}
    /**
     * 获取 brush 索引
     */
    protected int getBrushIndex() {
        return brush.getIndex();
    }
    /**
     * 获取 font 索引
     */
    protected int getFontIndex(){
        return font.getIndex();
    }
    /**
     * 获取 font
     */
    protected GdiFont getGdiFont() {
        return font;
    }
    /**
     * 获取 pen 索引
     */
    protected int getPenIndex() {
        return pen.getIndex();
    }
    /**
     * 获取 图元ID
     */
    protected int getTag(){
        return tagID;
    }
    /**
     * 获取 图元数量
     */
    protected int getTagCount(){
        return tagCount;
    }
    /**
     * 图元打印
     */
    @Override
    public String toString() {
        return "" + getTag() + ")";
    }
    /**
     * 图元写操作
     */
    protected boolean write(int aID) {
        // Records the id, then writes it and 4 zero bytes as the size slot patched after the
        // payload.
        tagID = aID;
        try {
            final int filePointer = stream.getFilePointer();
            stream.writeEInt(aID);
            stream.fillZero(4);
            switch (aID) {
                case 17:
                case 18:
                case 19:
                case 21:
                case 22:
                case 34:
                case 37:
                case 67:
                { emf_writeIntValue(); break; }
                case 54:
                { this.emf_lineTo(); break; }
                case 5:
                case 6:
                { this.emf_polyLineTo(); break; }
                case 88:
                case 89:
                case 85:
                case 87:
                { this.emf_polyLineTo16(); break; }
                case 70:
                { this.emf_gdiComment(); break; }
                case 27:
                { this.emf_moveToEx(); break; }
                case 35:
                { this.emf_setWorldTransform(); break; }
                case 36:
                { this.emf_modifyWorldTransform(); break; }
                case 9:
                case 11:
                case 10:
                case 12:
                { emf_setViewPort(); break; }
                // These ids carry no payload, so their records are only the 8-byte header.
                case 61:
                case 60:
                case 59:
                case 33: { break; }
                case 62:
                case 64:
                { this.emf_strokePath(); break; }
                case 95:
                { if(!this.emf_extCreatePen()) {
                    // The helpers write nothing before deciding, so moving back 8 bytes removes
                    // only this record's header and the next record overwrites it.
                    stream.seek(stream.getFilePointer() - 8);
                    return false;
                }  break; }
                case 24: { this.emf_setTextColor(); break; }
                case 39: {
                    if(!this.emf_extCreateBrush()) {
                        stream.seek(stream.getFilePointer() - 8);
                        return false;
                    }  break;
                }
                case 82: {
                    if(!this.emf_extCreateFontIndirectW()) {
                        stream.seek(stream.getFilePointer() - 8);
                        return false;
                    }
                    break;
                }
                case 114: {
                    this.emf_alphaBlend(); break;
                }
                case 81: {
                    this.emf_strectchDibits(); break;
                }
                case 84: {
                    this.emf_extTextOut(); break;
                }
                // Unknown ids still produce a header-only record and count as written.
                default: {
                    System.out.println("EMF tag write can not display : "+aID);
                    break;
                }
            }
            // The size covers the header and payload together, measured from the record's start.
            stream.modifyIntValue(filePointer + 4, stream.getFilePointer() - filePointer);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        tagCount++;
        return true;
    }
}
