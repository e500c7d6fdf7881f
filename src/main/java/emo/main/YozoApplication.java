/*
 * Wraps a MainApp view and forwards the host's calls to it, mostly by turning each request into a
 * numeric action id passed to actionEvent or getActionValue. The constructor calls setContext,
 * which builds a fresh MainApp and publishes this instance in a static weak reference so that
 * static getContext and getInstance can reach it. dispose tears the app down and clears that
 * reference only if it still points here. Calls back to the host go through a weakly held
 * AppActionListener and an optional SaveCallback. Most methods dereference app without a null
 * check, so they must run between setContext and dispose.
 */
package emo.main;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.syrotro.office.IYozoApplication;

import app.format.selection.TableDefault;

import emo.config.SettingsAccessor;
import emo.sheet.SheetContext;
import emo.shape2.PenManager;
import emo.text.handler.WpEditView;
import emo.text.layout.LayoutContainer;
import emo.wp.action.EditorControl;
import emo.wp.action.ViewCache;
import emo.wp.layout.BodyComponent;

import java.lang.ref.WeakReference;

public class YozoApplication implements IYozoApplication {
	/**
	 * The MainApp view built by setContext and set to null by dispose. closeFile disposes it but
	 * leaves the field set.
	 */
	private MainApp app;
	/**
	 * Replaced on every setContext and cleared by dispose() of the instance it points at, so getContext() and getInstance()
	 * work only between attaching and disposing.
	 */
	private static WeakReference<YozoApplication> instanceReference;
	/**
	 * Held weakly so the host listener can be collected. It stays null when the constructor gets a
	 * null listener, and the two callback methods below then do nothing.
	 */
	public WeakReference<IYozoApplication.AppActionListener> listenerRef;
	private Context context;
	private IYozoApplication.SaveCallback saveCallback;

	private Context getMyContext() {
		return context;
	}

	/**
	 * Throws NullPointerException when no instance is registered, or when the weakly held instance
	 * has been collected and get() returns null.
	 */
	public static Context getContext() {
		return instanceReference.get().getMyContext();
	}
	
	/**
	 * Returns null if the registered instance has been collected. Throws NullPointerException once
	 * dispose has cleared the static reference.
	 */
	public static YozoApplication getInstance() {
		return instanceReference.get();
	}

	/**
	 * setContext runs before the listener is stored, so the instance is already registered and app
	 * already exists by the time the listener is recorded.
	 */
	public YozoApplication(Activity ai, IYozoApplication.AppActionListener listener) {
		setContext(ai);
		if (listener != null) {
			listenerRef = new WeakReference<IYozoApplication.AppActionListener>(listener);
		}

	}

	@Override
	public void dispose() {
		// perDispose runs before dispose on the same app, and then the field is cleared so the
		// null-checked methods stop forwarding.
		if (app != null) {
			app.perDispose();
			app.dispose();
			app = null;
		}
		context = null;
		// The identity check matters when a newer instance has since called setContext: disposing
		// the older one must not unregister the newer one.
		if (instanceReference != null && instanceReference.get() == this) {
			instanceReference = null;
		}
	}

	@Override
	public boolean getPlayFlag() {
		return app.isPlay();
	}

	/**
	 * Sends an action raised inside the app to the host listener. It is dropped when there is no
	 * listener or the listener has been collected.
	 */
	public void performActionFromApplication(int id, Object o) {
		if (listenerRef != null) {
			IYozoApplication.AppActionListener listener = listenerRef.get();
			if (listener != null) {
				listener.onAppActionPerformed(id, o);
			}
		}
	}

	/**
	 * Asks the host for a value by id. Returns null when there is no live listener, the same
	 * result as a listener that answers null.
	 */
	public Object requestValueFromApplication(int id) {
		if (listenerRef != null) {
			IYozoApplication.AppActionListener listener = listenerRef.get();
			if (listener != null) {
				return listener.onAppRequestValue(id);
			}
		}
		return null;
	}

	public void setUploadURL(String url) {
		app.setUploadURL(url);
	}

