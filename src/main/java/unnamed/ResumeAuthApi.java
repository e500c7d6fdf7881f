/*
 * Declares the resume calls: allowing others to view one's resume, and applying to exchange
 * contact details with a candidate.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.ResumeAuthModel;

public interface ResumeAuthApi {

    /**
     * 简历被浏览授权
     */
    void authReviewMyResume(ResumeAuthModel resumeAuthModel, final DataListener2<Boolean> listener);

    /**
     * 申请交换联系方式
     */
    void applyExchangeContactWay(String corpId, long candidateUid, final DataListener2<Void> listener);
}
