/*
 * Keeps the in-memory index of image pre-download tasks, grouped by groupId, and queues the
 * database changes they cause until save() writes them. loadTasks rebuilds this state from
 * PreDownloadDataSource and hands the state 0 tasks to a consumer. createTask adds a task for a
 * new message, and updateTask retires one. Tasks sit in two-level LRU caches, with groups outside
 * and uniqueKey inside, and every cache removal feeds back into the pending changes, so caching
 * alone can queue deletions. None of the methods lock.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.alibaba.android.dingtalkim.predownload.db.GroupEntity;
import com.alibaba.android.dingtalkim.predownload.db.TaskEntity;
import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.doraemon.common.IConsumer;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaskManager {
    /**
     * Read by loadTasks and written only through persistChanges.
     */
    private PreDownloadDataSource store = new PreDownloadDataSource();
    /**
     * Keys of all tasks known in memory; createTask and loadTasks add them, while updateTask and
     * cache removals take them out.
     */
    private Set<String> uniqueKeys;
    /**
     * Maps groupId to GroupEntity; an entry leaves when its group is dropped from the outer
     * caches, in the handlers below.
     */
    private Map<String, GroupEntity> groupEntities;
    /**
     * Pending task and group rows for the next save; each ChangeOps is emptied when its changes
     * are taken.
     */
    private ChangeOps taskChanges;
    private ChangeOps groupChanges;
    /**
     * The outer capacity is getRecentConversationLimit groups; each inner cache holds state 0
     * tasks keyed by uniqueKey.
     */
    private LruCache<GroupEntity, LruCache<String, TaskEntity>> toDownloadCache;
    private LruCache<GroupEntity, LruCache<String, TaskEntity>> downloadedCache;
    public TaskManager() {
        uniqueKeys = new LinkedHashSet<>();
        groupEntities = new HashMap<>();
        taskChanges = new ChangeOps("task");
        groupChanges = new ChangeOps("group");
        toDownloadCache = new LruCache<GroupEntity, LruCache<String, TaskEntity>>
                (
                        PreDownloadConfig.getRecentConversationLimit()
                ) {
            // LruCache calls this for eviction, explicit removal and replacement alike. Any
            // removed group is dropped from groupEntities and queued for deletion.
            @Override
            protected void entryRemoved(boolean evicted, GroupEntity key, LruCache<String, TaskEntity> oldValue, LruCache<String, TaskEntity> newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                PreDownloadLogger.logMessage(
                        TextHelper.concat
                                (
                                        "[toDownload] remove key = ",
                                        key != null ? key.toString() : "null"
                                )
                );
                if (key != null) {
                    groupEntities.remove(key.groupId);
                    groupChanges.markRemoved(key);
                }
            }
        };
        downloadedCache = new LruCache<GroupEntity, LruCache<String, TaskEntity>>
                (
                        PreDownloadConfig.getRecentConversationLimit()
                ) {
            @Override
            protected void entryRemoved(boolean evicted, GroupEntity key, LruCache<String, TaskEntity> oldValue, LruCache<String, TaskEntity> newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                PreDownloadLogger.logMessage(
                        TextHelper.concat
                                (
                                        "[downloaded] remove key = ",
                                        key != null ? key.toString() : "null"
                                )
                );
                if (key != null && !toDownloadCache.snapshot().containsKey(key)) {
                    groupEntities.remove(key.groupId);
                    groupChanges.markRemoved(key);
                }
            }
        };
    }

    public void save() {
        // Skips the store call entirely when neither change set has anything pending.
        if (!taskChanges.isEmpty() || !groupChanges.isEmpty()) {
            PreDownloadLogger.log("[TaskSaveMgr] onSave");
            persistChanges();
        } else {
            PreDownloadLogger.log("[TaskSaveMgr] onSave empty");
        }
    }

    private void persistChanges() {
        // save to db
        ChangeOps tskOps = taskChanges.takeChanges();
        ChangeOps grpOps = groupChanges.takeChanges();
        store.saveChanges(tskOps.added, tskOps.updated, tskOps.removed,
                grpOps.added, grpOps.updated, grpOps.removed);
    }

    @Nullable
    public TaskEntity createTask(@Nullable Message message) {
        TaskEntity entity = null;
        if (message == null) {
            return null;
        }
        // createFromMessage may return null or an entity without a key; either case returns null
        // before anything is recorded.
        if (null == (entity = TaskEntity.createFromMessage(message))
                || TextUtils.isEmpty(entity.uniqueKey)) {
            PreDownloadLogger.log("[createTask] entity = null");
            return null;
        }
        // The key and the pending insert are recorded before the groupId check. A task with an
        // empty groupId is therefore queued for insertion and tracked in uniqueKeys, although the
        // method returns null and never caches it.
        uniqueKeys.add(entity.uniqueKey);
        taskChanges.markAdded(entity);

        String groupId = entity.groupId;
        if (TextUtils.isEmpty(groupId)) {
            PreDownloadLogger.log("[createTask] groupId is empty");
            return null;
        }
        // A new group is queued as added with its default quota. Each further task for a known
        // group adds 1 to groupQuota, stamps lastDownloadTime and queues an update. Example: three
        // tasks for an unseen group raise its quota by 2 from the default. A repeated uniqueKey
        // still counts.
        GroupEntity groupEntity = null;
        // update groupEntity
        if (!groupEntities.containsKey(groupId)) {
            groupEntity = new GroupEntity();
            groupEntity.groupId = groupId;
            groupChanges.markAdded(groupEntity);
            groupEntities.put(groupId, groupEntity);
        } else {
            groupEntity = groupEntities.get(groupId);
            groupEntity.groupQuota += 1L;
            groupEntity.lastDownloadTime = System.currentTimeMillis();
            groupChanges.markUpdated(groupEntity);
        }

        // save to recent pool
        cacheTask(groupEntity, entity);
        return entity;
    }

    private void cacheTask(GroupEntity groupEntity, TaskEntity taskEntity) {
        // get marks the group as most recently used in the outer cache, which keeps it furthest
        // from eviction.
        LruCache<String, TaskEntity> tasks = toDownloadCache.get(groupEntity);
        if (tasks == null) {
            // Capacity is getConversationQuota() cast to int, and must be above 0. A task that
            // leaves this cache, by eviction past the quota, is queued for deletion and its key is
            // dropped from uniqueKeys. A put under the same key is not treated as a removal.
            tasks = new LruCache<String, TaskEntity>((int) PreDownloadConfig.getConversationQuota()) {
                @Override
                protected void entryRemoved(boolean evicted, String key, TaskEntity oldValue, TaskEntity newValue) {
                    super.entryRemoved(evicted, key, oldValue, newValue);
                    PreDownloadLogger.logMessage(
                            TextHelper.concat
                                    (
                                            "[taskRemoved] toDownload key = ", key,
                                            ", oldValue = ", oldValue != null ? oldValue.toString() : "null",
                                            ", newValue = ", newValue != null ? newValue.toString() : "null"
                                    )
                    );
                    if (oldValue != null && newValue == null) {
                        taskChanges.markRemoved(oldValue);
                        if (!TextUtils.isEmpty(oldValue.uniqueKey)) {
                            try {
                                uniqueKeys.remove(oldValue.uniqueKey);
                            } catch (Throwable ignore) {
                                PreDownloadLogger.log(
                                        TextHelper.concat("[removeTask] error: ", ignore.getMessage()));
                            }
                        }
                    }
                }
            };
            toDownloadCache.put(groupEntity, tasks);
        }
        if (TextUtils.isEmpty(taskEntity.uniqueKey)) {
            PreDownloadLogger.log("[createTask] entity.uniqueKey = null");
        } else {
            // Example: with a quota of 3, the fourth distinct key in one group evicts that group's
            // least recently used task.
            tasks.put(taskEntity.uniqueKey, taskEntity);
        }
    }

    private void cacheDownloadedTask(GroupEntity groupEntity, TaskEntity taskEntity) {
        // Capacities match cacheTask, but here every removal, including a put over an existing
        // key, marks the old entry removed and drops its key from uniqueKeys.
        LruCache<String, TaskEntity> downloaded = downloadedCache.get(groupEntity);
        if (downloaded == null) {
            downloaded = new LruCache<String, TaskEntity>((int) PreDownloadConfig.getConversationQuota()) {
                @Override
                protected void entryRemoved(boolean evicted, String key, TaskEntity oldValue, TaskEntity newValue) {
                    super.entryRemoved(evicted, key, oldValue, newValue);
                    PreDownloadLogger.logMessage(
                            TextHelper.concat
                                    (
                                            "[taskRemoved] downloaded key = ", key,
                                            ", oldValue = ", oldValue != null ? oldValue.toString() : "null",
                                            ", newValue = ", newValue != null ? newValue.toString() : "null"
                                    )
                    );
                    if (oldValue != null) {
                        taskChanges.markRemoved(oldValue);
                        if (!TextUtils.isEmpty(oldValue.uniqueKey)) {
                            try {
                                uniqueKeys.remove(oldValue.uniqueKey);
                            } catch (Throwable ignore) {
                                PreDownloadLogger.log(
                                        TextHelper.concat("[createDownloadedTask] error: ",
                                                Log.getStackTraceString(ignore)));
                            }
                        }
                    }
                }
            };
            downloadedCache.put(groupEntity, downloaded);
        }
        if (TextUtils.isEmpty(taskEntity.uniqueKey)) {
            PreDownloadLogger.log("[updateTask] taskEntity.uniqueKey = null");
        } else {
            downloaded.put(taskEntity.uniqueKey, taskEntity);
        }
    }

    public void updateTask(@Nullable Message message) {
        if (message == null) {
            return;
        }
        TaskEntity taskEntity = null;
        if (null == (taskEntity = TaskEntity.createFromMessage(message))
                || TextUtils.isEmpty(taskEntity.uniqueKey)) {
            return;
        }
        try {
            uniqueKeys.remove(taskEntity.uniqueKey);
        } catch (Throwable ignore) {
            PreDownloadLogger.log(
                    TextHelper.concat("[removeTask] error: ", ignore.getMessage()));
        }
        taskChanges.markRemoved(taskEntity);
        GroupEntity groupEntry = groupEntities.get(taskEntity.groupId);
        if (groupEntry == null) {
            PreDownloadLogger.log("[updateTask] groupEntry = null");
        }
    }

    public void loadTasks(@Nullable IConsumer<List<TaskEntity>> consumer) {
        // A null consumer returns before anything is loaded.
        if (consumer == null) {
            return;
        }
        List<TaskEntity> all = store.loadTasks();
        List<TaskEntity> unDownloads = CollectionUtils.newList();
        // read to cache
        if (!CollectionUtils.isEmpty(all)) {
            Set<String> grps = new LinkedHashSet<>();
            // First pass: entries without a key are skipped, keys and groupIds are collected, and
            // state 0 tasks go into unDownloads whether or not their group is later found.
            for (TaskEntity taskEntity : all) {
                if (taskEntity == null || TextUtils.isEmpty(taskEntity.uniqueKey)) {
                    continue;
                }
                grps.add(taskEntity.groupId);
                uniqueKeys.add(taskEntity.uniqueKey);
                if (taskEntity.state == 0) {
                    // load toDownload
                    unDownloads.add(taskEntity);
                }
            }
            if (!CollectionUtils.isEmpty(grps)) {
                // Only groups referenced by a loaded task are read.
                List<GroupEntity> loadedGroups = store.loadGroups(grps);
                for (GroupEntity group : loadedGroups) {
                    groupEntities.put(group.groupId, group);
                }
            }
            // The second pass skips only nulls, so an empty-key entry with a known group reaches
            // the cache methods, which log and skip it. Tasks whose group was not loaded are
            // queued for deletion. States other than 0 and 1 stay in uniqueKeys but are not
            // cached. Filling the caches can evict entries, so loading alone may queue deletions
            // for the next save.
            for (TaskEntity entity : all) {
                if (entity == null) {
                    continue;
                }
                GroupEntity groupEntity = groupEntities.get(entity.groupId);
                if (groupEntity == null) {
                    // no group loaded for this task, mark it removed
                    taskChanges.markRemoved(entity);
                    continue;
                }
                // cache
                if (entity.state == 0) {
                    // add toDownload
                    cacheTask(groupEntity, entity);
                } else if (entity.state == 1) {
                    // add downloaded
                    cacheDownloadedTask(groupEntity, entity);
                }
            }
        }
        // After this log line, the consumer receives the state 0 tasks synchronously on the
        // caller's thread, possibly as an empty list.
        PreDownloadLogger.logMessage(
                TextHelper.concat(
                        "[load] all tasks, size = ", String.valueOf(uniqueKeys.size()),
                        ", unDownloads size = ", String.valueOf(unDownloads.size()),
                        ", groups size = ", String.valueOf(groupEntities.size())
                )
        );

        // pass the undownloaded tasks to the consumer
        consumer.accept(unDownloads);
    }

    /**
     * Pending insert, update and delete sets of BaseTableEntry rows, each kept in insertion order;
     * the tag only labels log lines.
     */
    public static class ChangeOps {
        private final String tag;
        private Set<BaseTableEntry> added = new LinkedHashSet<>();
        private Set<BaseTableEntry> updated = new LinkedHashSet<>();
        private Set<BaseTableEntry> removed = new LinkedHashSet<>();

        ChangeOps(String name) {
            tag = name;
        }

        /**
         * Adding cancels a pending delete of the same item but leaves any pending update in place.
         */
        void markAdded(@NonNull BaseTableEntry item) {
            PreDownloadLogger.logMessage(TextHelper.concat("[ChangeOps] add task ", this.toString()));

            added.add(item);
            removed.remove(item);
        }

        /**
         * Removing cancels a pending insert or update, and an item added and then removed before a
         * save still ends up in the removed set.
         */
        void markRemoved(@NonNull BaseTableEntry item) {
            PreDownloadLogger.logMessage(TextHelper.concat("[ChangeOps] rm task ", this.toString()));

            added.remove(item);
            updated.remove(item);
            removed.add(item);
        }

        /**
         * An item that is already pending insert is moved to the end of that order instead of
         * being marked updated. Example: add A, add B, update A gives added = [B, A] with updated
         * left empty.
         */
        void markUpdated(@NonNull BaseTableEntry item) {
            PreDownloadLogger.logMessage(TextHelper.concat("[ChangeOps] update task ", this.toString()));

            if (added.contains(item)) {
                // put last
                added.remove(item);
                added.add(item);
            } else {
                updated.add(item);
            }
            removed.remove(item);
        }

        boolean isEmpty() {
            return (added.isEmpty() && updated.isEmpty() && removed.isEmpty());
        }

        /**
         * Returns a detached copy under the same tag and empties this instance.
         */
        ChangeOps takeChanges() {
            ChangeOps takenChanges = new ChangeOps(tag);
            takenChanges.added.addAll(added);
            takenChanges.updated.addAll(updated);
            takenChanges.removed.addAll(removed);

            added.clear();
            updated.clear();
            removed.clear();

            return takenChanges;
        }

        @Override
        public String toString() {
            return tag;
        }
    }
}
