package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActivity;
import com.alibaba.taurus.widget.HomeBottomTabLayout;
import com.alibaba.taurus.xuexixingshui.fragments.H5Fragment;

import java.util.List;

import unnamed.HomeTab;
import unnamed.HomeTabConfigRegistry;
import unnamed.R;
import unnamed.ResultStatus;
import unnamed.Router;
import unnamed.ServiceLocator;
import unnamed.StatusEvent;
import unnamed.Subscriber;

/**
 * 首页: the launcher. Logged out it sends the user to the login page; logged in it shows the
 * tabs of the registered home tab config, one page at a time, above the bottom tab bar.
 */
@Route(path = "/common/home.html")
public class HomeActivity extends BaseActivity {

    /**
     * Set once the home screen has shown its tabs in this process; read by reflection by
     * ExternalEntranceActivity, which verifies the pattern lock first on a cold start.
     */
    public static boolean hasLaunched = false;

    private HomeBottomTabLayout tabLayout;
    private List<HomeTab> homeTabs;
    private Fragment currentFragment;

    /** A logout (status 3) returns the user to the login page. */
    private final Subscriber<StatusEvent> statusReceiver = new Subscriber<StatusEvent>() {
        @Override
        public void onEvent(StatusEvent event) {
            if (event.getStatus() == 3) {
                goToLogin();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ServiceLocator.getService(ResultStatus.class).isSuccess()) {
            goToLogin();
            return;
        }

        setContentView(R.layout.activity_taurus_home);
        tabLayout = findViewById(R.id.home_bottom_tab_layout);
        homeTabs = HomeTabConfigRegistry.getInstance().getConfig().getHomeTabs(this);
        for (HomeTab homeTab : homeTabs) {
            tabLayout.addTabItem(homeTab.getTabItem());
        }
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (HomeTab homeTab : homeTabs) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag(homeTab.getPageTag());
                if (restored != null && restored != homeTab.getFragment()) {
                    transaction.remove(restored);
                }
            }
            transaction.commitAllowingStateLoss();
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showPage(0);

        ServiceLocator.registerReceiver(StatusEvent.class, statusReceiver);
        hasLaunched = true;
    }

    @Override
    protected void onDestroy() {
        if (homeTabs != null) {
            ServiceLocator.unregisterReceiver(StatusEvent.class, statusReceiver);
        }
        super.onDestroy();
    }

    /** Shows the page of the tab at index; pages already shown are kept, hidden. */
    private void showPage(int index) {
        Fragment fragment = homeTabs.get(index).getFragment();
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.home_page_container, fragment, homeTabs.get(index).getPageTag());
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
        // A web tab other than Work leaves its page to a later loadContentView (H5Fragment): it
        // loads when its tab is first shown.
        if (fragment instanceof H5Fragment) {
            getSupportFragmentManager().executePendingTransactions();
            ((H5Fragment) fragment).loadContentView();
        }
    }

    private void goToLogin() {
        Router.getInstance().build("/account/login.html").navigation(this);
        finish();
    }

    /** Shows or hides the bottom tab bar (the page's JS API showHomeBottomTab, rotated views). */
    public void setTabBarVisible(boolean visible) {
        if (tabLayout != null) {
            tabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the window fullscreen, without the status bar, or with it. */
    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
