/*
 * Implements emotion search on top of EmotionManager2 and ImgResApiImpl. Hot words are read from
 * the manager's cache, and a listener registered once pushes fresh hot words to the view when the
 * manager reloads. searchEmotions resets the paging state and requests 20 results through an
 * EventButler adapter callback tied to the activity. loadMore continues from the saved cursor and
 * offset and appends to the results. Only one callback is held at a time in searchCallback, and
 * its state is what isLoading reports.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.DynamicEmotionObject;
import com.alibaba.android.dingtalkim.models.HotSearchWordResultObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.AdapterCallback;
import com.alibaba.doraemon.eventbus.EventButler;

import java.util.ArrayList;
import java.util.List;

public class TopicEmotionSearchPresenterImpl implements TopicEmotionContract.TopicEmotionSearchPresenter {
    private TopicEmotionContract.TopicEmotionSearchView view;
    private EmotionManager2 emotionManager;
    private EmotionManager2.EmotionListener hotSearchListener;

    /**
     * The last keyword sent, used to ignore an identical repeat. It is cleared on reset and on
     * error so the same word can be searched again.
     */
    private String searchKeyword;
    /**
     * cursor, hasMore and nextOffset hold the paging state from the last response and feed the
     * next loadMore request.
     */
    private long cursor;
    private boolean hasMore;
    private long nextOffset;
    private List<DynamicEmotionObject> results = new ArrayList<DynamicEmotionObject>();
    private AdapterCallback<DataListener2> searchCallback;
    private EventButler eventButler;
    private Activity activity;

    public TopicEmotionSearchPresenterImpl(TopicEmotionContract.TopicEmotionSearchView searchView, Activity activityContext, EmotionManager2 dataManager) {
        if (searchView == null || dataManager == null || activityContext == null) {
            throw new RuntimeException("TopicEmotionSearchPresenterImpl params cannot be null ");
        }

        view = searchView;
        emotionManager = dataManager;
        // EventButler is obtained from Doraemon by artifact name and used to build each request
        // callback.
        eventButler = (EventButler) Doraemon.getArtifact("EVENTBUTLER");
        activity = activityContext;
    }

    @Override
    public void loadHotSearch() {
        registerHotSearchListener();

        // On a cache hit the words are shown at once. On a miss a local async load starts, and its
        // result reaches the view through the listener registered above.
        HotSearchWordResultObject result = emotionManager.getHotSearchWords();
        if (result != null) {
            view.showHotSearchWords(result.hotSearchWords);
        } else {
            emotionManager.loadLocalAsync();
        }
    }

    @Override
    public void searchEmotions(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // Trimmed before comparing, so "cat " right after "cat" counts as the same search and is
        // ignored.
        keyword = keyword.trim();
        if (TextUtils.equals(keyword, searchKeyword)) {
            return;
        }

        // Cancels any request in flight and zeroes the paging state, but leaves the view as it is.
        resetSearch(false);

        Application application = DingtalkBase.getInstance().getApplication();
        if (!ToastUtils5.isNetworkAvailable(application)) {
            // When offline, searchKeyword stays null after the reset, so the same word can be
            // retried once the network returns.
            view.showOffline();
        } else {
            view.showLoading();
            searchCallback = eventButler.newAdapterCallback(new DataListener2<DynamicEmotionSearchResult>() {
                @Override
                public void onDataReceived(DynamicEmotionSearchResult object) {
                    handleSearchResult(object);
                }

                @Override
                public void onProgress(Object object, int progress) {
                }

                public void handleSearchResult(DynamicEmotionSearchResult object) {
                    // Passing false only drops the reference, because the request has already
                    // answered; isLoading then returns false.
                    cancelSearchRequest(false);
                    if (object == null
                            || object.emotions == null
                            || object.emotions.isEmpty()) {
                        view.showEmptyResult();
                    } else {
                        cursor = object.cursor;
                        hasMore = object.hasMore;
                        // Results now refer to the response's own list, and later loadMore calls
                        // append into it.
                        results = object.emotions;
                        nextOffset = object.factor;

                        view.showSearchResults(results);
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    cancelSearchRequest(false);
                    // Cleared so that submitting the same keyword again passes the duplicate
                    // check.
                    searchKeyword = null;
                    view.showError(code, reason);
                    view.showEmptyResult();
                }
            }, DataListener2.class, activity);
            // The keyword is stored before the request goes out. The first page uses offset 0 and
            // the cursor zeroed by resetSearch, with a page size of 20.
            searchKeyword = keyword;
            ImgResApiImpl.getInstance().searchDynamicEmotions(0, searchKeyword, cursor, 20L, searchCallback.asInterface());
        }
    }

    @Override
    public void loadMore() {
        if (!hasMore) {
            // With no more pages the current results are shown again and no request is made.
            view.showSearchResults(results);
        } else {
            // Cancels any page request still running before a new one starts.
            cancelSearchRequest(true);
            searchCallback = eventButler.newAdapterCallback(new DataListener2<DynamicEmotionSearchResult>() {
                @Override
                public void onDataReceived(DynamicEmotionSearchResult object) {
                    handleMoreResult(object);
                }

                @Override
                public void onProgress(Object object, int progress) {
                }

                public void handleMoreResult(DynamicEmotionSearchResult object) {
                    cancelSearchRequest(false);
                    if (object != null) {
                        hasMore = object.hasMore;
                        cursor = object.cursor;
                        if (object.emotions != null && !object.emotions.isEmpty()) {
                            // Pages are appended: 20 results followed by a page of 15 give the
                            // view 35.
                            results.addAll(object.emotions);
                        }
                        nextOffset = object.factor;
                        view.showSearchResults(results);
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    cancelSearchRequest(false);
                    // Unlike a failed first search, the keyword and results are kept, so loadMore
                    // can be tried again.
                    view.showError(code, reason);
                }
            }, DataListener2.class, activity);

            ImgResApiImpl.getInstance().searchDynamicEmotions(nextOffset, searchKeyword, cursor, 20L, searchCallback.asInterface());
        }
    }

    @Override
    public void clearSearch() {
        resetSearch(true);
    }

    @Override
    public boolean isLoading() {
        return searchCallback != null && !searchCallback.isCanceled();
    }

    @Override
    public boolean hasMoreResults() {
        return hasMore;
    }

    /**
     * isClear is true for clearSearch, which also empties the view. searchEmotions passes false
     * because it shows its own state next.
     */
    private void resetSearch(boolean isClear) {
        cancelSearchRequest(true);
        searchKeyword = null;
        cursor = 0;
        hasMore = false;
        nextOffset = 0;
        results.clear();

        if (isClear) {
            view.clearResults();
        }
    }

    private void registerHotSearchListener() {
        // Registered only once per presenter, so repeated loadHotSearch calls do not add duplicate
        // listeners.
        if (hotSearchListener == null) {
            hotSearchListener = new EmotionManagerListenerAdapter() {
                @Override
                public void onEmotionsLoaded() {
                    showHotSearchSnapshot();
                }

                @Override
                public void onHotWordsUpdated() {
                    showHotSearchSnapshot();
                }
            };
            emotionManager.addListener(hotSearchListener);
        }
    }

    private void showHotSearchSnapshot() {
        HotSearchWordResultObject result = emotionManager.getHotSearchWords();
        if (result != null) {
            view.showHotSearchWords(result.hotSearchWords);
        } else {
            view.showHotSearchWords(null);
        }
    }

    /**
     * true cancels the underlying callback; false only forgets a callback whose response has
     * already arrived.
     */
    private void cancelSearchRequest(boolean shouldCancel) {
        if (searchCallback != null) {
            if (shouldCancel) {
                searchCallback.cancel();
            }
            searchCallback = null;
        }
    }
}
