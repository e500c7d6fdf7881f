/*
 * Builds a modal dialog that asks the user to grant or refuse a permission. Callers give the
 * Builder up to two click listeners, then call create(), which inflates the permission layout into
 * a themed dialog and wires the grant and refuse views to those listeners. The dialog does not
 * dismiss itself from either view, so each listener decides whether to close it.
 */
package com.alibaba.taurus.kit.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import unnamed.AppResources6;

/**
 * 自定义权限弹出框
 *
 */
public class DialogUpdatePermission extends Dialog{
	
	public DialogUpdatePermission(Context context) {
		super(context);
	}
	
	/**
	 * Used by the Builder so the dialog takes the DGDialogTheme style instead of the default one.
	 */
	public DialogUpdatePermission(Context context, int theme) {
		super(context, theme);
	}
	
	
	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		
		private Context context;
		
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		
		/**
		 * Set on each create() call; the click handlers read this field, so a listener always
		 * receives the dialog built by the latest create().
		 */
		private DialogUpdatePermission dialog;
		
		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			this.positiveListener = listener;
			return this;
		}
		
		public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
			this.negativeListener = listener;
			return this;
		}
		
		public DialogUpdatePermission create() {
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			dialog = new DialogUpdatePermission(context, AppResources6.Style2.DGDialogTheme);
			View layout = inflater.inflate(AppResources6.Layout2.dialog_update_permission, null);
			DisplayMetrics metrics = new DisplayMetrics();
			dialog.addContentView(layout, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
			// With no positive listener the grant view gets no click handler, so tapping it does
			// nothing and the dialog stays open.
			if (positiveListener != null) {
				layout.findViewById(AppResources6.Id.tv_grant_permission).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Passes the dialog and BUTTON_POSITIVE so one listener can serve
								// both views and dismiss the dialog itself.
								positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
							}
				});
			}
			
			if (negativeListener != null) {
				layout.findViewById(AppResources6.Id.tv_ban_permission).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
							}
				});
			}
			dialog.setContentView(layout);
			// Touches outside the window no longer close the dialog, though the back key still
			// cancels it because setCancelable is never changed.
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
	}
}
