package com.taobao.taopai.business.draft;

import android.content.Context;
import android.text.TextUtils;

/** Work on the draft box that runs away from the screens. */
public final class DraftService {

    private DraftService() {
    }

    /** Removes the draft of the key (its id), on a worker thread. */
    public static void runDeleteDraft(Context context, final String draftKey) {
        if (TextUtils.isEmpty(draftKey)) {
            return;
        }
        final java.io.File dir = new java.io.File(DraftManager.getDraftRoot(context), draftKey);
        new Thread(() -> DraftManager.delete(dir), "taopai-draft-delete").start();
    }
}
