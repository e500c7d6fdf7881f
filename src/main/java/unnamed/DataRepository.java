/*
 * Fronts a DataSource: it runs each read or write through ToastUtils5.getThread and reports
 * changes to registered listeners. setDataSource wraps the given source in a
 * MemoryCachedDataSource and must come first. Before it, setVerifier fails on the null source and
 * the other methods return early. Writes notify listeners through MainHandler only when the source
 * reports a positive count. Updates reload the stored rows, so listeners receive the saved state
 * rather than the inputs. The constructor schedules one count of stored records ten seconds later,
 * which is passed to DataCenterMonitor.countDbEvent.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;

public class DataRepository<T extends Identifiable> {

    private DataSource<T> dataSource;
    /**
     * A CopyOnWriteArraySet ignores duplicate listeners. The notify loops iterate over a snapshot,
     * so a listener can add or remove listeners from its callback without a
     * ConcurrentModificationException.
     */
    private final Collection<DataChangeListener<T>> listeners = new CopyOnWriteArraySet<>();

    public DataRepository() {
        // Runs once, 10000 ms after construction. If no data source is set by then, getCountAsync
        // returns and nothing is counted.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCountAsync(null);
            }
        }, 10000);
    }

    public void setDataSource(DataSource<T> dbDataSource) {
        // Each call replaces the previous source with a new wrapper, whose memory cache starts
        // empty and whose own verifier is null.
        dataSource = new MemoryCachedDataSource<>(dbDataSource);
    }

    public void setVerifier(DataVerifier<T> dataVerify) {
        // There is no null check here, so calling this before setDataSource throws
        // NullPointerException.
        dataSource.setVerifier(dataVerify);
    }

    public T getById(long id) {
        if (dataSource == null) {
            return null;
        }

        // Reads only the memory cache, so a card that is stored but not cached returns null.
        // getByIdAsync falls back to the database.
        return dataSource.getFromMemory(id);
    }

    public void getByIdAsync(final long id,final Callback2<T> callback) {
        if (callback == null || dataSource == null) {
            return;
        }

        ToastUtils5.getThread("DataSourceRepository").start(new Runnable() {
            @Override
            public void run() {
                DataCenterMonitor.getInstance().recordStart("data_center_select");
                // The wrapper checks memory, then the database, and caches a hit. The result,
                // which may be null, is posted to MainHandler for the callback.
                final T t = dataSource.getById(id);

                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(t);
                    }
                });

                DataCenterMonitor.getInstance().recordEnd("data_center_select", 1);
            }
        });
    }

    public void getCountAsync(final Callback2<Integer> callback) {
        if (dataSource == null) {
            return;
        }

        ToastUtils5.getThread("DataSourceRepository").start(new Runnable() {
            @Override
            public void run() {
                // The callback may be null, as in the constructor's call. The count is still
                // recorded and logged.
                int recordCount = dataSource.getCount();

                DataCenterMonitor.getInstance().countDbEvent(recordCount);

                CardLogger.log("DataSourceRepository", "get db count:", String.valueOf(recordCount));
                if (callback != null) {
                    callback.onSuccess(recordCount);
                }
            }
        });
    }

    public void getVersionAsync(final Callback2<Long> callback) {
        if (callback == null || dataSource == null) {
            return;
        }

        ToastUtils5.getThread("DataSourceRepository").start(new Runnable() {
            @Override
            public void run() {
                DataCenterMonitor.getInstance().recordStart("data_center_select");
                final long versionValue = dataSource.getMaxValue("version");

                // Unlike getByIdAsync, this callback runs on the thread that ran the query rather
                // than being posted to MainHandler. It receives 0 for an empty table or an error.
                callback.onSuccess(versionValue);

                DataCenterMonitor.getInstance().recordEnd("data_center_select", 1);
            }
        });
    }

    public void insert(final Collection<T> collection) {
        if (CollectionUtils5.isEmpty(collection) || dataSource == null) {
            CardLogger.log("DataSourceRepository", "insert data is null...");

            return;
        }

        ToastUtils5.getThread("DataSourceRepository").start(new Runnable() {
            @Override
            public void run() {
                DataCenterMonitor.getInstance().recordStart("data_center_insert");

                long result = dataSource.insert(collection);
                // Listeners receive the whole input collection, not only the rows written, and
                // only when at least one row was written.
                if (result > 0) {
                    notifyInserted(collection);
                } else {
                    CardLogger.log("DataSourceRepository", "insert data result:", String.valueOf(result));
                }

                DataCenterMonitor.getInstance().recordEnd("data_center_insert", collection.size());
            }
        });
    }

    public void update(final Collection<T> updateObjects) {
        if (CollectionUtils5.isEmpty(updateObjects) || dataSource == null) {
            CardLogger.log("DataSourceRepository", "update version is null...");

            return;
        }

        ToastUtils5.getThread("DataSourceRepository").start(new Runnable() {
            @Override
            public void run() {
                DataCenterMonitor.getInstance().recordStart("data_center_update");

                long updatedRow = dataSource.update(updateObjects);
                CardLogger.log("DataSourceRepository", "update version db success:", String.valueOf(updatedRow));
                // Listeners get the rows re-read by instance_id, not the inputs. Ids pass through
                // a HashSet, so objects with ids 5, 5 and 7 query for "5" and "7" only.
                if (updatedRow > 0) {
                    Collection<String> idList = new HashSet<>();
                    for (T object : updateObjects) {
                        if (object == null) {
                            continue;
                        }

                        idList.add(String.valueOf(object.getId()));
                    }

                    Collection<T> dbValues = dataSource.query("instance_id", idList.toArray(new String[0]));
                    notifyUpdated(dbValues);
                }

                DataCenterMonitor.getInstance().recordEnd("data_center_update", updateObjects.size());
            }
        });
    }

    public void deleteAll(final boolean onlyClearMemoryCache) {
        if (dataSource == null) {
            return;
        }

        ToastUtils5.getThread("DataSourceRepository").start(new Runnable() {
            @Override
            public void run() {
                DataCenterMonitor.getInstance().recordStart("data_center_delete");

                // The wrapper returns how many entries its memory cache held, so listeners hear of
                // a clear only when that count is above 0.
                long deleteRow = dataSource.deleteAll(onlyClearMemoryCache);
                if (deleteRow > 0) {
                    notifyCleared();
                } else {
                    CardLogger.log("DataSourceRepository", "db occur error or data is empty.");
                }

                DataCenterMonitor.getInstance().recordEnd("data_center_delete", (int)deleteRow);
            }
        });
    }

    public void addListener(DataChangeListener<T> listener) {
        if (listener != null) {
            listeners.add(listener);
        } else {
            CardLogger.log("DataSourceRepository", "listener null!!!");
        }
    }

    public void removeListener(DataChangeListener<T> listener) {
        // Removing a listener that isn't registered does nothing.
        listeners.remove(listener);
    }

    private void notifyInserted(final Collection<T> shortCutObjects) {
        // Each notifier posts one runnable to MainHandler that calls every listener in turn, after
        // the write that triggered it has finished.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (DataChangeListener<T> listener : listeners) {
                    listener.onInserted(shortCutObjects);
                }
            }
        });
    }

    private void notifyUpdated(final Collection<T> shortCutObjects) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (DataChangeListener<T> listener : listeners) {
                    listener.onUpdated(shortCutObjects);
                }
            }
        });
    }

    private void notifyCleared() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (DataChangeListener<T> listener : listeners) {
                    listener.onCleared();
                }
            }
        });
    }
}
