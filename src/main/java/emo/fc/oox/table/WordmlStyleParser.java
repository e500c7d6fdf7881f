package emo.fc.oox.table;

import com.android.java.awt.Color;

import emo.common.constants.tables.ConstTables;
import emo.common.config.defaults.DefaultConsts;
import emo.fc.attr.AttributeSet2;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.attr.SheetFormatUtils;
import emo.fc.convert.AttributeValues;
import emo.fc.ole.EntryInfo;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.layout.CellStyle;
import emo.fc.layout.FieldCodes;
import app.strings.CellFormatUtil;
import app.strings.ColorResolver;
import app.strings.OOXReader;
import app.strings.Relationships;
import app.strings.ShapeStore;
import emo.fc.vml.ParseUtil;
import emo.fc.vml.RuleTable;
import emo.print.PageSetup;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.ClipSupport;
import emo.text.style2.AttributeArraySet;
import emo.unit.UnitUtil;
import emo.wp.border.BorderShadingUtil;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.funcs.bullet.ParaFormat;
import emo.wp.funcs.pagenum.PageNumberSetting;
import emo.wp.funcs.zoom.ZoomValue;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * All parse methods share props and tmpProps and none is synchronized, so two overlapping calls on
 * different threads would mix their values in the same accumulator.
 */
public class WordmlStyleParser {
	
	/**
	 * Set by parseRunProps when a fitText element has a non-zero id and a positive val; nothing in
	 * this class clears it again.
	 */
	protected boolean fitTextSet;
	
	/**
	 * Id of the last fitText element whose id attribute is non-empty; it is stored even when it
	 * parses to 0, and in that case no width is set.
	 */
	protected int fitTextId;
	
	/**
	 * Turned on by every revisionIds call, whether or not the element carried a date attribute.
	 */
	protected boolean hasRevisionDate;
	
	/**
	 * Set by parseSettings when enforced document protection has edit "forms"; parseSectionProps
	 * reads it to mark each section protected, so settings have to be parsed before sections for
	 * it to apply.
	 */
	protected boolean formsProtected;
	
	/**
	 * Set when a section's formProt val parses to 0 while forms protection is on; that section is
	 * then written with setSectionProtected(false).
	 */
	protected boolean formProtectOn;
	
	/**
	 * parseSectionProps first stores the pgMar right margin here in points and then overwrites it
	 * with revisionCommentWidth of the finished section, so after that call it holds the latter
	 * value.
	 */
	protected float marginRight;
	
	/**
	 * One String[3] per section at index sectionCount - 1, filled by addPartRef: slot 0 for type
	 * "even", slot 2 for "first", slot 1 for anything else. Sections without a usable reference
	 * leave null entries behind setSize.
	 */
	protected Vector<String[]> headerParts;
	
    /**
     * Same layout as headerParts, filled from footerReference elements.
     */
    protected Vector<String[]> footerParts;
    
    /**
     * Maps the numId string of a numPr to a list id; while it is null, parseFrameOrPara skips
     * numPr elements entirely.
     */
    protected Hashtable<String,Integer> numberingIds;
    
    /**
     * Flags per list id referenced by a paragraph, plus the list's base object id when that is
     * above -1; the array must be long enough to be indexed by every id numberingIds yields and by
     * every base id.
     */
    protected boolean[] numIdUsed;
    
    /** Slot of each style by the hash of its styleId (the style table's index). */
    protected AttrSet styleIndexMap = new AttrSet(12);

    /**
     * Levels of the numbering that name a paragraph style (pStyle) before the styles are read: the
     * hash of the styleId -> {list row, level}; the level record gets the style's slot once it is
     * known.
     */
    protected AttrSet pendingStyleRefs;

    /** Font size of the style in slot 0 (the default paragraph style). */
    protected float defaultFontSize;

    /** Set when the font table added a font the document did not know yet. */
    protected boolean fontsAdded;

    /** A field character waits for the next run: that run's block gets the in-field flags. */
    protected boolean fieldCharPending;
    
    /**
     * Border sets by divId value, each heading a chain walked with next(); it has to be non-null
     * before a paragraph with a divId child is parsed.
     */
    protected HashMap<String,BorderSet> divisions;
    
    /**
     * Set to true at the start of each parseSectionProps call.
     */
    protected boolean inSection;
    
    /**
     * Counts parseSectionProps calls; it is raised before the children are read, so the first
     * section passes index 1 to addPartRef.
     */
    protected int sectionCount;
    
    /** Highest style slot in use plus one (BodyImporter raises it as each style gets its slot). */
    protected int listSize;
    
    /**
     * When true, parseRunProps appends each ascii, eastAsia and complex-script font name it
     * resolves, direct or through the theme, to fontNames unless it is already listed.
     */
    protected boolean trackFonts;
    
    /**
     * Compatibility bits in 17 bytes, written by parseCompatFlags; several options set the same
     * bit in the byte pairs 0 and 2 or 1 and 3.
     */
    protected byte[] compatFlags = new byte[17];
    
    /**
     * Receives each section's attributes from parseSectionProps, replacing those of the previous
     * section, and is then passed to revisionCommentWidth.
     */
    protected AttributeArraySet defaultSection = new AttributeArraySet(DefaultConsts.EMPTY);
    
    /**
     * Stays 0 until parseSettings sees gutterAtTop, then 1; parseSectionProps hands it to
     * computeAverageSpacing for equal-width columns, so settings must be read first for it to
     * count.
     */
    private byte gutterAtTop = 0;
    
    /**
     * Base character pitch in points to which a docGrid charSpace value, divided by 4096, is
     * added.
     */
    protected float defaultCharSpace = 10.5F;
    
    /**
     * Style slots met in pStyle and rStyle elements, each added once, in the order first seen.
     */
    protected IntList usedStyles = new IntList();
    
    /**
     * CellStyle frames of paragraph styles keyed by the hash of the style id; parseFrameOrPara
     * reads the "Normal" entry and pStyle entries and works on copies, so the stored frames stay
     * as they are.
     */
    protected AttrSet paraStylesByHash = new AttrSet(12);
    
    /**
     * Style entries by slot; parseFrameOrPara reads only slots 0 to listSize - 1 and uses an
     * entry's format to get that style's special indent type and value.
     */
    protected AttrSet paraStyleList = new AttrSet(12);
    
    /**
     * Font names gathered while trackFonts is on, without duplicates.
     */
    protected Vector<String> fontNames = new Vector<>();
    
    /**
     * Shared accumulator for the paragraph, run or section being parsed; on normal completion
     * parseFrameOrPara and parseRunProps outside styles, and parseSectionProps, take toArray()
     * into their target and then clear it, so the next parse starts empty.
     */
    protected AttributeSet2 props = new AttributeSet2();
    
    /**
     * Scratch set for one border or shading record; each builder clears it after taking toArray().
     */
    private AttributeSet2 tmpProps;
    
    /**
     * Source of list definitions: getCellObjectForFC(52, listId) yields the ParaFormat whose
     * object id is the list's base id.
     */
    private AuxSheet cellLookup;
    
    /**
     * Style and section helper used for based styles, revisions, margins, paper size and a
     * paragraph style's special indent.
     */
    protected AttrStyleManager attrStyles;
    
    /**
     * Interns the old attribute arrays of revised paragraphs and runs as shared cells.
     */
    protected SheetData2 attrFactory;
    
    /**
     * Document whose revision tracker and list formats the parsers consult and whose attribute
     * pools decode attribute sets.
     */
    private WPDocument document;
    
    /**
     * Package that header and footer part paths are resolved against; it also supplies the colour
     * and shape stores.
     */
    private OOXReader ooxPackage;
    
    /**
     * Colour map loaded from clrSchemeMapping in settings and asked for the theme colours of run
     * color elements.
     */
    private ColorResolver colorSchemeMapping;
    
    /**
     * Theme font source: parseSettings loads its font languages and parseRunProps turns theme font
     * names into font names through it.
     */
    private ShapeStore themeFontMapper;
    
    /**
     * Relationships of the part being read; addPartRef maps header and footer ids to their targets
     * through it.
     */
    private Relationships relations;
    
    /**
     * Attribute set that the rPr found inside a paragraph's properties is written to.
     */
    protected AttributeArraySet rootText;
    
    /**
     * Copies the collaborators out of the importer; colorSchemeMapping and themeFontMapper are
     * taken from ooxPackage, so owner has to be read first, and props is bound to the document,
     * the attribute context and the main sheet's id before any parse call uses it.
     */
    public WordmlStyleParser(BodyImporter paHandler) {
		props.init(paHandler.document, paHandler.attrContext, paHandler.mainSheet.getID(), 0);
		tmpProps = new AttributeSet2();
		cellLookup = paHandler.cellSink;
		attrStyles = paHandler.styleManager;
		attrFactory = paHandler.attrContext;
		document = paHandler.document;
		ooxPackage = paHandler.owner;
		colorSchemeMapping = ooxPackage.getStyleStore();
		themeFontMapper = ooxPackage.getShapeStore();
		relations = paHandler.relations;
		rootText = paHandler.blockBuilder.rootText;
	}
    
    // the cases are hash codes of the number format names
    private byte toNumFormat(String paFormatName, boolean paIsFoot) {
        // Maps a number-format name to a format code through the name's hash code, so two names
        // with the same hash get the same code. A name that matches no case gets 2 for endnotes
        // and 0 for footnotes, while one listed case yields 0 for both kinds.
        int result = 0;
        switch (paFormatName.hashCode()) {
            case -1989709954: {
                result = 39;
                break;
            }
            case -1872980954: {
                result = 14;
                break;
            }
            case -1760531330: {
                result = 30;
                break;
            }
            case -1715336745: {
                result = 28;
                break;
            }
            case -1675993477: {
                result = 1;
                break;
            }
            case -1175046521: {
                result = 4;
                break;
            }
            case -596973720: {
                result = 3;
                break;
            }
            case -373273020: {
                result = 38;
                break;
            }
            case -202699035: {
                result = 31;
                break;
            }
            case 745998442: {
                result = 9;
                break;
            }
            case 937352782: {
                result = 29;
                break;
            }
            case 1214852988: {
                result = 2;
                break;
            }
            case 1542263633: {
                break;
            }
            default: {
                if (paIsFoot) {
                    break;
                }
                result = 2;
                break;
            }
        }
        return (byte)result;
    }
    
    /**
     * Returns getFloatRatio() times getSizeRatio() plus twice getAbsWidth(), or 0 when that sum is
     * not positive; parseFrameOrPara multiplies a special indent given in characters by it. For
     * example a float ratio 0.5, size ratio 10 and absolute width 1 give 5 + 2 = 7.
     */
    private float borderExtent(AttributeSet2 paBorderProps) {
		float res = paBorderProps.getFloatRatio() * paBorderProps.getSizeRatio() + paBorderProps.getAbsWidth() * 2.0f;
		if ( res > 0.0f ) {
			return res;
		}
		return 0.0f;
	}
    
    /**
     * Width of the revision comment area in pixels: 176.5 without section attributes; otherwise
     * the section's paper width in pixels, halved for multi-page types 3 and 4 and for type 2 when
     * getMarginDirection returns 0, is scaled by the tracker's width percentage p as (width +
     * width * p - right margin) * p, and raised to at least 80.
     */
    private float revisionCommentWidth(AttributeArraySet pAttrs) {
		float result = 0.0f;
		if (pAttrs == null) {
			result = 176.5f;
		} else {
			byte multiType = (byte) attrStyles.getMultiPageType(document);
			short[] margins = attrStyles.getSectionMargin(pAttrs);
			short[] paper = attrStyles.getSectionPaper(pAttrs);
			int margin = attrStyles.getMarginDirection(margins);
			float pixel = attrStyles.getPaperWidth(paper) * UnitUtil.pixelScale;
			switch (multiType) {
				case 2:{
					if (margin == 0) {
						pixel /= 2;
					}
					break;
				}
				case 3:
				case 4:{
					pixel /= 2;
					break;
				}
				default:
					break;
			}
			float right = attrStyles.getRightMargin(margins) * UnitUtil.pixelScale;
			float percent = document.getTracker().getRevisionCommentWidth() / 100.0f;
			// Example: width 800 px, right margin 100 px and a tracker percentage of 25 give p =
			// 0.25 and (800 + 200 - 100) * 0.25 = 225; with width 200 the result 37.5 is raised to
			// 80.
			result = pixel + pixel * percent - right;
			result = result * percent;
			result = Math.max(result, 80);
		}
		return result;
	}
    
    /**
     * Records a header or footer part for section paIndex, counted from 1, and returns the vector
     * the caller must keep, which is a new one when paRefs was null. The rel id is looked up,
     * prefixed with the package base path plus "word/", and recorded only when the package can
     * open that path; on any failure the input vector comes back unchanged.
     */
    private Vector<String[]> addPartRef(Vector<String[]> paRefs, String types, String paRelId, int paIndex) {
        if (relations == null || !relations.hasRelations()) {
            return paRefs;
        }
        String s = this.relations.getTargetById(paRelId);
        if (s == null) {
            return paRefs;
        }
        s = this.ooxPackage.getBasePath(true) + "word/" + s;
        if (!this.ooxPackage.canOpen(s)) {
            return paRefs;
        }
        if (paRefs == null) {
            paRefs = new Vector<String[]>();
        }
        // Grows the vector so that index paIndex - 1 exists; new positions stay null until a
        // reference fills them. Example: an empty vector and paIndex 2 become size 2, and position
        // 1 gets a new String[3].
        if (paRefs.size() < paIndex) {
            paRefs.setSize(paIndex);
        }
        String[] array = paRefs.get(paIndex - 1);
        if (array == null) {
            array = new String[3];
            paRefs.set(paIndex - 1, array);
        }
        // Type "even" goes to slot 0, "first" to slot 2, and "default" or a missing type to slot
        // 1; a later reference of the same type for the same section replaces the earlier path.
        int n = 1;
        if ("even".equalsIgnoreCase(types)) {
            n = 0;
        } else if ("first".equalsIgnoreCase(types)) {
            n = 2;
        }
        array[n] = s;
        return paRefs;
    }
    
