/*
 * Opens a TrueType or OpenType font, or one font inside a collection, as a random-access file and
 * reads its table directory during construction. Every table tag is recorded, but offsets and
 * lengths are kept only for cmap, gasp, head, kern, name and OS/2. getTable() passes this reader,
 * with the stored offset and length, to HeadTable or Os2Table and caches the result per tag.
 * close() releases the file and sets the lookup maps to null, so getTable() must not be called
 * afterwards.
 */
package emo.text.font;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * TrueType 字体表读取类，可以用来读取TrueType/TTC/OT/OTC字体的信息
 * 
 */
public class FontTableReader extends RandomAccessFile {
    
    /** 已读取的字体表对象集合 */
    private HashMap<String, FontTable> tables = new HashMap<String, FontTable>();
    
    /** 该字体所拥有的字体表 */
    private ArrayList<String> tableTags = new ArrayList<String>();
    
    /** 该字体各字体表的存储位置 */
    private HashMap<String, Integer> tableOffsets = new HashMap<String, Integer>();
    
    /** 该字体各字体表的长度 */
    private HashMap<String, Integer> tableLengths = new HashMap<String, Integer>();
    
    /** 字体表数量 */
    private int numTables;
    
    /**
     * 打开字体文件，并读取字体表信息
     * @param fileName 字体文件路径
     * @param offset   在TTC文件中的偏移量，普通字体为0
     * @throws IOException
     */
    public FontTableReader(String fileName, int offset) throws IOException {
        this(fileName, "r", offset);
    }
    
    /**
     * 打开字体文件，并读取字体表信息
     * @param fileName 字体文件路径
     * @param mode     打开模式
     * @param offset   在TTC文件中的偏移量，普通字体为0
     * @throws IOException
     */
    public FontTableReader(String fileName, String mode, int offset) throws IOException {
        super(fileName, mode);
        try {
        //跳过头部信息
        seek(offset);
        // Skips the version field, reads the table count and skips three short search fields,
        // which leaves the position at the first 16-byte directory entry.
        skipBytes(FontTable.versionSize);
        numTables = readUnsignedShort();
        skipBytes(FontTable.shortSize * 3);
        //读取字体表信息
        if (offset == 0) {
            readTableDirectory();
        } else {
            readTtcDirectory();
        }
        } catch (IOException e) {
            // Closes the file before rethrowing, so a failed construction leaves no open handle.
            close();
            throw e;
        }
    }
    
    /**
     * 判断是否为需要记录位置和长度的字体表
     * @param tableTag 字体表名
     */
    private boolean isWantedTable(String tableTag) {
        return (tableTag.equals("cmap")
                || tableTag.equals("gasp")
                || tableTag.equals("head")
                || tableTag.equals("kern")
                || tableTag.equals("name")
                || tableTag.equals("OS/2"));
    }
    
    /**
     * 读取字体文件的字体表目录，其定义可参看OpenType Specification的Table Directory字段
     * @throws IOException
     */
    private void readTableDirectory() throws IOException {
        String tableTag;
        // Each entry is 16 bytes: tag, checksum, offset and length. With 12 tables this buffer is
        // 192 bytes.
        byte[] table = new byte[numTables * 16];
        read(table);
        int currentIndex = 0;
        for(int i = 0; i < numTables; i++) {
            tableTag = new String(table, currentIndex, 4);
            tableTags.add(tableTag);
            // Steps past the 4-byte tag and the 4-byte checksum to land on the offset.
            currentIndex += 8;
            if (isWantedTable(tableTag)) {
                // The post-increments consume the 8 bytes of offset and length, so a wanted entry
                // also ends exactly 16 bytes after it started.
                tableOffsets.put(tableTag, FontTable.bytesToInt(table[currentIndex++],
                                                                table[currentIndex++],
                                                                table[currentIndex++],
                                                                table[currentIndex++]));
                tableLengths.put(tableTag, FontTable.bytesToInt(table[currentIndex++],
                                                                table[currentIndex++],
                                                                table[currentIndex++],
                                                                table[currentIndex++]));
            } else {
                currentIndex += 8;
            }
        }
    }
    
    /**
     * 用于处理TTC文件字体表目录
     * @throws IOException
     */
    private void readTtcDirectory() throws IOException {
        String tableTag;
        for (int i = 0; i < numTables; i++) {
            tableTag = new String(readBytes(FontTable.tagSize));
            tableTags.add(tableTag);
            // Skips the checksum, which follows the tag and has the same width.
            skipBytes(FontTable.tagSize);
            if (isWantedTable(tableTag)) {
                // Offsets and lengths are unsigned 32-bit values, and the int cast keeps their low
                // 32 bits.
                tableOffsets.put(tableTag, (int)readUInt32());
                tableLengths.put(tableTag, (int)readUInt32());
            } else {
                skipBytes(8);
            }
        }
    }
    
    /**
     * 返回一个拥有与RandomAccessFile.readByte()不同定义的值
     * 可以返回负值
     * @throws IOException
     */
    public int readUnsignedByteValue() throws IOException {
        // RandomAccessFile.read() gives 0 to 255, or -1 at end of file, instead of the signed byte
        // and EOFException that readByte() gives.
        return read();
    }
    
    /**
     * 获取相应字体表的对象
     * @param tableTag 字体表名
     * @return 失败返回null
     * @throws IOException
     */
    public FontTable getTable(String tableTag) throws IOException {
        FontTable table = null;
        // Returns cached tables first. Tags absent from the font give null. Among present tags
        // only head and OS/2 produce objects, so any other tag also gives null and nothing is
        // cached for it.
        if (tables.containsKey(tableTag)) {
            table = tables.get(tableTag);
        } else if (tableTags.contains(tableTag)) {
            if (tableTag.equals("head")) {
                table = new HeadTable(this, tableOffsets.get(tableTag), tableLengths.get(tableTag));
            } else if (tableTag.equals("OS/2")) {
                table = new Os2Table(this, tableOffsets.get(tableTag), tableLengths.get(tableTag));
            }
            if (table != null) {
                tables.put(tableTag, table);
            }
        }
        return table;
    }
    
    public byte[] readBytes(int length) throws IOException {
        byte[] readBytes = new byte[length];
        // read() may fill fewer bytes near the end of the file, and any unfilled slots stay zero.
        read(readBytes);
        return readBytes;
    }
    
    public long readUInt32() throws IOException {
        long result = 0;
        // Reads big-endian: bytes 0x00 0x01 0x02 0x03 give 0x00010203, or 66051. The first byte is
        // widened to long, so values from 0x80000000 upward stay positive.
        result |= ((long) readUnsignedByteValue() << 24);
        result |= (readUnsignedByteValue() << 16);
        result |= (readUnsignedByteValue() << 8);
        result |= readUnsignedByteValue();
        return result;
    }
    
    public void close() throws IOException {
        super.close();
        // A repeated close() finds the maps already null and returns right after closing the file.
        if (tables == null) {
            return;
        }
        tables.clear();
        tableOffsets.clear();
        tableLengths.clear();
        tables = null;
        tableOffsets = null;
        tableLengths = null;
    }
    
}
