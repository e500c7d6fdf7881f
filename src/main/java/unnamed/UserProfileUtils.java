/*
 * Wraps the contact interface's batch profile fetch so the caller gets the profiles keyed by uid
 * in a LongSparseArray. Progress and errors are forwarded unchanged.
 */
package unnamed;

import android.support.v4.util.LongSparseArray;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用户信息产品逻辑工具类，为调用接口层方法提供UI监听回调，更便于使用
 *
 */
public class UserProfileUtils {

    /**
     * 获取用户信息列表，通过{@link DataListener2}返回集合对象
     *
     * @param uidList            待获取的UID集合
     * @param removeDuplicateUid 是否去除重复UID
     * @param refreshIfPossible  是否尽量刷新数据
     * @param listener           监听回调
     */
    public static void fetchUserProfiles(List<Long> uidList, boolean removeDuplicateUid,
            boolean refreshIfPossible, final DataListener2<LongSparseArray<UserProfileObject>> listener) {
        // A null listener skips the fetch. A null or empty uid list is answered with null at once.
        if (listener != null) {
            if (uidList == null || uidList.isEmpty()) {
                listener.onDataReceived(null);
                return;
            }
            if (removeDuplicateUid) {
                // Deduplicating through a HashSet loses the original order of the uids.
                Set<Long> set = new HashSet<>(uidList);
                uidList = new ArrayList<>(set);
            }
            // refreshIfPossible is passed to the contact interface unchanged.
            ContactInterface.getInterfaceImpl().getUserProfileListByOnce(uidList, refreshIfPossible, new DataListener2<List<UserProfileObject>>() {
                @Override
                public void onDataReceived(List<UserProfileObject> userProfileObjectList) {
                    // A missing or empty result is reported as null, never as an empty array.
                    if (userProfileObjectList == null || userProfileObjectList.isEmpty()) {
                        listener.onDataReceived(null);
                    } else {
                        LongSparseArray<UserProfileObject> outCache = new LongSparseArray<>();
                        for (UserProfileObject profile : userProfileObjectList) {
                            if (profile != null) {
                                // Null profiles are skipped. A uid that appears twice keeps the
                                // later profile, because append replaces an existing key.
                                outCache.append(profile.uid, profile);
                            }
                        }
                        listener.onDataReceived(outCache);
                    }
                }

                @Override
                public void onProgress(Object o, int i) {
                    listener.onProgress(o, i);
                }

                @Override
                public void onException(String s, String s1) {
                    // Unlike in SingleChatAvatarHelper, errors reach the caller as errors, with
                    // code and reason unchanged.
                    listener.onException(s, s1);
                }
            });
        }
    }

}
