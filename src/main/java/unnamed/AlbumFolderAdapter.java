/*
 * Binds a list of album folders to rows that show a cover thumbnail, the folder name with its item
 * count, a marker on the one selected row, and a video icon for folders of type 1. The selection
 * is a single index held in the adapter. setSelectedIndex only stores it, so the list redraws only
 * when it is next notified. Rows reuse their inflated views through a holder kept in the view's
 * tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.List;

public class AlbumFolderAdapter extends BaseAdapter {
	private static final String TAG = AlbumFolderAdapter.class.getSimpleName();

	private Context context;
	private List<AlbumFolder> folders;
	private ImageMagician imageMagician;
	/**
	 * -1 matches no position, so no row shows the marker until an index is set.
	 */
	private int selectedIndex = -1;

	public AlbumFolderAdapter(Context context, List<AlbumFolder> folders) {
		this.context = context;
		this.folders = folders;
		imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return folders == null ? 0 : folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		FolderViewHolder holder;
		if (view == null) {
			holder = new FolderViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.pic_folder_item, null);
			holder.thumbnailView = (ImageView) view.findViewById(
					R.id.iv_thumbnail);
			holder.nameView = (TextView) view.findViewById(
					R.id.tv_folder_name);
			holder.radioView = (ImageView) view.findViewById(
					R.id.radio_button);
			holder.videoIconView = view.findViewById(R.id.video_icon);
			view.setTag(holder);
		} else {
			holder = (FolderViewHolder) view.getTag();
		}
		AlbumFolder album = folders.get(position);
		// The parent is cast to AbsListView, so this adapter can only back a ListView, GridView or
		// other AbsListView.
		imageMagician.setImageDrawable(holder.thumbnailView, album.getCoverUrl(), (AbsListView) parent,
				5, true, false, null);

		// A count of 0 still prints, e.g. "Camera(0)". Only a negative count leaves the bare name.
		if (album.getImageCount() >= 0) {
			holder.nameView.setText(TextHelper.concat(album.getName(), "(", String.valueOf(album.getImageCount()), ")"));
		} else {
			holder.nameView.setText(album.getName());
		}
		
		if (selectedIndex == position) {
			holder.radioView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the marker's space in the layout, unlike GONE, which the video icon
			// below uses.
			holder.radioView.setVisibility(View.INVISIBLE);
		}
		if (album.getFolderType() == 1) {
			holder.videoIconView.setVisibility(View.VISIBLE);
		} else {
			holder.videoIconView.setVisibility(View.GONE);
		}

		return view;
	}

	class FolderViewHolder {
		ImageView thumbnailView;
		TextView nameView;
		ImageView radioView;
		View videoIconView;
	}
}
