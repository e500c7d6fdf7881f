package com.taobao.taopai.container.record;

import android.os.Bundle;

import com.taobao.taopai.media.task.SequenceBuilder;

/**
 * A part of the recording page made of two fragments: one inside the page's hub (over the
 * controls) and one over the whole page.
 */
public abstract class RecordBaseFragmentGroup {

    public abstract RecordBaseFragment getInSideFragment();

    public abstract RecordBaseFragment getOutSideFragment();

    public void setNecessaryInfo(Bundle params, RecordActionCallback callback) {
        getInSideFragment().setNecessaryInfo(params, callback);
        getOutSideFragment().setNecessaryInfo(params, callback);
    }

    public void updateState(String state, Object data) {
        getInSideFragment().updateState(state, data);
        getOutSideFragment().updateState(state, data);
    }

    public void setJoiner(SequenceBuilder joiner) {
        getInSideFragment().setJoiner(joiner);
    }

    public Bundle getExtraBundle() {
        Bundle inside = getInSideFragment().getExtraBundle();
        Bundle outside = getOutSideFragment().getExtraBundle();
        if (inside == null) {
            return outside;
        }
        if (outside != null) {
            inside.putAll(outside);
        }
        return inside;
    }

    public void finish() {
        getInSideFragment().finish();
        getOutSideFragment().finish();
    }
}
