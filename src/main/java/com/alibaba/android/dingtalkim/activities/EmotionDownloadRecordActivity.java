/*
 * Lists the emotion packages returned by EmotionPackageRepository's purchased-package query and
 * refreshes rows as EmotionManager reports download changes. onCreate sets the layout, then the
 * title, views, adapter and download observer, in that order. setupAdapter needs listView from
 * findViews, and the observer refreshes the adapter built before it. The rows come from
 * packageObjects, which the adapter was built on, so refilling that list and notifying the adapter
 * updates the screen. Tapping a row opens the emotion page for that package, and onDestroy removes
 * the observer again.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.dingtalkbase.widgets.views.RimetListEmptyView;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.adapters.EmotionPackageListAdapter;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataListener2;
import unnamed.EmotionManager;
import unnamed.EmotionPackageRepository;
import unnamed.MainHandler2;
import unnamed.R;
import unnamed.ToastUtils5;

/**
  *表情下载记录
  */
public class EmotionDownloadRecordActivity extends IMBaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private RimetListEmptyView emptyView;

    private EmotionPackageListAdapter packageListAdapter;
    /**
     * Shared with the adapter. It is cleared and refilled rather than replaced, so the adapter
     * keeps seeing the same list object.
     */
    private List<EmotionPackageObject> packageObjects;

    /**
     * Kept in a field so that onDestroy removes the same instance that was added.
     */
    private EmotionManager.DownloadObserver downloadListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.emotion_download_record);

        initPlaceholder();

        setupTitle();
        findViews();
        setupAdapter();
        setupDownloadListener();
    }

    @Override
    public void onDestroy() {
        // Removing the observer stops further download callbacks from reaching this screen's
        // adapter once it is destroyed.
        EmotionManager.getInstance().removeListener(downloadListener);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent != null) {
            Object item = parent.getItemAtPosition(position);
            if (item != null && item instanceof EmotionPackageObject) {
                openEmotionPage((EmotionPackageObject) item);
            }
        }
    }

    private void initPlaceholder() {
    }

    private void setupTitle() {
        actionBar.setTitle(R.string.dt_im_emotion_activity_title_download_record);
    }

    private void findViews() {
        emptyView = (RimetListEmptyView) findViewById(R.id.list_emotion_empty);
        listView = (ListView) findViewById(R.id.list_emotion_packages);
    }

    private void setupAdapter() {
        packageObjects = new ArrayList<>();
        packageListAdapter = new EmotionPackageListAdapter(this, packageObjects, EmotionPackageListAdapter.MODE.NORMAL);
        listView.setAdapter(packageListAdapter);

        // The loading indicator is shown before the asynchronous query. Each callback branch
        // dismisses it only while the activity is still valid, so a late result on a finished
        // screen touches no views.
        showDefaultLoading();
        // The listener is wrapped by the EVENTBUTLER artifact's newCallback, with this activity
        // passed in, before it reaches the repository.
        EmotionPackageRepository.getInstance().getPurchasedEmotionPackages(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2<List<EmotionPackageObject>>() {
            @Override
            public void onProgress(Object id, int rate) {
            }

            @Override
            public void onDataReceived(List<EmotionPackageObject> result) {
                handlePackageList(result);
            }

            @Override
            public void onException(String code, String reason) {
                if (ToastUtils5.isActivityValid(EmotionDownloadRecordActivity.this)) {
                    dismissLoading();
                    ToastUtils5.showErrorToast(code, reason);
                }
            }

            public void handlePackageList(List<EmotionPackageObject> result) {
                if (ToastUtils5.isActivityValid(EmotionDownloadRecordActivity.this)) {
                    dismissLoading();
                    // A null or empty result shows the empty view and hides the list; for example,
                    // with no purchases the download-record empty image and text appear.
                    if (result == null || result.size() <= 0) {
                        // emptyView
                        emptyView.setEmptyImageResource(R.drawable.icon_emotion_download_record_empty);
                        emptyView.setEmptyTextContent(R.string.dt_im_emotion_download_record_empty);
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        packageObjects.clear();
                        packageObjects.addAll(result);
                        packageListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, DataListener2.class, this));
    }

    /**
     * Every state change except installing and refresh asks the adapter to redraw that package's
     * row. The item click listener is also attached here, once the adapter already exists.
     */
    private void setupDownloadListener() {
        downloadListener = new EmotionManager.DownloadObserver() {

            @Override
            public void onInit(long packageId) {
                refreshPackage(packageId);
            }

            @Override
            public void onProgress4(long packageId, int progress) {
                refreshPackage(packageId);
            }

            @Override
            public void onInstalling(long packageId) {
                // do nothing
            }

            @Override
            public void onInstalled(long packageId) {
                refreshPackage(packageId);
            }

            @Override
            public void onError(long packageId, String error) {
                refreshPackage(packageId);
            }

            @Override
            public void onRemoved(long packageId) {
                refreshPackage(packageId);
            }

            @Override
            public void onRefresh() {
                // do nothing
            }
        };

        listView.setOnItemClickListener(this);
        EmotionManager.getInstance().addListener(downloadListener);
    }

    private void refreshPackage(final long packageId) {
        // The adapter update runs as a task posted through MainHandler2 rather than directly
        // inside the observer callback.
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                packageListAdapter.refreshPackage(packageId);
            }
        });
    }

    /**
     * Navigates to the emotion page, and the IntentRewriter attaches the chosen package object to
     * the intent under "intent_Key_emotion_package_data".
     */
    private void openEmotionPage(final EmotionPackageObject emotionPackageObject) {
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(this)
                .to("https://qr.messenger.example/page/emotion", new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        intent.putExtra("intent_Key_emotion_package_data", emotionPackageObject);
                        return intent;
                    }
                });
    }
}
