/*
 * Feeds a picker grid with an optional leading camera cell followed by one cell per ImageItem, so
 * each grid position is its data index plus getHeaderCount(). Each media cell shows a thumbnail
 * loaded through the image loader, plus a video icon and duration for items of type 1. It also
 * shows either a plain or a numbered check box, chosen by a feature flag read once at
 * construction. Taps on the check boxes go to a SelectListener, together with a SelectCallback
 * that the listener uses to set the box's final state. Thumbnail binds and load results are
 * reported to a statistician, and release() ends that and unregisters the adapter from the loader.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.statistics.blank.BlankStatistician;
import com.alibaba.doraemon.impl.statistics.blank.IBlankStatistician;
import com.alibaba.laiwang.photokit.picker.IndexedCheckBox;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlbumMediaAdapter extends BaseAdapter implements ImageEventListener {
	/**
	 * 选中照片回调接口
	 */
	public static interface SelectListener {
		/**
		 * 选中某个图片的回调
		 * @param imageItem 图片
		 * @param callback 回调，触发未选中和已选中
		 * @param status 是否选中
		 */
		void onItemSelect(ImageItem imageItem, SelectCallback callback,
				boolean status);

		/**
		 * 选中回调的接口
		 */
		public static interface SelectCallback {
			/**
			 * 回调，点击后要修改成未选中
			 */
			void onUncheck();

			/**
			 * 回调，点击后要修改成已选中
			 * @param number 选中的序号
			 */
			void onCheck(int number);
		}
	}
	
	/**
	 * When true, the camera cell is dropped and getHeaderCount() becomes 0, so every data index
	 * equals its grid position.
	 */
	private boolean              hideFunctionButton;
	public Context                context;
	public List<ImageItem>        imageItems;
	private boolean 				isSingle;
	private boolean 				videoCompress;
	/**
	 * This is the cell size applied to every bound view. Both values stay 0 until setItemSize is
	 * called.
	 */
	private int                   itemWidth;
	private int                   itemHeight;
	private int 					cameraCount;
	/**
	 * The last position bound by getView. If getView is asked for the same position twice in a row
	 * with the same convertView and no data change in between, that view is returned without
	 * rebinding.
	 */
	private int                   lastPosition = -1;
	private View                  lastView;
	private ImageMagician         imageMagician = null;
	private SelectListener        selectListener;
	private IBlankStatistician statistician;
	/**
	 * Read once from the feature settings, so a later change to that setting does not affect this
	 * adapter. It selects the layout with the numbered check box.
	 */
	private final boolean showCheckBox;

	@Override
	public Object getItem(int position) {
		// The pickers' click handlers pass the grid position minus getHeaderCount().
		return getImageItem(position);
	}

	/**
	 * 构造方法
	 * @param context 上下文
	 * @param isSingle 是否单选
	 * @param videoCompress 是否支持视频
	 */
	public AlbumMediaAdapter(Activity context, boolean isSingle,
			boolean videoCompress) {
		this.imageItems = new ArrayList<ImageItem>();
		this.context = context;
		imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
		// Registering makes onImageProcessListener and onError receive load events. release()
		// undoes this.
		imageMagician.registerEventListener(this);
		this.isSingle = isSingle;
		this.videoCompress = videoCompress;
		initCameraCount();
		showCheckBox = DocLensManager.getInstance().getFeatures().isCheckBoxEnabled();
		statistician = new BlankStatistician();
	}

	/**
	 * Call this once the grid is gone. Until then, the adapter stays registered with the image
	 * loader.
	 */
	public void release() {
		statistician.onDestroy();
		imageMagician.unregisterEventListener(this);
	}

	@Override
	public void onImageProcessListener(int i, View view, String s, long l) {
		// Only event code 8 is reported as a success, for the URL passed as s. All other codes are
		// ignored.
		if (i == 8 && statistician != null) {
			statistician.success(s);
		}
	}

	@Override
	public void onDownloadProgressListener(View view, int i, String s) {

	}

	@Override
	public void onMemoryOverflow(long l, long l1, String[] strings) {

	}

	@Override
	public void onError(int i, String s, String s2, View view) {
		if (statistician != null) {
			statistician.fail(s2, String.valueOf(i), s2);
		}
	}

	private void initCameraCount() {
		// Only one header cell exists, so getHeaderCount() returns either 0 or 1.
		cameraCount = 1;
	}

	/**
	 * 是否隐藏相机按钮
	 * @param hideFunctionButton 是否隐藏
	 */
	public void setHideFunctionButton(boolean hideFunctionButton) {
		this.hideFunctionButton = hideFunctionButton;
	}

	public void setItemSize(int width, int height) {
		this.itemWidth = width;
		this.itemHeight = height;
	}

	/**
	 * 设置图片列表
	 * @param data 图片列表
	 */
	public void setImageItems(List<ImageItem> data) {
		// This replaces the list without redrawing. The grid shows the new list only after
		// notifyDataSetChanged is called.
		this.imageItems = data;
	}

	@Override
	public void notifyDataSetChanged() {
		// Clearing lastPosition stops the repeat shortcut in getView from returning a view still
		// bound to the old data.
		lastPosition = -1;
		super.notifyDataSetChanged();
	}

	private void validateUrl(String showThumbnailUrl) {
		if (TextUtils.isEmpty(showThumbnailUrl)) {
		}
	}

	@Override
	public int getCount() {
		// Example: 10 items with the camera cell shown gives 11. A null list still yields the
		// header count.
		return imageItems != null ? imageItems.size() + getHeaderCount()
				: getHeaderCount();
	}

	/**
	 * 获取某项图片
	 * @param index 序号
	 * @return 图片对象
	 */
	public ImageItem getImageItem(int index) {
		// Takes a data index, not a grid position. With one header, grid position 3 is data index
		// 2.
		return imageItems.get(index);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Two view types keep header cells and media cells in separate recycle pools. A reused
		// convertView therefore carries the holder type that the cast below expects.
		return position < getHeaderCount() ? 0 : 1;
	}

	public int getHeaderCount() {
		return hideFunctionButton ? 0 : cameraCount;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		boolean flag = true;

		// A repeated call for the same position skips rebinding, as long as the same view is given.
		if (lastPosition == position && convertView != null && convertView == lastView) {
			flag = false;
		}

		lastPosition = position;
		if (flag || null == convertView) {
			if (getItemViewType(position) == 0) {
				CameraViewHolder cameraHolder = null;
				if (convertView == null) {
					cameraHolder = new CameraViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_album_media_camera, null);
					cameraHolder.overlayIcon = (ImageView) convertView.findViewById(
							R.id.ic_cameraalbum_overlay);
					cameraHolder.titleView = (TextView) convertView.findViewById(
							R.id.album_item_media_tv);
					convertView.setTag(cameraHolder);
				} else {
					cameraHolder = (CameraViewHolder) convertView.getTag();
				}

				if (position == 0) {
					cameraHolder.titleView.setText(R.string.camera_take);
					cameraHolder
							.overlayIcon
							.setBackgroundResource(R.drawable.ic_cameraalbum_overlay);
				} else if (position == 1) {
					
					cameraHolder.titleView.setText(R.string.dt_photo_scan_doc);
					
					// The icon is a font glyph tinted pure white and sized to 36 dp in each
					// direction.
					IconFontDrawable drawable = new IconFontDrawable(context.getString(R.string.icon_doc_fill), 
							context.getResources().getColor(R.color.pure_white));
					drawable.setIconHeight(AppUtils.dpToPx(context, 36.0f));
					drawable.setIconWidth(AppUtils.dpToPx(context, 36.0f));
					
					cameraHolder.overlayIcon.setImageDrawable(drawable);
				}
			} else if (getItemViewType(position) == 1) {
				MediaViewHolder holder = null;
				if (null == convertView) {
					holder = new MediaViewHolder();
					// The flag selects one of two layouts. Only the numbered-box layout has the
					// index check box, mask and duration views, so those holder fields stay null
					// in the other layout, hence the null checks below.
					if (showCheckBox) {
						convertView = LayoutInflater.from(context).inflate(
								R.layout.item_album_media2, null);
						holder.indexCheckBox = (IndexedCheckBox) convertView.findViewById(
								R.id.album_item_media_cbx_icon);
						holder.durationView = (TextView) convertView.findViewById(
								R.id.video_duration);
						holder.maskView = convertView.findViewById(R.id.video_bg);
					} else {
						convertView = LayoutInflater.from(context).inflate(
								R.layout.item_album_media, null);
					}
					holder.checkBox = (CheckBox) convertView
							.findViewById(R.id.album_item_media_cbx);
					holder.thumbnail = (ImageView) convertView
							.findViewById(R.id.album_item_media_iv);
					holder.videoIcon = convertView.findViewById(R.id.album_video_icon);
					convertView.setTag(holder);
				} else {
					holder = (MediaViewHolder) convertView.getTag();
				}

				final MediaViewHolder finalHolder = holder;

				final ImageItem imageItem = getImageItem(position
						- getHeaderCount());

				if (imageItem.getType() == 1) {
					// The accessibility text uses the grid position, which counts the camera cell,
					// plus the item's formatted date.
					finalHolder.thumbnail.setContentDescription(String.format(
					context.getString(R.string.dt_accessibility_photokit_video_des_tip_at2),
					String.valueOf(position),
					TimeFormatUtils.formatTime(context,imageItem.getDate())));
					if (null != finalHolder.maskView) {
						finalHolder.maskView.setVisibility(View.VISIBLE);
					}

					finalHolder.videoIcon.setVisibility(View.VISIBLE);

					if (null != finalHolder.durationView) {
						finalHolder.durationView.setVisibility(View.VISIBLE);
						if (imageItem.getDuration() > 0) {
							// Minutes are not wrapped. 125000 ms gives 125000/60000 = 2 and 125 %
							// 60 = 5, so "02:05", while 3725000 ms gives "62:05".
							finalHolder.durationView.setText(String.format(Locale.getDefault(), "%02d:%02d",
									imageItem.getDuration() / 60000, imageItem.getDuration() / 1000 % 60));
						} else {
							// The text is cleared because a recycled cell may still show another
							// video's duration.
							finalHolder.durationView.setText("");
						}
					}
				} else {
					finalHolder.thumbnail.setContentDescription(String.format(
							context.getString(R.string.dt_accessibility_photokit_photo_des_tip_at2),
							String.valueOf(position),
							TimeFormatUtils.formatTime(context,imageItem.getDate())));
					if (null != finalHolder.maskView) {
						finalHolder.maskView.setVisibility(View.GONE);
					}
					finalHolder.videoIcon.setVisibility(View.GONE);

					if (null != finalHolder.durationView) {
						finalHolder.durationView.setText("");
						finalHolder.durationView.setVisibility(View.GONE);
					}

				}

				// Single-select hides both boxes and stores the data index, not the grid position,
				// on the thumbnail under the album_gv tag key.
				if (isSingle) {
					finalHolder.checkBox.setVisibility(View.GONE);
					if (finalHolder.indexCheckBox != null) {
						finalHolder.indexCheckBox.setVisibility(View.GONE);
					}
					finalHolder.thumbnail.setTag(R.id.album_gv,position
							- getHeaderCount());
				} else {
					// With videoCompress set, the plain check box of a type-1 item is hidden.
					if (imageItem.getType() == 1
							&& videoCompress) {
						finalHolder.checkBox.setVisibility(View.GONE);
					} else {
						if (showCheckBox) {
							holder.indexCheckBox.setVisibility(View.VISIBLE);
							holder.checkBox.setVisibility(View.GONE);
						} else {
							if (holder.indexCheckBox != null) {
								holder.indexCheckBox.setVisibility(View.GONE);
							}
							holder.checkBox.setVisibility(View.VISIBLE);
						}
					}

					// Check state is restored from the item on every bind, because recycled cells
					// keep the previous item's state.
					finalHolder.checkBox.setChecked(imageItem.isSelected());
					if (showCheckBox) {
						if (imageItem.isSelected()) {
							// getSelectedIndex is zero-based while the box shows a one-based
							// number, e.g. index 0 displays 1.
							finalHolder.indexCheckBox.onCheck(imageItem.getSelectedIndex() + 1);
						} else {
							finalHolder.indexCheckBox.onUncheck();
						}
					}
				}

				if (showCheckBox) {
					// Listeners are replaced on every bind, so the captured imageItem is the one
					// this cell now shows.
					finalHolder.checkBox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (AlbumMediaAdapter.this.selectListener != null) {
								// CompoundButton toggles itself before onClick runs, so the status
								// passed here is the state after the tap. The listener then sets
								// the final state through the CheckBoxSelector.
								selectListener.onItemSelect(imageItem,
										new CheckBoxSelector(finalHolder.checkBox),
										finalHolder.checkBox.isChecked());
							}
						}
					});
					finalHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						}
					});
					finalHolder.indexCheckBox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (AlbumMediaAdapter.this.selectListener != null) {
								// The numbered box is passed as its own SelectCallback, so
								// onCheck(number) and onUncheck() update it directly.
								selectListener.onItemSelect(imageItem,
										finalHolder.indexCheckBox,
										finalHolder.indexCheckBox.isIndexChecked());
							}
						}
					});
				}

				// download image.
				String imageUrl = imageItem.getShowThumbnailUrlForAdapter();

				// The placeholder is set first, so a recycled cell shows it rather than the
				// previous thumbnail while the new one loads.
				finalHolder.thumbnail.setImageResource(R.drawable.album_default);
				validateUrl(imageUrl);
				// Each bind registers the URL under the "album" key. The load callbacks above then
				// report success or failure for it.
				statistician.bind("album", 0, new String[]{imageUrl});
				imageMagician.setImageDrawable(finalHolder.thumbnail, imageUrl, (AbsListView) parent, 5,
						true, false, null);
			}

			AbsListView.LayoutParams params = null;
			// Reuses the existing grid layout params when present and otherwise creates new ones.
			// Either way, the cell takes itemWidth by itemHeight.
			if (convertView.getLayoutParams() instanceof AbsListView.LayoutParams) {
				params = (AbsListView.LayoutParams) convertView.getLayoutParams();
				params.width = itemWidth;
				params.height = itemHeight;
			} else {
				params = new AbsListView.LayoutParams(itemWidth, itemHeight);
			}
			convertView.setLayoutParams(params);
		}
		// This is recorded even when rebinding was skipped, so the next repeat check compares
		// against this view.
		lastView = convertView;
		return convertView;
	}

	/**
	 * 相机按钮的holder
	 */
	class CameraViewHolder {
		public ImageView overlayIcon;
		public TextView  titleView;
	}

	/**
	 * 媒体图片holder
	 */
	class MediaViewHolder {
		public ImageView thumbnail;
		public CheckBox checkBox;
		public View     videoIcon; // 视频icon
		private View    maskView;
		private TextView durationView;
		private IndexedCheckBox indexCheckBox;
	}

	public void onItemSelected(final View view, final ImageItem item) {
	}

	/**
	 * select check box
	 */
	public void refreshItemCheck(final View view, final ImageItem imageItem) {
		// The view must be a media cell, since its tag is cast to MediaViewHolder. Only the plain
		// check box is updated.
		MediaViewHolder finalHolder = (MediaViewHolder) view.getTag();

		boolean isSelected = imageItem.isSelected();
		finalHolder.checkBox.setChecked(isSelected);

	}

	/**
	 * 获取某个图片的index
	 * @param imageItem 图片
	 * @return 图片的序号
	 */
	public int indexOfItem(ImageItem imageItem) {
		// Returns -1 for a null item or a null or empty list. Otherwise it uses List.indexOf,
		// which matches by equals and gives the first match or -1.
		if (imageItem != null && imageItems != null && !imageItems.isEmpty()) {
			return imageItems.indexOf(imageItem);
		}
		return -1;
	}

	/**
	 * 设置选择回调
	 * @param selectListener 触发选择事件的回调
	 */
	public void setSelectListener(final SelectListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * Adapts a plain CheckBox to the callback. onCheck ignores the number because this box shows
	 * no index.
	 */
	public static class CheckBoxSelector implements SelectListener.SelectCallback {

		private final CheckBox checkBox;

		public CheckBoxSelector(final CheckBox checkBox) {
			this.checkBox = checkBox;
		}

		@Override
		public void onCheck(int number) {
			checkBox.setChecked(true);
		}

		@Override
		public void onUncheck() {
			checkBox.setChecked(false);
		}

	}
}
