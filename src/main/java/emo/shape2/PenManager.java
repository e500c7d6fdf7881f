/*
 * Runs pen drawing for spreadsheet, text and presentation editors through one shared manager.
 * bindView attaches to the active mediator lazily, caches its view, model and container, discards
 * that editor's undo edits and, for spreadsheets and text, adds a DrawingSurfaceView overlay;
 * presentations get no overlay. Per-slot pen styles live in a static table filled from shared
 * preferences, and every style change is pushed to the static StrokeController. Finished strokes
 * become ShapeObject instances: sheet strokes go straight into the model, presentation strokes are
 * appended to a page, and text strokes are grouped, sorted and anchored at computed text offsets.
 * detachView tears down the overlay and nulls the static state, so getInstance must be called
 * again before further use.
 */
package emo.shape2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.android.java.awt.Point;

import emo.config.SettingsAccessor;
import emo.main.MainApp;
import emo.main.MainTool;
import emo.hit.EditorView;
import emo.hit.HandleFactory;
import emo.hit.ObjectContainer;
import emo.hit.SelectionEvent;
import emo.hit.editor.ObjectEditor;
import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ShapeObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.view.SheetView;
import app.text.layout.ParagraphView;
import emo.text.handler.WpEditView;
import emo.text.layout.LayoutContainer;
import emo.text.layout.TextRun;
import emo.wp.action.ViewCache;
import emo.wp.layout.BodyComponent;
import emo.wp.layout.LayoutUnit;
import emo.wp.layout.ParaLayout;
import emo.wp.layout.TextLayout;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.funcs.wpshape.WPShapeModel;
import emo.wp.funcs.wpshape.WPShapeView;
import emo.wp.model.undo.WPUndoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.Point2D;

public class PenManager {
	private EditorView view;
	private ViewGroup container;
	private ObjectContainer model;
	/**
	 * Built lazily by getInstance and set back to null by detachView, so the next getInstance
	 * builds a new manager with fresh state.
	 */
	private static PenManager instance = null;
	/**
	 * Non-null only while a spreadsheet or text overlay is attached; bindView treats it as the
	 * marker that binding is already done.
	 */
	private DrawingSurfaceView overlay;
	/**
	 * Created together with the instance and released and nulled in detachView; it is null between
	 * a detach and the next getInstance.
	 */
	private static StrokeController penHelper;
	/**
	 * Keyed by pen slot 0 to 4 as filled by loadPenStyles; the style getters read the entry for
	 * penType, so penType must be one of the loaded keys.
	 */
	private static Hashtable<Integer, PenStyle> penStyles = new Hashtable<Integer, PenStyle>();

	/**
	 * Stays -1 until bindView reads it from the view; the casts show 0 is the SheetView path, 1
	 * the WpEditView path and 2 the PresentationModel path.
	 */
	private int appType = -1;
	private ObjectEditor mediator;
	/**
	 * Default slot; with save index 0 it is the only slot whose color and size come from stored
	 * preferences.
	 */
	private int penType = 1;
	/**
	 * When set, detachView removes it from the slide container, and setModeDefault and
	 * setModeThree only switch tools while it is non-null.
	 */
	private StrokeView overlayPanel;
	
	/**
	 * Only the first call after start or after detachView does work: it builds the controller,
	 * hands it to the browser gallery when one exists, and reloads the style table.
	 */
	public static PenManager getInstance() {
		if (instance == null) {
			instance = new PenManager();
			// True only when MainApp exists and reports application type 1.
			boolean isWP = MainApp.getInstance()!=null && MainApp.getInstance().getApplicationType()==1;
			penHelper = new StrokeController(isWP);
			if(MainApp.getInstance() != null && MainApp.getInstance().getBrowserView() != null) {
				MainApp.getInstance().getBrowserView().getMyGallery().setUtil(penHelper);
			}
			// detachView sets the table to null, so it is rebuilt here before loadPenStyles fills
			// it.
			if(penStyles == null){
				penStyles = new Hashtable<Integer, PenStyle>();
			}else {
				penStyles.clear();
			}
			loadPenStyles();
		}
		return instance;
	}

