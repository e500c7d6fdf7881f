/*
 * Singleton that forwards resume calls to two services obtained through ServiceLocator3.
 * Authorisation goes to RECRCandidateIService and contact exchange goes to
 * RecruiterCandidateIService. Both calls wrap the listener in a MappedListenerCallback whose
 * transform returns its value unchanged.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.RecruitmentExchangeContactModel;
import com.alibaba.android.dingtalkim.models.idl.ResumeAuthModel;
import com.alibaba.android.dingtalkim.models.idl.service.RECRCandidateIService;
import com.alibaba.android.dingtalkim.models.idl.service.RecruiterCandidateIService;

public class ResumeAuthApiImpl implements ResumeAuthApi {
    private static ResumeAuthApi instance;

    public static synchronized ResumeAuthApi getInstance() {
        if (instance == null) {
            instance = new ResumeAuthApiImpl();
        }
        return instance;
    }

    private ResumeAuthApiImpl() {
    }

    @Override
    public void authReviewMyResume(ResumeAuthModel resumeAuthModel, DataListener2<Boolean> listener) {

        // A null model fails at once with an empty code and message when a listener exists, and no
        // service lookup happens.
        if (resumeAuthModel == null) {
            if (listener != null) {
                listener.onException("", "");
            }
            return;
        }

        MappedListenerCallback<Boolean, Boolean> idlCallback = new MappedListenerCallback<Boolean, Boolean>(listener) {
            @Override
            public Boolean transform(Boolean aBoolean) {
                return aBoolean;
            }
        };
        ServiceLocator3.getService(RECRCandidateIService.class).authReviewMyResume(resumeAuthModel, idlCallback);
    }

    @Override
    public void applyExchangeContactWay(String corpId, long candidateUid, DataListener2<Void> listener) {
        // Void result, so transform only passes null through and the listener learns success or
        // failure.
        MappedListenerCallback<Void, Void> idlCallback = new MappedListenerCallback<Void, Void>(listener) {
            @Override
            public Void transform(Void aBoolean) {
                return aBoolean;
            }
        };

        // The request model is assembled here from the two arguments. Neither corpId nor
        // candidateUid is checked, so null or zero values reach the service.
        RecruitmentExchangeContactModel requestModel = new RecruitmentExchangeContactModel();
        requestModel.corpId = corpId;
        requestModel.candidateUid = candidateUid;
        ServiceLocator3.getService(RecruiterCandidateIService.class).applyExchangeContactWay(requestModel, idlCallback);

    }


}
