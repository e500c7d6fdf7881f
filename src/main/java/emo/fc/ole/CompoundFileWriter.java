/*
 * Writes a tree of storages and streams as an OLE compound file with 512-byte sectors and 64-byte
 * mini blocks. The tree can be built with importTree, which copies or links the storages and
 * streams of an open compound file, with resolveLinks, which pulls linked files into it, and with
 * newEntry. save then numbers the entries (assignIndices), balances the sibling links and counts
 * sectors (layout), and write emits the header, stream data, directory, DIFAT, FAT and mini FAT in
 * one pass, in the order the sector numbers assume. The counters, stream arrays and entries list
 * are shared fields that layout fills and the write steps read, so these steps must run in that
 * order.
 */
package emo.fc.ole;

import emo.common.constants.tables.FormatTables;
import app.fc.BufferedRandomFile;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.PictureFiles;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.b.ppt.PptBinaryWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

/**
 * Each instance serves one save: save fills entries and the counters and clears entries and the
 * header template at its end, so the instance cannot be reused for a second save.
 */
public class CompoundFileWriter {
    // 待写入的对象
    private Vector<DirEntry> entries;

    // 整个文档的扇区总数
    private int totalSectors;

    // 迷你流占用的块总数
    private int miniBlocks;

    // 有效的目录项总数
    private int count = 1;

    // 存储到minifat中的流
    private DirEntry[] miniStreams;

    // 存储到bigfat中的普通流
    private DirEntry[] largeStreams;

    // 存储到minifat中的流数量
    private int miniStreamCount;

    // 普通流数量
    private int largeStreamCount;

    // 目录扇区数量
    private int directorySectors;

    // 大流的扇区数量
    private int largeStreamSectors;

    // 迷你流扇区数量
    private int miniStreamSectors;

    // fat扇区数量
    private int fatSectors;

    // 迷你fat扇区数量
    private int miniFatSectors;

    // difat扇区数量
    private int difatSectors;

    // 待写入的文件
    private BufferedRandomFile out;

    // 写入文件头部的模板
    private byte[] _file;

    // 待写入的各个目录项最大的编号
    private int maxIndex = -1;

    /**
     * Set by importTree from the first 16-bit value of the last PowerPoint ObjInfo stream it
     * copies: 1 when that value is 0x0040, otherwise 0. getObjectFlag reads it back.
     */
    private int objectFlag;

    /**
     * Supplies the pending pictures and the extra PowerPoint Document tail in writeStreams. It
     * must be set through setPowerPointState before save is given a PowerPoint file name whose
     * tree has a Pictures or PowerPoint Document stream built from data, because those branches
     * call it without a null check.
     */
    private PptBinaryWriter pptState;

