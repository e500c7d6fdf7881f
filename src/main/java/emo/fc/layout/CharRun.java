package emo.fc.layout;

import emo.i.ole.EmbeddedPicture;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.ole.TextBuffer;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.OleEmbedder;
import emo.fc.drawing.PictureInfo;
import emo.fc.drawing.PictureRecordParser;
import emo.fc.drawing.SheetObjectUtil;
import emo.image.Picture;
import emo.text.style2.AttributeArraySet;
import emo.unit.UnitUtil;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.model.DocDoorsKit;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

public class CharRun implements Cloneable {

    public int startOffset;
    public int endOffset;
    public int length;
    public char[] chars;
    public int charCount;
    public AttributeArraySet attrs = AttrCache.newAttributes();
    protected boolean singleByte;
    protected boolean rawMode;
    protected static TextBuffer outputBuffer;
    protected static byte[] rawBytes;
    protected boolean symbolFont;
    protected char symbolChar;
    protected int fieldIndex;
    protected boolean pendingField;
    protected int lastCode;
    protected int fieldRef;
    protected boolean dirty;
    protected int pendingCount;
    protected int tabCount;
    /** The run is a special character (sprmCFSpec). */
    public boolean specialChar;
    /** The value of the run's reference record 0xCA76 (0 none). */
    public int referenceValue;
    /** Record 0x4888 gave a nonzero value. */
    public boolean code4888Set;
    /** The operand of the run's record 0x6887. */
    public int value6887;
    /**
     * The character attributes of the run's pieces, one array per property run in reading order
     * (AttributeParser adds them; an array may be shared by several runs and is not changed).
     */
    public java.util.Vector<short[]> attrRuns = new java.util.Vector<short[]>();

    public CharRun() {
    }

    protected void reset() {
        this.attrs = AttrCache.newAttributes();
        this.chars = null;
        this.attrRuns.clear();
        this.startOffset = 0;
        this.endOffset = 0;
        this.length = 0;
        this.charCount = 0;
        this.singleByte = false;
        this.rawMode = false;
        this.symbolFont = false;
        this.symbolChar = '\u0000';
        this.fieldIndex = 0;
        this.pendingField = false;
        this.lastCode = 0;
        this.fieldRef = 0;
        this.dirty = false;
        this.pendingCount = 0;
        this.tabCount = 0;
        this.specialChar = false;
        this.referenceValue = 0;
        this.code4888Set = false;
        this.value6887 = 0;
    }

    public CharRun duplicate() {
        CharRun copy = AttrCache.newRun();

        copy.startOffset = this.startOffset;
        copy.endOffset = this.endOffset;
        copy.length = this.length;
        copy.charCount = this.charCount;
        copy.singleByte = this.singleByte;
        copy.rawMode = this.rawMode;
        copy.symbolFont = this.symbolFont;
        copy.symbolChar = this.symbolChar;
        copy.fieldIndex = this.fieldIndex;
        copy.pendingField = this.pendingField;
        copy.lastCode = this.lastCode;
        copy.fieldRef = this.fieldRef;
        copy.dirty = this.dirty;
        copy.pendingCount = this.pendingCount;
        copy.tabCount = this.tabCount;
        copy.specialChar = this.specialChar;
        copy.referenceValue = this.referenceValue;
        copy.code4888Set = this.code4888Set;
        copy.value6887 = this.value6887;
        copy.attrRuns.addAll(this.attrRuns);
        if (this.tabCount != 0) {
            DocumentBuilder.tabRunCount++;
        }

        if (this.attrs != null) {
            short[] attributes = this.attrs.getAttributes(DocumentBuilder.document);
            short[] copied;

            if (attributes.length > 0) {
                copied = new short[attributes.length];
                System.arraycopy(attributes, 0, copied, 0, attributes.length);
            } else {
                copied = attributes;
            }

            copy.attrs.setAttributes(copied);
        }

        return copy;
    }

    private void recordNote(int position, long docStart) {
        DocumentBuilder.styleManager.setNoteType(this.attrs, 2);
        DocumentBuilder.styleManager.setNoteTextType(this.attrs, DocumentBuilder.docInfo.noteTextFlags[DocumentBuilder.cellSpanT] != 0 ? 1 : 2);
        DocumentBuilder.docInfo.noteRefPositions[DocumentBuilder.cellSpanT] += docStart - position;
        ++DocumentBuilder.cellSpanT;
    }

