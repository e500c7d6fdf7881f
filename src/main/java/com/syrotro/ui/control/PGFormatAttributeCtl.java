package com.syrotro.ui.control;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.syrotro.IAppActionInterface;
import com.syrotro.office.R;
import com.syrotro.ui.widget.ViewAnimatorEx;

/**
 * The controller of the presentation's slide format tab (AppFrameActivity.processSlideAttr, its
 * pages the layouts of R.array._phone_tabview_pg_format_pageids): actions go to the document and
 * values come from it through the app interface, as for the other tabs. Its one page is the
 * layout choice: a tap sends the chosen slide layout template to the current slide (action 330).
 */
public class PGFormatAttributeCtl extends Interactive {

    /**
     * The slide layout templates (PresentationUtil.createLayoutTemplate fills types 0 to 19), one
     * grid cell each; their names and pictures are nowhere in the code, so a cell shows its number.
     */
    private static final int LAYOUT_COUNT = 20;

    public PGFormatAttributeCtl(IFrameAction frameAction, IAppActionInterface actionInterface, ViewAnimatorEx animatorLayout) {
        super(frameAction, actionInterface, animatorLayout);
    }

    @Override
    public void setAttributes(int layoutId, View pageView, View tabView) {
        if (layoutId == R.layout._phone_panel_pg_slide_layout) {
            String[] numbers = new String[LAYOUT_COUNT];
            for (int i = 0; i < LAYOUT_COUNT; i++) {
                numbers[i] = String.valueOf(i + 1);
            }
            GridView grid = (GridView) pageView.findViewById(R.id._phone_pg_slide_layout_gridview);
            grid.setAdapter(new ArrayAdapter<String>(pageView.getContext(), android.R.layout.simple_list_item_1, numbers));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    performAction(330, position);
                }
            });
        }
    }
}
