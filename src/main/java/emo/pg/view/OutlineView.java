/*
 * Shows one thumbnail item per slide of a PresentationModel in a scrolling strip, and keeps the
 * strip in step with model events. Child index i is always bound to the page at index i. Thumbnail
 * rendering is deferred: schedule() queues page indexes in ThumbLoadTimer, and each call restarts
 * its 500 ms ETimer. When the timer fires, a copy of the queue goes to a low-priority
 * ThumbLoadThread, which draws each page into the item's BitmapCanvas under the shared renderer's
 * lock. A long press starts a drag, moves track an insertion slot, and release reorders the slide
 * in the model and moves its view. release() detaches everything.
 */
package emo.pg.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.android.java.awt.event.ActionEvent;
import com.syrotro.office.base.R;
import com.syrotro.ui.cmcc.CopyPasteDialog;

import emo.ebeans.ETimer;
import emo.hit.SelectionEvent;
import emo.hit.SelectionListener;
import app.text.warp.GeometryUtil;
import emo.draw.shape.ShapeObject;
import emo.dialog.CrashLogger;
import emo.main.MainApp;
import emo.main.SystemConfig;
import emo.main.YozoApplication;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.render.SlideThumbnail;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.layout2.Table;
import emo.pg.undo.ReorderEdit;
import emo.resource.text.pg.StringResources;
import emo.text.font.DecoratedGraphics;
import emo.wp.action.EditOps;

import java.util.ArrayList;

import unnamed.BitmapCanvas;
import unnamed.CaretListener;

