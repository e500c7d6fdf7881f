package emo.fc.b.ppt;

import app.fc.RecordReader;
import emo.fc.attr.IntList;
import emo.fc.drawing.ObjectCache;
import emo.fc.reader.drawing.ObjectFactory;
import emo.pg.data.PresentationModel;
import emo.pg.layout2.GroupShape;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.SlideLayout2;
import emo.pg.layout2.Table;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the pages of a binary presentation a few at a time (PptImporter): read walks the
 * document container (persist id 1 of the persist directory PptImporter put into
 * SheetFormatHelper.defaultAttrs) for its page lists (SlideListWithText, 4080: instance 0 the
 * slides, 1 the masters, 2 the notes pages) and queues a part for each page's SlidePersistAtom
 * (1011); the builder then makes each queued page (SheetFormatHelper.createCellObject: a master
 * as type 0, a notes page as type 5, a slide as a SlideLayout on the master its SlideAtom, 1007,
 * names) and reads its drawing (the page container's PPDrawing, 1036, through the picture store's
 * ObjectFactory.readObject). A whole read (PptImporter.compatMode) builds them all in read.
 */
class LayoutHistory {

    /** The page builder read sets up (null when the document container was not found). */
    Builder builder;

    void read(RecordReader stream, PresentationModel model, ObjectFactory pictures) {
        Object docOffset = SheetFormatHelper.defaultAttrs == null ? null : SheetFormatHelper.defaultAttrs.get(1);
        if (!(docOffset instanceof Integer) || SheetFormatHelper.auxSheetCache == null) {
            return;
        }
        int[] header = new int[5];
        stream.seek(((Integer) docOffset).intValue());
        SheetFormatHelper.readBlockHeaderInto(stream, header);
        if (header[1] != 1000) {
            return;
        }
        IntList parts = new IntList();
        int end = header[3];
        int[] counts = new int[3];
        // masters first, then slides, then notes: a slide is laid out on its master
        for (int list : new int[]{1, 0, 2}) {
            stream.seek(((Integer) docOffset).intValue() + 8);
            while (stream.getPosition() + 8 <= end) {
                SheetFormatHelper.readBlockHeaderInto(stream, header);
                if (header[1] == 4080 && header[0] >> 4 == list) {
                    queuePages(stream, header[3], list, counts, parts);
                } else if (header[1] == 1001 && list == 1) {
                    // the DocumentAtom's slide size, in master units (576 an inch), as
                    // RecordEncoder.writePageSetup writes it: the page the slides are laid out on
                    model.setPageWidth(stream.readInt() * 125);
                    model.setPageHeight(stream.readInt() * 125);
                }
                stream.seek(header[3]);
            }
        }
        // the shapes' default style ids, as the .pptx importer sets them before it reads a page
        ObjectCache.getInstance().initMetrics(SheetFormatHelper.auxSheetCache.getParent().getEditor());
        SheetFormatHelper.createDocument(SheetFormatHelper.auxSheetCache, model);
        // the text the reader reads is the slides' text boxes' (ShapeRecordReader.readClientText):
        // it goes to the slide text document, where the shapes read it and ComposeRecordWriter
        // writes it from, not to the presentation's own text
        WPDocument document = (WPDocument) ShapeTextObject.getEditor2(SheetFormatHelper.protectedSheet, 14).getDocument();
        RtfBodyReader textReader = new RtfBodyReader(stream, 0, document, document.getAttributeStyleManager(),
                new HashMap<Integer, Integer>());
        // the document's text styles, the environment's (1010) TextMasterStyleAtoms (4003), which
        // a master's own override
        stream.seek(((Integer) docOffset).intValue() + 8);
        int environment = -1;
        while (environment < 0 && stream.getPosition() + 8 <= end) {
            SheetFormatHelper.readBlockHeaderInto(stream, header);
            environment = header[1] == 1010 ? header[3] : -1;
            if (environment < 0) {
                stream.seek(header[3]);
            }
        }
        while (stream.getPosition() + 8 <= environment) {
            SheetFormatHelper.readBlockHeaderInto(stream, header);
            if (header[1] == 4003) {
                textReader.readMasterStyle(header[0] >> 4, header[3]);
            }
            stream.seek(header[3]);
        }
        builder = new Builder(stream, model, pictures, parts, model, textReader);
        // A whole read (FileHelper.openFileDirectly's reader, PptImporter.compatMode set, as
        // WorkBookReader's recoverOnLoad loads every sheet at once) builds every page now: that
        // reader is disposed right after reading, with no part steps to follow (a new file's template).
        if (PptImporter.compatMode) {
            builder.build(parts.size() / 5);
            builder.target.refresh();
            builder.finish();
        }
    }

