/*
 * Shows the user's channel requests as a list that loads pages of 20 from ChannelIService, using a
 * cursor that each response updates. A scroll listener copies positions in onScroll and asks for
 * the next page when scrolling stops at the bottom. Three local broadcast receivers are registered
 * in onCreate and removed in onDestroy. One drops an unfollowed organization from the list, one
 * marks a channel authed and opens its detail page after a successful auth, and one refreshes the
 * adapter's following state on sync. updateEmptyState chooses between the list and the empty view
 * from the size of channelModels.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelOrgModel;
import com.alibaba.android.dingtalkim.models.ChannelRequestModel;
import com.alibaba.android.dingtalkim.models.ChannelRequestModelList;
import com.alibaba.android.dingtalkim.models.idl.service.ChannelIService;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppResources11;
import unnamed.ChannelOrgManagerImpl;
import unnamed.ChannelRequestAdapter;
import unnamed.ResultCallback4;
import unnamed.ServiceLocator3;
import unnamed.ToastUtils5;

public class ChannelListActivity extends IMBaseActivity {
    /**
     * Page size sent with every getChannelRequest call.
     */
    private final int pageSize = 20;

    private ListView channelListView;
    private View progressView;
    private View emptyView;

    /**
     * The same list instance is given to the adapter, so changes made in place here show after
     * notifyDataSetChanged.
     */
    private ArrayList<ChannelRequestModel> channelModels = new ArrayList<>();
    private ChannelRequestAdapter channelAdapter;
    /**
     * Copied from each non-null response. Once it is false, scroll-triggered loads stop.
     */
    private boolean hasMore = true;
    /**
     * These three hold the latest onScroll values for use in onScrollStateChanged.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * -1 matches no real bottom position, so the first qualifying idle always loads.
     */
    private int lastLoadedIndex = -1;

    /**
     * Starts at 0 for the first page and is replaced by each response that has values.
     */
    private long nextCursor = 0;

    /**
     * Errors with this code still update the views but show no toast.
     */
    private final String ignoredErrorCode = "12034";
    private BroadcastReceiver cancelFollowReceiver;
    private BroadcastReceiver authResultReceiver;
    private BroadcastReceiver syncReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.LayoutIds.activity_channel_list);
        actionBar.setTitle(getString(AppResources11.StringIds.dt_channel_assistant_title));
        initListView();
        loadChannels(false);
        registerCancelFollowReceiver();
        registerAuthResultReceiver();
        registerSyncReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCancelFollowReceiver();
        unregisterAuthResultReceiver();
        unregisterSyncReceiver();
    }

    private void registerCancelFollowReceiver() {
        cancelFollowReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits delivery to this action; the check guards any other
                // intent.
                if (!TextUtils.equals(intent.getAction(), "action_cancel_follow_channel")) {
                    return;
                }

                // An org id of 0 is used when the extra is missing. Only the first matching entry
                // is removed. The empty state is updated whether or not a match was found.
                long orgId = intent.getLongExtra("org_id", 0L);
                if (channelModels != null && channelModels.size() > 0) {
                    Iterator<ChannelRequestModel> iterator = channelModels.iterator();
                    while (iterator.hasNext()) {
                        ChannelRequestModel channelRequestModel = iterator.next();
                        if (channelRequestModel.orgModel.orgId == orgId) {
                            iterator.remove();
                            if (channelAdapter != null) {
                                channelAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
                updateEmptyState();
            }
        };

        IntentFilter intentFilter = new IntentFilter("action_cancel_follow_channel");
        LocalBroadcastManager.getInstance(this).registerReceiver(cancelFollowReceiver, intentFilter);
    }

    private void unregisterCancelFollowReceiver() {
        // Unregisters only a receiver that was created, so onDestroy after a partial onCreate does
        // not pass null.
        if (cancelFollowReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelFollowReceiver);
        }
    }

    private void registerAuthResultReceiver() {
        authResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!TextUtils.equals(intent.getAction(), "internal_channel_auth_result")) {
                    return;
                }

                String data = intent.getStringExtra("data");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String corpId = jsonObject.optString("corpId");
                    // result defaults to -1, so only an explicit 0 opens the detail page. The
                    // channel is looked up by the corpId string and flagged authed before
                    // navigating, and its org id is added to the intent.
                    int result = jsonObject.optInt("result", -1);
                    if (result == 0) {
                        final ChannelOrgModel channelOrgModel = ChannelOrgManagerImpl.getInstance().getChannelByName(corpId);
                        if (channelOrgModel != null) {
                            channelOrgModel.isAuthed = true;
                            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(ChannelListActivity.this)
                                    .to("https://qr.app.example/page/channeldetail", new IntentRewriter() {
                                        @Override
                                        public Intent onIntentRewrite(Intent intent) {
                                            intent.putExtra("org_id", channelOrgModel.orgId);
                                            return intent;
                                        }
                                    });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter("internal_channel_auth_result");
        LocalBroadcastManager.getInstance(this).registerReceiver(authResultReceiver, intentFilter);
    }

    private void unregisterAuthResultReceiver() {
        if (authResultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(authResultReceiver);
        }
    }

    private void registerSyncReceiver() {
        syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every sync broadcast refreshes the adapter; the intent contents are not read.
                refreshAdapter();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.workapp.channel.sync");
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, filter);
    }

    private void unregisterSyncReceiver() {
        if (syncReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
        }
    }

    private void refreshAdapter() {
        if(channelAdapter != null) {
            channelAdapter.completeFollowing();
        }
    }

    private void initListView() {
        progressView = findViewById(AppResources11.ViewIds.ll_progress);
        emptyView = findViewById(AppResources11.ViewIds.rl_empty_layout);
        channelListView = (ListView) findViewById(AppResources11.ViewIds.list_view);
        channelAdapter = new ChannelRequestAdapter(this, channelModels);
        channelListView.setAdapter(channelAdapter);
        // A divider height of 0 removes the gaps between rows.
        channelListView.setDividerHeight(0);
        channelListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Paging is checked only when scrolling comes to rest and the server reported more
                // rows.
                if (scrollState == SCROLL_STATE_IDLE
                        && hasMore) {
                    int lastVisibleItemIndex = firstVisibleItem + visibleItemCount;
                    // Loading needs the last visible row to be the final row, the list to be
                    // scrolled past its top, and a new bottom position. Example: first 5, visible
                    // 15, total 20 gives 20 == 20, so a load runs and lastLoadedIndex becomes 20.
                    // Idling there again does nothing until total grows, unless that load failed
                    // or returned no rows. A list that fits on screen never pages.
                    if (visibleItemCount > 0 && lastVisibleItemIndex == totalItemCount && firstVisibleItem != 0 && lastVisibleItemIndex != lastLoadedIndex) {
                        lastLoadedIndex = lastVisibleItemIndex;
                        loadChannels(true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stored rather than acted on here, because loads should start only once scrolling
                // stops.
                ChannelListActivity.this.visibleItemCount = visibleItemCount;
                ChannelListActivity.this.firstVisibleItem = firstVisibleItem;
                ChannelListActivity.this.totalItemCount = totalItemCount;
            }
        });
    }

    /**
     * The first-page call shows the progress view and clears the old rows when the result arrives.
     * A load-more call appends rows. For example, the onCreate call sends the current nextCursor,
     * 0, with 20.
     */
    private void loadChannels(final boolean loadMore) {
        if (!loadMore) {
            showLoading();
        }
        ChannelIService channelIService = ServiceLocator3.getService(ChannelIService.class);
        channelIService.getChannelRequest(nextCursor, pageSize, new ResultCallback4<ChannelRequestModelList>() {
            @Override
            public void dispatchResult(ChannelRequestModelList channelRequestModelList) {
                handleResult(channelRequestModelList);
            }

            public void handleResult(ChannelRequestModelList channelRequestModelList) {
                if (!loadMore) {
                    // Rows are cleared only on a successful first-page callback, so an error
                    // leaves the earlier rows in place.
                    channelModels.clear();
                }
                // A null response or a null values list leaves nextCursor and hasMore unchanged.
                if (channelRequestModelList != null && channelRequestModelList.values != null) {
                    if (!channelRequestModelList.values.isEmpty()) {
                        channelModels.addAll(channelRequestModelList.values);
                    }
                    nextCursor = channelRequestModelList.nextCursor;
                    hasMore = channelRequestModelList.hasMore;

                    if (channelAdapter != null) {
                        channelAdapter.notifyDataSetChanged();
                    }
                }
                // An empty or missing page resets lastLoadedIndex, so idling at the same bottom
                // position requests again.
                if (channelRequestModelList == null || channelRequestModelList.values == null || channelRequestModelList.values.isEmpty()) {
                    lastLoadedIndex = -1;
                }

                updateEmptyState();
            }

            @Override
            public void dispatchError(String errorCode, String errorMessage, Throwable throwable) {
                // After a failure the same bottom position can trigger a retry, and the progress
                // view is replaced by the list or the empty view.
                lastLoadedIndex = -1;
                updateEmptyState();
                if (!TextUtils.equals(errorCode, ignoredErrorCode)) {
                    ToastUtils5.showErrorToast(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Used only for the first page; the list and the empty view are hidden while the progress view
     * shows.
     */
    public void showLoading(){
        progressView.setVisibility(View.VISIBLE);
        channelListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * An empty model list shows the empty view; otherwise the list shows. The progress view is
     * hidden in both cases.
     */
    private void updateEmptyState() {
        if (channelModels.size() == 0) {
            channelListView.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            channelListView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }
}
