package emo.wp.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

import com.alibaba.taurus.docbiz.ui.GovDingDocActivityTest;

import emo.fc.attr.AttributeSet2;
import emo.fc.attr.SheetFormatUtils;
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
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.clipboard.FindReplacer;
import emo.wp.funcs.hyperlink.HyperlinkFunction;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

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

	/**
	 * The frame's find bar through the facade over two paragraphs: find all (59) counts the matches, find
	 * next (61) selects the next one after the caret, replace all (64) replaces each.
	 */
	@Test
	public void findAndReplaceAll() throws Exception {
		WpEditView view = openNew();
		EditHelper.insertText("Hello\nWorld hello", view, true, true);
		view.select(1, 1);
		Object[] find = {Boolean.FALSE, Boolean.FALSE, "hello"};
		facade.performActionEvent(59, find);
		assertEquals(2, facade.getActionEvent(59));
		facade.performActionEvent(61, find);
		assertEquals(12, view.getSelectionStart());
		assertEquals("hello", view.getSelectedText());
		facade.performActionEvent(64, new Object[] {Boolean.FALSE, Boolean.FALSE, "hello", "Bye"});
		assertEquals("Bye\nWorld Bye\r", view.getText());
	}

	/** Replace all from the frame's find bar, with both hits in one paragraph: each is replaced, and undo brings both back. */
	@Test
	public void replaceAllInOneParagraph() throws Exception {
		WpEditView view = openNew();
		EditHelper.insertText("Hello world, hello", view, true, true);
		facade.performActionEvent(64, new Object[] {Boolean.FALSE, Boolean.FALSE, "hello", "Bye"});
		assertEquals("Bye world, Bye\r", view.getText());
		facade.undo();
		assertEquals("Hello world, hello\r", view.getText());
	}

	/**
	 * Paint of the JVM's legacy graphics measures no font height (ascent and descent 0), so no
	 * line of text would take room on a page; this one gives the font's size its usual share.
	 */
	@Implements(Paint.class)
	public static class FontHeightPaint extends ShadowPaint {
		@Implementation
		protected float ascent() {
			return -0.9f * getTextSize();
		}

		@Implementation
		protected float descent() {
			return 0.25f * getTextSize();
		}

		@Implementation
		protected float getFontMetrics(Paint.FontMetrics m) {
			if (m != null) {
				m.top = m.ascent = ascent();
				m.bottom = m.descent = descent();
			}
			return descent() - ascent();
		}
	}

	/**
	 * 80 typed paragraphs fill more than a page: the pages hold the lines in order, each line below
	 * the last. Each paragraph is selected and given a font (the panel's font name) that has no
	 * metrics table of GlyphMetrics, so the Paint above measures it (a table is measured once, maybe
	 * before this test).
	 */
	@Test
	@Config(shadows = FontHeightPaint.class)
	public void bodyLaysOutIntoPages() throws Exception {
		WpEditView view = openNew();
		for (int i = 0; i < 80; i++) {
			EditHelper.insertText(i == 0 ? "Line 0" : "\nLine " + i, view, true, true);
		}
		DocumentModel doc = view.getDocument();
		for (long at = 0; at < view.getText().length();) {
			DocElement para = doc.getParagraph(at);
			at = para.getEndOffset(doc);
			view.select(para.getStartOffset(doc), at - 1);
			MainApp.getInstance().getIControl().actionEvent(54, "Georgia");
		}
		int pages = facade.getPageCount();
		assertTrue(pages > 1);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < pages; i++) {
			text.append(facade.getPageText(i));
		}
		assertEquals(view.getText(), text.toString());
		assertTrue(facade.getPageText(pages - 1).endsWith("Line 79\r"));
		TextRun line = TextLayout.getPageByIndex(view, 0, false).getFirstChild();
		assertTrue(line.getHeight() > 0);
		assertEquals(line.getY() + line.getHeight(), line.getNext().getY(), 0.01f);
	}

	/** A selection the view makes is the one the format actions read (getSelectionArray): only it turns bold. */
	@Test
	public void selectionTakesFormat() {
		EditorControl control = open();
		WpEditView view = control.getEditorView();
		EditHelper.insertText("Hello", view, true, true);
		view.select(1, 3);
		control.actionEvent(47, Boolean.TRUE);
		DocumentModel doc = view.getDocument();
		assertTrue(AttrStyleManager.isBold(doc.getLeaf(1).getAttributes()));
		assertTrue(!AttrStyleManager.isBold(doc.getLeaf(4).getAttributes()));
	}

	@Test
	public void deleteCharacter() {
		EditorControl control = open();
		WpEditView view = control.getEditorView();
		EditHelper.insertText("Hello", view, true, true);
		view.getInput().deleteSurroundingText(1, 0);
		assertEquals("Hell\r", view.getText());
	}

	/** The text menu's delete button (onExit) removes the selected text. */
	@Test
	public void deleteButtonRemovesSelection() {
		EditorControl control = open();
		WpEditView view = control.getEditorView();
		EditHelper.insertText("Hello", view, true, true);
		view.select(1, 3);
		view.getActionManager().onExit(view);
		assertEquals("Hlo\r", view.getText());
	}

	/** An input method's delete after the caret (nothing before it) removes the next character. */
	@Test
	public void deleteAfterCaret() {
		EditorControl control = open();
		WpEditView view = control.getEditorView();
		EditHelper.insertText("Hello", view, true, true);
		view.select(2, 2);
		view.getInput().deleteSurroundingText(0, 1);
		assertEquals("Helo\r", view.getText());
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

	/** The lists of the text numbered again (the sheet code's refresh of all lists) keep the numbering applied. */
	@Test
	public void numberingRefreshedAgain() {
		EditorControl control = open();
		WpEditView view = control.getEditorView();
		EditHelper.insertText("Hello\nWorld", view, true, true);
		view.select(0, 11);
		control.actionEvent(53, Integer.valueOf(8));
		SheetFormatUtils.refreshBulletNumbering((WPDocument) view.getDocument(), -1L);
		assertEquals(8, control.getActionValue(53));
	}

	/** A paragraph style's list and level with no spacing of its own gives that level's bullet indent. */
	@Test
	public void styleBulletIndentTakesItsListLevel() {
		EditorControl control = open();
		EditHelper.insertText("Hello", control.getEditorView(), true, true);
		control.actionEvent(53, Integer.valueOf(1));
		WPDocument doc = (WPDocument) control.getEditorView().getDocument();
		DocElement p = doc.getParagraph(0);
		int list = AttrStyleManager.getBNIndex(p);
		AttributeSet2 set = new AttributeSet2();
		set.init(doc, null, 0, 0);
		short[] style = {-54, 0, 1, -10, (short) (list >> 16), (short) list};
		assertEquals(BulletUtils.getBulletIndent(doc, list, (byte) 1), set.computeFloat(style), 0);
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

	/** A table row's cells listed again are the same cells, each once. */
	@Test
	public void tableRowListsEachCellOnce() {
		EditorControl control = open();
		WpEditView view = control.getEditorView();
		control.actionEvent(35, Integer.valueOf(0));
		SheetView table = CellMerge.findTableAt(view.getCaret().getDot(), view.getDocument());
		emo.table.layout.RowGroup row = table.getRowAtIndex(0);
		int cells = row.getPageCount();
		assertTrue(cells > 0);
		assertEquals(cells, row.getCells().size());
		assertEquals(cells, row.getPageCount());
	}

	/** A table from the facade (the insert-table dialog's) at the caret goes after its paragraph, whole, as one undo step. */
	@Test
	public void tableFromFacadeIsOneUndoStep() throws Exception {
		WpEditView view = openNew();
		EditHelper.insertText("300", view, true, true);
		facade.insertTable(2, 2);
		assertTrue(view.getText().startsWith("300\n"));
		assertEquals(4, CellMerge.findTableAt(view.getCaret().getDot(), view.getDocument()).getStartPos());
		facade.undo();
		assertEquals("300\r", view.getText());
	}

	/**
	 * A tap after "Budget" in a .docx puts the caret there; a table from the insert-table dialog's
	 * action (the facade's insertTable) goes there, the words on both sides whole, and undo gives the
	 * line back as it was, one paragraph drawn on one line (its mark's removal left two).
	 */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void aTableAtATappedCaretKeepsTheWordsAndUndoRestoresTheLine() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		facade = new YozoApplication(activity, null);
		File file = new File(activity.getFilesDir(), "budget.docx");
		GovDingDocActivityTest.writeDocx(file, "Budget for March and April");
		facade.openFile(null, "budget.docx", file.getAbsolutePath(), false, 0, 1, null, -1, -1, false);
		WpEditView view = ((EditorControl) GovDingDocActivityTest.showsDocument().getIControl()).getEditorView();
		com.android.java.awt.Rectangle after = view.modelToView(6, false);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, after.x + 1, after.y + after.height / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, after.x + 1, after.y + after.height / 2, 0));
		facade.insertTable(2, 2);
		String text = view.getText();
		assertTrue(text.startsWith("Budget\n"));
		assertTrue(text.endsWith("\r for March and April\n"));
		facade.undo();
		assertEquals("Budget for March and April\n", view.getText());
		DocumentModel doc = view.getDocument();
		assertEquals(doc.getLength(0L), doc.getParagraph(0L).getEndOffset(doc));
		for (int at = 1; at <= 26; at++) {
			assertEquals(after.y, view.modelToView(at, false).y);
		}
	}

	/**
	 * A page break from the facade (insertPage) at the caret: the text after it starts the next page.
	 * The text then takes a font FontHeightPaint measures (as in bodyLaysOutIntoPages; one no other
	 * test measures without it): a line without height is laid out without its break.
	 */
	@Test
	@Config(shadows = FontHeightPaint.class)
	public void pageBreakFromFacade() throws Exception {
		WpEditView view = openNew();
		EditHelper.insertText("Hello\nWorld", view, true, true);
		view.select(6, 6);
		facade.insertPage();
		view.select(0, view.getText().length() - 1);
		MainApp.getInstance().getIControl().actionEvent(54, "Verdana");
		assertEquals(2, facade.getPageCount());
		assertTrue(facade.getPageText(0).startsWith("Hello"));
		assertEquals("World\r", facade.getPageText(1));
	}

	/** A touch low on the view of a two-page document picks the second page; closing the page label scrolls to it. */
	@Test
	@Config(shadows = FontHeightPaint.class)
	public void pageLabelScrollsToTheTouchedPage() throws Exception {
		WpEditView view = openNew();
		EditHelper.insertText("Hello\nWorld", view, true, true);
		view.select(6, 6);
		facade.insertPage();
		view.select(0, view.getText().length() - 1);
		MainApp.getInstance().getIControl().actionEvent(54, "Verdana");
		view.layout(0, 0, 480, 800);
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, view.getHeight() - 1, 0);
		PageLabel.getInstance().handleTouch(touch, view);
		touch.recycle();
		PageLabel.getInstance().hideLabel(view);
		assertEquals((int) (TextLayout.getPageByIndex(view, 1, false).getY() * view.getZoom()), view.getScrollY());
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

	/**
	 * One replace searching backward (flags 0x10) of a selected match, by a text that holds the
	 * searched one: the next match selected is the earlier one, not the one inside the
	 * replacement.
	 */
	@Test
	public void replaceBackwardSelectsTheEarlierMatch() throws Exception {
		WpEditView view = openNew();
		EditHelper.insertText("hello hello", view, true, true);
		view.select(6, 11);
		FindReplacer finder = (FindReplacer) view.getDocument().getHandler(24);
		assertEquals(1, finder.startReplace(0x10, "hello", null, null, "hello!", null, null, false));
		assertEquals("hello hello!\r", view.getText());
		assertEquals(0, view.getSelectionStart());
		assertEquals(5, view.getSelectionEnd());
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

	/**
	 * A font over a whole document made bold (select all: every paragraph's leaves, the last
	 * included) joins the bold: a leaf keeps its own attributes under a new one.
	 */
	@Test
	public void fontOverBoldWholeDocument() {
		EditorControl control = open();
		WpEditView view = control.getEditorView();
		for (int i = 0; i < 80; i++) {
			EditHelper.insertText(i == 0 ? "Line 0" : "\nLine " + i, view, true, true);
		}
		view.getActionManager().onFocus(view);
		control.actionEvent(47, Boolean.TRUE);
		control.actionEvent(54, "Georgia");
		TextAttributes a = view.getDocument().getLeaf(view.getText().length() - 3).getAttributes();
		assertEquals("Georgia", AttrStyleManager.getLatinName(a));
		assertTrue(AttrStyleManager.isBold(a));
	}

}
