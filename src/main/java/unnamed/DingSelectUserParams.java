/*
 * Holds twelve private fields: three strings, two ints and seven booleans. toString renders every
 * one of them as text.
 */
package unnamed;

public class DingSelectUserParams {

    private String mCid;

    private String mParentDingId;

    private boolean mIsMailMessage;

    private boolean mIsFromSpaceFileUnread;

    private boolean mCanSendToAll;

    private boolean mHasRecentDing;

    private boolean mModifySelectedUser;

    private boolean mHasSendToMe;

    private String mIdentityFlag;

    private int mBizType;

    private int mSubBizType;

    private boolean mIsSingleChooseMode;

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, while booleans and ints are printed bare. Fields
        // start at Java defaults, so an untouched instance prints mCid='null',
        // mIsMailMessage=false and mBizType=0.
        return "DingSelectUserParams{" +
                "mCid='" + mCid + '\'' +
                ", mParentDingId='" + mParentDingId + '\'' +
                ", mIsMailMessage=" + mIsMailMessage +
                ", mIsFromSpaceFileUnread=" + mIsFromSpaceFileUnread +
                ", mCanSendToAll=" + mCanSendToAll +
                ", mHasRecentDing=" + mHasRecentDing +
                ", mModifySelectedUser=" + mModifySelectedUser +
                ", mHasSendToMe=" + mHasSendToMe +
                ", mIdentityFlag='" + mIdentityFlag + '\'' +
                ", mBizType=" + mBizType +
                ", mSubBizType=" + mSubBizType +
                ", mIsSingleChooseMode=" + mIsSingleChooseMode +
                '}';
    }
}
