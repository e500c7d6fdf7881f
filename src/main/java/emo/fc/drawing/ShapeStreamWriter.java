/*
 * Writes a document's drawing data into streams held in temporary files. writeShapes puts the
 * shapes in order with filterShapes, then writes one or two blocks framed by 61442 into dgcStream
 * through ShapeWriter; each block is backed by its own DocStreams buffer registered in the shared
 * SlideReadContext. It then patches cross-references in dgcStream with linkCellShapes.
 * writeDrawing has to run after that: it writes picture data to picDataStream, emits a header
 * framed by 61440 through DrawingGroupWriter, and appends dgcStream. The static helpers emit a
 * single shape by reserving 76 bytes, writing its records, and then backfilling a length triple at
 * offset 68 and a 68-byte header.
 */
package emo.fc.drawing;

import com.android.java.awt.Rectangle;

import emo.common.constants.tables.FormatTables;
import emo.i.effects.LineAttr;
import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.PictureFiles;
import emo.image.Picture;
import emo.sheet.AuxDataSheet;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.WPDocument;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 文档绘图对象写出器 —— 生成绘图容器流、图片数据流以及单个形状的记录
 */
public class ShapeStreamWriter
{
    /** 形状 ID 计数器，生成的 ID 从 1025 起递增 */
    public static int shapeIdCounter;

    /** 排序后形状数组的写入位置 */
    static int shapeIndex;

    /** 文档引用 */
    private static WPDocument document;

    /** 第一个绘图容器的数据缓冲 */
    private DocStreams primaryBuffer;

    /** 第二个绘图容器的数据缓冲（可选） */
    private DocStreams secondaryBuffer;

    /** picData 流缓冲（存储图片二进制数据） */
    private BufferedRandomFile picDataStream;

    /** 绘图容器流缓冲 */
    private BufferedRandomFile dgcStream;

    /** 形状表 */
    private SlideReadContext shapeTable;

    /** 主流形状 ID 列表 */
    private int[] shapeIds;

    /** 扩展形状 ID 列表 */
    private int[] extraIds;

    public ShapeStreamWriter(WPDocument doc, int[] shapeIds, int[] extraIds)
    {
        // document is static, so the writer built last decides what getDocument and filterShapes
        // see for every instance.
        document = doc;
        shapeTable = new SlideReadContext();
        this.shapeIds = shapeIds;
        this.extraIds = extraIds;
    }

    /**
     * The buffers list and the objects list are parallel by index. Each buffer gets the running
     * offset written at byte 36, so its picture header points at where its data starts. For
     * example, offset 100 with 50 bytes written for the first entry gives the second buffer 150.
     */
    private void writePictures(int offset) throws IOException
    {
        picDataStream = new BufferedRandomFile(new File(BiffUtil.getTempFilePath("PicDataStream.txt")), "rw");
        ArrayList buffers = shapeTable.getBuffers();
        ArrayList objects = shapeTable.getObjectList();
        int count = buffers.size();

        if (count > 0)
        {
            for (int index = 0; index < count; ++index)
            {
                PictureRecord.putInt((byte[])buffers.get(index), 36, offset);
                int start = picDataStream.position();
                Object[] entry = (Object[])objects.get(index);
                picDataStream.writeBytes((byte[])entry[0]);

                if (entry[1] != null)
                {
                    // The entry[2] checks only match Integer values: mode 0 copies the file named
                    // by entry[1] byte for byte, and modes 1 and 2 pass the value to
                    // PictureFiles.writeImageData with 0 or 3.
                    if (entry[2].equals(0))
                    {
                        BufferedRandomFile source = new BufferedRandomFile((String)entry[1], "r", 2048);
                        source.setPosition(0);
                        BiffUtil.copyBytes(source, picDataStream, source.getLength());
                        source.close();
                    }
                    else if (entry[2].equals(1))
                    {
                        PictureFiles.writeImageData(entry[1], picDataStream, 0);
                    }
                    else if (entry[2].equals(2))
                    {
                        PictureFiles.writeImageData(entry[1], picDataStream, 3);
                    }
                }

                offset += picDataStream.position() - start;
            }
        }
    }

