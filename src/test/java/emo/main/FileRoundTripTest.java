package emo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.alibaba.taurus.docbiz.ui.GovDingDocActivity;
import com.alibaba.taurus.docbiz.ui.GovDingDocActivityTest;

import app.fc.BiffElement;
import app.fc.BufferedRandomFile;
import app.fc.FileFormats;
import app.fc.RecordReader;
import emo.fc.ole.CompoundFile;
import emo.fc.ole.CompoundFileWriter;
import emo.fc.ole.DirEntry;
import emo.fc.ole.Workbook;
import emo.pg.data.PresentationModel;
import emo.pg.layout2.SlideLayout;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.pg.view.PresentationScreenTest;
import emo.pg.view.PresentationView;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.format.DCellAttr;
import emo.ss.formula.FormulaText;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.ClipSupport;
import emo.wp.action.ShapeTextObject;
import emo.wp.action.ViewCache;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.WPDocument;

/**
 * Documents open through FileHelper.openFileDirectly, are written by the writer FileFormats.createWriter picks for
 * the file name (as FileHelper's save does) and open again with the same content.
 */
@RunWith(RobolectricTestRunner.class)
public class FileRoundTripTest {

	private static File file(String name) {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
	}

	/** Opens as FileHelper.openTempFile does: a compound file (type 0) by the kind its streams tell. */
	private static FileHelper.OpenFileResult open(File f) throws Exception {
		int type = FileHelper.getFileType(f);
		CompoundFile ole = null;
		if (type == 0) {
			ole = new CompoundFile();
			ole.open(f, false);
			type = ole.getFileType();
		}
		FileHelper.OpenFileResult r = FileHelper.openFileDirectly(f, ole, type, false, true, null);
		assertEquals(1, r.result);
		return r;
	}

	/** The frame frame() starts; YozoApplication keeps only a weak reference to it. */
	private static YozoApplication frame;

	/** The office frame, as the document screen starts it before a document is saved. */
	private static void frame() {
		frame = new YozoApplication(Robolectric.buildActivity(Activity.class).setup().get(), null);
	}

	@After
	public void close() {
		if (MainApp.getInstance() != null) {
			MainApp.getInstance().dispose();
		}
	}

	private static void save(Object doc, File f) {
		BiffElement w = FileFormats.createWriter(0, f.getName());
		w.beginWriting();
		assertTrue(w.writeFile(doc, f, f.getAbsolutePath()));
		w.endWriting();
	}

	/** The text document of a word-processing file, as MainApp shows it (binder.getSheets().get(0)). */
	private static WPDocument text(File f) throws Exception {
		return (WPDocument) ViewCache.obtainDocument(open(f).binder.getSheets().get(0));
	}

	private static String text(WPDocument d) {
		return d.getTextString(0, d.getLength(0));
	}

	/** A .docx of one paragraph, "Hello docx". */
	private static File docx() throws Exception {
		return docx("");
	}

