/*
 * Runs the autoshape insertion panel: a ViewPager of six pages of shape buttons, plus six
 * indicator views. A button's tag gives its position on the page, and the page's id selects a
 * group number and a table of shape places. onClick turns these into action 33 and then hides the
 * panel. The pager, its adapter and its page listener are created on the first setAttributes and
 * reused on later calls.
 */
package com.syrotro.ui.control;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.syrotro.IAppActionInterface;
import com.syrotro.office.R;
import com.syrotro.ui.widget.ViewAnimatorEx;

import emo.draw.shape.ShapeFillPainter;

class InsertAutoshapeCtl extends InsertCtl implements View.OnClickListener {

    /**
     * Found once, from the first panel passed to setAttributes, and reused for later panels.
     */
    private ViewPager pager;
    /**
     * Button ids for each page; each array is as long as the matching shapeIndex table (15, 9, 15,
     * 15, 15, 15), so every button on a page has an entry.
     */
    private final int[] AUTOSHAPE_1_IDS = {R.id.autoshape_1_1, R.id.autoshape_1_2, R.id.autoshape_1_3, R.id.autoshape_1_4, R.id.autoshape_1_5,
            R.id.autoshape_1_6, R.id.autoshape_1_7, R.id.autoshape_1_8, R.id.autoshape_1_9, R.id.autoshape_1_10, R.id.autoshape_1_11, R.id.autoshape_1_12,
            R.id.autoshape_1_13, R.id.autoshape_1_14, R.id.autoshape_1_15};
    private final int[] AUTOSHAPE_2_IDS = {R.id.autoshape_2_1, R.id.autoshape_2_2, R.id.autoshape_2_3, R.id.autoshape_2_4, R.id.autoshape_2_5,
            R.id.autoshape_2_6, R.id.autoshape_2_7, R.id.autoshape_2_8, R.id.autoshape_2_9};
    private final int[] AUTOSHAPE_3_IDS = {R.id.autoshape_3_1, R.id.autoshape_3_2, R.id.autoshape_3_3, R.id.autoshape_3_4, R.id.autoshape_3_5,
            R.id.autoshape_3_6, R.id.autoshape_3_7, R.id.autoshape_3_8, R.id.autoshape_3_9, R.id.autoshape_3_10, R.id.autoshape_3_11, R.id.autoshape_3_12,
            R.id.autoshape_3_13, R.id.autoshape_3_14, R.id.autoshape_3_15};
    private final int[] AUTOSHAPE_4_IDS = {R.id.autoshape_4_1, R.id.autoshape_4_2, R.id.autoshape_4_3, R.id.autoshape_4_4, R.id.autoshape_4_5,
            R.id.autoshape_4_6, R.id.autoshape_4_7, R.id.autoshape_4_8, R.id.autoshape_4_9, R.id.autoshape_4_10, R.id.autoshape_4_11, R.id.autoshape_4_12,
            R.id.autoshape_4_13, R.id.autoshape_4_14, R.id.autoshape_4_15};
    private final int[] AUTOSHAPE_5_IDS = {R.id.autoshape_5_1, R.id.autoshape_5_2, R.id.autoshape_5_3, R.id.autoshape_5_4, R.id.autoshape_5_5,
            R.id.autoshape_5_6, R.id.autoshape_5_7, R.id.autoshape_5_8, R.id.autoshape_5_9, R.id.autoshape_5_10, R.id.autoshape_5_11, R.id.autoshape_5_12,
            R.id.autoshape_5_13, R.id.autoshape_5_14, R.id.autoshape_5_15};
    private final int[] AUTOSHAPE_6_IDS = {R.id.autoshape_6_1, R.id.autoshape_6_2, R.id.autoshape_6_3, R.id.autoshape_6_4, R.id.autoshape_6_5,
            R.id.autoshape_6_6, R.id.autoshape_6_7, R.id.autoshape_6_8, R.id.autoshape_6_9, R.id.autoshape_6_10, R.id.autoshape_6_11, R.id.autoshape_6_12,
            R.id.autoshape_6_13, R.id.autoshape_6_14, R.id.autoshape_6_15};
    private InsertUtil.MyPagerAdapter myAdapter;
    private InsertUtil.MyOnPageChangeListener myListener;
    /**
     * Places within the group, counted from 1 and indexed by button tag. The first two entries of
     * shapeIndex1 belong to group 0 and the rest to group 2, which is why 1 and 2 appear twice.
     */
    private Integer[] shapeIndex1 = {1, 2, 1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12, 13, 14};
    private Integer[] shapeIndex2 = {1, 2, 3, 4, 5, 6, 7, 8, 9};
    private Integer[] shapeIndex3 = {1, 3, 5, 7, 8, 9, 10, 11, 12, 13, 15, 17, 20, 21, 25};
    private Integer[] shapeIndex4 = {5, 6, 7, 8, 9, 10, 11, 14, 15, 17, 18, 19, 20, 23, 24};
    private Integer[] shapeIndex5 = {1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 12, 13, 14, 15, 16};
    private Integer[] shapeIndex6 = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 17, 18, 19};

    InsertAutoshapeCtl(IFrameAction frame, IAppActionInterface wpActivity, ViewAnimatorEx pageHost) {
        super(frame, wpActivity, pageHost);
    }

    @Override
    public void dispose() {
        // Only the pager's child views are removed; the adapter and listener fields stay set.
        if (pager != null) {
            pager.removeAllViews();
        }
    }

    @Override
    public void onClick(View v) {
        // The button's grandparent must be the page's LinearLayout, whose id tells which table
        // applies; any other parent type makes the cast fail.
        int parentViewId = ((LinearLayout) v.getParent().getParent()).getId();
        String valueStr = (String) v.getTag();
        // The tag must be a decimal string, since parseInt throws on anything else, and a value
        // past the end of the table throws on the lookup.
        int value = Integer.parseInt(valueStr);
        int[] result = new int[2];
        // Page 1 mixes two groups: tags 0 and 1 go to group 0 and all other tags go to group 2.
        // For example, tag 3 looks up 2 in the table and ends as place 1 in group 2, while tag 0
        // looks up 1 and ends as place 0 in group 0.
        if (parentViewId == R.id.insert_autoshape_1) {
            result[0] = 2;
            if (value < 2)
                result[0] = 0;
            result[1] = shapeIndex1[value];
        } else if (parentViewId == R.id.insert_autoshape_2) {
            // Pages 2 to 6 map to groups 1, 3, 4, 5 and 6 in that order, so page 2 uses group 1
            // rather than group 2.
            result[0] = 1;
            result[1] = shapeIndex2[value];
        } else if (parentViewId == R.id.insert_autoshape_3) {
            result[0] = 3;
            result[1] = shapeIndex3[value];
        } else if (parentViewId == R.id.insert_autoshape_4) {
            result[0] = 4;
            result[1] = shapeIndex4[value];
        } else if (parentViewId == R.id.insert_autoshape_5) {
            result[0] = 5;
            result[1] = shapeIndex5[value];
        } else if (parentViewId == R.id.insert_autoshape_6) {
            result[0] = 6;
            result[1] = shapeIndex6[value];
        }
        // The shape's triple for action 33: an autoshape (content type 1), the type of its place in
        // its group (ShapeFillPainter.mapShapeCode counts places from 0, the arrays above from 1),
        // and the place as the variant (a line's or connector's ends, HandleFactory.createHandle).
        // If no page id matched, group 0 at place -1 still gives a line.
        int place = result[1] - 1;
        performAction(33, new int[] {1, ShapeFillPainter.mapShapeCode(result[0], place), place});
        panelHide();
    }

    @Override
    public void setAttributes(int viewId, final View panel, View focusView) {
        if (pager == null) {
            pager = (ViewPager) panel.findViewById(R.id.autoshape_viewPager);
        }
        // The adapter is built once from the six page layouts, their button ids and this
        // controller; later calls only set it on the pager again.
        if (myAdapter == null) {
            int[] layoutSources = {R.layout._phone_insert_autoshape_1, R.layout._phone_insert_autoshape2, R.layout._phone_insert_autoshape3,
                    R.layout._phone_insert_autoshape4, R.layout._phone_insert_autoshape5, R.layout._phone_insert_autoshape6};
            int[][] listViewIds = {AUTOSHAPE_1_IDS, AUTOSHAPE_2_IDS, AUTOSHAPE_3_IDS, AUTOSHAPE_4_IDS, AUTOSHAPE_5_IDS, AUTOSHAPE_6_IDS};
            myAdapter = new InsertUtil.MyPagerAdapter(layoutSources, listViewIds, this);
        }
        pager.setAdapter(myAdapter);

        // The indicator views are looked up from the first panel only; every call resets the
        // listener to its default selection before attaching it to the pager.
        if (myListener == null) {
            View[] iconView = {panel.findViewById(R.id.autoshape_circl_1),
                    panel.findViewById(R.id.autoshape_circl_2), panel.findViewById(R.id.autoshape_circl_3),
                    panel.findViewById(R.id.autoshape_circl_4), panel.findViewById(R.id.autoshape_circl_5),
                    panel.findViewById(R.id.autoshape_circl_6),};
            myListener = new InsertUtil.MyOnPageChangeListener(pager, iconView);
        }
        myListener.setDefaultSelected();
        pager.setOnPageChangeListener(myListener);
    }

}