    /**
     * Patches ints that are already written in dgcStream, so this must run after every shape block
     * has been written. The first pass numbers each shape chained after a cell object, counting
     * upward from the base that getWidth gives. For example, a base of 1 gives the first child 2
     * and the second child 3. Each number is written at the two recorded positions of that child,
     * and only values above 1 at positive positions are written.
     */
    private void linkCellShapes(AuxDataSheet sheet) throws IOException
    {
        int[] ids = shapeTable.getWidthArray();
        int length;
        int index;
        int value;
        int item;

        if (ids != null)
        {
            length = ids.length;

            for (index = 0; index < length; ++index)
            {
                ShapeObject cellShape = (ShapeObject)sheet.getCellObjectForFC(49, ids[index]);
                value = shapeTable.getWidth(ids[index]);

                if (cellShape != null)
                {
                    for (ShapeObject child = cellShape.getNextShape(); child != null; child = child.getNextShape())
                    {
                        item = child.getId();
                        ++value;
                        int position = shapeTable.getHeight(item);

                        if (position > 0 && value > 1)
                        {
                            dgcStream.writeIntAt(position, value);
                        }

                        position = shapeTable.getOffset(item);

                        if (position > 0 && value > 1)
                        {
                            dgcStream.writeIntAt(position, value);
                        }
                    }
                }
            }
        }

        ids = shapeTable.getIndexedArray();

        if (ids != null)
        {
            length = ids.length;

            for (index = 0; index < length; ++index)
            {
                // The second pass writes each mapped index at the position stored for its key,
                // again only when both are positive.
                value = shapeTable.mapIndex(ids[index]);
                item = shapeTable.getIndexedInt(ids[index]);

                if (item > 0 && value > 0)
                {
                    dgcStream.writeIntAt(item, value);
                }
            }
        }
    }

    /**
     * The 76 reserved bytes hold the 68-byte header and an 8-byte triple at start + 68, and both
     * are filled in only after the body is written, because they need its length. For example,
     * start 0 and end 276 give the triple a length of 200 and the header a length of 276. Each
     * picture record that follows has byte 36 of its header set to offset + 68, and its length at
     * +4 set to its size minus the 8-byte header.
     */
    public static void writeShapeRecord(ShapeObject shape, int offset, BufferedRandomFile out) throws IOException
    {
        SlideReadContext context = new SlideReadContext();
        int start = out.position();
        out.writeZeros(76);
        int shapeId = nextShapeId();
        ShapeRecordWriter writer = new ShapeRecordWriter(shape, shapeId, out, false, context);
        DocStreams streams = new DocStreams((byte)3, true);
        context.setCount(-1);
        context.setBaseOffset(0);
        writer.writeRecords((byte)103, (byte)4, streams);
        int end = out.position();
        out.setPosition(start + 68);
        SheetObjectUtil.writeTriple(61444, 15, end - (start + 76), out);
        out.setPosition(end);
        int count = streams.slideEntries.size();

        for (int index = 0; index < count; ++index)
        {
            PictureRecord record = streams.slideEntries.get(index);
            int recordStart = out.position();
            PictureRecord.putInt(record.getHeader(), 36, offset + 68);
            out.writeBytes(record.getHeader());
            record.write(out);
            out.writeIntAt(recordStart + 4, out.position() - recordStart - 8);
        }

        streams.releaseAll();
        end = out.position();
        out.setPosition(start);
        writeShapeHeader(shape, end - start, out, 4);
        out.setPosition(end);

        if (context != null)
        {
            context.release();
        }
    }

