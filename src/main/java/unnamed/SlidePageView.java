/*
 * Presentation slide view: a ZoomableGallery fed by a PageTileAdapter, a note button and, when
 * SystemConfig.CMCC is set, an outline bar along the bottom. A selection change, from the listener
 * or from setPageIndex, asks the adapter to render the page, selects the slide in the document
 * model and refreshes the note button. scrollToTop destroys the adapter and clears the gallery;
 * setPageIndex, getPageIndex and recycle rely on both still existing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syrotro.office.base.R;

import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.main.SystemConfig;
import emo.main.YozoApplication;
import emo.pg.data.PresentationModel;
import emo.pg.layout.ContentTypes;
import emo.pg.layout2.ImageShape;
import emo.pg.layout2.SlideLayout;
import emo.pg.view.OutlineItemView;
import emo.pg.view.PGControl;
import emo.shape2.PenManager;
import emo.shape2.ShapeGroup;
import emo.wp.action.ShapeTextObject;

import java.util.List;

public class SlidePageView extends FrameLayout implements GalleryView {
	private boolean inkModified;
	/**
	 * Percentage, stored only while the adapter exists.
	 */
	float zoomValue = 100;
	/**
	 * selection[0] holds the previous position and selection[1] the current one.
	 */
	private int[] selection = new int[] { 0, 0 };
	ZoomableGallery gallery;
	PageTileAdapter adapter;
	private int bottomBarHeight;
	private Dialog noteDialog;
	private Button noteButton;
	private String noteText;
	PageProvider pageSource;
   int pageIndex;
	public SlidePageView(final Context context,
			final PageProvider production) {
		super(context);
		pageSource = production;
		gallery = new ZoomableGallery(this);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		adapter = new PageTileAdapter(this, production);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Acts only on a real position change, shifting the old current position into
				// selection[0] before storing the new one.
				if (selection[1] != position) {
					selection[0] = selection[1];
					selection[1] = position;
					int lastSelection = selection[0];
					if (adapter != null || !MainApp.getInstance().isEditView()) {
						if (selection[0] == lastSelection
								&& selection[1] == position) {
							adapter.selectPage(lastSelection, position);
							gallery.setIsNeedRemeber(true);
							PGControl control = (PGControl) MainApp
									.getInstance().getIControl();
							PresentationModel pro = control.getModel();
							ContentTypes.selectSlide(pro, position);
							SlidePageView.this.updateNote(pro);
						}
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;
		addView(gallery, params);
		if (SystemConfig.CMCC) {
			LinearLayout outlineView = production.getOutlineView();
			outlineView.setPadding(0, 25, 0, 0);
			bottomBarHeight = getResources().getDimensionPixelSize(
					R.dimen.a0000_pg_outline_item_height) + 40;
			LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
					bottomBarHeight);
			lp.gravity = Gravity.BOTTOM;
			addView(outlineView, lp);
			outlineView.setBackgroundColor(OutlineItemView.DARK_GRAY.getRGB());
		}
	}

	@Override
	public void refresh() {
		clearSelection();
	}
	
	
	
	/**
	 * Reads the note text from one element of the current slide's board unit; the text is null
	 * when that element is missing or the slide is locked. The button is created the first time
	 * there is text and is afterwards shown or hidden to match.
	 */
	protected void updateNote(PresentationModel pro) {
		SlideLayout slide = pro.getCurrentPage();
		ImageShape board = slide.getDoorsUnit();
		ShapeObject note = board != null ? board
				.getElementAt(12) : null;
		noteText = (note != null && !slide.isLocked()) ? ((ShapeTextObject) note.getContent()).
				getText().trim() : null;
		if (noteButton != null || noteText != null) {
			if (noteButton == null) {
				noteButton = new Button(getContext());
				noteButton.setBackgroundResource(R.drawable.note_play);
				final int wh = (int) YozoApplication.getContext()
						.getResources().getDimension(R.dimen.pg_note_wh);
				FrameLayout.LayoutParams avlp = new FrameLayout.LayoutParams(
						wh, wh);
				avlp.gravity = Gravity.CENTER | Gravity.BOTTOM;
				addView(noteButton, avlp);
				noteButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						noteDialog = new Dialog(getContext(),
								R.style._no_title_transparent_dialog_nofullscreen);
						noteDialog.setContentView(R.layout.pg_note_play);
						WindowManager.LayoutParams lp = noteDialog.getWindow()
								.getAttributes();
						int screenWidth = getWidth();
						int screenHeight = getHeight();
						// Half the view wide and two thirds tall in landscape, one third tall in
						// portrait; a 1200 by 800 view gives a 600 by 533 dialog.
						if (screenWidth > screenHeight) {
							lp.width = screenWidth / 2;
							lp.height = screenHeight * 2 / 3;
						} else {
							lp.width = screenWidth / 2;
							lp.height = screenHeight / 3;
						}
						lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
						noteDialog.getWindow().setAttributes(lp);
						noteDialog.show();
						noteDialog.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								noteDialog.dismiss();
							}
						});
						((EditText) noteDialog.findViewById(R.id.show_note))
								.setText(noteText);
					}
				});
			}
			if (noteText == null
					&& noteButton.getVisibility() == View.VISIBLE) {
				noteButton.setVisibility(View.GONE);
			} else if (noteText != null
					&& noteButton.getVisibility() == View.GONE) {
				noteButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Copies each page's non-empty stroke list into PenManager under that page's index; the title
	 * is not used.
	 */
	@Override
	public void setStatusText(final String title) {

		if (this.adapter == null) {
			return;
		}
		ZoomableImageView[] items = this.adapter.getPageImageViews();
		int len = items == null ? 0 : items.length;
		for (int i = 0; i < len; i++) {
			if (items != null && items[i] != null) {
				List<ShapeGroup> list = items[i].getList();
				if (list != null && list.size() > 0) {
					PenManager.getInstance().addPgShapesAt(list, i);
				}
			}
		}

	}

	@Override
	public boolean isShown() {
		return super.isShown();// 使用父类方法判断是否在显示
	}

	/**
	 * Resets every page view's matrix, records its scale as the zoom value and lets the gallery
	 * read the matrix back, so the last page processed sets zoomValue. An open note dialog is also
	 * dismissed.
	 */
	@Override
	public void clearSelection() {
		if (adapter != null) {
			ZoomableImageView[] items = this.adapter.getPageImageViews();
			for (int i = 0; i < this.adapter.getPageImageViews().length; i++) {
				if (items[i] != null) {
					ZoomableImageView zv = items[i];
					zv.resetMatrices();
					this.setZoomValue((int) (zv.getScaleRate() * 100));
					gallery.readMatrixValues(items[i]);
				}
			}
			if(noteDialog!=null && noteDialog.isShowing()){
				noteDialog.dismiss();
				noteDialog=null;
			}
		}
	}

	@Override
	public void setInkModifyFlag(final boolean modify) {
		inkModified = modify;
	}

	/**
	 * Destroys the adapter, which recycles all page bitmaps, then detaches every child and drops
	 * the gallery; the null check makes a second call do nothing.
	 */
	@Override
	public void scrollToTop() {
		if (adapter != null) {
			adapter.destroy();
			adapter = null;
			this.removeAllViews();
			gallery = null;
		}
	}

	@Override
	public boolean isReady() {
		return inkModified;
	}

	@Override
	public void recycle() {
		View selectedView = gallery.getSelectedView();
		if (selectedView instanceof AbsoluteLayout) {
			ZoomableImageView image = (ZoomableImageView) ((AbsoluteLayout) selectedView).getChildAt(0);
			float[] mv = new float[9];
			image.getImageMatrix().getValues(mv);
		}
	}

	public void preload() {
		if (adapter != null) {
			adapter.reloadCurrentPage();
		}
	}

	/**
	 * Tracked selection, kept separately from getPageIndex, which asks the gallery.
	 */
	public int getCurrentIndex() {
		return this.selection[1];
	}

	@Override
	public ZoomableGallery getMyGallery() {
		return gallery;
	}

	@Override
	public int getPageIndex() {
		return gallery.getSelectedItemPosition();
	}

	/**
	 * Setting selection first makes the listener ignore the gallery's callback for this same
	 * position. The views before the page are created first and getView then creates the page and
	 * the next one, so selectPage finds views for the page and both neighbours when it reads their
	 * loaded flags. The slide is selected in the model before updateNote reads it.
	 */
	@Override
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
		selection[0] = -1;
		selection[1] = pageIndex;
		gallery.setSelection(pageIndex);
		adapter.allocateViews(pageIndex);
		adapter.getView(pageIndex, null, null);// 预先生成当前页的视图
		adapter.selectPage(selection[0], selection[1]);
		
		gallery.setIsNeedRemeber(true);
		adapter.setCurrentPage(pageIndex);
		
		PGControl control = (PGControl) MainApp.getInstance().getIControl();
		PresentationModel pro = control.getModel();
		ContentTypes.selectSlide(pro, pageIndex);
		updateNote(pro);
	}

	/**
	 * Height left for the slide above the outline bar; bottomBarHeight stays 0 unless CMCC is set.
	 */
	@Override
	public int getViewHeight() {
		return this.getHeight() - bottomBarHeight;
	}

	@Override
	public int getViewWidth() {

		return MainApp.getInstance().getViewWidth();
	}

	@Override
	public float getZoomValue() {
		// The adapter's percentage scale, or 1 once the adapter is gone.
		return adapter == null ? 1 : adapter.getCurrentScale();
	}

	/** The slides show no zoom or page label. */
	@Override
	public void setLabel(String text) {
	}

	@Override
	public void setZoomValue(final float value) {
		if (adapter != null) {
			this.zoomValue = value;
		}
	}

}
