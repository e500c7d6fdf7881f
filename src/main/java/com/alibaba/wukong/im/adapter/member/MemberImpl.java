/*
 * Plain data holder whose public fields callers assign directly; each accessor returns its field
 * unchanged, so the role, user and group nickname stay null, and the robot flag stays false, until
 * something sets them.
 */
package com.alibaba.wukong.im.adapter.member;

import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.User;

import org.jetbrains.annotations.Nullable;

public class MemberImpl implements Member {

    public boolean    mIsRobot;
    public RoleType   mRoleType;
    public User       mUser;
    public GroupNickObject mGroupNickObject;

    @Override
    public boolean isRobot() {
        return this.mIsRobot;
    }

    @Nullable
    @Override
    public GroupNickObject groupNick() {
        return mGroupNickObject;
    }

    @Nullable
    @Override
    public RoleType roleType() {
        return mRoleType;
    }

    @Nullable
    @Override
    public User user() {
        return mUser;
    }
}
