/*
 * Turns drawing object records from a RecordReader into ShapeObjects and RotatableGroups, placing
 * them on a Sheet or, while reading inside an embedded chart, into that chart's shape model.
 * read() scans ahead for the end of the object records and then hands off to readShapeList, which
 * loops over records with code 93. Subtype 0 goes to readShapeGroup, which recurses over the
 * following records until it meets one whose key equals the group's. Any other subtype goes to
 * readShapeObject, which builds the shape, reads its anchor through readShapeRecord and then the
 * type-specific body through readShapeByType (fill, line, text box, picture, chart or polygon).
 * The grouped flag switches between sheet placement and chart placement, and state is shared
 * through ObjectCache, the static maps of SheetObjectUtil and the static version and cellAttrs
 * fields.
 */
package emo.fc.drawing;

import com.android.java.awt.Color;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ChartFlagAttr;
import emo.cell.attr.ChartObject;
import emo.common.constants.tables.FormatTables;
import emo.sheet.AuxSheet;
import emo.sheet.PictureObject;
import emo.sheet.SheetData2;
import app.fc.BufferedRandomFile;
import app.fc.RecordReader;
import emo.fc.ole.CompoundFile;
import emo.fc.ole.CompoundFileWriter;
import emo.fc.ole.DirEntry;
import emo.fc.ole.Workbook;
import emo.fc.b.biff.SheetBiffParser;
import emo.fc.b.sheetexport.DoorsBiffParser;
import emo.fc.attr.BiffUtil;
import emo.image.ImageToFile;
import emo.image.Picture;
import emo.i.effects.LineAttr;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import emo.shape.ArcShape;
import emo.shape.CurvePath;
import emo.shape.BaseShape;
import emo.draw.shape.GroupShape;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeObject;
import emo.i.ole.EmbeddedPicture;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.wp.action.ShapeTextObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import unnamed.BitmapCanvas;

public class DrawingReader {

    /**
     * Text run styles that buildTextStyle looks up by run style index. The field is static so the
     * static readTextBox path can reach it, which means each constructor call replaces it for
     * every DrawingReader, and dispose() clears it for all of them.
     */
    private static Vector<DCellAttr> cellAttrs;
    private Sheet sheet;
    private AuxSheet auxSheet;
    /**
     * Set by the picture branch of readShapeByType when the decoded file name equals "".
     * readShapeObject then resets it and returns null, so the shape is not placed, and
     * readPictureData also stores a PictureObject in the aux sheet while it is set.
     */
    private boolean hasBlankName;
    private CompoundFile context;
    private RecordReader stream;
    /**
     * Static so readTextBox can see it. The value 4 selects the longer layouts: a 28- instead of
     * 24-byte header skip, an 8- instead of 4-byte trailer, a 12- instead of 8-byte text header
     * skip, shared-attribute chart parsing and the OLE picture branch.
     */
    private static byte version;
    private Color[] palette;
    /**
     * True while the shapes being read belong to a chart, either from read()'s isSub argument or
     * while case 5 of readShapeByType reads the chart's nested list. It selects the 4000-based
     * fractional anchors and chart shape model placement instead of cell anchors and sheet
     * placement.
     */
    private boolean grouped;

    /**
     * Keeps the reader, palette and style table for the later read() call. version is unboxed
     * here, so a null Byte throws NullPointerException, and both version and cellAttrs go into
     * static fields shared by every instance.
     */
    public DrawingReader(CompoundFile context,
                         RecordReader dataReader,
                         Byte version,
                         Color[] palette,
                         Vector<DCellAttr> cellAttrs) {
        this.context = context;
        this.stream = dataReader;
        this.version = version.byteValue();
        this.palette = palette;
        this.cellAttrs = cellAttrs;
        grouped = false;
    }

    /**
     * Reads the header common to every object record: a 16-bit index, a 16-bit flag word, 16 bytes
     * of anchor, then a trailer of 8 bytes (version 4) or 4 bytes. It returns the 32-bit value
     * made up of the trailer's last four bytes, which readShapeObject passes on as the text box
     * objectIndex. When both shapeObject and layoutState are null, the whole header is skipped
     * (2+2+16+8 = 28 or 2+2+16+4 = 24 bytes) and 0 is returned.
     */
    private int readShapeRecord(ShapeObject shapeObject, LayoutState layoutState, boolean isRoot) {
        int position;
        if (shapeObject == null && layoutState == null) {
            stream.skip(version == 4 ? 28 : 24);
            position = 0;
        } else {
            // The index becomes the shape's level and its ObjectCache key; for groups it ends up
            // in layoutState.id.
            int index = stream.readUnsignedShort();
            int flag = stream.readUnsignedShort();
            // Chart-relative anchors: four 16-bit values, each after two skipped bytes. In the
            // non-root case each is divided by 4000, so a left value of 1000 becomes 0.25.
            if (grouped) {
                stream.skip(2);
                int left = stream.readUnsignedShort();
                stream.skip(2);
                int top = stream.readUnsignedShort();
                stream.skip(2);
                int right = stream.readUnsignedShort();
                stream.skip(2);
                int bottom = stream.readUnsignedShort();
                // Groups only record the raw values here; readShapeGroup divides them by 4000 once
                // it has built the RotatableGroup.
                if (layoutState != null) {
                    layoutState.id = index;
                    layoutState.left = left;
                    layoutState.top = top;
                    layoutState.right = right;
                    layoutState.bottom = bottom;
                } else if (!isRoot) {
                    shapeObject.setStartColumnOffset(left / 4000f);
                    shapeObject.setStartRowOffset(top / 4000f);
                    shapeObject.setTransparency(right / 4000f);
                    shapeObject.setOpacity(bottom / 4000f);
                } else {
                    if (shapeObject.getModeValue() != 21) {
                        shapeObject.setBoundsAnimated(left, top, right, bottom, true);
                    }
                }
                // Flag bit 0 gives selectability. Bits 1 and 2 each add 1 to the anchor mode when
                // clear, so the mode ranges over 0..2; with bit 1 set and bit 2 clear it is 1.
                // Bits 8 and 10 feed the two integer attributes.
                if (shapeObject != null) {
                    shapeObject.setLevel(index);
                    ObjectCache.getInstance().putObject(index, shapeObject);
                    shapeObject.setSelectable(BiffUtil.testBit(flag, 0));
                    shapeObject.setAnchorMode(
                            (BiffUtil.testBit(flag, 1) ? 0 : 1) + (BiffUtil.testBit(flag, 2) ? 0 : 1)
                    );
                    shapeObject.setAttrIntA(BiffUtil.testBit(flag, 8) ? 1 : 0);
                    shapeObject.setAttrIntD(BiffUtil.testBit(flag, 10) ? 1 : 0);
                    if (shapeObject != null) {
                        shapeObject.setImported(true);
                        shapeObject.setFlagBitLow(true);
                    }
                }
            } else {
                // Cell anchor: start column, start column offset in 1024ths, start row, start row
                // offset in 256ths, then the same four values for the end. A raw column offset of
                // 512 becomes 0.5, and a raw row offset of 128 also becomes 0.5.
                int dx1 = stream.readUnsignedShort();
                float sx1 = stream.readUnsignedShort() / 1024f;
                int dy1 = stream.readUnsignedShort();
                float sy1 = stream.readUnsignedShort() / 256f;
                int dx2 = stream.readUnsignedShort();
                float sx2 = stream.readUnsignedShort() / 1024f;
                int dy2 = stream.readUnsignedShort();
                float sy2 = stream.readUnsignedShort() / 256f;
                if (shapeObject != null) {
                    shapeObject.setLevel(index);
                    ObjectCache.getInstance().putObject(index, shapeObject);
                    shapeObject.setSelectable(BiffUtil.testBit(flag, 0));
                    shapeObject.setAnchorMode(
                            (BiffUtil.testBit(flag, 1) ? 0 : 1) + (BiffUtil.testBit(flag, 2) ? 0 : 1)
                    );
                    shapeObject.setAttrIntA(BiffUtil.testBit(flag, 8) ? 1 : 0);
                    shapeObject.setAttrIntD(BiffUtil.testBit(flag, 10) ? 1 : 0);
                    if (shapeObject != null) {
                        shapeObject.setImported(true);
                        shapeObject.setFlagBitLow(true);
                    }
                    // The adjust array is first extended to eight slots. Each anchor value is then
                    // stored under its key, 16003 to 16010: the four integer values go through
                    // scaleAdjustInt and the four fractional ones through scaleAdjustFloat. A
                    // layer mode is set after each integer value and the last one left is 3.
                    short[] adjustInts = SheetObjectUtil.extendAdjustValues(shapeObject, 8);
                    adjustInts = SheetObjectUtil.scaleAdjustInt(adjustInts, 16003, dy1);
                    shapeObject.setLayerMode(2);
                    adjustInts = SheetObjectUtil.scaleAdjustInt(adjustInts, 16004, dx1);
                    shapeObject.setLayerMode(1);
                    adjustInts = SheetObjectUtil.scaleAdjustInt(adjustInts, 16007, dy2);
                    shapeObject.setLayerMode(4);
                    adjustInts = SheetObjectUtil.scaleAdjustInt(adjustInts, 16008, dx2);
                    shapeObject.setLayerMode(3);
                    adjustInts = SheetObjectUtil.scaleAdjustFloat(adjustInts, 16005, sx1);
                    adjustInts = SheetObjectUtil.scaleAdjustFloat(adjustInts, 16006, sy1);
                    adjustInts = SheetObjectUtil.scaleAdjustFloat(adjustInts, 16009, sx2);
                    adjustInts = SheetObjectUtil.scaleAdjustFloat(adjustInts, 16010, sy2);
                    SheetObjectUtil.setAdjustArray(shapeObject, adjustInts);
                } else if (layoutState != null) {
                    layoutState.id = index;
                    layoutState.startRow = dy1;
                    layoutState.startColumn = dx1;
                    layoutState.endRow = dy2;
                    layoutState.endColumn = dx2;
                    layoutState.startColumnOffset = sx1;
                    layoutState.startRowOffset = sy1;
                    layoutState.endColumnOffset = sx2;
                    layoutState.endRowOffset = sy2;
                }
            }
            // Skipping the trailer and then rewinding four bytes lets readInt read its last four
            // bytes and leaves the stream exactly at the end of the header again.
            stream.skip(version == 4 ? 8 : 4);
            int pos = stream.position();
            stream.seek(pos - 4);
            int size = stream.readInt();
            position = size;
        }
        return position;
    }

