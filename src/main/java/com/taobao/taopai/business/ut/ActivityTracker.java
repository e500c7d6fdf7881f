/*
 * Reports UT page and click events for an activity-backed page, using the page, spm and tracker
 * members inherited from PageTracker. onActivityResume names the page, marks it as appearing and
 * attaches its properties; onActivityPause marks it as disappearing. The hit-builder overrides
 * merge the TaopaiParams parameter map with biz_type and biz_scene, and the button methods build a
 * control hit and send it at once through the default UT tracker.
 */
package com.taobao.taopai.business.ut;

import android.app.Activity;

import com.taobao.statistic.CT;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.common.TPAdapterInstance;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

public class ActivityTracker extends PageTracker {

    public ActivityTracker(String page, String spm) {
        super(page, spm);
    }

    /**
     * biz_type and biz_scene are put into the map returned by getParameters. With null params, the
     * page gets only spm-cnt, plus userId when a login adapter is set.
     */
    public void onActivityResume(Activity activity, TaopaiParams taopaiParams) {
        tracker.updatePageName(activity, page);
        tracker.pageAppear(activity, page);

        Map<String, String> properties;
        if (taopaiParams != null) {
            properties = taopaiParams.getParameters();
            properties.put("biz_type", taopaiParams.bizType);
            properties.put("biz_scene", taopaiParams.bizScene);
        } else {
            properties = new HashMap<>();
        }

        // userId is added only when a login adapter is registered.
        if (null != TPAdapterInstance.mLoginAdapter) {
            properties.put("userId", TPAdapterInstance.mLoginAdapter.getUserId());
        }
        properties.put("spm-cnt", spm);

        tracker.updatePageProperties(activity, properties);
    }

    /**
     * Creates a custom hit named by arg on this page with event id "2201". Properties are attached
     * only when taopaiParams is non-null, and a null parameter map is replaced by a new one before
     * biz_type and biz_scene are added.
     */
    @Override
    protected UTHitBuilders.UTHitBuilder onExposure(String arg, TaopaiParams taopaiParams) {
        Map<String, String> pros = null;
        if (taopaiParams != null) {
            pros = taopaiParams.getParameters();
            if (pros == null) {
                pros = new HashMap<>();
            }
            pros.put("biz_type", taopaiParams.bizType);
            pros.put("biz_scene", taopaiParams.bizScene);
        }
        UTHitBuilders.UTCustomHitBuilder custom = new UTHitBuilders.UTCustomHitBuilder(arg);
        custom.setEventPage(page);
        custom.setProperty("_field_event_id", "2201");
        if (pros != null) {
            custom.setProperties(pros);
        }

        return custom;
    }

    @Override
    protected void onButtonHit(String s, TaopaiParams taopaiParams) {
        // Builds a Button control hit from the overload below and sends it immediately.
        UTAnalytics.getInstance().getDefaultTracker().send(this.onControlHit(CT.Button, s, taopaiParams).build());
    }

    @Override
    protected void onButtonHit(String s, TaopaiParams taopaiParams, Map<String, String> args) {
        UTAnalytics.getInstance().getDefaultTracker().send(this.onControlHit(CT.Button, s, taopaiParams, args).build());
    }

    /**
     * The control name joins the enum name and arg with a dash, so CT.Button and "save" give
     * "Button-save". spm-cnt is always set, while parameters are added only when taopaiParams is
     * non-null.
     */
    @Override
    protected UTHitBuilders.UTHitBuilder onControlHit(CT ct, String arg, TaopaiParams taopaiParams) {
        Map<String, String> pros = null;
        if (taopaiParams != null) {
            pros = taopaiParams.getParameters();
            if (pros == null) {
                pros = new HashMap<>();
            }
            pros.put("biz_type", taopaiParams.bizType);
            pros.put("biz_scene", taopaiParams.bizScene);
        }
        UTHitBuilders.UTControlHitBuilder control = new UTHitBuilders.UTControlHitBuilder(page, ct.name() + "-" + arg);
        control.setProperty("spm-cnt", spm);
        if (pros != null) {
            control.setProperties(pros);
        }

        return control;
    }

    /**
     * args must be non-null. Its entries are copied after biz_type and biz_scene, so an args key
     * of "biz_type" replaces the params value. With null params the hit carries only the args
     * entries.
     */
    @Override
    protected UTHitBuilders.UTHitBuilder onControlHit(CT ct, String arg, TaopaiParams taopaiParams, Map<String, String> args) {
        Map<String, String> pros = null;
        if (taopaiParams != null) {
            pros = taopaiParams.getParameters();
            if (pros == null) {
                pros = new HashMap<>();
            }
            pros.put("biz_type", taopaiParams.bizType);
            pros.put("biz_scene", taopaiParams.bizScene);
        }
        if (pros == null) {
            pros = new HashMap<>();
        }

        for (Map.Entry<String, String> entry : args.entrySet()) {
            pros.put(entry.getKey(), entry.getValue());
        }

        UTHitBuilders.UTControlHitBuilder control = new UTHitBuilders.UTControlHitBuilder(page, ct.name() + "-" + arg);
        control.setProperty("spm-cnt", spm);
        if (pros != null) {
            control.setProperties(pros);
        }

        return control;
    }

    public void onActivityPause(Activity activity) {
        tracker.pageDisAppear(activity);
    }
}
