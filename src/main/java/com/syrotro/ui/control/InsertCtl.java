package com.syrotro.ui.control;

import android.view.View;

import com.syrotro.IAppActionInterface;
import com.syrotro.office.R;
import com.syrotro.ui.widget.ViewAnimatorEx;

/**
 * Controller of the frame's insert dialog (its tab view's pages, AppFrameActivity). As
 * ShapeAttributeCtl does for the shape panels, each page goes to a sub-controller made on first
 * use and then kept, sharing this controller's frame action, action interface and animator: the
 * page holding the autoshape pager (R.id.autoshape_viewPager) goes to InsertAutoshapeCtl. The
 * other insert pages have no controller in the code; their views are left as the layouts make
 * them.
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
        }
    }

    /**
     * Lets the sub-controllers release their page views (the dialog is closed).
     */
    public void dispose() {
        if (autoshapeCtl != null) {
            autoshapeCtl.dispose();
        }
    }
}
