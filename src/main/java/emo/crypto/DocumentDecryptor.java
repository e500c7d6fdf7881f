/*
 * Decrypts record-structured data in two ways. decryptStream reads a starting offset from one
 * stream and follows a chain of offset tables from there. That fills indexA with ids and indexB
 * with matching offsets, and both lists go to the cipher. parseRecords walks a stream record by
 * record, decrypting each record's pieces and writing them to output at the same position. Both
 * return false instead of throwing when anything fails.
 */
package emo.crypto;

import app.fc.BufferedRandomFile;
import app.fc.FormatException;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.b.ppt.SheetFormatHelper;

import java.io.IOException;

public class DocumentDecryptor {
    private int nextOffset;
    private int tableOffset;
    private IntList indexA;
    private IntList indexB;
    private StandardCipher decoder;

    public DocumentDecryptor(StandardCipher cipher) {
        this.decoder = cipher;
    }

    /**
     * Requires the short at offset 2 to be 4086, else FormatException. Returns the int at offset
     * 16 (2, plus 2 read, plus 4 and 8 skipped).
     */
    private int readHeaderSize(RecordReader stream) throws FormatException {
        stream.seek(2);
        int value = stream.readShort();
        stream.skip(4);
        if (value != 4086) {
            throw new FormatException(1);
        }
        stream.skip(8);
        return stream.readInt();
    }

    /**
     * Returns where the next record begins. It returns limit unchanged when the type is outside
     * 61464..61719 or a piece would run past limit, and that ends the loop in parseRecords.
     */
    private int processRecord(RecordReader stream, BufferedRandomFile output, int limit) throws IOException {
        byte[] headerBuffer = new byte[8];
        stream.read(headerBuffer, 0, 8);
        headerBuffer = this.decoder.processBlock(headerBuffer);
        int recordType = 0xFFFF & BiffUtil.toShort(headerBuffer[2], headerBuffer[3]);
        if (recordType >= 61464 && recordType <= 61719) {
            int recordHeader = BiffUtil.toShort(headerBuffer[0], headerBuffer[1]);
            int recordLength = BiffUtil.toInt(headerBuffer[4], headerBuffer[5], headerBuffer[6], headerBuffer[7]);
            // Bit 4 of the first short selects a 32-byte header block instead of a 16-byte one.
            boolean hasExtendedHeader = (recordHeader >> 4 & 1) == 1;
            int headerTotalSize = hasExtendedHeader ? 32 : 16;
            if (stream.getPosition() + headerTotalSize < limit) {
                byte[] headerData = new byte[headerTotalSize];
                stream.read(headerData, 0, headerTotalSize);
                headerData = this.decoder.processBlock(headerData);
                // recordLength covers the header block, tail and body, but not the 8 bytes already
                // read.
                int remainingLength = recordLength - headerTotalSize;
                int branchId = (0xFFF0 & recordHeader) >> 4;
                // The tail is 34 bytes when bits 4..15 of the first short or the record type match
                // one of three listed pairs; otherwise it is 1 byte.
                int chunkSize = branchId != 534 && recordType != 61467 ? (branchId != 980 && recordType != 61466 ? (branchId != 1346 && recordType != 61468 ? 1 : 34) : 34) : 34;
                if (stream.getPosition() + chunkSize < limit) {
                    byte[] tailData = new byte[chunkSize];
                    stream.read(tailData, 0, chunkSize);
                    tailData = this.decoder.processBlock(tailData);
                    remainingLength -= chunkSize;
                    if (stream.getPosition() + remainingLength <= limit) {
                        byte[] bodyData = new byte[remainingLength];
                        stream.read(bodyData, 0, remainingLength);
                        bodyData = this.decoder.processBlock(bodyData);
                        output.writeBytes(headerBuffer);
                        output.writeBytes(headerData);
                        output.writeBytes(tailData);
                        output.writeBytes(bodyData);
                        limit = stream.getPosition();
                    }
                }
            }
        }
        return limit;
    }

