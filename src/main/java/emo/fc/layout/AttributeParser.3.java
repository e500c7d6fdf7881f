package emo.fc.layout;

import app.fc.FormatException;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.attr.SheetFormatUtils;
import emo.fc.drawing.SheetObjectUtil;
import emo.ss.model.ShareObject;
import emo.text.style2.AttributeArraySet;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.bullet.CharFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Decodes paragraph and table property records.
 */
public class AttributeParser {

    protected static String[] authorNames;

    protected static short currentAuthor;

    protected static long baseTime;

    protected static boolean hasTableRevision;

    protected static ArrayList<Long> tableRevisionTimes;

    protected static boolean hasCharRevision;

    protected static IntList charStyle;

    protected static ArrayList<Long> charRevisionTimes;

    protected static boolean hasRevisionMark;

    protected static IntList defaultStyle;

    protected static ArrayList<Long> revisionTimes;

    protected static ArrayList<short[]> shortArrays;

    protected static int counter;

    protected static Calendar calendar;

    /**
     * Scratch buffer for 0x6646. It is shared by all calls and grows only when a longer block
     * arrives.
     */
    private static byte[] buffer;

    /**
     * Style index of the last paragraph decoded with no properties. It goes with cachedAttributes.
     */
    private static int lastIndex;

    private static short[] cachedAttributes;

    private static boolean hasTempShorts;

    private static int lastTempIndex;

    private static short[] lastShorts;

    private static ArrayList<short[]> tempShortArrays;

    protected static boolean enabled = true;

    /**
     * Decodes one paragraph property block that starts at pos: a length, a style index, then a run
     * of coded properties, each followed by its operand. Paragraph settings go into
     * DocumentBuilder.contentSource, frame settings into builder.owner, and table settings into a
     * ParaAttributes that ends up in builder.listener. Every case in the switch must advance pos
     * by exactly its operand width. One wrong width shifts every later code and turns the rest of
     * the block into noise.
     */
    protected static void decodeRecords(byte[] data, int pos, RecordReader stream, boolean complex, FieldRunBuilder builder, boolean autoShape) {
        try {
            int len;
            if (!complex)
            {
                // A short length counts two-byte words, minus one byte. A first byte of 3 gives
                // len 5. A first byte of 0 gives -1, and then the next byte holds the word count,
                // so 4 there gives 8.
                len = (data[pos++] & 0x0ff) * 2 - 1;
                if (len <= 0)
                {
                    len = (data[pos++] & 0x0ff) * 2;
                }
            } else {
                len = BiffUtil.toShort(data[pos++], data[pos++]);
            }

            final int end = pos + len;
            // The end is clipped to the array, so a length that claims more than is present stops
            // the loop at the last real byte.
            int fc = (end <= data.length ? end : data.length);

            int style = BiffUtil.toShort(data[pos++], data[pos++]);

            // The block holds nothing but the style index. Only the style is applied, and the
            // property loop and all the indent resolution below are skipped.
            if (pos >= fc)
            {
                if (style >= 0 && style < DocumentBuilder.docInfo.styleCount)
                {
                    if (!autoShape) {
                        // An index inside the style table whose style is not defined falls back to
                        // style 0. An index outside the table applies no style at all.
                        if (!DocumentBuilder.docInfo.styleDefined[style]) {
                            style = 0;
                        }
                        // lastIndex and cachedAttributes form a one-entry cache. Consecutive
                        // paragraphs with the same style reuse the attribute array built from that
                        // style and skip the style manager. A different style replaces both.
                        if (style == lastIndex) {
                            if (cachedAttributes == null) {
                                DocumentBuilder.styleManager.setBasedStyle(builder.attributes, style);
                                cachedAttributes = builder.attributes.getAttributes(DocumentBuilder.document);
                            } else {
                                builder.attributes.setData(cachedAttributes);
                            }
                        } else {
                            DocumentBuilder.styleManager.setBasedStyle(builder.attributes, style);
                            lastIndex = style;
                            cachedAttributes = builder.attributes.getAttributes(DocumentBuilder.document);
                        }

                        if (!DocumentBuilder.docInfo.usedStyles.contains(style))
                            DocumentBuilder.docInfo.usedStyles.add(style);
                    }

                    // The frame follows the style even when the cached path was taken, so
                    // builder.owner always matches the style applied.
                    builder.owner = CellStyle.copyOf(DocumentBuilder.docInfo.frames[style]);
                }
                return;
            }

            AttributeArraySet indent = null;
            boolean styleLeftChars = false;
            boolean styleFirstChars = false;
            boolean flag4 = false;
            byte zeroCount = 0;

            // Auto shapes take the style from contentSource rather than from the record. The
            // record's index has already been read, so pos still lines up with the first property
            // code.
            if (autoShape) {
                style = DocumentBuilder.contentSource.getStyleIndex();
                if (style >= 0 && style < DocumentBuilder.docInfo.styleCount)
                {
                    indent = DocumentBuilder.docInfo.styleAttributes[style];
                    styleLeftChars = DocumentBuilder.docInfo.leftIndentInChars[style];
                    styleFirstChars = DocumentBuilder.docInfo.firstIndentInChars[style];
                    builder.owner = CellStyle.copyOf(DocumentBuilder.docInfo.frames[style]);
                    // flag4 records that builder.owner came from the style. A later 0x2416 with
                    // its low bit set can then drop that frame.
                    flag4 = builder.owner != null;
                }
            } else {
                if (style >= 0 && style < DocumentBuilder.docInfo.styleCount)
                {
                    if (!DocumentBuilder.docInfo.styleDefined[style]) {
                        style = 0;
                    }
                    DocumentBuilder.contentSource.setStyleIndex(style);
                    indent = DocumentBuilder.docInfo.styleAttributes[style];
                    styleLeftChars = DocumentBuilder.docInfo.leftIndentInChars[style];
                    styleFirstChars = DocumentBuilder.docInfo.firstIndentInChars[style];
                    builder.owner = CellStyle.copyOf(DocumentBuilder.docInfo.frames[style]);
                    flag4 = builder.owner != null;

                    if (!DocumentBuilder.docInfo.usedStyles.contains(style))
                        DocumentBuilder.docInfo.usedStyles.add(style);
                }
            }

            int listIndex = -1;
            boolean hasList = false;
            int paraStyle = style;
            boolean rightLocked = false;
            boolean alignLogical = false;
            byte listLevel = -1;
            ParaAttributes run1 = null;
            float leftMargin = 0f;
            boolean rightCharsSet = false;
            boolean rightSet = false;
            boolean leftLocked = false;
            boolean leftCharsSet = false;
            boolean firstCharsSet = false;
            boolean firstSet = false;
            float hangingIndent = 0f;
            boolean tableLeftSet = false;
            boolean alignSet = false;
            float rightMargin = 0f;
            boolean leftSet = false;
            boolean firstCharsSeen = false;
            byte textAlignment = 0;
            boolean firstLocked = false;
            boolean leftCharsSeen = false;

            // The loop needs more than two bytes left: a two-byte code and at least one operand
            // byte. A trailing fragment of two bytes or fewer is ignored.
            while (pos < fc - 2)
            {
                char code = BiffUtil.toChar(data[pos++], data[pos++]);

                switch (code)
                {
                    // Physical alignment is ignored once a logical one (0x2461) has been seen in
                    // this block. Only values 0 to 4 are accepted.
                    case 0x2403: {
                        byte value = data[pos++];
                        if (!alignLogical && value >= 0 && value < 5)
                        {
                            alignSet = true;
                            textAlignment = value;
                        }
                        break;
                    }

                    case 0x2405:
                        DocumentBuilder.contentSource.setKeepTogether(data[pos++] != 0);
                        break;

                    case 0x2406:
                        DocumentBuilder.contentSource.setKeepWithNext(data[pos++] != 0);
                        break;

                    case 0x2407:
                        DocumentBuilder.contentSource.setPageBreakBefore(data[pos++] != 0);
                        break;

                    case 0x240C:
                        DocumentBuilder.contentSource.setSuppressLineNumbers(data[pos++] != 0);
                        break;

                    // A set low bit marks the paragraph as done and makes sure a ParaAttributes
                    // exists. If the frame came from the style, it is dropped.
                    case 0x2416:
                        if ((data[pos++] & 0x01) == 1)
                        {
                            builder.done = true;
                            run1 = orDefaultR(run1);
                            if (flag4)
                                builder.owner = null;
                        }
                        break;

                    case 0x2417:
                        builder.locked = (data[pos++] & 0x01) == 1;
                        break;

                    case 0x2423:
                        if (builder.owner != null)
                        {
                            // The operand byte is consumed even when there is no frame, so pos
                            // stays in step.
                            builder.owner.wrap = data[pos];
                        }
                        pos++;
                        break;

                    case 0x242a:
                        DocumentBuilder.contentSource.setSuppressHyphenation(data[pos++] != 0);
                        break;

                    case 0x2430:
                        if (builder.owner != null)
                        {
                            builder.owner.anchorLocked = data[pos] == 1;
                        }
                        pos++;
                        break;

                    case 0x2431:
                        DocumentBuilder.contentSource.setWidowControl(data[pos++] != 0);
                        break;

                    case 0x2433:
                        DocumentBuilder.contentSource.setKinsoku(data[pos++] != 0);
                        break;

                    case 0x2434:
                        // The operand is inverted: zero allows the break.
                        DocumentBuilder.contentSource.setAllowWordBreak(data[pos++] == 0);
                        break;

                    case 0x2435:
                        DocumentBuilder.contentSource.setOverflowPunctuation(data[pos++] != 0);
                        break;

                    case 0x2436:
                        DocumentBuilder.contentSource.setTopLinePunctuation(data[pos++] != 0);
                        break;

                    case 0x2437:
                        DocumentBuilder.contentSource.setAutoSpaceLatin(data[pos++] != 0);
                        break;

                    case 0x2438:
                        DocumentBuilder.contentSource.setAutoSpaceDigits(data[pos++] != 0);
                        break;

                    case 0x2441:
                        DocumentBuilder.contentSource.setBidi(data[pos++] != 0 ? 1 : 0);
                        break;

                    case 0x2447:
                        DocumentBuilder.contentSource.setUsePageSettings(data[pos++] != 0);
                        break;

                    case 0x2448:
                        DocumentBuilder.contentSource.setAdjustRight(data[pos++] != 0);
                        break;

                    case 0x244B:
                        run1 = orDefaultR(run1);
                        run1.innerCell = (data[pos++] & 0x01) == 1;
                        break;

                    case 0x244C:
                        builder.locked = (data[pos++] & 0x01) == 1;
                        break;

                    case 0x245B:
                        DocumentBuilder.contentSource.setAutoSpaceBefore(data[pos++] != 0);
                        break;

                    case 0x245C:
                        DocumentBuilder.contentSource.setAutoSpaceAfter(data[pos++] != 0);
                        break;

                    case 0x2461: {
                        byte value = data[pos++];
                        if (value >= 0 && value < 5)
                        {
                            alignSet = true;
                            alignLogical = true;
                            textAlignment = value;
                        }
                        break;
                    }

                    case 0x2462:
                        pos++;
                        break;

                    case 0x246D:
                        DocumentBuilder.contentSource.setContextualSpacing(data[pos++] != 0);
                        break;

                    case 0x260a: {
                        byte value = data[pos++];
                        // A list level is accepted only from 0 to 8, and only when lists exist
                        // (counter > 0).
                        if (value >= 0 && value < 9 && counter > 0)
                        {
                            DocumentBuilder.contentSource.setListLevel(value);
                            listLevel = value;
                        }
                        break;
                    }

                    // This code also marks the table as floating, then shares the anchor operand
                    // with 0x261b. Only a zero from 0x261b counts toward zeroCount.
                    case 0x360D:
                        run1 = orDefaultR(run1);
                        run1.floating = true;
                        // fall through: the operand is a frame anchor byte
                    case 0x261b:
                        if (data[pos] == 0 && code == 0x261b)
                            zeroCount++;
                        builder.owner = orDefaultF(builder.owner);
                        // Bits 7 and 6 give the vertical anchor and bits 5 and 4 the horizontal
                        // one. 0x90 gives vertical 2 and horizontal 1.
                        builder.owner.verticalAnchor = (byte) ((data[pos] & 0xff) >>> 6);
                        builder.owner.hasAnchor = true;
                        builder.owner.horizontalAnchor = (byte) ((data[pos] & 0xff & 0x30) >>> 4);
                        pos++;
                        break;

                    case 0x2640: {
                        // The stored level is one less than the outline level. Raw 0 to 8 give
                        // levels 1 to 9. Anything else, such as -1 or 9, gives 0.
                        int level = data[pos++] + 1;
                        if (level > 0 && level <= 9)
                            DocumentBuilder.contentSource.setOutlineLevel(level);
                        else
                            DocumentBuilder.contentSource.setOutlineLevel(0);
                        break;
                    }

                    case 0x2664:
                        hasRevisionMark = true;
                        pos++;
                        break;

                    case 0x3403:
                        run1 = orDefaultR(run1);
                        // A set bit clears canSplit. A clear bit leaves it unchanged and never
                        // sets it.
                        if ((byte) (data[pos++] & 0x01) == 1)
                            run1.canSplit = 0;
                        break;

                    case 0x3404:
                        run1 = orDefaultR(run1);
                        run1.header = (byte) (data[pos++] & 0x01);
                        break;

                    case 0x3465:
                        if (data[pos++] == 1)
                        {
                            builder.owner = orDefaultF(builder.owner);
                            builder.owner.allowOverlap = false;
                        }
                        break;

                    case 0x3615:
                        run1 = orDefaultR(run1);
                        run1.autofit = data[pos++] & 0xFF;
                        break;

                    case 0x442B: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        if (builder.owner != null)
                        {
                            // The height is sign and magnitude, not two's complement. Bit 15 is
                            // the sign and bits 0 to 14 the size, so 0x8064 gives -100. A height
                            // of 0 means automatic height.
                            builder.owner.height = (value & 0x7fff);
                            if ((value & 0x8000) != 0)
                            {
                                builder.owner.height = -builder.owner.height;
                            }
                            if (builder.owner.height == 0)
                            {
                                builder.owner.autoHeight = true;
                            }
                            else
                            {
                                builder.owner.autoHeight = false;
                            }
                        }
                        break;
                    }

                    case 0x442C: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        if (builder.owner != null)
                        {
                            // Bits 0 to 2 give the type and bits 3 to 7 the line count. 0x1A gives
                            // type 2 and 3 lines.
                            builder.owner.dropCapType = (byte) (value & 0x07);
                            builder.owner.dropCapLines = (byte) ((value & 0xF8) >> 3);
                        }
                        break;
                    }

                    case 0x442D:
                        // readColorAttr is given pos without advancing it, so pos is moved past
                        // the two bytes here.
                        readColorAttr(DocumentBuilder.contentSource, data, pos, 0x442D);
                        pos += 2;
                        break;

                    case 0x4439: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        if (value >= 0 && value < 5)
                        {
                            DocumentBuilder.contentSource.setFontAlignment(value);
                        }
                        break;
                    }

                    case 0x443A: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        if (builder.owner != null)
                        {
                            builder.owner.textFlow = (byte) (value & 0x07);
                            // Only the low three bits are kept, and three values are renumbered: 3
                            // to 2, 5 to 1, 1 to 3. The else-if chain tests the original value
                            // only once, so a 1 turned into 3 is not then turned into 2.
                            if (builder.owner.textFlow == 3)
                                builder.owner.textFlow = 2;
                            else if (builder.owner.textFlow == 5)
                                builder.owner.textFlow = 1;
                            else if (builder.owner.textFlow == 1)
                                builder.owner.textFlow = 3;
                        }
                        break;
                    }

