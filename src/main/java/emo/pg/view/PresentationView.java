/*
 * Hosts one presentation as an Android LinearLayout: it builds or reloads the PresentationModel
 * kept on a sheet, wires the outline and note text panes to it, adds the normal slide view and
 * tracks which view index has focus. It listens to the model's page events to stop a running
 * projector, and startSlideShow plays slides either through an AnimaticPlayer in this view or
 * through PGPlayActivity. slideShow, copyPasteDialog and slideShowManager are static, so all
 * instances share them. The sheet constructor runs loadPresentation, which sets the mediator and
 * wires the panes; the model constructor only creates panes. releaseResources removes the
 * registrations and clears the model, panes and statics.
 */
package emo.pg.view;

import android.content.Intent;
import android.widget.LinearLayout;

import com.syrotro.ui.cmcc.CopyPasteDialog;

import emo.clipboard.ClipboardManager2;
import emo.hit.EditorView;
import emo.hit.editor.ObjectEditor;
import app.text.warp.ShapeRenderer;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.main.MainTool;
import emo.main.YozoApplication;
import emo.animatic.AnimaticPlayer;
import emo.animatic.PGPlayActivity;
import emo.animatic.SlideShowManager;
import emo.animatic.SlideShowView;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.event.SelectionEvent;
import emo.pg.event.SelectionListener;
import emo.pg.layout.AttributeTracker;
import emo.pg.layout.BulletPainter;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.OutlineEditListener;
import emo.pg.layout.PageModeController;
import emo.pg.layout.SlideDocTracker;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.layout2.GroupShape;
import emo.pg.layout2.SlideLayout;
import emo.pg.undo.DocumentUndoManager;
import emo.sheet.AuxSheet;
import emo.sheet.DocumentManager;
import emo.shell.ui.tab.SheetTabHelper;
import emo.text.handler.WpEditView;
import emo.text.style2.DocumentModel;
import emo.text.style2.UndoableEditor;
import emo.wp.action.EditOps;
import emo.wp.action.EditorControl;
import emo.wp.action.ShapeTextObject;
import emo.wp.action.ViewCache;
import emo.wp.funcs.zoom.ZoomController;
import emo.wp.funcs.zoom.ZoomValue;

import java.util.Timer;

import unnamed.BitmapCanvas;
import unnamed.CaretListener;

public final class PresentationView extends LinearLayout implements SelectionListener {
    /** 当前放映视图 */
    public static SlideShowView slideShow;
    /** 文本粘贴选择对话框 */
    public static CopyPasteDialog copyPasteDialog;
    /** 幻灯片管理器 */
    private static SlideShowManager slideShowManager;
    /** 固定的缩放比例 */
    private int fixedZoom = 66;
    /** 当前视图 */
    private int currentFocusView = 2;
    /** 上一个视图 */
    private int lastFocusView = 1;
    /** 默认视图 */
    private int normalviewHasFocus = 2;
    private int mode = 0;
    private int pageMargin = 32;
    /**
     * Stays -10 until setFocusIndex stores an index; getCaretIndex returns the value unchanged.
     */
    private int caretIndex = -10;
    private int caretIndexAlt = -10;
    /** 幻灯片列表视图是否更新 */
    private boolean updatedSorterView;
    /**
     * Read by startSlideShow for type 3: true plays inside this view through a new AnimaticPlayer,
     * false opens PGPlayActivity; every type 3 call clears it afterwards.
     */
    private boolean isShowSlideWithButton;
    private boolean masterPaste;
    /** 是否使用假文本框 */
    private boolean useFakeText = false;
    /**
     * Set by either constructor and cleared by releaseResources; most methods dereference it
     * without a null check, so it must be set when they run.
     */
    private PresentationModel presentation;
    /**
     * Built on the first getManager call; releaseResources clears it.
     */
    private PGControl manager;
    /** 放映管理 */
    private AnimaticPlayer projector;
    /** 备用放映管理 */
    private AnimaticPlayer previousProjector;
    /** 对象控制器 */
    private PageObjectController mediator;
    /** 大纲编辑视图 */
    private WpEditView outlinePane;
    /** 备注编辑视图 */
    private WpEditView notePane;
    private WpEditView sideDoc;
    /** 普通视图 */
    private PGSlideLayout normalView;
    /** 撤消恢复管理 */
    private DocumentUndoManager undoManager;
    private BitmapCanvas formulaHelper;
    /**
     * hasSlides reports whether this is set; releaseResources clears it.
     */
    private CaretListener ftFormulaActionListener;
    /** 大纲文本监听 */
    private OutlineEditListener presentationTracker;
    /** 计时器 */
    private Timer timer;
    private boolean ready = true;
    private boolean active = true;
    private boolean notePaneCreated = false;

