/*
 * Hosts one topic's emotion grid and pages its stickers in. setData installs a first page, and
 * scrolling near the end calls loadMore, which asks a TopicDataRequest for the next 20 items from
 * the stored cursor and appends them. topicId, cursor, hasMore and loading are shared by setData,
 * the scroll listener and the request callback. setData cancels and drops any request in flight
 * before resetting that state. Sticker clicks and each loaded page are passed on to
 * GifTopicViewStatusListener.
 */
package com.alibaba.android.dingtalkim.gifemotion;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.alibaba.android.dingtalkim.models.TopicDataObject;
import com.alibaba.android.dingtalkim.models.TopicEmotionObject;

import java.util.List;

import unnamed.ArtifactLocator;
import unnamed.AppResources11;
import unnamed.DataListener2;
import unnamed.ToastUtils5;
import unnamed.TopicDataRequest;

/**
 * 表情gridView
 */
public class TopicEmotionGridView extends FrameLayout {

    private TopicDataRequest request;
    private GifTopicViewStatusListener statusListener;
    private GridView gridView;
    private TopicEmotionAdapter adapter;

    private long topicId;
    private boolean hasMore;
    private long cursor;
    /**
     * True from a page request until its callback returns data or an error. While it is true,
     * loadMore does nothing.
     */
    private boolean loading;

    public TopicEmotionGridView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * init view, set emptyView and adapter for gridView
     */
    private void initViews(){
        //inflate rootView view
        LayoutInflater.from(getContext()).inflate(AppResources11.layout.topic_emotion_pager_item, this, true);
        this.gridView = (GridView)findViewById(AppResources11.id.gv_content);
        View emptyView = findViewById(AppResources11.id.tv_gv_empty);
        this.gridView.setEmptyView(emptyView);

        // scrollListener is set by a field initializer, which Java runs before this constructor
        // body, so it is already non-null here.
        this.gridView.setOnScrollListener(this.scrollListener);
        //add adapter
        adapter = new TopicEmotionAdapter(getContext());
        adapter.setOnEmotionClickListener(new TopicEmotionAdapter.OnEmotionClickListener() {
            @Override
            public void onEmotionClicked(TopicEmotionObject item) {
                if (item != null && statusListener != null) {
                    statusListener.onEmotionClicked(item);
                }
            }
        });
        this.gridView.setAdapter(adapter);
    }

    /**
     * set data source
     * @param data data
     */
    public void setData(TopicDataObject data){
        // Dropping the old request makes the next loadMore build a new one bound to the new
        // topicId.
        if(request != null){
            request.cancel();
            request = null;
        }
        loading = false;
        if(data != null){
            hasMore = data.hasMore;
            cursor = data.cursor;
            topicId = data.topicId;
            adapter.replaceData(data.topicEmotionObjectList);
            // Caps paging: once the first page holds 1000 or more items, scrolling no longer loads
            // more.
            if(adapter.getCount() >= 1000){
                hasMore = false;
            }
        }else{
            // With no data the grid empties and paging stops until setData is called again with a
            // topic.
            hasMore = false;
            cursor = 0;
            topicId = 0;
            adapter.replaceData((List<TopicEmotionObject>)null);
        }
    }

    public long getTopicId(){
        return this.topicId;
    }

    /**
     * set status listener on gridView
     * @param listener listener
     */
    public void setGifTopicViewStatusListener(GifTopicViewStatusListener listener){
        this.statusListener = listener;
    }

    /**
     * load more data when list is reach end
     */
    private void loadMore(){
        if(!loading){
            // The request is built once per topic and reused for later pages; only the cursor
            // argument changes.
            if(request == null){
                DataListener2<TopicDataObject> eventListener = new DataListener2(){

                    @Override
                    public void onProgress(Object param,  int progress){
                    }

                    @Override
                    public void onDataReceived(Object data){
                        onDataLoaded((TopicDataObject) data);
                    }

                    // Each page supplies the next cursor and hasMore. A null page leaves them
                    // unchanged, but still clears loading and is reported to the listener.
                    public void onDataLoaded(TopicDataObject data){
                        loading = false;
                        if(data != null){
                            hasMore = data.hasMore;
                            cursor = data.cursor;
                            topicId = data.topicId;
                            adapter.appendData(data.topicEmotionObjectList);
                        }
                        if(statusListener != null){
                            statusListener.onDataLoaded(data);
                        }
                    }

                    @Override
                    public void onException(String errorCode, String message){
                        // hasMore is left as it was, so a later scroll retries from the same
                        // cursor.
                        loading = false;
                        ToastUtils5.showErrorToast(errorCode, message);
                    }
                };
                // When the view sits in an Activity, the callback is wrapped through
                // ArtifactLocator together with that Activity.
                if(getContext() instanceof Activity){
                    eventListener = ArtifactLocator.newCallback(eventListener, DataListener2.class, (Activity)getContext());
                }
                request = new TopicDataRequest(topicId, eventListener);
            }
            // Set before the call, so scroll events that arrive during the request do not start
            // another one.
            loading = true;
            request.loadTopics(cursor, 20);
        }
    }

    public interface GifTopicViewStatusListener{
        void onDataLoaded(TopicDataObject data);
        void onEmotionClicked(TopicEmotionObject item);
    }

    /**
     * scroll listener, loads more data near the end of the grid
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // do nothing
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //reach end
            if (hasMore) {
                // Fires while fewer than five items remain past the visible ones. With 40 items,
                // first 30 and 8 visible, 38 > 35, so a load starts; the loading flag keeps
                // repeated scroll events from stacking requests.
                if (firstVisibleItem + visibleItemCount > totalItemCount - 5) {
                    loadMore();
                }
            }
        }
    };

}