	@Override
	public void setContext(Activity ai) {
		// Each call replaces the static registration and creates a new MainApp. The stored context
		// is the one the app reports, not the Activity passed in.
		instanceReference = new WeakReference(this);
		app = new MainApp(ai);
		context = app.getContext();
	}

	@Override
	public View getMainApp() {
		return app;
	}

	@Override
	public Object getActionEvent(int id) {
        // Returns null instead of throwing once dispose has cleared app, and performActionEvent
        // likewise does nothing.
        if (app != null) {
            return app.getActionValue(id);
        }
		return null;
	}

	@Override
	public void performActionEvent(int id, Object o) {
        if (app != null) {
        	app.actionEvent(id, o);
        }
	}

	@Override
	public float getZoom() {
		return app.getZoom();
	}

	@Override
	public void setZoomValue(float f) {
		// The zoom goes through generic action 13, with the float boxed as a Float payload.
		app.actionEvent(13, f);
	}

	@Override
	public int getApplicationType() {
		return MainApp.getApplicationType();
	}

	public void setIsOA(boolean value) {
		app.setIsOA(value);
	}

	@Override
	public void openFile(IYozoApplication.OpenCallback callback, String filePath, String pwd, boolean isCopy,
			int clipboardSize, int is_newFile, String uploadURL, int applicationType, int fileType, boolean isOnly) {
		app.openFile(callback, filePath, pwd, isCopy, clipboardSize, is_newFile, uploadURL, applicationType, fileType, isOnly);
	}

	@Override
	public boolean isOpenFile() {
		// Reports false after dispose instead of throwing.
		return (app == null) ? false : app.isOpenFile();
	}

	@Override
	public void closeFile() {
		app.dispose();
	}

	@Override
	public void perDispose() {
		if (app != null) {
			app.perDispose();
		}
	}

	@Override
	public void setUserName(String userName) {
		SettingsAccessor.applyUserName(userName);
	}

	public String getDownloadFilePath() {
		return app.getDownloadFilePath();
	}

	@Override
	public int getActivePageNum() {
		// A page index of -1 passes through unchanged. For any application type other than 0, the
		// app's zero-based index becomes one-based: index 2 returns 3. Type 0 returns the index as
		// it is.
		int pageNum = app.getCurrentPageIndex();
		if(pageNum>-1){
            if (MainApp.getApplicationType() != 0)
                pageNum++;
		}
		return pageNum;
	}

	@Override
	public int getPageCount() {
		return app.getPageCount();
	}

	@Override
	public int goToPage(int pageIndex) {
		int pageNum;
		// Only application type 1 converts the one-based argument to zero-based: goToPage(3) asks
		// the app for index 2. Every other type passes the index through unchanged.
		if (MainApp.getApplicationType() == 1) {
			pageNum = app.goToPage(pageIndex - 1);
		} else {
			pageNum = app.goToPage(pageIndex);
		}
		return pageNum;
	}

	public String getFileName() {
		return app.getFName();
	}

	public String getTempFilePath() {
		return app.getTempFilePath();
	}

	public String getFilePath() {
		return app.getFilePath();
	}

	@Override
	public void scrollTo(int x, int y) {
		app.scrollTo(x, y);
	}

	@Override
	public int getScrollViewX() {
		return app.getScrollViewX();
	}

	@Override
	public int getScrollViewY() {
		return app.getScrollViewY();
	}

	@Override
	public void setViewFitPage(int viewFitPage) {
		app.setViewFitPage(viewFitPage);
	}

	@Override
	public void setViewMode(int viewMode) {
		// 0 is read-only, 1 is edit and 2 is sign mode. Any other value, for example 5, falls back
		// to read-only.
		if (viewMode == 0) {
			app.changeToReadOnlyMode();
		} else if (viewMode == 1) {
			app.changToEditMode();
		} else if (viewMode == 2) {
			app.changToSignMode();
		} else {
			app.changeToReadOnlyMode();
		}
	}

	@Override
	public int getViewMode() {
		// Unboxes the value of action 403, so a null result throws NullPointerException.
		return (Integer) app.getActionValue(403);
	}

	@Override
	public void setSaveListener(IYozoApplication.SaveCallback listener) {
		saveCallback = listener;
	}

