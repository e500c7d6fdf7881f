/*
 * Shows the current page of a PresentationModel taken from the mediator, and keeps that page's
 * stored size and scale in step with this view's size and zoom. setSlideSize, setViewScale,
 * setAutoFitScale and adjustCaret update viewArea first. They then call refreshSlideSize or
 * applySlideSize, which write the page insets and scale, reset the editor bounds and invalidate.
 * The changed flag makes getCurrentObjects reload the page's elements, and recalcLocation makes
 * getViewLocation recompute the drawing origin. paintBackground draws the page fill, border,
 * empty-presentation hint or watermark, then the selected objects. dispose removes the model
 * listeners and clears presentation, after which getCurrentSlide returns null and setSlideSize
 * returns early.
 */
package emo.pg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Dimension;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import emo.ebeans.Theme;
import emo.hit.SelectionEvent;
import app.text.warp.GeometryUtil;
import emo.hit.editor.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.image.ImageRenderer;
import emo.main.MainApp;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.event.ModelListener;
import emo.pg.event.PresentationEvent;
import emo.pg.event.SelectionListener;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.LayoutUpdater;
import emo.pg.layout.TextLayoutUtils;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.Table;
import emo.resource.strings.presentation.StringResources;
import emo.ss.model.viewdata.RegionViewModel;
import emo.text.font.DecoratedGraphics;
import emo.text.font.TextFontCache;
import emo.text.handler.WpEditView;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;
import emo.wp.action.WPCaret;
import emo.wp.funcs.auxundo.RevisionCommentLayout;

import unnamed.BitmapPaint;
import unnamed.Composite;
import unnamed.CompositeFactory;
import unnamed.Graphics2D;
import unnamed.Paint2;
import unnamed.Point2D;
import unnamed.RenderingHints;

public class SlideView extends AbstractSlideView {
	
	/**
	 * Last width and height given to setSlideSize; refreshSlideSize compares them with the page's
	 * right and bottom insets and stores them there.
	 */
	protected int viewX, viewY;
	
	/**
	 * 页面大小缓存
	 */
	private Dimension slideSize = new Dimension();
	
	/**
	 * OR-accumulated to true whenever the view size or scale actually changes; only
	 * setAdjustSlides sets it back.
	 */
	private boolean adjustSlides;

	/**
	 * Font family for the empty-presentation hint: the first entry of the theme's fallback chain.
	 */
	String defaultFontName = Theme.fontFallbackChain[0];

	/**
	 * -1 means not yet read; paintAllObject fills both caches once and reuses them on later
	 * paints.
	 */
	private int viewWidthCache = -1;
	private int viewHeightCache = -1;
	/**
	 * Cleared to null in dispose; most methods here dereference it.
	 */
	PresentationModel presentation;

	public SlideView(Context context, ObjectEditor mediator) {
		this(context, mediator, true);
	}
	
	/**
	 * The page dimension and aspect ratio (height/width, e.g. 540/720 = 0.75) are given to
	 * viewArea before the zoom is chosen. With the grid shown, auto-fit is turned on; otherwise
	 * the scale is marginEnd/100, so 150 gives 1.5.
	 */
	public SlideView(Context context, ObjectEditor mediator, boolean add) {
		super(context, mediator, add);

		presentation = (PresentationModel)mediator.getModel();
		
		viewArea.setPresentation(presentation);
		Dimension dim = presentation.getPageDimensionFitted();
		viewArea.setPageSize(dim);
		viewArea.setAspectRatio(dim.getHeight() / dim.getWidth());
		registerListeners();
		if (presentation.isShowGrid()) {
			viewArea.setAutoFit(presentation.isShowGrid());
		} else {
			viewArea.setScale((double)presentation.getMarginEnd() / 100);
		}
	}
	/* Font size at which str fills the width of rect */
	private int measureFontSize(Rectangle rect, String str) {
		Log.i("rect",""+rect.getWidth());
		// String width grows linearly with font size, so the size that fills the width is 12 *
		// rectWidth / widthAt12; e.g. width 600 and a width of 200 at 12pt give 36.
		return (int)(rect.getWidth() * 12 / TextFontCache.getFontMetrics(TextFontCache.getFontWithSize("宋体", 0, 12)).stringWidth(str));
	}
	
