/*
 * Parses drawing records and turns embedded picture records into values kept in the shared
 * ObjectCache. readRecordList walks a run of records, each with an 8-byte header, up to a given
 * length. It hands each record of type 61447 to readShapeProperty and appends the result to a list
 * supplied by the caller. readShapeProperty checks a 16-byte identifier against ObjectCache's
 * keyed map first, and otherwise decodes the image through PictureDecoder, taken either from the
 * record itself or from a delay reader. writePictureData and writeHeaderPicture join a record and
 * its continuation records into a temporary file, then run readRecordList over that file.
 */
package emo.fc.drawing;

import app.fc.BufferedRandomFile;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DrawingRecordReader
{
    /**
     * The fixed part is 36 bytes: 20 leading bytes (2 skipped, 16 of identifier, 2 skipped, or 20
     * skipped when useCache is false), then three ints and 4 skipped bytes. A cache hit returns
     * straight after the identifier, leaving the reader mid-record, so callers must reposition it
     * themselves, as readRecordList does.
     */
    public static Object readShapeProperty(RecordReader reader, RecordReader delayReader, int size, boolean useCache)
    {
        Object result = null;
        byte[] uid = null;
        HashMap cache = null;

        if (useCache)
        {
            reader.skip(2);
            boolean empty = true;
            uid = new byte[16];

            for (int index = 0; index < 16; ++index)
            {
                uid[index] = reader.readByte();

                if (empty && uid[index] != 0)
                {
                    empty = false;
                }
            }

            if (empty)
            {
                useCache = false;
            }
            else
            {
                cache = ObjectCache.getInstance().getKeyedObjects();
                Iterator keys = cache.keySet().iterator();

                // This is a linear scan rather than cache.get(uid), because Java arrays use
                // identity equals and hashCode, so a new array with equal bytes would never be
                // found.
                while (keys.hasNext())
                {
                    byte[] key = (byte[])keys.next();

                    if (matchKey(key, uid))
                    {
                        return cache.get(key);
                    }
                }
            }

            // Brings the bytes consumed to 20, the same as the skip in the branch without the
            // cache.
            reader.skip(2);
        }
        else
        {
            reader.skip(20);
        }

        int blipSize = reader.readIntLE();
        int refCount = reader.readIntLE();
        int delayOffset = reader.readIntLE();
        reader.skip(4);

        if (size < 0 || blipSize < 0 || delayOffset < 0)
        {
            return result;
        }

        // size counts the 36 header bytes already read. For example, size 100 means the image
        // starts at the current position with blipSize 64, while exactly 36 means the image sits
        // in delayReader at the offset read from the record.
        if (size > 36)
        {
            delayOffset = reader.position();
            blipSize = size - 36;
        }
        else if (size < 36)
        {
            return result;
        }
        else
        {
            // 图片数据不在当前记录中，从延迟流读取
            reader = delayReader;
        }

        // Nothing is decoded when both counts are zero, or when a 36-byte record arrives without a
        // delay reader; the result then stays null and is not cached.
        if ((blipSize != 0 || refCount != 0) && reader != null)
        {
            int imageType = PictureDecoder.readImage(reader, delayOffset, blipSize);

            // Type 7 yields the transparency value, types 4, 5, 6 and 8 a path, and types 2 and 3
            // an array of path, width and height in inches as Floats; any other type leaves null.
            if (imageType >= 2 && imageType <= 8)
            {
                if (imageType == 7)
                {
                    result = PictureDecoder.getTransparency();
                }
                else if (imageType != 2 && imageType != 3)
                {
                    result = PictureDecoder.getNoPicturePath();
                }
                else
                {
                    String path = PictureDecoder.getNoPicturePath();
                    float widthInches = PictureDecoder.getWidthInches();
                    float heightInches = PictureDecoder.getHeightInches();
                    result = new Object[]
                    {
                        path, new Float(widthInches), new
                        Float(heightInches)
                    };
                }
            }

            // The value is stored even when it is null, under the identifier array just read.
            if (useCache)
            {
                cache.put(uid, result);
            }
        }

        return result;
    }

    /**
     * Only key.length bytes are compared, so this relies on stored keys being no longer than the
     * 16-byte uid.
     */
    private static boolean matchKey(byte[] key, byte[] uid)
    {
        boolean matched = false;
        int length = key.length;

        for (int index = 0; index < length; ++index)
        {
            if (key[index] != uid[index])
            {
                return matched;
            }
        }

        matched = true;
        return matched;
    }

    /**
     * The reader must sit just after a record type. The first unsigned short is used as the byte
     * count to copy, and each following record of type 60 or 235 has its payload appended, so a
     * split record becomes one block in the temporary file.
     */
    public void writePictureData(RecordReader reader)
    {
        BufferedRandomFile buffer = new BufferedRandomFile(new File(BiffUtil.getTempFilePath("xlsdgg.data")), "rw");
        try
        {
        int recordType = reader.readUnsignedShortLE();
        int position = reader.position();
        BiffUtil.copyBytes(reader, buffer, recordType);
        reader.setPosition(recordType + position);
        recordType = reader.readUnsignedShortLE();

        if (recordType == 60 || recordType == 235)
        {
            while (recordType == 60 || recordType == 235)
            {
                int length = reader.readUnsignedShortLE();
                position = reader.position();
                BiffUtil.copyBytes(reader, buffer, length);
                reader.setPosition(length + position);
                recordType = reader.readUnsignedShortLE();
            }
        }

        // Steps back over the type that ended the loop, so the caller reads the first unrelated
        // record whole.
        reader.setPosition(reader.position() - 2);
        // Position 2 skips the first 16-bit field of the joined data, so the next reads give the
        // container type and its length.
        buffer.setPosition(2);
        int containerType = buffer.readUnsignedShortLE();
        recordType = buffer.readIntLE();

        if (containerType == 61440)
        {
            this.readRecordList(buffer, null, recordType, ObjectCache.getInstance().getObjectList());
        }
        }
        finally
        {
            buffer.delete();
        }
    }

    /**
     * Starts in a pseudo state of type 61440 and version 15, so the first pass does nothing and
     * only reads the first header. Types 61440 and 61441 are entered rather than skipped, so their
     * children are read as the next records. A body whose version is not 15 is skipped, while a
     * body whose version is 15 is also entered.
     */
    public void readRecordList(RecordReader reader, RecordReader delayReader, int length, ArrayList<Object> list)
    {
        int end = reader.position() + length;
        int version = 15;
        int recordType = 61440;
        int remaining = length;

        do
        {
            switch (recordType)
            {
                case 61440:
                case 61441:
                    break;
                case 61447:
                {
                    int start = reader.position();
                    Object property = readShapeProperty(reader, delayReader, length, false);
                    list.add(property);
                    // Jumps to the record end whatever readShapeProperty consumed, including an
                    // early return on a cache hit.
                    reader.setPosition(start + length);
                    remaining -= length;
                    break;
                }
                default:
                    if (version != 15)
                    {
                        reader.skip(length);
                        remaining -= length;
                    }
            }

            if (reader.size() == reader.position() && remaining == 0)
            {
                break;
            }

            if (reader.size() - reader.position() < 8)
            {
                break;
            }

            int header = reader.readUnsignedShortLE();
            // The upper 12 bits of the first field are the value compared with 15; for example 240
            // gives (240 & 65520) >> 4 = 15.
            version = (header & 65520) >> 4;
            recordType = reader.readUnsignedShortLE();
            length = reader.readIntLE();
            remaining -= 8;

            // A negative length, or one running past the stream, ends parsing instead of reading
            // out of range.
            if (length < 0 || length > reader.size() - reader.position())
            {
                break;
            }
        }
        while (remaining > 0);

        // The reader always ends at start plus length, even when the loop stopped early.
        reader.setPosition(end);
    }

    public void writeHeaderPicture(RecordReader reader)
    {
        BufferedRandomFile buffer = new BufferedRandomFile(new File(BiffUtil.getTempFilePath("xlsHFPic.data")), "rw");
        int recordType = reader.readUnsignedShortLE();
        int position = reader.position();
        reader.skip(14);
        // Each payload, here and in the loop below, loses its first 14 bytes; Math.max keeps the
        // count at zero for payloads shorter than 14.
        BiffUtil.copyBytes(reader, buffer, Math.max(0, recordType - 14));
        reader.setPosition(recordType + position);
        recordType = reader.readUnsignedShortLE();

        if (recordType == 2150)
        {
            while (recordType == 2150)
            {
                int length = reader.readUnsignedShortLE();
                position = reader.position();
                reader.skip(14);
                BiffUtil.copyBytes(reader, buffer, Math.max(0, length - 14));
                reader.setPosition(length + position);
                recordType = reader.readUnsignedShortLE();
            }
        }

        reader.setPosition(reader.position() - 2);
        buffer.setPosition(2);
        int containerType = buffer.readUnsignedShortLE();
        recordType = buffer.readIntLE();

        if (containerType == 61440)
        {
            // Header pictures go to the aux list, not the object list used by writePictureData.
            this.readRecordList(buffer, null, recordType, ObjectCache.getInstance().getAuxList());
        }

        buffer.delete();
    }
}