    private void shiftPositions(int start, long docStart, int portion) {
        long end = this.length + start;

        for (int index = 0; index < DocumentBuilder.bookmarkCount; ++index) {
            if (!DocumentBuilder.bookmarkHasStart[index]
                    && DocumentBuilder.bookmarkStarts[index] >= start
                    && DocumentBuilder.bookmarkStarts[index] < end) {
                DocumentBuilder.bookmarkKinds[index] = portion;
                DocumentBuilder.bookmarkHasStart[index] = true;
                DocumentBuilder.bookmarkStarts[index] = DocumentBuilder.bookmarkStarts[index] + docStart - start;
            }

            if (!DocumentBuilder.bookmarkHasEnd[index]
                    && DocumentBuilder.bookmarkEnds[index] >= start
                    && DocumentBuilder.bookmarkEnds[index] < end) {
                DocumentBuilder.bookmarkHasEnd[index] = true;
                DocumentBuilder.bookmarkEnds[index] = DocumentBuilder.bookmarkEnds[index] + docStart - start;
            }
        }
    }

    private void recordFootnote(int position, long docStart) {
        DocumentBuilder.styleManager.setNoteType(this.attrs, 1);
        DocumentBuilder.styleManager.setNoteTextType(this.attrs, DocumentBuilder.docInfo.footnoteTextFlags[DocumentBuilder.cellSpanV] == 0 ? 2 : 1);
        DocumentBuilder.docInfo.footnoteRefPositions[DocumentBuilder.cellSpanV] += docStart - position;
        ++DocumentBuilder.cellSpanV;
    }

    private void shiftBookmarks(int start, long docStart) {
        long end = this.length + start;
        int count = DocumentBuilder.startOffsets.length;

        for (int index = 0; index < count; ++index) {
            if (!DocumentBuilder.startOffsetShifted[index]) {
                long offset = DocumentBuilder.startOffsets[index];
                if (offset >= start && offset < end) {
                    DocumentBuilder.startOffsets[index] = DocumentBuilder.startOffsets[index] + docStart - start;
                    DocumentBuilder.startOffsetShifted[index] = true;
                }
            }

            if (!DocumentBuilder.endOffsetShifted[index]) {
                long offset = DocumentBuilder.endOffsets[index];
                if (offset >= start && offset < end) {
                    DocumentBuilder.endOffsets[index] = DocumentBuilder.endOffsets[index] + docStart - start;
                    DocumentBuilder.endOffsetShifted[index] = true;
                }
            }
        }
    }

    private void shiftFieldNames(int start, long docStart) {
        long end = this.length + start;
        int count = DocReader.keyValues.length;

        for (int index = 0; index < count; ++index) {
            if (!DocReader.keyFlags[index]) {
                long position = DocReader.keyIds[index];
                // positions are sorted, nothing further lies inside this run
                if (position > end) {
                    return;
                }

                if (position >= start && position < end) {
                    long shifted = position + docStart - start;
                    if (DocumentBuilder.bookmarkIndexMap == null) {
                        DocumentBuilder.bookmarkIndexMap = new Hashtable<>();
                    }

                    DocumentBuilder.bookmarkIndexMap.put(DocReader.keyValues[index], shifted);
                    DocReader.keyFlags[index] = true;
                }
            }
        }
    }

    private void shiftFieldRefs(int start, long docStart) {
        long end = this.length + start;
        int count = DocReader.altKeyValues.length;

        for (int index = 0; index < count; ++index) {
            if (!DocReader.altKeyFlags[index]) {
                long position = DocReader.altKeyIds[index];
                if (position > end) {
                    return;
                }

                if (position >= start && position < end) {
                    long shifted = position + docStart - start;
                    if (DocumentBuilder.commentIndexMap == null) {
                        DocumentBuilder.commentIndexMap = new Hashtable<>();
                    }

                    DocumentBuilder.commentIndexMap.put(DocReader.altKeyValues[index], shifted);
                    DocReader.altKeyFlags[index] = true;
                }
            }
        }
    }

