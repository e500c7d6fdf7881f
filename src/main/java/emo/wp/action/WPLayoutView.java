/*
 * Connects a WpEditView to an OffsetView page layout. Hit testing and caret rectangles convert
 * between view pixels and layout units by dividing or multiplying by the view's zoom factor, each
 * under the document read lock. attach must run first: it stores the view, calls the initialize
 * hook, creates the OffsetView and registers a WPUpdateListener on the document. setActive tears
 * these down and nulls the view, and paint draws the layout at the view or magnifier zoom.
 */
package emo.wp.action;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Dimension;
import com.android.java.awt.Insets;
import com.android.java.awt.Rectangle;

import emo.main.MainApp;
import emo.text.font.DecoratedGraphics;
import emo.text.layout.FloatRectangle;
import emo.text.handler.DocumentListener;
import emo.text.handler.LayoutHelper;
import emo.text.handler.WpEditView;
import emo.text.style2.DocumentModel;
import emo.wp.funcs.zoom.ZoomController;
import emo.wp.layout.OffsetView;
import emo.wp.layout.ObjectFactory;

import unnamed.Point2D;

public class WPLayoutView extends LayoutHelper
{
	/**
	 * Set by attach, or adopted by getDimension when no layout exists yet; null after setActive.
	 */
	private WpEditView textView;
	/**
	 * Listener registered on the document by attach, returned by getCaret, and disposed by
	 * setActive.
	 */
	private DocumentListener controller;
	private OffsetView pageLayout;

	/**
	 *构造函数
	 */
	public WPLayoutView()
	{
	}

	@Override
	public long computeRange(final float x, final float y, final boolean[] bias, final boolean includeTail)
	{
		 DocumentModel model = textView.getDocument();
		// The read lock is released in finally, so an exception from the layout cannot leave it
		// held.
		model.readLock();
		try
		{
			 // View coordinates become layout coordinates by dividing by zoom; for example, x 300
			 // at zoom 1.5 asks the layout for x 200.
			 final float zoom = ZoomController.getZoomFactor(textView);
			 return pageLayout.findOffset(x / zoom, y / zoom, bias, includeTail);
		}finally
		{
			model.readUnlock();
		}
	}

	@Override
	public long computeRangeAt(final long offset, final float x, final float y, final boolean[] bias, final boolean includeTail)
	{
		DocumentModel model = textView.getDocument();
		model.readLock();
		try
		{
			 final float zoom = ZoomController.getZoomFactor(textView);
			 return pageLayout.offsetAtWithHint(offset, x / zoom, y / zoom, bias, includeTail);
		}finally
		{
			model.readUnlock();
		}
	}
	
	@Override
	public long computeRangeFull(final long offset, final boolean right, final boolean[] bias, final byte widthType,
			final float x, final float y, final boolean extend, Point2D.Point2 hitPoint, boolean rtl)
	{
		DocumentModel model = textView.getDocument();
		model.readLock();
		try
		{
			final float zoom = ZoomController.getZoomFactor(textView);
			// hitPoint goes to adjustOffset in layout units and is scaled back afterwards, so the
			// caller sees it in view pixels again.
			if(hitPoint != null)
			{
				hitPoint.x = hitPoint.x / zoom;
				hitPoint.y = hitPoint.y / zoom;
			}
			final long off = pageLayout.adjustOffset(offset, right, bias, widthType, x / zoom, y / zoom,
					extend, hitPoint, rtl);
			if(hitPoint != null)
			{
				hitPoint.x = hitPoint.x * zoom;
				hitPoint.y = hitPoint.y * zoom;
			}
			return off;
		} finally
		{
			model.readUnlock();
		}
	}

	@Override
	public Dimension getDimension(final View view)
	{
		int w, h;
		final Dimension size;
		// Without a view or layout, the given view is adopted and its size is returned unscaled.
		if(textView != null && pageLayout != null)
			{
				final DocumentModel model = textView.getDocument();
				final Insets in = textView.getInsets();
				size = textView.getSize();
				final float zoom = ZoomController.getZoomFactor(textView);
				// the content is placed inside the view's insets (OffsetView.moveTo: its x and y
				// offsets)
				pageLayout.moveTo(in.left, in.top);
				// A fixed-size view is scaled by zoom; for example, 400x300 at zoom 2 becomes
				// 800x600.
				if(!textView.isAutofit())
				{
					w = (int)(size.width * zoom);
					h = (int)(size.height * zoom);
					size.setSize(w, h);
				}
				else
				{
					float layoutH = 0;
					float layoutW = 0;
					model.readLock();
					try
					{
						// Autofit lays out in the view size minus insets, or unbounded for a 0x0
						// view. Width is getTopEdge plus the left and right insets; height is
						// getBottomEdge plus the top and bottom insets.
						if(size.width > in.left + in.right && size.height > in.top + in.bottom)
							pageLayout.setLayoutSize(size.width - in.left - in.right, size.height - in.top - in.bottom);
						else if(size.width == 0 && size.height == 0)
							pageLayout.setLayoutSize(Integer.MAX_VALUE, Integer.MAX_VALUE);
						layoutW = pageLayout.getTopEdge() + in.left + in.right;
						layoutW = Math.min(layoutW, Integer.MAX_VALUE);
						layoutH = pageLayout.getBottomEdge() + in.top;
						layoutH = Math.min(layoutH + in.bottom, Integer.MAX_VALUE);
					} finally
					{
						model.readUnlock();
					}
					// Adding 0.5 before the int cast rounds to nearest; for example, 100.6 becomes
					// 101.
					w = (int)(layoutW * zoom + 0.5);
					h = (int)(layoutH * zoom + 0.5);
					size.width = w;
					size.height = h;
				}
			}else
			{
				this.textView = (WpEditView) view;
				size = textView.getSize();
			}
		return size;
	}

