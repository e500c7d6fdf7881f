package com.taobao.taopai.business.ut;

import com.taobao.statistic.CT;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.Map;

/** The events of one page (its name and spm) sent to the tracker. */
public abstract class PageTracker {

    protected final String page;
    protected final String spm;
    protected final UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();

    protected PageTracker(String page, String spm) {
        this.page = page;
        this.spm = spm;
    }

    protected abstract UTHitBuilders.UTHitBuilder onExposure(String arg, TaopaiParams taopaiParams);

    protected abstract void onButtonHit(String name, TaopaiParams taopaiParams);

    protected abstract void onButtonHit(String name, TaopaiParams taopaiParams, Map<String, String> args);

    protected abstract UTHitBuilders.UTHitBuilder onControlHit(CT ct, String arg, TaopaiParams taopaiParams);

    protected abstract UTHitBuilders.UTHitBuilder onControlHit(CT ct, String arg, TaopaiParams taopaiParams,
                                                              Map<String, String> args);
}
