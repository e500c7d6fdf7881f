package emo.wp.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import emo.main.FileHelper;
import emo.main.MainApp;
import emo.main.YozoApplication;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.SheetView;
import emo.text.handler.WpEditView;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.funcs.hyperlink.HyperlinkFunction;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;

/**
 * A new text document as the program makes one (a kind-1 sheet of a new binder) opens in the
 * editor MainApp.showDocument builds, and the keyboard's edit calls change its text.
 */
@RunWith(RobolectricTestRunner.class)
public class WpEditingTest {

	/** The office facade, as the office screen makes it (it makes MainApp; held: it keeps itself weakly). */
	private YozoApplication facade;

	private EditorControl open() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		facade = new YozoApplication(activity, null);
		return new EditorControl(MainApp.getInstance(), DocumentManager.newDocument("new.docx"));
	}

	/** A new text document the frame opened through the facade (an empty file: the blank template). */
	private WpEditView openNew() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		facade = new YozoApplication(activity, null);
		File file = new File(activity.getFilesDir(), "Doc1.docx");
		file.createNewFile();
		facade.openFile(null, "Doc1.docx", file.getAbsolutePath(), false, 0, 1, null, -1, -1, false);
		shadowOf(Looper.getMainLooper()).idle();
		return ((EditorControl) MainApp.getInstance().getIControl()).getEditorView();
	}

	/** The screen closes its document (MainApp is static: the next test starts without it). */
	@After
	public void close() {
		MainApp.getInstance().dispose();
	}

	@Test
	public void typeUndoRedo() {
		EditorControl control = open();
		WpEditView view = control.getEditorView();
		EditHelper.insertText("Hello", view, true, true);
		EditHelper.insertText("\n", view, true, true);
		EditHelper.insertText("World", view, true, true);
		assertEquals("Hello\nWorld\r", view.getText());
		assertEquals(2, view.getDocument().getParagraphCount0(0L));
		control.actionEvent(29, null);
		assertEquals("\r", view.getText());
		control.actionEvent(30, null);
		assertEquals("Hello\nWorld\r", view.getText());
	}

	@Test
	public void characterAndParagraphFormat() {
		EditorControl control = open();
		WpEditView view = control.getEditorView();
		control.actionEvent(47, Boolean.TRUE);
		control.actionEvent(48, Boolean.TRUE);
		control.actionEvent(113, Float.valueOf(20f));
		control.actionEvent(52, Integer.valueOf(0xFF0000));
		EditHelper.insertText("Hello", view, true, true);
		control.actionEvent(39, Integer.valueOf(1));
		DocumentModel doc = view.getDocument();
		DocElement leaf = doc.getLeaf(1);
		DocElement para = doc.getParagraph(1);
		assertTrue(AttrStyleManager.isBold(leaf, para));
		assertTrue(AttrStyleManager.isItalic(leaf, para));
		assertEquals(20f, AttrStyleManager.getFontSize(leaf, para), 0);
		assertEquals(0xFF0000, AttrStyleManager.getFontColor(leaf, para).getRGB() & 0xFFFFFF);
		assertEquals(1, AttrStyleManager.getParaAlignType(para));
	}

	@Test
	public void findAndReplaceAll() {
		EditorControl control = open();
		WpEditView view = control.getEditorView();
		EditHelper.insertText("Hello", view, true, true);
		control.actionEvent(62, new Object[] {Boolean.FALSE, Boolean.FALSE, "ll"});
		assertEquals("ll", view.getSelectedText());
		control.actionEvent(64, new Object[] {Boolean.FALSE, Boolean.FALSE, "ll", "LL"});
		assertEquals("HeLLo\r", view.getText());
	}

	@Test
	public void bodyLaysOutIntoPages() {
		EditorControl control = open();
		WpEditView view = control.getEditorView();
		EditHelper.insertText("Hello", view, true, true);
		view.refreshDocument();
		assertTrue(view.getPageCount() >= 1);
		TextRun page = TextLayout.getPageByIndex(view, 0, false);
		DocumentModel doc = view.getDocument();
		long start = page.getStartOffset(doc);
		assertEquals("Hello\r", view.getTextString(start, page.getEndOffset(doc) - start));
		assertTrue(page.getFirstChild().getFirstChild() != null);
	}

	@Test
	public void deleteCharacter() {
		EditorControl control = open();
		WpEditView view = control.getEditorView();
		EditHelper.insertText("Hello", view, true, true);
		view.getInput().deleteSurroundingText(1, 0);
		assertEquals("Hell\r", view.getText());
	}

	@Test
	public void selectAll() {
		EditorControl control = open();
		WpEditView view = control.getEditorView();
		EditHelper.insertText("Hello", view, true, true);
		view.getActionManager().onFocus(view);
		assertEquals("Hello\r", view.getSelectedText());
	}

	@Test
	public void copyAndPaste() {
		EditorControl control = open();
		WpEditView view = control.getEditorView();
		EditHelper.insertText("Hello", view, true, true);
		view.select(0, 2);
		view.getActionManager().onEnd(view);
		view.select(5, 5);
		view.getActionManager().onDetach(view);
		assertEquals("HelloHe\r", view.getText());
	}

	@Test
	public void bulletFromPanel() {
		EditorControl control = open();
		EditHelper.insertText("Hello", control.getEditorView(), true, true);
		control.actionEvent(53, Integer.valueOf(1));
		assertEquals(1, control.getActionValue(53));
	}

	@Test
	public void pageTextThroughFacade() throws Exception {
		WpEditView view = openNew();
		EditHelper.insertText("Hello", view, true, true);
		assertEquals("Hello\r", facade.getPageText(0));
		assertEquals("Hello\r", facade.getCurrentPageText());
	}

	@Test
	public void tableCellTakesText() {
		EditorControl control = open();
		WpEditView view = control.getEditorView();
		EditHelper.insertText("Hello", view, true, true);
		control.actionEvent(35, Integer.valueOf(0));
		EditHelper.insertText("A", view, true, true);
		SheetView table = CellMerge.findTableAt(view.getCaret().getDot(), view.getDocument());
		assertEquals(4, table.getRowCount());
		CellSpan cell = table.getCell(0, 0);
		assertEquals("A\r", view.getTextString(cell.getStartPos(), cell.getEndPos() - cell.getStartPos()));
		assertTrue(view.getText().startsWith("Hello\nA\r"));
	}

	@Test
	public void trackChangesOnAndOff() throws Exception {
		WpEditView view = openNew();
		facade.enterRevise();
		assertTrue(facade.isTrackRevisions());
		EditHelper.insertText("Hi", view, true, true);
		assertTrue(EditHelper.isRevisionAt(view, 0));
		facade.quitRevise();
		assertTrue(!facade.isTrackRevisions());
	}

	/** A .docx whose paragraph "See site" links "site" to an address (the writer's w:hyperlink). */
	private static File linkDocx() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "link.docx");
		String ns = "http://schemas.openxmlformats.org/", rel = ns + "officeDocument/2006/relationships";
		ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f));
		String[][] parts = {
			{"[Content_Types].xml", "<Types xmlns=\"" + ns + "package/2006/content-types\"><Default Extension=\"rels\" "
				+ "ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/><Default Extension=\"xml\" "
				+ "ContentType=\"application/xml\"/><Override PartName=\"/word/document.xml\" ContentType=\"application/"
				+ "vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>"},
			{"_rels/.rels", "<Relationships xmlns=\"" + ns + "package/2006/relationships\"><Relationship Id=\"rId1\" "
				+ "Type=\"" + rel + "/officeDocument\" Target=\"word/document.xml\"/></Relationships>"},
			{"word/_rels/document.xml.rels", "<Relationships xmlns=\"" + ns + "package/2006/relationships\"><Relationship "
				+ "Id=\"rId2\" Type=\"" + rel + "/hyperlink\" Target=\"https://example.org/\" TargetMode=\"External\"/>"
				+ "</Relationships>"},
			{"word/document.xml", "<w:document xmlns:w=\"" + ns + "wordprocessingml/2006/main\" xmlns:r=\"" + rel + "\">"
				+ "<w:body><w:p><w:r><w:t xml:space=\"preserve\">See </w:t></w:r><w:hyperlink r:id=\"rId2\"><w:r><w:t>site"
				+ "</w:t></w:r></w:hyperlink></w:p></w:body></w:document>"}};
		for (String[] part : parts) {
			z.putNextEntry(new ZipEntry(part[0]));
			z.write(part[1].getBytes("UTF-8"));
		}
		z.close();
		return f;
	}

	@Test
	public void hyperlinkAtCaret() throws Exception {
		open();
		File f = linkDocx();
		SheetContext binder = FileHelper.openFileDirectly(f, null, FileHelper.getFileType(f), false, true, null).binder;
		WpEditView view = new EditorControl(MainApp.getInstance(), binder.getSheets().get(0)).getEditorView();
		DocumentModel doc = view.getDocument();
		assertEquals("See site", view.getText().trim());
		// as the edit menu's link button reads it (CopyPasteMenu.handleHyperlinkAtCaret)
		HyperlinkFunction links = (HyperlinkFunction) doc.getHandler(18);
		long start = links.getLinkStart(5, 5);
		assertEquals(4, start);
		assertEquals(8, links.getLinkEnd(5, 5, start));
		assertEquals("https://example.org/", AttrStyleManager.getHyperLink(doc.getLeaf(start).getAttributes()).getUrl());
	}

	/** A run's font (w:rFonts, as the program's own writer saves it) is read back with the run (the reader's attribute table). */
	@Test
	public void docxRunFontIsRead() throws Exception {
		open();
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "font.docx");
		com.alibaba.taurus.docbiz.ui.GovDingDocActivityTest.writeDocx(f,
				"A</w:t></w:r><w:r><w:rPr><w:rFonts w:ascii=\"Arial\"/><w:b/><w:i/><w:sz w:val=\"28\"/></w:rPr><w:t>B");
		SheetContext binder = FileHelper.openFileDirectly(f, null, FileHelper.getFileType(f), false, true, null).binder;
		DocumentModel doc = new EditorControl(MainApp.getInstance(), binder.getSheets().get(0)).getEditorView().getDocument();
		assertEquals("AB", doc.getTextString(0, 2));
		TextAttributes a = doc.getLeaf(1).getAttributes();
		assertEquals("Arial", AttrStyleManager.getLatinName(a));
		assertTrue(AttrStyleManager.isBold(a) && AttrStyleManager.isItalic(a));
		assertEquals(14f, AttrStyleManager.getFontSize(a), 0);
	}

	@Test
	public void paragraphIndentInAndOut() {
		EditorControl control = open();
		WpEditView view = control.getEditorView();
		EditHelper.insertText("Hello", view, true, true);
		control.actionEvent(320, null);
		assertTrue(AttrStyleManager.getParaLeftIndent(view.getDocument().getParagraph(1)) > 0);
		control.actionEvent(321, null);
		assertEquals(0f, AttrStyleManager.getParaLeftIndent(view.getDocument().getParagraph(1)), 0);
	}

}
