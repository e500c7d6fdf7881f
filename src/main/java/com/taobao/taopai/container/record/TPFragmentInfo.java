package com.taobao.taopai.container.record;

import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A container opened on the recording page by its description ("goods_weex", ...): what the
 * business registered under it, a fragment, a fragment group or a dialog, and where it goes
 * (position 101 is the hub over the controls). A description nobody registered opens nothing.
 */
public class TPFragmentInfo {

    public enum Type {
        TYPE_FRAGMET, TYPE_GROUP, TYPE_DIALOG, TYPE_NONE
    }

    public static final int POS_HUB = 101;

    private static final Map<String, Callable<Object>> registry = new HashMap<>();
    private static final Map<String, Integer> positions = new HashMap<>();

    /** Registers what opens under the description: a RecordBaseFragment, RecordBaseFragmentGroup or RecordBaseDialogFragment. */
    public static synchronized void register(String desc, int pos, Callable<Object> factory) {
        registry.put(desc, factory);
        positions.put(desc, pos);
    }

    public static synchronized void unregister(String desc) {
        registry.remove(desc);
        positions.remove(desc);
    }

    private final String desc;
    private final Object container;
    private final int pos;
    private boolean highlight;

    public TPFragmentInfo(String desc) {
        this.desc = desc;
        Callable<Object> factory;
        Integer at;
        synchronized (TPFragmentInfo.class) {
            factory = registry.get(desc);
            at = positions.get(desc);
        }
        Object made = null;
        if (factory != null) {
            try {
                made = factory.call();
            } catch (Exception e) {
                Log.e("TPFragmentInfo", "failed to create container for " + desc, e);
                made = null;
            }
        }
        this.container = made;
        this.pos = at == null ? 0 : at;
    }

    public String getDesc() {
        return desc;
    }

    public int getPos() {
        return pos;
    }

    public Type getCurrentType() {
        if (container instanceof RecordBaseFragment) {
            return Type.TYPE_FRAGMET;
        }
        if (container instanceof RecordBaseFragmentGroup) {
            return Type.TYPE_GROUP;
        }
        if (container instanceof RecordBaseDialogFragment) {
            return Type.TYPE_DIALOG;
        }
        return Type.TYPE_NONE;
    }

    public RecordBaseFragment getRecordBaseFragment() {
        return (RecordBaseFragment) container;
    }

    public RecordBaseFragmentGroup getRecordBaseFragmentGroup() {
        return (RecordBaseFragmentGroup) container;
    }

    public RecordBaseDialogFragment getRecordBaseDialogFragment() {
        return (RecordBaseDialogFragment) container;
    }

    public void setNecessaryInfo(Bundle params, RecordActionCallback callback) {
        switch (getCurrentType()) {
            case TYPE_FRAGMET:
                getRecordBaseFragment().setNecessaryInfo(params, callback);
                break;
            case TYPE_GROUP:
                getRecordBaseFragmentGroup().setNecessaryInfo(params, callback);
                break;
            case TYPE_DIALOG:
                getRecordBaseDialogFragment().setNecessaryInfo(params, callback);
                break;
            default:
                break;
        }
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void updateState(String state, Object data) {
        switch (getCurrentType()) {
            case TYPE_FRAGMET:
                getRecordBaseFragment().updateState(state, data);
                break;
            case TYPE_GROUP:
                getRecordBaseFragmentGroup().updateState(state, data);
                break;
            case TYPE_DIALOG:
                getRecordBaseDialogFragment().updateState(state, data);
                break;
            default:
                break;
        }
    }

    public void finish() {
        switch (getCurrentType()) {
            case TYPE_FRAGMET:
                getRecordBaseFragment().finish();
                break;
            case TYPE_GROUP:
                getRecordBaseFragmentGroup().finish();
                break;
            case TYPE_DIALOG:
                getRecordBaseDialogFragment().finish();
                break;
            default:
                break;
        }
    }
}
