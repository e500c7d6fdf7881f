/*
 * Fetches ding lists from DingService for three tabs (all, unread and sent) and keeps one cached
 * list per tab that grows as pages arrive. Each fetch method wraps the callback API in a one-shot
 * Observable. On success it merges the new page into that tab's cache, sorts newest first and
 * emits the cache. On a service failure it logs the error and emits the cache or an empty list in
 * its place, so subscribers get a value rather than an error. The caches are fields shared by
 * every call on this instance, so each fetch builds on the ones before it.
 */
package com.alibaba.taurus.im.ding.components.dinglist;

import android.support.annotation.StringDef;
import android.util.Log;

import com.alibaba.taurus.im.ding.model.DingListModel;
import com.alibaba.taurus.im.ding.model.DingModel;
import com.alibaba.taurus.im.ding.repository.DingService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.ApiCallback;
import unnamed.ErrorResult;
import unnamed.LogUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import unnamed.ServiceLocator;

public class DingListComponentModel {

    /**
     * Null until the first non-empty response for that tab arrives. After that, the same object is
     * reused and changed in place by every merge.
     */
    private DingListModel allList;
    private DingListModel unreadList;
    private DingListModel sentList;

    /**
     * One stateless comparator instance serves all three tabs.
     */
    private Comparator<DingModel> comparator = new CreateTimeDescComparator();

