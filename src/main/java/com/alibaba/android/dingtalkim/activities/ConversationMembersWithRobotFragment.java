/*
 * Member-list fragment that adds robot members ahead of the regular members and sorts with a
 * priority comparator in sort type 1. listMembers2 wraps the caller's callback, so the parent's
 * member result triggers loadRobotMembers. The caller then receives the combined list, or on robot
 * failure the plain member list, as its success. hasRobotMembers, set by that step, decides
 * whether countDisplayed skips user type 5 profiles.
 */
package com.alibaba.android.dingtalkim.activities;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Member;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ArtifactLocator;
import unnamed.BotServiceImpl;
import unnamed.CallbackAdapter;
import unnamed.ConversationUserProfile;
import unnamed.PriorityPinyinComparator;
import unnamed.TextHelper;
import unnamed.TraceLogger2;
import unnamed.UserOrgComparator;

public class ConversationMembersWithRobotFragment extends ConversationMembersFragment {
    
    /**
     * Set by the robot load; true only when a non-empty robot list came back.
     */
    private boolean hasRobotMembers;

    @Override
    protected void listMembers2(final Callback<List<Member>> callback, final String conversationId, int offset,
            int limit) {
        // Once the fragment is detached nothing is loaded and the caller's callback is never
        // called.
        if (!isAdded()) {
            return;
        }
        // Progress and errors pass straight to the caller; a successful member load starts the
        // robot load instead of reporting.
        Callback<List<Member>> callbackProxy = ArtifactLocator.newCallback(new Callback<List<Member>>() {
            @Override
            public void onProgress(List<Member> data, int progress) {
                onMembersProgress(data, progress);
            }

            @Override
            public void onSuccess(List<Member> data) {
                onMembersResult(data);
            }

            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onException(code, reason);
                }
            }

            public void onMembersProgress(List<Member> members, int progress) {
                if (callback != null) {
                    callback.onProgress(members, progress);
                }
            }

            public void onMembersResult(List<Member> groupMembers) {
                loadRobotMembers(groupMembers, conversationId, callback);
            }
        }, Callback.class, getActivity());
        super.listMembers2(callbackProxy, conversationId, offset, limit);
    }

    private void loadRobotMembers(final List<Member> groupMembers, final String conversationId,
            final Callback<List<Member>> callback) {
        // Also skipped after detaching, in which case the fetched members are never delivered.
        if (!isAdded()) {
            return;
        }
        Callback<List<Member>> robotMembersCallback = ArtifactLocator.newCallback(new Callback<List<Member>>() {
            @Override
            public void onProgress(List<Member> data, int progress) {
                onRobotMembersProgress(data, progress);
            }

            @Override
            public void onSuccess(List<Member> robotMembers) {
                onRobotMembersLoaded(robotMembers);
            }

            @Override
            public void onException(String code, String reason) {
                // A robot load failure is not passed on: the caller gets the regular members as a
                // success, and the error is logged.
                hasRobotMembers = false;
                if (callback != null) {
                    callback.onSuccess(groupMembers);
                }
                TraceLogger2.logError("im", null,
                        TextHelper.concat("getRobotMembers error, cid:", conversationId, ", errCode:", code, ",errMsg:", reason));
            }

            public void onRobotMembersProgress(List<Member> members, int progress) {
                if (callback != null) {
                    callback.onProgress(members, progress);
                }
            }

            public void onRobotMembersLoaded(List<Member> robotMembers) {
                // Robots come first, then regular members; 2 robots and 10 members give a 12-entry
                // list starting with the robots.
                List<Member> memberResultList = new ArrayList<Member>();
                if (robotMembers == null || robotMembers.isEmpty()) {
                    hasRobotMembers = false;
                } else {
                    hasRobotMembers = true;
                    memberResultList.addAll(robotMembers);
                }
                if (groupMembers != null && !groupMembers.isEmpty()) {
                    memberResultList.addAll(groupMembers);
                }

                if (callback != null) {
                    callback.onSuccess(memberResultList);
                }
            }
        }, Callback.class, getActivity());
        // The proxied callback is wrapped in CallbackAdapter for the bot service.
        BotServiceImpl.getInstance().getBotMemberList(conversationId, new CallbackAdapter(robotMembersCallback));
    }

    @Override
    protected int countDisplayed(ArrayList<ConversationUserProfile> displayResult) {
        // Example: 12 profiles with 2 of user type 5 count as 10, but only while hasRobotMembers
        // is set; null entries are skipped in that case too.
        int numDisplayed = 0;
        if (displayResult == null || displayResult.isEmpty()) {
            numDisplayed = 0;
        } else {
            if (hasRobotMembers) {
                for (ConversationUserProfile model: displayResult) {
                    if (model == null || model.profile == null) {
                        continue;
                    }
                    // user type 5 marks a robot member
                    if (model.profile.userType == 5) {
                        continue;
                    }
                    numDisplayed++;
                }
            } else {
                numDisplayed = displayResult.size();
            }
        }
        return numDisplayed;
    }

    @Override
    protected void sortMembers(List<ConversationUserProfile> displayResult) {
        try {
            // A comparator failure is logged with the conversation id instead of propagating.
            Collections.sort(displayResult,
                    sortType == 1 ? new PriorityPinyinComparator(ownerProfile)
                            : new UserOrgComparator(ownerProfile));
        } catch (Exception e) {
            e.printStackTrace();
            TraceLogger2.logError("im", null,
                    TextHelper.concat("member sort error:", e.getMessage(), " cid:", conversationId));
        }
    }

    @Override
    protected int getFirstLetterIndex(ArrayList<ConversationUserProfile> sortedMemebers) {
        // Starts at 1 and adds one per user type 5 entry from index 1 on; robots at indexes 0 to 2
        // give 3, since index 0 is not checked.
        int firstLetterIndex = 1;
        if (sortedMemebers == null) {
            firstLetterIndex = super.getFirstLetterIndex(sortedMemebers);
        } else {
            for (int i = 1; i < sortedMemebers.size(); i++) {
                ConversationUserProfile model = sortedMemebers.get(i);
                if (model != null && model.profile != null && model.profile.userType == 5) {
                    firstLetterIndex++;
                }
            }
        }

        return firstLetterIndex;
    }
}
