/*
 * A clickable selector row that inflates one of two layouts into itself, then fills a colour
 * swatch, a text, an icon and a label from XML attributes or the public setters. The text and icon
 * views may start as ViewStubs, which the setters inflate on first use. The setters look up views
 * in the inflated layout, so init inflates it before applying any attribute.
 */
package com.syrotro.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.office.R;

public class ExpandSelector extends RelativeLayout {

	public ExpandSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ExpandSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setClickable(true);

		// One dimension pads all four sides.
		int res = context.getResources().getDimensionPixelSize(R.dimen._eben_dialog_item_padding);
		setPadding(res, res, res, res);

		boolean hasColor = false;
		int display_color = 0;
		Drawable display_icon = null;
		// With these defaults, a missing text attribute leaves the text stub uninflated, and a
		// missing label attribute sets an empty label.
		String display_text = "";
		String label_text = "";
		int style = 0;

		TypedArray tArray;
		tArray = context.obtainStyledAttributes(attrs, R.styleable.expanded_selector);
		int N = tArray.getIndexCount();

		int index = 0;

		for (int i = 0; i < N; i++) {
			index = tArray.getIndex(i);
			if (index == R.styleable.expanded_selector_color_yozo) {
				hasColor = true;
				display_color = tArray.getColor(index, 0);
			} else if (index == R.styleable.expanded_selector_icon_yozo) {
				display_icon = tArray.getDrawable(index);
			} else if (index == R.styleable.expanded_selector_text) {
				display_text = tArray.getString(index);
			} else if (index == R.styleable.expanded_selector_label) {
				label_text = tArray.getString(index);
			} else if (index == R.styleable.expanded_selector_style) {
				style = tArray.getInt(index, 0);
			}

		}

		tArray.recycle();

		// style 1 uses the alternative layout, everything else the standard one
		int layoutId;
		// Any value other than 1, including 0 when the attribute is absent, selects the standard
		// layout.
		switch (style) {
		case 1:
			layoutId = R.layout._phone_widget_expanded_selector_2;
			break;
		default:
			layoutId = R.layout._phone_widget_expanded_selector;
			break;
		}

		// With this view as the root, the layout's views are attached directly under it.
		inflate(context, layoutId, this);

		if (hasColor) {
			setColor(display_color);
		}
		if (!TextUtils.isEmpty(display_text)) {
			setText(display_text);
		}
		if (null != display_icon) {
			setIcon(display_icon);
		}

		TextView tv_label = (TextView) findViewById(R.id._text_expanded_selector_label);
		// The label view is optional, so layouts without it are skipped.
		if (null != tv_label) {
			tv_label.setText(label_text);
		}
	}

	/**
	 * An existing GradientDrawable background is recoloured in place. Otherwise the background
	 * resource is loaded and mutated first, so the new colour does not reach other drawables
	 * loaded from that resource.
	 */
	public void setColor(int newColor) {
		View display_color = findViewById(R.id._expanded_selector_display_color);
		Drawable backgroundDrawable = display_color.getBackground();

		if (backgroundDrawable != null && backgroundDrawable instanceof GradientDrawable) {
			GradientDrawable gradientDrawable = (GradientDrawable) backgroundDrawable;
			gradientDrawable.setColor(newColor);
		} else {
			GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(
					R.drawable._phone_widget_expanded_selector_display_color_bg).mutate();
			gradientDrawable.setColor(newColor);
			display_color.setBackgroundDrawable(gradientDrawable);
		}
	}
	
	/**
	 * Resolves a colour resource to its value and applies it through setColor.
	 */
	public void setColorResource(int localResId) {
		setColor(getResources().getColor(localResId));
	}

	/**
	 * If the icon view is not found, the stub is inflated and the ImageView it returns receives
	 * the drawable.
	 */
	public void setIcon(Drawable d) {
		ImageView display_icon = (ImageView) findViewById(R.id._expanded_selector_display_icon);
		if (null == display_icon) {
			ViewStub viewStub = (ViewStub)findViewById(R.id._stub_display_icon);
			display_icon = (ImageView) viewStub.inflate();
		}
		display_icon.setImageDrawable(d);
	}

	/**
	 * Same lookup as setIcon, but takes a drawable resource id.
	 */
	public void setIconResource(int localResId) {
		ImageView display_icon = (ImageView) findViewById(R.id._expanded_selector_display_icon);
		if (null == display_icon) {
			ViewStub viewStub = (ViewStub)findViewById(R.id._stub_display_icon);
			display_icon = (ImageView) viewStub.inflate();
		}
		display_icon.setImageResource(localResId);
	}

	/**
	 * Finds the text view, inflating its stub first if needed, as setIcon does for the icon.
	 */
	public void setText(String display) {
		TextView display_text = (TextView) findViewById(R.id._expanded_selector_display_text);
		if (null == display_text) {
			ViewStub viewStub = (ViewStub)findViewById(R.id._stub_display_text);
			display_text = (TextView) viewStub.inflate();
		}
		display_text.setText(display);
	}

	public void setTextResource(int localResId) {
		TextView display_text = (TextView) findViewById(R.id._expanded_selector_display_text);
		if (null == display_text) {
			ViewStub viewStub = (ViewStub)findViewById(R.id._stub_display_text);
			display_text = (TextView) viewStub.inflate();
		}
		display_text.setText(localResId);
	}
}
