/*
 * Shows a document as a vertical stack of pages in a FrameLayout that scrolls and zooms, drawing
 * each page by hand rather than through child views. layoutPages reads every page size from the
 * Editor and builds one PageLayoutModel per index in pageMap, and relayoutPages stacks them at
 * view width with a gap between pages. dispatchDraw walks the pages near currentPageIndex and
 * draws either a small thumbnail (a secondary tile) or the full-zoom tiles (primary tiles).
 * Missing ones are queued by requestPage and requestPagePart into pendingPages and pendingParts,
 * which loadNextPage and loadNextPagePart drain one item at a time while loadingPage is set.
 * Touch, key and fling input move the position through the clamping scrollTo override, and run()
 * snaps an overscroll back and later hides the page badge and scroll bar. Several synchronized
 * methods read and change the tile lists and the queues.
 */
package com.cyvelia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.syrotro.office.base.R;

import emo.n.core.Editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import unnamed.DocumentViewListener;
import unnamed.PageLayoutModel;
import unnamed.PathVisitor;
import unnamed.PinchZoomDetector;
import unnamed.ThrottledRunner;

public class OfdDocumentView extends FrameLayout implements
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
		Runnable, PathVisitor {
	//长方形框边框颜色设置
	public static final Paint createBorderPaint() {
		Paint paint = new Paint();
		paint.setColor(Color.LTGRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2.0f);
		return paint;
	}
	//白色背景
	private static final int PAINT_FILL_CLEAR = Color.WHITE;
	public static final Paint createFillPaint(int color) {
		Paint paint = new Paint();
		paint.setColor(color);  //设置填充颜色
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}
	//绘制滚动条颜色
	public static final Paint createScrollbarPaint() {
		Paint paint = new Paint();
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}
	//绘制页码背景颜色
	public static final Paint createPageNumberPaint() {
		Paint paint = new Paint();
		paint.setColor(Color.rgb(231, 231, 231));
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}
	//页码文字画笔
	public static final TextPaint createTextPaint(Context context) {
		TextPaint textPaint = new TextPaint();
		textPaint.setColor(Color.BLACK);
		textPaint.setAntiAlias(true);
		// The size goes through dpToPx so the badge text follows screen density; at density 2.0
		// the 18dp size becomes 36px.
		textPaint.setTextSize(dpToPx(context, 18));
		textPaint.setTextAlign(Paint.Align.LEFT);
		return textPaint;
	}

	enum HandlerMsg {
		UpdateView
	}

	static enum ScrollDirection {
		Left, Right, Up, Down, Stop
	}

	/**
	 * This field is static, so all instances share it and each constructor overwrites it with
	 * 100dp in pixels. scrollTo lets the view move this far past the top and bottom limits, and
	 * dispatchDraw uses it to shrink the scroll bar during overscroll.
	 */
	private static int overscrollPx;
	/**
	 * Pages are keyed by index from 0 to count-1. getTopLimit looks up key 0 and getBottomLimit
	 * looks up key size()-1, so the keys must run without gaps.
	 */
	private final HashMap<Integer, PageLayoutModel> pageMap;
	/**
	 * Reassigned by each getViewRect call and set to null by scrollTo. Code that reads the field
	 * directly, such as areVisibleTilesReady, depends on an earlier getViewRect call in the same
	 * pass.
	 */
	private RectF viewRect;
	private boolean zooming;
	private Canvas viewCanvas;
	private Bitmap viewBitmap;
	private PinchZoomDetector multiTouchZoom;
	private float lastRawX;
	private float lastRawY;
	private boolean laidOut = false;
	private int pendingPage = 0;//布局完成前请求跳转的页码
	/**
	 * These are fractions of the target page's scaled width and height. layoutPages passes them to
	 * scrollToPageFraction once the pages have bounds.
	 */
	private float pendingOffsetX = 0;
	private float pendingOffsetY = 0;
	private float docWidth, docHeight;
	private boolean dragging = false;
	/**
	 * Down means the content moves up (scrollY grows). Touch moves and flings set it, and run()
	 * resets it to Stop. It decides where getPageLoadRect extends the preload area and which
	 * neighbouring page or tile dispatchDraw prefetches.
	 */
	private ScrollDirection scrollDirection = ScrollDirection.Stop;
	private RedrawHandler redrawHandler = new RedrawHandler();
	private final Paint clearPaint = createFillPaint(PAINT_FILL_CLEAR);
	private final Paint borderPaint = createBorderPaint();
	private final Paint scrollbarPaint = createScrollbarPaint();
	private final Paint pageNumberBgPaint = createPageNumberPaint();
	/**
	 * Tile jobs waiting for loadNextPagePart. getLoadPagePart keeps only the newest three, so
	 * older requests are dropped when scrolling moves on.
	 */
	private LinkedList<PageSlice> pendingParts;
	/**
	 * Thumbnail jobs waiting for loadNextPage. getLoadPage keeps only the newest two.
	 */
	private LinkedList<PageLayoutModel> pendingPages;
	/**
	 * Set by a loader only after its item passes the visibility check, and cleared in its
	 * completion step. While it is true, requestPage and requestPagePart only queue work and do
	 * not start the queue again.
	 */
	private boolean loadingPage = false;
	/**
	 *  当前查看文档的页码
	 */
	private int currentPageIndex = 0;
	/**
	 * Cap on primary tiles before obtainTile starts reusing far-away ones. updateCacheLimits
	 * recomputes it from the page height at the current zoom.
	 */
	private int maxTilesPerList = 1;
	private int maxSecondaryTiles = 5;

	public int columns = 1;
	private int scrollbarLength = 0;
	private boolean scrollbarVisible = false;
	private Matrix tempMatrix = new Matrix();
	/**
	 * Scratch ARGB_8888 target for thumbnail rendering, reused while its size matches the request.
	 * recycleAllBitmaps frees it.
	 */
	private Bitmap pageBitmap = null;//生成图片
	private Bitmap pageBitmapAlt = null;
	private final int pageGapHint = 3;
	private DocumentViewListener listener = null;//文档视图状态回调
	/**
	 * One shared canvas that each helper points at a bitmap, draws on, and then resets with
	 * setBitmap(null), so that no bitmap stays attached when it is recycled.
	 */
	private Canvas tempCanvas = new Canvas();
	/**
	 * When set, the next onScrollChanged reports a scroll offset of 0 and clears the flag, so a
	 * jump to a page is not reported as a scroll.
	 */
	private boolean scrollToPageRequested = false;
	/**
	 * 所有页面高度是否相同
	 */
	public boolean uniformPageWidth = true;
	/**
	 * Absolute vertical distance of the last scroll step. At 100 or more, areVisibleTilesReady
	 * reports not ready; above 100, dispatchDraw skips tile drawing. run() resets it to 0 once
	 * scrolling has settled.
	 */
	private int scrollDelta = 0;
	/**
	 * Each flag lets one edge callback through and is set back to true two seconds later. In
	 * onScrollChanged this one gates the past-bottom report, and bottomEdgeNotify gates the
	 * past-top report.
	 */
	private boolean topEdgeNotify = true;
	private boolean bottomEdgeNotify = true;
	/**
	 * Viewport of the last snapshot drawn by close(), divided by the zoom at that time.
	 * dispatchDraw and coversRect multiply it by the current zoom to place the snapshot.
	 */
	private RectF cachedRect = new RectF(0, 0, 0, 0);
	private boolean hasCachedBitmap = false;
	/**
	 * Direction of the next double-tap step in toggleZoom. It flips when a step reaches the
	 * minimum or maximum zoom.
	 */
	private boolean zoomingIn = true;
	RectF cachedDrawRect = new RectF();

	/**
	 * Total height of all pages and gaps at view width and zoom 1. relayoutPages sets it, and it
	 * is multiplied by the zoom to give scaledHeight.
	 */
	float docHeightPx = 0;//文档高度
	float docWidthPx = 0;//文档宽度
	//缩放之后的文档高度,文档视图中的高度 = docHeightPx * 缩放比例
	float scaledHeight = 0;
	float scaledWidth = 0;
	/**
	 * While true, dispatchDraw draws nothing, layoutPages does nothing, and both touch handlers
	 * consume every event.
	 */
	boolean locked = false;

	/**
	 * Primary tiles hold page slices drawn for one zoom level, keyed by computeTileKey. Secondary
	 * tiles hold whole-page thumbnails keyed by getUniqueId. New tiles are inserted at the front,
	 * so the newest match is found first.
	 */
	private List<PageTile> tiles = new ArrayList<PageTile>();
	private List<PageTile> secondaryTiles = new ArrayList<PageTile>();
	private Context context = null;
	private TextPaint textPaint; // 文本绘制对象
	private Editor document;
	/**
	 * 查看文档缩放模型
	 */
	public final ZoomModel zoomModel;
	private OverScroller scroller; //用于监控滚动状态和滚动偏移量对象
	private VelocityTracker velocityTracker;//监听用户手势滑动对象
	private int touchSlop;// 移动的坐标大于该值时,视为用户滑动事件
	private int maxFlingVelocity;//最大滑动速度
	private int minFlingVelocity;//最小滑动速度
	private final ThrottledRunner autoScroller; //自动滚动对象
	private final GestureDetector gestureDetector;//查看手势触发对象
	private Paint backgroundPaint;//绘画文档界面背景颜色
	private int pageGapPx;//页面之间的间隔

	/**
	 *
	 * @param context 文档视图所在界面上下文对象
	 * @param listener 文档视图状态回调对象
	 * @param model 查看文档缩放模型ZoomModel实例
	 * @param document 文档渲染对象
	 */
	public OfdDocumentView(Context context, DocumentViewListener listener,
			ZoomModel model, Editor document) {
		super(context);
		pendingPages = new LinkedList<PageLayoutModel>();
		pendingParts = new LinkedList<PageSlice>();
		pageMap = new HashMap<Integer, PageLayoutModel>();

		this.context = context;//文档所在界面上下文对象
		this.listener = listener; //文档视图状态回调对象
		textPaint = createTextPaint(context); //创建页码文字画笔
		this.document = document;
		this.zoomModel = model; //查看文档缩放模型ZoomModel实例
		// Registers this view with the zoom model before any zoom can change.
		this.zoomModel.add(this);//添加缩放管理变化监听
		overscrollPx = dpToPx(context, 100); //越界滚动距离

		setKeepScreenOn(true); //保持屏幕常亮

		// An OvershootInterpolator with tension 0 eases out without passing the target, so flings
		// and snap-backs stop at the position they aim for.
		this.scroller = new OverScroller(getContext(),
				new OvershootInterpolator(0.0f));//滚动器
		velocityTracker = VelocityTracker.obtain(); //监听用户手势滑动对象
		// A fixed 4px threshold, not the density-scaled slop from ViewConfiguration, so small
		// finger movement already counts as a drag.
		touchSlop = 4; //移动的坐标大于该值时,视为用户滑动事件
		//最大滑动速度
		maxFlingVelocity = ViewConfiguration.get(context)
				.getScaledMaximumFlingVelocity();
		minFlingVelocity = ViewConfiguration.get(context)
				.getScaledMinimumFlingVelocity();
		//获取焦点
		setFocusable(true);
		setFocusableInTouchMode(true);

		initMultiTouchZoom(model);//初始化双指缩放放大

		autoScroller = new ThrottledRunner(this, this);//自动滚动对象

		setBackgroundColor(getResources().getColor(
				R.color.yozoofd_sign_dialog_split_bg)); // 视图背景色

		gestureDetector = new GestureDetector(this); //查看手势触发对象

		backgroundPaint = createFillPaint(getResources().getColor(
				R.color.yozoofd_sign_dialog_split_bg));//页面背景及间隔画笔
		// The 3dp gap becomes pixels here. relayoutPages adds it between pages, and close() fills
		// it with backgroundPaint scaled by the zoom.
		pageGapPx = dpToPx(context, pageGapHint); //页面底部间隔
	}

	//将dp值转换为像素
	public static int dpToPx(Context context, float pxHint) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Adding 0.5 before truncation rounds to the nearest pixel; 3dp at density 2.75 gives 8.25
		// + 0.5, truncated to 8.
		return (int) (pxHint * dm.density + 0.5f);
	}

	private Bitmap obtainPageBitmap(int width, int height) {
		// A new bitmap is made only when none exists, it was recycled, or its size differs.
		// Otherwise the same pixels are reused and just cleared to white below.
		if (pageBitmap == null || pageBitmap.isRecycled()
				|| pageBitmap.getWidth() != width
				|| pageBitmap.getHeight() != height) {

			if (pageBitmap != null && !pageBitmap.isRecycled()) {
				pageBitmap.recycle();
			}

			pageBitmap = createBitmapSafe(width, height, Bitmap.Config.ARGB_8888);
		}

		tempCanvas.setBitmap(pageBitmap);
		// Clears to white so nothing from the previous page shows through where the Editor draws
		// nothing.
		tempCanvas.drawPaint(clearPaint);
		tempCanvas.setBitmap(null);
		return pageBitmap;
	}

	/**
	 * Returns null instead of throwing when memory runs out, and has every cached bitmap released
	 * on the UI thread, where dispatchDraw draws them, so a later attempt can succeed.
	 */
	private Bitmap createBitmapSafe(int width, int height, Bitmap.Config c) {
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(width, height, c);
		} catch (OutOfMemoryError e) {
			post(new Runnable() {
				@Override
				public void run() {
					recycleAllBitmaps();
				}
			});
		}
		return bitmap;
	}

	private synchronized Bitmap findTileBitmap(long key) {
		// Linear search; the first match wins, which is the most recently inserted tile. Tiles
		// that have not been filled keep key -1.
		for (PageTile tile : tiles) {
			if (tile.key == key) {
				return tile.bitmap;
			}
		}
		return null;
	}

	private synchronized PageTile obtainTile(int width, int height, RectF rect) {
		// getHeight() / 2 is integer division, so for an odd height the centre is rounded down
		// before it is converted to float.
		final float scrollCenterY = getScrollY() + getHeight() / 2;
		final float zoom = zoomModel.getZoom();

		// Go from the end for recycling.
		for (int i = tiles.size() - 1; i >= 0; --i) {
			// The exact float comparison removes every tile drawn for any other zoom, so after
			// this loop the list holds only tiles for the current zoom.
			if (tiles.get(i).zoomLevel != zoom) {
				tiles.get(i).bitmap.recycle();
				tiles.remove(i);
			}
		}

		PageTile tile = null;
		// Below the cap, a fresh cleared RGB_565 tile goes at the front; RGB_565 uses half the
		// memory of ARGB_8888.
		if (tiles.size() < maxTilesPerList) {
			Bitmap bitmap = createBitmapSafe(width, height,
					Bitmap.Config.RGB_565);

			Canvas canvas = new Canvas(bitmap);
			canvas.drawPaint(clearPaint);
			canvas.setBitmap(null);

			tile = new PageTile(bitmap, rect, zoom);
			tiles.add(0, tile);

		} else {
			// Over the cap, the tile whose centre is furthest from the viewport centre is chosen,
			// but only if it lies more than one view height away. For example, with height 1000
			// and scrollY 2000 the centre is 2500, and a tile centred at 600 (distance 1900)
			// qualifies.
			float maxDistance = 0.0f;
			int furthestTileIndex = -1;

			for (int i = tiles.size() - 1; i >= 0; --i) {
				final float tileCenterY = tiles.get(i).rect.centerY();
				final float dist = Math.abs(tileCenterY - scrollCenterY);
				if ((dist > maxDistance) && dist > getHeight()) {
					maxDistance = dist;
					furthestTileIndex = i;
				}
			}

			// No tile is far enough away, so the list grows past maxTilesPerList instead of
			// evicting a tile that may be visible.
			if (furthestTileIndex == -1) {
				Bitmap bitmap = createBitmapSafe(width, height,
						Bitmap.Config.RGB_565);

				Canvas canvas = new Canvas(bitmap);
				canvas.drawPaint(clearPaint);
				canvas.setBitmap(null);

				tile = new PageTile(bitmap, rect, zoom);
				tiles.add(0, tile);

			} else {
				tile = tiles.get(furthestTileIndex);
				// A reused bitmap must match the requested size exactly; if it does not, the tile
				// is replaced by a new one of the right size.
				if (tile.bitmap.getWidth() != width
						|| tile.bitmap.getHeight() != height) {
					tiles.remove(tile);
					if (tile.bitmap != null && !tile.bitmap.isRecycled()) {
						tile.bitmap.recycle();
						tile.bitmap = null;
					}
					Bitmap bitmap = createBitmapSafe(width, height,
							Bitmap.Config.RGB_565);

					Canvas canvas = new Canvas(bitmap);
					canvas.drawPaint(clearPaint);
					canvas.setBitmap(null);

					tile = new PageTile(bitmap, rect, zoom);
					tiles.add(0, tile);

				} else {
					// The bitmap is reused as is and moved to the front. Its key stays the old one
					// until the loader draws new content and assigns tile.key.
					tile.rect = rect;
					tiles.remove(tile);
					tiles.add(0, tile);
				}
			}
		}

		return tile;
	}

	private void drawBitmapOnto(Bitmap source, Bitmap target) {
		// Returns quietly on a null bitmap or any size mismatch, so the tile keeps its cleared
		// content.
		if (source == null || target == null
				|| source.getHeight() != target.getHeight()
				|| source.getWidth() != target.getWidth()) {
			return;
		}
		tempCanvas.setBitmap(target);
		tempCanvas.drawPaint(backgroundPaint);
		tempCanvas.drawBitmap(source, 0, 0, null);
		tempCanvas.setBitmap(null);
	}

	private void drawBitmapRegion(Bitmap source, Bitmap target, Rect rect) {
		if (source == null || target == null) {
			return;
		}
		tempCanvas.setBitmap(target);
		tempCanvas.drawPaint(backgroundPaint);
		// The same rect is used as source and destination, so the region is copied in place, and
		// everything outside it keeps the background colour.
		tempCanvas.drawBitmap(source, rect, rect, null);
		tempCanvas.setBitmap(null);
	}

	private synchronized void queuePagePart(PageSlice pagePart) {
		// Marking the part as loaded before it is queued keeps requestPagePart from queuing the
		// same part again. getLoadPagePart and the loader's completion step clear the mark.
		pagePart.page.setTileLoaded(pagePart.partIndex, true);
		pendingParts.add(pagePart);
	}

	private synchronized PageLayoutModel getLoadPage() {
		if (pendingPages.size() > 0) {
			// Only the newest two requests survive. With five queued, three are dropped, and
			// marking them not visible lets requestPage queue them again later; the fourth is
			// returned and the fifth stays queued.
			while (pendingPages.size() > 2) {
				PageLayoutModel p = pendingPages.removeFirst();
				if (p != null) {
					p.setVisible(false);
				}
			}

			return pendingPages.removeFirst();
		}

		return null;
	}

	private synchronized PageSlice getLoadPagePart() {
		if (pendingParts.size() > 0) {
			// Keeps the newest three parts and clears the loaded mark on the dropped ones, so a
			// later draw can request them again.
			while (pendingParts.size() > 3) {
				PageSlice p = pendingParts.removeFirst();
				if (p != null) {
					p.page.setTileLoaded(p.partIndex, false);
				}
			}

			return pendingParts.removeFirst();
		}

		return null;
	}

	/**
	 * 预加载区域：在滚动方向上额外扩展视图高度
	 */
	private RectF getPageLoadRect() {
		// With height 1000 and scrollY 5000, Down covers 5000 to 7500, Up covers 3500 to 6000, and
		// Stop covers one view height on both sides, 4000 to 7000.
		if (scrollDirection == ScrollDirection.Down) {
			return new RectF(getScrollX(), getScrollY(), getScrollX() + getWidth(),
					getScrollY() + getHeight() + getHeight() * 1.5f);
		} else if (scrollDirection == ScrollDirection.Up) {
			return new RectF(getScrollX(), getScrollY() - getHeight() * 1.5f,
					getScrollX() + getWidth(), getScrollY() + getHeight());
		}
		return new RectF(getScrollX(), getScrollY() - getHeight(), getScrollX() + getWidth(),
				getScrollY() + getHeight() + getHeight());
	}

	private void initMultiTouchZoom(ZoomModel zoomModel) {
		try {
			this.multiTouchZoom = new PinchZoomDetector(zoomModel);
		} catch (Exception e) {
			// When construction fails, multiTouchZoom stays null, and onTouchEvent then skips
			// pinch handling.
			System.out.println("Multi touch zoom is not available: " + e);
		}
	}

	private int getPageMaxWidth() {
		return Math.min(1024, getWidth());
	}

	private void requestPage(PageLayoutModel page) {
		// isVisible works as an "already queued" mark here: enqueueLoad sets it and a finished or
		// dropped load clears it. A page with a thumbnail already cached is skipped.
		if (!page.isVisible() // skip pages already queued
				&& findSecondaryTileBitmap(page.getUniqueId()) == null) {

			enqueueLoad(page);

			if (!loadingPage) {
				processLoadQueue();
			}
		}
	}

	private void requestPagePart(PageLayoutModel page, int partIndex,
			float zoom) {
		// Out-of-range part indexes are ignored. Neighbour prefetch in dispatchDraw passes t + 1
		// and t - 1, and those may fall outside the page.
		if (partIndex < 0 || partIndex >= page.getTileCount()) {
			return;
		}

		if (findTileBitmap(page.computeTileKey(zoom, partIndex)) == null) {
			// An already queued part is not added again, but the queue is still started below if
			// it is idle.
			if (!page.tileLoaded[partIndex]) {
				queuePagePart(
						new PageSlice(page, partIndex, zoom));
			}

			if (!loadingPage) {
				processLoadQueue();
			}

		}
	}

	private boolean coversRect(float scale, RectF targetRect) {
		boolean covers = false;
		// The snapshot's zoom-1 rect is scaled to the given zoom. The result is true only when
		// that rect reaches or passes the target on all four sides, meaning the snapshot alone can
		// fill the viewport.
		if (hasCachedBitmap && cachedRect.isEmpty() == false
				&& viewBitmap != null && !viewBitmap.isRecycled()) {
			// if viewbounds >= targetrect on all sides
			RectF cachedViewRect = new RectF(cachedRect.left * scale,
					cachedRect.top * scale, (cachedRect.left + cachedRect.width())
							* scale, (cachedRect.top + cachedRect.height())
							* scale);
			if (cachedViewRect.left <= targetRect.left
					&& cachedViewRect.top <= targetRect.top
					&& cachedViewRect.right >= targetRect.right
					&& cachedViewRect.bottom >= targetRect.bottom) {
				covers = true;
			}
		}
		return covers;
	}

	private Bitmap obtainTempBitmap(int width, int height) {
		// Bitmap needs reallocation
		if (pageBitmapAlt == null || pageBitmapAlt.isRecycled()
				|| pageBitmapAlt.getWidth() != width
				|| pageBitmapAlt.getHeight() != height) {

			if (pageBitmapAlt != null && !pageBitmapAlt.isRecycled()) {
				pageBitmapAlt.recycle();
			}

			pageBitmapAlt = createBitmapSafe(width, height, Bitmap.Config.ARGB_8888);
		}
		tempCanvas.setBitmap(pageBitmapAlt);
		tempCanvas.drawPaint(clearPaint);
		tempCanvas.setBitmap(null);
		return pageBitmapAlt;
	}

	/**
	 * Uses the same eviction rules as obtainTile, except that thumbnails are not removed when the
	 * zoom changes. The thumbnails are reused and scaled at any zoom.
	 */
	private synchronized PageTile obtainSecondaryTile(int width, int height,
			RectF rect) {
		final float scrollCenterY = getScrollY() + getHeight() / 2;
		PageTile tile = null;
		if (secondaryTiles.size() < maxSecondaryTiles) {
			Bitmap bitmap = createBitmapSafe(width, height,
					Bitmap.Config.RGB_565);

			Canvas canvas = new Canvas(bitmap);
			canvas.drawPaint(clearPaint);
			canvas.setBitmap(null);

			tile = new PageTile(bitmap, rect);
			secondaryTiles.add(0, tile);
		} else {
			float maxDistance = 0.0f;
			int furthestTileIndex = -1;

			for (int i = secondaryTiles.size() - 1; i >= 0; --i) {
				final float tileCenterY = secondaryTiles.get(i).rect
						.centerY();
				final float dist = Math.abs(tileCenterY - scrollCenterY);
				if ((dist > maxDistance) && dist > getHeight()) {
					maxDistance = dist;
					furthestTileIndex = i;
				}
			}

			// create a new tile if none is out of sight
			if (furthestTileIndex == -1) {
				Bitmap bitmap = createBitmapSafe(width, height,
						Bitmap.Config.RGB_565);

				Canvas canvas = new Canvas(bitmap);
				canvas.drawPaint(clearPaint);
				canvas.setBitmap(null);

				tile = new PageTile(bitmap, rect);
				secondaryTiles.add(0, tile);
			} else {
				tile = secondaryTiles.get(furthestTileIndex);
				// can bitmap be reused as-is?
				if (tile.bitmap.getWidth() != width
						|| tile.bitmap.getHeight() != height) {
					secondaryTiles.remove(tile);
					if (tile.bitmap != null && !tile.bitmap.isRecycled()) {
						tile.bitmap.recycle();
						tile.bitmap = null;
					}
					Bitmap bitmap = createBitmapSafe(width, height,
							Bitmap.Config.RGB_565);

					Canvas canvas = new Canvas(bitmap);
					canvas.drawPaint(clearPaint);
					canvas.setBitmap(null);

					tile = new PageTile(bitmap, rect);
					secondaryTiles.add(0, tile);
				} else {
					tile.rect = rect;
					secondaryTiles.remove(tile);
					secondaryTiles.add(0, tile);
				}
			}
		}

		return tile;
	}

	/**
	 * Thumbnails are keyed by the page's unique id, not by zoom, so one entry serves a page at
	 * every zoom level.
	 */
	private synchronized Bitmap findSecondaryTileBitmap(long key) {
		Bitmap bm = null;
		for (PageTile tile : secondaryTiles) {
			if (tile.key == key) {
				bm = tile.bitmap;
				break;
			}
		}

		return bm;
	}

	private synchronized PageTile findTile(long key) {
		PageTile t = null;
		for (PageTile tile : tiles) {
			if (tile.key == key) {
				t = tile;
				break;
			}
		}

		return t;
	}

	/**
	 * 垂直滚动半个视图高度
	 * 
	 * @param direction 滚动方向，-1向上，1向下
	 */
	private void scrollVerticalHalfPage(int direction) {
		// Moves by half the view height; with height 1000 and direction -1 the scroller runs 500px
		// up. postInvalidate makes computeScroll step the animation.
		scroller.startScroll(getScrollX(), getScrollY(), 0, direction
				* (getHeight() / 2));
		postInvalidate();
	}

	/**
	 * 文档页面滚动到指定页面指定位置
	 */
	private void scrollToPageFraction(int page, float xFrac, float yFrac) {
		// Set first, so the scroll this jump causes is reported to the listener as 0.
		scrollToPageRequested = true;

		// The page must already be in pageMap, so this is only called after layoutPages has filled
		// it.
		PageLayoutModel layoutPage = pageMap.get(page);
		int bottomLimit = getBottomLimit();
		int x = (int) (layoutPage.getScaledBounds().width() * xFrac);
		// The target is the page top plus the fraction of its height; a page at top 3000 with
		// height 1200 and yFrac 0.5 gives 3600. It is then capped at the bottom limit so the view
		// cannot start past the last page.
		int y = (int) (layoutPage.getScaledBounds().height() * yFrac + layoutPage
				.getScaledBounds().top);

		if (y > bottomLimit) {
			y = bottomLimit;
		}

		scrollToAndRefresh(x, y);
	}

	/**
	 * 将页面加入加载队列
	 * 
	 * @param page 待加载的页面
	 */
	private synchronized void enqueueLoad(PageLayoutModel page) {
		// Marks the page as queued before adding it, so the next draw pass does not request it
		// twice.
		page.setVisible(true);
		pendingPages.add(page);
	}

	/**
	 * 检查浮点数相等性
	 * 
	 * @param p1
	 * @param p2
	 * @return 两数相等时返回true
	 */
	public static boolean floatsEqual(float p1, float p2) {
		// True only when the difference is exactly zero, so nearly equal values compare as
		// different and NaN never compares as equal.
		return Math.abs(p1 - p2) <= 0.0f;
	}

	/**
	 * 文档页面水平滚动
	 */
	private void scrollHorizontalPage(int direction) {
		// At the far edge in the pressed direction, the view jumps back to the opposite edge and
		// moves vertically by 1/50 of the current page's height. For example, direction 1, right
		// limit 540 and page height 1500 give dx -540 and dy 30. Otherwise it moves half the view
		// width.
		if ((direction == 1) ? getScrollX() == this.getRightLimit()
				: getScrollX() == this.getLeftLimit()) {

			PageLayoutModel layoutPage = pageMap.get(getCurrentPage());
			int offset = (int) (direction
					* ((float) layoutPage.getScaledBounds().height()) / 50);

			scroller.startScroll(getScrollX(), getScrollY(), direction
					* (getLeftLimit() - this.getRightLimit()), offset);

		} else {
			scroller.startScroll(getScrollX(), getScrollY(), direction
					* (getWidth() / 2), 0);
		}

		postInvalidate();
	}

	/**
	 * 文档页面滚动到指定XY坐标位置
	 */
	private void scrollToAndRefresh(int x, int y) {
		scrollTo(x, y);
		// scrollTo clamps the target, and autoScroller.post() follows the jump.
		autoScroller.post();
	}

	private int getBottomLimit() {
		int result = 0;
		if (pageMap != null) {
			// The bottom of the last page minus the view height is the largest scrollY that keeps
			// the last page on screen; a last-page bottom of 12000 and height 1800 give 10200.
			// When the scaled document is shorter than the view, the limit is 0.
			PageLayoutModel page = pageMap.get(pageMap.size() - 1);
			if (page != null) {
				result = (int) (page.getScaledBounds().bottom - this
						.getHeight());
				if (scaledHeight < this.getHeight()) {
					result = 0;
				}
			}
		}
		return result;
	}

	private int getTopLimit() {
		int result = 0;
		if (pageMap == null) {
			result = 0;
		} else {
			PageLayoutModel page = pageMap.get(0);
			result = page == null ? 0 : (int) page.getScaledBounds().top;
		}
		return result;
	}

	private int getLeftLimit() {
		return 0;
	}

	/**
	 * 缩放后的视图宽度减去视图宽度
	 * 
	 * @return 水平滚动的最大值
	 */
	private int getRightLimit() {
		// Pages are laid out at view width, so at zoom 1.5 and width 1080 the scaled width is 1620
		// and the limit is 540. At zoom 1 or below it is 0.
		return (int) Math.max(0,
				(getWidth() * zoomModel.getZoom()) - getWidth());
	}

	private float getScrollScaleRatio() {
		PageLayoutModel page = pageMap.get(0);
		// Returns 0 until page 0 exists.
		return page != null && page.getScaledBounds() != null
				? zoomModel.getZoom() * getWidth() / page.getScaledBounds().width()
				: 0.0f;
	}

	/**
	 * 初始化页面布局
	 */
	private void layoutPages() {
		// Runs once per view, since laidOut is never cleared, and not while locked.
		if (laidOut || this.locked == true) {
			return;
		}

		// Page 0 seeds the running maximum, so docWidth and docHeight end as the largest page
		// width and height. getLineCount is used as the page count.
		PointF size = document.pointAt(0);
		docWidth = size.x;
		docHeight = size.y;
		int pageCount = document.getLineCount();
		for (int i = 0; i < pageCount; ++i) {
			size = document.pointAt(i);

			if (uniformPageWidth) {
				// Compares each height with the running maximum. The flag turns false at the first
				// page whose height differs and stays false after that.
				uniformPageWidth = floatsEqual(size.y, docHeight);
			}
			docWidth = Math.max(docWidth, size.x);
			docHeight = Math.max(docHeight, size.y);

			PageLayoutModel layoutPage = new PageLayoutModel(this, i);
			layoutPage.setScaleFromRatio((int) size.x, (int) size.y);
			layoutPage.setOrigin(size);

			pageMap.put(i, layoutPage);
		}

		updateCacheLimits();

		// laidOut must be set before relayoutPages, which returns early without it. relayoutPages
		// must run before scrollToPageFraction, which needs scaled page bounds.
		laidOut = true;

		relayoutPages();
		scrollToPageFraction(pendingPage, pendingOffsetX, pendingOffsetY);

		// The listener receives the last page index, not the page count.
		listener.onDocumentViewPageLayout(pageCount - 1);
	}

	private void updateCacheLimits() {
		float ratio = docWidth / docHeight;
		float zoom = zoomModel.getZoom();
		// Estimated page height at the current zoom when pages are fitted to view width. For width
		// 1080, pages 600 by 800 (ratio 0.75) and zoom 1, this is 1440.
		float docPageHeight = (float) getWidth() / ratio * zoom;

		if (uniformPageWidth) {
			// If a page takes up to 70% of the view, several fit on screen. With 800 by 400 pages
			// the height is 540, and a 1920 view gives 3.55 + 0.5, truncated to 4, plus 4, so both
			// caps are 8. Taller pages, such as the 1440 example above, fall back to 6 primary and
			// 4 secondary tiles.
			if (docPageHeight <= getHeight() * 0.7f) {
				this.columns = 1;
				maxTilesPerList = (int) ((float) getHeight() / docPageHeight + 0.5f) + 4;
				maxSecondaryTiles = (int) ((float) getHeight() / docPageHeight + 0.5f) + 4;
			} else {
				this.columns = 1;
				maxTilesPerList = 1 * this.columns + 5;
				maxSecondaryTiles = this.columns + 3;
			}
		} else {
			// With unequal page heights, the primary cap assumes tiles about 300px high;
			// getHeight() / 300 is integer division, so 1920 gives 6, plus 4, which is 10.
			maxTilesPerList = (int) (getHeight() / 300 + 0.5f) + 4;
			maxSecondaryTiles = (int) ((float) getHeight() / docPageHeight + 0.5f) + 4;
		}
	}

	private void processLoadQueue() {
		// Queued thumbnails are loaded before any queued tiles.
		if (pendingPages.size() > 0) {
			loadNextPage();
		} else {
			loadNextPagePart();
		}
	}

	private boolean isAtVerticalEdge() {
		return getScrollY() <= getTopLimit() || getScrollY() >= getBottomLimit();
	}

	private boolean areVisibleTilesReady() {
		boolean allTilesReady = true;
		boolean somethingVisible = false;

		// While zooming or after a large scroll step the answer is false. The loop then stops at
		// the first visible page, so somethingVisible stays false.
		if (zooming || scrollDelta >= 100) {
			allTilesReady = false;
		}

		// Starts ten pages before the current one and stops at a missing page or at the first page
		// starting more than 300px below the viewport. The result is true only if at least one
		// tile is visible and every visible tile has a bitmap at the current zoom.
		for (int i = Math.max(0, currentPageIndex - 10); i < this.pageMap
				.size(); ++i) {
			PageLayoutModel page = pageMap.get(i);
			if (page != null) {
				if (page.intersectsBounds(viewRect)) {
					if (!allTilesReady) {
						break;
					}

					for (int t = 0; t < page.getTileCount(); ++t) {
						if (page.intersectsTile(viewRect, t)) {
							somethingVisible = true;

							long tileKey = page.computeTileKey(
									getZoom(), t);
							if (findTileBitmap(tileKey) == null) {
								allTilesReady = false;
								break;
							}
						}
					}
				} else if (page.getScaledBounds().top > viewRect.bottom + 300) {
					break;
				}
			} else {
				break;
			}
		}

		return allTilesReady && somethingVisible;
	}

	private synchronized void recycleAllBitmaps() {
		// Frees the snapshot, both scratch bitmaps and every tile. createBitmapSafe runs this
		// after an allocation fails, so later allocations have room.
		if (viewBitmap != null && !viewBitmap.isRecycled()) {
			viewBitmap.recycle();
			viewBitmap = null;
		}

		if (pageBitmap != null && !pageBitmap.isRecycled()) {
			pageBitmap.recycle();
			pageBitmap = null;
		}

		if (pageBitmapAlt != null && !pageBitmapAlt.isRecycled()) {
			pageBitmapAlt.recycle();
			pageBitmapAlt = null;
		}

		recyclePrimaryTiles();
		recycleSecondaryTiles();
	}

	private synchronized void recyclePrimaryTiles() {
		for (PageTile tile : tiles) {
			if (tile.bitmap != null && !tile.bitmap.isRecycled()) {
				tile.bitmap.recycle();
			}
		}
		// The list is emptied after recycling so that no tile keeps a recycled bitmap.
		tiles.clear();
	}

	private void setLastPosition(MotionEvent ev) {
		lastRawX = ev.getRawX();
		lastRawY = ev.getRawY();
	}

	private synchronized void recycleSecondaryTiles() {
		for (PageTile tile : secondaryTiles) {
			if (tile.bitmap != null && !tile.bitmap.isRecycled()) {
				tile.bitmap.recycle();
				tile.bitmap = null;
			}
		}
		secondaryTiles.clear();
	}

	/**
	 * 加载队列中下一页面的缩略图
	 */
	public void loadNextPage() {
		// The oldest pages beyond the newest two are dropped by getLoadPage. With an empty queue
		// nothing happens.
		final PageLayoutModel p = getLoadPage();
		if (p == null) {
			return;
		}

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void a() {
			}

			@Override
			protected Void a(Void... params) {
				try {
					// A page that left the preload area since it was queued is skipped;
					// loadingPage is not set in that case.
					if (!p.intersectsBounds(getPageLoadRect())) {
						return null;
					}
					loadingPage = true;
					int maxWidth = (int) p.getOffsetX();
					int maxHeight = (int) p.getOffsetY();

					// Thumbnails use 30% of the page's offset size; an offset of 1080 by 1440
					// gives a 324 by 432 bitmap.
					float scale = 0.3f;
					maxWidth *= scale;
					maxHeight *= scale;
					System.out.println("----"+p.getOffsetX()+"-"+document.pointAt(p.getPageIndex()).x
							+ "zzzzzz"+p.getOffsetY()+"-"+document.pointAt(p.getPageIndex()).y);
					final PageTile tile = obtainSecondaryTile(maxWidth, maxHeight,
							p.getScaledBounds());
					if (tile != null && tile.bitmap != null) {

						// Pages narrower than the widest page have pending bounds. Half of those
						// bounds, centred in the scratch bitmap, is copied onto the tile, and the
						// rest of the tile keeps the background colour.
						if (p.hasPendingBounds()) {
							RectF bounds = p.getPendingBounds();
							int desiredWidth = (int)  (bounds.width() * 0.5);
							int desiredHeight = (int)  (bounds.height() * 0.5);
							Rect pageRegion = new Rect(0, 0, desiredWidth, desiredHeight);
							Bitmap pageBitmap = obtainPageBitmap(maxWidth, maxHeight);

							// center the page region in the bitmap
							int left = (int) ((pageBitmap.getWidth() - pageRegion.width()) / 2);
							int top = (int) ((pageBitmap.getHeight() - pageRegion.height()) / 2);
							Rect dstRegion = new Rect(left, top, left + pageRegion.width(),
									top + pageRegion.height());

							// The Editor renders the page at this index into the cleared scratch
							// bitmap, which is then copied onto the tile's own bitmap.
							document.drawBitmap(pageBitmap, p.getPageIndex());

							drawBitmapRegion(pageBitmap, tile.bitmap, dstRegion);

							// The key is set only after drawing, so findSecondaryTileBitmap finds
							// the thumbnail once its content is in place.
							tile.key = p.getUniqueId();
						} else {
							Bitmap pageBitmap = obtainPageBitmap(maxWidth, maxHeight);
							document.drawBitmap(pageBitmap, p.getPageIndex());
							drawBitmapOnto(pageBitmap, tile.bitmap);
							tile.key = p.getUniqueId();
						}
					}
				} catch (Exception e) {
					System.out.println("Page thumbnail load failed: " + e);
				}

				return null;
			}

			@Override
			protected void a(Void param) {
				// Clears the queued mark so the page can be requested again later. A redraw is
				// posted only when the scroller is idle and the page is on screen; then the queue
				// continues.
				p.setVisible(false);

				if (scroller.isFinished() && p.intersectsBounds(getViewRect())) {
					redrawHandler.sendEmptyMessage(HandlerMsg.UpdateView.ordinal());
				}
				loadingPage = false;
				if (pendingPages.size() > 0) {
					processLoadQueue();
				}
			}

		}.c(new Void[0]);
	}

	public void relayoutPages() {
		if (laidOut) {
			float zoom = zoomModel.getZoom();
			int availableWidth = getWidth();
			// Pages are scaled so the widest page fills the view. With width 1080 and docWidth 540
			// the ratio is 2, a 540 by 720 page becomes 1080 by 1440, and with an 8px gap the next
			// page starts at 1448.
			float viewRatio = (float) availableWidth / docWidth;
			float pageTop = 0;
			for (int i = 0; i < pageMap.size(); ++i) {
				PageLayoutModel page = pageMap.get(i);
				page.setScale(zoomModel.getZoom());

				float pageHeight = page.getOrigin().y * viewRatio;
				float pageWidth = page.getOrigin().x * viewRatio;

				page.setPageRotation(pageTop);

				// The bounds always span the whole view width; the narrower pages' real extent
				// goes into the pending bounds below.
				page.setBounds(0, pageTop, availableWidth, pageTop + pageHeight);

				page.setOffset(pageWidth, pageHeight);

				if (!floatsEqual(page.getOrigin().x, docWidth)) {
					// narrower pages are centered horizontally
					float left = (availableWidth - pageWidth) / 2;
					page.setPendingBounds(left, pageTop, pageWidth + left, pageTop+ pageHeight);
				}

				pageTop += pageHeight;

				// No gap is added after the last page, so docHeightPx ends at its bottom.
				if (i < pageMap.size() - 1) {
					pageTop += pageGapPx;
				}
			}

			docHeightPx = pageTop;
			docWidthPx = availableWidth;
			this.scaledWidth = docWidthPx * zoom;
			this.scaledHeight = docHeightPx * zoom;

			if (this.scaledHeight > this.getHeight()) {
				// The scroll bar length is view height squared over scaled height, with a minimum
				// of 20px; a height of 1800 and scaledHeight 18000 give 180. A document that fits
				// the view gets no scroll bar.
				this.scrollbarLength = (int) (((float) this.getHeight()
						/ this.scaledHeight) * this.getHeight());
				this.scrollbarLength = Math.max(20, this.scrollbarLength);
			} else {
				this.scrollbarLength = 0;
			}
		}
	}

	void updateScrollbarLength() {
		// Recomputes only the zoom-dependent sizes and scroll bar length from the current layout,
		// without moving any page.
		if (laidOut) {
			float zoom = zoomModel.getZoom();
			this.scaledWidth = docWidthPx * zoom;
			this.scaledHeight = docHeightPx * zoom;

			if (this.scaledHeight > this.getHeight()) {
				this.scrollbarLength = (int) (((float) this.getHeight()
						/ this.scaledHeight) * this.getHeight());
				this.scrollbarLength = Math.max(20, this.scrollbarLength);
			} else {
				this.scrollbarLength = 0;
			}
		}
	}

	@Override
	public void moveTo(float newZoom, float oldZoom) {
		// Stops any fling first, so the scroller does not override the new position.
		this.stopScroll();

		// Marks a zoom in progress. dispatchDraw then skips tiles and discards the cached
		// snapshot, and the next ACTION_UP clears the flag.
		zooming = true;
		updateCacheLimits();
		float zoomRatio = newZoom / oldZoom;

		updateScrollbarLength();

		// keep the view center fixed while zooming
		this.scrollTo(
				(int) ((getScrollX() + getWidth() / 2) * zoomRatio
						- getWidth() / 2),
				(int) ((getScrollY() + getHeight() / 2) * zoomRatio
						- getHeight() / 2));
	}

	/**
	 * 在GoTo跳转到某一页时
	 *
	 * @param page 页码
	 * @param xFrac 在跳转到某一页时x坐标的偏移值
	 * @param yFrac 在跳转到某一页时y坐标的偏移值
	 */
	public void scrollToPage(int page, float xFrac, float yFrac) {
		// Page numbers outside 0 to getLineCount()-1 are ignored. The listener is told of the new
		// index before the view moves.
		if (page >= 0 && page < document.getLineCount()) {
			currentPageIndex = page;
			listener.onCurrentPageIndex(currentPageIndex);

			if (laidOut) {
				this.stopScroll();
				scrollToPageRequested = true;

				scrollToPageFraction(page, xFrac, yFrac);
			} else {
				// Before layout there are no page bounds, so the target is stored and layoutPages
				// applies it.
				pendingPage = page;
				pendingOffsetX = xFrac;
				pendingOffsetY = yFrac;
			}
		}
	}

	public void schedulePageLayout() {
		// Posting runs layoutPages later, from the view's message queue, so the call can be made
		// before the view has a size.
		post(new Runnable() {
			@Override
			public void run() {
				layoutPages();
			}
		});
	}

	@Override
	public synchronized void close() {
		// Renders the current viewport into viewBitmap: the tiles when all visible ones are ready,
		// otherwise the thumbnails, plus the gap strips. It then records the viewport in zoom-1
		// units so dispatchDraw can scale the snapshot while zooming.
		viewRect = getViewRect();

		cachedRect.setEmpty();

		// Bitmap needs reallocation
		if (viewBitmap == null || viewBitmap.isRecycled()
				|| viewBitmap.getWidth() != viewRect.width()
				|| viewBitmap.getHeight() != viewRect.height()) {

			if (viewBitmap != null && !viewBitmap.isRecycled()) {
				viewCanvas.setBitmap(null);
				viewBitmap.recycle();
			}
			viewBitmap = createBitmapSafe(getWidth(), getHeight(),
					Bitmap.Config.RGB_565);
			viewCanvas = viewBitmap != null ? new Canvas(viewBitmap) : null;
		}

		if (viewBitmap == null || viewCanvas == null) {
			return;
		}

		viewCanvas.save();
		viewCanvas.drawPaint(clearPaint);
		// Translating by the viewport origin lets pages be drawn at their document coordinates.
		viewCanvas.translate(-viewRect.left, -viewRect.top);
		boolean scaledTilesReady = areVisibleTilesReady();

		for (int p = Math.max(0, currentPageIndex - 10); p < this.pageMap
				.size(); ++p) {
			PageLayoutModel page = pageMap.get(p);
			if (page != null) {
				if (page.intersectsBounds(viewRect)) {
					RectF bounds = page.getScaledBounds();

					if (scaledTilesReady) {
						// draw scaled tiles
						for (int t = 0; t < page.getTileCount(); ++t) {
							if (page.intersectsTile(viewRect, t)) {
								long tileKey = page.computeTileKey(
										this.zoomModel.getZoom(), t);
								PageTile tile = findTile(tileKey);
								if (tile != null && tile.bitmap != null) {
									tempMatrix.reset();
									// Each tile is stretched to its rect and placed at rect.top,
									// with x 0 because pages span the full view width.
									tempMatrix.postScale(tile.rect.width()
											/ tile.bitmap.getWidth(), tile.rect.height()
											/ tile.bitmap.getHeight());
									tempMatrix.postTranslate(0, tile.rect.top);
									viewCanvas.drawBitmap(tile.bitmap, tempMatrix, null);
								}
							}
						}
					} else {
						// draw small page bitmap
						Bitmap secondaryTileBitmap = findSecondaryTileBitmap(page
								.getUniqueId());
						if (secondaryTileBitmap != null) {
							tempMatrix.reset();
							tempMatrix.postScale(bounds.width()
									/ secondaryTileBitmap.getWidth(), bounds.height()
									/ secondaryTileBitmap.getHeight());
							tempMatrix.postTranslate(0, bounds.top);
							viewCanvas.drawBitmap(secondaryTileBitmap, tempMatrix, null);
						}
					}

					// Covers the gap under each page with the background colour, scaled by the
					// zoom.
					viewCanvas.drawRect(new RectF(bounds.left, bounds.bottom, bounds.right,
							bounds.bottom + pageGapPx * zoomModel.getZoom()), backgroundPaint);
				} else if (page.getScaledBounds().top > viewRect.bottom + 300) {
					break;
				}
			} else {
				break;
			}
		}

		viewCanvas.restore();
		// Dividing by the zoom stores the snapshot position in zoom-1 units; a viewport top of
		// 3000 at zoom 1.5 becomes 2000.
		cachedRect.left = (viewRect.left) / zoomModel.getZoom();
		cachedRect.top = (viewRect.top) / zoomModel.getZoom();
		cachedRect.right = (viewRect.right) / zoomModel.getZoom();
		cachedRect.bottom = (viewRect.bottom) / zoomModel.getZoom();
		hasCachedBitmap = true;
	}

	@Override
	public void computeScroll() {
		// While the fling or animated scroll runs, each frame moves to the scroller's position and
		// asks for another frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public void end() {
		// Only requests a redraw.
		this.postInvalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// When locked, nothing is drawn, not even the children.
		if (this.locked == true) {
			return;
		}
		float zoom = getZoom();
		viewRect = getViewRect();
		boolean scaledTilesReady;//缩放后的分块位图是否已全部就绪

		canvas.save();// 保存原来的画布
		canvas.clipRect(viewRect);// 设置可以显示区

		scaledTilesReady = areVisibleTilesReady();

		for (int p = Math.max(0, currentPageIndex - 10); p < this.pageMap
				.size(); ++p) {//遍历当前页附近的页面
			PageLayoutModel page = this.pageMap.get(p);

			if (page != null) {
				if (page.intersectsBounds(viewRect)) { //页面与可见区域相交
					RectF bounds = page.getScaledBounds();//页面缩放后的边界

					// While scrolling up, the page that contains the viewport's top centre becomes
					// current; while scrolling down, the page that contains its bottom centre
					// does. The listener hears each change.
					if (this.currentPageIndex != page.getPageIndex()) {
						if ((this.scrollDirection == ScrollDirection.Up && bounds
								.contains(viewRect.centerX(), viewRect.top))
								|| (this.scrollDirection == ScrollDirection.Down && bounds
										.contains(viewRect.centerX(), viewRect.bottom))) {
							currentPageIndex = page.getPageIndex();
							listener.onCurrentPageIndex(currentPageIndex);
						}
					}

					Bitmap secondaryTileBitmap = findSecondaryTileBitmap(page
							.getUniqueId());
					if (secondaryTileBitmap != null) {

						// The thumbnail is drawn only when the full tiles are not ready and the
						// cached snapshot does not cover the viewport. It is scaled uniformly by
						// the smaller factor; a 324 by 432 thumbnail in 1080 by 1440 bounds scales
						// by 3.33 on both axes.
						if (!scaledTilesReady && !coversRect(zoom, viewRect)) {
							// draw small page bitmap
							tempMatrix.reset();
							float scaleX = bounds.width()
									/ secondaryTileBitmap.getWidth();
							float scaleY = bounds.height()
									/ secondaryTileBitmap.getHeight();
							tempMatrix.setScale(Math.min(scaleX, scaleY),
									Math.min(scaleX, scaleY));
							tempMatrix.postTranslate(bounds.left, bounds.top);
							canvas.drawBitmap(secondaryTileBitmap, tempMatrix, null);
						}
					} else {
						// Without a thumbnail, the page is filled white and its thumbnail is
						// requested.
						if (!scaledTilesReady) {
							canvas.drawRect(bounds, clearPaint); // draw bg
						}
						requestPage(page);
					}

					// Prefetches the thumbnail of the next page (when scrolling down) or the
					// previous page (when scrolling up) if it lies in the preload area. At rest,
					// only page 1 is requested, and only while page 0 is visible.
					if (scrollDirection == ScrollDirection.Down) {
						if ((page.getPageIndex() < this.pageMap.size() - 1)
								&& this.pageMap
								.get(page.getPageIndex() + 1)
								.intersectsBounds(
										this.getPageLoadRect())) {
							requestPage(this.pageMap.get(page
									.getPageIndex() + 1));
						}
					} else if (scrollDirection == ScrollDirection.Up) {
						if ((page.getPageIndex() >= 1)
								&& this.pageMap
								.get(page.getPageIndex() - 1)
								.intersectsBounds(
										this.getPageLoadRect())) {
							requestPage(this.pageMap.get(page
									.getPageIndex() - 1));
						}
					} else {
						if (page.getPageIndex() == 0
								&& this.pageMap.size() > 1) {
							requestPage(this.pageMap.get(1));
						}
					}

					// Full tiles are handled only when not zooming and the last scroll step was at
					// most 100px. Drawing is clipped to the page so a tile cannot spill over the
					// gap.
					if (!zooming && scrollDelta <= 100) {
						canvas.save();
						canvas.clipRect(page.getScaledBounds());
						for (int t = 0; t < page.getTileCount(); ++t) {
							if (page.intersectsTile(viewRect, t)) {
								long tileKey = page.computeTileKey(
										zoom, t);
								Bitmap tileBitmap = findTileBitmap(tileKey);
								if (tileBitmap != null) {
									// A cached tile is drawn only when all visible tiles are ready
									// or scrolling has stopped, so half-loaded pages do not
									// flicker while moving.
									if (scaledTilesReady
											|| scrollDelta == 0) {
										canvas.drawBitmap(
												tileBitmap,
												null,
												page.getTileRect(t),
												null);
									}
								} else {
									requestPagePart(page, t, zoom);
								}

								// Prefetches the tile just past the visible one in the scroll
								// direction. This crosses into the first tile of the next page or
								// the last tile of the previous page.
								if (scrollDirection == ScrollDirection.Down) {
									if (t == page.getTileCount() - 1) {
										// last tile
										if (page.getPageIndex() < this.pageMap
												.size() - 1) {
											requestPagePart(
													this.pageMap
															.get(page.getPageIndex() + 1),
															0, zoom);
										}
									} else {
										requestPagePart(page, t + 1,
												zoom);
									}
								} else if (scrollDirection == ScrollDirection.Up) {
									if (t == 0) {
										// first tile
										if (page.getPageIndex() >= 1) {
											requestPagePart(
													this.pageMap
															.get(page.getPageIndex() - 1),
															this.pageMap
															.get(page.getPageIndex() - 1).getTileCount() - 1,
															zoom);
										}
									} else {
										requestPagePart(page, t - 1,
												zoom);
									}
								}
							}
						}

						canvas.restore();
					}
				} else if (page.getScaledBounds().top > viewRect.bottom + 300) {
					break;
				}
			} else {
				break;
			}
		}

		// use matrix to resize cachedbitmap to cachedDrawRect
		if (hasCachedBitmap && cachedRect.isEmpty() == false
				&& viewBitmap != null && !viewBitmap.isRecycled()) {
			if (!zooming) {
				cachedDrawRect.left = cachedRect.left * zoom;
				cachedDrawRect.top = cachedRect.top * zoom;
				cachedDrawRect.right = (cachedRect.left + cachedRect.width())
						* zoom;
				cachedDrawRect.bottom = (cachedRect.top + cachedRect.height())
						* zoom;

				if (RectF.intersects(cachedDrawRect, viewRect)) {
					// Draw
					tempMatrix.reset();
					float scaleX = cachedDrawRect.width()
							/ viewBitmap.getWidth();
					float scaleY = cachedDrawRect.height()
							/ viewBitmap.getHeight();
					tempMatrix.setScale(Math.min(scaleX, scaleY),
							Math.min(scaleX, scaleY));
					tempMatrix.postTranslate(cachedDrawRect.left,
							cachedDrawRect.top);
					canvas.drawBitmap(viewBitmap, tempMatrix, null);
				}

			} else {
				zooming = false;
				hasCachedBitmap = false;
				cachedRect.setEmpty();
			}
		}

		// The badge shows "current/total", for example "3/20", in a rounded box 5dp in from the
		// top-left corner. It is only shown while scrollbarVisible is set.
		if (!zooming && scrollbarVisible) {
			String pageNumber = (currentPageIndex + 1) + "/"
					+ document.getLineCount();
			float pageNumberTextSize = textPaint.measureText(pageNumber);
			float padding = dpToPx(getContext(), 5);
			RectF rect = new RectF(viewRect.left + padding,
					viewRect.top + padding * 2, viewRect.left + padding
							+ pageNumberTextSize + padding * 2, viewRect.top + padding
							* 2 + textPaint.getTextSize() + padding);

			canvas.drawRoundRect(rect, 3, 3, pageNumberBgPaint);
			canvas.drawText(pageNumber, rect.left + padding, rect.top + padding
					* 3.5f, textPaint);
		}

		if (!zooming && scrollbarVisible && this.scrollbarLength > 0) {
			int topLimit = this.getTopLimit();
			int scaledBitmapHeight = this.getScrollY() - topLimit;

			float scrollbarLeft = dpToPx(getContext(), 3);
			float scrollbarWidth = dpToPx(getContext(), 2);
			// The bar's position follows the scroll progress. scrollY - topLimit over scaledHeight
			// gives the fraction, which is multiplied by the view height and offset by scrollY to
			// stay in view.
			float top = getScrollY()
					+ (scaledBitmapHeight / this.scaledHeight) * this.getHeight();
			float height = this.scrollbarLength;
			// shrink the scroll bar while overscrolling
			if (this.scrollbarLength + top > this.scaledHeight + topLimit) {
				float yFrac = this.getHeight() + scaledBitmapHeight
						- this.scaledHeight;
				yFrac = overscrollPx - Math.min(yFrac, overscrollPx - 1);
				height *= yFrac / overscrollPx;
				height = Math.max(5, height); // minimum scroll bar length
				top = this.getScrollY() + this.getHeight() - height;

			} else if (top < topLimit) {
				float yFrac = Math.abs(scaledBitmapHeight);
				yFrac = overscrollPx - Math.min(yFrac, overscrollPx - 1);
				height *= yFrac / overscrollPx;
				height = Math.max(5, height); // minimum scroll bar length
				top = scaledBitmapHeight;
			}

			RectF scrollbar = new RectF(viewRect.right - scrollbarLeft
					- scrollbarWidth, top, viewRect.right - scrollbarWidth,
					top + height);
			canvas.drawRoundRect(scrollbar, 2, 2, scrollbarPaint);
		}

		canvas.restore();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events of the four D-pad keys are consumed; their key-up events and all
		// other keys go to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				scrollVerticalHalfPage(-1);
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				scrollVerticalHalfPage(+1);
				return true;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				scrollHorizontalPage(-1);
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				scrollHorizontalPage(+1);
				return true;
			default:
				break;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void measureChild(View child, int parentWidthSpec,
			int parentHeightSpec) {
		// children are not measured, pages are drawn manually
		child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void measureChildWithMargins(View child,
			int parentWidthSpec, int widthUsed, int parentHeightSpec,
			int heightUsed) {
		// The cast requires MarginLayoutParams on every child, and the margins alone become the
		// UNSPECIFIED size hint.
		final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child
				.getLayoutParams();

		final int widthSpec = View.MeasureSpec.makeMeasureSpec(lp.leftMargin
				+ lp.rightMargin, View.MeasureSpec.UNSPECIFIED);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(lp.topMargin
				+ lp.bottomMargin, View.MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Returns false, so the gesture detector's caller does not treat the double tap as
		// consumed.
		toggleZoom();
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	public void toggleZoom() {
		// Ignored until every visible tile at the current zoom is loaded.
		if (!areVisibleTilesReady()) {
			return;
		}

		float zoom = this.zoomModel.getZoom();
		float newZoom;
		//有放大和缩小两种
		if (zoom >= zoomModel.getMaxZoom() || !zoomingIn) {

			newZoom = Math.max(
					zoomModel.getMinZoom(),
					zoom - 0.5f);
			zoomModel.startZoom();
			if (floatsEqual(newZoom, zoomModel.getMinZoom())) {
				zoomingIn = true;
			}
		} else {

			newZoom = Math.min(
					zoomModel.getMaxZoom(),
					zoom + 0.5f);
			zoomModel.startZoom();
			if (floatsEqual(newZoom, zoomModel.getMaxZoom())) {
				zoomingIn = false;
			}
		}

		// Zoom changes are wrapped in startZoom and endZoom on the model.
		zoomModel.setZoom(newZoom);
		zoomModel.endZoom();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * 得到已浏览查看页码
	 * @return 已查看文档的当前页码
	 */
	public int getCurrentPage() {
		return currentPageIndex;
	}

	/**
	 * 根据当前滚动位置得到可见区域
	 *
	 * @return 当前可见区域
	 */
	RectF getViewRect() {
		// Also stores the rect in viewRect, which other methods read later in the same pass.
		viewRect = new RectF(getScrollX(), getScrollY(), getScrollX()
				+ getWidth(), getScrollY() + getHeight());
		return viewRect;
	}

	/**
	 * @return 当前查看文档缩放模型监听器中保存的缩放值
	 */
	public float getZoom() {
		// Falls back to 1.0 when there is no zoom model.
		return zoomModel != null ? zoomModel.getZoom() : 1.0f;
	}

	public void loadNextPagePart() {
		final PageSlice pagePart = getLoadPagePart();
		if (pagePart != null) {
			final PageLayoutModel page = pagePart.page;
			final int partIndex = pagePart.partIndex;
			//当前查看文档距离原大的伸缩变化值
			final float zoom = pagePart.zoom;

			// Parts queued at an older zoom are dropped without drawing, and the next queued item
			// is tried right away.
			if (zoom != zoomModel.getZoom()) {
				loadingPage = false;
				if (pendingParts.size() > 0) {
					processLoadQueue();
				}
				return;
			}

			new AsyncTask<Void, Void, Void>() {

				@Override
				protected void a() {
				}

				@Override
				protected Void a(Void... params) {
					try {
						// Parts outside the preload area are skipped, as in loadNextPage.
						if (!page.intersectsTile(getPageLoadRect(), partIndex)) {
							return null;
						}

						loadingPage = true;

						long key = page.computeTileKey(zoom,
								partIndex);
						// The tile bitmap has the full scaled page width and this part's height,
						// and it sits at the part's rect for drawing.
						final PageTile tile = obtainTile(pagePart.partWidth,
								pagePart.partHeight, page.getTileRect(partIndex));
						if (tile != null && tile.bitmap != null) {

							// For narrower pages, only the part of the pending tile rect that
							// falls in this tile is copied, offset by the tile's top. A pending
							// rect at left 135 and top 3100 in a tile starting at 3000 is copied
							// from (135, 100). An empty pending rect leaves the tile without a
							// key.
							if (page.hasPendingBounds()) {
								RectF pendingBounds = page.getPendingTileRect(partIndex);
								if (pendingBounds == null || pendingBounds.isEmpty()) {
									return null;
								}

								Bitmap pageBitmap = obtainTempBitmap(pagePart.partWidth,
										pagePart.partHeight);

								document.drawBitmap(pageBitmap, page.getPageIndex());
								int x = (int) pendingBounds.left;
								int y = (int) (pendingBounds.top - page.getTileRect(partIndex).top);
								Rect pageRegion = new Rect(x, y, x + (int) pendingBounds.width(),
										y + (int) pendingBounds.height());
								drawBitmapRegion(pageBitmap, tile.bitmap, pageRegion);
								// The key is assigned only after drawing, so findTileBitmap never
								// returns the tile before its content is in place.
								tile.key = key;
							} else {
								Bitmap pageBitmap = obtainTempBitmap(pagePart.partWidth,
										pagePart.partHeight);

								document.drawBitmap(pageBitmap, page.getPageIndex());

								drawBitmapOnto(pageBitmap, tile.bitmap);
								tile.key = key;
							}

						}

					} catch (Exception e) {
					}

					return null;
				}

				@Override
				protected void a(Void param) {
					// Clears the loaded mark so the part can be requested again if it is evicted
					// later. A redraw is posted only if the zoom is unchanged, the scroller is
					// idle and the part is on screen.
					page.setTileLoaded(partIndex, false);

					if (zoom == zoomModel.getZoom() && scroller.isFinished()
							&& page.intersectsTile(getViewRect(), partIndex)) {
						redrawHandler.sendEmptyMessage(HandlerMsg.UpdateView
								.ordinal());
					}

					loadingPage = false;
					if (pendingParts.size() > 0) {
						processLoadQueue();
					}
				}

			}.c(new Void[0]);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returning false leaves fling handling to onTouchEvent's ACTION_UP branch.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While locked, every gesture is intercepted, so children get no touches and onTouchEvent
		// consumes them.
		if (this.locked) {
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running fling and starts a fresh velocity track from this
			// point.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			velocityTracker.clear();
			velocityTracker.addMovement(ev);
			lastRawX = ev.getRawX();
			lastRawY = ev.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:
			float currRawX = ev.getRawX();
			float currRawY = ev.getRawY();
			int xMove = (int) Math.abs(currRawX - this.lastRawX);
			int yMove = (int) Math.abs(currRawY - this.lastRawY);
			// Once the finger moves more than the slop on either axis, the gesture is intercepted,
			// so this view scrolls instead of a child.
			if (xMove > this.touchSlop || yMove > this.touchSlop) {
				dragging = true;
				velocityTracker.addMovement(ev);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			velocityTracker.clear();
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		//不处理长按
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// scrollbarVisible turns on with any scroll and is turned off by the delayed check in
		// run().
		scrollDelta = Math.abs(t - oldt);
		scrollbarVisible = true;
		int scrollOffset = t - oldt;
		int topLimit = getTopLimit();//当前布局中起始页页面的顶端位置Y坐标
		int bottomLimit = getBottomLimit();

		// 跳转页面或到达边界时不上报滚动量
		if (scrollToPageRequested || oldt <= 0 && t <= 0
				|| getScrollY() >= bottomLimit || getScrollY() <= topLimit) {

			scrollToPageRequested = false;

			// Edge callbacks fire only for documents taller than the view with more than one page,
			// and each one at most once every two seconds.
			if (this.scaledHeight > this.getHeight() && this.pageMap.size() > 1) {
				// 滚动到底部。
				if (getScrollY() > bottomLimit) {
					if (topEdgeNotify) {
						listener.onScrollingTopOrBottom(false);
						topEdgeNotify = false;
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								topEdgeNotify = true;
							}
						}, 2000);
					}
				}
				// at top
				if (getScrollY() < topLimit) {
					if (bottomEdgeNotify) {
						listener.onScrollingTopOrBottom(true);
						bottomEdgeNotify = false;
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								bottomEdgeNotify = true;
							}
						}, 2000);
					}
				}
			}
			scrollOffset = 0;
		}
		listener.onScrolling(scrollOffset);

		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public void onShowPress(MotionEvent e) {
		//按下还未松手，不处理
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		listener.onDocumentViewSingleTapConfirmed();
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the scroll bar length is updated here; pages are not laid out again when the size
		// changes.
		if (this.scaledHeight > this.getHeight()) {
			this.scrollbarLength = (int) (((float) this.getHeight()
					/ this.scaledHeight) * this.getHeight());
			this.scrollbarLength =Math.max(20, this.scrollbarLength);
		} else {
			this.scrollbarLength = 0;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (this.locked) {
			return true;
		}
		// 判断多点触控
		gestureDetector.onTouchEvent(ev);
		velocityTracker.addMovement(ev);
		if (multiTouchZoom != null) {
			if (multiTouchZoom.onTouchEvent(ev)) {
				return true;
			}

			// After a pinch ends, the last position is reset to the current finger, so the next
			// move does not jump by the distance the pinch covered.
			if (multiTouchZoom.isZoomReleased()) {
				setLastPosition(ev);
				multiTouchZoom.setZoomReleased(false);
			}
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:	// 用户按下手指
			return true;
		case MotionEvent.ACTION_UP: {	// 结束触摸事件
			zooming = false;
			dragging = false;
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			// The measured velocity is halved to soften flings. A negative Y velocity (finger
			// moving up) means scrolling Down.
			int velocityX = (int) (velocityTracker.getXVelocity() * 0.5f);
			int velocityY = (int) (velocityTracker.getYVelocity() * 0.5f);
			this.scrollDirection = velocityY < 0 ? ScrollDirection.Down : ScrollDirection.Up;
			if (Math.abs(velocityX) > minFlingVelocity || Math.abs(velocityY) > minFlingVelocity) {
				// The scroller receives the negated velocity because scroll offsets grow opposite
				// to finger motion. The fling may overshoot each vertical limit by overscrollPx
				// minus 100; with overscrollPx 300 that is 200px.
				scroller.fling(getScrollX(), getScrollY(), -velocityX, -velocityY,
						getLeftLimit(), getRightLimit(),
						getTopLimit() - (overscrollPx - 100),
						getBottomLimit() + (overscrollPx - 100));
				postInvalidate();
				autoScroller.post();
			}
			// Inside 0 to the bottom limit no spring-back is needed; if no fling started,
			// autoScroller is still posted.
			if (getScrollY() >= 0 && getScrollY() <= getBottomLimit()) {
				if (scroller.isFinished()) {
					autoScroller.post();
				}
				break;
			}
			// 越界时回弹
			if (getScrollY() < 0) {
				scroller.startScroll(getScrollX(), getScrollY(), 0, -getScrollY());
			} else {
				scroller.startScroll(getScrollX(), getScrollY(), 0,
						getBottomLimit() - getScrollY());
			}
			postInvalidate();
			autoScroller.post();
			break;
		}
		case MotionEvent.ACTION_MOVE:	// 用户正在滑动屏幕
			float x = ev.getRawX();
			float y = ev.getRawY();
			float dx =  this.lastRawX - x;
			float dy = this.lastRawY - y;
			// Dragging starts once either axis passes the slop and stays on until ACTION_UP or
			// ACTION_CANCEL.
			if (Math.abs(dx) > this.touchSlop || Math.abs(dy) > this.touchSlop) {
				if(!dragging){
					dragging = true;
				}
			}
			if(dragging){
				// At a vertical edge, vertical movement is damped to 30%, so a 50px drag moves
				// 15px, and the scroll direction stays unchanged.
				if (this.isAtVerticalEdge()) {
					this.scrollBy((int) dx, (int) (0.3f * dy));
				} else {
					this.scrollBy((int) dx, (int) dy);

					this.scrollDirection = dy > 0 ? ScrollDirection.Down : ScrollDirection.Up;
				}
				setLastPosition(ev);
			}
			break;
		case MotionEvent.ACTION_CANCEL:	// 该事件被窗口监控取消
			dragging = false;
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			break;
		case MotionEvent.ACTION_OUTSIDE:	// 表示触摸事件已经超出视图边界
			break;
		case MotionEvent.ACTION_POINTER_DOWN:	// 为多点触摸设计
			break;
		case MotionEvent.ACTION_POINTER_UP:	// 为多点触摸设计
			break;
		}
		return super.onTouchEvent(ev);
	}
	/** 查看文档时监听滚屏事件 */
	@Override
	public void run() {
		// While the scroller still runs, the check is posted again for later.
		if (!scroller.isFinished()) {
			autoScroller.post();
		} else {
			// snap back to proper scroll position
			if (getScrollY() < getTopLimit()) {
				scroller.startScroll(getScrollX(), getScrollY(), 0, getTopLimit()
						- getScrollY());
				autoScroller.post();
			} else if (getScrollY() > getBottomLimit() && getBottomLimit() > 0) {
				scroller.startScroll(getScrollX(), getScrollY(), 0,
						getBottomLimit() - getScrollY());
				autoScroller.post();
			}

			scrollDelta = 0;

			// The badge and scroll bar hide three seconds later, but only if no scroll happened in
			// the meantime, since any scroll sets scrollDelta again. The listener is told unless
			// the view is locked.
			redrawHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (scrollDelta == 0) {
						scrollbarVisible = false;
						postInvalidate();

						if (!locked) {
							listener.onPageNumberDismiss();
						}
					}
				}
			}, 3000);

			this.scrollDirection = ScrollDirection.Stop;

			postInvalidate();
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		// x is clamped to the left and right limits, and y to the top and bottom limits widened by
		// overscrollPx. With limits 0 and 10200 and overscrollPx 300, y stays in -300 to 10500.
		super.scrollTo(Math.min(Math.max(x, this.getLeftLimit()),
				this.getRightLimit()), Math.min(
						Math.max(y, this.getTopLimit() - overscrollPx),
						this.getBottomLimit() + overscrollPx));
		// Clearing viewRect makes later readers depend on a fresh getViewRect call.
		viewRect = null;
	}

	public void setCore(Editor core) {
		// Swaps the Editor without laying the pages out again, because laidOut stays set.
		this.document = core;
	}

	public void setCurrentPageIndexByPdfPlay(int index) {
		// Sets the index without notifying the listener and without scrolling.
		currentPageIndex = index;
	}

	/**
	 * 停止Scrolling
	 */
	public void stopScroll() {
		// Aborting leaves the view wherever the animation had reached.
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
	}

	// --- INNER CLASSES ---
	class RedrawHandler extends Handler {
		private RedrawHandler() {
		}

		@Override
		public void handleMessage(Message m) {
			// Turns UpdateView messages from the loaders into a redraw request.
			if (m.what == HandlerMsg.UpdateView.ordinal()) {
				postInvalidate();
			}
			super.handleMessage(m);
		}
	}

	/**
	 * 页面中待加载的一个分块
	 */
	class PageSlice {
		public PageLayoutModel page;
		public int partIndex;
		public float zoom;

		public int partX;
		public int partY;
		public int partWidth;
		public int partHeight;

		public PageSlice(PageLayoutModel p, int partIndex, float scale) {
			this.page = p;
			this.partIndex = partIndex;
			this.zoom = scale;

			// The part spans the full scaled page width and this tile's height; partY is the
			// height times the index.
			this.partWidth = (int) this.page.getScaledBounds().width();
			this.partHeight = (int) this.page.getTileRect(partIndex).height();
			this.partX = 0;
			this.partY = this.partHeight * partIndex;
		}
	}

	/**
	 * 文档视图位图对象类
	 */
	class PageTile {
		Bitmap bitmap;//位图
		RectF rect; //位图对应的区域
		/**
		 * Stays -1 until a loader has drawn the tile; secondary tiles leave zoomLevel at 0.
		 */
		long key = -1;
		float zoomLevel;

		public PageTile(Bitmap bm, RectF r) {
			this.bitmap = bm;
			this.rect = r;
		}

		public PageTile(Bitmap bm, RectF r, float zoom) {
			this.bitmap = bm;
			this.rect = r;
			this.zoomLevel = zoom;
		}
	}
}
