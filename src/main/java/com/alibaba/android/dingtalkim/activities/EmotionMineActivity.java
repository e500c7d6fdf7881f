/*
 * Shows the user's installed emotion packages in a list with a title header and a footer holding
 * entries for favorites and download records. The list is filled from EmotionManager when the
 * activity is created and again on every resume. Between resumes, a download observer registered
 * with the manager inserts or drops packages as they finish installing or are removed. After each
 * list change, refreshMenu rebuilds the options menu, whose sort item shows only when at least two
 * packages exist, and adds or removes the header title. Tapping a package row opens its detail
 * page through the navigator.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.adapters.EmotionPackageListAdapter;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.EmotionManager;
import unnamed.MainHandler;
import unnamed.R;

/**
 * 表情模块<br/>
 * 我的表情包页
 */
public class EmotionMineActivity extends IMBaseActivity implements AdapterView.OnItemClickListener{
    /**
     * 排序页菜单id
     */
    private final int sortMenuId = 1;
    /**
     * Inflated with no parent and added to the list as a header; headerTitle is detached from or
     * re-attached to it depending on whether any package exists.
     */
    private LinearLayout headerView;
    private TextView headerTitle;
    private LinearLayout footerView;
    private RelativeLayout favoriteContainer;
    private RelativeLayout downloadRecordContainer;
    private ListView packageListView;
    private Menu optionsMenu;
    private MenuItem sortMenuItem;
    /**
     * 显示表情包列表的适配器
     */
    private EmotionPackageListAdapter packageAdapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced, and notifyDataSetChanged must follow each change.
     */
    private List<EmotionPackageObject> packages;

    /**
     * Registered with the EmotionManager singleton in initListeners and unregistered in onDestroy;
     * without the removal the manager would keep calling back into a destroyed activity.
     */
    private EmotionManager.DownloadObserver packageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps depend on each other in this order: initViews finds packageListView and
        // attaches header and footer before initAdapter sets the adapter, and initListeners needs
        // the footer containers and the list to exist.
        setContentView(R.layout.emotion_mine);