                    case 0x4455: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        if (value != 0)
                        {
                            // Hundredths of a character, so 150 gives 1.5. A zero converts the
                            // current character right indent to an absolute one with getCharWidth,
                            // unless attribute -326 is already present.
                            DocumentBuilder.contentSource.setRightIndentChars(value / 100f);
                            rightCharsSet = true;
                        }
                        else if (!DocumentBuilder.contentSource.hasAttribute(-326))
                        {
                            DocumentBuilder.contentSource.setRightIndent(DocumentBuilder.contentSource.getRightIndentChars() * getCharWidth());
                        }
                        break;
                    }

                    case 0x4456: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        if (value != 0)
                        {
                            DocumentBuilder.contentSource.setLeftIndentChars(value / 100f);
                            leftCharsSeen = true;
                            leftCharsSet = true;
                        }
                        else
                        {
                            // A zero still counts as seen. It tells the resolution below that the
                            // record cleared the character left indent, so the style's character
                            // value is overridden.
                            leftCharsSeen = true;
                        }
                        break;
                    }

                    case 0x4457: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        // The sign selects the type: positive gives 1, negative gives 2. The value
                        // is kept signed, so -200 gives type 2 with -2.0 characters.
                        if (value > 0)
                        {
                            DocumentBuilder.contentSource.setSpecialIndentType(1);
                            DocumentBuilder.contentSource.setSpecialIndentChars(value / 100f);
                            firstCharsSeen = true;
                            firstCharsSet = true;
                        }
                        else if (value < 0)
                        {
                            DocumentBuilder.contentSource.setSpecialIndentType(2);
                            DocumentBuilder.contentSource.setSpecialIndentChars(value / 100f);
                            firstCharsSeen = true;
                            firstCharsSet = true;
                        }
                        else
                        {
                            firstCharsSeen = true;
                        }
                        break;
                    }

                    case 0x4458: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        // Hundredths of a line. A zero converts the current line-based spacing to
                        // an absolute one at 5.0 per line, unless attribute -324 is already
                        // present. 0x4459 does the same with -323.
                        if (value != 0)
                        {
                            DocumentBuilder.contentSource.setSpaceBeforeLines(value / 100f);
                        }
                        else if (!DocumentBuilder.contentSource.hasAttribute(-324))
                        {
                            DocumentBuilder.contentSource.setSpaceBefore(DocumentBuilder.contentSource.getSpaceBeforeLines() * 5.0F);
                        }
                        break;
                    }

                    case 0x4459: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        if (value != 0)
                        {
                            DocumentBuilder.contentSource.setSpaceAfterLines(value / 100f);
                        }
                        else if (!DocumentBuilder.contentSource.hasAttribute(-323))
                        {
                            DocumentBuilder.contentSource.setSpaceAfter(DocumentBuilder.contentSource.getSpaceAfterLines() * 5.0F);
                        }
                        break;
                    }

                    case 0x4600: {
                        // A style code in the middle of a block discards every paragraph property
                        // set before it, then applies the new style's indents and frame.
                        DocumentBuilder.contentSource.reset();
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        if (value >= 0 && value < DocumentBuilder.docInfo.styleCount)
                        {
                            DocumentBuilder.contentSource.setStyleIndex(value);
                            indent = DocumentBuilder.docInfo.styleAttributes[value];
                            styleLeftChars = DocumentBuilder.docInfo.leftIndentInChars[value];
                            styleFirstChars = DocumentBuilder.docInfo.firstIndentInChars[value];
                            builder.owner = CellStyle.copyOf(DocumentBuilder.docInfo.frames[value]);
                            flag4 = builder.owner != null;
                            if (!DocumentBuilder.docInfo.usedStyles.contains(value))
                                DocumentBuilder.docInfo.usedStyles.add(value);
                            paraStyle = value;
                        }
                        break;
                    }

                    case 0x460B: {
                        int value = BiffUtil.toShort(data[pos++], data[pos++]);
                        // The stored list number is one-based, and 0xFFF is ignored. Stored 0
                        // becomes -1 and clears the list. A number past the known lists (value >=
                        // counter) opens a new list at level 0. With counter 3, stored 2 maps
                        // through listIndexMap[1], and stored 5 opens a new list.
                        if (value != 0xFFF && counter > 0)
                        {
                            value--;
                            int id;
                            if (value >= counter)
                            {
                                id = nextListIndex() - 1;
                                DocumentBuilder.contentSource.setListLevel((byte) 0);
                            }
                            else if (value > -1)
                                id = DocumentBuilder.listIndexMap[value];
                            else
                                id = -1;
                            DocumentBuilder.contentSource.setListIndex(id);
                            if (id > -1)
                                SheetFormatUtils.markCellUsed(DocumentBuilder.auxSheet, DocumentBuilder.usedFlags, id);
                            listIndex = id;
                            hasList = true;
                        }
                        break;
                    }

                    case 0x5400:
                        run1 = orDefaultR(run1);
                        run1.alignment = (byte) (BiffUtil.toShort(data[pos++], data[pos++]) & 0x0ff);
                        break;

                    case 0x5406:
                        pos += 4;
                        break;

                    case 0x560b:
                        run1 = orDefaultR(run1);
                        run1.rightToLeft = BiffUtil.toShort(data[pos++], data[pos++]);
                        break;

                    case 0x5622: { // delete columns
                        run1 = orDefaultR(run1);
                        byte first = data[pos];
                        byte last = data[pos + 1];

                        if (run1 != null && run1.boundaries != null)
                        {
                            // Deletes columns first to last - 1 and boundaries first + 1 to last,
                            // then pulls later boundaries left by the removed width.
                            // {0,100,200,300} with first 1 and last 2 becomes {0,100,200}.
                            short shift = (short) (run1.boundaries[last] - run1.boundaries[first]);

                            final CellFormat[] cells = new CellFormat[run1.columnCount - (last - first)];
                            final short[] bounds = new short[run1.boundaries.length - (last - first)];

                            System.arraycopy(run1.cells, 0, cells, 0, first);
                            System.arraycopy(run1.boundaries, 0, bounds, 0, first + 1);

                            final int count = run1.boundaries.length;
                            // The tail is shifted in the old array before it is copied, so the
                            // copy already holds the moved values.
                            for (int u = last + 1; u < count; u++)
                                run1.boundaries[u] -= shift;

                            System.arraycopy(run1.cells, last, cells, first, run1.columnCount - last);
                            System.arraycopy(run1.boundaries, last + 1, bounds, first + 1, run1.columnCount - last);

                            run1.cells = cells;
                            run1.boundaries = bounds;
                            run1.columnCount -= last - first;
                        }
                        pos += 2;
                        break;
                    }

                    case 0x5624:
                        pos += 2;
                        break;

                    case 0x5625:
                        pos += 2;
                        break;

                    case 0x6412: { // line spacing
                        short spacing = BiffUtil.toShort(data[pos++], data[pos++]);
                        // A negative value is an exact spacing whose size is taken from the
                        // magnitude and divided by 20, so -240 gives 12.0 with rule 4. The second
                        // short is then skipped unread.
                        if (spacing < 0)
                        {
                            DocumentBuilder.contentSource.setLineSpacingRule(4);
                            DocumentBuilder.contentSource.setLineSpacing(-spacing / 20f);
                            pos += 2;
                            break;
                        }

                        // A zero second short gives rule 3 with the value divided by 20. Otherwise
                        // the value is a multiple of 240: 240, 360 and 480 get rules 0, 1 and 2,
                        // and any other value gets rule 5 with value / 240, so 300 gives 1.25.
                        if (BiffUtil.toShort(data[pos++], data[pos++]) == 0)
                        {
                            DocumentBuilder.contentSource.setLineSpacingRule(3);
                            DocumentBuilder.contentSource.setLineSpacing(spacing / 20f);
                            break;
                        }
                        if (spacing == 240)
                        {
                            DocumentBuilder.contentSource.setLineSpacingRule(0);
                            break;
                        }
                        if (spacing == 360)
                        {
                            DocumentBuilder.contentSource.setLineSpacingRule(1);
                            break;
                        }
                        if (spacing == 480)
                        {
                            DocumentBuilder.contentSource.setLineSpacingRule(2);
                            break;
                        }
                        DocumentBuilder.contentSource.setLineSpacingRule(5);
                        DocumentBuilder.contentSource.setLineSpacing(spacing / 240f);
                        break;
                    }

                    case 0x6424:
                        // The last argument selects the side: 1 top, 2 left, 3 bottom, 4 right, 5
                        // between. The variable-length forms 0xC64E to 0xC652 use the same
                        // numbers.
                        DocumentBuilder.contentSource.setTopBorder(readBorder(DocumentBuilder.contentSource, data, pos, 4, 1));
                        pos += 4;
                        break;

                    case 0x6425:
                        DocumentBuilder.contentSource.setLeftBorder(readBorder(DocumentBuilder.contentSource, data, pos, 4, 2));
                        pos += 4;
                        break;

                    case 0x6426:
                        DocumentBuilder.contentSource.setBottomBorder(readBorder(DocumentBuilder.contentSource, data, pos, 4, 3));
                        pos += 4;
                        break;

                    case 0x6427:
                        DocumentBuilder.contentSource.setRightBorder(readBorder(DocumentBuilder.contentSource, data, pos, 4, 4));
                        pos += 4;
                        break;

                    case 0x6428:
                        DocumentBuilder.contentSource.setBetweenBorder(readBorder(DocumentBuilder.contentSource, data, pos, 4, 5));
                        pos += 4;
                        break;

                    case 0x6465:
                        pos += 4;
                        break;

                    case 0x6467:
                        pos += 4;
                        break;

                    case 0x646B:
                        pos += 4;
                        break;

                    // The four-byte operand is an offset into the record stream, where a longer
                    // property block is stored. That block is read into buffer and parsing
                    // continues there. The bytes still unread in the current block are appended
                    // after it, so they are parsed too. For example, size 100 with 6 bytes left
                    // gives fc = 106.
                    case 0x6646: // the remaining properties are stored in the record stream
                        try {
                            // pos has moved past the four offset bytes before seek runs. On an
                            // IOException, parsing therefore continues with the next code in the
                            // original data.
                            stream.seek(BiffUtil.toInt(data[pos++], data[pos++], data[pos++], data[pos++]));
                            int size = stream.readLength();
                            if (size != 0)
                            {
                                // A negative length is read as an unsigned 16-bit value, so -2
                                // becomes 65534.
                                if (size < 0)
                                    size &= 0xffff;
                                int rest = fc - pos;
                                if (buffer == null || size > buffer.length)
                                    buffer = new byte[size + rest];
                                stream.read(buffer, 0, size);
                                if (rest > 0)
                                    System.arraycopy(data, pos, buffer, size, rest);
                                pos = 0;
                                // From here on, data is the static buffer that all calls share.
                                // Nothing may keep a reference to it past this call.
                                data = buffer;
                                fc = size + rest;
                            }
                        } catch (IOException e) {
                            SheetObjectUtil.printError(e);
                        }
                        break;

                    case 0x6649:
                        run1 = orDefaultR(run1);
                        // Only the first two of the four operand bytes are used.
                        run1.lookFlags = 0xFFFF & BiffUtil.toShort(data[pos], data[pos + 1]);
                        pos += 4;
                        break;

                    case 0x740A: {
                        run1 = orDefaultR(run1);
                        run1.styleIndex = BiffUtil.toShort(data[pos++], data[pos++]);
                        // Style index 0 and out-of-range values are kept as read. Others are
                        // mapped through FieldCodes.codes.
                        if (run1.styleIndex > 0 && run1.styleIndex < FieldCodes.codes.length) {
                            run1.styleIndex = FieldCodes.codes[run1.styleIndex];
                        }
                        short look = BiffUtil.toShort(data[pos++], data[pos++]);
                        // The look flags use bits 5 to 8 for first row, last row, first column and
                        // last column.
                        run1.firstRow = (look & 0x20) != 0;
                        run1.lastRow = (look & 0x40) != 0;
                        run1.firstColumn = (look & 0x80) != 0;
                        run1.lastColumn = (look & 0x100) != 0;
                        break;
                    }

                    case 0x740C:
                        pos--;
                        break;

                    case 0x7621: { // insert columns
                        run1 = orDefaultR(run1);
                        byte index = data[pos];
                        byte colcount = data[pos + 1];
                        short spacing = BiffUtil.toShort(data[pos + 2], data[pos + 3]);

                        if (run1 != null && run1.boundaries != null && index <= run1.columnCount)
                        {
                            final CellFormat[] cells = new CellFormat[run1.columnCount + colcount];
                            final short[] bounds = new short[run1.boundaries.length + colcount];

                            System.arraycopy(run1.cells, 0, cells, 0, index);
                            System.arraycopy(run1.boundaries, 0, bounds, 0, index + 1);

                            // Each inserted column starts at the previous boundary plus spacing.
                            // Its borders are marked -1 (not given). Boundaries {0,100,200}, index
                            // 1, one column, spacing 50 become {0,100,150,250}.
                            for (int p = 0; p < colcount; p++)
                            {
                                CellFormat cf = AttrCache.newCell();
                                cf.leftBorder = BorderStyle.create(0);
                                SheetFormatUtils.prepareBorder(cf.leftBorder);
                                cf.leftBorder.type = -1;
                                cf.rightBorder = BorderStyle.create(0);
                                SheetFormatUtils.prepareBorder(cf.rightBorder);
                                cf.rightBorder.type = -1;
                                cf.topBorder = BorderStyle.create(0);
                                SheetFormatUtils.prepareBorder(cf.topBorder);
                                cf.topBorder.type = -1;
                                cf.bottomBorder = BorderStyle.create(0);
                                SheetFormatUtils.prepareBorder(cf.bottomBorder);
                                cf.bottomBorder.type = -1;
                                cells[index + p] = cf;
                                bounds[index + 1 + p] = (short) (bounds[index + p] + spacing);
                            }

                            System.arraycopy(run1.cells, index, cells, index + colcount, run1.columnCount - index);

                            final int count = run1.boundaries.length;
                            for (int p = index + 1; p < count; p++)
                                run1.boundaries[p] += colcount * spacing;
                            System.arraycopy(run1.boundaries, index + 1, bounds, index + 1 + colcount, run1.columnCount - index);
                            run1.cells = cells;
                            run1.boundaries = bounds;
                            run1.columnCount += colcount;
                        }
                        pos += 4;
                        break;
                    }

                    case 0x7623: { // column width
                        run1 = orDefaultR(run1);
                        int index = data[pos];
                        byte boundary = data[pos + 1];
                        short width = BiffUtil.toShort(data[pos + 2], data[pos + 3]);
                        if (run1 != null && run1.boundaries != null && boundary < run1.boundaries.length)
                        {
                            short save = run1.boundaries[boundary];
                            // Sets boundaries index + 1 to boundary each width apart, then moves
                            // later boundaries by the change at boundary. {0,100,200,300}, index
                            // 0, boundary 2, width 150 become {0,150,300,400}.
                            for (int i = index + 1; i < boundary + 1; i++)
                            {
                                run1.boundaries[i] = (short) (run1.boundaries[i - 1] + width);
                            }

                            short delta = (short) (run1.boundaries[boundary] - save);
                            int count = run1.boundaries.length;
                            for (int v = boundary + 1; v < count; v++)
                                run1.boundaries[v] += delta;
                        }
                        pos += 4;
                        break;
                    }

                    case 0x7627:
                    case 0x7628: {
                        run1 = orDefaultR(run1);
                        int index = data[pos];
                        byte boundary = data[pos + 1];
                        final int shading = readShading(data, pos + 2, 2);
                        if (run1 != null && boundary <= run1.columnCount)
                        {
                            // Shading covers cells index to boundary - 1.
                            for (int a = index; a < boundary; a++)
                                run1.cells[a].shading = shading;
                        }
                        pos += 4;
                        break;
                    }

                    case 0x7629:
                        pos += 2;
                        break;

                    case 0x840E: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        // 0x840E, 0x840F and 0x8411 are ignored once the locked forms 0x845D,
                        // 0x845E and 0x8460 have been read. A locked form read later overwrites
                        // them, so the locked value wins in either order.
                        if (!rightLocked)
                        {
                            rightSet = true;
                            rightMargin = value / 20f;
                        }
                        break;
                    }

                    case 0x840F: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        if (!leftLocked)
                        {
                            leftSet = true;
                            leftMargin = value / 20f;
                        }
                        break;
                    }

                    case 0x8411: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        if (!firstLocked)
                        {
                            firstSet = true;
                            hangingIndent = value / 20f;
                        }
                        break;
                    }

                    // As with 0x360D, only the 0x8418 form counts a zero toward zeroCount. 0x940F
                    // relates to 0x8419 in the same way.
                    case 0x940E:
                        run1 = orDefaultR(run1);
                        run1.floating = true;
                        // fall through
                    case 0x8418: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        builder.owner = orDefaultF(builder.owner);
                        builder.owner.left = value;
                        if (value == 0 && code == 0x8418)
                            zeroCount++;
                        break;
                    }

                    case 0x940F:
                        run1 = orDefaultR(run1);
                        run1.floating = true;
                        // fall through
                    case 0x8419: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        builder.owner = orDefaultF(builder.owner);
                        builder.owner.hasTop = true;
                        builder.owner.top = value;
                        if (value == 0 && code == 0x8419)
                            zeroCount++;
                        break;
                    }

                    case 0x841A: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        builder.owner = orDefaultF(builder.owner);
                        builder.owner.autoWidth = false;
                        builder.owner.width = value;
                        break;
                    }

                    case 0x842E: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        if (builder.owner != null)
                        {
                            builder.owner.verticalDistance = value;
                        }
                        break;
                    }

                    case 0x842F: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        if (builder.owner != null)
                        {
                            builder.owner.horizontalDistance = value;
                        }
                        break;
                    }

                    case 0x845D: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        rightSet = true;
                        rightMargin = value / 20f;
                        rightLocked = true;
                        break;
                    }

                    case 0x845E: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        leftSet = true;
                        leftMargin = value / 20f;
                        leftLocked = true;
                        break;
                    }

                    case 0x8460: {
                        float value = BiffUtil.toShort(data[pos++], data[pos++]) / 20f;
                        firstSet = true;
                        hangingIndent = value;
                        firstLocked = true;
                        break;
                    }

                    case 0x900C:
                        pos += 2;
                        break;

                    case 0x9023:
                        pos += 2;
                        break;

                    case 0x9024:
                        pos += 2;
                        break;

                    case 0x9407:
                        run1 = orDefaultR(run1);
                        run1.rowHeight = BiffUtil.toShort(data[pos++], data[pos++]);
                        break;

                    case 0x9410:
                        run1 = orDefaultR(run1);
                        run1.leftDistance = BiffUtil.toShort(data[pos++], data[pos++]);
                        break;

                    case 0x9411:
                        run1 = orDefaultR(run1);
                        run1.topDistance = BiffUtil.toShort(data[pos++], data[pos++]);
                        break;

                    case 0x941E:
                        run1 = orDefaultR(run1);
                        run1.rightDistance = BiffUtil.toShort(data[pos++], data[pos++]);
                        break;

                    case 0x941F:
                        run1 = orDefaultR(run1);
                        run1.bottomDistance = BiffUtil.toShort(data[pos++], data[pos++]);
                        break;

                    case 0x9601: { // table left position
                        run1 = orDefaultR(run1);
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);

                        // shift existing boundaries when the position changes
                        if (run1.leftPositionSet && value != run1.leftPosition && run1.boundaries != null)
                        {
                            int length = run1.boundaries.length;
                            for (int k = 0; k < length; k++)
                            {
                                run1.boundaries[k] += value - run1.leftPosition;
                            }
                        }
                        run1.leftPosition = value;
                        run1.leftPositionSet = true;
                        tableLeftSet = true;
                        break;
                    }

                    case 0x9602: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        run1 = orDefaultR(run1);
                        run1.gapHalf = value;
                        break;
                    }

                    case 0xA413: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        DocumentBuilder.contentSource.setSpaceBefore(value / 20f);
                        break;
                    }

                    case 0xA414: {
                        short value = BiffUtil.toShort(data[pos++], data[pos++]);
                        DocumentBuilder.contentSource.setSpaceAfter(value / 20f);
                        break;
                    }

                    case 0xB017:
                        pos += 2;
                        break;

                    case 0xB018:
                        pos += 2;
                        break;

                    case 0xB01F:
                    case 0xB020:
                    case 0xB021:
                    case 0xB022:
                        pos += 2;
                        break;

                    case 0xB025:
                        pos += 2;
                        break;

                    case 0xC60D: {
                        int size = data[pos++] & 0xFF;
                        readTabs(DocumentBuilder.contentSource, data, pos, false);
                        pos += size;
                        break;
                    }

                    case 0xC615: {
                        int size = data[pos++] & 0xFF;
                        readTabs(DocumentBuilder.contentSource, data, pos, true);
                        pos += size;
                        break;
                    }

                    case 0xC64D: {
                        int size = data[pos++] & 0xFF;
                        readColorAttr(DocumentBuilder.contentSource, data, pos, 0xC64D);
                        pos += size;
                        break;
                    }

                    case 0xC64E: {
                        int size = data[pos++] & 0x00FF;
                        DocumentBuilder.contentSource.setTopBorder(readBorder(DocumentBuilder.contentSource, data, pos, size, 1));
                        pos += size;
                        break;
                    }

                    case 0xC64F: {
                        int size = data[pos++] & 0x00FF;
                        DocumentBuilder.contentSource.setLeftBorder(readBorder(DocumentBuilder.contentSource, data, pos, size, 2));
                        pos += size;
                        break;
                    }

                    case 0xC650: {
                        int size = data[pos++] & 0x00FF;
                        DocumentBuilder.contentSource.setBottomBorder(readBorder(DocumentBuilder.contentSource, data, pos, size, 3));
                        pos += size;
                        break;
                    }

                    case 0xC651: {
                        int size = data[pos++] & 0x00FF;
                        DocumentBuilder.contentSource.setRightBorder(readBorder(DocumentBuilder.contentSource, data, pos, size, 4));
                        pos += size;
                        break;
                    }

                    case 0xC652: {
                        int size = data[pos++] & 0x00FF;
                        DocumentBuilder.contentSource.setBetweenBorder(readBorder(DocumentBuilder.contentSource, data, pos, size, 5));
                        pos += size;
                        break;
                    }

                    // With a seven-byte operand this code closes the properties read so far. They
                    // are resolved exactly as at the end of the method and saved as a snapshot.
                    // One byte is skipped, then a two-byte value goes to defaultStyle and a
                    // four-byte packed date-time goes to revisionTimes, which makes 1 + 2 + 4
                    // bytes. Operands of any other size are skipped whole.
                    case 0xC66F: { // revision mark: closes the current set of properties
                        int size = data[pos++] & 0xFF;
                        if (size == 7)
                        {
                            if (listIndex >= 0 && listLevel < 0)
                            {
                                DocumentBuilder.contentSource.setListLevel((byte) 0);
                            }

                            // This resolution duplicates the final one after the loop. A change to
                            // either must be made to both, or revision snapshots and the paragraph
                            // itself will disagree.
                            if (DocumentBuilder.contentSource.getBidi() == 1)
                            {
                                if (!leftCharsSet && leftSet && !leftLocked)
                                    leftSet = false;
                                if (!rightCharsSet && rightSet && !rightLocked)
                                    rightSet = false;

                                if (alignLogical)
                                {
                                    if (textAlignment == 0)
                                        textAlignment = 2;
                                    else if (textAlignment == 2)
                                        textAlignment = 0; // reversed
                                }
                                else
                                    alignSet = false;
                            }

                            if (alignSet)
                                DocumentBuilder.contentSource.setAlignment(textAlignment);

                            if (rightSet && !rightCharsSet)
                                DocumentBuilder.contentSource.setRightIndent(rightMargin);

                            boolean firstApplied = false;

                            if (firstSet && !firstCharsSet)
                            {
                                if (firstCharsSeen || !styleFirstChars)
                                {
                                    if (hangingIndent >= 0f)
                                        DocumentBuilder.contentSource.setSpecialIndentType(1);
                                    else
                                        DocumentBuilder.contentSource.setSpecialIndentType(2);
                                    DocumentBuilder.contentSource.setSpecialIndent(hangingIndent);
                                    firstApplied = true;
                                }
                                else if (hasList && DocumentBuilder.styleManager.getParaSpecialIndentType(indent) == 1)
                                {
                                    DocumentBuilder.contentSource.setSpecialIndentType(1);
                                    DocumentBuilder.contentSource.setSpecialIndentChars(DocumentBuilder.styleManager.getParaSpecialIndentValue(indent));
                                    firstApplied = true;
                                }
                            }
                            else if (!firstSet && !firstCharsSet && firstCharsSeen && !hasList && styleFirstChars)
                            {
                                firstApplied = true;
                                DocumentBuilder.contentSource.setSpecialIndent(DocumentBuilder.contentSource.getSpecialIndentChars() * computeBodyHeight(DocumentBuilder.contentSource));
                            }

                            if (leftSet && !leftCharsSet && (leftCharsSeen || !styleLeftChars))
                            {
                                if (DocumentBuilder.contentSource.getSpecialIndentType() == 2)
                                {
                                    float special = DocumentBuilder.contentSource.getSpecialIndentChars();
                                    if (!DocumentBuilder.contentSource.hasSpecialIndentChars())
                                        DocumentBuilder.contentSource.setLeftIndent(leftMargin - special);
                                    else if (Math.abs(leftMargin) > 0.0F)
                                        DocumentBuilder.contentSource.setLeftIndent(leftMargin + hangingIndent);
                                }
                                else
                                    DocumentBuilder.contentSource.setLeftIndent(leftMargin);
                            }
                            else if (!leftCharsSet && !styleLeftChars && (firstApplied || firstCharsSet))
                            {
                                int indentType = DocumentBuilder.contentSource.getSpecialIndentType();

                                if (hasList)
                                {
                                    float leftIndentValue = 0.0f;
                                    CharFormat nft = BulletUtils.findFormat(DocumentBuilder.document, listIndex, listLevel);

                                    if (nft != null)
                                        leftIndentValue = nft.getIndent();

                                    if (indentType == 2)
                                    {
                                        if (firstApplied)
                                            DocumentBuilder.contentSource.setLeftIndent(leftIndentValue + hangingIndent);
                                        else
                                            DocumentBuilder.contentSource.setLeftIndent(leftIndentValue - DocumentBuilder.contentSource.getSpecialIndentChars() * computeBodyHeight(DocumentBuilder.contentSource));
                                    }
                                    else
                                        DocumentBuilder.contentSource.setLeftIndent(leftIndentValue);
                                }
                                else if (!firstCharsSet)
                                {
                                    int pType = 0;
                                    if (paraStyle >= 0 && paraStyle < DocumentBuilder.docInfo.styleCount)
                                        pType = DocumentBuilder.styleManager.getParaSpecialIndentType(indent);
                                    float li = DocumentBuilder.contentSource.getLeftIndent();
                                    if (pType == 2)
                                        DocumentBuilder.contentSource.setLeftIndent(li + DocumentBuilder.styleManager.getParaSpecialIndentValue(indent) + hangingIndent);
                                    else if (indentType == 2)
                                        DocumentBuilder.contentSource.setLeftIndent(li + hangingIndent);
                                }
                            }
                            else if (!hasList && leftCharsSeen && !leftCharsSet && styleLeftChars)
                                DocumentBuilder.contentSource.setLeftIndent(0.0F);

                            // The snapshot keeps whatever contentSource holds at this point.
                            // contentSource is not reset, so properties after the mark are layered
                            // on top of these.
                            if (shortArrays == null) {
                                shortArrays = new ArrayList<>();
                            }
                            shortArrays.add(DocumentBuilder.contentSource.getAttributes());

                            pos++;
                            defaultStyle.add(BiffUtil.toShort(data[pos++], data[pos++]));

                            int packedDate = BiffUtil.toInt(data[pos++], data[pos++], data[pos++], data[pos++]);
                            revisionTimes.add(Long.valueOf(SheetFormatUtils.unpackDateTimeWith(packedDate, calendar)));

                            // Only the flags used for resolution are cleared. listIndex,
                            // listLevel, textAlignment, the margins, run1 and builder.owner carry
                            // over to the properties that follow.
                            firstLocked = false;
                            leftLocked = false;
                            rightLocked = false;
                            alignLogical = false;
                            hasList = false;
                            rightCharsSet = false;
                            firstCharsSeen = false;
                            firstCharsSet = false;
                            firstSet = false;
                            leftCharsSeen = false;
                            leftSet = false;
                            alignSet = false;
                            leftCharsSet = false;
                            rightSet = false;
                        }
                        else
                        {
                            pos += size;
                        }
                        break;
                    }

                    case 0xD605: // table borders
                        // The borders are read only when the length byte is 24, which is six
                        // borders of four bytes each.
                        if (data[pos++] == 24)
                        {
                            run1 = orDefaultR(run1);
                            if (run1.borders != null && run1.borders.length == 6)
                                AttrCache.clearBorders(run1.borders);
                            else
                                run1.borders = new BorderStyle[6];

                            for (int k = 0; k < 6; k++)
                            {
                                int value = BiffUtil.toInt(data[pos++], data[pos++], data[pos++], data[pos++]);
                                run1.borders[k] = BorderStyle.create(value);
                                SheetFormatUtils.prepareBorder(run1.borders[k]);
                            }
                        }
                        break;

                    case 0xD606: {
                        int size = data[pos++] & 0x0FF;
                        pos += size;
                        break;
                    }

                    case 0xD608: { // table definition
                        int size = BiffUtil.toShort(data[pos++], data[pos++]) & 0xffff;

                        run1 = orDefaultR(run1);
                        run1.columnCount = (short) data[pos++];

                        // More than 63 columns, or a negative count, aborts the whole block
                        // through the catch below.
                        if (run1.columnCount < 0 || run1.columnCount > 63)
                            throw new FormatException(0);

                        // Boundaries already present are reused, not reallocated.
                        if (run1.boundaries == null)
                            run1.boundaries = new short[run1.columnCount + 1];

                        for (int k = 0; k < run1.columnCount + 1; k++)
                            run1.boundaries[k] = BiffUtil.toShort(data[pos++], data[pos++]);

                        // The operand has no room for cell descriptors, so default cells are built
                        // with widths from the boundaries. With 2 columns, size 7 leaves 3, which
                        // is at most 4, so the defaults are used.
                        if (size - 2 - 2 <= run1.columnCount * 2)
                        {
                            // no cell descriptors: build default cells from the boundaries
                            run1.cells = new CellFormat[run1.columnCount];

                            for (int k = 0; k < run1.columnCount; k++)
                            {
                                run1.cells[k] = AttrCache.newCell();

                                run1.cells[k].width = run1.boundaries[k + 1] - run1.boundaries[k];
                                run1.cells[k].widthType = 3;

                                run1.cells[k].leftBorder = BorderStyle.create(0);
                                SheetFormatUtils.prepareBorder(run1.cells[k].leftBorder);
                                run1.cells[k].rightBorder = BorderStyle.create(0);
                                SheetFormatUtils.prepareBorder(run1.cells[k].rightBorder);
                                run1.cells[k].topBorder = BorderStyle.create(0);
                                SheetFormatUtils.prepareBorder(run1.cells[k].topBorder);
                                run1.cells[k].bottomBorder = BorderStyle.create(0);
                                SheetFormatUtils.prepareBorder(run1.cells[k].bottomBorder);
                            }

                            break;
                        }

                        if (run1.cells == null)
                            run1.cells = new CellFormat[run1.columnCount];

                        // What is left after the column byte and the boundaries holds 20-byte cell
                        // descriptors. With 2 columns and size 47, 40 bytes remain, which is two
                        // descriptors.
                        int remaining = size - ((run1.columnCount + 1) * 2 + 1);
                        int firstWidthType = 0;
                        boolean filled = false;
                        for (int k = 0; k < run1.columnCount; k++)
                        {
                            if (remaining >= 20)
                            {
                                run1.cells[k] = readCell(run1, k, data, pos);

                                // mixedWidthTypes is set as soon as two cells carry different
                                // nonzero width types.
                                if (run1.cells[k].widthType != 0)
                                {
                                    if (firstWidthType == 0)
                                        firstWidthType = run1.cells[k].widthType;
                                    else if (run1.cells[k].widthType != firstWidthType)
                                        run1.mixedWidthTypes = true;
                                }
                                remaining -= 20;
                                pos += 20;
                            }
                            else if (run1.cells[k] == null)
                            {
                                filled = true;
                                if (k - 1 >= 0 && run1.cells[k - 1] != null)
                                {
                                    run1.cells[k] = (CellFormat) run1.cells[k - 1].clone();
                                    run1.cells[k].leftBorder = BorderStyle.create(0);
                                    SheetFormatUtils.prepareBorder(run1.cells[k].leftBorder);
                                    run1.cells[k].leftBorder.type = -1;
                                    run1.cells[k].rightBorder = BorderStyle.create(0);
                                    SheetFormatUtils.prepareBorder(run1.cells[k].rightBorder);
                                    run1.cells[k].rightBorder.type = -1;
                                    run1.cells[k].topBorder = BorderStyle.create(0);
                                    SheetFormatUtils.prepareBorder(run1.cells[k].topBorder);
                                    run1.cells[k].topBorder.type = -1;
                                    run1.cells[k].bottomBorder = BorderStyle.create(0);
                                    SheetFormatUtils.prepareBorder(run1.cells[k].bottomBorder);
                                    run1.cells[k].bottomBorder.type = -1;
                                    run1.cells[k].vertMerge = false;
                                    run1.cells[k].vertRestart = false;
                                    run1.cells[k].horzFirst = false;
                                    run1.cells[k].horzMerged = false;
                                }
                                else
                                {
                                    run1.cells[k] = AttrCache.newCell();
                                }
                            }
                        }

                        if (filled && run1.boundaries != null && run1.columnCount < run1.boundaries.length)
                        {
                            for (int v2 = 0; v2 < run1.columnCount; v2++)
                            {
                                run1.cells[v2].widthType = 3;
                                run1.cells[v2].width = run1.boundaries[v2 + 1] - run1.boundaries[v2];
                            }
                        }
                        break;
                    }

                    case 0xD609: { // cell shading, two bytes per cell
                        int size = data[pos++] & 0x0ff;
                        run1 = orDefaultR(run1);
                        int count = size / 2;
                        if (run1.cells != null) {
                            int length = run1.cells.length;
                            // Two bytes per cell from cell 0, capped at the number of cells.
                            for (int k = 0; k < count && k < length; k++) {
                                run1.cells[k].shading = readShading(data, k * 2 + pos, 2);
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xD60C:
                    // Ten bytes per cell, starting at cell 44. 0xD616 and 0xD671 start at cell 22,
                    // and 0xD612 and 0xD670 at cell 0. Size 30 on the cell-22 form covers cells 22
                    // to 24.
                    case 0xD672: { // cell shading from the 45th cell on
                        int size = data[pos++] & 0x0ff;
                        run1 = orDefaultR(run1);

                        if (run1.cells != null) {
                            int length = run1.cells.length;
                            if (length > 44) {
                                int count = size / 10;
                                for (int k = 0; k < count && k + 44 < length; k++) {
                                    run1.cells[k + 44].shading = readShading(data, k * 10 + pos, 10);
                                }
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xD612:
                    case 0xD670: { // cell shading from the first cell on
                        int size = data[pos++] & 0x00FF;
                        run1 = orDefaultR(run1);

                        if (run1.cells != null) {
                            int length = run1.cells.length;
                            int count = size / 10;
                            for (int k = 0; k < count && k < length; k++) {
                                run1.cells[k].shading = readShading(data, k * 10 + pos, 10);
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xD613: { // table borders with colors
                        int size = data[pos++] & 0x00FF;
                        run1 = orDefaultR(run1);

                        if (run1.borders != null && run1.borders.length == 6)
                            AttrCache.clearBorders(run1.borders);
                        else
                            run1.borders = new BorderStyle[6];

                        // Each eight-byte entry is three colour bytes, a flag byte and a four-byte
                        // border. A zero flag keeps the colour, and anything else clears it.
                        // Entries fill borders in order.
                        for (int k = 0; k < size / 8; k++) {
                            int i = k * 8 + pos;
                            run1.borders[k] = BorderStyle.create(BiffUtil.toInt(data[i + 4], data[i + 5], data[i + 6], data[i + 7]));
                            if (data[i + 3] == 0) {
                                run1.borders[k].color = ShareObject.getColor(data[i] & 0x00FF, data[i + 1] & 0x00FF, data[i + 2] & 0x00FF);
                            } else {
                                run1.borders[k].color = null;
                            }
                            SheetFormatUtils.prepareBorder(run1.borders[k]);
                        }
                        pos += size;
                        break;
                    }

                    case 0xD616:
                    case 0xD671: { // cell shading from the 23rd cell on
                        int size = data[pos++] & 0x0ff;
                        run1 = orDefaultR(run1);

                        if (run1.cells != null) {
                            int length = run1.cells.length;
                            if (length > 22) {
                                int count = size / 10;
                                for (int k = 0; k < count && k + 22 < length; k++) {
                                    run1.cells[k + 22].shading = readShading(data, k * 10 + pos, 10);
                                }
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xD61A: { // top border colors, four bytes per cell
                        int size = data[pos++] & 0x0ff;
                        run1 = orDefaultR(run1);

                        for (int k = 0; k < size / 4; k++) {
                            int i = k * 4 + pos;
                            // Four bytes per cell: three colour bytes and a flag. A flag of 0xFF
                            // with all three colour bytes 0xFF marks the border absent (-2). A
                            // flag of 0xFF with any other colour clears only the colour. The cells
                            // and their borders must already exist.
                            if (data[i + 3] == -1) {
                                if (data[i] == data[i + 1] && data[i + 1] == data[i + 2] && data[i + 2] == -1)
                                    run1.cells[k].topBorder.type = -2;
                                else
                                    run1.cells[k].topBorder.color = null;
                            } else {
                                run1.cells[k].topBorder.color = ShareObject.getColor(data[i] & 0x00FF, data[i + 1] & 0x00FF, data[i + 2] & 0x00FF);
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xD61B: { // left border colors
                        int size = data[pos++] & 0x0ff;
                        run1 = orDefaultR(run1);

                        for (int k = 0; k < size / 4; k++) {
                            int i = k * 4 + pos;
                            if (data[i + 3] == -1) {
                                if (data[i] == data[i + 1] && data[i + 1] == data[i + 2] && data[i + 2] == -1)
                                    run1.cells[k].leftBorder.type = -2;
                                else
                                    run1.cells[k].leftBorder.color = null;
                            } else {
                                run1.cells[k].leftBorder.color = ShareObject.getColor(data[i] & 0x00FF, data[i + 1] & 0x00FF, data[i + 2] & 0x00FF);
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xD61C: { // bottom border colors
                        int size = data[pos++] & 0x0ff;
                        run1 = orDefaultR(run1);

                        for (int k = 0; k < size / 4; k++) {
                            int i = k * 4 + pos;
                            if (data[i + 3] == -1) {
                                if (data[i] == data[i + 1] && data[i + 1] == data[i + 2] && data[i + 2] == -1)
                                    run1.cells[k].bottomBorder.type = -2;
                                else
                                    run1.cells[k].bottomBorder.color = null;
                            } else {
                                run1.cells[k].bottomBorder.color = ShareObject.getColor(data[i] & 0x00FF, data[i + 1] & 0x00FF, data[i + 2] & 0x00FF);
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xD61D: { // right border colors
                        int size = data[pos++] & 0x0ff;
                        run1 = orDefaultR(run1);

                        for (int k = 0; k < size / 4; k++) {
                            int i = k * 4 + pos;
                            if (data[i + 3] == -1) {
                                if (data[i] == data[i + 1] && data[i + 1] == data[i + 2] && data[i + 2] == -1)
                                    run1.cells[k].rightBorder.type = -2;
                                else
                                    run1.cells[k].rightBorder.color = null;
                            } else {
                                run1.cells[k].rightBorder.color = ShareObject.getColor(data[i] & 0x00FF, data[i + 1] & 0x00FF, data[i + 2] & 0x00FF);
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xD620: { // border for a range of cells
                        int size = data[pos++] & 0x0ff;
                        run1 = orDefaultR(run1);
                        final CellFormat[] cells = run1.cells;

                        if (cells != null && cells.length != 0)
                        {
                            final byte number = data[pos];
                            // The range is number to last - 1, clipped to the cell count. Mask
                            // bits are 1 top, 2 left, 4 bottom, 8 right, 0x10 diagonal down and
                            // 0x20 diagonal up. Diagonals use the adjusted copy border1.
                            final byte last = (byte) (data[pos + 1] <= cells.length ? (int) data[pos + 1] : cells.length);
                            final byte mask2 = data[pos + 2];
                            BorderStyle border = BorderStyle.create(BiffUtil.toInt(data[pos + 3], data[pos + 4], data[pos + 5], data[pos + 6]));

                            BorderStyle border1 = (BorderStyle) border.clone();
                            SheetFormatUtils.prepareBorder(border);
                            adjustInnerBorder(border1);
                            SheetFormatUtils.prepareBorder(border1);

                            for (int k = number; k < last; k++)
                            {
                                // Each cell receives its own clone rather than one shared object.
                                if ((mask2 & 1) != 0)
                                    cells[k].topBorder = (BorderStyle) border.clone();

                                if ((mask2 & 2) != 0)
                                    cells[k].leftBorder = (BorderStyle) border.clone();

                                if ((mask2 & 4) != 0)
                                    cells[k].bottomBorder = (BorderStyle) border.clone();

                                if ((mask2 & 8) != 0)
                                    cells[k].rightBorder = (BorderStyle) border.clone();

                                if ((mask2 & 0x10) != 0)
                                    cells[k].diagonalDownBorder = (BorderStyle) border1.clone();

                                if ((mask2 & 0x20) != 0)
                                    cells[k].diagonalUpBorder = (BorderStyle) border1.clone();
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xD626:
                        pos += 5;
                        break;

                    case 0xD62A: {
                        int size = data[pos++] & 0x0FF;
                        pos += size;
                        break;
                    }

                    case 0xD62B: { // vertical merge flags of one cell
                        run1 = orDefaultR(run1);
                        int size = data[pos++] & 0x0FF;
                        byte cell = data[pos];
                        byte flags = data[pos + 1];

                        if (run1.cells != null && cell < run1.cells.length)
                        {
                            // Bit 0 sets vertMerge and bit 1 sets vertRestart.
                            run1.cells[cell].vertMerge = (flags & 1) != 0;
                            run1.cells[cell].vertRestart = (flags & 2) != 0;
                        }
                        pos += size;
                        break;
                    }

                    case 0xD62C: { // vertical alignment for a range of cells
                        run1 = orDefaultR(run1);
                        int size = data[pos++] & 0x0FF;
                        int cellfrom = data[pos];
                        byte cellto = data[pos + 1];
                        byte align = data[pos + 2];
                        // Vertical alignment covers cells cellfrom to cellto - 1.
                        if (run1.cells != null && cellto - 1 < run1.columnCount)
                        {
                            for (int v = cellfrom; v < cellto; v++)
                                run1.cells[v].verticalAlign = align;
                        }
                        pos += size;
                        break;
                    }

                    case 0xD62F: { // border for a range of cells
                        run1 = orDefaultR(run1);
                        int size = data[pos++] & 0x0FF;
                        if (run1.cells != null && run1.cells.length != 0) {
                            byte cellrange = data[pos];
                            byte cellto = (byte) (data[pos + 1] <= run1.cells.length ? (int) data[pos + 1] : run1.cells.length);
                            byte celltype = data[pos + 2];
                            BorderStyle border = BorderStyle.read(data, pos + 3);
                            BorderStyle border1 = (BorderStyle) border.clone();
                            SheetFormatUtils.prepareBorder(border);
                            adjustInnerBorder(border1);
                            SheetFormatUtils.prepareBorder(border1);
                            for (int j5 = cellrange; j5 < cellto; j5++) {
                                if ((celltype & 1) != 0)
                                    run1.cells[j5].topBorder = (BorderStyle) border.clone();
                                if ((celltype & 2) != 0)
                                    run1.cells[j5].leftBorder = (BorderStyle) border.clone();
                                if ((celltype & 4) != 0)
                                    run1.cells[j5].bottomBorder = (BorderStyle) border.clone();
                                if ((celltype & 8) != 0)
                                    run1.cells[j5].rightBorder = (BorderStyle) border.clone();
                                if ((celltype & 0x10) != 0)
                                    run1.cells[j5].diagonalDownBorder = (BorderStyle) border1.clone();
                                if ((celltype & 0x20) != 0)
                                    run1.cells[j5].diagonalUpBorder = (BorderStyle) border1.clone();
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xD632: { // cell padding
                        run1 = orDefaultR(run1);
                        int size = data[pos++] & 0x0FF;
                        int cellrange = data[pos] & 0x00FF;
                        int celltype = data[pos + 2] & 0x00FF;
                        final short padding = BiffUtil.toShort(data[pos + 4], data[pos + 5]);

                        // Cells from the first operand byte up to, but not including, the second
                        // are padded, stopping at the cell count. The mask bits are 1 top, 2 left,
                        // 4 bottom and 8 right. run1.cells must already exist.
                        for (int rd = data[pos + 1] - data[pos]; rd > 0 && cellrange < run1.cells.length; rd--, cellrange++) {
                            if ((celltype & 1) != 0)
                                run1.cells[cellrange].paddingTop = padding;
                            if ((celltype & 2) != 0)
                                run1.cells[cellrange].paddingLeft = padding;
                            if ((celltype & 4) != 0)
                                run1.cells[cellrange].paddingBottom = padding;
                            if ((celltype & 8) != 0)
                                run1.cells[cellrange].paddingRight = padding;
                        }
                        pos += size;
                        break;
                    }

                    case 0xD633: { // cell spacing, stored in the last two bytes of the operand
                        run1 = orDefaultR(run1);
                        // The value is in the last two bytes of the operand, whatever its length.
                        // A length of 3 reads the bytes at pos + 2 and pos + 3, and parsing
                        // resumes at pos + 4.
                        int at = pos + 1 + ((data[pos] & 0x0FF) - 2);
                        run1.cellSpacing = BiffUtil.toShort(data[at], data[at + 1]);
                        pos = at + 2;
                        break;
                    }

                    case 0xD634: { // default cell padding
                        run1 = orDefaultR(run1);
                        int size = data[pos++] & 0x0FF;
                        // Same layout as 0xD632, but the padding becomes a table default and the
                        // cell range bytes are ignored.
                        int celltype = data[pos + 2] & 0x0FF;
                        final short padding = BiffUtil.toShort(data[pos + 4], data[pos + 5]);
                        if ((celltype & 1) != 0)
                            run1.defaultTopPadding = padding;
                        if ((celltype & 2) != 0)
                            run1.defaultLeftPadding = padding;
                        if ((celltype & 4) != 0)
                            run1.defaultBottomPadding = padding;
                        if ((celltype & 8) != 0)
                            run1.defaultRightPadding = padding;
                        pos += size;
                        break;
                    }

                    case 0xD660: { // table shading
                        run1 = orDefaultR(run1);
                        int size = data[pos++] & 0xff;
                        run1.shading = readShading(data, pos, 10);
                        pos += size;
                        break;
                    }

                    case 0xD662: { // cell border types, four bytes per cell
                        run1 = orDefaultR(run1);
                        int size = data[pos++] & 0xFF;
                        int count = size / 4;
                        if (run1 != null && run1.cells != null)
                        {
                            if (run1.cells.length < count)
                                count = run1.cells.length;

                            // Four type bytes per cell in the order top, left, bottom, right,
                            // capped at the number of cells.
                            for (int i = 0; i < count; i++) {
                                run1.cells[i].topBorder.type = (short) convertBorderStyle((int) data[i * 4 + pos]);
                                run1.cells[i].leftBorder.type = (short) convertBorderStyle((int) data[i * 4 + pos + 1]);
                                run1.cells[i].bottomBorder.type = (short) convertBorderStyle((int) data[i * 4 + pos + 2]);
                                run1.cells[i].rightBorder.type = (short) convertBorderStyle((int) data[i * 4 + pos + 3]);
                            }
                        }
                        pos += size;
                        break;
                    }

                    case 0xF614: // preferred table width
                        run1 = orDefaultR(run1);
                        // A width type byte followed by a two-byte width.
                        run1.widthType = data[pos];
                        run1.width = BiffUtil.toShort(data[pos + 1], data[pos + 2]);
                        pos += 3;
                        break;

                    case 0xF617:
                    case 0xF618:
                        pos += 3;
                        break;

                    case 0xF661: { // table left position
                        run1 = orDefaultR(run1);
                        // Only the second and third bytes of the operand hold the position. Unlike
                        // 0x9601, this form does not apply the padding and border correction after
                        // the loop.
                        short value = BiffUtil.toShort(data[pos + 1], data[pos + 2]);

                        // shift existing boundaries when the position changes
                        if (run1.leftPositionSet && value != run1.leftPosition && run1.boundaries != null)
                        {
                            int length = run1.boundaries.length;
                            for (int k = 0; k < length; k++)
                            {
                                run1.boundaries[k] += value - run1.leftPosition;
                            }
                        }
                        run1.leftPosition = value;
                        run1.leftPositionSet = true;
                        pos += 3;
                        break;
                    }

                    default:
                        pos += getOperandSize(code, data, pos);
                }
            }

            if (listIndex >= 0 && listLevel < 0)
            {
                DocumentBuilder.contentSource.setListLevel((byte) 0);
            }

            // In a right-to-left paragraph, physical left and right margins are dropped unless
            // they came from the locked variants 0x845D and 0x845E. Only logical alignment
            // survives, with values 0 and 2 swapped. Physical alignment is discarded.
            if (DocumentBuilder.contentSource.getBidi() == 1)
            {
                if (!leftCharsSet && leftSet && !leftLocked)
                    leftSet = false;
                if (!rightCharsSet && rightSet && !rightLocked)
                    rightSet = false;

                if (alignLogical)
                {
                    if (textAlignment == 0)
                        textAlignment = 2;
                    else if (textAlignment == 2)
                        textAlignment = 0; // reversed
                }
                else
                    alignSet = false;
            }

            if (alignSet)
                DocumentBuilder.contentSource.setAlignment(textAlignment);

            if (rightSet && !rightCharsSet)
                DocumentBuilder.contentSource.setRightIndent(rightMargin);

            // firstApplied tells the left indent step below that the first-line indent was set on
            // this pass. That matters because a hanging first line (type 2) also moves the left
            // indent.
            boolean firstApplied = false;

            if (firstSet && !firstCharsSet)
            {
                // An absolute first-line value applies when no character-based value was set and
                // either a zero character value was seen or the style has no character-based first
                // indent. The sign picks the type: 0 or more gives 1, less than 0 gives 2.
                if (firstCharsSeen || !styleFirstChars)
                {
                    if (hangingIndent >= 0f)
                        DocumentBuilder.contentSource.setSpecialIndentType(1);
                    else
                        DocumentBuilder.contentSource.setSpecialIndentType(2);
                    DocumentBuilder.contentSource.setSpecialIndent(hangingIndent);
                    firstApplied = true;
                }
                else if (hasList && DocumentBuilder.styleManager.getParaSpecialIndentType(indent) == 1)
                {
                    DocumentBuilder.contentSource.setSpecialIndentType(1);
                    DocumentBuilder.contentSource.setSpecialIndentChars(DocumentBuilder.styleManager.getParaSpecialIndentValue(indent));
                    firstApplied = true;
                }
            }
            else if (!firstSet && !firstCharsSet && firstCharsSeen && !hasList && styleFirstChars)
            {
                firstApplied = true;
                DocumentBuilder.contentSource.setSpecialIndent(DocumentBuilder.contentSource.getSpecialIndentChars() * computeBodyHeight(DocumentBuilder.contentSource));
            }

            if (leftSet && !leftCharsSet && (leftCharsSeen || !styleLeftChars))
            {
                // With a hanging indent (type 2) the left indent is corrected by the special
                // indent. Without a character special indent the special value is subtracted. With
                // one, the hanging value is added, but only when the left margin is not zero.
                if (DocumentBuilder.contentSource.getSpecialIndentType() == 2)
                {
                    float special = DocumentBuilder.contentSource.getSpecialIndentChars();
                    if (!DocumentBuilder.contentSource.hasSpecialIndentChars())
                        DocumentBuilder.contentSource.setLeftIndent(leftMargin - special);
                    else if (Math.abs(leftMargin) > 0.0F)
                        DocumentBuilder.contentSource.setLeftIndent(leftMargin + hangingIndent);
                }
                else
                    DocumentBuilder.contentSource.setLeftIndent(leftMargin);
            }
            else if (!leftCharsSet && !styleLeftChars && (firstApplied || firstCharsSet))
            {
                int indentType = DocumentBuilder.contentSource.getSpecialIndentType();

                // A list paragraph with no explicit left indent starts from the indent of its list
                // level, or 0 when BulletUtils finds no format for it.
                if (hasList)
                {
                    float leftIndentValue = 0.0f;
                    CharFormat nft = BulletUtils.findFormat(DocumentBuilder.document, listIndex, listLevel);

                    if (nft != null)
                        leftIndentValue = nft.getIndent();

                    if (indentType == 2)
                    {
                        if (firstApplied)
                            DocumentBuilder.contentSource.setLeftIndent(leftIndentValue + hangingIndent);
                        else
                            DocumentBuilder.contentSource.setLeftIndent(leftIndentValue - DocumentBuilder.contentSource.getSpecialIndentChars() * computeBodyHeight(DocumentBuilder.contentSource));
                    }
                    else
                        DocumentBuilder.contentSource.setLeftIndent(leftIndentValue);
                }
                else if (!firstCharsSet)
                {
                    // Without a list, a hanging indent from the style, or one applied here, is
                    // added on top of the left indent already in contentSource.
                    int pType = paraStyle >= 0 && paraStyle < DocumentBuilder.docInfo.styleCount
                            ? DocumentBuilder.styleManager.getParaSpecialIndentType(indent) : 0;
                    float li = DocumentBuilder.contentSource.getLeftIndent();
                    if (pType == 2)
                        DocumentBuilder.contentSource.setLeftIndent(li + DocumentBuilder.styleManager.getParaSpecialIndentValue(indent) + hangingIndent);
                    else if (indentType == 2)
                        DocumentBuilder.contentSource.setLeftIndent(li + hangingIndent);
                }
            }
            else if (!hasList && leftCharsSeen && !leftCharsSet && styleLeftChars)
                DocumentBuilder.contentSource.setLeftIndent(0.0F);

            // hasRevisionMark is static and is only ever set here, so every later call flushes too
            // unless other code clears it.
            if (hasRevisionMark)
                flushRevisions(DocumentBuilder.contentSource);

            // With no explicit table position, the left position is the first boundary plus
            // gapHalf. For example, boundaries[0] = -108 and gapHalf = 108 give 0.
            if (run1 != null && !run1.leftPositionSet && run1.leftPosition == 0 && run1.boundaries != null)
                run1.leftPosition = run1.boundaries[0] + run1.gapHalf;

            if (run1 != null)
            {
                // An explicit table position (0x9601 only, not 0xF661) is moved inward by the left
                // padding of cell 0 and by the left border. cells[0] must exist here. -1 means
                // unset for the paddings and the cell spacing.
                if (tableLeftSet)
                {
                    float tPos;
                    if (run1.cells[0].paddingLeft != -1)
                        tPos = run1.cells[0].paddingLeft;
                    else if (run1.defaultLeftPadding != -1)
                        tPos = run1.defaultLeftPadding;
                    else
                        tPos = run1.gapHalf;

                    float curve = 0.0F;
                    if (run1.cells[0].leftBorder != null)
                        curve = run1.cells[0].leftBorder.width;
                    else if (run1.borders != null && run1.borders[1] != null)
                        curve = run1.borders[1].width;
                    // The border width is multiplied by 20 to match the padding units. Without
                    // cell spacing the padding is added when the border is at most twice the
                    // padding, and half the border otherwise. Padding 108 with a border width of
                    // 1.5 gives 30 ≤ 216, so 108 is added.
                    float curveTwips = curve * 20.0F;

                    if (run1.cellSpacing != -1)
                    {
                        run1.leftPosition = (int) (tPos + run1.leftPosition);
                        run1.leftPosition = (int) (curveTwips + run1.leftPosition);
                    }
                    else if ((int) curveTwips <= (int) tPos * 2)
                    {
                        run1.leftPosition = (int) (run1.leftPosition + tPos);
                    }
                    else
                    {
                        run1.leftPosition = (int) (curveTwips / 2.0F + run1.leftPosition);
                    }
                }

                // borders not given explicitly are marked as absent
                if (run1.borders == null)
                    for (int jj = 0; jj < run1.columnCount; jj++)
                    {
                        if (run1.cells[jj].topBorder != null && run1.cells[jj].topBorder.type == -1)
                            run1.cells[jj].topBorder.type = -2;
                        if (run1.cells[jj].leftBorder != null && run1.cells[jj].leftBorder.type == -1)
                            run1.cells[jj].leftBorder.type = -2;
                        if (run1.cells[jj].bottomBorder != null && run1.cells[jj].bottomBorder.type == -1)
                            run1.cells[jj].bottomBorder.type = -2;
                        if (run1.cells[jj].rightBorder != null && run1.cells[jj].rightBorder.type == -1)
                            run1.cells[jj].rightBorder.type = -2;
                        if (run1.cells[jj].diagonalDownBorder != null && run1.cells[jj].diagonalDownBorder.type == -1)
                            run1.cells[jj].diagonalDownBorder.type = -2;
                        if (run1.cells[jj].diagonalUpBorder != null && run1.cells[jj].diagonalUpBorder.type == -1)
                            run1.cells[jj].diagonalUpBorder.type = -2;
                    }
                builder.listener = run1;
            }

            // Anchor, left and top each add to zeroCount when their value is zero. Two or more
            // zeros drop the frame completely, including one taken from the style.
            if (zeroCount >= 2)
                builder.owner = null;

            // For auto shapes contentSource keeps its values after the call. Otherwise it is moved
            // into builder.attributes and cleared for the next paragraph.
            if (!autoShape) {
                builder.attributes.setData(DocumentBuilder.contentSource.getAttributes());
                DocumentBuilder.contentSource.reset();
            }
        }
        catch (Exception e)
        {
            // Any failure, including the FormatException for a column count outside 0 to 63, ends
            // parsing of this block. What was set before it stays in place, and the check below
            // still runs.
            SheetObjectUtil.printError(e);
        }

        // A paragraph flagged by 0x2416 always leaves with a listener, even when no table property
        // was read.
        if (builder.done && builder.listener == null)
        {
            builder.listener = AttrCache.newParaAttributes();
        }
    }

}
