/*
 * Resolves user display names for chat screens from the organisation staff directory. Each lookup
 * first tries the synchronous getStaff read. Only the uids that read misses go to the asynchronous
 * getStaffById or getStaffsByIds calls. Each Staff found becomes a CorpUser that carries the cid,
 * the orgId, the uid and the staff's name. The async getter simply reuses getNameToShow.
 */
package com.alibaba.taurus.dingtalkadapter.user;

import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.CorpUser;
import unnamed.ErrorResult;
import unnamed.OrganizationStaffApi;
import unnamed.ServiceLocator;

public class NameImpl extends NameInterface {
    @Override
    public String getDisplayName(String alias, String nick, String orgUserName, String orgNickName) {
        // Only the nick is returned; alias and both organisation names are not considered.
        return nick;
    }

    @Override
    public void getNameToShow(final String cid, final long orgId, final long uid,
                              DingtalkBaseConsts.NAME_SCHEME scheme, final Callback<CorpUser> callback) {
        // With no callback there is no one to answer, so neither the cache nor the directory is
        // touched.
        if (callback == null) {
            return;
        }
        final CorpUser nameWrapper = getNameToShowFromCache(cid, orgId, uid, scheme);

        if (nameWrapper != null) {
            CallbackUtils.onSuccess(callback, nameWrapper);
        } else {
            OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
            // On a cache miss, this uid is fetched from the directory. The answer arrives later
            // through the ApiCallback, and an error's code and message pass straight to the
            // caller's onException.
            contactService.getStaffById(uid, new ApiCallback<Staff>() {
                @Override
                public void onFailure(ErrorResult error) {
                    // onFailure delegates to onError, so both paths report through one place.
                    onError((ErrorResult) error);
                }

                public void onError(ErrorResult baseErrorMessage) {
                    callback.onException(baseErrorMessage.errorCode, baseErrorMessage.errorMsg);
                }

                @Override
                public void onSuccess(Staff staff) {
                    callback.onSuccess(convertToNameWrapper(cid, orgId, uid, staff));
                }
            });
        }
    }

    @Override
    public CorpUser getNameToShowFromCache(String cid, final long orgId, final long uid, DingtalkBaseConsts.NAME_SCHEME scheme) {
        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        // getStaff is keyed by the uid as a decimal string, so uid 42 is looked up as "42". A miss
        // returns null, which callers take as a signal to fetch the name.
        Staff staff = contactService.getStaff(Long.toString(uid));
        if(staff == null)
            return null;
        return convertToNameWrapper(cid, orgId, uid, staff);
    }

    @Override
    public void getNameToShowAsync(String cid, long orgId, long uid,
                                   DingtalkBaseConsts.NAME_SCHEME scheme, Callback<CorpUser> callback) {
        getNameToShow(cid, orgId, uid, scheme, callback);
    }

    @Override
    public void getNameToShow(final String cid, final long orgId, List<Long> uids,
                              DingtalkBaseConsts.NAME_SCHEME scheme, final Callback<List<CorpUser>> callback) {
        if (callback == null) {
            return;
        }

        // Null or empty input succeeds at once with an empty immutable list, without touching the
        // directory.
        if(uids == null || uids.isEmpty()) {
            CallbackUtils.onSuccess(callback, Collections.<CorpUser>emptyList());
            return;
        }

        // Each uid goes into exactly one of the two lists: found names into userList, cache misses
        // into requestForUids. Null uids are skipped, and duplicates are kept.
        List<Long> requestForUids = new ArrayList<>(uids.size());
        final List<CorpUser> userList = new ArrayList<>(uids.size());

        for(Long uid : uids) {
            if(uid == null) {
                continue;
            }
            CorpUser nameWrapper = getNameToShowFromCache(cid, orgId, uid, scheme);
            if (nameWrapper != null) {
                userList.add(nameWrapper);
            } else {
                requestForUids.add(uid);
            }
        }

        // The answer is sent synchronously only when every uid was cached. Otherwise the cached
        // entries wait in userList until the batch fetch returns.
        if(requestForUids.isEmpty()) {
            CallbackUtils.onSuccess(callback, userList);
        } else {
            OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
            contactService.getStaffsByIds(requestForUids, new ApiCallback<List<Staff>>() {
                @Override
                public void onFailure(ErrorResult error) {
                    onError((ErrorResult) error);
                }

                public void onError(ErrorResult baseErrorMessage) {
                    callback.onException(baseErrorMessage.errorCode, baseErrorMessage.errorMsg);
                }

                @Override
                public void onSuccess(List<Staff> staffList) {
                    for (int i=0;i<staffList.size();i++) {
                        // Fetched names are appended after the cached ones and take their uid from
                        // the staff record, so the answer does not follow the order of uids. For
                        // example, uids [1, 2, 3] with only 2 cached yield 2 first, then 1 and 3
                        // in the order the service returns them.
                        userList.add(convertToNameWrapper(cid, orgId, staffList.get(i).getAccountId(), staffList.get(i)));
                    }
                    callback.onSuccess(userList);
                }
            });
        }
    }

    /**
     * Builds a CorpUser keyed by cid, orgId and uid, and fills in only its name from the staff
     * record.
     */
    static CorpUser convertToNameWrapper(String cid, long orgId, long uid, Staff staff) {
        CorpUser nameWrapper = new CorpUser(cid, orgId, uid);
        nameWrapper.setName(staff.getName());
        return nameWrapper;
    }
}
