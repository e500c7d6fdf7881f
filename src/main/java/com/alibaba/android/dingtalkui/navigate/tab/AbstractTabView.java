/*
 * Provides the shared state and selection flow for a tab bar: an array of titles, the selected and
 * previous indexes, an item container and an indicator view. Subclasses supply the layout, the
 * item views and the indicator motion. Construction inflates the layout and finds views through
 * the subclass hooks. setItems and setSelect defer the visual update to the next onLayout, where
 * refreshLayout sizes the indicator, recolors items and moves the indicator without animation.
 * Clicks go through selectIndex, which recolors at once and animates. While attached, the view is
 * registered with SkinManager, and refresh reapplies the skin color to items and indicator.
 */
package com.alibaba.android.dingtalkui.navigate.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.IntRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalkui.skin.DtSkinAttributes;

import unnamed.ColorSkinAttr;
import unnamed.Refreshable;
import unnamed.SkinManager;

/**
 * 用于导航 tab 的公共抽象类。
 */
public abstract class AbstractTabView extends FrameLayout implements Refreshable {

    /**
     * Tab 页切换回调接口。
     */
    public interface TabSwitchListener {
        /**
         * 当 tab 发生切换的时候回调。
         *
         * @param olgView  之前选中的 item。
         * @param oldIndex 之前选中 item 的位置。
         * @param newView  新选中的 item。
         * @param newIndex 新选中 item 的位置。
         */
        void onTabSwitch(View olgView, int oldIndex, View newView, int newIndex);
    }

    /**
     * 动画状态改变回调接口。
     */
    public interface AnimatingListener {
        /**
         * 动画开始。
         */
        void onAnimationStart();

        /**
         * 动画结束。
         */
        void onAnimationEnd();

        /**
         * 动画取消。
         */
        void onAnimationCancel();
    }

    /**
     * Milliseconds given to every subclass animator for indicator and scroll motion.
     */
    protected int animationDuration = 200;
    /**
     * Both are positions in items and among the container children; switchItem deselects
     * previousIndex and then selects selectedIndex.
     */
    protected int selectedIndex = 0;
    protected int previousIndex = 0;

    protected String[] items;

    protected TabSwitchListener switchListener;
    protected AnimatingListener animatingListener;

    protected View indicator;
    protected ViewGroup container;

    /**
     * Starts true so layouts before any setItems or setSelect do nothing extra; those calls set it
     * false so the next onLayout runs refreshLayout exactly once.
     */
    private boolean layoutDone = true;
    private DtSkinAttributes skinAttributes;
    /**
     * Skin color read in refresh, or null when the sentinel value 1 is found, in which case
     * selected items fall back to the theme color.
     */
    private ColorStateList indicatorColor = null;

    public AbstractTabView(@NonNull Context context) {
        super(context);
        initSkinAttributes(null);
        // initViews calls the subclass hooks inflateLayout and findViews from inside this
        // constructor, before any subclass field initializers or constructor bodies run.
        initViews();
    }

