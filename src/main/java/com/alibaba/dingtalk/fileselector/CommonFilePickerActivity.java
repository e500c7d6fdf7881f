/*
 * Runs a file picker with up to two pages in a ViewPager: an AppsFileFilterFragment and a
 * FilePickerFragment rooted at a storage key. initPicker creates one SelectedFileSet and one
 * FilePickerCallback, and both fragments share them, so a pick on either page updates the send
 * button count and the total size text. Sending broadcasts the selected URIs through
 * LocalBroadcastManager, under the action from the launch intent or a default one, then finishes.
 * Back and cancel paths broadcast a cancel action instead. In onCreate, initPicker runs before
 * fragments are restored or built, and the page count is decided before the adapter is installed.
 */
package com.alibaba.dingtalk.fileselector;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.dingtalk.fileselector.fragment.AppsFileFilterFragment;
import com.alibaba.dingtalk.fileselector.fragment.FilePickerFragment;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.FileFilterMenuAdapter;
import unnamed.FileFilterMenuAdapter.FilterMenuItem;
import unnamed.SelectedFileSet;
import unnamed.FilePickerCallback;
import unnamed.FileTypeRegistry;
import unnamed.StorageUtils2;
import unnamed.AppResources10;
import unnamed.LogUtils;

public class CommonFilePickerActivity extends DingtalkBaseActivity {

    private ViewPager viewPager;

    /**
     * This is 2 when external storage is mounted and 1 otherwise; FilePagerAdapter.getCount
     * returns it.
     */
    private int pageCount = 2;

    private ImageView backButton;

    private Button okButton;

    private TextView titleView, totalSizeView;

    /**
     * This stays null unless storage is mounted; it becomes the single key of the directory map
     * given to FilePickerFragment.
     */
    private String sdcardPath = null;

    private FilePagerAdapter pagerAdapter;

    /**
     * Labels are indexed by page position and used for both the title text and the filter menu.
     */
    private String[] filterNames;

    private FilePickerCallback selectionListener;

    private AppsFileFilterFragment appsFilterFragment;

    private FilePickerFragment filePickerFragment;

    /**
     * Once set it is never cleared, because scheduleDelayedCheck always finishes the activity;
     * this keeps repeated taps from sending twice.
     */
    private boolean sending = false;

    private SelectedFileSet selectedFiles;

    private String sendText;

    /**
     * When empty or null, scheduleDelayedCheck falls back to the default pick action.
     */
    private String targetAction = null;

    /**
     * A value of 0 or less means no limit, so fragments get no setMaxSize call and the button
     * shows no counter.
     */
    private int maxCount = -1;

    private String maxCountHint = null;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Each fragment is saved in its own try, so one failure is logged without skipping the
        // other. putFragment throws IllegalStateException for a fragment not in the manager.
        try {
            if (appsFilterFragment != null) {
                getSupportFragmentManager().putFragment(outState, "AppsFileFilterFragment",
                        appsFilterFragment);
            }
        }catch (Exception ae){
            LogUtils.logException("CommonFilePickerActivity", ae);
        }

        try {
            if (filePickerFragment != null) {
                getSupportFragmentManager().putFragment(outState, "FilePickerFragment",
                        filePickerFragment);
            }
        }catch (Exception ae){
            LogUtils.logException("CommonFilePickerActivity", ae);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appsFilterFragment != null) {
            appsFilterFragment.reset();
        }
        if (filePickerFragment != null) {
            filePickerFragment.detach();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);

        setContentView(AppResources10.layout.activity_common_filepicker);

        Intent intent = getIntent();
        targetAction = intent.getStringExtra("completed_back_to_target_action");
        // Example: an extra of 80 is capped to 50 and the hint is built with 50. A missing extra
        // leaves -1 and no hint.
        maxCount = intent.getIntExtra("choose_files_maxsize", -1);
        if (maxCount > 0) {
            if (maxCount > 50) {
                maxCount = 50;
            }
            maxCountHint = getString(AppResources10.string.choose_file_reach_max, maxCount);
        }
        FileTypeRegistry.getInstance().clearCaches();
        filterNames = getResources().getStringArray(AppResources10.array.common_filepicker_filters);

        // init
        initPicker();

