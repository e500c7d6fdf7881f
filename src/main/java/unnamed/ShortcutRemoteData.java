/*
 * Single shared coordinator that finds the shortcut toolbar and keeps the displayed items in step
 * with it. Lookups try the memory cache first, then the local file, then the server. Remote
 * results are written back to the file and to the saved open item ids. cachedToolbar is the state
 * every path shares: it is set after a successful load or save, cleared by clearToolbar, and its
 * items are what removeItems hides before new ones are shown. Local-file callbacks arrive on that
 * source's worker thread, so these updates run there.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarItemObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.Iterator;
import java.util.List;

public class ShortcutRemoteData {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile ShortcutRemoteData instance;

    private LocalDataSource localSource;
    private RemoteDataSource remoteSource;
    private ShortcutItemDispatcher itemDispatcher;
    /**
     * The last toolbar shown; while it is non-null, loadWithSource answers from it without
     * touching the file or the server.
     */
    private ToolbarObject cachedToolbar;

    public static ShortcutRemoteData getInstance() {
        if (instance == null) {
            synchronized (ShortcutRemoteData.class) {
                if (instance == null) {
                    instance = new ShortcutRemoteData();
                }
            }
        }
        return instance;
    }

    private ShortcutRemoteData() {
        localSource = new LocalFileDataSource();
        remoteSource = new RemoteDataSourceImpl();
        itemDispatcher = new ShortcutItemDispatcher();
    }

    public void clearToolbar() {
        // Hides the currently shown items before dropping the reference, so the next load reads
        // the file again.
        removeItems(cachedToolbar);
        cachedToolbar = null;
    }

    public void loadToolbar() {
        // Allows a server fetch and checks the file against the saved open item ids, so a stale
        // file falls through to the server.
        loadWithSource(new Callback<ToolbarObject>() {
            @Override
            public void onSuccess(ToolbarObject result) {
                cachedToolbar = result;
                addItems(cachedToolbar);
            }

            @Override
            public void onException(String code, String reason) {
                /**
                 * doesn't care exception
                 */
            }

            @Override
            public void onProgress(ToolbarObject data, int progress) {
                /**
                 * never use
                 */
            }
        }, true, true);
    }

    public void updateToolbar(final ToolbarObject toolbarObject) {
        /**
         * update cached openItemIds immediately
         */
        ShortcutItemSettings.updateOpenItems(ShortcutUtils.toItemIds(toolbarObject));
        localSource.save(toolbarObject, new Callback<ToolbarObject>() {
            @Override
            public void onSuccess(ToolbarObject result) {
                // Old items are hidden before the new ones are added. cachedToolbar is replaced
                // only after the write succeeded, so a failed save leaves the display unchanged.
                removeItems(cachedToolbar);
                addItems(result);
                cachedToolbar = result;
            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logDebug("ShortcutRemoteData", ChatTextUtils.concat("ShortcutRemoteData onToolbarUpdate onException", code, " reason ", reason));
            }

            @Override
            public void onProgress(ToolbarObject data, int progress) {
                /**
                 * never use
                 */
            }
        });
    }

    public void initToolbarItems(final List<ToolbarItemObject> list) {
        // Reads the file only, with no validity check. A missing file gives a new empty toolbar,
        // and the given list replaces any loaded items before updateToolbar saves and shows the
        // result.
        loadWithSource(new Callback<ToolbarObject>() {
            @Override
            public void onSuccess(ToolbarObject result) {
                if (result == null) {
                    result = new ToolbarObject();
                } else if (result == cachedToolbar) {
                    // Hide the cached items and drop the cache before its list is replaced.
                    clearToolbar();
                }
                result.mItems = list;
                updateToolbar(result);
            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logDebug("ShortcutRemoteData", ChatTextUtils.concat("ShortcutRemoteData init list onException", code, " reason ", reason));
            }

            @Override
            public void onProgress(ToolbarObject data, int progress) {
                /**
                 * never use
                 */
            }
        }, false, false);
    }

    /**
     * loadFromRemote decides whether a missing, invalid or unreadable local result falls back to
     * the server. checkValidity decides whether a loaded file must match the saved open item ids.
     */
    private void loadWithSource(final Callback<ToolbarObject> callback, final boolean loadFromRemote, final boolean checkValidity) {
        if (callback == null) {
            return;
        }
        if (cachedToolbar != null) {
            /**
             * memory has cached toolbar object as a singleton
             * so don't need to check validity
             */
            CallbackUtils.onSuccess(callback, cachedToolbar);
        } else {
            /**
             * load toolbar object from local file first
             */
            localSource.load(new Callback<ToolbarObject>() {
                @Override
                public void onSuccess(ToolbarObject result) {
                    // Example: the file holds ids [102, 103] but the saved open items differ, so
                    // isMatch is false. The result is then dropped, and under loadToolbar the
                    // server is asked instead.
                    if (checkValidity && result != null) {
                        List<Long> localIds = ShortcutUtils.toItemIds(result);
                        boolean isMatch = ShortcutItemSettings.isSameAsOpenItems(localIds);
                        ImLogger.logStrings("ShortcutRemoteData", "load local toolbar isMatch ", String.valueOf(isMatch));
                        ShortcutMonitor.commitSwitch(localIds, isMatch);
                        if (!isMatch) {
                            result = null;
                        }
                    }

                    if (result != null) {
                        callback.onSuccess(result);
                    } else {
                        if (loadFromRemote) {
                            /**
                             * return remote data if there is no valid local data.
                             */
                            pullFromRemote(callback);
                        } else {
                            // Without a remote fallback the caller gets onSuccess(null), which
                            // initToolbarItems turns into a fresh toolbar.
                            callback.onSuccess(null);
                        }
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    ImLogger.logDebug("ShortcutRemoteData", ChatTextUtils.concat("ShortcutRemoteData loadShortcutObject onException", code, " reason ", reason));
                    if (loadFromRemote) {
                        pullFromRemote(callback);
                    } else {
                        callback.onException(code, reason);
                    }
                }

                @Override
                public void onProgress(ToolbarObject data, int progress) {
                    /**
                     * never use
                     */
                }
            });
        }
    }

    private void pullFromRemote(final Callback<ToolbarObject> callback) {
        /**
         * pull remote shortcut toolbar when no valid local data;
         */
        remoteSource.fetch(new DataListener2<ToolbarObject>() {
            @Override
            public void onDataReceived(ToolbarObject data) {
                /**
                 * cache remote data and dispatch;
                 */
                localSource.save(data, null);
                // The file write is not awaited. The open item ids are set from the same data, so
                // the file written here passes the next validity check.
                ShortcutItemSettings.updateOpenItems(ShortcutUtils.toItemIds(data));
                callback.onSuccess(data);
            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logDebug("ShortcutRemoteData", ChatTextUtils.concat("ShortcutRemoteData pullFromRemote onException", code, " reason ", reason));
                /**
                 * forward the failure if can't pull remote data;
                 */
                callback.onException(code, reason);
            }

            @Override
            public void onProgress(Object data, int progress) {
                /**
                 * never use;
                 */
            }
        });
    }

    /**
     * Only the items of the given toolbar are hidden; a null toolbar or an empty list does
     * nothing.
     */
    private void removeItems(ToolbarObject tool) {
        if (tool != null) {
            List<ToolbarItemObject> list = tool.mItems;
            if (!ListUtils.isNullOrEmpty(list)) {
                itemDispatcher.hideItems(list);
            }
        }
    }

    private void addItems(ToolbarObject tool) {
        if (tool != null) {
            List<ToolbarItemObject> list = tool.mItems;
            if (!ListUtils.isNullOrEmpty(list)) {
                // Null and disabled items are removed from the toolbar's own list. The toolbar
                // object itself, including when it is cachedToolbar, keeps only enabled items
                // afterwards.
                for (Iterator<ToolbarItemObject> iterator = list.iterator(); iterator.hasNext(); ) {
                    ToolbarItemObject itemObject = iterator.next();
                    if (itemObject == null || !ShortcutItemSwitch.isItemEnabled(itemObject.mItemId)) {
                        iterator.remove();
                    }
                }
                List<Long> ids = ShortcutUtils.toItemIds(list);
                if (ids == null) {
                    ImLogger.logStrings("ShortcutRemoteData", "ShortcutRemoteData", " addAllToList ids ", " null ");
                } else {
                    ImLogger.logStrings("ShortcutRemoteData", "ShortcutRemoteData", " addAllToList ids ", ids.toString());
                }
                // All items may have been removed above; the dispatcher then finds no views to
                // show.
                itemDispatcher.displayItems(list);
            }
        }
    }
}
