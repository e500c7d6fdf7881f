/*
 * A selectable list row built on ConstraintLayout with three slots inflated from one layout: a
 * checkbox selector, a content area and an action area. The constructor reads XML attributes into
 * fields, inflates the slots, applies horizontal weights, then refresh() pushes every field onto
 * the views: selector styling by type, constraint chain by position, then checked and enabled
 * state. Each public setter stores one field and re-runs only its matching update step, and the
 * checked and enabled setters then notify their listener. Subclasses react to state through the
 * abstract hooks and name the views whose window x position is reported to divider offset
 * listeners.
 */
package com.alibaba.android.dingtalkui.grouplist;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IdRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.dingtalkui.widget.checkbox.DtIconfontCheckbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.AppContext2;
import unnamed.DividerItemHost;
import unnamed.R2;
import unnamed.ViewUtils;

/**
 * Abstract row base that also serves as a DividerItemHost: it exposes its two divider views and
 * its own visibility, and reports a horizontal offset taken from its laid-out views.
 */
public abstract class AbstractDtBaseListItemView extends ConstraintLayout implements DividerItemHost {

    /**
     * Kept after construction for inflating slot layouts and resolving margin dimensions whenever
     * the selector is moved.
     */
    protected Context context;

    /**
     * Bound by findViewById in bindViews, so each of these is null if the inflated layout lacks
     * its id; every method that touches them checks for null or for ConstraintLayout params first.
     */
    protected DtIconfontCheckbox selectorContainer;
    protected RelativeLayout contentContainer;
    protected FrameLayout actionContainer;

    /**
     * content and action weights in the parent layout
     */
    private float contentWeight, actionWeight;

    /**
     * selector checked and enabled state
     */
    protected boolean selected;
    /**
     * Both flags are pushed to the checkbox by refresh() and by the public setters, and they also
     * decide which subclass hook runs.
     */
    protected boolean selectorEnabled;

    /**
     * 0 and 1 select a checkbox style in updateSelectorColors; any other value leaves the checkbox
     * with whatever style it already had.
     */
    protected int selectorType;
    /**
     * Defaults to 0 when the attribute is absent, which hides the selector.
     */
    protected int selectorPosition;
    /**
     * Null until set; these are notified only from the public setters, never from the refresh run
     * during construction.
     */
    private OnSelectorCheckedChangeListener onSelectorCheckedChangeListener;
    private OnSelectorStateChangeListener onSelectorStateChangeListener;

    public AbstractDtBaseListItemView(Context context) {
        this(context, null);
    }

    public AbstractDtBaseListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: attributes must be read before bindViews and setupLayout, because those steps
     * apply the fields to the newly inflated views.
     */
    public AbstractDtBaseListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // Makes the row itself take touches and focus, so the background set below can show its
        // states for the whole row.
        setClickable(true);
        setFocusable(true);
        ViewCompat.setBackground(this, ContextCompat.getDrawable(context, R2.DrawableRes2.ui_common_list_item_bg));
        setMinHeight((int) context.getResources().getDimension(R2.DimenRes.ui_common_list_item_height_single));

        // With null attrs (the one- and two-argument constructors) every lookup returns the
        // default given here, e.g. content weight 4 and action weight 1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R2.Styleable.AbstractDtBaseListItemView);
        this.contentWeight = typedArray.getFloat(R2.Styleable.AbstractDtBaseListItemView_content_layout_weight, 4f);
        this.actionWeight = typedArray.getFloat(R2.Styleable.AbstractDtBaseListItemView_action_layout_weight, 1f);
        this.selected = typedArray.getBoolean(R2.Styleable.AbstractDtBaseListItemView_selected, false);
        this.selectorEnabled = typedArray.getBoolean(R2.Styleable.AbstractDtBaseListItemView_selectorEnable, true);
        this.selectorType = typedArray.getInteger(R2.Styleable.AbstractDtBaseListItemView_selectorType, 0);
        this.selectorPosition = typedArray.getInteger(R2.Styleable.AbstractDtBaseListItemView_selectorPosition, 0);
        // Recycled only after the last read; reading after recycle is not allowed.
        typedArray.recycle();

