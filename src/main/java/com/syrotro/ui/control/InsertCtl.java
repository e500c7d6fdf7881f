package com.syrotro.ui.control;

import android.view.View;

import com.syrotro.IAppActionInterface;
import com.syrotro.office.R;
import com.syrotro.ui.widget.ViewAnimatorEx;

/**
 * The controller of the insert tab (AppFrameActivity's insert dialog): its pages' controllers
 * share this one's frame, app interface and page stack. The page of shape buttons (the one holding
 * the autoshape pager, R.id.autoshape_viewPager) goes to InsertAutoshapeCtl, made on first use and
 * reused; the tab's other pages have no controller in the code, so they get none here.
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

    /** Releases the views the page controllers hold (InsertAutoshapeCtl empties its pager). */
    public void dispose() {
        if (autoshapeCtl != null) {
            autoshapeCtl.dispose();
        }
    }
}