    public PresentationView(PresentationModel model) {
        super(MainTool.getContext());
        this.presentation = model;
        if (this.outlinePane == null) {
            // initPanes wires listeners only to an outline pane it creates itself, so the pane
            // made here gets none of them.
            this.outlinePane = new WpEditView(model.getDocument5(), 8);
        }
        if (this.notePane == null && !SlideLayoutUtils.useClipAttrs) {
            this.useFakeText = false;
            this.notePane = EditOps.createTextPane(model.getSheet());
            ContentTypes.attachEditView(model, notePane);
        }
        // A model with no listener host receives a new PageObjectController; the mediator field
        // stays null with this constructor.
        if (model.getListenerHost() == null) {
            model.setPageObjectController(new PageObjectController(model));
        }
    }

    public PresentationView(Object sheet) {
        super(MainTool.getContext());
        // The clipboard is set up before the model is loaded.
        ClipboardManager2.init();
        loadPresentation((AuxSheet) sheet);
    }

    public static SlideShowManager getSlideShowManager() {
        // Built lazily; releaseResources drops an emptied manager, so a later call builds a fresh
        // one.
        if (PresentationView.slideShowManager == null) {
            PresentationView.slideShowManager = new SlideShowManager();
        }
        return PresentationView.slideShowManager;
    }

    public static void closeCopyPaste() {
        // Acts only on a dialog that is showing; the static reference is cleared before
        // CopyPasteDialog closes its instance.
        if (PresentationView.copyPasteDialog != null && PresentationView.copyPasteDialog.isShowing()) {
            PresentationView.copyPasteDialog = null;
            CopyPasteDialog.closeCopyPasteInstance();
        }
    }