    /**
     * Queues the pages of one list: five entries a page (the list, the page container's offset,
     * the page's slot in its list, the slide id, the atom's flags).
     */
    private static void queuePages(RecordReader stream, int end, int list, int[] counts, IntList parts) {
        int[] header = new int[5];
        while (stream.getPosition() + 8 <= end) {
            SheetFormatHelper.readBlockHeaderInto(stream, header);
            if (header[1] == 1011) {
                int persistId = stream.readInt();
                int flags = stream.readInt();
                stream.skip(4);
                int slideId = stream.readInt();
                Object offset = SheetFormatHelper.defaultAttrs.get(persistId);
                if (offset instanceof Integer) {
                    parts.add(list);
                    parts.add(((Integer) offset).intValue());
                    // a slide's slot is its id less 256 and a master's its id less 0x80000000, as
                    // PptBinaryWriter numbers them; a notes page takes the next slot of its list
                    parts.add(list == 0 && slideId >= 256 ? slideId - 256
                            : list == 1 && slideId < 0 ? slideId & 0x7FFFFFFF : counts[list]++);
                    parts.add(slideId);
                    parts.add(flags);
                }
            }
            stream.seek(header[3]);
        }
    }

    void release() {
        builder = null;
    }

    /** Makes the queued pages, count at a time. */
    static class Builder {

        private final RecordReader stream;
        private final PresentationModel model;
        private final ObjectFactory pictures;
        private final RtfBodyReader textReader;
        /** The queued pages, five entries each (see queuePages). */
        IntList parts;
        /**
         * The model the pages are built into, refreshed once all are built (not the document:
         * SheetContext.refresh tears the document down).
         */
        PresentationModel target;
        /** The next part to build. */
        private int next;
        /** The masters built, whose shape ids finish applies. */
        private final List<Table> masters = new ArrayList<Table>();
        /** The document's text styles' sizes (RtfBodyReader.levelMap) and each master's, by its slot. */
        private final HashMap<Integer, IntList> documentStyles;
        private final HashMap<Integer, HashMap<Integer, IntList>> masterStyles = new HashMap<Integer, HashMap<Integer, IntList>>();

        Builder(RecordReader stream, PresentationModel model, ObjectFactory pictures, IntList parts,
                PresentationModel target, RtfBodyReader textReader) {
            this.stream = stream;
            this.model = model;
            this.pictures = pictures;
            this.parts = parts;
            this.target = target;
            this.textReader = textReader;
            this.documentStyles = textReader.levelMap;
        }

        boolean hasPending() {
            return next < parts.size() / 5;
        }

        /** Builds up to count more pages. */
        void build(int count) {
            for (int n = 0; n < count && hasPending(); n++, next++) {
                int list = parts.get(5 * next);
                int type = list == 1 ? 0 : list == 2 ? 5 : 4;
                Table page = SheetFormatHelper.createCellObject(SheetFormatHelper.auxSheetCache, model,
                        parts.get(5 * next + 2), type, false);
                if (list == 1) {
                    masters.add(page);
                    textReader.levelMap = documentStyles == null ? null : new HashMap<Integer, IntList>(documentStyles);
                    // its block of 18 style rows in store 50, as the .pptx importer places a master's
                    ((GroupShape) page).setStyleIndex((parts.get(5 * next + 2) + 1) * 18);
                }
                readDrawing(parts.get(5 * next + 1), page);
                if (list == 1) {
                    masterStyles.put(parts.get(5 * next + 2), textReader.levelMap);
                    writeMasterStyles(((GroupShape) page).getStyleIndex(), textReader.levelMap);
                }
                // the page's effects (its shapes' animation atoms) as its effect row, as the .pptx
                // importer files a slide's timing
                SheetFormatHelper.flushPendingCells(ObjectCache.getInstance(), page.getSheet());
                if (SheetFormatHelper.cellListX != null) {
                    page.setDefaultIndex(page.getSheet().setSingleRowObject(SheetFormatHelper.cellListX.toArray()));
                    SheetFormatHelper.cellListX = null;
                }
            }
        }

