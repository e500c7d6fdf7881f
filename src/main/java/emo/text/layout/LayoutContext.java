package emo.text.layout;

import emo.text.style2.AttrCache;

/**
 * What a layout or view pass runs in: the view it lays out for (type, what is shown), the
 * document's grid settings, the attribute cache of the view, the span that changed and the flags
 * of the pass. Like LayoutParams, the layout code reads and writes the fields directly; the
 * callers name the same groups under several names (view, viewAttrs, viewSettings, charAttrs are
 * one view; settings, docInfo, blockInfo, lastLayoutInfo one set of document settings; attrCache,
 * config, viewContext, viewMode one attribute cache), so those fields share one object.
 */
public class LayoutContext {

    /** The view laid out for. */
    public static class ViewSettings {
        /** 14 print/page view, 16 web view, 26 outline-like view, 1 normal (the codes the callers test). */
        public int viewType;
        public int viewMode;
        public int viewKind;
        public boolean formatted = true;
        public boolean formattedView = true;
        public boolean styled = true;
        public boolean showFormatting = true;
        public boolean hideBorders;
        public boolean hideCharBorders;
        public boolean outlineView;
        public boolean simple;

        void reset() {
            viewType = 0;
            viewMode = 0;
            viewKind = 0;
            formatted = formattedView = styled = showFormatting = true;
            hideBorders = hideCharBorders = outlineView = simple = false;
        }
    }

    /** The document's settings a pass reads (23 is the document type the grid rules leave out). */
    public static class DocSettings {
        public int docType;
        public int kind;
        public int blockType;
        public int contentType;
        public boolean gridEnabled;
        public boolean lineGrid;
        public boolean active;

        void reset() {
            docType = kind = blockType = contentType = 0;
            gridEnabled = lineGrid = active = false;
        }
    }

    /** Flags a nested layout saves and puts back. */
    public static class State {
        public boolean autoWrap;
        public boolean fixedHeight;
        public boolean skipMarks;
        public boolean forceFlag;
        public boolean expanding;

        void reset() {
            autoWrap = fixedHeight = skipMarks = forceFlag = expanding = false;
        }
    }

    public final ViewSettings view = new ViewSettings();
    public final ViewSettings viewAttrs = view;
    public final ViewSettings viewSettings = view;
    public final ViewSettings charAttrs = view;

    public final DocSettings settings = new DocSettings();
    public final DocSettings docInfo = settings;
    public final DocSettings blockInfo = settings;
    public final DocSettings lastLayoutInfo = settings;

    public final State state = new State();
    public final State autoExpand = state;

    public AttrCache attrCache = new AttrCache();
    public AttrCache config = attrCache;
    public AttrCache viewContext = attrCache;
    public AttrCache viewMode = attrCache;

    // the span that changed (offsets in the document)
    public long changeStart;
    public long changeEnd;

    // modes of the pass
    public int mode;
    public int layoutMode;
    public int layoutModeValue;
    public int layoutKind;
    public int lineMode;
    public int wrapMode;
    public int wordMode;
    public int hiddenTextMode;
    /** 0 first paragraph of the pass, 1 the last. */
    public int pass;
    public int style;
    /** The complex-text number of the document, handed to the width measurers. */
    public int complexTextNumber;
    public int textContext;
    public boolean sectionMode;
    public boolean revisionPass;

    // measures
    public float scale = 1f;
    public float zoom = 1f;
    /** Tab grid unit (the next tab stop is the next multiple above x). */
    public float unit = 36f;
    public float charWidth;
    public float defaultSpacing;
    public float indentOffset;
    public float leftIndent;
    public float margin;

    // what is shown
    public boolean showMarks;
    public boolean showHidden;
    public boolean showHiddenText;
    public boolean showHiddenMarks;
    public boolean showHiddenFlag;
    public boolean showTabLeaders;
    public boolean showAll;
    public boolean printHidden;
    public boolean notPrintView;
    public boolean needsRedraw;

    // layout rules
    public boolean adjustSpacing;
    public boolean autoSpacing;
    public boolean autoFit;
    public boolean fitWidth;
    public boolean forceWrap;
    public boolean wrapping;
    public boolean justifying;
    public boolean justifyFlag;
    public boolean stretching;
    public boolean distributeSpace;
    public boolean ignoreAlignment;
    public boolean lockedFlow;
    public boolean charSpacingControl;
    public boolean punctuationCompress;
    public boolean tabAtEdge;
    public boolean breakAtSoftMarks;
    public boolean softBreakEnds;
    public boolean keepOffsets;
    public boolean keepOrder;
    public boolean checkLayout;
    public boolean chinese;
    public boolean bidi;
    public boolean bidiEnabled;
    public boolean bidiLayout;
    public boolean hasBorder;
    public boolean hasShading;
    public boolean inTable;
    public boolean allowEdit;
    public boolean readOnlyLock;
    public boolean legacyMode;

    /** Puts the pass back to its start: no changed span, default modes and flags. */
    public void reset() {
        view.reset();
        settings.reset();
        state.reset();
        changeStart = changeEnd = 0;
        mode = layoutMode = layoutModeValue = layoutKind = lineMode = wrapMode = wordMode = 0;
        hiddenTextMode = pass = style = complexTextNumber = textContext = 0;
        sectionMode = revisionPass = false;
        scale = zoom = 1f;
        unit = 36f;
        charWidth = defaultSpacing = indentOffset = leftIndent = margin = 0f;
        showMarks = showHidden = showHiddenText = showHiddenMarks = showHiddenFlag = false;
        showTabLeaders = showAll = printHidden = notPrintView = needsRedraw = false;
        adjustSpacing = autoSpacing = autoFit = fitWidth = forceWrap = wrapping = false;
        justifying = justifyFlag = stretching = distributeSpace = ignoreAlignment = lockedFlow = false;
        charSpacingControl = punctuationCompress = tabAtEdge = breakAtSoftMarks = softBreakEnds = false;
        keepOffsets = keepOrder = checkLayout = chinese = bidi = bidiEnabled = bidiLayout = false;
        hasBorder = hasShading = inTable = allowEdit = readOnlyLock = legacyMode = false;
    }

    /** Forgets what the pass collected: the changed span. */
    public void clear() {
        changeStart = changeEnd = 0;
        revisionPass = false;
    }

    /** The table settings a grid-paper page sets (LineLayout.setupTableMetrics). */
    public static class TableParam {
        public float minWidth;
        public boolean wrap;
        public boolean autoFit;
        public boolean hidden;
        public boolean locked;
        public boolean dirty;
        public boolean fixed;
    }

    public final TableParam tableParam = new TableParam();
}
