/*
 * Carries corp, resume and job ids, an encRecruitUid string, an allow flag and a message id,
 * filled either by decode from ids 1 to 6 or by buildFromDO from a ResumeAuthDo.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.alibaba.android.dingtalkim.base.model.ResumeAuthDo;
import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * 招聘简历授权
 */
public final class ResumeAuthModel implements Decodable {

    @FieldId(1)
    public String corpId;
    @FieldId(2)
    public String resumeId;
    @FieldId(3)
    public String jobId;
    @FieldId(4)
    public String encRecruitUid;
    @FieldId(5)
    public Boolean allow;
    @FieldId(6)
    public Long msgId;

    @Override
    public void decode(int key, Object value) {
        switch (key) {
            case 1:
                corpId = (String) value;
                break;

            case 2:
                resumeId = (String) value;
                break;

            case 3:
                jobId = (String) value;
                break;

            case 4:
                encRecruitUid = (String) value;
                break;

            case 5:
                allow = (Boolean) value;
                break;

            case 6:
                msgId = (Long) value;
                break;
        }
    }

    /**
     * Returns null for a null input; otherwise it copies the four string ids from the ResumeAuthDo
     * and leaves allow and msgId null, so those must be set separately when needed.
     */
    public static ResumeAuthModel buildFromDO(ResumeAuthDo resumeAuthDo) {
        if (resumeAuthDo == null) return null;
        ResumeAuthModel resumeAuthModel = new ResumeAuthModel();
        resumeAuthModel.corpId = resumeAuthDo.corpId;
        resumeAuthModel.resumeId = resumeAuthDo.resumeId;
        resumeAuthModel.jobId = resumeAuthDo.jobId;
        resumeAuthModel.encRecruitUid = resumeAuthDo.encRecruitUid;
        return resumeAuthModel;
    }
}
