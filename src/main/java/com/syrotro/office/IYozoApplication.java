package com.syrotro.office;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

/**
 * The office component as an application embeds it (emo.main.YozoApplication): open, show, edit
 * and save a document, and the listeners it calls back.
 */
public interface IYozoApplication {

	/**
	 * Hears the actions the component performs and answers the values it asks for.
	 */
	interface AppActionListener {

		void onAppActionPerformed(int id, Object value);

		Object onAppRequestValue(int id);
	}

	/**
	 * Told when a file has been opened, with the open result, and of what the open document's view
	 * asks of the screen that holds it (the same calls AppFrameActivity takes as IAppActionInterface
	 * and IFrameAction; the example screen, which holds the view through this callback alone,
	 * answers them all).
	 */
	interface OpenCallback {

		void openCompleted(int result);

		void appViewCreated(int type);

		void calculateCompleted(RectF rect);

		void closeFile();

		void createBitmap(Bitmap bitmap);

		void onPGEndPlaying();

		void openDownloadFile(String filePath);

		void scrollView();
	}

	/**
	 * Told when a file has been saved, with its path.
	 */
	interface SaveCallback {

		void saveCompleted(String path);
	}

	void dispose();

	boolean getPlayFlag();

	void setContext(Activity ai);

	View getMainApp();

	Object getActionEvent(int id);

	void performActionEvent(int id, Object o);

	float getZoom();

	void setZoomValue(float f);

	int getApplicationType();

	void openFile(OpenCallback callback, String filePath, String pwd, boolean isCopy, int clipboardSize, int is_newFile, String uploadURL, int applicationType, int fileType, boolean isOnly);

	boolean isOpenFile();

	void closeFile();

	void perDispose();

	void setUserName(String userName);

	int getActivePageNum();

	int getPageCount();

	int goToPage(int pageIndex);

	void scrollTo(int x, int y);

	int getScrollViewX();

	int getScrollViewY();

	void setViewFitPage(int viewFitPage);

	void setViewMode(int viewMode);

	int getViewMode();

	void setSaveListener(SaveCallback listener);

	void setPG_WPFitScreen();

	void startPlay();

	void endPlay();

	void setPGPlayRectangle(int attr, int page);

	boolean isPlay();

	void pgPlayNext();

	void pgPlayPrevious();

	void setHandWriteMode(int handWriteMode);

	void setHandwritePenColor(int c);

	void setHandwritePenType(int w);

	void cleanAllInkData();

	void undo();

	void redo();

	void setFontColor(int color);

	void setFontBackColor(int color);

	boolean isStrikethrough();

	boolean isUnderline();

	boolean isItalic();

	boolean isBold();

	void setBold(boolean isBold);

	void setStrikethrough(boolean isStrikethrough);

	void setUnderline(boolean isUnderline);

	void setItalic(boolean isItalic);

	void setFontSize(float currentSize);

	void setParagraphLeft();

	void setParagraphRight();

	void setParagraphCenter();

	boolean isLeftAlignment();

	boolean isCenterAlignment();

	boolean isRightAlignment();

	boolean isDistributedAlignment();

	float getRowSpace();

	void setRowSpace(float step);

	void quitRevise();

	void reviseAcceptOrRefuse(int type);

	boolean isFileChanged();

	boolean isFinishLayout();

	String getCurrentPageText();

	String getNextPageText();

	String getPageText(int pageNum);

	String getSelectText();

	void deleteTempFile();

	boolean isFullOpenFile();

	boolean isTrackRevisions();

	void enterRevise();

	void setReviseStatus(int value);

	void exit(int code);

	int getTotalWidth();

	int getTotalHeight();

	Object getRevisionText();

	void setHigLight(int highlightColor, int order, int doIt);

	int gotoNextPage();

	int gotoPreviousPage();

	int gotoNextPgPlaySlide();

	int gotoPreviousPgPlaySlide();
}
