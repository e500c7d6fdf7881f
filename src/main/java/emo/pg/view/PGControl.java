package emo.pg.view;

import android.view.View;
import emo.main.IControl;
import emo.pg.data.PresentationModel;

/**
 * The controller of an open presentation, the third emo.main.IControl beside EditorControl (text)
 * and SheetController (workbooks): MainApp.getIControl() is cast to it while a presentation is
 * active. PresentationView.getManager creates it for its view and model.
 */
public class PGControl implements IControl {

    /** Set while a bulk slide operation runs; outline change events are then not handled. */
    private static boolean outlineEventSuspended;

    /** Set while the control is busy with a slide operation; OutlineView then skips its refresh. */
    private static boolean busy;

    private PresentationView view;
    private PresentationModel model;

    public PGControl(PresentationView view, PresentationModel model) {
        this.view = view;
        this.model = model;
    }

    public static boolean isOutlineEventSuspended() {
        return outlineEventSuspended;
    }

    public static void setOutlineEventSuspended(boolean suspended) {
        outlineEventSuspended = suspended;
    }

    public static boolean isBusy() {
        return busy;
    }

    public static void setBusy(boolean value) {
        busy = value;
    }

    /** The presentation this control edits. */
    public PresentationModel getModel() {
        return model;
    }

    /** The presentation view (null after dispose). */
    @Override
    public View getView() {
        return view;
    }

    /**
     * No frame action is mapped to a presentation operation here yet; the slide views handle their
     * own input.
     */
    @Override
    public void actionEvent(int actionID, Object value) {
    }

    /** No frame action value is answered for a presentation yet (null). */
    @Override
    public Object getActionValue(int actionID) {
        return null;
    }

    @Override
    public void dispose() {
        view = null;
        model = null;
    }

    /** Clears the object selection of the current slide; the control can always give up focus. */
    @Override
    public boolean unselect() {
        if (model != null && model.getListenerHost() != null) {
            model.getListenerHost().deSelectAll();
        }
        return true;
    }

    /** The view lays itself out; nothing to do here (as in SheetController). */
    @Override
    public void resizeView(int width, int height) {
    }

    @Override
    public void getSelectObjectType() {
    }
}
