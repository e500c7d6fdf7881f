/*
 * Writes an EMF file through a random-access MetaFileStream. startExport opens the file, writes a
 * fixed-layout header and a description string, then hands the stream to EMFGraphics2D, which
 * writes drawing records as callers paint on the Graphics2D returned by getGraphics. endExport
 * appends a closing record and patches the header totals in place, so it must follow startExport
 * on the same instance. dispose closes the stream and releases the graphics afterwards.
 */
package emo.image.plugin.emf.writer;

import emo.image.plugin.common.MetaFileStream;

import java.io.IOException;

import unnamed.Graphics2D;

/**
 * 解析文件流生成emf文件
 */
public class EMFWriter {
    /**
     * Created lazily by getGraphics, which also creates the stream it writes to; both are null
     * again after dispose, so a later getGraphics reopens the file.
     */
    private EMFGraphics2D graphics;
    private MetaFileStream stream;
    private String filePath;
    private int width;
    private int height;

    public EMFWriter(String filePath) {
        this(filePath, 1024, 768);
    }

    public EMFWriter(String filePath, int width, int height) {
        this.filePath = filePath;
        this.width = width;
        this.height = height;
    }

    public void dispose() {
        if (stream != null) {
            stream.close();
            stream = null;
        }
        if (graphics != null) {
            graphics.dispose();
            graphics = null;
        }
    }

    /**
     * 写Emf文件结束块
     *
     * @throws IOException
     */
    public void endExport() throws IOException {
        // The graphics finishes its own output before the stream is moved to the end. startExport
        // or getGraphics must have run first, otherwise graphics and stream are still null.
        graphics.endFile();
        stream.seek(stream.getLength());
        // Appends a 20-byte record: the type value 0xe, its size 0x14, eight zero bytes and the
        // size again.
        stream.writeEInt(0xe);
        stream.writeEInt(0x14);
        stream.fillZero(8);
        stream.writeEInt(0x14);
        // These header patches come last because they need the final file length and the final
        // record count.
        stream.modifyIntValue(48, stream.getLength());
        stream.modifyIntValue(52, graphics.getMaxRecord() + 1);
        stream.modifyIntValue(56, graphics.getMaxRecord());
    }

    /**
     * 得到用于绘图的Graphics2D对象
     */
    public Graphics2D getGraphics() throws IOException {
        if (stream == null) {
            stream = new MetaFileStream(filePath, "rw");
            // Truncating to zero discards anything an existing file at filePath already held.
            stream.setLength(0L);
        }
        if (graphics == null) {
            graphics = new EMFGraphics2D(stream, width, height);
        }
        return graphics;
    }

    /**
     * 生成文件头部信息，写EMF头部
     *
     * @throws IOException
     */
    public void startExport() throws IOException {
        getGraphics();

        graphics.initEnverioment();

        stream.writeShort(0x100);
        stream.fillZero(2);
        stream.fillZero(4);
        stream.fillZero(4);
        stream.fillZero(4);
        stream.writeEInt(width);
        stream.writeEInt(height);
        stream.fillZero(4);
        stream.fillZero(4);
    
        // Rounds to the nearest integer: a width of 1024 gives 1024 * 31.25 + 0.5 = 32000.5, which
        // is stored as 32000.
        stream.writeEInt((int) (width * (100f / 3.2f) + 0.5f));
        stream.writeEInt((int) (height * (100f / 3.2f) + 0.5f));
        stream.writeInt(0x20454D46);
        stream.writeInt(0x100);
        stream.fillZero(4);
        stream.fillZero(4);
        stream.fillZero(2);
        stream.fillZero(2);
        stream.writeEInt(0);
        stream.writeEInt(0);
        stream.fillZero(4);
        stream.writeEInt(1024);   //szl
        stream.writeEInt(768);
        stream.writeEInt(320);  //szMm
        stream.writeEInt(240);

        final String PROGRAM = "sampleuser";

        int offSet = stream.getFilePointer();
        for (int i = 0; i < PROGRAM.length(); i++) {
            char c = PROGRAM.charAt(i);
            // Swaps the two bytes of each char before writing it.
            stream.writeShort(((c & 0xff) << 8) | ((c >> 8) & 0xff));
        }
        // For example, a 9-char name writes 18 bytes, so 2 zero bytes are added and the stored
        // length becomes 10.
        while (stream.getFilePointer() % 4 != 0) //byte aligned
        {
            stream.fillZero(1);
        }
        // offSet - 28 and offSet - 24 are those placeholders; the length stored is the padded
        // UTF-16 char count.
        stream.modifyIntValue(offSet - 28, (stream.getFilePointer() - offSet) / 2);
        stream.modifyIntValue(offSet - 24, offSet);

        offSet = stream.getFilePointer();

        // Records the end of the header plus the padded description at header offset 4.
        stream.modifyIntValue(4, offSet);

        graphics.beginWriter();

    }

}