	public void saveCallback(String filePath) {
		// Reports a finished save to the listener set by setSaveListener. Nothing happens when
		// none is set.
		if (saveCallback != null)
			saveCallback.saveCompleted(filePath);
	}

	@Override
	public void setPG_WPFitScreen() {
		app.setPG_WPFitScreen();
	}

	@Override
	public void startPlay() {
		app.PGPlay();
	}

	@Override
	public void endPlay() {
		app.endShow();
	}

	@Override
	public void setPGPlayRectangle(int attr, int page) {
		app.setPGPlayRectangle(attr, page);
	}

	@Override
	public boolean isPlay() {
		return app.isPlay();
	}

	@Override
	public void pgPlayNext() {
		app.gotoNextAni();
	}

	@Override
	public void pgPlayPrevious() {
		app.gotoPreviousAni();
	}

	
	@Override
	public void setHandWriteMode(int handWriteMode) {
		// Modes 2 and 4 issue different actions depending on whether a presentation is playing.
		// Mode 3 switches the shared pen to the eraser. Any other mode is ignored. This method
		// reaches the app through MainApp.getInstance(), not through the app field.
		switch (handWriteMode) {
		case 2:
			if (MainApp.getInstance().isPlay()) {
				MainApp.getInstance().actionEvent(413, null);

			} else
				MainApp.getInstance().actionEvent(373, null);
			break;
		case 4:
			if (MainApp.getInstance().isPlay()) {
				MainApp.getInstance().actionEvent(414, null);
			} else {
				MainApp.getInstance().actionEvent(336, null);
				MainApp.getInstance().actionEvent(295, null);
			}
			break;
			
		case 3:
			PenManager.getInstance().switchToEraser();
		}
	}
	
	@Override
	public void setHandwritePenColor(int c) {
		PenManager.getInstance().setColor(c);
	}
	
	@Override
	public void setHandwritePenType(int w) {
		// Sizes outside 0..20 are ignored, so 25 leaves the pen size unchanged.
		if (w >= 0 && w <= 20) {
			PenManager.getInstance().setSize(w);
		}
	}
	
	@Override
	public void cleanAllInkData() {
		
	}

	// wp -->start

	public boolean isEdit() {
		// Returns false when there is no active binder. Otherwise it reports whether the binder
		// needs saving.
		SheetContext binder = app.getActiveBinder();
		if (binder == null)
			return false;
		return binder.needsSave();
	}

	@Override
	public void undo() {
		// Undo and redo are actions 29 and 30, both with payload 0.
		app.actionEvent(29, 0);

	}

	@Override
	public void redo() {
		app.actionEvent(30, 0);

	}

	@Override
	public void setFontColor(int color) {
		app.actionEvent(52, Integer.valueOf(color));
	}

	@Override
	public void setFontBackColor(int color) {
		app.actionEvent(234, Integer.valueOf(color));
	}

	@Override
	public boolean isStrikethrough() {
		// Action 46 returns one attribute array shared by the getters that follow. Index 3 is
		// bold, 4 italic, 5 underline, 6 strikethrough, 7 the alignment code and 10 the line
		// spacing. When the array is null, these getters report false.
		Object[] attr = (Object[]) app.getActionValue(46);
		if (attr != null) {
			return (Boolean) attr[6];
		}
		return false;
	}

	@Override
	public boolean isUnderline() {
		Object[] attr = (Object[]) app.getActionValue(46);
		if (attr != null) {
			return (Boolean) attr[5];
		}
		return false;

	}

	@Override
	public boolean isItalic() {

		Object[] attr = (Object[]) app.getActionValue(46);
		if (attr != null) {
			return (Boolean) attr[4];
		}
		return false;
	}

	@Override
	public boolean isBold() {
		Object[] attr = (Object[]) app.getActionValue(46);
		if (attr != null) {
			return (Boolean) attr[3];
		}
		return false;
	}

	@Override
	public void setBold(boolean isBold) {
		app.actionEvent(47, isBold);

	}

	@Override
	public void setStrikethrough(boolean isStrikethrough) {
		app.actionEvent(50, isStrikethrough);

	}

