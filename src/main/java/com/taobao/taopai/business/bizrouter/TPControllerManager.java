package com.taobao.taopai.business.bizrouter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.common.TPAdapterInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a recording flow from page to page. The pages of a flow are the open
 * BaseControllerActivity screens; a flow may be opened with a scene, the urls of its pages in
 * order (intent extra "taopai_scene"), and next() then opens the page after the current one.
 */
public class TPControllerManager {

    public static final String EXTRA_SCENE = "taopai_scene";

    private static final List<Activity> pages = new ArrayList<>();

    private final Activity activity;

    private TPControllerManager(Activity activity) {
        this.activity = activity;
    }

    public static TPControllerManager getInstance(Activity activity) {
        return new TPControllerManager(activity);
    }

    public static synchronized void onPageCreated(Activity page) {
        pages.add(page);
    }

    public static synchronized void onPageDestroyed(Activity page) {
        pages.remove(page);
    }

    private List<String> scene() {
        Intent intent = activity.getIntent();
        List<String> scene = intent == null ? null : intent.getStringArrayListExtra(EXTRA_SCENE);
        return scene == null ? new ArrayList<String>() : scene;
    }

    public boolean hasScene() {
        return !scene().isEmpty();
    }

    /**
     * Opens the scene's page after this one (the first when this page is not in it), handing on
     * the scene. False when there is no such page.
     */
    public boolean next(Bundle bundle) {
        List<String> scene = scene();
        String current = activity.getIntent() == null || activity.getIntent().getData() == null
                ? null : activity.getIntent().getData().toString();
        int at = scene.indexOf(current) + 1;
        if (at >= scene.size()) {
            return false;
        }
        Bundle extras = bundle == null ? new Bundle() : new Bundle(bundle);
        extras.putStringArrayList(EXTRA_SCENE, new ArrayList<>(scene));
        nextTo(scene.get(at), extras);
        return true;
    }

    public void nextTo(String url, Bundle bundle) {
        nextTo(url, bundle, -1);
    }

    public void nextTo(String url, Bundle bundle, int requestCode) {
        TPAdapterInstance.getNavAdapterInstance().navigation(activity)
                .putExtra(bundle).forResult(requestCode).start(url);
    }

    /** Ends the flow: every open page is given the result and closed. */
    public void popAll(Intent result) {
        List<Activity> open;
        synchronized (TPControllerManager.class) {
            open = new ArrayList<>(pages);
        }
        for (Activity page : open) {
            page.setResult(Activity.RESULT_OK, result);
            page.finish();
        }
    }
}
