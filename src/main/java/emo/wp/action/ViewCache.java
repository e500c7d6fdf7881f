/*
 * Keeps a static registry of parallel slots, each pairing a document model with an edit view and,
 * optionally, the layout container that holds that view's caret, so caret and selection changes
 * can be mirrored across views of synchronized documents. registerView and updateCaret fill slots;
 * removeView, invalidateCaret and clear empty them. The selection, caret-adjust and refresh
 * methods walk every slot and match documents through isSynchronized. A separate hashtable maps
 * each main sheet to one document; findDocument checks it first for app types 1 and 3, then scans
 * the slots, and builds a new WPDocument when nothing matches.
 */
package emo.wp.action;

import com.android.java.awt.Dimension;

import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.pg.layout.ContentTypes;
import emo.sheet.AuxSheet;
import emo.text.handler.WpEditView;
import emo.text.layout.LayoutContainer;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.wp.layout.OffsetView;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class ViewCache {

	/**
	 * How many slots each of the three arrays gains when registerView finds no free slot; all
	 * three arrays also start at this length.
	 */
	private static final int GROWTH = 5;

	/**
	 * Slot i of documents, views and carets together describe one registration, and a null
	 * document marks a free slot. The arrays must keep equal lengths because every loop is bounded
	 * by documents.length.
	 */
	private static Object[] documents = new Object[GROWTH];
	private static Object[] views = new Object[GROWTH];
	private static Object[] carets = new Object[GROWTH];
	/**
	 * Created lazily; its keys are the main sheet whenever a sheet has one, so a lookup from a
	 * sub-sheet reaches the same entry.
	 */
	private static Hashtable<AuxSheet, DocumentModel> sheetDocuments;

	/**
	 * 把document与组件view相关联，用于同步光标位置
	 */
	public static void registerView(WpEditView view, DocumentModel document, OffsetView ov) {

		// Set before the duplicate check, so it also applies when the registration already exists.
		view.setNeedManager(true);
		int size = documents.length;
		int i;
		// A slot with the same document, the same view and a caret equal to ov's layout means
		// there is nothing to add. A match with a different caret falls through and takes a second
		// slot.
		for (i = 0; i < size; i++) {
			if (documents[i] != null && documents[i].equals(document) && views[i].equals(view)) {
				LayoutContainer lc = (LayoutContainer) carets[i];
				if (lc != null && ov != null && lc.equals(ov.getLayout())) {
					return;
				}
			}
		}

		// Finds the first free slot; i ends equal to size when every slot is taken.
		for (i = 0; i < size; i++) {
			if (documents[i] == null) {
				break;
			}
		}

		// 没有空位时扩充数组
		if (i >= size) {
			// Example: with all 5 slots full, each array grows to 10 and the new entry goes into
			// slot 5, the old size.
			Object[] temp = new Object[documents.length + GROWTH];
			System.arraycopy(documents, 0, temp, 0, documents.length);
			documents = temp;
			temp = new Object[views.length + GROWTH];
			System.arraycopy(views, 0, temp, 0, views.length);
			views = temp;
			temp = new Object[carets.length + GROWTH];
			System.arraycopy(carets, 0, temp, 0, carets.length);
			carets = temp;
			i = size;
		}
		documents[i] = document;
		views[i] = view;
		// With a null ov the slot has no caret, and the selection methods then use the view's own
		// selection instead.
		if (ov != null)
			carets[i] = ov.getLayout();

	}

	public static void clear() {

		// Each cached document is disposed before the map loses its references to it.
		disposeAll();

		if (sheetDocuments != null) {
			sheetDocuments.clear();
		}

		// The arrays keep their grown length; only their contents are nulled.
		for (int i = 0; i < documents.length; i++) {
			documents[i] = null;
			views[i] = null;
			carets[i] = null;
		}
	}

	public static void removeView(WpEditView view) {
		if (view != null) {
			int size = documents.length;
			for (int i = 0; i < size; i++) {
				// Frees every slot of this view, whatever its document or caret.
				if (view.equals(views[i])) {
					documents[i] = null;
					views[i] = null;
					carets[i] = null;
				}
			}
		}
	}

	/**
	 * Drops the caret layout of ov that registerView recorded for view (the view's layout is being
	 * released: WPLayoutView.setActive(false)); the view's other entries stay.
	 */
	public static void invalidateCaret(WpEditView view, OffsetView ov) {
		if (view != null && ov != null) {
			int size = documents.length;
			for (int i = 0; i < size; i++) {
				// Only slots whose caret is ov's current layout are freed.
				if (view.equals(views[i]) && carets[i] != null && carets[i].equals(ov.getLayout())) {
					documents[i] = null;
					views[i] = null;
					carets[i] = null;
				}
			}
		}
	}

	public static void attachView(WpEditView view) {

	}

	/**
	 * 重设view的大小
	 */
	public static void resizeView(WpEditView view, float wrapWidth, float height) {
		// Only autofit views with a parent are resized, and the size comes from the view's UI
		// dimension.
		if (view.isAutofit()) {
			Dimension d = view.getUI().getDimension(view);
			if (view.getParent() != null) {
				// the view's size kept as ShapeTextObject keeps an autofit editor's (setWordSizeFloat,
				// otext3's setViewSize); the third argument, 0 here, is read nowhere
				view.setWordSizeFloat(d.width, d.height);
			}
		}

	}

	/**
	 * 更新view相关的document的光标位置
	 */
	public static void updateSelection(WpEditView view, DocumentModel doc, ElementInfo cp) {
		int size = documents.length;
		if (view == null || view.getUI() == null)
			return;
		// The calling view's own selection is always updated first, before the loop.
		view.getUI().getSelection().setListener(cp);
		for (int i = 0; i < size; i++) {
			if (isSynchronized(doc, documents[i])) {
				// For the calling view, a slot with no caret, or with a caret that is already its
				// current selection layout, is skipped because the step above covered it.
				if (views[i] == view) {
					if (carets[i] == null)
						continue;
					LayoutContainer lc = view.getUI().getSelection().getLayout();
					if (((LayoutContainer) carets[i]).equals(lc)) {
						continue;
					}
				}
				// If the recorded caret is the slot view's current selection layout, that
				// selection gets the listener; otherwise the caret container is updated directly.
				if (carets[i] != null) {
					LayoutContainer lc = ((WpEditView) views[i]).getUI().getSelection().getLayout();
					if (((LayoutContainer) carets[i]).equals(lc))
						((WpEditView) views[i]).getUI().getSelection().setListener(cp);
					else
						((LayoutContainer) carets[i]).setListener(cp);
				} else {
					((WpEditView) views[i]).getUI().getSelection().setListener(cp);
				}
			}
		}

	}

	/** 更新选中状态 */
	public static void applySelection(DocumentModel document, ElementInfo editing) {
		int size = documents.length;
		for (int i = 0; i < size; i++) {
			// Uses the same routing as updateSelection but covers every synchronized slot, the
			// caller's included. A caret that is not current has the element removed as a listener
			// instead.
			if (isSynchronized(document, documents[i])) {
				if (carets[i] != null) {
					LayoutContainer lc = ((WpEditView) views[i]).getUI().getSelection().getLayout();
					if (((LayoutContainer) carets[i]).equals(lc))
						((WpEditView) views[i]).getUI().getSelection().updateRange(editing);
					else
						((LayoutContainer) carets[i]).removeListener(editing);
				} else {
					((WpEditView) views[i]).getUI().getSelection().updateRange(editing);
				}
			}
		}
	}

	/**
	 * 更新view关联的document的光标位置
	 */
	public static void updateCaret(WpEditView view, DocumentModel doc, OffsetView ov) {

		view.setNeedManager(true);
		int size = documents.length;
		for (int i = 0; i < size; i++) {
			// Only the first slot with this document and view gets ov's layout, so ov must not be
			// null here; with no such slot, a new registration is made.
			if (documents[i] != null && documents[i].equals(doc) && views[i].equals(view)) {
				carets[i] = ov.getLayout();
				return;
			}
		}
		registerView(view, doc, ov);

	}

	/**
	 * 隐藏view上与ov不同的光标
	 */
	public static void hideOtherCarets(WpEditView view, OffsetView ov) {
		if (view != null && ov != null) {
			int size = documents.length;
			for (int i = 0; i < size; i++) {
				// Hides the caret of every other container recorded for this view.
				if (view.equals(views[i]) && carets[i] != null && !ov.getLayout().equals(carets[i])) {
					((LayoutContainer) carets[i]).hideCaret();
				}
			}
		}
	}

	/**
	 * 返回doc相关联的视图
	 */
	public static WpEditView findView(DocumentModel doc) {

		int size = documents.length;

		// Matches by equality, not synchronization, and returns the view of the first matching
		// slot.
		for (int i = 0; i < size; i++) {
			Object o = documents[i];
			if (o != null && doc != null && doc.equals(o)) {
				return (WpEditView) views[i];
			}
		}
		return null;

	}

	/**
	 * doc是否中展示了光标
	 */
	public static boolean hasCaret(OffsetView ov) {

		int size = documents.length;
		boolean result = false;

		for (int i = 0; i < size; i++) {

			// Scans all slots regardless of view or document; ov must not be null.
			if (carets[i] != null && ov.getLayout().equals(carets[i])) {
				return true;
			}
		}
		return result;

	}

	/**
	 * 返回doc相关联的插入点
	 */
	public static LayoutContainer findCaret(DocumentModel doc, int type) {

		if (doc != null) {

			int size = documents.length;

			int index = -1;

			// A slot for doc with no caret ends the search with null, even if a later slot holds a
			// caret of the requested type.
			for (int i = 0; i < size; i++) {
				if (doc.equals(documents[i])) {
					if (carets[i] == null)
						return null;
					if (((LayoutContainer) carets[i]).getType() == type) {
						index = i;
						break;
					}
				}
			}
			// index stays -1 when no caret of that type is found.
			return index >= 0 && index < size ? (LayoutContainer) carets[index] : null;

		}
		return null;
	}

	public static DocumentModel findDocument(AuxSheet sheet, int appType) {
		int size = documents.length;
		DocumentModel doc = null;
		// Only app types 1 and 3 consult the sheet cache; other types go straight to the slot
		// scan.
		if (sheet.getAppType() == 1 || sheet.getAppType() == 3) {
			doc = findCachedDocument(sheet);
			if (doc != null) {
				return doc;
			}
		}
		for (int i = 0; i < size; i++) {
			if (documents[i] != null) {
				doc = (DocumentModel) documents[i];
				if (sheet.equals(doc.getSysSheet())) {
					return doc;
				}
			}
		}

		// The new document is not registered in either the slots or the sheet cache.
		return new WPDocument(sheet, appType);

	}

	/**
	 * 返回sheet对应的document
	 */
	public static DocumentModel obtainDocument(AuxSheet sheet) {
		if (sheet == null) {
			throw new Error("sheet为null,请检查为何为null?");
		}
		// App types 0 and 2 are rejected with an Error, and findDocument always receives app type
		// 0.
		if (sheet.getAppType() == 0 || sheet.getAppType() == 2) {
			throw new Error("sheet.getAppType()=" + sheet.getAppType() + " 所以外部传入的sheet是错误,请检查为何错误?");
		}
		return findDocument(sheet, 0);
	}

	/**
	 * 判断obj是否为与doc同步的document
	 */
	public static boolean isSynchronized(DocumentModel doc, Object obj) {
		// Empty slots, non-document objects and a null doc all give false.
		if (obj instanceof DocumentModel && doc != null) {
			return doc.isSynch((DocumentModel) obj);
		}
		return false;
	}

	private static void disposeAll() {
		if (sheetDocuments != null && !sheetDocuments.isEmpty()) {
			Set<AuxSheet> keySet = sheetDocuments.keySet();
			Iterator<AuxSheet> it = keySet.iterator();
			DocumentModel model = null;
			while (it.hasNext()) {
				model = sheetDocuments.get(it.next());
				if (model != null) {
					model.dispose();
				}
			}
			sheetDocuments.clear();
		}
	}

	public static DocumentModel findCachedDocument(AuxSheet sheet) {
		DocumentModel doc = null;
		if (sheetDocuments != null) {
			AuxSheet key = sheet.getMainSheet() != null ? sheet.getMainSheet() : sheet;
			doc = sheetDocuments.get(key);
		}
		return doc;
	}

	public static void registerDocument(DocumentModel doc, AuxSheet sheet) {
		if (sheetDocuments == null) {
			sheetDocuments = new Hashtable<AuxSheet, DocumentModel>();
		}
		if (sheet.getMainSheet() != null) {
			sheet = sheet.getMainSheet();
		}
		//记录sheet对应的document
		DocumentModel cachedDoc = sheetDocuments.get(sheet);
		// The first document registered for a main sheet stays; later ones for the same key are
		// ignored.
		if (cachedDoc == null) {
			sheetDocuments.put(sheet, doc);
		}

	}

	public static void removeDocument(AuxSheet sheet) {
		if (sheetDocuments == null) {
			// Creates the map even when only removing.
			sheetDocuments = new Hashtable<AuxSheet, DocumentModel>();
		}
		if (sheet != null) {
			sheetDocuments.remove(sheet.getMainSheet() != null ? sheet.getMainSheet() : sheet);
		}
	}

	/*
	 * 显示刷新前，调整光标位置
	 */
	public static void adjustCaret(WpEditView view) {
		DocumentModel doc = view.getDocument();
		int size = documents.length;
		WpEditView WpEditView = null;
		long[] array = null;
		for (int i = 0; i < size; i++) {
			if (isSynchronized(doc, documents[i])) {
				WpEditView = (WpEditView) views[i];
				if (!view.equals(WpEditView) && !WpEditView.isActive()) {

					try {
						array = WpEditView.getSelectionArray2();
						// As read here, element 0 holds a count, element 2 the position used as
						// p1, and element count*2+1 the position used as p0; with count 1, p0
						// comes from element 3.
						long count = array[0];
						long p1 = array[2];
						long p0 = array[(int) (count * 2 + 1)];
						DocumentModel vDoc = WpEditView.getDocument();
						// In the area branches below, p1 falls back to 0 when the content that
						// area needs is absent: no text box at p1, no endnotes, or no footnotes.
						long area = MUtilities.getEditArea(p1);

						//位置越权，默认到正文0位置
						if (area == 5764607523034234880L) {
							if (WPShapeUtil.getTextBoxByOffset(vDoc, p1) == null) {
								p1 = 0;
							}
						} else if (area == 4611686018427387904L) {
							if (vDoc.getEndNoteCount() == 0) {
								p1 = 0;
							}

						} else if (area == 3458764513820540928L && vDoc.getFootNoteCount() == 0) {
							p1 = 0;
						}
						long z = EditHelper.getAreaEnd(vDoc, p1);
						// If the area's end z is at or before p0, mark and dot collapse onto z-1
						// and the caret refreshes; for example z 10 and p0 12 put the caret at 9.
						if (z <= p0) {
							((WPCaret) WpEditView.getCaret()).setMark(z - 1, true);
							((WPCaret) WpEditView.getCaret()).setDot(z - 1);
							((WPCaret) WpEditView.getCaret()).refresh();
						}
					} catch (Exception e) {
						// Each failure is handed to EditHelper, so the loop goes on with the
						// remaining slots.
						EditHelper.handleException(e);
					}
				}
			}
		}
	}

	/*
	 * 显示刷新命令时，暂停其他相关View的容器刷新
	 */
	public static void refreshViews(WpEditView view) {
		// Stops updates on the calling view and on each other synchronized view; relayoutViews
		// resumes the same set, so the two calls belong together.
		view.stopViewUpdate();
		DocumentModel doc = view.getDocument();
		int size = documents.length;
		WpEditView other = null;
		for (int i = 0; i < size; i++) {
			if (isSynchronized(doc, documents[i])) {
				other = (WpEditView) views[i];
				if (view != other && other != null) {
					other.stopViewUpdate();
				}
			}
		}
	}

	/*
	 * 显示刷新命令完毕，重新启动其他相关View的容器刷新
	 */
	public static void relayoutViews(WpEditView view) {
		// Resumes the calling view and each other synchronized view that refreshViews stopped.
		view.resumeViewUpdate();
		DocumentModel doc = view.getDocument();
		int size = documents.length;
		WpEditView other = null;
		for (int i = 0; i < size; i++) {
			if (isSynchronized(doc, documents[i])) {
				other = (WpEditView) views[i];
				if (view != other && other != null) {
					other.resumeViewUpdate();
				}
			}
		}
	}

	/**
	 * Returns null when no slot matches; otherwise an array sized to the matches.
	 */
	public static WpEditView[] findViews(DocumentModel doc) {

		int size = documents.length;

		WpEditView[] wpViews = null;
		int j = 0;
		for (int i = 0; i < size; i++) {
			Object o = documents[i];
			if (o != null && doc != null && doc.equals(o)) {
				if (wpViews == null) {
					wpViews = new WpEditView[size];
				}
				wpViews[j] = (WpEditView) views[i];
				j++;
			}
		}
		if (wpViews != null) {
			// Example: with 10 slots and 2 matches, the 10-length scratch array is trimmed to 2.
			WpEditView[] temp = new WpEditView[j];
			System.arraycopy(wpViews, 0, temp, 0, j);
			wpViews = temp;
		}

		return wpViews;
	}

}