	/**
	 * Returns a text shape only when exactly one object is selected. For a type-twenty-two group
	 * it counts the children that have an outline. It returns that child only when the count is
	 * exactly one and the child is a text shape; otherwise it returns null.
	 */
	private ShapeObject findTextObject(ShapeObject[] obs) {
		int i, count, len;
		ShapeObject so;
		
		if (obs == null || obs.length != 1) {
			return null;
		}
		if (obs[0].isTextShape()) {
			return obs[0];
		}
		if (obs[0].isTypeTwentyTwo()) {
			ShapeObject[] sos = obs[0].getChildShapes();
			for (i = sos.length - 1, count = 0, so = null; i >= 0; i--) {
				if (sos[i].hasOutline()) {
					count++;
					if (sos[i].isTextShape()) {
						so = sos[i];
					}
				}
			}
			if (count == 1) {
				return so;
			}
		}
		return null;
	}

	/**
	 * Returns how far the caret sticks out of the visible height: a positive amount below the
	 * bottom, a negative amount above the top, else 0. For example, editor y 100 and caret bottom
	 * 450 in a visible height of 500 give 50. The bottom is tested first, so a caret taller than
	 * the view yields a positive value.
	 */
	private int caretOverflow(int size) {
		View view = getEditor();
		if (view instanceof WpEditView) {
			WpEditView editor = (WpEditView)view;
			WPCaret caret = (WPCaret)editor.getCaret();
			Rect r = caret.getBoundsRect();
			Rect rv = new Rect();
			getGlobalVisibleRect(rv);
			double fh = editor.getY() + r.bottom;
			if (fh > rv.bottom - rv.top) {
				return (int)(fh - (rv.bottom - rv.top));
			}
			fh = editor.getY() + r.top;
			if (fh < 0) {
				return (int)fh;
			}
		}
		return 0;
	}
	
	private void refreshSlideSize() {
	    Table currentSlide = this.getCurrentSlide();
	    // Nothing is rewritten when the page already holds this scale and these view dimensions;
	    // only a repaint is requested.
	    if ((currentSlide == null)
	            || ((viewArea.getScale() == currentSlide.getScale()) && (this.viewX == currentSlide.getInsetRight()) && (this.viewY == currentSlide.getInsetBottom()))) {
	        invalidate();
	        return;
	    }

	    // Forces getCurrentObjects to reload the page's elements on its next call.
	    changed = true;
	    slideSize = getSingleSlideSize();
	    this.onSlideBoundsChanged(this.getBounds().x, this.getBounds().y, slideSize.width, slideSize.height);
	    // Left and top insets hold the page size in view pixels, and right and bottom hold viewX
	    // and viewY; refreshLocation and getPreferredSize read them back that way.
	    currentSlide.setInsets(this.slideSize.width, this.slideSize.height, this.viewX, this.viewY);
	    currentSlide.setScale(viewArea.getScale());
	    resetEditorBounds();
	    invalidate();
	}
	
	/**
	 * Same update as refreshSlideSize, but without the equality check or the bounds notification,
	 * and it requires a current page. It is used right after a caret scroll, when the stored
	 * values are known to be stale.
	 */
	private void applySlideSize() {
		Table s = getCurrentSlide();
		changed = true;
		slideSize = getSingleSlideSize();
		s.setInsets(slideSize.width, slideSize.height, viewX, viewY);
		s.setScale(viewArea.getScale());
		resetEditorBounds();
		invalidate();
	}
	
	@Override
	public void setSlideSize(int x, int y) {
		if (presentation == null) {
			return;
		}
		// Records the size before the comparison below, so a later refreshSlideSize sees the new
		// values.
		adjustSlides |= (viewX != x || viewY != y);
		viewX = x;
		viewY = y;
		Rectangle vm = viewArea.getViewRect();
		if (vm == null || viewArea.getViewWidth() != x || viewArea.getViewHeight() != y) {			
			setRecalcLocation(true);
		    stopMediaPlayback();
		    // While the height is shrunk and an editor is open, keeping the caret visible comes
		    // first. If the caret overflows, the view scrolls and applies the size at once,
		    // skipping resizeForEditing and refreshSlideSize.
		    if (heightShrunk && getEditor() != null) {
		        int size = caretOverflow(y);
		        if (size != 0) {
		        	viewArea.scrollToCaret(size, x, y);
		        	applySlideSize();
		        	return;
		        }
                viewArea.resizeForEditing(x, y);
		    } else {
		        viewArea.resize(x, y);
		    }
		    refreshSlideSize();
		}
	}

