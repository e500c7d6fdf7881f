/*
 * Loads the members of one IM conversation and turns them into Staff records for an ApiCallback.
 * The member list comes back through the IM engine callback, and handleMembers collects each
 * member's openId. Those ids go to ContactRepository.fetchStaffsByLongIds. Each lookup
 * subscription is kept in a shared CompositeDisposable, which dispose() ends.
 */
package unnamed;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ConversationStaffFetcher {
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * With a null callback nothing is requested and nothing is reported. Otherwise exactly one of
     * onSuccess or onFailure is eventually called, unless dispose() runs before the staff lookup
     * emits.
     */
    public void fetchStaffs(String conversationId, final ApiCallback<List<Staff>> callBack) {
        if (callBack == null) {
            return;
        }
        IMEngine.getIMService(ConversationService.class).listMembers(new Callback<List<Member>>() {
            @Override
            public void onProgress(List<Member> data, int progress) {
                handleProgress(data, progress);
            }

            @Override
            public void onSuccess(List<Member> members) {
                handleMembers(members);
            }

            // An empty member list gives an immediate success with an empty list. Members that are
            // null or have no user are skipped, so three members with one lacking a user produce
            // two ids.
            public void handleMembers(List<Member> members) {
                if (CollectionUtils4.isEmpty(members)) {
                    callBack.onSuccess(new ArrayList<Staff>(0));
                    return;
                }
                List<Long> uids = new ArrayList<>();
                for (Member member : members) {
                    if (member == null || member.user() == null) {
                        continue;
                    }
                    long memberUid = member.user().openId();
                    uids.add(memberUid);
                }
                // A failed staff lookup is reported as onSuccess with an empty list, not as
                // onFailure.
                Disposable disposable = ContactRepository.fetchStaffsByLongIds(uids).subscribe(staffList ->
                        callBack.onSuccess(staffList), throwable -> callBack.onSuccess(new ArrayList<Staff>()));
                // Keeping the subscription lets dispose() cancel it; a disposable added after
                // dispose() is disposed at once by CompositeDisposable.
                disposables.add(disposable);
            }

            @Override
            public void onException(String code, String reason) {
                // Only a member-list failure reaches onFailure, carrying the engine's code and
                // reason.
                callBack.onFailure(new ErrorResult(code, reason));
            }

            public void handleProgress(List<Member> members, int progress) {
            }
        }, conversationId, 0, Integer.MAX_VALUE);
    }

    public void dispose() {
        disposables.dispose();
    }
}
