package com.alibaba.laiwang.photokit.impl;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;

/**
 * Hands out the photo kit's MessageShower (the "SHOWER" artifact): one MessageShowerImpl for the
 * context it was made with.
 */
public class MessageShowerFetcher implements ArtifactFetcher {

    private final Context context;
    private MessageShowerImpl shower;

    public MessageShowerFetcher(Context context) {
        this.context = context;
    }

    @Override
    public synchronized Object getArtifact() {
        if (shower == null) {
            shower = new MessageShowerImpl(context);
        }
        return shower;
    }

    @Override
    public void init(Context context) {
    }
}
