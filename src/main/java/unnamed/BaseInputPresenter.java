package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.wukong.im.Conversation;

/**
 * Base of the chat input's modules (at-mention, emotions, message list, voice view): each works on
 * the input panel of the chat screen that hosts it (presenter) and is released by onDetached when
 * the screen goes away.
 */
public abstract class BaseInputPresenter {
    protected Context context;
    protected ChatInputHost presenter;
    protected InputPanelView inputPanel;

    /** The conversation of the hosting chat screen; null without a host. */
    protected Conversation getConversation() {
        return presenter == null ? null : presenter.getConversation();
    }

    protected abstract void onDetached();
}
