/*
 * Provides one shared implementation of the recruitment status query. fetchUserStatus validates
 * and converts the request list, then calls the located remote service. A mapping callback turns
 * the result into RecruitUserStatus objects before it reaches the caller's listener. Invalid input
 * goes to the listener as code "-1" with a localized unknown-error message, and the service is not
 * called.
 */
package unnamed;

import com.alibaba.android.dingtalkim.recruitment.RecruimentImIService;
import com.alibaba.android.dingtalkim.recruitment.model.RecruimentRequestUserListModel;
import com.alibaba.android.dingtalkim.recruitment.model.RecruimentUserStatusModel;

import java.util.List;

/*
 *  获取用户应聘状态的接口实现
 */

public class RecruitmentApiImpl implements RecruitmentApi {

    /**
     * volatile lets threads that skip the lock in getInstance see a fully constructed instance.
     */
    private static volatile RecruitmentApi instance;

    private RecruitmentApiImpl() {
    }

    public static RecruitmentApi getInstance() {
        if (null == instance) {
            synchronized (RecruitmentApiImpl.class) {
                if (null == instance) {
                    instance = new RecruitmentApiImpl();
                }
            }
        }

        return instance;
    }

    @Override
    public void fetchUserStatus(RecruitmentRequestUserList userObjectList, final DataListener2<List<RecruitUserStatus>> apiEventListener) {
        // A null listener is allowed; the error is then dropped and the method just returns.
        if (userObjectList == null) {
            if (apiEventListener != null) {
                apiEventListener.onException("-1", DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.unknown_error));
            }
            return;
        }

        RecruimentRequestUserListModel requestUserList = RecruitmentRequestUserList.toRequestListModel(userObjectList);
        // Null here means the user list was null or empty, so there is nothing to send.
        if (requestUserList == null) {
            if (apiEventListener != null) {
                apiEventListener.onException("-1", DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.unknown_error));
            }
            return;
        }

        RecruimentImIService service = ServiceLocator3.getService(RecruimentImIService.class);
        service.getUpdatedUsersInfo(requestUserList, new MappedListenerCallback<List<RecruimentUserStatusModel>, List<RecruitUserStatus>>(apiEventListener) {
            @Override
            public List<RecruitUserStatus> transform(List<RecruimentUserStatusModel> from) {
                return RecruitUserStatus.fromModelList(from);
            }
        });

    }

}