	/**
	 * Does nothing for image files. A second call with an overlay present only refreshes and
	 * reapplies the style. For presentations no overlay is created, so each call repeats the full
	 * binding path, including deselecting all and hiding the soft keyboard.
	 */
	private void bindView() {
		if (!MainApp.getInstance().isImageFile()) {
			if (this.overlay != null) {
				this.refresh();
				penHelper.setStrokeStyle(this.penType, getColors()[0], this.getSize());
			} else {
				this.mediator = MainApp.getActiveMediator();
				if (this.mediator != null) {
					this.view = this.mediator.getView();
					this.model = this.mediator.getModel();
					this.container = this.view.getComponent();
					this.mediator.deSelectAll();
					this.appType = this.view.getAppType();
					InputMethodManager m2 = (InputMethodManager) this.container.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					m2.hideSoftInputFromWindow(this.container.getWindowToken(), 0);

					// Read before the discard so updateUndo can put back the undo availability
					// that existed before the pen session.
					boolean undoStatus = MainApp.getInstance().getCanUndo();

					// presentations (and the state behind action 410 in documents) draw without an overlay
					if ((this.appType == 2) || (this.appType == 1 && ((Boolean) MainApp.getInstance().getActionValue(410)).booleanValue())) {
						((emo.pg.data.PresentationModel) this.model).getViewPane().getUndoManager().discardAllEdits();
						MainApp.getInstance().updateUndo(undoStatus);
						penHelper.setStrokeStyle(this.penType, getColors()[0], this.getSize());
					} else {
						this.overlay = new DrawingSurfaceView(this.container.getContext(), penHelper);
						if (this.appType == 0) {
							WorkBooks.undo.discardAllEdits();
							MainApp.getInstance().updateUndo(undoStatus);
							
							// The overlay starts right of the row header and below the column
							// header; with a 40-pixel row header, a 20-pixel column header and an
							// 800-pixel view width it is laid out at (40, 20, 840, 20 +
							// viewHeight), and translate shifts drawing by the same origin.
							int left = ((emo.ss.view.SheetView) this.container.getParent()).getRowHeaderWidth();
							int top = ((emo.ss.view.SheetView) this.container.getParent()).getColumnHeaderHeight();
							this.overlay.layout(left, top, left + MainApp.getViewWidth(), top + ((emo.ss.view.SheetView) this.container.getParent()).getViewHeight());
							this.overlay.translate(left, top);
							((ViewGroup) ((ViewGroup) this.container.getParent())).addView(this.overlay, new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
						} else if (this.appType == 1) {
							((WPUndoManager) ((emo.text.handler.WpEditView) this.container).getUndoManager()).discardAllEditsInCertainSheet(((emo.text.handler.WpEditView) this.container).getDocument());
							MainApp.getInstance().updateUndo(undoStatus);
							// The text overlay covers the whole view from the origin and is
							// inserted as child 1 of the container's parent.
							this.overlay.layout(0, 0, MainApp.getViewWidth(), MainApp.getViewHeight());
							((ViewGroup) ((ViewGroup) this.container.getParent())).addView(this.overlay, 1, new ViewGroup.LayoutParams(-1, -1));
						}

						// Computes the viewport from current scroll and zoom before the stroke
						// style is applied.
						this.refresh();
						penHelper.setStrokeStyle(this.penType, getColors()[0], this.getSize());
					}
				}
			}
		}
	}

	/**
	 * Walks the boxes from last to first and converts only those whose frame has no owner yet;
	 * converted shapes are appended to the page in one call, followed by a single selection event
	 * and an undo update.
	 */
	private void addPgShapes(emo.pg.layout2.Table model, List<ShapeGroup> boxes, boolean mPgHasStylus) {
		ArrayList<ShapeObject> todo = null;
		int nbox = boxes == null ? 0 : boxes.size();
		if (nbox > 0) {
			for (int r = nbox - 1; r >= 0; r--) {
				ShapeGroup box = boxes.get(r);

				ShapeBounds frame = box.getFrame();

				if (frame.getOwner() == null) {
					EmbeddedObject entry = new EmbeddedObject(box, frame.getData());
					ShapeObject shape = new ShapeObject(this.mediator.getActiveCellSheet(), 1001, HandleFactory.createHandleDefault(1),
							this.mediator.getActiveMasterLibs(), this.mediator);
					initShape(shape);

					entry.setSolidObject(shape);
					entry.getStyle().setBounds(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
					shape.setContent(entry);

					// Bounds are applied between setLocked2(false) and setLocked2(true), leaving
					// the flag true once the shape is built.
					shape.setLocked2(false);
					shape.setBounds(entry.getStyle().getLeft(), entry.getStyle().getTop(), entry.getStyle().getRight(), entry.getStyle().getBottom());
					shape.setLocked2(true);

					if (todo == null) {
						todo = new ArrayList<ShapeObject>();
					}
					todo.add(shape);
				}
			}
		}
		// If no box qualified, nothing is appended and neither the event nor the undo update
		// fires.
		int slideShapeCount = todo ==null? 0:todo.size();

		if (slideShapeCount != 0) {
			model.appendElements((ShapeObject[])todo.toArray(new ShapeObject[slideShapeCount]));
			this.mediator.fireStateChangeEvent(SelectionEvent.createForIndex(this.view, (ShapeObject[]) todo.toArray(new ShapeObject[slideShapeCount]), SelectionEvent.MODE_ONE));
			MainApp.getInstance().updateUndo(true);
		}

	}

	public static StrokeController getPenHelper() {
		return penHelper;
	}

	/**
	 * Mutable style for one pen slot; only colors[0] is read as the pen color, and every caller
	 * here fills the other two entries with -1.
	 */
	static class PenStyle {
		private int size;
		private int[] colors;

		protected PenStyle(int[] colors, int size) {
			this.colors = colors;
			this.size = size;
		}

		protected void setSize(int size) {
			this.size = size;
		}

		protected void setColors(int[] colors) {
			this.colors = colors;
		}
	}

	/**
	 * Does nothing without MainApp. Save index 0 reads one stored color and size into slot 1 and
	 * fixes the rest; save index 1 fixes all five and then applies per-slot overrides; any other
	 * index adds no entries.
	 */
	public static void loadPenStyles() {
		if (MainApp.getInstance() != null) {
			int isfSaveIndex = MainApp.getInstance().getSaveIsfDataIndex();
			SharedPreferences sp = MainTool.getContext().getSharedPreferences("yozo_office_pen_style", Context.MODE_PRIVATE);
			if (isfSaveIndex == 0) {
				int penColor = sp.getInt("pen_color", -16777216);
				int penSize = sp.getInt("pen_size", 2);
				penStyles.put(Integer.valueOf(0), new PenStyle(new int[] { -16777216, -1, -1 }, 1));
				penStyles.put(Integer.valueOf(1), new PenStyle(new int[] { penColor, -1, -1 }, penSize));
				penStyles.put(Integer.valueOf(2), new PenStyle(new int[] { -16777216, -1, -1 }, 3));
				penStyles.put(Integer.valueOf(3), new PenStyle(new int[] { -16777216, -1, -1 }, 8));
				penStyles.put(Integer.valueOf(4), new PenStyle(new int[] { -16777216, -1, -1 }, 12));
			} else if (isfSaveIndex == 1) {
				penStyles.put(Integer.valueOf(0), new PenStyle(new int[] { -16777216, -1, -1 }, 1));
				penStyles.put(Integer.valueOf(1), new PenStyle(new int[] { -16777216, -1, -1 }, 2));
				penStyles.put(Integer.valueOf(2), new PenStyle(new int[] { -16777216, -1, -1 }, 3));
				penStyles.put(Integer.valueOf(3), new PenStyle(new int[] { -16777216, -1, -1 }, 8));
				penStyles.put(Integer.valueOf(4), new PenStyle(new int[] { -16777216, -1, -1 }, 12));
				// stored values override the defaults per pen slot
				for (int i = 0; i < 5; i++) {
					int color = sp.getInt("pen_color_" + i, -16777216);
					// A stored size of 0 or a color equal to the default counts as absent; with
					// pen_size_3 stored as 5, slot 3 goes from 8 to 5, while a stored 0 keeps 8.
					int size = sp.getInt("pen_size_" + i, 0);
					if (color != -16777216) {
						penStyles.get(Integer.valueOf(i)).setColors(new int[] { color, -1, -1 });
					}
					if (size != 0) {
						penStyles.get(Integer.valueOf(i)).setSize(size);
					}
				}
			}
		}
	}

	/**
	 * Does not bind; the style for type must already be in the table, otherwise the map lookup
	 * returns null and the call throws.
	 */
	public void setPenType(int type) {
		this.penType = type;
		penHelper.setStrokeStyle(this.penType, getColors()[0], this.getSize());
	}

	/**
	 * Binds first, then overwrites the slot's style so later getColors and getSize return these
	 * values; the preferences are not written here.
	 */
	public void setPen(int type, int color, int size) {
		bindView();
		this.penType = type;
		penStyles.get(Integer.valueOf(type)).setColors(new int[] { color, -1, -1 });
		penStyles.get(Integer.valueOf(type)).setSize(size);
		penHelper.setStrokeStyle(this.penType, color, size);
	}
	
	
	public int getPenType() {
		return this.penType;
	}

	/**
	 * No-op for presentations and after detach, when no overlay exists.
	 */
	public void drawOverlay(Canvas canvas, boolean isTransparent) {
		if (this.overlay != null) {
			this.overlay.drawFrame(canvas, isTransparent);
		}
	}

	/**
	 * Tears down in order: the slide panel, the element lists of every page when saving to a
	 * presentation, the overlay and its per-sheet or mediator stroke lists, the text caret state,
	 * then the static manager, styles and controller.
	 */
	public void detachView(emo.animatic.SlideShowView slideContainer, boolean isSaveToPage, boolean isViewMode) {
		int i;
		if (slideContainer != null) {
			if (this.overlayPanel != null) {
				slideContainer.removeView(this.overlayPanel);
				this.overlayPanel.detach();
				this.overlayPanel = null;
			}
			if ((isSaveToPage) && ((this.model instanceof emo.pg.data.PresentationModel))) {
				int[] pageOrder = ((emo.pg.data.PresentationModel) this.model).getPageOrder();
				int pageCount = pageOrder == null ? 0 : pageOrder.length;
				for (i = 0; i < pageCount; i++) {
					emo.pg.layout2.Table table = ((emo.pg.data.PresentationModel) this.model).findPageById(pageOrder[i]);
					// Only pages that have elements are cleared.
					if ((table != null) && (!table.getElementList().isEmpty())) {
						table.clearElementList();
					}
				}
			}
		}
		if (this.overlay != null) {
			// The overlay may already be out of the hierarchy, so removal is guarded by a parent
			// check.
			if (container.getParent() != null) {
				((ViewGroup) ((ViewGroup) container.getParent())).removeView(overlay);
			}
			this.overlay.release();
			this.overlay = null;
			if (this.appType == 0) {
				SheetView table = MainApp.getActiveTable();
				if (table != null) {
					WorkBook book = table.getModel();
					int[] sheetIds = book.getSheetIDArray();
					for (i = 0; i < sheetIds.length; i++) {
						Sheet sheet = book.getSheet(sheetIds[i]);
						if (sheet != null) {
							sheet.clearList();
						}
					}
				}
			}
			if (this.appType == 1) {
				((WPShapeMediator) this.mediator).clearList();
			}
		}
		// refreshOverlay hides the caret in text mode, so it is shown again here.
		if (this.appType == 1) {
			((WpEditView) this.container).getCaret().setVisible(true);
		}
		if (MainApp.getInstance() != null) {
			MainApp.getInstance().actionEvent(367, null);
		}
		// reset the shared pen state
		instance = null;
		// After this the old instance cannot serve style calls; getInstance builds a new manager,
		// controller and style table.
		if(penStyles != null){
			penStyles.clear();
			penStyles = null;
		}
		if(penHelper != null){
			penHelper.release();
			penHelper = null;
		}
		ShapeBinder.reset();
	}

	/**
	 * Text mode only. Phase one turns each stroke group into an entry of layout unit, text offset
	 * and strokes, kept in ascending offset order. Phase two inserts entries from the highest
	 * offset down, so inserting an object never shifts the offsets still waiting in lower entries.
	 */
	private void insertShapesAtPositions() {
		if (!this.hasUnsavedShapes()) {
			this.hideOverlay();
			return;
		}
		ArrayList<ArrayList<Object>> currList = null;
		ArrayList<Object> currGrid = null;
		ArrayList<Long> flags = null;
		// hasUnsavedShapes returned true, so the group list is non-null and non-empty before it is
		// sorted.
		int cbox = penHelper.strokeGroups == null ? 0 : penHelper.strokeGroups.size();
		Collections.sort(penHelper.strokeGroups, new ListOrderComparator());
		LayoutUnit layoutUnit = null;
		long flag = 0L;

		emo.text.style2.DocumentModel doc = ((WpEditView) this.container).getDocument();
		
		// each entry holds the layout unit, the text offset and the strokes, sorted by offset
		for (int r = 0; r < cbox; r++) {
			ArrayList<ShapeGroup> currStroke = (ArrayList<ShapeGroup>) penHelper.strokeGroups.get(r);
			int ncol = currStroke == null ? 0: currStroke.size();
			if (ncol > 0) {
				// Each group was sorted by descending Y in hasUnsavedShapes, so its last stroke is
				// the topmost one.
				ShapeBounds frame = currStroke.get(ncol - 1).getFrame();

				// A group is skipped whole when its topmost stroke already has an owner, even if
				// other strokes in it do not.
				if (frame.getOwner() != null) {
					continue;
				}

				// The previous unit is reused while it still contains the point, which saves a
				// lookup for strokes on the same unit.
				if ((layoutUnit == null) || (!layoutUnit.containsPoint(frame.getX(), frame.getY()))) {
					layoutUnit = TextLayout.findMainAtFlag(((WpEditView) this.container), frame.getX(), frame.getY(), true);
				}
				// cbox counts groups, not strokes. The anchor is the midpoint of the topmost
				// stroke's top-left and the first stroke's bottom-right: last frame at (100, 50)
				// and first frame at x 120, y 200, width 30, height 10 give (125, 130).
				if (cbox >= 2) {
					float x1 = frame.getX();
					float y1 = frame.getY();

					ShapeBounds frame1 = currStroke.get(0).getFrame();
					float x2 = frame1.getX() + frame1.getWidth();
					float y2 = frame1.getY() + frame1.getHeight();
					flag = TextLayout.getPositionAt(((WpEditView) this.container), (x1 + x2) / 2.0F, (y1 + y2) / 2.0F);
				} else {
					// A single group anchors at the center of its topmost frame: x 10, width 20, y
					// 40, height 6 give (20, 43).
					float x = frame.getX() + frame.getWidth() / 2.0F;
					float y = frame.getY() + frame.getHeight() / 2.0F;
					flag = TextLayout.getPositionAt(((WpEditView) this.container), x, y);
				}
				long addshape = layoutUnit.getStartOffset(doc);
				TextRun run = layoutUnit.getFirstRun();
				if ((run != null) && ((run instanceof emo.wp.layout.LayoutContainer))) {
					TextRun child = run.getFirstChild();
					if ((child != null) && ((child instanceof ParaLayout))) {
						if ((child instanceof ParagraphView)) {
							emo.table.layout.SheetView table = emo.table.layout.CellMerge.findTableAt(flag, doc);

							if (table != null) {
								// When no run is found at the offset, the row falls back to the
								// last run in the chain that starts at the root.
								TextRun row = child.splitAt(flag);
								if (row == null) {
									row = child.getRoot();
									if (row != null) {
										TextRun col = row.getNext();
										while (col != null) {
											TextRun old = col;
											row = col;
											col = old.getNext();
										}
									}
								}
								TextRun cell;
								if (row != null) {
									cell = row.splitAt(flag);

									// Otherwise the cell is found by stepping from the root while
									// start offsets stay below the target, for at most
									// getAttrIndex steps, falling back to the root.
									if (cell == null) {
										cell = row.getRoot();
										for (int j = 0; j < child.getAttrIndex(); j++) {
											if ((cell == null) || (cell.getStartOffset(doc) >= flag)) {
												break;
											}
											cell = cell.getNext();
										}
									}

									if (cell == null) {
										cell = row.getRoot();
									}
								} else {
									cell = row;
								}

								if (cell != null) {
									emo.table.layout.CellSpan cellSpan = table.getCellAtPos(flag, doc);
									// In a merged cell the offset moves to the end of the previous
									// cell, or back by one when there is none; otherwise it moves
									// to the end of the found cell.
									if ((cellSpan != null) && (cellSpan.isMerged())) {
										TextRun y = cell.getPrevious();
										if (y != null)
											flag = y.getEndOffset(doc);
										else
											flag -= 1L;
									} else {
										flag = cell.getEndOffset(doc);
									}
								}
							}
						} else {
							// A break character just before the unit start moves the start back by
							// one, so an offset on that boundary still counts as inside the unit.
							if (addshape > 0L) {
								String previousChar = doc.getTextString(addshape - 1L, 1L);
								if (previousChar != null && previousChar.equals(String.valueOf('\n'))
										|| previousChar.equals(String.valueOf('\016'))
										|| previousChar.equals(String.valueOf('\017'))
										|| previousChar.equals(String.valueOf('\f')))
									addshape -= 1L;
							}
							// The offset drops by one and is then raised to at least the unit end:
							// start 100, end 180 and flag 150 give 149, then 180, while flag 200
							// gives 199.
							if (flag >= addshape) {
								flag -= 1L;
								flag = flag >= layoutUnit.getEndOffset(doc) ? flag : layoutUnit.getEndOffset(doc);
							}
						}
					}
				}
				// Entry layout is index 0 the unit, index 1 the offset, index 2 onward the
				// strokes; phase two relies on it and skips entries shorter than 3.
				currGrid = new ArrayList<Object>();
				currGrid.add(layoutUnit);
				currGrid.add(Long.valueOf(flag));
				currGrid.addAll(currStroke);
			}
			if (currGrid != null) {
				if (currList == null) {
					currList = new ArrayList<ArrayList<Object>>();
				}
				if (flags == null) {
					flags = new ArrayList<Long>();
				}
				// Sorting and indexOf give the insert position that keeps entries ascending: flags
				// 40 and 90 plus 60 place the new entry at index 1; for equal offsets indexOf
				// finds the first, so the newer entry goes before it.
				flags.add(Long.valueOf(flag));
				Collections.sort(flags);
				int flagIndex = flags.indexOf(Long.valueOf(flag));
				currList.add(flagIndex, currGrid);

				currGrid = null;
			}
		}

		int zcbox = currList == null ? 0 : currList.size();
		ArrayList<ShapeObject> checker = null;
		for (int r = zcbox - 1; r >= 0; r--) {
			ArrayList<Object> unitEntry = currList.get(r);
			int sz = unitEntry == null ? 0 : unitEntry.size();
			if (sz < 3) {
				continue;
			}
			layoutUnit = (LayoutUnit) unitEntry.get(0);
			flag = ((Long) unitEntry.get(1)).longValue();
			// A merged cell at the offset moves it back one more position.
			emo.table.layout.SheetView table = emo.table.layout.CellMerge.findTableAt(flag, doc);
			if (table != null) {
				emo.table.layout.CellSpan cellSpan = table.getCellAtPos(flag, doc);
				if (cellSpan != null) {
					int mergeoffset = 0;
					if (cellSpan.isMerged()) {
						mergeoffset = 1;
					}
					flag -= mergeoffset;
				}
			}
			((WPShapeView) view).setViewLocation(new Point2D.FloatPoint(layoutUnit.getX() * ((WpEditView) this.container).getZoom(), ((WpEditView) this.container).getZoom() * layoutUnit.getY()));
			for (int c = 2; c < sz; c++) {
				ShapeGroup group = (ShapeGroup) unitEntry.get(c);

				ShapeBounds frame = group.getFrame();
				byte[] data = frame.getData();
				EmbeddedObject entry = new EmbeddedObject(group, data);
				ShapeObject shape = new ShapeObject(mediator.getActiveCellSheet(), 1001, HandleFactory.createHandleDefault(1), this.mediator.getActiveMasterLibs(), this.mediator);
				initShape(shape);

				entry.setSolidObject(shape);
				// Only Y is made relative to the unit: a frame at y 530 on a unit at y 500 gets
				// top 30, while X is kept as drawn.
				entry.getStyle().setBounds(frame.getX(), frame.getY() - layoutUnit.getY(), frame.getWidth(), frame.getHeight());
				shape.setContent(entry);

				shape.setLocked2(false);
				shape.setBounds(entry.getStyle().getLeft(), entry.getStyle().getTop(), entry.getStyle().getRight(), entry.getStyle().getBottom());
				shape.setLocked2(true);

				shape.setSharedAttr((byte) 5);
				long _offset = ((WPShapeModel) model).getMediator().getInsertObjectOffset1(shape);
				((WPShapeModel) model).addObject(shape, _offset, false);

				// the inserted object shifts the target offset by one
				if(flag > _offset){
					flag +=1; 	
				}
				shape.setGroupIndex((byte) 3);
				shape.appendIdToArray((byte) 3);
				// Moves with the text (others 16301, the flag SelectionStyleHelper writes for
				// "movable").
				shape.setOthers16301(true);
				shape.setOthers16302(true);
				shape.setHideState((byte) 0);
				// Copies the shape's own primary and secondary flags into the lock fields.
				shape.setLocked3(shape.isFlagPrimary());
				shape.setLocked4(shape.isFlagSecondary());

				// Moves the shape's anchor leaf from its current position to the adjusted text
				// offset.
				doc.moveShapeLeaf(doc.getPosition(shape.getCountP()), flag);
				// Inside a table each shape also gets its own multi-select event, besides the
				// final one.
				if (table != null) {
					this.mediator.fireStateChangeEvent(SelectionEvent.createMulti(this.view, shape, true));
				}
				if (checker == null) checker = new ArrayList<ShapeObject>();
				checker.add(shape);
			}
		}
		// One selection event covers every inserted shape; when none were inserted, undo is left
		// untouched.
		int mcount = checker == null ? 0 : checker.size();
		if (mcount != 0) {
			this.mediator.fireStateChangeEvent(SelectionEvent.createForIndex(this.view, (ShapeObject[]) checker.toArray(new ShapeObject[mcount]), SelectionEvent.MODE_ONE));
			MainApp.getInstance().updateUndo(true);
		}
	}

	/**
	 * Runs on every converted shape before its content is set: disables fill for the solid and 3D
	 * indices, stores both results, and names the shape after the configured user.
	 */
	private void initShape(ShapeObject shape) {
		int mm2 = ShapeFillKit.setFillEnabled(shape.getDocument2(), shape.getTypeCodeB(), shape.getSolidIndex(), false);
		shape.setFlagRange(mm2);
		mm2 = ShapeFillKit.setFillEnabled(shape.getDocument2(), shape.getTypeCodeB(), shape.getThreeDIndex(), false);
		shape.setVerticalOffset(mm2);
		shape.setName(SettingsAccessor.getUserName());
		shape.setAttrBoolA(false);
	}

	/**
	 * Cast fails with ClassCastException when the object is not a ShapeObject; null is ignored.
	 */
	protected void removeShape(Object shape) {
		if (shape != null) {
			this.model.removeObject((ShapeObject) shape, 0);
			MainApp.getInstance().updateUndo(true);
			this.mediator.fireStateChangeEvent(SelectionEvent.createWithIndex(this.view, (ShapeObject) shape, SelectionEvent.MODE_TWO));
		}
	}

	/**
	 * Reports false after detach, when the controller is null.
	 */
	public boolean isModeActive() {
		return penHelper == null ? false : penHelper.isModified();
	}

	/**
	 * Sets tool mode 1, then marks the overlay dirty and posts a redraw.
	 */
	public void switchToEraser() {
		bindView();
		penHelper.setToolMode(1);
		hideOverlay();
	}

	public void finishPen() {
		bindView();
		hideOverlay();
	}

	public void undoPen() {
		bindView();
		penHelper.activateSelection();
	}
	
	public void redoPen() {
		// Does not bind, so it needs the controller that getInstance creates.
		penHelper.fitSelection();
	}

	// turns the strokes of the active sheet into shapes
	public void addSheetShapes(boolean fillChanged) {
		// Each unowned stroke is added to the model on its own, and one selection event then
		// covers them all; an empty list only hides the overlay.
		List<ShapeGroup> jsobjs = MainApp.getActiveTable().getActiveSheet().getList();
		int cnt = jsobjs == null ? 0 : jsobjs.size();
		if (cnt <= 0)
			this.hideOverlay();
		else {
			ArrayList<ShapeObject> todo = null;
			for (int i = cnt - 1; i >= 0; i--) {
				ShapeGroup box = jsobjs.get(i);

				ShapeBounds frame = box.getFrame();

				if (frame.getOwner() == null) {
					EmbeddedObject entry = new EmbeddedObject(box, frame.getData());
					ShapeObject shape = new ShapeObject(this.mediator.getActiveCellSheet(), 1001, HandleFactory.createHandleDefault(1), this.mediator.getActiveMasterLibs(), this.mediator);
					initShape(shape);

					entry.setSolidObject(shape);
					entry.getStyle().setBounds(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
					shape.setContent(entry);

					shape.setLocked2(false);
					shape.setBounds(entry.getStyle().getLeft(), entry.getStyle().getTop(), entry.getStyle().getRight(), entry.getStyle().getBottom());
					shape.setLocked2(true);

					model.addObject(shape);
					if (todo == null) {
						todo = new ArrayList<ShapeObject>();
					}
					todo.add(shape);
				}
			}
			int tcnt = todo == null ?0: todo.size();
			if (tcnt > 0) {
				this.mediator.fireStateChangeEvent(SelectionEvent.createForIndex(this.view, (ShapeObject[]) todo.toArray(new ShapeObject[tcnt]), SelectionEvent.MODE_ONE));

				MainApp.getInstance().updateUndo(true);
			}
		}
	}

	// turns the given strokes into shapes on the layout unit at index
	public void addWpShapes(List<ShapeGroup> jsobjs, int index) {
		// Returns unless the container is a WpEditView, since the XOR turns a match into 0.
		if ((((this.container instanceof WpEditView ? 1 : 0) ^ 0x1)==1)) return;

		int cnt = jsobjs ==null? 0 : jsobjs.size();

		if (cnt <= 0) {
			this.hideOverlay();
			return;
		}
		ArrayList<ShapeObject> todo = null;
		// Without a layout container or a unit at the index the method returns without adding
		// shapes or hiding the overlay.
		LayoutContainer layoutRun = ViewCache.findCaret(((WpEditView) this.container).getDocument(), 10);
		LayoutUnit currUnit = null;
		if(layoutRun != null){
			currUnit = ((BodyComponent)layoutRun).getPage(index);
		}
		if (currUnit == null) {
			return;
		}
		((WPShapeView) view).setViewLocation(new Point2D.FloatPoint(currUnit.getX() * ((WpEditView) this.container).getZoom(), ((WpEditView) this.container).getZoom() * currUnit.getY()));
		for (int i = cnt - 1; i >= 0; i--) {
			ShapeGroup box = jsobjs.get(i);

			ShapeBounds frame = box.getFrame();

			if (frame.getOwner() == null) {
				byte[] data = frame.getData();
				EmbeddedObject entry = new EmbeddedObject(box, data);
				ShapeObject shape = new ShapeObject(this.mediator.getActiveCellSheet(), 1001, HandleFactory.createHandleDefault(1), this.mediator.getActiveMasterLibs(), this.mediator);
				initShape(shape);

				entry.setSolidObject(shape);
				entry.getStyle().setBounds(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
				shape.setContent(entry);

				shape.setLocked2(false);
				shape.setBounds(entry.getStyle().getLeft(), entry.getStyle().getTop(), entry.getStyle().getRight(), entry.getStyle().getBottom());
				shape.setLocked2(true);

				((WPShapeModel) this.model).addObjectNoFire1(shape);
				if (todo == null) {
					todo = new ArrayList<ShapeObject>();
				}
				todo.add(shape);
			}
		}
		int tcnt = todo ==null? 0:todo.size();
		if (tcnt > 0) {
			this.mediator.fireStateChangeEvent(SelectionEvent.createForIndex(this.view, (ShapeObject[]) todo.toArray(new ShapeObject[tcnt]), SelectionEvent.MODE_ONE));

			MainApp.getInstance().updateUndo(true);
		}
	}

	public void addPgShapesAt(List<ShapeGroup> boxes, int pageIndex) {
		// Does nothing unless the bound model is a presentation model.
		if ((this.model != null) && ((this.model instanceof emo.pg.data.PresentationModel))) {
			emo.pg.layout2.Table page = ((emo.pg.data.PresentationModel) this.model).getPageAt(pageIndex);
			addPgShapes(page, boxes, false);
		}
	}

	/**
	 * Stores the caller's array itself in the slot, so later changes to it show through; it must
	 * hold at least one element.
	 */
	public void setColors(int[] colorArr) {
		bindView();
		penStyles.get(Integer.valueOf(penType)).setColors(colorArr);
		penHelper.setStrokeStyle(this.penType, colorArr[0], getSize());
	}

	/**
	 * Wraps a single color in the three-entry form used by every style.
	 */
	public void setColor(int color) {
		int[] sheetIds = { color, -1, -1 };
		setColors(sheetIds);
	}

	public void commitPen() {
		penHelper.clearSelection();
	}

	public void setSize(int size) {
		bindView();
		penStyles.get(Integer.valueOf(this.penType)).setSize(size);
		penHelper.setStrokeStyle(this.penType, getColors()[0], size);
	}

	public DrawingSurfaceView getOverlay() {
		return this.overlay;
	}

	public void refreshOverlay(boolean refresh) {
		// Skipped without an overlay and while playback runs. Each editor type sets the overlay
		// viewport from its own scroll or offset and scale.
		if ((this.overlay != null) && (!MainApp.getInstance().isPlay())) {
			SheetView table;
			float dx;
			float dy;
			if (this.appType == 1) {
				((WpEditView) this.container).getCaret().setVisible(false);
				((WpEditView) this.container).getHighlighter().flushPaint();
				dx = this.container.getScrollX();
				dy = this.container.getScrollY();
				float scale = ((WpEditView) container).getZoom();
				this.overlay.setViewport(-dx, -dy, scale, scale);
				// Scroll is turned into document units: scroll (0, 600) at zoom 2 gives (0, 300).
				dx /= scale;
				dy /= scale;
				Vector<HitRegion> hitRegions = new Vector<HitRegion>();

				// collect the visible layout units as hit regions
				float height = this.overlay.getHeight() / scale;
				LayoutUnit layoutUnit = TextLayout.findMainAt(((WpEditView) this.container), dx, dy);
				float top = dy;
				while (layoutUnit != null) {
					// The first region starts at the scroll position rather than at the unit top,
					// so it covers only the visible part, up to the unit's right and bottom edges.
					hitRegions.add(new HitRegion(dx, top, layoutUnit.getX() + layoutUnit.getWidth() - dx, layoutUnit.getY() + layoutUnit.getHeight() - top, layoutUnit.getIndex()));
					layoutUnit = (LayoutUnit) layoutUnit.getNext();
					if ((layoutUnit != null) && (layoutUnit.getY() - dy >= height)) {
						layoutUnit = null;
					} else if (layoutUnit != null)
						top = layoutUnit.getY();
				}
				penHelper.setHitRegions((HitRegion[]) hitRegions.toArray(new HitRegion[hitRegions.size()]));
			} else if (this.appType == 0) {
				float zoomx = (float) this.view.getViewScale();

				table = (emo.ss.view.SheetView) this.container.getParent();
				// Re-layout happens only when asked; otherwise just the viewport follows the sheet
				// offset.
				if (refresh) {
					int x = table.getRowHeaderWidth();
					int y = table.getColumnHeaderHeight();
					this.overlay.layout(x, y, x + MainApp.getViewWidth(), y + ((emo.ss.view.SheetView) this.container.getParent()).getViewHeight());
					this.overlay.translate(x, y);
				}
				Point offset = table.getCurrViewOffsetXY();
				this.overlay.setViewport(offset.x, offset.y, zoomx, zoomx);
			} else if (this.appType == 2) {
				float zoom = (float) this.view.getViewScale();
				Point2D location = this.view.getViewLocation();
				this.overlay.setViewport((float) location.getX(), (float) location.getY(), zoom, zoom);
			}
			// The spreadsheet overlay draws its pending layers directly; the others post an
			// invalidate.
			if (this.appType == 0)
				this.overlay.drawPendingLayers();
			else {
				this.overlay.postInvalidate();
			}
		}
	}

	public int getSizeAt(int index) {
		// Reads a slot directly; an index not loaded into the table makes this throw.
		return penStyles.get(Integer.valueOf(index)).size;
	}

	public int getColorAt(int index) {
		return penStyles.get(Integer.valueOf(index)).colors[0];
	}

	public int[] getColors() {
		return penStyles.get(Integer.valueOf(penType)).colors;
	}

	public int getSize() {
		return penStyles.get(Integer.valueOf(penType)).size;
	}

	public int getColor() {
		return getColors()[0];
	}

	public int getSizeValue() {
		return getSize();
	}

	/**
	 * Picks up a new view and model from the same mediator without rebuilding the overlay or
	 * container.
	 */
	public void rebind() {
		if (this.mediator != null) {
			this.view = this.mediator.getView();
			this.model = this.mediator.getModel();
			refresh();
		}
	}

	public void setModeDefault() {
		// Switches only while a slide panel exists and the controller's effective tool differs.
		if ((this.overlayPanel != null) && (penHelper.effectiveTool() != 0))
			penHelper.setToolMode(0);
	}

	public void setModeThree() {
		if ((this.overlayPanel != null) && (penHelper.effectiveTool() != 3))
			penHelper.setToolMode(3);
	}

	public void detach() {
		// With no slide container, panel removal and page clearing are skipped.
		detachView(false);
	}

	public void detachView(boolean isModified) {
		detachView(null, false, isModified);
	}

	public void refresh() {
		this.refreshOverlay(false);
	}

	public void refreshPen() {
		// Spreadsheets convert the active sheet's strokes; text fits the selection before placing
		// shapes; presentations do nothing here.
		if (this.appType == 0)
			addSheetShapes(false);
		else if (this.appType == 1) {
			redoPen();
			insertShapesAtPositions();
		}
	}

	/**
	 * Text mode only, and not a pure query: it flushes pending strokes, removes empty groups and
	 * sorts each group by descending Y, which insertShapesAtPositions relies on. Returns true at
	 * the first stroke without an owner.
	 */
	public boolean hasUnsavedShapes() {
		if (this.appType == 1) {
			penHelper.flushPendingStrokes();
			int cbox = penHelper.strokeGroups == null ? 0: penHelper.strokeGroups.size();
			if (cbox > 0) {
				// drop empty groups and sort the rest
				for (int r = cbox - 1; r >= 0; r--) {
					ArrayList<ShapeGroup> currStroke = (ArrayList<ShapeGroup>)penHelper.strokeGroups.get(r);
					int ncol = currStroke ==null? 0:currStroke.size();
					if (ncol == 0) {
						// Removing from the back keeps the indices still to visit valid; the count
						// is recomputed below anyway.
						penHelper.strokeGroups.remove(r);
						cbox--;
					}
					else {
						Collections.sort(currStroke, new DescendingComparator());
					}
				}

				cbox= penHelper.strokeGroups.size();
				if (cbox > 0) {
					for (int r = 0; r < cbox; r++) {
						ArrayList<ShapeGroup> currStroke = (ArrayList<ShapeGroup>)penHelper.strokeGroups.get(r);

						int ncol = currStroke == null ? 0:currStroke.size();
						for (int c = 0; c < ncol; c++) {
							ShapeGroup item = currStroke.get(c);

							if (item.getFrame().getOwner() == null) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Orders groups by the Y of their last stroke, largest first; an empty group compares equal to
	 * everything.
	 */
	class ListOrderComparator implements Comparator<Object> {
		private ListOrderComparator() {
		}

		@Override
		public int compare(Object a, Object b) {
			int count = 0;

			List<ShapeGroup> currStroke1 = (List<ShapeGroup>) a;
			List<ShapeGroup> currStroke2 = (List<ShapeGroup>) b;
			int size1 = currStroke1 ==null? 0:currStroke1.size();
			int size2 = currStroke2 == null ? 0:currStroke2.size();
			if ((size1 == 0) || (size2 == 0))
				return 0;

			ShapeGroup box1 = currStroke1.get(size1 - 1);
			ShapeGroup box2 = currStroke2.get(size2 - 1);

			ShapeBounds frame1 = box1.getFrame();
			ShapeBounds frame2 = box2.getFrame();

			float dy = frame1.getY() - frame2.getY();
			if (dy > 0.0F) {
				count = -1;
			} else if (dy < 0.0F) {
				count = 1;
			} else {
				count = 0;
			}
			return count;
		}
	}

	/**
	 * Puts larger Y first: frames at y 10 and 30 sort as 30, 10.
	 */
	class DescendingComparator implements Comparator<Object> {
		private DescendingComparator() {
		}

		@Override
		public int compare(Object a, Object b) {
			int count = 0;

			ShapeGroup box1 =(ShapeGroup) a;
			ShapeGroup box2 = (ShapeGroup) b;

			ShapeBounds frame1 = box1.getFrame();
			ShapeBounds frame2 = box2.getFrame();

			float dy = frame2.getY() - frame1.getY();
			if (dy > 0.0F) {
				count = 1;
			} else if (dy < 0.0F) {
				count = -1;
			} else {
				count = 0;
			}
			return count;
		}
	}
	
	
	/**
	 * Marks the overlay dirty and posts a redraw without detaching it.
	 */
	public void hideOverlay(){
		if (this.overlay != null) {
			overlay.dirty = true;
			overlay.postInvalidate();
		}
	}
	
	/**
	 * Returns -1 until bindView has read the view's type.
	 */
	protected int getAppType2(){
		return appType;
	}

}