	/** The same, its paragraph with the given properties (the children of w:pPr). */
	private static File docx(String paraProps) throws Exception {
		File f = file("t.docx");
		ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f));
		String ns = "http://schemas.openxmlformats.org/";
		z.putNextEntry(new ZipEntry("[Content_Types].xml"));
		z.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Types xmlns=\"" + ns + "package/2006/content-types\">"
				+ "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
				+ "<Default Extension=\"xml\" ContentType=\"application/xml\"/><Override PartName=\"/word/document.xml\" "
				+ "ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>").getBytes("UTF-8"));
		z.putNextEntry(new ZipEntry("_rels/.rels"));
		z.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\"" + ns + "package/2006/relationships\">"
				+ "<Relationship Id=\"rId1\" Type=\"" + ns + "officeDocument/2006/relationships/officeDocument\" "
				+ "Target=\"word/document.xml\"/></Relationships>").getBytes("UTF-8"));
		z.putNextEntry(new ZipEntry("word/document.xml"));
		z.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><w:document xmlns:w=\"" + ns + "wordprocessingml/2006/main\">"
				+ "<w:body><w:p><w:pPr>" + paraProps + "</w:pPr><w:r><w:t>Hello docx</w:t></w:r></w:p></w:body></w:document>").getBytes("UTF-8"));
		z.close();
		return f;
	}

	@Test
	public void docxOpensAndSavesWithItsText() throws Exception {
		WPDocument d = text(docx());
		assertEquals("Hello docx\n", text(d));
		File out = file("saved.docx");
		save(d, out);
		assertEquals("Hello docx\n", text(text(out)));
	}

	/**
	 * A paragraph's spacing and right indent in points, each in its own place: before (-324), after (-323) and
	 * right indent (-326), each its hundredths of a point shifted left.
	 */
	@Test
	public void docxParagraphKeepsItsSpacingAndRightIndentInTheirOwnPlaces() throws Exception {
		WPDocument d = text(docx("<w:spacing w:before=\"240\" w:after=\"120\"/><w:ind w:right=\"720\"/>"));
		short[] attrs = d.getParagraph(0).getAttributes().getAttributes(d);
		assertEquals(1200 << 1, ClipSupport.findAttributeValue(attrs, -324));
		assertEquals(600 << 1, ClipSupport.findAttributeValue(attrs, -323));
		assertEquals(3600 << 1, ClipSupport.findAttributeValue(attrs, -326));
	}

	@Test
	public void docSavesAsAWordCompoundFileAndReopensWithItsText() throws Exception {
		File out = file("saved.doc");
		save(text(docx()), out);
		CompoundFile ole = new CompoundFile();
		ole.open(out, false);
		assertEquals(3, ole.getFileType());
		ole.close();
		// the text, then the new document's own last paragraph mark
		assertEquals("Hello docx", text(text(out)).trim());
	}

	@Test
	public void txtOpensWithItsText() throws Exception {
		File f = file("t.txt");
		FileOutputStream o = new FileOutputStream(f);
		o.write("Hello txt\nline two".getBytes("UTF-8"));
		o.close();
		// the lines, then the last paragraph's mark
		assertEquals("Hello txt\nline two", text(text(f)).trim());
	}

	@Test
	public void xlsxSavesAndReopensWithItsCells() throws Exception {
		File out = file("saved.xlsx");
		save(open(FileHelperOpenTest.tinyXlsx()).binder.getWorkBook(), out);
		Sheet s = open(out).binder.getWorkBook().getSheetFromIndex(0);
		assertEquals("hello", String.valueOf(s.getCellValue(0, 0)));
		assertEquals(42.0, ((Number) s.getCellValue(0, 1)).doubleValue(), 0);
	}

	@Test
	public void xlsSavesAndReopensWithItsCells() throws Exception {
		File out = file("saved.xls");
		frame();
		save(open(FileHelperOpenTest.tinyXlsx()).binder.getWorkBook(), out);
		Sheet s = open(out).binder.getWorkBook().getSheetFromIndex(0);
		assertEquals("hello", String.valueOf(s.getCellValue(0, 0)));
		assertEquals(42.0, ((Number) s.getCellValue(0, 1)).doubleValue(), 0);
	}

	/** A formula typed into a new workbook saves as .xls (a FORMULA record) and reopens as that formula. */
	@Test
	public void xlsSavesAndReopensWithItsFormula() throws Exception {
		frame();
		WorkBook wb = DocumentManager.createBinder("Book1.xls", 1, true).getWorkBook();
		wb.setValueAt("1", 0, 0, 0, null);
		wb.setValueAt("2", 1, 0, 0, null);
		wb.setValueAt("=SUM(A1:A2)", 2, 0, 0, null);
		File out = file("formula.xls");
		save(wb, out);
		DocumentManager.removeBinder(wb.getParent());
		Sheet s = open(out).binder.getWorkBook().getSheetFromIndex(0);
		Formula sum = (Formula) s.getCellValue(2, 0);
		assertEquals("=SUM(A1:A2)", FormulaText.formulaToString(sum, s, 2, 0, null));
		assertEquals(3.0, ((Number) sum.getValue()).doubleValue(), 0);
	}

	/** A bold cell of a new workbook saves as .xls with a bold FONT record for its XF. */
	@Test
	public void xlsSavesABoldCellWithABoldFont() throws Exception {
		frame();
		WorkBook wb = DocumentManager.createBinder("Book1.xls", 1, true).getWorkBook();
		wb.setValueAt("bold", 0, 0, 0, null);
		Vector<BasicRange> a1 = new Vector<BasicRange>();
		a1.add(new BasicRange(0, 0, 0, 0));
		wb.getSheet().setSelectVector(a1, 0, false);
		DCellAttr bold = new DCellAttr();
		bold.setBold(true);
		bold.singleBoldItalic = 1;
		wb.changeRangeFont(wb.getSelectSheets(), wb.getSelectVector(), bold, 1, 4);
		File out = file("bold.xls");
		save(wb, out);
		DocumentManager.removeBinder(wb.getParent());
		// the globals' FONT records (0x31), up to their EOF: one of weight 700 (bls, after the height, flags and colour)
		CompoundFile ole = new CompoundFile();
		ole.open(out, false);
		app.fc.RecordReader r = ole.openNamedStream("Workbook");
		boolean found = false;
		for (int id = 0; id != 0x0A; ) {
			id = r.readUnsignedShort();
			int end = r.readUnsignedShort() + r.getPosition();
			if (id == 0x31) {
				r.skip(6);
				found |= r.readUnsignedShort() == 700;
			}
			r.seek(end);
		}
		ole.close();
		assertTrue(found);
	}

	/** The slides of a presentation file, as PresentationView takes them from its sheet. */
	private static PresentationModel slides(File f) throws Exception {
		return (PresentationModel) open(f).binder.getSheets().get(0).getDoorsUnit(100, 0);
	}

	@Test
	public void pptxSavesAndReopensWithItsSlides() throws Exception {
		File deck = file("plan.pptx");
		PresentationScreenTest.writePptx(deck);
		File out = file("saved.pptx");
		frame();
		save(slides(deck), out);
		PresentationModel saved = slides(out);
		assertEquals(2, saved.getPageCountValue());
		assertNotNull(saved.getPageAt(1).findTitleCell());
	}

	/** A presentation's slides saved as pictures into a new folder: the app's files folder stays closed to other users. */
	@Test
	public void slidesSavedAsPicturesLeaveTheFilesFolderPrivate() throws Exception {
		File deck = file("plan.pptx");
		PresentationScreenTest.writePptx(deck);
		File appFiles = new File(SystemConfig.DEF_PATH + "/AppFiles/com.eben.office");
		appFiles.mkdirs();
		Files.setPosixFilePermissions(appFiles.toPath(), PosixFilePermissions.fromString("rwxr-x---"));
		frame();
		FileHelper.savePGToImage(new PresentationView(slides(deck)), "png");
		// chmod runs as a process of its own
		for (int i = 0; i < 100 && Files.getPosixFilePermissions(appFiles.toPath()).contains(PosixFilePermission.GROUP_READ); i++) {
			Thread.sleep(50);
		}
		assertFalse(Files.getPosixFilePermissions(appFiles.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
	}

	/** A workbook saved with an open password asks for it, refuses another and opens with it (as FileReaderHandler does). */
	@Test
	public void xlsWithAPasswordOpensWithItOnly() throws Exception {
		File out = file("secret.xls");
		frame();
		WorkBook wb = open(FileHelperOpenTest.tinyXlsx()).binder.getWorkBook();
		wb.getParent().getCommandManager().setPassword("s3cret");
		save(wb, out);
		CompoundFile ole = new CompoundFile();
		ole.open(out, false);
		assertEquals(-999, ole.computePasswordKey());
		assertFalse(ole.verifyPassword("wrong"));
		assertTrue(ole.verifyPassword("s3cret"));
		ole.applyPassword("s3cret");
		Sheet s = FileHelper.openFileDirectly(out, ole, ole.getFileType(), false, true, null).binder.getWorkBook().getSheetFromIndex(0);
		assertEquals("hello", String.valueOf(s.getCellValue(0, 0)));
	}

	/** A document open in the office screen saves as PDF (the save-as dialog's PDF choice), a page a page. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aDocumentExportsToPdf() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GovDingDocActivity.class);
		intent.putExtra("File_Path", docx().getAbsolutePath());
		intent.putExtra("File_Name", "t.docx");
		Robolectric.buildActivity(GovDingDocActivity.class, intent).setup();
		SheetContext binder = GovDingDocActivityTest.showsDocument().getActiveBinder();
		File pdf = file("t.pdf");
		SystemConfig.WORD_SAVEAS_PDF = true;
		try {
			assertTrue(binder.getCommandManager().saveAs(pdf, binder, MainApp.getInstance()));
		} finally {
			SystemConfig.WORD_SAVEAS_PDF = false;
		}
		String text = new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
		assertTrue(text.startsWith("%PDF-"));
		// one page, the picture of the document's page drawn on it
		assertEquals(1, text.split("/Type\\s*/Page\\b").length - 1);
		assertTrue(text.contains("/Subtype/Image"));
	}

	/**
	 * A test file LibreOffice made (src/test/resources/office: soffice --convert-to doc, docx, xls, xlsx, ppt, pptx
	 * from a two-line text, a csv of three rows and a flat presentation of two slides), copied out under its name.
	 */
	private static File libreOffice(String name) throws Exception {
		File f = file(name);
		Files.copy(FileRoundTripTest.class.getResourceAsStream("/office/" + name), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return f;
	}

	@Test
	public void libreOfficeDocOpensWithItsText() throws Exception {
		assertEquals("Hello from LibreOffice\nSecond paragraph", text(text(libreOffice("lo.doc"))).trim());
	}

	@Test
	public void libreOfficeDocxOpensWithItsText() throws Exception {
		assertEquals("Hello from LibreOffice\nSecond paragraph", text(text(libreOffice("lo.docx"))).trim());
	}

	/**
	 * The styles of the .docx LibreOffice made reach the document's style table, row 50 of its auxiliary sheet (as
	 * AttrStyleHelper and ClipSupport read it: the names in column 0, a style's attributes in column slot + 2): the
	 * paragraphs' "Preformatted Text" with its 10 pt, and "Heading" with its next style "Body Text".
	 */
	@Test
	public void libreOfficeDocxOpensWithItsParagraphStyles() throws Exception {
		WPDocument d = text(libreOffice("lo.docx"));
		String[] names = (String[]) DocDoorsKit.getData(d.getAuxSheet(), 50, 0);
		int style = AttrStyleManager.getBasedStyle(d.getParagraph(0).getAttributes());
		// each name after its kind (0: a paragraph style the file does not mark custom)
		assertEquals("0Preformatted Text", names[style]);
		assertEquals(10f, AttrStyleManager.getFontSize(new AttributeArraySet((short[]) DocDoorsKit.getData(d.getAuxSheet(), 50, style + 2))), 0);
		int heading = Arrays.asList(names).indexOf("0Heading");
		AttributeArraySet headingAttrs = new AttributeArraySet((short[]) DocDoorsKit.getData(d.getAuxSheet(), 50, heading + 2));
		assertEquals("0Body Text", names[AttrStyleManager.getFollowStyle(headingAttrs)]);
	}

	private static void assertCsvCells(Sheet s) {
		assertEquals("c", s.getName());
		assertEquals("name", String.valueOf(s.getCellValue(0, 0)));
		assertEquals("beta", String.valueOf(s.getCellValue(2, 0)));
		assertEquals(42.0, ((Number) s.getCellValue(1, 1)).doubleValue(), 0);
		assertEquals(7.5, ((Number) s.getCellValue(2, 1)).doubleValue(), 0);
	}

	@Test
	public void libreOfficeXlsOpensWithItsCells() throws Exception {
		assertCsvCells(open(libreOffice("lo.xls")).binder.getWorkBook().getSheetFromIndex(0));
	}

	/** The workbook LibreOffice made (its first row 1.5 cm high) saves as .xls and reopens with its cells and row height. */
	@Test
	public void libreOfficeXlsSavesAndReopensWithItsRowHeight() throws Exception {
		File out = file("saved-lo.xls");
		frame();
		WorkBook wb = open(libreOffice("lo.xls")).binder.getWorkBook();
		int height = wb.getSheetFromIndex(0).getRowHeight(0, false);
		assertTrue(height > Sheet.DEFAULT_ROW_HEIGHT);
		save(wb, out);
		Sheet s = open(out).binder.getWorkBook().getSheetFromIndex(0);
		assertCsvCells(s);
		assertEquals(height, s.getRowHeight(0, false));
		assertEquals(Sheet.DEFAULT_ROW_HEIGHT, s.getRowHeight(1, false));
	}

	@Test
	public void libreOfficeXlsxOpensWithItsCells() throws Exception {
		assertCsvCells(open(libreOffice("lo.xlsx")).binder.getWorkBook().getSheetFromIndex(0));
	}

	/**
	 * A .ppt opened as FileReaderHandler opens it: its head, then its pages built a few at a time until all are
	 * (the handler's DIFFUSION_COMPOSITE_FILE steps).
	 */
	private static PresentationModel pptSlides(File f) throws Exception {
		CompoundFile ole = new CompoundFile();
		ole.open(f, false);
		FileHelper.OpenFileResultHead head = FileHelper.openFileHead(f, ole, ole.getFileType(), false, true, null);
		assertEquals(1, head.result);
		while (!head.reader.isBuildAll()) {
			head.reader.buildFilePart(3);
		}
		head.reader.buildDispos();
		return (PresentationModel) head.binder.getSheets().get(0).getDoorsUnit(100, 0);
	}

	/** The two slides hold their title and outline shapes, each with the text of its client text box. */
	private static void assertLibreOfficeSlides(PresentationModel slides) {
		assertEquals(2, slides.getPageCountValue());
		SlideLayout first = slides.getPageAt(0);
		assertEquals(2, first.getCellCount());
		assertEquals(1, slides.getPageAt(1).getCellCount());
		assertEquals("Impress title one", ((ShapeTextObject) first.getElement(0).getContent()).getText());
		assertEquals("Impress title two", ((ShapeTextObject) slides.getPageAt(1).getElement(0).getContent()).getText());
	}

	@Test
	public void libreOfficePptOpensWithItsSlides() throws Exception {
		frame();
		assertLibreOfficeSlides(pptSlides(libreOffice("lo.ppt")));
	}

	/** The .ppt LibreOffice made, opened, saves as .ppt (a PowerPoint file) and opens again with its slides. */
	@Test
	public void libreOfficePptSavesAndReopensWithItsSlides() throws Exception {
		frame();
		File out = file("saved.ppt");
		save(pptSlides(libreOffice("lo.ppt")), out);
		CompoundFile saved = new CompoundFile();
		saved.open(out, false);
		assertEquals(2, saved.getFileType());
		saved.close();
		assertLibreOfficeSlides(pptSlides(out));
	}

	/** A .ppt saves a second time in one run, and opens with its slides (the first save's stream files are gone). */
	@Test
	public void aPptSavesAgain() throws Exception {
		frame();
		PresentationModel slides = pptSlides(libreOffice("lo.ppt"));
		File out = file("again.ppt");
		save(slides, out);
		save(slides, out);
		assertLibreOfficeSlides(pptSlides(out));
	}

	/** A saved .ppt's document records, each its stated length long, end where the document container does. */
	@Test
	public void aSavedPptsDocumentRecordsEndWithTheDocument() throws Exception {
		frame();
		File out = file("records.ppt");
		save(pptSlides(libreOffice("lo.ppt")), out);
		CompoundFile ole = new CompoundFile();
		ole.open(out, false);
		RecordReader r = ole.openNamedStream("PowerPoint Document");
		r.skip(4);
		int end = r.readInt() + r.getPosition();
		while (r.getPosition() < end) {
			r.skip(4);
			int length = r.readInt();
			r.seek(r.getPosition() + length);
		}
		ole.close();
		assertEquals(end, r.getPosition());
	}

	@Test
	public void libreOfficePptxOpensWithItsSlides() throws Exception {
		assertEquals(2, slides(libreOffice("lo.pptx")).getPageCountValue());
	}

	/** A workbook LibreOffice saved with the open password "pw" (RC4) refuses another and opens with it. */
	@Test
	public void libreOfficeXlsWithAPasswordOpensWithItOnly() throws Exception {
		File f = libreOffice("lo-pw.xls");
		CompoundFile ole = new CompoundFile();
		ole.open(f, false);
		assertEquals(-999, ole.computePasswordKey());
		assertFalse(ole.verifyPassword("wrong"));
		assertTrue(ole.verifyPassword("pw"));
		ole.applyPassword("pw");
		Sheet s = FileHelper.openFileDirectly(f, ole, ole.getFileType(), false, true, null).binder.getWorkBook().getSheetFromIndex(0);
		assertEquals("secret", String.valueOf(s.getCellValue(0, 0)));
		assertEquals(1.0, ((Number) s.getCellValue(0, 1)).doubleValue(), 0);
	}

	/** A copy asked for more bytes than the source holds copies what there is and returns. */
	@Test
	public void aCopyPastTheEndReturns() throws Exception {
		File from = file("from.bin"), to = file("to.bin");
		Files.write(from.toPath(), "0123456789".getBytes("UTF-8"));
		app.fc.BufferedRandomFile source = new app.fc.BufferedRandomFile(from, "r");
		app.fc.BufferedRandomFile target = new app.fc.BufferedRandomFile(to, "rw");
		Thread copy = new Thread(() -> source.copyTo(target, 20));
		copy.setDaemon(true);
		copy.start();
		copy.join(10000);
		assertFalse(copy.isAlive());
		target.close();
		assertEquals("0123456789", new String(Files.readAllBytes(to.toPath()), "UTF-8"));
	}

	/** A stream cut back before its written window takes the next byte at its new end. */
	@Test
	public void aStreamCutBackWritesAtItsEnd() throws Exception {
		File f = file("cut.bin");
		app.fc.BufferedRandomFile s = new app.fc.BufferedRandomFile(f, "rw");
		s.writeBytes("0123456789".getBytes("UTF-8"));
		s.flush();
		s.setLength(4);
		s.writeByte('x');
		s.close();
		assertEquals("0123x", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
	}

	/** A storage with its own stream (an embedded object's ObjectPool) is saved with it and reads back. */
	@Test
	public void aNestedStorageSavesWithItsStream() throws Exception {
		byte[] doc = new byte[5000], contents = new byte[100];
		Arrays.fill(doc, (byte) 5);
		Arrays.fill(contents, (byte) 9);
		CompoundFileWriter writer = new CompoundFileWriter();
		DirEntry rootEntry = new DirEntry();
		rootEntry.setName("Root Entry");
		rootEntry.setType(5);
		Workbook root = new Workbook(rootEntry);
		Workbook pool = writer.newEntry("ObjectPool", 1, null, -1, 0);
		pool.addEntry(writer.newEntry("Contents", 2, stream("contents.bin", contents), -1, 0));
		root.addEntry(pool);
		root.addEntry(writer.newEntry("WordDocument", 2, stream("doc.bin", doc), -1, 0));
		File f = file("nested.doc");
		assertTrue(writer.save(root, f));

		CompoundFile ole = new CompoundFile();
		ole.open(f, false);
		assertTrue(Arrays.equals(doc, readAll(ole.openNamedStream("WordDocument"))));
		Workbook saved = ole.directory.getFirstChild();
		assertEquals("ObjectPool", ((DirEntry) saved.getEntry()).name);
		DirEntry nested = (DirEntry) saved.getFirstChild().getEntry();
		assertEquals("Contents", nested.name);
		assertTrue(Arrays.equals(contents, readAll(ole.openEntryStream(nested, false))));
		ole.close();
	}

	private static BufferedRandomFile stream(String name, byte[] bytes) throws Exception {
		BufferedRandomFile s = new BufferedRandomFile(file(name), "rw");
		s.writeBytes(bytes);
		return s;
	}

	private static byte[] readAll(RecordReader in) {
		byte[] data = new byte[in.size()];
		assertEquals(data.length, in.read(data, 0, data.length));
		return data;
	}
}