        initPlaceholder();
        setupTitle();
        initViews();
        initAdapter();
        initListeners();
    }

    @Override
    public void onDestroy() {
        EmotionManager.getInstance().removeListener(packageListener);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        optionsMenu = menu;

        // Re-run each time refreshMenu invalidates the menu, so the visibility check below always
        // reflects the current package count.
        sortMenuItem = optionsMenu.add(Menu.NONE, sortMenuId, Menu.NONE, null);
        sortMenuItem.setTitle(R.string.dt_im_emotion_sort);
        sortMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Sorting needs at least two packages: with 0 or 1 the item is hidden, with 2 or more it
        // is shown.
        if (this.packages != null && this.packages.size() > 1) {
            sortMenuItem.setVisible(true);
        } else {
            sortMenuItem.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case sortMenuId: {
                openSortPage();
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads from the manager on each resume, which picks up a new order saved by the sort
        // page once it closes.
        packages.clear();
        if (EmotionManager.getInstance().getInstalledPackages() != null) {
            packages.addAll(EmotionManager.getInstance().getInstalledPackages());
        }
        packageAdapter.notifyDataSetChanged();
        refreshMenu();
    }

    private void initPlaceholder() {

    }

    private void setupTitle() {
        actionBar.setTitle(R.string.dt_emotion_my);
    }

    private void initViews() {
        // Inflated with a null parent, so the header and footer are not attached anywhere until
        // addHeaderView and addFooterView place them in the list.
        headerView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.layout_emotion_mine_header, null);
        headerTitle = (TextView)headerView.findViewById(R.id.tv_emotion_mine_header);

        footerView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.layout_emotion_mine_footer, null);
        favoriteContainer = (RelativeLayout)footerView.findViewById(R.id.container_mine_favorite);
        downloadRecordContainer = (RelativeLayout)footerView.findViewById(R.id.container_download_record);

        packageListView = (ListView)findViewById(R.id.list_emotion_packages);
        // Header and footer are added before initAdapter calls setAdapter.
        packageListView.addHeaderView(headerView);
        packageListView.addFooterView(footerView);
    }

    private void initAdapter() {
        packages = new ArrayList<EmotionPackageObject>();
        if (EmotionManager.getInstance().getInstalledPackages() != null) {
            packages.addAll(EmotionManager.getInstance().getInstalledPackages());
        }

        packageAdapter = new EmotionPackageListAdapter(this, packages, EmotionPackageListAdapter.MODE.DELETE);
        packageListView.setAdapter(packageAdapter);

        refreshMenu();
    }
    
    private void refreshMenu() {
       // Makes the activity call onCreateOptionsMenu again, so the sort item's visibility is
       // recomputed from the new package count.
       supportInvalidateOptionsMenu();
        
        updateHeaderVisibility();
    }

    private void initListeners() {

        // Most callbacks only refresh the matching row; onInstalled also inserts the package into
        // the list, and onRemoved also drops it.
        this.packageListener = new EmotionManager.DownloadObserver() {
            @Override
            public void onInit(long packageId) {
                notifyPackageChanged(packageId);
            }

            @Override
            public void onProgress4(long packageId, int progress) {
                notifyPackageChanged(packageId);
            }

            @Override
            public void onInstalling(long packageId) {

            }

            @Override
            public void onInstalled(long packageId) {
                notifyPackageChanged(packageId);
                addPackage(packageId);
            }

            @Override
            public void onError(long packageId, String errorMsg) {
                notifyPackageChanged(packageId);
            }

            @Override
            public void onRemoved(long packageId) {
                notifyPackageChanged(packageId);
                removePackage(packageId);
            }

            @Override
            public void onRefresh() {

            }
        };

        EmotionManager.getInstance().addListener(this.packageListener);

        this.favoriteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFavorite();
            }
        });

        this.downloadRecordContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownloadRecord();
            }
        });

        this.packageListView.setOnItemClickListener(this);
    }
    
    /**
     * 根据表情包数量决定是否显示头部标题
     */
    private void updateHeaderVisibility() {
        // Returns early when called before initViews has inflated the header.
        if (headerView == null || headerTitle == null) {
            return;
        }
        
        if (packages != null && packages.size() > 0) {
            showHeader();
        } else {
            hideHeader();
        }
    }
    
    private void showHeader() {
        // A null parent means the title was removed by hideHeader; checking first avoids adding a
        // view that already has a parent.
        if (headerTitle.getParent() == null) {
            headerView.addView(headerTitle);
        }
    }
    
    private void hideHeader() {
        if (headerTitle.getParent() != null && headerTitle.getParent() == headerView) {
            headerView.removeView(headerTitle);
        }
    }

    private void notifyPackageChanged(final long packageId) {
        // Posts the row refresh to the main thread through MainHandler, so observer callbacks from
        // any thread reach the adapter only on the UI thread.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                packageAdapter.refreshPackage(packageId);
            }
        });
    }

    private void addPackage(long packageId) {
        if (packageListView == null) {
            return;
        }
        boolean needAdd = true;
        // A package already in the list is skipped, so a second onInstalled for the same id adds
        // nothing.
        for (EmotionPackageObject packageObject : packages) {
            if (packageObject != null && packageObject.packageId == packageId) {
                needAdd = false;
                break;
            }
        }

        if (!needAdd) {
            return;
        }

        EmotionPackageObject newPackage = EmotionManager.getInstance().getInstallPackage(packageId);
        if (newPackage != null) {
            // Rather than appending newPackage, the whole list is reloaded from the manager, which
            // keeps the manager's own ordering.
            packages.clear();
            packages.addAll(EmotionManager.getInstance().getInstalledPackages());
            
            refreshMenu();
            
            packageAdapter.notifyDataSetChanged();
        }
    }

    private void removePackage(long packageId) {
        if (packages == null) {
            return;
        }

        // Removes at most one entry, the first with a matching id; an unknown id leaves the list
        // unchanged but still refreshes menu and header.
        Iterator<EmotionPackageObject> iterator = packages.iterator();
        while (iterator.hasNext()) {
            EmotionPackageObject packageObject = iterator.next();
            if (packageObject != null && packageObject.packageId == packageId) {
                iterator.remove();
                break;
            }
        }
        
        refreshMenu();

        packageAdapter.notifyDataSetChanged();
    }

    private void openSortPage() {
        ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(this).to("https://qr.messenger.example/im/emotion_mine_adjust_sequence.html");
    }

    private void openFavorite() {
        Intent intent = new Intent(this, EmotionFavActivity.class);
        startActivity(intent);
    }

    private void openDownloadRecord() {
        ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(this).to("https://qr.messenger.example/im/emotion_download_record.html");
    }

    private void openPackage(final EmotionPackageObject emotionPackageObject) {
        ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(this).to("https://qr.messenger.example/page/emotion", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("intent_Key_emotion_package_data", emotionPackageObject);
                return intent;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The instanceof check also filters out the header and footer rows, whose items are not
        // EmotionPackageObject instances.
        if (parent == null) {
            return;
        }
        Object object = parent.getItemAtPosition(position);
        if (object != null && object instanceof EmotionPackageObject) {
            openPackage((EmotionPackageObject)object);
        }
    }
}