    /**
     * The header is exactly 68 bytes: 4 + 10 + 14 + 8 + 10 + 16 + 6. This is why callers put the
     * triple at start + 68, and why each branch below writes the same number of bytes.
     */
    private static void writeShapeHeader(ShapeObject shape, int length, BufferedRandomFile out, int mode) throws IOException
    {
        int lineKind = 1;
        out.writeIntLE(length);
        out.writeShortLE(68);
        out.writeShortLE(100);
        out.writeShortLE(0);
        out.writeShortLE(0);
        out.writeShortLE(0);

        if (shape.getShapeType() == 0)
        {
            out.writeBytes(new byte[]
            {
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0
            });
        }
        else
        {
            out.writeBytes(new byte[]
            {
                6, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0
            });
        }

        float width = shape.getWidth() * FormatTables.scale;
        float height = shape.getHeight() * FormatTables.scale;

        // With useBasicSize set, a Picture's basic size is used, and 225 by 225 is used when
        // either side is not positive.
        if (ShapeRecordWriter.useBasicSize)
        {
            ObjectEditor content = shape.getContent();

            if (content instanceof Picture)
            {
                float basicWidth = ((Picture)content).getBasicWidth();
                width = FormatTables.scale * basicWidth;
                height = ((Picture)content).getBasicHeight() * FormatTables.scale;
            }

            if (width <= 0.0F || height <= 0.0F)
            {
                width = 225.0F;
                height = 225.0F;
            }
        }

        float rotation = shape.getRotation();

        // 旋转角落在这些区间时，宽高改由 computeCenters 的结果求出
        if ((mode == 5 && rotation < 135.0F && rotation >= 45.0F) || (rotation < 315.0F && rotation >= 225.0F))
        {
            float[] corners = SheetObjectUtil.computeCenters(0.0F, 0.0F, width, height);
            width = corners[2] - corners[0];
            height = corners[3] - corners[1];
        }
        else if (SheetObjectUtil.getShapeKind(shape) == 3)
        {
            Rectangle bounds = shape.buildOutline().getBounds();
            width = (float)(bounds.getWidth() * (double)FormatTables.scale);
            height = (float)(bounds.getHeight() * (double)FormatTables.scale);
        }

        // Sizes above 32767 are clamped so that they fit a signed short.
        out.writeShortLE((short)(int)(width > 32767.0F ? 32767.0F : width));
        out.writeShortLE((short)(int)(height > 32767.0F ? 32767.0F : height));
        out.writeShortLE(1000);
        out.writeShortLE(1000);
        out.writeZeros(2);
        out.writeZeros(2);
        out.writeZeros(2);
        out.writeZeros(2);
        out.writeZeros(2);
        boolean hasKind = SheetObjectUtil.getShapeKind(shape) != -1;
        boolean selectable = SheetObjectUtil.isSelectable(shape);
        SheetData2 sheetData = shape.getSheet().getParent().getEditor();

        // Border values are written only in mode 4, for a shape that is not selectable, has kind
        // -1, has a border style other than -1112 and has a solid fill; every other case writes 16
        // zero bytes.
        if (selectable || hasKind || mode != 4 || shape.getBorderStyle() == -1112 || !ShapeFillKit.isFillSolid(sheetData, shape.getTypeCodeB(), shape.getFillAttrIndex()))
        {
            out.writeZeros(4);
            out.writeZeros(4);
            out.writeZeros(4);
            out.writeZeros(4);
        }
        else
        {
            int lineStyleId = shape.getTypeCodeC();
            int lineAttrId = shape.getLineAttrIndex();
            // The width is kept in eighths, so a width of 0.75 becomes 6.
            int lineWidth = (int)(LineAttr.getLineWidth(sheetData, lineStyleId, lineAttrId) * 8.0F);
            int lineStyle = LineAttr.getLineStyle(sheetData, lineStyleId, lineAttrId);

            // A style outside 0 to 7 keeps lineKind at 1.
            switch (lineStyle)
            {
                case 0:
                    lineKind = 1;
                    break;
                case 1:
                case 2:
                    lineKind = 6;
                    break;
                case 3:
                    lineKind = 22;
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    lineKind = 7;
                    break;
            }

            // 高字节为线型，低字节为线宽（以 1/8 为单位）
            int border = 255 & lineWidth | lineKind << 8 & '\uff00';
            // For example, lineKind 6 with width 6 gives 6 << 8 | 6 = 1542.
            out.writeShortLE(border);
            out.writeZeros(2);
            out.writeShortLE(border);
            out.writeZeros(2);
            out.writeShortLE(border);
            out.writeZeros(2);
            out.writeShortLE(border);
            out.writeZeros(2);
        }

        out.writeZeros(2);
        out.writeZeros(2);
        out.writeZeros(2);
    }

