/*
 * Displays one presentation slide as an editable Android view: it sizes itself from the slide's
 * view rectangle plus any objects lying outside it, places the slide inside that area, paints
 * objects, placeholder outlines and animation paths, and turns presentation and selection events
 * into invalidation or repaint. Sizing runs from onSizeChanged into setSlideSize, and
 * getPreferredSize goes through getSingleSlideSize to computeSlideDimension, which merges object
 * bounds with the overflow helpers. getViewLocation caches the slide origin in viewPoint and
 * recomputes it only after setRecalcLocation(true), which refreshLocation and setSlideSize both
 * request. The static paintWithUndo writes field text such as the footer, date and slide number
 * into a shape, draws it, then undoes that edit and restores the document's save flags. Subclasses
 * supply the auto-fit scale.
 */
package emo.pg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.android.java.awt.Color;
import com.android.java.awt.Dimension;
import com.android.java.awt.Font;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;
import com.syrotro.office.base.R;

import emo.ebeans.Theme;
import emo.hit.EditView;
import emo.hit.ObjectContainer;
import emo.hit.SelectionEvent;
import emo.hit.ShapeTouchHandler;
import emo.i.effects.ShapeFillKit;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeObject;
import app.text.warp.EdgeRenderer;
import app.text.warp.GeometryUtil;
import emo.hit.editor.ObjectEditor;
import emo.image.ImageLib;
import emo.main.MainApp;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.event.ModelListener;
import emo.pg.event.PresentationEvent;
import emo.pg.event.SelectionListener;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.LayoutUpdater;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.layout2.ConnectorShape;
import emo.pg.layout2.ImageShape;
import emo.pg.layout2.ShapeBase;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.Table;
import emo.sheet.DocumentManager;
import emo.sheet.undo.CompoundEdit;
import emo.ss.model.ShareObject;
import emo.text.font.DecoratedGraphics;
import emo.text.font.TextFontCache;
import emo.text.handler.WpEditView;
import emo.text.style2.CompoundUndoManager;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.unit.UnitUtil;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;

import unnamed.Bounds;
import unnamed.Graphics2D;
import unnamed.Paint2;
import unnamed.Point2D;
import unnamed.Shape2;
import unnamed.Stroke;
import unnamed.StrokeStyle;

public abstract class AbstractSlideView extends EditView implements SelectionListener, ModelListener {
	/**
	 * Width 1.5 with a 2-on, 2-off dash; paintObject draws it in white over a dark gray solid
	 * line, so placeholder outlines show as alternating dark and white dashes.
	 */
	public static StrokeStyle highlightStroke = new StrokeStyle(1.5F, 0, 0, 10.0F, new float[] { 2.0F, 2.0F }, 0.0F);
	static StrokeStyle thinDashedStroke = new StrokeStyle(1.0F, 0, 0, 10.0F, new float[] { 2.0F, 2.0F }, 0.0F);
	/**
	 * Created lazily by paintWithUndo only when the model has no view pane; it is static and so
	 * shared by every view, and paintWithUndo is synchronized on the class, which serializes its
	 * use there.
	 */
	private static CompoundUndoManager sharedUndoManager;
	/**
	 * Default solid stroke for the dark gray under-layer of placeholder outlines in paintObject.
	 */
	public static final StrokeStyle outlineStroke = new StrokeStyle();

	/**
	 * Holds the viewPoint value from before the last recalculation in getViewLocation;
	 * refreshLocation compares the new location with it to decide whether the slide moved.
	 */
	protected Point slideLocation;
	/**
	 * Reused by getBaseLocation, so every caller gets the same mutable Point and its value changes
	 * on the next call.
	 */
	Point tempLocation = new Point();
	/**
	 * While true, the next non-preview getViewLocation call recomputes viewPoint from
	 * getOutSlideSize and then clears this flag.
	 */
	boolean recalcLocation = true;
	String fontName = Theme.fontFallbackChain[0];
	Font largeFont = TextFontCache.getFontWithSize(fontName, 0, (int) (12000.0F / UnitUtil.pixelScale));
	Font smallFont = new Font(fontName, 0, 12);

	int pendingX = -1;
	int pendingY = -1;
	int pendingWidth = -1;
	int pendingHeight = -1;

	/**
	 * Largest height seen by onSizeChanged; heightShrunk is true while the current height is below
	 * it.
	 */
	private int maxHeight;
	private boolean sizeInitialized = false;
	protected boolean heightShrunk = false;
	Point guidesMousePoint;
	protected PresentationView pane;
	/**
	 * Holds the view size, slide view rectangle, margin, auto-fit and preview flags; dispose sets
	 * it to null, and methods such as getViewRect, getSlidePreferredWidth and the guide setters
	 * dereference it without a check, so they must not run after dispose.
	 */
	CellInfo viewArea;

	/**
	 * Delegates with isPreview false.
	 */
	public AbstractSlideView(Context context, ObjectEditor m, boolean h) {
		this(context, m, h, false);
	}