    /**
     * Looks for a header whose second field is 4085: first at position, then 36 bytes before the
     * end, then scanning backward from 8 bytes before the end. Each backward try seeks 9 bytes
     * back from where the last header read stopped. From the table found, further tables are read
     * along nextOffset until it is 0.
     */
    private void seekDirectory(int position, RecordReader stream) {
        stream.seek(position);
        int[] header = new int[5];
        SheetFormatHelper.readBlockHeaderInto(stream, header);
        if (header[1] != 4085) {
            stream.seek(stream.getLength() - 36);
            SheetFormatHelper.readBlockHeaderInto(stream, header);
            if (header[1] != 4085) {
                stream.seek(stream.getLength() - 8);
                SheetFormatHelper.readBlockHeaderInto(stream, header);
                while (header[1] != 4085) {
                    stream.seek(stream.getPosition() - 9);
                    SheetFormatHelper.readBlockHeaderInto(stream, header);
                }
            }
        }
        if (header[1] == 4085) {
            this.readTableHeader(stream);
            this.readTableEntries(stream);
            while (this.nextOffset != 0) {
                stream.seek(this.nextOffset + 8);
                this.readTableHeader(stream);
                this.readTableEntries(stream);
            }
        } else {
            new FormatException(0);
        }
    }

    /**
     * Consumes 16 bytes: an ignored int, 4 skipped bytes, the next table's offset (0 ends the
     * chain) and the offset of this table's entry list.
     */
    private void readTableHeader(RecordReader stream) {
        stream.readInt();
        stream.skip(4);
        this.nextOffset = stream.readInt();
        this.tableOffset = stream.readInt();
    }

    /**
     * The list ends 8 bytes past its start plus the length int stored 4 bytes in. Each group gives
     * a starting id, a count (a short shifted right by 4), and count offsets for consecutive ids.
     * For example, id 10 with count 3 maps ids 10, 11 and 12.
     */
    private void readTableEntries(RecordReader stream) {
        stream.seek(this.tableOffset);
        long pos = stream.getPosition();
        stream.skip(4);
        long end = 8L + (pos + stream.readInt());
        while (stream.getPosition() < end) {
            int bid = stream.readUnsignedShort();
            int count = stream.readShort() >> 4;
            while (count > 0) {
                int offset = stream.readInt();
                // An id already present keeps its first offset, and indexA and indexB stay paired
                // by index.
                if (!this.indexA.contains(bid)) {
                    this.indexA.add(bid);
                    this.indexB.add(offset);
                }
                --count;
                ++bid;
            }
        }
    }

    public void release() {
        this.decoder = null;
        if (this.indexA != null) {
            this.indexA.clear();
            this.indexA = null;
        }
        if (this.indexB != null) {
            this.indexB.clear();
            this.indexB = null;
        }
    }

    /**
     * Any exception ends the walk with false, but records already written stay in output.
     */
    public boolean parseRecords(RecordReader stream, BufferedRandomFile output) {
        boolean success = false;
        try {
            int limit = stream.getLength();
            for (int position = 0; position + 8 < limit; position = this.processRecord(stream, output, limit)) {
                stream.seek(position);
                output.setPosition(position);
            }
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    public boolean decryptStream(RecordReader headerStream, RecordReader dataStream, RecordReader streamHeader, int flags) {
        boolean success = false;
        if (streamHeader == null) {
            return false;
        }
        try {
            // Fresh lists on each call, so ids from an earlier call do not block new ones.
            this.indexA = new IntList();
            this.indexB = new IntList();
            int offset = this.readHeaderSize(streamHeader);
            this.seekDirectory(offset, headerStream);
            success = this.decoder.encryptChangedRanges(headerStream, dataStream, this.indexA, this.indexB, flags);
        } catch (Exception e) {
        }
        return success;
    }
}
