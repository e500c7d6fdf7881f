/*
 * Wires a Document2 to its layout, dispatcher, marker, binding and helpers. The constructor
 * creates Defaults, Holder and Poller and stores the model, then init attaches a lazily made
 * Layout2 and builds the remaining parts, each handed this Editor. The order matters because those
 * constructors read fields that must already be set.
 */
package emo.n.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.android.java.awt.Point;

import emo.n.c.control.Holder;
import emo.n.c.control.Poller;
import emo.n.c.spacing.Defaults;
import emo.n.c.undo.NoUndoManager;
import emo.n.model.Document2;
import emo.sheet.SheetContext;

public class Editor {
	
	private static Point DEFAULT_OFFSET = new Point(16, 16);
	private Context context;

	private Layout2 layout;
	private Defaults defaults;
	private Document2 model;
	private Holder holder;
	private Marker marker;
	private Dispatcher dispatcher;
	private Binding binding;
	private Poller poller = null;
	private boolean ready = false;

	private int scale = 1;
	
	private SheetContext info;
	
	public Editor(Context context, Document2 model) {
		this.context = context;
		defaults = new Defaults(this);
		// holder is assigned before init because Dispatcher's constructor reads it via getHolder.
		holder = new Holder(this);
		poller = new Poller(this);
		this.model = model;
		init();
	}
	
	private void init() {
		// The layout goes first, so pointAt, drawBitmap and getLineCount find an attached
		// renderer.
		this.getLayout().attach(this); //初始化layout
		dispatcher = new Dispatcher(this);
		marker = new Marker();
		binding = new Binding(this);
		new NoUndoManager(1, 100);
		// State 1 is set last, once every part exists.
		dispatcher.setState((byte) 1);
	}
	
	public PointF pointAt(int index) {
		return layout.pointAt(index);
	}

	public Document2 getModel() {
		return model;
	}

	public void drawBitmap(Bitmap b, int idx) {
		layout.getGlyphLayout().drawPart(b, idx);
	}

	public Layout2 getLayout() {
		// Lazily creates an unattached Layout2; init attaches it.
		if (layout == null) {
			layout = new Layout2();
		}
		return layout;
	}

	public int getLineCount() {
		return getLayout().getGlyphLayout().getPartCount();
	}
	
	public Holder getHolder() {
		return holder;
	}

	public SheetContext getInfo() {
		return info;
	}
}
