package com.alibaba.laiwang.photokit.impl;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;

/**
 * The "SENDER" artifact of the photo kit. The kit has no sender of its own (pictures are sent
 * through the chat's ChatMessageSender) and nothing asks for this artifact, so it hands out none.
 */
public class MessageSenderFetcher implements ArtifactFetcher {

    public MessageSenderFetcher(Context context) {
    }

    @Override
    public Object getArtifact() {
        return null;
    }

    @Override
    public void init(Context context) {
    }
}