    /**
     * Matches writeShapeRecord except that mode 5 is passed on and the picture headers do not get
     * an offset written at byte 36.
     */
    public static void writeShapeObject(ShapeObject shape, BufferedRandomFile out) throws IOException
    {
        SlideReadContext context = new SlideReadContext();
        int start = out.position();
        out.writeZeros(76);
        int shapeId = nextShapeId();
        ShapeRecordWriter writer = new ShapeRecordWriter(shape, shapeId, out, false, context);
        DocStreams streams = new DocStreams((byte)3, true);
        context.setCount(-1);
        context.setBaseOffset(0);
        writer.writeRecords((byte)103, (byte)5, streams);
        int end = out.position();
        out.setPosition(start + 68);
        SheetObjectUtil.writeTriple(61444, 15, end - (start + 76), out);
        out.setPosition(end);
        int count = streams.slideEntries.size();

        for (int index = 0; index < count; ++index)
        {
            PictureRecord record = streams.slideEntries.get(index);
            int recordStart = out.position();
            out.writeBytes(record.getHeader());
            record.write(out);
            out.writeIntAt(recordStart + 4, out.position() - recordStart - 8);
        }

        streams.releaseAll();
        end = out.position();
        out.setPosition(start);
        writeShapeHeader(shape, end - start, out, 5);
        out.setPosition(end);

        if (context != null)
        {
            context.release();
        }
    }

    /**
     * Builds a temporary type-75 picture shape for the path with its fill turned off. useBasicSize
     * makes writeShapeHeader take the picture's own size. The flag is cleared on both success and
     * failure so that later shapes keep their own sizes. Any exception gives false, and bytes
     * written before the failure stay in out.
     */
    public static boolean writePictureShape(AuxSheet sheet, String path, int offset, BufferedRandomFile out)
    {
        boolean success = false;

        try
        {
            ShapeRecordWriter.useBasicSize = true;
            Picture picture = new Picture();
            picture.setImagePath(path);
            picture.setISheet(sheet);
            ShapeObject shape = new ShapeObject(sheet, picture, 75, null, null);
            shape.setColIndex(0);
            shape.setFlagRange(ShapeFillKit.setFillEnabled(sheet.getParent().getEditor(), shape.getTypeCodeB(), shape.getFillAttrIndex(), false));
            writeShapeRecord(shape, offset, out);
            ShapeRecordWriter.useBasicSize = false;
            success = true;
        }
        catch (Exception e)
        {
            ShapeRecordWriter.useBasicSize = false;
        }

        return success;
    }

    /**
     * Arrays of length 0 or 1 come back unchanged. Otherwise types 9 and 13 go first in input
     * order, then shapes in the order of the first count IDs stored under aux keys 77 and 78, then
     * LayoutLine shapes. For example, A(type 9), B(id 5), C(LayoutLine) and D(id 7) with order 7,
     * 5 become A, D, B, C. The input array comes back when the count is missing, when it exceeds
     * the order array, or when the slots run out.
     */
    private ShapeObject[] filterShapes(ShapeObject[] shapes)
    {
        ArrayList frontShapes = null;

        if (shapes != null && shapes.length != 0 && shapes.length != 1)
        {
            int length = shapes.length;
            ArrayList tailShapes = null;

            for (int index = 0; index < length; ++index)
            {
                int type = shapes[index].getShapeType();

                if (type == LayoutLine.shapeType)
                {
                    if (tailShapes == null)
                    {
                        tailShapes = new ArrayList();
                    }

                    tailShapes.add(shapes[index]);
                }
                else if (type == 9 || type == 13)
                {
                    if (frontShapes == null)
                    {
                        frontShapes = new ArrayList();
                    }

                    frontShapes.add(shapes[index]);
                }
            }

            int[] order = (int[])DocDoorsKit.getData(document.getAuxSheet(), 77, 1);
            Integer orderCount = (Integer)DocDoorsKit.getData(document.getAuxSheet(), 78, 1);

            if (orderCount == null)
            {
                return shapes;
            }

            int count = orderCount.intValue();

            if (count > order.length)
            {
                return shapes;
            }

            ShapeObject[] sorted = new ShapeObject[length];
            shapeIndex = 0;
            int value;

            if (frontShapes != null)
            {
                value = frontShapes.size();

                for (int index = 0; index < value; ++index)
                {
                    sorted[shapeIndex++] = (ShapeObject)frontShapes.get(index);
                }
            }

            for (int index = 0; index < count; ++index)
            {
                value = order[index];

                if (value >= 0)
                {
                    for (int inner = 0; inner < length; ++inner)
                    {
                        if (shapes[inner].getId() == value)
                        {
                            if (shapeIndex >= length)
                            {
                                return shapes;
                            }

                            int type = shapes[inner].getShapeType();

                            // Types 9 and 13 were already placed at the front; LayoutLine shapes go last.
                            if (type != 9 && type != 13 && type != LayoutLine.shapeType)
                            {
                                sorted[shapeIndex++] = shapes[inner];
                            }
                            break;
                        }
                    }
                }
            }

            if (tailShapes != null)
            {
                value = tailShapes.size();

                for (int index = 0; index < value; ++index)
                {
                    if (shapeIndex < length)
                    {
                        sorted[shapeIndex++] = (ShapeObject)tailShapes.get(index);
                    }
                }
            }

            shapes = sorted;
        }

        return shapes;
    }

