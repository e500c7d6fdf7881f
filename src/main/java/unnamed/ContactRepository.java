/*
 * Builds RxJava streams that resolve staff ids to Staff records, first from the local contact
 * store and then, for ids the store lacks, from a remote request. fetchStaffsByLongIds turns long
 * ids into strings and reuses fetchStaffsByIds, so both follow one path. That path reads locally,
 * works out the missing ids, and then either emits the cached list or fetches the rest and appends
 * it.
 */
package unnamed;

import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class ContactRepository {

    public static Observable<List<Staff>> fetchStaffsByIds(List<String> idList) {
        Observable<List<Staff>> observable;
        if (ListUtils.isNullOrEmpty(idList)) {
            // A null or empty id list emits one empty list, unlike fetchStaffsByLongIds, which
            // emits nothing for the same input.
            observable = Observable.just(new ArrayList<Staff>(0));
        } else {
            final OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
            // The local read happens inside flatMap, so it runs when the stream is subscribed, not
            // when this method returns.
            observable = Observable.just(idList).flatMap(stringIds -> {
                //读取本地数据
                final List<Staff> cacheStaffList = contactService.getStaffs(stringIds);
                return Observable.create((ObservableOnSubscribe<List<String>>) emitter -> {
                    emitter.onNext(stringIds);
                    emitter.onComplete();
                }).map(strings -> {
                    //先移除在本地的id
                    List<String> lackIds = new ArrayList<>(strings);
                    for (Staff staff : cacheStaffList) {
                        if (strings.contains(String.valueOf(staff.getAccountId()))) {
                            lackIds.remove(String.valueOf(staff.getAccountId()));
                        }
                    }
                    List<Long> ids = new ArrayList<>(lackIds.size());
                    for (String lackId : lackIds) {
                        ids.add(Long.parseLong(lackId));
                    }
                    return ids;
                }).flatMap(userIds -> {
                    // When nothing is missing there is no remote call, and the cached list is
                    // emitted as it is.
                    if (userIds.size() == 0) {
                        return Observable.just(cacheStaffList);
                    }
                    return Observable.create((ObservableOnSubscribe<List<Staff>>) emitter -> {
                        StaffQuery staffObtainCondition = new StaffQuery.Builder()
                                .withAccountIds(userIds)
                                .withStrategy(17)
                                .withDetail(true)
                                .withOrganizationVisibility(false)
                                .withOrgInfo(true)
                                .withVisibility(false)
                                .build();
                        contactService.requestStaffs(staffObtainCondition, new ApiCallback<List<Staff>>() {
                            @Override
                            public void onFailure(ErrorResult o) {
                                // The failure's code and message go into the emitted error.
                                handleError(o);
                            }

                            public void handleError(ErrorResult error) {
                                emitter.onError(new Throwable("error:" + error.errorCode + ", " + error.errorMsg));
                            }

                            @Override
                            public void onSuccess(List<Staff> result) {
                                // Fetched staffs are appended to the cached list, so the result
                                // lists cached records first and fetched ones after.
                                cacheStaffList.addAll(result);
                                emitter.onNext(cacheStaffList);
                                emitter.onComplete();
                            }
                        });
                    });
                });
            });
        }
        return observable;
    }

    public static Observable<List<Staff>> fetchStaffsByLongIds(List<Long> ids) {
        Observable<List<Staff>> observable;
        if (ListUtils.isNullOrEmpty(ids)) {
            // Empty input yields a stream that completes without emitting any list.
            observable = Observable.empty();
        } else {
            List<String> stringList = new ArrayList<>(ids.size());
            for (Long id : ids) {
                stringList.add(String.valueOf(id));
            }
            observable = fetchStaffsByIds(stringList);
        }
        return observable;
    }

}
