/*
 * Single-item gallery adapter that decodes one image file and shows it in a ZoomableImageView
 * wrapped in an AbsoluteLayout. The view is built once in the constructor and returned for every
 * getView call, and each call also hands its stroke list to the gallery util. ImagePageView reads
 * and recycles the decoded bitmap through this adapter.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import emo.main.MainApp;

public class SingleImageAdapter extends BaseAdapter {
	private AbsoluteLayout container;
	private ZoomableImageView imageView;
	private Bitmap bitmap;
    ImagePageView pageView;
	public SingleImageAdapter(final ImagePageView pageView, final String path) {
		super();
		this.pageView = pageView;
		bitmap = BitmapFactory.decodeFile(path);
		// A file that fails to decode leaves bitmap null and the view sized 0 by 0.
		int w = 0,h=0;
		if (bitmap != null) {
 			w = bitmap.getWidth();
			h = bitmap.getHeight();
		} 
		imageView = new ZoomableImageView(pageView,w,h,pageView.getMyGallery().getUtil());
		imageView.setImageBitmap(bitmap);
		container = new AbsoluteLayout(pageView.getContext());
		container.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.FILL_PARENT,
				Gallery.LayoutParams.FILL_PARENT));
		container.addView(imageView);
		// Minimum size follows the app's view size; refreshSize repeats these three steps.
		imageView.setMinimumWidth(MainApp.getInstance().getViewWidth());
		imageView.setMinimumHeight(MainApp.getInstance().getViewHeight());
		imageView.resetMatrices();
	}

	public ZoomableImageView getImageView() {
		return imageView;
	}

	public void refreshSize() {
		imageView.setMinimumWidth(MainApp.getInstance().getViewWidth());
		imageView.setMinimumHeight(MainApp.getInstance().getViewHeight());
		imageView.resetMatrices();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Recycles and drops the decoded bitmap, so getBitmap returns null afterwards and a second
	 * call does nothing.
	 */
	public void recycleBitmap() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	public int getCount() {
		return 1;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Passes the image's strokes to the gallery util each time the single item is shown.
		pageView.getMyGallery().getUtil().setStrokeGroups((java.util.List) imageView.getList());
		return container;
	}

}