	/**
	 * With a mediator, registers this view with it, binds the model's image library to a new
	 * DocumentManager session and takes the view pane from the model; the model must be a
	 * PresentationModel. With a null mediator none of this happens and pane stays null. The
	 * background bitmap is tiled in both directions.
	 */
	public AbstractSlideView(Context context, ObjectEditor m, boolean h, boolean isPreview) {
		super(context, m, h);
		EditOps.onViewAttached(this);
		this.mediator = m;
		if (this.mediator != null) {
			m.registerView(this, h);

			ImageLib imgLib = ((PresentationModel) m.getModel()).getImageLib();
			DocumentManager.newSession().setImage(imgLib);

			this.pane = ((PresentationModel) m.getModel()).getViewPane();
		}
		// viewArea is created here, before isPreview is copied into it, so the preview flag is set
		// on both the view and its area.
		viewArea = new CellInfo();
		this.isPreview = isPreview;
		viewArea.setPreview(isPreview);

		setFocusable(true);
		Bitmap backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a0000_pg_back);
		BitmapDrawable bbd = new BitmapDrawable(backBitmap);
		bbd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		setBackgroundDrawable(bbd);
	}

	/**
	 * Grows destRect in place to cover both itself and the given rectangle and returns that same
	 * object. Example: dest (0,0,10,10) with (5,5,10,10) becomes (0,0,15,15). An empty input
	 * rectangle still stretches dest to reach its point, so callers skip empty rectangles
	 * themselves.
	 */
	private static Rectangle unionRect(int x, int y, int width2, int height2, Rectangle destRect) {
		int x2 = x + width2;
		int y2 = y + height2;

		int dx1 = destRect.x;
		int dy1 = destRect.y;
		int dx2 = dx1 + destRect.width;
		int dy2 = dy1 + destRect.height;

		int rx1 = x < dx1 ? x : dx1;
		int ry1 = y < dy1 ? y : dy1;
		int rx2 = x2 > dx2 ? x2 : dx2;
		int ry2 = y2 > dy2 ? y2 : dy2;

		destRect.x = rx1;
		destRect.y = ry1;
		destRect.width = rx2 - rx1;
		destRect.height = ry2 - ry1;
		return destRect;
	}

	public static void paintObjectText(Graphics2D g2d, ShapeObject shape, String[] updates, double baseX, double scale,
			Point2D offsetPoint) {
		// The draw mode comes from the document's cached index; the value 3 is mapped to 1 and any
		// other value passes through unchanged.
		int type = shape.getPathHolderA().getDocument().getCachedIndex();
		if (type == 3) {
			type = 1;
		}
		paintWithUndo(g2d, shape, updates, baseX, scale, offsetPoint, type, false);
	}

	/**
	 * Returns without drawing when the field text is unchanged and the shape has no text content
	 * for the given updates. Nothing is drawn either when the model has no listener host.
	 * Otherwise the field text is written inside one collected edit, the shape is laid out and
	 * drawn, and the edit is undone, so the stored text is left as it was.
	 */
	public static synchronized void paintWithUndo(Graphics2D g2d, ShapeObject shape, String[] updates, double baseX,
			double scale, Point2D offsetPoint, int drawMode, boolean hiddenMode) {
		if (!SlideLayoutUtils.isFieldTextChanged(shape) && !PresentationUtil.hasTextContent(shape, updates)) {
			return;
		}

		ShapeTextObject content = (ShapeTextObject) shape.getContent();
		WpEditView textEditor = content.getEditorView();
		DocumentModel document = textEditor.getDocument();

		// Save flags are captured before the temporary edit and written back at the end, so the
		// edit and its undo leave the document's modified state unchanged.
		boolean mustSave = document.getSysSheet().isMustSave();
		boolean msMustSave = document.getSysSheet().isMSMustSave();

		PresentationModel model = SlideLayoutUtils.getPresentationModel(document);
		if (model.getListenerHost() != null) {
			CompoundUndoManager undoManager;
			if (model.getViewPane() != null) {
				undoManager = model.getViewPane().getUndoManager();
			} else {
				if (sharedUndoManager == null) {
					sharedUndoManager = new CompoundUndoManager();
				}
				undoManager = sharedUndoManager;
			}

			// startCollectEdit(2) and the matching endCollectEdit(2) bracket the commit and the
			// field replacement, so all of them land in the one CompoundEdit that is undone after
			// drawing.
			undoManager.startCollectEdit(2);
			textEditor.commitEdit();
			// The view's document listener (LayoutHelper.getCaret) updates it for the whole text.
			textEditor.getUI().getCaret().fireFullUpdate();
			boolean changed = SlideLayoutUtils.replaceFieldText(document, content.getOrCreateElement(), updates);
			textEditor.getUI().getCaret().fireFullUpdate();

			CompoundEdit undoState = undoManager.endCollectEdit(2);
			// Only a real replacement needs the document reset, relayout and later undo; when
			// nothing changed, the shape is drawn as it stands.
			if (changed) {
				content.ensureEditState().resetDocument(document);
				content.ensureEditState().relayout();

				// A fixed-size shape that is not fixed in position has its text object resized to
				// the frame bounds times the view scale, or times 1.0 when the listener has no
				// view. Example: frame width 200 at scale 1.5 gives 300.
				if (shape.isFixedSize()) {
					if (!shape.isFixedPosition()) {
						ShapeTextObject textRef = (ShapeTextObject) shape.getContent();
						ObjectEditor listener = model.getListenerHost();
						try {
							Bounds bounds = shape.computeFrameBounds();
							double scaleValue;
							if (listener.getView() != null) {
								scaleValue = listener.getView().getViewScale();
							} else {
								scaleValue = 1.0;
							}
							// Any exception from resetSize is swallowed, and the alignment update still
							// runs on whatever size the text object holds.
							textRef.resetSize(-1.0F, -1.0F, (float) (bounds.getWidth() * scaleValue),
									(float) (bounds.getHeight() * scaleValue), scaleValue);
						} catch (Exception e) {
						}
						textRef.updateParagraphAlignment(false);
						LayoutUpdater.layoutObjectMode(shape, listener.getView(), 0);
					}
					shape.setFlagBitLow(false);
				} else if (model.getListenerHost() != null) {
					LayoutUpdater.layoutObjectMode(shape, model.getListenerHost().getView(), 0);
				}

				shape.setBit6(false);
				shape.drawShapeClipped(g2d, baseX, scale, offsetPoint, false, false, -1, drawMode, hiddenMode);
				// Undoing the collected edit restores the original field text; the reset and
				// relayout that follow rebuild the layout from that restored text.
				undoState.undo();
				undoState.die();

				content.ensureEditState().resetDocument(document);
				content.ensureEditState().relayout();
			} else {
				shape.setBit6(false);
				shape.drawShapeClipped(g2d, baseX, scale, offsetPoint, false, false, -1, drawMode, hiddenMode);
			}

			document.getSysSheet().mustSave(mustSave);
			document.getSysSheet().mSMustSave(msMustSave);
		}
	}

	/**
	 * Acts only for Table sources whose type code equals getViewType(); the base returns -1, so a
	 * subclass must override it to receive these events. It marks the view changed and forwards
	 * non-empty targets as a flagged selection event.
	 */
	private void handleStateEvent(PresentationEvent event) {
		if (event.getSource() instanceof Table && ((Table) event.getSource()).getTypeCode() == getViewType()) {
			ShapeObject[] shapes = event.getTargets();
			this.changed = true;
			if (shapes != null && shapes.length > 0) {
				stateChanged(SelectionEvent.createFlagged(this, shapes, true));
			}
		}
	}

	/**
	 * Same as handleStateEvent, but first recomputes the slide location so the selection update
	 * sees the new position.
	 */
	private void handleEditEvent(PresentationEvent event) {
		if (event.getSource() instanceof Table && ((Table) event.getSource()).getTypeCode() == getViewType()) {
			refreshLocation();
			ShapeObject[] shapes = event.getTargets();
			this.changed = true;
			if (shapes != null && shapes.length > 0) {
				stateChanged(SelectionEvent.createFlagged(this, shapes, true));
			}
		}
	}

	/**
	 * Repaints only the targets; unlike the other two handlers it does not mark the view changed.
	 */
	private void handleRepaintEvent(PresentationEvent event) {
		if (event.getSource() instanceof Table && ((Table) event.getSource()).getTypeCode() == getViewType()) {
			ShapeObject[] shapes = event.getTargets();
			if (shapes != null && shapes.length > 0) {
				repaint(shapes, false);
			}
		}
	}

	/**
	 * Returns how far the bounds pass the preferred slide width, or else how far they start left
	 * of zero. Example: preferred 800, x 700 width 150 gives 50; x -20 width 100 gives 20; null
	 * gives 0.
	 */
	protected int getRightOverflow(Rectangle bounds) {
		int excess = 0;
		if (bounds != null) {
			int preferredWidth = getSlidePreferredWidth();
			if (bounds.x + bounds.width >= preferredWidth) {
				excess = bounds.x + bounds.width - preferredWidth;
			} else if (bounds.x < 0) {
				excess = -bounds.x;
			}
		}
		return excess;
	}

	/**
	 * Returns the view width needed to show the bounds beside the base rectangle at referenceX,
	 * with null bounds giving minWidth. Example with minWidth 900, base width 800, referenceX 40:
	 * x 100 width 200 ends inside, so max(855, 900) = 900; x 700 width 300 ends at 1000, so 1008;
	 * x -30 width 100 gives 40 + 30 + 800 + 20 = 890, which can be below minWidth.
	 */
	protected int computeHorizontalExtent(Rectangle bounds, Rectangle baseRect, int referenceX, int minWidth) {
		if (bounds != null) {
			int width = minWidth >= bounds.width ? minWidth : bounds.width;

			if (bounds.x < 0) {
				// Negative X coordinates
				if (bounds.x + bounds.width > baseRect.width + referenceX + 20) {
					// Already extends beyond width — keep it
				} else {
					width = referenceX - bounds.x + baseRect.width + 20;
				}

				// When the bounds' own width was kept unchanged for a shape starting left of zero,
				// 8 pixels of margin are added.
				if (width == bounds.width && bounds.width != minWidth) {
					width += 8;
				}
			} else if (bounds.x + bounds.width < baseRect.width + referenceX) {
				// Inside the base area entirely
				int newWidth = baseRect.width + referenceX + 15;
				width = newWidth >= minWidth ? newWidth : minWidth;
			} else if (bounds.x + bounds.width + 8 > minWidth) {
				width = bounds.x + bounds.width + 8;
			}

			return width;
		}
		return minWidth;
	}

	/**
	 * Does nothing when no touch handler exists.
	 */
	public void stopMediaPlayback() {
		if (this.getMouseEvent() != null) {
			this.getMouseEvent().stopPlayMedia();
		}
	}

	/**
	 * Acts only when the view rectangle is missing or the size differs, so repeated calls with the
	 * same size cost nothing; on a change the location is recomputed on the next getViewLocation,
	 * media playback stops and the editor bounds are reset.
	 */
	public void setSlideSize(int width, int height) {
		if (viewArea.getViewRect() == null || viewArea.getViewWidth() != width || viewArea.getViewHeight() != height) {
			this.setRecalcLocation(true);
			this.stopMediaPlayback();
			this.viewArea.setViewSize(width, height);
			this.resetEditorBounds();
			this.invalidate();
		}
	}

	/**
	 * Hook that refreshLocation calls when the computed slide size differs from the current
	 * bounds; the base does nothing.
	 */
	public void onSlideBoundsChanged(int x, int y, int width, int height) {
	}

	/**
	 * Draws the children of a top-level shape on the given page, skipping null children, those
	 * with non-zero shared attributes, container types and any outside the clip. Text children go
	 * through paintObjectText with the field strings; other children are drawn directly. Each
	 * drawn child is refreshed against the page before drawing and against the top-level shape
	 * after it.
	 */
	protected void paintSelectedObjects(Graphics2D g2d, ShapeBase topLevelShape, Table page, double scaleX,
			double scaleY, Point2D drawOffset) {
		if (topLevelShape == null || page == null)
			return;

		ShapeObject[] children = topLevelShape.getCellElements();
		Shape2 clip = g2d.getClip();
		if (children == null)
			return;

		// Field text by field id - 1 (SlideLayoutUtils.replaceFieldText): 0 footer (isLinked, ftr),
		// 1 date (isWrapped, dt), 2 slide number (slide index plus start number), 3 header (isSplit,
		// hdr), as SlideThumbnail fills them. Normal slides always leave the header empty.
		String[] fieldUpdates = null;
		// Table-type pages take the field flags and texts from the page itself, nested tables from
		// their connector source shape; any other page leaves fieldUpdates null. Slide number
		// example: page index 0 with first slide number 1 gives "1".
		if (page.isTableType()) {
			fieldUpdates = new String[4];
			fieldUpdates[0] = page.isLinked() ? page.getAltText() : "";
			fieldUpdates[1] = page.isWrapped() ? page.getText() : "";
			fieldUpdates[2] = String.valueOf(page.getDocument().indexOfPage(page)
					+ page.getDocument().getFirstSlideNumber());
			fieldUpdates[3] = "";
		} else if (page.isNestedTable()) {
			ConnectorShape connector = ((ImageShape) page).getSourceShape();
			fieldUpdates = new String[4];
			fieldUpdates[0] = connector.isLinked() ? connector.getAltText() : "";
			fieldUpdates[1] = connector.isWrapped() ? connector.getText() : "";
			fieldUpdates[2] = String.valueOf(connector.getDocument().indexOfPage(page)
					+ connector.getDocument().getFirstSlideNumber());
			fieldUpdates[3] = connector.isSplit() ? connector.getLabel() : "";
		}

		for (int i = 0; i < children.length; i++) {
			if (children[i] == null)
				continue;
			if (children[i].getSharedAttr() != 0)
				continue;
			if (PresentationUtil.isContainerType(children[i].getSmallValue()))
				continue;

			// A null clip draws every remaining child; otherwise the child's bounds at index 1 are
			// scaled and offset before the intersection test.
			if (clip == null || clip.intersects(GeometryUtil.transform((Shape2) children[i].getBoundsAt(1), scaleX,
					scaleY, drawOffset).getBounds())) {
				// refreshShape brackets each painted shape (the page it is painted on, then its own). The restore runs for
				// every shape that passed the clip test.
				PresentationUtil.refreshShape(children[i], page);

				int subType = children[i].getSmallValue();
				// A text child on a page that is neither a table type nor a nested table is not
				// drawn at all.
				if (children[i].getContent() != null && children[i].getContent() instanceof ShapeTextObject) {
					PresentationModel objectModel = page.getDocument();
					if (page.isTableType()) {
						// Visibility is false only when the layout's owner element index is 1 and
						// the model's current-visible flag is off; that hides subtypes 6 to 9 but
						// still paints every other text child.
						boolean isVisible = (((SlideLayout) page).getOwnerElementIndex() == 1 && !objectModel.isCurrentVisible()) ? false : true;
						// Subtypes 6 to 9 are gated by the matching flag: date, slide number,
						// footer, header (the importer's dt, sldNum, ftr, hdr; SlideThumbnail's slots).
						if (subType == 6) {
							if (page.isWrapped() && isVisible) {
								paintObjectText(g2d, children[i], fieldUpdates, scaleX, scaleY, drawOffset);
							}
						} else if (subType == 7) {
							if (page.isMergeable() && isVisible) {
								paintObjectText(g2d, children[i], fieldUpdates, scaleX, scaleY, drawOffset);
							}
						} else if (subType == 8) {
							if (page.isLinked() && isVisible) {
								paintObjectText(g2d, children[i], fieldUpdates, scaleX, scaleY, drawOffset);
							}
						} else if (subType == 9) {
							if (page.isSplit() && isVisible) {
								paintObjectText(g2d, children[i], fieldUpdates, scaleX, scaleY, drawOffset);
							}
						} else {
							paintObjectText(g2d, children[i], fieldUpdates, scaleX, scaleY, drawOffset);
						}
					} else if (page.isNestedTable()) {
						// Nested tables gate subtypes 6 to 9 on the connector's flags alone, with
						// no visibility check.
						ConnectorShape connector = ((ImageShape) page).getSourceShape();
						if (subType == 6) {
							if (connector.isWrapped()) {
								paintObjectText(g2d, children[i], fieldUpdates, scaleX, scaleY, drawOffset);
							}
						} else if (subType == 7) {
							if (connector.isMergeable()) {
								paintObjectText(g2d, children[i], fieldUpdates, scaleX, scaleY, drawOffset);
							}
						} else if (subType == 8) {
							if (connector.isLinked()) {
								paintObjectText(g2d, children[i], fieldUpdates, scaleX, scaleY, drawOffset);
							}
						} else if (subType == 9) {
							if (connector.isSplit()) {
								paintObjectText(g2d, children[i], fieldUpdates, scaleX, scaleY, drawOffset);
							}
						} else {
							paintObjectText(g2d, children[i], fieldUpdates, scaleX, scaleY, drawOffset);
						}
					}
				} else {
					// Non-text children use the draw mode from the mediator's model, not from the
					// page's document.
					children[i].setBit6(false);
					children[i].draw(g2d, scaleX, scaleY, drawOffset, false, false, -1, ((PresentationModel) mediator.getModel()).getCachedIndex(), false, isDrawAbsorb);
				}

				PresentationUtil.refreshShape(children[i], topLevelShape);
			}
		}
	}

	@Override
	public void onSelectionChanged(emo.pg.event.SelectionEvent event) {
		// Kinds 107, 112 and 101 only invalidate; 114 and 121 also recolor the editor background
		// when an edit is active; every other kind is ignored.
		int kind = event.getIndex();

		if (kind == 107 || kind == 112 || kind == 101) {
			this.invalidate();
		} else if (kind == 114 || kind == 121) {
			if (isEditing()) {
				this.changeEditorBackground();
			}
			this.invalidate();
		}
	}

	@Override
	public void onViewEvent(PresentationEvent event) {
		// Kinds 200, 201 and 203 go to the state, edit and repaint handlers; all other kinds are
		// ignored.
		int kind = event.getKind();

		if (kind == 200) {
			handleStateEvent(event);
		} else if (kind == 201) {
			handleEditEvent(event);
		} else if (kind == 203) {
			handleRepaintEvent(event);
		}
	}

	/**
	 * The base returns null, so computeSlideDimension with any mode other than -100 falls back to
	 * the preferred slide size unless a subclass overrides this.
	 */
	ShapeObject[] getObjectsByType(int type) {
		return null;
	}

	/**
	 * Example with preferred height 600: y 10 height 650 gives 60; y -20 height 100 gives 20; y
	 * -20 height 700 gives 20 + 80 = 100, counting both the part above the top and the part below
	 * the bottom.
	 */
	protected int getBottomOverflow(Rectangle bounds) {
		int excess = 0;
		if (bounds != null) {
			int preferredHeight = getSlidePreferredHeight();
			// Objects start at or below the top edge
			if (bounds.y >= 0) {
				// Check if object extends beyond the slide's bottom
				if (bounds.y + bounds.height > preferredHeight) {
					excess = bounds.y + bounds.height - preferredHeight;
				}
			} else {
				// Objects start above the top edge
				if (bounds.y + bounds.height <= preferredHeight) {
					excess = -bounds.y;
				} else { // object extends beyond the slide's bottom
					excess = -bounds.y + (bounds.y + bounds.height - preferredHeight);
				}
			}
		}
		return excess;
	}

	/**
	 * Mode -100 measures the current objects, any other mode uses getObjectsByType. With no
	 * objects the result is the preferred slide size. Otherwise the height is the larger of
	 * preferred and view height plus the bottom overflow, and the width comes from
	 * computeHorizontalExtent with the larger of preferred and view width as its minimum.
	 */
	protected Dimension computeSlideDimension(int mode) {
		Dimension slideSize = null;

		ShapeObject[] objects;
		if (mode == -100) {
			objects = this.getCurrentObjects();
		} else {
			objects = this.getObjectsByType(mode);
		}

		if (objects == null) {
			slideSize = new Dimension(getSlidePreferredWidth(), getSlidePreferredHeight());
		} else {
			// While an object of type 23 is being edited it is appended, so its bounds also count
			// toward the slide size.
			if (isEditing() && editObject.getObjectType() == 23) {
				ShapeObject[] extended = new ShapeObject[objects.length + 1];
				System.arraycopy(objects, 0, extended, 0, objects.length);
				extended[objects.length] = editObject;
				objects = extended;
			}

			double scaleX = getViewScale();
			double scaleY = scaleX / getWHScale();
			Point offset = getBaseLocation();

			Shape2 combinedShape = (Shape2) SelectionEvent.computeBounds(objects, scaleX, scaleY, offset, 2, this);
			Rectangle ownerRect = GeometryUtil.transform(combinedShape, scaleX, scaleY, (Point2D) offset).getBounds();

			int rectWidth = viewArea.getViewWidth();
			int rectHeight = viewArea.getViewHeight();
			int borderWidth = this.getSlidePreferredWidth();
			int borderHeight = this.getSlidePreferredHeight();

			rectWidth = borderWidth > rectWidth ? borderWidth : rectWidth;
			rectHeight = borderHeight > rectHeight ? borderHeight : rectHeight;

			slideSize = new Dimension(
					computeHorizontalExtent(ownerRect, viewArea.getViewRect(), offset != null ? offset.x : 0, rectWidth),
					rectHeight + getBottomOverflow(ownerRect));
			// Six pixels of extra margin are added on each axis that overflows.
			slideSize.width = getRightOverflow(ownerRect) > 0 ? slideSize.width + 6 : slideSize.width;
			slideSize.height = getBottomOverflow(ownerRect) > 0 ? slideSize.height + 6 : slideSize.height;
		}

		return slideSize;
	}

	public void finishEdit() {
		this.stopEdit();
		if (this.getMouseEvent() != null) {
			this.getMouseEvent().stopPlayMedia();
		}

	}

	@Override
	public void beginEdit() {
		super.beginEdit();
		if (this.isEditing()) {
		}

	}

	/**
	 * Before the editor starts: alt-type shapes with a span index above 0 get their properties
	 * updated, and shapes without content get their linked index reset through the mediator, which
	 * must be a PageObjectController. A type-22 group with exactly one inline-editable child edits
	 * that child instead.
	 */
	@Override
	public void beginEdit(ShapeObject shape) {
		boolean needCharNav = false;
		if (PresentationUtil.isAltType(shape.getSmallValue()) && shape.getSpanIndex() > 0) {
			SlideLayoutUtils.updateShapeProperties(shape, this, true);
		} else if (!shape.hasContent()) {
			PageObjectController pageObjectController = (PageObjectController) this.mediator;
			pageObjectController.resetLinkedIndex(pageObjectController.getPageModel().getCurrentPage(), shape);
		}

		if (shape.isTypeTwentyTwo()) {
			ShapeObject[] children = ((RotatableGroup) shape).getChildren();
			if (children != null && children.length == 1) {
				if (GeometryUtil.isInlineEditable(children[0])) {
					shape = children[0];
				}
			}
		}

		if (shape.getObjectType() == 23) {
			needCharNav = true;
		}

		if (needCharNav) {
			ShapeTextObject textObject = (ShapeTextObject) shape.getContent();
			String text = textObject.getText();
			// The caret goes just after the first char code 7. Example: "ab", 7, "cd" gives index
			// 2 and offset 3; with no such char indexOf returns -1 and the offset is 0.
			textObject.setOffset((long) (text.indexOf(7) + 1));
		}

		super.beginEdit(shape);
		if (this.isEditing()) {
			if (shape.getParentObject() == null && shape != null) {
			}

			ContentTypes.updateEditorState(this, (PresentationModel) this.mediator.getModel());
		}

		// Type-23 edits recompute the slide location after the editor has started.
		if (needCharNav) {
			this.refreshLocation();
		}

	}

	/**
	 * Example: x -12 gives 12; x at or right of zero, or null bounds, gives 0.
	 */
	protected int getLeftOverflow(Rectangle bounds) {
		if (bounds != null && bounds.x < 0) {
			return -bounds.x;
		}

		return 0;
	}

	/**
	 * Forces a recompute and returns false only when the computed size equals the current bounds
	 * and the new location equals the location cached before recalculation; otherwise the view is
	 * invalidated, and on a size change onSlideBoundsChanged is called first.
	 */
	public boolean refreshLocation() {
		boolean changed = true;
		this.setRecalcLocation(true);
		Dimension d = this.getSingleSlideSize();
		Point2D point = this.getViewLocation();
		if (this.getBounds().width == d.width && this.getBounds().height == d.height) {
			if (this.slideLocation != null && (int) point.getX() == this.slideLocation.x && (int) point.getY() == this.slideLocation.y) {
				changed = false;
			} else {
				this.invalidate();
			}
		} else {
			this.onSlideBoundsChanged(this.getBounds().x, this.getBounds().y, d.width, d.height);
			this.invalidate();
		}

		return changed;
	}

	@Override
	public void changeEditorBackground() {
		Color editorColor = null;
		if (this.editObject != null && this.getEditor() != null && this.editObject.getObjectType() != 23) {
			PresentationModel cellModel = (PresentationModel) this.getMediator().getModel();
			if (this.editObject.isFlagged()) {
				editorColor = this.editObject.getShadowStyle()
						.resolveShapeColor(this.editObject.getDocument2(), this.editObject.getTypeCodeB(), this.editObject.getSolidIndex(),
								this.editObject.getPathHolderA() != null ? this.editObject.getPathHolderA().getFormat() : null, 0);
				if (editorColor == null) {
					Table page = cellModel.getCurrentPage();
					editorColor = ShapeFillKit.getFillColorAlt(page.getAttributes(), 268435479, page.getAttrValue(),
							page.getFormat(), 0);
				}
			} else if (this.getEditor() instanceof WpEditView) {
				WpEditView editor = (WpEditView) this.getEditor();
				ShapeTextObject obj = editor.getTextObject();
				if (obj != null) {
					DocElement se = obj.getOrCreateElement();
					DocumentModel model = editor.getDocument();
					long start = se.getStartOffset(model);
					long end = se.getEndOffset(model);
					// The color is read at the last character, or at the one before it when the
					// element holds more than one character.
					long offset = end - 1L;
					if (end - start > 1L) {
						--offset;
					}

					editorColor = ContentTypes.getTextColor(model.getLeaf(offset), model.getParagraph(offset), model, false);
					if (editorColor != null) {
						// Each channel is inverted; when all three land within 10 of 128, white is
						// used instead. Example: text (120,130,125) inverts to (135,125,130), all
						// near 128, so white.
						editorColor = ShareObject.getColor(255 - editorColor.getRed(), 255 - editorColor.getGreen(), 255 - editorColor.getBlue());
						if (Math.abs(editorColor.getRed() - 128) < 10 && Math.abs(editorColor.getGreen() - 128) < 10 && Math.abs(editorColor.getBlue() - 128) < 10) {
							editorColor = Color.WHITE;
						}
					}
				}
			}

			this.getEditor().setBackgroundColor(
					(editorColor == null || cellModel.getCachedIndex() != 0 ? Color.WHITE : editorColor).getRGB());
		}

	}

	@Override
	public ShapeTouchHandler createMouseListener() {
		return new PgGestureHandler(this);
	}

	/**
	 * Example: y -10 gives 18, the overflow plus 8 pixels of margin; y at or below zero, or null
	 * bounds, gives 0.
	 */
	protected int getTopOverflow(Rectangle bounds) {
		return bounds != null && bounds.y < 0 ? -bounds.y + 8 : 0;
	}

	/**
	 * Listeners are removed first, then the area's presentation is cleared and the references
	 * dropped before the superclass disposes.
	 */
	@Override
	public void dispose() {
		this.uninstallListeners();
		if (viewArea != null) {
			viewArea.setPresentation(null);
		}

		viewArea = null;
		pane = null;
		super.dispose();
	}

	@Override
	public int getAppType() {
		return 2;
	}

	public abstract double getAutoFitScale();

	/**
	 * Non-preview views with a view rectangle use its origin; otherwise the superclass's view
	 * location. The shared tempLocation is returned, so callers must copy it before the next call
	 * if they keep it.
	 */
	protected Point getBaseLocation() {
		Point p;
		if (viewArea != null && viewArea.getViewRect() != null && !this.isPreview) {
			tempLocation.setLocation(viewArea.getViewRect().x, viewArea.getViewRect().y);
			p = this.tempLocation;
		} else {
			tempLocation.setLocation(super.getViewLocation());
			p = this.tempLocation;
		}

		return p;
	}

	/**
	 * Returns local bounds with origin 0,0, not the position within the parent.
	 */
	public Rectangle getBounds() {
		return new Rectangle(0, 0, this.getWidth(), this.getHeight());
	}

	public ShapeObject getHyperLinkObject() {
		return null;
	}

	public Dimension getMaximumSize() {
		return this.getPreferredSize();
	}

	/**
	 * With viewArea null, as after dispose, the fallback is a third of the screen. Example: 1080
	 * by 1920 gives 356 by 633.
	 */
	public Dimension getMinimumSize() {
		Dimension dimension;
		if (viewArea != null) {
			dimension = new Dimension(viewArea.getViewWidth(), viewArea.getViewHeight());
		} else {
			Dimension size = MainApp.getScreenSize();
			dimension = new Dimension((int) ((double) size.width * 0.33D), (int) ((double) size.height * 0.33D));
		}

		return dimension;
	}

	/**
	 * Returns the shift of the slide origin: x is the left overflow of the union of object bounds,
	 * or the negated right overflow when there is none, and y is the top overflow. It also stores
	 * the objects in currentObjects. Empty rectangles are skipped everywhere; if every rectangle
	 * is empty the union stays null and the result is (0,0).
	 */
	protected Dimension getOutSlideSize() {
		currentObjects = this.getCurrentObjects();
		Dimension dimension;
		if (currentObjects == null) {
			dimension = new Dimension(0, 0);
		} else {
			double scaleX = this.getViewScale();
			double scaleY = scaleX / this.getWHScale();
			Point off = this.getBaseLocation();
			Rectangle slideRect = viewArea.getViewRect();
			int rightEdge = Integer.MIN_VALUE;
			int leftEdge = Integer.MAX_VALUE;
			Rectangle rightRect = null;
			Rectangle parentBounds = null;
			Rectangle leftRect = null;
			for (int i = 0; i < currentObjects.length; ++i) {
				Rectangle boundRect = GeometryUtil.transform((Shape2) currentObjects[i].getBoundsAt(2), scaleX, scaleY,
						(Point2D) off).getBounds();
				// Picks the leftmost non-empty rectangle that starts left of the base x, and below
				// it the rightmost one that ends past the slide rectangle's right edge.
				if (leftEdge > boundRect.x && boundRect.width * boundRect.height != 0 && boundRect.x < off.x) {
					leftEdge = boundRect.x;
					leftRect = boundRect;
				}

				if (rightEdge < boundRect.x + boundRect.width && boundRect.width * boundRect.height != 0 && boundRect.x + boundRect.width > slideRect.x + slideRect.width) {
					rightEdge = boundRect.x + boundRect.width;
					rightRect = boundRect;
				}

				Rectangle localRect;
				// parentBounds starts as a copy of the first non-empty rectangle. Later
				// unionRect calls write into that copy.
				if (parentBounds == null) {
					localRect = boundRect.width * boundRect.height == 0 ? parentBounds
							: new Rectangle(boundRect.x, boundRect.y, boundRect.width, boundRect.height);
				} else {
					localRect = boundRect.width * boundRect.height != 0 ? unionRect(boundRect.x, boundRect.y, boundRect.width, boundRect.height, parentBounds) : parentBounds;
				}

				parentBounds = localRect;
			}

			// The left candidate is widened 8 pixels on both sides and the right candidate 8 on
			// its right before joining the union, giving margins around outlying objects.
			if (leftRect != null) {
				leftRect.x -= 8;
				leftRect.width += 16;
				parentBounds = unionRect(leftRect.x, leftRect.y, leftRect.width, leftRect.height, parentBounds);
			}

			if (rightRect != null) {
				rightRect.width += 8;
				parentBounds = unionRect(rightRect.x, rightRect.y, rightRect.width, rightRect.height, parentBounds);
			}

			int leftOverflow = this.getLeftOverflow(parentBounds);
			// Only reached with a union starting at or right of zero, so getRightOverflow gives
			// the right-side excess. Example: preferred width 800, union x 10 width 850 gives -60,
			// moving the slide left.
			int offsetX = leftOverflow == 0 ? -this.getRightOverflow(parentBounds) : leftOverflow;
			dimension = new Dimension(offsetX, this.getTopOverflow(parentBounds));
		}

		return dimension;
	}

	public Dimension getPreferredSize() {
		Dimension dimension;
		if (viewArea != null) {
			dimension = this.getSingleSlideSize();
		} else {
			Dimension size = MainApp.getScreenSize();
			dimension = new Dimension((int) ((double) size.width * 0.33D), (int) ((double) size.height * 0.33D));
		}

		return dimension;
	}

	protected Dimension getSingleSlideSize() {
		return this.computeSlideDimension(-100);
	}

	public Dimension getSize() {
		return new Dimension(this.getWidth(), this.getHeight());
	}

	/**
	 * The gap is 30 unless the vertical margin is below 15, in which case it is twice the
	 * truncated margin: 7.6 gives 7 * 2 = 14. Without auto-fit, example gap 30 and slide height
	 * 480: view 500 becomes 530; view 400 becomes 510.
	 */
	protected int getSlidePreferredHeight() {
		int height = viewArea.getViewHeight();
		int gap = 30;
		if (viewArea.getMargin().getY() < 15) {
			gap = (int) viewArea.getMargin().getY() * 2;
		}

		if (!viewArea.isAutoFit() && height < gap + viewArea.getViewRect().height) {
			height = height < viewArea.getViewRect().height ? gap + viewArea.getViewRect().height : gap + height;
		}

		return height;
	}

	/**
	 * Same rule as the height, but the margin is doubled before truncation: 7.6 gives 15, not 14.
	 */
	protected int getSlidePreferredWidth() {
		int width = viewArea.getViewWidth();
		int gap = 30;
		if (viewArea.getMargin().getX() < 15) {
			gap = (int) (viewArea.getMargin().getX() * 2);
		}

		if (!viewArea.isAutoFit() && width < gap + viewArea.getViewRect().width) {
			width = width < viewArea.getViewRect().width ? gap + viewArea.getViewRect().width : gap + width;
		}

		return width;
	}

	public String getUIClassID() {
		return "SlideViewUI";
	}

	public CellInfo getViewArea() {
		return viewArea;
	}

	/**
	 * Preview views, or views without a view rectangle, centre the slide or use the superclass
	 * location. Example: view 1000 by 700 with slide 800 by 600 gives (100,50). Other views
	 * recompute only while recalcLocation is set, using the slide origin plus getOutSlideSize and
	 * clamping each axis to at least 8. The shared viewPoint is returned.
	 */
	@Override
	public Point2D getViewLocation() {
		Point2D point;
		if (viewArea == null || viewArea.getViewRect() == null || this.isPreview) {
			if (viewArea != null && viewArea.getViewRect() != null) {
				this.viewPoint.setLocation((this.getSize().width - viewArea.getViewRect().width) / 2, (double) ((this.getSize().height - viewArea.getViewRect().height) / 2));
				point = this.viewPoint;
			} else {
				this.viewPoint.setLocation(super.getViewLocation());
				point = this.viewPoint;
			}

			return point;
		} else {
			if (this.recalcLocation) {
				// The location before recalculation is kept in slideLocation, so refreshLocation
				// can tell whether the slide moved.
				int x = (int) this.viewPoint.getX();
				int y = (int) this.viewPoint.getY();
				Dimension outsideSize = this.getOutSlideSize();
				this.viewPoint.setLocation((double) (viewArea.getViewRect().x + outsideSize.width), viewArea.getViewRect().y + outsideSize.height);
				if ((int) this.viewPoint.getX() < 8) {
					this.viewPoint.setLocation(8, this.viewPoint.getY());
				}

				if ((int) this.viewPoint.getY() < 8) {
					this.viewPoint.setLocation(this.viewPoint.getX(), 8);
				}

				this.recalcLocation = false;
				if (this.slideLocation == null) {
					this.slideLocation = new Point();
				}

				this.slideLocation.setLocation(x, y);
			}

			return this.viewPoint;
		}
	}

	public Rectangle getViewRect() {
		return viewArea.getViewRect();
	}

	/**
	 * The base value -1 is matched against Table type codes in the event handlers.
	 */
	protected int getViewType() {
		return -1;
	}

	@Override
	public void installListeners() {
		super.installListeners();
	}

	/**
	 * True only when the mediator's model is a PresentationModel whose ruler value is 0.
	 */
	@Override
	public boolean isDrawAbsorb() {
		boolean drawAbsorb = false;
		ObjectEditor mediator = this.getMediator();
		if (mediator != null) {
			ObjectContainer model = mediator.getModel();
			if (model != null && model instanceof PresentationModel) {
				PresentationModel cellModel = (PresentationModel) model;
				drawAbsorb = cellModel.getRuler() == 0;
			}
		}

		return drawAbsorb;
	}

	/**
	 * Compares by identity, so borders show only when this view's pane is the active pane,
	 * including when both are null.
	 */
	@Override
	public boolean isDrawBorder() {
		return MainApp.getActivePane() == this.pane;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}

	/**
	 * Tracks the largest height seen: heights 800, then 500, set heightShrunk; returning to 800
	 * clears it. The new size is then passed to setSlideSize.
	 */
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		if (!sizeInitialized) {
			sizeInitialized = true;
			maxHeight = height;
		} else {
			maxHeight = maxHeight < height ? height : maxHeight;
		}
		if (sizeInitialized) {
			if (maxHeight > height) {
				heightShrunk = true;
			}
		}
		if (sizeInitialized && heightShrunk) {
			if (maxHeight == height) {
				heightShrunk = false;
			}
		}
		setSlideSize(width, height);
	}

	@Override
	public void paintAniPath(ShapeObject[] objects, Graphics2D g2d, double scaleX, double scaleY, Point2D offset) {
		if (objects != null && EdgeRenderer.isEnabled()) {
			int length = objects.length;

			for (int i = 0; i < length; ++i) {
				ShapeObject shapeObject = objects[i];
				int[] linkedIndices = shapeObject.getLinkedIndices();

				if (linkedIndices != null) {
					int iLen = linkedIndices.length;

					for (int j = 0; j < iLen; ++j) {
						ShapeObject childShape = shapeObject.getChildShape(linkedIndices[j]);
						if (childShape != null) {
							EdgeRenderer.drawEdge(g2d, shapeObject, childShape, scaleX, scaleY, offset);
						}
					}
				}
			}

			boolean quickPaint = GeometryUtil.drawingThumbnail;

			for (int i = 0; i < length; ++i) {
				ShapeObject shapeObject = objects[i];
				int[] linkedIndices = shapeObject.getLinkedIndices();

				if (linkedIndices != null) {
					int iLen = linkedIndices.length;

					for (int j = 0; j < iLen; ++j) {
						ShapeObject childShape = shapeObject.getChildShape(linkedIndices[j]);
						if (childShape != null && childShape.hasOutline()) {
							if (!quickPaint && !this.isLineEdit) {
								GeometryUtil.paintHandles(this, g2d, childShape, scaleX, scaleY, offset, true);
							}

							if (!this.isLineEdit) {
								GeometryUtil.paintBorder(this, g2d, childShape, scaleX, scaleY, offset, false);
							}

							GeometryUtil.paintMarks(this, g2d, childShape, scaleX, scaleY, offset);
						}
					}
				}
			}

		}
	}

	@Override
	public void paintGridAndGuides(Graphics2D g2d, double scaleX, double scaleY, Point2D offset) {
	}

	@Override
	public void paintObject(Graphics2D g2d, ShapeObject shapeObject, double scaleX, double scaleY, Point2D offset) {
		if (shapeObject.getSharedAttr() == 0) {
			shapeObject.setBit6(false);
			shapeObject.draw(g2d, scaleX, scaleY, offset, false, false, -1, ((PresentationModel) mediator.getModel())
					.getCachedIndex(), false, isDrawAbsorb);
			if (shapeObject.getObjectType() == 7) {
				ContentTypes.paintOverlay(shapeObject, g2d, scaleX, scaleY, offset);
			} else if (this.isDrawBorder()) {
				int subType = shapeObject.getSmallValue();
				if ((subType != 21 || this.getEditMode() != 3 || this.getEditObject() != shapeObject)
						&& (subType == 22 || subType == 24 || subType == 21 || subType == 20)
						&& !shapeObject.hasContent()) {
					Shape2 outline = GeometryUtil.transform(shapeObject.getGeometry().getPath(), scaleX, scaleY, offset);
					double angle = shapeObject.getTotalRotation() * Math.PI / 180.0D;
					double centerX = 0.0D;
					double centerY = 0.0D;
					boolean rotated = false;
					// Only subtype 22 is rotated, about its outline's centre; the rotation is
					// reversed after the icon is drawn.
					if (angle != 0.0D && outline != null && subType == 22) {
						centerX = outline.getBounds2D().getCenterX();
						centerY = outline.getBounds2D().getCenterY();
						g2d.rotate(angle, centerX, centerY);
						rotated = true;
					}

					// The dark-then-white outline is drawn only when the shape has no fill paint,
					// and the previous paint and stroke are restored afterwards.
					if (ShapeFillKit.getFillPaint(shapeObject.getDocument2(), shapeObject.getTypeCodeB(),
							shapeObject.getThreeDIndex(), (Shape2) null, -1, -1) == null) {
						Paint2 oldPaint = g2d.getPaint();
						Stroke oldStroke = g2d.getStroke();
						g2d.setPaint(Color.darkGray);
						g2d.setStroke(outlineStroke);
						if (outline != null) {
							g2d.draw(outline);
						}

						StrokeStyle dashStroke = highlightStroke;
						g2d.setPaint(Color.white);
						g2d.setStroke(dashStroke);
						if (outline != null) {
							g2d.draw(outline);
						}

						g2d.setPaint(oldPaint);
						g2d.setStroke(oldStroke);
					}

					Bitmap icon = null;
					if (subType == 22) {
						icon = PresentationUtil.loadLogoBitmap();
					} else if (subType == 24) {
						icon = null;
					} else if (subType == 21) {
						icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.pg_2524_64_2);
					}

					// The icon is centred and drawn only when the outline is larger than it on
					// both axes. Example: outline (100,50,300,200) with a 64 by 64 icon gives left
					// 218 and top 118. Drawing goes through the DecoratedGraphics canvas, so g2d
					// must be one.
					if (icon != null) {
						if (outline.getBounds().width > icon.getWidth() && outline.getBounds().height > icon.getHeight()) {
							int left = (outline.getBounds().width - icon.getWidth()) / 2 + outline.getBounds().x;
							int top = (outline.getBounds().height - icon.getHeight()) / 2 + outline.getBounds().y;
							((DecoratedGraphics) g2d).getCanvas().drawBitmap(icon, (float) left, (float) top, new Paint());
						}
					}

					if (rotated) {
						g2d.rotate(-angle, centerX, centerY);
					}
				}
			}
		}

	}

	public abstract void setAutoFitScale(boolean autoFit);

	@Override
	public void setDndDragging(boolean value) {
		super.setDndDragging(value);
	}

	/**
	 * Clamps x to the slide's horizontal span in view coordinates and stores y as -1. Example:
	 * slide at x 40, width 800: 900 becomes 840 and 10 becomes 40.
	 */
	public void setGuidesMousePointX(int x) {
		if (guidesMousePoint == null) {
			guidesMousePoint = new Point();
		}

		Rectangle rect = viewArea.getViewRect();
		if (rect != null) {
			Point2D pos = this.getViewLocation();
			if (x > pos.getX() + (double) rect.getWidth()) {
				x = (int) (pos.getX() + (double) rect.getWidth());
			}

			if (x < pos.getX()) {
				x = (int) pos.getX();
			}
		}

		this.guidesMousePoint.setLocation(x, -1);
	}

	/**
	 * Same clamping vertically, with x stored as -1.
	 */
	public void setGuidesMousePointY(int y) {
		if (guidesMousePoint == null) {
			guidesMousePoint = new Point();
		}

		Rectangle rect = viewArea.getViewRect();
		if (rect != null) {
			Point2D pos = this.getViewLocation();
			if (y > pos.getY() + (double) rect.getHeight()) {
				y = (int) (pos.getY() + (double) rect.getHeight());
			}

			if (y < pos.getY()) {
				y = (int) pos.getY();
			}
		}

		this.guidesMousePoint.setLocation(-1, y);
	}

	protected void setRecalcLocation(boolean value) {
		this.recalcLocation = value;
	}

	@Override
	public void stateChanged(SelectionEvent event) {
		if (this == event.getEditor() && !PresentationUtil.isSuppressed()) {
			this.changed = true;
			super.stateChanged(event);
			if (event.isMulti()) {
				boolean update = this.refreshLocation();
				if (update && getEditMode() != 0) {
					this.resetEditorBounds();
				}
			}
		}

	}

	@Override
	public void stopEdit() {
		if (this.isEditing() && this.getEditor() != null) {
			ShapeObject lastObj = this.getEditObject();
			ContentTypes.commitEdit(lastObj);
			super.stopEdit();
			if (lastObj != null) {
				if (PresentationUtil.isAltType(lastObj.getSmallValue()) && lastObj.getSpanIndex() > 0) {
					SlideLayoutUtils.updateShapeProperties(lastObj, this, false);
				}

				LayoutUpdater.layoutObjectMode(lastObj, this, 1);
			}

			SelectionEvent event;
			if (lastObj.getObjectType() == 23) {
				event = SelectionEvent.createFlagged(this, this.getMediator().getSelectedObjects(), true);
			} else {
				event = SelectionEvent.createMulti(this, lastObj, true);
			}

			event.setIndex(SelectionEvent.KIND_MARK);
			this.getMediator().fireStateChangeEvent(event);
			ContentTypes.updateEditorState(this, (PresentationModel) this.mediator.getModel());
		} else if (this.getEditMode() == 2) {
			super.stopEdit();
		}

	}

	@Override
	public void uninstallListeners() {
		super.uninstallListeners();
	}
}
