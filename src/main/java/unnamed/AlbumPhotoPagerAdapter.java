/*
 * Serves full-screen pages for a list of ImageItems in a ViewPager. It keeps a pool of
 * AlbumPhotoView pages that destroyItem fills and instantiateItem drains before creating new ones.
 * Each page is tagged with its position and recorded in viewsByPosition. A tap can then be mapped
 * back to a position for the PageSelectListener, and the page left behind can have its zoom reset.
 * Type 0 items load their content path. Type 1 items load a thumbnail and get a play button that
 * opens the file in a video viewer.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.picker.AlbumPhotoViewPager;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;

import java.util.LinkedList;
import java.util.List;

public class AlbumPhotoPagerAdapter extends PagerAdapter implements AlbumPhotoViewPager.OnPageSelectedListener {
	/**
	 * 比如点击手势的监听
	 */
	public interface PageSelectListener {
		/**
		 * 处理
		 * @param position 要处理的view的位置
		 */
		void onPageSelected(int position);
	}

	private Activity                activity;
	private List<? extends ImageItem> imageItems;
	private ImageMagician           imageMagician;
	private SparseArray<AlbumPhotoView> viewsByPosition;
	private int                     currentPosition;
	private PageSelectListener      pageListener;
	private List<AlbumPhotoView>    recycledViews = new LinkedList<AlbumPhotoView>();
	/**
	 * Walks up from the tapped view to the enclosing AlbumPhotoView, whose tag holds the page
	 * position set in instantiateItem.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			View view = v;
			while (view != null && !(view instanceof AlbumPhotoView)) {
				view = (View) view.getParent();
			}
			if (null != view && pageListener != null) {
				try {
					int position = (Integer) view.getTag();
					pageListener.onPageSelected(position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	public AlbumPhotoPagerAdapter(Activity context,
			List<? extends ImageItem> data,
			ImageMagician imageMagician) {
		this.activity = context;
		this.imageItems = data;
		this.imageMagician = imageMagician;
		this.viewsByPosition = new SparseArray<AlbumPhotoView>();
		// -1 means no page has been selected yet, so the first onPageSelected resets nothing.
		currentPosition = -1;
	}

	@Override
	public int getCount() {
		return imageItems == null ? 0 : imageItems.size();
	}

	public void setImageItems(List<? extends ImageItem> imageItems) {
		this.imageItems = imageItems;
		// Because getItemPosition returns POSITION_NONE, this notification makes the pager destroy
		// and rebuild every page with the new list.
		notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		AlbumPhotoView photoView = null;
		if (recycledViews.size() > 0) {
			photoView = recycledViews.remove(0);
		} else {
			photoView = new AlbumPhotoView(activity, imageMagician);
		}

		if (null != imageItems && imageItems.size() > 0) {
			final ImageItem item = imageItems.get(position);
			if (item.getType() == 0) {
				photoView.loadImage(item.getContentPath());
				photoView.getVideoPlayButton().setVisibility(View.GONE);
			} else if (item.getType() == 1) {
				photoView.loadImage(item.getShowThumbnailUrl());
				photoView.getVideoPlayButton().setVisibility(View.VISIBLE);
				photoView.getVideoPlayButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String videoPath = item.getContentPath();
						if (!TextUtils.isEmpty(videoPath)) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.parse("file://" + videoPath), "video/*");
							AppUtils.startActivitySafely(activity, intent, null);
						}
					}
				});
			}
		}
		container.addView(photoView, 0);
		photoView.setTag(position);
		// The click listener is attached only if a PageSelectListener was set before this page was
		// built. destroyItem clears it when the page goes back to the pool.
		if (pageListener != null) {
			photoView.setOnClickListener(itemClickListener);
		}
		viewsByPosition.put(position, photoView);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		AlbumPhotoView photo = (AlbumPhotoView) view;

		container.removeView(photo);
		photo.setOnClickListener(null);
		photo.hideProgress();

		viewsByPosition.remove(position);

		recycledViews.add(photo);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public void setPageListener(PageSelectListener listener) {
		this.pageListener = listener;
	}

	@Override
	public void onPageSelected(int position) {
		if (currentPosition >= 0
				&& viewsByPosition.get(currentPosition) != null) {
			// Resets the page being left, so it comes back unzoomed. This is skipped if that page
			// has already been destroyed.
			viewsByPosition.get(currentPosition).resetZoom();
		}
		this.currentPosition = position;
	}
}
