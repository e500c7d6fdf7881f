/*
 * Records forward analytics events for entering the forward page, pressing send, and sharing into
 * a space. Each of these three events is recorded at most once per instance through its own flag.
 * The class is Serializable, so an instance can be carried between screens, and its flags are
 * carried with it.
 */
package com.alibaba.android.dingtalkim.forward;

import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.ArtifactLocator;
import unnamed.ConversationTypeNames;

/**
 *  消息转发的相关统计
 */
public class MsgForwardStatistics implements Serializable {

    private static final long serialVersionUID = -1381156066621826972L;
    private String mSpaceSrc; //显示在空间分享界面的来源
    private String mSpaceStatisticKey; //动网埋点名称
    private String mStatisticsFrom ; //当前转发的入口

    private boolean mIsEnterRecorded; //是否记录进入页面
    private boolean mIsSendRecorded; //是否记录点击发送
    private boolean mIsClickSpaceRecorded; //是否记录往空间分享

    public MsgForwardStatistics(String statisticsFrom, String spaceSrc, String spaceStaticsticsKey){
        mStatisticsFrom = statisticsFrom;
        mSpaceStatisticKey = spaceStaticsticsKey;
        mSpaceSrc = spaceSrc;
    }


    /**
     * 消息转发到点单聊/群/人的统计
     */
    public void forwardMsgStatistics(){
        // Nothing is recorded when the entry is empty. The flag is set before sending, so repeated
        // calls on the same instance log the send click once.
        if(!TextUtils.isEmpty(mStatisticsFrom) && !mIsSendRecorded){
            mIsSendRecorded = true;
            Map<String, String> params = new HashMap<>();
            params.put("type", mStatisticsFrom);
            ArtifactLocator.getStatistics().ctrlClicked("chat_trans_send_click", params);
        }
    }

    /**
     * 进入消息转发页面的统计
     * 逻辑：入口不为空，且没有统计过
     */
    public void enterPageStatistics() {
        // Follows the same rule as forwardMsgStatistics, but with its own flag and an overload
        // that also passes a page name.
        if(!TextUtils.isEmpty(mStatisticsFrom) && !mIsEnterRecorded){
            mIsEnterRecorded = true;
            Map<String, String> params = new HashMap<>();
            params.put("type", mStatisticsFrom);
            ArtifactLocator.getStatistics().ctrlClicked("MsgForwardStatistics", "chat_trans_click", params);
        }
    }

    /**
     * 消息转发到分享空间的统计
     */
    public  void clickSpaceStatistic(Conversation conversation){
        // The flag is set before the type check, so a conversation whose type name is empty still
        // uses up the single record without logging anything.
        if(conversation !=null && !mIsClickSpaceRecorded) {
            mIsClickSpaceRecorded = true;
            String type = ConversationTypeNames.getTypeName(conversation);

            //mSpaceStatisticKey 的默认值是 space_detail_send_contact_success
            if(TextUtils.isEmpty(mSpaceStatisticKey)) {mSpaceStatisticKey = "space_detail_send_contact_success";}

            if (!TextUtils.isEmpty(type)) {
                // The two listed keys log only "to". Every other key also logs "from", which
                // defaults to "other". For example, an empty key and empty source give the default
                // key with from=other.
                if (mSpaceStatisticKey.equals("space_mytab_collection_trans") || mSpaceStatisticKey.equals("space_dingfile_trans")) {
                    //分享钉盘不区分入口，只区分类型
                    Map<String, String> parm = new HashMap<>();
                    parm.put("to", type);
                    ArtifactLocator.getStatistics().ctrlClicked(mSpaceStatisticKey, parm);
                } else { //其他入口
                    if (TextUtils.isEmpty(mSpaceSrc)) {mSpaceSrc = "other";}
                    Map<String, String> parm = new HashMap<>();
                    parm.put("from", mSpaceSrc);
                    parm.put("to", type);
                    ArtifactLocator.getStatistics().ctrlClicked(mSpaceStatisticKey, parm);
                }
            }
        }
    }


}
