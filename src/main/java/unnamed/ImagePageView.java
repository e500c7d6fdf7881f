/*
 * Shows one image file in a zoomable gallery and saves it back to disk with any ink strokes drawn
 * over it. The constructor builds a ZoomableGallery and a SingleImageAdapter that decodes the
 * file. Most GalleryView calls go through that adapter: refresh and clearSelection reset the
 * image's size and matrices, and setStatusText saves the image. scrollToTop releases the bitmap
 * and drops the adapter and gallery, after which the adapter-based calls do nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import emo.main.FileHelper;
import emo.main.MainApp;
import emo.shape2.ShapeBinder;
import emo.shape2.ShapeGroup;

import java.util.List;

public class ImagePageView extends FrameLayout implements GalleryView {
	/**
	 * Created at field initialization, before the constructor body runs, because the
	 * SingleImageAdapter constructor reaches the gallery's util through getMyGallery.
	 */
	ZoomableGallery gallery = new ZoomableGallery(this);
	private boolean inkModified;
	SingleImageAdapter adapter;

	public ImagePageView(final Context context, final String path) {
		super(context);

		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		adapter = new SingleImageAdapter(this, path);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;
		addView(gallery, params);
		gallery.setAdapter(adapter);
	}

	@Override
	public void refresh() {
		clearSelection();

	}

	@Override
	public void setStatusText(final String path) {
		// Starts from the decoded bitmap; when the selected page holds strokes, they are drawn
		// onto a mutable ARGB_8888 copy and that copy is saved, so the decoded bitmap itself is
		// not drawn on.
		Bitmap bitmap = adapter.getBitmap();
		View view = gallery.getSelectedView();
		if (view instanceof AbsoluteLayout) {
			ZoomableImageView image = (ZoomableImageView) ((AbsoluteLayout) view)
					.getChildAt(0);
			List<ShapeGroup> list = image.getList();
			int size = list == null ? 0 : list.size();
			if (size > 0) {// 对原图片进行处理
				bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas = new Canvas(bitmap);
				for (int i = 0; i < size; i++) {// 将生成的线条对象绘制到图片中
					list.get(i).draw(canvas, ShapeBinder.getFillPaint());
				}
			}
		}
		FileHelper.saveImageFile(bitmap, path);
	}

	@Override
	public boolean isShown() {
		return super.isShown();// 使用父类方法判断是否在显示
	}

	@Override
	public void clearSelection() {
		if (adapter != null) {
			adapter.refreshSize();
			adapter.getImageView().resetMatrices();
		}
	}

	@Override
	public void setLabel(String lab) {

	}

	@Override
	public void setInkModifyFlag(boolean modify) {
		inkModified = modify;
	}

	/**
	 * Tears the view down by recycling the decoded bitmap, clearing the adapter and gallery and
	 * detaching children; the null check makes a second call do nothing.
	 */
	@Override
	public void scrollToTop() {

		if (adapter != null) {
			adapter.recycleBitmap();
			adapter = null;
			removeAllViews();
			gallery = null;
		}
	}

	@Override
	public boolean isReady() {

		// Returns the flag last passed to setInkModifyFlag.
		return inkModified;
	}

	@Override
	public void recycle() {

	}

	@Override
	public ZoomableGallery getMyGallery() {
		return gallery;
	}

	@Override
	public int getPageIndex() {
		return 0;
	}

	@Override
	public void setPageIndex(int pageIndex2) {

	}

	@Override
	public int getViewHeight() {

		return MainApp.getInstance().getViewHeight();
	}

	@Override
	public int getViewWidth() {

		return MainApp.getInstance().getViewWidth();
	}

	@Override
	public float getZoomValue() {

		return 0;
	}

	@Override
	public void setZoomValue(float scale) {

	}

}
