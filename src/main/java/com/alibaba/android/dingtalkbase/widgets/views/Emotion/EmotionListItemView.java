/*
 * Renders one row of emotion cells inside the inflated layout's content container, with an
 * optional header above and an optional bottom line below. updateLayout sets the number of
 * EmotionView cells and their size, and setItems stores the row's items; both bind item i to cell
 * i and bind null to cells past the end of the items. Clicks from every cell pass through one
 * inner listener, which forwards them to whatever listener setListener last stored.
 */
package com.alibaba.android.dingtalkbase.widgets.views.Emotion;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceIds14;

public class EmotionListItemView extends FrameLayout {
    private TextView headerText;
    private View bottomLine;
    private LinearLayout contentContainer;
    private List<EmotionView> emotionViews;
    private List<EmotionGridView.EmotionItem> items;
    private EmotionGridView.EmotionClickListener listener;

    public EmotionListItemView(@NonNull Context context) {
        this(context, null);
    }

    public EmotionListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmotionListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setListener(EmotionGridView.EmotionClickListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        // attachToRoot is true, so the layout's views become children of this FrameLayout.
        LayoutInflater.from(getContext()).inflate(ResourceIds14.layout.dingtalkbase_emotion_list_item, this, true);

        headerText = (TextView) findViewById(ResourceIds14.id.tv_header_tips);
        bottomLine = findViewById(ResourceIds14.id.v_bottom_line);
        contentContainer = (LinearLayout) findViewById(ResourceIds14.id.ll_content_container);
        // items is filled by setItems with its own copy of the caller's list, so later changes to
        // that list don't reach the row.
        items = new ArrayList<>();
        emotionViews = new ArrayList<>();
    }

    public void updateLayout(boolean needHeader, int numColumns, int columnWidth, int rowHeight, boolean needBottomLine) {
        headerText.setVisibility(needHeader ? View.VISIBLE : View.GONE);
        bottomLine.setVisibility(needBottomLine ? View.VISIBLE : View.GONE);
        // Negative arguments are clamped to 0; for example, numColumns −1 removes every cell.
        numColumns = numColumns < 0 ? 0 : numColumns;
        rowHeight = rowHeight < 0 ? 0 : rowHeight;
        columnWidth = columnWidth < 0 ? 0 : columnWidth;
        if (numColumns != emotionViews.size()) {
            if (emotionViews.size() > numColumns) {
                // Cells are removed from the end, so the cells below numColumns keep their views,
                // and each removed cell loses its listener. For example, 5 cells and numColumns 3
                // removes cells 4 and then 3.
                for (int i = emotionViews.size() - 1; i >= numColumns; i--) {
                    EmotionView emotionView = emotionViews.get(i);
                    if (null != emotionView) {
                        emotionView.setListener(null);
                        contentContainer.removeView(emotionView);
                    }
                    emotionViews.remove(emotionView);
                }
            } else if (emotionViews.size() < numColumns) {
                for (int i = emotionViews.size(); i < numColumns; i++) {
                    EmotionView emotionView = new EmotionView(getContext());
                    emotionView.setListener(innerListener);
                    // Width 0 with weight 1 splits the container's width equally among the cells.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                    contentContainer.addView(emotionView, params);
                    emotionViews.add(emotionView);
                }
            }
        } else {
            // When the cell count hasn't changed, each cell's existing params are reset to equal
            // weights.
            for (EmotionView emotionView : emotionViews) {
                if (emotionView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emotionView.getLayoutParams();
                    params.weight = 1;
                    params.width = 0;
                    params.height = LayoutParams.WRAP_CONTENT;
                }
            }
        }
        // Size and binding are applied again on every call, so cells that were just added also
        // show the stored items.
        for (int i = 0; i < emotionViews.size(); i++) {
            EmotionView emotionView = emotionViews.get(i);
            emotionView.setItemSize(columnWidth, rowHeight);
            if (i < items.size()) {
                emotionView.bindItem(items.get(i));
            } else {
                emotionView.bindItem(null);
            }
        }

    }

    /**
     * A null or empty list clears the items, and every cell is then bound to null.
     */
    public void setItems(List<EmotionGridView.EmotionItem> itemModelList) {
        items.clear();
        if (itemModelList != null && !itemModelList.isEmpty()) {
            items.addAll(itemModelList);
        }
        for (int i = 0; i < emotionViews.size(); i++) {
            EmotionView emotionView = emotionViews.get(i);
            if (i < items.size()) {
                emotionView.bindItem(items.get(i));
            } else {
                emotionView.bindItem(null);
            }
        }
    }

    private EmotionGridView.EmotionClickListener innerListener = new EmotionGridView.EmotionClickListener() {
        @Override
        public void onEmotionClick(EmotionGridView.EmotionItem emotionItem) {
            if (null != listener) {
                listener.onEmotionClick(emotionItem);
            }
        }
    };
}
