package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;

public class DraftManager2 {

    private String bizType;
    private String bizId;

    /**
     * Conversation drafts always use biz type "1" with the conversation id as biz id.
     */
    public static DraftManager2 forConversation(String conversationUuid) {
        return new DraftManager2("1", conversationUuid);
    }

    private DraftManager2(String draftBizType, String draftBizId) {
        this.bizType = draftBizType;
        this.bizId = draftBizId;
    }

    /**
     * Every operation is skipped when the biz id or type is empty. Storage work runs on a new
     * background thread.
     */
    public void deleteDraft() {
        if (TextUtils.isEmpty(bizId) || TextUtils.isEmpty(bizType)) {
            return;
        }

        ToastUtils5.createThread("DraftManager", 1).start(new Runnable() {
            public void run() {
                DraftDataSource source = (DraftDataSourceImpl) DataSourceFactory.getInstance().getDataSource("DraftDataSourceImpl");
                if (source != null) {
                    source.deleteDraft(bizType, bizId);
                }
            }
        });
    }

    /**
     * Empty content is never saved, so clearing the text does not overwrite a stored draft.
     * Removing it needs deleteDraft.
     */
    public void saveDraft(final String content) {
        if (TextUtils.isEmpty(bizId) || TextUtils.isEmpty(bizType) || TextUtils.isEmpty(content)) {
            return;
        }

        ToastUtils5.createThread("DraftManager", 1).start(new Runnable() {
            public void run() {
                DraftDataSource source = (DraftDataSourceImpl) DataSourceFactory.getInstance().getDataSource("DraftDataSourceImpl");
                if (source != null) {
                    source.saveDraft(Draft.create(bizType, bizId, content));
                }
            }
        });
    }

    /**
     * The callback always receives onSuccess, never onException, on the main handler. The draft is
     * null when ids are empty, the data source is missing, or nothing is stored.
     */
    public void loadDraft(final Callback<Draft> callback) {
        if (TextUtils.isEmpty(bizId) || TextUtils.isEmpty(bizType)) {
            notifyDraftLoaded(callback, null);
            return;
        }

        ToastUtils5.createThread("DraftManager", 1).start(new Runnable() {
            public void run() {
                Draft draft = null;
                DraftDataSource source = (DraftDataSourceImpl) DataSourceFactory.getInstance().getDataSource("DraftDataSourceImpl");
                if (source != null) {
                    draft = source.getDraft(bizType, bizId);
                }
                notifyDraftLoaded(callback, draft);
            }
        });
    }

    private void notifyDraftLoaded(final Callback<Draft> callback, final Draft draft) {
        // A null callback makes a load a no-op apart from the background read.
        if (callback == null) {
            return;
        }

        MainHandler.getInstance().post(new Runnable() {
            public void run() {
                callback.onSuccess(draft);
            }
        });
    }
}
