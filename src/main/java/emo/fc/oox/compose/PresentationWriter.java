/*
 * Exports a presentation model as a PresentationML package and zips it. writeFile creates the
 * OOXHandle, initPresentation binds the model's sheets, document and style manager, and
 * writePresentation writes the masters with their themes, then each slide with its notes,
 * transition and timing, then presentation.xml; presProps, viewProps and tableStyles follow, then
 * the relationships and the zip. Shapes go to PptxShapeWriter, which calls back through the
 * OOXHost methods for text, colors, counters and animation. Those callbacks read state set around
 * each writeShapes call: the writing flags, the current slide or master, the part's relationships,
 * colorScheme and textBuffer. Masters are written before slides, and slides fill slideRelIds
 * before custom shows read it.
 */
package emo.fc.oox.compose;

import emo.text.style2.ClipSupport;
import com.android.java.awt.Color;

import emo.sheet.SheetData2;
import emo.sheet.AuxSheet;
import app.fc.BiffElement;
import app.strings.CellFormatUtil;
import app.strings.OOXHandle;
import app.strings.OOXHost;
import app.strings.OoxNamespaces;
import app.strings.Relationships;
import app.strings.ZipPacker;
import emo.fc.oox.drawing.PptxShapeWriter;
import emo.fc.oox.drawing.DrawingExporter2;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.attr.PictureFiles;
import emo.fc.ole.TextBuffer;
import emo.log.ErrorLog;
import emo.fc.b.ppt.SheetFormatHelper;
import emo.fc.vml.ParseUtil;
import emo.common.constants.tables.ConstTables;
import emo.unit.UnitUtil;
import emo.pg.layout.ContentTypes;
import emo.pg.layout2.ColorPalette;
import emo.pg.layout2.GroupShape;
import emo.pg.layout2.ImageShape;
import emo.pg.layout2.MergeManager;
import emo.pg.layout2.ConnectorShape;
import emo.pg.layout2.ObjectFilter;
import emo.pg.layout2.ShapeBase;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.Table;
import emo.pg.render.CellAttribute;
import emo.fc.drawing.SoundWriter;
import emo.pg.data.IndexList;
import emo.pg.data.IndexListStore;
import emo.pg.data.PresentationModel;
import emo.text.font.FontFallback;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;
import emo.wp.model.WPDocument;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.funcs.bullet.CharFormat;
import emo.url.HyperLink;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Is both the file-writer entry point and the host that the shape and animation writers query.
 * Almost all state lives in fields, so one instance writes one package at a time, and the fields
 * must be set before the writers that read them are called.
 */
public class PresentationWriter implements BiffElement,OOXHost{

	/**
	 * Created anew by each writeFile. It holds the package folder, content types, package and
	 * presentation relationships, and the document handles that initPresentation fills in.
	 */
	private OOXHandle ooxHandle;
	public PresentationModel presentation ;
	/**
	 * The ppt folder under the package folder. Every part path here is built from it, and
	 * initPresentation creates it before any part is written.
	 */
	private String appFolder;
	/**
	 * Relationships of the slide in progress, replaced at the start of each writeSlide. Hyperlink,
	 * sound, slide-jump and program relations default to it when no notes or master relationships
	 * are active.
	 */
	private Relationships slideRelations ;
	/**
	 * Non-null only while writeNotesSlide writes a notes part, so hyperlinks and picture bullets
	 * in notes text go into that part's relationships rather than the slide's.
	 */
	private Relationships notesRelations ;
	/**
	 * Non-null only during the writeShapes call for a master, so picture bullets found in master
	 * text are linked from the master part.
	 */
	private Relationships masterRelations ;
	/**
	 * Set while the slide body is written. writeFieldOrRun tests it first, so it takes precedence
	 * over writingNotes and writingMaster.
	 */
	private boolean writingSlide ;
	/**
	 * Set by writeSlide around writeNotesSlide. While it is set, page fields in notes text take
	 * their text from notesMaster.
	 */
	private boolean writingNotes ;
	private boolean writingNotesMaster ;
	/**
	 * Holds the slide's isLocked value only while notes shapes are written. processTextBoxContent
	 * then replaces each type-12 text box with one empty paragraph.
	 */
	private boolean writingNotesSlide ;
	private boolean writingMaster ;
	/**
	 * When true, run and paragraph properties are written even if the attribute is not set
	 * directly on the text, by resolving it through the base attributes. processTextBoxContent
	 * sets it per text box and resets it to false at the end.
	 */
	private boolean useInheritedAttrs ;
	/**
	 * True only while the last text cell of a paragraph is written, so that a trailing line break
	 * is not emitted as text.
	 */
	private boolean trimLineBreaks ;
	public PptxShapeWriter shapeWriter;
	private AnimationWriter animationWriter ;
	/**
	 * Set by writeSlideIdList before each writeSlide. writeFieldOrRun reads its label, alt text,
	 * date text and page index.
	 */
	private Table currentSlide ;
	private ShapeBase notesMaster;
	private ShapeBase currentMaster ;
	/**
	 * Maps a slide's sheet index to the relationship id that presentation.xml uses for that slide.
	 * writeCustomShowList resolves custom-show slide ids through it.
	 */
	private HashMap<Integer, String> slideRelIds ;
	/**
	 * Set by writeCustomShowList to the id of the show chosen by the presentation's custom show
	 * index. It stays null when no show matches.
	 */
	private String customShowId ;
	/**
	 * Palette of the part being written. While it is null, getColorClrByIndex returns null, and
	 * writeColorChoice then falls back to literal RGB.
	 */
	private ColorPalette colorScheme ;
	/**
	 * Characters of the run being built. writeTextRun writes the buffer and clears it, so every
	 * append must be followed by a writeTextRun call or the text moves into the next run.
	 */
	private TextBuffer textBuffer ;
	/**
	 * Field lists keyed by the start offset of the range that holds each field's end.
	 * buildFieldIndex builds it once; it is null when the aux sheet has no fields.
	 */
	private HashMap<Long,ArrayList<FieldNode>> fieldsByOffset ;
	/**
	 * Keeps one fld element per field, so later text pieces of the same field are appended into
	 * the element already created instead of starting a new one.
	 */
	private HashMap<FieldNode, Element> fieldElements ;
	/**
	 * Fields whose key equals the start offset of the text box now being written. It is null
	 * outside processTextBoxContent.
	 */
	private ArrayList<FieldNode> fieldsAtOffset ;
	private boolean inFieldRange ;
	/**
	 * The theme, chart and ink counters are pre-incremented, so the first number each one hands
	 * out is 1.
	 */
	private int themeCount ;
	private int chartCount ;
	private int inkCount ;

	/**
	 * PresentationML slide ids start at 256. Each slide that is written successfully takes the
	 * next value.
	 */
	private int nextSlideId = 256;

	/**
	 * Fills a clrMap element that maps the logical bg and tx names to the theme's lt and dk
	 * colors, and maps the accents and links to themselves. Notes masters, handout masters and
	 * slide color overrides use it.
	 */
	@Override
	public void addColorScheme(Element element) {
		element.addAttribute("bg1", "lt1");
		element.addAttribute("tx1", "dk1");
		element.addAttribute("bg2", "lt2");
		element.addAttribute("tx2", "dk2");
		element.addAttribute("accent1", "accent1");
		element.addAttribute("accent2", "accent2");
		element.addAttribute("accent3", "accent3");
		element.addAttribute("accent4", "accent4");
		element.addAttribute("accent5", "accent5");
		element.addAttribute("accent6", "accent6");
		element.addAttribute("hlink", "hlink");
		element.addAttribute("folHlink", "folHlink");
	}

	/**
	 * Has no effect here. beginWriting, endWriting and setSubStrAttr are empty as well.
	 */
	@Override
	public void addText(Element element, String paramString) {
	}

	@Override
	public void beginWriting() {

	}

	/**
	 * Returns the file name for a sound code, or null. Codes 0 and 1 have no file; 1 is the
	 * stop-sound code in writeSlideSound and writeHyperlink. Codes below
	 * SoundWriter.SOUND_NAMES.length also give null. Higher codes index the presentation's column
	 * names offset by that length: with 20 names, code 22 reads entry 2. Past the end, the result
	 * is null.
	 */
	private String soundName(int paramInt) {
		String str = null;
		if (paramInt > 1) {
			if (paramInt < SoundWriter.SOUND_NAMES.length)
				return str;
			String[] arrayOfString = this.presentation.getCustomSoundNames();
			if (arrayOfString == null)
				return str;
			int i = paramInt - SoundWriter.SOUND_NAMES.length;
			if (i >= arrayOfString.length)
				return str;
			str = arrayOfString[i];
		}
		return str;
	}

	/**
	 * Builds presentation.xml, with children in the order PresentationML expects: master lists,
	 * slide list, sizes, custom shows, kinsoku, default text style. Writing the lists also writes
	 * the master and slide parts themselves, so this one call produces most of the package.
	 */
	private void writePresentation() {
		Document Doc = DocumentHelper.createDocument();
		Element rootElement = Doc.addElement(new QName("presentation", OoxNamespaces.PML));
		rootElement.add(OoxNamespaces.REL);
		rootElement.add(OoxNamespaces.DML);

		// The attribute is left out only for 1, which is the default start number.
		int i = this.presentation.getFirstSlideNumber();
		if (i != 1)
			rootElement.addAttribute("firstSlideNum", Integer.toString(i));

		writeMasterIdList(rootElement);

		// Points at theme1.xml, which is the theme of the first master written above. Because
		// themeCount starts at 0, that is the first slide master when one exists, and the notes
		// master otherwise.
		this.ooxHandle.presentationRels.addRelation("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme",
				"theme/theme1.xml", null);

		// Slides are written here, after the masters, so their notes text can use notesMaster.
		// This call also fills slideRelIds for writeCustomShowList below.
		writeSlideIdList(rootElement);

		// The integer arithmetic multiplies before it divides, so the fraction is kept until the
		// end: a width of 960 gives 960 * 127 = 121920, then / 10 = 12192.
		int cnw = this.presentation.getPageWidth() * 127 / 10;
		int cnh = this.presentation.getPageHeight() * 127 / 10;
		Element element = rootElement.addElement(new QName("sldSz", OoxNamespaces.PML));
		element.addAttribute("cx", Integer.toString(cnw));
		element.addAttribute("cy", Integer.toString(cnh));

		element = rootElement.addElement(new QName("notesSz", OoxNamespaces.PML));
		// The notes size is scaled the same way by 1000 and by 127/10, then divided by
		// UnitUtil.pixelScale and truncated to int.
		cnw = (int) (this.presentation.getNotesWidth() * 1000 * 127 / 10 / UnitUtil.pixelScale);
		cnh = (int) (this.presentation.getNotesHeight() * 1000 * 127 / 10 / UnitUtil.pixelScale);
		element.addAttribute("cx", Integer.toString(cnw));
		element.addAttribute("cy", Integer.toString(cnh));

		writeCustomShowList(rootElement);
		// The kinsoku rules take the package language. The style manager's end punctuation becomes
		// invalStChars and its start punctuation becomes invalEndChars; either one is left out
		// when null.
		element = rootElement.addElement(new QName("kinsoku", OoxNamespaces.PML));
		element.addAttribute("lang", this.ooxHandle.language);
		String str = this.ooxHandle.styleManager.getEndPunctuation((WPDocument) this.ooxHandle.document);
		if (str != null)
			element.addAttribute("invalStChars", str);
		str = this.ooxHandle.styleManager.getStartPunctuation((WPDocument) this.ooxHandle.document);
		if (str != null)
			element.addAttribute("invalEndChars", str);

		// The first page's format becomes the active palette, so scheme colors in the default text
		// style below resolve against it.
		this.colorScheme = this.presentation.getPageAt(0).getFormat();
		Element localElement2 = rootElement.addElement(new QName("defaultTextStyle", OoxNamespaces.PML));
		Element localElement3 = localElement2.addElement(new QName("defPPr", OoxNamespaces.DML));
		Element localElement4 = localElement3.addElement(new QName("defRPr", OoxNamespaces.DML));
		localElement4.addAttribute("lang", this.ooxHandle.language);
		AttributeArraySet localObject = null;

		// Levels 1 to 8 read aux-sheet style entries 1 to 8. The call after the loop writes level
		// 9 with the level-8 set that is still held in localObject.
		for (int j = 1; j < 9; ++j) {
			localObject = getDefaultTextStyle(j);
			writeDefaultLevelStyle(localElement2, localObject, j);
		}

		writeDefaultLevelStyle(localElement2, localObject, 9);

		// Only after the part is written are its content type and the package-level officeDocument
		// relation registered.
		OOXHandle.writeXml(appFolder + File.separator + "presentation.xml", Doc);
		this.ooxHandle.contentTypes.addSecond("/ppt/presentation.xml",
				"application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml");
		this.ooxHandle.relations.addRelation("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument",
				"ppt/presentation.xml", null);
	}

