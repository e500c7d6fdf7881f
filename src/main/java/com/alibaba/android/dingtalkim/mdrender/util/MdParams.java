package com.alibaba.android.dingtalkim.mdrender.util;

import android.content.Context;

import com.alibaba.wukong.im.Conversation;

import unnamed.UrlDispatcher;

/**
 * What UrlDispatcher.dispatchUrl needs to open a link tapped in a markdown message: where it was
 * tapped (context, conversation, message), the link, the policy that may refuse it and who hears
 * the result. Source 1 marks links from a weex page.
 */
public class MdParams {

    private final Context context;
    private final String url;
    private final Conversation conversation;
    private final long messageId;
    private final int source;
    private final UrlDispatcher.UrlPolicy policy;
    private final UrlDispatcher.ResultListener listener;

    private MdParams(Builder builder) {
        this.context = builder.context;
        this.url = builder.url;
        this.conversation = builder.conversation;
        this.messageId = builder.messageId;
        this.source = builder.source;
        this.policy = builder.policy;
        this.listener = builder.listener;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public long getMessageId() {
        return messageId;
    }

    public int getSource() {
        return source;
    }

    public UrlDispatcher.UrlPolicy getPolicy() {
        return policy;
    }

    public UrlDispatcher.ResultListener getListener() {
        return listener;
    }

    public static class Builder {
        private final Context context;
        private String url;
        private Conversation conversation;
        private long messageId;
        private int source;
        private UrlDispatcher.UrlPolicy policy;
        private UrlDispatcher.ResultListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setConversation(Conversation conversation) {
            this.conversation = conversation;
            return this;
        }

        public Builder setMessageId(long messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setSource(int source) {
            this.source = source;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setResultListener(UrlDispatcher.ResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setFilter(UrlDispatcher.UrlPolicy policy) {
            this.policy = policy;
            return this;
        }

        public MdParams build() {
            return new MdParams(this);
        }
    }
}
