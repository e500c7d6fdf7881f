/*
 * Member-list fragment that, in sort type 1, sorts with a comparator given the owner and
 * addedUids, and adjusts letter titles and dividers for rows whose uid is in the adapter's admin
 * id set. onActivityCreated installs the refresh listener on the inherited adapter. sortMembers
 * picks the comparator from sortType and logs sort failures instead of throwing.
 * getFirstLetterIndex shifts the first-letter position by the size of addedUids.
 */
package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import unnamed.AdminPinyinComparator;
import unnamed.ConversationMemberAdapter;
import unnamed.ConversationUserProfile;
import unnamed.TextHelper;
import unnamed.TraceLogger2;
import unnamed.UserOrgComparator;

public class ConversationMembersAdminTopFragment extends ConversationMembersFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter.setItemRefreshListener(new ConversationMemberAdapter.ItemRefreshListener() {
            @Override
            public void onRefreshLetter(TextView textTitle, int position) {
                super.onRefreshLetter(textTitle, position);
                if (textTitle == null || position < 0 || position >= adapter.getCount()) {
                    return;
                }
                HashSet<Long> adminIds = adapter.getAdminIds();
                ConversationUserProfile model = getMemberAt(position);
                if (sortType == 1 && model != null && model.profile != null) {
                    if (adminIds != null && adminIds.contains(model.profile.uid)) {
                        textTitle.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onRefreshDivider(View divider, int position) {
                // Stops one short of the last row because the divider depends on the row below; it
                // is shown when that next row is an admin in sort type 1.
                if (divider == null || position < 0 || position >= adapter.getCount() - 1) {
                    return;
                }
                HashSet<Long> adminIds = adapter.getAdminIds();
                ConversationUserProfile model = getMemberAt(position + 1);
                if (sortType == 1 && model != null && model.profile != null) {
                    if (adminIds != null && adminIds.contains(model.profile.uid)) {
                        divider.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private ConversationUserProfile getMemberAt(int position) {
        // Null when there is no adapter or the item is not a ConversationUserProfile.
        ConversationUserProfile model = null;
        if (adapter == null) {
            model = null;
        } else {
            Object object = adapter.getItem(position);
            if (object == null || !(object instanceof ConversationUserProfile)) {
                model = null;
            } else {
                model = (ConversationUserProfile) object;
            }
        }
        return model;
    }

    @Override
    protected void sortMembers(List<ConversationUserProfile> displayResult) {
        // A comparator failure is logged with the conversation id instead of propagating.
        try {
            Collections.sort(displayResult,
                    sortType == 1 ? new AdminPinyinComparator(ownerProfile, addedUids)
                            : new UserOrgComparator(ownerProfile));
        } catch (Exception e) {
            e.printStackTrace();
            TraceLogger2.logError("im", null,
                    TextHelper.concat("member sort error:", e.getMessage(), " cid:", conversationId));
        }
    }

    @Override
    protected int getFirstLetterIndex(ArrayList<ConversationUserProfile> sortedMemebers) {
        // Example: sort type 1 with three added uids gives 4. Other sort types give 1, and a null
        // list defers to the parent.
        int firstLetterIndex = 1;
        if (sortedMemebers == null) {
            firstLetterIndex = super.getFirstLetterIndex(sortedMemebers);
        } else {
            if (sortType == 1 && addedUids != null) {
                firstLetterIndex = addedUids.size() + 1;
            }
        }

        return firstLetterIndex;
    }
}