    public CompoundFileWriter() {
        entries = new Vector<DirEntry>();
        // There are 44 fixed bytes. writeHeader appends eight 4-byte fields and 109 FAT sector
        // slots after them, and 44 + 32 + 436 = 512, so the header fills exactly one sector and
        // sector 0 of the body starts at file offset 512.
        _file = new byte[] { (byte)0xD0, (byte)0xCF, 17, (byte)0xE0, (byte)0xA1, (byte)0xB1, 26, (byte)0xE1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 62, 0, 3,
                0, (byte)0xFE, (byte)0xFF, 9, 0, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * Orders names for the directory tree. A shorter name always sorts first; names of equal
     * length compare char by char. Returns 1, -1 or 0: for example, "B" against "aa" gives -1 by
     * length, and "Ab" against "aB" gives 0.
     */
    private int compareNames(String s1, String s2) {
        int f = 1;// 字符串1排在后面
        char name1, name2;
        int len1 = s1.length();
        int len2 = s2.length();
        if (len1 > len2) {
            return f;
        } else if (len1 < len2) {
            return -1;
        } else {
            for (int i = 0; i < len1; i++) {
                name1 = s1.charAt(i);
                name2 = s2.charAt(i);
                // 不区分大小写
                if ((name1 >= 65 && name1 <= 90 || name1 >= 97 && name1 <= 122)
                        && (name2 >= 65 && name2 <= 90 || name2 >= 97 && name2 <= 122)) {
                    if (name1 >= 97 && name1 <= 122) {
                        name1 -= 32;
                    }
                    if (name2 >= 97 && name2 <= 122) {
                        name2 -= 32;
                    }
                }
                if (name1 > name2)
                    return f;
                else if (name1 < name2)
                    return -1;
            }
            return 0;
        }
    }

    /**
     * Finds the FAT size by repeated passes, because FAT and DIFAT sectors need FAT entries of
     * their own. fatSize and difatSize are the counts already included in totalSectors, and the
     * call recurses until a pass no longer changes them. For example, with 200 sectors the first
     * pass gives 2 FAT sectors and 202 in total, and the second pass again gives ceil(202/128) = 2
     * and stops.
     */
    private void computeFatSectors(int fatSize, int difatSize) {
        fatSectors = totalSectors / 128;
        if (totalSectors % 128 != 0) {
            fatSectors += 1;
        }
        // Adds only the FAT sectors that the previous pass did not count yet.
        totalSectors += fatSectors - fatSize;
        // 计算difat的扇区数
        int left = fatSectors - 109;
        if (left > 0) {
            difatSectors = left / 127;
            if (left % 127 != 0)
                difatSectors += 1;
            totalSectors += difatSectors - difatSize;
            fatSectors += difatSectors - difatSize;
        }
        if (fatSectors != fatSize || difatSectors != difatSize) {
            computeFatSectors(fatSectors, difatSectors);
        }
    }

    /**
     * 将以树的形式存储的目录结构的pTree的子树送到由pDirEntry所指的DirEntry的孩子位置.
     * 
     * @param pTree
     *            CompoundFileTree 目录树
     * @param pDirEntry
     *            DirEntry 在pTree的子树中寻找最佳右子树根的点,遍历结束之后该节点就是该子树的根节点
     * @param left
     *            int 子树的左端点，整数对象表示
     * @param right
     *            int 子树的右端点，整数对象表示
     * @param direction
     *            int 当前的子树是父节点的左孩子还是右孩子, 0 表示为左孩子, 1 表示为右孩子
     */
    private void writeSubtree(Workbook pTree, DirEntry pDirEntry, int left,
            int right, int direction) {
        // Picks the middle of left..right, taking the upper one for an even span: left 0 and right
        // 3 give 2. The halves 0..1 and 3..3 then differ in size by at most one, so the sibling
        // tree stays balanced.
        int index = (right - left) / 2 + (right - left) % 2 + left;
        Workbook subTree = pTree.getChild(index);
        DirEntry subDirEntry = (DirEntry)subTree.getValue();
        // Sibling links store dirIds, so assignIndices must have numbered the entries before any
        // balancing.
        int c_index = subDirEntry.getDirId();
        if (direction == 0) {
            pDirEntry.setLeftSibling(c_index);
        } else {
            pDirEntry.setRightSibling(c_index);
        }
        if (index - left >= 1) {
            writeSubtree(pTree, subDirEntry, left, index - 1, 0);
        }
        if (right - index >= 1) {
            writeSubtree(pTree, subDirEntry, index + 1, right, 1);
        }
    }

    /**
     * Emits the parts in the same order as the sector numbers that writeHeader and writeFatTable
     * assume: header, large streams, mini stream, directory, DIFAT, FAT, mini FAT. writeHeader
     * returns the number of the last FAT sector it lists, or -1 when there are no DIFAT sectors,
     * and -1 skips the DIFAT step.
     */
    private void write(boolean b) throws IOException {
        // 写文档头部
        int index = writeHeader();
        // 写扇区内容
        writeStreams(b);
        // 写目录项
        writeDirectory();
        // 写大数据流的difat扇区
        if (index >= 0) {
            writeLargeStreamFat(index);
        }
        // 写fat扇区
        writeFatTable();
        // 写minifat扇区
        writeMiniFat();

    }

    /**
     * 将扇区的序号放到数组中返回.
     * 
     * @param sectors
     *            DirEntry[] 按迷你流起始偏移排序后的存储到minifat 或者大数据量流中的数组
     * @return DirEntry[] 设置了起始扇区的数组
     */
    private DirEntry[] assignStreamOffsets(DirEntry[] sectors) {
        DirEntry dirEntry;
        int offset = 0;
        for (int i = 0; i < sectors.length; i++) {
            dirEntry = sectors[i];
            // Starts are cumulative in stream-index order: block counts 3, 5 and 2 give starts 0,
            // 3 and 8. They are counted in mini blocks for the mini array and in sectors for the
            // large one, which is the same order writeStreams and the FAT chains follow.
            dirEntry.setStartSector(offset); // 存到根目录项中扇区开始位置
            offset += dirEntry.getSectorCount();
        }
        return sectors;
    }

    /**
     * 将无序的表项按流的大小分成大的和小的，然后对相应的流按照存储的先后顺序进行排序
     */
    private void buildStreamLists() {
        // The arrays are sized by the counts that collectEntry gathered, and each stream lands at
        // its streamIndex, so the indices of each kind must be exactly 0..count-1. A gap leaves a
        // null slot, and an index past the end throws.
        this.miniStreams = new DirEntry[miniStreamCount];
        this.largeStreams = new DirEntry[largeStreamCount];

        DirEntry dirEntry;
        int streamSize;
        int mapIndex;

        for (int i = 0; i < entries.size(); i++) {
            dirEntry = entries.get(i);
            streamSize = dirEntry.getSize();
            mapIndex = dirEntry.getStreamIndex();
            // 如果是小数据量存储到minifat中
            if (streamSize > 0 && streamSize < 4096) {
                miniStreams[mapIndex] = dirEntry;
            } // 否则存储到大数据存储中
            else if (streamSize >= 4096) {
                largeStreams[mapIndex] = dirEntry;
            }
        }

        miniStreams = assignStreamOffsets(miniStreams);
        largeStreams = assignStreamOffsets(largeStreams);
        // Puts each stream back at position dirId in entries, where writeDirectory, which writes
        // entries by position, expects it.
        reorderEntries(miniStreams);
        reorderEntries(largeStreams);
    }

    /**
     * 为根目录项的各个子项编号, 并为流分配在minifat或大数据存储中的序号.
     * 
     * @param pTree
     *            Workbook 目录树
     */
    private void assignIndices(Workbook pTree) {
        // The root keeps dirId 0 and the other entries get 1, 2, ... level by level, siblings in
        // order, the same walk layout uses.
        int dirId = 0;
        Vector<Workbook> storages = new Vector<Workbook>();
        Workbook subTree = pTree.getChild(0);
        int miniIndex = -1;
        for (; subTree != null; subTree = nextEntry(subTree, storages)) {
            dirId++;
            DirEntry dirEntry = (DirEntry)subTree.getValue();
            dirEntry.setDirId(dirId);
            if (dirEntry.getType() == 2) {
                int streamSize;
                // Streams read from a source keep their recorded size. Other streams take the
                // current length of their data, and that size later fixes their block count in
                // collectEntry and the space their written data must fit in writeStreams.
                if (dirEntry.isFromSource()) {
                    streamSize = dirEntry.getSize();
                } else {
                    streamSize = dirEntry.getData().dataLength();
                    dirEntry.setSize(streamSize);
                }
                // 尚未分配序号的流
                if (dirEntry.getStreamIndex() == -1) {
                    // Mini indices restart at 0 on every call, while large ones continue after
                    // maxIndex. Streams that already hold an index from newEntry keep it, and new
                    // large streams follow it.
                    if (streamSize > 0 && streamSize < 4096) {
                        miniIndex++;
                        dirEntry.setStreamIndex(miniIndex);
                    } else if (streamSize >= 4096) {
                        maxIndex++;
                        dirEntry.setStreamIndex(maxIndex);
                    }
                }
            }
        }
    }

    /**
     * 写各个流的内容, 先写普通流, 再写迷你流.
     * 
     * @param isPowerPoint
     *            boolean true表示是PowerPoint
     * @exception IOException
     *                当写入流出错
     */
    private void writeStreams(boolean isPowerPoint) throws IOException {
        // Large streams go first, in stream-index order, matching the start sectors
        // assignStreamOffsets gave them.
        for (int i = 0; i < largeStreamCount; i++) {
            if (largeStreams[i].isFromSource()) {
                // Entries flagged as from a source write themselves through writeData and skip the
                // size check, padding and release below.
                largeStreams[i].writeData(out);
            } else {
                BufferedRandomFile data = largeStreams[i].getData();
                int size = data.dataLength();
                // A PowerPoint Pictures stream is rebuilt from pptState's pending objects. Each
                // object is a byte header (element 0), followed, when element 1 is set, by content
                // chosen by element 2: 0 copies a file, and 1 and 2 hand element 1 to
                // PictureFiles.writeImageData with modes 0 and 3.
                if (isPowerPoint && "Pictures".equalsIgnoreCase(largeStreams[i].name)) {
                    int start = out.getPosition();
                    Vector pictures = pptState.getPendingObjects();
                    if (pictures != null && pictures.size() > 0) {
                        int pictureCount = pictures.size();
                        for (int j = 0; j < pictureCount; j++) {
                            Object[] picture = (Object[])pictures.get(j);
                            out.writeBytes((byte[])picture[0]);
                            if (picture[1] != null) {
                                // picture[2] 为 0 时 picture[1] 是图片文件的路径
                                if (picture[2].equals(0)) {
                                    BufferedRandomFile pictureFile = new BufferedRandomFile((String)picture[1], "r", 2048);
                                    pictureFile.seek(0);
                                    out.seek(out.size());
                                    BiffUtil.copy(pictureFile, out, pictureFile.dataLength());
                                    pictureFile.close();
                                } else if (picture[2].equals(1)) {
                                    out.seek(out.size());
                                    PictureFiles.writeImageData(picture[1], out, 0);
                                } else if (picture[2].equals(2)) {
                                    out.seek(out.size());
                                    PictureFiles.writeImageData(picture[1], out, 3);
                                }
                            }
                        }
                        // Clearing the list means a later Pictures stream finds nothing pending
                        // and copies its own data.
                        pictures.clear();
                    } else {
                        data.seek(0);
                        BiffUtil.copy(data, out, data.size());
                    }
                    // The directory entry already records the data length as the size, so the
                    // rebuilt pictures must fit in the same number of sectors (see
                    // fitToEntrySize).
                    size = fitToEntrySize(start, size, 512);
                } else if (isPowerPoint && "PowerPoint Document".equalsIgnoreCase(largeStreams[i].name)) {
                    // With embedded files (hasEmbedded) the writer left the stream's end to this
                    // copy: the embedded objects at the offsets its persist table holds, the persist
                    // directory, then the UserEditAtom (writeSlideNotes, record 4085), in the order
                    // the atom's offsets give.
                    if (pptState.offsetTable != null && pptState.offsetTable.getCount() != 0) {
                        if (pptState.hasEmbedded) {
                            data.seek(0);
                            BiffUtil.copy(data, out, data.size());
                            pptState.writePictureData(out);
                            pptState.writePersistDirectory(out);
                            pptState.writeSlideNotes(out);
                            size = data.dataLength();
                        } else {
                            data.seek(0);
                            BiffUtil.copy(data, out, data.size());
                        }
                    } else {
                        data.seek(0);
                        BiffUtil.copy(data, out, data.size());
                    }
                } else {
                    data.seek(0);
                    BiffUtil.copy(data, out, data.size());
                }
                // 补足一个扇区
                int rest = size % 512;
                if (rest != 0) {
                    out.pad(512 - rest);
                }
                largeStreams[i].dataSource.release();
            }
        }
        // Mini streams follow in mini-index order as one continuous run of 64-byte blocks. That
        // run is the mini stream whose start and size updateRootEntry put into the root entry.
        for (int i = 0; i < miniStreamCount; i++) {
            if (miniStreams[i].isFromSource()) {
                miniStreams[i].writeData(out);
            } else {
                BufferedRandomFile data = miniStreams[i].getData();
                int size = data.dataLength();
                if (isPowerPoint && "Pictures".equalsIgnoreCase(miniStreams[i].name)) {
                    int start = out.getPosition();
                    Vector pictures = pptState.getPendingObjects();
                    if (pictures != null && pictures.size() > 0) {
                        int pictureCount = pictures.size();
                        for (int j = 0; j < pictureCount; j++) {
                            Object[] picture = (Object[])pictures.get(j);
                            out.writeBytes((byte[])picture[0]);
                            if (picture[1] != null) {
                                // picture[2] 为 0 时 picture[1] 是图片文件的路径
                                if (picture[2].equals(0)) {
                                    BufferedRandomFile pictureFile = new BufferedRandomFile((String)picture[1], "r", 2048);
                                    pictureFile.seek(0);
                                    out.seek(out.size());
                                    BiffUtil.copy(pictureFile, out, pictureFile.dataLength());
                                    pictureFile.close();
                                } else if (picture[2].equals(1)) {
                                    out.seek(out.size());
                                    PictureFiles.writeImageData(picture[1], out, 0);
                                } else if (picture[2].equals(2)) {
                                    out.seek(out.size());
                                    PictureFiles.writeImageData(picture[1], out, 3);
                                }
                            }
                        }
                        pictures.clear();
                    } else {
                        data.seek(0);
                        BiffUtil.copy(data, out, data.size());
                    }
                    // Same check as for large streams, but counted in 64-byte mini blocks.
                    size = fitToEntrySize(start, size, 64);
                } else {
                    data.seek(0);
                    BiffUtil.copy(data, out, data.size());
                }
                // 补足一个迷你块
                int rest = size % 64;
                if (rest != 0) {
                    out.pad(64 - rest);
                }
                miniStreams[i].dataSource.release();
            }
        }
        // Pads the mini stream to a whole sector so that the directory starts on the sector the
        // header names. For example, 3 mini blocks (192 bytes) get 320 bytes of padding, one
        // sector, which matches ceil(3/8) = 1 in computeSectorCounts.
        int rest = out.getPosition() % 512;
        if (rest != 0) {
            out.pad(512 - rest);
        }
    }

    /**
     * 写difat扇区
     * 
     * @param sectorID
     *            difat扇区的id号
     * @exception IOException
     *                当写入流出错
     */
    private void writeLargeStreamFat(int sectorID) throws IOException {
        // difat扇区起始位置
        int difatStart = largeStreamSectors + miniStreamSectors + directorySectors + 1;
        int num = 0;
        // 头部已经存储了109个fat扇区的序号
        int count = 109;
        int j = count + 1;
        // sectorID enters as the number of the last FAT sector listed in the header and counts on
        // by one, since FAT sectors are contiguous. Every DIFAT sector except the last holds 127
        // such numbers followed by the number of the next DIFAT sector; DIFAT sectors are
        // contiguous too, so DIFAT sector i+1 is difatStart + i.
        for (int i = 0; i < difatSectors - 1; i++) {
            for (j = 0; j < 127; j++) {
                sectorID++;
                out.writeIntLE(sectorID); // 地址从0开始编号
                count++;
            }
            out.writeIntLE(difatStart + i); // 存储difat扇区的地址
        }
        // 写最后一片fat扇区
        for (j = count; count < fatSectors; j++) {
            sectorID++;
            out.writeIntLE(sectorID);
            count++;
            num++;
        }
        // 最后补足一个fat扇区
        int yu = num % 128;
        if (yu != 0) {
            for (; yu < 128; yu++) {
                out.writeIntLE(-1); // -1 表示为EOC
            }
        }
    }

    // 把流数组中的目录项按目录编号放回目录项列表
    private void reorderEntries(DirEntry[] dirEntrys) {
        // Removing and then adding at the same position keeps the list length and the order of the
        // other entries. The list must already hold more than dirId entries, which layout ensures
        // by appending every walked entry before buildStreamLists runs.
        int index;
        for (int i = 0; i < dirEntrys.length; i++) {
            index = dirEntrys[i].getDirId();
            entries.remove(index);
            entries.add(index, dirEntrys[i]);
        }
    }

    // Fits the data written since start to the size its directory entry records: shorter data is
    // padded up to it, longer data is accepted only while it spans as many blocks of blockSize
    // (a sector or a mini block) as that size. Returns the size now written.
    private int fitToEntrySize(int start, int size, int blockSize) throws IOException {
        int written = out.getPosition() - start;
        if (written < size) {
            out.pad(size - written);
            return size;
        }
        // 实际写入的块数必须与目录项记录的一致
        if ((written + blockSize - 1) / blockSize != (size + blockSize - 1) / blockSize) {
            throw new IOException();
        }
        return written;
    }

    // 按层次顺序取下一个目录项: 先取兄弟, 兄弟取完后取下一个存储的第一个孩子
    private Workbook nextEntry(Workbook node, Vector<Workbook> storages) {
        // Storages with children are queued when visited, and their children are reached only
        // after the siblings run out, in queue order, which gives a breadth-first walk. For
        // example, root children A (holding a1 and a2) and B give A, B, a1, a2, then null.
        if (node.getChildCount() > 0) {
            storages.add(node);
        }
        Workbook next = node.getNextSibling();
        while (next == null && !storages.isEmpty()) {
            next = storages.remove(0).getChild(0);
        }
        return next;
    }

    private void computeSectorCounts() {
        // 计算CompoundFile目录项扇区的数目
        // 一个扇区的目录项的数目是四个
        directorySectors = count / 4;
        if (count % 4 != 0) {
            directorySectors += 1;
        }
        totalSectors += directorySectors;
        // 计算数据流所占的扇区数
        totalSectors += largeStreamSectors;
        // 计算ministream所占的扇区数
        miniStreamSectors = miniBlocks / 8;
        if (miniBlocks % 8 != 0)
            miniStreamSectors += 1;
        totalSectors += miniStreamSectors;
        // 计算minifat所占扇区数
        miniFatSectors = miniBlocks / 128;
        if (miniBlocks % 128 != 0)
            miniFatSectors += 1;
        totalSectors += miniFatSectors;
        // 计算bigFat所占扇区数
        computeFatSectors(0, 0);
    }

    // 平衡目录树, 统计各个目录项并计算扇区的布局
    private void layout(Workbook pTree) {
        // balanceTree reads the dirIds that assignIndices set, which is why save runs
        // assignIndices first.
        balanceTree(pTree);
        // 所有的目录项写一遍
        Workbook subTree;
        Vector<Workbook> storages = new Vector<Workbook>();
        subTree = pTree.getChild(0);
        // count starts at 1 for the root, which save has already placed at entries[0]. Each walked
        // entry adds one and is appended in the same order as its dirId.
        while (subTree != null) {
            count++;
            collectEntry(subTree);
            subTree = nextEntry(subTree, storages);
        }
        // 创建存储流的数组miniStreams和largeStreams
        buildStreamLists();
        // buildStreamLists needs the counts that collectEntry gathered, computeSectorCounts needs
        // the block totals, and updateRootEntry needs the final largeStreamSectors and miniBlocks.
        computeSectorCounts();
        updateRootEntry(pTree);
    }

    /**
     * 写docfile的头部. 对于大多数CompoundFile来说, 这是一个模板, 但一些字段在对象创建后会有些改变:
     * 1.difat位置 2.difat计数 3.fat计数 4.迷你fat计数 5.迷你fat起始区域
     * 
     * @exception IOException
     *                当写入流出错时
     */
    private int writeHeader() throws IOException {
        // 计算fat表需要的字节数, 用来校正fat扇区数
        int allLargeSectors = 0;
        // Recounts the FAT size from the entries actually needed: 4 bytes for each sector of every
        // large stream and of the mini stream, plus 4 bytes each for the directory, DIFAT, FAT and
        // mini FAT sectors.
        for (int i = 0; i < largeStreamCount; i++) {
            // 连续存储流时需要有(n - 1) * 4 + FAT_REF_SIZE 个字节
            // 一个扇区存储128个4字节
            allLargeSectors += (largeStreams[i].getSectorCount() - 1) * 4 + 4;
        }
        allLargeSectors = (miniStreamSectors - 1) * 4 + allLargeSectors;
        if (miniStreamSectors > 0)
            allLargeSectors += 4; // 如果存在最后一个扇区需要单独加上
        int t = (directorySectors + difatSectors + fatSectors + miniFatSectors) * 4 + allLargeSectors; // 所有数据流兼顾其他扇区需要的空间换算成字节数
        // For example, 20 large and 2 mini stream sectors, with one sector each of directory, FAT
        // and mini FAT, need 80 + 8 + 12 = 100 bytes, which is one FAT sector. The larger of this
        // figure and the one from computeFatSectors is kept.
        int fatAllSectors = t / 512; // 总共需要的fat扇区数
        if (t % 512 != 0) {
            fatAllSectors++;
        }
        // 如果实际fat扇区数大于估计的个数，进行调整
        if (fatAllSectors > fatSectors) {
            fatSectors = fatAllSectors;
        }
        // Sector numbers start at 0 right after the header and follow write's order, so each
        // region starts where the previous ones end.
        int blocks = largeStreamSectors + miniStreamSectors; // 大流和流的扇区数总和
        int blocks_tmp = directorySectors + blocks; // difat起始位置
        int difatExtraIndex = difatSectors + blocks_tmp; // fat起始位置
        int fatIndex = fatSectors + difatExtraIndex; // 迷你fat起始位置
        out.writeBytes(_file); // 写表头
        out.writeIntLE(fatSectors); // 写fat的扇区总数
        out.writeIntLE(largeStreamSectors + miniStreamSectors); // 目录扇区的起始位置，位于流的内容之后
        out.writeIntLE(0); // 默认值
        out.writeIntLE(4096); // 默认值
        if (miniFatSectors > 0) {
            out.writeIntLE(fatIndex);
        } else {
            out.writeIntLE(-2); // -2 为 FISH_END
        }
        out.writeIntLE(miniFatSectors); // minifat扇区数
        if (difatSectors > 0) {
            out.writeIntLE(blocks_tmp);
        } else {
            out.writeIntLE(-2);
        }
        out.writeIntLE(difatSectors); // 写difat扇区数
        // 写文档头部第四个步骤，写剩下的扇区序号
        int fatSeq = 0;
        // 没有difat扇区
        if (difatSectors == 0) {
            // Without DIFAT sectors, all FAT sector numbers fit in the header's 109 slots, and the
            // unused slots are -1.
            for (fatSeq = 0; fatSeq < fatSectors; fatSeq++) {
                out.writeIntLE(difatExtraIndex + fatSeq);
            }
            int i;
            for (i = fatSectors; i < 109; i++) {
                out.writeIntLE(-1);
            }
            fatSeq = -1;
        } else {
            // With DIFAT sectors, the header lists the first 109 FAT sectors, and fatSeq ends as
            // the number of the 109th; writeLargeStreamFat continues from there.
            for (int i = 0; i < 109; i++) {
                // 0x4C开始存储fat扇区的序号
                fatSeq = difatExtraIndex + i;
                out.writeIntLE(fatSeq);
            }
        }
        return fatSeq;
    }

    /**
     * 确保每一个目录树所指向的子项都是平衡二叉查找树
     * 
     * @param pTree
     *            pps树
     */
    private void balanceTree(Workbook pTree) {
        // Makes the middle child the parent's child link and hangs the other children off it as
        // left and right siblings through writeSubtree. Because importTree inserts children in
        // compareNames order, the result is a balanced search tree by name. For example, with 7
        // children, index 3 is linked, 1 and 5 become its siblings, and 0, 2, 4 and 6 become
        // theirs.
        DirEntry dirEntry = (DirEntry)pTree.getValue();
        int nChild = pTree.getChildCount();
        if (nChild != 0) {
            // This is (nChild - 1) / 2 rounded up. 4 children give index 2, and 2 children give 1,
            // which leaves no right side; the nChild > 2 test also skips that side.
            int childIndex = (nChild - 1) / 2 + (nChild - 1) % 2;
            Workbook subTree = pTree.getChild(childIndex);
            DirEntry childDirEntry = (DirEntry)subTree.getValue();
            dirEntry.setChild(childDirEntry.getDirId());
            if (childIndex > 0) {
                writeSubtree(pTree, childDirEntry, 0, childIndex - 1, 0);
            }
            if (nChild > 2) {
                writeSubtree(pTree, childDirEntry, childIndex + 1, nChild - 1,
                        1);
            }
            // Only children that have children of their own are balanced in turn.
            for (int i = 0; i < nChild; i++) {
                subTree = pTree.getChild(i);
                if (subTree.getChildCount() > 0) {
                    balanceTree(subTree);
                }
            }
        }
    }

    /**
     * 写各个目录项.
     * 
     * @exception IOException
     *                如果写入流发生错误
     */
    private void writeDirectory() throws IOException {
        // Writes entries by position, which the walk order and reorderEntries make equal to dirId,
        // so the child and sibling numbers point at the right slots.
        for (int count = 0; count < this.count; count++) {
            (entries.get(count)).writeEntry(out);
        }
        // Here count is the field again. For example, 6 entries leave 2 in the last sector, which
        // is padded with 2 empty entries to fill 512 bytes.
        int entriesInBlock = count % 4;
        if (entriesInBlock != 0) {
            DirEntry empty = new DirEntry();
            for (int i = entriesInBlock; i < 4; i++) {
                empty.writeEmpty(out);
            }
        }
    }

    /**
     * 记录目录项, 并统计流所占的块数
     * 
     * @param pTree
     *            pps树
     */
    private void collectEntry(Workbook pTree) {
        // Sizes must already be set; assignIndices sets them for streams built from data.
        DirEntry dirEntry = (DirEntry)pTree.getValue();
        if (dirEntry.getType() == 2) {
            int streamSize = dirEntry.getSize();
            dirEntry.setSize(streamSize);
            // Rounds up to whole blocks: 100 bytes take 2 mini blocks of 64, and 5000 bytes take
            // 10 sectors of 512. A size of 0 adds to neither count.
            if (streamSize > 0 && streamSize < 4096) {
                // 计算流所占的块数
                int mySize = streamSize / 64; // 一个块的大小是64字节
                if (streamSize % 64 != 0) {
                    mySize++;
                }
                dirEntry.setSectorCount(mySize);
                miniStreamCount++;
                // 计算所有存储流所占的块数
                miniBlocks += mySize;
            } else if (streamSize >= 4096) {
                int mySize = streamSize / 512; // 一个块的大小是512字节
                if (streamSize % 512 != 0) {
                    mySize++;
                }
                dirEntry.setSectorCount(mySize);
                largeStreamCount++; // 普通流数量递增
                largeStreamSectors += mySize;
            }
        }
        // Every entry is appended, storages included, so entries grows in walk order.
        entries.add(dirEntry);
    }

    /**
     * 写文件的fat表.
     * 
     * @exception IOException
     *                如果读写错误
     */
    private void writeFatTable() throws IOException {
        // Each FAT entry holds the number of the sector after its own, so consecutive sectors
        // chain as i to i+1. blockID counts the entries written, which is also the number of the
        // next sector. For example, a 3-sector large stream at 0 gives 1, 2, -2, and the next
        // stream starts at 3, as assignStreamOffsets set.
        int blockID = 0;
        for (int i = 0; i < largeStreamCount; i++) {
            int nBlocks = largeStreams[i].getSectorCount() - 1;
            for (int j = 0; j < nBlocks; j++) {
                blockID++;
                out.writeIntLE(blockID);
            }
            // 普通流的最后一个扇区标识为-2
            out.writeIntLE(-2);
            blockID++;
        }
        // The mini stream is a single chain over its sectors, like one more large stream.
        int blockCount = miniStreamSectors - 1;
        for (int i = 0; i < blockCount; i++) {
            blockID++;
            out.writeIntLE(blockID);
        }
        if (miniStreamSectors > 0) {
            out.writeIntLE(-2);
            blockID++;
        }
        // 写目录项扇区的fat表
        blockCount = directorySectors - 1;
        for (int i = 0; i < blockCount; i++) {
            blockID++;
            out.writeIntLE(blockID);
        }
        // 写FAT_END_OF_CHAIN
        out.writeIntLE(-2);
        blockID++;
        // 写DIFAT扇区
        for (int i = 0; i < difatSectors; i++) {
            // -4 表示该扇区存储DIFAT
            out.writeIntLE(-4);
            blockID++;
        }
        // 写FAT扇区
        for (int i = 0; i < fatSectors; i++) {
            // -3 表示该扇区存储fat
            out.writeIntLE(-3);
            blockID++;
        }
        // 写迷你FAT扇区
        blockCount = miniFatSectors - 1;
        for (int i = 0; i < blockCount; i++) {
            blockID++;
            out.writeIntLE(blockID);
        }
        out.writeIntLE(-2); // 最后一个迷你fat扇区
        blockID++;
        // 补足最后一个fat扇区，剩余部分为空
        int t = blockID % 128;
        if (t != 0) {
            for (int i = t; i < 128; i++) {
                out.writeIntLE(-1);
            }
        }
    }

    /**
     * 将根目录项的扇区个数和起始位置以及所有迷你流的大小更新.
     * 
     * @param pTree
     *            Workbook 指向当前的PropertyStorage
     */
    private void updateRootEntry(Workbook pTree) {
        // The root entry describes the mini stream: it starts right after the large stream
        // sectors, where writeStreams places it, and its size is the mini block total times 64.
        // For example, 20 large sectors and 10 mini blocks give a start of 20 and a size of 640.
        DirEntry dirEntry = (DirEntry)pTree.getValue();
        if (miniStreamCount >= 0) {
            // 更新根目录项扇区的起始和和块的个数
            dirEntry.setStartSector(largeStreamSectors);
            dirEntry.setSize(miniBlocks * 64);
        }
    }

    /**
     * 写迷你FAT扇区.
     * 
     * @exception IOException
     *                当写入流出错
     */
    private void writeMiniFat() throws IOException {
        // Chains the mini blocks the same way the FAT chains sectors, in the order
        // assignStreamOffsets numbered them. For example, streams of 2 blocks and 1 block give 1,
        // -2, -2, followed by -1 up to 128 entries.
        int blockID = 0;
        int nBlocks;
        for (int i = 0; i < miniStreamCount; i++) {
            nBlocks = miniStreams[i].getSectorCount();
            nBlocks--;
            for (int j = 0; j < nBlocks; j++) {
                blockID++;
                out.writeIntLE(blockID);
            }
            out.writeIntLE(-2);
            blockID++;
        }
        int t = blockID % 128;
        if (t != 0) {
            for (int i = t; i < 128; i++) {
                out.writeIntLE(-1);
            }
        }
    }

    /**
     * 释放目录树中的目录项.
     * 
     * @param pTree
     *            类似于指指针靠遍历删除目录项
     */
    private void disposeEntries(Workbook pTree) {
        // Walks the children from last to first and empties storages before disposing of them. The
        // entry of pTree itself is not disposed here.
        if (pTree != null) {
            DirEntry dirEntry;
            Workbook subTree;
            int subTreeNum = pTree.getChildCount();
            for (int i = subTreeNum - 1; i >= 0; i--) {
                subTree = pTree.getChild(i);
                dirEntry = (DirEntry)subTree.getValue();
                if (dirEntry.getType() == 1) {
                    disposeEntries(subTree);
                }
                dirEntry.dispose();
            }
        }
    }

    /**
     * 读取的对象插入到目录树中.
     * 
     * @param pTree
     *            Workbook 当前的树的遍历
     * @param sourceFS
     *            CompoundFile 读取数据的来源
     * @param isPowerPoint
     *            boolean true表示是PowerPoint
     * @return Workbook 这是另一个树, 这样用户可以维护自己的树
     */
    public Workbook importTree(Workbook pTree, CompoundFile sourceFS, boolean isPowerPoint) {
        // Builds a new tree and leaves pTree unchanged. Nested storages are imported with
        // isPowerPoint false, so ObjInfo handling applies only to the direct children of pTree.
        DirEntry entry = (DirEntry)pTree.getValue();
        DirEntry parent = new DirEntry();
        parent.setType(1); // 存储目录项
        parent.setClassId(entry.getClassId());
        parent.setStreamIndex(-1);
        parent.setName(entry.name);
        Workbook parent2 = new Workbook(parent);
        int count = pTree.getChildCount();
        if (count > 0) {
            DirEntry child;
            Workbook[] children = new Workbook[count];
            Workbook subTree;
            RecordReader OLE2StreamChunk;
            String[] childNames = new String[count];
            for (int i = 0; i < count; i++) {
                subTree = pTree.getChild(i);
                child = (DirEntry)subTree.getValue();
                childNames[i] = child.name;
                if (child.getType() == 1) {
                    children[i] = importTree(subTree, sourceFS, false);
                } else if (isPowerPoint && child.name.endsWith("ObjInfo")) {
                    // A stream with no start sector or no size gets an empty file instead of a
                    // read.
                    if (child.startSector < 0 || child.streamSize <= 0) {
                        OLE2StreamChunk = null;
                    } else {
                        try {
                            // 读取数据流
                            OLE2StreamChunk = new SectorStream(child.startSector,
                                    child.streamSize, sourceFS);
                        } catch (Exception ee) {
                            SheetObjectUtil.printError(ee);
                            OLE2StreamChunk = null;
                        }
                    }
                    if (OLE2StreamChunk != null) {
                        // 回到流的开头
                        OLE2StreamChunk.seek(0);
                        // 计算读取的数据流的大小
                        int sz = Math.min(OLE2StreamChunk.size(), child.getSize());
                        // 创建ole文件
                        BufferedRandomFile file = new BufferedRandomFile(BiffUtil.tempFileName(".ole"), "rw", sz > 4096 ? 4096 : sz);
                        BiffUtil.copy(OLE2StreamChunk, file, sz);
                        if (isPowerPoint && child.name.endsWith("ObjInfo")) {
                            OLE2StreamChunk.seek(0);
                            // objectFlag is overwritten by every ObjInfo stream, so only the last
                            // one read counts.
                            objectFlag = OLE2StreamChunk.readShort() == 0x0040 ? 1 : 0;
                        }
                        // 创建一个子节点
                        children[i] = newEntry(child.name, 2, file, -1, 0);
                        OLE2StreamChunk.close(); // 关闭流
                    } else {
                        // 创建一个零字节文件
                        children[i] = newEntry(child.name, 2,
                                new BufferedRandomFile(BiffUtil.tempFileName(".ole"), "rw", 0), -1, 0);
                    }
                } else {
                    DirEntry stream = new DirEntry();
                    stream.setName(child.name);
                    stream.setType(2);
                    stream.setStreamIndex(-1);
                    try {
                        if (child.streamSize > 0) {
                            // 不能直接引用源文件中的数据时, 复制到临时文件
                            if (!stream.linkSource(sourceFS, child.startSector, child.streamSize)) {
                                RecordReader reader = sourceFS.openEntryStream(child, false);
                                BufferedRandomFile file = new BufferedRandomFile(BiffUtil.tempFileName(".ole"), "rw",
                                        child.streamSize > 4096 ? 4096 : child.streamSize);
                                BiffUtil.copy(reader, file, child.streamSize);
                                reader.close();
                                stream.setData(file);
                            }
                        } else {
                            // 创建一个零字节文件
                            stream.setData(new BufferedRandomFile(BiffUtil.tempFileName(".ole"), "rw", 0));
                        }
                    } catch (Exception ee) {
                        // Any failure leaves an empty stream, so the import goes on.
                        stream.setData(new BufferedRandomFile(BiffUtil.tempFileName(".ole"), "rw", 0));
                    }
                    children[i] = new Workbook(stream);
                }
            }
            // 将所有的子节点插入到树中
            boolean b;
            // Each child is inserted at its sorted position; sortedChildNames mirrors parent2's
            // child order, so balanceTree later sees the children in compareNames order. A name
            // equal to one already placed replaces that child, so among duplicate names the last
            // one wins.
            Vector<String> sortedChildNames = new Vector<String>(count);
            int flag;
            for (int i = 0; i < count; i++) {
                if (childNames[i] != null) {
                    b = true;
                    flag = sortedChildNames.size();
                    for (int j = 0; j < flag && b; j++) {
                        String s = (String)sortedChildNames.elementAt(j);
                        int c = compareNames(childNames[i], s);
                        if (c == -1) {
                            parent2.insertChild(children[i], j);
                            sortedChildNames.insertElementAt(childNames[i], j);
                            childNames[i] = null;
                            b = false;
                        } else if (c == 0) {
                            parent2.removeChild(j);
                            parent2.insertChild(children[i], j);
                            childNames[i] = null;
                            b = false;
                        }
                    }
                    // 比已有的名称都大, 追加到末尾
                    if (b) {
                        parent2.addChild(children[i]);
                        sortedChildNames.addElement(childNames[i]);
                        childNames[i] = null;
                    }
                }
            }
        }
        return parent2;
    }

    /** 创建一个目录树节点 */
    public Workbook newEntry(String name, int type, BufferedRandomFile data, int index, int clsId) {
        DirEntry dirEntry;
        Workbook entry;
        // A stream given an index of 0 or more raises maxIndex to that index, so assignIndices
        // numbers new large streams after it. In every other case the index becomes -1, and only
        // streams store an index at all.
        if (type == 2 && index >= 0) {
            maxIndex = index > maxIndex ? index : maxIndex;
        } else {
            index = -1;
        }
        dirEntry = new DirEntry();
        dirEntry.setName(name);
        dirEntry.setType(type);
        if (type == 2) {
            dirEntry.setData(data);
            dirEntry.setStreamIndex(index);
        }
        // Codes 1 to 4 pick a class id from FormatTables; 0 and any other code leave the class id
        // unset.
        if (clsId != 0) {
            if (clsId == 1) {
                dirEntry.setClassId(FormatTables.TEXT_DOCUMENT_CLSID);
            } else if (clsId == 3) {
                dirEntry.setClassId(FormatTables.PRESENTATION_CLSID);
            } else if (clsId == 4) {
                dirEntry.setClassId(FormatTables.CHART_CLSID);
            } else if (clsId == 2) {
                dirEntry.setClassId(FormatTables.SPREADSHEET_CLSID);
            }
        }
        entry = new Workbook(dirEntry);
        return entry;
    }

    /**
     * 设置最大的索引.
     * @param index int
     */
    public void setMaxIndex(int index) {
        // Replaces maxIndex outright, whether lower or higher, unlike newEntry, which only raises
        // it.
        maxIndex = index;
    }

    /**
     * 取得LINK指向的内容，并插入到树中.
     * 该方法读取CompoundFile指向的另一个存储,复构存储节点 将节点列表中的插入到目录树流目录
     * 
     * @param pTree
     *            Workbook 当前的目录树
     */
    public void resolveLinks(Workbook pTree) {
        // Only the direct children of pTree are checked. Types 6 and 7 carry a name of the form
        // path.newName, split at the last '.'; for example, "x.doc.Obj" gives the path "x.doc" and
        // the name "Obj".
        int count = pTree.getChildCount();
        if (count != 0) {
            Workbook child;
            for (int i = 0; i < count; i++) {
                child = pTree.getChild(i);
                DirEntry childProperty = (DirEntry)child.getValue();
                int nodeType = childProperty.getType();
                if (nodeType == 6) {
                    try {
                        String linkPath = childProperty.name;
                        // name为路径
                        String name = linkPath.substring(0, linkPath
                                .lastIndexOf("."));
                        // newName 替换linkpath
                        String newName = linkPath.substring(linkPath
                                .lastIndexOf(".") + 1);
                        File linkedFile = new File(name);
                        // For type 6, the linked compound file's whole tree replaces the node at
                        // the same position i, so the child count and the loop stay in step. A
                        // missing file only renames the node.
                        if (linkedFile.exists()) {
                            CompoundFile reader = new CompoundFile();
                            reader.open(linkedFile,false);
                            Workbook pNew = reader.directory;
                            if (pNew != null) {
                                // 删除原先的节点
                                pTree.removeChild(i);
                                Workbook newEntry = importTree(pNew, reader, false);
                                DirEntry kid = (DirEntry)newEntry.getValue();
                                kid.setName(newName);
                                kid.setType(1);
                                kid.setClassId(((DirEntry)pNew.getValue())
                                        .getClassId());
                                pTree.insertChild(newEntry, i);
                            }
                            reader.close();
                        } else {
                            childProperty.setName(newName);
                        }
                    } catch (Exception ee) {
                        // 节点的属性名称待定
                        String linkPath = childProperty.name;
                        // A name without '.' makes the first substring throw; this fallback then
                        // keeps the whole name, since lastIndexOf gives -1 and the substring
                        // starts at 0.
                        childProperty.setName(linkPath.substring(linkPath
                                .lastIndexOf(".") + 1));
                        SheetObjectUtil.printError(ee);
                    }
                    childProperty.setType(1);
                } else if (nodeType == 7) {
                    try {
                        String linkPath = childProperty.name;
                        // name为路径
                        String name = linkPath.substring(0, linkPath
                                .lastIndexOf("."));
                        // newName 替换原先的名字
                        String newName = linkPath.substring(linkPath
                                .lastIndexOf(".") + 1);
                        File linkedFile = new File(name);
                        // For type 7, the node becomes a storage holding one stream named emb,
                        // read from the linked file. If the file is missing, the node is left as
                        // it was.
                        if (linkedFile.exists()) {
                            BufferedRandomFile r; // 目前的读取流操作
                            r = new BufferedRandomFile(linkedFile, "r");
                            Workbook sp = newEntry("emb", 2, r, -1, 0);
                            childProperty.setType(1);
                            childProperty.setName(newName);
                            childProperty.setStreamIndex(-1);
                            child.addChild(sp);
                        }
                    } catch (Exception ee) {
                        SheetObjectUtil.printError(ee);
                    }
                }
            }
        }
    }

    /**
     * Needed before saving PowerPoint content built from data (see pptState).
     */
    public void setPowerPointState(PptBinaryWriter pptState) {
        this.pptState = pptState;
    }

    /**
     * 主函数，负责保存文档.
     * 
     * @exception IOException
     *                当写入流出错时
     * @param pTree
     *            目录树
     * @param saveFile
     *            保存的文件
     */
    public boolean save(Workbook pTree, File saveFile) throws IOException {
        // Numbers, balances and lays out the tree before opening the file, so every size and
        // sector count is fixed before the first byte is written.
        boolean isSuccess = true;
        // 先考虑文档根目录项
        DirEntry rootProperty = (DirEntry)pTree.getValue();
        // The root must be entries[0], the position of dirId 0.
        entries.add(rootProperty);
        if (pTree.getChildCount() > 0) {
            assignIndices(pTree);
            layout(pTree);
        } else {
            // With no children, only the root's directory sector and the FAT are counted. The
            // stream arrays stay unset, and the loops over them run zero times because both stream
            // counts are 0.
            computeSectorCounts();
        }
        try {
            this.out = new BufferedRandomFile(saveFile, "rw");
        } catch (Exception e1) {
            if (e1 instanceof RuntimeException) throw (RuntimeException) e1; // the reads rethrow their FileNotFoundException unchecked
            return false;
        }
        try {
            // Truncates an existing file so that no old bytes remain past the new end.
            if (this.out.size() > 0) {
                this.out.setLength(0);
            }
        } catch (IOException ex) {
            out.close();
            return false;
        }
        try {
            String name = saveFile.getAbsolutePath().toLowerCase();
            // PowerPoint handling is chosen only by extension, ignoring case, and includes the
            // names ending in ~$.
            boolean b = false;
            // 这是对Powerpoint的处理 因为有特殊的内容需要写入
            b = name.endsWith(".ppt") | name.endsWith(".pot")
                    | name.endsWith(".pps") | name.endsWith(".ppt~$")
                    | name.endsWith(".pot~$");
            b = name.endsWith(".pps~$") | b;
            write(b);
        } catch (IOException ioe) {
            out.close();
            throw ioe;
        }
        out.close();
        // Entries are disposed only on success and only after the file is closed; when write
        // throws, they are left as they are.
        disposeEntries(pTree);
        // 清理资源
        entries = null;
        miniStreams = null;
        _file = null;
        isSuccess = true;
        return isSuccess;
    }

    /**
     * Returns 0 until importTree has read a PowerPoint ObjInfo stream.
     */
    public int getObjectFlag() {
        return objectFlag;
    }
}