	/**
	 * Rotates by -45 degrees about the rectangle centre, so the centred text rises from left to
	 * right, and then restores the saved transform. The baseline is y + (h - fontHeight)/2 +
	 * ascent + 1; for a height of 100, a font height of 20 and an ascent of 16, that is y + 57.
	 */
	public void drawRotatedText(Graphics2D g, String rotText, Font txtFont,
            Rectangle rectWrapTxt) {
        AffineTransform oldTransform = g.getTransform();

        g.setFont(txtFont);

        FontMetrics fm = g.getFontMetrics(txtFont);

        int txtAscent = fm.getAscent();
        int txtHeight = fm.getHeight();
        int txtLen = (int)fm.stringWidth(rotText);

        g.rotate(-Math.PI / 4, rectWrapTxt.getCenterX(), rectWrapTxt
                .getCenterY());
        g.drawString(rotText, rectWrapTxt.x + (rectWrapTxt.width - txtLen)
                / 2, rectWrapTxt.y + (rectWrapTxt.height - txtHeight) / 2
                + txtAscent + 1);

        g.setTransform(oldTransform);
    }
	
	@Override
	public void onSelectionChanged(emo.pg.event.SelectionEvent e) {
		super.onSelectionChanged(e);
		
		int ruler = presentation.getRuler();
		// Ruler values 0 and 9 allow a hidden page's pending text states to be laid out when the
		// page is entered.
		boolean r = ruler == 0 || ruler == 9;

		// Event index codes select the reaction; every branch, and any other index, ends with
		// invalidate.
		if (e.getIndex() == 103) {
			changed = true;
			setRecalcLocation(true);
			if (viewArea == null) {
			}
			else {
				if (r) {
				} else {
				}
			}
		}
		else if (e.getIndex() == 104) {
			// Editing is stopped before the page objects are reloaded, so the editor does not
			// outlive the objects it edits.
			stopEdit();
			changed = true;
			setRecalcLocation(true);
		}
		else if (e.getIndex() == 105 || e.getIndex() == 106 || e.getIndex() == 123) {
			changed = true;
			mediator.resetCursor();
			// For page switches (105, 106, 123), the cursor and selection are cleared. Index 123
			// skips the state-change event fired below.
			mediator.deSelectAll(true);
			Table s = getCurrentSlide();
			if (r && s != null && s.isHidden()) {
				// The slide's texts left pending (their state marks) are laid out in this view.
				TextLayoutUtils.updateStates(s);
				s.setHiddenFlag(false);
			}
			setRecalcLocation(true);
			if (e.getIndex() != 123) {
				// A null shape in the state-change event tells listeners that nothing is selected.
				mediator.fireStateChangeEvent(SelectionEvent.create(this, (ShapeObject)null));
			}
		}
		else if (e.getIndex() == 119 || e.getIndex() == 124) {
			setChanged(true);
			mediator.fireStateChangeEvent(SelectionEvent.create(this, (ShapeObject)null));
		}
		else if (e.getIndex() == 101) {
		    setChanged(true);
		    mediator.fireStateChangeEvent(SelectionEvent.create(this, (ShapeObject) null));
		}
		invalidate();
	}	

	@Override
	ShapeObject[] getObjectsByType(int type) {
		Table s = presentation.getPageAt(type);
		return s.getCellElements();
	}
	
	/**
	 * Uses the same centring formula as drawRotatedText, without rotation, and leaves txtFont set
	 * on g.
	 */
	public void drawCenteredText(Graphics2D g, String centerText, Font txtFont, Rectangle rectWrapTxt) {
        g.setFont(txtFont);

        FontMetrics fm = g.getFontMetrics(txtFont);

        int txtAscent = fm.getAscent();
        int txtHeight = fm.getHeight();
        int txtLen = (int)fm.stringWidth(centerText);

        g.drawString(centerText, rectWrapTxt.x + (rectWrapTxt.width - txtLen) / 2, rectWrapTxt.y
                + (rectWrapTxt.height-txtHeight)/2 + txtAscent + 1);
    }
	
