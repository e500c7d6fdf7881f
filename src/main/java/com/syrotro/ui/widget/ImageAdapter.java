package com.syrotro.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrotro.office.R;

/**
 * 线条样式adapter
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private int[] mImages;
	/**
	 * -1 marks no item checked, since grid positions start at 0.
	 */
	private int mPositionChecked = -1;
	private int[] mDisablePositions;
	public ImageAdapter(Context context, int[] images) {
		this.mContext = context;
		this.mImages = images;
	}
	public int getCheckedPosition() {
		return this.mPositionChecked;
	}
	@Override
	public int getCount() {
		return mImages==null? 0 : mImages.length;
	}

	@Override
	public Object getItem(int position) {
		return mImages[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectedImageView imageview = null;
		View v = convertView;
		if (v == null) {
			v = View.inflate(mContext, R.layout.phone_image_color_grid_layout, null);
		}
		imageview = (SelectedImageView) v;
		imageview.setChecked(position == mPositionChecked);

		imageview.setImageResource(mImages[position]);
		imageview.setAlpha(255);
		imageview.setClickable(false);

		// Listed positions are drawn faded with their click listener cleared; a null list
		// leaves every item as it is.
		if (mDisablePositions != null) {
			for (int i = 0; i < mDisablePositions.length; i++) {
				if (position == mDisablePositions[i]) {
					imageview.setAlpha(136);
					imageview.setOnClickListener(null);
					break;
				}
			}
		}

		return v;
	}

	/**
	 * 设置被选中的index
	 * 
	 * @param position
	 */
	public void setCheckedPosition(int position) {
		mPositionChecked = position;
	}
	public void setDisableItems(int[] positions) {
		mDisablePositions = positions;
	}
}
