/*
 * Lists downloadable emotion packages and keeps each row in step with its download state. onCreate
 * sets the layout and binds the list and empty views. It then fetches the package list
 * asynchronously from the EmotionManager singleton and registers a download observer on that same
 * singleton, which onDestroy removes again. Fetched packages fill the list the adapter renders,
 * and observer events refresh single rows by package id. Tapping a row opens that package's page
 * with the package object attached, and the single toolbar action opens the user's own emotions
 * page.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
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

import unnamed.AppResources11;
import unnamed.DataListener2;
import unnamed.EmotionManager;
import unnamed.IconDrawableFactory;
import unnamed.MainHandler2;
import unnamed.ToastUtils5;

public class EmotionStoreActivity extends IMBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Id of the only toolbar action; as a final constant it can serve as the case label in
     * onOptionsItemSelected.
     */
    private final int menuItemId = 1;
    private RimetListEmptyView emptyView;

    private List<EmotionPackageObject> emotionPackages;
    private EmotionPackageListAdapter emotionAdapter;
    private ListView listView;

    /**
     * Kept in a field so onDestroy can remove exactly the observer that registerPackageListener
     * added to the manager.
     */
    private EmotionManager.DownloadObserver packageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources11.LayoutIds.emotion_store);

        // The order matters: bindViews must run before loadEmotionPackages and
        // registerPackageListener, because both use listView, and row refreshes use the adapter
        // that loading creates.
        initExtras();
        initTitle();
        bindViews();

        loadEmotionPackages();

        registerPackageListener();
    }

    @Override
    public void onDestroy() {
        // The manager is reached through getInstance, so unless the observer is removed here the
        // manager can keep calling it after the activity is gone.
        EmotionManager.getInstance().removeListener(packageListener);
        // Announces the close with a local broadcast under the keyboard-restore action, for any
        // receiver registered for it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("intent_key_back_to_chat_msg_activity_show_keyboard"));
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuItem item = menu.add(0, menuItemId, 0, null);
        item.setIcon(IconDrawableFactory.createIconDrawableWithDot(
                AppResources11.StringIds.icon_setting,
                AppResources11.ColorIds.ui_common_theme_icon_bg_v2,
                false
        ));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case menuItemId:
                openMyEmotions();
                break;
            default:
                break;
        }
        // Always delegates to the superclass, so the returned value comes from the base activity
        // even when the settings action was handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == null) {
            return;
        }

        Object object = parent.getItemAtPosition(position);
        // Rows whose item is missing or is not an EmotionPackageObject are ignored.
        if (object == null || !(object instanceof EmotionPackageObject)) {
            return;
        }

        openEmotionPackage((EmotionPackageObject)object);
    }

    private void initExtras() {
    }

    private void initTitle() {
        actionBar.setTitle(AppResources11.StringIds.dt_im_emotion_activity_title_emotion_store);
    }

    private void bindViews() {
        listView = (ListView) findViewById(AppResources11.ViewIds.list_emotion_packages);
        emptyView = (RimetListEmptyView) findViewById(AppResources11.ViewIds.list_emotion_empty);
    }

    private void loadEmotionPackages() {
        // The list starts empty; the adapter is attached now and the list is filled only when the
        // fetch returns.
        emotionPackages = new ArrayList<EmotionPackageObject>();
        emotionAdapter = new EmotionPackageListAdapter(this, emotionPackages, EmotionPackageListAdapter.MODE.NORMAL);
        listView.setAdapter(emotionAdapter);

        // The loading indicator stays until either onDataReceived or onException runs.
        showLoading();
        EmotionManager.getInstance().fetchPackageList(((EventButler)Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2<List<EmotionPackageObject>>() {
            @Override
            public void onDataReceived(List<EmotionPackageObject> emotionPackages) {
                // The result can arrive after the activity has finished; returning early avoids
                // touching views of a finished screen.
                if (!ToastUtils5.isActivityAlive(EmotionStoreActivity.this)) {
                    return;
                }

                hideLoading();

                // A null or empty result hides the list and shows the empty view with its own
                // image and text.
                if (emotionPackages != null && emotionPackages.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // The parameter shadows the field, hence the outer-class qualifier: the field
                    // list is cleared and refilled in place, then the adapter is told to redraw.
                    EmotionStoreActivity.this.emotionPackages.clear();
                    EmotionStoreActivity.this.emotionPackages.addAll(emotionPackages);
                    emotionAdapter.notifyDataSetChanged();
                } else {
                    emptyView.setEmptyImageResource(AppResources11.DrawableIds.icon_emotion_store_empty);
                    emptyView.setEmptyTextContent(AppResources11.StringIds.dt_emotion_store_empty);
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onProgress(Object id, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                if (!ToastUtils5.isActivityAlive(EmotionStoreActivity.this)) {
                    return;
                }

                hideLoading();
                // A failure only shows a generic network-error toast; the list and empty view keep
                // their current visibility.
                ToastUtils5.showToast(AppResources11.StringIds.network_error);
            }
        }, DataListener2.class, this));
    }

    private void registerPackageListener() {
        // Init, progress, installed, error and removed events refresh the affected row; installing
        // and onRefresh do nothing.
        packageListener = new EmotionManager.DownloadObserver() {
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
            }
        };

        // Row clicks are enabled only here, after loadEmotionPackages has set the adapter.
        listView.setOnItemClickListener(this);
        EmotionManager.getInstance().addListener(packageListener);
    }

    private void refreshPackage(final long packageId) {
        // The row update is posted as a Runnable through MainHandler2 instead of running on the
        // thread that called the observer.
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                emotionAdapter.refreshPackage(packageId);
            }
        });
    }

    private void openMyEmotions() {
        ((Navigator)Doraemon.getArtifact("NAVIGATOR"))
                .from(this)
                .to("https://qr.app.example/im/emotion_mine.html");
    }

    private void openEmotionPackage(final EmotionPackageObject emotionPackageObject) {
        ((Navigator)Doraemon.getArtifact("NAVIGATOR"))
                .from(this)
                .to("https://qr.app.example/page/emotion", new IntentRewriter() {
                    // Adds the tapped package object to the navigation intent under the
                    // intent_Key_emotion_package_data extra before the page opens.
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        intent.putExtra("intent_Key_emotion_package_data", emotionPackageObject);
                        return intent;
                    }
                });
    }
}