    /**
     * 进入普通视图方法
     */
    private void initNormalView() {
        if (this.normalView == null) {
            this.normalView = new PGSlideLayout(getContext(), this);
            addView(this.normalView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            if (getOutlinePane() != null) {
                // The flag is fixed at false, so the tab helper is put in mode 1 whenever an
                // outline pane exists.
                boolean mHiddenOutlinePane = false;
                if (!mHiddenOutlinePane) {
                    SheetTabHelper.setMode(1);
                } else {
                    SheetTabHelper.setMode(0);
                }
            }
        }

    }

    /**
     * 初始化文档
     *
     * @param sheet - the given <code>AuxSheet</code> object
     */
    private void loadPresentation(AuxSheet sheet) {
        // The sheet may already hold a model; when it does not, a new one is built, bound to this
        // view and initialised before the shared steps below.
        this.presentation = (PresentationModel) sheet.getDoorsUnit(100, 0);
        // Captured after any reload and written back after initPanes, so pane setup does not
        // change the modified state; a newly built model ends up unmodified.
        boolean modified = false;
        if (this.presentation == null) {
            this.presentation = new PresentationModel(sheet);
            mediator = new PageObjectController(this.presentation);
            this.presentation.setPresentationView(this);
            this.presentation.init();
        } else {
            this.useFakeText = false;
            // 重新加载模型
            if (!this.presentation.isModePlay()) {
                this.presentation.reloadSheet(sheet);
                modified = this.presentation.isModified();
                mediator = new PageObjectController(this.presentation);
                // With the createFirstSlide option and no slides, each shape in the first
                // getMasterCount pages whose object type is not 1, 2, 3 or 10 is locked. Then one
                // SlideLayout is inserted at 0, with its cells filled from page 0's parent if it
                // has one, else from page 0.
                if (sheet.getParent().getOptions().createFirstSlide) {
                    this.presentation.getPage(0);
                    if (this.presentation.getPageCountValue() == 0) {
                        int len1 = this.presentation.getMasterCount();
                        for (int k = 0; k < len1; k++) {
                            GroupShape group = this.presentation.getPage(k);
                            int len2 = group.getCellCount();
                            for (int l = 0; l < len2; l++) {
                                ShapeObject obj = group.getElement(l);
                                int type = obj.getObjectType();
                                if (type != 3 && type != 10 && type != 1 && type != 2) {
                                    obj.setLocked(true);
                                }
                            }
                        }
                        SlideLayout slideLayout = new SlideLayout();
                        this.presentation.addPage(0, slideLayout);
                        GroupShape group = this.presentation.getPage(0);
                        slideLayout.setSourceSlide(group.getParent() != null ? group.getParent() : group);
                        slideLayout.populateCells(0, 0, true);
                    }
                }
            } else {
                // In play mode the model's existing listener host becomes the mediator instead of
                // a new controller.
                mediator = this.presentation.getListenerHost();
                // the slide order is read again from the loaded sheet (the other branch reloads the
                // whole sheet with reloadSheet)
                this.presentation.reloadPageOrder();
            }
        }
        PresentationUtil.resetFontCache(this.presentation);
        this.presentation.setPresentationView(this);
        // Registers for the events handled by onSelectionChanged; releaseResources removes this
        // registration.
        this.presentation.addPageListener(this);
        initPanes();
        this.presentation.setModified(modified);
        this.presentation.getSheet().mSMustSave(modified);
        MainApp.getInstance().hasSlide(this.presentation.getPageCountValue() > 0);
    }

    /**
     * closes the current <code>AnimaticPlayer</code> if it is active
     *
     * @param force - the given <code>boolean</code> value
     */
    private void closeProjector(boolean force) {
        // Acts only on an active projector; without force it stops it only when its current index
        // is 1. Every call in this class passes true.
        if (!(projector == null || !projector.isActive())) {
            if (force || projector.getCurrentIndex() == 1) {
                projector.stop();
                projector = null;
            }
        }
    }

    public void onCreateViews() {
    }

    public void showView(int viewIndex) {
        // clearAll is always false on this path.
        switchView(viewIndex, false);
    }

    /**
     * @param viewIndex viewIndex
     * @param clearAll  clearAll flag
     */
    public void switchView(int viewIndex, boolean clearAll) {

    }

    public void onViewChanged(int i) {

    }

    @Override
    public void onSelectionChanged(SelectionEvent event) {
        // Index 124 refreshes the outline pane; 120 and 101 stop the projector; 104 and 109 stop
        // it and, once no slides remain, restore focus (when focus view 3 is active) and reset
        // focus; other indexes do nothing.
        int type = event.getIndex();
        if (type == 124) {
            if (this.getOutlinePane() != null) {
                this.getOutlinePane().refreshView();
            }
        } else {
            if (type != 120) {
                if (type == 104 || type == 109) {
                    closeProjector(true);
                    if (this.presentation.getPageCountValue() == 0) {
                        if (this.getCurrentFocusView() == 3) {
                            this.mediator.restoreFocus();
                            this.restoreEditorFocus();
                        }
                        this.onFocusReset();
                    }

                    return;
                }

                if (type == 101) {
                    this.closeProjector(true);
                }
                return;
            }

            this.closeProjector(true);
        }
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onStop() {

    }

    public void onFocusReset() {
    }

    /**
     * starts a slide show
     */
    public void startSlideShow(int type) {
        // Any open paste dialog is closed first; with no slides nothing else happens.
        PresentationView.closeCopyPaste();
        if (this.presentation.getPageCountValue() != 0) {
            // Each slide's pictures drop their cached images (and GIF players) before the show, so
            // the show draws them afresh at its own scale (Table.refreshImages, Picture.slim).
            for (int i = 0; i < this.presentation.getPageCountValue(); ++i) {
                this.presentation.getPageAt(i).refreshImages();
            }

            EditorView editor = this.mediator.getView();
            // Types 4, 5 and 6 keep the current edit; every other type stops it.
            if (type != 4 && type != 5 && type != 6) {
                if (editor != null) {
                    editor.stopEdit();
                }
            }

            if (type != 4 && type != 6) {
                // Edit mode 3 is an embedded table (EmbedTable content, EditView.beginEdit) being
                // edited in place: that edit ends (ObjectEditor.stopAll: the view's stopEdit).
                if (this.mediator.getView() != null && this.mediator.getView().getEditMode() == 3) {
                    this.mediator.stopAll();
                }
            }

            ShapeObject[] selectedObjects = this.mediator.getSelectedObjects();
            if (selectedObjects != null) {
                for (int j = 0; j < selectedObjects.length; ++j) {
                    // Selected shapes in state 0 that are still selectable are made unselectable
                    // before the show.
                    if (selectedObjects[j].getState() == 0 && selectedObjects[j].isSelectable()) {
                        selectedObjects[j].setSelectable(false);
                    }
                }
            }

            String name = null;
            // The show name joins the active document name and the sheet name with "-"; a
            // NullPointerException while building it ends the call without any show.
            try {
                name = DocumentManager.getActiveName() + "-" + this.presentation.getSheet().getName();
            } catch (NullPointerException e) {
                return;
            }
            int showIndex = -1;
            // For types up to 3 an open show whose file name equals this name, ignoring case, is
            // reused; the loop does not break, so the last match wins.
            if (type <= 3) {
                int count = PresentationView.getSlideShowManager().getCount();
                if (count != 0) {
                    for (int num = 0; num <= PresentationView.slideShowManager.getCount() - 1; ++num) {
                        String fileName = PresentationView.slideShowManager.getFileName(num);
                        if (name.equalsIgnoreCase(fileName)) {
                            showIndex = num;
                        }
                    }
                }
            }

            if (showIndex != -1) {
                PresentationView.slideShow = PresentationView.getSlideShowManager().getShow(showIndex);
                PresentationView.slideShow.requestFocus();
            } else {
                // The old projector is refreshed when prepared or at index 0, then kept as
                // previousProjector, so setProjector(null) can fall back to it.
                if (this.projector != null) {
                    if (this.projector.isPrepared() || this.projector.getCurrentIndex() == 0) {
                        this.projector.refresh(false);
                    }
                }
                this.previousProjector = this.projector;
                this.projector = null;
                if (type != 4 && type != 6 && editor != null) {
                    // The mediator's view must be an AbstractSlideView here; its edit is finished
                    // except for types 4 and 6.
                    AbstractSlideView slideView = (AbstractSlideView) editor;
                    slideView.finishEdit();
                }
                // Only type 3 starts anything in this branch.
                if (type == 3) {
                    if (this.getIsShowSlideWithButton()) {
                        this.projector = new AnimaticPlayer(this.presentation, 0);
                        SlideShowView view = (SlideShowView) this.projector.getView3();
                        PresentationView.slideShow = view;
                        int currentView = this.getCurrentFocusView();
                        // Focus views 5 to 8 and above 9 clear the flag and keep the player's
                        // default start slide, but the show still starts; views up to 4 and view 9
                        // start at the current slide and rewind first.
                        if ((currentView > 2 && currentView != 4 && currentView != 9 && currentView != 3)) {
                            this.setIsShowSlideWithButton(false);
                        } else {
                            PresentationView.slideShow.setStartSlide(this.presentation.getCurrentIndex());
                            this.projector.requestRewind();
                        }

                        PresentationView.slideShow.setSlideShowFileName(name);
                        this.projector.start();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this.getContext(), PGPlayActivity.class);
                        MainApp.getActivity().startActivity(intent);
                    }
                }
            }

            if (type == 3) {
                if (this.getIsShowSlideWithButton()) {
                    this.setIsShowSlideWithButton(false);
                }
            }
        }
    }

    public void handleViewSwitch(int viewIndex, boolean modify) {
    }

    public void onSecondaryView(int viewIndex) {
    }

    public void onTextView() {

    }

    public void onTableView() {

    }

    public void onAuxView() {

    }

    /**
     * Needs a mediator with a view. Passes null to setCurrentIndexes, gives focus back to the
     * active editor and marks view 2 as focused, which posts application action 358 when the focus
     * view changes.
     */
    public void restoreEditorFocus() {
        this.presentation.setCurrentIndexes((int[]) null);
        if (this.mediator.getView().isEditing()) {
            this.mediator.getView().getEditor().requestFocus();
        }
        this.setNormalviewHasFocus(2);
        this.presentation.getPageCountValue();
        this.presentation.getCurrentIndex();
        this.setCurrentFocusView(2);
    }

    /**
     * restores the focus for the current focus view
     */
    public void restoreCurrentView() {
        switch (this.currentFocusView) {
            case 0:
                this.onResume();
                break;
            case 1:
                this.onPause();
                break;
            case 2:
                // The mediator's focus is restored only while no slide show is set; the editor is
                // refocused in any case.
                if (PresentationView.slideShow == null) {
                    this.mediator.restoreFocus();
                }
                this.restoreEditorFocus();
                this.onFocusReset();
                break;
            case 3:
                this.onTextView();
                break;
            case 4:
                // The focus view is already 4 here, so setCurrentFocusView posts nothing.
                this.setCurrentFocusView(4);
                this.onTableView();
                break;
            case 5:
            case 7:
            case 8:
                this.onSecondaryView(this.currentFocusView);
                break;
            case 6:
                this.onStop();
                break;
            case 9:
                this.onAuxView();
                break;
            default:
                break;
        }
    }

    public void releaseResources() {
        // Order matters: shows and the projector stop first, and the panes leave undo managers
        // reached through presentation while it is still set. The model's references to this view
        // are cleared before the field itself.
        if (PresentationView.slideShowManager != null) {
            if (PresentationView.slideShowManager.getCount() != 0) {
                int recoveryIndex = -1;
                // The show this projector is playing is found in the shared manager, unlocked and
                // cleared, and the static slideShow is reset.
                if (this.projector != null && this.projector.getCurrentShow() != null) {
                    for (int shapeId = 0; shapeId <= PresentationView.slideShowManager.getCount() - 1; ++shapeId) {
                        SlideShowView show = PresentationView.slideShowManager.getShow(shapeId);
                        if (show != null && show.equals(this.projector.getCurrentShow())) {
                            recoveryIndex = shapeId;
                            break;
                        }
                    }
                }
                if (recoveryIndex != -1) {
                    PresentationView.slideShow = PresentationView.slideShowManager.getShow(recoveryIndex);
                    PresentationView.slideShow.resetLock();
                    PresentationView.slideShow.clear();
                    PresentationView.slideShow = null;
                }
            }
            // An emptied manager is dropped, so getSlideShowManager builds a new one next time.
            if (PresentationView.slideShowManager.getCount() == 0) {
                PresentationView.slideShowManager = null;
            }
        }

        if (this.projector != null) {
            this.projector.stop();
        }
        this.projector = null;

        if (this.outlinePane != null) {
            if (this.outlinePane.getDocument() != null) {
                // The outline pane leaves the undo manager of the model's view pane, both on its
                // document and on itself, and is dropped from the view cache before disposal.
                this.outlinePane.getDocument().removeUndoListener(this.presentation.getViewPane().getUndoManager());
            }
            EditOps.onViewReset(this.outlinePane);
            ViewCache.removeView(this.outlinePane);
            this.outlinePane.removeUndoListener(this.presentation.getViewPane().getUndoManager());
            this.outlinePane.dispose();
            this.outlinePane = null;
        }
        if (this.notePane != null) {
            this.notePane.removeUndoListener(this.getUndoManager());
            this.notePane.getDocument().removeUndoListener(this.getUndoManager());
            this.notePane.dispose();
            this.notePane = null;
        }
        if (this.normalView != null) {
            this.normalView.release();
            this.normalView = null;
        }
        if (this.presentation != null) {
            if (this.undoManager != null) {
                this.undoManager.clearQueue(true);
                this.undoManager.detachListeners();
                this.undoManager = null;
            }
            this.presentation.removePageListener(this);
            this.presentation.setPresentationView((PresentationView) null);
            this.presentation.setDocument((DocumentModel) null);
            this.presentation.setBulletPainter((BulletPainter) null);
            // Editors 10 and 14 are the sheet editors initPanes hooked the outline tracker into.
            ShapeTextObject.removeCached(this.presentation.getSheet(), 10);
            ShapeTextObject.removeCached(this.presentation.getSheet(), 14);
            this.sideDoc = null;
            // the document cached for the closed presentation's sheet is dropped (ViewCache keeps
            // one per sheet, registerDocument), as the cached text objects above are
            ViewCache.removeDocument(this.presentation.getSheet());
            this.presentation.clearListeners();
            this.presentation = null;
        }
        // The mediator is disposed only after the model is detached from this view.
        if (this.mediator != null) {
            this.mediator.dispose();
            this.mediator = null;
        }
        this.presentation = null;
        PresentationUtil.releaseView(this);
        ShapeRenderer.release();
        this.formulaHelper = null;
        this.ftFormulaActionListener = null;
        this.manager = null;
        // The pooled selection events of the object views (emo.hit's event pool).
        emo.hit.SelectionEvent.clearPool();
        if (this.timer != null) {
            this.timer = null;
        }
        // The static dialog reference is shared, so this clears it for every instance.
        PresentationView.copyPasteDialog = null;
        EditorControl.disposeAll();
    }

    public int getCaretIndex() {
        return caretIndex;
    }

    /** The index getCaretIndex gives (a touch on an empty slide view sets slide 0). */
    public void setFocusIndex(int index) {
        this.caretIndex = index;
    }

    public boolean isEditingOutline() {
        return (false);
    }

    public void setUpdatedSorterView(boolean updatedSorterView) {
        this.updatedSorterView = updatedSorterView;
    }

    public int getCurrentFocusView() {
        return (this.currentFocusView);
    }

    public boolean hasSlides() {
        return (this.ftFormulaActionListener != null);
    }

    /**
     * Creates the outline pane if it does not exist yet (as the model constructor does; initPanes
     * wires its listeners): the outline view (OutlineView) shows its document.
     */
    public void prepareOutline() {
        if (this.outlinePane == null) {
            this.outlinePane = new WpEditView(this.presentation.getDocument5(), 8);
        }
    }

    /**
     * Creates the note pane if it does not exist yet.
     */
    public void ensureNotePane() {
        // Nothing is created while SlideLayoutUtils.useClipAttrs is set, so getNotePane can then
        // return null.
        if (this.notePane == null && !SlideLayoutUtils.useClipAttrs) {
            this.useFakeText = false;
            AuxSheet sheet = this.presentation.getSheet();
            // The sheet's two save flags are read before the pane is built and written back
            // afterwards, so building it leaves the save state as it was.
            boolean mustSave = sheet.isMustSave();
            boolean mSMustSave = sheet.isMSMustSave();
            this.notePane = EditOps.createTextPane(sheet);
            this.notePane.addUndoListener2((UndoableEditor) this.undoManager);
            if (this.presentationTracker != null) {
            }
            ContentTypes.attachEditView(this.presentation, this.notePane);
            sheet.mustSave(mustSave);
            sheet.mSMustSave(mSMustSave);

        }

    }

    /**
     * returns the current using text object value
     */
    public boolean isUseFakeText() {
        return (this.useFakeText);
    }

    public int getCurrentZoomValue() {
        int result = 0;
        // Each focus view reads its value from a different model getter. Views 2 and 5 give 100
        // when the grid is shown, views 7 to 9 give 100 when the border is visible, view 4 gives
        // fixedZoom (66), and unknown views give 100.
        switch (this.currentFocusView) {
            case 0: {
                result = this.presentation.getPageOffset();
                break;
            }
            case 1: {
                result = this.presentation.getMarginTop();
                break;
            }
            case 2: {
                if (!this.presentation.isShowGrid()) {
                    result = this.presentation.getMarginEnd();
                } else {
                    result = 100;
                }
                break;
            }
            case 5: {
                if (!this.presentation.isShowGrid()) {
                    result = this.presentation.getMarginEnd();
                } else {
                    result = 100;
                }
                break;
            }
            case 6: {
                result = this.presentation.getPageOffset();
                break;
            }
            case 7:
            case 8:
            case 9: {
                if (!this.presentation.isVisibleBorder()) {
                    result = this.presentation.getOutlineLevel();
                } else {
                    result = 100;
                }
                break;
            }
            case 3: {
                result = this.presentation.getGridSpacing();
                break;
            }
            case 4: {
                result = this.fixedZoom;
                break;
            }
            default: {
                result = 100;
                break;
            }
        }
        return result;
    }

    public CaretListener getFTFormulaActionListener() {
        return (this.ftFormulaActionListener);
    }

    public boolean getIsShowSlideWithButton() {
        return (this.isShowSlideWithButton);
    }

    public PGControl getManager() {
        if (this.manager == null) {
            this.manager = new PGControl(this, this.presentation);
        }
        return this.manager;
    }

    public ObjectEditor getMediator() {
        return this.mediator;
    }

    public PGSlideLayout getNormalView() {
        return this.normalView;
    }

    public WpEditView getNotePane() {
        // The pane is built on demand first.
        ensureNotePane();
        return this.notePane;
    }

    public WpEditView getOutlinePane() {
        return this.outlinePane;
    }

    public PresentationModel getPresentation() {
        return this.presentation;
    }

    public AnimaticPlayer getProjector() {
        return this.projector;
    }

    public SlideShowView getSlideShow() {
        return PresentationView.slideShow;
    }

    public void setCurrentView(int viewIndex) {
        // Nothing happens when viewIndex equals the model's ruler value; 9 runs onCreateViews,
        // other indexes of 5 or more go to handleViewSwitch, and lower ones to showView.
        if (viewIndex != this.presentation.getRuler()) {
            if (viewIndex >= 5) {
                if (viewIndex == 9) {
                    this.onCreateViews();
                } else {
                    this.handleViewSwitch(viewIndex, false);
                }
            } else {
                this.showView(viewIndex);
            }
        }
    }

    public void setValueForToolbarZoom(int value) {
    }

    public LinearLayout getPGOutlineView() {
        return this.normalView.getPGOutlineView();
    }

    public DocumentUndoManager getUndoManager() {
        // Built lazily; releaseResources clears its queue, detaches its listeners and drops it.
        if (this.undoManager == null) {
            this.undoManager = new DocumentUndoManager(this.presentation);
        }
        return this.undoManager;
    }

    /**
     * @param focus focus flag
     */
    public void setNormalviewHasFocus(int focus) {
        this.normalviewHasFocus = focus;
    }

    public void setCurrentFocusView(int currentFocusView) {
        // Posts application action 358 with {4, -1, null} only on an actual change.
        if (currentFocusView != this.currentFocusView) {
            this.currentFocusView = currentFocusView;
            YozoApplication.getInstance().performActionFromApplication(358,
                    new Object[]{4, -1, null});
        }

    }

    public void setCurrentFocusView1(int newView) {
        this.updateFocus(newView, false);
    }

    public void updateFocus(int view, boolean force) {
        // For a new or forced view of at most 3, the current view is saved in lastFocusView;
        // currentFocusView itself is not changed here. Requesting the same view 2 unforced with no
        // slides resets focus.
        if (currentFocusView != view || force) {
            if (view <= 3) {
                lastFocusView = currentFocusView;
            }
        } else {
            if (currentFocusView == 2) {
                if (presentation.getPageCountValue() <= 0) {
                    onFocusReset();
                }
            }
        }
    }

    public void setIsShowSlideWithButton(boolean isShowSlideWithButton) {
        this.isShowSlideWithButton = isShowSlideWithButton;
    }

    public void setMasterPaste(boolean masterPaste) {
        this.masterPaste = masterPaste;
    }

    public void setProjector(AnimaticPlayer projector) {
        // Setting a player while one is set moves the old one to previousProjector. Passing null
        // falls back to a stored previousProjector and clears it. Example: projector A, previous
        // B, setProjector(null) leaves projector B and previous null.
        if (!(this.projector == null || projector == null)) {
            this.previousProjector = this.projector;
            this.projector = null;
        }

        this.projector = projector;
        if (this.previousProjector != null) {
            if (this.projector == null) {
                this.projector = this.previousProjector;
                this.previousProjector = null;
            }
        }
    }

    public void setUseFakeText(boolean useFakeText) {
        this.useFakeText = useFakeText;
    }

    @Override
    public void postInvalidate() {
        // The normal view is invalidated together with this layout.
        if (normalView != null) {
            normalView.postInvalidate();
        }
        super.postInvalidate();
    }

    private void initPanes() {
        // Listeners are wired only when the outline pane is created here; an existing pane is left
        // as it is.
        if (this.outlinePane == null) {
            this.outlinePane = new WpEditView(this.presentation.getDocument5(), 8);
            DocumentModel doc = this.presentation.getDocument5();
            // One OutlineEditListener serves as page listener, as caret listener of the outline
            // pane and of sheet editors 10 and 14, as doc tracker of kind 1 and as document
            // listener.
            this.presentationTracker = new OutlineEditListener(doc);
            this.presentation.addPageListener(this.presentationTracker);
            this.outlinePane.addCaretListener(this.presentationTracker);
            doc.addDocTracker(this.presentationTracker, (byte) 1);
            doc.addDocTracker(new SlideDocTracker(doc), (byte) 18);
            doc.addDocumentListener(this.presentationTracker);
            WpEditView view2 = ShapeTextObject.getEditor2(this.presentation.getSheet(), 10);
            // The outline document and the document of sheet editor 10 are registered with each
            // other through loginSynch in both directions.
            doc.loginSynch(view2.getDocument());
            view2.getDocument().loginSynch(doc);
            view2.addCaretListener(this.presentationTracker);
            WpEditView sheetEditView = ShapeTextObject.getEditor2(this.presentation.getSheet(), 14);

            sheetEditView.addCaretListener(this.presentationTracker);
            sheetEditView.getDocument().addDocTracker(new AttributeTracker(sheetEditView.getDocument(), 0), (byte) 1);
            this.outlinePane.setViewState(new PageModeController(this.outlinePane, 8));
            this.outlinePane.addUndoListener2((UndoableEditor) this.getUndoManager());
            // getMarginTop serves as the outline zoom percent, the same value getCurrentZoomValue
            // gives for focus view 1. It is applied only when it differs from the pane zoom times
            // 100. Example: 75 against a zoom of 1.0 (100) sets 75 percent.
            if (this.presentation.getMarginTop() != (int) (this.outlinePane.getZoom() * 100.0f)) {
                ZoomValue zoomValue = new ZoomValue();
                zoomValue.setPercent((short) this.presentation.getMarginTop());
                ZoomController.setZoomForCurrentView(this.outlinePane, zoomValue, false);
            }
        }
        this.presentation.getRuler();
        // The field is written directly, so unlike setCurrentFocusView no application action is
        // posted; the ruler is then set to 0 and the normal view added.
        this.currentFocusView = 2;
        this.presentation.setRuler(0);
        this.initNormalView();
    }
}
