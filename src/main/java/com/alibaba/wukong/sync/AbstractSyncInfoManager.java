/*
 * Keeps one account's sync progress (pts, seq, timestamp, high pts and a tag) in shared
 * preferences, under keys that the subclass builds in buildKey, and caches the last value in
 * memory. getSyncInfo loads from preferences on its first successful call and after that serves
 * copies of the cache. updateSyncInfo writes a value through to preferences and makes it the new
 * cache. reset drops both the key and the cache, so the next call rebuilds the key and reloads.
 * All three methods synchronize on the instance; task and listener handling is left to subclasses.
 */
package com.alibaba.wukong.sync;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.wukong.sync.impl.SyncInfo;

import java.util.List;

import unnamed.PreferenceStore;
import unnamed.TraceUtils2;

abstract public class AbstractSyncInfoManager {

    /**
     * Null until the first successful get or update, and again after reset; the topic is set here
     * but never persisted.
     */
    private volatile SyncInfo mSyncInfo;
    private volatile SharedPrefKey mPrefKey;

    public abstract AbstractSyncDownTask createTask(SyncInfo syncInfo);
    abstract public void addSyncEventListener(SyncEventListener listener);
    abstract public void removeSyncEventListener(SyncEventListener listener);
    abstract public List<SyncEventListener> getSyncEventListeners();

    abstract public boolean isIdling();
    abstract public boolean offerTask(AbstractSyncDownTask task);
    abstract public void pollTask();

    abstract protected String getSyncTopic();
    abstract protected SharedPrefKey buildKey();

    /**
     * Returns null when no key can be built or preferences are unavailable, so callers must handle
     * a missing value.
     */
    public synchronized SyncInfo getSyncInfo() {
        if (mSyncInfo != null) {
            // hand out a copy of the cached SyncInfo
            return mSyncInfo.cloneSyncInfo();
        }

        // If buildKey returns null the field stays null, so the key is retried on every later
        // call.
        if (mPrefKey == null) {
            mPrefKey = buildKey();
        }

        SharedPreferences prefs = PreferenceStore.getInstance().getPrefs();
        if (mPrefKey != null && prefs != null) {
            // SyncInfo valid
            SyncInfo info = new SyncInfo();
            // Keys that were never written read as 0 and an empty tag, so a new account yields an
            // all-zero SyncInfo.
            info.mPts = prefs.getLong(mPrefKey.SYNC_PTS, 0);
            info.mSeq = prefs.getLong(mPrefKey.SYNC_SEQ, 0);
            info.mTimestamp = prefs.getLong(mPrefKey.SYNC_TIME, 0);
            info.mHighPts = prefs.getLong(mPrefKey.SYNC_H_PTS, 0);
            info.mTooLong2Tag = prefs.getString(mPrefKey.SYNC_TOOLONG2_TAG, "");
            info.mTopic = getSyncTopic();

            mSyncInfo = info;

            // Logs only the initial state, when both pts values are still 0.
            if (info.mPts == 0 && info.mHighPts == 0) {
                TraceUtils2.info("[TAG] Sync info", "[SYNC] get syncInfo " + info.toString(), "base");
            }
            return info.cloneSyncInfo();
        }

        TraceUtils2.error("[TAG] Sync info", "[SYNC] syncInfo invalid", "base");
        return null;
    }

    /**
     * Returns false and writes nothing when the input, key or preferences are missing. The passed
     * object itself becomes the cache, so later changes the caller makes to it also change the
     * cache.
     */
    public synchronized boolean updateSyncInfo(SyncInfo syncInfo) {
        if (mPrefKey == null) {
            mPrefKey = buildKey();
        }

        SharedPreferences prefs = PreferenceStore.getInstance().getPrefs();
        if (syncInfo == null || mPrefKey == null || prefs == null) {
            TraceUtils2.error("[TAG] Sync info", "[SYNC] syncInfo invalid in update", "base");
            return false;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(mPrefKey.SYNC_PTS, syncInfo.mPts);
        editor.putLong(mPrefKey.SYNC_SEQ, syncInfo.mSeq);
        editor.putLong(mPrefKey.SYNC_TIME, syncInfo.mTimestamp);
        editor.putLong(mPrefKey.SYNC_H_PTS, syncInfo.mHighPts);

        // an empty tag is not stored; the cached tag is carried over instead
        if (!TextUtils.isEmpty(syncInfo.mTooLong2Tag)) {
            editor.putString(mPrefKey.SYNC_TOOLONG2_TAG, syncInfo.mTooLong2Tag);
        } else if (mSyncInfo != null && !TextUtils.isEmpty(mSyncInfo.mTooLong2Tag)) {
            syncInfo.mTooLong2Tag = mSyncInfo.mTooLong2Tag;
        }
        PreferenceStore.getInstance().commit(editor);

        // The topic is not persisted, so it is stamped on after the commit from the subclass.
        syncInfo.mTopic = getSyncTopic();
        mSyncInfo = syncInfo;

        TraceUtils2.info("[TAG] Sync info", "[SYNC] update syncInfo " + syncInfo.toString() + ", key " + mPrefKey.SYNC_PTS, "base");
        return true;
    }

    public synchronized void reset() {
        mPrefKey = null;
        mSyncInfo = null;
    }
}
