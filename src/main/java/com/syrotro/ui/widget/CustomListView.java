/*
 * A ListView that accepts only its own adapter and builds rows from string and icon arrays. The
 * arrays come from XML attributes read in init or from the setText, setIcon and setTextAndIcon
 * methods. Each of these turns resource ids into arrays and passes them to setupAdapter, which
 * creates the nested adapter on the first call and swaps its content after that. The style chosen
 * in init sets the choice mode and the row layout. Callers work in adapter positions: click
 * positions, setItemChecked and setSelection are shifted by the header count, and getAdapter
 * removes the header wrapper.
 */
package com.syrotro.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.office.R;

public class CustomListView extends ListView {

	public interface OnItemDetailClickListener {

		/**
		 * Callback method to be invoked when the detail part of an item in this AdapterView has been clicked.
		 *
		 * @param parent The AdapterView where the click happened.
		 * @param view The view within the AdapterView that was clicked (this will be a view
		 *        provided by the adapter)
		 * @param position The position of the view in the adapter.
		 * @param id The row id of the item that was clicked.
		 */
		void onItemDetailClick(AdapterView<?> parent, View view, int position, long id);

	}

	/**
	 * Row styles, compared with the integer read from the style attribute in init. Any other
	 * value, or none, falls back to STYLE_CHECKABLE or STYLE_UNCHECKABLE depending on the current
	 * choice mode.
	 */
	private static final int STYLE_CHECKABLE                     = 0;   // default
	private static final int STYLE_UNCHECKABLE                   = 1;
	private static final int STYLE_UNCHECKABLE_WITH_DETAIL       = 2;
	private static final int STYLE_CHECKABLE_ONLY_IMAGE          = 3;

	/**
	 * Adapter over texts, iconIds or both, indexed by the same position; item and id are the
	 * position itself.
	 */
	static class CustomListViewAdapter extends BaseAdapter {

		private String[] texts;
		private int[] iconIds;
		private View.OnClickListener onDetailClickListener;
		private boolean textBold;
		private int style;

		private CustomListViewAdapter(String[] texts, int[] iconIds, int style) {
			this.texts = texts;
			this.iconIds = iconIds;
			this.style = style;
		}

		@Override
		public int getCount() {
			// The count comes from texts when present, otherwise from iconIds, and is 0 when both
			// are null.
			return texts != null ? texts.length : (iconIds != null ? iconIds.length : 0);
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			int childCount = 0;
			View view;

			if (convertView == null) {
				int resId;

				switch (style) {
				case STYLE_UNCHECKABLE:
					resId = R.layout._phone_widget_list_item_selector_uncheckable;
					break;

				case STYLE_UNCHECKABLE_WITH_DETAIL:
					resId = R.layout._phone_widget_list_item_selector_uncheckable_with_detail;
					break;

				case STYLE_CHECKABLE_ONLY_IMAGE:
					resId = R.layout._eben_widget_image_item_checkable;
					break;

				case STYLE_CHECKABLE:
				default:
					resId = R.layout._phone_widget_list_item_selector_checkable;
				}

				view = View.inflate(parent.getContext(), resId, null);

				vh = new ViewHolder();
				// Any of these may be null if the chosen layout lacks that view, which is why
				// every later use checks for null.
				vh.icon = (ImageView) view.findViewById(R.id._image_list_item_selector_image);
				vh.text = (TextView) view.findViewById(R.id._text_list_item_selector_text);
				vh.detail = view.findViewById(R.id._image_list_item_selector_pointer);

				view.setTag(vh);

				// The listener and the back-reference to the row are set once, at inflation;
				// OnDetailClickListener finds the row through this tag.
				if (vh.detail != null && style == STYLE_UNCHECKABLE_WITH_DETAIL) {
					vh.detail.setOnClickListener(onDetailClickListener);
					vh.detail.setTag(view);
				}
				// Bold is applied only when a row is created, so the flag must be set before rows
				// are built, as setupAdapter does.
				if (vh.text != null && textBold) {
					vh.text.getPaint().setFakeBoldText(true);
				}

			}
			else {
				vh = (ViewHolder) convertView.getTag();
				view = convertView;
			}

			// Every bind resets text and icon on recycled rows, and a view whose array is null is
			// hidden so it cannot keep stale content.
			if (vh.text != null) {
				if (texts != null) {
					vh.text.setVisibility(View.VISIBLE);
					vh.text.setText(texts[position]);
				}
				else {
					vh.text.setVisibility(View.GONE);
				}
			}

			if (vh.icon != null) {
				if (iconIds != null) {
					vh.icon.setVisibility(View.VISIBLE);
					vh.icon.setImageResource(iconIds[position]);
				}
				else {
					vh.icon.setVisibility(View.GONE);
				}
			}

			// Rewritten on every bind because recycled rows move between positions;
			// OnDetailClickListener reads it back as the position.
			view.setId(position);

			// For a count of 3, positions 0, 1 and 2 become first, middle and last; with a count
			// of 1 the only row is single.
			if (view instanceof CheckableRelativeLayout) {
				CheckableRelativeLayout crl = (CheckableRelativeLayout) view;

				childCount = getCount();

				if (position == 0 && position == childCount - 1) {
					crl.setSingle();
				}
				else if (position == 0) {
					crl.setFirst();
				}
				else if (position == childCount - 1) {
					crl.setLast();
				}
				else {
					crl.setMiddle();
				}
			}

			return view;
		}

