package com.alibaba.android.dingtalkim.topic.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A user's profile as the group topic pages show it: identity, basic and extra info, the name to
 * show, the medal on the avatar, whether the viewer follows the user, and the user's title.
 */
public class TopicUserProfileModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public long uid;
    public String nick;
    public String nickPinyin;
    public String gender;
    public String avatarMediaId;
    public String avatarUrl;
    public long dob;
    public String city;
    public String stateCode;
    public String mobile;
    public long ver;
    public List<String> labels;
    public boolean isDataComplete;
    public boolean isOrgUser;
    public String name;
    public Map<String, String> extension;
    public String dingTalkId;
    public String email;
    public long activeTime;
    public int status;
    public String orgEmail;
    public int industryCode;
    public String industry;
    public String displayName;
    public List<Long> orgIdList;
    public String orgInfoStr;
    public String medalMediaId;
    public boolean attention;
    public TopicUserTitleModel userTitle;

    public static class TopicUserTitleModel implements Serializable {
        private static final long serialVersionUID = 1L;

        public String titleUrl;
    }
}