        // restore fragments saved in onSaveInstanceState
        if (savedInstaceState != null) {
            // getItem builds a fragment only while its field is null, so these restored instances
            // are given the holder and observer here.
            appsFilterFragment = (AppsFileFilterFragment) getSupportFragmentManager()
                    .getFragment(savedInstaceState, "AppsFileFilterFragment");
            // getFragment returns null for a key that onSaveInstanceState did not store, and the
            // null checks below handle that.
            filePickerFragment = (FilePickerFragment) getSupportFragmentManager()
                    .getFragment(savedInstaceState, "FilePickerFragment");
            if (appsFilterFragment != null) {
                appsFilterFragment.setPickerHolder(selectedFiles);
                appsFilterFragment.setPickerObserver(selectionListener);
                if (maxCount > 0) {
                    appsFilterFragment.setMaxSize(maxCount, maxCountHint);
                }
            }
            if (filePickerFragment != null) {
                filePickerFragment.setPickerHolder(selectedFiles);
                filePickerFragment.setPickerObserver(selectionListener);
                if (maxCount > 0) {
                    filePickerFragment.setMaxSize(maxCount, maxCountHint);
                }
            }
        }

        titleView = (TextView) findViewById(AppResources10.id.menu_file_filter);
        // Tapping the title opens the filter popup, which switches pages.
        titleView.setOnClickListener(filterClickListener);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppResources10.drawable.home_drop_box_arrow_down,
                0);

        totalSizeView = (TextView) findViewById(AppResources10.id.filepicker_total_size);

        backButton = (ImageView) findViewById(AppResources10.id.menu_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel broadcast lets the caller know no files are coming.
                Intent intent = new Intent("com.workapp.choose.file.from.picker.cancel");
                LocalBroadcastManager.getInstance(CommonFilePickerActivity.this)
                        .sendBroadcast(intent);
                CommonFilePickerActivity.this.finish();
            }
        });

        sendText = getString(AppResources10.string.send);

        viewPager = (ViewPager) findViewById(AppResources10.id.view_pager);

        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        String state = StorageUtils2.getStorageState();
        // refreshList writes into totalSizeView, so it must run after that view is looked up
        // above.
        View refreshView = refreshList();
        refreshView.setEnabled(false);

        if ("mounted".equals(state)) {
            pageCount = 2;
            sdcardPath = "//ALLSDCARD//";
        } else {
            pageCount = 1;
        }

        setTitle(titleView.getText().toString());

        // This runs last because the adapter's getCount reads the pageCount just decided.
        onSwipeEnd();
    }

    protected void onSwipeEnd() {
        // The adapter is created once and reused when this runs again.
        if (pagerAdapter == null) {
            pagerAdapter = new FilePagerAdapter(getSupportFragmentManager());
        }
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                titleView.setText(filterNames[position]);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // With two pages the pager opens on the apps page (index 0); otherwise it asks for index
        // 1.
        if (pageCount == 2) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    class FilePagerAdapter extends FragmentPagerAdapter {

        public FilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls getItem only when it has no fragment attached for that
         * position. The fields keep instances, restored ones included, so each page is built at
         * most once here. Any position other than 0 or 1 returns null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                if (appsFilterFragment == null) {
                    appsFilterFragment = new AppsFileFilterFragment();
                    appsFilterFragment.setPickerHolder(selectedFiles);
                    appsFilterFragment.setPickerObserver(selectionListener);
                    if (maxCount > 0) {
                        appsFilterFragment.setMaxSize(maxCount, maxCountHint);
                    }
                }
                fragment = appsFilterFragment;

            } else if (position == 1) {
                if (filePickerFragment == null) {
                    // The map has one entry, the storage key with an empty value, and is passed
                    // along with the page-1 label.
                    HashMap<String, String> subFolderMap = new HashMap<String, String>();
                    subFolderMap.put(sdcardPath, "");
                    filePickerFragment = new FilePickerFragment();
                    filePickerFragment.setDirOwnerMap(subFolderMap, filterNames[1]);
                    filePickerFragment.setPickerHolder(selectedFiles);
                    filePickerFragment.setPickerObserver(selectionListener);
                    if (maxCount > 0) {
                        filePickerFragment.setMaxSize(maxCount, maxCountHint);
                    }
                }
                fragment = filePickerFragment;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * Menu positions and page indices are the same, so a chosen filter index selects the matching
     * page.
     */
    private void selectFilter(int filterIndex) {
        titleView.setText(filterNames[filterIndex]);
        viewPager.setCurrentItem(filterIndex);
    }

    public interface OnFilterChooseListener {
        void onFilterChosen(int index);
    }

    private void showFilterMenu(View anchorView, final OnFilterChooseListener onChooseFilterListener) {
        // This local array shadows the field and is re-read from resources each time the menu
        // opens.
        String[] filterNames = getResources().getStringArray(AppResources10.array.common_filepicker_filters);

        final List<FilterMenuItem> datas = new ArrayList<FilterMenuItem>();
        for (int i = 0; i < filterNames.length; i++) {
            datas.add(new FilterMenuItem(i, filterNames[i]));
        }

        final ListPopupWindow win = new ListPopupWindow(this);
        win.setAdapter(new FileFilterMenuAdapter(this, datas));
        // Example: a 1080px-wide window gives an 810px popup.
        win.setWidth(getWindow().getDecorView().getWidth() * 3 / 4);
        win.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setModal(true);
        win.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only in-range positions notify the listener, but the popup is dismissed either
                // way.
                if (position >= 0 && position < datas.size()) {
                    FilterMenuItem item = datas.get(position);
                    if (onChooseFilterListener != null) {
                        onChooseFilterListener.onFilterChosen(position);
                    }
                }
                if (win != null) {
                    win.dismiss();
                }
            }
        });
        win.setAnchorView(anchorView);
        win.show();
    }

    private void initPicker() {
        // The null checks let a repeat call keep the existing set and callback.
        if (selectedFiles == null) {
            selectedFiles = new SelectedFileSet();
        }

        if (selectionListener == null) {
            selectionListener = new FilePickerCallback() {

                @Override
                public void onPathSelected(FilePickerFragment fragment, String fullName,
                        String fileName) {
                }

                @Override
                public void onItemPicked(FilePickerFragment fragment, boolean isPick,
                        String fileName, Uri fileUri) {
                    // The fragment applies the pick first; count and size are then read from the
                    // shared set that both pages use.
                    fragment.setItemSelected(isPick, fileName, fileUri);
                    int count = selectedFiles.getCount();
                    updateOkButton(count);
                    long totalSize = selectedFiles.getTotalSize();
                    totalSizeView.setText(getString(AppResources10.string.filepicker_total_size,
                            StorageUtils2.formatSize(totalSize)));
                }
            };
        }
    }

    /**
     * Example: with maxCount 10 and 3 picked, the label is sendText plus "(3/10)" and the button
     * is enabled. With 0 picked it shows "(0/10)" and is disabled. With no limit only sendText
     * shows.
     */
    private void updateOkButton(int count) {
        StringBuffer sb = new StringBuffer(sendText);
        if (count <= 0) {
            okButton.setEnabled(false);
            if (maxCount > 0) {
                sb.append("(0/").append(maxCount).append(")");
            }
        } else {
            okButton.setEnabled(true);
            if (maxCount > 0) {
                sb.append("(").append(count).append("/").append(maxCount).append(")");
            }
        }
        okButton.setText(sb.toString());
    }

    private View refreshList() {
        okButton = (Button) findViewById(AppResources10.id.btn_ok);

        // The sending flag turns a double tap into a single send.
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!sending) {
                    sending = true;
                    CommonFilePickerActivity.this.scheduleDelayedCheck();
                }
            }
        });

        updateOkButton(0);
        totalSizeView.setText(getString(AppResources10.string.filepicker_total_size, StorageUtils2
                .formatSize(0L)));
        return okButton;
    }

    private void scheduleDelayedCheck() {
        // With no selection set, it finishes without any broadcast.
        if (selectedFiles == null) {
            finish();
            return;
        }

        Statistics s = (Statistics) Doraemon.getArtifact("STATISTICS");
        s.ctrlClicked("chat_sendfile_button_send_click");

        ArrayList<Uri> fileUris = selectedFiles.getUriList();
        // An empty selection sends nothing but still closes the picker.
        if (fileUris != null && fileUris.size() > 0) {
            Intent intent = new Intent();
            if(TextUtils.isEmpty(targetAction)) {
                intent.setAction("com.workapp.choose.file.from.picker");
            } else {
                intent.setAction(targetAction);
            }
            Bundle b = new Bundle();
            // Receivers read the URIs under the "choose_files_uris" key.
            b.putParcelableArrayList("choose_files_uris", fileUris);
            intent.putExtras(b);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // stop true means the current page handled back: page 0 asks hasSelection and page 1 asks
        // tryGoBack. Only when the page does not handle it does the cancel broadcast go out and
        // the activity close.
        boolean stop = true;
        if (viewPager == null) {
            stop = false;
        } else {
            int viewIndex = viewPager.getCurrentItem();

            if (viewIndex == 0) {
                stop = appsFilterFragment.hasSelection();
            } else if (viewIndex == 1) {
                stop = filePickerFragment.tryGoBack();
            }
        }

        if (!stop) {
            Intent intent = new Intent("com.workapp.choose.file.from.picker.cancel");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            super.onBackPressed();
        }
    }

    /**
     * This is a field initializer, so the listener exists before onCreate attaches it to the
     * title.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showFilterMenu(v, new OnFilterChooseListener() {

                @Override
                public void onFilterChosen(int index) {

                    selectFilter(index);

                }
            });
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button broadcasts cancel but leaves the rest of the handling to the base class.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent("com.workapp.choose.file.from.picker.cancel");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        return super.onOptionsItemSelected(item);
    }
}