    public AbstractTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSkinAttributes(attrs);
        initViews();
    }

    public AbstractTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSkinAttributes(attrs);
        initViews();
    }

    /**
     * 初始化主题相关属性。
     *
     * @param attrs 自定义属性获取的 AttributeSet。
     */
    private void initSkinAttributes(AttributeSet attrs) {
        skinAttributes = new DtSkinAttributes(getContext(), attrs);
        // 颜色值 1 作为未设置皮肤颜色的标记
        skinAttributes.setAttrColor("skin_color", ColorStateList.valueOf(1));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // refreshLayout runs after super.onLayout so the children already have the final left and
        // width values that initIndicator and moveIndicatorTo read.
        super.onLayout(changed, left, top, right, bottom);
        if (!layoutDone) {
            refreshLayout();
            layoutDone = true;
        }
    }

    /**
     * {@inheritDoc}
     * <p/>
     * 本方法负责将本 view 放入皮肤管理器中。
     * <p/>
     * 如果要覆盖本方法请确保调用 {@code super.onAttachedToWindow()} 方法。
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SkinManager.getInstance().registerView(this);
        refresh();
    }

    /**
     * {@inheritDoc}
     * <p/>
     * 本方法负责将本 view 从皮肤管理器清除。
     * <p/>
     * 如果要覆盖本方法请确保调用 {@code super.onDetachedFromWindow()} 方法。
     */
    @Override
    protected void onDetachedFromWindow() {
        SkinManager.getInstance().unregisterView(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean needsRefresh() {
        // All three must hold: SkinManager is ready, the attributes exist, and skin support has
        // not been turned off through setSupportSkin.
        return SkinManager.getInstance().isReady() && skinAttributes != null && skinAttributes.isSkinEnabled();
    }

    public void setSupportSkin(boolean support) {
        if (skinAttributes != null)
            skinAttributes.setSkinEnabled(support);
    }

    @Override
    public void refresh() {
        if (needsRefresh()) {
            ColorSkinAttr colorAttr = skinAttributes.getColorAttr("skin_color");
            if (colorAttr == null) {
                return;
            }
            indicatorColor = colorAttr.getColors();
            // The sentinel stored in initSkinAttributes is still there when no skin color was
            // supplied, so it is mapped back to null here.
            if (indicatorColor.getDefaultColor() == 1)
                indicatorColor = null;

            // In the scrollable subclass, container only exists after setItems, so a refresh
            // before that stops here after caching the color.
            if (container == null)
                return;

            // setCustomColor only stores the color, which is why selectItem follows and repaints
            // the selected item with it.
            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                if (view instanceof TabItemTextView) {
                    ((TabItemTextView) view).setCustomColor(indicatorColor);
                }
            }

            int childCount = container.getChildCount();
            if (childCount > 0) {
                selectItem(selectedIndex);
            }

            // Without a skin color the indicator keeps whatever background it already has.
            if (indicatorColor != null && indicator != null) {
                indicator.setBackgroundColor(indicatorColor.getDefaultColor());
            }
        }
    }

    /**
     * 初始化框架布局。
     */
    private void initViews() {
        inflateLayout();
        findViews();
    }

    /**
     * 刷新布局。
     */
    private void refreshLayout() {
        // Order matters: the indicator is sized first, then the item colors switch and the
        // listener fires, then the indicator jumps to selectedIndex without animation.
        initIndicator();
        switchItem();
        moveIndicatorTo(selectedIndex);
    }

    /**
     * 加载框架布局。
     */
    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
    }

    /**
     * 选中 index 对应的 view。
     *
     * @param index 需要选中的 view。
     */
    protected void selectItem(int index) {
        // Expects every child to be a TabItemTextView, as both subclasses create.
        TabItemTextView tvNow = (TabItemTextView) container.getChildAt(index);
        tvNow.resetTextColor();
    }

    /**
     * 取消 index 对应的 view 的选中状态。
     *
     * @param index 需要取消选中的 view。
     */
    protected void deselectItem(int index) {
        TabItemTextView tvOld = (TabItemTextView) container.getChildAt(index);
        tvOld.setDefaultTextColor();
    }

    /**
     * 切换 item。
     */
    protected void switchItem() {
        final int oldIndex = previousIndex;
        final int newIndex = selectedIndex;
        Log.d("AbstractTabView", "switchItem: " + "oldIndex=[" + oldIndex + "], newIndex=[" + newIndex + "]");

        // Deselect runs before select so that when both indexes are equal, as after setItems on a
        // fresh view, the item ends in the selected color. Example: previousIndex 0 and
        // selectedIndex 0 turn item 0 default and then selected.
        deselectItem(oldIndex);
        selectItem(newIndex);
        if (switchListener != null) {
            switchListener.onTabSwitch(container.getChildAt(oldIndex), oldIndex, container.getChildAt(newIndex), newIndex);
        }
    }

    /**
     * 公共接口。设置选中的 index。
     *
     * @param index 需要选中的 index。
     */
    public void setSelect(int index) {
        // Out-of-range indexes and calls before setItems are ignored; the change shows at the next
        // layout, without animation and without checking that the index actually differs.
        if (items != null && index >= 0 && index < items.length) {
            previousIndex = selectedIndex;
            selectedIndex = index;

            layoutDone = false;
            requestLayout();
        }
    }

    /**
     * 设置选中动画状态的监听接口。
     *
     * @param listener 动画状态的监听接口。
     */
    public void setOnAnimatingListener(AnimatingListener listener) {
        animatingListener = listener;
    }

    /**
     * 设置导航栏切换监听器回调方法。
     *
     * @param listener 用于返回之前/切换过后的 View 实例、位置。
     */
    public void setOnTabSwitchListener(TabSwitchListener listener) {
        switchListener = listener;
    }

    /**
     * 选中新的 index。在点击的时候会用到。
     *
     * @param newIndex 需要选中的新的 index。
     */
    protected void selectIndex(int newIndex) {
        // Clicking the tab that is already selected does nothing; otherwise colors switch
        // immediately, the listener fires, and then the indicator animates.
        if (selectedIndex != newIndex) {
            previousIndex = selectedIndex;
            selectedIndex = newIndex;
            switchItem();
            animateIndicatorTo(newIndex);
        }
    }

    /**
     * 用于动态设置 Tab 项的内容，至少设置一个文字。
     *
     * @param items 文字。
     */
    public void setItems(@NonNull String[] items) {
        // Null or empty input only logs; items and both indexes stay as they were.
        if (items == null || items.length == 0) {
            Log.e("AbstractTabView", "setItems() returned: " + "There must be at least one item!");
        } else {
            this.items = items;
            // selectedIndex and previousIndex are kept while they are still valid positions
            // among the new items; otherwise they fall back to 0.
            if (selectedIndex >= items.length)
                selectedIndex = 0;
            if (previousIndex >= items.length)
                previousIndex = 0;
            // populateItems rebuilds the children, and the refresh waits for layout because the
            // new children have no positions yet.
            populateItems();
            layoutDone = false;
            requestLayout();
        }
    }

    /**
     * 获取动画持续的时间，单位为毫秒。
     * <p/>
     * 默认值为 200 毫秒。
     *
     * @return 动画持续的时间。
     */
    public int getAnimationDurationInMillis() {
        return animationDuration;
    }

    /**
     * 设置动画持续的时间，单位为毫秒。
     *
     * @param durationInMillis 动画持续时间。
     */
    public void setAnimationDurationInMillis(@IntRange(from = 100L, to = 2000L) int durationInMillis) {
        animationDuration = durationInMillis;
    }

    /**
     * 获取当前选中的子项的序号。
     *
     * @return 当前选中的子项的序号。
     */
    public int getItemSelected() {
        // Returns -1 until setItems has stored an array, even though selectedIndex starts at 0.
        return items == null ? -1 : selectedIndex;
    }

    /**
     * 获取 Tab 布局
     *
     * @return Tab 布局 ID
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 寻找各子元素。
     */
    protected abstract void findViews();

    /**
     * 初始化指示器。
     */
    protected abstract void initIndicator();

    /**
     * 移动指示器到指定位置。
     *
     * @param index Tab 项下标
     */
    protected abstract void moveIndicatorTo(int index);

    /**
     * 带有动画地移动指示器到指定位置。
     *
     * @param index Tab 项下标
     */
    protected abstract void animateIndicatorTo(int index);

    /**
     * 填充 Tab 项。
     */
    protected abstract void populateItems();

}
