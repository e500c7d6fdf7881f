/*
 * Stacks item views vertically and, on every draw, shows or hides each item's own begin and end
 * divider views according to a bit mask read from XML, then sets each shown divider's left margin
 * according to an alignment mode. A section is a run of consecutive children that implement
 * DividerItemHost, and any other child ends it. Items whose visibility is GONE are skipped when
 * deciding which item is first or last. drawDividers drives the pass: isFirstInGroup,
 * shouldShowDividerAt and hasVisibleSiblingAfter decide placement, and applyDividerToEdge and
 * applyDividerAlignment show and position a divider.
 */
package com.alibaba.android.dingtalkui.grouplist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.DividerItemHost;
import unnamed.R2;

public class DtGroupListView extends LinearLayoutCompat {
    /**
     * Bit mask: 1 shows the begin divider of a section's first visible item, 2 the end divider
     * between visible items, and 4 the end divider of a section's last visible item; 0 hides them
     * all.
     */
    private int dividerMode;
    /**
     * Alignment mode: 0 puts dividers at zero left margin, and 1 takes the margin from offsets the
     * item reports to a listener.
     */
    public int dividerAlign;

    public DtGroupListView(Context context) {
        this(context, null);
    }

    public DtGroupListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads both modes once. A ViewGroup skips onDraw by default, so drawing is enabled after the
     * attributes are read; without that, no divider pass would ever run.
     */
    public DtGroupListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R2.styleable.DtGroupListView);
        dividerMode = ta.getInt(R2.styleable.DtGroupListView_dt_group_list_showDividers, 0);
        dividerAlign = ta.getInt(R2.styleable.DtGroupListView_dt_group_list_divider_align, 0);
        ta.recycle();
        // setup
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dividers are child views of each item. This pass shows the dividers that apply and hides
        // the rest.
        drawDividers();
    }

    /**
     * Draw dividers for the whole list. this is not a efficient way, but
     * works.
     */
    public void drawDividers() {
        final int childCount = getChildCount();
        // Each pass sets both dividers of every visible host, so dividers from an earlier
        // visibility state are reset. Example with mode 6 and visible items A, B, C in one
        // section: A and B show end dividers through bit 2, C through bit 4, and no begin divider
        // shows because bit 1 is clear.
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (!(childView instanceof DividerItemHost)) {
                continue;
            }
            DividerItemHost child = (DividerItemHost) childView;

            // label is invisible
            if (child.getItemVisibility() == View.GONE) {
                // A GONE item keeps its dividers as they were, and the neighbour checks ignore it,
                // so the item before it can still count as last.
                continue;
            }

            // add all divider which need to be added in the middle of this section.
            if (shouldShowDividerAt(i)) {
                applyDividerToEdge(child, false);
            } else {
                setDividerVisibility(child.getEndDivider(), false);
            }

            // look for label above
            if (isFirstInGroup(i) && (dividerMode & 1) != 0) {
                applyDividerToEdge(child, true);
            } else {
                setDividerVisibility(child.getBeginDivider(), false);
            }
        }
    }

    private void setDividerVisibility(View divider, boolean isShow) {
        if (divider != null) {
            divider.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the chosen divider first, then aligns it; both helpers skip a null divider.
     */
    private void applyDividerToEdge(final DividerItemHost view, boolean isBegin) {
        if (isBegin) {
            setDividerVisibility(view.getBeginDivider(), true);
            applyDividerAlignment(view, view.getBeginDivider());
        } else {
            setDividerVisibility(view.getEndDivider(), true);
            applyDividerAlignment(view, view.getEndDivider());
        }
    }

    private void applyDividerAlignment(final DividerItemHost view, final View divider) {
        if(divider == null) return;
        switch (dividerAlign) {
            case 0:
                // The cast requires the divider's parent to be a ConstraintLayout; otherwise a
                // ClassCastException is thrown.
                ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) divider.getLayoutParams();
                lp1.leftMargin = 0;
                divider.setLayoutParams(lp1);
                break;
            case 1:
                final ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) divider.getLayoutParams();
                // The margin is not set here but each time the host reports an offset, truncated
                // to whole pixels.
                final DividerItemHost.OffsetListener o1 = new DividerItemHost.OffsetListener() {
                    @Override
                    public void onOffset(float offset) {
                        lp2.leftMargin = (int) offset;
                        divider.setLayoutParams(lp2);
                    }
                };
                view.addOffsetListener(o1);
                break;
            case 2:
                final ConstraintLayout.LayoutParams lp3 = (ConstraintLayout.LayoutParams) divider.getLayoutParams();
                final DividerItemHost.OffsetListener o2 = new DividerItemHost.OffsetListener() {
                    @Override
                    public void onOffset(float offset) {
                        lp3.leftMargin = (int) offset;
                        divider.setLayoutParams(lp3);
                    }
                };
                view.removeOffsetListener(o2);
                break;
            default:
                break;
        }
    }

    /**
     * Should show divider at the end of the item at the specified index.
     *
     * @param index the specified index.
     * @return whether should show divider.
     */
    private boolean shouldShowDividerAt(int index) {
        // The last visible item of a section uses bit 4, and any other item uses bit 2.
        if (isLastInGroup(index)) {
            return (dividerMode & 4) != 0;
        } else {
            return (dividerMode & 2) != 0 && hasVisibleSiblingAfter(index);
        }
    }

    /**
     * Whether the the item at the specified index is the first item of a section.
     *
     * @param index the specified index.
     * @return is first.
     */
    private boolean isFirstInGroup(int index) {
        boolean firstInGroup = true;
        // Walks back over hosts until it finds a visible one or a non-host. getChildAt returns
        // null before index 0, which ends the loop, so the first child always counts as first in
        // its section.
        for (int i = index - 1; getChildAt(i) instanceof DividerItemHost; i--) {
            if (((DividerItemHost) getChildAt(i)).getItemVisibility() != View.GONE) {
                firstInGroup = false;
                break;
            }
        }
        return firstInGroup;
    }

    private boolean isLastInGroup(int index) {
        // Last means no visible host follows before the section ends; for example, in items A and
        // B with B GONE, A is last.
        boolean lastInGroup = true;
        if (hasVisibleSiblingAfter(index)) {
            lastInGroup = false;
        }
        return lastInGroup;
    }

    /**
     * Whether a visible item follows the specified index within the same section.
     *
     * @param upto check siblings after this index.
     * @return has visible view.
     */
    private boolean hasVisibleSiblingAfter(int upto) {
        boolean hasVisibleViewBefore = false;
        // Stops at the first non-host child, because such a child ends the section even if visible
        // hosts follow it.
        for (int i = upto + 1; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof DividerItemHost) {
                if (((DividerItemHost) view).getItemVisibility() != View.GONE) {
                    hasVisibleViewBefore = true;
                    break;
                }
            } else {
                break;
            }
        }
        return hasVisibleViewBefore;
    }

    /*************************************
     *                                    *
     *              Annotations           *
     *                                    *
     *************************************/

    @Retention(RetentionPolicy.SOURCE)
    public @interface DTCommonListItemContentType {
    }
}
