/*
 * Wraps a user profile with the name to show for that user in a conversation, its pinyin, and the
 * user's organization. The static factories pick a profile source and call initOrgInfo before they
 * choose displayName. applyGroupNick may then override that name, and the two list helpers turn
 * instances back into profiles or identities. aliasSuffix and enterpriseGroup are private state
 * that the factories set and that only applyGroupNick reads.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.idl.UserEmployeeInfoModel;
import com.alibaba.android.dingtalk.userbase.model.OrganizationSettingsObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.GroupNickObject;

import java.util.ArrayList;
import java.util.List;

public class ConversationUserProfile {
	/**
	 * Zero means unset. initOrgInfo fills it from the profile's org only while it is still zero.
	 */
	public long orgId;
	public UserProfileObject profile;
	public String displayName;
	public String displayNamePinyin;
	public String nick;
	public String nickPinyin;
	public String orgName;
	public String orgNamePinyin;
	/**
	 * Set only when the name came from a non-empty profile alias, and applyGroupNick leaves such
	 * users untouched.
	 */
	public boolean hasAlias;
	/**
	 * The bracketed alias text that the employee path appends to displayName, kept so
	 * applyGroupNick can swap it for a group nick.
	 */
	private String aliasSuffix;
	private boolean enterpriseGroup;

	/**
	 * Leaves every org field unchanged when the profile or its org info is missing or the org is
	 * not visible. In those cases enterpriseGroup stays false, even for employee callers.
	 */
	private void initOrgInfo(boolean enterpriseGroup) {
		if (profile == null || profile.orgInfo == null) {
			return;
		}

		if (!ConversationUtils.isOrgVisible(this.profile)) {
			return;
		}

		if (this.orgId == 0L) {
			this.orgId = this.profile.orgInfo.originalOrgId;
		}
		this.orgName = this.profile.orgInfo.orgName;
		this.orgNamePinyin = SpaceInterface.getInterfaceImpl().hanziToPinyin(this.orgName);
		
		this.enterpriseGroup = enterpriseGroup;
	}


	/**
	 * Because orgId starts at zero, initOrgInfo takes the profile's org id. enterpriseGroup is
	 * false, so a later group nick replaces the whole display name.
	 */
	public static ConversationUserProfile fromProfileWithAlias(UserProfileObject profile, boolean useAlias) {
		if (profile == null) {
			return null;
		}
		ConversationUserProfile user = new ConversationUserProfile();
		user.profile = profile;
		user.initOrgInfo(false);
		if (useAlias) {
			user.displayName = ContactInterface.getInterfaceImpl().getAlias(profile);
			user.displayNamePinyin = ContactInterface.getInterfaceImpl().getAliasPinyin(profile);
			if (!TextUtils.isEmpty(profile.alias)) {
				user.hasAlias = true;
			}
		} else {
			user.displayName = profile.nick;
			user.displayNamePinyin = profile.nickPinyin;
		}
		return user;
	}

	public static ConversationUserProfile fromProfile(UserProfileObject profile) {
		return ConversationUserProfile.fromProfileWithAlias(profile, true);
	}


	public static ConversationUserProfile fromEmployee(long oid, UserEmployeeInfoModel eploy) {
		return fromEmployeeWithAlias(oid, eploy, true);
	}

	public static ConversationUserProfile fromEmployeeWithAlias(long oid, UserEmployeeInfoModel eploy, boolean useAlias) {
		return ConversationUserProfile.fromEmployeeInfo(oid, eploy, null, useAlias);
	}

	public static ConversationUserProfile fromEmployeeInfo(long oid, UserEmployeeInfoModel eployInfo, UserProfileObject filledProfile, boolean useAlias) {
		// The uid is required because it selects the cached profile and is compared below.
		if (eployInfo == null || eployInfo.userProfileModel == null || eployInfo.userProfileModel.uid == null) {
			return null;
		}
		ConversationUserProfile user = new ConversationUserProfile();
		if (eployInfo.employeeBaseModel != null) {
			user.nick = eployInfo.employeeBaseModel.nick;
			user.nickPinyin = eployInfo.employeeBaseModel.nickPinyin;
		}
		// The profile comes from the passed profile when its uid matches, else from the contact
		// cache, else from the request model.
		if (filledProfile != null && filledProfile.uid == eployInfo.userProfileModel.uid.longValue()) {
			user.profile = filledProfile;
		} else {
			UserProfileObject dbProfile = ContactInterface.getInterfaceImpl().getUserProfileFromCache(eployInfo.userProfileModel.uid);
			if (dbProfile != null) {
				user.profile = dbProfile;
			} else {
				user.profile = UserProfileObject.fromIDLModel(eployInfo.userProfileModel);
			}
		}
		// Set before initOrgInfo so the caller's org id is kept instead of the profile's.
		user.orgId = oid;
		user.initOrgInfo(true);
		ContactInterface.getInterfaceImpl().getGroupMembersViewObject(oid, user.profile.uid);
		OrganizationSettingsObject orgSettingsModel = UserEngineInterface.getInterfaceImpl().getOrganizationSetting(oid);
		// A non-empty alias wins first. Otherwise, under the org's groupRealName setting, the
		// employee name is used, and without that setting the employee name gets the alias
		// appended in brackets.
		if (useAlias && !TextUtils.isEmpty(user.profile.alias)) {
			user.hasAlias = true;
			user.displayName = ContactInterface.getInterfaceImpl().getAlias(user.profile);
			user.displayNamePinyin = ContactInterface.getInterfaceImpl().getAliasPinyin(user.profile);
		} else if ((orgSettingsModel != null) && orgSettingsModel.groupRealName) {
			if (eployInfo.employeeBaseModel != null) {
				user.displayName = eployInfo.employeeBaseModel.name;
				user.displayNamePinyin = eployInfo.employeeBaseModel.namePinyin;
			} else if (useAlias) {
				user.displayName = ContactInterface.getInterfaceImpl().getAlias(user.profile);
				user.displayNamePinyin = ContactInterface.getInterfaceImpl().getAliasPinyin(user.profile);
			} else {
				user.displayName = user.profile.nick;
				user.displayNamePinyin = user.profile.nickPinyin;
			}
		} else {
			if (eployInfo.employeeBaseModel != null) {
				user.displayName = eployInfo.employeeBaseModel.name;
				user.displayNamePinyin = eployInfo.employeeBaseModel.namePinyin;
			}
			// For example, name "Name" with alias "Alias" gives displayName "Name (Alias)" and
			// aliasSuffix " (Alias)", while displayNamePinyin keeps only the name's pinyin.
			if (useAlias && !TextUtils.isEmpty(user.displayName)) {
				user.aliasSuffix = TextHelper.concat(new String[]{" (", ContactInterface.getInterfaceImpl().getAlias(user.profile), ")"});
				user.displayName = TextHelper.concat(new String[]{user.displayName, user.aliasSuffix});
			} else {
				if (useAlias) {
					user.displayName = ContactInterface.getInterfaceImpl().getAlias(user.profile);
					user.displayNamePinyin = ContactInterface.getInterfaceImpl().getAliasPinyin(user.profile);
				} else {
					user.displayName = user.profile.nick;
					user.displayNamePinyin = user.profile.nickPinyin;
				}
			}
		}
		return user;
	}

	public void applyGroupNick(GroupNickObject gn) {
		// Users shown by a profile alias keep it, and an empty group nick changes nothing.
		if (gn == null || this.hasAlias) {
			return;
		}

		if (TextUtils.isEmpty(gn.getGroupNick())) {
			return;
		}

		// In an enterprise group only the bracketed part is replaced, e.g. "Name (Alias)" becomes
		// "Name (GN)", and the pinyin stays. Without a stored suffix nothing changes.
		if (enterpriseGroup && orgId > 0) {
			if (!TextUtils.isEmpty(this.aliasSuffix)) {
				this.displayName = this.displayName.replace(this.aliasSuffix, TextHelper.concat(new String[]{" (", gn.getGroupNick(), ")"}));
			}
		} else {
			// Elsewhere the group nick replaces the whole name, and it replaces the pinyin only
			// when the group supplies one.
			this.displayName = gn.getGroupNick();
			if (!TextUtils.isEmpty(gn.getGroupNickPinyin())) {
				this.displayNamePinyin = gn.getGroupNickPinyin();
			}
		}
	}

	/**
	 * Returns null for a null list, and skips null users and users without a profile.
	 */
	public static ArrayList<UserProfileObject> getProfiles(List<ConversationUserProfile> users) {
		if (users == null) {
			return null;
		}

		ArrayList<UserProfileObject> profiles = new ArrayList<>();

		for (ConversationUserProfile user : users) {
			if (user == null || user.profile == null) {
				continue;
			}
			profiles.add(user.profile);
		}

		return profiles;
	}

	public static ArrayList<UserIdentityObject> toUserIdentities(List<ConversationUserProfile> users) {
		if (users == null) {
			return null;
		}

		ArrayList<UserIdentityObject> list = new ArrayList<>();

		for (ConversationUserProfile user : users) {
			if (user == null || user.profile == null) {
				continue;
			}
			// Writes the display name into the profile object itself, so anyone holding that
			// profile sees the changed nick. This happens only when both name and pinyin are
			// non-empty.
			if (!TextUtils.isEmpty(user.displayName) && !TextUtils.isEmpty(user.displayNamePinyin)) {
				user.profile.nick = user.displayName;
				user.profile.nickPinyin = user.displayNamePinyin;
			}
			UserIdentityObject identity = UserIdentityObject.getUserIdentityObject(user.profile);
			if (identity == null) {
				continue;
			}
			// The identity takes this instance's orgId.
			identity.oid = user.orgId;
			list.add(identity);
		}

		return list;
	}
}
