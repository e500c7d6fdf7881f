/*
 * Supplies the slide gallery with one view per page and renders page bitmaps in the background for
 * the page at the document's current index and its two neighbours. getView lazily creates each
 * page's ZoomableImageView inside an AbsoluteLayout, shows a tiled placeholder on unrendered pages
 * and recycles views two pages away. selectPage starts loadPagesAsync when the page or a neighbour
 * lacks content. The background task fills pooled bitmaps from the PageProvider while holding the
 * cachedBitmaps lock, and RenderHandler installs bitmaps and stroke lists on the main thread;
 * destroy sets the destroyed flag the task checks and recycles every bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.android.java.awt.Dimension;
import com.syrotro.office.base.R;
import com.syrotro.ui.cmcc.Image;

import emo.main.MainApp;
import emo.pg.data.PresentationModel;
import emo.pg.view.PGControl;
import emo.shape2.ShapeGroup;

import java.util.ArrayList;
import java.util.List;

public class PageTileAdapter extends BaseAdapter {
	private PageProvider pageSource; 
	private SlidePageView pageView;
	private final Paint fillPaint = createPaint(Color.WHITE);
	private RenderHandler handler;
	private PresentationModel document;
	/**
	 * Pool of reusable page-sized bitmaps; its monitor also serializes background rendering
	 * against destroy.
	 */
	private List<PageBitmap> cachedBitmaps = new ArrayList<PageBitmap>();
	private Bitmap backgroundBitmap;
	private int currentPage;
    /**
     * Set by destroy and checked by the background task and onPostExecute, so that rendering is
     * skipped or its result dropped once teardown has begun.
     */
    public boolean destroyed = false; 
    private Image backgroundImage;
	/**
	 * Indexed by page number and sized in the constructor; pageContainers holds each view's
	 * AbsoluteLayout at the same index.
	 */
	private ZoomableImageView[] pageImageViews;	
	private AbsoluteLayout[] pageContainers;

	public PageTileAdapter(final SlidePageView pageView,
			final PageProvider pageSource) {
		super();
		this.pageView = pageView;
		this.pageSource = pageSource;
		PGControl pgControl = (PGControl) MainApp.getInstance().getIControl();
		document = pgControl
				.getModel();
		// Arrays are sized to whichever of the two page counts is larger.
		int len = Math.max(document.getPageCountOrHint(), document.getPageCountValue());
		pageImageViews = new ZoomableImageView[len];
		pageContainers = new AbsoluteLayout[len];
		this.backgroundImage=new Image(MainApp.getInstance().getContext(),R.drawable.grid_buffer);
	}

	/**
	 * Paints the whole bitmap with the white fill paint, then detaches the canvas; a null or
	 * recycled bitmap is skipped.
	 */
	private void clearBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		Canvas canvas = new Canvas(bitmap);
		canvas.drawPaint(fillPaint);
		canvas.setBitmap(null);
	}
	
   /**
    * Renders the given page and its neighbours off the main thread and passes the result to
    * RenderHandler; lastPage is only carried along in the message.
    */
   private void loadPagesAsync(final int lastPage,final int currentPage){
	   new AsyncTask<Void, Void, Object>() {
		@Override
		protected void onPreExecute() {
		}
		protected Object loadPages(final Void... params) {
			try{
				synchronized (cachedBitmaps) {
				int currentIndex = document.getCurrentIndex();
				//页面离当前页太远或已销毁时不渲染
				if (currentPage > currentIndex+1||currentPage<currentIndex-1||destroyed){
					return null;
				}
				// Work is needed when currentPage or an in-range neighbour is unloaded; on page 0
				// only pages 0 and 1 are tested because page -1 is out of range.
				boolean alt = !pageImageViews[currentPage].loaded
						|| (currentPage + 1 < pageImageViews.length && !pageImageViews[currentPage + 1].loaded)
						|| (currentPage - 1 >= 0 && !pageImageViews[currentPage - 1].loaded);
				if (alt) {
					PageBitmap pageBitmap;
					List<ShapeGroup> l1 = null;
					// Fixed slots: 0 for currentPage, 1 for the next page, 2 for the previous
					// page. A slot stays null when that page is loaded or skipped, and
					// RenderHandler then leaves that page alone.
					Bitmap[] bitmaps = new Bitmap[3];
					if (!pageImageViews[currentPage].loaded) {
						pageBitmap = obtainCachedBitmap(currentPage);
						pageSource.setThumbnail(currentPage, pageBitmap.bitmap);
						bitmaps[0] = pageBitmap.bitmap;
						l1 = pageSource.getPageElements(currentPage);
					}
					List<ShapeGroup> l2 = null;
					// The next page is rendered only when the app reports a fully opened file.
					if (MainApp.getInstance().isFullOpenFile()&&!destroyed) {						
						if (currentPage + 1 < pageImageViews.length
								&& !pageImageViews[currentPage + 1].loaded) {
							pageBitmap = obtainCachedBitmap(currentPage + 1);
							pageSource.setThumbnail(currentPage + 1, pageBitmap.bitmap);
							bitmaps[1] = pageBitmap.bitmap;
							l2 = pageSource.getPageElements(currentPage + 1);
						}
					}
					List<ShapeGroup> l3 = null;
					if (currentPage - 1 >= 0	&& !pageImageViews[currentPage - 1].loaded&&!destroyed) {
						pageBitmap = obtainCachedBitmap(currentPage - 1);
						pageSource.setThumbnail(currentPage - 1, pageBitmap.bitmap);
						bitmaps[2] = pageBitmap.bitmap;
						l3 = pageSource.getPageElements(currentPage - 1);
					}
					// obj[0] is the Bitmap[3] and obj[1] the matching List[3] of shape groups, in
					// the same slot order.
					Object[][] obj = new Object[2][];
					obj[0] = bitmaps;
					obj[1] = new List[] { l1, l2, l3 };
					return obj;
				}
				}
			}catch(Exception e){
				//渲染过程出现异常
			}
			// Reached when nothing needs loading or an exception was caught; onPostExecute then
			// posts nothing.
			return null;

		}

		@Override
		protected Object doInBackground(final Void... params) {			
			return loadPages(params);
		}

		@Override
		protected void onPostExecute(final Object result) {
			if (result == null||destroyed) {
				return;
			}
			if (handler == null) {
				// Created on the first posted result and bound to the main looper, so
				// handleMessage touches views on the UI thread.
				handler = new RenderHandler(Looper.getMainLooper());
			}
			Message msg = handler.obtainMessage();
			msg.arg1 = lastPage;
			msg.arg2 = currentPage;
			msg.obj = result;
			handler.sendMessage(msg);
		}

	}.execute();//核心代码，异步执行，主要是就算页面渲染
	   

	}
    
	public  static Paint createPaint(int color) {
		Paint pt = new Paint();
		pt.setColor(color);
		pt.setStyle(Paint.Style.FILL);
		return pt;
	}

	/**
	 * Builds once and caches a page-sized bitmap tiled with the grid image; getView uses it as the
	 * placeholder for pages without a rendered bitmap, and destroy recycles it.
	 */
	private Bitmap createBackground() {
		if (backgroundBitmap == null) {
			BitmapCanvas buffer = new BitmapCanvas(pageSource.getWidth(), pageSource.getHeight(), 1);
			Canvas canvas = buffer.getCanvas();
			Paint paint = buffer.getBitmapPaint();
			paint.setShader(new BitmapShader(this.backgroundImage.getBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			paint.setStyle(Paint.Style.FILL);
			Rect rect = new Rect(0, 0, pageSource.getWidth(), pageSource.getHeight());
			canvas.drawRect(rect, paint);
			backgroundBitmap = buffer.getBitmap();
		}
		return backgroundBitmap;
	}
	/**
	 * Hands the page's stroke list to the gallery's util; returns early once the view or its
	 * gallery has been torn down.
	 */
	private void applyPageList(final int currentPage){
		if(pageView==null|| pageView.gallery==null){
			return;//文档已经关闭 线程销毁
		}
		ZoomableImageView mv=getPageImageViews()[currentPage];
		pageView.gallery.getUtil().setStrokeGroups((List) mv.getList());
	}
	/**
	 * Percentage of the current page's scale, e.g. a scale of 1.5 gives 150; 100 when there are no
	 * pages or that page has no view yet.
	 */
	public int getCurrentScale() {
		return pageImageViews.length == 0 ? 100
				: (pageImageViews[currentPage]!=null?(int) (pageImageViews[currentPage].getScale() * 100) : 100);
	}

	  /**
	   * Creates a fresh view and container for pages 0 to index-1, replacing any present; page
	   * index itself is created by getView.
	   */
	  public void allocateViews(int index){
		for (int i = 0; i < index; i++) {
				pageImageViews[i] = new ZoomableImageView(pageView, pageSource.getWidth(),pageSource.getHeight(),pageView.getMyGallery().getUtil());
				pageImageViews[i].setLayoutParams(new Gallery.LayoutParams(
						Gallery.LayoutParams.FILL_PARENT,
						Gallery.LayoutParams.FILL_PARENT));
				pageContainers[i]  = new AbsoluteLayout(pageView.getContext());
				pageContainers[i] .setLayoutParams(new Gallery.LayoutParams(
						Gallery.LayoutParams.FILL_PARENT,
						Gallery.LayoutParams.FILL_PARENT));
				pageContainers[i]. addView(pageImageViews[i], 0);
		}
	}
	/**
	 * Applies the stroke list at once when the page and each in-range neighbour are loaded,
	 * otherwise starts a background render; on the last page only the previous page is checked.
	 */
	public void selectPage(final int lastPage,final int currentPage) {
		boolean ok = true;
		if (currentPage + 1 < pageImageViews.length
				&& !pageImageViews[currentPage + 1].loaded) {
			ok = false;
		} else if (currentPage - 1 >= 0 && !pageImageViews[currentPage - 1].loaded) {
			ok = false;
		}
		if (pageImageViews[currentPage].loaded && ok) {
			applyPageList(currentPage);
		} else {
			loadPagesAsync(lastPage,currentPage);
		}
	}

	/**
	 * Returns a white-cleared bitmap tagged with page. With fewer than five pool entries it always
	 * allocates. After that it reuses the first entry more than one page from the current index,
	 * e.g. with index 4 an entry for page 7 is reused and one for page 3 is not. It allocates a
	 * new RGB_565 bitmap only when every entry is in range, so the pool can grow past five.
	 */
	public  PageBitmap obtainCachedBitmap(int page) {
		PageBitmap pageBitmap;
		if (cachedBitmaps.size() < 5) {
			Dimension size = document.getPageDimensionFitted();
			Bitmap bitmap = Bitmap.createBitmap(size.width,
					size.height, Bitmap.Config.RGB_565);
			pageBitmap = new PageBitmap(bitmap, page);
			cachedBitmaps.add(pageBitmap);
			clearBitmap(pageBitmap.bitmap);
		} else {
			for (int i = 0; i < cachedBitmaps.size(); i++) {
				PageBitmap pb = cachedBitmaps.get(i);
				int currentIndex = document.getCurrentIndex();
				if (pb.pageIndex > currentIndex+1 || pb.pageIndex < currentIndex-1) {
					pageBitmap = pb;
					pb.pageIndex = page;
					clearBitmap(pageBitmap.bitmap);
					return pageBitmap;
				}
			}
			Dimension size = document.getPageDimensionFitted();
			Bitmap bitmap = Bitmap.createBitmap(size.width, size.height,Bitmap.Config.RGB_565);
			pageBitmap = new PageBitmap(bitmap, page);
			cachedBitmaps.add(pageBitmap);
			clearBitmap(pageBitmap.bitmap);
		}
		return pageBitmap;
	}

	/**
	 * Pairs a pooled bitmap with the page it currently holds; pageIndex is rewritten when the
	 * bitmap is reused.
	 */
	class PageBitmap {
		int pageIndex;
		Bitmap bitmap;
		public PageBitmap(final Bitmap bitmap, final int pageIndex) {
			this.pageIndex = pageIndex;
			this.bitmap = bitmap;
		}
		public void recycle() {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		}
	}

	class RenderHandler extends Handler {
		public RenderHandler(Looper loop) {
			super(loop);
		}
		@Override
		public void handleMessage(Message msg) {
			// arg2 is the page the task rendered around; slots 0, 1 and 2 of the arrays map to
			// that page, the page after it and the page before it.
			int currentPage = msg.arg2;
			Object[] arr = (Object[]) msg.obj;
			Bitmap[] bp = (Bitmap[]) arr[0];
			List<ShapeGroup>[] lp = (List<ShapeGroup>[]) arr[1];
			boolean first = pageImageViews != null
					&& pageImageViews[currentPage] != null
					&& bp[0] != null;
			if (first) {
				pageImageViews[currentPage].clearBitmap();
				pageImageViews[currentPage].setImageBitmap(bp[0]);
				pageImageViews[currentPage].setList(lp[0]);
				applyPageList(currentPage);
		
				// Marking the page loaded lets the next selectPage for it skip rendering.
				pageImageViews[currentPage].loaded = true;

			} else {
				// When the current page was not rendered this time, its stroke list is still
				// applied if its container has no second child.
				if( pageContainers!=null && pageContainers[currentPage] != null
						&& pageContainers[currentPage].getChildAt(1)==null){
					applyPageList(currentPage);
				}
			}							
			if (bp[1] != null && pageImageViews != null
					&& pageImageViews[currentPage + 1] != null) {
				pageImageViews[currentPage + 1].clearBitmap();
				pageImageViews[currentPage + 1].setImageBitmap(bp[1]);
				pageImageViews[currentPage + 1].setList(lp[1]);
				pageImageViews[currentPage + 1].loaded = true;
			}
			if (bp[2] != null && pageImageViews != null
					&& pageImageViews[currentPage - 1] != null) {
				pageImageViews[currentPage - 1].clearBitmap();
				pageImageViews[currentPage - 1].setImageBitmap(bp[2]);
				pageImageViews[currentPage - 1].setList(lp[2]);
				pageImageViews[currentPage - 1].loaded = true;
			}		
			super.handleMessage(msg);
		}
	}

	public ZoomableImageView[] getPageImageViews() {
		return pageImageViews;
	}

	public void reloadCurrentPage() {
		// Reselects the document's current page, passing the page before it as the last page.
		int currentIndex = document.getCurrentIndex();
		selectPage(currentIndex-1,currentIndex);
	}

	public void destroy() {
		int count = this.pageContainers.length;
		// Set before the lock is taken, so a task that enters its locked section afterwards
		// returns at its destroyed check.
		destroyed = true;
		synchronized (cachedBitmaps) {
		for (int i = 0; i < count; i++) {
			if (pageContainers[i] != null) {
				pageContainers[i] .removeAllViews();
				pageContainers[i]  = null;
			}
			if (pageImageViews[i] != null) {
				pageImageViews[i].recycle();
				pageImageViews[i] = null;
			}
		}
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			backgroundBitmap.recycle();
		}
		for (int i = 0; i < cachedBitmaps.size(); i++) {
			PageBitmap pb = cachedBitmaps.get(i);
			pb.recycle();
		}
		}
	}

	public void setCurrentPage(final int currentPage) {
		// The page whose scale getCurrentScale reports.
		this.currentPage = currentPage;
	}



	public int getCount() {
		return pageSource.getPageCount();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}



	/**
	 * Returns the page's container, creating views for this page and the next one on demand. When
	 * this page has no view or its container holds at most one child, it also recycles views two
	 * pages away and marks them unloaded (position 5 frees 3 and 7). It then gives the page the
	 * tiled background if it has no bitmap.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (pageImageViews == null|| pageImageViews.length<0||
			 pageImageViews[position] == null||pageContainers[position].getChildCount() <=1) { 
			if (pageImageViews[position] == null) {
				pageImageViews[position] = new ZoomableImageView(pageView, pageSource.getWidth(),pageSource.getHeight() ,pageView.getMyGallery().getUtil());
				pageImageViews[position].setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.FILL_PARENT));
				pageContainers[position]  = new AbsoluteLayout(pageView.getContext());
				pageContainers[position] .setLayoutParams(new Gallery.LayoutParams(
										Gallery.LayoutParams.FILL_PARENT,
										Gallery.LayoutParams.FILL_PARENT));
				pageContainers[position].addView(pageImageViews[position], 0);

			}
			if (position + 1 < pageImageViews.length
					&& pageImageViews[position + 1] == null) {
				pageImageViews[position + 1] = new ZoomableImageView(pageView, pageSource.getWidth(),pageSource.getHeight() ,pageView.getMyGallery().getUtil());
				pageImageViews[position + 1].setLayoutParams(new Gallery.LayoutParams(
										Gallery.LayoutParams.FILL_PARENT,
										Gallery.LayoutParams.FILL_PARENT));
				pageContainers[position + 1]  = new AbsoluteLayout(pageView.getContext());
				pageContainers[position + 1] .setLayoutParams(new Gallery.LayoutParams(
										Gallery.LayoutParams.FILL_PARENT,
										Gallery.LayoutParams.FILL_PARENT));
				pageContainers[position+1].addView(pageImageViews[position + 1],0);

			}
			
			if (position - 2 >= 0 && pageImageViews[position - 2] != null) {
				pageImageViews[position - 2].recycle();
				pageImageViews[position - 2].loaded = false;
			}
			if (position + 2 < pageImageViews.length
					&& pageImageViews[position + 2] != null) {
				pageImageViews[position + 2].recycle();
				pageImageViews[position + 2].loaded = false;
			}
			if (pageImageViews[position].bitmap == null) {
				pageImageViews[position].setImageBitmap(createBackground());
			}
		
		}else {
	 		if (position + 1 < pageImageViews.length
					&& pageImageViews[position + 1] == null) {
				pageImageViews[position + 1] = new ZoomableImageView(pageView, pageSource.getWidth(), pageSource.getHeight() ,pageView.getMyGallery().getUtil());
				pageImageViews[position + 1].setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.FILL_PARENT));
				pageContainers[position + 1]  = new AbsoluteLayout(pageView.getContext());
				pageContainers[position + 1] .setLayoutParams(new Gallery.LayoutParams(
										Gallery.LayoutParams.FILL_PARENT,
										Gallery.LayoutParams.FILL_PARENT));
				pageContainers[position+1].addView(pageImageViews[position + 1],0);

			}
		}
 		return pageContainers[position];
	}



}