		/**
		 * Replaces the arrays in place; the caller must then call notifyDataSetChanged, as
		 * setupAdapter does.
		 */
		public void setContent(String[] texts, int[] iconIds, int style) {
			this.texts = texts;
			this.iconIds = iconIds;
			this.style = style;
		}

		public void setOnDetailClickListener(View.OnClickListener onDetailClickListener) {
			this.onDetailClickListener = onDetailClickListener;
		}

		public void setTextBold(boolean textBold) {
			this.textBold = textBold;
		}

	}

	static class ViewHolder {
		View detail;
		ImageView icon;
		TextView text;

		private ViewHolder() {}
	}

	/**
	 * Converts ListView positions, which count header views, to adapter positions before calling
	 * the caller's listener.
	 */
	class WrapOnItemClickListener implements ListView.OnItemClickListener {

		private OnItemClickListener wrapped;

		private WrapOnItemClickListener(OnItemClickListener listener) {
			// An existing wrapper, such as one returned by getOnItemClickListener, is unwrapped so
			// the header count is not subtracted twice.
			this.wrapped = listener instanceof WrapOnItemClickListener ? ((WrapOnItemClickListener) listener).wrapped : listener;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (wrapped != null) {
				int headerViewCount = getHeaderViewsCount();
				// With two header views, a tap on list position 3 reaches the listener as position
				// 1; the id passes through unchanged.
				wrapped.onItemClick(parent, view, position - headerViewCount, id);
			}
		}

	}

	/**
	 * One instance serves the detail views of all rows and reads onItemDetailClickListener at
	 * click time, so that listener may be set before or after the adapter exists.
	 */
	class OnDetailClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (onItemDetailClickListener != null) {
				// the detail view carries its item view as tag
				View view = (View) v.getTag();
				// The row id holds the adapter position. getItemIdAtPosition reads the unwrapped
				// adapter returned by getAdapter, so it takes the adapter position as is.
				int position = view.getId();
				long id = getItemIdAtPosition(position);

