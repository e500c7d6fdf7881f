/*
 * Declares the view and presenter contract for a conversation's settings screen. The presenter
 * runs the updates and reports back through the View2 setters, and those setters also let it put a
 * switch back to its old value when an update fails.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Member;

public class ConversationSettingContract2 {
    public interface View2 {
        Activity getActivity();

        void setServiceGroupUpgradable(boolean upgradable);

        void setSpecialTag(boolean isSpecialTag);

        void setAtAllSwitch(boolean on);

        void setSyncFilesSwitch(boolean on);

        /**
         * Presenter calls pass 0 as groupId when the row is hidden or no id is known yet.
         */
        void showGroupId(boolean show, boolean searchable, long groupId);

        void showShareText(String message);

        void setSearchable(boolean searchable, boolean isSpecialTag);

        void setGroupId(long groupId);

        void setBillSwitchChecked(boolean checked);
    }

    public interface Presenter {
        void shareGroupId();

        void setSyncFilesToSpace(Activity activity, boolean checked);

        void setConversation(Conversation conversation);

        void refreshGroupIdDisplay(Member.RoleType roleType);

        void setAtAllRestricted(boolean restricted);

        void toggleGroupIdSearchable(boolean searchable, Member.RoleType roleType);

        void checkCanUpgradeServiceGroup();

        void setBillSwitch(boolean on);
    }
}