    public static WPDocument getDocument()
    {
        return document;
    }

    /**
     * Writes fixed records after the 76 reserved bytes. The last int sets the top bit over id -
     * 1025, because nextShapeId has already advanced the counter; with a counter of 0 the ID is
     * 1025 and the int is -2147483648.
     */
    public static void writeGroupShape(ShapeObject shape, BufferedRandomFile out) throws IOException
    {
        int start = out.position();
        out.writeZeros(76);
        SheetObjectUtil.writeTriple(61450, 1202, 8, out);
        out.writeIntLE(nextShapeId());
        out.writeIntLE(2560);
        SheetObjectUtil.writeTriple(61451, 19, 6, out);
        out.writeShortLE(127);
        out.writeIntLE(20971840);
        SheetObjectUtil.writeTriple(61730, 19, 6, out);
        out.writeShortLE(1343);
        out.writeIntLE(65537);
        SheetObjectUtil.writeTriple(61456, 0, 4, out);
        out.writeIntLE(-2147483648 + shapeIdCounter - 1);
        int end = out.position();
        out.setPosition(start + 68);
        SheetObjectUtil.writeTriple(61444, 15, end - (start + 76), out);
        out.setPosition(start);
        writeShapeHeader(shape, end - start, out, 4);
        out.setPosition(end);
    }

    private static int nextShapeId()
    {
        // The counter advances after it is read, so a counter of 0 gives 1025 and leaves the
        // counter at 1.
        return 1024 + 1 + shapeIdCounter++;
    }

    public SlideReadContext getShapeTable()
    {
        return shapeTable;
    }

    /**
     * Writes the triple with a zero length, then patches that length at start + 4 to cover only
     * the DrawingGroupWriter output. dgcStream is appended after that frame, so this needs
     * writeShapes to have run first.
     */
    public void writeDrawing(int offset, BufferedRandomFile out) throws IOException
    {
        writePictures(offset);
        int start = out.position();
        SheetObjectUtil.writeTriple(61440, 15, 0, out);
        (new DrawingGroupWriter(out, shapeTable)).write((byte)3);
        out.writeIntAt(start + 4, out.position() - start - 8);

        if (dgcStream != null)
        {
            dgcStream.setPosition(0);
            BiffUtil.copyBytes(dgcStream, out, dgcStream.size());
        }
    }

    public void setCompatibleMode(boolean enabled)
    {
        if (shapeTable != null)
        {
            shapeTable.setFlagN(enabled);
        }
    }

