/*
 * Builds a tabbed file picker over fixed app download directories, with one tab per app whose
 * directories exist and an all-apps tab placed first. onCreateView binds the pager and tab strip,
 * then onActivityCreated calls initTabs. initTabs creates one FilePickerFragment per directory set
 * and hands each the selection limit, the shared SelectedFileSet and the observers set beforehand.
 * The default observer copies a selection made on any tab to the other tabs, and hasSelection
 * defers to whichever tab is showing.
 */
package com.alibaba.dingtalk.fileselector.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.widgets.indicator.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import unnamed.ShareFileUtils;
import unnamed.FilePickerCallback;
import unnamed.R;
import unnamed.SelectedFileSet;
import unnamed.TextHelper;
import unnamed.ToastUtils5;

public class AppsFileFilterFragment extends FilePickerBaseFragment {
  /**
   * Static cache from directory path to the label of the first tab that claimed it; it outlives
   * instances, so a label stored once is reused by every later createFragment call.
   */
  private static final HashMap<String, String> pathAppLabels = new HashMap<String, String>();
  private static final HashSet<String> dingTalkPaths = new HashSet<String>();
  private static final HashSet<String> wechatPaths = new HashSet<String>();
  private static final HashSet<String> qqPaths = new HashSet<String>();
  /**
   * Union of the three app sets, used by the all-apps tab.
   */
  private static final HashSet<String> allAppPaths = new HashSet<String>();
  static {
    dingTalkPaths.add(TextHelper.concat(new String[]{"/storage/emulated/0/", "DingTalk"}));

    wechatPaths.add(TextHelper.concat(new String[]{"/storage/emulated/0/", "tencent/MicroMsg/Download"}));
    wechatPaths.add(TextHelper.concat(new String[]{"/storage/emulated/0/", "tencent/MicroMsg/WeiXin"}));

    qqPaths.add(TextHelper.concat(new String[]{"/storage/emulated/0/", "tencent/QQ_Images"}));
    qqPaths.add(TextHelper.concat(new String[]{"/storage/emulated/0/", "tencent/QQfile_recv"}));
    allAppPaths.addAll(dingTalkPaths);
    allAppPaths.addAll(wechatPaths);
    allAppPaths.addAll(qqPaths);
  }
  /**
   * Set in onCreateView and read by initTabs, so initTabs relies on onCreateView having run first.
   */
  private Context context = null;

  private ViewPager viewPager;
  private PagerSlidingTabStrip tabStrip;
  private AppsPagerAdapter pagerAdapter;
  private int currentPage;
  private String[] tabTitles;
  private ArrayList<FilePickerFragment> fragments;

  private FilePickerCallback pickerObserver;
  private FilePickerCallback defaultObserver;

  private SelectedFileSet pickerHolder;

  /**
   * Limit handed to each tab when it is created; setMaxSize only affects tabs built after it is
   * called.
   */
  private int maxSize = 9;
  private String maxSizeErrorTip = "";

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {

    final View view = inflater.inflate(R.layout.alm_fragment_filepicker_apps_tab, null);
    this.context = this.getContext();
    bindViews(view);
    return view;
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    initTabs();
  }

  public void reset() {

  }

  private void bindViews(final View view) {
    viewPager = (ViewPager)view.findViewById(R.id.view_pager);
    tabStrip = (PagerSlidingTabStrip)view.findViewById(R.id.indicator);
  }

  /**
   * Returns null when the label is empty, the set is empty or none of its directories exist, so a
   * tab appears only for apps with at least one directory on the device. Each existing path keeps
   * the label already cached for it, else it gets appLabel. Example: the all-apps tab is built
   * last, when the DingTalk directory is already cached under tabTitles[1], so that tab's map
   * labels each directory with its own app rather than with tabTitles[0].
   */
  private FilePickerFragment createFragment(final String appLabel,
      final HashSet<String> rawPaths) {
    FilePickerFragment fragment = null;
    if (TextUtils.isEmpty(appLabel) || rawPaths == null || rawPaths.size() == 0) {
      return fragment;
    }

    final HashMap<String, String> pathAppLabelMap = new HashMap<String, String>();
    for (final String path : rawPaths) {
       if (ShareFileUtils.fileExists(path)) {
        final String label = pathAppLabels.get(path);
        if (label != null) {
          pathAppLabelMap.put(path, label);
          continue;
        } else {
          pathAppLabels.put(path, appLabel);
          pathAppLabelMap.put(path, appLabel);
        }
      }
    }

    // The holder and observers are read from fields at this point, so setPickerHolder and
    // setPickerObserver must be called before onActivityCreated to reach the tabs.
    if (pathAppLabelMap.size() > 0) {
      fragment = new FilePickerFragment();
      fragment.setDirOwnerMap(pathAppLabelMap, appLabel);
      fragment.setMaxSize(maxSize, maxSizeErrorTip);
      fragment.setPickerHolder(pickerHolder);
      fragment.setPickerObserver(pickerObserver);
      fragment.setRelatedObserver(getDefaultObserver());
    }
    return fragment;
  }

  /**
   * Null fragments are dropped, which shifts the indexes of later tabs; a negative position
   * appends.
   */
  private void addFragment(final int position, final FilePickerFragment fragment) {
    if (fragments == null || fragment == null) {
      return;
    }

    if (position > -1) {
      fragments.add(position, fragment);
    } else {
      fragments.add(fragment);
    }
  }

