package com.taobao.taopai.container.record;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.taobao.taopai.custom.api.record.MediaCaptureToolCustomizer;
import com.taobao.taopai.media.task.SequenceBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The business customizer's modules on the recording page: shows and closes them over the page
 * and passes the page's events on to the customizer. Without a customizer it does nothing.
 */
public class CustomModuleManager {

    private final MediaCaptureToolCustomizer customizer;
    private final FragmentManager fragmentManager;
    private final Map<String, Fragment> shown = new LinkedHashMap<>();

    public CustomModuleManager(MediaCaptureToolCustomizer customizer, FragmentManager fragmentManager) {
        this.customizer = customizer;
        this.fragmentManager = fragmentManager;
    }

    public void pageEnter() {
        if (customizer != null) {
            customizer.onPageEnter();
        }
    }

    public void showModule(String name) {
        if (customizer == null || shown.containsKey(name)) {
            return;
        }
        Fragment module = customizer.getModule(name);
        if (module != null) {
            fragmentManager.beginTransaction().add(android.R.id.content, module, name).commitAllowingStateLoss();
            shown.put(name, module);
        }
    }

    public void closeModule(String name) {
        Fragment module = shown.remove(name);
        if (module != null) {
            fragmentManager.beginTransaction().remove(module).commitAllowingStateLoss();
        }
    }

    public void updateState(String state, Object data) {
        if (customizer != null) {
            customizer.onStateChanged(state, data);
        }
    }

    public void recordComplete(SequenceBuilder joiner) {
        if (customizer != null) {
            customizer.onRecordComplete(joiner);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (customizer != null) {
            customizer.onActivityResult(requestCode, resultCode, data);
        }
    }
}
