package com.taobao.taopai.container.record;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taobao.taopai.media.task.SequenceBuilder;

/**
 * A part of the recording page a business adds as a fragment: it gets the page's params and
 * action callback, the page's state changes, and at the end of the recording the join (it may
 * add segments); what it adds to the next page goes in its extra bundle.
 */
public class RecordBaseFragment extends Fragment {

    protected RecordActionCallback actionCallback;

    public void setNecessaryInfo(Bundle params, RecordActionCallback callback) {
        setArguments(params);
        this.actionCallback = callback;
    }

    public void updateState(String state, Object data) {
    }

    public void setJoiner(SequenceBuilder joiner) {
    }

    public Bundle getExtraBundle() {
        return null;
    }

    /** Takes the fragment off the page. */
    public void finish() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