	@Override
	public boolean refreshLocation() {
	    setRecalcLocation(true);
	    Dimension ldim = this.getSingleSlideSize();
	    this.slideSize = ldim;
	    Point2D vl;
	    Table currentSlide = this.getCurrentSlide();
	    if ((currentSlide == null) || ((ldim.width == currentSlide.getInsetLeft()) && (ldim.height == currentSlide.getInsetTop()))) {
	        vl = getViewLocation();
	        if (slideLocation != null && (int) vl.getX() == slideLocation.x && (int) vl.getY() == slideLocation.y) {
	            return false;
	        }
	        invalidate();
	        return true;
	    }

	    this.onSlideBoundsChanged(this.getBounds().x, this.getBounds().y, ldim.width, ldim.height);
	    currentSlide.setInsets(slideSize.width, slideSize.height, this.viewX, this.viewY);
	    currentSlide.setScale(viewArea.getScale());
	    invalidate();
	    vl = getViewLocation();
	    if (slideLocation == null || vl == null || (int) vl.getX() != slideLocation.x || (int) vl.getY() != slideLocation.y) {
	        invalidate();
	    }
	    return true;
	}
	
	/**
	 * Registers for model events.
	 */
	protected void registerListeners() {
		presentation.addViewListener((ModelListener)this);
		presentation.addStateChangeListener(this);
		presentation.addPageListener((SelectionListener)this);
		if (viewChange == null) {
			viewChange = new LayoutUpdater(this);
		}
		WpEditView si = ShapeTextObject.getEditor2(presentation.getSheet(), 10);
		si.addShapeListener(viewChange);
	}
	
	@Override
	public void dispose() {
        presentation.removePageListener((SelectionListener) this);
        presentation.removeViewListener((ModelListener) this);
        presentation.removeStateChangeListener(this);
		// Cleared before super.dispose, so callbacks arriving later find no model.
		presentation = null;
        if (viewChange != null) {
            viewChange.detach();
            viewChange = null;
        }
		super.dispose();
	}

    /**
     * Applies the caret-overflow scroll from setSlideSize for the current view height, without
     * resizing.
     */
    public void adjustCaret() {
	    if (!(heightShrunk && getEditor() != null)) {
            return;
        }
        int size = caretOverflow(viewArea.getViewHeight());
        if (size != 0) {
            setRecalcLocation(true);
            stopMediaPlayback();
            viewArea.scrollBy(size);
            applySlideSize();
        }
	
    }

	public Dimension getAllSlideSize() {	
		Table currentSlide = getCurrentSlide();
		if (currentSlide != null) {
			// The total height is the page height times the page count, e.g. 540 * 10 = 5400. The
			// returned object is the shared slideSize field, which later calls overwrite.
			slideSize.setSize(currentSlide.getInsetLeft(), currentSlide.getInsetTop() * presentation.getPageCountValue());		
		} else {
			slideSize.setSize(0, 0);
		}
		return slideSize;
	}
	
	@Override
	public double getAutoFitScale() {
		// Falls back to 1 before viewArea exists.
		return viewArea == null ? 1D : viewArea.computeAutoFitScale(false, viewArea.getViewWidth(), viewArea.getViewHeight(), isPreview());
	}

	@Override
	protected Point getBaseLocation() {
		// Returns the shared tempLocation, which each call overwrites.
		if (viewArea == null || viewArea.getViewRect() == null) {
			tempLocation.setLocation(super.getViewLocation());
			return tempLocation;
		}
		tempLocation.setLocation(viewArea.getViewRect().x, viewArea.getViewRect().y);
		return tempLocation;
	}

	@Override
	public ShapeObject[] getCurrentObjects() {
		// The cached array is refreshed only after changed has been set, and the flag is cleared
		// here.
		if (changed) {
			Table current = presentation.getCurrentPage();
			if (current != null) {
				currentObjects = current.getCellElements();
			} else {
				currentObjects = null;
			}
			changed = false;
		}
		return currentObjects;
	}

	public Table getCurrentSlide() {
        return presentation != null ? presentation.getCurrentPage() : null;
    }

	public int getCurrentSlideHeight() {
		Table currentSlide = getCurrentSlide();		
		return currentSlide != null ? currentSlide.getInsetTop() : viewArea.getViewHeight();
	}

	public String getName() {
		return ".P00";
	}
	
	@Override
	public Dimension getPreferredSize() {
		if (viewArea != null) {
			Table currentSlide = getCurrentSlide();
			if (currentSlide != null) {
				slideSize.setSize(currentSlide.getInsetLeft(), currentSlide.getInsetTop());
			} else {
				slideSize.setSize(0, 0);
			}
		} else {
			Dimension d = presentation.getPageDimensionFitted();
			slideSize.setSize((int) (0.33 * d.width), (int) (0.33 * d.height));
		}

		return slideSize;
	}