        /**
         * Puts a master's text style sizes into its style rows from base, where PptBinaryWriter
         * writes its TextMasterStyleAtoms from and its placeholders' paragraphs are based
         * (RtfBodyReader's styleBase): the centred title (type 6) at +0, the centred body's (5)
         * levels from +1, the title (0) at +9, the body's (1) levels from +10.
         */
        private void writeMasterStyles(int base, HashMap<Integer, IntList> sizes) {
            for (int[] type : new int[][] {{6, 0, 1}, {5, 1, 5}, {0, 9, 1}, {1, 10, 5}}) {
                IntList levels = sizes == null ? null : sizes.get(type[0]);
                for (int i = 0; levels != null && i < Math.min(type[2], levels.size()); i++) {
                    if (levels.get(i) > 0) {
                        emo.text.style2.AttributeArraySet row = new emo.text.style2.AttributeArraySet();
                        emo.wp.model.AttrStyleManager.setFontSize(row, levels.get(i));
                        SheetFormatHelper.setCellAttributes(SheetFormatHelper.protectedSheet, base + type[1] + i, row);
                    }
                }
            }
        }

        /** Reads the drawing (PPDrawing, 1036) of the page container at offset into the page. */
        private void readDrawing(int offset, Table page) {
            int[] header = new int[5];
            stream.seek(offset);
            SheetFormatHelper.readBlockHeaderInto(stream, header);
            int end = header[3];
            while (stream.getPosition() + 8 <= end) {
                SheetFormatHelper.readBlockHeaderInto(stream, header);
                if (header[1] == 1007 && page instanceof SlideLayout) {
                    // the SlideAtom's layout (its geom, then the 8 placeholder types), the slide's
                    // layout template as RecordEncoder.writeBorderStyle writes it back
                    SlideLayout2 layout = new SlideLayout2();
                    layout.setLayoutType(stream.readInt());
                    for (int i = 0; i < SlideLayout2.SLOT_COUNT; i++) {
                        layout.setCell(i, stream.readUByte());
                    }
                    page.setOwnerInfo(layout);
                    // then its master, masterIdRef: the master's id as queuePages slots it; the
                    // first master when none is, as the .pptx importer falls back
                    int slot = stream.readInt() & 0x7FFFFFFF;
                    GroupShape master = model.findMaster(slot);
                    // and its text the sizes of that master's text styles
                    if (masterStyles.containsKey(slot)) {
                        textReader.levelMap = masterStyles.get(slot);
                    }
                    ((SlideLayout) page).setSourceSlide(master != null ? master : model.getPage(0));
                }
                if (header[1] == 4003) {
                    // a master's text styles of one type (the record's instance)
                    textReader.readMasterStyle(header[0] >> 4, header[3]);
                }
                if (header[1] == 1036) {
                    pictures.readObject(page, false, textReader);
                    return;
                }
                stream.seek(header[3]);
            }
        }

        /** Applies the masters' shape ids (ObjectFactory.applyShapeIds) once every page is built. */
        void finish() {
            for (Table master : masters) {
                ObjectFactory.applyShapeIds(master, master.getTypeCode(), true);
            }
            // the slides in the slide list's order: their slots are their ids, which PptBinaryWriter
            // gives in the order the slides were made
            IntList order = new IntList();
            for (int i = 0; i < parts.size() / 5; i++) {
                if (parts.get(5 * i) == 0) {
                    order.add(parts.get(5 * i + 2));
                }
            }
            model.setPageOrder(order.toArray());
        }
    }
}