	@Override
	public void setUnderline(boolean isUnderline) {
		app.actionEvent(51, isUnderline);

	}

	@Override
	public void setItalic(boolean isItalic) {
		app.actionEvent(48, isItalic);

	}

	@Override
	public void setFontSize(float currentSize) {
		app.actionEvent(113, Float.valueOf(currentSize));

	}

	@Override
	public void setParagraphLeft() {
		// Left, right and center are actions 40, 41 and 39, each with payload 1; the action id
		// alone chooses the alignment.
		app.actionEvent(40, Integer.valueOf(1));
	}

	@Override
	public void setParagraphRight() {
		app.actionEvent(41, Integer.valueOf(1));

	}

	@Override
	public void setParagraphCenter() {
		app.actionEvent(39, Integer.valueOf(1));

	}

	@Override
	public boolean isLeftAlignment() {
		// Alignment codes are 0 left, 1 center, 2 right and 3 distributed. A null array or a null
		// entry at index 7 makes all four checks return false.
		Object[] attr = (Object[]) app.getActionValue(46);
		if (attr != null && attr[7] != null) {
			return ((Integer) attr[7] == 0);
		}
		return false;
	}

	@Override
	public boolean isCenterAlignment() {
		Object[] attr = (Object[]) app.getActionValue(46);
		if (attr != null && attr[7] != null) {
			return (((Integer) attr[7]) == 1);
		}
		return false;
	}

	@Override
	public boolean isRightAlignment() {

		Object[] attr = (Object[]) app.getActionValue(46);
		if (attr != null && attr[7] != null) {
			return (((Integer) attr[7]) == 2);
		}
		return false;
	}

	@Override
	public boolean isDistributedAlignment() {
		Object[] attr = (Object[]) app.getActionValue(46);
		if (attr != null && attr[7] != null) {
			return (((Integer) attr[7]) == 3);
		}
		return false;
	}

	@Override
	public float getRowSpace() {
		Object[] attr = (Object[]) app.getActionValue(46);
		// Returns 1 when no attribute array is available.
		if (attr != null) {
			return (Float) attr[10];
		}
		return 1f;
	}

	@Override
	public void setRowSpace(float step) {
		app.actionEvent(66, step);

	}

	@Override
	public void quitRevise() {
		app.quitRevise();
	}

	@Override
	public void reviseAcceptOrRefuse(int type) {
		int actionId;
		// Types 0 to 3 map to actions 387, 388, 390 and 391. Any other type issues no action.
		if (type == 0) {
			actionId = 387;
		} else if (type == 1) {
			actionId = 388;
		} else if (type == 2) {
			actionId = 390;
		} else if (type == 3) {
			actionId = 391;
		} else {
			actionId = -1;
		}
		if (actionId != -1) {
			app.actionEvent(actionId, null);
		}
	}

	/**
	 * The insert-table dialog's size (TableDialogCtl, the frame's action 343): in a text document a
	 * table of row rows and col columns goes in at the caret, through the editor's own table
	 * insertion (DeleteAction.onCursorChange, as EditorControl's action 35 puts in its 4 x 5 table).
	 */
	public void insertTable(int row, int col) {
		if (getApplicationType() == 1) {
			WpEditView view = ((EditorControl) app.getIControl()).getEditorView();
			view.getActionManager().onCursorChange(view, new TableDefault(row, col, 0, 0.0F, null));
		}
	}

	public boolean needAlertSave() {
		return app.needAlertSave();

	}
	
	public boolean stopEdit() {
		return app.stopEdit();
	}

	public void setCDKey1(String cdkey1) {
		app.setCDKey1(cdkey1);
	}

	public void setCDKey2(String cdkey2) {
		app.setCDKey2(cdkey2);

	}

	@Override
	public boolean isFileChanged() {
		// Action 337 is issued first, so needAlertSave is read only after that action has run.
		performActionEvent(337, 0);
		return app.needAlertSave();
	}

