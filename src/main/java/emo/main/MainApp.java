package emo.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.android.java.awt.Dimension;
import com.syrotro.IAppActionInterface;
import com.syrotro.office.base.R;

import java.io.File;

import emo.hit.editor.ObjectEditor;
import emo.pg.view.PresentationView;
import emo.sheet.SheetContext;
import emo.ss.model.WorkBook;
import emo.ss.view.SheetController;
import emo.text.style2.DocumentModel;
import emo.wp.action.EditorControl;
import emo.text.handler.WpEditView;
import emo.wp.funcs.zoom.ZoomController;
import emo.wp.funcs.zoom.ZoomValue;
import emo.text.layout.TextRun;
import emo.wp.layout.TextLayout;
import emo.pg.data.PresentationModel;
import emo.animatic.AnimaticPlayer;
import emo.ss.model.Sheet;
import com.android.java.awt.Rectangle;
import com.syrotro.office.IYozoApplication;
import emo.sheet.undo.UndoManager;
import emo.ss.view.SheetView;
import unnamed.GalleryView;
import unnamed.ImagePageView;

/**
 * The document view of the office screens (YozoApplication.getMainApp): one per activity, the last
 * one made is the instance the engine reaches through the static getters. It holds the open
 * document's pieces (its controller, data, view, table and mediator), the file's names and the view
 * mode, and hands the frame's actions and value requests to the document's controller.
 *
 * applicationType: 0 workbook, 1 text document, 2 presentation (as AppFrameActivity's panels use it).
 */
public class MainApp extends FrameLayout {
	/** Action whose value is the view mode (YozoApplication.getViewMode). */
	private static final int ACTION_VIEW_MODE = 403;
	/** Action whose value tells whether the document's ink is hidden (AppFrameActivity.openCompleted). */
	private static final int ACTION_HIDE_INK = 418;
	/**
	 * Value the frame reads as a Boolean when a text document opens and its revise buttons change
	 * (AppFrameActivity: "quit" or "enter" revising): whether the document records revisions.
	 */
	private static final int ACTION_REVISE = 396;
	private static final int MODE_READ_ONLY = 0;
	private static final int MODE_EDIT = 1;
	private static final int MODE_SIGN = 2;

	/**
	 * Width of the office dialogs (the option lists size their text from it): the smaller side of
	 * the screen, set when the document view is made. The code gives no value of its own.
	 */
	public static int DIALOG_WIDTH;

	public static int applicationType = -1;
	/** Set while an auto shape is being drawn: key and touch handlers leave the gesture to it. */
	public static boolean autoShapeDrawing;

	private static MainApp instance;
	private static Activity activity;
	private static IControl activeControl;
	private static SheetContext activeBinder;
	private static View activePane;
	private static SheetView activeTable;
	private static ObjectEditor activeMediator;
	/** Shape mode (1 ink, 4 shape drawing) and the type data of the shape being drawn. */
	private static int shapeMode;
	private static int[] shapeType = new int[3];

	public boolean is_split_control;
	private int viewMode = MODE_READ_ONLY;
	private String filePath;
	private String fileName;
	private boolean newFile;
	private boolean oa;
	private String uploadURL;
	private String cdKey1;
	private String cdKey2;
	private boolean saveAsPdf;
	private boolean scrollFlag;
	private boolean fullScreen;
	private boolean disposing;
	private int titleIndex = -1;
	private boolean canUndo;
	private boolean playing;
	/** The frame hides the ink of the document (its action 418, from the start option HIDE_INK). */
	private boolean hideInk;
	/** The open presentation has slides (PresentationView tells it when the slides are read). */
	private boolean slidesPresent;
	private boolean saving;
	/** The slide show's rectangle settings the host passes (setPGPlayRectangle). */
	private int playRectangleAttr;
	private int playRectanglePage;
	/** The highlight the host asks for (setHigLight): its colour, order and whether to apply it. */
	private int highlightColor;
	private int highlightOrder;
	private int highlightApply;
	private ProgressDialog saveDialog;
	private IYozoApplication.OpenCallback openCallback;

