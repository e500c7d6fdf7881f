/*
 * Provides a single-chat settings screen that hides the add-members row. When the category entry
 * is tapped, it records a click statistic and opens the peer's member profile page in a web view.
 * The static navigateToMemberProfile builds that page's address from three inputs: the current
 * user's organizations, the environment mode and the peer's outer ID. Because it is static and
 * takes a Context, other screens can call it too.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ArtifactLocator;
import unnamed.ConversationUtils;
import unnamed.UserIdentityHelper;

public class TaoSingleChatConversationSettingActivity extends SingleChatConversationSettingActivity {

    @Override
    protected void initCategoryViews() {
        super.initCategoryViews();
        addMembersContainer.setVisibility(View.GONE);
    }

    @Override
    protected void ensureCategoryListener() {
        ArtifactLocator.getStatistics().ctrlClicked("retail_im_msglist_detail_set_profile");
        navigateToMemberProfile(TaoSingleChatConversationSettingActivity.this, dingtalkConversation.mConversation.getPeerId());
    }



    /**
     * Does nothing when the current user profile is missing; otherwise each non-null org ID is
     * mapped to a corp ID and empty results are dropped.
     */
    public static void navigateToMemberProfile(Context context, long uid){

        UserProfileObject profileObj = ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        List<Long> orgIds;
        List<String> corpIds = new ArrayList<String>();
        String res = null;
        if(profileObj != null){
            orgIds = profileObj.orgIdList;
            if(orgIds != null && orgIds.size() > 0){
                for(Long compId:orgIds){
                    if(compId == null){
                        continue;
                    }

                    String corpId = ConversationUtils.getCorpIdFromOrgId(compId.longValue());
                    if (!TextUtils.isEmpty(corpId)){
                        corpIds.add(corpId);
                    }
                }
            }

            if(corpIds.size() > 0){
                // The list is non-empty here, so Arrays.toString gives e.g. "[a, b]"; removing the
                // first and last characters leaves "a, b", the form sent as the corpId parameter.
                res = Arrays.toString(corpIds.toArray());
                res = res.substring(1, res.length()-1);
            }

            String url = "https://memberprofile.example/memberProfile";
            // Prepub and daily dev modes point at their own hosts; any other mode keeps the
            // default address.
            if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_PREPUB){
                url = "https://pre-memberprofile.example/memberProfile";
            }else if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_DAILY){
                url = "http://daily-memberprofile.example/memberProfile";
            }

            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            // corpId is added only when at least one corp ID was found, while buyerId and
            // dd_func_wk are always added.
            if (res != null){
                builder.appendQueryParameter("corpId",res);
            }
            uri = builder.
                    appendQueryParameter("buyerId",UserIdentityHelper.getOuterId(uid)).
                    appendQueryParameter("dd_func_wk",String.valueOf(true)).build();
            Bundle params = new Bundle();
            params.putString("url",uri.toString());
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, params, 0x10000000);
        }

    }
}
