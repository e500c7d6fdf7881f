/*
 * Lets the user manage chat categories and, when a conversation is supplied, move that
 * conversation between them. The presenter holds the category list the view reads, kept apart from
 * a single top category that the view shows on its own. loadCategories splits out the top category
 * in one of two ways, depending on whether a conversation was given. sortCategories writes new
 * indexes and sends the order back, while createCategory and moveConversation call CategoryService
 * and turn its error codes into messages. A category change listener is registered on construction
 * and removed in detach.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.CategoryService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.ArrayList;
import java.util.List;

public class CategoryManagerPresenter implements CategoryManagerContract.ManagerPresenter {
    private DingtalkBaseActivity activity;
    private CategoryManagerContract.ManagerView view;
    private CategoryService categoryService;
    /**
     * Null until getCategories or a load fills it; it never contains topCategory.
     */
    private List<CategoryObject> categoryList;
    private CategoryChangeListener categoryListener;
    /**
     * Chosen during a load and, when set, put back at the head of the list when sorting, so the
     * order sent to the service includes it.
     */
    private CategoryObject topCategory;
    /**
     * True only when the constructor received a non-null conversation; it decides which split
     * loadCategories applies.
     */
    private boolean hasConversation;
    private Conversation conversation;

    public CategoryManagerPresenter(DingtalkBaseActivity activity,
            CategoryManagerContract.ManagerView view,
            Conversation conversation) {
        this.activity = activity;
        this.view = view;
        this.conversation = conversation;
        if (this.conversation != null) {
            hasConversation = true;
        }
        // The conversation fields are set before this check, but a null view still throws before
        // any listener is registered.
        if (view == null) {
            throw new NullPointerException("CategoryManagerPresenter view is null");
        }
        view.setPresenter(this);
        this.categoryService = IMEngine.getIMService(CategoryService.class);
        registerCategoryListener();
    }


    private void registerCategoryListener() {
        if (categoryListener == null) {
            categoryListener = new CategoryChangeListener() {
            };
            // CategoryService may be null here. In that case the listener is created but not
            // added, and detach skips removing it.
            if (categoryService != null) {
                categoryService.addCategoryChangeListener(categoryListener);
            }
        }
    }

    @Override
    public List<CategoryObject> getCategories() {
        // Creates the list lazily, so callers never get null. A later load replaces it with a new
        // list object.
        if (categoryList == null) {
            categoryList = new ArrayList<CategoryObject>();
        }
        return categoryList;
    }

    @Override
    public void sortCategories(List<CategoryObject> sortList) {
        if (sortList == null || sortList.isEmpty()) {
            return;
        }
        if (categoryService == null) {
            return;
        }
        // Copies the caller's list so that inserting the top category does not change it. The
        // CategoryObject elements themselves are shared, and their index field is overwritten.
        final List<CategoryObject> categories = new ArrayList<CategoryObject>(sortList);
        if (topCategory != null) {
            categories.add(0, topCategory);
        }
        // Indexes start at 1. With a top category and a sorted list [A, B], the order sent is
        // top=1, A=2, B=3; without a top category it is A=1, B=2.
        int i = 1;
        for (CategoryObject category : categories) {
            category.index = i++;
        }
        // The view is told before the request is made. Both outcomes call registerForwardReceiver
        // while the view is still active.
        view.refreshView();
        Callback<Void> sortCategoryCallback = new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                handleSortSuccess(data);
            }

            private void handleSortSuccess(Void data) {
                if (view.isViewActive()) {
                    view.registerForwardReceiver();
                    view.refreshList();
                }
            }

            @Override
            public void onProgress(Void data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                if (view.isViewActive()) {
                    view.registerForwardReceiver();
                    view.showError2(code, reason);
                }
            }
        };
        if (activity != null) {
            sortCategoryCallback = ArtifactLocator.newCallback(sortCategoryCallback, Callback.class, activity);
        }
        categoryService.adjustCategoryOrder(categories, sortCategoryCallback);
    }

    @Override
    public void loadCategories() {
        Callback<List<CategoryObject>> listCategorysCallback = new Callback<List<CategoryObject>>() {
            @Override
            public void onSuccess(List<CategoryObject> categories) {
                handleLoadResult(categories);
            }

            private void handleLoadResult(List<CategoryObject> categories) {
                // hasConversation is fixed in the constructor, so every load of this presenter
                // uses the same split.
                if (hasConversation) {
                    applyConversationCategories(categories);
                } else {
                    applyCategories(categories);
                }
            }

            @Override
            public void onProgress(List<CategoryObject> data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                if (view.isViewActive()) {
                    view.showError(code, reason);
                }
            }
        };
        // This wrapping goes through getEventButler, unlike the sort and move callbacks, which use
        // ArtifactLocator.newCallback directly.
        if (activity != null) {
            listCategorysCallback = ArtifactLocator.getEventButler().newCallback(listCategorysCallback, Callback.class, activity);
        }
        // With no CategoryService, nothing is requested and the callback never runs.
        if (categoryService != null) {
            categoryService.listCategorys(listCategorysCallback);
        }
    }

    private void applyConversationCategories(List<CategoryObject> categories) {
        if (!view.isViewActive()) {
            return;
        }
        // A fresh list is built on each load, so a null or empty result leaves categoryList empty.
        List<CategoryObject> list = new ArrayList<CategoryObject>();

        if (categories != null && !categories.isEmpty()) {
            // Computed once before the loop, since it depends only on the conversation.
            long conversationCategoryId = getConversationCategoryId();
            for (CategoryObject categoryObject : categories) {
                if (categoryObject != null) {
                    boolean isTop = false;
                    // Only a system category whose id equals the conversation's derived id becomes
                    // the top category. Every other non-null category, including other system
                    // ones, goes into the list.
                    if (ConversationCategoryFilter.instance.isSystemCategoryId(categoryObject.id) &&
                        conversationCategoryId == categoryObject.id) {
                        topCategory = categoryObject;
                        isTop = true;
                    }
                    if (!isTop) {
                        list.add(categoryObject);
                    }
                }
            }
        }
        categoryList = list;
        view.showTopCategory(topCategory);
    }

    /**
     * The checks run in order and the first match wins, so a conversation that is both topped and
     * muted gets 1, not 6. The last branch returns 5 when no check matches; 0 comes back only when
     * there is no conversation.
     */
    private long getConversationCategoryId() {
        if (conversation == null) {
            return 0;
        } else if (ConversationCategoryFilter.instance.isTopped(conversation)) {
            return 1L;
        } else if (ConversationCategoryFilter.instance.isMuted(conversation)) {
            return 6L;
        } else if (ConversationCategoryFilter.instance.isGroupConversation(conversation)) {
            return 3L;
        } else if (ConversationCategoryFilter.instance.isSingleConversation(conversation)) {
            return 2L;
        } else if (ConversationCategoryFilter.instance.isSpecialTag(conversation)) {
            return 4L;
        } else {
            return 5L;
        }
    }

    private void applyCategories(List<CategoryObject> categories) {
        if (!view.isViewActive()) {
            return;
        }
        // A null or empty result leaves both categoryList and topCategory as they were, but
        // showTopCategory still runs.
        if (categories != null && !categories.isEmpty()) {
            List<CategoryObject> list = new ArrayList<CategoryObject>(categories);
            // Iterates a copy and removes from that same copy. The break right after the remove
            // keeps the next iteration from throwing a ConcurrentModificationException.
            for (CategoryObject categoryObject : list) {
                if (categoryObject != null) {
                    // Only the first category with id 1 becomes the top category; null entries are
                    // skipped.
                    if (categoryObject.id == 1) {
                        topCategory = categoryObject;
                        list.remove(categoryObject);
                        break;
                    }
                }
            }
            categoryList = list;
        }
        view.showTopCategory(topCategory);
    }

    @Override
    public void createCategory(String title) {
        // An empty or null title is rejected locally with a message, and the service is not
        // called.
        if (TextUtils.isEmpty(title)) {
            view.showError("", DingtalkBase.getInstance().getApplication().getString(
                R.string.dt_title_must_not_empty));
        } else {
            Callback<CategoryObject> createCategoryCallback = new Callback<CategoryObject>() {
                @Override
                public void onSuccess(CategoryObject data) {
                    handleCreateSuccess(data);
                }

                private void handleCreateSuccess(CategoryObject data) {
                    // A created category is appended only when the list already exists, and the
                    // view is not asked to refresh here.
                    if (categoryList != null) {
                        categoryList.add(data);
                    }
                }

                @Override
                public void onProgress(CategoryObject data, int progress) {

                }

                @Override
                public void onException(String code, String reason) {
                    if (view.isViewActive()) {
                        // Three specific codes get localized messages, with the name-length
                        // message filled in with 24. Any other code is passed to the view with its
                        // reason unchanged.
                        if ("130030".equals(code)) {
                            view.showError("", DingtalkBase.getInstance().getApplication().getString(
                                R.string.dt_im_category_invalid_name));
                        } else if ("130036".equals(code)) {
                            view.showError("", DingtalkBase.getInstance().getApplication().getString(
                                R.string.dt_im_category_name_too_length_AT,
                                String.valueOf(24)));
                        } else if ("130031".equals(code)) {
                            view.showError("", DingtalkBase.getInstance().getApplication().getString(
                                R.string.dt_im_category_count_over_limits));
                        } else {
                            view.showError(code, reason);
                        }
                    }
                }
            };
            if (activity != null) {
                createCategoryCallback = ArtifactLocator.getEventButler().newCallback(createCategoryCallback,
                        Callback.class, activity);
            }
            if (categoryService != null) {
                categoryService.createCategory(title, createCategoryCallback);
            }
        }
    }

    @Override
    public void moveConversation(Conversation conversation, long categoryId) {
        // This parameter shadows the conversation field, so the method moves whichever
        // conversation is passed in, which may differ from the one given to the constructor.
        if (conversation == null) {
            return;
        }
        CategoryService tabsCategoryService = IMEngine.getIMService(CategoryService.class);
        if (tabsCategoryService == null) {
            return;
        }
        // A system category target is sent as category id 0.
        if (ConversationCategoryFilter.instance.isSystemCategoryId(categoryId)) {
            categoryId = 0;
        }
        view.refreshView();
        Callback<List<String>> moveConversationCallback = new Callback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                handleMoveSuccess(data);
            }

            private void handleMoveSuccess(List<String> data) {
                if (view.isViewActive()) {
                    view.registerForwardReceiver();
                    // A non-empty list returned by the service is reported as a failed move; a
                    // null or empty list counts as success.
                    if (data != null && !data.isEmpty()) {
                        view.showMoveResult(false);
                    } else {
                        view.showMoveResult(true);
                    }
                }

            }

            @Override
            public void onProgress(List<String> data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                if (view.isViewActive()) {
                    view.registerForwardReceiver();
                    // One code gets a limit message filled in with 50; any other code passes
                    // through.
                    if ("130035".equals(code)) {
                        view.showError("", DingtalkBase.getInstance().getApplication().getString(
                            R.string.dt_im_category_move_chats_top_limits_AT,
                            String.valueOf(50)));
                    } else {
                        view.showError(code, reason);
                    }
                }
            }
        };
        if (activity != null) {
            moveConversationCallback = ArtifactLocator.newCallback(moveConversationCallback,
                    Callback.class, activity);
        }
        // The service takes a list of ids; here it always holds exactly one.
        List<String> cids = new ArrayList<String>();
        cids.add(conversation.conversationId());
        tabsCategoryService.moveConversations(cids, categoryId, moveConversationCallback);


    }

    @Override
    public void detach() {
        // Removal also requires categoryService, so a listener created while the service was null
        // is not removed here and the field stays set.
        if (categoryListener != null && categoryService != null) {
            categoryService.removeCategoryChangeListener(categoryListener);
            categoryListener = null;
        }

    }

}
