package com.alibaba.android.dingtalkbase.widgets.views.Emotion;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The dynamic (animated) emotion panel of the chat input: a search box over the results; the
 * listeners are the chat's search and hot-list sources. It shows the empty-result line for a
 * keyword that found nothing.
 */
public class DynamicEmotionView extends FrameLayout {

    /** The chat's emotion search, handed the panel's searches. */
    public interface EmotionSearchListener {
    }

    /** The chat's hot emotion list, shown before any search. */
    public interface HotEmotionListener {
    }

    private EmotionSearchListener emotionSearchListener;
    private HotEmotionListener hotEmotionListener;
    private EditText searchBox;
    private TextView emptyView;
    private int defaultImage;

    public DynamicEmotionView(Context context) {
        this(context, null);
    }

    public DynamicEmotionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicEmotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        searchBox = new EditText(context);
        searchBox.setSingleLine();
        column.addView(searchBox, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        column.addView(emptyView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEmotionSearchListener(EmotionSearchListener listener) {
        emotionSearchListener = listener;
    }

    public void setHotEmotionListener(HotEmotionListener listener) {
        hotEmotionListener = listener;
    }

    public void setSearchHint(String hint) {
        searchBox.setHint(hint);
    }

    /** The search for keyword found nothing. */
    public void setEmotionResultEmpty(String keyword) {
        emptyView.setText(TextUtils.isEmpty(keyword) ? "" : "\u201c" + keyword + "\u201d");
        emptyView.setVisibility(View.VISIBLE);
    }

    /** Placeholder drawable of results still loading. */
    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    public int getDefaultImage() {
        return defaultImage;
    }

    /** Back to the start: empty search box, no empty-result line. */
    public void refresh() {
        searchBox.setText("");
        emptyView.setVisibility(View.GONE);
    }
}