    @StringDef({DingListTab.ALL, DingListTab.UNREAD, DingListTab.SENT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DingListTab {
        String ALL = "all";
        String UNREAD = "unread";
        String SENT = "sent";
    }

    /**
     * Declared as a raw Comparator so it can be assigned where a Comparator<DingModel> is
     * expected. The casts require every element to be a DingModel.
     */
    static class CreateTimeDescComparator implements Comparator {

        private CreateTimeDescComparator() {
        }

        @Override
        public int compare(Object o, Object t1) {
            return compareCreateTimeDesc((DingModel) o,
                    (DingModel) t1);
        }

        /**
         * Example: comparing createTime 200 with 100 returns -1, which places the newer item
         * first.
         */
        public int compareCreateTimeDesc(DingModel o1, DingModel o2) {
            // newest first; compared directly so large time gaps cannot overflow
            return o2.createTime > o1.createTime ? 1 : (o2.createTime < o1.createTime ? -1 : 0);
        }

    }


    public Observable<DingListModel> fetchAll(String cursor, @DingService.FetchDirection String fetchDirection) {
        // Observable.create runs this body on each subscribe, so every subscription issues a new
        // request.
        return Observable.create((ObservableOnSubscribe<DingListModel>) emitter -> {
            DingService dingService = ServiceLocator.getService(DingService.class);
            if (dingService != null) {
                // "all" is the list kind sent to the service. The cursor and direction are passed
                // through unchanged.
                dingService.listDings("all", cursor, fetchDirection, new ApiCallback<DingListModel>() {
                    @Override
                    public void onFailure(ErrorResult error) {
                        handleError((ErrorResult) error);
                    }


                    public void handleError(ErrorResult error) {
                        // Skips the error when the subscriber has already gone, so a late failure
                        // is never delivered to a disposed stream.
                        if (!emitter.isDisposed()) {
                            // The error code and message are joined into the Throwable text, which
                            // the onErrorReturn handler below logs.
                            emitter.onError(new Throwable(error.errorCode + ", " + error.getErrorMsg()));
                        }
                    }

                    @Override
                    public void onSuccess(DingListModel dingListModel) {
                        // With no cache and no data, a fresh empty list is emitted but not cached,
                        // so the next response is still treated as the first one.
                        if (allList == null && (dingListModel == null || dingListModel.dingList == null)) {
                            DingListModel empty = new DingListModel();
                            empty.dingList = new ArrayList(0);
                            emitter.onNext(empty);
                            emitter.onComplete();
                            return;
                        }
                        if (allList == null) {
                            // The first response object itself becomes the cache, so later merges
                            // change that same instance.
                            allList = dingListModel;
                        } else {
                            // A response with no data on a filled cache leaves both the list and
                            // hasMore as they were. The cache is still re-sorted and emitted.
                            if (dingListModel == null || dingListModel.dingList == null) {
                            } else {
                                int oldCount = allList.dingList.size();
                                // Removing and then re-adding the page replaces any entries it
                                // repeats, using DingModel equality, so duplicates do not pile up.
                                allList.dingList.removeAll(dingListModel.dingList);
                                allList.dingList.addAll(dingListModel.dingList);
                                // hasMore is true only if the page added new items. For example,
                                // with 20 cached and a page of 10 where 4 repeat, the count drops
                                // to 16 and then rises to 26, so hasMore is true. If all 10
                                // repeat, the count returns to 20 and hasMore is false.
                                allList.hasMore = oldCount < allList.dingList.size();
                            }
                        }
                        // Sorting after every merge keeps the list newest first, whichever
                        // direction the page came from.
                        Collections.sort(allList.dingList, comparator);
                        emitter.onNext(allList);
                        emitter.onComplete();
                    }
                });
            }
        }).onErrorReturn(throwable -> {
            // Reached when the source signals an error, such as a service failure. It returns the
            // cached list, or a new empty one, so the stream ends with a value rather than an
            // error.
            LogUtil.logError("IM", "DingListComponentModel", "request all ding error:" + (Log.getStackTraceString(throwable)));
            DingListModel dingListModel;
            if (allList != null) {
                dingListModel = allList;
            } else {
                dingListModel = new DingListModel();
                dingListModel.dingList = new ArrayList(0);
            }
            return dingListModel;
        });
    }

    public Observable<DingListModel> fetchUnread(String cursor, @DingService.FetchDirection String fetchDirection) {
        // Same flow as fetchAll, with unreadList as the cache and "unread" as the list kind.
        return Observable.create((ObservableOnSubscribe<DingListModel>) emitter -> {
            DingService dingService = ServiceLocator.getService(DingService.class);
            if (dingService != null) {
                dingService.listDings("unread", cursor, fetchDirection, new ApiCallback<DingListModel>() {
                    @Override
                    public void onFailure(ErrorResult error) {
                        handleError((ErrorResult) error);
                    }


                    public void handleError(ErrorResult error) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable(error.errorCode + ", " + error.getErrorMsg()));
                        }
                    }

                    @Override
                    public void onSuccess(DingListModel dingListModel) {
                        // The same rules as in fetchAll apply here: an empty first response is not
                        // cached, and later pages merge into unreadList without duplicates.
                        if (unreadList == null && (dingListModel == null || dingListModel.dingList == null)) {
                            DingListModel empty = new DingListModel();
                            empty.dingList = new ArrayList(0);
                            emitter.onNext(empty);
                            emitter.onComplete();
                            return;
                        }
                        if (unreadList == null) {
                            unreadList = dingListModel;
                        } else {
                            if (dingListModel == null || dingListModel.dingList == null) {
                            } else {
                                int oldCount = unreadList.dingList.size();
                                unreadList.dingList.removeAll(dingListModel.dingList);
                                unreadList.dingList.addAll(dingListModel.dingList);
                                // As in fetchAll, hasMore reflects only whether this page brought
                                // in any unread dings not already cached.
                                unreadList.hasMore = oldCount < unreadList.dingList.size();
                            }
                        }
                        Collections.sort(unreadList.dingList, comparator);

                        emitter.onNext(unreadList);
                        emitter.onComplete();
                    }
                });
            }
        }).onErrorReturn(throwable -> {
            // Falls back to the cached unread list, so a failed refresh still shows what was
            // loaded before.
            LogUtil.logError("IM", "DingListComponentModel", "request unread ding error:" + (Log.getStackTraceString(throwable)));
            DingListModel dingListModel;
            if (unreadList != null) {
                dingListModel = unreadList;
            } else {
                dingListModel = new DingListModel();
                dingListModel.dingList = new ArrayList(0);
            }

            return dingListModel;
        });
    }


    public Observable<DingListModel> fetchSent(String cursor, @DingService.FetchDirection String fetchDirection) {
        // Same flow as fetchAll, with sentList as the cache and "sent" as the list kind.
        return Observable.create((ObservableOnSubscribe<DingListModel>) emitter -> {
            DingService dingService = ServiceLocator.getService(DingService.class);
            if (dingService != null) {
                dingService.listDings("sent", cursor, fetchDirection, new ApiCallback<DingListModel>() {
                    @Override
                    public void onFailure(ErrorResult error) {
                        handleError((ErrorResult) error);
                    }


                    public void handleError(ErrorResult error) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable(error.errorCode + ", " + error.getErrorMsg()));
                        }
                    }

                    @Override
                    public void onSuccess(DingListModel dingListModel) {
                        if (sentList == null && (dingListModel == null || dingListModel.dingList == null)) {
                            DingListModel empty = new DingListModel();
                            empty.dingList = new ArrayList(0);
                            emitter.onNext(empty);
                            emitter.onComplete();
                            return;
                        }
                        if (sentList == null) {
                            sentList = dingListModel;
                        } else {
                            if (dingListModel == null || dingListModel.dingList == null) {
                            } else {
                                int oldCount = sentList.dingList.size();
                                sentList.dingList.removeAll(dingListModel.dingList);
                                sentList.dingList.addAll(dingListModel.dingList);
                                // hasMore becomes false whenever a sent page adds nothing new to
                                // the cache.
                                sentList.hasMore = oldCount < sentList.dingList.size();
                            }
                        }
                        Collections.sort(sentList.dingList, comparator);
                        emitter.onNext(sentList);
                        emitter.onComplete();
                    }
                });
            }
        }).onErrorReturn(throwable -> {
            // Returns the cached sent list, or an empty one, so a failed fetch never produces an
            // error for the subscriber.
            LogUtil.logError("IM", "DingListComponentModel", "request sent ding error:" + (Log.getStackTraceString(throwable)));
            DingListModel dingListModel;
            if (sentList != null) {
                dingListModel = sentList;
            } else {
                dingListModel = new DingListModel();
                dingListModel.dingList = new ArrayList(0);
            }

            return dingListModel;
        });
    }


}
