/*
 * Builds a scrollable vertical list of option rows, one OptionListItemView per entry, and keeps
 * the rows in allItems so a tap can mark the tapped row current and clear the rest. The three
 * constructors differ only in how each row's text, icon and background are chosen. All of them
 * share the same click, touch and selection logic. A tapped index is reported to the
 * OptionListener through optionChanged, while setSelectItem changes the marks without reporting
 * anything.
 */
package com.syrotro.ui.cmcc;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在额外弹出框中直接内嵌的视图选择项
 *
 */
public class OptionListSelectView extends ScrollView implements View.OnClickListener {
    /**
     * Rows in display order; a row's position in this list is the index reported to the listener
     * and the index accepted by setSelectItem.
     */
    private List<OptionListItemView> allItems = new ArrayList<OptionListItemView>();
    private OptionListener listener;

    /**
     * 带上图片参数
     */
    public OptionListSelectView(Context context, OptionListener listener, int[] imgIds, int[] textIds, int selectedIndex) {
        // The row count comes from imgIds.length, so textIds must have at least as many entries;
        // an imgIds value of 0 means a row without an icon, and a selectedIndex outside the range
        // leaves every row unmarked.
        super(context);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 容器
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // 菜单项
        int len = imgIds.length;
        for (int i = 0; i < len; i++) {
            // Background by position: a lone row gets 3, otherwise the first row gets 0, the last
            // gets 2 and those in between get 1, so three rows get 0, 1, 2.
            final int backgroundType;
            if (len == 1)
                backgroundType = 3;
            else if (i == 0)
                backgroundType = 0;
            else if (i == len - 1)
                backgroundType = 2;
            else
                backgroundType = 1;

            OptionListItemView item;
            if (imgIds[i] == 0) {//无图标
                item = new OptionListItemView(context, backgroundType, true);
            } else {
                item = new OptionListItemView(context, backgroundType);
                item.setImage(imgIds[i]);
            }
            item.setText(getResources().getString(textIds[i]));
            item.setCurrent(i == selectedIndex);
            item.setOnClickListener(this);

            container.addView(item);
            allItems.add(item);
        }
        this.addView(container);

        // A null listener is allowed, since onClick checks for it before reporting.
        this.listener = listener;
    }

    /**
     * 文字直接给出，默认非扁平显示
     */
    public OptionListSelectView(Context context, OptionListener listener, int[] imgIds, String[] texts, int selectedIndex) {
        this(context, listener, imgIds, texts, selectedIndex, false);
    }

    /**
     * 文字直接给出
     * flatstly 为true时表示扁平显示，所有项使用同一种背景
     */
    public OptionListSelectView(Context context, OptionListener listener, int[] imgIds, String[] texts, int selectedIndex, boolean flatstly) {
        // Works like the first constructor but takes ready-made strings, so texts must be at least
        // as long as imgIds.
        super(context);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 容器
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // 菜单项
        int len = imgIds.length;
        for (int i = 0; i < len; i++) {
            final int backgroundType;
            // With flatstly set, every row uses background 1, so three rows get 1, 1, 1 instead of
            // 0, 1, 2.
            if (!flatstly) {
                if (len == 1)
                    backgroundType = 3;
                else if (i == 0)
                    backgroundType = 0;
                else if (i == len - 1)
                    backgroundType = 2;
                else
                    backgroundType = 1;
            } else {
                backgroundType = 1;
            }
            OptionListItemView item;
            if (imgIds[i] == 0) {
                item = new OptionListItemView(context, backgroundType, true);
            } else {
                item = new OptionListItemView(context, backgroundType);
                item.setImage(imgIds[i]);
            }
            item.setText(texts[i]);
            item.setCurrent(i == selectedIndex);
            item.setOnClickListener(this);

            container.addView(item);
            allItems.add(item);
        }
        this.addView(container);

        this.listener = listener;
    }

    public OptionListSelectView(BookmarkDialog dialog, OptionListener listener, String[] texts, int selectedIndex) {
        // These rows are built from the dialog alone, with no icon and no position-based
        // background, and texts alone sets the row count.
        super(dialog.getContext());
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 容器
        LinearLayout container = new LinearLayout(dialog.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        // 菜单项
        int len = texts.length;
        for (int i = 0; i < len; i++) {
            OptionListItemView item;
            item = new OptionListItemView(dialog);
            item.setText(texts[i]);
            item.setCurrent(i == selectedIndex);
            item.setOnClickListener(this);
            container.addView(item);
            allItems.add(item);
        }
        this.addView(container);

        this.listener = listener;
    }

    /**
     * 释放接口 去除引用关系
     */
    @SuppressWarnings("unused")
    public void dispose() {
        // Only the rows are released; allItems keeps its entries.
        for (final OptionListItemView view : allItems) {
            view.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        // Every row is scanned so the tapped one becomes current and all others are cleared; if v
        // is not one of the rows, all rows are cleared and selectedIndex stays -1.
        int len = allItems.size();
        int selectedIndex = -1;
        for (int i = 0; i < len; i++) {
            OptionListItemView item = allItems.get(i);
            if (item == v) {
                item.setCurrent(true);
                selectedIndex = i;
            } else {
                item.setCurrent(false);
            }
        }

        // The first argument is always 0 and the third is always null, so only the row index
        // carries information; tapping the third row reports optionChanged(0, 2, null).
        if (selectedIndex >= 0 && listener != null)
            listener.optionChanged(0, selectedIndex, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is passed on to each row; the ScrollView then handles the event as usual
        // and its result is returned.
        if (event.getAction() == MotionEvent.ACTION_UP) {//抬起时转发给所有菜单项
            for (final OptionListItemView view : allItems) {
                view.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Unlike onClick, this does not notify the listener, and an index outside the range clears
     * every row.
     */
    public void setSelectItem(int selectedItem) {
        int len = allItems.size();
        for (int i = 0; i < len; i++) {
            OptionListItemView item = allItems.get(i);
            if (i == selectedItem) {
                item.setCurrent(true);
            } else {
                item.setCurrent(false);
            }
        }
    }
}