    public void writeShapes(ShapeObject[] shapes, ShapeObject[] extraShapes) throws IOException
    {
        ShapeObject[] sortedShapes = filterShapes(shapes);
        ShapeObject[] sortedExtra = filterShapes(extraShapes);
        dgcStream = new BufferedRandomFile(new File(BiffUtil.getTempFilePath("dgcstream.txt")), "rw");
        // Each block starts with a marker byte, 0 here and 1 for the second block, then a triple
        // whose length field at lengthPos is patched once the block's shapes are written.
        dgcStream.writeByte(0);
        SheetObjectUtil.writeTriple(61442, 15, 0, dgcStream);
        int lengthPos = dgcStream.position() - 4;

        if (shapeTable != null)
        {
            shapeTable.release();
        }

        primaryBuffer = new DocStreams((byte)3, false);
        shapeTable.setStreamRef(primaryBuffer);
        AuxDataSheet auxSheet = (AuxDataSheet)document.getAuxSheet();
        (new ShapeWriter((byte)3, shapeTable)).writeShapes(sortedShapes, true, dgcStream);

        // Picture data is gathered over the input array, not the sorted one, so it is written in
        // the caller's order.
        if (shapes != null)
        {
            int length = shapes.length;

            for (int index = 0; index < length; ++index)
            {
                byte[] data = primaryBuffer.getPicture(shapes[index].getId());

                if (data != null)
                {
                    primaryBuffer.writePrimary(data);
                }
            }
        }

        dgcStream.writeIntAt(lengthPos, dgcStream.position() - lengthPos - 4);

        // The second block and its buffer exist only when extra shapes remain after filtering,
        // which is why getShapes and getSecondaryStream can return null.
        if (sortedExtra != null && sortedExtra.length != 0)
        {
            dgcStream.writeByte(1);
            SheetObjectUtil.writeTriple(61442, 15, 0, dgcStream);
            int extraLengthPos = dgcStream.position() - 4;
            secondaryBuffer = new DocStreams((byte)3, false);
            shapeTable.setStreamRef(secondaryBuffer);
            (new ShapeWriter((byte)3, shapeTable)).writeShapes(sortedExtra, false, dgcStream);

            if (extraShapes != null)
            {
                int length = extraShapes.length;

                for (int index = 0; index < length; ++index)
                {
                    byte[] data = secondaryBuffer.getPicture(extraShapes[index].getId());

                    if (data != null)
                    {
                        secondaryBuffer.writePrimary(data);
                    }
                }
            }

            dgcStream.writeIntAt(extraLengthPos, dgcStream.position() - extraLengthPos - 4);
        }

        // Runs last because it patches positions in both blocks of dgcStream.
        linkCellShapes(auxSheet);
    }

    public Vector<ShapeObject> getShapes(boolean secondary)
    {
        if (!secondary)
        {
            if (primaryBuffer != null)
            {
                return primaryBuffer.shapeEntries;
            }
        }
        else if (secondaryBuffer != null)
        {
            return secondaryBuffer.shapeEntries;
        }

        return null;
    }

    public BufferedRandomFile getPicDataStream()
    {
        // An empty picture stream is reported as null.
        return picDataStream != null && picDataStream.size() > 0 ? picDataStream : null;
    }

    public BufferedRandomFile getPrimaryStream()
    {
        return primaryBuffer != null ? primaryBuffer.getPrimaryStream() : null;
    }

    public BufferedRandomFile getSecondaryStream()
    {
        return secondaryBuffer != null ? secondaryBuffer.getPrimaryStream() : null;
    }

    /**
     * Restores the static state, sets ShapeWriter2.watermarkSuffix back to 49, and deletes the
     * temporary streams. Exceptions from releasing or deleting are ignored.
     */
    public void reset()
    {
        ShapeWriter2.watermarkSuffix = 49;
        shapeIdCounter = 0;

        if (shapeTable != null)
        {
            shapeTable.release();
        }

        try
        {
            if (primaryBuffer != null)
            {
                primaryBuffer.releaseAll();
            }

            if (secondaryBuffer != null)
            {
                secondaryBuffer.releaseAll();
            }

            if (picDataStream != null)
            {
                picDataStream.delete();
            }

            if (dgcStream != null)
            {
                dgcStream.delete();
            }
        }
        catch (Exception e)
        {
        }
    }
}