				onItemDetailClickListener.onItemDetailClick(CustomListView.this, view, position, id);
			}
		}

	}

	private int style;
	private boolean textBold;
	private OnItemDetailClickListener onItemDetailClickListener;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Returns the ids referenced by the items of an array resource; an item that is not a
	 * reference yields 0.
	 */
	private static int[] getIdArray(Resources resources, int resId) {
		TypedArray ta = resources.obtainTypedArray(resId);
		int length = ta.length();
		int[] array = new int[length];

		for (int i = 0; i < length; i++) {
			array[i] = ta.getResourceId(i, 0);
		}

		ta.recycle();

		return array;
	}

	/**
	 * Keeps the order of the ids, so texts stay aligned with their icons.
	 */
	private static String[] getTextArray(Resources resources, int[] resIds) {
		int total = resIds.length;
		String[] array = new String[total];

		for (int i = 0; i < total; i++) {
			array[i] = resources.getString(resIds[i]);
		}

		return array;
	}

	/**
	 * Runs after the ListView constructor, so a choice mode set in XML is already in place when
	 * the default branch reads getChoiceMode.
	 */
	private void init(Context context, AttributeSet attrs) {
		int count, textArrayId = 0, iconArrayId = 0, style = -1, index;
		boolean hasText = false;
		boolean hasIcon = false;
		boolean textBold = false;
		TypedArray ta;

		ta = context.obtainStyledAttributes(attrs, R.styleable.custom_adapter_view);
		count = ta.getIndexCount();

		for (int i = 0; i < count; i++) {
			index = ta.getIndex(i);

			if (index == R.styleable.custom_adapter_view_textArray) {
				textArrayId = ta.getResourceId(index, 0);
				hasText = true;
			}
			else if (index == R.styleable.custom_adapter_view_iconArray) {
				iconArrayId = ta.getResourceId(index, 0);
				hasIcon = true;
			}
			else if (index == R.styleable.custom_adapter_view_style) {
				style = ta.getInt(index, -1);
			}
			else if (index == R.styleable.custom_adapter_view_textBold) {
				textBold = ta.getBoolean(index, false);
			}
		}

		ta.recycle();

		Resources res = context.getResources();

		// A transparent cache hint and selector leave all row drawing to the row layouts.
		setCacheColorHint(res.getColor(android.R.color.transparent));
		setSelector(android.R.color.transparent);

		// Explicit styles force the choice mode; without a style attribute, style stays -1 and is
		// instead derived from the choice mode.
		switch (style) {
		case STYLE_CHECKABLE:
		case STYLE_CHECKABLE_ONLY_IMAGE:
			setChoiceMode(CHOICE_MODE_SINGLE);
			break;

		case STYLE_UNCHECKABLE:
		case STYLE_UNCHECKABLE_WITH_DETAIL:
			setChoiceMode(CHOICE_MODE_NONE);
			break;
			
		default:
			style = getChoiceMode() == CHOICE_MODE_NONE ? STYLE_UNCHECKABLE : STYLE_CHECKABLE;
		}

		this.style = style;
		this.textBold = textBold;

		// With neither array given, no adapter exists until a setter is called.
		if (hasIcon && hasText) {
			setTextAndIcon(textArrayId, iconArrayId);
		}
		else if (hasIcon && !hasText) {
			setIcon(iconArrayId);
		}
		else if (!hasIcon && hasText) {
			setText(textArrayId);
		}

	}

	/**
	 * Later calls keep the adapter and its detail listener and only swap the arrays; style and
	 * textBold are fixed by the first call.
	 */
	private void setupAdapter(String[] texts, int[] iconIds) {
		// The cast holds because setAdapter accepts only CustomListViewAdapter and getAdapter
		// removes the header wrapper.
		CustomListViewAdapter adapter = (CustomListViewAdapter) getAdapter();

		if (adapter == null) {
			CustomListViewAdapter addAdapter = new CustomListViewAdapter(texts, iconIds, style);

			addAdapter.setTextBold(textBold);
			if (style == STYLE_UNCHECKABLE_WITH_DETAIL) {
				addAdapter.setOnDetailClickListener(new OnDetailClickListener());
			}

			setAdapter(addAdapter);
		}
		else {
			adapter.setContent(texts, iconIds, style);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Returns the adapter given to setAdapter even after header or footer views made ListView wrap
	 * it in a HeaderViewListAdapter.
	 */
	@Override
	public ListAdapter getAdapter() {
		ListAdapter adapter = super.getAdapter();

		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}

		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Other adapter types are refused because setupAdapter casts getAdapter to this class.
		if (!(adapter instanceof CustomListViewAdapter)) {
			throw new IllegalArgumentException("此ListView仅使用自己的Adapter，不接受其他类型的Adapter。");
		}

		super.setAdapter(adapter);
	}

	/**
	 * resId names an array resource of drawable references; rows show icons without text.
	 */
	public void setIcon(int resId) {
		setupAdapter(null, getIdArray(getResources(), resId));
	}

	public void setIcon(int[] iconIds) {
		setupAdapter(null, iconIds);
	}

	/**
	 * Takes an adapter position; with two headers, item 0 is checked at list position 2.
	 */
	@Override
	public void setItemChecked(int position, boolean value) {
		int headerViewCount = getHeaderViewsCount();
		super.setItemChecked(headerViewCount + position, value);
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		if (listener != null) {
			listener = new WrapOnItemClickListener(listener);
		}
		super.setOnItemClickListener(listener);
	}

	public void setOnItemDetailClickListener(OnItemDetailClickListener onDetailListener) {
		onItemDetailClickListener = onDetailListener;
	}

	/**
	 * Takes an adapter position, shifted past the header views as in setItemChecked.
	 */
	@Override
	public void setSelection(int position) {
		int headerViewCount = getHeaderViewsCount();
		super.setSelection(headerViewCount + position);
	}

	/**
	 * resId names an array resource whose items are string references.
	 */
	public void setText(int resId) {
		setText(getIdArray(getResources(), resId));
	}

	public void setText(int[] resIds) {
		setupAdapter(getTextArray(getResources(), resIds), null);
	}

	public void setText(String[] texts) {
		setupAdapter(texts, null);
	}

	public void setTextAndIcon(int textArrayResId, int iconArrayResId) {
		Resources resources = getResources();
		setTextAndIcon(getIdArray(resources, textArrayResId), getIdArray(resources, iconArrayResId));
	}

	public void setTextAndIcon(int[] textResIds, int[] imgIds) {
		// Texts and icons are read at the same position in getView, so unequal lengths are
		// refused.
		if (textResIds.length != imgIds.length) {
			throw new IllegalArgumentException("文本和图标数量不等");
		}

		setupAdapter(getTextArray(getResources(), textResIds), imgIds);
	}

}
