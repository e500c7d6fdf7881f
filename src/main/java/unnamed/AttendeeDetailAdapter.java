/*
 * Binds each Attendee to one row of an attendee detail list. It sets the name and avatar, opens
 * the attendee's profile when the avatar is tapped, and picks which status, subtitle and arrow
 * views show based on the attendee type. Rows whose type is neither "employee" nor "organization"
 * get only name, avatar and click handler, and their other views keep whatever visibility they
 * already had.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.ui.adapter.BaseQuickAdapter;
import com.alibaba.taurus.todo.model.Attendee;

import java.util.List;

public class AttendeeDetailAdapter extends BaseQuickAdapter<Attendee,BaseViewHolder2> {
    public AttendeeDetailAdapter(@Nullable List<Attendee> data) {
        super(AppResourceIds.LayoutIds.todo_item_attendee_detail, data);
    }

    /**
     * The lint suppression covers the String.format call below, which formats the counts with the
     * device's default locale.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void convert(@NonNull BaseViewHolder2 helper, Attendee item) {
        if (null!=item){

            helper.setText(AppResourceIds.ViewIds.tv_username,item.name);
            AvatarImageView avatarImageView = helper.getView(AppResourceIds.ViewIds.aiv_avatar);
            avatarImageView.setAvatar(item.name,item.image);
            // The lambda captures this row's item, so a tap opens the profile of the account bound
            // when the row was last converted, looked up by its accountId.
            avatarImageView.setOnClickListener((v)-> {
                    UserIdentity condition = (new UserIdentity.Builder()).withUid(item.accountId).build();
                    ServiceLocator.getService(ProfileActionHandler.class).handle(mContext, condition);

                    }
            );

            if("employee".equals(item.attendeeType)){
                helper.setVisible(AppResourceIds.ViewIds.iv_right_arrow,false);
                helper.setVisible(AppResourceIds.ViewIds.tv_sub_title,false);
                // Employees show the status view only while confirmStatus is exactly
                // "unconfirmed"; any other value, null included, hides it.
                if("unconfirmed".equals(item.confirmStatus)){
                    helper.setVisible(AppResourceIds.ViewIds.tv_status,true);
                }else {
                    helper.setVisible(AppResourceIds.ViewIds.tv_status,false);
                }
            }else if("organization".equals(item.attendeeType)){
                helper.setVisible(AppResourceIds.ViewIds.tv_status,false);
                helper.setVisible(AppResourceIds.ViewIds.iv_right_arrow,true);
                helper.setVisible(AppResourceIds.ViewIds.tv_sub_title,true);
                // Fills the read and unread counts into the subtitle; for example,
                // childMemberReadNum 3 and childMemberUnReadNum 2 give "3人已读,2人未读".
                helper.setText(AppResourceIds.ViewIds.tv_sub_title,String.format("%1$d人已读,%2$d人未读",item.childMemberReadNum,item.childMemberUnReadNum));
            }
        }
    }
}
