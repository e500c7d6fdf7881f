package com.syrotro.ui.control;

import com.syrotro.IAppActionInterface;
import com.syrotro.ui.widget.ViewAnimatorEx;

/**
 * The controller of the presentation's slide format tab (AppFrameActivity.processSlideAttr, its
 * pages the layouts of R.array._phone_tabview_pg_format_pageids): actions go to the document and
 * values come from it through the app interface, as for the other tabs. The code gives the tab's
 * pages no listeners of their own, so they get none here (as InsertCtl's pages other than the
 * shapes').
 */
public class PGFormatAttributeCtl extends Interactive {

    public PGFormatAttributeCtl(IFrameAction frameAction, IAppActionInterface actionInterface, ViewAnimatorEx animatorLayout) {
        super(frameAction, actionInterface, animatorLayout);
    }
}
