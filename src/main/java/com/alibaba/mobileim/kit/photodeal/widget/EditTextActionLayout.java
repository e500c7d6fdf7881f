/*
 * Overlay for typing a line of text onto a photo. showText makes it visible, fills the field,
 * colors it and opens the soft keyboard. While typing, a counter shows the current length out of
 * 24. Tapping the dark background calls commitText, which hides the keyboard and the overlay and
 * hands the text and current color to the LineListener. As a ColorPickListener it also takes the
 * color picked in a ColorPickBox and applies it to both the text and the hint.
 */
package com.alibaba.mobileim.kit.photodeal.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.LineListener;
import unnamed.ResIds;
import unnamed.TextInput;

/**
 * 编辑文本操作布局视图
 * 
 */
public class EditTextActionLayout extends FrameLayout implements
		ColorPickBox.ColorPickListener, TextInput {

	private RelativeLayout blackLayout;
	private TextView textCount;
	private EditText editText;
	private Context context;

	private InputMethodManager inputMethodManager;
	/**
	 * Color used for both the text and the hint, and passed along on commit; it starts as white
	 * until a color is picked.
	 */
	private int textColor = Color.WHITE;
	private LineListener stopAddTextListener;

	public EditTextActionLayout(Context context) {
		super(context);
		init(context);
	}

	public EditTextActionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EditTextActionLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		inputMethodManager = (InputMethodManager) this.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(
				ResIds.LayoutIds.aliwx_photo_deal_edittext_action_layout, this);
		editText = (EditText) findViewById(ResIds.ViewIds.edit_text);
		textCount = (TextView) findViewById(ResIds.ViewIds.text_count);
		// The dark backdrop around the field; a tap on it commits the text.
		blackLayout = (RelativeLayout) findViewById(ResIds.ViewIds.black_layout);
		addTextWatcher();
		bindListeners();
	}

	private void bindListeners() {
		blackLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				commitText();
			}
		});
	}

	public void commitText() {
		// Focus is cleared and the keyboard hidden before the overlay is set to GONE, so no hidden
		// field keeps the keyboard open.
		editText.clearFocus();
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		setVisibility(View.GONE);
		String content = editText.getText().toString();
		// Called without a null check, so the listener must be set before the first commit; an
		// empty field sends an empty string.
		stopAddTextListener.onLineSelected(content, textColor);
	}

	/**
	 * 监听输入字符数
	 */
	private void addTextWatcher() {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter turns red only at exactly 24 characters and is white at any other
				// length.
				if (s.length() == 24) {
					textCount.setTextColor(Color.RED);
				} else {
					textCount.setTextColor(Color.WHITE);
				}
				textCount.setText(s.length() + "/24");
			}
		});
	}

	@Override
	public void showText(String text) {
		setVisibility(View.VISIBLE);
		editText.setText(text);
		editText.setTextColor(textColor);
		editText.setHintTextColor(textColor);
		// Places the cursor after the existing text so typing continues at the end.
		editText.setSelection(editText.length());
		showKeyboard();
	}

	/**
	 * 弹出键盘
	 */
	private void showKeyboard() {
		// Focus is requested both before and after the field is made focusable in touch mode, so
		// at least one request happens while the field can take focus. The keyboard is then asked
		// to show for it.
		editText.requestFocus();
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		inputMethodManager.showSoftInput(editText, 0);
	}

	public void setmStopAddTextListener(LineListener mStopAddTextListener) {
		this.stopAddTextListener = mStopAddTextListener;
	}

	@Override
	public void onColorPicked(int color) {
		// Stored at once so a later showText or commitText uses the new color even before the
		// posted update runs.
		textColor = color;
		// The field update is posted to the view's queue, so it runs on the UI thread after the
		// current pass. This matters because the picker may report a color from its own layout.
		post(new Runnable() {
			@Override
			public void run() {
				editText.setTextColor(textColor);
				editText.setHintTextColor(textColor);
			}
		});
	}
}