public class OutlineView extends LinearLayout implements GestureDetector.OnGestureListener, SelectionListener,
		emo.pg.event.SelectionListener, emo.pg.event.ModelListener {

	// 缩略图的尺寸
	public static final int IMAGE_WIDTH;
	public static final int IMAGE_HEIGHT;
	public static final int ITEM_HEIGHT;
	static{
		// Read once at class load from the application context, so that context must exist before
		// this class is first touched.
		Resources resources = YozoApplication.getContext().getResources();
		ITEM_HEIGHT = resources.getDimensionPixelSize(R.dimen.a0000_pg_outline_item_height);
		IMAGE_WIDTH = resources.getDimensionPixelSize(R.dimen.a0000_pg_outline_image_width);
		IMAGE_HEIGHT = resources.getDimensionPixelSize(R.dimen.a0000_pg_outline_image_height);
	}

	/**
	 * Set to null by release(), so no other method here should run after that.
	 */
	private PresentationModel controller;
	private GestureDetector gestureDetector;
	private ThumbLoadTimer loadTimer;

	/**
	 * Registers itself on all three listener lists before building children. Items go in with
	 * addViewInLayout and its last argument true, so adding n pages asks for no layout pass per
	 * child.
	 */
	public OutlineView(Context context, PresentationModel control) {
		super(context);
		EditOps.onViewAttached(this);
		this.controller = control;
		control.addPageListener(this);
		control.addViewListener(this);
		control.addStateChangeListener(this);
		control.getViewPane().prepareOutline();
		gestureDetector = new GestureDetector(this);
		int count = control.getPageCountValue();
		for (int i = 0; i < count; i++) {
			OutlineItemView item = new OutlineItemView(context,control.getPageAt(i));
			addViewInLayout(item, i, new LayoutParams(PGSlideLayout.outlineWidth, ITEM_HEIGHT), true);
		}
	}

	/**
	 * Returns true only for a non-null event outside busy and WP mode whose kind is not shape-alt,
	 * text or base; those three kinds never trigger a re-render.
	 */
	private boolean needsRefresh(SelectionEvent e) {
		if (PGControl.isBusy() || PresentationUtil.isWpMode()) {
			return false;
		}
		if(e == null){
			return false;
		}
		int index = e.getIndex();
		return index != SelectionEvent.KIND_SHAPE_ALT && index != SelectionEvent.KIND_TEXT
				&& index != SelectionEvent.KIND_BASE;
	}

	/**
	 * The strip runs horizontally under CMCC, or in portrait without slideLayout, and vertically
	 * otherwise. With outlineWidth 200, x = 450 gives page 2; in vertical mode y is divided by
	 * ITEM_HEIGHT instead.
	 */
	private int pageIndexAt(MotionEvent e) {
		MainApp mainCp = MainApp.getInstance();
		int width = mainCp.getViewWidth();
		int height = mainCp.getViewHeight();
		return SystemConfig.CMCC || (width <= height  && !PGSlideLayout.slideLayout) ? 
				(int) (e.getX() / PGSlideLayout.outlineWidth) : (int) (e.getY() / ITEM_HEIGHT);
	}

	/**
	 * Rebinds every child to the model page at its index and drops its cached bitmap, so the next
	 * load allocates a fresh one. It queues no rendering itself.
	 */
	private void refreshThumbnails() {
		int cnt = this.getChildCount();
		for (int i = 0; i < cnt; i++) {
			View child = this.getChildAt(i);
			((OutlineItemView) child).setSlide(controller.getPageAt(i));
			BitmapCanvas image = ((OutlineItemView) child).getImage();
			if (image != null) {
				// flush() frees the old bitmap, and the item's reference is then cleared so a
				// freed image is not reused.
				image.flush();
				image = null;
				((OutlineItemView) child).setImage(image);
			}
		}
		invalidate();
	}

	/**
	 * Builds the current item's rectangle in this view's coordinates, e.g. vertical, current 3,
	 * ITEM_HEIGHT 100 gives top 300 and bottom 400.
	 */
	public void scrollToCurrent() {
		int current = controller.getCurrentIndex();
		int l = 0,r = 0,t = 0,b = 0;
		if(this.getOrientation()==LinearLayout.VERTICAL){
			t = ITEM_HEIGHT * current;
			r=PGSlideLayout.outlineWidth;
			b = ITEM_HEIGHT * (current + 1);
		}else{
			l = PGSlideLayout.outlineWidth * current;
			r = PGSlideLayout.outlineWidth * (current + 1);
			b=ITEM_HEIGHT;
		}
		final Rect r2 = new Rect(l, t, r, b);
		controller.getViewPane();
		// Posted so the request runs after any pending layout, such as the one caused by a
		// just-inserted item.
		post(new Runnable() {
			@Override
			public void run() {
				requestRectangleOnScreen(r2);
			}
		});
	}

	/**
	 * An insertion slot from 0 to the page count inclusive, i.e. the gap before that item.
	 */
	public int dragTarget = -1;
	public OutlineItemView dragItem;
	public boolean isDragging;

	/**
	 * Acts only after onLongPress has set isDragging. getDrawingRect's left/top equal the scroll
	 * offset, so adding it turns a touch coordinate into a content coordinate. A coordinate beyond
	 * the visible extent is used as is.
	 */
	public void onDragMove(MotionEvent e) {
		if (isDragging) {
			MainApp mainCp = MainApp.getInstance();
			int width = mainCp.getViewWidth();
			int height = mainCp.getViewHeight();
			int target;
			Rect r = new Rect();

			if (width <= height  && !PGSlideLayout.slideLayout) {
				controller.getViewPane().getNormalView().getHScroll().getDrawingRect(r);
				float x = e.getX();
				if(x > r.right - r.left) {
					// 在折叠菜单时，x值只从0开始，所以不需要加上此值
				}else{
					x += r.left;
				}
				// Rounds to the nearer gap: with width 200, x = 450 leaves remainder 50 and gives
				// slot 2, while x = 550 leaves remainder 150 and gives slot 3.
				target = (int) (x / PGSlideLayout.outlineWidth);

				if (x % PGSlideLayout.outlineWidth > PGSlideLayout.outlineWidth / 2) {
					target++;
				}

				// Clamps to 0..page count, because dropping after the last slide is a valid slot.
				target = target >= controller.getPageCountValue() ? controller.getPageCountValue() : target < 0 ? 0 : target;
				if (target != dragTarget) {
					dragTarget = target;
					invalidate();
				}

				// Near either edge the container is nudged by one slideButtonWidth from its
				// current offset, so holding a drag there keeps scrolling.
				if (x < controller.getViewPane().getNormalView().getHScroll().getScrollX() + PGSlideLayout.slideButtonWidth) {
					controller.getViewPane().getNormalView().getHScroll().scrollTo(r.left - PGSlideLayout.slideButtonWidth, 0);
				} else if (x > r.right - PGSlideLayout.slideButtonWidth) {
					controller.getViewPane().getNormalView().getHScroll().scrollTo(r.left + PGSlideLayout.slideButtonWidth, 0);
				}
			} else {
				controller.getViewPane().getNormalView().getScroll().getDrawingRect(r);
				float y = e.getY();
				if(y > r.bottom - r.top) {
					// 在折叠菜单时，y值只从0开始，所以不需要加上此值
				}else{
					y += r.top;
				}
				target = (int) (y / ITEM_HEIGHT);
				if (y % ITEM_HEIGHT > ITEM_HEIGHT / 2) {
					target++;
				}

				target = target >= controller.getPageCountValue() ? controller.getPageCountValue() : target < 0 ? 0 : target;
				if (target != dragTarget) {
					dragTarget = target;
					invalidate();
				}

				if (y < controller.getViewPane().getNormalView().getScroll().getScrollY() + PGSlideLayout.slideButtonWidth) {
					controller.getViewPane().getNormalView().getScroll().scrollTo(0, r.top - PGSlideLayout.slideButtonWidth);
				} else if (y > r.bottom - PGSlideLayout.slideButtonWidth) {
					controller.getViewPane().getNormalView().getScroll().scrollTo(0, r.top + PGSlideLayout.slideButtonWidth);
				}
			}
		}
	}

	@Override
	public void onSelectionChanged(emo.pg.event.SelectionEvent e) {
		int type = e.getIndex();
		if (type == 103) {
			// 插入幻灯片
			// An insertion of several slides (SlideLayoutUtils.insertSlides) sends each new
			// position; they go lowest first, so each thumbnail lands at its slide's index.
			int[] inserts = e.getSelectedIndices();
			if (inserts == null) {
				inserts = new int[] { e.getSelectedIndex() };
			} else {
				// Sorted on a copy, so the event's own array keeps its order for the other
				// listeners.
				inserts = inserts.clone();
				java.util.Arrays.sort(inserts);
			}
			for (int n = 0; n < inserts.length; n++) {
				int insert = inserts[n];
				// Indexes with no page in the model are skipped.
				if (controller.getPageAt(insert) == null) {
					continue;
				}
				OutlineItemView item = new OutlineItemView(this.getContext(),controller.getPageAt(insert));
				item.setLayoutParams(new LayoutParams(PGSlideLayout.outlineWidth, ITEM_HEIGHT));
				if(!controller.getPageAt(insert).isLocked()){
					controller.getViewPane().getNormalView().refreshNote(true);
				}
				this.addView(item, insert);
			}
			scrollToCurrent();

		} else if (type == 105) {
			invalidate();
			scrollToCurrent();

		} else if (type == 104) {
			// 删除幻灯片
			// The event carries every removed index (removeRange, ShapeArrayEdit, PGControl.deleteSlides
			// send several at once); their items go highest first, so the lower indexes stay valid.
			int[] dels = e.getSelectedIndices();
			if (dels == null) {
				return;
			}
			// Copied before sorting for the same reason as on insertion.
			dels = dels.clone();
			java.util.Arrays.sort(dels);
			controller.getViewPane().getNormalView().refreshNote(true);
			for (int i = dels.length - 1; i >= 0; i--) {
				int del = dels[i];
				// Indexes outside the current children are ignored rather than removed.
				if (del < 0 || del >= getChildCount()) {
					continue;
				}
				View vo= getChildAt(del);
				if(vo instanceof OutlineItemView){
					((OutlineItemView)vo).recycle();
				}
				this.removeViewAt(del);
			}
		} else if (type == 101) {
			// All or Master scope changes can affect every slide, so every thumbnail is flushed.
			// Other scopes only re-render the current page.
			if (e.getView() == ViewScope.All || e.getView() == ViewScope.Master) {
				refreshThumbnails();
			} else {
				int page = controller.getCurrentIndex();
				ThumbLoadTimer loadTimer = this.getLoadTimer();
				loadTimer.schedule(page);
			}

		} else if (type == 106) {
			refreshThumbnails();

		} else if (type == 119) {

			int page = controller.getCurrentIndex();
			ThumbLoadTimer loadTimer = this.getLoadTimer();
			loadTimer.schedule(page);

		} else if (type == 126) {
			int current = e.getSelectedIndex();
			int cnt = this.getChildCount();
			int page = controller.getPageCountValue();
			// Appends items only for pages beyond the existing children; existing items are left
			// bound as they are.
			if (page > cnt) {
				int start = cnt;
				for (int i = start; i < page; i++) {
					OutlineItemView item = new OutlineItemView(this.getContext(),controller.getPageAt(i));
					item.setLayoutParams(new LayoutParams(PGSlideLayout.outlineWidth, ITEM_HEIGHT));
					this.addView(item, i);
				}
			}

		}else if(type == 113 
				|| type == 116
				|| type == 117){
			invalidate();
		}else if(type == 107){
			loadCurrentThumb();
		}
	}

	@Override
	public void onViewEvent(emo.pg.event.PresentationEvent evt) {
		// 对于OutlineView来说，这个事件的意思是，当前的pathHolderA变了。
		// 这里要找出pathHolderA的索引，重画这个索引对应的缩略图。
		Table pathHolderA = (Table) evt.getSource();
		// A negative index means the slide is not in the model, and nothing is queued.
		int index = controller.indexOfPage(pathHolderA);
		if (index >= 0) {
			ThumbLoadTimer loadTimer = this.getLoadTimer();
			loadTimer.schedule(index);
		}
	}

	public void release() {
		// Unregisters first so no new events arrive during teardown.
		if (controller != null) {
			controller.removePageListener(this);
			controller.removeViewListener(this);
			controller.removeStateChangeListener(this);
		}
		controller = null;
		if (loadTimer != null) {
			// dispose() waits for a running loader to finish, so items are recycled only after the
			// thread stops drawing into them.
			loadTimer.dispose();
			loadTimer = null;
		}
		int count = getChildCount();
		for(int i=0;i<count;i++){
			View vi = getChildAt(i);
			if(vi instanceof OutlineItemView){
				((OutlineItemView)vi).recycle();
			}
		}
		removeAllViewsInLayout();
		gestureDetector = null;
	}

	/**
	 * Runs on every ACTION_UP but does nothing unless a drag is in progress. The slot is computed
	 * as in onDragMove.
	 */
	public void onDragEnd(MotionEvent e) {
		if (isDragging) {
			MainApp mainCp = MainApp.getInstance();
			int width = mainCp.getViewWidth();
			int height = mainCp.getViewHeight();
			Table u = dragItem.getSlide();
			int before = controller.indexOfPage(u);
			int target;
			Rect r = new Rect();
			if (width <= height  && !PGSlideLayout.slideLayout){
				float x = e.getX();
				controller.getViewPane().getNormalView().getHScroll().getDrawingRect(r);
				if(x > r.right - r.left) {
					// 在折叠菜单时，x值只从0开始，所以不需要加上此值
				}else{
					x += r.left;
				}
				target = (int) (x / PGSlideLayout.outlineWidth);
				if (x % PGSlideLayout.outlineWidth > PGSlideLayout.outlineWidth / 2) {
					target++;
				}
			} else {
				float y = e.getY();
				controller.getViewPane().getNormalView().getScroll().getDrawingRect(r);
				if(y > r.bottom - r.top) {
					// 在折叠菜单时，y值只从0开始，所以不需要加上此值
				}else{
					y += r.top;
				}
				target = (int) (y / ITEM_HEIGHT);
				if (y % ITEM_HEIGHT > ITEM_HEIGHT / 2) {
					target++;
				}
			}

			// Removing the dragged item shifts later slots down by one: before 1, slot 4 gives
			// target 3.
			if (target > before) {
				target--;
			}

			// Unlike onDragMove, this clamps to the last page index, since the result is a final
			// position, not a gap.
			target = target >= controller.getPageCountValue() ? controller.getPageCountValue() - 1 : target < 0 ? 0 : target;
			if (target == before) {
				isDragging = false;
				dragItem = null;
				invalidate();
			} else {
				// The model and slide layout are reordered first, then the same item view is
				// moved, so child order again matches page order.
				int[] pageIndices = new int[] { before };

				ReorderEdit edit = new ReorderEdit(controller, pageIndices, target);

				controller.reorderSlides(pageIndices, target);
				SlideLayoutUtils.moveSlides(controller, pageIndices, target);
				removeViewInLayout(dragItem);
				addView(dragItem, target);
				controller.setCurrentIndex(target);
				controller.fireUndoableEditUpdate(edit, StringResources.MOVE_SLIDE);
				isDragging = false;
				dragItem = null;
			}
		}
	}
	
	public boolean isDragging(){
		return isDragging;
	}
	
	public void loadCurrentThumb(){
		int page = controller.getCurrentIndex();
		// Queues nothing when no child exists at the current index yet.
		View vi = this.getChildAt(page);
		if(vi != null){
			ThumbLoadTimer loadTimer = this.getLoadTimer();
			loadTimer.schedule(page);
		}
	}

	/**
	 * Created lazily on first use, so the timer and thread exist only once a thumbnail is
	 * requested.
	 */
	ThumbLoadTimer getLoadTimer() {
		if (loadTimer == null) {
			loadTimer = new ThumbLoadTimer(this);
		}
		return loadTimer;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		CopyPasteDialog.closeCopyPasteInstance();
		// Dragging starts only when this size check passes; a press outside any item is ignored.
		if(PGSlideLayout.defaultSize!=294){
			int pageAt = pageIndexAt(e);
			if (getChildAt(pageAt) == null) {
				return;
			}
			if(pageAt != controller.getCurrentIndex()){
				// The pressed slide becomes current before the drag starts, and dragTarget starts
				// at its own slot.
				ContentTypes.selectSlide(controller, pageAt);
				CopyPasteDialog.closeCopyPasteInstance();
			}
			isDragging = true;
			dragItem = (OutlineItemView) getChildAt(pageAt);
			dragTarget = pageAt;
			invalidate();
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A tap on another slide stops text editing, clears selection and selects that slide.
		// Under CMCC it also jumps the main view, and goToPage is 1-based.
		int pageIndexAt = pageIndexAt(e);
		if (pageIndexAt != controller.getCurrentIndex()) {
			controller.getViewPane().getNormalView().getSlideView().stopEdit();
			controller.getListenerHost().deSelectAll();
			ContentTypes.selectSlide(controller, pageIndexAt);
			if(!SystemConfig.CMCC){
				CopyPasteDialog.closeCopyPasteInstance();
			}else{// 点击大纲切换到相应页
				MainApp.getInstance().goToPage(pageIndexAt+1);
			}
			controller.getViewPane().getNormalView().refreshNote(true);
		} else {
			// A tap on the current slide closes an open copy/paste dialog. Failing that, and only
			// in edit view, it opens the item's popup menu. Under CMCC such a tap is reported as
			// unhandled.
			if (SystemConfig.CMCC) {
				return false;
			}
			if(PresentationView.copyPasteDialog!=null && (PresentationView.copyPasteDialog.isShowing()) && !SystemConfig.CMCC){
				CopyPasteDialog.closeCopyPasteInstance();
			}else if(MainApp.getInstance().isEditView()){//阅读视图不让弹出菜单
				OutlineItemView vi = (OutlineItemView) this.getChildAt(pageIndexAt);
				vi.showPopupMenu(controller.getViewPane().getNormalView().getNoteEvn().isEmpty);
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees each event first, so a long press can set isDragging before the MOVE
		// and UP handling below.
		gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			controller.getViewPane().setCurrentFocusView(0);
			controller.getListenerHost().deSelectAll();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			onDragEnd(event);
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			onDragMove(event);
		}
		// Always consumed, so this view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	public void stateChanged(SelectionEvent e) {
		boolean doPaint = needsRefresh(e);
		if (doPaint) {

			ShapeObject[] shapes = e.getObjects();

			if (shapes != null && shapes.length > 0) {
				// Only the first shape's slide is re-rendered.
				Table tgroup = shapes[0].getPathHolderA();

				int current = controller.indexOfPage(tgroup);
				if (current >= 0) {
					ThumbLoadTimer loadTimer = this.getLoadTimer();
					loadTimer.schedule(current);
				}
			}
		}
	}

	/**
	 * Renders a fixed list of page indexes in order. The shared renderer stays locked for the
	 * whole batch, so batches from different threads run one after another.
	 */
	static class ThumbLoadThread extends Thread {
		/**
		 * Checked before each page, so cancellation takes effect only between pages.
		 */
		private volatile boolean cancelled = false;
		/**
		 * Set when the loop ends, breaks, fails or stops for slideshow or reading mode.
		 * ThumbLoadTimer.dispose() polls it.
		 */
		private volatile boolean finished = false;
		private ArrayList<Integer> pages;
		private OutlineView owner;

		public ThumbLoadThread(ArrayList<Integer> pages, OutlineView view) {
			this.pages = pages;
			this.owner = view;
			setPriority(Thread.MIN_PRIORITY);
			setName("LoadThread");
		}

		public void cancel() {
			cancelled = true;
		}

		@Override
		public void run() {
			if (pages == null || owner == null) {
				return;
			}
			SlideThumbnail r = PresentationUtil.getSharedRenderer();
			synchronized (r) {
				OutlineItemView item;
				DecoratedGraphics ig;
				try {
					for (int i = 0; i < pages.size(); i++) {
						if (cancelled) {
							break;
						}
						if(MainApp.getInstance().isPlay()//放映时
								||!MainApp.getInstance().isEditView()//阅读视图时
								){
							finished = true;
							pages.clear();
							return;
						}
						int index = pages.get(i);
						// A missing child, e.g. after deletion, ends the whole batch.
						item = (OutlineItemView) owner.getChildAt(index);
						if (item == null) {
							break;
						}
						BitmapCanvas image;
						Table pathHelder = item.getSlide();
						r.setTable(pathHelder);
						image = item.getImage();
						// The item's existing bitmap is reused when present.
						if (image == null) {
							image = new BitmapCanvas(IMAGE_WIDTH, IMAGE_HEIGHT, 1);
						}

						ig = (DecoratedGraphics) DecoratedGraphics.create3(MainApp.getInstance()
								.getContext(), new Canvas(image.getBitmap()));

						// A single scale for both axes keeps the page's aspect ratio: IMAGE_WIDTH
						// 160 over a page width of 960 gives 1/6.
						float wr = (float) IMAGE_WIDTH
								/ item.getSlide().getDocument().getPageDimensionFitted().width;
						// This static flag is on only while a thumbnail is drawn. The finally
						// block resets it and disposes the graphics even if rendering throws.
						GeometryUtil.drawingThumbnail = true;
						try {
							r.renderAt(ig, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT,
									0, -1, wr, wr, true,
									1);
						} finally {
							GeometryUtil.drawingThumbnail = false;
							ig.dispose();
						}
						item.setImage(image);
						// postInvalidate is used because this runs off the UI thread. The area is
						// inset by 2 px on each side.
						item.postInvalidate(2, 2, item.getWidth() - 2, item.getHeight() - 2);
					}

				} catch (Exception e) {
					CrashLogger.writeLog(e);
				}
			}
			finished = true;
			pages.clear();
		}
	};

	/**
	 * Coalesces bursts of requests into one background render pass.
	 */
	public static class ThumbLoadTimer implements CaretListener {

		private ArrayList<Integer> pending = new ArrayList<Integer>();
		ETimer timer;
		ThumbLoadThread loader;
		private OutlineView owner;

		public ThumbLoadTimer(OutlineView view) {
			this.owner = view;
			timer = new ETimer(500, this);
		}

		/**
		 * Blocks the calling thread, polling every 50 ms until the loader reports finished; that
		 * takes at most the rest of the current page plus any wait for the renderer lock.
		 */
		public void dispose() {
			if (timer != null) {
				timer.stop();
				timer.dispose();
			}

			if (loader != null) {
				loader.cancel();
				while(!loader.finished){
					try {
						Thread.currentThread().sleep(50);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				loader = null;
			}
			pending.clear();
			pending = null;
			owner = null;
			timer = null;
		}

		/**
		 * Does nothing during a slideshow. Duplicate indexes are dropped, and restarting the timer
		 * delays the batch, so three calls within 500 ms give one pass.
		 */
		public void schedule(int index) {
			//不放映的才启用
			if(!MainApp.getInstance().isPlay()){
				if (pending.contains(index) == false) {
					pending.add(index);
				}
				timer.restart();
			}
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Stopped so the timer does not fire again until the next schedule().
			if (timer != null) {
				timer.stop();
			}

			if (pending == null || pending.size() <= 0) {
				return;
			}

			// The thread gets a copy of the pending list, which is then emptied for the next
			// batch.
			loader = new ThumbLoadThread(new ArrayList<Integer>(pending), owner);
			pending.clear();
			loader.start();
		}
	};
}