    /**
     * Reads top, left, bottom, right and Between children into border records on paTarget through
     * setTabsData, setFooterData, setHeaderData, setNotesData and setListData, while
     * parseBorderAttrs writes each side's space into paTable by side index 0 to 4. Between is read
     * only for source 0, the paragraph pBdr; pgBorders passes source 1. Names are matched without
     * case.
     */
    private void parseBorders(Element paBorders, AttributeSet2 paTarget, AttributeSet2 paTable, int paSource) {
        List list = paBorders.content();
        if (list != null) {
            for (int i = 0, size = list.size(); i < size; ++i) {
                Node node = (Node)list.get(i);
                if (node.getNodeType() == 1) {
                    String s = node.getName();
                    Element element = (Element)node;
                    if ("top".equalsIgnoreCase(s)) {
                        if (paSource == 0) {
                            paTarget.setTabsData(this.parseBorderAttrs(element, paTable, 0));
                        }
                        else {
                            paTarget.setTabsData(this.parseBorderAttrs(element, paTable, 0));
                        }
                    }
                    else if ("left".equalsIgnoreCase(s)) {
                        if (paSource == 0) {
                            paTarget.setFooterData(this.parseBorderAttrs(element, paTable, 1));
                        }
                        else {
                            paTarget.setFooterData(this.parseBorderAttrs(element, paTable, 1));
                        }
                    }
                    else if ("bottom".equalsIgnoreCase(s)) {
                        if (paSource == 0) {
                            paTarget.setHeaderData(this.parseBorderAttrs(element, paTable, 2));
                        }
                        else {
                            paTarget.setHeaderData(this.parseBorderAttrs(element, paTable, 2));
                        }
                    }
                    else if ("right".equalsIgnoreCase(s)) {
                        if (paSource == 0) {
                            paTarget.setNotesData(this.parseBorderAttrs(element, paTable, 3));
                        }
                        else {
                            paTarget.setNotesData(this.parseBorderAttrs(element, paTable, 3));
                        }
                    }
                    else if ("Between".equalsIgnoreCase(s)) {
                        if (paSource == 0) {
                            paTarget.setListData(this.parseBorderAttrs(element, paTable, 4));
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Rebuilds the attributes a paragraph had before a tracked change from the pPr inside
     * pPrChange and stores them on paPara only when they differ from its current attributes. The
     * nested parseFrameOrPara runs with inStyle false, so it flushes props into paraStyle and
     * clears it; this works because the caller has already flushed and cleared its own values.
     */
    private void parseParaRevision(Element paParaRPr, AttributeArraySet paPara) {
        AttributeArraySet paraStyle = new AttributeArraySet(DefaultConsts.EMPTY);
        // Revision ids of type 17 are taken from the change element's author and date before the
        // comparison is made.
        int[] ids = this.revisionIds(paParaRPr, 17, paPara);
        List list = paParaRPr.content();
        if (list != null) {
            for (int i = 0, size = list.size(); i < size; ++i) {
                Node node = (Node)list.get(i);
                if (node.getNodeType() == 1) {
                    Element element = (Element)node;
                    if ("pPr".equalsIgnoreCase(element.getName())) { 
                    	parseFrameOrPara(element, paraStyle, null, false, false);
                    }
                }
            }
            // When the old attributes have no value for -307, base style 0 is set on them before
            // the comparison.
            if (!ClipSupport.hasAttributeValue(paraStyle, -307, document)) {
                attrStyles.setBasedStyle(paraStyle, 0);
            }
            short[] oldParas = paPara.getAttributes(document);
            short[] newParas = paraStyle.getAttributes(document);
            // A non-empty difference interns the old array as a cell of type 268435469, stores it
            // on the paragraph under key 16362 and attaches the revision ids; an unchanged
            // paragraph gets neither.
            if (AttrStyleHelper.diffAttrs(oldParas, newParas, document).getCount() != 0) {
                AttrStyleHelper.addAttribute(paPara, 16362, attrFactory.internCell(newParas, 268435469));
                attrStyles.setRevision(paPara, ids);
            }
        }
    }
    
    /**
     * Reads footnotePr (paIsFoot true) or endnotePr children into props of the section being
     * parsed; the same element reaches a different setter for each note kind. numStart falls back
     * to 1; numRestart eachSect gives code 1 for both kinds and eachPage code 2 for footnotes
     * only; pos beneathText sets anchor code 1 for footnotes only; other values change nothing.
     */
    private void parseNoteProps(Element paNoteProps, boolean paIsFoot) {
        List list = paNoteProps.content();
        if (list != null && list.size() > 0) {
            for (int i = 0, size = list.size(); i < size; ++i) {
                Node node = (Node)list.get(i);
                if (node.getNodeType() == 1) {
                    String s = node.getName();
                    Element element = (Element)node;
                    if ("numFmt".equalsIgnoreCase(s)) {
                        String attributeValue = element.attributeValue("val");
                        if (attributeValue != null) {
                            byte numFormat = this.toNumFormat(attributeValue, paIsFoot);
                            if (paIsFoot) {
                                this.props.setTabStop(numFormat);
                            }
                            else {
                                this.props.setEndnoteFormat(numFormat);
                            }
                        }
                    }
                    else if ("numStart".equalsIgnoreCase(s)) {
                        String attributeValue2 = element.attributeValue("val");
                        if (attributeValue2 != null) {
                            int start = NumberParser.parse(attributeValue2, 1);
                            if (paIsFoot) {
                                this.props.setSpanCode(start);
                            }
                            else {
                                this.props.setPageCode(start);
                            }
                        }
                    }
                    else if ("numRestart".equalsIgnoreCase(s)) {
                        String attributeValue3 = element.attributeValue("val");
                        if (attributeValue3 != null) {
                            if ("eachSect".equalsIgnoreCase(attributeValue3)) {
                                if (paIsFoot) {
                                    this.props.setCellCode(1);
                                }
                                else {
                                    this.props.setVAlignCode(1);
                                }
                            }
                            else if ("eachPage".equalsIgnoreCase(attributeValue3) && paIsFoot) {
                                this.props.setCellCode(2);
                            }
                        }
                    }
                    else if ("pos".equalsIgnoreCase(s)) {
                        String attributeValue4 = element.attributeValue("val");
                        if (attributeValue4 != null && "beneathText".equalsIgnoreCase(attributeValue4) && paIsFoot) {
                            this.props.setAnchorCode(1);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Builds one shading record in tmpProps: the pattern code from val (0 when val is missing),
     * color through setEmphasisColor and fill through setShadowColor. Source 0, a run shd, stores
     * it with setGroupData and source 1, a paragraph shd, with setTableData; any other source
     * builds the record and drops it, and tmpProps is cleared in every case.
     */
    private void parseShading(Element paShading, AttributeSet2 paTarget, int paSource) {
        String attributeValue = paShading.attributeValue("val");
        int pattern;
        if (attributeValue != null) {
            pattern = this.parsePattern(attributeValue);
        }
        else {
            pattern = 0;
        }
        this.tmpProps.setListId(pattern);
        Color color = CellFormatUtil.parseColor(paShading.attributeValue("color"));
        this.tmpProps.setEmphasisColor(color);
        Color color2 = CellFormatUtil.parseColor(paShading.attributeValue("fill"));
        this.tmpProps.setShadowColor(color2);
        if (paSource == 0) {
            paTarget.setGroupData(this.tmpProps.toArray());
        }
        else if (paSource == 1) {
            paTarget.setTableData(this.tmpProps.toArray());
        }
        this.tmpProps.clear();
    }
    
    /**
     * Run counterpart of parseParaRevision: the rPr inside rPrChange is parsed into a fresh set
     * with inStyle false and, when it differs from paChars's current attributes, is interned as a
     * cell of type 268435470, stored under key 16362 and linked to revision ids of type 12.
     * Without an rPr child the old set stays empty, so any current run attribute counts as a
     * difference.
     */
    private void parseRunRevision(Element paRun, AttributeArraySet paChars) {
        List list = paRun.content();
        AttributeArraySet charStyle = new AttributeArraySet(DefaultConsts.EMPTY);
        int[] ids = this.revisionIds(paRun, 12, paChars);
        if (list != null) {
            for (int i = 0, size = list.size(); i < size; ++i) {
                Node node = (Node)list.get(i);
                if (node.getNodeType() == 1) {
                    Element element = (Element)node;
                    if ("rPr".equalsIgnoreCase(element.getName())) {
                        this.parseRunProps(element, charStyle, false);
                    }
                }
            }
        }
        short[] oldChars = paChars.getAttributes(document);
        short[] newChars = charStyle.getAttributes(document);
        if (AttrStyleHelper.diffAttrs(oldChars, newChars, document).getCount() != 0) {
            AttrStyleHelper.addAttribute(paChars, 16362, attrFactory.internCell(newChars, 268435470));
            attrStyles.setRevision(paChars, ids);
        }
    }
    
    /**
     * Sets endnote position 0 on paTarget when the settings endnotePr has a pos child with val
     * sectEnd; any other pos value leaves paTarget untouched.
     */
    private void parseSectEndPos(Element paSectEndPos, AttributeSet2 paTarget) {
        List list = paSectEndPos.content();
        if (list != null && list.size() > 0) {
            for (int i = 0, size = list.size(); i < size; ++i) {
                Node node = (Node)list.get(i);
                if (node.getNodeType() == 1) {
                    String s = node.getName();
                    Element element = (Element)node;
                    if ("pos".equalsIgnoreCase(s)) {
                        if ("sectEnd".equalsIgnoreCase(element.attributeValue("val"))) {
                            paTarget.setEndnotePosition(0);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Turns a pgNumType fmt name into a format string: its index in
     * ConstTables.PAGE_NUMBER_FORMATS selects the FieldCodes.NAMES entry at the same index,
     * prefixed with a space, and a name not in the table (index -1) uses entry 0.
     */
    private String fontNameOf(String paName) {
        int indexOfString = AttributeValues.indexOfString(ConstTables.PAGE_NUMBER_FORMATS, paName);
        if (indexOfString == -1) {
            indexOfString = 0;
        }
        return " " + FieldCodes.NAMES[indexOfString];
    }
    
    /**
     * Folds the compat element's children into compatFlags and, for some options, into boolean
     * setters on paTarget. Before reading, bits 0xF0 of bytes 1 and 3 and bit 0x10 of byte 4 are
     * set as defaults; a few options clear one of those bits, for example doNotExpandShiftReturn
     * ANDs with 223 and turns 0xF0 into 0xD0, while the rest set bits. Bits are only OR-ed or
     * AND-ed in, so a second call builds on the first call's result.
     */
    private void parseCompatFlags(Element paCompat, AttributeSet2 paTarget) {
        List list = paCompat.content();
        this.compatFlags[1] |= (byte)240;
        this.compatFlags[3] |= (byte)240;
        this.compatFlags[4] |= (byte)16;
        if (list != null) {
            for (int i = 0, size = list.size(); i < size; ++i) {
                // Children are matched by name only; a name not listed, useFELayout included,
                // changes nothing.
                String name = ((Node)list.get(i)).getName();
                if ("spaceForUL".equalsIgnoreCase(name)) {
                    this.compatFlags[4] &= (byte)239;
                }
                else if ("adjustLineHeightInTable".equalsIgnoreCase(name)) {
                    this.compatFlags[9] |= 0x8;
                    paTarget.setAdjustLineHeightInTable(true);
                }
                else if ("alignTablesRowByRow".equalsIgnoreCase(name)) {
                    this.compatFlags[9] |= 0x40;
                    paTarget.setAlignTablesRowByRow(true);
                }
                else if ("allowSpaceOfSameStyleInTable".equalsIgnoreCase(name)) {
                    this.compatFlags[15] |= 0x1;
                }
                else if ("layoutTableRowsApart".equalsIgnoreCase(name)) {
                    this.compatFlags[10] |= 0x1;
                }
                else if ("growAutofit".equalsIgnoreCase(name)) {
                    this.compatFlags[11] |= 0x2;
                }
                else if ("autoSpaceLikeWord95".equalsIgnoreCase(name)) {
                    this.compatFlags[9] |= 0x20;
                }
                else if ("balanceSingleByteDoubleByteWidth".equalsIgnoreCase(name)) {
                    // AND with (byte)127 keeps every bit but 0x80, so this option clears the top
                    // default bit in bytes 1 and 3: 0xF0 becomes 0x70.
                    this.compatFlags[1] &= (byte)127;
                    this.compatFlags[3] &= (byte)127;
                    paTarget.setBalanceCharWidth(true);
                }
                else if ("useSingleBorderforContiguousCells".equalsIgnoreCase(name)) {
                    this.compatFlags[1] |= 0x1;
                    this.compatFlags[3] |= 0x1;
                }
                else if ("doNotLeaveBackslashAlone".equalsIgnoreCase(name)) {
                    this.compatFlags[1] &= (byte)239;
                    this.compatFlags[3] &= (byte)239;
                }
                else if ("wpJustification".equalsIgnoreCase(name)) {
                    this.compatFlags[5] |= 0x40;
                }
                else if ("noTabHangInd".equalsIgnoreCase(name)) {
                    // Options kept in two bytes, here 0 and 2, set the same bit in both copies.
                    final byte[] compatFlags = this.compatFlags;
                    final int n = 0;
                    compatFlags[n] |= 0x1;
                    final byte[] compatFlags2 = this.compatFlags;
                    final int n2 = 2;
                    compatFlags2[n2] |= 0x1;
                    paTarget.setNoTabForIndent(true);
                }
                else if ("noSpaceRaiseLower".equalsIgnoreCase(name)) {
                    final byte[] compatFlags3 = this.compatFlags;
                    final int n3 = 0;
                    compatFlags3[n3] |= 0x2;
                    final byte[] compatFlags4 = this.compatFlags;
                    final int n4 = 2;
                    compatFlags4[n4] |= 0x2;
                }
                else if ("noLeading".equalsIgnoreCase(name)) {
                    this.compatFlags[4] |= 0x8;
                }
                else if ("doNotWrapTextWithPunct".equalsIgnoreCase(name)) {
                    final byte[] compatFlags5 = this.compatFlags;
                    final int n5 = 10;
                    compatFlags5[n5] |= 0x40;
                }
                else if ("doNotAutofitConstrainedTables".equalsIgnoreCase(name)) {
                    this.compatFlags[15] |= 0x2;
                }
                else if ("noColumnBalance".equalsIgnoreCase(name)) {
                    final byte[] compatFlags6 = this.compatFlags;
                    final int n6 = 0;
                    compatFlags6[n6] |= 0x20;
                    final byte[] compatFlags7 = this.compatFlags;
                    final int n7 = 2;
                    compatFlags7[n7] |= 0x20;
                }
                else if ("doNotBreakConstrainedForcedTable".equalsIgnoreCase(name)) {
                    this.compatFlags[15] |= 0x4;
                }
                else if ("doNotBreakWrappedTables".equalsIgnoreCase(name)) {
                    this.compatFlags[10] |= 0x4;
                    paTarget.setNoBreakWrappedTables(true);
                }
                else if ("noExtraLineSpacing".equalsIgnoreCase(name)) {
                    this.compatFlags[5] |= 0x8;
                }
                else if ("doNotExpandShiftReturn".equalsIgnoreCase(name)) {
                    this.compatFlags[1] &= (byte)223;
                    this.compatFlags[3] &= (byte)223;
                    paTarget.setNoExpandShiftReturn(true);
                }
                else if ("doNotSnapToGridInCell".equalsIgnoreCase(name)) {
                    this.compatFlags[10] |= 0x8;
                }
                else if ("doNotUseEastAsianBreakRules".equalsIgnoreCase(name)) {
                    this.compatFlags[10] |= 0x80;
                }
                else if ("doNotUseIndentAsNumberingTabStop".equalsIgnoreCase(name)) {
                    this.compatFlags[15] |= 0x8;
                }
                else if ("doNotUseHTMLParagraphAutoSpacing".equalsIgnoreCase(name)) {
                    this.compatFlags[9] |= 0x4;
                    paTarget.setNoHtmlParagraphAutoSpacing(true);
                }
                else if ("displayHangulFixedWidth".equalsIgnoreCase(name)) {
                    this.compatFlags[15] |= 0x10;
                }
                else if ("doNotVertAlignInTxbx".equalsIgnoreCase(name)) {
                    this.compatFlags[15] |= 0x20;
                }
                else if ("doNotVertAlignCellWithSp".equalsIgnoreCase(name)) {
                    this.compatFlags[15] |= 0x40;
                }
                else if ("ulTrailSpace".equalsIgnoreCase(name)) {
                    this.compatFlags[1] &= (byte)191;
                    this.compatFlags[3] &= (byte)191;
                    paTarget.setUnderlineTrailingSpaces(true);
                }
                else if ("spacingInWholePoints".equalsIgnoreCase(name)) {
                    this.compatFlags[4] |= 0x2;
                }
                else if ("forgetLastTabAlignment".equalsIgnoreCase(name)) {
                    this.compatFlags[9] |= 0x10;
                }
                else if ("shapeLayoutLikeWW8".equalsIgnoreCase(name)) {
                    this.compatFlags[9] |= 0x1;
                }
                else if ("footnoteLayoutLikeWW8".equalsIgnoreCase(name)) {
                    this.compatFlags[9] |= 0x2;
                }
                else if ("layoutRawTableWidth".equalsIgnoreCase(name)) {
                    this.compatFlags[9] |= 0x80;
                }
                else if ("printBodyTextBeforeHeader".equalsIgnoreCase(name)) {
                    this.compatFlags[4] |= 0x4;
                }
                else if ("printColBlack".equalsIgnoreCase(name)) {
                    final byte[] compatFlags8 = this.compatFlags;
                    final int n8 = 0;
                    compatFlags8[n8] |= 0x10;
                    final byte[] compatFlags9 = this.compatFlags;
                    final int n9 = 2;
                    compatFlags9[n9] |= 0x10;
                }
                else if ("selectFldWithFirstOrLastChar".equalsIgnoreCase(name)) {
                    this.compatFlags[10] |= 0x10;
                }
                else if ("showBreaksInFrames".equalsIgnoreCase(name)) {
                    final byte[] compatFlags10 = this.compatFlags;
                    final int n10 = 1;
                    compatFlags10[n10] |= 0x4;
                    final byte[] compatFlags11 = this.compatFlags;
                    final int n11 = 3;
                    compatFlags11[n11] |= 0x4;
                }
                else if ("splitPgBreakAndParaMark".equalsIgnoreCase(name)) {
                    this.compatFlags[15] |= 0x80;
                }
                else if ("subFontBySize".equalsIgnoreCase(name)) {
                    final byte[] compatFlags12 = this.compatFlags;
                    final int n12 = 5;
                    compatFlags12[n12] |= 0x1;
                }
                else if ("suppressBottomSpacing".equalsIgnoreCase(name)) {
                    final byte[] compatFlags13 = this.compatFlags;
                    final int n13 = 5;
                    compatFlags13[n13] |= 0x10;
                }
                else if ("suppressTopSpacing".equalsIgnoreCase(name)) {
                    final byte[] compatFlags14 = this.compatFlags;
                    final int n14 = 0;
                    compatFlags14[n14] |= 0x80;
                    final byte[] compatFlags15 = this.compatFlags;
                    final int n15 = 2;
                    compatFlags15[n15] |= 0x80;
                }
                else if ("suppressSpacingAtTopOfPage".equalsIgnoreCase(name)) {
                    this.compatFlags[4] |= 0x1;
                }
                else if ("suppressTopSpacingWP".equalsIgnoreCase(name)) {
                    this.compatFlags[4] |= 0x40;
                }
                else if ("suppressSpBfAfterPgBrk".equalsIgnoreCase(name)) {
                    final byte[] compatFlags16 = this.compatFlags;
                    final int n16 = 0;
                    compatFlags16[n16] |= 0x4;
                    final byte[] compatFlags17 = this.compatFlags;
                    final int n17 = 2;
                    compatFlags17[n17] |= 0x4;
                }
                else if ("swapBordersFacingPages".equalsIgnoreCase(name)) {
                    final byte[] compatFlags18 = this.compatFlags;
                    final int n18 = 1;
                    compatFlags18[n18] |= 0x8;
                    final byte[] compatFlags19 = this.compatFlags;
                    final int n19 = 3;
                    compatFlags19[n19] |= 0x8;
                }
                else if ("convMailMergeEsc".equalsIgnoreCase(name)) {
                    final byte[] compatFlags20 = this.compatFlags;
                    final int n20 = 0;
                    compatFlags20[n20] |= 0x40;
                    final byte[] compatFlags21 = this.compatFlags;
                    final int n21 = 2;
                    compatFlags21[n21] |= 0x40;
                }
                else if ("truncateFontHeightsLikeWP6".equalsIgnoreCase(name)) {
                    this.compatFlags[4] |= 0x80;
                }
                else if ("underlineTabInNumList".equalsIgnoreCase(name)) {
                    final byte[] compatFlags22 = this.compatFlags;
                    final int n22 = 16;
                    compatFlags22[n22] |= 0x1;
                }
                else if ("cachedColBalance".equalsIgnoreCase(name)) {
                    final byte[] compatFlags23 = this.compatFlags;
                    final int n23 = 16;
                    compatFlags23[n23] |= 0x2;
                }
                else if ("mwSmallCaps".equalsIgnoreCase(name)) {
                    this.compatFlags[4] |= 0x20;
                }
                else if ("applyBreakingRules".equalsIgnoreCase(name)) {
                    this.compatFlags[10] |= 0x20;
                }
                else if ("useNormalStyleForList".equalsIgnoreCase(name)) {
                    this.compatFlags[16] |= 0x4;
                }
                else if ("usePrinterMetrics".equalsIgnoreCase(name)) {
                    this.compatFlags[5] |= 0x80;
                }
                else if ("useWord2002TableStyleRules".equalsIgnoreCase(name)) {
                    this.compatFlags[11] |= 0x1;
                }
                else if ("useAltKinsokuLineBreakRules".equalsIgnoreCase(name)) {
                    this.compatFlags[16] |= 0x8;
                }
                else if ("doNotSuppressIndentation".equalsIgnoreCase(name)) {
                    this.compatFlags[16] |= 0x10;
                }
                else if ("useAnsiKerningPairs".equalsIgnoreCase(name)) {
                    this.compatFlags[16] |= 0x20;
                }
                else if ("autofitToFirstFixedWidthCell".equalsIgnoreCase(name)) {
                    this.compatFlags[16] |= 0x40;
                }
                else if ("doNotSuppressParagraphBorders".equalsIgnoreCase(name)) {
                    this.compatFlags[5] |= 0x4;
                }
                else if ("useWord97LineBreakRules".equalsIgnoreCase(name)) {
                    this.compatFlags[10] |= 0x2;
                }
                else if ("lineWrapLikeWord6".equalsIgnoreCase(name)) {
                    this.compatFlags[5] |= 0x2;
                }
                else if ("wrapTrailSpaces".equalsIgnoreCase(name)) {
                    final byte[] compatFlags24 = this.compatFlags;
                    final int n24 = 0;
                    compatFlags24[n24] |= 0x8;
                    final byte[] compatFlags25 = this.compatFlags;
                    final int n25 = 2;
                    compatFlags25[n25] |= 0x8;
                }
                else if ("useFELayout".equalsIgnoreCase(name)) {
                }
            }
        }
    }
    
    /**
     * Finds a style slot by the hash of its id; a missing entry or a negative slot gives -1, and
     * ids are told apart only by their hash codes.
     */
    private int styleIndexOf(String id) {
        Integer n = (Integer) this.styleIndexMap.get(id.hashCode());
        if (n != null && n >= 0) {
            return n;
        }
        return -1;
    }
    
    /**
     * Builds a run border from bdr into tmpProps and stores it with setStyleData; none, nil or a
     * non-positive sz clears both that record and the one stored with setCharBorderTwo. The width
     * is sz / 8, so sz 12 gives 1.5, and an unknown val becomes style 0.
     */
    private void parseRunBorder(Element paBorder, AttributeSet2 paTarget) {
        String attributeValue = paBorder.attributeValue("val");
        if ("none".equalsIgnoreCase(attributeValue) || "nil".equalsIgnoreCase(attributeValue)) {
            paTarget.setStyleData(null);
            paTarget.setCharBorderTwo(null);
            return;
        }
        int indexOfString = AttributeValues.indexOfString(ConstTables.BORDER_STYLES, attributeValue);
        float width = NumberParser.parse(paBorder.attributeValue("sz"), 0);
        if (width <= 0.0f) {
            paTarget.setStyleData(null);
            paTarget.setCharBorderTwo(null);
            return;
        }
        Color parseColor = CellFormatUtil.parseColor(paBorder.attributeValue("color"));
        final boolean shadow = "1".equals(paBorder.attributeValue("shadow"));
        // A shadowed border first stores a separate record holding only the auto-hyphen flag
        // through setBorderData.
        if (shadow) {
            this.tmpProps.setAutoHyphen(true);
            paTarget.setBorderData(this.tmpProps.toArray());
            this.tmpProps.clear();
        }
        this.tmpProps.setKernSize(width / 8.0f);
        this.tmpProps.setOutlineColor(parseColor);
        if (indexOfString < 0) {
            indexOfString = 0;
        }
        // For a framed or shadowed border a second record, with its style switched by
        // toggleAlternate, is stored through setCharBorderTwo; tmpProps is not cleared in between,
        // so the main record keeps that width and colour and only its style id is set back to the
        // plain index.
        if ("1".equals(paBorder.attributeValue("frame")) || shadow) {
            this.tmpProps.setStyleId(BorderShadingUtil.toggleAlternate(indexOfString));
            paTarget.setCharBorderTwo(this.tmpProps.toArray());
        }
        else {
            paTarget.setCharBorderTwo(null);
        }
        this.tmpProps.setStyleId(indexOfString);
        paTarget.setStyleData(this.tmpProps.toArray());
        this.tmpProps.clear();
    }
    
    /**
     * Bracket code for combineBrackets: round 1, square 2, angle 3, curly 4, anything else 0.
     */
    private short parseBracketType(String type) {
        if ("round".equalsIgnoreCase(type)) {
            return 1;
        }
        if ("square".equalsIgnoreCase(type)) {
            return 2;
        }
        if ("angle".equalsIgnoreCase(type)) {
            return 3;
        }
        if ("curly".equalsIgnoreCase(type)) {
            return 4;
        }
        return 0;
    }
    
    // folds the value into [-paMax, paMax] modulo 65536; 0 when it does not fit
    protected int wrapTwips(int paUnit, int paMax) {
        // Java's % keeps the sign of the dividend, so only the fold below moves values across
        // zero. Examples with paMax 31680: 70000 gives 4464; 40000 gives 40000 - 65536 = -25536;
        // -40000 gives 25536; 33000 gives -32536, which is below -31680 and so becomes 0.
        int result = paUnit % 65536;
        if (result < -paMax) {
            final int n = result + 65536;
            if (n > paMax) {
                result = 0;
            }
            else {
                result = n;
            }
        }
        else if (result > paMax) {
            final int n2 = result - 65536;
            if (n2 < -paMax) {
                result = 0;
            }
            else {
                result = n2;
            }
        }
        return result;
    }
    
    /**
     * Leader code of a tab: dot 1, hyphen 2, underscore 3, middleDot 4; empty, null or other
     * values 0. parseTabs puts it in the high byte of each tab's packed alignment value.
     */
    public int parseTabLeader(String val) {
        int result = 0;
        if (ParseUtil.isNotEmpty(val)) {
            if (val.equalsIgnoreCase("dot")) {
                result = 1;
            }
            else if (val.equalsIgnoreCase("hyphen")) {
                result = 2;
            }
            else if (val.equalsIgnoreCase("underscore")) {
                result = 3;
            }
            else if (val.equalsIgnoreCase("middleDot")) {
                result = 4;
            }
        }
        return result;
    }
	
	/**
	 * Reads a pPr element into props and into a CellStyle frame that is returned. With inStyle
	 * false the frame starts as a copy of the "Normal" style's frame, or null, a pStyle replaces
	 * it with a copy of that style's frame, and framePr fills it in. Indentation is gathered in
	 * the loop and resolved afterwards, because left, right and special indents given in twips or
	 * in characters depend on each other and on the list level. With inStyle false props is then
	 * written to paTarget and cleared, and only then are the sectPr, rPr and pPrChange children
	 * parsed, each refilling props; with inStyle true the values stay in props. Exceptions are
	 * caught and printed, and the frame built so far is returned.
	 */
	protected CellStyle parseFrameOrPara(Element paPargraph, AttributeArraySet paTarget, CellStyle paFrame, boolean inStyle, boolean paIsFrame) {
        CellStyle result = paFrame;
       
		try {
			Element numProps = null;
			Element sectProps = null;
			Element runProps = null;
			Element paraChangedProps = null;
			boolean hasNumPr = false;
			Integer numPrId = null;
			byte numLevel = -1;
			boolean hasLeft = false;
			int leftValue = 0;
			boolean hasRight = false;
			int rightValue = 0;
			boolean hasRightChars = false;
			int rightChar = 0;
			boolean hasHangingOrFirstLine = false;
			int hangOrLineValue = 0;
			boolean hasHangOrLineChars = false;
			boolean charsHangOrLineNonZero = false;
			boolean hasChars = false;
			boolean charsIsNotZero = false;
			boolean hasSpecialChars = false;
			boolean specialCharsNonZero = false;
			List content = paPargraph.content();
			// A pPr without content returns paFrame unchanged and writes nothing.
			if (content == null) {
				return result;
			}
			
			if (!inStyle) {
				// Style slot 0 is the paragraph's style until a pStyle names another slot.
				props.setCharCount(0);
				CellStyle baseCellStyle = (CellStyle) paraStylesByHash.get("Normal".hashCode());
				if (baseCellStyle != null) {
					baseCellStyle = CellStyle.copyOf(baseCellStyle);
				}
				result = baseCellStyle;
			}
			
			AttributeSet2 borders = null;
			for (int i = 0, size = content.size(); i < size; ++i) {
				Node aNodeProp = (Node) content.get(i);
				if (aNodeProp.getNodeType() != 1) {
					continue;
				}
				String nodeName = aNodeProp.getName();
				Element child = (Element) aNodeProp;
				if ("jc".equalsIgnoreCase(nodeName)) {
					// Alignment codes: left 0, center 1, right 2, both 3, distribute 4; other
					// values change nothing.
					String val = child.attributeValue("val");
					if (ParseUtil.isNotEmpty(val)) {
						if ("left".equalsIgnoreCase(val)) {
							props.setAlignment(0);
						} else if ("center".equalsIgnoreCase(val)) {
							props.setAlignment(1);
						} else if ("right".equalsIgnoreCase(val)) {
							props.setAlignment(2);
						} else if ("both".equalsIgnoreCase(val)) {
							props.setAlignment(3);
						} else if ("distribute".equalsIgnoreCase(val)) {
							props.setAlignment(4);
						}
					}
				} else if ("textAlignment".equalsIgnoreCase(nodeName)) {
					// textAlignment maps auto to 4, top 0, center 1, baseline 2 and bottom 3 onto
					// setLayoutCode.
					String val = child.attributeValue("val");
					if (ParseUtil.isNotEmpty(val)) {
						if ("auto".equalsIgnoreCase(val)) {
							props.setLayoutCode(4);
						} else if ("top".equalsIgnoreCase(val)) {
							props.setLayoutCode(0);
						} else if ("center".equalsIgnoreCase(val)) {
							props.setLayoutCode(1);
						} else if ("baseline".equalsIgnoreCase(val)) {
							props.setLayoutCode(2);
						} else if ("bottom".equalsIgnoreCase(val)) {
							props.setLayoutCode(3);
						}
					}
				} else if ("ind".equalsIgnoreCase(nodeName)) {
					// Twips attributes are folded into plus or minus 31680 by wrapTwips; the
					// *Chars attributes are hundredths of a character, so leftChars 200 gives
					// setCharHeight(2.0) and rightChars 150 gives setLineOffset(1.5). A chars
					// value of 0 only marks the attribute as present and stores nothing.
					String attri = child.attributeValue("left");
					if (ParseUtil.isNotEmpty(attri)) {
						hasLeft = true;
						leftValue = NumberParser.parse(attri, 0);
						leftValue = wrapTwips(leftValue, 31680);
					}
					attri = child.attributeValue("leftChars");
					if (ParseUtil.isNotEmpty(attri)) {
						hasChars = true;
						int value = NumberParser.parse(attri, 0);
						if (value != 0) {
							charsIsNotZero = true;
							value = wrapTwips(value, 31680);
							props.setCharHeight(value / 100.0f);
						}
					}
					attri = child.attributeValue("right");
					if (ParseUtil.isNotEmpty(attri)) {
						hasRight = true;
						rightValue = NumberParser.parse(attri, 0);
						rightValue = wrapTwips(rightValue, 31680);
					}
					attri = child.attributeValue("rightChars");
					if (ParseUtil.isNotEmpty(attri)) {
						hasRightChars = true;
						rightChar = NumberParser.parse(attri, 0);
						if (rightChar != 0) {
							charsHangOrLineNonZero = true;
							rightChar = wrapTwips(rightChar, 31680);
							props.setLineOffset(rightChar / 100.0f);
						}
					}
					attri = child.attributeValue("hanging");
					if (ParseUtil.isNotEmpty(attri)) {
						hasHangingOrFirstLine = true;
						// hanging is kept negated and firstLine as it is; hanging wins when both
						// exist, and hasHangOrLineChars is set only on the firstLine path.
						hangOrLineValue = -NumberParser.parse(attri, 0);
						hangOrLineValue = wrapTwips(hangOrLineValue, 31680);
					} else {
						attri = child.attributeValue("firstLine");
						if (ParseUtil.isNotEmpty(attri)) {
							hasHangingOrFirstLine = true;
							hasHangOrLineChars = true;
							hangOrLineValue = NumberParser.parse(attri, 0);
							hangOrLineValue = wrapTwips(hangOrLineValue, 31680);
						}
					}
					// special indent in characters is stored doubled with the low bit set
					attri = child.attributeValue("hangingChars");
					// Example: firstLineChars 150 is stored as 150 << 1 | 1 = 301 and hangingChars
					// 150 as -300 | 1 = -299; the twips form written after the loop is value * 5
					// << 1 with the low bit clear, so both forms share key -325.
					if (ParseUtil.isNotEmpty(attri)) {
						hasSpecialChars = true;
						int value = NumberParser.parse(attri, 0);
						if (value != 0) {
							specialCharsNonZero = true;
							value = wrapTwips(value, 31680);
							props.put(-325, -value << 1 | 1);
						}
					} else {
						attri = child.attributeValue("firstLineChars");
						if (ParseUtil.isNotEmpty(attri)) {
							hasSpecialChars = true;
							int value = NumberParser.parse(attri, 0);
							if (value != 0) {
								specialCharsNonZero = true;
								value = wrapTwips(value, 31680);
								props.put(-325, value << 1 | 1);
							}
						}
					}
				} else if ("outlineLvl".equalsIgnoreCase(nodeName)) {
					// Levels 0 to 8 are stored plus one, so val 2 stores 3; any other value,
					// including one that fails to parse and falls back to 9, stores 0.
					String val = child.attributeValue("val");
					if (ParseUtil.isNotEmpty(val)) {
						int num = NumberParser.parse(val, 9);
						if (num < 0 || num > 8) {
							props.setOutlineLevel(0);
						} else {
							props.setOutlineLevel(num + 1);
						}
					}
				} else if ("mirrorIndents".equalsIgnoreCase(nodeName)) {

				} else if ("adjustRightInd".equalsIgnoreCase(nodeName)) {
					// This and the other on/off elements are true when val is missing and
					// otherwise follow AttributeValues.isTrueString.
					boolean booleanValue = true;
					String attriValue = child.attributeValue("val");
					if (ParseUtil.isNotEmpty(attriValue)) {
						booleanValue = AttributeValues.isTrueString(attriValue);
					}
					props.setSmallCaps(booleanValue);
				} else if ("spacing".equalsIgnoreCase(nodeName)) {
					String attri = child.attributeValue("before");
					// before and after are twips clamped to 0..31680 and stored in points, so
					// before 240 gives 12; beforeLines and afterLines are hundredths of a line,
					// clamped the same way and divided by 100, so afterLines 150 gives 1.5.
					if (ParseUtil.isNotEmpty(attri)) {
						int num = NumberParser.parse(attri, 0);
						if (num < 0) {
							num = 0;
						} else if (num > 31680) {
							num = 31680;
						}
						// space before in points: -324 (setIndentRight); after in points: -323 (setSpaceBefore)
						props.setIndentRight(num / 20.0f);
					}
					attri = child.attributeValue("after");
					if (ParseUtil.isNotEmpty(attri)) {
						int num2 = NumberParser.parse(attri, 0);
						if (num2 < 0) {
							num2 = 0;
						} else if (num2 > 31680) {
							num2 = 31680;
						}
						props.setSpaceBefore(num2 / 20.0f);
					}
					attri = child.attributeValue("beforeLines");
					if (ParseUtil.isNotEmpty(attri)) {
						int num = NumberParser.parse(attri, 0);
						if (num < 0) {
							num = 0;
						} else if (num > 31680) {
							num = 31680;
						}
						props.setIndentFirst(num / 100.0f);
					}
					attri = child.attributeValue("afterLines");
					if (ParseUtil.isNotEmpty(attri)) {
						int num2 = NumberParser.parse(attri, 0);
						if (num2 < 0) {
							num2 = 0;
						} else if (num2 > 31680) {
							num2 = 31680;
						}
						props.setSpaceAfter(num2 / 100.0f);
					}
					// beforeAutospacing and afterAutospacing are stored only when present, through
					// setPrintOnly and setAutoFit.
					attri = child.attributeValue("beforeAutospacing");
					if (ParseUtil.isNotEmpty(attri)) {
						if (!AttributeValues.isTrueString(attri)) {
							props.setPrintOnly(false);
						} else {
							props.setPrintOnly(true);
						}
					}
					attri = child.attributeValue("afterAutospacing");
					if (ParseUtil.isNotEmpty(attri)) {
						if (!AttributeValues.isTrueString(attri)) {
							props.setAutoFit(false);
						} else {
							props.setAutoFit(true);
						}
					}
					// A missing or unknown lineRule counts as exact (4); auto is 5 and atLeast 3.
					short lineRule = 4;
					attri = child.attributeValue("lineRule");
					if (ParseUtil.isNotEmpty(attri)) {
						if ("auto".equalsIgnoreCase(attri)) {
							lineRule = 5;
						} else if ("exact".equalsIgnoreCase(attri)) {
							lineRule = 4;
						} else if ("atLeast".equalsIgnoreCase(attri)) {
							lineRule = 3;
						}
					}
					String lineAttri = child.attributeValue("line");
					// For a non-negative line, exact and atLeast store the rule as offset code and
					// the value in points (exact 300 gives 15); auto 240, 360 and 480 give codes
					// 0, 1 and 2, and any other auto value code 5 with a multiple of 240, so 300
					// gives 1.25.
					if (ParseUtil.isNotEmpty(lineAttri)) {
						int lineValue = NumberParser.parse(lineAttri, 0);
						if (lineValue >= 0) {
							if (lineValue > 31680) {
								lineValue = 31680;
							}
							if (lineRule == 4 || lineRule == 3) {
								props.setOffsetCode(lineRule);
								props.setLineSpacing(lineValue / 20.0f);
							} else {
								if (lineValue == 240) {
									props.setOffsetCode(0);
								} else if (lineValue == 360) {
									props.setOffsetCode(1);
								} else if (lineValue == 480) {
									props.setOffsetCode(2);
								} else {
									props.setOffsetCode(5);
									props.setLineSpacing(lineValue / 240.0f);
								}
							}
						} else {
							// A negative line gives code 3 when the rule is exact and 4 otherwise,
							// is clamped at -31680 and stored as positive points, so -360 gives
							// 18.
							if (lineRule == 4) {
								props.setOffsetCode(3);
							} else {
								props.setOffsetCode(4);
							}
							if (lineValue < -31680) {
								lineValue = -31680;
							}
							props.setLineSpacing(-lineValue / 20.0f);
						}
					}
				} else if ("contextualSpacing".equalsIgnoreCase(nodeName)) {
					// The on/off elements from here on each write through their own setter on
					// props, for example contextualSpacing through setStrikeThrough, widowControl
					// through setShadow and keepNext through setEngraved.
					String attriValue = child.attributeValue("val");
					if (ParseUtil.isNotEmpty(attriValue)) {
						if (!AttributeValues.isTrueString(attriValue)) {
							props.setStrikeThrough(false);
						} else {
							props.setStrikeThrough(true);
						}
					} else {
						props.setStrikeThrough(true);
					}
				} else if ("snapToGrid".equalsIgnoreCase(nodeName)) {
					String attriValue = child.attributeValue("val");
					if (ParseUtil.isNotEmpty(attriValue)) {
						if (!AttributeValues.isTrueString(attriValue)) {
							props.setAllCaps(false);
						} else {
							props.setAllCaps(true);
						}
					} else {
						props.setAllCaps(true);
					}
				} else if ("widowControl".equalsIgnoreCase(nodeName)) {
					String attriValue = child.attributeValue("val");
					if (ParseUtil.isNotEmpty(attriValue)) {
						if (!AttributeValues.isTrueString(attriValue)) {
							props.setShadow(false);
						} else {
							props.setShadow(true);
						}
					} else {
						props.setShadow(true);
					}
				} else if ("keepNext".equalsIgnoreCase(nodeName)) {
					String attriValue = child.attributeValue("val");
					if (ParseUtil.isNotEmpty(attriValue)) {
						if (!AttributeValues.isTrueString(attriValue)) {
							props.setEngraved(false);
						} else {
							props.setEngraved(true);
						}
					} else {
						props.setEngraved(true);
					}
				} else if ("keepLines".equalsIgnoreCase(nodeName)) {
					String attriValue = child.attributeValue("val");
					if (ParseUtil.isNotEmpty(attriValue)) {
						if (!AttributeValues.isTrueString(attriValue)) {
							props.setOutline(false);
						} else {
							props.setOutline(true);
						}
					} else {
						props.setOutline(true);
					}
				} else if ("pageBreakBefore".equalsIgnoreCase(nodeName)) {
					String attriValue = child.attributeValue("val");
					if (ParseUtil.isNotEmpty(attriValue)) {
						if (!AttributeValues.isTrueString(attriValue)) {
							props.setEmbossed(false);
						} else {
							props.setEmbossed(true);
						}
					} else {
						props.setEmbossed(true);
					}
				} else if ("suppressLineNumbers".equalsIgnoreCase(nodeName)) {
					String attriValue = child.attributeValue("val");
					if (ParseUtil.isNotEmpty(attriValue)) {
						if (!AttributeValues.isTrueString(attriValue)) {
							props.setSubscript(false);
						} else {
							props.setSubscript(true);
						}
					} else {
						props.setSubscript(true);
					}
				} else if ("suppressAutoHyphens".equalsIgnoreCase(nodeName)) {
					String attriValue = child.attributeValue("val");
					if (ParseUtil.isNotEmpty(attriValue)) {
						if (!AttributeValues.isTrueString(attriValue)) {
							props.setSuperscript(false);
						} else {
							props.setSuperscript(true);
						}
					} else {
						props.setSuperscript(true);
					}
				} else if ("textboxTightWrap".equalsIgnoreCase(nodeName)) {

				} else if ("kinsoku".equalsIgnoreCase(nodeName)) {
					String attriValue = child.attributeValue("val");
					if (ParseUtil.isNotEmpty(attriValue)) {
						if (!AttributeValues.isTrueString(attriValue)) {
							props.setBorderLeft(false);
						} else {
							props.setBorderLeft(true);
						}
					} else {
						props.setBorderLeft(true);
					}
				} else if ("wordWrap".equalsIgnoreCase(nodeName)) {
					String attriValue = child.attributeValue("val");
					if (ParseUtil.isNotEmpty(attriValue)) {
						if (!AttributeValues.isTrueString(attriValue)) {
							props.setBorderRight(false);
						} else {
							props.setBorderRight(true);
						}
					} else {
						props.setBorderRight(true);
					}
				} else if ("overflowPunct".equalsIgnoreCase(nodeName)) {
					String attriValue = child.attributeValue("val");
					if (ParseUtil.isNotEmpty(attriValue)) {
						if (!AttributeValues.isTrueString(attriValue)) {
							props.setBorderTop(false);
						} else {
							props.setBorderTop(true);
						}
					} else {
						props.setBorderTop(true);
					}
				} else if ("topLinePunct".equalsIgnoreCase(nodeName)) {
					String attriValue = child.attributeValue("val");
					if (ParseUtil.isNotEmpty(attriValue)) {
						if (!AttributeValues.isTrueString(attriValue)) {
							props.setBorderBottom(false);
						} else {
							props.setBorderBottom(true);
						}
					} else {
						props.setBorderBottom(true);
					}
				} else if ("autoSpaceDE".equalsIgnoreCase(nodeName)) {
					String attriValue = child.attributeValue("val");
					if (ParseUtil.isNotEmpty(attriValue)) {
						if (!AttributeValues.isTrueString(attriValue)) {
							props.setBorderInside(false);
						} else {
							props.setBorderInside(true);
						}
					} else {
						props.setBorderInside(true);
					}
				} else if ("autoSpaceDN".equalsIgnoreCase(nodeName)) {
					String attriValue = child.attributeValue("val");
					if (ParseUtil.isNotEmpty(attriValue)) {
						if (!AttributeValues.isTrueString(attriValue)) {
							props.setBorderOutside(false);
						} else {
							props.setBorderOutside(true);
						}
					} else {
						props.setBorderOutside(true);
					}
				} else if ("bidi".equalsIgnoreCase(nodeName)) {
					// bidi stores 1 or 0 through setFontSize.
					String attriValue = child.attributeValue("val");
					if (ParseUtil.isNotEmpty(attriValue)) {
						if (!AttributeValues.isTrueString(attriValue)) {
							props.setFontSize(0);
						} else {
							props.setFontSize(1);
						}
					} else {
						props.setFontSize(1);
					}
				} else if ("tabs".equalsIgnoreCase(nodeName)) {
					// The tabs element is kept and read by parseTabs after the loop.
					numProps = (Element) aNodeProp;
				} else if ("numPr".equalsIgnoreCase(nodeName)) {
					// Without a numbering map the whole numPr element is skipped.
					if (numberingIds == null) {
						continue;
					}
					List nodeContents = child.content();
					if (nodeContents != null) {
						hasNumPr = true;

						for (int k = 0, len = nodeContents.size(); k < len; ++k) {
							Node aNodeC = (Node) nodeContents.get(k);
							if (aNodeC.getNodeType() != 1) {
								continue;
							}
							String nodeAtrributeC = aNodeC.getName();
							Element childC = (Element) aNodeC;
							if ("numId".equalsIgnoreCase(nodeAtrributeC)) {
								String attriValueC = childC.attributeValue("val");
								// An unknown numId leaves numPrId null, and the list id is then
								// set to -1.
								if (ParseUtil.isNotEmpty(attriValueC)) {
									numPrId = numberingIds.get(attriValueC);
								}
							} else if ("ilvl".equalsIgnoreCase(nodeAtrributeC)) {
								String attriValueC = childC.attributeValue("val");
								// ilvl falls back to 0 when it does not parse, and a level outside
								// 0..8 is set to 0 before it is stored with setFlag.
								int num = NumberParser.parse(attriValueC, 0);
								numLevel = (byte) num;
							}
						}
						if (numPrId != null) {
							props.setListId(numPrId.intValue());
							if (numLevel < 0 || numLevel > 8) {
								numLevel = 0;
							}
							props.setFlag(numLevel);
							// The list's ParaFormat supplies a base id; that id, when above -1,
							// and the list id itself are marked used, and numPrId is read again
							// after the loop when the left indent comes from the list level.
							int baseIndex = ((ParaFormat) cellLookup.getCellObjectForFC(52, numPrId)).getObjectId();
							if (baseIndex > -1) {
								numIdUsed[baseIndex] = true;
							}
							numIdUsed[numPrId.intValue()] = true;
							hasNumPr = true;
						} else {
							// hasNumPr stays true here, so the indent code after the loop takes
							// the list path with id -1.
							numPrId = -1;
							props.setListId(-1);
						}
					}
				} else if ("pBdr".equalsIgnoreCase(nodeName)) {
					// One border-spacing set per pPr, created on the first pBdr and attached after
					// the loop with setBorderSetting.
					if (borders == null) {
						borders = new AttributeSet2(15);
					}
					parseBorders(child, props, borders, 0);
				} else if ("shd".equalsIgnoreCase(nodeName)) {
					parseShading(child, props, 1);
				} else if ("divId".equalsIgnoreCase(nodeName)) {
					// The chain for this divId is walked until a set has at least one non-empty
					// side; that set's sides and its borders are stored and the walk stops. A pBdr
					// in the same pPr calls setBorderSetting again after the loop and so replaces
					// the division's value.
					String id = child.attributeValue("val");
					if (id != null) {
						BorderSet set = this.divisions.get(id);
						for (boolean hasDiv = false; !hasDiv && set != null; set = set.next()) {
							if (set.top != null && set.top.length > 0) {
								hasDiv = true;
								props.setTabsData(set.top);
							}
							if (set.left != null && set.left.length > 0) {
								hasDiv = true;
								props.setFooterData(set.left);
							}
							if (set.bottom != null && set.bottom.length > 0) {
								hasDiv = true;
								props.setHeaderData(set.bottom);
							}
							if (set.right != null && set.right.length > 0) {
								hasDiv = true;
								props.setNotesData(set.right);
							}
							if (hasDiv) {
								props.setBorderSetting(set.borders);
							}
						}
					}
				} else if ("framePr".equalsIgnoreCase(nodeName)) {
					// framePr creates a frame when there is none yet and fills it.
					if (result == null) {
						result = new CellStyle();
					}
					String attriValueC = child.attributeValue("dropCap");
					if (ParseUtil.isNotEmpty(attriValueC)) {
						if ("drop".equalsIgnoreCase(attriValueC)) {
							result.dropCapType = 1;
						} else if ("margin".equalsIgnoreCase(attriValueC)) {
							result.dropCapType = 2;
						}
					}
					attriValueC = child.attributeValue("lines");
					if (ParseUtil.isNotEmpty(attriValueC)) {
						int num = NumberParser.parse(attriValueC, 0);
						// lines is clamped to 1..10.
						if (num < 1) {
							num = 1;
						} else if (num > 10) {
							num = 10;
						}
						result.dropCapLines = (byte) num;
					}
					attriValueC = child.attributeValue("w");
					if (ParseUtil.isNotEmpty(attriValueC)) {
						// w 0 means automatic width; other values are clamped to 1..31680 twips.
						int num = NumberParser.parse(attriValueC, 0);
						if (num == 0) {
							result.autoWidth = true;
						} else {
							if (num < 1) {
								num = 1;
							} else if (num > 31680) {
								num = 31680;
							}
							result.autoWidth = false;
							result.width = num;
						}
					}
					boolean exact = false;
					attriValueC = child.attributeValue("hRule");
					if (ParseUtil.isNotEmpty(attriValueC)) {
						if ("exact".equalsIgnoreCase(attriValueC)) {
							exact = true;
						} else if ("auto".equalsIgnoreCase(attriValueC)) {
							result.autoHeight = true;
						}
					}
					attriValueC = child.attributeValue("h");
					if (ParseUtil.isNotEmpty(attriValueC)) {
						// h is reduced modulo 32768 and values above 31680 are treated as
						// negative; a result in (-1088, 0] means automatic height. Otherwise
						// negatives are raised by 32768 and the height is stored negated unless
						// hRule is exact. Examples: h 400 gives -400, or 400 with exact; h 32000
						// gives -768 and so automatic height; h 40000 gives 7232 and then -7232.
						int num2 = NumberParser.parse(attriValueC, 0) % 32768;
						if (num2 > 31680) {
							num2 -= 32768;
						}
						if (num2 > -1088 && num2 <= 0) {
							result.autoHeight = true;
						} else {
							if (num2 < 0) {
								num2 += 32768;
							}
							result.autoHeight = false;
							if (!exact) {
								num2 = -num2;
							}
							result.height = num2;
						}
					}
					attriValueC = child.attributeValue("hAnchor");
					// hAnchor margin gives kind 1 and page kind 2; other values keep the current
					// kind.
					if (ParseUtil.isNotEmpty(attriValueC)) {
						if ("margin".equalsIgnoreCase(attriValueC)) {
							result.kind = 1;
						} else if ("page".equalsIgnoreCase(attriValueC)) {
							result.kind = 2;
						}
					}
					attriValueC = child.attributeValue("vAnchor");
					if (ParseUtil.isNotEmpty(attriValueC)) {
						// Any vAnchor marks the frame manual; page gives lineRule 1 and text 2.
						result.isManual = true;
						if ("page".equalsIgnoreCase(attriValueC)) {
							result.lineRule = 1;
						} else if ("text".equalsIgnoreCase(attriValueC)) {
							result.lineRule = 2;
						}
					}
					attriValueC = child.attributeValue("x");
					if (ParseUtil.isNotEmpty(attriValueC)) {
						// x and y are folded by wrapTwips and stored plus one, so x 0 gives
						// alignCode 1; xAlign and yAlign are read afterwards and replace these
						// with negative codes when present.
						int k = NumberParser.parse(attriValueC, 0);
						k = wrapTwips(k, 31680);
						result.alignCode = (short) (k + 1);
					}
					attriValueC = child.attributeValue("y");
					if (ParseUtil.isNotEmpty(attriValueC)) {
						int k = NumberParser.parse(attriValueC, 0);
						k = wrapTwips(k, 31680);
						// Any y or yAlign also sets isAuto.
						result.isAuto = true;
						result.valignCode = (short) (k + 1);
					}
					attriValueC = child.attributeValue("xAlign");
					if (ParseUtil.isNotEmpty(attriValueC)) {
						if ("right".equalsIgnoreCase(attriValueC)) {
							result.alignCode = -8;
						} else if ("center".equalsIgnoreCase(attriValueC)) {
							result.alignCode = -4;
						} else if ("inside".equalsIgnoreCase(attriValueC)) {
							result.alignCode = -12;
						} else if ("outside".equalsIgnoreCase(attriValueC)) {
							result.alignCode = -16;
						}
					}
					attriValueC = child.attributeValue("yAlign");
					if (ParseUtil.isNotEmpty(attriValueC)) {
						result.isAuto = true;
						if ("top".equalsIgnoreCase(attriValueC)) {
							result.valignCode = -4;
						} else if ("bottom".equalsIgnoreCase(attriValueC)) {
							result.valignCode = -12;
						} else if ("center".equalsIgnoreCase(attriValueC)) {
							result.valignCode = -8;
						} else if ("inside".equalsIgnoreCase(attriValueC)) {
							result.valignCode = -16;
						} else if ("outside".equalsIgnoreCase(attriValueC)) {
							result.valignCode = -20;
						}
					}
					attriValueC = child.attributeValue("hSpace");
					// hSpace and vSpace are clamped to 0..31680 twips.
					if (ParseUtil.isNotEmpty(attriValueC)) {
						int k = NumberParser.parse(attriValueC, 0);
						if (k < 0) {
							k = 0;
						} else if (k > 31680) {
							k = 31680;
						}
						result.marginLeft = (short) k;
					}
					attriValueC = child.attributeValue("vSpace");
					if (ParseUtil.isNotEmpty(attriValueC)) {
						int k = NumberParser.parse(attriValueC, 0);
						if (k < 0) {
							k = 0;
						} else if (k > 31680) {
							k = 31680;
						}
						result.marginTop = (short) k;
					}
					attriValueC = child.attributeValue("wrap");
					// wrap notBeside gives 1 and around 2; other values keep the current wrap.
					if (ParseUtil.isNotEmpty(attriValueC)) {
						if ("notBeside".equalsIgnoreCase(attriValueC)) {
							result.wrap = 1;
						} else if ("around".equalsIgnoreCase(attriValueC)) {
							result.wrap = 2;
						}
					}
					attriValueC = child.attributeValue("anchorLock");
					if (ParseUtil.isNotEmpty(attriValueC)) {
						if (AttributeValues.isTrueString(attriValueC)) {
							result.anchorLocked = true;
						}
					}
					// A frame with automatic width and height, wrap 0, kind 0, lineRule 0,
					// alignCode 0 and valignCode 1 is dropped, and null stands for it.
					if (result.autoWidth && result.autoHeight && result.wrap == 0 && result.kind == 0 && result.lineRule == 0 && result.alignCode == 0 && result.valignCode == 1) {
						result = null;
					}
					continue;
				} else if ("pPrChange".equalsIgnoreCase(nodeName)) {
					// The change element is parsed only after props has been flushed, since that
					// parse reuses props.
					paraChangedProps = (Element) aNodeProp;
				} else if (!inStyle) {
					if ("pStyle".equalsIgnoreCase(nodeName)) {
						String id = child.attributeValue("val");
						if (ParseUtil.isNotEmpty(id)) {
							// A style id without a slot leaves slot 0 and the current frame in
							// place.
							int styleIndex = styleIndexOf(id);
							if (styleIndex > -1) {
								props.setCharCount(styleIndex);
								if (!usedStyles.contains(styleIndex)) {
									usedStyles.add(styleIndex);
								}
								// The frame is replaced by a copy of the style's frame, or by null
								// when the style has none, so a frame built from earlier children
								// of this pPr is discarded.
								CellStyle paFrames = (CellStyle) paraStylesByHash.get(id.hashCode());
								if (paFrames != null) {
									paFrames = CellStyle.copyOf(paFrames);
								}
								result = paFrames;
							}
						}
					} else if ("sectPr".equalsIgnoreCase(nodeName)) {
						// sectPr and rPr are parsed after the flush because they refill props.
						sectProps = child;
					} else if ("rPr".equalsIgnoreCase(nodeName)) {
						runProps = child;
					} else if ("textDirection".equalsIgnoreCase(nodeName)) {
						// textDirection is stored only on an existing frame: btLr 2, tbRlV 1, tbRl
						// 3, lrTbV 4.
						if (result != null) {
							String attriValueC = child.attributeValue("val");
							if (ParseUtil.isNotEmpty(attriValueC)) {
								if ("btLr".equalsIgnoreCase(attriValueC)) {
									result.textFlow = 2;
								} else if ("tbRlV".equalsIgnoreCase(attriValueC)) {
									result.textFlow = 1;
								} else if ("tbRl".equalsIgnoreCase(attriValueC)) {
									result.textFlow = 3;
								} else if ("lrTbV".equalsIgnoreCase(attriValueC)) {
									result.textFlow = 4;
								}
							}
						}
					}
				}
			}

			// Division borders set in the loop are replaced here by the pBdr spacing record.
			if (borders != null) {
				props.setBorderSetting(borders.toArray());
			}
			// parseTabs reads the tab stops already in props and merges the element's tabs into
			// them.
			if (numProps != null) {
				parseTabs(numProps, props);
			}
			// The twips right indent is used only when rightChars is absent or 0: right 360 gives
			// setLineOffsetBase(18); with only a zero rightChars and a chars right indent already
			// in props, setIndentRight gets five times getRightIndentChars().
			if (!charsHangOrLineNonZero) {
				if (hasRight) {
					props.setLineOffsetBase(rightValue / 20.0f);
				} else if (hasRightChars && props.hasRightIndentChars()) {
					props.setIndentRight(5 * props.getRightIndentChars());
				}
			}
			boolean applyRight = false;
			// The twips special indent is stored when hanging or firstLine was given, no non-zero
			// chars form was given, and either a zero chars form was given or props holds no chars
			// special indent; firstLine 360 gives 360 * 5 << 1 = 3600. A zero chars form alone,
			// outside a list, turns an inherited chars special indent into setHangingIndent
			// through borderExtent.
			if (hasHangingOrFirstLine && !specialCharsNonZero && (hasSpecialChars || !props.hasSpecialIndentChars())) {
				applyRight = true;
				props.put(-325, hangOrLineValue * 5 << 1);
			} else if (!hasHangingOrFirstLine && !specialCharsNonZero && hasSpecialChars && !hasNumPr && props.hasSpecialIndentChars()) {
				applyRight = true;
				props.setHangingIndent(props.getSpecialIndent() * borderExtent(props));
			}
			// A twips left indent applies unless a non-zero leftChars was given, or props holds a
			// chars left indent and no leftChars attribute was given. For special type 2 a twips
			// special indent is subtracted from the left value, while a chars one is combined with
			// the left twips (sign flipped on the firstLine path) when left is non-zero; otherwise
			// left 720 gives setCharWidth(36).
			if (hasLeft && !charsIsNotZero && (hasChars || !props.hasLeftIndentChars())) {
				if (props.getSpecialIndentType() == 2) {
					float in = props.getSpecialIndent();
					if (!props.hasSpecialIndentChars()) {
						props.setCharWidth(leftValue / 20.0f - in);
					} else if (leftValue != 0) {
						int special = hasHangOrLineChars ? -hangOrLineValue : hangOrLineValue;
						props.setCharWidth((leftValue + special) / 20.0f);
					}
				} else {
					props.setCharWidth(leftValue / 20.0f);
				}
			} else if (!charsIsNotZero && (applyRight || specialCharsNonZero) && !props.hasLeftIndentChars()) {
				int align = props.getSpecialIndentType();
				if (hasNumPr) {
					float mark = 0.0f;
					CharFormat markFormat = BulletUtils.getCharFormat(document, numPrId.intValue(), numLevel);
					if (markFormat != null) {
						mark = markFormat.getIndentRight();
					}
					if (align == 2) {
						props.setCharWidth(mark + hangOrLineValue / 20.0f);
					} else {
						props.setCharWidth(mark);
					}
				} else if (!specialCharsNonZero && align == 2) {
					boolean fromStyle = false;
					float baseIndent = props.getLeftIndent();
					int styleIndex2 = props.getStyleIndex();
					// Only slots below listSize are looked up in paraStyleList.
					if (styleIndex2 >= 0 && styleIndex2 < listSize) {
						EntryInfo paraStyleEi = (EntryInfo) paraStyleList.get(styleIndex2);
						if (paraStyleEi != null && attrStyles.getParaSpecialIndentType(paraStyleEi.format) == 2) {
							fromStyle = true;
							props.setCharWidth(attrStyles.getParaSpecialIndentValue(paraStyleEi.format) + baseIndent + hangOrLineValue / 20.0f);
						}
					}
					if (!fromStyle) {
						props.setCharWidth(hangOrLineValue / 20.0f + baseIndent);
					}
				}
			} else if (!hasNumPr && hasChars && !charsIsNotZero && props.hasLeftIndentChars()) {
				props.setCharWidth(0.0f);
			}
			// The paragraph is flushed and props cleared before the nested parses, which fill
			// props themselves.
			if (!inStyle) {
				paTarget.setAttributes(props.toArray());
				props.clear();
				if (sectProps != null) {
					parseSectionProps(sectProps);
				}
				if (runProps != null) {
					parseRunProps(runProps, rootText, false);
				}
				if (paraChangedProps != null) {
					parseParaRevision(paraChangedProps, paTarget);
				}
			}
		} catch (Exception e) {
			SheetObjectUtil.printError(e);
		}
		return result;
	}
	
	/**
	 * Reads a sectPr into props and three records (grid, margins, paper), writes the result into
	 * defaultSection and then resets marginRight. It raises sectionCount first, so header and
	 * footer references land at that 1-based index. Columns are computed after the loop because
	 * equal widths need the paper width, margins and gutter, which stay at 595.35, 90, 90 and 0
	 * points when pgSz or pgMar is missing. There is no try block here; a call from
	 * parseFrameOrPara runs inside that method's catch.
	 */
	protected void parseSectionProps(Element paSection) {
		inSection = true;
		++sectionCount;
		List list = paSection.content();
		AttributeSet2 gridding = new AttributeSet2(9);
		gridding.setFontCode(0);
		AttributeSet2 pageSetup = new AttributeSet2(24);
		AttributeSet2 pageSizeInfo = new AttributeSet2(9);
		AttributeSet2 paperWork = null;
		float paperWidth = 595.35f;
		float leftMargin = 90.0f;
		float rightMargin = 90.0f;
		float gutter = 0.0f;
		Element cols = null;
		PageNumberSetting pageNumberSetting = null;
		boolean firstOnly = false;
		// Font mode 1 is kept unless pgSz has orient landscape, which sets 0.
		pageSetup.setFontMode(1);
		// Under forms protection each section starts protected; a formProt val of 0 lifts it
		// again.
		if (formsProtected) {
			this.props.setSectionProtected(true);
		}
		for (int i = 0, size = list.size(); i < size; ++i) {
			Node node = (Node) list.get(i);
			if (node.getNodeType() != 1) {
				continue;
			}
			String nodeName = node.getName();
			Element child = (Element) node;
			if ("type".equalsIgnoreCase(nodeName)) {
				// continuous 1, evenPage 2, oddPage 3, nextColumn 4; a missing or other type stays
				// 0.
				int sectionOption = 0;
				String attriValue = child.attributeValue("val");
				if (attriValue != null) {
					if ("continuous".equalsIgnoreCase(attriValue)) {
						sectionOption = 1;
					} else if ("nextColumn".equalsIgnoreCase(attriValue)) {
						sectionOption = 4;
					} else if ("evenPage".equalsIgnoreCase(attriValue)) {
						sectionOption = 2;
					} else if ("oddPage".equalsIgnoreCase(attriValue)) {
						sectionOption = 3;
					}
				}
				props.setRowCode(sectionOption);
			} else if ("pgSz".equalsIgnoreCase(nodeName)) {
				// Sizes are twips divided by 20 into points (w 11906 gives 595.3), and
				// PageSetup.findIndex picks the paper id from width and height.
				String attriValueC = child.attributeValue("w");
				int num = NumberParser.parse(attriValueC, 0);
				paperWidth = num / 20.0f;
				pageSizeInfo.setLineSpaceFloat(paperWidth);
				attriValueC = child.attributeValue("h");
				num = NumberParser.parse(attriValueC, 0);
				float pHeight = num / 20.0f;
				pageSizeInfo.setSpaceBeforeFloat(pHeight);
				int paId = PageSetup.findIndex(paperWidth, pHeight);
				pageSizeInfo.setLineCode(paId);
				attriValueC = child.attributeValue("orient");
				if (attriValueC != null && "landscape".equalsIgnoreCase(attriValueC)) {
					pageSetup.setFontMode(0);
				}
			} else if ("pgMar".equalsIgnoreCase(nodeName)) {
				// Each margin is stored as absolute points; left, right and gutter are also kept
				// for the column computation, and right goes into marginRight until the section is
				// finished.
				String attriValueC = child.attributeValue("top");
				int num = NumberParser.parse(attriValueC, 0);
				pageSetup.setLeftPadding(Math.abs(num / 20.0f));
				attriValueC = child.attributeValue("right");
				num = NumberParser.parse(attriValueC, 0);
				rightMargin = Math.abs(num / 20.0f);
				pageSetup.setBottomPadding(rightMargin);
				marginRight = rightMargin;
				attriValueC = child.attributeValue("bottom");
				num = NumberParser.parse(attriValueC, 0);
				pageSetup.setRightPadding(Math.abs(num / 20.0f));
				attriValueC = child.attributeValue("left");
				num = NumberParser.parse(attriValueC, 0);
				leftMargin = Math.abs(num / 20.0f);
				pageSetup.setTopPadding(leftMargin);
				attriValueC = child.attributeValue("header");
				num = NumberParser.parse(attriValueC, 0);
				pageSetup.setRightOffset(Math.abs(num / 20.0f));
				attriValueC = child.attributeValue("footer");
				num = NumberParser.parse(attriValueC, 0);
				pageSetup.setTopOffset(Math.abs(num / 20.0f));
				attriValueC = child.attributeValue("gutter");
				num = NumberParser.parse(attriValueC, 0);
				gutter = Math.abs(num / 20.0f);
				pageSetup.setLeftOffset(gutter);
			} else if ("cols".equalsIgnoreCase(nodeName)) {
				cols = child;
			} else if ("docGrid".equalsIgnoreCase(nodeName)) {
				int gridPattern = 0;
				String attriValueC = child.attributeValue("type");
				if (attriValueC != null) {
					if ("lines".equalsIgnoreCase(attriValueC)) {
						gridPattern = 1;
					} else if ("linesAndChars".equalsIgnoreCase(attriValueC)) {
						gridPattern = 2;
					} else if ("snapToChars".equalsIgnoreCase(attriValueC)) {
						gridPattern = 3;
					}
				}
				gridding.setFontCode(gridPattern);
				int num = 312;
				attriValueC = child.attributeValue("linePitch");
				if (attriValueC != null) {
					num = NumberParser.parse(attriValueC, 312);
				}
				gridding.setScaleFactor(Math.abs(num / 20.0f));
				float charGrid = this.defaultCharSpace;
				attriValueC = child.attributeValue("charSpace");
				if (attriValueC != null) {
					num = NumberParser.parse(attriValueC, 640);
				} else {
					num = 640;
				}
				charGrid += num / 4096.0f;
				gridding.setSpacingFloat(Math.abs(charGrid));
			} else if ("lnNumType".equalsIgnoreCase(nodeName)) {
				String attriValueC = child.attributeValue("countBy");
				// A countBy outside 1..100 skips the whole element, so start, distance and restart
				// are not read; otherwise line numbering is on and the step is stored through
				// setAlignment.
				int num = NumberParser.parse(attriValueC, 1);
				if (num >= 1 && num <= 100) {
					props.setLineNumbering(true);
					props.setAlignment(num);
				} else {
					continue;
				}
				attriValueC = child.attributeValue("start");
				// start is stored plus one, distance in points, and restart newSection as 1,
				// continuous as 2, anything else as 0.
				num = NumberParser.parse(attriValueC, 0);
				props.setMarginCode(num + 1);
				attriValueC = child.attributeValue("distance");
				num = NumberParser.parse(attriValueC, 0);
				props.setBottomOffset(num / 20.0f);
				int lineNumPolicy = 0;
				attriValueC = child.attributeValue("restart");
				if (attriValueC != null) {
					if ("newSection".equalsIgnoreCase(attriValueC)) {
						lineNumPolicy = 1;
					} else if ("continuous".equalsIgnoreCase(attriValueC)) {
						lineNumPolicy = 2;
					}
				}
				props.setLineStyle(lineNumPolicy);
			} else if ("textDirection".equalsIgnoreCase(nodeName)) {
				// Only tbRl (1) and lrTbV (4) are kept; other present values store 0, and a
				// missing val stores nothing.
				String attriValueC = child.attributeValue("val");
				int direction = 0;
				if (attriValueC != null) {
					if ("tbRl".equalsIgnoreCase(attriValueC)) {
						direction = 1;
					} else if ("lrTbV".equalsIgnoreCase(attriValueC)) {
						direction = 4;
					}
					props.setTextDirection(direction);
				}
			} else if ("vAlign".equalsIgnoreCase(nodeName)) {
				String attriValueC = child.attributeValue("val");
				// center 1, bottom 2, both 3; top or other values 0.
				int alignment = 0;
				if (attriValueC != null) {
					if ("center".equalsIgnoreCase(attriValueC)) {
						alignment = 1;
					} else if ("both".equalsIgnoreCase(attriValueC)) {
						alignment = 3;
					} else if ("bottom".equalsIgnoreCase(attriValueC)) {
						alignment = 2;
					}
				}
				props.setSectionVerticalAlignment(alignment);
			} else if ("titlePg".equalsIgnoreCase(nodeName)) {
				// A title page turns off the auto-number flag of a pgNumType after the loop.
				firstOnly = true;
				props.setTitlePage(true);
			} else if ("footnotePr".equalsIgnoreCase(nodeName)) {
				parseNoteProps(child, true);
			} else if ("endnotePr".equalsIgnoreCase(nodeName)) {
				parseNoteProps(child, false);
			} else if ("formProt".equalsIgnoreCase(nodeName)) {
				// Only a val of 0 has an effect, and only under forms protection.
				String attriValueC = child.attributeValue("val");
				int num = NumberParser.parse(attriValueC, 0);
				if (formsProtected && num == 0) {
					formProtectOn = true;
					props.setSectionProtected(false);
				}
			} else if ("sectPrChange".equalsIgnoreCase(nodeName)) {

			} else if ("headerReference".equalsIgnoreCase(nodeName)) {
				// References without an id are skipped; the field is reassigned because addPartRef
				// may create the vector.
				String id = child.attributeValue("id");
				if (ParseUtil.isNotEmpty(id)) {
					String types = child.attributeValue("type");
					headerParts = addPartRef(headerParts, types, id, sectionCount);
				}
			} else if ("footerReference".equalsIgnoreCase(nodeName)) {
				String id = child.attributeValue("id");
				if (ParseUtil.isNotEmpty(id)) {
					String aID = child.attributeValue("type");
					footerParts = addPartRef(footerParts, aID, id, sectionCount);
				}
			} else if ("pgBorders".equalsIgnoreCase(nodeName)) {
				// pgBorders fills a record created once per section: display firstPage and
				// notFirstPage each set their own flag, offsetFrom page gives measure 1 (else 0)
				// and zOrder back puts the border behind (else in front); parseBorders with source
				// 1 writes the sides into props and their spacing into this record.
				if (paperWork == null) {
					paperWork = new AttributeSet2(30);
				}
				String type = child.attributeValue("display");
				boolean firstPage = false;
				boolean notFirstPage = false;
				if ("firstPage".equalsIgnoreCase(type)) {
					firstPage = true;
				} else if ("notFirstPage".equalsIgnoreCase(type)) {
					notFirstPage = true;
				}
				paperWork.setFirstPageBorder(firstPage);
				paperWork.setOtherPagesBorder(notFirstPage);
				type = child.attributeValue("offsetFrom");
				if ("page".equalsIgnoreCase(type)) {
					paperWork.setBorderMeasure(1);
				} else {
					paperWork.setBorderMeasure(0);
				}
				type = child.attributeValue("zOrder");
				if ("back".equalsIgnoreCase(type)) {
					paperWork.setBorderInFront(false);
				} else {
					paperWork.setBorderInFront(true);
				}

				parseBorders(child, this.props, paperWork, 1);
			} else if ("pgNumType".equalsIgnoreCase(nodeName)) {
				pageNumberSetting = new PageNumberSetting();
				// fmt goes through fontNameOf, so a missing or unknown format uses entry 0. A
				// start attribute makes numbering restart at that value, with negatives raised to
				// 0; without it numbering continues.
				String pageNumFormat = child.attributeValue("fmt");
				pageNumberSetting.setFormatString(this.fontNameOf(pageNumFormat));
				pageNumFormat = child.attributeValue("start");
				if (pageNumFormat != null) {
					int startNum = NumberParser.parse(pageNumFormat, 0);
					if (startNum < 0) {
						startNum = 0;
					}
					pageNumberSetting.setStartValue(startNum);
					pageNumberSetting.setContinuous(false);
				} else {
					pageNumberSetting.setContinuous(true);
				}
				pageNumFormat = child.attributeValue("chapStyle");
				// chapStyle 1..9 becomes level 0..8 and anything else 0, and any chapStyle turns
				// heading numbers on; chapSep is stored as its separator table index plus one, so
				// an unknown separator gives 0.
				if (pageNumFormat != null) {
					int parseInt2 = NumberParser.parse(pageNumFormat, 1);
					if (parseInt2 <= 0 || parseInt2 >= 10) {
						parseInt2 = 0;
					} else {
						--parseInt2;
					}
					pageNumberSetting.setLevel(parseInt2);
					pageNumberSetting.setUseHeadingNumber(true);
				}
				pageNumFormat = child.attributeValue("chapSep");
				if (pageNumFormat != null) {
					int sep = AttributeValues.indexOfString(ConstTables.CHAPTER_SEPARATORS, pageNumFormat);
					pageNumberSetting.setSeparatorIndex(sep + 1);
				}
			}
		}
		if (paperWork != null) {
			props.setBorderSetting(paperWork.toArray());
		}
		
		// Columns are set only when num is above 1; space falls back to 36 twips, equalWidth
		// counts as true unless it is exactly "0", and sep needs exactly "1".
		if (cols != null) {
			int colums = NumberParser.parse(cols.attributeValue("num"), 1);
			if (colums > 1) {
				float[] colWidths = new float[colums];
				float[] colSpaces = new float[colums];
				int space = NumberParser.parse(cols.attributeValue("space"), 36);
				colSpaces[0] = Math.abs(space / 20.0f);
				boolean isEquelWidth = !"0".equals(cols.attributeValue("equalWidth"));
				boolean isSep = "1".equals(cols.attributeValue("sep"));
				if (!isEquelWidth) {
					List content = cols.content();
					int j = 0;

					// Unequal columns take widths and spaces from the col children in order; the
					// last column gets space 0 and further col children are ignored.
					for (int k = 0, size = content.size(); k < size; ++k) {
						Node aNode = (Node) content.get(k);
						if (aNode.getNodeType() != 1) {
							continue;
						}

						String nodeName = aNode.getName();
						Element child = (Element) aNode;
						if ("col".equalsIgnoreCase(nodeName)) {
							int width = NumberParser.parse(child.attributeValue("w"), 0);
							colWidths[j] = Math.abs(width / 20.0f);

							if (j + 1 == colums) {
								colSpaces[j] = 0.0f;
								++j;
								break;
							}

							space = NumberParser.parse(child.attributeValue("space"), 36);
							colSpaces[j++] = Math.abs(space / 20.0f);
						}
					}

					// columns without their own entry repeat the previous one
					while (j < colums) {
						// Example: num 3 with cols (w 2880, space 720) and (w 1440, space 360)
						// gives widths 144, 72, 72 and spaces 36, 18, 0.
						colWidths[j] = colWidths[j - 1];

						if (j == colums - 1) {
							colSpaces[j] = 0.0f;
						} else {
							colSpaces[j] = colSpaces[j - 1];
						}
						++j;
					}
				} else {
					// For equal columns computeAverageSpacing fills colSpaces and returns the
					// single width stored in colWidths[0].
					float pByWidth = AttrStyleHelper.computeAverageSpacing(colums, paperWidth, leftMargin, rightMargin, gutter, gutterAtTop,
							colSpaces);
					colWidths[0] = pByWidth;
				}

				SheetFormatUtils.applyColumnWidths(props, colums, colWidths, colSpaces, isEquelWidth, isSep);
			}
		}

		if (pageNumberSetting != null) {
			pageNumberSetting.setAutoNumber(!firstOnly);
			props.setPageNumber(pageNumberSetting);
		}
		// The records are attached, the section is flushed into defaultSection and props cleared
		// before marginRight is recomputed from the finished section.
		props.setGridData(gridding.toArray());
		props.setMarginData(pageSetup.toArray());
		props.setPaperData(pageSizeInfo.toArray());
		defaultSection.setAttributes(props.toArray());
		props.clear();
		marginRight = revisionCommentWidth(defaultSection);
	}
	
	/**
	 * Reads settings children into paTarget and into state used later: gutterAtTop,
	 * formsProtected, the colour map, theme font languages and the shape rule table. Each child is
	 * tested by two separate if-chains whose names do not overlap, so it takes at most one branch.
	 * The zoom object gathers zoom and view values and is stored once after the loop.
	 */
	protected void parseSettings(Element paSettings, AttributeSet2 paTarget) {
		List list = paSettings.content();
		ZoomValue zoomPercent = new ZoomValue();
		zoomPercent.setViewType(0);
		for (int i = 0, size = list.size(); i < size; ++i) {
			Node node = (Node) list.get(i);
			if (node.getNodeType() != 1) {
				continue;
			}
			String nodeName = node.getName();
			Element child = (Element) node;
			if ("zoom".equalsIgnoreCase(nodeName)) {
				// percent falls back to 100; val bestFit gives type 1, textFit 2 and fullPage 3
				// with align (1, 1), and the type is stored only when one of these matched.
				String attriValue = child.attributeValue("percent");
				if (attriValue != null) {
					int num = NumberParser.parse(attriValue, 100);
					zoomPercent.setPercent((short) num);
				}
				attriValue = child.attributeValue("val");
				int zoomType = 0;
				if (attriValue != null) {
					if ("bestFit".equalsIgnoreCase(attriValue)) {
						zoomType = 1;
					} else if ("textFit".equalsIgnoreCase(attriValue)) {
						zoomType = 2;
					} else if ("fullPage".equalsIgnoreCase(attriValue)) {
						zoomType = 3;
						zoomPercent.setAlign((byte) 1, (byte) 1);
					}
				}
				if (zoomType != 0) {
					zoomPercent.setType((byte) zoomType);
				}
			} else if ("view".equalsIgnoreCase(nodeName)) {
				int zoomType = 0;
				// web or anything unknown gives view 0, outline 1, normal 2; the view goes to both
				// paTarget and the zoom.
				String attriValue = child.attributeValue("val");
				if ("web".equalsIgnoreCase(attriValue)) {
					zoomType = 0;
				} else if ("outline".equalsIgnoreCase(attriValue)) {
					zoomType = 1;
				} else if ("normal".equalsIgnoreCase(attriValue)) {
					zoomType = 2;
				}
				paTarget.setViewType(zoomType);
				zoomPercent.setViewType(zoomType);
			} else if ("gutterAtTop".equalsIgnoreCase(nodeName)) {
				gutterAtTop = 1;
				paTarget.setGutterPosition(gutterAtTop);
			} else if ("evenAndOddHeaders".equalsIgnoreCase(nodeName)) {
				paTarget.setFacingPages(true);
			} else if ("drawingGridHorizontalSpacing".equalsIgnoreCase(nodeName)) {
				// Drawing grid values are twips stored as points, with fallbacks 180 (9), 156
				// (7.8), 1800 (90) and 1440 (72).
				String attriValue = child.attributeValue("val");
				int num = NumberParser.parse(attriValue, 180);
				paTarget.setGridPitchX(num / 20.0f);
			} else if ("drawingGridVerticalSpacing".equalsIgnoreCase(nodeName)) {
				String attriValue = child.attributeValue("val");
				int num = NumberParser.parse(attriValue, 156);
				paTarget.setGridPitchY(num / 20.0f);
			} else if ("doNotUseMarginsForDrawingGridOrigin".equalsIgnoreCase(nodeName)) {
				paTarget.setGridFollowMargins(false);
			} else if ("drawingGridHorizontalOrigin".equalsIgnoreCase(nodeName)) {
				String attriValue = child.attributeValue("val");
				int num = NumberParser.parse(attriValue, 1800);
				paTarget.setGridOriginX(num / 20.0f);
			} else if ("drawingGridVerticalOrigin".equalsIgnoreCase(nodeName)) {
				String attriValue = child.attributeValue("val");
				int num = NumberParser.parse(attriValue, 1440);
				paTarget.setGridOriginY(num / 20.0f);
			} else if ("displayHorizontalDrawingGridEvery".equalsIgnoreCase(nodeName)) {
				// The horizontal display element sets display mode 0 and a row interval with
				// fallback 2; the vertical one has fallback 0 and leaves the mode alone.
				paTarget.setGridDisplayMode(0);
				String attriValue = child.attributeValue("val");
				int num = NumberParser.parse(attriValue, 2);
				paTarget.setGridRowDisplay(num);
			} else if ("displayVerticalDrawingGridEvery".equalsIgnoreCase(nodeName)) {
				String attriValue = child.attributeValue("val");
				int num = NumberParser.parse(attriValue, 0);
				paTarget.setGridColumnDisplay(num);
			} else if ("endnotePr".equalsIgnoreCase(nodeName)) {
				parseSectEndPos(child, paTarget);
			}

			if ("trackRevisions".equalsIgnoreCase(nodeName)) {
				paTarget.setTrackRevisions(true);
			} else if ("documentProtection".equalsIgnoreCase(nodeName)) {
				// Protection counts only when enforcement is true; edit trackedChanges gives mode
				// 1 and also turns tracking on, comments 2, forms 3 and formsProtected, and
				// readOnly or anything else 6.
				String attriValue = child.attributeValue("enforcement");
				if (attriValue != null && AttributeValues.isTrueString(attriValue)) {
					attriValue = child.attributeValue("edit");
					int modifyMode = 6;
					if ("trackedChanges".equalsIgnoreCase(attriValue)) {
						modifyMode = 1;
						paTarget.setTrackedChangesProtection(true);
						paTarget.setTrackRevisions(true);
					} else if ("readOnly".equalsIgnoreCase(attriValue)) {
						modifyMode = 6;
					} else if ("comments".equalsIgnoreCase(attriValue)) {
						modifyMode = 2;
					} else if ("forms".equalsIgnoreCase(attriValue)) {
						modifyMode = 3;
						formsProtected = true;
					}
					paTarget.setProtectionType(modifyMode);
				}
			} else if ("compat".equalsIgnoreCase(nodeName)) {
				parseCompatFlags(child, paTarget);
			} else if ("defaultTabStop".equalsIgnoreCase(nodeName)) {
				String val = child.attributeValue("val");
				if (ParseUtil.isNotEmpty(val)) {
					// A negative value, or one that fails to parse and falls back to -1, leaves
					// the default tab stop unchanged.
					int value = NumberParser.parse(val, -1);
					if (value > -1) {
						paTarget.setDefaultTabStop(value / 20.0f);
					}
				}
			} else if ("noPunctuationKerning".equalsIgnoreCase(nodeName)) {
				String val = child.attributeValue("val");
				// Punctuation kerning is on only for val exactly "0"; a missing or other val turns
				// it off.
				if (ParseUtil.isNotEmpty(val) && "0".equals(val)) {
					paTarget.setKerningPunctuation(true);
				} else {
					paTarget.setKerningPunctuation(false);
				}
			} else if ("characterSpacingControl".equalsIgnoreCase(nodeName)) {
				String val = child.attributeValue("val");
				// Only val exactly "compressPunctuation", case included, turns compression on.
				if (ParseUtil.isNotEmpty(val) && "compressPunctuation".equals(val)) {
					paTarget.setCompressPunctuation(true);
				} else {
					paTarget.setCompressPunctuation(false);
				}
			} else if ("noLineBreaksAfter".equalsIgnoreCase(nodeName)) {
				String val = child.attributeValue("val");
				// A non-empty character list turns custom kinsoku on and sets the leading or
				// following set.
				if (val != null && val.length() > 0) {
					paTarget.setCustomKinsoku(true);
					paTarget.setLeadingPunctuation(val);
				}
			} else if ("noLineBreaksBefore".equalsIgnoreCase(nodeName)) {
				String val = child.attributeValue("val");
				if (val != null && val.length() > 0) {
					paTarget.setCustomKinsoku(true);
					paTarget.setFollowingPunctuation(val);
				}
			} else if ("clrSchemeMapping".equalsIgnoreCase(nodeName)) {
				// The map loaded here serves themeColor lookups in parseRunProps, so runs parsed
				// before the settings look colours up in a map not yet loaded from this element.
				colorSchemeMapping.loadColorMap(child);
			} else if ("themeFontLang".equalsIgnoreCase(nodeName)) {
				themeFontMapper.readFontLang(child);
			} else if ("shapeDefaults".equalsIgnoreCase(nodeName)) {
				// The rule table is a shared instance; only a child named shapelayout is loaded
				// into it.
				RuleTable ruleTable = RuleTable.getInstance();
				Node shapeLayout = ParseUtil.selectChild(child, "shapelayout");
				if (shapeLayout != null) {
					ruleTable.loadRules(shapeLayout);
				}
			}
		}
		// The zoom is stored once, after all children, so its view type is the last view element
		// seen or 0.
		paTarget.setZoom(zoomPercent);
	}
	
	/**
	 * Reads an rPr into props. Fonts, bold and italic, colour, size, underline, effects, spacing,
	 * language, border and shading are read in any mode; hint, rStyle, highlight, del and ins,
	 * eastAsianLayout, fitText and rtl only with inStyle false. With inStyle false props is
	 * written to paTarget and cleared, and then any rPrChange is parsed; with inStyle true the
	 * values stay in props. Exceptions are caught and printed.
	 */
	protected void parseRunProps(Element paProps, AttributeArraySet paTarget, boolean inStyle) {
        try {
            List list = paProps.content();
            if (list == null) {
                return;
            }
            Element revisionProps = null;
            for (int i = 0, size = list.size(); i < size; ++i) {
                Node aNode = (Node)list.get(i);
                if (aNode.getNodeType() != 1) {
                    continue;
                }
                String nodeName = aNode.getName();
                Element child = (Element)aNode;
                if ("rFonts".equalsIgnoreCase(nodeName)) {
                    // For ascii, eastAsia and cs a direct name is used; only when it is missing is
                    // the theme attribute resolved through themeFontMapper, and a null result sets
                    // nothing.
                    String attribute = child.attributeValue("ascii");
                    if (ParseUtil.isNotEmpty(attribute)) {
                        this.props.setLabel(attribute);
                        if (this.trackFonts && !this.fontNames.contains(attribute)) {
                            this.fontNames.addElement(attribute);
                        }
                    }
                    else {
                        final String attributeValue = child.attributeValue("asciiTheme");
                        if (ParseUtil.isNotEmpty(attributeValue)) {
                            String themeFont = this.themeFontMapper.getFontName(attributeValue);
                            if (themeFont != null) {
                                this.props.setLabel(themeFont);
                                if (this.trackFonts && !this.fontNames.contains(themeFont)) {
                                    this.fontNames.addElement(themeFont);
                                }
                            }
                        }
                    }
                    String attribute2 = child.attributeValue("eastAsia");
                    if (ParseUtil.isNotEmpty(attribute2)) {
                        this.props.setSubtitle(attribute2);
                        if (this.trackFonts && !this.fontNames.contains(attribute2)) {
                            this.fontNames.addElement(attribute2);
                        }
                    }
                    else {
                        final String attributeValue2 = child.attributeValue("eastAsiaTheme");
                        if (ParseUtil.isNotEmpty(attributeValue2)) {
                            String themeFont2 = this.themeFontMapper.getFontName(attributeValue2);
                            if (themeFont2 != null) {
                                this.props.setSubtitle(themeFont2);
                                if (this.trackFonts && !this.fontNames.contains(themeFont2)) {
                                    this.fontNames.addElement(themeFont2);
                                }
                            }
                        }
                    }
                    String attribute3 = child.attributeValue("cs");
                    if (ParseUtil.isNotEmpty(attribute3)) {
                        this.props.setFontIndexText(attribute3);
                        if (this.trackFonts && !this.fontNames.contains(attribute3)) {
                            this.fontNames.addElement(attribute3);
                        }
                    }
                    else {
                        final String attributeValue3 = child.attributeValue("cstheme");
                        if (ParseUtil.isNotEmpty(attributeValue3)) {
                            String themeFont3 = this.themeFontMapper.getFontName(attributeValue3);
                            if (themeFont3 != null) {
                                this.props.setFontIndexText(themeFont3);
                                if (this.trackFonts && !this.fontNames.contains(themeFont3)) {
                                    this.fontNames.addElement(themeFont3);
                                }
                            }
                        }
                    }
                    if (inStyle) {
                        continue;
                    }
                    // Outside styles, hint eastAsia calls setDoubleUnderline(true); other hints
                    // are ignored.
                    String attribute4 = child.attributeValue("hint");
                    if (!ParseUtil.isNotEmpty(attribute4) || !"eastAsia".equalsIgnoreCase(attribute4)) {
                        continue;
                    }
                    this.props.setDoubleUnderline(true);
                }
                else if ("b".equalsIgnoreCase(nodeName)) {
                    // b, bCs, i, iCs and the effect elements below are true when val is missing.
                    String attribute5 = child.attributeValue("val");
                    boolean booleanValue = true;
                    if (ParseUtil.isNotEmpty(attribute5)) {
                        booleanValue = AttributeValues.isTrueString(attribute5);
                    }
                    this.props.setKeepTogether(booleanValue);
                }
                else if ("bCs".equalsIgnoreCase(nodeName)) {
                    String attribute6 = child.attributeValue("val");
                    boolean booleanValue2 = true;
                    if (ParseUtil.isNotEmpty(attribute6)) {
                        booleanValue2 = AttributeValues.isTrueString(attribute6);
                    }
                    this.props.setReversed(booleanValue2);
                }
                else if ("i".equalsIgnoreCase(nodeName)) {
                    String attribute7 = child.attributeValue("val");
                    boolean booleanValue3 = true;
                    if (ParseUtil.isNotEmpty(attribute7)) {
                        booleanValue3 = AttributeValues.isTrueString(attribute7);
                    }
                    this.props.setTransparent(booleanValue3);
                }
                else if ("iCs".equalsIgnoreCase(nodeName)) {
                    String attribute8 = child.attributeValue("val");
                    boolean booleanValue4 = true;
                    if (ParseUtil.isNotEmpty(attribute8)) {
                        booleanValue4 = AttributeValues.isTrueString(attribute8);
                    }
                    this.props.setClipped(booleanValue4);
                }
                else if ("color".equalsIgnoreCase(nodeName)) {
                    String attribute9 = child.attributeValue("val");
                    // A themeColor is looked up only when val is empty, and a null scheme colour
                    // sets nothing.
                    if (ParseUtil.isNotEmpty(attribute9)) {
                        Color color = CellFormatUtil.parseColor(attribute9);
                        this.props.setBackColor(color);
                    }
                    else {
                        final String attributeValue4 = child.attributeValue("themeColor");
                        if (ParseUtil.isNotEmpty(attributeValue4)) {
                            Color themeColor = this.colorSchemeMapping.getSchemeColor(attributeValue4);
                            if (themeColor != null) {
                                this.props.setBackColor(themeColor);
                            }
                        }
                    }
                }
                else if ("sz".equalsIgnoreCase(nodeName)) {
                    String attribute10 = child.attributeValue("val");
                    if (ParseUtil.isNotEmpty(attribute10)) {
                        // Sizes are half-points: 0 or 1 becomes 2 and values outside 0..3276
                        // become 3276, so sz 21 stores 10.5 and sz 5000 stores 1638.
                        int n = NumberParser.parse(attribute10, 24);
                        if (n >= 0 && n <= 3276) {
                            if (n < 2) {
                                n = 2;
                            }
                        }
                        else {
                            n = 3276;
                        }
                        this.props.setMinLineHeight(n / 2.0f);
                    }
                }
                else if ("szCs".equalsIgnoreCase(nodeName)) {
                    String attribute11 = child.attributeValue("val");
                    if (ParseUtil.isNotEmpty(attribute11)) {
                        int n2 = NumberParser.parse(attribute11, 24);
                        if (n2 >= 0 && n2 <= 3276) {
                            if (n2 < 2) {
                                n2 = 2;
                            }
                        }
                        else {
                            n2 = 3276;
                        }
                        this.props.setMaxLineHeight(n2 / 2.0f);
                    }
                }
                else if ("u".equalsIgnoreCase(nodeName)) {
                    String attribute12 = child.attributeValue("val");
                    if (ParseUtil.isNotEmpty(attribute12)) {
                        // The underline code is the index of the matching entry in
                        // UNDERLINE_TYPES, compared without case; an unknown val keeps the earlier
                        // code, and color is read on its own.
                        for (int length2 = ConstTables.UNDERLINE_TYPES.length, j = 0; j < length2; ++j) {
                            if (ConstTables.UNDERLINE_TYPES[j].equalsIgnoreCase(attribute12)) {
                                this.props.setNumberCode(j);
                            }
                        }
                    }
                    String attribute13 = child.attributeValue("color");
                    if (ParseUtil.isNotEmpty(attribute13)) {
                        Color color2 = CellFormatUtil.parseColor(attribute13);
                        this.props.setForeColor(color2);
                    }
                }
                else if ("em".equalsIgnoreCase(nodeName)) {
                    String attribute14 = child.attributeValue("val");
                    if (ParseUtil.isNotEmpty(attribute14)) {
                        // Emphasis mark: dot 1, comma 3, none 0; others unchanged.
                        if ("dot".equalsIgnoreCase(attribute14)) {
                            this.props.setGapCode(1);
                        }
                        else if ("comma".equalsIgnoreCase(attribute14)) {
                            this.props.setGapCode(3);
                        }
                        else if ("none".equalsIgnoreCase(attribute14)) {
                            this.props.setGapCode(0);
                        }
                    }
                }
                else if ("vertAlign".equalsIgnoreCase(nodeName)) {
                    String attribute15 = child.attributeValue("val");
                    if (ParseUtil.isNotEmpty(attribute15)) {
                        if ("superscript".equalsIgnoreCase(attribute15)) {
                            this.props.setVerticalAlign(1);
                        }
                        else if ("subscript".equalsIgnoreCase(attribute15)) {
                            this.props.setVerticalAlign(2);
                        }
                        else if ("baseline".equalsIgnoreCase(attribute15)) {
                            this.props.setVerticalAlign(0);
                        }
                    }
                }
                else if ("strike".equalsIgnoreCase(nodeName)) {
                    // strike and dstrike share one value: strike stores 1 and dstrike 2. A false
                    // strike clears it only when getHeaderCode() is not 2, so a double strike set
                    // earlier survives strike val 0; dstrike is guarded against 1 the same way.
                    String attribute16 = child.attributeValue("val");
                    if (ParseUtil.isNotEmpty(attribute16) && !AttributeValues.isTrueString(attribute16)) {
                        if (this.props.getHeaderCode() != 2) {
                            this.props.setHeaderValue(0);
                        }
                    }
                    else {
                        this.props.setHeaderValue(1);
                    }
                }
                else if ("dstrike".equalsIgnoreCase(nodeName)) {
                    String attribute17 = child.attributeValue("val");
                    if (ParseUtil.isNotEmpty(attribute17) && !AttributeValues.isTrueString(attribute17)) {
                        if (this.props.getHeaderCode() != 1) {
                            this.props.setHeaderValue(0);
                        }
                    }
                    else {
                        this.props.setHeaderValue(2);
                    }
                }
                else if ("shadow".equalsIgnoreCase(nodeName)) {
                    String attribute18 = child.attributeValue("val");
                    boolean booleanValue5 = true;
                    if (ParseUtil.isNotEmpty(attribute18)) {
                        booleanValue5 = AttributeValues.isTrueString(attribute18);
                    }
                    this.props.setWrapBorder(booleanValue5);
                }
                else if ("outline".equalsIgnoreCase(nodeName)) {
                    String attribute19 = child.attributeValue("val");
                    boolean booleanValue6 = true;
                    if (ParseUtil.isNotEmpty(attribute19)) {
                        booleanValue6 = AttributeValues.isTrueString(attribute19);
                    }
                    this.props.setKeepNext(booleanValue6);
                }
                else if ("emboss".equalsIgnoreCase(nodeName)) {
                    String attribute20 = child.attributeValue("val");
                    boolean booleanValue7 = true;
                    if (ParseUtil.isNotEmpty(attribute20)) {
                        booleanValue7 = AttributeValues.isTrueString(attribute20);
                    }
                    this.props.setDoubleStrike(booleanValue7);
                }
                else if ("imprint".equalsIgnoreCase(nodeName)) {
                    String attribute21 = child.attributeValue("val");
                    boolean booleanValue8 = true;
                    if (ParseUtil.isNotEmpty(attribute21)) {
                        booleanValue8 = AttributeValues.isTrueString(attribute21);
                    }
                    this.props.setEmboss(booleanValue8);
                }
                else if ("smallCaps".equalsIgnoreCase(nodeName)) {
                    // smallCaps (1) and caps (2) share one code in the same way, with the guard
                    // read through getFooterCode().
                    String attribute22 = child.attributeValue("val");
                    if (ParseUtil.isNotEmpty(attribute22) && !AttributeValues.isTrueString(attribute22)) {
                        if (this.props.getFooterCode() != 2) {
                            this.props.setLeftCode(0);
                        }
                    }
                    else {
                        this.props.setLeftCode(1);
                    }
                }
                else if ("caps".equalsIgnoreCase(nodeName)) {
                    String attribute23 = child.attributeValue("val");
                    if (ParseUtil.isNotEmpty(attribute23) && !AttributeValues.isTrueString(attribute23)) {
                        if (this.props.getFooterCode() != 1) {
                            this.props.setLeftCode(0);
                        }
                    }
                    else {
                        this.props.setLeftCode(2);
                    }
                }
                else if ("vanish".equalsIgnoreCase(nodeName)) {
                    String attribute24 = child.attributeValue("val");
                    boolean booleanValue9 = true;
                    if (ParseUtil.isNotEmpty(attribute24)) {
                        booleanValue9 = AttributeValues.isTrueString(attribute24);
                    }
                    this.props.setHidden(booleanValue9);
                }
                else if ("snapToGrid".equalsIgnoreCase(nodeName)) {
                    String attribute25 = child.attributeValue("val");
                    boolean booleanValue10 = true;
                    if (ParseUtil.isNotEmpty(attribute25)) {
                        booleanValue10 = AttributeValues.isTrueString(attribute25);
                    }
                    this.props.setColumnBreak(booleanValue10);
                }
                else if ("w".equalsIgnoreCase(nodeName)) {
                    String attribute26 = child.attributeValue("val");
                    if (ParseUtil.isNotEmpty(attribute26)) {
                        // Character width percentage clamped to 1..600: w 150 stores 1.5.
                        int n3 = NumberParser.parse(attribute26, 100);
                        if (n3 < 1) {
                            n3 = 1;
                        }
                        else if (n3 > 600) {
                            n3 = 600;
                        }
                        this.props.setCharRatio(n3 / 100.0f);
                    }
                }
                else if ("spacing".equalsIgnoreCase(nodeName)) {
                    String attribute27 = child.attributeValue("val");
                    if (ParseUtil.isNotEmpty(attribute27)) {
                        // Spacing in twips, folded into plus or minus 31680 and stored times 5
                        // under key -293: 20 gives 100.
                        int wrapTwips = this.wrapTwips(NumberParser.parse(attribute27, 0), 31680);
                        this.props.put(-293, wrapTwips * 5);
                    }
                }
                else if ("position".equalsIgnoreCase(nodeName)) {
                    String attribute28 = child.attributeValue("val");
                    if (ParseUtil.isNotEmpty(attribute28)) {
                        // Position in half-points, folded into plus or minus 3168 and stored times
                        // 50 under key -292: -6 gives -300.
                        int wrapTwips2 = this.wrapTwips(NumberParser.parse(attribute28, 0), 3168);
                        this.props.put(-292, wrapTwips2 * 50);
                    }
                }
                else if ("kern".equalsIgnoreCase(nodeName)) {
                    String attribute29 = child.attributeValue("val");
                    if (ParseUtil.isNotEmpty(attribute29)) {
                        // Kerning threshold in half-points: 0 stays 0, other values below 2
                        // (negatives included) become 2, values above 3276 become 3276; kern 28
                        // stores 14.
                        int n4 = NumberParser.parse(attribute29, 0);
                        if (n4 < 2 && n4 != 0) {
                            n4 = 2;
                        }
                        else if (n4 > 3276) {
                            n4 = 3276;
                        }
                        this.props.setSpacingRatio(n4 / 2.0f);
                    }
                }
                else if ("lang".equalsIgnoreCase(nodeName)) {
                    String attribute30 = child.attributeValue("val");
                    if (ParseUtil.isNotEmpty(attribute30)) {
                        // Language tags become LCIDs; -1 for an unknown tag leaves the value
                        // unset.
                        int langId = CellFormatUtil.localeToLcid(attribute30);
                        if (langId > -1) {
                            this.props.setRightIndentCode(langId);
                        }
                    }
                    String attribute31 = child.attributeValue("eastAsia");
                    if (ParseUtil.isNotEmpty(attribute31)) {
                        int eastAsiaLangId = CellFormatUtil.localeToLcid(attribute31);
                        if (eastAsiaLangId > -1) {
                            this.props.setFirstLineCode(eastAsiaLangId);
                        }
                    }
                }
                else if ("bdr".equalsIgnoreCase(nodeName)) {
                    this.parseRunBorder(child, this.props);
                }
                else if ("shd".equalsIgnoreCase(nodeName)) {
                    this.parseShading(child, this.props, 0);
                }
                else if ("rPrChange".equalsIgnoreCase(nodeName)) {
                    // The change element is parsed only after props has been flushed.
                    revisionProps = child;
                }
                else {
                    if (inStyle) {
                        continue;
                    }
                    if ("rStyle".equalsIgnoreCase(nodeName)) {
                        String attribute32 = child.attributeValue("val");
                        if (!ParseUtil.isNotEmpty(attribute32)) {
                            continue;
                        }
                        // A resolved slot is written with setCharCount and added to usedStyles
                        // once; an unknown style id sets nothing.
                        int styleIndex = this.styleIndexOf(attribute32);
                        if (styleIndex <= -1) {
                            continue;
                        }
                        this.props.setCharCount(styleIndex);
                        if (this.usedStyles.contains(styleIndex)) {
                            continue;
                        }
                        this.usedStyles.add(styleIndex);
                    }
                    else if ("highlight".equalsIgnoreCase(nodeName)) {
                        String attribute33 = child.attributeValue("val");
                        if (ParseUtil.isNotEmpty(attribute33)) {
                            Color color3 = CellFormatUtil.parseColor(attribute33);
                            this.props.setShadowColor(color3);
                        }
                    }
                    else if ("del".equalsIgnoreCase(nodeName)) {
                        // del and ins register a revision of type 2 or 1 with the tracker, passing
                        // paTarget's current revision.
                        this.props.setRevision(this.revisionIds(child, 2, paTarget));
                    }
                    else if ("ins".equalsIgnoreCase(nodeName)) {
                        this.props.setRevision(this.revisionIds(child, 1, paTarget));
                    }
                    else if ("eastAsianLayout".equalsIgnoreCase(nodeName)) {
                        String attribute34 = child.attributeValue("combine");
                        // Two lines in one needs combine exactly "1" and a non-empty, non-zero id.
                        if (!ParseUtil.isNotEmpty(attribute34) || !"1".equals(attribute34)) {
                            continue;
                        }
                        final String attribute35 = child.attributeValue("id");
                        if (!ParseUtil.isNotEmpty(attribute35)) {
                            continue;
                        }
                        int n5 = NumberParser.parse(attribute35, 0);
                        // Two lines in one, as the .doc reader's sprmCFELayout stores it: doubleline 2,
                        // the group id and the bracket type (round/square/angle/curly = 1..4).
                        if (n5 != 0) {
                            this.props.setDoubleline(2);
                            this.props.setDoublelineID(n5);
                            String attribute36 = child.attributeValue("combineBrackets");
                            if (ParseUtil.isNotEmpty(attribute36)) {
                                this.props.setKuoHaoType(this.parseBracketType(attribute36));
                            }
                            this.props.setKuoHaoType(this.parseBracketType(attribute36));
                        }
                    }
                    else if ("fitText".equalsIgnoreCase(nodeName)) {
                        String attribute37 = child.attributeValue("id");
                        if (ParseUtil.isNotEmpty(attribute37)) {
                            // The id is kept in fitTextId even when 0; the width is stored only
                            // for a non-zero id and a positive val.
                            this.fitTextId = NumberParser.parse(attribute37, 0);
                            if (this.fitTextId != 0) {
                                String attribute38 = child.attributeValue("val");
                                if (ParseUtil.isNotEmpty(attribute38)) {
                                    int width = NumberParser.parse(attribute38, 0);
                                    if (width > 0) {
                                        this.fitTextSet = true;
                                        this.props.setFitTextWidth(width);
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // Any other name is ignored except rtl, which sets spacing code 1.
                        if (!"rtl".equalsIgnoreCase(nodeName)) {
                            continue;
                        }
                        this.props.setSpacingCode(1);
                    }
                }
            }
            if (!inStyle) {
                paTarget.setAttributes(this.props.toArray());
                this.props.clear();
                if (revisionProps != null) {
                    this.parseRunRevision(revisionProps, paTarget);
                }
            }
        }
        catch (Exception ex) {
            SheetObjectUtil.printError(ex);
        }
    }
	
	/**
	 * Registers a tracked change with the document's tracker and returns its ids: the date comes
	 * from the date attribute or, without one, from the current time, and a missing author becomes
	 * "unKnown". The set's existing revision, read through attrStyles.getRevision, is passed along
	 * with the type.
	 */
	protected int[] revisionIds(Element paElement, int paType, AttributeArraySet paAttrs) {
        hasRevisionDate = true;
        String attributeValue = paElement.attributeValue("date");
        long time;
        if (attributeValue != null) {
            time = ParseUtil.parseDateTime(attributeValue);
        }
        else {
            time = System.currentTimeMillis();
        }
        String name = paElement.attributeValue("author");
        if (name == null) {
            name = "unKnown";
        }
        return this.document.getTracker().addRevision(false, attrStyles.getRevision(paAttrs), name, paType, time);
    }
	
	/** The line type of a border's val (its place in the border style table); 0 when unknown. */
	protected int parseBorderType(String val) {
		int index = AttributeValues.indexOfString(ConstTables.BORDER_STYLES, val);
		return index < 0 ? 0 : index;
	}

	/**
	 * Builds one border side into a new array; none, nil or a non-positive sz gives
	 * DefaultConsts.EMPTY. The side's space goes to paSizes by paSource: top 0 through
	 * setSpaceScale (fallback 1), left 1 setSpacingRatio (fallback 4), bottom 2 setIndentScale
	 * (fallback 1), right 3 setLeading (fallback 4); Between, 4, stores no space.
	 */
	protected short[] parseBorderAttrs(Element paBorder, AttributeSet2 paSizes, int paSource) {
        short[] array = DefaultConsts.EMPTY;
        String attributeValue = paBorder.attributeValue("val");
        if ("none".equalsIgnoreCase(attributeValue) || "nil".equalsIgnoreCase(attributeValue)) {
            return DefaultConsts.EMPTY;
        }
        int indexOfString = AttributeValues.indexOfString(ConstTables.BORDER_STYLES, attributeValue);
        float width = NumberParser.parse(paBorder.attributeValue("sz"), 0);
        if (width <= 0.0f) {
            return DefaultConsts.EMPTY;
        }
        String attributeValue2 = paBorder.attributeValue("space");
        if (paSource == 0) {
            paSizes.setSpaceScale(NumberParser.parse(attributeValue2, 1));
        }
        else if (paSource == 1) {
            paSizes.setSpacingRatio(NumberParser.parse(attributeValue2, 4));
        }
        else if (paSource == 2) {
            paSizes.setIndentScale(NumberParser.parse(attributeValue2, 1));
        }
        else if (paSource == 3) {
            paSizes.setLeading(NumberParser.parse(attributeValue2, 4));
        }
        Color parseColor = CellFormatUtil.parseColor(paBorder.attributeValue("color"));
        // A shadow sets the auto-hyphen flag on paSizes, not on the side's record, and for bottom
        // and right switches the style through toggleAlternate.
        if ("1".equals(paBorder.attributeValue("shadow"))) {
            paSizes.setAutoHyphen(true);
            if (paSource == 2 || paSource == 3) {
                indexOfString = BorderShadingUtil.toggleAlternate(indexOfString);
            }
        }
        AttributeSet2 tmpProps = this.tmpProps;
        if (indexOfString < 0) {
            indexOfString = 0;
        }
        // Width is sz / 8, so sz 4 gives 0.5; an unknown val becomes style 0.
        tmpProps.setStyleId(indexOfString);
        tmpProps.setKernSize(width / 8.0f);
        tmpProps.setOutlineColor(parseColor);
        array = this.tmpProps.toArray();
        this.tmpProps.clear();
        return array;
    }
	
	/**
	 * Limits a twips value to max either side of zero; the sign is kept (a negative row height
	 * means an exact height).
	 */
	protected int clamp(int value, int max) {
		// Example with max 31680: 40000 gives 31680, -40000 gives -31680 and 500 stays 500.
		if (value > max) {
			return max;
		}
		return value < -max ? -max : value;
	}

	/**
	 * Tab alignment codes: clear -1 for a removed tab, center 1, right 2, Decimal 3, Bar 4; left,
	 * empty or unknown values 0, all compared without case.
	 */
	public int parseTabAlign(String val) {
        int result = 0;
        if (ParseUtil.isNotEmpty(val)) {
            if ("clear".equalsIgnoreCase(val)) {
                result = -1;
            }
            else if ("center".equalsIgnoreCase(val)) {
                result = 1;
            }
            else if ("right".equalsIgnoreCase(val)) {
                result = 2;
            }
            else if ("Decimal".equalsIgnoreCase(val)) {
                result = 3;
            }
            else if ("Bar".equalsIgnoreCase(val)) {
                result = 4;
            }
        }
        return result;
    }
	
	/**
	 * Splits the tab children into two lists sorted by position: cleared positions, and triples of
	 * position, alignment and leader. Positions that do not parse as integers or lie outside plus
	 * or minus 31680 twips are skipped, and a repeated position keeps its first entry. Cleared
	 * positions become points through setDeletedTabs; set tabs are packed into a short array,
	 * merged with paraProps's existing tab stops when there are any, and stored with setFieldData.
	 */
	protected void parseTabs(Element tabs, AttributeSet2 paraProps) {
        final List content = tabs.content();
        if (content != null) {
            IntList list = null;
            IntList list2 = null;
            int n = 0;
            int n2 = 0;
            for (int i = 0, size = content.size(); i < size; ++i) {
                final Node node = (Node)content.get(i);
                if (node.getNodeType() == 1 && "tab".equalsIgnoreCase(node.getName())) {
                    final Element element = (Element)node;
                    final String attributeValue = element.attributeValue("pos");
                    int pos;
                    try {
                        pos = Integer.parseInt(attributeValue);
                    }
                    catch (Exception ex) {
                        continue;
                    }
                    if (pos > 31680 || pos < -31680) {
                        continue;
                    }
                    final int tabAlign = this.parseTabAlign(element.attributeValue("val"));
                    if (tabAlign == -1) {
                        // cleared tab positions, kept sorted
                        if (list != null && pos <= list.get(n - 1)) {
                            // A position not above the last one is inserted before the first
                            // larger entry, and one equal to an existing entry is dropped.
                            for (int j = 0; j < n; ++j) {
                                final int existing = list.get(j);
                                if (existing > pos) {
                                    list.insert(pos, j);
                                    ++n;
                                    break;
                                }
                                if (existing == pos) {
                                    break;
                                }
                            }
                        }
                        else {
                            if (list == null) {
                                list = new IntList(size);
                            }
                            list.append(pos);
                            ++n;
                        }
                    }
                    else {
                        // triples of position, alignment and leader, kept sorted by position
                        final int tabDecorator = this.parseTabLeader(element.attributeValue("leader"));
                        // Each insertion puts the leader, then the alignment, then the position at
                        // k, so the triple reads position, alignment, leader. Example: [720, 0, 0]
                        // plus a center tab with dot leader at 360 becomes [360, 1, 1, 720, 0, 0].
                        if (list2 != null && pos <= list2.get(n2 - 3)) {
                            for (int k = 0; k < n2; k += 3) {
                                final int existing2 = list2.get(k);
                                if (existing2 > pos) {
                                    list2.insert(tabDecorator, k);
                                    list2.insert(tabAlign, k);
                                    list2.insert(pos, k);
                                    n2 += 3;
                                    break;
                                }
                                if (existing2 == pos) {
                                    break;
                                }
                            }
                        }
                        else {
                            if (list2 == null) {
                                list2 = new IntList(size * 3);
                            }
                            list2.append(pos);
                            list2.append(tabAlign);
                            list2.append(tabDecorator);
                            n2 += 3;
                        }
                    }
                }
            }
            final short[] oldTabs = paraProps.getTabStops();
            float[] array = null;
            if (list != null) {
                array = new float[n];
                for (int l = 0; l < n; ++l) {
                    array[l] = list.valueAt(l) / 20.0f;
                }
                paraProps.setDeletedTabs(array);
            }
            short[] array2 = null;
            if (list2 != null) {
                array2 = new short[n2];
                for (int n3 = 0; n3 < n2; n3 += 3) {
                    // The position is twips times 5 (720 gives 3600), and the slot two further
                    // holds alignment + leader << 8, so right (2) with a dot leader (1) gives 258.
                    AttrStyleHelper.setTabPosition(array2, n3, (int)(list2.get(n3) / 20.0f * 10000.0f / 100.0f));
                    array2[n3 + 2] = (short)(list2.get(n3 + 1) + (list2.get(n3 + 2) << 8));
                }
            }
            // Merging happens only when props already had tab stops and this element set or
            // cleared at least one tab.
            if (oldTabs != null && (array != null || array2 != null)) {
                array2 = CellFormatUtil.mergeGradientStops(array2, array, oldTabs);
            }
            if (array2 != null) {
                paraProps.setFieldData(array2);
            }
        }
    }
	
	/**
	 * Shading pattern code: clear gives 0; pctN with N in 1..95 gives (N + 4) / 5 + (N + 35) / 25;
	 * the named stripe and cross patterns have fixed codes; anything else, including a name
	 * shorter than 4 or longer than 21 characters, gives 1.
	 */
	protected int parsePattern(final String s) {
        int n = 1;
        final int length = s.length();
        if (length >= 4 && length <= 21) {
            if ("clear".equalsIgnoreCase(s)) {
                n = 0;
            }
            else if (s.regionMatches(true, 0, "pct", 0, 3)) {
                final int percent = NumberParser.parse(s.substring(3), -1);
                if (percent >= 1 && percent <= 95) {
                    // Examples: pct5 gives 1 + 1 = 2, pct10 gives 2 + 1 = 3, pct50 gives 10 + 3 =
                    // 13 and pct95 gives 19 + 5 = 24.
                    n = (percent + 4) / 5 + (percent + 35) / 25;
                }
            }
            else if ("horzCross".equalsIgnoreCase(s)) {
                n = 57;
            }
            else if ("diagCross".equalsIgnoreCase(s)) {
                n = 53;
            }
            else if ("horzStripe".equalsIgnoreCase(s)) {
                n = 36;
            }
            else if ("vertStripe".equalsIgnoreCase(s)) {
                n = 35;
            }
            else if ("diagStripe".equalsIgnoreCase(s)) {
                n = 28;
            }
            else if ("reverseDiagStripe".equalsIgnoreCase(s)) {
                n = 27;
            }
            else if ("thinHorzStripe".equalsIgnoreCase(s)) {
                n = 32;
            }
            else if ("thinVertStripe".equalsIgnoreCase(s)) {
                n = 31;
            }
            else if ("thinReverseDiagStripe".equalsIgnoreCase(s)) {
                n = 25;
            }
            else if ("thinDiagStripe".equalsIgnoreCase(s)) {
                n = 26;
            }
            else if ("thinHorzCross".equalsIgnoreCase(s)) {
                n = 55;
            }
            else if ("thinDiagCross".equalsIgnoreCase(s)) {
                n = 51;
            }
        }
        return n;
    }
	
}
