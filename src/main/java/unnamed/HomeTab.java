/*
 * Pairs a page tag with its bottom tab widget and the fragment shown for it;
 * HomeTabConfig.getHomeTabs returns a list of these.
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.alibaba.taurus.config.home.HomeTabPageTag;
import com.alibaba.taurus.widget.HomeBottomTabItem;

public class HomeTab {

    @HomeTabPageTag
    private String pageTag;

    private HomeBottomTabItem tabItem;
    private Fragment fragment;

    /**
     * Stores the arguments as given without null checks, so the getters return whatever was
     * passed, null included.
     */
    public HomeTab(@HomeTabPageTag String pageTag, HomeBottomTabItem tabItem, Fragment fragment) {
        this.pageTag = pageTag;
        this.tabItem = tabItem;
        this.fragment = fragment;
    }


    public HomeBottomTabItem getTabItem() {
        return this.tabItem;
    }

    public Fragment getFragment() {
        return this.fragment;
    }

    @HomeTabPageTag
    public String getPageTag(){
        return pageTag;
    }
}
