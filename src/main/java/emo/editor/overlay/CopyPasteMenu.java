/*
 * Shows a floating cut/copy/delete popup next to a selected shape and sends each button click to
 * the editor that owns that shape. show stores the editor and shape, closes any open popup and
 * builds a new one. It then converts the shape's outline into a screen rectangle, picks a zoom
 * factor by app type and anchors the dialog to that rectangle. The singleton keeps controller and
 * selection from the latest show, so onClick acts on that shape and then closes the popup through
 * dismiss.
 */
package emo.editor.overlay;

import android.graphics.Rect;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.syrotro.office.base.R;
import com.syrotro.ui.cmcc.CopyPasteDialog;

import emo.hit.EditorView;
import app.text.warp.GeometryUtil;
import emo.hit.editor.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.main.MainTool;
import emo.pg.view.SlideView;
import emo.ss.view.SheetView;
import emo.text.handler.WpEditView;
import emo.wp.funcs.zoom.ZoomController;

import unnamed.Bounds;

public class CopyPasteMenu implements OnClickListener{
    /**
     * Created on the first getInstance call and shared afterwards, so controller and selection
     * belong to whichever show ran last.
     */
    private static CopyPasteMenu instance = null;
    CopyPasteDialog dialog;
    // 剪切 复制 删除 编辑
    View copyButton;
    View cutButton;
    View deleteButton;
    View editButton;
    private ObjectEditor controller;
    private ShapeObject selection;

    public static CopyPasteMenu getInstance(){
        if (instance == null) {
            instance = new CopyPasteMenu();
        }
        return instance;
    }

    private CopyPasteMenu(){}

    public void show(View touchPoint, ObjectEditor controller, ShapeObject selection) {

        this.controller = controller;
        this.selection = selection;

        // Any popup still open is closed before a new instance is requested, so the buttons added
        // below belong to this call's dialog.
        CopyPasteDialog.closeCopyPasteInstance();
        dialog = CopyPasteDialog.getCreateInstance(MainTool.getContext());
        cutButton = dialog.addButton(touchPoint.getResources().getString(R.string.a0000_cut), -1, 1);
        cutButton.setOnClickListener(this);
        // Cut and copy share this one flag, while delete is added without setEnabled and keeps its
        // default state.
        boolean canEdit = GeometryUtil.canCopy(selection);
        cutButton.setEnabled(canEdit);

        copyButton = dialog.addButton(touchPoint.getResources().getString(R.string.a0000_copy), -1, 2);
        copyButton.setOnClickListener(this);
        copyButton.setEnabled(canEdit);

        deleteButton = dialog.addButton(touchPoint.getResources().getString(R.string.a0000_delete), -1, 3);
        deleteButton.setOnClickListener(this);

        EditorView editorView = controller.getView();

        // Horizontal scale is the view scale and vertical scale is view scale divided by the
        // width/height ratio, offset by the view location. This gives bounds in the editor
        // component's own coordinates.
        Bounds shape = GeometryUtil.transform(selection.buildOutline(),
                editorView.getViewScale(),editorView.getViewScale() / editorView.getWHScale(),editorView.getViewLocation()).getBounds2D();

        Rect contentRect = new Rect();
        // The component's on-screen left/top are added to the shape bounds to turn them into
        // screen coordinates.
        editorView.getComponent().getGlobalVisibleRect(contentRect);
        int contentLeft = contentRect.left;
        int contentTop = contentRect.top;

        float zoom = 1;
        Rect selectionRect = new Rect();
        selectionRect.left = (int) shape.getX() + contentLeft;
        selectionRect.top = (int) shape.getY() + contentTop;
        selectionRect.right = (int) shape.getWidth() + selectionRect.left;
        selectionRect.bottom = (int) shape.getHeight() + selectionRect.top;

        // Type 1 casts the component to WpEditView, so that component must be of that class here.
        // Its scroll is subtracted, e.g. shape x 100 + contentLeft 20 - scrollX 50 gives left 70.
        if(editorView.getAppType() == 1) {

            WpEditView editView = (WpEditView) editorView.getComponent();
            selectionRect.left = selectionRect.left - editView.getScrollX();
            selectionRect.top = selectionRect.top - editView.getScrollY();
            selectionRect.right = selectionRect.right - editView.getScrollX();
            selectionRect.bottom = selectionRect.bottom - editView.getScrollY();
            zoom = ZoomController.getZoomFactor(editView);

        } else if(editorView.getAppType() == 0) {

            // Type 0 reads the zoom from the parent only when it is a SheetView; otherwise zoom
            // stays 1.
            ViewParent sheetView = editorView.getComponent().getParent();

            if(sheetView instanceof SheetView) {
                zoom = ((SheetView) sheetView).getZoom();
            }
        } else if (editorView.getAppType() == 2) {
            // Type 2 reads the zoom from the component itself when it is a SlideView.
            ViewGroup parent = editorView.getComponent();
            if (parent instanceof SlideView) {
                zoom = (float) ((SlideView) parent).getViewScale();
            }
        }

        editorView.getComponent();
        dialog.showbyRect(touchPoint, contentRect, selectionRect, zoom);

    }

    public void dismiss() {
        // Dropping the reference makes isShowing return false until show runs again.
        CopyPasteDialog.closeCopyPasteInstance();
        dialog = null;
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the buttons created in the latest show.
        if (v == copyButton) {
            controller.copy(selection);
            dismiss();
        } else if (v == cutButton) {
            controller.cut(selection);
            dismiss();
        } else if (v == deleteButton) {
            controller.delete(selection);
            dismiss();
        } else if (v == editButton) {
            if (MainApp.getInstance().getActiveMediator().getView() != null) {
                dismiss();
                MainApp.getInstance().getActiveMediator().getView().beginEdit();
            }
        }
    }

}
