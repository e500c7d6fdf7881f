/*
 * Lets the user drag installed emotion packages into a new order and saves it when the complete
 * menu item is tapped. At load time, orders records each package's order value by list position.
 * The drop listener forwards each drag to the adapter, which is backed by the packages list. On
 * save, position i in packages is given the value orders[i], so packages take over the order
 * values of the slots they now occupy. Changed installed packages are then written to the database
 * on a background thread group, and the activity finishes.
 */
package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.adapters.EmotionPackageListAdapter;
import com.alibaba.android.dingtalkim.models.EmotionInstallPackageObject;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;
import com.alibaba.android.dingtalkim.views.DragSortListView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.threadpool.Thread;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmotionManager;
import unnamed.EmotionPackageDao;
import unnamed.MainHandler;
import unnamed.R;

/**
 * 我的表情包 - 调整排序页
 */
public class EmotionMineAdjustSequenceActivity extends IMBaseActivity {

    /**
     * 完成菜单id
     */
    private final int completeMenuId = 1;

    private DragSortListView sequenceListView;

    /**
     * 显示表情包列表的适配器
     */
    private EmotionPackageListAdapter packageAdapter;
    private List<EmotionPackageObject> packages;

    private DragSortListView.DropListener dropListener;

    private EmotionManager.DownloadObserver packageListener;

    /**
     * Parallel to packages by index: orders[i] is the order value that belonged to position i when
     * the page loaded, and saveSequence relies on both lists having equal size.
     */
    private List<Integer> orders = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emotion_mine_adjust_sequence);

        initPlaceholder();
        setupTitle();
        initViews();
        initAdapter();
        initListeners();
    }

    @Override
    public void onBaseEnter() {
        super.onBaseEnter();
    }

    @Override
    public void onBaseRefresh() {
        super.onBaseRefresh();
    }

    @Override
    public void onDestroy() {
        EmotionManager.getInstance().removeListener(packageListener);
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, completeMenuId, Menu.NONE, null);
        item.setTitle(R.string.dt_im_emotion_sort_complete);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case completeMenuId: {
                // Saves before finishing, so the in-memory orders are updated and the database
                // write is queued before the activity closes.
                saveSequence();
                finish();
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void initPlaceholder() {

    }

    private void setupTitle() {
        actionBar.setTitle(R.string.dt_im_emotion_activity_title_mine_adjust_sequence);
    }

    private void initViews() {
        this.sequenceListView = (DragSortListView) findViewById(R.id.list_emotion_drag_sort);
        // Drags start only from the view with this id inside each row.
        this.sequenceListView.setDragHandleViewId(R.id.iv_sort);
    }

    private void initAdapter() {
        packages = new ArrayList<EmotionPackageObject>();
        // No package installed: the manager answers null and the list stays empty.
        if (EmotionManager.getInstance().getInstalledPackages() != null) {
            packages.addAll(EmotionManager.getInstance().getInstalledPackages());
        }
        initOrders();

        // Shares the packages list with the adapter, so moveItem's reordering is what saveSequence
        // reads back by position.
        packageAdapter = new EmotionPackageListAdapter(this, packages, EmotionPackageListAdapter.MODE.DRAG);
        this.sequenceListView.setAdapter(packageAdapter);
    }

    private void initOrders() {
        if (packages.size() > 0) {
            for (int i = 0;i < packages.size();i++) {
                // A null entry still adds 0, so orders keeps one slot per position and stays
                // aligned with packages.
                if (packages.get(i) != null) {
                    orders.add(packages.get(i).order);
                } else {
                    orders.add(0);
                }
            }
        }
    }

    private void initListeners() {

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
            }

            @Override
            public void onRefresh() {

            }
        };

        EmotionManager.getInstance().addListener(this.packageListener);

        this.dropListener = new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // from and to are list positions reported by DragSortListView; the adapter does
                // the reordering.
                packageAdapter.moveItem(from, to);
            }
        };

        this.sequenceListView.setDropListener(this.dropListener);

    }

    private void notifyPackageChanged(final long packageId) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                packageAdapter.refreshPackage(packageId);
            }
        });
    }

    private void addPackage(long packageId) {
        if (packages == null) {
            return;
        }
        boolean needAdd = true;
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
            // Appended to both lists at once so their sizes still match; otherwise saveSequence
            // would return without saving.
            packages.add(newPackage);
            orders.add(newPackage.order);

            packageAdapter.notifyDataSetChanged();
        }
    }

    private void saveSequence() {
        // Returns without saving when the two lists differ in size, since positions could no
        // longer be matched to order values.
        if (orders == null || packages == null ||orders.size() != packages.size()) {
            return;
        }

        final List<EmotionInstallPackageObject> modifyEmotionPackages = new ArrayList<EmotionInstallPackageObject>();

        for (int i = 0; i < orders.size(); i++) {
            EmotionPackageObject packageObject = packages.get(i);
            // For example, with A (order 1), B (2) and C (3), orders is [1, 2, 3]; if the list now
            // reads C, A, B, then C gets 1, A gets 2 and B gets 3, and all three are collected
            // because each value changed.
            if (packageObject != null && packageObject.order != orders.get(i)) {
                packageObject.order = orders.get(i);

                // Every changed package gets its new order in memory, but only
                // EmotionInstallPackageObject instances are collected for the database update.
                if (packageObject instanceof EmotionInstallPackageObject) {
                    modifyEmotionPackages.add((EmotionInstallPackageObject)packageObject);
                }
            }
        }

        if (modifyEmotionPackages == null || modifyEmotionPackages.size() == 0) {
            return;
        }

        // Runs only when at least one installed package changed order, before the background write
        // starts.
        EmotionManager.getInstance().notifyRefresh();

        // 保存到DB
        Thread sequenceThread = getSequenceThread();
        sequenceThread.start(new Runnable() {
            @Override
            public void run() {
                EmotionPackageDao packageDao = new EmotionPackageDao();
                // The DAO is created and used on the background thread, keeping the database write
                // off the UI thread.
                packageDao.updatePackageOrder(modifyEmotionPackages);
            }
        });


        // 排序页关闭后，由我的表情包界面的 onResume() 方法重新渲染界面
    }

    private Thread getSequenceThread() {
        Thread groupThread = (Thread) Doraemon.getArtifact("THREAD");
        // Puts the work into a group named after this class and limited to one concurrent task, so
        // successive saves do not run in parallel.
        groupThread.addThread2Group(EmotionMineAdjustSequenceActivity.class.getSimpleName());
        groupThread.setGroupConcurrents(1);
        groupThread.setPriority(Priority.IMMEDIATE);
        return groupThread;
    }
}