	/**
	 * Adds one slide transition effect to the transition element for a code from 1 to 58. The
	 * element name comes from ConstTables.TRANSITIONS and an optional dir from TRANSITION_DIRS;
	 * other codes add nothing. Codes come in groups that share one element: 9 to 16 all use
	 * TRANSITIONS[15], where 10 has no dir and the others select direction entries 0 and 2 to 7.
	 */
	private void writeTextDirection(int paramInt, Element element) {
		switch (paramInt) {
		case 1:
			// Codes 1 and 2 differ only in dir="vert". The same pairing holds for 5 and 6, 7 and
			// 8, and 27 and 28.
			element.addElement(new QName(ConstTables.TRANSITIONS[16], OoxNamespaces.PML));
			break;
		case 2:
			Element localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[16], OoxNamespaces.PML));
			localElement2.addAttribute("dir", "vert");
			break;
		case 3:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[6], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[8]);
			break;
		case 4:
			element.addElement(new QName(ConstTables.TRANSITIONS[6], OoxNamespaces.PML));
			break;
		case 5:
			element.addElement(new QName(ConstTables.TRANSITIONS[17], OoxNamespaces.PML));
			break;
		case 6:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[17], OoxNamespaces.PML));
			localElement2.addAttribute("dir", "vert");
			break;
		case 7:
			element.addElement(new QName(ConstTables.TRANSITIONS[18], OoxNamespaces.PML));
			break;
		case 8:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[18], OoxNamespaces.PML));
			localElement2.addAttribute("dir", "vert");
			break;
		case 9:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[15], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[0]);
			break;
		case 10:
			element.addElement(new QName(ConstTables.TRANSITIONS[15], OoxNamespaces.PML));
			break;
		case 11:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[15], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[2]);
			break;
		case 12:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[15], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[3]);
			break;
		case 13:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[15], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[4]);
			break;
		case 14:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[15], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[5]);
			break;
		case 15:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[15], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[6]);
			break;
		case 16:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[15], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[7]);
			break;
		case 17:
			// Codes 17 and 18, and likewise 20 and 21, differ only in thruBlk="1".
			element.addElement(new QName(ConstTables.TRANSITIONS[1], OoxNamespaces.PML));
			break;
		case 18:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[1], OoxNamespaces.PML));
			localElement2.addAttribute("thruBlk", "1");
			break;
		case 19:
			element.addElement(new QName(ConstTables.TRANSITIONS[2], OoxNamespaces.PML));
			break;
		case 20:
			element.addElement(new QName(ConstTables.TRANSITIONS[0], OoxNamespaces.PML));
			break;
		case 21:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[0], OoxNamespaces.PML));
			localElement2.addAttribute("thruBlk", "1");
			break;
		case 22:
			element.addElement(new QName(ConstTables.TRANSITIONS[13], OoxNamespaces.PML));
			break;
		case 23:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[14], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[0]);
			break;
		case 24:
			element.addElement(new QName(ConstTables.TRANSITIONS[14], OoxNamespaces.PML));
			break;
		case 25:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[14], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[2]);
			break;
		case 26:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[14], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[3]);
			break;
		case 27:
			element.addElement(new QName(ConstTables.TRANSITIONS[19], OoxNamespaces.PML));
			break;
		case 28:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[19], OoxNamespaces.PML));
			localElement2.addAttribute("dir", "vert");
			break;
		case 29:
			element.addElement(new QName(ConstTables.TRANSITIONS[10], OoxNamespaces.PML));
			break;
		case 30:
			element.addElement(new QName(ConstTables.TRANSITIONS[11], OoxNamespaces.PML));
			break;
		case 31:
			element.addElement(new QName(ConstTables.TRANSITIONS[12], OoxNamespaces.PML));
			break;
		case 32:
			// Codes 32 to 35 combine orient="vert" with direction entry 8, giving four variants of
			// one element.
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[8], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[8]);
			break;
		case 33:
			element.addElement(new QName(ConstTables.TRANSITIONS[8], OoxNamespaces.PML));
			break;
		case 34:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[8], OoxNamespaces.PML));
			localElement2.addAttribute("orient", "vert");
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[8]);
			break;
		case 35:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[8], OoxNamespaces.PML));
			localElement2.addAttribute("orient", "vert");
			break;
		case 36:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[9], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[4]);
			break;
		case 37:
			element.addElement(new QName(ConstTables.TRANSITIONS[9], OoxNamespaces.PML));
			break;
		case 38:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[9], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[6]);
			break;
		case 39:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[9], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[7]);
			break;
		case 40:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[5], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[0]);
			break;
		case 41:
			element.addElement(new QName(ConstTables.TRANSITIONS[5], OoxNamespaces.PML));
			break;
		case 42:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[5], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[2]);
			break;
		case 43:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[5], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[3]);
			break;
		case 44:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[5], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[4]);
			break;
		case 45:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[5], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[5]);
			break;
		case 46:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[5], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[6]);
			break;
		case 47:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[5], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[7]);
			break;
		case 48:
			element.addElement(new QName(ConstTables.TRANSITIONS[4], OoxNamespaces.PML));
			break;
		case 49:
			// Codes 49 to 53 set the spoke count to 1, 2, 3, the element's default (no attribute),
			// and 8.
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[7], OoxNamespaces.PML));
			localElement2.addAttribute("spokes", Integer.toString(1));
			break;
		case 50:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[7], OoxNamespaces.PML));
			localElement2.addAttribute("spokes", Integer.toString(2));
			break;
		case 51:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[7], OoxNamespaces.PML));
			localElement2.addAttribute("spokes", Integer.toString(3));
			break;
		case 52:
			element.addElement(new QName(ConstTables.TRANSITIONS[7], OoxNamespaces.PML));
			break;
		case 53:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[7], OoxNamespaces.PML));
			localElement2.addAttribute("spokes", Integer.toString(8));
			break;
		case 54:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[3], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[0]);
			break;
		case 55:
			element.addElement(new QName(ConstTables.TRANSITIONS[3], OoxNamespaces.PML));
			break;
		case 56:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[3], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[2]);
			break;
		case 57:
			localElement2 = element.addElement(new QName(ConstTables.TRANSITIONS[3], OoxNamespaces.PML));
			localElement2.addAttribute("dir", ConstTables.TRANSITION_DIRS[3]);
			break;
		case 58:
			// The last case has no break and simply ends the switch.
			element.addElement(new QName(ConstTables.TRANSITIONS[20], OoxNamespaces.PML));
		}
	}

	/**
	 * Writes one master and its own theme. masterKind 3 makes a notes master, 2 a handout master,
	 * and anything else a slide master. themeName names the theme and its schemes. The master
	 * goes to folder/fileName and the theme to theme/themeN.xml, with N counted across
	 * all calls.
	 */
	private void writeSlideMaster(ShapeBase master, int masterKind, String themeName, String folder,
			String fileName) {
		// Relationships of this master part. They receive the theme link and any links made while
		// its shapes are written.
		Relationships localRelationships = new Relationships();

		String themeFolder = this.appFolder + File.separator + "theme";
		BiffUtil.makeDirs(themeFolder);

		// The theme document is built alongside the master and written at the end, once its color
		// and font schemes are filled in.
		Document localDocument = DocumentHelper.createDocument();
		Element rootElement = localDocument.addElement(new QName("theme", OoxNamespaces.DML));
		rootElement.addAttribute("name", themeName);
		Element localElement = rootElement.addElement(new QName("themeElements", OoxNamespaces.DML));

		Document localDocument1 = DocumentHelper.createDocument();
		Element element = null;
		// Every kind other than 3 and 2 produces sldMaster.
		if (masterKind == 3) {
			element = localDocument1.addElement(new QName("notesMaster", OoxNamespaces.PML));
		} else if (masterKind == 2) {
			element = localDocument1.addElement(new QName("handoutMaster", OoxNamespaces.PML));
		} else if (masterKind == 1) {
			element = localDocument1.addElement(new QName("sldMaster", OoxNamespaces.PML));
		} else {
			element = localDocument1.addElement(new QName("sldMaster", OoxNamespaces.PML));
		}

		element.add(OoxNamespaces.REL);
		element.add(OoxNamespaces.DML);

		// A master without its own palette falls back to ColorPalette.createPalette(0), so
		// writeColorScheme below always gets a palette.
		ColorPalette localColorPalette = master.getFormat();
		if (localColorPalette == null)
			localColorPalette = ColorPalette.createPalette(0);

		// The palette, writingMaster, currentMaster and masterRelations must be set before
		// writeShapes, because text callbacks read them for scheme colors, page fields and picture
		// bullets. The flag and the relations are reset afterwards, but colorScheme stays until
		// the next part replaces it.
		this.colorScheme = localColorPalette;
		this.writingMaster = true;
		this.currentMaster = master;
		this.masterRelations = localRelationships;
		this.shapeWriter.writeShapes(master, element, localRelationships, fileName);
		this.writingMaster = false;
		this.masterRelations = null;
		Element clrScheme = localElement.addElement(new QName("clrScheme", OoxNamespaces.DML));
		clrScheme.addAttribute("name", themeName);

		Element clrMap = null;
		// Only notes and handout masters get a clrMap here.
		if ((masterKind == 3) || (masterKind == 2)) {
			clrMap = element.addElement(new QName("clrMap", OoxNamespaces.PML));
			addColorScheme(clrMap);
		}
		writeColorScheme(clrMap, clrScheme, localColorPalette);

		// A master with an animation helper gets its timing element right after the color map.
		if (master.getLockHelper() != null)
			this.animationWriter.writeAnimation(element, master.getLockHelper());

		// Notes and handout masters take their header and footer flags from the master itself.
		// Slide masters take them from presentation-wide settings and never show a header.
		Element localObject = element.addElement(new QName("hf", OoxNamespaces.PML));
		if ((masterKind == 3) || (masterKind == 2)) {
			localObject.addAttribute("sldNum", master.isMergeable() ? "1" : "0");
			localObject.addAttribute("hdr", master.isSplit() ? "1" : "0");
			localObject.addAttribute("ftr", master.isLinked() ? "1" : "0");
			localObject.addAttribute("dt", master.isWrapped() ? "1" : "0");
		} else {
			localObject.addAttribute("sldNum", this.presentation.isFooterShown() ? "1" : "0");
			localObject.addAttribute("hdr", "0");
			localObject.addAttribute("ftr", this.presentation.isTitleShown() ? "1" : "0");
			localObject.addAttribute("dt", this.presentation.isShowNumber() ? "1" : "0");
		}

		AttributeArraySet localObject3 = null;
		// Notes masters read style entries 10 to 17 for levels 1 to 8 and write entry 17 again as
		// level 9.
		if (masterKind == 3) {
			Element localElement2 = element.addElement(new QName("notesStyle", OoxNamespaces.PML));
			for (int i = 1; i < 9; ++i) {
				localObject3 = getDefaultTextStyle(i + 9);
				writeDefaultLevelStyle(localElement2, localObject3, i);
			}
			writeDefaultLevelStyle(localElement2, localObject3, 9);
		} else if ((masterKind != 2) && (masterKind != 1)) {
			// Only slide masters reach this branch, cast to GroupShape for the style index. With
			// style index 0, the title style reads entry 9 and body levels 1 to 8 read entries 10
			// to 17, with level 9 repeating 17.
			int i = ((GroupShape) master).getStyleIndex();
			Element localElement2 = element.addElement(new QName("txStyles", OoxNamespaces.PML));
			Element localElement3 = localElement2.addElement(new QName("titleStyle", OoxNamespaces.PML));
			localObject3 = getDefaultTextStyle(i + 9 + 0);
			writeDefaultLevelStyle(localElement3, localObject3, 1);
			Element localElement4 = localElement2.addElement(new QName("bodyStyle", OoxNamespaces.PML));
			for (int j = 1; j < 9; ++j) {
				localObject3 = getDefaultTextStyle(i + 9 + j);
				writeDefaultLevelStyle(localElement4, localObject3, j);
			}
			writeDefaultLevelStyle(localElement4, localObject3, 9);
		}

		writeFontScheme(localElement, themeName);

		// The counter is pre-incremented: the first master writes theme1.xml, the second
		// theme2.xml, and so on across all masters.
		String themeFile = "theme" + ++this.themeCount + ".xml";

		OOXHandle.writeXml(themeFolder + File.separator + themeFile, localDocument);
		localRelationships.addRelation("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme",
				"../theme/" + themeFile, null);
		this.ooxHandle.contentTypes.addSecond("/ppt/theme/" + themeFile,
				"application/vnd.openxmlformats-officedocument.theme+xml");

		// The master part and its relationships are written last so that the theme relation added
		// above is included.
		OOXHandle.writeXml(folder + File.separator + fileName, localDocument1);
		if (localRelationships.hasRelations())
			OOXHandle.writeRelations(folder, fileName, localRelationships);
	}

	/**
	 * Writes notesSlideN.xml for slide index masterKind (N = masterKind + 1) and links it from the
	 * slide's relationships. A stored notes page is preferred. Otherwise notes are built from the
	 * slide's notes text or from the shape writer's notes shapes. With none of these, no file and
	 * no relationship are written.
	 */
	private void writeNotesSlide(SlideLayout slide, int slideIndex,
			Relationships slideRels) {
		// The stored notes page for this slide index, or null when the slide has none.
		ImageShape localImageShape = this.presentation.getPageMaster(slideIndex);
		// usePage: notes taken from the notes page; writeNotes: notes built from the slide's shapes
		boolean usePage;
		boolean writeNotes = true;
		if (localImageShape != null) {
			// A notes page that lacks an element of type 12 gets its default placeholders back
			// when the slide has title content.
			if ((SheetFormatHelper.findFirstElementByType(localImageShape, 12, false) == null)
					&& (SheetFormatHelper.hasTitleContent(slide, this.ooxHandle.mainSheet))) {
				localImageShape.setPlaceholders(localImageShape.getDefaultPlaceholders());
			}
			usePage = true;
			writeNotes = false;
		} else if (SheetFormatHelper.hasTitleContent(slide, this.ooxHandle.mainSheet)) {
			usePage = false;
		} else if ((shapeWriter.getNotesShapes() != null) && (shapeWriter
				.getNotesShapes().size() > 0)) {
			// Notes are built from the shape writer's notes shapes when there is no stored page
			// and no title content.
			usePage = false;
		} else {
			writeNotes = false;
			usePage = false;
		}
		// writeNotes becomes false only in the stored-page branch and the empty branch, so this
		// test is false only when there is nothing to write.
		if (usePage || writeNotes) {
			String str = this.appFolder + File.separator + "notesSlides";
			BiffUtil.makeDirs(str);

			// Set before any shape is written, so hyperlinks and picture bullets in notes text go
			// to the notes part. It is cleared and set to null once the part is on disk.
			this.notesRelations = new Relationships();
			Document localObject = DocumentHelper.createDocument();
			Element localElement = localObject.addElement(new QName("notes", OoxNamespaces.PML));
			localElement.add(OoxNamespaces.REL);
			localElement.add(OoxNamespaces.DML);

			// The notes file shares the slide's 1-based number: slide index 0 writes
			// notesSlide1.xml.
			String notesFile = "notesSlide" + (slideIndex + 1) + ".xml";

			this.writingNotesSlide = slide.isLocked(); // locked: notes left empty
			// A stored page is written through writeShapes like any other part. Otherwise the
			// shape writer builds the notes from the slide and its notes shapes.
			if (usePage)
				shapeWriter.writeShapes(localImageShape, localElement, this.notesRelations, notesFile);
			else
				shapeWriter.writeNotesShapes(localElement, slide, this.shapeWriter.getNotesShapes(),
						this.notesRelations);
			this.writingNotesSlide = false;

			localElement.addElement(new QName("clrMapOvr", OoxNamespaces.PML)).addElement(
					new QName("masterClrMapping", OoxNamespaces.DML));

			// Every notes part links to notesMaster1.xml and back to its own slide.
			this.notesRelations
					.addRelation(
							"http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesMaster",
							"../notesMasters/notesMaster1.xml", null);
			this.notesRelations.addRelation("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide",
					"../slides/slide" + (slideIndex + 1) + ".xml", null);

			OOXHandle.writeXml(str + File.separator + notesFile, localObject);
			if (this.notesRelations.hasRelations())
				OOXHandle.writeRelations(str, notesFile, this.notesRelations);
			this.notesRelations.clear();
			this.notesRelations = null;

			// The caller writes the slide's relationships after this method returns, so this
			// notesSlide link is included in them.
			slideRels.addRelation(
					"http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide",
					"../notesSlides/" + notesFile, null);
			this.ooxHandle.contentTypes
					.addSecond("/ppt/notesSlides/" + notesFile,
							"application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml");
		}
	}

	/**
	 * Adds sndAc for a sound code greater than 0. Code 1 writes only endSnd. Codes that name a
	 * sound add stSnd with the media file the shape writer stores, linked from the slide's
	 * relationships, plus loop="1" when the slide table reports keep-together. If addSound cannot
	 * store the file, sndAc is left empty.
	 */
	private void writeSlideSound(PresentationModel model,
			Element parent, int soundCode, Table slideTable,
			Relationships slideRels) {
		if (soundCode > 0) {
			Element sndEle = parent.addElement(
					new QName("sndAc", OoxNamespaces.PML));
			// soundName returns null for code 1, so no stSnd follows the endSnd written here.
			if (soundCode == 1) {
				sndEle.addElement(new QName("endSnd", OoxNamespaces.PML));
			}

			String soundFile = soundName(soundCode);
			if (soundFile != null) {
				soundFile = this.shapeWriter.addSound(soundFile);
				if (soundFile != null) {
					Element stSndEle = sndEle.addElement(
							new QName("stSnd", OoxNamespaces.PML));
					if ((slideTable != null)
							&& (slideTable.isKeepTogether())) {
						stSndEle.addAttribute("loop", "1");
					}

					Element sndElement = stSndEle.addElement(
							new QName("snd", OoxNamespaces.PML));
					String relId = slideRels
							.addRelation(
									"http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio",
									"../media/" + soundFile, null);
					sndElement.addAttribute(
							new QName("embed", OoxNamespaces.REL), relId);
					sndElement.addAttribute("name", soundFile);
				}
			}
		}
	}

	/**
	 * Binds the model and derives the handles every writer uses: the main sheet, its aux sheet,
	 * the text document and its style manager. buildFieldIndex needs the aux sheet and document,
	 * and the shape and animation writers take this host, so all of them are created after the
	 * handles are set.
	 */
	private void initPresentation(Object obj) {
		this.presentation = ((PresentationModel) obj);
		this.ooxHandle.mainSheet = this.presentation.getSheet();
		this.ooxHandle.auxSheet = this.ooxHandle.mainSheet.getAuxSheet();
		this.ooxHandle.document = this.presentation.getDocument5();
		this.ooxHandle.styleManager = this.ooxHandle.document.getAttributeStyleManager();
		this.textBuffer = new TextBuffer();
		// The ppt folder is created here, up front; later parts create only their own subfolders.
		this.appFolder = (this.ooxHandle.folder + File.separator + "ppt");
		BiffUtil.makeDirs(this.appFolder);

		this.shapeWriter = new PptxShapeWriter(this);
		this.slideRelIds = new HashMap<>();

		buildFieldIndex();
		this.animationWriter = new AnimationWriter(this);
	}

	/**
	 * Writes slides/slideN.xml for index paramInt (N = paramInt + 1) into folder paramString,
	 * followed by its optional theme override and notes part.
	 */
	private void writeSlide(String paramString,
			SlideLayout slideLayout, int paramInt) {
		// Each slide gets fresh relationships. Hyperlinks and sounds written during this slide's
		// shapes, transition and notes are added to them.
		this.slideRelations = new Relationships();

		Document localDocument = DocumentHelper.createDocument();
		Element localElement1 = localDocument.addElement(new QName("sld", OoxNamespaces.PML));
		localElement1.add(OoxNamespaces.REL);
		localElement1.add(OoxNamespaces.DML);

		// Slides reporting isOutlined get show="0", and those reporting isFlagOn get
		// showMasterSp="0". Both attributes are left out otherwise.
		if (slideLayout.isOutlined())
			localElement1.addAttribute("show", "0");
		if (slideLayout.isFlagOn()) {
			localElement1.addAttribute("showMasterSp", "0");
		}

		String str = "slide" + (paramInt + 1) + ".xml";
		// A slide without its own palette keeps the scheme that the last master or slide left
		// active.
		ColorPalette localColorPalette = slideLayout.getFormat();
		if (localColorPalette != null) {
			this.colorScheme = localColorPalette;
		}

		// writingSlide makes page fields in the slide's text boxes read from currentSlide.
		this.writingSlide = true;
		this.shapeWriter.writeShapes(slideLayout, localElement1, this.slideRelations, str);
		this.writingSlide = false;

		Element localElement3 = localElement1.addElement(new QName("clrMapOvr", OoxNamespaces.PML));
		// An inactive slide keeps the master's color mapping. Otherwise an override map is
		// written, and when the slide has a palette a themeOverrideN.xml part is added; with no
		// palette the override map is left empty.
		if (slideLayout.isInactive()) {
			localElement3.addElement(new QName("masterClrMapping", OoxNamespaces.DML));
		} else {
			Element localElement4 = localElement3.addElement(new QName("overrideClrMapping", OoxNamespaces.DML));
			if (localColorPalette != null) {
				this.colorScheme = localColorPalette;
				Document localDocument1 = DocumentHelper.createDocument();
				Element localElement5 = localDocument1.addElement(new QName("themeOverride", OoxNamespaces.DML));
				// The scheme name uses the 0-based index while the file uses the 1-based one:
				// index 2 writes scheme2 into themeOverride3.xml.
				Element localElement6 = localElement5.addElement(new QName("clrScheme", OoxNamespaces.DML));
				localElement6.addAttribute("name", "scheme" + paramInt);

				addColorScheme(localElement4);
				writeColorScheme(localElement4, localElement6, localColorPalette);
				writeFontScheme(localElement5, "scheme" + paramInt);

				String str1 = this.appFolder + File.separator + "theme";
				
				BiffUtil.makeDirs(str1);
				String str2 = "themeOverride" + (paramInt + 1) + ".xml";
				OOXHandle.writeXml(str1 + File.separator + str2, localDocument1);
				this.slideRelations
						.addRelation(
								"http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride",
								"../theme/" + str2, null);
				this.ooxHandle.contentTypes.addSecond("/ppt/theme/" + str2,
						"application/vnd.openxmlformats-officedocument.themeOverride+xml");
			}
		}

		// Transition, then timing, then notes. Transition and timing follow clrMapOvr in the slide
		// element, and the notes relation must exist before the relationships file is written
		// below.
		writeTransition(localElement1, slideLayout, this.slideRelations);
		if (slideLayout.getLockHelper() != null)
			this.animationWriter.writeAnimation(localElement1, slideLayout.getLockHelper());

		// While this flag is set, notes text resolves page fields through notesMaster;
		// writingSlide has already been cleared at this point.
		this.writingNotes = true;
		writeNotesSlide(slideLayout, paramInt, this.slideRelations);
		this.writingNotes = false;

		OOXHandle.writeXml(paramString + File.separator + str, localDocument);
		if (this.slideRelations.hasRelations())
			OOXHandle.writeRelations(paramString, str, this.slideRelations);
		this.ooxHandle.contentTypes.addSecond("/ppt/slides/" + str,
				"application/vnd.openxmlformats-officedocument.presentationml.slide+xml");
	}

	/**
	 * Writes every slide master, then the notes master and handout master when present, and lists
	 * them in presentation.xml. The counter i numbers slide masters densely: pages with type codes
	 * 0, 1, 0 give slideMaster1.xml and slideMaster2.xml. Any exception ends the method without
	 * logging, and list elements already added stay in place.
	 */
	private void writeMasterIdList(Element element) {
		int i = 0;
		try {
			Element element1 = element.addElement(new QName("sldMasterIdLst", OoxNamespaces.PML));

			String str = this.appFolder + File.separator + "slideMasters";
			BiffUtil.makeDirs(str);

			int j = this.presentation.getMasterCount();
			for (int k = 0; k < j; ++k) {
				ShapeBase slayout = 
						this.presentation.getPage(k);
				// Only pages with type code 0 are written as slide masters.
				if (slayout.getTypeCode() != 0)
					continue;
				++i;
				String str1 = "slideMaster" + i + ".xml";
				writeSlideMaster(slayout, 0, ((GroupShape) slayout)
						.getDescription(), str, str1);

				this.ooxHandle.contentTypes
						.addSecond("/ppt/slideMasters/" + str1,
								"application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml");
				String str2 = this.ooxHandle.presentationRels
						.addRelation(
								"http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster",
								"slideMasters/" + str1, null);
				Element localElement2 = element1.addElement(new QName("sldMasterId", OoxNamespaces.PML));
				localElement2.addAttribute("id", Long.toString(this.shapeWriter.nextId()));
				localElement2.addAttribute(new QName("id", OoxNamespaces.REL), str2);
			}
			// createMasterPage yields the notes master or null. It is stored and handed to the
			// shape writer before writing, because notes text later reads it.
			ConnectorShape notesMaster = this.presentation.createMasterPage();
			if (notesMaster != null) {
				this.writingNotesMaster = true;
				this.notesMaster = notesMaster;
				this.shapeWriter.setNotesMaster(this.notesMaster);

				element1 = element.addElement(new QName("notesMasterIdLst", OoxNamespaces.PML));
				str = this.appFolder + File.separator + "notesMasters";
				BiffUtil.makeDirs(str);
				writeSlideMaster(notesMaster, 3, "notesMaster1", str, "notesMaster1.xml");

				this.ooxHandle.contentTypes
						.addSecond("/ppt/notesMasters/notesMaster1.xml",
								"application/vnd.openxmlformats-officedocument.presentationml.notesMaster+xml");
				StringBuilder localObject = new StringBuilder().append("notesMasters/").append("notesMaster1.xml");

				String slr = this.ooxHandle.presentationRels
						.addRelation(
								"http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesMaster",
								localObject.toString(), null);
				element1.addElement(new QName("notesMasterId", OoxNamespaces.PML)).addAttribute(new QName(
						"id", OoxNamespaces.REL), slr);
				this.writingNotesMaster = false;
			}
			// The handout master is optional and is written like the notes master, as
			// handoutMaster1.xml.
			ObjectFilter localObject1 = this.presentation.getHandoutMaster();
			if (localObject1 != null) {
				element1 = element.addElement(new QName("handoutMasterIdLst", OoxNamespaces.PML));

				str = this.appFolder + File.separator + "handoutMasters";
				BiffUtil.makeDirs(str);
				writeSlideMaster(localObject1, 2,
						"handoutMaster1", str, "handoutMaster1.xml");

				this.ooxHandle.contentTypes
						.addSecond("/ppt/handoutMasters/handoutMaster1.xml",
                                "application/vnd.openxmlformats-officedocument.presentationml.handoutMaster+xml");
				String localObject4 = "handoutMasters/handoutMaster1.xml";
				
				String localObject3 = this.ooxHandle.presentationRels
						.addRelation(
                                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/handoutMaster",
								localObject4, null);
				element1.addElement(new QName("handoutMasterId", OoxNamespaces.PML)).addAttribute(
						new QName("id", OoxNamespaces.REL), localObject3);
			}
		} catch (Exception localException) {
		}
	}

	/**
	 * Converts points to EMU at 12700 per point and truncates: 18.5 points gives marL="234950".
	 * Zero and negative values write "0".
	 */
	private void setMarginLeft(Element element, float paramFloat) {
		if (paramFloat > 0.0F)
			element.addAttribute("marL", Integer.toString((int) (paramFloat * 12700.0F)));
		else
			element.addAttribute("marL", "0");
	}

	/**
	 * spcPct values are in thousandths of a percent: 100000 is single spacing and 150000 is one
	 * and a half.
	 */
	private void addSpacePercent(Element element, int paramInt) {
		Element element1 = element.addElement(new QName("spcPct", OoxNamespaces.DML));
		element1.addAttribute("val", Integer.toString(paramInt));
	}

	/**
	 * Writes the slide's transition from the Table getters. Line spacing mode 0 gives spd="slow"
	 * and 1 gives "med"; any other value leaves the default. isKeepLines false sets advClick="0",
	 * and isFitToPage adds advTm from getIndentRight. A positive getIndentLeft selects the effect
	 * through writeTextDirection, and a positive getIndentFirst selects the sound through
	 * writeSlideSound. The transition element is added even when it stays empty.
	 */
	private void writeTransition(Element element,
			Table slideLayout, Relationships relationships) {
		Element localElement = element.addElement(new QName("transition", OoxNamespaces.PML));

		int i = slideLayout.getLineSpacingMode();
		if (i == 0)
			localElement.addAttribute("spd", "slow");
		else if (i == 1)
			localElement.addAttribute("spd", "med");

		if (slideLayout.isKeepLines() == false)
			localElement.addAttribute("advClick", "0");

		if (slideLayout.isFitToPage())
			localElement.addAttribute("advTm", Integer.toString(slideLayout.getIndentRight()));

		int j = slideLayout.getIndentLeft();
		if (j > 0)
			writeTextDirection(j, localElement);

		int k = slideLayout.getIndentFirst();
		if (k > 0)
			writeSlideSound(this.presentation, localElement, k,
					slideLayout, relationships);
	}

	/**
	 * Writes one lvlNpPr of a default text style, and levels outside 1 to 9 become 1. The level
	 * element stays attached even when writeParagraphProperties reports nothing. With isDefault
	 * and a 72-point tab, defTabSz="914400" is always written. The run defaults go inside as
	 * defRPr, resolved against the handle's default attributes.
	 */
	private void writeDefaultLevelStyle(Element element,
			AttributeArraySet arrayOfShort, int paramInt) {
		if ((paramInt <= 0) || (paramInt > 9)) {
			paramInt = 1;
		}

		Element localElement = element.addElement(new QName(ConstTables.LEVEL_PPR[(paramInt - 1)], OoxNamespaces.DML));

		writeParagraphProperties(localElement, arrayOfShort, true, 72.0F);
		writeRunProperties(localElement, arrayOfShort, this.ooxHandle.defaultAttributes, true, "defRPr", false);
	}

	/**
	 * Writes rPr and the buffered text into a run element, then clears the buffer. paramInt 1
	 * forces en-US first. Otherwise, with text buffered, the first character decides: it is tested
	 * as high-priority using the far-east flag of the run (when attribute -58 has a value) or of
	 * the defaults, and a character that is not high priority puts en-US first. With an empty
	 * buffer, only rPr is written.
	 */
	private void writeTextRun(Element element,
			TextAttributes runAttrs, TextAttributes baseAttrs,
			int paramInt) {
		int i = this.textBuffer.length();
		boolean bool = paramInt == 1;
		if ((!bool) && (i > 0)) {
			if (ClipSupport.hasAttributeValue(runAttrs, -58, this.ooxHandle.document))
				bool = this.ooxHandle.styleManager.isFarEastScript(runAttrs);
			else
				bool = this.ooxHandle.styleManager.isFarEastScript(this.ooxHandle.defaultAttributes);
			bool = !FontFallback.isHighPriorityChar(this.textBuffer.charAt(0), bool);
		}
		writeRunProperties(element, runAttrs, baseAttrs, false, "rPr",
				bool);
		if (i > 0) {
			element.addElement(new QName("t", OoxNamespaces.DML)).addText(this.textBuffer.toString());
			this.textBuffer.clear();
		}
	}

	/**
	 * Text inside a field range whose run is marked as a field goes to writeDateField; all other
	 * text becomes plain runs.
	 */
	private void writeTextPart(Element element,
			TextAttributes runAttrs, TextAttributes baseAttrs,
			long paramLong, String paramString) {
		if ((this.inFieldRange) && (this.ooxHandle.styleManager.isField(runAttrs))) {
			writeDateField(element, runAttrs, baseAttrs, paramLong, paramString);
		} else {
			writeTextRuns(element, runAttrs, baseAttrs, paramLong, paramString);
		}
	}

	/**
	 * Builds rPr, defRPr or endParaRPr (named by elementName) detached, and attaches it only when
	 * something was written. isDefault marks a default style, which gets no lang pair.
	 * latinFirst puts en-US first and suppresses the sym font. With useInheritedAttrs, values
	 * missing from the run are resolved against baseAttrs and written anyway.
	 */
	private void writeRunProperties(Element element,
			TextAttributes runAttrs, TextAttributes baseAttrs, boolean isDefault,
			String elementName, boolean latinFirst) {
		try {
			boolean bool = false;
			// The element is detached so that a run with nothing to say adds no empty element.
			// bool records whether anything was written.
			Element localElement = DocumentHelper.createElement(new QName(elementName, OoxNamespaces.DML));
			short[] arrayOfShort = runAttrs.getAttributes(this.ooxHandle.document);
			// Default styles carry no lang pair. Runs always get one, and that alone is enough to
			// attach rPr.
			if (!isDefault) {
				if (latinFirst) {
					localElement.addAttribute("lang", "en-US");
					localElement.addAttribute("altLang", this.ooxHandle.language);
				} else {
					localElement.addAttribute("lang", this.ooxHandle.language);
					localElement.addAttribute("altLang", "en-US");
				}
				bool = true;
			}

			int i;
			// Sizes are in hundredths of a point, truncated: 10.5 points gives sz="1050".
			if (AttrStyleHelper.containsAttribute(arrayOfShort, -304)) {
				i = (int) (this.ooxHandle.styleManager.getFontSize(runAttrs) * 100.0F);
				localElement.addAttribute("sz", Integer.toString(i));
				bool = true;
			} else if (this.useInheritedAttrs) {
				i = (int) (this.ooxHandle.styleManager.getFontSize(runAttrs, baseAttrs) * 100.0F);
				localElement.addAttribute("sz", Integer.toString(i));
				bool = true;
			}
			// Bold and italic are written only when set on the run itself; they are never resolved
			// through the base attributes.
			if (AttrStyleHelper.containsAttribute(arrayOfShort, -306)) {
				if (this.ooxHandle.styleManager.isBold(runAttrs)) {
					localElement.addAttribute("b", "1");
					bool = true;
				} else {
					localElement.addAttribute("b", "0");
					bool = true;
				}
			}
			if (AttrStyleHelper.containsAttribute(arrayOfShort, -305)) {
				if (this.ooxHandle.styleManager.isItalic(runAttrs)) {
					localElement.addAttribute("i", "1");
					bool = true;
				} else {
					localElement.addAttribute("i", "0");
					bool = true;
				}
			}
			// Either of the two color attributes triggers a fill. writeColorChoice prefers a theme
			// color name and falls back to RGB.
			if ((AttrStyleHelper.containsAttribute(arrayOfShort, -7))
					|| (AttrStyleHelper.containsAttribute(arrayOfShort, -303))) {
				writeColorChoice(localElement, "solidFill", this.ooxHandle.styleManager
						.getFontColorScheme(runAttrs), this.ooxHandle.styleManager.getFontColor(runAttrs));
				bool = true;
			} else if (this.useInheritedAttrs) {
				writeColorChoice(localElement, "solidFill", this.ooxHandle.styleManager
						.getFontColorScheme(runAttrs, baseAttrs),
						this.ooxHandle.styleManager.getFontColor(runAttrs, baseAttrs));
				bool = true;
			}
			// Decoration types 1 and 3 become a fixed outer shadow; any other type writes an empty
			// effectLst.
			if (AttrStyleHelper.containsAttribute(arrayOfShort, -296)) {
				i = this.ooxHandle.styleManager.getDecorateType(runAttrs);

				if ((i == 1) || (i == 3)) {
					Element localElement2;
					localElement2 = localElement.addElement(new QName("effectLst", OoxNamespaces.DML));
					Element localElement3 = localElement2.addElement(new QName("outerShdw",OoxNamespaces.DML));
					localElement3.addAttribute("blurRad", "38100");
					localElement3.addAttribute("dist", "38100");
					localElement3.addAttribute("dir", "2700000");
					localElement3.addAttribute("algn", "tl");
					localElement2 = localElement3.addElement(new QName("srgbClr",OoxNamespaces.DML));
					localElement2.addAttribute("val", "000000");
					localElement2.addElement(new QName("alpha", OoxNamespaces.DML)).addAttribute("val", "43137");
					bool = true;
				} else {
					localElement.addElement(new QName("effectLst", OoxNamespaces.DML));
					bool = true;
				}
			}
			// Underline, strike and caps indexes outside the checked ranges (18, 3 and 3 entries)
			// fall back to table entry 0.
			if (AttrStyleHelper.containsAttribute(arrayOfShort, -301)) {
				int j = this.ooxHandle.styleManager.getUnderlineType(runAttrs);
				if ((j >= 0) && (j < 18))
					localElement.addAttribute("u", ConstTables.UNDERLINES[j]);
				else
					localElement.addAttribute("u", ConstTables.UNDERLINES[0]);
				bool = true;
			} else if (this.useInheritedAttrs) {
				int j = this.ooxHandle.styleManager.getUnderlineType(runAttrs, baseAttrs);
				if ((j >= 0) && (j < 18)) {
					localElement.addAttribute("u", ConstTables.UNDERLINES[j]);
					bool = true;
				} else {
					localElement.addAttribute("u", ConstTables.UNDERLINES[0]);
					bool = true;
				}
			}
			if (AttrStyleHelper.containsAttribute(arrayOfShort, -298)) {
				int j = this.ooxHandle.styleManager.getStrikeType(runAttrs);
				if ((j >= 0) && (j < 3))
					localElement.addAttribute("strike", ConstTables.STRIKES[j]);
				else
					localElement.addAttribute("strike", ConstTables.STRIKES[0]);
				bool = true;
			} else if (this.useInheritedAttrs) {
				int j = this.ooxHandle.styleManager.getStrikeType(runAttrs, baseAttrs);
				if ((j >= 0) && (j < 3)) {
					localElement.addAttribute("strike", ConstTables.STRIKES[j]);
					bool = true;
				} else {
					localElement.addAttribute("strike", ConstTables.STRIKES[0]);
					bool = true;
				}
			}
			// The kerning threshold comes from the auto-space size, in hundredths of a point like
			// sz.
			if (AttrStyleHelper.containsAttribute(arrayOfShort, -288)) {
				int j = (int) (this.ooxHandle.styleManager.getAutoSpaceFontSize(runAttrs) * 100.0F);
				localElement.addAttribute("kern", Integer.toString(j));
				bool = true;
			} else if (this.useInheritedAttrs) {
				int j = (int) (this.ooxHandle.styleManager.getAutoSpaceFontSize(runAttrs, baseAttrs) * 100.0F);
				localElement.addAttribute("kern", Integer.toString(j));
				bool = true;
			}
			if (AttrStyleHelper.containsAttribute(arrayOfShort, -295)) {
				int j = this.ooxHandle.styleManager.getCapsType(runAttrs);
				if ((j >= 0) && (j < 3))
					localElement.addAttribute("cap", ConstTables.CAPS[j]);
				else
					localElement.addAttribute("cap", ConstTables.CAPS[0]);
				bool = true;
			} else if (this.useInheritedAttrs) {
				int j = this.ooxHandle.styleManager.getCapsType(runAttrs, baseAttrs);
				if ((j >= 0) && (j < 3)) {
					localElement.addAttribute("cap", ConstTables.CAPS[j]);
					bool = true;
				} else {
					localElement.addAttribute("cap", ConstTables.CAPS[0]);
					bool = true;
				}
			}
			// The spacing attribute's raw value is written as it is, without conversion.
			if (AttrStyleHelper.containsAttribute(arrayOfShort, -293)) {
				localElement.addAttribute("spc", Integer.toString(this.ooxHandle.styleManager.getAttribute(
						arrayOfShort, -293)));
				bool = true;
			} else if (this.useInheritedAttrs) {
				short[] arrayOfShort2 = baseAttrs.getAttributes(this.ooxHandle.document);
				localElement.addAttribute("spc", Integer.toString(this.ooxHandle.styleManager.getAttribute(
						arrayOfShort, arrayOfShort2, -293)));
				bool = true;
			}
			// Script type 1 raises the baseline by 30% and type 2 lowers it by 25%; other types
			// write 0.
			if (AttrStyleHelper.containsAttribute(arrayOfShort, -297)) {
				i = this.ooxHandle.styleManager.getScriptType(runAttrs);
				if (i == 1)
					localElement.addAttribute("baseline", "30000");
				else if (i == 2)
					localElement.addAttribute("baseline", "-25000");
				else
					localElement.addAttribute("baseline", "0");
				bool = true;
			} else if (this.useInheritedAttrs) {
				i = this.ooxHandle.styleManager.getScriptType(runAttrs, baseAttrs);
				if (i == 1) {
					localElement.addAttribute("baseline", "30000");
					bool = true;
				} else if (i == 2) {
					localElement.addAttribute("baseline", "-25000");
					bool = true;
				} else {
					localElement.addAttribute("baseline", "0");
					bool = true;
				}
			}
			// uFill is built detached and attached only if writeColorChoice found a color, so an
			// underline without a color adds nothing.
			if ((AttrStyleHelper.containsAttribute(arrayOfShort, -266))
					|| (AttrStyleHelper.containsAttribute(arrayOfShort, -299))) {
				Element localElement2 = DocumentHelper.createElement(new QName("uFill", OoxNamespaces.DML));
				if (writeColorChoice(
						localElement2,
						"solidFill",
						this.ooxHandle.styleManager
								.getUnderlineColorScheme(runAttrs),
						this.ooxHandle.styleManager.getUnderlineColor(runAttrs))) {
					localElement.add(localElement2);
					bool = true;
				}
			} else if (this.useInheritedAttrs) {
				Element localElement3 = DocumentHelper
						.createElement(new QName("uFill", OoxNamespaces.DML));
				if (writeColorChoice(
						localElement3,
						"solidFill",
						this.ooxHandle.styleManager.getUnderlineColorScheme(
								runAttrs, baseAttrs),
						this.ooxHandle.styleManager.getUnderlineColor(runAttrs,
								baseAttrs))) {
					localElement.add(localElement3);
					bool = true;
				}
			}
			// Font faces go through writeTypeface, which also adds pitch and charset when the main
			// sheet knows the font.
			if (AttrStyleHelper.containsAttribute(arrayOfShort, 106)) {
				writeTypeface(localElement.addElement(new QName("latin", OoxNamespaces.DML)), this.ooxHandle.styleManager
						.getLatinNameForFC(runAttrs));
				bool = true;
			} else if (this.useInheritedAttrs) {
				writeTypeface(localElement.addElement(new QName("latin", OoxNamespaces.DML)), this.ooxHandle.styleManager
						.getLatinNameForFC(runAttrs, baseAttrs));
				bool = true;
			}
			if (AttrStyleHelper.containsAttribute(arrayOfShort, 107)) {
				writeTypeface(localElement.addElement(new QName("ea", OoxNamespaces.DML)), this.ooxHandle.styleManager
						.getAsiaNameForFC(runAttrs));
				bool = true;
			} else if (this.useInheritedAttrs) {
				writeTypeface(localElement.addElement(new QName("ea", OoxNamespaces.DML)), this.ooxHandle.styleManager
						.getAsiaNameForFC(runAttrs, baseAttrs));
				bool = true;
			}
			// cs is written only when attribute 108 is set or inherited attributes are in use. In
			// both cases the name comes from runAttrs alone.
			if ((!AttrStyleHelper.containsAttribute(arrayOfShort, 108)) && (!this.useInheritedAttrs)) {
				if (this.useInheritedAttrs) {
					writeTypeface(localElement.addElement(new QName("cs", OoxNamespaces.DML)), this.ooxHandle.styleManager
							.getComplexTextName(runAttrs, baseAttrs));
					bool = true;
				}
			} else {
				writeTypeface(localElement.addElement(new QName("cs", OoxNamespaces.DML)), this.ooxHandle.styleManager
						.getComplexTextName(runAttrs));
				bool = true;
			}

			// When en-US comes first, the sym font is left out.
			if ((!latinFirst) && (AttrStyleHelper.containsAttribute(arrayOfShort, 109))) {
				writeTypeface(localElement.addElement(new QName("sym", OoxNamespaces.DML)), this.ooxHandle.styleManager
						.getReplaceFontName(runAttrs));
				bool = true;
			}
			// These are the click and mouse-over hyperlink indexes into aux-sheet table 29;
			// negative values and Integer.MAX_VALUE mean there is no link.
			int k = this.ooxHandle.styleManager.getAttribute(runAttrs.getOtherAttr(), 32727);
			int m = this.ooxHandle.styleManager.getAttribute(runAttrs.getOtherAttr(), 32726);
			this.ooxHandle.styleManager.getAttribute(runAttrs.getOtherAttr(), 32728);

			CellAttribute localObject;
			if ((k >= 0) && (k != 2147483647)) {
				localObject = (CellAttribute) this.ooxHandle.auxSheet.getCellObjectForFC(29, k);
				if (localObject != null) {
					writeHyperlink(localElement, localObject,
							true, localObject.getTarget());
					bool = true;
				}
			}
			if ((m >= 0) && (m != 2147483647)) {
				localObject = (CellAttribute) this.ooxHandle.auxSheet.getCellObjectForFC(29, m);
				if (localObject != null) {
					writeHyperlink(localElement, localObject,
							false, localObject.getTarget());
					bool = true;
				}
			}
			if (bool)
				element.add(localElement);
		} catch (Exception localException) {
			// The exception is logged and the element dropped, leaving element as it was.
			ErrorLog.log(localException);
		}
	}

	/**
	 * Splits a text piece into a:r and a:br children, buffering ordinary characters in textBuffer.
	 * For example, "ab" + (char) 11 + "c" becomes a run "ab", a break, and a run "c". Characters 0
	 * to 8, 12 and 16 to 31 are dropped, and 11, 14 and 15 become breaks. Tab, LF and CR stay in
	 * the text unless trimming applies.
	 */
	private void writeTextRuns(Element element,
			TextAttributes runAttrs, TextAttributes baseAttrs,
			long paramLong, String paramString) {
		int i = paramString.length();

		// A lone character 7 is always dropped. A lone LF, CR or 12 is dropped when it ends a
		// paragraph.
		if (i == 1) {
			char j = paramString.charAt(0);
			if (((this.trimLineBreaks) && ((j == 10) || (j == 13) || (j == 12)))
					|| (j == 7))
				return;
		}
		boolean bool = false;
		for (int k = 0; k < i; ++k) {
			char j = paramString.charAt(k);
			// With trimLineBreaks set, an LF, CR or 12 in the last position is skipped.
			if ((!this.trimLineBreaks) || (k != i - 1) || ((j != 10) && (j != 13) && (j != 12))) {
				// other control characters are dropped
				if (((j < 0) || (j > 8)) && (j != 12) && ((j < 16) || (j > 31))) {
					if ((j == 11) || (j == 14) || (j == 15)) {
						// Pending text is flushed into its own run before the break so that the
						// character order is kept.
						if (bool) {
							bool = false;
							Element localElement2 = element.addElement(
									new QName("r", OoxNamespaces.DML));
							writeTextRun(localElement2, runAttrs, baseAttrs, -1);
						}
						Element localElement1 = element.addElement(new QName("br", OoxNamespaces.DML));
						// Breaks carry the run's properties too.
						writeRunProperties(localElement1, runAttrs, baseAttrs, false, "rPr", false);
					} else {
						bool = true;
						this.textBuffer.append(j);
					}
				}
			}
		}
		// Flushes any text left after the last break.
		if (bool) {
			Element localElement1 = element.addElement(
					new QName("r", OoxNamespaces.DML));
			writeTextRun(localElement1, runAttrs, baseAttrs, -1);
		}
	}

	/**
	 * Byte 2 of the font spec becomes pitchFamily and byte 0 becomes charset. A font the main
	 * sheet does not know gets only the typeface.
	 */
	private void writeTypeface(Element element, String paramString) {
		element.addAttribute("typeface", paramString);
		byte[] arrayOfByte = SheetFormatHelper.getFontSpec(paramString, this.ooxHandle.mainSheet);
		if (arrayOfByte != null) {
			element.addAttribute("pitchFamily", Byte.toString(arrayOfByte[2]));
			element.addAttribute("charset", Byte.toString(arrayOfByte[0]));
		}
	}

	/**
	 * Writes a piece of field text, taking the first field in fieldsAtOffset that holds the whole
	 * piece: start <= offset, offset < end and offset + length <= end. Fields with a first or
	 * second argument, or with a date format outside 0 to 12, get no fld and their text is written
	 * as plain runs. Otherwise one fld of type datetimeN (N = format + 1) is created per field and
	 * reused. The passed element is always returned.
	 */
	private Element writeDateField(Element element,
			TextAttributes runAttrs, TextAttributes baseAttrs,
			long paramLong, String paramString) {
		FieldNode localFieldNode = null;
		boolean bool = false;
		Element localElement = null;

		if (this.fieldsAtOffset == null)
			return element;
		for (int i = 0; i < this.fieldsAtOffset.size(); ++i) {
			FieldNode localFieldNode1 = this.fieldsAtOffset.get(i);
			long l1 = localFieldNode1.getStartOffset(this.ooxHandle.document);
			long l2 = localFieldNode1.getEndOffset(this.ooxHandle.document);
			if ((paramLong >= l2) || (l1 > paramLong) || (l2 < paramString.length() + paramLong))
				continue;
			localFieldNode = localFieldNode1;
			if ((localFieldNode.getFirstArg() >= 0) || (localFieldNode.getSecondArg() >= 0))
				bool = true;
			break;
		}
		if (localFieldNode == null)
			return element;
		if (bool == false) {
			localElement = this.fieldElements.get(localFieldNode);
			if (localElement == null) {
				String str = localFieldNode.getFormat(this.ooxHandle.document, localFieldNode);
				IntList localIntList = new IntList();
				int i = SheetFormatHelper.parseDateFormat(str, localIntList);
				// This format string is forced to date type 0.
				if ("yyyy-M-d H:mm".equals(str))
					i = 0;
				if ((i >= 0) && (i < 13)) {
					localElement = element.addElement(new QName("fld", OoxNamespaces.DML));
					localElement.addAttribute("id", "{CAD2D6BD-DE1B-4B5F-8B41-2702339687B9}");
					// Date field numbers start at 1, so format index 0 becomes datetime1.
					localElement.addAttribute("type", "datetime" + (i + 1));
					this.fieldElements.put(localFieldNode, localElement);
				}
			}
		}
		// Only pieces that start at or after the result offset and end before the end offset are
		// written. With start 100, result 105 and end 112, a piece at 105 of length 6 is written,
		// while a piece at 100 is dropped.
		if ((paramLong < localFieldNode.getResultOffset(this.ooxHandle.document))
				|| (localFieldNode.getEndOffset(this.ooxHandle.document) <= paramString.length() + paramLong))
			return element;
		// the format's date type, as the field element's datetime number above
		int i = SheetFormatHelper.parseDateFormat(localFieldNode.getFormat(this.ooxHandle.document, localFieldNode), new IntList());
		if (localElement != null) {
			this.textBuffer.append(paramString);
			writeTextRun(localElement, runAttrs, baseAttrs, i);
		} else {
			writeTextRuns(element, runAttrs, baseAttrs, paramLong, paramString);
		}
		return element;
	}

	/**
	 * Writes a minimal theme font scheme, with empty typefaces for the major and minor latin, ea
	 * and cs fonts. It also writes a format scheme with three entries in each fill, line, effect
	 * and background list, where the solid fills use phClr. Exceptions are swallowed, and whatever
	 * was already added stays.
	 */
	private void writeFontScheme(Element element, String paramString) {
		try {
			Element localElement1 = element.addElement(new QName("fontScheme", OoxNamespaces.DML));
			localElement1.addAttribute("name", paramString);
			Element localElement2 = localElement1.addElement(new QName("majorFont", OoxNamespaces.DML));

			Element localElement3 = localElement2.addElement(new QName("latin",OoxNamespaces.DML));
			localElement3.addAttribute("typeface", "");
			localElement3 = localElement2.addElement(new QName("ea",OoxNamespaces.DML));
			localElement3.addAttribute("typeface", "");
			localElement3 = localElement2.addElement(new QName("cs",OoxNamespaces.DML));
			localElement3.addAttribute("typeface", "");
			Element localElement4 = localElement1.addElement(new QName("minorFont", OoxNamespaces.DML));

			localElement3 = localElement4.addElement(new QName("latin",OoxNamespaces.DML));
			localElement3.addAttribute("typeface", "");
			localElement3 = localElement4.addElement(new QName("ea",OoxNamespaces.DML));
			localElement3.addAttribute("typeface", "");
			localElement3 = localElement4.addElement(new QName("cs",OoxNamespaces.DML));
			localElement3.addAttribute("typeface", "");
			Element localElement5 = element.addElement(new QName("fmtScheme", OoxNamespaces.DML));

			localElement5.addAttribute("name", paramString);
			Element localElement6 = localElement5.addElement(new QName("fillStyleLst",OoxNamespaces.DML));
			localElement3 = localElement6.addElement(new QName("solidFill",OoxNamespaces.DML));

			Element localElement8 = localElement3.addElement(new QName("schemeClr",OoxNamespaces.DML));

			localElement8.addAttribute("val", "phClr");
			localElement3 = localElement6.addElement(new QName("gradFill",OoxNamespaces.DML));

			localElement3 = localElement6.addElement(new QName("gradFill",OoxNamespaces.DML));

			Element localElement7 = localElement5.addElement(new QName("lnStyleLst", OoxNamespaces.DML));
			localElement3 = localElement7.addElement(new QName("ln",OoxNamespaces.DML));

			localElement3 = localElement7.addElement(new QName("ln",OoxNamespaces.DML));

			localElement3 = localElement7.addElement(new QName("ln",OoxNamespaces.DML));

			localElement6 = localElement5.addElement(new QName("effectStyleLst", OoxNamespaces.DML));
			localElement3 = localElement6.addElement(new QName("effectStyle", OoxNamespaces.DML))
					.addElement(new QName("effectLst",OoxNamespaces.DML));
			localElement3 = localElement6.addElement(new QName("effectStyle", OoxNamespaces.DML))
					.addElement(new QName("effectLst",OoxNamespaces.DML));
			localElement3 = localElement6.addElement(new QName("effectStyle", OoxNamespaces.DML))
					.addElement(new QName("effectLst",OoxNamespaces.DML));
			localElement7 = localElement5.addElement(new QName("bgFillStyleLst", OoxNamespaces.DML));
			localElement3 = localElement7.addElement(new QName("solidFill", OoxNamespaces.DML))
					.addElement(new QName("schemeClr", OoxNamespaces.DML));
			localElement3.addAttribute("val", "phClr");
			localElement3 = localElement7.addElement(new QName("gradFill",OoxNamespaces.DML));

			localElement3 = localElement7.addElement(new QName("gradFill",OoxNamespaces.DML));

		} catch (Exception localException) {
		}
	}

	/**
	 * Maps palette slots to theme colors: 1 to dk1, 0 to lt1, 3 to dk2, 2 to lt2, 4 and 5 to
	 * accent1 and accent2, 6 to hlink and 7 to folHlink, skipping null slots. accent3 to accent6
	 * get fixed values. The palette needs at least 8 slots. getColorClrByIndex uses the same slot
	 * numbers, and the clrMap turns bg1 into lt1, so slot 0 is reached as bg1 either way.
	 */
	private void writeColorScheme(Element paramElement1, Element clrScheme,
			ColorPalette colorPalette) {
		Color[] arrayOfColor = colorPalette.getColors();
		Element localElement3;
		if (arrayOfColor[1] != null) {
			localElement3 = clrScheme.addElement(new QName("dk1", OoxNamespaces.DML));
			localElement3.addElement(new QName("srgbClr", OoxNamespaces.DML)).addAttribute("val",
					CellFormatUtil.colorToString(arrayOfColor[1]));
		}
		if (arrayOfColor[0] != null) {
			localElement3 = clrScheme.addElement(new QName("lt1", OoxNamespaces.DML));
			localElement3.addElement(new QName("srgbClr", OoxNamespaces.DML)).addAttribute("val",
					CellFormatUtil.colorToString(arrayOfColor[0]));
		}

		if (arrayOfColor[3] != null) {
			localElement3 = clrScheme.addElement(new QName("dk2", OoxNamespaces.DML));
			localElement3.addElement(new QName("srgbClr", OoxNamespaces.DML)).addAttribute("val",
					CellFormatUtil.colorToString(arrayOfColor[3]));
		}
		if (arrayOfColor[2] != null) {
			localElement3 = clrScheme.addElement(new QName("lt2", OoxNamespaces.DML));
			localElement3.addElement(new QName("srgbClr", OoxNamespaces.DML)).addAttribute("val",
					CellFormatUtil.colorToString(arrayOfColor[2]));
		}
		if (arrayOfColor[4] != null) {
			localElement3 = clrScheme.addElement(new QName("accent1", OoxNamespaces.DML));
			localElement3.addElement(new QName("srgbClr", OoxNamespaces.DML)).addAttribute("val",
					CellFormatUtil.colorToString(arrayOfColor[4]));
		}
		if (arrayOfColor[5] != null) {
			localElement3 = clrScheme.addElement(new QName("accent2", OoxNamespaces.DML));
			localElement3.addElement(new QName("srgbClr", OoxNamespaces.DML)).addAttribute("val",
					CellFormatUtil.colorToString(arrayOfColor[5]));
		}
		localElement3 = clrScheme.addElement(new QName("accent3", OoxNamespaces.DML));
		localElement3.addElement(new QName("srgbClr", OoxNamespaces.DML)).addAttribute("val",
				"FFFFFF");

		localElement3 = clrScheme.addElement(new QName("accent4", OoxNamespaces.DML));
		localElement3
				.addElement(new QName("srgbClr", OoxNamespaces.DML))
				.addAttribute("val", "000000");

		localElement3 = clrScheme.addElement(new QName("accent5", OoxNamespaces.DML));
		localElement3
				.addElement(new QName("srgbClr", OoxNamespaces.DML))
				.addAttribute("val", "DAEDEF");

		localElement3 = clrScheme.addElement(new QName("accent6", OoxNamespaces.DML));
		localElement3.addElement(new QName("srgbClr", OoxNamespaces.DML))
				.addAttribute("val", "2D2D8A");

		if (arrayOfColor[6] != null) {
			localElement3 = clrScheme.addElement(new QName("hlink", OoxNamespaces.DML));
			localElement3
					.addElement(new QName("srgbClr", OoxNamespaces.DML))
					.addAttribute("val", CellFormatUtil.colorToString(arrayOfColor[6]));
		}
		if (arrayOfColor[7] != null) {
			localElement3 = clrScheme.addElement(new QName("folHlink", OoxNamespaces.DML));
			localElement3.addElement(new QName("srgbClr", OoxNamespaces.DML)).addAttribute("val",
					CellFormatUtil.colorToString(arrayOfColor[7]));
		}
	}

	/**
	 * Writes a page field and returns true when the run was one, so the caller skips it as plain
	 * text. Type 2 is handled only while a slide, notes or master is being written; in any other
	 * part it falls through and returns false. Types 4 and 1 write the source's label or alt text
	 * as ordinary text, with the presentation's footer or header as the fallback. Type 3 writes a
	 * slidenum field.
	 */
	private boolean writeFieldOrRun(int paramInt,
			Text paramText, Element paramElement,
			TextAttributes paramTextAttributes, long paramLong) {
		boolean bool = true;
		if (((this.writingSlide) || (this.writingNotes) || (this.writingMaster))
				&& (this.ooxHandle.styleManager.getPGFieldType(paramText.getAttributes()) == 2)) {
			Table sl;
			if (this.writingSlide)
				sl = this.currentSlide;
			else if (this.writingNotes)
				sl = this.notesMaster;
			else
				sl = this.currentMaster;
			// With isFlagAux5 set, the text becomes a datetime field whose number maps the auto
			// text type through the cell index. Otherwise the stored text, when not empty, becomes
			// a plain run.
			if (sl.isFlagAux5()) {
				Element fldElement = paramElement.addElement(new QName("fld", OoxNamespaces.DML));
				fldElement.addAttribute("id", "{CAD2D6BD-DE1B-4B5F-8B41-2702339687B9}");
				// The cell index selects the locale mapping and is also passed on as the run flag,
				// where a value of 1 puts en-US first.
				int i = sl.getCellIndex();
				fldElement.addAttribute("type", "datetime" + (SheetFormatHelper
						.mapFormatIdByLocale(sl.getAutoTextType(), i) + 1));
				this.textBuffer.append(sl.getText());
				writeTextRun(fldElement, paramText, paramTextAttributes, i);
			} else {
				String str = sl.getText();
				if (ParseUtil.isNotEmpty(str)) {
					this.textBuffer.append(str);
					Element localobject = paramElement.addElement(new QName("r",
							OoxNamespaces.DML));
					writeTextRun(localobject, paramText, paramTextAttributes, -1);
				}
			}
		} else if (this.ooxHandle.styleManager.getPGFieldType(paramText.getAttributes()) == 4) {
			if (this.writingSlide)
				writeTextPart(paramElement, paramText, paramTextAttributes, paramLong, this.currentSlide.getLabel());
			else if (this.writingNotes)
				writeTextPart(paramElement, paramText, paramTextAttributes, paramLong, this.notesMaster.getLabel());
			else if (this.writingMaster)
				writeTextPart(paramElement, paramText, paramTextAttributes, paramLong, this.currentMaster.getLabel());
			else
				writeTextPart(paramElement, paramText, paramTextAttributes, paramLong, this.presentation.getFooterText());
		} else if (this.ooxHandle.styleManager.getPGFieldType(paramText.getAttributes()) == 1) {
			if (this.writingSlide)
				writeTextPart(paramElement, paramText, paramTextAttributes, paramLong, this.currentSlide.getAltText());
			else if (this.writingNotes)
				writeTextPart(paramElement, paramText, paramTextAttributes, paramLong, this.notesMaster.getAltText());
			else if (this.writingMaster)
				writeTextPart(paramElement, paramText, paramTextAttributes, paramLong, this.currentMaster.getAltText());
			else
				writeTextPart(paramElement, paramText, paramTextAttributes, paramLong, this.presentation.getHeaderText());
		} else if (this.ooxHandle.styleManager.getPGFieldType(paramText.getAttributes()) == 3) {
			Element element = paramElement.addElement(new QName("fld", OoxNamespaces.DML));
			element.addAttribute("id", "{CAD2D6BD-DE1B-4B5F-8B41-2702339687B9}");
			element.addAttribute("type", "slidenum");
			// Masters show their own placeholder text. Slides and notes get the page number
			// instead: index 2 with first slide number 1 gives "3".
			if (this.writingMaster)
				this.textBuffer.append(paramText.getText());
			else
				this.textBuffer.append(String.valueOf(this.currentSlide.getDocument4().indexOfPage(this.currentSlide) + this.currentSlide
						.getDocument4().getFirstSlideNumber()));
			writeTextRun(element, paramText, paramTextAttributes, -1);
		} else {
			bool = false;
		}
		return bool;
	}

	/**
	 * Fills pPr and returns whether anything was written; the caller attaches pPr only on true.
	 * isDefault marks a default level style: it writes no lvl, and always writes defTabSz,
	 * fontAlgn and hangingPunct. defaultTabSize is the default tab size in points. On any exception
	 * the result is false, so a half-built pPr is discarded.
	 */
	private boolean writeParagraphProperties(Element element,
			TextAttributes paraAttrs, boolean isDefault, float defaultTabSize) {
		boolean bool = false;
		try {
			float f1;
			int j;
			short[] arrayOfShort = paraAttrs.getAttributes(this.ooxHandle.document);

			if (!isDefault) {
				// Levels 2 to 9 are written 0-based, so level 3 gives lvl="2". Level 1 and
				// out-of-range levels write nothing.
				int i = this.ooxHandle.styleManager.getParaLevel(paraAttrs);
				if ((i > 1) && (i <= 9)) {
					bool = true;
					--i;
					element.addAttribute("lvl", Integer.toString(i));
				}
			}
			boolean bool1 = false;
			float f2 = 0.0F;

			// The left indent is only fetched here; it is written together with the special indent
			// below.
			if ((AttrStyleHelper.containsAttribute(arrayOfShort, -327))
					|| (this.useInheritedAttrs)) {
				bool1 = true;
				f2 = this.ooxHandle.styleManager.getParaLeftIndent(paraAttrs);
			}
			if ((AttrStyleHelper.containsAttribute(arrayOfShort, -325))
					|| (this.useInheritedAttrs)) {
				bool = true;
				f1 = this.ooxHandle.styleManager.getParaSpecialIndentValue(paraAttrs);
				j = (int) (f1 * 12700.0F);
				// Special indent type 2 is written as a hanging indent: marL grows by the value
				// and indent is negative. A left indent of 36 points with 18 points gives
				// marL="685800" and indent="-228600".
				if (this.ooxHandle.styleManager.getParaSpecialIndentType(paraAttrs) == 2) {
					if (bool1)
						setMarginLeft(element, f2 + f1);
					else
						setMarginLeft(element, this.ooxHandle.styleManager
								.getParaLeftIndent(paraAttrs) + f1);
					element.addAttribute("indent", Integer.toString(-j));
				} else {
					if (bool1) {
						setMarginLeft(element, f2);
					}
					element.addAttribute("indent", Integer.toString(j));
				}

			} else if (bool1) {
				// This branch runs when only the left indent applies; a type-2 special value is
				// still added to marL here.
				bool = true;
				setMarginLeft(element, (this.ooxHandle.styleManager.getParaSpecialIndentType(paraAttrs) == 2) ? f2 + this.ooxHandle.styleManager.getParaSpecialIndentValue(paraAttrs) : f2);
			}
			if ((AttrStyleHelper.containsAttribute(arrayOfShort, -329))
					|| (this.useInheritedAttrs)) {
				int k = this.ooxHandle.styleManager.getParaAlignType(paraAttrs);
				// Alignment indexes 0 to 4 select PARA_ALIGNS; other values write nothing.
				if ((k >= 0) && (k <= 4)) {
					bool = true;
					element.addAttribute("algn", ConstTables.PARA_ALIGNS[k]);
				}
			}
			// Ordinary paragraphs leave out tab sizes of 72 points and of 0 or less, while default
			// styles always write them.
			if ((isDefault) || ((defaultTabSize > 0.0F) && (defaultTabSize != 72.0F))) {
				bool = true;
				element.addAttribute("defTabSz", Integer.toString((int) (defaultTabSize * 12700.0F)));
			}

			if (AttrStyleHelper.containsAttribute(arrayOfShort, -8)) {
				bool = true;
				if (this.ooxHandle.styleManager.getDirection(paraAttrs) == 1)
					element.addAttribute("rtl", "1");
				else
					element.addAttribute("rtl", "0");
			}

			// Bits 64, 128 and 256 of attribute -318 flag whether eaLnBrk, latinLnBrk and
			// hangingPunct are set. Default styles always write hangingPunct and fontAlgn.
			if (emo.text.style2.ClipSupport.testAttributeBits(arrayOfShort, -318, 64)) {
				bool = true;
				if (this.ooxHandle.styleManager.isControlStartEndChar(paraAttrs))
					element.addAttribute("eaLnBrk", "1");
				else
					element.addAttribute("eaLnBrk", "0");
			}
			if ((isDefault)
					|| (AttrStyleHelper.containsAttribute(arrayOfShort, -317))) {
				j = this.ooxHandle.styleManager.getChineseAlignType(paraAttrs);
				if ((j >= 0) && (j <= 4)) {
					bool = true;
					element.addAttribute("fontAlgn", ConstTables.FONT_ALIGNS[j]);
				}
			}

			if (emo.text.style2.ClipSupport.testAttributeBits(arrayOfShort, -318, 128)) {
				bool = true;
				if (this.ooxHandle.styleManager.isAllowEnglishNewLineInWord(paraAttrs))
					element.addAttribute("latinLnBrk", "1");
				else
					element.addAttribute("latinLnBrk", "0");
			}
			if ((isDefault)
					|| (emo.text.style2.ClipSupport.testAttributeBits(arrayOfShort, -318, 256))) {
				bool = true;
				if (this.ooxHandle.styleManager.isAllowPunctuationOverflow(paraAttrs))
					element.addAttribute("hangingPunct", "1");
				else {
					element.addAttribute("hangingPunct", "0");
				}

			}

			if ((AttrStyleHelper.containsAttribute(arrayOfShort, -322))
					|| (AttrStyleHelper.containsAttribute(arrayOfShort, -321))
					|| (this.useInheritedAttrs)) {
				bool = true;
				Element localElement2 = element.addElement(new QName("lnSpc", OoxNamespaces.DML));
				// Type 1 gives 150%, type 2 gives 200%, types 3 and 4 give a point value, and type
				// 5 gives a multiple (1.2 becomes 120000). Any other type gives 100%.
				int m = this.ooxHandle.styleManager.getParaLineSpaceType(paraAttrs);
				float f3 = this.ooxHandle.styleManager.getParaLineSpaceValue(paraAttrs);
				if (m == 1)
					addSpacePercent(localElement2, 150000);
				else if (m == 2)
					addSpacePercent(localElement2, 200000);
				else if ((m == 3) || (m == 4))
					writeSpacePoints(localElement2, f3);
				else if (m == 5)
					addSpacePercent(localElement2, (int) (f3 * 100000.0F));
				else {
					addSpacePercent(localElement2, 100000);
				}
			}

			if ((AttrStyleHelper.containsAttribute(arrayOfShort, -324))
					|| (this.useInheritedAttrs)) {
				bool = true;
				Element localElement2 = element.addElement(new QName("spcBef", OoxNamespaces.DML));
				// Negative spacing is clamped to 0. Spacing counted in characters is written as a
				// percentage (0.5 gives spcPct 50000); otherwise it is written in points.
				float f3 = this.ooxHandle.styleManager.getParaBeforeSpace(paraAttrs);
				if (f3 < 0.0F)
					f3 = 0.0F;
				if (this.ooxHandle.styleManager.isParaBeforeSpaceByChar(paraAttrs))
					addSpacePercent(localElement2, (int) (f3 * 100000.0F));
				else {
					writeSpacePoints(localElement2, f3);
				}

			}

			if ((AttrStyleHelper.containsAttribute(arrayOfShort, -323))
					|| (this.useInheritedAttrs)) {
				bool = true;
				Element localElement2 = element.addElement(new QName("spcAft", OoxNamespaces.DML));
				f1 = this.ooxHandle.styleManager.getParaAfterSpace(paraAttrs);
				if (f1 < 0.0F)
					f1 = 0.0F;
				if (this.ooxHandle.styleManager.isParaAfterSpaceByChar(paraAttrs))
					addSpacePercent(localElement2, (int) (f1 * 100000.0F));
				else {
					writeSpacePoints(localElement2, f1);
				}

			}

			// buNone is written directly when the bullet-hide flag is set and either attribute
			// -312 is present or inherited values are in use. Otherwise the bullet is looked up.
			if ((!AttrStyleHelper.containsAttribute(arrayOfShort, -312))
					&& (!this.useInheritedAttrs)
					|| (!this.ooxHandle.styleManager.isHideBulletNumber(arrayOfShort))) {
				int m;
				if ((AttrStyleHelper.containsAttribute(arrayOfShort, -10))
						|| (AttrStyleHelper.containsAttribute(arrayOfShort, -54))
						|| (this.useInheritedAttrs)) {
					boolean bool2 = true;
					int n = this.ooxHandle.styleManager.getBNIndex(paraAttrs);
					if (n >= 0) {
						m = this.ooxHandle.styleManager.getBNLevel(arrayOfShort);
						if (m >= 0) {
							// The bullet format is stored in aux-sheet table level + 53 at the
							// bullet index. Without one, bool2 stays true and buNone is written.
							CharFormat cf = (CharFormat) this.ooxHandle.auxSheet.getCellObjectForFC(m + 53, n);
							if (cf != null) {
								bool2 = false;
								char[] arrayOfChar = cf.getChars();
								char c;
								// An empty character list falls back to U+2022.
								if ((arrayOfChar == null) || (arrayOfChar.length <= 0))
									c = 8226;
								else {
									c = arrayOfChar[0];
								}
								short[] arrayOfShort2 = cf.getShorts();
								if ((arrayOfShort2 != null) && (arrayOfShort2.length > 0)) {
									AttributeArraySet localS3 = new AttributeArraySet(arrayOfShort2);

									if ((AttrStyleHelper.containsAttribute(arrayOfShort2, -7))
											|| (AttrStyleHelper.containsAttribute(arrayOfShort2, -303)))
										writeColorChoice(element, "buClr", this.ooxHandle.styleManager
												.getFontColorScheme(localS3), this.ooxHandle.styleManager.getFontColor(localS3));

									if (AttrStyleHelper.containsAttribute(arrayOfShort2, -304))
										element.addElement(new QName("buSzPts", OoxNamespaces.DML)).addAttribute(
												"val", Integer.toString((int) (this.ooxHandle.styleManager
														.getFontSize(localS3) * 100.0F)));
									else {
										// Without an explicit bullet size, a positive weight
										// becomes a percent size: 80 gives buSzPct 80000.
										int i1 = cf.getWeight();
										if (i1 > 0)
											element.addElement(new QName("buSzPct",OoxNamespaces.DML)).addAttribute(
													"val", Integer.toString(i1 * 1000));
									}
									String str = null;
									// The bullet font follows the bullet character's script: the
									// Asian face, the complex face, or the latin face when
									// attribute 106 has a value.
									if (FontFallback.isAsianChar(c, false, 65)) {
										str = this.ooxHandle.styleManager.getAsiaName(localS3);
									} else if (FontFallback.isComplexChar(c))
										str = this.ooxHandle.styleManager.getComplexTextName(localS3);
									else if (ClipSupport.hasAttributeValue(localS3, 106,
											this.ooxHandle.document)) {
										str = this.ooxHandle.styleManager.getLatinName(localS3);
									}
									if (str != null)
										writeTypeface(element.addElement(new QName("buFont",OoxNamespaces.DML)),
												str);
								}
								byte b = cf.getKind();
								if ((arrayOfChar != null) && (arrayOfChar.length > 0))
									if (b == 23) {
										if (cf.isSpecial()) {
											String str = cf.resolveFileName();
											if (ParseUtil.isNotEmpty(str)) {
												if (!cf.isMarked()) {
												}
												// A path that is not local is resolved again before
												// the picture is stored.
												if (!PictureFiles.isLocalFile(str)) {
													str = PictureFiles.resolvePath(cf, 2);
												}
												// The picture relation goes into the relationships of
												// the part being written. An empty result writes no buBlip.
												str = this.shapeWriter.addPicture(str, this.masterRelations != null ? this.masterRelations
														: (this.notesRelations != null ? this.notesRelations : this.slideRelations));
												if (ParseUtil.isNotEmpty(str))
													element.addElement(new QName("buBlip",OoxNamespaces.DML))
															.addElement(
																	new QName("blip",OoxNamespaces.DML)).addAttribute(
																	new QName("embed",OoxNamespaces.REL),
																	str);
											}
											bool2 = false;
										} else {
											element.addElement(new QName("buChar",OoxNamespaces.DML)).addAttribute
													("char", String.valueOf(arrayOfChar));
											bool2 = false;
										}
									} else {
										Element localElement4 = element.addElement(new QName("buAutoNum",OoxNamespaces.DML));
										localElement4.addAttribute("type", CellFormatUtil.mapFormatCode(b, arrayOfChar));
										int i1 = cf.getLevel();
										if (i1 > 1) {
											localElement4.addAttribute("startAt",Integer.toString(i1));
										}
									}
							}
						}
					}
					if (bool2 != false) {
						element.addElement(new QName("buNone",OoxNamespaces.DML));
					}
					bool = true;
				}
			}
			else {
				bool = true;
				element.addElement(new QName("buNone", OoxNamespaces.DML));
			}
			// Tab stop positions are converted from points to EMU. Alignment flags outside 0 to 3
			// fall back to entry 0.
			if (AttrStyleHelper.containsAttribute(arrayOfShort, 145)) {
				arrayOfShort = this.ooxHandle.styleManager.getTabset(paraAttrs);
				if (arrayOfShort != null) {
					bool = true;
					Element localElement2 = element.addElement(new QName("tabLst", OoxNamespaces.DML));
					int m = AttrStyleHelper.countAttrEntries(arrayOfShort);
					for (int n = 0; n < m; ++n) {
						Element localElement3 = localElement2.addElement(
								new QName("tab", OoxNamespaces.DML));
						localElement3.addAttribute("pos", Integer.toString((int) (
								ClipSupport.getAttributeValue(
										arrayOfShort, n) * 12700.0F)));
						int i1 = ClipSupport.getAttributeFlags(
								arrayOfShort, n);
						if ((i1 < 0) || (i1 > 3))
							i1 = 0;
						localElement3.addAttribute("algn", ConstTables.TAB_ALIGNS[i1]);
					}
				}
			}
		} catch (Exception localException) {
			ErrorLog.log(localException);
			bool = false;
		}
		return bool;
	}

	/**
	 * Writes paramString wrapping either a schemeClr named by getColorClrByIndex or, failing that,
	 * an srgbClr of color. It returns false and adds nothing when there is no scheme name and
	 * color is null. Scheme names come back only while colorScheme is set and the index is 0 to 7.
	 */
	private boolean writeColorChoice(Element element,
			String paramString, int paramInt, Color color) {
		boolean bool = true;
		String str = getColorClrByIndex(paramInt);
		if (ParseUtil.isNotEmpty(str))
			element.addElement(new QName(paramString, OoxNamespaces.DML))
					.addElement(new QName("schemeClr",OoxNamespaces.DML)).addAttribute("val", str);
		else if (color != null)
			element.addElement(new QName(paramString, OoxNamespaces.DML))
					.addElement(new QName("srgbClr", OoxNamespaces.DML)).addAttribute("val",
							CellFormatUtil.colorToString(color));
		else {
			bool = false;
		}
		return bool;
	}

	/**
	 * Reads a style's attribute shorts from aux-sheet table 50. A missing entry yields an empty
	 * set, so that level is written with only the fixed defaults.
	 */
	private AttributeArraySet getDefaultTextStyle(int paramInt) {
		short[] styles = (short[]) this.ooxHandle.auxSheet
				.getCellObjectForFC(50, paramInt);
		return styles != null ? new AttributeArraySet(styles)
				: new AttributeArraySet();
	}

	/**
	 * Writes presProps.xml with the show settings and pen color. showType 1 adds kiosk. Show range
	 * 1 writes the start and end slides, and range 2 refers to customShowId, which
	 * writeCustomShowList sets inside writePresentation, so this method must run after it. The pen
	 * color is the background color, or black when that is null.
	 */
	private void writePresentationProperties() {
		Document Doc = DocumentHelper.createDocument();
		Element localElement1 = Doc.addElement(new QName("presentationPr", OoxNamespaces.PML));
		localElement1.add(OoxNamespaces.REL);
		localElement1.add(OoxNamespaces.DML);
		Element localElement2 = localElement1.addElement(new QName("showPr", OoxNamespaces.PML));
		
		if (this.presentation.getShowType() == 1) {
			localElement2.addElement(new QName("kiosk", OoxNamespaces.PML));
		}
		if (this.presentation.isLoopShow()) {
			localElement2.addAttribute("loop", "1");
		}
		if (this.presentation.isShowNarration()) {
			localElement2.addAttribute("showNarration", "1");
		}
		if (!this.presentation.isShowAnimation()) {
			localElement2.addAttribute("showAnimation", "0");
		}
		if (this.presentation.isManualAdvance()) {
			localElement2.addAttribute("useTimings", "0");
		}
		
		int i = 0;
		i = this.presentation.getShowRange();
		
		if (i == 1) {
			Element localElement3 = localElement2.addElement(new QName("sldRg", OoxNamespaces.PML));
			localElement3.addAttribute("st",Integer.toString(this.presentation.getShowStartSlide()));
			localElement3.addAttribute("end",Integer.toString(this.presentation.getShowEndSlide()));
		} else if ((i == 2) && (this.customShowId != null)) {
			localElement2.addElement(new QName("custShow", OoxNamespaces.PML)).addAttribute("id",this.customShowId);
		}

		Element localElement3 = localElement2.addElement(new QName("penClr", OoxNamespaces.PML));

		String str = "000000";
		Color localColor = this.presentation.getBackground();
		if (localColor != null) {
			str = CellFormatUtil.colorToString(localColor);
		}

		localElement3.addElement(new QName("srgbClr", OoxNamespaces.DML)).addAttribute("val", str);

		OOXHandle.writeXml(this.appFolder + File.separator + "presProps.xml", Doc);
		this.ooxHandle.contentTypes
				.addSecond("/ppt/presProps.xml",
						"application/vnd.openxmlformats-officedocument.presentationml.presProps+xml");
		this.ooxHandle.presentationRels.addRelation("http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps",
				"presProps.xml", null);
	}

	/**
	 * Each slide is written in its own try block, so a failing slide is logged and the rest
	 * continue. File names keep the array index in every case, and only slides that succeed take a
	 * slide id and a relation. An exception outside the loop ends the method without logging.
	 */
	private void writeSlideIdList(Element element) {
		try {
			String str1 = this.appFolder + File.separator + "slides";
			BiffUtil.makeDirs(str1);

			Element localElement2 = element.addElement(new QName("sldIdLst", OoxNamespaces.PML));

			SlideLayout[] arrayOfSlide = this.presentation.getPageArray();
			if (arrayOfSlide != null) {
				int i = arrayOfSlide.length;
				for (int j = 0; j < i; ++j) {
					try {
						// currentSlide must be set before writeSlide, because page fields in the
						// slide's text read it.
						this.currentSlide = arrayOfSlide[j];
						writeSlide(str1, arrayOfSlide[j], j);
						String str2 = this.ooxHandle.presentationRels.addRelation(
								"http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide",
								"slides/slide" + (j + 1) + ".xml", null);

						Element localElement3 = localElement2.addElement(new QName("sldId", OoxNamespaces.PML));
						localElement3.addAttribute("id", Integer.toString(nextSlideId++));
						localElement3.addAttribute(new QName("id", OoxNamespaces.REL), str2);
						// The map is keyed by sheet index so that custom shows can resolve their
						// slide ids.
						this.slideRelIds.put(arrayOfSlide[j].getSheetIndex(), str2);
					} catch (Exception localException2) {
						ErrorLog.log(localException2);
					}
				}
			}
		} catch (Exception localException1) {
		}
	}

	/**
	 * spcPts is in hundredths of a point, truncated: 12.5 gives 1250.
	 */
	private void writeSpacePoints(Element element, float paramFloat) {
		Element localElement = element.addElement(new QName("spcPts", OoxNamespaces.DML));
		localElement.addAttribute("val", Integer.toString((int) (paramFloat * 100.0F)));
	}

	/**
	 * Releases the handle, the writers and the maps. The host getters return null afterwards until
	 * a new writeFile builds fresh ones.
	 */
	@Override
	public void dispose() {
		if (this.ooxHandle != null) {
			this.ooxHandle.dispose();
			this.ooxHandle = null;
		}
		this.presentation = null;
		this.appFolder = null;
		this.currentSlide = null;
		this.notesMaster = null;
		this.currentMaster = null;
		this.customShowId = null;
		this.colorScheme = null;
		this.textBuffer = null;
		if (this.shapeWriter != null) {
			this.shapeWriter.dispose();
			this.shapeWriter = null;
		}
		if (this.slideRelIds != null) {
			this.slideRelIds.clear();
			this.slideRelIds = null;
		}
		if (this.animationWriter != null) {
			this.animationWriter.dispose();
			this.animationWriter = null;
		}
		this.fieldsAtOffset = null;
		if (this.fieldsByOffset != null) {
			this.fieldsByOffset.clear();
			this.fieldsByOffset = null;
		}
		if (this.fieldElements != null) {
			this.fieldElements.clear();
			this.fieldElements = null;
		}
		if (this.slideRelations != null) {
			this.slideRelations.clear();
			this.slideRelations = null;
		}
		if (this.notesRelations != null) {
			this.notesRelations.clear();
			this.notesRelations = null;
		}
	}

	@Override
	public void endWriting() {
	}

	@Override
	public String getAppFolder() {
		return this.appFolder;
	}

	/**
	 * Pre-incremented, so charts are numbered from 1; the counter is never reset within an
	 * instance. getInkNumber works the same way.
	 */
	@Override
	public int getChartNum() {
		return ++this.chartCount;
	}

	/**
	 * Maps palette slots 0 to 7 to scheme names, with slots 4 and 5 as the only accents, matching
	 * writeColorScheme. It returns null for other indexes or while no palette is active, which
	 * makes callers write literal RGB.
	 */
	@Override
	public String getColorClrByIndex(int paramInt) {
		String str = null;
		if ((this.colorScheme != null) && (this.colorScheme.getColors() != null)
				&& (paramInt >= 0) && (paramInt <= 7))
			switch (paramInt) {
			case 0:
				str = "bg1";
				break;
			case 1:
				str = "tx1";
				break;
			case 2:
				str = "bg2";
				break;
			case 3:
				str = "tx2";
				break;
			case 4:
				str = "accent1";
				break;
			case 5:
				str = "accent2";
				break;
			case 6:
				str = "hlink";
				break;
			case 7:
				str = "folHlink";
			}
		return str;
	}

	@Override
	public ColorPalette getColorScheme() {
		return this.colorScheme;
	}

	@Override
	public int getInkNumber() {
		return ++this.inkCount;
	}

	@Override
	public OOXHandle getOOXHandle() {
		return this.ooxHandle;
	}

	@Override
	public PptxShapeWriter getPPTXShapeWriter() {
		return this.shapeWriter;
	}

	@Override
	public PresentationModel getPresentation() {
		return this.presentation;
	}

	@Override
	public SheetData2 getSharedAttrLib() {
		return this.presentation.getAttrData();
	}

	@Override
	public DrawingExporter2 getXLSXShapeWriter() {
		return null;
	}

	/**
	 * Forwards to the animation writer that initPresentation created.
	 */
	@Override
	public void processAnimateEle(Element element,
			MergeManager mergeManager) {
		this.animationWriter.writeAnimation(element, mergeManager);
	}

	/**
	 * Writes a text box's paragraphs as a:p elements into element. paramInt2 is the box type: type
	 * 12 in a locked notes slide gets one empty paragraph, and types of 0 or less use inherited
	 * attributes throughout. Each paragraph row holds the paragraph at column 0 and its text
	 * pieces from column 1 on. The shared flags are reset at the end even after a failure, which
	 * is swallowed.
	 */
	@Override
	public void processTextBoxContent(Element element,
			ComposeElement composeElement, int param, int paramInt2) {
		try {
			if ((this.writingNotesSlide) && (paramInt2 == 12)) {
				Element localElement2 = element.addElement(new QName("p",OoxNamespaces.DML));
				Element localElement1 = localElement2.addElement(new QName("endParaRPr",OoxNamespaces.DML));

				localElement1.addAttribute("lang", "zh-CN");
				localElement1.addAttribute("altLang", "en-US");
			} else if (composeElement != null) {

				this.useInheritedAttrs = (shapeWriter.useFullAttributes() == true) || (paramInt2 <= 0);
				AuxSheet localSheet = composeElement.getSheet();

				int i = composeElement.getStartParaRow(null);
				int j = composeElement.getEndParaRow(null);
				// Fields are found only when one's key equals the box's start offset.
				// fieldsAtOffset and inFieldRange then stay set for the whole box.
				if (this.fieldsByOffset != null) {
					this.fieldsAtOffset = this.fieldsByOffset
							.get(Long.valueOf(composeElement.getStartOffset(this.ooxHandle.document)));
					if (this.fieldsAtOffset != null) {
						this.inFieldRange = true;
					}
				}
				// The document tab size is passed to each paragraph as defaultTabSize.
				float f = this.ooxHandle.styleManager.getDocTab(composeElement.getAttributes());

				int k = 0;
				while (i < j) {
					ParagraphElement localTextElement = (ParagraphElement) localSheet
							.getCellObjectForFC(i, 0);
					if (localTextElement != null) {
						TextAttributes localObject2 = localTextElement.getAttributes();
						Element localElement1, localElement2;
						localElement1 = element.addElement(new QName("p",OoxNamespaces.DML));
						// pPr is built detached and added only when writeParagraphProperties
						// reports content.
						localElement2 = DocumentHelper.createElement(new QName("pPr", OoxNamespaces.DML));

						if (writeParagraphProperties(localElement2,
								localObject2, false, f)) {
							localElement1.add(localElement2);
						}

						long l = localTextElement.getStartOffset(this.ooxHandle.document);
						Text localObject1 = null;

						// This is the column count of the paragraph row. The running offset l
						// advances by each piece's length so that writeDateField can match field
						// offsets.
						int m = localSheet.getRowDataLength(i);
						for (int n = 1; n < m; ++n) {
							localObject1 = (Text) localSheet
									.getCellObjectForFC(i, n);
							if (localObject1 == null)
								continue;
							// Only the last column turns on line-break trimming; it is switched
							// off again after the paragraph.
							if (n == m - 1) {
								this.trimLineBreaks = true;
							}
							// Page fields are always written with inherited attributes, and the
							// box's own setting is restored right after.
							boolean bool = this.useInheritedAttrs;
							this.useInheritedAttrs = true;
							boolean bool1 = writeFieldOrRun(paramInt2, localObject1, localElement1, localObject2, l);
							this.useInheritedAttrs = bool;
							if (bool1)
								l += localObject1.length();
							else {
								writeTextPart(localElement1, localObject1, localObject2, l,localObject1.getText());
								l += localObject1.length();
							}
						}

						k += 1024;

						// endParaRPr comes from the last column's attributes and is skipped when
						// that column is null. Every paragraph except the last puts en-US first.
						if (localObject1 != null)
							writeRunProperties(localElement1, localObject1
									.getAttributes(), localObject2, false,
									"endParaRPr", i < j - 1);
						this.trimLineBreaks = false;
					}
					++i;
				}
				
			}
		} catch (Exception localException) {
		}
		
		this.fieldsAtOffset = null;
		this.inFieldRange = false;
		this.useInheritedAttrs = false;
		this.trimLineBreaks = false;
	}

	@Override
	public void setColorScheme(ColorPalette excelColorPalette) {
		this.colorScheme = excelColorPalette;
	}

	@Override
	public void setSubStrAttr(DocumentModel docMode1,
			AttrStyleManager attrMan, Element rPrEle,
			TextAttributes attrSet, boolean latin) {
	}

	/**
	 * The entry point: it returns true only when every part and the zip were written. Any
	 * exception is swallowed and yields false. obj must be a PresentationModel. The presentation
	 * relationships are written last, after every part has added its relation.
	 */
	@Override
	public boolean writeFile(Object obj, File file, String paramString) {
		boolean flag = false;
		try {
			this.ooxHandle = new OOXHandle(26, file, paramString);
			this.ooxHandle.init();

			initPresentation(obj);
			writePresentation();
			writePresentationProperties();
			writeViewProperties();
			writeTableStyles();
			if ((this.ooxHandle.presentationRels != null)
					&& (this.ooxHandle.presentationRels.hasRelations()))
				OOXHandle.writeRelations(this.appFolder, "presentation.xml", this.ooxHandle.presentationRels);

			ZipPacker localZipPacker = new ZipPacker();
			// The zip is built from the handle together with the main sheet's parent.
			localZipPacker.packDocument(this.ooxHandle, this.ooxHandle.mainSheet.getParent());
			flag = true;
		} catch (Exception localException) {
		}
		return flag;
	}

	/**
	 * Writes viewProps.xml. getRuler selects lastView: 0 together with normal view mode 0 gives
	 * outlineView; 3, 5, 7, 8 and 9 give VIEW_NAMES entries 0 to 4; other values leave the
	 * attribute out.
	 */
	private void writeViewProperties() {
		Document localObject = DocumentHelper.createDocument();
		Element localElement1 = localObject.addElement(new QName("viewPr", OoxNamespaces.PML));
		localElement1.add(OoxNamespaces.REL);
		localElement1.add(OoxNamespaces.DML);

		int i = this.presentation.getRuler();
		int j = this.presentation.getNormalViewMode();
		if (i == 0) {
			if (j == 0)
				localElement1.addAttribute("lastView", "outlineView");
		} else if (i == 3)
			localElement1.addAttribute("lastView", ConstTables.VIEW_NAMES[0]);
		else if (i == 4)
			;
		else if (i == 5)
			localElement1.addAttribute("lastView", ConstTables.VIEW_NAMES[1]);
		else if (i == 7)
			localElement1.addAttribute("lastView", ConstTables.VIEW_NAMES[2]);
		else if (i == 8)
			localElement1.addAttribute("lastView", ConstTables.VIEW_NAMES[3]);
		else if (i == 9) {
			localElement1.addAttribute("lastView", ConstTables.VIEW_NAMES[4]);
		}

		Element localObject2 = localElement1.addElement(new QName("normalViewPr", OoxNamespaces.PML));

		// Outline icons are hidden only in the case that also writes lastView outlineView.
		if ((i == 0) && (j == 0)) {
			localObject2.addAttribute("showOutlineIcons", "0");
		}
		if (this.presentation.isPreferSingleView()) {
			localObject2.addAttribute("preferSingleView", "1");
		}
		// Restored pane sizes are fractions scaled by 100000, so 0.25 gives sz="25000". Normal
		// view mode 0 uses the normal values and any other mode uses the outline ones.
		double d1 = (j == 0) ? this.presentation.getRestoredLeft() : this.presentation.getOutlineRestoredLeft();
		d1 *= 100000.0D;
		Element localElement2 = localObject2.addElement(new QName("restoredLeft", OoxNamespaces.PML));
		localElement2.addAttribute("sz", Integer.toString((int) d1));
		localElement2.addAttribute("autoAdjust", "0");
		d1 = (j == 0) ? this.presentation.getRestoredTop() : this.presentation
				.getOutlineRestoredTop();
		d1 *= 100000.0D;
		localElement2 = localObject2.addElement(new QName("restoredTop", OoxNamespaces.PML));
		localElement2.addAttribute("sz", Integer.toString((int) d1));
		localElement2.addAttribute("autoAdjust", "0");

		localObject2 = localElement1.addElement(new QName("slideViewPr", OoxNamespaces.PML));
		localObject2 = localObject2.addElement(new QName("cSldViewPr", OoxNamespaces.PML));

		if (!this.presentation.isSnapToGrid()) {
			localObject2.addAttribute("snapToGrid", "0");
		}
		if (this.presentation.isSnapToObjects()) {
			localObject2.addAttribute("snapToObjects", "1");
		}
		Element localElement3 = ((Element) localObject2).addElement(new QName("cViewPr", OoxNamespaces.PML));
		if (this.presentation.isShowGrid()) {
			localElement3.addAttribute("varScale", "1");
		}
		// Each zoom is written as n/100, with the same value for x and y.
		int k = this.presentation.getMarginEnd();
		Element localElement5 = localElement3.addElement(new QName("scale", OoxNamespaces.PML));
		Element localElement6 = localElement5.addElement(new QName("sx", OoxNamespaces.DML));
		localElement6.addAttribute("n", Integer.toString(k));
		localElement6.addAttribute("d", Integer.toString(100));
		localElement6 = localElement5.addElement(new QName("sy", OoxNamespaces.DML));
		localElement6.addAttribute("n", Integer.toString(k));
		localElement6.addAttribute("d", Integer.toString(100));

		localElement6 = localElement3.addElement(new QName("origin",OoxNamespaces.PML));
		localElement6.addAttribute("x", "0");
		localElement6.addAttribute("y", "0");

		localObject2 = ((Element) localObject2).addElement(new QName("guideLst", OoxNamespaces.PML));
		// Horizontal guides come from the Y list with orient="horz", and vertical guides come from
		// the X list with the default orientation. Positions are the value times 8, truncated, so
		// 12.5 gives 100.
		float[] arrayOfFloat = this.presentation.getSlideGuidesY();
		if (arrayOfFloat != null)
			for (int n = 0; n < arrayOfFloat.length; ++n) {
				localElement3 = ((Element) localObject2)
						.addElement(new QName("guide", OoxNamespaces.PML));
				localElement3.addAttribute("orient", "horz");
				int i1 = (int) (arrayOfFloat[n] * 8.0D);
				localElement3.addAttribute("pos", Integer.toString(i1));
			}
		arrayOfFloat = this.presentation.getSlideGuidesX();
		if (arrayOfFloat != null) {
			for (int n = 0; n < arrayOfFloat.length; ++n) {
				Element localObject6;
				localObject6 = ((Element) localObject2)
						.addElement(new QName("guide", OoxNamespaces.PML));
				int i1 = (int) (arrayOfFloat[n] * 8.0D);
				((Element) localObject6).addAttribute("pos", Integer.toString(i1));
			}
		}
		// The outline view scale comes from getMarginTop.
		Element localObject6 = localElement1.addElement(new QName("outlineViewPr", OoxNamespaces.PML));

		Element localObject5 = ((Element) localObject6).addElement(new QName("cViewPr", OoxNamespaces.PML));

		k = this.presentation.getMarginTop();
		Element localObject1 = ((Element) localObject5).addElement(new QName("scale",OoxNamespaces.PML));

		Element localElement8 = ((Element) localObject1).addElement(new QName("sx",OoxNamespaces.DML));

		localElement8.addAttribute("n", Integer.toString(k));
		localElement8.addAttribute("d", Integer.toString(100));
		localElement8 = ((Element) localObject1).addElement(new QName("sy",OoxNamespaces.DML));

		localElement8.addAttribute("n", Integer.toString(k));
		localElement8.addAttribute("d", Integer.toString(100));

		localObject5 = ((Element) localObject5).addElement(new QName("origin",OoxNamespaces.PML));

		((Element) localObject5).addAttribute("x", "0");
		((Element) localObject5).addAttribute("y", "0");

		// Collapsed slides in outline view are listed through their own relationships file next to
		// viewProps.xml. A slide is listed only when its paragraph at the slide offset is
		// collapsed.
		SlideLayout[] localObject7 = this.presentation.getPageArray();
		if (localObject7 != null) {
			localObject5 = ((Element) localObject6)
					.addElement(new QName("sldLst", OoxNamespaces.PML));
			Relationships localRelationships = new Relationships();
			for (int i2 = 0; i2 < localObject7.length; ++i2) {
				Element localElement4;
				ParagraphElement localObject8 = (ParagraphElement) this.ooxHandle.document
						.getParagraph(ContentTypes.getSlideOffset(i2, this.ooxHandle.document));
				if ((localObject8 == null) || (this.ooxHandle.styleManager.isParaCollapse(localObject8) == false))
					continue;
				String str1 = localRelationships
						.addRelation(
								"http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide",
								"slides/slide" + (i2 + 1) + ".xml", null);
				localElement4 = ((Element) localObject5).addElement(new QName("sld",OoxNamespaces.PML));

				localElement4.addAttribute(new QName("id",OoxNamespaces.REL), str1);
				localElement4.addAttribute("collapse", "1");
			}
			if (localRelationships.hasRelations()) {
				OOXHandle.writeRelations(this.appFolder, "viewProps.xml", localRelationships);
			}

		}

		// The notes text view scale comes from getGridSpacing.
		localObject6 = localElement1.addElement(new QName("notesTextViewPr", OoxNamespaces.PML));

		localObject5 = ((Element) localObject6).addElement(new QName("cViewPr", OoxNamespaces.PML));

		k = this.presentation.getGridSpacing();
		Element localElement7 = ((Element) localObject5).addElement(new QName("scale",OoxNamespaces.PML));

		Element localElement9 = localElement7.addElement(new QName("sx", OoxNamespaces.DML));
		localElement9.addAttribute("n", Integer.toString(k));
		localElement9.addAttribute("d", Integer.toString(100));
		localElement9 = localElement7.addElement(new QName("sy", OoxNamespaces.DML));
		localElement9.addAttribute("n", Integer.toString(k));
		localElement9.addAttribute("d", Integer.toString(100));

		localObject5 = ((Element) localObject5).addElement(new QName("origin",OoxNamespaces.PML));

		((Element) localObject5).addAttribute("x", "0");
		((Element) localObject5).addAttribute("y", "0");

		localObject6 = localElement1.addElement(new QName("sorterViewPr", OoxNamespaces.PML));

		localObject5 = ((Element) localObject6).addElement(new QName("cViewPr",OoxNamespaces.PML));

		// Sorter zooms outside 20 to 200 fall back to 66, and notes zooms outside 10 to 400 fall
		// back to 57.
		k = this.presentation.getPageOffset();
		if ((k < 20) || (k > 200)) {
			k = 66;
		}
		localElement7 = ((Element) localObject5).addElement(new QName("scale",OoxNamespaces.PML));

		localElement9 = localElement7.addElement(new QName("sx",OoxNamespaces.DML));

		localElement9.addAttribute("n", Integer.toString(k));
		localElement9.addAttribute("d", Integer.toString(100));
		localElement9 = localElement7.addElement(new QName("sy",OoxNamespaces.DML));

		localElement9.addAttribute("n", Integer.toString(k));
		localElement9.addAttribute("d", Integer.toString(100));

		localObject5 = ((Element) localObject5).addElement(new QName("origin",OoxNamespaces.PML));

		((Element) localObject5).addAttribute("x", "0");
		((Element) localObject5).addAttribute("y", "0");

		// The notes view copies the slide view's snap settings, but its varScale follows
		// isVisibleBorder.
		localObject6 = localElement1.addElement(new QName("notesViewPr", OoxNamespaces.PML));

		localObject6 = ((Element) localObject6).addElement(new QName("cSldViewPr",OoxNamespaces.PML));

		if (!this.presentation.isSnapToGrid()) {
			((Element) localObject6).addAttribute("snapToGrid", "0");
		}
		if (this.presentation.isSnapToObjects()) {
			((Element) localObject6).addAttribute("snapToObjects", "1");
		}
		localElement3 = ((Element) localObject6).addElement(new QName("cViewPr", OoxNamespaces.PML));

		if (this.presentation.isVisibleBorder()) {
			localElement3.addAttribute("varScale", "1");
		}
		k = this.presentation.getOutlineLevel();
		if ((k < 10) || (k > 400)) {
			k = 57;
		}
		localElement7 = localElement3.addElement(new QName("scale",OoxNamespaces.PML));

		localElement9 = localElement7.addElement(new QName("sx",OoxNamespaces.DML));

		localElement9.addAttribute("n", Integer.toString(k));
		localElement9.addAttribute("d", Integer.toString(100));
		localElement9 = localElement7.addElement(new QName("sy",OoxNamespaces.DML));

		localElement9.addAttribute("n", Integer.toString(k));
		localElement9.addAttribute("d", Integer.toString(100));

		localElement3 = localElement3.addElement(new QName("origin",OoxNamespaces.PML));

		localElement3.addAttribute("x", "0");
		localElement3.addAttribute("y", "0");

		localObject6 = ((Element) localObject6).addElement(new QName("guideLst", OoxNamespaces.PML));

		float[] localObject9 = this.presentation.getNotesGuidesY();
		if (localObject9 != null) {
			for (int n = 0; n < localObject9.length; ++n) {
				localObject1 = ((Element) localObject6).addElement(new QName("guide",OoxNamespaces.PML));

				((Element) localObject1).addAttribute("orient", "horz");
				int i1 = (int) (localObject9[n] * 8.0D);
				((Element) localObject1).addAttribute("pos", Integer.toString(i1));
			}
		}
		localObject9 = this.presentation.getNotesGuidesX();
		if (localObject9 != null) {
			for (int n = 0; n < localObject9.length; ++n) {
				localObject1 = ((Element) localObject6).addElement(new QName("guide",OoxNamespaces.PML));

				int i1 = (int) (localObject9[n] * 8.0D);
				((Element) localObject1).addAttribute("pos", Integer.toString(i1));
			}
		}

		float f = this.presentation.getGridSize();
		localObject1 = localElement1.addElement(new QName("gridSpacing",OoxNamespaces.PML));

		// The grid size is multiplied by 360045 and truncated: 0.5 gives 180022.
		int m = (int) (f * 360045.0F);
		localObject1.addAttribute("cx", Integer.toString(m));
		localObject1.addAttribute("cy", Integer.toString(m));

		OOXHandle.writeXml(this.appFolder + File.separator + "viewProps.xml", localObject);
		this.ooxHandle.contentTypes
				.addSecond("/ppt/viewProps.xml",
						"application/vnd.openxmlformats-officedocument.presentationml.viewProps+xml");
		this.ooxHandle.presentationRels.addRelation("http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps",
				"viewProps.xml", null);
	}

	/**
	 * Lists custom shows from aux-sheet table 81. Each show gets an id equal to its index and a
	 * name cut to 31 characters, with null becoming empty. The show that matches the
	 * presentation's custom show index sets customShowId. Exceptions end the list without logging.
	 */
	private void writeCustomShowList(Element element) {
		try {
			IndexListStore localIndexListStore = this.presentation.getCacheHolder();
			if ((localIndexListStore != null) && (localIndexListStore.getCount() > 0)) {
				int i = this.presentation.getCustomShowIndex();
				Element localElement1 = element.addElement(new QName("custShowLst", OoxNamespaces.PML));

				int j = localIndexListStore.getCount();
				for (int k = 0; k < j; ++k) {
					IndexList localIndexList = (IndexList) this.ooxHandle.auxSheet.getCellObject(81, k);
					if (localIndexList == null)
						continue;
					Element localObject2 = localElement1.addElement(new QName("custShow",OoxNamespaces.PML));

					String str = localIndexList.getName();
					if (str == null)
						str = "";
					if (str.length() > 31) {
						str = str.substring(0, 31);
					}
					((Element) localObject2).addAttribute("name", str);

					((Element) localObject2).addAttribute("id", Integer.toString(k));

					Element localElement3 = ((Element) localObject2).addElement(new QName("sldLst", OoxNamespaces.PML));

					int[] arrayOfInt = localIndexList.getSlideIds();
					int m = arrayOfInt.length;
					Element localElement2;
					for (int n = 0; n < m; ++n) {
						localElement2 = localElement3.addElement(new QName("sld",OoxNamespaces.PML));

						// slideRelIds is filled by writeSlideIdList, which runs first. An unknown
						// slide id leaves its sld element without r:id.
						String str1 = (String) this.slideRelIds.get(Integer.valueOf(arrayOfInt[n]));
						if (str1 != null)
							localElement2.addAttribute(new QName("id",OoxNamespaces.REL), str1);
					}
					if (i != k)
						continue;
					this.customShowId = Integer.toString(k);
				}
			}
		} catch (Exception localException) {
		}
	}

	/**
	 * Writes a table style list that has only a default style id and no styles.
	 */
	private void writeTableStyles() {
		Document localDocument = DocumentHelper.createDocument();
		Element localElement = localDocument.addElement(new QName("tblStyleLst", OoxNamespaces.DML));
		localElement.addAttribute("def", "{5C22544A-7EE6-4342-B048-85BDC9FD1C3A}");

		OOXHandle.writeXml(this.appFolder + File.separator + "tableStyles.xml", localDocument);
		this.ooxHandle.contentTypes.addSecond("/ppt/tableStyles.xml",
						"application/vnd.openxmlformats-officedocument.presentationml.tableStyles+xml");
		this.ooxHandle.presentationRels.addRelation("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles",
				"tableStyles.xml", null);
	}

	// Groups the document's fields by the start offset of their text range, ordered by end offset.
	private void buildFieldIndex() {
		int i = this.ooxHandle.auxSheet.getColumnCount(64);
		if (i > 0) {
			this.fieldElements = new HashMap<>();
			this.fieldsByOffset = new HashMap<>();
			for (int j = 0; j < i; ++j) {
				FieldNode localFieldNode = (FieldNode) this.ooxHandle.auxSheet
						.getCellObjectForFC(64, j);
				if (localFieldNode == null) {
					continue;
				}
				// A field whose end offset has no root in the document is skipped. The key is the
				// start offset of the range that contains the end offset.
				long l = localFieldNode.getEndOffset(this.ooxHandle.document);
				if (this.ooxHandle.document.getRoot(l) == null)
					continue;
				long l1 = this.ooxHandle.document.getRange(l).getStartOffset(this.ooxHandle.document);
				if (this.fieldsByOffset.containsKey(Long.valueOf(l1)) == false) {
					this.fieldsByOffset.put(Long.valueOf(l1),
							new ArrayList<FieldNode>());
				}

				ArrayList<FieldNode> localObject2 = this.fieldsByOffset.get(Long.valueOf(l1));
				int k = localObject2.size();
				// Insertion keeps each list sorted by end offset: ends [10, 30] plus 20 gives [10,
				// 20, 30], and plus 40 appends. Equal ends go after the existing ones.
				for (int m = 0; m < k; ++m) {
					if (l < localObject2.get(m)
							.getEndOffset(this.ooxHandle.document)) {
						localObject2.add(m, localFieldNode);
						break;
					}
					if (m == k - 1)
						localObject2.add(localFieldNode);

				}

				if (k == 0)
					localObject2.add(localFieldNode);
			}
		}
	}

	/**
	 * Builds hlinkClick (paramBoolean true) or hlinkMouseOver from a link attribute and adds it to
	 * element. Kind 0 writes noaction, kind 1 picks an action by its code from getSpacing, kind 2
	 * runs a program, and kinds 3 and 4 end as noaction. The address is the link's address, or the
	 * attribute's title when that is null or empty. The element is attached when the attribute is
	 * selected, or else when it has a non-zero kind or is enabled.
	 */
	public void writeHyperlink(Element element,
			CellAttribute cellAttribute, boolean paramBoolean,
			HyperLink hyperLink) {
		try {
			// stays 0 when no action was written, then "noaction" is set
			int actionKind = 0;
			boolean bool1 = true;
			boolean bool2;
			int i = cellAttribute.getKind();
			Element localElement1;
			if (paramBoolean)
				localElement1 = DocumentHelper.createElement(new QName("hlinkClick", OoxNamespaces.DML));
			else {
				localElement1 = DocumentHelper.createElement(new QName("hlinkMouseOver", OoxNamespaces.DML));
			}
			if (i != 0) {
				if (hyperLink == null)
					hyperLink = cellAttribute.getTarget();
				String str2;
				if (hyperLink == null)
					str2 = cellAttribute.getTitle();
				else {
					str2 = hyperLink.getAddress();
					if ((str2 == null) || (str2.length() == 0)) {
						str2 = cellAttribute.getTitle();
					}
				}
				int j = cellAttribute.getSpacing();
				// Code 11 with a target of link type 1 and target type 2 is rewritten from the
				// jump type: 2 uses the jump action, 0 becomes 7 (slide jump) and 1 becomes 6
				// (custom show). Without a target, kind and code reset to 0, which ends in
				// noaction.
				if ((i == 1) && (j == 11))
					if (hyperLink != null) {
						int k = hyperLink.getLinkType();
						int m = hyperLink.getTargetType();
						if ((k == 1) && (m == 2)) {
							int i1 = hyperLink.getJumpType();
							if (i1 == 2) {
								j = hyperLink.getJumpAction();
								i = 1;
							} else if (i1 == 0) {
								j = 7;
								i = 1;
							} else if (i1 == 1) {
								j = 6;
								i = 1;
							} else {
								i = 1;
							}
						}
					} else {
						i = 0;
						j = 0;
					}
				String str1;
				bool2 = true;
				if (i == 1) {
					actionKind = i;
					switch (j) {
					// Codes 0 to 5 are show navigation actions that need no relation, so r:id is
					// left empty.
					case 0:
						localElement1.addAttribute(
								new QName("id", OoxNamespaces.REL), "");

						localElement1.addAttribute("action",
								"ppaction://hlinkshowjump?jump=nextslide");
						break;
					case 1:
						localElement1.addAttribute(
								new QName("id", OoxNamespaces.REL), "");

						localElement1.addAttribute(
								"action",
								"ppaction://hlinkshowjump?jump=previousslide");
						break;
					case 2:
						localElement1.addAttribute(
								new QName("id", OoxNamespaces.REL), "");

						localElement1.addAttribute(
								"action",
								"ppaction://hlinkshowjump?jump=firstslide");
						break;
					case 3:
						localElement1.addAttribute(
								new QName("id", OoxNamespaces.REL), "");

						localElement1.addAttribute(
								"action",
								"ppaction://hlinkshowjump?jump=lastslide");
						break;
					case 4:
						localElement1.addAttribute(
								new QName("id", OoxNamespaces.REL), "");

						localElement1
								.addAttribute(
										"action",
										"ppaction://hlinkshowjump?jump=lastslideviewed");
						break;
					case 5:
						localElement1.addAttribute(
								new QName("id", OoxNamespaces.REL), "");

						localElement1.addAttribute(
								"action",
								"ppaction://hlinkshowjump?jump=endshow");
						break;
					case 6: {
						// Finds the custom show by name and puts the show's index in the action; a
						// later show with the same name overwrites an earlier match.
						IndexListStore localIndexListStore = this.presentation.getCacheHolder();
						if (localIndexListStore != null) {
							int k = localIndexListStore.getCount();
							for (int n = 0; n < k; ++n) {
								IndexList localIndexList = (IndexList) this.ooxHandle.auxSheet.getCellObject(81,
										n);
								if ((localIndexList == null) || (str2 == null)
										|| (str2.equals(localIndexList.getName()) == false))
									continue;
								localElement1.addAttribute(
										new QName("id", OoxNamespaces.REL), "");

								localElement1.addAttribute(
										"action",
										"ppaction://customshow?id="
												+ Integer.toString(n));
							}
						}
						break;
					}
					case 7: {
						// The slide id comes from padding, or from the link's slide index when
						// padding is -1. An id that is not found falls back to slide1.xml.
						int k = cellAttribute.getPadding();
						if ((k == -1) && (hyperLink != null))
							k = hyperLink.getSlideIndex();
						if (k != -1) {
							int n = 0;
							int i2 = this.presentation.indexOfId(k);
							if (i2 != -1)
								n = i2;
							++n;
							// Relationship targets are relative to the slide part, so "slide3.xml"
							// points to a sibling slide.
							str1 = "slide" + n + ".xml";
							String localObject2 = this.slideRelations.addRelation(
									"http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide",
									str1, null);

							localElement1.addAttribute(new QName(
									"id", OoxNamespaces.REL), localObject2);

							localElement1.addAttribute(
									"action",
									"ppaction://hlinksldjump");
						}
						break;
					}
					case 8:
						// Addresses of link type 3 get a mailto: prefix. The external relation
						// goes to the notes part while one is being written.
						if ((hyperLink != null) && (hyperLink.getLinkType() == 3))
							str2 = "mailto:" + str2;
						str1 = null;
						if (this.notesRelations != null) {
							str1 = this.notesRelations.addRelation(
											"http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink",
											str2, "External");
						} else {
							str1 = this.slideRelations.addRelation(
											"http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink",
											str2, "External");
						}
						localElement1.addAttribute(new QName("id",
								OoxNamespaces.REL), str1);
						break;
					case 9:
						// File links need an address longer than 3 characters and are added to the
						// slide relationships.
						if ((str2 == null) || (str2.length() <= 3))
							break;
						String ls = this.slideRelations
								.addRelation(
										"http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink",
										str2, "External");
						localElement1.addAttribute(new QName(
								"id", OoxNamespaces.REL), ls);
						localElement1.addAttribute("action",
								"ppaction://hlinkfile");
						break;
					case 10: {
						// Anything after the ".eio" extension is cut off.
						int n = str2.lastIndexOf(".eio");
						if (n != -1) {
							n += 4;
							str2 = str2.substring(0, n);
						}
					
						if ((str2 == null) || (str2.length() <= 3))
							break;
						str1 = this.slideRelations
								.addRelation(
										"http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink",
										str2, "External");
						localElement1.addAttribute(new QName(
								"id", OoxNamespaces.REL), str1);
						localElement1.addAttribute("action",
								"ppaction://hlinkfile");
						break;
					}
					case 11:
						if ((hyperLink != null) && (hyperLink.getLinkType() == 3))
							str2 = "mailto:" + str2;
						if ((str2 == null) || (str2.length() <= 3))
							break;
						str1 = (this.notesRelations != null ? this.notesRelations : this.slideRelations)
								.addRelation(
										"http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink",
										str2, "External");
						localElement1.addAttribute(new QName(
								"id", OoxNamespaces.REL), str1);
						break;
					default:
						break;
					}
				} else if (i == 2) {
					// A program link is stored as an external hyperlink relation of the slide.
					str1 = this.slideRelations
							.addRelation(
									"http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink",
									str2, "External");
					localElement1.addAttribute(new QName(
							"id", OoxNamespaces.REL), str1);
					localElement1.addAttribute("action",
							"ppaction://program");
					actionKind = i;
				} else if ((i != 3) && (i != 4)) {
					actionKind = i;
				}
			} else {
				bool2 = false;
			}
			// noaction is written when no action kind was recorded, which covers kind 0, kinds 3
			// and 4, and kind 1 after the reset above. Kind 1 codes outside 0 to 11 set actionKind
			// but write no action attribute.
			if (actionKind == 0) {
				localElement1.addAttribute("action", "ppaction://"
						+ "noaction");
			}
			// An enabled attribute may add a sound from its border code: 1 adds endSnd, and other
			// codes add a snd element linked from the slide relationships when soundName and
			// addSound both succeed.
			if (cellAttribute.isEnabled()) {
				int i3 = cellAttribute.getBorder();

				if (i3 > 0) {
					if (i3 == 1) {
						localElement1.addAttribute("endSnd", "1");
					}
					String str1 = soundName(i3);
					if (str1 != null) {
						str1 = this.shapeWriter.addSound(str1);
						if (str1 != null) {
							Element localElement2 = localElement1.addElement(new QName(
									"snd",OoxNamespaces.DML));

							String str2 = this.slideRelations.addRelation(
											"http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio",
											"../media/" + str1, null);

							localElement2.addAttribute(new QName(
									"embed", OoxNamespaces.REL), str2);
							localElement2.addAttribute("name", str1);
						}
					}
				}
				bool2 = true;
			}
			if (cellAttribute.isSelected()) {
				localElement1.addAttribute("highlightClick", "1");
			} else {
				bool1 = bool2;
			}
			// With bool1 still true from a selected attribute, the element is attached even if
			// nothing else was written. Exceptions are swallowed and drop the element.
			if (bool1)
				element.add(localElement1);
		} catch (Exception localException) {
		}
	}
}