    /**
     * Reads a group header into a fresh LayoutState and then takes the following code-93 records
     * as members. It stops at the first record whose key equals the group's key, or at the first
     * record with another code. A RotatableGroup is built only when at least one member was read;
     * otherwise null is returned and nothing is registered.
     */
    private GroupShape readShapeGroup(int start, int length, ChartObject chartObject) {
        LayoutState layoutState = new LayoutState();
        ArrayList<ShapeObject> children = new ArrayList<>();
        // With a non-null LayoutState the anchor is stored rather than skipped, so layoutState.id
        // holds the group's own index.
        readShapeRecord(null, layoutState, false);
        stream.skip(4);
        // The group's key, which the member loop compares against each following record's key to
        // find where the group ends.
        int key = stream.readUnsignedShort();
        stream.seek(16);
        // The stream ends up at the end of the group record's body, so the next read gets the
        // following record's code.
        stream.seek(start + length);
        int recordCode = stream.readUnsignedShort();
        boolean found = false;
        while (recordCode == 93 && !found) {
            // The stream peeks at each following record: length, four skipped bytes, subtype, key.
            int childLength = stream.readUnsignedShort();
            int childStart = stream.position();
            stream.skip(4);
            int subType = stream.readUnsignedShort();
            int subKey = stream.readUnsignedShort();
            // Rewinding two bytes leaves the stream just after the subtype, where readShapeList
            // would leave it, so the child's header reader reads this same key again as its index.
            stream.seek(stream.position() - 2);
            if (subKey != key) {
                if (subType == 0) {
                    // A nested group is read recursively with the same chart target, and its
                    // returned group (when non-null) becomes a single member of this one.
                    GroupShape nested = readShapeGroup(childStart, childLength, chartObject);
                    if (nested != null) {
                        children.add(nested);
                    }
                    if (found) {
                        recordCode = stream.readUnsignedShort();
                        readShapeList(recordCode, chartObject);
                    }
                } else {
                    // shouldReset is true here, so readShapeRecord treats the child as a group
                    // member when applying its anchor.
                    ShapeObject shape = readShapeObject(childStart, childLength, subType, true, chartObject);
                    if (shape != null) {
                        children.add(shape);
                    }
                }
            } else {
                // A record with the group's own key ends the group. The stream goes back to its
                // code word (four bytes before the body: two for the code, two for the length), so
                // the loop's next read returns 93 again while found stops the loop.
                int startMarker = childStart - 4;
                stream.seek(startMarker);
                found = true;
            }
            recordCode = stream.readUnsignedShort();
        }
        // Un-reads the last code, either the matching 93 or a non-93 code, so the caller's next
        // readUnsignedShort sees that record.
        stream.seek(stream.position() - 2);
        int childCount = children.size();
        GroupShape group = null;
        if (childCount != 0) {
            group = new RotatableGroup(auxSheet, childCount, null);
            // The group's index array is filled in member order with each child's id.
            int[] indices = group.getIndices();
            for (int i = 0; i < childCount; i++) {
                indices[i] = (children.get(i)).getId();
            }
            applyDefaultStyle(group);
            SheetObjectUtil.initAdjustFlags(group);
            // The group is cached under its own header index, just as single shapes are cached in
            // readShapeRecord.
            group.setLevel(layoutState.id);
            ObjectCache.getInstance().putObject(layoutState.id, group);
            if (grouped) {
                group.setStartColumnOffset(layoutState.left / 4000f);
                group.setStartRowOffset(layoutState.top / 4000f);
                group.setTransparency(layoutState.right / 4000f);
                group.setOpacity(layoutState.bottom / 4000f);
                // In a chart the group's fractional offsets are applied here; the members were
                // already added to the chart model one by one by readShapeObject.
                chartObject.getShapeModel().addSingle(group, false);
            } else {
                sheet.getShapeModel().setObjectInSheet(group, false);
            }
            for (int i = 0; i < childCount; i++) {
                ShapeObject childShape = children.get(i);
                childShape.setCellTarget(group);
                if (!grouped) {
                    // Outside a chart each member was placed on the sheet by readShapeObject, so
                    // its id is removed from the sheet model here to leave the group as the placed
                    // object.
                    sheet.getShapeModel().removeFromIds(childShape.getId());
                }
            }
            // Both SheetObjectUtil maps are static and created lazily on first use. pictureInfos
            // keeps each group's anchor by group id, and sheetObjects collects, per sheet, the
            // top-level objects read outside charts.
            if (SheetObjectUtil.pictureInfos == null) {
                SheetObjectUtil.pictureInfos = new HashMap<>();
            }
            SheetObjectUtil.pictureInfos.put(layoutState.id, layoutState);
            if (!grouped) {
                Vector<ShapeObject> shapes = null;
                if (SheetObjectUtil.sheetObjects == null) {
                    SheetObjectUtil.sheetObjects = new HashMap<>();
                } else {
                    shapes = SheetObjectUtil.sheetObjects.get(sheet);
                }
                if (shapes == null) {
                    shapes = new Vector<>();
                    shapes.add(group);
                    SheetObjectUtil.sheetObjects.put(sheet, shapes);
                } else {
                    shapes.add(group);
                }
            }
        }
        return group;
    }