	public PresentationModel getPresent() {
		return presentation;
	}

	public Point getSlideLocation() {
		Table currentSlide = getCurrentSlide();
		int currentIndex = presentation.getCurrentIndex();		
		Point point = viewArea.getScrollOrigin();
		// Turns the scroll origin into the page's position: x is negated, and y = index *
		// pageHeight - scrollY, so index 2, height 540 and scroll 300 give 780.
		point.x = - point.x;
		if (currentSlide != null) {
			point.y = currentIndex * currentSlide.getInsetTop() - point.y;
		}
		return point;
	}

	public double getSvHScale() {
		// Get slide view height scaling factor
		return getViewScale() / getWHScale();
	}
	
	public int getSvHeight() {
		return viewArea.getViewRect().height;
	}

	/**
	 * Get slide view width scaling factor
	 * 
	 * @return the slide view width scaling factor of this slide.
	 */
	public double getSvWScale() {
		return getViewScale();
	}
	
	public int getSvWidth() {
		return viewArea.getViewRect().width;
	}

	public int getSvX() {
		return viewArea.getScrollOrigin().x;
	}

	public int getSvY() {
		return viewArea.getScrollOrigin().y;
	}

	public int getTopAllSlideHeight()
	{
		Table currentSlide = getCurrentSlide();		
		// The height of all pages above the current one, e.g. index 3 with a height of 540 gives
		// 1620; the view height stands in when there is no page.
		return currentSlide != null ? currentSlide.getInsetTop() * presentation.getCurrentIndex() : viewArea.getViewHeight() * presentation.getCurrentIndex();
	}

	@Override
	public Point2D getViewLocation() {
		Point2D location;
		if (viewArea != null && viewArea.getViewRect() != null) {
			// On recalculation, the origin becomes the view rectangle's corner, since slideSize is
			// replaced with 0x0. The previous origin is kept in slideLocation, and the flag is
			// cleared so later calls reuse viewPoint.
			if (recalcLocation) {
				int oldX = (int) this.viewPoint.getX();
				int oldY = (int) this.viewPoint.getY();
				slideSize = new Dimension(0, 0);
				this.viewPoint.setLocation(viewArea.getViewRect().x + slideSize.width, viewArea.getViewRect().y + slideSize.height);
				if ((int) this.viewPoint.getX() < 8) {
				}
				if ((int) this.viewPoint.getY() < 8) {
				}
				recalcLocation = false;
				if (slideLocation == null) {
					slideLocation = new Point();
				}
				// remember the previous location so refreshLocation can detect a move
				slideLocation.setLocation(oldX, oldY);
			}
			location = this.viewPoint;
		} else {
			location = super.getViewLocation();
		}
		return location;
	}

	@Override
	public double getViewScale() {
		return viewArea.getScale();
	}
	
