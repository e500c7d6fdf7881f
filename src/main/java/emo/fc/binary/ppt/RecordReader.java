/*
 * Reads a presentation's nested binary timing records and turns each effect it finds into an
 * AnimatedShape that is filed in the page table or in shared group lists. The only entry point,
 * parseDocument, finds a 5003 record and then its first 61764 child, and from there hands each
 * record down a fixed chain of readers: readTableRecords, readFrames, readObjectGroup,
 * readParagraph, and then the property readers below it. The readers share the stream and the
 * header array that SheetFormatHelper refills on every read. They also share the fields
 * parseState, objectId, targetId, drawingObject and textFrameSet, which later readers and later
 * effects consult. reset clears that per-parse state, and parseDocument must set pageLayout before
 * any effect reader runs.
 */
package emo.fc.binary.ppt;

import emo.fc.b.ppt.SheetFormatHelper;

import com.android.java.awt.Color;

import emo.common.constants.tables.FormatTables;
import app.text.warp.EdgeRenderer;
import emo.shape.CurvePath;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.vml.ParseUtil;
import emo.pg.data.PresentationModel;
import emo.pg.layout2.MergeRowObject;
import emo.pg.layout2.Table;
import emo.pg.render.AnimatedShape;
import emo.unit.UnitUtil;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;
import emo.wp.model.ParagraphElement;
import emo.wp.model.WPDocument;

import java.util.Vector;

/**
 * Walks nested records from the stream. Each reader gets a body size and a resume position. For
 * every child it subtracts the 8-byte header plus the body size, seeks to the child's saved
 * position afterwards, and finally seeks to its own resume position so the caller continues at the
 * next sibling. The shared header is read again after every readBlockHeader call, so values
 * needed after a nested read are copied to locals first.
 */
public class RecordReader {
    /**
     * Document that findParaRow passes to getStartOffset and getEndOffset when it turns paragraph
     * cells into character offsets.
     */
    private WPDocument document;
    /**
     * Set only by parseDocument. readTextStyle takes the page size from it, and readObjectGroup
     * files triggered effects into it, so both need a prior parseDocument call.
     */
    private Table pageLayout;
    /**
     * Shared cache that maps record object ids to shapes. readObjectGroup and readObjectRef look
     * up objectId and targetId in it.
     */
    private ObjectCache objectCache;
    /**
     * Path shape that readTextStyle builds from a path string. readRunProps, readScale and
     * readObjectRef modify it afterwards, and it stays set across effects until reset.
     */
    private ShapeObject drawingObject;
    /**
     * The group that effects are currently appended to. readObjectGroup starts a new one when an
     * effect's start type is 0 or when none exists yet.
     */
    private MergeRowObject textFrameSet;
    /**
     * State copied into each effect's mode. The neutral value is 2. readFillColor sets 0 or 1,
     * readHiddenState sets 3 (only from 2), and readFlags sets 4. readObjectGroup puts it back to
     * 2 after every effect.
     */
    private int parseState = 2;
    /**
     * Object id last read by readObjectRef, or -1. Only reset clears it, so an effect without its
     * own reference record sees the previous value.
     */
    private int objectId = -1;
    /**
     * Trigger object id found by findObjectId, or -1 when there is none. While it is set,
     * readObjectGroup files effects into pageLayout instead of into the group list.
     */
    private int targetId = -1;
    private app.fc.RecordReader stream;

    public RecordReader(app.fc.RecordReader input, WPDocument doc) {
        stream = input;
        document = doc;
        // The same singleton that applyDefaults queries, held here for object lookups.
        objectCache = ObjectCache.getInstance();
    }

    /**
     * Maps a raw class value to a small code: 2 stays 2, 3 gives 1, 4 gives 3, and 5, 6 or 7 give
     * 4. Any other value, including 0 and 1, gives 0. readParagraphProps passes its class value
     * here, so a class of 4 becomes 3.
     */
    public static byte convertMode(int val) {
        byte result = 0;
        switch (val) {
            case 2:
                result = 2;
                break;
            case 3:
                result = 1;
                break;
            case 4:
                result = 3;
                break;
            case 5:
            case 6:
            case 7:
                result = 4;
        }
        return result;
    }

    /**
     * Picks a variant code from the effect id and subtype through nested lookups. Any pair not
     * listed yields 0. mode is consulted only for effect id 23: with mode 1, subtype 272 gives 2,
     * and with any other mode the same subtype gives 5.
     */
    public static byte convertStyleCode(int mode, int effectId, int subtype) {
        byte v = 0;
        switch (effectId) {
            case 2:
                switch (subtype) {
                    case 1:
                        v = 3;
                        break;
                    case 2:
                        v = 2;
                        break;
                    case 8:
                        v = 1;
                        break;
                    case 3:
                        v = 7;
                        break;
                    case 12:
                        v = 4;
                        break;
                    case 9:
                        v = 6;
                        break;
                    case 6:
                        v = 5;
                }
                break;
            case 4:
            case 6:
                switch (subtype) {
                    case 32:
                        v = 1;
                }
                break;
            case 5:
            case 14:
            case 19:
                switch (subtype) {
                    case 5:
                        v = 1;
                }
                break;
            case 8:
            case 13:
                switch (subtype) {
                    case 32:
                        v = 1;
                }
                break;
            case 17:
                switch (subtype) {
                    case 2:
                        v = 3;
                        break;
                    case 8:
                        v = 2;
                        break;
                    case 1:
                        v = 4;
                        break;
                    case 4:
                        v = 1;
                }
                break;
            case 18:
                switch (subtype) {
                    case 3:
                        v = 3;
                        break;
                    case 6:
                        v = 2;
                        break;
                    case 9:
                        v = 1;
                }
                break;
            case 16:
                switch (subtype) {
                    case 21:
                        v = 2;
                        break;
                    case 37:
                        v = 3;
                        break;
                    case 42:
                        v = 1;
                }
                break;
            case 21:
                switch (subtype) {
                    case 2:
                        v = 1;
                        break;
                    case 3:
                        v = 2;
                        break;
                    case 4:
                        v = 3;
                        break;
                    case 8:
                        v = 4;
                }
                break;
            case 7:
                switch (subtype) {
                    case 2:
                        v = 2;
                        break;
                    case 1:
                        v = 3;
                        break;
                    case 8:
                        v = 1;
                }
                break;
            case 12:
                switch (subtype) {
                    case 2:
                        v = 2;
                        break;
                    case 1:
                        v = 3;
                        break;
                    case 8:
                        v = 1;
                }
                break;
            case 22:
                switch (subtype) {
                    case 2:
                        v = 2;
                        break;
                    case 1:
                        v = 3;
                        break;
                    case 8:
                        v = 1;
                }
                break;
            case 3:
                switch (subtype) {
                    case 5:
                        v = 1;
                }
                break;
            case 23:
                if (mode == 1) {
                    switch (subtype) {
                        case 32:
                            v = 3;
                            break;
                        case 36:
                            v = 4;
                            break;
                        case 272:
                            v = 2;
                            break;
                        case 288:
                            v = 5;
                            break;
                        case 528:
                            v = 1;
                    }
                } else {
                    switch (subtype) {
                        case 16:
                            v = 3;
                            break;
                        case 20:
                            v = 4;
                            break;
                        case 272:
                            v = 5;
                            break;
                        case 288:
                            v = 2;
                            break;
                        case 544:
                            v = 1;
                    }
                }
                break;
            default:
        }
        return v;
    }

