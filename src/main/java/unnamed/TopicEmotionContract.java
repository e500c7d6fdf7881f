/*
 * Declares the two sides of the emotion search screen. The presenter takes requests for hot words,
 * keyword search, paging and clearing. The view receives hot words, results, and the loading,
 * error, offline and empty states.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.DynamicEmotionObject;
import com.alibaba.android.dingtalkim.models.idl.HotSearchWordObject;

import java.util.List;

public interface TopicEmotionContract {
    interface TopicEmotionSearchPresenter {
        void loadHotSearch();
        void searchEmotions(String keyword);
        void loadMore();
        void clearSearch();
        boolean isLoading();
        boolean hasMoreResults();
    }

    interface TopicEmotionSearchView {
        void showHotSearchWords(List<HotSearchWordObject> words);
        void showSearchResults(List<DynamicEmotionObject> results);
        void showLoading();
        void showError(String code, String message);
        void showOffline();
        void showEmptyResult();
        void clearResults();
    }
}