	@Override
	protected int getViewType() {
		return 4;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Drawing is skipped entirely while painting is globally suspended.
		if (!ContentTypes.paintSuspended)
			super.onDraw(canvas);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		ShapeObject obj = findTextObject(getMediator().getSelectedObjects());
		int ch = event.getUnicodeChar();
		
		// Printable characters are accepted, plus negative values; control codes below 32 and DEL
		// (127) are not.
		if (obj != null && (ch < 0 || ch >= 32) && ch != 127) {
			ShapeTextObject wo;
			
			boolean editing = isEditing();
			if (!editing) {
				beginEdit(obj);
			}
			if (getEditMode() == 1) {
				wo = (ShapeTextObject)obj.getContent();
				// The first key typed before editing begins replaces the whole text; later keys
				// insert at the caret. The key is consumed only in edit mode 1.
				if (!editing)
					wo.replaceText(String.valueOf((char) ch));
				else
					wo.insertTextAtCaret(String.valueOf((char) ch));
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Paints the objects and, for the sheet named "play+", the view size.
	 */
	@Override
	public void paintAllObject(Graphics2D g, ShapeObject[] objects,
			double scaleX, double scaleY, Point2D location, RegionViewModel portion) {
		super.paintAllObject(g, objects, scaleX, scaleY, location, portion);
		String name = presentation.getSheet().getName();
		if( name!=null && name.equals("play+"))
		{
			// The screen size is read once; the height includes the application bar height.
			if( viewWidthCache==-1){
				viewWidthCache = MainApp.getViewWidth();
				viewHeightCache = MainApp.getViewHeight()+MainApp.getInstance().getBarHeight();
			}			
			g.drawString("width: " + viewWidthCache + " , height: "
					+ viewHeightCache,
					200, 200);
		}
	}

	@Override
	public void paintBackground(Graphics2D g, double scaleX, double scaleY,
			Point2D location) {
		SlideLayout slide;
		Rectangle rectSlide;
		Paint2 p;
		
		if (presentation != null)
			PresentationUtil.setCurrentLevel(presentation.getCachedIndex());
		rectSlide = null;
		int cellType = -1;
		slide = null;
		if (presentation.getPageCountValue() > 0) {
			slide = presentation.getCurrentPage();
			cellType = slide.getOwnerElementIndex();
		}
		
		// Owner type 2 draws at the view rectangle's pixel position without scaling. Every other
		// type translates by location and scales, so the page is drawn in page units.
		if (cellType != 2) {
		    if (location != null) {
		        g.translate(location.getX(), location.getY());
		    }
		    g.scale(scaleX, scaleY);
		    rectSlide = new Rectangle(0, 0, presentation.getPageDimensionFitted().width, presentation.getPageDimensionFitted().height);
		}
		else {
			rectSlide = viewArea.getViewRect();
			g.translate((int)location.getX() - rectSlide.x, (int)location.getY() - rectSlide.y);
		}
		
		if (rectSlide != null) {
			p = Color.white;			
			if (presentation.getPageCountValue() > 0){
				g.setPaint(Color.black);
				p = Color.white;
				try {
					SlideLayout outlineSlide;
					outlineSlide = slide;
					// Every acquireLock is matched by releaseLock in the finally block.
					outlineSlide.acquireLock();
					// The rendered page paint is used only when the cached index matches
					// PresentationUtil.pageIndex; otherwise the fill stays white.
					if (outlineSlide != null && getPresent().getCachedIndex() == PresentationUtil.pageIndex) {
						p = outlineSlide.createRender(rectSlide);
						cellType = outlineSlide.getOwnerElementIndex();
						// Type 3 gets a white underlay one pixel larger on every side, plus
						// antialiasing, for the fill.
						if (cellType == 3) {
							g.setPaint(Color.WHITE);
							g.fillRect(rectSlide.x - 1, rectSlide.y - 1, rectSlide.width + 2, rectSlide.height + 2);
						}
						if (p == null) {
							p = Color.WHITE;
						}
						
					}
					g.setPaint(p);
					RenderingHints oldHint = g.getRenderingHints();					
					if (cellType == 3){
						g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					}

					g.fill(rectSlide);
					g.setRenderingHints(oldHint);
					g.setPaint(Color.black);
					// The border sits one unit outside the page rectangle on every side.
					g.drawRect(rectSlide.x - 1, rectSlide.y - 1, rectSlide.width + 2, rectSlide.height + 2);
				} finally {
					 slide.releaseLock();
				}
			}
			else {
				RenderingHints oldHint = g.getRenderingHints();
			    g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_DEFAULT);			    
				g.setPaint(Color.white);
				g.setStroke(thinDashedStroke);
				g.draw(rectSlide);

				String hint = StringResources.EMPTY_PRESENTATION_HINT;
				// The hint font size is divided by the scale, so it shows at about 30 on screen;
				// at scale 0.5 it is 60 in page units.
				Font font = new Font(this.defaultFontName, 0,(int)((30 / scaleX)));
				drawCenteredText(g, hint, font, rectSlide);
				
				g.setRenderingHints(oldHint);
			}
			
			if (cellType != 2){
				// Undoes the transform in reverse order, scale first and then translation, so the
				// watermark below starts from a known transform.
				g.scale(1 / scaleX, 1 / scaleY);
				if (location != null) {
				    g.translate(-location.getX(), -location.getY());
				}
			}
			else {
				 g.translate(-((int)location.getX() - rectSlide.x), -((int)location.getY() - viewArea.getViewRect().y));
			}
			
			// The watermark is always drawn in page units, whatever the owner type.
			if (location != null) g.translate(location.getX(), location.getY());
			g.scale(scaleX, scaleY);
			
			rectSlide = new Rectangle (0, 0, presentation.getPageDimensionFitted().width, presentation.getPageDimensionFitted().height);

			if (PresentationUtil.titleReady) {
				
				if (PresentationUtil.titleBold){				
					// The watermark image fills the page as a bitmap paint at half opacity, and
					// the previous composite is restored afterwards.
					int cx = PresentationUtil.createWatermarkImage().getWidth();
					int cy = PresentationUtil.createWatermarkImage().getHeight();
					BitmapPaint bmp = new BitmapPaint(ImageRenderer.getZoomImage(PresentationUtil.createWatermarkImage(), cx, cy),new Rectangle(0,0,cx,cy));
					g.setPaint(bmp);
					float alpha = 0.5f;	
					Composite oldComposite = ((DecoratedGraphics)g).getComposite();			
					((DecoratedGraphics)g).setComposite(CompositeFactory.create(6, alpha));					
					g.fill(rectSlide);					
					g.setComposite(oldComposite);
				} else {	
					Color cw = PresentationUtil.titleColor;
					g.setColor(cw);
					Composite oldComposite = ((DecoratedGraphics)g).getComposite();
					((DecoratedGraphics)g).getDelegate().setComposite(CompositeFactory.create(6, 0.5f));
					String strTitle = PresentationUtil.titleText;
					// The text watermark is sized to span the page width and drawn diagonally at
					// half opacity on the delegate graphics.
					Font font = new Font(Theme.fontFallbackChain[0], 0, measureFontSize(rectSlide, strTitle));
					drawRotatedText(g, strTitle, font, rectSlide);
					((DecoratedGraphics)g).getDelegate().setComposite(oldComposite);
				}
			}
			
			g.scale(1 / scaleX, 1 / scaleY);
			if (location != null)
				g.translate(-location.getX(), -location.getY());
			// Selected objects are painted in screen coordinates, after the page transform has
			// been removed.
			if (slide != null && !slide.isFlagOn()) {
				 paintSelectedObjects(g, slide.getSourceSlide(), slide, scaleX, scaleY, location);
				
			}
		}
	}

	@Override
	public void paintDisplayComment(Graphics2D g, double scaleX, double scaleY, Point2D location)
	{
		 // Only an edited object of type 23 is outlined, using the highlight colour of its
		 // revision entry from handler 3. The graphics colour is restored afterwards.
		 if (isEditing() && editObject != null) {
			 if (editObject.getObjectType() == 23) {
				 ShapeTextObject o = (ShapeTextObject)editObject.getContent();
				 RevisionCommentLayout store = (RevisionCommentLayout)o.getEditorView().getDocument().getHandler(3);
				 Color color = g.getColor();
				 g.setColor(store.mapToHighlightColor(store.getRevisionColor(editObject.getCellIndexF()), true));
				 editObject.drawShapeIndexed(g, scaleX, scaleY, location, false, false, 1, PresentationUtil.getCurrentLevel());
				 g.setColor(color);
			 }
		 }		 
	
	}

	public void setAdjustSlides(boolean adjust) {
		adjustSlides = adjust;
	}

	@Override
	public void setAutoFitScale(boolean b) {				
		// Requests that would not change the mode return at once.
		if (viewArea.isAutoFit() == b) {
			return;
		}
		setRecalcLocation(true);
		double oldScale = viewArea.getScale();
		viewArea.setAutoFit(b);
		double newScale = viewArea.getScale();
		// Scale changes smaller than 0.01 are put back to the old scale and only repainted. For
		// example, 1.000 to 1.004 does not relayout the page.
		if (Math.abs(oldScale - newScale) >= 0.01) {
			adjustSlides |= oldScale != newScale;
			refreshSlideSize();
		}
		else {
			viewArea.resetScale(oldScale);
			invalidate();
		}		
	}

	public void setOutlineDocument(DocumentModel od) {
	}
	
	public void setPreview(boolean value) {
	}
	
	public void setViewScale(double value) {
		
		// Zero or negative scales are ignored. Otherwise the same 0.01 threshold as
		// setAutoFitScale decides between a relayout and reverting the scale.
		if (value > 0D) {
			double oldScale = viewArea.getScale();
			setRecalcLocation(true);
			viewArea.setScale(value);
			if (Math.abs(oldScale - value) >= 0.01) {
				adjustSlides |= value != oldScale;
				refreshSlideSize();
			}
			else {
				viewArea.resetScale(oldScale);
				invalidate();
			}
		}
	}
	
	static Point2D originPoint = new Point2D.Point2(0,0);
	static Point2D zeroPoint = new Point2D.Point2(0,0);

}