    /**
     * Returns the position of value in one of four FormatTables arrays, chosen by mode 1 to 4. For
     * modes 5 to 7 the value minus one is the index, so mode 6 with value 3 gives 2. No match or
     * any other mode returns 0, which looks the same as a match at index 0.
     */
    public static int lookupIndex(int mode, int value) {
        if (mode == 1) {
            for (int i = 0; i < FormatTables.firstCodes.length; i++) {
                if (value == FormatTables.firstCodes[i]) {
                    return i;
                }
            }
        } else if (mode == 2) {
            for (int i = 0; i < FormatTables.secondCodes.length; i++) {
                if (value == FormatTables.secondCodes[i]) {
                    return i;
                }
            }
        } else if (mode == 3) {
            for (int i = 0; i < FormatTables.thirdCodes.length; i++) {
                if (value == FormatTables.thirdCodes[i]) {
                    return i;
                }
            }
        } else if (mode == 4) {
            for (int i = 0; i < FormatTables.fourthCodes.length; i++) {
                if (value == FormatTables.fourthCodes[i]) {
                    return i;
                }
            }
        } else if (mode == 5 || mode == 6 || mode == 7) {
            return value - 1;
        }

        return 0;
    }

    /**
     * Turns a character position, counted from the start of the shape's text element, into a
     * paragraph row counted from the element's first row. The row cells come from the header
     * document when the component type is 10, and from the main document otherwise. Each cell
     * covers the half-open range from its start to its end: with the element at 100 and a cell
     * spanning 110 to 130, charPos 15 matches that cell. The result is -1 for a null parent or
     * element, or when no row contains the position.
     */
    private int findParaRow(ShapeTextObject parent, int charPos) {
        if (parent != null) {
            ComposeElement content = parent.getElement();
            if (content != null) {
                boolean isHeader = parent.getComponentType() == 10;
                long startAddr = content.getStartOffset(document);
                int startRowIdx = content.getStartParaRow(null);
                int endRowIdx = content.getEndParaRow(null);
                // endRowIdx is exclusive, so an element whose start and end rows are equal
                // searches nothing and returns -1.
                for (int rowIdx = startRowIdx; rowIdx < endRowIdx; ++rowIdx) {
                    ParagraphElement paraCell = (ParagraphElement) (isHeader ? ActionController.headerDocument : ActionController.mainDocument)
                            .getCellObjectForFC(rowIdx, 0);
                    if (paraCell != null) {
                        long cellStart = paraCell.getStartOffset(document) - startAddr;
                        long cellEnd = paraCell.getEndOffset(document) - startAddr;
                        if (charPos >= cellStart && charPos < cellEnd) {
                            return rowIdx - startRowIdx;
                        }
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Collects class, preset id and subtype from 61762 child records and then sets them on the
     * shape passed in, which is also returned. Each property record is told apart by its instance
     * value, and each skips one leading byte before its int. Any exception is dropped, but the
     * stream still ends at absolutePosition.
     */
    private AnimatedShape readParagraphProps(AnimatedShape shape, int size, int absolutePosition) {
        int rotationType = 1;
        int aligment_c = 0;
        int firstValue = 0;
        int totalSize = size;
        int[] paramArray;

        try {
            while (totalSize > 0) {
                SheetFormatHelper.readBlockHeader(stream);
                paramArray = SheetFormatHelper.blockHeaderValues;
                // Copied before any further header read, because the shared header array is
                // overwritten by the next readBlockHeader call.
                int savedPosition = paramArray[3];
                int remaining_ = paramArray[0];
                int recordLength = paramArray[4];
                // Slots 4 and 0 ORed together give the instance value that tells these 61762
                // records apart: 320 loop, 144 preset id, 160 subtype, 176 class.
                int instance = recordLength | remaining_;
                // A value of 15 in slot 4 marks a record whose children follow directly, so only
                // its 8 header bytes are counted and the next loop pass reads its first child in
                // place.
                if (paramArray[4] == 15) {
                    totalSize -= 8;
                } else {
                    totalSize -= paramArray[2] + 8;
                }

                if (paramArray[1] == 61762 && instance == 320) {
                    stream.skip(1);
                    // The effect node type (1 on click, 2 with previous, 3 after previous) as
                    // ShapeImporter keeps nodeType: loop 0, 1, 2.
                    shape.setLoop(stream.readInt() - 1);
                } else if (paramArray[1] == 61762 && instance == 144) {
                    stream.skip(1);
                    rotationType = stream.readInt();
                } else if (paramArray[1] == 61762 && instance == 160) {
                    stream.skip(1);
                    firstValue = stream.readInt();
                } else if (paramArray[1] == 61762 && instance == 176) {
                    stream.skip(1);
                    aligment_c = stream.readInt();
                }

                // Seeking is skipped for the slot-4 value 15 so the reader steps into that record
                // instead of jumping past it.
                if (paramArray[4] != 15) {
                    stream.seek(savedPosition);
                }
            }

            // The raw aligment_c value is passed as the mode to all three helpers, not its
            // convertMode result. With no matching records, the defaults give a direction of 0 and
            // index 0 and a style code of 0.
            // aligment_c is the preset class, rotationType the preset id and firstValue the
            // preset subtype: set as ShapeImporter sets them from p:cTn.
            shape.setTypeAndId(convertMode(aligment_c), lookupIndex(aligment_c, rotationType));
            shape.setVariant(convertStyleCode(aligment_c, rotationType, firstValue));
        } catch (Exception e) {
            logError(e);
        }

        stream.seek(absolutePosition);
        return shape;
    }

    /**
     * Copies the seven ids held by the shared cache onto the shape, but only when the first id is
     * positive. A null shape, or a first id of 0 or less, leaves everything untouched.
     */
    private void applyDefaults(ShapeObject shape) {
        if (shape != null) {
            ObjectCache s = ObjectCache.getInstance();
            int attr = s.getFirstId();
            if (attr > 0) {
                shape.setFlagRange(attr);
                shape.setAlignment(s.getSecondId());
                shape.setVerticalOffset(s.getThirdId());
                shape.setCachedWidthCount(s.getFourthId());
                shape.setFlagValue(s.getFifthId());
                shape.setAutoShapeIndex(s.getSixthId());
                shape.setSharedAttr(s.getSeventhId());
            }
        }
    }

    /**
     * Reads one timing child of an effect. runIndex counts the 61764 children in readParagraph and
     * starts at 1. version carries readParagraph's isRound flag through to readFontSize. The first
     * error stops the loop, and the stream is left at absolutePosition either way.
     */
    private void readRunProps(AnimatedShape shape, int size, int absolutePosition, boolean version, int runIndex) {
        int totalSize = size;

        while (totalSize > 0) {
            try {
                SheetFormatHelper.readBlockHeader(stream);
                int[] paramArray = SheetFormatHelper.blockHeaderValues;
                int savedPosition = paramArray[3];
                totalSize -= paramArray[2] + 8;
                // Timing values are read from the first and second runs only, so the second run's
                // duration overwrites the first and a third run's is ignored.
                if (paramArray[1] == 61735 && runIndex > 1) {
                    // only the second run record carries the value
                    if (runIndex == 2) {
                        readFontSize(shape, version);
                    }
                } else if (paramArray[1] == 61735) {
                    readFontSize(shape, version);
                } else if (paramArray[1] != 61745 && paramArray[1] != 61746 && paramArray[1] != 61739
                        && paramArray[1] != 61742 && paramArray[1] != 61740) {
                    if (paramArray[1] == 61737) {
                        // The short read after these 6 bytes is matched against one exact value.
                        // Only a match with an existing path shape reverses that shape.
                        stream.skip(6);
                        // A speed modifier of -1.0 (the float's high half 0xBF80): the motion path is
                        // played backwards, as ShapeImporter reads cTn spd="-100000".
                        if (stream.readUnsignedShort() == 49024 && drawingObject != null) {
                            drawingObject.setReversePath(true);
                        }
                    } else if (paramArray[1] == 61743) {
                        readRotation(shape, paramArray[2], paramArray[3]);
                    } else if (paramArray[1] == 61744) {
                        readSpacing(shape, paramArray[2], paramArray[3]);
                    }
                } else {
                    readTextStyle(shape, paramArray[2], paramArray[3]);
                }

                stream.seek(savedPosition);
            } catch (Exception e) {
                logError(e);
                break;
            }
        }

        stream.seek(absolutePosition);
    }

    /**
     * Reads the int 24 bytes into the current record, divides it by 1000 to get seconds and stores
     * the result as the duration. Raw 0 and raw 1 leave the shape unchanged. The speed preset
     * follows from exact matches: 5 gives 0, 3 gives 1, 2 gives 2, 1 gives 3 and 0.5 gives 4, and
     * anything else gives -1.
     */
    private void readFontSize(AnimatedShape target, boolean version) {
        try {
            stream.skip(24);
            float fontSize = (float) stream.readInt() / 1000.0F;
            if (fontSize != 0.0F && fontSize != 0.001F) {
                // The doubling happens before the preset is chosen: a raw 1000 becomes 1.0, then
                // 2.0, and so falls in preset 2.
                if (target.getType() == 1 && target.getEffectId() == 16) {
                    fontSize *= 2.0F;
                }

                target.setDuration(fontSize);

                int sizeClass = -1;
                if (fontSize == 5.0F) {
                    sizeClass = 0;
                } else {
                    if (fontSize == 3.0F) {
                        sizeClass = 1;
                    } else if (fontSize == 2.0F) {
                        sizeClass = 2;
                    } else if (fontSize == 1.0F) {
                        sizeClass = 3;
                    } else if ((double) fontSize == 0.5D) {
                        sizeClass = 4;
                    }
                }

                // A raw -1 gives -0.001. That value maps to preset 6, or to 5 when version is
                // true.
                if (fontSize == -0.001F) {
                    sizeClass = 6;
                    if (version) {
                        sizeClass = 5;
                    }
                }

                target.setSpeedPreset(sizeClass);
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Has an empty body, so every caught exception is dropped and parsing carries on from the seek
     * that follows each catch block.
     */
    public static void logError(Exception e) {
    }

    /**
     * Rebuilds a positive IEEE single from its raw bits using integer steps. nod is the unbiased
     * exponent, rounded down for values below the bias. The result is 2^nod times one plus the
     * mantissa fraction. For the bits 1120403456: the difference from the bias is 55050240, so nod
     * is 6 and power is 64; mantissa is 4718592, and 4718592 / (8388608/64) = 36, giving 36 + 64 =
     * 100. A set sign bit must be cleared by the caller first, as readRotation does.
     */
    private float decodeFloat(int bits) {
        int e = (bits - 1065353216) / 8388608;
        int nod;

        // Integer division truncates toward zero, so a negative remainder means the quotient must
        // be lowered by one to act as a floor.
        if ((bits - 1065353216) % 8388608 < 0) {
            nod = e - 1;
        } else {
            nod = e;
        }

        double power = Math.pow(2.0D, (double) nod);
        double mantissa = (double) (bits - 8388608 * nod - 1065353216);
        double divisor = Math.pow(0.5D, (double) nod);
        return (float) (mantissa / (divisor * 8388608.0D) + power);
    }

    /**
     * Walks one 61764 group record. Nested 61764 records go to readFrames, and 61733 records go to
     * findObjectId. Because targetId is read only when readObjectGroup files an effect, a 61733
     * sibling affects only the effects read after it, including those in later groups until reset.
     */
    private void readTableRecords(int size, int absolutePosition) {
        int totalSize = size;

        try {
            while (totalSize > 0) {
                int[] paramArray;
                SheetFormatHelper.readBlockHeader(stream);
                paramArray = SheetFormatHelper.blockHeaderValues;
                int savedPosition = paramArray[3];
                totalSize -= paramArray[2] + 8;

                if (paramArray[1] == 61764) {
                    readFrames(paramArray[2], paramArray[3]);
                } else if (paramArray[1] == 61733) {
                    findObjectId(paramArray[2], paramArray[3]);
                }

                stream.seek(savedPosition);
            }
        } catch (Exception e) {
            logError(e);
        }

        stream.seek(absolutePosition);
    }

    /**
     * Reads one span record. It routes 61757 to readFlags, 61745 to readHiddenState and 61740 to
     * readFillColor, and turns a 61756 reference into a named entry. Any exception ends the scan,
     * and the stream is then left at absolutePosition.
     */
    private void readSpanProps(AnimatedShape shape, int size, int absolutePosition) {
        int totalSize = size;
        int textRef = 0;
        int[] paramArray;

        try {
            while (totalSize > 0) {
                SheetFormatHelper.readBlockHeader(stream);
                paramArray = SheetFormatHelper.blockHeaderValues;
                int savedPosition = paramArray[3];
                totalSize -= paramArray[2] + 8;
                if (paramArray[1] == 61757) {
                    readFlags(shape, paramArray[2], paramArray[3]);
                } else if (paramArray[1] == 61745) {
                    readHiddenState(paramArray[2], paramArray[3]);
                } else if (paramArray[1] == 61740) {
                    readFillColor(shape, paramArray[2], paramArray[3]);
                } else if (paramArray[1] == 61756) {
                    // readRecordId returns -1 when no 11003 child exists. That value is not 0, so
                    // it is still looked up, and with no name found the text index falls to 0.
                    textRef = readRecordId(paramArray[2], paramArray[3]);
                    // The 11003 id names an entry of the presentation's sound table (id -> name,
                    // as LayoutStateUpdater reads it); the name joins the sound list.
                    if (textRef != 0 && SheetFormatHelper.headerAttrs != null) {
                        String text = (String) SheetFormatHelper.headerAttrs.get(textRef);
                        if (text != null) {
                            SheetFormatHelper.formatNameList = SheetFormatHelper.addToIndexList(shape, text, SheetFormatHelper.formatNameList);
                        } else {
                            shape.setTextIndex(0);
                        }
                    } else {
                        shape.setTextIndex(0);
                    }
                }

                stream.seek(savedPosition);
            }
        } catch (Exception e) {
            logError(e);
        }

        stream.seek(absolutePosition);
    }

    /**
     * Stores the id from the first 61756 child in targetId. The break skips the per-child seek,
     * but the final seek still leaves the stream at absolutePosition. With no such child, targetId
     * keeps its previous value.
     */
    private void findObjectId(int size, int absolutePosition) {
        int totalSize = size;
        int[] paramArray;

        try {
            while (totalSize > 0) {
                SheetFormatHelper.readBlockHeader(stream);
                paramArray = SheetFormatHelper.blockHeaderValues;
                int savedPosition = paramArray[3];
                totalSize -= paramArray[2] + 8;
                if (paramArray[1] == 61756) {
                    targetId = readRecordId(paramArray[2], paramArray[3]);
                    break;
                }

                stream.seek(savedPosition);
            }
        } catch (Exception e) {
            logError(e);
        }

        stream.seek(absolutePosition);
    }

    /**
     * Reads a colour record 36 bytes into each 61749 child. Type 2 stores the next int as a
     * palette index and sets parseState to 0. Any other type reads two more ints and combines them
     * with the first as red, green and blue, clears the palette index and sets parseState to 1.
     */
    private void readFillColor(AnimatedShape shape, int size, int absolutePosition) {
        int totalSize = size;

        while (totalSize > 0) {
            try {
                SheetFormatHelper.readBlockHeader(stream);
                int[] paramArray = SheetFormatHelper.blockHeaderValues;
                int savedPosition = paramArray[3];
                totalSize -= paramArray[2] + 8;
                if (paramArray[1] == 61749) {
                    stream.skip(36);
                    int type = stream.readInt();
                    int color = stream.readInt();
                    if (type == 2) {
                        parseState = 0;
                        shape.setPaletteIndex(color);
                    } else {
                        parseState = 1;
                        shape.setPaletteIndex(-1);
                        shape.setColor((new Color(color, stream.readInt(), stream.readInt())).getRGB());
                    }
                }

                stream.seek(savedPosition);
            } catch (Exception e) {
                logError(e);
                break;
            }
        }

        stream.seek(absolutePosition);
    }

    /**
     * Returns the int 8 bytes into the first 11003 child, or -1 when no such child is found or
     * reading fails. Every path leaves the stream at absolutePosition.
     */
    private int readRecordId(int size, int absolutePosition) {
        int refId = -1;
        int totalSize = size;

        while (totalSize > 0) {
            try {
                SheetFormatHelper.readBlockHeader(stream);
                int[] paramArray = SheetFormatHelper.blockHeaderValues;
                int savedPosition = paramArray[3];
                totalSize -= paramArray[2] + 8;
                if (paramArray[1] == 11003) {
                    stream.skip(8);
                    refId = stream.readInt();
                    break;
                }

                stream.seek(savedPosition);
            } catch (Exception e) {
                logError(e);
                break;
            }
        }

        stream.seek(absolutePosition);
        return refId;
    }

    /**
     * Scans 61762 children by instance value and body length. Instance 368 with a 2-byte body sets
     * the option flag from its second byte. Instance 80 with a 5-byte body sets parseState to 4
     * when its short is 2. The length checks keep each read inside its record.
     */
    private void readFlags(AnimatedShape shape, int size, int absolutePosition) {
        int totalSize = size;

        while (totalSize > 0) {
            try {
                SheetFormatHelper.readBlockHeader(stream);
                int[] paramArray = SheetFormatHelper.blockHeaderValues;
                int remaining_ = paramArray[0];
                int recordLength = paramArray[4];
                int instance = recordLength | remaining_;
                int savedPosition = paramArray[3];
                totalSize -= paramArray[2] + 8;
                if (paramArray[1] == 61762 && instance == 368 && paramArray[2] == 2) {
                    stream.skip(1);
                    shape.setOptionFlag(stream.readByte() == 1);
                } else if (paramArray[1] == 61762 && instance == 80 && paramArray[2] == 5) {
                    stream.skip(1);
                    if (stream.readShort() == 2) {
                        parseState = 4;
                    }
                }

                stream.seek(savedPosition);
            } catch (Exception e) {
                logError(e);
                break;
            }
        }

        stream.seek(absolutePosition);
    }

    /**
     * Passes each nested 61764 child to readObjectGroup and ignores the other record types.
     */
    private void readFrames(int size, int absolutePosition) {
        int totalSize = size;

        try {
            while (totalSize > 0) {
                SheetFormatHelper.readBlockHeader(stream);
                int[] paramArray = SheetFormatHelper.blockHeaderValues;
                int savedPosition = paramArray[3];
                totalSize -= paramArray[2] + 8;

                if (paramArray[1] == 61764) {
                    readObjectGroup(paramArray[2], paramArray[3]);
                }

                stream.seek(savedPosition);
            }
        } catch (Exception e) {
            logError(e);
        }

        stream.seek(absolutePosition);
    }

    /**
     * Reads property children of an effect. 61749 gives the target colour, 61738 goes to
     * readScale, 61762 strings are interpreted by effect type, and 61751 or 61754 only set
     * metaFlag. metaFlag applies to later siblings only, so a path string that comes before those
     * records is not turned into a path shape.
     */
    private void readTextStyle(AnimatedShape shape, int size, int absolutePosition) {
        int totalSize = size;
        boolean metaFlag = false;

        while (totalSize > 0) {
            try {
                SheetFormatHelper.readBlockHeader(stream);
                int[] paramArray = SheetFormatHelper.blockHeaderValues;
                int savedPosition = paramArray[3];
                totalSize -= paramArray[2] + 8;
                if (paramArray[1] != 61751 && paramArray[1] != 61754) {
                    if (paramArray[1] == 61762) {
                        stream.skip(1);
                        // The string length is (body - 3) / 2 characters after the skipped byte,
                        // so a 17-byte body gives 7 characters.
                        String textValue = stream.readString((paramArray[2] - 3) / 2, 1);
                        if ("visible".equalsIgnoreCase(textValue)) {
                        } else if (metaFlag && shape.getType() == 3) {
                            PresentationModel canvas = pageLayout.getDocument4();
                            // Page size in pixels: the page width and height divided by 1000 and
                            // scaled by UnitUtil.pixelScale, used as the area the path string is
                            // laid out in.
                            int canvasWidth = (int) (canvas.getPageWidth() / 1000 * UnitUtil.pixelScale);
                            int canvasHeight = (int) (canvas.getPageHeight() / 1000 * UnitUtil.pixelScale);
                            drawingObject = EdgeRenderer.createFromPath(ActionController.mainDocument, textValue, canvasWidth, canvasHeight, null);
                            applyDefaults(drawingObject);
                            SheetObjectUtil.initAdjustFlags(drawingObject);
                        } else if (textValue.length() > 0 && (textValue.charAt(0) == 48 || textValue.charAt(0) == 49 || textValue.charAt(0) == 50 || textValue.charAt(0) == 51 || textValue.charAt(0) == 52 || textValue.charAt(0) == 53 || textValue.charAt(0) == 54 || textValue.charAt(0) == 55 || textValue.charAt(0) == 56 || textValue.charAt(0) == 57)) {
                            // For effect 3 the amount maps to presets 0.25 to 0, 0.5 to 1, 1.5 to
                            // 2 and 4 to 3. Any other amount is still stored but with preset -1.
                            if (shape.getType() == 1 && shape.getEffectId() == 3) {
                                float amount = ParseUtil.parseFloatPrefix(textValue, 1.5F);
                                shape.setEffectAmount(amount);
                                int presetIndex = -1;
                                if (amount == 0.25F) {
                                    presetIndex = 0;
                                } else if (amount == 0.5F) {
                                    presetIndex = 1;
                                } else if (amount == 1.5F) {
                                    presetIndex = 2;
                                } else if (amount == 4.0F) {
                                    presetIndex = 3;
                                }

                                shape.setAmountPreset(presetIndex);
                            } else if (shape.getType() == 1 && shape.getEffectId() == 7) {
                                // Amounts outside the range from just above 0 up to 1 leave the
                                // shape untouched. Accepted amounts are stored inverted, so 0.25
                                // becomes 0.75 and preset 2. Because the preset starts at 0 here,
                                // an unmatched inverted amount also gives preset 0.
                                float amount = ParseUtil.parseFloatPrefix(textValue, 0.5F);
                                if (amount > 0.0F && amount <= 1.0F) {
                                    if (shape.getType() == 1 && shape.getEffectId() == 7) {
                                        amount = 1.0F - amount;
                                    }

                                    shape.setEffectAmount(amount);
                                    int presetIndex = 0;
                                    if (amount == 0.25F) {
                                        presetIndex = 0;
                                    } else if (amount == 0.5F) {
                                        presetIndex = 1;
                                    } else if (amount == 0.75F) {
                                        presetIndex = 2;
                                    } else if (amount == 1.0F) {
                                        presetIndex = 3;
                                    }

                                    shape.setAmountPreset(presetIndex);
                                }
                            }
                        } else if (textValue.length() > 0 && textValue.charAt(0) == 35 && textValue.length() >= 7) {
                            shape.setTargetColorIndex(-1);
                            shape.setTargetRgb(ParseUtil.parseColor(textValue.substring(1, 7)).getRGB());
                        } else if (shape.getType() == 1 && shape.getEffectId() == 6) {
                            if ("italic".equalsIgnoreCase(textValue)) {
                                shape.addStyleFlags(2);
                            } else if ("bold".equalsIgnoreCase(textValue)) {
                                shape.addStyleFlags(1);
                            } else if ("true".equalsIgnoreCase(textValue)) {
                                shape.addStyleFlags(4);
                            }
                        } else if (shape.getType() == 1 && shape.getEffectId() == 4) {
                            // The value the effect sets (the new font's name), kept as the
                            // .pptx reader keeps p:set's strVal (setPropertyValue).
                            shape.setPropertyValue(textValue);
                        }
                    } else if (paramArray[1] == 61749) {
                        // Same layout as readFillColor, but the value becomes the target colour
                        // and parseState is left as it is.
                        stream.skip(36);
                        int colorType = stream.readInt();
                        int color = stream.readInt();
                        if (colorType == 2) {
                            shape.setTargetColorIndex(color);
                        } else {
                            shape.setTargetColorIndex(-1);
                            shape.setTargetRgb((new Color(color, stream.readInt(), stream.readInt())).getRGB());
                        }
                    } else if (paramArray[1] == 61738) {
                        readScale(shape, paramArray[2], paramArray[3]);
                    }
                } else {
                    metaFlag = true;
                }

                stream.seek(savedPosition);
            } catch (Exception e) {
                logError(e);
                break;
            }
        }

        stream.seek(absolutePosition);
    }

    /**
     * Reads a rotation from 61752 children and passes 61738 children to readScale. The angle is
     * the float 4 bytes in, truncated to whole degrees and stored as the amount. Presets are 90 to
     * 0, 180 to 1, 360 to 2 and 720 to 3, and any other angle gives -1.
     */
    private void readRotation(AnimatedShape shape, int size, int absolutePosition) {
        int totalSize = size;

        while (totalSize > 0) {
            try {
                SheetFormatHelper.readBlockHeader(stream);
                int[] paramArray = SheetFormatHelper.blockHeaderValues;
                int savedPosition = paramArray[3];
                totalSize -= paramArray[2] + 8;
                if (paramArray[1] == 61752) {
                    stream.skip(4);
                    int rotationRaw = stream.readInt();
                    int rotationValue;
                    // the sign bit carries the rotation direction
                    if (rotationRaw < 0) {
                        // Adding Integer.MIN_VALUE to a negative int wraps around and clears only
                        // the top bit, leaving the magnitude bits that decodeFloat needs.
                        rotationRaw += -2147483648;
                        // The spin's direction, as ShapeImporter.parseRotationEffect keeps a
                        // negative "by" (AnimatedShape.setDirection 1, else 0).
                        shape.setDirection(1);
                    } else {
                        shape.setDirection(0);
                    }

                    rotationValue = (int) decodeFloat(rotationRaw);
                    shape.setEffectAmount((float) rotationValue);
                    int rotationType = -1;
                    if (rotationValue == 90) {
                        rotationType = 0;
                    } else if (rotationValue == 180) {
                        rotationType = 1;
                    } else if (rotationValue == 360) {
                        rotationType = 2;
                    } else if (rotationValue == 720) {
                        rotationType = 3;
                    }

                    shape.setAmountPreset(rotationType);
                } else if (paramArray[1] == 61738) {
                    readScale(shape, paramArray[2], paramArray[3]);
                }

                stream.seek(savedPosition);
            } catch (Exception e) {
                logError(e);
                break;
            }
        }

        stream.seek(absolutePosition);
    }

    /**
     * Builds one effect from each 61764 child. The effect's mode is taken from parseState, which
     * is then reset so the next effect starts at 2. An effect is kept only when objectId resolves
     * in the cache. It goes to pageLayout under the trigger's id when targetId is set, and
     * otherwise into the current group. After that, one of the ActionController lists becomes
     * current and the other is cleared.
     */
    private void readObjectGroup(int size, int absolutePosition) {
        while (size > 0) {
            try {
                SheetFormatHelper.readBlockHeader(stream);
                int[] paramArray = SheetFormatHelper.blockHeaderValues;
                int savedPosition = paramArray[3];
                size -= paramArray[2] + 8;
                if (paramArray[1] == 61764) {
                    AnimatedShape parsedObject = readParagraph(paramArray[2], paramArray[3]);
                    if (parsedObject != null) {
                        parsedObject.setMode(parseState);
                        parseState = 2;
                        if (objectCache.getObject(Integer.valueOf(objectId)) != null) {
                            int objectUid = objectCache.getObject(Integer.valueOf(objectId)).getId();
                            if (targetId != -1) {
                                // Target and trigger set alike, as ShapeImporter sets a triggered
                                // effect's (setTargetIndex, setTriggerShapeIndex).
                                parsedObject.setTargetIndex(objectUid);
                                parsedObject.setTriggerShapeIndex(objectUid);
                                pageLayout.addCellObject(objectCache.getObject(Integer.valueOf(targetId)).getId(), parsedObject);
                            } else if (objectUid != -1) {
                                // A start type other than 0 keeps appending to the previous group,
                                // so effects that run together share one MergeRowObject.
                                if (parsedObject.getStartType() == 0 || textFrameSet == null) {
                                    textFrameSet = new MergeRowObject(ActionController.mainDocument);
                                    ActionController.groupList.add(textFrameSet);
                                }

                                // The cell is inserted at getCellCount, so effects keep their
                                // record order within the group.
                                textFrameSet.insertCell(objectUid, parsedObject, textFrameSet.getCellCount(), false);
                                ActionController.currentList = ActionController.groupList;
                                SheetFormatHelper.clearCellObjects(ActionController.shapeList, ActionController.mainDocument);
                            } else {
                                ActionController.currentList = ActionController.shapeList;
                                SheetFormatHelper.clearCellObjects(ActionController.groupList, ActionController.mainDocument);
                            }
                        }
                    }
                }

                stream.seek(savedPosition);
            } catch (Exception e) {
                logError(e);
                break;
            }
        }

        stream.seek(absolutePosition);
    }

    /**
     * Builds a new effect from one timing record by dispatching on each child's type. The order of
     * children matters: isRound, which a 61733 child with a 44-byte body sets, only affects 61737
     * and 61764 children that come after it. roundType counts 61737 children, and roundPriority
     * numbers the 61764 children passed to readRunProps, starting at 1.
     */
    private AnimatedShape readParagraph(int size, int absolutePosition) {
        AnimatedShape shape = new AnimatedShape(ActionController.mainDocument);
        int totalSize = size;
        int roundType = 0;
        boolean isRound = false;
        int roundPriority = 1;

        while (totalSize > 0) {
            try {
                SheetFormatHelper.readBlockHeader(stream);
                int[] paramArray = SheetFormatHelper.blockHeaderValues;
                int savedPosition = paramArray[3];
                totalSize -= 8 + paramArray[2];
                if (paramArray[1] == 61735) {
                    stream.skip(12);
                    // The time node's fill (after restart and type): 1 removes the effect at its
                    // end, as ShapeImporter reads the effect's cTn fill="remove".
                    if (stream.readShort() == 1) {
                        shape.setRemoveAfter(true);
                    }
                } else if (paramArray[1] == 61757) {
                    // readParagraphProps returns the same instance, so the shape's identity does
                    // not change here.
                    shape = readParagraphProps(shape, paramArray[2], paramArray[3]);
                } else if (paramArray[1] == 61733 && paramArray[2] == 24) {
                    // The nested header is read without changing totalSize. The seek to this
                    // child's saved end position skips whatever follows it.
                    try {
                        SheetFormatHelper.readBlockHeader(stream);
                        if (SheetFormatHelper.blockHeaderValues[1] == 61736) {
                            stream.skip(12);
                            // Start delay: the int 12 bytes into a 61736 record, divided by 1000,
                            // so 500 becomes 0.5.
                            shape.setStart((float) stream.readInt() / 1000.0F);
                        }
                    } catch (Exception e) {
                        logError(e);
                    }
                } else if (paramArray[1] == 61733 && paramArray[2] == 44) {
                    isRound = true;
                } else if (paramArray[1] == 61737) {
                    // Incremented before reading, so the first 61737 child is 1. Accelerate is
                    // taken only from the first, decelerate from the second and auto reverse from
                    // the third. A matching value at any other position switches the flag off
                    // again.
                    ++roundType;

                    try {
                        int roundMode_c = stream.readInt();
                        int roundTypeCode = stream.readInt();
                        int repeatPreset = 0;
                        if (roundMode_c == 0) {
                            // raw float bits of the repeat value
                            switch (roundTypeCode) {
                                case 1073741824:
                                    repeatPreset = 1;
                                    break;
                                case 1077936128:
                                    repeatPreset = 2;
                                    break;
                                case 1082130432:
                                    repeatPreset = 3;
                                    break;
                                case 1084227584:
                                    repeatPreset = 4;
                                    break;
                                case 1092616192:
                                    repeatPreset = 5;
                                    break;
                                case 2139095039:
                                    repeatPreset = 6;
                                    break;
                                // An unlisted repeat value leaves repeatPreset at 0, so the repeat
                                // stays -1 and the decoded value becomes the easing.
                                default:
                                    shape.setRepeat(-1);
                                    shape.setEasing(decodeFloat(roundTypeCode));
                                    break;
                            }
                        } else if (roundMode_c == 3) {
                            if (roundType == 1 && roundTypeCode == 1056964608) {
                                shape.setAccelerate(true);
                            } else {
                                shape.setAccelerate(false);
                            }
                        } else if (roundMode_c == 4) {
                            if (roundTypeCode == 1056964608 && roundType == 2) {
                                shape.setDecelerate(true);
                            } else {
                                shape.setDecelerate(false);
                            }
                        } else if (roundMode_c == 5) {
                            if (roundTypeCode == 1065353216 && roundType == 3) {
                                shape.setAutoReverse(true);
                            } else {
                                shape.setAutoReverse(false);
                            }
                        }

                        // Preset 6 becomes 7 when no 44-byte 61733 child has been seen before this
                        // record.
                        if (!isRound && repeatPreset == 6) {
                            repeatPreset = 7;
                        }

                        if (repeatPreset != 0) {
                            shape.setRepeat(repeatPreset);
                        }
                    } catch (Exception e) {
                        logError(e);
                    }
                } else if (paramArray[1] == 61760) {
                    // The decoded value is multiplied by 100 for type 0 effect 2 and type 2 effect
                    // 17, so a decoded 0.5 is stored as 50.
                    float fontSize = decodeFloat(stream.readInt());
                    if (shape.getType() == 0 && shape.getEffectId() == 2) {
                        fontSize *= 100.0F;
                    } else if (shape.getType() == 2 && shape.getEffectId() == 17) {
                        fontSize *= 100.0F;
                    }

                    shape.setPropertyValue(fontSize);
                    // 0xF140 is the iterate data (MS-PPT TimeIterateDataAtom): after the interval its
                    // type, 0 by element, 1 by word, 2 by letter, what ShapeImporter stores from
                    // p:iterate type with setSpread (reading to review).
                    shape.setSpread(stream.readShort());
                } else if (paramArray[1] == 61765) {
                    readSpanProps(shape, paramArray[2], paramArray[3]);
                }

                // A separate check rather than part of the chain above. It relies on the type read
                // at the top of this pass.
                if (paramArray[1] == 61764) {
                    readRunProps(shape, paramArray[2], paramArray[3], isRound, roundPriority);
                    ++roundPriority;
                }

                stream.seek(savedPosition);
            } catch (Exception e) {
                logError(e);
                break;
            }
        }

        stream.seek(absolutePosition);
        return shape;
    }

    /**
     * Reads a scale from each 61753 child: two floats, each truncated to a whole number, after a
     * 4-byte skip. The mode depends on which value is the 100 pattern. If only the first differs
     * the mode is 0 and the first value is used. Otherwise the second value is used, in mode 1
     * when only the second differs and mode 2 when both or neither do. For example 150 and 100
     * give mode 0, amount 1.5 and preset 2.
     */
    private void readSpacing(AnimatedShape shape, int size, int absolutePosition) {
        int totalSize = size;

        while (totalSize > 0) {
            try {
                SheetFormatHelper.readBlockHeader(stream);
                int[] paramArray = SheetFormatHelper.blockHeaderValues;
                int savedPosition = paramArray[3];
                totalSize -= paramArray[2] + 8;
                if (paramArray[1] == 61753) {
                    stream.skip(4);
                    int rawFirstValue = stream.readInt();
                    int rawSecondValue = stream.readInt();
                    float firstValue = (float) ((int) decodeFloat(rawFirstValue));
                    float secondValue = (float) ((int) decodeFloat(rawSecondValue));
                    // 1120403456 is the bit pattern of 100.0f
                    int scaleMode;
                    if (rawFirstValue != 1120403456 && rawSecondValue == 1120403456) {
                        scaleMode = 0;
                    } else if (rawFirstValue == 1120403456 && rawSecondValue != 1120403456) {
                        scaleMode = 1;
                    } else {
                        scaleMode = 2;
                    }

                    shape.setScaleMode(scaleMode);
                    if (scaleMode == 0) {
                        shape.setEffectAmount(firstValue / 100.0F);
                    } else if (scaleMode == 1) {
                        shape.setEffectAmount(secondValue / 100.0F);
                    } else {
                        shape.setEffectAmount(secondValue / 100.0F);
                    }

                    // Presets check 25, 50, 150 and 400 in that order against either value, giving
                    // 0 to 3. So 50 with 150 yields 1, and no match yields -1.
                    int presetIndex = -1;
                    if (firstValue != 25.0F && secondValue != 25.0F) {
                        if (firstValue != 50.0F && secondValue != 50.0F) {
                            if (firstValue != 150.0F && secondValue != 150.0F) {
                                if (firstValue == 400.0F || secondValue == 400.0F) {
                                    presetIndex = 3;
                                }
                            } else {
                                presetIndex = 2;
                            }
                        } else {
                            presetIndex = 1;
                        }
                    } else {
                        presetIndex = 0;
                    }

                    shape.setAmountPreset(presetIndex);
                } else if (paramArray[1] == 61738) {
                    readScale(shape, paramArray[2], paramArray[3]);
                }

                stream.seek(savedPosition);
            } catch (Exception e) {
                logError(e);
                break;
            }
        }

        stream.seek(absolutePosition);
    }

    /**
     * Sets parseState to 3 and stops at the first 61762 string that is exactly "hidden", matched
     * with case, but only while the state is still 2. A state already set by another reader is
     * kept.
     */
    private void readHiddenState(int size, int absolutePosition) {
        int totalSize = size;

        while (totalSize > 0) {
            try {
                SheetFormatHelper.readBlockHeader(stream);
                int[] paramArray = SheetFormatHelper.blockHeaderValues;
                int savedPosition = paramArray[3];
                totalSize -= paramArray[2] + 8;
                if (paramArray[1] == 61762) {
                    stream.skip(1);
                    if ("hidden".equals(stream.readString((paramArray[2] - 3) / 2, 1)) && parseState == 2) {
                        parseState = 3;
                        break;
                    }
                }

                stream.seek(savedPosition);
            } catch (Exception e) {
                logError(e);
                break;
            }
        }

        stream.seek(absolutePosition);
    }

    /**
     * Handles 61756 children through readObjectRef and reads the 61757 children's own records in
     * an inner loop. paramArray is reassigned to each inner header, but the outer savedPosition
     * was copied first, so the outer seek still lands after the whole 61757 record. A failure in
     * the inner loop ends the outer loop as well.
     */
    private void readScale(AnimatedShape shape, int size, int absolutePosition) {
        int totalSize = size;

        while (totalSize > 0) {
            try {
                SheetFormatHelper.readBlockHeader(stream);
                int[] paramArray = SheetFormatHelper.blockHeaderValues;
                int savedPosition = paramArray[3];
                totalSize -= paramArray[2] + 8;
                if (paramArray[1] == 61756) {
                    readObjectRef(shape, paramArray[2], paramArray[3]);
                } else if (paramArray[1] == 61757) {
                    int size_ = paramArray[2];

                    while (size_ > 0) {
                        SheetFormatHelper.readBlockHeader(stream);
                        paramArray = SheetFormatHelper.blockHeaderValues;
                        int savedPosition_ = paramArray[3];
                        size_ -= paramArray[2] + 8;
                        if (paramArray[1] == 61762 && paramArray[2] == 2) {
                            // Unlike the other 61762 reads, no leading byte is skipped here. The
                            // motion's two properties are read as ShapeImporter reads animMotion's:
                            // this flag its path edit mode (0 fixed: the path locked, as
                            // pathEditMode other than "relative"), the float below its rAng
                            // (reading to review: the flag was taken as a hidden state).
                            short hiddenFlag = stream.readShort();
                            if (drawingObject != null) {
                                drawingObject.setPathLocked(hiddenFlag == 0);
                            }
                        } else if (paramArray[1] == 61762 && paramArray[2] == 5 && (paramArray[4] | paramArray[0]) == 112) {
                            stream.skip(1);
                            // The decoded value is truncated to whole degrees. For example,
                            // 90.0 gives an angle of 90. The geometry is turned by the negative
                            // angle while the object records the positive one.
                            int angle = (int) decodeFloat(stream.readInt());
                            if (drawingObject != null) {
                                ((CurvePath) drawingObject.getGeometry()).rotateBy((double) (-angle));
                                ((CurvePath) drawingObject.getGeometry()).updateBounds();
                                drawingObject.setRotation((float) angle);
                            }
                        }

                        stream.seek(savedPosition_);
                    }
                }

                stream.seek(savedPosition);
            } catch (Exception e) {
                logError(e);
                break;
            }
        }

        stream.seek(absolutePosition);
    }

    /**
     * Reads an 11003 reference: a link flag, 4 skipped bytes, then the object id, the text
     * position and the level. The object id is stored in objectId even when it does not resolve,
     * and readObjectGroup relies on it later. Text and colour indexes become -1 for unresolved or
     * non-text objects. They become 0 and -1 for text objects with no build entry or no matching
     * paragraph. Afterwards an unplaced path shape is linked to the referenced object.
     */
    private void readObjectRef(AnimatedShape shape, int size, int absolutePosition) {
        int totalSize = size;

        try {
            while (totalSize > 0) {
                SheetFormatHelper.readBlockHeader(stream);
                int[] paramArray = SheetFormatHelper.blockHeaderValues;
                int savedPosition = paramArray[3];
                if (paramArray[4] == 15) {
                    totalSize -= 8;
                } else {
                    totalSize -= paramArray[2] + 8;
                }

                if (paramArray[1] == 11003) {
                    int linkFlag = stream.readInt();
                    if (linkFlag != 0) {
                        shape.setTextLinked(false);
                    }

                    stream.skip(4);
                    objectId = stream.readInt();
                    int textPosition = stream.readInt();
                    int levelRef = stream.readInt();
                    // The reference is used only when it names a cached object and either a level
                    // is given or the link flag is 0.
                    if (objectId != -1 && (levelRef != -1 || linkFlag == 0) && objectCache.getObject(Integer.valueOf(objectId)) != null) {
                        ObjectEditor relToParent = objectCache.getObject(Integer.valueOf(objectId)).getEditor();
                        if (relToParent != null && relToParent.getContentType() == 7) {
                            // Content type 7 marks a text object, so the text position can be
                            // turned into a paragraph row of that object.
                            int paraIndex = findParaRow((ShapeTextObject) relToParent, textPosition);
                            if (ActionController.buildFlags != null) {
                                byte[] quoteData = ActionController.buildFlags.get(objectId);
                                if (quoteData != null) {
                                    // The two flags LayoutStateUpdater stores per shape (its
                                    // objData: byte 0 auto reverse, byte 1 centred), set as it
                                    // sets them on its own effect.
                                    if (quoteData[0] == 1) {
                                        shape.setAutoReverse(true);
                                    }

                                    if (quoteData[1] == 1) {
                                        shape.setCentered(true);
                                    }

                                    // With a level and a found paragraph, the text index comes
                                    // from the third build byte. Without a level it is fixed at 2.
                                    // The colour index always holds the paragraph row.
                                    if (levelRef != -1 && paraIndex != -1) {
                                        shape.setTextIndex(quoteData[2]);
                                        shape.setColorIndex(paraIndex);
                                    } else if (paraIndex != -1 && shape != null) {
                                        shape.setTextIndex(2);
                                        shape.setColorIndex(paraIndex);
                                    } else {
                                        shape.setTextIndex(0);
                                        shape.setColorIndex(-1);
                                    }
                                } else {
                                    shape.setTextIndex(0);
                                    shape.setColorIndex(-1);
                                }
                            } else {
                                shape.setTextIndex(0);
                                shape.setColorIndex(-1);
                            }
                        } else {
                            shape.setTextIndex(-1);
                            shape.setColorIndex(-1);
                        }
                    } else {
                        shape.setTextIndex(-1);
                        shape.setColorIndex(-1);
                    }
                }

                if (paramArray[4] != 15) {
                    stream.seek(savedPosition);
                }
            }

            // Only a path shape with no container is linked, so a path already placed elsewhere
            // stays as it is.
            if (drawingObject != null && objectId != -1 && drawingObject.getContainer() == null) {
                // The animated shape keeps its motion path shape, as ShapeImporter links it.
                objectCache.getObject(Integer.valueOf(objectId)).setMotionPathShape(drawingObject);
                // The effect keeps the path shape's cell id, as ShapeImporter.parseTimingTarget does at the
                // same step (reading to review: the call named the path's attributes).
                shape.setPathCellId(drawingObject.getKind());
            }
        } catch (Exception e) {
            logError(e);
        }

        stream.seek(absolutePosition);
    }

    /**
     * Clears the per-parse state but keeps stream, document and pageLayout. Without it, objectId,
     * targetId, drawingObject and textFrameSet carry over into the next parseDocument call.
     */
    public void reset() {
        parseState = 2;
        objectId = -1;
        targetId = -1;
        drawingObject = null;
        textFrameSet = null;
    }

    /**
     * Reads one 5003 record from the current position and returns without reading further if the
     * header is of another type. It skips that record's children until the first 61764, and then
     * passes each child of that record to readTableRecords. The loop body runs once and each break
     * is an early exit. No final seek is made, so the stream stays where the last child or the
     * failure left it.
     */
    public void parseDocument(Table p) {
        pageLayout = p;

        do {
            try {
                SheetFormatHelper.readBlockHeader(stream);
                int[] header = SheetFormatHelper.blockHeaderValues;
                if (header[1] != 5003) {
                    break;
                }

                int remaining = header[2];
                SheetFormatHelper.readBlockHeader(stream);

                // Skips each non-matching child's body. The loop ends at a 61764 header or when
                // the counted bytes of the 5003 record are used up.
                for (header = SheetFormatHelper.blockHeaderValues; header[1] != 61764 && remaining > 0; header = SheetFormatHelper.blockHeaderValues) {
                    if (header[4] == 15) {
                        remaining -= 8;
                    } else {
                        remaining -= header[2] + 8;
                    }

                    stream.skip(header[2]);
                    SheetFormatHelper.readBlockHeader(stream);
                }

                if (header[1] != 61764) {
                    break;
                }

                // The shared group list is created or emptied only for a 61764 body larger than
                // 300 bytes. Otherwise it keeps whatever a previous parse left in it.
                if (header[2] > 300) {
                    if (ActionController.groupList == null) {
                        ActionController.groupList = new Vector<>();
                    } else {
                        ActionController.groupList.clear();
                    }
                }

                int groupSize = header[2];

                while (groupSize > 0) {
                    SheetFormatHelper.readBlockHeader(stream);
                    header = SheetFormatHelper.blockHeaderValues;
                    // Copied before readTableRecords, whose nested header reads overwrite the
                    // shared array.
                    int savedPosition = header[3];
                    groupSize -= header[2] + 8;
                    if (header[1] == 61764) {
                        readTableRecords(header[2], header[3]);
                    }

                    stream.seek(savedPosition);
                }
            } catch (Exception e) {
                logError(e);
            }


            return;
        } while (false);
    }
}
