/*
 * Loads the conversations of one category and keeps them as a growing list that the view renders.
 * The constructor checks its arguments, binds itself to the view and registers a category change
 * listener, which detach removes. Each loadConversations call asks ConversationService for the
 * category's conversations. The callback does nothing once the view is inactive; otherwise it
 * appends conversations whose id it has not seen yet and asks the view to refresh.
 */
package unnamed;

import android.util.Log;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.CategoryService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryConversationsPresenter implements CategoryConversationsContract.ConversationsPresenter {
    private DingtalkBaseActivity activity;
    private CategoryConversationsContract.ConversationsView view;
    private CategoryObject category;
    /**
     * Shared with the view through getConversations. It only grows, because loads append to it and
     * nothing clears it.
     */
    private List<DingtalkConversation> conversations = new ArrayList<DingtalkConversation>();
    /**
     * Holds the ids already added to conversations, each id as both key and value, so repeated
     * loads don't add a conversation twice.
     */
    private Map<String, String> conversationIds = new HashMap<String, String>();
    private CategoryChangeListener categoryListener;

    public CategoryConversationsPresenter(DingtalkBaseActivity activity,
                                          CategoryConversationsContract.ConversationsView view, CategoryObject category) {
        this.activity = activity;
        this.view = view;
        this.category = category;
        // Both fields are assigned before these checks, so a failed check throws from a
        // half-filled object that is never returned to the caller.
        if (view == null) {
            throw new NullPointerException("CategoryContainSessionsContract.View is null");
        }

        if (category == null) {
            throw new NullPointerException("CategoryContainSessionsContract.Presenter category object is null");
        }
        view.setPresenter(this);
        registerCategoryListener();
    }

    private void registerCategoryListener() {
        // The null guard keeps a second call from adding another listener; detach resets the field
        // to null.
        if (categoryListener == null) {
            categoryListener = new CategoryChangeListener() {
            };
            CategoryService categoryService = IMEngine.getIMService(CategoryService.class);
            categoryService.addCategoryChangeListener(categoryListener);
        }
    }

    @Override
    public List<DingtalkConversation> getConversations() {
        return conversations;
    }

    @Override
    public void loadConversations() {
        Callback<List<Conversation>> listConversationsCallback = new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> data) {
                handleConversations(data);
            }

            private void handleConversations(List<Conversation> data) {
                // A result that arrives after the screen is gone is dropped without touching the
                // list.
                if (!view.isViewActive()) {
                    return;
                }
                if (data != null) {
                    for (Conversation conv : data) {
                        if (conv == null) {
                            continue;
                        }
                        DingtalkConversation cov = new DingtalkConversation();
                        cov.mConversation = conv;
                        // A conversation whose id is already present is skipped, so for any id the
                        // first object loaded stays in the list.
                        if (!conversationIds.containsKey(conv.conversationId())) {
                            conversations.add(cov);
                            conversationIds.put(conv.conversationId(), conv.conversationId());
                        }
                    }
                }
                // This runs even when data is null, so the view redraws the unchanged list.
                view.refreshList();
            }

            @Override
            public void onProgress(List<Conversation> data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                // Errors are logged and shown as a toast whether or not the view is still active.
                Log.e("listConversations", "listConversations null" + code + " xx" + reason);
                ToastUtils5.showErrorToast(code, reason);
            }
        };
        // Without an activity, the plain callback is passed to the service unwrapped.
        if (activity != null) {
            listConversationsCallback = ArtifactLocator.newCallback(listConversationsCallback, Callback.class, activity);
        }
        ConversationService tabsSessionService = IMEngine.getIMService(ConversationService.class);
        tabsSessionService.listConversationsByCategoryId(category, listConversationsCallback);
    }

    @Override
    public void detach() {
        if (categoryListener != null) {
            CategoryService categoryService = IMEngine.getIMService(CategoryService.class);
            categoryService.removeCategoryChangeListener(categoryListener);
            categoryListener = null;
        }

    }

}
