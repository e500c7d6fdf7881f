package com.syrotro.ui.control;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrotro.IAppActionInterface;
import com.syrotro.office.R;
import com.syrotro.ui.widget.ViewAnimatorEx;

import emo.main.YozoApplication;

/**
 * The controller of the insert tab (AppFrameActivity's insert dialog): its pages' controllers
 * share this one's frame, app interface and page stack. The page of shape buttons (the one holding
 * the autoshape pager, R.id.autoshape_viewPager) goes to InsertAutoshapeCtl, made on first use and
 * reused. A tap on the table page asks the frame for its table dialog (action 343), on the picture
 * page for a picture to insert (342), on the page break page puts a page break at the caret; a tap
 * on a type of the chart page (a workbook's) inserts a chart of that type from the selected cells
 * (action 36, the type and subtype 0). Each tap closes the panel.
 */
public class InsertCtl extends Interactive {

    private InsertAutoshapeCtl autoshapeCtl;

    public InsertCtl(IFrameAction frameAction, IAppActionInterface actionInterface, ViewAnimatorEx animatorLayout) {
        super(frameAction, actionInterface, animatorLayout);
    }

    @Override
    public void setAttributes(int layoutId, View pageView, View tabView) {
        if (pageView != null && pageView.findViewById(R.id.autoshape_viewPager) != null) {
            if (autoshapeCtl == null) {
                autoshapeCtl = new InsertAutoshapeCtl(mFrameAction, mActionInterface, mAnimatorLayout);
            }
            autoshapeCtl.setAttributes(layoutId, pageView, tabView);
        } else if (layoutId == R.layout._phone_panel_insert_chart) {
            ((ListView) pageView.findViewById(R.id._phone_chart_types_list_view)).setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> list, View item, int type, long id) {
                            panelHide();
                            performAction(36, new int[] {type, 0});
                        }
                    });
        } else if (pageView != null) {
            final int page = layoutId;
            pageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    panelHide();
                    if (page == R.layout._phone_panel_insert_table) {
                        YozoApplication.getInstance().performActionFromApplication(343, null);
                    } else if (page == R.layout._phone_panel_insert_picture) {
                        YozoApplication.getInstance().performActionFromApplication(342, null);
                    } else if (page == R.layout._phone_panel_insert_page) {
                        YozoApplication.getInstance().insertPage();
                    }
                }
            });
        }
    }

    /** Releases the views the page controllers hold (InsertAutoshapeCtl empties its pager). */
    public void dispose() {
        if (autoshapeCtl != null) {
            autoshapeCtl.dispose();
        }
    }
}