    public boolean write(RecordReader textReader, RecordReader pictureReader, int position, long docStart, int portion, int charPosition, FieldRunBuilder builder) {
        try {
            int byteCount = this.endOffset - this.startOffset;

            if (rawBytes.length < byteCount) {
                rawBytes = new byte[byteCount];
            }

            textReader.seek(this.startOffset);
            textReader.read(rawBytes, 0, byteCount);
            if (DocumentBuilder.hasBookmarks) {
                this.shiftPositions(charPosition, docStart, portion);
            }

            if (portion == 0) {
                if (DocumentBuilder.hasOffsetRanges) {
                    this.shiftBookmarks(position, docStart);
                }

                if (DocReader.keysLoaded) {
                    this.shiftFieldNames(position, docStart);
                }

                if (DocumentBuilder.hasNotes
                        && DocumentBuilder.cellSpanT < DocumentBuilder.docInfo.noteCount
                        && position == DocumentBuilder.docInfo.noteRefPositions[DocumentBuilder.cellSpanT]) {
                    this.recordNote(position, docStart);
                }

                if (DocumentBuilder.hasFootnotes
                        && DocumentBuilder.cellSpanV < DocumentBuilder.docInfo.footnoteCount
                        && position == DocumentBuilder.docInfo.footnoteRefPositions[DocumentBuilder.cellSpanV]) {
                    this.recordFootnote(position, docStart);
                }
            } else if (portion == 2 && DocReader.altKeysLoaded) {
                this.shiftFieldRefs(position, docStart);
            }

            if (this.singleByte) {
                for (int index = 0; index < this.charCount; ++index) {
                    if (!this.rawMode && rawBytes[index] != 8) {
                        if (this.symbolFont) {
                            outputBuffer.append(rawBytes[index] == 40 ? this.symbolChar : (char) rawBytes[index]);
                        } else if (rawBytes[index] == 13) {
                            outputBuffer.append('\n');
                        } else if (rawBytes[index] == 12 && !AttributeParser.containsColumn(charPosition + index)) {
                            outputBuffer.append('\u000f');
                        } else if (rawBytes[index] < 0) {
                            outputBuffer.append(AttributeParser.toCp1252Char(rawBytes[index]));
                        } else {
                            outputBuffer.append((char) rawBytes[index]);
                        }
                    } else {
                        this.handleChar(outputBuffer, (char) rawBytes[index], pictureReader, position, docStart, portion, index, builder);
                    }
                }
            } else {
                int offset = 0;
                int byteEnd = this.charCount * 2;

                while (offset < byteEnd) {
                    byte first = rawBytes[offset];
                    char value = BiffUtil.toChar(first, rawBytes[offset + 1]);
                    offset += 2;
                    if (!this.rawMode && value != '\b') {
                        if (this.symbolFont) {
                            if (value == '(') {
                                value = this.symbolChar;
                            }
                            outputBuffer.append(value);
                        } else if (value == '\r') {
                            outputBuffer.append('\n');
                        } else if (value == '\f' && !AttributeParser.containsColumn(offset / 2 + charPosition - 1)) {
                            outputBuffer.append('\u000f');
                        } else {
                            outputBuffer.append(value);
                        }
                    } else {
                        this.handleChar(outputBuffer, value, pictureReader, position, docStart, portion, offset / 2 - 1, builder);
                    }
                }
            }

            this.length = outputBuffer.length();
            this.chars = outputBuffer.toCharArray();
            outputBuffer.clear();
            return true;
        } catch (Exception e) {
            if (e instanceof RuntimeException) throw (RuntimeException) e; // the reads rethrow their IOException unchecked
            SheetObjectUtil.printError(e);
            this.chars = new char[0];
            this.length = 0;
            return false;
        }
    }

