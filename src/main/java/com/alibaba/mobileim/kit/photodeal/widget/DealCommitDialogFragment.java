/*
 * Shows a centred, untitled confirmation dialog with yes and no buttons and a toggle for whether
 * to also save the image. The dialog window is made transparent and sized to 280 x 170 dp each
 * time it resumes. The save toggle only changes saveChecked and its icon. Yes closes the dialog
 * and then passes saveChecked to the SaveYesListener if one is set; no only closes it.
 */
package com.alibaba.mobileim.kit.photodeal.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import unnamed.DensityUtils;
import unnamed.ResIds;

/**
 * 图片操作提交对话框
 * 
 */
public class DealCommitDialogFragment extends DialogFragment implements
		View.OnClickListener {

	private Button yesButton;
	private Button noButton;
	private ImageButton saveButton;
	private SaveYesListener saveYesListener;
	/**
	 * Starts unchecked for each new fragment and is changed only by the save button.
	 */
	private boolean saveChecked = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The title is removed before the layout is inflated, since window features must be
		// requested before the dialog's content is set.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		View view = inflater.inflate(
				ResIds.LayoutIds.aliwx_photo_deal_commit_dialog_fragment,
				container);
		bindViews(view);
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Window window = getDialog().getWindow();
		// Applied in onResume, once the dialog window exists, so the fixed 280 x 170 dp size
		// replaces the default wrap sizing.
		window.setLayout(DensityUtils.dpToPx(getActivity(), 280.0f), DensityUtils.dpToPx(getActivity(), 170.0f));
		window.setGravity(Gravity.CENTER);
	}

	private void bindViews(View view) {
		saveButton = (ImageButton) view.findViewById(ResIds.ViewIds.save_btn);
		yesButton = (Button) view.findViewById(ResIds.ViewIds.yes_btn);
		noButton = (Button) view.findViewById(ResIds.ViewIds.no_btn);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == ResIds.ViewIds.save_btn) {
			toggleSaveChecked();
		} else if (id == ResIds.ViewIds.no_btn) {
			getDialog().cancel();
		} else if (id == ResIds.ViewIds.yes_btn) {
			// The dialog is cancelled before the listener runs, so the listener sees the dialog
			// already closed.
			getDialog().cancel();
			if (saveYesListener != null) {
				saveYesListener.onConfirm(saveChecked);
			}
		}
	}

	/**
	 * 切换保存按钮选中状态
	 */
	private void toggleSaveChecked() {
		saveChecked = !saveChecked;
		// The icon is swapped to match the new state, so the image always shows the current value
		// of saveChecked.
		if (saveChecked) {
			saveButton
					.setImageResource(ResIds.DrawableIds.checkbox_pressed);
		} else {
			saveButton
					.setImageResource(ResIds.DrawableIds.aliwx_common_checkbox_normal_20);
		}
	}

	/**
	 * 是否保存图片
	 */
	public static interface SaveYesListener {
		void onConfirm(boolean isSave);
	}

	public void setSaveYesListener(SaveYesListener saveYesListener) {
		this.saveYesListener = saveYesListener;
	}

}