	@Override
	public Rectangle getRectangle(final long offset, final boolean before)
	{
		return getRectangleFor(offset, before, null);
	}

	@Override
	public Rectangle getRectangleFor(final long offset, final boolean before, final Point2D.Point2 textRelocation)
	{
		 DocumentModel model = textView.getDocument();
		model.readLock();
		try
		{
			float zoom = ZoomController.getZoomFactor(textView);
			if(textRelocation != null)
			{
				textRelocation.x = textRelocation.x / zoom;
				textRelocation.y = textRelocation.y / zoom;
			}
			// The float rectangle from ObjectFactory is reset once its values are copied into the
			// scaled Rectangle.
			FloatRectangle tableRS = ObjectFactory.getTextFactory();
			FloatRectangle rect = pageLayout.getRangeRect(offset, before, textRelocation, tableRS);
			if(textRelocation != null)
			{
				textRelocation.x = textRelocation.x * zoom;
				textRelocation.y = textRelocation.y * zoom;
			}
			if(rect == null)
				return null;
			// Each value is multiplied by zoom and truncated; for example, a left of 10.7 at zoom
			// 2 gives 21.
			Rectangle r =new Rectangle((int)(rect.getLeft() * zoom),
					(int)(rect.getTop() * zoom),
					(int)(rect.getWidth() * zoom),
					(int)(rect.getHeight() * zoom));
			rect.reset();
			return r;
		}finally
		{
			model.readUnlock();
		}
	}

	@Override
	public OffsetView getSelection()
	{
		return pageLayout;
	}

	/**
	 * 核心绘制文字区域
	 */
	public void paint(final Canvas canvas) 
	{
		Rect bounds = canvas.getClipBounds();
		if (textView == null)
			return;
		float zoom = 1;
		// The magnifier's scale replaces the view zoom while painting the magnifier.
		if (textView.isMagnifierPaint()) {
			MagnifierPopup attach = MagnifierPopup.attach(textView);
			zoom = attach.getMagnifierScale();
		} else
			zoom = ZoomController.getZoomFactor(textView);
		if (bounds != null && textView != null) {
			final DecoratedGraphics canvasGr = ObjectFactory.getFont(textView.getContext(), canvas);
			Color color = canvasGr.getColor();
			int componentType = textView.getComponentType();
			// Text-area components get a white fill over the clip plus 100 pixels when the main
			// app is not in edit view. The original colour is restored before the graphics wrapper
			// is disposed.
			if (EditOps.isTextAreaType(componentType)) {
				canvasGr.setColor(Color.white);
				if((MainApp.getInstance() != null && 
						!MainApp.getInstance().isEditView())){
					canvasGr.fillRect(bounds.left, bounds.top, bounds.right + 100, bounds.bottom + 100);
				}
			} else
				canvasGr.setColor(textView.getBackgroundColor());
			canvasGr.setColor(color);
			canvasGr.dispose();
			if (pageLayout == null || pageLayout.getRoot() == null)
				return;
			// Type 7 turns all formatting marks off; otherwise the all-marks switch overrides the
			// separate tab, space and paragraph switches.
			boolean isDraftType = componentType == 7;
			boolean allMark = isDraftType ? false : textView.isAllMarkOn();
			boolean tabMark = isDraftType ? false : textView.isTabMarkOn();
			boolean spaceMark = isDraftType ? false : textView.isSpaceMarkOn();
			boolean paraMark = isDraftType ? false : textView.isParaMarkOn();
			if (allMark)
				pageLayout.setFlags(true, true, true);
			else
				pageLayout.setFlags(tabMark, spaceMark, paraMark);
			boolean hasSetup = false;
			
			componentType = textView.getComponentType();
			if (EditOps.isTextAreaType(componentType) && componentType != 0) {
				hasSetup = true;
				textView.setlayoutToOpenDotFlag(hasSetup);
			}

			textView.setPaintCaretForOpenDotFlag(true);
			// The layout is drawn at the origin with the chosen zoom, then the pending menu and
			// selection handles are drawn over it.
			pageLayout.drawWith(canvas, null, 0, 0, zoom);
			textView.getWManager().showPendingMenu();
			((SelectionPainter) textView.getHighlighter()).drawHandles(canvas);// 绘制手柄
			if (textView == null)
				return;
		}
	}

	@Override
	public void setActive(final boolean active)
	{
		// Layout, controller and view are dropped in both cases. On deactivation the caret cache
		// is invalidated first and the layout is always reset; on activation it is reset only when
		// ViewCache holds no caret for it.
		if(!active)
			ViewCache.invalidateCaret(textView, pageLayout);
		if(pageLayout != null)
		{
			if(!active)
				pageLayout.reset();
			else if(!ViewCache.hasCaret(pageLayout))
				pageLayout.reset();
			pageLayout = null;
		}
		if(controller != null)
		{
			controller.dispose();
			controller = null;
		}
		textView = null;
	}

	@Override
	public DocumentListener getCaret()
	{
		return controller;
	}

	public void attach(final View textView)
	{
		// The view is stored before initialize, OffsetView and WPUpdateListener run, because the
		// layout and listener are built from this.textView.
		this.textView = (WpEditView) textView;
		initialize();
		pageLayout = new OffsetView(this.textView);
		controller = new WPUpdateListener(this.textView, 0);
		this.textView.getDocument().addDocumentListener(controller);
	}
	
	/**
	 * 这个方法用来(在构造函数里完成对象初始化操作之后attach到视图之前)执行组件的初始化操作。
	 */
	protected void initialize()
	{
	}
}
