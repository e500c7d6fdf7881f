/*
 * Loads one staff or a list of staff by a strategy number carried in the query: 1 reads only the
 * local cache, 16 asks only the remote API, and any other value tries the cache first and falls
 * back to the API. Each path is an RxJava Observable built with create; work runs on the IO
 * scheduler and results or failures reach the ApiCallback on the Android main thread. The fallback
 * paths subscribe to the local observable synchronously and forward remote results into their own
 * emitter through the small Consumer adapters. None of these observables calls onComplete.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.support.annotation.NonNull;

import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.ArrayList;
import java.util.List;

public class StaffLoader {
    public void getStaff(@NonNull StaffDetailQuery condition, ApiCallback<Staff> callBack) {
        // Wrapping the query in just lets the strategy choice run inside the chain, on the IO
        // thread.
        Observable.just(condition)
                .flatMap(cond -> {
                    int strategy = cond.getStrategy();
                    if ( strategy == 1) {
                        return observeStaffLocal(cond);
                    } else if (  strategy== 16) {
                        return observeStaffRemote(cond);
                    } else {
                        return observeStaffWithFallback(cond);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(staff -> {
                    if (callBack != null) {
                        callBack.onSuccess(staff);
                    }
                }, throwable -> {
                    if (callBack != null) {
                        // Every failure maps to code -1 with the throwable's message; a cache miss
                        // raises a Throwable with no message, so the message is null then.
                        callBack.onFailure(new ErrorResult("-1", throwable.getMessage()));
                    }
                });
    }

    public void getStaffs(@NonNull StaffQuery condition, ApiCallback<List<Staff>> callBack) {
        // Same dispatch as getStaff, for lists.
        Observable.just(condition)
                .flatMap(cond -> {
                    int strategy = cond.getStrategy();
                    if (strategy == 1) {
                        return observeStaffListLocal(cond);
                    } else if (strategy == 16) {
                        return observeStaffListRemote(cond);
                    } else {
                        return observeStaffListWithFallback(cond);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(staffs -> {
                    if (callBack != null) {
                        callBack.onSuccess(staffs);
                    }
                }, throwable -> {
                    if (callBack != null) {
                        callBack.onFailure(new ErrorResult("-1", throwable.getMessage()));
                    }
                });
    }

    private Observable<Staff> observeStaffRemote(@NonNull StaffDetailQuery condition) {
        return Observable.create((ObservableOnSubscribe<Staff>) emitter -> {
            OrganizationStaffApi api = ServiceLocator.getService(OrganizationStaffApi.class);
            api.requestStaff(condition, new ApiCallback<Staff>() {
                @Override
                public void onSuccess(Staff result) {
                    emitter.onNext(result);
                }

                public void handleError(ErrorResult error) {
                    // The error text joins code and message, e.g. code 404 and message x give
                    // "error: 404,x".
                    emitter.tryOnError(new Throwable("error: " + error.errorCode + "," + error.errorMsg));
                }

                @Override
                public void onFailure(ErrorResult error) {
                    handleError(error);
                }
            });
        });
    }

    private Observable<Staff> observeStaffLocal(@NonNull StaffDetailQuery condition) {
        return Observable.create((ObservableOnSubscribe<Staff>) emitter -> {
            // The key includes the four query flags, so a record cached under other flags is a
            // miss.
            String key = KeyUtils.buildKey(condition);
            Staff staff =  StaffCacheManager.getInstance().getStaff(key);
            if (staff != null) {
                emitter.onNext(staff);
            } else {
                // A miss is reported as an error so fallback callers can switch to the remote
                // path.
                emitter.tryOnError(new Throwable());
            }
        });
    }

    private Observable<Staff> observeStaffWithFallback(@NonNull StaffDetailQuery condition) {
        return Observable.create((ObservableOnSubscribe<Staff>) emitter -> {
            observeStaffLocal(condition)
                    .subscribe(
                            staff -> {
                                emitter.onNext(staff);
                                // For strategy 4369 a cache hit is also requested remotely; that
                                // result and any error are discarded.
                                if (condition.getStrategy() ==  4369) {
                                    observeStaffRemote(condition).subscribe(staff1 -> {
                                    }, throwable -> {
                                    });
                                }
                            },
                            throwable -> {
                                // On a cache miss the remote result or error is relayed into this
                                // observable's emitter.
                                observeStaffRemote(condition).subscribe(StaffNextEmitter.create(emitter), StaffErrorEmitter.create(emitter));
                            }
                    );
        });
    }

    private Observable<List<Staff>> observeStaffListRemote(@NonNull StaffQuery condition) {
        return Observable.create((ObservableOnSubscribe<List<Staff>>) emitter -> {
            OrganizationStaffApi api = ServiceLocator.getService(OrganizationStaffApi.class);
            api.requestStaffs(condition, new ApiCallback<List<Staff>>() {
                @Override
                public void onSuccess(List<Staff> result) {
                    emitter.onNext(result);
                }

                public void handleError(ErrorResult error) {
                    emitter.tryOnError(new Throwable("error: " + error.errorCode + "," + error.errorMsg));
                }

                @Override
                public void onFailure(ErrorResult error) {
                    handleError(error);
                }
            });
        });
    }

    private Observable<List<Staff>> observeStaffListLocal(@NonNull StaffQuery condition) {
        return Observable.create((ObservableOnSubscribe<List<Staff>>) emitter -> {
            List<String> keys;
            List<Staff> staffs = null;
            // With no account ids or no cached matches the local step errors; a partial match
            // still succeeds with the found records.
            if (!CollectionUtils2.isEmpty(condition.getAccountIds())) {
                keys = KeyUtils.buildKeys(condition);
                staffs = StaffCacheManager.getInstance().getStaffs(keys);
            }
            if (!CollectionUtils2.isEmpty(staffs)) {
                emitter.onNext(staffs);
            } else {
                emitter.tryOnError(new Throwable());
            }
        });
    }

    private Observable<List<Staff>> observeStaffListWithFallback(@NonNull StaffQuery condition) {
        return Observable.create((ObservableOnSubscribe<List<Staff>>) emitter -> {
            // The local lookup runs synchronously inside this subscribe; if it errors, the whole
            // query is fetched remotely and relayed.
            observeStaffListLocal(condition)
                    .subscribe(
                            staffList -> {
                                // The local step only succeeds when account ids are non-empty, so
                                // lackStaffIds is a list here. Example: ids 1, 2, 3 with 1 and 3
                                // cached give lackStaffIds [2] and exitsStaffIds [1, 3]; remove
                                // drops only one copy of a repeated id.
                                List<String> lackStaffIds = KeyUtils.toStringIds(condition.getAccountIds());
                                List<String> exitsStaffIds = new ArrayList<>();
                                for (Staff localStaff : staffList) {
                                    lackStaffIds.remove(String.valueOf(localStaff.getAccountId()));
                                    exitsStaffIds.add(String.valueOf(localStaff.getAccountId()));
                                }
                                // Everything was cached: emit it, and for 4369 request all ids
                                // remotely without using the result.
                                if (CollectionUtils2.isEmpty(lackStaffIds)) {
                                    emitter.onNext(staffList);
                                    if (condition.getStrategy() ==  4369 ) {
                                        observeStaffListRemote(condition).subscribe(staffList1 -> {
                                        }, throwable -> {
                                        });
                                    }
                                } else {
                                    // Strategy 273 discards the partial cache result and fetches
                                    // the whole query remotely.
                                    if (condition.getStrategy() ==  273) {
                                        observeStaffListRemote(condition).subscribe(ListNextForwarder.create(emitter), ListErrorForwarder.create(emitter));
                                    } else {
                                        List<Long> lackIds = KeyUtils.toLongIds(lackStaffIds);
                                        // Otherwise only the missing ids are fetched, using a copy
                                        // of the query with its account ids replaced.
                                        StaffQuery lackCondition = new StaffQuery.Builder().copyFrom(condition)
                                                .withAccountIds(lackIds)
                                                .build();

                                        // If fetching the missing ids fails, the whole result
                                        // fails and the cached part is not delivered.
                                        observeStaffListRemote(lackCondition).subscribe(remoteStaffList -> {
                                            // Remote records are appended to staffList itself, so
                                            // cached records come first, then remote ones in API
                                            // order.
                                            staffList.addAll(remoteStaffList);
                                            emitter.onNext(staffList);
                                            // For 4369 the cached ids are also requested remotely
                                            // in the background, with result and error ignored.
                                            if (condition.getStrategy() ==  4369) {
                                                StaffQuery exitsCondition = new StaffQuery.Builder().copyFrom(condition)
                                                        .withAccountIds(KeyUtils.toLongIds(exitsStaffIds))
                                                        .build();
                                                observeStaffListRemote(exitsCondition).subscribe(staffList1 -> {
                                                }, throwable -> {
                                                });
                                            }
                                        }, ListLackErrorForwarder.create(emitter));
                                    }
                                }
                            },

                            throwable -> observeStaffListRemote(condition).subscribe(ListNextEmitter.create(emitter), ListErrorEmitter.create(emitter))
                    );
        });
    }
}