    private void handleChar(TextBuffer buffer, char ch, RecordReader pictureReader, int position, long docStart, int portion, int index, FieldRunBuilder builder) {
        switch (ch) {
            case '\u0001': {
                int hidden;
                ShapeObject shape;
                try {
                    hidden = 0;
                    if (!this.pendingField) {
                        if (pictureReader == null) {
                            buffer.append(ch);
                            break;
                        }

                        PictureInfo info;
                        if (this.fieldIndex < pictureReader.size()) {
                            info = new PictureInfo(this.fieldIndex, pictureReader);
                        } else {
                            info = null;
                        }

                        if (DocumentBuilder.pictureParser == null) {
                            DocumentBuilder.pictureParser = new PictureRecordParser(null, null, null, pictureReader, DocumentBuilder.auxSheet);
                        }

                        if (info != null) {
                            shape = DocumentBuilder.pictureParser.parsePicture(info, false, -1);
                            if (shape != null && DocumentBuilder.groupStack != null) {
                                shape.setDepthValue(DocumentBuilder.groupDepth - 1);
                            }
                        } else {
                            shape = null;
                        }

                        if (DocumentBuilder.pictureParser.isCropped()) {
                            float scale = DocumentBuilder.pictureParser.getCropFactor();
                            if (scale != 0.0F) {
                                float width = 0.0F;
                                if (DocumentBuilder.textWidths == null) {
                                    DocumentBuilder.textWidths = new float[1];
                                    DocumentBuilder.textWidths[0] = 415.35F;
                                }

                                switch (portion) {
                                    case 0: {
                                        int section = this.segmentIndex(position);
                                        float available;
                                        if (section >= 0 && DocumentBuilder.textWidths.length > section) {
                                            available = DocumentBuilder.textWidths[section];
                                        } else {
                                            available = DocumentBuilder.textWidths[0];
                                        }

                                        float leftIndent = DocumentBuilder.styleManager.getParaLeftIndent(builder.attributes);
                                        if (leftIndent != 0.0F) {
                                            if (DocumentBuilder.styleManager.isParaLeftIndentByChar(builder.attributes)) {
                                                available -= leftIndent * AttributeParser.getCharWidth();
                                            } else {
                                                available -= leftIndent;
                                            }
                                        }

                                        float rightIndent = DocumentBuilder.styleManager.getParaRightIndent(builder.attributes);
                                        if (rightIndent != 0.0F) {
                                            if (DocumentBuilder.styleManager.isParaRightIndentByChar(builder.attributes)) {
                                                available -= rightIndent * AttributeParser.getCharWidth();
                                            } else {
                                                available -= rightIndent;
                                            }
                                        }

                                        if (DocumentBuilder.styleManager.getParaSpecialIndentType(builder.attributes) == 2) {
                                            float specialIndent = DocumentBuilder.styleManager.getParaSpecialIndentValue(builder.attributes);
                                            if (specialIndent != 0.0F) {
                                                if (DocumentBuilder.styleManager.isParaSpecialIndentByChar(builder.attributes)) {
                                                    available -= specialIndent * AttributeParser.getCharWidth();
                                                } else {
                                                    available -= specialIndent;
                                                }
                                            }
                                        }

                                        // fall back to the default text width when nothing is left
                                        width = (available <= 0.0F ? 415.35F : available) * UnitUtil.pixelScale;
                                        break;
                                    }
                                    case 1:
                                    case 2:
                                    case 4:
                                        if (DocumentBuilder.textWidths[0] <= 0.0F) {
                                            DocumentBuilder.textWidths[0] = 415.35F;
                                        }

                                        width = DocumentBuilder.textWidths[0] * UnitUtil.pixelScale;
                                        break;
                                    case 3:
                                        width = 48.0F * UnitUtil.pixelScale;
                                        break;
                                    case 5: {
                                        ShapeObject textbox = ObjectCache.getInstance().getObject(
                                                Integer.valueOf(DocumentBuilder.textboxShapeIds.valueAt(DocumentBuilder.textboxIndex)));
                                        if (textbox != null) {
                                            width = textbox.getWidth();
                                        }
                                        break;
                                    }
                                    case 6: {
                                        ShapeObject textbox = ObjectCache.getInstance().getObject(
                                                Integer.valueOf(DocumentBuilder.headerTextboxShapeIds.valueAt(DocumentBuilder.headerTextboxIndex)));
                                        if (textbox != null) {
                                            width = textbox.getWidth();
                                        }
                                        break;
                                    }
                                    default:
                                        width = DocumentBuilder.textWidths[0];
                                        break;
                                }

                                if (shape != null) {
                                    shape.setPosition3(width * scale / 100.0F, shape.getHeight());
                                    // In a table (builder.done: sprmPFInTable) the width above is not the cell's:
                                    // the shape and its percentage are kept to be sized again (reading to review).
                                    if (builder.done) {
                                        int shapeId = shape.getId();
                                        if (DocumentBuilder.scaledShapeIds == null) {
                                            DocumentBuilder.scaledShapeIds = new IntList();
                                            DocumentBuilder.shapeScales = new HashMap<>();
                                        }

                                        DocumentBuilder.scaledShapeIds.add(shapeId);
                                        DocumentBuilder.shapeScales.put(shapeId, scale);
                                    }
                                }
                            }

                            if (builder.position < 1) {
                                int alignType = DocumentBuilder.pictureParser.getCropIndex();
                                DocumentBuilder.styleManager.setParaAlignType(builder.attributes, alignType);
                            }
                        }

                        if (shape != null) {
                            if (portion != 0 && portion != 2 && shape.getObjectType() == 1) {
                                break;
                            }

                            if (DocumentBuilder.hasFields) {
                                int offset = position + index;
                                if (offset >= DocumentBuilder.hiddenStart && offset < DocumentBuilder.hiddenEnd
                                        && DocumentBuilder.hiddenImagePaths != null
                                        && DocumentBuilder.styleManager.isHidden(this.attrs)) {
                                    hidden = 1;
                                    if (!DocumentBuilder.hiddenStartSet) {
                                        DocumentBuilder.hiddenStartSet = true;
                                        DocumentBuilder.hiddenStart = offset;
                                    }

                                    ObjectEditor editor = shape.getEditor();
                                    if (editor instanceof Picture) {
                                        DocumentBuilder.hiddenImagePaths[offset - DocumentBuilder.hiddenStart] =
                                                ((Picture) editor).getImagePath();
                                    }

                                    int shapeId = shape.getId();
                                    if (shapeId > -1) {
                                        shape.clear(DocumentBuilder.auxSheet, 49, shapeId);
                                        DocumentBuilder.auxSheet.modifyCellObject(49, shapeId, null);
                                    }
                                }
                            }

                            if (hidden == 0) {
                                if (index > 0) {
                                    this.lastCode = 0;
                                    DocumentBuilder.hasPendingShapes = true;
                                    if (DocumentBuilder.pendingElements == null) {
                                        DocumentBuilder.pendingElements = new LinkedList<>();
                                    }

                                    DocumentBuilder.pendingElements.addLast(shape);
                                    // Added to the document's layer list unless it is there already.
                                    WPShapeMediator mediator = (WPShapeMediator) DocumentBuilder.document.getHandler(2);
                                    if (mediator.getLayerIndex(shape.getId()) == -1) {
                                        mediator.addLayer(shape.getId());
                                    }
                                    break;
                                }

                                int shapeId = shape.getId();
                                DocumentBuilder.styleManager.setAutoshape(this.attrs, shapeId);
                                WPShapeMediator mediator = (WPShapeMediator) DocumentBuilder.document.getHandler(2);
                                if (mediator.getLayerIndex(shapeId) == -1) {
                                    mediator.addLayer(shapeId);
                                }
                            }
                        } else {
                            if (this.lastCode == 2 || this.lastCode == 95) {
                                break;
                            }
                            hidden = 0;
                        }
                    } else {
                        if (this.lastCode == 58 || this.lastCode == 87) {
                            Integer shapeKey;
                            if (portion == 5) {
                                shapeKey = DocumentBuilder.textboxShapeIds.lookup(DocumentBuilder.textboxIndex);
                            } else if (portion == 6) {
                                shapeKey = DocumentBuilder.headerTextboxShapeIds.lookup(DocumentBuilder.headerTextboxIndex);
                            } else {
                                shapeKey = null;
                            }

                            if (shapeKey != null) {
                                ShapeObject cached = ObjectCache.getInstance().getObject(shapeKey);
                                if (cached != null) {
                                    ObjectEditor editor = cached.getEditor();
                                    if (DocumentBuilder.groupStack != null) {
                                        cached.setDepthValue(DocumentBuilder.groupDepth - 1);
                                    }

                                    int type = cached.getObjectType();
                                    if (type == 15 || type == 27 || type == 22) {
                                        String path = OleEmbedder.getInstance()
                                                .extractToFile(DocumentBuilder.owner, this.fieldRef, (byte) -3);
                                        if (DocumentBuilder.pendingNames == null) {
                                            DocumentBuilder.pendingNames = new Vector<>();
                                        }

                                        DocumentBuilder.pendingNames.add(path);
                                        DocumentBuilder.pendingNames.add(cached);
                                        DocumentBuilder.pendingNames.add(shapeKey);
                                        shape = null;
                                    } else if (editor instanceof EmbeddedPicture) {
                                        EmbeddedPicture picture = (EmbeddedPicture) editor;
                                        if (this.lastCode == 87) {
                                            picture.setLinked(true);
                                        }

                                        OleEmbedder embedder = OleEmbedder.getInstance();
                                        picture.setEmfPath(embedder.extractToFile(DocumentBuilder.owner, this.fieldRef, (byte) 3));
                                        picture.setCompressionMode(embedder.getType());
                                        shape = null;
                                    } else if (pictureReader != null) {
                                        shape = this.createShape(pictureReader, this.lastCode);
                                    } else {
                                        shape = null;
                                    }
                                } else {
                                    shape = null;
                                }
                            } else if (pictureReader != null) {
                                shape = this.createShape(pictureReader, this.lastCode);
                                if (shape != null) {
                                    if (DocumentBuilder.groupStack != null) {
                                        shape.setDepthValue(DocumentBuilder.groupDepth - 1);
                                    }

                                    if (shape.getObjectType() == 15) {
                                        DocumentBuilder.styleManager.setCharPosition(this.attrs, 0.0F);
                                    }
                                }
                            } else {
                                shape = null;
                            }
                        } else {
                            shape = null;
                        }

                        this.pendingField = false;
                    }
                } catch (Exception e) {
                    SheetObjectUtil.printError(e);
                    this.lastCode = 0;
                    break;
                }

                this.lastCode = 0;
                if (hidden == 0) {
                    if (shape != null) {
                        buffer.append('\b');
                        shape.setOther16311(DocumentBuilder.positionMapper.createPosition(index + docStart, true));
                        break;
                    }
                    buffer.append(ch);
                }
                break;
            }
            case '\u0002':
                if (portion == 1) {
                    DocumentBuilder.styleManager.setNoteType(this.attrs, 2);
                } else if (portion == 4) {
                    DocumentBuilder.styleManager.setNoteType(this.attrs, 1);
                } else if (DocumentBuilder.styleManager.getNoteType(this.attrs) == 0) {
                    DocumentBuilder.styleManager.setNoteType(this.attrs, 2);
                }

                DocumentBuilder.styleManager.setNoteTextType(this.attrs, 1);
                buffer.append(ch);
                break;
            case '\u0005':
                if (DocumentBuilder.hasComments && portion == 0) {
                    DocumentBuilder.cellBookmarks.addElement(index + docStart);
                    DocumentBuilder.bookmarkTable.add(0);
                    DocumentBuilder.styleManager.setCommentHidden(this.attrs, true);
                    buffer.append('\u0007');
                }
                break;
            case '\b': {
                if (this.lastCode != 2 && this.lastCode != 95 && this.lastCode != 58 && this.pendingField) {
                    break;
                }

                Integer shapeKey = null;
                if (portion == 0 && DocumentBuilder.mainShapeIds != null) {
                    shapeKey = DocumentBuilder.mainShapeIds.get(position + index);
                } else if (portion == 2 && DocumentBuilder.headerShapeIds != null) {
                    shapeKey = DocumentBuilder.headerShapeIds.get(position + index);
                }

                ObjectCache cache = ObjectCache.getInstance();
                if (shapeKey != null && cache.getCache() != null) {
                    ShapeObject shape = cache.getObject(shapeKey);
                    if (shape != null) {
                        if (index > 0) {
                            DocumentBuilder.hasPendingShapes = true;
                            if (DocumentBuilder.pendingElements == null) {
                                DocumentBuilder.pendingElements = new LinkedList<>();
                            }

                            DocumentBuilder.pendingElements.addLast(shape);
                            break;
                        }

                        int shapeId = shape.getId();
                        if (shapeId > -1) {
                            DocumentBuilder.styleManager.setAutoshape(this.attrs, shapeId);
                            buffer.append('\b');
                            shape.setOther16311(DocumentBuilder.positionMapper.createPosition(index + docStart, true));
                        }
                    }
                }
                break;
            }
            case '\u0013':
                buffer.append("{");
                break;
            case '\u0014':
                buffer.append("|");
                break;
            case '\u0015':
                buffer.append("}");
                break;
            default:
                buffer.append(ch);
                break;
        }
    }