	@Override
	public boolean isFinishLayout() {
		// Only application type 1 has a layout to check. It takes the container found by
		// ViewCache.findCaret with argument 10, casts it to BodyComponent and asks whether it is
		// finished. It returns false when nothing is found or the type differs.
		if (getApplicationType() == 1) {
			EditorControl control = (EditorControl) app.getIControl();
			LayoutContainer comp = ViewCache.findCaret(control.getEditorView().getDocument(), 10);
			if (comp != null)
				return ((BodyComponent) comp).isFinished();
		}
		return false;
	}

	public void setTitleIndex(int i) {
		app.setTitleIndex(i);
	}

	public int getTitleIndex() {
		if (app.getTitleIndex() == -1)
			return -1;
		else
			return app.getTitleIndex();
	}

	@Override
	public String getCurrentPageText() {
		return app.getCurrentPageText();
	}

	@Override
	public String getNextPageText() {
		return app.getNextPageText();
	}

	@Override
	public String getPageText(int pageNum) {
		return app.getPageText(pageNum);
	}

	public void preOnextRevision(int i) {
		app.preOnextRevision(i);
	}

	@Override
	public String getSelectText() {
		return (String) app.getActionValue(422);
	}

	@Override
	public void deleteTempFile() {
		app.deleteTempFile();
	}

	public int addPictureFromLocal(String path) {
		return -1;
	}

	@Override
	public boolean isFullOpenFile() {
		return app.isFullOpenFile();
	}

	@Override
	public boolean isTrackRevisions() {
		return app.isTrackRevisions();
	}

	public int getMsFileType() {
		return app.getMsFileType();
	}

	@Override
	public void enterRevise() {
		// Entering revision mode is the same as setReviseStatus(0).
		app.setReviseStatus(0);
	}

	@Override
	public void setReviseStatus(int value) {
		app.setReviseStatus(value);
	}

	@Override
	public void exit(int code) {
		// Ends the whole process with the given status, not just this document.
		System.exit(code);
	}

	@Override
	public int getTotalWidth() {
		return app.getTotalWidth();
	}

	@Override
	public int getTotalHeight() {
		return app.getTotalHeight();
	}

	@Override
	public Object getRevisionText() {
		return app.getActionValue(406);
	}

	public void setReviewAuthor(String author) {
		// Writes the same user-name setting as setUserName.
		SettingsAccessor.applyUserName(author);
	}

	public void setScrollFlag(boolean isScroll) {
		app.setScrollFlag(isScroll);
	}

	public boolean getTableEditFlag() {
		return app.getTableEditFlag();
	}

	@Override
	public void setHigLight(int highlightColor, int order, int doIt) {
		app.setHigLight(highlightColor, order, doIt);

	}
	
	public void setReview(boolean rebiew) {
	}

	/**
	 * A page break at the caret of a text document: the editor's break insertion
	 * (DeleteAction.insertBreak) with break type 0, the page break '\f' (MUtilities.getBreakChar);
	 * the text after it starts the next page.
	 */
	public void insertPage() {
		if (getApplicationType() == 1) {
			WpEditView view = ((EditorControl) app.getIControl()).getEditorView();
			view.getActionManager().insertBreak(view, 0);
		}
	}

	public void setReviewDisplayStatus(int a) {
	}

	public void showBookMarkDialog() {
	}

	public void gotoNextHandwritePage() {
	}

	public void gotoLastHandwritePage() {
	}

	public void gotoPreviousHandwritePage() {
	}

	public void setWpFitZoom_Width() {
	}

	public void setSplitControlFlag(boolean is_split_control) {
		// The flag is set on the app directly before action 373 runs; setHandWriteMode mode 2 uses
		// the same action when no presentation is playing.
		app.is_split_control = is_split_control;
		app.actionEvent(373, null);
	}

	public void setWpFitScreen(boolean IS) {
	}

	public void setDefaultPenColor(int a) {
	}

	public void setDefaultPenType(int a) {
	}

	@Override
	public int gotoNextPage() {
		return app.gotoNextPage();
	}

	@Override
	public int gotoPreviousPage() {
		return app.gotoPreviousPage();
	}

	@Override
	public int gotoNextPgPlaySlide() {
		return app.gotoNextPgPlaySlide();
	}

	@Override
	public int gotoPreviousPgPlaySlide() {
		return app.gotoPreviousPgPlaySlide();
	}
}