        // Subclass hooks run inside refresh() here, i.e. before any subclass constructor body or
        // field initializer has run.
        bindViews();
        setupLayout();

    }

    private void bindViews() {
        // Attaches to this view as root, so the slots become direct ConstraintLayout children and
        // can be constrained to each other.
        LayoutInflater.from(context).inflate(R2.Layout._ui_private_dtlist_base_item_left_selector_layout, this);

        selectorContainer = (DtIconfontCheckbox) findViewById(R2.id.selector_container);
        contentContainer = (RelativeLayout) findViewById(R2.id.content_container);
        actionContainer = (FrameLayout) findViewById(R2.id.action_container);
    }

    private void setupLayout() {
        applyLayoutWeights();
        refresh();
    }

    /**
     * Weights only split space between chain members whose widths are match-constraint; with both
     * such, defaults 4 and 1 split 500 px of free width into 400 and 100. setLayoutParams is
     * called again so the change triggers a new layout.
     */
    private void applyLayoutWeights() {
        if (contentContainer != null && contentContainer.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lpContent = (LayoutParams) contentContainer.getLayoutParams();
            lpContent.horizontalWeight = contentWeight;
            contentContainer.setLayoutParams(lpContent);
        }

        if (actionContainer != null && actionContainer.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lpAction = (LayoutParams) actionContainer.getLayoutParams();
            lpAction.horizontalWeight = actionWeight;
            actionContainer.setLayoutParams(lpAction);
        }
    }

    /**
     * Replaces everything in the content slot; attachToRoot true adds the inflated views straight
     * into the RelativeLayout with its params. Does nothing if the slot is missing.
     */
    public void setContentLayout(int layoutId) {
        if (contentContainer != null) {
            contentContainer.removeAllViews();
            LayoutInflater.from(context).inflate(layoutId, contentContainer, true);
        }
    }

    /**
     * Same as setContentLayout, but for the action slot.
     */
    public void setActionLayout(int layoutId) {
        if (actionContainer != null) {
            actionContainer.removeAllViews();
            LayoutInflater.from(context).inflate(layoutId, actionContainer, true);
        }
    }

    /**
     * Colors come before position so the checkbox is styled before it is made visible, and the
     * checked and enabled hooks each run once per refresh whatever the previous state was.
     */
    private void refresh() {
        updateSelectorColors();
        updateSelectorPosition();
        updateCheckedState();
        updateEnabledState();
    }

    /**
     * Type 0 uses one glyph for both states and gives the unchecked state transparent colors, so
     * the mark shows only when checked; type 1 switches between two glyphs and colors both states.
     */
    private void updateSelectorColors() {
        if (selectorContainer != null) {
            switch (selectorType) {
                case 0:
                    selectorContainer.setCheckedStyle(
                            AppContext2.getString(R2.DrawableRes.icon_wd_finish),
                            AppContext2.getColor2(R2.ColorResources.ui_common_blue1_color),
                            AppContext2.getColor2(R2.ColorResources.ui_common_transparent_cell_bg_color));
                    selectorContainer.setUncheckedStyle(
                            AppContext2.getString(R2.DrawableRes.icon_wd_finish),
                            AppContext2.getColor2(R2.ColorResources.ui_common_transparent_cell_bg_color),
                            AppContext2.getColor2(R2.ColorResources.ui_common_transparent_cell_bg_color));
                    break;
                case 1:
                    selectorContainer.setCheckedStyle(
                            AppContext2.getString(R2.DrawableRes.icon_checkbox_fill),
                            AppContext2.getColor2(R2.ColorResources.ui_common_blue1_color),
                            AppContext2.getColor2(R2.ColorResources.ui_common_blue2_color));
                    selectorContainer.setUncheckedStyle(
                            AppContext2.getString(R2.DrawableRes.icon_checkbox),
                            AppContext2.getColor2(R2.ColorResources.ui_common_level2_base_color),
                            AppContext2.getColor2(R2.ColorResources.ui_common_level6_base_color));
                    break;
            }
        }
    }

    /**
     * Builds the chain parent | selector | content | action | parent. The content slot has zero
     * margins because the gaps come from the selector's right margin and the action's left margin.
     */
    private void layoutSelectorAtStart() {
        if (selectorContainer != null && selectorContainer.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lpSelector = (LayoutParams) selectorContainer.getLayoutParams();

            lpSelector.leftMargin = (int) context.getResources().getDimension(R2.DimenRes._ui_list_margin_parent);
            lpSelector.rightMargin = (int) context.getResources().getDimension(R2.DimenRes._ui_list_margin_middle);

            lpSelector.rightToLeft = R2.id.content_container;
            lpSelector.rightToRight = LayoutParams.UNSET;
            lpSelector.leftToRight = LayoutParams.UNSET;
            lpSelector.leftToLeft = LayoutParams.PARENT_ID;

            // Gone margins apply when a constraint target is GONE: if the content slot is hidden,
            // the selector still keeps a parent-sized gap on its right.
            lpSelector.goneRightMargin = (int) context.getResources().getDimension(R2.DimenRes._ui_list_margin_parent);
            lpSelector.goneLeftMargin = 0;

            selectorContainer.setLayoutParams(lpSelector);
        }

        if (contentContainer != null && contentContainer.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lpContent = (LayoutParams) contentContainer.getLayoutParams();

            lpContent.leftMargin = 0;
            lpContent.rightMargin = 0;

            lpContent.leftToLeft = LayoutParams.UNSET;
            lpContent.leftToRight = R2.id.selector_container;

            lpContent.rightToLeft = R2.id.action_container;
            lpContent.rightToRight = LayoutParams.UNSET;

            // If the selector is hidden the content slot gets the parent margin on its left, and
            // if the action slot is hidden it gets the parent margin on its right, so the row
            // keeps its outer padding.
            lpContent.goneLeftMargin = (int) context.getResources().getDimension(R2.DimenRes._ui_list_margin_parent);
            lpContent.goneRightMargin = (int) context.getResources().getDimension(R2.DimenRes._ui_list_margin_parent);

            contentContainer.setLayoutParams(lpContent);
        }

        if (actionContainer != null && actionContainer.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lpAction = (LayoutParams) actionContainer.getLayoutParams();

            lpAction.leftMargin = (int) context.getResources().getDimension(R2.DimenRes._ui_list_margin_middle);
            lpAction.rightMargin = (int) context.getResources().getDimension(R2.DimenRes._ui_list_margin_parent);

            lpAction.leftToLeft = LayoutParams.UNSET;
            lpAction.leftToRight = R2.id.content_container;

            lpAction.rightToLeft = LayoutParams.UNSET;
            lpAction.rightToRight = LayoutParams.PARENT_ID;

            lpAction.goneLeftMargin = (int) context.getResources().getDimension(R2.DimenRes._ui_list_margin_parent);
            lpAction.goneRightMargin = 0;

            actionContainer.setLayoutParams(lpAction);
        }
    }


    /**
     * Mirror of layoutSelectorAtStart giving parent | content | action | selector | parent. All
     * four horizontal constraints of each slot are set here and there, so switching between
     * positions leaves none of the old arrangement behind.
     */
    private void layoutSelectorAtEnd() {
        if (contentContainer != null && contentContainer.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lpContent = (LayoutParams) contentContainer.getLayoutParams();

            lpContent.leftMargin = (int) context.getResources().getDimension(R2.DimenRes._ui_list_margin_parent);
            lpContent.rightMargin = 0;

            lpContent.leftToLeft = LayoutParams.PARENT_ID;
            lpContent.leftToRight = LayoutParams.UNSET;

            lpContent.rightToLeft = R2.id.action_container;
            lpContent.rightToRight = LayoutParams.UNSET;

            lpContent.goneLeftMargin = 0;
            lpContent.goneRightMargin = (int) context.getResources().getDimension(R2.DimenRes._ui_list_margin_parent);

            contentContainer.setLayoutParams(lpContent);
        }

        if (actionContainer != null && actionContainer.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lpAction = (LayoutParams) actionContainer.getLayoutParams();

            lpAction.leftMargin = (int) context.getResources().getDimension(R2.DimenRes._ui_list_margin_middle);
            lpAction.rightMargin = 0;

            lpAction.leftToLeft = LayoutParams.UNSET;
            lpAction.leftToRight = R2.id.content_container;

            // The action slot now ends at the selector instead of the parent, so its right margin
            // is zero and the selector supplies the outer parent margin.
            lpAction.rightToLeft = R2.id.selector_container;
            lpAction.rightToRight = LayoutParams.UNSET;

            lpAction.goneLeftMargin = (int) context.getResources().getDimension(R2.DimenRes._ui_list_margin_parent);
            lpAction.goneRightMargin = (int) context.getResources().getDimension(R2.DimenRes._ui_list_margin_parent);

            actionContainer.setLayoutParams(lpAction);
        }

        // Selector is last in the chain: middle margin toward the action slot, parent margin at
        // the right edge.
        if (selectorContainer != null && selectorContainer.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lpSelector = (LayoutParams) selectorContainer.getLayoutParams();

            lpSelector.leftMargin = (int) context.getResources().getDimension(R2.DimenRes._ui_list_margin_middle);
            lpSelector.rightMargin = (int) context.getResources().getDimension(R2.DimenRes._ui_list_margin_parent);

            lpSelector.leftToLeft = LayoutParams.UNSET;
            lpSelector.leftToRight = R2.id.action_container;

            lpSelector.rightToLeft = LayoutParams.UNSET;
            lpSelector.rightToRight = LayoutParams.PARENT_ID;

            lpSelector.goneLeftMargin = (int) context.getResources().getDimension(R2.DimenRes._ui_list_margin_parent);
            lpSelector.goneRightMargin = 0;

            selectorContainer.setLayoutParams(lpSelector);
        }
    }

    /**
     * Pushes the field to the checkbox before the hook runs, so hooks see the checkbox already in
     * the new state.
     */
    private void updateCheckedState() {
        setCheckboxChecked(selected);
        if (selected) {
            onChecked();
        } else {
            onUnchecked();
        }
    }

    private void updateEnabledState() {
        setCheckboxEnable(selectorEnabled);
        if (selectorEnabled) {
            onEnabled();
        } else {
            onDisabled();
        }
    }

    // 1: selector at the start, 2: selector at the end, otherwise hidden
    private void updateSelectorPosition() {
        // Hiding leaves the last applied constraints in place; neighbours then fall back on their
        // gone margins, e.g. in the start layout the content slot gets the parent margin on its
        // left.
        switch (selectorPosition) {
            case 1:
                layoutSelectorAtStart();
                ViewUtils.setVisibility(selectorContainer, View.VISIBLE);
                break;
            case 2:
                layoutSelectorAtEnd();
                ViewUtils.setVisibility(selectorContainer, View.VISIBLE);
                break;
            default:
                ViewUtils.setVisibility(selectorContainer, View.GONE);
                break;
        }
    }


    private void setCheckboxEnable(boolean enable) {
        if (selectorContainer != null) {
            selectorContainer.setEnabled(enable);
        }
    }

    private void setCheckboxChecked(boolean check) {
        if (selectorContainer != null) {
            selectorContainer.setChecked(check);
        }
    }

    /**
     * Only restyles the checkbox; position, checked and enabled state are untouched.
     */
    public void setSelectorType(int selectorType) {
        this.selectorType = selectorType;

        updateSelectorColors();
    }

    public int getSelectorType() {
        return selectorType;
    }

    /**
     * Re-runs the constraint layout for the new position, and makes the selector visible again for
     * 1 or 2.
     */
    public void setSelectorPosition(int position) {
        this.selectorPosition = position;

        updateSelectorPosition();
    }

    public int getSelectorPosition() {
        return selectorPosition;
    }

    /**
     * Hook runs first, then the listener, and the listener fires on every call even if the value
     * did not change.
     */
    public void setSelectorChecked(boolean check) {
        this.selected = check;

        updateCheckedState();

        if (onSelectorCheckedChangeListener != null) {
            onSelectorCheckedChangeListener.onCheckedChanged(selectorContainer, selected);
        }
    }

    /**
     * Same order as setSelectorChecked: state and hook first, then the listener, on every call.
     */
    public void setSelectorEnable(boolean enable) {
        this.selectorEnabled = enable;

        updateEnabledState();

        if (onSelectorStateChangeListener != null) {
            onSelectorStateChangeListener.onEnabledChanged(selectorContainer, selectorEnabled);
        }
    }

    public void setOnSelectorCheckedChangeListener(OnSelectorCheckedChangeListener listener) {
        this.onSelectorCheckedChangeListener = listener;
    }

    public void setOnSelectorStateChangeListener(OnSelectorStateChangeListener listener) {
        this.onSelectorStateChangeListener = listener;
    }

    @Override
    public View getBeginDivider() {
        return findViewById(R2.id.above_divider);
    }

    @Override
    public View getEndDivider() {
        return findViewById(R2.id.bottom_divider);
    }

    /**
     * With no header view found the offset is reported at once as 0. Otherwise reading is posted
     * to the content slot's queue so it runs after layout, and the content slot's x position in
     * the window is reported, not the header's.
     */
    @Override
    public void addOffsetListener(final OffsetListener offsetListener) {
        View header = findViewById(getAlignHeaderViewId());
        if (header == null) {
            offsetListener.onOffset(0);
        } else {
            contentContainer.post(new Runnable() {
                @Override
                public void run() {
                    int[] pos = new int[2];
                    contentContainer.getLocationInWindow(pos);
                    if (offsetListener != null) {
                        offsetListener.onOffset(pos[0]);
                    }
                }
            });
        }
    }

    /**
     * Same flow as addOffsetListener, but keyed on getAlignContentViewId and reporting that view's
     * x position in the window once it has been laid out.
     */
    @Override
    public void removeOffsetListener(final OffsetListener offsetListener) {
        final View content = findViewById(getAlignContentViewId());
        if (content == null) {
            offsetListener.onOffset(0);
        } else {
            content.post(new Runnable() {
                @Override
                public void run() {
                    int[] pos = new int[2];
                    content.getLocationInWindow(pos);
                    if (offsetListener != null) {
                        offsetListener.onOffset(pos[0]);
                    }
                }
            });
        }
    }

    /**
     * Visibility of the whole row, not of any single slot.
     */
    @Override
    public int getItemVisibility() {
        return getVisibility();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectorType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectorPosition {
    }

    /**
     * Gets the checkbox and the value just stored, after the subclass hook has run.
     */
    public interface OnSelectorCheckedChangeListener {
        void onCheckedChanged(DtIconfontCheckbox selectorContainer, boolean selected);
    }

    /**
     * Gets the checkbox and the enabled value just stored, after onEnabled or onDisabled has run.
     */
    public interface OnSelectorStateChangeListener {
        void onEnabledChanged(DtIconfontCheckbox selectorContainer, boolean selectorEnabled);
    }

    /**
     * Checked and enabled hooks run from refresh() during construction and again from each
     * matching setter call, so they must tolerate repeated calls with the same state.
     */
    protected abstract void onChecked();

    protected abstract void onUnchecked();

    protected abstract void onEnabled();

    protected abstract void onDisabled();

    /**
     * Looked up with findViewById in addOffsetListener; an id not present in this row makes the
     * reported offset 0.
     */
    @IdRes
    protected abstract int getAlignHeaderViewId();

    /**
     * Looked up in removeOffsetListener; the x position of this view in the window becomes the
     * reported offset.
     */
    @IdRes
    protected abstract int getAlignContentViewId();

}
