/*
 * The base of the editor's modes, holding a single editor. attachHandlers installs a control
 * handler, tab manager, caret, highlighter, input attribute manager, mouse manager and input
 * connection on that editor. Each getter reuses what the editor already has, or else makes a
 * default. The control handler and tab manager live in the editor's function table under string
 * keys, so every mode on one editor shares a single instance. After repaint the mode has no
 * editor, and any method that reads it then throws NullPointerException.
 */
package emo.wp.action;

import android.view.inputmethod.BaseInputConnection;

import com.android.java.awt.Color;
import com.android.java.awt.Point;

import emo.hit.EditorView;
import emo.editor.selection.OverlayHost;
import emo.text.handler.EditorState;
import emo.text.handler.PaintHandler;
import emo.text.handler.ViewProvider;
import emo.text.handler.WpEditView;
import emo.text.style2.TextAttributes;
import emo.wp.funcs.wpshape.WPShapeView;

import java.util.Hashtable;

public abstract class WPEditorMode implements ViewProvider {
    private WpEditView editor;
    private boolean enabled = true;
    /**
     * Made by getTouchHandler on first use and released and cleared by dispose.
     */
    private TouchHandler touchHandler;

    public WPEditorMode(WpEditView editor) {
        this.editor = editor;
    }

    @Override
    public EditorView getPaintState(WpEditView host) {
        // Builds a new WPShapeView on each call, for the host passed in rather than the mode's own
        // editor.
        return new WPShapeView(host);
    }

    @Override
    public void setLocation(Point viewLocation) {
    }

    @Override
    public void repaint() {
        this.editor = null;
    }

    @Override
    public TextAttributes getDocument() {
        // Resets the editor's input attribute manager (the next caret move resolves again) and
        // returns the input attributes it holds.
        AttrResolver inputAttrs = this.editor.getInputAttrManager();
        inputAttrs.reset();
        return inputAttrs.getSelection();
    }

    /**
     * The mode becomes the editor's (setup: ViewProvider.reset, as WPEditModeManager calls it) or
     * stops being it (release: invalidate); a mode that sets up nothing leaves these as they are.
     */
    public void reset() {
    }

    public void invalidate() {
    }

    /**
     * The touch handler of the mode's editor, made on first use (as the modes that override this
     * do).
     */
    public TouchHandler getTouchHandler() {
        if (this.touchHandler == null) {
            this.touchHandler = new TouchHandler(this.editor);
        }
        return this.touchHandler;
    }

    /**
     * Releases the mode's touch handler.
     */
    public void dispose() {
        if (this.touchHandler != null) {
            this.touchHandler.release();
            this.touchHandler = null;
        }
    }

    public void attachHandlers() {
        // Each setter gets the editor's existing object when there is one, so calling this again
        // keeps the same handlers.
        this.editor.setControlHandler(this.getControlHandler());
        this.editor.setTabManager(this.getTabManager());
        this.editor.setCaret(this.getCaret());
        this.editor.setHighlighter(this.getHighlighter());
        this.editor.setInputAttrManager(this.getInputAttrManager());
        this.editor.setMouseManager(this.getMouseManager());
        this.editor.setInputConnection(this.getInputConnection());
    }

    public BaseInputConnection getInputConnection() {
        BaseInputConnection input = this.editor.getInput();
        // An existing input connection is kept; only an editor without one gets a new
        // TextInputConnection.
        return input == null ? new TextInputConnection(this.editor, true) : input;
    }

    public BaseMouseHandler getMouseManager() {
        BaseMouseHandler mouseManager = this.editor.getMouseManager();
        return mouseManager == null ? new BaseMouseHandler(this.editor) : mouseManager;
    }

    /**
     * An editor without a caret gets a new black WPCaret with int value 530. An existing caret is
     * returned without changing its color or value.
     */
    public EditorState getCaret() {
        EditorState caret = this.editor.getCaret();
        if (this.editor.getCaret() == null) {
            caret = new WPCaret(this.editor);
            caret.setColor(Color.black);
            caret.setIntValue(530);
        }
        return caret;
    }

    public PaintHandler getHighlighter() {
        PaintHandler highlighter = this.editor.getHighlighter();
        return highlighter == null ? new SelectionPainter(this.editor) : highlighter;
    }

    public AttrResolver getInputAttrManager() {
        AttrResolver inputAttrManager = this.editor.getInputAttrManager();
        return inputAttrManager == null ? new AttrResolver(this.editor) : inputAttrManager;
    }

    public void onReset() {
    }

    /**
     * The first call stores a new ShapeCaretHandler under "controlHandler", and later calls on the
     * same editor return that one. Any other type stored under the key makes the cast throw
     * ClassCastException.
     */
    public ShapeCaretHandler getControlHandler() {
        Hashtable functionTable = this.editor.getFuncTable();
        Object o = functionTable.get("controlHandler");
        ShapeCaretHandler ech;
        if (o == null) {
            ech = new ShapeCaretHandler();
            functionTable.put("controlHandler", ech);
        } else {
            ech = (ShapeCaretHandler)o;
        }

        return ech;
    }

    /**
     * Same scheme as getControlHandler, with an OverlayHost stored under "tabManager".
     */
    public OverlayHost getTabManager() {
        Hashtable functionTable = this.editor.getFuncTable();
        Object o = functionTable.get("tabManager");
        OverlayHost ctt;
        if (o == null) {
            ctt = new OverlayHost(this.editor);
            functionTable.put("tabManager", ctt);
        } else {
            ctt = (OverlayHost)o;
        }

        return ctt;
    }
}
