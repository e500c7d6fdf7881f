package com.alibaba.android.dingtalkim.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The chat screen's message list model. Its peek listeners (ChatMessageManager.DataPeekListener)
 * see each batch that enters or leaves the list, with the side it concerns and what happened.
 */
public final class ChatMsgListModel {

    private ChatMsgListModel() {
    }

    public interface OnDataPeekListener {

        /** The side of the list a batch concerns: 1 the older messages, 2 the newer ones. */
        @Retention(RetentionPolicy.SOURCE)
        @interface Direction {
            int OLDER = 1;
            int NEWER = 2;
        }

        /** What happened to the batch: 0 added, 2 removed. */
        @Retention(RetentionPolicy.SOURCE)
        @interface Action {
            int ADD = 0;
            int REMOVE = 2;
        }
    }
}