	public MainApp(Activity ai) {
		super(ai);
		activity = ai;
		instance = this;
		MainTool.setContext(ai);
		DisplayMetrics dm = ai.getResources().getDisplayMetrics();
		DIALOG_WIDTH = Math.min(dm.widthPixels, dm.heightPixels);
	}

	public static MainApp getInstance() {
		return instance;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static int getApplicationType() {
		return applicationType;
	}

	public static SheetView getActiveTable() {
		return activeTable;
	}

	public static ObjectEditor getActiveMediator() {
		return activeMediator;
	}

	/** The shape editor of the view that took the focus (EditView.onFocusChanged). */
	public static void setActiveMediator(ObjectEditor mediator) {
		activeMediator = mediator;
	}

	public static View getActivePane() {
		return activePane;
	}

	public SheetContext getActiveBinder() {
		return activeBinder;
	}

	public IControl getIControl() {
		return activeControl;
	}

	public static int getShapeMode() {
		return shapeMode;
	}

	public static int[] getShapeType() {
		return shapeType;
	}

	public static String getResourceString(int id) {
		return activity.getResources().getString(id);
	}

	public static Bitmap createBitmap(int id) {
		return BitmapFactory.decodeResource(activity.getResources(), id);
	}

	/** The size of the screen in pixels. */
	public static Dimension getScreenSize() {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return new Dimension(dm.widthPixels, dm.heightPixels);
	}

	/** The height the slide show has: the whole screen. */
	public static int getIHeight() {
		return getScreenSize().height;
	}

	/** The size of the document view (0 while there is none). */
	public static int getViewWidth() {
		return instance == null ? 0 : instance.getWidth();
	}

	public static int getViewHeight() {
		return instance == null ? 0 : instance.getHeight();
	}

	/**
	 * The height of the bars above the document view (the system's and the frame's): the view's
	 * top on the screen, so that getViewHeight() plus it reaches the view's bottom on the screen.
	 */
	public int getBarHeight() {
		int[] location = new int[2];
		getLocationOnScreen(location);
		return location[1];
	}

	/**
	 * The frame's actions go to the open document's controller; the view mode is answered here.
	 */
	public void actionEvent(int id, Object value) {
		if (id == ACTION_HIDE_INK && value instanceof Boolean) {
			hideInk = ((Boolean) value).booleanValue();
		}
		// save (the frame's save button; value: close the document afterwards) and save as (value:
		// the path, from the frame's SaveAsDialog or the example screen's path field)
		if (id == 141 && activeBinder != null) {
			FileHelper.save_file_(this, activeBinder, new File(filePath), Boolean.TRUE.equals(value));
			return;
		}
		if (id == 142 && activeBinder != null && value != null) {
			FileHelper.save_file(this, activeBinder, new File(value.toString()), true, false);
			return;
		}
		// the frame's read/edit/sign switch (AppFrameActivity.onCheckedChanged): read sends 294 (then
		// 354 to a text document, 375 to a presentation), edit 295 to a workbook, 353 to a text
		// document and 374 to a presentation, sign 296; the controllers take them after the mode
		if (id == 294 || id == 354 || id == 375) {
			changeToReadOnlyMode();
		} else if (id == 295 || id == 353 || id == 374) {
			changToEditMode();
		} else if (id == 296) {
			changToSignMode();
		}
		// the frame's "go to page": the fast positioning dialog asks for the page number
		if (id == 285 && activeBinder != null) {
			new FastPositioningDialog(getContext()).showPositionedDialog();
			return;
		}
		if (activeControl != null) {
			activeControl.actionEvent(id, value);
		}
	}

	/** The ink of the document is hidden (the frame's action 418); ink shapes are then not drawn. */
	public boolean getHideInkFlag() {
		return hideInk;
	}

	/** PresentationView tells whether the open presentation has slides. */
	public void hasSlide(boolean present) {
		slidesPresent = present;
	}

	/**
	 * The soft keyboard covers part of the window: the visible part of the window is shorter than
	 * the root view by more than a quarter of the root's height.
	 */
	public boolean isSoftInputPopup() {
		View root = getRootView();
		if (root == null || root.getHeight() == 0) {
			return false;
		}
		android.graphics.Rect visible = new android.graphics.Rect();
		root.getWindowVisibleDisplayFrame(visible);
		return root.getHeight() - visible.height() > root.getHeight() / 4;
	}

	/**
	 * The revision marks' display status, as the frame passes it on start ("Revise_Status"):
	 * the document's action 396.
	 */
	public void setReviseStatus(int status) {
		// 0 enters the revising (YozoApplication.enterRevise): the text document records its
		// changes, as quitRevise's action 386 (onExitFlag false) stops it
		WpEditView view = getTextView();
		if (status == 0 && view != null) {
			view.getActionManager().onExitFlag(view, true);
		}
		actionEvent(396, Integer.valueOf(status));
	}

	/**
	 * The number of pages of the open document: the laid-out pages of a text document, the
	 * slides of a presentation, the sheets of a workbook (0 while nothing is open).
	 */
	public int getPageCount() {
		if (activeControl instanceof EditorControl) {
			return ((EditorControl) activeControl).getEditorView().getPageCount();
		}
		PresentationView presentation = getPresentationView();
		if (presentation != null) {
			return presentation.getPresentation().getPageCountValue();
		}
		if (applicationType == 0 && activeBinder != null) {
			return activeBinder.getWorkBook().getSheetCount();
		}
		return 0;
	}

	/** The text document's view while a text document is open. */
	private WpEditView getTextView() {
		return activeControl instanceof EditorControl ? ((EditorControl) activeControl).getEditorView() : null;
	}

	/**
	 * The index (from 0) of the page shown: the page at the middle of the text document's visible
	 * area (as BookmarkTools.getPageIndex), the current slide, the active sheet's tab; -1 while
	 * nothing is open.
	 */
	public int getCurrentPageIndex() {
		WpEditView view = getTextView();
		if (view != null) {
			TextRun page = visiblePage(view);
			return page == null ? -1 : page.getPageIndex();
		}
		PresentationView presentation = getPresentationView();
		if (presentation != null) {
			AnimaticPlayer projector = playing ? presentation.getProjector() : null;
			return projector != null ? projector.getCurrentIndex() : presentation.getPresentation().getCurrentIndex();
		}
		if (applicationType == 0 && activeBinder != null) {
			WorkBook book = activeBinder.getWorkBook();
			return book.getSheetIndex(book.getActiveSheetID());
		}
		return -1;
	}

	/** The text document's page at the middle of its visible area (view coordinates over the zoom). */
	private static TextRun visiblePage(WpEditView view) {
		float scale = view.getZoom();
		Rectangle visible = view.getVisibleRect();
		return TextLayout.findMainAt(view, visible.x / scale, visible.y / scale + visible.height / 2);
	}

	/**
	 * Shows the page at index (from 0; YozoApplication.goToPage turns the text document's page
	 * number into it): the text document scrolls to the page's top, the presentation makes the
	 * slide current (the show's slide while it plays), the workbook activates the sheet at that
	 * tab. Answers the index shown, -1 when there is no such page.
	 */
	public int goToPage(int index) {
		WpEditView view = getTextView();
		if (view != null) {
			TextRun page = TextLayout.getPageByIndex(view, index, false);
			if (page == null) {
				return -1;
			}
			Rectangle r = view.modelToView(page.getStartOffset(view.getDocument()), false);
			if (r == null) {
				return -1;
			}
			view.scrollTo(view.getScrollX(), r.y);
			return index;
		}
		PresentationView presentation = getPresentationView();
		if (presentation != null) {
			PresentationModel model = presentation.getPresentation();
			if (index < 0 || index >= model.getPageCountValue()) {
				return -1;
			}
			AnimaticPlayer projector = playing ? presentation.getProjector() : null;
			if (projector != null) {
				projector.gotoSlideIndex(index);
			} else {
				presentation.getManager().selectSlide(index);
			}
			return index;
		}
		if (applicationType == 0 && activeBinder != null) {
			WorkBook book = activeBinder.getWorkBook();
			Sheet sheet = book.getSheetFromIndex(index);
			if (sheet == null) {
				return -1;
			}
			if (activeTable != null) {
				activeTable.setActiveSheet(sheet.getID());
			} else {
				book.setActiveSheet(sheet.getID());
			}
			return index;
		}
		return -1;
	}

	/** Shows the page of this number (from 1, as the fast positioning dialog takes it). */
	public int gotoPage(int pageNumber) {
		return goToPage(pageNumber - 1);
	}

	/** The number (from 1) of the page shown, as the fast positioning dialog shows it ("" while none is). */
	public String getShowPageNumber() {
		int index = getCurrentPageIndex();
		return index < 0 ? "" : String.valueOf(index + 1);
	}

	/** The zoom label the slide pane shows while it is zoomed (PgGestureHandler: fit screen, the limits, the percent). */
	private String pageNumLabel;

	public void setPageNum(String label) {
		pageNumLabel = label;
	}

	/** Shows the next page; answers its index, -1 past the last page. */
	public int gotoNextPage() {
		int index = getCurrentPageIndex();
		return index < 0 || index + 1 >= getPageCount() ? -1 : goToPage(index + 1);
	}

	/** Shows the previous page; answers its index, -1 before the first page. */
	public int gotoPreviousPage() {
		int index = getCurrentPageIndex();
		return index <= 0 ? -1 : goToPage(index - 1);
	}

	/** The slide show's next slide; answers its index, -1 when no show plays or it has ended. */
	public int gotoNextPgPlaySlide() {
		PresentationView view = getPresentationView();
		AnimaticPlayer projector = view == null ? null : view.getProjector();
		if (projector == null || !playing) {
			return -1;
		}
		projector.showFirst();
		return projector.isStopped() ? -1 : projector.getCurrentIndex();
	}

	/** The slide show's previous slide; answers its index, -1 when no show plays. */
	public int gotoPreviousPgPlaySlide() {
		PresentationView view = getPresentationView();
		AnimaticPlayer projector = view == null ? null : view.getProjector();
		if (projector == null || !playing) {
			return -1;
		}
		projector.goBack();
		return projector.getCurrentIndex();
	}

	/** The text of the text document's page shown ("" when there is none). */
	public String getCurrentPageText() {
		return getPageText(getCurrentPageIndex());
	}

	/** The text of the page after the one shown ("" when there is none). */
	public String getNextPageText() {
		int index = getCurrentPageIndex();
		return index < 0 ? "" : getPageText(index + 1);
	}

	/**
	 * The text of the text document's page at index (from 0): its characters from the page's first
	 * offset to its end; "" for another kind of document or a page not laid out.
	 */
	public String getPageText(int index) {
		WpEditView view = getTextView();
		TextRun page = view == null || index < 0 ? null : TextLayout.getPageByIndex(view, index, false);
		if (page == null) {
			return "";
		}
		DocumentModel doc = view.getDocument();
		long start = page.getStartOffset(doc);
		long end = page.getEndOffset(doc);
		String text = end > start ? view.getTextString(start, end - start) : null;
		return text == null ? "" : text;
	}

	/**
	 * Ends the cell editing of the open workbook (the frame does it before saving): false when the
	 * input could not be taken and the cell is still being edited.
	 */
	public boolean stopEdit() {
		SheetView table = getActiveTable();
		return table == null || table.finishEditing(new Object[0]);
	}

	/** A cell of the open workbook is still being edited (stopEdit could not take its input). */
	public boolean getTableEditFlag() {
		SheetView table = getActiveTable();
		return table != null && table.isCellEditorActive();
	}

	/**
	 * Moves to the previous (1) or next (2) revision: the document's action 389, the one revision
	 * action with a value (1 and 2 are the two it takes).
	 */
	public void preOnextRevision(int direction) {
		actionEvent(389, Integer.valueOf(direction));
	}

	/**
	 * Leaves the revision review: the document's action 386, the revision action left beside
	 * accept/reject (387, 388, 390, 391, YozoApplication.reviseAcceptOrRefuse) and the move (389).
	 */
	public void quitRevise() {
		actionEvent(386, null);
	}

	/** Whether the open text document records changes as revisions. */
	public boolean isTrackRevisions() {
		if (activeControl instanceof EditorControl) {
			DocumentModel doc = ((EditorControl) activeControl).getEditorView().getDocument();
			return doc != null && doc.isTrackRevisions();
		}
		return false;
	}

	public Object getActionValue(int id) {
		if (id == ACTION_VIEW_MODE) {
			return Integer.valueOf(viewMode);
		}
		if (id == ACTION_REVISE) {
			return Boolean.valueOf(isTrackRevisions());
		}
		return activeControl == null ? null : activeControl.getActionValue(id);
	}

	/** The presentation's view while a presentation is open. */
	public PresentationView getPresentationView() {
		return activePane instanceof PresentationView ? (PresentationView) activePane : null;
	}

	/** The pages shown as pictures (a picture file, pages of a PDF), when the open view is one. */
	public GalleryView getBrowserView() {
		return activePane instanceof GalleryView ? (GalleryView) activePane : null;
	}

	/** The open file is a picture. */
	public boolean isImageFile() {
		return activePane instanceof ImagePageView;
	}

	/** Starts the slide show of the open presentation at its current slide. */
	public void PGPlay() {
		PresentationView view = getPresentationView();
		if (view != null) {
			playing = true;
			view.startSlideShow(3);
		}
	}

	/** The slide show's next step, as its page-down key (AnimaticPlayer.showFirst: the next slide, past the last the show ends). */
	public void gotoNextAni() {
		PresentationView view = getPresentationView();
		if (view != null && view.getProjector() != null) {
			view.getProjector().showFirst();
		}
	}

	/** The slide show's step back, as its page-up key. */
	public void gotoPreviousAni() {
		PresentationView view = getPresentationView();
		if (view != null && view.getProjector() != null) {
			view.getProjector().goBack();
		}
	}

	public void endShow() {
		playing = false;
	}

	/** The slide show is playing. */
	public boolean isPlay() {
		return playing;
	}

	/** Asks the frame for its function panel (the frame's action 245). */
	public void ShowFunDialog() {
		YozoApplication application = YozoApplication.getInstance();
		if (application != null) {
			application.performActionFromApplication(245, null);
		}
	}

	/** The zoom of the open document in percent (the controller's value 13). */
	public float getZoom() {
		Object zoom = getActionValue(13);
		return zoom instanceof Number ? ((Number) zoom).floatValue() : 0F;
	}

	public void setZoomValue(int percent) {
		actionEvent(13, Float.valueOf(percent));
	}

	public int getScrollViewX() {
		return activePane == null ? 0 : activePane.getScrollX();
	}

	public int getScrollViewY() {
		return activePane == null ? 0 : activePane.getScrollY();
	}

	/**
	 * The width the open text document's laid-out content scrolls over, at its zoom (the extent
	 * ScrollIndicator sizes its thumbs by); 0 for another kind of document.
	 */
	public int getTotalWidth() {
		WpEditView view = getTextView();
		return view == null ? 0 : (int) (view.getWordWidth() * view.getZoom());
	}

	/** The height the open text document's laid-out content scrolls over, at its zoom (as getTotalWidth). */
	public int getTotalHeight() {
		WpEditView view = getTextView();
		return view == null ? 0 : (int) (view.getWordHeight() * view.getZoom());
	}

	/** The screen is held landscape. */
	public boolean isHorizontal() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** Set while the open document is being saved (FileHelper's save). */
	public void setSaveFileFlag(boolean value) {
		saving = value;
	}

	/** The folder downloaded documents are saved in (DocumentDownloader). */
	public String getDownloadFilePath() {
		return SystemConfig.USER_DOWNLOAD_PATH;
	}

	/** Hands a downloaded document to the frame that opens documents. */
	public void openDownloadFile(String path) {
		if (activity instanceof IAppActionInterface) {
			((IAppActionInterface) activity).openDownloadFile(path);
		}
	}

	/** Shows that the file is being saved (FileHelper's save thread runs meanwhile). */
	public void showSaveDlg(File file) {
		dismissDlg();
		saveDialog = new ProgressDialog(getContext());
		saveDialog.setTitle(getResourceString(R.string.a0000_save));
		saveDialog.setMessage(file.getName());
		saveDialog.setCancelable(false);
		saveDialog.show();
	}

	public void dismissDlg() {
		if (saveDialog != null) {
			saveDialog.dismiss();
			saveDialog = null;
		}
	}

	/**
	 * Saves the open document to path once the user has agreed to overwrite the file it was read
	 * from (FileHelper.save_file's "w10625" question); close: close the document afterwards.
	 */
	public void saveMsAs(boolean close, String path) {
		if (activeBinder != null) {
			FileHelper.save_file_(this, activeBinder, new File(path), close);
		}
	}

	/** The save has finished: the saving dialog goes. */
	public void afterSaveForReadView() {
		dismissDlg();
	}

	/** After a save that keeps the document open: the save is over and its undo steps were discarded (FileHelper.save_file_). */
	public void updateStatus() {
		saving = false;
		canUndo = false;
	}

	/**
	 * Zooms the open text document by the fit type (ZoomController.fitZoomToPage: 1 the paper
	 * width, 2 the text width, 3 the whole page, other types 100%).
	 */
	public void setViewFitPage(int viewFitPage) {
		WpEditView view = getTextView();
		if (view != null) {
			ZoomValue zoom = new ZoomValue((short) 100, (byte) viewFitPage, (byte) 1, (byte) 1, view.getViewTypeForZoom());
			ZoomController.fitZoomToPage(view, zoom);
			ZoomController.setZoomForCurrentView(view, zoom, true);
		}
	}

	/** Fits the open document to the screen (the host calls it when the screen turns): the slide to its view, the text document's paper width to the view. */
	public void setPG_WPFitScreen() {
		PresentationView view = getPresentationView();
		if (view != null && view.getNormalView() != null && view.getNormalView().getSlideView() != null) {
			view.getNormalView().getSlideView().setAutoFitScale(true);
		}
		setViewFitPage(1);
	}

	public void setPGPlayRectangle(int attr, int page) {
		playRectangleAttr = attr;
		playRectanglePage = page;
	}

	public void setHigLight(int highlightColor, int order, int doIt) {
		this.highlightColor = highlightColor;
		highlightOrder = order;
		highlightApply = doIt;
	}

	/** A save to PDF is running: pictures and fills draw without their editing state. */
	public boolean isSaveAsPDFProcessing() {
		return saving && saveAsPdf;
	}

	public void changeToReadOnlyMode() {
		viewMode = MODE_READ_ONLY;
	}

	public void changToEditMode() {
		viewMode = MODE_EDIT;
	}

	public void changToSignMode() {
		viewMode = MODE_SIGN;
	}

	public boolean isReadOnlyView() {
		return viewMode == MODE_READ_ONLY;
	}

	public boolean isEditView() {
		return viewMode == MODE_EDIT;
	}

	public boolean isSignView() {
		return viewMode == MODE_SIGN;
	}

	public boolean isOpenFile() {
		return activeBinder != null;
	}

	/** Whether the open document has changes to save (FileHelper.isEdit). */
	/**
	 * Opens the file (the facade's openFile): the file reader reads it on its thread and reports
	 * back to this view, which then shows the document and tells the callback its application
	 * type (0 workbook, 1 text document, 2 presentation). isNew and viewMode as the frames pass
	 * them (AppFrameActivity: its new-file flag, then its start type: 0 read, 1 edit).
	 */
	public void openFile(IYozoApplication.OpenCallback callback, String name, String path, boolean isNew,
			int type, int viewMode, String url, int appType, int fileType, boolean isOnly) {
		openCallback = callback;
		this.viewMode = viewMode;
		filePath = path;
		File file = new File(path);
		fileName = file.getName();
		newFile = isNew;
		uploadURL = url;
		applicationType = appType;
		int kind = fileType > 0 ? fileType : FileHelper.getFileType(file);
		Handler reports = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				return onReadReport(msg);
			}
		});
		FileReaderHandler.getInstance().readFile(activity, reports, newFile, fileName, path, file, kind);
	}

	/**
	 * A report of the file reader: 256 a file read whole (FileHelper.OpenFileResult), 264 the
	 * head of a file read in parts (OpenFileResultHead, its document in obj), whose other parts
	 * the reader then builds a step at a time (readFileBackGround; its 265 asks for the next
	 * step; its 261 tells the last one is read), or a failure, which FileHelper has already
	 * reported to the user. A text document's parts are not asked for: its reader's next part
	 * (BodyImporter.buildFilePart) stops on a document without its style manager once the head is read.
	 */
	private boolean onReadReport(Message msg) {
		if (disposing) {
			return false;
		}
		if (msg.what == 256 && msg.obj instanceof FileHelper.OpenFileResult) {
			FileHelper.OpenFileResult result = (FileHelper.OpenFileResult) msg.obj;
			showDocument(result.binder, result.fileType, null);
			return true;
		}
		if (msg.what == 264 && msg.obj instanceof FileHelper.OpenFileResultHead) {
			FileHelper.OpenFileResultHead result = (FileHelper.OpenFileResultHead) msg.obj;
			showDocument(result.binder, result.fileType, result.obj);
			if (result.binder != null && applicationType != 1) {
				// a workbook's sheets and a presentation's pages are built after the head
				FileReaderHandler.getInstance().readFileBackGround(result.binder, null);
			}
			return true;
		}
		if (msg.what == 265 && activeBinder != null) {
			FileReaderHandler.getInstance().readFileBackGround(activeBinder, null);
			return true;
		}
		if (msg.what == 261 && activePane instanceof PresentationView) {
			// every slide is read: the slide list takes those read after the head (its event 126)
			PresentationModel slides = ((PresentationView) activePane).getPresentation();
			slides.fireSelectionEvent(new emo.pg.event.SelectionEvent(slides, 126));
			return true;
		}
		return false;
	}

	/** The application type of a file kind (FileHelper.getFileType / CompoundFile.getFileType), -1 none. */
	private static int applicationTypeOf(int kind) {
		switch (kind) {
			case 1:
			case 21:
			case 24:
				return 0;
			case 3:
			case 5:
			case 25:
			case 28:
			case 31:
			case 32:
				return 1;
			case 2:
			case 26:
				return 2;
			default:
				return -1;
		}
	}

	/** Shows the document read into binder in the view of its kind (document: a text document built already). */
	private void showDocument(SheetContext binder, int kind, Object document) {
		int type = applicationTypeOf(kind);
		if (binder == null || type == -1) {
			return;
		}
		IControl control = null;
		View pane;
		if (type == 1) {
			control = document instanceof DocumentModel ? new EditorControl(this, (DocumentModel) document)
					: new EditorControl(this, binder.getSheets().get(0));
			pane = control.getView();
			// the text's shapes are the active ones (its shape view is drawn by the editor and never focused)
			activeMediator = ((EditorControl) control).getEditorView().getMediator();
		} else if (type == 0) {
			WorkBook book = binder.getWorkBook();
			SheetController sheetControl = new SheetController(activity, book, book.getBookID());
			activeTable = sheetControl.getSheetView();
			// the sheet's shapes take the edits until another editing view takes the focus
			activeMediator = activeTable.getMediator();
			control = sheetControl;
			pane = control.getView();
		} else {
			PresentationView slides = new PresentationView(binder.getSheets().get(0));
			// the slides' control (PGControl, which the frame's actions and getIControl's callers
			// reach) and their shapes are the active ones, as for the text and the sheet
			control = slides.getManager();
			activeMediator = slides.getMediator();
			pane = slides;
		}
		activeBinder = binder;
		if (newFile && binder.getCommandManager().getCurrentFile() != null) {
			// a new document is its template's copy in the temp folder until it is saved (the
			// frame's save then asks where: AppFrameActivity.checkSaveStatus)
			filePath = binder.getCommandManager().getCurrentFile().getPath();
		}
		activeControl = control;
		activePane = pane;
		applicationType = type;
		removeAllViews();
		addView(pane, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		control.resizeView(getWidth(), getHeight());
		if (openCallback != null) {
			openCallback.openCompleted(type);
		}
	}

	/** The open document's control takes the frame's new size (the text view paints its ground in it). */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (activeControl != null) {
			activeControl.resizeView(w, h);
		}
	}

	/** The whole file has been read (a document read in parts is still being built otherwise). */
	public boolean isFullOpenFile() {
		return isOpenFile() && !FileReaderHandler.getInstance().isReading();
	}

	/** The kind of the open file as FileHelper.getFileType gives it (-1 when none is open). */
	public int getMsFileType() {
		return filePath == null ? -1 : FileHelper.getFileType(new File(filePath));
	}

	public boolean needAlertSave() {
		return FileHelper.isEdit(this);
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFName() {
		return fileName;
	}

	public boolean isNewFile() {
		return newFile;
	}

	public String getTempFilePath() {
		return FileHelper.getTempFilePath();
	}

	public boolean isOA() {
		return oa;
	}

	public void setIsOA(boolean value) {
		oa = value;
	}

	public String getUploadURL() {
		return uploadURL;
	}

	public void setUploadURL(String url) {
		uploadURL = url;
	}

	public void setCDKey1(String key) {
		cdKey1 = key;
	}

	public void setCDKey2(String key) {
		cdKey2 = key;
	}

	public boolean isSaveasPdf() {
		return saveAsPdf;
	}

	public void setSaveasPdf(boolean value) {
		saveAsPdf = value;
	}

	public void setScrollFlag(boolean value) {
		scrollFlag = value;
	}

	/**
	 * The document is being scrolled fast (the frame's scroll flag, which the page-jump dialogs
	 * clear): shapes draw as plain outlines meanwhile.
	 */
	public boolean isWPScrolling() {
		return scrollFlag;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	/** Switches the full-screen view on and off. */
	public void FullScreen() {
		fullScreen = !fullScreen;
	}

	public int getTitleIndex() {
		return titleIndex;
	}

	public void setTitleIndex(int index) {
		titleIndex = index;
	}

	/** Whether the open document has a step to undo (the frame's undo button). */
	public boolean getCanUndo() {
		return canUndo;
	}

	public void updateUndo(boolean canUndo) {
		this.canUndo = canUndo;
	}

	public void updateUndo(UndoManager manager) {
		canUndo = manager.canUndo();
	}

	public void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	/** Offers the text to other applications (the system's share chooser). */
	public void share(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, null));
	}

	/** True from perDispose on: the reading thread and the views stop handling their messages. */
	public boolean willDispose() {
		return disposing;
	}

	public void perDispose() {
		disposing = true;
	}

	/** Closes the open document; the last document view no longer answers for the engine. */
	public void dispose() {
		if (instance != this) {
			removeAllViews();
			return;
		}
		if (activeControl != null) {
			activeControl.dispose();
		}
		activeControl = null;
		activeBinder = null;
		activePane = null;
		activeTable = null;
		activeMediator = null;
		applicationType = -1;
		removeAllViews();
		if (instance == this) {
			instance = null;
			// the screen no longer answers for the engine either (getActivity: null while no
			// document is open)
			activity = null;
		}
	}

	/** Closes the document and its screen. */
	public void closeApp() {
		Activity screen = activity;
		dispose();
		screen.finish();
	}

	/** Deletes the temporary files of the office screens (DeleteTempFile). */
	public void deleteTempFile() {
		DeleteTempFile.DeleteTempFile();
	}

	/**
	 * How the pen styles were saved (PenManager.loadPenStyles): 0 one stored pen in slot 1, 1 a
	 * stored pen per slot.
	 */
	private int saveIsfDataIndex;

	public int getSaveIsfDataIndex() {
		return saveIsfDataIndex;
	}

	/**
	 * Whether the text selection is highlighted (SelectionPainter asks it in CMCC builds, where the
	 * highlight can be off). Set by nobody yet: on.
	 */
	private boolean highlightShown = true;

	public boolean showHiggLight() {
		return highlightShown;
	}

	/** The OFD document opened (its root part, as ODocReader read it). */
	private org.dom4j.Document oDoc;

	/** Takes the OFD document FileReaderHandler opened. */
	public void getODoc(org.dom4j.Document document) {
		oDoc = document;
	}
}