    private int segmentIndex(int position) {
        int result = 0;
        if (DocumentBuilder.columnWidths != null) {
            int count = DocumentBuilder.columnWidths.length;
            for (int index = 0; index < count; index++) {
                if (position < DocumentBuilder.columnWidths[index]) {
                    return index - 1;
                }
            }
            return result;
        }
        return result;
    }

    private ShapeObject createShape(RecordReader pictureReader, int code) throws IOException {
        OleEmbedder embedder = OleEmbedder.getInstance();
        String emfPath = embedder.extractToFile(DocumentBuilder.owner, this.fieldRef, (byte) 3);
        String wmfPath = embedder.getWmfPath();
        ShapeObject shape;
        if (this.fieldIndex < pictureReader.size()) {
            PictureInfo info = new PictureInfo(this.fieldIndex, pictureReader);
            if (DocumentBuilder.pictureParser == null) {
                DocumentBuilder.pictureParser = new PictureRecordParser(null, null, null, pictureReader, DocumentBuilder.auxSheet);
            }

            shape = DocumentBuilder.pictureParser.parsePicture(info, true, this.fieldRef);
        } else {
            PictureInfo info = embedder.getPictureInfo();
            EmbeddedPicture picture = new EmbeddedPicture();
            picture.setISheet(DocumentBuilder.auxSheet);
            picture.setSource(wmfPath, false);
            shape = new ShapeObject(DocumentBuilder.auxSheet, picture, 75, null, null);
            shape.setImported(true);
            float[] bounds = new float[4];
            if (info != null) {
                if (info.getOffsetX() != 0.0F && info.getOffsetY() != 0.0F) {
                    bounds[2] = info.getOffsetX() * info.getWidth() / 100.0F;
                    bounds[3] = info.getOffsetY() * info.getHeight() / 100.0F;
                } else {
                    bounds[2] = info.getWidth();
                    bounds[3] = info.getHeight();
                }

                if (info.properties != null) {
                    AttributeParser.decodeAttributes(info.properties, this.attrs, null);
                }
            }

            shape.setBounds(0.0F, 0.0F, (bounds[2] - bounds[0]) * UnitUtil.pixelScale, (bounds[3] - bounds[1]) * UnitUtil.pixelScale);
            shape.setWrapType((byte) 6);
            int column = DocDoorsKit.getColUsed(DocumentBuilder.auxSheet, 49);
            shape.setHideState((byte) 1);
            DocumentBuilder.auxSheet.setCellObjectForFC(49, column, shape);
            shape.setGroupIndex(column);
        }

        if (shape != null) {
            ObjectEditor editor = shape.getEditor();
            int type = shape.getObjectType();
            if (type != 15 && type != 27 && type != 22) {
                if (editor instanceof EmbeddedPicture) {
                    EmbeddedPicture picture = (EmbeddedPicture) editor;
                    picture.setEmfPath(emfPath);
                    if (code == 87) {
                        picture.setLinked(true);
                    }

                    picture.setCompressionMode(embedder.getType());
                }
            } else {
                String path = OleEmbedder.getInstance().extractToFile(DocumentBuilder.owner, this.fieldRef, (byte) -3);
                if (DocumentBuilder.pendingNames == null) {
                    DocumentBuilder.pendingNames = new Vector<>();
                }

                DocumentBuilder.pendingNames.add(path);
                DocumentBuilder.pendingNames.add(shape);
                DocumentBuilder.pendingNames.add(Integer.valueOf(shape.getGroupIndex()));
            }

            DocumentBuilder.styleManager.setAutoshape(this.attrs, shape.getId());
            WPShapeMediator mediator = (WPShapeMediator) DocumentBuilder.document.getHandler(2);
            if (mediator.getLayerIndex(shape.getId()) == -1) {
                mediator.addLayer(shape.getId());
            }
        }

        return shape;
    }

    @Override
    public Object clone() {
        return this.duplicate();
    }
}