    /**
     * Builds a ShapeObject for one object record and fills it in from the stream. Type 5 is a
     * chart backed by a new ChartFlagAttr row in the aux sheet; 6, 7, 14 and 19 hold text; 8 holds
     * a picture; 1 and 9 get path geometry; and any type not listed falls back to mode 1, 1.
     * Exceptions are printed and swallowed, so a partly read shape can still be returned; null
     * comes back when the picture name was blank.
     */
    private ShapeObject readShapeObject(int start, int length, int type, boolean shouldReset, ChartObject chartObject) {
        ShapeObject shape = null;
        int cellId = -1;
        try {
            switch (type) {
                case 1:
                    shape = new ShapeObject(auxSheet, 1, 20, null, null);
                    shape.getGeometry().setSheet(auxSheet);
                    break;
                case 2:
                    shape = new ShapeObject(auxSheet, 1, 1, null, null);
                    break;
                case 3:
                    shape = new ShapeObject(auxSheet, 1, 3, null, null);
                    break;
                case 4:
                    shape = new ShapeObject(auxSheet, 1, 19, null, null);
                    break;
                case 5:
                    ChartFlagAttr flagAttr = new ChartFlagAttr();
                    // cellId is the aux sheet row of the chart's attributes. readFillStyle and
                    // readFillAttributes receive it so they write chart fill and line into cell
                    // attributes rather than into the shape.
                    cellId = auxSheet.setSingleRowObject(new ChartFlagAttr[]{flagAttr});
                    ChartObject chart = new ChartObject(auxSheet, cellId);
                    shape = new ShapeObject(auxSheet, chart, 201, null, null);
                    shape.setColIndex(3);
                    break;
                case 6:
                case 7:
                case 14:
                case 19:
                    ShapeTextObject textObject = new ShapeTextObject(auxSheet, 12);
                    shape = new ShapeObject(auxSheet, textObject, 202, null, null);
                    shape.setColIndex(7);
                    break;
                case 8:
                    Picture picture = new Picture();
                    shape = new ShapeObject(auxSheet, picture, 75, null, null);
                    shape.setColIndex(0);
                    break;
                case 9:
                    shape = new ShapeObject(auxSheet, 1, 0, null, null);
                    shape.getGeometry().setSheet(auxSheet);
                    break;
            }
            if (shape == null) {
                shape = new ShapeObject(auxSheet, 1, 1, null, null);
            }
            // Defaults are applied before the header and body are read, so values read from the
            // record override the cached defaults.
            shape.setNeedsLayout(true);
            applyDefaultStyle(shape);
            SheetObjectUtil.initAdjustFlags(shape);
            int recordIndex = readShapeRecord(shape, null, shouldReset);
            // Types 7, 19, 14, 11, 12, 16, 17, 18 and 20 get only the common header; their bodies
            // are passed over by the seek to start + length at the end of the method.
            if (type != 7 && type != 19 &&
                    type != 16 && type != 11 &&
                    type != 18 && type != 14 &&
                    type != 20 && type != 17 &&
                    type != 12) {
                readShapeByType(shape, type, length, cellId, start, recordIndex);
            }
            // Type 1 always, and type 9 only when no points were set, gets a two-node path along
            // the diagonal of its bounds, with mode 3. With origin (10, 20) and size 30×40 the
            // path runs from (10, 20) to (40, 60).
            if (type == 1 || type == 9) {
                CurvePath geometry = (CurvePath) shape.getGeometry();
                if (type == 1 || geometry.getCoords() == null) {
                    float x1 = shape.getOriginX();
                    float y1 = shape.getOriginY();
                    float x2 = x1 + shape.getWidth();
                    float y2 = y1 + shape.getHeight();
                    geometry.setData(
                            new float[]{x1, y1, x2, y2},
                            new int[]{
                                    CurvePath.encodeNode(0, 0, 1),
                                    CurvePath.encodeNode(2, 0, 1)
                            }
                    );
                    geometry.setMode(3);
                }
            }
            // Resetting the flag before returning keeps a blank name from affecting the next
            // picture record.
            if (hasBlankName) {
                hasBlankName = false;
                return null;
            }
            // Chart shapes (type 5) were already placed on the sheet inside readShapeByType, so
            // only other types are placed here.
            if (type != 5) {
                if (grouped) {
                    if (chartObject != null) {
                        chartObject.getShapeModel().addSingle(shape, false);
                    }
                } else {
                    sheet.getShapeModel().setObjectInSheet(shape, false);
                }
            }
            if (!grouped) {
                Vector<ShapeObject> shapes = null;
                if (SheetObjectUtil.sheetObjects == null) {
                    SheetObjectUtil.sheetObjects = new HashMap<>();
                } else {
                    shapes = SheetObjectUtil.sheetObjects.get(sheet);
                }
                if (shapes == null) {
                    shapes = new Vector<>();
                    shapes.add(shape);
                    SheetObjectUtil.sheetObjects.put(sheet, shapes);
                } else {
                    shapes.add(shape);
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
        // Charts, pictures and polygons read records after their own, and their readers leave the
        // stream at the next record themselves; every other type is moved to the end of its
        // record.
        if (type != 5 && type != 9 && type != 8) {
            stream.seek(start + length);
        }
        return shape;
    }


    /**
     * Maps one style entry to text attributes: font size, italic, strike, colour, bold, underline
     * and the Asian and Latin font names. useDefault builds a black 9-point entry instead.
     * Otherwise indices of 4 and above are shifted down by one (style 5 reads element 4), and an
     * index past the end returns the empty set, as does a null cellAttrs. Shape code 19 forces 9
     * points; the size is rounded with DoorsBiffParser.roundHalf.
     */
    private static AttributeArraySet buildTextStyle(int index, DocumentModel documentModel, boolean useDefault, int shapeCode) {
        DCellAttr attr;
        AttributeArraySet textAttr = new AttributeArraySet();
        if (cellAttrs != null) {
            if (useDefault) {
                attr = new DCellAttr();
                attr.fontColor = Color.BLACK;
                attr.size = 9.0F;
                attr.enname = "";
            } else {
                if (index >= 4) {
                    index--;
                }
                if (index >= cellAttrs.size()) {
                    return textAttr;
                }
                attr = cellAttrs.elementAt(index);
            }
            float fontSize;
            if (shapeCode == 19) {
                fontSize = 9.0F;
            } else {
                fontSize = attr.size;
            }
            AttrStyleManager manager = documentModel.getAttributeStyleManager();
            manager.setFontSize(textAttr, DoorsBiffParser.roundHalf(fontSize));
            if (attr.isItalic) {
                manager.setItalic(textAttr, true);
            }

            // Any nonzero strike type in the style becomes strike type 1, and underline likewise
            // becomes type 2 drawn in the font colour.
            if (attr.delLineType != 0) {
                manager.setStrikeType(textAttr, 1);
            } else {
                manager.setStrikeType(textAttr, 0);
            }
            Color fontColor = attr.fontColor;
            if (fontColor != null) {
                manager.setFontColor(textAttr, fontColor);
            }
            if (attr.isBold) {
                manager.setBold(textAttr, true);
            }
            if (attr.underLineType != 0) {
                manager.setUnderlineType(textAttr, 2);
                manager.setUnderlineColor(textAttr, attr.fontColor);
            }
            manager.setAsiaName(textAttr, attr.asianame);
            manager.setLatinName(textAttr, attr.enname);
        }
        return textAttr;
    }

    /**
     * Writes a picture held in the stream to a temporary file and returns its path. With
     * isInstance the payload bytes are copied raw, following continuation records. Otherwise a
     * 24-bit, single-plane image with the expected signature and a matching size is decoded into
     * pixels and saved as a temp image; any other data goes back through the raw path. Either way
     * the stream ends at the record after the last continuation.
     */
    private String readPicturePath(boolean isInstance) {
        String filePath = null;
        if (isInstance) {
            filePath = BiffUtil.tempName("");
            BufferedRandomFile raf = new BufferedRandomFile(filePath, "");
            // numBytes is the payload left in this record after its 16 header bytes; dataLength is
            // the stored length plus 4.
            int numBytes = stream.readUnsignedShort() - 16;
            stream.skip(4);
            int dataLength = stream.readInt() + 4;
            stream.skip(8);
            // Only the smaller of the two amounts is copied from this record. With numBytes 100
            // and dataLength 250, all 100 bytes are copied and 150 are still owed.
            if (dataLength > numBytes) {
                BiffUtil.copyBytes(stream, raf, numBytes);
            } else {
                BiffUtil.copyBytes(stream, raf, dataLength);
                stream.skip(numBytes - dataLength);
            }
            int continuation = stream.readUnsignedShort();
            // Following records with code 60 supply the rest. Continuing the example with 150
            // owed: a 120-byte chunk is copied whole, leaving 30; the next 120-byte chunk copies
            // 30 and skips 90. Once nothing is owed, later chunks are skipped entirely.
            int remainingBytes = dataLength - numBytes;
            while (continuation == 60) {
                int chunkSize = stream.readUnsignedShort();
                if (remainingBytes <= 0) {
                    stream.skip(chunkSize);
                } else if (remainingBytes >= chunkSize) {
                    BiffUtil.copyBytes(stream, raf, chunkSize);
                    remainingBytes -= chunkSize;
                } else {
                    BiffUtil.copyBytes(stream, raf, remainingBytes);
                    stream.skip(chunkSize - remainingBytes);
                    remainingBytes = 0;
                }
                continuation = stream.readUnsignedShort();
            }
            // Un-reads the first non-60 code so the caller sees that record.
            stream.seek(stream.position() - 2);
            raf.close();
        } else {
            int headerStart = stream.position();
            int recordLength = stream.readUnsignedShort();
            int recordStart = stream.position();
            // The header fields are only peeked here; the stream returns to headerStart before the
            // segments are walked.
            int signature = stream.readInt();
            stream.skip(8);
            int width = stream.readUnsignedShort();
            int height = stream.readUnsignedShort();
            int planes = stream.readUnsignedShort();
            int bitsPerPixel = stream.readUnsignedShort();
            stream.seek(headerStart);
            int continuation = 60;
            int segmentIndex = 0;
            int totalBytes = 0;
            // Walks this record and every following code-60 record, counting segments and summing
            // their lengths. The first pass reads this record's own length, because the walk
            // starts at headerStart.
            while (continuation == 60) {
                int segmentLength = stream.readUnsignedShort();
                stream.skip(segmentLength);
                continuation = stream.readUnsignedShort();
                segmentIndex++;
                totalBytes += segmentLength;
            }
            stream.seek(headerStart);
            try {
                if (signature == 0x00010009 && bitsPerPixel == 24 && planes == 1) {
                    // Each row takes width * 3 bytes plus width % 4 bytes of padding, and 20
                    // header bytes precede the pixels. For width 3 and height 2 a row is 9 + 3 =
                    // 12 bytes, so totalBytes must be 44. When the sizes differ, no file is
                    // written and null is returned.
                    if (totalBytes - 20 == (width * 3 + (width % 4)) * height) {
                        int[] rgbData = new int[width * height];
                        byte[] rawData = new byte[(width * 3 + (width % 4)) * height];
                        int dataIndex = 0;
                        int index = 0;
                        int chunkSize = recordLength - 20;
                        // Skips the 2-byte length and the 20 header bytes; the first chunk is what
                        // remains of this record, and each later chunk is the body of the next
                        // continuation record.
                        stream.skip(20 + 2);
                        while (index < segmentIndex) {
                            stream.readBytes(rawData, dataIndex, chunkSize);
                            headerStart = stream.position();
                            stream.skip(2);
                            dataIndex += chunkSize;
                            chunkSize = stream.readUnsignedShort();
                            index++;
                        }
                        stream.seek(headerStart);
                        // 24-bit rows are stored bottom-up, each pixel as blue, green, red.
                        int byteIndex = 0;
                        for (int y = 0; y < height; y++) {
                            for (int x = 0; x < width; x++) {
                                int rgbIndex = (height - y - 1) * width + x;
                                int red = rawData[byteIndex + 2] & 0xFF;
                                int green = rawData[byteIndex + 1] & 0xFF;
                                int blue = rawData[byteIndex] & 0xFF;
                                rgbData[rgbIndex] = 0xFF000000 | (red << 16) | (green << 8) | blue;
                                byteIndex += 3;
                            }
                            byteIndex += width % 4;
                        }
                        BitmapCanvas pixelImage = new BitmapCanvas(width, height, BitmapCanvas.TYPE_INT_RGB);
                        pixelImage.setRGB(0, 0, width, height, rgbData, 0, width);
                        filePath = ImageToFile.saveTempImage(pixelImage);
                    }
                } else {
                    stream.seek(headerStart);
                    filePath = readPicturePath(true);
                }
            } catch (Exception e) {
                SheetObjectUtil.printError(e);
            } finally {
                // The finally block repositions after the whole run of records even after an
                // exception or the recursive raw copy: it goes to the end of this record and then
                // skips the body of each of the segmentIndex - 1 continuation records.
                stream.seek(recordStart + recordLength);
                for (int i = 1; i < segmentIndex; i++) {
                    stream.skip(2);
                    stream.skip(stream.readUnsignedShort());
                }
            }
        }
        return filePath;
    }

    /**
     * Reads consecutive records with code 93, expecting the stream to sit on the length word of
     * the first record whose code has already been read. Subtype 0 goes to readShapeGroup and
     * every other subtype to readShapeObject. Each of these leaves the stream at a record code,
     * and the first code that is not 93 is un-read for the caller.
     */
    private void readShapeList(int recordCode, ChartObject chartObject) {
        while (recordCode == 93) {
            int length = stream.readUnsignedShort();
            int start = stream.position();
            stream.skip(4);
            int type = stream.readUnsignedShort();
            if (type == 0) {
                readShapeGroup(start, length, chartObject);
            } else {
                readShapeObject(start, length, type, false, chartObject);
            }
            recordCode = stream.readUnsignedShort();
        }
        stream.seek(stream.position() - 2);
    }

    private void writeMarker(BufferedRandomFile raf, int marker) throws IOException {
        if (marker == 1) {
            raf.writeBytes(new byte[]{});
        } else if (marker == 2) {
            raf.writeBytes(new byte[]{});
        }
    }

    /**
     * Builds a text box's document content. With length -1 the given text becomes one
     * default-styled leaf with 2.85 margins on every side. Otherwise the record header gives the
     * text length, the run table length, the alignment options and the orientation; the text
     * bytes, which may continue into code-60 records, are then read, and the 8-byte formatting
     * runs become leaves, each styled through buildTextStyle. Content is replaced only when at
     * least one leaf was made.
     */
    public static void readTextBox(RecordReader stream, AuxSheet sheet, ShapeObject shapeObject, int length, String text, int start, int objectIndex) {
        ObjectEditor content = shapeObject.getContent();
        ShapeTextObject textInfo;
        if (content == null) {
            textInfo = new ShapeTextObject(sheet, 12);
            shapeObject.setContent(textInfo);
        } else {
            textInfo = (ShapeTextObject) content;
        }
        DocumentModel editor = ShapeTextObject.getEditor2(sheet, 12).getDocument();
        Vector<DocElement> components = new Vector<DocElement>();
        // The paragraph element always comes first; the leaves built below follow it.
        components.addElement(MUtilities.createParagraphElement(editor, null, 0L, 1L));
        int autoShapeIndex = shapeObject.getAutoShapeIndex();
        int typeCode = shapeObject.getTypeCodeF();
        SheetData2 sheetData = shapeObject.getDocument2();
        if (length == -1) {
            components.addElement(MUtilities.createLeafElement(editor, buildTextStyle(-1, editor, true, 6), text.toCharArray()));
            shapeObject.setAutoShapeIndex(SpacingAttr.setMargins(sheetData, typeCode,
                    SpacingAttr.setDoubleLine(sheetData, typeCode, autoShapeIndex, true), 2.85F, 2.85F, 2.85F, 2.85F));
        } else {
            int characterLength = stream.readUnsignedShort();
            stream.skip(2);
            int runsLength = stream.readUnsignedShort();
            stream.skip(4);
            int options = stream.readUnsignedShort();
            // horizontal and vertical come from fields of the options word and are stored minus
            // one; verticalText switches the box to vertical layout and turns the double-line
            // setting off again.
            short horizontal = BiffUtil.extractBits(1, 3, options);
            short vertical = BiffUtil.extractBits(4, 3, options);
            short verticalText = BiffUtil.extractBits(7, 1, options);
            int orientation = stream.readUnsignedShort();
            int alignAttr = SpacingAttr.setDoubleLine(sheetData, typeCode,
                    SpacingAttr.setSpacingType(sheetData, typeCode,
                            SpacingAttr.setSpaceBefore(sheetData, typeCode, autoShapeIndex, horizontal - 1),
                            vertical - 1), true);
            int textAttr = verticalText == 1
                    ? SpacingAttr.setDoubleLine(sheetData, typeCode,
                    SpacingAttr.setVertical(sheetData, typeCode, alignAttr, true), false)
                    : alignAttr;

            // Orientation 1 maps to flow 5, 2 to 2 and 3 to 3; any other value leaves flow 0.
            int flow = 0;
            if (orientation == 1) {
                flow = 5;
            } else if (orientation == 2) {
                flow = 2;
            } else if (orientation == 3) {
                flow = 3;
            }
            shapeObject.setAutoShapeIndex(SpacingAttr.setMargins(sheetData, typeCode,
                    SpacingAttr.setFirstLineIndent(sheetData, typeCode, textAttr, flow), 2.4F, 2.4F, 3.6F, 3.6F));
            stream.skip(version == 4 ? 12 : 8);
            // For objects with a positive index a length-prefixed name follows; one pad byte is
            // skipped when the length is even, so prefix plus name stay even-sized. For a length
            // of 4 that is 1 + 4 + 1 = 6 bytes.
            if (objectIndex > 0) {
                byte b1 = stream.readByte();
                stream.skip(b1);
                if (b1 % 2 == 0) {
                    stream.skip(1);
                }
            }
            // Before reading the text the stream looks ahead: it counts the code-60 records that
            // follow this one and keeps offset at the code of the first record after them, where
            // the method finally leaves the stream.
            int pos = stream.position();
            int textEnd = pos + characterLength;
            byte[] data = new byte[characterLength + 1];
            stream.seek(start + length);
            int next = stream.readUnsignedShort();
            int recordLength = stream.readUnsignedShort();
            int counter = 0;
            while (next == 60) {
                stream.skip(recordLength);
                next = stream.readUnsignedShort();
                recordLength = stream.readUnsignedShort();
                counter++;
            }
            int offset = stream.position() - 4;
            stream.seek(pos);
            // With no continuation the text sits wholly in this record; after an odd-length text a
            // pad byte is skipped and textEnd is moved past it so the run table is read from the
            // right place.
            if (counter == 0) {
                for (int i = 0; i < characterLength; i++) {
                    data[i] = stream.readByte();
                }
                if (characterLength % 2 != 0) {
                    stream.skip(1);
                    textEnd++;
                }
            } else {
                int idx = 0;
                // firstPart is how many bytes of this record remain after the text start.
                int firstPart = length - (pos - start);
                // When the runs are longer than what is left, the rest of this record and then
                // each continuation body are read as text. Bytes past characterLength are dropped,
                // and once the text is complete textEnd marks where the runs begin and counter is
                // reduced by the continuations already used.
                if (runsLength > firstPart) {
                    for (int i = 0; i < firstPart; i++) {
                        byte b = stream.readByte();
                        if (idx < characterLength) {
                            data[idx] = b;
                        }
                        idx++;
                    }
                    for (int i = 0; i <= counter; i++) {
                        stream.skip(2);
                        int len = stream.readUnsignedShort();
                        if (characterLength <= idx) {
                            textEnd = stream.position();
                            counter -= i;
                            break;
                        }
                        for (int j = 0; j < len; j++) {
                            byte b = stream.readByte();
                            if (idx < characterLength) {
                                data[idx] = b;
                            }
                            idx++;
                        }
                    }
                } else {
                    // Otherwise the runs occupy the tail of this record: only firstPart -
                    // runsLength bytes of text are read here, textEnd is set at the runs, and the
                    // remaining text is taken from the continuation bodies.
                    int textPart = firstPart - runsLength;
                    for (int i = 0; i < textPart; i++) {
                        byte b = stream.readByte();
                        if (idx < characterLength) {
                            data[idx] = b;
                        }
                        idx++;
                    }
                    textEnd = stream.position();
                    stream.skip(runsLength);
                    for (int i = 0; i <= counter; i++) {
                        stream.skip(2);
                        int len = stream.readUnsignedShort();
                        if (characterLength <= idx) {
                            break;
                        }
                        for (int j = 0; j < len; j++) {
                            byte b = stream.readByte();
                            if (idx < characterLength) {
                                data[idx] = b;
                            }
                            idx++;
                        }
                    }
                    counter = 0;
                    if (characterLength % 2 != 0) {
                        stream.skip(1);
                    }
                }
            }
            stream.seek(textEnd);
            // The extra slot holds a carriage return (13), which the last run's segment takes in
            // as its final character.
            data[characterLength] = 13;
            // Each formatting run takes 8 bytes.
            int runCount = runsLength / 8;
            int currentIndex = 0;
            int styleIndex = 0;
            int section = 0;
            // Each run gives a start character and a style index. Text from the previous run's
            // start up to this start is emitted with the previous run's style, and the last run's
            // segment takes one character more. For 10 characters with runs at 0 (style 3), 6
            // (style 5) and 10: characters 0..5 get style 3, and characters 6..9 plus the
            // terminator get style 5.
            while (section < runCount) {
                // Every 260 runs (2080 bytes), while more than one continuation is left, four
                // bytes are skipped to pass the code and length of the next continuation record.
                if (counter > 1 && section != 0 && section % 260 == 0) {
                    stream.skip(4);
                    counter--;
                }
                int runStart = stream.readUnsignedShort();
                int runStyle = stream.readUnsignedShort();
                stream.skip(4);
                if (currentIndex < runStart && runStart <= characterLength) {
                    String stringSegment = new String(data, currentIndex, (section == runCount - 1 ? 1 : 0) + (runStart - currentIndex));
                    components.addElement(MUtilities.createLeafElement(editor, buildTextStyle(styleIndex, editor, false, 6), stringSegment.toCharArray()));
                }
                section++;
                styleIndex = runStyle;
                currentIndex = runStart;
            }
            // Leaves the stream at the first record after the text and its continuations, as found
            // by the look-ahead.
            stream.seek(offset);
        }
        int count = components.size();
        if (count >= 2) {
            DocElement[][] arr = new DocElement[1][count];
            for (int i = 0; i < count; i++) {
                arr[0][i] = (DocElement) components.get(i);
            }
            // The read text becomes the text object's element, with no layout state yet (as SlideLayoutUtils gives a placeholder its section).
            textInfo.setElementAndState(MUtilities.allocateRange(12, editor, editor.getAuxSheet(), arr), null);
        }
    }

    /**
     * Applies the attribute ids kept in ObjectCache to a new shape whose mode value is not 3. The
     * seven ids are copied only when the first is positive; otherwise only the boolean attribute
     * is set.
     */
    public static void applyDefaultStyle(ShapeObject shape) {
        if (shape != null && shape.getModeValue() != 3) {
            shape.setAttrBoolA(true);
            ObjectCache cache = ObjectCache.getInstance();
            int fill = cache.getFirstId();
            if (fill > 0) {
                shape.setFlagRange(fill);
                shape.setAlignment(cache.getSecondId());
                shape.setVerticalOffset(cache.getThirdId());
                shape.setShadowIndex(cache.getFourthId());
                shape.setFlagValue(cache.getFifthId());
                shape.setAutoShapeIndex(cache.getSixthId());
                shape.setSharedAttr(cache.getSeventhId());
            }
        }
    }

    /**
     * Reads four bytes (background index, foreground index, pattern code, auto-colour flag) and
     * applies them either to the chart cell row (cellId set) or to the shape's fill. Pattern 0
     * turns the fill off.
     */
    private void readFillStyle(ShapeObject shapeObject, int cellId) {
        Color fgcolor = null;
        int bgindex = stream.readUnsignedByte();
        int fgindex = stream.readUnsignedByte();
        int areaPatternCode = stream.readUnsignedByte();
        int autoColor = stream.readUnsignedByte();
        if (areaPatternCode == 0) {
            if (cellId != -1) {
                CellAttrUtil.setIntAttrOnRow(auxSheet, cellId, 0x30000, 19, -210, 1);
            } else {
                SheetData2 sheetData = shapeObject.getDocument2();
                int typeCode = shapeObject.getTypeCodeB();
                int fillIndex = shapeObject.getSolidIndex();
                fillIndex = ShapeFillKit.setFillEnabled(sheetData, typeCode, fillIndex, false);
                shapeObject.setFlagRange(fillIndex);
            }
        } else {
            // Solid fill. Foreground 0x41 is white; 0x19 is white except on type 19 shapes, where
            // the colour stays null and the fill is turned off. Other indices are palette entries
            // offset by 8, so 0x0A reads palette[2], with white as the fallback. For a chart the
            // colour is written only when the auto-colour byte is 0.
            if (areaPatternCode == 0x01) {
                if (fgindex == 0x19) {
                    if (shapeObject.getType() != 19) {
                        fgcolor = Color.WHITE;
                    }
                } else if (fgindex == 0x41) {
                    fgcolor = Color.WHITE;
                } else {
                    fgcolor = BiffUtil.paletteColor(fgindex - 0x08, palette, Color.WHITE);
                }
                if (fgcolor != null) {
                    if (cellId != -1) {
                        if (autoColor == 0) {
                            int value = CellAttrUtil.createMarkRecord(auxSheet, 2, fgcolor.getRGB());
                            CellAttrUtil.setIntAttr(auxSheet, cellId, 0x30000, 19, value);
                        }
                    } else {
                        SheetData2 sheetData = shapeObject.getDocument2();
                        int typeCode = shapeObject.getTypeCodeB();
                        int fillIndex = shapeObject.getSolidIndex();
                        fillIndex = ShapeFillKit.buildPlainColorFill(sheetData, typeCode, fillIndex, fgcolor);
                        shapeObject.setFlagRange(fillIndex);
                    }
                } else {
                    SheetData2 sheetData = shapeObject.getDocument2();
                    int typeCode = shapeObject.getTypeCodeB();
                    int fillIndex = shapeObject.getSolidIndex();
                    fillIndex = ShapeFillKit.setFillEnabled(sheetData, typeCode, fillIndex, false);
                    shapeObject.setFlagRange(fillIndex);
                }
            } else {
                int patternIndex = (new int[]{})[areaPatternCode];
                // Two-colour pattern fill: foreground 0x19 or 0x41 is white, background 24 or 64
                // is black, and other indices come from the palette with no fallback. A chart cell
                // gets both the fill value and row mode 2.
                if (patternIndex != -1) {
                    Color foreColor;
                    SheetData2 sheetData = shapeObject.getDocument2();
                    int typeCode = shapeObject.getTypeCodeB();
                    int fillIndex = shapeObject.getSolidIndex();
                    if (fgindex == 0x19) {
                        foreColor = Color.WHITE;
                    } else if (fgindex == 0x41) {
                        foreColor = Color.WHITE;
                    } else {
                        foreColor = BiffUtil.paletteColor(fgindex - 0x08, palette, null);
                    }
                    Color backColor;
                    if (bgindex == 24) {
                        backColor = Color.BLACK;
                    } else if (bgindex == 64) {
                        backColor = Color.BLACK;
                    } else {
                        backColor = BiffUtil.paletteColor(bgindex - 0x08, palette, null);
                    }
                    int fill = ShapeFillKit.buildColorFill(sheetData, typeCode, fillIndex, patternIndex, -1, foreColor, -1, backColor, 0);
                    if (cellId != -1) {
                        CellAttrUtil.setIntAttr(auxSheet, cellId, 0x30000, 19, fill);
                        CellAttrUtil.setIntAttrOnRow(auxSheet, cellId, 0x30000, 19, -210, 2);
                    } else {
                        shapeObject.setFlagRange(fill);
                    }
                }
            }
        }
    }

    /**
     * Follows a picture object's header records. A record with code 127 holds the image, which
     * readPicturePath writes out. Unlinked pictures set that path on the Picture content. Linked
     * pictures (version other than 4) read a second 127 record plus its code-60 continuations into
     * a temp file and switch the content to an EmbeddedPicture.
     */
    private void readPictureData(ShapeObject shape, int fbtype, int asFile) throws IOException {
        boolean linked = (asFile != 0);
        int continuation = stream.readUnsignedShort();
        if (continuation == 127) {
            String path = readPicturePath(linked);
            if (hasBlankName) {
                auxSheet.setCellObjectForFC(201, 26, new PictureObject(path));
            }
            if (!linked) {
                ObjectEditor content = shape.getContent();
                if (content instanceof Picture) {
                    Picture picture = (Picture) content;
                    picture.setISheet(auxSheet);
                    picture.setImagePath(path);
                }
            } else if (version != 4) {
                continuation = stream.readUnsignedShort();
                int recordLength = stream.readUnsignedShort();
                if (continuation == 127) {
                    // The body after its first 8 bytes and each continuation body are copied in
                    // sequence into the temp file.
                    int length = recordLength - 8;
                    String fileName = BiffUtil.tempPath(".eof");
                    BufferedRandomFile raf = BiffUtil.openTempFile(fileName, null);
                    stream.skip(8);
                    BiffUtil.copyBytes(stream, raf, length);
                    int nextCode = stream.readUnsignedShort();
                    int nextLength = stream.readUnsignedShort();
                    while (nextCode == 60) {
                        BiffUtil.copyBytes(stream, raf, nextLength);
                        nextCode = stream.readUnsignedShort();
                        nextLength = stream.readUnsignedShort();
                    }
                    EmbeddedPicture picture = new EmbeddedPicture();
                    picture.setEmfPath(fileName);
                    picture.loadImage(path);
                    picture.setISheet(auxSheet);
                    // The aux-sheet object with id 48 at the shape's cell is deleted before the
                    // embedded picture becomes the content.
                    auxSheet.delCellObject(48, shape.getCellId());
                    shape.setContent(picture);
                    raf.seek(0);

                    // When the first two 32-bit words of the copied data differ from the two
                    // constants, the data is wrapped in a new compound file: a root entry and
                    // three stream entries, the last of which holds the data length as a
                    // little-endian int followed by the data. The result is saved to a fresh temp
                    // path.
                    long x = raf.readUnsignedInt();
                    if ((3759263696L != x) || (3776623009L != raf.readUnsignedInt())) {
                        CompoundFileWriter cfw = new CompoundFileWriter();
                        DirEntry rootDir = new DirEntry();
                        rootDir.setName("Root Entry");
                        rootDir.setType(5);
                        rootDir.setStartSector(0);

                        Workbook book = new Workbook(rootDir);

                        BufferedRandomFile brf = new BufferedRandomFile(BiffUtil.resolveName(BiffUtil.tempFileName(), ""), "", 20);
                        writeMarker(brf, 1);
                        book.addEntry(cfw.newEntry("", 2, brf, -1, 0));

                        BufferedRandomFile compObj = new BufferedRandomFile(BiffUtil.tempName(".compobj"), "", FormatTables.COMPOBJ_BYTES.length);
                        writeMarker(compObj, 2);
                        book.addEntry(cfw.newEntry("", 2, compObj, -1, 0));

                        int len = raf.size();
                        BufferedRandomFile nativeFile = new BufferedRandomFile(BiffUtil.tempName(".native"), "", (len + 4));
                        nativeFile.writeIntLE(len);
                        raf.seek(0);
                        BiffUtil.copyFileBytes(raf, nativeFile, len);
                        raf.delete();
                        book.addEntry(cfw.newEntry("", 2, nativeFile, -1, 0));

                        cfw.save(book, new File(BiffUtil.tempPath(".eof")));
                    } else {
                        raf.close();
                    }
                } else {
                    ObjectEditor content = shape.getContent();
                    if (content instanceof Picture) {
                        Picture picture = (Picture) content;
                        picture.setISheet(auxSheet);
                        picture.setImagePath(path);
                        shape.setContent(picture);
                    }
                }
            }
        }
    }

    /**
     * Reads the body of a record by type after its common header. pos1 is the record's start and
     * pos2 is the value readShapeRecord returned. Types 2, 3 and 5 compute endOffset so that the
     * stream lands at start + length: 26 + trailer bytes of header and 10 bytes of fill and line
     * data have already been read, so for version 4 and length 60 it skips 60 - 26 - 8 - 10 = 16
     * bytes. Type 5 subtracts 18 more for its extra line bytes.
     */
    private void readShapeByType(ShapeObject shape, int type, int length, int cellId, int pos1, int pos2) throws IOException {
        int endOffset;
        switch (type) {
            case 1:
                // Lines read no fill style; readFillAttributes reads no flag word for type 1, and
                // the arrow and line-end word follows.
                readFillAttributes(shape, type, -1);
                readLineEndings(shape);
                break;
            case 2:
            case 3:
                // Within this case type is never 5, so cellId -1 is always passed and the shape
                // itself receives the fill.
                readFillStyle(shape, type == 5 ? cellId : -1);
                readFillAttributes(shape, type, type == 5 ? cellId : -1);
                endOffset = length - 26 - (version == 4 ? 8 : 4) - 10 - (type == 5 ? 18 : 0);
                int pos = stream.position();
                stream.seek(endOffset + pos);
                break;
            case 4:
                readFillStyle(shape, -1);
                readFillAttributes(shape, type, -1);
                readFlipFlags(shape);
                break;
            case 5:
                readFillStyle(shape, cellId);
                readFillAttributes(shape, type, cellId);
                endOffset = length - 26 - (version == 4 ? 8 : 4) - 10 - (type == 5 ? 18 : 0);
                pos = stream.position();
                stream.seek(endOffset + pos);
                // The chart's own records follow the object record. Version 4 parses them with the
                // shared cell attributes; other versions parse them directly.
                SheetBiffParser biffParser =
                        new SheetBiffParser(stream, sheet, cellId, 0);
                biffParser.setColors(palette);
                if (version == 4) {
                    biffParser.setCellAttrs(cellAttrs);
                    biffParser.parseShared();
                } else {
                    biffParser.parse();
                }
                sheet.getShapeModel().setObjectInSheet(shape, false);
                int startOffset = biffParser.getDataOffset();
                // When the parser found a drawing list inside the chart, the stream jumps there,
                // reads it with grouped set so the shapes go into the chart's model, and then
                // returns to where chart parsing ended.
                if (startOffset != -1) {
                    ChartObject chartObject = (ChartObject) shape.getContent();
                    grouped = true;
                    endOffset = stream.position();
                    stream.seek(startOffset);
                    int recordCode = stream.readUnsignedShort();
                    readShapeList(recordCode, chartObject);
                    stream.seek(endOffset);
                    grouped = false;
                }
                break;
            case 6:
                readFillStyle(shape, -1);
                readFillAttributes(shape, type, -1);
                // pos2 acts as the text box objectIndex, so a positive value makes readTextBox
                // skip a length-prefixed name.
                readTextBox(stream, auxSheet, shape, length, null, pos1, pos2);
                break;
            case 8:
                readFillStyle(shape, -1);
                readFillAttributes(shape, type, -1);
                endOffset = length - 26 - (version == 4 ? 8 : 4) - 10;
                pos = stream.position();
                int pictureType = stream.readUnsignedShort();
                // A picture type of 0xFFFF means there is no picture data, and the stream only
                // moves to the record end.
                if (pictureType != 0xFFFF) {
                    stream.skip(4);
                    int backgroundImage = stream.readUnsignedShort();
                    stream.skip(8);
                    int filenameLength = stream.readUnsignedByte();
                    if (filenameLength > 0) {
                        byte[] filenameBytes = new byte[filenameLength];
                        stream.readBytes(filenameBytes, 0, filenameLength);
                        String filename = BiffUtil.decodeText(filenameBytes, 0, filenameLength, null);
                        if ("".equals(filename)) {
                            hasBlankName = true;
                        }
                        // For version 4 with a nonzero background flag the record also names an
                        // OLE object id, which OleEmbedder extracts. When extraction gives no
                        // file, the flag is cleared so readPictureData treats the picture as
                        // unlinked.
                        if ((backgroundImage != 0) && version == 0x04) {
                            stream.skip(6);
                            int filenameLength2 = stream.readUnsignedByte();
                            stream.skip(filenameLength2 + 2);
                            int oleID = (int) stream.readUnsignedInt();

                            OleEmbedder oleEmbedder = OleEmbedder.getInstance();
                            String oleFileName = oleEmbedder.extractToFile(context, oleID, (byte) 1);
                            if (oleFileName != null) {
                                EmbeddedPicture picture = new EmbeddedPicture();
                                picture.setEmfPath(oleFileName);
                                picture.setISheet(auxSheet);
                                auxSheet.delCellObject(0x30, shape.getCellId());
                                shape.setContent(picture);
                            } else {
                                backgroundImage = 0;
                            }
                        }
                    }
                    stream.seek(endOffset + pos);
                    readPictureData(shape, pictureType, backgroundImage);
                } else {
                    stream.seek(endOffset + pos);
                }
                break;
            case 9:
                readFillStyle(shape, -1);
                readFillAttributes(shape, type, -1);
                endOffset = length - 26 - (version == 4 ? 8 : 4) - 10;
                pos = stream.position();
                // The polygon header gives a closed flag in bit 0 of the second byte and a point
                // count; when the record after this one has code 0xA9, its body is passed over.
                stream.skip(1);
                boolean uClosed = BiffUtil.testBit(stream.readUnsignedByte(), 0);
                stream.skip(10);
                int numPoints = stream.readUnsignedShort();
                stream.seek(endOffset + pos);
                int fbspContinuation = stream.readUnsignedShort();
                if (fbspContinuation == 0xA9) {
                    skipRecord(shape, uClosed, numPoints);
                }
                break;
        }
    }

    /**
     * Reads a 16-bit length and moves past that many bytes, leaving the stream at the next
     * record's code.
     */
    private void skipRecord(
            ShapeObject shape,
            boolean uClosed,
            int numPoints) {
        int gSize = stream.readUnsignedShort();
        int posm = stream.position();
        stream.seek(posm + gSize);
    }

    /**
     * Reads a packed word of three fields and a style byte. First-field values 1 or 3 give end
     * style 2, and 2 or 4 give style 1; any other value stores nothing. The size is field3 +
     * field2 * 3, so 1 and 2 give 5. Values 1 and 2 set only the blur and alpha pair, while 3 and
     * 4 set both pairs.
     */
    private void readLineEndings(ShapeObject shapeObject) {
        int endStyle = 0;
        int packedBit = stream.readUnsignedShort();
        short value1 = BiffUtil.extractBits(0, 4, packedBit);
        short value2 = BiffUtil.extractBits(4, 4, packedBit);
        short value3 = BiffUtil.extractBits(8, 4, packedBit);
        if (value1 != 1 && value1 != 3) {
            if (value1 == 2 || value1 == 4) {
                endStyle = 1;
            }
        } else {
            endStyle = 2;
        }
        int endSize = value3 + value2 * 3;
        if (endStyle != 0) {
            BaseShape geometry = shapeObject.getGeometry();
            if (value1 != 1 && value1 != 2) {
                if (value1 == 3 || value1 == 4) {
                    geometry.setShadowX(endStyle);
                    geometry.setShadowY(endSize);
                    geometry.setShadowBlur(endStyle);
                    geometry.setShadowAlpha(endSize);
                }
            } else {
                geometry.setShadowBlur(endStyle);
                geometry.setShadowAlpha(endSize);
            }
        }
        // Style byte 1 sets attribute B, 2 sets B and C, 3 sets C; one pad byte follows.
        int lineStyle = stream.readUnsignedByte();
        if (lineStyle == 1) {
            shapeObject.setAttrBoolB(true);
        } else if (lineStyle == 2) {
            shapeObject.setAttrBoolC(true);
            shapeObject.setAttrBoolB(true);
        } else if (lineStyle == 3) {
            shapeObject.setAttrBoolC(true);
        }
        stream.skip(1);
    }

    /**
     * Reads four bytes: colour index, style index, width index and line type. They are applied
     * either to the shape's line or to the chart cell. A trailing flag word is then handled for
     * every type except 1 and 4.
     */
    private void readFillAttributes(ShapeObject shape, int shapeType, int cellIndex) {
        int bgindex = stream.readUnsignedByte();
        int fgindex = stream.readUnsignedByte();
        int linewidth = stream.readUnsignedByte();
        int linetype = stream.readUnsignedByte();
        if (cellIndex == -1) {
            SheetData2 sheetData = sheet.getParent().getEditor();
            // Style 255 turns the line off. Styles 0 to 4 are dashes; 5 to 8 become a pattern fill
            // of the line (pattern 1 for style 5, otherwise 24) with white as the second colour.
            // In every case the colour index maps 24 and 64 to black and others to the palette
            // with a black fallback.
            if (fgindex == 255) {
                shape.setVerticalOffset(ShapeFillKit.setFillEnabled(sheetData, shape.getTypeCodeB(), shape.getLineFillAttrIndex(), false));
            } else {
                boolean isDual = false;
                // A single line (compound style -202 = 0); patterns 0..4 are dashes (-201, the dash
                // codes 0..7 of LineAttr), 5..8 grey pattern fills of the line. The dash code of each
                // pattern is given nowhere in the code: the table is empty (sized by the five
                // patterns, all solid) until supplied.
                shape.setAlignment(LineAttr.setLineStyle(sheetData, shape.getTypeCodeC(), shape.getFillIndex(), 0));
                if (fgindex >= 0 && fgindex <= 4) {
                    shape.setAlignment(LineAttr.setDashStyle(sheetData, shape.getTypeCodeC(), shape.getFillIndex(),
                            (new int[5])[fgindex]));
                } else if (fgindex >= 5 && fgindex <= 8) {
                    shape.setVerticalOffset(ShapeFillKit.buildColorFill(sheetData, shape.getTypeCodeB(), -1,
                            fgindex == 5 ? 1 : 24, -1,
                            bgindex == 24 ? Color.BLACK : bgindex == 64 ? Color.BLACK
                                    : BiffUtil.paletteColor(bgindex - 0x08, palette, Color.BLACK), -1,
                            Color.WHITE, 0));
                    isDual = true;
                }
                if (!isDual) {
                    shape.setVerticalOffset(ShapeFillKit.buildPlainColorFill(sheetData, shape.getTypeCodeB(), shape.getLineFillAttrIndex(),
                            bgindex == 24 ? Color.BLACK : bgindex == 64 ? Color.BLACK
                                    : BiffUtil.paletteColor(bgindex - 0x08, palette, Color.BLACK)));
                }
                // The width index selects from four widths: 0 and 1 give 0.75, 2 gives 1.35 and 3
                // gives 1.95.
                shape.setAlignment(LineAttr.setLineWidth(sheetData, shape.getTypeCodeC(), shape.getFillIndex(),
                        (new float[]{0.75F, 0.75F, 1.35F, 1.95F})[linewidth]));
            }
        } else {
            // For a chart cell, style 255 marks the row, and line type 0 stores a style record
            // built from style + 1, the width index and the colour.
            if (fgindex == 255) {
                CellAttrUtil.setIntAttrOnRow(auxSheet, cellIndex, 0x30000, 27, -155, 1);
            } else if (linetype == 0) {
                int value = CellAttrUtil.createStyleRecord(auxSheet, cellIndex, fgindex + 1, linewidth,
                        BiffUtil.paletteColor(bgindex - 0x08, palette, Color.BLACK).getRGB());
                CellAttrUtil.setIntAttr(auxSheet, cellIndex, 0x30000, 27, value);
            }
        }
        // Types 17, 18, 11 and 12 skip the flag word. For the rest, bit 0 changes types 2 and 6 to
        // shape type 2, while for charts it raises the mask to 12 and skips 16 bytes. Bit 1 adds 2
        // to a chart's mask and gives any other shape an opaque black shadow of style 13.
        if (shapeType != 4 && shapeType != 1) {
            if (shapeType == 17 || shapeType == 18) {
                stream.skip(2);
            } else if (shapeType == 11 || shapeType == 12) {
                stream.skip(2);
            } else {
                int flag = stream.readUnsignedShort();
                int mask = 8;
                if (BiffUtil.testBit(flag, 0)) {
                    if (shapeType == 2 || shapeType == 6) {
                        shape.changeShapeType(2, true);
                    } else if (shapeType == 5) {
                        mask = 12;
                        stream.skip(16);
                    }
                }
                if (BiffUtil.testBit(flag, 1)) {
                    if (shapeType == 5) {
                        mask = mask | 2;
                    } else {
                        shape.setShadowIndex(ShadowAttr.setShadowStyle(shape.getDocument2(), shape.getTypeCodeE(), shape.getShadowIndex(), 13));
                        shape.setShadowIndex(ShadowAttr.setShadowColor(shape.getDocument2(), shape.getTypeCodeE(), shape.getShadowIndex(), Color.BLACK));
                        shape.setShadowIndex(ShadowAttr.setShadowAlpha(shape.getDocument2(), shape.getTypeCodeE(), shape.getShadowIndex(), 0xFF));
                    }
                }
                // A chart's mask starts at 8 and is stored only when it changed: bit 1 alone gives
                // 10, and both bits give 14. 18 more bytes follow for charts.
                if (shapeType == 5) {
                    if (mask != 8) {
                        CellAttrUtil.setIntAttr(auxSheet, cellIndex, 0x30000, -199, mask);
                    }
                    stream.skip(18);
                }
            }
        }
    }

    /**
     * Called only for type 4, whose geometry is an arc. Flag 1 flips horizontally, 2 flips both
     * ways, 3 flips vertically, and anything else flips neither. The same values are kept in the
     * two boolean attributes.
     */
    private void readFlipFlags(ShapeObject shapeObject) {
        boolean flipH, flipV;
        flipH = flipV = false;
        int flag = stream.readUnsignedByte();
        if (flag == 1) {
            flipH = true;
        } else if (flag == 2) {
            flipH = true;
            flipV = true;
        } else if (flag == 3) {
            flipV = true;
        }
        ((ArcShape) shapeObject.getGeometry()).flip(flipH, flipV);
        shapeObject.setAttrBoolB(flipH);
        shapeObject.setAttrBoolC(flipV);
    }

    /**
     * Clears the shared static style table, which affects every other DrawingReader and
     * readTextBox, and closes the stream; the reader cannot be used afterwards.
     */
    public void dispose() {
        if (cellAttrs != null) {
            cellAttrs.clear();
            cellAttrs = null;
        }
        palette = null;
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }

    /**
     * Expects the code of a first record with code 93 to have been read already, leaving the
     * stream on its length word. It walks forward over records until one with code 28, 61 or 574
     * and keeps the position of that record's code as the end of the drawing data. It then returns
     * to the start and reads the shape list. If reading ran to or past that end, the stream is put
     * back on it; if reading stopped earlier, the stream stays where it stopped. Exceptions are
     * printed and end the call.
     */
    public void read(Sheet sheet, ChartObject chartObject, boolean isSub) {
        int recordCode = 93;
        grouped = isSub;
        this.sheet = sheet;
        auxSheet = sheet.getAuxSheet();

        int startOffset = stream.position();
        int recordLength = stream.readUnsignedShort();
        while (
                recordCode != 28 &&
                        recordCode != 61 &&
                        recordCode != 574) {
            stream.skip(recordLength);
            recordCode = stream.readUnsignedShort();
            recordLength = stream.readUnsignedShort();
        }
        int endOffset = stream.position() - 4;
        stream.seek(startOffset);
        try {
            readShapeList(93, chartObject);
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
            return;
        } finally {
            if (stream.position() >= endOffset) {
                stream.seek(endOffset);
            }
        }
    }

}