  private void initTabs() {
    // Entries 0 to 3 are read below: entry 0 titles the all-apps tab and entries 1 to 3 the app
    // tabs.
    tabTitles = context.getApplicationContext().getResources().getStringArray(R.array.filepicker_filter_app_tabs);
    if (tabTitles == null || tabTitles.length < 1) {
    	return;
    }

    if (fragments == null) {
        fragments = new ArrayList<FilePickerFragment>();
    } else {
        fragments.clear();
    }

    // The app tabs must be built before the all-apps tab so that their labels are the ones cached
    // in pathAppLabels.
    addFragment(-1, createFragment(tabTitles[1], dingTalkPaths));
    addFragment(-1, createFragment(tabTitles[2], wechatPaths));
    addFragment(-1, createFragment(tabTitles[3], qqPaths));

    // the tab covering all apps goes first
    addFragment(0, createFragment(tabTitles[0], allAppPaths));

    // Example: if only the WeChat directories exist, fragments ends as [all-apps, WeChat] and page
    // 0 is the all-apps tab.
    currentPage = 0;
    // The pager and tab strip are wired whenever the current pager has no adapter yet. Other calls
    // only rebuild the tab list.
    if (pagerAdapter == null || viewPager.getAdapter() == null) {
      pagerAdapter = new AppsPagerAdapter(getChildFragmentManager());
      viewPager.setAdapter(pagerAdapter);
      // keep every page alive
      viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
      viewPager.setPageMargin(ToastUtils5.dp2px(context.getApplicationContext(), 1f));
      viewPager.setPageMarginDrawable(getResources().getDrawable(R.drawable.default_divider));
      viewPager.setCurrentItem(currentPage);

      // The strip reads its titles from the adapter, so it is attached only after the adapter is
      // set on the pager.
      tabStrip.setViewPager(viewPager);
      tabStrip.setTextColorResource(R.color.alm_cmail_color_c2);
      tabStrip.setIndicatorColorResource(R.color.alm_cmail_color_c2);
      tabStrip.setOnPageChangeListener(new PageChangeListener());
      tabStrip.setCurrentItem(currentPage);
    }

  }

  @Override
  public void onDestroy() {
    // Views are dropped here; getCurrentFragment checks viewPager for null and so returns null
    // after this.
    viewPager =null;
    tabStrip =null;
    pagerAdapter =null;

    super.onDestroy();
  }

  public void setMaxSize(final int maxsize, final String maxSizeErrorTip) {
    this.maxSize = maxsize;
    this.maxSizeErrorTip = maxSizeErrorTip;
  }

  /**
   * Returns null when there is no pager or its index lies past the tab list, for example when no
   * directory exists and the list is empty.
   */
  private FilePickerFragment getCurrentFragment() {
    FilePickerFragment fragment = null;
    if (viewPager != null) {
        final int currentPosition = viewPager.getCurrentItem();
        if (fragments != null && currentPosition < fragments.size()) {
            fragment = fragments.get(currentPosition);
        }
    }
    return fragment;
  }

  public void setPickerObserver(final FilePickerCallback pickerObserver) {
    this.pickerObserver = pickerObserver;
  }

  public void setPickerHolder(final SelectedFileSet pickerHolder) {
    this.pickerHolder = pickerHolder;
  }

  /**
   * Created lazily once and shared by every tab as its related observer.
   */
  public FilePickerCallback getDefaultObserver() {
    if (defaultObserver == null) {
      // mirrors a selection made in one tab to all other tabs
      defaultObserver = new FilePickerCallback() {

        @Override
        public void onPathSelected(final FilePickerFragment fragment, final String path,
            final String appLabel) {

        }

        @Override
        public void onItemPicked(final FilePickerFragment fragment, final boolean isSelected,final String path,
            final Uri uri) {
          if (fragment == null) {
            return;
          }

          // The tab that reported the pick is skipped because it has already changed its own
          // state; the others get the same selected flag, path and uri.
          if (fragments != null && !fragments.isEmpty()) {
            for (final FilePickerFragment pickerFragment : fragments) {
              if (pickerFragment != null && fragment != pickerFragment) {
                  pickerFragment.setItemSelected(isSelected, path, uri);
              }
            }
          }
        }

      };
    }
    return defaultObserver;
  }

  /**
   * False when no tab is current; otherwise the result of the current tab's tryGoBack.
   */
  public synchronized boolean hasSelection () {
      final FilePickerFragment fp = getCurrentFragment();
      return fp == null ? false : fp.tryGoBack();
  }

  /**
   * Serves pages straight from the fragments list, so its count and titles follow the list that
   * initTabs rebuilds.
   */
  class AppsPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

    public AppsPagerAdapter(final FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(final int position) {
      Fragment fragment = null;
      if (fragments != null && position < fragments.size()) {
        return fragments.get(position);
      }

      return fragment;
    }

    @Override
    public int getCount() {
      return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
      String title = "";

      if (fragments != null && position < fragments.size()) {
        // Titles come from each tab's getRootPathName, not from tabTitles; null becomes an empty
        // title.
        title = fragments.get(position).getRootPathName();
        if (title == null) {
          title = "";
        }
      }

      return title;
    }

    @Override
    public int getPageIconResId(final int position) {
      // Zero for every page, so no tab shows an icon.
      return 0;
    }


  }

  class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    @Override
    public void onPageScrolled(final int position, final float arg1, final int arg2) {

    }

    @Override
    public void onPageSelected(final int position) {
      // Only records the index; initTabs resets currentPage to 0.
      currentPage = position;
    }

  }
}
