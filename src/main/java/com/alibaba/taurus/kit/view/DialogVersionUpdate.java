/*
 * Builds a version-update dialog with an optional title, message, scrollable content text and up
 * to two buttons. Callers set strings and listeners on the Builder, then call create(), which
 * inflates the layout and fills or hides each view. Text is copied into the views, and listeners
 * are attached, only during create(), so every setter must run before it. The force flag decides
 * at the end whether the left button is shown.
 */
package com.alibaba.taurus.kit.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import unnamed.AppResources6;

/**
 * 	自定义版本更新弹出框
 * 
 *
 */
public class DialogVersionUpdate extends Dialog{
	
	public DialogVersionUpdate(Context context) {
		super(context);
	}
	
	public DialogVersionUpdate(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		
		private Context context;
		private String title;
		private String message;
		private String content;
		private String positiveText;
		private String negativeText;
		/**
		 * When true, create() hides the left button even if a negative button was set, leaving
		 * only the right one.
		 */
		private boolean force = false;
		
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		
		private DialogVersionUpdate dialog;
		
		public Builder(Context context) {
			this.context = context;
		}
		
		/**
		 * Set the Dialog message from String
		 */
		
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		
		
		public Builder setContent(String content) {
			this.content = content;
			return this;
		}
		
		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 */
		public Builder setTitle(int title) {
			// getText returns a CharSequence, so the resource must hold plain unstyled text for
			// the cast to String to succeed; the same rule holds for both button setters below.
			this.title = (String) context.getText(title);
			return this;
		}
		
		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 */
		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}
		
		/**
		 * Applied last in create(), after the negative button is configured, so it has the final
		 * say on the left button's visibility.
		 */
		public Builder setForce(boolean isForce) {
			this.force = isForce;
			return this;
		}
		
		
		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param negativeButtonText
		 */
		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}
		
		
		public DialogVersionUpdate create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new DialogVersionUpdate(context, AppResources6.Style2.DGDialogTheme);
			View layout = inflater.inflate(AppResources6.Layout2.dialog_version_update, null);
			DisplayMetrics metrics = new DisplayMetrics();
			dialog.addContentView(layout, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
			// The title view is made visible and filled only for non-empty text; otherwise it
			// keeps whatever visibility the layout gives it.
			if (!TextUtils.isEmpty(title)) {
				layout.findViewById(AppResources6.Id.dialog_title).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(AppResources6.Id.dialog_title)).setText(title);
			}
			
			if (!TextUtils.isEmpty(message)) {
				layout.findViewById(AppResources6.Id.dialog_info).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(AppResources6.Id.dialog_info)).setText(message);
			}
			
			// Scrolling movement lets a long changelog scroll inside the fixed-size text view;
			// empty content leaves the view untouched.
			if (!TextUtils.isEmpty(content)) {
				((TextView) layout.findViewById(AppResources6.Id.tv_content)).setMovementMethod(ScrollingMovementMethod.getInstance());
				((TextView) layout.findViewById(AppResources6.Id.tv_content)).setText(content);
			}
			
			/**
			 * 右侧按钮
			 */
			if (positiveText != null) {
				((Button) layout.findViewById(AppResources6.Id.dialog_right)).setText(positiveText);
				// A button whose text was set but whose listener was null still shows, but tapping
				// it does nothing.
				if (positiveListener != null) {
					layout.findViewById(AppResources6.Id.dialog_right).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog is not dismissed here; the listener receives it and must
							// close it if it should go away.
							positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				// No positive text means setPositiveButton was never called, so the right button
				// is removed from the layout.
				layout.findViewById(AppResources6.Id.dialog_right).setVisibility(View.GONE);
			}
			/**
			 * 左侧按钮
			 */
			if (negativeText != null) {
				((Button) layout.findViewById(AppResources6.Id.dialog_left)).setText(negativeText);
				if (negativeListener != null) {
					layout.findViewById(AppResources6.Id.dialog_left).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				layout.findViewById(AppResources6.Id.dialog_left).setVisibility(View.GONE);
			}
			
			// This overrides the GONE set above: with force false and no setNegativeButton call,
			// the left button reappears with the layout's own text and no listener; with force
			// true it is hidden even when a negative button was set.
			layout.findViewById(AppResources6.Id.dialog_left).setVisibility(force ? View.GONE : View.VISIBLE);
			dialog.setContentView(layout);
			// Outside touches do not close the dialog, but the back key can still cancel it,
			// because setCancelable is never changed.
			dialog.setCanceledOnTouchOutside(false);
			
			return dialog;
		}
	}
}
